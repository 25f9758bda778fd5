/*
 * Hosts a JStatisticsPlot in a printable frame, adds a status bar showing the cursor's plot
 * coordinates, and turns the plot's click events into zooming and four right-click popup menus.
 * The plot reports clicks through a PlotActionListener; statPlotActionPerformed splits them by
 * click code, zooms on Shift or Alt clicks inside the plot area, and opens the plot, north, east
 * or south menu by clicked region, handing west clicks to the plot. Menu listeners call handlers
 * that change statPlot and repaint it. Both initComponents and initMenus must have run before
 * events arrive, because the handlers use the menu fields that initMenus creates.
 */
package com.zalrelio.statutils;

import com.zalrelio.dialogs.PropertiesChangeEvent;
import com.zalrelio.dialogs.PropertiesChangeListener;
import com.zalrelio.plotutils.PlotActionEvent;
import com.zalrelio.plotutils.PlotActionListener;
import com.zalrelio.plotutils.PlotPositionListener;
import com.zalrelio.plotutils.ScaleDLOG;
import com.zalrelio.plotutils.StringDLOG;
import com.zalrelio.toolbox.JPrintableFrame;
import com.zalrelio.toolbox.JXApplication;
import com.zalrelio.toolbox.Supervisor;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.GridLayout;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.print.Printable;
import java.io.File;
import java.text.NumberFormat;

import javax.swing.BorderFactory;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;

/**
 * Keeps no plot data of its own: every setting it shows is read back from statPlot or from static
 * getters of JStatisticsPlot, and the printing hooks at the end hand drawing to statPlot.
 */
public class JStatPlotFrame extends JPrintableFrame {
	
	// class variables
	static Font frameFont = new Font("SansSerif", Font.PLAIN, 11);

	// instance variables
	private JStatisticsPlot statPlot;
	
	/**
	 * Popup for clicks inside the plot area, filled in initMenus; items whose feature statPlot
	 * does not allow are left out, and plot-specific items are appended by
	 * statPlot.addItemsToPlotMenu.
	 */
	private JPopupMenu plotMenu;
	private JMenuItem dashedLineStats;
	private JMenuItem changeXScale;
	private JMenuItem changeYScale;
	private JMenu resizePlot;
	/**
	 * Index i stands for plot size code i, as passed to JStatisticsPlot.SET_PLOT_SIZE, so the
	 * array has one slot for each of the eight codes 0 to 7; currentPlotSize names the slot that
	 * should be checked.
	 */
	private JCheckBoxMenuItem[] plotSize;
	private JMenu axisFontSize;
	/**
	 * Index i stands for axis font size code i, 0 to 4, as used by statPlot.setCurrentAxisFSize
	 * and JStatisticsPlot.SET_AXIS_FONT_SIZE.
	 */
	private JCheckBoxMenuItem[] axisFSize;
	private JMenu legendFontSize;
	/**
	 * Index i stands for legend font size code i, 0 to 4, as used by
	 * statPlot.setCurrentLegendFSize and JStatisticsPlot.SET_LEGEND_FONT_SIZE.
	 */
	private JCheckBoxMenuItem[] legendFSize;
	private JMenu adjustMargins;
	/**
	 * Index i stands for margin setting i, 0 to 4, read and written through
	 * statPlot.getMarginSetting and setMarginSetting.
	 */
	private JCheckBoxMenuItem[] marginOption;
	private JMenuItem selectChartStats;
	private JMenuItem selectSplitSeq;
	private JMenuItem toggleMarkers;
	private JMenuItem toggleColor;
	private JCheckBoxMenuItem toggleBitmap;
	private JMenu selectCrosshair;
	/**
	 * Created in initMenus only when statPlot.allowsCrosshair() is true and null otherwise, which
	 * is why both crosshair handlers check allowsCrosshair before touching it.
	 */
	private JCheckBoxMenuItem noCrosshair;
	/**
	 * One checkbox per stat owner, indexed like statPlot.getStatOwnerNameAt and the plot's
	 * crosshair index; null when crosshairs are not allowed.
	 */
	private JCheckBoxMenuItem[] crosshairOwner;
	private JMenu sortAscendingMenu;
	private JMenuItem sortAscByName;
	private JMenuItem sortAscByChartStat;
	private JMenuItem sortAscByMean;
	private JMenuItem sortAscByP50;
	private JMenuItem sortAscByBase;
	private JMenuItem sortAscByStdev;
	private JMenuItem sortAscByPercDiff;
	private JMenu sortDescendingMenu;
	private JMenuItem sortDescByName;
	private JMenuItem sortDescByChartStat;
	private JMenuItem sortDescByMean;
	private JMenuItem sortDescByP50;
	private JMenuItem sortDescByBase;
	private JMenuItem sortDescByStdev;
	private JMenuItem sortDescByPercDiff;
	private JMenu menuExport;
	private JMenuItem menuExportPDF;
	private JMenuItem menuExportEPS;
	private JMenuItem menuExportSVG;
	private JMenuItem menuExportGIF;
	private JMenuItem menuExportJPG;
	private JMenuItem menuExportPNG;
	private JMenuItem menuExportWMF;
	/**
	 * Popup shown by displayNorthMenu for event type 2; holds the title items and the
	 * top-of-y-axis unit items.
	 */
	private JPopupMenu northMenu;
	private JMenuItem toggleTitle;
	private JMenuItem editTitle;
	private JMenuItem toggleYYAxisUnit;
	private JMenuItem editYYAxisUnit;
	/**
	 * Popup shown by displaySouthMenu for event type 4; holds the x-axis unit items and the legend
	 * items.
	 */
	private JPopupMenu southMenu;
	private JMenuItem toggleXAxisUnit;
	private JMenuItem editXAxisUnit;
	private JMenuItem toggleLegend;
	private JMenuItem legendStats;
	/**
	 * Popup shown by displayEastMenu for event type 3; holds the XX unit and Y unit items.
	 */
	private JPopupMenu eastMenu;
	private JMenuItem toggleXXAxisUnit;
	private JMenuItem editXXAxisUnit;
	private JMenuItem toggleYAxisUnit;
	private JMenuItem editYAxisUnit;
	
	/**
	 * Status bar placed below the plot; its value labels are filled by the plot position listener
	 * registered in initComponents.
	 */
	private JPanel statusPanel;
	private JLabel labelXPos;
	private JLabel labelYPos;
	
	/**
	 * Mirror of JStatisticsPlot.GET_PLOT_SIZE for this frame, used to uncheck the previous
	 * plotSize item; the plot-size listeners update it together with the static setting.
	 */
	private int currentPlotSize;
	
	/**
	 * Constructors
	 *
	 */
	public JStatPlotFrame(String title, JFrame externalFrame, JStatisticsPlot statPlot) {
		// The three constructors differ only in which superclass constructor they call; each
		// builds the status bar widgets here so they exist before initComponents fills them and
		// before any position event arrives.
		super(title, externalFrame);
		this.statPlot = statPlot;
		statusPanel = new JPanel();
		labelXPos = new JLabel();
		labelYPos = new JLabel();
		// Starts from the class-wide value of GET_PLOT_SIZE rather than anything on statPlot;
		// initMenus reads it again so the checked size item matches the value at menu-building
		// time.
		currentPlotSize = JStatisticsPlot.GET_PLOT_SIZE();
	}
	
	public JStatPlotFrame(String title, JFrame externalFrame, int frameTypeID, JStatisticsPlot statPlot) {
		super(title, externalFrame, frameTypeID);
		this.statPlot = statPlot;
		statusPanel = new JPanel();
		labelXPos = new JLabel();
		labelYPos = new JLabel();
		currentPlotSize = JStatisticsPlot.GET_PLOT_SIZE();
	}
	
	public JStatPlotFrame(String title, JFrame externalFrame, Supervisor supervisor, int frameTypeID, JStatisticsPlot statPlot) {
		super(title, externalFrame, supervisor, frameTypeID);
		this.statPlot = statPlot;
		statusPanel = new JPanel();
		labelXPos = new JLabel();
		labelYPos = new JLabel();
		currentPlotSize = JStatisticsPlot.GET_PLOT_SIZE();
	}

	
	/**
	 * initComponents
	 *
	 */
	public void initComponents() {
		super.initComponents();
		
		// begin statPlot
		statPlot.setSize(new Dimension(560, 420));
		// The 560 by 420 size is only a starting value; once the plot sits in the BorderLayout
		// centre, the layout resizes it to fill the frame sized below with GET_PLOT_DIM.
		statPlot.setPreferredSize(new Dimension(560, 420));
		statPlot.setVisible(true);
		
		// on OS type 3, draw a light gray border around the plot
		if (JXApplication.CURRENT_OS == 3) {
			// Only the OS code 3 path adds this border; on any other code the plot is shown
			// without one.
			Border border = BorderFactory.createLineBorder(Color.lightGray);
			statPlot.setBorder(border);
		}
		
		// attach listener to statPlot (popup menus and zooming)
		statPlot.addPlotActionListener
			(new PlotActionListener() {
				public void plotActionPerformed(PlotActionEvent e) {
					// Every click the plot reports goes through statPlotActionPerformed, which
					// picks zooming or a popup menu from the event's click code and region type.
					statPlotActionPerformed(e);
				}
			});
		
		statPlot.setPlotPositionListener
			(new PlotPositionListener() {
				public void plotPositionChanged(String xPos, String yPos) {
					// The plot supplies ready-made strings, which go into the labels unchanged;
					// the labels were created in the constructor, so they exist when the first
					// position event arrives.
					labelXPos.setText(xPos);
					labelYPos.setText(yPos);
				}
			});
		// end statPlot
		
		// begin status bar
		JLabel labelX = new JLabel("   X-position:");
		labelX.setFont(frameFont);
		labelX.setVisible(true);
		// Cleared so the status bar starts empty until the first position event.
		labelXPos.setText("");
		labelXPos.setFont(frameFont);
		labelXPos.setVisible(true);
		JLabel labelY = new JLabel("   Y-position:");
		labelY.setFont(frameFont);
		labelY.setVisible(true);
		labelYPos.setText("");
		labelYPos.setFont(frameFont);
		labelYPos.setVisible(true);
		
		// With a non-zero row count GridLayout ignores the column count, so the four labels share
		// one row in four equal cells despite the 7 given.
		statusPanel.setLayout(new GridLayout(1, 7, 0, 0));
		statusPanel.add(labelX);
		statusPanel.add(labelXPos);
		statusPanel.add(labelY);
		statusPanel.add(labelYPos);
		statusPanel.setOpaque(true);
		statusPanel.setBackground(Color.lightGray);
		statusPanel.setVisible(true);
		// end status bar
		
		setLocation(new Point(15, 15));
		// Frame size comes from the static plot dimension of JStatisticsPlot, the same value the
		// Resize Plot listeners apply later; the minimum keeps the frame from shrinking below
		// GET_MIN_PLOT_DIM.
		setSize(JStatisticsPlot.GET_PLOT_DIM());
		setPreferredSize(JStatisticsPlot.GET_PLOT_DIM());
		setMinimumSize(JStatisticsPlot.GET_MIN_PLOT_DIM());
		getContentPane().setLayout(new BorderLayout(0, 0));
		// The plot takes the centre, so it grows and shrinks with the frame while the status bar
		// keeps its preferred height at the bottom.
		getContentPane().add(statPlot, "Center");
		getContentPane().add(statusPanel, "South");
	}
	
	/**
	 * initMenus
	 *
	 */
	public void initMenus(JMenu menuWindow) {
		// Everything below only builds popups and wires listeners; the popups are not placed in a
		// menu bar but shown on demand through displayMenu.
		super.initMenus(menuWindow);
		
		/**
		 * begin Plot Menu
		 */
		plotMenu = new JPopupMenu("plotMenu");
		
		// The item is created unconditionally, even when not added, because a listener is attached
		// to it unconditionally further down and a null field there would throw; the handler
		// itself picks the primary or alternate dashed-line dialog.
		dashedLineStats = new JMenuItem("Set Dashed Line Statistics...");
		if (statPlot.allowsDashedLineStats() || statPlot.allowsAltDashedLineStats())
			plotMenu.add(dashedLineStats);
		
		changeXScale = new JMenuItem("Change X-scale...");
		if (statPlot.allowsXRescale())
			plotMenu.add(changeXScale);
		
		changeYScale = new JMenuItem("Change Y-scale...");
		if (statPlot.allowsYRescale())
			plotMenu.add(changeYScale);
		
		// begin Resize Plot
		resizePlot = new JMenu("Resize Plot");
		plotMenu.add(resizePlot);
		
		// Eight size items; the order of the labels must match the size codes 0 to 7 used by the
		// listeners below.
		plotSize = new JCheckBoxMenuItem[8];
		// Re-read here so the checked item reflects the size at menu-building time, not at
		// construction.
		currentPlotSize = JStatisticsPlot.GET_PLOT_SIZE();
		plotSize[0] = new JCheckBoxMenuItem("Tiny Plot");
		resizePlot.add(plotSize[0]);
		plotSize[0].setState(false);
		plotSize[1] = new JCheckBoxMenuItem("Small Plot");
		resizePlot.add(plotSize[1]);
		plotSize[1].setState(false);
		plotSize[2] = new JCheckBoxMenuItem("Medium Plot");
		resizePlot.add(plotSize[2]);
		plotSize[2].setState(false);
		plotSize[3] = new JCheckBoxMenuItem("Large Plot");
		resizePlot.add(plotSize[3]);
		plotSize[3].setState(false);
		plotSize[4] = new JCheckBoxMenuItem("Huge Plot");
		resizePlot.add(plotSize[4]);
		plotSize[4].setState(false);
		plotSize[5] = new JCheckBoxMenuItem("Small Square Plot");
		resizePlot.add(plotSize[5]);
		plotSize[5].setState(false);
		plotSize[6] = new JCheckBoxMenuItem("Medium Square Plot");
		resizePlot.add(plotSize[6]);
		plotSize[6].setState(false);
		plotSize[7] = new JCheckBoxMenuItem("Large Square Plot");
		resizePlot.add(plotSize[7]);
		plotSize[7].setState(false);
		// Checks the current size; a code outside 0 to 7 would throw
		// ArrayIndexOutOfBoundsException here.
		plotSize[currentPlotSize].setState(true);
		// end Resize Plot
		
		// begin axisFontSize
		axisFontSize = new JMenu("Axis font size");
		plotMenu.add(axisFontSize);
		
		axisFSize = new JCheckBoxMenuItem[5];
		axisFSize[0] = new JCheckBoxMenuItem("Tiny Font");
		axisFontSize.add(axisFSize[0]);
		axisFSize[0].setState(false);
		axisFSize[1] = new JCheckBoxMenuItem("Small Font");
		axisFontSize.add(axisFSize[1]);
		axisFSize[1].setState(false);
		axisFSize[2] = new JCheckBoxMenuItem("Medium Font");
		axisFontSize.add(axisFSize[2]);
		axisFSize[2].setState(false);
		axisFSize[3] = new JCheckBoxMenuItem("Large Font");
		axisFontSize.add(axisFSize[3]);
		axisFSize[3].setState(false);
		axisFSize[4] = new JCheckBoxMenuItem("Huge Font");
		axisFontSize.add(axisFSize[4]);
		axisFSize[4].setState(false);
		// The initial check comes from the static JStatisticsPlot setting, while the listeners
		// compare against statPlot.getCurrentAxisFSize, so the two should agree when the menu is
		// built; a value outside 0 to 4 throws here.
		axisFSize[JStatisticsPlot.GET_AXIS_FONT_SIZE()].setState(true);
		// end axisFontSize
		
		// begin legendFontSize
		legendFontSize = new JMenu("Legend font size");
		plotMenu.add(legendFontSize);
		
		legendFSize = new JCheckBoxMenuItem[5];
		legendFSize[0] = new JCheckBoxMenuItem("Tiny Font");
		legendFontSize.add(legendFSize[0]);
		legendFSize[0].setState(false);
		legendFSize[1] = new JCheckBoxMenuItem("Small Font");
		legendFontSize.add(legendFSize[1]);
		legendFSize[1].setState(false);
		legendFSize[2] = new JCheckBoxMenuItem("Medium Font");
		legendFontSize.add(legendFSize[2]);
		legendFSize[2].setState(false);
		legendFSize[3] = new JCheckBoxMenuItem("Large Font");
		legendFontSize.add(legendFSize[3]);
		legendFSize[3].setState(false);
		legendFSize[4] = new JCheckBoxMenuItem("Huge Font");
		legendFontSize.add(legendFSize[4]);
		legendFSize[4].setState(false);
		// Same rule as the axis font: the static legend setting picks the checked item and must
		// lie in 0 to 4.
		legendFSize[JStatisticsPlot.GET_LEGEND_FONT_SIZE()].setState(true);
		// end legendFontSize
		
		// begin adjust margins
		adjustMargins = new JMenu("Adjust margins");
		plotMenu.add(adjustMargins);
		
		marginOption = new JCheckBoxMenuItem[5];
		// Margins are read from this plot instance, unlike size and fonts, and this frame keeps no
		// static margin setting.
		int currentSetting = statPlot.getMarginSetting();
		marginOption[0] = new JCheckBoxMenuItem("Minimal margins");
		adjustMargins.add(marginOption[0]);
		marginOption[0].setState(false);
		marginOption[1] = new JCheckBoxMenuItem("Narrow margins");
		adjustMargins.add(marginOption[1]);
		marginOption[1].setState(false);
		marginOption[2] = new JCheckBoxMenuItem("Default margins");
		adjustMargins.add(marginOption[2]);
		marginOption[2].setState(false);
		marginOption[3] = new JCheckBoxMenuItem("Wide margins");
		adjustMargins.add(marginOption[3]);
		marginOption[3].setState(false);
		marginOption[4] = new JCheckBoxMenuItem("Maximal margins");
		adjustMargins.add(marginOption[4]);
		marginOption[4].setState(false);
		// Marks the plot's current margin; the setting must lie in 0 to 4 or the index throws.
		marginOption[currentSetting].setState(true);
		// end adjust margins

		selectChartStats = new JMenuItem("Select Chart Statistics...");
		if (statPlot.allowsSelectStatistics())
			plotMenu.add(selectChartStats);
		
		selectSplitSeq = new JMenuItem("Split Sequence...");
		if (statPlot.allowsSplitSequences())
			plotMenu.add(selectSplitSeq);
		
		toggleMarkers = new JMenuItem("Show Markers");
		if (statPlot.allowsMarkers())
			plotMenu.add(toggleMarkers);
		
		// Added unconditionally; its label is rewritten to match statPlot.getUseColor each time
		// displayPlotMenu opens the popup.
		toggleColor = new JMenuItem("Don't use Color");
		plotMenu.add(toggleColor);
		
		// begin toggleBitmap
		toggleBitmap = new JCheckBoxMenuItem("Use bitmap plot");
		// Created even when not added, because the listener attachment below runs regardless of
		// allowsBitmap.
		if (statPlot.allowsBitmap())
			plotMenu.add(toggleBitmap);
		// end toggleBitmap
		
		// begin selectCrosshair
		selectCrosshair = new JMenu("Select Crosshair");
		// The crosshair items and their listeners are built only inside this branch, so with
		// crosshairs disallowed noCrosshair and crosshairOwner remain null.
		if (statPlot.allowsCrosshair()) {
			plotMenu.add(selectCrosshair);
			
			noCrosshair = new JCheckBoxMenuItem("No Crosshair");
			// No Crosshair starts checked exactly when the plot is not using a crosshair.
			noCrosshair.setState(!statPlot.getUseCrosshair());
			selectCrosshair.add(noCrosshair);
			noCrosshair.addActionListener
				(new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						noCrosshairActionPerformed();
					}
				});
			
			// With zero stat owners the array is empty and only No Crosshair appears in the
			// submenu.
			int numStatOwners = statPlot.getStatOwnerCount();
			crosshairOwner = new JCheckBoxMenuItem[numStatOwners];
			for (int i = 0; i < numStatOwners; i++) {
				crosshairOwner[i] = new JCheckBoxMenuItem(statPlot.getStatOwnerNameAt(i));
				// When a crosshair is in use the first owner, index 0, starts checked and every
				// other owner unchecked; with no crosshair in use all owners start unchecked.
				if (statPlot.getUseCrosshair() && i == 0)
					crosshairOwner[i].setState(true);
				else
					crosshairOwner[i].setState(false);
				// The loop variable changes on each pass, so the anonymous listener needs this
				// per-iteration copy to capture; each listener then reports its own owner index.
				int ii = i;
				crosshairOwner[i].addActionListener
					(new ActionListener() {
						public void actionPerformed(ActionEvent e) {
							crosshairOwnerActionPerformed(ii);
						}
					});
				selectCrosshair.add(crosshairOwner[i]);
			}
		}
		// end selectCrosshair
		
		// begin sort ascending
		sortAscendingMenu = new JMenu("Sort Ascending");
		// The sort submenus are built and wired in every case but only put into the popup when
		// statPlot.allowsSort() is true.
		if (statPlot.allowsSort()) {
			plotMenu.add(sortAscendingMenu);
		}
		
		sortAscByName = new JMenuItem("By Name");
		sortAscendingMenu.add(sortAscByName);
		sortAscByChartStat = new JMenuItem("By Chart Statistics");
		sortAscendingMenu.add(sortAscByChartStat);
		sortAscByMean = new JMenuItem("By Mean Value");
		sortAscendingMenu.add(sortAscByMean);
		sortAscByP50 = new JMenuItem("By P50 Value");
		sortAscendingMenu.add(sortAscByP50);
		sortAscByBase = new JMenuItem("By Base Value");
		sortAscendingMenu.add(sortAscByBase);
		sortAscByStdev = new JMenuItem("By Standard Deviation");
		sortAscendingMenu.add(sortAscByStdev);
		sortAscByPercDiff = new JMenuItem("By Percentile Difference");
		sortAscendingMenu.add(sortAscByPercDiff);
		// end sort ascending
	
		// begin sort descending
		sortDescendingMenu = new JMenu("Sort Descending");
		if (statPlot.allowsSort()) {
			plotMenu.add(sortDescendingMenu);
		}
		
		sortDescByName = new JMenuItem("By Name");
		sortDescendingMenu.add(sortDescByName);
		sortDescByChartStat = new JMenuItem("By Chart Statistics");
		sortDescendingMenu.add(sortDescByChartStat);
		sortDescByMean = new JMenuItem("By Mean Value");
		sortDescendingMenu.add(sortDescByMean);
		sortDescByP50 = new JMenuItem("By P50 Value");
		sortDescendingMenu.add(sortDescByP50);
		sortDescByBase = new JMenuItem("By Base Value");
		sortDescendingMenu.add(sortDescByBase);
		sortDescByStdev = new JMenuItem("By Standard Deviation");
		sortDescendingMenu.add(sortDescByStdev);
		sortDescByPercDiff = new JMenuItem("By Percentile Difference");
		sortDescendingMenu.add(sortDescByPercDiff);
		// end sort descending

		// begin menuExport
		menuExport = new JMenu("Export plot");
		// Export is offered for every plot; each item's listener below asks
		// JXApplication.CHOOSE_OUTPUT_FILE for a target and calls the matching do-method.
		plotMenu.add(menuExport);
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
		// end menuExport
		
		statPlot.addItemsToPlotMenu(plotMenu);
		/**
		 * end Plot Menu
		 *
		 */
		
		/**
		 * begin North menu
		 *
		 */
		northMenu = new JPopupMenu("northMenu");
		
		// Texts and enabled states on the north, east and south items are only initial; the
		// display methods rewrite them from the plot each time a popup opens.
		toggleTitle = new JMenuItem("Hide Title");
		northMenu.add(toggleTitle);
		
		editTitle = new JMenuItem("Edit Title...");
		northMenu.add(editTitle);
		
		toggleYYAxisUnit = new JMenuItem("Hide Unit on Top of Y-axis");
		northMenu.add(toggleYYAxisUnit);
		
		editYYAxisUnit = new JMenuItem("Edit Unit on Top of Y-axis...");
		northMenu.add(editYYAxisUnit);
		
		// Plot-specific items go after the standard ones in each popup, so the standard items keep
		// their order for every kind of plot.
		statPlot.addItemsToNorthMenu(northMenu);
		/**
		 * end North Menu
		 *
		 */
		
		/**
		 * begin East menu
		 *
		 */
		eastMenu = new JPopupMenu("eastMenu");
		
		toggleXXAxisUnit = new JMenuItem("Hide Unit below X-axis");
		eastMenu.add(toggleXXAxisUnit);
		
		editXXAxisUnit = new JMenuItem("Edit Unit below X-axis...");
		eastMenu.add(editXXAxisUnit);
		
		toggleYAxisUnit = new JMenuItem("Hide Unit along Y-axis");
		eastMenu.add(toggleYAxisUnit);
		
		editYAxisUnit = new JMenuItem("Edit Unit along Y-axis...");
		eastMenu.add(editYAxisUnit);
		
		statPlot.addItemsToEastMenu(eastMenu);
		/**
		 * end East Menu
		 *
		 */
		
		
		/**
		 * begin South menu
		 *
		 */
		southMenu = new JPopupMenu("southMenu");
		
		toggleXAxisUnit = new JMenuItem("Hide Unit below X-axis");
		southMenu.add(toggleXAxisUnit);
		
		editXAxisUnit = new JMenuItem("Edit Unit below X-axis...");
		southMenu.add(editXAxisUnit);
		
		toggleLegend = new JMenuItem("Hide Legend");
		southMenu.add(toggleLegend);
		
		legendStats = new JMenuItem("Set Legend Statistics...");
		southMenu.add(legendStats);
		
		statPlot.addItemsToSouthMenu(southMenu);
		/**
		 * end South Menu
		 *
		 */
		
		
		/**
		 * begin attach listeners
		 *
		 */
		dashedLineStats.addActionListener
			(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					dashedLineStatsActionPerformed(e);
				}
			});
		
		changeXScale.addActionListener
			(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					changeXScaleActionPerformed(e);
				}
			});
		
		changeYScale.addActionListener
			(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					changeYScaleActionPerformed(e);
				}
			});
		
		// begin plotSize
		plotSize[0].addActionListener
			(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					// Clicking a checkbox item toggles its own check before this runs; the code
					// unchecks the previously current item, checks this one and records the new
					// code. Example: current size 2, user picks Tiny Plot: item 2 unchecked, item
					// 0 checked, currentPlotSize becomes 0.
					if (currentPlotSize != 0) {
						plotSize[currentPlotSize].setState(false);
						plotSize[0].setState(true);
						currentPlotSize = 0;
					}
					// The static setting and the frame resize run even when the size did not
					// change, so picking the current size again sets the frame back to the
					// standard dimension after a manual resize.
					JStatisticsPlot.SET_PLOT_SIZE(0);
					// Resizing the frame rather than the plot is enough because the plot fills the
					// BorderLayout centre.
					setSize(JStatisticsPlot.GET_PLOT_DIM());
				}
			});
		
		plotSize[1].addActionListener
			(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					if (currentPlotSize != 1) {
						plotSize[currentPlotSize].setState(false);
						plotSize[1].setState(true);
						currentPlotSize = 1;
					}
					JStatisticsPlot.SET_PLOT_SIZE(1);
					setSize(JStatisticsPlot.GET_PLOT_DIM());
				}
			});
		
		plotSize[2].addActionListener
			(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					if (currentPlotSize != 2) {
						plotSize[currentPlotSize].setState(false);
						plotSize[2].setState(true);
						currentPlotSize = 2;
					}
					JStatisticsPlot.SET_PLOT_SIZE(2);
					setSize(JStatisticsPlot.GET_PLOT_DIM());
				}
			});
		
		plotSize[3].addActionListener
			(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					if (currentPlotSize != 3) {
						plotSize[currentPlotSize].setState(false);
						plotSize[3].setState(true);
						currentPlotSize = 3;
					}
					JStatisticsPlot.SET_PLOT_SIZE(3);
					setSize(JStatisticsPlot.GET_PLOT_DIM());
				}
			});
		
		plotSize[4].addActionListener
			(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					if (currentPlotSize != 4) {
						plotSize[currentPlotSize].setState(false);
						plotSize[4].setState(true);
						currentPlotSize = 4;
					}
					JStatisticsPlot.SET_PLOT_SIZE(4);
					setSize(JStatisticsPlot.GET_PLOT_DIM());
				}
			});
		
		plotSize[5].addActionListener
			(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					if (currentPlotSize != 5) {
						plotSize[currentPlotSize].setState(false);
						plotSize[5].setState(true);
						currentPlotSize = 5;
					}
					JStatisticsPlot.SET_PLOT_SIZE(5);
					setSize(JStatisticsPlot.GET_PLOT_DIM());
				}
			});
		
		plotSize[6].addActionListener
			(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					if (currentPlotSize != 6) {
						plotSize[currentPlotSize].setState(false);
						plotSize[6].setState(true);
						currentPlotSize = 6;
					}
					JStatisticsPlot.SET_PLOT_SIZE(6);
					setSize(JStatisticsPlot.GET_PLOT_DIM());
				}
			});
		
		plotSize[7].addActionListener
			(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					if (currentPlotSize != 7) {
						plotSize[currentPlotSize].setState(false);
						plotSize[7].setState(true);
						currentPlotSize = 7;
					}
					JStatisticsPlot.SET_PLOT_SIZE(7);
					setSize(JStatisticsPlot.GET_PLOT_DIM());
				}
			});
		// end plotSize
		
		// begin axisFSize
		axisFSize[0].addActionListener
			(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					// The comparison uses this plot's own axis font code, not the static default;
					// only a real change moves the checks and repaints.
					int currentAxisFSize = statPlot.getCurrentAxisFSize();
					if (currentAxisFSize != 0) {
						axisFSize[currentAxisFSize].setState(false);
						axisFSize[0].setState(true);
						statPlot.setCurrentAxisFSize(0);
						statPlot.repaint();
					}
					// The static setting is written on every choice, including a repeat of the
					// current one, separately from this plot's own value set above.
					JStatisticsPlot.SET_AXIS_FONT_SIZE(0);
				}
			});
		
		axisFSize[1].addActionListener
			(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					int currentAxisFSize = statPlot.getCurrentAxisFSize();
					if (currentAxisFSize != 1) {
						axisFSize[currentAxisFSize].setState(false);
						axisFSize[1].setState(true);
						statPlot.setCurrentAxisFSize(1);
						statPlot.repaint();
					}
					JStatisticsPlot.SET_AXIS_FONT_SIZE(1);
				}
			});
		
		axisFSize[2].addActionListener
			(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					int currentAxisFSize = statPlot.getCurrentAxisFSize();
					if (currentAxisFSize != 2) {
						axisFSize[currentAxisFSize].setState(false);
						axisFSize[2].setState(true);
						statPlot.setCurrentAxisFSize(2);
						statPlot.repaint();
					}
					JStatisticsPlot.SET_AXIS_FONT_SIZE(2);
				}
			});
		
		axisFSize[3].addActionListener
			(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					int currentAxisFSize = statPlot.getCurrentAxisFSize();
					if (currentAxisFSize != 3) {
						axisFSize[currentAxisFSize].setState(false);
						axisFSize[3].setState(true);
						statPlot.setCurrentAxisFSize(3);
						statPlot.repaint();
					}
					JStatisticsPlot.SET_AXIS_FONT_SIZE(3);
				}
			});
		
		axisFSize[4].addActionListener
			(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					int currentAxisFSize = statPlot.getCurrentAxisFSize();
					if (currentAxisFSize != 4) {
						axisFSize[currentAxisFSize].setState(false);
						axisFSize[4].setState(true);
						statPlot.setCurrentAxisFSize(4);
						statPlot.repaint();
					}
					JStatisticsPlot.SET_AXIS_FONT_SIZE(4);
				}
			});
		// end axisFSize
		
		// begin legendFSize
		legendFSize[0].addActionListener
			(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					// Same pattern as the axis font items: a change of this plot's legend code
					// moves the checks and repaints, and the static legend setting is written
					// regardless.
					int currentLegendFSize = statPlot.getCurrentLegendFSize();
					if (currentLegendFSize != 0) {
						legendFSize[currentLegendFSize].setState(false);
						legendFSize[0].setState(true);
						statPlot.setCurrentLegendFSize(0);
						statPlot.repaint();
					}
					JStatisticsPlot.SET_LEGEND_FONT_SIZE(0);
				}
			});
		
		legendFSize[1].addActionListener
			(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					int currentLegendFSize = statPlot.getCurrentLegendFSize();
					if (currentLegendFSize != 1) {
						legendFSize[currentLegendFSize].setState(false);
						legendFSize[1].setState(true);
						statPlot.setCurrentLegendFSize(1);
						statPlot.repaint();
					}
					JStatisticsPlot.SET_LEGEND_FONT_SIZE(1);
				}
			});
		
		legendFSize[2].addActionListener
			(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					int currentLegendFSize = statPlot.getCurrentLegendFSize();
					if (currentLegendFSize != 2) {
						legendFSize[currentLegendFSize].setState(false);
						legendFSize[2].setState(true);
						statPlot.setCurrentLegendFSize(2);
						statPlot.repaint();
					}
					JStatisticsPlot.SET_LEGEND_FONT_SIZE(2);
				}
			});
		
		legendFSize[3].addActionListener
			(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					int currentLegendFSize = statPlot.getCurrentLegendFSize();
					if (currentLegendFSize != 3) {
						legendFSize[currentLegendFSize].setState(false);
						legendFSize[3].setState(true);
						statPlot.setCurrentLegendFSize(3);
						statPlot.repaint();
					}
					JStatisticsPlot.SET_LEGEND_FONT_SIZE(3);
				}
			});
		
		legendFSize[4].addActionListener
			(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					int currentLegendFSize = statPlot.getCurrentLegendFSize();
					if (currentLegendFSize != 4) {
						legendFSize[currentLegendFSize].setState(false);
						legendFSize[4].setState(true);
						statPlot.setCurrentLegendFSize(4);
						statPlot.repaint();
					}
					JStatisticsPlot.SET_LEGEND_FONT_SIZE(4);
				}
			});
		// end legendFSize
		
		// begin marginOption
		marginOption[0].addActionListener
			(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					// Margins have no static counterpart here, and nothing happens when the chosen
					// setting is already current. Example: current 2, user picks Minimal margins:
					// item 2 unchecked, item 0 checked, setMarginSetting(0, true), repaint.
					int c = statPlot.getMarginSetting();
					if (c != 0) {
						marginOption[c].setState(false);
						marginOption[0].setState(true);
						statPlot.setMarginSetting(0, true);
						statPlot.repaint();
					}
				}
			});
			
		marginOption[1].addActionListener
			(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					int c = statPlot.getMarginSetting();
					if (c != 1) {
						marginOption[c].setState(false);
						marginOption[1].setState(true);
						statPlot.setMarginSetting(1, true);
						statPlot.repaint();
					}
				}
			});
				
		marginOption[2].addActionListener
			(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					int c = statPlot.getMarginSetting();
					if (c != 2) {
						marginOption[c].setState(false);
						marginOption[2].setState(true);
						statPlot.setMarginSetting(2, true);
						statPlot.repaint();
					}
				}
			});
				
		marginOption[3].addActionListener
			(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					int c = statPlot.getMarginSetting();
					if (c != 3) {
						marginOption[c].setState(false);
						marginOption[3].setState(true);
						statPlot.setMarginSetting(3, true);
						statPlot.repaint();
					}
				}
			});
				
		marginOption[4].addActionListener
			(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					int c = statPlot.getMarginSetting();
					if (c != 4) {
						marginOption[c].setState(false);
						marginOption[4].setState(true);
						statPlot.setMarginSetting(4, true);
						statPlot.repaint();
					}
				}
			});
		// end marginOption
		
		selectChartStats.addActionListener
			(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					selectChartStatsActionPerformed(e);
				}
			});
		
		selectSplitSeq.addActionListener
			(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					selectSplitSequenceActionPerformed(e);
				}
			});
		
		toggleTitle.addActionListener
			(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					toggleTitleActionPerformed(e);
				}
			});
		
		editTitle.addActionListener
			(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					editTitleActionPerformed(e);
				}
			});
		
		toggleXAxisUnit.addActionListener
			(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					toggleXAxisUnitActionPerformed(e);
				}
			});
		
		editXAxisUnit.addActionListener
			(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					editXAxisUnitActionPerformed(e);
				}
			});
		
		toggleYAxisUnit.addActionListener
			(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					toggleYAxisUnitActionPerformed(e);
				}
			});
		
		editYAxisUnit.addActionListener
			(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					editYAxisUnitActionPerformed(e);
				}
			});
		
		toggleXXAxisUnit.addActionListener
			(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					toggleXXAxisUnitActionPerformed(e);
				}
			});
		
		editXXAxisUnit.addActionListener
			(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					editXXAxisUnitActionPerformed(e);
				}
			});
		
		toggleYYAxisUnit.addActionListener
			(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					toggleYYAxisUnitActionPerformed(e);
				}
			});
		
		editYYAxisUnit.addActionListener
			(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					editYYAxisUnitActionPerformed(e);
				}
			});
		
		toggleLegend.addActionListener
			(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					toggleLegendActionPerformed(e);
				}
			});
		
		legendStats.addActionListener
			(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					legendStatsActionPerformed(e);
				}
			});
		
		toggleMarkers.addActionListener
			(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					toggleMarkersActionPerformed(e);
				}
			});
		
		toggleColor.addActionListener
			(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					toggleColorActionPerformed(e);
				}
			});
		
		// begin toggleBitmap
		toggleBitmap.addActionListener
			(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					// See toggleBitmapActionPerformed for how the checkbox is put back in line
					// with the plot.
					toggleBitmapActionPerformed(e);
				}
			});
		// end toggleBitmap
		
		sortAscByName.addActionListener
			(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					// Ascending and descending items share each sort handler; the boolean selects
					// the direction.
					sortByNameActionPerformed(e, true);
				}
			});
	
		sortAscByChartStat.addActionListener
			(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					sortByChartStatActionPerformed(e, true);
				}
			});
	
		sortAscByMean.addActionListener
			(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					sortByMeanActionPerformed(e, true);
				}
			});
	
		sortAscByP50.addActionListener
			(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					sortByP50ActionPerformed(e, true);
				}
			});
	
		sortAscByBase.addActionListener
			(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					sortByBaseActionPerformed(e, true);
				}
			});
	
		sortAscByStdev.addActionListener
			(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					sortByStdevActionPerformed(e, true);
				}
			});
	
		sortAscByPercDiff.addActionListener
			(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					sortByPercDiffActionPerformed(e, true);
				}
			});
	
		sortDescByName.addActionListener
			(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					sortByNameActionPerformed(e, false);
				}
			});
	
		sortDescByChartStat.addActionListener
			(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					sortByChartStatActionPerformed(e, false);
				}
			});
	
		sortDescByMean.addActionListener
			(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					sortByMeanActionPerformed(e, false);
				}
			});
	
		sortDescByP50.addActionListener
			(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					sortByP50ActionPerformed(e, false);
				}
			});
	
		sortDescByBase.addActionListener
			(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					sortByBaseActionPerformed(e, false);
				}
			});
	
		sortDescByStdev.addActionListener
			(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					sortByStdevActionPerformed(e, false);
				}
			});
	
		sortDescByPercDiff.addActionListener
			(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					sortByPercDiffActionPerformed(e, false);
				}
			});
	
		// begin menuExport actions
		menuExportPDF.addActionListener
			(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					// Any exception from choosing the file or exporting ends in the catch block,
					// which restores the cursor and shows the text from JXApplication.getMessage
					// in an error dialog.
					try {
						// The numeric argument is passed to the chooser unchanged; each export
						// item uses its own value.
						File pdfFile = JXApplication.CHOOSE_OUTPUT_FILE(1008);
						// A null result skips the export without a message.
						if (pdfFile != null) {
							// The wait cursor covers only the export call; it is reset both after
							// success and in the catch, so a failure does not leave it showing.
							setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
							doPDF(pdfFile);
							setCursor(Cursor.getDefaultCursor());
						}
					} catch (Exception ex) {
						setCursor(Cursor.getDefaultCursor());
						// The error dialog is owned by the application object from
						// JXApplication.GET_APP, not by this frame.
						JOptionPane.showMessageDialog(JXApplication.GET_APP(),
								JXApplication.getMessage(ex),
								"Error", JOptionPane.ERROR_MESSAGE, null);
					}
				}
			});
		
		menuExportEPS.addActionListener
			(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					try {
						File epsFile = JXApplication.CHOOSE_OUTPUT_FILE(1003);
						if (epsFile != null) {
							setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
							doEPS(epsFile);
							setCursor(Cursor.getDefaultCursor());
						}
					} catch (Exception ex) {
						setCursor(Cursor.getDefaultCursor());
						JOptionPane.showMessageDialog(JXApplication.GET_APP(),
								JXApplication.getMessage(ex),
								"Error", JOptionPane.ERROR_MESSAGE, null);
					}
				}
			});
		
		menuExportSVG.addActionListener
			(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					try {
						File svgFile = JXApplication.CHOOSE_OUTPUT_FILE(1019);
						if (svgFile != null) {
							setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
							doSVG(svgFile);
							setCursor(Cursor.getDefaultCursor());
						}
					} catch (Exception ex) {
						setCursor(Cursor.getDefaultCursor());
						JOptionPane.showMessageDialog(JXApplication.GET_APP(),
								JXApplication.getMessage(ex),
								"Error", JOptionPane.ERROR_MESSAGE, null);
					}
				}
			});
		
		menuExportGIF.addActionListener
			(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					try {
						File gifFile = JXApplication.CHOOSE_OUTPUT_FILE(1002);
						if (gifFile != null) {
							setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
							doGIF(gifFile);
							setCursor(Cursor.getDefaultCursor());
						}
					} catch (Exception ex) {
						setCursor(Cursor.getDefaultCursor());
						JOptionPane.showMessageDialog(JXApplication.GET_APP(),
								JXApplication.getMessage(ex),
								"Error", JOptionPane.ERROR_MESSAGE, null);
					}
				}
			});
		
		menuExportJPG.addActionListener
			(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					try {
						File jpgFile = JXApplication.CHOOSE_OUTPUT_FILE(1005);
						if (jpgFile != null) {
							setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
							doJPG(jpgFile);
							setCursor(Cursor.getDefaultCursor());
						}
					} catch (Exception ex) {
						setCursor(Cursor.getDefaultCursor());
						JOptionPane.showMessageDialog(JXApplication.GET_APP(),
								JXApplication.getMessage(ex),
								"Error", JOptionPane.ERROR_MESSAGE, null);
					}
				}
			});
		
		menuExportPNG.addActionListener
			(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					try {
						File pngFile = JXApplication.CHOOSE_OUTPUT_FILE(1006);
						if (pngFile != null) {
							setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
							doPNG(pngFile);
							setCursor(Cursor.getDefaultCursor());
						}
					} catch (Exception ex) {
						setCursor(Cursor.getDefaultCursor());
						JOptionPane.showMessageDialog(JXApplication.GET_APP(),
								JXApplication.getMessage(ex),
								"Error", JOptionPane.ERROR_MESSAGE, null);
					}
				}
			});
		
		menuExportWMF.addActionListener
			(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					try {
						File wmfFile = JXApplication.CHOOSE_OUTPUT_FILE(1011);
						if (wmfFile != null) {
							setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
							doWMF(wmfFile);
							setCursor(Cursor.getDefaultCursor());
						}
					} catch (Exception ex) {
						setCursor(Cursor.getDefaultCursor());
						JOptionPane.showMessageDialog(JXApplication.GET_APP(),
								JXApplication.getMessage(ex),
								"Error", JOptionPane.ERROR_MESSAGE, null);
					}
				}
			});
		// end menuExport actions
		/**
		 * end attach listeners
		 *
		 */
	}
	
	/** dispose                                                */
	public void dispose() {
		// Disposing the frame also disposes statPlot, so the plot passed to the constructor is not
		// meant to outlive this frame or be reused in another one.
		statPlot.dispose();
		super.dispose();
	}

	/** dashedLineStatsActionPerformed                         */
	public void dashedLineStatsActionPerformed(ActionEvent e) {
		// The primary dashed-line dialog wins when both kinds are allowed; the alternate is used
		// only when the primary is not allowed. With neither allowed nothing happens, which
		// matches initMenus leaving the item out of the popup.
		if (statPlot.allowsDashedLineStats()) {
			statPlot.selectDashedLineStatistics();
			statPlot.repaint();
		} else if (statPlot.allowsAltDashedLineStats()) {
			statPlot.selectAltDashedLineStatistics();
			statPlot.repaint();
		}
	}
	
	/** changeXScaleActionPerformed                            */
	public void changeXScaleActionPerformed(ActionEvent e) {
		// Rechecked here because the method is public and can run without the menu; when X
		// rescaling is not allowed nothing happens.
		if (statPlot.allowsXRescale()) {
			// get x-axis scale-data
			double min = statPlot.getMinXValue();
			double max = statPlot.getMaxXValue();
			int numMarks = statPlot.getNumXMarks();
			int markXMod = statPlot.getMarkXMod();
			NumberFormat nf = statPlot.getXFormat();
			
			// The dialog is seeded with the current range, mark count, markXMod and number format,
			// so it opens showing the plot's present X-axis settings.
			ScaleDLOG scaleDialog = new ScaleDLOG("Edit X-axis scale",
												   min, max, numMarks,
												   markXMod, nf);
			// add listener
			scaleDialog.addPropertiesChangeListener
				(new PropertiesChangeListener() {
					public void propertiesChange(PropertiesChangeEvent e) {
						// The event's new values are read by position: 0 and 1 are the minimum and
						// maximum as Double, 2 and 3 the mark count and markXMod as Integer;
						// another type throws ClassCastException and a null value throws on
						// unboxing.
						Double theMin = (Double) e.getNewValueAt(0);
						Double theMax = (Double) e.getNewValueAt(1);
						Integer theNumMarks = (Integer) e.getNewValueAt(2);
						Integer theMarkXMod = (Integer) e.getNewValueAt(3);
						// The plot changes only when the dialog fires its change event;
						// displayDialog below merely shows the dialog.
						statPlot.setXAxis(true, theMin.doubleValue(),
										  theMax.doubleValue(),
										  theNumMarks.intValue(),
										  theMarkXMod.intValue());
						statPlot.repaint();
					}
				});
			// end add listener
			scaleDialog.displayDialog();
		}
	}
	
	/** changeYScaleActionPerformed                            */
	public void changeYScaleActionPerformed(ActionEvent e) {
		// Mirror of the X-scale handler for the Y-axis, with the same value order in the change
		// event.
		if (statPlot.allowsYRescale()) {
			// get y-axis scale-data
			double min = statPlot.getMinYValue();
			double max = statPlot.getMaxYValue();
			int numMarks = statPlot.getNumYMarks();
			int markYMod = statPlot.getMarkYMod();
			NumberFormat nf = statPlot.getYFormat();
			
			ScaleDLOG scaleDialog = new ScaleDLOG("Edit Y-axis scale",
												   min, max, numMarks,
												   markYMod, nf);
			// add listener
			scaleDialog.addPropertiesChangeListener
				(new PropertiesChangeListener() {
					public void propertiesChange(PropertiesChangeEvent e) {
						Double theMin = (Double) e.getNewValueAt(0);
						Double theMax = (Double) e.getNewValueAt(1);
						Integer theNumMarks = (Integer) e.getNewValueAt(2);
						Integer theMarkYMod = (Integer) e.getNewValueAt(3);
						statPlot.setYAxis(true, theMin.doubleValue(),
										  theMax.doubleValue(),
										  theNumMarks.intValue(),
										  theMarkYMod.intValue());
						statPlot.repaint();
					}
				});
			// end add listener
			scaleDialog.displayDialog();
		}
	}
	
	/** selectChartStatsActionPerformed                        */
	public void selectChartStatsActionPerformed(ActionEvent e) {
		// Runs only when statistic selection is allowed, and unlike most handlers here it does not
		// repaint afterwards.
		if (statPlot.allowsSelectStatistics())
			statPlot.selectChartStatistics();
	}
	
	/** selectSplitSequenceActionPerformed                     */
	public void selectSplitSequenceActionPerformed(ActionEvent e) {
		if (statPlot.allowsSplitSequences())
			statPlot.selectSplitSequence();
	}
	
	/** toggleTitleActionPerformed                             */
	public void toggleTitleActionPerformed(ActionEvent e) {
		// The toggles flip the plot's flag and repaint; the menu text is refreshed the next time
		// displayNorthMenu runs, not here.
		statPlot.toggleDrawTitle();
		statPlot.repaint();
	}
	
	/** editTitleActionPerformed                               */
	public void editTitleActionPerformed(ActionEvent e) {
		// Seeded with the current title; the string at index 0 of the change event replaces it as
		// given, with no check in this frame.
		StringDLOG titleDialog = new StringDLOG("Edit Title", "Title:",
										        statPlot.getTitle(),
										        "Enter new title into this field");
		// add listener
		titleDialog.addPropertiesChangeListener
			(new PropertiesChangeListener() {
				public void propertiesChange(PropertiesChangeEvent e) {
					String newTitle = (String) e.getNewValueAt(0);
					statPlot.setTitle(newTitle);
					statPlot.repaint();
				}
			});
		// end add listener
		titleDialog.displayDialog();
	}
	
	/** toggleXAxisUnitActionPerformed                         */
	public void toggleXAxisUnitActionPerformed(ActionEvent e) {
		statPlot.toggleDrawXAxisUnit();
		statPlot.repaint();
	}
	
	/** editXAxisUnitActionPerformed                           */
	public void editXAxisUnitActionPerformed(ActionEvent e) {
		// Same dialog pattern as editTitleActionPerformed, applied to the x-axis unit string.
		StringDLOG xAxisUnitDialog = new StringDLOG("Edit X-axis Unit", "Unit:",
										        	statPlot.getXAxisUnitStr(),
										        	"Enter new x-axis unit into this field");
		// add listener
		xAxisUnitDialog.addPropertiesChangeListener
			(new PropertiesChangeListener() {
				public void propertiesChange(PropertiesChangeEvent e) {
					String newXAxisUnit = (String) e.getNewValueAt(0);
					statPlot.setXAxisUnitStr(newXAxisUnit);
					statPlot.repaint();
				}
			});
		// end add listener
		xAxisUnitDialog.displayDialog();
	}
	
	/** toggleYAxisUnitActionPerformed                         */
	public void toggleYAxisUnitActionPerformed(ActionEvent e) {
		statPlot.toggleDrawYAxisUnit();
		statPlot.repaint();
	}
	
	/** editYAxisUnitActionPerformed                           */
	public void editYAxisUnitActionPerformed(ActionEvent e) {
		StringDLOG yAxisUnitDialog = new StringDLOG("Edit Y-axis Unit", "Unit:",
										        	statPlot.getYAxisUnitStr(),
										        	"Enter new y-axis unit into this field");
		// add listener
		yAxisUnitDialog.addPropertiesChangeListener
			(new PropertiesChangeListener() {
				public void propertiesChange(PropertiesChangeEvent e) {
					String newYAxisUnit = (String) e.getNewValueAt(0);
					statPlot.setYAxisUnitStr(newYAxisUnit);
					statPlot.repaint();
				}
			});
		// end add listener
		yAxisUnitDialog.displayDialog();
	}

	/** toggleXXAxisUnitActionPerformed                        */
	public void toggleXXAxisUnitActionPerformed(ActionEvent e) {
		statPlot.toggleDrawXXAxisUnit();
		statPlot.repaint();
	}
	
	/** editXXAxisUnitActionPerformed                          */
	public void editXXAxisUnitActionPerformed(ActionEvent e) {
		// The XX unit belongs to the east popup but reuses the x-axis dialog texts.
		StringDLOG xxAxisUnitDialog = new StringDLOG("Edit X-axis Unit", "Unit:",
										        	statPlot.getXXAxisUnitStr(),
										        	"Enter new x-axis unit into this field");
		// add listener
		xxAxisUnitDialog.addPropertiesChangeListener
			(new PropertiesChangeListener() {
				public void propertiesChange(PropertiesChangeEvent e) {
					String newXXAxisUnit = (String) e.getNewValueAt(0);
					statPlot.setXXAxisUnitStr(newXXAxisUnit);
					statPlot.repaint();
				}
			});
		// end add listener
		xxAxisUnitDialog.displayDialog();
	}

	/** toggleYYAxisUnitActionPerformed                        */
	public void toggleYYAxisUnitActionPerformed(ActionEvent e) {
		statPlot.toggleDrawYYAxisUnit();
		statPlot.repaint();
	}
	
	/** editYYAxisUnitActionPerformed                          */
	public void editYYAxisUnitActionPerformed(ActionEvent e) {
		// The YY unit belongs to the north popup but reuses the y-axis dialog texts.
		StringDLOG yyAxisUnitDialog = new StringDLOG("Edit Y-axis Unit", "Unit:",
										        	statPlot.getYYAxisUnitStr(),
										        	"Enter new y-axis unit into this field");
		// add listener
		yyAxisUnitDialog.addPropertiesChangeListener
			(new PropertiesChangeListener() {
				public void propertiesChange(PropertiesChangeEvent e) {
					String newYYAxisUnit = (String) e.getNewValueAt(0);
					statPlot.setYYAxisUnitStr(newYYAxisUnit);
					statPlot.repaint();
				}
			});
		// end add listener
		yyAxisUnitDialog.displayDialog();
	}
	
	/** toggleLegendActionPerformed                            */
	public void toggleLegendActionPerformed(ActionEvent e) {
		statPlot.toggleDrawLegend();
		statPlot.repaint();
	}
	
	/** legendStatsActionPerformed                             */
	public void legendStatsActionPerformed(ActionEvent e) {
		// This runs without an allows check; displaySouthMenu only disables the item when
		// allowsSelectLegendStats is false.
		statPlot.selectLegendStatistics();
		statPlot.repaint();
	}
	
	/** toggleMarkersActionPerformed                           */
	public void toggleMarkersActionPerformed(ActionEvent e) {
		// The marker toggle is guarded again here; the Show or Hide text is set later from
		// getUseMarkers in displayPlotMenu.
		if (statPlot.allowsMarkers()) {
			statPlot.toggleUseMarkers(true);
			statPlot.repaint();
		}
	}
	
	/** toggleColorActionPerformed                             */
	public void toggleColorActionPerformed(ActionEvent e) {
		// Colour can be toggled on every plot; the text flips between Use Color and Don't use
		// Color in displayPlotMenu.
		statPlot.toggleUseColor(true);
		statPlot.repaint();
	}
	
	/** toggleBitmapActionPerformed                            */
	public void toggleBitmapActionPerformed(ActionEvent e) {
		if (statPlot.allowsBitmap()) {
			statPlot.toggleUseBitmap(true);
			statPlot.repaint();
			// A JCheckBoxMenuItem flips its own check when clicked, so after toggling the plot the
			// check is set from getUseBitmap to show what the plot actually uses.
			toggleBitmap.setState(statPlot.getUseBitmap());
		}
	}
	
	/** noCrosshairActionPerformed                             */
	public void noCrosshairActionPerformed() {
		// Acts only while a crosshair is on: it checks No Crosshair, unchecks the owner at the
		// plot's current crosshair index and switches the crosshair off; with no crosshair in use
		// nothing changes.
		if (statPlot.allowsCrosshair()) {
			int oldIndex = statPlot.getCrosshairIndex();
			boolean usingCrosshair = statPlot.getUseCrosshair();
			if (usingCrosshair) {
				noCrosshair.setState(true);
				// The plot's crosshair index must be a valid index into crosshairOwner, that is
				// below the stat owner count read in initMenus.
				crosshairOwner[oldIndex].setState(false);
				statPlot.setUseCrosshair(false, true);
				statPlot.repaint();
			}
		}
	}
	
	/** crosshairOwnerActionPerformed                          */
	public void crosshairOwnerActionPerformed(int newIndex) {
		// Two cases change the plot: crosshair off, where the chosen owner is checked and the
		// crosshair switched on at newIndex; or crosshair on at another owner, where the check
		// moves from the old owner to the new one. Example: owner 1 active, user picks owner 3:
		// item 1 unchecked, item 3 checked, index set to 3. Picking the active owner again changes
		// nothing.
		if (statPlot.allowsCrosshair()) {
			int oldIndex = statPlot.getCrosshairIndex();
			boolean usingCrosshair = statPlot.getUseCrosshair();
			if (!usingCrosshair) {
				noCrosshair.setState(false);
				crosshairOwner[newIndex].setState(true);
				statPlot.setUseCrosshair(true, true);
				statPlot.setCrosshairIndex(newIndex);
				statPlot.repaint();
			} else if (newIndex != oldIndex) {
				crosshairOwner[oldIndex].setState(false);
				crosshairOwner[newIndex].setState(true);
				statPlot.setUseCrosshair(true, true);
				statPlot.setCrosshairIndex(newIndex);
				statPlot.repaint();
			}
		}
	}
	
	/** sortByNameActionPerformed                              */
	public void sortByNameActionPerformed(ActionEvent e, boolean ascending) {
		// Each sort handler runs the same three steps in this order: sort, then resetPlot, then
		// repaint.
		statPlot.doSortByName(ascending);
		statPlot.resetPlot();
		statPlot.repaint();
	}
	
	/** sortByChartStatActionPerformed                         */
	public void sortByChartStatActionPerformed(ActionEvent e, boolean ascending) {
		statPlot.doSortByChartStat(ascending);
		statPlot.resetPlot();
		statPlot.repaint();
	}
	
	/** sortByMeanActionPerformed                              */
	public void sortByMeanActionPerformed(ActionEvent e, boolean ascending) {
		statPlot.doSortByMean(ascending);
		statPlot.resetPlot();
		statPlot.repaint();
	}
	
	/** sortByP50ActionPerformed                               */
	public void sortByP50ActionPerformed(ActionEvent e, boolean ascending) {
		statPlot.doSortByP50(ascending);
		statPlot.resetPlot();
		statPlot.repaint();
	}
	
	/** sortByBaseActionPerformed                              */
	public void sortByBaseActionPerformed(ActionEvent e, boolean ascending) {
		statPlot.doSortByBase(ascending);
		statPlot.resetPlot();
		statPlot.repaint();
	}
	
	/** sortByStdevActionPerformed                             */
	public void sortByStdevActionPerformed(ActionEvent e, boolean ascending) {
		statPlot.doSortByStdev(ascending);
		statPlot.resetPlot();
		statPlot.repaint();
	}
	
	/** sortByPercDiffActionPerformed                          */
	public void sortByPercDiffActionPerformed(ActionEvent e, boolean ascending) {
		statPlot.doSortByPercDiff(ascending);
		statPlot.resetPlot();
		statPlot.repaint();
	}
	
	/** statPlotActionPerformed                                */
	public void statPlotActionPerformed(PlotActionEvent e) {
		// Only click codes 0 and 3 do anything; any other code falls through the switch unhandled.
		int click = e.getClick();
		switch (click) {
			case 0:
				leftClickActionPerformed(e);
				break;
			case 3:
				rightClickActionPerformed(e);
				break;
		}
	}
	
	/** leftClickActionPerformed                               */
	private void leftClickActionPerformed(PlotActionEvent e) {
		// only clicks inside the plot area zoom
		if (e.getType() != 0)
			return;
			
		// Shift takes precedence, so with both Shift and Alt held the click zooms in; a click with
		// neither modifier does nothing.
		if ((e.getModifiers() & InputEvent.SHIFT_MASK) != 0)
			doZoomIn(e);
		else if ((e.getModifiers() & InputEvent.ALT_MASK) != 0)
			doZoomOut(e);
	}
	
	/** doZoomIn                                               */
	private void doZoomIn(PlotActionEvent e) {
		// getPoint is in statPlot coordinates, as the convertPoint calls in the display methods
		// treat it.
		Point pt = e.getPoint();
		
		Rectangle pRect = statPlot.getPlotRect(false);
		// alphaX is the click's fraction across the plot width, 0 at the left edge and 1 at the
		// right; alphaY is the fraction down from the top. A plot rectangle of zero width or
		// height makes these infinite or NaN.
		double alphaX = (1.0 * (pt.x - pRect.getX())) / pRect.getWidth();
		double alphaY = (1.0 * (pt.y - pRect.getY())) / pRect.getHeight();
		
		if (statPlot.allowsXZoom()) {
			double minX = statPlot.getMinXValue();
			double maxX = statPlot.getMaxXValue();
			int numXMarks = statPlot.getNumXMarks();
			int markXMod = statPlot.getMarkXMod();
			
			// Zoom in keeps 75% of the range, centred on the clicked value. Example: minX 0, maxX
			// 100, plot x 50 and width 400, click at x 150: alphaX 0.25, centre 25, diffX 75, new
			// range -12.5 to 62.5.
			double diffX = 0.75 * (maxX - minX);
			double newXMin = ((1 - alphaX) * minX + alphaX * maxX) - 0.5 * diffX;
			double newXMax = newXMin + diffX;
			
			// The mark count and markXMod are kept; only the range changes.
			statPlot.setXAxis(true, newXMin, newXMax, numXMarks, markXMod);
		}
		
		if (statPlot.allowsYZoom()) {
			double minY = statPlot.getMinYValue();
			double maxY = statPlot.getMaxYValue();
			int numYMarks = statPlot.getNumYMarks();
			int markYMod = statPlot.getMarkYMod();
			
			double diffY = 0.75 * (maxY - minY);
			// Screen y grows downward, so the centre runs from maxY at the top to minY at the
			// bottom. Example: minY 0, maxY 10, alphaY 0.2: centre 8, diffY 7.5, new range 4.25 to
			// 11.75.
			double newYMin = (((1 - alphaY) * maxY) + alphaY * minY) - 0.5 * diffY;
			double newYMax = newYMin + diffY;
			
			statPlot.setYAxis(true, newYMin, newYMax, numYMarks, markYMod);
		}
		
		// One repaint covers both axes; when neither zoom is allowed it still runs with nothing
		// changed.
		statPlot.repaint();
	}
	
	/** doZoomOut                                              */
	private void doZoomOut(PlotActionEvent e) {
		Point pt = e.getPoint();
		
		Rectangle pRect = statPlot.getPlotRect(false);
		double alphaX = (1.0 * (pt.x - pRect.getX())) / pRect.getWidth();
		double alphaY = (1.0 * (pt.y - pRect.getY())) / pRect.getHeight();
		
		if (statPlot.allowsXZoom()) {
			double minX = statPlot.getMinXValue();
			double maxX = statPlot.getMaxXValue();
			int numXMarks = statPlot.getNumXMarks();
			int markXMod = statPlot.getMarkXMod();
			
			// Zoom out widens the range by 1.333 around the clicked value. Example: minX 0, maxX
			// 100, alphaX 0.5: centre 50, diff 133.3, new range -16.65 to 116.65. A zoom in
			// followed by a zoom out at the same point scales the range by 0.75 × 1.333 = 0.99975.
			double diff = 1.333 * (maxX - minX);
			double newXMin = ((1 - alphaX) * minX + alphaX * maxX) - 0.5 * diff;
			double newXMax = newXMin + diff;
			
			statPlot.setXAxis(true, newXMin, newXMax, numXMarks, markXMod);
		}
		
		if (statPlot.allowsYZoom()) {
			double minY = statPlot.getMinYValue();
			double maxY = statPlot.getMaxYValue();
			int numYMarks = statPlot.getNumYMarks();
			int markYMod = statPlot.getMarkYMod();
			
			// Same inverted Y interpolation as in doZoomIn, with the 1.333 factor.
			double diffY = 1.333 * (maxY - minY);
			double newYMin = (((1 - alphaY) * maxY) + alphaY * minY) - 0.5 * diffY;
			double newYMax = newYMin + diffY;
			
			statPlot.setYAxis(true, newYMin, newYMax, numYMarks, markYMod);		
		}
		
		statPlot.repaint();
	}
	
	/** rightClickActionPerformed                              */
	private void rightClickActionPerformed(PlotActionEvent e) {
		// Codes 0 to 4 select the plot, west, north, east and south handlers; any other code shows
		// nothing.
		int eventType = e.getType();
		
		// event type tells which part of the plot was clicked
		switch (eventType) {
			case 0:
				displayPlotMenu(e);
				break;
			case 1:
				displayWestMenu(e);
				break;
			case 2:
				displayNorthMenu(e);
				break;
			case 3:
				displayEastMenu(e);
				break;
			case 4:
				displaySouthMenu(e);
				break;
		}
	}
	
	/** displayMenu                                            */
	private void displayMenu(JPopupMenu menu, int x, int y) {
		// Keeps the popup inside the frame: when it would cross the right or bottom edge it opens
		// to the left of or above the point instead. Example: frame width 600, menu width 200, x
		// 450 is past 400, so x becomes 250.
		Dimension frameSize = getSize();
		Dimension menuSize = menu.getSize();
		
		x = x > frameSize.width -menuSize.width ? x - menuSize.width : x;
		y = y > frameSize.height - menuSize.height ? y - menuSize.height : y;
		
		// x and y are in this frame's coordinates with the frame as invoker, which is why every
		// caller converts the plot point first.
		menu.show(this, x, y); 
	}
	
	/** displayPlotMenu                                        */
	private void displayPlotMenu(PlotActionEvent e) {
		// Texts and the bitmap check are refreshed from the plot just before each showing, since
		// the toggle handlers leave them alone.
		if (statPlot.getUseMarkers()) {
			toggleMarkers.setText("Hide Markers");
		} else {
			toggleMarkers.setText("Show Markers");
		}
		if (statPlot.getUseColor()) {
			toggleColor.setText("Don't use Color");
		} else {
			toggleColor.setText("Use Color");
		}
		toggleBitmap.setState(statPlot.getUseBitmap());

		// The plot's own displayPlotMenu receives the event before the popup appears.
		statPlot.displayPlotMenu(e);
		
		// The event point is relative to statPlot; converting it to frame coordinates matches the
		// frame passed as invoker in displayMenu.
		Point p = SwingUtilities.convertPoint(statPlot, e.getPoint().x, e.getPoint().y, this);
		displayMenu(plotMenu, p.x, p.y);
	}
	
	/** displayWestMenu                                        */
	private void displayWestMenu(PlotActionEvent e) {
		// West clicks get no popup from this frame; the plot handles them entirely.
		statPlot.displayWestMenu(e);
	}
	
	/** displayNorthMenu                                       */
	private void displayNorthMenu(PlotActionEvent e) {		
		// The title toggle is enabled on every plot; only its text follows getDrawTitle.
		if (statPlot.getDrawTitle()) {
			toggleTitle.setText("Hide Title");
		} else {
			toggleTitle.setText("Show Title");
		}
		
		// Toggling needs both a defined unit string and permission, while editing needs only
		// permission, so a unit can be entered first and shown afterwards.
		toggleYYAxisUnit.setEnabled(statPlot.hasYYAxisUnitStr() && statPlot.allowsYYAxisUnit());
		editYYAxisUnit.setEnabled(statPlot.allowsYYAxisUnit());

		// Three texts: Hide while drawn, Show when hidden but defined, and an undefined notice
		// when there is no string, in which case the rule above also disables the item.
		if (statPlot.getDrawYYAxisUnit()) {
			toggleYYAxisUnit.setText("Hide Unit on Top of Y-axis");
		} else {
			if (statPlot.hasYYAxisUnitStr()) {
				toggleYYAxisUnit.setText("Show Unit on Top of Y-axis");
			} else {
				toggleYYAxisUnit.setText("Unit on Top of Y-axis undefined");
			}
		}
		
		// The plot's own displayNorthMenu receives the event before the popup appears.
		statPlot.displayNorthMenu(e);
		
		Point p = SwingUtilities.convertPoint(statPlot, e.getPoint().x, e.getPoint().y, this);
		displayMenu(northMenu, p.x, p.y);
	}

	/** displayEastMenu                                        */
	private void displayEastMenu(PlotActionEvent e) {
		// The east popup applies the north popup's enable and text rules twice, once for the XX
		// unit and once for the Y unit.
		toggleXXAxisUnit.setEnabled(statPlot.hasXXAxisUnitStr() && statPlot.allowsXXAxisUnit());
		editXXAxisUnit.setEnabled(statPlot.allowsXXAxisUnit());
		
		if (statPlot.getDrawXXAxisUnit()) {
			toggleXXAxisUnit.setText("Hide Unit below X-axis");
		} else {
			if (statPlot.hasXXAxisUnitStr()) {
				toggleXXAxisUnit.setText("Show Unit below X-axis");
			} else {
				toggleXXAxisUnit.setText("Unit below X-axis undefined");
			}
		}
		
		toggleYAxisUnit.setEnabled(statPlot.hasYAxisUnitStr() && statPlot.allowsYAxisUnit());
		editYAxisUnit.setEnabled(statPlot.allowsYAxisUnit());

		if (statPlot.getDrawYAxisUnit()) {
			toggleYAxisUnit.setText("Hide Unit along Y-axis");
		} else {
			if (statPlot.hasYAxisUnitStr()) {
				toggleYAxisUnit.setText("Show Unit along Y-axis");
			} else {
				toggleYAxisUnit.setText("Unit along Y-axis undefined");
			}
		}
		
		statPlot.displayEastMenu(e);
		
		Point p = SwingUtilities.convertPoint(statPlot, e.getPoint().x, e.getPoint().y, this);
		displayMenu(eastMenu, p.x, p.y);
	}
	
	/** displaySouthMenu                                       */
	private void displaySouthMenu(PlotActionEvent e) {
		// Same enable and text rules for the x-axis unit; the legend items follow below.
		toggleXAxisUnit.setEnabled(statPlot.hasXAxisUnitStr() && statPlot.allowsXAxisUnit());
		editXAxisUnit.setEnabled(statPlot.allowsXAxisUnit());
	
		if (statPlot.getDrawXAxisUnit()) {
			toggleXAxisUnit.setText("Hide Unit below X-axis");
		} else {
			if (statPlot.hasXAxisUnitStr()) {
				toggleXAxisUnit.setText("Show Unit below X-axis");
			} else {
				toggleXAxisUnit.setText("Unit below X-axis undefined");
			}
		}
		
		if (statPlot.getDrawLegend(false)) {
			toggleLegend.setText("Hide Legend");
		} else {
			toggleLegend.setText("Show Legend");
		}
		
		// Legend statistics can be chosen only when the plot allows it; legendStatsActionPerformed
		// does not check again, so this is the only gate.
		legendStats.setEnabled(statPlot.allowsSelectLegendStats());
		
		statPlot.displaySouthMenu(e);
		
		Point p = SwingUtilities.convertPoint(statPlot, e.getPoint().x, e.getPoint().y, this);
		displayMenu(southMenu, p.x, p.y);
	}
	
	/** 
	 * Printing functions
	 *
	 */
	
	/** getContentSize                                         */
	protected Dimension getContentSize() {
		// Content size is the plot alone, excluding the status bar and the frame around it.
		return statPlot.getSize();
	}
	
	protected void printContents(Graphics g) {
		// Paints only the plot onto the given Graphics; the false flag is passed straight to
		// paintStatisticalPlot.
		statPlot.paintStatisticalPlot(g, false);
	}
	
	protected int doPrintPage(Graphics g, int pageWidth, int pageHeight, int pageIndex) {
		// Only page index 0 exists: the plot is printed once with the page width and height handed
		// to printStatisticalPlot, and every later index returns NO_SUCH_PAGE, so printing stops
		// after one page.
		if (pageIndex == 0) {
			statPlot.printStatisticalPlot(g, pageWidth, pageHeight);
			return Printable.PAGE_EXISTS;
		}
		
		return Printable.NO_SUCH_PAGE;
	}
	/**
	 *
	 * End Printing functions
	 */
}
