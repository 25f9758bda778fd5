import com.zalrelio.statutils.JStatisticsPlot;
import com.zalrelio.statutils.JSummaryTableFrame;
import com.zalrelio.toolbox.JXApplication;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.event.MenuEvent;
import javax.swing.event.MenuListener;

/**
 * ZalrelioApp is a Java application.
 *
 */
public class ZalrelioApp extends JXApplication {

	/** Menu "Statistics", submenu ... */
	JMenu menuStatistics;
	/** Menu "Convergence Plots", submenu ... */
	JMenu menuConvergence;
	/** Menu "Bootstrap tests", submenu ... */
	JMenu menuBootstrapTests;
	/** Menu "Cluster analysis", submenu ... */
	JMenu menuClusterAnalysis;
	/** Menu "Discriminant analysis", submenu ... */
	JMenu menuDiscriminantAnalysis;
	/** Menu "Charts", submenu ... */
	JMenu menuCharts;
	/** Menu "Tables", submenu ... */
	JMenu menuTables;

	/** Menu "Statistics", item "S-curve" */
	JMenuItem menuStatisticsSCurve;
	/** Menu "Statistics", item "Inverse S-curve" */
	JMenuItem menuStatisticsInvSCurve;
	/** Menu "Statistics", item "Weighted S-curve" */
	JMenuItem menuStatisticsWSCurve;
	/** Menu "Statistics", item "Hazard curve" */
	JMenuItem menuStatisticsHazard;
	/** Menu "Statistics", item "Histogram" */
	JMenuItem menuStatisticsHistogram;
	/** Menu "Statistics", item "Spike Plot" */
	JMenuItem menuStatisticsSpikeplot;
	/** Menu "Statistics", item "Density Plot" */
	JMenuItem menuStatisticsDensityPlot;
	/** Menu "Statistics", item "Timeseries" */
	JMenuItem menuStatisticsTimeseries;
	/** Menu "Convergence Plots", item "Mean" */
	JMenuItem menuConvergenceMean;
	/** Menu "Convergence Plots", item "Stand. Deviation" */
	JMenuItem menuConvergenceStdev;
	/** Menu "Convergence Plots", item "Percentiles" */
	JMenuItem menuConvergenceFract;
	/** Menu "Convergence Plots", item "Inverse Percentiles" */
	JMenuItem menuConvergenceInvFract;
	/** Menu "Convergence Plots", item "Min and Max" */
	JMenuItem menuConvergenceMinMax;
	/** Menu "Statistics", item "Scatter Plot" */
	JMenuItem menuStatisticsScatterPlot;
	/** Menu "Statistics", item "Form Plot" */
	JMenuItem menuStatisticsFormPlot;
	/** Menu "Statistics", item "Timeseries 2d" */
	JMenuItem menuStatisticsTimeseries2d;
	/** Menu "Statistics", item "Regression Line" */
	JMenuItem menuStatisticsRegression;
	/** Menu "Statistics", item "Color Scatter" */
	JMenuItem menuStatisticsColorScatter;
	/** Menu "Bootstrap tests", item "Subsample mean..." */
	JMenuItem menuBootstrapSubSampleMeanTest;
	/** Menu "Bootstrap tests", item "Subsample variance..." */
	JMenuItem menuBootstrapSubSampleVarTest;
	/** Menu "Bootstrap tests", item "Two-sample mean..." */
	JMenuItem menuBootstrapTwoSampleMeanTest;
	/** Menu "Bootstrap tests", item "Two-sample variance..." */
	JMenuItem menuBootstrapTwoSampleVarTest;
	/** Menu "Cluster analysis", item "K-means..." */
	JMenuItem menuClusterKMeans;
	/** Menu "Cluster analysis", item "Agglomerative..." */
	JMenuItem menuClusterAgglomerative;
	/** Menu "Discriminant analysis", item "Homoscedastic" */
	JMenuItem menuDiscriminantHomoscedastic;
	/** Menu "Discriminant analysis", item "Heteroscedastic" */
	JMenuItem menuDiscriminantHeteroscedastic;
	/** Menu "Statistics", item "Logistic regression" */
	JMenuItem menuStatisticsLogitRegression;
	/** Menu "Statistics", item "PLS regression..." */
	JMenuItem menuStatisticsPLSRegression;
	/** Menu "Statistics", item "Sequence count..." */
	JMenuItem menuStatisticsSequenceCount;
	/** Menu "Statistics", item "Set Chart Statistics..." */
	JMenuItem menuStatisticsChartStats;
	/** Menu "Charts", item "Line Chart" */
	JMenuItem menuChartsLineChart;
	/** Menu "Charts", item "Horiz. Bar Chart" */
	JMenuItem menuChartsHBarChart;
	/** Menu "Charts", item "Vertic. Bar Chart" */
	JMenuItem menuChartsVBarChart;
	/** Menu "Statistics", item "Set Summary Statistics..." */
	JMenuItem menuStatisticsSummaryStats;
	/** Menu "Tables", item "Summary" */
	JMenuItem menuTablesSummary;
	/** Menu "Tables", item "Raw Data" */
	JMenuItem menuTablesRawData;
	/** Menu "Tables", item "Sorted Data Ascending" */
	JMenuItem menuTablesSortAscData;
	/** Menu "Tables", item "Sorted Data Descending" */
	JMenuItem menuTablesSortDescData;
	/** Menu "Tables", item "Indices" */
	JMenuItem menuTablesIndex;
	/** Menu "Tables", item "Ranks" */
	JMenuItem menuTablesRank;
	/** Menu "Tables", item "Covariances" */
	JMenuItem menuTablesCov;
	/** Menu "Tables", item "Correlations" */
	JMenuItem menuTablesCorr;
	/** Menu "Tables", item "Log correlations" */
	JMenuItem menuTablesLogCorr;
	/** Menu "Tables", item "Rank correlations" */
	JMenuItem menuTablesRankCorr;
	
	/**
	 * Builds the whole Statistics menu tree, adds it to the given bar and wires every item to the
	 * frame returned by getCurrentZalrelioFrame(). All menu fields stay null until this method runs,
	 * so anything that reads them must run after it. Each call creates fresh menus and items, so a
	 * second call on the same bar adds a second Statistics menu.
	 */
	public void setupStatisticsMenu(JMenuBar menuBar) {
		menuStatistics = new JMenu("Statistics");
		
		// Items appear in the order they are added, and separators split them into groups. Moving
		// an add call or a separator changes the visible layout.
		menuStatisticsSCurve = new JMenuItem("S-curve");
		// Only S-curve and Histogram get keyboard accelerators in this menu; the others are
		// reached by mouse or menu navigation.
		menuStatisticsSCurve.setAccelerator(
				getAccelKeyStroke(KeyEvent.VK_S, InputEvent.ALT_MASK));
		menuStatistics.add(menuStatisticsSCurve);
		menuStatisticsInvSCurve = new JMenuItem("Inverse S-curve");
		menuStatistics.add(menuStatisticsInvSCurve);
		menuStatisticsWSCurve = new JMenuItem("Weighted S-curve");
		menuStatistics.add(menuStatisticsWSCurve);

		menuStatisticsHazard = new JMenuItem("Hazard curve");
		menuStatistics.add(menuStatisticsHazard);

		menuStatisticsHistogram = new JMenuItem("Histogram");
		menuStatisticsHistogram.setAccelerator(
				getAccelKeyStroke(KeyEvent.VK_H, InputEvent.ALT_MASK));
		menuStatistics.add(menuStatisticsHistogram);
		menuStatisticsSpikeplot = new JMenuItem("Spike Plot");
		menuStatistics.add(menuStatisticsSpikeplot);
		menuStatisticsDensityPlot = new JMenuItem("Density Plot");
		menuStatistics.add(menuStatisticsDensityPlot);

		menuStatisticsTimeseries = new JMenuItem("Timeseries");
		menuStatistics.add(menuStatisticsTimeseries);

		menuStatistics.addSeparator();

		// The submenus (Convergence Plots, Bootstrap tests, Cluster analysis, Discriminant
		// analysis, Charts, Tables) are added to menuStatistics as entries. They are listed in the
		// same place as the plain items, so their position follows the same add order.
		menuConvergence = new JMenu("Convergence Plots");
		menuStatistics.add(menuConvergence);
		menuConvergenceMean = new JMenuItem("Mean");
		menuConvergence.add(menuConvergenceMean);
		menuConvergenceStdev = new JMenuItem("Stand. Deviation");
		menuConvergence.add(menuConvergenceStdev);
		menuConvergenceFract = new JMenuItem("Percentiles");
		menuConvergence.add(menuConvergenceFract);
		menuConvergenceInvFract = new JMenuItem("Inverse Percentiles");
		menuConvergence.add(menuConvergenceInvFract);
		menuConvergenceMinMax = new JMenuItem("Min and Max");
		menuConvergence.add(menuConvergenceMinMax);

		menuStatistics.addSeparator();
		
		menuStatisticsScatterPlot = new JMenuItem("Scatter Plot");
		menuStatistics.add(menuStatisticsScatterPlot);
		menuStatisticsFormPlot = new JMenuItem("Form Plot");
		menuStatistics.add(menuStatisticsFormPlot);
		menuStatisticsTimeseries2d = new JMenuItem("Timeseries 2d");
		menuStatistics.add(menuStatisticsTimeseries2d);
		
		menuStatisticsRegression = new JMenuItem("Regression Line");
		menuStatistics.add(menuStatisticsRegression);

		menuStatisticsColorScatter = new JMenuItem("Color Scatter");
		menuStatistics.add(menuStatisticsColorScatter);

		menuStatistics.addSeparator();
		
		// Bootstrap tests, Cluster analysis, Discriminant analysis and the logistic-regression
		// item form one group with no separators between them.
		menuBootstrapTests = new JMenu("Bootstrap tests");
		menuStatistics.add(menuBootstrapTests);

		menuBootstrapSubSampleMeanTest = new JMenuItem("Subsample mean...");
		menuBootstrapTests.add(menuBootstrapSubSampleMeanTest);
		menuBootstrapSubSampleVarTest = new JMenuItem("Subsample variance...");
		menuBootstrapTests.add(menuBootstrapSubSampleVarTest);
		
		menuBootstrapTests.addSeparator();
		
		menuBootstrapTwoSampleMeanTest = new JMenuItem("Two-sample mean...");
		menuBootstrapTests.add(menuBootstrapTwoSampleMeanTest);
		menuBootstrapTwoSampleVarTest = new JMenuItem("Two-sample variance...");
		menuBootstrapTests.add(menuBootstrapTwoSampleVarTest);

		menuClusterAnalysis = new JMenu("Cluster analysis");
		menuStatistics.add(menuClusterAnalysis);

		menuClusterKMeans = new JMenuItem("K-means...");
		menuClusterAnalysis.add(menuClusterKMeans);
		menuClusterAgglomerative =
			new JMenuItem("Agglomerative...");
		menuClusterAnalysis.add(menuClusterAgglomerative);

		menuDiscriminantAnalysis = new JMenu("Discriminant analysis");
		menuStatistics.add(menuDiscriminantAnalysis);

		menuDiscriminantHomoscedastic =
			new JMenuItem("Homoscedastic");
		menuDiscriminantAnalysis.add(menuDiscriminantHomoscedastic);
		menuDiscriminantHeteroscedastic =
			new JMenuItem("Heteroscedastic");
		menuDiscriminantAnalysis.add(menuDiscriminantHeteroscedastic);

		menuStatisticsLogitRegression = new JMenuItem("Logistic regression");
		menuStatistics.add(menuStatisticsLogitRegression);

		menuStatisticsPLSRegression = new JMenuItem("PLS regression...");
		// Both items are always created and always get their action listeners below, so the fields
		// are never null after setup. They only appear in the menu when the category check passes;
		// below that category they exist but cannot be reached from the menu.
		menuStatisticsSequenceCount = new JMenuItem("Sequence count...");
		// these items are only shown from user category 400 on
		if (USER_CATEGORY >= 400) {
			menuStatistics.add(menuStatisticsPLSRegression);
			menuStatistics.add(menuStatisticsSequenceCount);
		}

		menuStatistics.addSeparator();

		menuStatisticsChartStats = new JMenuItem("Set Chart Statistics...");
		menuStatistics.add(menuStatisticsChartStats);
		
		menuCharts = new JMenu("Charts");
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

		menuTables = new JMenu("Tables");
        menuStatistics.add(menuTables);

		menuTablesSummary = new JMenuItem("Summary");
		menuTables.add(menuTablesSummary);
		menuTablesRawData = new JMenuItem("Raw Data");
		menuTables.add(menuTablesRawData);
		menuTablesSortAscData = new JMenuItem("Sorted Data Ascending");
		menuTables.add(menuTablesSortAscData);
		menuTablesSortDescData = new JMenuItem("Sorted Data Descending");
		menuTables.add(menuTablesSortDescData);
		menuTablesIndex = new JMenuItem("Indices");
		menuTables.add(menuTablesIndex);
		menuTablesRank = new JMenuItem("Ranks");
		menuTables.add(menuTablesRank);

		menuTables.addSeparator();

		menuTablesCov = new JMenuItem("Covariances");
		menuTables.add(menuTablesCov);
		menuTablesCorr = new JMenuItem("Correlations");
		menuTables.add(menuTablesCorr);
		menuTablesLogCorr = new JMenuItem("Log correlations");
		menuTables.add(menuTablesLogCorr);
		menuTablesRankCorr = new JMenuItem("Rank correlations");
		menuTables.add(menuTablesRankCorr);
		
		// The menu is attached to the bar only after it is fully populated.
		menuBar.add(menuStatistics);
		// Only Statistics, Convergence Plots, Bootstrap tests, Charts and Tables forward select
		// and deselect events to handler methods. Cluster analysis and Discriminant analysis have
		// no menu listener, and menuCanceled is ignored for every menu.
		menuStatistics.addMenuListener(new MenuListener() {
			public void menuSelected(MenuEvent e) {menuStatisticsSelected(e);}
			public void menuDeselected(MenuEvent e) {menuStatisticsDeselected(e);}
			public void menuCanceled(MenuEvent e) {}
		});
		menuConvergence.addMenuListener(new MenuListener() {
			public void menuSelected(MenuEvent e) {menuConvergenceSelected(e);}
			public void menuDeselected(MenuEvent e) {menuConvergenceDeselected(e);}
			public void menuCanceled(MenuEvent e) {}
		});
		menuBootstrapTests.addMenuListener(new MenuListener() {
			public void menuSelected(MenuEvent e) {menuBootstrapTestsSelected(e);}
			public void menuDeselected(MenuEvent e) {menuBootstrapTestsDeselected(e);}
			public void menuCanceled(MenuEvent e) {}
		});
		menuCharts.addMenuListener(new MenuListener() {
			public void menuSelected(MenuEvent e) {menuChartsSelected(e);}
			public void menuDeselected(MenuEvent e) {menuChartsDeselected(e);}
			public void menuCanceled(MenuEvent e) {}
		});
		menuTables.addMenuListener(new MenuListener() {
			public void menuSelected(MenuEvent e) {menuTablesSelected(e);}
			public void menuDeselected(MenuEvent e) {menuTablesDeselected(e);}
			public void menuCanceled(MenuEvent e) {}
		});

		// Every frame-bound action below follows the same pattern. It looks up the current frame
		// at click time, not at setup time, so the action always applies to whichever frame is
		// current when the item is chosen. When no frame is current, the click does nothing.
		menuStatisticsSCurve.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// The event's modifier bits are read here and passed on unchanged, so the frame
				// method can react to keys held during the click. Their meaning is decided by the
				// frame method, not here.
				int modifiers = e.getModifiers();
				ZalrelioFrame topFrame = getCurrentZalrelioFrame();
				if (topFrame != null)
					topFrame.doSCurve(modifiers);
			}
		});
		menuStatisticsInvSCurve.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				int modifiers = e.getModifiers();
				ZalrelioFrame topFrame = getCurrentZalrelioFrame();
				if (topFrame != null)
					topFrame.doInvSCurve(modifiers);
			}
		});
		menuStatisticsWSCurve.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				int modifiers = e.getModifiers();
				ZalrelioFrame topFrame = getCurrentZalrelioFrame();
				if (topFrame != null)
					topFrame.doWSCurve(modifiers);
			}
		});
		menuStatisticsHazard.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				int modifiers = e.getModifiers();
				ZalrelioFrame topFrame = getCurrentZalrelioFrame();
				if (topFrame != null)
					topFrame.doHazard(modifiers);
			}
		});
		menuStatisticsHistogram.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				int modifiers = e.getModifiers();
				ZalrelioFrame topFrame = getCurrentZalrelioFrame();
				if (topFrame != null)
					topFrame.doHistogram(modifiers);
			}
		});
		menuStatisticsSpikeplot.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				int modifiers = e.getModifiers();
				ZalrelioFrame topFrame = getCurrentZalrelioFrame();
				if (topFrame != null)
					topFrame.doSpikeplot(modifiers);
			}
		});
		menuStatisticsDensityPlot.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				int modifiers = e.getModifiers();
				ZalrelioFrame topFrame = getCurrentZalrelioFrame();
				if (topFrame != null)
					topFrame.doDensity(modifiers);
			}
		});
		menuStatisticsTimeseries.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				int modifiers = e.getModifiers();
				ZalrelioFrame topFrame = getCurrentZalrelioFrame();
				if (topFrame != null)
					topFrame.doTimeseries(modifiers);
			}
		});
		// The five convergence items share one pattern; each calls a separate frame method, so
		// adding an item here also needs a matching method on ZalrelioFrame.
		menuConvergenceMean.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				int modifiers = e.getModifiers();
				ZalrelioFrame topFrame = getCurrentZalrelioFrame();
				if (topFrame != null)
					topFrame.doConvergenceMean(modifiers);
			}
		});
		menuConvergenceStdev.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				int modifiers = e.getModifiers();
				ZalrelioFrame topFrame = getCurrentZalrelioFrame();
				if (topFrame != null)
					topFrame.doConvergenceStdev(modifiers);
			}
		});
		menuConvergenceFract.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				int modifiers = e.getModifiers();
				ZalrelioFrame topFrame = getCurrentZalrelioFrame();
				if (topFrame != null)
					topFrame.doConvergenceFract(modifiers);
			}
		});
		menuConvergenceInvFract.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				int modifiers = e.getModifiers();
				ZalrelioFrame topFrame = getCurrentZalrelioFrame();
				if (topFrame != null)
					topFrame.doConvergenceInvFract(modifiers);
			}
		});
		menuConvergenceMinMax.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				int modifiers = e.getModifiers();
				ZalrelioFrame topFrame = getCurrentZalrelioFrame();
				if (topFrame != null)
					topFrame.doConvergenceMinMax(modifiers);
			}
		});
		menuStatisticsScatterPlot.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				int modifiers = e.getModifiers();
				ZalrelioFrame topFrame = getCurrentZalrelioFrame();
				if (topFrame != null)
					topFrame.doScatterPlot(modifiers);
			}
		});
		menuStatisticsFormPlot.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				int modifiers = e.getModifiers();
				ZalrelioFrame topFrame = getCurrentZalrelioFrame();
				if (topFrame != null)
					topFrame.doFormPlot(modifiers);
			}
		});
		menuStatisticsTimeseries2d.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				int modifiers = e.getModifiers();
				ZalrelioFrame topFrame = getCurrentZalrelioFrame();
				if (topFrame != null)
					topFrame.doTimeseries2d(modifiers);
			}
		});
		menuStatisticsRegression.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				int modifiers = e.getModifiers();
				ZalrelioFrame topFrame = getCurrentZalrelioFrame();
				if (topFrame != null)
					topFrame.doRegression(modifiers);
			}
		});
		menuStatisticsColorScatter.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				int modifiers = e.getModifiers();
				ZalrelioFrame topFrame = getCurrentZalrelioFrame();
				if (topFrame != null)
					topFrame.doColorScatter(modifiers);
			}
		});
		menuBootstrapSubSampleMeanTest.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				int modifiers = e.getModifiers();
				ZalrelioFrame topFrame = getCurrentZalrelioFrame();
				if (topFrame != null)
					topFrame.doSubSampleMeanTest(modifiers);
			}
		});
		menuBootstrapSubSampleVarTest.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				int modifiers = e.getModifiers();
				ZalrelioFrame topFrame = getCurrentZalrelioFrame();
				if (topFrame != null)
					topFrame.doSubSampleVarTest(modifiers);
			}
		});
		menuBootstrapTwoSampleMeanTest.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				int modifiers = e.getModifiers();
				ZalrelioFrame topFrame = getCurrentZalrelioFrame();
				if (topFrame != null)
					topFrame.doTwoSampleMeanTest(modifiers);
			}
		});
		menuBootstrapTwoSampleVarTest.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				int modifiers = e.getModifiers();
				ZalrelioFrame topFrame = getCurrentZalrelioFrame();
				if (topFrame != null)
					topFrame.doTwoSampleVarTest(modifiers);
			}
		});
		// The integer argument selects the clustering variant and must match the values
		// doClusterAnalysis accepts. K-means uses 1 and agglomerative uses 2.
		menuClusterKMeans.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				int modifiers = e.getModifiers();
				ZalrelioFrame topFrame = getCurrentZalrelioFrame();
				if (topFrame != null)
					topFrame.doClusterAnalysis(modifiers, 1);	// k-means
			}
		});
		menuClusterAgglomerative.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				int modifiers = e.getModifiers();
				ZalrelioFrame topFrame = getCurrentZalrelioFrame();
				if (topFrame != null)
					topFrame.doClusterAnalysis(modifiers, 2);	// agglomerative
			}
		});
		// The boolean argument chooses between the two discriminant variants: true for
		// homoscedastic, false for heteroscedastic. Swapping it swaps which analysis each item
		// runs.
		menuDiscriminantHomoscedastic.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				int modifiers = e.getModifiers();
				ZalrelioFrame topFrame = getCurrentZalrelioFrame();
				if (topFrame != null)
					topFrame.doDiscriminant(modifiers, true);	// homoscedastic
			}
		});
		menuDiscriminantHeteroscedastic.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				int modifiers = e.getModifiers();
				ZalrelioFrame topFrame = getCurrentZalrelioFrame();
				if (topFrame != null)
				    topFrame.doDiscriminant(modifiers, false);	// heteroscedastic
			}
		});
		menuStatisticsLogitRegression.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				int modifiers = e.getModifiers();
				ZalrelioFrame topFrame = getCurrentZalrelioFrame();
				if (topFrame != null)
				    topFrame.doLogisticRegression(modifiers);
			}
		});
		menuStatisticsPLSRegression.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				int modifiers = e.getModifiers();
				ZalrelioFrame topFrame = getCurrentZalrelioFrame();
				if (topFrame != null)
					topFrame.doPLSRegression(modifiers);
			}
		});
		// Unlike most plot actions, this one passes no modifiers to the frame.
		menuStatisticsSequenceCount.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				ZalrelioFrame topFrame = getCurrentZalrelioFrame();
				if (topFrame != null)
					topFrame.doSequenceCount();
			}
		});
		// This is a static call that needs no current frame. Unlike the frame-bound items, it runs
		// even when no frame is open.
		menuStatisticsChartStats.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				JStatisticsPlot.SELECT_CHART_STATISTICS();
			}
		});

		// clicking means -> make chart
		menuChartsLineChart.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				int modifiers = e.getModifiers();
				ZalrelioFrame topFrame = getCurrentZalrelioFrame();
				if (topFrame != null)
					topFrame.doLineChart(modifiers);
			}
		});
		menuChartsHBarChart.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				int modifiers = e.getModifiers();
				ZalrelioFrame topFrame = getCurrentZalrelioFrame();
				if (topFrame != null)
					topFrame.doHBarChart(modifiers);
			}
		});
		menuChartsVBarChart.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				int modifiers = e.getModifiers();
				ZalrelioFrame topFrame = getCurrentZalrelioFrame();
				if (topFrame != null)
					topFrame.doVBarChart(modifiers);
			}
		});

		// clicking means -> choose summary statistics
		menuStatisticsSummaryStats.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				JSummaryTableFrame.SELECT_SUMMARY_STATISTICS();
			}
		});

		// clicking means -> make summary table//correlations table//raw data table
		menuTablesSummary.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				ZalrelioFrame topFrame = getCurrentZalrelioFrame();
				if (topFrame != null)
					topFrame.doSummary();
				}
		});
		menuTablesRawData.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				ZalrelioFrame topFrame = getCurrentZalrelioFrame();
				if (topFrame != null)
					topFrame.doRawData();
				}
		});
		menuTablesSortAscData.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				ZalrelioFrame topFrame = getCurrentZalrelioFrame();
				if (topFrame != null)
					topFrame.doSortAscData();
				}
		});
		menuTablesSortDescData.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				ZalrelioFrame topFrame = getCurrentZalrelioFrame();
				if (topFrame != null)
					topFrame.doSortDescData();
				}
		});
		menuTablesIndex.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				ZalrelioFrame topFrame = getCurrentZalrelioFrame();
				if (topFrame != null)
					topFrame.doIndex();
				}
		});
		menuTablesRank.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				ZalrelioFrame topFrame = getCurrentZalrelioFrame();
				if (topFrame != null)
					topFrame.doRank();
				}
		});
		menuTablesCov.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				ZalrelioFrame topFrame = getCurrentZalrelioFrame();
				if (topFrame != null)
					topFrame.doCov();
				}
		});
		menuTablesCorr.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				ZalrelioFrame topFrame = getCurrentZalrelioFrame();
				if (topFrame != null)
					topFrame.doCorr();
				}
		});
		menuTablesLogCorr.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				ZalrelioFrame topFrame = getCurrentZalrelioFrame();
				if (topFrame != null)
					topFrame.doLogCorr();
				}
		});
		menuTablesRankCorr.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				ZalrelioFrame topFrame = getCurrentZalrelioFrame();
				if (topFrame != null)
					topFrame.doRankCorr();
				}
		});

	}
}
