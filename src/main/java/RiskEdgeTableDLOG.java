/*
 * Shows a dialog of seven check boxes that choose which edge properties appear as table entries,
 * using a BitSet indexed by the RiskEdgeMap property IDs. The constructor keeps the caller's set
 * as the old set and edits only a clone. initComponents lays out the widgets, wires each box to
 * toggle its ID's bit, and syncs the boxes from the clone through initButtons. OK fires a
 * PropertiesChangeEvent carrying both sets and closes the dialog, while Cancel closes it and drops
 * the edits.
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

public class RiskEdgeTableDLOG extends JPropertiesEditor {

    // GUI
    private JCheckBox jCheckBoxInputName  = new JCheckBox();
    private JCheckBox jCheckBoxOutputName = new JCheckBox();
    private JCheckBox jCheckBoxUncertGroup= new JCheckBox();
    private JCheckBox jCheckBoxPath       = new JCheckBox();
    private JCheckBox jCheckBoxFormula    = new JCheckBox();
    private JCheckBox jCheckBoxIndex      = new JCheckBox();
    private JCheckBox jCheckBoxValue      = new JCheckBox();

    private JButton jButtonOK     = new JButton();
    private JButton jButtonCancel = new JButton();

    // Property sets before and after editing
    private BitSet oldPropertySet;
    /**
     * The caller's set is never modified here; only this clone changes, and listeners receive it
     * through the change event.
     */
    private BitSet newPropertySet;

    public RiskEdgeTableDLOG(BitSet propertySet) {
        super("Set edge table entries", true);

        oldPropertySet = propertySet;
        // If the argument is null, this line throws a NullPointerException.
        newPropertySet = (BitSet) propertySet.clone();
    }

    public void initComponents() {

        jCheckBoxInputName.setText("Input name");
        // The boxes stack 30 pixels apart at x = 20, from y = 20 to y = 200, and the buttons sit
        // at x = 200.
        jCheckBoxInputName.setLocation(new Point(20,20));
        jCheckBoxInputName.setVisible(true);
        jCheckBoxInputName.setSize(new Dimension(120,20));

        jCheckBoxOutputName.setText("Output name");
        jCheckBoxOutputName.setLocation(new Point(20,50));
        jCheckBoxOutputName.setVisible(true);
        jCheckBoxOutputName.setSize(new Dimension(120,20));

        jCheckBoxUncertGroup.setText("Unc. group");
        jCheckBoxUncertGroup.setLocation(new Point(20,80));
        jCheckBoxUncertGroup.setVisible(true);
        jCheckBoxUncertGroup.setSize(new Dimension(120,20));

        jCheckBoxPath.setText("Path");
        jCheckBoxPath.setLocation(new Point(20,110));
        jCheckBoxPath.setVisible(true);
        jCheckBoxPath.setSize(new Dimension(120, 20));

        jCheckBoxFormula.setText("Function");
        jCheckBoxFormula.setLocation(new Point(20,140));
        jCheckBoxFormula.setVisible(true);
        jCheckBoxFormula.setSize(new Dimension(120, 20));

        jCheckBoxIndex.setText("Index");
        jCheckBoxIndex.setLocation(new Point(20,170));
        jCheckBoxIndex.setVisible(true);
        jCheckBoxIndex.setSize(new Dimension(120, 20));

        jCheckBoxValue.setText("Sim. value");
        jCheckBoxValue.setLocation(new Point(20,200));
        jCheckBoxValue.setVisible(true);
        jCheckBoxValue.setSize(new Dimension(120, 20));

        jButtonOK.setText("OK");
        jButtonOK.setLocation(new Point(200,20));
        jButtonOK.setVisible(true);
        jButtonOK.setSize(BUTTON_DIM);

        jButtonCancel.setText("Cancel");
        jButtonCancel.setLocation(new Point(200,80));
        jButtonCancel.setVisible(true);
        jButtonCancel.setSize(BUTTON_DIM);

        setSizeAndLoc(310, 270, 4, false);

        // With no layout manager, the positions and sizes set above are used exactly as given.
        this.getContentPane().setLayout(null);
        this.getContentPane().add(jCheckBoxInputName);
        this.getContentPane().add(jCheckBoxOutputName);
        this.getContentPane().add(jCheckBoxUncertGroup);
        this.getContentPane().add(jCheckBoxPath);
        this.getContentPane().add(jCheckBoxFormula);
        this.getContentPane().add(jCheckBoxIndex);
        this.getContentPane().add(jCheckBoxValue);
        this.getContentPane().add(jButtonOK);
        this.getContentPane().add(jButtonCancel);

        jCheckBoxInputName.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // Each listener passes the RiskEdgeMap ID of its own box, so the bit index always
                // equals the property ID.
                jCheckBoxActionPerformed(RiskEdgeMap.InputName_ID);
            }
        });

        jCheckBoxOutputName.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                jCheckBoxActionPerformed(RiskEdgeMap.OutputName_ID);
            }
        });

        jCheckBoxUncertGroup.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                jCheckBoxActionPerformed(RiskEdgeMap.UncertGroup_ID);
            }
        });

        jCheckBoxPath.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                jCheckBoxActionPerformed(RiskEdgeMap.Path_ID);
            }
        });

        jCheckBoxFormula.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                jCheckBoxActionPerformed(RiskEdgeMap.Formula_ID);
            }
        });

        jCheckBoxIndex.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                jCheckBoxActionPerformed(RiskEdgeMap.Index_ID);
            }
        });

        jCheckBoxValue.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                jCheckBoxActionPerformed(RiskEdgeMap.Value_ID);
            }
        });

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

        // The boxes are synced from the set before the superclass finishes initialisation.
        initButtons();

        super.initComponents();
    }

    public void initButtons(){

        // Reading from the clone makes each box start in the same state as the bit it toggles.
        jCheckBoxInputName.setSelected (newPropertySet.get(RiskEdgeMap.InputName_ID));
        jCheckBoxOutputName.setSelected(newPropertySet.get(RiskEdgeMap.OutputName_ID));
        jCheckBoxUncertGroup.setSelected(newPropertySet.get(RiskEdgeMap.UncertGroup_ID));
        jCheckBoxPath.setSelected       (newPropertySet.get(RiskEdgeMap.Path_ID));
        jCheckBoxFormula.setSelected    (newPropertySet.get(RiskEdgeMap.Formula_ID));
        jCheckBoxIndex.setSelected      (newPropertySet.get(RiskEdgeMap.Index_ID));
        jCheckBoxValue.setSelected      (newPropertySet.get(RiskEdgeMap.Value_ID));
    }

    protected PropertiesChangeEvent createChangeEvent(Object source) {
        // The event carries a single change named "PROPERTY_SET", whose old and new values are the
        // original set and the edited clone.
        PropertiesChangeEvent e = new PropertiesChangeEvent(this, 1);
        e.addChange(new PropertyChangeObject(
                "PROPERTY_SET", oldPropertySet, newPropertySet));
        return e;
    }

    public void jButtonOKActionPerformed(ActionEvent e) {
        try {
            // If firing throws, the exception is swallowed and the dialog is neither hidden nor
            // disposed.
            firePropertiesChange(this);
            setVisible(false);
            dispose();
        } catch (Exception exc){}
    }

    public void jButtonCancelActionPerformed(ActionEvent e){
        // No event fires, so edits made to the clone are discarded.
        setVisible(false);
        dispose();
    }

    public void jCheckBoxActionPerformed(int i){
        // This flips the bit instead of reading the box, which keeps them in step because both
        // start equal and each click changes both; for example, if bit 4 (Formula) is set, one
        // click on its box clears it.
        if (newPropertySet.get(i))
            newPropertySet.clear(i);
        else
            newPropertySet.set(i);
    }


}
