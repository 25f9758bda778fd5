import com.zalrelio.toolbox.JXDialog;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;

import no.lorlalor.collections.Settings;

/**
 * A dialog controlling some simulation options.
 */
public class SimulationOptionDLOG extends JXDialog {

    /**
     * Public convienence method for displaying the dialog.
     */
    public static void showSimulationOptionDLOG() {
        // Each call builds a new dialog, so it always opens with the currently accepted options.
        SimulationOptionDLOG simulationOptionDLOG = new SimulationOptionDLOG();
        simulationOptionDLOG.displayDialog();
    }

    /**
     * The array positions are the option values, 0 through 3, so items must line up with NO_CODING
     * through BY_PARAMETER.
     */
    private static String[] codingStrs = new String[]{"No coding",
        "By variable",
        "By case",
        "By parameter"};

    /** No coding. */
    public static final int NO_CODING = 0;
    /** Coding by variable. */
    public static final int BY_VARIABLE = 1;
    /** Coding by case. */
    public static final int BY_CASE = 2;
    /** Coding by parameter value. */
    public static final int BY_PARAMETER = 3;

    private static String[] loopStrs = new String[]{"Outer loop", "Inner loop"};

    /** Option to loop outside the parameter loop. */
    public static final int OUTER_LOOP = 0;
    /** Option to loop inside the parameter loop. */
    public static final int INNER_LOOP = 1;

    /**
     * The array positions are the sort constants, 0 through 5.
     */
    private static String[] sortStrs = new String[]{"Variable/Parameter",
            "Parameter/Variable", "Variable/Case", "Case/Variable",
            "Parameter/Case", "Case/Parameter"};

    /** Sort result nodes first by variable and then by parameter. */
    public static final int VAR_PAR = 0;
    /** Sort result nodes first by parameter and then by variable. */
    public static final int PAR_VAR = 1;
    /** Sort result nodes first by variable and then by case. */
    public static final int VAR_CASE = 2;
    /** Sort result nodes first by case and then by variable. */
    public static final int CASE_VAR = 3;
    /** Sort result nodes first by parameter and then by case. */
    public static final int PAR_CASE = 4;
    /** Sort result nodes first by case and then by parameter. */
    public static final int CASE_PAR = 5;

    /**
     * The array positions match STOP_SIMULATION (0) and STORE_AS_MISSING (1).
     */
    private static String[] errorStrs = new String[]{"Stop simulation",
        "Store as missing"};
    /** Option stopping the simulation on numerical errors. */
    public static final int STOP_SIMULATION = 0;
    /** Option storing a mising value instead of a computed point on numerical errors. */
    public static final int STORE_AS_MISSING = 1;

    /**
     * The array positions match RETURN_ZERO (0) and TREAT_AS_ERROR (1), for both Excel options.
     */
    private static String[] excelStrs = new String[]{"Return zero",
        "Treat as error"};
    /** Option returning zero from empty cells. */
    public static final int RETURN_ZERO = 0;
    /** Option treating empty cells as errors. */
    public static final int TREAT_AS_ERROR = 1;

    /**
     * These static values are shared by all dialogs and all callers of the getters. They start at
     * 0 until initialize reads the stored settings.
     */
    private static int colorCodeOption = 0;
    private static int shapeCodeOption = 0;
    private static int loopOption = 0;
    private static int sortOption = 0;
    private static int errorOption = 0;
    private static int excelBlankOption = 0;
    private static int excelNaNOption = 0;


    /**
     * Get the color coding option for simulation result nodes.
     *
     * @return The color coding option.
     */
    public static int getColorCodeOption() {
        return colorCodeOption;
    }


    /**
     * Get the shape coding option for simulation result nodes.
     *
     * @return The shape coding option.
     */
    public static int getShapeCodeOption() {
        return shapeCodeOption;
    }


    /**
     * Get the simulation looping option.
     *
     * @return The simulation looping option.
     */
    public static int getLoopOption() {
        return loopOption;
    }

    /**
     * Convenience method checking for simulation looping option.
     *
     * @return True if outer looping is the selected option.
     */
    public static boolean simulateInOuterLoop() {
        // The result is true only for 0. Any other stored value makes this false, including one
        // that simulateInInnerLoop also rejects.
        if (loopOption == OUTER_LOOP) {
            return true;
        } else {
            return false;
        }
    }


    /**
     * Convenience method checking for simulation looping option.
     *
     * @return True if inner looping is the selected option.
     */
    public static boolean simulateInInnerLoop() {
        // The result is true only when the option equals 1, so an unexpected value makes both loop
        // checks false.
        if (loopOption == INNER_LOOP) {
            return true;
        } else {
            return false;
        }
    }


    /**
     * Get the sorting option for result nodes.
     *
     * @return The result node sort option.
     */
    public static int getSortOption() {
        return sortOption;
    }


    /**
     * Get the option for simulation numerical errors.
     *
     * @return The option for numerical errors.
     */
    public static int getErrorOption() {
        return errorOption;
    }

    /**
     * Convenience method checking the option for simulation numerical errors.
     *
     * @return True if stop on numerical errors is the selected option.
     */
    public static boolean stopOnErrors() {
        // The result is true only for 0. Any other value counts as storing missing values.
        if (errorOption == STOP_SIMULATION) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Get the option for reading empty cells in Excel files.
     *
     * @return The option for reading empty Excel cells.
     */
    public static int getExcelBlankOption() {
        return excelBlankOption;
    }

    /**
     * Convenience method for reading empty cells in Excel.
     *
     * @return True if attempts to read empty cells will return zero.
     */
    public static boolean returnBlankAsZero() {
        // The result is true only for 0. Every other value reads empty cells as errors.
        if (excelBlankOption == RETURN_ZERO) {
            return true;
        } else {
            return false;
        }
    }


    /**
     * Get the option for reading nonnumerical cells in Excel files.
     *
     * @return The option for reading nonnumerical cells in Excel.
     */
    public static int getExcelNaNOption() {
        return excelNaNOption;
    }


    /**
     * Convenience method for reading nonnumerical cells in Excel.
     *
     * @return True if attempts to read nonnumerical cells will return zero.
     */
    public static boolean returnNaNAsZero() {
        // This compares against RETURN_ZERO because the NaN option shares the blank option's
        // choices, where 0 means return zero.
        if (excelNaNOption == RETURN_ZERO) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Initialize dialog settings.
     *
     * @param s The settings.
     */
    public static void initialize(Settings s) {
        // Each option falls back to its first choice (index 0) when the settings hold no value for
        // the key. The key names must match the ones written in deinitialize, or saved choices are
        // not read back.
        colorCodeOption = s.getProperty(
                "SimulationOptionDLOG.colorCodeOption", NO_CODING);

        shapeCodeOption = s.getProperty(
                "SimulationOptionDLOG.shapeCodeOption", NO_CODING);

        loopOption = s.getProperty("SimulationOptionDLOG.loopOption",
                OUTER_LOOP);

        sortOption = s.getProperty("SimulationOptionDLOG.sortOption",
                VAR_PAR);

        errorOption = s.getProperty(
                "SimulationOptionDLOG.errorOption",
                STOP_SIMULATION);

        excelBlankOption = s.getProperty(
                "SimulationOptionDLOG.excelBlankOption",
                RETURN_ZERO);

        excelNaNOption = s.getProperty(
                "SimulationOptionDLOG.excelNaNOption",
                RETURN_ZERO);
    }


    /**
     * Deinitialize dialog settings.
     *
     * @param s The settings.
     */
    public static void deinitialize(Settings s) {
        // This writes the accepted static values, not any unconfirmed dialog edits. Each key
        // matches the one read in initialize.
        s.setProperty("SimulationOptionDLOG.colorCodeOption", colorCodeOption);

        s.setProperty("SimulationOptionDLOG.shapeCodeOption", shapeCodeOption);

        s.setProperty("SimulationOptionDLOG.loopOption", loopOption);

        s.setProperty("SimulationOptionDLOG.sortOption", sortOption);

        s.setProperty("SimulationOptionDLOG.errorOption", errorOption);

        s.setProperty("SimulationOptionDLOG.excelBlankOption",
                excelBlankOption);

        s.setProperty("SimulationOptionDLOG.excelNaNOption", excelNaNOption);
    }

    private JLabel jLabelCoding = new JLabel();
    private JLabel jLabelColorCode = new JLabel();
    private JLabel jLabelShapeCode = new JLabel();
    /**
     * The two coding combos share the codingStrs array as their item list, and both take their
     * option value from its index. For example, index 2 means BY_CASE.
     */
    private JComboBox jComboBoxColorCode = new JComboBox(codingStrs);
    private JComboBox jComboBoxShapeCode = new JComboBox(codingStrs);

    private JLabel jLabelLooping = new JLabel();
    private JLabel jLabelLoopOption = new JLabel();
    private JComboBox jComboBoxLoopOption = new JComboBox(loopStrs);

    private JLabel jLabelSorting = new JLabel();
    private JLabel jLabelSortOption = new JLabel();
    private JComboBox jComboBoxSortOption = new JComboBox(sortStrs);

    private JLabel jLabelError = new JLabel();
    private JLabel jLabelErrorOption = new JLabel();
    private JComboBox jComboBoxErrorOption = new JComboBox(errorStrs);

    private JLabel jLabelExcel = new JLabel();
    private JLabel jLabelExcelBlankOption = new JLabel();
    /**
     * Blank and nonnumerical cells use the same choices, so both boxes share excelStrs.
     */
    private JComboBox jComboBoxExcelBlankOption = new JComboBox(excelStrs);
    private JLabel jLabelExcelNaNOption = new JLabel();
    private JComboBox jComboBoxExcelNaNOption = new JComboBox(excelStrs);

    private JButton jButtonOK = new JButton();
    private JButton jButtonCancel = new JButton();

    /**
     * Instance initializers run at construction, so each dialog starts from a snapshot of the
     * static options current at that moment. Edits go only into these copies until OK is pressed,
     * which lets Cancel drop them without touching the shared values.
     */
    private int newColorCodeOption = colorCodeOption;
    private int newShapeCodeOption = shapeCodeOption;
    private int newLoopOption = loopOption;
    private int newSortOption = sortOption;
    private int newErrorOption = errorOption;
    private int newExcelBlankOption = excelBlankOption;
    private int newExcelNaNOption = excelNaNOption;

    /**
     * Creates a new simulation option dialog instance.
     */
    public SimulationOptionDLOG() {
        // The true argument is passed on to JXDialog. Its meaning is set there.
        super("Simulation options", true);
    }


    /**
     * Initializes the panel and its components.
     */
    @Override
    public void initComponents() {
        //coding options
        jLabelCoding.setText("Data node coding:");
        jLabelCoding.setLocation(new Point(10, 10));
        jLabelCoding.setVisible(true);
        jLabelCoding.setSize(new Dimension(150, 20));

        jLabelColorCode.setText("Data node color:");
        jLabelColorCode.setLocation(new Point(20, 35));
        jLabelColorCode.setVisible(true);
        jLabelColorCode.setSize(new Dimension(130, 20));

        jLabelShapeCode.setText("Data node shape:");
        jLabelShapeCode.setLocation(new Point(20, 65));
        jLabelShapeCode.setVisible(true);
        jLabelShapeCode.setSize(new Dimension(130, 20));

        // A stored option is used directly as a combo index, so it must lie within 0 to 3 for the
        // coding lists. JComboBox.setSelectedIndex throws IllegalArgumentException for an index
        // below -1 or beyond the last item, so an out-of-range value read from settings stops the
        // dialog from building.
        jComboBoxColorCode.setSelectedIndex(newColorCodeOption);
        jComboBoxColorCode.setLocation(new Point(145, 35));
        jComboBoxColorCode.setVisible(true);
        jComboBoxColorCode.setToolTipText(
            "Color coding for simulation data nodes");
        jComboBoxColorCode.setSize(new Dimension(140, 20));

        jComboBoxShapeCode.setSelectedIndex(newShapeCodeOption);
        jComboBoxShapeCode.setLocation(new Point(145, 65));
        jComboBoxShapeCode.setVisible(true);
        jComboBoxShapeCode.setToolTipText(
            "Shape coding for simulation data nodes");
        jComboBoxShapeCode.setSize(new Dimension(140, 20));


        //looping options
        jLabelLooping.setText("Simulation loop settings:");
        jLabelLooping.setLocation(new Point(10, 105));
        jLabelLooping.setVisible(true);
        jLabelLooping.setSize(new Dimension(150, 20));

        jLabelLoopOption.setText("Run simulations in:");
        jLabelLoopOption.setLocation(new Point(20, 130));
        jLabelLoopOption.setVisible(true);
        jLabelLoopOption.setSize(new Dimension(130, 20));

        // Index and option share the same numbering, so loopStrs must stay in the order of
        // OUTER_LOOP (0) and INNER_LOOP (1).
        jComboBoxLoopOption.setSelectedIndex(newLoopOption);
        jComboBoxLoopOption.setLocation(new Point(145, 130));
        jComboBoxLoopOption.setVisible(true);

        // The tooltip describes the current selection, so it is set from the starting value here
        // and set again in the change handler. Both sets of text have to be kept identical.
        if (newLoopOption == OUTER_LOOP) {
            jComboBoxLoopOption.setToolTipText(
                "Run every parameter and case combination for each " +
                "simulation");
        } else {
            jComboBoxLoopOption.setToolTipText(
                "Run every simulation for each parameter and case " +
            "combination");
        }

        jComboBoxLoopOption.setSize(new Dimension(140, 20));


        //sorting options
        jLabelSorting.setText("Result nodes sorting:");
        jLabelSorting.setLocation(new Point(10, 170));
        jLabelSorting.setVisible(true);
        jLabelSorting.setSize(new Dimension(150, 20));

        jLabelSortOption.setText("1st and 2nd sort key:");
        jLabelSortOption.setLocation(new Point(20, 195));
        jLabelSortOption.setVisible(true);
        jLabelSortOption.setSize(new Dimension(130, 20));

        // sortStrs is listed in the order of the sort constants, VAR_PAR = 0 through CASE_PAR = 5,
        // so the selected index is the sort option itself. Reordering either the strings or the
        // constants alone would attach the wrong label to a stored option.
        jComboBoxSortOption.setSelectedIndex(newSortOption);
        jComboBoxSortOption.setLocation(new Point(145, 195));
        jComboBoxSortOption.setVisible(true);
        // The default branch applies only to a value outside 0 to 5. Such a value would already
        // have failed in setSelectedIndex, so in practice one of the six cases applies.
        switch (newSortOption) {
        case VAR_PAR:
            jComboBoxSortOption.setToolTipText(
                "Sort first by variable, and then by parameter value");
            break;
        case PAR_VAR:
            jComboBoxSortOption.setToolTipText(
                "Sort first by parameter value, and then by variable");
            break;
        case VAR_CASE:
            jComboBoxSortOption.setToolTipText(
                "Sort first by variable, and then by case");
            break;
        case CASE_VAR:
            jComboBoxSortOption.setToolTipText(
                "Sort first by case, and then by variable");
            break;
        case PAR_CASE:
            jComboBoxSortOption.setToolTipText(
                "Sort first by parameter value, and then by case");
            break;
        case CASE_PAR:
            jComboBoxSortOption.setToolTipText(
                "Sort first by case, and then by parameter value");
            break;
        default:
            jComboBoxSortOption.setToolTipText("Select a sort option");
            break;
        }

        jComboBoxSortOption.setSize(new Dimension(140, 20));


        //error options
        jLabelError.setText("Numerical error settings:");
        jLabelError.setLocation(new Point(10, 235));
        jLabelError.setVisible(true);
        jLabelError.setSize(new Dimension(150, 20));

        jLabelErrorOption.setText("When errors occur:");
        jLabelErrorOption.setLocation(new Point(20, 260));
        jLabelErrorOption.setVisible(true);
        jLabelErrorOption.setSize(new Dimension(130, 20));

        jComboBoxErrorOption.setSelectedIndex(newErrorOption);
        jComboBoxErrorOption.setLocation(new Point(145, 260));
        jComboBoxErrorOption.setVisible(true);

        // Only STOP_SIMULATION gets the stop text. Any other value, including an unexpected one,
        // shows the store-as-missing text.
        if (newErrorOption == STOP_SIMULATION) {
            jComboBoxErrorOption.setToolTipText(
                "Stop the simulation and post an error message");
        } else {
            jComboBoxErrorOption.setToolTipText(
                "Store a missing value and proceed with the simulation");
        }

        jComboBoxErrorOption.setSize(new Dimension(140, 20));


        //Excel options
        jLabelExcel.setText("Excel settings:");
        jLabelExcel.setLocation(new Point(10, 300));
        jLabelExcel.setVisible(true);
        jLabelExcel.setSize(new Dimension(150, 20));

        jLabelExcelBlankOption.setText("Empty cells:");
        jLabelExcelBlankOption.setLocation(new Point(20, 325));
        jLabelExcelBlankOption.setVisible(true);
        jLabelExcelBlankOption.setSize(new Dimension(130, 20));

        jComboBoxExcelBlankOption.setSelectedIndex(newExcelBlankOption);
        jComboBoxExcelBlankOption.setLocation(new Point(145, 325));
        jComboBoxExcelBlankOption.setVisible(true);

        // Both Excel combos share excelStrs, so their index 0 and 1 must keep meaning RETURN_ZERO
        // and TREAT_AS_ERROR for both options.
        if (newExcelBlankOption == RETURN_ZERO) {
            jComboBoxExcelBlankOption.setToolTipText("Return zero from empty " +
                "cells");
        } else {
            jComboBoxExcelBlankOption.setToolTipText("Attempts to read empty " +
                "cells are treated as errors");
        }

        jComboBoxExcelBlankOption.setSize(new Dimension(140, 20));

        jLabelExcelNaNOption.setText("Nonnumerical cells:");
        jLabelExcelNaNOption.setLocation(new Point(20, 350));
        jLabelExcelNaNOption.setVisible(true);
        jLabelExcelNaNOption.setSize(new Dimension(130, 20));

        jComboBoxExcelNaNOption.setSelectedIndex(newExcelNaNOption);
        jComboBoxExcelNaNOption.setLocation(new Point(145, 350));
        jComboBoxExcelNaNOption.setVisible(true);

        if (newExcelNaNOption == RETURN_ZERO) {
            jComboBoxExcelNaNOption.setToolTipText(
                "Return zero from nonnumerical cells");
        } else {
            jComboBoxExcelNaNOption.setToolTipText("Attempts to read " +
                "nonnumerical cells are treated as errors");
        }

        jComboBoxExcelNaNOption.setSize(new Dimension(140, 20));


        //OK button
        jButtonOK.setText("OK");
        jButtonOK.setLocation(new Point(320, 20));
        jButtonOK.setVisible(true);
        // Both buttons use BUTTON_DIM from JXDialog, so their size follows the base class rather
        // than this layout.
        jButtonOK.setSize(BUTTON_DIM);


        //Cancel button
        jButtonCancel.setText("Cancel");
        jButtonCancel.setLocation(new Point(320, 80));
        jButtonCancel.setVisible(true);
        jButtonCancel.setSize(BUTTON_DIM);

        // The size and location are set after the components are configured and before they are
        // added. The meaning of the trailing arguments is defined by JXDialog.
        setSizeAndLoc(450, 450, 4, false);

        // With a null layout, each component is shown only at the location and size set above. Any
        // new component needs both set explicitly, or it will not appear.
        getContentPane().setLayout(null);

        getContentPane().add(jLabelCoding);
        getContentPane().add(jLabelColorCode);
        getContentPane().add(jLabelShapeCode);

        getContentPane().add(jComboBoxColorCode);
        getContentPane().add(jComboBoxShapeCode);

        getContentPane().add(jLabelLooping);
        getContentPane().add(jLabelLoopOption);

        getContentPane().add(jComboBoxLoopOption);

        getContentPane().add(jLabelSorting);
        getContentPane().add(jLabelSortOption);

        getContentPane().add(jComboBoxSortOption);

        getContentPane().add(jLabelError);
        getContentPane().add(jLabelErrorOption);

        getContentPane().add(jComboBoxErrorOption);

        getContentPane().add(jLabelExcel);
        getContentPane().add(jLabelExcelBlankOption);
        getContentPane().add(jComboBoxExcelBlankOption);
        getContentPane().add(jLabelExcelNaNOption);
        getContentPane().add(jComboBoxExcelNaNOption);

        getContentPane().add(jButtonOK);
        getContentPane().add(jButtonCancel);

        // Listeners are added after the starting selections are set. Because of this, the
        // setSelectedIndex calls above do not fire the handlers during construction.
        jButtonOK.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                jButtonOKActionPerformed(e);
            }
        });

        jButtonCancel.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                jButtonCancelActionPerformed(e);
            }
        });

        jComboBoxColorCode.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                jComboBoxColorCodeActionPerformed(e);
            }
        });

        jComboBoxShapeCode.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                jComboBoxShapeCodeActionPerformed(e);
            }
        });

        jComboBoxLoopOption.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                jComboBoxLoopOptionActionPerformed(e);
            }
        });

        jComboBoxSortOption.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                jComboBoxSortOptionActionPerformed(e);
            }
        });

        jComboBoxErrorOption.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                jComboBoxErrorOptionActionPerformed(e);
            }
        });

        jComboBoxExcelBlankOption.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                jComboBoxExcelBlankOptionActionPerformed(e);
            }
        });

        jComboBoxExcelNaNOption.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                jComboBoxExcelNaNOptionActionPerformed(e);
            }
        });

        // The base class setup runs last, after every component and listener of this dialog is in
        // place.
        super.initComponents();
    }

    /**
     * Invoked when the OK button is clicked.
     *
     * @param e The action event.
     */
    public void jButtonOKActionPerformed(ActionEvent e) {
        // The shared static options change only here. Cancel and closing the dialog leave them as
        // they were before the dialog opened, whatever was picked in the combo boxes.
        colorCodeOption = newColorCodeOption;
        shapeCodeOption = newShapeCodeOption;
        loopOption = newLoopOption;
        sortOption = newSortOption;
        errorOption = newErrorOption;
        excelBlankOption = newExcelBlankOption;
        excelNaNOption = newExcelNaNOption;

        // Hiding comes before dispose so a modal dialog returns control to its caller before its
        // resources are released.
        setVisible(false);
        dispose();
    }


    /**
     * Invoked when the Cancel button is clicked.
     *
     * @param e The action event.
     */
    public void jButtonCancelActionPerformed(ActionEvent e) {
        setVisible(false);
        dispose();
    }


    /**
     * Invoked when a new color coding option is selected.
     *
     * @param e The action event.
     */
    public void jComboBoxColorCodeActionPerformed(ActionEvent e) {
        // The new choice is recorded only in the dialog copy. The shared option changes only when
        // OK is pressed.
        newColorCodeOption = jComboBoxColorCode.getSelectedIndex();
    }


    /**
     * Invoked when a new shape coding option is selected.
     *
     * @param e The action event.
     */
    public void jComboBoxShapeCodeActionPerformed(ActionEvent e) {
        newShapeCodeOption = jComboBoxShapeCode.getSelectedIndex();
    }


    /**
     * Invoked when a new simulation looping option is selected.
     *
     * @param e The action event.
     */
    public void jComboBoxLoopOptionActionPerformed(ActionEvent e) {
        // The selected index doubles as the option value, here OUTER_LOOP or INNER_LOOP, and the
        // tooltip is updated to match it.
        newLoopOption = jComboBoxLoopOption.getSelectedIndex();

        if (newLoopOption == OUTER_LOOP) {
            jComboBoxLoopOption.setToolTipText(
                "Run every parameter and case combination for each " +
                "simulation");
        } else {
            jComboBoxLoopOption.setToolTipText(
                "Run every simulation for each parameter and case " +
            "combination");
        }
    }


    /**
     * Invoked when a new result node sorting option is selected.
     *
     * @param e The action event.
     */
    public void jComboBoxSortOptionActionPerformed(ActionEvent e) {
        // The selected index is the sort constant directly. For example, selecting "Case/Variable"
        // gives 3, which is CASE_VAR.
        newSortOption = jComboBoxSortOption.getSelectedIndex();

        switch (newSortOption) {
        case VAR_PAR:
            jComboBoxSortOption.setToolTipText(
                "Sort first by variable, and then by parameter value");
            break;
        case PAR_VAR:
            jComboBoxSortOption.setToolTipText(
                "Sort first by parameter value, and then by variable");
            break;
        case VAR_CASE:
            jComboBoxSortOption.setToolTipText(
                "Sort first by variable, and then by case");
            break;
        case CASE_VAR:
            jComboBoxSortOption.setToolTipText(
                "Sort first by case, and then by variable");
            break;
        case PAR_CASE:
            jComboBoxSortOption.setToolTipText(
                "Sort first by parameter value, and then by case");
            break;
        case CASE_PAR:
            jComboBoxSortOption.setToolTipText(
                "Sort first by case, and then by parameter value");
            break;
        default:
            jComboBoxSortOption.setToolTipText("Select a sort option");
            break;
        }
    }


    /**
     * Invoked when a new option for numerical errors is selected.
     *
     * @param e The action event.
     */
    public void jComboBoxErrorOptionActionPerformed(ActionEvent e) {
        // The index maps directly onto STOP_SIMULATION or STORE_AS_MISSING.
        newErrorOption = jComboBoxErrorOption.getSelectedIndex();

        if (newErrorOption == STOP_SIMULATION) {
            jComboBoxErrorOption.setToolTipText(
                "Stop the simulation and post an error message");
        } else {
            jComboBoxErrorOption.setToolTipText(
                "Store a missing value and proceed with the simulation");
        }
    }

    /**
     * Invoked when a new option for attempts to read empty Excel cells is
     * selected.
     *
     * @param e The action event.
     */
    public void jComboBoxExcelBlankOptionActionPerformed(ActionEvent e) {
        // The index maps onto RETURN_ZERO or TREAT_AS_ERROR.
        newExcelBlankOption = jComboBoxExcelBlankOption.getSelectedIndex();

        if (newExcelBlankOption == RETURN_ZERO) {
            jComboBoxExcelBlankOption.setToolTipText(
                "Return zero from empty cells");
        } else {
            jComboBoxExcelBlankOption.setToolTipText("Attempts to read empty " +
                "cells are treated as errors");
        }
    }


    /**
     * Invoked when a new option for attempts to read nonnumerical Excel cells
     * is selected.
     *
     * @param e The action event.
     */
    public void jComboBoxExcelNaNOptionActionPerformed(ActionEvent e) {
        // The NaN choice uses the same index mapping as the blank-cell choice.
        newExcelNaNOption = jComboBoxExcelNaNOption.getSelectedIndex();

        if (newExcelNaNOption == RETURN_ZERO) {
            jComboBoxExcelNaNOption.setToolTipText(
                "Return zero from nonnumerical cells");
        } else {
            jComboBoxExcelNaNOption.setToolTipText("Attempts to read " +
                "nonnumerical cells are treated as errors");
        }
    }
}
