/*
 * Draws a Swing plot of paired data from two statistics owners, with a light-gray scatter of the
 * (x, y) pairs and up to three FORM curves, one for each enabled percent level. All display and
 * FORM settings live in static fields, so every instance shares them. initialize(Settings) loads
 * them from a Settings store, deinitialize writes them back, and the popup menu's settings dialog
 * edits them. Each paint first calls preparePlot, which builds or reconfigures the enabled
 * FormCurve objects while plotIsReady is false. It then paints the scatter, directly or into a
 * bitmap, lets the superclass paint, and overlays the curves as polylines. Export menu items write
 * curve tables to a text file the user picks.
 */
package com.zalrelio.statutils;

import com.zalrelio.plotutils.PlotActionEvent;
import com.zalrelio.toolbox.JXApplication;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.util.Vector;

import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.LookAndFeel;
import javax.swing.UIManager;

import no.lorlalor.collections.Settings;

/**
 * JFormPlot is a <code>JStatisticsPlot</code> which depends on
 * exactly two statistics objects, <code>sx</code> and <code>sy</code>.
 * It shows a confidence plot for bivariate data `x' and `y'.
 *
 */
public class JFormPlot extends JStatisticsPlot {
	/**
	 * The <code>PlotUI</code> class ID.
	 */
	private static final String uiClassID = "FormPlotUI";

	/**
	 * Curve-construction methods passed unchanged to FormCurve and stored as plain ints in
	 * Settings.
	 */
	public static final int SEGMENT_METHOD       = 0;
	public static final int DIFFERENTIAL_METHOD  = 1;
	public static final int FOURIER_METHOD       = 2;

	/**
	 * Standardization modes passed unchanged to FormCurve.
	 */
	public static final int NO_STANDARDIZATION   = 0;
	public static final int UNIVARIATE_STANDARDIZATION
												 = 1;
	public static final int BIVARIATE_STANDARDIZATION
												 = 2;

	/**
	 * Static, so a change made through one plot applies to every JFormPlot and to what
	 * deinitialize saves.
	 */
	private static boolean DRAW_TITLE            = true;
	private static boolean DRAW_LEGEND           = true;
	private static boolean PLOT_SCATTER          = true;

	private static int     FORM_TANGENTS         = 60;  // number of tangents to fit
	private static int     FORM_POINTS           = 360; // number of FORM points
	/**
	 * These initial values hold only until initialize(Settings) runs; when a key is missing, its
	 * fallbacks are FOURIER_METHOD and NO_STANDARDIZATION instead.
	 */
	private static int     FORM_METHOD           = SEGMENT_METHOD;
	private static int     FORM_STANDARDIZATION  = BIVARIATE_STANDARDIZATION;
	private static int     FORM_TERMS            = 2;      // number of coordinates (differentials, harmonic terms)
	private static boolean INCLUDE_FORM_REMAINDER = true;   // include remainder of the series ?
	/**
	 * Levels are in percent; preparePlot divides by 100, so 95.0 reaches FormCurve as 0.95.
	 */
	private static double  FORM_LEVEL1           =  90.0;  // first FORM level (%)
	private static double  FORM_LEVEL2           =  95.0;  // second FORM level (%)
	private static double  FORM_LEVEL3           =  99.0;  // third FORM level (%)
	private static boolean INCLUDE_FORM_LEVEL1   = true;
	private static boolean INCLUDE_FORM_LEVEL2   = true;
	private static boolean INCLUDE_FORM_LEVEL3   = true;

	public static boolean   GET_DRAW_TITLE()          { return DRAW_TITLE; }
	public static void      SET_DRAW_TITLE(boolean b) { DRAW_TITLE = b; }

	public static boolean   GET_DRAW_LEGEND()          { return DRAW_LEGEND; }
	public static void      SET_DRAW_LEGEND(boolean b) { DRAW_LEGEND = b; }

	public static boolean   GET_PLOT_SCATTER()        { return PLOT_SCATTER; }
	public static void      SET_PLOT_SCATTER(boolean b) { PLOT_SCATTER = b; }

	/**
	 * Flips the shared flag, so every plot changes; only the plot whose menu was used is repainted
	 * here.
	 */
	public static void      TOGGLE_PLOT_SCATTER()     { PLOT_SCATTER = !PLOT_SCATTER; }

	/**
	 * No range check is applied to tangents or points; the value goes to FormCurve as given.
	 */
	public static void      SET_FORM_TANGENTS(int s) { FORM_TANGENTS = s; }
	public static int       GET_FORM_TANGENTS()      { return FORM_TANGENTS; }

	public static void      SET_FORM_POINTS(int s) { FORM_POINTS = s; }
	public static int       GET_FORM_POINTS()      { return FORM_POINTS; }

	public static void      SET_FORM_METHOD(int m) { FORM_METHOD = m; }
	public static int       GET_FORM_METHOD()      { return FORM_METHOD; }

	public static void      SET_FORM_STANDARDIZATION(int m) { FORM_STANDARDIZATION = m; }
	public static int       GET_FORM_STANDARDIZATION()      { return FORM_STANDARDIZATION; }

	/**
	 * Clamps to at least one term, so 0 or -3 are stored as 1; the settings dialog path assigns
	 * FORM_TERMS directly and does not pass through this clamp.
	 */
	public static void      SET_FORM_TERMS(int t) { FORM_TERMS = Math.max(1, t); }
	public static int       GET_FORM_TERMS()      { return FORM_TERMS; }

	public static void      SET_INCLUDE_FORM_REMAINDER(boolean b) { INCLUDE_FORM_REMAINDER = b; }
	public static boolean   DO_INCLUDE_FORM_REMAINDER()           { return INCLUDE_FORM_REMAINDER; }

	/**
	 * Accepts level index 1, 2 or 3; any other index is ignored silently.
	 */
	public static void      SET_FORM_LEVEL(int i, double f) {
		switch (i) {
			case 1:
				FORM_LEVEL1 = f;
				break;
			case 2:
				FORM_LEVEL2 = f;
				break;
			case 3:
				FORM_LEVEL3 = f;
				break;
		}
	}
	/**
	 * Returns -1.0 for any index other than 1 to 3.
	 */
	public static double GET_FORM_LEVEL(int i) {
		switch (i) {
			case 1:
				return FORM_LEVEL1;
			case 2:
				return FORM_LEVEL2;
			case 3:
				return FORM_LEVEL3;
		}
		return -1.0;
	}

	public static void    SET_INCLUDE_FORM_LEVEL(int i, boolean flag) {
		switch (i) {
			case 1:
				INCLUDE_FORM_LEVEL1 = flag;
				break;
			case 2:
				INCLUDE_FORM_LEVEL2 = flag;
				break;
			case 3:
				INCLUDE_FORM_LEVEL3 = flag;
				break;
		}
	}
	/**
	 * Returns false for any index other than 1 to 3, so an out-of-range level counts as disabled.
	 */
	public static boolean INCLUDE_FORM_LEVEL(int i) {
		switch (i) {
			case 1:
				return INCLUDE_FORM_LEVEL1;
			case 2:
				return INCLUDE_FORM_LEVEL2;
			case 3:
				return INCLUDE_FORM_LEVEL3;
		}
		return false;
	}

	// derived data
	private FormCurve formCurve1 = null;
	/**
	 * One curve per level, kept across repaints so that calcProjections runs only when a curve is
	 * first created; null while that level is disabled or not yet prepared.
	 */
	private FormCurve formCurve2 = null;
	private FormCurve formCurve3 = null;

	// registered menu items
	private JMenuItem toggleScatter;
	/**
	 * Created in addItemsToPlotMenu; displayPlotMenu reads toggleScatter, so the menu must be
	 * built before it is displayed.
	 */
	private JMenu     saveFormPlotData;
	private JMenuItem saveAllCurves;
	private JMenuItem saveCurve1;
	private JMenuItem saveCurve2;
	private JMenuItem saveCurve3;
	private JMenuItem formPlotSettings;

	/**
	 * Each constructor installs the UI delegate through updateUI, then copies the shared title and
	 * legend defaults into this instance.
	 */
	public JFormPlot() {
		updateUI();
		setDrawTitle(GET_DRAW_TITLE());
		setDrawLegend(GET_DRAW_LEGEND());
	}

	public JFormPlot(String title) {
		super(title);
		updateUI();
		setDrawTitle(GET_DRAW_TITLE());
		setDrawLegend(GET_DRAW_LEGEND());
	}

	public JFormPlot(int numStatOwners) {
		super(numStatOwners);
		updateUI();
		setDrawTitle(GET_DRAW_TITLE());
		setDrawLegend(GET_DRAW_LEGEND());
	}

	public JFormPlot(String title, int numStatOwners) {
		super(title, numStatOwners);
		updateUI();
		setDrawTitle(GET_DRAW_TITLE());
		setDrawLegend(GET_DRAW_LEGEND());
	}

	public JFormPlot(String title, Vector statOwners) {
		super(title, statOwners, 3, false);
		updateUI();
		setDrawTitle(GET_DRAW_TITLE());
		setDrawLegend(GET_DRAW_LEGEND());
	}

	/**
	 * Registers the delegate class for the current look and feel, and adds a listener that
	 * registers it again each time the look-and-feel property changes; each call adds one more
	 * listener.
	 */
	public static void initialize() {
		setLookAndFeelProperties(UIManager.getLookAndFeel());
		UIManager.addPropertyChangeListener(new PropertyChangeListener() {
			public void propertyChange(PropertyChangeEvent event) {
				if ("lookAndFeel".equals(event.getPropertyName())) {
					setLookAndFeelProperties((LookAndFeel)event.getNewValue());
				}
			}
		});
	}

	/**
	 * Registration runs first so plots built afterwards can find their delegate; each setting then
	 * takes its stored value or the literal fallback.
	 */
	public static void initialize(Settings s) {
		initialize();

		SET_DRAW_TITLE(s.getProperty("com.zalrelio.statutils.JFormPlot.drawTitle", true));
		SET_DRAW_LEGEND(s.getProperty("com.zalrelio.statutils.JFormPlot.drawLegend", true));
		SET_PLOT_SCATTER(s.getProperty("com.zalrelio.statutils.JFormPlot.plotScatter", true));
		SET_FORM_TANGENTS(s.getProperty("com.zalrelio.statutils.JFormPlot.formTangents", 60));
		SET_FORM_POINTS(s.getProperty("com.zalrelio.statutils.JFormPlot.formPoints", 360));
		// The fallback here, FOURIER_METHOD, differs from the field's initial SEGMENT_METHOD, so a
		// store without this key changes the method.
		SET_FORM_METHOD(s.getProperty("com.zalrelio.statutils.JFormPlot.formMethod", FOURIER_METHOD));
		SET_FORM_STANDARDIZATION(s.getProperty("com.zalrelio.statutils.JFormPlot.formStandardization", NO_STANDARDIZATION));
		SET_FORM_TERMS(s.getProperty("com.zalrelio.statutils.JFormPlot.formTerms", 2));
		SET_INCLUDE_FORM_REMAINDER(s.getProperty("com.zalrelio.statutils.JFormPlot.includeFormRemainder", true));
		SET_FORM_LEVEL(1, s.getProperty("com.zalrelio.statutils.JFormPlot.formLevel1",  90.0));
		SET_FORM_LEVEL(2, s.getProperty("com.zalrelio.statutils.JFormPlot.formLevel2",  95.0));
		SET_FORM_LEVEL(3, s.getProperty("com.zalrelio.statutils.JFormPlot.formLevel3",  99.0));
		SET_INCLUDE_FORM_LEVEL(1, s.getProperty("com.zalrelio.statutils.JFormPlot.includeFormLevel1", true));
		SET_INCLUDE_FORM_LEVEL(2, s.getProperty("com.zalrelio.statutils.JFormPlot.includeFormLevel2", true));
		SET_INCLUDE_FORM_LEVEL(3, s.getProperty("com.zalrelio.statutils.JFormPlot.includeFormLevel3", true));
	}

	/**
	 * Mirrors initialize(Settings) key for key; a key renamed in one method and not the other
	 * would make that setting revert to its fallback on the next start.
	 */
	public static void deinitialize(Settings s) {
		s.setProperty("com.zalrelio.statutils.JFormPlot.drawTitle", GET_DRAW_TITLE());
		s.setProperty("com.zalrelio.statutils.JFormPlot.drawLegend", GET_DRAW_LEGEND());
		s.setProperty("com.zalrelio.statutils.JFormPlot.plotScatter", GET_PLOT_SCATTER());
		s.setProperty("com.zalrelio.statutils.JFormPlot.formTangents", GET_FORM_TANGENTS());
		s.setProperty("com.zalrelio.statutils.JFormPlot.formPoints", GET_FORM_POINTS());
		s.setProperty("com.zalrelio.statutils.JFormPlot.formMethod", GET_FORM_METHOD());
		s.setProperty("com.zalrelio.statutils.JFormPlot.formStandardization", GET_FORM_STANDARDIZATION());
		s.setProperty("com.zalrelio.statutils.JFormPlot.formTerms", GET_FORM_TERMS());
		s.setProperty("com.zalrelio.statutils.JFormPlot.includeFormRemainder", DO_INCLUDE_FORM_REMAINDER());
		s.setProperty("com.zalrelio.statutils.JFormPlot.formLevel1", GET_FORM_LEVEL(1));
		s.setProperty("com.zalrelio.statutils.JFormPlot.formLevel2", GET_FORM_LEVEL(2));
		s.setProperty("com.zalrelio.statutils.JFormPlot.formLevel3", GET_FORM_LEVEL(3));
		s.setProperty("com.zalrelio.statutils.JFormPlot.includeFormLevel1", INCLUDE_FORM_LEVEL(1));
		s.setProperty("com.zalrelio.statutils.JFormPlot.includeFormLevel2", INCLUDE_FORM_LEVEL(2));
		s.setProperty("com.zalrelio.statutils.JFormPlot.includeFormLevel3", INCLUDE_FORM_LEVEL(3));
	}

	/**
	 * Maps the class ID to the delegate class name and the name to its Class object, the pair
	 * UIManager.getUI uses to create the delegate. A missing class is printed to standard error
	 * and not rethrown.
	 */
	public static void setLookAndFeelProperties(LookAndFeel lookAndFeel) {
		String className  = "com.zalrelio.statutils.FormPlotUI";
		try {
			UIManager.put(uiClassID, className);
			UIManager.put(className, Class.forName(className));
		} catch(ClassNotFoundException e) {
			System.err.println(e);
		}
	}

	/**
	 * The cast holds only while the installed delegate is a FormPlotUI.
	 */
	public FormPlotUI getUI() {
		return (FormPlotUI)ui;
	}

	public void setUI(FormPlotUI ui) {
		super.setUI(ui);
	}

    public void updateUI() {
		// Asks UIManager for the delegate registered under getUIClassID, then invalidates so
		// layout is redone with it.
		setUI((FormPlotUI)UIManager.getUI(this));
		invalidate();
    }

    public String getUIClassID() {
		return uiClassID;
	}

	/**
	 * Adds a scatter toggle, a submenu of four export actions and a settings item. Each export
	 * action asks for a file, returns quietly on cancel, and shows any exception in an error
	 * dialog.
	 */
	public void addItemsToPlotMenu(JPopupMenu m) {
		m.addSeparator();

		toggleScatter = new JMenuItem("Hide Scatter");
		m.add(toggleScatter);
		toggleScatter.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				TOGGLE_PLOT_SCATTER();
				repaint();
			}
		});

		saveFormPlotData = new JMenu("Save Form Plot Data");
		m.add(saveFormPlotData);
		saveAllCurves = new JMenuItem("All curves");
		saveFormPlotData.add(saveAllCurves);
		saveAllCurves.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				try {
					File txtFile = JXApplication.CHOOSE_OUTPUT_FILE(1010);
					if (txtFile == null) {
						return;
					}
					// The writer is opened before the wait cursor is set; the export method closes
					// it.
					PrintWriter w = new PrintWriter(new FileOutputStream(txtFile));
					setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
					doExportFormCurves(w);
					setCursor(Cursor.getDefaultCursor());
				} catch (Exception ex) {
					// Resets the cursor here because the wait cursor may already be set when the
					// export fails.
					setCursor(Cursor.getDefaultCursor());
					JOptionPane.showMessageDialog(
						JXApplication.GET_APP(),
						JXApplication.getMessage(ex),
						"Error",
						JOptionPane.ERROR_MESSAGE,
						null);
				}
			}
		});
		saveCurve1 = new JMenuItem("Curve 1");
		saveFormPlotData.add(saveCurve1);
		saveCurve1.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				try {
					File txtFile = JXApplication.CHOOSE_OUTPUT_FILE(1010);
					if (txtFile == null) {
						return;
					}
					PrintWriter w = new PrintWriter(new FileOutputStream(txtFile));
					setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
					doExportFormCurve(w, 1);
					setCursor(Cursor.getDefaultCursor());
				} catch (Exception ex) {
					setCursor(Cursor.getDefaultCursor());
					JOptionPane.showMessageDialog(
						JXApplication.GET_APP(),
						JXApplication.getMessage(ex),
						"Error",
						JOptionPane.ERROR_MESSAGE,
						null);
				}
			}
		});
		saveCurve2 = new JMenuItem("Curve 2");
		saveFormPlotData.add(saveCurve2);
		saveCurve2.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				try {
					File txtFile = JXApplication.CHOOSE_OUTPUT_FILE(1010);
					if (txtFile == null) {
						return;
					}
					PrintWriter w = new PrintWriter(new FileOutputStream(txtFile));
					setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
					doExportFormCurve(w, 2);
					setCursor(Cursor.getDefaultCursor());
				} catch (Exception ex) {
					setCursor(Cursor.getDefaultCursor());
					JOptionPane.showMessageDialog(
						JXApplication.GET_APP(),
						JXApplication.getMessage(ex),
						"Error",
						JOptionPane.ERROR_MESSAGE,
						null);
				}
			}
		});
		saveCurve3 = new JMenuItem("Curve 3");
		saveFormPlotData.add(saveCurve3);
		saveCurve3.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				try {
					File txtFile = JXApplication.CHOOSE_OUTPUT_FILE(1010);
					if (txtFile == null) {
						return;
					}
					PrintWriter w = new PrintWriter(new FileOutputStream(txtFile));
					setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
					doExportFormCurve(w, 3);
					setCursor(Cursor.getDefaultCursor());
				} catch (Exception ex) {
					setCursor(Cursor.getDefaultCursor());
					JOptionPane.showMessageDialog(
						JXApplication.GET_APP(),
						JXApplication.getMessage(ex),
						"Error",
						JOptionPane.ERROR_MESSAGE,
						null);
				}
			}
		});

		formPlotSettings = new JMenuItem("Form Plot Settings...");
		m.add(formPlotSettings);
		formPlotSettings.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// The dialog is seeded with the current shared values; nothing changes unless OK
				// is clicked.
				FormCurveDLOG.showFormCurveDLOG(
					FORM_TANGENTS,
					FORM_POINTS,
					FORM_METHOD,
					FORM_STANDARDIZATION,
					FORM_TERMS,
					INCLUDE_FORM_REMAINDER,
					FORM_LEVEL1,
					FORM_LEVEL2,
					FORM_LEVEL3,
					INCLUDE_FORM_LEVEL1,
					INCLUDE_FORM_LEVEL2,
					INCLUDE_FORM_LEVEL3);
				if (FormCurveDLOG.okButtonClicked()) {
					FORM_TANGENTS = FormCurveDLOG.GET_FORM_TANGENTS();
					FORM_POINTS = FormCurveDLOG.GET_FORM_POINTS();
					FORM_METHOD = FormCurveDLOG.GET_FORM_METHOD();
					FORM_STANDARDIZATION = FormCurveDLOG.GET_FORM_STANDARDIZATION();
					FORM_TERMS = FormCurveDLOG.GET_FORM_TERMS();
					INCLUDE_FORM_REMAINDER = FormCurveDLOG.DO_INCLUDE_FORM_REMAINDER();
					FORM_LEVEL1 = FormCurveDLOG.GET_FORM_LEVEL(1);
					FORM_LEVEL2 = FormCurveDLOG.GET_FORM_LEVEL(2);
					FORM_LEVEL3 = FormCurveDLOG.GET_FORM_LEVEL(3);
					INCLUDE_FORM_LEVEL1 = FormCurveDLOG.INCLUDE_FORM_LEVEL(1);
					INCLUDE_FORM_LEVEL2 = FormCurveDLOG.INCLUDE_FORM_LEVEL(2);
					INCLUDE_FORM_LEVEL3 = FormCurveDLOG.INCLUDE_FORM_LEVEL(3);
					// preparePlot rebuilds curves only while plotIsReady is false, so resetPlot
					// and repaint follow the new values to let them take effect.
					resetPlot();
					repaint();
				}
			}
		});
	}

	/**
	 * Writes curves 1, 2 and 3 in that order, each with header and footer, skipping null ones, so
	 * with every level disabled the file is left empty; closes the writer.
	 */
	private void doExportFormCurves(PrintWriter w) {
		if (formCurve1 != null) {
			doExportFormCurve(w, formCurve1, true);
		}
		if (formCurve2 != null) {
			doExportFormCurve(w, formCurve2, true);
		}
		if (formCurve3 != null) {
			doExportFormCurve(w, formCurve3, true);
		}
		w.close();
	}

	/**
	 * Writes one curve's bare table. An index outside 1 to 3, or a null curve, writes nothing, but
	 * the writer is still closed.
	 */
	private void doExportFormCurve(PrintWriter w, int i) {
		if (i == 1 && formCurve1 != null) {
			doExportFormCurve(w, formCurve1, false);
		} else if (i == 2 && formCurve2 != null) {
			doExportFormCurve(w, formCurve2, false);
		} else if (i == 3 && formCurve3 != null) {
			doExportFormCurve(w, formCurve3, false);
		}
		w.close();
	}

	private void doExportFormCurve(PrintWriter w, FormCurve fc, boolean includeHeaderAndFooter) {
		// getPerc returns a fraction, so 0.95 is printed as 95.0%.
		double  p    = 100.0 * fc.getPerc();
		String  mstr = fc.getMethodStr();

		double  xc   = fc.getSC();
		double  yc   = fc.getTC();

		if (includeHeaderAndFooter) {
			w.println("FORM level: " + p + "%");
			w.println("FORM method: " + mstr);
			w.println("FORM center: (" + xc + ", " + yc + ")");
			w.println("---------------------------------------------------------------------------");
			w.println();
		}
		// Each row holds the angle, the values from getNthC and getNthDC, and the curve's x and y
		// at that index, separated by tabs.
		w.println("Angle\tC\tDC\tX\tY");
		if (includeHeaderAndFooter) {
			w.println("---------------------------------------------------------------------------");
		}

		int s = fc.getNumPoints();
		for (int i = 0; i < s; i++) {
			// Spreads the rows evenly over a full turn: with s = 360 the angles run 0, 1, ...,
			// 359, and with s = 4 they are 0, 90, 180 and 270.
			double angle = 360.0 * i / s;
			double c = fc.getNthC(i);
			double dc = fc.getNthDC(i);
			double x = fc.getXCurveAt(i);
			double y = fc.getYCurveAt(i);
			w.println(angle + "\t" + c + "\t" + dc + "\t" + x + "\t" + y);
		}
		if (includeHeaderAndFooter) {
			w.println("---------------------------------------------------------------------------");
			w.println();
			w.println();
		}
	}

	/**
	 * Updates the toggle label to match the shared flag before the menu shows; toggleScatter must
	 * already exist.
	 */
	public void displayPlotMenu(PlotActionEvent e) {
		if (PLOT_SCATTER) {
			toggleScatter.setText("Hide Scatter");
		} else {
			toggleScatter.setText("Show Scatter");
		}
	}


	/**
	 * Exactly two owners: index 0 gives x and index 1 gives y.
	 */
	public int getMinOwnerCount() {
		return 2;
	}

	public int getMaxOwnerCount() {
		return 2;
	}

	/**
	 * Capability flags for the superclass: legend symbols and sorting are off; axis units,
	 * rescaling and bitmap drawing are on.
	 */
	public boolean allowsLegendSymbols() {
		return false;
	}

	public boolean allowsXAxisUnit() {
		return true;
	}

	public boolean allowsXRescale() {
		return true;
	}

	public boolean allowsYAxisUnit() {
		return true;
	}

	public boolean allowsYRescale() {
		return true;
	}

	public boolean allowsBitmap() {
		return true;
	}

	public boolean allowsSort() {
		return false;
	}

	/**
	 * Toggle whether title should be drawn or not.
	 */
	public void toggleDrawTitle() {
		// After the superclass flips this plot's flag, the new value becomes the shared default
		// for new plots and for deinitialize.
		super.toggleDrawTitle();
		SET_DRAW_TITLE(drawTitle);
	}

	/**
	 * Toggle whether legend should be drawn or not.
	 */
	public void toggleDrawLegend() {
		// Same pattern as toggleDrawTitle, for the legend flag.
		super.toggleDrawLegend();
		SET_DRAW_LEGEND(drawLegend);
	}

	/**
	 * Does nothing with fewer than two owners. For each level, a new curve gets its projections
	 * computed once from sx and sy; an existing curve keeps its owners and only takes new
	 * parameters. calcFormCurve then runs in both cases.
	 */
	private void preparePlot() throws Exception {
		int ownerCount = getStatOwnerCount();
		if (ownerCount < 2) {
			return;
		}
		if (!plotIsReady) {
			// check FORM curves
			StatisticsOwner sx = getStatOwnerAt(0);
			StatisticsOwner sy = getStatOwnerAt(1);
			if (INCLUDE_FORM_LEVEL1) {
				if (formCurve1 == null) {			
					formCurve1 = new FormCurve(
						sx,
						sy,
						FORM_LEVEL1 / 100.0,
						FORM_TANGENTS,
						FORM_POINTS,
						FORM_METHOD,
						FORM_STANDARDIZATION,
						FORM_TERMS,
						INCLUDE_FORM_REMAINDER);
					formCurve1.calcProjections();
				} else {
					formCurve1.setFormCurve(
						FORM_LEVEL1 / 100.0,
						FORM_TANGENTS,
						FORM_POINTS,
						FORM_METHOD,
						FORM_STANDARDIZATION,
						FORM_TERMS,
						INCLUDE_FORM_REMAINDER);					
				}
				formCurve1.calcFormCurve();
			} else {
				// Dropping a disabled curve means re-enabling the level later builds a new curve
				// and computes projections again.
				formCurve1 = null;
			}
			if (INCLUDE_FORM_LEVEL2) {
				if (formCurve2 == null) {			
					formCurve2 = new FormCurve(
						sx,
						sy,
						FORM_LEVEL2 / 100.0,
						FORM_TANGENTS,
						FORM_POINTS,
						FORM_METHOD,
						FORM_STANDARDIZATION,
						FORM_TERMS,
						INCLUDE_FORM_REMAINDER);
					formCurve2.calcProjections();
				} else {
					formCurve2.setFormCurve(
						FORM_LEVEL2 / 100.0,
						FORM_TANGENTS,
						FORM_POINTS,
						FORM_METHOD,
						FORM_STANDARDIZATION,
						FORM_TERMS,
						INCLUDE_FORM_REMAINDER);					
				}
				formCurve2.calcFormCurve();
			} else {
				formCurve2 = null;
			}
			if (INCLUDE_FORM_LEVEL3) {
				if (formCurve3 == null) {			
					formCurve3 = new FormCurve(
						sx,
						sy,
						FORM_LEVEL3 / 100.0,
						FORM_TANGENTS,
						FORM_POINTS,
						FORM_METHOD,
						FORM_STANDARDIZATION,
						FORM_TERMS,
						INCLUDE_FORM_REMAINDER);
					formCurve3.calcProjections();
				} else {
					formCurve3.setFormCurve(
						FORM_LEVEL3 / 100.0,
						FORM_TANGENTS,
						FORM_POINTS,
						FORM_METHOD,
						FORM_STANDARDIZATION,
						FORM_TERMS,
						INCLUDE_FORM_REMAINDER);					
				}
				formCurve3.calcFormCurve();
			} else {
				formCurve3 = null;
			}
			// Set only after all three levels succeed; an exception leaves it false, so the next
			// paint tries again.
			plotIsReady = true;
		}
	}

	/**
	 * Order matters: curves are prepared, the scatter is painted, the superclass paints, and the
	 * curves are drawn last so they lie on top of what g received before them.
	 */
	public void paintStatisticalPlot(Graphics g, boolean isPrinting) {
		Rectangle pRect;

		int ownerCount = getStatOwnerCount();
		if (ownerCount < 2) {
			return;
		}

		setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

		try {
			preparePlot();
		} catch (Exception ex) {
			// A preparation failure is shown as a message in place of the plot, and the cursor is
			// restored before returning.
			paintMessage(ex.getMessage(), g, isPrinting);
			setCursor(Cursor.getDefaultCursor());
			return;
		}

		pRect = getPlotRect(isPrinting);		

		if (useBitmap) {
			// In bitmap mode the scatter is painted into an image of the plot size with its origin
			// at 0, 0 on a white fill, and handed over with setBitmapImage; otherwise any old
			// bitmap is cleared and the scatter goes straight to g.
			Image img = createBitmapImage(isPrinting);
			Graphics imgG = img.getGraphics();
			Rectangle imgR = new Rectangle(0, 0, pRect.width, pRect.height);
			imgG.setColor(Color.WHITE);
			imgG.fillRect(0, 0, pRect.width, pRect.height);
			paintScatter(imgG, imgR);
			setBitmapImage(img);
		} else {
			setBitmapImage(null);
			paintScatter(g, pRect);
		}
		super.paintStatisticalPlot(g, isPrinting);

		// FORM curve 1
		g.setColor(getLineColor(1));
		if (formCurve1 != null) {
			int s = formCurve1.getNumPoints();
			double x = formCurve1.getXCurveAt(0);
			double y = formCurve1.getYCurveAt(0);
			// Maps data to pixels with rounding: with pRect.x = 50, width = 400, x range 0 to 10
			// and x = 2.5, ix = floor(0.5 + 50 + 100) = 150.
			int ixx = (int)Math.floor(
				0.5
				+ pRect.x
				+ pRect.width * (x - minXValue) / (maxXValue - minXValue));
			// The y axis is flipped so larger values sit higher: with pRect.y = 20, height = 300,
			// y range 0 to 10 and y = 2.5, iy = floor(0.5 + 20 + 300 - 75) = 245.
			int iyy = (int)Math.floor(
				0.5
				+ pRect.y
				+ pRect.height
				- pRect.height * (y - minYValue) / (maxYValue - minYValue));
			// i runs through s inclusive, so s segments join point 0 to point s.
			for (int i = 1; i <= s; i++) {
				x = formCurve1.getXCurveAt(i);
				y = formCurve1.getYCurveAt(i);
				int ix = (int)Math.floor(
					0.5
					+ pRect.x
					+ pRect.width * (x - minXValue) / (maxXValue - minXValue));
				int iy = (int)Math.floor(
					0.5
					+ pRect.y
					+ pRect.height
					- pRect.height * (y - minYValue) / (maxYValue - minYValue));
				// A segment is drawn only if both ends fall inside the plot rectangle; segments
				// crossing the border are left out, not clipped.
				if (
					pRect.x <= ixx && ixx <= pRect.x + pRect.width
					&& pRect.y <= iyy && iyy <= pRect.y + pRect.height
					&& pRect.x <= ix && ix <= pRect.x + pRect.width
					&& pRect.y <= iy && iy <= pRect.y + pRect.height) {
					g.drawLine(ixx, iyy, ix, iy);
				}
				// The current point becomes the start of the next segment whether or not this one
				// was drawn.
				ixx = ix;
				iyy = iy;
			}
		}

		// FORM curve 2
		g.setColor(getLineColor(2));
		if (formCurve2 != null) {
			int s = formCurve2.getNumPoints();
			double x = formCurve2.getXCurveAt(0);
			double y = formCurve2.getYCurveAt(0);
			int ixx = (int)Math.floor(
				0.5
				+ pRect.x
				+ pRect.width * (x - minXValue) / (maxXValue - minXValue));
			int iyy = (int)Math.floor(
				0.5
				+ pRect.y
				+ pRect.height
				- pRect.height * (y - minYValue) / (maxYValue - minYValue));
			for (int i = 1; i <= s; i++) {
				x = formCurve2.getXCurveAt(i);
				y = formCurve2.getYCurveAt(i);
				int ix = (int)Math.floor(
					0.5
					+ pRect.x
					+ pRect.width * (x - minXValue) / (maxXValue - minXValue));
				int iy = (int)Math.floor(
					0.5
					+ pRect.y
					+ pRect.height
					- pRect.height * (y - minYValue) / (maxYValue - minYValue));
				if (
					pRect.x <= ixx && ixx <= pRect.x + pRect.width
					&& pRect.y <= iyy && iyy <= pRect.y + pRect.height
					&& pRect.x <= ix && ix <= pRect.x + pRect.width
					&& pRect.y <= iy && iy <= pRect.y + pRect.height) {
					g.drawLine(ixx, iyy, ix, iy);
				}
				ixx = ix;
				iyy = iy;
			}
		}

		// FORM curve 3
		g.setColor(getLineColor(3));
		if (formCurve3 != null) {
			int s = formCurve3.getNumPoints();
			double x = formCurve3.getXCurveAt(0);
			double y = formCurve3.getYCurveAt(0);
			int ixx = (int)Math.floor(
				0.5
				+ pRect.x
				+ pRect.width * (x - minXValue) / (maxXValue - minXValue));
			int iyy = (int)Math.floor(
				0.5
				+ pRect.y
				+ pRect.height
				- pRect.height * (y - minYValue) / (maxYValue - minYValue));
			for (int i = 1; i <= s; i++) {
				x = formCurve3.getXCurveAt(i);
				y = formCurve3.getYCurveAt(i);
				int ix = (int)Math.floor(
					0.5
					+ pRect.x
					+ pRect.width * (x - minXValue) / (maxXValue - minXValue));
				int iy = (int)Math.floor(
					0.5
					+ pRect.y
					+ pRect.height
					- pRect.height * (y - minYValue) / (maxYValue - minYValue));
				if (
					pRect.x <= ixx && ixx <= pRect.x + pRect.width
					&& pRect.y <= iyy && iyy <= pRect.y + pRect.height
					&& pRect.x <= ix && ix <= pRect.x + pRect.width
					&& pRect.y <= iy && iy <= pRect.y + pRect.height) {
					g.drawLine(ixx, iyy, ix, iy);
				}
				ixx = ix;
				iyy = iy;
			}
		}
		// Restores the cursor set before preparation.
		setCursor(Cursor.getDefaultCursor());
	}

	/**
	 * Draws a five-pixel plus mark for each pair in which neither value is missing and both lie
	 * within the current axis ranges; pairs outside the ranges are skipped, not clipped.
	 */
	private void paintScatter(Graphics g, Rectangle pRect) {
		if (GET_PLOT_SCATTER()) {
			StatisticsOwner sx = getStatOwnerAt(0);
			StatisticsOwner sy = getStatOwnerAt(1);
			int dataSizeX = sx.getDataSize();
			int dataSizeY = sy.getDataSize();
			// Pairs only as many indices as the shorter series holds: sizes of 100 and 98 give 98
			// pairs.
			int dataSize = (dataSizeX < dataSizeY) ? dataSizeX : dataSizeY;
			g.setColor(Color.lightGray);
			for (int i = 0; i < dataSize; i++) {
				if (!sx.hasMissingValueAt(i) && !sy.hasMissingValueAt(i)) {
					double x = sx.getDataAt(i);
					double y = sy.getDataAt(i);
					if (minXValue <= x && x <= maxXValue && minYValue <= y && y <= maxYValue) {
						int ix = (int)Math.floor(0.5 + pRect.x + pRect.width * (x - minXValue) / (maxXValue - minXValue));
						int iy = (int)Math.floor(0.5 + pRect.y + pRect.height - pRect.height * (y - minYValue) / (maxYValue - minYValue));
						g.drawLine(ix - 2, iy, ix + 2, iy);
						g.drawLine(ix, iy - 2, ix, iy + 2);
					}
				}
			}
		}
	}

}
