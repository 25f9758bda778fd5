import com.zalrelio.toolbox.JXDialog;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.ActionEvent;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

import no.lorlalor.graphs.rendering.AWTIcon;
import no.lorlalor.graphs.rendering.JGraphCanvas;

/** A class to assign user set names or properties to an icon. */
public class AWTIconTitleKeyDLOG extends JXDialog
{
   /** Show the dialog. */
   public static void showAWTIconTitleKeyDLOG()
   {
      // A new dialog is made each time, so its fields are read fresh from the current global
      // settings.
      AWTIconTitleKeyDLOG awtIconTitleKeyDLOG = new AWTIconTitleKeyDLOG();
      awtIconTitleKeyDLOG.displayDialog();
   }

   /** The radio button for using the name as title. */
   private JRadioButton jRadioButtonNameAsTitle = new JRadioButton();

   /** The radio button for using a custom property as title. */
   private JRadioButton jRadioButtonPropertyAsTitle = new JRadioButton();

   /** The text field where the property key name is written. */
   private JTextField jTextFieldPropertyAsTitle = new JTextField();

   /** The checkbox for showing the tooltips of the icons on screen. */
   private JCheckBox jCheckBoxShowToolTips = new JCheckBox();

   /** The radio button for using the name as tooltip. */
   private JRadioButton jRadioButtonNameAsTip = new JRadioButton();

   /** The radio button for using a custom property as tooltip. */
   private JRadioButton jRadioButtonPropertyAsTip = new JRadioButton();

   /** The text field where the property key name is written. */
   private JTextField jTextFieldPropertyAsTip = new JTextField();

   /** The radio button for using the name as shift tooltip. */
   private JRadioButton jRadioButtonNameAsShiftTip = new JRadioButton();

   /** The radio button for using a custom property as shift tooltip. */
   private JRadioButton jRadioButtonPropertyAsShiftTip = new JRadioButton();

   /** The text field where the property key name is written. */
   private JTextField jTextFieldPropertyAsShiftTip = new JTextField();

   /** The okay button. */
   private JButton jButtonOK = new JButton();

   /** The cancel button. */
   private JButton jButtonCancel = new JButton();

   /** Whether to use name instead of a custom property as title. */
   private boolean useNameAsTitle = AWTIcon.USE_NAME_AS_TITLE();

   /** The key of the custom property used as title. */
   private String titleKey = AWTIcon.GET_TITLE_KEY();

   /** Whether to show the tooltips of the icons on screen. */
   private boolean showToolTips = JGraphCanvas.GET_SHOW_TOOLTIPS();

   /** Whether to use name instead of a custom property as tooltip. */
   private boolean useNameAsTooltip = AWTIcon.USE_NAME_AS_TOOLTIP();

   /** The key of the custom property used as tooltip. */
   private String tooltipKey = AWTIcon.GET_TOOLTIP_KEY();

   /** Whether to use name instead of a custom property as shift tooltip. */
   private boolean useNameAsShiftTooltip = AWTIcon.USE_NAME_AS_SHIFT_TOOLTIP();

   /** The key of the custom property used as shift tooltip. */
   private String shiftTooltipKey = AWTIcon.GET_SHIFT_TOOLTIP_KEY();

   /** Constructor. */
   public AWTIconTitleKeyDLOG()
   {
      // The second argument is passed on to JXDialog as true for this dialog.
      super("Set icon titles and tooltips", true);
   }

   /** Initialize the components. */ 
   public void initComponents()
   {
      jRadioButtonNameAsTitle.setText("Use name as title");
      jRadioButtonNameAsTitle.setLocation(new Point(20, 20));
      jRadioButtonNameAsTitle.setVisible(true);
      jRadioButtonNameAsTitle.setSelected(useNameAsTitle);
      jRadioButtonNameAsTitle.setSize(new Dimension(300, 20));
      jRadioButtonNameAsTitle.setToolTipText("Show node name as icon title");
      
      jRadioButtonPropertyAsTitle.setText("Use custom property as title");
      jRadioButtonPropertyAsTitle.setLocation(new Point(20, 50));
      jRadioButtonPropertyAsTitle.setVisible(true);
      jRadioButtonPropertyAsTitle.setSelected(!useNameAsTitle);
      jRadioButtonPropertyAsTitle.setSize(new Dimension(300, 20));
      jRadioButtonPropertyAsTitle.setToolTipText("Show custom node property as icon title");
      
      // A null key from AWTIcon is shown as an empty field, because the text field needs a string;
      // on OK the empty text is written back instead of null.
      if( titleKey == null )
         jTextFieldPropertyAsTitle.setText("");
      else
         jTextFieldPropertyAsTitle.setText(titleKey);
      jTextFieldPropertyAsTitle.setLocation(new Point(30, 80));
      jTextFieldPropertyAsTitle.setVisible(true);
      // The key field is only editable while the custom property button is chosen; the radio
      // handlers keep this in step with each click.
      jTextFieldPropertyAsTitle.setEnabled(!useNameAsTitle);
      jTextFieldPropertyAsTitle.setToolTipText("Enter custom node property here");
      jTextFieldPropertyAsTitle.setSize(new Dimension(240, 20));
      
      jCheckBoxShowToolTips.setText("Show tooltips");
      jCheckBoxShowToolTips.setLocation(new Point(20, 120));
      jCheckBoxShowToolTips.setVisible(true);
      jCheckBoxShowToolTips.setSelected(showToolTips);
      jCheckBoxShowToolTips.setSize(new Dimension(300, 20));
      jCheckBoxShowToolTips.setToolTipText("Show tooltips for each node and folder");

      jRadioButtonNameAsTip.setText("Use name as tooltip");
      jRadioButtonNameAsTip.setLocation(new Point(20, 160));
      jRadioButtonNameAsTip.setVisible(true);
      jRadioButtonNameAsTip.setSelected(useNameAsTooltip);
      jRadioButtonNameAsTip.setSize(new Dimension(300, 20));
      jRadioButtonNameAsTip.setToolTipText("Show node name as icon tooltip");
      
      jRadioButtonPropertyAsTip.setText("Use custom property as tooltip");
      jRadioButtonPropertyAsTip.setLocation(new Point(20, 190));
      jRadioButtonPropertyAsTip.setVisible(true);
      jRadioButtonPropertyAsTip.setSelected(!useNameAsTooltip);
      jRadioButtonPropertyAsTip.setSize(new Dimension(300, 20));
      jRadioButtonPropertyAsTip.setToolTipText("Show custom node property as icon tooltip");
      
      if( tooltipKey == null )
         jTextFieldPropertyAsTip.setText("");
      else
         jTextFieldPropertyAsTip.setText(tooltipKey);
      jTextFieldPropertyAsTip.setLocation(new Point(30, 220));
      jTextFieldPropertyAsTip.setVisible(true);
      jTextFieldPropertyAsTip.setEnabled(!useNameAsTooltip);
      jTextFieldPropertyAsTip.setToolTipText("Enter custom node property here");
      jTextFieldPropertyAsTip.setSize(new Dimension(240, 20));
      
      jRadioButtonNameAsShiftTip.setText("Use name as shift tooltip");
      jRadioButtonNameAsShiftTip.setLocation(new Point(20, 260));
      jRadioButtonNameAsShiftTip.setVisible(true);
      jRadioButtonNameAsShiftTip.setSelected(useNameAsShiftTooltip);
      jRadioButtonNameAsShiftTip.setSize(new Dimension(300, 20));
      jRadioButtonNameAsShiftTip.setToolTipText("Show node name as icon tooltip when shift key is pressed");
      
      jRadioButtonPropertyAsShiftTip.setText("Use custom property as shift tooltip");
      jRadioButtonPropertyAsShiftTip.setLocation(new Point(20, 290));
      jRadioButtonPropertyAsShiftTip.setVisible(true);
      jRadioButtonPropertyAsShiftTip.setSelected(!useNameAsShiftTooltip);
      jRadioButtonPropertyAsShiftTip.setSize(new Dimension(300, 20));
      jRadioButtonPropertyAsShiftTip.setToolTipText("Show custom node property as icon tooltip when shift key is pressed");
      
      if( shiftTooltipKey == null )
         jTextFieldPropertyAsShiftTip.setText("");
      else
         jTextFieldPropertyAsShiftTip.setText(shiftTooltipKey);
      jTextFieldPropertyAsShiftTip.setLocation(new Point(30, 320));
      jTextFieldPropertyAsShiftTip.setVisible(true);
      jTextFieldPropertyAsShiftTip.setEnabled(!useNameAsShiftTooltip);
      jTextFieldPropertyAsShiftTip.setToolTipText("Enter custom node property here");
      jTextFieldPropertyAsShiftTip.setSize(new Dimension(240, 20));
   
      jButtonOK.setText("OK");
      jButtonOK.setLocation(new Point(340, 20));
      jButtonOK.setVisible(true);
      jButtonOK.setSize(BUTTON_DIM);
   
      jButtonCancel.setText("Cancel");
      jButtonCancel.setLocation(new Point(340, 80));
      jButtonCancel.setVisible(true);
      jButtonCancel.setSize(BUTTON_DIM);

      // The OK and Cancel buttons sit at x = 340 and the fields end near y = 340, so the 460 by
      // 400 size set here has to hold both.
      setSizeAndLoc(460, 400, 4, false);

      // With a null layout the setLocation and setSize calls above set where each component goes;
      // a component without a size would not show.
      getContentPane().setLayout(null);
      getContentPane().add(jRadioButtonNameAsTitle);
      getContentPane().add(jRadioButtonPropertyAsTitle);
      getContentPane().add(jTextFieldPropertyAsTitle);
      getContentPane().add(jCheckBoxShowToolTips);
      getContentPane().add(jRadioButtonNameAsTip);
      getContentPane().add(jRadioButtonPropertyAsTip);
      getContentPane().add(jTextFieldPropertyAsTip);
      getContentPane().add(jRadioButtonNameAsShiftTip);
      getContentPane().add(jRadioButtonPropertyAsShiftTip);
      getContentPane().add(jTextFieldPropertyAsShiftTip);
      getContentPane().add(jButtonOK);
      getContentPane().add(jButtonCancel);

      jRadioButtonNameAsTitle.addActionListener(new java.awt.event.ActionListener()
         { 
            public void actionPerformed(ActionEvent e)
            { 
               jRadioButtonNameAsTitleActionPerformed();  
            }
         }
      );
      jRadioButtonPropertyAsTitle.addActionListener(new java.awt.event.ActionListener()
         { 
            public void actionPerformed(ActionEvent e)
            { 
               jRadioButtonPropertyAsTitleActionPerformed();  
            }
         }
      );
      jCheckBoxShowToolTips.addActionListener(new java.awt.event.ActionListener()
         { 
            public void actionPerformed(ActionEvent e)
            { 
               // Toggles instead of reading the checkbox state, so it stays right only if every
               // change to the checkbox comes through this listener and the field started equal to
               // the checkbox.
               showToolTips = !showToolTips; 
            }
         }
      );
      jRadioButtonNameAsTip.addActionListener(new java.awt.event.ActionListener()
         { 
            public void actionPerformed(ActionEvent e)
            { 
               jRadioButtonNameAsTipActionPerformed();  
            }
         }
      );
      jRadioButtonPropertyAsTip.addActionListener(new java.awt.event.ActionListener()
         { 
            public void actionPerformed(ActionEvent e)
            { 
               jRadioButtonPropertyAsTipActionPerformed();  
            }
         }
      );
      jRadioButtonNameAsShiftTip.addActionListener(new java.awt.event.ActionListener()
         { 
            public void actionPerformed(ActionEvent e)
            { 
               jRadioButtonNameAsShiftTipActionPerformed();  
            }
         }
      );
      jRadioButtonPropertyAsShiftTip.addActionListener(new java.awt.event.ActionListener()
         { 
            public void actionPerformed(ActionEvent e)
            { 
               jRadioButtonPropertyAsShiftTipActionPerformed();  
            }
         }
      );
      jButtonOK.addActionListener(new java.awt.event.ActionListener()
         { 
            public void actionPerformed(ActionEvent e)
            { 
               jButtonOKActionPerformed(e);  
            }
         }
      );
      jButtonCancel.addActionListener(new java.awt.event.ActionListener()
         { 
            public void actionPerformed(ActionEvent e)
            { 
               jButtonCancelActionPerformed(e);  
            }
         }
      );

      // Called after all components are added and the listeners hooked up, so the base dialog's
      // own setup sees the finished content pane.
      super.initComponents();
   }   

   /** Action listener for pressing the okay button. Stores the chosen settings and closes the dialog. */
   public void jButtonOKActionPerformed(ActionEvent e)
   {
      // Nothing is written to AWTIcon or JGraphCanvas until OK, so Cancel drops every change made
      // in the dialog.
      AWTIcon.SET_NAME_AS_TITLE(useNameAsTitle);
      // The key text is saved even when the name is chosen as title, so a key typed earlier is
      // kept for later; an empty field stores an empty string, not null.
      AWTIcon.SET_TITLE_KEY(jTextFieldPropertyAsTitle.getText());
      JGraphCanvas.SET_SHOW_TOOLTIPS(showToolTips);
      AWTIcon.SET_NAME_AS_TOOLTIP(useNameAsTooltip);
      AWTIcon.SET_TOOLTIP_KEY(jTextFieldPropertyAsTip.getText());
      AWTIcon.SET_NAME_AS_SHIFT_TOOLTIP(useNameAsShiftTooltip);
      AWTIcon.SET_SHIFT_TOOLTIP_KEY(jTextFieldPropertyAsShiftTip.getText());
      closeDialog();
   }

   /** Action listener for pressing the cancel button. */
   public void jButtonCancelActionPerformed(ActionEvent e)
   {
      // Closes without writing anything back, so the global settings stay as they were.
      closeDialog();
   }

   /** Action listener for using the name as title. */
   public void jRadioButtonNameAsTitleActionPerformed() {
      // The radio buttons are not in a ButtonGroup, so Swing would let a click deselect the
      // already chosen one; the else branch re-selects it so one of the pair always stays on.
      if( useNameAsTitle == false )
      {
         useNameAsTitle = !useNameAsTitle;
         jRadioButtonNameAsTitle.setSelected(useNameAsTitle);
         jRadioButtonPropertyAsTitle.setSelected(!useNameAsTitle);
         jTextFieldPropertyAsTitle.setEnabled(!useNameAsTitle);
      }
      else
         jRadioButtonNameAsTitle.setSelected(true);
   }

   /** Action listener for using a property as title. */
   public void jRadioButtonPropertyAsTitleActionPerformed() {
      // Mirror of the name handler: only a real change flips useNameAsTitle, and clicking the
      // selected button again just keeps it selected.
      if( useNameAsTitle == true )
      {
         useNameAsTitle = !useNameAsTitle;
         jRadioButtonNameAsTitle.setSelected(useNameAsTitle);
         jRadioButtonPropertyAsTitle.setSelected(!useNameAsTitle);
         jTextFieldPropertyAsTitle.setEnabled(!useNameAsTitle);
      }
      else
         jRadioButtonPropertyAsTitle.setSelected(true);
   }

   /** Action listener for using the name as tooltip. */
   public void jRadioButtonNameAsTipActionPerformed() {
      // The else branch keeps the tooltip name button selected when it is clicked while already
      // chosen, since there is no ButtonGroup to do this.
      if( useNameAsTooltip == false )
      {
         useNameAsTooltip = !useNameAsTooltip;
         jRadioButtonNameAsTip.setSelected(useNameAsTooltip);
         jRadioButtonPropertyAsTip.setSelected(!useNameAsTooltip);
         jTextFieldPropertyAsTip.setEnabled(!useNameAsTooltip);
      }
      else
         jRadioButtonNameAsTip.setSelected(true);
   }

   /** Action listener for using a property as tooltip. */
   public void jRadioButtonPropertyAsTipActionPerformed() {
      // Switching to the property as tooltip also enables the key field so the user can type the
      // property name.
      if( useNameAsTooltip == true )
      {
         useNameAsTooltip = !useNameAsTooltip;
         jRadioButtonNameAsTip.setSelected(useNameAsTooltip);
         jRadioButtonPropertyAsTip.setSelected(!useNameAsTooltip);
         jTextFieldPropertyAsTip.setEnabled(!useNameAsTooltip);
      }
      else
         jRadioButtonPropertyAsTip.setSelected(true);
   }

   /** Action listener for using the name as shift tooltip. */
   public void jRadioButtonNameAsShiftTipActionPerformed() {
      // Same rule for the shift tooltip: one of the two buttons always stays selected and the
      // field is enabled only for the property choice.
      if( useNameAsShiftTooltip == false )
      {
         useNameAsShiftTooltip = !useNameAsShiftTooltip;
         jRadioButtonNameAsShiftTip.setSelected(useNameAsShiftTooltip);
         jRadioButtonPropertyAsShiftTip.setSelected(!useNameAsShiftTooltip);
         jTextFieldPropertyAsShiftTip.setEnabled(!useNameAsShiftTooltip);
      }
      else
         jRadioButtonNameAsShiftTip.setSelected(true);
   }

   /** Action listener for using a property as shift tooltip. */
   public void jRadioButtonPropertyAsShiftTipActionPerformed() {
      // Only a change from name to property flips the flag; a repeat click just keeps this button
      // selected.
      if( useNameAsShiftTooltip == true )
      {
         useNameAsShiftTooltip = !useNameAsShiftTooltip;
         jRadioButtonNameAsShiftTip.setSelected(useNameAsShiftTooltip);
         jRadioButtonPropertyAsShiftTip.setSelected(!useNameAsShiftTooltip);
         jTextFieldPropertyAsShiftTip.setEnabled(!useNameAsShiftTooltip);
      }
      else
         jRadioButtonPropertyAsShiftTip.setSelected(true);
   }
}
