import com.zalrelio.dialogs.JPropertiesEditor;
import com.zalrelio.dialogs.PropertiesChangeEvent;
import com.zalrelio.dialogs.PropertiesChangeListener;
import com.zalrelio.toolbox.ButtonbarActionEvent;
import com.zalrelio.toolbox.ButtonbarActionHandler;
import com.zalrelio.toolbox.ClipUtil;
import com.zalrelio.toolbox.FileSelector;
import com.zalrelio.toolbox.JXApplication;
import com.zalrelio.toolbox.JXFrame;
import com.zalrelio.toolbox.Supervisor;
import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.datatransfer.Transferable;
import java.awt.event.ActionEvent;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.ObjectInputFilter;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.PrintWriter;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Objects;
import java.util.Vector;
import java.util.function.Function;
import java.util.function.ToIntFunction;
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
import javax.swing.undo.CompoundEdit;
import javax.swing.undo.UndoManager;
import javax.swing.undo.UndoableEdit;
import javax.swing.undo.UndoableEditSupport;
import no.lorlalor.collections.Settings;
import no.lorlalor.collections.xml.XMLNumbers;
import no.lorlalor.collections.xml.XMLSetting;
import no.lorlalor.collections.xml.XMLSettings;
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
import no.lorlalor.html.HTMLWriter;
import no.lorlalor.matrix.xml.XMLMatrix;
import no.lorlalor.mso.WordXMLDocument;
import no.lorlalor.stochutils.ConstantMaker;
import no.lorlalor.stochutils.CustomFormulaMaker;
import no.lorlalor.stochutils.DefaultFormulaMaker;
import no.lorlalor.stochutils.Formula;
import no.lorlalor.stochutils.FormulaMaker;
import no.lorlalor.stochutils.FormulaParser;
import no.lorlalor.stochutils.control.Variable;
import no.lorlalor.stochutils.control.VariableSet;
import no.lorlalor.stochutils.correlation.CorrMatrix;
import no.lorlalor.stochutils.correlation.CorrMatrixSet;
import no.lorlalor.stochutils.correlation.UncertaintyFactor;
import no.lorlalor.stochutils.correlation.UncertaintyFactorSet;
import no.lorlalor.stochutils.params.ParamSetOptionEvent;
import no.lorlalor.stochutils.params.ParamUGManager;
import no.lorlalor.stochutils.params.Parameter;
import no.lorlalor.stochutils.params.ParameterEvent;
import no.lorlalor.stochutils.params.ParameterSet;
import no.lorlalor.stochutils.params.ParameterSetEvent;
import no.lorlalor.stochutils.params.ParameterSetListener;
import no.lorlalor.stochutils.scenario.casedef.CaseDef;
import no.lorlalor.stochutils.scenario.casedef.CaseGroup;
import no.lorlalor.stochutils.xml.XMLCaseDef;
import no.lorlalor.stochutils.xml.XMLCaseGroup;
import no.lorlalor.stochutils.xml.XMLCorrMatrix;
import no.lorlalor.stochutils.xml.XMLCorrMatrixList;
import no.lorlalor.stochutils.xml.XMLFormula;
import no.lorlalor.stochutils.xml.XMLFormulaList;
import no.lorlalor.stochutils.xml.XMLGroupList;
import no.lorlalor.stochutils.xml.XMLParamList;
import no.lorlalor.stochutils.xml.XMLParameter;
import no.lorlalor.stochutils.xml.XMLUncertGroup;
import no.lorlalor.stochutils.xml.XMLUncertaintyFactor;
import no.lorlalor.stochutils.xml.XMLUncertaintyFactorList;
import no.lorlalor.stochutils.xml.XMLVariable;
import no.lorlalor.stochutils.xml.XMLVariableList;
import no.lorlalor.versutils.VersionInfo;
import no.lorlalor.xlib.XDataFileUtil;
import no.lorlalor.xlib.XDataNode;
import no.lorlalor.xls.WorkbookFile;
import no.lorlalor.xml.XMLElement;
import no.lorlalor.xml.XMLParser;
import no.lorlalor.xml.XMLUtils;
import no.lorlalor.xml.objects.XMLPoint;
import no.lorlalor.xml.objects.XMLString;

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
	private String created_by;
	private String created;
	private int times_saved					= 0;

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
		fMaker = new CustomFormulaMaker();
		properties = new Settings();

		// Get date and user; -1 marks a new document that has not yet been saved
		created_by = System.getProperty("user.name");
		created = VersionInfo.getTodayString();
		times_saved = -1;
		updateDocumentSettings();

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
			case 1003 : doSaveOrSaveAs(e); break;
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
	private static ObjectInputStream openDocumentStream(File file) throws IOException {
		ObjectInputStream in = new ObjectInputStream(new FileInputStream(file));
		// Default-package classes are named by their bare names
		in.setObjectInputFilter(ObjectInputFilter.Config.createFilter(
				"java.**;javax.**;com.zalrelio.**;no.lorlalor.**;RiskNode;FuncNode;DataNode;RiskEdge;!*"));
		return in;
	}

	@SuppressWarnings("unchecked")
	private static Hashtable<Object, Object> readDocument(File file) throws Exception {
		ObjectInputStream objIn = openDocumentStream(file);
		Object obj = objIn.readObject();
		objIn.close();
		if (obj == null)
			throw new IOException("No valid object found in file");
		if (!(obj instanceof Hashtable))
			throw new IOException("Unknown object found in file");
		Hashtable<Object, Object> fileData = (Hashtable<Object, Object>) obj;
		if (fileData.get("TOP_FOLDER") == null)
			throw new IOException("No folders or graphs in file");
		return fileData;
	}

	public void doRead() throws Exception {
		setModel(readDocument(itsFile));
	}

	/**
	 * Takes the model from the keys of a native file; an absent key keeps the empty object of
	 * the constructor.
	 */
	private void setModel(Hashtable<Object, Object> fileData) throws IOException {
		topFolder = (FolderModel) fileData.get("TOP_FOLDER");
		versionInfo = (VersionInfo) fileData.get("APP_INFO");
		paramSet = (ParameterSet) fileData.getOrDefault("PARAM_SET", paramSet);
		pugManager = (ParamUGManager) fileData.getOrDefault("PUG_MANAGER", pugManager);
		fMaker = (FormulaMaker) fileData.getOrDefault("CUST_FMAKER", fMaker);
		fParser.addFormulaMaker(fMaker);
		caseGroup = (CaseGroup) fileData.getOrDefault("CASE_GROUP", caseGroup);
		variableSet = (VariableSet) fileData.getOrDefault("VARIABLE_SET", variableSet);
		corrMatrixSet = (CorrMatrixSet) fileData.getOrDefault("CORR_MATRIX_SET", corrMatrixSet);
		uncertaintyFactorSet = (UncertaintyFactorSet) fileData.getOrDefault("UNCERTAINTY_FACTOR_SET", uncertaintyFactorSet);
		if (fileData.get("WORKBOOK_PATH") != null)
			workbookFile = new WorkbookFile((String) fileData.get("WORKBOOK_PATH"));

		properties = (Settings) fileData.getOrDefault("PROPERTIES", properties);
		created_by = properties.getProperty("created_by", System.getProperty("user.name"));
		created = properties.getProperty("created", VersionInfo.getTodayString());
		times_saved = properties.getProperty("times_saved", 0);

		topGraph = topFolder.getChildGraph();
		currentGraph = topGraph;
		graphCanvas = new JGraphCanvas(topGraph, edgeRenderer, iconRenderer);
		scrollPane = new JScrollPane(graphCanvas);
		checkObjectLimit(0);
	}

	/**
	 * Unregistered users open no model of more than ZalrelioApp.MAX_UNREG_OBJECT_COUNT objects
	 * (nodes, folders and edges), counting extra objects about to be added.
	 */
	private void checkObjectLimit(int extraCount) throws IOException {
		GraphInfo info = new GraphInfo(topGraph);
		int count = info.getNodeCount() + info.getFolderCount() + info.getEdgeCount() + extraCount;
		if (count > ZalrelioApp.MAX_UNREG_OBJECT_COUNT && !ZalrelioApp.appIsSizeUnlimited())
			throw new IOException("The model has " + count + " objects. Without a user code, models of at most "
					+ ZalrelioApp.MAX_UNREG_OBJECT_COUNT + " objects can be opened.");
	}

	//-----------------------------

	public void doXMLImport(File f) throws Exception {
		FileReader fr = new FileReader(f);
		XMLParser parser = new XMLParser();
		parser.addElement("document",              XMLZalrelioDoc.class);
		parser.addElement("node",                  XMLZalrelioNode.class);
		parser.addElement("folder",                XMLZalrelioFolder.class);
		parser.addElement("edge",                  XMLZalrelioEdge.class);
		parser.addElement("graph",                 XMLZalrelioGraph.class);
		parser.addElement("point",                 XMLPoint.class);
		parser.addElement("settings",              XMLSettings.class);
		parser.addElement("setting",               XMLSetting.class);
		parser.addElement("numbers",               XMLNumbers.class);
		parser.addElement("formula",               XMLFormula.class);
		parser.addElement("caselist",              XMLCaseGroup.class);
		parser.addElement("case",                  XMLCaseDef.class);
		parser.addElement("parameterlist",         XMLParamList.class);
		parser.addElement("parameter",             XMLParameter.class);
		parser.addElement("variablelist",          XMLVariableList.class);
		parser.addElement("variable",              XMLVariable.class);
		parser.addElement("grouplist",             XMLGroupList.class);
		parser.addElement("uncertgroup",           XMLUncertGroup.class);
		parser.addElement("formulalist",           XMLFormulaList.class);
		parser.addElement("corrmatrixlist",        XMLCorrMatrixList.class);
		parser.addElement("corrmatrix",            XMLCorrMatrix.class);
		parser.addElement("matrix",                XMLMatrix.class);
		parser.addElement("uncertaintyfactorlist", XMLUncertaintyFactorList.class);
		parser.addElement("uncertaintyfactor",     XMLUncertaintyFactor.class);
		parser.setAutoGenerateElement(XMLString.class);
		XMLElement root = parser.process(fr);
		fr.close();

		if (!(root instanceof XMLZalrelioDoc))
			throw new IOException("Unknown object found in file");
		XMLZalrelioDoc doc = (XMLZalrelioDoc) root;
		doc.createAll();
		// The doc's parts under the keys of a native file; null parts are left out
		Object[] parts = { "TOP_FOLDER", doc.getTopFolder(), "CASE_GROUP", doc.getCaseGroup(),
				"PARAM_SET", doc.getParameterSet(), "VARIABLE_SET", doc.getVariableSet(),
				"PUG_MANAGER", doc.getParamUGManager(), "CUST_FMAKER", doc.getFormulaMaker(),
				"CORR_MATRIX_SET", doc.getCorrMatrixSet(), "UNCERTAINTY_FACTOR_SET", doc.getUncertaintyFactorSet(),
				"WORKBOOK_PATH", doc.getWorkbookPath(), "PROPERTIES", doc.getSettings() };
		Hashtable<Object, Object> fileData = new Hashtable<Object, Object>();
		for (int i = 0; i < parts.length; i += 2)
			if (parts[i + 1] != null)
				fileData.put(parts[i], parts[i + 1]);
		doc.dispose();
		if (fileData.get("TOP_FOLDER") == null)
			throw new IOException("No folders or graphs in file");
		setModel(fileData);
	}

	//-----------------------------

	public void doXMMImport(File f) throws Exception {
		XDataFileUtil u = new XDataFileUtil(f);
		u.readXMMFile();
		if (u.getXDataNodes() == null || u.getXDataNodes().isEmpty())
			throw new IOException("No data nodes in file");
		Vector<DataNode> nodes = new Vector<DataNode>();
		for (XDataNode xDataNode : u.getXDataNodes())
			nodes.addElement(new DataNode(xDataNode));
		properties.setProperty("resultInfo", u.getResultInfo());
		insertIconOwners(nodes);
		checkObjectLimit(0);
	}

	public void doTXTImport(File f) throws Exception {
		FileReader fr = new FileReader(f);
		Vector<DataNode> nodes = new TXTDataNodeParser().process(fr);
		fr.close();
		if (nodes == null)
			throw new IOException("No data nodes in file");
		insertIconOwners(nodes);
		checkObjectLimit(0);
	}

	//-----------------------------

	/**
	 * Places the top folder of a native file in the current graph, and brings in its user
	 * functions, parameters, variables, cases, correlation matrices and uncertainty factors whose
	 * key or ID this model does not use. One edit undoes it all.
	 */
	public void doMerge(File mergeFile) throws Exception {
		Hashtable<Object, Object> fileData = readDocument(mergeFile);
		FolderModel mergeFolder = (FolderModel) fileData.get("TOP_FOLDER");
		GraphInfo info = new GraphInfo(mergeFolder.getChildGraph());
		checkObjectLimit(1 + info.getNodeCount() + info.getFolderCount() + info.getEdgeCount());

		Vector<Object> entries = new Vector<Object>();
		StringBuilder clashes = new StringBuilder();
		FormulaMaker mergeFMaker = (FormulaMaker) fileData.get("CUST_FMAKER");
		for (Enumeration<String> keys = mergeFMaker == null ? null : mergeFMaker.formulaKeys(); keys != null && keys.hasMoreElements();) {
			String key = keys.nextElement();
			Formula formula = mergeFMaker.getFormula(key);
			if (fMaker.getFormula(key) == null)
				entries.addElement(new Object[] { key, formula });
			else if (!fMaker.getFormula(key).toString().equals(formula.toString()))
				clashes.append("User function " + key + "\n");
		}
		if (fileData.get("PARAM_SET") != null)
			mergeEntries(((ParameterSet) fileData.get("PARAM_SET")).getParameterList(), paramSet.getParameterList(),
					(Parameter p) -> p.getID(), (Parameter p) -> p.getName(), "Parameter", entries, clashes);
		if (fileData.get("VARIABLE_SET") != null)
			mergeEntries(((VariableSet) fileData.get("VARIABLE_SET")).getVariableList(), variableSet.getVariableList(),
					(Variable v) -> v.getID(), (Variable v) -> v.getName(), "Variable", entries, clashes);
		if (fileData.get("CASE_GROUP") != null)
			mergeEntries(((CaseGroup) fileData.get("CASE_GROUP")).getCaseList(), caseGroup.getCaseList(),
					(CaseDef c) -> c.getID(), (CaseDef c) -> c.getName(), "Case", entries, clashes);
		if (fileData.get("CORR_MATRIX_SET") != null)
			mergeEntries(((CorrMatrixSet) fileData.get("CORR_MATRIX_SET")).getCorrMatrixList(), corrMatrixSet.getCorrMatrixList(),
					(CorrMatrix m) -> m.getID(), (CorrMatrix m) -> m.getName(), "Correlation matrix", entries, clashes);
		if (fileData.get("UNCERTAINTY_FACTOR_SET") != null)
			mergeEntries(((UncertaintyFactorSet) fileData.get("UNCERTAINTY_FACTOR_SET")).getUncertaintyFactorList(),
					uncertaintyFactorSet.getUncertaintyFactorList(), (UncertaintyFactor u) -> u.getID(),
					(UncertaintyFactor u) -> u.getName(), "Uncertainty factor", entries, clashes);

		Point p = getFreeVisibleIconPos();
		mergeFolder.setGraph(currentGraph);
		mergeFolder.setName(FileSelector.getNameWithoutExtension(mergeFile));
		mergeFolder.setPos(p);
		for (Object entry : entries)
			setMergedEntry(entry, true);

		CompoundEdit edit = new CompoundEdit();
		edit.addEdit(new CreateObjectEdit(new SubGraph(mergeFolder)));
		edit.addEdit(new MergeEntriesEdit(entries));
		edit.end();
		postEdit(edit);
		markAsDirty();
		if (clashes.length() > 0)
			JOptionPane.showMessageDialog(null, "These entries of " + mergeFile.getName()
					+ " have the ID or key of another entry of this model, and were not merged:\n" + clashes,
					"Merge", JOptionPane.WARNING_MESSAGE, null);
	}

	//-----------------------------

	/**
	 * Pops up a "choose export file" dialog, and does the export to XML.
	 */
	public void doXMLExportAs() {
		File xmlFile = null;
		try {
			xmlFile = JXApplication.CHOOSE_OUTPUT_FILE(JXApplication.XML_ID);
			if (xmlFile == null) return;
		} catch (Exception ex) {
			setCursor(Cursor.getDefaultCursor());
			JXApplication.lprintStackTrace(ex);
			JOptionPane.showMessageDialog(null, JXApplication.getMessage(ex), "Error", JOptionPane.ERROR_MESSAGE, null);
			return;
		}
		doXMLExport(xmlFile);
	}

	/**
	 * Do an XML export to a <code>File</code>
	 * @param xmlFile the file to use for writing
	 */
	public void doXMLExport(File xmlFile) {
		try {
			setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
			topFolder.indexIconOwners("");
			PrintWriter w = new PrintWriter(new FileOutputStream(xmlFile));
			XMLUtils.printXMLDeclaration(w, "UTF-8");
			XMLUtils.printXMLComment(w, "XML encoding by " + JXApplication.GET_APP_NAME() + " "
					+ JXApplication.getAppShortVersionString() + " build " + JXApplication.getAppBuildString());
			XMLZalrelioDoc.xmlPrint(w, caseGroup, paramSet, variableSet, pugManager, fMaker, corrMatrixSet,
					uncertaintyFactorSet, workbookFile == null ? null : workbookFile.getPath(), properties, topFolder);
			w.close();
			setCursor(Cursor.getDefaultCursor());
		} catch (IOException ex) {
			setCursor(Cursor.getDefaultCursor());
			JXApplication.lprintStackTrace(ex);
			JOptionPane.showMessageDialog(null, JXApplication.getMessage(ex), "I/O error!", JOptionPane.ERROR_MESSAGE, null);
		}
	}

	//-----------------------------

	/**
	 * Writes a Word XML report of the model: its folders and nodes, user functions and parameters.
	 */
	public void doWordXMLExportAs() {
		GraphInfo info = getGraphInfo();
		WordXMLDocument wDoc = new WordXMLDocument(created_by, "");
		wDoc.beginBody();
		wDoc.beginSection();
		wDoc.addHeading1(getZalrelioFrameName());
		wDoc.addBody1("Created: " + created);
		wDoc.addBody1("Last saved: " + properties.getProperty("last_saved", "never"));
		wDoc.addBody1("Nodes: " + info.getNodeCountString());
		wDoc.addBody1("Folders: " + info.getFolderCountString());
		wDoc.addBody1("Edges: " + info.getEdgeCountString());
		addWordFolder(wDoc, topGraph);
		wDoc.addHeading2("User functions");
		for (Enumeration<String> keys = fMaker.formulaKeys(); keys.hasMoreElements();) {
			String key = keys.nextElement();
			wDoc.addBody2(key + " = " + fMaker.getFormula(key));
		}
		wDoc.addHeading2("Parameters");
		for (int i = 0; i < paramSet.getParameterCount(); i++)
			wDoc.addBody2(paramSet.getParamNameAt(i) + " = " + paramSet.getParamDefaultValStrAt(i));
		wDoc.endSection();
		wDoc.endBody();

		try {
			File xmlFile = JXApplication.CHOOSE_OUTPUT_FILE(JXApplication.XML_ID);
			if (xmlFile == null) return;
			setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
			PrintWriter w = new PrintWriter(new FileOutputStream(xmlFile));
			XMLUtils.printXMLDeclaration(w, "UTF-8");
			XMLUtils.printMSODeclaration(w, "Word.Document");
			XMLUtils.printXMLComment(w, "XML encoding by " + JXApplication.GET_APP_NAME() + " "
					+ JXApplication.getAppShortVersionString());
			wDoc.print(w);
			w.close();
			setCursor(Cursor.getDefaultCursor());
		} catch (IOException ex) {
			JXApplication.lprintStackTrace(ex);
			setCursor(Cursor.getDefaultCursor());
			JOptionPane.showMessageDialog(null, JXApplication.getMessage(ex), "Error", JOptionPane.ERROR_MESSAGE, null);
		}
	}

	// Heading for the folder of the graph, its nodes, then its folders, depth first
	private void addWordFolder(WordXMLDocument wDoc, GraphModel graph) {
		wDoc.addHeading2(graph.getPathName());
		for (Object obj : graph.getNodeList()) {
			if (!(obj instanceof RiskNode) || !((RiskNode) obj).isEgo())
				continue;
			RiskNode node = (RiskNode) obj;
			wDoc.addHeading3(node.getName());
			String[] lines = { "Formula: ", node.getFormulaString(), "Unit: ", node.getUnitString(), "Info: ", node.getInfoString() };
			for (int i = 0; i < lines.length; i += 2)
				if (lines[i + 1] != null && lines[i + 1].length() > 0)
					wDoc.addBody2(lines[i] + lines[i + 1]);
		}
		for (Object folder : graph.getFolderList())
			if (((FolderModel) folder).isEgo())
				addWordFolder(wDoc, ((FolderModel) folder).getChildGraph());
	}

	/**
	 * Lists as entries to merge those of theirs whose ID none of ours has. An ID that one of
	 * ours has under another name is listed as a clash.
	 */
	private static <T> void mergeEntries(Vector<T> theirs, Vector<T> ours, ToIntFunction<T> id,
			Function<T, String> name, String kind, Vector<Object> entries, StringBuilder clashes) {
		for (T entry : theirs) {
			T own = null;
			for (T o : ours)
				if (id.applyAsInt(o) == id.applyAsInt(entry))
					own = o;
			if (own == null)
				entries.addElement(entry);
			else if (!Objects.equals(name.apply(own), name.apply(entry)))
				clashes.append(kind + " " + name.apply(entry) + " (ID " + id.applyAsInt(entry) + ")\n");
		}
	}

	// Adds or removes a merged entry; a user function is kept as { key, formula }
	private void setMergedEntry(Object entry, boolean add) {
		if (entry instanceof Parameter) {
			if (add) paramSet.addParameter((Parameter) entry);
			else paramSet.removeParameter((Parameter) entry);
		} else if (entry instanceof Variable) {
			if (add) variableSet.addVariable((Variable) entry);
			else variableSet.removeVariable((Variable) entry);
		} else if (entry instanceof CaseDef) {
			if (add) caseGroup.addCase((CaseDef) entry);
			else caseGroup.removeCase((CaseDef) entry);
		} else if (entry instanceof CorrMatrix) {
			if (add) corrMatrixSet.addCorrMatrix((CorrMatrix) entry);
			else corrMatrixSet.removeCorrMatrix((CorrMatrix) entry);
		} else if (entry instanceof UncertaintyFactor) {
			if (add) uncertaintyFactorSet.addUncertaintyFactor((UncertaintyFactor) entry);
			else uncertaintyFactorSet.removeUncertaintyFactor((UncertaintyFactor) entry);
		} else {
			Object[] function = (Object[]) entry;
			if (add) fMaker.addFormula((String) function[0], (Formula) function[1]);
			else fMaker.removeFormula((String) function[0]);
		}
	}

	private class MergeEntriesEdit extends AbstractUndoableEdit {

		private Vector<Object> entries;

		public MergeEntriesEdit(Vector<Object> entries) {
			this.entries = entries;
		}

		public void undo() throws CannotUndoException {
			super.undo();
			for (Object entry : entries)
				setMergedEntry(entry, false);
		}

		public void redo() throws CannotRedoException {
			super.redo();
			for (Object entry : entries)
				setMergedEntry(entry, true);
		}

		public String getPresentationName() {
			return "merge model";
		}

	}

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

	//-----------------------------

	public void doSaveOrSaveAs(ButtonbarActionEvent e) {
		//Was shift pressed?
		if ((e.getModifiers() & ActionEvent.SHIFT_MASK) != 0) doXMLExportAs();
		else if (itsFile == null) doSaveAs();
		else doSave();
	}

	public boolean doSaveOrSaveAs() {
		if (itsFile == null) return doSaveAs();
		else return doSave();
	}

	/**
	 * Saves the model to the associated file as a Hashtable of its parts.
	 *
	 * @return  TRUE if successful
	 */
	public boolean doSave() {
		updateDocumentSettings(); //Do before creating Hashtable
		Hashtable<String, Object> fileData = new Hashtable<String, Object>();
		fileData.put("TOP_FOLDER", topFolder);
		fileData.put("APP_INFO", JXApplication.GET_VERSION_INFO());
		fileData.put("PARAM_SET", paramSet);
		fileData.put("PUG_MANAGER", pugManager);
		fileData.put("CUST_FMAKER", fMaker);
		fileData.put("PROPERTIES", properties);
		fileData.put("CASE_GROUP", caseGroup);
		fileData.put("VARIABLE_SET", variableSet);
		fileData.put("CORR_MATRIX_SET", corrMatrixSet);
		fileData.put("UNCERTAINTY_FACTOR_SET", uncertaintyFactorSet);
		if (workbookFile != null) fileData.put("WORKBOOK_PATH", workbookFile.getPath());

		try {
			setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
			ObjectOutputStream objOut = new ObjectOutputStream(new FileOutputStream(itsFile));
			objOut.writeObject(fileData);
			objOut.close();
			setCursor(Cursor.getDefaultCursor());
		} catch (IOException ex) {
			setCursor(Cursor.getDefaultCursor());
			JXApplication.lprintStackTrace(ex);
			JOptionPane.showMessageDialog(null, JXApplication.getMessage(ex), "I/O error!", JOptionPane.ERROR_MESSAGE, null);
			return false;
		}
		updateVersionInfo();
		markAsClean();
		return true;
	}

	/**
	 * Saves the model to a new file chosen with a fileSaveDialog; returns false if none is chosen.
	 */
	public boolean doSaveAs() {
		File docFile = null;
		try {
			docFile = JXApplication.CHOOSE_OUTPUT_FILE(JXApplication.DOC_ID);
			if (docFile == null) return false;
		} catch (Exception ex) {
			JXApplication.lprintStackTrace(ex);
			JOptionPane.showMessageDialog(null, JXApplication.getMessage(ex), "Error", JOptionPane.ERROR_MESSAGE, null);
			return false;
		}

		itsFile = docFile;
		itsName = itsFile.getName();
		menuWindowItem.setText(itsName);
		updateTitle();
		return doSave();
	}

	public void updateDocumentSettings() {
		times_saved++;
		String last_saved = (times_saved == 0) ? "never" : VersionInfo.getTodayString();
		String appName = JXApplication.GET_APP_NAME();
		properties.setProperty("created_by", created_by);
		properties.setProperty("created", created);
		properties.setProperty("times_saved", times_saved);
		properties.setProperty("last_saved", last_saved);
		properties.setProperty("saved_by", System.getProperty("user.name"));
		properties.setProperty(appName + "_version", JXApplication.getAppLongVersionString());
		properties.setProperty(appName + "_build", JXApplication.getAppBuildString());
	}

	/* Scroll values */
	public int getHScrollValue() {
		return scrollPane.getHorizontalScrollBar().getValue();
	}

	public int getVScrollValue() {
		return scrollPane.getVerticalScrollBar().getValue();
	}

	//---------------Command methods------

	public boolean canCommand(int commandID) { return false; }

	public boolean doCommand(int commandID) { return false; }

	public boolean doCommand(Object data, int commandID) { return false; }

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
