/*
 * Shows a dialog for choosing either the computer's default time zone or a whole-hour offset from
 * GMT between -12 and +12. The choice lives in static fields that the constructor sets from the
 * caller's current zone, where -99 means default. The check box and combo listeners then write to
 * these fields directly as the user clicks. Because Cancel does not restore them, callers should
 * read getUseDefault and getTimeZone only after getButtonSelected returns OK_BUTTON.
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

public class TimeZoneDLOG extends JXDialog {
  private static final long serialVersionUID = 1628480114340627265L;

  /**
   * Builds a dialog seeded with the caller's zone and shows it; results come back through the
   * static getters.
   */
  public static void showTimeZoneDLOG(int currentTimeZone) {
    TimeZoneDLOG timeZoneDLOG = new TimeZoneDLOG(currentTimeZone);
    timeZoneDLOG.displayDialog();
  }

  /**
   * Offsets run in order from -12 to +12, so the label for offset h sits at index h + 12, e.g. -5
   * is index 7, "GMT-05".
   */
  private static String[] zones = {"GMT-12", "GMT-11", "GMT-10", "GMT-09",
                                   "GMT-08", "GMT-07", "GMT-06", "GMT-05",
                                   "GMT-04", "GMT-03", "GMT-02", "GMT-01",
                                   "GMT+00", "GMT+01", "GMT+02", "GMT+03",
                                   "GMT+04", "GMT+05", "GMT+06", "GMT+07",
                                   "GMT+08", "GMT+09", "GMT+10", "GMT+11",
                                   "GMT+12"};

  /**
   * The constructor overwrites both before any dialog uses them.
   */
  private static boolean useDefault = true;
  private static int timeZone = 12;

  private static int buttonSelected = 0;
  public static final int CANCEL_BUTTON = 0;
  public static final int OK_BUTTON = 1;

  public static boolean getUseDefault() {
    return useDefault;
  }

  public static int getTimeZone() {
    return timeZone;
  }

  public static int getButtonSelected() {
    return buttonSelected;
  }

  /** Constructs a <CODE>TimeZoneDLOG</CODE> dialog.  */
  public TimeZoneDLOG(int currentTimeZone) {
    super("Set Time Zone", true);
    // Starts each dialog as cancelled; only the OK handler sets OK_BUTTON.
    buttonSelected = CANCEL_BUTTON;
    // -99 means that the default time zone is in use
    if (currentTimeZone == -99) {
      useDefault = true;
      // With the default zone in use, the combo is parked on offset 0, index 12, and disabled.
      timeZone = 0;
    }
    else {
      useDefault = false;
      // The caller's value is kept as given; it must lie in -12 to 12 for
      // setSelectedIndex(timeZone + 12) to accept it.
      timeZone = currentTimeZone;
    }
  }

  private JCheckBox jCheckBoxDefault = new JCheckBox();
  private JLabel jLabelTimeZone = new JLabel();
  private JComboBox jComboBoxTimeZone = new JComboBox(zones);
  private JButton jButtonOK = new JButton();
  private JButton jButtonCancel = new JButton();

  /**
   * Initializes the components of the interface.
   */
  public void initComponents() {    
    jCheckBoxDefault.setLocation(new Point(10, 20));
    jCheckBoxDefault.setSize(new Dimension(200, 20));
    jCheckBoxDefault.setText("Use default time zone");
    jCheckBoxDefault.setToolTipText("If this is checked, the time zone of the computer will be used");
    jCheckBoxDefault.setSelected(useDefault);
    jCheckBoxDefault.setVisible(true);
    jLabelTimeZone.setText("Time zone:");
    jLabelTimeZone.setLocation(new Point(15, 55));
    jLabelTimeZone.setSize(new Dimension(80, 20));
    jLabelTimeZone.setVisible(true);
    jComboBoxTimeZone.setLocation(new Point(100, 55));
    jComboBoxTimeZone.setSize(new Dimension(120, 20));
    // Maps the offset to its label index, e.g. offset 3 selects index 15, "GMT+03".
    jComboBoxTimeZone.setSelectedIndex(timeZone + 12);
    jComboBoxTimeZone.setEnabled(useDefault == false);
    jComboBoxTimeZone.setVisible(true);
    jButtonOK.setText("OK");
    jButtonOK.setLocation(new Point(320, 20));
    jButtonOK.setVisible(true);
    jButtonOK.setSize(BUTTON_DIM);
    jButtonCancel.setText("Cancel");
    jButtonCancel.setLocation(new Point(320, 80));
    jButtonCancel.setVisible(true);
    jButtonCancel.setSize(BUTTON_DIM);
    setSizeAndLoc(450, 160, 4, false);
    getContentPane().setLayout(null);
    getContentPane().add(jCheckBoxDefault);
    getContentPane().add(jLabelTimeZone);
    getContentPane().add(jComboBoxTimeZone);
    getContentPane().add(jButtonOK);
    getContentPane().add(jButtonCancel);
    jButtonOK.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        buttonSelected = OK_BUTTON;
        setVisible(false);    // Hide
        dispose();    // Free the system resources
      }
    });

    // Close the dialog
    jButtonCancel.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        buttonSelected = CANCEL_BUTTON;
        setVisible(false);    // Hide
        dispose();    // Free the system resources
      }
    });
    jCheckBoxDefault.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        // The box has already flipped itself. Flipping useDefault and setting the box from it
        // keeps them in step, and the combo is enabled only when a fixed zone is wanted. timeZone
        // keeps its last value while the default is in use.
        useDefault = !useDefault;
        jCheckBoxDefault.setSelected(useDefault);
        jComboBoxTimeZone.setEnabled(useDefault == false);
      }
    });
    jComboBoxTimeZone.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        // Converts the index back to an offset, e.g. index 0 gives -12. This changes the static at
        // once, not on OK.
        timeZone = jComboBoxTimeZone.getSelectedIndex() - 12;
      }
    });
    super.initComponents();
  }
}
