/*
 * A modal properties editor that lets the user choose how parameter values are varied: every
 * combination (variationType 0) or one parameter at a time (variationType 1). initComponents
 * places two radio buttons and OK/Cancel at fixed positions, wires their listeners, syncs the
 * radio state from variationType, then hands off to the superclass. After any radio click exactly
 * one button is selected and variationType matches it. OK fires a change that pairs the value
 * given at construction with the current value; Cancel only closes the dialog.
 */
import com.zalrelio.dialogs.JPropertiesEditor;
import com.zalrelio.dialogs.PropertiesChangeEvent;
import com.zalrelio.dialogs.PropertyChangeObject;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JRadioButton;
import javax.swing.SwingUtilities;

public class ParamSetOptionDLOG extends JPropertiesEditor
{
	private JRadioButton jRadioButtonJoint       = new JRadioButton();
	private JRadioButton jRadioButtonMarginal    = new JRadioButton();
	private JButton jButtonOK                = new JButton();
	private JButton jButtonCancel            = new JButton();
	/**
	 * Holds the constructor's value so the change event can report before and after; the radio
	 * handlers never update it.
	 */
	private Integer    oldVariationType;
	// 0 = all parameter combinations, 1 = one parameter at a time
	private int        variationType;

	public ParamSetOptionDLOG(String title, int variationType)
	{
		super(title, true);
		oldVariationType = new Integer(variationType);
		this.variationType = variationType;
	}

	public void initComponents()
	{
		jRadioButtonJoint.setText("All parameter combinations");
		jRadioButtonJoint.setLocation(new Point(20, 20));
		jRadioButtonJoint.setVisible(true);
		jRadioButtonJoint.setSize(new Dimension(180, 20));
		jRadioButtonJoint.setToolTipText("Run through all possible combinations of parameter values");
		jRadioButtonMarginal.setText("One parameter at a time");
		jRadioButtonMarginal.setLocation(new Point(20, 50));
		jRadioButtonMarginal.setVisible(true);
		jRadioButtonMarginal.setSize(new Dimension(180, 20));
		jRadioButtonMarginal.setToolTipText("Run through parameter values for one parameter at a time");
		jButtonOK.setText("OK");
		jButtonOK.setLocation(new Point(240, 20));
		jButtonOK.setVisible(true);
		jButtonOK.setSize(BUTTON_DIM);
		jButtonCancel.setText("Cancel");
		jButtonCancel.setLocation(new Point(240, 80));
		jButtonCancel.setVisible(true);
		jButtonCancel.setSize(BUTTON_DIM);
		setSizeAndLoc(360, 160, SwingUtilities.RIGHT, false);
		// A null layout is what lets the setLocation and setSize calls above decide where each
		// component goes.
		getContentPane().setLayout(null);
		getContentPane().add(jRadioButtonJoint);
		getContentPane().add(jRadioButtonMarginal);
		getContentPane().add(jButtonOK);
		getContentPane().add(jButtonCancel);
		jRadioButtonJoint.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					jRadioButtonJointActionPerformed();
				}
			});
		jRadioButtonMarginal.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					jRadioButtonMarginalActionPerformed();
				}
			});
		jButtonOK.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					jButtonOKActionPerformed(e);
				}
			});
		jButtonCancel.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					jButtonCancelActionPerformed(e);
				}
			});
		
		// Selects the button matching variationType; a value other than 0 or 1 leaves both
		// unselected until the user clicks one.
		initButtons();
		super.initComponents();
	}
	
	
	public void initButtons()
	{
		jRadioButtonJoint.setSelected((variationType == 0));
		jRadioButtonMarginal.setSelected((variationType == 1));
	}
	
	
	/**
	 * Builds a single change keyed "VARIATION_CHANGE"; for example, opened with 0 and switched to
	 * the marginal button, it carries old 0 and new 1.
	 */
	protected PropertiesChangeEvent createChangeEvent(Object source)
	{
		Integer newVariationType = new Integer(variationType);
		PropertiesChangeEvent e =  new PropertiesChangeEvent(this, 1);
      e.addChange(new PropertyChangeObject("VARIATION_CHANGE", 
					   oldVariationType, 
					   newVariationType));
      return e;
   }


	/**
	 * If firing throws, the exception is swallowed before setVisible runs, so the dialog stays
	 * open.
	 */
	public void jButtonOKActionPerformed(ActionEvent e)
	{
		try
		{
			//fire PropertiesChangeEvent to the target of this
			//JPropertiesEditor
			firePropertiesChange(this);
			setVisible(false);
			dispose();
		}
		catch (Exception e1)
		{
		}
	}


	/**
	 * Closes without firing, so the target never sees a variationType change made while the dialog
	 * was open.
	 */
	public void jButtonCancelActionPerformed(ActionEvent e)
	{
		setVisible(false);
		dispose();
	}


	public void jRadioButtonJointActionPerformed()
	{
		// The buttons share no ButtonGroup, so this handler clears the other button itself;
		// clicking the already selected button would toggle it off, which the else branch undoes.
		if(variationType != 0)
		{
			jRadioButtonMarginal.setSelected(false);
			variationType = 0;
			jRadioButtonJoint.setSelected(true);
		} 
		else 
		{
			jRadioButtonJoint.setSelected(true);
		}
	}
	
	public void jRadioButtonMarginalActionPerformed()
	{
		// Mirrors the joint handler for type 1.
		if(variationType != 1)
		{
			jRadioButtonJoint.setSelected(false);
			variationType = 1;
			jRadioButtonMarginal.setSelected(true);
		}
		else
		{
			jRadioButtonMarginal.setSelected(true);
		}
   }
}
