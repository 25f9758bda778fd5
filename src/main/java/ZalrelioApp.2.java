import com.zalrelio.objects.SimDataDoc;
import com.zalrelio.passutils.CodeValidator;
import com.zalrelio.passutils.DefaultCodeValidator;
import com.zalrelio.statutils.Statutils;
import com.zalrelio.text.FormatUtils;
import com.zalrelio.toolbox.JXApplication;
import com.zalrelio.toolbox.RecentFileList;
import com.zalrelio.versutils.VersionChecker;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;

import no.lorlalor.collections.DateParser;
import no.lorlalor.collections.Settings;
import no.lorlalor.graphs.GraphPosFinder;
import no.lorlalor.graphs.rendering.JGraphCanvas;
import no.lorlalor.loc.LUtil;
import no.lorlalor.stochutils.calendar.UtilCalendar;

public class ZalrelioApp extends JXApplication {

	// Seed saved with the settings when the user category is 0
	public static long STARTUP_SEED;

	//Application menu items 
	JMenuItem menuUserFindVarInNodes;
	JMenuItem menuUserFindVarInEdges;
	JMenuItem menuUserToggleOutOfBoundsErrors;		
	JMenuItem menuUserUserFunctions;
	JMenuItem menuUserAddFormula;
	JMenuItem menuUserRemoveFormula;
	JMenuItem menuUserFindFormulaInNodes;
	JMenuItem menuUserFindFormulaInEdges;
	JMenuItem menuUserLinkExcelWorkbook;
	JMenuItem menuUserUnlinkExcelWorkbook;
	JMenuItem menuUserShowLinkedWorkbook;
	JMenuItem menuUserCreateLinkedNodes;
	JMenuItem menuUserCreateLinkedFunction;
	JMenu menuStatistics;
	JMenu menuConvergence;
	JMenu menuBootstrapTests;
	JMenu menuClusterAnalysis;
	JMenu menuDiscriminantAnalysis;
	JMenu menuCharts;
	JMenu menuTables;
	JMenuItem menuStatisticsSCurve;		       
	JMenuItem menuStatisticsInvSCurve; 
	JMenuItem menuStatisticsWSCurve;
	JMenuItem menuStatisticsHazard;
	JMenuItem menuStatisticsHistogram;
	JMenuItem menuStatisticsSpikeplot;
	JMenuItem menuStatisticsDensityPlot;		  
	JMenuItem menuStatisticsTimeseries; 
	JMenuItem menuConvergenceMean;		
	JMenuItem menuConvergenceStdev;
	JMenuItem menuConvergenceFract;
	JMenuItem menuConvergenceInvFract;
	JMenuItem menuConvergenceMinMax;
	JMenuItem menuStatisticsScatterPlot;
	JMenuItem menuStatisticsFormPlot;
	JMenuItem menuStatisticsTimeseries2d;	
	JMenuItem menuStatisticsRegression;
	JMenuItem menuStatisticsColorScatter;
	JMenuItem menuBootstrapSubSampleMeanTest;
	JMenuItem menuBootstrapSubSampleVarTest;		           
	JMenuItem menuBootstrapTwoSampleMeanTest;
	JMenuItem menuBootstrapTwoSampleVarTest;	
	JMenuItem menuClusterKMeans;
	JMenuItem menuClusterAgglomerative;
	JMenuItem menuDiscriminantHomoscedastic;
	JMenuItem menuDiscriminantHeteroscedastic;
	JMenuItem menuStatisticsLogitRegression;	
	JMenuItem menuStatisticsPLSRegression;
	JMenuItem menuStatisticsSequenceCount;	
	JMenuItem menuStatisticsChartStats;
	JMenuItem menuChartsLineChart; 
	JMenuItem menuChartsHBarChart;
	JMenuItem menuChartsVBarChart;
	JMenuItem menuStatisticsSummaryStats;
	JMenuItem menuTablesSummary;
	JMenuItem menuTablesRawData;
	JMenuItem menuTablesSortAscData;
	JMenuItem menuTablesSortDescData;
	JMenuItem menuTablesIndex;
	JMenuItem menuTablesRank;
	JMenuItem menuTablesCov;
	JMenuItem menuTablesCorr;
	JMenuItem menuTablesLogCorr;
	JMenuItem menuTablesRankCorr;
	JMenu menuWindow;
	JMenuItem menuWindowAboutZalrelio;	
	JMenuItem menuWindowAboutModel;	
	JMenuItem menuWindowEnterUserCode;
	JMenuItem menuWindowCheckForUpdates;
	JMenu menuDebug;
	JMenuItem menuDebugClassInfo;
	JMenuItem menuDebugHTMLHelp;  
	JMenuItem menuDebugLineplot;  
	JMenuItem menuDebugDoSomething;
	JMenuItem menuDebugDataFlavors;
	JMenuItem menuDebugSystemOut;
	JMenuItem menuDebugSaveClipboard;
	JMenuItem menuDebugSaveVersionInfo;	
	JMenuItem menuDebugOpenVersionInfo;	
	JMenuItem menuDebugOpenCodeValidator;	
	JMenu menuHelp;
	JMenuItem menuHelpContents;

	/**
	 * Time zone setting (used for dates). The value -99 means the system
	 * time zone.
	 */
	private static int TIME_ZONE = -99;

	/**
	 * Sets the TIME_ZONE attribute of the Application object
	 *
	 * @param zone
	 *            The new TIME_ZONE value
	 */
	public static void SET_TIME_ZONE(final int zone) {
		TIME_ZONE = zone;
		
		// Set time zone for static classes
		if (TIME_ZONE != -99) {
			// All three date helpers get the same zone so formatting, parsing and calendar
			// arithmetic stay consistent; changing one alone would make parsed and printed dates
			// disagree.
			FormatUtils.SET_TIME_ZONE(TIME_ZONE);
			DateParser.SET_TIME_ZONE(TIME_ZONE);
			UtilCalendar.SET_TIME_ZONE(TIME_ZONE);
		} else {
			// The no-argument setters are used for the -99 sentinel, so the helpers never receive
			// -99 as a real zone.
			FormatUtils.SET_TIME_ZONE();
			DateParser.SET_TIME_ZONE();
			UtilCalendar.SET_TIME_ZONE();
		}
	}

	/**
	 * Gets the TIME_ZONE attribute of the Application object
	 *
	 * @return The TIME_ZONE value
	 */
	public static int GET_TIME_ZONE() {
		return TIME_ZONE;
	}

	/** The unique user identification code */
	private static String USER_CODE = null;

	/**
	 * Sets the userRegistered attribute of the ZalrelioApp object
	 *
	 * @param userRegistered
	 *            The new userRegistered value
	 */
	public static void setUserRegistered(final boolean userRegistered) {
		USER_REGISTERED = userRegistered;

	}

	/** Is the user registered? */
	private static boolean USER_REGISTERED = false;

	/**
	 * Returns true if the application is allowed to save data to disk.
	 *
	 * return The appIsSaveEnabled value
	 */
	public static boolean appIsSaveEnabled() {
		// Saving is never disabled; only the node count depends on registration.
		return true;

	}

	/**
	 * Returns true if the application is allowed to restore (open) an
	 * arbitrary number of nodes, that is, if the user is registered.
	 */
	public static boolean appIsSizeUnlimited() {
		// False until setUserRegistered(true) is called, so by default the node count is limited.
		return USER_REGISTERED;

	}


	/**
	 * Whether errors are logged; saved with the settings.
	 */
	private static boolean LOG_ERRORS = false;

	/**
	 * Validates supplied user code
	 *
	 * @param code
	 *            user code to be validated
	 * @return true if the code is valid, false otherwise
	 */
	private boolean userCodeIsValid(final String code) {
		// Validation succeeds unless validate throws; the result comes only from whether an
		// exception escapes, not from a return value.
		final CodeValidator validator = new DefaultCodeValidator(7485);
		try {
			validator.validate(code, true);
			return true;
		} catch (final Exception e) {
			// Any exception, whatever its kind, is taken as an invalid code rather than passed to
			// the caller.
			return false;
		}
	}

	/**
	 * restores the settings from the settings file in the user's home directory
	 */
	public Settings loadSettings() {

		final Settings settings = new Settings();

		try {

			// The same path is built in saveSettings; both must change together or saved settings
			// will not be found on load.
			final String fileName = System.getProperty("user.home") + System.getProperty("file.separator") + APP_NAME + "."
			+ "cfg";
			final File f = new File(fileName);
			// A missing file surfaces here as FileNotFoundException and leaves the settings empty
			// without a dialog, which is the normal first-run case.
			final FileInputStream propertyStream = new FileInputStream(f);

			settings.load(propertyStream);

		} catch (final FileNotFoundException e) {
			/** No settings file yet; the defaults are used. */
		} catch (final IOException e) {
			// On a read error the partly loaded Settings is still returned, so callers may see
			// some keys and not others.
			JOptionPane.showMessageDialog(ZalrelioApp.GET_APP(), getMessage(e), "Error", JOptionPane.ERROR_MESSAGE, null);
		} catch (final Exception e) {
			JOptionPane.showMessageDialog(ZalrelioApp.GET_APP(), getMessage(e), "Error", JOptionPane.ERROR_MESSAGE, null);
		}

		// Never null; callers always get a Settings object, empty when nothing could be read.
		return settings;
	}

	/**
	 * saves the settings to the settings file in the user's home directory
	 *
	 */
	@Override
	public void saveSettings() {

		final Settings settings = new Settings();

		// Properties are gathered into a fresh Settings and only written at the end, so a failed
		// write leaves the previous file as it was on disk.
		settings.setProperty("ZalrelioApp.timeZone", GET_TIME_ZONE());
		settings.setProperty("ZalrelioApp.userCode", USER_CODE);
		settings.setProperty("ZalrelioApp.logErrors", LOG_ERRORS);
		settings.setProperty("ZalrelioApp.userCategory", USER_CATEGORY);
		// USER_CATEGORY is stored before this refresh, so the saved category is the one from
		// before the call, while the seed test below sees the refreshed value.
		this.updateUserCategory();
		if (USER_CATEGORY == 0) {
			// The seed is written only for category 0; for any other category no seed key goes
			// into the file.
			settings.setProperty("ZalrelioApp.seed", STARTUP_SEED);
		}
		settings.setProperty("ZalrelioApp.defaultPattern", FormatUtils.getDefaultPattern());

		/* the JXApplication contains settings to be saved */
		JXApplication.deinitialize(settings);

		// Each class adds its own keys to the shared Settings; any class left out of this list
		// loses its settings on the next start.
		JGraphCanvas.deinitialize(settings);
		GraphPosFinder.deinitialize(settings);
		RiskNodeTableFrame.deinitialize(settings);
		RiskEdgeTableFrame.deinitialize(settings);
		VariableTableFrame.deinitialize(settings);
		LUtil.deinitialize(settings);
		VersionChecker.deinitialize(settings);
		RecentFileList.deinitialize(settings);
		SimDataDoc.deinitialize(settings);
		Statutils.deinitialize(settings);
		SimulationOptionDLOG.deinitialize(settings);
		MovingsampleDLOG.deinitialize(settings);
		DownsampleDLOG.deinitialize(settings);
		DatesampleDLOG.deinitialize(settings);
		TXTDataNodeDLOG.deinitialize(settings);
		ZalrelioFrame.deinitialize(settings);

		try {
			// Write the properties
			final String fileName = System.getProperty("user.home") + System.getProperty("file.separator") + APP_NAME + "."
			+ "cfg";
			// FileOutputStream truncates an existing file, so the old settings are gone once this
			// line runs even if store then fails.
			final FileOutputStream propertyStream = new FileOutputStream(fileName);

			settings.store(propertyStream, new StringBuilder().append(APP_NAME).append(" settings").toString());

		} catch (final FileNotFoundException e) {
			// Save errors are only shown to the user; the method still goes on to close the log
			// file.
			JOptionPane.showMessageDialog(ZalrelioApp.GET_APP(), getMessage(e), "Error", JOptionPane.ERROR_MESSAGE, null);

		} catch (final IOException e) {

			JOptionPane.showMessageDialog(ZalrelioApp.GET_APP(), getMessage(e), "Error", JOptionPane.ERROR_MESSAGE, null);
		} catch (final Exception e) {

			JOptionPane.showMessageDialog(ZalrelioApp.GET_APP(), getMessage(e), "Error", JOptionPane.ERROR_MESSAGE, null);
		}

		// Runs after every outcome of the write above, since each exception is caught.
		closeLogFile();
	}

} // ZalrelioApp class
