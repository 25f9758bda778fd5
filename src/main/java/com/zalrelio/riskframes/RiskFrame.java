/*
 * Hosts one risk-model document in an internal window. The document is a tree of folders and
 * graphs whose nodes are edited on a canvas, run through Monte Carlo simulation by background
 * threads, and saved, imported or exported in several formats. Each new frame copies the static
 * defaults (parameter set, uncertainty groups, variable set, formula maker and simulation count),
 * so those must be set before any frame is built. Menu, toolbar and canvas handlers change the
 * model first, then post an undoable edit and mark the document dirty; initUndo must run before
 * the first edit is posted. Full runs build a temporary connected model from the SuperNodes whose
 * store flag is on, evaluate it on a thread and pass the collected DStochNodes to a new document
 * or a data file. Printing and the PDF, vector and image exports share the isPrinting flag, and
 * each of them refuses to start while it is set.
 */
package com.zalrelio.riskframes;

import com.zalrelio.dialogs.PropertiesChangeEvent;
import com.zalrelio.dialogs.PropertiesChangeListener;
import com.zalrelio.encoders.GifEncoder;
import com.zalrelio.objects.AutoCreatorList;
import com.zalrelio.objects.DStochNode;
import com.zalrelio.objects.DefaultObjectHelper;
import com.zalrelio.objects.FStochNode;
import com.zalrelio.objects.ModelKeyItemSet;
import com.zalrelio.objects.ModelOwnerException;
import com.zalrelio.objects.NumberNode;
import com.zalrelio.objects.SimDataDoc;
import com.zalrelio.objects.StochEdge;
import com.zalrelio.objects.StochEdgeException;
import com.zalrelio.objects.StochNode;
import com.zalrelio.objects.StochNodeException;
import com.zalrelio.objects.SuperNode;
import com.zalrelio.objects.SuperObjectHelper;
import com.zalrelio.objects.html.HTMLSimDataDoc;
import com.zalrelio.objects.txt.TXTSimDataDoc;
import com.zalrelio.objects.txt.TXTSuperModelParser;
import com.zalrelio.objects.xls.XLSSimDataDoc;
import com.zalrelio.objects.xls.XLSSuperModelDoc;
import com.zalrelio.objects.xls.XLSSuperModelParser;
import com.zalrelio.objects.xml.XMLSimDataDoc;
import com.zalrelio.objects.xml.XMLZalrelioDoc;
import com.zalrelio.objects.xml.XMLZalrelioEdge;
import com.zalrelio.objects.xml.XMLZalrelioFolder;
import com.zalrelio.objects.xml.XMLZalrelioGraph;
import com.zalrelio.objects.xml.XMLZalrelioNode;
import com.zalrelio.statutils.JColorScatter;
import com.zalrelio.statutils.JConvergenceFract;
import com.zalrelio.statutils.JConvergenceInvFract;
import com.zalrelio.statutils.JConvergenceMean;
import com.zalrelio.statutils.JConvergenceMinMax;
import com.zalrelio.statutils.JConvergenceStdev;
import com.zalrelio.statutils.JCorrTableFrame;
import com.zalrelio.statutils.JCovTableFrame;
import com.zalrelio.statutils.JDensityPlot;
import com.zalrelio.statutils.JHBarchart;
import com.zalrelio.statutils.JHazardCurve;
import com.zalrelio.statutils.JHistogram;
import com.zalrelio.statutils.JIndexTableFrame;
import com.zalrelio.statutils.JInvSCurve;
import com.zalrelio.statutils.JLinechart;
import com.zalrelio.statutils.JRankTableFrame;
import com.zalrelio.statutils.JRawDataTableFrame;
import com.zalrelio.statutils.JRegressionPlot;
import com.zalrelio.statutils.JSCurve;
import com.zalrelio.statutils.JScatterPlot;
import com.zalrelio.statutils.JSpikeplot;
import com.zalrelio.statutils.JStatPlotFrame;
import com.zalrelio.statutils.JSummaryTableFrame;
import com.zalrelio.statutils.JTimeseries;
import com.zalrelio.statutils.JVBarchart;
import com.zalrelio.statutils.JWSCurve;
import com.zalrelio.statutils.StatisticsOwner;
import com.zalrelio.text.StringConverter;
import com.zalrelio.toolbox.ButtonbarActionEvent;
import com.zalrelio.toolbox.ButtonbarActionHandler;
import com.zalrelio.toolbox.ClipUtil;
import com.zalrelio.toolbox.FileSelector;
import com.zalrelio.toolbox.JPrintableFrame;
import com.zalrelio.toolbox.JXApplication;
import com.zalrelio.toolbox.JXFrame;
import com.zalrelio.toolbox.PrintObject;
import com.zalrelio.toolbox.PrintRunner;
import com.zalrelio.toolbox.SettingsDLOG;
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
import java.awt.Graphics2D;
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
import java.awt.event.InputEvent;
import java.awt.image.BufferedImage;
import java.awt.print.Printable;
import java.beans.PropertyVetoException;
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
import java.util.Hashtable;
import java.util.Vector;
import javax.imageio.ImageIO;
import javax.swing.Icon;
import javax.swing.JButton;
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
import no.lorlalor.graphs.GraphEdge;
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
import no.lorlalor.graphs.tasks.GraphDataTaskAdapter;
import no.lorlalor.graphs.tasks.GraphTaskAdapter;
import no.lorlalor.html.HTMLWriter;
import no.lorlalor.namesets.NameItemSet;
import no.lorlalor.namesets.NameSet;
import no.lorlalor.namesets.VectorNameSet;
import no.lorlalor.pdfutils.JPDFJob;
import no.lorlalor.pdfutils.PDFGraphics;
import no.lorlalor.stochutils.CustomFormulaMaker;
import no.lorlalor.stochutils.Formula;
import no.lorlalor.stochutils.FormulaMaker;
import no.lorlalor.stochutils.FormulaParser;
import no.lorlalor.stochutils.RGen;
import no.lorlalor.stochutils.StochasticObject;
import no.lorlalor.stochutils.control.VariableSet;
import no.lorlalor.stochutils.distrib.RandFormula;
import no.lorlalor.stochutils.params.ParamSetOptionEvent;
import no.lorlalor.stochutils.params.ParamUGManager;
import no.lorlalor.stochutils.params.ParameterEvent;
import no.lorlalor.stochutils.params.ParameterException;
import no.lorlalor.stochutils.params.ParameterSet;
import no.lorlalor.stochutils.params.ParameterSetEvent;
import no.lorlalor.stochutils.params.ParameterSetListener;
import no.lorlalor.stochutils.xml.XMLFormula;
import no.lorlalor.stochutils.xml.XMLFormulaList;
import no.lorlalor.stochutils.xml.XMLFormulaTable;
import no.lorlalor.stochutils.xml.XMLGroupList;
import no.lorlalor.stochutils.xml.XMLParamList;
import no.lorlalor.stochutils.xml.XMLParameter;
import no.lorlalor.stochutils.xml.XMLUncertGroup;
import no.lorlalor.versutils.VersionInfo;
import no.lorlalor.xml.XMLElement;
import no.lorlalor.xml.XMLParser;
import no.lorlalor.xml.XMLUtils;
import no.lorlalor.xml.objects.XMLPoint;
import no.lorlalor.xml.objects.XMLString;

/**
 * Implements ButtonbarActionHandler so toolbar presses arrive in handleButtonbarAction, and
 * Supervisor so other windows can fetch this document's models by command ID through
 * getDataFromSupervisor. Instances are built by one of two constructors, then set up by initMenus,
 * initComponents and initUndo before use.
 */
public class RiskFrame extends JXFrame implements ButtonbarActionHandler, Supervisor
{
	/**
	 * Same value that doSaveAs passes to the output-file chooser when it asks for a document file.
	 */
	public static final int RISK_FRAME						= 1000;
	
	// Main property keys
	private static final String TOP_FOLDER_KEY				= "TOP_FOLDER";
	/**
	 * Keys of the Hashtable that doSave writes and doRead and doMerge read back. Those methods
	 * spell the same strings out as literals, so a change to a key here has to be repeated in all
	 * three methods or saved files stop loading.
	 */
	private static final String APP_INFO_KEY				= "APP_INFO";
	
	// Essential property keys
	private static final String PARAM_SET_KEY				= "PARAM_SET";
	/**
	 * Entries under these keys are optional in a file: when one is missing, doRead falls back to a
	 * fresh copy of the matching static default instead of failing the load.
	 */
	private static final String PUG_MANAGER_KEY				= "PUG_MANAGER";
	private static final String CUST_FMAKER_KEY				= "CUST_FMAKER";
	
	// Optional property keys
	private static final String PROPERTIES_KEY				= "PROPERTIES";
		
	// Maximum allowed object counts
	private static final int MAX_PROFILE_OBJECT_COUNT		= 50000;
	private static final int MAX_SIM_OBJECT_COUNT			= 100000;
	
	// Misc. constants
	private static final int UNDO_LIMIT						= 10;
    
	/**
	 * Bounds for the simulation count. updateNumSims clamps to the same bounds written as
	 * literals, so typing 0 gives 1 and typing 20000000 gives 10000000, and the field is rewritten
	 * to show the clamped value.
	 */
	private static final int MIN_NUM_SIMS					= 1;
	private static final int MAX_NUM_SIMS					= 10000000;
	/**
	 * Not final and shared by all frames: each new frame starts its numSims from it, and
	 * updateNumSims stores every accepted entry back here, so the next frame opens with the last
	 * count accepted in any window.
	 */
	private static       int DEFAULT_NUM_SIMS				= 1000;
	/**
	 * Reads the stored default simulation count from the application settings. It has to run
	 * before frames are constructed, because each frame copies DEFAULT_NUM_SIMS into numSims in
	 * its field initializer.
	 */
	public static void initialize(Settings s)
	{
		// Falls back to 1000 when the settings hold no "com.zalrelio.RiskFrame.numSims" entry.
		DEFAULT_NUM_SIMS	= s.getProperty("com.zalrelio.RiskFrame.numSims", 1000);
	}
	/**
	 * Writes back the count most recently accepted by updateNumSims, so the next initialize call
	 * restores it.
	 */
	public static void deinitialize(Settings s)
	{
		s.setProperty("com.zalrelio.RiskFrame.numSims", DEFAULT_NUM_SIMS);
	}
	
	/**
	 * Step by which each individually opened plot frame is shifted from the previous one: the
	 * first frame goes to (15, 15), the second to (30, 30), the third to (45, 45), and so on.
	 */
	private static       int XLOC_PLOT_OFFSET				= 15;
	private static       int YLOC_PLOT_OFFSET				= 15;

  // DEFAULT VALUES
  private static Font frameFont								= new Font("SansSerif",Font.PLAIN,11);
	
	// Top parameter set for all model parameters
	private static ParameterSet DEFAULT_PARAM_SET			= null;
	/**
	 * Must be set before any frame is constructed or any document loaded, because
	 * copyDefaultParameters dereferences this field without a null check.
	 */
	public static void SET_DEFAULT_PARAM_SET(ParameterSet paramSet)	{ DEFAULT_PARAM_SET = paramSet; }
	
	// Default managers and makers
	private static ParamUGManager DEFAULT_PUG_MANAGER		= null;
	/**
	 * Needed by the new-document constructor and by doRead and the imports whenever a file has no
	 * uncertainty groups of its own.
	 */
	public static void SET_DEFAULT_PUG_MANAGER(ParamUGManager pugManager)	{ DEFAULT_PUG_MANAGER = pugManager; }
	
	/**
	 * Every simulation thread and the Zalrelio export take a fresh copy of this set through
	 * copyDefaultVariableSet.
	 */
	private static VariableSet DEFAULT_VARIABLE_SET			= null;
	public static void SET_DEFAULT_VARIABLE_SET(VariableSet variableSet) { DEFAULT_VARIABLE_SET = variableSet; }
		
	/**
	 * Copied into each document as its custom formula maker, which is then added to that
	 * document's formula parser.
	 */
	private static FormulaMaker DEFAULT_FMAKER				= null;
	public static void SET_DEFAULT_FMAKER(FormulaMaker formulaMaker) { DEFAULT_FMAKER = formulaMaker; }
	
	// Formula parser
	private FormulaParser fParser;

  /**
   * File the document was read from or last saved to. It is null until Save As picks one, which
   * makes doSaveOrSaveAs route to doSaveAs instead of doSave.
   */
  private File itsFile;
  /**
   * Base of the window title; updateTitle appends the current graph's path to it, and doSaveAs
   * replaces it with the chosen file's name.
   */
  private String itsName;
  /**
   * Set by markAsDirty after each edit, undo or redo, and cleared by markAsClean after a
   * successful save; allowClose asks about saving only while it is set.
   */
  private boolean dirtyFlag;	// tells whether file has been modified since last save
	
	// Undo support
	private javax.swing.undo.UndoManager undoManager;
	/**
	 * Both undo fields are created by initUndo; postEdit, the listener methods, canUndo, canRedo
	 * and the undo and redo commands all dereference them, so initUndo must run before any edit is
	 * posted.
	 */
	private javax.swing.undo.UndoableEditSupport undoSupport;
	
  private FolderModel topFolder;	// top folder
  private GraphModel topGraph;		// top graph
  /**
   * setGraph keeps this field, the canvas and the title in step. doRead and the imports assign it
   * directly while also creating a new canvas for the new top graph.
   */
  private GraphModel currentGraph;	// current graph being created/edited/viewed
 
  /**
   * Replaced, together with scrollPane, by doRead and every import, so initComponents must run
   * after loading for the window to show the loaded graph.
   */
  private JGraphCanvas graphCanvas;	// window for graph
  private JScrollPane scrollPane;		// pane to scroll graph
  
  // Layout panels
	private JPanel statusPanel				= new JPanel();
	/**
	 * The status bar is built from three panels: simulation count and outputs label on the west,
	 * the output pattern field in the center, and the Set button and counters on the east.
	 */
	private JPanel westSubPanel					= new JPanel();
	private JPanel centerSubPanel				= new JPanel();
	private JPanel eastSubPanel					= new JPanel();

  // Status bar control
  private JLabel labelSimulations				= new JLabel();
  /**
   * Parsed by updateNumSims when it loses focus and again at the start of each full run.
   */
  private JTextField textFieldSimulations		= new JTextField();
  private JLabel labelOutputs					= new JLabel();
  /**
   * Holds the output-name pattern; getNameSet and getNonEmptyNameSet build the simulation's
   * NameSet from its text.
   */
  private JTextField textFieldOutputs			= new JTextField();
  private JButton buttonSet						= new JButton();
	private JLabel labelParams					= new JLabel();
  /**
   * Shows the number of parameter value combinations, refreshed by the parameter listener in
   * initComponents.
   */
  private JLabel labelParamVals				= new JLabel();
	private JLabel labelCount					= new JLabel();
	/**
	 * Progress label: Ready when idle, Stand by! when a run is requested, then Initializing...,
	 * the cycle counter or output name, and Saving... while results are written.
	 */
	private JLabel labelCounter					= new JLabel();
	
	// Canvas menu
	private JPopupMenu graphCanvasMenu;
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
	
	private JMenu iconMenuShape;
	/**
	 * One item per shape number: index i carries shape i+1, so the 18 items cover shapes 1 to 18.
	 */
	private JMenuItem[] iconMenuItemShape			= new JMenuItem[18];
	
	private JMenu iconMenuColor;
	/**
	 * One item per color ID: index i carries color ID i, so the 9 items cover IDs 0 to 8.
	 */
	private JMenuItem[] iconMenuItemColor			= new JMenuItem[9];
	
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
	
	private JMenu egoIconMenuShape;
	private JMenuItem[] egoIconMenuItemShape		= new JMenuItem[18];
	
	private JMenu egoIconMenuColor;
	private JMenuItem[] egoIconMenuItemColor		= new JMenuItem[9];		
	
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
	
	private JMenu aliasIconMenuShape;
	private JMenuItem[] aliasIconMenuItemShape		= new JMenuItem[18];
	
	private JMenu aliasIconMenuColor;
	private JMenuItem[] aliasIconMenuItemColor		= new JMenuItem[9];		
	
	// Edge menu
	private JPopupMenu edgeMenu;
	private JMenuItem edgeMenuShowHide;
	
	// Simulation status
	private int numSims							= DEFAULT_NUM_SIMS;
	/**
	 * Cleared by setSimStatus(false). The full run and the steppers test it on each cycle, so
	 * clearing it ends a run at the next check rather than at once.
	 */
	private boolean isSimulating				= false;
	/**
	 * Graph that was displayed when the run started. doStep only lets a waiting stepper proceed
	 * while the user is still viewing this graph.
	 */
	private GraphModel currentSimGraph			= null;
	/**
	 * Three thread slots: a full run (1), a manually advanced stepper (2) and a timed stepper (3).
	 * doRun, doStep and doSteps check these slots before starting, and disposeSimThreads and
	 * stopAllThreads clear them.
	 */
	private Thread simThread_1					= null;
	private Thread simThread_2					= null;
	private Thread simThread_3					= null;
	/**
	 * When false at the end of a full run, results are neither shown nor saved. Stopping, pausing
	 * a run via doStop and closing the window clear it.
	 */
	private boolean displayResults				= false;
	/**
	 * Handshake for a stepper with no sleep time: the stepper clears the flag after each output
	 * and polls it every 100 ms until doStep, doPause, doStop or allowClose sets it again.
	 */
	private boolean proceed						= false;
	/**
	 * Set while a print job or a PDF, vector, GIF, image or WMF export runs; each starter returns
	 * false while it is set, and each runner clears it when finished or when the graph is empty.
	 */
	private boolean isPrinting					= false;
	/**
	 * Page rectangles of the current print job, computed on the first doPrintPage call and reset
	 * to null by doPrintPrepare.
	 */
	private Vector pageRects					= null;
	
  // Ultimate argument storageplace
  private ParameterSet paramSet;			// set of all arguments to the RISC model (ultimate arguments)
  /**
   * Refreshed by initParameters before each run; the simulation threads loop over parameter sets 1
   * to this count.
   */
  private int numParamValues;				// number of sets of ultimate parameter values

	// Managers of parameter uncertainty and formulas
  private ParamUGManager pugManager;			// manager of parameter uncertainty
	
	// Custom stuff
  private FormulaMaker fMaker;				// custom (model specific) formulas
	
	// Properties
	private Settings properties;			// Properties for the document
	/**
	 * Version read from a loaded file. It stays null for new documents, and getVersionInfo then
	 * reports the running application's version; updateVersionInfo sets it after each save.
	 */
	private VersionInfo versionInfo			= null;
  /**
   * Metadata mirrored into properties by updateDocumentSettings. For new documents times_saved
   * starts at -1, so the first update raises it to 0 and records last_saved as never.
   */
  private String created_by;
  private String created;
  private int times_saved				= 0;
  
	// Model specific stuff
	private EdgeRenderer edgeRenderer;
	private IconRenderer iconRenderer;
	private AutoCreatorList autoCreatorList;
	private ModelKeyItemSet modelKeyItemSet;
	/**
	 * Source of the output names offered by the Set button dialog and of the default pattern shown
	 * in textFieldOutputs.
	 */
	private NameItemSet nameItemSet;
  
	// Undo stuff
	public static final int EDIT_NAME				= 0;
	/**
	 * Data-type codes for MultiIconOwnerEdit, in the same order as its switch cases; the call
	 * sites in this class pass the literal values, e.g. 4 for store flags and 6 for colors.
	 */
	public static final int EDIT_UNIT				= 1;
	public static final int EDIT_FORMULA			= 2;
	public static final int EDIT_PATTERN			= 3;
	public static final int EDIT_STORE_FLAG			= 4;
	public static final int EDIT_MAIN_SHAPE			= 5;
	public static final int EDIT_COLOR_ID			= 6;
	public static final int EDIT_INFO				= 7;
	public static final int EDIT_PROPERTIES			= 8;
	
  /**
   * Command IDs accepted by getDataFromSupervisor; each returns the field of the same meaning,
   * e.g. TOP_GRAPH returns topGraph and CUST_FMAKER returns fMaker.
   */
  public static final int TOP_FOLDER						= 1;
  public static final int TOP_GRAPH						= 2;
  public static final int CURRENT_GRAPH					= 3;
  public static final int CURRENT_SIM_GRAPH				= 4;
  public static final int PARAM_SET						= 5;	// ultimate argument set
  
	public static final int PUG_MANAGER						= 10;
		
	public static final int CUST_FMAKER						= 20;
  
  
  //
  // Constructors
  // 
 
  public RiskFrame(String title,
					EdgeRenderer edgeRenderer,
					IconRenderer iconRenderer,
					ModelKeyItemSet modelKeyItemSet,
					AutoCreatorList autoCreatorList,
					NameItemSet nameItemSet)
  {
    // Builds a new, empty document: a top folder whose child graph is both topGraph and
    // currentGraph, a canvas on that graph, copies of the static defaults, fresh metadata and a
    // formula parser.
    super(title,true,true,true,true);
    
		// Set relevant managers
		this.edgeRenderer    = edgeRenderer;
		this.iconRenderer    = iconRenderer;
		this.modelKeyItemSet = modelKeyItemSet;
		this.autoCreatorList = autoCreatorList;
		this.nameItemSet     = nameItemSet;
		
		// Default window properties
    this.itsFile = null;
		// A new document has no file yet, so saving it first asks for one; the title doubles as
		// the document name.
		this.itsName = title;
    
		// Set up window
		markAsClean();
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		
		// Create top folder
		topFolder = new GraphFolder("",0,"FolderIcon",new Point(),new JGraph());
		// The top folder itself is never displayed; navigation starts from its child graph, and
		// updateTitle treats this graph as having no path.
		topGraph = topFolder.getChildGraph();
		currentGraph = topGraph;
		
		// Create graph canvas on top graph
		graphCanvas = new JGraphCanvas(topGraph,edgeRenderer,iconRenderer);
		
		// Create scroll pane and add graph canvas
		scrollPane = new JScrollPane(graphCanvas);
		  
		// Copy default settings and store the copies in separate
		// variables for easy access.
		paramSet = copyDefaultParameters();		// ultimate arguments
		// Takes the parameter set, uncertainty groups and formula maker from the static defaults
		// through the copy helpers, so all three default setters must have been called.
		pugManager = copyDefaultUncertGroups();	// param/node uncertainty groups
		fMaker = copyDefaultFormulaMaker();		// custom formulas
		
		// Create empty properties
		properties = new Settings();
		
		// Get date and user
		created_by = System.getProperty("user.name");
		// The creator is the current OS user and the creation date is today, taken when the frame
		// is built.
		created = VersionInfo.getTodayString();
		// Starts at -1 so the updateDocumentSettings call below raises it to 0, which records
		// last_saved as never.
		times_saved = -1;
		
		updateDocumentSettings();
		
		// Formula parser
		fParser = new FormulaParser();
		
		// Add built-in constant formula maker
		fParser.addFormulaMaker(no.lorlalor.stochutils.ConstantMaker.getFormulaMaker());
		
		// Add default formula maker
		fParser.addFormulaMaker(no.lorlalor.stochutils.DefaultFormulaMaker.getFormulaMaker());
		
		// Add custom formula maker to parser
		fParser.addFormulaMaker(fMaker);
  }
	
  /**
   * Builds a frame bound to a file without reading it. topFolder, the graphs, the canvas, the
   * parameter set, properties and the custom formula maker stay unset until doRead or an import
   * fills them, so one of those must run before initComponents; both add the formula maker to the
   * parser.
   */
  public RiskFrame(String title,
					EdgeRenderer edgeRenderer,
					IconRenderer iconRenderer,
					ModelKeyItemSet modelKeyItemSet,
					AutoCreatorList autoCreatorList,
					NameItemSet nameItemSet,
					File file)
  {
    super(title,true,true,true,true);
    
		// Set relevant managers
		this.edgeRenderer    = edgeRenderer;
		this.iconRenderer    = iconRenderer;
		this.modelKeyItemSet = modelKeyItemSet;
		this.autoCreatorList = autoCreatorList;
		this.nameItemSet     = nameItemSet;
		
		// Default window properties
    this.itsFile = file;
		// The file's content is loaded later, so the document starts clean and closing it
		// untouched asks nothing.
		this.itsName = title;
    
		// Set up window
		markAsClean();
		// Only the constant and default formula makers are added here; the document's own maker is
		// added by doRead or the import that loads the content.
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		
		// Formula parser
		fParser = new FormulaParser();
		
		// Add built-in constant formula maker
		fParser.addFormulaMaker(no.lorlalor.stochutils.ConstantMaker.getFormulaMaker());
		
		// Add default formula maker
		fParser.addFormulaMaker(no.lorlalor.stochutils.DefaultFormulaMaker.getFormulaMaker());
  }
	
	
	//
	// Copying of default model data
	//
	
	protected ParameterSet copyDefaultParameters()
	{
		// Fails with NullPointerException if SET_DEFAULT_PARAM_SET was never called; doRead,
		// doXMLImport and the spreadsheet and text imports also fall back on this copy.
		return DEFAULT_PARAM_SET.copyParameterSet();
	}
	
	protected ParamUGManager copyDefaultUncertGroups()
	{
		// Used by the new-document constructor and as the fallback when a loaded file has no
		// uncertainty groups.
		return DEFAULT_PUG_MANAGER.copyParamUGManager();
	}
	
	protected VariableSet copyDefaultVariableSet()
	{
		// Gives each SimulationRunner, SimulationStepper and Zalrelio export its own variable set.
		return DEFAULT_VARIABLE_SET.copyVariableSet();
	}
	
	protected FormulaMaker copyDefaultFormulaMaker()
	{
		// Also the fallback when a loaded file carries no custom formula maker.
		return DEFAULT_FMAKER.copyFormulaMaker();
	}
	
	
	//
	// Undo/redo methods
	//
	
	public void initUndo()
	{
		// Initialize undo manager
		undoManager = new javax.swing.undo.UndoManager();
		// Keeps at most 10 edits; older ones drop off the start of the queue, so only the last ten
		// changes can be undone.
		undoManager.setLimit(UNDO_LIMIT);
		
		// Initialize undoable edit support
		undoSupport = new javax.swing.undo.UndoableEditSupport(this);
		
		// Add undoable edit listener
		addUndoableEditListener(undoManager);
	}
	
	/**
	 * Edits posted through postEdit reach every listener registered here, including the frame's
	 * own undo manager added by initUndo.
	 */
	public void addUndoableEditListener(javax.swing.event.UndoableEditListener l)
	{
		undoSupport.addUndoableEditListener(l);
	}
	
	public void removeUndoableEditListener(javax.swing.event.UndoableEditListener l)
	{
		undoSupport.removeUndoableEditListener(l);
	}
	
	
	//
	// Document and window name methods
	//
	
  /**
   * Returns the name of the document. Returns "Untitled" if null.
   */
	public String getRiskFrameName()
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
		// Test against top graph
		if (currentGraph == topGraph)
		{
			// At the top level the title is the document name alone; deeper graphs get their path
			// name appended, such as Folder 1/Folder 2.
			setTitle(itsName);
		}
		else
		{
			String title = itsName + currentGraph.getPathName();
			setTitle(title);
		}
		
		// Repaints the whole frame so the new title is shown at once.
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
	 * Called after each successful save, since the file now carries the running application's
	 * version.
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
		// Builds a new GraphInfo from topGraph on every call.
		return new GraphInfo(topGraph);
	}

	
	//
	// Get info about this model
	//
  public void doAboutModel() {}

	// Builds the popup menus for the graph canvas, icons, ego icons, alias
	// icons and edges, and wires each menu item to its handler.
	public void initMenus(JMenu menuWindow) {
		// Shared loop counters for the shape and color submenus of all three icon popups.
		int shapeNo,colorNo;

		// Runs the JXFrame part of menu setup before the popups of this class are built.
		super.initMenus(menuWindow);

		// Graph Canvas Menu
		graphCanvasMenu = new JPopupMenu("graphCanvasMenu");
			// Go up, Go to top and the folder-stepping items are enabled or disabled each time the
			// menu opens, by displayGraphCanvasMenu.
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

			// Each listener forwards to a named method so the same handler can be reached from
			// several menus and from outside code.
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
			iconMenuShape = new JMenu("Set shape");
			// Shape numbers are 1-based: loop index 0 to 17 maps to shape 1 to 18, both for the
			// renderer's label and icon and for the value passed to the handler.
			for (shapeNo=0; shapeNo < 18; shapeNo++) {
				String menuStr;
				Icon menuIcon;

				// The renderer supplies the label and, when it has one, an icon for each shape
				// number; items without an icon show the label only.
				menuStr  = iconRenderer.getShapeMenuString(shapeNo+1);
				menuIcon = iconRenderer.getShapeMenuIcon(shapeNo+1);

				iconMenuItemShape[shapeNo] = new JMenuItem(menuStr);
				if (menuIcon != null) {
					iconMenuItemShape[shapeNo].setIcon(menuIcon);
				}
				// Copied into a final local so each listener keeps its own shape number instead of
				// the shared loop counter, which ends at 18.
				final int shapeNo2 = shapeNo + 1;
				iconMenuItemShape[shapeNo].addActionListener(new ActionListener(){
					public void actionPerformed(ActionEvent e) {
						iconMenuShapeActionPerformed(shapeNo2);
					}});
		
				iconMenuShape.add(iconMenuItemShape[shapeNo]);
			}
			iconMenu.add(iconMenuShape);
			iconMenuColor = new JMenu("Set color");
			// Color IDs are 0-based, so here the loop index itself is the ID passed to the
			// renderer and the handler.
			for (colorNo=0; colorNo < 9; colorNo++) {
				String menuStr;
				Icon menuIcon;

				menuStr  = iconRenderer.getColorMenuString(colorNo);
				menuIcon = iconRenderer.getColorMenuIcon(colorNo);

				iconMenuItemColor[colorNo] = new JMenuItem(menuStr);
				if (menuIcon != null) {
					iconMenuItemColor[colorNo].setIcon(menuIcon);
				}
				// Final copy of the color ID so each item's listener keeps its own value.
				final int colorNo2 = colorNo;
				iconMenuItemColor[colorNo].addActionListener(new ActionListener(){
					public void actionPerformed(ActionEvent e) {
						iconMenuColorActionPerformed(colorNo2);
					}});
		
				iconMenuColor.add(iconMenuItemColor[colorNo]);
			}
			iconMenu.add(iconMenuColor);

			iconMenuMoveUp.addActionListener(new ActionListener(){
				public void actionPerformed(ActionEvent e) {
					iconMenuMoveUpActionPerformed(e);
				}});
			
			iconMenuMoveTop.addActionListener(new ActionListener(){
				public void actionPerformed(ActionEvent e) {
					iconMenuMoveTopActionPerformed(e);
				}});
			
			iconMenuMoveOther.addActionListener(new ActionListener(){
				public void actionPerformed(ActionEvent e) {
					iconMenuMoveOtherActionPerformed(e);
				}});
			
			iconMenuStore.addActionListener(new ActionListener(){
				public void actionPerformed(ActionEvent e) {
					iconMenuStoreActionPerformed(e);
				}});
			
			iconMenuUnstore.addActionListener(new ActionListener(){
				public void actionPerformed(ActionEvent e) {
					iconMenuUnstoreActionPerformed(e);
				}});

		// Ego Icon Menu
		egoIconMenu = new JPopupMenu("egoIconMenu");
			// The ego popup is shown for an original icon; its First and Last Alias items are
			// enabled only when the icon has at least one alias.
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
			egoIconMenuShape = new JMenu("Set shape");
			// Same shape numbering as the plain icon menu; all three popups route shape and color
			// choices to the same handlers, which act on the whole selection rather than only the
			// clicked icon.
			for (shapeNo=0; shapeNo < 18; shapeNo++) {
				String menuStr;
				Icon menuIcon;

				menuStr  = iconRenderer.getShapeMenuString(shapeNo+1);
				menuIcon = iconRenderer.getShapeMenuIcon(shapeNo+1);

				egoIconMenuItemShape[shapeNo] = new JMenuItem(menuStr);
				if (menuIcon != null) {
					egoIconMenuItemShape[shapeNo].setIcon(menuIcon);
				}
				final int shapeNo2 = shapeNo + 1;
				egoIconMenuItemShape[shapeNo].addActionListener(new ActionListener(){
					public void actionPerformed(ActionEvent e) {
						iconMenuShapeActionPerformed(shapeNo2);
					}});
		
				egoIconMenuShape.add(egoIconMenuItemShape[shapeNo]);
			}
			egoIconMenu.add(egoIconMenuShape);
			egoIconMenuColor = new JMenu("Set color");
			for (colorNo=0; colorNo < 9; colorNo++) {
				String menuStr;
				Icon menuIcon;

				menuStr  = iconRenderer.getColorMenuString(colorNo);
				menuIcon = iconRenderer.getColorMenuIcon(colorNo);

				egoIconMenuItemColor[colorNo] = new JMenuItem(menuStr);
				if (menuIcon != null) {
					egoIconMenuItemColor[colorNo].setIcon(menuIcon);
				}
				final int colorNo2 = colorNo;
				egoIconMenuItemColor[colorNo].addActionListener(new ActionListener(){
					public void actionPerformed(ActionEvent e) {
						iconMenuColorActionPerformed(colorNo2);
					}});
		
				egoIconMenuColor.add(egoIconMenuItemColor[colorNo]);
			}
			egoIconMenu.add(egoIconMenuColor);

			egoIconMenuFirstAlias.addActionListener(new ActionListener(){
				public void actionPerformed(ActionEvent e) {
					egoIconMenuFirstAliasActionPerformed(e);
				}});
		
			egoIconMenuLastAlias.addActionListener(new ActionListener(){
				public void actionPerformed(ActionEvent e) {
					egoIconMenuLastAliasActionPerformed(e);
				}});
		
			// The move, store and info items reuse the plain icon menu's handlers, so they act on
			// the current selection.
			egoIconMenuMoveUp.addActionListener(new ActionListener(){
				public void actionPerformed(ActionEvent e) {
					iconMenuMoveUpActionPerformed(e);
				}});
			
			egoIconMenuMoveTop.addActionListener(new ActionListener(){
				public void actionPerformed(ActionEvent e) {
					iconMenuMoveTopActionPerformed(e);
				}});
			
			egoIconMenuMoveOther.addActionListener(new ActionListener(){
				public void actionPerformed(ActionEvent e) {
					iconMenuMoveOtherActionPerformed(e);
				}});
			
			egoIconMenuStore.addActionListener(new ActionListener(){
				public void actionPerformed(ActionEvent e) {
					iconMenuStoreActionPerformed(e);
				}});
			
			egoIconMenuUnstore.addActionListener(new ActionListener(){
				public void actionPerformed(ActionEvent e) {
					iconMenuUnstoreActionPerformed(e);
				}});
				
			egoIconMenuGetInfo.addActionListener(new ActionListener(){
				public void actionPerformed(ActionEvent e) {
					iconMenuGetInfoActionPerformed(e);
				}});
				
			egoIconMenuProperties.addActionListener(new ActionListener(){
				public void actionPerformed(ActionEvent e) {
					iconMenuPropertiesActionPerformed(e);
				}});

		// Alias Icon Menu
		aliasIconMenu = new JPopupMenu("aliasIconMenu");
			// The alias popup: Show Original jumps to the ego, while Next and Previous Alias step
			// through the ego's aliases and are enabled only when it has more than one.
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
			aliasIconMenuShape = new JMenu("Set shape");
			for (shapeNo=0; shapeNo < 18; shapeNo++) {
				String menuStr;
				Icon menuIcon;

				menuStr  = iconRenderer.getShapeMenuString(shapeNo+1);
				menuIcon = iconRenderer.getShapeMenuIcon(shapeNo+1);

				aliasIconMenuItemShape[shapeNo] = new JMenuItem(menuStr);
				if (menuIcon != null) {
					aliasIconMenuItemShape[shapeNo].setIcon(menuIcon);
				}
				final int shapeNo2 = shapeNo + 1;
				aliasIconMenuItemShape[shapeNo].addActionListener(new ActionListener(){
					public void actionPerformed(ActionEvent e) {
						iconMenuShapeActionPerformed(shapeNo2);
					}});
		
				aliasIconMenuShape.add(aliasIconMenuItemShape[shapeNo]);
			}
			aliasIconMenu.add(aliasIconMenuShape);
			aliasIconMenuColor = new JMenu("Set color");
			for (colorNo=0; colorNo < 9; colorNo++) {
				String menuStr;
				Icon menuIcon;

				menuStr  = iconRenderer.getColorMenuString(colorNo);
				menuIcon = iconRenderer.getColorMenuIcon(colorNo);

				aliasIconMenuItemColor[colorNo] = new JMenuItem(menuStr);
				if (menuIcon != null) {
					aliasIconMenuItemColor[colorNo].setIcon(menuIcon);
				}
				final int colorNo2 = colorNo;
				aliasIconMenuItemColor[colorNo].addActionListener(new ActionListener(){
					public void actionPerformed(ActionEvent e) {
						iconMenuColorActionPerformed(colorNo2);
					}});
		
				aliasIconMenuColor.add(aliasIconMenuItemColor[colorNo]);
			}
			aliasIconMenu.add(aliasIconMenuColor);

			// Navigation to the original or a sibling alias may switch the displayed graph,
			// recorded as an undoable navigation step.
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
		
			aliasIconMenuMoveUp.addActionListener(new ActionListener(){
				public void actionPerformed(ActionEvent e) {
					iconMenuMoveUpActionPerformed(e);
				}});
			
			aliasIconMenuMoveTop.addActionListener(new ActionListener(){
				public void actionPerformed(ActionEvent e) {
					iconMenuMoveTopActionPerformed(e);
				}});
			
			aliasIconMenuMoveOther.addActionListener(new ActionListener(){
				public void actionPerformed(ActionEvent e) {
					iconMenuMoveOtherActionPerformed(e);
				}});
			
			aliasIconMenuStore.addActionListener(new ActionListener(){
				public void actionPerformed(ActionEvent e) {
					iconMenuStoreActionPerformed(e);
				}});
			
			aliasIconMenuUnstore.addActionListener(new ActionListener(){
				public void actionPerformed(ActionEvent e) {
					iconMenuUnstoreActionPerformed(e);
				}});
				
			aliasIconMenuGetInfo.addActionListener(new ActionListener(){
				public void actionPerformed(ActionEvent e) {
					iconMenuGetInfoActionPerformed(e);
				}});
				
			aliasIconMenuProperties.addActionListener(new ActionListener(){
				public void actionPerformed(ActionEvent e) {
					iconMenuPropertiesActionPerformed(e);
				}});

		// Edge Menu
		edgeMenu = new JPopupMenu("edgeMenu");
			// The edge popup has one item that flips hidden on every selected edge.
			edgeMenuShowHide = new JMenuItem("Show/hide edges");
			edgeMenu.add(edgeMenuShowHide);

			edgeMenuShowHide.addActionListener(new ActionListener(){
				public void actionPerformed(ActionEvent e){
					edgeMenuShowHideActionPerformed(e);
				}});
	}

	public void initComponents()
    {
        // Runs the JXFrame setup first, then lays out the canvas, the status bar and the listeners
        // of this class.
        super .initComponents();

 		scrollPane.setVisible(true);
		// Scroll steps equal the icon grid, so one arrow click moves exactly one grid column or
		// row.
		scrollPane.getHorizontalScrollBar().setUnitIncrement(GraphPosFinder.getHGrid());
		scrollPane.getVerticalScrollBar().setUnitIncrement(GraphPosFinder.getVGrid());
       
		graphCanvas.setLocation(new Point(0,0));
		// The canvas is sized to the full pixel extent of the position grid, not to the graph's
		// content, so the scroll range is the same for every graph.
		graphCanvas.setSize(GraphPosFinder.getPixels());
		graphCanvas.setPreferredSize(GraphPosFinder.getPixels());
		graphCanvas.setVisible(true);

        labelSimulations.setText("  # Simulations: ");
        labelSimulations.setFont(frameFont);
        labelSimulations.setHorizontalAlignment(SwingConstants.RIGHT);
        labelSimulations.setVisible(true);
        // Shows the frame's starting count, taken from DEFAULT_NUM_SIMS at construction.
        textFieldSimulations.setText(""+numSims);
        textFieldSimulations.setFont(frameFont);
        textFieldSimulations.setVisible(true);
        // Losing focus triggers validation and clamping of the simulation count.
        textFieldSimulations.addFocusListener(new TextFocusListener());

        labelOutputs.setText("  Outputs: ");
        labelOutputs.setFont(frameFont);
        labelOutputs.setHorizontalAlignment(SwingConstants.RIGHT);
        labelOutputs.setVisible(true);
        // Starts with the sorted pattern of the currently selected output names.
        textFieldOutputs.setText(nameItemSet.getSafeSortedPattern());
		textFieldOutputs.setFont(frameFont);
        textFieldOutputs.setVisible(true);
        buttonSet.setText("Set");
        buttonSet.setFont(frameFont);
        buttonSet.setVisible(true);
        // The Set button opens the output selection dialog, then rewrites the pattern field from
        // the resulting selection.
        buttonSet.addActionListener(new ActionListener()
        {
           public void actionPerformed(ActionEvent e)
           {
              NameItemSetDLOG.ShowNameItemSetDLOG("Select simulation output",nameItemSet);
              textFieldOutputs.setText(nameItemSet.getSafeSortedPattern());
           }
        });

        labelParams.setText("  # Param val.: ");
        labelParams.setFont(frameFont);
        labelParams.setHorizontalAlignment(SwingConstants.RIGHT);
        labelParams.setVisible(true);
        // Number of parameter value combinations; the listener below keeps it current.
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
        westSubPanel.setLayout(new GridLayout(1,3,5,0)); 
        // The west panel has three equal cells: the count label, its field and the outputs label.
        westSubPanel.add(labelSimulations);
        westSubPanel.add(textFieldSimulations);
        westSubPanel.add(labelOutputs);
        westSubPanel.setVisible(true);
        centerSubPanel.setLayout(new GridLayout(1,1,0,0));
        centerSubPanel.add(textFieldOutputs);
        centerSubPanel.setVisible(true);
        // Five equal cells with 5 pixels between them: Set button, parameter label and count, run
        // label and counter.
        eastSubPanel.setLayout(new GridLayout(1,5,5,0));
        eastSubPanel.add(buttonSet);
        eastSubPanel.add(labelParams);
        eastSubPanel.add(labelParamVals);
        eastSubPanel.add(labelCount);
        eastSubPanel.add(labelCounter);
        eastSubPanel.setVisible(true);

        // put it all together
        statusPanel.setLayout(new BorderLayout(0,0));
        // The output pattern field takes the center, so it stretches with the window while the
        // side panels keep their preferred widths.
        statusPanel.add(westSubPanel,BorderLayout.WEST);
        statusPanel.add(centerSubPanel,BorderLayout.CENTER);
        statusPanel.add(eastSubPanel,BorderLayout.EAST);
        statusPanel.setVisible(true);
        getContentPane().setLayout(new BorderLayout(0,0));
        setLocation(new Point(0,0));
        // Sizes the frame to the screen minus 8 pixels of width and 104 of height; e.g. a
        // 1920x1080 screen gives a 1912x976 frame.
        Dimension screenSize=Toolkit.getDefaultToolkit().getScreenSize();
        setSize(new Dimension(screenSize.width-8,screenSize.height-104));
        setPreferredSize(new Dimension(screenSize.width-8,screenSize.height-104));
        // The frame cannot be shrunk below 320x260.
        setMinimumSize(new Dimension(320,260));
        // The scroll pane fills the frame and the status bar runs along the bottom.
        getContentPane().add(scrollPane,BorderLayout.CENTER);
        getContentPane().add(statusPanel,BorderLayout.SOUTH);

        // add parameter listener
        paramSet.addParameterSetListener(new ParameterSetListener()
        {
           // Any parameter event may change the number of value combinations, so each of the four
           // callbacks refreshes the count label the same way.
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
           // Canvas events are forwarded to the frame's handlers for clicks, drops, moves and
           // in-place renames.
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
      // Focus goes to the canvas so keyboard input reaches the graph as soon as the frame is in
      // front.
      super.moveToFront();
      graphCanvas.requestFocus();
   }
                  
   /**
    * Handle request for closing this window.
    */
   public boolean allowClose()
   { 
      // A running simulation is only asked to end: clearing the status makes its loop stop at the
      // next check, and a waiting stepper is released by setting proceed. Without a running
      // simulation, any threads still in their slots are stopped outright.
      if(isSimulating)
      {
         setSimStatus(false);
         displayResults=false;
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

      // An unchanged document closes without asking.
      if(isClean())
      {
         return true;
      }

      // showConfirmDialog returns 0 for yes, 1 for no and 2 for cancel; yes closes only if the
      // save succeeds, and closing the dialog without a choice returns -1, which keeps the window
      // open.
      int userChoice=JOptionPane.showConfirmDialog(JXApplication.GET_APP(),
            "Save changes before closing\n"+itsName+"?");
      switch(userChoice)
      {
         case 0:
			      return doSaveOrSaveAs();
         case 1:
			      return true;
         case 2:
			      return false;
      }
      
      return false;
   }

    /**
    * Dispatches toolbar button commands.
    */
   public void handleButtonbarAction(ButtonbarActionEvent e)
   {
      // Buttons registered in modelKeyItemSet create a new node of that model type; all other IDs
      // go through the switch, and IDs not listed there are ignored.
      int buttonID = e.getButtonID();
      if (modelKeyItemSet.containsCmd(buttonID))
      {
         doNewSuperNode(buttonID);
         return;
      }

      switch (buttonID)
      {
			// Simulation buttons: 5001 runs, 5004 pauses, 5005 stops, 5002 steps once, 5003 steps
			// on a timer and 5006 runs and saves the results to a file.
			case 5001 : doRun(e, null); break;
			case 5004 : doPause(); break;
			case 5005 : doStop(e); break; 
			case 5002 : doStep(e); break; 
			case 5003 : doSteps(e); break; 
			case 5006 : doRunSave(e); break;
			
         // Save, or an XML export when shift is held; document-level buttons follow for print, new
         // folder, aliases, moves, trash and the edge index display.
         case 1003 :
            doSaveOrSaveAs(e);
            break;
         case 1004 : doPrint(); break;
         case 2102 : doNewFolder(); break;
         case 2101 : doNewAliases(); break;
         case 3001 : doMoveOther(); break;
         case 3002 : doMoveTop(); break;
         case 3003 : doMoveUp(); break;
         case 3004 : doTrash(); break;
         case 4001 : doIndex(); break;
      }
   }

    /**
     * Shared focus listener; only the simulation count field reacts to losing focus.
     */
    public class TextFocusListener extends FocusAdapter
    {
        public void focusLost(FocusEvent evt)
        {
            JTextComponent c=(JTextComponent)evt.getSource();
            // Compares by identity, so the listener does nothing when attached to any other text
            // component.
            if(c==textFieldSimulations)
            {
               updateNumSims();
            }
        }
    }

	//===========================edit classes
	private class CreateObjectEdit extends AbstractUndoableEdit
	{
		/**
		 * The created item, often a SubGraph or EdgeGroup that bundles several objects so one edit
		 * removes or restores them all together.
		 */
		private Deleteable createdObject;

		public CreateObjectEdit(Deleteable createdObject)
		{
			this.createdObject=createdObject;
		}

		/**
		 * super.undo runs first so the undo manager's own state check applies; an object already
		 * deleted by other means is refused with CannotUndoException rather than deleted twice.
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
		 * Redo restores the object only if it is still deleted, and throws otherwise.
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
		/**
		 * Mirror of CreateObjectEdit: undo restores the object and redo deletes it again, each
		 * guarded by the object's current deleted state.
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

		public SetGraphEdit(SubGraph movedObject, GraphModel oldGraph, GraphModel newGraph)
		{
			this.movedObject=movedObject;
			this.oldGraph=oldGraph;
			this.newGraph=newGraph;
		}

		/**
		 * With a moved object, undo puts the objects back into the old graph; without one the edit
		 * records navigation and undo switches the displayed graph instead.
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

		/**
		 * Object moves present as move graph object(s), pure navigation as go.
		 */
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
		 * Parallel arrays: oldPos[i] and newPos[i] belong to iconOwners[i], and each element is
		 * cast to IconOwner when applied.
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

		/**
		 * Undo and redo set each position directly, with no repaint lock and no grid
		 * repositioning.
		 */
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
		 * Holds one renamed icon owner with its names before and after the change.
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
	 * Records one kind of property change on one or more icon owners. dataType picks both the
	 * setter and the cast for each element, so old and new values must have the type that case
	 * expects: String for name, unit, format and info, Formula for formulas, Boolean for store
	 * flags, Integer for shape and color, Settings for properties.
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
		 * Single-owner form, used by the info and properties handlers; it wraps the owner and both
		 * values in one-element vectors.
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

		/**
		 * Multi-owner form; the three vectors are stored as given, and index i in each belongs to
		 * the same owner.
		 */
		public MultiIconOwnerEdit(Vector iconOwners,Vector oldValues,Vector newValues,int dataType)
		{
			super();
			this.iconOwners=iconOwners;
			this.oldValues=oldValues;
			this.newValues=newValues;
			this.dataType=dataType;
		}
				
		/**
		 * Casts depend on the data type: name, shape and color go through IconOwner, unit, format,
		 * store flag, info and properties through NumberNode, and formulas through StochNode. An
		 * unknown dataType changes nothing.
		 */
		public void undo() throws CannotUndoException
		{
			super.undo();
			int n=iconOwners.size();
			String oldName;
			String oldUnit;
			Formula oldFormula;
			String oldPattern;
			boolean oldStoreFlag;
			int oldShape;
			int oldColorID;
			String oldInfo;
			Settings oldProps;
			switch(dataType)
			{
				case 0:
					for(int i=0;i<n;i++) 
					{
        				oldName=(String)(oldValues.elementAt(i));
        				((IconOwner)(iconOwners.elementAt(i))).setName(oldName);
      				}
      				break;
      			case 1:
					for(int i=0;i<n;i++) 
					{
        				oldUnit=(String)(oldValues.elementAt(i));
        				((NumberNode)(iconOwners.elementAt(i))).setUnitString(oldUnit);
      				}
      				break;
      			case 2:
      				for(int i=0;i<n;i++) 
      				{
        				oldFormula=(Formula)(oldValues.elementAt(i));
        				((StochNode)(iconOwners.elementAt(i))).setFormula(oldFormula);
      				}
      				break;
      			case 3:
      				for(int i=0;i<n;i++) 
      				{
        				oldPattern=(String)(oldValues.elementAt(i));
        				((NumberNode)(iconOwners.elementAt(i))).setFormatPattern(oldPattern);
      				}
      				break;
      			case 4:
      				for(int i=0;i<n;i++) 
      				{
        				oldStoreFlag=((Boolean)(oldValues.elementAt(i)));
        				((NumberNode)(iconOwners.elementAt(i))).setStoreFlag(oldStoreFlag);
      				}
      				break;
      			case 5:
      				for(int i=0;i<n;i++) 
      				{
        				oldShape=((Integer)(oldValues.elementAt(i))).intValue();
        				((IconOwner)(iconOwners.elementAt(i))).setMainShape(oldShape);
      				}
      				break;
 				case 6:
      				for(int i=0;i<n;i++) 
      				{
        				oldColorID=((Integer)(oldValues.elementAt(i))).intValue();
        				((IconOwner)(iconOwners.elementAt(i))).setColorID(oldColorID);
      				}
      				break;
 				case 7:
 					for(int i=0;i<n;i++) 
 					{
        				oldInfo=(String)(oldValues.elementAt(i));
        				((NumberNode)(iconOwners.elementAt(i))).setInfoString(oldInfo);
      				}
      				break;
 				case 8:
 					for(int i=0;i<n;i++) 
 					{
        				oldProps=(Settings)(oldValues.elementAt(i));
        				((NumberNode)(iconOwners.elementAt(i))).setProperties(oldProps);
      				}
      				break;
			}
			// Blinks the changed icons so the user sees what the undo touched.
			graphCanvas.blinkIconOwners(iconOwners);
		}
		
		public void redo() throws CannotRedoException 
		{
			super.redo();
			int n=iconOwners.size();
			String newName;
			String newUnit;
			Formula newFormula;
			String newPattern;
			boolean newStoreFlag;
			int newShape;
			int newColorID;
			String newInfo;
			Settings newProps;
			switch(dataType)
			{
				case 0:
					for(int i=0;i<n;i++) {
        				newName=(String)(newValues.elementAt(i));
        				((IconOwner)(iconOwners.elementAt(i))).setName(newName);
      				}
      				break;
      			case 1:
					for(int i=0;i<n;i++) 
					{
        				newUnit=(String)(newValues.elementAt(i));
        				((NumberNode)(iconOwners.elementAt(i))).setUnitString(newUnit);
      				}
      				break;
      			case 2:
      				for(int i=0;i<n;i++) 
      				{
        				newFormula=(Formula)(newValues.elementAt(i));
        				((StochNode)(iconOwners.elementAt(i))).setFormula(newFormula);
      				}
      				break;
      			case 3:
      				for(int i=0;i<n;i++) {
        				newPattern=(String)(newValues.elementAt(i));
        				((NumberNode)(iconOwners.elementAt(i))).setFormatPattern(newPattern);
     	 			}
      				break;
      			case 4: 
      				for(int i=0;i<n;i++) {
        				newStoreFlag=((Boolean)(newValues.elementAt(i))).booleanValue();
        				((NumberNode)(iconOwners.elementAt(i))).setStoreFlag(newStoreFlag);
      				}
      				break;
      			case 5:
      				for(int i=0;i<n;i++) {
        				newShape=((Integer)(newValues.elementAt(i))).intValue();
        				((IconOwner)(iconOwners.elementAt(i))).setMainShape(newShape);
      				}
      				break;
 				case 6: 
 					for(int i=0;i<n;i++) {
        				newColorID=((Integer)(newValues.elementAt(i))).intValue();
        				((IconOwner)(iconOwners.elementAt(i))).setColorID(newColorID);
      				}
      				break;
 				case 7: 
 					for(int i=0;i<n;i++) {
        				newInfo=(String)(newValues.elementAt(i));
        				((NumberNode)(iconOwners.elementAt(i))).setInfoString(newInfo);
      				}
      				break;
 				case 8:
 					for(int i=0;i<n;i++) {
        				newProps=(Settings)(newValues.elementAt(i));
        				((NumberNode)(iconOwners.elementAt(i))).setProperties(newProps);
      				}
      				break;
			}
			graphCanvas.blinkIconOwners(iconOwners);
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
			// Adds a plural s when several owners changed, so a color edit on two nodes presents
			// as edit colors.
			if(iconOwners.size()>1)
			{
				presentationName+="s";
			}
			return presentationName;
		}
	}
  
  //-----------------------------
  
  private class SuperNodeEdit extends AbstractUndoableEdit {
    
    /**
     * Keeps the whole change event from the node dialog; undo and redo replay each key and formula
     * pair from it.
     */
    private PropertiesChangeEvent changeEvent;
    
    public SuperNodeEdit(PropertiesChangeEvent changeEvent) {
      this.changeEvent = changeEvent;
    }
    
    public void undo() throws CannotUndoException {
      super.undo();
      SuperNode node = (SuperNode) changeEvent.getPropertyOwner();
      
      // Entry i pairs a formula key with its old and new Formula; undo applies the old one for
      // every key.
      int n = changeEvent.getChangeCount();
      for (int i = 0; i < n; i++) {
               
        Formula f = (Formula) changeEvent.getOldValueAt(i);
        String key = changeEvent.getPropertyNameAt(i);
        node.setFormula(f, key);
        
      }
      
      // Blinks the node so the user sees which icon the undo changed.
      graphCanvas.blinkIconOwner(node);
            
    }

    public void redo() throws CannotRedoException {
      super.redo();
      SuperNode node = (SuperNode) changeEvent.getPropertyOwner();
      
      int n = changeEvent.getChangeCount();
      for (int i = 0; i < n; i++) {
               
        Formula f = (Formula) changeEvent.getNewValueAt(i);
        String key = changeEvent.getPropertyNameAt(i);
        node.setFormula(f, key);

      }
      
      graphCanvas.blinkIconOwner(node);
      
    }
   
    public String getPresentationName() {
      return "edit node";
    }

  }

  //-----------------------------
  
  private class DStochNodeEdit extends AbstractUndoableEdit {
    
    /**
     * Keeps the dialog's change event, whose five value slots have a fixed order.
     */
    private PropertiesChangeEvent changeEvent;
    
    public DStochNodeEdit(PropertiesChangeEvent changeEvent) {
      this.changeEvent = changeEvent;
    }
    
    public void undo() throws CannotUndoException {
      super.undo();
      // Reads slots in the dialog's fixed order: 0 weight, 1 format pattern, 2 main shape, 3 color
      // ID, 4 store flag, the same order setDStochNodeActionPerformed uses.
      DStochNode node = (DStochNode) changeEvent.getPropertyOwner();
      
      Double oldWeight = (Double) changeEvent.getOldValueAt(0);
      String oldPattern = (String) changeEvent.getOldValueAt(1);
      Integer oldMainShape = (Integer) changeEvent.getOldValueAt(2);
      Integer oldColorID = (Integer) changeEvent.getOldValueAt(3);
      Boolean oldStore = (Boolean) changeEvent.getOldValueAt(4);
      
      node.setWeight(oldWeight);
      node.setFormatPattern(oldPattern);
      node.setMainShape(oldMainShape);
      node.setColorID(oldColorID);
      node.setStoreFlag(oldStore);
      
      graphCanvas.blinkIconOwner(node);
      
    }

    public void redo() throws CannotRedoException {
      super.redo();
      DStochNode node = (DStochNode) changeEvent.getPropertyOwner();
      
      Double newWeight = (Double) changeEvent.getNewValueAt(0);
      String newPattern = (String) changeEvent.getNewValueAt(1);
      Integer newMainShape = (Integer) changeEvent.getNewValueAt(2);
      Integer newColorID = (Integer) changeEvent.getNewValueAt(3);
      Boolean newStore = (Boolean) changeEvent.getNewValueAt(4);
      
      node.setWeight(newWeight);
      node.setFormatPattern(newPattern);
      node.setMainShape(newMainShape);
      node.setColorID(newColorID);
      node.setStoreFlag(newStore);
      
      graphCanvas.blinkIconOwner(node);
      
    }
   
    public String getPresentationName() {
      return "edit node";
    }

  }

  //-----------------------------
  
  private class PropertiesEdit extends AbstractUndoableEdit {
    
    /**
     * Swaps whole Settings objects; the document properties are replaced, not merged.
     */
    private Settings oldProperties;
    private Settings newProperties;
    
    public PropertiesEdit(Settings oldProperties, Settings newProperties) {
      this.oldProperties = oldProperties;
      this.newProperties = newProperties;
    }
    
    public void undo() throws CannotUndoException {
      super.undo();
      // Goes through setProperties, which only replaces the reference; doUndo marks the document
      // dirty afterwards.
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
     * The edges whose hidden state was flipped; a null array makes undo and redo do nothing.
     */
    private Object[] edgeModels; 
    
    public MultiFlipVisibleEdit(Object[] edgeModels) {
      this.edgeModels = edgeModels;
    }
    
    /**
     * Flipping hidden is its own inverse, so undo and redo run the same loop.
     */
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
     * Shows each edge's index as its label for sleepTime milliseconds and then clears the labels;
     * it runs on its own thread so the wait does not hold up the interface.
     */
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
        // The label text is the index the edge returns for argument 1, turned into a string.
        edge.setEdgeValue(""+edge.getIndex(1));
      }

      // An interrupt or other exception only ends the wait early; the labels are cleared either
      // way.
      try {
        sleep(sleepTime);
      } catch (Exception e) {}

      for (int i = 0; i < numEdges; i++) {
        EdgeModel edge = (EdgeModel) edgesToIndex.elementAt(i);
        edge.setEdgeValue(null);
      }
    }
  }

  
  //---------------Import/export methods------
  private static ObjectInputStream openDocumentStream(File file) throws IOException {
    // Opens a file for reading a serialized document; the caller reads the object and closes the
    // stream.
    ObjectInputStream in = new ObjectInputStream(new FileInputStream(file));
    // A pattern filter limits deserialization: classes in java, javax and the two application
    // package trees are allowed, and the trailing !* rejects every other class.
    in.setObjectInputFilter(ObjectInputFilter.Config.createFilter(
        "java.**;javax.**;no.lorlalor.**;com.zalrelio.**;!*"));
    return in;
  }

  /**
   * Reads the serialized Hashtable written by doSave and rebuilds the frame state from it; only
   * the top folder is required, and the other entries fall back to copies of the defaults.
   */
  public void doRead() throws Exception {
    
    Object obj = null;
    ObjectInputStream objIn = openDocumentStream(itsFile);
    obj = objIn.readObject();
    // The stream is closed right after reading; a read failure propagates to the caller as an
    // exception.
    objIn.close();
    if (obj == null)
      throw new IOException("No valid object found in file");
    if (obj instanceof Hashtable) {
      Hashtable fileData = (Hashtable) obj;
      
      // A file without a top folder fails the load with an IOException.
      topFolder = (FolderModel)fileData.get("TOP_FOLDER");
      if (topFolder == null)
        throw new IOException("No folders or graphs in file");
      
      // May be null, in which case getVersionInfo reports the running application's version.
      versionInfo = (VersionInfo) fileData.get("APP_INFO");
      
      paramSet = (ParameterSet) fileData.get("PARAM_SET");
      if (paramSet == null) paramSet = copyDefaultParameters();
      
      pugManager = (ParamUGManager) fileData.get("PUG_MANAGER");
      if (pugManager == null) pugManager = copyDefaultUncertGroups();

      // Cast to CustomFormulaMaker, so a stored maker of another FormulaMaker type fails the load
      // with ClassCastException.
      fMaker = (CustomFormulaMaker) fileData.get("CUST_FMAKER");
      if (fMaker == null) fMaker = copyDefaultFormulaMaker();
      // The loaded or default maker joins the parser after the constant and default makers added
      // by the constructor.
      fParser.addFormulaMaker(fMaker);
      
      // A file without properties gets fresh metadata as if new; otherwise the creator, creation
      // date and save count are read back, with the current user, today and 0 as fallbacks.
      properties = (Settings) fileData.get("PROPERTIES");
      if (properties == null) {
        properties = new Settings();
        created_by = System.getProperty("user.name");
        created = VersionInfo.getTodayString();
        times_saved = -1;
        updateDocumentSettings();
      } else {
        created_by = properties.getProperty("created_by", System.getProperty("user.name"));
        created = properties.getProperty("created", VersionInfo.getTodayString()); 
        // The save count resumes from the stored value, so the next doSave increments it.
        times_saved = properties.getProperty("times_saved", 0);
      }
            
      topGraph = topFolder.getChildGraph();
      currentGraph = topGraph;
            
      // A new canvas and scroll pane for the loaded top graph; initComponents must run afterwards
      // to add them to the window.
      graphCanvas = new JGraphCanvas(topGraph, edgeRenderer, iconRenderer);
      scrollPane = new JScrollPane(graphCanvas);

      return;
    } else throw new IOException("Unknown object found in file");
    
  }

  //-----------------------------

  public void doXMLImport(File f) throws Exception {
    
    // Each tag name is bound to the element class that builds it; tags not listed become XMLString
    // elements through setAutoGenerateElement.
    FileReader fr = new FileReader(f);
    XMLParser parser = new XMLParser();
    parser.addElement("document",     XMLZalrelioDoc.class);
    parser.addElement("node",         XMLZalrelioNode.class);
    parser.addElement("folder",       XMLZalrelioFolder.class);
    parser.addElement("edge",         XMLZalrelioEdge.class);
    parser.addElement("graph",        XMLZalrelioGraph.class);
    parser.addElement("point",        XMLPoint.class);
    parser.addElement("settings",     XMLSettings.class);
    parser.addElement("setting",      XMLSetting.class);
    parser.addElement("parameterlist",XMLParamList.class);
    parser.addElement("parameter",    XMLParameter.class);
    parser.addElement("grouplist",    XMLGroupList.class);
    parser.addElement("uncertgroup",  XMLUncertGroup.class);
    parser.addElement("formulalist",  XMLFormulaList.class);
    parser.addElement("formula",      XMLFormula.class);
    parser.addElement("formulatable", XMLFormulaTable.class);
    parser.addElement("numbers",      XMLNumbers.class);
    parser.setAutoGenerateElement(XMLString.class);
    // The whole file is parsed into one element tree before the reader is closed.
    XMLElement root = parser.process(fr);
    fr.close();

    // Only a document root is accepted; createAll builds the model objects before the getters
    // below are read.
    if (root instanceof XMLZalrelioDoc){
      XMLZalrelioDoc doc = (XMLZalrelioDoc)root;
      doc.createAll();
      
      // Each missing part falls back to a copy of the matching default, as in doRead.
      paramSet = doc.getParameterSet();
      if (paramSet == null) paramSet = copyDefaultParameters();
      pugManager = doc.getParamUGManager();
      if (pugManager == null) pugManager = copyDefaultUncertGroups();
      fMaker = doc.getFormulaMaker();
      if (fMaker == null) fMaker = copyDefaultFormulaMaker();
      fParser.addFormulaMaker(fMaker);
      
      // Same metadata handling as doRead: fresh values when absent, stored values with fallbacks
      // otherwise.
      properties = doc.getSettings();
      if (properties == null) {
        properties = new Settings();
        created_by = System.getProperty("user.name");
        created = VersionInfo.getTodayString();
        times_saved = -1;
        updateDocumentSettings();
      } else {
        created_by = properties.getProperty("created_by", System.getProperty("user.name"));
        created = properties.getProperty("created", VersionInfo.getTodayString()); 
        times_saved = properties.getProperty("times_saved", 0);
      }
      
      topFolder = doc.getTopFolder();
      if (topFolder == null) throw new IOException("No folders or graphs in file");

      // The parsed document is disposed only after its top folder has been taken.
      doc.dispose();
      topGraph = topFolder.getChildGraph();
      // A top folder without a child graph is rejected as well.
      if (topGraph == null) throw new IOException("No graphs in file");
      currentGraph = topGraph;      
      graphCanvas = new JGraphCanvas(topGraph, edgeRenderer, iconRenderer);
      scrollPane = new JScrollPane(graphCanvas);
      return;
    } else throw new IOException("Unknown object found in file");
    
  }

  //-----------------------------
  
  public void doXLSImport(File f, SuperObjectHelper helper, StringConverter converter) throws Exception {

    // Spreadsheet imports carry only the graph structure, so parameters, uncertainty groups,
    // formula maker and metadata all start from the defaults.
    XLSSuperModelParser parser = new XLSSuperModelParser(helper,converter);
    parser.process(f);
    
    topFolder = parser.getTopFolder();
    if (topFolder == null) throw new IOException("No valid objects in file");

    // Fresh copies of the defaults, since the spreadsheet does not carry them.
    paramSet = copyDefaultParameters();
    pugManager = copyDefaultUncertGroups();
    fMaker = copyDefaultFormulaMaker();
    fParser.addFormulaMaker(fMaker);
    
    // New metadata as for a new document: times_saved at -1 so updateDocumentSettings raises it to
    // 0.
    properties = new Settings();
    created_by = System.getProperty("user.name");
    created = VersionInfo.getTodayString();
    times_saved = -1;
    updateDocumentSettings();
    
    topGraph = topFolder.getChildGraph();
    if (topGraph == null) throw new IOException("No graphs in file");
    currentGraph = topGraph;      
    graphCanvas = new JGraphCanvas(topGraph, edgeRenderer, iconRenderer);
    scrollPane = new JScrollPane(graphCanvas);
    return;
      
  }

  //-----------------------------
 
  public void doXLSXImport(File f, SuperObjectHelper helper, StringConverter converter) throws Exception {

    // Uses the same parser class and the same steps as doXLSImport.
    XLSSuperModelParser parser = new XLSSuperModelParser(helper,converter);
    parser.process(f);
    
    topFolder = parser.getTopFolder();
    if (topFolder == null) throw new IOException("No valid objects in file");

    paramSet = copyDefaultParameters();
    pugManager = copyDefaultUncertGroups();
    fMaker = copyDefaultFormulaMaker();
    fParser.addFormulaMaker(fMaker);
    
    properties = new Settings();
    created_by = System.getProperty("user.name");
    created = VersionInfo.getTodayString();
    times_saved = -1;
    updateDocumentSettings();
    
    topGraph = topFolder.getChildGraph();
    if (topGraph == null) throw new IOException("No graphs in file");
    currentGraph = topGraph;      
    graphCanvas = new JGraphCanvas(topGraph, edgeRenderer, iconRenderer);
    scrollPane = new JScrollPane(graphCanvas);
    return;
      
  }

  //-----------------------------
 
  public void doTXTImport(File f, SuperObjectHelper helper, StringConverter converter) throws Exception {

    // Same steps as the spreadsheet imports, with the text parser.
    TXTSuperModelParser parser = new TXTSuperModelParser(helper, converter);
    parser.process(f);
    
    topFolder = parser.getTopFolder();
    if (topFolder == null) throw new IOException("No valid objects in file");

    paramSet = copyDefaultParameters();
    pugManager = copyDefaultUncertGroups();
    fMaker = copyDefaultFormulaMaker();
    fParser.addFormulaMaker(fMaker);
    
    properties = new Settings();
    created_by = System.getProperty("user.name");
    created = VersionInfo.getTodayString();
    times_saved = -1;
    updateDocumentSettings();
    
    topGraph = topFolder.getChildGraph();
    if (topGraph == null) throw new IOException("No graphs in file");
    currentGraph = topGraph;      
    graphCanvas = new JGraphCanvas(topGraph, edgeRenderer, iconRenderer);
    scrollPane = new JScrollPane(graphCanvas);
    return;
      
  }

  
  //-----------------------------
  public void doMerge(File mergeFile) throws Exception {
    
    // Reads another saved document and inserts its top folder as a new folder icon in the current
    // graph, named after the file; the merged file's parameters and settings are not read.
    Object obj = null;
    ObjectInputStream objIn = openDocumentStream(mergeFile);
    obj = objIn.readObject();
    objIn.close();
    if (obj == null)
      throw new IOException("No valid object found in file");
    if (obj instanceof Hashtable) {
      Hashtable fileData = (Hashtable) obj;
      
      // A merge file without a top folder is rejected before anything is attached.
      FolderModel mergeFolder = (FolderModel)fileData.get("TOP_FOLDER");
      if (mergeFolder == null)
        throw new IOException("No folders or graphs in file");
      
      // Finds a free slot inside the visible part of the current graph, scrolling if the view is
      // full.
      Point p = getFreeVisibleIconPos();
      String name = mergeFile.getName();
      mergeFolder.setGraph(currentGraph);
      // Drops the last four characters of the file name, so a file named plan.abc gives a folder
      // named plan.
      mergeFolder.setName(name.substring(0,name.length()-4));
      mergeFolder.setPos(p);

      return;
    } else throw new IOException("Unknown object found in file");
    
  }
  
  //------------Save routines---------
  
  /**
   * Returns  TRUE  if this file has been modified
   */
  public boolean isDirty() {
    // True after any edit, undo or redo until the next successful save.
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
    // Every edit handler calls this after posting its undoable edit.
    dirtyFlag = true;
    // 3 identifies Mac OS
    if (JXApplication.CURRENT_OS == 3) {
      // On the platform with code 3 the windowModified client property shows the unsaved-changes
      // mark on the window.
      putClientProperty("windowModified", Boolean.TRUE);
    }

  }
  
  /**
   * This method signifies that the file has been saved,
   * so it is not longer dirty.
   */
  public void markAsClean() {
    // Cleared after a successful save and at construction.
    dirtyFlag = false;
    // 3 identifies Mac OS
    if (JXApplication.CURRENT_OS == 3) {
      putClientProperty("windowModified", Boolean.FALSE);
    }

  }
  
  //-----------------------------
  
  /**
   * Returns the associated file (or null if none)
   */
  public File getFile() {
    // Null for a new document that has never been saved.
    return itsFile;
  }
  
  //-----------------------------

  public void doSaveOrSaveAs(ButtonbarActionEvent e) {
    //Was shift pressed?
    if ((e.getModifiers() & ActionEvent.SHIFT_MASK) != 0) doXMLExportAs();
    //If no, do regular RiscFrame save
    else if (itsFile == null) doSaveAs();
    else doSave();   
  }
  
  //-----------------------------
 
  public boolean doSaveOrSaveAs() {
    // Boolean form used by allowClose; returns whether the document was actually saved.
    if (itsFile == null) return doSaveAs();
    else return doSave();
  }

  //-----------------------------
  
  /**
   * Saves the current graph etc. to the associated file.
   * Unlike doSaveAs(), no file is asked for here, so no dialogs are
   * presented to the user unless writing fails.
   *
   * @return  TRUE if successful
   */
  public boolean doSave() {
    
    // Raises the save count and stamps the current user, date and application version into
    // properties before they are stored below.
    updateDocumentSettings(); //Do before creating Hashtable
    // Capacity 1 is only a starting size; the table grows to hold up to six entries.
    Hashtable fileData = new Hashtable(1);
    fileData.put("TOP_FOLDER", topFolder);
    // Records the running application's version, not the version the file was loaded with.
    fileData.put("APP_INFO", JXApplication.GET_VERSION_INFO());
    // Null parts are left out, so doRead later falls back to copies of the defaults for them.
    if (paramSet != null) fileData.put("PARAM_SET", paramSet);
    if (pugManager != null) fileData.put("PUG_MANAGER", pugManager);
    if (fMaker != null) fileData.put("CUST_FMAKER", fMaker);
    if (properties != null) fileData.put("PROPERTIES", properties);

    try {
      setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
      // Writes the whole table over any earlier content of the file.
      ObjectOutputStream objOut = new ObjectOutputStream(new FileOutputStream(itsFile));
      objOut.writeObject(fileData);
      objOut.close();
      setCursor(Cursor.getDefaultCursor());
    } catch (IOException ex) {
      // On an I/O failure the cursor is reset, the error is shown and false is returned, leaving
      // the document marked dirty.
      setCursor(Cursor.getDefaultCursor());
      JXApplication.lprintStackTrace(ex);
      JOptionPane.showMessageDialog (null, JXApplication.getMessage(ex), "I/O error!", JOptionPane.ERROR_MESSAGE, null);
      return false;
    }
    // Only a completed write updates the version info and clears the dirty flag.
    updateVersionInfo();
    markAsClean();
    return true;
  }
  
  //-----------------------------

  /**
   * Saves the current graph etc. to a new file chosen with a fileSaveDialog.
   * If no file has been chosen, nothing is done.
   * This method returns true if the save was successful 
   * (i.e. the user did not cancel).
   */
  public boolean doSaveAs() {

    File docFile = null;
    try {
      //Show save dialog
      docFile = JXApplication.CHOOSE_OUTPUT_FILE(1000);
      // Passes 1000, the RISK_FRAME value, to the output-file chooser; a null file returns false
      // without saving.
      if (docFile == null) return false;

    } catch (Exception ex) {
      JXApplication.lprintStackTrace(ex);
      JOptionPane.showMessageDialog (null, JXApplication.getMessage(ex), "Error", JOptionPane.ERROR_MESSAGE, null);
      return false;
    }

    // The chosen file becomes the document's identity: its name replaces the title base and the
    // window-menu entry before the save.
    itsFile = docFile;
    itsName = itsFile.getName();
    menuWindowItem.setText(itsName);
    updateTitle();
    return doSave();
  }

  //-----------------------------
  
  /**
   * Pops up a "choose export file" dialog, and does the export to XML.
   */
  public void doXMLExportAs() {

    File xmlFile = null;
    try {
      // The chooser is opened with ID 1013, the same ID doZalrelioExportAs uses.
      xmlFile = JXApplication.CHOOSE_OUTPUT_FILE(1013);
      if (xmlFile == null) return;
    } catch (Exception ex) {
      setCursor(Cursor.getDefaultCursor());
      JXApplication.lprintStackTrace(ex);
      JOptionPane.showMessageDialog (null, JXApplication.getMessage(ex), "Error", JOptionPane.ERROR_MESSAGE, null);
    }
    // Writes the document's own top folder and settings as XML.
    doXMLExport(xmlFile);
  }

  //-----------------------------
  
  /**
   * Pops up a "choose export file" dialog, and does the export to ZALRELIO XML.
   */
  public void doZalrelioExportAs() {

    // Same chooser as the plain XML export, but the file receives the built and connected model
    // from doExportZalrelio.
    File xmlFile = null;
    try {
      xmlFile = JXApplication.CHOOSE_OUTPUT_FILE(1013);
      if (xmlFile == null) return;
    } catch (Exception ex) {
      setCursor(Cursor.getDefaultCursor());
      JXApplication.lprintStackTrace(ex);
      JOptionPane.showMessageDialog (null, JXApplication.getMessage(ex), "Error", JOptionPane.ERROR_MESSAGE, null);
    }
    doExportZalrelio(xmlFile);
  }

	/**
	 * Looks up the name, icon key and model ID registered for the toolbar button, places a new
	 * SuperNode at a free visible spot in the current graph and makes it the only selected icon.
	 */
	public void doNewSuperNode(int buttonCmd) {
		String name = modelKeyItemSet.getIconNameByButtonCmd(buttonCmd);
		String iconKey = modelKeyItemSet.getIconKeyByButtonCmd(buttonCmd);
		String modelID = modelKeyItemSet.getModelIDByButtonCmd(buttonCmd);
		// Repaint is locked while the node is attached and selected, so the canvas redraws once at
		// unlock.
		graphCanvas.lockRepaint();
		Point p = getFreeVisibleIconPos();
		// The node starts with main shape 1 and color ID 0.
		SuperNode node = new SuperNode(name, 1, 0, iconKey, p, modelID);
		node.setGraph(currentGraph);
		node.updateIcon();
		graphCanvas.clearIconSelection();
		graphCanvas.selectIconOwner(node);
		graphCanvas.unlockRepaint();
		// The node is wrapped in a SubGraph so CreateObjectEdit can delete and restore it as a
		// unit.
		postEdit(new CreateObjectEdit(new SubGraph(node)));
		markAsDirty();
	}

	public void doNewAliases() {
		// Creates one alias per selected icon in the current graph, then selects only the new
		// aliases; nothing happens without a selection.
		Object[] iconOwners = graphCanvas.getSelectedIconOwners();
		if (iconOwners == null)
			return;
		int n = iconOwners.length;
		Vector newAliases = new Vector(n);
		graphCanvas.lockRepaint();
		for (int i = 0; i < n; i++) {
			IconOwner io = (IconOwner) iconOwners[i];
			// Each alias is created by its source icon, then attached to the current graph.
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
		// Each new folder gets its own empty graph and the name New folder.
		FolderModel folder = new GraphFolder("New folder",
				0, "FolderIcon", p, new JGraph());
		folder.setGraph(currentGraph);
		graphCanvas.clearIconSelection();
		graphCanvas.selectIconOwner(folder);
		graphCanvas.unlockRepaint();
		// The folder is wrapped in a SubGraph so undo removes it together with its contents.
		postEdit(new CreateObjectEdit(new SubGraph(folder)));
		markAsDirty();
	}

	/* Properties */
	public Settings getProperties() {
		return properties;
	}

	/**
	 * Replaces the reference; used by doProperties and by PropertiesEdit for undo and redo.
	 */
	public void setProperties(Settings newProperties) {
		properties = newProperties;
	}

	/* Current graph */
	public GraphModel getGraph() {
		return currentGraph;
	}

	/**
	 * Keeps currentGraph, the canvas and the title in step; SetGraphEdit calls it to undo and redo
	 * navigation.
	 */
	public void setGraph(GraphModel graph) {
		currentGraph = graph;
		graphCanvas.setGraph(graph);
		updateTitle();
	}

	/**
	 * Visible part of the canvas in canvas coordinates, used to place new icons where the user can
	 * see them.
	 */
	public Rectangle getCurrViewRect() {
		return scrollPane.getViewport().getViewRect();
	}

	public int getHScrollValue() {
		return scrollPane.getHorizontalScrollBar().getValue();
	}

	public void setHScrollValue(int value) {
		scrollPane.getHorizontalScrollBar().setValue(value);
	}

	public int getVScrollValue() {
		return scrollPane.getVerticalScrollBar().getValue();
	}

	public void setVScrollValue(int value) {
		scrollPane.getVerticalScrollBar().setValue(value);
	}

	/**
	 * Pages through the canvas in reading order: down by 4 grid rows; if the vertical bar could
	 * not move, back to the top and right by 16 grid columns; if that too fails, back to the left
	 * edge. A scroll bar clamps its value, so comparing with the old value detects the end.
	 */
	public void autoScroll() {
		int hScr = getHScrollValue();
		int vScr = getVScrollValue();
		setVScrollValue(vScr + 4 * GraphPosFinder.getVGrid());
		if (getVScrollValue() > vScr)
			return;
		setVScrollValue(0);
		setHScrollValue(hScr + 16 * GraphPosFinder.getHGrid());
		if (getHScrollValue() > hScr)
			return;
		setHScrollValue(0);
	}

	/**
	 * Tries up to 32 times to find a free slot inside the visible rectangle, calling autoScroll
	 * after each miss so the next try looks at another part of the canvas.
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
		// After 32 misses an error is shown and null is returned to the caller.
		if (p == null) {
			JOptionPane.showMessageDialog(null, "No available icon position found.",
					"Error", JOptionPane.ERROR_MESSAGE, null);
		}
		return p;
	}

	/**
	 * Searches the whole graph; a failure is logged and shown, and null is returned.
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
		// Searches only inside the given rectangle; a failure is logged and shown and null
		// returned.
		try {
			return GraphPosFinder.getNextFreePos(graph, rect);
		} catch (GraphPosException ex) {
			JXApplication.lprintStackTrace(ex);
			JOptionPane.showMessageDialog(null, JXApplication.getMessage(ex), "Error",
					JOptionPane.ERROR_MESSAGE, null);
			return null;
		}
	}

	public Point getFreeIconPos(GraphModel graph, int hSlot, int vSlot) {
		try {
			// -100 in either slot means no fixed slot was given, so the next free position is
			// used; otherwise the grid cell at (hSlot, vSlot) is returned. ModelConnectTask passes
			// -100 when a node has no inputHPos or inputVPos property.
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

	/**
	 * Asks for numPos free positions at once; insertIconOwners and the clean-up layout use this to
	 * place several icons together.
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
	 * With a selection the tree dialog moves the selected objects; without one it only navigates,
	 * since setGraphActionPerformed treats a null subgraph as a jump.
	 */
	public void doMoveOther() {
		SubGraph subGraph = null;
		Object[] iconOwners = graphCanvas.getSelectedIconOwners();
		if (iconOwners != null)
			subGraph = new SubGraph(iconOwners);
		// topGraph is passed as the tree root, cast to TreeNode for the dialog.
		TreeDLOG treeDialog = new TreeDLOG(subGraph, currentGraph, (TreeNode) topGraph);
		treeDialog.addPropertiesChangeListener(new PropertiesChangeListener() {
			public void propertiesChange(PropertiesChangeEvent e) {
				RiskFrame.this.setGraphActionPerformed(e);
			}
		});
		treeDialog.displayDialog();
	}

	/**
	 * Slot 0 of the event holds the chosen destination graph. With a subgraph the objects move and
	 * the move is recorded for undo while the view stays put; without one the edit is posted
	 * before setGraph so it captures the graph being left.
	 */
	public void setGraphActionPerformed(PropertiesChangeEvent e) {
		SubGraph sg = (SubGraph) e.getPropertyOwner();
		GraphModel newGraph = (GraphModel) e.getNewValueAt(0);
		// A dialog event without a destination is refused with IllegalArgumentException.
		if (newGraph == null)
			throw new IllegalArgumentException();
		if (sg != null) {
			sg.setGraph(newGraph);
			postEdit(new SetGraphEdit(sg, currentGraph, newGraph));
			markAsDirty();
		} else {
			postEdit(new SetGraphEdit(null, currentGraph, newGraph));
			setGraph(newGraph);
		}
	}

	public void doMoveTop() {
		Object[] iconOwners = graphCanvas.getSelectedIconOwners();
		// Neither moving objects nor navigating upward is possible from the top level, so an error
		// is shown instead.
		if (currentGraph == topGraph) {
			JOptionPane.showMessageDialog(null, "Current level is top level", "Error",
					JOptionPane.ERROR_MESSAGE, null);
		} else {
			// Without a selection this is navigation to the top graph, which is undoable but does
			// not mark the document dirty.
			if (iconOwners == null) {
				postEdit(new SetGraphEdit(null, currentGraph, topGraph));
				setGraph(topGraph);
			} else {
				SubGraph sg = new SubGraph(iconOwners);
				try {
					// Moving the selection may throw DetachmentException, which is reported and
					// leaves nothing posted.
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
				// Without a selection the view moves to the parent graph.
				GraphModel newGraph = currentGraph.getParentGraph();
				postEdit(new SetGraphEdit(null, currentGraph, newGraph));
				setGraph(currentGraph.getParentGraph());
			} else {
				SubGraph sg = new SubGraph(iconOwners);
				try {
					// The parent graph is read before the move, since the objects then leave the
					// current graph.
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
	 * Icons take priority: when any icon is selected, only the icons are deleted through a
	 * SubGraph; the selected edges are deleted as an EdgeGroup only when no icon is selected.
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
			// Selected edges are deleted as one group so a single undo restores them all.
			EdgeGroup eg = new EdgeGroup(edgeList);
			eg.deleteObject();
			graphCanvas.unlockRepaint();
			postEdit(new DeleteObjectEdit(eg));
			markAsDirty();
		}
	}

	public void doIndex() {
		// start index display thread
		EdgeIndexer edgeIndexer = new EdgeIndexer(currentGraph.getEdgeList(), 5000);
		// Shows edge indices for 5000 ms on a background thread, then clears them.
		edgeIndexer.start();
	}

	/* Graph canvas methods */
	public void graphCanvasClickActionPerformed(GraphClickActionEvent e) {
		// Event type 0 is the empty canvas, 1 a node, 2 a folder and 3 an edge; click code 3 shows
		// a popup, while codes 1 and 2 open the object, and other combinations do nothing.
		int eventType = e.getType();
		// Converts to frame coordinates because displayMenu shows popups relative to the frame,
		// not the canvas.
		Point p = SwingUtilities.convertPoint(graphCanvas, e.getX(), e.getY(),
				this);
		switch (eventType) {
			case 0 :
				if (e.getClick() == 1)
					; // nothing to do
				else if (e.getClick() == 2)
					; // nothing to do
				else if (e.getClick() == 3)
					displayGraphCanvasMenu(p.x, p.y);
				break;
			case 1 :
				if (e.getClick() == 1)
					openNode(e.getClickedObject());
				else if (e.getClick() == 2)
					openNode(e.getClickedObject());
				else if (e.getClick() == 3)
					displayIconMenu(e.getClickedObject(), e.isGroupClick(), p.x, p.y);
				break;
			case 2 :
				if (e.getClick() == 1)
					openFolder(e.getClickedObject());
				else if (e.getClick() == 2)
					openFolder(e.getClickedObject());
				else if (e.getClick() == 3)
					displayIconMenu(e.getClickedObject(), e.isGroupClick(), p.x, p.y);
				break;
			case 3 :
				if (e.getClick() == 1)
					openEdge(e.getClickedObject());
				else if (e.getClick() == 2)
					openEdge(e.getClickedObject());
				else if (e.getClick() == 3)
					displayEdgeMenu(e.getClickedObject(), e.isGroupClick(), p.x, p.y);
				break;
		}
	}

	/**
	 * SuperNodes with at least one formula key open the formula dialog, DStochNodes open their own
	 * dialog, and other node types are ignored.
	 */
	private void openNode(Object node) {
		/* Display super node dialog */
		if (node instanceof SuperNode) {
			SuperNode s = (SuperNode) node;
			// A SuperNode with no keys only shows a notice, since the dialog would have nothing to
			// edit.
			if (s.nodeKeyCount() > 0) {
				SuperNodeDLOG pDlog = new SuperNodeDLOG(s, paramSet);
				pDlog.addPropertiesChangeListener(new PropertiesChangeListener() {
					public void propertiesChange(PropertiesChangeEvent e) {
						RiskFrame.this.setSuperNodeActionPerformed(e);
					}
				});
				pDlog.displayDialog();
			} else {
				JOptionPane.showMessageDialog(null, "No properties to edit", "Alert",
						JOptionPane.ERROR_MESSAGE, null);
			}
		} else if (node instanceof DStochNode) {
			DStochNodeDLOG nodeDialog = new DStochNodeDLOG((DStochNode) node);
			nodeDialog.addPropertiesChangeListener(new PropertiesChangeListener() {
				public void propertiesChange(PropertiesChangeEvent e) {
					RiskFrame.this.setDStochNodeActionPerformed(e);
				}
			});
			nodeDialog.displayDialog();
		}
	}

	/**
	 * Applies each changed formula by key, then posts the whole event as one undoable edit.
	 */
	public void setSuperNodeActionPerformed(PropertiesChangeEvent e) {
		SuperNode node = (SuperNode) e.getPropertyOwner();
		// One entry per changed key; entry i pairs a property name with its new Formula.
		int n = e.getChangeCount();
		for (int i = 0; i < n; i++) {
			Formula f = (Formula) e.getNewValueAt(i);
			String key = e.getPropertyNameAt(i);
			node.setFormula(f, key);
		}
		postEdit(new SuperNodeEdit(e));
		markAsDirty();
	}

	/**
	 * Applies the five values in the dialog's fixed slot order, then posts the event for undo.
	 */
	public void setDStochNodeActionPerformed(PropertiesChangeEvent e) {
		DStochNode node = (DStochNode) e.getPropertyOwner();
		Double newWeight = (Double) e.getNewValueAt(0);
		String newPattern = (String) e.getNewValueAt(1);
		Integer newMainShape = (Integer) e.getNewValueAt(2);
		Integer newColorID = (Integer) e.getNewValueAt(3);
		Boolean newStore = (Boolean) e.getNewValueAt(4);
		node.setWeight(newWeight.doubleValue());
		node.setFormatPattern(newPattern);
		node.setMainShape(newMainShape.intValue());
		node.setColorID(newColorID.intValue());
		node.setStoreFlag(newStore.booleanValue());
		postEdit(new DStochNodeEdit(e));
		markAsDirty();
	}

	/**
	 * Opening a folder is navigation: it is undoable but does not mark the document dirty.
	 */
	private void openFolder(Object folder) {
		GraphModel newGraph = ((FolderModel) folder).getChildGraph();
		postEdit(new SetGraphEdit(null, currentGraph, newGraph));
		setGraph(newGraph);
	}

	/**
	 * Shows the edge popup at the click point; the clicked edge is not passed on, because the
	 * handler acts on the current edge selection.
	 */
	private void displayEdgeMenu(Object iconOwner, boolean groupClick, int x,
			int y) {
		displayMenu(edgeMenu, x, y);
	}

	/**
	 * Clicking an edge does nothing beyond the canvas's own selection handling.
	 */
	private void openEdge(Object edge) {
	}

	/**
	 * Target type 1 is a node and links the dropped nodes to it; type 2 is a folder and moves them
	 * inside; other targets are ignored.
	 */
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
	 * Creates one edge between the target and each dropped node, skipping the target itself and
	 * any node already linked in either direction. Checks use the ego, so dropping two aliases of
	 * one node creates at most one edge.
	 */
	private void handleNodeTargetDropAction(GraphDropActionEvent e) {
		GraphNode dropTarget = (GraphNode) e.getDropTargetOwner();
		Object[] iconOwners = e.getDroppedObjects();
		int modifiers = e.getModifiers();
		GraphMarker inputMarker = new GraphMarker();
		GraphMarker outputMarker = new GraphMarker();
		GraphModel g = dropTarget.getGraph();
		Vector createdEdges = new Vector();
		// Marks the nodes already feeding into or fed by the target, so no duplicate edge is
		// created.
		dropTarget.markInputNodes(inputMarker);
		dropTarget.markOutputNodes(outputMarker);
		for (int i = 0; i < iconOwners.length; i++) {
			IconOwner iconOwner = (IconOwner) iconOwners[i];
			// Only nodes get edges; dropped folders are skipped.
			if (iconOwner instanceof NodeModel) {
				if (iconOwner.getEgo() == dropTarget)
					continue;
				if (inputMarker.objectIsMarked(iconOwner.getEgo()))
					continue;
				if (outputMarker.objectIsMarked(iconOwner.getEgo()))
					continue;
				GraphEdge edge;
				// modifier bit 8 reverses the edge direction
				if ((modifiers & 8) != 0) {
					// Reversed direction: the target feeds the dropped node, which is then marked
					// as an output so a later alias of it is skipped.
					edge = new GraphEdge(g, dropTarget, (NodeModel) iconOwner);
					outputMarker.markObject(iconOwner.getEgo());
				} else {
					edge = new GraphEdge(g, (NodeModel) iconOwner, dropTarget);
					inputMarker.markObject(iconOwner.getEgo());
				}
				// Shape 5 is the same edge shape ModelConnectTask gives its StochEdges.
				edge.setShape(5);
				createdEdges.addElement(edge);
			}
		}
		// Nothing is posted when every dropped object was skipped.
		if (createdEdges.size() > 0) {
			postEdit(new CreateObjectEdit(new EdgeGroup(createdEdges)));
			markAsDirty();
		}
	}


	// Related to drag'n'drop
	private void handleFolderTargetDropAction(GraphDropActionEvent e) {
		// Moves the dropped objects into the folder's child graph; a detachment error or a
		// circular folder move is reported and no edit is posted.
		GraphFolder dropTarget = (GraphFolder)e.getDropTargetOwner();
		SubGraph sg = new SubGraph(e.getDroppedObjects());
		try {
			GraphModel newGraph = dropTarget.getChildGraph();
			sg.setGraph(newGraph);
			postEdit(new RiskFrame.SetGraphEdit(sg, currentGraph, newGraph));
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
		Point[] oldPos = new Point[n];
		// Captures positions before the move as new Point objects, so later changes to the icon do
		// not alter the stored values.
		for (int i=0; i<n; i++) {
			oldPos[i] = new Point(((IconOwner)iconOwners[i]).getPos());
		}
		
		// repositioning is done in one go with repaint locked,
		// whereupon repaint is allowed again
		graphCanvas.lockRepaint();
		// Applies the drag offset to all moved icons in one call, between the repaint lock and
		// unlock.
		GraphPosFinder.reposition(e.getMovedObjects(), e.getDeltaX(), e.getDeltaY());
		graphCanvas.unlockRepaint();
		
		// Positions after the move, captured the same way for redo.
		Point[] newPos = new Point[n];
		for (int i=0; i<n; i++) {
			newPos[i] = new Point(((IconOwner)iconOwners[i]).getPos());
		}
		
		// One edit for the whole drag, so a single undo moves every icon back.
		postEdit(new RiskFrame.MoveIconOwnersEdit(iconOwners,oldPos,newPos));
		markAsDirty();
    }

	public void graphCanvasTextActionPerformed(GraphTextActionEvent e) {
		IconOwner iconOwner = e.getTextTargetOwner();
		// The old name is read before setName so undo can restore it.
		String oldName = iconOwner.getName();
		String newName = e.getText();
		iconOwner.setName(newName);
		postEdit(new RiskFrame.IconNameEdit(iconOwner, oldName, newName));
		markAsDirty();
	}

	/**
	 * Display a popup menu depending on the context (at x,y)
	 */
	private void displayMenu(JPopupMenu menu, int x, int y) {
		// Flips the popup to the left of or above the click when it would overflow the frame; e.g.
		// in an 800-wide frame a 150-wide menu clicked at x=700 opens at x=550.
		Dimension frameSize = getSize();
		Dimension menuSize = menu.getSize();
		// Must make sure the popup menu appears inside frame.
		x = (x > frameSize.width - menuSize.width) ? (x - menuSize.width) : x;
		y = (y > frameSize.height - menuSize.height) ? (y - menuSize.height) : y;
		menu.show(this, x, y);
	}
	
	private void displayGraphCanvasMenu(int x, int y) {
		// Navigation items are disabled at the top level, where there is no parent to go up to and
		// no sibling folders to step through.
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
		// Group clicks get the plain icon menu; a single alias gets the alias menu; a single
		// original gets the ego menu.
		if (groupClick) {
				// display iconMenu
                iconMenuMoveUp.setEnabled(currentGraph != topGraph);
                iconMenuMoveTop.setEnabled(currentGraph != topGraph);
				displayMenu(iconMenu,x,y);
		} else if (((IconOwner)iconOwner).isAlias()) {
				// display aliasIconMenu
				boolean hasMoreAliases = ((IconOwner)iconOwner).getEgo().getAliasCount() > 1;
				// Next and Previous need at least two aliases of the ego to lead anywhere.
				aliasIconMenuNextAlias.setEnabled(hasMoreAliases);
				aliasIconMenuPrevAlias.setEnabled(hasMoreAliases);
                aliasIconMenuMoveUp.setEnabled(currentGraph != topGraph);
                aliasIconMenuMoveTop.setEnabled(currentGraph != topGraph);
			displayMenu(aliasIconMenu,x,y);
		} else {
				// display egoIconMenu
				boolean hasAliases = ((IconOwner)iconOwner).getAliasCount() > 0;
				// First and Last Alias need at least one alias.
				egoIconMenuFirstAlias.setEnabled(hasAliases);
				egoIconMenuLastAlias.setEnabled(hasAliases);
                egoIconMenuMoveUp.setEnabled(currentGraph != topGraph);
                egoIconMenuMoveTop.setEnabled(currentGraph != topGraph);
			displayMenu(egoIconMenu,x,y);
		}
	}
	
	/*
	 * populate 'iconOwners' in currentGraph at non-overlapping
	 * positions.
	 */
	public void insertIconOwners(Vector iconOwners) {
		// Places the given owners at free positions in the current graph; if no positions are
		// found, none of them are attached.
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
	
    public int getEdgeSelectionCount() {
		return graphCanvas.getEdgeSelectionCount();
    }

    public int getIconSelectionCount() {
		return graphCanvas.getIconSelectionCount();
    }

	public void moveToFrontAndSelect() {
		// A vetoed selection change is ignored; the frame is still brought forward.
		try { moveToFront(); setSelected(true); }
			catch(PropertyVetoException e) {}
	}
	
	public void graphCanvasMenuGoUpActionPerformed(ActionEvent e) {
        // The navigation edit is posted before setGraph so it captures the graph being left.
        postEdit(new RiskFrame.SetGraphEdit(null, currentGraph, currentGraph.getParentGraph()));
        setGraph(currentGraph.getParentGraph());
	}

	public void graphCanvasMenuGoTopActionPerformed(ActionEvent e) {
        postEdit(new RiskFrame.SetGraphEdit(null, currentGraph, topGraph));
        setGraph(topGraph);
	}

	public void graphCanvasMenuGoOtherActionPerformed(ActionEvent e) {
        // Passes no subgraph, so the choice made in the dialog is a pure jump.
        TreeDLOG treeDialog = new TreeDLOG(null, currentGraph, (TreeNode)topGraph);
        treeDialog.addPropertiesChangeListener(new PropertiesChangeListener() {
            public void propertiesChange(PropertiesChangeEvent e) {
                setGraphActionPerformed(e);
            }
        });
        treeDialog.displayDialog();
        repaint();
	}

	public void graphCanvasMenuNextFolderActionPerformed(ActionEvent e) {
		// Moves sideways to the child graph of the next folder in the parent graph; the menu item
		// is disabled at the top level.
		if (currentGraph != topGraph) {
			FolderModel folder = currentGraph.getParentFolder();
			GraphModel graph = currentGraph.getParentGraph();
			FolderModel nextFolder = graph.getNextFolder(folder);
			GraphModel nextGraph = nextFolder.getChildGraph();
			
			postEdit(new RiskFrame.SetGraphEdit(null, currentGraph, nextGraph));
			setGraph(nextGraph);
		}
	}

	public void graphCanvasMenuPrevFolderActionPerformed(ActionEvent e) {
		if (currentGraph != topGraph) {
			FolderModel folder = currentGraph.getParentFolder();
			GraphModel graph = currentGraph.getParentGraph();
			// Same as Next folder in the other direction.
			FolderModel prevFolder = graph.getPrevFolder(folder);
			GraphModel prevGraph = prevFolder.getChildGraph();
			
			postEdit(new RiskFrame.SetGraphEdit(null, currentGraph, prevGraph));
			setGraph(prevGraph);
		}
	}

	public void egoIconMenuFirstAliasActionPerformed(ActionEvent e) {
		// Uses the most recently selected icon; nothing happens when it has no alias.
		IconOwner firstAlias = graphCanvas.getLastSelectedIconOwner().getFirstAlias();
		
		if (firstAlias != null) {
				// Ensures that alias icon is made visible on screen
			GraphModel newGraph = firstAlias.getGraph();
			// Switching graphs is recorded as navigation, so undo returns the user to where they
			// were.
			if (newGraph != currentGraph) {
				postEdit(new RiskFrame.SetGraphEdit(null, currentGraph, newGraph));
				setGraph(newGraph);
			}
			graphCanvas.clearIconSelection();
			graphCanvas.selectIconOwner(firstAlias);
			graphCanvas.repaint();
		}
	}

	public void egoIconMenuLastAliasActionPerformed(ActionEvent e) {
		IconOwner lastAlias = graphCanvas.getLastSelectedIconOwner().getLastAlias();
		
		if (lastAlias != null) {
				// Ensures that alias icon is made visible on screen
			GraphModel newGraph = lastAlias.getGraph();
			if (newGraph != currentGraph) {
				postEdit(new RiskFrame.SetGraphEdit(null, currentGraph, newGraph));
				setGraph(newGraph);
			}
			graphCanvas.clearIconSelection();
			graphCanvas.selectIconOwner(lastAlias);
			graphCanvas.repaint();
		}
	}

	public void aliasIconMenuOriginalActionPerformed(ActionEvent e) {
		// Jumps to the original of the selected alias, switching graphs if needed, and selects it.
		IconOwner ego = graphCanvas.getLastSelectedIconOwner().getEgo();
			// Ensures that original icon is made visible on screen
		GraphModel newGraph = ego.getGraph();
		if (newGraph != currentGraph) {
			postEdit(new RiskFrame.SetGraphEdit(null, currentGraph, newGraph));
			setGraph(newGraph);
		}
		graphCanvas.clearIconSelection();
		graphCanvas.selectIconOwner(ego);
		graphCanvas.repaint();
	}

	public void aliasIconMenuNextAliasActionPerformed(ActionEvent e) {
		IconOwner currAlias = graphCanvas.getLastSelectedIconOwner();
		// Steps to the alias after the selected one in the ego's list.
		IconOwner nextAlias = currAlias.getEgo().getNextAlias(currAlias);
		
		// Ensures that alias icon is made visible on screen
		GraphModel newGraph = nextAlias.getGraph();
		if (newGraph != currentGraph) {
			postEdit(new RiskFrame.SetGraphEdit(null, currentGraph, newGraph));
			setGraph(newGraph);
		}
		graphCanvas.clearIconSelection();
		graphCanvas.selectIconOwner(nextAlias);
		graphCanvas.repaint();
	}

	public void aliasIconMenuPrevAliasActionPerformed(ActionEvent e) {
		IconOwner currAlias = graphCanvas.getLastSelectedIconOwner();
		// Steps to the alias before the selected one in the ego's list.
		IconOwner prevAlias = currAlias.getEgo().getPrevAlias(currAlias);
		
		// Ensures that alias icon is made visible on screen
		GraphModel newGraph = prevAlias.getGraph();
		if (newGraph != currentGraph) {
			postEdit(new RiskFrame.SetGraphEdit(null, currentGraph, newGraph));
			setGraph(newGraph);
		}
		graphCanvas.clearIconSelection();
		graphCanvas.selectIconOwner(prevAlias);
		graphCanvas.repaint();
	}

        public void iconMenuMoveUpActionPerformed(ActionEvent e) {
            Object[] iconOwners = graphCanvas.getSelectedIconOwners();
        	// Moves the selection to the parent graph; unlike doMoveUp it does nothing without a
        	// selection or at the top level.
        	if (currentGraph != topGraph && iconOwners != null) {
                    SubGraph sg = new SubGraph(iconOwners);
                    try {
                        GraphModel newGraph = currentGraph.getParentGraph();
                        sg.setGraph(newGraph);
                        postEdit(new RiskFrame.SetGraphEdit(sg, currentGraph, newGraph));
                        markAsDirty();
                    } catch(DetachmentException dExc) {
			JOptionPane.showMessageDialog(null, JXApplication.getMessage(dExc), "Graph structure error", JOptionPane.ERROR_MESSAGE, null);
                    }
           }
        }
        
        public void iconMenuMoveTopActionPerformed(ActionEvent e) {
            Object[] iconOwners = graphCanvas.getSelectedIconOwners();
        	// Moves the selection to the top graph, with the same silent no-op cases as Move up.
        	if (currentGraph != topGraph && iconOwners != null) {
                    SubGraph sg = new SubGraph(iconOwners);
                    try {
                        sg.setGraph(topGraph);
                        postEdit(new RiskFrame.SetGraphEdit(sg, currentGraph, topGraph));
                        markAsDirty();
                    } catch(DetachmentException dExc) {
                        JOptionPane.showMessageDialog(null, JXApplication.getMessage(dExc), "Graph structure error", JOptionPane.ERROR_MESSAGE, null);
                    }
           }
        }
        
        public void iconMenuMoveOtherActionPerformed(ActionEvent e) {
            SubGraph subGraph = null;
            Object[] iconOwners = graphCanvas.getSelectedIconOwners();
            // The tree dialog opens only when something is selected.
            if (iconOwners != null) {
                subGraph = new SubGraph(iconOwners);
                // Display dialogbox for selecting destination graph.
                TreeDLOG treeDialog = new TreeDLOG(subGraph, currentGraph, (TreeNode)topGraph);
                treeDialog.addPropertiesChangeListener(new PropertiesChangeListener() {
                    public void propertiesChange(PropertiesChangeEvent e) {
                        setGraphActionPerformed(e);
                    }
                });
                repaint();
				treeDialog.displayDialog();
			}
        }
        
        /**
         * Switches the store flag on for selected SuperNodes only; other selected icons are left
         * out of both the change and the undo record.
         */
        public void iconMenuStoreActionPerformed(ActionEvent e) {
            Object[] iconOwners = graphCanvas.getSelectedIconOwners();
			if (iconOwners != null) {
                Vector superNodes = new Vector(iconOwners.length);
                Vector oldStoreFlags = new Vector(iconOwners.length);
                Vector newStoreFlags = new Vector(iconOwners.length);
                for (int i=0; i<iconOwners.length; i++) {
                    if (iconOwners[i] instanceof SuperNode) {
                        SuperNode superNode = (SuperNode)iconOwners[i];
                        superNodes.addElement(superNode);
                        // Old and new flags are kept as Boolean, the type MultiIconOwnerEdit
                        // expects for data type 4.
                        Boolean oldStoreFlag = new Boolean(superNode.getStoreFlag());
                        oldStoreFlags.addElement(oldStoreFlag);
                        Boolean newStoreFlag = new Boolean(true);
                        newStoreFlags.addElement(newStoreFlag);
                        ((SuperNode)iconOwners[i]).setStoreFlag(true);
                    }
                }
                // Nothing is posted when no SuperNode was selected.
                if (superNodes.size() > 0) {
                    postEdit(new MultiIconOwnerEdit(superNodes, oldStoreFlags, newStoreFlags, 4));
                    markAsDirty();
                }
            }
        }
        
        /**
         * Same as Store results, switching the flag off.
         */
        public void iconMenuUnstoreActionPerformed(ActionEvent e) {
            Object[] iconOwners = graphCanvas.getSelectedIconOwners();
			if (iconOwners != null) {
                Vector superNodes = new Vector(iconOwners.length);
                Vector oldStoreFlags = new Vector(iconOwners.length);
                Vector newStoreFlags = new Vector(iconOwners.length);
                for (int i=0; i<iconOwners.length; i++) {
                    if (iconOwners[i] instanceof SuperNode) {
                        SuperNode superNode = (SuperNode)iconOwners[i];
                        superNodes.addElement(superNode);
                        Boolean oldStoreFlag = new Boolean(superNode.getStoreFlag());
                        oldStoreFlags.addElement(oldStoreFlag);
                        Boolean newStoreFlag = new Boolean(false);
                        newStoreFlags.addElement(newStoreFlag);
                        superNode.setStoreFlag(false);
                    }
                }
                if (superNodes.size() > 0) {
                    postEdit(new MultiIconOwnerEdit(superNodes, oldStoreFlags, newStoreFlags, 4));
                    markAsDirty();
                }
            }
        }

        /**
         * Works on the last selected icon when it is a NumberNode; the dialog's result is applied
         * only when it returns button 1.
         */
        public void iconMenuGetInfoActionPerformed(ActionEvent e) {
            
            IconOwner io = graphCanvas.getLastSelectedIconOwner();
            if (io != null && io instanceof NumberNode) {
                NumberNode node = (NumberNode)io;
				repaint();
				InfoDLOG.showInfoDLOG("Information about "+node.getName(), node.getInfoString());
				if (InfoDLOG.getButton() == 1) {
					String oldInfo = node.getInfoString();
					String newInfo = InfoDLOG.getUserInfo();
					// The old text is read before the new one is set, so undo gets the text as it
					// was.
					postEdit(new MultiIconOwnerEdit(node, oldInfo, newInfo, 7));
					markAsDirty();
					node.setInfoString(newInfo);
				}
			}
        }
		
        /**
         * Same pattern as Get info, for the node's Settings.
         */
        public void iconMenuPropertiesActionPerformed(ActionEvent e) {
            IconOwner io = graphCanvas.getLastSelectedIconOwner();
            if (io != null && io instanceof NumberNode) {
                NumberNode node = (NumberNode)io;
				repaint();
				SettingsDLOG.showSettingsDLOG("Edit node properties of "+node.getName(), node.getProperties());
				if (SettingsDLOG.getButton() == 1) {
					Settings oldSettings = node.getProperties();
					Settings newSettings = SettingsDLOG.getUserSettings();
					// The old Settings object is posted before it is replaced, so undo can restore
					// it.
					postEdit(new MultiIconOwnerEdit(node, oldSettings, newSettings, 8));
					markAsDirty();
					node.setProperties(newSettings);	
				}
			}
        }

        /**
         * Only NodeModel instances take the shape, which is the 1-based number from the menu item.
         */
        public void iconMenuShapeActionPerformed(int shape) {
            Object[] iconOwners = graphCanvas.getSelectedIconOwners();
			if (iconOwners != null) {
                Vector nodes = new Vector(iconOwners.length);
                Vector oldShapes = new Vector(iconOwners.length);
                Vector newShapes = new Vector(iconOwners.length);
                for (int i=0; i<iconOwners.length; i++) {
                    if (iconOwners[i] instanceof NodeModel) {
                        NodeModel node = (NodeModel)iconOwners[i];
                        nodes.addElement(node);
                        Integer oldShape = new Integer(node.getMainShape());
                        oldShapes.addElement(oldShape);
                        Integer newShape = new Integer(shape);
                        newShapes.addElement(newShape);
                        node.setMainShape(shape);
                    }
                }
                // Data type 5 makes undo restore each node's own previous shape.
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
        // Unlike shapes, colors apply to every selected icon owner, not only nodes.
        Object[] iconOwners=graphCanvas.getSelectedIconOwners();
        if(iconOwners==null)return;
        Vector owners=new Vector(iconOwners.length);
        Vector oldColorIDs=new Vector(iconOwners.length);
        Vector newColorIDs=new Vector(iconOwners.length);
        for(int i=0;i<iconOwners.length;i++){
            IconOwner owner=(IconOwner)iconOwners[i];
            owners.addElement(owner);
            Integer oldColorID=new Integer(owner.getColorID());
            oldColorIDs.addElement(oldColorID);
            Integer newColorID=new Integer(colorID);
            newColorIDs.addElement(newColorID);
            owner.setColorID(colorID);
        }//for i
        //register undo
        if(owners.size()>0){
            // Data type 6 makes undo restore each owner's own previous color ID.
            postEdit(new MultiIconOwnerEdit(owners,oldColorIDs,newColorIDs,6));
            markAsDirty();
        }//if
    }//iconMenuColorActionPerformed

    //****************************************************************
    // changing visibility of edges
    //****************************************************************
    public void edgeMenuShowHideActionPerformed(ActionEvent e){
        // Flips hidden on each selected edge, so a mixed selection swaps states rather than all
        // becoming hidden.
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
    // supervision of undo and redo of commands
    //****************************************************************
    public String getUndoPresentationName(){ return undoManager.getUndoPresentationName(); }

    /**
     * Texts for the edit menu, delegated to the undo manager.
     */
    public String getRedoPresentationName(){ return undoManager.getRedoPresentationName(); }

    //****************************************************************
    // Set variable command
    //****************************************************************
    public void doSetVariable(int paramID,String variableName,String formulaKey){
        //show dialog
        SetParamConstDLOG.SET_PARAM_ID(paramID);
        // SET_PARAM_ID is called before SHOW_DLOG so the dialog opens on that parameter; button 0
        // cancels with no change.
        SetParamConstDLOG.SHOW_DLOG(variableName,paramSet);
        if(SetParamConstDLOG.GET_BUTTON()==0)return;
        //set formula
        Vector nodes=new Vector();
        Vector oldFormulas=new Vector();
        Formula newFormula;
        // Constant type 0 builds a formula from the fixed value's text; otherwise a reference to
        // the chosen parameter, so ID 3 gives PAR(3).
        if(SetParamConstDLOG.GET_CONST_TYPE()==0){
            newFormula=fParser.parseFormula(""+SetParamConstDLOG.GET_FIXED_VALUE());
        }//if
        else{
            newFormula=fParser.parseFormula("PAR("+SetParamConstDLOG.GET_PARAM_ID()+")");
        }//else
        // The task fills nodes and oldFormulas as it visits, so after the search they list exactly
        // the changed nodes.
        FormulaSetter task=new FormulaSetter(nodes,oldFormulas,newFormula,formulaKey);
        int actionLevel=SetParamConstDLOG.GET_ACTION_LEVEL();
        // Level 0 searches the current graph with mode 1, level 1 the current graph with mode 5,
        // and level 2 the top graph with mode 5.
        switch(actionLevel){
            case 0: {
                currentGraph.treeDepthFirstSearch(1,task);
                break;
            }
            case 1: {
                currentGraph.treeDepthFirstSearch(5,task);
                break;
            }
            case 2: {
                topGraph.treeDepthFirstSearch(5,task);
                break;
            }
        }//switch
        //register undo
        if(nodes.size()>0){
            postEdit(new MultiFormulaEdit(nodes,oldFormulas,newFormula,formulaKey,variableName));
            markAsDirty();
        }//if
    }//doSetVariable

    //****************************************************************
    // class FormulaSetter
    //****************************************************************
    private class FormulaSetter extends GraphTaskAdapter {
        /**
         * The task appends each changed SuperNode and its old formula to the caller's vectors in
         * the same order.
         */
        private Vector nodes,oldFormulas;
        private Formula newFormula;
        private String formulaKey;

        public FormulaSetter(Vector nodes,Vector oldFormulas,Formula newFormula,String formulaKey){
            this.nodes=nodes;
            this.oldFormulas=oldFormulas;
            this.newFormula=newFormula;
            this.formulaKey=formulaKey;
        }//FormulaSetter

        public void doGraphTask(NodeModel node) {
            if(node instanceof SuperNode){
                SuperNode sn=(SuperNode)node;
                // Nodes without this formula key are skipped; each changed node gets the same
                // Formula instance.
                if(sn.hasFormula(formulaKey)){
                        //store node and old formula for later undo
                        nodes.addElement(sn);
                        oldFormulas.addElement(sn.getFormula(formulaKey));
                        //set the formula 'formulaKey' to the new formula
                        sn.setFormula(newFormula,formulaKey);
                }//if
            }//if
        }//doGraphTask
    }//FormulaSetter

    //****************************************************************
    // class MultiFormulaEdit
    //****************************************************************
    private class MultiFormulaEdit extends AbstractUndoableEdit {
        /**
         * Redo sets the one shared new formula on every node; undo restores each node's own old
         * formula.
         */
        private Vector nodes,oldFormulas;
        private Formula newFormula;
        private String formulaKey,variableName;

        public MultiFormulaEdit(Vector nodes,Vector oldFormulas,Formula newFormula,String formulaKey,String variableName){
            this.nodes=nodes;
            this.oldFormulas=oldFormulas;
            this.newFormula=newFormula;
            this.formulaKey=formulaKey;
            this.variableName=variableName;
        }//MultiFormulaEdit

        public void undo() throws CannotUndoException {
            super.undo();
            int n=nodes.size();
            for(int i=0;i<n;i++){
                Formula oldFormula=(Formula)oldFormulas.elementAt(i);
                ((SuperNode)(nodes.elementAt(i))).setFormula(oldFormula,formulaKey);
            }//for i
        }//undo

        public void redo() throws CannotRedoException {
            super.redo();
            int n=nodes.size();
            for(int i=0;i<n;i++){
                ((SuperNode)(nodes.elementAt(i))).setFormula(newFormula,formulaKey);
            }//for i
        }//redo

        /**
         * Presents as edit followed by the variable name.
         */
        public String getPresentationName() { return "edit "+variableName; }

    }//class MultiFormulaEdit

    //****************************************************************
    // parameters
    //****************************************************************
    public void doParamTable(){
        // 3000 is the ID of this frame's parameter table; an open one is brought forward instead
        // of opening a second.
        JPrintableFrame pf=JXApplication.FIND_PRINTABLE_FRAME(this,3000);
        if(pf!=null){
            pf.selectJXFrame();
        }//if
        else{
            try {
                // Creation errors are logged and shown, and no frame is added.
                ParamTableFrame frame=new ParamTableFrame("Parameter data",JXApplication.GET_APP(),this,3000,paramSet);
                JXApplication.ADD_PRINTABLE_FRAME(frame);
            } catch (Exception ex){
                JXApplication.lprintStackTrace(ex);
                JOptionPane.showMessageDialog(null, JXApplication.getMessage(ex),"Error", JOptionPane.ERROR_MESSAGE,null);
            }//catch
        }//else
    }//doParamTable

    public void doParamOptions(){
        // The current variation type preselects the dialog's choice.
        int oldVariationType=paramSet.getVariationType();
        ParamSetOptionDLOG paramSetOptionDLOG=new ParamSetOptionDLOG("Choose parameter combinations",oldVariationType);
        paramSetOptionDLOG.addPropertiesChangeListener(new PropertiesChangeListener(){
                                                                                        public void propertiesChange(PropertiesChangeEvent e){
                                                                                            // The new variation type arrives in slot 0 of the
                                                                                            // dialog's event; the change is not recorded for
                                                                                            // undo.
                                                                                            Integer newVariationType=(Integer)e.getNewValueAt(0);
                                                                                            paramSet.setVariationType(newVariationType.intValue());
                                                                                            markAsDirty();
                                                                                        }//propertiesChange
                                                                                    });
        paramSetOptionDLOG.displayDialog();
    }//doParamOptions

    //****************************************************************
    //  uncertainty groups
    //****************************************************************
    public void doUncertGroups(){
        // Same single-window pattern as the parameter table, with ID 4000.
        JPrintableFrame pf=JXApplication.FIND_PRINTABLE_FRAME(this,4000);
        if(pf!=null){
            pf.selectJXFrame();
        }//if
        else{
            try {
                UncertGroupTableFrame frame=new UncertGroupTableFrame("Uncertainty group data",JXApplication.GET_APP(),this,4000,pugManager);
                JXApplication.ADD_PRINTABLE_FRAME(frame);
            } catch (Exception ex){
                JXApplication.lprintStackTrace(ex);
                JOptionPane.showMessageDialog(null, JXApplication.getMessage(ex),"Error", JOptionPane.ERROR_MESSAGE,null);
            }//catch
        }//else
    }//doUncertGroups

    //****************************************************************
    // public boolean doCommand(int commandID)
    //****************************************************************
    public boolean doCommand(int commandID) {
        // Handles the same three IDs that canCommand reports; any other ID returns false.
        switch(commandID){
            //parameter frame
            case 3001: { doParamTable(); return true; }
	    case 3006: { doParamOptions(); return true; }
	    case 4001: { doUncertGroups(); return true; }
	}//switch
        return false;
    }//doCommand

    public boolean doCommand(Object data,int commandID) { return false; }

    //****************************************************************
    // Supervisor member functions
    //****************************************************************
    public Object getDataFromSupervisor(int commandID){
        // Returns the requested model part by ID, or null for an unknown ID; ID 4 is null unless a
        // simulation is running.
        switch (commandID) {
            case 1 : { return topFolder; }
            case 2 : { return topGraph; }
            case 3 : { return currentGraph; }
            case 4 : { return currentSimGraph; }
            case 5 : { return paramSet; }
            case 10 : { return pugManager; }
            case 20 : { return fMaker; }
            default : { return null; }
        }//switch
    }//getDataFromSupervisor

    //************************************************************************
    // EDITING COMMANDS
    //************************************************************************
    //****************************************************************
    //  edit menu select actions
    //****************************************************************
    //edit - select all nodes
    public void menuEditSelectAllNodesActionPerformed(ActionEvent e) {
        // Clears both selections first so only nodes end up selected.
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
        // Adds to the current selection without clearing it.
        graphCanvas.selectAllNodes();
        graphCanvas.selectAllFolders();
        graphCanvas.selectAllEdges();
        graphCanvas.repaint();
    }//menuEditSelectAll

    //****************************************************************
    //  graphics layout commands
    //****************************************************************
    //  align left
    //****************************************************************
    public void menuLayoutAlignLeftActionPerformed(ActionEvent e) {
        // Needs at least two icons. Each icon moves to the smallest x while keeping its y; e.g. x
        // values 40, 10 and 25 all become 10.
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
        // One undo step restores every icon's previous position.
        markAsDirty();
    }//menuLayoutAlignLeftActionPerformed

    //****************************************************************
    //  align right
    //****************************************************************
    public void menuLayoutAlignRightActionPerformed(ActionEvent e) {
        // Same as align left with the largest x, so x values 40, 10 and 25 all become 40.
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
        // Same pattern on y with the smallest value, so icons line up with the highest one.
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
        // Same pattern on y with the largest value, so icons line up with the lowest one.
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
        // The user's grid setting is read so it can be restored after the forced snap.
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
        // Snaps the selection to the grid with snapping forced on, then the previous setting is
        // put back.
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
        // Needs three icons. Spaces x evenly from the smallest to the largest in selection order,
        // not by current position; e.g. x 0, 100, 30 give delta 50 and become 0, 50, 100. Integer
        // division can leave the last icon short of the maximum: 0 to 100 over four icons gives
        // delta 33 and a last x of 99.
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
        // Same as the horizontal spread, applied to y.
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
        // Needs two icons. Moves each one a fifth of the way toward the mean position; with a mean
        // x of 100, an icon at x 200 goes to (4*200+100)/5 = 180.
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
        // Needs two icons. Moves each one a fifth further from the mean; with a mean x of 100, an
        // icon at x 200 goes to (6*200-100)/5 = 220.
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
        // Asks GraphPosFinder for icons in bad positions and moves them to fresh free slots in the
        // current graph; with none found, nothing changes.
        Object[] iconOwners=GraphPosFinder.getBadPositionedIcons(currentGraph);
        if(iconOwners==null)return;
        int n=iconOwners.length;
        //set positions
        Point[] newPos=getFreeIconPos(currentGraph,n);
        // No edit is posted when free positions cannot be found.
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
    // SCurve
    //****************************************************************
    public void doSCurve(int modifiers){
        // Shift opens one plot per selected statistics node; without it all of them go into one
        // plot.
        boolean shiftKeyPressed=(modifiers&ActionEvent.SHIFT_MASK)!=0;
        if(shiftKeyPressed){
            createIndividualSCurvePlots();
        }//if
        else{
            createCombinedSCurvePlot();
        }//else
    }//doSCurve
  
  // ===== CurvePlot ===========================================
  
  public void createIndividualSCurvePlots() {
    // Only selected icons that implement StatisticsOwner get a plot, each scaled from that node's
    // own minimum to maximum.
    int selCount = graphCanvas.getIconSelectionCount();
    int xLoc = XLOC_PLOT_OFFSET;
    int yLoc = YLOC_PLOT_OFFSET;
    for (int j = 0; j < selCount; j++) {
      IconOwner io = graphCanvas.getSelectedIconOwnerAt(j);
      if (io instanceof StatisticsOwner) {
        StatisticsOwner so = (StatisticsOwner) io;
        JSCurve sCurve = new JSCurve("S-curve");
        sCurve.addStatOwner(so);
        sCurve.setXFormat(so.getFormat());
        sCurve.setXAxisUnitStr(so.getUnitString());
        sCurve.setAdjustedXScale(so.getMinimum(), so.getMaximum());
        
        // Each plot gets its own printable frame registered with the application.
        JStatPlotFrame frame = new JStatPlotFrame(
          "S-curve: " + so.getName(), 
          JXApplication.GET_APP(), this, 
          -2001, 
          sCurve);
        JXApplication.ADD_PRINTABLE_FRAME(frame);

        // Offset each frame from the previous one:
        frame.setLocation(new Point(xLoc, yLoc));
        // Each further frame is moved one offset step down and right from the previous one.
        xLoc += XLOC_PLOT_OFFSET;
        yLoc += YLOC_PLOT_OFFSET;
        
      } // if (io
    } // for (int j
  }

  /**
   * The first statistics node sets the axis format, unit and title name; later ones only widen the
   * x range, so ranges [2, 5] and [0, 3] give [0, 5].
   */
  public void createCombinedSCurvePlot() {
    JSCurve sCurve = new JSCurve("S-curve");

    int selCount = graphCanvas.getIconSelectionCount();
    IconOwner io = null;
    StatisticsOwner so = null;
    // Title placeholder used only when no statistics node was selected.
    String soName = "???";
    int statOwnerCount = 0;
    double minX = 0.0;
    double maxX = 0.0;
    for (int j = 0; j < selCount; j++) {
      io = graphCanvas.getSelectedIconOwnerAt(j);
      if (io instanceof StatisticsOwner) {
        so = (StatisticsOwner) io;
        sCurve.addStatOwner(so);

        if (++statOwnerCount == 1) {
          soName = so.getName(); // only used for frame title
          sCurve.setXFormat(so.getFormat());
          sCurve.setXAxisUnitStr(so.getUnitString());
          minX = so.getMinimum();
          maxX = so.getMaximum();
        }
        else {
          minX = (so.getMinimum() < minX) ? so.getMinimum() : minX;
          maxX = (so.getMaximum() > maxX) ? so.getMaximum() : maxX;
        }
      } // if (io
    } // for (int j

    // check min & max counts
    if (statOwnerCount < sCurve.getMinOwnerCount()) {
      // The plot's own limits on the number of owners are checked before any frame opens.
      JOptionPane.showMessageDialog(JXApplication.GET_APP(),
        "Too few data nodes selected",
        "Error", JOptionPane.ERROR_MESSAGE, null);
      return;
    }

    if (statOwnerCount > sCurve.getMaxOwnerCount()) {
      JOptionPane.showMessageDialog(JXApplication.GET_APP(),
        "Too many data nodes selected",
        "Error", JOptionPane.ERROR_MESSAGE, null);
      return;
    }

    sCurve.setAdjustedXScale(minX, maxX);

    // One node puts its name in the title; several give a plural title with an ellipsis after the
    // first name.
    String frameName = "";
    if (statOwnerCount == 1)
      frameName = "S-curve: " + soName;
    else
      frameName = "S-curves: " + soName + "...";

    JStatPlotFrame frame = new JStatPlotFrame(
        frameName, JXApplication.GET_APP(), this,
        -2001,
        sCurve);

    JXApplication.ADD_PRINTABLE_FRAME(frame);
  }

  // ===== InvSCurve ===========================================

  public void doInvSCurve(int modifiers) {
    // Shift selects individual plots, as for the S-curve.
    boolean shiftKeyPressed = ((modifiers & ActionEvent.SHIFT_MASK) != 0);
    if (shiftKeyPressed)
      createIndividualInvSCurvePlots();
    else
      createCombinedInvSCurvePlot();
  }

  /**
   * Same as the S-curve version, with the inverse plot and frame ID -2002.
   */
  public void createIndividualInvSCurvePlots() {
    int selCount = graphCanvas.getIconSelectionCount();
    int xLoc = XLOC_PLOT_OFFSET;
    int yLoc = YLOC_PLOT_OFFSET;
    for (int j = 0; j < selCount; j++) {
      IconOwner io = graphCanvas.getSelectedIconOwnerAt(j);
      if (io instanceof StatisticsOwner) {
        JInvSCurve invSCurve = new JInvSCurve("Inverse S-curve");
        StatisticsOwner so = (StatisticsOwner) io;
        invSCurve.addStatOwner(so);
        invSCurve.setAdjustedXScale(so.getMinimum(), so.getMaximum());
        invSCurve.setXFormat(so.getFormat());
        invSCurve.setXAxisUnitStr(so.getUnitString());
        
        JStatPlotFrame frame = new JStatPlotFrame(
          "Inverse S-curve: " + so.getName(), 
          JXApplication.GET_APP(), this,
          -2002, 
          invSCurve);
        JXApplication.ADD_PRINTABLE_FRAME(frame);

        // Offset each frame from the previous one:
        frame.setLocation(new Point(xLoc, yLoc));
        xLoc += XLOC_PLOT_OFFSET;
        yLoc += YLOC_PLOT_OFFSET;
        
      } // if (io
    } // for (int j
  }

  /**
   * Combined inverse plot: the first node sets format, unit and name, later ones widen the x
   * range.
   */
  public void createCombinedInvSCurvePlot() {
    JInvSCurve invSCurve = new JInvSCurve("Inverse S-curve");
    int selCount = graphCanvas.getIconSelectionCount();
    IconOwner io = null;
    StatisticsOwner so = null;
    String soName = "???";
    int statOwnerCount = 0;
    double minX = 0.0;
    double maxX = 0.0;
    for (int j = 0; j < selCount; j++) {
      io = graphCanvas.getSelectedIconOwnerAt(j);
      if (io instanceof StatisticsOwner) {
        so = (StatisticsOwner) io;
        invSCurve.addStatOwner(so);

        if (++statOwnerCount == 1) {
          soName = so.getName(); // only used for frame title
          invSCurve.setXFormat(so.getFormat());
          invSCurve.setXAxisUnitStr(so.getUnitString());
          minX = so.getMinimum();
          maxX = so.getMaximum();
        }
        else {
          minX = (so.getMinimum() < minX) ? so.getMinimum() : minX;
          maxX = (so.getMaximum() > maxX) ? so.getMaximum() : maxX;
        }
      } // if (io
    } // for (int j

    // check min & max counts
    if (statOwnerCount < invSCurve.getMinOwnerCount()) {
      JOptionPane.showMessageDialog(JXApplication.GET_APP(),
        "Too few data nodes selected",
        "Error", JOptionPane.ERROR_MESSAGE, null);
      return;
    }

    if (statOwnerCount > invSCurve.getMaxOwnerCount()) {
      JOptionPane.showMessageDialog(JXApplication.GET_APP(),
        "Too many data nodes selected",
        "Error", JOptionPane.ERROR_MESSAGE, null);
      return;
    }
    invSCurve.setAdjustedXScale(minX, maxX);

    String frameName = "";
    if (statOwnerCount == 1)
      frameName = "Inverse S-curve: " + soName;
    else
      frameName = "Inverse S-curves: " + soName + "...";

    JStatPlotFrame frame = new JStatPlotFrame(
      frameName, JXApplication.GET_APP(), this,
      -2002,
      invSCurve);

    JXApplication.ADD_PRINTABLE_FRAME(frame);
  }

  // ==== WSCurve ==============================================

  public void doWSCurve(int modifiers) {
    // Always builds one combined weighted S-curve, whatever modifiers are passed.
    JWSCurve wSCurve = new JWSCurve("Weighted S-curve");
    int selCount = graphCanvas.getIconSelectionCount();
    IconOwner io = null;
    StatisticsOwner so = null;
    String soName = "???";
    int statOwnerCount = 0;
    double minX = 0.0;
    double maxX = 0.0;
    for (int j = 0; j < selCount; j++) {
      io = graphCanvas.getSelectedIconOwnerAt(j);
      if (io instanceof StatisticsOwner) {
        so = (StatisticsOwner) io;
        wSCurve.addStatOwner(so);

        if (++statOwnerCount == 1) {
          soName = so.getName(); // only used for frame title
          wSCurve.setXFormat(so.getFormat());
          wSCurve.setXAxisUnitStr(so.getUnitString());
          minX = so.getMinimum();
          maxX = so.getMaximum();
        }
        else {
          minX = (so.getMinimum() < minX) ? so.getMinimum() : minX;
          maxX = (so.getMaximum() > maxX) ? so.getMaximum() : maxX;
        }
      } // if (io
    } // for (int j

    // check min & max counts
    if (statOwnerCount < wSCurve.getMinOwnerCount()) {
      JOptionPane.showMessageDialog(JXApplication.GET_APP(),
        "Too few data nodes selected",
        "Error", JOptionPane.ERROR_MESSAGE, null);
      return;
    }

    if (statOwnerCount > wSCurve.getMaxOwnerCount()) {
      JOptionPane.showMessageDialog(JXApplication.GET_APP(),

        "Too many data nodes selected",
        "Error", JOptionPane.ERROR_MESSAGE, null);
      return;
    }
    wSCurve.setAdjustedXScale(minX, maxX);

    String frameName = "";
    // The title keeps the singular form even for several nodes, with an ellipsis after the first
    // name.
    if (statOwnerCount == 1)
      frameName = "Weighted S-curve: " + soName;
    else
      frameName = "Weighted S-curve: " + soName + "...";

    JStatPlotFrame frame = new JStatPlotFrame(
      frameName, JXApplication.GET_APP(), this,
      -2003,
      wSCurve);

    JXApplication.ADD_PRINTABLE_FRAME(frame);
  }

  // ===== HazardCurve =========================================

  public void doHazard(int modifiers) {
    // Shift selects individual hazard plots.
    boolean shiftKeyPressed = ((modifiers & ActionEvent.SHIFT_MASK) != 0);
    if (shiftKeyPressed)
      createIndividualHazardCurvePlots();
    else
      createCombinedHazardCurvePlot();
  }

  /**
   * Hazard curves set only format and unit; no x scale is set from the node.
   */
  public void createIndividualHazardCurvePlots() {
    int selCount = graphCanvas.getIconSelectionCount();
    int xLoc = XLOC_PLOT_OFFSET;
    int yLoc = YLOC_PLOT_OFFSET;
    for (int j = 0; j < selCount; j++) {
      IconOwner io = graphCanvas.getSelectedIconOwnerAt(j);
      if (io instanceof StatisticsOwner) {
        JHazardCurve hazardCurve = new JHazardCurve("Hazard Curve");
        StatisticsOwner so = (StatisticsOwner) io;
        hazardCurve.addStatOwner(so);
        hazardCurve.setXFormat(so.getFormat());
        hazardCurve.setXAxisUnitStr(so.getUnitString());

        JStatPlotFrame frame = new JStatPlotFrame(
          "Hazard Curve: " + so.getName(), 
          JXApplication.GET_APP(), this, 
          -2004, 
          hazardCurve);
        
        JXApplication.ADD_PRINTABLE_FRAME(frame);

        // Offset each frame from the previous one:
        frame.setLocation(new Point(xLoc, yLoc));
        xLoc += XLOC_PLOT_OFFSET;
        yLoc += YLOC_PLOT_OFFSET;
        
      } // if (io
    } // for (int j
  }

  /**
   * Combined hazard plot: no x range is collected, only the first node's format, unit and name.
   */
  public void createCombinedHazardCurvePlot() {
    JHazardCurve hazardCurve = new JHazardCurve("Hazard Curve");
    int selCount = graphCanvas.getIconSelectionCount();
    IconOwner io = null;
    StatisticsOwner so = null;
    String soName = "???";
    int statOwnerCount = 0;
    for (int j = 0; j < selCount; j++) {
      io = graphCanvas.getSelectedIconOwnerAt(j);
      if (io instanceof StatisticsOwner) {
        so = (StatisticsOwner) io;
        hazardCurve.addStatOwner(so);

        if (++statOwnerCount == 1) {
          soName = so.getName(); // only used for frame title
          hazardCurve.setXFormat(so.getFormat());
          hazardCurve.setXAxisUnitStr(so.getUnitString());
        }
      } // if (io
    } // for (int j

    // check min & max counts
    if (statOwnerCount < hazardCurve.getMinOwnerCount()) {
      JOptionPane.showMessageDialog(JXApplication.GET_APP(),
        "Too few data nodes selected",
        "Error", JOptionPane.ERROR_MESSAGE, null);
      return;
    }

    if (statOwnerCount > hazardCurve.getMaxOwnerCount()) {
      JOptionPane.showMessageDialog(JXApplication.GET_APP(),
        "Too many data nodes selected",
        "Error", JOptionPane.ERROR_MESSAGE, null);
      return;
    }

    String frameName = "";
    if (statOwnerCount == 1)
      frameName = "Hazard Curve: " + soName;
    else
      frameName = "Hazard Curves: " + soName + "...";

    JStatPlotFrame frame = new JStatPlotFrame(
      frameName, JXApplication.GET_APP(), this,
      -2004,
      hazardCurve);

    JXApplication.ADD_PRINTABLE_FRAME(frame);
  }

  // ===== Histogram ===========================================

  public void doHistogram(int modifiers) {
    // Shift selects individual histograms.
    boolean shiftKeyPressed = ((modifiers & ActionEvent.SHIFT_MASK) != 0);
    if (shiftKeyPressed)
      createIndividualHistogramPlots();
    else
      createCombinedHistogramPlot();
  }

  /**
   * One histogram per statistics node, scaled from its own minimum to maximum.
   */
  public void createIndividualHistogramPlots() {
    int selCount = graphCanvas.getIconSelectionCount();
    int xLoc = XLOC_PLOT_OFFSET;
    int yLoc = YLOC_PLOT_OFFSET;
    for (int j = 0; j < selCount; j++) {
      IconOwner io = graphCanvas.getSelectedIconOwnerAt(j);
      if (io instanceof StatisticsOwner) {
        JHistogram hist = new JHistogram("Histogram");
        StatisticsOwner so = (StatisticsOwner) io;
        hist.addStatOwner(so);
        hist.setXFormat(so.getFormat());
        hist.setXAxisUnitStr(so.getUnitString());
        hist.setAdjustedXScale(so.getMinimum(), so.getMaximum());
        
        JStatPlotFrame frame = new JStatPlotFrame(
          "Histogram: " + so.getName(), 
          JXApplication.GET_APP(), this, 
          -2005, 
          hist);

        JXApplication.ADD_PRINTABLE_FRAME(frame);

        // Offset each frame from the previous one:
        frame.setLocation(new Point(xLoc, yLoc));
        xLoc += XLOC_PLOT_OFFSET;
        yLoc += YLOC_PLOT_OFFSET;
        
      } // if (io
    } // for (int j
  }

  /**
   * Combined histogram over the union of all selected nodes' ranges.
   */
  public void createCombinedHistogramPlot() {
    JHistogram hist = new JHistogram("Histogram");
    int selCount = graphCanvas.getIconSelectionCount();
    IconOwner io = null;
    StatisticsOwner so = null;
    String soName = "???";
    int statOwnerCount = 0;
    double minX = 0.0;
    double maxX = 0.0;
    for (int j = 0; j < selCount; j++) {
      io = graphCanvas.getSelectedIconOwnerAt(j);
      if (io instanceof StatisticsOwner) {
        so = (StatisticsOwner) io;
        hist.addStatOwner(so);

        if (++statOwnerCount == 1) {
          soName = so.getName(); // only used for frame title
          hist.setXFormat(so.getFormat());
          hist.setXAxisUnitStr(so.getUnitString());
          minX = so.getMinimum();
          maxX = so.getMaximum();
        }
        else {
          minX = (so.getMinimum() < minX) ? so.getMinimum() : minX;
          maxX = (so.getMaximum() > maxX) ? so.getMaximum() : maxX;
        }
      } // if (io
    } // for (int j

    // check min & max counts
    if (statOwnerCount < hist.getMinOwnerCount()) {
      JOptionPane.showMessageDialog(JXApplication.GET_APP(),
        "Too few data nodes selected",
        "Error", JOptionPane.ERROR_MESSAGE, null);
      return;
    }

    if (statOwnerCount > hist.getMaxOwnerCount()) {
      JOptionPane.showMessageDialog(JXApplication.GET_APP(),
        "Too many data nodes selected",
        "Error", JOptionPane.ERROR_MESSAGE, null);
      return;
    }
    hist.setAdjustedXScale(minX, maxX);

    String frameName = "";
    if (statOwnerCount == 1)
      frameName = "Histogram: " + soName;
    else
      frameName = "Histograms: " + soName + "...";

    JStatPlotFrame frame = new JStatPlotFrame(
        frameName, JXApplication.GET_APP(), this,
        -2005,
        hist);

    JXApplication.ADD_PRINTABLE_FRAME(frame);
  }

  // ===== Spikeplot ===========================================

  public void doSpikeplot(int modifiers) {
    // Shift selects individual spike plots.
    boolean shiftKeyPressed = ((modifiers & ActionEvent.SHIFT_MASK) != 0);
    if (shiftKeyPressed)
      createIndividualSpikeplots();
    else
      createCombinedSpikeplot();
  }

  /**
   * One spike plot per statistics node, scaled from its own minimum to maximum.
   */
  public void createIndividualSpikeplots() {
    int selCount = graphCanvas.getIconSelectionCount();
    int xLoc = XLOC_PLOT_OFFSET;
    int yLoc = YLOC_PLOT_OFFSET;
    for (int j = 0; j < selCount; j++) {
      IconOwner io = graphCanvas.getSelectedIconOwnerAt(j);
      if (io instanceof StatisticsOwner) {
        StatisticsOwner so = (StatisticsOwner) io;
        JSpikeplot spikePlot = new JSpikeplot("Spikeplot");
        spikePlot.addStatOwner(so);
        spikePlot.setXFormat(so.getFormat());
        spikePlot.setXAxisUnitStr(so.getUnitString());
        spikePlot.setAdjustedXScale(so.getMinimum(), so.getMaximum());
        
        JStatPlotFrame frame = new JStatPlotFrame(
          "Spikeplot: " + so.getName(), 
          JXApplication.GET_APP(), this, 
          -2006, spikePlot);
        JXApplication.ADD_PRINTABLE_FRAME(frame);

        // Offset each frame from the previous one:
        frame.setLocation(new Point(xLoc, yLoc));
        xLoc += XLOC_PLOT_OFFSET;
        yLoc += YLOC_PLOT_OFFSET;
        
      } // if (io
    } // for (int j
  }

  /**
   * Combined spike plot over the union of all selected nodes' ranges.
   */
  public void createCombinedSpikeplot() {
    JSpikeplot spikePlot = new JSpikeplot("Spikeplot");
    int selCount = graphCanvas.getIconSelectionCount();
    IconOwner io = null;
    StatisticsOwner so = null;
    String soName = "???";
    int statOwnerCount = 0;
    double minX = 0.0;
    double maxX = 0.0;
    for (int j = 0; j < selCount; j++) {
      io = graphCanvas.getSelectedIconOwnerAt(j);
      if (io instanceof StatisticsOwner) {
        so = (StatisticsOwner) io;
        spikePlot.addStatOwner(so);

        if (++statOwnerCount == 1) {
          soName = so.getName(); // only used for frame title
          spikePlot.setXFormat(so.getFormat());
          spikePlot.setXAxisUnitStr(so.getUnitString());
          minX = so.getMinimum();
          maxX = so.getMaximum();
        }
        else {
          minX = (so.getMinimum() < minX) ? so.getMinimum() : minX;
          maxX = (so.getMaximum() > maxX) ? so.getMaximum() : maxX;
        }
      } // if (io
    } // for (int j

    // check min & max counts
    if (statOwnerCount < spikePlot.getMinOwnerCount()) {
      JOptionPane.showMessageDialog(JXApplication.GET_APP(),
        "Too few data nodes selected",
        "Error", JOptionPane.ERROR_MESSAGE, null);
      return;
    }

    if (statOwnerCount > spikePlot.getMaxOwnerCount()) {
      JOptionPane.showMessageDialog(JXApplication.GET_APP(),
        "Too many data nodes selected",
        "Error", JOptionPane.ERROR_MESSAGE, null);
      return;
    }
    spikePlot.setAdjustedXScale(minX, maxX);

    String frameName = "";
    if (statOwnerCount == 1)
      frameName = "Spikeplot: " + soName;
    else
      frameName = "Spikeplots: " + soName + "...";

    JStatPlotFrame frame = new JStatPlotFrame(
      frameName, JXApplication.GET_APP(), this,
      -2006,
      spikePlot);

    JXApplication.ADD_PRINTABLE_FRAME(frame);
  }

  // ===== DensityPlot =========================================

  public void doDensity(int modifiers) {
    // Shift selects individual density plots.
    boolean shiftKeyPressed = ((modifiers & ActionEvent.SHIFT_MASK) != 0);
    if (shiftKeyPressed)
      createIndividualDensityPlots();
    else
      createCombinedDensityPlot();
  }

  /**
   * One density plot per statistics node, scaled from its own minimum to maximum.
   */
  public void createIndividualDensityPlots() {
    int selCount = graphCanvas.getIconSelectionCount();
    int xLoc = XLOC_PLOT_OFFSET;
    int yLoc = YLOC_PLOT_OFFSET;
    for (int j = 0; j < selCount; j++) {
      IconOwner io = graphCanvas.getSelectedIconOwnerAt(j);
      if (io instanceof StatisticsOwner) {
        StatisticsOwner so = (StatisticsOwner) io;
        JDensityPlot densityPlot = new JDensityPlot("Density Plot");
        densityPlot.addStatOwner(so);
        densityPlot.setXFormat(so.getFormat());
        densityPlot.setXAxisUnitStr(so.getUnitString());
        densityPlot.setAdjustedXScale(so.getMinimum(), so.getMaximum());
        
        JStatPlotFrame frame = new JStatPlotFrame(
          "Density Plot: " + so.getName(), 
          JXApplication.GET_APP(), this,
          -2007, 
          densityPlot);
        JXApplication.ADD_PRINTABLE_FRAME(frame);

        // Offset each frame from the previous one:
        frame.setLocation(new Point(xLoc, yLoc));
        xLoc += XLOC_PLOT_OFFSET;
        yLoc += YLOC_PLOT_OFFSET;
        
      } // if (io
    } // for (int j
  }
	
	/**
	 * Combined density plot: first node sets format, unit and name, later ones widen the x range.
	 */
	public void	createCombinedDensityPlot(){
		
		JDensityPlot	densityPlot	= new JDensityPlot("Density Plot");
		
		int		selCount = graphCanvas.getIconSelectionCount();
		IconOwner	io    = null;
		StatisticsOwner	so    = null;
		String		soName = "???";
		int		statOwnerCount = 0;
		double	minX	= 0.0;
		double	maxX	= 0.0;
		for (int j=0;j<selCount;j++){
			io = graphCanvas.getSelectedIconOwnerAt(j);
			if (io instanceof StatisticsOwner){
				so = (StatisticsOwner)io;
				densityPlot.addStatOwner(so);
				statOwnerCount++;
				if (statOwnerCount==1){
					soName = so.getName();
					densityPlot.setXFormat(so.getFormat());
					densityPlot.setXAxisUnitStr(so.getUnitString());
					minX = so.getMinimum();
					maxX = so.getMaximum();
				}
				else{
					minX = (so.getMinimum()<minX) ? so.getMinimum():minX;
					maxX = (so.getMaximum()>maxX) ? so.getMaximum():maxX;
				}
			}
		}
		if (statOwnerCount<densityPlot.getMinOwnerCount()){
			JOptionPane.showMessageDialog(	JXApplication.GET_APP(),
											"Too few data nodes selected",
											"Error",
											JOptionPane.ERROR_MESSAGE,
											null);
			return;
		}
		if (statOwnerCount>densityPlot.getMaxOwnerCount()){
			JOptionPane.showMessageDialog(	JXApplication.GET_APP(),
											"Too many data nodes selected",
											"Error",
											JOptionPane.ERROR_MESSAGE,
											null);
			return;
		}

		densityPlot.setAdjustedXScale(minX,maxX);
		String	frameName;
		if (statOwnerCount==1)frameName = "Density Plot: "+soName;
		else				  frameName = "Density Plots: "+soName+"...";

		JStatPlotFrame	frame = new JStatPlotFrame(	frameName,
						JXApplication.GET_APP(),
						this,
						-2007,
						densityPlot);
		JXApplication.ADD_PRINTABLE_FRAME(frame);
	}
	
	
	public void doTimeseries(int	modifiers){
		
		// Tests InputEvent.SHIFT_MASK, which has the same value as the ActionEvent.SHIFT_MASK used
		// by the other plot commands.
		boolean	shiftKeyPressed = (modifiers&InputEvent.SHIFT_MASK)!=0;
		if (shiftKeyPressed)createIndividualTimeseriesPlots();
		else				createCombinedTimeseriesPlot();
	}

	/**
	 * Timeseries frames need no axis setup; loc is one Point advanced after each frame, and each
	 * frame gets its own copy of it.
	 */
	public void	createIndividualTimeseriesPlots(){
		
		int		selCount = graphCanvas.getIconSelectionCount();
		IconOwner	io    = null;
		StatisticsOwner	so    = null;
		Point		loc   = new Point(XLOC_PLOT_OFFSET,YLOC_PLOT_OFFSET);
		
		for (int j=0;j<selCount;j++){
			io = graphCanvas.getSelectedIconOwnerAt(j);
			if (io instanceof StatisticsOwner){
				so = (StatisticsOwner)io;
				JTimeseries timeseries = new JTimeseries("Timeseries Plot");
				timeseries.addStatOwner(so);

				JStatPlotFrame frame = new JStatPlotFrame("Timeseries Plot: "+so.getName(),
								JXApplication.GET_APP(),
								this,
								-2008,
								timeseries);
				JXApplication.ADD_PRINTABLE_FRAME(frame);
				frame.setLocation(new Point(loc));
				loc.x += XLOC_PLOT_OFFSET;
				loc.y += YLOC_PLOT_OFFSET;
			}
		}	
	}

	
	public void	createCombinedTimeseriesPlot(){
		
		// Combined timeseries plot; only the first node's name is used, for the title.
		JTimeseries	timeseries	= new JTimeseries("Timeseries plot");
		
		int		selCount = graphCanvas.getIconSelectionCount();
		IconOwner	io    = null;
		StatisticsOwner	so    = null;
		String		soName = "???";
		int		statOwnerCount = 0;
		for (int j=0;j<selCount;j++){
			io = graphCanvas.getSelectedIconOwnerAt(j);
			if (io instanceof StatisticsOwner){
				so = (StatisticsOwner)io;
				timeseries.addStatOwner(so);
				statOwnerCount++;
				if (statOwnerCount==1){
					soName = so.getName();
				}
			}
		}
		if (statOwnerCount<timeseries.getMinOwnerCount()){
			JOptionPane.showMessageDialog(	JXApplication.GET_APP(),
											"Too few data nodes selected",
											"Error",
											JOptionPane.ERROR_MESSAGE,
											null);
			return;
		}
		if (statOwnerCount>timeseries.getMaxOwnerCount()){
			JOptionPane.showMessageDialog(	JXApplication.GET_APP(),
											"Too many data nodes selected",
											"Error",
											JOptionPane.ERROR_MESSAGE,
											null);
			return;
		}
		String	frameName;
		if (statOwnerCount==1)frameName = "Timeseries Plot: "+soName;
		else				  frameName = "Timeseries Plots: "+soName+"...";

		JStatPlotFrame	frame = new JStatPlotFrame(	frameName,
						JXApplication.GET_APP(),
						this,
						-2008,
						timeseries);
		JXApplication.ADD_PRINTABLE_FRAME(frame);
	}
	

	public void	doConvergenceMean(int	modifiers){
		// Always opens individual plots, one per selected statistics node.
		createIndividualConvergenceMeanPlots();
	}

	/**
	 * Convergence plots put the node's values on y, scaled from its minimum to maximum, and the
	 * percentage of simulations on x.
	 */
	public void	createIndividualConvergenceMeanPlots(){
		
		int			selCount = graphCanvas.getIconSelectionCount();
		IconOwner	io    = null;
		StatisticsOwner		so    = null;
		Point		loc   = new Point(XLOC_PLOT_OFFSET,YLOC_PLOT_OFFSET);

		for (int j=0;j<selCount;j++){
			io = graphCanvas.getSelectedIconOwnerAt(j);
			if (io instanceof StatisticsOwner){
				JConvergenceMean	convPlot	= new JConvergenceMean("Convergence of Mean");
				so = (StatisticsOwner)io;
				convPlot.addStatOwner(so);
				convPlot.setYFormat(so.getFormat());
				convPlot.setYAxisUnitStr(so.getUnitString());
				convPlot.setAdjustedYScale(so.getMinimum(),so.getMaximum());
				convPlot.setXAxisUnitStr("Percentage of simulations");

				JStatPlotFrame frame = new JStatPlotFrame(	"Conv. of Mean: "+so.getName(),
							JXApplication.GET_APP(),
							this,
							-2011,
							convPlot);
				JXApplication.ADD_PRINTABLE_FRAME(frame);
				frame.setLocation(new Point(loc));
				loc.x += XLOC_PLOT_OFFSET;
				loc.y += YLOC_PLOT_OFFSET;
			}
		}	
	}

	
	/**
	 * Combined convergence plot: the first node sets the y format, unit and range.
	 */
	public void	createCombinedConvergenceMeanPlot(){
		
		JConvergenceMean	convPlot	= new JConvergenceMean("Convergence of Mean");
		
		int			selCount = graphCanvas.getIconSelectionCount();
		IconOwner	io    = null;
		StatisticsOwner		so    = null;
		String		soName = "???";
		int			statOwnerCount = 0;
		for (int j=0;j<selCount;j++){
			io = graphCanvas.getSelectedIconOwnerAt(j);
			if (io instanceof StatisticsOwner){
				so = (StatisticsOwner)io;
				convPlot.addStatOwner(so);
				statOwnerCount++;
				if (statOwnerCount==1){
					soName = so.getName();
					convPlot.setYFormat(so.getFormat());
					convPlot.setYAxisUnitStr(so.getUnitString());
					convPlot.setAdjustedYScale(so.getMinimum(),so.getMaximum());
				}
			}
		}
		convPlot.setXAxisUnitStr("Percentage of simulations");
		if (statOwnerCount<convPlot.getMinOwnerCount()){
			JOptionPane.showMessageDialog(	JXApplication.GET_APP(),
											"Too few data nodes selected",
											"Error",
											JOptionPane.ERROR_MESSAGE,
											null);
			return;
		}
		if (statOwnerCount>convPlot.getMaxOwnerCount()){
			JOptionPane.showMessageDialog(	JXApplication.GET_APP(),
											"Too many data nodes selected",
											"Error",
											JOptionPane.ERROR_MESSAGE,
											null);
			return;
		}
		String	frameName;
		if (statOwnerCount==1)frameName = "Conv. of Mean: "+soName;
		else				  frameName = "Conv. of Mean: "+soName+"...";

		JStatPlotFrame	frame = new JStatPlotFrame(	frameName,
						JXApplication.GET_APP(),
						this,
						-2011,
						convPlot);
		JXApplication.ADD_PRINTABLE_FRAME(frame);
	}

	/**
	 * Always opens individual plots.
	 */
	public void	doConvergenceStdev(int	modifiers){
		createIndividualConvergenceStdevPlots();
	}

	public void	createIndividualConvergenceStdevPlots(){
		
		int			selCount = graphCanvas.getIconSelectionCount();
		IconOwner	io    = null;
		StatisticsOwner		so    = null;
		Point		loc   = new Point(XLOC_PLOT_OFFSET,YLOC_PLOT_OFFSET);

		for (int j=0;j<selCount;j++){
			io = graphCanvas.getSelectedIconOwnerAt(j);
			if (io instanceof StatisticsOwner){
				JConvergenceStdev	convPlot	= new JConvergenceStdev("Convergence of Standard Deviation");
				so = (StatisticsOwner)io;
				convPlot.addStatOwner(so);
				convPlot.setYFormat(so.getFormat());
				convPlot.setYAxisUnitStr(so.getUnitString());
				// The y range runs from 0 to half the node's full range; e.g. a minimum of 10 and
				// a maximum of 50 give 0 to 20.
				convPlot.setAdjustedYScale(0.0,(so.getMaximum()-so.getMinimum())/2.0);
				convPlot.setXAxisUnitStr("Percentage of simulations");

				JStatPlotFrame frame = new JStatPlotFrame(	"Conv. of St.dev.: "+so.getName(),
							JXApplication.GET_APP(),
							this,
							-2012,
							convPlot);
				JXApplication.ADD_PRINTABLE_FRAME(frame);
				frame.setLocation(new Point(loc));
				loc.x += XLOC_PLOT_OFFSET;
				loc.y += YLOC_PLOT_OFFSET;
			}
		}	
	}

	
	/**
	 * Combined standard-deviation plot with the first node's half range as the y scale.
	 */
	public void	createCombinedConvergenceStdevPlot(){
		
		JConvergenceStdev	convPlot	= new JConvergenceStdev("Convergence of Standard Deviation");
		
		int			selCount = graphCanvas.getIconSelectionCount();
		IconOwner	io    = null;
		StatisticsOwner		so    = null;
		String		soName = "???";
		int			statOwnerCount = 0;
		for (int j=0;j<selCount;j++){
			io = graphCanvas.getSelectedIconOwnerAt(j);
			if (io instanceof StatisticsOwner){
				so = (StatisticsOwner)io;
				convPlot.addStatOwner(so);
				statOwnerCount++;
				if (statOwnerCount==1){
					soName = so.getName();
					convPlot.setYFormat(so.getFormat());
					convPlot.setYAxisUnitStr(so.getUnitString());
					convPlot.setAdjustedYScale(0.0,(so.getMaximum()-so.getMinimum())/2.0);
				}
			}
		}
		convPlot.setXAxisUnitStr("Percentage of simulations");
		if (statOwnerCount<convPlot.getMinOwnerCount()){
			JOptionPane.showMessageDialog(	JXApplication.GET_APP(),
											"Too few data nodes selected",
											"Error",
											JOptionPane.ERROR_MESSAGE,
											null);
			return;
		}
		if (statOwnerCount>convPlot.getMaxOwnerCount()){
			JOptionPane.showMessageDialog(	JXApplication.GET_APP(),
											"Too many data nodes selected",
											"Error",
											JOptionPane.ERROR_MESSAGE,
											null);
			return;
		}
		String	frameName;
		if (statOwnerCount==1)frameName = "Conv. of St.dev.: "+soName;
		else				  frameName = "Conv. of St.dev.: "+soName+"...";

		JStatPlotFrame	frame = new JStatPlotFrame(	frameName,
						JXApplication.GET_APP(),
						this,
						-2012,
						convPlot);
		JXApplication.ADD_PRINTABLE_FRAME(frame);
	}
	
	/**
	 * Always opens individual plots.
	 */
	public void	doConvergenceFract(int	modifiers){
		createIndividualConvergenceFractPlots();
	}

	/**
	 * Percentile convergence uses the node's own range on y.
	 */
	public void	createIndividualConvergenceFractPlots(){
		
		int	selCount = graphCanvas.getIconSelectionCount();
		IconOwner		io    = null;
		StatisticsOwner	so    = null;
		Point			loc   = new Point(XLOC_PLOT_OFFSET,YLOC_PLOT_OFFSET);

		for (int j=0;j<selCount;j++){
			io = graphCanvas.getSelectedIconOwnerAt(j);
			if (io instanceof StatisticsOwner){
				JConvergenceFract	convPlot	= new JConvergenceFract("Convergence of Percentiles");
				so = (StatisticsOwner)io;
				convPlot.addStatOwner(so);
				convPlot.setYFormat(so.getFormat());
				convPlot.setYAxisUnitStr(so.getUnitString());
				convPlot.setAdjustedYScale(so.getMinimum(),so.getMaximum());
				convPlot.setXAxisUnitStr("Percentage of simulations");

				JStatPlotFrame frame = new JStatPlotFrame(	"Conv. of Percentiles: "+so.getName(),
							JXApplication.GET_APP(),
							this,
							-2013,
							convPlot);
				JXApplication.ADD_PRINTABLE_FRAME(frame);
				frame.setLocation(new Point(loc));
				loc.x += XLOC_PLOT_OFFSET;
				loc.y += YLOC_PLOT_OFFSET;
			}
		}	
	}

	
	public void	createCombinedConvergenceFractPlot(){
		
		JConvergenceFract	convPlot	= new JConvergenceFract("Convergence of Percentiles");
		
		int			selCount = graphCanvas.getIconSelectionCount();
		IconOwner	io    = null;
		StatisticsOwner		so    = null;
		String		soName = "???";
		int			statOwnerCount = 0;
		for (int j=0;j<selCount;j++){
			io = graphCanvas.getSelectedIconOwnerAt(j);
			if (io instanceof StatisticsOwner){
				so = (StatisticsOwner)io;
				convPlot.addStatOwner(so);
				statOwnerCount++;
				if (statOwnerCount==1){
					soName = so.getName();
					convPlot.setYFormat(so.getFormat());
					convPlot.setYAxisUnitStr(so.getUnitString());
					convPlot.setAdjustedYScale(so.getMinimum(),so.getMaximum());
				}
			}
		}
		convPlot.setXAxisUnitStr("Percentage of simulations");
		if (statOwnerCount<convPlot.getMinOwnerCount()){
			JOptionPane.showMessageDialog(	JXApplication.GET_APP(),
											"Too few data nodes selected",
											"Error",
											JOptionPane.ERROR_MESSAGE,
											null);
			return;
		}
		if (statOwnerCount>convPlot.getMaxOwnerCount()){
			JOptionPane.showMessageDialog(	JXApplication.GET_APP(),
											"Too many data nodes selected",
											"Error",
											JOptionPane.ERROR_MESSAGE,
											null);
			return;
		}
		String	frameName;
		if (statOwnerCount==1)frameName = "Conv. of Percentiles: "+soName;
		else				  frameName = "Conv. of Percentiles: "+soName+"...";

		JStatPlotFrame	frame = new JStatPlotFrame(	frameName,
						JXApplication.GET_APP(),
						this,
						-2013,
						convPlot);
		JXApplication.ADD_PRINTABLE_FRAME(frame);
	}
	
	/**
	 * Always opens individual plots.
	 */
	public void	doConvergenceInvFract(int	modifiers){
		createIndividualConvergenceInvFractPlots();
	}

	public void	createIndividualConvergenceInvFractPlots(){
		
		int			selCount = graphCanvas.getIconSelectionCount();
		IconOwner	io    = null;
		StatisticsOwner		so    = null;
		Point		loc   = new Point(XLOC_PLOT_OFFSET,YLOC_PLOT_OFFSET);

		for (int j=0;j<selCount;j++){
			io = graphCanvas.getSelectedIconOwnerAt(j);
			if (io instanceof StatisticsOwner){
				JConvergenceInvFract	convPlot	= new JConvergenceInvFract("Convergence of Inverse Percentiles");
				so = (StatisticsOwner)io;
				convPlot.addStatOwner(so);
				// Inverse percentile plots show probabilities on y, so the node's format and range
				// are not used.
				convPlot.setYAxisUnitStr("Probabilities");
				convPlot.setXAxisUnitStr("Percentage of simulations");

				JStatPlotFrame frame = new JStatPlotFrame(	"Conv. of Inv. Percentiles: "+so.getName(),
							JXApplication.GET_APP(),
							this,
							-2014,
							convPlot);
				JXApplication.ADD_PRINTABLE_FRAME(frame);
				frame.setLocation(new Point(loc));
				loc.x += XLOC_PLOT_OFFSET;
				loc.y += YLOC_PLOT_OFFSET;
			}
		}	
	}

	
	/**
	 * Combined inverse percentile plot with probabilities on y.
	 */
	public void	createCombinedConvergenceInvFractPlot(){
		
		JConvergenceInvFract	convPlot	= new JConvergenceInvFract("Convergence of Inverse Percentiles");
		
		int			selCount = graphCanvas.getIconSelectionCount();
		IconOwner	io    = null;
		StatisticsOwner		so    = null;
		String		soName = "???";
		int			statOwnerCount = 0;
		for (int j=0;j<selCount;j++){
			io = graphCanvas.getSelectedIconOwnerAt(j);
			if (io instanceof StatisticsOwner){
				so = (StatisticsOwner)io;
				convPlot.addStatOwner(so);
				statOwnerCount++;
				if (statOwnerCount==1){
					soName = so.getName();
				}
			}
		}
		convPlot.setYAxisUnitStr("Probabilities");
		convPlot.setXAxisUnitStr("Percentage of simulations");
		if (statOwnerCount<convPlot.getMinOwnerCount()){
			JOptionPane.showMessageDialog(	JXApplication.GET_APP(),
											"Too few data nodes selected",
											"Error",
											JOptionPane.ERROR_MESSAGE,
											null);
			return;
		}
		if (statOwnerCount>convPlot.getMaxOwnerCount()){
			JOptionPane.showMessageDialog(	JXApplication.GET_APP(),
											"Too many data nodes selected",
											"Error",
											JOptionPane.ERROR_MESSAGE,
											null);
			return;
		}
		String	frameName;
		if (statOwnerCount==1)frameName = "Conv. of Inv. Percentiles: "+soName;
		else				  frameName = "Conv. of Inv. Percentiles: "+soName+"...";

		JStatPlotFrame	frame = new JStatPlotFrame(	frameName,
						JXApplication.GET_APP(),
						this,
						-2014,
						convPlot);
		JXApplication.ADD_PRINTABLE_FRAME(frame);
	}
	

	/**
	 * Always opens individual plots.
	 */
	public void	doConvergenceMinMax(int	modifiers){
		createIndividualConvergenceMinMaxPlots();
	}

	/**
	 * Min/max convergence uses the node's own range on y.
	 */
	public void	createIndividualConvergenceMinMaxPlots(){
		
		int			selCount = graphCanvas.getIconSelectionCount();
		IconOwner	io    = null;
		StatisticsOwner		so    = null;
		Point		loc   = new Point(XLOC_PLOT_OFFSET,YLOC_PLOT_OFFSET);

		for (int j=0;j<selCount;j++){
			io = graphCanvas.getSelectedIconOwnerAt(j);
			if (io instanceof StatisticsOwner){
				JConvergenceMinMax	convPlot	= new JConvergenceMinMax("Convergence of Min/Max");
				so = (StatisticsOwner)io;
				convPlot.addStatOwner(so);
				convPlot.setYFormat(so.getFormat());
				convPlot.setYAxisUnitStr(so.getUnitString());
				convPlot.setAdjustedYScale(so.getMinimum(),so.getMaximum());
				convPlot.setXAxisUnitStr("Percentage of simulations");

				JStatPlotFrame frame = new JStatPlotFrame(	"Conv. of Min/Max: "+so.getName(),
							JXApplication.GET_APP(),
							this,
							-2015,
							convPlot);
				JXApplication.ADD_PRINTABLE_FRAME(frame);
				frame.setLocation(new Point(loc));
				loc.x += XLOC_PLOT_OFFSET;
				loc.y += YLOC_PLOT_OFFSET;
			}
		}	
	}

	
	/**
	 * Combined min/max plot: the first node sets the y format, unit and range.
	 */
	public void	createCombinedConvergenceMinMaxPlot(){
		
		JConvergenceMinMax	convPlot	= new JConvergenceMinMax("Convergence of Min/Max");
		
		int			selCount = graphCanvas.getIconSelectionCount();
		IconOwner	io    = null;
		StatisticsOwner		so    = null;
		String		soName = "???";
		int			statOwnerCount = 0;
		for (int j=0;j<selCount;j++){
			io = graphCanvas.getSelectedIconOwnerAt(j);
			if (io instanceof StatisticsOwner){
				so = (StatisticsOwner)io;
				convPlot.addStatOwner(so);
				statOwnerCount++;
				if (statOwnerCount==1){
					soName = so.getName();
					convPlot.setYFormat(so.getFormat());
					convPlot.setYAxisUnitStr(so.getUnitString());
					convPlot.setAdjustedYScale(so.getMinimum(),so.getMaximum());
				}
			}
		}
		convPlot.setXAxisUnitStr("Percentage of simulations");
		if (statOwnerCount<convPlot.getMinOwnerCount()){
			JOptionPane.showMessageDialog(	JXApplication.GET_APP(),
											"Too few data nodes selected",
											"Error",
											JOptionPane.ERROR_MESSAGE,
											null);
			return;
		}
		if (statOwnerCount>convPlot.getMaxOwnerCount()){
			JOptionPane.showMessageDialog(	JXApplication.GET_APP(),
											"Too many data nodes selected",
											"Error",
											JOptionPane.ERROR_MESSAGE,
											null);
			return;
		}
		String	frameName;
		if (statOwnerCount==1)frameName = "Conv. of Min/Max: "+soName;
		else				  frameName = "Conv. of Min/Max: "+soName+"...";

		JStatPlotFrame	frame = new JStatPlotFrame(	frameName,
						JXApplication.GET_APP(),
						this,
						-2015,
						convPlot);
		JXApplication.ADD_PRINTABLE_FRAME(frame);
	}

    public void doScatterPlot(int modifiers) {
        // The first statistics node becomes the x axis and the second the y axis; further nodes
        // are counted but not added, so the count checks below see them.
        JScatterPlot scatterPlot =
                new JScatterPlot("Scatter plot");
        // For each selected parameter node in the current graph:
        int selCount = graphCanvas.getIconSelectionCount();
        int statOwnerCount = 0;
        for (int j = 0; j < selCount; j++) {
            IconOwner io = graphCanvas.getSelectedIconOwnerAt(j);
            if (io instanceof StatisticsOwner) {
                StatisticsOwner so = (StatisticsOwner) io;
                ++statOwnerCount;
                if (statOwnerCount == 1) {
                    scatterPlot.addStatOwner(so);
                    scatterPlot.setXFormat(so.getFormat());
                    scatterPlot.setXAxisUnitStr(so.getUnitString());
                    scatterPlot.setAdjustedXScale(
                            so.getMinimum(), so.getMaximum());
                } else if (statOwnerCount == 2) {
                    scatterPlot.addStatOwner(so);
                    scatterPlot.setYFormat(so.getFormat());
                    scatterPlot.setYAxisUnitStr(so.getUnitString());
                    scatterPlot.setAdjustedYScale(
                            so.getMinimum(), so.getMaximum());
                }
            }
        }
        // Message dialogs here have no parent window, unlike the curve commands above.
        if (statOwnerCount < scatterPlot.getMinOwnerCount()) {
            JOptionPane.showMessageDialog(
                    null, "Too few data nodes selected", "Error", JOptionPane.ERROR_MESSAGE, null);
            return;
        }
        if (statOwnerCount > scatterPlot.getMaxOwnerCount()) {
            JOptionPane.showMessageDialog(
                    null, "Too many data nodes selected", "Error", JOptionPane.ERROR_MESSAGE, null);
            return;
        }
        JStatPlotFrame frame =
                new JStatPlotFrame("Scatter Plot", JXApplication.GET_APP(), this,
                        -2021, scatterPlot);
        JXApplication.ADD_PRINTABLE_FRAME(frame);
    }

    public void doRegression(int modifiers) {
        // Same x and y assignment as the scatter plot, for a regression plot.
        JRegressionPlot regrPlot = new JRegressionPlot("Regression plot");
        // For each selected parameter node in the current graph:
        int selCount = graphCanvas.getIconSelectionCount();
        int statOwnerCount = 0;
        for (int j = 0; j < selCount; j++) {
            IconOwner io = graphCanvas.getSelectedIconOwnerAt(j);
            if (io instanceof StatisticsOwner) {
                StatisticsOwner so = (StatisticsOwner) io;
                ++statOwnerCount;
                if (statOwnerCount == 1) {
                    regrPlot.addStatOwner(so);
                    regrPlot.setXFormat(so.getFormat());
                    regrPlot.setXAxisUnitStr(so.getUnitString());
                    regrPlot.setAdjustedXScale(
                            so.getMinimum(), so.getMaximum());
                } else if (statOwnerCount == 2) {
                    regrPlot.addStatOwner(so);
                    regrPlot.setYFormat(so.getFormat());
                    regrPlot.setYAxisUnitStr(so.getUnitString());
                    regrPlot.setAdjustedYScale(
                            so.getMinimum(), so.getMaximum());
                }
            }
        }
        if (statOwnerCount < regrPlot.getMinOwnerCount()) {
            JOptionPane.showMessageDialog(
                    null, "Too few data nodes selected", "Error", JOptionPane.ERROR_MESSAGE, null);
            return;
        }
        if (statOwnerCount > regrPlot.getMaxOwnerCount()) {
            JOptionPane.showMessageDialog(
                    null, "Too many data nodes selected", "Error", JOptionPane.ERROR_MESSAGE, null);
            return;
        }
        JStatPlotFrame frame =
                new JStatPlotFrame("Regression Plot", JXApplication.GET_APP(), this,
                        -2024, regrPlot);
        JXApplication.ADD_PRINTABLE_FRAME(frame);
    }

    public void doColorScatter(int modifiers) {
        // The first two nodes set the x and y axes as in the scatter plot; a third is added with
        // no axis settings.
        JColorScatter colorScatter = new JColorScatter("Color scatter plot");
        int selCount = graphCanvas.getIconSelectionCount();
        int statOwnerCount = 0;
        for (int j = 0; j < selCount; j++) {
            IconOwner io = graphCanvas.getSelectedIconOwnerAt(j);
            if (io instanceof StatisticsOwner) {
                StatisticsOwner so = (StatisticsOwner) io;
                ++statOwnerCount;
                if (statOwnerCount == 1) {
                    colorScatter.addStatOwner(so);
                    colorScatter.setXFormat(so.getFormat());
                    colorScatter.setXAxisUnitStr(so.getUnitString());
                    colorScatter.setAdjustedXScale(
                            so.getMinimum(), so.getMaximum());
                } else if (statOwnerCount == 2) {
                    colorScatter.addStatOwner(so);
                    colorScatter.setYFormat(so.getFormat());
                    colorScatter.setYAxisUnitStr(so.getUnitString());
                    colorScatter.setAdjustedYScale(
                            so.getMinimum(), so.getMaximum());
                } else if (statOwnerCount == 3) {
                    colorScatter.addStatOwner(so);
                }
            }
        }
        if (statOwnerCount < colorScatter.getMinOwnerCount()) {
            JOptionPane.showMessageDialog(
                    null, "Too few data nodes selected", "Error", JOptionPane.ERROR_MESSAGE, null);
            return;
        }
        if (statOwnerCount > colorScatter.getMaxOwnerCount()) {
            JOptionPane.showMessageDialog(
                    null, "Too many data nodes selected", "Error", JOptionPane.ERROR_MESSAGE, null);
            return;
        }
        JStatPlotFrame frame =
                new JStatPlotFrame("Color scatter plot",
                        JXApplication.GET_APP(), this,
                        -2025, colorScatter);
        JXApplication.ADD_PRINTABLE_FRAME(frame);
    }

    public void doLineChart(int modifiers) {
        // Every statistics node is added; the first one sets the y-axis unit.
        JLinechart lineChart = new JLinechart("Line chart");
        // For each selected parameter node in the current graph:
        int selCount = graphCanvas.getIconSelectionCount();
        int statOwnerCount = 0;
        for (int j = 0; j < selCount; j++) {
            IconOwner io = graphCanvas.getSelectedIconOwnerAt(j);
            if (io instanceof StatisticsOwner) {
                StatisticsOwner so = (StatisticsOwner) io;
                lineChart.addStatOwner(so);
                if (++statOwnerCount == 1)
                    lineChart.setYAxisUnitStr(so.getUnitString());
            }
        }
        if (statOwnerCount < lineChart.getMinOwnerCount()) {
            JOptionPane.showMessageDialog(
                    null, "Too few data nodes selected", "Error", JOptionPane.ERROR_MESSAGE, null);
            return;
        }
        if (statOwnerCount > lineChart.getMaxOwnerCount()) {
            JOptionPane.showMessageDialog(
                    null, "Too many data nodes selected", "Error", JOptionPane.ERROR_MESSAGE, null);
            return;
        }
        JStatPlotFrame frame =
                new JStatPlotFrame("Line chart",
                        JXApplication.GET_APP(), this,
                        -2031, lineChart);
        JXApplication.ADD_PRINTABLE_FRAME(frame);
    }

    public void doHBarChart(int modifiers) {
        // Every statistics node is added; the first one sets the x-axis unit.
        JHBarchart barChart = new JHBarchart("Bar chart");
        // For each selected parameter node in the current graph:
        int selCount = graphCanvas.getIconSelectionCount();
        int statOwnerCount = 0;
        for (int j = 0; j < selCount; j++) {
            IconOwner io = graphCanvas.getSelectedIconOwnerAt(j);
            if (io instanceof StatisticsOwner) {
                StatisticsOwner so = (StatisticsOwner) io;
                barChart.addStatOwner(so);
                if (++statOwnerCount == 1)
                    barChart.setXAxisUnitStr(so.getUnitString());
            }
        }
        if (statOwnerCount < barChart.getMinOwnerCount()) {
            JOptionPane.showMessageDialog(
                    null, "Too few data nodes selected", "Error", JOptionPane.ERROR_MESSAGE, null);
            return;
        }
        if (statOwnerCount > barChart.getMaxOwnerCount()) {
            JOptionPane.showMessageDialog(
                    null, "Too many data nodes selected", "Error", JOptionPane.ERROR_MESSAGE, null);
            return;
        }
        JStatPlotFrame frame =
                new JStatPlotFrame("Bar chart",
                        JXApplication.GET_APP(), this,
                        -2032, barChart);
        JXApplication.ADD_PRINTABLE_FRAME(frame);
    }

    public void doVBarChart(int modifiers) {
        // Every statistics node is added; the first one sets the y-axis unit.
        JVBarchart barChart = new JVBarchart("Bar chart");
        // For each selected parameter node in the current graph:
        int selCount = graphCanvas.getIconSelectionCount();
        int statOwnerCount = 0;
        for (int j = 0; j < selCount; j++) {
            IconOwner io = graphCanvas.getSelectedIconOwnerAt(j);
            if (io instanceof StatisticsOwner) {
                StatisticsOwner so = (StatisticsOwner) io;
                barChart.addStatOwner(so);
                if (++statOwnerCount == 1)
                    barChart.setYAxisUnitStr(so.getUnitString());
            }
        }
        if (statOwnerCount < barChart.getMinOwnerCount()) {
            JOptionPane.showMessageDialog(
                    null, "Too few data nodes selected", "Error", JOptionPane.ERROR_MESSAGE, null);
            return;
        }
        if (statOwnerCount > barChart.getMaxOwnerCount()) {
            JOptionPane.showMessageDialog(
                    null, "Too many data nodes selected", "Error", JOptionPane.ERROR_MESSAGE, null);
            return;
        }
        JStatPlotFrame frame =
                new JStatPlotFrame("Bar chart",
                        JXApplication.GET_APP(), this,
                        -2033, barChart);
        JXApplication.ADD_PRINTABLE_FRAME(frame);
    }

    public void doPieChart(int modifiers) {
        JOptionPane.showMessageDialog(
                null, "Not yet implemented", "Error", JOptionPane.ERROR_MESSAGE, null);
    }

    /**
     * The table frame is built first and opened only if at least one statistics node was added to
     * it.
     */
    public void doSummaryTable() {
        JSummaryTableFrame frame =
                new JSummaryTableFrame("Summary statistics",
                        JXApplication.GET_APP(), this,
                        -1001);
        int selCount = graphCanvas.getIconSelectionCount();
        int statOwnerCount = 0;
        for (int j = 0; j < selCount; j++) {
            IconOwner io = graphCanvas.getSelectedIconOwnerAt(j);
            if (io instanceof StatisticsOwner) {
                StatisticsOwner so = (StatisticsOwner) io;
                frame.addStatOwner(so);
                statOwnerCount++;
            }
        }
        if (statOwnerCount > 0) JXApplication.ADD_PRINTABLE_FRAME(frame);
    }

    public void doRawDataTable() {
        JRawDataTableFrame frame =
                new JRawDataTableFrame("Raw data", JXApplication.GET_APP(),
                        this, -1002);
        int selCount = graphCanvas.getIconSelectionCount();
        int statOwnerCount = 0;
        for (int j = 0; j < selCount; j++) {
            IconOwner io = graphCanvas.getSelectedIconOwnerAt(j);
            if (io instanceof StatisticsOwner) {
                StatisticsOwner so = (StatisticsOwner) io;
                frame.addStatOwner(so);
                statOwnerCount++;
            }
        }
        if (statOwnerCount > 0) JXApplication.ADD_PRINTABLE_FRAME(frame);
    }

    public void doIndexTable() {
        JIndexTableFrame frame =
                new JIndexTableFrame("Index Table", JXApplication.GET_APP(),
                        this, -1003);
        // Index numbering starts at 1.
        frame.setIndexBase(1);
        int selCount = graphCanvas.getIconSelectionCount();
        int statOwnerCount = 0;
        for (int j = 0; j < selCount; j++) {
            IconOwner io = graphCanvas.getSelectedIconOwnerAt(j);
            if (io instanceof StatisticsOwner) {
                StatisticsOwner so = (StatisticsOwner) io;
                frame.addStatOwner(so);
                statOwnerCount++;
            }
        }
        if (statOwnerCount > 0) JXApplication.ADD_PRINTABLE_FRAME(frame);
    }

    public void doRankTable() {
        JRankTableFrame frame =
                new JRankTableFrame("Rank Table", JXApplication.GET_APP(),
                        this, -1004);
        // Rank numbering starts at 1.
        frame.setRankBase(1);
        int selCount = graphCanvas.getIconSelectionCount();
        int statOwnerCount = 0;
        for (int j = 0; j < selCount; j++) {
            IconOwner io = graphCanvas.getSelectedIconOwnerAt(j);
            if (io instanceof StatisticsOwner) {
                StatisticsOwner so = (StatisticsOwner) io;
                frame.addStatOwner(so);
                statOwnerCount++;
            }
        }
        if (statOwnerCount > 0) JXApplication.ADD_PRINTABLE_FRAME(frame);
    }

    /**
     * Covariance needs at least two statistics nodes; with fewer the frame is not opened.
     */
    public void doCovTable() {
        JCovTableFrame frame =
                new JCovTableFrame("Covariance Table", JXApplication.GET_APP(),
                        this, -1010);
        int selCount = graphCanvas.getIconSelectionCount();
        int statOwnerCount = 0;
        for (int j = 0; j < selCount; j++) {
            IconOwner io = graphCanvas.getSelectedIconOwnerAt(j);
            if (io instanceof StatisticsOwner) {
                StatisticsOwner so = (StatisticsOwner) io;
                frame.addStatOwner(so);
                statOwnerCount++;
            }
        }
        if (statOwnerCount > 1) JXApplication.ADD_PRINTABLE_FRAME(frame);
    }

    /**
     * Correlation needs at least two statistics nodes, as for covariance.
     */
    public void doCorrTable() {
        JCorrTableFrame frame =
                new JCorrTableFrame("Correlation Table", JXApplication.GET_APP(),
                        this, -1011);
        int selCount = graphCanvas.getIconSelectionCount();
        int statOwnerCount = 0;
        for (int j = 0; j < selCount; j++) {
            IconOwner io = graphCanvas.getSelectedIconOwnerAt(j);
            if (io instanceof StatisticsOwner) {
                StatisticsOwner so = (StatisticsOwner) io;
                frame.addStatOwner(so);
                statOwnerCount++;
            }
        }
        if (statOwnerCount > 1) JXApplication.ADD_PRINTABLE_FRAME(frame);
    }

    // Helpers for doRun() and doStep():

    private Vector getNodesToStore() {
        // Scans only the nodes directly in the current graph for SuperNodes whose store flag is
        // on; their order sets the order of the simulation's output nodes.
        Vector nodesToStore = new Vector<>();
        int numNodes = currentGraph.getNodeCount();
        for (int i = 0; i < numNodes; i++) {
            NodeModel node = currentGraph.getNodeAt(i);
            if (node instanceof SuperNode) {
                SuperNode pNode = (SuperNode) node;
                if (pNode.getStoreFlag()) {
                    nodesToStore.addElement(pNode);
                }
            }
        }
        return nodesToStore;
    }

    /**
     * Clamps to 1 through 10000000 and rewrites the field when clamped; text that does not parse
     * restores the last accepted count. Accepted values also become the default for new frames.
     */
    private void updateNumSims() {
        try {
            numSims = Integer.parseInt(textFieldSimulations.getText());
            if (numSims > 10000000) {
                numSims = 10000000;
                textFieldSimulations.setText("" + numSims);
            } else if (numSims < 1) {
                numSims = 1;
                textFieldSimulations.setText("" + numSims);
            }
            RiskFrame.DEFAULT_NUM_SIMS = numSims;
        } catch (Exception e) {
            numSims = RiskFrame.DEFAULT_NUM_SIMS;
            textFieldSimulations.setText("" + numSims);
        }
    }

    private NameSet getNameSet() {
        // Builds the name set from the field as it is, even when empty.
        return new VectorNameSet(textFieldOutputs.getText());
    }

    /**
     * An empty pattern opens the output selection dialog before the name set is built, and the
     * field is updated with the result.
     */
    private NameSet getNonEmptyNameSet() {
        String outputs = textFieldOutputs.getText();
        if (outputs == null || outputs.length() == 0) {
            NameItemSetDLOG.ShowNameItemSetDLOG(
                    "Select simulation output", nameItemSet);
            outputs = nameItemSet.getSafeSortedPattern();
            textFieldOutputs.setText(outputs);
        }
        return new VectorNameSet(outputs);
    }

    /**
     * Without modifier bit 1 the data document dialog is shown first, and button 0 from it aborts;
     * the file chooser then uses SimDataDoc's file type.
     */
    public void doRunSave(ButtonbarActionEvent e) {
        // Show the data document dialog unless the modifier is pressed
        if ((e.getModifiers() & 1) == 0) {
            SimDataDocDLOG.showSimDataDocDLOG();
            if (SimDataDocDLOG.getButton() == 0) return;
        }
        File dataFile = null;
        try {
            dataFile =
                    JXApplication.CHOOSE_OUTPUT_FILE(SimDataDoc.GET_FILE_TYPE_ID());
            if (dataFile == null) return;
        } catch (Exception ex) {
            JXApplication.lprintStackTrace(ex);
            JOptionPane.showMessageDialog(
                    null, JXApplication.getMessage(ex), "Error", JOptionPane.ERROR_MESSAGE, null);
        }
        // The chosen file decides at the end of the run how the results are written.
        doRun(e, dataFile);
    }

    /**
     * Refuses to start while any simulation slot is taken. It then validates count, outputs and
     * parameters, requires at least one storing SuperNode and checks the data-node count against
     * the grid's slot count; e.g. 3 storing nodes with 4 outputs need 12 slots.
     */
    public void doRun(ButtonbarActionEvent e, File file) {
        // Are we already sim'ing?
        if (simThread_1 != null
                || simThread_2 != null
                || simThread_3 != null) {
            JOptionPane.showMessageDialog(null,
                    "Please end current simulation process before starting a new one!", "Simulation error", JOptionPane.ERROR_MESSAGE, null);
            return;
        }

        // Get number of sims, outputs and parameters
        updateNumSims();
        NameSet outputs;
        try {
            // Output names are read before the parameters are prepared, so the dialog for an empty
            // pattern comes first.
            outputs = getNonEmptyNameSet();
            initParameters();
        } catch (ParameterException ex) {
            JXApplication.lprintStackTrace(ex);
            JOptionPane.showMessageDialog(
                    null, JXApplication.getMessage(ex), "Simulation error", JOptionPane.ERROR_MESSAGE, null);
            return;
        }

        // Get nodes to store
        Vector pNodesToStore = getNodesToStore();
        int numPStores = pNodesToStore.size();
        if (numPStores == 0) {
            JOptionPane.showMessageDialog(null,
                    "Did not find any node with the 'Store results' option switched on!",
                    "Simulation error", JOptionPane.ERROR_MESSAGE, null);
            return;
        }
        // One data node per storing node and output, which must fit into the grid's slots.
        int num = numPStores * outputs.size();
        int maxNum = GraphPosFinder.getSlots();
        if (num > maxNum) {
            JOptionPane.showMessageDialog(null, "Number of data nodes [" +
                            num + "] exceeds limit [" + maxNum + "]",
                    "Simulation error", JOptionPane.ERROR_MESSAGE, null);
            return;
        }

        // Start simulation thread from free thread number 1
        simThread_1 =
                new SimulationRunner(file, pNodesToStore, outputs);
        // The status is set before start so the thread sees isSimulating as true at its first loop
        // test.
        setSimStatus(true);
        // Results are shown or saved at the end unless a stop or close clears this flag first.
        displayResults = true;
        simThread_1.start();
    }

    public void doPause() {
        // Clearing the status ends a running loop at its next check; a waiting stepper is also
        // released so it can see that and finish.
        setSimStatus(false);
        if (simThread_2 != null) proceed = true;
    }

    public void doStop(ButtonbarActionEvent e) {
        // Modifier bit 1 is a hard stop that ends all threads at once.
        if ((e.getModifiers() & 1) != 0) {
            // Hard stop
            setSimStatus(false);
            displayResults = false;
            stopAllThreads();
        } else if (isSimulating) {
            // End current pause or pause request.
            setSimStatus(false);
            // A running simulation is asked to end and its results are dropped.
            displayResults = false;
            if (simThread_2 != null) proceed = true;
        } else {
            // We are not single stepping - so always abort the current run
            setSimStatus(false);
            // With nothing marked as running, any threads left in their slots are stopped.
            displayResults = false;
            stopAllThreads();
        }
    }

    /**
     * Refuses while a full run or timed stepper is active. A second press while a manual stepper
     * waits releases it for one more step, but only while the user still views the simulated
     * graph.
     */
    public void doStep(ButtonbarActionEvent e) {
        // We only do single stepping if no other thread is running
        if (simThread_1 != null || simThread_3 != null) {
            JOptionPane.showMessageDialog(null,
                    "Please end current simulation process before starting a new one!",
                    "Error!", JOptionPane.ERROR_MESSAGE, null);
            return;
        }

        // If $simThread_2 is not null - proceed or give error message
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

        // With modifier bit 1 the stepper uses deterministic calculation and turns off stochastic
        // values in RandFormula.
        boolean useStochValue = true;
        if ((e.getModifiers() & 1) != 0)
            useStochValue = false;
        NameSet outputs;
        try {
            outputs = getNonEmptyNameSet();
            initParameters();
        } catch (Exception ex) {
            JXApplication.lprintStackTrace(ex);
            JOptionPane.showMessageDialog(
                    null, JXApplication.getMessage(ex), "Simulation error", JOptionPane.ERROR_MESSAGE, null);
            return;
        }
        Vector pNodesToStore = getNodesToStore();
        int numPStores = pNodesToStore.size();
        if (numPStores == 0) {
            JOptionPane.showMessageDialog(null,
                    "Did not find any node with the 'Store results' option switched on!",
                    "Simulation error", JOptionPane.ERROR_MESSAGE, null);
            return;
        }

        // Start simulation thread
        simThread_2 =
                new SimulationStepper(pNodesToStore, outputs,
                        useStochValue, 0);

        // A sleep time of 0 makes the stepper wait for proceed after each output.
        setSimStatus(true);
        simThread_2.start();
    }

  /** Disposes the models of temporary supernodes in a model */
  private class ModelDisposeTask extends GraphTaskAdapter {
    /**
     * Visits nodes during the tree search; only ego SuperNodes release their built model, and
     * aliases are skipped.
     */
    public void doGraphTask(NodeModel node) {
      if (node instanceof SuperNode) {
        if (node.isEgo()) {
          SuperNode sNode = (SuperNode) node;
          sNode.disposeModel();
        }
      }
    }
  }

  /** Handles pressing of buttons in ButtonBar. */
  public void doSteps(ButtonbarActionEvent e) {
    // Only one simulation may run at a time; a busy slot shows an error and starts nothing.
    if (simThread_1 != null || simThread_2 != null || simThread_3 != null)
      JOptionPane.showMessageDialog(null,
				    "Please end current simulation process before starting a new one!",
				    "Error!",
				    JOptionPane.ERROR_MESSAGE,
				    null);
    else {
      // Timed stepping at 600 ms per output, three times longer with shift (1800 ms), six times
      // with alt (3600 ms) and 10800 ms with both.
      int sleepTime = 600;
      if ((e.getModifiers() & ActionEvent.SHIFT_MASK) != 0)
	sleepTime *= 3;
      if ((e.getModifiers() & ActionEvent.ALT_MASK) != 0)
	sleepTime *= 6;

      boolean useStochValue = true;

      // Read output names and initialise parameter values
      NameSet outputs;
      try {
        outputs = getNonEmptyNameSet();
        initParameters();
      } catch (Exception ex) {
	JOptionPane.showMessageDialog(null,
				      JXApplication.getMessage(ex),
				      "Simulation error",
				      JOptionPane.ERROR_MESSAGE,
				      null);
	return;
      }

      // Without a storing node there is nothing to show, so the run is refused.
      Vector pNodesToStore = getNodesToStore();
      // Continue only if some node(s) in the graph is/are marked for storage
      int numPStores = pNodesToStore.size();
      if (numPStores == 0) {
      	JOptionPane.showMessageDialog(null,
				      "Did not find any node with the 'Store results'" +
				      " option switched on!",
				      "Simulation error",
				      JOptionPane.ERROR_MESSAGE,
				      null);
	return;
      }

      // Start a background thread
      simThread_3 = new SimulationStepper(pNodesToStore, outputs, useStochValue, sleepTime);
      // The timed stepper goes into slot 3, which blocks doRun and doStep until it ends.
      setSimStatus(true);
      simThread_3.start();
    }
  }

  /** Sets the status of the simulation threads */
  public void setSimStatus(boolean simStatus) {
    // Starting records the current graph as the simulated one; stopping clears it and resets the
    // counter label.
    if (simStatus) {
      isSimulating = true;
      currentSimGraph = currentGraph;
      labelCounter.setText("Stand by!");
    }
    else {
      isSimulating = false;
      currentSimGraph = null;
      labelCounter.setText("Ready");
    }
  }

  /** Stops ALL simulation threads */
  public void stopAllThreads() {
    // Stops whichever slots hold a thread and frees them for a new run.
    if (simThread_1 != null) {
      simThread_1.stop();
      simThread_1 = null;
    }
    if (simThread_2 != null) {
      simThread_2.stop();
      simThread_2 = null;
    }
    if (simThread_3 != null) {
      simThread_3.stop();
      simThread_3 = null;
    }
  }

  /** Removes all temporary supernodes */
  public void disposeSimThreads() {
    // If the simulation thread is still running, request thread to stop:
    setSimStatus(false);
    // Removes all temp model nodes in the top graph and its submodels
    ModelDisposeTask disposeTask = new ModelDisposeTask();
    // Runs the dispose task over the tree under the top graph with search mode 5, so SuperNodes in
    // nested folders release their models too.
    topGraph.treeDepthFirstSearch(5, disposeTask);
    // Freeing the slots lets new runs start.
    simThread_1 = null;
    simThread_2 = null;
    simThread_3 = null;
  }

  /** For multiple consequence parameter sets that are to be simulated */
  private void initParameters() {
    // Reads how many parameter value sets exist and resets the iteration over them before a run.
    numParamValues = paramSet.getNumParameterValues();
    paramSet.initParameterValues();
  }

  /** A thread class, which runs the risk analysis simulation. */
  private class SimulationRunner extends Thread {
    /** File name for storing Simulation data */
    private File file;
    /** Nodes marked for storing results */
    private Vector pNodesToStore;
    /** Profile names, which will be used with profile test expressions */
    private NameSet outputs;
    /** Variable set used during the simulation */
    private VariableSet variableSet;

    /** Creates a new SimulationRunner that will produce output to the
     * given file.
     * @param file Name of the file which will contain simulation data
     * @param outputs Names of selected profiles
     */
    public SimulationRunner(File file, Vector pNodesToStore, NameSet outputs) {
      this.file = file;
      this.pNodesToStore = pNodesToStore;
      this.outputs = outputs;
      // Each run works on its own copy of the default variable set.
      variableSet = copyDefaultVariableSet();
    }

    /** Main method called by the JVM when the thread starts running */
    public void run() {
      int colorID = 0;
      // Shape 1 is used for every result node created by this run.
      int shapeID = 1; // Data storage node

      labelCounter.setText("Initializing...");

      // Create temporary data model
      FolderModel topXFolder = new GraphFolder("", 0,
                                               "FolderIcon", new Point(), new JGraph());
      // The temporary model lives in its own folder tree, separate from the document's graphs.
      GraphModel topXGraph = topXFolder.getChildGraph();

      int savedHSlots = GraphPosFinder.getHSlots();
      // Widens the grid to 64 columns while the temporary models are laid out; the saved width is
      // put back once the output nodes are collected.
      GraphPosFinder.setHSlots(64); // Room for 64 top nodes

      // --- Make FStochNode objects, which contain results from the fNodes in the
      // stochastic calculation graph. The fNode values will be accessible for
      // updating during the monte carlo simulations.
      Vector fNodesToStore;
      try {
	// Builds models for the storing nodes, connects them and collects their output nodes renamed
	// as node_output, so a node Cost with output NPV gives Cost_NPV.
	fNodesToStore = getFStochNodesToStore(pNodesToStore, outputs, variableSet,
					      topXGraph, true);
        variableSet.initAllVariableValues();
      } catch (ModelOwnerException nodeExc) {
	// On any setup failure the temporary models are disposed and the slots freed before the error
	// is reported.
	disposeSimThreads();
	handleModelOwnerException(nodeExc);
	return;
      } catch (Exception ex) {
	disposeSimThreads();
	JXApplication.lprintStackTrace(ex);
	JOptionPane.showMessageDialog(null,
				      JXApplication.getMessage(ex),
				      "Error",
				      JOptionPane.ERROR_MESSAGE,
				      null);
	return;
      }
      GraphPosFinder.setHSlots(savedHSlots);

      int numFStores = fNodesToStore.size();
      // Aborts when none of the storing nodes has any of the requested outputs.
      if (numFStores == 0) {
      	disposeSimThreads();
	JOptionPane.showMessageDialog(null,
				      "The selected profiles did not contain any results " +
				      "for the chosen year interval.",
				      "Initialization error",
				      JOptionPane.ERROR_MESSAGE,
				      null);
	return;
      }

      // Build directed graph of nodes and edges, which have to be updated before
      // evaluating the DStochNodes (or FStochNodes present in fNodesStore).
      ChainList fNodeEdgeList = ((Graph) topXGraph).buildBackwardNodeEdgeList(fNodesToStore, 100000);

      // Create DStochNode objects, where dStochNode(x, y) represents the
      // y'th parameter set value component and the x'th profile in the outputs field
      DStochNode.CREATE_GLOBAL_SIMULATION_ID();
      // One result node per output and parameter set, ordered by set first: index s +
      // (p-1)*numFStores, so with 3 outputs the second set's first output is at index 3.
      Vector dStochNodes = new Vector(numFStores*numParamValues);
      for (int p=1; p<=numParamValues; p++) {
        for (int s=0; s<numFStores; s++) {
          StochNode node = (StochNode) fNodesToStore.elementAt(s);
          // Starts from the output node's name and unit, taken for the result node.
          String name = new String(node.getName());
          String unit = node.getUnitString();
          String info = "";
          // With several parameter sets, each name gets a suffix ending in the set number, and the
          // info text lists that set's parameter values.
          if (numParamValues > 1) {
            name = name + ".\ufffd"+p;
            info = info + paramSet.parameterArrayToString(p-1);
          }
          // Color follows the parameter set, so all result nodes of one set share a color.
          colorID = StochNode.getValidColorID(p-1);
          DStochNode dStochNode = new DStochNode(name, shapeID, colorID,
                                                 "DataIcon", new Point());
          dStochNode.setUnitString(unit);
          dStochNode.setInfoString(info);

          // Insert property objects in each DStochNode equal to the corresponding parameter
          // set values. Property objects have the same name and value as
          // the name and value of the corresponding parameter.
          double[] paramValues = paramSet.parameterArrayToValues(p-1);
          // Stores each parameter's value for this set as a property of the same name on the
          // result node.
          if (paramValues != null) {
            int pCount = paramSet.getParameterCount();
            for (int pp=0; pp<pCount; pp++)
              dStochNode.setProperty(paramSet.getParamNameAt(pp), paramValues[pp]);
          }

          // Essential for accessing common array of results:
          dStochNode.useGlobalSimulationID();
          // Set DStochNode number format pattern equal to that of the FStochNode:
          dStochNode.setValidFormatPattern(node.getFormatPattern());
          // Reserves room for numSims values before the cycles start.
          dStochNode.allocateStorage(numSims);
          dStochNodes.addElement(dStochNode);
        }
      }

      // Calculate deterministic base values first, then run the stochastic cycles
      try {
        // The first pass is deterministic: stochastic values off and one evaluation per parameter
        // set, stored as the base value of each result node.
        RandFormula.SET_USE_STOCH_VALUE(false);
        for (int p=1; p<=numParamValues; p++) {
	  paramSet.updateParameterArray(p-1);
	  variableSet.reInitVariableValues();
	  // Update nodes in directed graph
	  for (ChainObject current=fNodeEdgeList.lastChainObject();
	       current!=null; current=current.getPrev()) {
            StochasticObject currObj = (StochasticObject) current.getElem();
            // The first parameter set saves each object's seed and later sets restore it, so every
            // set is evaluated with the same random draws.
            if (p == 1)
              currObj.saveSeed();
            else
              currObj.restoreSeed();
            currObj.prepareDetermCalc(pugManager);
	    currObj.calcObjectValue();
	  }
          for (int s=0; s<numFStores; s++) {
            StochNode node = (StochNode) fNodesToStore.elementAt(s);
            DStochNode dStochNode = (DStochNode)
              dStochNodes.elementAt(s + (p-1) * numFStores);
            // A missing value is stored as -9999.9999 instead of the node's value.
            if (node.hasMissingValue())
              dStochNode.setBase(-9999.9999);
            else
              dStochNode.setBase(node.getObjectValue());
          }
        }
	// Stochastic cycles follow: a new random seed and fresh groups per cycle, then every parameter
	// set in turn; the loop stops early when isSimulating is cleared.
	RGen.INIT_RANDOM_SEED();
        RandFormula.SET_USE_STOCH_VALUE(true);
        for (int i=1; i<=numSims && isSimulating; i++) {
	  RGen.NEXT_RANDOM_SEED();
	  RGen.INIT_GROUPS();
	  // Updates the label for each of the first 20 cycles, then every tenth, so 1 to 20, 30, 40
	  // and so on.
	  if (i <= 20 || i % 10 == 0)
	    labelCounter.setText(i + "");
          for (int p=1; p<=numParamValues; p++) {
	    paramSet.updateParameterArray(p-1);
	    variableSet.reInitVariableValues();
            // Walks the object list from its last element to its first, as in the deterministic
            // pass.
            for (ChainObject current=fNodeEdgeList.lastChainObject();
                 current!=null; current=current.getPrev()) {
              StochasticObject currObj = (StochasticObject) current.getElem();
	      if (p == 1)
		currObj.saveSeed();
	      else
		currObj.restoreSeed();
              currObj.prepareStochCalc(pugManager);
              currObj.calcObjectValue();
            }
            // Values go into the result node for this output and set, using the same index formula
            // as above.
            for (int s=0; s<numFStores; s++) {
              StochNode node = (StochNode) fNodesToStore.elementAt(s);
              DStochNode dStochNode = (DStochNode)
                dStochNodes.elementAt(s + (p-1) * numFStores);
              if (node.hasMissingValue())
                dStochNode.storeValue(-9999.9999);
              else
                dStochNode.storeValue(node.getObjectValue());
            }
          }
        }
      } catch (StochNodeException nodeExc) {
      	// A failing node or edge formula disposes the temporary models, frees the slots and names
      	// the failing object.
      	disposeSimThreads();
	StochNode errNode = nodeExc.getSource();
	JOptionPane.showMessageDialog(null,
				      "Node formula failed in node " + errNode.getName(),
				      "Simulation error",
				      JOptionPane.ERROR_MESSAGE,
				      null);
	return;
      } catch (StochEdgeException edgeExc) {
      	disposeSimThreads();
        StochEdge errEdge = edgeExc.getSource();
	JOptionPane.showMessageDialog(null,
				      "Edge formula failed in edge " + errEdge.getName(),
				      "Simulation error",
				      JOptionPane.ERROR_MESSAGE,
				      null);
	return;
      } catch (Exception exc) {
	// Any other error is logged and reported in general terms, after the same cleanup.
	disposeSimThreads();
	JXApplication.lprintStackTrace(exc);
	JOptionPane.showMessageDialog(null,
				      "Unknown error!",
				      "Simulation error",
				      JOptionPane.ERROR_MESSAGE,
				      null);
	return;
      }
      // Skipped when the run was stopped or the window closed, since both clear displayResults.
      if (displayResults) {
	// Trim DStochNode results storage
	int n = dStochNodes.size();
	// Each result node trims its storage and computes its number status and percentiles before
	// display or save.
	for (int i = 0; i < n; i++) {
	  DStochNode dStochNode = (DStochNode) dStochNodes.elementAt(i);
	  dStochNode.trimStorage();
	  dStochNode.determineNumberStatus();
	  dStochNode.calcPercentiles();
	}
	// Display simulation results
	if (file == null)
	  JXApplication.CREATE_NEW_DOCUMENT_FRAME(dStochNodes);
	else  {
	  // The file's extension picks the writer: xml, txt, xls, xlsx and htm are written to the
	  // file, and any other extension opens a new document window instead.
	  String extension = FileSelector.getExtension(file);
	  if (extension.equals("xml")) {
	    labelCounter.setText("Saving...");

	    try {
	      XMLSimDataDoc xmlSimDataDoc = new XMLSimDataDoc(file, dStochNodes);
	      xmlSimDataDoc.printSimData();
	    } catch (IOException xmlExc) {
	      JXApplication.lprintStackTrace(xmlExc);
	      JOptionPane.showMessageDialog(null,
					    "I/O Error!",
					    "Failed to save data to file",
					    JOptionPane.ERROR_MESSAGE,
					    null);
	    }
	  }
	  else if(extension.equals("txt"))  {
	    labelCounter.setText("Saving...");

	    try {
		TXTSimDataDoc txtSimDataDoc = new TXTSimDataDoc(file, dStochNodes);
		txtSimDataDoc.printSimData();
	    } catch (Exception txtExc) {
	      JXApplication.lprintStackTrace(txtExc);
	      JOptionPane.showMessageDialog(null,
					    "I/O Error!",
					    "Failed to save data to file",
					    JOptionPane.ERROR_MESSAGE,
					    null);
	    }
	  }
	  else if(extension.equals("xls"))  {
	    labelCounter.setText("Saving...");

	    try {
		XLSSimDataDoc xlsSimDataDoc = new XLSSimDataDoc(file, dStochNodes);
		xlsSimDataDoc.printSimData();
	    } catch (Exception txtExc) {
	      JXApplication.lprintStackTrace(txtExc);
	      JOptionPane.showMessageDialog(null,
					    "I/O Error!",
					    "Failed to save data to file",
					    JOptionPane.ERROR_MESSAGE,
					    null);
	    }
	  }
	  else if(extension.equals("xlsx"))  {
	    labelCounter.setText("Saving...");

	    try {
		// xlsx files use the same writer as xls.
		XLSSimDataDoc xlsSimDataDoc = new XLSSimDataDoc(file, dStochNodes);
		xlsSimDataDoc.printSimData();
	    } catch (Exception txtExc) {
	      JXApplication.lprintStackTrace(txtExc);
	      JOptionPane.showMessageDialog(null,
					    "I/O Error!",
					    "Failed to save data to file",
					    JOptionPane.ERROR_MESSAGE,
					    null);
	    }
	  }
	  else if(extension.equals("htm"))  {
	    labelCounter.setText("Saving...");

	    try {
		HTMLSimDataDoc htmlSimDataDoc = new HTMLSimDataDoc(file, dStochNodes);
		htmlSimDataDoc.printSimData();
	    } catch (Exception txtExc) {
	      JXApplication.lprintStackTrace(txtExc);
	      JOptionPane.showMessageDialog(null,
					    "I/O Error!",
					    "Failed to save data to file",
					    JOptionPane.ERROR_MESSAGE,
					    null);
	    }
	  }
	  else
	    JXApplication.CREATE_NEW_DOCUMENT_FRAME(dStochNodes);
	}
      }
      // Disposes the temporary models and frees the slots when the run ends normally, whether or
      // not results were shown.
      disposeSimThreads();
    }
  }

  /** Steps through the profile outputs */
  private class SimulationStepper extends Thread {
    /** Vector of SuperNodes, which will contain some icon values during simulation */
    private Vector pNodesToStore;
    /** Profile names, which will be used with profile test expressions */
    private NameSet outputs;
    /** Whether stochastic values are used in the calculations */
    private boolean useStochValue;
    /** Sleep time in milliseconds */
    private int sleepTime;
    /** Set of variable ids */
    private VariableSet variableSet;


    /** Creates a new SimulationStepper that will show simulation profiles */
    public SimulationStepper(Vector pNodesToStore, NameSet outputs, boolean useStochValue, int sleepTime) {
      this.pNodesToStore = pNodesToStore;
      this.outputs = outputs;
      this.useStochValue = useStochValue;
      this.sleepTime = sleepTime;
      // Each stepper works on its own copy of the default variable set.
      variableSet = copyDefaultVariableSet();
    }

    /** Main method called by the JVM when the thread starts running */
    public void run() {

      labelCounter.setText("Initializing...");

      // Create temporary data model
      FolderModel topXFolder = new GraphFolder("", 0,
                                               "FolderIcon", new Point(), new JGraph());
      GraphModel topXGraph = topXFolder.getChildGraph();

      int savedHSlots = GraphPosFinder.getHSlots();
      GraphPosFinder.setHSlots(64);

      // --- Make FStochNode objects, which contain results from the fNodes in the
      // stochastic calculation graph. The fNode values will be accessible for
      // updating during the monte carlo simulations.
      Vector fNodesToStore;
      try {
	// Output names are left unchanged because the stepper looks the output nodes up by name after
	// each evaluation.
	fNodesToStore = getFStochNodesToStore(pNodesToStore, outputs, variableSet,
					      topXGraph, false);
        variableSet.initAllVariableValues();
      } catch (ModelOwnerException nodeExc) {
	disposeSimThreads();
	handleModelOwnerException(nodeExc);
	return;
      } catch (Exception ex) {
	disposeSimThreads();
	JXApplication.lprintStackTrace(ex);
	JOptionPane.showMessageDialog(null,
				      JXApplication.getMessage(ex),
				      "Error",
				      JOptionPane.ERROR_MESSAGE,
				      null);
	return;
      }
      GraphPosFinder.setHSlots(savedHSlots);

      int numFStores = fNodesToStore.size();
      if (numFStores == 0) {
      	disposeSimThreads();
	JOptionPane.showMessageDialog(null,
				      "The selected profiles did not contain any results " +
				      "for the chosen year interval.",
				      "Initialization error",
				      JOptionPane.ERROR_MESSAGE,
				      null);
	return;
      }

      // Build directed graph of nodes and edges, which have to be updated before
      // evaluating the FStochNodes present in fNodesStore.
      ChainList fNodeEdgeList = ((Graph) topXGraph).buildBackwardNodeEdgeList(fNodesToStore, 100000);

      try {
        // Steps through at most 5000 cycles; in each, every parameter set is evaluated and every
        // output name shown in turn.
        RGen.INIT_RANDOM_SEED();
	RandFormula.SET_USE_STOCH_VALUE(useStochValue);
        for (int i=1; i<=5000 && isSimulating; i++) {
	  RGen.NEXT_RANDOM_SEED();
	  RGen.INIT_GROUPS();
          for (int p=1; p<=numParamValues && isSimulating; p++) {
	    paramSet.updateParameterArray(p-1);
	    variableSet.reInitVariableValues();
            for (ChainObject current=fNodeEdgeList.lastChainObject();
                 current!=null; current=current.getPrev()) {
              StochasticObject currObj = (StochasticObject) current.getElem();
	      if (p == 1)
		currObj.saveSeed();
	      else
		currObj.restoreSeed();
	      // The flag from doStep picks deterministic or stochastic preparation for each object.
	      if (useStochValue)
		currObj.prepareStochCalc(pugManager);
	      else
		currObj.prepareDetermCalc(pugManager);
              currObj.calcObjectValue();
            }
            // Update node icon values after calculating nodes in directed graph
            for (int j=0; j<outputs.size() && isSimulating; j++) {
              // For each output name, every storing SuperNode shows that output's formatted value
              // as its icon text, or * when it has no such output.
              String name = outputs.getNameAt(j);
              int n = pNodesToStore.size();
              for (int s=0; s<n; s++) {
                SuperNode pNode = (SuperNode) pNodesToStore.elementAt(s);
                FStochNode fNode = pNode.findOutputNode(name);
                if (fNode != null)
                  pNode.setIconValue(fNode.getFormattedValue());
                else
                  pNode.setIconValue("*"); // No output node with the given name
              }
	      // With several parameter sets the label shows the output name followed by the set
	      // number.
	      if (numParamValues > 1)
		labelCounter.setText(name +", \ufffd" + p);
	      else
		labelCounter.setText(name);

	      // Without a sleep time, wait until proceed is set elsewhere
	      if (sleepTime <= 0) {
		// Manual stepping clears proceed and polls it every 100 ms; doStep, doPause, doStop and
		// allowClose set it.
		proceed = false;
		while (!proceed)
		  sleep(100);
	      }
              else
		sleep(sleepTime);
            }
          }
        }
      } catch (StochNodeException nodeExc) {
	StochNode errNode = nodeExc.getSource();
	JOptionPane.showMessageDialog(null,
				      "Node formula failed in node " + errNode.getName(),
				      "Simulation error",
				      JOptionPane.ERROR_MESSAGE,
				      null);
      } catch (StochEdgeException edgeExc) {
        StochEdge errEdge = edgeExc.getSource();
	JOptionPane.showMessageDialog(null,
				      "Edge formula failed in edge " + errEdge.getName(),
				      "Simulation error",
				      JOptionPane.ERROR_MESSAGE,
				      null);
      } catch (Exception exc) {
       	JOptionPane.showMessageDialog(null,
				      "Unknown error! " + exc,
				      "Simulation error",
				      JOptionPane.ERROR_MESSAGE,
				      null);
      }
      // Icon texts are cleared, the models disposed and stochastic values switched back on however
      // the loop ended, including after an error.
      deleteIconValues();
      disposeSimThreads();
      RandFormula.SET_USE_STOCH_VALUE(true);
    }

    /** Removes all icon values from the stored supernodes. */
    public void deleteIconValues() {
      // Resets the icon text of every storing node to null.
      int numPStores = pNodesToStore.size();
      for (int s=0; s<numPStores; s++) {
        SuperNode pNode = (SuperNode) pNodesToStore.elementAt(s);
        pNode.setIconValue(null);
      }
    }
  }

    /**
     * @pre the source of nodeExc is a SuperNode
     */
    public void handleModelOwnerException(ModelOwnerException nodeExc) {
        // The exception's source must be a SuperNode. The error dialog lets the user jump to the
        // node or open its dialog.
        SuperNode errNode = (SuperNode) nodeExc.getSource();
        GraphModel errGraph = errNode.getGraph();
        ErrorDLOG.showErrorMessage(errNode, JXApplication.getMessage(nodeExc));
        int userSelection = ErrorDLOG.getUserSelection();

        // Selection 1 shows the failing node's graph and selects it; selection 2 opens its dialog;
        // any other choice does nothing.
        switch(userSelection) {
            case 1:
                if(errGraph != currentGraph) {
                    postEdit(new SetGraphEdit(null, currentGraph, errGraph));
                    setGraph(errGraph);
                }
                graphCanvas.selectIconOwner(errNode);
                graphCanvas.repaint();
                break;
            case 2:
                openNode(errNode);
        }
    }

    public Vector getFStochNodesToStore(Vector pNodesToStore, NameSet outputs, VariableSet variableSet, GraphModel topXGraph, boolean changeOutputNames) {

        // Collects the nodes and edges that lead to the storing nodes in the current graph, in one
        // backward list.
        ChainList pNodeEdgeList = ((Graph) currentGraph).buildBackwardNodeEdgeList(pNodesToStore, 50000);

        // The build pass runs first, so every node has its model in topXGraph before the connect
        // pass links output nodes of one model to input nodes of another.
        ModelBuildTask buildTask = new ModelBuildTask(outputs, variableSet);
        ChainObject current;
        for(current = pNodeEdgeList.lastChainObject(); current != null; current = current.getPrev()) {
            if(current.getElem() instanceof NodeModel) {
                NodeModel node = (NodeModel) current.getElem();
                buildTask.doGraphTask(node, topXGraph);
            }
        }

        ModelConnectTask connectTask = new ModelConnectTask();
        for(current = pNodeEdgeList.lastChainObject(); current != null; current = current.getPrev()) {
            if(current.getElem() instanceof EdgeModel) {
                EdgeModel edge = (EdgeModel) current.getElem();
                connectTask.doGraphTask(edge);
            }
        }

        // Then collects, per storing node and output name, the matching output node; pairs without
        // such a node are skipped.
        int numPStores = pNodesToStore.size();
        Vector fNodesToStore = new Vector(numPStores * outputs.size());

        for(int i = 0; i < numPStores; i++) {
            SuperNode pNode = (SuperNode) pNodesToStore.elementAt(i);

            for(int j = 0; j < outputs.size(); j++) {
                String name = outputs.getNameAt(j);
                FStochNode fNode = pNode.findOutputNode(name);
                if(fNode != null) {
                    // Full runs rename each output node to storing node name, underscore, output
                    // name.
                    if(changeOutputNames) {
                        fNode.setName(pNode.getName() + "_" + name);
                    }
                    fNodesToStore.addElement(fNode);
                }
            }

        }

        return fNodesToStore;
    }

    /**
     * Build a model corresponding to the top graph of this frame. A folder with
     * a new graph is created and returned.
     */
    public FolderModel createZalrelioModel(VariableSet variableSet) {
        // Builds and connects models for every SuperNode in the tree under the top graph, using
        // the outputs in the pattern field, and returns the new folder tree.
        FolderModel topXFolder = new GraphFolder("", 0, "FolderIcon", new Point(), new JGraph());
        GraphModel topXGraph = topXFolder.getChildGraph();

        NameSet outputs = getNameSet();

        ModelBuildTask buildTask = new ModelBuildTask(outputs, variableSet);
        // topXGraph is the task's starting data; each folder visit returns a new child graph, so
        // nested folders are mirrored in the new tree.
        topGraph.treeDepthFirstSearch(5, buildTask, topXGraph);

        ModelConnectTask connectTask = new ModelConnectTask();
        // Connect pass over the same tree, with search mode 6.
        topGraph.treeDepthFirstSearch(6, connectTask);

        return topXFolder;
    }

    /**
     * A basic data task used for building the R-model.
     * Builds models for all SuperNodes, but
     * does not connect them.
     */
    private class ModelBuildTask extends GraphDataTaskAdapter {
        /**
         * Output names and variable set passed to each SuperNode when its model is built.
         */
        NameSet outputs = null;
        VariableSet variableSet = null;

        public ModelBuildTask(NameSet outputs, VariableSet variableSet) {
            this.outputs = outputs;
            this.variableSet = variableSet;
        }

        /**
         * This method builds a model and puts it in a folder that is
         * put into the data (the data must be a GraphModel!)
         */
        @Override
        public Object doGraphTask(NodeModel node, Object data) {
            // Only ego SuperNodes build a model; the model folder goes into the data graph at the
            // node's position and is named after the node with .f added, so Cost becomes Cost.f.
            if((node instanceof SuperNode) && node.isEgo()) {
                SuperNode pNode = (SuperNode) node;
                String name = node.getName();
                pNode.buildUpdatedModel(outputs, variableSet);
                FolderModel newF = pNode.getModel();
                if(newF != null) {
                    newF.setGraph((GraphModel) data);
                    newF.setName(name + ".f");
                    newF.setPos(new Point(node.getPos()));
                } else {
                    // Unchecked, so it passes up through the graph search to the caller's general
                    // catch.
                    throw new ModelBuildException("Failed to create model for node " + name);
                }
            }
            return data;
        }

        //! Returns new graph, but does not do any graph traversal tasks!
        @Override
        public Object doGraphTask(FolderModel folder, Object data) {
            // Mirrors the folder with a new empty graph and returns that graph, which the search
            // passes on as the data for the folder's contents.
            Point p = new Point(folder.getPos());
            String name = new String(folder.getName());
            FolderModel newF = new GraphFolder(name, 0, "FolderIcon", p, new JGraph());
            newF.setGraph((GraphModel) data);
            return newF.getChildGraph();
        }

    }

    /**
     * Unchecked error for a SuperNode whose model could not be built.
     */
    private class ModelBuildException extends RuntimeException {
        public ModelBuildException(String s) {
            super(s);
        }
    }

    /**
     * A basic graph task used for connecting the R-model.
     * Establishes StochEdges between all StochNodes in all models
     * corresponding to edges between SuperNodes.
     */
    private class ModelConnectTask extends GraphTaskAdapter {
        /**
         * For each edge between two SuperNodes, every output node of the input side is linked by
         * name to each matching input node of the output side, through an alias placed in that
         * input's graph and a new StochEdge; output index nodes instead copy their formula into
         * the matching input index nodes.
         */
        @Override
        public void doGraphTask(EdgeModel edge) {
            NodeModel inputNode = edge.getInputNode();
            NodeModel outputNode = edge.getOutputNode();

            if((inputNode instanceof SuperNode) && (outputNode instanceof SuperNode)) {
                SuperNode pIn = (SuperNode) inputNode;
                SuperNode pOut = (SuperNode) outputNode;
                Vector males = pIn.findOutputNodes();
                StochEdge newEdge;
                for(int i = 0; i < males.size(); i++) {
                    NodeModel male = (NodeModel) males.elementAt(i);
                    String name = male.getName();
                    Vector females = pOut.findInputNodes(name);
                    for(int j = 0; j < females.size(); j++) {
                        NodeModel female = (NodeModel) females.elementAt(j);
                        GraphModel femaleGraph = female.getGraph();
                        // inputHPos and inputVPos fix the alias slot; -100 means no slot and picks
                        // the next free position.
                        int h = female.getProperty("inputHPos", -100);
                        int v = female.getProperty("inputVPos", -100);
                        Point aliasPos = getFreeIconPos(femaleGraph, h, v);
                        if(aliasPos == null) {
                            // An alias position that cannot be found stops the connection with an
                            // unchecked error.
                            throw new ModelConnectException("Failed to create alias of node " + name);
                        }
                        IconOwner alias = male.createAlias();
                        alias.setGraph(femaleGraph);
                        alias.setPos(aliasPos);
                        newEdge = new StochEdge(femaleGraph, (NodeModel) alias, female);
                        newEdge.setShape(5);
                    }
                }
                males = pIn.findOutputIndexNodes();
                for(int i = 0; i < males.size(); i++) {
                    FStochNode male = (FStochNode) males.elementAt(i);
                    String name = male.getName();
                    Vector females = pOut.findInputIndexNodes(name);
                    Formula f = male.getFormula();
                    for(int j = 0; j < females.size(); j++) {
                        FStochNode female = (FStochNode) females.elementAt(j);
                        // Each target gets its own copy of the formula.
                        female.setFormula(f.copyFormula());
                    }
                }
            }
        }

    }

    /**
     * Unchecked error for a model connection that could not be made.
     */
    private class ModelConnectException extends RuntimeException {
        public ModelConnectException(String s) {
            super(s);
        }

    }

    /**
     * Raises times_saved on each call; at 0 last_saved is never, otherwise today's date. Version
     * and build keys are prefixed with the application name.
     */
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

    @Override
    public boolean canUndo() {
        return undoManager.canUndo();
    }

    @Override
    public boolean canRedo() {
        return undoManager.canRedo();
    }

    /**
     * Cut, copy, delete and duplicate are offered whenever at least one icon is selected.
     */
    @Override
    public boolean canCut() {
        if(getIconSelectionCount() > 0) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public boolean canCopy() {
        if(getIconSelectionCount() > 0) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Paste needs graph data on the application's private clipboard.
     */
    @Override
    public boolean canPaste() {
        Transferable data = ClipUtil.getPrivateContents();
        if(data != null) {
            return data.isDataFlavorSupported(GraphSelection.getGraphFlavor());
        }
        return false;
    }

    @Override
    public boolean canDelete() {
        if(getIconSelectionCount() > 0) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public boolean canDuplicate() {
        if(getIconSelectionCount() > 0) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Table, fill, text, TeX and HTML operations are not offered for this window.
     */
    @Override
    public boolean canCopyTable() {
        return false;
    }

    @Override
    public boolean canFillDown() {
        return false;
    }

    @Override
    public boolean canFillUp() {
        return false;
    }

    @Override
    public boolean canFillPattern() {
        return false;
    }

    public boolean canFillWorkbookColumn() {
        return false;
    }

    @Override
    public boolean canExportText() {
        return false;
    }

    @Override
    public boolean canExportTeX() {
        return false;
    }

    @Override
    public boolean canExportHtml() {
        return false;
    }

    /**
     * Spreadsheet, print, PDF, vector and image exports are all offered.
     */
    @Override
    public boolean canExportXls() {
        return true;
    }

    @Override
    public boolean canExportXlsx() {
        return true;
    }

    @Override
    public boolean canPrint() {
        return true;
    }

    @Override
    public boolean canPDF() {
        return true;
    }

    @Override
    public boolean canEPS() {
        return true;
    }

    @Override
    public boolean canSVG() {
        return true;
    }

    @Override
    public boolean canGIF() {
        return true;
    }

    @Override
    public boolean canJPG() {
        return true;
    }

    @Override
    public boolean canPNG() {
        return true;
    }

    @Override
    public boolean canWMF() {
        return true;
    }

    /**
     * Must list the same IDs that doCommand handles.
     */
    @Override
    public boolean canCommand(int commandID) {
        switch(commandID) {
            case 3001:
            case 3006:
            case 4001:
                return true;
            default:
                return false;
        }
    }

    /**
     * Any successful undo marks the document dirty, including one that only navigated.
     */
    @Override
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

    @Override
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
     * Every edit handler in this class posts through here, reaching the undo manager and any other
     * listener.
     */
    @Override
    public void postEdit(UndoableEdit e) {
        undoSupport.postEdit(e);
    }

    /**
     * Copies the selection, deletes the original and posts the deletion before the copy goes to
     * the private clipboard. If the copy is null the deletion still stands and false is returned.
     */
    @Override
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

    /**
     * Copies with argument false and puts the copy on the private clipboard; the document is
     * unchanged.
     */
    @Override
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
     * Makes a new copy of the clipboard content on each paste, so the same content can be pasted
     * more than once.
     */
    @Override
    public boolean doPaste() {
        Transferable data = ClipUtil.getPrivateContents();
        if(data == null) {
            return false;
        }

        try {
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

    /**
     * Same order as doTrash: icons first, and edges only when no icon is selected.
     */
    @Override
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

    /**
     * Copies with argument true, offsets the copy by (30, 30), adds it to the current graph and
     * selects it.
     */
    @Override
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

    @Override
    public boolean doCopyTable() {
        return false;
    }

    @Override
    public boolean doFillDown() {
        return false;
    }

    @Override
    public boolean doFillUp() {
        return false;
    }

    @Override
    public boolean doFillPattern() {
        return false;
    }

    @Override
    public boolean doFillWorkbookColumn(boolean shift) {
        return false;
    }

    /**
     * Opens the Document Properties dialog and records an undoable edit
     * when the user confirms the changes.
     */
    public void doProperties() {
        // The old properties are read before the new ones are set, so undo can restore the
        // previous object.
        SettingsDLOG.showSettingsDLOG("Edit document properties of " + itsName, getProperties());
        if(SettingsDLOG.getButton() == 1) {
            Settings oldProperties = getProperties();
            Settings newProperties = SettingsDLOG.getUserSettings();
            postEdit(new PropertiesEdit(oldProperties, newProperties));
            markAsDirty();
            setProperties(newProperties);
        }
    }

   
   /**
    * Do an XML export to a <code>File</code>
    * @param xmlFile the file to use for writing
    */
   public void doXMLExport(File xmlFile) {
      // Writes the document's own top folder and settings as XML; an I/O failure is logged and
      // shown.
      try {
         setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
         // Indexes the icon owners from the top folder before writing.
         topFolder.indexIconOwners("");
         PrintWriter w = new PrintWriter(new FileOutputStream(xmlFile));

         //Print Declaration
         XMLUtils.printXMLDeclaration(w, "UTF-8");

         //Print Comment
         XMLUtils.printXMLComment(w, "XML encoding by " +
                                  JXApplication.GET_APP_NAME() + " " +
                                  JXApplication.getAppShortVersionString() +
                                  " build " +
                                  JXApplication.getAppBuildString()
                                 );
         // The declaration and a comment naming the application version and build precede the
         // document body.
         XMLZalrelioDoc.xmlPrint(w, paramSet, pugManager, fMaker, properties, topFolder);
         w.close();
         setCursor(Cursor.getDefaultCursor());
      }
      catch (IOException ex) {
         setCursor(Cursor.getDefaultCursor());
         JXApplication.lprintStackTrace(ex);
         JOptionPane.showMessageDialog(null, JXApplication.getMessage(ex),
                                       "I/O error!", JOptionPane.ERROR_MESSAGE,
                                       null);

      }
   }



   /**
    * Do a text export to a <code>PrintWriter</code>
    * @param w the <code>PrintWriter</code> to use
    */
   @Override
   public boolean doExportText(PrintWriter w) {
      return false;
   }


   /**
    * Do a TeX export to a <code>PrintWriter</code>
    * @param w the <code>PrintWriter</code> to use
    */
   @Override
   public boolean doExportTeX(PrintWriter w) {
      return false;
   }
    

   /**
    * Do an HTML export
    * @param w the HTMLWriter
    * @return true if the export was successful
    */
   @Override
   public boolean doExportHtml(HTMLWriter w) {
      return false;
   }
    

   /**
    * Do an xls (Excel) export to a <code>File</code>
    * @param xlsFile the file to use for writing
    * @return true if the export was successful
    */
   @Override
   public boolean doExportXls(File xlsFile)
      throws Exception {
      
      // The default cursor is shown while the settings dialog is open and the wait cursor during
      // the export; button 0 from the dialog cancels with false.
      setCursor(Cursor.getDefaultCursor());
      IOSettingsDLOG.showExportDLOG(modelKeyItemSet);
      if (IOSettingsDLOG.getButton() == 0) {
         return false;
      }

      setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
      
      SuperObjectHelper superObjectHelper =
         new DefaultObjectHelper(modelKeyItemSet, autoCreatorList, 2);

      // Writes the document's top folder with the helper built from the model keys and auto
      // creators.
      XLSSuperModelDoc xlsSuperModelDoc =
         new XLSSuperModelDoc(xlsFile, topFolder, superObjectHelper);
      xlsSuperModelDoc.xlsPrint();
      
      setCursor(Cursor.getDefaultCursor());
      return true;
   }


   /**
    * Do an xlsx (Excel 2007) export to a <code>File</code>
    * @param xlsFile the file to use for writing
    * @return true if the export was successful
    */
   @Override
   public boolean doExportXlsx(File xlsFile)
      throws Exception {
      
      // Same as the xls export; the same document writer handles both file types.
      setCursor(Cursor.getDefaultCursor());
      IOSettingsDLOG.showExportDLOG(modelKeyItemSet);
      if (IOSettingsDLOG.getButton() == 0) {
         return false;
      }
      setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

      SuperObjectHelper superObjectHelper =
         new DefaultObjectHelper(modelKeyItemSet, autoCreatorList, 2);

      // No difference between 2003 and 2007 here
      XLSSuperModelDoc xlsSuperModelDoc =
         new XLSSuperModelDoc(xlsFile, topFolder, superObjectHelper);
      xlsSuperModelDoc.xlsPrint();
      
      setCursor(Cursor.getDefaultCursor());
      return true;
   }


   /**
    * Do a Zalrelio XML export to a <code>File</code>
    * @param xmlFile the file to use for writing
    */
   public void doExportZalrelio(File xmlFile) {
      // Metadata for a new Zalrelio file: creator and saver are the current OS user, the save count
      // starts at "0", and the last-saved value is "never". The version and build keys are
      // prefixed with the application name.
      Settings settings = new Settings();
      // The export writes fresh metadata, not the document's own properties.
      String appName = JXApplication.GET_APP_NAME();
      settings.setProperty("created_by", System.getProperty("user.name"));
      settings.setProperty("created", VersionInfo.getTodayString());
      settings.setProperty("times_saved", "0");
      settings.setProperty("last_saved", "never");
      settings.setProperty("saved_by", System.getProperty("user.name"));
      settings.setProperty(appName + "_version", JXApplication.getAppLongVersionString());
      settings.setProperty(appName + "_build", JXApplication.getAppBuildString());

      int savedHSlots = GraphPosFinder.getHSlots();
      // Widen the horizontal slot count to 64 for the layout done by createZalrelioModel. The
      // previous value is put back on line 274 after both the normal path and the generic catch.
      // The ModelOwnerException path returns before that line, so the widened value stays in
      // effect after it.
      GraphPosFinder.setHSlots(64);
      try {
         setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
         // Export a copy of the default variable set, so building the Zalrelio model does not change
         // the frame's own variables.
         VariableSet variableSet = copyDefaultVariableSet();         
         // Builds a separate connected model tree rather than writing topFolder, so the file holds
         // the built models of every SuperNode.
         FolderModel topXFolder  = createZalrelioModel(variableSet);

         topXFolder.indexIconOwners(""); 
         PrintWriter w = new PrintWriter(new FileOutputStream(xmlFile));

         //Print Declaration
         XMLUtils.printXMLDeclaration(w, "UTF-8");

         XMLUtils.printXMLComment(w, "XML encoding by " +
                                  appName + " " +
                                  JXApplication.getAppShortVersionString() +
                                  " build " +
                                  JXApplication.getAppBuildString()
                                 );
         // Unlike doXMLExport, this writes the variable set and the fresh metadata along with the
         // built model tree.
         XMLZalrelioDoc.xmlPrint(w, paramSet, variableSet, pugManager, fMaker, settings, topXFolder);
         w.close();
         setCursor(Cursor.getDefaultCursor());      
      }
      /* Return if the model could not be created */
      catch (ModelOwnerException nodeExc) {
         setCursor(Cursor.getDefaultCursor());
         // A model that cannot be built is reported through the error dialog, which can show the
         // failing node.
         handleModelOwnerException(nodeExc);
         return;
      }
      catch (Exception ex) {
         setCursor(Cursor.getDefaultCursor());
         JOptionPane.showMessageDialog(null, JXApplication.getMessage(ex),
                                       "Error", JOptionPane.ERROR_MESSAGE, null);
      }

      GraphPosFinder.setHSlots(savedHSlots);
   }


   /**
    * Do a print
    * @return true if the print operation is started ok
    */
   @Override
   public boolean doPrint() {
      // Returns false while another print or export runs; the runner calls back prepare, then once
      // per page, then finished.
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
      // Tiles the canvas row by row and keeps only tiles that contain an icon, so blank areas
      // print no page; e.g. a 1000x700 canvas with 500x400 pages gives four tiles.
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
      // Marks printing as busy and discards pages from an earlier job.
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
      // Page rectangles are built on the first call of a job, when the page size is first known.
      if (pageRects == null) {
         calculatePageRects(pageWidth, pageHeight);
      }
      if (pageIndex >= 0 && pageIndex < pageRects.size()) {
         Rectangle r = (Rectangle) pageRects.elementAt(pageIndex);
         // Shifts the drawing so the page's corner is at the origin and clips to that page.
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
      // Frees the busy flag for the next print or export.
      isPrinting = false;
   }

    
   /**
    * Do a PDF export to a <code>File</code>
    * @param pdfFile the file to use for writing
    * @return true if successful
    */
   @Override
   public boolean doPDF(File pdfFile) {
      // The file is opened here; a failure returns false before the busy flag is set.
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
   
    
   private class PDFRunner extends Thread {
      private OutputStream pdfOut;
      public PDFRunner(OutputStream pdfOut) {
         this.pdfOut = pdfOut;
      }
      @Override
      public void run() {

         /* Find total area */
         Rectangle r = graphCanvas.getGraphArea(40);
         // An empty graph gives no area to draw, so the busy flag is released and the thread
         // returns.
         if (r == null) {
            JOptionPane.showMessageDialog(null, "Empty graph!", "Error",
                                          JOptionPane.ERROR_MESSAGE, null);
            isPrinting = false;
            return;
         }

         JPDFJob pj = new JPDFJob(pdfOut);

         /* Make one-page job */
         Rectangle mediabox = new Rectangle(0, 0, r.width, r.height);
         // One page sized to the graph area, with the drawing shifted so the area's corner is at
         // the origin.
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
            JOptionPane.showMessageDialog(null, exc, "Error", JOptionPane.ERROR_MESSAGE,
                                          null);
         }
         // The busy flag is released after the stream is closed.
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
      // EPS output is drawn at scale 0.24 and SVG at 1.0, both over the graph area.
      Rectangle r = graphCanvas.getGraphArea(40);
      if (r == null) {
         JOptionPane.showMessageDialog(null, "Empty graph!", "Error",
                                       JOptionPane.ERROR_MESSAGE, null);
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
         JOptionPane.showMessageDialog(null, "Empty graph!", "Error",
                                       JOptionPane.ERROR_MESSAGE, null);
         isPrinting = false;
         return false;
      }
      return doVectorExport(svgFile, "svg", r, 1.0);
   }

   
   private boolean doVectorExport(File file, String type,
                                  Rectangle rect, double scale) {
      // Returns false while another print or export runs.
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
      public VectorExportRunner(File file, String type,
                                Rectangle rect, double scale) {
         this.file  = file;
         this.type  = type;
         this.rect  = rect;
         this.scale = scale;
      }

      @Override
      public void run() {
         // The translation is scaled before scale() is applied, so the graph area's corner maps to
         // the page origin; at 0.24 an area at x=100 shifts by -24.
         Graphics2D vg2d = new VectorGraphics2D();
         vg2d.translate(-rect.x*scale, -rect.y*scale);
         vg2d.scale(scale, scale);
         graphCanvas.printGraphCanvas(vg2d);
         // The busy flag is released once drawing is done, before the file is written.
         isPrinting = false;
         CommandSequence commands = ((VectorGraphics2D) vg2d).getCommands();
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
            JOptionPane.showMessageDialog(null, exc, "Error", JOptionPane.ERROR_MESSAGE,
                                          null);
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
      // Same pattern as doPDF: open the file, set the busy flag, then start the runner.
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
            JOptionPane.showMessageDialog(null, "Empty graph!", "Error",
                                          JOptionPane.ERROR_MESSAGE, null);
            isPrinting = false;
            return;
         }
         // Renders off screen on a white background, with black as the starting drawing color.
         Image img = RiskFrame.this.createImage(r.width, r.height);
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
            JOptionPane.showMessageDialog(null, exc, "Error", JOptionPane.ERROR_MESSAGE,
                                          null);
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
      // Passes the ImageIO format name for JPEG.
      return doImage(jpgFile, "JPEG");
   }
   

   /**
    * Do a PNG export to a <code>File</code>
    * @param pngFile the file to use for writing
    * @return true if successful
    */
   @Override
   public boolean doPNG(File pngFile) {
      // Passes the ImageIO format name for PNG.
      return doImage(pngFile, "PNG");
   }
   

   /**
    * Do an image export to a <code>File</code>
    * @param imgFile the file to use for writing
    * @param imgFormat the image format to use ("JPEG", "PNG" etc.)
    * @return true if successful
    */
   public boolean doImage(File imgFile, String imgFormat) {
      // Opens the file, sets the busy flag and starts an ImageRunner with the given ImageIO format
      // name.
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
            JOptionPane.showMessageDialog(JXApplication.GET_APP(), "Empty graph!", "Error",
                                          JOptionPane.ERROR_MESSAGE, null);
            isPrinting = false;
            return;
         }
         // An RGB image without alpha, filled white before drawing.
         BufferedImage img =
            new BufferedImage(r.width, r.height, BufferedImage.TYPE_INT_RGB);
         Graphics g = img.getGraphics();

         g.setClip(0, 0, r.width, r.height);
         g.setColor(Color.white);
         g.fillRect(0, 0, r.width, r.height);
         g.setColor(Color.black);
         g.translate(-r.x, -r.y);
         // Uses paintGraphCanvas, while the other exports call printGraphCanvas.
         graphCanvas.paintGraphCanvas(g);

         try {
            ImageIO.write(img, imgFormat, imgOut);
            imgOut.close();
         }
         catch (Exception exc) {
            JOptionPane.showMessageDialog(null, exc, "Error", JOptionPane.ERROR_MESSAGE,
                                          null);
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
      // Same pattern as the other exports, with a WMF runner.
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
            JOptionPane.showMessageDialog(null, "Empty graph!", "Error",
                                          JOptionPane.ERROR_MESSAGE, null);
            isPrinting = false;
            return;
         }
         WMF wmf = new WMF();
         // The metafile canvas has the graph area's width and height, drawn on a white background.
         WMFGraphics g = new WMFGraphics(wmf, r.width, r.height);

         g.setColor(Color.white);
         g.fillRect(0, 0, r.width, r.height);
         g.setColor(Color.black);
         g.translate(-r.x, -r.y);
         graphCanvas.printGraphCanvas(g);

         try {
            // Writes the metafile over the area's width and height with 72 as the last argument.
            wmf.writePlaceableWMF(wmfOut, 0, 0, r.width, r.height, 72);
            wmfOut.close();
         }
         catch (Exception exc) {
            JOptionPane.showMessageDialog(null, exc, "Error", JOptionPane.ERROR_MESSAGE,
                                          null);
         }
         isPrinting = false;
      }
   }
  
}
