/*
 * Base class for a Swing desktop application that keeps several model documents open in internal
 * RiskFrame windows. doInitialInit reads a per-user .cfg settings file, checks the user category
 * and an expiry rule, and starts the shared subsystems. doIntermediateInit then calls subclass
 * hooks for resources and model builders, and the menu and button-bar builders wire every command
 * either to a method here or to the current RiskFrame. Opening and importing run on background
 * threads behind a progress monitor. saveSettings does the reverse of start-up: it collects each
 * subsystem's state into a new Settings and writes it back to the file that loadSettings read.
 */
package com.zalrelio.riskframes;

import com.zalrelio.objects.AutoCreatorList;
import com.zalrelio.objects.DefaultObjectHelper;
import com.zalrelio.objects.IOSettings;
import com.zalrelio.objects.ModelBuilder;
import com.zalrelio.objects.ModelKeyItemSet;
import com.zalrelio.objects.ModelTableFormat;
import com.zalrelio.objects.SimDataDoc;
import com.zalrelio.objects.SuperObjectHelper;
import com.zalrelio.statutils.JStatisticsPlot;
import com.zalrelio.statutils.JSummaryTableFrame;
import com.zalrelio.statutils.Statutils;
import com.zalrelio.text.FormatUtils;
import com.zalrelio.text.StringConverter;
import com.zalrelio.toolbox.AboutWindow;
import com.zalrelio.toolbox.FileSelector;
import com.zalrelio.toolbox.JButtonbar;
import com.zalrelio.toolbox.JPrintableFrame;
import com.zalrelio.toolbox.JXApplication;
import com.zalrelio.toolbox.JXFrame;
import com.zalrelio.toolbox.ProgressManager;
import com.zalrelio.toolbox.RecentFileList;
import com.zalrelio.toolbox.RecentFileListEvent;
import com.zalrelio.toolbox.RecentFileListListener;
import com.zalrelio.toolbox.Supervisor;
import com.zalrelio.versutils.VersionChecker;
import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectStreamClass;
import java.io.PrintWriter;
import java.util.Vector;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JInternalFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.KeyStroke;
import javax.swing.event.MenuEvent;
import javax.swing.event.MenuListener;
import no.lorlalor.collections.Settings;
import no.lorlalor.graphs.GraphPosFinder;
import no.lorlalor.graphs.rendering.AWTEdge;
import no.lorlalor.graphs.rendering.AntialiasIconRenderer;
import no.lorlalor.graphs.rendering.BasicEdgeRenderer;
import no.lorlalor.graphs.rendering.EdgeRenderer;
import no.lorlalor.graphs.rendering.IconRenderer;
import no.lorlalor.graphs.rendering.JGraphCanvas;
import no.lorlalor.loc.LUtil;
import no.lorlalor.namesets.NameItemSet;
import no.lorlalor.versutils.AppIsExpiredException;

/**
 * Abstract application shell that subclasses finish through the hooks declared below. Its state is
 * the set of shared renderers and item sets handed to every RiskFrame, plus the menu items that
 * the menu listeners enable and disable. The fields stay null until the init, createRenderers and
 * addMenusToMenuBar calls fill them.
 */
abstract public class RiskApp extends JXApplication
{
	//================================================================================
	// Fields
	//================================================================================
	
	//--------------------------------------------------------------------------------
	// Variables and their corresponding accessors
	//--------------------------------------------------------------------------------
	
	public static boolean LOG_ERRORS = false; 
	
	/**
	 * Wall-clock milliseconds taken at start-up, but only for user categories below 100.
	 * saveSettings writes it as RiskApp.seed when the category is 0, and the next start compares
	 * the clock against it. For higher categories it keeps its default of 0.
	 */
	public static long STARTUP_SEED; 
	
	/**
	 * Read only once, by setupFileMenu, to decide whether the XLSX import item is placed in the
	 * Import menu. A change after the menus are built has no effect on that menu.
	 */
	public static boolean XLSX_SUPPORT = false;

	/**
	 * Has to be called before setupFileMenu runs to change which Import items appear.
	 */
	public static void SET_XLSX_SUPPORT(boolean nXLSX_SUPPORT) { XLSX_SUPPORT = nXLSX_SUPPORT; }
	
	//--------------------------------------------------------------------------------
	// Global objects
	//--------------------------------------------------------------------------------
	
	protected EdgeRenderer edgeRenderer;
	/**
	 * The edge and icon renderers are created in createRenderers and shared by reference with
	 * every RiskFrame this class builds. Frames made before createRenderers would receive null.
	 */
	protected IconRenderer iconRenderer;
	/**
	 * Passed to every RiskFrame, to the import settings dialog and to the object helpers used for
	 * imports. saveSettings writes its state only when it is non-null.
	 */
	protected AutoCreatorList autoCreatorList;
	/**
	 * Supplies the per-model toolbar buttons in addButtonsToButtonBar and is shared with every
	 * RiskFrame and import helper.
	 */
	protected ModelKeyItemSet modelKeyItemSet;
	/**
	 * Template name set that is never handed out directly. getNewNameItemSet gives each new frame
	 * its own copy.
	 */
	protected NameItemSet nameItemSet;
	
	/**
	 * Handed to the XLS, XLSX and TXT import routines. Nothing shown here assigns it, so it keeps
	 * whatever value a subclass or the superclass gives it.
	 */
	protected StringConverter stringConverter;
	
	//--------------------------------------------------------------------------------
	// GUI-menu objects
	//--------------------------------------------------------------------------------
	
	protected JMenu menuFile;
	/**
	 * Filled once from RecentFileList when the File menu is built, then kept in step by the
	 * listener registered in configRecentFileList.
	 */
	protected JMenu menuOpenRecent;
	protected JMenu menuImport;
	protected JMenu menuExport;
	protected JMenuItem menuFileNew;
	protected JMenuItem menuFileOpen;
	protected JMenuItem menuFileClose;
	protected JMenuItem menuFileSave;
	protected JMenuItem menuFileSaveAs;
	protected JMenuItem menuImportTXT; 
	protected JMenuItem menuImportXML;
	protected JMenuItem menuImportXLS; 
	/**
	 * Always created and given a listener, but placed in the Import menu only when XLSX_SUPPORT is
	 * true.
	 */
	protected JMenuItem menuImportXLSX; 
	protected JMenuItem menuFileMerge;
	protected JMenuItem menuFilePageSetup;
	protected JMenuItem menuFilePrint;
	protected JMenuItem menuFileProperties;
	protected JMenuItem menuExportXML;
	protected JMenuItem menuExportXLS;
	protected JMenuItem menuExportXLSX;
	protected JMenuItem menuExportSMM;
	protected JMenuItem menuExportTXT;
	protected JMenuItem menuExportHTM;
	protected JMenuItem menuExportPDF;
	protected JMenuItem menuExportEPS;
	protected JMenuItem menuExportSVG;
	protected JMenuItem menuExportGIF;
	protected JMenuItem menuExportJPG;
	protected JMenuItem menuExportPNG;
	protected JMenuItem menuExportWMF;

	/**
	 * Created and wired on every platform, but added to the File menu only when CURRENT_OS is not
	 * 3.
	 */
	protected JMenuItem menuFileExit;
	
	/**
	 * The Edit and Region menus get instances here, but addMenusToMenuBar replaces both before
	 * setupEditMenu fills them, so these first instances are never filled.
	 */
	protected JMenu menuEdit         = new JMenu("Edit");					
	protected JMenu menuEditRegion   = new JMenu("Region");
	
	protected JMenu menuLayout;	
	protected JMenu menuModel;
	protected JMenu menuStatistics;
	protected JMenu menuConvergence;
	protected JMenu menuCharts;
	protected JMenu menuTables;
	protected JMenu menuWindow;
	protected JMenu menuDebug;
    protected JMenuItem menuEditUndo, menuEditRedo, menuEditCut, menuEditCopy, menuEditPaste, menuEditDelete, menuEditDuplicate, menuEditCopyTable;
    /**
     * The two region check boxes behave as a pair: each listener sets its own box and clears the
     * other, so exactly one stays checked.
     */
    protected JCheckBoxMenuItem menuRegionNorway, menuRegionEngland;
    protected JMenuItem menuEditSelectAllNodes, menuEditSelectAllFolders, menuEditSelectAllEdges, menuEditSelectAll;
    protected JMenuItem menuLayoutToggleDynSelection, menuLayoutToggleGrid,
            menuLayoutAlignLeft, menuLayoutAlignRight, menuLayoutAlignTop, menuLayoutAlignBottom, menuLayoutAlignToGrid,
            menuLayoutDistrHorizontally, menuLayoutDistrVertically,
            menuLayoutShrinkGraph, menuLayoutGrowGraph, menuLayoutCleanUp;
    
    /**
     * Three mutually exclusive check boxes that mirror AWTEdge's show/hide mode. Each listener
     * sets all three states itself.
     */
    protected JCheckBoxMenuItem menuLayoutShowAllEdges, menuLayoutShowVisibleEdges, menuLayoutHideAllEdges;
    /**
     * The parameter and uncertainty-group items send numeric command codes through doCommand.
     * menuModelSelected asks a JPrintableFrame about the same codes, so the two places must keep
     * matching numbers.
     */
    protected JMenuItem menuModelParamTable, menuModelAddParam, menuModelRemoveParam, menuModelParamOptions;
    protected JMenuItem menuModelUncertGroups, menuModelAddUncertGroup, menuModelRemoveUncertGroup;
    protected JMenuItem menuStatisticsSCurve, menuStatisticsHistogram, menuStatisticsSpikeplot, menuStatisticsDensityPlot;
    protected JMenuItem menuConvergenceMean, menuConvergenceStdev, menuConvergenceFract, menuStatisticsScatterPlot,
            menuStatisticsRegression, menuStatisticsChartStats,
            menuChartsLineChart, menuChartsHBarChart, menuChartsVBarChart, menuStatisticsSummaryStats,
            menuTablesSummary, menuTablesRawData, menuTablesCov, menuTablesCorr;
    /**
     * The About and Check-for-updates items; the update item is shown only for CURRENT_OS values
     * up to 3.
     */
    protected JMenuItem menuWindowAboutApp, menuWindowCheckForUpdates;
    /**
     * Debug items are always built, but their menu is attached to the bar only for one user
     * category.
     */
    protected JMenuItem menuDebugClassInfo, menuDebugSaveVersionInfo, menuDebugOpenVersionInfo;
    protected JMenu menuHelp;
	
	//================================================================================
	// Constructor
	//================================================================================

	public RiskApp(String[] args) throws Exception
	{
		// Only forwards the arguments. The fields above are filled later by the init, renderer and
		// menu-building methods.
		super(args);
	}
	
	//================================================================================
	// Methods that need implementation
	//================================================================================

	abstract public void loadIconResources();
	abstract public void loadCursorResources();
	abstract public void addImagesToButtonRenderer() throws Exception;
	/**
	 * Called from createRenderers right after iconRenderer is assigned, so an implementation can
	 * rely on that field being non-null.
	 */
	abstract public void addImagesToIconRenderer() throws Exception;
	/**
	 * Builds one model builder from a name and its table format. This class never calls it; the
	 * subclass's own code does.
	 */
	abstract public ModelBuilder loadModelBuilder(String name, ModelTableFormat format);
	/**
	 * Called near the end of doInitialInit, after the recent-file list is configured and before
	 * loadOtherConfigFiles.
	 */
	abstract public void loadModelKeyItems();
	abstract public void loadModelBuilders();
	abstract public ModelTableFormat loadModelFormat(String modelID);
	/**
	 * Receives the same Settings object read at start-up, so it can read its own keys from the
	 * shared .cfg file.
	 */
	abstract public void loadOtherConfigFiles(Settings settings);
	/**
	 * Run by the Window menu's About item.
	 */
	abstract public void doHandleAbout();
	/**
	 * Called in doIntermediateInit before loadModelBuilders, so builders may rely on whatever it
	 * sets up.
	 */
	abstract public void initFormulaMaker();
	

	//================================================================================
	// Initialization and deinitialization
	//================================================================================
	
	//--------------------------------------------------------------------------------
	// doInitialInit()
	//--------------------------------------------------------------------------------

	public void doInitialInit() throws Exception
	{
		// The superclass set-up runs first, before any settings are read.
		super.doInitialInit();

		// =========================== Pre-initialization ========================
		// ================= Evoke globals and load configuration ================
		
		Settings settings = loadSettings();
		
		// The superclass state is started from the freshly loaded settings before any RiskApp keys
		// are checked, so settings-driven base behaviour is ready for everything below.
		JXApplication.initialize(settings);
		
		//--------------------------------------------------------------------------------
		// App security
		//--------------------------------------------------------------------------------

		USER_CATEGORY = settings.getProperty(
				"RiskApp.userCategory",0);	
		
		// Defaults to false when the key is absent, for example on a first run when loadSettings
		// returned an empty Settings.
		LOG_ERRORS = settings.getProperty("RiskApp.logErrors",false);
		
		// Categories of 100 and above take a separate path: the app name gets a postfix built from
		// the category (150 gives ".SE.150") and the expiry date is cleared. The expiry and clock
		// checks below are skipped, so STARTUP_SEED stays 0.
		if(USER_CATEGORY >= 100)
		{
			setAppPostfix(".SE." + USER_CATEGORY);
			setAppExpDate(null);
		}
		else
		{
			// Below 100 the expiry check comes first; an expired app stops start-up by throwing,
			// before any log file is opened or subsystem started.
			if(appIsExpired())
			{
				throw new AppIsExpiredException("This application is expired!");
			}
			else // - checking seed against the one stored at the last run (one day of tolerance)
			{
				// The current time is taken here and later saved, so each run records when it
				// started.
				STARTUP_SEED = System.currentTimeMillis();
				
				// A missing key reads as 0; then prevSeed minus one day is negative and the test
				// below always passes on a first run.
				long prevSeed = settings.getProperty("RiskApp.seed",0l);
				
				// 86400000 ms is 24 hours. If the last stored start was at T, a clock reading
				// earlier than T minus 24 hours aborts start-up; a reading of T minus 23 hours
				// still passes.
				if(STARTUP_SEED < prevSeed - 86400000L)
				{
					throw new AppIsExpiredException("This application is expired!");
				}
			}
		}
		
		// Runs only after the category checks, so a start that throws above never opens a log
		// file.
		if(LOG_ERRORS) openLogFile();

		//--------------------------------------------------------------------------------
		// LOGGING
		//--------------------------------------------------------------------------------
		
		// Enable printing of log strings and traces for the highest user categories
		
		if(USER_CATEGORY >= 500)
		{
			// The flag is set above 500 as well as at 500, whereas the Debug menu later appears
			// only for exactly 500.
			SET_LOG_PRINT_STRINGS(true);
			SET_LOG_PRINT_TRACES(true);
		}
		
		//--------------------------------------------------------------------------------
		// Localization and formatting
		//--------------------------------------------------------------------------------
		
		LUtil.initialize(settings);
		// Formatting is started after localization, the same order the region menu handlers use
		// when switching language.
		FormatUtils.initialize();
		
		//--------------------------------------------------------------------------------
		// Versioning and updates
		//--------------------------------------------------------------------------------
		
		VersionChecker.initialize(settings);
		// An automatic check due at start-up calls doCheckForUpdates with true and 10000, while
		// the menu item calls it with false and 0.
		if(VersionChecker.autoCheckDue()) doCheckForUpdates(true, 10000);

		//--------------------------------------------------------------------------------
		// Standard initializations
		//--------------------------------------------------------------------------------

		RiskFrame.initialize(settings);
		RecentFileList.initialize(settings);
		IOSettings.initialize(settings);
		SimDataDoc.initialize(settings);
		JButtonbar.initialize();
		
		JGraphCanvas.initialize(settings);
		GraphPosFinder.initialize(settings);

		Statutils.initialize(settings);
		// Read here at start-up and read back by getNewNameItemSet for the pattern applied to
		// every new frame's name set.
		NameItemSetDLOG.initialize(settings);

		//--------------------------------------------------------------------------------
		// File handling
		//--------------------------------------------------------------------------------

		configRecentFileList();
		
		//--------------------------------------------------------------------------------
		// Configuration files
		//--------------------------------------------------------------------------------

		loadModelKeyItems();
		// Configuration loading comes last, after all shared subsystems above are started.
		loadOtherConfigFiles(settings);
	}

	//--------------------------------------------------------------------------------
	// doIntermediateInit()
	//--------------------------------------------------------------------------------

	public void doIntermediateInit() throws Exception
	{
		// Second start-up stage, after doInitialInit: the superclass stage runs first, then the
		// subclass hooks load resources.
		super.doIntermediateInit();
		
		//load some resources
		loadIconResources();
		// Icons and cursors load before the app image is fetched for the window icon and before
		// any frame is built.
		loadCursorResources();
		
		//-------------------- MAIN FRAME --------------------
		
		setIconImage(GET_APP_IMAGE());

		//-------------------- Formula maker --------------------
		
		initFormulaMaker();
		
		//-------------------- ModelBuilder objects --------------------
		
		loadModelBuilders();
	}
	
	//--------------------------------------------------------------------------------
	// setUserRegistered(boolean)
	//--------------------------------------------------------------------------------

	public static void setUserRegistered(boolean regQ) {}
	
	//--------------------------------------------------------------------------------
	// appIsSaveEnabled()
	//--------------------------------------------------------------------------------

	public static boolean appIsSaveEnabled()
	{
		// Always true here, yet the Save, Save As and XML export handlers still test it before
		// acting.
		return true;
	}

	//--------------------------------------------------------------------------------
	// appIsSizeUnlimited()
	//--------------------------------------------------------------------------------

	public static boolean appIsSizeUnlimited() 
	{
		// Always true; nothing in this class reads it.
		return true; 
	}

	//--------------------------------------------------------------------------------
	// saveSettings()
	//--------------------------------------------------------------------------------
	
	public void saveSettings() 
	{
		// =========================== Pre-deinitialization ========================
		// =================================== Configuration =======================

		Settings settings = new Settings();
		
		// The logging flag and category are written before updateUserCategory runs, so the file
		// gets the values that were in force before that call.
		settings.setProperty("RiskApp.logErrors",LOG_ERRORS);
		// An int key that doInitialInit reads back with a default of 0.
		settings.setProperty("RiskApp.userCategory",USER_CATEGORY);

		// Can change USER_CATEGORY and LOG_ERRORS from the About window's user message; here the
		// change decides only whether the seed is written next.
		updateUserCategory();
		
		// The seed is stored only for category 0. For any other category the key is left out, and
		// the next start reads it as 0.
		if(USER_CATEGORY == 0) 
		{
			// Stores this run's start time, which the next start compares its clock against.
			settings.setProperty("RiskApp.seed",STARTUP_SEED);
		}
		
		// =========================== Cleanup objects ========================================
		
		JXApplication.deinitialize(settings);	
			
		// Graph canvas and position finder write their state, including dynamic selection and the
		// grid flag that the Layout menu toggles.
		JGraphCanvas.deinitialize(settings);	
		GraphPosFinder.deinitialize(settings);	

		LUtil.deinitialize(settings);	
		VersionChecker.deinitialize(settings);
		
		// Writes the recent-file list, so the Open Recent entries come back at the next start.
		RecentFileList.deinitialize(settings); // save recent file list
		IOSettings.deinitialize(settings);
		SimDataDoc.deinitialize(settings);
		
		Statutils.deinitialize(settings);
		NameItemSetDLOG.deinitialize(settings);
		
		// Skipped when no auto creator list was ever set, so a null list cannot break shut-down.
		if(autoCreatorList != null) autoCreatorList.deinitialize(settings);
		
		// The frame class writes its state last, just before the collected settings are stored.
		RiskFrame.deinitialize(settings);

		// =========================== Make sure the file is saved ========================================
		
		try
		{
			// Builds the same path loadSettings reads: for a home of /home/u and app name X it is
			// /home/u/X.cfg.
			String sep = System.getProperty("file.separator");
			String path = System.getProperty("user.home") + sep + GET_APP_NAME() + "." + "cfg";
			// try-with-resources closes the stream even when store fails; any failure is
			// swallowed, so the app still goes on to close the log.
			try(FileOutputStream fos = new FileOutputStream(path))
			{
				settings.store(fos,GET_APP_NAME() + " settings");
			}
		}
		catch(FileNotFoundException e) {} 
		catch(IOException e) {} 
		catch(Exception e) {}

		// The log is closed last, after any settings failure has been swallowed above.
		closeLogFile();
	}
		
	/**
	 * Creates a new untitled document frame.
	 */	
	@Override
	public void createNewDocumentFrame()
	{
		 // docCount is read and then incremented, so frames are titled Untitled-0, Untitled-1 and
		 // so on, from whatever starting value it has, without reuse while the app runs.
		 RiskFrame newFrame = new RiskFrame("Untitled-"+docCount++,
										    edgeRenderer, iconRenderer,
										    modelKeyItemSet, autoCreatorList,
										    getNewNameItemSet());
									   
		 // The frame is given its icon, components, Window-menu entries and undo support in this
		 // order before it is added and shown.
		 newFrame.setTitleBarIcon(GET_DOCUMENT_IMAGE());
		 newFrame.initComponents();
		 newFrame.initMenus(menuWindow);
		 newFrame.initUndo();
		 addFrame(newFrame, true);		 		 
    }
    
    /**
	 * Creates a new untitled document frame, inserts the given vector of icon owners
	 * into it and marks it as changed.
	 */	
	@Override
	public void createNewDocumentFrame(Object owners)
	{
		// Same build sequence as the no-argument version, with inserted contents and a dirty mark
		// added before the frame is shown.
		RiskFrame newFrame = new RiskFrame("Untitled-"+docCount++,
										   edgeRenderer, iconRenderer,
										   modelKeyItemSet, autoCreatorList,
										   getNewNameItemSet());
		// The argument must be a Vector; any other type makes this cast throw ClassCastException
		// before the frame is added.
		Vector iconOwners = (Vector) owners;	
		newFrame.setTitleBarIcon(GET_DOCUMENT_IMAGE());
		newFrame.initComponents();
		newFrame.initMenus(menuWindow);
		newFrame.initUndo();
		// The owners are inserted after initUndo and before markAsDirty, so the new frame starts
		// as changed and gets a Save prompt like an edited document.
		newFrame.insertIconOwners(iconOwners);
		newFrame.markAsDirty();
		addFrame(newFrame, true);		 		 
    }
	
	/**
	 * Opens a model document in a new RiskFrame, or brings the frame to the front
	 * if the file is already open.
	 */	
	public void readDOCModel(File docFile)
	{					
		// A file already shown in some RiskFrame is not read again; that frame is brought forward
		// instead. getRiskFrame compares File objects with equals.
		RiskFrame openedFrame = getRiskFrame(docFile);
		if (openedFrame != null)
		{
			openedFrame.moveToFrontAndSelect();
			return;
		}
		// The File is copied into a final local so the anonymous Runnable can use it.
		final File theFile = docFile;		
		// The readRunnable reads the document in a separate thread and opens the newly
		// populated RiskFrame in a document window. A progress monitor gives feedback, with the
		// length of the file used to estimate the progress. Cancelling the monitor results in
		// no frame being opened.
		//
		Runnable readRunnable = new Runnable()
		{		
			@Override
			public void run()
			{
				// The monitor is created on the worker thread before any reading, so a failure in
				// the RiskFrame constructor or doRead still hits the catch blocks that close it.
				ProgressManager.createMonitor(GET_APP(), "Opening " + theFile.getName(), null);
				// The cast binds before the division: a 120000-byte file gives 120000 / 12000 =
				// 10, and files under 12000 bytes give 0.
				ProgressManager.setPeriodicProgress((int) theFile.length()/12000);
				setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
				
				try
				{
					// Waits one second after the monitor and wait cursor are up before reading
					// begins.
					Thread.sleep(1000);
					RiskFrame newFrame = new RiskFrame(theFile.getName(), edgeRenderer, iconRenderer,
											   			    modelKeyItemSet, autoCreatorList,
											   			    getNewNameItemSet(), theFile);
											   
					// The frame is read before any component or menu is set up, so a read failure
					// leaves no half-built frame on the desktop.
					newFrame.doRead();  
					
					// A cancel during reading discards the frame: it is never added, but the
					// monitor is still closed and the cursor restored below.
					if (ProgressManager.isCanceled() == false)
					{									
						newFrame.setTitleBarIcon(GET_DOCUMENT_IMAGE());
						newFrame.initComponents();
						newFrame.initMenus(menuWindow);
						newFrame.initUndo();
						addFrame(newFrame, true);	
					}
					// Monitor closing and cursor reset are repeated in each catch below, since
					// there is no finally block.
					ProgressManager.closeMonitor();	
					setCursor(Cursor.getDefaultCursor());					 		 
				}						
				catch (FileNotFoundException fnfe)
				{
					// A file that cannot be found is dropped from the recent list before the error
					// is shown. This catch must stay ahead of the general one, because a
					// FileNotFoundException is also an Exception.
					RecentFileList.REMOVE_FILE(theFile);
					ProgressManager.closeMonitor();
					setCursor(Cursor.getDefaultCursor());
					
					// Every failure is both logged through lprintStackTrace and shown to the user
					// in a modal error dialog.
					lprintStackTrace(fnfe);					
					JOptionPane.showMessageDialog(null, getMessage(fnfe), "Error", JOptionPane.ERROR_MESSAGE, null);
				}		
				catch (Exception ex)
				{
					// Any other failure leaves the file in the recent list and only restores the
					// UI and reports the error.
					ProgressManager.closeMonitor();
					setCursor(Cursor.getDefaultCursor());
					
					lprintStackTrace(ex);
					JOptionPane.showMessageDialog(null, getMessage(ex), "Error", JOptionPane.ERROR_MESSAGE, null);				 	
				}
		    } 
		}; 
		// A new thread is started for every open, and the method returns at once; completion and
		// errors are reported only inside the thread.
		Thread readThread = new Thread(readRunnable);
		readThread.start();		
    }
    
    /**
	 * Imports an XML model document into a new RiskFrame. The reading runs in a separate
	 * thread and uses the ProgressManager to display the progress, estimated from the
	 * length of the file.
	 * @param docFile The java.io.File to read from, also used for the frame name and progress monitoring.
	 */	
	public void readXMLModel(File docFile)
	{		
		// Unlike readDOCModel there is no check for an open frame, so importing the same XML file
		// twice gives two frames.
		final File theFile = docFile;							
		Runnable readRunnable = new Runnable()
		{
			@Override
			public void run()
			{
				// The frame is built before the monitor and with a null file, so the imported
				// document is not tied to the XML path and getRiskFrame never matches it. A
				// failure in this constructor happens before the try, so no monitor is left open.
				RiskFrame newFrame = new RiskFrame(theFile.getName(), edgeRenderer, iconRenderer,
						 							modelKeyItemSet, autoCreatorList,
													getNewNameItemSet(), null);	
					
				ProgressManager.createMonitor(GET_APP(), "Opening "+theFile.getName(), null);
				// A smaller divisor than for native documents: a 35000-byte file gives 35000 /
				// 3500 = 10.
				ProgressManager.setPeriodicProgress((int) theFile.length()/3500);
				setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
						
				try
				{
					Thread.sleep(1000);
					// The import gets the File itself, since the frame was built without one.
					newFrame.doXMLImport(theFile);
					
					// As for native files, a cancelled import is never added to the desktop.
					if (ProgressManager.isCanceled() == false)
					{								  		
						newFrame.setTitleBarIcon(GET_DOCUMENT_IMAGE());
						newFrame.initComponents();
						newFrame.initMenus(menuWindow);
						newFrame.initUndo();
						addFrame(newFrame, true);
					}	
					ProgressManager.closeMonitor();
					setCursor(Cursor.getDefaultCursor());					
				}
				catch (FileNotFoundException fnfe)
				{
					// A missing XML file is dropped from the recent list, in the same way as for
					// native documents.
					RecentFileList.REMOVE_FILE(theFile);
					ProgressManager.closeMonitor();
					setCursor(Cursor.getDefaultCursor());
					
					lprintStackTrace(fnfe);					
					JOptionPane.showMessageDialog(null, getMessage(fnfe), "Error", JOptionPane.ERROR_MESSAGE, null);
				}				
				catch (Exception ex)
				{
					ProgressManager.closeMonitor();
					setCursor(Cursor.getDefaultCursor());
						
					lprintStackTrace(ex);
					JOptionPane.showMessageDialog(null, getMessage(ex), "Error", JOptionPane.ERROR_MESSAGE, null);			 	
				}
			}
		};
		// The caller returns at once while the import goes on in the new thread.
		Thread readThread = new Thread(readRunnable);
		readThread.start();		
    }
    
    /**
	 * Imports a Microsoft Excel (.xls) document into a new RiskFrame, after the import
	 * settings dialog. The reading runs in a separate thread with a progress monitor.
	 */	
	public void readXLSModel(File docFile)
	{
		// The import settings dialog runs on the calling thread, before any worker thread is
		// started.
		IOSettingsDLOG.showImportDLOG(modelKeyItemSet, autoCreatorList);				
		// When the dialog reports button 0 the method returns without reading or starting a
		// thread.
		if (IOSettingsDLOG.getButton() == 0) return;
							
		final File theFile = docFile;					
		Runnable readRunnable = new Runnable()
		{
			@Override
			public void run()
			{
				// Built with a null file like the XML import, so the imported document is not
				// linked to its source path.
				RiskFrame newFrame = new RiskFrame(theFile.getName(), edgeRenderer, iconRenderer,
						 							modelKeyItemSet, autoCreatorList,
													getNewNameItemSet(), null);
													
				// A new helper with the shared key item set and creator list is built for each
				// import; the same argument pattern is used for XLSX and TXT.
				SuperObjectHelper xlsObjectHelper = new DefaultObjectHelper(modelKeyItemSet, autoCreatorList, 1);
													
				ProgressManager.createMonitor(GET_APP(), "Opening "+theFile.getName(), null);
				// A 20000-byte workbook gives 20000 / 2000 = 10.
				ProgressManager.setPeriodicProgress((int) theFile.length()/2000);
				setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
					
				try
				{
					Thread.sleep(1000);
					// The shared string converter is passed in along with the helper.
					newFrame.doXLSImport(theFile, xlsObjectHelper, stringConverter);	
					
					if (ProgressManager.isCanceled() == false)
					{									
						newFrame.setTitleBarIcon(GET_DOCUMENT_IMAGE());
						newFrame.initComponents();
						newFrame.initMenus(menuWindow);
						newFrame.initUndo();
						addFrame(newFrame, true);		 		 	
					}
					ProgressManager.closeMonitor();
					setCursor(Cursor.getDefaultCursor());					
				}						
				catch (FileNotFoundException fnfe)
				{
					RecentFileList.REMOVE_FILE(theFile);
					ProgressManager.closeMonitor();
					setCursor(Cursor.getDefaultCursor());
					
					lprintStackTrace(fnfe);					
					JOptionPane.showMessageDialog(null, getMessage(fnfe), "Error", JOptionPane.ERROR_MESSAGE, null);
				}	
				catch (Exception ex)
				{
					ProgressManager.closeMonitor();
					setCursor(Cursor.getDefaultCursor());
					
					lprintStackTrace(ex);
					JOptionPane.showMessageDialog(null, getMessage(ex), "Error", JOptionPane.ERROR_MESSAGE, null);			 				 					 
				}
		    } 
		};
		Thread readThread = new Thread(readRunnable);
		readThread.start();
    }
    
    /**
	 * Imports a Microsoft Excel (.xlsx) document into a new RiskFrame, after the import
	 * settings dialog. The reading runs in a separate thread with a progress monitor.
	 */	
	public void readXLSXModel(File docFile)
	{
		// Same dialog gate as the XLS import; a button value of 0 leaves without reading.
		IOSettingsDLOG.showImportDLOG(modelKeyItemSet, autoCreatorList);
		if (IOSettingsDLOG.getButton() == 0) return;
						
		final File theFile = docFile;			
		Runnable readRunnable = new Runnable()
		{
			@Override
			public void run()
			{
				RiskFrame newFrame = new RiskFrame(theFile.getName(), edgeRenderer, iconRenderer,
						 							modelKeyItemSet, autoCreatorList,
													getNewNameItemSet(), null);
													
				// Same helper set-up as for XLS, so both workbook formats are turned into objects
				// in the same way.
				SuperObjectHelper xlsObjectHelper = new DefaultObjectHelper(modelKeyItemSet, autoCreatorList, 1);
													
				ProgressManager.createMonitor(GET_APP(), "Opening "+theFile.getName(), null);
				ProgressManager.setPeriodicProgress((int) theFile.length()/2000);
				setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
					
				try
				{
					Thread.sleep(1000);
					// Only the import call differs from the XLS path; monitor, cancel and error
					// handling are the same.
					newFrame.doXLSXImport(theFile, xlsObjectHelper, stringConverter);
					
					if (ProgressManager.isCanceled() == false)
					{									
						newFrame.setTitleBarIcon(GET_DOCUMENT_IMAGE());
						newFrame.initComponents();
						newFrame.initMenus(menuWindow);
						newFrame.initUndo();
						addFrame(newFrame, true);		 		 					
					}	
					ProgressManager.closeMonitor();
					setCursor(Cursor.getDefaultCursor());					
				}						
				catch (FileNotFoundException fnfe)
				{
					RecentFileList.REMOVE_FILE(theFile);
					ProgressManager.closeMonitor();
					setCursor(Cursor.getDefaultCursor());
					
					lprintStackTrace(fnfe);					
					JOptionPane.showMessageDialog(null, getMessage(fnfe), "Error", JOptionPane.ERROR_MESSAGE, null);
				}			
				catch (Exception ex)
				{
					ProgressManager.closeMonitor();
					setCursor(Cursor.getDefaultCursor());
					
					lprintStackTrace(ex);
					JOptionPane.showMessageDialog(null, getMessage(ex), "Error", JOptionPane.ERROR_MESSAGE, null);			 				 					 
				}
		    } 
		};
		Thread readThread = new Thread(readRunnable);
		readThread.start();	
    }
    
    /**
	 * Imports a text file into a new RiskFrame, after the import settings dialog.
	 * The progress monitor is used in the same way as for the other file types.
	 * @param docFile The java.io.File describing the place to read from, and for name computation and progress monitoring.	
	 */	
	public void readTXTModel(File docFile)
	{
		// Text import also passes through the import settings dialog first.
		IOSettingsDLOG.showImportDLOG(modelKeyItemSet, autoCreatorList);
		if (IOSettingsDLOG.getButton() == 0)
			return;		
					
		final File theFile = docFile;					
		Runnable readRunnable = new Runnable()
		{
			@Override
			public void run()
			{
				RiskFrame newFrame = new RiskFrame(theFile.getName(), edgeRenderer, iconRenderer,
						 							modelKeyItemSet, autoCreatorList,
													getNewNameItemSet(), null);
													
				// Built the same way as the spreadsheet helpers, under another local name.
				SuperObjectHelper txtObjectHelper = new DefaultObjectHelper(modelKeyItemSet, autoCreatorList, 1);
													
				ProgressManager.createMonitor(GET_APP(), "Opening "+theFile.getName(), null);
				// Uses the same divisor as the XML import: 7000 bytes give 2.
				ProgressManager.setPeriodicProgress((int) theFile.length()/3500);  
				setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
					
				try
				{
					Thread.sleep(1000);
					// The text import gets the same helper and converter arguments as the
					// spreadsheet imports.
					newFrame.doTXTImport(theFile, txtObjectHelper, stringConverter);		 
					
					if (ProgressManager.isCanceled() == false)
					{	
						newFrame.setTitleBarIcon(GET_DOCUMENT_IMAGE());
						newFrame.initComponents();
						newFrame.initMenus(menuWindow);
						newFrame.initUndo();
						addFrame(newFrame, true);		
					}	
					ProgressManager.closeMonitor();
					setCursor(Cursor.getDefaultCursor());					
				}
				catch (FileNotFoundException fnfe)
				{
					RecentFileList.REMOVE_FILE(theFile);
					ProgressManager.closeMonitor();
					setCursor(Cursor.getDefaultCursor());
					
					lprintStackTrace(fnfe);					
					JOptionPane.showMessageDialog(null, getMessage(fnfe), "Error", JOptionPane.ERROR_MESSAGE, null);
				}				
				catch (Exception ex)
				{
					ProgressManager.closeMonitor();
					setCursor(Cursor.getDefaultCursor());
					
					lprintStackTrace(ex);
					JOptionPane.showMessageDialog(null, getMessage(ex), "Error", JOptionPane.ERROR_MESSAGE, null);			 	
				}		    	
		    } 
		};  
		Thread readThread = new Thread(readRunnable);
		readThread.start();
    }
    
    /**
	 * Merges the contents of a model document into an open RiskFrame, in a separate
	 * thread with a progress monitor.
	 * @param docFile The java.io.File describing the place to read from, and for name computation and progress monitoring.	
	 * @param fr The RiskFrame which is to get the merged contents.
	 */
	public void readMergeModel(File docFile, RiskFrame fr)
	{
		// The file and frame are copied to finals for use inside the Runnable.
		final File theFile = docFile;	
		// The target frame is captured when the method is called, even if another frame becomes
		// current before the thread runs.
		final RiskFrame frame = fr;		
		Runnable readRunnable = new Runnable()
		{		
			@Override
			public void run()
			{
				// Same divisor as for native documents, so a 24000-byte file gives 2.
				ProgressManager.createMonitor(GET_APP(), "Merging "+theFile.getName(), null);
				ProgressManager.setPeriodicProgress((int) theFile.length()/12000);
				setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
				
				try
				{
					Thread.sleep(1000);
					// Merges into the existing frame, so no new frame is built or added, and no
					// cancel check follows.
					frame.doMerge(theFile);
					// On success only the monitor and cursor are reset; any frame refresh is left
					// to doMerge.
					ProgressManager.closeMonitor();	
					setCursor(Cursor.getDefaultCursor());					 		 
				}						
				catch (FileNotFoundException fnfe)
				{
					// A missing merge source is removed from the recent list just as for a failed
					// open.
					RecentFileList.REMOVE_FILE(theFile);
					ProgressManager.closeMonitor();
					setCursor(Cursor.getDefaultCursor());
					
					lprintStackTrace(fnfe);					
					JOptionPane.showMessageDialog(null, getMessage(fnfe), "Error", JOptionPane.ERROR_MESSAGE, null);
				}		
				catch (Exception ex)
				{
					ProgressManager.closeMonitor();
					setCursor(Cursor.getDefaultCursor());
					
					lprintStackTrace(ex);
					JOptionPane.showMessageDialog(null, getMessage(ex), "Error", JOptionPane.ERROR_MESSAGE, null);				 	
				}
			}
		};
		Thread readThread = new Thread(readRunnable);
		readThread.start();
	}      
	
	/**
	 * Lets the superclass reach the Window menu built in addMenusToMenuBar; it is null before
	 * that.
	 */
	@Override
	public JMenu getWindowMenu()
	{
		return menuWindow;
	}
    
    /**
     * Buttons appear left to right in call order, with addSpace dividing the groups. The numeric
     * codes are command identifiers set by the application.
     */
    @Override
    public void addButtonsToButtonBar(JButtonbar btnbar)
	{
		// File menu buttons
		btnbar.addAWTButton("NewDoc", "Create a new empty model", 1001);
		btnbar.addAWTButton("OpenDoc", "Open an existing model", 1002);
		btnbar.addAWTButton("SaveDoc", "Save the current model", 1003);
		btnbar.addAWTButton("PrintDoc", "Print the frontmost window", 1004);

		// One button for each existing model
		btnbar.addSpace();	
		// One pass over the key item set: only indices whose model exists get a button, each with
		// its own key, tooltip and command code.
		int n = modelKeyItemSet.itemCount();
		for (int i=0; i<n; i++)
		{
			if (modelKeyItemSet.modelExistsAt(i))
			{		
				String buttonKey = modelKeyItemSet.getButtonKeyAt(i);
				String buttonTip = modelKeyItemSet.getButtonTipAt(i);
				int buttonCmd = modelKeyItemSet.getButtonCmdAt(i);
	
				// With three items where only index 1 exists, only index 1's button is added,
				// between the two spaces.
				btnbar.addAWTButton(buttonKey, buttonTip, buttonCmd);
			}
		}
		// The alias and folder buttons come after the model buttons.
		btnbar.addSpace();
		btnbar.addAWTButton("NewAlias", "Create shortcuts to the selected objects", 2101);
		btnbar.addAWTButton("NewFolder", "Create a new folder", 2102);
		
		// Folding buttons
		btnbar.addSpace();
		btnbar.addAWTButton("MoveOther", "Move selected objects or go to another folder", 3001);
		btnbar.addAWTButton("MoveTop", "Move selected objects or go to the top folder", 3002);
		btnbar.addAWTButton("MoveUp", "Move selected objects or go to the parent folder", 3003);
		btnbar.addAWTButton("Trash", "Delete the selected objects", 3004);
		
		// Edge index button
		btnbar.addSpace();
		btnbar.addAWTButton("Index", "Show edge indices", 4001);
		
		// Simulation buttons
		btnbar.addSpace();
		btnbar.addAWTButton("RunSave", "Run a simulation and save the results", 5006);
		btnbar.addAWTButton("Run", "Run a simulation on the current folder", 5001);
		btnbar.addAWTButton("Step", "Run a single iteration and display the results", 5002);
		btnbar.addAWTButton("Steps", "Run a series of iterations and display the results", 5003);
		btnbar.addAWTButton("Pause", "Stop the current simulation and keep the results", 5004);
		btnbar.addAWTButton("Stop", "Stop the current simulation and discard the results", 5005);		
	}
	
	@Override
	public void addMenusToMenuBar(JMenuBar menubar)
	{			
		// The File menu and its Open Recent, Import and Export submenus must exist before
		// setupFileMenu, which fills all four.
		menuFile = new JMenu("File");
		menuOpenRecent = new JMenu("Open Recent");
		menuImport = new JMenu("Import");
		menuExport = new JMenu("Export");	
		setupFileMenu();
		menubar.add(menuFile);
			
		// New Edit and Region menus replace the instances from the field initializers before
		// setupEditMenu fills them.
		menuEdit = new JMenu("Edit");
		menuEditRegion = new JMenu("Region");
		setupEditMenu();
		menubar.add(menuEdit);
		
		menuLayout = new JMenu("Layout");
		setupLayoutMenu();
		menubar.add(menuLayout);		
		
		menuModel = new JMenu("Model");
		setupModelMenu();
		menubar.add(menuModel);
		
		// The Statistics menu with its Convergence Plots, Charts and Tables menus
		menuStatistics   = new JMenu("Statistics");   	 
		menuConvergence = new JMenu("Convergence Plots");
		menuCharts      = new JMenu("Charts");
		menuTables      = new JMenu("Tables");
		setupStatisticsMenu();
		menubar.add(menuStatistics);
									
		// Built here and later handed to each new frame's initMenus, so it has to exist before any
		// RiskFrame is created.
		menuWindow = new JMenu("Window");
		setupWindowMenu();
		menubar.add(menuWindow);  
		
		// The Debug menu and its listeners are built for every category, even when it is not added
		// to the bar.
		menuDebug = new JMenu("Debug");
		setupDebugMenu();
		if (USER_CATEGORY == 500)    // The Debug menu is shown only for user category 500
			menubar.add(menuDebug);				
				
		// Called for symmetry with the others, but its body is empty and nothing is added to the
		// bar for help.
		setupHelpMenu();
	}
    
    public void setupFileMenu() {
        // Each command item is created, given an accelerator where it has one, and added in
        // display order; listeners are attached after all items exist.
        menuFileNew = new JMenuItem("New");
        menuFileNew.setAccelerator(getAccelKeyStroke(KeyEvent.VK_N));
        menuFile.add(menuFileNew);
        
        menuFileOpen = new JMenuItem("Open...");
        menuFileOpen.setAccelerator(getAccelKeyStroke(KeyEvent.VK_O));
        menuFile.add(menuFileOpen);
        
        // Open Recent sits right below Open; its entries are added here once and kept current by
        // the recent-file listener.
        menuFile.add(menuOpenRecent);
        
        // FILE_COUNT is called on every pass, so the loop uses the list's current size.
        for (int i = 0; i < RecentFileList.FILE_COUNT(); ++i) {
            File recentFile = RecentFileList.GET_FILE_AT(i);
            // The item shows only the file name, while the full path goes into the action command
            // for the listener to rebuild the File.
            JMenuItem menuRecentFileItem = new JMenuItem(recentFile.getName());
            menuRecentFileItem.setActionCommand(recentFile.getPath());
            menuOpenRecent.add(menuRecentFileItem);
            
            menuRecentFileItem.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    JMenuItem menuItem = (JMenuItem) e.getSource();
                    String path = menuItem.getActionCommand();
                    File file = new File(path);
                    // The chosen file is appended to the recent list before it is opened, for
                    // every extension including unsupported ones.
                    RecentFileList.APPEND_PRIMARY_FILE(file);
                    // The extension picks the reader; String.equals is case-sensitive, so matching
                    // depends on what getExtension returns.
                    String extension = FileSelector.getExtension(file);
                    if (extension.equals(DOC_EXT)) {
                        readDOCModel(file);
                    } else if (extension.equals("txt")) {
                        readTXTModel(file);
                    } else if (extension.equals("xls")) {
                        readXLSModel(file);
                    } else if (extension.equals("xlsx")) {
                        readXLSXModel(file);
                    } else if (extension.equals("xml")) {
                        readXMLModel(file);
                    } else {
                        // An unsupported extension is dropped from the primary list instead of
                        // being opened; no error is shown.
                        RecentFileList.REMOVE_PRIMARY_FILE(file);
                    }
                }
            });
        }
        
        menuFileClose = new JMenuItem("Close");
        menuFileClose.setAccelerator(getAccelKeyStroke(KeyEvent.VK_W));
        menuFile.add(menuFileClose);
        menuFile.addSeparator();
        
        menuFileSave = new JMenuItem("Save");
        menuFileSave.setAccelerator(getAccelKeyStroke(KeyEvent.VK_S));
        menuFile.add(menuFileSave);
        
        menuFileSaveAs = new JMenuItem("Save As...");
        // Same key as Save, with Shift added.
        menuFileSaveAs.setAccelerator(getAccelKeyStroke(KeyEvent.VK_S, KeyEvent.SHIFT_MASK));
        menuFile.add(menuFileSaveAs);
        
        menuFile.addSeparator();
        menuFile.add(menuImport);
        
        menuImportTXT = new JMenuItem("TXT-file...");
        menuImport.add(menuImportTXT);

        menuImportXML = new JMenuItem("XML-file...");
        menuImport.add(menuImportXML);
        
        menuImportXLS = new JMenuItem("XLS-file...");
        menuImport.add(menuImportXLS);
        
        // The item is built even when it will not be shown, so the listener below can always be
        // attached to it.
        menuImportXLSX = new JMenuItem("XLSX-file...");
        // XLSX import shows only when support was turned on before this method ran.
        if (XLSX_SUPPORT) {
            menuImport.add(menuImportXLSX);
        }
        
        menuFile.add(menuExport);
        
        menuExportXML = new JMenuItem("As XML-file...");
        menuExport.add(menuExportXML);

        menuExportXLS = new JMenuItem("As XLS-file...");
        menuExport.add(menuExportXLS);

        menuExportXLSX = new JMenuItem("As XLSX-file...");
        menuExport.add(menuExportXLSX);    
        
        // Shown as Zalrelio-file export; the handler calls doZalrelioExportAs on the current
        // frame.
        menuExportSMM = new JMenuItem("As Zalrelio-file...");
        menuExport.add(menuExportSMM);
        
        menuExportTXT = new JMenuItem("As TXT-file...");
        menuExport.add(menuExportTXT);
        
        menuExportHTM = new JMenuItem("As HTML-file...");
        menuExport.add(menuExportHTM);
        
        menuExportPDF = new JMenuItem("As PDF-file...");
        menuExport.add(menuExportPDF);
        
        menuExportEPS = new JMenuItem("As EPS-file...");
        menuExport.add(menuExportEPS);
        
        menuExportSVG = new JMenuItem("As SVG-file...");
        menuExport.add(menuExportSVG);
        
        menuExportGIF = new JMenuItem("As GIF-file...");
        menuExport.add(menuExportGIF);
        
        menuExportJPG = new JMenuItem("As JPG-file...");
        menuExport.add(menuExportJPG);
        
        menuExportPNG = new JMenuItem("As PNG-file...");
        menuExport.add(menuExportPNG);
        
        menuExportWMF = new JMenuItem("As WMF-file...");
        menuExport.add(menuExportWMF);
        
        menuFileMerge = new JMenuItem("Merge...");
        menuFile.add(menuFileMerge);
        
        menuFile.addSeparator();

        menuFilePageSetup = new JMenuItem("Page Setup...");
        menuFile.add(menuFilePageSetup);
        
        menuFilePrint = new JMenuItem("Print...");
        menuFilePrint.setAccelerator(getAccelKeyStroke(KeyEvent.VK_P));
        menuFile.add(menuFilePrint);
        
        menuFileProperties = new JMenuItem("Properties...");
        menuFile.add(menuFileProperties);
        
        // Created on every platform so its listener below can be attached, even where it is not
        // shown.
        menuFileExit = new JMenuItem("Exit");
        // On CURRENT_OS 3 no Exit item or separator is added to File, and it gets no accelerator.
        if (CURRENT_OS != 3) {
            menuFile.addSeparator();

            menuFileExit.setAccelerator(getAccelKeyStroke(KeyEvent.VK_Q));
            menuFile.add(menuFileExit);
        }
        
        // Selecting the menu sets item states from the current frame; deselecting turns them all
        // back on.
        menuFile.addMenuListener(new MenuListener() {
            @Override
            public void menuSelected(MenuEvent e) {
                menuFileSelected(e);
            }
            
            @Override
            public void menuDeselected(MenuEvent e) {
                menuFileDeselected(e);
            }
            
            @Override
            public void menuCanceled(MenuEvent e) {
            }
        });
        
        menuFileNew.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                createNewDocumentFrame();
            }
        });

        menuFileOpen.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // Code 1000 picks the file chooser setup; a cancelled chooser returns null and
                // nothing opens.
                File f = CHOOSE_INPUT_FILE(1000);
                if (f != null)
                    doHandleOpenFile(f);
            }
        });
        
        menuFileClose.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // Close works on any current JXFrame, not just RiskFrames, so chart and table
                // frames can be closed too.
                JXFrame topFrame = getCurrentFrame();
                if (topFrame != null) {
                    topFrame.closeJXFrame();
                }
            }
        });
        
        menuFileSave.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // Save is guarded by appIsSaveEnabled, which here always returns true.
                if (!appIsSaveEnabled()) {
                    JOptionPane.showMessageDialog(GET_APP(), "Saving is disabled in this version", "Sorry!", JOptionPane.ERROR_MESSAGE, null);
                } else {
                    // Does nothing when the current frame is missing or is not a RiskFrame.
                    RiskFrame topFrame = getCurrentRiskFrame();
                    if (topFrame != null)
                        topFrame.doSaveOrSaveAs();
                }
            }
        });
        
        menuFileSaveAs.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                if (!appIsSaveEnabled()) {
                    JOptionPane.showMessageDialog(GET_APP(), "Saving is disabled in this version", "Sorry!", JOptionPane.ERROR_MESSAGE, null);
                } else {
                    RiskFrame topFrame = getCurrentRiskFrame();
                    if (topFrame != null)
                        topFrame.doSaveAs();
                }
            }
        });
        
        menuImportTXT.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // Each import item opens a chooser with its own code, but the chosen file is still
                // routed by its extension through doHandleOpenFile.
                File f = CHOOSE_INPUT_FILE(1010);
                if (f != null)
                    doHandleOpenFile(f);
            }
        });
        
        menuImportXML.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                File f = CHOOSE_INPUT_FILE(1013);
                if (f != null)
                    doHandleOpenFile(f);
            }
        });
        
        menuImportXLS.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                File f = CHOOSE_INPUT_FILE(1012);
                if (f != null)
                    doHandleOpenFile(f);
            }
        });
        
        menuImportXLSX.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                File f = CHOOSE_INPUT_FILE(1022);
                if (f != null)
                    doHandleOpenFile(f);
            }
        });
        
        menuFileMerge.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // A merge needs a current RiskFrame; without one, an error is shown before any
                // chooser opens.
                RiskFrame topFrame = getCurrentRiskFrame();
                if (topFrame == null) {
                    JOptionPane.showMessageDialog(null, "No document to merge anything into", "Error", JOptionPane.ERROR_MESSAGE, null);
                    return;
                }
                // The same chooser code as Open is used, so any file the chooser accepts can be
                // picked here.
                File f = CHOOSE_INPUT_FILE(1000);
                if (f == null) {
                    return;
                }
                String extension = FileSelector.getExtension(f);
                // Only files whose extension matches GET_FILE_EXT for code 1000 are merged; any
                // other choice is refused with a message.
                if (extension.equals(GET_FILE_EXT(1000))) {
                    readMergeModel(f, topFrame);
                } else {
                    JOptionPane.showMessageDialog(null, "The chosen file cannot be merged", "Error", JOptionPane.ERROR_MESSAGE, null);
                }
            }
        });
        
        menuFilePageSetup.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                doPageSetup();
            }
        });
        
        menuFilePrint.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                doPrint();
            }
        });
        
        menuFileProperties.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // Properties runs only for a RiskFrame; for other frames the item does nothing.
                JInternalFrame topFrame = getCurrentFrame();
                if ((topFrame != null) && (topFrame instanceof RiskFrame)) {
                    ((RiskFrame) topFrame).doProperties();
                }
            }
        });

        menuExportXML.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // XML export is behind the same save switch as Save.
                if (!appIsSaveEnabled()) {
                    JOptionPane.showMessageDialog(GET_APP(), "XML-export is disabled in this version", "Sorry!", JOptionPane.ERROR_MESSAGE, null);
                } else {
                    RiskFrame topFrame = getCurrentRiskFrame();
                    if (topFrame != null)
                        topFrame.doXMLExportAs();
                }
            }
        });
        
        menuExportTXT.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                doExportText();
            }
        });
        
        menuExportHTM.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                doExportHtml();
            }
        });
        
        menuExportXLS.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                doExportXls();
            }
        });

        menuExportXLSX.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                doExportXlsx();
            }
        });
        
        menuExportSMM.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // Unlike XML export, this export is not checked against appIsSaveEnabled.
                RiskFrame topFrame = getCurrentRiskFrame();
                if (topFrame != null)
                    topFrame.doZalrelioExportAs();
            }
        });
        
        menuExportPDF.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                doPDF();
            }
        });
        
        menuExportEPS.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                doEPS();
            }
        });
        
        menuExportSVG.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                doSVG();
            }
        });
        
        menuExportGIF.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                doGIF();
            }
        });
        
        menuExportJPG.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                doJPG();
            }
        });
        
        menuExportPNG.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                doPNG();
            }
        });
        
        menuExportWMF.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                doWMF();
            }
        });
        
        // Runs even on CURRENT_OS 3, where the item is not in the menu, if it is triggered some
        // other way.
        menuFileExit.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                doHandleQuit();
            }
        });
    }

  /**
   * Same pattern as setupFileMenu: items and accelerators first, then listeners, and the Region
   * submenu built in between.
   */
  public void setupEditMenu() {
    // edit menu:
    // --------------------------------------------------------------------
    menuEditUndo = new JMenuItem("Undo");
    menuEditUndo.setAccelerator(getAccelKeyStroke(KeyEvent.VK_Z));
    menuEdit.add(menuEditUndo);
    menuEditRedo = new JMenuItem("Redo");
    menuEditRedo.setAccelerator(getAccelKeyStroke(KeyEvent.VK_Y));
    menuEdit.add(menuEditRedo);
    menuEdit.addSeparator();
    menuEditCut = new JMenuItem("Cut");
    menuEditCut.setAccelerator(getAccelKeyStroke(KeyEvent.VK_X));
    menuEdit.add(menuEditCut);
    menuEditCopy = new JMenuItem("Copy");
    menuEditCopy.setAccelerator(getAccelKeyStroke(KeyEvent.VK_C));
    menuEdit.add(menuEditCopy);
    menuEditPaste = new JMenuItem("Paste");
    menuEditPaste.setAccelerator(getAccelKeyStroke(KeyEvent.VK_V));
    menuEdit.add(menuEditPaste);
    menuEditDelete = new JMenuItem("Delete");
    // On CURRENT_OS 3 Delete uses the accelerator modifier; elsewhere it is the bare Delete key
    // with no modifier.
    if(CURRENT_OS == 3) {
      menuEditDelete.setAccelerator(getAccelKeyStroke(KeyEvent.VK_DELETE));
    } else {
      menuEditDelete.setAccelerator(
		KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, 0));
    }
    menuEdit.add(menuEditDelete);
    menuEditDuplicate = new JMenuItem("Duplicate");
    menuEditDuplicate.setAccelerator(getAccelKeyStroke(KeyEvent.VK_D));
    menuEdit.add(menuEditDuplicate);
    menuEditCopyTable = new JMenuItem("Copy Table");
    // Copy Table is Copy's key with Shift added.
    menuEditCopyTable.setAccelerator(getAccelKeyStroke(KeyEvent.VK_C,
	KeyEvent.SHIFT_MASK));
    menuEdit.add(menuEditCopyTable);
    menuEdit.addSeparator();

    menuEdit.add(menuEditRegion);
    menuRegionNorway = new JCheckBoxMenuItem("Norway");
    menuEditRegion.add(menuRegionNorway);
    menuRegionEngland = new JCheckBoxMenuItem("England");
    menuEditRegion.add(menuRegionEngland);
    // The starting region follows the current language: only "en" checks England, and any other
    // language checks Norway.
    if(LUtil.getCurrentLanguage().equals("en")) {
      menuRegionNorway.setState(false);
      menuRegionEngland.setState(true);
    } else {
      menuRegionNorway.setState(true);
      menuRegionEngland.setState(false);
    }
    menuEdit.addSeparator();

    menuEditSelectAllNodes = new JMenuItem("Select All Nodes");
    menuEditSelectAllNodes.setAccelerator(getAccelKeyStroke(
	KeyEvent.VK_A, KeyEvent.SHIFT_MASK));
    menuEdit.add(menuEditSelectAllNodes);
    menuEditSelectAllFolders = new JMenuItem("Select All Folders");
    menuEdit.add(menuEditSelectAllFolders);
    menuEditSelectAllEdges = new JMenuItem("Select All Edges");
    menuEditSelectAllEdges.setAccelerator(getAccelKeyStroke(
	KeyEvent.VK_A, KeyEvent.ALT_MASK));
    menuEdit.add(menuEditSelectAllEdges);
    menuEditSelectAll = new JMenuItem("Select All");
    menuEditSelectAll.setAccelerator(getAccelKeyStroke(KeyEvent.VK_A));
    menuEdit.add(menuEditSelectAll);

    // edit listeners:
    menuEdit.addMenuListener(new MenuListener() {
      public void menuSelected(MenuEvent e) { menuEditSelected(e); }
      public void menuDeselected(MenuEvent e) { menuEditDeselected(e); }
      public void menuCanceled(MenuEvent e) {}
    });
    menuEditUndo.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) { doUndo(); }
    });
    menuEditRedo.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) { doRedo(); }
    });
    menuEditCut.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) { doCut(); }
    });
    menuEditCopy.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) { doCopy(); }
    });
    menuEditPaste.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) { doPaste(); }
    });
    menuEditDelete.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) { doDelete(); }
    });
    menuEditDuplicate.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) { doDuplicate(); }
    });
    menuEditCopyTable.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) { doCopyTable(); }
    });
    menuRegionNorway.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        // Switching region re-initializes localization first and formatting second, the same order
        // as at start-up.
        LUtil.initialize("no", "NO");
        FormatUtils.initialize();
        // Both boxes are set here because clicking a JCheckBoxMenuItem only flips its own state;
        // this keeps exactly one checked.
        menuRegionNorway.setState(true);
        menuRegionEngland.setState(false);
      }
    });
    menuRegionEngland.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        LUtil.initialize("en", "EN");
        FormatUtils.initialize();
        menuRegionNorway.setState(false);
        menuRegionEngland.setState(true);
      }
    });
    // The four Select All items pass the event straight to the current RiskFrame and do nothing
    // without one.
    menuEditSelectAllNodes.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
	RiskFrame topFrame = getCurrentRiskFrame();
	if(topFrame != null)
	  topFrame.menuEditSelectAllNodesActionPerformed(e);
      }
    });
    menuEditSelectAllFolders.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
	RiskFrame topFrame = getCurrentRiskFrame();
	if(topFrame != null)
	  topFrame.menuEditSelectAllFoldersActionPerformed(e);
      }
    });
    menuEditSelectAllEdges.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
	RiskFrame topFrame = getCurrentRiskFrame();
	if(topFrame != null)
	  topFrame.menuEditSelectAllEdgesActionPerformed(e);
      }
    });
    menuEditSelectAll.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
	RiskFrame topFrame = getCurrentRiskFrame();
	if(topFrame != null)
	  topFrame.menuEditSelectAllActionPerformed(e);
      }
    });
  }

  /**
   * Labels of the two toggles are taken from the current state, so they read as the action that
   * clicking will perform.
   */
  public void setupLayoutMenu() {
    // layout menu:
    if(JGraphCanvas.GET_DYNAMIC_SELECTION()) {
      menuLayoutToggleDynSelection =
		new JMenuItem("Turn Dynamic Selection Off");
    } else {
      menuLayoutToggleDynSelection =
		new JMenuItem("Turn Dynamic Selection On");
    }
    menuLayout.add(menuLayoutToggleDynSelection);
    // The grid label follows GraphPosFinder's flag, which is loaded from settings at start-up.
    if(GraphPosFinder.GET_GRID_FLAG()) {
      menuLayoutToggleGrid = new JMenuItem("Turn Grid Off");
    } else {
      menuLayoutToggleGrid = new JMenuItem("Turn Grid On");
    }
    menuLayoutToggleGrid.setAccelerator(getAccelKeyStroke(KeyEvent.VK_G,
	KeyEvent.ALT_MASK));
    menuLayout.add(menuLayoutToggleGrid);
    menuLayout.addSeparator();
    menuLayoutAlignLeft = new JMenuItem("Align Left");
    menuLayout.add(menuLayoutAlignLeft);
    menuLayoutAlignRight = new JMenuItem("Align Right");
    menuLayout.add(menuLayoutAlignRight);
    menuLayoutAlignTop = new JMenuItem("Align Top");
    menuLayout.add(menuLayoutAlignTop);
    menuLayoutAlignBottom = new JMenuItem("Align Bottom");
    menuLayout.add(menuLayoutAlignBottom);
    menuLayoutAlignToGrid = new JMenuItem("Align To Grid");
    menuLayout.add(menuLayoutAlignToGrid);
    menuLayout.addSeparator();
    menuLayoutDistrHorizontally = new JMenuItem("Distr. Horizontally");
    menuLayout.add(menuLayoutDistrHorizontally);
    menuLayoutDistrVertically = new JMenuItem("Distr. Vertically");
    menuLayout.add(menuLayoutDistrVertically);
    menuLayoutShrinkGraph = new JMenuItem("Shrink Graph");
    menuLayout.add(menuLayoutShrinkGraph);
    menuLayoutGrowGraph = new JMenuItem("Grow Graph");
    menuLayout.add(menuLayoutGrowGraph);
    menuLayoutCleanUp = new JMenuItem("Clean Up");
    menuLayout.add(menuLayoutCleanUp);
    menuLayout.addSeparator();
    menuLayoutShowAllEdges = new JCheckBoxMenuItem("Show all edges");
    menuLayout.add(menuLayoutShowAllEdges);
    menuLayoutShowVisibleEdges =
    		new JCheckBoxMenuItem("Show visible edges");
    menuLayout.add(menuLayoutShowVisibleEdges);
    menuLayoutHideAllEdges = new JCheckBoxMenuItem("Hide all edges");
    menuLayout.add(menuLayoutHideAllEdges);

    // 1: show all edges, 0: show visible edges, -1: hide all edges
    int showHideMode = AWTEdge.GET_SHOW_HIDE_MODE();
    // Any value other than the three cases leaves all three boxes in their default unchecked
    // state.
    switch(showHideMode) {
      case 1:
	menuLayoutShowAllEdges.setState(true);
	menuLayoutShowVisibleEdges.setState(false);
	menuLayoutHideAllEdges.setState(false);
	break;
      case 0:
	menuLayoutShowAllEdges.setState(false);
	menuLayoutShowVisibleEdges.setState(true);
	menuLayoutHideAllEdges.setState(false);
	break;
      case -1:
	menuLayoutShowAllEdges.setState(false);
	menuLayoutShowVisibleEdges.setState(false);
	menuLayoutHideAllEdges.setState(true);
	break;
    }

    // layout listeners:
    menuLayout.addMenuListener(new MenuListener() {
      public void menuSelected(MenuEvent e) { menuLayoutSelected(e); }
      public void menuDeselected(MenuEvent e) { menuLayoutDeselected(e); }
      public void menuCanceled(MenuEvent e) {}
    });
    menuLayoutToggleDynSelection.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
	menuLayoutToggleDynSelectionActionPerformed(e);
      }
    });
    menuLayoutToggleGrid.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
	menuLayoutToggleGridActionPerformed(e);
      }
    });
    menuLayoutAlignLeft.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
	RiskFrame topFrame = getCurrentRiskFrame();
	if(topFrame != null)
	  topFrame.menuLayoutAlignLeftActionPerformed(e);
      }
    });
    menuLayoutAlignRight.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
	RiskFrame topFrame = getCurrentRiskFrame();
	if(topFrame != null)
	  topFrame.menuLayoutAlignRightActionPerformed(e);
      }
    });
    menuLayoutAlignTop.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
	RiskFrame topFrame = getCurrentRiskFrame();
	if(topFrame != null)
	  topFrame.menuLayoutAlignTopActionPerformed(e);
      }
    });
    menuLayoutAlignBottom.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
	RiskFrame topFrame = getCurrentRiskFrame();
	if(topFrame != null)
	  topFrame.menuLayoutAlignBottomActionPerformed(e);
      }
    });
    menuLayoutAlignToGrid.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
	RiskFrame topFrame = getCurrentRiskFrame();
	if(topFrame != null)
	  topFrame.menuLayoutAlignToGridActionPerformed(e);
      }
    });
    menuLayoutDistrHorizontally.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
	RiskFrame topFrame = getCurrentRiskFrame();
	if(topFrame != null)
	  topFrame.menuLayoutDistrHorizontallyActionPerformed(e);
      }
    });
    menuLayoutDistrVertically.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
	RiskFrame topFrame = getCurrentRiskFrame();
	if(topFrame != null)
	  topFrame.menuLayoutDistrVerticallyActionPerformed(e);
      }
    });
    menuLayoutShrinkGraph.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
	RiskFrame topFrame = getCurrentRiskFrame();
	if(topFrame != null)
	  topFrame.menuLayoutShrinkGraphActionPerformed(e);
      }
    });
    menuLayoutGrowGraph.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
	RiskFrame topFrame = getCurrentRiskFrame();
	if(topFrame != null)
	  topFrame.menuLayoutGrowGraphActionPerformed(e);
      }
    });
    menuLayoutCleanUp.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
	RiskFrame topFrame = getCurrentRiskFrame();
	if(topFrame != null)
	  topFrame.menuLayoutCleanUpActionPerformed(e);
      }
    });
    menuLayoutShowAllEdges.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
	// The global mode changes first; only the current RiskFrame is repainted, and other open
	// frames are left as they are.
	AWTEdge.DO_SHOW_ALL_EDGES();
	RiskFrame topFrame = getCurrentRiskFrame();
	if(topFrame != null)
	  topFrame.repaint();
	// All three boxes are set by hand so that exactly one stays checked.
	menuLayoutShowAllEdges.setState(true);
	menuLayoutShowVisibleEdges.setState(false);
	menuLayoutHideAllEdges.setState(false);
      }
    });
    menuLayoutShowVisibleEdges.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
	AWTEdge.DO_SHOW_VISIBLE_EDGES();
	RiskFrame topFrame = getCurrentRiskFrame();
	if(topFrame != null)
	  topFrame.repaint();
	menuLayoutShowAllEdges.setState(false);
	menuLayoutShowVisibleEdges.setState(true);
	menuLayoutHideAllEdges.setState(false);
      }
    });
    menuLayoutHideAllEdges.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
	AWTEdge.DO_HIDE_ALL_EDGES();
	RiskFrame topFrame = getCurrentRiskFrame();
	if(topFrame != null)
	  topFrame.repaint();
	menuLayoutShowAllEdges.setState(false);
	menuLayoutShowVisibleEdges.setState(false);
	menuLayoutHideAllEdges.setState(true);
      }
    });
  }

  /**
   * Each Model item maps to a fixed command code passed to doCommand; menuModelSelected tests the
   * same codes.
   */
  public void setupModelMenu() {
    // model menu:
    menuModelParamTable = new JMenuItem("Parameter Table");
    menuModelParamTable.setAccelerator(getAccelKeyStroke(KeyEvent.VK_P,
				KeyEvent.ALT_MASK));
    menuModel.add(menuModelParamTable);
    menuModelAddParam = new JMenuItem("Add Parameter");
    menuModel.add(menuModelAddParam);
    menuModelRemoveParam = new JMenuItem("Remove Parameter");
    menuModel.add(menuModelRemoveParam);
    menuModelParamOptions = new JMenuItem("Set parameter options...");
    menuModel.add(menuModelParamOptions);
    menuModel.addSeparator();
    menuModelUncertGroups = new JMenuItem("Uncertainty Groups...");
    menuModel.add(menuModelUncertGroups);
    menuModelAddUncertGroup = new JMenuItem("Add Unc. Group");
    menuModel.add(menuModelAddUncertGroup);
    menuModelRemoveUncertGroup = new JMenuItem("Remove Unc. Group");
    menuModel.add(menuModelRemoveUncertGroup);

    // model listeners:
    menuModel.addMenuListener(new MenuListener() {
      public void menuSelected(MenuEvent e) { menuModelSelected(e); }
      public void menuDeselected(MenuEvent e) { menuModelDeselected(e); }
      public void menuCanceled(MenuEvent e) {}
    });
    // Code 3001 here matches the canCommand(3001) test in menuModelSelected; changing one needs
    // the other changed too.
    menuModelParamTable.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
	doCommand(3001);
      }
    });
    // Codes 3002, 3003 and 3006 go to the parameter items, 4001 to 4003 to the uncertainty-group
    // items.
    menuModelAddParam.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
	doCommand(3002);
      }
    });
    menuModelRemoveParam.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
	doCommand(3003);
      }
    });
    menuModelParamOptions.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
	doCommand(3006);
      }
    });
    menuModelUncertGroups.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
	doCommand(4001);
      }
    });
    menuModelAddUncertGroup.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
	doCommand(4002);
      }
    });
    menuModelRemoveUncertGroup.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
	doCommand(4003);
      }
    });
  }

	/* ================ Setup Menus ================ */

	public void setupStatisticsMenu() {

		// Statistics menu
		menuStatisticsSCurve = new JMenuItem("S-curve");
		// Character accelerators with the Alt mask: Alt+S for S-curve and Alt+H for Histogram.
		menuStatisticsSCurve.setAccelerator(getAccelKeyStroke('S', InputEvent.ALT_MASK));
		menuStatistics.add(menuStatisticsSCurve);

		menuStatisticsHistogram = new JMenuItem("Histogram");
		menuStatisticsHistogram.setAccelerator(getAccelKeyStroke('H', InputEvent.ALT_MASK));
		menuStatistics.add(menuStatisticsHistogram);

		menuStatisticsSpikeplot = new JMenuItem("Spike Plot");
		menuStatistics.add(menuStatisticsSpikeplot);

		menuStatisticsDensityPlot = new JMenuItem("Density Plot");
		menuStatistics.add(menuStatisticsDensityPlot);

		menuStatistics.addSeparator();

		// Convergence, Charts and Tables are nested as submenus, each with its own listener for
		// enabling items.
		menuStatistics.add(menuConvergence);
		menuConvergenceMean = new JMenuItem("Mean");
		menuConvergence.add(menuConvergenceMean);
		menuConvergenceStdev = new JMenuItem("Stand. Deviation");
		menuConvergence.add(menuConvergenceStdev);
		menuConvergenceFract = new JMenuItem("Percentiles");
		menuConvergence.add(menuConvergenceFract);

		menuStatistics.addSeparator();

		menuStatisticsScatterPlot = new JMenuItem("Scatter Plot");
		menuStatistics.add(menuStatisticsScatterPlot);
		menuStatisticsRegression = new JMenuItem("Regression Line");
		menuStatistics.add(menuStatisticsRegression);

		menuStatistics.addSeparator();

		menuStatisticsChartStats = new JMenuItem("Set Chart Statistics...");
		menuStatistics.add(menuStatisticsChartStats);

		menuStatistics.add(menuCharts);
		menuChartsLineChart = new JMenuItem("Line Chart");
		menuCharts.add(menuChartsLineChart);
		menuChartsHBarChart = new JMenuItem("Horiz. Bar Chart");
		menuCharts.add(menuChartsHBarChart);
		menuChartsVBarChart = new JMenuItem("Vertic. Bar Chart");
		menuCharts.add(menuChartsVBarChart);

		menuStatistics.addSeparator();

		menuStatisticsSummaryStats = new JMenuItem("Set Summary Statistics...");
		menuStatistics.add(menuStatisticsSummaryStats);

		menuStatistics.add(menuTables);
		menuTablesSummary = new JMenuItem("Summary");
		menuTables.add(menuTablesSummary);
		menuTablesRawData = new JMenuItem("Raw Data");
		menuTables.add(menuTablesRawData);
		menuTables.addSeparator();
		menuTablesCov = new JMenuItem("Covariances");
		menuTables.add(menuTablesCov);
		menuTablesCorr = new JMenuItem("Correlations");
		menuTables.add(menuTablesCorr);

		// Each of the four menus gets its own select and deselect handlers, so nested submenus set
		// their items when opened.
		menuStatistics.addMenuListener(
			new MenuListener() {
				public void menuSelected(MenuEvent e) {
					menuStatisticsSelected(e);
				}
				public void menuDeselected(MenuEvent e) {
					menuStatisticsDeselected(e);
				}
				public void menuCanceled(MenuEvent e) {
				}
			}
		);

		menuConvergence.addMenuListener(
			new MenuListener() {
				public void menuSelected(MenuEvent e) {
					menuConvergenceSelected(e);
				}
				public void menuDeselected(MenuEvent e) {
					menuConvergenceDeselected(e);
				}
				public void menuCanceled(MenuEvent e) {
				}
			}
		);

		menuCharts.addMenuListener(
			new MenuListener() {
				public void menuSelected(MenuEvent e) {
					menuChartsSelected(e);
				}
				public void menuDeselected(MenuEvent e) {
					menuChartsDeselected(e);
				}
				public void menuCanceled(MenuEvent e) {
				}
			}
		);


		menuTables.addMenuListener(
			new MenuListener() {
				public void menuSelected(MenuEvent e) {
					menuTablesSelected(e);
				}
				public void menuDeselected(MenuEvent e) {
					menuTablesDeselected(e);
				}
				public void menuCanceled(MenuEvent e) {
				}
			}
		);

		menuStatisticsSCurve.addActionListener(
			new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					// The event's modifier mask is passed on, so the frame can react to keys held
					// while the item was chosen.
					int modifiers = e.getModifiers();
					RiskFrame topFrame = getCurrentRiskFrame();
					if (topFrame != null) {
						topFrame.doSCurve(modifiers);
					}
				}
			}
		);

		menuStatisticsHistogram.addActionListener(
			new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					int modifiers = e.getModifiers();
					RiskFrame topFrame = getCurrentRiskFrame();
					if (topFrame != null) {
						topFrame.doHistogram(modifiers);
					}
				}
			}
		);

		menuStatisticsSpikeplot.addActionListener(
			new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					int modifiers = e.getModifiers();
					RiskFrame topFrame = getCurrentRiskFrame();
					if (topFrame != null) {
						topFrame.doSpikeplot(modifiers);
					}
				}
			}
		);

		menuStatisticsDensityPlot.addActionListener(
			new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					int modifiers = e.getModifiers();
					RiskFrame topFrame = getCurrentRiskFrame();
					if (topFrame != null) {
						topFrame.doDensity(modifiers);
					}
				}
			}
		);

		menuConvergenceMean.addActionListener(
			new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					int modifiers = e.getModifiers();
					RiskFrame topFrame = getCurrentRiskFrame();
					if (topFrame != null) {
						topFrame.doConvergenceMean(modifiers);
					}
				}
			}
		);

		menuConvergenceStdev.addActionListener(
			new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					int modifiers = e.getModifiers();
					RiskFrame topFrame = getCurrentRiskFrame();
					if (topFrame != null) {
						topFrame.doConvergenceStdev(modifiers);
					}
				}
			}
		);

		menuConvergenceFract.addActionListener(
			new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					int modifiers = e.getModifiers();
					RiskFrame topFrame = getCurrentRiskFrame();
					if (topFrame != null) {
						topFrame.doConvergenceFract(modifiers);
					}
				}
			}
		);

		menuStatisticsScatterPlot.addActionListener(
			new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					int modifiers = e.getModifiers();
					RiskFrame topFrame = getCurrentRiskFrame();
					if (topFrame != null) {
						topFrame.doScatterPlot(modifiers);
					}
				}
			}
		);

		menuStatisticsRegression.addActionListener(
			new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					int modifiers = e.getModifiers();
					RiskFrame topFrame = getCurrentRiskFrame();
					if (topFrame != null) {
						topFrame.doRegression(modifiers);
					}
				}
			}
		);

		menuStatisticsChartStats.addActionListener(
			new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					// Chart statistics selection is global and does not depend on the current
					// frame.
					JStatisticsPlot.SELECT_CHART_STATISTICS();
				}
			}
		);

		menuChartsLineChart.addActionListener(
			new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					int modifiers = e.getModifiers();
					RiskFrame topFrame = getCurrentRiskFrame();
					if (topFrame != null) {
						topFrame.doLineChart(modifiers);
					}
				}
			}
		);

		menuChartsHBarChart.addActionListener(
			new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					int modifiers = e.getModifiers();
					RiskFrame topFrame = getCurrentRiskFrame();
					if (topFrame != null) {
						topFrame.doHBarChart(modifiers);
					}
				}
			}
		);

		menuChartsVBarChart.addActionListener(
			new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					int modifiers = e.getModifiers();
					RiskFrame topFrame = getCurrentRiskFrame();
					if (topFrame != null) {
						topFrame.doVBarChart(modifiers);
					}
				}
			}
		);

		menuStatisticsSummaryStats.addActionListener(
			new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					// Summary statistics selection is global as well and works with no frame open.
					JSummaryTableFrame.SELECT_SUMMARY_STATISTICS();
				}
			}
		);

		menuTablesSummary.addActionListener(
			new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					RiskFrame topFrame = getCurrentRiskFrame();
					if (topFrame != null) {
						// Table commands take no modifiers, unlike the plot commands.
						topFrame.doSummaryTable();
					}
				}
			}
		);

		menuTablesRawData.addActionListener(
			new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					RiskFrame topFrame = getCurrentRiskFrame();
					if (topFrame != null) {
						topFrame.doRawDataTable();
					}
				}
			}
		);

		menuTablesCov.addActionListener(
			new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					RiskFrame topFrame = getCurrentRiskFrame();
					if (topFrame != null) {
						topFrame.doCovTable();
					}
				}
			}
		);

		menuTablesCorr.addActionListener(
			new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					RiskFrame topFrame = getCurrentRiskFrame();
					if (topFrame != null) {
						topFrame.doCorrTable();
					}
				}
			}
		);

	}

	/**
	 * The About label includes the application name. Frames later add their own entries after the
	 * separator through initMenus.
	 */
	public void setupWindowMenu() {

		// Misc menu
		menuWindowAboutApp = new JMenuItem("About " + GET_APP_NAME() + "...");
		menuWindow.add(menuWindowAboutApp);
		menuWindowCheckForUpdates = new JMenuItem("Check for updates...");
		// The update check item is added only for CURRENT_OS values of 3 or less, but its listener
		// is still attached.
		if (CURRENT_OS <= 3) {
			menuWindow.add(menuWindowCheckForUpdates);
		}
		menuWindow.addSeparator();

		menuWindow.addMenuListener(
			new MenuListener() {
				public void menuSelected(MenuEvent e) {
					menuWindowSelected(e);
				}
				public void menuDeselected(MenuEvent e) {
					menuWindowDeselected(e);
				}
				public void menuCanceled(MenuEvent e) {
				}
			}
		);

		menuWindowAboutApp.addActionListener(
			new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					doHandleAbout();
				}
			}
		);

		menuWindowCheckForUpdates.addActionListener(
			new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					// A manual check passes false and 0, unlike the automatic start-up check.
					doCheckForUpdates(false, 0);
				}
			}
		);
	}

	/**
	 * Builds the Debug items and links them to the class-info and version-info commands.
	 */
	public void setupDebugMenu() {

		menuDebugClassInfo = new JMenuItem("Class info...");
		menuDebug.add(menuDebugClassInfo);
		menuDebugSaveVersionInfo = new JMenuItem("Save version info...");
		menuDebug.add(menuDebugSaveVersionInfo);
		menuDebugOpenVersionInfo = new JMenuItem("Open version info...");
		menuDebug.add(menuDebugOpenVersionInfo);

		menuDebugClassInfo.addActionListener(
			new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					doClassInfo();
				}
			}
		);

		menuDebugSaveVersionInfo.addActionListener(
			new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					doSaveVersionInfo();
				}
			}
		);

		menuDebugOpenVersionInfo.addActionListener(
			new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					doOpenVersionInfo();
				}
			}
		);
	}

	/**
	 * Empty, so no Help menu is built and menuHelp stays null.
	 */
	public void setupHelpMenu() {

	}

	/* ================ Settings ================ */

	public Settings loadSettings() {
		// A fresh Settings is returned whenever the file is missing or cannot be read, so every
		// getProperty call falls back to its default.
		Settings s = new Settings();
		try {
			// Same path as saveSettings uses: user home, separator, app name and ".cfg".
			String path = new StringBuilder()
				.append(System.getProperty("user.home"))
				.append(System.getProperty("file.separator"))
				.append(GET_APP_NAME()).append(".")
				.append("cfg").toString();
			File settingsFile = new File(path);
			FileInputStream in = new FileInputStream(settingsFile);
			// Any exception while opening or loading is swallowed; settings loaded before a
			// failure are kept.
			s.load(in);
		}
		catch (FileNotFoundException e) { }
		catch (IOException e) { }
		catch (Exception e) { }
		// Never returns null.
		return s;
	}

	/**
	 * Primary extensions are documents that can be opened; secondary ones are output types whose
	 * last location is remembered, such as "java" for doClassInfo.
	 */
	public void configRecentFileList() {

		// The native document extension comes from GET_DOC_EXT, while the open handlers compare
		// against DOC_EXT.
		RecentFileList.ADD_PRIMARY_EXTENSION(GET_DOC_EXT());
		RecentFileList.ADD_PRIMARY_EXTENSION("txt");
		RecentFileList.ADD_PRIMARY_EXTENSION("xml");
		RecentFileList.ADD_PRIMARY_EXTENSION("xls");
		RecentFileList.ADD_PRIMARY_EXTENSION("xlsx");
		// Image, vector, version and source extensions are secondary, matching the Export and
		// Debug outputs.
		RecentFileList.ADD_SECONDARY_EXTENSION("gif");
		RecentFileList.ADD_SECONDARY_EXTENSION("eps");
		RecentFileList.ADD_SECONDARY_EXTENSION("jpg");
		RecentFileList.ADD_SECONDARY_EXTENSION("pdf");
		RecentFileList.ADD_SECONDARY_EXTENSION("png");
		RecentFileList.ADD_SECONDARY_EXTENSION("svg");
		RecentFileList.ADD_SECONDARY_EXTENSION("wmf");
		RecentFileList.ADD_SECONDARY_EXTENSION("vers");
		RecentFileList.ADD_SECONDARY_EXTENSION("java");

		// The listener writes into menuOpenRecent, so that menu has to exist by the time the list
		// first changes.
		RecentFileList.ADD_RECENT_FILE_LIST_LISTENER(
			new RecentFileListListener() {

				public void recentFileListChanged(RecentFileListEvent e) {

					// The event carries a change type, the position in the list and the affected
					// file.
					int type = e.getType();
					int index = e.getIndex();
					File f0 = e.getFile();

					// type 0: file inserted, type 1: file removed
					if (type == 0) {
						JMenuItem menuRecentFileItem = new JMenuItem(f0.getName());
						menuRecentFileItem.setActionCommand(f0.getPath());
						// Inserting at the list's index keeps the menu order the same as the list
						// order.
						menuOpenRecent.insert(menuRecentFileItem, index);
						menuRecentFileItem.addActionListener(
							new ActionListener() {
								public void actionPerformed(ActionEvent e) {
									JMenuItem menuItem = (JMenuItem)e.getSource();
									String path = menuItem.getActionCommand();
									File f1 = new File(path);
									RecentFileList.APPEND_PRIMARY_FILE(f1);
									String extension = FileSelector.getExtension(f1);
									if (extension.equals(DOC_EXT)) {
										readDOCModel(f1);
									}
									else if (extension.equals("txt")) {
										readTXTModel(f1);
									}
									else if (extension.equals("xls")) {
										readXLSModel(f1);
									}
									else if (extension.equals("xlsx")) {
										readXLSXModel(f1);
									}
									else if (extension.equals("xml")) {
										readXMLModel(f1);
									}
									else {
										RecentFileList.REMOVE_PRIMARY_FILE(f1);
									}
								}
							}
						);
					}
					else if (type == 1) {
						// Removal is by position, which relies on the menu and list having the
						// same order.
						menuOpenRecent.remove(index);
					}
				}
			}
		);

	}

	/* ================ Show Frames ================ */

	/**
	 * Returns the currently activated RiskFrame. Returns null if no RiskFrame exists or if activated frame is not a RiskFrame.
	 *
	 * @return The current RiskFrame.
	 */
	public RiskFrame getCurrentRiskFrame() {
		// Returns null both with no frame and when the top frame is some other JXFrame, such as a
		// chart, so callers need only one null check.
		JXFrame topFrame = getCurrentFrame();
		if (topFrame == null) {
			return null;
		}
		if (topFrame instanceof RiskFrame) {
			return (RiskFrame)topFrame;
		}
		else {
			return null;
		}
	}

	/* ================ Create Renderers ================ */

	@Override
	public void createRenderers() throws Exception {
		// Superclass renderers are created first, then this class's edge and icon renderers.
		super.createRenderers();
		// These are the two shared instances passed to every RiskFrame.
		edgeRenderer = new BasicEdgeRenderer();
		iconRenderer = new AntialiasIconRenderer();
		// Must follow the assignment above, because the hook adds images to iconRenderer.
		addImagesToIconRenderer();
	}

	/* ================ File Menu ================ */

	public void menuFileSelected(MenuEvent e) {

		// The File menu states are chosen each time it opens, from the type of the current frame.
		RiskFrame odf;

		// A top frame that is neither a RiskFrame nor a JPrintableFrame leaves all states as they
		// were, which after menuFileDeselected means all enabled.
		JInternalFrame topFrame = getCurrentFrame();
		if (topFrame != null) {
			if (topFrame instanceof RiskFrame) {
				odf = (RiskFrame)topFrame;
				menuFileClose.setEnabled(true);
				// Save is offered only when the document has unsaved changes, while Save As is
				// always offered.
				menuFileSave.setEnabled(odf.isDirty());
				menuFileSaveAs.setEnabled(true);
				menuFileMerge.setEnabled(true);
				menuFilePrint.setEnabled(true);
				menuFileProperties.setEnabled(true);
				menuExportXML.setEnabled(true);
				menuExportSMM.setEnabled(true);
				// A RiskFrame offers no TXT or HTML export, but offers the spreadsheet and image
				// exports.
				menuExportTXT.setEnabled(false);
				menuExportHTM.setEnabled(false);
				menuExportXLS.setEnabled(true);
				menuExportXLSX.setEnabled(true);
				menuExportPDF.setEnabled(true);
				menuExportGIF.setEnabled(true);
				menuExportJPG.setEnabled(true);
				menuExportPNG.setEnabled(true);
				menuExportEPS.setEnabled(true);
				menuExportWMF.setEnabled(true);
			}
			else if (topFrame instanceof JPrintableFrame) {
				// Printable frames report for themselves which text and spreadsheet exports they
				// support; image exports are always on.
				JPrintableFrame sf = (JPrintableFrame)topFrame;
				menuFileClose.setEnabled(true);
				menuFileSave.setEnabled(false);
				menuFileSaveAs.setEnabled(false);
				menuFileMerge.setEnabled(false);
				menuFilePrint.setEnabled(true);
				menuFileProperties.setEnabled(false);
				menuExportXML.setEnabled(false);
				menuExportSMM.setEnabled(false);
				// Save, merge, properties and XML export are off for printable frames, which are
				// not model documents.
				menuExportTXT.setEnabled(sf.canExportText());
				menuExportHTM.setEnabled(sf.canExportHtml());
				menuExportXLS.setEnabled(sf.canExportXls());
				menuExportXLSX.setEnabled(sf.canExportXlsx());
				menuExportPDF.setEnabled(true);
				menuExportGIF.setEnabled(true);
				menuExportJPG.setEnabled(true);
				menuExportPNG.setEnabled(true);
				menuExportEPS.setEnabled(true);
				menuExportWMF.setEnabled(true);
			}
		}
		else {
			// With no frame open, every document and export item is disabled; New, Open, Import,
			// Page Setup and Exit are not touched.
			menuFileClose.setEnabled(false);
			menuFileSave.setEnabled(false);
			menuFileSaveAs.setEnabled(false);
			menuFileMerge.setEnabled(false);
			menuFilePrint.setEnabled(false);
			menuFileProperties.setEnabled(false);
			menuExportXML.setEnabled(false);
			menuExportSMM.setEnabled(false);
			menuExportTXT.setEnabled(false);
			menuExportHTM.setEnabled(false);
			menuExportXLS.setEnabled(false);
			menuExportXLSX.setEnabled(false);
			menuExportPDF.setEnabled(false);
			menuExportGIF.setEnabled(false);
			menuExportJPG.setEnabled(false);
			menuExportPNG.setEnabled(false);
			menuExportEPS.setEnabled(false);
			menuExportWMF.setEnabled(false);
		}

	}

	/* ================ NameItemSet ================ */

	public NameItemSet getNewNameItemSet() {
		// Each frame gets its own copy, so name changes in one document do not reach the template
		// or other frames.
		NameItemSet s = nameItemSet.copyItemSet();
		// The copy is checked against the pattern current at creation time, so a pattern change
		// affects only frames made afterwards.
		s.checkByPattern(NameItemSetDLOG.GET_NAMESET_PATTERN());
		return s;
	}

	/* ================ Find Frames ================ */

	public RiskFrame getRiskFrame(File f) {
		// A linear scan over the desktop's frames; it returns the first RiskFrame whose file
		// equals f.
		int n = desktopPane.getJXFrameCount();
		for (int i = 0; i < n; i++) {
			JXFrame frame = desktopPane.getJXFrameAt(i);
			if (frame instanceof RiskFrame) {
				RiskFrame rf = (RiskFrame)frame;
				File f0 = rf.getFile();
				if (f0 != null) {
					// Frames without a file, such as new or imported ones, are skipped.
					// File.equals compares path names, so two different paths to the same file do
					// not match.
					if (f.equals(f0)) {
						return rf;
					}
				}
			}
		}
		return null;
	}

	/**
	 * Swing does not fire the accelerator of a disabled item, so re-enabling everything on close
	 * keeps keyboard shortcuts working; each handler then does its own null check.
	 */
	public void menuFileDeselected(MenuEvent e) {
		menuFileClose.setEnabled(true);
		menuFileSave.setEnabled(true);
		menuFileSaveAs.setEnabled(true);
		menuFileMerge.setEnabled(true);
		menuFilePrint.setEnabled(true);
		menuFileProperties.setEnabled(true);
		menuExportXML.setEnabled(true);
		menuExportSMM.setEnabled(true);
		menuExportTXT.setEnabled(true);
		menuExportHTM.setEnabled(true);
                menuExportXLS.setEnabled(true);
		menuExportXLSX.setEnabled(true);
		menuExportPDF.setEnabled(true);
		menuExportGIF.setEnabled(true);
		menuExportJPG.setEnabled(true);
		menuExportPNG.setEnabled(true);
		menuExportEPS.setEnabled(true);
		menuExportWMF.setEnabled(true);
		// Repaints after the menu closes.
		repaint();
	}

	/**
	 * Edit item states come from the Supervisor interface, so any supervising frame can drive
	 * undo, clipboard and delete.
	 */
	public void menuEditSelected(MenuEvent e) {
		JInternalFrame topFrame = getCurrentFrame();
		if (topFrame != null) {
			// A top frame that is not a Supervisor leaves all Edit items as they are.
			if (topFrame instanceof Supervisor) {
				Supervisor s = (Supervisor) topFrame;
				// Only RiskFrames support selecting nodes, folders and edges; other supervisors
				// get these items disabled.
				boolean canSelect = topFrame instanceof RiskFrame;
				// The Undo and Redo labels are taken from the frame's undo names.
				menuEditUndo.setText(s.getUndoPresentationName());
				menuEditRedo.setText(s.getRedoPresentationName());
				menuEditUndo.setEnabled(s.canUndo());
				menuEditRedo.setEnabled(s.canRedo());
				menuEditCut.setEnabled(s.canCut());
				menuEditCopy.setEnabled(s.canCopy());
				menuEditPaste.setEnabled(s.canPaste());
				menuEditDelete.setEnabled(s.canDelete());
				menuEditDuplicate.setEnabled(s.canDuplicate());
				menuEditSelectAllNodes.setEnabled(canSelect);
				menuEditSelectAllFolders.setEnabled(canSelect);
				menuEditSelectAllEdges.setEnabled(canSelect);
				menuEditSelectAll.setEnabled(canSelect);
			}
		} else {
			// With no frame open, every Edit item set by this method is disabled.
			menuEditUndo.setEnabled(false);
			menuEditRedo.setEnabled(false);
			menuEditCut.setEnabled(false);
			menuEditCopy.setEnabled(false);
			menuEditPaste.setEnabled(false);
			menuEditDelete.setEnabled(false);
			menuEditDuplicate.setEnabled(false);
			menuEditSelectAllNodes.setEnabled(false);
			menuEditSelectAllFolders.setEnabled(false);
			menuEditSelectAllEdges.setEnabled(false);

			menuEditSelectAll.setEnabled(false);
		}
	}

	/**
	 * Re-enables Edit items on close so their accelerators stay active; the undo labels keep the
	 * last text set.
	 */
	public void menuEditDeselected(MenuEvent e) {
		menuEditUndo.setEnabled(true);
		menuEditRedo.setEnabled(true);
		menuEditCut.setEnabled(true);
		menuEditCopy.setEnabled(true);
		menuEditPaste.setEnabled(true);
		menuEditDelete.setEnabled(true);
		menuEditDuplicate.setEnabled(true);
		menuEditSelectAllNodes.setEnabled(true);
		menuEditSelectAllFolders.setEnabled(true);
		menuEditSelectAllEdges.setEnabled(true);
		menuEditSelectAll.setEnabled(true);
		repaint();
	}

	/**
	 * Layout items need a minimum selection size: with two icons selected, Align works but
	 * Distribute, which needs three, stays disabled.
	 */
	public void menuLayoutSelected(MenuEvent e) {
		JInternalFrame topFrame = getCurrentFrame();
		if (topFrame != null) {
			if (topFrame instanceof RiskFrame) {
				RiskFrame odf = (RiskFrame) topFrame;
				// The icon selection count drives every threshold below.
				int sc = odf.getIconSelectionCount();
				// Aligning needs at least two icons, while Align To Grid needs only one.
				menuLayoutAlignLeft.setEnabled(sc > 1);
				menuLayoutAlignRight.setEnabled(sc > 1);
				menuLayoutAlignTop.setEnabled(sc > 1);
				menuLayoutAlignBottom.setEnabled(sc > 1);
				menuLayoutAlignToGrid.setEnabled(sc > 0);
				// Distributing needs three or more icons, since two icons have no gaps between
				// them to even out.
				menuLayoutDistrHorizontally.setEnabled(sc > 2);
				menuLayoutDistrVertically.setEnabled(sc > 2);
				menuLayoutShrinkGraph.setEnabled(sc > 1);
				menuLayoutGrowGraph.setEnabled(sc > 1);
				// Clean Up is always available in a RiskFrame, whatever is selected.
				menuLayoutCleanUp.setEnabled(true);
			} else {
				menuLayoutAlignLeft.setEnabled(false);
				menuLayoutAlignRight.setEnabled(false);
				menuLayoutAlignTop.setEnabled(false);
				menuLayoutAlignBottom.setEnabled(false);
				menuLayoutAlignToGrid.setEnabled(false);
				menuLayoutDistrHorizontally.setEnabled(false);
				menuLayoutDistrVertically.setEnabled(false);
				menuLayoutShrinkGraph.setEnabled(false);
				menuLayoutGrowGraph.setEnabled(false);
				menuLayoutCleanUp.setEnabled(false);
			}
		} else {
			menuLayoutAlignLeft.setEnabled(false);
			menuLayoutAlignRight.setEnabled(false);
			menuLayoutAlignTop.setEnabled(false);
			menuLayoutAlignBottom.setEnabled(false);
			menuLayoutAlignToGrid.setEnabled(false);
			menuLayoutDistrHorizontally.setEnabled(false);
			menuLayoutDistrVertically.setEnabled(false);
			menuLayoutShrinkGraph.setEnabled(false);
			menuLayoutGrowGraph.setEnabled(false);
			menuLayoutCleanUp.setEnabled(false);
		}
	}

	/**
	 * The toggles and edge modes are never disabled, so only the selection-based items are turned
	 * back on.
	 */
	public void menuLayoutDeselected(MenuEvent e) {
		menuLayoutAlignLeft.setEnabled(true);
		menuLayoutAlignRight.setEnabled(true);
		menuLayoutAlignTop.setEnabled(true);
		menuLayoutAlignBottom.setEnabled(true);
		menuLayoutAlignToGrid.setEnabled(true);
		menuLayoutDistrHorizontally.setEnabled(true);
		menuLayoutDistrVertically.setEnabled(true);
		menuLayoutShrinkGraph.setEnabled(true);
		menuLayoutGrowGraph.setEnabled(true);
		menuLayoutCleanUp.setEnabled(true);
		repaint();
	}

	/**
	 * Toggles first, then reads the new state back, so the label always matches the real setting.
	 */
	public void menuLayoutToggleDynSelectionActionPerformed(ActionEvent e) {
		JGraphCanvas.TOGGLE_DYNAMIC_SELECTION();
		// When dynamic selection is now on, the label offers to turn it off.
		if (JGraphCanvas.GET_DYNAMIC_SELECTION())	menuLayoutToggleDynSelection.setText("Turn Dynamic Selection Off");
		else					menuLayoutToggleDynSelection.setText("Turn Dynamic Selection On");
	}

	/**
	 * Same read-back pattern for the grid flag, which saveSettings stores through GraphPosFinder.
	 */
	public void menuLayoutToggleGridActionPerformed(ActionEvent e) {
		GraphPosFinder.TOGGLE_GRID_FLAG();
		if (GraphPosFinder.GET_GRID_FLAG())	menuLayoutToggleGrid.setText("Turn Grid Off");
		else					menuLayoutToggleGrid.setText("Turn Grid On");
	}

	/**
	 * Model item states depend on the frame type: fixed for a RiskFrame, asked per command for a
	 * printable frame.
	 */
	public void menuModelSelected(MenuEvent e) {
		JXFrame topFrame = getCurrentFrame();
		if (topFrame != null) {
			if (topFrame instanceof RiskFrame) {
				menuModelParamTable.setEnabled(true);
				// In a RiskFrame only the parameter table, parameter options and uncertainty-group
				// dialog are offered; add and remove stay off.
				menuModelAddParam.setEnabled(false);
				menuModelRemoveParam.setEnabled(false);
				menuModelRemoveParam.setEnabled(false);
				menuModelParamOptions.setEnabled(true);
				menuModelUncertGroups.setEnabled(true);
				menuModelAddUncertGroup.setEnabled(false);
				menuModelRemoveUncertGroup.setEnabled(false);
			} else if (topFrame instanceof JPrintableFrame) {
				// A printable frame is asked about each command code that the Model items send.
				JPrintableFrame pf = (JPrintableFrame) topFrame;
				// The codes match those sent by the listeners in setupModelMenu.
				menuModelParamTable.setEnabled(pf.canCommand(3001));
				menuModelAddParam.setEnabled(pf.canCommand(3002));
				menuModelRemoveParam.setEnabled(pf.canCommand(3003));
				menuModelParamOptions.setEnabled(pf.canCommand(3006));
				menuModelUncertGroups.setEnabled(pf.canCommand(4001));
				menuModelAddUncertGroup.setEnabled(pf.canCommand(4002));
				menuModelRemoveUncertGroup.setEnabled(pf.canCommand(4003));
			}
		} else {
			menuModelParamTable.setEnabled(false);
			menuModelAddParam.setEnabled(false);
			menuModelRemoveParam.setEnabled(false);
			menuModelParamOptions.setEnabled(false);
			menuModelUncertGroups.setEnabled(false);
			menuModelAddUncertGroup.setEnabled(false);
			menuModelRemoveUncertGroup.setEnabled(false);
		}
	}

	/**
	 * Re-enables every Model item on close, so shortcuts such as Alt+P reach doCommand.
	 */
	public void menuModelDeselected(MenuEvent e) {
		menuModelParamTable.setEnabled(true);
		menuModelAddParam.setEnabled(true);
		menuModelRemoveParam.setEnabled(true);
		menuModelParamOptions.setEnabled(true);
		menuModelUncertGroups.setEnabled(true);
		menuModelAddUncertGroup.setEnabled(true);
		menuModelRemoveUncertGroup.setEnabled(true);
		repaint();
	}

	/**
	 * Statistics items depend on how many icons are selected in the current RiskFrame.
	 */
	public void menuStatisticsSelected(MenuEvent e) {
		JInternalFrame topFrame = getCurrentFrame();
		if (topFrame != null) {
			if (topFrame instanceof RiskFrame) {
				RiskFrame rf = (RiskFrame) topFrame;
				// With one icon selected, the single-variable plots are enabled and the
				// two-variable ones are not.
				int sc = rf.getIconSelectionCount();
				menuStatisticsSCurve.setEnabled(sc > 0);
				menuStatisticsHistogram.setEnabled(sc > 0);
				menuStatisticsSpikeplot.setEnabled(sc > 0);
				menuStatisticsDensityPlot.setEnabled(sc > 0);
				// Scatter plot and regression need exactly two selected icons; three or more
				// disable them.
				menuStatisticsScatterPlot.setEnabled(sc == 2);
				menuStatisticsRegression.setEnabled(sc == 2);
			} else if (topFrame instanceof JPrintableFrame) {
				menuStatisticsSCurve.setEnabled(false);
				menuStatisticsHistogram.setEnabled(false);
				menuStatisticsSpikeplot.setEnabled(false);
				menuStatisticsDensityPlot.setEnabled(false);
				menuStatisticsScatterPlot.setEnabled(false);
				menuStatisticsRegression.setEnabled(false);
			}
		} else {
			menuStatisticsSCurve.setEnabled(false);
			menuStatisticsHistogram.setEnabled(false);
			menuStatisticsSpikeplot.setEnabled(false);
			menuStatisticsDensityPlot.setEnabled(false);
			menuStatisticsScatterPlot.setEnabled(false);
			menuStatisticsRegression.setEnabled(false);
		}
	}

	/**
	 * Re-enables the plot items when the menu closes, as the other deselect handlers do.
	 */
	public void menuStatisticsDeselected(MenuEvent e) {
		menuStatisticsSCurve.setEnabled(true);
		menuStatisticsHistogram.setEnabled(true);
		menuStatisticsSpikeplot.setEnabled(true);
		menuStatisticsDensityPlot.setEnabled(true);
		menuStatisticsScatterPlot.setEnabled(true);
		menuStatisticsRegression.setEnabled(true);
		repaint();
	}

	/**
	 * Convergence plots need at least one selected icon in a RiskFrame.
	 */
	public void menuConvergenceSelected(MenuEvent e) {
		JInternalFrame topFrame = getCurrentFrame();
		if (topFrame != null) {
			if (topFrame instanceof RiskFrame) {
				RiskFrame rf = (RiskFrame) topFrame;
				int sc = rf.getIconSelectionCount();
				menuConvergenceMean.setEnabled(sc > 0);
				menuConvergenceStdev.setEnabled(sc > 0);
				menuConvergenceFract.setEnabled(sc > 0);
			} else if (topFrame instanceof JPrintableFrame) {
				menuConvergenceMean.setEnabled(false);
				menuConvergenceStdev.setEnabled(false);
				menuConvergenceFract.setEnabled(false);
			}
		} else {
			menuConvergenceMean.setEnabled(false);
			menuConvergenceStdev.setEnabled(false);
			menuConvergenceFract.setEnabled(false);
		}
	}

	/**
	 * Only resets the states, without repainting.
	 */
	public void menuConvergenceDeselected(MenuEvent e) {
		menuConvergenceMean.setEnabled(true);
		menuConvergenceStdev.setEnabled(true);
		menuConvergenceFract.setEnabled(true);
	}

	/**
	 * A line chart needs two or more icons, while bar charts work with one.
	 */
	public void menuChartsSelected(MenuEvent e) {
		JInternalFrame topFrame = getCurrentFrame();
		if (topFrame != null) {
			if (topFrame instanceof RiskFrame) {
				RiskFrame rf = (RiskFrame) topFrame;
				int sc = rf.getIconSelectionCount();
				// With one icon selected, only the two bar charts are enabled.
				menuChartsLineChart.setEnabled(sc > 1);
				menuChartsHBarChart.setEnabled(sc > 0);
				menuChartsVBarChart.setEnabled(sc > 0);
			} else if (topFrame instanceof JPrintableFrame) {
				menuChartsLineChart.setEnabled(false);
				menuChartsHBarChart.setEnabled(false);
				menuChartsVBarChart.setEnabled(false);
			}
		} else {
			menuChartsLineChart.setEnabled(false);
			menuChartsHBarChart.setEnabled(false);
			menuChartsVBarChart.setEnabled(false);
		}
	}

	public void menuChartsDeselected(MenuEvent e) {
		menuChartsLineChart.setEnabled(true);
		menuChartsHBarChart.setEnabled(true);
		menuChartsVBarChart.setEnabled(true);
	}

	/**
	 * Covariance and correlation tables need at least two icons; summary and raw data need one.
	 */
	public void menuTablesSelected(MenuEvent e) {
		JInternalFrame topFrame = getCurrentFrame();
		if (topFrame != null) {
			if (topFrame instanceof RiskFrame) {
				RiskFrame rf = (RiskFrame) topFrame;
				int sc = rf.getIconSelectionCount();
				menuTablesSummary.setEnabled(sc > 0);
				menuTablesRawData.setEnabled(sc > 0);
				// With exactly one icon selected, these two tables stay disabled.
				menuTablesCov.setEnabled(sc > 1);
				menuTablesCorr.setEnabled(sc > 1);
			} else if (topFrame instanceof JPrintableFrame) {
				menuTablesSummary.setEnabled(false);
				menuTablesRawData.setEnabled(false);
				menuTablesCov.setEnabled(false);
				menuTablesCorr.setEnabled(false);
			}
		} else {
			menuTablesSummary.setEnabled(false);
			menuTablesRawData.setEnabled(false);
			menuTablesCov.setEnabled(false);
			menuTablesCorr.setEnabled(false);
		}
	}

	/**
	 * Re-enables table items on close without repainting.
	 */
	public void menuTablesDeselected(MenuEvent e) {
		menuTablesSummary.setEnabled(true);
		menuTablesRawData.setEnabled(true);
		menuTablesCov.setEnabled(true);
		menuTablesCorr.setEnabled(true);
	}

	/**
	 * Looks up the current RiskFrame but changes no item state.
	 */
	public void menuWindowSelected(MenuEvent e) {
		JInternalFrame topFrame = getCurrentFrame();
		if (topFrame != null) {
			if (topFrame instanceof RiskFrame) {
				RiskFrame frame = (RiskFrame) topFrame;
			}
		}
	}

	/**
	 * Only repaints when the Window menu closes.
	 */
	public void menuWindowDeselected(MenuEvent e) {
		repaint();
	}


	/**
	 * Used by Open and every Import item: the extension alone chooses the reader, whatever chooser
	 * code was used.
	 */
	@Override
	public void doHandleOpenFile(File f) {
		// String.equals is case-sensitive, so each branch matches only the exact extension text
		// that getExtension returns.
		String extension = FileSelector.getExtension(f);
		// Native documents go through readDOCModel, which also reuses an already open frame.
		if (extension.equals(DOC_EXT))	readDOCModel(f);
		else
		if (extension.equals("txt"))	readTXTModel(f);
		else
		if (extension.equals("xls"))	readXLSModel(f);
		else
		if (extension.equals("xlsx"))	readXLSXModel(f);
		else
		if (extension.equals("xml"))	readXMLModel(f);
		else
			JOptionPane.showMessageDialog(GET_APP(), "Unknown file type", "Error", JOptionPane.ERROR_MESSAGE, null);
	}

	/**
	 * Sets the category or logging flag from the About window's user message. Any other message
	 * leaves both unchanged, and a set category stays until another known message arrives.
	 */
	public void updateUserCategory() {
		// Each call to equals runs on this result, so it must not be null.
		String userMessage = AboutWindow.GET_USER_MESSAGE();
		// "0" resets to the lowest category, the only one for which the seed is stored and
		// checked.
		if (userMessage.equals("0"))		USER_CATEGORY = 0;
		else
		if (userMessage.equals("terramar"))	USER_CATEGORY = 100;
		else
		if (userMessage.equals("client"))	USER_CATEGORY = 200;
		else
		if (userMessage.equals("uio"))		USER_CATEGORY = 300;
		else
		if (userMessage.equals("hrc"))		USER_CATEGORY = 400;
		else
		if (userMessage.equals("debug"))	USER_CATEGORY = 500;
		else
		if (userMessage.equals("log"))		LOG_ERRORS = true;
		else
		if (userMessage.equals("unlog"))	LOG_ERRORS = false;
	}

	/**
	 * Asks for a .java output file and writes one serialVersionUID line for each listed class.
	 */
	public void doClassInfo() {
		PrintWriter suidWriter;
		try {
			// The chooser starts at the last secondary file saved with the "java" extension, which
			// configRecentFileList registered.
			File javaFile = FileSelector.chooseOutputFile(this, "java", null, "Java source file", "Save class info as", RecentFileList.GET_LAST_SECONDARY_FILE("java"));
			// A cancelled chooser writes nothing.
			if (javaFile == null)	return;
			// A file that cannot be opened is logged and shown, and the method returns before any
			// class is looked up.
			suidWriter = new PrintWriter(new FileOutputStream(javaFile));
		} catch (IOException ex) {
			lprintStackTrace(ex);
			JOptionPane.showMessageDialog(null, getMessage(ex), "Error", JOptionPane.ERROR_MESSAGE, null);
			return;
		}

		// The six class names are fixed; each gets its own line, even one whose lookup fails.
		printSUID(suidWriter, "com.zalrelio.objects.NumberNode");
		printSUID(suidWriter, "com.zalrelio.objects.SuperNode");
		printSUID(suidWriter, "com.zalrelio.objects.StochNode");
		printSUID(suidWriter, "com.zalrelio.objects.FStochNode");
		printSUID(suidWriter, "com.zalrelio.objects.DStochNode");
		printSUID(suidWriter, "com.zalrelio.objects.StochEdge");
		suidWriter.println("");

		// The writer is closed only here; all lookup errors are caught inside printSUID, so this
		// line is reached after the file opens.
		suidWriter.close();
	}

	/**
	 * A null name is skipped without output.
	 */
	private void printSUID(PrintWriter suidWriter, String className) {
		if (className != null) {
			try {
				// ObjectStreamClass.lookup returns null for a class that is not Serializable; the
				// next call then throws and the catch writes the fallback line.
				ObjectStreamClass osc = ObjectStreamClass.lookup(Class.forName (className));
				// The value comes from the class's explicit serialVersionUID if it declares one,
				// otherwise from the JVM's computed default.
				long suid = osc.getSerialVersionUID();
				suidWriter.print(className + ": ");
				// Written as a field declaration ending in L, for example "private static final
				// long serialVersionUID = 42L;" after the class name.
				suidWriter.println("private static final long serialVersionUID = " + suid + "L;");
			}
			catch (Exception ex) {
				// Covers an unknown class as well as a non-serializable one, so one bad name does
				// not stop the rest.
				suidWriter.println(className + ": SUID = ???");
			}
		}
	}
}
