package com.zalrelio.riskframes;

import com.zalrelio.statutils.JStatisticsPlot;
import com.zalrelio.statutils.JSummaryTableFrame;
import com.zalrelio.toolbox.FileSelector;
import com.zalrelio.toolbox.JPrintableFrame;
import com.zalrelio.toolbox.JXApplication;
import com.zalrelio.toolbox.JXFrame;
import com.zalrelio.toolbox.RecentFileList;
import com.zalrelio.toolbox.RecentFileListEvent;
import com.zalrelio.toolbox.RecentFileListListener;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import javax.swing.JInternalFrame;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.event.MenuEvent;
import javax.swing.event.MenuListener;

import no.lorlalor.collections.Settings;
import no.lorlalor.graphs.rendering.AntialiasIconRenderer;
import no.lorlalor.graphs.rendering.BasicEdgeRenderer;
import no.lorlalor.graphs.rendering.EdgeRenderer;
import no.lorlalor.graphs.rendering.IconRenderer;
import no.lorlalor.namesets.NameItemSet;

public abstract class RiskApp extends JXApplication {

	protected EdgeRenderer edgeRenderer;
	protected IconRenderer iconRenderer;

	protected NameItemSet nameItemSet;

	protected JMenu menuOpenRecent;
	protected JMenuItem menuFileClose, menuFileSave, menuFileSaveAs;
	protected JMenuItem menuFileMerge, menuFilePrint, menuFileProperties;
	protected JMenuItem menuExportXML, menuExportXLS, menuExportXLSX, menuExportSMM;
	protected JMenuItem menuExportTXT, menuExportHTM;
	protected JMenuItem menuExportPDF, menuExportEPS;
	protected JMenuItem menuExportGIF, menuExportJPG, menuExportPNG, menuExportWMF;

	protected JMenu menuStatistics, menuConvergence, menuCharts, menuTables;

	protected JMenuItem menuStatisticsSCurve, menuStatisticsHistogram, menuStatisticsSpikeplot, menuStatisticsDensityPlot;
	protected JMenuItem menuConvergenceMean, menuConvergenceStdev, menuConvergenceFract;
	protected JMenuItem menuStatisticsScatterPlot, menuStatisticsRegression;
	protected JMenuItem menuStatisticsChartStats;
	protected JMenuItem menuChartsLineChart, menuChartsHBarChart, menuChartsVBarChart;
	protected JMenuItem menuStatisticsSummaryStats, menuTablesSummary, menuTablesRawData, menuTablesCov, menuTablesCorr;

	protected JMenu menuWindow;
	protected JMenuItem menuWindowAboutApp;
	protected JMenuItem menuWindowCheckForUpdates;

	protected JMenu menuDebug;
	protected JMenuItem menuDebugClassInfo;
	protected JMenuItem menuDebugSaveVersionInfo;
	protected JMenuItem menuDebugOpenVersionInfo;

	/* ================ Setup Menus ================ */

	public void setupStatisticsMenu() {

		// Statistics menu
		menuStatisticsSCurve = new JMenuItem("S-curve");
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
					JSummaryTableFrame.SELECT_SUMMARY_STATISTICS();
				}
			}
		);

		menuTablesSummary.addActionListener(
			new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					RiskFrame topFrame = getCurrentRiskFrame();
					if (topFrame != null) {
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

	public void setupWindowMenu() {

		// Misc menu
		menuWindowAboutApp = new JMenuItem("About " + GET_APP_NAME() + "...");
		menuWindow.add(menuWindowAboutApp);
		menuWindowCheckForUpdates = new JMenuItem("Check for updates...");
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
					doCheckForUpdates(false, 0);
				}
			}
		);
	}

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

	public void setupHelpMenu() {

	}

	/* ================ Settings ================ */

	public Settings loadSettings() {
		Settings s = new Settings();
		try {
			String path = new StringBuilder()
				.append(System.getProperty("user.home"))
				.append(System.getProperty("file.separator"))
				.append(GET_APP_NAME()).append(".")
				.append("cfg").toString();
			File settingsFile = new File(path);
			FileInputStream in = new FileInputStream(settingsFile);
			s.load(in);
		}
		catch (FileNotFoundException e) { }
		catch (IOException e) { }
		catch (Exception e) { }
		return s;
	}

	public void configRecentFileList() {

		RecentFileList.ADD_PRIMARY_EXTENSION(GET_DOC_EXT());
		RecentFileList.ADD_PRIMARY_EXTENSION("txt");
		RecentFileList.ADD_PRIMARY_EXTENSION("xml");
		RecentFileList.ADD_PRIMARY_EXTENSION("xls");
		RecentFileList.ADD_PRIMARY_EXTENSION("xlsx");
		RecentFileList.ADD_SECONDARY_EXTENSION("gif");
		RecentFileList.ADD_SECONDARY_EXTENSION("eps");
		RecentFileList.ADD_SECONDARY_EXTENSION("jpg");
		RecentFileList.ADD_SECONDARY_EXTENSION("pdf");
		RecentFileList.ADD_SECONDARY_EXTENSION("png");
		RecentFileList.ADD_SECONDARY_EXTENSION("svg");
		RecentFileList.ADD_SECONDARY_EXTENSION("wmf");
		RecentFileList.ADD_SECONDARY_EXTENSION("vers");
		RecentFileList.ADD_SECONDARY_EXTENSION("java");

		RecentFileList.ADD_RECENT_FILE_LIST_LISTENER(
			new RecentFileListListener() {

				public void recentFileListChanged(RecentFileListEvent e) {

					int type = e.getType();
					int index = e.getIndex();
					File f0 = e.getFile();

					// type 0: file inserted, type 1: file removed
					if (type == 0) {
						JMenuItem menuRecentFileItem = new JMenuItem(f0.getName());
						menuRecentFileItem.setActionCommand(f0.getPath());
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
		super.createRenderers();
		edgeRenderer = new BasicEdgeRenderer();
		iconRenderer = new AntialiasIconRenderer();
		addImagesToIconRenderer();
	}

	/* ================ File Menu ================ */

	public void menuFileSelected(MenuEvent e) {

		RiskFrame odf;

		JInternalFrame topFrame = getCurrentFrame();
		if (topFrame != null) {
			if (topFrame instanceof RiskFrame) {
				odf = (RiskFrame)topFrame;
				menuFileClose.setEnabled(true);
				menuFileSave.setEnabled(odf.isDirty());
				menuFileSaveAs.setEnabled(true);
				menuFileMerge.setEnabled(true);
				menuFilePrint.setEnabled(true);
				menuFileProperties.setEnabled(true);
				menuExportXML.setEnabled(true);
				menuExportSMM.setEnabled(true);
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
				JPrintableFrame sf = (JPrintableFrame)topFrame;
				menuFileClose.setEnabled(true);
				menuFileSave.setEnabled(false);
				menuFileSaveAs.setEnabled(false);
				menuFileMerge.setEnabled(false);
				menuFilePrint.setEnabled(true);
				menuFileProperties.setEnabled(false);
				menuExportXML.setEnabled(false);
				menuExportSMM.setEnabled(false);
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
		NameItemSet s = nameItemSet.copyItemSet();
		s.checkByPattern(NameItemSetDLOG.GET_NAMESET_PATTERN());
		return s;
	}

	/* ================ Find Frames ================ */

	public RiskFrame getRiskFrame(File f) {
		int n = desktopPane.getJXFrameCount();
		for (int i = 0; i < n; i++) {
			JXFrame frame = desktopPane.getJXFrameAt(i);
			if (frame instanceof RiskFrame) {
				RiskFrame rf = (RiskFrame)frame;
				File f0 = rf.getFile();
				if (f0 != null) {
					if (f.equals(f0)) {
						return rf;
					}
				}
			}
		}
		return null;
	}
}
