import com.zalrelio.help.JHelpManager;
import com.zalrelio.objects.SimDataDoc;
import com.zalrelio.statutils.Statutils;
import com.zalrelio.stochutils.Stochutils;
import com.zalrelio.text.FormatUtils;
import com.zalrelio.toolbox.JButtonbar;
import com.zalrelio.toolbox.JXApplication;
import com.zalrelio.toolbox.JarResources;
import com.zalrelio.toolbox.RecentFileList;
import com.zalrelio.toolbox.SplashWindow;
import com.zalrelio.versutils.VersionChecker;
import java.awt.Image;
import java.awt.Point;
import java.awt.Toolkit;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import no.lorlalor.collections.Settings;
import no.lorlalor.graphs.GraphPosFinder;
import no.lorlalor.graphs.rendering.EdgeRenderer;
import no.lorlalor.graphs.rendering.IconRenderer;
import no.lorlalor.graphs.rendering.JGraphCanvas;
import no.lorlalor.loc.LUtil;
import no.lorlalor.osx.OSXAdapter;
import no.lorlalor.versutils.AppIsExpiredException;
import no.lorlalor.xls.XLSFactory;

public class ZalrelioApp extends JXApplication {

    static private final long serialVersionUID = -6926983071378036881L;

    // ---------- JXApplication: constant properties ----------

    private static Class appClass = null;

    // The following IDs identify a window as being a
    // particular table instance:
    public static final int ZALRELIO_FRAME = 1;
    /**
     * Frame IDs are distinct from one another, but 101 and 102 also occur as command IDs below, so
     * frame IDs and command IDs must not be compared with each other.
     */
    public static final int MODELTABLE_FRAME = 100;
    public static final int NODETABLE_FRAME = 101;
    public static final int EDGETABLE_FRAME = 102;
    public static final int CASETABLE_FRAME = 110;
    public static final int CORRMATRIXTABLE_FRAME = 120;
    public static final int UNCERTAINTYFACTORTABLE_FRAME = 125;
    public static final int PARAMTABLE_FRAME = 130;
    public static final int UNCGROUPTABLE_FRAME = 140;
    public static final int FORMULATABLE_FRAME = 150;
    public static final int VARIABLETABLE_FRAME = 160;
    public static final int WORKBOOK_FRAME = 170;

    /**
     * Command IDs are grouped by hundreds for each menu area. The numbers only need to be unique
     * among the commands.
     */
    public static final int FIND_NODES_COMMAND = 101;
    public static final int FIND_EDGES_COMMAND = 102;
    public static final int FIND_PREDS_COMMAND = 111;
    public static final int FIND_SUCCS_COMMAND = 112;
    public static final int FIND_ORPHANS_COMMAND = 121;
    public static final int FIND_EXTERNALS_COMMAND = 122;
    public static final int CASE_TABLE_COMMAND = 201;
    public static final int ADD_CASE_COMMAND = 202;
    public static final int REMOVE_CASE_COMMAND = 203;
    public static final int PARAM_TABLE_COMMAND = 301;
    public static final int ADD_PARAM_COMMAND = 302;
    public static final int REMOVE_PARAM_COMMAND = 303;
    public static final int FIND_PARAM_IN_NODES_COMMAND = 304;
    public static final int FIND_PARAM_IN_EDGES_COMMAND = 305;
    public static final int PARAM_OPTIONS_COMMAND = 306;
    public static final int UNCERT_GROUPS_COMMAND = 401;
    public static final int ADD_UNCERT_GROUP_COMMAND = 402;
    public static final int REMOVE_UNCERT_GROUP_COMMAND = 403;
    public static final int USER_VARIABLES_COMMAND = 501;
    public static final int ADD_VARIABLE_COMMAND = 502;
    public static final int REMOVE_VARIABLE_COMMAND = 503;
    public static final int FIND_VARIABLE_IN_NODES_COMMAND = 504;
    public static final int FIND_VARIABLE_IN_EDGES_COMMAND = 505;
    public static final int TOGGLE_OUT_OF_BOUNDS_ERRORS_COMMAND = 506;
    public static final int USER_FUNCTIONS_COMMAND = 601;
    public static final int ADD_FORMULA_COMMAND = 602;
    public static final int REMOVE_FORMULA_COMMAND = 603;
    public static final int FIND_FORMULA_IN_NODES_COMMAND = 604;
    public static final int FIND_FORMULA_IN_EDGES_COMMAND = 605;
    public static final int LINK_EXCEL_WORKBOOK_COMMAND = 701;
    public static final int UNLINK_EXCEL_WORKBOOK_COMMAND = 702;
    public static final int SHOW_LINKED_WORKBOOK_COMMAND = 703;
    public static final int CREATE_NODE_COMMAND = 751;
    public static final int CREATE_FUNCTION_COMMAND = 761;
    public static final int DELETE_FUNCTION_COMMAND = 762;
    public static final int EDIT_FUNCTION_COMMAND = 763;
    public static final int EDIT_FUNCTION_KEY_COMMAND = 764;
    public static final int CORRMATRIX_COMMAND = 801;
    public static final int ADD_CORRMATRIX_COMMAND = 802;
    public static final int REMOVE_CORRMATRIX_COMMAND = 803;
    public static final int EDIT_CORRMATRIX_COMMAND = 804;
    public static final int FIND_CORRMATRIX_IN_NODES_COMMAND = 805;
    public static final int FIND_CORRMATRIX_IN_EDGES_COMMAND = 806;
    public static final int UNCERTAINTYFACTOR_COMMAND = 811;
    public static final int ADD_UNCERTAINTYFACTOR_COMMAND = 812;
    public static final int REMOVE_UNCERTAINTYFACTOR_COMMAND = 813;
    public static final int FIND_UNCERTAINTYFACTOR_IN_NODES_COMMAND = 815;
    public static final int FIND_UNCERTAINTYFACTOR_IN_EDGES_COMMAND = 816;

    public static final int MAX_UNREG_OBJECT_COUNT = 2500;
    public static final int APP_ID = 7485;
    public static long STARTUP_SEED;

    EdgeRenderer edgeRenderer;
    IconRenderer iconRenderer;
    JHelpManager helpManager;
    ZalrelioInfo zalrelioInfo = new ZalrelioInfo();

    // ===================================================================
    // MAIN
    // ===================================================================

    public static void main(String[] args) {

        SET_LOOK_AND_FEEL();
        XLSFactory.SET_USE_POI();

        // readAppProperties must run first: determineAppClass needs APP_CLASS, loadJarResources
        // needs RESOURCE_PATH and INTERNAL_PATH, and the splash needs SPLASH_PATH.
        readAppProperties("rsrc.prop.zalrelio");
        determineAppClass();
        // BASE_PATH must be set before loadJarResources, which passes it to JarResources.
        determineBaseURL();
        // Image lookups go through JAR when it is set, so JAR has to exist before the splash image
        // or any icon is requested.
        loadJarResources(); // must be loaded before icons
        displaySplashWindow();

        try {
            new ZalrelioApp(args);
        } catch (Exception ex) {
            lprintStackTrace(ex);
            JOptionPane.showMessageDialog(null,
                    getMessage(ex), "Sorry!",
                    JOptionPane.ERROR_MESSAGE, null);
            System.exit(0);
        }
    }

    public static void determineAppClass() {
        try {
            appClass = Class.forName(APP_CLASS);
        } catch (ClassNotFoundException ex) {
            JOptionPane.showMessageDialog(null,
                    getMessage(ex), "Failed to locate class " + APP_CLASS,
                    JOptionPane.ERROR_MESSAGE, null);
            System.exit(0);
        }
    }

    /**
     * Turns the working directory into a file URL with forward slashes, a leading slash and a
     * trailing slash. For example C:\apps\riscue becomes /C:/apps/zalrelio/.
     */
    public static void determineBaseURL() {

        // NOTE: the program's assumed location is based
        // on the current working directory (user.dir)

        File base = new File("");
        String path = base.getAbsolutePath();
        if (File.separatorChar != '/') {
            path = path.replace(File.separatorChar, '/');
        }
        if (!path.startsWith("/")) {
            path = "/" + path;
        }
        if (!path.endsWith("/")) {
            path = path + "/";
        }
        BASE_PATH = path;
        try {
            // If the URL cannot be built, BASE_URL keeps its previous value while BASE_PATH is
            // already updated.
            BASE_URL = new URL("file", "", path);
        } catch (Exception ex) {
        }
    }

    public static void loadJarResources() {
        try {
            // An empty or missing RESOURCE_PATH, or any failure while opening the jar, leaves JAR
            // null so that resources are read through appClass instead.
            if (RESOURCE_PATH != null && RESOURCE_PATH.length() > 0) {
                JAR = new JarResources(BASE_PATH,
                        RESOURCE_PATH, INTERNAL_PATH);
            } else {
                JAR = null;
            }
        } catch (Exception ex) {
            JAR = null;
        }
    }

    private static ResourceBundle getBundle(String bundleName) {
        ResourceBundle tempBundle = null;
        int i = 0;
        try {
            tempBundle = ResourceBundle.getBundle(bundleName);
        } catch (MissingResourceException ex) {
            tempBundle = null;
            i += 1;
        }
        while (tempBundle == null && i < 10) {
            try {
                tempBundle = ResourceBundle.getBundle(bundleName + "[" + i + "]");
            } catch (MissingResourceException ex) {
                tempBundle = null;
                i += 1;
            }
        }
        return tempBundle;
    }

    public static void readAppProperties(String bundleName) {
        BUNDLE = getBundle(bundleName);
        APP_NAME = PROP("APP_NAME", "");
        APP_INFO = PROP("APP_INFO", "");
        APP_CLASS = PROP("APP_CLASS", "");
        DOC_EXT = PROP("DOC_EXT", "");
        DOC_DESC = PROP("DOC_DESC", "");
        MAC_CREATOR = PROP("MAC_CREATOR", "");
        MAC_FILETYPE = PROP("MAC_FILETYPE", "");
        WIN_SETUP_URL1 = PROP("WIN_SETUP_URL1", "");
        WIN_SETUP_URL2 = PROP("WIN_SETUP_URL2", "");
        WIN_SETUP_NAME = PROP("WIN_SETUP_NAME", "");
        MAC_SETUP_URL1 = PROP("MAC_SETUP_URL1", "");
        MAC_SETUP_URL2 = PROP("MAC_SETUP_URL2", "");
        MAC_SETUP_NAME = PROP("MAC_SETUP_NAME", "");
        UNIX_SETUP_URL1 = PROP("UNIX_SETUP_URL1", "");
        UNIX_SETUP_URL2 = PROP("UNIX_SETUP_URL2", "");
        UNIX_SETUP_NAME = PROP("UNIX_SETUP_NAME", "");
        VERS_URL1 = PROP("VERS_URL1", "");
        VERS_URL2 = PROP("VERS_URL2", "");
        VERS_NAME = PROP("VERS_NAME", "");
        URLS_URL1 = PROP("URLS_URL1", "");
        URLS_URL2 = PROP("URLS_URL2", "");
        URLS_NAME = PROP("URLS_NAME", "");
        INTERNAL_PATH = PROP("INTERNAL_PATH", "");
        RESOURCE_PATH = PROP("RESOURCE_PATH", "");
        SPLASH_PATH = PROP("SPLASH_PATH", "");
        HELP_PATH = PROP("HELP_PATH", "");
        HELP_SET = PROP("HELP_SET", "");
        MAIN_VERSION_ID = PROP("MAIN_VERSION_ID", 1);
        SUB_VERSION_ID_1 = PROP("SUB_VERSION_ID_1", 0);
        SUB_VERSION_ID_2 = PROP("SUB_VERSION_ID_2", 0);
        STAGE = PROP("STAGE", 0);
        BUILD_NUMBER = PROP("BUILD_NUMBER", 1);
        CRT_YEAR = PROP("CRT_YEAR", 2000);
        CRT_MONTH = PROP("CRT_MONTH", 0);
        CRT_DAY = PROP("CRT_DAY", 1);
        EXP_YEAR = PROP("EXP_YEAR", 0);
        EXP_MONTH = PROP("EXP_MONTH", 0);
        EXP_DAY = PROP("EXP_DAY", 0);
    }

    /**
     * Images come from JAR when it is set, otherwise from the class loader of appClass. A resource
     * that cannot be found throws NullPointerException with the file name, rather than returning
     * null.
     */
    public static Image getRsrcImage(String filename) {
        if (JAR != null) {
            return JAR.getImage(filename);
        }
        // This path needs determineAppClass to have run first, because appClass is null before
        // that.
        URL location = appClass.getResource(filename);
        if (location == null) {
            throw new NullPointerException("Failed to locate resource "
                    + filename);
        }
        Image image = Toolkit.getDefaultToolkit().getImage(location);
        if (image == null) {
            throw new NullPointerException("Failed to create image from " + filename);
        }
        return image;
    }

    /**
     * Unlike getRsrcImage, this returns whatever the lookup gives, so the caller has to handle a
     * null stream.
     */
    public static InputStream getRsrcAsStream(String filename) {
        if (JAR != null) {
            return JAR.getResourceAsStream(filename);
        }
        return appClass.getResourceAsStream(filename);
    }

    /**
     * At most 8 cursors are kept. Calls after the eighth are ignored, and CURS_COUNT is both the
     * next slot and the suffix of the cursor name.
     */
    public static void loadCursor(String filename, Point hotSpot) {
        if (CURS_COUNT >= 8) {
            return;
        }
        Image img = getRsrcImage(filename);
        if (img == null) {
            return;
        }
        CURS[CURS_COUNT] = Toolkit.getDefaultToolkit().createCustomCursor(img,
                hotSpot, "CURS" + CURS_COUNT);
        CURS_COUNT++;
    }

    public static void displaySplashWindow() {
        // The splash is shown for 3000 ms. Because getRsrcImage throws when the resource is
        // missing, a bad SPLASH_PATH stops the start-up in main.
        new SplashWindow(getRsrcImage(SPLASH_PATH),
                null, 3000);
    }

    public static Image getSplashImage() {
        return getRsrcImage(SPLASH_PATH);
    }

    // ===================================================================
    // CONSTRUCTOR
    // ===================================================================

    public ZalrelioApp(String[] args) throws Exception {
        super(args);
    }

    // ===================================================================
    // HELPER METHOD: initialise
    // ===================================================================

    @Override
    public void doIntermediateInit() throws Exception {
        // The order matters: settings must be loaded and JXApplication initialised before any of
        // the initialize(s) calls that read from s.
        super.doIntermediateInit();
        Settings s = loadSettings();
        JXApplication.initialize(s);
        // -99 is the same value TIME_ZONE starts with, so a missing setting leaves the time zone
        // unchanged from the static default.
        SET_TIME_ZONE(s.getProperty("ZalrelioApp.timeZone", -99));
        USER_CODE = s.getProperty("ZalrelioApp.userCode", "?");
        // Registration is derived from the user code every start. The default "?" is passed to
        // userCodeIsValid like any other code.
        setUserRegistered(userCodeIsValid(USER_CODE));
        USER_CATEGORY = s.getProperty("ZalrelioApp.userCategory", 0);
        LOG_ERRORS = s.getProperty("ZalrelioApp.logErrors", false);
        // user categories from 99 upwards get a postfix and no expiry date:

        if (USER_CATEGORY >= 99) {
            setAppPostfix("." + USER_CATEGORY);
            setAppExpDate(null);
        } else {
            // The expiry test runs before the seed is taken, so an expired build fails even when
            // the clock is correct.
            if (appIsExpired()) {
                throw new AppIsExpiredException(
                        "This version of Zalrelio has expired!");
            }
            STARTUP_SEED = System.currentTimeMillis();
            // A stored seed of 0 (the default) can never trip the check below, because the current
            // time is always larger than minus one day.
            long prevSeed = s.getProperty("ZalrelioApp.seed", 0L);
            // a start time more than one day before the stored seed
            // means the clock has been set back:
            if (STARTUP_SEED < prevSeed - 86400000L) {
                throw new AppIsExpiredException(
                        "This version of Zalrelio has expired!");
            }
        }

        if (LOG_ERRORS) {
            openLogFile();
        }

        LUtil.initialize(s);
        String pattern = s.getProperty("ZalrelioApp.defaultPattern",
                "#,##0.00");
        FormatUtils.setDefaultPattern(pattern);
        VersionChecker.initialize(s);
        // The update check is only started when VersionChecker reports it is due, and it is
        // started before the frames and tables are initialised.
        if (VersionChecker.autoCheckDue()) {
            doCheckForUpdates(true, 10000);
        }
        ZalrelioFrame.initialize(s);
        RecentFileList.initialize(s);
        SimDataDoc.initialize(s);
        JButtonbar.initialize();
        JGraphCanvas.initialize(s);
        GraphPosFinder.initialize(s);
        RiskNodeTableFrame.initialize(s);
        RiskEdgeTableFrame.initialize(s);
        VariableTableFrame.initialize(s);
        Statutils.initialize(s);
        Stochutils.initialize();
        SimulationOptionDLOG.initialize(s);
        MovingsampleDLOG.initialize(s);
        DownsampleDLOG.initialize(s);
        DatesampleDLOG.initialize(s);
        TXTDataNodeDLOG.initialize(s);
        // Icons and cursors are loaded after all initialize(s) calls and just before setIconImage,
        // which needs APP_IMAGE from loadIconResources.
        configRecentFileList();
        loadIconResources();
        loadCursorResources();
        setIconImage(APP_IMAGE);
        initFormulaMaker();
        initHelpManager();
    }

    // ===================================================================
    // HELPER METHOD: registerForMacOSXEvents
    // ===================================================================

    @Override
    public void registerForMacOSXEvents() {
        // OS code 3 is the only case that registers the handlers. Each handler is looked up by
        // method name, so renaming osxQuit, osxAbout or osxOpenFile breaks registration at
        // runtime.
        if (CURRENT_OS == 3) {
            try {
                OSXAdapter.setQuitHandler(this, getClass().getDeclaredMethod(
                        "osxQuit", (Class[]) null));
                OSXAdapter.setAboutHandler(this, getClass().getDeclaredMethod(
                        "osxAbout", (Class[]) null));
                OSXAdapter.setFileHandler(this, getClass().getDeclaredMethod(
                        "osxOpenFile", new Class[]{String.class}));
            } catch (Exception e) {
                System.out.println("Failed to register for MacOSX events!!");
                e.printStackTrace();
            }
        }
    }

    /**
     * Settings are saved only when every frame agreed to close. Returning false cancels the quit.
     */
    public boolean osxQuit() {
        if (closeAllFrames()) {
            saveSettings();
            return true;
        }
        return false;
    }

    public void osxAbout() {
        doHandleAbout();
    }

    public void osxOpenFile(String path) {
        doHandleOpenFile(new File(path));
    }

    // ---------- ZalrelioApp-specific: constant properties ----------

    private static String USER_CODE = null;
    private static boolean USER_REGISTERED = false;
    private static boolean LOG_ERRORS = false;
    private static int TIME_ZONE = -99;

    // ---------- dynamic properties used by the implementation ----------

    // =========== FILE MENU ================================================
    JMenu menuFile;
    JMenu menuOpenRecent;
    JMenu menuImport;
    JMenu menuExport;
    JMenuItem menuFileNew;
    JMenuItem menuFileOpen;
    JMenuItem menuFileClose;
    JMenuItem menuFileSave;
    JMenuItem menuFileSaveAs;
    JMenuItem menuImportXML;
    JMenuItem menuImportXMM;
    JMenuItem menuImportText;
    JMenuItem menuFileMerge;
    JMenuItem menuFilePageSetup;
    JMenuItem menuFilePrint;
    JMenuItem menuFileProperties;
    JMenuItem menuExportXML;
    JMenuItem menuExportWordXML;
    JMenuItem menuExportTXT;
    JMenuItem menuExportTeX;
    JMenuItem menuExportHTM;
    JMenuItem menuExportXLS;
    JMenuItem menuExportXLSX;
    JMenuItem menuExportPDF;
    JMenuItem menuExportEPS;
    JMenuItem menuExportSVG;
    JMenuItem menuExportGIF;
    JMenuItem menuExportJPG;
    JMenuItem menuExportPNG;
    JMenuItem menuExportWMF;
    JMenuItem menuFileExit;

    // =========== EDIT MENU ================================================
    JMenu menuEdit;
    JMenu menuEditSort;
    JMenu menuEditRegion;
    JMenuItem menuEditUndo;
    JMenuItem menuEditRedo;
    JMenuItem menuEditCut;
    JMenuItem menuEditCopy;
    JMenuItem menuEditPaste;
    JMenuItem menuEditDelete;
    JMenuItem menuEditDuplicate;
    JMenuItem menuEditCopyTable;
    JMenuItem menuEditFillDown;
    JMenuItem menuEditFillUp;
    JMenuItem menuEditFillPattern;
    JMenuItem menuEditFillWorkbookColumn;
    JMenuItem menuSortByName;
    JMenuItem menuSortByLocation;
    JCheckBoxMenuItem menuRegionNorway;
    JCheckBoxMenuItem menuRegionEngland;
    JMenuItem menuEditSetTimeZone;
    JMenuItem menuEditSelectAllNodes;
    JMenuItem menuEditSelectAllFolders;
    JMenuItem menuEditSelectAllEdges;
    JMenuItem menuEditSelectAll;

    // =========== LAYOUT MENU ==============================================
    JMenu menuLayout;
    JMenuItem menuLayoutToggleDynSelection;
    JMenuItem menuLayoutToggleGrid;
    JMenuItem menuLayoutAlignLeft;
    JMenuItem menuLayoutAlignRight;
    JMenuItem menuLayoutAlignTop;
    JMenuItem menuLayoutAlignBottom;
    JMenuItem menuLayoutAlignToGrid;
    JMenuItem menuLayoutDistrHorizontally;
    JMenuItem menuLayoutDistrVertically;
    JMenuItem menuLayoutShrinkGraph;
    JMenuItem menuLayoutGrowGraph;
    JMenuItem menuLayoutCleanUp;
    JCheckBoxMenuItem menuLayoutShowAllEdges;
    JCheckBoxMenuItem menuLayoutShowVisibleEdges;
    JCheckBoxMenuItem menuLayoutHideAllEdges;

    // =========== MODEL MENU ===============================================
    JMenu menuModel;
    JMenu menuFind;
    JMenu menuTransform;

    JMenuItem menuModelNodeTableEntries;
    JMenuItem menuModelNodeTable;
    JMenuItem menuModelEdgeTableEntries;
    JMenuItem menuModelEdgeTable;
    JMenuItem menuModelNodeTitleKey;
    JMenuItem menuFindNodes;
    JMenuItem menuFindEdges;
    JMenuItem menuFindPreds;
    JMenuItem menuFindSuccs;
    JMenuItem menuFindOrphans;
    JMenuItem menuFindExternals;
    JMenuItem menuTransformCenter;
    JMenuItem menuTransformStandardize;
    JMenuItem menuTransformCustStandardize;
    JMenuItem menuTransformForwardCumMean;
    JMenuItem menuTransformBackwardCumMean;
    JMenuItem menuTransformCustomUnivariate;
    JMenuItem menuTransformCustomMultivariate;
    JMenuItem menuTransformFilterUnivariate;
    JMenuItem menuTransformFilterMultivariate;
    JMenuItem menuTransformDeleteMissing;
    JMenuItem menuTransformMerge;
    JMenuItem menuTransformMovingsample;
    JMenuItem menuTransformDownsample;
    JMenuItem menuTransformUpsample;
    JMenuItem menuTransformDatesample;
    JMenuItem menuTransformSortAscending;
    JMenuItem menuTransformSortDescending;
    JMenuItem menuTransformUseScript;
    JMenuItem menuModelSimulationOptions;
    JMenuItem menuModelCaseTable;
    JMenuItem menuModelAddCase;
    JMenuItem menuModelRemoveCase;
    JMenuItem menuModelParamTable;
    JMenuItem menuModelAddParam;
    JMenuItem menuModelRemoveParam;
    JMenuItem menuModelFindParInNodes;
    JMenuItem menuModelFindParInEdges;
    JMenuItem menuModelParamOptions;
    JMenuItem menuModelUncertGroups;
    JMenuItem menuModelAddUncertGroup;
    JMenuItem menuModelRemoveUncertGroup;

    // =========== CORRELATION MENU =========================================
    JMenu menuCorr;
    JMenu menuCorrSet;
    JMenu menuCorrCreate;
    JMenuItem menuCorrSetLinear;
    JMenuItem menuCorrSetLog;
    JMenuItem menuCorrSetRank;
    JMenuItem menuCorrAdjustBivariateCorr;
    JMenuItem menuCorrCreateStar;
    JMenuItem menuCorrCreateChain;
    JMenuItem menuCorrCreateMatrix;
    JMenuItem menuCorrCreateMetric;
    JMenuItem menuCorrCorrMatrixTable;
    JMenuItem menuCorrAddCorrMatrix;
    JMenuItem menuCorrRemoveCorrMatrix;
    JMenuItem menuCorrEditCorrMatrix;
    JMenuItem menuUserFindCorrMatrixInNodes;
    JMenuItem menuUserFindCorrMatrixInEdges;
    JMenuItem menuCorrUncertaintyFactorTable;
    JMenuItem menuCorrAddUncertaintyFactor;
    JMenuItem menuCorrRemoveUncertaintyFactor;
    JMenuItem menuUserFindUncertaintyFactorInNodes;
    JMenuItem menuUserFindUncertaintyFactorInEdges;

    // =========== USER MENU  ===============================================
    JMenu menuUser;
    JMenuItem menuUserUserVariables;
    JMenuItem menuUserAddVariable;
    JMenuItem menuUserRemoveVariable;
    JMenuItem menuUserVariableTableEntries;
}
