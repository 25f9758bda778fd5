/*
 * Main document window of the risk model editor. It holds one model: a folder tree of graphs
 * containing RiskNodes, folders and RiskEdges, plus parameters, cases, variables, user functions,
 * correlation matrices, uncertainty factors and an optional linked workbook. It turns toolbar,
 * menu, canvas and dialog events into changes to that model. Each change is made directly and then
 * recorded as a small AbstractUndoableEdit through postEdit, which needs initUndo to have run, and
 * is usually followed by markAsDirty. Files are a serialized Hashtable keyed by part name, and the
 * XML import, merge and save all use the same keys. Simulations run on worker threads coordinated
 * by the isSimulating and proceed flags; the remaining code builds plots, statistics frames and
 * data transforms from the selected data nodes.
 */
import com.zalrelio.dialogs.JPropertiesEditor;
import com.zalrelio.dialogs.PropertiesChangeEvent;
import com.zalrelio.dialogs.PropertiesChangeListener;
import com.zalrelio.encoders.GifEncoder;
import com.zalrelio.objects.SimDataDoc;
import com.zalrelio.objects.html.HTMLSimDataDoc;
import com.zalrelio.objects.txt.TXTSimDataDoc;
import com.zalrelio.objects.xls.XLSSimDataDoc;
import com.zalrelio.riskframes.SimDataDocDLOG;
import com.zalrelio.statutils.ClusterDLOG;
import com.zalrelio.statutils.JClusterFrame;
import com.zalrelio.statutils.JColorScatter;
import com.zalrelio.statutils.JConvergenceFract;
import com.zalrelio.statutils.JConvergenceInvFract;
import com.zalrelio.statutils.JConvergenceMean;
import com.zalrelio.statutils.JConvergenceMinMax;
import com.zalrelio.statutils.JConvergenceStdev;
import com.zalrelio.statutils.JCorrTableDialog;
import com.zalrelio.statutils.JCorrTableFrame;
import com.zalrelio.statutils.JCovTableFrame;
import com.zalrelio.statutils.JDensityPlot;
import com.zalrelio.statutils.JDiscriminantFrame;
import com.zalrelio.statutils.JFormPlot;
import com.zalrelio.statutils.JHBarchart;
import com.zalrelio.statutils.JHazardCurve;
import com.zalrelio.statutils.JHistogram;
import com.zalrelio.statutils.JIndexTableFrame;
import com.zalrelio.statutils.JInvSCurve;
import com.zalrelio.statutils.JLinechart;
import com.zalrelio.statutils.JLogCorrTableDialog;
import com.zalrelio.statutils.JLogCorrTableFrame;
import com.zalrelio.statutils.JLogisticRegressionFrame;
import com.zalrelio.statutils.JPLSRegressionFrame;
import com.zalrelio.statutils.JRankCorrTableDialog;
import com.zalrelio.statutils.JRankCorrTableFrame;
import com.zalrelio.statutils.JRankTableFrame;
import com.zalrelio.statutils.JRawDataTableFrame;
import com.zalrelio.statutils.JRegressionPlot;
import com.zalrelio.statutils.JSCurve;
import com.zalrelio.statutils.JScatterPlot;
import com.zalrelio.statutils.JSequenceCountFrame;
import com.zalrelio.statutils.JSortAscTableFrame;
import com.zalrelio.statutils.JSortDescTableFrame;
import com.zalrelio.statutils.JSpikeplot;
import com.zalrelio.statutils.JStatPlotFrame;
import com.zalrelio.statutils.JStatTextFrame;
import com.zalrelio.statutils.JSubSampleTestFrame;
import com.zalrelio.statutils.JSummaryTableFrame;
import com.zalrelio.statutils.JSymmetricMatrixDLOG;
import com.zalrelio.statutils.JTimeseries2d;
import com.zalrelio.statutils.JTimeseries;
import com.zalrelio.statutils.JTwoSampleTestFrame;
import com.zalrelio.statutils.JVBarchart;
import com.zalrelio.statutils.JWSCurve;
import com.zalrelio.statutils.SUtils;
import com.zalrelio.statutils.StatisticsOwner;
import com.zalrelio.statutils.Statutils;
import com.zalrelio.stochutils.FormulaInput;
import com.zalrelio.stochutils.JFormulaPlotFrame;
import com.zalrelio.stochutils.JLineplot;
import com.zalrelio.toolbox.Buttonbar;
import com.zalrelio.toolbox.ButtonbarActionEvent;
import com.zalrelio.toolbox.ButtonbarActionHandler;
import com.zalrelio.toolbox.ClipUtil;
import com.zalrelio.toolbox.DoubleDLOG;
import com.zalrelio.toolbox.FileSelector;
import com.zalrelio.toolbox.IntegerDLOG;
import com.zalrelio.toolbox.JPrintableFrame;
import com.zalrelio.toolbox.JXApplication;
import com.zalrelio.toolbox.JXFrame;
import com.zalrelio.toolbox.PrintObject;
import com.zalrelio.toolbox.PrintRunner;
import com.zalrelio.toolbox.SettingsDLOG;
import com.zalrelio.toolbox.StrDLOG;
import com.zalrelio.toolbox.Supervisor;
import com.zalrelio.wmfutils.WMF;
import com.zalrelio.wmfutils.WMFGraphics;
import de.erichseifert.vectorgraphics2d.Document;
import de.erichseifert.vectorgraphics2d.Processor;
import de.erichseifert.vectorgraphics2d.Processors;
import de.erichseifert.vectorgraphics2d.VectorGraphics2D;
import de.erichseifert.vectorgraphics2d.intermediate.CommandSequence;
import de.erichseifert.vectorgraphics2d.util.PageSize;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.datatransfer.Transferable;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.image.BufferedImage;
import java.awt.print.Printable;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.ObjectInputFilter;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.List;
import java.util.Objects;
import java.util.Vector;
import java.util.function.Function;
import java.util.function.ToIntFunction;
import javax.imageio.ImageIO;
import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;
import javax.swing.tree.TreeNode;
import javax.swing.undo.AbstractUndoableEdit;
import javax.swing.undo.CannotRedoException;
import javax.swing.undo.CannotUndoException;
import javax.swing.undo.CompoundEdit;
import javax.swing.undo.UndoManager;
import javax.swing.undo.UndoableEdit;
import javax.swing.undo.UndoableEditSupport;
import no.lorlalor.collections.ChainList;
import no.lorlalor.collections.ChainObject;
import no.lorlalor.collections.Settings;
import no.lorlalor.collections.xml.XMLNumbers;
import no.lorlalor.collections.xml.XMLSetting;
import no.lorlalor.collections.xml.XMLSettings;
import no.lorlalor.graphs.Deleteable;
import no.lorlalor.graphs.EdgeGroup;
import no.lorlalor.graphs.EdgeModel;
import no.lorlalor.graphs.FolderModel;
import no.lorlalor.graphs.Graph;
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
import no.lorlalor.matrix.MUtils;
import no.lorlalor.matrix.SymmetricMatrix;
import no.lorlalor.matrix.xml.XMLMatrix;
import no.lorlalor.mso.WordXMLDocument;
import no.lorlalor.pdfutils.JPDFJob;
import no.lorlalor.pdfutils.PDFGraphics;
import no.lorlalor.stochutils.CONST;
import no.lorlalor.stochutils.ConstantMaker;
import no.lorlalor.stochutils.CustomFormulaMaker;
import no.lorlalor.stochutils.DefaultFormulaMaker;
import no.lorlalor.stochutils.Formula;
import no.lorlalor.stochutils.FormulaMaker;
import no.lorlalor.stochutils.FormulaParser;
import no.lorlalor.stochutils.RGen;
import no.lorlalor.stochutils.SimulationCounter;
import no.lorlalor.stochutils.StochasticObject;
import no.lorlalor.stochutils.control.Variable;
import no.lorlalor.stochutils.control.VariableSet;
import no.lorlalor.stochutils.correlation.CorrMatrix;
import no.lorlalor.stochutils.correlation.CorrMatrixSet;
import no.lorlalor.stochutils.correlation.UncertaintyFactor;
import no.lorlalor.stochutils.correlation.UncertaintyFactorSet;
import no.lorlalor.stochutils.distrib.RandFormula;
import no.lorlalor.stochutils.exceptions.MissingValueException;
import no.lorlalor.stochutils.params.ParamSetOptionEvent;
import no.lorlalor.stochutils.params.ParamUGManager;
import no.lorlalor.stochutils.params.Parameter;
import no.lorlalor.stochutils.params.ParameterEvent;
import no.lorlalor.stochutils.params.ParameterException;
import no.lorlalor.stochutils.params.ParameterSet;
import no.lorlalor.stochutils.params.ParameterSetEvent;
import no.lorlalor.stochutils.params.ParameterSetListener;
import no.lorlalor.stochutils.scenario.ScenarioFormula;
import no.lorlalor.stochutils.scenario.casedef.CaseDef;
import no.lorlalor.stochutils.scenario.casedef.CaseGroup;
import no.lorlalor.stochutils.xls.WorkbookFormula;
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
import no.lorlalor.xlib.XDataTransformation;
import no.lorlalor.xls.WorkbookFile;
import no.lorlalor.xml.XMLElement;
import no.lorlalor.xml.XMLParser;
import no.lorlalor.xml.XMLUtils;
import no.lorlalor.xml.objects.XMLPoint;
import no.lorlalor.xml.objects.XMLString;
import org.apache.commons.math3.distribution.NormalDistribution;
import org.apache.commons.math3.linear.Array2DRowRealMatrix;
import org.apache.commons.math3.linear.CholeskyDecomposition;
import org.apache.commons.math3.linear.MatrixUtils;
import org.apache.commons.math3.linear.RealMatrix;
import org.apache.commons.math3.stat.correlation.PearsonsCorrelation;
import org.apache.commons.math3.stat.ranking.NaturalRanking;
import org.apache.commons.math3.stat.ranking.TiesStrategy;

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
	/**
	 * Reads the saved default simulation count, using 1000 when the key is absent. Only frames
	 * built after this call see it, because numSims copies DEFAULT_NUM_SIMS in its field
	 * initializer when each frame is constructed.
	 */
	public static void initialize(Settings s)
	{
		DEFAULT_NUM_SIMS	= s.getProperty("ZalrelioFrame.numSims", 1000);
	}
	/**
	 * Writes back the current default. updateNumSims copies every accepted count into
	 * DEFAULT_NUM_SIMS, so the next session starts with the count last typed in any model window.
	 */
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
	/**
	 * getDataFromSupervisor returns topGraph for this code and fParser for FORMULA_PARSER. Any
	 * other code returns null, so callers must check before casting.
	 */
	public static final int TOP_GRAPH						= 4;

	// Formula parser and the model's user functions
	private FormulaParser fParser;
	/**
	 * Holds the model's user functions. The same object is registered with fParser, so functions
	 * added or removed through the function commands are seen by the parser without registering it
	 * again. setModel may replace it with the file's maker and registers that one too.
	 */
	private FormulaMaker fMaker;

	/**
	 * Null until the document is saved under a name or opened from a file. doSaveOrSaveAs tests it
	 * to choose between Save and Save As.
	 */
	private File itsFile;
	/**
	 * Base of the window title. doSaveAs replaces it with the chosen file's name, and updateTitle
	 * appends the current graph's path below the top level.
	 */
	private String itsName;
	/**
	 * Set by markAsDirty after each recorded change and by doUndo and doRedo. Only a successful
	 * doSave clears it, and allowClose asks about saving while it is set.
	 */
	private boolean dirtyFlag;	// tells whether file has been modified since last save

	// Undo support
	private UndoManager undoManager;
	/**
	 * Sends each posted edit to its listeners, the undoManager first. createMatrixModel wraps
	 * several posts in beginUpdate and endUpdate so that one undo step removes all of them.
	 */
	private UndoableEditSupport undoSupport;

	private FolderModel topFolder;	// top folder
	private GraphModel topGraph;		// top graph
	/**
	 * Changed by setGraph, which also points the canvas at it and retitles the window, and reset
	 * to topGraph by setModel. Most edits and placements act on this graph, not on the top one.
	 */
	private GraphModel currentGraph;	// current graph being created/edited/viewed

	/**
	 * Draws currentGraph and raises the click, drop, move and text events wired in initComponents.
	 * setModel replaces it and the scroll pane with new objects built on the loaded graph.
	 */
	private JGraphCanvas graphCanvas;	// window for graph
	private JScrollPane scrollPane;		// pane to scroll graph

	// Layout panels
	private JPanel statusPanel					= new JPanel();
	private JPanel westSubPanel					= new JPanel();
	private JPanel eastSubPanel					= new JPanel();

	// Status bar control
	private JLabel labelSimulations				= new JLabel();
	/**
	 * Simulation count entry. TextFocusListener applies it through updateNumSims when the field
	 * loses focus, and doRun applies it again before each run so a value still being typed counts.
	 */
	private JTextField textFieldSimulations		= new JTextField();
	private JLabel labelParams					= new JLabel();
	/**
	 * Shows paramSet.getNumParamValStr(). The parameter listener set up in initComponents
	 * refreshes it on every kind of parameter set change.
	 */
	private JLabel labelParamVals				= new JLabel();
	private JLabel labelCount					= new JLabel();
	/**
	 * Status text of the runs. setSimStatus writes Ready or Stand by!, and the simulation threads
	 * write Initializing..., iteration counts and Saving... from their own threads.
	 */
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
	/**
	 * canCommand enables the unlink, show-workbook and create-from-cell commands only while this
	 * is set. doSave writes its path, not the workbook itself.
	 */
	private WorkbookFile workbookFile;				// linked workbook, null if none

	// Properties
	private Settings properties;			// Properties for the document
	/**
	 * Version read from a file's APP_INFO. It is null for a new model, and getVersionInfo then
	 * falls back to the running application's version. updateVersionInfo replaces it after each
	 * save.
	 */
	private VersionInfo versionInfo			= null;
	/**
	 * Author and creation date of the document. updateDocumentSettings copies them into
	 * properties, and setModel reads them back from a loaded file's properties.
	 */
	private String created_by;
	private String created;
	/**
	 * Save counter. The constructor sets -1, and its own call to updateDocumentSettings raises it
	 * to 0, which is written as last_saved never. Each doSave adds one, so the first save records
	 * 1.
	 */
	private int times_saved					= 0;

	// Renderers
	private EdgeRenderer edgeRenderer;
	/**
	 * Besides drawing icons, it supplies the shape and colour menu texts and icons used in
	 * addShapeAndColorMenus.
	 */
	private IconRenderer iconRenderer;


	//
	// Constructors
	//

	public ZalrelioFrame(String title, EdgeRenderer edgeRenderer, IconRenderer iconRenderer)
	{
		// Delegates with no file, so itsFile stays null until Save As chooses one.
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
		// Starts clean, so a new window that is closed untouched closes without the save question
		// in allowClose.
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);

		// Create top folder
		topFolder = new GraphFolder("",0,"FolderIcon",new Point(),new JGraph());
		// The root graph is the child graph of an unnamed top folder at the origin. The window
		// opens on it, which is why currentGraph starts equal to topGraph.
		topGraph = topFolder.getChildGraph();
		currentGraph = topGraph;

		// Create graph canvas on top graph, in a scroll pane
		graphCanvas = new JGraphCanvas(topGraph,edgeRenderer,iconRenderer);
		// The canvas scrolls inside this pane. initComponents later gives the canvas
		// GraphPosFinder's full pixel size and sets the scroll step to one grid cell.
		scrollPane = new JScrollPane(graphCanvas);

		// Empty model data
		paramSet = new ParameterSet();
		// Empty model parts. setModel replaces only those whose key a loaded file holds, so a file
		// lacking a part keeps these empty objects.
		pugManager = new ParamUGManager();
		variableSet = new VariableSet();
		caseGroup = new CaseGroup();
		corrMatrixSet = new CorrMatrixSet();
		uncertaintyFactorSet = new UncertaintyFactorSet();
		fMaker = new CustomFormulaMaker();
		properties = new Settings();

		// Get date and user; -1 marks a new document that has not yet been saved
		created_by = System.getProperty("user.name");
		// Creation stamp of this new model. It reaches the document properties through
		// updateDocumentSettings below and survives later saves, which rewrite it unchanged.
		created = VersionInfo.getTodayString();
		times_saved = -1;
		// Raises times_saved from -1 to 0 and fills properties, so About model and the Word report
		// show last_saved as never until the first save.
		updateDocumentSettings();

		// Formula parser: constants, the shared default formulas, then the model's user functions
		fParser = new FormulaParser();
		fParser.addFormulaMaker(ConstantMaker.getFormulaMaker());
		fParser.addFormulaMaker(DefaultFormulaMaker.getFormulaMaker());
		// fMaker goes in last. Because the parser keeps this object, functions added to it later
		// are available without another call; setModel adds a loaded maker in the same way.
		fParser.addFormulaMaker(fMaker);
	}


	//
	// Undo/redo methods
	//

	public void initUndo()
	{
		// Must run before any edit is posted: undoSupport is null until this method sets it, and
		// postEdit dereferences it.
		undoManager = new UndoManager();
		// At most UNDO_LIMIT, that is 10, edits are kept; the UndoManager drops the oldest edit
		// when an eleventh arrives.
		undoManager.setLimit(UNDO_LIMIT);
		// The frame is given as the source of the UndoableEditEvents that undoSupport sends out.
		undoSupport = new UndoableEditSupport(this);
		addUndoableEditListener(undoManager);
	}

	public void addUndoableEditListener(javax.swing.event.UndoableEditListener l)
	{
		// Listeners added here receive every edit passed to postEdit, the same way the undoManager
		// does.
		undoSupport.addUndoableEditListener(l);
	}

	public void removeUndoableEditListener(javax.swing.event.UndoableEditListener l)
	{
		undoSupport.removeUndoableEditListener(l);
	}

	/**
	 * The texts come from the edits' getPresentationName values, for example "create graph
	 * object(s)" or "edit colors", with the UndoManager's Undo or Redo prefix.
	 */
	public String getUndoPresentationName(){ return undoManager.getUndoPresentationName(); }

	public String getRedoPresentationName(){ return undoManager.getRedoPresentationName(); }

	public boolean canUndo() {
		return undoManager.canUndo();
	}

	public boolean canRedo() {
		return undoManager.canRedo();
	}

	/**
	 * Undo changes the model, so the frame is marked dirty even when the undo returns it to the
	 * saved state. A failed undo shows a message and returns false.
	 */
	public boolean doUndo() {
		try {
			// Besides an empty history, CannotUndoException also comes from the edits themselves,
			// for example CreateObjectEdit finding its object already deleted, and is reported
			// here as Nothing to undo.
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

	/**
	 * Mirror of doUndo: a successful redo marks the model dirty, and a failed one shows a message
	 * and returns false.
	 */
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

	/**
	 * Records an edit that the caller has already applied or is about to apply. The edits only
	 * replay stored old or new state on undo and redo, so the caller must make the change itself.
	 */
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
		// A null name gives Untitled, which is the case for a frame built with a null title.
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
		// At the top level the title is the bare name. Below it, itsName is followed directly by
		// currentGraph.getPathName(), with nothing inserted between them.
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

	/**
	 * Called after each successful save, so the model's stored version becomes that of the
	 * application that last wrote it.
	 */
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
		// A new GraphInfo on the top graph on each call, so its counts cover the whole folder tree
		// as it stands now.
		return new GraphInfo(topGraph);
	}

	// Builds the popup menus for the graph canvas, icons, ego icons, alias
	// icons and edges, and wires each menu item to its handler.
	public void initMenus(JMenu menuWindow) {
		// The superclass builds the window menu first. The pop-up menus built here are shown by
		// the canvas click handler through displayGraphCanvasMenu, displayIconMenu and
		// displayEdgeMenu.
		super.initMenus(menuWindow);

		// Graph Canvas Menu
		graphCanvasMenu = new JPopupMenu("graphCanvasMenu");
			// Canvas menu for folder navigation. displayGraphCanvasMenu disables every item except
			// Go to other while the top graph is shown.
			graphCanvasMenuGoUp = new JMenuItem("Go up");
			graphCanvasMenu.add(graphCanvasMenuGoUp);
			graphCanvasMenuGoTop = new JMenuItem("Go to top");
			graphCanvasMenu.add(graphCanvasMenuGoTop);
			graphCanvasMenuGoOther = new JMenuItem("Go to other...");
			graphCanvasMenu.add(graphCanvasMenuGoOther);
			graphCanvasMenu.addSeparator();
			graphCanvasMenuNextFolder = new JMenuItem("Next folder");
			graphCanvasMenu.add(graphCanvasMenuNextFolder);
			graphCanvasMenuPrevFolder = new JMenuItem("Previous folder");
			graphCanvasMenu.add(graphCanvasMenuPrevFolder);

			graphCanvasMenuGoUp.addActionListener(new ActionListener(){
				public void actionPerformed(ActionEvent e) {
					graphCanvasMenuGoUpActionPerformed(e);
				}});

			graphCanvasMenuGoTop.addActionListener(new ActionListener(){
				public void actionPerformed(ActionEvent e) {
					graphCanvasMenuGoTopActionPerformed(e);
				}});

			graphCanvasMenuGoOther.addActionListener(new ActionListener(){
				public void actionPerformed(ActionEvent e) {
					graphCanvasMenuGoOtherActionPerformed(e);
				}});

			graphCanvasMenuNextFolder.addActionListener(new ActionListener(){
				public void actionPerformed(ActionEvent e) {
					graphCanvasMenuNextFolderActionPerformed(e);
				}});

			graphCanvasMenuPrevFolder.addActionListener(new ActionListener(){
				public void actionPerformed(ActionEvent e) {
					graphCanvasMenuPrevFolderActionPerformed(e);
				}});

		// Icon Menu
		iconMenu = new JPopupMenu("iconMenu");
			// Group menu, used when several icons are clicked together. It has no alias, info or
			// properties items.
			iconMenuMoveUp = new JMenuItem("Move up");
			iconMenu.add(iconMenuMoveUp);
			iconMenuMoveTop = new JMenuItem("Move to top");
			iconMenu.add(iconMenuMoveTop);
			iconMenuMoveOther = new JMenuItem("Move to other...");
			iconMenu.add(iconMenuMoveOther);
			iconMenu.addSeparator();
			iconMenuStore = new JMenuItem("Store results");
			iconMenu.add(iconMenuStore);
			iconMenuUnstore = new JMenuItem("Don't store results");
			iconMenu.add(iconMenuUnstore);
			iconMenu.addSeparator();
			// The shape and colour submenus go last in each of the three icon menus.
			addShapeAndColorMenus(iconMenu);

			// The null info and properties items make addIconMenuListeners stop after wiring the
			// store items.
			addIconMenuListeners(iconMenuMoveUp, iconMenuMoveTop, iconMenuMoveOther, iconMenuStore, iconMenuUnstore, null, null);

		// Ego Icon Menu
		egoIconMenu = new JPopupMenu("egoIconMenu");
			// Menu for an original (ego) icon: it can jump to its first or last alias, plus the
			// shared move, store, info and properties items.
			egoIconMenuFirstAlias = new JMenuItem("First Alias");
			egoIconMenu.add(egoIconMenuFirstAlias);
			egoIconMenuLastAlias = new JMenuItem("Last Alias");
			egoIconMenu.add(egoIconMenuLastAlias);
			egoIconMenu.addSeparator();

			egoIconMenuMoveUp = new JMenuItem("Move up");
			egoIconMenu.add(egoIconMenuMoveUp);
			egoIconMenuMoveTop = new JMenuItem("Move to top");
			egoIconMenu.add(egoIconMenuMoveTop);
			egoIconMenuMoveOther = new JMenuItem("Move to other...");
			egoIconMenu.add(egoIconMenuMoveOther);
			egoIconMenu.addSeparator();
			egoIconMenuStore = new JMenuItem("Store results");
			egoIconMenu.add(egoIconMenuStore);
			egoIconMenuUnstore = new JMenuItem("Don't store results");
			egoIconMenu.add(egoIconMenuUnstore);
			egoIconMenu.addSeparator();
			egoIconMenuGetInfo = new JMenuItem("Get info...");
			egoIconMenu.add(egoIconMenuGetInfo);
			egoIconMenuProperties = new JMenuItem("Properties...");
			egoIconMenu.add(egoIconMenuProperties);
			egoIconMenu.addSeparator();
			addShapeAndColorMenus(egoIconMenu);

			egoIconMenuFirstAlias.addActionListener(new ActionListener(){
				public void actionPerformed(ActionEvent e) {
					egoIconMenuFirstAliasActionPerformed(e);
				}});

			egoIconMenuLastAlias.addActionListener(new ActionListener(){
				public void actionPerformed(ActionEvent e) {
					egoIconMenuLastAliasActionPerformed(e);
				}});

			addIconMenuListeners(egoIconMenuMoveUp, egoIconMenuMoveTop, egoIconMenuMoveOther, egoIconMenuStore, egoIconMenuUnstore, egoIconMenuGetInfo, egoIconMenuProperties);

		// Alias Icon Menu
		aliasIconMenu = new JPopupMenu("aliasIconMenu");
			// Menu for an alias icon: it can jump to the original or step through the original's
			// other aliases.
			aliasIconMenuOriginal = new JMenuItem("Show Original");
			aliasIconMenu.add(aliasIconMenuOriginal);
			aliasIconMenuNextAlias = new JMenuItem("Next Alias");
			aliasIconMenu.add(aliasIconMenuNextAlias);
			aliasIconMenuPrevAlias = new JMenuItem("Previous Alias");
			aliasIconMenu.add(aliasIconMenuPrevAlias);
			aliasIconMenu.addSeparator();

			aliasIconMenuMoveUp = new JMenuItem("Move up");
			aliasIconMenu.add(aliasIconMenuMoveUp);
			aliasIconMenuMoveTop = new JMenuItem("Move to top");
			aliasIconMenu.add(aliasIconMenuMoveTop);
			aliasIconMenuMoveOther = new JMenuItem("Move to other...");
			aliasIconMenu.add(aliasIconMenuMoveOther);
			aliasIconMenu.addSeparator();
			aliasIconMenuStore = new JMenuItem("Store results");
			aliasIconMenu.add(aliasIconMenuStore);
			aliasIconMenuUnstore = new JMenuItem("Don't store results");
			aliasIconMenu.add(aliasIconMenuUnstore);
			aliasIconMenu.addSeparator();
			aliasIconMenuGetInfo = new JMenuItem("Get info...");
			aliasIconMenu.add(aliasIconMenuGetInfo);
			aliasIconMenuProperties = new JMenuItem("Properties...");
			aliasIconMenu.add(aliasIconMenuProperties);
			aliasIconMenu.addSeparator();
			addShapeAndColorMenus(aliasIconMenu);

			aliasIconMenuOriginal.addActionListener(new ActionListener(){
				public void actionPerformed(ActionEvent e) {
					aliasIconMenuOriginalActionPerformed(e);
				}});

			aliasIconMenuNextAlias.addActionListener(new ActionListener(){
				public void actionPerformed(ActionEvent e) {
					aliasIconMenuNextAliasActionPerformed(e);
				}});

			aliasIconMenuPrevAlias.addActionListener(new ActionListener(){
				public void actionPerformed(ActionEvent e) {
					aliasIconMenuPrevAliasActionPerformed(e);
				}});

			addIconMenuListeners(aliasIconMenuMoveUp, aliasIconMenuMoveTop, aliasIconMenuMoveOther, aliasIconMenuStore, aliasIconMenuUnstore, aliasIconMenuGetInfo, aliasIconMenuProperties);

		// Edge Menu
		edgeMenu = new JPopupMenu("edgeMenu");
			// The edge menu has one item, which flips the hidden flag of every selected edge.
			edgeMenuShowHide = new JMenuItem("Show/hide edges");
			edgeMenu.add(edgeMenuShowHide);

			edgeMenuShowHide.addActionListener(new ActionListener(){
				public void actionPerformed(ActionEvent e){
					edgeMenuShowHideActionPerformed(e);
				}});
	}

	/**
	 * Lays out the canvas, scroll pane and status bar and hooks listeners onto the paramSet and
	 * graphCanvas objects held at call time. setModel creates a new canvas and scroll pane, so
	 * this call comes after doRead or an import that replaces them.
	 */
	public void initComponents()
	{
		super.initComponents();

		scrollPane.setVisible(true);
		// One click on a scroll arrow moves the view by one grid cell in that direction.
		scrollPane.getHorizontalScrollBar().setUnitIncrement(GraphPosFinder.getHGrid());
		scrollPane.getVerticalScrollBar().setUnitIncrement(GraphPosFinder.getVGrid());

		graphCanvas.setLocation(new Point(0,0));
		// The canvas takes the full fixed size of the position grid, so the scroll pane can reach
		// every icon slot.
		graphCanvas.setSize(GraphPosFinder.getPixels());
		graphCanvas.setPreferredSize(GraphPosFinder.getPixels());
		graphCanvas.setVisible(true);

		labelSimulations.setText("  # Simulations: ");
		labelSimulations.setFont(frameFont);
		labelSimulations.setHorizontalAlignment(SwingConstants.RIGHT);
		labelSimulations.setVisible(true);
		// Shows numSims, which the field initializer took from DEFAULT_NUM_SIMS when the frame was
		// built.
		textFieldSimulations.setText(""+numSims);
		textFieldSimulations.setFont(frameFont);
		textFieldSimulations.setVisible(true);
		textFieldSimulations.addFocusListener(new TextFocusListener());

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
		// Status bar layout: the simulation count on the west side; the parameter value count and
		// the run counter on the east side.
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
		// The window fills the screen minus 8 pixels of width and 104 of height; for example 1920
		// by 1080 gives 1912 by 976. It cannot be shrunk below 320 by 260.
		Dimension screenSize=Toolkit.getDefaultToolkit().getScreenSize();
		setSize(new Dimension(screenSize.width-8,screenSize.height-104));
		setPreferredSize(new Dimension(screenSize.width-8,screenSize.height-104));
		setMinimumSize(new Dimension(320,260));
		getContentPane().add(scrollPane,BorderLayout.CENTER);
		getContentPane().add(statusPanel,BorderLayout.SOUTH);

		// add parameter listener
		paramSet.addParameterSetListener(new ParameterSetListener()
		{
			// Every kind of parameter change refreshes the same label, so the count of parameter
			// values stays current however the set is edited.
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
			// Canvas events go to the four handlers of this frame, each of which applies its
			// change and posts its own undoable edit.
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
		// A running simulation is asked to stop and drop its results; otherwise all threads stop.
		if(isSimulating)
		{
			// A running simulation is told not to show its results. setSimStatus(false) clears
			// isSimulating, which ends the runner's loops, and proceed releases a single stepper
			// waiting for its next step.
			displayResults=false;
			setSimStatus(false);
			if(simThread_2!=null)
			{
				proceed=true;
			}
		}
		else
		{
			displayResults=false;
			stopAllThreads();
		}

		// An unchanged model closes without asking.
		if(isClean())
		{
			return true;
		}

		int userChoice=JOptionPane.showConfirmDialog(JXApplication.GET_APP(),
				"Save changes before closing\n"+itsName+"?");
		switch(userChoice)
		{
			case JOptionPane.YES_OPTION:
				// Yes saves, using Save As when there is no file. The window stays open if the
				// save fails or the file dialog is cancelled, because doSaveOrSaveAs then returns
				// false.
				return doSaveOrSaveAs();
			case JOptionPane.NO_OPTION:
				return true;
		}

		// Cancel, or closing the dialog, keeps the window open.
		return false;
	}

	//---------------Editing methods------

	// Canvas menu
	private JPopupMenu graphCanvasMenu;
	/**
	 * The menu items are kept as fields so the display methods can enable or disable them before
	 * each showing.
	 */
	private JMenuItem graphCanvasMenuGoUp;
	private JMenuItem graphCanvasMenuGoTop;
	private JMenuItem graphCanvasMenuGoOther;
	private JMenuItem graphCanvasMenuNextFolder;
	private JMenuItem graphCanvasMenuPrevFolder;

	// Normal icon menu
	private JPopupMenu iconMenu;
	private JMenuItem iconMenuMoveUp;
	private JMenuItem iconMenuMoveTop;
	private JMenuItem iconMenuMoveOther;
	private JMenuItem iconMenuStore;
	private JMenuItem iconMenuUnstore;

	// Ego icon menu
	private JPopupMenu egoIconMenu;
	private JMenuItem egoIconMenuFirstAlias;
	private JMenuItem egoIconMenuLastAlias;
	private JMenuItem egoIconMenuMoveUp;
	private JMenuItem egoIconMenuMoveTop;
	private JMenuItem egoIconMenuMoveOther;
	private JMenuItem egoIconMenuStore;
	private JMenuItem egoIconMenuUnstore;
	private JMenuItem egoIconMenuGetInfo;
	private JMenuItem egoIconMenuProperties;

	// Alias icon menu
	private JPopupMenu aliasIconMenu;
	private JMenuItem aliasIconMenuOriginal;
	private JMenuItem aliasIconMenuNextAlias;
	private JMenuItem aliasIconMenuPrevAlias;
	private JMenuItem aliasIconMenuMoveUp;
	private JMenuItem aliasIconMenuMoveTop;
	private JMenuItem aliasIconMenuMoveOther;
	private JMenuItem aliasIconMenuStore;
	private JMenuItem aliasIconMenuUnstore;
	private JMenuItem aliasIconMenuGetInfo;
	private JMenuItem aliasIconMenuProperties;

	// Edge menu
	private JPopupMenu edgeMenu;
	private JMenuItem edgeMenuShowHide;

	/**
	 * Dispatches toolbar button commands.
	 */
	public void handleButtonbarAction(ButtonbarActionEvent e)
	{
		// The button IDs are dispatched as the cases show: 5001 to 5006 run, step, run steps,
		// pause, stop and run-and-save; 2101 and 2102 make aliases and folders; 2201 and 2202
		// filter or transform; 3001 to 3004 move or delete; 4001 shows edge indices. Unknown IDs
		// do nothing.
		int buttonID = e.getButtonID();
		// Buttons 2001 to 2009 create a new function node and are checked first.
		if (buttonID >= 2001 && buttonID <= 2009)
		{
			doNewFuncNode(buttonID);
			return;
		}

		switch (buttonID)
		{
			case Buttonbar.SAVE_DOCUMENT : doSaveOrSaveAs(e); break;
			case Buttonbar.FIND : doCommand(ZalrelioApp.FIND_NODES_COMMAND); break;
			case Buttonbar.PRINT_DOCUMENT : doPrint(); break;
			// A plain run passes no output file, so its results open in a new document window.
			case 5001 : doRun(e, null); break;
			case 5002 : doStep(e); break;
			case 5003 : doSteps(e); break;
			case 5004 : doPause(); break;
			case 5005 : doStop(e); break;
			case 5006 : doRunSave(e); break;
			case 2102 : doNewFolder(); break;
			case 2101 : doNewAliases(); break;
			case 2201 :
			case 2202 :
				// Filter (2201) and custom transform (2202) use the univariate dialog for exactly
				// one selected icon and the multivariate dialog for more. selCount counts all
				// selected icons, not only data nodes.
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
		/**
		 * The created object, often a SubGraph or EdgeGroup wrapping several objects. Undo deletes
		 * it and redo undeletes it; the object itself stays referenced, so redo restores the same
		 * instances.
		 */
		private Deleteable createdObject;

		public CreateObjectEdit(Deleteable createdObject)
		{
			this.createdObject=createdObject;
		}

		public void undo() throws CannotUndoException
		{
			super.undo();
			// Undo needs the object to be present. If it is already deleted the edit throws, and
			// doUndo reports the exception as Nothing to undo.
			if(createdObject.isDeleted())
			{
				throw new CannotUndoException();
			}
			createdObject.deleteObject();
		}

		public void redo() throws CannotRedoException
		{
			super.redo();
			// Redo needs the object to be deleted, mirroring the check in undo.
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
		/**
		 * Reverse of CreateObjectEdit: undo restores the deleted object and redo deletes it again.
		 * Each throws when the object is not in the state it expects.
		 */
		private Deleteable deletedObject;

		public DeleteObjectEdit(Deleteable deletedObject)
		{
			this.deletedObject=deletedObject;
		}

		public void undo() throws CannotUndoException
		{
			super.undo();
			if(!deletedObject.isDeleted())
			{
				throw new CannotUndoException();
			}
			deletedObject.undeleteObject();
		}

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

		/**
		 * With movedObject null the edit records navigation, and undo and redo switch the window's
		 * current graph. Otherwise undo and redo move the objects between the two graphs and leave
		 * the view alone.
		 */
		public SetGraphEdit(SubGraph movedObject, GraphModel oldGraph, GraphModel newGraph)
		{
			this.movedObject=movedObject;
			this.oldGraph=oldGraph;
			this.newGraph=newGraph;
		}

		public void undo() throws CannotUndoException
		{
			super.undo();
			if(movedObject!=null)
			{
				movedObject.setGraph(oldGraph);
			}
			else
			{
				// Calls the frame's setGraph, which also points the canvas at the graph and
				// retitles the window.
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
			return "go";
		}
	}

	private class MoveIconOwnersEdit extends AbstractUndoableEdit
	{
		/**
		 * Parallel arrays: oldPos[i] and newPos[i] belong to iconOwners[i]. Callers store copies
		 * of the Points, so later moves do not change the recorded positions.
		 */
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
		/**
		 * Records a rename made by in-place text editing; undo and redo only set the stored old or
		 * new name.
		 */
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
		/**
		 * Index i of the three vectors belongs together. Values are boxed according to dataType:
		 * Boolean for 4, Integer for 5 and 6, Formula for 2, Settings for 8 and String for the
		 * rest.
		 */
		private Vector iconOwners;
		private Vector oldValues;
		private Vector newValues;
		// kind of value edited: 0 name, 1 unit, 2 formula, 3 format, 4 store flag,
		// 5 shape, 6 color, 7 info, 8 properties
		private int dataType;

		public MultiIconOwnerEdit(IconOwner iconOwner,Object oldValue,Object newValue,int dataType)
		{
			super();
			// The single-owner form wraps its arguments in one-element vectors; the info and
			// properties handlers use it.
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
			// Blinks the changed icons so the user can see what the undo touched.
			graphCanvas.blinkIconOwners(iconOwners);
		}

		public void redo() throws CannotRedoException
		{
			super.redo();
			setValues(newValues);
			graphCanvas.blinkIconOwners(iconOwners);
		}

		private void setValues(Vector values)
		{
			for(int i=0;i<iconOwners.size();i++)
			{
				Object value=values.elementAt(i);
				IconOwner iconOwner=(IconOwner)iconOwners.elementAt(i);
				// Each case casts the owner and the value to what its dataType requires, so
				// callers must store matching types or undo fails with a ClassCastException.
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
			// An s is added for more than one owner; for example a colour change on three icons
			// reads "edit colors".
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

		/**
		 * The event stores both old and new values for each property, so one object serves both
		 * undo and redo through applyChanges.
		 */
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
			// Edges and nodes blink through different canvas calls; an owner that is not a
			// RiskEdge is treated as a RiskNode.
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

		/**
		 * Undo and redo swap the whole Settings objects back in. Neither is copied here, so each
		 * keeps the state it had when doProperties created the edit.
		 */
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

		/**
		 * Flipping the hidden flag is its own inverse, so undo and redo run the same loop over the
		 * same edges.
		 */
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

		/**
		 * Shows each edge's index as its label for sleepTime milliseconds and then clears the
		 * labels. It runs on its own thread so the window stays usable meanwhile.
		 */
		private Vector edgesToIndex;
		private int sleepTime;

		public EdgeIndexer(Vector edgesToIndex, int sleepTime) {
			this.edgesToIndex = edgesToIndex;
			this.sleepTime = sleepTime;
		}

		/**
		 * Sets the labels, sleeps, then sets every label back to null. An interrupt only shortens
		 * the wait, because the exception is swallowed and the clearing still runs.
		 */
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
	/**
	 * Both arrays are indexed by buttonID - 2001; for example button 2003 makes a node named
	 * Product with INPUTPROD(). The two arrays must keep the same length and order.
	 */
	private static final String[] FUNC_NODE_FORMULAS	= { "0", "INPUTSUM()", "INPUTPROD()", "INPUTMAX()",
			"INPUTMIN()", "INPUTMINUS()", "INPUTINV()", "INPUTDIFF()", "INPUTQUOT()" };

	public void doNewFuncNode(int buttonID) {
		// getFreeVisibleIconPos may scroll the view, up to 32 times, while it searches for a free
		// slot, so the new node can appear in a different part of the canvas.
		Point p = getFreeVisibleIconPos();
		// No free position: no node is made and no edit is posted.
		if (p == null)
			return;
		int i = buttonID - 2001;
		// Repaint stays locked while the node is built, given its graph and selected, so the
		// canvas redraws once at the end.
		graphCanvas.lockRepaint();
		// Every node starts with a single circle and the IndpIcon key; setFormula below may change
		// the icon to match the formula.
		FuncNode node = new FuncNode(FUNC_NODE_NAMES[i], IconRenderer.SINGLE_CIRCLE, 0, "IndpIcon", p);
		node.setGraph(currentGraph);
		// setFormula calls updateIconKey, which chooses the icon from the formula.
		node.setFormula(fParser.parseFormula(FUNC_NODE_FORMULAS[i]));
		graphCanvas.clearIconSelection();
		graphCanvas.selectIconOwner(node);
		graphCanvas.unlockRepaint();
		// SubGraph wraps the single node so CreateObjectEdit can delete and undelete it as one
		// unit.
		postEdit(new CreateObjectEdit(new SubGraph(node)));
		markAsDirty();
	}

	public void doNewAliases() {
		// Each selected icon gets one alias placed in the current graph, which need not be the
		// original's graph. The new aliases replace the selection and are created in a single undo
		// step.
		Object[] iconOwners = graphCanvas.getSelectedIconOwners();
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
		// The folder gets its own new empty JGraph as its child graph, so it can be opened at
		// once.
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

	/**
	 * Replaces the reference. PropertiesEdit calls this with the old or new Settings object on
	 * undo and redo.
	 */
	public void setProperties(Settings newProperties) {
		properties = newProperties;
	}

	/* Current graph */
	public GraphModel getGraph() {
		return currentGraph;
	}

	/**
	 * The one place that switches the view: the model field, the canvas and the title change
	 * together. It posts no edit; callers post a SetGraphEdit first when the step should be
	 * undoable.
	 */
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
	 * Moves the view onward like reading a page: down four grid rows; if the vertical bar cannot
	 * move, back to the top and sixteen columns to the right; if that cannot move either, back to
	 * the left edge.
	 */
	public void autoScroll() {
		int hScr = getHScrollValue();
		int vScr = getVScrollValue();
		setVScrollValue(vScr + 4 * GraphPosFinder.getVGrid());
		// A higher value afterwards shows the bar could move. An unchanged value means it was
		// already at the bottom.
		if (getVScrollValue() > vScr)
			return;
		setVScrollValue(0);
		setHScrollValue(hScr + 16 * GraphPosFinder.getHGrid());
		if (getHScrollValue() > hScr)
			return;
		setHScrollValue(0);
	}

	/**
	 * Looks for a free slot inside the visible rectangle and calls autoScroll after each miss.
	 * After 32 misses it shows a message and returns null, leaving the view where the search
	 * stopped.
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

	/**
	 * Searches the whole graph rather than just the view. An error is logged and shown, and null
	 * is returned.
	 */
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
	 * Either slot equal to GraphPosFinder.ILL_SLOT means "no slot given" and falls back to the
	 * next free position.
	 * Otherwise the fixed grid cell is returned without checking whether it is occupied.
	 */
	public Point getFreeIconPos(GraphModel graph, int hSlot, int vSlot) {
		// Either slot equal to ILL_SLOT, not just both, switches to the free-position search.
		try {
			if ((hSlot == GraphPosFinder.ILL_SLOT) || (vSlot == GraphPosFinder.ILL_SLOT))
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

	/**
	 * Returns numPos free positions in one array, or null after an error, so callers check for
	 * null before indexing.
	 */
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

	/**
	 * With nothing selected subGraph stays null and the dialog only navigates. Its choice comes
	 * back through setGraphActionPerformed.
	 */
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
	 * A null owner means the tree dialog was used for navigation, which is posted as a
	 * SetGraphEdit without objects. Otherwise the objects move and the view stays where it is.
	 */
	public void setGraphActionPerformed(PropertiesChangeEvent e) {
		SubGraph sg = (SubGraph) e.getPropertyOwner();
		GraphModel newGraph = (GraphModel) e.getNewValueAt(0);
		if (newGraph == null)
			throw new IllegalArgumentException();
		if (sg != null) {
			sg.setGraph(newGraph);
			// The move is done before posting, as SetGraphEdit expects. The old graph recorded is
			// currentGraph, the view the objects were moved from.
			postEdit(new SetGraphEdit(sg, currentGraph, newGraph));
			markAsDirty();
		} else {
			// Posted before setGraph so the edit still records the old current graph.
			postEdit(new SetGraphEdit(null, currentGraph, newGraph));
			setGraph(newGraph);
		}
	}

	/**
	 * With a selection it moves the selection to the top graph; with none it goes to the top
	 * graph. A DetachmentException from the move is shown and nothing is posted.
	 */
	public void doMoveTop() {
		Object[] iconOwners = graphCanvas.getSelectedIconOwners();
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

	/**
	 * Same as doMoveTop, but one level up to the current graph's parent graph.
	 */
	public void doMoveUp() {
		Object[] iconOwners = graphCanvas.getSelectedIconOwners();
		if (currentGraph == topGraph) {
			JOptionPane.showMessageDialog(null, "Current level is top level", "Error",
					JOptionPane.ERROR_MESSAGE, null);
		} else {
			if (iconOwners == null) {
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
	 * Selected icons take priority: selected edges are deleted only when no icon is selected. Each
	 * branch posts one DeleteObjectEdit for everything it deleted.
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

	/**
	 * The labels stay for 5000 ms and then vanish. Nothing is posted, since the labels are only
	 * temporary.
	 */
	private void doShowEdgeIndices() {
		// start index display thread
		EdgeIndexer edgeIndexer = new EdgeIndexer(currentGraph.getEdgeList(), 5000);
		edgeIndexer.start();
	}

	/* Graph canvas methods */
	public void graphCanvasClickActionPerformed(GraphClickActionEvent e) {
		// Converts the click point from canvas to frame coordinates, because displayMenu shows the
		// menus on the frame.
		int eventType = e.getType();
		Point p = SwingUtilities.convertPoint(graphCanvas, e.getX(), e.getY(),
				this);
		// A double click and a centre click open the object, a right click shows its pop-up menu.
		switch (eventType) {
			case GraphClickActionEvent.CANVAS_CLICK :
				if (e.getClick() == GraphClickActionEvent.RIGHT_CLICK)
					displayGraphCanvasMenu(p.x, p.y);
				break;
			case GraphClickActionEvent.NODE_CLICK :
				if (e.getClick() == GraphClickActionEvent.DOUBLE_CLICK)
					openNode(e.getClickedObject());
				else if (e.getClick() == GraphClickActionEvent.CENTER_CLICK)
					openNode(e.getClickedObject());
				else if (e.getClick() == GraphClickActionEvent.RIGHT_CLICK)
					displayIconMenu(e.getClickedObject(), e.isGroupClick(), p.x, p.y);
				break;
			case GraphClickActionEvent.FOLDER_CLICK :
				if (e.getClick() == GraphClickActionEvent.DOUBLE_CLICK)
					openFolder(e.getClickedObject());
				else if (e.getClick() == GraphClickActionEvent.CENTER_CLICK)
					openFolder(e.getClickedObject());
				else if (e.getClick() == GraphClickActionEvent.RIGHT_CLICK)
					displayIconMenu(e.getClickedObject(), e.isGroupClick(), p.x, p.y);
				break;
			case GraphClickActionEvent.EDGE_CLICK :
				if (e.getClick() == GraphClickActionEvent.DOUBLE_CLICK)
					openEdge(e.getClickedObject());
				else if (e.getClick() == GraphClickActionEvent.CENTER_CLICK)
					openEdge(e.getClickedObject());
				else if (e.getClick() == GraphClickActionEvent.RIGHT_CLICK)
					displayEdgeMenu(e.getClickedObject(), e.isGroupClick(), p.x, p.y);
				break;
		}
	}

	/**
	 * FuncNodes get the formula editor together with every model part a formula may refer to;
	 * DataNodes get a simpler dialog; any other node opens nothing. Confirmed changes come back as
	 * one PropertiesChangeEvent.
	 */
	private void openNode(Object node) {
		JPropertiesEditor nodeDialog;
		// The FuncNode dialog receives the workbook too, so cell formulas can be edited against
		// the linked workbook.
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
		// The changes are applied before posting, the order RiskObjectEdit expects, since its redo
		// reapplies the same event.
		applyChanges(e, true);
		postEdit(new RiskObjectEdit(e));
		markAsDirty();
	}

	/**
	 * Sets the new (or old) values of the event on its RiskNode or RiskEdge.
	 */
	private void applyChanges(PropertiesChangeEvent e, boolean newValues) {
		// The boolean picks the new or old value of each change, so undo is the same loop run with
		// false. Keys that are not listed are skipped.
		Object owner = e.getPropertyOwner();
		int n = e.getChangeCount();
		for (int i = 0; i < n; i++) {
			String key = e.getPropertyNameAt(i);
			Object value = newValues ? e.getNewValueAt(i) : e.getOldValueAt(i);
			if (owner instanceof RiskEdge) {
				// For edges only FORMULA is applied; every other key is skipped.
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
				// The cast requires the owner to be a DataNode whenever this key is present.
				case "REGENERATE_VALUE" : ((DataNode) node).setRegenerateValue(((Boolean) value).booleanValue()); break;
			}
		}
	}

	/**
	 * Opening a folder is undoable navigation: the edit is posted, then the view switches to the
	 * folder's child graph.
	 */
	private void openFolder(Object folder) {
		GraphModel newGraph = ((FolderModel) folder).getChildGraph();
		postEdit(new SetGraphEdit(null, currentGraph, newGraph));
		setGraph(newGraph);
	}

	/**
	 * An edge that is not a RiskEdge opens nothing. Changes from the dialog go through the same
	 * path as node changes.
	 */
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

	/**
	 * A drop on a node makes edges and a drop on a folder moves the dropped icons into it; drops
	 * on other targets are ignored.
	 */
	public void graphCanvasDropActionPerformed(GraphDropActionEvent e) {
		int dropTargetType = e.getDropTargetType();
		switch (dropTargetType) {
			case GraphDropActionEvent.NODE_TARGET :
				handleNodeTargetDropAction(e);
				break;
			case GraphDropActionEvent.FOLDER_TARGET :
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
		// The markers hold every node already linked to the target as input or output. Each new
		// edge marks its node too, so dropping an original together with its alias adds only one
		// edge.
		GraphMarker inputMarker = new GraphMarker();
		GraphMarker outputMarker = new GraphMarker();
		GraphModel g = dropTarget.getGraph();
		Vector createdEdges = new Vector();
		dropTarget.markInputNodes(inputMarker);
		dropTarget.markOutputNodes(outputMarker);
		for (int i = 0; i < iconOwners.length; i++) {
			IconOwner iconOwner = (IconOwner) iconOwners[i];
			if (iconOwner instanceof NodeModel) {
				// The comparisons use the ego, so an alias counts as its original, and an alias of
				// the target itself is skipped.
				if (iconOwner.getEgo() == dropTarget)
					continue;
				if (inputMarker.objectIsMarked(iconOwner.getEgo()))
					continue;
				if (outputMarker.objectIsMarked(iconOwner.getEgo()))
					continue;
				RiskEdge edge;
				// modifier bit 8 reverses the edge direction
				if ((modifiers & 8) != 0) {
					// With the modifier bit the target becomes the source, and the dropped node is
					// marked as an output of the target.
					edge = new RiskEdge(g, dropTarget, (NodeModel) iconOwner);
					outputMarker.markObject(iconOwner.getEgo());
				} else {
					edge = new RiskEdge(g, (NodeModel) iconOwner, dropTarget);
					inputMarker.markObject(iconOwner.getEgo());
				}
				edge.setShape(EdgeRenderer.TRIANGLE_SHAPE);
				createdEdges.addElement(edge);
			}
		}
		if (createdEdges.size() > 0) {
			postEdit(new CreateObjectEdit(new EdgeGroup(createdEdges)));
			markAsDirty();
		}
	}

	// Related to drag'n'drop
	private void handleFolderTargetDropAction(GraphDropActionEvent e) {
		GraphFolder dropTarget = (GraphFolder)e.getDropTargetOwner();
		SubGraph sg = new SubGraph(e.getDroppedObjects());
		// Either exception stops the move before any edit is posted or the model is marked dirty.
		try {
			GraphModel newGraph = dropTarget.getChildGraph();
			sg.setGraph(newGraph);
			postEdit(new SetGraphEdit(sg, currentGraph, newGraph));
			markAsDirty();
		} catch(DetachmentException dExc) {
			JOptionPane.showMessageDialog(null, JXApplication.getMessage(dExc), "Graph structure error", JOptionPane.ERROR_MESSAGE, null);
		} catch(CircularFoldersException cfExc) {
			JOptionPane.showMessageDialog(null, JXApplication.getMessage(cfExc), "Folder structure error", JOptionPane.ERROR_MESSAGE, null);
		}
	}

	/**
	 * The canvas reports the drag as a delta. Positions are read before and after
	 * GraphPosFinder.reposition, so the edit stores where reposition actually placed each icon.
	 */
	public void graphCanvasMoveActionPerformed(GraphMoveActionEvent e) {
		Object[] iconOwners = e.getMovedObjects();
		int n = iconOwners.length;
		Point[] oldPos = new Point[n];
		for (int i=0; i<n; i++) {
			oldPos[i] = new Point(((IconOwner)iconOwners[i]).getPos());
		}

		// repositioning is done in one go with repaint locked,
		// whereupon repaint is allowed again
		graphCanvas.lockRepaint();
		GraphPosFinder.reposition(e.getMovedObjects(), e.getDeltaX(), e.getDeltaY());
		graphCanvas.unlockRepaint();

		Point[] newPos = new Point[n];
		for (int i=0; i<n; i++) {
			newPos[i] = new Point(((IconOwner)iconOwners[i]).getPos());
		}

		postEdit(new MoveIconOwnersEdit(iconOwners,oldPos,newPos));
		markAsDirty();
	}

	/**
	 * Rename from in-place editing: the new name is applied first, then posted together with the
	 * old name.
	 */
	public void graphCanvasTextActionPerformed(GraphTextActionEvent e) {
		IconOwner iconOwner = e.getTextTargetOwner();
		String oldName = iconOwner.getName();
		String newName = e.getText();
		iconOwner.setName(newName);
		postEdit(new IconNameEdit(iconOwner, oldName, newName));
		markAsDirty();
	}

	/**
	 * Display a popup menu depending on the context (at x,y)
	 */
	private void displayMenu(JPopupMenu menu, int x, int y) {
		Dimension frameSize = getSize();
		Dimension menuSize = menu.getSize();
		// Must make sure the popup menu appears inside frame.
		x = (x > frameSize.width - menuSize.width) ? (x - menuSize.width) : x;
		// For example a 150-pixel menu clicked at x 700 in an 800-pixel-wide frame opens at x 550,
		// since 700 is past 800 - 150.
		y = (y > frameSize.height - menuSize.height) ? (y - menuSize.height) : y;
		menu.show(this, x, y);
	}

	private void displayGraphCanvasMenu(int x, int y) {
		// Going up or across folders is possible only below the top graph.
		graphCanvasMenuGoUp.setEnabled(currentGraph != topGraph);
		graphCanvasMenuGoTop.setEnabled(currentGraph != topGraph);
		graphCanvasMenuNextFolder.setEnabled(currentGraph != topGraph);
		graphCanvasMenuPrevFolder.setEnabled(currentGraph != topGraph);

		displayMenu(graphCanvasMenu,x,y);
	}

	/**
	 * Deterministically decide what menu to display and choose the right one.
	 */
	private void displayIconMenu(Object iconOwner, boolean groupClick, int x, int y) {
		// With several icons selected, only the group menu is offered.
		if (groupClick) {
			// display iconMenu
			iconMenuMoveUp.setEnabled(currentGraph != topGraph);
			iconMenuMoveTop.setEnabled(currentGraph != topGraph);
			displayMenu(iconMenu,x,y);
		} else if (((IconOwner)iconOwner).isAlias()) {
			// display aliasIconMenu
			boolean hasMoreAliases = ((IconOwner)iconOwner).getEgo().getAliasCount() > 1;
			// Next and previous are enabled only when the original has another alias besides this
			// one.
			aliasIconMenuNextAlias.setEnabled(hasMoreAliases);
			aliasIconMenuPrevAlias.setEnabled(hasMoreAliases);
			aliasIconMenuMoveUp.setEnabled(currentGraph != topGraph);
			aliasIconMenuMoveTop.setEnabled(currentGraph != topGraph);
			displayMenu(aliasIconMenu,x,y);
		} else {
			// display egoIconMenu
			boolean hasAliases = ((IconOwner)iconOwner).getAliasCount() > 0;
			// An original with no aliases cannot jump to one.
			egoIconMenuFirstAlias.setEnabled(hasAliases);
			egoIconMenuLastAlias.setEnabled(hasAliases);
			egoIconMenuMoveUp.setEnabled(currentGraph != topGraph);
			egoIconMenuMoveTop.setEnabled(currentGraph != topGraph);
			displayMenu(egoIconMenu,x,y);
		}
	}

	private void displayEdgeMenu(Object iconOwner, boolean groupClick, int x,
			int y) {
		// The same edge menu is shown whatever edge was clicked or whether several are selected;
		// its action works on the selection.
		displayMenu(edgeMenu, x, y);
	}

	/*
	 * populate 'iconOwners' in currentGraph at non-overlapping
	 * positions.
	 */
	public void insertIconOwners(Vector<?> iconOwners) {
		// Positions for all owners are fetched at once, and if that fails none is placed. No edit
		// is posted here; insertNewIconOwners adds one, while the imports do not.
		int n = iconOwners.size();
		Point p[] = getFreeIconPos(currentGraph, n);
		if (p == null)
			return;
		for (int i=0; i<n; i++) {
			IconOwner io = (IconOwner)iconOwners.elementAt(i);
			io.setPos(p[i]);
			io.setGraph(currentGraph);
		}
	}

	/**
	 * Puts new icon owners made by a command on free positions of the current graph, selects
	 * them and posts their creation as one edit.
	 */
	private void insertNewIconOwners(Vector<?> newIconOwners) {
		insertIconOwners(newIconOwners);
		postCreateEdit(newIconOwners);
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
		// Storage is sized to the values and filled in order; then the node trims it and computes
		// its number status and percentiles, so it can serve as a statistics source at once.
		DataNode node = new DataNode(name, IconRenderer.SINGLE_CIRCLE, colorID, "DataIcon", new Point());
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

	public void graphCanvasMenuGoUpActionPerformed(ActionEvent e) {
		// The edit is posted before the switch, while currentGraph still holds the old graph.
		postEdit(new SetGraphEdit(null, currentGraph, currentGraph.getParentGraph()));
		setGraph(currentGraph.getParentGraph());
	}

	public void graphCanvasMenuGoTopActionPerformed(ActionEvent e) {
		postEdit(new SetGraphEdit(null, currentGraph, topGraph));
		setGraph(topGraph);
	}

	public void graphCanvasMenuGoOtherActionPerformed(ActionEvent e) {
		TreeDLOG treeDialog = new TreeDLOG(null, currentGraph, (TreeNode)topGraph);
		treeDialog.addPropertiesChangeListener(new PropertiesChangeListener() {
			public void propertiesChange(PropertiesChangeEvent e) {
				setGraphActionPerformed(e);
			}
		});
		treeDialog.displayDialog();
		repaint();
	}

	/**
	 * Steps sideways to the next folder of the parent graph, in the order the parent's
	 * getNextFolder gives. The step is posted as undoable navigation.
	 */
	public void graphCanvasMenuNextFolderActionPerformed(ActionEvent e) {
		if (currentGraph != topGraph) {
			FolderModel folder = currentGraph.getParentFolder();
			GraphModel graph = currentGraph.getParentGraph();
			FolderModel nextFolder = graph.getNextFolder(folder);
			GraphModel nextGraph = nextFolder.getChildGraph();

			postEdit(new SetGraphEdit(null, currentGraph, nextGraph));
			setGraph(nextGraph);
		}
	}

	public void graphCanvasMenuPrevFolderActionPerformed(ActionEvent e) {
		if (currentGraph != topGraph) {
			FolderModel folder = currentGraph.getParentFolder();
			GraphModel graph = currentGraph.getParentGraph();
			FolderModel prevFolder = graph.getPrevFolder(folder);
			GraphModel prevGraph = prevFolder.getChildGraph();

			postEdit(new SetGraphEdit(null, currentGraph, prevGraph));
			setGraph(prevGraph);
		}
	}

	public void egoIconMenuFirstAliasActionPerformed(ActionEvent e) {
		// showIconOwner ignores a null result, so nothing happens when the original has no alias.
		showIconOwner(graphCanvas.getLastSelectedIconOwner().getFirstAlias());
	}

	public void egoIconMenuLastAliasActionPerformed(ActionEvent e) {
		showIconOwner(graphCanvas.getLastSelectedIconOwner().getLastAlias());
	}

	public void aliasIconMenuOriginalActionPerformed(ActionEvent e) {
		showIconOwner(graphCanvas.getLastSelectedIconOwner().getEgo());
	}

	public void aliasIconMenuNextAliasActionPerformed(ActionEvent e) {
		// Next and previous follow the original's alias order, starting from the current alias.
		IconOwner currAlias = graphCanvas.getLastSelectedIconOwner();
		showIconOwner(currAlias.getEgo().getNextAlias(currAlias));
	}

	public void aliasIconMenuPrevAliasActionPerformed(ActionEvent e) {
		IconOwner currAlias = graphCanvas.getLastSelectedIconOwner();
		showIconOwner(currAlias.getEgo().getPrevAlias(currAlias));
	}

	/**
	 * Ensures that an ego or alias icon is made visible on screen: goes to its graph (one undoable
	 * step, only when that is another graph) and selects it alone.
	 */
	private void showIconOwner(IconOwner iconOwner) {
		if (iconOwner == null)
			return;
		GraphModel newGraph = iconOwner.getGraph();
		if (newGraph != currentGraph) {
			postEdit(new SetGraphEdit(null, currentGraph, newGraph));
			setGraph(newGraph);
		}
		graphCanvas.clearIconSelection();
		graphCanvas.selectIconOwner(iconOwner);
		graphCanvas.repaint();
	}

	/**
	 * Same as doMoveUp with a selection, but it does nothing at the top level or with no selection
	 * instead of showing a message.
	 */
	public void iconMenuMoveUpActionPerformed(ActionEvent e) {
		Object[] iconOwners = graphCanvas.getSelectedIconOwners();
		if (currentGraph != topGraph && iconOwners != null) {
			SubGraph sg = new SubGraph(iconOwners);
			try {
				GraphModel newGraph = currentGraph.getParentGraph();
				sg.setGraph(newGraph);
				postEdit(new SetGraphEdit(sg, currentGraph, newGraph));
				markAsDirty();
			} catch(DetachmentException dExc) {
				JOptionPane.showMessageDialog(null, JXApplication.getMessage(dExc), "Graph structure error", JOptionPane.ERROR_MESSAGE, null);
			}
		}
	}

	/**
	 * Moves the selection straight to the top graph. A detachment error is shown and nothing is
	 * posted.
	 */
	public void iconMenuMoveTopActionPerformed(ActionEvent e) {
		Object[] iconOwners = graphCanvas.getSelectedIconOwners();
		if (currentGraph != topGraph && iconOwners != null) {
			SubGraph sg = new SubGraph(iconOwners);
			try {
				sg.setGraph(topGraph);
				postEdit(new SetGraphEdit(sg, currentGraph, topGraph));
				markAsDirty();
			} catch(DetachmentException dExc) {
				JOptionPane.showMessageDialog(null, JXApplication.getMessage(dExc), "Graph structure error", JOptionPane.ERROR_MESSAGE, null);
			}
		}
	}

	/**
	 * The dialog starts from the current graph with the selection as the objects to move; its
	 * choice arrives in setGraphActionPerformed.
	 */
	public void iconMenuMoveOtherActionPerformed(ActionEvent e) {
		Object[] iconOwners = graphCanvas.getSelectedIconOwners();
		if (iconOwners != null) {
			// Display dialogbox for selecting destination graph.
			TreeDLOG treeDialog = new TreeDLOG(new SubGraph(iconOwners), currentGraph, (TreeNode)topGraph);
			treeDialog.addPropertiesChangeListener(new PropertiesChangeListener() {
				public void propertiesChange(PropertiesChangeEvent e) {
					setGraphActionPerformed(e);
				}
			});
			repaint();
			treeDialog.displayDialog();
		}
	}

	public void iconMenuStoreActionPerformed(ActionEvent e) {
		setStoreFlags(true);
	}

	public void iconMenuUnstoreActionPerformed(ActionEvent e) {
		setStoreFlags(false);
	}

	/**
	 * Sets the store flag of the selected RiskNodes (other icons are skipped) as one edit.
	 */
	private void setStoreFlags(boolean storeFlag) {
		Object[] iconOwners = graphCanvas.getSelectedIconOwners();
		if (iconOwners != null) {
			Vector riskNodes = new Vector(iconOwners.length);
			Vector oldStoreFlags = new Vector(iconOwners.length);
			Vector newStoreFlags = new Vector(iconOwners.length);
			for (int i=0; i<iconOwners.length; i++) {
				if (iconOwners[i] instanceof RiskNode) {
					RiskNode riskNode = (RiskNode)iconOwners[i];
					riskNodes.addElement(riskNode);
					// The old flag of each node is kept separately, so the edit can restore mixed
					// states rather than one shared value.
					oldStoreFlags.addElement(Boolean.valueOf(riskNode.getStoreFlag()));
					newStoreFlags.addElement(Boolean.valueOf(storeFlag));
					riskNode.setStoreFlag(storeFlag);
				}
			}
			if (riskNodes.size() > 0) {
				postEdit(new MultiIconOwnerEdit(riskNodes, oldStoreFlags, newStoreFlags, 4));
				markAsDirty();
			}
		}
	}

	public void iconMenuGetInfoActionPerformed(ActionEvent e) {
		IconOwner io = graphCanvas.getLastSelectedIconOwner();
		if (io != null && io instanceof RiskNode) {
			RiskNode node = (RiskNode)io;
			repaint();
			InfoDLOG.showInfoDLOG("Information about "+node.getName(), node.getInfoString());
			if (InfoDLOG.getButton() == InfoDLOG.OK_BUTTON) {
				// The old info is read after the dialog closes, but still from the node, since the
				// node only changes after the edit is posted.
				String oldInfo = node.getInfoString();
				String newInfo = InfoDLOG.getUserInfo();
				postEdit(new MultiIconOwnerEdit(node, oldInfo, newInfo, 7));
				markAsDirty();
				node.setInfoString(newInfo);
			}
		}
	}

	/**
	 * Same pattern as Get info, with the node's whole Settings object as the old and new value.
	 */
	public void iconMenuPropertiesActionPerformed(ActionEvent e) {
		IconOwner io = graphCanvas.getLastSelectedIconOwner();
		if (io != null && io instanceof RiskNode) {
			RiskNode node = (RiskNode)io;
			repaint();
			SettingsDLOG.showSettingsDLOG("Edit node properties of "+node.getName(), node.getProperties());
			if (SettingsDLOG.getButton() == SettingsDLOG.OK_BUTTON) {
				Settings oldSettings = node.getProperties();
				Settings newSettings = SettingsDLOG.getUserSettings();
				postEdit(new MultiIconOwnerEdit(node, oldSettings, newSettings, 8));
				markAsDirty();
				node.setProperties(newSettings);
			}
		}
	}

	/**
	 * Only nodes take shapes; folders in the selection are skipped. Nothing is posted if no node
	 * was selected.
	 */
	public void iconMenuShapeActionPerformed(int shape) {
		Object[] iconOwners = graphCanvas.getSelectedIconOwners();
		if (iconOwners != null) {
			Vector nodes = new Vector(iconOwners.length);
			Vector oldShapes = new Vector(iconOwners.length);
			Vector newShapes = new Vector(iconOwners.length);
			for (int i=0; i<iconOwners.length; i++) {
				// Shapes are kept per node so undo restores each node's own shape.
				if (iconOwners[i] instanceof NodeModel) {
					NodeModel node = (NodeModel)iconOwners[i];
					nodes.addElement(node);
					oldShapes.addElement(Integer.valueOf(node.getMainShape()));
					newShapes.addElement(Integer.valueOf(shape));
					node.setMainShape(shape);
				}
			}
			if (nodes.size() > 0) {
				postEdit(new MultiIconOwnerEdit(nodes, oldShapes, newShapes, 5));
				markAsDirty();
			}
		}
	}

	//****************************************************************
	// setting colors for graph items
	//****************************************************************
	public void iconMenuColorActionPerformed(int colorID){
		// Every selected icon, folders included, takes the colour. With no selection nothing
		// happens.
		Object[] iconOwners=graphCanvas.getSelectedIconOwners();
		if(iconOwners==null)return;
		Vector owners=new Vector(iconOwners.length);
		Vector oldColorIDs=new Vector(iconOwners.length);
		Vector newColorIDs=new Vector(iconOwners.length);
		for(int i=0;i<iconOwners.length;i++){
			IconOwner owner=(IconOwner)iconOwners[i];
			owners.addElement(owner);
			oldColorIDs.addElement(Integer.valueOf(owner.getColorID()));
			newColorIDs.addElement(Integer.valueOf(colorID));
			owner.setColorID(colorID);
		}//for i
		//register undo
		if(owners.size()>0){
			postEdit(new MultiIconOwnerEdit(owners,oldColorIDs,newColorIDs,6));
			markAsDirty();
		}//if
	}//iconMenuColorActionPerformed

	//****************************************************************
	// changing visibility of edges
	//****************************************************************
	public void edgeMenuShowHideActionPerformed(ActionEvent e){
		// Each selected edge flips on its own, so a mix of hidden and shown edges swaps states
		// instead of all becoming the same.
		Object[] edgeModels=graphCanvas.getSelectedEdges();
		if(edgeModels==null)return;
		for(int i=0;i<edgeModels.length;i++){
			EdgeModel edge=(EdgeModel)edgeModels[i];
			edge.flipHidden();
		}//for i
		postEdit(new MultiFlipVisibleEdit(edgeModels));
		markAsDirty();
	}//edgeMenuShowHideActionPerformed

	//****************************************************************
	//  edit menu select actions
	//****************************************************************
	//edit - select all nodes
	public void menuEditSelectAllNodesActionPerformed(ActionEvent e) {
		// Both selections are cleared first, so only nodes end up selected.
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
		// Adds nodes, folders and edges to the current selection without clearing it first.
		graphCanvas.selectAllNodes();
		graphCanvas.selectAllFolders();
		graphCanvas.selectAllEdges();
		graphCanvas.repaint();
	}//menuEditSelectAll

	/**
	 * Only icon selections count here; a selection of edges alone cannot be cut, copied, deleted
	 * or duplicated through these checks.
	 */
	public boolean canCut() {
		return getIconSelectionCount() > 0;
	}

	public boolean canCopy() {
		return getIconSelectionCount() > 0;
	}

	public boolean canPaste() {
		// Paste reads the application's private clipboard, and only content offering the graph
		// flavour counts.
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

	/**
	 * The copy is made before the delete, so the clipboard holds objects independent of the
	 * deleted ones, which undo can bring back.
	 */
	public boolean doCut() {
		SubGraph sg = graphCanvas.getSelectedSubGraph();
		if(sg != null) {
			try {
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

	/**
	 * The clipboard content is copied again on each paste, so pasting twice gives two independent
	 * sets. Each set is placed in the current graph and selected.
	 */
	public boolean doPaste() {
		Transferable data = ClipUtil.getPrivateContents();
		if(data == null) {
			return false;
		}

		try {
			// A ClassCastException or a flavour error lands in the catch below and is shown as an
			// error.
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
		// Duplicates in place without touching the clipboard. The copy is shifted by 30 in x and y
		// so it does not hide the original.
		if(sg != null) {
			try {
				SubGraph sgCopy = sg.copySubGraph(true);
				if(sgCopy == null) {
					return false;
				}
				graphCanvas.lockRepaint();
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

	//****************************************************************
	//  graphics layout commands
	//****************************************************************
	//  align left
	//****************************************************************
	public void menuLayoutAlignLeftActionPerformed(ActionEvent e) {
		// Needs two or more selected icons. The leftmost x is found and every icon takes it while
		// keeping its y; for example x values 40, 100 and 70 all become 40.
		Object[] iconOwners=graphCanvas.getSelectedIconOwners();
		if(iconOwners==null)return;
		int n=iconOwners.length;
		//align at left most x position
		int minX=Integer.MAX_VALUE;
		if(n<2)return;
		//store old positions for undo and find left most x pos
		Point[] oldPos=new Point[n];
		for(int i=0;i<n;i++){
			IconOwner io=(IconOwner)iconOwners[i];
			Point p=io.getPos();
			minX=(minX<p.x ? minX : p.x);
			oldPos[i]=new Point(io.getPos());
		}//for i
		//set positions
		Point[] newPos=new Point[n];
		for(int i=0;i<n;i++){
			IconOwner io=(IconOwner)iconOwners[i];
			Point p=io.getPos();
			io.setPos(minX,p.y);
			newPos[i]=new Point(io.getPos());
		}//for i
		//for undo
		postEdit(new MoveIconOwnersEdit(iconOwners,oldPos,newPos));
		markAsDirty();
	}//menuLayoutAlignLeftActionPerformed

	//****************************************************************
	//  align right
	//****************************************************************
	public void menuLayoutAlignRightActionPerformed(ActionEvent e) {
		// Mirror of align left: for example x values 40, 100 and 70 all become 100.
		Object[] iconOwners=graphCanvas.getSelectedIconOwners();
		if(iconOwners==null)return;
		int n=iconOwners.length;
		//align at right most position
		int maxX=Integer.MIN_VALUE;
		if(n<2)return;
		//store old positions for undo and find right most x pos
		Point[] oldPos=new Point[n];
		for(int i=0;i<n;i++){
			IconOwner io=(IconOwner)iconOwners[i];
			Point p=io.getPos();
			maxX=(maxX>p.x ? maxX : p.x);
			oldPos[i]=new Point(io.getPos());
		}//for i
		//set positions
		Point[] newPos=new Point[n];
		for(int i=0;i<n;i++){
			IconOwner io=(IconOwner)iconOwners[i];
			Point p=io.getPos();
			io.setPos(maxX,p.y);
			newPos[i]=new Point(io.getPos());
		}//for
		//for undo
		postEdit(new MoveIconOwnersEdit(iconOwners,oldPos,newPos));
		markAsDirty();
	}//menuLayoutAlignRightActionPerformed

	//****************************************************************
	//  align top
	//****************************************************************
	public void menuLayoutAlignTopActionPerformed(ActionEvent e) {
		// Same method for y, aligned on the smallest y, which is the top on screen.
		Object[] iconOwners=graphCanvas.getSelectedIconOwners();
		if(iconOwners==null)return;
		int n=iconOwners.length;
		//align at top most position
		int minY=Integer.MAX_VALUE;
		if(n<2)return;
		//store old positions for undo and find top most y pos
		Point[] oldPos=new Point[n];
		for(int i=0;i<n;i++){
			IconOwner io=(IconOwner)iconOwners[i];
			Point p=io.getPos();
			minY=(minY<p.y ? minY : p.y);
			oldPos[i]=new Point(io.getPos());
		}//for i
		//set positions
		Point[] newPos=new Point[n];
		for(int i=0;i<n;i++){
			IconOwner io=(IconOwner)iconOwners[i];
			Point p=io.getPos();
			io.setPos(p.x,minY);
			newPos[i]=new Point(io.getPos());
		}//for
		//for undo
		postEdit(new MoveIconOwnersEdit(iconOwners,oldPos,newPos));
		markAsDirty();
	}//menuLayoutAlignTopActionPerformed

	//****************************************************************
	//  align bottom
	//****************************************************************
	public void menuLayoutAlignBottomActionPerformed(ActionEvent e) {
		// Same method for y, aligned on the largest y, which is the bottom on screen.
		Object[] iconOwners=graphCanvas.getSelectedIconOwners();
		if(iconOwners==null)return;
		int n=iconOwners.length;
		//align at bottom most y position
		int maxY=Integer.MIN_VALUE;
		if(n<2)return;
		//store old positions for undo and find bottom most y pos
		Point[] oldPos=new Point[n];
		for(int i=0;i<n;i++){
			IconOwner io=(IconOwner)iconOwners[i];
			Point p=io.getPos();
			maxY=(maxY>p.y ? maxY : p.y);
			oldPos[i]=new Point(io.getPos());
		}//for i
		//set positions
		Point[] newPos=new Point[n];
		for(int i=0;i<n;i++){
			IconOwner io=(IconOwner)iconOwners[i];
			Point p=io.getPos();
			io.setPos(p.x,maxY);
			newPos[i]=new Point(io.getPos());
		}//for
		//for undo
		postEdit(new MoveIconOwnersEdit(iconOwners,oldPos,newPos));
		markAsDirty();
	}//menuLayoutAlignBottomActionPerformed

	//****************************************************************
	// aligns to grid
	//****************************************************************
	public void menuLayoutAlignToGridActionPerformed(ActionEvent e) {
		// The grid flag is forced on only for this reposition and restored afterwards, so the
		// user's grid setting is unchanged.
		boolean currentGridState=GraphPosFinder.GET_GRID_FLAG();
		Object[] iconOwners=graphCanvas.getSelectedIconOwners();
		if(iconOwners==null)return;
		//store old positions for undo
		int n=iconOwners.length;
		Point[] oldPos=new Point[n];
		for(int i=0;i<n;i++){
			IconOwner io=(IconOwner)iconOwners[i];
			oldPos[i]=new Point(io.getPos());
		}//for i
		//snap to grid temporarily, then restore the previous grid setting
		GraphPosFinder.SET_GRID_FLAG(true);
		// Snaps the selected icons to grid cells; the positions before and after are read around
		// this call for the undo edit.
		GraphPosFinder.reposition(graphCanvas.getSelectedIconOwners());
		GraphPosFinder.SET_GRID_FLAG(currentGridState);
		//get new positions
		Point[] newPos=new Point[n];
		for(int i=0;i<n;i++){
			IconOwner io=(IconOwner)iconOwners[i];
			newPos[i]=new Point(io.getPos());
		}//for
		//for undo
		postEdit(new MoveIconOwnersEdit(iconOwners,oldPos,newPos));
		markAsDirty();
	}//menuLayoutAlignToGridActionPerformed

	//****************************************************************
	//  distribute horizontally
	//****************************************************************
	public void menuLayoutDistrHorizontallyActionPerformed(ActionEvent e) {
		// Needs three or more icons. They are spaced evenly from the smallest to the largest x in
		// selection order, not x order, so icons may swap places; for example four icons spanning
		// 0 to 90 get 0, 30, 60 and 90.
		Object[] iconOwners=graphCanvas.getSelectedIconOwners();
		if(iconOwners==null)return;
		int n=iconOwners.length;
		//find min and max x position
		int minX=Integer.MAX_VALUE,maxX=Integer.MIN_VALUE;
		if(n<3)return;
		//store old positions for undo and find min and max x position
		Point[] oldPos=new Point[n];
		for(int i=0;i<n;i++){
			IconOwner io=(IconOwner)iconOwners[i];
			Point p=io.getPos();
			minX=(minX<p.x ? minX : p.x);
			maxX=(maxX>p.x ? maxX : p.x);
			oldPos[i]=new Point(io.getPos());
			}//for i
		//set new positions
		int delta=(maxX-minX)/(iconOwners.length-1);
		// Integer division can leave the last icon short of maxX; for example 0 to 100 with four
		// icons gives steps of 33 and ends at 99.
		Point[] newPos=new Point[n];
		for(int i=0;i<n;i++){
			IconOwner io=(IconOwner)iconOwners[i];
			Point p=io.getPos();
			io.setPos(minX+delta*i,p.y);
			newPos[i]=new Point(io.getPos());
		}//for i
		//for undo
		postEdit(new MoveIconOwnersEdit(iconOwners,oldPos,newPos));
		markAsDirty();
	}//menuLayoutDistrHorizontallyActionPerformed

	//****************************************************************
	//  distribute vertically
	//****************************************************************
	public void menuLayoutDistrVerticallyActionPerformed(ActionEvent e) {
		Object[] iconOwners=graphCanvas.getSelectedIconOwners();
		if(iconOwners==null)return;
		int n=iconOwners.length;
		//find min and max y position
		int minY=Integer.MAX_VALUE,maxY=Integer.MIN_VALUE;
		if(iconOwners.length<3)return;
		//store old positions for undo and find min and max y position
		Point[] oldPos=new Point[n];
		for(int i=0;i<n;i++){
			IconOwner io=(IconOwner)iconOwners[i];
			Point p=io.getPos();
			minY=(minY<p.y ? minY : p.y);
			maxY=(maxY>p.y ? maxY : p.y);
			oldPos[i]=new Point(io.getPos());
		}//for i
		//set new positions
		int delta=(maxY-minY)/(n-1);
		Point[] newPos=new Point[n];
		for(int i=0;i<n;i++){
			IconOwner io=(IconOwner)iconOwners[i];
			Point p=io.getPos();
			io.setPos(p.x,minY+delta*i);
			newPos[i]=new Point(io.getPos());
		}//for i
		//for undo
		postEdit(new MoveIconOwnersEdit(iconOwners,oldPos,newPos));
		markAsDirty();
	}//menuLayoutDistrVerticallyActionPerformed

	//****************************************************************
	//  shrint selected graph objects towards their center point
	//****************************************************************
	public void menuLayoutShrinkGraphActionPerformed(ActionEvent e) {
		// Needs two or more icons. Each moves a fifth of the way towards the integer mean
		// position.
		Object[] iconOwners=graphCanvas.getSelectedIconOwners();
		if(iconOwners==null)return;
		int n=iconOwners.length;
		//check number of items
		int sumX=0,sumY=0;
		if(n<2)return;
		//store old positions for undo and compute mean
		Point[] oldPos=new Point[n];
		for(int i=0;i<n;i++){
			IconOwner io=(IconOwner)iconOwners[i];
			Point p=io.getPos();
			sumX+=p.x;
			sumY+=p.y;
			oldPos[i]=new Point(io.getPos());
		}//for i
		//scale objects
		Point c=new Point(sumX/n,sumY/n);
		Point[] newPos=new Point[n];
		for(int i=0;i<n;i++){
			IconOwner io=(IconOwner)iconOwners[i];
			Point p=io.getPos();
			// new = (4p + c)/5; for example x 100 with a centre of 50 becomes (400 + 50)/5 = 90.
			io.setPos((4*p.x+c.x)/5,(4*p.y+c.y)/5);
			newPos[i]=new Point(io.getPos());
		}//for i
		//for undo
		postEdit(new MoveIconOwnersEdit(iconOwners,oldPos,newPos));
		markAsDirty();
	}//menuLayoutShrinkGraphActionPerformed

	//****************************************************************
	//  grow selected graph objects away from thei center point
	//****************************************************************
	public void menuLayoutGrowGraphActionPerformed(ActionEvent e) {
		// The reverse scaling: each icon moves a fifth further away from the mean.
		Object[] iconOwners=graphCanvas.getSelectedIconOwners();
		if(iconOwners==null)return;
		int n=iconOwners.length;
		//check number of items
		int sumX=0,sumY=0;
		if(n<2)return;
		//store old positions for undo and compute mean
		Point[] oldPos=new Point[n];
		for(int i=0;i<n;i++){
			IconOwner io=(IconOwner)iconOwners[i];
			Point p=io.getPos();
			sumX+=p.x;
			sumY+=p.y;
			oldPos[i]=new Point(io.getPos());
		}//for i
		//set positions
		Point c=new Point(sumX/n,sumY/n);
		Point[] newPos=new Point[n];
		for(int i=0;i<n;i++){
			IconOwner io=(IconOwner)iconOwners[i];
			Point p=io.getPos();
			// new = (6p - c)/5; for example x 100 with a centre of 50 becomes (600 - 50)/5 = 110.
			io.setPos((6*p.x-c.x)/5,(6*p.y-c.y)/5);
			newPos[i]=new Point(io.getPos());
		}//for i
		//for undo
		postEdit(new MoveIconOwnersEdit(iconOwners,oldPos,newPos));
		markAsDirty();
	}//menuLayoutGrowGraphActionPerformed

	//****************************************************************
	//  cleans up overlapping icons
	//****************************************************************
	public void menuLayoutCleanUpActionPerformed(ActionEvent e) {
		// Takes the icons GraphPosFinder reports as badly placed in the current graph and moves
		// each to a fresh free position, as one undo step.
		Object[] iconOwners=GraphPosFinder.getBadPositionedIcons(currentGraph);
		if(iconOwners==null)return;
		int n=iconOwners.length;
		//set positions
		Point[] newPos=getFreeIconPos(currentGraph,n);
		if(newPos==null)return;
		Point[] oldPos=new Point[n];
		for(int i=0;i<n;i++){
			IconOwner io=(IconOwner)iconOwners[i];
			oldPos[i]=new Point(io.getPos());
			io.setPos(newPos[i]);
		}//for i
		//for undo
		postEdit(new MoveIconOwnersEdit(iconOwners,oldPos,newPos));
		markAsDirty();
	}//menuLayoutCleanUpActionPerformed

	//****************************************************************
	//  sort icons by name or by location
	//****************************************************************
	// Location order: y first, then x
	private static final Comparator<IconOwner> LOCATION_ORDER = new Comparator<IconOwner>() {
		public int compare(IconOwner a, IconOwner b) {
			Point p = a.getPos(), q = b.getPos();
			return (p.y != q.y) ? Integer.compare(p.y, q.y) : Integer.compare(p.x, q.x);
		}
	};

	public void menuSortByNameActionPerformed(ActionEvent e) {
		// Case-insensitive names; ties by position
		sortIconOwners(new Comparator<IconOwner>() {
			public int compare(IconOwner a, IconOwner b) {
				int c = String.CASE_INSENSITIVE_ORDER.compare(a.getName(), b.getName());
				return (c != 0) ? c : LOCATION_ORDER.compare(a, b);
			}
		});
	}

	public void menuSortByLocationActionPerformed(ActionEvent e) {
		sortIconOwners(LOCATION_ORDER);
	}

	/**
	 * Lays out the selected icons, or all nodes and folders of the current graph when nothing is
	 * selected, in the given order, row by row on the grid slots from the slot of the top-left
	 * icon of the set on. Slots taken by other icons are skipped. One undoable move.
	 */
	private void sortIconOwners(Comparator<IconOwner> order) {
		Object[] selected = graphCanvas.getSelectedIconOwners();
		Vector<IconOwner> set = new Vector<IconOwner>();
		Vector<IconOwner> others = new Vector<IconOwner>();
		for (int i = 0; i < currentGraph.getNodeCount(); i++)
			others.add(currentGraph.getNodeAt(i));
		for (int i = 0; i < currentGraph.getFolderCount(); i++)
			others.add(currentGraph.getFolderAt(i));
		if (selected == null)
			set.addAll(others);
		else
			for (int i = 0; i < selected.length; i++)
				set.add((IconOwner) selected[i]);
		others.removeAll(set);
		int n = set.size();
		if (n == 0)
			return;
		// Grid slots of icons outside the set count as taken. Slots of the set's own icons are
		// free for reuse.
		HashSet<Point> taken = new HashSet<Point>();
		for (IconOwner io : others)
			taken.add(GraphPosFinder.getGridSlotAt(io.getPos()));
		int hSlots = GraphPosFinder.getHSlots();
		// The row-by-row layout starts at the slot of the set's first icon in location order.
		Point start = GraphPosFinder.getGridSlotAt(Collections.min(set, LOCATION_ORDER).getPos());
		// Slots are numbered row by row as row * hSlots + column; for example column 2 of row 3
		// with 10 slots per row is slot 32.
		int slot = start.y * hSlots + start.x;
		Collections.sort(set, order);
		//find new positions
		Point[] newPos = new Point[n];
		try {
			for (int i = 0; i < n; i++, slot++) {
				// Taken slots are skipped, and the next icon then starts after the slot it was
				// given.
				while (taken.contains(new Point(slot % hSlots, slot / hSlots)))
					slot++;
				// A GraphPosException, for a slot beyond the grid, cancels the whole sort before
				// any icon moves.
				newPos[i] = GraphPosFinder.getGridPosAt(slot % hSlots, slot / hSlots);
			}
		} catch (GraphPosException ex) {
			JOptionPane.showMessageDialog(null, JXApplication.getMessage(ex), "Error",
					JOptionPane.ERROR_MESSAGE, null);
			return;
		}
		//set positions
		Object[] iconOwners = set.toArray();
		Point[] oldPos = new Point[n];
		for (int i = 0; i < n; i++) {
			IconOwner io = (IconOwner) iconOwners[i];
			oldPos[i] = new Point(io.getPos());
			io.setPos(newPos[i]);
		}
		//for undo
		postEdit(new MoveIconOwnersEdit(iconOwners, oldPos, newPos));
		markAsDirty();
	}

	/**
	 * Only RiskNodes in the selection are listed; with no selection the table opens empty.
	 */
	public void menuModelNodeTableActionPerformed(ActionEvent e) {
		RiskNodeTableFrame frame = new RiskNodeTableFrame("Node Table", JXApplication.GET_APP(), this, ZalrelioApp.NODETABLE_FRAME, fParser);
		Object[] iconOwners = graphCanvas.getSelectedIconOwners();
		for (int i = 0; iconOwners != null && i < iconOwners.length; i++)
			if (iconOwners[i] instanceof RiskNode)
				frame.addRiskNode((RiskNode) iconOwners[i]);
		JXApplication.ADD_PRINTABLE_FRAME(frame);
	}

	/**
	 * Same for the selected RiskEdges.
	 */
	public void menuModelEdgeTableActionPerformed(ActionEvent e) {
		RiskEdgeTableFrame frame = new RiskEdgeTableFrame("Edge Table", JXApplication.GET_APP(), this, ZalrelioApp.EDGETABLE_FRAME, fParser);
		Object[] edges = graphCanvas.getSelectedEdges();
		for (int i = 0; edges != null && i < edges.length; i++)
			if (edges[i] instanceof RiskEdge)
				frame.addRiskEdge((RiskEdge) edges[i]);
		JXApplication.ADD_PRINTABLE_FRAME(frame);
	}

	/**
	 * Opens the Document Properties dialog and records an undoable edit
	 * when the user confirms the changes.
	 */
	public void doProperties() {
		// The dialog shows the current settings. On OK the new Settings object replaces them, and
		// PropertiesEdit keeps both objects for undo.
		SettingsDLOG.showSettingsDLOG("Edit document properties of " + itsName, getProperties());
		if(SettingsDLOG.getButton() == SettingsDLOG.OK_BUTTON) {
			Settings oldProperties = getProperties();
			Settings newProperties = SettingsDLOG.getUserSettings();
			postEdit(new PropertiesEdit(oldProperties, newProperties));
			markAsDirty();
			setProperties(newProperties);
		}
	}

	/**
	 * Window > About model: file, document properties, version and the model's counts.
	 */
	public void doAboutModel() {
		// The document stamps come from properties, so a model never saved shows the values
		// updateDocumentSettings set at construction.
		GraphInfo info = getGraphInfo();
		VersionInfo vi = getVersionInfo();
		String message = "File: " + ((itsFile != null) ? itsFile.getPath() : "not saved")
				+ "\nCreated: " + properties.getProperty("created", "")
				+ "\nCreated by: " + properties.getProperty("created_by", "")
				+ "\nLast saved: " + properties.getProperty("last_saved", "")
				+ "\nTimes saved: " + properties.getProperty("times_saved", "")
				+ "\nVersion: " + vi.getLongVersionString() + " build " + vi.getBuildString()
				+ "\n\nNodes: " + info.getNodeCountString()
				+ "\nFolders: " + info.getFolderCountString()
				+ "\nEdges: " + info.getEdgeCountString()
				+ "\n\nCases: " + caseGroup.getCaseCount()
				+ "\nParameters: " + paramSet.getParameterCount()
				+ "\nVariables: " + variableSet.getVariableCount()
				+ "\nUser functions: " + fMaker.getFormulaCount()
				+ "\nCorrelation matrices: " + corrMatrixSet.getCorrMatrixCount()
				+ "\nUncertainty factors: " + uncertaintyFactorSet.getUncertaintyFactorCount()
				+ "\nLinked workbook: " + ((workbookFile != null) ? workbookFile.getPath() : "none");
		JOptionPane.showMessageDialog(JXApplication.GET_APP(), message, "About " + getZalrelioFrameName(),
				JOptionPane.INFORMATION_MESSAGE);
	}

	/**
	 * Adds the "Set shape" (18 shapes, numbered from 1) and "Set color" (9 colors, numbered from
	 * 0) submenus to an icon pop-up menu.
	 */
	private void addShapeAndColorMenus(JPopupMenu menu) {
		JMenu menuShape = new JMenu("Set shape");
		for (int shapeNo=0; shapeNo < IconRenderer.NUM_SHAPES; shapeNo++) {
			JMenuItem item = new JMenuItem(iconRenderer.getShapeMenuString(shapeNo+1));
			Icon menuIcon = iconRenderer.getShapeMenuIcon(shapeNo+1);
			if (menuIcon != null) {
				item.setIcon(menuIcon);
			}
			// The loop variable cannot be captured by the listener, so this final copy holds the
			// 1-based shape number passed to the handler.
			final int shapeNo2 = shapeNo + 1;
			item.addActionListener(new ActionListener(){
				public void actionPerformed(ActionEvent e) {
					iconMenuShapeActionPerformed(shapeNo2);
				}});
			menuShape.add(item);
		}
		menu.add(menuShape);
		JMenu menuColor = new JMenu("Set color");
		for (int colorNo=0; colorNo < IconRenderer.NUM_COLORS; colorNo++) {
			JMenuItem item = new JMenuItem(iconRenderer.getColorMenuString(colorNo));
			Icon menuIcon = iconRenderer.getColorMenuIcon(colorNo);
			if (menuIcon != null) {
				item.setIcon(menuIcon);
			}
			// Same capture for the colour, which is 0-based.
			final int colorNo2 = colorNo;
			item.addActionListener(new ActionListener(){
				public void actionPerformed(ActionEvent e) {
					iconMenuColorActionPerformed(colorNo2);
				}});
			menuColor.add(item);
		}
		menu.add(menuColor);
	}

	/**
	 * Wires the items that the three icon menus share to their handlers; getInfo and properties
	 * are null for the group icon menu, which has none.
	 */
	private void addIconMenuListeners(JMenuItem moveUp, JMenuItem moveTop, JMenuItem moveOther,
			JMenuItem store, JMenuItem unstore, JMenuItem getInfo, JMenuItem properties) {
		moveUp.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e) {
				iconMenuMoveUpActionPerformed(e);
			}});

		moveTop.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e) {
				iconMenuMoveTopActionPerformed(e);
			}});

		moveOther.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e) {
				iconMenuMoveOtherActionPerformed(e);
			}});

		store.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e) {
				iconMenuStoreActionPerformed(e);
			}});

		unstore.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e) {
				iconMenuUnstoreActionPerformed(e);
			}});

		if (getInfo == null)
			return;
		getInfo.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e) {
				iconMenuGetInfoActionPerformed(e);
			}});

		properties.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e) {
				iconMenuPropertiesActionPerformed(e);
			}});
	}

	//---------------Import/export methods------
	private static ObjectInputStream openDocumentStream(File file) throws IOException {
		// The filter admits only classes of the Java platform packages, the two application
		// library packages and the four model classes named here. The closing !* rejects every
		// other class while the stream reads.
		ObjectInputStream in = new ObjectInputStream(new FileInputStream(file));
		// Default-package classes are named by their bare names
		in.setObjectInputFilter(ObjectInputFilter.Config.createFilter(
				"java.**;javax.**;com.zalrelio.**;no.lorlalor.**;RiskNode;FuncNode;DataNode;RiskEdge;!*"));
		return in;
	}

	@SuppressWarnings("unchecked")
	private static Hashtable<Object, Object> readDocument(File file) throws Exception {
		// A native file holds one serialized Hashtable. Anything else, or a table without
		// TOP_FOLDER, is refused with an IOException.
		ObjectInputStream objIn = openDocumentStream(file);
		Object obj = objIn.readObject();
		objIn.close();
		// A readObject failure or a refused class surfaces as an exception to the caller before
		// these checks.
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
		// Reads itsFile, which the constructor set. setModel builds a new canvas and scroll pane,
		// which initComponents then lays out.
		setModel(readDocument(itsFile));
	}

	/**
	 * Takes the model from the keys of a native file; an absent key keeps the empty object of
	 * the constructor.
	 */
	private void setModel(Hashtable<Object, Object> fileData) throws IOException {
		// TOP_FOLDER and APP_INFO are taken as stored. readDocument and doXMLImport have already
		// checked that TOP_FOLDER is present, and a missing APP_INFO leaves versionInfo null.
		topFolder = (FolderModel) fileData.get("TOP_FOLDER");
		versionInfo = (VersionInfo) fileData.get("APP_INFO");
		paramSet = (ParameterSet) fileData.getOrDefault("PARAM_SET", paramSet);
		pugManager = (ParamUGManager) fileData.getOrDefault("PUG_MANAGER", pugManager);
		fMaker = (FormulaMaker) fileData.getOrDefault("CUST_FMAKER", fMaker);
		// The loaded maker is registered with the parser too, so its user functions resolve in
		// formulas.
		fParser.addFormulaMaker(fMaker);
		caseGroup = (CaseGroup) fileData.getOrDefault("CASE_GROUP", caseGroup);
		variableSet = (VariableSet) fileData.getOrDefault("VARIABLE_SET", variableSet);
		corrMatrixSet = (CorrMatrixSet) fileData.getOrDefault("CORR_MATRIX_SET", corrMatrixSet);
		uncertaintyFactorSet = (UncertaintyFactorSet) fileData.getOrDefault("UNCERTAINTY_FACTOR_SET", uncertaintyFactorSet);
		if (fileData.get("WORKBOOK_PATH") != null)
			workbookFile = new WorkbookFile((String) fileData.get("WORKBOOK_PATH"));

		properties = (Settings) fileData.getOrDefault("PROPERTIES", properties);
		// Stamps missing from the file's properties default to the current user and date, and to 0
		// saves.
		created_by = properties.getProperty("created_by", System.getProperty("user.name"));
		created = properties.getProperty("created", VersionInfo.getTodayString());
		times_saved = properties.getProperty("times_saved", 0);

		// The view starts at the loaded top graph, on a new canvas and scroll pane.
		topGraph = topFolder.getChildGraph();
		currentGraph = topGraph;
		graphCanvas = new JGraphCanvas(topGraph, edgeRenderer, iconRenderer);
		scrollPane = new JScrollPane(graphCanvas);
		// Passing 0 checks the model as read. An IOException is thrown when it is over the limit
		// for unregistered use.
		checkObjectLimit(0);
	}

	/**
	 * Unregistered users open no model of more than ZalrelioApp.MAX_UNREG_OBJECT_COUNT objects
	 * (nodes, folders and edges), counting extra objects about to be added.
	 */
	private void checkObjectLimit(int extraCount) throws IOException {
		GraphInfo info = new GraphInfo(topGraph);
		// For example, with a limit of 100, a model of 80 objects merged with 25 more gives 105
		// and fails unless the application is size-unlimited.
		int count = info.getNodeCount() + info.getFolderCount() + info.getEdgeCount() + extraCount;
		if (count > ZalrelioApp.MAX_UNREG_OBJECT_COUNT && !ZalrelioApp.appIsSizeUnlimited())
			throw new IOException("The model has " + count + " objects. Without a user code, models of at most "
					+ ZalrelioApp.MAX_UNREG_OBJECT_COUNT + " objects can be opened.");
	}

	//-----------------------------

	public void doXMLImport(File f) throws Exception {
		FileReader fr = new FileReader(f);
		XMLParser parser = new XMLParser();
		// Each XML tag is bound to the class that builds its element. The element names must match
		// those written by XMLZalrelioDoc.xmlPrint.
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
		// Tags not listed above become XMLString elements instead of failing the parse.
		parser.setAutoGenerateElement(XMLString.class);
		XMLElement root = parser.process(fr);
		fr.close();

		if (!(root instanceof XMLZalrelioDoc))
			throw new IOException("Unknown object found in file");
		XMLZalrelioDoc doc = (XMLZalrelioDoc) root;
		// createAll builds the model objects from the parsed elements, and the getters below then
		// return them.
		doc.createAll();
		// The doc's parts under the keys of a native file; null parts are left out
		Object[] parts = { "TOP_FOLDER", doc.getTopFolder(), "CASE_GROUP", doc.getCaseGroup(),
				"PARAM_SET", doc.getParameterSet(), "VARIABLE_SET", doc.getVariableSet(),
				"PUG_MANAGER", doc.getParamUGManager(), "CUST_FMAKER", doc.getFormulaMaker(),
				"CORR_MATRIX_SET", doc.getCorrMatrixSet(), "UNCERTAINTY_FACTOR_SET", doc.getUncertaintyFactorSet(),
				"WORKBOOK_PATH", doc.getWorkbookPath(), "PROPERTIES", doc.getSettings() };
		// Only non-null parts are stored, so setModel keeps the constructor's empty objects for
		// parts the XML lacks.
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
		// XMM data nodes are added to the current model instead of replacing it. The file's result
		// info goes into the document properties.
		XDataFileUtil u = new XDataFileUtil(f);
		u.readXMMFile();
		if (u.getXDataNodes() == null || u.getXDataNodes().isEmpty())
			throw new IOException("No data nodes in file");
		Vector<DataNode> nodes = new Vector<DataNode>();
		for (XDataNode xDataNode : u.getXDataNodes())
			nodes.addElement(new DataNode(xDataNode));
		// Overwrites any earlier resultInfo of the document.
		properties.setProperty("resultInfo", u.getResultInfo());
		insertIconOwners(nodes);
		checkObjectLimit(0);
	}

	public void doTXTImport(File f) throws Exception {
		FileReader fr = new FileReader(f);
		// The parser returns null when it finds no nodes, which is reported as an IOException.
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
		// The check counts the merged folder itself plus everything below it, before anything in
		// this model changes.
		checkObjectLimit(1 + info.getNodeCount() + info.getFolderCount() + info.getEdgeCount());

		Vector<Object> entries = new Vector<Object>();
		StringBuilder clashes = new StringBuilder();
		FormulaMaker mergeFMaker = (FormulaMaker) fileData.get("CUST_FMAKER");
		// User functions merge by key: an absent key comes in, the same key with the same text is
		// skipped silently, and the same key with different text is listed as a clash.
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

		// The merged folder is named after the file without its extension and placed at a free
		// visible position of the current graph.
		Point p = getFreeVisibleIconPos();
		mergeFolder.setGraph(currentGraph);
		mergeFolder.setName(FileSelector.getNameWithoutExtension(mergeFile));
		mergeFolder.setPos(p);
		for (Object entry : entries)
			setMergedEntry(entry, true);

		// The CompoundEdit is ended before posting, so one undo removes both the folder and the
		// merged entries.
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
			// Cancelling the file choice returns quietly; only a failure of the dialog shows an
			// error.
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
			// The icons are indexed from the top folder, with an empty prefix, before the model is
			// written.
			topFolder.indexIconOwners("");
			PrintWriter w = new PrintWriter(new FileOutputStream(xmlFile));
			XMLUtils.printXMLDeclaration(w, "UTF-8");
			XMLUtils.printXMLComment(w, "XML encoding by " + JXApplication.GET_APP_NAME() + " "
					+ JXApplication.getAppShortVersionString() + " build " + JXApplication.getAppBuildString());
			// The whole model is written in one call; a null workbook path means no workbook is
			// linked.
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
		// The report is built fully in memory before the file is chosen, so cancelling the file
		// choice discards it.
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
			// Aliases and non-risk nodes are skipped, so each node is reported once, under its
			// original's graph.
			if (!(obj instanceof RiskNode) || !((RiskNode) obj).isEgo())
				continue;
			RiskNode node = (RiskNode) obj;
			wDoc.addHeading3(node.getName());
			// Pairs of label and value; null or empty values are left out of the report.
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
		// For example, their parameter 7 named Rate against our 7 named Rate is skipped, against
		// our 7 named Tax it is a clash, and their parameter 9 with no match is added.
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
		// Dispatches by type. Anything that is not one of the five model entry types is taken to
		// be a { key, formula } pair of a user function.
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

		/**
		 * Undo removes the entries doMerge added and redo adds them again, in the same order.
		 */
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
		// Set after each recorded change; only a successful save clears it.
		dirtyFlag = true;
		if (JXApplication.CURRENT_OS == JXApplication.MAC_OS) {
			putClientProperty("windowModified", Boolean.TRUE);
		}
	}

	/**
	 * This method signifies that the file has been saved,
	 * so it is not longer dirty.
	 */
	public void markAsClean() {
		dirtyFlag = false;
		if (JXApplication.CURRENT_OS == JXApplication.MAC_OS) {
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

	/**
	 * Returns the save's result; allowClose uses it to decide whether the window may close.
	 */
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
		// The keys match those that setModel and doMerge read. WORKBOOK_PATH is left out when no
		// workbook is linked.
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
			// The whole Hashtable is serialized with one writeObject. On an I/O failure the model
			// stays dirty and false is returned.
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
		// Runs only after a successful write: the model takes the application's version and
		// becomes clean.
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

		// The new file and name are set before saving, so they remain even if the write then
		// fails.
		itsFile = docFile;
		itsName = itsFile.getName();
		menuWindowItem.setText(itsName);
		updateTitle();
		return doSave();
	}

	/**
	 * Called at construction and before each save; times_saved counts up from -1, so the
	 * constructor's call makes it 0 and the first save writes 1.
	 */
	public void updateDocumentSettings() {
		times_saved++;
		// last_saved reads never only while the counter is 0, that is before the first save.
		String last_saved = (times_saved == 0) ? "never" : VersionInfo.getTodayString();
		String appName = JXApplication.GET_APP_NAME();
		properties.setProperty("created_by", created_by);
		properties.setProperty("created", created);
		properties.setProperty("times_saved", times_saved);
		properties.setProperty("last_saved", last_saved);
		properties.setProperty("saved_by", System.getProperty("user.name"));
		// Version and build keys are prefixed with the application name, so one properties set can
		// carry stamps of more than one application.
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

	public boolean canCommand(int commandID) {
		// Table and option commands are always available; the predecessor, successor, orphan and
		// external searches need a selected icon; the workbook commands need a linked workbook.
		// Unknown commands are disabled.
		switch (commandID) {
			case ZalrelioApp.FIND_NODES_COMMAND :
			case ZalrelioApp.FIND_EDGES_COMMAND :
			case ZalrelioApp.CASE_TABLE_COMMAND :
			case ZalrelioApp.PARAM_TABLE_COMMAND :
			case ZalrelioApp.PARAM_OPTIONS_COMMAND :
			case ZalrelioApp.UNCERT_GROUPS_COMMAND :
			case ZalrelioApp.USER_VARIABLES_COMMAND :
			case ZalrelioApp.TOGGLE_OUT_OF_BOUNDS_ERRORS_COMMAND :
			case ZalrelioApp.USER_FUNCTIONS_COMMAND :
			case ZalrelioApp.LINK_EXCEL_WORKBOOK_COMMAND :
			case ZalrelioApp.CORRMATRIX_COMMAND :
			case ZalrelioApp.UNCERTAINTYFACTOR_COMMAND :
				return true;
			case ZalrelioApp.FIND_PREDS_COMMAND :
			case ZalrelioApp.FIND_SUCCS_COMMAND :
			case ZalrelioApp.FIND_ORPHANS_COMMAND :
			case ZalrelioApp.FIND_EXTERNALS_COMMAND :
				return getIconSelectionCount() > 0;
			case ZalrelioApp.UNLINK_EXCEL_WORKBOOK_COMMAND :
			case ZalrelioApp.SHOW_LINKED_WORKBOOK_COMMAND :
			case ZalrelioApp.CREATE_NODE_COMMAND :
			case ZalrelioApp.CREATE_FUNCTION_COMMAND :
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
				// The toggle records the current flag as the old value and its reverse as the new
				// one, so undo sets the flag back.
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
					// The workbook dialog picks a cell; its sheet, row and column become a CELL(s;
					// r; c) formula handed to the two-argument doCommand.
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
					// Non-digits are dropped and the rest split at semicolons, so CELL(2; 15; 3)
					// gives 2, 15 and 3 and a node named S2R15C3.
					String[] cell = ((String) data).replaceAll("[^0-9;]", "").split(";");
					FuncNode node = new FuncNode("S" + cell[0] + "R" + cell[1] + "C" + cell[2], IconRenderer.SINGLE_CIRCLE, 0, "IndpIcon", p);
					node.setGraph(currentGraph);
					node.setFormula(fParser.parseFormula((String) data));
					Vector<FuncNode> newNodes = new Vector<FuncNode>(1);
					newNodes.addElement(node);
					postCreateEdit(newNodes);
					return true;
				case ZalrelioApp.CREATE_FUNCTION_COMMAND :
					// A Formula is copied so the new function does not share it with its source; a
					// String is parsed.
					Formula formula = (data instanceof Formula) ? ((Formula) data).copyFormula() : fParser.parseFormula((String) data);
					// Create: there is no old function, which is a null key, and the new function
					// goes under a key the maker does not yet use.
					doCommandEdit(commandID, new Object[2], new Object[] { fMaker.getUnusedKey(), formula });
					return true;
				case ZalrelioApp.DELETE_FUNCTION_COMMAND :
					// Delete: the old function is the key with its current formula; the new one
					// has a null key.
					doCommandEdit(commandID, new Object[] { data, fMaker.getFormula((String) data) }, new Object[2]);
					return true;
				case ZalrelioApp.EDIT_FUNCTION_COMMAND :
					Vector<?> v = (Vector<?>) data;
					// Edit: data holds the old formula, the new formula and the key at indices 0,
					// 1 and 2.
					doCommandEdit(commandID, new Object[] { v.elementAt(2), v.elementAt(0) }, new Object[] { v.elementAt(2), v.elementAt(1) });
					return true;
				case ZalrelioApp.EDIT_FUNCTION_KEY_COMMAND :
					v = (Vector<?>) data;
					// Rename: data holds the old key, the new key and the formula at indices 0, 1
					// and 2.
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
		// Each window has only one table of each type: an existing one is brought forward instead
		// of opening another.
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
		// The dialog reports the old and new variation types, which become one undoable command.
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
		// Both workbook formats are offered; a cancelled choice returns without changes.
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
			// Linking replaces any current workbook; undo restores the previous one, or none.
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
				// oldValue is unused in these cases. CommandEdit's undo passes the values swapped,
				// so newValue holds the state to set in both directions.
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
				// An open workbook window of this model shows the old workbook, so it is closed
				// before the link changes.
				JPrintableFrame workbookFrame = JXApplication.FIND_PRINTABLE_FRAME(this, ZalrelioApp.WORKBOOK_FRAME);
				if (workbookFrame != null)
					workbookFrame.closeJXFrame();
				workbookFile = (WorkbookFile) newValue;
				return;
		}
		// Function commands remove the old key, then add the new one, so one path serves create,
		// delete, edit and rename.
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
		// The case is chosen by which key is null; with both keys set, equal keys are an edit and
		// different keys a rename.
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
		// The open function table, if any, is told of the change in the same data shape as its own
		// commands.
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
		// Searches the whole tree from the top graph, or only from the current graph, as the
		// dialog says.
		GraphModel graph = (FindNodeDLOG.getLookInOption() == FindNodeDLOG.TOP_FOLDER) ? topGraph : currentGraph;
		Vector<Object> candidates = new Vector<Object>();
		// Collects nodes, originals always and aliases when the dialog asks, and the RiskEdges
		// reached by the searches below.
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
			// The edge search combines the edge and folder flags of the depth-first search.
			case ZalrelioApp.FIND_NODES_COMMAND : graph.treeDepthFirstSearch(GraphModel.DFS_ICONS, task); break;
			case ZalrelioApp.FIND_EDGES_COMMAND : graph.treeDepthFirstSearch(GraphModel.DFS_EDGES + GraphModel.DFS_FOLDERS, task); break;
			case ZalrelioApp.FIND_PREDS_COMMAND :
			case ZalrelioApp.FIND_SUCCS_COMMAND :
				// One marker is shared by the searches of all the selected nodes.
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
			// An edge matches when its formula and its uncertainty group contain the dialog's
			// strings; an empty string matches any edge.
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
		// Found aliases are reduced to their originals, each once, for the alias, folder and table
		// actions; selection keeps the found icons themselves.
		Vector<IconOwner> egos = new Vector<IconOwner>();
		for (Object node : found)
			if (!egos.contains(((IconOwner) node).getEgo()))
				egos.addElement(((IconOwner) node).getEgo());
		Vector<IconOwner> aliases = new Vector<IconOwner>();
		switch (FindNodeDLOG.getSearchAction()) {
			case FindNodeDLOG.CREATE_ALIASES :
				for (IconOwner ego : egos)
					aliases.addElement(ego.createAlias());
				insertNewIconOwners(aliases);
				return;
			case FindNodeDLOG.CREATE_FOLDER :
				// The Found nodes folder gets an alias of each original at its own free positions,
				// then only the folder is inserted into the current graph, in one undo step.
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
				insertNewIconOwners(aliases);
				return;
			case FindNodeDLOG.SELECT_NODE :
				graphCanvas.clearIconSelection();
				graphCanvas.selectIconOwners(found);
				return;
		}
		RiskNodeTableFrame frame = new RiskNodeTableFrame("Found nodes", JXApplication.GET_APP(), this, ZalrelioApp.NODETABLE_FRAME, fParser);
		for (IconOwner ego : egos)
			frame.addRiskNode((RiskNode) ego);
		// Any other action than export opens the table. Export writes the table to a text file and
		// then disposes the frame.
		if (FindNodeDLOG.getSearchAction() != FindNodeDLOG.EXPORT_RESULTS) {
			JXApplication.ADD_PRINTABLE_FRAME(frame);
			return;
		}
		File file = JXApplication.CHOOSE_OUTPUT_FILE(JXApplication.TXT_ID);
		try {
			if (file != null) {
				// The frame is initialised without being shown, and its table is then written as
				// text.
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

	private static       int XLOC_PLOT_OFFSET				= 15;
	/**
	 * Each frame of a batch of plots opens 15 pixels right and down from the previous one,
	 * starting at 15, 15.
	 */
	private static       int YLOC_PLOT_OFFSET				= 15;

	/**
	 * The result orders of SimulationOptionDLOG.getSortOption() (VAR_PAR, PAR_VAR, VAR_CASE,
	 * CASE_VAR, PAR_CASE, CASE_PAR) as outer, middle and inner loop over the result dimensions
	 * 0 (stored node), 1 (case) and 2 (parameter combination).
	 */
	private static final int[][] SORT_DIMS				= { {0,2,1}, {2,0,1}, {0,1,2}, {1,0,2}, {2,1,0}, {1,2,0} };

	// Simulation status
	private volatile boolean isSimulating		= false;
	/**
	 * The graph shown when the status turned on. Step continues an existing stepper only while the
	 * same graph is shown.
	 */
	private GraphModel currentSimGraph			= null;
	/**
	 * simThread_1 runs full simulations, simThread_2 single steps waiting on proceed, and
	 * simThread_3 steps on a timer. Any of them being non-null blocks a new run.
	 */
	private Thread simThread_1					= null;
	private Thread simThread_2					= null;
	private Thread simThread_3					= null;
	/**
	 * Set for a run; stop, pause and close clear it, so a run that ends afterwards neither shows
	 * nor saves results.
	 */
	private boolean displayResults				= false;
	/**
	 * Releases a waiting single stepper: the stepper sets it false and then sleeps in 100 ms turns
	 * until another thread sets it true.
	 */
	private volatile boolean proceed			= false;
	/**
	 * Allows one print or export at a time. It is set when a job starts and cleared by the job's
	 * code when it ends.
	 */
	private boolean isPrinting					= false;
	/**
	 * Page rectangles of the current print job. They are computed on the first page request and
	 * dropped by doPrintPrepare.
	 */
	private Vector pageRects					= null;

	// Combinations of a run: parameter value sets, and the IDs and names of the active cases
	private int numParamValues;
	/**
	 * Filled by initCases before each run or stepping; index c-1 serves case c.
	 */
	private int[] caseIDs;
	private String[] caseNames;

	/**
	 * Applies the simulation count typed in the text field when that field loses focus.
	 */
	public class TextFocusListener extends FocusAdapter
	{
		public void focusLost(FocusEvent evt)
		{
			JTextComponent c=(JTextComponent)evt.getSource();
			if(c==textFieldSimulations)
			{
				updateNumSims();
			}
		}
	}

	/**
	 * The RiskNodes of the current graph with the 'Store results' option on. An alias stands for
	 * its ego, and each ego is taken once.
	 */
	private Vector getNodesToStore() {
		// Only nodes directly in the current graph count, not those in subfolders. Checking the
		// original keeps an original and its alias from both being stored.
		Vector nodesToStore = new Vector<>();
		int numNodes = currentGraph.getNodeCount();
		for (int i = 0; i < numNodes; i++) {
			NodeModel node = currentGraph.getNodeAt(i);
			if (node instanceof RiskNode && ((RiskNode) node).getStoreFlag() && !nodesToStore.contains(node.getEgo()))
				nodesToStore.addElement(node.getEgo());
		}
		return nodesToStore;
	}

	private void updateNumSims() {
		try {
			numSims = Integer.parseInt(textFieldSimulations.getText());
			// The count is clamped to 1 through 10,000,000 and written back to the field when
			// changed; for example 0 becomes 1 and 20000000 becomes 10000000.
			if (numSims > 10000000) {
				numSims = 10000000;
				textFieldSimulations.setText("" + numSims);
			} else if (numSims < 1) {
				numSims = 1;
				textFieldSimulations.setText("" + numSims);
			}
			// Every accepted count becomes the default for new frames and is saved by
			// deinitialize.
			ZalrelioFrame.DEFAULT_NUM_SIMS = numSims;
		} catch (Exception e) {
			numSims = ZalrelioFrame.DEFAULT_NUM_SIMS;
			textFieldSimulations.setText("" + numSims);
		}
	}

	/**
	 * Shift skips the data document dialog. The chosen file's type decides which writer
	 * showResults uses.
	 */
	public void doRunSave(ButtonbarActionEvent e) {
		// Show the data document dialog unless Shift is pressed
		if ((e.getModifiers() & ActionEvent.SHIFT_MASK) == 0) {
			SimDataDocDLOG.showSimDataDocDLOG();
			if (SimDataDocDLOG.getButton() == SimDataDocDLOG.CANCEL_BUTTON) return;
		}
		File dataFile = null;
		try {
			dataFile = JXApplication.CHOOSE_OUTPUT_FILE(SimDataDoc.GET_FILE_TYPE_ID());
			if (dataFile == null) return;
		} catch (Exception ex) {
			JXApplication.lprintStackTrace(ex);
			JOptionPane.showMessageDialog(null, JXApplication.getMessage(ex), "Error", JOptionPane.ERROR_MESSAGE, null);
		}
		doRun(e, dataFile);
	}

	/**
	 * Simulates the stored nodes of the current graph for every active case and parameter
	 * combination, and shows the results in a new model window, or writes them to the file.
	 */
	public void doRun(ButtonbarActionEvent e, File file) {
		// Are we already sim'ing?
		if (simThread_1 != null || simThread_2 != null || simThread_3 != null) {
			JOptionPane.showMessageDialog(null,
					"Please end current simulation process before starting a new one!", "Simulation error", JOptionPane.ERROR_MESSAGE, null);
			return;
		}

		// Applies the typed count even when the field still has focus.
		updateNumSims();
		Vector storedNodes = getNodesToStore();
		if (storedNodes.size() == 0) {
			JOptionPane.showMessageDialog(null,
					"Did not find any node with the 'Store results' option switched on!",
					"Simulation error", JOptionPane.ERROR_MESSAGE, null);
			return;
		}
		try {
			initParameters();
		} catch (ParameterException ex) {
			JXApplication.lprintStackTrace(ex);
			JOptionPane.showMessageDialog(null, JXApplication.getMessage(ex), "Simulation error", JOptionPane.ERROR_MESSAGE, null);
			return;
		}
		initCases();

		// One data node per stored node and combination
		int num = storedNodes.size() * caseIDs.length * numParamValues;
		// Each result node needs a grid slot; for example 3 stored nodes, 2 cases and 4 parameter
		// sets give 24 nodes, refused if the grid has fewer slots.
		int maxNum = GraphPosFinder.getSlots();
		if (num > maxNum) {
			JOptionPane.showMessageDialog(null, "Number of data nodes [" +
					num + "] exceeds limit [" + maxNum + "]",
					"Simulation error", JOptionPane.ERROR_MESSAGE, null);
			return;
		}

		// simThread_1 is set before start, so a second click sees it and is refused.
		simThread_1 = new SimulationRunner(file, storedNodes);
		setSimStatus(true);
		displayResults = true;
		simThread_1.start();
	}

	/**
	 * Clearing isSimulating ends the runner's loops after the current iteration, and a waiting
	 * stepper is released.
	 */
	public void doPause() {
		setSimStatus(false);
		if (simThread_2 != null) proceed = true;
	}

	/**
	 * Shift is a hard stop that interrupts and clears the threads. Otherwise a running simulation
	 * is only told to end, and an idle one has its threads cleared.
	 */
	public void doStop(ButtonbarActionEvent e) {
		// Loops inside user variables are stopped first.
		variableSet.stopAllLoops();
		displayResults = false;
		if ((e.getModifiers() & ActionEvent.SHIFT_MASK) != 0) {
			// Hard stop
			setSimStatus(false);
			stopAllThreads();
		} else if (isSimulating) {
			// End current pause or pause request.
			setSimStatus(false);
			if (simThread_2 != null) proceed = true;
		} else {
			setSimStatus(false);
			stopAllThreads();
		}
	}

	public void doStep(ButtonbarActionEvent e) {
		// We only do single stepping if no other thread is running
		if (simThread_1 != null || simThread_3 != null) {
			JOptionPane.showMessageDialog(null,
					"Please end current simulation process before starting a new one!",
					"Error!", JOptionPane.ERROR_MESSAGE, null);
			return;
		}
		// A stepper already running on the same graph advances by one combination instead of
		// starting anew.
		if (simThread_2 != null) {
			if (currentGraph == currentSimGraph)
				proceed = true; // Simulator running; let it go
			else {
				JOptionPane.showMessageDialog(null,
						"Please end current simulation process before starting a new one!",
						"Error!", JOptionPane.ERROR_MESSAGE, null);
			}
			return;
		}
		// Shift steps deterministically
		boolean useStochValue = (e.getModifiers() & ActionEvent.SHIFT_MASK) == 0;
		Vector storedNodes = getSteppedNodes();
		if (storedNodes == null) return;
		simThread_2 = new SimulationStepper(storedNodes, useStochValue, 0);
		setSimStatus(true);
		simThread_2.start();
	}

	public void doSteps(ButtonbarActionEvent e) {
		if (simThread_1 != null || simThread_2 != null || simThread_3 != null) {
			JOptionPane.showMessageDialog(null,
					"Please end current simulation process before starting a new one!",
					"Error!", JOptionPane.ERROR_MESSAGE, null);
			return;
		}
		// Timed stepping waits 600 ms per combination, times 3 with Shift and times 6 with Alt;
		// both together give 10800 ms.
		int sleepTime = 600;
		if ((e.getModifiers() & ActionEvent.SHIFT_MASK) != 0)
			sleepTime *= 3;
		if ((e.getModifiers() & ActionEvent.ALT_MASK) != 0)
			sleepTime *= 6;
		Vector storedNodes = getSteppedNodes();
		if (storedNodes == null) return;
		simThread_3 = new SimulationStepper(storedNodes, true, sleepTime);
		setSimStatus(true);
		simThread_3.start();
	}

	/**
	 * Initialises parameters and cases for Step and Steps, and returns the stored nodes, or null
	 * after a message.
	 */
	private Vector getSteppedNodes() {
		try {
			initParameters();
		} catch (Exception ex) {
			JXApplication.lprintStackTrace(ex);
			JOptionPane.showMessageDialog(null, JXApplication.getMessage(ex), "Simulation error", JOptionPane.ERROR_MESSAGE, null);
			return null;
		}
		initCases();
		Vector storedNodes = getNodesToStore();
		if (storedNodes.size() == 0) {
			JOptionPane.showMessageDialog(null,
					"Did not find any node with the 'Store results' option switched on!",
					"Simulation error", JOptionPane.ERROR_MESSAGE, null);
			return null;
		}
		return storedNodes;
	}

	/** Sets the status of the simulation threads */
	public void setSimStatus(boolean simStatus) {
		if (simStatus) {
			isSimulating = true;
			// Records the graph shown when the status turns on, so Step can check it later.
			currentSimGraph = currentGraph;
			labelCounter.setText("Stand by!");
		} else {
			isSimulating = false;
			currentSimGraph = null;
			labelCounter.setText("Ready");
		}
	}

	/**
	 * Stops ALL simulation threads: they end their loops, a waiting stepper is released, and each
	 * thread gets a short while to finish.
	 */
	public void stopAllThreads() {
		// proceed frees a stepper in its wait loop and interrupt breaks any sleep. Each thread
		// gets up to 500 ms to end before the fields are cleared regardless.
		isSimulating = false;
		proceed = true;
		Thread[] threads = { simThread_1, simThread_2, simThread_3 };
		for (Thread t : threads) {
			if (t != null) {
				t.interrupt();
				try {
					t.join(500);
				} catch (InterruptedException ex) {}
			}
		}
		simThread_1 = null;
		simThread_2 = null;
		simThread_3 = null;
	}

	/** Ends the current simulation thread's run, so that a new one may start */
	public void disposeSimThreads() {
		// Called by the threads themselves at their end, clearing all three slots so a new run may
		// start.
		simThread_1 = null;
		simThread_2 = null;
		simThread_3 = null;
		setSimStatus(false);
	}

	/** For multiple consequence parameter sets that are to be simulated */
	private void initParameters() {
		// The number of parameter combinations is read before the values are set up; doRun catches
		// a ParameterException thrown here.
		numParamValues = paramSet.getNumParameterValues();
		paramSet.initParameterValues();
	}

	/**
	 * The active cases, in the order of getActiveCaseIDs; with none active, case ID 1 alone.
	 */
	private void initCases() {
		caseIDs = caseGroup.getActiveCaseIDs();
		caseNames = new String[caseIDs.length];
		// The first name defaults to the case ID, which stays when no case is active and the loop
		// below fills nothing.
		caseNames[0] = "" + caseIDs[0];
		int c = 0;
		for (int i = 0; i < caseGroup.getCaseCount(); i++)
			if (caseGroup.getCaseActiveAt(i))
				caseNames[c++] = caseGroup.getCaseNameAt(i);
	}

	/**
	 * Sets up what a run and a stepping share, and returns the stored nodes with the nodes and
	 * edges they depend on, in dependency order.
	 */
	private ChainList initSimulation(Vector storedNodes) throws Exception {
		// Builds the list of the stored nodes and everything they depend on; then the variables,
		// Gaussian values, uncertainty factors and workbook options are set up.
		ChainList chain = ((Graph) currentGraph).buildBackwardNodeEdgeList(storedNodes, 100000);
		variableSet.initAllVariableValues();
		corrMatrixSet.initAllGaussianValues();
		uncertaintyFactorSet.initAllUncertaintyFactors();
		WorkbookFormula.SET_RETURN_ZERO_FROM_BLANKS(SimulationOptionDLOG.returnBlankAsZero());
		WorkbookFormula.SET_RETURN_ZERO_FROM_NANS(SimulationOptionDLOG.returnNaNAsZero());
		if (workbookFile != null)
			WorkbookFormula.SET_WORKBOOK_PROXY(workbookFile.getWorkbookProxy());
		return chain;
	}

	/** New random draws for the next iteration */
	private void nextDraws() {
		// A new seed and group draws, then fresh correlated Gaussians and factors, once per
		// iteration before any combination is calculated.
		RGen.NEXT_RANDOM_SEED();
		RGen.INIT_GROUPS();
		corrMatrixSet.generateAllGaussianValues();
		uncertaintyFactorSet.generateAllUncertaintyFactors();
	}

	/** Iteration i (0 for the base values) of case c and parameter combination k, both from 1 */
	private void setCombination(int i, int c, int k) {
		// Sets the counters, case and parameter row for one combination and resets the variables
		// so none carries over; caseIDs[c-1] and row k-1 because c and k count from 1.
		SimulationCounter.SET_ALL(i, c, k);
		ScenarioFormula.SET_CURRENT_CASE(caseIDs[c-1]);
		paramSet.updateParameterArray(k-1);
		variableSet.reInitVariableValues();
	}

	/**
	 * Calculates the chain from its last object to its first. The first combination of an
	 * iteration saves each object's seed and the others restore it, so all combinations share
	 * the draws.
	 */
	private void calcChain(ChainList chain, boolean firstCombination, boolean useStochValue) {
		for (ChainObject current = chain.lastChainObject(); current != null; current = current.getPrev()) {
			StochasticObject currObj = (StochasticObject) current.getElem();
			// Saving at the first combination and restoring at the others gives every case and
			// parameter set of an iteration the same draws.
			if (firstCombination)
				currObj.saveSeed();
			else
				currObj.restoreSeed();
			// Stochastic or deterministic preparation, together with the parameter uncertainty
			// manager, decides how each object is evaluated.
			if (useStochValue)
				currObj.prepareStochCalc(pugManager);
			else
				currObj.prepareDetermCalc(pugManager);
			currObj.calcObjectValue();
		}
	}

	/**
	 * Node and edge formula failures name their source object; any other exception is logged and
	 * shown as unknown.
	 */
	private static String getSimErrorMessage(Exception exc) {
		if (exc instanceof RiskNodeException)
			return "Node formula failed in node " + ((RiskNodeException) exc).getSource().getName();
		if (exc instanceof RiskEdgeException)
			return "Edge formula failed in edge " + ((RiskEdgeException) exc).getSource().getName();
		JXApplication.lprintStackTrace(exc);
		return "Unknown error!";
	}

	/** A thread class, which runs the risk analysis simulation. */
	private class SimulationRunner extends Thread {
		private File file;
		private Vector storedNodes;
		/**
		 * Indexed by stored node, case - 1 and parameter set - 1, with one data node for each
		 * combination.
		 */
		private DataNode[][][] results;

		public SimulationRunner(File file, Vector storedNodes) {
			this.file = file;
			this.storedNodes = storedNodes;
		}

		public void run() {
			labelCounter.setText("Initializing...");
			int numStores = storedNodes.size();
			int numCases = caseIDs.length;
			results = new DataNode[numStores][numCases][numParamValues];
			String message = null;
			try {
				ChainList chain = initSimulation(storedNodes);
				// All result nodes of this run share one new global simulation ID, created before
				// they are built.
				DataNode.CREATE_GLOBAL_SIMULATION_ID();
				for (int s = 0; s < numStores; s++)
					for (int c = 1; c <= numCases; c++)
						for (int k = 1; k <= numParamValues; k++)
							results[s][c-1][k-1] = createResultNode((RiskNode) storedNodes.elementAt(s), s, c, k);

				// Calculate deterministic base values first, then run the stochastic cycles
				RandFormula.SET_USE_STOCH_VALUE(false);
				for (int c = 1; c <= numCases; c++) {
					for (int k = 1; k <= numParamValues; k++) {
						setCombination(0, c, k);
						// In the base pass only the very first combination saves seeds; the others
						// restore them.
						calcChain(chain, c == 1 && k == 1, false);
						storeValues(c, k, true);
					}
				}
				// The random seed is restarted after the deterministic pass, before the stochastic
				// iterations.
				RGen.INIT_RANDOM_SEED();
				RandFormula.SET_USE_STOCH_VALUE(true);
				// Inner-loop mode runs all iterations of one combination before the next.
				// Otherwise each iteration runs every combination on the same draws.
				if (SimulationOptionDLOG.simulateInInnerLoop()) {
					// Each combination runs all iterations, from a seed of its own
					for (int c = 1; c <= numCases; c++) {
						for (int k = 1; k <= numParamValues; k++) {
							RGen.INIT_RANDOM_SEED();
							for (int i = 1; i <= numSims && isSimulating; i++) {
								nextDraws();
								setCombination(i, c, k);
								calcChain(chain, true, true);
								storeValues(c, k, false);
								// The counter shows every iteration up to 20 and then every tenth,
								// for example 1 to 20, 30, 40 and so on.
								if (i <= 20 || i % 10 == 0)
									labelCounter.setText(i + "");
							}
						}
					}
				} else {
					for (int i = 1; i <= numSims && isSimulating; i++) {
						nextDraws();
						for (int c = 1; c <= numCases; c++) {
							for (int k = 1; k <= numParamValues; k++) {
								setCombination(i, c, k);
								calcChain(chain, c == 1 && k == 1, true);
								storeValues(c, k, false);
							}
						}
						if (i <= 20 || i % 10 == 0)
							labelCounter.setText(i + "");
					}
				}
			} catch (Exception exc) {
				message = getSimErrorMessage(exc);
			}
			// The workbook proxy is released whether the run ended well or not.
			WorkbookFormula.RELEASE_WORKBOOK_PROXY();
			if (message != null) {
				// After an error no results are shown; the thread slots are cleared before the
				// message so a new run can start.
				disposeSimThreads();
				JOptionPane.showMessageDialog(null, message, "Simulation error", JOptionPane.ERROR_MESSAGE, null);
				return;
			}
			// A run that was stopped or closed shows and saves nothing.
			if (displayResults)
				showResults();
			disposeSimThreads();
		}

		/**
		 * A result node of stored node s for case c and parameter combination k, coloured and
		 * shaped by the simulation options.
		 */
		private DataNode createResultNode(RiskNode node, int s, int c, int k) {
			String name = node.getName();
			// Names get a case suffix and a .pK suffix only when there is more than one case or
			// parameter set, for example Cost.Base.p2.
			if (caseIDs.length > 1)
				name = name + "." + caseNames[c-1];
			if (numParamValues > 1)
				name = name + ".p" + k;
			int[] codes = { 0, s, c-1, k-1 };	// NO_CODING, BY_VARIABLE, BY_CASE, BY_PARAMETER
			// The options pick which index drives shape and colour; shapes count from 1, so 1 is
			// added to the chosen index.
			DataNode result = new DataNode(name,
					RiskNode.getValidSingleShape(codes[SimulationOptionDLOG.getShapeCodeOption()] + 1),
					RiskNode.getValidColorID(codes[SimulationOptionDLOG.getColorCodeOption()]),
					"DataIcon", new Point());
			result.setUnitString(node.getUnitString());
			result.setFormatPattern(node.getFormatPattern());
			result.setInfoString(caseNames[c-1] + paramSet.parameterArrayToString(k-1));
			double[] paramValues = paramSet.parameterArrayToValues(k-1);
			// The parameter values of this combination become node properties under the parameter
			// names.
			if (paramValues != null) {
				int pCount = paramSet.getParameterCount();
				for (int pp = 0; pp < pCount; pp++)
					result.setProperty(paramSet.getParamNameAt(pp), paramValues[pp]);
			}
			result.useGlobalSimulationID();
			// Storage for numSims values; showResults trims it, since a stopped run stores fewer
			// values.
			result.allocateStorage(numSims);
			return result;
		}

		/** Stores the values of the stored nodes as the base values or the next values */
		private void storeValues(int c, int k, boolean base) {
			for (int s = 0; s < storedNodes.size(); s++) {
				RiskNode node = (RiskNode) storedNodes.elementAt(s);
				double d;
				try {
					// A missing value is stored as MISSING rather than failing the run.
					d = node.hasMissingValue() ? StochasticObject.MISSING : node.getObjectValue();
				} catch (MissingValueException e) {	// a regenerating data node drew a missing value
					d = StochasticObject.MISSING;
				}
				if (base)
					results[s][c-1][k-1].setBase(d);
				else
					results[s][c-1][k-1].storeValue(d);
			}
		}

		/** Orders the results by the sort option and shows them in a new window or saves them */
		private void showResults() {
			// SORT_DIMS turns the sort option into the loop order over node, case and parameter
			// set; for example option 2, {0,1,2}, lists all cases and sets of the first node, then
			// the second node.
			int[] size = { results.length, caseIDs.length, numParamValues };
			int[] dims = SORT_DIMS[SimulationOptionDLOG.getSortOption()];
			int[] ix = new int[3];
			final Vector resultNodes = new Vector(size[0] * size[1] * size[2]);
			for (ix[dims[0]] = 0; ix[dims[0]] < size[dims[0]]; ix[dims[0]]++) {
				for (ix[dims[1]] = 0; ix[dims[1]] < size[dims[1]]; ix[dims[1]]++) {
					for (ix[dims[2]] = 0; ix[dims[2]] < size[dims[2]]; ix[dims[2]]++) {
						DataNode result = results[ix[0]][ix[1]][ix[2]];
						// Each result is trimmed and its statistics computed before it is shown or
						// saved.
						result.trimStorage();
						result.determineNumberStatus();
						result.calcPercentiles();
						resultNodes.addElement(result);
					}
				}
			}
			// The output file's extension picks the xml, txt, xls or xlsx, or htm writer; anything
			// else opens a new document window.
			String extension = FileSelector.getExtension(file);
			try {
				if (extension.equals("xml")) {
					labelCounter.setText("Saving...");
					new XMLSimDataDoc(file, resultNodes).printSimData();
				} else if (extension.equals("txt")) {
					labelCounter.setText("Saving...");
					new TXTSimDataDoc(file, resultNodes).printSimData();
				} else if (extension.equals("xls") || extension.equals("xlsx")) {
					labelCounter.setText("Saving...");
					new XLSSimDataDoc(file, resultNodes).printSimData();
				} else if (extension.equals("htm")) {
					labelCounter.setText("Saving...");
					new HTMLSimDataDoc(file, resultNodes).printSimData();
				} else {
					// The window is created through invokeLater because this code runs on the
					// simulation thread.
					SwingUtilities.invokeLater(new Runnable() {
						public void run() {
							JXApplication.CREATE_NEW_DOCUMENT_FRAME(resultNodes);
						}
					});
				}
			} catch (Exception saveExc) {
				JXApplication.lprintStackTrace(saveExc);
				JOptionPane.showMessageDialog(null, "I/O Error!", "Failed to save data to file", JOptionPane.ERROR_MESSAGE, null);
			}
		}
	}

	/** Steps through the combinations, showing the values of the stored nodes on their icons */
	private class SimulationStepper extends Thread {
		private Vector storedNodes;
		private boolean useStochValue;
		private int sleepTime;

		public SimulationStepper(Vector storedNodes, boolean useStochValue, int sleepTime) {
			this.storedNodes = storedNodes;
			this.useStochValue = useStochValue;
			this.sleepTime = sleepTime;
		}

		public void run() {
			labelCounter.setText("Initializing...");
			int numStores = storedNodes.size();
			try {
				ChainList chain = initSimulation(storedNodes);
				RGen.INIT_RANDOM_SEED();
				RandFormula.SET_USE_STOCH_VALUE(useStochValue);
				// Up to 5000 iterations; each combination shows the stored values on their icons,
				// then waits for proceed or for sleepTime ms.
				for (int i = 1; i <= 5000 && isSimulating; i++) {
					nextDraws();
					for (int c = 1; c <= caseIDs.length && isSimulating; c++) {
						for (int k = 1; k <= numParamValues && isSimulating; k++) {
							setCombination(i, c, k);
							calcChain(chain, c == 1 && k == 1, useStochValue);
							for (int s = 0; s < numStores; s++) {
								RiskNode node = (RiskNode) storedNodes.elementAt(s);
								node.setIconValue(node.getFormattedValue());
							}
							// Shows iteration, case name and parameter set, for example 3 / Base /
							// p2.
							labelCounter.setText(i + " / " + caseNames[c-1] + " / p" + k);
							// Without a sleep time, wait until proceed is set elsewhere
							if (sleepTime <= 0) {
								proceed = false;
								while (!proceed)
									sleep(100);
							} else
								sleep(sleepTime);
						}
					}
				}
			} catch (InterruptedException intExc) {
				// stopped
			} catch (Exception exc) {
				JOptionPane.showMessageDialog(null, getSimErrorMessage(exc), "Simulation error", JOptionPane.ERROR_MESSAGE, null);
			}
			// The icon values are cleared and stochastic mode restored however the stepper ended.
			for (int s = 0; s < numStores; s++)
				((RiskNode) storedNodes.elementAt(s)).setIconValue(null);
			WorkbookFormula.RELEASE_WORKBOOK_PROXY();
			disposeSimThreads();
			RandFormula.SET_USE_STOCH_VALUE(true);
		}
	}

	/**
	 * Shift gives one frame per selected node, otherwise one frame for them all.
	 */
	public void doSCurve(int modifiers) {
		boolean shiftKeyPressed = ((modifiers & ActionEvent.SHIFT_MASK) != 0);
		if (shiftKeyPressed)
			createIndividualSCurvePlots();
		else
			createCombinedSCurvePlot();
	}

	/**
	 * One S-curve frame per selected statistics owner, each scaled to its own minimum and maximum;
	 * other icons are skipped.
	 */
	public void createIndividualSCurvePlots() {
		int selCount = graphCanvas.getIconSelectionCount();
		int xLoc = XLOC_PLOT_OFFSET;
		int yLoc = YLOC_PLOT_OFFSET;
		for (int j = 0; j < selCount; j++) {
			IconOwner io = graphCanvas.getSelectedIconOwnerAt(j);
			if (io instanceof StatisticsOwner) {
				StatisticsOwner so = (StatisticsOwner) io;
				JSCurve plot = new JSCurve("S-curve");
				plot.addStatOwner(so);
				plot.setXFormat(so.getFormat());
				plot.setXAxisUnitStr(so.getUnitString());
				plot.setAdjustedXScale(so.getMinimum(), so.getMaximum());
				JStatPlotFrame frame = new JStatPlotFrame("S-curve: " + so.getName(),
						JXApplication.GET_APP(), this, Statutils.SCURVE_FRAME, plot);
				JXApplication.ADD_PRINTABLE_FRAME(frame);
				// Offset each frame from the previous one:
				frame.setLocation(new Point(xLoc, yLoc));
				xLoc += XLOC_PLOT_OFFSET;
				yLoc += YLOC_PLOT_OFFSET;
			}
		}
	}

	/**
	 * All owners go into one plot whose x range covers the smallest minimum and largest maximum.
	 * The plot's own minimum and maximum owner counts decide whether it opens.
	 */
	public void createCombinedSCurvePlot() {
		JSCurve plot = new JSCurve("S-curve");
		int selCount = graphCanvas.getIconSelectionCount();
		String soName = "???";
		int statOwnerCount = 0;
		double minX = 0.0;
		double maxX = 0.0;
		for (int j = 0; j < selCount; j++) {
			IconOwner io = graphCanvas.getSelectedIconOwnerAt(j);
			if (io instanceof StatisticsOwner) {
				StatisticsOwner so = (StatisticsOwner) io;
				plot.addStatOwner(so);
				if (++statOwnerCount == 1) {
					soName = so.getName(); // only used for frame title
					plot.setXFormat(so.getFormat());
					plot.setXAxisUnitStr(so.getUnitString());
					minX = so.getMinimum();
					maxX = so.getMaximum();
				} else {
					// For example ranges 0 to 10 and -5 to 8 give -5 to 10.
					minX = (so.getMinimum() < minX) ? so.getMinimum() : minX;
					maxX = (so.getMaximum() > maxX) ? so.getMaximum() : maxX;
				}
			}
		}
		// check min & max counts
		if (statOwnerCount < plot.getMinOwnerCount()) {
			JOptionPane.showMessageDialog(JXApplication.GET_APP(), "Too few data nodes selected", "Error", JOptionPane.ERROR_MESSAGE, null);
			return;
		}
		if (statOwnerCount > plot.getMaxOwnerCount()) {
			JOptionPane.showMessageDialog(JXApplication.GET_APP(), "Too many data nodes selected", "Error", JOptionPane.ERROR_MESSAGE, null);
			return;
		}
		plot.setAdjustedXScale(minX, maxX);
		// The title names the first owner; more than one adds an s and three dots.
		String frameName = (statOwnerCount == 1) ? "S-curve: " + soName : "S-curves: " + soName + "...";
		JStatPlotFrame frame = new JStatPlotFrame(frameName, JXApplication.GET_APP(), this, Statutils.SCURVE_FRAME, plot);
		JXApplication.ADD_PRINTABLE_FRAME(frame);
	}

	/**
	 * Same split as doSCurve, for inverse S-curves.
	 */
	public void doInvSCurve(int modifiers) {
		boolean shiftKeyPressed = ((modifiers & ActionEvent.SHIFT_MASK) != 0);
		if (shiftKeyPressed)
			createIndividualInvSCurvePlots();
		else
			createCombinedInvSCurvePlot();
	}

	public void createIndividualInvSCurvePlots() {
		int selCount = graphCanvas.getIconSelectionCount();
		int xLoc = XLOC_PLOT_OFFSET;
		int yLoc = YLOC_PLOT_OFFSET;
		for (int j = 0; j < selCount; j++) {
			IconOwner io = graphCanvas.getSelectedIconOwnerAt(j);
			if (io instanceof StatisticsOwner) {
				StatisticsOwner so = (StatisticsOwner) io;
				JInvSCurve plot = new JInvSCurve("Inverse S-curve");
				plot.addStatOwner(so);
				plot.setXFormat(so.getFormat());
				plot.setXAxisUnitStr(so.getUnitString());
				plot.setAdjustedXScale(so.getMinimum(), so.getMaximum());
				JStatPlotFrame frame = new JStatPlotFrame("Inverse S-curve: " + so.getName(),
						JXApplication.GET_APP(), this, Statutils.INVSCURVE_FRAME, plot);
				JXApplication.ADD_PRINTABLE_FRAME(frame);
				// Offset each frame from the previous one:
				frame.setLocation(new Point(xLoc, yLoc));
				xLoc += XLOC_PLOT_OFFSET;
				yLoc += YLOC_PLOT_OFFSET;
			}
		}
	}

	/**
	 * Combined inverse S-curve, built the same way as the combined S-curve.
	 */
	public void createCombinedInvSCurvePlot() {
		JInvSCurve plot = new JInvSCurve("Inverse S-curve");
		int selCount = graphCanvas.getIconSelectionCount();
		String soName = "???";
		int statOwnerCount = 0;
		double minX = 0.0;
		double maxX = 0.0;
		for (int j = 0; j < selCount; j++) {
			IconOwner io = graphCanvas.getSelectedIconOwnerAt(j);
			if (io instanceof StatisticsOwner) {
				StatisticsOwner so = (StatisticsOwner) io;
				plot.addStatOwner(so);
				if (++statOwnerCount == 1) {
					soName = so.getName(); // only used for frame title
					plot.setXFormat(so.getFormat());
					plot.setXAxisUnitStr(so.getUnitString());
					minX = so.getMinimum();
					maxX = so.getMaximum();
				} else {
					minX = (so.getMinimum() < minX) ? so.getMinimum() : minX;
					maxX = (so.getMaximum() > maxX) ? so.getMaximum() : maxX;
				}
			}
		}
		// check min & max counts
		if (statOwnerCount < plot.getMinOwnerCount()) {
			JOptionPane.showMessageDialog(JXApplication.GET_APP(), "Too few data nodes selected", "Error", JOptionPane.ERROR_MESSAGE, null);
			return;
		}
		if (statOwnerCount > plot.getMaxOwnerCount()) {
			JOptionPane.showMessageDialog(JXApplication.GET_APP(), "Too many data nodes selected", "Error", JOptionPane.ERROR_MESSAGE, null);
			return;
		}
		plot.setAdjustedXScale(minX, maxX);
		String frameName = (statOwnerCount == 1) ? "Inverse S-curve: " + soName : "Inverse S-curves: " + soName + "...";
		JStatPlotFrame frame = new JStatPlotFrame(frameName, JXApplication.GET_APP(), this, Statutils.INVSCURVE_FRAME, plot);
		JXApplication.ADD_PRINTABLE_FRAME(frame);
	}

	/**
	 * Always one frame for all owners; the modifiers are not used.
	 */
	public void doWSCurve(int modifiers) {
		JWSCurve plot = new JWSCurve("Weighted S-curve");
		int selCount = graphCanvas.getIconSelectionCount();
		String soName = "???";
		int statOwnerCount = 0;
		double minX = 0.0;
		double maxX = 0.0;
		for (int j = 0; j < selCount; j++) {
			IconOwner io = graphCanvas.getSelectedIconOwnerAt(j);
			if (io instanceof StatisticsOwner) {
				StatisticsOwner so = (StatisticsOwner) io;
				plot.addStatOwner(so);
				if (++statOwnerCount == 1) {
					soName = so.getName(); // only used for frame title
					plot.setXFormat(so.getFormat());
					plot.setXAxisUnitStr(so.getUnitString());
					minX = so.getMinimum();
					maxX = so.getMaximum();
				} else {
					minX = (so.getMinimum() < minX) ? so.getMinimum() : minX;
					maxX = (so.getMaximum() > maxX) ? so.getMaximum() : maxX;
				}
			}
		}
		// check min & max counts
		if (statOwnerCount < plot.getMinOwnerCount()) {
			JOptionPane.showMessageDialog(JXApplication.GET_APP(), "Too few data nodes selected", "Error", JOptionPane.ERROR_MESSAGE, null);
			return;
		}
		if (statOwnerCount > plot.getMaxOwnerCount()) {
			JOptionPane.showMessageDialog(JXApplication.GET_APP(), "Too many data nodes selected", "Error", JOptionPane.ERROR_MESSAGE, null);
			return;
		}
		plot.setAdjustedXScale(minX, maxX);
		// The title stays singular with several owners, unlike the other plots.
		String frameName = (statOwnerCount == 1) ? "Weighted S-curve: " + soName : "Weighted S-curve: " + soName + "...";
		JStatPlotFrame frame = new JStatPlotFrame(frameName, JXApplication.GET_APP(), this, Statutils.WSCURVE_FRAME, plot);
		JXApplication.ADD_PRINTABLE_FRAME(frame);
	}

	/**
	 * Same split as doSCurve, for hazard curves.
	 */
	public void doHazard(int modifiers) {
		boolean shiftKeyPressed = ((modifiers & ActionEvent.SHIFT_MASK) != 0);
		if (shiftKeyPressed)
			createIndividualHazardCurvePlots();
		else
			createCombinedHazardCurvePlot();
	}

	public void createIndividualHazardCurvePlots() {
		int selCount = graphCanvas.getIconSelectionCount();
		int xLoc = XLOC_PLOT_OFFSET;
		int yLoc = YLOC_PLOT_OFFSET;
		for (int j = 0; j < selCount; j++) {
			IconOwner io = graphCanvas.getSelectedIconOwnerAt(j);
			if (io instanceof StatisticsOwner) {
				StatisticsOwner so = (StatisticsOwner) io;
				JHazardCurve plot = new JHazardCurve("Hazard Curve");
				plot.addStatOwner(so);
				plot.setXFormat(so.getFormat());
				plot.setXAxisUnitStr(so.getUnitString());
				JStatPlotFrame frame = new JStatPlotFrame("Hazard Curve: " + so.getName(),
						JXApplication.GET_APP(), this, Statutils.HAZARD_FRAME, plot);
				JXApplication.ADD_PRINTABLE_FRAME(frame);
				// Offset each frame from the previous one:
				frame.setLocation(new Point(xLoc, yLoc));
				xLoc += XLOC_PLOT_OFFSET;
				yLoc += YLOC_PLOT_OFFSET;
			}
		}
	}

	/**
	 * Hazard curves take no x range from the owners; the plot keeps its own scale.
	 */
	public void createCombinedHazardCurvePlot() {
		JHazardCurve plot = new JHazardCurve("Hazard Curve");
		int selCount = graphCanvas.getIconSelectionCount();
		String soName = "???";
		int statOwnerCount = 0;
		for (int j = 0; j < selCount; j++) {
			IconOwner io = graphCanvas.getSelectedIconOwnerAt(j);
			if (io instanceof StatisticsOwner) {
				StatisticsOwner so = (StatisticsOwner) io;
				plot.addStatOwner(so);
				if (++statOwnerCount == 1) {
					soName = so.getName(); // only used for frame title
					plot.setXFormat(so.getFormat());
					plot.setXAxisUnitStr(so.getUnitString());
				}
			}
		}
		// check min & max counts
		if (statOwnerCount < plot.getMinOwnerCount()) {
			JOptionPane.showMessageDialog(JXApplication.GET_APP(), "Too few data nodes selected", "Error", JOptionPane.ERROR_MESSAGE, null);
			return;
		}
		if (statOwnerCount > plot.getMaxOwnerCount()) {
			JOptionPane.showMessageDialog(JXApplication.GET_APP(), "Too many data nodes selected", "Error", JOptionPane.ERROR_MESSAGE, null);
			return;
		}
		String frameName = (statOwnerCount == 1) ? "Hazard Curve: " + soName : "Hazard Curves: " + soName + "...";
		JStatPlotFrame frame = new JStatPlotFrame(frameName, JXApplication.GET_APP(), this, Statutils.HAZARD_FRAME, plot);
		JXApplication.ADD_PRINTABLE_FRAME(frame);
	}

	/**
	 * Same split as doSCurve, for histograms.
	 */
	public void doHistogram(int modifiers) {
		boolean shiftKeyPressed = ((modifiers & ActionEvent.SHIFT_MASK) != 0);
		if (shiftKeyPressed)
			createIndividualHistogramPlots();
		else
			createCombinedHistogramPlot();
	}

	public void createIndividualHistogramPlots() {
		int selCount = graphCanvas.getIconSelectionCount();
		int xLoc = XLOC_PLOT_OFFSET;
		int yLoc = YLOC_PLOT_OFFSET;
		for (int j = 0; j < selCount; j++) {
			IconOwner io = graphCanvas.getSelectedIconOwnerAt(j);
			if (io instanceof StatisticsOwner) {
				StatisticsOwner so = (StatisticsOwner) io;
				JHistogram plot = new JHistogram("Histogram");
				plot.addStatOwner(so);
				plot.setXFormat(so.getFormat());
				plot.setXAxisUnitStr(so.getUnitString());
				plot.setAdjustedXScale(so.getMinimum(), so.getMaximum());
				JStatPlotFrame frame = new JStatPlotFrame("Histogram: " + so.getName(),
						JXApplication.GET_APP(), this, Statutils.HISTOGRAM_FRAME, plot);
				JXApplication.ADD_PRINTABLE_FRAME(frame);
				// Offset each frame from the previous one:
				frame.setLocation(new Point(xLoc, yLoc));
				xLoc += XLOC_PLOT_OFFSET;
				yLoc += YLOC_PLOT_OFFSET;
			}
		}
	}

	public void createCombinedHistogramPlot() {
		JHistogram plot = new JHistogram("Histogram");
		int selCount = graphCanvas.getIconSelectionCount();
		String soName = "???";
		int statOwnerCount = 0;
		double minX = 0.0;
		double maxX = 0.0;
		for (int j = 0; j < selCount; j++) {
			IconOwner io = graphCanvas.getSelectedIconOwnerAt(j);
			if (io instanceof StatisticsOwner) {
				StatisticsOwner so = (StatisticsOwner) io;
				plot.addStatOwner(so);
				if (++statOwnerCount == 1) {
					soName = so.getName(); // only used for frame title
					plot.setXFormat(so.getFormat());
					plot.setXAxisUnitStr(so.getUnitString());
					minX = so.getMinimum();
					maxX = so.getMaximum();
				} else {
					minX = (so.getMinimum() < minX) ? so.getMinimum() : minX;
					maxX = (so.getMaximum() > maxX) ? so.getMaximum() : maxX;
				}
			}
		}
		// check min & max counts
		if (statOwnerCount < plot.getMinOwnerCount()) {
			JOptionPane.showMessageDialog(JXApplication.GET_APP(), "Too few data nodes selected", "Error", JOptionPane.ERROR_MESSAGE, null);
			return;
		}
		if (statOwnerCount > plot.getMaxOwnerCount()) {
			JOptionPane.showMessageDialog(JXApplication.GET_APP(), "Too many data nodes selected", "Error", JOptionPane.ERROR_MESSAGE, null);
			return;
		}
		plot.setAdjustedXScale(minX, maxX);
		String frameName = (statOwnerCount == 1) ? "Histogram: " + soName : "Histograms: " + soName + "...";
		JStatPlotFrame frame = new JStatPlotFrame(frameName, JXApplication.GET_APP(), this, Statutils.HISTOGRAM_FRAME, plot);
		JXApplication.ADD_PRINTABLE_FRAME(frame);
	}

	/**
	 * Same split as doSCurve, for spike plots.
	 */
	public void doSpikeplot(int modifiers) {
		boolean shiftKeyPressed = ((modifiers & ActionEvent.SHIFT_MASK) != 0);
		if (shiftKeyPressed)
			createIndividualSpikeplots();
		else
			createCombinedSpikeplot();
	}

	public void createIndividualSpikeplots() {
		int selCount = graphCanvas.getIconSelectionCount();
		int xLoc = XLOC_PLOT_OFFSET;
		int yLoc = YLOC_PLOT_OFFSET;
		for (int j = 0; j < selCount; j++) {
			IconOwner io = graphCanvas.getSelectedIconOwnerAt(j);
			if (io instanceof StatisticsOwner) {
				StatisticsOwner so = (StatisticsOwner) io;
				JSpikeplot plot = new JSpikeplot("Spikeplot");
				plot.addStatOwner(so);
				plot.setXFormat(so.getFormat());
				plot.setXAxisUnitStr(so.getUnitString());
				plot.setAdjustedXScale(so.getMinimum(), so.getMaximum());
				JStatPlotFrame frame = new JStatPlotFrame("Spikeplot: " + so.getName(),
						JXApplication.GET_APP(), this, Statutils.SPIKEPLOT_FRAME, plot);
				JXApplication.ADD_PRINTABLE_FRAME(frame);
				// Offset each frame from the previous one:
				frame.setLocation(new Point(xLoc, yLoc));
				xLoc += XLOC_PLOT_OFFSET;
				yLoc += YLOC_PLOT_OFFSET;
			}
		}
	}

	public void createCombinedSpikeplot() {
		JSpikeplot plot = new JSpikeplot("Spikeplot");
		int selCount = graphCanvas.getIconSelectionCount();
		String soName = "???";
		int statOwnerCount = 0;
		double minX = 0.0;
		double maxX = 0.0;
		for (int j = 0; j < selCount; j++) {
			IconOwner io = graphCanvas.getSelectedIconOwnerAt(j);
			if (io instanceof StatisticsOwner) {
				StatisticsOwner so = (StatisticsOwner) io;
				plot.addStatOwner(so);
				if (++statOwnerCount == 1) {
					soName = so.getName(); // only used for frame title
					plot.setXFormat(so.getFormat());
					plot.setXAxisUnitStr(so.getUnitString());
					minX = so.getMinimum();
					maxX = so.getMaximum();
				} else {
					minX = (so.getMinimum() < minX) ? so.getMinimum() : minX;
					maxX = (so.getMaximum() > maxX) ? so.getMaximum() : maxX;
				}
			}
		}
		// check min & max counts
		if (statOwnerCount < plot.getMinOwnerCount()) {
			JOptionPane.showMessageDialog(JXApplication.GET_APP(), "Too few data nodes selected", "Error", JOptionPane.ERROR_MESSAGE, null);
			return;
		}
		if (statOwnerCount > plot.getMaxOwnerCount()) {
			JOptionPane.showMessageDialog(JXApplication.GET_APP(), "Too many data nodes selected", "Error", JOptionPane.ERROR_MESSAGE, null);
			return;
		}
		plot.setAdjustedXScale(minX, maxX);
		String frameName = (statOwnerCount == 1) ? "Spikeplot: " + soName : "Spikeplots: " + soName + "...";
		JStatPlotFrame frame = new JStatPlotFrame(frameName, JXApplication.GET_APP(), this, Statutils.SPIKEPLOT_FRAME, plot);
		JXApplication.ADD_PRINTABLE_FRAME(frame);
	}

	/**
	 * Same split as doSCurve, for density plots.
	 */
	public void doDensity(int modifiers) {
		boolean shiftKeyPressed = ((modifiers & ActionEvent.SHIFT_MASK) != 0);
		if (shiftKeyPressed)
			createIndividualDensityPlots();
		else
			createCombinedDensityPlot();
	}

	public void createIndividualDensityPlots() {
		int selCount = graphCanvas.getIconSelectionCount();
		int xLoc = XLOC_PLOT_OFFSET;
		int yLoc = YLOC_PLOT_OFFSET;
		for (int j = 0; j < selCount; j++) {
			IconOwner io = graphCanvas.getSelectedIconOwnerAt(j);
			if (io instanceof StatisticsOwner) {
				StatisticsOwner so = (StatisticsOwner) io;
				JDensityPlot plot = new JDensityPlot("Density Plot");
				plot.addStatOwner(so);
				plot.setXFormat(so.getFormat());
				plot.setXAxisUnitStr(so.getUnitString());
				plot.setAdjustedXScale(so.getMinimum(), so.getMaximum());
				JStatPlotFrame frame = new JStatPlotFrame("Density Plot: " + so.getName(),
						JXApplication.GET_APP(), this, Statutils.DENSITYPLOT_FRAME, plot);
				JXApplication.ADD_PRINTABLE_FRAME(frame);
				// Offset each frame from the previous one:
				frame.setLocation(new Point(xLoc, yLoc));
				xLoc += XLOC_PLOT_OFFSET;
				yLoc += YLOC_PLOT_OFFSET;
			}
		}
	}

	public void createCombinedDensityPlot() {
		JDensityPlot plot = new JDensityPlot("Density Plot");
		int selCount = graphCanvas.getIconSelectionCount();
		String soName = "???";
		int statOwnerCount = 0;
		double minX = 0.0;
		double maxX = 0.0;
		for (int j = 0; j < selCount; j++) {
			IconOwner io = graphCanvas.getSelectedIconOwnerAt(j);
			if (io instanceof StatisticsOwner) {
				StatisticsOwner so = (StatisticsOwner) io;
				plot.addStatOwner(so);
				if (++statOwnerCount == 1) {
					soName = so.getName(); // only used for frame title
					plot.setXFormat(so.getFormat());
					plot.setXAxisUnitStr(so.getUnitString());
					minX = so.getMinimum();
					maxX = so.getMaximum();
				} else {
					minX = (so.getMinimum() < minX) ? so.getMinimum() : minX;
					maxX = (so.getMaximum() > maxX) ? so.getMaximum() : maxX;
				}
			}
		}
		// check min & max counts
		if (statOwnerCount < plot.getMinOwnerCount()) {
			JOptionPane.showMessageDialog(JXApplication.GET_APP(), "Too few data nodes selected", "Error", JOptionPane.ERROR_MESSAGE, null);
			return;
		}
		if (statOwnerCount > plot.getMaxOwnerCount()) {
			JOptionPane.showMessageDialog(JXApplication.GET_APP(), "Too many data nodes selected", "Error", JOptionPane.ERROR_MESSAGE, null);
			return;
		}
		plot.setAdjustedXScale(minX, maxX);
		String frameName = (statOwnerCount == 1) ? "Density Plot: " + soName : "Density Plots: " + soName + "...";
		JStatPlotFrame frame = new JStatPlotFrame(frameName, JXApplication.GET_APP(), this, Statutils.DENSITYPLOT_FRAME, plot);
		JXApplication.ADD_PRINTABLE_FRAME(frame);
	}

	/**
	 * Same split as doSCurve, for timeseries plots.
	 */
	public void doTimeseries(int modifiers) {
		boolean shiftKeyPressed = ((modifiers & ActionEvent.SHIFT_MASK) != 0);
		if (shiftKeyPressed)
			createIndividualTimeseriesPlots();
		else
			createCombinedTimeseriesPlot();
	}

	public void createIndividualTimeseriesPlots() {
		int selCount = graphCanvas.getIconSelectionCount();
		int xLoc = XLOC_PLOT_OFFSET;
		int yLoc = YLOC_PLOT_OFFSET;
		for (int j = 0; j < selCount; j++) {
			IconOwner io = graphCanvas.getSelectedIconOwnerAt(j);
			if (io instanceof StatisticsOwner) {
				StatisticsOwner so = (StatisticsOwner) io;
				JTimeseries plot = new JTimeseries("Timeseries Plot");
				plot.addStatOwner(so);
				JStatPlotFrame frame = new JStatPlotFrame("Timeseries Plot: " + so.getName(),
						JXApplication.GET_APP(), this, Statutils.TIMESERIES_FRAME, plot);
				JXApplication.ADD_PRINTABLE_FRAME(frame);
				// Offset each frame from the previous one:
				frame.setLocation(new Point(xLoc, yLoc));
				xLoc += XLOC_PLOT_OFFSET;
				yLoc += YLOC_PLOT_OFFSET;
			}
		}
	}

	/**
	 * Timeseries plots take no format, unit or range from the owners.
	 */
	public void createCombinedTimeseriesPlot() {
		JTimeseries plot = new JTimeseries("Timeseries plot");
		int selCount = graphCanvas.getIconSelectionCount();
		String soName = "???";
		int statOwnerCount = 0;
		for (int j = 0; j < selCount; j++) {
			IconOwner io = graphCanvas.getSelectedIconOwnerAt(j);
			if (io instanceof StatisticsOwner) {
				StatisticsOwner so = (StatisticsOwner) io;
				plot.addStatOwner(so);
				if (++statOwnerCount == 1) {
					soName = so.getName(); // only used for frame title
				}
			}
		}
		// check min & max counts
		if (statOwnerCount < plot.getMinOwnerCount()) {
			JOptionPane.showMessageDialog(JXApplication.GET_APP(), "Too few data nodes selected", "Error", JOptionPane.ERROR_MESSAGE, null);
			return;
		}
		if (statOwnerCount > plot.getMaxOwnerCount()) {
			JOptionPane.showMessageDialog(JXApplication.GET_APP(), "Too many data nodes selected", "Error", JOptionPane.ERROR_MESSAGE, null);
			return;
		}
		String frameName = (statOwnerCount == 1) ? "Timeseries Plot: " + soName : "Timeseries Plots: " + soName + "...";
		JStatPlotFrame frame = new JStatPlotFrame(frameName, JXApplication.GET_APP(), this, Statutils.TIMESERIES_FRAME, plot);
		JXApplication.ADD_PRINTABLE_FRAME(frame);
	}

	/**
	 * Convergence plots open one frame per selected node, whatever the modifiers.
	 */
	public void doConvergenceMean(int modifiers) {
		// Each convergence plot shows its statistic against the percentage of simulations run.
		createIndividualConvergenceMeanPlots();
	}

	public void createIndividualConvergenceMeanPlots() {
		int selCount = graphCanvas.getIconSelectionCount();
		Point loc = new Point(XLOC_PLOT_OFFSET, YLOC_PLOT_OFFSET);
		for (int j = 0; j < selCount; j++) {
			IconOwner io = graphCanvas.getSelectedIconOwnerAt(j);
			if (io instanceof StatisticsOwner) {
				StatisticsOwner so = (StatisticsOwner) io;
				JConvergenceMean convPlot = new JConvergenceMean("Convergence of Mean");
				convPlot.addStatOwner(so);
				convPlot.setYFormat(so.getFormat());
				convPlot.setYAxisUnitStr(so.getUnitString());
				convPlot.setAdjustedYScale(so.getMinimum(), so.getMaximum());
				convPlot.setXAxisUnitStr("Percentage of simulations");
				JStatPlotFrame frame = new JStatPlotFrame("Conv. of Mean: " + so.getName(),
						JXApplication.GET_APP(), this, Statutils.CONV_MEAN_FRAME, convPlot);
				JXApplication.ADD_PRINTABLE_FRAME(frame);
				frame.setLocation(new Point(loc));
				loc.x += XLOC_PLOT_OFFSET;
				loc.y += YLOC_PLOT_OFFSET;
			}
		}
	}

	public void doConvergenceStdev(int modifiers) {
		createIndividualConvergenceStdevPlots();
	}

	public void createIndividualConvergenceStdevPlots() {
		int selCount = graphCanvas.getIconSelectionCount();
		Point loc = new Point(XLOC_PLOT_OFFSET, YLOC_PLOT_OFFSET);
		for (int j = 0; j < selCount; j++) {
			IconOwner io = graphCanvas.getSelectedIconOwnerAt(j);
			if (io instanceof StatisticsOwner) {
				StatisticsOwner so = (StatisticsOwner) io;
				JConvergenceStdev convPlot = new JConvergenceStdev("Convergence of Standard Deviation");
				convPlot.addStatOwner(so);
				convPlot.setYFormat(so.getFormat());
				convPlot.setYAxisUnitStr(so.getUnitString());
				// The y range is 0 to half the data's range; for example data from 10 to 50 gives
				// 0 to 20.
				convPlot.setAdjustedYScale(0.0, (so.getMaximum() - so.getMinimum()) / 2.0);
				convPlot.setXAxisUnitStr("Percentage of simulations");
				JStatPlotFrame frame = new JStatPlotFrame("Conv. of St.dev.: " + so.getName(),
						JXApplication.GET_APP(), this, Statutils.CONV_STDEV_FRAME, convPlot);
				JXApplication.ADD_PRINTABLE_FRAME(frame);
				frame.setLocation(new Point(loc));
				loc.x += XLOC_PLOT_OFFSET;
				loc.y += YLOC_PLOT_OFFSET;
			}
		}
	}

	public void doConvergenceFract(int modifiers) {
		createIndividualConvergenceFractPlots();
	}

	public void createIndividualConvergenceFractPlots() {
		int selCount = graphCanvas.getIconSelectionCount();
		Point loc = new Point(XLOC_PLOT_OFFSET, YLOC_PLOT_OFFSET);
		for (int j = 0; j < selCount; j++) {
			IconOwner io = graphCanvas.getSelectedIconOwnerAt(j);
			if (io instanceof StatisticsOwner) {
				StatisticsOwner so = (StatisticsOwner) io;
				JConvergenceFract convPlot = new JConvergenceFract("Convergence of Percentiles");
				convPlot.addStatOwner(so);
				convPlot.setYFormat(so.getFormat());
				convPlot.setYAxisUnitStr(so.getUnitString());
				convPlot.setAdjustedYScale(so.getMinimum(), so.getMaximum());
				convPlot.setXAxisUnitStr("Percentage of simulations");
				JStatPlotFrame frame = new JStatPlotFrame("Conv. of Percentiles: " + so.getName(),
						JXApplication.GET_APP(), this, Statutils.CONV_FRACT_FRAME, convPlot);
				JXApplication.ADD_PRINTABLE_FRAME(frame);
				frame.setLocation(new Point(loc));
				loc.x += XLOC_PLOT_OFFSET;
				loc.y += YLOC_PLOT_OFFSET;
			}
		}
	}

	public void doConvergenceInvFract(int modifiers) {
		createIndividualConvergenceInvFractPlots();
	}

	public void createIndividualConvergenceInvFractPlots() {
		int selCount = graphCanvas.getIconSelectionCount();
		Point loc = new Point(XLOC_PLOT_OFFSET, YLOC_PLOT_OFFSET);
		for (int j = 0; j < selCount; j++) {
			IconOwner io = graphCanvas.getSelectedIconOwnerAt(j);
			if (io instanceof StatisticsOwner) {
				StatisticsOwner so = (StatisticsOwner) io;
				JConvergenceInvFract convPlot = new JConvergenceInvFract("Convergence of Inverse Percentiles");
				convPlot.addStatOwner(so);
				// Inverse percentiles are probabilities, so no format or value range is taken from
				// the owner.
				convPlot.setYAxisUnitStr("Probabilities");
				convPlot.setXAxisUnitStr("Percentage of simulations");
				JStatPlotFrame frame = new JStatPlotFrame("Conv. of Inv. Percentiles: " + so.getName(),
						JXApplication.GET_APP(), this, Statutils.CONV_INVFRACT_FRAME, convPlot);
				JXApplication.ADD_PRINTABLE_FRAME(frame);
				frame.setLocation(new Point(loc));
				loc.x += XLOC_PLOT_OFFSET;
				loc.y += YLOC_PLOT_OFFSET;
			}
		}
	}

	public void doConvergenceMinMax(int modifiers) {
		createIndividualConvergenceMinMaxPlots();
	}

	public void createIndividualConvergenceMinMaxPlots() {
		int selCount = graphCanvas.getIconSelectionCount();
		Point loc = new Point(XLOC_PLOT_OFFSET, YLOC_PLOT_OFFSET);
		for (int j = 0; j < selCount; j++) {
			IconOwner io = graphCanvas.getSelectedIconOwnerAt(j);
			if (io instanceof StatisticsOwner) {
				StatisticsOwner so = (StatisticsOwner) io;
				JConvergenceMinMax convPlot = new JConvergenceMinMax("Convergence of Min/Max");
				convPlot.addStatOwner(so);
				convPlot.setYFormat(so.getFormat());
				convPlot.setYAxisUnitStr(so.getUnitString());
				convPlot.setAdjustedYScale(so.getMinimum(), so.getMaximum());
				convPlot.setXAxisUnitStr("Percentage of simulations");
				JStatPlotFrame frame = new JStatPlotFrame("Conv. of Min/Max: " + so.getName(),
						JXApplication.GET_APP(), this, Statutils.CONV_MINMAX_FRAME, convPlot);
				JXApplication.ADD_PRINTABLE_FRAME(frame);
				frame.setLocation(new Point(loc));
				loc.x += XLOC_PLOT_OFFSET;
				loc.y += YLOC_PLOT_OFFSET;
			}
		}
	}

	/**
	 * The first data node gives the X axis and the second the Y axis.
	 */
	public void doScatterPlot(int modifiers) {
		JScatterPlot plot = new JScatterPlot("Scatter plot");
		int selCount = graphCanvas.getIconSelectionCount();
		int statOwnerCount = 0;
		for (int j = 0; j < selCount; j++) {
			IconOwner io = graphCanvas.getSelectedIconOwnerAt(j);
			if (io instanceof StatisticsOwner) {
				StatisticsOwner so = (StatisticsOwner) io;
				// Only the first two owners are added; later ones are only counted, so the maximum
				// check can refuse them.
				++statOwnerCount;
				if (statOwnerCount == 1) {
					plot.addStatOwner(so);
					plot.setXFormat(so.getFormat());
					plot.setXAxisUnitStr(so.getUnitString());
					plot.setAdjustedXScale(so.getMinimum(), so.getMaximum());
				} else if (statOwnerCount == 2) {
					plot.addStatOwner(so);
					plot.setYFormat(so.getFormat());
					plot.setYAxisUnitStr(so.getUnitString());
					plot.setAdjustedYScale(so.getMinimum(), so.getMaximum());
				}
			}
		}
		if (statOwnerCount < plot.getMinOwnerCount()) {
			JOptionPane.showMessageDialog(null, "Too few data nodes selected", "Error", JOptionPane.ERROR_MESSAGE, null);
			return;
		}
		if (statOwnerCount > plot.getMaxOwnerCount()) {
			JOptionPane.showMessageDialog(null, "Too many data nodes selected", "Error", JOptionPane.ERROR_MESSAGE, null);
			return;
		}
		JStatPlotFrame frame = new JStatPlotFrame("Scatter Plot", JXApplication.GET_APP(), this, Statutils.SCATTER_FRAME, plot);
		JXApplication.ADD_PRINTABLE_FRAME(frame);
	}

	/**
	 * Same rule as the scatter plot: the first owner gives X and the second Y.
	 */
	public void doFormPlot(int modifiers) {
		JFormPlot plot = new JFormPlot("Form plot");
		int selCount = graphCanvas.getIconSelectionCount();
		int statOwnerCount = 0;
		for (int j = 0; j < selCount; j++) {
			IconOwner io = graphCanvas.getSelectedIconOwnerAt(j);
			if (io instanceof StatisticsOwner) {
				StatisticsOwner so = (StatisticsOwner) io;
				++statOwnerCount;
				if (statOwnerCount == 1) {
					plot.addStatOwner(so);
					plot.setXFormat(so.getFormat());
					plot.setXAxisUnitStr(so.getUnitString());
					plot.setAdjustedXScale(so.getMinimum(), so.getMaximum());
				} else if (statOwnerCount == 2) {
					plot.addStatOwner(so);
					plot.setYFormat(so.getFormat());
					plot.setYAxisUnitStr(so.getUnitString());
					plot.setAdjustedYScale(so.getMinimum(), so.getMaximum());
				}
			}
		}
		if (statOwnerCount < plot.getMinOwnerCount()) {
			JOptionPane.showMessageDialog(null, "Too few data nodes selected", "Error", JOptionPane.ERROR_MESSAGE, null);
			return;
		}
		if (statOwnerCount > plot.getMaxOwnerCount()) {
			JOptionPane.showMessageDialog(null, "Too many data nodes selected", "Error", JOptionPane.ERROR_MESSAGE, null);
			return;
		}
		JStatPlotFrame frame = new JStatPlotFrame("Form Plot", JXApplication.GET_APP(), this, Statutils.FORM_FRAME, plot);
		JXApplication.ADD_PRINTABLE_FRAME(frame);
	}

	/**
	 * The selected nodes, in selection order, are X/Y pairs of the plot.
	 */
	public void doTimeseries2d(int modifiers) {
		JTimeseries2d plot = new JTimeseries2d("Timeseries 2d");
		int selCount = graphCanvas.getIconSelectionCount();
		int statOwnerCount = 0;
		for (int j = 0; j < selCount; j++) {
			IconOwner io = graphCanvas.getSelectedIconOwnerAt(j);
			if (io instanceof StatisticsOwner) {
				plot.addStatOwner((StatisticsOwner) io);
				statOwnerCount++;
			}
		}
		// An odd count is refused as too few, since the owners pair up as X and Y.
		if (statOwnerCount < plot.getMinOwnerCount() || statOwnerCount % 2 != 0) {
			JOptionPane.showMessageDialog(null, "Too few data nodes selected", "Error", JOptionPane.ERROR_MESSAGE, null);
			return;
		}
		if (statOwnerCount > plot.getMaxOwnerCount()) {
			JOptionPane.showMessageDialog(null, "Too many data nodes selected", "Error", JOptionPane.ERROR_MESSAGE, null);
			return;
		}
		JStatPlotFrame frame = new JStatPlotFrame("Timeseries 2d", JXApplication.GET_APP(), this, Statutils.TIMESERIES2D_FRAME, plot);
		JXApplication.ADD_PRINTABLE_FRAME(frame);
	}

	/**
	 * Same rule as the scatter plot, with the regression drawn by the plot.
	 */
	public void doRegression(int modifiers) {
		JRegressionPlot plot = new JRegressionPlot("Regression plot");
		int selCount = graphCanvas.getIconSelectionCount();
		int statOwnerCount = 0;
		for (int j = 0; j < selCount; j++) {
			IconOwner io = graphCanvas.getSelectedIconOwnerAt(j);
			if (io instanceof StatisticsOwner) {
				StatisticsOwner so = (StatisticsOwner) io;
				++statOwnerCount;
				if (statOwnerCount == 1) {
					plot.addStatOwner(so);
					plot.setXFormat(so.getFormat());
					plot.setXAxisUnitStr(so.getUnitString());
					plot.setAdjustedXScale(so.getMinimum(), so.getMaximum());
				} else if (statOwnerCount == 2) {
					plot.addStatOwner(so);
					plot.setYFormat(so.getFormat());
					plot.setYAxisUnitStr(so.getUnitString());
					plot.setAdjustedYScale(so.getMinimum(), so.getMaximum());
				}
			}
		}
		if (statOwnerCount < plot.getMinOwnerCount()) {
			JOptionPane.showMessageDialog(null, "Too few data nodes selected", "Error", JOptionPane.ERROR_MESSAGE, null);
			return;
		}
		if (statOwnerCount > plot.getMaxOwnerCount()) {
			JOptionPane.showMessageDialog(null, "Too many data nodes selected", "Error", JOptionPane.ERROR_MESSAGE, null);
			return;
		}
		JStatPlotFrame frame = new JStatPlotFrame("Regression Plot", JXApplication.GET_APP(), this, Statutils.REGRESSION_FRAME, plot);
		JXApplication.ADD_PRINTABLE_FRAME(frame);
	}

	public void doColorScatter(int modifiers) {
		JColorScatter plot = new JColorScatter("Color scatter plot");
		int selCount = graphCanvas.getIconSelectionCount();
		int statOwnerCount = 0;
		for (int j = 0; j < selCount; j++) {
			IconOwner io = graphCanvas.getSelectedIconOwnerAt(j);
			if (io instanceof StatisticsOwner) {
				StatisticsOwner so = (StatisticsOwner) io;
				++statOwnerCount;
				if (statOwnerCount == 1) {
					plot.addStatOwner(so);
					plot.setXFormat(so.getFormat());
					plot.setXAxisUnitStr(so.getUnitString());
					plot.setAdjustedXScale(so.getMinimum(), so.getMaximum());
				} else if (statOwnerCount == 2) {
					plot.addStatOwner(so);
					plot.setYFormat(so.getFormat());
					plot.setYAxisUnitStr(so.getUnitString());
					plot.setAdjustedYScale(so.getMinimum(), so.getMaximum());
				} else if (statOwnerCount == 3) {
					// The third owner is added without axis settings; later ones are only counted.
					plot.addStatOwner(so);
				}
			}
		}
		if (statOwnerCount < plot.getMinOwnerCount()) {
			JOptionPane.showMessageDialog(null, "Too few data nodes selected", "Error", JOptionPane.ERROR_MESSAGE, null);
			return;
		}
		if (statOwnerCount > plot.getMaxOwnerCount()) {
			JOptionPane.showMessageDialog(null, "Too many data nodes selected", "Error", JOptionPane.ERROR_MESSAGE, null);
			return;
		}
		JStatPlotFrame frame = new JStatPlotFrame("Color scatter plot", JXApplication.GET_APP(), this, Statutils.COLORSCATTER_FRAME, plot);
		JXApplication.ADD_PRINTABLE_FRAME(frame);
	}

	/**
	 * Every owner is added; the y unit comes from the first one.
	 */
	public void doLineChart(int modifiers) {
		JLinechart chart = new JLinechart("Line chart");
		int selCount = graphCanvas.getIconSelectionCount();
		int statOwnerCount = 0;
		for (int j = 0; j < selCount; j++) {
			IconOwner io = graphCanvas.getSelectedIconOwnerAt(j);
			if (io instanceof StatisticsOwner) {
				StatisticsOwner so = (StatisticsOwner) io;
				chart.addStatOwner(so);
				if (++statOwnerCount == 1)
					chart.setYAxisUnitStr(so.getUnitString());
			}
		}
		if (statOwnerCount < chart.getMinOwnerCount()) {
			JOptionPane.showMessageDialog(null, "Too few data nodes selected", "Error", JOptionPane.ERROR_MESSAGE, null);
			return;
		}
		if (statOwnerCount > chart.getMaxOwnerCount()) {
			JOptionPane.showMessageDialog(null, "Too many data nodes selected", "Error", JOptionPane.ERROR_MESSAGE, null);
			return;
		}
		JStatPlotFrame frame = new JStatPlotFrame("Line chart", JXApplication.GET_APP(), this, Statutils.LINE_FRAME, chart);
		JXApplication.ADD_PRINTABLE_FRAME(frame);
	}

	/**
	 * Horizontal bars put the first owner's unit on the x axis.
	 */
	public void doHBarChart(int modifiers) {
		JHBarchart chart = new JHBarchart("Bar chart");
		int selCount = graphCanvas.getIconSelectionCount();
		int statOwnerCount = 0;
		for (int j = 0; j < selCount; j++) {
			IconOwner io = graphCanvas.getSelectedIconOwnerAt(j);
			if (io instanceof StatisticsOwner) {
				StatisticsOwner so = (StatisticsOwner) io;
				chart.addStatOwner(so);
				if (++statOwnerCount == 1)
					chart.setXAxisUnitStr(so.getUnitString());
			}
		}
		if (statOwnerCount < chart.getMinOwnerCount()) {
			JOptionPane.showMessageDialog(null, "Too few data nodes selected", "Error", JOptionPane.ERROR_MESSAGE, null);
			return;
		}
		if (statOwnerCount > chart.getMaxOwnerCount()) {
			JOptionPane.showMessageDialog(null, "Too many data nodes selected", "Error", JOptionPane.ERROR_MESSAGE, null);
			return;
		}
		JStatPlotFrame frame = new JStatPlotFrame("Bar chart", JXApplication.GET_APP(), this, Statutils.HBAR_FRAME, chart);
		JXApplication.ADD_PRINTABLE_FRAME(frame);
	}

	public void doVBarChart(int modifiers) {
		JVBarchart chart = new JVBarchart("Bar chart");
		int selCount = graphCanvas.getIconSelectionCount();
		int statOwnerCount = 0;
		for (int j = 0; j < selCount; j++) {
			IconOwner io = graphCanvas.getSelectedIconOwnerAt(j);
			if (io instanceof StatisticsOwner) {
				StatisticsOwner so = (StatisticsOwner) io;
				chart.addStatOwner(so);
				if (++statOwnerCount == 1)
					chart.setYAxisUnitStr(so.getUnitString());
			}
		}
		if (statOwnerCount < chart.getMinOwnerCount()) {
			JOptionPane.showMessageDialog(null, "Too few data nodes selected", "Error", JOptionPane.ERROR_MESSAGE, null);
			return;
		}
		if (statOwnerCount > chart.getMaxOwnerCount()) {
			JOptionPane.showMessageDialog(null, "Too many data nodes selected", "Error", JOptionPane.ERROR_MESSAGE, null);
			return;
		}
		JStatPlotFrame frame = new JStatPlotFrame("Bar chart", JXApplication.GET_APP(), this, Statutils.VBAR_FRAME, chart);
		JXApplication.ADD_PRINTABLE_FRAME(frame);
	}

	/**
	 * Opens only with at least one data node selected, and shows no message otherwise.
	 */
	public void doSummary() {
		JSummaryTableFrame frame = new JSummaryTableFrame("Summary statistics", JXApplication.GET_APP(), this, Statutils.SUMMARYTABLE_FRAME);
		int selCount = graphCanvas.getIconSelectionCount();
		int statOwnerCount = 0;
		for (int j = 0; j < selCount; j++) {
			IconOwner io = graphCanvas.getSelectedIconOwnerAt(j);
			if (io instanceof StatisticsOwner) {
				frame.addStatOwner((StatisticsOwner) io);
				statOwnerCount++;
			}
		}
		if (statOwnerCount > 0) JXApplication.ADD_PRINTABLE_FRAME(frame);
	}

	public void doRawData() {
		JRawDataTableFrame frame = new JRawDataTableFrame("Raw data", JXApplication.GET_APP(), this, Statutils.RAWDATATABLE_FRAME);
		int selCount = graphCanvas.getIconSelectionCount();
		int statOwnerCount = 0;
		for (int j = 0; j < selCount; j++) {
			IconOwner io = graphCanvas.getSelectedIconOwnerAt(j);
			if (io instanceof StatisticsOwner) {
				frame.addStatOwner((StatisticsOwner) io);
				statOwnerCount++;
			}
		}
		if (statOwnerCount > 0) JXApplication.ADD_PRINTABLE_FRAME(frame);
	}

	public void doSortAscData() {
		JSortAscTableFrame frame = new JSortAscTableFrame("Sorted Data Ascending", JXApplication.GET_APP(), this, Statutils.SORTASCTABLE_FRAME);
		int selCount = graphCanvas.getIconSelectionCount();
		int statOwnerCount = 0;
		for (int j = 0; j < selCount; j++) {
			IconOwner io = graphCanvas.getSelectedIconOwnerAt(j);
			if (io instanceof StatisticsOwner) {
				frame.addStatOwner((StatisticsOwner) io);
				statOwnerCount++;
			}
		}
		if (statOwnerCount > 0) JXApplication.ADD_PRINTABLE_FRAME(frame);
	}

	public void doSortDescData() {
		JSortDescTableFrame frame = new JSortDescTableFrame("Sorted Data Descending", JXApplication.GET_APP(), this, Statutils.SORTDESCTABLE_FRAME);
		int selCount = graphCanvas.getIconSelectionCount();
		int statOwnerCount = 0;
		for (int j = 0; j < selCount; j++) {
			IconOwner io = graphCanvas.getSelectedIconOwnerAt(j);
			if (io instanceof StatisticsOwner) {
				frame.addStatOwner((StatisticsOwner) io);
				statOwnerCount++;
			}
		}
		if (statOwnerCount > 0) JXApplication.ADD_PRINTABLE_FRAME(frame);
	}

	/**
	 * Indexes count from 1.
	 */
	public void doIndex() {
		JIndexTableFrame frame = new JIndexTableFrame("Index Table", JXApplication.GET_APP(), this, Statutils.INDEXTABLE_FRAME);
		frame.setIndexBase(1);
		int selCount = graphCanvas.getIconSelectionCount();
		int statOwnerCount = 0;
		for (int j = 0; j < selCount; j++) {
			IconOwner io = graphCanvas.getSelectedIconOwnerAt(j);
			if (io instanceof StatisticsOwner) {
				frame.addStatOwner((StatisticsOwner) io);
				statOwnerCount++;
			}
		}
		if (statOwnerCount > 0) JXApplication.ADD_PRINTABLE_FRAME(frame);
	}

	/**
	 * Ranks count from 1.
	 */
	public void doRank() {
		JRankTableFrame frame = new JRankTableFrame("Rank Table", JXApplication.GET_APP(), this, Statutils.RANKTABLE_FRAME);
		frame.setRankBase(1);
		int selCount = graphCanvas.getIconSelectionCount();
		int statOwnerCount = 0;
		for (int j = 0; j < selCount; j++) {
			IconOwner io = graphCanvas.getSelectedIconOwnerAt(j);
			if (io instanceof StatisticsOwner) {
				frame.addStatOwner((StatisticsOwner) io);
				statOwnerCount++;
			}
		}
		if (statOwnerCount > 0) JXApplication.ADD_PRINTABLE_FRAME(frame);
	}

	/**
	 * Covariance and the correlation tables below need two or more owners, and do nothing
	 * otherwise.
	 */
	public void doCov() {
		JCovTableFrame frame = new JCovTableFrame("Covariance Table", JXApplication.GET_APP(), this, Statutils.COVTABLE_FRAME);
		int selCount = graphCanvas.getIconSelectionCount();
		int statOwnerCount = 0;
		for (int j = 0; j < selCount; j++) {
			IconOwner io = graphCanvas.getSelectedIconOwnerAt(j);
			if (io instanceof StatisticsOwner) {
				frame.addStatOwner((StatisticsOwner) io);
				statOwnerCount++;
			}
		}
		if (statOwnerCount > 1) JXApplication.ADD_PRINTABLE_FRAME(frame);
	}

	public void doCorr() {
		JCorrTableFrame frame = new JCorrTableFrame("Correlation Table", JXApplication.GET_APP(), this, Statutils.CORRTABLE_FRAME);
		int selCount = graphCanvas.getIconSelectionCount();
		int statOwnerCount = 0;
		for (int j = 0; j < selCount; j++) {
			IconOwner io = graphCanvas.getSelectedIconOwnerAt(j);
			if (io instanceof StatisticsOwner) {
				frame.addStatOwner((StatisticsOwner) io);
				statOwnerCount++;
			}
		}
		if (statOwnerCount > 1) JXApplication.ADD_PRINTABLE_FRAME(frame);
	}

	public void doLogCorr() {
		JLogCorrTableFrame frame = new JLogCorrTableFrame("Log Correlation Table", JXApplication.GET_APP(), this, Statutils.LOGCORRTABLE_FRAME);
		int selCount = graphCanvas.getIconSelectionCount();
		int statOwnerCount = 0;
		for (int j = 0; j < selCount; j++) {
			IconOwner io = graphCanvas.getSelectedIconOwnerAt(j);
			if (io instanceof StatisticsOwner) {
				frame.addStatOwner((StatisticsOwner) io);
				statOwnerCount++;
			}
		}
		if (statOwnerCount > 1) JXApplication.ADD_PRINTABLE_FRAME(frame);
	}

	public void doRankCorr() {
		JRankCorrTableFrame frame = new JRankCorrTableFrame("Rank Correlation Table", JXApplication.GET_APP(), this, Statutils.RANKCORRTABLE_FRAME);
		int selCount = graphCanvas.getIconSelectionCount();
		int statOwnerCount = 0;
		for (int j = 0; j < selCount; j++) {
			IconOwner io = graphCanvas.getSelectedIconOwnerAt(j);
			if (io instanceof StatisticsOwner) {
				frame.addStatOwner((StatisticsOwner) io);
				statOwnerCount++;
			}
		}
		if (statOwnerCount > 1) JXApplication.ADD_PRINTABLE_FRAME(frame);
	}

	/**
	 * A model window can print and export the graph in every format listed here.
	 */
	public boolean canPrint() { return true; }

	public boolean canPDF() { return true; }

	public boolean canEPS() { return true; }

	public boolean canSVG() { return true; }

	public boolean canGIF() { return true; }

	public boolean canJPG() { return true; }

	public boolean canPNG() { return true; }

	public boolean canWMF() { return true; }

	/**
	 * Do a print
	 * @return true if the print operation is started ok
	 */
	@Override
	public boolean doPrint() {
		// Refused while another print or export runs. PrintRunner calls prepare, then one call per
		// page, then finished.
		if (!isPrinting) {
			PrintRunner printRunner = new PrintRunner(JXApplication.GET_APP(), getTitle());
			printRunner.setPrintObject(new PrintObject() {
				/**
				 * Prepare printing
				 */
				@Override
				public void printPrepare() {
					doPrintPrepare();
				}

				/**
				 * Print one page
				 * @param g <code>Graphics</code> object to print to
				 * @param pageWidth page width
				 * @param pageHeight page height
				 * @param pageIndex index of page to print, 0-based
				 * @return <code>Printable.PAGE_EXISTS</code> if the page
				 * exists; <code>Printable.NO_SUCH_PAGE</code> if not
				 */
				@Override
				public int printPage(Graphics g, int pageWidth, int pageHeight, int pageIndex) {
					return doPrintPage(g, pageWidth, pageHeight, pageIndex);
				}

				/**
				 * Finished printing
				 */
				@Override
				public void printFinished() {
					doPrintFinished();
				}
			});
			printRunner.start();
			return true;
		}
		else {
			return false;
		}
	}

	/**
	 * Splits the canvas into page-sized rectangles, keeping only those
	 * that contain at least one icon
	 */
	private void calculatePageRects(int pageWidth, int pageHeight) {
		// Tiles the canvas from its top left corner in page-sized steps; for example a 2000 by
		// 1500 canvas with 600 by 800 pages gives 4 by 2 tiles, and only tiles holding an icon are
		// printed.
		Dimension d = graphCanvas.getSize();
		pageRects = new Vector();
		for (int posY = 0; posY < d.height; posY += pageHeight) {
			for (int posX = 0; posX < d.width; posX += pageWidth) {
				Rectangle r = new Rectangle(posX, posY, pageWidth, pageHeight);
				if (graphCanvas.findFirstAWTIcon(r) != null) {
					pageRects.addElement(r);
				}
			}
		}
	}

	/**
	 * Prepare printing
	 */
	protected void doPrintPrepare() {
		isPrinting = true;
		pageRects = null;
	}

	/**
	 * Print one page
	 * @param g <code>Graphics</code> object to print to
	 * @param pageWidth page width
	 * @param pageHeight page height
	 * @param pageIndex index of page to print, 0-based
	 * @return <code>Printable.PAGE_EXISTS</code> if the page
	 * exists; <code>Printable.NO_SUCH_PAGE</code> if not
	 */
	protected int doPrintPage(Graphics g, int pageWidth, int pageHeight, int pageIndex) {
		// The pages are laid out on the first page call, when the page size is known.
		if (pageRects == null) {
			calculatePageRects(pageWidth, pageHeight);
		}
		if (pageIndex >= 0 && pageIndex < pageRects.size()) {
			Rectangle r = (Rectangle) pageRects.elementAt(pageIndex);
			// Shifts the tile to the origin and clips to it, so the canvas prints only this page.
			g.translate(-r.x, -r.y);
			g.setClip(r.x, r.y, r.width, r.height);
			graphCanvas.printGraphCanvas(g);
			return Printable.PAGE_EXISTS;
		}
		else return Printable.NO_SUCH_PAGE;
	}

	/**
	 * Finished printing
	 */
	protected void doPrintFinished() {
		isPrinting = false;
	}

	/**
	 * Do a PDF export to a <code>File</code>
	 * @param pdfFile the file to use for writing
	 * @return true if successful
	 */
	@Override
	public boolean doPDF(File pdfFile) {
		// The output stream is opened here, so a bad path returns false at once; the drawing
		// happens on PDFRunner.
		if (!isPrinting) {
			BufferedOutputStream pdfOut;
			try {
				pdfOut = new BufferedOutputStream(new FileOutputStream(pdfFile));
			}
			catch (IOException ex) {
				return false;
			}
			PDFRunner pdfRunner = new PDFRunner(pdfOut);
			isPrinting = true;
			pdfRunner.start();
			return true;
		}
		else {
			return false;
		}
	}

	/**
	 * Draws the graph area from getGraphArea(40) as one page of its size; the block is closed and
	 * the job finalized before the stream closes.
	 */
	private class PDFRunner extends Thread {
		private OutputStream pdfOut;
		public PDFRunner(OutputStream pdfOut) {
			this.pdfOut = pdfOut;
		}
		@Override
		public void run() {

			/* Find total area */
			Rectangle r = graphCanvas.getGraphArea(40);
			if (r == null) {
				JOptionPane.showMessageDialog(null, "Empty graph!", "Error", JOptionPane.ERROR_MESSAGE, null);
				isPrinting = false;
				return;
			}

			JPDFJob pj = new JPDFJob(pdfOut);

			/* Make one-page job */
			Rectangle mediabox = new Rectangle(0, 0, r.width, r.height);
			Graphics g = pj.getGraphics(mediabox, 0);
			g.translate(-r.x, -r.y);

			/* Print all of graphCanvas */
			graphCanvas.printGraphCanvas(g);
			((PDFGraphics) g).closeBlock();
			pj.finalize();
			try {
				pdfOut.close();
			}
			catch (Exception exc) {
				JOptionPane.showMessageDialog(null, exc, "Error", JOptionPane.ERROR_MESSAGE, null);
			}
			isPrinting = false;
		}
	}

	/**
	 * Do an EPS export to a <code>File</code>
	 * @param epsFile the file to use for writing
	 * @return true if successful
	 */
	@Override
	public boolean doEPS(File epsFile) {
		// EPS is drawn at scale 0.24 and SVG at 1.0; the page has the size of the scaled area.
		Rectangle r = graphCanvas.getGraphArea(40);
		if (r == null) {
			JOptionPane.showMessageDialog(null, "Empty graph!", "Error", JOptionPane.ERROR_MESSAGE, null);
			isPrinting = false;
			return false;
		}
		return doVectorExport(epsFile, "eps", r, 0.24);
	}

	/**
	 * Do an SVG export to a <code>File</code>
	 * @param svgFile the file to use for writing
	 * @return true if successful
	 */
	@Override
	public boolean doSVG(File svgFile) {
		Rectangle r = graphCanvas.getGraphArea(40);
		if (r == null) {
			JOptionPane.showMessageDialog(null, "Empty graph!", "Error", JOptionPane.ERROR_MESSAGE, null);
			isPrinting = false;
			return false;
		}
		return doVectorExport(svgFile, "svg", r, 1.0);
	}

	/**
	 * isPrinting is set here and cleared by the runner once drawing is done, before the file is
	 * written.
	 */
	private boolean doVectorExport(File file, String type, Rectangle rect, double scale) {
		if (!isPrinting) {
			VectorExportRunner runner =
				new VectorExportRunner(file, type, rect, scale);
			isPrinting = true;
			runner.start();
			return true;
		}
		else {
			return false;
		}
	}

	private class VectorExportRunner extends Thread {
		private File file;
		private String type;
		private Rectangle rect;
		private double scale;
		public VectorExportRunner(File file, String type, Rectangle rect, double scale) {
			this.file  = file;
			this.type  = type;
			this.rect  = rect;
			this.scale = scale;
		}

		@Override
		public void run() {
			// Draws into the recording graphics, shifted so the area's corner is the origin; the
			// processor for the type then turns the commands into a document.
			VectorGraphics2D vg2d = new VectorGraphics2D();
			vg2d.translate(-rect.x*scale, -rect.y*scale);
			vg2d.scale(scale, scale);
			graphCanvas.printGraphCanvas(vg2d);
			isPrinting = false;
			CommandSequence commands = vg2d.getCommands();
			Processor proc = Processors.get(type);
			PageSize pageSize =
				new PageSize(rect.width*scale, rect.height*scale);
			Document doc = proc.getDocument(commands, pageSize);
			try {
				FileOutputStream stream = new FileOutputStream(file);
				doc.writeTo(stream);
				stream.close();
			}
			catch (Exception exc) {
				JOptionPane.showMessageDialog(null, exc, "Error", JOptionPane.ERROR_MESSAGE, null);
			}
		}
	}

	/**
	 * Do a GIF export to a <code>File</code>
	 * @param gifFile the file to use for writing
	 * @return true if successful
	 */
	@Override
	public boolean doGIF(File gifFile) {
		// Same pattern as the PDF export: open the stream, then encode on a thread.
		if (!isPrinting) {
			BufferedOutputStream gifOut;
			try {
				gifOut = new BufferedOutputStream(new FileOutputStream(gifFile));
			}
			catch (IOException ex) {
				return false;
			}
			GIFRunner gifRunner = new GIFRunner(gifOut);
			isPrinting = true;
			gifRunner.start();
			return true;
		}
		else {
			return false;
		}
	}

	private class GIFRunner extends Thread {
		private OutputStream gifOut;
		public GIFRunner(OutputStream gifOut) {
			this.gifOut = gifOut;
		}
		@Override
		public void run() {
			/* Find total area */
			Rectangle r = graphCanvas.getGraphArea(40);
			if (r == null) {
				JOptionPane.showMessageDialog(null, "Empty graph!", "Error", JOptionPane.ERROR_MESSAGE, null);
				isPrinting = false;
				return;
			}
			// White background and black default colour, then the canvas shifted so the area's
			// corner is at the image origin.
			Image img = ZalrelioFrame.this.createImage(r.width, r.height);
			Graphics g = img.getGraphics();

			g.setClip(0, 0, r.width, r.height);
			g.setColor(Color.white);
			g.fillRect(0, 0, r.width, r.height);
			g.setColor(Color.black);
			g.translate(-r.x, -r.y);
			graphCanvas.printGraphCanvas(g);

			try {
				GifEncoder gifEnc = new GifEncoder(img, gifOut);
				gifEnc.encode();
				gifOut.close();
			}
			catch (Exception exc) {
				JOptionPane.showMessageDialog(null, exc, "Error", JOptionPane.ERROR_MESSAGE, null);
			}
			isPrinting = false;
		}
	}

	/**
	 * Do a JPG export to a <code>File</code>
	 * @param jpgFile the file to use for writing
	 * @return true if successful
	 */
	@Override
	public boolean doJPG(File jpgFile) {
		// JPEG and PNG share doImage, with the ImageIO format name.
		return doImage(jpgFile, "JPEG");
	}

	/**
	 * Do a PNG export to a <code>File</code>
	 * @param pngFile the file to use for writing
	 * @return true if successful
	 */
	@Override
	public boolean doPNG(File pngFile) {
		return doImage(pngFile, "PNG");
	}

	/**
	 * Do an image export to a <code>File</code>
	 * @param imgFile the file to use for writing
	 * @param imgFormat the image format to use ("JPEG", "PNG" etc.)
	 * @return true if successful
	 */
	public boolean doImage(File imgFile, String imgFormat) {
		if (!isPrinting) {
			BufferedOutputStream imgOut;
			try {
				imgOut = new BufferedOutputStream(new FileOutputStream(imgFile));
			}
			catch (IOException ex) {
				return false;
			}
			ImageRunner imgRunner = new ImageRunner(imgOut, imgFormat);
			isPrinting = true;
			imgRunner.start();
			return true;
		}
		else {
			return false;
		}
	}

	private class ImageRunner extends Thread {
		private OutputStream imgOut;
		private String imgFormat;
		public ImageRunner(OutputStream imgOut, String imgFormat) {
			this.imgOut = imgOut;
			this.imgFormat = imgFormat;
		}
		@Override
		public void run() {

			/* Find total area */
			Rectangle r = graphCanvas.getGraphArea(40);
			if (r == null) {
				JOptionPane.showMessageDialog(JXApplication.GET_APP(), "Empty graph!", "Error", JOptionPane.ERROR_MESSAGE, null);
				isPrinting = false;
				return;
			}
			// An RGB image without alpha, filled white, so empty areas come out white.
			BufferedImage img =
				new BufferedImage(r.width, r.height, BufferedImage.TYPE_INT_RGB);
			Graphics g = img.getGraphics();

			g.setClip(0, 0, r.width, r.height);
			g.setColor(Color.white);
			g.fillRect(0, 0, r.width, r.height);
			g.setColor(Color.black);
			g.translate(-r.x, -r.y);
			// The images use paintGraphCanvas; the other exports use printGraphCanvas.
			graphCanvas.paintGraphCanvas(g);

			try {
				ImageIO.write(img, imgFormat, imgOut);
				imgOut.close();
			}
			catch (Exception exc) {
				JOptionPane.showMessageDialog(null, exc, "Error", JOptionPane.ERROR_MESSAGE, null);
			}
			isPrinting = false;
		}
	}

	/**
	 * Exports a WMF file
	 * @param wmfFile the WMF file
	 * @return true if successful
	 */
	@Override
	public boolean doWMF(File wmfFile) {
		if (!isPrinting) {
			BufferedOutputStream wmfOut;
			try {
				wmfOut = new BufferedOutputStream(new FileOutputStream(wmfFile));
			}
			catch (IOException ex) {
				return false;
			}
			WMFRunner wmfRunner = new WMFRunner(wmfOut);
			isPrinting = true;
			wmfRunner.start();
			return true;
		}
		else {
			return false;
		}
	}

	private class WMFRunner extends Thread {
		private OutputStream wmfOut;
		public WMFRunner(OutputStream wmfOut) {
			this.wmfOut = wmfOut;
		}
		@Override
		public void run() {
			/* Find total area */
			Rectangle r = graphCanvas.getGraphArea(40);
			if (r == null) {
				JOptionPane.showMessageDialog(null, "Empty graph!", "Error", JOptionPane.ERROR_MESSAGE, null);
				isPrinting = false;
				return;
			}
			// Records the drawing into the WMF object, which is written once drawing is done.
			WMF wmf = new WMF();
			WMFGraphics g = new WMFGraphics(wmf, r.width, r.height);

			g.setColor(Color.white);
			g.fillRect(0, 0, r.width, r.height);
			g.setColor(Color.black);
			g.translate(-r.x, -r.y);
			graphCanvas.printGraphCanvas(g);

			try {
				wmf.writePlaceableWMF(wmfOut, 0, 0, r.width, r.height, 72);
				wmfOut.close();
			}
			catch (Exception exc) {
				JOptionPane.showMessageDialog(null, exc, "Error", JOptionPane.ERROR_MESSAGE, null);
			}
			isPrinting = false;
		}
	}

	//---------------Analysis methods------

	public void doSubSampleMeanTest(int modifiers) {
		// Subsample tests take the full sample first, two-sample tests the two samples; all ask
		// for the number of resamples.
		doBootstrapTest("Subsample mean test", true, JSubSampleTestFrame.SUBSAMPLE_MEAN);
	}

	public void doSubSampleVarTest(int modifiers) {
		doBootstrapTest("Subsample variance test", true, JSubSampleTestFrame.SUBSAMPLE_VAR);
	}

	public void doTwoSampleMeanTest(int modifiers) {
		doBootstrapTest("Two-sample mean test", false, JTwoSampleTestFrame.TWOSAMPLE_MEAN);
	}

	public void doTwoSampleVarTest(int modifiers) {
		doBootstrapTest("Two-sample variance test", false, JTwoSampleTestFrame.TWOSAMPLE_VAR);
	}

	public void doClusterAnalysis(int modifiers, int method) {
		Vector<StatisticsOwner> owners = getSelectedStatOwners(1, Integer.MAX_VALUE,
				"Select the data nodes to cluster.");
		if (owners == null)
			return;
		ClusterDLOG.showClusterDLOG();
		if (!ClusterDLOG.okButtonClicked())
			return;
		JClusterFrame frame = new JClusterFrame((method == JClusterFrame.KMEANS_METHOD)
				? "K-means clusters" : "Agglomerative clusters",
				JXApplication.GET_APP(), this, Statutils.CLUSTER_FRAME, method);
		frame.setClusterCount(ClusterDLOG.getClusterCount());
		frame.setIterations(ClusterDLOG.getIterations());
		frame.setDeleteSmallClusters(ClusterDLOG.getDeleteSmallClusters());
		frame.setMinMemberCount(ClusterDLOG.getMinMemberCount());
		// The clustering runs inside showStatTextFrame, so the cluster IDs are read afterwards.
		showStatTextFrame(frame, owners);
		int[] ids = frame.getClusterIDs();
		Vector<DataNode> newNodes = new Vector<DataNode>();
		if (ClusterDLOG.getAction() == ClusterDLOG.CREATE_MEMBERSHIP_NODE) {
			// Membership node: one value per row, the row's cluster ID.
			double[] values = new double[ids.length];
			for (int r = 0; r < ids.length; r++)
				values[r] = ids[r];
			newNodes.addElement(createDataNode("Cluster", 0, values));
		} else if (ClusterDLOG.getAction() == ClusterDLOG.SPLIT_DATA_INTO_CLUSTERS) {
			// Rows of a deleted small cluster (ID -1) go into no node.
			for (int k = 0; k < frame.getClusterCount(); k++) {
				for (StatisticsOwner so : owners) {
					// getMembers()[k] sizes the array for cluster k; each owner's rows of that
					// cluster are copied in order into a node such as Cost.k0.
					double[] values = new double[frame.getMembers()[k]];
					int i = 0;
					for (int r = 0; r < ids.length; r++)
						if (ids[r] == k)
							values[i++] = so.getDataAt(r);
					DataNode node = createDataNode(so.getName() + ".k" + k, 0, values);
					node.setUnitString(so.getUnitString());
					newNodes.addElement(node);
				}
			}
		}
		if (newNodes.size() > 0)
			insertDataNodes(newNodes);
	}

	public void doDiscriminant(int modifiers, boolean homoscedastic) {
		Vector<StatisticsOwner> owners = getSelectedStatOwners(3, Integer.MAX_VALUE,
				"Select the feature nodes first and the node with the group labels last.");
		if (owners == null)
			return;
		JDiscriminantFrame frame = new JDiscriminantFrame(homoscedastic
				? "Discriminant analysis (homoscedastic)" : "Discriminant analysis (heteroscedastic)",
				JXApplication.GET_APP(), this, Statutils.DISCRIMINANT_FRAME, homoscedastic);
		showStatTextFrame(frame, owners);
		int[] groups = frame.getPredictedGroups();
		// With Shift the predicted groups also become a node; none when the analysis failed.
		if (((modifiers & ActionEvent.SHIFT_MASK) != 0) && (groups != null)) {
			double[] values = new double[groups.length];
			// Integer.MIN_VALUE marks a row without a prediction, which is stored as missing.
			for (int r = 0; r < groups.length; r++)
				values[r] = (groups[r] == Integer.MIN_VALUE) ? StochasticObject.MISSING : groups[r];
			Vector<DataNode> newNodes = new Vector<DataNode>();
			newNodes.addElement(createDataNode("Predicted group", 0, values));
			insertDataNodes(newNodes);
		}
	}

	public void doLogisticRegression(int modifiers) {
		// Exactly two owners: the predictor and the response.
		Vector<StatisticsOwner> owners = getSelectedStatOwners(2, 2,
				"Select the predictor x first, then the 0/1 response y.");
		if (owners != null)
			showStatTextFrame(new JLogisticRegressionFrame("Logistic regression",
					JXApplication.GET_APP(), this, Statutils.LOGISTIC_REGRESSION_FRAME), owners);
	}

	public void doPLSRegression(int modifiers) {
		Vector<StatisticsOwner> owners = getSelectedStatOwners(2, Integer.MAX_VALUE,
				"Select the predictors first and the response last.");
		if (owners == null)
			return;
		for (StatisticsOwner so : owners) {
			if (so.getDataSize() != owners.firstElement().getDataSize()) {
				JOptionPane.showMessageDialog(null, "The data nodes must have equal data sizes",
						"Error", JOptionPane.ERROR_MESSAGE, null);
				return;
			}
		}
		// More components than predictors gives NaN.
		int aMax = Math.min(3, owners.size() - 1);
		// For example three predictors and a response give aMax 3, and one predictor gives 1.
		IntegerDLOG.showIntegerDLOG("PLS regression", "Number of components:", aMax,
				"Enter a number from 1 to " + aMax);
		if (!IntegerDLOG.okButtonSelected())
			return;
		JPLSRegressionFrame frame = new JPLSRegressionFrame("PLS regression",
				JXApplication.GET_APP(), this, Statutils.PLS_REGRESSION_FRAME);
		// The entered count is clamped to 1 through aMax.
		frame.setAMax(Math.max(1, Math.min(aMax, IntegerDLOG.getInt())));
		showStatTextFrame(frame, owners);
	}

	public void doSequenceCount() {
		Vector<StatisticsOwner> owners = getSelectedStatOwners(1, Integer.MAX_VALUE,
				"Select the data nodes to count sequences in.");
		if (owners != null)
			showStatTextFrame(new JSequenceCountFrame("Sequence count",
					JXApplication.GET_APP(), this, Statutils.SEQUENCE_COUNT_FRAME), owners);
	}

	public void doLineplot() {
		// The last selected FuncNode's formula is plotted; with none selected, the constant 1.
		Formula formula = new CONST(1.0);
		String name = formula.toString();
		int selCount = graphCanvas.getIconSelectionCount();
		for (int j = 0; j < selCount; j++) {
			IconOwner io = graphCanvas.getSelectedIconOwnerAt(j);
			if (io instanceof FuncNode) {
				formula = ((FuncNode) io).getFormula();
				name = io.getName();
			}
		}
		// The plot feeds each x value to the formula as INPUT(1).
		JLineplot p = new JLineplot("Line plot: " + name);
		p.setSelectedFormula(formula);
		JXApplication.ADD_PRINTABLE_FRAME(new JFormulaPlotFrame("Line plot",
				JXApplication.GET_APP(), this, Statutils.LINEPLOT_FRAME, p));
	}

	/**
	 * Asks the number of resamples and shows a subsample test (first node the full sample,
	 * second the subsample) or a two-sample test of the two selected nodes.
	 */
	private void doBootstrapTest(String title, boolean subSample, int testStatistic) {
		Vector<StatisticsOwner> owners = getSelectedStatOwners(2, 2, subSample
				? "Select the full sample first, then the subsample." : "Select the two samples.");
		if (owners == null)
			return;
		// 10000 resamples are offered by default.
		IntegerDLOG.showIntegerDLOG(title, "Number of resamples:", 10000,
				"Enter the number of resamples here");
		if (!IntegerDLOG.okButtonSelected())
			return;
		showStatTextFrame(subSample
				? new JSubSampleTestFrame(title, JXApplication.GET_APP(), this,
						Statutils.SUBSAMPLE_TEST_FRAME, IntegerDLOG.getInt(), testStatistic)
				: new JTwoSampleTestFrame(title, JXApplication.GET_APP(), this,
						Statutils.TWOSAMPLE_TEST_FRAME, IntegerDLOG.getInt(), testStatistic), owners);
	}

	/**
	 * The selected data nodes in the order of selection, or null after a message when there are
	 * fewer than min or more than max of them; roles tells the user which node does what.
	 */
	private Vector<StatisticsOwner> getSelectedStatOwners(int min, int max, String roles) {
		Vector<StatisticsOwner> owners = new Vector<StatisticsOwner>();
		int selCount = graphCanvas.getIconSelectionCount();
		for (int j = 0; j < selCount; j++) {
			IconOwner io = graphCanvas.getSelectedIconOwnerAt(j);
			if (io instanceof StatisticsOwner)
				owners.addElement((StatisticsOwner) io);
		}
		if ((owners.size() < min) || (owners.size() > max)) {
			JOptionPane.showMessageDialog(null, ((owners.size() < min) ? "Too few" : "Too many")
					+ " data nodes selected.\n" + roles + " The order of selection counts.",
					"Error", JOptionPane.ERROR_MESSAGE, null);
			return null;
		}
		return owners;
	}

	/**
	 * Adds the owners to the frame and shows it; the statistics run after ADD_PRINTABLE_FRAME,
	 * whose initComponents would overwrite the text.
	 */
	private void showStatTextFrame(JStatTextFrame frame, Vector<StatisticsOwner> owners) {
		for (StatisticsOwner so : owners)
			frame.addStatOwner(so);
		JXApplication.ADD_PRINTABLE_FRAME(frame);
		frame.doStatistics();
	}

	/**
	 * Places new data nodes in the current graph, selected, as one undoable edit.
	 */
	private void insertDataNodes(Vector<DataNode> newNodes) {
		// Every node takes the current global simulation ID, so nodes made together share their
		// rows.
		for (DataNode node : newNodes)
			node.useGlobalSimulationID();
		insertNewIconOwners(newNodes);
	}

	//---------------Transform methods------

	public void doTransformCenter() {
		// .ctr subtracts the mean; standardize also divides by the standard deviation; custom asks
		// for both values.
		transformStandardize(".ctr", false, false);
	}

	public void doTransformStandardize() {
		transformStandardize(".std", true, false);
	}

	public void doTransformCustStandardize() {
		transformStandardize(".cstd", true, true);
	}

	public void doTransformForwardCumMean() {
		transformCumMean(".fcm", true);
	}

	public void doTransformBackwardCumMean() {
		transformCumMean(".bcm", false);
	}

	/**
	 * The dialog is set up with the first node, but its formula is applied to every selected node,
	 * each alone as INPUT(1).
	 */
	public void doTransformCustomUnivariate() {
		Vector<DataNode> nodes = getSelectedDataNodes(1);
		if (nodes == null)
			return;
		UnivariateTransDLOG.showUnivariateTransDLOG(nodes.firstElement(), fParser, fMaker);
		if (UnivariateTransDLOG.getButtonSelected() != UnivariateTransDLOG.OK_BUTTON)
			return;
		Vector<DataNode> newNodes = new Vector<DataNode>();
		for (DataNode node : nodes)
			newNodes.addElement(applyFormula(UnivariateTransDLOG.getCurrentFormula(), List.of(node),
					UnivariateTransDLOG.getPrefix() + node.getName() + UnivariateTransDLOG.getSuffix()));
		insertNewIconOwners(newNodes);
	}

	/**
	 * One new node from all selected nodes, INPUT(j) being the j-th; it is named after the first.
	 */
	public void doTransformCustomMultivariate() {
		Vector<DataNode> nodes = getSelectedDataNodes(1);
		if (nodes == null)
			return;
		MultivariateTransDLOG.showMultivariateTransDLOG(nodes, fParser, fMaker);
		if (MultivariateTransDLOG.getButtonSelected() != MultivariateTransDLOG.OK_BUTTON)
			return;
		Vector<DataNode> newNodes = new Vector<DataNode>(1);
		newNodes.addElement(applyFormula(MultivariateTransDLOG.getCurrentFormula(), nodes,
				MultivariateTransDLOG.getPrefix() + nodes.firstElement().getName() + MultivariateTransDLOG.getSuffix()));
		insertNewIconOwners(newNodes);
	}

	/**
	 * Filters each node on its own, with the formula as the condition.
	 */
	public void doTransformFilterUnivariate() {
		Vector<DataNode> nodes = getSelectedDataNodes(1);
		if (nodes == null)
			return;
		UnivariateTransDLOG.showUnivariateFilterDLOG(nodes.firstElement(), fParser, fMaker);
		if (UnivariateTransDLOG.getButtonSelected() != UnivariateTransDLOG.OK_BUTTON)
			return;
		Vector<DataNode> newNodes = new Vector<DataNode>();
		for (DataNode node : nodes)
			filterRows(List.of(node), UnivariateTransDLOG.getCurrentFormula(),
					UnivariateTransDLOG.getFilterMode() == UnivariateTransDLOG.DELETE_FILTERED_VALUES,
					UnivariateTransDLOG.getDeleteMissing(), UnivariateTransDLOG.getDeleteErrors(),
					UnivariateTransDLOG.getPrefix(), UnivariateTransDLOG.getSuffix(), newNodes);
		insertNewIconOwners(newNodes);
	}

	/**
	 * Filters the rows of all nodes together, keeping them aligned.
	 */
	public void doTransformFilterMultivariate() {
		Vector<DataNode> nodes = getSelectedDataNodes(1);
		if (nodes == null)
			return;
		MultivariateTransDLOG.showMultivariateFilterDLOG(nodes, fParser, fMaker);
		if (MultivariateTransDLOG.getButtonSelected() != MultivariateTransDLOG.OK_BUTTON)
			return;
		Vector<DataNode> newNodes = new Vector<DataNode>();
		filterRows(nodes, MultivariateTransDLOG.getCurrentFormula(),
				MultivariateTransDLOG.getFilterMode() == MultivariateTransDLOG.DELETE_FILTERED_VALUES,
				MultivariateTransDLOG.getDeleteMissing(), MultivariateTransDLOG.getDeleteErrors(),
				MultivariateTransDLOG.getPrefix(), MultivariateTransDLOG.getSuffix(), newNodes);
		insertNewIconOwners(newNodes);
	}

	public void doTransformDeleteMissing() {
		Vector<DataNode> nodes = getSelectedDataNodes(1);
		if (nodes == null)
			return;
		Vector<DataNode> newNodes = new Vector<DataNode>();
		for (DataNode node : nodes)
			newNodes.addElement(createResultNode(node, node.getName() + ".nomis", getValidValues(node), Double.NaN, null));
		insertNewIconOwners(newNodes);
	}

	public void doTransformMerge() {
		Vector<DataNode> nodes = getSelectedDataNodes(1);
		if (nodes == null)
			return;
		int n = 0;
		for (DataNode node : nodes)
			n += node.getDataSize();
		// Concatenates in selection order; for example 100 and 50 values give one node of 150
		// named Merged.
		double[] y = new double[n];
		n = 0;
		for (DataNode node : nodes) {
			System.arraycopy(getValues(node), 0, y, n, node.getDataSize());
			n += node.getDataSize();
		}
		Vector<DataNode> newNodes = new Vector<DataNode>(1);
		newNodes.addElement(createResultNode(nodes.firstElement(), "Merged", y, Double.NaN, null));
		insertNewIconOwners(newNodes);
	}

	public void doTransformMovingsample() {
		Vector<DataNode> nodes = getSelectedDataNodes(1);
		if (nodes == null)
			return;
		MovingsampleDLOG.showMovingsampleDLOG();
		// MovingsampleDLOG's SUM, AVERAGE, MAXIMUM and MINIMUM stand in the order of DownsampleDLOG's from its SUM on.
		if (MovingsampleDLOG.getButtonSelected() == MovingsampleDLOG.OK_BUTTON)
			transformSample(nodes, ".mov", MovingsampleDLOG.getSamplePeriod(),
					DownsampleDLOG.SUM + MovingsampleDLOG.getSampleType(), true);
	}

	public void doTransformDownsample() {
		Vector<DataNode> nodes = getSelectedDataNodes(1);
		if (nodes == null)
			return;
		DownsampleDLOG.showDownsampleDLOG();
		if (DownsampleDLOG.getButtonSelected() == DownsampleDLOG.OK_BUTTON)
			transformSample(nodes, ".down", DownsampleDLOG.getSamplePeriod(), DownsampleDLOG.getSampleType(), false);
	}

	/**
	 * Inserts p - 1 values between each two neighbours: the previous or the next one, the
	 * interpolated one or a uniform draw between them (missing if either neighbour is missing).
	 */
	public void doTransformUpsample() {
		Vector<DataNode> nodes = getSelectedDataNodes(1);
		if (nodes == null)
			return;
		UpsampleDLOG.showUpsampleDLOG();
		if (UpsampleDLOG.getButtonSelected() != UpsampleDLOG.OK_BUTTON)
			return;
		int p = UpsampleDLOG.getSamplePeriod();
		int type = UpsampleDLOG.getSampleType();
		Vector<DataNode> newNodes = new Vector<DataNode>();
		for (DataNode node : nodes) {
			double[] x = getValues(node);
			// n values give (n - 1)p + 1 values; for example 4 values with p 3 give 10, with the
			// originals at 0, 3, 6 and 9.
			double[] y = new double[x.length == 0 ? 0 : (x.length - 1)*p + 1];
			for (int k = 0; k < x.length; k++) {
				y[k*p] = x[k];
				for (int j = 1; j < p && k + 1 < x.length; j++) {
					// Interpolation example: a 10, b 16 and p 3 give 12 and 14 between them.
					double a = x[k], b = x[k + 1];
					boolean valid = a != StochasticObject.MISSING && b != StochasticObject.MISSING;
					if (type == UpsampleDLOG.PREV_SAMPLE)
						y[k*p + j] = a;
					else if (type == UpsampleDLOG.NEXT_SAMPLE)
						y[k*p + j] = b;
					else if (!valid)
						y[k*p + j] = StochasticObject.MISSING;
					else if (type == UpsampleDLOG.INTERPOLATE)
						y[k*p + j] = a + j*(b - a)/p;
					else
						y[k*p + j] = a + RGen.random()*(b - a);
				}
			}
			newNodes.addElement(createResultNode(node, node.getName() + ".up", y, Double.NaN, null));
		}
		insertNewIconOwners(newNodes);
	}

	/**
	 * The first node holds times (ms), the others data. Each data node takes, at each time of the
	 * dialog's grid, its value at the last valid time not after it.
	 */
	public void doTransformDatesample() {
		Vector<DataNode> nodes = getSelectedDataNodes(2);
		if (nodes == null)
			return;
		DatesampleDLOG.showDatesampleDLOG();
		if (DatesampleDLOG.getButtonSelected() != DatesampleDLOG.OK_BUTTON)
			return;
		long start = DatesampleDLOG.getStartTime();
		long period = DatesampleDLOG.getSamplePeriod();
		// The grid has (finish - start)/period + 1 points; for example start 0, finish 10000 and
		// period 2500 give 5. A finish before the start gives none.
		int n = DatesampleDLOG.getFinishTime() < start ? 0 : (int) ((DatesampleDLOG.getFinishTime() - start)/period + 1);
		DataNode times = nodes.firstElement();
		double[][] y = new double[nodes.size()][n];
		for (int i = 0; i < n; i++)
			y[0][i] = start + i*period;
		for (int j = 1; j < nodes.size(); j++) {
			DataNode node = nodes.elementAt(j);
			int size = Math.min(times.getDataSize(), node.getDataSize());
			int r = 0, last = -1;
			for (int i = 0; i < n; i++) {
				// r only moves forward across the grid points, so the times must ascend; last
				// keeps the newest valid row found so far.
				for (; r < size && (times.hasMissingValueAt(r) || times.getDataAt(r) <= y[0][i]); r++)
					if (times.hasValidValueAt(r))
						last = r;
				// Before the first valid time the value is missing.
				y[j][i] = last < 0 ? StochasticObject.MISSING : node.getDataAt(last);
			}
		}
		Vector<DataNode> newNodes = new Vector<DataNode>();
		// The first new node holds the grid times.
		for (int j = 0; j < nodes.size(); j++)
			newNodes.addElement(createResultNode(nodes.elementAt(j), nodes.elementAt(j).getName() + ".ds", y[j], Double.NaN, null));
		insertNewIconOwners(newNodes);
	}

	public void doTransformSortAscending() {
		transformSort(".asc", true);
	}

	public void doTransformSortDescending() {
		transformSort(".desc", false);
	}

	/**
	 * Loads the named class by reflection; it needs a no-argument constructor and must implement
	 * XDataTransformation. Its output nodes are inserted as new nodes.
	 */
	public void doTransformUseScript() {
		Vector<DataNode> nodes = getSelectedDataNodes(1);
		if (nodes == null)
			return;
		StrDLOG.showStrDLOG("Use script", "Class name:", "no.lorlalor.script.DefaultDataTransformation",
				"A class that implements no.lorlalor.xlib.XDataTransformation");
		if (!StrDLOG.okButtonSelected())
			return;
		try {
			XDataTransformation script = (XDataTransformation) Class.forName(StrDLOG.getString()).getDeclaredConstructor().newInstance();
			ArrayList<XDataNode> xDataNodes = new ArrayList<XDataNode>();
			for (DataNode node : nodes)
				xDataNodes.add(node.getXDataNode());
			Vector<DataNode> newNodes = new Vector<DataNode>();
			for (XDataNode xDataNode : script.transform(xDataNodes))
				newNodes.addElement(new DataNode(xDataNode));
			insertNewIconOwners(newNodes);
		} catch (Exception ex) {
			JXApplication.lprintStackTrace(ex);
			JOptionPane.showMessageDialog(null, "Script failed: " + JXApplication.getMessage(ex), "Error", JOptionPane.ERROR_MESSAGE, null);
		}
	}

	/**
	 * Kinds 0, 1 and 2 select the linear, log and rank correlation dialogs in setCorrelation.
	 */
	public void doSetLinearCorr() {
		setCorrelation(0);
	}

	public void doSetLogCorr() {
		setCorrelation(1);
	}

	public void doSetRankCorr() {
		setCorrelation(2);
	}

	/**
	 * The second node gets a new node with its values placed by the ranks of r*Z1 +
	 * sqrt(1 - r*r)*E, Z1 the normal scores of the first node's ranks and E independent scores.
	 * It shares the rows, and so the simulation ID, of the first node.
	 */
	public void doAdjustBivariateCorr() {
		Vector<DataNode> nodes = getSelectedDataNodes(2);
		if (nodes == null)
			return;
		DataNode a = nodes.elementAt(0), b = nodes.elementAt(1);
		// The present correlation of the two nodes is offered as the default.
		DoubleDLOG.showDoubleDLOG("Adjust bivariate correlation", "Correlation:", SUtils.correlation(a, b), "-1 ... 1");
		if (!DoubleDLOG.okButtonSelected())
			return;
		double r = DoubleDLOG.getDouble();
		if (Math.abs(r) > 1.0) {
			JOptionPane.showMessageDialog(null, "The correlation must lie between -1 and 1", "Error", JOptionPane.ERROR_MESSAGE, null);
			return;
		}
		int[] rows = getCompleteRows(nodes);
		double[] t = new double[rows.length];
		for (int m = 0; m < rows.length; m++)
			t[m] = a.getDataAt(rows[m]);
		double[] rank = new NaturalRanking().rank(t);
		double[] e = getNormalScores(rows.length);
		NormalDistribution normal = new NormalDistribution();
		// rank/(n + 1) keeps the normal quantile finite; for example rank 1 of 9 rows gives the
		// 0.1 quantile.
		for (int m = 0; m < rows.length; m++)
			t[m] = r*normal.inverseCumulativeProbability(rank[m]/(rows.length + 1.0)) + Math.sqrt(1.0 - r*r)*e[m];
		Vector<DataNode> newNodes = new Vector<DataNode>(1);
		// The new node takes a's simulation ID, since its rows line up with a's.
		newNodes.addElement(createResultNode(b, b.getName() + ".corr", placeByRanks(b, rows, getMinDataSize(nodes), t), Double.NaN, a));
		insertNewIconOwners(newNodes);
	}

	public void doCreateStarCorr() {
		// Star and chain differ only in how the Gaussian nodes are linked.
		CreateCorrDLOG.showCreateCorrDlog("Create star correlation", "Correlation:", "Link to parameter");
		if (CreateCorrDLOG.okButtonClicked())
			createCorrModel(true);
	}

	public void doCreateChainCorr() {
		CreateCorrDLOG.showCreateCorrDlog("Create chain correlation", "Correlation:", "Link to parameter");
		if (CreateCorrDLOG.okButtonClicked())
			createCorrModel(false);
	}

	public void doCreateMatrixCorr() {
		CreateCorrMatrixDLOG.showCreateCorrMatrixDlog();
		if (CreateCorrMatrixDLOG.okButtonClicked())
			createMatrixModel(new SymmetricMatrix(CreateCorrMatrixDLOG.getNumRows(), 1.0, CreateCorrMatrixDLOG.getCorr()), false);
	}

	/**
	 * Nodes at the points of a table: the correlation of two is c^d, c the correlation at unit
	 * distance and d their distance.
	 */
	public void doCreateMetricCorr() {
		CreateCorrDLOG.showCreateCorrDlog("Create metric correlation", "Correlation at unit distance:");
		if (!CreateCorrDLOG.okButtonClicked())
			return;
		int n = CreateCorrDLOG.getNumNodes();
		MetricLocTableDialog.showMetricLocTableDialog("Node locations", n);
		if (!MetricLocTableDialog.okButtonClicked())
			return;
		double[][] p = MetricLocTableDialog.GET_POINTS();
		SymmetricMatrix matrix = new SymmetricMatrix(n, 1.0);
		// The distance is taken in three dimensions; for example points (0,0,0) and (3,4,0) with c
		// 0.9 give 0.9^5, about 0.59.
		for (int i = 0; i < n; i++)
			for (int j = i + 1; j < n; j++)
				matrix.setAt(Math.pow(CreateCorrDLOG.getCorr(), Math.hypot(Math.hypot(p[i][0] - p[j][0], p[i][1] - p[j][1]), p[i][2] - p[j][2])), i, j);
		createMatrixModel(matrix, CreateCorrDLOG.getCreateTransNodes());
	}

	/**
	 * The selected data nodes in selection order, other icons left out, or null after a message
	 * when there are fewer than min. The results of the command that reorder rows share the new
	 * global simulation ID made here.
	 */
	private Vector<DataNode> getSelectedDataNodes(int min) {
		Vector<DataNode> nodes = new Vector<DataNode>();
		for (int j = 0; j < getIconSelectionCount(); j++) {
			IconOwner iconOwner = graphCanvas.getSelectedIconOwnerAt(j);
			if (iconOwner instanceof DataNode)
				nodes.addElement((DataNode) iconOwner);
		}
		if (nodes.size() < min) {
			JOptionPane.showMessageDialog(null, min > 1 ? "Please select two or more data nodes" : "Please select one or more data nodes",
					"Message", JOptionPane.ERROR_MESSAGE, null);
			return null;
		}
		DataNode.CREATE_GLOBAL_SIMULATION_ID();
		return nodes;
	}

	/**
	 * A new data node with the source's colour, unit and format. A base of NaN or MISSING
	 * becomes the mean of the values. The node takes the simulation ID of idSource, or with none
	 * the global one.
	 */
	private static DataNode createResultNode(DataNode source, String name, double[] values, double base, DataNode idSource) {
		DataNode node = createDataNode(name, source.getColorID(), values);
		// For example values 1, 2 and 6 with a base of NaN get the base 3.
		node.setBase(Double.isNaN(base) || base == StochasticObject.MISSING ? node.getMean() : base);
		node.setUnitString(source.getUnitString());
		node.setFormatPattern(source.getFormatPattern());
		if (idSource != null)
			node.setSimulationID(idSource.getSimulationID());
		else
			node.useGlobalSimulationID();
		return node;
	}

	private static double[] getValues(DataNode node) {
		// The copy is cut to getDataSize, and changes to it do not touch the node.
		return Arrays.copyOf(node.getNumbers(), node.getDataSize());
	}

	private static double[] getValidValues(DataNode node) {
		double[] v = new double[node.getValidDataSize()];
		for (int i = 0, m = 0; i < node.getDataSize(); i++)
			if (node.hasValidValueAt(i))
				v[m++] = node.getDataAt(i);
		return v;
	}

	/**
	 * Returns Integer.MAX_VALUE for an empty list.
	 */
	private static int getMinDataSize(List<DataNode> nodes) {
		int n = Integer.MAX_VALUE;
		for (DataNode node : nodes)
			n = Math.min(n, node.getDataSize());
		return n;
	}

	/** Row i of the nodes; row -1 holds their bases. */
	private static double[] getRow(List<DataNode> nodes, int i) {
		double[] x = new double[nodes.size()];
		for (int j = 0; j < x.length; j++)
			x[j] = i < 0 ? nodes.get(j).getBase() : nodes.get(j).getDataAt(i);
		return x;
	}

	/** The rows, below the shortest node's size, where every node holds a valid value. */
	private static int[] getCompleteRows(List<DataNode> nodes) {
		// For example rows 0 to 4 with a missing value at row 2 in one node give 0, 1, 3 and 4.
		int[] rows = new int[getMinDataSize(nodes)];
		int m = 0;
		for (int i = 0; i < rows.length; i++) {
			boolean valid = true;
			for (DataNode node : nodes)
				valid &= node.hasValidValueAt(i);
			if (valid)
				rows[m++] = i;
		}
		return Arrays.copyOf(rows, m);
	}

	/**
	 * The formula's value with INPUT(j) the j-th of x, as FormulaInputs the way JLineplot hands
	 * them; a missing input, or a formula that throws, gives a missing value.
	 */
	private static double evalFormula(Formula f, double[] x) {
		Vector<FormulaInput> inputs = new Vector<FormulaInput>(x.length);
		for (double d : x) {
			// One missing input makes the whole result missing without calling the formula.
			if (d == StochasticObject.MISSING)
				return StochasticObject.MISSING;
			FormulaInput input = new FormulaInput();
			input.setObjectValue(d);
			inputs.addElement(input);
		}
		try {
			return f.getFormulaValue(inputs);
		} catch (Exception ex) {
			return StochasticObject.MISSING;
		}
	}

	/** y = f(INPUT(1) ... INPUT(k)) row by row over the shortest node, and on the bases. */
	private static DataNode applyFormula(Formula f, List<DataNode> nodes, String name) {
		double[] y = new double[getMinDataSize(nodes)];
		for (int i = 0; i < y.length; i++)
			y[i] = evalFormula(f, getRow(nodes, i));
		// The base is the formula applied to the nodes' bases; the ID comes from the first node,
		// since the rows stay aligned.
		return createResultNode(nodes.get(0), name, y, evalFormula(f, getRow(nodes, -1)), nodes.get(0));
	}

	/**
	 * Filters the rows of the nodes (up to the shortest) by the condition f != 0 and adds one new
	 * node per node to newNodes. Deleting drops the rows that fail, those with a missing input if
	 * delMissing and those where f throws if delErrors; the other rows that don't pass hold missing
	 * values. Marking keeps every row, and the rows' simulation ID.
	 */
	private static void filterRows(List<DataNode> nodes, Formula f, boolean delete, boolean delMissing,
			boolean delErrors, String prefix, String suffix, Vector<DataNode> newNodes) {
		int k = nodes.size(), m = 0;
		double[][] y = new double[k][getMinDataSize(nodes)];
		for (int i = 0; i < y[0].length; i++) {
			double[] x = getRow(nodes, i);
			double c = evalFormula(f, x);
			boolean missing = false;
			for (double d : x)
				missing |= d == StochasticObject.MISSING;
			boolean pass = c != 0.0 && c != StochasticObject.MISSING;
			// With delete on, a failing row is dropped, a row with a missing input only if
			// delMissing, and a row where f threw only if delErrors; rows kept without passing
			// hold missing values.
			if (delete && (missing ? delMissing : c == StochasticObject.MISSING ? delErrors : !pass))
				continue;
			for (int j = 0; j < k; j++)
				y[j][m] = pass ? x[j] : StochasticObject.MISSING;
			m++;
		}
		// Deleting breaks the row alignment with the source, so those nodes take the global ID;
		// marking keeps the source's ID.
		for (int j = 0; j < k; j++)
			newNodes.addElement(createResultNode(nodes.get(j), prefix + nodes.get(j).getName() + suffix,
					Arrays.copyOf(y[j], m), Double.NaN, delete ? null : nodes.get(j)));
	}

	/** y = (x - m)/s, m the node's mean and s its standard deviation if scaled, else 1; custom asks for both. */
	private void transformStandardize(String suffix, boolean scale, boolean custom) {
		Vector<DataNode> nodes = getSelectedDataNodes(1);
		if (nodes == null)
			return;
		Vector<DataNode> newNodes = new Vector<DataNode>();
		for (DataNode node : nodes) {
			double m = node.getMean();
			double s = scale ? node.getStandardDeviation() : 1.0;
			if (custom) {
				DoubleDLOG.showDoubleDLOG("Custom standardize", "Mean:", m, node.getName());
				// Cancelling either value dialog abandons all nodes, including those already
				// computed.
				if (!DoubleDLOG.okButtonSelected())
					return;
				m = DoubleDLOG.getDouble();
				DoubleDLOG.showDoubleDLOG("Custom standardize", "Standard deviation:", s, node.getName());
				if (!DoubleDLOG.okButtonSelected())
					return;
				s = DoubleDLOG.getDouble();
			}
			double[] y = getValues(node);
			for (int i = 0; i < y.length; i++)
				if (y[i] != StochasticObject.MISSING)
					y[i] = (y[i] - m)/s;
			// The base goes through the same (x - m)/s.
			newNodes.addElement(createResultNode(node, node.getName() + suffix, y, (node.getBase() - m)/s, node));
		}
		insertNewIconOwners(newNodes);
	}

	/** y_i = the mean of the valid x_1 ... x_i (backward: x_i ... x_n), missing while there is none. */
	private void transformCumMean(String suffix, boolean forward) {
		Vector<DataNode> nodes = getSelectedDataNodes(1);
		if (nodes == null)
			return;
		Vector<DataNode> newNodes = new Vector<DataNode>();
		for (DataNode node : nodes) {
			double[] y = getValues(node);
			double sum = 0.0;
			int count = 0;
			for (int k = 0; k < y.length; k++) {
				int i = forward ? k : y.length - 1 - k;
				if (y[i] != StochasticObject.MISSING) {
					sum += y[i];
					count++;
				}
				// For example 2, missing, 4 going forward give 2, 2 and 3.
				y[i] = count > 0 ? sum/count : StochasticObject.MISSING;
			}
			newNodes.addElement(createResultNode(node, node.getName() + suffix, y, Double.NaN, node));
		}
		insertNewIconOwners(newNodes);
	}

	/** Moving windows x_{i-p+1} ... x_i, or blocks of p that don't overlap, each summarized by type (DownsampleDLOG's). */
	private void transformSample(Vector<DataNode> nodes, String suffix, int p, int type, boolean moving) {
		Vector<DataNode> newNodes = new Vector<DataNode>();
		for (DataNode node : nodes) {
			double[] x = getValues(node);
			// Moving gives n - p + 1 windows, blocks give ceil(n/p); for example 10 values with p
			// 4 give 7 windows or 3 blocks, the last block holding 2 values.
			double[] y = new double[moving ? Math.max(0, x.length - p + 1) : (x.length + p - 1)/p];
			for (int i = 0; i < y.length; i++) {
				int from = moving ? i : i*p, to = Math.min(x.length, from + p);
				double sum = 0.0, max = Double.NEGATIVE_INFINITY, min = Double.POSITIVE_INFINITY;
				int count = 0;
				for (int j = from; j < to; j++)
					if (x[j] != StochasticObject.MISSING) {
						sum += x[j];
						max = Math.max(max, x[j]);
						min = Math.min(min, x[j]);
						count++;
					}
				// First and last take the raw value, whether it is missing or not.
				if (type == DownsampleDLOG.FIRST_SAMPLE || type == DownsampleDLOG.LAST_SAMPLE)
					y[i] = x[type == DownsampleDLOG.FIRST_SAMPLE ? from : to - 1];
				else if (count == 0)
					y[i] = StochasticObject.MISSING;
				else
					y[i] = type == DownsampleDLOG.SUM ? sum : type == DownsampleDLOG.AVERAGE ? sum/count
							: type == DownsampleDLOG.MAXIMUM ? max : min;
			}
			newNodes.addElement(createResultNode(node, node.getName() + suffix, y, Double.NaN, null));
		}
		insertNewIconOwners(newNodes);
	}

	/** The valid values sorted, missing values at the end. */
	private void transformSort(String suffix, boolean ascending) {
		Vector<DataNode> nodes = getSelectedDataNodes(1);
		if (nodes == null)
			return;
		Vector<DataNode> newNodes = new Vector<DataNode>();
		for (DataNode node : nodes) {
			double[] v = getValidValues(node);
			Arrays.sort(v);
			double[] y = new double[node.getDataSize()];
			Arrays.fill(y, StochasticObject.MISSING);
			for (int i = 0; i < v.length; i++)
				y[i] = v[ascending ? i : v.length - 1 - i];
			newNodes.addElement(createResultNode(node, node.getName() + suffix, y, Double.NaN, null));
		}
		insertNewIconOwners(newNodes);
	}

	/**
	 * New nodes <name>.corr holding the valid values of the selected data nodes (at the rows
	 * where all are valid), reordered by the ranks of normal scores mixed towards the target of
	 * the dialog (kind 0 linear, 1 log, 2 rank correlation).
	 */
	private void setCorrelation(int kind) {
		Vector<DataNode> nodes = getSelectedDataNodes(2);
		if (nodes == null)
			return;
		// Log correlation needs every node's minimum above 0.
		for (DataNode node : nodes)
			if (kind == 1 && node.getMinimum() <= 0.0) {
				JOptionPane.showMessageDialog(null, "Log. correlation needs positive data: " + node.getName(), "Error", JOptionPane.ERROR_MESSAGE, null);
				return;
			}
		JSymmetricMatrixDLOG dialog = kind == 0 ? new JCorrTableDialog("Set linear correlation")
				: kind == 1 ? new JLogCorrTableDialog("Set log. correlation") : new JRankCorrTableDialog("Set rank correlation");
		for (DataNode node : nodes)
			dialog.addStatOwner(node);
		dialog.displayDialog();
		// Nothing happens when the dialog gives no matrix.
		if (JSymmetricMatrixDLOG.getCurrentMatrix() == null)
			return;
		// Cloned, so the adjustments below leave the dialog's matrix unchanged.
		SymmetricMatrix target = (SymmetricMatrix) JSymmetricMatrixDLOG.getCurrentMatrix().clone();
		int k = nodes.size();
		double[][] r = new double[k][k];
		// A rank correlation becomes the Gaussian correlation 2 sin(pi rho/6).
		for (int i = 0; i < k && kind == 2; i++)
			for (int j = i + 1; j < k; j++)
				target.setAt(2.0*Math.sin(Math.PI*target.getAt(i, j)/6.0), i, j);
		// The two MUtils calls prepare the target before its Cholesky factor is taken below.
		MUtils.makeBalancedPosDefinite(target);
		MUtils.standardize(target);
		for (int i = 0; i < k; i++)
			for (int j = 0; j < k; j++)
				r[i][j] = target.getAt(i, j);
		try {
			int[] rows = getCompleteRows(nodes);
			double[][] s = new double[k][];
			// Independent random scores for each node, one per complete row.
			for (int j = 0; j < k; j++)
				s[j] = getNormalScores(rows.length);
			// T = S (Q^-1)' P', P and Q the Cholesky factors of the target and of the scores' correlation
			RealMatrix scores = new Array2DRowRealMatrix(s).transpose();
			RealMatrix q = new CholeskyDecomposition(new PearsonsCorrelation(scores).getCorrelationMatrix()).getL();
			RealMatrix p = new CholeskyDecomposition(new Array2DRowRealMatrix(r)).getL();
			// Multiplying by the transposed inverse of Q removes the scores' chance correlation;
			// the transposed P then gives them the target's. For example a rank target of 0.5
			// becomes 2 sin(pi/12), about 0.518, before this step.
			RealMatrix t = scores.multiply(MatrixUtils.inverse(q).transpose()).multiply(p.transpose());
			Vector<DataNode> newNodes = new Vector<DataNode>();
			// Each node keeps its own values, reordered so their ranks follow column j of T.
			for (int j = 0; j < k; j++)
				newNodes.addElement(createResultNode(nodes.elementAt(j), nodes.elementAt(j).getName() + ".corr",
						placeByRanks(nodes.elementAt(j), rows, getMinDataSize(nodes), t.getColumn(j)), Double.NaN, null));
			insertNewIconOwners(newNodes);
		} catch (Exception ex) {
			JXApplication.lprintStackTrace(ex);
			JOptionPane.showMessageDialog(null, "The correlation can't be set: " + JXApplication.getMessage(ex), "Error", JOptionPane.ERROR_MESSAGE, null);
		}
	}

	/** Standard normal quantiles of 1/(n+1) ... n/(n+1), in random order. */
	private static double[] getNormalScores(int n) {
		NormalDistribution normal = new NormalDistribution();
		double[] z = new double[n];
		for (int i = 0; i < n; i++) {
			// Inside-out shuffle: each new quantile goes to a random place j up to i, and that
			// place's old value moves to i.
			int j = (int) Math.floor((i + 1)*RGen.random());
			z[i] = z[j];
			z[j] = normal.inverseCumulativeProbability((i + 1.0)/(n + 1.0));
		}
		return z;
	}

	/**
	 * The node's values at the rows, sorted, put back into those rows in the rank order of t; the
	 * other rows below size are missing.
	 */
	private static double[] placeByRanks(DataNode node, int[] rows, int size, double[] t) {
		double[] v = new double[rows.length];
		for (int m = 0; m < rows.length; m++)
			v[m] = node.getDataAt(rows[m]);
		Arrays.sort(v);
		// SEQUENTIAL ties give distinct ranks 1 to n, so each sorted value is used once.
		double[] rank = new NaturalRanking(TiesStrategy.SEQUENTIAL).rank(t);
		double[] y = new double[size];
		Arrays.fill(y, StochasticObject.MISSING);
		// For example ranks 3, 1 and 2 put the largest, smallest and middle values in rows[0],
		// rows[1] and rows[2].
		for (int m = 0; m < rows.length; m++)
			y[rows[m]] = v[(int) rank[m] - 1];
		return y;
	}

	/**
	 * Star: Z0 = NORMAL(0; 1) and Z1 ... Zn each a correlated step from Z0. Chain: Z1 = NORMAL(0; 1)
	 * and each Zk+1 a correlated step from Zk. The step's correlation is the dialog's, or PAR(id).
	 */
	private void createCorrModel(boolean star) {
		String c = CreateCorrDLOG.getLinkToParam() ? "PAR(" + CreateCorrDLOG.getParID() + ")" : "" + CreateCorrDLOG.getCorr();
		// The step computes c*INPUT(1) + sqrt(1 - c*c)*NORMAL(0; 1), which keeps unit variance;
		// for example c 0.6 gives 0.6x + 0.8e.
		String step = "SUM(PRODUCT(" + c + "; INPUT(1)); PRODUCT(SQRT(DIFFERENCE(1; PRODUCT(" + c + "; " + c + "))); NORMAL(0; 1)))";
		// The star numbers its nodes from Z0, the hub; the chain numbers them from Z1.
		int first = star ? 0 : 1;
		Vector<FuncNode> gauss = new Vector<FuncNode>();
		for (int i = first; i <= CreateCorrDLOG.getNumNodes(); i++)
			gauss.addElement(createCorrNode("Z" + i, i == first ? "NORMAL(0; 1)" : step));
		insertCorrModel(gauss, star ? 1 : 2, first, CreateCorrDLOG.getCreateTransNodes());
	}

	/** A new correlation matrix of the model, and nodes M<id>.<i> = MNORMAL(<id>; <i>; 0; 1); one undo step removes both. */
	private void createMatrixModel(SymmetricMatrix matrix, boolean trans) {
		int id = corrMatrixSet.getUniqueCorrMatrixID();
		CorrMatrix corrMatrix = new CorrMatrix("Matrix " + id, id, true, "", matrix);
		corrMatrixSet.addCorrMatrix(corrMatrix);
		Vector<FuncNode> gauss = new Vector<FuncNode>();
		for (int i = 1; i <= matrix.rowSize(); i++)
			gauss.addElement(createCorrNode("M" + id + "." + i, "MNORMAL(" + id + "; " + i + "; 0; 1)"));
		// beginUpdate and endUpdate gather the node edit and the matrix edit into one compound
		// undo step.
		undoSupport.beginUpdate();
		insertCorrModel(gauss, 0, 1, trans);
		postEdit(new CreateCorrMatrixEdit(corrMatrix));
		undoSupport.endUpdate();
	}

	private FuncNode createCorrNode(String name, String formula) {
		FuncNode node = new FuncNode(name, IconRenderer.SINGLE_CIRCLE, 0, "IndpIcon", new Point());
		node.setFormula(fParser.parseFormula(formula));
		return node;
	}

	/**
	 * Inserts the Gaussian nodes with their edges (kind 0 none, 1 star from the first, 2 chain)
	 * and, if trans, a node T<i> = <transformation>(INPUT(1); <args>) after each, and posts them.
	 */
	private void insertCorrModel(Vector<FuncNode> gauss, int kind, int first, boolean trans) {
		int n = gauss.size();
		Vector<FuncNode> newNodes = new Vector<FuncNode>(gauss);
		// The transformation nodes follow the Gaussians in newNodes, so T node i sits at n + i.
		for (int i = 0; i < n && trans; i++)
			newNodes.addElement(createCorrNode("T" + (first + i), CreateCorrDLOG.getTransName() + "(INPUT(1); " + CreateCorrDLOG.getTransArgs() + ")"));
		insertIconOwners(newNodes);
		// The edges are made after the nodes are placed in the current graph.
		for (int i = 0; i < n; i++) {
			// The star links every node from the first; the chain links each from the one before
			// it.
			if (kind > 0 && i > 0)
				new RiskEdge(currentGraph, gauss.elementAt(kind == 1 ? 0 : i - 1), gauss.elementAt(i));
			if (trans)
				new RiskEdge(currentGraph, gauss.elementAt(i), newNodes.elementAt(n + i));
		}
		postCreateEdit(newNodes);
	}

	private class CreateCorrMatrixEdit extends AbstractUndoableEdit
	{
		/**
		 * The matrix object itself is removed and re-added as is.
		 */
		private CorrMatrix createdCorrMatrix;

		public CreateCorrMatrixEdit(CorrMatrix createdCorrMatrix)
		{
			this.createdCorrMatrix = createdCorrMatrix;
		}

		public void undo() throws CannotUndoException
		{
			super.undo();
			corrMatrixSet.removeCorrMatrix(createdCorrMatrix);
		}

		public void redo() throws CannotRedoException
		{
			super.redo();
			corrMatrixSet.addCorrMatrix(createdCorrMatrix);
		}

		public String getPresentationName()
		{
			return "create correlation matrix";
		}
	}

	//****************************************************************
	// A model window has no table and none of the text exports
	//****************************************************************
	public boolean canCopyTable() { return false; }

	/**
	 * The table and text export commands do not apply to a graph window; each returns false.
	 */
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
