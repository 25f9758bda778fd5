/*
 * Lets the user choose which variable properties are enabled, with one checkbox per VariableMap
 * ID, and reports the choice as a property change. The constructor keeps the caller's BitSet and
 * works on a clone. initButtons syncs each checkbox from the clone, and each checkbox click
 * toggles the bit for its ID. OK fires a properties change and closes, and createChangeEvent
 * builds that change from the original and edited sets. Cancel closes without firing, and the
 * dialog itself never writes to the caller's set.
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

public class VariableTableDLOG extends JPropertiesEditor { 
  private JCheckBox jCheckBoxVariableName = new JCheckBox();
  private JCheckBox jCheckBoxVariableID = new JCheckBox();
  private JCheckBox jCheckBoxRows = new JCheckBox();
  private JCheckBox jCheckBoxColumns = new JCheckBox();
  private JCheckBox jCheckBoxInitvalue = new JCheckBox();
  private JCheckBox jCheckBoxLocked = new JCheckBox();
  private JCheckBox jCheckBoxInitEachRun = new JCheckBox();
  private JCheckBox jCheckBoxCopyToModule = new JCheckBox();
  private JCheckBox jCheckBoxVariableInfo = new JCheckBox();

	private JButton   jButtonOK       = new JButton();
  private JButton   jButtonCancel   = new JButton();

  /**
   * The caller's set, passed on as the old value of the change.
   */
  private BitSet oldPropertySet;
  /**
   * Edited copy; its bit i holds the state of the checkbox for VariableMap ID i.
   */
  private BitSet newPropertySet;
  
  public VariableTableDLOG(BitSet propertySet) {
    super("Set variable table entries", true);
    oldPropertySet = propertySet;
    // Cloning keeps toggles away from the caller's set, so Cancel needs no undo step.
    newPropertySet = (BitSet) propertySet.clone();
  }

  public void initComponents() {
    jCheckBoxVariableName.setText("Name");
    jCheckBoxVariableName.setLocation(new Point(20,20));
    jCheckBoxVariableName.setVisible(true);
    jCheckBoxVariableName.setSize(new Dimension(120, 20));

    jCheckBoxVariableID.setText("ID");
    jCheckBoxVariableID.setLocation(new Point(20,50));
    jCheckBoxVariableID.setVisible(true);
    jCheckBoxVariableID.setSize(new Dimension(120, 20));

    jCheckBoxRows.setText("Rows");
    jCheckBoxRows.setLocation(new Point(20,80));
    jCheckBoxRows.setVisible(true);
    jCheckBoxRows.setSize(new Dimension(120, 20));

    jCheckBoxColumns.setText("Columns");
    jCheckBoxColumns.setLocation(new Point(20,110));
    jCheckBoxColumns.setVisible(true);
    jCheckBoxColumns.setSize(new Dimension(120, 20));

    jCheckBoxInitvalue.setText("Init. value");
    jCheckBoxInitvalue.setLocation(new Point(20,140));
    jCheckBoxInitvalue.setVisible(true);
    jCheckBoxInitvalue.setSize(new Dimension(120, 20));
    
    jCheckBoxLocked.setText("Locked");
    jCheckBoxLocked.setLocation(new Point(20,170));
    jCheckBoxLocked.setVisible(true);
    jCheckBoxLocked.setSize(new Dimension(120, 20));

    jCheckBoxInitEachRun.setText("Init. each run");
    jCheckBoxInitEachRun.setLocation(new Point(20,200));
    jCheckBoxInitEachRun.setVisible(true);
    jCheckBoxInitEachRun.setSize(new Dimension(120, 20));

    jCheckBoxCopyToModule.setText("Copy to module");
    jCheckBoxCopyToModule.setLocation(new Point(20,230));
    jCheckBoxCopyToModule.setVisible(true);
    jCheckBoxCopyToModule.setSize(new Dimension(120, 20));

    jCheckBoxVariableInfo.setText("Info");
    jCheckBoxVariableInfo.setLocation(new Point(20,260));
    jCheckBoxVariableInfo.setVisible(true);
    jCheckBoxVariableInfo.setSize(new Dimension(120, 20));
    
    jButtonOK.setText("OK");
    jButtonOK.setLocation(new Point(200,20));
    jButtonOK.setVisible(true);
		jButtonOK.setSize(BUTTON_DIM);
		
    jButtonCancel.setText("Cancel");
    jButtonCancel.setLocation(new Point(200,80));
    jButtonCancel.setVisible(true);
		jButtonCancel.setSize(BUTTON_DIM);
        
    setSizeAndLoc(310, 330, 4, false);    

    // Null layout, so the checkboxes and buttons sit at the locations set above, with the
    // checkboxes 30 pixels apart down the left side.
    getContentPane().setLayout(null);

		getContentPane().add(jCheckBoxVariableName);
		getContentPane().add(jCheckBoxVariableID);
    getContentPane().add(jCheckBoxRows);
		getContentPane().add(jCheckBoxColumns);
		getContentPane().add(jCheckBoxInitvalue);
		getContentPane().add(jCheckBoxLocked);
		getContentPane().add(jCheckBoxInitEachRun);
		getContentPane().add(jCheckBoxCopyToModule);
		getContentPane().add(jCheckBoxVariableInfo);
    getContentPane().add(jButtonOK);
    getContentPane().add(jButtonCancel);

	  // Each listener passes its own ID rather than reading the checkbox, so the ID here must
	  // match the one used for the same box in initButtons.
	  jCheckBoxVariableName.addActionListener(new ActionListener() {
	    public void actionPerformed(ActionEvent e) {
        jCheckBoxActionPerformed(VariableMap.VariableName_ID);
	    }
	  });

	  jCheckBoxVariableID.addActionListener(new ActionListener() {
	    public void actionPerformed(ActionEvent e) {
        jCheckBoxActionPerformed(VariableMap.VariableID_ID);
	    }
	  });

	  jCheckBoxRows.addActionListener(new ActionListener() {
	    public void actionPerformed(ActionEvent e) {
        jCheckBoxActionPerformed(VariableMap.Rows_ID);
	    }
	  });

	  jCheckBoxColumns.addActionListener(new ActionListener() {
	    public void actionPerformed(ActionEvent e) {
        jCheckBoxActionPerformed(VariableMap.Columns_ID);
	    }
	  });

	  jCheckBoxInitvalue.addActionListener(new ActionListener() {
	    public void actionPerformed(ActionEvent e) {
        jCheckBoxActionPerformed(VariableMap.Initvalue_ID);
	    }
	  });

	  jCheckBoxLocked.addActionListener(new ActionListener() {
	    public void actionPerformed(ActionEvent e) {
	      jCheckBoxActionPerformed(VariableMap.Locked_ID);
	    }
	  });

	  jCheckBoxInitEachRun.addActionListener(new ActionListener() {
	    public void actionPerformed(ActionEvent e) {
	      jCheckBoxActionPerformed(VariableMap.InitEachRun_ID);
	    }
	  });

	  jCheckBoxCopyToModule.addActionListener(new ActionListener() {
	    public void actionPerformed(ActionEvent e) {
	      jCheckBoxActionPerformed(VariableMap.CopyToModule_ID);
	    }
	  });

	  jCheckBoxVariableInfo.addActionListener(new ActionListener() {
	    public void actionPerformed(ActionEvent e) {
	      jCheckBoxActionPerformed(VariableMap.VariableInfo_ID);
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
  
    // Checkboxes are synced from the working set before the base setup runs, so they open matching
    // it.
    initButtons();    
    super.initComponents();
  }

  /**
   * Sets each checkbox from the working set; this must run before the user clicks, because the
   * listeners flip bits and assume each box and its bit agree.
   */
  public void initButtons() {
    jCheckBoxVariableName.setSelected(newPropertySet.get(VariableMap.VariableName_ID));
    jCheckBoxVariableID.setSelected(newPropertySet.get(VariableMap.VariableID_ID));
    jCheckBoxRows.setSelected(newPropertySet.get(VariableMap.Rows_ID));
    jCheckBoxColumns.setSelected(newPropertySet.get(VariableMap.Columns_ID));
    jCheckBoxInitvalue.setSelected(newPropertySet.get(VariableMap.Initvalue_ID));
    jCheckBoxLocked.setSelected(newPropertySet.get(VariableMap.Locked_ID));
    jCheckBoxInitEachRun.setSelected(newPropertySet.get(VariableMap.InitEachRun_ID));
    jCheckBoxCopyToModule.setSelected(newPropertySet.get(VariableMap.CopyToModule_ID));
    jCheckBoxVariableInfo.setSelected(newPropertySet.get(VariableMap.VariableInfo_ID));
  }     

  /**
   * Builds one change named PROPERTY_SET that carries the original and edited sets; the source
   * argument is not used, and the dialog itself is the event source.
   */
  protected PropertiesChangeEvent createChangeEvent(Object source) {
    PropertiesChangeEvent e = new PropertiesChangeEvent(this, 1);
    e.addChange(new PropertyChangeObject("PROPERTY_SET", oldPropertySet, newPropertySet));
    return e;
  }
  
  /**
   * If firePropertiesChange throws, the exception is caught before setVisible runs, so the dialog
   * stays open.
   */
  public void jButtonOKActionPerformed(ActionEvent e) {
    try {
      firePropertiesChange(this);      
      setVisible(false);
      dispose();
    } catch (Exception e2) {}
  }
        
  /**
   * Closes without firing a change; the edited clone is dropped along with the dialog.
   */
  public void jButtonCancelActionPerformed(ActionEvent e) {
    setVisible(false);
    dispose();
  }     
        
  /**
   * Flips bit i, e.g. with Rows (ID 2) set, one click clears bit 2 and the next sets it again;
   * this keeps pace with the checkbox because each click also flips the box.
   */
  public void jCheckBoxActionPerformed(int i) {
    if (newPropertySet.get(i)) {
      newPropertySet.clear(i);
    } else {
      newPropertySet.set(i);
    }
  }
}
