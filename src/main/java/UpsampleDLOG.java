/*
 * Collects upsampling options in a dialog and keeps them in static fields so callers can read them
 * after it closes. initialize loads the method and period from Settings, and deinitialize writes
 * them back. showUpsampleDLOG resets the result to cancel, builds a new dialog and calls
 * displayDialog. The dialog copies the stored values into per-instance working fields, and the
 * combo box edits the working method. OK validates the period text and commits both values to the
 * statics, while Cancel leaves them unchanged, so callers check getButtonSelected before using
 * getSampleType and getSamplePeriod.
 */
import com.zalrelio.toolbox.JXDialog;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JTextField;

import no.lorlalor.collections.Settings;

public class UpsampleDLOG extends JXDialog {

  private static final long   serialVersionUID = 5125011820362747920L;
  public static final int   CANCEL_BUTTON = 0;
  public static final int   OK_BUTTON     = 1;
  
  public static void showUpsampleDLOG() {
    // Reset first so that a dialog closed any way other than OK reports cancel, not a stale OK
    // from an earlier run.
    buttonSelected = CANCEL_BUTTON;
    UpsampleDLOG upsampleDLOG = new UpsampleDLOG();
    upsampleDLOG.displayDialog();
  }

	/**
	 * Entries are in the same order as the PREV_SAMPLE..RANDOMIZE constants, so a combo box index
	 * is also a sample type and indexes typeTip directly.
	 */
	private static String[] typeStrs = {"Prev. sample", "Next sample", "Interpolate", "Randomize"};
	private static String[] typeTip = {
		"For each sample period duplicate the previous real sample value",
		"For each sample period duplicate the next real sample value",
		"For each sample period interpolate between the previous and the next real sample value",
		"For each sample period chosse a random value between the previous and the next real sample value"
	};

  public static final int   PREV_SAMPLE  = 0;
  public static final int   NEXT_SAMPLE  = 1;
  public static final int   INTERPOLATE  = 2;
	public static final int   RANDOMIZE    = 3;

  /**
   * Static, so the last committed choice survives between dialogs and is what deinitialize saves;
   * it must stay within 0–3, because it selects a combo entry and indexes typeTip.
   */
  private static int        sampleType = PREV_SAMPLE;
  private static int        samplePeriod = 1;
  private static int        buttonSelected = CANCEL_BUTTON;

  public static int getSampleType() { return sampleType; }
  public static int getSamplePeriod() { return samplePeriod; }
  public static int getButtonSelected() { return buttonSelected; }

  public static void initialize(Settings s) {
    sampleType = s.getProperty("UpsampleDLOG.sampleType", PREV_SAMPLE);
    samplePeriod = s.getProperty("UpsampleDLOG.samplePeriod", 1);
  }

  public static void deinitialize(Settings s) {
    s.setProperty("UpsampleDLOG.sampleType", sampleType);
    s.setProperty("UpsampleDLOG.samplePeriod", samplePeriod);
  }
    
  private JLabel jLabelSampleType = new JLabel();
  private JLabel jLabelSamplePeriod = new JLabel();
  private JComboBox jComboBoxSampleType = new JComboBox(typeStrs);
	private JTextField jTextFieldSamplePeriod = new JTextField();
	private JButton   jButtonOK       = new JButton();
  private JButton   jButtonCancel   = new JButton();

	/**
	 * Working copies taken when the dialog is built; the statics change only on OK.
	 */
	private int newSampleType = sampleType;
  private int newSamplePeriod = samplePeriod;
  
  public UpsampleDLOG() {
   super("Upsample options", true);
  }
  
  public void initComponents() {    
    jLabelSampleType.setText("Upsample value:");
    jLabelSampleType.setLocation(new Point(10,20));
    jLabelSampleType.setSize(new Dimension(130, 20));
    jLabelSampleType.setVisible(true);
		
    jLabelSamplePeriod.setText("Sample period:");
    jLabelSamplePeriod.setLocation(new Point(10,55));
    jLabelSamplePeriod.setSize(new Dimension(130, 20));
    jLabelSamplePeriod.setVisible(true);
		
    // The selection is set before the combo listener is added further down, so this initial choice
    // does not fire that listener.
    jComboBoxSampleType.setSelectedIndex(newSampleType);
    jComboBoxSampleType.setLocation(new Point(145,20));
		jComboBoxSampleType.setToolTipText(typeTip[newSampleType]);
    jComboBoxSampleType.setSize(new Dimension(140, 20));
    jComboBoxSampleType.setVisible(true);
		
		jTextFieldSamplePeriod.setText(""+samplePeriod);
		jTextFieldSamplePeriod.setLocation(new Point(145,55));
    jTextFieldSamplePeriod.setSize(new Dimension(50, 20));
    jTextFieldSamplePeriod.setToolTipText("The number of new samples inserted between each real sample");
    jTextFieldSamplePeriod.setVisible(true);
		
    jButtonOK.setText("OK");
    jButtonOK.setLocation(new Point(320,20));
    jButtonOK.setVisible(true);
		jButtonOK.setSize(BUTTON_DIM);
		
    jButtonCancel.setText("Cancel");
    jButtonCancel.setLocation(new Point(320,80));
    jButtonCancel.setVisible(true);
		jButtonCancel.setSize(BUTTON_DIM);
    
    setSizeAndLoc(450, 160, 4, false);    

    // With no layout manager, the locations and sizes set above are the final positions.
    getContentPane().setLayout(null);
    
    getContentPane().add(jLabelSampleType);
		getContentPane().add(jLabelSamplePeriod);
    getContentPane().add(jComboBoxSampleType);
		getContentPane().add(jTextFieldSamplePeriod);
    getContentPane().add(jButtonOK);
    getContentPane().add(jButtonCancel);
		
    jButtonOK.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        jButtonOKActionPerformed(e);
      }
    });
		
    jButtonCancel.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        jButtonCancelActionPerformed(e);
      }
    });
		
    // Tracks each selection in the working type and swaps the tooltip to match, e.g. picking
    // "Interpolate" gives index 2 and typeTip[2].
    jComboBoxSampleType.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
				newSampleType = jComboBoxSampleType.getSelectedIndex();
				jComboBoxSampleType.setToolTipText(typeTip[newSampleType]);
      }
    });
    
    super.initComponents();
  }
  
	private int getNewSampleType() {
	  return newSampleType;
	}

	/**
	 * A value below 1 becomes 1, and text that does not parse as an int falls back to the
	 * committed samplePeriod, e.g. "0" gives 1, "abc" with samplePeriod 3 gives 3, and "4" gives
	 * 4.
	 */
	private int getNewSamplePeriod() {
	  try {
	    newSamplePeriod = Integer.parseInt(jTextFieldSamplePeriod.getText());
			if (newSamplePeriod < 1) {
			  newSamplePeriod = 1;
			}
	  }
	  catch(Exception e) {
	    newSamplePeriod = samplePeriod;
	  }	
	  return newSamplePeriod;
	}

  // buttons
  private void jButtonOKActionPerformed(ActionEvent e) {
		// Commits the working values to the statics and records OK before closing.
		sampleType = getNewSampleType();
	  samplePeriod = getNewSamplePeriod();
    buttonSelected = OK_BUTTON;
    setVisible(false);
    dispose();
  }

  /**
   * Only the result changes; the statics keep their previous values, so edits are discarded.
   */
  private void jButtonCancelActionPerformed(ActionEvent e) {
    buttonSelected = CANCEL_BUTTON;
    setVisible(false);
    dispose();
  }
}
