package com.zalrelio.riskframes;

import com.zalrelio.objects.AutoCreatorList;
import com.zalrelio.objects.ModelKeyItemSet;
import com.zalrelio.toolbox.ButtonbarActionHandler;
import com.zalrelio.toolbox.JXApplication;
import com.zalrelio.toolbox.JXFrame;
import com.zalrelio.toolbox.Supervisor;
import java.awt.Font;
import java.awt.Point;
import java.io.File;
import java.util.Vector;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import no.lorlalor.collections.Settings;
import no.lorlalor.graphs.FolderModel;
import no.lorlalor.graphs.GraphFolder;
import no.lorlalor.graphs.GraphInfo;
import no.lorlalor.graphs.GraphModel;
import no.lorlalor.graphs.jgraph.JGraph;
import no.lorlalor.graphs.rendering.EdgeRenderer;
import no.lorlalor.graphs.rendering.IconRenderer;
import no.lorlalor.graphs.rendering.JGraphCanvas;
import no.lorlalor.namesets.NameItemSet;
import no.lorlalor.stochutils.FormulaMaker;
import no.lorlalor.stochutils.FormulaParser;
import no.lorlalor.stochutils.control.VariableSet;
import no.lorlalor.stochutils.params.ParamUGManager;
import no.lorlalor.stochutils.params.ParameterSet;
import no.lorlalor.versutils.VersionInfo;

public class RiskFrame extends JXFrame implements ButtonbarActionHandler, Supervisor
{
	public static final int RISK_FRAME						= 1000;
	
	// Main property keys
	private static final String TOP_FOLDER_KEY				= "TOP_FOLDER";
	private static final String APP_INFO_KEY				= "APP_INFO";
	
	// Essential property keys
	private static final String PARAM_SET_KEY				= "PARAM_SET";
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
	 * Bounds for the simulation count; numSims is expected to stay within 1..10000000.
	 */
	private static final int MIN_NUM_SIMS					= 1;
	private static final int MAX_NUM_SIMS					= 10000000;
	/**
	 * This value is read by the numSims field initializer each time a frame is built. initialize()
	 * must therefore run before any RiskFrame is created, and frames that already exist keep the
	 * value they were built with.
	 */
	private static       int DEFAULT_NUM_SIMS				= 1000;
	public static void initialize(Settings s)
	{
		// Falls back to 1000 when the settings hold no "com.zalrelio.RiskFrame.numSims" entry.
		DEFAULT_NUM_SIMS	= s.getProperty("com.zalrelio.RiskFrame.numSims", 1000);
	}
	/**
	 * Writes back the current static default, so a value changed at runtime persists into the next
	 * initialize().
	 */
	public static void deinitialize(Settings s)
	{
		s.setProperty("com.zalrelio.RiskFrame.numSims", DEFAULT_NUM_SIMS);
	}
	
	private static       int XLOC_PLOT_OFFSET				= 15;
	private static       int YLOC_PLOT_OFFSET				= 15;

  // DEFAULT VALUES
  private static Font frameFont								= new Font("SansSerif",Font.PLAIN,11);
	
	// Top parameter set for all model parameters
	private static ParameterSet DEFAULT_PARAM_SET			= null;
	/**
	 * These static defaults must be set before the first constructor runs, because the
	 * copyDefault* methods dereference them without a null check.
	 */
	public static void SET_DEFAULT_PARAM_SET(ParameterSet paramSet)	{ DEFAULT_PARAM_SET = paramSet; }
	
	// Default managers and makers
	private static ParamUGManager DEFAULT_PUG_MANAGER		= null;
	public static void SET_DEFAULT_PUG_MANAGER(ParamUGManager pugManager)	{ DEFAULT_PUG_MANAGER = pugManager; }
	
	private static VariableSet DEFAULT_VARIABLE_SET			= null;
	public static void SET_DEFAULT_VARIABLE_SET(VariableSet variableSet) { DEFAULT_VARIABLE_SET = variableSet; }
		
	private static FormulaMaker DEFAULT_FMAKER				= null;
	public static void SET_DEFAULT_FMAKER(FormulaMaker formulaMaker) { DEFAULT_FMAKER = formulaMaker; }
	
	// Formula parser
	private FormulaParser fParser;

  private File itsFile;
  private String itsName;
  private boolean dirtyFlag;	// tells whether file has been modified since last save
	
	// Undo support
	private javax.swing.undo.UndoManager undoManager;
	private javax.swing.undo.UndoableEditSupport undoSupport;
	
  private FolderModel topFolder;	// top folder
  private GraphModel topGraph;		// top graph
  private GraphModel currentGraph;	// current graph being created/edited/viewed
 
  private JGraphCanvas graphCanvas;	// window for graph
  private JScrollPane scrollPane;		// pane to scroll graph
  
  // Layout panels
	private JPanel statusPanel				= new JPanel();
	private JPanel westSubPanel					= new JPanel();
	private JPanel centerSubPanel				= new JPanel();
	private JPanel eastSubPanel					= new JPanel();

  // Status bar control
  private JLabel labelSimulations				= new JLabel();
  private JTextField textFieldSimulations		= new JTextField();
  private JLabel labelOutputs					= new JLabel();
  private JTextField textFieldOutputs			= new JTextField();
  private JButton buttonSet						= new JButton();
	private JLabel labelParams					= new JLabel();
  private JLabel labelParamVals				= new JLabel();
	private JLabel labelCount					= new JLabel();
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
	 * Fixed menu slots: 18 shape items and 9 color items. The ego and alias menus use the same
	 * sizes, so keep the three sets in step.
	 */
	private JMenuItem[] iconMenuItemShape			= new JMenuItem[18];
	
	private JMenu iconMenuColor;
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
	private boolean isSimulating				= false;
	private GraphModel currentSimGraph			= null;
	private Thread simThread_1					= null;
	private Thread simThread_2					= null;
	private Thread simThread_3					= null;
	private boolean displayResults				= false;
	private boolean proceed						= false;
	private boolean isPrinting					= false;
	private Vector pageRects					= null;
	
  // Ultimate argument storageplace
  private ParameterSet paramSet;			// set of all arguments to the RISC model (ultimate arguments)
  private int numParamValues;				// number of sets of ultimate parameter values

	// Managers of parameter uncertainty and formulas
  private ParamUGManager pugManager;			// manager of parameter uncertainty
	
	// Custom stuff
  private FormulaMaker fMaker;				// custom (model specific) formulas
	
	// Properties
	private Settings properties;			// Properties for the document
	private VersionInfo versionInfo			= null;
  private String created_by;
  private String created;
  private int times_saved				= 0;
  
	// Model specific stuff
	private EdgeRenderer edgeRenderer;
	private IconRenderer iconRenderer;
	private AutoCreatorList autoCreatorList;
	private ModelKeyItemSet modelKeyItemSet;
	private NameItemSet nameItemSet;
  
	// Undo stuff
	public static final int EDIT_NAME				= 0;
	public static final int EDIT_UNIT				= 1;
	public static final int EDIT_FORMULA			= 2;
	public static final int EDIT_PATTERN			= 3;
	public static final int EDIT_STORE_FLAG			= 4;
	public static final int EDIT_MAIN_SHAPE			= 5;
	public static final int EDIT_COLOR_ID			= 6;
	public static final int EDIT_INFO				= 7;
	public static final int EDIT_PROPERTIES			= 8;
	
  /**
   * Selectors for frame-held objects. The gaps between 5, 10 and 20 keep the groups apart.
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
    super(title,true,true,true,true);
    
		// Set relevant managers
		this.edgeRenderer    = edgeRenderer;
		this.iconRenderer    = iconRenderer;
		this.modelKeyItemSet = modelKeyItemSet;
		this.autoCreatorList = autoCreatorList;
		this.nameItemSet     = nameItemSet;
		
		// Default window properties
    this.itsFile = null;
		this.itsName = title;
    
		// Set up window
		markAsClean();
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		
		// Create top folder
		topFolder = new GraphFolder("",0,"FolderIcon",new Point(),new JGraph());
		topGraph = topFolder.getChildGraph();
		currentGraph = topGraph;
		
		// Create graph canvas on top graph
		graphCanvas = new JGraphCanvas(topGraph,edgeRenderer,iconRenderer);
		
		// Create scroll pane and add graph canvas
		scrollPane = new JScrollPane(graphCanvas);
		  
		// Copy default settings and store the copies in separate
		// variables for easy access.
		paramSet = copyDefaultParameters();		// ultimate arguments
		pugManager = copyDefaultUncertGroups();	// param/node uncertainty groups
		fMaker = copyDefaultFormulaMaker();		// custom formulas
		
		// Create empty properties
		properties = new Settings();
		
		// Get date and user
		created_by = System.getProperty("user.name");
		created = VersionInfo.getTodayString();
		// -1 marks a new document that has not yet been saved.
		times_saved = -1;
		
		// Runs only after properties, created_by and created have been assigned above.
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
   * Unlike the other constructor, this one builds no folder, graph, canvas, parameter set,
   * managers or properties. Those fields stay null until filled in elsewhere, and the parser gets
   * only the two built-in makers, with no custom fMaker.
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
		this.itsName = title;
    
		// Set up window
		markAsClean();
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
		// The caller receives a copy; the shared default is left untouched.
		return DEFAULT_PARAM_SET.copyParameterSet();
	}
	
	protected ParamUGManager copyDefaultUncertGroups()
	{
		return DEFAULT_PUG_MANAGER.copyParamUGManager();
	}
	
	protected VariableSet copyDefaultVariableSet()
	{
		return DEFAULT_VARIABLE_SET.copyVariableSet();
	}
	
	protected FormulaMaker copyDefaultFormulaMaker()
	{
		return DEFAULT_FMAKER.copyFormulaMaker();
	}
	
	
	//
	// Undo/redo methods
	//
	
	public void initUndo()
	{
		// Initialize undo manager
		undoManager = new javax.swing.undo.UndoManager();
		// Only the last 10 edits can be undone.
		undoManager.setLimit(UNDO_LIMIT);
		
		// Initialize undoable edit support
		undoSupport = new javax.swing.undo.UndoableEditSupport(this);
		
		// Add undoable edit listener
		addUndoableEditListener(undoManager);
	}
	
	/**
	 * initUndo() must have been called first; until then undoSupport is null and this throws
	 * NullPointerException.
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
		// A null name yields "Untitled" here, but updateTitle uses itsName directly and does not
		// apply this fallback.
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
			setTitle(itsName);
		}
		else
		{
			// The path name is appended with no separator. For example, itsName "Model" and path
			// "Folder 1/Folder 2" give "ModelFolder 1/Folder 2", unless getPathName itself begins
			// with a separator.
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
	 * After this call the model reports the application version, even if that version changes
	 * later.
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
		// A new GraphInfo is built on every call, always from topGraph, whichever graph is
		// current.
		return new GraphInfo(topGraph);
	}

	
	//
	// Get info about this model
	//
  public void doAboutModel() {}
  
}
