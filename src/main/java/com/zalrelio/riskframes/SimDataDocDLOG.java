/*
 * Shows a dialog for choosing how simulation results are exported: a file type, a single-file or
 * book layout, and which tables and plots are included. On construction it reads the current file
 * type ID, file format and result bit set from SimDataDoc into instance fields. initComponents
 * places every control at a fixed pixel position and attaches the listeners, then initButtons
 * turns those three fields into radio, checkbox and enabled states. Each click updates the fields,
 * and only the OK listener passes them back to SimDataDoc. The static BUTTON field records whether
 * OK or Cancel (including closing the window) ended the dialog, and callers read it through
 * getButton.
 */
package com.zalrelio.riskframes;

import com.zalrelio.objects.SimDataDoc;
import com.zalrelio.toolbox.JXDialog;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.util.BitSet;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JRadioButton;

/**
 * Keeps the working selections in instance fields and the outcome in one static field shared by
 * all instances, so only the most recent dialog's outcome can be read back.
 */
public class SimDataDocDLOG extends JXDialog {
	/**
	 * Sizes for each kind of control. The Set buttons (BUTTON_SIZE) are 8 pixels taller than the
	 * 20-pixel rows of labels and boxes, so getPos raises the button columns by 4 pixels.
	 */
	private static final Dimension RADIOBUTTON_SIZE = new Dimension(200, 20);
	private static final Dimension CHECKBOX_SIZE = new Dimension(160, 20);
	private static final Dimension LABEL_SIZE = new Dimension(120, 20);
	private static final Dimension BUTTON_SIZE = new Dimension(60, 28);
	private static final Dimension BUTTON2_SIZE = new Dimension(80, 30);

	/**
	 * Overall dialog size passed to setSizeAndLoc. The OK and Cancel buttons sit at y 470, below
	 * the last grid row: row 14 ends at 10 + 420 + 20 = 450.
	 */
	private static final int DLOG_WIDTH = 540;
	private static final int DLOG_HEIGHT = 540;

	/**
	 * Values stored in BUTTON to tell callers how the dialog ended.
	 */
	public static final int OK_BUTTON = 1;
	public static final int CANCEL_BUTTON = 0;

	// Get position of item on a given row/column
	private static Point getPos(int row, int col) {
		// Maps a grid cell to a pixel location with 30-pixel rows. Columns 0 to 2 form the left
		// half (section label, indented control, Set button) and columns 3 to 5 mirror them on the
		// right. Button columns 2 and 5 are raised 4 pixels so a 28-pixel button centres on a
		// 20-pixel row: row 8, column 2 gives (180, 10 + 240 - 4) = (180, 246). Any other column
		// falls back to (0, 0).
		switch (col) {
			case 0:
				return new Point(10, 10 + (row * 30));

			case 1:
				return new Point(20, 10 + (row * 30));

			case 2:
				return new Point(180, 10 + (row * 30) - 4);

			case 3:
				return new Point(280, 10 + (row * 30));

			case 4:
				return new Point(290, 10 + (row * 30));

			case 5:
				return new Point(450, 10 + (row * 30) - 4);

			default:
				return new Point(0, 0);
		}
	}

	// Creates and displays the dialog
	public static void showSimDataDocDLOG() {
		// Builds a new dialog on each call, so its fields start from the SimDataDoc settings
		// current at that moment.
		SimDataDocDLOG simDataDocDLOG = new SimDataDocDLOG();
		simDataDocDLOG.displayDialog();
	}

	/**
	 * Outcome of the last dialog, either OK_BUTTON or CANCEL_BUTTON. It starts at 0, the value of
	 * CANCEL_BUTTON, and is set by the OK and Cancel listeners and by window closing.
	 */
	private static int BUTTON = 0;

	public static int getButton() {
		return BUTTON;
	}

	/**
	 * Lets callers overwrite the static outcome, which otherwise keeps the value left by the
	 * previous dialog.
	 */
	public static void setButton(int button) {
		BUTTON = button;
	}

	// Individual items

	private JLabel jLabelFiletype = new JLabel();
	/**
	 * File type choices. They are not in a ButtonGroup, so their listeners keep exactly one
	 * selected by hand.
	 */
	private JRadioButton jRadioButtonTXT = new JRadioButton();
	private JRadioButton jRadioButtonXLS = new JRadioButton();
	private JRadioButton jRadioButtonXLSX = new JRadioButton();
	private JRadioButton jRadioButtonHTM = new JRadioButton();
	private JRadioButton jRadioButtonXML = new JRadioButton();

	private JLabel jLabelFileformat = new JLabel();
	/**
	 * Format choices. They can only be used while the HTML file type is selected.
	 */
	private JRadioButton jRadioButtonSingleDoc = new JRadioButton();
	private JRadioButton jRadioButtonBook = new JRadioButton();

	private JLabel jLabelTables = new JLabel();
	/**
	 * Table checkboxes. Each one mirrors one bit of resultBits: bits 0 to 5 for the first six
	 * tables and bit 16 for raw data.
	 */
	private JCheckBox jCheckBoxSummaryTable1 = new JCheckBox();
	private JCheckBox jCheckBoxSummaryTable2 = new JCheckBox();
	private JCheckBox jCheckBoxSummaryTable3 = new JCheckBox();
	private JCheckBox jCheckBoxSmallFractTable = new JCheckBox();
	private JCheckBox jCheckBoxBigFractTable = new JCheckBox();
	private JCheckBox jCheckBoxRawDataTable = new JCheckBox();
	private JCheckBox jCheckBoxLinCorrTable = new JCheckBox();

	private JLabel jLabelPlots = new JLabel();
	/**
	 * Plot checkboxes. They mirror bits 32, 35, 38, 80, 83 and 86 and are enabled only for the
	 * HTML file type.
	 */
	private JCheckBox jCheckBoxSCurves = new JCheckBox();
	private JCheckBox jCheckBoxHistograms = new JCheckBox();
	private JCheckBox jCheckBoxMultiSCurve = new JCheckBox();
	private JCheckBox jCheckBoxLineChart = new JCheckBox();
	private JCheckBox jCheckBoxHBarChart = new JCheckBox();
	private JCheckBox jCheckBoxVBarChart = new JCheckBox();

	/**
	 * These Set buttons ask SimDataDoc to choose statistics for summary tables 0 to 2.
	 */
	private JButton jButtonSetSummary1 = new JButton();
	private JButton jButtonSetSummary2 = new JButton();
	private JButton jButtonSetSummary3 = new JButton();

	/**
	 * These Set buttons pass chart numbers 80, 83 and 86 to SimDataDoc, the same numbers as the
	 * chart bits.
	 */
	private JButton jButtonSetLineChart = new JButton();
	private JButton jButtonSetHBarChart = new JButton();
	private JButton jButtonSetVBarChart = new JButton();

	private JButton jButtonOK = new JButton();
	private JButton jButtonCancel = new JButton();

	// Initiliazation
	private JRadioButton selectedFiletype;
	/**
	 * The button currently selected in each radio group, or null before initButtons runs. The
	 * listeners compare against these fields to find and deselect the old choice.
	 */
	private JRadioButton selectedFileformat;

	/**
	 * Working values read once when the dialog is constructed and written back only by the OK
	 * listener. fileTypeID and fileFormat change with radio clicks, and single bits of resultBits
	 * flip with checkbox clicks.
	 */
	private int fileTypeID = SimDataDoc.GET_FILE_TYPE_ID();
	private int fileFormat = SimDataDoc.GET_FILE_FORMAT();
	private BitSet resultBits = SimDataDoc.GET_RESULT_BITS();

	// Constructor
	public SimDataDocDLOG() {
		// The title and flag go to JXDialog. The controls are configured and added in
		// initComponents, not here.
		super("Simulation data options", true);
	}

	// Component initialization
	public void initComponents() {
		// jLabelFiletype - the file type radio buttons are always included
		jLabelFiletype.setText("File type:");
		// Row 0 of column 0 holds the section label. The file type choices use rows 1 to 5 of the
		// indented column 1.
		jLabelFiletype.setLocation(getPos(0, 0));
		jLabelFiletype.setSize(LABEL_SIZE);
		jLabelFiletype.setVisible(true);

		jRadioButtonTXT.setText("Save data in a TXT-file");
		jRadioButtonTXT.setLocation(getPos(1, 1));
		jRadioButtonTXT.setVisible(true);
		jRadioButtonTXT.setSize(RADIOBUTTON_SIZE);
		jRadioButtonTXT.setToolTipText(
				"Choose this if you want the simulation data to be stored in a Notebook file");

		jRadioButtonXLS.setText("Save data in an XLS-file");
		jRadioButtonXLS.setLocation(getPos(2, 1));
		jRadioButtonXLS.setVisible(true);
		jRadioButtonXLS.setSize(RADIOBUTTON_SIZE);
		jRadioButtonXLS.setToolTipText(
				"Choose this if you want the simulation data to be stored in a MS Excel file (old format)");

		jRadioButtonXLSX.setText("Save data in an XLSX-file");
		jRadioButtonXLSX.setLocation(getPos(3, 1));
		jRadioButtonXLSX.setVisible(true);
		jRadioButtonXLSX.setSize(RADIOBUTTON_SIZE);
		jRadioButtonXLSX.setToolTipText(
				"Choose this if you want the simulation data to be stored in a MS Excel file (new format)");

		jRadioButtonHTM.setText("Save data in an HTML-file");
		jRadioButtonHTM.setLocation(getPos(4, 1));
		jRadioButtonHTM.setVisible(true);
		jRadioButtonHTM.setSize(RADIOBUTTON_SIZE);
		jRadioButtonHTM.setToolTipText(
				"Choose this if you want the simulation data to be stored in an Internet Explorer file");

		jRadioButtonXML.setText("Save data in an XML-file");
		jRadioButtonXML.setLocation(getPos(5, 1));
		jRadioButtonXML.setVisible(true);
		jRadioButtonXML.setSize(RADIOBUTTON_SIZE);
		jRadioButtonXML.setToolTipText(
				"Choose this if you want the simulation data to be stored in an Zalrelio file");

		// jLabelTables
		jLabelTables.setText("Tables included:");
		// The tables section starts at row 7, leaving row 6 empty, and its boxes fill rows 8 to 14
		// of column 1.
		jLabelTables.setLocation(getPos(7, 0));
		jLabelTables.setSize(LABEL_SIZE);
		jLabelTables.setVisible(true);

		jCheckBoxSummaryTable1.setText("Summary table 1");
		jCheckBoxSummaryTable1.setLocation(getPos(8, 1));
		jCheckBoxSummaryTable1.setVisible(true);
		jCheckBoxSummaryTable1.setSize(CHECKBOX_SIZE);
		jCheckBoxSummaryTable1.setToolTipText(
				"Check this if you want the simulation data to include a Summary table 1");

		jCheckBoxSummaryTable2.setText("Summary table 2");
		jCheckBoxSummaryTable2.setLocation(getPos(9, 1));
		jCheckBoxSummaryTable2.setVisible(true);
		jCheckBoxSummaryTable2.setSize(CHECKBOX_SIZE);
		jCheckBoxSummaryTable2.setToolTipText(
				"Check this if you want the simulation data to include a Summary table 2");

		jCheckBoxSummaryTable3.setText("Summary table 3");
		jCheckBoxSummaryTable3.setLocation(getPos(10, 1));
		jCheckBoxSummaryTable3.setVisible(true);
		jCheckBoxSummaryTable3.setSize(CHECKBOX_SIZE);
		jCheckBoxSummaryTable3.setToolTipText(
				"Check this if you want the simulation data to include a Summary table 3");

		jCheckBoxSmallFractTable.setText("Small perc. table");
		jCheckBoxSmallFractTable.setLocation(getPos(11, 1));
		jCheckBoxSmallFractTable.setVisible(true);
		jCheckBoxSmallFractTable.setSize(CHECKBOX_SIZE);
		jCheckBoxSmallFractTable.setToolTipText(
				"Check this if you want the simulation data to include a Small percentile table");

		jCheckBoxBigFractTable.setText("Large perc. table");
		jCheckBoxBigFractTable.setLocation(getPos(12, 1));
		jCheckBoxBigFractTable.setVisible(true);
		jCheckBoxBigFractTable.setSize(CHECKBOX_SIZE);
		jCheckBoxBigFractTable.setToolTipText(
				"Check this if you want the simulation data to include a Large percentile table");

		// The correlation table sits in row 13 above raw data, yet it uses bit 5 while raw data
		// uses bit 16.
		jCheckBoxLinCorrTable.setText("Correlation table");
		jCheckBoxLinCorrTable.setLocation(getPos(13, 1));
		jCheckBoxLinCorrTable.setVisible(true);
		jCheckBoxLinCorrTable.setSize(CHECKBOX_SIZE);
		jCheckBoxLinCorrTable.setToolTipText(
				"Choose this if you want the simulation data to include a correlation table");

		jCheckBoxRawDataTable.setText("Raw data table");
		jCheckBoxRawDataTable.setLocation(getPos(14, 1));
		jCheckBoxRawDataTable.setVisible(true);
		jCheckBoxRawDataTable.setSize(CHECKBOX_SIZE);
		jCheckBoxRawDataTable.setToolTipText(
				"Choose this if you want the simulation data to include a Raw data table");

		jButtonSetSummary1.setText("Set");
		// Each Set button shares its checkbox's row and sits in column 2, to the right of the box.
		jButtonSetSummary1.setLocation(getPos(8, 2));
		jButtonSetSummary1.setVisible(true);
		jButtonSetSummary1.setSize(BUTTON_SIZE);
		jButtonSetSummary1.setToolTipText(
				"Select which statistics you want to include in Summary table 1");

		jButtonSetSummary2.setText("Set");
		jButtonSetSummary2.setLocation(getPos(9, 2));
		jButtonSetSummary2.setVisible(true);
		jButtonSetSummary2.setSize(BUTTON_SIZE);
		jButtonSetSummary2.setToolTipText(
				"Select which statistics you want to include in Summary table 2");

		jButtonSetSummary3.setText("Set");
		jButtonSetSummary3.setLocation(getPos(10, 2));
		jButtonSetSummary3.setVisible(true);
		jButtonSetSummary3.setSize(BUTTON_SIZE);
		jButtonSetSummary3.setToolTipText(
				"Select which statistics you want to include in Summary table 3");

		// jLabelFileformat
		jLabelFileformat.setText("File format:");
		// The file format and plot sections mirror the left half in columns 3 to 5, using rows 0
		// to 2 and rows 7 to 13.
		jLabelFileformat.setLocation(getPos(0, 3));
		jLabelFileformat.setSize(LABEL_SIZE);
		jLabelFileformat.setVisible(true);

		jRadioButtonSingleDoc.setText("Single file format");
		jRadioButtonSingleDoc.setLocation(getPos(1, 4));
		jRadioButtonSingleDoc.setVisible(true);
		jRadioButtonSingleDoc.setSize(RADIOBUTTON_SIZE);
		jRadioButtonSingleDoc.setToolTipText(
				"Choose this if you want the simulation data to be stored as a single file");

		jRadioButtonBook.setText("Book format");
		jRadioButtonBook.setLocation(getPos(2, 4));
		jRadioButtonBook.setVisible(true);
		jRadioButtonBook.setSize(RADIOBUTTON_SIZE);
		jRadioButtonBook.setToolTipText(
				"Choose this if you want the simulation data to be stored as a book");

		// jLabelPlots
		jLabelPlots.setText("Plots included:");
		jLabelPlots.setLocation(getPos(7, 3));
		jLabelPlots.setSize(LABEL_SIZE);
		jLabelPlots.setVisible(true);

		jCheckBoxSCurves.setText("S-curves");
		jCheckBoxSCurves.setLocation(getPos(8, 4));
		jCheckBoxSCurves.setVisible(true);
		jCheckBoxSCurves.setSize(CHECKBOX_SIZE);
		jCheckBoxSCurves.setToolTipText(
				"Check this if you want the simulation data to include S-curves");

		jCheckBoxHistograms.setText("Histograms");
		jCheckBoxHistograms.setLocation(getPos(9, 4));
		jCheckBoxHistograms.setVisible(true);
		jCheckBoxHistograms.setSize(CHECKBOX_SIZE);
		jCheckBoxHistograms.setToolTipText(
				"Check this if you want the simulation data to include histograms");

		jCheckBoxMultiSCurve.setText("Multi S-curve");
		jCheckBoxMultiSCurve.setLocation(getPos(10, 4));
		jCheckBoxMultiSCurve.setVisible(true);
		jCheckBoxMultiSCurve.setSize(CHECKBOX_SIZE);
		jCheckBoxMultiSCurve.setToolTipText(
				"Check this if you want the simulation data to include a multiple S-curve plot");

		jCheckBoxLineChart.setText("Linechart");
		jCheckBoxLineChart.setLocation(getPos(11, 4));
		jCheckBoxLineChart.setVisible(true);
		jCheckBoxLineChart.setSize(CHECKBOX_SIZE);
		jCheckBoxLineChart.setToolTipText(
				"Check this if you want the simulation data to include a linechart");

		jCheckBoxHBarChart.setText("Horiz. barchart");
		jCheckBoxHBarChart.setLocation(getPos(12, 4));
		jCheckBoxHBarChart.setVisible(true);
		jCheckBoxHBarChart.setSize(CHECKBOX_SIZE);
		jCheckBoxHBarChart.setToolTipText(
				"Check this if you want the simulation data to include a horizontal barchart");

		jCheckBoxVBarChart.setText("Vertic. barchart");
		jCheckBoxVBarChart.setLocation(getPos(13, 4));
		jCheckBoxVBarChart.setVisible(true);
		jCheckBoxVBarChart.setSize(CHECKBOX_SIZE);
		jCheckBoxVBarChart.setToolTipText(
				"Check this if you want the simulation data to include a vertical barchart");

		jButtonSetLineChart.setText("Set");
		jButtonSetLineChart.setLocation(getPos(11, 5));
		jButtonSetLineChart.setVisible(true);
		jButtonSetLineChart.setSize(BUTTON_SIZE);
		jButtonSetLineChart.setToolTipText(
				"Select which statistics you want to plot in the line chart");

		jButtonSetHBarChart.setText("Set");
		jButtonSetHBarChart.setLocation(getPos(12, 5));
		jButtonSetHBarChart.setVisible(true);
		jButtonSetHBarChart.setSize(BUTTON_SIZE);
		jButtonSetHBarChart.setToolTipText(
				"Select which statistics you want to plot in the bar chart");

		jButtonSetVBarChart.setText("Set");
		jButtonSetVBarChart.setLocation(getPos(13, 5));
		jButtonSetVBarChart.setVisible(true);
		jButtonSetVBarChart.setSize(BUTTON_SIZE);
		jButtonSetVBarChart.setToolTipText(
				"Select which statistics you want to plot in the bar chart");

		// jButtons OK and Cancel
		jButtonOK.setText("OK");
		// OK and Cancel use fixed coordinates below the grid rather than getPos.
		jButtonOK.setLocation(new Point(180, 470));
		jButtonOK.setVisible(true);
		jButtonOK.setSize(BUTTON2_SIZE);

		jButtonCancel.setText("Cancel");
		jButtonCancel.setLocation(new Point(280, 470));
		jButtonCancel.setVisible(true);
		jButtonCancel.setSize(BUTTON2_SIZE);

		// Self
		setSizeAndLoc(DLOG_WIDTH, DLOG_HEIGHT, 4, false);

		// Setup the layout
		getContentPane().setLayout(null);

		// Add the components
		getContentPane().add(jLabelFiletype);
		// Because the content pane has a null layout, each control appears at the location and
		// size set earlier. A control added without setSize would have zero size and would not
		// show.
		getContentPane().add(jRadioButtonTXT);
		getContentPane().add(jRadioButtonXLS);
		getContentPane().add(jRadioButtonXLSX);
		getContentPane().add(jRadioButtonHTM);
		getContentPane().add(jRadioButtonXML);

		getContentPane().add(jLabelFileformat);
		getContentPane().add(jRadioButtonSingleDoc);
		getContentPane().add(jRadioButtonBook);

		getContentPane().add(jLabelTables);
		getContentPane().add(jCheckBoxSummaryTable1);
		getContentPane().add(jCheckBoxSummaryTable2);
		getContentPane().add(jCheckBoxSummaryTable3);
		getContentPane().add(jCheckBoxSmallFractTable);
		getContentPane().add(jCheckBoxBigFractTable);
		getContentPane().add(jCheckBoxLinCorrTable);
		getContentPane().add(jCheckBoxRawDataTable);

		getContentPane().add(jButtonSetSummary1);
		getContentPane().add(jButtonSetSummary2);
		getContentPane().add(jButtonSetSummary3);

		getContentPane().add(jLabelPlots);
		getContentPane().add(jCheckBoxSCurves);
		getContentPane().add(jCheckBoxHistograms);
		getContentPane().add(jCheckBoxMultiSCurve);
		getContentPane().add(jCheckBoxLineChart);
		getContentPane().add(jCheckBoxHBarChart);
		getContentPane().add(jCheckBoxVBarChart);

		getContentPane().add(jButtonSetLineChart);
		getContentPane().add(jButtonSetHBarChart);
		getContentPane().add(jButtonSetVBarChart);

		getContentPane().add(jButtonOK);
		getContentPane().add(jButtonCancel);

		// Add action listeners

		jRadioButtonTXT.addActionListener(new ActionListener() {
			// Emulates a radio group. Switching to this button clears the previous choice, records
			// file type 1010 and greys out the format and plot sections, which only HTML uses.
			// Clicking the button that is already selected toggles it off, as any JToggleButton
			// does, so the else branch turns it back on and one file type stays selected.
			public void actionPerformed(ActionEvent e) {
				if (jRadioButtonTXT != selectedFiletype) {
					if (selectedFiletype != null)
						selectedFiletype.setSelected(false);
					selectedFiletype = jRadioButtonTXT;
					fileTypeID = 1010;
					selectedFiletype.setSelected(true);
					setFileFormatEnabled(false);
					setPlotsEnabled(false);
				} else
					jRadioButtonTXT.setSelected(true);
			}
		});
		jRadioButtonXLS.addActionListener(new ActionListener() {
			// Same pattern as the TXT listener, with file type 1012.
			public void actionPerformed(ActionEvent e) {
				if (jRadioButtonXLS != selectedFiletype) {
					if (selectedFiletype != null)
						selectedFiletype.setSelected(false);
					selectedFiletype = jRadioButtonXLS;
					fileTypeID = 1012;
					selectedFiletype.setSelected(true);
					setFileFormatEnabled(false);
					setPlotsEnabled(false);
				} else
					jRadioButtonXLS.setSelected(true);
			}
		});

		// Same pattern as the TXT listener, with file type 1022.
		jRadioButtonXLSX.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (jRadioButtonXLSX != selectedFiletype) {
					if (selectedFiletype != null)
						selectedFiletype.setSelected(false);
					selectedFiletype = jRadioButtonXLSX;
					fileTypeID = 1022;
					selectedFiletype.setSelected(true);
					setFileFormatEnabled(false);
					setPlotsEnabled(false);
				} else
					jRadioButtonXLSX.setSelected(true);
			}
		});

		// Only this choice, 1004, enables the format and plot controls. fileFormat and the plot
		// bits keep their values while another type is selected, so choosing HTML again shows the
		// earlier picks.
		jRadioButtonHTM.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (jRadioButtonHTM != selectedFiletype) {
					if (selectedFiletype != null)
						selectedFiletype.setSelected(false);
					selectedFiletype = jRadioButtonHTM;
					fileTypeID = 1004;
					selectedFiletype.setSelected(true);
					setFileFormatEnabled(true);
					setPlotsEnabled(true);
				} else
					jRadioButtonHTM.setSelected(true);
			}
		});

		// Same pattern as the TXT listener, with file type 1013.
		jRadioButtonXML.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (jRadioButtonXML != selectedFiletype) {
					if (selectedFiletype != null)
						selectedFiletype.setSelected(false);
					selectedFiletype = jRadioButtonXML;
					fileTypeID = 1013;
					selectedFiletype.setSelected(true);
					setFileFormatEnabled(false);
					setPlotsEnabled(false);
				} else
					jRadioButtonXML.setSelected(true);
			}
		});

		// Same exclusive-selection pattern for the format group. Here 1 means single file and 2
		// means book, matching the cases in initButtons.
		jRadioButtonSingleDoc.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (jRadioButtonSingleDoc != selectedFileformat) {
					if (selectedFileformat != null)
						selectedFileformat.setSelected(false);
					selectedFileformat = jRadioButtonSingleDoc;
					fileFormat = 1;
					selectedFileformat.setSelected(true);
				} else
					jRadioButtonSingleDoc.setSelected(true);
			}
		});

		jRadioButtonBook.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (jRadioButtonBook != selectedFileformat) {
					if (selectedFileformat != null)
						selectedFileformat.setSelected(false);
					selectedFileformat = jRadioButtonBook;
					fileFormat = 2;
					selectedFileformat.setSelected(true);
				} else
					jRadioButtonBook.setSelected(true);
			}
		});

		// Flips bit 0 instead of reading isSelected. The bit stays equal to the box only because
		// initButtons first set the box from that bit. For example, with bit 0 set the box starts
		// checked, and a click unchecks the box and clears the bit.
		jCheckBoxSummaryTable1.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (resultBits.get(0))
					resultBits.clear(0);
				else
					resultBits.set(0);
			}
		});

		jCheckBoxSummaryTable2.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (resultBits.get(1))
					resultBits.clear(1);
				else
					resultBits.set(1);
			}
		});

		jCheckBoxSummaryTable3.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (resultBits.get(2))
					resultBits.clear(2);
				else
					resultBits.set(2);
			}
		});

		jCheckBoxSmallFractTable.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (resultBits.get(3))
					resultBits.clear(3);
				else
					resultBits.set(3);
			}
		});

		jCheckBoxBigFractTable.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (resultBits.get(4))
					resultBits.clear(4);
				else
					resultBits.set(4);
			}
		});

		jCheckBoxLinCorrTable.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (resultBits.get(5))
					resultBits.clear(5);
				else
					resultBits.set(5);
			}
		});

		// Raw data uses bit 16, not 6. The bit numbers in these listeners must match the ones
		// initButtons reads, or a box and its bit drift apart.
		jCheckBoxRawDataTable.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (resultBits.get(16))
					resultBits.clear(16);
				else
					resultBits.set(16);
			}
		});

		// Plot boxes toggle bits 32, 35, 38, 80, 83 and 86. A disabled box cannot be clicked, so
		// these bits keep their earlier values while a non-HTML type is selected, and OK still
		// writes them back.
		jCheckBoxSCurves.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (resultBits.get(32))
					resultBits.clear(32);
				else
					resultBits.set(32);
			}
		});

		jCheckBoxHistograms.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (resultBits.get(35))
					resultBits.clear(35);
				else
					resultBits.set(35);
			}
		});

		jCheckBoxMultiSCurve.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (resultBits.get(38))
					resultBits.clear(38);
				else
					resultBits.set(38);
			}
		});

		jCheckBoxLineChart.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (resultBits.get(80))
					resultBits.clear(80);
				else
					resultBits.set(80);
			}
		});

		jCheckBoxHBarChart.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (resultBits.get(83))
					resultBits.clear(83);
				else
					resultBits.set(83);
			}
		});

		jCheckBoxVBarChart.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (resultBits.get(86))
					resultBits.clear(86);
				else
					resultBits.set(86);
			}
		});

		// The Set buttons call SimDataDoc right away, whether or not the table's box is checked
		// and before OK or Cancel is pressed.
		jButtonSetSummary1.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				SimDataDoc.SELECT_SUMMARY_STATISTICS(0);
			}
		});

		jButtonSetSummary2.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				SimDataDoc.SELECT_SUMMARY_STATISTICS(1);
			}
		});

		jButtonSetSummary3.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				SimDataDoc.SELECT_SUMMARY_STATISTICS(2);
			}
		});

		// Chart Set buttons pass the same number as the chart's result bit: 80 for line, 83 for
		// horizontal and 86 for vertical.
		jButtonSetLineChart.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				SimDataDoc.SELECT_CHART_STATISTICS(80);
			}
		});

		jButtonSetHBarChart.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				SimDataDoc.SELECT_CHART_STATISTICS(83);
			}
		});

		jButtonSetVBarChart.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				SimDataDoc.SELECT_CHART_STATISTICS(86);
			}
		});

		// Writes all three working values back, records OK_BUTTON and then closes. The Cancel
		// listener calls none of these setters.
		jButtonOK.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				SimDataDoc.SET_FILE_TYPE_ID(fileTypeID);
				SimDataDoc.SET_FILE_FORMAT(fileFormat);
				SimDataDoc.SET_RESULT_BITS(resultBits);
				BUTTON = OK_BUTTON;
				closeDialog();
			}
		});

		jButtonCancel.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				BUTTON = CANCEL_BUTTON;
				closeDialog();
			}
		});

		// initButtons runs after all listeners are attached. This order does no harm because
		// setSelected does not fire ActionListeners, so syncing the boxes flips no bits. It runs
		// before the superclass step.
		initButtons();
		super.initComponents();
	}

	/**
	 * Turns the three working values into selections and enabled states. An unknown file type
	 * falls back to TXT and an unknown format to single file, and the fields are rewritten to 1010
	 * and 1 so that OK stores a value the radio buttons can show. For example, a stored file type
	 * 0 opens with TXT selected and is saved as 1010.
	 */
	private void initButtons() {
		// Radiobuttons
		int tempFileTypeID = fileTypeID;
		switch (tempFileTypeID) {
			case 1004: // HTM-file
				selectedFiletype = jRadioButtonHTM;
				jRadioButtonHTM.setSelected(true);
				break;

			case 1010: // TXT-file
				selectedFiletype = jRadioButtonTXT;
				jRadioButtonTXT.setSelected(true);
				break;

			case 1012: // XLS-file
				selectedFiletype = jRadioButtonXLS;
				jRadioButtonXLS.setSelected(true);
				break;

			case 1013: // XML-file
				selectedFiletype = jRadioButtonXML;
				jRadioButtonXML.setSelected(true);
				break;

			case 1022: // XLSX-file
				selectedFiletype = jRadioButtonXLSX;
				jRadioButtonXLSX.setSelected(true);
				break;

			default:
				selectedFiletype = jRadioButtonTXT;
				jRadioButtonTXT.setSelected(true);
				fileTypeID = 1010;
		}

		jLabelFileformat.setEnabled(fileTypeID == 1004);

		int tempFileFormat = fileFormat;
		switch (tempFileFormat) {
			case 1: // single file format
				selectedFileformat = jRadioButtonSingleDoc;
				jRadioButtonSingleDoc.setSelected(true);
				break;

			case 2: // book format
				selectedFileformat = jRadioButtonBook;
				jRadioButtonBook.setSelected(true);
				break;

			default:
				selectedFileformat = jRadioButtonSingleDoc;
				jRadioButtonSingleDoc.setSelected(true);
				fileFormat = 1;
		}

		// Checkboxes
		jCheckBoxSummaryTable1.setSelected(resultBits.get(0));
		jCheckBoxSummaryTable2.setSelected(resultBits.get(1));
		jCheckBoxSummaryTable3.setSelected(resultBits.get(2));
		jCheckBoxSmallFractTable.setSelected(resultBits.get(3));
		jCheckBoxBigFractTable.setSelected(resultBits.get(4));
		jCheckBoxLinCorrTable.setSelected(resultBits.get(5));
		jCheckBoxRawDataTable.setSelected(resultBits.get(16));
		jCheckBoxSCurves.setSelected(resultBits.get(32));
		jCheckBoxHistograms.setSelected(resultBits.get(35));
		jCheckBoxMultiSCurve.setSelected(resultBits.get(38));
		jCheckBoxLineChart.setSelected(resultBits.get(80));
		jCheckBoxHBarChart.setSelected(resultBits.get(83));
		jCheckBoxVBarChart.setSelected(resultBits.get(86));

		// Applies the same rule as the radio listeners: only HTML (1004) enables the format and
		// plot sections.
		setFileFormatEnabled(fileTypeID == 1004);
		setPlotsEnabled(fileTypeID == 1004);
	}

	/**
	 * Changes only the enabled state of the format label and both format buttons. Their selection
	 * is left as it is.
	 */
	private void setFileFormatEnabled(boolean status) {
		jLabelFileformat.setEnabled(status);
		jLabelFileformat.repaint();
		jRadioButtonSingleDoc.setEnabled(status);
		jRadioButtonBook.setEnabled(status);
	}

	/**
	 * Changes only the enabled state of the plot label and the six plot boxes. Their checked state
	 * and bits are left as they are.
	 */
	private void setPlotsEnabled(boolean status) {
		jLabelPlots.setEnabled(status);
		jLabelPlots.repaint();
		jCheckBoxSCurves.setEnabled(status);
		jCheckBoxHistograms.setEnabled(status);
		jCheckBoxMultiSCurve.setEnabled(status);
		jCheckBoxLineChart.setEnabled(status);
		jCheckBoxHBarChart.setEnabled(status);
		jCheckBoxVBarChart.setEnabled(status);
	}

	// Closing the window counts as pressing the cancel button
	protected void thisWindowClosing(WindowEvent e) {
		// Set before the superclass handling so that closing the window reports CANCEL_BUTTON,
		// even if OK was pressed in an earlier dialog and left in the static field.
		BUTTON = CANCEL_BUTTON;
		super.thisWindowClosing(e);
	}

}
