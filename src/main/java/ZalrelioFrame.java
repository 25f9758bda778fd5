import com.zalrelio.dialogs.JPropertiesEditor;
import com.zalrelio.dialogs.PropertiesChangeEvent;
import com.zalrelio.dialogs.PropertiesChangeListener;
import com.zalrelio.toolbox.ButtonbarActionEvent;
import com.zalrelio.toolbox.ButtonbarActionHandler;
import com.zalrelio.toolbox.ClipUtil;
import com.zalrelio.toolbox.JPrintableFrame;
import com.zalrelio.toolbox.JXApplication;
import com.zalrelio.toolbox.JXFrame;
import com.zalrelio.toolbox.Supervisor;
import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.datatransfer.Transferable;
import java.awt.event.ActionEvent;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Vector;
import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.tree.TreeNode;
import javax.swing.undo.AbstractUndoableEdit;
import javax.swing.undo.CannotRedoException;
import javax.swing.undo.CannotUndoException;
import javax.swing.undo.UndoManager;
import javax.swing.undo.UndoableEdit;
import javax.swing.undo.UndoableEditSupport;
import no.lorlalor.collections.Settings;
import no.lorlalor.graphs.Deleteable;
import no.lorlalor.graphs.EdgeGroup;
import no.lorlalor.graphs.EdgeModel;
import no.lorlalor.graphs.FolderModel;
import no.lorlalor.graphs.GraphFolder;
import no.lorlalor.graphs.GraphInfo;
import no.lorlalor.graphs.GraphMarker;
import no.lorlalor.graphs.GraphModel;
import no.lorlalor.graphs.GraphNode;
import no.lorlalor.graphs.GraphPosFinder;
import no.lorlalor.graphs.IconOwner;
import no.lorlalor.graphs.NodeModel;
import no.lorlalor.graphs.SubGraph;
import no.lorlalor.graphs.datatransfer.GraphSelection;
import no.lorlalor.graphs.exceptions.CircularFoldersException;
import no.lorlalor.graphs.exceptions.DetachmentException;
import no.lorlalor.graphs.exceptions.GraphPosException;
import no.lorlalor.graphs.jgraph.JGraph;
import no.lorlalor.graphs.rendering.EdgeRenderer;
import no.lorlalor.graphs.rendering.IconRenderer;
import no.lorlalor.graphs.rendering.JGraphCanvas;
import no.lorlalor.graphs.rendering.events.GraphActionListener;
import no.lorlalor.graphs.rendering.events.GraphClickActionEvent;
import no.lorlalor.graphs.rendering.events.GraphDropActionEvent;
import no.lorlalor.graphs.rendering.events.GraphMoveActionEvent;
import no.lorlalor.graphs.rendering.events.GraphTextActionEvent;
import no.lorlalor.graphs.tasks.GraphTaskAdapter;
import no.lorlalor.html.HTMLWriter;
import no.lorlalor.stochutils.ConstantMaker;
import no.lorlalor.stochutils.DefaultFormulaMaker;
import no.lorlalor.stochutils.Formula;
import no.lorlalor.stochutils.FormulaMaker;
import no.lorlalor.stochutils.FormulaParser;
import no.lorlalor.stochutils.control.VariableSet;
import no.lorlalor.stochutils.correlation.CorrMatrixSet;
import no.lorlalor.stochutils.correlation.UncertaintyFactorSet;
import no.lorlalor.stochutils.params.ParamSetOptionEvent;
import no.lorlalor.stochutils.params.ParamUGManager;
import no.lorlalor.stochutils.params.ParameterEvent;
import no.lorlalor.stochutils.params.ParameterSet;
import no.lorlalor.stochutils.params.ParameterSetEvent;
import no.lorlalor.stochutils.params.ParameterSetListener;
import no.lorlalor.stochutils.scenario.casedef.CaseGroup;
import no.lorlalor.versutils.VersionInfo;
import no.lorlalor.xls.WorkbookFile;

/**
 * The main document window of Zalrelio: one risk model (graph of RiskNodes and RiskEdges with
 * its cases, parameters, variables, user functions, correlation matrices and uncertainty
 * factors). Laid out as com.zalrelio.riskframes.RiskFrame, on the default-package model.
 */
public class ZalrelioFrame extends JXFrame implements ButtonbarActionHandler, Supervisor
{
	// Misc. constants
	private static final int UNDO_LIMIT						= 10;

	/**
	 * Simulation count of new frames, kept in the settings as "ZalrelioFrame.numSims".
	 */
	private static       int DEFAULT_NUM_SIMS				= 1000;
	public static void initialize(Settings s)
	{
		DEFAULT_NUM_SIMS	= s.getProperty("ZalrelioFrame.numSims", 1000);
	}
	public static void deinitialize(Settings s)
	{
		s.setProperty("ZalrelioFrame.numSims", DEFAULT_NUM_SIMS);
	}

	// DEFAULT VALUES
	private static Font frameFont								= new Font("SansSerif",Font.PLAIN,11);

	/**
	 * Codes for getDataFromSupervisor, as the default-package table frames ask for them.
	 */
	public static final int FORMULA_PARSER					= 2;
	public static final int TOP_GRAPH						= 4;

	// Formula parser and the model's user functions
	private FormulaParser fParser;
	private FormulaMaker fMaker;

	private File itsFile;
	private String itsName;
	private boolean dirtyFlag;	// tells whether file has been modified since last save

	// Undo support
	private UndoManager undoManager;
	private UndoableEditSupport undoSupport;

	private FolderModel topFolder;	// top folder
	private GraphModel topGraph;		// top graph
	private GraphModel currentGraph;	// current graph being created/edited/viewed

	private JGraphCanvas graphCanvas;	// window for graph
	private JScrollPane scrollPane;		// pane to scroll graph

	// Layout panels
	private JPanel statusPanel					= new JPanel();
	private JPanel westSubPanel					= new JPanel();
	private JPanel eastSubPanel					= new JPanel();

	// Status bar control
	private JLabel labelSimulations				= new JLabel();
	private JTextField textFieldSimulations		= new JTextField();
	private JLabel labelParams					= new JLabel();
	private JLabel labelParamVals				= new JLabel();
	private JLabel labelCount					= new JLabel();
	private JLabel labelCounter					= new JLabel();

	// Simulation status
	private int numSims							= DEFAULT_NUM_SIMS;

	// Model data
	private ParameterSet paramSet;					// set of all model parameters
	private ParamUGManager pugManager;				// manager of parameter uncertainty
	private VariableSet variableSet;				// user variables
	private CaseGroup caseGroup;					// cases
	private CorrMatrixSet corrMatrixSet;			// correlation matrices
	private UncertaintyFactorSet uncertaintyFactorSet;	// uncertainty factors
	private WorkbookFile workbookFile;				// linked workbook, null if none

	// Properties
	private Settings properties;			// Properties for the document
	private VersionInfo versionInfo			= null;

	// Renderers
	private EdgeRenderer edgeRenderer;
	private IconRenderer iconRenderer;


	//
	// Constructors
	//

	public ZalrelioFrame(String title, EdgeRenderer edgeRenderer, IconRenderer iconRenderer)
	{
		this(title, edgeRenderer, iconRenderer, null);
	}

	/**
	 * Builds an empty model as the 3-argument constructor does; doRead and the imports replace
	 * the state they read.
	 */
	public ZalrelioFrame(String title, EdgeRenderer edgeRenderer, IconRenderer iconRenderer, File file)
	{
		super(title,true,true,true,true);

		this.edgeRenderer = edgeRenderer;
		this.iconRenderer = iconRenderer;

		// Default window properties
		this.itsFile = file;
		this.itsName = title;

		// Set up window
		markAsClean();
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);

		// Create top folder
		topFolder = new GraphFolder("",0,"FolderIcon",new Point(),new JGraph());
		topGraph = topFolder.getChildGraph();
		currentGraph = topGraph;

		// Create graph canvas on top graph, in a scroll pane
		graphCanvas = new JGraphCanvas(topGraph,edgeRenderer,iconRenderer);
		scrollPane = new JScrollPane(graphCanvas);

		// Empty model data
		paramSet = new ParameterSet();
		pugManager = new ParamUGManager();
		variableSet = new VariableSet();
		caseGroup = new CaseGroup();
		corrMatrixSet = new CorrMatrixSet();
		uncertaintyFactorSet = new UncertaintyFactorSet();
		fMaker = new DefaultFormulaMaker();
		properties = new Settings();

		// Formula parser: constants, the shared default formulas, then the model's user functions
		fParser = new FormulaParser();
		fParser.addFormulaMaker(ConstantMaker.getFormulaMaker());
		fParser.addFormulaMaker(DefaultFormulaMaker.getFormulaMaker());
		fParser.addFormulaMaker(fMaker);
	}


	//
	// Undo/redo methods
	//

	public void initUndo()
	{
		undoManager = new UndoManager();
		undoManager.setLimit(UNDO_LIMIT);
		undoSupport = new UndoableEditSupport(this);
		addUndoableEditListener(undoManager);
	}

	public void addUndoableEditListener(javax.swing.event.UndoableEditListener l)
	{
		undoSupport.addUndoableEditListener(l);
	}

	public void removeUndoableEditListener(javax.swing.event.UndoableEditListener l)
	{
		undoSupport.removeUndoableEditListener(l);
	}

	public String getUndoPresentationName(){ return undoManager.getUndoPresentationName(); }

	public String getRedoPresentationName(){ return undoManager.getRedoPresentationName(); }

	public boolean canUndo() {
		return undoManager.canUndo();
	}

	public boolean canRedo() {
		return undoManager.canRedo();
	}

	public boolean doUndo() {
		try {
			undoManager.undo();
			markAsDirty();
			return true;
		} catch(CannotUndoException uExc) {
			JOptionPane.showMessageDialog(null, "Nothing to undo", "Error", JOptionPane.ERROR_MESSAGE, null);
		} catch(Exception exc) {
			JOptionPane.showMessageDialog(null, JXApplication.getMessage(exc), "Unknown error", JOptionPane.ERROR_MESSAGE, null);
		}
		return false;
	}

	public boolean doRedo() {
		try {
			undoManager.redo();
			markAsDirty();
			return true;
		} catch(CannotRedoException rExc) {
			JOptionPane.showMessageDialog(null, "Nothing to redo", "Error", JOptionPane.ERROR_MESSAGE, null);
		} catch(Exception exc) {
			JOptionPane.showMessageDialog(null, JXApplication.getMessage(exc), "Unknown error", JOptionPane.ERROR_MESSAGE, null);
		}
		return false;
	}

	public void postEdit(UndoableEdit e) {
		undoSupport.postEdit(e);
	}


	//
	// Document and window name methods
	//

	/**
	 * Returns the name of the document. Returns "Untitled" if null.
	 */
	public String getZalrelioFrameName()
	{
		if (itsName != null)
			return itsName;
		else
			return "Untitled";
	}

	/**
	 * Creates and sets a title depending on the current graph.
	 * The title is itsName<pathName>, where <pathName> e.g. might look like "Folder 1/Folder 2".
	 */
	public void updateTitle()
	{
		if (currentGraph == topGraph)
		{
			setTitle(itsName);
		}
		else
		{
			String title = itsName + currentGraph.getPathName();
			setTitle(title);
		}

		repaint();
	}


	//
	// Info about current version of model
	//
	public VersionInfo getVersionInfo()
	{
		// If no specific info exists, return the application version
		if (versionInfo != null)
			return versionInfo;
		else
			return JXApplication.GET_VERSION_INFO();
	}

	public void updateVersionInfo()
	{
		// Connect model info to app info
		versionInfo = JXApplication.GET_VERSION_INFO();
	}


	//
	// Return graph info
	//
	public GraphInfo getGraphInfo()
	{
		return new GraphInfo(topGraph);
	}

	public void initMenus(JMenu menuWindow) {
		super.initMenus(menuWindow);
	}

	public void initComponents()
	{
		super.initComponents();

		scrollPane.setVisible(true);
		scrollPane.getHorizontalScrollBar().setUnitIncrement(GraphPosFinder.getHGrid());
		scrollPane.getVerticalScrollBar().setUnitIncrement(GraphPosFinder.getVGrid());

		graphCanvas.setLocation(new Point(0,0));
		graphCanvas.setSize(GraphPosFinder.getPixels());
		graphCanvas.setPreferredSize(GraphPosFinder.getPixels());
		graphCanvas.setVisible(true);

		labelSimulations.setText("  # Simulations: ");
		labelSimulations.setFont(frameFont);
		labelSimulations.setHorizontalAlignment(SwingConstants.RIGHT);
		labelSimulations.setVisible(true);
		textFieldSimulations.setText(""+numSims);
		textFieldSimulations.setFont(frameFont);
		textFieldSimulations.setVisible(true);

		labelParams.setText("  # Param val.: ");
		labelParams.setFont(frameFont);
		labelParams.setHorizontalAlignment(SwingConstants.RIGHT);
		labelParams.setVisible(true);
		labelParamVals.setText(paramSet.getNumParamValStr());
		labelParamVals.setFont(frameFont);
		labelParamVals.setVisible(true);
		labelCount.setText("Runs: ");
		labelCount.setFont(frameFont);
		labelCount.setHorizontalAlignment(SwingConstants.RIGHT);
		labelCount.setVisible(true);
		labelCounter.setText("Ready");
		labelCounter.setFont(frameFont);
		labelCounter.setVisible(true);

		// set up the layout
		westSubPanel.setLayout(new GridLayout(1,2,5,0));
		westSubPanel.add(labelSimulations);
		westSubPanel.add(textFieldSimulations);
		westSubPanel.setVisible(true);
		eastSubPanel.setLayout(new GridLayout(1,4,5,0));
		eastSubPanel.add(labelParams);
		eastSubPanel.add(labelParamVals);
		eastSubPanel.add(labelCount);
		eastSubPanel.add(labelCounter);
		eastSubPanel.setVisible(true);

		// put it all together
		statusPanel.setLayout(new BorderLayout(0,0));
		statusPanel.add(westSubPanel,BorderLayout.WEST);
		statusPanel.add(eastSubPanel,BorderLayout.EAST);
		statusPanel.setVisible(true);
		getContentPane().setLayout(new BorderLayout(0,0));
		setLocation(new Point(0,0));
		Dimension screenSize=Toolkit.getDefaultToolkit().getScreenSize();
		setSize(new Dimension(screenSize.width-8,screenSize.height-104));
		setPreferredSize(new Dimension(screenSize.width-8,screenSize.height-104));
		setMinimumSize(new Dimension(320,260));
		getContentPane().add(scrollPane,BorderLayout.CENTER);
		getContentPane().add(statusPanel,BorderLayout.SOUTH);

		// add parameter listener
		paramSet.addParameterSetListener(new ParameterSetListener()
		{
			public void parameterAdded(ParameterSetEvent e)
			{
				labelParamVals.setText(paramSet.getNumParamValStr());
				labelParamVals.repaint();
			}
			public void parameterRemoved(ParameterSetEvent e)
			{
				labelParamVals.setText(paramSet.getNumParamValStr());
				labelParamVals.repaint();
			}
			public void parameterSetOptionChanged(ParamSetOptionEvent e)
			{
				labelParamVals.setText(paramSet.getNumParamValStr());
				labelParamVals.repaint();
			}
			public void parameterChanged(ParameterEvent e)
			{
				labelParamVals.setText(paramSet.getNumParamValStr());
				labelParamVals.repaint();
			}
		});

		// add graph listener
		graphCanvas.addGraphActionListener(new GraphActionListener()
		{
			public void graphClickActionPerformed(GraphClickActionEvent e)
				{ graphCanvasClickActionPerformed(e); }
			public void graphDropActionPerformed(GraphDropActionEvent e)
				{ graphCanvasDropActionPerformed(e); }
			public void graphMoveActionPerformed(GraphMoveActionEvent e)
				{ graphCanvasMoveActionPerformed(e); }
			public void graphTextActionPerformed(GraphTextActionEvent e)
				{ graphCanvasTextActionPerformed(e); }
		});
	}

	/**
	 * Brings the frame to front and gives the graph canvas the focus.
	 */
	public void moveToFront()
	{
		super.moveToFront();
		graphCanvas.requestFocus();
	}

	/**
	 * Handle request for closing this window.
	 */
	public boolean allowClose()
	{
		// An unmodified model closes with no prompt; only a modified one reaches the save dialog.
		if(isClean())
		{
			return true;
		}

		int userChoice=JOptionPane.showConfirmDialog(JXApplication.GET_APP(),
				"Save changes before closing\n"+itsName+"?");
		switch(userChoice)
		{
			case 0:
				return doSaveOrSaveAs();
			case 1:
				return true;
		}

		// Cancel, or closing the dialog, keeps the window open.
		return false;
	}

	//---------------Editing methods------

	/**
	 * Dispatches toolbar button commands.
	 */
	public void handleButtonbarAction(ButtonbarActionEvent e)
	{
		int buttonID = e.getButtonID();
		// Buttons 2001 to 2009 create a new function node and are checked first.
		if (buttonID >= 2001 && buttonID <= 2009)
		{
			doNewFuncNode(buttonID);
			return;
		}

		switch (buttonID)
		{
			// Unlisted ids are ignored.
			case 1201 : doCommand(101); break;
			case 2102 : doNewFolder(); break;
			case 2101 : doNewAliases(); break;
			case 2201 :
			case 2202 :
				int selCount = getIconSelectionCount();
				if (selCount == 0)
					JOptionPane.showMessageDialog(null, "Please select one or more data nodes", "Message", JOptionPane.ERROR_MESSAGE, null);
				else if (buttonID == 2201 && selCount == 1)
					doTransformFilterUnivariate();
				else if (buttonID == 2201)
					doTransformFilterMultivariate();
				else if (selCount == 1)
					doTransformCustomUnivariate();
				else
					doTransformCustomMultivariate();
				break;
			case 3001 : doMoveOther(); break;
			case 3002 : doMoveTop(); break;
			case 3003 : doMoveUp(); break;
			case 3004 : doTrash(); break;
			case 4001 : doShowEdgeIndices(); break;
		}
	}

	//===========================edit classes
	private class CreateObjectEdit extends AbstractUndoableEdit
	{
		private Deleteable createdObject;

		public CreateObjectEdit(Deleteable createdObject)
		{
			this.createdObject=createdObject;
		}

		/**
		 * Undoing a creation deletes the object again. If it is already deleted, the history no
		 * longer matches the model, so the undo is refused.
		 */
		public void undo() throws CannotUndoException
		{
			super.undo();
			if(createdObject.isDeleted())
			{
				throw new CannotUndoException();
			}
			createdObject.deleteObject();
		}

		/**
		 * Redo restores the created object and is refused unless it is still deleted.
		 */
		public void redo() throws CannotRedoException
		{
			super.redo();
			if(!createdObject.isDeleted())
			{
				throw new CannotRedoException();
			}
			createdObject.undeleteObject();
		}

		public String getPresentationName()
		{
			return "create graph object(s)";
		}
	}

	private class DeleteObjectEdit extends AbstractUndoableEdit
	{
		private Deleteable deletedObject;

		public DeleteObjectEdit(Deleteable deletedObject)
		{
			this.deletedObject=deletedObject;
		}

		/**
		 * Undoing a deletion restores the object and is refused if it is not deleted.
		 */
		public void undo() throws CannotUndoException
		{
			super.undo();
			if(!deletedObject.isDeleted())
			{
				throw new CannotUndoException();
			}
			deletedObject.undeleteObject();
		}

		/**
		 * Redo deletes the object again and is refused if it is already deleted.
		 */
		public void redo() throws CannotRedoException
		{
			super.redo();
			if(deletedObject.isDeleted())
			{
				throw new CannotRedoException();
			}
			deletedObject.deleteObject();
		}

		public String getPresentationName()
		{
			return "delete graph object(s)";
		}
	}

	private class SetGraphEdit extends AbstractUndoableEdit
	{
		private SubGraph movedObject; // object whose subgraph is being moved about, null if top-level graph
		private GraphModel oldGraph; // subgraph at the start of the sequence
		private GraphModel newGraph; // subgraph at the end of the sequence

		public SetGraphEdit(SubGraph movedObject, GraphModel oldGraph, GraphModel newGraph)
		{
			this.movedObject=movedObject;
			this.oldGraph=oldGraph;
			this.newGraph=newGraph;
		}

		/**
		 * With no moved object the frame's own top-level graph is swapped back; otherwise only
		 * that object's subgraph is.
		 */
		public void undo() throws CannotUndoException
		{
			super.undo();
			if(movedObject!=null)
			{
				movedObject.setGraph(oldGraph);
			}
			else
			{
				setGraph(oldGraph);
			}
		}

		public void redo() throws CannotRedoException
		{
			super.redo();
			if(movedObject!=null)
			{
				movedObject.setGraph(newGraph);
			}
			else
			{
				setGraph(newGraph);
			}
		}

		public String getPresentationName()
		{
			if(movedObject!=null)
			{
				return "move graph object(s)";
			}
			// An edit on the top-level graph is labelled as navigation rather than as a move.
			return "go";
		}
	}

	/**
	 * The three arrays are parallel: entry i of oldPos and newPos is the position of
	 * iconOwners[i], so they must have the same length and order. Each owner must be an IconOwner
	 * or the cast fails.
	 */
	private class MoveIconOwnersEdit extends AbstractUndoableEdit
	{
		private Object[] iconOwners;
		private Point[] oldPos;
		private Point[] newPos;

		public MoveIconOwnersEdit(Object[] iconOwners,Point[] oldPos,Point[] newPos)
		{
			this.iconOwners=iconOwners;
			this.oldPos=oldPos;
			this.newPos=newPos;
		}

		public void undo() throws CannotUndoException
		{
			super.undo();
			for(int i=0;i<iconOwners.length;i++)
			{
				((IconOwner)iconOwners[i]).setPos(oldPos[i].x,oldPos[i].y);
			}
		}

		public void redo() throws CannotRedoException
		{
			super.redo();
			for(int i=0;i<iconOwners.length;i++)
			{
				((IconOwner)iconOwners[i]).setPos(newPos[i].x,newPos[i].y);
			}
		}

		public String getPresentationName()
		{
			return "move graph object(s)";
		}
	}

	private class IconNameEdit extends AbstractUndoableEdit
	{
		private IconOwner iconOwner;
		private String oldName;
		private String newName;

		public IconNameEdit(IconOwner iconOwner,String oldName,String newName)
		{
			super();
			this.iconOwner=iconOwner;
			this.oldName=oldName;
			this.newName=newName;
		}

		public void undo() throws CannotUndoException
		{
			super.undo();
			iconOwner.setName(oldName);
		}

		public void redo() throws CannotRedoException
		{
			super.redo();
			iconOwner.setName(newName);
		}

		public String getPresentationName()
		{
			return "change icon name";
		}
	}

	/**
	 * Holds parallel vectors of owners with their old and new values for a single kind of
	 * property, so one undo step can cover an edit across several nodes. dataType selects the
	 * setter to call.
	 */
	private class MultiIconOwnerEdit extends AbstractUndoableEdit
	{
		private Vector iconOwners;
		private Vector oldValues;
		private Vector newValues;
		// kind of value edited: 0 name, 1 unit, 2 formula, 3 format, 4 store flag,
		// 5 shape, 6 color, 7 info, 8 properties
		private int dataType;

		/**
		 * Wraps one owner and its two values in single-element vectors so that undo and redo
		 * handle it the same way as a multi-owner edit.
		 */
		public MultiIconOwnerEdit(IconOwner iconOwner,Object oldValue,Object newValue,int dataType)
		{
			super();
			iconOwners=new Vector(1);
			iconOwners.addElement(iconOwner);
			oldValues=new Vector(1);
			oldValues.addElement(oldValue);
			newValues=new Vector(1);
			newValues.addElement(newValue);
			this.dataType=dataType;
		}

		public MultiIconOwnerEdit(Vector iconOwners,Vector oldValues,Vector newValues,int dataType)
		{
			super();
			this.iconOwners=iconOwners;
			this.oldValues=oldValues;
			this.newValues=newValues;
			this.dataType=dataType;
		}

		/**
		 * Restores each owner's old value. Unit, formula, format, store flag, info and properties
		 * need a RiskNode; name, shape and color go through IconOwner.
		 */
		public void undo() throws CannotUndoException
		{
			super.undo();
			setValues(oldValues);
			// Blinks the affected icons so the user can see what the undo changed.
			graphCanvas.blinkIconOwners(iconOwners);
		}

		public void redo() throws CannotRedoException
		{
			super.redo();
			setValues(newValues);
			// Blinks the affected icons so the user can see what the redo changed.
			graphCanvas.blinkIconOwners(iconOwners);
		}

		private void setValues(Vector values)
		{
			for(int i=0;i<iconOwners.size();i++)
			{
				Object value=values.elementAt(i);
				IconOwner iconOwner=(IconOwner)iconOwners.elementAt(i);
				switch(dataType)
				{
					case 0: iconOwner.setName((String)value); break;
					case 1: ((RiskNode)iconOwner).setUnitString((String)value); break;
					case 2: ((RiskNode)iconOwner).setFormula((Formula)value); break;
					case 3: ((RiskNode)iconOwner).setFormatPattern((String)value); break;
					case 4: ((RiskNode)iconOwner).setStoreFlag(((Boolean)value).booleanValue()); break;
					case 5: iconOwner.setMainShape(((Integer)value).intValue()); break;
					case 6: iconOwner.setColorID(((Integer)value).intValue()); break;
					case 7: ((RiskNode)iconOwner).setInfoString((String)value); break;
					case 8: ((RiskNode)iconOwner).setProperties((Settings)value); break;
				}
			}
		}

		/**
		 * The label is made plural by appending an s when more than one owner was edited, so a
		 * name edit on three nodes reads "edit node names". An unknown dataType gives an empty
		 * name.
		 */
		public String getPresentationName()
		{
			String presentationName="";
			switch(dataType)
			{
				case 0:
					presentationName="edit node name";
					break;
				case 1:
					presentationName="edit node unit";
					break;
				case 2:
					presentationName="edit node formula";
					break;
				case 3:
					presentationName="edit node format";
					break;
				case 4:
					presentationName="edit store result";
					break;
				case 5:
					presentationName="edit shape";
					break;
				case 6:
					presentationName="edit color";
					break;
				case 7:
					presentationName="edit node info";
					break;
				case 8:
					presentationName="edit node properties";
					break;
			}
			if(iconOwners.size()>1)
			{
				presentationName+="s";
			}
			return presentationName;
		}
	}

	//-----------------------------

	/**
	 * Keeps the change event of a node or edge dialog: undo applies its old values, redo its new
	 * ones, as RiskFrame's SuperNodeEdit and DStochNodeEdit do.
	 */
	private class RiskObjectEdit extends AbstractUndoableEdit {

		private PropertiesChangeEvent changeEvent;

		public RiskObjectEdit(PropertiesChangeEvent changeEvent) {
			this.changeEvent = changeEvent;
		}

		public void undo() throws CannotUndoException {
			super.undo();
			applyChanges(changeEvent, false);
			blink();
		}

		public void redo() throws CannotRedoException {
			super.redo();
			applyChanges(changeEvent, true);
			blink();
		}

		private void blink() {
			Object owner = changeEvent.getPropertyOwner();
			if (owner instanceof RiskEdge)
				graphCanvas.blinkEdgeOwner((RiskEdge) owner);
			else
				graphCanvas.blinkIconOwner((RiskNode) owner);
		}

		public String getPresentationName() {
			return (changeEvent.getPropertyOwner() instanceof RiskEdge) ? "edit edge" : "edit node";
		}

	}

	//-----------------------------

	private class PropertiesEdit extends AbstractUndoableEdit {

		private Settings oldProperties;
		private Settings newProperties;

		public PropertiesEdit(Settings oldProperties, Settings newProperties) {
			this.oldProperties = oldProperties;
			this.newProperties = newProperties;
		}

		public void undo() throws CannotUndoException {
			super.undo();
			setProperties(oldProperties);
		}

		public void redo() throws CannotRedoException {
			super.redo();
			setProperties(newProperties);
		}

		public String getPresentationName() {
			return "edit document properties";
		}

	}

	//-----------------------------

	private class MultiFlipVisibleEdit extends AbstractUndoableEdit {

		private Object[] edgeModels;

		public MultiFlipVisibleEdit(Object[] edgeModels) {
			this.edgeModels = edgeModels;
		}

		public void undo() throws CannotUndoException {
			super.undo();
			if (edgeModels == null) return;

			for (int i = 0 ; i < edgeModels.length; i++)
				((EdgeModel)edgeModels[i]).flipHidden();
			graphCanvas.blinkEdgeOwners(edgeModels);

		}

		public void redo() throws CannotUndoException {
			super.redo();
			if (edgeModels == null) return;
			for (int i = 0; i < edgeModels.length; i++)
				((EdgeModel) edgeModels[i]).flipHidden();
			graphCanvas.blinkEdgeOwners(edgeModels);

		}

		public String getPresentationName() {
			return "show/hide edges";
		}

	}

	//-----------------------------

	private class EdgeIndexer extends Thread {

		private Vector edgesToIndex;
		private int sleepTime;

		public EdgeIndexer(Vector edgesToIndex, int sleepTime) {
			this.edgesToIndex = edgesToIndex;
			this.sleepTime = sleepTime;
		}

		public void run() {
			int numEdges = edgesToIndex.size();
			for (int i = 0; i < numEdges; i++) {
				EdgeModel edge = (EdgeModel) edgesToIndex.elementAt(i);
				edge.setEdgeValue(""+edge.getIndex(1));
			}

			try {
				sleep(sleepTime);
			} catch (Exception e) {}

			for (int i = 0; i < numEdges; i++) {
				EdgeModel edge = (EdgeModel) edgesToIndex.elementAt(i);
				edge.setEdgeValue(null);
			}
		}
	}

	// Name and formula of the new function node of toolbar buttons 2001 to 2009
	private static final String[] FUNC_NODE_NAMES		= { "Independent", "Sum", "Product", "Maximum",
			"Minimum", "Minus", "Inverse", "Difference", "Quotient" };
	private static final String[] FUNC_NODE_FORMULAS	= { "0", "INPUTSUM()", "INPUTPROD()", "INPUTMAX()",
			"INPUTMIN()", "INPUTMINUS()", "INPUTINV()", "INPUTDIFF()", "INPUTQUOT()" };

	public void doNewFuncNode(int buttonID) {
		Point p = getFreeVisibleIconPos();
		// No free position: no node is made and no edit is posted.
		if (p == null)
			return;
		int i = buttonID - 2001;
		// Repainting is held back while the node is placed and selected, so the canvas redraws
		// once.
		graphCanvas.lockRepaint();
		FuncNode node = new FuncNode(FUNC_NODE_NAMES[i], 1, 0, "IndpIcon", p);
		node.setGraph(currentGraph);
		// setFormula calls updateIconKey, which chooses the icon from the formula.
		node.setFormula(fParser.parseFormula(FUNC_NODE_FORMULAS[i]));
		graphCanvas.clearIconSelection();
		graphCanvas.selectIconOwner(node);
		graphCanvas.unlockRepaint();
		postEdit(new CreateObjectEdit(new SubGraph(node)));
		markAsDirty();
	}

	public void doNewAliases() {
		Object[] iconOwners = graphCanvas.getSelectedIconOwners();
		// Null means nothing is selected; no aliases are made and no edit is posted.
		if (iconOwners == null)
			return;
		int n = iconOwners.length;
		Vector newAliases = new Vector(n);
		graphCanvas.lockRepaint();
		for (int i = 0; i < n; i++) {
			IconOwner io = (IconOwner) iconOwners[i];
			IconOwner alias = io.createAlias();
			alias.setGraph(currentGraph);
			newAliases.addElement(alias);
		}
		graphCanvas.clearIconSelection();
		graphCanvas.selectIconOwners(newAliases);
		graphCanvas.unlockRepaint();
		postEdit(new CreateObjectEdit(new SubGraph(newAliases)));
		markAsDirty();
	}

	public void doNewFolder() {
		graphCanvas.lockRepaint();
		Point p = getFreeVisibleIconPos();
		FolderModel folder = new GraphFolder("New folder",
				0, "FolderIcon", p, new JGraph());
		folder.setGraph(currentGraph);
		graphCanvas.clearIconSelection();
		graphCanvas.selectIconOwner(folder);
		graphCanvas.unlockRepaint();
		postEdit(new CreateObjectEdit(new SubGraph(folder)));
		markAsDirty();
	}

	/* Properties */
	public Settings getProperties() {
		return properties;
	}

	public void setProperties(Settings newProperties) {
		properties = newProperties;
	}

	/* Current graph */
	public GraphModel getGraph() {
		return currentGraph;
	}

	public void setGraph(GraphModel graph) {
		currentGraph = graph;
		graphCanvas.setGraph(graph);
		updateTitle();
	}

	public Rectangle getCurrViewRect() {
		return scrollPane.getViewport().getViewRect();
	}

	public void setHScrollValue(int value) {
		scrollPane.getHorizontalScrollBar().setValue(value);
	}

	public void setVScrollValue(int value) {
		scrollPane.getVerticalScrollBar().setValue(value);
	}

	/**
	 * Steps the view like reading a page: first down by 4 vertical grid units. If the vertical bar
	 * did not move (already at the bottom), it jumps back to the top and goes right by 16
	 * horizontal grid units. If that also fails, it wraps to the left edge. The caller's retry
	 * limit is what stops endless cycling.
	 */
	public void autoScroll() {
		int hScr = getHScrollValue();
		int vScr = getVScrollValue();
		setVScrollValue(vScr + 4 * GraphPosFinder.getVGrid());
		// A value that did not grow means the scroll bar is clamped at its maximum.
		if (getVScrollValue() > vScr)
			return;
		setVScrollValue(0);
		setHScrollValue(hScr + 16 * GraphPosFinder.getHGrid());
		if (getHScrollValue() > hScr)
			return;
		setHScrollValue(0);
	}

	/**
	 * Tries up to 32 times to find a free spot in the visible area, auto-scrolling after each
	 * failure. Returns null after showing an error dialog if every attempt fails, so callers must
	 * handle a null point.
	 */
	public Point getFreeVisibleIconPos() {
		Point p = null;
		int limit = 32;
		while ((p == null) && (limit > 0)) {
			try {
				p = GraphPosFinder.getNextFreePos(currentGraph, getCurrViewRect());
			} catch (GraphPosException ex) {
				autoScroll();
				limit--;
			}
		}
		if (p == null) {
			JOptionPane.showMessageDialog(null, "No available icon position found.",
					"Error", JOptionPane.ERROR_MESSAGE, null);
		}
		return p;
	}

	public Point getFreeIconPos(GraphModel graph) {
		try {
			return GraphPosFinder.getNextFreePos(graph);
		} catch (GraphPosException ex) {
			JXApplication.lprintStackTrace(ex);
			JOptionPane.showMessageDialog(null, JXApplication.getMessage(ex), "Error",
					JOptionPane.ERROR_MESSAGE, null);
			return null;
		}
	}

	/**
	 * Returns the next free icon position in the given graph within the given
	 * rectangle, or null if none is found.
	 */
	public Point getFreeIconPos(GraphModel graph, Rectangle rect) {
		try {
			return GraphPosFinder.getNextFreePos(graph, rect);
		} catch (GraphPosException ex) {
			JXApplication.lprintStackTrace(ex);
			JOptionPane.showMessageDialog(null, JXApplication.getMessage(ex), "Error",
					JOptionPane.ERROR_MESSAGE, null);
			return null;
		}
	}

	/**
	 * Either slot equal to -100 means "no slot given" and falls back to the next free position.
	 * Otherwise the fixed grid cell is returned without checking whether it is occupied.
	 */
	public Point getFreeIconPos(GraphModel graph, int hSlot, int vSlot) {
		try {
			if ((hSlot == -100) || (vSlot == -100))
				return GraphPosFinder.getNextFreePos(graph);
			else {
				return GraphPosFinder.getGridPosAt(hSlot, vSlot);
			}
		} catch (GraphPosException ex) {
			JXApplication.lprintStackTrace(ex);
			JOptionPane.showMessageDialog(null, JXApplication.getMessage(ex), "Error",
					JOptionPane.ERROR_MESSAGE, null);
			return null;
		}
	}

	public Point[] getFreeIconPos(GraphModel graph, int numPos) {
		try {
			return GraphPosFinder.getNextFreePos(graph, numPos);
		} catch (GraphPosException ex) {
			JXApplication.lprintStackTrace(ex);
			JOptionPane.showMessageDialog(null, JXApplication.getMessage(ex), "Error",
					JOptionPane.ERROR_MESSAGE, null);
			return null;
		}
	}

	public Point[] getFreeIconPos(GraphModel graph, int numPos, Rectangle rect) {
		try {
			return GraphPosFinder.getNextFreePos(graph, numPos, rect);
		} catch (GraphPosException ex) {
			JXApplication.lprintStackTrace(ex);
			JOptionPane.showMessageDialog(null, JXApplication.getMessage(ex), "Error",
					JOptionPane.ERROR_MESSAGE, null);
			return null;
		}
	}

	public void doMoveOther() {
		SubGraph subGraph = null;
		Object[] iconOwners = graphCanvas.getSelectedIconOwners();
		if (iconOwners != null)
			subGraph = new SubGraph(iconOwners);
		TreeDLOG treeDialog = new TreeDLOG(subGraph, currentGraph, (TreeNode) topGraph);
		treeDialog.addPropertiesChangeListener(new PropertiesChangeListener() {
			public void propertiesChange(PropertiesChangeEvent e) {
				ZalrelioFrame.this.setGraphActionPerformed(e);
			}
		});
		treeDialog.displayDialog();
	}

	/**
	 * The event owner is the selected subgraph, or null when nothing was selected; null means
	 * navigation only. A null target graph is rejected outright.
	 */
	public void setGraphActionPerformed(PropertiesChangeEvent e) {
		SubGraph sg = (SubGraph) e.getPropertyOwner();
		GraphModel newGraph = (GraphModel) e.getNewValueAt(0);
		if (newGraph == null)
			throw new IllegalArgumentException();
		if (sg != null) {
			// The move happens before the edit is posted, so an exception from setGraph leaves no
			// undo entry behind.
			sg.setGraph(newGraph);
			postEdit(new SetGraphEdit(sg, currentGraph, newGraph));
			markAsDirty();
		} else {
			// For navigation the edit is built before setGraph, because it has to capture the
			// graph being left as currentGraph.
			postEdit(new SetGraphEdit(null, currentGraph, newGraph));
			setGraph(newGraph);
		}
	}

	public void doMoveTop() {
		Object[] iconOwners = graphCanvas.getSelectedIconOwners();
		// Top level has no parent to move to, so both navigation and moving objects are refused
		// there.
		if (currentGraph == topGraph) {
			JOptionPane.showMessageDialog(null, "Current level is top level", "Error",
					JOptionPane.ERROR_MESSAGE, null);
		} else {
			if (iconOwners == null) {
				postEdit(new SetGraphEdit(null, currentGraph, topGraph));
				setGraph(topGraph);
			} else {
				SubGraph sg = new SubGraph(iconOwners);
				try {
					// If detaching the selection fails, no edit is posted and the model is not
					// marked dirty.
					sg.setGraph(topGraph);
					postEdit(new SetGraphEdit(sg, currentGraph, topGraph));
					markAsDirty();
				} catch (DetachmentException dExc) {
					JOptionPane.showMessageDialog(null, JXApplication.getMessage(dExc),
							"Graph structure error", JOptionPane.ERROR_MESSAGE, null);
				}
			}
		}
	}

	public void doMoveUp() {
		Object[] iconOwners = graphCanvas.getSelectedIconOwners();
		if (currentGraph == topGraph) {
			JOptionPane.showMessageDialog(null, "Current level is top level", "Error",
					JOptionPane.ERROR_MESSAGE, null);
		} else {
			if (iconOwners == null) {
				// The parent is read before setGraph replaces currentGraph; that keeps the old
				// graph for the undo edit.
				GraphModel newGraph = currentGraph.getParentGraph();
				postEdit(new SetGraphEdit(null, currentGraph, newGraph));
				setGraph(currentGraph.getParentGraph());
			} else {
				SubGraph sg = new SubGraph(iconOwners);
				try {
					GraphModel newGraph = currentGraph.getParentGraph();
					sg.setGraph(currentGraph.getParentGraph());
					postEdit(new SetGraphEdit(sg, currentGraph, newGraph));
					markAsDirty();
				} catch (DetachmentException dExc) {
					JOptionPane.showMessageDialog(null, JXApplication.getMessage(dExc),
							"Graph structure error", JOptionPane.ERROR_MESSAGE, null);
				}
			}
		}
	}

	/**
	 * Selected icons take priority over selected edges; only one group is deleted per call.
	 */
	public void doTrash() {
		Object[] iconOwnerList = graphCanvas.getSelectedIconOwners();
		Object[] edgeList = graphCanvas.getSelectedEdges();
		if (iconOwnerList != null) {
			graphCanvas.lockRepaint();
			SubGraph sg = new SubGraph(iconOwnerList);
			sg.deleteObject();
			graphCanvas.unlockRepaint();
			postEdit(new DeleteObjectEdit(sg));
			markAsDirty();
		} else if (edgeList != null) {
			graphCanvas.lockRepaint();
			EdgeGroup eg = new EdgeGroup(edgeList);
			eg.deleteObject();
			graphCanvas.unlockRepaint();
			postEdit(new DeleteObjectEdit(eg));
			markAsDirty();
		}
	}

	private void doShowEdgeIndices() {
		// start index display thread
		EdgeIndexer edgeIndexer = new EdgeIndexer(currentGraph.getEdgeList(), 5000);
		edgeIndexer.start();
	}

	/* Graph canvas methods */
	public void graphCanvasClickActionPerformed(GraphClickActionEvent e) {
		int eventType = e.getType();
		// Event types 1 to 3 are node, folder and edge; a double click (1) and a centre click (2)
		// open the object.
		switch (eventType) {
			case 1 :
				if (e.getClick() == 1)
					openNode(e.getClickedObject());
				else if (e.getClick() == 2)
					openNode(e.getClickedObject());
				break;
			case 2 :
				if (e.getClick() == 1)
					openFolder(e.getClickedObject());
				else if (e.getClick() == 2)
					openFolder(e.getClickedObject());
				break;
			case 3 :
				if (e.getClick() == 1)
					openEdge(e.getClickedObject());
				else if (e.getClick() == 2)
					openEdge(e.getClickedObject());
				break;
		}
	}

	private void openNode(Object node) {
		JPropertiesEditor nodeDialog;
		if (node instanceof FuncNode)
			nodeDialog = new FuncNodeDLOG((FuncNode) node, fParser, caseGroup, paramSet, corrMatrixSet, variableSet, fMaker, workbookFile);
		else if (node instanceof DataNode)
			nodeDialog = new DataNodeDLOG((DataNode) node);
		else
			return;
		nodeDialog.addPropertiesChangeListener(new PropertiesChangeListener() {
			public void propertiesChange(PropertiesChangeEvent e) {
				ZalrelioFrame.this.setRiskObjectActionPerformed(e);
			}
		});
		nodeDialog.displayDialog();
	}

	/**
	 * Applies every change of a node or edge dialog by its property name before posting one edit
	 * for the whole batch.
	 */
	public void setRiskObjectActionPerformed(PropertiesChangeEvent e) {
		applyChanges(e, true);
		postEdit(new RiskObjectEdit(e));
		markAsDirty();
	}

	/**
	 * Sets the new (or old) values of the event on its RiskNode or RiskEdge.
	 */
	private void applyChanges(PropertiesChangeEvent e, boolean newValues) {
		Object owner = e.getPropertyOwner();
		int n = e.getChangeCount();
		for (int i = 0; i < n; i++) {
			String key = e.getPropertyNameAt(i);
			Object value = newValues ? e.getNewValueAt(i) : e.getOldValueAt(i);
			if (owner instanceof RiskEdge) {
				if (key.equals("FORMULA"))
					((RiskEdge) owner).setFormula((Formula) value);
				continue;
			}
			RiskNode node = (RiskNode) owner;
			switch (key) {
				case "FORMULA" : node.setFormula((Formula) value); break;
				case "INFO" : node.setInfoString((String) value); break;
				case "PATTERN" : node.setFormatPattern((String) value); break;
				case "UNIT" : node.setUnitString((String) value); break;
				case "UNC_GROUP" : node.setUncertGroupString((String) value); break;
				case "STORE" : node.setStoreFlag(((Boolean) value).booleanValue()); break;
				case "WEIGHT" : node.setWeight(((Double) value).doubleValue()); break;
				case "REGENERATE_VALUE" : ((DataNode) node).setRegenerateValue(((Boolean) value).booleanValue()); break;
			}
		}
	}

	/**
	 * Opening a folder is navigation, so it is undoable but does not mark the model dirty.
	 */
	private void openFolder(Object folder) {
		GraphModel newGraph = ((FolderModel) folder).getChildGraph();
		postEdit(new SetGraphEdit(null, currentGraph, newGraph));
		setGraph(newGraph);
	}

	private void openEdge(Object edge) {
		if (!(edge instanceof RiskEdge))
			return;
		EdgeDLOG edgeDialog = new EdgeDLOG((RiskEdge) edge, fParser, caseGroup, paramSet, corrMatrixSet, variableSet, fMaker);
		edgeDialog.addPropertiesChangeListener(new PropertiesChangeListener() {
			public void propertiesChange(PropertiesChangeEvent e) {
				ZalrelioFrame.this.setRiskObjectActionPerformed(e);
			}
		});
		edgeDialog.displayDialog();
	}

	public void graphCanvasDropActionPerformed(GraphDropActionEvent e) {
		int dropTargetType = e.getDropTargetType();
		switch (dropTargetType) {
			case 1 :
				handleNodeTargetDropAction(e);
				break;
			case 2 :
				handleFolderTargetDropAction(e);
				break;
		}
	}

	/**
	 * Adds one RiskEdge per dropped node between it and the drop target. A node already wired to
	 * the target in either direction is skipped, as is the target itself. Nothing is posted when
	 * no edge is made.
	 */
	private void handleNodeTargetDropAction(GraphDropActionEvent e) {
		GraphNode dropTarget = (GraphNode) e.getDropTargetOwner();
		Object[] iconOwners = e.getDroppedObjects();
		int modifiers = e.getModifiers();
		GraphMarker inputMarker = new GraphMarker();
		GraphMarker outputMarker = new GraphMarker();
		GraphModel g = dropTarget.getGraph();
		Vector createdEdges = new Vector();
		dropTarget.markInputNodes(inputMarker);
		dropTarget.markOutputNodes(outputMarker);
		for (int i = 0; i < iconOwners.length; i++) {
			IconOwner iconOwner = (IconOwner) iconOwners[i];
			if (iconOwner instanceof NodeModel) {
				// Compare egos, not icon owners, so an alias of the target or of an existing
				// neighbour counts as the same node.
				if (iconOwner.getEgo() == dropTarget)
					continue;
				if (inputMarker.objectIsMarked(iconOwner.getEgo()))
					continue;
				if (outputMarker.objectIsMarked(iconOwner.getEgo()))
					continue;
				RiskEdge edge;
				// modifier bit 8 reverses the edge direction
				if ((modifiers & 8) != 0) {
					edge = new RiskEdge(g, dropTarget, (NodeModel) iconOwner);
					outputMarker.markObject(iconOwner.getEgo());
				} else {
					edge = new RiskEdge(g, (NodeModel) iconOwner, dropTarget);
					inputMarker.markObject(iconOwner.getEgo());
				}
				edge.setShape(5);
				createdEdges.addElement(edge);
			}
		}
		// Only posts an undo step when at least one edge was created, so an all-skipped drop
		// leaves the undo history untouched.
		if (createdEdges.size() > 0) {
			postEdit(new CreateObjectEdit(new EdgeGroup(createdEdges)));
			markAsDirty();
		}
	}

	// Related to drag'n'drop
	private void handleFolderTargetDropAction(GraphDropActionEvent e) {
		// The cast assumes this handler is reached only for drops onto a folder icon.
		GraphFolder dropTarget = (GraphFolder)e.getDropTargetOwner();
		SubGraph sg = new SubGraph(e.getDroppedObjects());
		try {
			GraphModel newGraph = dropTarget.getChildGraph();
			// The move happens before the edit is posted, so a failed move leaves no undo entry
			// and does not mark the document dirty.
			sg.setGraph(newGraph);
			postEdit(new SetGraphEdit(sg, currentGraph, newGraph));
			markAsDirty();
		} catch(DetachmentException dExc) {
			JOptionPane.showMessageDialog(null, JXApplication.getMessage(dExc), "Graph structure error", JOptionPane.ERROR_MESSAGE, null);
		} catch(CircularFoldersException cfExc) {
			JOptionPane.showMessageDialog(null, JXApplication.getMessage(cfExc), "Folder structure error", JOptionPane.ERROR_MESSAGE, null);
		}
	}

	public void graphCanvasMoveActionPerformed(GraphMoveActionEvent e) {
		Object[] iconOwners = e.getMovedObjects();
		int n = iconOwners.length;
		// Positions are copied into new Points before the move; keeping the live Point objects
		// could leave old and new sharing one value, and undo would restore nothing.
		Point[] oldPos = new Point[n];
		for (int i=0; i<n; i++) {
			oldPos[i] = new Point(((IconOwner)iconOwners[i]).getPos());
		}

		// repositioning is done in one go with repaint locked,
		// whereupon repaint is allowed again
		graphCanvas.lockRepaint();
		GraphPosFinder.reposition(e.getMovedObjects(), e.getDeltaX(), e.getDeltaY());
		graphCanvas.unlockRepaint();

		// Positions are read back after repositioning rather than computed from the deltas, so
		// whatever GraphPosFinder actually chose is what redo restores.
		Point[] newPos = new Point[n];
		for (int i=0; i<n; i++) {
			newPos[i] = new Point(((IconOwner)iconOwners[i]).getPos());
		}

		postEdit(new MoveIconOwnersEdit(iconOwners,oldPos,newPos));
		markAsDirty();
	}

	public void graphCanvasTextActionPerformed(GraphTextActionEvent e) {
		IconOwner iconOwner = e.getTextTargetOwner();
		String oldName = iconOwner.getName();
		String newName = e.getText();
		iconOwner.setName(newName);
		postEdit(new IconNameEdit(iconOwner, oldName, newName));
		markAsDirty();
	}

	/*
	 * populate 'iconOwners' in currentGraph at non-overlapping
	 * positions.
	 */
	public void insertIconOwners(Vector<?> iconOwners) {
		// An empty vector still asks for zero positions.
		int n = iconOwners.size();
		Point p[] = getFreeIconPos(currentGraph, n);
		// If no free positions can be found, nothing is inserted and the caller is not told.
		if (p == null)
			return;
		for (int i=0; i<n; i++) {
			IconOwner io = (IconOwner)iconOwners.elementAt(i);
			// The position is set before the graph is attached, so each icon joins the graph
			// already at its free spot.
			io.setPos(p[i]);
			io.setGraph(currentGraph);
		}
	}

	/**
	 * Selects icon owners that a command has just put into the current graph (with
	 * insertIconOwners, and the edges among them), and posts their creation as one edit.
	 */
	private void postCreateEdit(Vector<?> newIconOwners) {
		graphCanvas.clearIconSelection();
		graphCanvas.selectIconOwners(newIconOwners);
		postEdit(new CreateObjectEdit(new SubGraph(newIconOwners)));
		markAsDirty();
	}

	/**
	 * A new data node holding the values (StochasticObject.MISSING marks a missing one), built as
	 * TXTDataNodeParser builds its nodes. The caller sets its base and simulation ID.
	 */
	private static DataNode createDataNode(String name, int colorID, double[] values) {
		DataNode node = new DataNode(name, 1, colorID, "DataIcon", new Point());
		node.allocateStorage(values.length);
		for (double d : values)
			node.storeValue(d);
		node.trimStorage();
		node.determineNumberStatus();
		node.calcPercentiles();
		return node;
	}

	public int getEdgeSelectionCount() {
		return graphCanvas.getEdgeSelectionCount();
	}

	public int getIconSelectionCount() {
		return graphCanvas.getIconSelectionCount();
	}

	//****************************************************************
	//  edit menu select actions
	//****************************************************************
	//edit - select all nodes
	public void menuEditSelectAllNodesActionPerformed(ActionEvent e) {
		graphCanvas.clearEdgeSelection();
		graphCanvas.clearIconSelection();
		graphCanvas.selectAllNodes();
		graphCanvas.repaint();
	}//menuEditSelectAllNodesActionPerformed()

	//edit - select all folders
	public void menuEditSelectAllFoldersActionPerformed(ActionEvent e) {
		graphCanvas.clearEdgeSelection();
		graphCanvas.clearIconSelection();
		graphCanvas.selectAllFolders();
		graphCanvas.repaint();
	}//menuEditSelectAllFoldersActionPerformed()

	//edit - select all edges
	public void menuEditSelectAllEdgesActionPerformed(ActionEvent e) {
		graphCanvas.clearEdgeSelection();
		graphCanvas.clearIconSelection();
		graphCanvas.selectAllEdges();
		graphCanvas.repaint();
	}//menuEditSelectAllEdges()

	//edit - select all (nodes, edges and folders)
	public void menuEditSelectAllActionPerformed(ActionEvent e) {
		graphCanvas.selectAllNodes();
		graphCanvas.selectAllFolders();
		graphCanvas.selectAllEdges();
		graphCanvas.repaint();
	}//menuEditSelectAll

	public boolean canCut() {
		return getIconSelectionCount() > 0;
	}

	public boolean canCopy() {
		return getIconSelectionCount() > 0;
	}

	public boolean canPaste() {
		Transferable data = ClipUtil.getPrivateContents();
		if(data != null) {
			return data.isDataFlavorSupported(GraphSelection.getGraphFlavor());
		}
		return false;
	}

	public boolean canDelete() {
		return getIconSelectionCount() > 0;
	}

	public boolean canDuplicate() {
		return getIconSelectionCount() > 0;
	}

	public boolean doCut() {
		SubGraph sg = graphCanvas.getSelectedSubGraph();
		if(sg != null) {
			try {
				// The copy is taken before the selection is deleted, so the clipboard holds a live
				// copy even though the original is now marked deleted and kept only for undo.
				SubGraph sgCopy = sg.copySubGraph(false);
				sg.deleteObject();
				postEdit(new DeleteObjectEdit(sg));
				markAsDirty();
				if(sgCopy == null) {
					return false;
				}
				ClipUtil.setPrivateContents(new GraphSelection(sgCopy));
				return true;
			} catch(Exception ex) {
				JOptionPane.showMessageDialog(null, JXApplication.getMessage(ex), "Error", JOptionPane.ERROR_MESSAGE, null);
				return false;
			}
		} else {
			JOptionPane.showMessageDialog(null, "Please select some objects to cut!", "Message", JOptionPane.ERROR_MESSAGE, null);
			return false;
		}
	}

	public boolean doCopy() {
		SubGraph sg = graphCanvas.getSelectedSubGraph();
		if(sg != null) {
			try {
				SubGraph sgCopy = sg.copySubGraph(false);
				if(sgCopy == null) {
					return false;
				}
				ClipUtil.setPrivateContents(new GraphSelection(sgCopy));
				return true;
			} catch(Exception ex) {
				JOptionPane.showMessageDialog(null, JXApplication.getMessage(ex), "Error", JOptionPane.ERROR_MESSAGE, null);
				return false;
			}
		} else {
			JOptionPane.showMessageDialog(null, "Please select some objects to copy!", "Message", JOptionPane.ERROR_MESSAGE, null);
			return false;
		}
	}

	public boolean doPaste() {
		Transferable data = ClipUtil.getPrivateContents();
		if(data == null) {
			return false;
		}

		try {
			// Pastes a fresh copy of the clipboard graph each time, so pasting repeatedly never
			// puts the same objects into the graph twice.
			SubGraph sg = (SubGraph) data.getTransferData(GraphSelection.getGraphFlavor());
			if(sg != null) {
				graphCanvas.lockRepaint();
				SubGraph sgCopy = sg.copySubGraph(false);
				sgCopy.setGraph(currentGraph);
				graphCanvas.clearIconSelection();
				graphCanvas.selectSubGraph(sgCopy);
				graphCanvas.unlockRepaint();
				postEdit(new CreateObjectEdit(sgCopy));
				markAsDirty();
				return true;
			} else {
				JOptionPane.showMessageDialog(null, "Nothing to paste!", "Message", JOptionPane.ERROR_MESSAGE, null);
			}
		} catch(Exception ex) {
			JOptionPane.showMessageDialog(null, JXApplication.getMessage(ex), "Error", JOptionPane.ERROR_MESSAGE, null);
		}
		return false;
	}

	public boolean doDelete() {
		Object[] iconOwnerList = graphCanvas.getSelectedIconOwners();
		Object[] edgeList = graphCanvas.getSelectedEdges();
		// Selected icons come first: if any icon owners are selected, the delete ignores selected
		// edges that stand on their own.
		if(iconOwnerList != null) {
			graphCanvas.lockRepaint();
			SubGraph sg = new SubGraph(iconOwnerList);
			sg.deleteObject();
			graphCanvas.unlockRepaint();
			postEdit(new DeleteObjectEdit(sg));
			markAsDirty();
			return true;
		} else if(edgeList != null) {
			graphCanvas.lockRepaint();
			EdgeGroup eg = new EdgeGroup(edgeList);
			eg.deleteObject();
			graphCanvas.unlockRepaint();
			postEdit(new DeleteObjectEdit(eg));
			markAsDirty();
			return true;
		} else {
			return false;
		}
	}

	public boolean doDuplicate() {
		// Create and paste
		SubGraph sg = graphCanvas.getSelectedSubGraph();
		if(sg != null) {
			try {
				SubGraph sgCopy = sg.copySubGraph(true);
				if(sgCopy == null) {
					return false;
				}
				graphCanvas.lockRepaint();
				// The duplicate is moved 30 pixels right and 30 down so it does not cover the
				// original.
				sgCopy.moveSubGraph(30, 30);
				sgCopy.setGraph(currentGraph);
				graphCanvas.clearIconSelection();
				graphCanvas.selectSubGraph(sgCopy);
				graphCanvas.unlockRepaint();
				postEdit(new CreateObjectEdit(sgCopy));
				markAsDirty();
				return true;
			} catch(Exception ex) {
				JOptionPane.showMessageDialog(null, JXApplication.getMessage(ex), "Error", JOptionPane.ERROR_MESSAGE, null);
				return false;
			}
		} else {
			JOptionPane.showMessageDialog(null, "Please select some objects to duplicate!", "Message", JOptionPane.ERROR_MESSAGE, null);
			return false;
		}
	}

	public void menuLayoutAlignLeftActionPerformed(ActionEvent e) {}

	public void menuLayoutAlignRightActionPerformed(ActionEvent e) {}

	public void menuLayoutAlignTopActionPerformed(ActionEvent e) {}

	public void menuLayoutAlignBottomActionPerformed(ActionEvent e) {}

	public void menuLayoutAlignToGridActionPerformed(ActionEvent e) {}

	public void menuLayoutDistrHorizontallyActionPerformed(ActionEvent e) {}

	public void menuLayoutDistrVerticallyActionPerformed(ActionEvent e) {}

	public void menuLayoutShrinkGraphActionPerformed(ActionEvent e) {}

	public void menuLayoutGrowGraphActionPerformed(ActionEvent e) {}

	public void menuLayoutCleanUpActionPerformed(ActionEvent e) {}

	public void menuSortByNameActionPerformed(ActionEvent e) {}

	public void menuSortByLocationActionPerformed(ActionEvent e) {}

	public void menuModelNodeTableActionPerformed(ActionEvent e) {
		RiskNodeTableFrame frame = new RiskNodeTableFrame("Node Table", JXApplication.GET_APP(), this, ZalrelioApp.NODETABLE_FRAME, fParser);
		Object[] iconOwners = graphCanvas.getSelectedIconOwners();
		for (int i = 0; iconOwners != null && i < iconOwners.length; i++)
			if (iconOwners[i] instanceof RiskNode)
				frame.addRiskNode((RiskNode) iconOwners[i]);
		JXApplication.ADD_PRINTABLE_FRAME(frame);
	}

	public void menuModelEdgeTableActionPerformed(ActionEvent e) {
		RiskEdgeTableFrame frame = new RiskEdgeTableFrame("Edge Table", JXApplication.GET_APP(), this, ZalrelioApp.EDGETABLE_FRAME, fParser);
		Object[] edges = graphCanvas.getSelectedEdges();
		for (int i = 0; edges != null && i < edges.length; i++)
			if (edges[i] instanceof RiskEdge)
				frame.addRiskEdge((RiskEdge) edges[i]);
		JXApplication.ADD_PRINTABLE_FRAME(frame);
	}

	public void doProperties() {}

	public void doAboutModel() {}

	//---------------Import/export methods------

	public void doRead() throws Exception {
		throw new IOException("Reading model files is not available yet");
	}

	public void doXMLImport(File xmlFile) throws Exception {
		throw new IOException("XML import is not available yet");
	}

	public void doXMMImport(File xmmFile) throws Exception {
		throw new IOException("XMM import is not available yet");
	}

	public void doTXTImport(File txtFile) throws Exception {
		throw new IOException("TXT import is not available yet");
	}

	public void doMerge(File mergeFile) throws Exception {
		throw new IOException("Merging models is not available yet");
	}

	public boolean doSaveOrSaveAs() { return false; }

	public boolean doSaveAs() { return false; }

	public void doXMLExportAs() {}

	public void doWordXMLExportAs() {}

	//------------Save routines---------

	/**
	 * Returns  TRUE  if this file has been modified
	 */
	public boolean isDirty() {
		return dirtyFlag;
	}

	/**
	 * Returns  TRUE  if this file is clean, i.e. has not
	 * been modified.
	 */
	public boolean isClean() {
		return !dirtyFlag;
	}

	/**
	 * This method signifies that the file has been modified,
	 * so it should be saved.
	 */
	public void markAsDirty() {
		dirtyFlag = true;
		// 3 identifies Mac OS
		if (JXApplication.CURRENT_OS == 3) {
			putClientProperty("windowModified", Boolean.TRUE);
		}
	}

	/**
	 * This method signifies that the file has been saved,
	 * so it is not longer dirty.
	 */
	public void markAsClean() {
		dirtyFlag = false;
		// 3 identifies Mac OS
		if (JXApplication.CURRENT_OS == 3) {
			putClientProperty("windowModified", Boolean.FALSE);
		}
	}

	/**
	 * Returns the associated file (or null if none)
	 */
	public File getFile() {
		return itsFile;
	}

	/* Scroll values */
	public int getHScrollValue() {
		return scrollPane.getHorizontalScrollBar().getValue();
	}

	public int getVScrollValue() {
		return scrollPane.getVerticalScrollBar().getValue();
	}

	//---------------Command methods------

	public boolean canCommand(int commandID) {
		switch (commandID) {
			case 101: case 102: case 201: case 301: case 306: case 401:
			case 501: case 506: case 601: case 701: case 801: case 811:
				return true;
			case 111: case 112: case 121: case 122:
				return getIconSelectionCount() > 0;
			case 702: case 703: case 751: case 761:
				return workbookFile != null;
			default:
				return false;
		}
	}

	public boolean doCommand(int commandID) {
		switch (commandID) {
			case ZalrelioApp.FIND_NODES_COMMAND :
			case ZalrelioApp.FIND_EDGES_COMMAND :
			case ZalrelioApp.FIND_PREDS_COMMAND :
			case ZalrelioApp.FIND_SUCCS_COMMAND :
			case ZalrelioApp.FIND_ORPHANS_COMMAND :
			case ZalrelioApp.FIND_EXTERNALS_COMMAND : doFind(commandID); return true;
			case ZalrelioApp.CASE_TABLE_COMMAND : doTable(ZalrelioApp.CASETABLE_FRAME); return true;
			case ZalrelioApp.PARAM_TABLE_COMMAND : doTable(ZalrelioApp.PARAMTABLE_FRAME); return true;
			case ZalrelioApp.PARAM_OPTIONS_COMMAND : doParamOptions(); return true;
			case ZalrelioApp.UNCERT_GROUPS_COMMAND : doTable(ZalrelioApp.UNCGROUPTABLE_FRAME); return true;
			case ZalrelioApp.USER_VARIABLES_COMMAND : doTable(ZalrelioApp.VARIABLETABLE_FRAME); return true;
			case ZalrelioApp.TOGGLE_OUT_OF_BOUNDS_ERRORS_COMMAND :
				boolean flag = !getSignalArrayIndexErrorFlag();
				doCommandEdit(commandID, !flag, flag);
				return true;
			case ZalrelioApp.USER_FUNCTIONS_COMMAND : doTable(ZalrelioApp.FORMULATABLE_FRAME); return true;
			case ZalrelioApp.LINK_EXCEL_WORKBOOK_COMMAND : doLinkWorkbook(); return true;
			case ZalrelioApp.UNLINK_EXCEL_WORKBOOK_COMMAND : doCommandEdit(commandID, workbookFile, null); return true;
			case ZalrelioApp.SHOW_LINKED_WORKBOOK_COMMAND : doTable(ZalrelioApp.WORKBOOK_FRAME); return true;
			case ZalrelioApp.CREATE_NODE_COMMAND :
			case ZalrelioApp.CREATE_FUNCTION_COMMAND :
				try {
					WorkbookDLOG.showWorkbookDLOG(workbookFile.getWorkbookProxy());
				} catch (Exception ex) {
					showError(ex);
					return true;
				}
				if (WorkbookDLOG.getButton() == WorkbookDLOG.SELECT_BUTTON)
					doCommand("CELL(" + WorkbookDLOG.getSelectedSheet() + "; " + WorkbookDLOG.getSelectedRow() + "; "
							+ WorkbookDLOG.getSelectedCol() + ")", commandID);
				return true;
			case ZalrelioApp.CORRMATRIX_COMMAND : doTable(ZalrelioApp.CORRMATRIXTABLE_FRAME); return true;
			case ZalrelioApp.UNCERTAINTYFACTOR_COMMAND : doTable(ZalrelioApp.UNCERTAINTYFACTORTABLE_FRAME); return true;
		}
		return false;
	}

	/**
	 * The commands of the function table and the workbook window: 751 makes a function node of a
	 * cell ("CELL(s; r; c)"), 761 to 764 create, delete, edit and rename a user function.
	 */
	public boolean doCommand(Object data, int commandID) {
		try {
			switch (commandID) {
				case ZalrelioApp.CREATE_NODE_COMMAND :
					Point p = getFreeVisibleIconPos();
					if (p == null)
						return true;
					String[] cell = ((String) data).replaceAll("[^0-9;]", "").split(";");
					FuncNode node = new FuncNode("S" + cell[0] + "R" + cell[1] + "C" + cell[2], 1, 0, "IndpIcon", p);
					node.setGraph(currentGraph);
					node.setFormula(fParser.parseFormula((String) data));
					Vector<FuncNode> newNodes = new Vector<FuncNode>(1);
					newNodes.addElement(node);
					postCreateEdit(newNodes);
					return true;
				case ZalrelioApp.CREATE_FUNCTION_COMMAND :
					Formula formula = (data instanceof Formula) ? ((Formula) data).copyFormula() : fParser.parseFormula((String) data);
					doCommandEdit(commandID, new Object[2], new Object[] { fMaker.getUnusedKey(), formula });
					return true;
				case ZalrelioApp.DELETE_FUNCTION_COMMAND :
					doCommandEdit(commandID, new Object[] { data, fMaker.getFormula((String) data) }, new Object[2]);
					return true;
				case ZalrelioApp.EDIT_FUNCTION_COMMAND :
					Vector<?> v = (Vector<?>) data;
					doCommandEdit(commandID, new Object[] { v.elementAt(2), v.elementAt(0) }, new Object[] { v.elementAt(2), v.elementAt(1) });
					return true;
				case ZalrelioApp.EDIT_FUNCTION_KEY_COMMAND :
					v = (Vector<?>) data;
					doCommandEdit(commandID, new Object[] { v.elementAt(0), v.elementAt(2) }, new Object[] { v.elementAt(1), v.elementAt(2) });
					return true;
			}
		} catch (Exception ex) {
			showError(ex);
			return true;
		}
		return false;
	}

	public boolean getSignalArrayIndexErrorFlag() {
		return variableSet.getSignalArrayIndexErrorFlag();
	}

	public WorkbookFile getWorkbookFile() {
		return workbookFile;
	}

	//****************************************************************
	// Supervisor member functions
	//****************************************************************
	public Object getDataFromSupervisor(int requestedType) {
		switch (requestedType) {
			case FORMULA_PARSER : { return fParser; }
			case TOP_GRAPH : { return topGraph; }
			default : { return null; }
		}
	}

	/**
	 * Selects this window's table of the given frame type, or opens it, as RiskFrame's
	 * doParamTable does.
	 */
	private void doTable(int frameTypeID) {
		JPrintableFrame pf = JXApplication.FIND_PRINTABLE_FRAME(this, frameTypeID);
		if (pf != null) {
			pf.selectJXFrame();
			return;
		}
		try {
			JXApplication app = JXApplication.GET_APP();
			switch (frameTypeID) {
				case ZalrelioApp.CASETABLE_FRAME : pf = new CaseTableFrame("Case data", app, this, frameTypeID, caseGroup); break;
				case ZalrelioApp.PARAMTABLE_FRAME : pf = new ParamTableFrame("Parameter data", app, this, frameTypeID, paramSet); break;
				case ZalrelioApp.UNCGROUPTABLE_FRAME : pf = new UncertGroupTableFrame("Uncertainty group data", app, this, frameTypeID, pugManager); break;
				case ZalrelioApp.VARIABLETABLE_FRAME : pf = new VariableTableFrame("User variables", app, this, frameTypeID, variableSet); break;
				case ZalrelioApp.FORMULATABLE_FRAME : pf = new FormulaTableFrame("User functions", app, this, frameTypeID, fMaker); break;
				case ZalrelioApp.CORRMATRIXTABLE_FRAME : pf = new CorrMatrixTableFrame("Correlation matrices", app, this, frameTypeID, corrMatrixSet); break;
				case ZalrelioApp.UNCERTAINTYFACTORTABLE_FRAME : pf = new UncertFactorTableFrame("Uncertainty factors", app, this, frameTypeID, fParser, uncertaintyFactorSet); break;
				case ZalrelioApp.WORKBOOK_FRAME : pf = new WorkbookFrame("Workbook " + workbookFile.getName(), app, this, frameTypeID, workbookFile.getWorkbookProxy()); break;
			}
			JXApplication.ADD_PRINTABLE_FRAME(pf);
		} catch (Exception ex) {
			showError(ex);
		}
	}

	private void showError(Exception ex) {
		JXApplication.lprintStackTrace(ex);
		JOptionPane.showMessageDialog(null, JXApplication.getMessage(ex), "Error", JOptionPane.ERROR_MESSAGE, null);
	}

	private void doParamOptions() {
		ParamSetOptionDLOG paramSetOptionDLOG = new ParamSetOptionDLOG("Choose parameter combinations", paramSet.getVariationType());
		paramSetOptionDLOG.addPropertiesChangeListener(new PropertiesChangeListener() {
			public void propertiesChange(PropertiesChangeEvent e) {
				doCommandEdit(ZalrelioApp.PARAM_OPTIONS_COMMAND, e.getOldValueAt(0), e.getNewValueAt(0));
			}
		});
		paramSetOptionDLOG.displayDialog();
	}

	/**
	 * Links the chosen workbook; one that does not load changes nothing.
	 */
	private void doLinkWorkbook() {
		File file = JXApplication.CHOOSE_INPUT_FILE(new String[] { "xlsx", "xls" },
				new Icon[] { JXApplication.GET_FILE_ICON(JXApplication.XLSX_ID), JXApplication.GET_FILE_ICON(JXApplication.XLS_ID) },
				new String[] { JXApplication.GET_FILE_DESC(JXApplication.XLSX_ID), JXApplication.GET_FILE_DESC(JXApplication.XLS_ID) },
				"Workbook", "Link workbook");
		if (file == null)
			return;
		try {
			WorkbookFile newWorkbookFile = new WorkbookFile(file, true);
			// XLSFactory gives no proxy, rather than an exception, for a file it cannot read
			if (!newWorkbookFile.cachedWorkbookProxyExists())
				throw new IOException("Could not load the workbook " + file.getName());
			doCommandEdit(ZalrelioApp.LINK_EXCEL_WORKBOOK_COMMAND, workbookFile, newWorkbookFile);
		} catch (Exception ex) {
			showError(ex);
		}
	}

	/**
	 * Makes a command's change, posts it as one edit and marks the model dirty.
	 */
	private void doCommandEdit(int commandID, Object oldValue, Object newValue) {
		setCommandValue(commandID, oldValue, newValue);
		postEdit(new CommandEdit(commandID, oldValue, newValue));
		markAsDirty();
	}

	/**
	 * Sets what a command changes: the variation type (306), the out-of-bounds flag (506), the
	 * linked workbook (701, 702), or a user function (761 to 764), given as {key, formula} with a
	 * null key where there is none. This window's function table is told of the change.
	 */
	private void setCommandValue(int commandID, Object oldValue, Object newValue) {
		switch (commandID) {
			case ZalrelioApp.PARAM_OPTIONS_COMMAND :
				paramSet.setVariationType(((Integer) newValue).intValue());
				return;
			case ZalrelioApp.TOGGLE_OUT_OF_BOUNDS_ERRORS_COMMAND :
				boolean flag = ((Boolean) newValue).booleanValue();
				variableSet.setSignalArrayIndexErrorFlag(flag);
				corrMatrixSet.setSignalArrayIndexErrorFlag(flag);
				uncertaintyFactorSet.setSignalArrayIndexErrorFlag(flag);
				return;
			case ZalrelioApp.LINK_EXCEL_WORKBOOK_COMMAND :
			case ZalrelioApp.UNLINK_EXCEL_WORKBOOK_COMMAND :
				JPrintableFrame workbookFrame = JXApplication.FIND_PRINTABLE_FRAME(this, ZalrelioApp.WORKBOOK_FRAME);
				if (workbookFrame != null)
					workbookFrame.closeJXFrame();
				workbookFile = (WorkbookFile) newValue;
				return;
		}
		Object[] oldFunction = (Object[]) oldValue;
		Object[] newFunction = (Object[]) newValue;
		String oldKey = (String) oldFunction[0];
		String newKey = (String) newFunction[0];
		if (oldKey != null)
			fMaker.removeFormula(oldKey);
		if (newKey != null)
			fMaker.addFormula(newKey, (Formula) newFunction[1]);
		// The table's own commands: 761 {key, formula}, 762 {key}, 763 {old, new formula, key},
		// 764 {old key, new key, formula}
		Vector<Object> v = new Vector<Object>(3);
		int tableCommandID;
		if (newKey == null) {
			v.addElement(oldKey);
			tableCommandID = ZalrelioApp.DELETE_FUNCTION_COMMAND;
		} else if (oldKey == null) {
			v.addElement(newKey);
			v.addElement(newFunction[1]);
			tableCommandID = ZalrelioApp.CREATE_FUNCTION_COMMAND;
		} else if (oldKey.equals(newKey)) {
			v.addElement(oldFunction[1]);
			v.addElement(newFunction[1]);
			v.addElement(newKey);
			tableCommandID = ZalrelioApp.EDIT_FUNCTION_COMMAND;
		} else {
			v.addElement(oldKey);
			v.addElement(newKey);
			v.addElement(newFunction[1]);
			tableCommandID = ZalrelioApp.EDIT_FUNCTION_KEY_COMMAND;
		}
		JPrintableFrame table = JXApplication.FIND_PRINTABLE_FRAME(this, ZalrelioApp.FORMULATABLE_FRAME);
		if (table != null)
			table.doCommand(v, tableCommandID);
	}

	/**
	 * Model > Find (101 to 122): shows the find dialog, gathers the candidates of the command and
	 * keeps those that meet the dialog's criterion. Nodes of 101, 111 and 112 include aliases only
	 * when the dialog says so; the criterion reads an alias's ego.
	 */
	private void doFind(int commandID) {
		FindNodeDLOG.showFindNodeDlog();
		if (FindNodeDLOG.getButtonSelected() != FindNodeDLOG.FIND_BUTTON)
			return;
		GraphModel graph = (FindNodeDLOG.getLookInOption() == FindNodeDLOG.TOP_FOLDER) ? topGraph : currentGraph;
		Vector<Object> candidates = new Vector<Object>();
		GraphTaskAdapter task = new GraphTaskAdapter() {
			public void doGraphTask(NodeModel node) {
				if (node.isEgo() || FindNodeDLOG.doIncludeAliases())
					candidates.addElement(node);
			}
			public void doGraphTask(EdgeModel edge) {
				if (edge instanceof RiskEdge)
					candidates.addElement(edge);
			}
		};
		// The selected nodes, by ego, are not their own predecessors or successors
		Vector<Object> selectedEgos = new Vector<Object>();
		Object[] selected = graphCanvas.getSelectedIconOwners();
		switch (commandID) {
			case ZalrelioApp.FIND_NODES_COMMAND : graph.treeDepthFirstSearch(5, task); break;
			case ZalrelioApp.FIND_EDGES_COMMAND : graph.treeDepthFirstSearch(6, task); break;
			case ZalrelioApp.FIND_PREDS_COMMAND :
			case ZalrelioApp.FIND_SUCCS_COMMAND :
				GraphMarker marker = new GraphMarker();
				for (int i = 0; selected != null && i < selected.length; i++) {
					if (!(selected[i] instanceof NodeModel))
						continue;
					selectedEgos.addElement(((NodeModel) selected[i]).getEgo());
					if (commandID == ZalrelioApp.FIND_PREDS_COMMAND)
						((NodeModel) selected[i]).backwardDepthFirstSearch(marker, task);
					else
						((NodeModel) selected[i]).forwardDepthFirstSearch(marker, task);
				}
				break;
			case ZalrelioApp.FIND_ORPHANS_COMMAND : candidates.addAll(new SubGraph(selected).findOrphanAliases()); break;
			case ZalrelioApp.FIND_EXTERNALS_COMMAND : candidates.addAll(new SubGraph(selected).findExternalAliases()); break;
		}

		Vector<Object> found = new Vector<Object>();
		for (Object o : candidates) {
			if (commandID == ZalrelioApp.FIND_EDGES_COMMAND) {
				RiskEdge edge = (RiskEdge) o;
				String f = FindNodeDLOG.getFormulaString();
				String g = FindNodeDLOG.getUncertGroupString();
				if ((f.length() == 0 || edge.formulaContainsString(f)) && (g.length() == 0 || edge.uncertGroupContainsString(g)))
					found.addElement(o);
			} else if (o instanceof NodeModel && !selectedEgos.contains(((NodeModel) o).getEgo())
					&& FindNodeDLOG.getFindCriterion().includes(((NodeModel) o).getEgo())) {
				found.addElement(o);
			}
		}
		if (found.isEmpty()) {
			JOptionPane.showMessageDialog(JXApplication.GET_APP(), (commandID == ZalrelioApp.FIND_EDGES_COMMAND)
					? "No such edge found." : "No such node found.", "Result", JOptionPane.INFORMATION_MESSAGE);
		} else if (commandID == ZalrelioApp.FIND_EDGES_COMMAND) {
			doFoundEdges(found);
		} else {
			doFoundNodes(found);
		}
	}

	/**
	 * The Find dialog's action on the found edges: select them, or else show them in a table.
	 */
	private void doFoundEdges(Vector<Object> found) {
		if (FindNodeDLOG.getSearchAction() == FindNodeDLOG.SELECT_NODE) {
			graphCanvas.clearEdgeSelection();
			graphCanvas.selectEdgeOwners(found);
			return;
		}
		RiskEdgeTableFrame frame = new RiskEdgeTableFrame("Found edges", JXApplication.GET_APP(), this, ZalrelioApp.EDGETABLE_FRAME, fParser);
		for (Object edge : found)
			frame.addRiskEdge((RiskEdge) edge);
		JXApplication.ADD_PRINTABLE_FRAME(frame);
	}

	/**
	 * The Find dialog's action on the found nodes (egos or aliases).
	 */
	private void doFoundNodes(Vector<Object> found) {
		Vector<IconOwner> egos = new Vector<IconOwner>();
		for (Object node : found)
			if (!egos.contains(((IconOwner) node).getEgo()))
				egos.addElement(((IconOwner) node).getEgo());
		Vector<IconOwner> aliases = new Vector<IconOwner>();
		switch (FindNodeDLOG.getSearchAction()) {
			case FindNodeDLOG.CREATE_ALIASES :
				for (IconOwner ego : egos)
					aliases.addElement(ego.createAlias());
				insertIconOwners(aliases);
				postCreateEdit(aliases);
				return;
			case FindNodeDLOG.CREATE_FOLDER :
				FolderModel folder = new GraphFolder("Found nodes", 0, "FolderIcon", new Point(), new JGraph());
				Point[] p = getFreeIconPos(folder.getChildGraph(), egos.size());
				if (p == null)
					return;
				for (int i = 0; i < p.length; i++) {
					IconOwner alias = egos.elementAt(i).createAlias();
					alias.setPos(p[i]);
					alias.setGraph(folder.getChildGraph());
				}
				aliases.addElement(folder);
				insertIconOwners(aliases);
				postCreateEdit(aliases);
				return;
			case FindNodeDLOG.SELECT_NODE :
				graphCanvas.clearIconSelection();
				graphCanvas.selectIconOwners(found);
				return;
		}
		RiskNodeTableFrame frame = new RiskNodeTableFrame("Found nodes", JXApplication.GET_APP(), this, ZalrelioApp.NODETABLE_FRAME, fParser);
		for (IconOwner ego : egos)
			frame.addRiskNode((RiskNode) ego);
		if (FindNodeDLOG.getSearchAction() != FindNodeDLOG.EXPORT_RESULTS) {
			JXApplication.ADD_PRINTABLE_FRAME(frame);
			return;
		}
		File file = JXApplication.CHOOSE_OUTPUT_FILE(JXApplication.TXT_ID);
		try {
			if (file != null) {
				frame.initComponents();
				frame.doExportText(new PrintWriter(new FileOutputStream(file)));
			}
		} catch (IOException ex) {
			showError(ex);
		}
		frame.dispose();
	}

	/**
	 * Undoes and redoes a command's change, made by setCommandValue.
	 */
	private class CommandEdit extends AbstractUndoableEdit {

		private int commandID;
		private Object oldValue;
		private Object newValue;

		public CommandEdit(int commandID, Object oldValue, Object newValue) {
			this.commandID = commandID;
			this.oldValue = oldValue;
			this.newValue = newValue;
		}

		public void undo() throws CannotUndoException {
			super.undo();
			setCommandValue(commandID, newValue, oldValue);
		}

		public void redo() throws CannotRedoException {
			super.redo();
			setCommandValue(commandID, oldValue, newValue);
		}

		public String getPresentationName() {
			switch (commandID) {
				case ZalrelioApp.PARAM_OPTIONS_COMMAND : return "set parameter options";
				case ZalrelioApp.TOGGLE_OUT_OF_BOUNDS_ERRORS_COMMAND : return "out-of-bounds errors";
				case ZalrelioApp.LINK_EXCEL_WORKBOOK_COMMAND : return "link workbook";
				case ZalrelioApp.UNLINK_EXCEL_WORKBOOK_COMMAND : return "unlink workbook";
				case ZalrelioApp.CREATE_FUNCTION_COMMAND : return "create function";
				case ZalrelioApp.DELETE_FUNCTION_COMMAND : return "delete function";
				case ZalrelioApp.EDIT_FUNCTION_COMMAND : return "edit function";
				default : return "edit function name";
			}
		}

	}

	//---------------Simulation methods------

	public void doSCurve(int modifiers) {}

	public void doInvSCurve(int modifiers) {}

	public void doWSCurve(int modifiers) {}

	public void doHazard(int modifiers) {}

	public void doHistogram(int modifiers) {}

	public void doSpikeplot(int modifiers) {}

	public void doDensity(int modifiers) {}

	public void doTimeseries(int modifiers) {}

	public void doConvergenceMean(int modifiers) {}

	public void doConvergenceStdev(int modifiers) {}

	public void doConvergenceFract(int modifiers) {}

	public void doConvergenceInvFract(int modifiers) {}

	public void doConvergenceMinMax(int modifiers) {}

	public void doScatterPlot(int modifiers) {}

	public void doFormPlot(int modifiers) {}

	public void doTimeseries2d(int modifiers) {}

	public void doRegression(int modifiers) {}

	public void doColorScatter(int modifiers) {}

	public void doLineChart(int modifiers) {}

	public void doHBarChart(int modifiers) {}

	public void doVBarChart(int modifiers) {}

	public void doSummary() {}

	public void doRawData() {}

	public void doSortAscData() {}

	public void doSortDescData() {}

	public void doIndex() {}

	public void doRank() {}

	public void doCov() {}

	public void doCorr() {}

	public void doLogCorr() {}

	public void doRankCorr() {}

	public boolean canPrint() { return false; }

	public boolean canPDF() { return false; }

	public boolean canEPS() { return false; }

	public boolean canSVG() { return false; }

	public boolean canGIF() { return false; }

	public boolean canJPG() { return false; }

	public boolean canPNG() { return false; }

	public boolean canWMF() { return false; }

	public boolean doPrint() { return false; }

	public boolean doPDF(File pdfFile) { return false; }

	public boolean doEPS(File epsFile) { return false; }

	public boolean doSVG(File svgFile) { return false; }

	public boolean doGIF(File gifFile) { return false; }

	public boolean doJPG(File jpgFile) { return false; }

	public boolean doPNG(File pngFile) { return false; }

	public boolean doWMF(File wmfFile) { return false; }

	//---------------Analysis methods------

	public void doSubSampleMeanTest(int modifiers) {}

	public void doSubSampleVarTest(int modifiers) {}

	public void doTwoSampleMeanTest(int modifiers) {}

	public void doTwoSampleVarTest(int modifiers) {}

	public void doClusterAnalysis(int modifiers, int method) {}

	public void doDiscriminant(int modifiers, boolean homoscedastic) {}

	public void doLogisticRegression(int modifiers) {}

	public void doPLSRegression(int modifiers) {}

	public void doSequenceCount() {}

	public void doLineplot() {}

	//---------------Transform methods------

	public void doTransformCenter() {}

	public void doTransformStandardize() {}

	public void doTransformCustStandardize() {}

	public void doTransformForwardCumMean() {}

	public void doTransformBackwardCumMean() {}

	public void doTransformCustomUnivariate() {}

	public void doTransformCustomMultivariate() {}

	public void doTransformFilterUnivariate() {}

	public void doTransformFilterMultivariate() {}

	public void doTransformDeleteMissing() {}

	public void doTransformMerge() {}

	public void doTransformMovingsample() {}

	public void doTransformDownsample() {}

	public void doTransformUpsample() {}

	public void doTransformDatesample() {}

	public void doTransformSortAscending() {}

	public void doTransformSortDescending() {}

	public void doTransformUseScript() {}

	public void doSetLinearCorr() {}

	public void doSetLogCorr() {}

	public void doSetRankCorr() {}

	public void doAdjustBivariateCorr() {}

	public void doCreateStarCorr() {}

	public void doCreateChainCorr() {}

	public void doCreateMatrixCorr() {}

	public void doCreateMetricCorr() {}

	//****************************************************************
	// A model window has no table and none of the text exports
	//****************************************************************
	public boolean canCopyTable() { return false; }

	public boolean canFillDown() { return false; }

	public boolean canFillUp() { return false; }

	public boolean canFillPattern() { return false; }

	public boolean canExportText() { return false; }

	public boolean canExportTeX() { return false; }

	public boolean canExportHtml() { return false; }

	public boolean canExportXls() { return false; }

	public boolean canExportXlsx() { return false; }

	public boolean doCopyTable() { return false; }

	public boolean doFillDown() { return false; }

	public boolean doFillUp() { return false; }

	public boolean doFillPattern() { return false; }

	public boolean doFillWorkbookColumn(boolean horizontal) { return false; }

	public boolean doExportText(PrintWriter w) { return false; }

	public boolean doExportTeX(PrintWriter w) { return false; }

	public boolean doExportHtml(HTMLWriter w) { return false; }

	public boolean doExportXls(File xlsFile) throws Exception { return false; }

	public boolean doExportXlsx(File xlsxFile) throws Exception { return false; }
}
