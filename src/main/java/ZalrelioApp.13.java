import com.zalrelio.passutils.DefaultCodeValidator;
import com.zalrelio.passutils.UserCodeDLOG;
import com.zalrelio.toolbox.AboutWindow;
import com.zalrelio.toolbox.FileSelector;
import com.zalrelio.toolbox.JPrintableFrame;
import com.zalrelio.toolbox.JXApplication;
import com.zalrelio.toolbox.JXFrame;
import java.io.File;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.event.MenuEvent;

public class ZalrelioApp extends JXApplication {

	/**
	 * This holds the last entered or assigned user code. It is null until handleEnterUserCode or
	 * updateUserCategory sets it.
	 */
	private static String USER_CODE = null;
	/**
	 * This flag is changed only by the "log" and "unlog" messages in updateUserCategory. It starts
	 * off false.
	 */
	private static boolean LOG_ERRORS = false;

	// *** Menu declarations...
	JMenuItem menuUserUserVariables;
	JMenuItem menuUserAddVariable;
	JMenuItem menuUserRemoveVariable;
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
	JMenuItem menuChartsLineChart;
	JMenuItem menuChartsHBarChart;
	JMenuItem menuChartsVBarChart;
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
	JMenuItem menuWindowAboutModel;

	/**
	 * Handles de-selection of icons in the "User" menu of the main menu bar.
	 * Tasks: Re-enables all menu-items in the "User" menu.
	 */
	public void menuUserDeselected(MenuEvent e) {
	    // Re-enable all relevant menu items ...
	    menuUserUserVariables.setEnabled(true);		// User variables submenu ...
	    // The selection handlers disable items by selection count. Turning every item back on here
	    // means a disabled state never carries over after the menu closes.
	    menuUserAddVariable.setEnabled(true);
	    menuUserRemoveVariable.setEnabled(true);
	    menuUserFindVarInNodes.setEnabled(true);
	    menuUserFindVarInEdges.setEnabled(true);
	    menuUserToggleOutOfBoundsErrors.setEnabled(true);
	    menuUserUserFunctions.setEnabled(true);			// User functions submenu ...
	    menuUserAddFormula.setEnabled(true);
	    menuUserRemoveFormula.setEnabled(true);
	    menuUserFindFormulaInNodes.setEnabled(true);
	    menuUserFindFormulaInEdges.setEnabled(true);
	    menuUserLinkExcelWorkbook.setEnabled(true);		// User Excel connections submenu ...
	    menuUserUnlinkExcelWorkbook.setEnabled(true);
	    menuUserShowLinkedWorkbook.setEnabled(true);
	    menuUserCreateLinkedNodes.setEnabled(true);
	    menuUserCreateLinkedFunction.setEnabled(true);
	    // Repaint the JFrame ...
	    repaint();
	}

	/**
	 * Handles selection of icons in the "Statistics" menu of the main menu bar.
	 * Tasks: Enables or disables menu-items according to the number of selected nodes.
	 */
	public void menuStatisticsSelected(MenuEvent e) {
		// With no current frame, every statistics item is disabled in the else branch below.
		JXFrame topFrame = getCurrentFrame();
		if (topFrame != null) {
			// Only ZalrelioFrame and JPrintableFrame are handled. For any other frame type the items
			// keep their previous state, which is all enabled after menuStatisticsDeselected.
			if (topFrame instanceof ZalrelioFrame) {
				ZalrelioFrame rf = (ZalrelioFrame) topFrame;
				int sc = rf.getIconSelectionCount();
				// Enable the selected menu items ???
				menuStatisticsSCurve.setEnabled(sc > 0);
				menuStatisticsInvSCurve.setEnabled(sc > 0);
				menuStatisticsWSCurve.setEnabled(sc > 0);
				menuStatisticsHazard.setEnabled(sc > 0);
				menuStatisticsHistogram.setEnabled(sc > 0);
				menuStatisticsSpikeplot.setEnabled(sc > 0);
				menuStatisticsDensityPlot.setEnabled(sc > 0);
				// The time-series item takes between 1 and 16 selected nodes. At 17 it is
				// disabled, although the one-variable plots above stay enabled.
				menuStatisticsTimeseries.setEnabled(sc > 0 && sc <= 16);
				// The scatter, form-plot and regression items take exactly two nodes. Selecting
				// three disables them.
				menuStatisticsScatterPlot.setEnabled(sc == 2);
				menuStatisticsFormPlot.setEnabled(sc == 2);
				// The 2D time-series item needs at least 2 and at most 30 selected nodes, so both
				// 1 and 31 disable it.
				menuStatisticsTimeseries2d.setEnabled(sc > 1 && sc <= 30);
				menuStatisticsRegression.setEnabled(sc == 2);
				// The color scatter item is enabled only for exactly three nodes, unlike the
				// two-node scatter and regression items.
				menuStatisticsColorScatter.setEnabled(sc == 3);
				menuClusterKMeans.setEnabled(sc > 0);
				menuClusterAgglomerative.setEnabled(sc > 0);
				// Both discriminant items need three or more selected nodes.
				menuDiscriminantHomoscedastic.setEnabled(sc > 2);
				menuDiscriminantHeteroscedastic.setEnabled(sc > 2);
				menuStatisticsLogitRegression.setEnabled(sc == 2);
				// PLS regression needs at least two nodes and has no upper limit.
				menuStatisticsPLSRegression.setEnabled(sc > 1);
				menuStatisticsSequenceCount.setEnabled(sc > 0);
			} else if (topFrame instanceof JPrintableFrame) {
				// Disable all statistics menu items ...
				menuStatisticsSCurve.setEnabled(false);
				menuStatisticsInvSCurve.setEnabled(false);
				menuStatisticsWSCurve.setEnabled(false);
				menuStatisticsHazard.setEnabled(false);
				menuStatisticsHistogram.setEnabled(false);
				menuStatisticsSpikeplot.setEnabled(false);
				menuStatisticsDensityPlot.setEnabled(false);
				menuStatisticsTimeseries.setEnabled(false);
				menuStatisticsScatterPlot.setEnabled(false);
				menuStatisticsFormPlot.setEnabled(false);
				menuStatisticsTimeseries2d.setEnabled(false);
				menuStatisticsRegression.setEnabled(false);
				menuStatisticsColorScatter.setEnabled(false);
				menuClusterKMeans.setEnabled(false);
				menuClusterAgglomerative.setEnabled(false);
				menuDiscriminantHomoscedastic.setEnabled(false);
				menuDiscriminantHeteroscedastic.setEnabled(false);
				menuStatisticsLogitRegression.setEnabled(false);
				menuStatisticsPLSRegression.setEnabled(false);
				menuStatisticsSequenceCount.setEnabled(false);
			}
		} else {
			// Disable all statistics menu items ...
			menuStatisticsSCurve.setEnabled(false);
			menuStatisticsInvSCurve.setEnabled(false);
			menuStatisticsWSCurve.setEnabled(false);
			menuStatisticsHazard.setEnabled(false);
			menuStatisticsHistogram.setEnabled(false);
			menuStatisticsSpikeplot.setEnabled(false);
			menuStatisticsDensityPlot.setEnabled(false);
			menuStatisticsTimeseries.setEnabled(false);
			menuStatisticsScatterPlot.setEnabled(false);
			menuStatisticsFormPlot.setEnabled(false);
			menuStatisticsTimeseries2d.setEnabled(false);
			menuStatisticsRegression.setEnabled(false);
			menuStatisticsColorScatter.setEnabled(false);
			menuClusterKMeans.setEnabled(false);
			menuClusterAgglomerative.setEnabled(false);
			menuDiscriminantHomoscedastic.setEnabled(false);
			menuDiscriminantHeteroscedastic.setEnabled(false);
			menuStatisticsLogitRegression.setEnabled(false);
			menuStatisticsPLSRegression.setEnabled(false);
			menuStatisticsSequenceCount.setEnabled(false);
		}
	}

	/**
	 * Handles de-selection of icons in the "Statistics" menu of the main menu bar.
	 * Tasks: Re-enables all menu-items in the "Statistics" menu.
	 */
	public void menuStatisticsDeselected(MenuEvent e) {
		// Re-enable all menu items in the "Statistics" menu ...
		menuStatisticsSCurve.setEnabled(true);
		menuStatisticsInvSCurve.setEnabled(true);
		menuStatisticsWSCurve.setEnabled(true);
		menuStatisticsHazard.setEnabled(true);
		menuStatisticsHistogram.setEnabled(true);
		menuStatisticsSpikeplot.setEnabled(true);
		menuStatisticsDensityPlot.setEnabled(true);
		menuStatisticsTimeseries.setEnabled(true);
		menuStatisticsScatterPlot.setEnabled(true);
		menuStatisticsFormPlot.setEnabled(true);
		menuStatisticsTimeseries2d.setEnabled(true);
		menuStatisticsRegression.setEnabled(true);
		menuStatisticsColorScatter.setEnabled(true);
		menuClusterKMeans.setEnabled(true);
		menuClusterAgglomerative.setEnabled(true);
		menuDiscriminantHomoscedastic.setEnabled(true);
		menuDiscriminantHeteroscedastic.setEnabled(true);
		menuStatisticsLogitRegression.setEnabled(true);
		menuStatisticsPLSRegression.setEnabled(true);
		menuStatisticsSequenceCount.setEnabled(true);
		// Repaint the JFrame ...
		repaint();
	}

	/**
	 * Handles selection of icons in the "Convergence" menu of the main menu bar.
	 * Tasks: Enables or disables menu-items according to the number of selected nodes.
	 */
	public void menuConvergenceSelected(MenuEvent e) {
		// The null and frame-type handling here follows the same pattern as
		// menuStatisticsSelected.
		JXFrame topFrame = getCurrentFrame();
		if (topFrame != null) {
			if (topFrame instanceof ZalrelioFrame) {
				ZalrelioFrame rf = (ZalrelioFrame) topFrame;
				int sc = rf.getIconSelectionCount();
				// Enable the selected menu items ???
				menuConvergenceMean.setEnabled(sc > 0);
				menuConvergenceStdev.setEnabled(sc > 0);
				menuConvergenceFract.setEnabled(sc > 0);
				menuConvergenceInvFract.setEnabled(sc > 0);
				menuConvergenceMinMax.setEnabled(sc > 0);
			} else if (topFrame instanceof JPrintableFrame) {
				// Disable all convergence menu items ...
				menuConvergenceMean.setEnabled(false);
				menuConvergenceStdev.setEnabled(false);
				menuConvergenceFract.setEnabled(false);
				menuConvergenceInvFract.setEnabled(false);
				menuConvergenceMinMax.setEnabled(false);
			}
		} else {
			// Disable all convergence menu items ...
			menuConvergenceMean.setEnabled(false);
			menuConvergenceStdev.setEnabled(false);
			menuConvergenceFract.setEnabled(false);
			menuConvergenceInvFract.setEnabled(false);
			menuConvergenceMinMax.setEnabled(false);
		}
	}

	/**
	 * Handles de-selection of icons in the "Convergence" menu of the main menu bar.
	 * Tasks: Re-enables all menu-items in the "Convergence" menu.
	 */
	public void menuConvergenceDeselected(MenuEvent e) {
		// Re-enable all menu items in the "Convergence" menu ...
		menuConvergenceMean.setEnabled(true);
		menuConvergenceStdev.setEnabled(true);
		menuConvergenceFract.setEnabled(true);
		menuConvergenceInvFract.setEnabled(true);
		menuConvergenceMinMax.setEnabled(true);
	}

	/**
	 * Handles selection of icons in the "Bootstrap tests" menu of the main 
	 * menu bar.
	 * Tasks: Enables menu-items only when exactly two nodes are selected.
	 */
	public void menuBootstrapTestsSelected(MenuEvent e) {
		JXFrame topFrame = getCurrentFrame();
		if (topFrame != null) {
			if (topFrame instanceof ZalrelioFrame) {
				ZalrelioFrame rf = (ZalrelioFrame) topFrame;
				int sc = rf.getIconSelectionCount();
				// Enable the selected menu items ???
				menuBootstrapSubSampleMeanTest.setEnabled(sc == 2);
				menuBootstrapSubSampleVarTest.setEnabled(sc == 2);
				menuBootstrapTwoSampleMeanTest.setEnabled(sc == 2);
				menuBootstrapTwoSampleVarTest.setEnabled(sc == 2);
			} else if (topFrame instanceof JPrintableFrame) {
				// Disable all bootstrap menu items ...
				menuBootstrapSubSampleMeanTest.setEnabled(false);
				menuBootstrapSubSampleVarTest.setEnabled(false);
				menuBootstrapTwoSampleMeanTest.setEnabled(false);
				menuBootstrapTwoSampleVarTest.setEnabled(false);
			}
		} else {
			// Disable all bootstrap menu items ...
			menuBootstrapSubSampleMeanTest.setEnabled(false);
			menuBootstrapSubSampleVarTest.setEnabled(false);
			menuBootstrapTwoSampleMeanTest.setEnabled(false);
			menuBootstrapTwoSampleVarTest.setEnabled(false);
		}
	}

	/**
	 * Handles de-selection of icons in the "Bootstrap tests" menu of the main 
	 * menu bar.
	 * Tasks: Re-enables all menu-items in the "Bootstrap tests" menu.
	 */
	public void menuBootstrapTestsDeselected(MenuEvent e) {
		// Re-enable all menu items in the "Bootstrap tests" menu ...
		menuBootstrapSubSampleMeanTest.setEnabled(true);
		menuBootstrapSubSampleVarTest.setEnabled(true);
		menuBootstrapTwoSampleMeanTest.setEnabled(true);
		menuBootstrapTwoSampleVarTest.setEnabled(true);
	}

	/**
	 * Handles selection of icons in the "Charts" menu of the main menu bar.
	 * Tasks: Enables or disables menu-items according to the number of selected nodes.
	 */
	public void menuChartsSelected(MenuEvent e) {
		JXFrame topFrame = getCurrentFrame();
		if (topFrame != null) {
			if (topFrame instanceof ZalrelioFrame) {
				ZalrelioFrame rf = (ZalrelioFrame) topFrame;
				int sc = rf.getIconSelectionCount();
				// Enable the selected menu items ???
				menuChartsLineChart.setEnabled(sc > 1);
				menuChartsHBarChart.setEnabled(sc > 0);
				menuChartsVBarChart.setEnabled(sc > 0);
			} else if (topFrame instanceof JPrintableFrame) {
				// Disable all chart menu items ...
				menuChartsLineChart.setEnabled(false);
				menuChartsHBarChart.setEnabled(false);
				menuChartsVBarChart.setEnabled(false);
			}
		} else {
			// Disable all chart menu items ...
			menuChartsLineChart.setEnabled(false);
			menuChartsHBarChart.setEnabled(false);
			menuChartsVBarChart.setEnabled(false);
		}
	}

	/**
	 * Handles de-selection of icons in the "Charts" menu of the main menu bar.
	 * Tasks: Re-enables all menu-items in the "Charts" menu.
	 */
	public void menuChartsDeselected(MenuEvent e) {
		// Re-enable all menu items in the "Charts" menu ...
		menuChartsLineChart.setEnabled(true);
		menuChartsHBarChart.setEnabled(true);
		menuChartsVBarChart.setEnabled(true);
	}

	/**
	 * Handles selection of icons in the "Tables" menu of the main menu bar.
	 * Tasks: Enables or disables menu-items according to the number of selected nodes.
	 */
	public void menuTablesSelected(MenuEvent e) {
		JXFrame topFrame = getCurrentFrame();
		if (topFrame != null) {
			if (topFrame instanceof ZalrelioFrame) {
				ZalrelioFrame rf = (ZalrelioFrame) topFrame;
				int sc = rf.getIconSelectionCount();
				// Enable the selected menu items ???
				menuTablesSummary.setEnabled(sc > 0);
				menuTablesRawData.setEnabled(sc > 0);
				menuTablesSortAscData.setEnabled(sc > 0);
				menuTablesSortDescData.setEnabled(sc > 0);
				menuTablesIndex.setEnabled(sc > 0);
				menuTablesRank.setEnabled(sc > 0);
				// Covariance and the correlation tables need at least two nodes. The single-node
				// tables above need only one.
				menuTablesCov.setEnabled(sc > 1);
				menuTablesCorr.setEnabled(sc > 1);
				menuTablesLogCorr.setEnabled(sc > 1);
				menuTablesRankCorr.setEnabled(sc > 1);
			} else if (topFrame instanceof JPrintableFrame) {
				// Disable all table menu items ...
				menuTablesSummary.setEnabled(false);
				menuTablesRawData.setEnabled(false);
				menuTablesSortAscData.setEnabled(false);
				menuTablesSortDescData.setEnabled(false);
				menuTablesIndex.setEnabled(false);
				menuTablesRank.setEnabled(false);
				menuTablesCov.setEnabled(false);
				menuTablesCorr.setEnabled(false);
				menuTablesLogCorr.setEnabled(false);
				menuTablesRankCorr.setEnabled(false);
			}
		} else {
			// Disable all table menu items ...
			menuTablesSummary.setEnabled(false);
			menuTablesRawData.setEnabled(false);
			menuTablesSortAscData.setEnabled(false);
			menuTablesSortDescData.setEnabled(false);
			menuTablesIndex.setEnabled(false);
			menuTablesRank.setEnabled(false);
			menuTablesCov.setEnabled(false);
			menuTablesCorr.setEnabled(false);
			menuTablesLogCorr.setEnabled(false);
			menuTablesRankCorr.setEnabled(false);
		}
	}

	/**
	 * Handles de-selection of icons in the "Tables" menu of the main menu bar.
	 * Tasks: Re-enables all menu-items in the "Tables" menu.
	 */
	public void menuTablesDeselected(MenuEvent e) {
		// Re-enable all menu items in the "Tables" menu ...
		menuTablesSummary.setEnabled(true);
		menuTablesRawData.setEnabled(true);
		menuTablesSortAscData.setEnabled(true);
		menuTablesSortDescData.setEnabled(true);
		menuTablesIndex.setEnabled(true);
		menuTablesRank.setEnabled(true);
		menuTablesCov.setEnabled(true);
		menuTablesCorr.setEnabled(true);
		menuTablesLogCorr.setEnabled(true);
		menuTablesRankCorr.setEnabled(true);
	}

	/**
	 * Handles selection of icons in the "Window" menu of the main menu bar.
	 * Tasks: Change the "About" menu item text to show the current frame name,
	 *        and enable it only for model frames.
	 */
	public void menuWindowSelected(MenuEvent e) {
		JXFrame topFrame = getCurrentFrame();
		if (topFrame != null) {
			if (topFrame instanceof ZalrelioFrame) {
				ZalrelioFrame rf = (ZalrelioFrame) topFrame;
				// The text is rebuilt each time the menu opens, so it follows whichever model
				// frame is current.
				menuWindowAboutModel.setText("About " + rf.getZalrelioFrameName() + "...");
				menuWindowAboutModel.setEnabled(true);
			} else {
				// Any frame other than a model frame, JPrintableFrame included, gets the generic
				// label and a disabled item.
				menuWindowAboutModel.setText("About Window...");
				menuWindowAboutModel.setEnabled(false);
			}
		} else {
			// With no current frame there is no name to show, so the label falls back to
			// "About...".
			menuWindowAboutModel.setText("About...");
			menuWindowAboutModel.setEnabled(false);
		}
	}

	/**
	 * Handles de-selection of icons in the "Window" menu of the main menu bar.
	 * Tasks: Enable disabled menubar items that was disabled when selected.
	 */
	public void menuWindowDeselected(MenuEvent e) {
		// Enable disabled menu items...
		menuWindowAboutModel.setEnabled(true);
		// Repaint the JFrame ...
		repaint();
	}

	/**
	 * Shows the about dialog.
	 */
	@Override
	public void doHandleAbout() {
		// The version text is fetched each time the dialog opens.
		AboutWindow aboutDialog = new AboutWindow(getSplashImage(), this, GET_VERSION_INFO(),
				"Jane Example", "Example Consulting Ltd", "Example Institute"); 
		aboutDialog.displayDialog();
	}

	/**
	 * Redefinition of inherited method to handle other special files.
	 */
	@Override
	public void doHandleOpenFile(File f) {
		String extension = FileSelector.getExtension(f);
		// Extensions are compared with equals, so the match is case-sensitive: "XML" falls through
		// to "Unknown file type". A null result from getExtension would throw here, before the
		// null checks on f below.
		if (extension.equals(DOC_EXT)) {
			readDOCModel(f);
		} else if (extension.equals("xml")) {
			readXMLModel(f);
		} else if (extension.equals("xmm")) {
		    readXMMModel(f);
		} else if (extension.equals("rxf")) {
		    // rxf files are accepted but not opened.
		} else if (extension.equals("txt")) {
			if (f != null) {
				TXTDataNodeDLOG.showTXTDataNodeDLOG();
				// Only button 1 goes on to load the file. For any other button the parser settings
				// stay as they were and nothing is read.
				if (TXTDataNodeDLOG.getButtonSelected() == 1) {
					// The parser settings are static and must be set before readTXTModel, which
					// parses with them. They also stay in effect for later text imports.
					TXTDataNodeParser.SET_MISSING_STR(TXTDataNodeDLOG.getMissingStr());
					TXTDataNodeParser.SET_INCLUDE_FORMAT_ROW(TXTDataNodeDLOG.getIncludeFormatRow());
					TXTDataNodeParser.SET_DATE_FORMAT_CODE(TXTDataNodeDLOG.getDateFormatCode());
					readTXTModel(f);
				}
			}
		} else if (extension.equals("zxt")) {
			// This branch is the same as the "txt" branch, so a change to one should be made to
			// the other.
			if (f != null) {
				TXTDataNodeDLOG.showTXTDataNodeDLOG();
				if (TXTDataNodeDLOG.getButtonSelected() == 1) {
					TXTDataNodeParser.SET_MISSING_STR(TXTDataNodeDLOG.getMissingStr());
					TXTDataNodeParser.SET_INCLUDE_FORMAT_ROW(TXTDataNodeDLOG.getIncludeFormatRow());
					TXTDataNodeParser.SET_DATE_FORMAT_CODE(TXTDataNodeDLOG.getDateFormatCode());
					readTXTModel(f);
				}
			}
		} else {
			// With a null parent the dialog is not tied to any model frame.
			JOptionPane.showMessageDialog(null, "Unknown file type", "Error", JOptionPane.ERROR_MESSAGE, null);
		}
	}

	/**
	 * Handles requests about entering a user code into the application.
	 */
	public void handleEnterUserCode() {
		// The stored code is passed in as the initial value. The validator gets the numeric key
		// shown here.
		UserCodeDLOG.showUserCodeDLOG("Enter user code", USER_CODE, new DefaultCodeValidator(7485));
		// USER_CODE is static, so the code entered here is shared by every instance. It is
		// overwritten with whatever the dialog returns.
		USER_CODE = UserCodeDLOG.getUserCode();
		// Registration is worked out again on every entry, so an invalid code clears a
		// registration that was set before.
		setUserRegistered(userCodeIsValid(USER_CODE));
	}

	/**
	 * Updates the user category according to debugging messages.
	 */
	public void updateUserCategory() {
        // GET_USER_MESSAGE must not return null, since equals is called on it. A message that
        // matches no case leaves both USER_CATEGORY and LOG_ERRORS unchanged.
        String userMessage = AboutWindow.GET_USER_MESSAGE();
        // Each recognised message sets USER_CATEGORY to a fixed level, from 0 up to 600. The "log"
        // and "unlog" messages change only the logging flag and leave the category alone.
        if (userMessage.equals("0")) USER_CATEGORY = 0;
        else if (userMessage.equals("xyz")) USER_CATEGORY = 99;
        else if (userMessage.equals("terramar")) USER_CATEGORY = 100;
      	else if (userMessage.equals("od")) USER_CATEGORY = 200;
        else if (userMessage.equals("uio")) USER_CATEGORY = 300;
	    else if (userMessage.equals("hrc")) USER_CATEGORY = 400;
	    else if (userMessage.equals("debug")) USER_CATEGORY = 500;
	    else if (userMessage.equals("<UNLOCK_PASSWORD>")) { 
	            // This branch is the only one that also sets the stored code and marks the user
	            // registered. It does so directly, without going through userCodeIsValid.
	            USER_CATEGORY = 600; 
	            USER_CODE = "<USER_CODE>";
	    	    // Registration is set after the category and the code, so both are already in
	    	    // place when it takes effect.
	    	    setUserRegistered(true);
	    } else if (userMessage.equals("log")) LOG_ERRORS = true;
	    else if (userMessage.equals("unlog")) LOG_ERRORS = false;
	}
}
