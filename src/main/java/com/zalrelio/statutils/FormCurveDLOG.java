/*
 * A settings dialog for drawing form curves, whose chosen values live in static fields rather than
 * on the dialog instance. A caller passes starting values to showFormCurveDLOG, which copies them
 * into those fields, clears the OK flag and opens a new dialog. initComponents fills each control
 * from the fields. The OK handler parses and clamps the text fields back into them. The caller
 * then reads the results through okButtonClicked and the static getters. Because the state is
 * static, it persists between dialogs and is shared by every instance.
 */
package com.zalrelio.statutils;

import com.zalrelio.toolbox.JXDialog;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JTextField;

public class
FormCurveDLOG extends JXDialog {

	//---------------------------------------------------------------------------
	
	public static final int	SEGMENT_METHOD				= 0;
	public static final int	DIFFERENTIAL_METHOD			= 1;
	public static final int	FOURIER_METHOD				= 2;

	public static final int	NO_STANDARDIZATION			= 0;
	public static final int	UNIVARIATE_STANDARDIZATION	= 1;
	public static final int	BIVARIATE_STANDARDIZATION	= 2;

	/**
	 * The array order must match the method and standardization constants. The combo boxes built
	 * from these arrays use the selected index directly as the constant value, so index 2 of
	 * formMethods is FOURIER_METHOD.
	 */
	private static String[]	formMethods					= { "Segment", "Differential", "Fourier" };
	private static String[]	formStandardizations		= { "No standardization", "Univariate standardization", "Bivariate standardization" };

	//---------------------------------------------------------------------------
	// path drawing properties

	private static boolean	OK_BUTTON_CLICKED			= false;
	/**
	 * These defaults apply only until showFormCurveDLOG first overwrites them. After that, each
	 * field holds whatever the last dialog or caller left in it.
	 */
	private static int		FORM_TANGENTS				= 60;
	private static int		FORM_POINTS					= 360;

	/**
	 * Both are combo-box indices in the range 0 to 2. setSelectedIndex in initComponents throws
	 * IllegalArgumentException for any value outside that range.
	 */
	private static int		FORM_METHOD					= SEGMENT_METHOD;
	private static int		FORM_STANDARDIZATION		= NO_STANDARDIZATION;

	/**
	 * Only the Fourier method uses the term count. The OK handler keeps it at 1 or more, with no
	 * upper bound.
	 */
	private static int		FORM_TERMS					= 2;
	private static boolean	INCLUDE_FORM_REMAINDER		= true;

	/**
	 * The levels are percentages. The OK handler clamps each one into 0.0 to 100.0, and each is
	 * drawn only when its INCLUDE flag is set.
	 */
	private static double	FORM_LEVEL1					= 90.0;
	private static double	FORM_LEVEL2					= 95.0;
	private static double	FORM_LEVEL3					= 99.0;
	private static boolean	INCLUDE_FORM_LEVEL1			= true;
	private static boolean	INCLUDE_FORM_LEVEL2			= true;
	private static boolean	INCLUDE_FORM_LEVEL3			= true;

	//---------------------------------------------------------------------------

	public static boolean
	okButtonClicked() {

		// The flag is true once OK has been pressed. Cancel or the next showFormCurveDLOG call
		// resets it to false.
		return OK_BUTTON_CLICKED;
	}

	//---------------------------------------------------------------------------
	// path drawing properties
	public static int
	GET_FORM_TANGENTS() {

		return FORM_TANGENTS;
	}

	public static int
	GET_FORM_POINTS() {

		return FORM_POINTS;
	}

	public static int
	GET_FORM_STANDARDIZATION() {

		return FORM_STANDARDIZATION;
	}

	public static int
	GET_FORM_METHOD() {

		return FORM_METHOD;
	}

	public static int
	GET_FORM_TERMS() {

		return FORM_TERMS;
	}

	public static boolean
	DO_INCLUDE_FORM_REMAINDER() {

		return INCLUDE_FORM_REMAINDER;
	}

	public static double
	GET_FORM_LEVEL(int i) {

		// The levels are numbered from 1, not 0. Any other index returns -1.0, so
		// GET_FORM_LEVEL(0) gives -1.0 rather than FORM_LEVEL1.
		switch (i) {
			case 1:
				return FORM_LEVEL1;
			case 2:
				return FORM_LEVEL2;
			case 3:
				return FORM_LEVEL3;
			default:
				return -1.0;
		}
	}

	public static boolean
	INCLUDE_FORM_LEVEL(int i) {

		// This uses the same 1-to-3 numbering as GET_FORM_LEVEL, and an out-of-range index reports
		// the level as excluded.
		switch (i) {
			case 1:
				return INCLUDE_FORM_LEVEL1;
			case 2:
				return INCLUDE_FORM_LEVEL2;
			case 3:
				return INCLUDE_FORM_LEVEL3;
			default:
				return false;
		}
	}
	
	//---------------------------------------------------------------------------
	
	public static void
	showFormCurveDLOG(int ntangents			, int 		npoints				,
	                           int formMethod		, int formStandardization	,
	                           int formTerms		,
	                           boolean includeFormRemainder, 
	                           double level1		, 
	                           double level2		, 
	                           double level3		, 
	                           boolean includeLevel1,
	                           boolean includeLevel2, 
	                           boolean includeLevel3) {

		// The arguments are stored before the dialog is built because initComponents reads these
		// static fields to fill its controls. Nothing here checks the values; formMethod and
		// formStandardization must be 0 to 2 for the combo boxes to accept them.
		FORM_TANGENTS			    = ntangents					;
		FORM_POINTS					= npoints					;

		FORM_METHOD					= formMethod				;
		FORM_STANDARDIZATION		= formStandardization		;
		
		FORM_TERMS					= formTerms					;
		INCLUDE_FORM_REMAINDER		= includeFormRemainder		;

		FORM_LEVEL1					= level1					;
		FORM_LEVEL2					= level2					;
		FORM_LEVEL3					= level3					;
		INCLUDE_FORM_LEVEL1			= includeLevel1				;
		INCLUDE_FORM_LEVEL2			= includeLevel2				;
		INCLUDE_FORM_LEVEL3			= includeLevel3				;

		// The flag is cleared before the dialog opens, so a dialog closed without pressing OK
		// reports false and not a result left from an earlier dialog.
		OK_BUTTON_CLICKED = false;
		// A new instance is built on each call, and its components are set up from the values just
		// stored.
		FormCurveDLOG formCurveDLOG = new FormCurveDLOG();

		formCurveDLOG.displayDialog();
	}

	//---------------------------------------------------------------------------
	// dialog components

	private JButton				jButtonOK					= new JButton	();
	private JButton				jButtonCancel				= new JButton	();

	private JLabel				jLabelFormTangents			= new JLabel			();
	private JTextField			jEditFormTangents			= new JTextField		();

	private JLabel				jLabelFormPoints			= new JLabel			();
	private JTextField			jEditFormPoints				= new JTextField		();
	
	private JLabel				jLabelFormStandardization	= new JLabel		();
	private JComboBox			jComboBoxFormStandardization= new JComboBox	(formStandardizations);
	
	private JLabel				jLabelFormMethod			= new JLabel		();
	private JComboBox			jComboBoxFormMethod			= new JComboBox	(formMethods);
	
	private JLabel				jLabelFormTerms				= new JLabel		();
	private JTextField			jEditFormTerms				= new JTextField		();
	private JCheckBox			jCheckBoxFormRemainder		= new JCheckBox		();
	
	private JCheckBox			jCheckBoxFormLevel1			= new JCheckBox		();
	private JTextField			jEditFormLevel1				= new JTextField		();

	private JCheckBox			jCheckBoxFormLevel2			= new JCheckBox		();
	private JTextField			jEditFormLevel2				= new JTextField		();

	private JCheckBox			jCheckBoxFormLevel3			= new JCheckBox		();
	private JTextField			jEditFormLevel3				= new JTextField		();

	//---------------------------------------------------------------------------

	public
	FormCurveDLOG() {

		// Only the title and flag are passed up to JXDialog; all control setup happens in
		// initComponents.
		super("Form curve settings", true);
	} // Constructor ()

	//---------------------------------------------------------------------------

	@Override
	public void
	initComponents() {

		// Each component gets an explicit location and size because the content pane uses a null
		// layout below. Without them, components would have no bounds and would not show. OK and
		// Cancel sit in a column at x=375, to the right of the inputs.
		jButtonOK.setText("OK");
		jButtonOK.setLocation(new Point(375, 10));
		jButtonOK.setVisible(true);
		jButtonOK.setSize(new Dimension(80, 30));

		jButtonCancel.setText("Cancel");
		jButtonCancel.setLocation(new Point(375, 60));
		jButtonCancel.setVisible(true);
		jButtonCancel.setSize(new Dimension(80, 30));

		// *******************************************************************
		
		jLabelFormTangents.setText("Tangents:");
		jLabelFormTangents.setLocation(new Point(12, 10));
		jLabelFormTangents.setVisible(true);
		jLabelFormTangents.setSize(new Dimension(120, 20));
		
		// Numbers are shown by string concatenation, so 60 appears as "60" and a level of 90.0 as
		// "90.0". The OK handler must parse these strings back.
		jEditFormTangents.setText(FORM_TANGENTS + "");
		jEditFormTangents.setLocation(new Point(132, 10));
		jEditFormTangents.setVisible(true);
		jEditFormTangents.setToolTipText("Enter the number of estimated tangents surrounding the FORM region here");
		jEditFormTangents.setSize(new Dimension(120, 20));
		
		// *******************************************************************
		
		jLabelFormPoints.setText("Curve points:");
		jLabelFormPoints.setLocation(new Point(12, 35));
		jLabelFormPoints.setVisible(true);
		jLabelFormPoints.setSize(new Dimension(120, 20));
		
		jEditFormPoints.setText(FORM_POINTS + "");
		jEditFormPoints.setLocation(new Point(132, 35));
		jEditFormPoints.setVisible(true);
		jEditFormPoints.setToolTipText("Enter the number of points used to draw the boundary of the FORM region here");
		jEditFormPoints.setSize(new Dimension(120, 20));

		// *******************************************************************
		
		jLabelFormStandardization.setText("Standardization:");
		jLabelFormStandardization.setLocation(new Point(12, 65));
		jLabelFormStandardization.setVisible(true);
		jLabelFormStandardization.setSize(new Dimension(110, 20));

		// The selected index comes straight from the static value, which works because the array
		// order and the constants line up.
		jComboBoxFormStandardization.setSelectedIndex(FORM_STANDARDIZATION);
		jComboBoxFormStandardization.setEnabled(true);
		jComboBoxFormStandardization.setLocation(new Point(130, 64));
		jComboBoxFormStandardization.setVisible(true);
		jComboBoxFormStandardization.setToolTipText("Choose standardization option");
		jComboBoxFormStandardization.setSize(new Dimension(215, 22));
		
		// *******************************************************************
		
		jLabelFormMethod.setText("Method:");
		jLabelFormMethod.setLocation(new Point(12, 110));
		jLabelFormMethod.setVisible(true);
		jLabelFormMethod.setSize(new Dimension(110, 20));

		jComboBoxFormMethod.setSelectedIndex(FORM_METHOD);
		jComboBoxFormMethod.setEnabled(true);
		jComboBoxFormMethod.setLocation(new Point(130, 109));
		jComboBoxFormMethod.setVisible(true);
		jComboBoxFormMethod.setToolTipText("Choose the form curve method");
		jComboBoxFormMethod.setSize(new Dimension(215, 22));
		
		// *******************************************************************
		
		jLabelFormTerms.setText("FORM terms:");
		jLabelFormTerms.setLocation(new Point(12, 136));
		jLabelFormTerms.setVisible(true);
		jLabelFormTerms.setSize(new Dimension(120, 20));
		// The term label and field start enabled only when the stored method is Fourier. The
		// method combo listener keeps them in step afterwards.
		jLabelFormTerms.setEnabled(FORM_METHOD==FOURIER_METHOD);

		jEditFormTerms.setText(FORM_TERMS + "");
		jEditFormTerms.setLocation(new Point(132, 136));
		jEditFormTerms.setVisible(true);
		jEditFormTerms.setToolTipText("Enter the number of terms in the Fourier expansion here");
		jEditFormTerms.setSize(new Dimension(120, 20));
		jEditFormTerms.setEnabled(FORM_METHOD==FOURIER_METHOD);

		jCheckBoxFormRemainder.setText("Include remainder");
		jCheckBoxFormRemainder.setLocation(new Point(8, 142));
		// The remainder checkbox is added but hidden. Its flag therefore normally keeps the value
		// that showFormCurveDLOG received.
		jCheckBoxFormRemainder.setVisible(false);
		jCheckBoxFormRemainder.setToolTipText("Check this if you want to include the remainder term in the Fourier expansion");
		jCheckBoxFormRemainder.setSize(new Dimension(200, 20));
		jCheckBoxFormRemainder.setSelected(INCLUDE_FORM_REMAINDER);

		// *******************************************************************
		
		jCheckBoxFormLevel1.setText("FORM level 1");
		jCheckBoxFormLevel1.setLocation(new Point(8, 190));
		jCheckBoxFormLevel1.setVisible(true);
		jCheckBoxFormLevel1.setToolTipText("Check this if you want to include a FORM level 1 in the plot");
		jCheckBoxFormLevel1.setSize(new Dimension(120, 20));
		// Each level checkbox starts from its INCLUDE flag, and its text field is enabled only
		// when that flag is set. The checkbox listeners below toggle both together.
		jCheckBoxFormLevel1.setSelected(INCLUDE_FORM_LEVEL1);

		jEditFormLevel1.setText(FORM_LEVEL1 + "");
		jEditFormLevel1.setLocation(new Point(132, 190));
		jEditFormLevel1.setVisible(true);
		jEditFormLevel1.setToolTipText("Enter the percentage associated with FORM level 1 here.");
		jEditFormLevel1.setSize(new Dimension(120, 20));
		jEditFormLevel1.setEnabled(INCLUDE_FORM_LEVEL1);

		jCheckBoxFormLevel2.setText("FORM level 2");
		jCheckBoxFormLevel2.setLocation(new Point(8, 215));
		jCheckBoxFormLevel2.setVisible(true);
		jCheckBoxFormLevel2.setToolTipText("Check this if you want to include a FORM level 2 in the plot");
		jCheckBoxFormLevel2.setSize(new Dimension(120, 20));
		jCheckBoxFormLevel2.setSelected(INCLUDE_FORM_LEVEL2);

		jEditFormLevel2.setText(FORM_LEVEL2 + "");
		jEditFormLevel2.setLocation(new Point(132, 215));
		jEditFormLevel2.setVisible(true);
		jEditFormLevel2.setToolTipText("Enter the percentage associated with FORM level 2 here.");
		jEditFormLevel2.setSize(new Dimension(120, 20));
		jEditFormLevel2.setEnabled(INCLUDE_FORM_LEVEL2);

		jCheckBoxFormLevel3.setText("FORM level 3");
		jCheckBoxFormLevel3.setLocation(new Point(8, 240));
		jCheckBoxFormLevel3.setVisible(true);
		jCheckBoxFormLevel3.setToolTipText("Check this if you want to include a FORM level 3 in the plot");
		jCheckBoxFormLevel3.setSize(new Dimension(120, 20));
		jCheckBoxFormLevel3.setSelected(INCLUDE_FORM_LEVEL3);

		jEditFormLevel3.setText(FORM_LEVEL3 + "");
		jEditFormLevel3.setLocation(new Point(132, 240));
		jEditFormLevel3.setVisible(true);
		jEditFormLevel3.setToolTipText("Enter the percentage associated with FORM level 3 here.");
		jEditFormLevel3.setSize(new Dimension(120, 20));
		jEditFormLevel3.setEnabled(INCLUDE_FORM_LEVEL3);

		// *******************************************************************
		
		setSizeAndLoc(470, 300, 4, false);

		// *******************************************************************
		
		getContentPane().setLayout(null);

		// With the null layout, the order of add calls does not affect placement; only the bounds
		// set above do.
		getContentPane().add(jButtonOK);
		getContentPane().add(jButtonCancel);
		
		getContentPane().add(jLabelFormTangents);
		getContentPane().add(jEditFormTangents);
		
		getContentPane().add(jLabelFormPoints);
		getContentPane().add(jEditFormPoints);
		
		getContentPane().add(jLabelFormStandardization);
		getContentPane().add(jComboBoxFormStandardization);
		
		getContentPane().add(jLabelFormMethod);
		getContentPane().add(jComboBoxFormMethod);
		
		getContentPane().add(jLabelFormTerms);
		getContentPane().add(jEditFormTerms);
		getContentPane().add(jCheckBoxFormRemainder);
		getContentPane().add(jCheckBoxFormLevel1);
		getContentPane().add(jEditFormLevel1);

		getContentPane().add(jCheckBoxFormLevel2);
		getContentPane().add(jEditFormLevel2);

		getContentPane().add(jCheckBoxFormLevel3);
		getContentPane().add(jEditFormLevel3);

		// *******************************************************************
		
		jButtonOK.addActionListener(new ActionListener() {
		
			public void
			actionPerformed(ActionEvent e) {
		
				// The flag is set before parsing, so it is already true if a later field fails to
				// parse.
				OK_BUTTON_CLICKED = true;
				
				// A parse failure from Integer.valueOf or Double.valueOf, such as empty or
				// non-numeric text, is caught and ignored. The dialog then stays open, and fields
				// assigned before the failing one keep their new values.
				try {
				
					Integer tempInt;
					Double tempDbl;
					
					// Tangents are clamped into 3 to 1440; an entry of 2 becomes 3 and 5000
					// becomes 1440.
					tempInt = Integer.valueOf(jEditFormTangents.getText());
					FORM_TANGENTS = tempInt;
					FORM_TANGENTS = FORM_TANGENTS<3	   ? 3	: FORM_TANGENTS;
					FORM_TANGENTS = FORM_TANGENTS>1440 ? 1440	: FORM_TANGENTS;

					// Points must come after tangents because the lower bound is the
					// already-clamped tangent count. For example, with tangents 60, an entry of 10
					// becomes 60 and 2000 becomes 1440. Since tangents never exceed 1440, the
					// result always stays between the tangent count and 1440.
					tempInt = Integer.valueOf(jEditFormPoints.getText());
					FORM_POINTS = tempInt;
					FORM_POINTS = FORM_POINTS<FORM_TANGENTS ? FORM_TANGENTS : FORM_POINTS;
					FORM_POINTS = FORM_POINTS>1440 ? 1440 				    : FORM_POINTS;

					// The terms field is parsed even when it is disabled for non-Fourier methods.
					// Invalid text there still blocks OK.
					tempInt = Integer.valueOf(jEditFormTerms.getText());
					FORM_TERMS = tempInt;
					FORM_TERMS = FORM_TERMS<1 ? 1 : FORM_TERMS;

					// Each level is clamped to a percentage, so -5 becomes 0.0 and 150 becomes
					// 100.0.
					tempDbl = Double.valueOf(jEditFormLevel1.getText());
					FORM_LEVEL1 = tempDbl;
					FORM_LEVEL1 = FORM_LEVEL1<0.0   ? 0.0   : FORM_LEVEL1;
					FORM_LEVEL1 = FORM_LEVEL1>100.0 ? 100.0 : FORM_LEVEL1;
					
					tempDbl = Double.valueOf(jEditFormLevel2.getText());
					FORM_LEVEL2 = tempDbl;
					FORM_LEVEL2 = FORM_LEVEL2<0.0   ? 0.0   : FORM_LEVEL2;
					FORM_LEVEL2 = FORM_LEVEL2>100.0 ? 100.0 : FORM_LEVEL2;

					tempDbl = Double.valueOf(jEditFormLevel3.getText());
					FORM_LEVEL3 = tempDbl;
					FORM_LEVEL3 = FORM_LEVEL3<0.0   ? 0.0   : FORM_LEVEL3;
					FORM_LEVEL3 = FORM_LEVEL3>100.0 ? 100.0 : FORM_LEVEL3;

					// The dialog closes only when every field has parsed. An exception skips these
					// two calls.
					setVisible(false);
					dispose();
				} catch(Exception ex) {;}
			}
		});

		jButtonCancel.addActionListener(new ActionListener() {
		
			public void
			actionPerformed(ActionEvent e) {
		
				// Cancel closes the dialog without reading the text fields. Values already written
				// by the combo box and checkbox listeners stay as set.
				OK_BUTTON_CLICKED = false;

				setVisible(false);
				dispose();
			}
		});

		jComboBoxFormMethod.addActionListener(new ActionListener() {
		
			public void
			actionPerformed(ActionEvent e) {
		
				// The method is written to the static field as soon as it is selected, not when OK
				// is pressed. The term controls are then enabled only for the Fourier index.
				FORM_METHOD = jComboBoxFormMethod.getSelectedIndex();
				
				jLabelFormTerms.setEnabled(FORM_METHOD==FOURIER_METHOD);
				jLabelFormTerms.repaint();
				jEditFormTerms.setEnabled(FORM_METHOD==FOURIER_METHOD);
				jEditFormTerms.repaint();
			}
		});
		
		jComboBoxFormStandardization.addActionListener(new ActionListener() {
		
			public void
			actionPerformed(ActionEvent e) {
		
				// As with the method, this index is stored immediately on selection.
				FORM_STANDARDIZATION = jComboBoxFormStandardization.getSelectedIndex();
			}
		});
		
		jCheckBoxFormRemainder.addActionListener(new ActionListener() {
		
			public void
			actionPerformed(ActionEvent e) {
		
				// These listeners flip the stored flag instead of reading the checkbox. This stays
				// in step with the box only because each box started from its flag and every click
				// both toggles the box and fires one action event.
				INCLUDE_FORM_REMAINDER = !INCLUDE_FORM_REMAINDER;
			}
		});
		
		jCheckBoxFormLevel1.addActionListener(new ActionListener() {
		
			public void
			actionPerformed(ActionEvent e) {
		
				// Toggling the level also enables or disables its percentage field. The field is
				// still parsed and clamped on OK even while disabled.
				INCLUDE_FORM_LEVEL1 = !INCLUDE_FORM_LEVEL1;
				jEditFormLevel1.setEnabled(INCLUDE_FORM_LEVEL1);
			}
		});
		
		jCheckBoxFormLevel2.addActionListener(new ActionListener() {
		
			public void
			actionPerformed(ActionEvent e) {
		
				INCLUDE_FORM_LEVEL2 = !INCLUDE_FORM_LEVEL2;
				jEditFormLevel2.setEnabled(INCLUDE_FORM_LEVEL2);
			}
		});
		
		jCheckBoxFormLevel3.addActionListener(new ActionListener() {
		
			public void
			actionPerformed(ActionEvent e) {
		
				INCLUDE_FORM_LEVEL3 = !INCLUDE_FORM_LEVEL3;
				jEditFormLevel3.setEnabled(INCLUDE_FORM_LEVEL3);
			}
		});
		
		// *******************************************************************
		
		super.initComponents();
	}
}
