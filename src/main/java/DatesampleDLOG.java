/*
 * Keeps a start date, a finish date and a sampling interval (days, hours, minutes, seconds) in
 * static fields, loads and saves them through Settings, and lets the user edit them in a modal
 * dialog. initialize has to run before the dialog is shown or the time getters are called, because
 * startDate and finishDate stay null until then and are read directly. When the dialog is built,
 * initComponents fills its text fields from the static values. Only the OK handler writes edited
 * values back, after parsing them, putting the dates in order and normalising the interval.
 * Callers then read getButtonSelected and the getters, and deinitialize stores the values in
 * Settings again.
 */
import com.zalrelio.text.DecimalDateFormat;
import com.zalrelio.text.FormatUtils;
import com.zalrelio.toolbox.JXDialog;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.Timestamp;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JTextField;

import no.lorlalor.collections.DateParser;
import no.lorlalor.collections.Settings;

public class DatesampleDLOG extends JXDialog {

	private static final long serialVersionUID = 9134483149127609472L;

	/**
	 * Millisecond conversion factors, each built from the one before, which getSamplePeriod uses
	 * to turn the four interval fields into a single period.
	 */
	public static long MSECS_PER_SEC = 1000;
	public static long MSECS_PER_MINUTE = 60*MSECS_PER_SEC;
	public static long MSECS_PER_HOUR = 60*MSECS_PER_MINUTE;
	public static long MSECS_PER_DAY = 24*MSECS_PER_HOUR;
	
	/**
	 * Epoch timestamp (zero milliseconds), used as the fallback when Settings holds no stored
	 * start or finish date.
	 */
	public static Timestamp DEFAULT_TIMESTAMP = new Timestamp(0);

	
	/**
	 * Formatter that renders the stored timestamps into the date text fields; the OK handler reads
	 * them back with DateParser, not with this formatter.
	 */
	private static DecimalDateFormat NF = (DecimalDateFormat) FormatUtils.getValidFormat("dYMD-t2");

	/** Datesample dialog window.
	 * Creates and displays the modal datesample dialog. After it has been
	 *  closed, getButtonSelected() tells the caller which button has
	 *  been pushed in the dialog. */
	public static void showDatesampleDLOG(){
		// Reset before showing so that any way of closing the dialog other than OK reports
		// CANCEL_BUTTON, since only the OK handler sets OK_BUTTON.
		buttonSelected = CANCEL_BUTTON;
		DatesampleDLOG datesampleDLOG = new DatesampleDLOG();
		datesampleDLOG.displayDialog();
	}
	
	
	/**
	 * Shared by all dialog instances and persisted through initialize and deinitialize; they stay
	 * null until initialize runs, and getStartTime, getFinishTime and initComponents call getTime
	 * on them directly.
	 */
	private static Timestamp startDate = null;
	private static Timestamp finishDate = null;
	private static int deltaDays = 0;
	private static int deltaHours = 0;
	/**
	 * The default interval is one minute, which matches the fallback in getSamplePeriod and in the
	 * OK handler.
	 */
	private static int deltaMinutes = 1;
	private static int deltaSeconds = 0;	

	public static final int CANCEL_BUTTON = 0;
	public static final int OK_BUTTON = 1;
	private static int buttonSelected = CANCEL_BUTTON;

	public static long getStartTime(){
		return startDate.getTime();
	}

	public static long getFinishTime(){
		return finishDate.getTime();
	}

	/**
	 * Sums the interval fields in milliseconds, e.g. 1 hour and 30 minutes gives 3,600,000 +
	 * 1,800,000 = 5,400,000; a total of zero or less falls back to one minute (60,000).
	 */
	public static long getSamplePeriod(){
		long sp = 
		MSECS_PER_SEC*deltaSeconds + MSECS_PER_MINUTE*deltaMinutes +
		MSECS_PER_HOUR*deltaHours + MSECS_PER_DAY*deltaDays;
		if (sp > 0) return sp;
		return MSECS_PER_MINUTE;
	}

	public static int getButtonSelected(){
		return buttonSelected;
	}

	/**
	 * Loads the persisted values, using the epoch and a one-minute interval when a key is absent;
	 * call this before the dialog or the time getters are used.
	 */
	public static void initialize(Settings s){
		startDate = s.getProperty("DatesampleDLOG.startDate", DEFAULT_TIMESTAMP);
		finishDate = s.getProperty("DatesampleDLOG.finishDate", DEFAULT_TIMESTAMP);
		deltaDays = s.getProperty("DatesampleDLOG.deltaDays", 0);
		deltaHours = s.getProperty("DatesampleDLOG.deltaHours", 0);
		deltaMinutes = s.getProperty("DatesampleDLOG.deltaMinutes", 1);
		deltaSeconds = s.getProperty("DatesampleDLOG.deltaSeconds", 0);
	}

	/**
	 * Writes the current static values back, including any that OK accepted since initialize.
	 */
	public static void deinitialize(Settings s){
		s.setProperty("DatesampleDLOG.startDate", startDate);
		s.setProperty("DatesampleDLOG.finishDate", finishDate);
		s.setProperty("DatesampleDLOG.deltaDays", deltaDays);
		s.setProperty("DatesampleDLOG.deltaHours", deltaHours);
		s.setProperty("DatesampleDLOG.deltaMinutes", deltaMinutes);
		s.setProperty("DatesampleDLOG.deltaSeconds", deltaSeconds);
	}
	
	
	private JLabel jLabelStartDate = new JLabel();
	private JTextField jTextFieldStartDate = new JTextField();
	private JLabel jLabelFinishDate = new JLabel();
	private JTextField jTextFieldFinishDate = new JTextField();
	
	private JLabel jLabelInterval = new JLabel();
	private JLabel jLabelDeltaDays = new JLabel();
	private JTextField jTextFieldDeltaDays = new JTextField();
	private JLabel jLabelDeltaHours = new JLabel();
	private JTextField jTextFieldDeltaHours = new JTextField();
	private JLabel jLabelDeltaMinutes = new JLabel();
	private JTextField jTextFieldDeltaMinutes = new JTextField();
	private JLabel jLabelDeltaSeconds = new JLabel();
	private JTextField jTextFieldDeltaSeconds = new JTextField();
	
	private JButton jButtonOK = new JButton();
	private JButton jButtonCancel = new JButton();

	/**
	 * Only passes the title to JXDialog; the widgets are configured and added in initComponents.
	 */
	public DatesampleDLOG(){
		super("Datesample options", true);
	}

	@Override
	public void initComponents(){
		
		// The content pane uses a null layout, so every component gets an explicit pixel location
		// and size; each field starts from the current static value.
		jLabelStartDate.setText("Start date:");
		jLabelStartDate.setLocation(new Point(10, 20));
		jLabelStartDate.setSize(new Dimension(100, 20));
		jLabelStartDate.setVisible(true);
		// Formats the stored milliseconds for editing; a NullPointerException results if startDate
		// is still null because initialize was never called.
		jTextFieldStartDate.setText(NF.formatNumberAsDate(startDate.getTime()));
		jTextFieldStartDate.setLocation(new Point(110, 20));
		jTextFieldStartDate.setSize(new Dimension(200, 20));
		jTextFieldStartDate.setVisible(true);

		jLabelFinishDate.setText("Finish date:");
		jLabelFinishDate.setLocation(new Point(10, 50));
		jLabelFinishDate.setSize(new Dimension(100, 20));
		jLabelFinishDate.setVisible(true);
		jTextFieldFinishDate.setText(NF.formatNumberAsDate(finishDate.getTime()));
		jTextFieldFinishDate.setLocation(new Point(110, 50));
		jTextFieldFinishDate.setSize(new Dimension(200, 20));
		jTextFieldFinishDate.setVisible(true);

		jLabelInterval.setText("Interval:");
		jLabelInterval.setLocation(new Point(10, 90));
		jLabelInterval.setSize(new Dimension(100, 20));
		jLabelInterval.setVisible(true);

		jLabelDeltaDays.setText("Days:");
		jLabelDeltaDays.setLocation(new Point(10, 115));
		jLabelDeltaDays.setSize(new Dimension(40, 20));
		jLabelDeltaDays.setVisible(true);
		// Interval fields show plain integers, which the getNewDelta methods parse back with
		// Integer.parseInt.
		jTextFieldDeltaDays.setText(""+deltaDays);
		jTextFieldDeltaDays.setLocation(new Point(50, 115));
		jTextFieldDeltaDays.setSize(new Dimension(40, 20));
		jTextFieldDeltaDays.setVisible(true);

		jLabelDeltaHours.setText("Hrs.:");
		jLabelDeltaHours.setLocation(new Point(100, 115));
		jLabelDeltaHours.setSize(new Dimension(40, 20));
		jLabelDeltaHours.setVisible(true);
		jTextFieldDeltaHours.setText(""+deltaHours);
		jTextFieldDeltaHours.setLocation(new Point(140, 115));
		jTextFieldDeltaHours.setSize(new Dimension(40, 20));
		jTextFieldDeltaHours.setVisible(true);

		jLabelDeltaMinutes.setText("Min:");
		jLabelDeltaMinutes.setLocation(new Point(190, 115));
		jLabelDeltaMinutes.setSize(new Dimension(40, 20));
		jLabelDeltaMinutes.setVisible(true);
		jTextFieldDeltaMinutes.setText(""+deltaMinutes);
		jTextFieldDeltaMinutes.setLocation(new Point(230, 115));
		jTextFieldDeltaMinutes.setSize(new Dimension(40, 20));
		jTextFieldDeltaMinutes.setVisible(true);

		jLabelDeltaSeconds.setText("Sec:");
		jLabelDeltaSeconds.setLocation(new Point(280, 115));
		jLabelDeltaSeconds.setSize(new Dimension(40, 20));
		jLabelDeltaSeconds.setVisible(true);
		jTextFieldDeltaSeconds.setText(""+deltaSeconds);
		jTextFieldDeltaSeconds.setLocation(new Point(320, 115));
		jTextFieldDeltaSeconds.setSize(new Dimension(40, 20));
		jTextFieldDeltaSeconds.setVisible(true);

		jButtonOK.setText("OK");
		jButtonOK.setLocation(new Point(420, 20));
		jButtonOK.setVisible(true);
		jButtonOK.setSize(BUTTON_DIM);

		jButtonCancel.setText("Cancel");
		jButtonCancel.setLocation(new Point(420, 80));
		jButtonCancel.setVisible(true);
		jButtonCancel.setSize(BUTTON_DIM);

		setSizeAndLoc(550, 180, 4, false);
		// With no layout manager, the locations and sizes set above are the only thing that places
		// the components.
		getContentPane().setLayout(null);
		getContentPane().add(jLabelStartDate);
		getContentPane().add(jTextFieldStartDate);
		getContentPane().add(jLabelFinishDate);
		getContentPane().add(jTextFieldFinishDate);
		getContentPane().add(jLabelInterval);
		getContentPane().add(jLabelDeltaDays);
		getContentPane().add(jTextFieldDeltaDays);
		getContentPane().add(jLabelDeltaHours);
		getContentPane().add(jTextFieldDeltaHours);
		getContentPane().add(jLabelDeltaMinutes);
		getContentPane().add(jTextFieldDeltaMinutes);
		getContentPane().add(jLabelDeltaSeconds);
		getContentPane().add(jTextFieldDeltaSeconds);
		getContentPane().add(jButtonOK);
		getContentPane().add(jButtonCancel);

		// The listeners only forward to the private handlers, which parse the input and close the
		// dialog.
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
		super.initComponents();
	}
	
	/**
	 * Parses the start field; any exception keeps the previously stored startDate, so unparseable
	 * text leaves the date unchanged.
	 */
	private Timestamp getNewStartDate(){
		Timestamp t;
		try{
			t = DateParser.parseDate(jTextFieldStartDate.getText());
		}catch(Exception e){
			t = startDate;
		}
		return t;
	}
	/**
	 * Same fallback rule as getNewStartDate, applied to the finish field and finishDate.
	 */
	private Timestamp getNewFinishDate(){
		Timestamp t;
		try{
			t = DateParser.parseDate(jTextFieldFinishDate.getText());
		}catch(Exception e){
			t = finishDate;
		}
		return t;
	}
	/**
	 * Parses the days field; unparseable text keeps the stored value and negative numbers become
	 * 0, e.g. "-3" gives 0 and "abc" gives the current deltaDays. The hour, minute and second
	 * readers below follow the same rule.
	 */
	private int getNewDeltaDays(){
		int n;
		try{
			n = Integer.parseInt(jTextFieldDeltaDays.getText());
		}catch(Exception e){
			n = deltaDays;
		}
		return (n > 0)?n:0;
	}
	private int getNewDeltaHours(){
		int n;
		try{
			n = Integer.parseInt(jTextFieldDeltaHours.getText());
		}catch(Exception e){
			n = deltaHours;
		}
		return (n > 0)?n:0;
	}
	private int getNewDeltaMinutes(){
		int n;
		try{
			n = Integer.parseInt(jTextFieldDeltaMinutes.getText());
		}catch(Exception e){
			n = deltaMinutes;
		}
		return (n > 0)?n:0;
	}
	private int getNewDeltaSeconds(){
		int n;
		try{
			n = Integer.parseInt(jTextFieldDeltaSeconds.getText());
		}catch(Exception e){
			n = deltaSeconds;
		}
		return (n > 0)?n:0;
	}
	
	/**
	 * Commits the edits to the static fields: the dates are read and ordered first, then the
	 * interval is read, defaulted and normalised.
	 */
	private void jButtonOKActionPerformed(ActionEvent e){
		startDate = getNewStartDate();
		finishDate = getNewFinishDate();
		// Swaps reversed dates so that startDate is never after finishDate; equal dates are left
		// as they are.
		if(finishDate.before(startDate)){
			Timestamp temp = finishDate;
			finishDate = startDate;
			startDate = temp;
		}
		deltaDays = getNewDeltaDays();
		deltaHours = getNewDeltaHours();
		deltaMinutes = getNewDeltaMinutes();
		deltaSeconds = getNewDeltaSeconds();
		// If every field is zero after negatives were clamped, there would be no period, so the
		// interval defaults to one minute.
		if(deltaDays + deltaHours + deltaMinutes + deltaSeconds == 0){
			deltaMinutes = 1;
		}
		// Carries overflow upward in the order seconds, minutes, hours so that one carry can
		// cascade, e.g. 59 min 90 s becomes 60 min 30 s, then 1 h 0 min 30 s; more than 23 hours
		// moves into days, e.g. 30 h becomes 1 day 6 h. Days have no upper limit.
		if(deltaSeconds > 59){
			int temp = deltaSeconds;
			deltaMinutes += temp/60;
			deltaSeconds = temp%60;
		}
		if(deltaMinutes > 59){
			int temp = deltaMinutes;
			deltaHours += temp/60;
			deltaMinutes = temp%60;
		}
		if(deltaHours > 23){
			int temp = deltaHours;
			deltaDays += temp/24;
			deltaHours = temp%24;
		}
		// The result is set before the dialog is hidden, so a caller reading getButtonSelected
		// after the modal call sees OK.
		buttonSelected = OK_BUTTON;
		setVisible(false);
		dispose();
	}

	/**
	 * Leaves all stored values untouched, so whatever was typed into the fields is discarded.
	 */
	private void jButtonCancelActionPerformed(ActionEvent e){
		buttonSelected = CANCEL_BUTTON;
		setVisible(false);
		dispose();
	}

}
