/*
 * Shows a dialog where the user picks which of twenty node table entries are visible and renames
 * four custom properties, then reports the choices as one change event. The constructor keeps the
 * caller's BitSet as the old value and edits only a clone. initComponents places every widget at
 * fixed coordinates and wires each check box to flip one fixed bit index from 0 to 19. initButtons
 * then copies the clone's bits into the check boxes. OK calls firePropertiesChange and closes the
 * dialog, while Cancel just closes it, so the caller's BitSet is never written to here.
 */
import com.zalrelio.dialogs.JPropertiesEditor;
import com.zalrelio.dialogs.PropertiesChangeEvent;
import com.zalrelio.dialogs.PropertyChangeObject;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.BitSet;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JTextField;

/**
 * Dialog for selecting which entries are shown in the node table.
 */
public class RiskNodeTableDLOG extends JPropertiesEditor
{
    /**
     * These ten boxes map in order to bits 0 to 9. Name is bit 0 and Sim. value is bit 9, in both
     * initButtons and the listeners.
     */
    private JCheckBox jCheckBoxName       = new JCheckBox();
    private JCheckBox jCheckBoxUnit       = new JCheckBox();
    private JCheckBox jCheckBoxUncertGroup= new JCheckBox();
    private JCheckBox jCheckBoxPath       = new JCheckBox();
    private JCheckBox jCheckBoxFormat     = new JCheckBox();
    private JCheckBox jCheckBoxFormula    = new JCheckBox();
    private JCheckBox jCheckBoxWeight     = new JCheckBox();
    private JCheckBox jCheckBoxInfo       = new JCheckBox();
    private JCheckBox jCheckBoxStore      = new JCheckBox();
    private JCheckBox jCheckBoxValue      = new JCheckBox();
    
    /**
     * The custom property boxes map to bits 10 to 13.
     */
    private JCheckBox jCheckBoxCust1       = new JCheckBox();
    private JCheckBox jCheckBoxCust2       = new JCheckBox();
    private JCheckBox jCheckBoxCust3       = new JCheckBox();
    private JCheckBox jCheckBoxCust4       = new JCheckBox();
    
    /**
     * Each field holds the editable name of one custom property. It starts with the matching old
     * name and is read back in createChangeEvent.
     */
    private JTextField jTextFieldCust1 = new JTextField();
    private JTextField jTextFieldCust2 = new JTextField();
    private JTextField jTextFieldCust3 = new JTextField();
    private JTextField jTextFieldCust4 = new JTextField();
    
    /**
     * These boxes map to bits 14 to 19 and form the second column of the dialog.
     */
    private JCheckBox jCheckBoxX1       = new JCheckBox();
    private JCheckBox jCheckBoxX2       = new JCheckBox();
    private JCheckBox jCheckBoxX3       = new JCheckBox();
    private JCheckBox jCheckBoxX4       = new JCheckBox();
    private JCheckBox jCheckBoxX5       = new JCheckBox();
    private JCheckBox jCheckBoxX6       = new JCheckBox();
    
    private JButton jButtonOK     = new JButton();
    private JButton jButtonCancel = new JButton();
    /**
     * oldPropertySet is the caller's own object and is only passed on as the old value.
     * newPropertySet is the working copy that the check boxes toggle.
     */
    private BitSet oldPropertySet, newPropertySet;
    /**
     * These are the custom names as they were on entry, reported as the old values in the change
     * event.
     */
    private String oldC1, oldC2, oldC3, oldC4;
  
    /**
     * Class constructor.
     * 
     * @param propertySet the propertySet showing which properties are visible in
     * the nodetable
     * @param c1 the name of the custom node property 1
     * @param c2 the name of the custom node property 2
     * @param c3 the name of the custom node property 3 
     * @param c4 the name of the custom node property 4 
     */
    public RiskNodeTableDLOG(BitSet propertySet, String c1, String c2, String c3, String c4)
    {
        super("Set node table entries", true);
        oldPropertySet = propertySet;
        // Cloning keeps toggles away from the caller's set, so a cancelled dialog leaves it
        // unchanged. A null propertySet fails here with a NullPointerException.
        newPropertySet = (BitSet)propertySet.clone();
        oldC1 = c1;
        oldC2 = c2;
        oldC3 = c3;
        oldC4 = c4;
    }

    
    /**
     * Intialise the components. 
     */
    public void initComponents()
    {  
        // The first column sits at x = 20 with rows 30 pixels apart, so row i is at y = 20 + 30 *
        // i. Sim. value, the tenth row (i = 9), lands at y = 290, and Cust. prop. #4 at y = 410.
        jCheckBoxName.setText("Name");
        jCheckBoxName.setLocation(new Point(20, 20));
        jCheckBoxName.setVisible(true);
        jCheckBoxName.setSize(new Dimension(130, 20));
        
        jCheckBoxUnit.setText("Unit");
        jCheckBoxUnit.setLocation(new Point(20, 50));
        jCheckBoxUnit.setVisible(true);
        jCheckBoxUnit.setSize(new Dimension(130, 20));
        
        jCheckBoxUncertGroup.setText("Unc. group");
        jCheckBoxUncertGroup.setLocation(new Point(20, 80));
        jCheckBoxUncertGroup.setVisible(true);
        jCheckBoxUncertGroup.setSize(new Dimension(130, 20));
        
        jCheckBoxPath.setText("Path");
        jCheckBoxPath.setLocation(new Point(20, 110));
        jCheckBoxPath.setVisible(true);
        jCheckBoxPath.setSize(new Dimension(130, 20));
        
        jCheckBoxFormat.setText("Format");
        jCheckBoxFormat.setLocation(new Point(20, 140));
        jCheckBoxFormat.setVisible(true);
        jCheckBoxFormat.setSize(new Dimension(130, 20));
        
        jCheckBoxFormula.setText("Function");
        jCheckBoxFormula.setLocation(new Point(20, 170));
        jCheckBoxFormula.setVisible(true);
        jCheckBoxFormula.setSize(new Dimension(130, 20));
        
        jCheckBoxWeight.setText("Weight");
        jCheckBoxWeight.setLocation(new Point(20, 200));
        jCheckBoxWeight.setVisible(true);
        jCheckBoxWeight.setSize(new Dimension(130, 20));
        
        jCheckBoxInfo.setText("Info");
        jCheckBoxInfo.setLocation(new Point(20, 230));
        jCheckBoxInfo.setVisible(true);
        jCheckBoxInfo.setSize(new Dimension(130, 20));
        
        jCheckBoxStore.setText("Store results");
        jCheckBoxStore.setLocation(new Point(20, 260));
        jCheckBoxStore.setVisible(true);
        jCheckBoxStore.setSize(new Dimension(130, 20));
        
        jCheckBoxValue.setText("Sim. value");
        jCheckBoxValue.setLocation(new Point(20, 290));
        jCheckBoxValue.setVisible(true);
        jCheckBoxValue.setSize(new Dimension(130, 20));
        
        jCheckBoxCust1.setText("Cust. prop. #1");
        jCheckBoxCust1.setLocation(new Point(20, 320));
        jCheckBoxCust1.setVisible(true);
        jCheckBoxCust1.setSize(new Dimension(130, 20));
        
        jCheckBoxCust2.setText("Cust. prop. #2");
        jCheckBoxCust2.setLocation(new Point(20, 350));
        jCheckBoxCust2.setVisible(true);
        jCheckBoxCust2.setSize(new Dimension(130, 20));

        jCheckBoxCust3.setText("Cust. prop. #3");
        jCheckBoxCust3.setLocation(new Point(20, 380));
        jCheckBoxCust3.setVisible(true);
        jCheckBoxCust3.setSize(new Dimension(130, 20));

        jCheckBoxCust4.setText("Cust. prop. #4");
        jCheckBoxCust4.setLocation(new Point(20, 410));
        jCheckBoxCust4.setVisible(true);
        jCheckBoxCust4.setSize(new Dimension(130, 20));

        // The name fields sit at x = 160, on the same rows as the four custom check boxes (y = 320
        // to 410). Each 130-pixel box ends at x = 150, so the field starts just to its right.
        jTextFieldCust1.setLocation(new Point(160, 320));
        jTextFieldCust1.setSize(new Dimension(140, 20));
        // JTextComponent.setText treats null as clearing the text. A null old name therefore shows
        // as an empty field, and getText later returns an empty string for it.
        jTextFieldCust1.setText(oldC1);
        jTextFieldCust1.setToolTipText("Enter name of custom property # 1 here");
        jTextFieldCust1.setVisible(true);

        jTextFieldCust2.setLocation(new Point(160, 350));
        jTextFieldCust2.setSize(new Dimension(140, 20));
        jTextFieldCust2.setText(oldC2);
        jTextFieldCust2.setToolTipText("Enter name of custom property # 2 here");
        jTextFieldCust2.setVisible(true);
        
        jTextFieldCust3.setLocation(new Point(160, 380));
        jTextFieldCust3.setSize(new Dimension(140, 20));
        jTextFieldCust3.setText(oldC3);
        jTextFieldCust3.setToolTipText("Enter name of custom property # 3 here");
        jTextFieldCust3.setVisible(true);
        
        jTextFieldCust4.setLocation(new Point(160, 410));
        jTextFieldCust4.setSize(new Dimension(140, 20));
        jTextFieldCust4.setText(oldC4);
        jTextFieldCust4.setToolTipText("Enter name of custom property # 4 here");
        jTextFieldCust4.setVisible(true);
        
        // The second column starts at x = 180 and spans rows y = 20 to 170. It stays above the
        // custom name fields, which begin at y = 320.
        jCheckBoxX1.setText("X1");
        jCheckBoxX1.setLocation(new Point(180, 20));
        jCheckBoxX1.setVisible(true);
        jCheckBoxX1.setSize(new Dimension(130, 20));
        
        jCheckBoxX2.setText("X2");
        jCheckBoxX2.setLocation(new Point(180, 50));
        jCheckBoxX2.setVisible(true);
        jCheckBoxX2.setSize(new Dimension(130, 20));
        
        
        jCheckBoxX3.setText("X3");
        jCheckBoxX3.setLocation(new Point(180, 80));
        jCheckBoxX3.setVisible(true);
        jCheckBoxX3.setSize(new Dimension(130, 20));
        
        
        jCheckBoxX4.setText("X4");
        jCheckBoxX4.setLocation(new Point(180, 110));
        jCheckBoxX4.setVisible(true);
        jCheckBoxX4.setSize(new Dimension(130, 20));
        
        
        jCheckBoxX5.setText("X5");
        jCheckBoxX5.setLocation(new Point(180, 140));
        jCheckBoxX5.setVisible(true);
        jCheckBoxX5.setSize(new Dimension(130, 20));
        
        
        jCheckBoxX6.setText("X6");
        jCheckBoxX6.setLocation(new Point(180, 170));
        jCheckBoxX6.setVisible(true);
        jCheckBoxX6.setSize(new Dimension(130, 20));
        
        // Both buttons sit at x = 370, to the right of both columns, and take their size from the
        // inherited BUTTON_DIM.
        jButtonOK.setText("OK");
        jButtonOK.setLocation(new Point(370, 20));
        jButtonOK.setVisible(true);
        jButtonOK.setSize(BUTTON_DIM);
        
        jButtonCancel.setText("Cancel");
        jButtonCancel.setLocation(new Point(370, 80));
        jButtonCancel.setVisible(true);
        jButtonCancel.setSize(BUTTON_DIM);
        
        setSizeAndLoc(480, 480, 4, false);
        
        // With no layout manager the content pane keeps the explicit locations and sizes set
        // above. A layout manager would replace them with its own placement.
        getContentPane().setLayout(null);
        
        getContentPane().add(jCheckBoxName);
        getContentPane().add(jCheckBoxUnit);
        getContentPane().add(jCheckBoxUncertGroup);
        getContentPane().add(jCheckBoxPath);
        getContentPane().add(jCheckBoxFormat);
        getContentPane().add(jCheckBoxFormula);
        getContentPane().add(jCheckBoxWeight);
        getContentPane().add(jCheckBoxInfo);
        getContentPane().add(jCheckBoxStore);
        getContentPane().add(jCheckBoxValue);
        
        getContentPane().add(jCheckBoxCust1);
        getContentPane().add(jCheckBoxCust2);
        getContentPane().add(jCheckBoxCust3);
        getContentPane().add(jCheckBoxCust4);
        
        getContentPane().add(jTextFieldCust1);
        getContentPane().add(jTextFieldCust2);
        getContentPane().add(jTextFieldCust3);
        getContentPane().add(jTextFieldCust4);
   
        getContentPane().add(jCheckBoxX1);
        getContentPane().add(jCheckBoxX2);
        getContentPane().add(jCheckBoxX3);
        getContentPane().add(jCheckBoxX4);
        getContentPane().add(jCheckBoxX5);
        getContentPane().add(jCheckBoxX6);
        
        getContentPane().add(jButtonOK);
        getContentPane().add(jButtonCancel);
        
        // Each listener passes a fixed bit index, and that index must match the one initButtons
        // reads for the same box. If they differed, a box would show one bit while clicks flipped
        // another.
        jCheckBoxName.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(ActionEvent e) 
            {
                jCheckBoxActionPerformed(0);
            }
        });
        
        jCheckBoxUnit.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(ActionEvent e) 
            {
                jCheckBoxActionPerformed(1);
            }
        });
        
        jCheckBoxUncertGroup.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(ActionEvent e) 
            {
                jCheckBoxActionPerformed(2);
            }
        });
        
        jCheckBoxPath.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(ActionEvent e) 
            {
                jCheckBoxActionPerformed(3);
            }
        });
        
        jCheckBoxFormat.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(ActionEvent e) 
            {
                jCheckBoxActionPerformed(4);
            }
        });
        
        jCheckBoxFormula.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(ActionEvent e) 
            {
                jCheckBoxActionPerformed(5);
            }
        });
        
        jCheckBoxWeight.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(ActionEvent e) 
            {
                jCheckBoxActionPerformed(6);
            }
        });
        
        jCheckBoxInfo.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(ActionEvent e) 
            {
                jCheckBoxActionPerformed(7);
            }
        });
        
        jCheckBoxStore.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(ActionEvent e) 
            {
                jCheckBoxActionPerformed(8);
            }
        });
        
        jCheckBoxValue.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(ActionEvent e) 
            {
                jCheckBoxActionPerformed(9);
            }
        });
        
        jCheckBoxCust1.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(ActionEvent e) 
            {
                jCheckBoxActionPerformed(10);
            }
        });
        
        jCheckBoxCust2.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(ActionEvent e) 
            {
                jCheckBoxActionPerformed(11);
            }
        });
        
        jCheckBoxCust3.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(ActionEvent e) 
            {
                jCheckBoxActionPerformed(12);
            }
        });
        
        jCheckBoxCust4.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(ActionEvent e) 
            {
                jCheckBoxActionPerformed(13);
            }
        });

        
        
        // The X boxes continue the numbering after the four custom boxes, using indices 14 to 19.
        jCheckBoxX1.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(ActionEvent e) 
            {
                jCheckBoxActionPerformed(14);
            }
        });
        
        jCheckBoxX2.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(ActionEvent e) 
            {
                jCheckBoxActionPerformed(15);
            }
        });
        
        jCheckBoxX3.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(ActionEvent e) 
            {
                jCheckBoxActionPerformed(16);
            }
        });
        
        jCheckBoxX4.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(ActionEvent e) 
            {
                jCheckBoxActionPerformed(17);
            }
        });
        
        jCheckBoxX5.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(ActionEvent e) 
            {
                jCheckBoxActionPerformed(18);
            }
        });
        
        jCheckBoxX6.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(ActionEvent e) 
            {
                jCheckBoxActionPerformed(19);
            }
        });

        // OK and Cancel delegate to public methods, so the same handling can also be invoked
        // without a button event.
        jButtonOK.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent e)
            {
                jButtonOKActionPerformed(e);
            }
        });
        
        jButtonCancel.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent e)
            {
                jButtonCancelActionPerformed(e);
            }
        });
       
        // setSelected on a JCheckBox does not fire ActionEvents, so syncing the boxes here does
        // not run the toggle listeners and flip bits back.
        initButtons();
        super.initComponents();
    }
    
    /**
     * Init the states of the buttons. 
     */
    public void initButtons()
    {   
        // BitSet.get returns false for any index past the set's length. A set holding fewer than
        // twenty bits therefore leaves the remaining boxes unchecked.
        jCheckBoxName.setSelected(newPropertySet.get(0));
        jCheckBoxUnit.setSelected(newPropertySet.get(1));
        jCheckBoxUncertGroup.setSelected(newPropertySet.get(2));
        jCheckBoxPath.setSelected(newPropertySet.get(3));
        jCheckBoxFormat.setSelected(newPropertySet.get(4));
        jCheckBoxFormula.setSelected(newPropertySet.get(5));
        jCheckBoxWeight.setSelected(newPropertySet.get(6));
        jCheckBoxInfo.setSelected(newPropertySet.get(7));
        jCheckBoxStore.setSelected(newPropertySet.get(8));
        jCheckBoxValue.setSelected(newPropertySet.get(9));
        
        jCheckBoxCust1.setSelected(newPropertySet.get(10));
        jCheckBoxCust2.setSelected(newPropertySet.get(11));
        jCheckBoxCust3.setSelected(newPropertySet.get(12));
        jCheckBoxCust4.setSelected(newPropertySet.get(13));
        
        jCheckBoxX1.setSelected(newPropertySet.get(14));
        jCheckBoxX2.setSelected(newPropertySet.get(15));
        jCheckBoxX3.setSelected(newPropertySet.get(16));
        jCheckBoxX4.setSelected(newPropertySet.get(17));
        jCheckBoxX5.setSelected(newPropertySet.get(18));
        jCheckBoxX6.setSelected(newPropertySet.get(19));
    }
    
    /**
     * Create a change event for the changed values
     * @param  source  the source of the event 
     * @return the change event
     */
    protected PropertiesChangeEvent createChangeEvent(Object source)
    {     
        // The names are read when the event is built, so they reflect whatever is in the fields at
        // that moment, including blank entries.
        String newC1 = jTextFieldCust1.getText();
        String newC2 = jTextFieldCust2.getText();
        String newC3 = jTextFieldCust3.getText();
        String newC4 = jTextFieldCust4.getText();
        
        PropertiesChangeEvent e = new PropertiesChangeEvent(this, 5);
        
        // The working BitSet itself is passed as the new value, not a further copy, next to the
        // caller's untouched original.
        e.addChange(new PropertyChangeObject(
            "PROPERTY_SET", oldPropertySet, newPropertySet));
        
        // All five changes are added every time, even when a name or the bit set is the same as
        // before. Telling changed from unchanged is left to whoever reads the old and new values.
        e.addChange(new PropertyChangeObject(
            "CUST1_PROP", oldC1, newC1));
      
        e.addChange(new PropertyChangeObject(
            "CUST2_PROP", oldC2, newC2));
        
        e.addChange(new PropertyChangeObject(
            "CUST3_PROP", oldC3, newC3));
        
        e.addChange(new PropertyChangeObject(
            "CUST4_PROP", oldC4, newC4));

        return e;
    }

    public void jButtonOKActionPerformed(ActionEvent e)
    {
        // If firePropertiesChange throws, the exception is swallowed and the hide and dispose
        // steps are skipped. The dialog then stays open with the user's current choices.
        try
        {
            firePropertiesChange(this);
            setVisible(false);
            dispose();
        }
        catch(Exception exc)
        {
        }
    }
    
    /**
     * No event is fired here, so the toggled working copy and edited names are dropped along with
     * the dialog.
     */
    public void jButtonCancelActionPerformed(ActionEvent e)
    {
        setVisible(false);
        dispose();
    }

    /**
     * The bit is flipped from its own current value, not read from the check box. This keeps them
     * in step only because both start equal after initButtons and each click flips both once. For
     * example, with bit 3 set, one click on Path clears it, and a second click sets it again.
     */
    public void jCheckBoxActionPerformed(int index)
    {
        if(newPropertySet.get(index))
          newPropertySet.clear(index);
        else
          newPropertySet.set(index);
    }
}
