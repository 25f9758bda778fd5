/*
 * Collects the settings for building a correlation model: a node count, a correlation value, an
 * optional link to a parameter ID and an optional transformation type. A static show method builds
 * the dialog, and callers read the outcome through static getters, because every result is kept in
 * static fields. The same fields seed the controls in initComponents, so each new dialog opens
 * with the values left by the previous one. The OK handler validates the inputs and stores them.
 * OK, Cancel and closing the window each set buttonSelected before the dialog closes, while the
 * two checkboxes flip static flags and enable or disable the controls that depend on them.
 */
import com.zalrelio.toolbox.JXDialog;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JTextField;

import no.lorlalor.loc.LUtil;

public class CreateCorrDLOG extends JXDialog
{
   /**
    * corrString and paramString become label texts, and each one that is null hides its row in
    * initComponents, so the shorter overloads below pass null for the rows they leave out.
    */
   public static void showCreateCorrDlog(String title, String corrString, String paramString)
   {
      CreateCorrDLOG createCorrDLOG = new CreateCorrDLOG(title, corrString, paramString);
      createCorrDLOG.displayDialog();
   }

   public static void showCreateCorrDlog(String title, String corrString)
   {
      CreateCorrDLOG createCorrDLOG = new CreateCorrDLOG(title, corrString, null);
      createCorrDLOG.displayDialog();
   }

   public static void showCreateCorrDlog(String title)   
   {
      CreateCorrDLOG createCorrDLOG = new CreateCorrDLOG(title, null, null);
      createCorrDLOG.displayDialog();
   }

   /**
    * Transformation names shown in the combo box, indexed by transType; transArgs holds the
    * matching argument string at the same index, so both arrays must keep the same length and
    * order (15 entries each).
    */
   private static String transTypes[] =
   {
      "G2LOGNORMAL", "G2LOGNORMAL2", "G2LOGNORMAL3",
      "G2LOGNORMAL4", "G2LOGNORMAL5", "G2LOGNORMAL6",
      "G2NORMAL", "G2NORMAL2", "G2NORMAL3",
      "G2TRIANG", "G2TRIANG2", "G2TRIANG3", "G2TRIANG4",
      "G2UNIFORM", "G2UNIFORM2"
   };

   /**
    * Semicolon-separated argument strings, one per entry of transTypes; for example transType 2
    * selects "G2LOGNORMAL3" there and "0.8; 1.0; 1.3" here.
    */
   private static String transArgs[] =
   {
      "1; 1", "1; 1", "0.8; 1.0; 1.3",
      "0.8; 1.0; 1.3", "0.7; 1.0; 1.2", "0.1; 0.9; 0.8; 1.3",
      "0; 1", "0.5; 1.0; 1.5", "0.1; 0.9; 0.5; 1.5",
      "1; 2; 3", "1; 2; 3", "1; 2; 3", "1; 2; 3",
      "1; 3", "1; 2; 3"
   };

   public static final int CANCEL_BUTTON          = 0;
   public static final int OK_BUTTON              = 1;

   /**
    * These statics outlive any one dialog: they carry the result to callers after closing and seed
    * the controls of the next dialog; parID starts at 0.
    */
   private static int     buttonSelected       = CANCEL_BUTTON;
   private static int     numNodes             = 2;
   private static double  corr                 = 0.5;
   private static boolean linkToParam          = false;
   private static int     parID;
   private static boolean createTransNodes     = false;
   private static int     transType            = 0;
   
   /**
    * True only after OK has passed every validation check; Cancel or a window close sets the
    * result back to CANCEL_BUTTON.
    */
   public static boolean okButtonClicked()
   {
      if(buttonSelected == OK_BUTTON)
      {
         return true;
      }
      else
      {
         return false;
      }
   }
   
   public static boolean cancelButtonClicked()
   {
      if(buttonSelected == CANCEL_BUTTON)
      {
         return true;
      }
      else
      {
         return false;
      }
   }
   
   public static int getButtonSelected()
   {
      return buttonSelected;
   }
   
   public static int getNumNodes()
   {
      return numNodes;
   }
   
   public static double getCorr()
   {
      return corr;
   }
   
   public static boolean getLinkToParam()
   {
      return linkToParam;
   }
   
   public static int getParID()
   {
      return parID;
   }

   public static boolean getCreateTransNodes()
   {
      return createTransNodes;
   }

   public static int getTransType()
   {
      return transType;
   }

   /**
    * transType only ever comes from the combo box index, and the combo is built from transTypes,
    * so it stays within the bounds of both arrays.
    */
   public static String getTransName()
   {
      return transTypes[transType];
   }

   public static String getTransArgs()
   {
      return transArgs[transType];
   }

   private JLabel     jLabelNumNodes          = new JLabel();
   private JLabel     jLabelCorr              = new JLabel();
   private JLabel     jLabelLinkToParam       = new JLabel();
   private JLabel     jLabelParID             = new JLabel();
   private JLabel     jLabelCreateTransNodes  = new JLabel();
   private JLabel     jLabelTransType         = new JLabel();
   private JLabel     jLabelMessage           = new JLabel();
   
   private JTextField jTextFieldNumNodes      = new JTextField();
   private JTextField jTextFieldCorr          = new JTextField();
   private JCheckBox  jCheckBoxLinkToParam    = new JCheckBox();
   private JTextField jTextFieldParID         = new JTextField();
   private JCheckBox  jCheckBoxCreateTransNodes = new JCheckBox(); 
   /**
    * Built directly from transTypes, so a selected index maps straight into transTypes and
    * transArgs.
    */
   private JComboBox  jComboBoxTransType      = new JComboBox(transTypes);

   private JButton    jButtonOK               = new JButton();
   private JButton    jButtonCancel           = new JButton();
   
   private String corrString = null;
   private String paramString = null;
   
   public CreateCorrDLOG(String title, String corrString, String paramString)
   {
      super(title, true);
      this.corrString = corrString;
      this.paramString = paramString;
   }
   
   /**
    * Places each control at a fixed position, seeds it from the static fields, and shows or hides
    * the optional correlation and parameter rows depending on corrString and paramString. Only
    * after that does it add the controls and wire their listeners, then it hands off to the
    * superclass.
    */
   public void initComponents()
   {
      jLabelNumNodes.setText("Number of nodes:");
      jLabelNumNodes.setLocation(new Point(10, 10));
      jLabelNumNodes.setVisible(true);
      jLabelNumNodes.setSize(new Dimension(150, 20));
      
      jTextFieldNumNodes.setText(numNodes+"");
      jTextFieldNumNodes.setLocation(new Point(165, 10));
      jTextFieldNumNodes.setVisible(true);
      jTextFieldNumNodes.setToolTipText("Enter the number of nodes to be created");
      jTextFieldNumNodes.setSize(new Dimension(170, 20));

      jLabelCorr.setLocation(new Point(10, 40));
      jLabelCorr.setSize(new Dimension(150, 20));
      
      jTextFieldCorr.setLocation(new Point(165, 40));
      jTextFieldCorr.setSize(new Dimension(170, 20));

      // Without a parameter row the link checkbox is hidden, so a link left on by an earlier
      // dialog is cleared here, before the correlation block below reads linkToParam; otherwise
      // the correlation field would open disabled with no visible way to enable it.
      if(paramString == null)
      {
         linkToParam = false;
      }
      if(corrString != null)
      {
         jLabelCorr.setText(corrString);
         jLabelCorr.setEnabled(!linkToParam);
         jLabelCorr.setVisible(true);

         jTextFieldCorr.setText(corr+"");
         jTextFieldCorr.setEnabled(!linkToParam);
         jTextFieldCorr.setVisible(true);
         jTextFieldCorr.setToolTipText("Enter the correlation between the nodes here");
      }
      else
      {
         jLabelCorr.setText("");
         jLabelCorr.setEnabled(false);
         jLabelCorr.setVisible(false);

         // The hidden field still gets corr as text, because the OK handler parses it regardless
         // and so reads back the current corr.
         jTextFieldCorr.setText(corr+"");
         jTextFieldCorr.setEnabled(false);
         jTextFieldCorr.setVisible(false);
         jTextFieldCorr.setToolTipText("");
      }

      jLabelLinkToParam.setLocation(new Point(10, 70));
      jLabelLinkToParam.setSize(new Dimension(150, 20));

      jLabelParID.setLocation(new Point(10, 100));
      jLabelParID.setSize(new Dimension(150, 20));

      jCheckBoxLinkToParam.setLocation(new Point(165, 70));
      jCheckBoxLinkToParam.setSize(new Dimension(25, 25));

      jTextFieldParID.setLocation(new Point(165, 100));
      jTextFieldParID.setSize(new Dimension(170, 20));

      if(paramString != null)
      {
         jLabelLinkToParam.setText(paramString);
         jLabelLinkToParam.setVisible(true);

         jLabelParID.setText("Parameter ID:");
         jLabelParID.setEnabled(linkToParam);
         jLabelParID.setVisible(true);
         
         // The checkbox selection must match linkToParam, because its listener flips the flag
         // instead of reading the checkbox.
         jCheckBoxLinkToParam.setSelected(linkToParam);
         jCheckBoxLinkToParam.setVisible(true);
         jCheckBoxLinkToParam.setToolTipText("Check this if you want to link the correlation to a parameter");
         
         jTextFieldParID.setText(parID+"");
         jTextFieldParID.setEnabled(linkToParam);
         jTextFieldParID.setVisible(true);
         jTextFieldParID.setToolTipText("Enter the parameter ID here");
      }
      else
      {
         jLabelLinkToParam.setText("");
         jLabelLinkToParam.setVisible(false);

         jLabelParID.setText("");
         jLabelParID.setEnabled(false);
         jLabelParID.setVisible(false);
         
         jCheckBoxLinkToParam.setSelected(linkToParam);
         jCheckBoxLinkToParam.setVisible(false);
         jCheckBoxLinkToParam.setToolTipText("");
         
         // Filled even when hidden, because the OK handler always parses the parameter ID field.
         jTextFieldParID.setText(parID+"");
         jTextFieldParID.setEnabled(false);
         jTextFieldParID.setVisible(false);
         jTextFieldParID.setToolTipText("");     
      }

      jLabelCreateTransNodes.setText("Create trans. nodes:");
      jLabelCreateTransNodes.setLocation(new Point(10, 130));
      jLabelCreateTransNodes.setVisible(true);
      jLabelCreateTransNodes.setSize(new Dimension(150, 20));      
      
      jLabelTransType.setText("Transformation type:");
      jLabelTransType.setEnabled(createTransNodes);
      jLabelTransType.setLocation(new Point(10, 160));
      jLabelTransType.setVisible(true);
      jLabelTransType.setSize(new Dimension(150, 20));      

      // Must match createTransNodes for the same reason as the link checkbox: its listener toggles
      // the flag instead of reading the checkbox.
      jCheckBoxCreateTransNodes.setSelected(createTransNodes);
      jCheckBoxCreateTransNodes.setLocation(new Point(165, 130));
      jCheckBoxCreateTransNodes.setVisible(true);
      jCheckBoxCreateTransNodes.setToolTipText(
         "Check this to include transformation nodes in the model");
      jCheckBoxCreateTransNodes.setSize(new Dimension(25, 25));      

      // The combo's listener is added further down, so setting the index here does not run
      // jComboBoxTransTypeActionPerformed.
      jComboBoxTransType.setSelectedIndex(transType);
      jComboBoxTransType.setEnabled(createTransNodes);
      jComboBoxTransType.setLocation(new Point(165, 160));
      jComboBoxTransType.setVisible(true);
      jComboBoxTransType.setMaximumRowCount(4);
      jComboBoxTransType.setToolTipText(
         "Choose distribution type for the transformation nodes");
      jComboBoxTransType.setSize(new Dimension(170, 20));

      jLabelMessage.setText("");
      jLabelMessage.setLocation(new Point(10, 200));
      jLabelMessage.setVisible(true);
      jLabelMessage.setSize(new Dimension(400, 20));
      
      jButtonOK.setText("OK");
      jButtonOK.setLocation(new Point(370, 10));
      jButtonOK.setVisible(true);
      jButtonOK.setToolTipText("Create correlation model");
      jButtonOK.setSize(BUTTON_DIM);
      
      jButtonCancel.setText("Cancel");
      jButtonCancel.setLocation(new Point(370, 70));
      jButtonCancel.setVisible(true);
      jButtonCancel.setToolTipText("Cancel create correlation model");
      jButtonCancel.setSize(BUTTON_DIM);
      
      // 490 by 290 leaves room for the buttons at x 370 and the message label at y 200.
      setSizeAndLoc(490, 290, 4, false);
      // With a null layout, the setLocation and setSize calls above are the only placement each
      // control gets.
      getContentPane().setLayout(null); // no layout

      // add components, some of them change their enabled
      // property during execution
      
      getContentPane().add(jLabelNumNodes);
      getContentPane().add(jLabelCorr);
      getContentPane().add(jLabelLinkToParam);
      getContentPane().add(jLabelParID);
      getContentPane().add(jLabelCreateTransNodes);
      getContentPane().add(jLabelTransType);
      getContentPane().add(jLabelMessage);
      getContentPane().add(jTextFieldNumNodes);
      getContentPane().add(jTextFieldCorr);
      getContentPane().add(jCheckBoxLinkToParam);
      getContentPane().add(jTextFieldParID);
      getContentPane().add(jCheckBoxCreateTransNodes);
      getContentPane().add(jComboBoxTransType);
      getContentPane().add(jButtonOK);
      getContentPane().add(jButtonCancel);

      // Listeners are attached only after every control has been seeded, so setting the initial
      // values fires none of the handlers.
      jButtonOK.addActionListener(new ActionListener()
      {  public void actionPerformed(ActionEvent e)
         {  jButtonOKActionPerformed(e);
         }
      });

      jButtonCancel.addActionListener(new ActionListener()
      {  public void actionPerformed(ActionEvent e)
         {  jButtonCancelActionPerformed(e);
         }
      });

      jCheckBoxLinkToParam.addActionListener(new ActionListener()
      {  public void actionPerformed(ActionEvent e)
         {  jCheckBoxLinkToParamActionPerformed(e);
         }
      });

      jCheckBoxCreateTransNodes.addActionListener(new ActionListener()
      {  public void actionPerformed(ActionEvent e)
         {  jCheckBoxCreateTransNodesActionPerformed(e);
         }
      });

      jComboBoxTransType.addActionListener(new ActionListener()
      {  public void actionPerformed(ActionEvent e)
         {  jComboBoxTransTypeActionPerformed(e);
         }
      });

      // Called last, after every control has been added and wired.
      super.initComponents();
   }
   
   /**
    * Closing the window counts as Cancel, so an OK result left by an earlier dialog is not
    * reported again.
    */
   protected void thisWindowClosing(WindowEvent e)
   {
      buttonSelected = CANCEL_BUTTON;
      super.thisWindowClosing(e);
   }
   
   /**
    * Checks the fields in order (node count, correlation, parameter ID) and stops at the first
    * failure, showing a message and leaving the dialog open. For example, entering 1 as the node
    * count fails the two-node check and returns without closing, and 65 fails the upper check.
    */
   public void jButtonOKActionPerformed(ActionEvent e)
   {
      try
      {
         numNodes = Integer.parseInt(jTextFieldNumNodes.getText());
         if(numNodes < 2)
         {
            jLabelMessage.setText("ERROR: Number of nodes must be at least two");
            jLabelMessage.repaint();
            return;
         }
         else if(numNodes > 64)
         {
            jLabelMessage.setText("ERROR: Number of nodes cannot exceed 64");
            jLabelMessage.repaint();
            return;
         }
         
         corr = LUtil.parseDouble(jTextFieldCorr.getText());
         // The accepted range is 0 to 1 inclusive, so 0.0 and 1.0 both pass.
         if(corr < 0 || corr > 1)
         {
            jLabelMessage.setText("ERROR: Correlation must be a number between 0 and 1");
            jLabelMessage.repaint();
            return;
         }

         // Parsed and range-checked even when the parameter link is off or its row is hidden; in
         // that case the field holds the parID text set in initComponents.
         parID = Integer.parseInt(jTextFieldParID.getText());
         if(parID < 0)
         {
            jLabelMessage.setText("ERROR: Parameter ID cannot be negative");
            jLabelMessage.repaint();
            return;
         }
         
         // Reached only when all three checks pass, just before closing.
         buttonSelected = OK_BUTTON;
         
         closeDialog();
      }
      catch(Exception ex)
      {
         // Any exception from parsing lands here, for example non-numeric text in any field; the
         // dialog stays open and buttonSelected keeps its previous value.
         jLabelMessage.setText("ERROR: Illegal number format");
         return;
      }
   }

   public void jButtonCancelActionPerformed(ActionEvent e)
   {
      buttonSelected = CANCEL_BUTTON;
      
      closeDialog();
   }

   /**
    * Toggles instead of reading the checkbox, relying on linkToParam matching the selection set in
    * initComponents. Linking disables the correlation inputs and enables the parameter ID inputs,
    * and unlinking does the reverse.
    */
   public void jCheckBoxLinkToParamActionPerformed(ActionEvent e)
   {
      linkToParam = !linkToParam;
      
      jLabelCorr.setEnabled(!linkToParam);
      jLabelCorr.repaint();
      jTextFieldCorr.setEnabled(!linkToParam);

      jLabelParID.setEnabled(linkToParam);
      jLabelParID.repaint();
      jTextFieldParID.setEnabled(linkToParam);
   }

   /**
    * Same toggle pattern as the link checkbox; when switched off, the transformation type controls
    * are disabled but transType keeps its last index.
    */
   public void jCheckBoxCreateTransNodesActionPerformed(ActionEvent e)
   {
      createTransNodes = !createTransNodes;
      
      jLabelTransType.setEnabled(createTransNodes);
      jLabelTransType.repaint();
      jComboBoxTransType.setEnabled(createTransNodes);
   }

   /**
    * Stores the combo index, which getTransName and getTransArgs use as the shared index into
    * transTypes and transArgs.
    */
   public void jComboBoxTransTypeActionPerformed(ActionEvent e)
   {
      transType = jComboBoxTransType.getSelectedIndex();
   }}
