package com.zalrelio.riskframes;

import com.zalrelio.objects.AutoCreatorList;
import com.zalrelio.objects.IOSettings;
import com.zalrelio.objects.ModelBuilder;
import com.zalrelio.objects.ModelKeyItemSet;
import com.zalrelio.objects.ModelTableFormat;
import com.zalrelio.objects.SimDataDoc;
import com.zalrelio.statutils.Statutils;
import com.zalrelio.text.FormatUtils;
import com.zalrelio.text.StringConverter;
import com.zalrelio.toolbox.JButtonbar;
import com.zalrelio.toolbox.JXApplication;
import com.zalrelio.toolbox.RecentFileList;
import com.zalrelio.versutils.VersionChecker;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import javax.swing.JMenu;
import javax.swing.JMenuItem;

import no.lorlalor.collections.Settings;
import no.lorlalor.graphs.GraphPosFinder;
import no.lorlalor.graphs.rendering.EdgeRenderer;
import no.lorlalor.graphs.rendering.IconRenderer;
import no.lorlalor.graphs.rendering.JGraphCanvas;
import no.lorlalor.loc.LUtil;
import no.lorlalor.namesets.NameItemSet;
import no.lorlalor.versutils.AppIsExpiredException;

abstract public class RiskApp extends JXApplication
{
	//================================================================================
	// Fields
	//================================================================================
	
	//--------------------------------------------------------------------------------
	// Variables and their corresponding accessors
	//--------------------------------------------------------------------------------
	
	public static boolean LOG_ERRORS = false; 
	
	public static long STARTUP_SEED; 
	
	public static boolean XLSX_SUPPORT = false;

	public static void SET_XLSX_SUPPORT(boolean nXLSX_SUPPORT) { XLSX_SUPPORT = nXLSX_SUPPORT; }
	
	//--------------------------------------------------------------------------------
	// Global objects
	//--------------------------------------------------------------------------------
	
	protected EdgeRenderer edgeRenderer;
	protected IconRenderer iconRenderer;
	protected AutoCreatorList autoCreatorList;
	protected ModelKeyItemSet modelKeyItemSet;
	protected NameItemSet nameItemSet;
	
	protected StringConverter stringConverter;
	
	//--------------------------------------------------------------------------------
	// GUI-menu objects
	//--------------------------------------------------------------------------------
	
	protected JMenu menuFile;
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

	protected JMenuItem menuFileExit;
	
	//================================================================================
	// Constructor
	//================================================================================

	public RiskApp(String[] args) throws Exception
	{
		super(args);
	}
	
	//================================================================================
	// Methods that need implementation
	//================================================================================

	abstract public void loadIconResources();
	abstract public void loadCursorResources();
	abstract public void addImagesToButtonRenderer() throws Exception;
	abstract public void addImagesToIconRenderer() throws Exception;
	abstract public ModelBuilder loadModelBuilder(String name, ModelTableFormat format);
	abstract public void loadModelKeyItems();
	abstract public void loadModelBuilders();
	abstract public ModelTableFormat loadModelFormat(String modelID);
	abstract public void loadOtherConfigFiles(Settings settings);
	abstract public void doHandleAbout();
	

	//================================================================================
	// Initialization and deinitialization
	//================================================================================
	
	//--------------------------------------------------------------------------------
	// doInitialInit()
	//--------------------------------------------------------------------------------

	public void doInitialInit() throws Exception
	{
		super.doInitialInit();

		// =========================== Pre-initialization ========================
		// ================= Evoke globals and load configuration ================
		
		Settings settings = loadSettings();
		
		JXApplication.initialize(settings);
		
		//--------------------------------------------------------------------------------
		// App security
		//--------------------------------------------------------------------------------

		USER_CATEGORY = settings.getProperty(
				"RiskApp.userCategory",0);	
		
		LOG_ERRORS = settings.getProperty("RiskApp.logErrors",false);
		
		if(USER_CATEGORY >= 100)
		{
			setAppPostfix(".SE." + USER_CATEGORY);
			setAppExpDate(null);
		}
		else
		{
			if(appIsExpired())
			{
				throw new AppIsExpiredException("This application is expired!");
			}
			else // - checking seed against the one stored at the last run (one day of tolerance)
			{
				STARTUP_SEED = System.currentTimeMillis();
				
				long prevSeed = settings.getProperty("RiskApp.seed",0l);
				
				if(STARTUP_SEED < prevSeed - 86400000L)
				{
					throw new AppIsExpiredException("This application is expired!");
				}
			}
		}
		
		if(LOG_ERRORS) openLogFile();

		//--------------------------------------------------------------------------------
		// LOGGING
		//--------------------------------------------------------------------------------
		
		// Enable printing of log strings and traces for the highest user categories
		
		if(USER_CATEGORY >= 500)
		{
			SET_LOG_PRINT_STRINGS(true);
			SET_LOG_PRINT_TRACES(true);
		}
		
		//--------------------------------------------------------------------------------
		// Localization and formatting
		//--------------------------------------------------------------------------------
		
		LUtil.initialize(settings);
		FormatUtils.initialize();
		
		//--------------------------------------------------------------------------------
		// Versioning and updates
		//--------------------------------------------------------------------------------
		
		VersionChecker.initialize(settings);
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
		NameItemSetDLOG.initialize(settings);

		//--------------------------------------------------------------------------------
		// File handling
		//--------------------------------------------------------------------------------

		configRecentFileList();
		
		//--------------------------------------------------------------------------------
		// Configuration files
		//--------------------------------------------------------------------------------

		loadModelKeyItems();
		loadOtherConfigFiles(settings);
	}

	//--------------------------------------------------------------------------------
	// doIntermediateInit()
	//--------------------------------------------------------------------------------

	public void doIntermediateInit() throws Exception
	{
		super.doIntermediateInit();
		
		//load some resources
		loadIconResources();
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
		return true;
	}

	//--------------------------------------------------------------------------------
	// appIsSizeUnlimited()
	//--------------------------------------------------------------------------------

	public static boolean appIsSizeUnlimited() 
	{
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
		
		settings.setProperty("RiskApp.logErrors",LOG_ERRORS);
		settings.setProperty("RiskApp.userCategory",USER_CATEGORY);

		updateUserCategory();
		
		if(USER_CATEGORY == 0) 
		{
			settings.setProperty("RiskApp.seed",STARTUP_SEED);
		}
		
		// =========================== Cleanup objects ========================================
		
		JXApplication.deinitialize(settings);	
			
		JGraphCanvas.deinitialize(settings);	
		GraphPosFinder.deinitialize(settings);	

		LUtil.deinitialize(settings);	
		VersionChecker.deinitialize(settings);
		
		RecentFileList.deinitialize(settings); // save recent file list
		IOSettings.deinitialize(settings);
		SimDataDoc.deinitialize(settings);
		
		Statutils.deinitialize(settings);
		NameItemSetDLOG.deinitialize(settings);
		
		if(autoCreatorList != null) autoCreatorList.deinitialize(settings);
		
		RiskFrame.deinitialize(settings);

		// =========================== Make sure the file is saved ========================================
		
		try
		{
			String sep = System.getProperty("file.separator");
			String path = System.getProperty("user.home") + sep + GET_APP_NAME() + "." + "cfg";
			try(FileOutputStream fos = new FileOutputStream(path))
			{
				settings.store(fos,GET_APP_NAME() + " settings");
			}
		}
		catch(FileNotFoundException e) {} 
		catch(IOException e) {} 
		catch(Exception e) {}

		closeLogFile();
	}
}
