/*
 * A modal editor for one DataNode shows its percentiles, its raw simulated values, its mean,
 * standard deviation, base value and missing count, and lets the user edit info, weight, format
 * pattern, unit, uncertainty group and the store and resample flags. The constructor snapshots the
 * node's editable values into the old* fields before any widget exists. initComponents builds an
 * absolute-positioned layout, wires every listener and then calls initButtons and the superclass
 * setup. On OK, createChangeEvent validates the weight and packs old/new pairs into one
 * PropertiesChangeEvent. The display choices (info view, copy separator, percentile count) are
 * static, so they carry over from one dialog to the next.
 */
import com.zalrelio.dialogs.JPropertiesEditor;
import com.zalrelio.dialogs.PropertiesChangeEvent;
import com.zalrelio.dialogs.PropertyChangeObject;
import com.zalrelio.text.FormatUtils;
import com.zalrelio.toolbox.JXTextArea;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.text.NumberFormat;

import javax.swing.AbstractListModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

public class DataNodeDLOG extends JPropertiesEditor
{

  // the lists for the percentiles and the raw data
  private JScrollPane jScrollPanePercentiles = new JScrollPane();
  /**
   * Filled through PercentilesListModel, which asks the node for each percentile when a row is
   * drawn.
   */
  private JList jListPercentiles = new JList();
  private JScrollPane jScrollPaneRawData = new JScrollPane();
  /**
   * Filled through RawDataListModel, which reads the node's stored data.
   */
  private JList jListRawData = new JList();
  /**
   * Sits at the same location as the percentiles pane; jCheckBoxShowInfoActionPerformed shows one
   * or the other.
   */
  private JScrollPane jScrollPaneInfo = new JScrollPane();

  // the text area for the node info
  private JXTextArea jTextAreaInfo = new JXTextArea();

  // components of the right panel
  private JButton jButtonCopy = new JButton();
  private JLabel jLabelSeparator = new JLabel();
  /**
   * The three separator radio buttons are not in a ButtonGroup, so the handlers below keep exactly
   * one of them selected by hand.
   */
  private JRadioButton jRadioButtonSemicolon = new JRadioButton();
  private JRadioButton jRadioButtonTabulator = new JRadioButton();
  private JRadioButton jRadioButtonReturn = new JRadioButton();
  private JLabel jLabelNumPercentiles = new JLabel();
  /**
   * Selecting this button sets numPercentiles to 21, and the Copy button then copies fractiles 0
   * to 20.
   */
  private JRadioButton jRadioButtonNumFract = new JRadioButton();
  /**
   * Selecting this button sets numPercentiles to 101, and the Copy button then copies percentiles
   * 0 to 100.
   */
  private JRadioButton jRadioButtonNumPerc = new JRadioButton();
  private JCheckBox jCheckBoxShowInfo = new JCheckBox();
  private JCheckBox jCheckBoxStore = new JCheckBox();
  private JCheckBox jCheckBoxRegenerateValue = new JCheckBox();

  // components of the statistics panel
  private JLabel jLabelHead1 = new JLabel();
  private JLabel jLabelHead2 = new JLabel();
  private JLabel jLabelMean = new JLabel();
  private JLabel jLabelStDev = new JLabel();
  private JLabel jLabelBase = new JLabel();
  private JLabel jLabelMissing = new JLabel();
  private JLabel jLabelWeight = new JLabel();
  private JLabel jLabelMeanVal = new JLabel();
  private JLabel jLabelStDevVal = new JLabel();
  private JLabel jLabelBaseVal = new JLabel();
  private JLabel jLabelMissingVal = new JLabel();
  /**
   * Holds the weight as text; createChangeEvent parses it and rejects anything that is not a
   * positive number.
   */
  private JTextField jTextFieldWeight = new JTextField();

  // components of the "format" panel
  private JLabel jLabelFormat = new JLabel();
  private JTextField jTextFieldFormat = new JTextField();
  private JLabel jLabelUnit = new JLabel();
  private JTextField jTextFieldUnit = new JTextField();
  private JLabel jLabelUncGroup = new JLabel();
  private JTextField jTextFieldUncGroup = new JTextField();

  // message label
  private JLabel jLabelMessage = new JLabel();

  // control buttons
  private JButton jButtonQ2 = new JButton();
  private JButton jButtonOK = new JButton();
  private JButton jButtonCancel = new JButton();
  private JButton jButtonRevert = new JButton();

  // the old properties of the node
  private String oldInfo;
  /**
   * Boxed so it can be handed as the old value of a PropertyChangeObject;
   * jButtonRevertActionPerformed also puts it back into the weight field from here.
   */
  private Double oldWeight;
  private String oldPattern;
  private String oldUnit;
  private String oldUncGroup;
  private Boolean oldStore;
  /**
   * These snapshots are taken once in the constructor and never updated, so Revert always returns
   * to the values the node had when the dialog opened.
   */
  private Boolean oldRegenerateValue;

  // the new properties of the node
  private boolean store;
  /**
   * Working copies of the two flags, flipped by the check box handlers and read only in
   * createChangeEvent and Revert; the node itself is not changed here.
   */
  private boolean regenerateValue;

  // the current data node
  private DataNode node;

  // the formatter for the values
  private NumberFormat itsFormat;

 // flags for current states
 private JRadioButton currSeparator = null;
 /**
  * Point to whichever radio button of each group is selected; they stay null until initButtons
  * runs, and the radio handlers dereference them.
  */
 private JRadioButton currNumPercentiles = null;

 // constants for separator choices
 private static final int SEMICOLON = 1;
 private static final int TABULATOR = 2;
 /**
  * IDs stored in separatorID; getSeparator and initButtons map each one to a separator string and
  * a button.
  */
 private static final int RETURN = 3;

 /* current states */
 private static boolean showInfo = false;
 private static int separatorID = 1;
 /**
  * Static, so the last choices made in any DataNodeDLOG are what the next one opens with;
  * numPercentiles is expected to be 21 or 101.
  */
 private static int numPercentiles = 21;

  /**
   * Records the node's current values before any widget is built, because initComponents seeds the
   * fields from these snapshots and createChangeEvent pairs them with the edited values.
   */
  public DataNodeDLOG(DataNode node)
  {
    super("Edit node", true);

    // remember the old settings
    this.oldInfo = node.getInfoString();
    this.oldWeight = new Double(node.getWeight());
    this.oldPattern = node.getFormatPattern();
    this.oldUnit = node.getUnitString();
    this.oldUncGroup = node.getUncertGroupString();
    this.oldStore = new Boolean(node.storesObjectValues());
    // store and regenerateValue start equal to their snapshots; only a click on the check box
    // makes them differ.
    this.store = node.storesObjectValues();
    this.oldRegenerateValue = new Boolean(node.getRegenerateValue());
    this.regenerateValue = node.getRegenerateValue();

    // remember the node
    this.node = node;

    // set the number format
    itsFormat = node.getFormat();
  }

 /**
  * Marks the saved separator and percentile-count choices as selected. separatorID must be 1, 2 or
  * 3 and numPercentiles 21 or 101; any other value leaves the matching curr* field null, and
  * setSelected then throws a NullPointerException.
  */
 public void initButtons()
 {
   switch(separatorID)
   {
     case SEMICOLON:
       currSeparator = jRadioButtonSemicolon;
       break;
     case TABULATOR:
       currSeparator = jRadioButtonTabulator;
       break;
     case RETURN:
       currSeparator = jRadioButtonReturn;
       break;
     default:
       break;
   }

   currSeparator.setSelected(true);

   switch(numPercentiles)
   {
     case 21:
       currNumPercentiles = jRadioButtonNumFract;
       break;
     case 101:
       currNumPercentiles = jRadioButtonNumPerc;
       break;
     default:
       break;
   }

   currNumPercentiles.setSelected(true);
 }


  /**
   * Builds every widget with fixed pixel positions, adds them to the content pane and attaches the
   * listeners. It ends with initButtons and then super.initComponents, so the radio selections are
   * in place before the superclass finishes setting up the dialog.
   */
  public void initComponents()
  {
    // the list with percentiles
    jScrollPanePercentiles.setLocation(new Point(20, 30));
    // Visibility follows the static showInfo, so the dialog reopens in whichever view was last
    // chosen.
    jScrollPanePercentiles.setVisible(!showInfo);
    jScrollPanePercentiles.setSize(new Dimension(220, 174));
    jScrollPanePercentiles.getViewport().add(jListPercentiles);

    jListPercentiles.setVisible(true);
    jListPercentiles.setToolTipText("Node percentiles estimated from the data");

    jListPercentiles.setModel(new PercentilesListModel());

    // the list with raw data
    jScrollPaneRawData.setLocation(new Point(260, 30));
    jScrollPaneRawData.setVisible(!showInfo);
    jScrollPaneRawData.setSize(new Dimension(220, 174));
    jScrollPaneRawData.getViewport().add(jListRawData);

    jListRawData.setVisible(true);
    jListRawData.setToolTipText("The simulated values");

    jListRawData.setModel(new RawDataListModel());

    // the info text area
    jScrollPaneInfo.setLocation(new Point(20, 30));
    jScrollPaneInfo.setSize(new Dimension(460, 174));
    jScrollPaneInfo.getViewport().add(jTextAreaInfo);
    jScrollPaneInfo.setVisible(showInfo);

    jTextAreaInfo.setLineWrap(true);
    jTextAreaInfo.setVisible(true);
    jTextAreaInfo.setToolTipText("Enter node info into this field");
    // Seeded from the snapshot, not read from the node again, so the text matches the value Revert
    // restores.
    jTextAreaInfo.setText(oldInfo);

    // components of the right panel
    jButtonCopy.setText("Copy");
    jButtonCopy.setLocation(new Point(500, 30));
    jButtonCopy.setVisible(true);
    jButtonCopy.setToolTipText("Copy percentiles");
    jButtonCopy.setSize(new Dimension(75, 20));
    jButtonCopy.setFont(new Font("SansSerif", 0, 11));

    jLabelSeparator.setText("Separator:");
    jLabelSeparator.setLocation(new Point(500, 58));
    jLabelSeparator.setVisible(true);
    jLabelSeparator.setSize(new Dimension(110, 20));

    jRadioButtonSemicolon.setText("Semicolon");
    jRadioButtonSemicolon.setLocation(new Point(510, 76));
    jRadioButtonSemicolon.setVisible(true);
    jRadioButtonSemicolon.setToolTipText("Separate copied percentiles by semicolons");
    jRadioButtonSemicolon.setSize(new Dimension(110, 20));

    jRadioButtonTabulator.setText("Tabulator");
    jRadioButtonTabulator.setLocation(new Point(510, 94));
    jRadioButtonTabulator.setVisible(true);
    jRadioButtonTabulator.setToolTipText("Separate copied percentiles by tabulators");
    jRadioButtonTabulator.setSize(new Dimension(110, 20));

    jRadioButtonReturn.setText("Return");
    jRadioButtonReturn.setLocation(new Point(510, 112));
    jRadioButtonReturn.setVisible(true);
    jRadioButtonReturn.setToolTipText("Separate copied percentiles by returns");
    jRadioButtonReturn.setSize(new Dimension(110, 20));

    jLabelNumPercentiles.setText("# percentiles:");
    jLabelNumPercentiles.setLocation(new Point(500, 140));
    jLabelNumPercentiles.setVisible(true);
    jLabelNumPercentiles.setSize(new Dimension(110, 20));

    jRadioButtonNumFract.setText("21");
    jRadioButtonNumFract.setLocation(new Point(510, 158));
    jRadioButtonNumFract.setVisible(true);
    jRadioButtonNumFract.setToolTipText("Copy every fifth percentile (0%, 5%, ... , 100%)");
    jRadioButtonNumFract.setSize(new Dimension(110, 20));

    jRadioButtonNumPerc.setText("101");
    jRadioButtonNumPerc.setLocation(new Point(510, 176));
    jRadioButtonNumPerc.setVisible(true);
    jRadioButtonNumPerc.setToolTipText("Copy every percentile (0%, 1%, ... , 100%)");
    jRadioButtonNumPerc.setSize(new Dimension(110, 20));

    jCheckBoxShowInfo.setText("Show info");
    jCheckBoxShowInfo.setLocation(new Point(500, 214));
    jCheckBoxShowInfo.setVisible(true);
    jCheckBoxShowInfo.setToolTipText("Show node info");
    jCheckBoxShowInfo.setSize(new Dimension(130, 20));
    // Reflects the static flag; the handler below toggles showInfo itself rather than reading this
    // box's state.
    jCheckBoxShowInfo.setSelected(showInfo);

    jCheckBoxStore.setText("Store results");
    jCheckBoxStore.setLocation(new Point(500, 237));
    jCheckBoxStore.setVisible(true);
    jCheckBoxStore.setToolTipText("Store results from this node during simulations");
    jCheckBoxStore.setSize(new Dimension(130, 20));
    jCheckBoxStore.setSelected(store);

    jCheckBoxRegenerateValue.setText("Resample");
    jCheckBoxRegenerateValue.setLocation(new Point(500, 260));
    jCheckBoxRegenerateValue.setVisible(true);
    jCheckBoxRegenerateValue.setToolTipText("Resample values multiple times pr. simulation");
    jCheckBoxRegenerateValue.setSize(new Dimension(130, 20));
    jCheckBoxRegenerateValue.setSelected(regenerateValue);

    // components of the statistics panel
    if(showInfo)
      jLabelHead1.setText("Info:");
    else
      jLabelHead1.setText("Percentiles:");
    jLabelHead1.setLocation(new Point(20, 10));
    jLabelHead1.setVisible(true);
    jLabelHead1.setSize(new Dimension(220, 20));

    if(showInfo)
      jLabelHead2.setText("");
    else
      jLabelHead2.setText("Raw data:");
    jLabelHead2.setLocation(new Point(260, 10));
    jLabelHead2.setVisible(true);
    jLabelHead2.setSize(new Dimension(220, 20));

    jLabelMean.setText("Mean:");
    jLabelMean.setLocation(new Point(20, 220));
    jLabelMean.setVisible(true);
    jLabelMean.setSize(new Dimension(60, 20));

    jLabelStDev.setText("St. dev.:");
    jLabelStDev.setLocation(new Point(20, 240));
    jLabelStDev.setVisible(true);
    jLabelStDev.setSize(new Dimension(60, 20));

    jLabelBase.setText("Base:");
    jLabelBase.setLocation(new Point(20, 260));
    jLabelBase.setVisible(true);
    jLabelBase.setSize(new Dimension(60, 20));

    jLabelMissing.setText("Missing:");
    jLabelMissing.setLocation(new Point(260, 220));
    jLabelMissing.setVisible(true);
    jLabelMissing.setSize(new Dimension(60, 20));

    jLabelWeight.setText("Weight:");
    jLabelWeight.setLocation(new Point(260, 260));
    jLabelWeight.setVisible(true);
    jLabelWeight.setSize(new Dimension(60, 20));

    jLabelMeanVal.setLocation(new Point(80, 220));
    jLabelMeanVal.setVisible(true);
    jLabelMeanVal.setSize(new Dimension(150, 20));
    jLabelMeanVal.setToolTipText("Mean node value estimated from the data");
    // Formatted with the node's formatter; with a pattern such as "0.00", a mean of 3.14159 shows
    // as 3.14.
    jLabelMeanVal.setText(itsFormat.format(node.getMean()));

    jLabelStDevVal.setLocation(new Point(80, 240));
    jLabelStDevVal.setVisible(true);
    jLabelStDevVal.setSize(new Dimension(150, 20));
    jLabelStDevVal.setToolTipText("Standard deviation estimated from the data");
    jLabelStDevVal.setText(itsFormat.format(node.getStandardDeviation()));

    jLabelBaseVal.setLocation(new Point(80, 260));
    jLabelBaseVal.setVisible(true);
    jLabelBaseVal.setSize(new Dimension(150, 20));
    jLabelBaseVal.setToolTipText("Deterministic value of node");
    jLabelBaseVal.setText(itsFormat.format(node.getBase()));

    jLabelMissingVal.setLocation(new Point(320, 220));
    jLabelMissingVal.setVisible(true);
    jLabelMissingVal.setSize(new Dimension(160, 20));
    jLabelMissingVal.setToolTipText("Number of missing values of node");
    // Concatenating with an empty string turns the count into plain text, without the formatter's
    // pattern.
    jLabelMissingVal.setText(node.getMissingValueCount()+"");

    jTextFieldWeight.setLocation(new Point(320, 260));
    jTextFieldWeight.setVisible(true);
    jTextFieldWeight.setSize(new Dimension(160, 20));
    jTextFieldWeight.setToolTipText("Enter relative weight here");
    // The text comes from Double.toString, so a weight of 1 shows as "1.0"; Double.valueOf in
    // createChangeEvent reads that form back unchanged.
    jTextFieldWeight.setText(""+oldWeight);

    // components of the "format" panel
    jLabelFormat.setText("Format:");
    jLabelFormat.setLocation(new Point(20, 305));
    jLabelFormat.setVisible(true);
    jLabelFormat.setSize(new Dimension(50, 20));

    jTextFieldFormat.setLocation(new Point(70, 305));
    jTextFieldFormat.setVisible(true);
    jTextFieldFormat.setToolTipText("Enter format pattern here");
    jTextFieldFormat.setSize(new Dimension(125, 20));
    jTextFieldFormat.setText(oldPattern);

    jButtonQ2.setText("?");
    jButtonQ2.setLocation(new Point(200, 305));
    jButtonQ2.setVisible(true);
    jButtonQ2.setToolTipText("Click here to get information about different formats");
    jButtonQ2.setSize(new Dimension(20, 20));
    jButtonQ2.setEnabled(true);

    jLabelUnit.setText("Unit:");
    jLabelUnit.setHorizontalAlignment(SwingConstants.RIGHT);
    // This label starts at the same x as the "?" button; the right alignment pushes its text to
    // the far end of its 75-pixel width.
    jLabelUnit.setLocation(new Point(200, 305));
    jLabelUnit.setVisible(true);
    jLabelUnit.setSize(new Dimension(75, 20));

    jTextFieldUnit.setLocation(new Point(280, 305));
    jTextFieldUnit.setVisible(true);
    jTextFieldUnit.setToolTipText("Enter unit here or leave blank");
    jTextFieldUnit.setSize(new Dimension(124, 20));
    jTextFieldUnit.setText(oldUnit);

    jLabelUncGroup.setText("Unc.gr.:");
    jLabelUncGroup.setHorizontalAlignment(SwingConstants.RIGHT);
    jLabelUncGroup.setLocation(new Point(415, 305));
    jLabelUncGroup.setVisible(true);
    jLabelUncGroup.setSize(new Dimension(75, 20));

    jTextFieldUncGroup.setLocation(new Point(495, 305));
    jTextFieldUncGroup.setVisible(true);
    jTextFieldUncGroup.setToolTipText("Enter uncertainty group here or leave blank");
    jTextFieldUncGroup.setSize(new Dimension(124, 20));
    jTextFieldUncGroup.setText(oldUncGroup);

    // the message label
    jLabelMessage.setText("");
    jLabelMessage.setLocation(new Point(20, 340));
    jLabelMessage.setVisible(true);
    jLabelMessage.setSize(new Dimension(540, 20));

    // the control buttons
    jButtonOK.setText("OK");
    jButtonOK.setLocation(new Point(530, 370));
    jButtonOK.setVisible(true);
    jButtonOK.setToolTipText("Accept all changes");
    // BUTTON_DIM is not declared in this class, so it comes from the JPropertiesEditor hierarchy.
    jButtonOK.setSize(BUTTON_DIM);

    jButtonCancel.setText("Cancel");
    jButtonCancel.setLocation(new Point(405, 370));
    jButtonCancel.setVisible(true);
    jButtonCancel.setToolTipText("Cancel all changes");
    jButtonCancel.setSize(BUTTON_DIM);

    jButtonRevert.setText("Revert");
    jButtonRevert.setLocation(new Point(280, 370));
    jButtonRevert.setVisible(true);
    jButtonRevert.setToolTipText("Revert to previous settings");
    jButtonRevert.setSize(BUTTON_DIM);


    // Set the dialog
    this.setTitle(node.getName());
    setSizeAndLoc(650, 450, 4, false);
    // A null layout is what makes the setLocation and setSize calls above decide where each
    // component appears.
    getContentPane().setLayout(null);

    // add the components to the panel
    getContentPane().add(jScrollPanePercentiles);
    getContentPane().add(jScrollPaneRawData);
    getContentPane().add(jScrollPaneInfo);
    getContentPane().add(jLabelHead1);
    getContentPane().add(jLabelHead2);

    getContentPane().add(jButtonCopy);
    getContentPane().add(jLabelSeparator);
    getContentPane().add(jRadioButtonSemicolon);
    getContentPane().add(jRadioButtonTabulator);
    getContentPane().add(jRadioButtonReturn);
    getContentPane().add(jLabelNumPercentiles);
    getContentPane().add(jRadioButtonNumFract);
    getContentPane().add(jRadioButtonNumPerc);
    getContentPane().add(jCheckBoxShowInfo);
    getContentPane().add(jCheckBoxStore);
    getContentPane().add(jCheckBoxRegenerateValue);

    getContentPane().add(jLabelMean);
    getContentPane().add(jLabelStDev);
    getContentPane().add(jLabelBase);
    getContentPane().add(jLabelMissing);
    getContentPane().add(jLabelWeight);
    getContentPane().add(jLabelMeanVal);
    getContentPane().add(jLabelStDevVal);
    getContentPane().add(jLabelBaseVal);
    getContentPane().add(jLabelMissingVal);
    getContentPane().add(jTextFieldWeight);

    getContentPane().add(jLabelFormat);
    getContentPane().add(jTextFieldFormat);
    getContentPane().add(jButtonQ2);
    getContentPane().add(jLabelUnit);
    getContentPane().add(jTextFieldUnit);
    getContentPane().add(jLabelUncGroup);
    getContentPane().add(jTextFieldUncGroup);

    getContentPane().add(jLabelMessage);

    getContentPane().add(jButtonOK);
    getContentPane().add(jButtonCancel);
    getContentPane().add(jButtonRevert);


    // add the listeners
    jButtonCopy.addActionListener(
      new ActionListener()
      {
          public void actionPerformed(ActionEvent e)
          {
              jButtonCopyActionPerformed(e);
          }
      }
    );


    jRadioButtonSemicolon.addActionListener(
        new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                jRadioButtonSemicolonActionPerformed(e);
            }
        }
    );

      jRadioButtonTabulator.addActionListener(
        new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                jRadioButtonTabulatorActionPerformed(e);
            }
        }
    );

      jRadioButtonReturn.addActionListener(
        new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                jRadioButtonReturnActionPerformed(e);
            }
        }
    );

      jRadioButtonNumFract.addActionListener(
        new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                jRadioButtonNumFractActionPerformed(e);
            }
        }
    );

      jRadioButtonNumPerc.addActionListener(
        new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                jRadioButtonNumPercActionPerformed(e);
            }
        }
    );

      jCheckBoxShowInfo.addActionListener(
        new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                jCheckBoxShowInfoActionPerformed(e);
            }
        }
    );

      jCheckBoxStore.addActionListener(
        new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                jCheckBoxStoreActionPerformed(e);
            }
        }
    );

      jCheckBoxRegenerateValue.addActionListener(
        new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
              jCheckBoxRegenerateValueActionPerformed(e);
            }
        }
    );

    jButtonQ2.addActionListener(
      new ActionListener()
      {
        public void actionPerformed(ActionEvent e)
        {
          jButtonQ2ActionPerformed(e);
        }
      }
    );

    jButtonOK.addActionListener(
      new ActionListener()
      {
        public void actionPerformed(ActionEvent e)
        {
          jButtonOKActionPerformed(e);
        }
      }
    );

    jButtonCancel.addActionListener(
      new ActionListener()
      {
        public void actionPerformed(ActionEvent e)
        {
          jButtonCancelActionPerformed(e);
        }
      }
    );

    jButtonRevert.addActionListener(
      new ActionListener()
      {
        public void actionPerformed(ActionEvent e)
        {
          jButtonRevertActionPerformed(e);
        }
      }
    );

    // Ctrl+key combinations pressed while the dialog has key focus go to doControlKey; plain keys
    // are ignored here.
    addKeyListener(
      new KeyAdapter()
      {
        public void keyPressed(KeyEvent e)
        {
          if(e.isControlDown())
          {
            doControlKey(e.getKeyCode());
          }
        }
      }
    );

    // set the current button states
    initButtons();

    // initialize the editor
    super.initComponents();
  }


  /**
   * Keyboard shortcuts: Ctrl+Q cancels, Ctrl+O accepts and Ctrl+R reverts. The handlers receive
   * null as the event, which they never read; any other key does nothing.
   */
  public void doControlKey(int keyCode)
  {
    switch(keyCode)
    {
      case KeyEvent.VK_Q:
        jButtonCancelActionPerformed(null);
        break;
      case KeyEvent.VK_O:
        jButtonOKActionPerformed(null);
        break;
      case KeyEvent.VK_R:
        jButtonRevertActionPerformed(null);
        break;
      default:
        break;
    }
  }


  /**
   * Builds the change record that the OK path sends to listeners. The weight is checked first, so
   * a bad weight stops the method before any change is recorded. Every property is added even if
   * it is unchanged, so listeners must compare the old and new values themselves.
   */
  protected PropertiesChangeEvent createChangeEvent(Object source)
  {
    Double newWeight;

   // try to read the weight
    try
    {
      // Accepts any text Double.valueOf can parse, such as "2.5" or "1e3"; for text like "abc" it
      // throws NumberFormatException, which is rethrown below as a WeightException.
      newWeight = Double.valueOf(jTextFieldWeight.getText());
    }
    catch(Exception ex)
    {
      // The rethrow matters: NumberFormatException is an IllegalArgumentException, so without it a
      // bad weight would reach the format-pattern catch in jButtonOKActionPerformed and focus the
      // wrong field.
      throw new WeightException("Weights must be a number");
    }

    // A weight of 0 or any negative value is rejected, for example "0" or "-1.5"; "0.001" passes.
    if(newWeight.doubleValue() <= 0)
      throw new WeightException("Weights must be positive");


    // get the changes in the object
    String newInfo = jTextAreaInfo.getText();
    String newPattern = jTextFieldFormat.getText();
    String newUnit = jTextFieldUnit.getText();
    String newUncGroup = jTextFieldUncGroup.getText();
    // The flags come from the working fields flipped by the check boxes, not from the boxes
    // themselves.
    Boolean newStore = new Boolean(store);
    Boolean newRegenerateValue = new Boolean(regenerateValue);

    // create a properties change event
    PropertiesChangeEvent e = new PropertiesChangeEvent(this, node, 7);
    e.addChange(new PropertyChangeObject("INFO",  oldInfo, newInfo));
    e.addChange(new PropertyChangeObject("WEIGHT", oldWeight, newWeight));
    e.addChange(new PropertyChangeObject("PATTERN", oldPattern, newPattern));
    e.addChange(new PropertyChangeObject("UNIT", oldUnit, newUnit));
    e.addChange(new PropertyChangeObject("UNC_GROUP", oldUncGroup, newUncGroup));
    e.addChange(new PropertyChangeObject("STORE", oldStore, newStore));
    e.addChange(new PropertyChangeObject("REGENERATE_VALUE", oldRegenerateValue, newRegenerateValue));

    return e;
  }

  /**
   * A dedicated unchecked type lets jButtonOKActionPerformed tell weight errors apart from other
   * IllegalArgumentExceptions; in this class it is thrown only from createChangeEvent.
   */
  private class WeightException extends RuntimeException
  {
    public WeightException(String s)
    {
      super(s);
    }
  }

  /**
   * Notifies the listeners and closes the dialog only if nothing throws. On an exception the
   * dialog stays open, shows the message in jLabelMessage and, for weight or pattern errors,
   * selects the offending field so the user can retype it.
   */
  public void jButtonOKActionPerformed(ActionEvent e)
  {
    try
    {
      // inform the listeners
      firePropertiesChange(this);

      // close the dialog
      setVisible(false);
      // Reached only after firePropertiesChange returns normally, so a failed validation never
      // closes the dialog.
      dispose();
    }
    catch(WeightException weightExc)
    {
      jLabelMessage.setText("Error:  " + weightExc.getMessage());

      // JTextComponent.select clamps the end to the text length, so this selects the whole field
      // for any text up to 100 characters.
      jTextFieldWeight.select(0, 100);
      jTextFieldWeight.requestFocus();
    }
    catch(IllegalArgumentException patternExc)
    {
      jLabelMessage.setText("Error:  " + patternExc.getMessage());

      jTextFieldFormat.select(0, 100);
      jTextFieldFormat.requestFocus();
    }
    catch(Exception otherExc)
    {
      jLabelMessage.setText("Error:  " + otherExc.getMessage());
    }
  }

  /**
   * Closes the dialog without firing any change, so the node keeps its values.
   */
  public void jButtonCancelActionPerformed(ActionEvent e)
  {
    // close the dialog
    this.setVisible(false);
    this.dispose();
  }

  /**
   * Puts the constructor snapshots back into the fields and the flags without closing the dialog
   * or notifying anyone. The static view settings (info view, separator, percentile count) are
   * left as they are.
   */
  public void jButtonRevertActionPerformed(ActionEvent e)
  {
    // revert to the previous values
    jTextAreaInfo.setText(oldInfo);
    jTextFieldWeight.setText(""+oldWeight);
    jTextFieldFormat.setText(oldPattern);

    // Both the working flag and the check box are reset, keeping them in step for the toggle
    // handlers, which flip the flag rather than reading the box.
    store = oldStore.booleanValue();
    jCheckBoxStore.setSelected(store);

    regenerateValue = oldRegenerateValue.booleanValue();
    jCheckBoxRegenerateValue.setSelected(regenerateValue);

    jTextFieldUnit.setText(oldUnit);
    jTextFieldUncGroup.setText(oldUncGroup);
  }


/**
 * Builds one line of values and copies it to the clipboard. With numPercentiles 21 it formats
 * fractiles 0 to 20; any other value takes the 101-percentile branch. For example, with three
 * values a, b and c and the semicolon choice, the text is "a; b; c".
 */
public void jButtonCopyActionPerformed(ActionEvent e)
{
  String str = "";
  String sep = getSeparator();

  if(numPercentiles == 21)
  {
    for(int i=0; i< 20; i++)
    {
      // Every value but the last is followed by a separator; the final one is appended after the
      // loop without one.
      str = str + itsFormat.format(node.getFractile(i)) + sep;
    }

    // avoid tailing delimeter
    str = str + itsFormat.format(node.getFractile(20));
  }
  else
  {
    for(int i=0; i< 100; i++)
    {
      str = str + itsFormat.format(node.getPercentile(i)) + sep;
    }

    // avoid tailing delimeter
    str = str + itsFormat.format(node.getPercentile(100));
  }

   // copyTextToClipboard is not declared here, so it comes from the JPropertiesEditor hierarchy.
   copyTextToClipboard(str);

}

/**
 * Opens a help dialog listing the format patterns FormatUtils describes, with this dialog as its
 * owner.
 */
public void jButtonQ2ActionPerformed(ActionEvent e)
{
  FormulaHelpDLOG.showFormulaHelpDLOG("node formats", FormatUtils.aboutAllFormats(), this);
}


/**
 * Maps the static separatorID to text: "; " for semicolon, a tab, or a carriage return "\r". An
 * unknown ID yields the empty string, which would run the copied values together.
 */
private String getSeparator()
{
  String sep = "";

  switch(separatorID)
  {
    case SEMICOLON:
      sep = "; ";
      break;
    case TABULATOR:
      sep = "\t";
      break;
    case RETURN:
      sep = "\r";
      break;
    default:
      break;
  }

  return sep;
}


/**
 * Because the buttons have no ButtonGroup, clicking the already selected button would toggle it
 * off, so the else branch re-selects it. A new choice deselects the previous button and stores the
 * ID in the static field for later dialogs.
 */
public void jRadioButtonSemicolonActionPerformed(ActionEvent e)
{
  if(currSeparator != jRadioButtonSemicolon)
  {
    currSeparator.setSelected(false);
    currSeparator = jRadioButtonSemicolon;
    currSeparator.setSelected(true);

    separatorID = SEMICOLON;
  }
  else
  {
    currSeparator.setSelected(true);
  }
}

/**
 * Same manual exclusivity as the semicolon handler, recording TABULATOR.
 */
public void jRadioButtonTabulatorActionPerformed(ActionEvent e)
{
  if(currSeparator != jRadioButtonTabulator)
  {
    currSeparator.setSelected(false);
    currSeparator = jRadioButtonTabulator;
    currSeparator.setSelected(true);

    separatorID = TABULATOR;
  }
  else
  {
    currSeparator.setSelected(true);
  }
}

/**
 * Same manual exclusivity, recording RETURN, which getSeparator turns into "\r".
 */
public void jRadioButtonReturnActionPerformed(ActionEvent e)
{
  if(currSeparator != jRadioButtonReturn)
  {
    currSeparator.setSelected(false);
    currSeparator = jRadioButtonReturn;
    currSeparator.setSelected(true);

    separatorID = RETURN;
  }
  else
  {
    currSeparator.setSelected(true);
  }
}

/**
 * Selects the 21-value copy mode (0%, 5%, ... 100%) and stores it statically; clicking it again
 * just keeps it selected.
 */
public void jRadioButtonNumFractActionPerformed(ActionEvent e)
{
  if(currNumPercentiles != jRadioButtonNumFract)
  {
    currNumPercentiles.setSelected(false);
    currNumPercentiles = jRadioButtonNumFract;
    currNumPercentiles.setSelected(true);

    numPercentiles = 21;
  }
  else
  {
    currNumPercentiles.setSelected(true);
  }
}

/**
 * Selects the 101-value copy mode; the percentile list itself always shows 101 rows whichever mode
 * is chosen.
 */
public void jRadioButtonNumPercActionPerformed(ActionEvent e)
{
  if(currNumPercentiles != jRadioButtonNumPerc)
  {
    currNumPercentiles.setSelected(false);
    currNumPercentiles = jRadioButtonNumPerc;
    currNumPercentiles.setSelected(true);

    numPercentiles = 101;
  }
  else
  {
    currNumPercentiles.setSelected(true);
  }
}

/**
 * Flips the static flag and swaps the views: the info text area replaces both lists at the same
 * position, and the second heading is blanked because the text area spans both columns.
 */
public void jCheckBoxShowInfoActionPerformed(ActionEvent e)
{
  showInfo = !showInfo;

  // set the headers
  if(showInfo)
  {
    jLabelHead1.setText("Info:");
    jLabelHead2.setText("");
  }
  else
  {
    jLabelHead1.setText("Percentiles:");
    jLabelHead2.setText("Raw data:");
  }

  // make the scroll panes visible/invisible
  jScrollPaneInfo.setVisible(showInfo);
  jScrollPanePercentiles.setVisible(!showInfo);
  jScrollPaneRawData.setVisible(!showInfo);
}


/**
 * Only the working flag changes; it reaches the node through the STORE entry of createChangeEvent
 * when OK succeeds.
 */
public void jCheckBoxStoreActionPerformed(ActionEvent e)
{
    store = !store;
}

/**
 * Like the store toggle, this takes effect only through the REGENERATE_VALUE entry of the change
 * event.
 */
public void jCheckBoxRegenerateValueActionPerformed(ActionEvent e)
{
    regenerateValue = !regenerateValue;
}


/** The list model for the percentiles list.
 */
private class PercentilesListModel extends AbstractListModel
{
  /**
   * Fixed at 101 rows, for 0% through 100%, independent of the numPercentiles copy setting.
   */
  public int getSize()
  {
    return 101;
  }

  public Object getElementAt(int index)
  {
    // Each row is built on demand, for example index 50 gives "50% :  " followed by the formatted
    // median.
    return(index+ "% :  " + itsFormat.format(node.getPercentile(index)));
  }

}

/** The list model for the raw data list.
 */
private class RawDataListModel extends AbstractListModel
{
  public int getSize()
  {
    // The row count comes from the node's data at each call, so an empty data set gives an empty
    // list.
    return node.getDataSize();
  }

  public Object getElementAt(int index)
  {
    // Rows are numbered from 1 for display, so index 0 shows as "1 :  " followed by the first
    // value, while the node is still asked for index 0.
    int ix = index+1;
    return(ix+ " :  " + node.getFormattedDataAt(index));
  }

}


}
