/*
 * Provides an abstract Swing base for a multi-document desktop application: one main frame holds a
 * desktop pane of internal document frames, a menu bar and a button bar, and the class carries a
 * large set of static settings and helpers that the rest of the program shares. The constructor
 * runs a fixed start-up sequence: it registers the singleton, builds the version and URL records,
 * detects the OS, runs the subclass hooks, builds and shows the frame, then opens the initial
 * documents. Subclasses customise this by assigning the public static fields first and overriding
 * the hook methods. Edit, export, print and command requests go to whichever active internal frame
 * implements Supervisor or ButtonbarActionHandler. Version records can be saved to disk, read back
 * through a class-restricted object stream, or checked against a server, with an optional download
 * of a newer setup file.
 */
package com.zalrelio.toolbox;

import com.zalrelio.versutils.VersionCheckDLOG;
import com.zalrelio.versutils.VersionCheckEvent;
import com.zalrelio.versutils.VersionCheckListener;
import com.zalrelio.versutils.VersionChecker;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Image;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.image.ImageProducer;
import java.io.CharConversionException;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InterruptedIOException;
import java.io.InvalidClassException;
import java.io.InvalidObjectException;
import java.io.NotActiveException;
import java.io.NotSerializableException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;
import java.io.ObjectStreamException;
import java.io.PrintStream;
import java.io.PrintWriter;
import java.io.StreamCorruptedException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Date;
import java.util.ResourceBundle;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JDesktopPane;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JOptionPane;
import javax.swing.KeyStroke;
import javax.swing.UIManager;

import no.lorlalor.collections.Settings;
import no.lorlalor.html.HTMLWriter;
import no.lorlalor.versutils.URLInfo;
import no.lorlalor.versutils.VersionInfo;

// ==========================================================================
/**
 *	An abstract framework for multiple document applications in Java. The
 *	application must be able to create new documents, to open existing documents
 *	and to save documents in different formats. It is also possible to undo and
 *	redo previous operations, to cut, copy and paste from document to document,
 *	and to get/set preferences. The application does everything, except creating
 *	and handling new documents, which must be taken care of by the application
 *	developer.
 *
 *	<p>There should be one and only one instance of the sub-class of this object
 *	in each application.
 *
 *	<p>Note that it is the responsability of the applications main class (derived
 *	from this class) to catch any out-of-memory errors or other exceptions,
 *	and to save invoke the doHandleQuit method so as to not lose any data.
 *	This functionality is not guaranteed to be present on deriving constructors.
 */

public abstract class JXApplication extends JFrame
							   		 implements ButtonbarActionHandler {

//---------------------------------------------------------------------------
//	New debug handling
//---------------------------------------------------------------------------

	private static boolean DEBUG = false;

	/**
	 * Sets the process-wide debug flag that DO_DEBUG reports; because it is static, every caller
	 * sees the change at once.
	 */
	public static void SET_DEBUG(boolean flag) {
		DEBUG = flag;
	}

	/**
	 * Flips the debug flag, so false becomes true; a second call restores the original value.
	 */
	public static void TOGGLE_DEBUG() {
		DEBUG = !DEBUG;
	}

	/**
	 * Reports the current debug flag, which stays false until SET_DEBUG or TOGGLE_DEBUG changes
	 * it.
	 */
	public static boolean DO_DEBUG() {
		return DEBUG;
	}


//--------------------------------------------------------------------------
//	Static variables that must be set up in
//	global scope once & for all and reset for each application!
//--------------------------------------------------------------------------

	public static String	APP_NAME		= "App";
	/**
	 * APP_NAME, APP_INFO and the other identity, location and version fields are read during
	 * construction by createVersionInfo, createURLInfo and createApplicationFrame. The concrete
	 * application must therefore reassign them before this class's constructor runs, for example
	 * in a static initializer; later changes do not reach the records already built.
	 */
	public static String	APP_INFO		= "Generic java application";
	public static String	APP_CLASS		= "JXApplication";
	public static String	DOC_EXT			= "jxd";
	public static String	DOC_DESC		= "Binary file";
	public static String	MAC_CREATOR		= "Jxcr";
	public static String	MAC_FILETYPE	= "Jxft";
	/**
	 * Each platform has two setup download locations and a file name. createURLInfo stores them
	 * under keys spelled like these field names, and getSetupURL picks the first or second one for
	 * the current OS.
	 */
	public static String	WIN_SETUP_URL1	= "http://www.vendor.example/setup.exe";
	public static String	WIN_SETUP_URL2	= "http://mirror.vendor.example/setup.exe";
	public static String	WIN_SETUP_NAME	= "setup.exe";
	public static String	MAC_SETUP_URL1	= "http://www.vendor.example/AppOSX.zip";
	public static String	MAC_SETUP_URL2	= "http://mirror.vendor.example/AppOSX.zip";
	public static String	MAC_SETUP_NAME	= "AppOSX.zip";
	public static String	UNIX_SETUP_URL1	= "http://www.vendor.example/AppUnix.jar";
	public static String	UNIX_SETUP_URL2	= "http://mirror.vendor.example/AppUnix.jar";
	public static String	UNIX_SETUP_NAME	= "AppUnix.jar";
	/**
	 * doCheckForUpdates turns the VERS and URLS locations into URL objects before it starts a
	 * check; if any one of the four is malformed, the whole check is abandoned.
	 */
	public static String	VERS_URL1		= "http://www.vendor.example/AppInfo.vers";
	public static String	VERS_URL2		= "http://www.vendor.example/AppInfo.vers";
	/**
	 * These are the file names that doSaveVersionInfo writes into the chosen directory; VERS_NAME
	 * also forms the initial path of its directory dialog.
	 */
	public static String	VERS_NAME		= "AppInfo.vers";
	public static String	URLS_URL1		= "http://www.vendor.example/AppInfo.urls";
	public static String	URLS_URL2		= "http://www.vendor.example/AppInfo.urls";
	public static String	URLS_NAME		= "AppInfo.urls";
	public static String	INTERNAL_PATH	= "App.app/Contents/Resources/";
	public static String	RESOURCE_PATH	= "Resources.jar";
	public static String	SPLASH_PATH		= "Icons/Splash.jpg";
	public static String	HELP_PATH		= "help.jar";
	public static String	HELP_SET		= "help.hs";

	/**
	 * Version numbers, stage and build are copied into THE_VERSION_INFO by createVersionInfo
	 * during construction, so reassigning them afterwards does not change the record that is
	 * compared, saved or logged.
	 */
	public static int		MAIN_VERSION_ID	= 1;
	public static int		SUB_VERSION_ID_1 = 0;
	public static int		SUB_VERSION_ID_2 = 0;
	public static int		STAGE			= 0;
	public static int		BUILD_NUMBER	= 1;

	public static int		CRT_YEAR		= 2004;	//year of program creation
	public static int		CRT_MONTH		= 0;	//month of program creation  0..11
	public static int		CRT_DAY			= 1;	//day of program creation    1..31

	/**
	 * The three expiry parts are passed to VersionInfo in the same order as the creation date
	 * parts, and all three default to zero.
	 */
	public static int		EXP_YEAR		= 0;	//year of program expiry date
	public static int		EXP_MONTH		= 0;	//month of program expiry date  0..11
	public static int		EXP_DAY			= 0;	//day of program expiry date    1..31

	/**
	 * The application image, the document image and the document icon start as null. GET_FILE_ICON
	 * returns DOC_ICON for DOC_ID, and addPrintableFrame uses DOC_IMAGE as each frame's title-bar
	 * icon, so both stay null until the application assigns them.
	 */
	public static Image		APP_IMAGE		= null;
	public static Image		DOC_IMAGE		= null;
	public static ImageIcon	DOC_ICON		= null;

//--------------------------------------------------------------------------
//	Static variables that for the time being do not have to
//	be modified for different applications!
//--------------------------------------------------------------------------

	public static Cursor[]	CURS			= new Cursor[16];
	/**
	 * Number of filled slots in CURS. GET_CURSOR maps the negative IDs -1 to -CURS_COUNT onto
	 * CURS[0] to CURS[CURS_COUNT-1] and returns the default cursor beyond that. Raise this count
	 * whenever a cursor is stored, and keep it at or below the array length of 16.
	 */
	public static int		CURS_COUNT		= 0;
	/**
	 * Negative IDs select custom cursors: through GET_CURSOR, -1 reads CURS[0] and -2 reads
	 * CURS[1], provided CURS_COUNT covers them.
	 */
	public static final int	ZOOM_IN_CURSOR		= -1;
	public static final int	ZOOM_OUT_CURSOR		= -2;

	/**
	 * Mutable current category, compared against the fixed category values below; it starts equal
	 * to NORMAL_CATEGORY, since both are 0.
	 */
	public  static int		USER_CATEGORY	= 0;
	public static final int	NORMAL_CATEGORY		= 0;
	public static final int	ABH_CATEGORY		= 99;
               
	public static final int	TERRAMAR_CATEGORY	= 100;
	public static final int	CLIENT_CATEGORY		= 200;
	public static final int	UIO_CATEGORY		= 300;

	public static final int	HRC_CATEGORY		= 400;
	public static final int	DEBUG_CATEGORY		= 500;
	public static final int	MASTER_CATEGORY		= 600;

	/**
	 * BASE_PATH is passed to FileDownloader in doDownloadNewVersion as the download location, so
	 * it should be assigned before an update is downloaded.
	 */
	public static URL		BASE_URL		= null;
	public static String	BASE_PATH		= null;
	protected static JarResources JAR		= null;

	/**
	 * Set by determineOS inside the constructor. Until then it stays UNKNOWN_OS, so static helpers
	 * such as getAccelKeyStroke or the CHOOSE_ methods, if used before construction, behave as on
	 * a non-Mac system.
	 */
	public static int		CURRENT_OS		= 0;
	public static final int	UNKNOWN_OS			= 0;
	public static final int	SOL_OS			= 1;
	public static final int	WIN_OS			= 2;
	public static final int	MAC_OS			= 3;
	public static final int	LINUX_OS		= 4;
	public static final int	UNIX_OS			= 5;

	/**
	 * File type IDs that act as keys for GET_FILE_EXT, GET_FILE_DESC, GET_FILE_ICON and the
	 * CHOOSE_ helpers. 1020 and 1021 are not assigned, and any ID without a case falls back to the
	 * plain-text entries.
	 */
	public static final int DOC_ID			= 1000; 
	public static final int CFG_ID			= 1001; 
	public static final int GIF_ID			= 1002; 
	public static final int EPS_ID			= 1003; 
	public static final int HTM_ID			= 1004; 
	public static final int JPG_ID			= 1005; 
	public static final int PNG_ID			= 1006; 
	public static final int LOG_ID			= 1007; 
	public static final int PDF_ID			= 1008; 
	public static final int TRC_ID			= 1009; 
	public static final int TXT_ID			= 1010; 
	public static final int WMF_ID			= 1011; 
	public static final int XLS_ID			= 1012; 
	public static final int XML_ID			= 1013; 
	public static final int VRS_ID			= 1014; 
	public static final int JAV_ID			= 1015; 
	public static final int RXF_ID			= 1016; 
	public static final int ZXT_ID			= 1017; 
	public static final int TEX_ID			= 1018; 
	public static final int SVG_ID			= 1019; 
	public static final int XLSX_ID			= 1022; 
	public static final int XMM_ID			= 1023; 

	/**
	 * Fixed extensions paired one-to-one with the IDs above; DOC_EXT is the only extension the
	 * application can change.
	 */
	public static final String CFG_EXT		= "cfg";
	public static final String GIF_EXT		= "gif";
	public static final String EPS_EXT		= "eps";
	public static final String HTM_EXT		= "htm";
	public static final String JPG_EXT		= "jpg";
	public static final String PNG_EXT		= "png";
	public static final String LOG_EXT		= "log";
	public static final String PDF_EXT		= "pdf";
	public static final String TRC_EXT		= "trc";
	public static final String TXT_EXT		= "txt";
	public static final String WMF_EXT		= "wmf";
	public static final String XLS_EXT		= "xls";
	public static final String XML_EXT		= "xml";
	public static final String VRS_EXT		= "vers";
	public static final String JAV_EXT		= "java";
	public static final String RXF_EXT		= "rxf";
	public static final String ZXT_EXT		= "zxt";
	public static final String TEX_EXT		= "tex";
	public static final String SVG_EXT		= "svg";
	public static final String XLSX_EXT		= "xlsx";
	public static final String XMM_EXT		= "xmm";


	/**
	 * Descriptions shown as file-dialog filter labels through GET_FILE_DESC; the XLS and XLSX
	 * entries share the same text.
	 */
	public static final String CFG_DESC		= "Config. file";
	public static final String GIF_DESC		= "GIF format";
	public static final String EPS_DESC		= "EPS format";
	public static final String HTM_DESC		= "HTML file";
	public static final String JPG_DESC		= "JPG format";
	public static final String PNG_DESC		= "PNG format";
	public static final String LOG_DESC		= "Log file";
	public static final String PDF_DESC		= "Portable document format";
	public static final String TRC_DESC		= "Error trace file";
	public static final String TXT_DESC		= "ASCII text file";
	public static final String WMF_DESC		= "Windows metafile";
	public static final String XLS_DESC		= "MS Excel file";
	public static final String XML_DESC		= "XML data file";
	public static final String VRS_DESC		= "Application version file";
	public static final String JAV_DESC		= "Java source file";
	public static final String RXF_DESC		= "Risk exchange file";
	public static final String ZXT_DESC		= "Alt. ASCII text file";
	public static final String TEX_DESC		= "TeX file";
	public static final String SVG_DESC		= "SVG file";
	public static final String XLSX_DESC	= "MS Excel file";
	public static final String XMM_DESC		= "XMM data file";

	/**
	 * All icons start null. Some types share icons: CFG, LOG and TRC use TXT_ICON, and JPG and PNG
	 * use GIF_ICON, so assigning TXT_ICON and GIF_ICON covers those types as well.
	 */
	public static ImageIcon GIF_ICON		= null;
	public static ImageIcon EPS_ICON		= null;
	public static ImageIcon HTM_ICON		= null;
	public static ImageIcon JPG_ICON		= null;
	public static ImageIcon PNG_ICON		= null;
	public static ImageIcon PDF_ICON		= null;
	public static ImageIcon TXT_ICON		= null;
	public static ImageIcon WMF_ICON		= null;
	public static ImageIcon XLS_ICON		= null;
	public static ImageIcon XML_ICON		= null;
	public static ImageIcon VRS_ICON		= null;
	public static ImageIcon JAV_ICON		= null;
	public static ImageIcon RXF_ICON		= null;
	public static ImageIcon ZXT_ICON		= null;
	public static ImageIcon TEX_ICON		= null;
	public static ImageIcon SVG_ICON		= null;
	public static ImageIcon XLSX_ICON		= null;
	public static ImageIcon XMM_ICON		= null;

//--------------------------------------------------------------------------
//	Global application objects
//--------------------------------------------------------------------------

	private static JXApplication THE_APP		= null;
	/**
	 * The version and URL records are set once by the constructor from createVersionInfo and
	 * createURLInfo. Every static version wrapper below dereferences THE_VERSION_INFO, so none of
	 * them may be called before an instance exists.
	 */
	private static VersionInfo THE_VERSION_INFO = null;
	private static URLInfo THE_URL_INFO			= null;
	/**
	 * Directory remembered for saving version files. initialize loads it, doSaveVersionInfo
	 * updates it, and deinitialize writes it back.
	 */
	private static String VERSION_PATH;

	/**
	 * Property source for PROP. While it is null, every PROP call returns its default, because the
	 * resulting NullPointerException is caught.
	 */
	protected static ResourceBundle BUNDLE	= null;

//---------------------------------------------------------------------------
//	Retrieve property according to the currently selected
//	list of properties.
//---------------------------------------------------------------------------

	public static String PROP(String key, String defaultStr) {
		// Any failure returns defaultStr instead of an exception: a null bundle, a missing key, or
		// a value that is not a string.
		try {
			return BUNDLE.getString(key);
		} catch (Exception e) {
			return defaultStr;
		}
	}

	/**
	 * The integer variant also falls back when parsing fails: "12" gives 12, while "12px" or a
	 * missing key gives defaultVal.
	 */
	public static int PROP(String key, int defaultVal) {
		try {
			String s = BUNDLE.getString(key);
			return Integer.parseInt(s);
		} catch (Exception e) {
			return defaultVal;
		}
	}

//---------------------------------------------------------------------------
//	Initialize global variables
//---------------------------------------------------------------------------

	public static void initialize(Settings s) {
		// Reads the saved version directory from the settings and defaults to the user's home
		// directory. Call this before doSaveVersionInfo, which builds its dialog's starting path
		// from VERSION_PATH.
		VERSION_PATH	= s.getProperty("com.zalrelio.JXApplication.versionPath", System.getProperty("user.home"));
 	}

//---------------------------------------------------------------------------
//	Deinitialize global variables
//---------------------------------------------------------------------------

	public static void deinitialize(Settings s) {
		// Stores VERSION_PATH back, so the next initialize starts from the directory last chosen
		// in doSaveVersionInfo.
		s.setProperty("com.zalrelio.JXApplication.versionPath", VERSION_PATH);
	}

//---------------------------------------------------------------------------
//	Externally callable static and public methods
//---------------------------------------------------------------------------

	public static String GET_FILE_EXT(int fileTypeID) {
		// Maps a type ID to its extension. Unassigned IDs, such as 1020, return TXT_EXT, so
		// callers always receive a usable extension and never null.
		switch (fileTypeID) {
			case DOC_ID:	return DOC_EXT;
			case CFG_ID:	return CFG_EXT;
			case XLS_ID:	return XLS_EXT;
			case XLSX_ID:	return XLSX_EXT;
			case XMM_ID:	return XMM_EXT;
			case XML_ID:	return XML_EXT;
			case TXT_ID:	return TXT_EXT;
			case ZXT_ID:	return ZXT_EXT;
			case TEX_ID:	return TEX_EXT;
			case HTM_ID:	return HTM_EXT;
			case LOG_ID:	return LOG_EXT;
			case PDF_ID:	return PDF_EXT;
			case TRC_ID:	return TRC_EXT;
			case VRS_ID:	return VRS_EXT;
			case JAV_ID:	return JAV_EXT;
			case GIF_ID:	return GIF_EXT;
			case JPG_ID:	return JPG_EXT;
			case PNG_ID:	return PNG_EXT;
			case SVG_ID:	return SVG_EXT;
			case WMF_ID:	return WMF_EXT;
			case EPS_ID:	return EPS_EXT;
			case RXF_ID:	return RXF_EXT;
			default:		return TXT_EXT;
		}
	}

	/**
	 * Mirrors GET_FILE_EXT case for case, including the plain-text fallback, so a dialog's filter
	 * label matches its extension for every ID.
	 */
	public static String GET_FILE_DESC(int fileTypeID) {
		switch (fileTypeID) {
			case DOC_ID:	return DOC_DESC;
			case CFG_ID:	return CFG_DESC;
			case XLS_ID:	return XLS_DESC;
			case XLSX_ID:	return XLSX_DESC;
			case XMM_ID:	return XMM_DESC;
			case XML_ID:	return XML_DESC;
			case JAV_ID:	return JAV_DESC;
			case TXT_ID:	return TXT_DESC;
			case ZXT_ID:	return ZXT_DESC;
			case TEX_ID:	return TEX_DESC;
			case HTM_ID:	return HTM_DESC;
			case LOG_ID:	return LOG_DESC;
			case PDF_ID:	return PDF_DESC;
			case TRC_ID:	return TRC_DESC;
			case VRS_ID:	return VRS_DESC;
			case GIF_ID:	return GIF_DESC;
			case JPG_ID:	return JPG_DESC;
			case PNG_ID:	return PNG_DESC;
			case SVG_ID:	return SVG_DESC;
			case WMF_ID:	return WMF_DESC;
			case EPS_ID:	return EPS_DESC;
			case RXF_ID:	return RXF_DESC;
			default:		return TXT_DESC;
		}
	}

	/**
	 * Returns the icon field for the type. Several types share an icon, and any of them may still
	 * be null if the application never assigned it, in which case the selector receives null.
	 */
	public static ImageIcon GET_FILE_ICON(int fileTypeID) {
		switch (fileTypeID) {
			case DOC_ID:	return DOC_ICON;
			case CFG_ID:	return TXT_ICON;
			case XLS_ID:	return XLS_ICON;
			case XLSX_ID:	return XLSX_ICON;
			case XMM_ID:	return XMM_ICON;
			case XML_ID:	return XML_ICON;
			case JAV_ID:	return JAV_ICON;
			case TXT_ID:	return TXT_ICON;
			case ZXT_ID:	return ZXT_ICON;
			case TEX_ID:	return TEX_ICON;
			case HTM_ID:	return HTM_ICON;
			case LOG_ID:	return TXT_ICON;
			case PDF_ID:	return PDF_ICON;
			case TRC_ID:	return TXT_ICON;
			case VRS_ID:	return VRS_ICON;
			case GIF_ID:	return GIF_ICON;
			case JPG_ID:	return GIF_ICON;
			case PNG_ID:	return GIF_ICON;
			case SVG_ID:	return SVG_ICON;
			case WMF_ID:	return WMF_ICON;
			case EPS_ID:	return EPS_ICON;
			case RXF_ID:	return RXF_ICON;
			default:		return TXT_ICON;
		}
	}

	/**
	 * When true on a Mac, every CHOOSE_ helper below uses FileSelectorX; otherwise, and on all
	 * other systems, it uses FileSelector.
	 */
	private static boolean USE_FILE_SELECTOR_X_FOR_MAC = true;

	/**
	 * Opens a save dialog configured from the type's extension, icon and description, titled "Save
	 * file as". The starting file is the last secondary file that RecentFileList remembers for
	 * that extension. The selector's result is returned unchanged, and every export method here
	 * treats null as the user cancelling.
	 */
	public static File CHOOSE_OUTPUT_FILE(int fileTypeID) {

		if (CURRENT_OS == MAC_OS && USE_FILE_SELECTOR_X_FOR_MAC) {
			return FileSelectorX.chooseOutputFile(GET_APP(),
		                                       GET_FILE_EXT(fileTypeID),
		                                       GET_FILE_ICON(fileTypeID),
		                                       GET_FILE_DESC(fileTypeID),
		                                       "Save file as",
		                                       RecentFileList.GET_LAST_SECONDARY_FILE(GET_FILE_EXT(fileTypeID)));
		} else {
			return FileSelector.chooseOutputFile(GET_APP(),
		                                       GET_FILE_EXT(fileTypeID),
		                                       GET_FILE_ICON(fileTypeID),
		                                       GET_FILE_DESC(fileTypeID),
		                                       "Save file as",
		                                       RecentFileList.GET_LAST_SECONDARY_FILE(GET_FILE_EXT(fileTypeID)));
		}
	}

	/**
	 * Same platform dispatch as the ID-based variant, but the caller supplies the extension, icon,
	 * description and dialog title.
	 */
	public static File CHOOSE_OUTPUT_FILE(String fileExt, Icon fileIcon, String fileDesc, String browseTitle) {
		if (CURRENT_OS == MAC_OS && USE_FILE_SELECTOR_X_FOR_MAC) {
			return FileSelectorX.chooseOutputFile(GET_APP(), fileExt, fileIcon, fileDesc,
			                                   browseTitle, RecentFileList.GET_LAST_SECONDARY_FILE(fileExt));
		} else {
			return FileSelector.chooseOutputFile(GET_APP(), fileExt, fileIcon, fileDesc,
			                                   browseTitle, RecentFileList.GET_LAST_SECONDARY_FILE(fileExt));
		}
	}

	/**
	 * Open-dialog counterpart of CHOOSE_OUTPUT_FILE(int) with the fixed title "Open file".
	 * handleButtonbarAction and doOpenVersionInfo use it and treat a null result as cancel.
	 */
	public static File CHOOSE_INPUT_FILE(int fileTypeID) {
		if (CURRENT_OS == MAC_OS && USE_FILE_SELECTOR_X_FOR_MAC) {
			return FileSelectorX.chooseInputFile(GET_APP(),
		                                      GET_FILE_EXT(fileTypeID),
		                                      GET_FILE_ICON(fileTypeID),
		                                      GET_FILE_DESC(fileTypeID),
		                                      "Open file",
		                                      RecentFileList.GET_LAST_SECONDARY_FILE(GET_FILE_EXT(fileTypeID)));
		} else {
			return FileSelector.chooseInputFile(GET_APP(),
		                                      GET_FILE_EXT(fileTypeID),
		                                      GET_FILE_ICON(fileTypeID),
		                                      GET_FILE_DESC(fileTypeID),
		                                      "Open file",
		                                      RecentFileList.GET_LAST_SECONDARY_FILE(GET_FILE_EXT(fileTypeID)));
		}

	}

	/**
	 * Same as the ID-based open dialog, but with caller-supplied extension, icon, description and
	 * title.
	 */
	public static File CHOOSE_INPUT_FILE(String fileExt, Icon fileIcon, String fileDesc, String browseTitle) {
		if (CURRENT_OS == MAC_OS && USE_FILE_SELECTOR_X_FOR_MAC) {
			return FileSelectorX.chooseInputFile(GET_APP(), fileExt, fileIcon, fileDesc,
			                                  browseTitle, RecentFileList.GET_LAST_SECONDARY_FILE(fileExt));
		} else {
			return FileSelector.chooseInputFile(GET_APP(), fileExt, fileIcon, fileDesc,
			                                  browseTitle, RecentFileList.GET_LAST_SECONDARY_FILE(fileExt));
		}
	}

	/**
	 * Multi-type variant that takes parallel arrays of extensions, icons and descriptions, plus
	 * one overall description. Since no single extension applies, the starting file is
	 * RecentFileList's last secondary file regardless of type.
	 */
	public static File CHOOSE_INPUT_FILE(String[] fileExts, Icon[] fileIcons, String[] fileDescs,
									 String fileDesc, String browseTitle) {
		if (CURRENT_OS == MAC_OS && USE_FILE_SELECTOR_X_FOR_MAC) {
			return FileSelectorX.chooseInputFile(GET_APP(), fileExts, fileIcons, fileDescs,
	                                          fileDesc, browseTitle, RecentFileList.GET_LAST_SECONDARY_FILE());
		} else {
			return FileSelector.chooseInputFile(GET_APP(), fileExts, fileIcons, fileDescs,
			                                  fileDesc, browseTitle, RecentFileList.GET_LAST_SECONDARY_FILE());
		}
	}

	/**
	 * Chooses the directory dialog with the same Mac test as the file dialogs; doSaveVersionInfo
	 * passes a path ending in the version file name as the starting point.
	 */
	public static File CHOOSE_DIRECTORY(String dlogTitle, String path) {
		if (CURRENT_OS == MAC_OS && USE_FILE_SELECTOR_X_FOR_MAC) {
			return FileSelectorX.chooseDirectory(GET_APP(), dlogTitle, path);
		} else {
			return FileSelector.chooseDirectory(GET_APP(), dlogTitle, path);
		}
	}

	/**
	 * Prints the current call stack without throwing anything: the new Exception captures the
	 * stack at this point. Once openLogFile has redirected System.err, the trace goes into the log
	 * file.
	 */
	public static void printStackTrace() {
		Exception e = new Exception();
		e.printStackTrace();
	}

//--------------------------------------------------------------------------
//	Log message processing
//--------------------------------------------------------------------------

	private static boolean LOG_PRINT_STRINGS = false;
	/**
	 * Two independent switches: one gates lprint and lprintln, the other gates lprintStackTrace.
	 * Both start false, so nothing is logged until a caller enables them.
	 */
	private static boolean LOG_PRINT_TRACES = false;

	public static void SET_LOG_PRINT_STRINGS(boolean flag) {
		LOG_PRINT_STRINGS = flag;
	}

	public static void SET_LOG_PRINT_TRACES(boolean flag) {
		LOG_PRINT_TRACES = flag;
	}

	/**
	 * Writes only while string logging is on. Even then the text reaches the log file only if
	 * openLogFile succeeded, because logPrint ignores a null stream. THE_APP must already be set.
	 */
	public static void lprint(String s) {
		if (LOG_PRINT_STRINGS)
			THE_APP.logPrint(s);
	}

	public static void lprintln(String s) {
		if (LOG_PRINT_STRINGS)
			THE_APP.logPrintln(s);
	}

	/**
	 * The version and download methods use this to record exceptions; with trace logging off, an
	 * exception passed here leaves no record anywhere.
	 */
	public static void lprintStackTrace(Throwable t) {
		if (LOG_PRINT_TRACES)
			THE_APP.logPrintStackTrace(t);
	}


//--------------------------------------------------------------------------
//	A handy method for error handling
//--------------------------------------------------------------------------

	public static String getMessage(Exception ex) {
		// Returns the exception's own message when it has non-empty text; an empty or null message
		// falls through to a fixed text chosen by type.
		String msg = ex.getMessage();

		if (msg != null && msg.length() > 0)
			return msg;
		else {
			// The instanceof tests run from specific to general: the five serialization exceptions
			// come before ObjectStreamException, and every IO subtype comes before IOException,
			// because each of them is also an IOException. For example, new EOFException() without
			// a message yields "Unexpected end of file"; moving the IOException test earlier would
			// turn that into "Unknown IO error".
			if (ex instanceof IndexOutOfBoundsException) {
				return "Index out of bounds";
			} else if (ex instanceof ClassNotFoundException) {
				return "Class not found";
			} else if (ex instanceof IllegalAccessException) {
				return "Illegal access error";
			} else if (ex instanceof CharConversionException) {
				return "Character conversion error.";
			} else if (ex instanceof FileNotFoundException) {
				return "File not found.";
			} else if (ex instanceof EOFException) {
				return "Unexpected end of file";
			} else if (ex instanceof InterruptedIOException) {
				return "Interrupted IO";
			} else if (ex instanceof InvalidClassException) {
				return "Invalid class";
			} else if (ex instanceof InvalidObjectException) {
				return "Invalid object";
			} else if (ex instanceof NotActiveException) {
				return "Serialization or deserialization is not active";
			} else if (ex instanceof NotSerializableException) {
				return "Cannot store objects which are not serializable";
			} else if (ex instanceof StreamCorruptedException) {
				return "Corrupted stream data";
			} else if (ex instanceof ObjectStreamException) {
				return "Unknown object stream error";
			} else if (ex instanceof IOException) {
				return "Unknown IO error";
			} else {
				return "An unknown error occurred.";
			}
		}
	}

//--------------------------------------------------------------------------
//	Definitions of key strokes
//--------------------------------------------------------------------------

	public static KeyStroke getAccelKeyStroke(int charCode) {
		// The accelerator modifier follows the platform: META_MASK (Command) on a Mac and
		// CTRL_MASK elsewhere. CURRENT_OS must already be set, otherwise every platform gets
		// Control.
		if (CURRENT_OS == MAC_OS)
			return KeyStroke.getKeyStroke(charCode, KeyEvent.META_MASK);
		else
			return KeyStroke.getKeyStroke(charCode, KeyEvent.CTRL_MASK);
	}

	/**
	 * The two masks are added, which equals a bitwise OR only when the bits are distinct. With
	 * SHIFT_MASK (1) the result is 2+1=3 off the Mac and 4+1=5 on it. Passing the primary mask
	 * again carries into another bit, e.g. 2+2=4 becomes META, so secondMask must not contain the
	 * primary modifier.
	 */
	public static KeyStroke getAccelKeyStroke(int charCode, int secondMask) {
		if (CURRENT_OS == MAC_OS)
			return KeyStroke.getKeyStroke(charCode, KeyEvent.META_MASK + secondMask);
		else
			return KeyStroke.getKeyStroke(charCode, KeyEvent.CTRL_MASK + secondMask);
	}

//--------------------------------------------------------------------------
//	Adjust look and feel
//--------------------------------------------------------------------------

	public static void SET_LOOK_AND_FEEL() {
		// Switches to the platform's native look and feel; any failure keeps the current one.
		// Components that already exist keep their old UI, so this belongs before the main frame
		// is built.
		try {
			UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
		} catch (Exception e) {
			// Keep the current look and feel
		}
	}

//--------------------------------------------------------------------------
//	Object shortcuts
//--------------------------------------------------------------------------

	public static JXApplication GET_APP() {
		// The single instance registered by the constructor; this is null before construction, and
		// a second construction would replace it.
		return THE_APP;
	}

	/**
	 * Delegates through the singleton, so this fails before the constructor has run; the pane
	 * itself exists only after createApplicationFrame.
	 */
	public static JXDesktopPane GET_DESKTOP_PANE() {
		return THE_APP.getDesktopPane();
	}

	/**
	 * Removes an internal frame from the main desktop pane through the singleton.
	 */
	public static void REMOVE_FROM_DESKTOP(JXFrame f)
	{
		THE_APP.getDesktopPane().removeJXFrame(f);
	}

	public static VersionInfo GET_VERSION_INFO() {
		return THE_VERSION_INFO;
	}

	public static URLInfo GET_URL_INFO() {
		return THE_URL_INFO;
	}

	/**
	 * Non-negative IDs are AWT predefined cursor types, and anything above 13, the highest
	 * predefined type, becomes the default cursor. Negative IDs index the custom CURS table. For
	 * example, 3 gives predefined type 3, 20 gives the default cursor, and -2 gives CURS[1] when
	 * CURS_COUNT is at least 2, otherwise the default cursor.
	 */
	public static Cursor GET_CURSOR(int ID) {
		if (ID >= 0) {
			ID = (ID > 13) ? Cursor.DEFAULT_CURSOR : ID;
			return Cursor.getPredefinedCursor(ID);
		} else {
			// Negating turns -1 into 1, which is then used as a 1-based slot, so -1 maps to
			// CURS[0].
			ID = -ID;
			if (ID > CURS_COUNT)
				return Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR);
			else
				return CURS[ID - 1];
		}
	}

//--------------------------------------------------------------------------
//	Bundle shortcuts
//--------------------------------------------------------------------------

	public static String GET_APP_NAME() {
		// These plain accessors return the current values of the static configuration fields, so
		// reassigning a field is visible through its getter immediately.
		return APP_NAME;
	}

	public static String GET_APP_INFO() {
		return APP_INFO;
	}

	public static String GET_APP_CLASS() {
		return APP_CLASS;
	}

	public static String GET_DOC_EXT() {
		return DOC_EXT;
	}

	public static String GET_DOC_DESC() {
		return DOC_DESC;
	}

	public static String GET_MAC_CREATOR() {
		return MAC_CREATOR;
	}

	public static String GET_MAC_FILETYPE() {
		return MAC_FILETYPE;
	}

	public static String GET_WIN_SETUP_URL1() {
		return WIN_SETUP_URL1;
	}

	public static String GET_WIN_SETUP_URL2() {
		return WIN_SETUP_URL2;
	}

	public static String GET_WIN_SETUP_NAME() {
		return WIN_SETUP_NAME;
	}

	public static String GET_MAC_SETUP_URL1() {
		return MAC_SETUP_URL1;
	}

	public static String GET_MAC_SETUP_URL2() {
		return MAC_SETUP_URL2;
	}

	public static String GET_MAC_SETUP_NAME() {
		return MAC_SETUP_NAME;
	}

	public static String GET_UNIX_SETUP_URL1() {
		return UNIX_SETUP_URL1;
	}

	public static String GET_UNIX_SETUP_URL2() {
		return UNIX_SETUP_URL2;
	}

	public static String GET_UNIX_SETUP_NAME() {
		return UNIX_SETUP_NAME;
	}

	public static String GET_VERS_URL1() {
		return VERS_URL1;
	}

	public static String GET_VERS_URL2() {
		return VERS_URL2;
	}

	public static String GET_VERS_NAME() {
		return VERS_NAME;
	}

	public static String GET_URLS_URL1() {
		return URLS_URL1;
	}

	public static String GET_URLS_URL2() {
		return URLS_URL2;
	}

	public static String GET_URLS_NAME() {
		return URLS_NAME;
	}

	public static String GET_INTERNAL_PATH() {
		return INTERNAL_PATH;
	}

	public static String GET_RESOURCE_PATH() {
		return RESOURCE_PATH;
	}

	public static String GET_SPLASH_PATH() {
		return SPLASH_PATH;
	}

	public static String GET_HELP_PATH() {
		return HELP_PATH;
	}

	public static String GET_HELP_SET() {
		return HELP_SET;
	}

	public static int GET_MAIN_VERSION_ID() {
		return MAIN_VERSION_ID;
	}

	public static int GET_SUB_VERSION_ID_1() {
		return SUB_VERSION_ID_1;
	}

	public static int GET_SUB_VERSION_ID_2() {
		return SUB_VERSION_ID_2;
	}

	public static int GET_STAGE() {
		return STAGE;
	}

	public static int GET_BUILD_NUMBER() {
		return BUILD_NUMBER;
	}

	public static int GET_CRT_YEAR() {
		return CRT_YEAR;
	}

	public static int GET_CRT_MONTH() {
		return CRT_MONTH;
	}

	public static int GET_CRT_DAY() {
		return CRT_DAY;
	}

	public static int GET_EXP_YEAR() {
		return EXP_YEAR;
	}

	public static int GET_EXP_MONTH() {
		return EXP_MONTH;
	}

	public static int GET_EXP_DAY() {
		return EXP_DAY;
	}

	public static Image GET_APP_IMAGE() {
		return APP_IMAGE;
	}

	public static Image GET_DOCUMENT_IMAGE() {
		return DOC_IMAGE;
	}

	public static ImageIcon GET_DOCUMENT_ICON() {
		return DOC_ICON;
	}

	/**
	 * Unlike its neighbours this accessor is an instance method, yet it still delegates to the
	 * singleton THE_APP rather than to this instance.
	 */
	public JMenu GET_WINDOW_MENU() {
		return THE_APP.getWindowMenu();
	}

	public static Dimension GET_APP_SIZE() {
		return THE_APP.getSize();
	}

 	/**
 	 * Delegates to findPrintableFrame on the singleton, which returns the first frame in desktop
 	 * layer 0 with this supervisor and type.
 	 */
 	public static JPrintableFrame FIND_PRINTABLE_FRAME(Supervisor s, int typeID) {
		return THE_APP.findPrintableFrame(s, typeID);
	}

	public static void ADD_PRINTABLE_FRAME(JPrintableFrame frame) {
		THE_APP.addPrintableFrame(frame);
	}

	/**
	 * Forwards to the subclass's abstract document factory through the singleton.
	 */
	public static void CREATE_NEW_DOCUMENT_FRAME() {
		THE_APP.createNewDocumentFrame();
	}

	public static void CREATE_NEW_DOCUMENT_FRAME(Object data) {
		THE_APP.createNewDocumentFrame(data);
	}

	/**
	 * Uses Component.createImage on the main frame. AWT returns null for an off-screen image while
	 * the frame is not displayable, so call this only after the constructor has shown the window.
	 */
	public static Image CREATE_IMAGE(int width, int height) {
		return THE_APP.createImage(width, height);
	}

	public static Image CREATE_IMAGE(ImageProducer ip) {
		return THE_APP.createImage(ip);
	}

//--------------------------------------------------------------------------
//	Call methods of version info object
//--------------------------------------------------------------------------

	public static int getAppStage() {
		// Each version wrapper forwards to THE_VERSION_INFO, which the constructor creates, and
		// throws a NullPointerException if called earlier.
		return THE_VERSION_INFO.getStage();
	}

	public static String getAppShortVersionString() {
		return THE_VERSION_INFO.getShortVersionString();
	}

	public static String getAppLongVersionString() {
		return THE_VERSION_INFO.getLongVersionString();
	}

	public static String getAppBuildString() {
		return THE_VERSION_INFO.getBuildString();
	}

	public static String getAppPostfix() {
		return THE_VERSION_INFO.getPostfix();
	}

	/**
	 * Changes the shared version record in place, so later saves, logs and version comparisons use
	 * the new postfix.
	 */
	public static void setAppPostfix(String postFix) {
		THE_VERSION_INFO.setPostfix(postFix);
	}

	public static String getAppDateString() {
		return THE_VERSION_INFO.getDateString();
	}
	
	public static String getAppExpDateString() {
		return THE_VERSION_INFO.getExpDateString();
	}

	/**
	 * Sets the expiry on the shared record; appIsExpired then judges against this date.
	 */
	public static void setAppExpDate(Date expDate) {
		THE_VERSION_INFO.setExpDate(expDate);
	}

	public static boolean appIsExpired() {
		return THE_VERSION_INFO.isExpired();
	}

//--------------------------------------------------------------------------
//	Constructor
//--------------------------------------------------------------------------

	public JXApplication(String[] args) throws Exception {
		// Registered first, so that static helpers used by the subclass hooks later in
		// construction already reach this instance.
		THE_APP = this;
		// Both records are built from the static fields. These overridable factories run inside
		// the superclass constructor, before the subclass's own instance field initializers, so an
		// override must not depend on subclass instance fields.
		THE_VERSION_INFO = createVersionInfo();
		THE_URL_INFO = createURLInfo();

		// OS detection comes before everything that tests CURRENT_OS: doMacOSXStuff, the choice of
		// event registration, and the frame layout.
		determineOS();
		doMacOSXStuff();		// Handle Mac OS X preferences. Must be done before
								// registering for app events
		
		int            jVers = getJavaVersion();
		// Below Java 9 the overridable Mac event hook runs; from Java 9 on, the final
		// registerDesktopEventHandlers runs instead. For example, "1.8.0_292" parses to 8 and
		// "17.0.2" to 17.
		if(jVers < 9) {
			registerForMacOSXEvents();	// Register Mac OS X event listeners
		} else {
			registerDesktopEventHandlers();
		}

		// Subclass hooks run in this order. The default intermediate hook creates the button
		// renderer that createApplicationFrame needs, so an override must still call
		// createRenderers or set buttonRenderer itself.
		doInitialInit();		// Special initialization in each application
		doIntermediateInit();	// More special initialization in each application

		// The frame is built with APP_NAME as its title and made visible before doFinalInit, so
		// documents opened from the arguments appear in a shown window.
		createApplicationFrame(APP_NAME);
		setVisible(true);
		doFinalInit(args);		// Special initialization in each application
	}

//--------------------------------------------------------------------------
//	Get components created at initialization time
//--------------------------------------------------------------------------

	public JButtonbar getButtonBar() {
		// Null until createApplicationFrame has run.
		return buttonBar;
	}

	/**
	 * Null until createApplicationFrame has run; most frame-query methods below dereference it.
	 */
	public JXDesktopPane getDesktopPane() {
		return desktopPane;
	}

//--------------------------------------------------------------------------
//	Create default version object
//--------------------------------------------------------------------------

	public VersionInfo createVersionInfo() {

		// Built through the static getters, so overriding a getter or reassigning a field
		// beforehand changes the record. The empty string is the initial postfix, which
		// setAppPostfix can replace later.
		return new VersionInfo(0, 0,
		                       GET_MAIN_VERSION_ID(), GET_SUB_VERSION_ID_1(), GET_SUB_VERSION_ID_2(),
		                       GET_STAGE(), GET_BUILD_NUMBER(),
		                       "", 	// Date with no postfix for first version
		                       GET_CRT_YEAR(), GET_CRT_MONTH(), GET_CRT_DAY(),
		                       GET_EXP_YEAR(), GET_EXP_MONTH(), GET_EXP_DAY(),
		                       GET_APP_NAME(), GET_APP_INFO());
	}

//--------------------------------------------------------------------------
//	Create default url info object
//--------------------------------------------------------------------------

	public URLInfo createURLInfo() {
		// The keys are the field names themselves. getSetupURL and getSetupName read with the same
		// literal keys, including from URLInfo objects received during a version check, so
		// renaming a key here breaks those lookups. The setup file names are stored through addUrl
		// alongside the URLs.
		URLInfo urlInfo = new URLInfo();

		urlInfo.addUrl("WIN_SETUP_URL1", GET_WIN_SETUP_URL1());
		urlInfo.addUrl("WIN_SETUP_URL2", GET_WIN_SETUP_URL2());
		urlInfo.addUrl("WIN_SETUP_NAME", GET_WIN_SETUP_NAME());

		urlInfo.addUrl("MAC_SETUP_URL1", GET_MAC_SETUP_URL1());
		urlInfo.addUrl("MAC_SETUP_URL2", GET_MAC_SETUP_URL2());
		urlInfo.addUrl("MAC_SETUP_NAME", GET_MAC_SETUP_NAME());

		urlInfo.addUrl("UNIX_SETUP_URL1", GET_UNIX_SETUP_URL1());
		urlInfo.addUrl("UNIX_SETUP_URL2", GET_UNIX_SETUP_URL2());
		urlInfo.addUrl("UNIX_SETUP_NAME", GET_UNIX_SETUP_NAME());

		return urlInfo;
	}


//--------------------------------------------------------------------------
//	Default methods for initialization. Must be re-implemented in extending classes
//--------------------------------------------------------------------------

	public void doInitialInit() throws Exception {
		// Do special setup here
	}

	/**
	 * The default intermediate step only creates the renderers; an override that skips this leaves
	 * buttonRenderer null when createButtonBar receives it.
	 */
	public void doIntermediateInit() throws Exception {
		createRenderers();
	}

	/**
	 * docCount is reset to 1 here. With no arguments, a single new document is created; otherwise
	 * each argument is opened as a file in order. The first failure shows one dialog and stops the
	 * loop: with three paths where the second fails, only the first is opened and the third is
	 * never tried.
	 */
	public void doFinalInit(String[] args) throws Exception {		// File argument to open
		docCount = 1;

		if (args.length == 0) {
			createNewDocumentFrame();
			return;
		}
		for (int i = 0; i < args.length; i++) {
			try {
				doHandleOpenFile(new File(args[i]));
			} catch (Exception ex) {
				JOptionPane.showMessageDialog(null, "I/O Error", "Error", JOptionPane.ERROR_MESSAGE, null);
				break;
			}
		}
	}

//--------------------------------------------------------------------------
//	Methods which takes care of any Mac OS interaction. Some may be dummys.
//--------------------------------------------------------------------------

	public void registerForMacOSXEvents() {
		// Must be implemented in inheriting classes if Mac OS X
	}
	
	/**
	 * Declared final and without a body, so on Java 9 and later neither this class nor a subclass
	 * registers desktop handlers through this method.
	 */
	public final void registerDesktopEventHandlers() {
	}

//--------------------------------------------------------------------------
//	Methods which takes care of any Mac OS special stuff
//--------------------------------------------------------------------------

	public void doMacOSXStuff() {
		// The screen-menu-bar system property is set here, before createApplicationFrame builds
		// and installs the menu bar; other systems are left unchanged.
		if (CURRENT_OS == MAC_OS) // Important to place menu at top level
			System.setProperty("apple.laf.useScreenMenuBar", "true");
	}

//--------------------------------------------------------------------------
//	Find user's preferred application location parameters
//--------------------------------------------------------------------------

	public Point getAppFrameLocation() {
		// Top-left corner of the main frame per platform. The Mac gets y = -1, paired with the
		// extra pixel of height in getAppFrameDimension; unrecognised systems are inset to (10,
		// 30).
		switch (CURRENT_OS) {
			case WIN_OS:
				return new Point(0, 0);
			case MAC_OS:
				return new Point(0, -1);
			case LINUX_OS:
				return new Point(0, 0);
			default:
				return new Point(10, 30);
		}
	}

	/**
	 * Worked example for a 1920x1080 screen: Windows gives 1920x1050, the Mac 1920x1081, Linux
	 * 1920x1030, and every other system 1900x1060.
	 */
	public Dimension getAppFrameDimension() {
		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();

		switch (CURRENT_OS) {
			case WIN_OS:
				return new Dimension(screenSize.width, screenSize.height - 30);
			case MAC_OS:
				return new Dimension(screenSize.width, screenSize.height + 1);
			case LINUX_OS:
				return new Dimension(screenSize.width, screenSize.height - 50);
			default:
				return new Dimension(screenSize.width - 20, screenSize.height - 20);
		}
	}

//--------------------------------------------------------------------------
//	Create main application frame, called from the constructor
//--------------------------------------------------------------------------

	public void createApplicationFrame(String appName) {
		// The pieces are built in order: the menu bar through the hook, then the button bar from
		// the renderer made in doIntermediateInit, then the desktop pane.
		setJMenuBar(createMenuBar());
		buttonBar = createButtonBar(buttonRenderer);
		desktopPane = new JXDesktopPane();

		// On the Mac, outline drag mode moves only a frame outline while dragging; elsewhere, live
		// mode repaints the frame contents during the drag.
		if (CURRENT_OS == MAC_OS)
			desktopPane.setDragMode(JDesktopPane.OUTLINE_DRAG_MODE);
		else
			desktopPane.setDragMode(JDesktopPane.LIVE_DRAG_MODE);

		setLocation(getAppFrameLocation());
		setSize(getAppFrameDimension());
		setBackground(UIManager.getColor("ToolBar.dockingBackground"));
		getContentPane().setBackground(UIManager.getColor("window"));

		getContentPane().setLayout(new BorderLayout(0, 0));
		setTitle(appName);
		desktopPane.addToContainer(getContentPane());
		buttonBar.addToContainer(getContentPane());
		// With DO_NOTHING_ON_CLOSE the window does not close by itself. The listener below routes
		// closing through thisWindowClosing, which quits only if every document frame agrees to
		// close.
		setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);

		// Every button press goes to handleButtonbarAction, which handles new and open itself and
		// forwards the rest to the active frame.
		buttonBar.addButtonbarActionListener(new ButtonbarActionListener() {
			public void buttonbarActionPerformed(ButtonbarActionEvent e) {
				JXApplication.this.handleButtonbarAction(e);
			}
		});

		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				JXApplication.this.thisWindowClosing(e);
			}
		});
	}

//--------------------------------------------------------------------------
//	Create objects for button rendering
//--------------------------------------------------------------------------

	public void createRenderers() throws Exception {
		// The renderer exists before the image hook runs, so addImagesToButtonRenderer can fill
		// it; createApplicationFrame then passes it to the button bar.
		buttonRenderer = new BasicButtonRenderer();
		addImagesToButtonRenderer();
	}

	public void addImagesToButtonRenderer() throws Exception {
		// Must be implemented for each place where BasicButtonRenderer is created
	}

//--------------------------------------------------------------------------
//	Create button bar, called from createApplicationFrame()
//--------------------------------------------------------------------------

	public JButtonbar createButtonBar(ButtonRenderer btnRenderer) {
		// The bar gets a fixed 2000x30 size before the hook adds its buttons;
		// createApplicationFrame places it in the content pane afterwards.
		JButtonbar btnBar = new JButtonbar(btnRenderer);
		btnBar.setSize(new Dimension(2000, 30));
		btnBar.setVisible(true);
		btnBar.setToolTipText("Press the buttons in the toolbar");
		addButtonsToButtonBar(btnBar);
		return btnBar;
	}

	public void addButtonsToButtonBar(JButtonbar btnBar) {
		// Must be implemented for each application
	}

//--------------------------------------------------------------------------
//	Create menu bar and menus
//--------------------------------------------------------------------------

	public JMenuBar createMenuBar() {
		// The base implementation leaves the menu bar empty unless addMenusToMenuBar is
		// overridden.
		JMenuBar menuBar = new JMenuBar();
		addMenusToMenuBar(menuBar);
		return menuBar;
	}

	public void addMenusToMenuBar(JMenuBar menuBar) {
		// Must be implemented for each application
	}

//--------------------------------------------------------------------------
//	Set current OS, called from JXApplication
//--------------------------------------------------------------------------

	public void determineOS() {

		// Substring tests run in this order and the first match wins: "Sol", "Win", "Mac", "Lin",
		// otherwise generic Unix. For example, "Windows 10" gives WIN_OS, "Mac OS X" MAC_OS,
		// "Linux" LINUX_OS and "FreeBSD" UNIX_OS; a missing property gives UNKNOWN_OS.
		String osName = System.getProperty("os.name");

		if (osName == null)
			CURRENT_OS = UNKNOWN_OS;
		else if (osName.indexOf("Sol") != -1)
			CURRENT_OS = SOL_OS;
		else if (osName.indexOf("Win") != -1)
			CURRENT_OS = WIN_OS;
		else if (osName.indexOf("Mac") != -1)
			CURRENT_OS = MAC_OS;
		else if (osName.indexOf("Lin") != -1)
			CURRENT_OS = LINUX_OS;
		else
			CURRENT_OS = UNIX_OS;
	}

//--------------------------------------------------------------------------
//	Return current Java version as an integer
//--------------------------------------------------------------------------

	public int getJavaVersion() {

		// Handles both version formats. Strings starting with "1." take the single digit after it,
		// later versions take the text before the first dot, and a string without a dot is parsed
		// whole. For example, "1.8.0_292" gives 8, "11.0.2" gives 11 and "21" gives 21.
		String version = System.getProperty("java.version");
		int    dot;

		if(version.startsWith("1.")) {
			version = version.substring(2,3);	// Java 1.x
		} else {
			dot = version.indexOf(".");
			if (dot != -1) {
				version = version.substring(0,dot);	// Java x.y...
			}
		}
		return Integer.parseInt(version);
	}

//--------------------------------------------------------------------------
//	Opens and closes a log file, and writes to it
//--------------------------------------------------------------------------

	private PrintStream logPrintStream = null;

	public void openLogFile() {
		// Repeated calls do nothing while a log is already open, so the header is written once per
		// open.
		if (logPrintStream != null)
			return;
		// The log path is the user's home directory, the separator, the application name and
		// ".trc", e.g. App.trc with the default name. The file is opened in append mode, so each
		// run adds a block after earlier ones.
		String path = System.getProperty("user.home") + System.getProperty("file.separator") +
						GET_APP_NAME() + "." + TRC_EXT;
		// Any failure here is swallowed and leaves logPrintStream null, so all later log calls
		// stay silent instead of throwing.
		try {
			FileOutputStream logFileStream = new FileOutputStream(path, true);
			logPrintStream = new PrintStream(logFileStream);

			logPrintStream.println("************************************************");
			logPrintStream.println("");

			// The version lines appear only once THE_VERSION_INFO exists, so a log opened before
			// construction records only the current date.
			if (THE_VERSION_INFO != null) {
				logPrintStream.println(" -- Version....... " + THE_VERSION_INFO.getLongVersionString());
				logPrintStream.println(" -- Build......... " + THE_VERSION_INFO.getBuildString());
				logPrintStream.println(" -- Date.......... " + THE_VERSION_INFO.getDateString());
			}
			logPrintStream.println(" -- Current date.. " + VersionInfo.formatDate(new Date()));
			logPrintStream.println("");

			// From here on System.err, and therefore all printStackTrace output, goes into this
			// log file.
			System.setErr(logPrintStream);

		} catch (Exception e) {
			// Ignore!!
		}
	}

	/**
	 * Does nothing while no log is open.
	 */
	public void logPrint(String s) {
		if (logPrintStream != null)
			logPrintStream.print(s);
	}

	public void logPrintln(String s) {
		if (logPrintStream != null)
			logPrintStream.println(s);
	}


	/**
	 * Writes the trace into the log only; with no open log the throwable is dropped.
	 */
	public void logPrintStackTrace(Throwable t) {
		if (logPrintStream != null)
			t.printStackTrace(logPrintStream);
	}

	/**
	 * Writes a closing separator, closes the stream and clears the field, so openLogFile can open
	 * a fresh log later.
	 */
	public void closeLogFile() {
		if (logPrintStream != null) {
			logPrintStream.println("************************************************");
			logPrintStream.println("");
			logPrintStream.close();
			logPrintStream = null;
		}
	}

//--------------------------------------------------------------------------
//	Abstract methods to be implemented in each application
//--------------------------------------------------------------------------

	public abstract void createNewDocumentFrame();
	public abstract void createNewDocumentFrame(Object data);
	public abstract void doHandleAbout();
	/**
	 * Called for each command-line path in doFinalInit and for files chosen through the open
	 * buttons.
	 */
	public abstract void doHandleOpenFile(File f);
	/**
	 * Each printable frame receives this menu in addPrintableFrame, and GET_WINDOW_MENU returns
	 * it.
	 */
	public abstract JMenu getWindowMenu();

//---------------------------------------------------------------------------
//	Document counter
//---------------------------------------------------------------------------

	protected int docCount;

//--------------------------------------------------------------------------
//	Frame data
//--------------------------------------------------------------------------

	protected ButtonRenderer	buttonRenderer;
	/**
	 * Created in createApplicationFrame; null before that.
	 */
	protected JButtonbar		buttonBar;
	protected JXDesktopPane		desktopPane;

//--------------------------------------------------------------------------
//	Frame accelerators
//--------------------------------------------------------------------------

	public final static int SHIFT_MASK	= InputEvent.SHIFT_MASK;
	/**
	 * Aliases of the InputEvent masks (shift 1, control 2, meta 4, alt 8), meant to be passed as
	 * secondMask to getAccelKeyStroke.
	 */
	public final static int CTRL_MASK	= InputEvent.CTRL_MASK;
	public final static int META_MASK	= InputEvent.META_MASK;
	public final static int ALT_MASK	= InputEvent.ALT_MASK;

//--------------------------------------------------------------------------
//	Add a newly created printable frame to the desktop.
//--------------------------------------------------------------------------

	public void addPrintableFrame(JPrintableFrame frame) {
		// The frame is prepared before it is placed: title-bar icon from DOC_IMAGE, then its
		// components, then menus linked to the application's window menu. It is then added without
		// being maximized.
		frame.setTitleBarIcon(GET_DOCUMENT_IMAGE());
		frame.initComponents();
		frame.initMenus(getWindowMenu());

		addFrame(frame, false);
	}

//--------------------------------------------------------------------------
//	Add a new frame, called from addPrintable Frame
//--------------------------------------------------------------------------

	public void addFrame(JXFrame f, boolean maximize) {
		// The frame joins the desktop before it is maximized or shown.
		desktopPane.addJXFrame(f);
		if (maximize)
			f.maximizeJXFrame();
		f.show();
	}

//--------------------------------------------------------------------------
//	Closes all frames, called from thisWindowClosing
//--------------------------------------------------------------------------

	public boolean closeAllFrames() {
		// Only frames in desktop layer 0 are asked to close. The loop stops at the first refusal:
		// with three frames where the second refuses, the first is closed, the third stays open,
		// and false is returned. That result decides whether quitting continues.
		JXFrame[] frames = desktopPane.getAllJXFramesInLayer(0);
		boolean okToClose = true;

		for (int i=0; i<frames.length && okToClose; i++)
			okToClose = frames[i].closeJXFrame();
		
		return okToClose;
	}

//--------------------------------------------------------------------------
//	Returns any currently active frame. Returns null if no such frame exists
//--------------------------------------------------------------------------

	public JXFrame getCurrentFrame() {
		// Returns null when no internal frame is active.
		return desktopPane.getCurrentJXFrame();
	}

//--------------------------------------------------------------------------
//	Returns the number of frames on the desktop. Returns 0 if no such frames exist
//--------------------------------------------------------------------------

	public int getFrameCount() {
		return desktopPane.getJXFrameCount();
	}

//--------------------------------------------------------------------------
//	Returns frame at specified location. Returns null if no such frame exists
//--------------------------------------------------------------------------

	public JXFrame getFrameAt(int index) {
		return desktopPane.getJXFrameAt(index);
	}

//--------------------------------------------------------------------------
//	Returns any supervisor attached to the currently active frame.
//	Returns null if no such frame exists
//--------------------------------------------------------------------------

	public Supervisor getCurrentSupervisor() {
		// Null when no frame is active or when the active frame does not implement Supervisor;
		// every edit and export method relies on this null to decide there is nothing to do.
		JXFrame topFrame = getCurrentFrame();
		if (topFrame == null)
			return null;

		if (topFrame instanceof Supervisor)
			return (Supervisor)topFrame;
		else
			return null;
	}

//--------------------------------------------------------------------------
//	Returns any printable added to the currently active frame. Returns null if no
//	such frame exists
//--------------------------------------------------------------------------

	public JPrintableFrame getCurrentPrintableFrame() {
		// Same rule as getCurrentSupervisor, but for frames that are JPrintableFrame instances.
		JXFrame topFrame = getCurrentFrame();
		if (topFrame == null)
			return null;

		if (topFrame instanceof JPrintableFrame)
			return (JPrintableFrame)topFrame;
		else
			return null;
	}

	/**
	 * Also requires the active frame to accept the given type through isFrameOfType; otherwise it
	 * returns null.
	 */
	public JPrintableFrame getCurrentPrintableFrame(int frameTypeID) {
		JXFrame topFrame = getCurrentFrame();
		if (topFrame == null)
			return null;

		if (topFrame instanceof JPrintableFrame &&
			((JPrintableFrame)topFrame).isFrameOfType(frameTypeID))
			return (JPrintableFrame)topFrame;
		else
			return null;
	}

//--------------------------------------------------------------------------
//	Returns any button action handler added to the currently active frame.
//	Returns null if no such frame exists
//--------------------------------------------------------------------------

	public ButtonbarActionHandler getCurrentButtonbarActionHandler() {
		// handleButtonbarAction uses this handler for every button ID it does not handle itself.
		JXFrame topFrame = getCurrentFrame();
		if (topFrame == null)
			return null;

		if (topFrame instanceof ButtonbarActionHandler)
			return (ButtonbarActionHandler)topFrame;
		else
			return null;
	}

//--------------------------------------------------------------------------
//	Returns frame with given supervisor/type combination. Returns null if no
//	such frame exists
//--------------------------------------------------------------------------

 	public JPrintableFrame findPrintableFrame(Supervisor s, int typeID) {
		// Linear scan of layer 0. The first frame that is printable, belongs to this supervisor
		// and has this type is returned; otherwise null.
		JXFrame[]		iFrames = desktopPane.getAllJXFramesInLayer(0);

		for (int i=0; i<iFrames.length; i++)
			if (iFrames[i] instanceof JPrintableFrame) {
				JPrintableFrame pf = (JPrintableFrame)iFrames[i];
				if (pf.supervisorIs(s) && pf.isFrameOfType(typeID))
					return pf;
		}
		return null;
	}

//--------------------------------------------------------------------------
//	Listener for all button bar actions. Creating and opening documents is
//	handled by the application itself, as there may be no currently active
//	frame. All other actions are redirected to the currently active
//	ButtonbarActionHandler.
//--------------------------------------------------------------------------

	public void handleButtonbarAction(ButtonbarActionEvent e) {
		// The handler is looked up before the switch but used only in the default branch.
		ButtonbarActionHandler topFrame = getCurrentButtonbarActionHandler();
		int buttonID = e.getButtonID();

		File f = null;

		// Button IDs 1001, 1002, 1006 and 1010 are handled here, because new and open must work
		// without an active frame. Every other ID goes to the active frame's handler and is
		// dropped when there is none.
		switch (buttonID) {
			case 1001:	// New document
				createNewDocumentFrame();
				break;

			case 1002:	// Open document, with shift held opens XML
				// Holding Shift during the press switches the dialog from the application's
				// document type to XML. A cancelled dialog returns null, and nothing is opened.
				if ((e.getModifiers() & ActionEvent.SHIFT_MASK) == 0)
					f = CHOOSE_INPUT_FILE(DOC_ID);				
				else
					f = CHOOSE_INPUT_FILE(XML_ID);				

				if (f != null)
					doHandleOpenFile(f);
				break;

			case 1006:	// Open XMM file
				f = CHOOSE_INPUT_FILE(XMM_ID);				
				if (f != null)
					doHandleOpenFile(f);
				break;

			case 1010:	// Open RXF file
				f = CHOOSE_INPUT_FILE(RXF_ID);				
				if (f != null)
					doHandleOpenFile(f);
				break;

			default:
				if (topFrame != null)
					topFrame.handleButtonbarAction(e);
				break;
		}
	}

//--------------------------------------------------------------------------
//	Implement functionality following the user hitting Undo, these methods
//	could be modified in a derived class
//--------------------------------------------------------------------------

	public boolean doUndo() {
		// Undo, like the other plain edit commands, delegates to the active supervisor and returns
		// false when there is none.
		Supervisor topSupervisor = getCurrentSupervisor();
		if (topSupervisor != null)
			return topSupervisor.doUndo();
		else
			return false;
	}

//--------------------------------------------------------------------------
//	Implement functionality following the user hitting Redo, these methods
//	could be modified in a derived class
//--------------------------------------------------------------------------

	public boolean doRedo() {
		Supervisor topSupervisor = getCurrentSupervisor();
		if (topSupervisor != null)
			return topSupervisor.doRedo();
		else
			return false;
	}

//--------------------------------------------------------------------------
//	Implement functionality following the user hitting Cut, these methods
//	could be modified in a derived class
//--------------------------------------------------------------------------

	public boolean doCut() {
		Supervisor topSupervisor = getCurrentSupervisor();
		if (topSupervisor != null) {
			// Runs garbage collection before the memory-heavy operation, then catches Error,
			// including OutOfMemoryError, to warn the user and attempt an orderly quit. If a frame
			// refuses to close, doHandleQuit returns without exiting and false is returned.
			System.gc();
			try {
				return topSupervisor.doCut();
			} catch (Error err) {
				JOptionPane.showMessageDialog(this, "Out of memory!", "Fatal error", JOptionPane.ERROR_MESSAGE, null);
				doHandleQuit();
				return false;
			}
		} else
			return false;
	}

//--------------------------------------------------------------------------
//	Implement functionality following the user hitting Copy, these methods
//	could be modified in a derived class
//--------------------------------------------------------------------------

	public boolean doCopy() {
		Supervisor topSupervisor = getCurrentSupervisor();
		if (topSupervisor != null) {
			// Copy follows the same pattern as cut: garbage collection first, and an Error leads
			// to the warning and an attempted quit.
			System.gc();
			try {
				return topSupervisor.doCopy();
			} catch (Error err) {
				JOptionPane.showMessageDialog(this, "Out of memory!", "Fatal error", JOptionPane.ERROR_MESSAGE, null);
				doHandleQuit();
				return false;
			}
		} else
			return false;
	}

//--------------------------------------------------------------------------
//	Implement functionality following the user hitting Paste, these methods
//	could be modified in a derived class
//--------------------------------------------------------------------------

	public boolean doPaste() {
		Supervisor topSupervisor = getCurrentSupervisor();
		if (topSupervisor != null) {
			// Paste uses the same out-of-memory handling as cut and copy.
			System.gc();
			try {
				return topSupervisor.doPaste();
			} catch (Error err) {
				JOptionPane.showMessageDialog(this, "Out of memory!", "Fatal error", JOptionPane.ERROR_MESSAGE, null);
				doHandleQuit();
				return false;
			}
		} else
			return false;
	}

//--------------------------------------------------------------------------
//	Implement functionality following the user hitting Delete, these methods
//	could be modified in a derived class
//--------------------------------------------------------------------------

	public boolean doDelete() {
		Supervisor topSupervisor = getCurrentSupervisor();
		// Delete delegates without the garbage-collection step or the Error handling.
		if (topSupervisor != null)
			return topSupervisor.doDelete();
		else
			return false;
	}

//--------------------------------------------------------------------------
//	Implement functionality following the user hitting Duplicate, these methods
//	could be modified in a derived class
//--------------------------------------------------------------------------

	public boolean doDuplicate() {
		Supervisor topSupervisor = getCurrentSupervisor();
		if (topSupervisor != null) {
			// Duplicate follows the cut pattern, including the attempted quit on any Error.
			System.gc();
			try {
				return topSupervisor.doDuplicate();
			} catch (Error err) {
				JOptionPane.showMessageDialog(this, "Out of memory!", "Fatal error", JOptionPane.ERROR_MESSAGE, null);
				doHandleQuit();
				return false;
			}
		} else
			return false;
	}

//--------------------------------------------------------------------------
//	Implement functionality following the user hitting Copy Table, these methods
//	could be modified in a derived class
//--------------------------------------------------------------------------

	public boolean doCopyTable() {
		Supervisor topSupervisor = getCurrentSupervisor();
		if (topSupervisor != null) {
			// Table copy also runs garbage collection first and turns any Error into the
			// fatal-error dialog and a quit attempt.
			System.gc();
			try {
				return topSupervisor.doCopyTable();
			} catch (Error err) {
				JOptionPane.showMessageDialog(this, "Out of memory!", "Fatal error", JOptionPane.ERROR_MESSAGE, null);
				doHandleQuit();
				return false;
			}
		} else
			return false;
	}

//--------------------------------------------------------------------------
//	Implement functionality following the user choosing Fill Down, these methods
//	could be modified in a derived class
//--------------------------------------------------------------------------

	public boolean doFillDown() {
		Supervisor topSupervisor = getCurrentSupervisor();
		if (topSupervisor != null)
			return topSupervisor.doFillDown();
		else
			return false;
	}

//--------------------------------------------------------------------------
//	Implement functionality following the user choosing Fill Up, these methods
//	could be modified in a derived class
//--------------------------------------------------------------------------

	public boolean doFillUp() {
		Supervisor topSupervisor = getCurrentSupervisor();
		if (topSupervisor != null)
			return topSupervisor.doFillUp();
		else
			return false;
	}

//--------------------------------------------------------------------------
//	Implement functionality following the user choosing Fill Pattern, these methods
//	could be modified in a derived class
//--------------------------------------------------------------------------

	public boolean doFillPattern() {
		Supervisor topSupervisor = getCurrentSupervisor();
		if (topSupervisor != null)
			return topSupervisor.doFillPattern();
		else
			return false;
	}

//--------------------------------------------------------------------------
//	Implement functionality following the user choosing Fill Workbook Column,
//	these methods could be modified in a derived class
//--------------------------------------------------------------------------

	public boolean doFillWorkbookColumn(boolean shift) {
		Supervisor topSupervisor = getCurrentSupervisor();
		// The shift flag passes through unchanged; its meaning is left to the supervisor.
		if (topSupervisor != null)
			return topSupervisor.doFillWorkbookColumn(shift);
		else
			return false;
	}

//--------------------------------------------------------------------------
//	Implement functionality following the user selecting Export as Text,
//	these methods could be modified in a derived class
//--------------------------------------------------------------------------

	public boolean doExportText() {
		// All export methods share one flow. With no active supervisor the user sees "Nothing to
		// export"; a supervisor without support for the format gives "Not supported". Both return
		// false without opening a file dialog.
		boolean done = false;
		Supervisor topSupervisor = getCurrentSupervisor();
		if (topSupervisor == null) {
			JOptionPane.showMessageDialog(GET_APP(), "Nothing to export", "Error", JOptionPane.ERROR_MESSAGE, null);
			return done;
		}

		if (!topSupervisor.canExportText()) {
			JOptionPane.showMessageDialog(GET_APP(), "Not supported", "Error", JOptionPane.ERROR_MESSAGE, null);
			return done;
		}

		try {
			// Cancelling the dialog returns false. The writer handed to the supervisor is not
			// closed in this method, so flushing and closing it is left to doExportText.
			File txtFile = CHOOSE_OUTPUT_FILE(TXT_ID);

			if (txtFile == null) {
				return done;
			}

			PrintWriter w = new PrintWriter(new FileOutputStream(txtFile));
			// The wait cursor covers only the export itself. It is restored both after success and
			// in the catch block, so an exception does not leave the frame showing a busy cursor.
			setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
			done = topSupervisor.doExportText(w);
			setCursor(Cursor.getDefaultCursor());

		} catch (Exception ex) {
			setCursor(Cursor.getDefaultCursor());
			// Errors, including failure to create the output file, are shown with getMessage text,
			// and done stays false.
			JOptionPane.showMessageDialog(GET_APP(), getMessage(ex), "Error", JOptionPane.ERROR_MESSAGE, null);
		}

		return done;
	}

//--------------------------------------------------------------------------
//	Implement functionality following the user selecting Export as TeX,
//	these methods could be modified in a derived class
//--------------------------------------------------------------------------

	public boolean doExportTeX() {
		// TeX export follows the text flow, using canExportTeX, TEX_ID and a PrintWriter on the
		// chosen file.
		boolean done = false;
		Supervisor topSupervisor = getCurrentSupervisor();
		if (topSupervisor == null) {
			JOptionPane.showMessageDialog(GET_APP(), "Nothing to export", "Error", JOptionPane.ERROR_MESSAGE, null);
			return done;
		}

		if (!topSupervisor.canExportTeX()) {
			JOptionPane.showMessageDialog(GET_APP(), "Not supported", "Error", JOptionPane.ERROR_MESSAGE, null);
			return done;
		}

		try {
			File texFile = CHOOSE_OUTPUT_FILE(TEX_ID);

			if (texFile == null) {
				return done;
			}

			PrintWriter w = new PrintWriter(new FileOutputStream(texFile));
			setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
			done = topSupervisor.doExportTeX(w);
			setCursor(Cursor.getDefaultCursor());

		} catch (Exception ex) {
			setCursor(Cursor.getDefaultCursor());
			JOptionPane.showMessageDialog(GET_APP(), getMessage(ex), "Error", JOptionPane.ERROR_MESSAGE, null);
		}

		return done;
	}

//--------------------------------------------------------------------------
//	Implement functionality following the user selecting Export as HTML,
//	these methods could be modified in a derived class
//--------------------------------------------------------------------------

	public boolean doExportHtml() {
		boolean done = false;

		Supervisor topSupervisor = getCurrentSupervisor();
		if (topSupervisor == null) {
			JOptionPane.showMessageDialog(GET_APP(), "Nothing to export", "Error", JOptionPane.ERROR_MESSAGE, null);
			return done;
		}

		if (!topSupervisor.canExportHtml()) {
			JOptionPane.showMessageDialog(GET_APP(), "Not supported", "Error", JOptionPane.ERROR_MESSAGE, null);
			return done;
		}

		try {
			File htmlFile = CHOOSE_OUTPUT_FILE(HTM_ID);

			if (htmlFile == null) {
				return done;
			}

			// The HTMLWriter is created with the supervisor's title before the wait cursor is set,
			// so a file-creation error goes straight to the catch block.
			HTMLWriter w = new HTMLWriter(new FileOutputStream(htmlFile), topSupervisor.getTitle());
			setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
			done = topSupervisor.doExportHtml(w);
			setCursor(Cursor.getDefaultCursor());

		} catch (Exception ex) {
			setCursor(Cursor.getDefaultCursor());
			JOptionPane.showMessageDialog(GET_APP(), getMessage(ex), "Error", JOptionPane.ERROR_MESSAGE, null);
		}

		return done;
	}

//--------------------------------------------------------------------------
//	Implement functionality following the user selecting Export as XLS,
//	these methods could be modified in a derived class
//--------------------------------------------------------------------------

	public boolean doExportXls() {
		boolean done = false;

		Supervisor topSupervisor = getCurrentSupervisor();
		if (topSupervisor == null) {
			JOptionPane.showMessageDialog(GET_APP(), "Nothing to export", "Error", JOptionPane.ERROR_MESSAGE, null);
			return done;
		}

		if (!topSupervisor.canExportXls()) {
			JOptionPane.showMessageDialog(GET_APP(), "Not supported", "Error", JOptionPane.ERROR_MESSAGE, null);
			return done;
		}

		try {
			// The XLS exporter receives the chosen File rather than an open stream, so creating
			// and writing the file is the supervisor's task.
			File xlsFile = CHOOSE_OUTPUT_FILE(XLS_ID);

			if (xlsFile == null) {
				return done;
			}

			setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
			done = topSupervisor.doExportXls(xlsFile);
			setCursor(Cursor.getDefaultCursor());

		} catch (Exception ex) {
			setCursor(Cursor.getDefaultCursor());
			JOptionPane.showMessageDialog(GET_APP(), getMessage(ex), "Error", JOptionPane.ERROR_MESSAGE, null);
		}

		return done;
	}

//--------------------------------------------------------------------------
//	Implement functionality following the user selecting Export as XLSX,
//	these methods could be modified in a derived class
//--------------------------------------------------------------------------

	public boolean doExportXlsx() {
		boolean done = false;

		Supervisor topSupervisor = getCurrentSupervisor();
		if (topSupervisor == null) {
			JOptionPane.showMessageDialog(GET_APP(), "Nothing to export", "Error", JOptionPane.ERROR_MESSAGE, null);
			return done;
		}

		if (!topSupervisor.canExportXlsx()) {
			JOptionPane.showMessageDialog(GET_APP(), "Not supported", "Error", JOptionPane.ERROR_MESSAGE, null);
			return done;
		}

		try {
			// XLSX export mirrors the XLS flow, with its own support test and type ID.
			File xlsxFile = CHOOSE_OUTPUT_FILE(XLSX_ID);

			if (xlsxFile == null) {
				return done;
			}

			setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
			done = topSupervisor.doExportXlsx(xlsxFile);
			setCursor(Cursor.getDefaultCursor());

		} catch (Exception ex) {
			setCursor(Cursor.getDefaultCursor());
			JOptionPane.showMessageDialog(GET_APP(), getMessage(ex), "Error", JOptionPane.ERROR_MESSAGE, null);
		}

		return done;
	}

//--------------------------------------------------------------------------
//	Implement functionality following the user selecting Page Setup,
//	this method could be modified in a derived class
//--------------------------------------------------------------------------

	public boolean doPageSetup() {
		// Starts a PrintRunner with two null arguments and returns true at once, whatever the
		// outcome.
		PrintRunner pr = new PrintRunner(null, null);
		pr.start();
		return true;
	}

//--------------------------------------------------------------------------
//	Implement functionality following the user selecting Print,
//	these methods could be modified in a derived class
//--------------------------------------------------------------------------

	public boolean doPrint() {
		// Printing is delegated entirely to the active supervisor; false means there is no
		// supervisor or the supervisor reported false.
		Supervisor topSupervisor = getCurrentSupervisor();
		if (topSupervisor != null)
			return topSupervisor.doPrint();
		else
			return false;
	}

//--------------------------------------------------------------------------
//	Implement functionality following the user selecting Save as PDF,
//	these methods could be modified in a derived class
//--------------------------------------------------------------------------

	public boolean doPDF() {
		// PDF export follows the shared export flow and hands the chosen File to the supervisor.
		boolean done = false;

		Supervisor topSupervisor = getCurrentSupervisor();
		if (topSupervisor == null) {
			JOptionPane.showMessageDialog(GET_APP(), "Nothing to export", "Error", JOptionPane.ERROR_MESSAGE, null);
			return done;
		}

		if (!topSupervisor.canPDF()) {
			JOptionPane.showMessageDialog(GET_APP(), "Not supported", "Error", JOptionPane.ERROR_MESSAGE, null);
			return done;
		}

		try {
			File pdfFile = CHOOSE_OUTPUT_FILE(PDF_ID);

			if (pdfFile == null) {
				return done;
			}

			setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
			done = topSupervisor.doPDF(pdfFile);
			setCursor(Cursor.getDefaultCursor());

		} catch (Exception ex) {
			setCursor(Cursor.getDefaultCursor());
			JOptionPane.showMessageDialog(GET_APP(), getMessage(ex), "Error", JOptionPane.ERROR_MESSAGE, null);
		}

		return done;
	}

//--------------------------------------------------------------------------
//	Implement functionality following the user selecting Save as GIF,
//	these methods could be modified in a derived class
//--------------------------------------------------------------------------

	public boolean doGIF() {
		// GIF export follows the shared export flow; the dialog uses GIF_ID's extension,
		// description and icon.
		boolean done = false;

		Supervisor topSupervisor = getCurrentSupervisor();
		if (topSupervisor == null) {
			JOptionPane.showMessageDialog(GET_APP(), "Nothing to export", "Error", JOptionPane.ERROR_MESSAGE, null);
			return done;
		}

		if (!topSupervisor.canGIF()) {
			JOptionPane.showMessageDialog(GET_APP(), "Not supported", "Error", JOptionPane.ERROR_MESSAGE, null);
			return done;
		}

		try {
			File gifFile = CHOOSE_OUTPUT_FILE(GIF_ID);

			if (gifFile == null) {
				return done;
			}

			setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
			done = topSupervisor.doGIF(gifFile);
			setCursor(Cursor.getDefaultCursor());

		} catch (Exception ex) {
			setCursor(Cursor.getDefaultCursor());
			JOptionPane.showMessageDialog(GET_APP(), getMessage(ex), "Error", JOptionPane.ERROR_MESSAGE, null);
		}

		return done;
	}

//--------------------------------------------------------------------------
//	Implement functionality following the user selecting Save as JPG,
//	these methods could be modified in a derived class
//--------------------------------------------------------------------------

	public boolean doJPG() {
		// JPG export follows the shared flow; its dialog shows GIF_ICON, because JPG_ID maps to
		// that icon.
		boolean done = false;

		Supervisor topSupervisor = getCurrentSupervisor();
		if (topSupervisor == null) {
			JOptionPane.showMessageDialog(GET_APP(), "Nothing to export", "Error", JOptionPane.ERROR_MESSAGE, null);
			return done;
		}

		if (!topSupervisor.canJPG()) {
			JOptionPane.showMessageDialog(GET_APP(), "Not supported", "Error", JOptionPane.ERROR_MESSAGE, null);
			return done;
		}

		try {
			File jpgFile = CHOOSE_OUTPUT_FILE(JPG_ID);

			if (jpgFile == null) {
				return done;
			}

			setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
			done = topSupervisor.doJPG(jpgFile);
			setCursor(Cursor.getDefaultCursor());

		} catch (Exception ex) {
			setCursor(Cursor.getDefaultCursor());
			JOptionPane.showMessageDialog(GET_APP(), getMessage(ex), "Error", JOptionPane.ERROR_MESSAGE, null);
		}

		return done;
	}

//--------------------------------------------------------------------------
//	Implement functionality following the user selecting Save as PNG,
//	these methods could be modified in a derived class
//--------------------------------------------------------------------------

	public boolean doPNG() {
		// PNG export follows the shared flow; its dialog shows GIF_ICON as well.
		boolean done = false;

		Supervisor topSupervisor = getCurrentSupervisor();
		if (topSupervisor == null) {
			JOptionPane.showMessageDialog(GET_APP(), "Nothing to export", "Error", JOptionPane.ERROR_MESSAGE, null);
			return done;
		}

		if (!topSupervisor.canPNG()) {
			JOptionPane.showMessageDialog(GET_APP(), "Not supported", "Error", JOptionPane.ERROR_MESSAGE, null);
			return done;
		}

		try {
			File pngFile = CHOOSE_OUTPUT_FILE(PNG_ID);

			if (pngFile == null) {
				return done;
			}

			setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
			done = topSupervisor.doPNG(pngFile);
			setCursor(Cursor.getDefaultCursor());

		} catch (Exception ex) {
			setCursor(Cursor.getDefaultCursor());
			JOptionPane.showMessageDialog(GET_APP(), getMessage(ex), "Error", JOptionPane.ERROR_MESSAGE, null);
		}

		return done;
	}

//--------------------------------------------------------------------------
//	Implement functionality following the user selecting Save as EPS,
//	these methods could be modified in a derived class
//--------------------------------------------------------------------------

	public boolean doEPS() {
		// EPS export follows the shared flow with EPS_ID.
		boolean done = false;

		Supervisor topSupervisor = getCurrentSupervisor();
		if (topSupervisor == null) {
			JOptionPane.showMessageDialog(GET_APP(), "Nothing to export", "Error", JOptionPane.ERROR_MESSAGE, null);
			return done;
		}

		if (!topSupervisor.canEPS()) {
			JOptionPane.showMessageDialog(GET_APP(), "Not supported", "Error", JOptionPane.ERROR_MESSAGE, null);
			return done;
		}

		try {
			File epsFile = CHOOSE_OUTPUT_FILE(EPS_ID);

			if (epsFile == null) {
				return done;
			}

			setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
			done = topSupervisor.doEPS(epsFile);
			setCursor(Cursor.getDefaultCursor());

		} catch (Exception ex) {
			setCursor(Cursor.getDefaultCursor());
			JOptionPane.showMessageDialog(GET_APP(), getMessage(ex), "Error", JOptionPane.ERROR_MESSAGE, null);
		}

		return done;
	}

//--------------------------------------------------------------------------
//	Implement functionality following the user selecting Save as SVG,
//	these methods could be modified in a derived class
//--------------------------------------------------------------------------

	public boolean doSVG() {
		// SVG export follows the shared flow with SVG_ID.
		boolean done = false;

		Supervisor topSupervisor = getCurrentSupervisor();
		if (topSupervisor == null) {
			JOptionPane.showMessageDialog(GET_APP(), "Nothing to export", "Error", JOptionPane.ERROR_MESSAGE, null);
			return done;
		}

		if (!topSupervisor.canSVG()) {
			JOptionPane.showMessageDialog(GET_APP(), "Not supported", "Error", JOptionPane.ERROR_MESSAGE, null);
			return done;
		}

		try {
			File svgFile = CHOOSE_OUTPUT_FILE(SVG_ID);

			if (svgFile == null) {
				return done;
			}

			setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
			done = topSupervisor.doSVG(svgFile);
			setCursor(Cursor.getDefaultCursor());

		} catch (Exception ex) {
			setCursor(Cursor.getDefaultCursor());
			JOptionPane.showMessageDialog(GET_APP(), getMessage(ex), "Error", JOptionPane.ERROR_MESSAGE, null);
		}

		return done;
	}

//--------------------------------------------------------------------------
//	Implement functionality following the user selecting Save as WMF,
//	these methods could be modified in a derived class
//--------------------------------------------------------------------------

	public boolean doWMF() {
		// WMF export follows the shared flow with WMF_ID.
		boolean done = false;

		Supervisor topSupervisor = getCurrentSupervisor();
		if (topSupervisor == null) {
			JOptionPane.showMessageDialog(GET_APP(), "Nothing to export", "Error", JOptionPane.ERROR_MESSAGE, null);
			return done;
		}

		if (!topSupervisor.canWMF()) {
			JOptionPane.showMessageDialog(GET_APP(), "Not supported", "Error", JOptionPane.ERROR_MESSAGE, null);
			return done;
		}

		try {
			File wmfFile = CHOOSE_OUTPUT_FILE(WMF_ID);

			if (wmfFile == null) {
				return done;
			}

			setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
			done = topSupervisor.doWMF(wmfFile);
			setCursor(Cursor.getDefaultCursor());

		} catch (Exception ex) {
			setCursor(Cursor.getDefaultCursor());
			JOptionPane.showMessageDialog(GET_APP(), getMessage(ex), "Error", JOptionPane.ERROR_MESSAGE, null);
		}

		return done;
	}

//--------------------------------------------------------------------------
//	Implement general command functionality
//--------------------------------------------------------------------------

	public boolean doCommand(int commandID) {
		// Command IDs are opaque here and pass unchanged to the active supervisor; false when
		// there is none.
		Supervisor topSupervisor = getCurrentSupervisor();
		if (topSupervisor != null)
			return topSupervisor.doCommand(commandID);
		else
			return false;
	}

//--------------------------------------------------------------------------
//	Implement general command functionality
//--------------------------------------------------------------------------

	public boolean doCommand(Object data, int commandID) {
		// Same as doCommand(int), with an extra data object passed through unchanged.
		Supervisor topSupervisor = getCurrentSupervisor();
		if (topSupervisor != null)
			return topSupervisor.doCommand(data, commandID);
		else
			return false;
	}

//--------------------------------------------------------------------------
//	Save settings, to be implemented in extending application
//--------------------------------------------------------------------------

	public void saveSettings() {
		// Implement this method for the effective application
	}

//--------------------------------------------------------------------------
//	Make sure that the user really wants to quit, while closing the application
//	(will be called when closing application using application close box)
//--------------------------------------------------------------------------

	public void thisWindowClosing(WindowEvent e) {
		// Quitting happens only after every document frame has agreed to close. Then settings are
		// saved, the frame is hidden and disposed, and the VM exits with status 0. If any frame
		// refuses, the window stays open.
		if (closeAllFrames()) {
			saveSettings();	// Should be implemented in extended application
			setVisible(false);
			dispose();
			System.exit(0);
		}
	}

//--------------------------------------------------------------------------
//	Make sure that the user really wants to quit
//--------------------------------------------------------------------------

	public void doHandleQuit() {
		// The same sequence as closing the window; the out-of-memory handlers in the edit methods
		// also call it.
		if (closeAllFrames()) {
			saveSettings();	// Should be implemented in extended application
			setVisible(false);
			dispose();
			System.exit(0);
		}
	}

//--------------------------------------------------------------------------
//	Saves version info object to file together with header file.
//	The version information may later be used to generate an
//	info page, read by any other application.
//--------------------------------------------------------------------------

	public void doSaveVersionInfo() {

		try {

			// The starting path is VERSION_PATH followed by "/" and VERS_NAME, e.g. the home
			// directory plus /AppInfo.vers with the defaults. Cancelling returns without writing
			// anything.
			File dir = CHOOSE_DIRECTORY("Choose directory", VERSION_PATH + "/" + GET_VERS_NAME());

			if (dir == null) {
				return;
			}

			// The chosen directory is remembered before anything is written, so even a failed save
			// updates the path that deinitialize stores.
			VERSION_PATH = dir.getPath();

			setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
			VersionInfo v = GET_VERSION_INFO();

			// Three files are written in order: the serialized VersionInfo under VERS_NAME, the
			// serialized URLInfo under URLS_NAME, and header.htm. A failure partway through leaves
			// the earlier files in place.
			File versFile = new File(dir + "/" + GET_VERS_NAME());
			ObjectOutputStream objOut1 = new ObjectOutputStream(new FileOutputStream(versFile));
			objOut1.writeObject(v);
			objOut1.close();

			URLInfo u = GET_URL_INFO();

			File urlsFile = new File(dir + "/" + GET_URLS_NAME());
			ObjectOutputStream objOut2 = new ObjectOutputStream(new FileOutputStream(urlsFile));
			objOut2.writeObject(u);
			objOut2.close();

			File htmFile = new File(dir + "/header.htm");
			PrintWriter w = new PrintWriter(new FileOutputStream(htmFile));

			// header.htm is a small page with a table of the short version, the build and the
			// date, all taken from the same record that was just serialized.
			w.println("<HTML>");
			w.println("\t<HEAD>");
			w.println("\t\t<META NAME=\"GENERATOR\" CONTENT=\"" + GET_APP_NAME()+ "\">");
			w.println("\t\t<TITLE>" + GET_APP_NAME() + " home page</TITLE>");
			w.println("\t</HEAD>");
			w.println("\t<BODY>");
			w.println("\t\t<table border=\"0\" cellspacing=\"10\" cellpadding=\"0\">");
			w.println("\t\t\t<tr>");
			w.println("\t\t\t\t<td><b>Version:</b></td>");
			w.println("\t\t\t\t<td>" + v.getShortVersionString() + "</td>");
			w.println("\t\t\t</tr>");
			w.println("\t\t\t<tr>");
			w.println("\t\t\t\t<td><b>Build:</b></td>");
			w.println("\t\t\t\t<td>" + v.getBuildString() + "</td>");
			w.println("\t\t\t</tr>");
			w.println("\t\t\t<tr>");
			w.println("\t\t\t\t<td><b>Date:</b></td>");
			w.println("\t\t\t\t<td>" + v.getDateString() + "</td>");
			w.println("\t\t\t</tr>");
			w.println("\t\t</table>");
			w.println("\t</BODY>");
			w.println("</HTML>");
			w.close();

			setCursor(Cursor.getDefaultCursor());

		} catch (IOException ex) {
			// Both catch branches do the same: log the trace if trace logging is on, reset the
			// cursor and show the message.
			lprintStackTrace(ex);
			setCursor(Cursor.getDefaultCursor());
			JOptionPane.showMessageDialog(this, getMessage(ex), "Error", JOptionPane.ERROR_MESSAGE, null);
		} catch (Exception ex) {
			lprintStackTrace(ex);
			setCursor(Cursor.getDefaultCursor());
			JOptionPane.showMessageDialog(this, getMessage(ex), "Error", JOptionPane.ERROR_MESSAGE, null);
		}
	}

//--------------------------------------------------------------------------
//	Reads version info from file.
//--------------------------------------------------------------------------

	public void doOpenVersionInfo() {

		try {

			// Lets the user pick a version file; cancelling returns before the cursor changes.
			File versFile = CHOOSE_INPUT_FILE(VRS_ID);

			if (versFile == null) {
				return;
			}

			setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

			Object obj = null;

			// Reads through the class-restricted stream. A file naming a class outside the allowed
			// set fails with InvalidClassException, whose message the catch block shows.
			ObjectInputStream objIn = openVersionInfoStream(versFile);
			obj = objIn.readObject();
			objIn.close();

			setCursor(Cursor.getDefaultCursor());

			// A null object only prints a console line. A VersionInfo is compared with the running
			// version. Any other object type ends silently with no dialog.
			if (obj == null) {
				System.out.println("No valid object found in file");
			} else if (obj instanceof VersionInfo) {
				VersionInfo thisInfo = GET_VERSION_INFO();
				VersionInfo otherInfo = (VersionInfo)obj;
				String msg;

				// The comparison is left entirely to VersionInfo.isNewerThan, with the file's
				// record as the receiver.
				if (otherInfo.isNewerThan(thisInfo)) {
					msg = "A newer version of " + GET_APP_NAME() + " is available";
				} else {
					msg = "This version of " + GET_APP_NAME() + " is the most recent one.";
				}

				JOptionPane.showMessageDialog(this, msg, "Version info", JOptionPane.PLAIN_MESSAGE, null);
			}
		} catch (Exception ex) {
			lprintStackTrace(ex);
			setCursor(Cursor.getDefaultCursor());
			JOptionPane.showMessageDialog(this, getMessage(ex), "Error", JOptionPane.ERROR_MESSAGE, null);
		}
	}

//--------------------------------------------------------------------------
//	Opens a version file, restricted to the classes a version info object
//	is made of.
//--------------------------------------------------------------------------

	private static ObjectInputStream openVersionInfoStream(File f) throws IOException {
		// The allowed package prefix is VersionInfo's own package name, including the trailing
		// dot.
		String vName = VersionInfo.class.getName();
		// Keeping the dot means a package whose name merely starts with the same letters does not
		// match, while subpackages still do.
		final String vPackage = vName.substring(0, vName.lastIndexOf('.') + 1);

		return new ObjectInputStream(new FileInputStream(f)) {
			protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
				// The class is resolved first and then checked. Arrays are reduced to their
				// element type, so String[][] is judged as java.lang.String.
				Class<?> cls = super.resolveClass(desc);
				Class<?> c = cls;
				while (c.isArray())
					c = c.getComponentType();
				String n = c.getName();
				// Accepted are primitives, classes in VersionInfo's package or its subpackages,
				// and classes directly in java.lang or java.util. Because && binds tighter than
				// ||, each java prefix is paired with its own dot test. Both prefixes are 10
				// characters long, so indexOf('.', 10) == -1 means no further dot:
				// "java.util.Date" passes, while "java.util.concurrent.atomic.AtomicLong" is
				// rejected.
				if (c.isPrimitive() || n.startsWith(vPackage)
						|| n.startsWith("java.lang.") && n.indexOf('.', 10) == -1
						|| n.startsWith("java.util.") && n.indexOf('.', 10) == -1)
					return cls;
				// Any other class makes readObject fail with InvalidClassException naming that
				// class.
				throw new InvalidClassException(desc.getName(), "Unexpected class in version file");
			}
		};
	}

//--------------------------------------------------------------------------
//	Retrieve setup url number 1/2 from a given urlInfo object
//--------------------------------------------------------------------------

	public String getSetupURL(URLInfo urlsInfo, int index) {

		// Index 1 selects the primary key and any other value the secondary key. Platforms other
		// than Windows and the Mac, including Linux, Solaris and unknown systems, use the Unix
		// entries.
		if (index == 1) {

			switch (CURRENT_OS) {
				case WIN_OS:
					return urlsInfo.getUrl("WIN_SETUP_URL1");
				case MAC_OS:
					return urlsInfo.getUrl("MAC_SETUP_URL1");
				default:
					return urlsInfo.getUrl("UNIX_SETUP_URL1");
			}
		} else {
			switch (CURRENT_OS) {
				case WIN_OS:
					return urlsInfo.getUrl("WIN_SETUP_URL2");
				case MAC_OS:
					return urlsInfo.getUrl("MAC_SETUP_URL2");
				default:
					return urlsInfo.getUrl("UNIX_SETUP_URL2");
			}
		}
	}

//--------------------------------------------------------------------------
//	Retrieve setup name from a given urlInfo object
//--------------------------------------------------------------------------

	public String getSetupName(URLInfo urlsInfo) {

			// Uses the same OS mapping as getSetupURL and returns the setup file name stored under
			// the matching _SETUP_NAME key.
			switch (CURRENT_OS) {
				case WIN_OS:
					return urlsInfo.getUrl("WIN_SETUP_NAME");
				case MAC_OS:
					return urlsInfo.getUrl("MAC_SETUP_NAME");
				default:
					return urlsInfo.getUrl("UNIX_SETUP_NAME");
			}
	}

//--------------------------------------------------------------------------
//	Check the web site for a newer version
//--------------------------------------------------------------------------

	public void doCheckForUpdates(boolean backgroundCheck, int delay) {

		// Get any required info from user before contacting server
		if (!backgroundCheck){

			// An interactive check first shows the dialog, and only selection 2 continues; any
			// other choice returns before any URL is built or contacted.
			VersionCheckDLOG.showVersionCheckDLOG();
			int button = VersionCheckDLOG.getButtonSelected();
			
			if (button != 2) {	// Continue
				return;
			}
		}

		// Copied into a final local so the anonymous listener below can read it.
		final boolean bgCheck = backgroundCheck;

		URL versURL1;
		URL versURL2;
		URL urlsURL1;
		URL urlsURL2;

		try {

			// All four URLs must parse. A single malformed one aborts the whole check, leaving
			// only a log trace when trace logging is on and no dialog even for an interactive
			// check.
			versURL1 = new URL(VERS_URL1);
			versURL2 = new URL(VERS_URL2);
			urlsURL1 = new URL(URLS_URL1);
			urlsURL2 = new URL(URLS_URL2);

		} catch (MalformedURLException ex) {

			lprintStackTrace(ex);
			return;

		}

		// The checker receives both location pairs, the running version record and the delay; the
		// listener is registered before start() is called.
		VersionChecker vc = new VersionChecker(versURL1, versURL2, urlsURL1, urlsURL2, GET_VERSION_INFO(), delay);

		vc.addVersionCheckListener(new VersionCheckListener() {
			public void versionCheckPerformed(VersionCheckEvent e) {
				int       eventID  = e.getEventID();
				VersionInfo newInfo  = e.getVersionInfo();
				URLInfo    urlsInfo = e.getURLInfo();

				// Failure (-1) and up-to-date (0) results are shown only for interactive checks,
				// but an available update (1) always prompts, even for a background check.
				switch (eventID) {
					case -1:	// Check failed
						if (!bgCheck)
							JOptionPane.showMessageDialog(GET_APP(), "Update check failed", "Error", JOptionPane.ERROR_MESSAGE, null);
						break;
					case 0:		// No update
						if (!bgCheck)
							JOptionPane.showMessageDialog(GET_APP(), "The current version of " + JXApplication.GET_APP_NAME() + " is up to date", "Result", JOptionPane.INFORMATION_MESSAGE, null);
						break;
					case 1:		// Update available
						confirmDownloadNewVersion(newInfo, urlsInfo);
						break;
				}
			}
		});

		vc.start();
	}

	public void confirmDownloadNewVersion(VersionInfo newInfo, URLInfo urlsInfo) {

		// The prompt combines the short version and the build, in the form short version, " #",
		// build.
		String versStr = newInfo.getShortVersionString() + " #" + newInfo.getBuildString();
		String msg = "A newer version is available (" + versStr + "). Download it now?";
		Object[] options = {"No", "Yes"};
		String initialValue = "No";

		// The options are ordered No, Yes, so return index 1 means Yes. No (0) and closing the
		// dialog (-1) do nothing, and "No" is preselected.
		int result = JOptionPane.showOptionDialog(this, msg, "Update check", JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE, null, options, initialValue);

		switch (result) {
			case 1:	// Yes
				doDownloadNewVersion(urlsInfo);
				break;
		}
	}

	public void doDownloadNewVersion(URLInfo urlsInfo) {

		URL setupURL1;
		URL setupURL2;

		try {

			// Both setup URLs for the current OS come from the URLInfo received from the check. If
			// either is malformed, the download is abandoned after an optional log trace.
			setupURL1 = new URL(getSetupURL(urlsInfo, 1));
			setupURL2 = new URL(getSetupURL(urlsInfo, 2));

		} catch (MalformedURLException ex) {

			lprintStackTrace(ex);
			return;

		}

		try {
			// FileDownloader receives both URLs, a prompt title, BASE_PATH and the setup file
			// name. Any exception it throws is swallowed, with no message and no log entry.
			FileDownloader.downloadFile(this, setupURL1, setupURL2, "Choose a location for the update", BASE_PATH, getSetupName(urlsInfo));
		} catch (Exception ex) {

			return;

		}
	}
}
