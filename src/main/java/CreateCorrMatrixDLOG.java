/*
 * Asks for a matrix row count and an initial correlation value. The results live in static fields
 * that callers read through static getters, and the same fields seed the text fields, so each
 * dialog opens with the last values. The OK handler accepts 2 to 64 rows and a correlation from -1
 * to 1 inclusive. OK, Cancel and closing the window each set buttonSelected before the dialog
 * closes.
 */
import com.zalrelio.toolbox.JXDialog;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JTextField;

import no.lorlalor.loc.LUtil;

public class CreateCorrMatrixDLOG extends JXDialog
{
   public static void showCreateCorrMatrixDlog()
   {
      CreateCorrMatrixDLOG createCorrMatrixDLOG = new CreateCorrMatrixDLOG();
      createCorrMatrixDLOG.displayDialog();
   }

   public static final int CANCEL_BUTTON          = 0;
   public static final int OK_BUTTON              = 1;

   /**
    * Static so the outcome and the entered values outlast the dialog instance and carry into the
    * next one.
    */
   private static int     buttonSelected       = CANCEL_BUTTON;
   private static int     numRows              = 2;
   private static double  corr                 = 0.5;

   /**
    * True only when the last dialog ended through an OK that passed validation.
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
   
   public static int getNumRows()
   {
      return numRows;
   }
   
   public static double getCorr()
   {
      return corr;
   }
   
   private JLabel     jLabelNumRows           = new JLabel();
   private JLabel     jLabelCorr              = new JLabel();
   private JLabel     jLabelMessage           = new JLabel();
   
   private JTextField jTextFieldNumRows       = new JTextField();
   private JTextField jTextFieldCorr          = new JTextField();
   
   private JButton    jButtonOK               = new JButton();
   private JButton    jButtonCancel           = new JButton();
   
   public CreateCorrMatrixDLOG()
   {
      super("Create Correlation Matrix", true);
   }
   
   /**
    * Places each control at a fixed position and seeds the two text fields from the static values.
    * It then adds the controls and wires the buttons before calling the superclass.
    */
   public void initComponents()
   {
      jLabelNumRows.setText("Number of rows:");
      jLabelNumRows.setLocation(new Point(10, 10));
      jLabelNumRows.setVisible(true);
      jLabelNumRows.setSize(new Dimension(150, 20));
      
      jTextFieldNumRows.setText(numRows+"");
      jTextFieldNumRows.setLocation(new Point(165, 10));
      jTextFieldNumRows.setVisible(true);
      jTextFieldNumRows.setToolTipText("Enter the number of rows in the matrix");
      jTextFieldNumRows.setSize(new Dimension(170, 20));

      jLabelCorr.setLocation(new Point(10, 40));
      jLabelCorr.setSize(new Dimension(150, 20));
      jLabelCorr.setText("Initial correlation:");
      jLabelCorr.setVisible(true);
      
      jTextFieldCorr.setLocation(new Point(165, 40));
      jTextFieldCorr.setSize(new Dimension(170, 20));
      jTextFieldCorr.setText(corr+"");
      jTextFieldCorr.setVisible(true);
      jTextFieldCorr.setToolTipText(
         "Enter the initial correlation between the nodes here");

      jLabelMessage.setText("");
      // At y 70 this label sits below the inputs, inside the 150-pixel height passed to setSizeAndLoc.
      jLabelMessage.setLocation(new Point(10, 70));
      jLabelMessage.setVisible(true);
      jLabelMessage.setSize(new Dimension(340, 20));
      
      jButtonOK.setText("OK");
      jButtonOK.setLocation(new Point(360, 10));
      jButtonOK.setVisible(true);
      jButtonOK.setToolTipText("Create correlation model");
      jButtonOK.setSize(BUTTON_DIM);
      
      jButtonCancel.setText("Cancel");
      jButtonCancel.setLocation(new Point(360, 70));
      jButtonCancel.setVisible(true);
      jButtonCancel.setToolTipText("Cancel create correlation model");
      jButtonCancel.setSize(BUTTON_DIM);
      
      setSizeAndLoc(500, 150, 4, false);
      // With a null layout, each control appears only where its setLocation and setSize calls put
      // it.
      getContentPane().setLayout(null); // no layout

      getContentPane().add(jLabelNumRows);
      getContentPane().add(jTextFieldNumRows);
      getContentPane().add(jLabelCorr);
      getContentPane().add(jTextFieldCorr);
      getContentPane().add(jLabelMessage);
      getContentPane().add(jButtonOK);
      getContentPane().add(jButtonCancel);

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

      super.initComponents();
   }
   
   /**
    * The window close box counts as Cancel and overwrites any OK left by an earlier dialog.
    */
   protected void thisWindowClosing(WindowEvent e)
   {
      buttonSelected = CANCEL_BUTTON;
      super.thisWindowClosing(e);
   }
   
   /**
    * Checks the row count, then the correlation, and stops at the first bad value with a message
    * and the dialog still open. For example, 65 rows fails the upper check, and a correlation of
    * -0.3 is accepted here, although CreateCorrDLOG rejects negative values.
    */
   public void jButtonOKActionPerformed(ActionEvent e)
   {
      try
      {
         numRows = Integer.parseInt(jTextFieldNumRows.getText());
         if(numRows < 2)
         {
            jLabelMessage.setText("ERROR: Number of nodes must be at least two");
            jLabelMessage.repaint();
            return;
         }
         else if(numRows > 64)
         {
            jLabelMessage.setText(
               "ERROR: Number of nodes cannot exceed 64");
            jLabelMessage.repaint();
            return;
         }
         
         corr = LUtil.parseDouble(jTextFieldCorr.getText());
         if(corr < -1 || corr > 1)
         {
            jLabelMessage.setText(
              "ERROR: Correlation must be a number between -1 and +1");
            jLabelMessage.repaint();
            return;
         }
   
         // Reached only when both values are in range.
         buttonSelected = OK_BUTTON;
         
         closeDialog();
      }
      catch(Exception ex)
      {
         // Non-numeric text in either field ends up here; the dialog stays open and buttonSelected
         // is left unchanged.
         jLabelMessage.setText("ERROR: Illegal number format");
         return;
      }
   }

   /**
    * Sets the result before closing, so callers see CANCEL_BUTTON.
    */
   public void jButtonCancelActionPerformed(ActionEvent e)
   {
      buttonSelected = CANCEL_BUTTON;
      
      closeDialog();
   }

}
