/*
 * Keeps the downsampling choice (a value type and a period counted in samples) in static fields,
 * loads and saves it through Settings, and edits it in a modal dialog. A new dialog copies the
 * static values into its own newSampleType and newSamplePeriod. The combo box listener updates
 * newSampleType as the user picks an entry, and only the OK handler copies the pending values back
 * into the static fields. Callers check getButtonSelected after showDownsampleDLOG, then read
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

public class DownsampleDLOG extends JXDialog {

	private static final long serialVersionUID = 6485011280361394115L;

	/** Downsample dialog window.
	 * Creates and displays the modal downsample dialog. After it has been
	 *  closed, getButtonSelected() tells the caller which button has
	 *  been pushed in the dialog. */
	public static void showDownsampleDLOG(){
		buttonSelected = CANCEL_BUTTON;
		DownsampleDLOG downsampleDLOG = new DownsampleDLOG();
		downsampleDLOG.displayDialog();
	}	
	
	/**
	 * Display names and tooltips are indexed by the type constants below, so their order must
	 * match FIRST_SAMPLE through MINIMUM.
	 */
	private static String[] typeStrs = {
		"First sample", "Last sample", "Sum", "Average", "Maximum", "Minimum"
	};
	private static String[] typeTip = {
		"For each sample period the first sample value is used",
		"For each sample period the last sample value is used",
		"For each sample period the sum of sample values is used",
		"For each sample period the average sample value is used",
		"For each sample period the maximum sample value is used",
		"For each sample period the minimum sample value is used"
	};

	public static final int CANCEL_BUTTON = 0;
	public static final int OK_BUTTON = 1;
	public static final int FIRST_SAMPLE = 0;
	public static final int LAST_SAMPLE = 1;
	public static final int SUM = 2;
	public static final int AVERAGE = 3;
	public static final int MAXIMUM = 4;
	public static final int MINIMUM = 5;

	/**
	 * sampleType is an index from 0 to 5 into typeStrs and typeTip; samplePeriod is the number of
	 * samples per period, and the OK handler stores only values of 1 or more.
	 */
	private static int sampleType = FIRST_SAMPLE;
	private static int samplePeriod = 1;
	private static int buttonSelected = CANCEL_BUTTON;

	public static int getSampleType(){
		return sampleType;
	}
	public static int getSamplePeriod(){
		return samplePeriod;
	}

	public static int getButtonSelected(){
		return buttonSelected;
	}

	/**
	 * Loads the persisted values with FIRST_SAMPLE and a period of 1 as defaults; a stored type
	 * must lie within 0 to 5, since initComponents uses it both as a combo index and as a typeTip
	 * index.
	 */
	public static void initialize(Settings s){
		sampleType = s.getProperty("DownsampleDLOG.sampleType", FIRST_SAMPLE);
		samplePeriod = s.getProperty("DownsampleDLOG.samplePeriod", 1);
	}

	public static void deinitialize(Settings s){
		s.setProperty("DownsampleDLOG.sampleType", sampleType);
		s.setProperty("DownsampleDLOG.samplePeriod", samplePeriod);
	}

	private JLabel jLabelSampleType = new JLabel();
	private JLabel jLabelSamplePeriod = new JLabel();
	/**
	 * Built from typeStrs, so the selected index equals the matching type constant.
	 */
	private JComboBox jComboBoxSampleType = new JComboBox(typeStrs);
	private JTextField jTextFieldSamplePeriod = new JTextField();

	private JButton jButtonOK = new JButton();
	private JButton jButtonCancel = new JButton();
	/**
	 * Pending values, copied from the static fields when the dialog is created; Cancel throws them
	 * away.
	 */
	private int newSampleType = sampleType;
	private int newSamplePeriod = samplePeriod;

	public DownsampleDLOG(){
		super("Downsample options", true);
	}

	@Override
	public void initComponents(){
		jLabelSampleType.setText("Downsample value:");
		jLabelSampleType.setLocation(new Point(10, 20));
		jLabelSampleType.setSize(new Dimension(130, 20));
		jLabelSampleType.setVisible(true);
		jLabelSamplePeriod.setText("Sample period:");
		jLabelSamplePeriod.setLocation(new Point(10, 55));
		jLabelSamplePeriod.setSize(new Dimension(130, 20));
		jLabelSamplePeriod.setVisible(true);

		// The selection is made before the combo listener is attached further down, so this
		// initial selection does not trigger it.
		jComboBoxSampleType.setSelectedIndex(newSampleType);
		jComboBoxSampleType.setLocation(new Point(145, 20));
		jComboBoxSampleType.setToolTipText(typeTip[newSampleType]);
		jComboBoxSampleType.setSize(new Dimension(140, 20));
		jComboBoxSampleType.setVisible(true);
		jTextFieldSamplePeriod.setText(""+samplePeriod);
		jTextFieldSamplePeriod.setLocation(new Point(145, 55));
		jTextFieldSamplePeriod.setSize(new Dimension(50, 20));
		jTextFieldSamplePeriod.setToolTipText(
				"The number of samples in each sample period");
		jTextFieldSamplePeriod.setVisible(true);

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
		getContentPane().add(jLabelSampleType);
		getContentPane().add(jLabelSamplePeriod);
		getContentPane().add(jComboBoxSampleType);
		getContentPane().add(jTextFieldSamplePeriod);
		getContentPane().add(jButtonOK);
		getContentPane().add(jButtonCancel);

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
		
		// Records each pick at once and switches the tooltip to describe the selected type.
		jComboBoxSampleType.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				newSampleType = jComboBoxSampleType.getSelectedIndex();
				jComboBoxSampleType.setToolTipText(typeTip[newSampleType]);
			}
		});
		
		super.initComponents();
	}
	private int getNewSampleType(){
		return newSampleType;
	}
	
	/**
	 * Reads the period field: values below 1 become 1, and unparseable text keeps the stored
	 * samplePeriod, e.g. "0" gives 1 and "x" gives the current value.
	 */
	private int getNewSamplePeriod(){
		try{
			newSamplePeriod = Integer.parseInt(jTextFieldSamplePeriod.getText());
			if(newSamplePeriod < 1) newSamplePeriod = 1;
		}catch(Exception e){
			newSamplePeriod = samplePeriod;
		}
		return newSamplePeriod;
	}
	
	/**
	 * Copies the pending type and the parsed period into the static fields, then records OK before
	 * closing.
	 */
	private void jButtonOKActionPerformed(ActionEvent e){
		sampleType = getNewSampleType();
		samplePeriod = getNewSamplePeriod();
		buttonSelected = OK_BUTTON;
		setVisible(false);
		dispose();
	}

	/**
	 * The static settings stay as they were; pending edits are lost with the dialog.
	 */
	private void jButtonCancelActionPerformed(ActionEvent e){
		buttonSelected = CANCEL_BUTTON;
		setVisible(false);
		dispose();
	}

}
