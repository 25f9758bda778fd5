/*
 * Shows an options dialog for importing a text data file and keeps the chosen options in static
 * fields that outlive each dialog: the missing-data string, whether the second row holds formats,
 * and a date-order code. initialize reads these from Settings under fixed keys and deinitialize
 * writes them back, so they can be stored and restored. Each dialog edits private pending copies,
 * and only OK copies them into the statics. Callers read the static getters after the dialog
 * closes, checking getButtonSelected first.
 */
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

import no.lorlalor.collections.Settings;

public class TXTDataNodeDLOG extends JXDialog {
  /**
   * Builds a fresh dialog and shows it; the results are read afterwards through the static
   * getters, not from the instance.
   */
  public static void showTXTDataNodeDLOG() {
    TXTDataNodeDLOG txtDataNodeDLOG = new TXTDataNodeDLOG();
    txtDataNodeDLOG.displayDialog();
  }

  /**
   * Date-order codes. Each value equals the index of its label in formatCodes and of its text in
   * formatTip, so a combo-box index can be used directly as a code, e.g. MDY = 3 selects "MDY".
   */
  public static final int YMD = 0;
  public static final int YDM = 1;
  public static final int MYD = 2;
  public static final int MDY = 3;
  public static final int DYM = 4;
  public static final int DMY = 5;

  private static String[] formatCodes = {"YMD", "YDM", "MYD", "MDY", "DYM", "DMY"};

  private static String[] formatTip =
    {"Possible dates in the file are written in the Year-Month-Day format",
     "Possible dates in the file are written in the Year-Day-Month format",
     "Possible dates in the file are written in the Month-Year-Day format",
     "Possible dates in the file are written in the Month-Day-Year format",
     "Possible dates in the file are written in the Day-Year-Month format",
     "Possible dates in the file are written in the Day-Month-Year format"};

  /**
   * Current options shared by every dialog; they change only in initialize or when OK is pressed.
   */
  private static String missingStr = "*";
  private static boolean includeFormatRow = false;
  private static int dateFormatCode = YMD;

  public static int getDateFormatCode() {
    return dateFormatCode;
  }

  public static String getMissingStr() {
    return missingStr;
  }

  public static boolean getIncludeFormatRow() {
    return includeFormatRow;
  }

  public static final int CANCEL_BUTTON = 0;
  public static final int OK_BUTTON = 1;

  /**
   * Set only by the OK and Cancel handlers; the constructor does not reset it.
   */
  private static int buttonSelected = CANCEL_BUTTON;

  public static int getButtonSelected() {
    return buttonSelected;
  }

  /**
   * Loads the options with "*", false and YMD as fallback values. dateFormatCode should be 0 to 5,
   * because initComponents uses it both as a combo index and as an index into formatTip.
   */
  public static void initialize(Settings settings) {
    missingStr = settings.getProperty("TXTDataNodeDLOG.missingStr", "*");
    includeFormatRow =
      settings.getProperty("TXTDataNodeDLOG.includeFormatRow", false);
    dateFormatCode = settings.getProperty("TXTDataNodeDLOG.dateFormatCode", YMD);
  }

  /**
   * Writes the current options back under the same keys initialize reads, so a later initialize
   * restores them.
   */
  public static void deinitialize(Settings settings) {
    settings.setProperty("TXTDataNodeDLOG.missingStr", missingStr);
    settings.setProperty("TXTDataNodeDLOG.includeFormatRow", includeFormatRow);
    settings.setProperty("TXTDataNodeDLOG.dateFormatCode", dateFormatCode);
  }

  /** Constructs a <CODE>TXTDataNodeDLOG</CODE> dialog.  */
  public TXTDataNodeDLOG() {
    super("Text import options", true);
  }

  private JLabel jLabelMissingStr = new JLabel();
  private JTextField jTextFieldMissingStr = new JTextField();
  private JCheckBox jCheckBoxIncludeFormatRow = new JCheckBox();
  private JLabel jLabelDateFormatCode = new JLabel();
  private JComboBox jComboBoxDateFormatCode = new JComboBox(formatCodes);
  private JButton jButtonOK = new JButton();
  private JButton jButtonCancel = new JButton();
  /**
   * Pending values, copied from the statics when the dialog is built; the listeners change only
   * these, so Cancel leaves the stored options untouched. The missing string has no pending copy
   * because it is read from the text field on OK.
   */
  private boolean newIncludeFormatRow = includeFormatRow;
  private int newDateFormatCode = dateFormatCode;

  /**
     * Initializes the components of the interface.
     */
  public void initComponents ()
  {
    jLabelMissingStr.setText ("'Missing data' string:");
    jLabelMissingStr.setLocation (new Point (10, 20));
    jLabelMissingStr.setSize (new Dimension (150, 20));
    jLabelMissingStr.setVisible (true);
    jTextFieldMissingStr.setText (missingStr);
    jTextFieldMissingStr.setLocation (new Point (160, 20));
    jTextFieldMissingStr.setToolTipText
      ("This string will be interpreted as missing data");
    jTextFieldMissingStr.setSize (new Dimension (50, 20));
    jTextFieldMissingStr.setVisible (true);
    jCheckBoxIncludeFormatRow.setText ("Second row contains formats");
    jCheckBoxIncludeFormatRow.setSelected (newIncludeFormatRow);
    jCheckBoxIncludeFormatRow.setLocation (new Point (10, 55));
    jCheckBoxIncludeFormatRow.setToolTipText
      ("Check this box if the second row of the file contains format strings");
    jCheckBoxIncludeFormatRow.setSize (new Dimension (240, 20));
    jCheckBoxIncludeFormatRow.setVisible (true);
    jLabelDateFormatCode.setText ("Date format:");
    jLabelDateFormatCode.setLocation (new Point (10, 90));
    jLabelDateFormatCode.setToolTipText
      ("If the file does not contain dates, just ignore this option");
    jLabelDateFormatCode.setSize (new Dimension (150, 20));
    jLabelDateFormatCode.setVisible (true);
    // Index and code coincide, so the stored code selects its own label and the matching tip.
    jComboBoxDateFormatCode.setSelectedIndex (newDateFormatCode);
    jComboBoxDateFormatCode.setLocation (new Point (160, 90));
    jComboBoxDateFormatCode.setToolTipText (formatTip[newDateFormatCode]);
    jComboBoxDateFormatCode.setSize (new Dimension (80, 20));
    jComboBoxDateFormatCode.setVisible (true);
    jButtonOK.setText ("OK");
    jButtonOK.setLocation (new Point (320, 20));
    jButtonOK.setToolTipText
      ("Apply the chosen options and import data from the text file");
    jButtonOK.setVisible (true);
    jButtonOK.setSize (BUTTON_DIM);
    jButtonCancel.setText ("Cancel");
    jButtonCancel.setLocation (new Point (320, 80));
    jButtonCancel.setToolTipText
      ("Discard the chosen options and stop the import of data");
    jButtonCancel.setVisible (true);
    jButtonCancel.setSize (BUTTON_DIM);
    setSizeAndLoc (450, 160, 4, false);
    // With no layout manager, the fixed locations and sizes set above decide placement; a
    // component left without a size would not show.
    getContentPane ().setLayout (null);
    getContentPane ().add (jLabelMissingStr);
    getContentPane ().add (jTextFieldMissingStr);
    getContentPane ().add (jCheckBoxIncludeFormatRow);
    getContentPane ().add (jLabelDateFormatCode);
    getContentPane ().add (jComboBoxDateFormatCode);
    getContentPane ().add (jButtonOK);
    getContentPane ().add (jButtonCancel);
    jButtonOK.addActionListener (new java.awt.event.ActionListener ()
    {
      public void actionPerformed (ActionEvent e)
      {
        jButtonOKActionPerformed (e);
      }
    });
    jButtonCancel.addActionListener (new java.awt.event.ActionListener ()
    {
      public void actionPerformed (ActionEvent e)
      {
        jButtonCancelActionPerformed (e);
      }
    });
    jCheckBoxIncludeFormatRow.addActionListener (new ActionListener ()
    {
      public void actionPerformed (ActionEvent e)
      {
        // Swing has already toggled the box when this fires. Flipping the pending flag and then
        // setting the box from it keeps both in step, e.g. false becomes true and the box stays
        // checked.
        newIncludeFormatRow = !newIncludeFormatRow;
        jCheckBoxIncludeFormatRow.setSelected (newIncludeFormatRow);
      }
    });
    jComboBoxDateFormatCode.addActionListener (new ActionListener ()
    {
      public void actionPerformed (ActionEvent e)
      {
        // Records the new code and updates the tip so it describes the chosen order.
        newDateFormatCode = jComboBoxDateFormatCode.getSelectedIndex ();
        jComboBoxDateFormatCode.setToolTipText (formatTip[newDateFormatCode]);
      }
    });
    super.initComponents ();
  }

  private void jButtonOKActionPerformed (ActionEvent e)
  {
    // Commits the text and the pending values to the statics before hiding, so callers reading the
    // getters after the dialog closes see the new options.
    missingStr = jTextFieldMissingStr.getText ();
    includeFormatRow = newIncludeFormatRow;
    dateFormatCode = newDateFormatCode;
    buttonSelected = OK_BUTTON;
    // dispose releases the window's native resources; the static results stay readable afterwards.
    setVisible (false);    // Hide
    dispose ();    // Free the system resources
  }

  // Close the dialog
  private void jButtonCancelActionPerformed (ActionEvent e)
  {
    // Cancel only records the choice; the statics keep their earlier values.
    buttonSelected = CANCEL_BUTTON;
    setVisible (false);    // Hide
    dispose ();    // Free the system resources
  }
}
