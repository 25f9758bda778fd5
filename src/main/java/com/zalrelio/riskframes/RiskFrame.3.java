package com.zalrelio.riskframes;
import com.zalrelio.objects.ModelKeyItemSet;
import com.zalrelio.objects.NumberNode;
import com.zalrelio.objects.StochNode;
import com.zalrelio.toolbox.ButtonbarActionEvent;
import com.zalrelio.toolbox.ButtonbarActionHandler;
import com.zalrelio.toolbox.JXApplication;
import com.zalrelio.toolbox.JXFrame;
import com.zalrelio.toolbox.Supervisor;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.util.Vector;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.text.JTextComponent;
import javax.swing.undo.AbstractUndoableEdit;
import javax.swing.undo.CannotRedoException;
import javax.swing.undo.CannotUndoException;
import no.lorlalor.collections.Settings;
import no.lorlalor.graphs.Deleteable;
import no.lorlalor.graphs.GraphModel;
import no.lorlalor.graphs.GraphPosFinder;
import no.lorlalor.graphs.IconOwner;
import no.lorlalor.graphs.SubGraph;
import no.lorlalor.graphs.rendering.JGraphCanvas;
import no.lorlalor.graphs.rendering.events.GraphActionListener;
import no.lorlalor.graphs.rendering.events.GraphClickActionEvent;
import no.lorlalor.graphs.rendering.events.GraphDropActionEvent;
import no.lorlalor.graphs.rendering.events.GraphMoveActionEvent;
import no.lorlalor.graphs.rendering.events.GraphTextActionEvent;
import no.lorlalor.namesets.NameItemSet;
import no.lorlalor.stochutils.Formula;
import no.lorlalor.stochutils.params.ParamSetOptionEvent;
import no.lorlalor.stochutils.params.ParameterEvent;
import no.lorlalor.stochutils.params.ParameterSet;
import no.lorlalor.stochutils.params.ParameterSetEvent;
import no.lorlalor.stochutils.params.ParameterSetListener;

public class RiskFrame extends JXFrame implements ButtonbarActionHandler,Supervisor
{
    private static Font frameFont = new Font("SansSerif",Font.PLAIN,11);

    // the element(s) to be displayed
    private String itsName;
    private JGraphCanvas graphCanvas;
    private JScrollPane scrollPane;

    // other GUI elements
    private JPanel statusPanel        =new JPanel();      // the panel itself
    private JPanel      westSubPanel  =new JPanel();      // left part of panel 
    private JPanel      centerSubPanel=new JPanel();      // middle part of panel 
    private JPanel      eastSubPanel  =new JPanel();      // right part of panel
    private JLabel      labelSimulations =new JLabel();   // label before numsim field
    private JTextField  textFieldSimulations =new JTextField();   // # simulations
    private JLabel      labelOutputs  =new JLabel();      // label before outputs field
    private JTextField  textFieldOutputs  =new JTextField(); // the field itself
    private JButton     buttonSet     =new JButton();     // button to set outputs
    private JLabel      labelParams   =new JLabel();      // label before #paramvals
    private JLabel      labelParamVals=new JLabel();      // the field itself
    private JLabel      labelCount    =new JLabel();      // label before counter
    private JLabel      labelCounter  =new JLabel();      // simulating or ready

    // variables
    private int numSims=DEFAULT_NUM_SIMS;
    private boolean isSimulating=false;
    private Thread simThread_2 = null;
    private boolean displayResults=false;
    private boolean proceed=false;

    // parameter and selector objects
    private ParameterSet paramSet;
    private ModelKeyItemSet modelKeyItemSet;
    private NameItemSet nameItemSet;

	public void initComponents()
    {
        super .initComponents();

 		scrollPane.setVisible(true);
		// Scrolling steps by one grid cell, so the canvas scrolls in whole grid positions.
		scrollPane.getHorizontalScrollBar().setUnitIncrement(GraphPosFinder.getHGrid());
		scrollPane.getVerticalScrollBar().setUnitIncrement(GraphPosFinder.getVGrid());
       
		graphCanvas.setLocation(new Point(0,0));
		// The canvas takes its full pixel extent from the grid, so the scroll pane can reach every
		// grid position.
		graphCanvas.setSize(GraphPosFinder.getPixels());
		graphCanvas.setPreferredSize(GraphPosFinder.getPixels());
		graphCanvas.setVisible(true);

        labelSimulations.setText("  # Simulations: ");
        labelSimulations.setFont(frameFont);
        labelSimulations.setHorizontalAlignment(SwingConstants.RIGHT);
        labelSimulations.setVisible(true);
        textFieldSimulations.setText(""+numSims);
        textFieldSimulations.setFont(frameFont);
        textFieldSimulations.setVisible(true);
        textFieldSimulations.addFocusListener(new TextFocusListener());

        labelOutputs.setText("  Outputs: ");
        labelOutputs.setFont(frameFont);
        labelOutputs.setHorizontalAlignment(SwingConstants.RIGHT);
        labelOutputs.setVisible(true);
        // The outputs field shows the current output selection and is refreshed after the Set
        // dialog changes it.
        textFieldOutputs.setText(nameItemSet.getSafeSortedPattern());
		textFieldOutputs.setFont(frameFont);
        textFieldOutputs.setVisible(true);
        buttonSet.setText("Set");
        buttonSet.setFont(frameFont);
        buttonSet.setVisible(true);
        buttonSet.addActionListener(new ActionListener()
        {
           public void actionPerformed(ActionEvent e)
           {
              NameItemSetDLOG.ShowNameItemSetDLOG("Select simulation output",nameItemSet);
              textFieldOutputs.setText(nameItemSet.getSafeSortedPattern());
           }
        });

        labelParams.setText("  # Param val.: ");
        labelParams.setFont(frameFont);
        labelParams.setHorizontalAlignment(SwingConstants.RIGHT);
        labelParams.setVisible(true);
        labelParamVals.setText(paramSet.getNumParamValStr());
        labelParamVals.setFont(frameFont);
        labelParamVals.setVisible(true);
        labelCount.setText("Runs: ");
        labelCount.setFont(frameFont);
        labelCount.setHorizontalAlignment(SwingConstants.RIGHT);
        labelCount.setVisible(true);
        labelCounter.setText("Ready");
        labelCounter.setFont(frameFont);
        labelCounter.setVisible(true);

        // set up the layout
        westSubPanel.setLayout(new GridLayout(1,3,5,0)); 
        westSubPanel.add(labelSimulations);
        westSubPanel.add(textFieldSimulations);
        westSubPanel.add(labelOutputs);
        westSubPanel.setVisible(true);
        centerSubPanel.setLayout(new GridLayout(1,1,0,0));
        centerSubPanel.add(textFieldOutputs);
        centerSubPanel.setVisible(true);
        eastSubPanel.setLayout(new GridLayout(1,5,5,0));
        eastSubPanel.add(buttonSet);
        eastSubPanel.add(labelParams);
        eastSubPanel.add(labelParamVals);
        eastSubPanel.add(labelCount);
        eastSubPanel.add(labelCounter);
        eastSubPanel.setVisible(true);

        // put it all together
        statusPanel.setLayout(new BorderLayout(0,0));
        statusPanel.add(westSubPanel,BorderLayout.WEST);
        statusPanel.add(centerSubPanel,BorderLayout.CENTER);
        statusPanel.add(eastSubPanel,BorderLayout.EAST);
        statusPanel.setVisible(true);
        getContentPane().setLayout(new BorderLayout(0,0));
        setLocation(new Point(0,0));
        Dimension screenSize=Toolkit.getDefaultToolkit().getScreenSize();
        // The frame is sized to the screen less a margin of 8 by 104 pixels, and its minimum size
        // is held at 320 by 260.
        setSize(new Dimension(screenSize.width-8,screenSize.height-104));
        setPreferredSize(new Dimension(screenSize.width-8,screenSize.height-104));
        setMinimumSize(new Dimension(320,260));
        getContentPane().add(scrollPane,BorderLayout.CENTER);
        getContentPane().add(statusPanel,BorderLayout.SOUTH);

        // add parameter listener
        paramSet.addParameterSetListener(new ParameterSetListener()
        {
           public void parameterAdded(ParameterSetEvent e)
           {
              labelParamVals.setText(paramSet.getNumParamValStr());
              labelParamVals.repaint(); 
           }
           public void parameterRemoved(ParameterSetEvent e)
           {
              labelParamVals.setText(paramSet.getNumParamValStr());
              labelParamVals.repaint(); 
           }
           public void parameterSetOptionChanged(ParamSetOptionEvent e)
           {
              labelParamVals.setText(paramSet.getNumParamValStr());
              labelParamVals.repaint(); 
           }
           public void parameterChanged(ParameterEvent e)
           {
              labelParamVals.setText(paramSet.getNumParamValStr());
              labelParamVals.repaint(); 
           }
        });

        // add graph listener
        graphCanvas.addGraphActionListener(new GraphActionListener()
        {
           public void graphClickActionPerformed(GraphClickActionEvent e)
              { graphCanvasClickActionPerformed(e); }
           public void graphDropActionPerformed(GraphDropActionEvent e)
              { graphCanvasDropActionPerformed(e); }
           public void graphMoveActionPerformed(GraphMoveActionEvent e)
              { graphCanvasMoveActionPerformed(e); }
           public void graphTextActionPerformed(GraphTextActionEvent e)
              { graphCanvasTextActionPerformed(e); }
        });
    }

   /**
    * Brings the frame to front and gives the graph canvas the focus.
    */
   public void moveToFront()
   {
      // Gives the canvas keyboard focus after raising the frame, so key input goes to the graph.
      super.moveToFront();
      graphCanvas.requestFocus();
   }
                  
   /**
    * Handle request for closing this window.
    */
   public boolean allowClose()
   { 
      // While a run is in progress the close only flags the run to stop and drops its results, so
      // any sim thread can finish on its own; proceed is set only when that thread exists. When
      // idle, all threads are stopped at once.
      if(isSimulating)
      {
         setSimStatus(false);
         displayResults=false;
         if(simThread_2!=null)
         {
            proceed=true;
         }
      }
      else
      {
         displayResults=false;
         stopAllThreads();
      }

      // An unmodified model closes with no prompt; only a modified one reaches the save dialog.
      if(isClean())
      {
         return true;
      }

      int userChoice=JOptionPane.showConfirmDialog(JXApplication.GET_APP(),
            "Save changes before closing\n"+itsName+"?");
      // The confirm dialog returns 0 for yes, 1 for no and 2 for cancel. Yes closes only if the
      // save succeeds, no closes and discards changes, cancel keeps the window open.
      switch(userChoice)
      {
         case 0:
			      return doSaveOrSaveAs();
         case 1:
			      return true;
         case 2:
			      return false;
      }
      
      // Any other result, such as closing the dialog, keeps the window open.
      return false;
   }

    /**
    * Dispatches toolbar button commands.
    */
   public void handleButtonbarAction(ButtonbarActionEvent e)
   {
      int buttonID = e.getButtonID();
      // Button ids owned by the model key set create a new super node and are checked first, so
      // they take precedence over the fixed ids below.
      if (modelKeyItemSet.containsCmd(buttonID))
      {
         doNewSuperNode(buttonID);
         return;
      }

      switch (buttonID)
      {
			// Ids in the 5000 range drive the simulation: run, step, several steps, pause, stop
			// and run with save.
			case 5001 : doRun(e, null); break;
			case 5004 : doPause(); break;
			case 5005 : doStop(e); break; 
			case 5002 : doStep(e); break; 
			case 5003 : doSteps(e); break; 
			case 5006 : doRunSave(e); break;
			
         // Unlisted ids are ignored.
         case 1003 :
            doSaveOrSaveAs(e);
            break;
         case 1004 : doPrint(); break;
         case 2102 : doNewFolder(); break;
         case 2101 : doNewAliases(); break;
         case 3001 : doMoveOther(); break;
         case 3002 : doMoveTop(); break;
         case 3003 : doMoveUp(); break;
         case 3004 : doTrash(); break;
         case 4001 : doIndex(); break;
      }
   }

    /**
     * Applies the simulation count typed in the text field when that field loses focus; focus loss
     * on other fields is ignored.
     */
    public class TextFocusListener extends FocusAdapter
    {
        public void focusLost(FocusEvent evt)
        {
            // The cast assumes the listener is attached only to text components.
            JTextComponent c=(JTextComponent)evt.getSource();
            if(c==textFieldSimulations)
            {
               updateNumSims();
            }
        }
    }

	//===========================edit classes
	private class CreateObjectEdit extends AbstractUndoableEdit
	{
		private Deleteable createdObject;

		public CreateObjectEdit(Deleteable createdObject)
		{
			this.createdObject=createdObject;
		}

		/**
		 * Undoing a creation deletes the object again. If it is already deleted, the history no
		 * longer matches the model, so the undo is refused.
		 */
		public void undo() throws CannotUndoException
		{
			super.undo();
			if(createdObject.isDeleted())
			{
				throw new CannotUndoException();
			}
			createdObject.deleteObject();
		}

		/**
		 * Redo restores the created object and is refused unless it is still deleted.
		 */
		public void redo() throws CannotRedoException
		{
			super.redo();
			if(!createdObject.isDeleted())
			{
				throw new CannotRedoException();
			}
			createdObject.undeleteObject();
		}

		public String getPresentationName()
		{
			return "create graph object(s)";
		}
	}

	private class DeleteObjectEdit extends AbstractUndoableEdit
	{
		private Deleteable deletedObject;

		public DeleteObjectEdit(Deleteable deletedObject)
		{
			this.deletedObject=deletedObject;
		}

		/**
		 * Undoing a deletion restores the object and is refused if it is not deleted.
		 */
		public void undo() throws CannotUndoException
		{
			super.undo();
			if(!deletedObject.isDeleted())
			{
				throw new CannotUndoException();
			}
			deletedObject.undeleteObject();
		}

		/**
		 * Redo deletes the object again and is refused if it is already deleted.
		 */
		public void redo() throws CannotRedoException
		{
			super.redo();
			if(deletedObject.isDeleted())
			{
				throw new CannotRedoException();
			}
			deletedObject.deleteObject();		
		}

		public String getPresentationName()
		{
			return "delete graph object(s)";
		}
	}

	private class SetGraphEdit extends AbstractUndoableEdit
	{
		private SubGraph movedObject; // object whose subgraph is being moved about, null if top-level graph
		private GraphModel oldGraph; // subgraph at the start of the sequence
		private GraphModel newGraph; // subgraph at the end of the sequence

		public SetGraphEdit(SubGraph movedObject, GraphModel oldGraph, GraphModel newGraph)
		{
			this.movedObject=movedObject;
			this.oldGraph=oldGraph;
			this.newGraph=newGraph;
		}

		/**
		 * With no moved object the frame's own top-level graph is swapped back; otherwise only
		 * that object's subgraph is.
		 */
		public void undo() throws CannotUndoException
		{
			super.undo();
			if(movedObject!=null)
			{
				movedObject.setGraph(oldGraph);
			}
			else
			{
				setGraph(oldGraph);
			}
		}

		public void redo() throws CannotRedoException
		{
			super.redo();
			if(movedObject!=null)
			{
				movedObject.setGraph(newGraph);
			}
			else
			{
				setGraph(newGraph);
			}
		}

		public String getPresentationName()
		{
			if(movedObject!=null)
			{
				return "move graph object(s)";
			}
			// An edit on the top-level graph is labelled as navigation rather than as a move.
			return "go";
		}
	}

	/**
	 * The three arrays are parallel: entry i of oldPos and newPos is the position of
	 * iconOwners[i], so they must have the same length and order. Each owner must be an IconOwner
	 * or the cast fails.
	 */
	private class MoveIconOwnersEdit extends AbstractUndoableEdit
	{
		private Object[] iconOwners;
		private Point[] oldPos;
		private Point[] newPos;

		public MoveIconOwnersEdit(Object[] iconOwners,Point[] oldPos,Point[] newPos)
		{
			this.iconOwners=iconOwners;
			this.oldPos=oldPos;
			this.newPos=newPos;
		}

		public void undo() throws CannotUndoException 
		{
			super.undo();
			for(int i=0;i<iconOwners.length;i++)
			{
				((IconOwner)iconOwners[i]).setPos(oldPos[i].x,oldPos[i].y);
			}
		}

		public void redo() throws CannotRedoException
		{
			super.redo();
			for(int i=0;i<iconOwners.length;i++)
			{
				((IconOwner)iconOwners[i]).setPos(newPos[i].x,newPos[i].y);
			}
		}
		
		public String getPresentationName() 
		{
			return "move graph object(s)";
		}
	}
	
	private class IconNameEdit extends AbstractUndoableEdit
	{
		private IconOwner iconOwner;
		private String oldName;
		private String newName;
		
		public IconNameEdit(IconOwner iconOwner,String oldName,String newName)
		{
			super();
			this.iconOwner=iconOwner;
			this.oldName=oldName;
			this.newName=newName;
		}
				
		public void undo() throws CannotUndoException
		{
			super.undo();
			iconOwner.setName(oldName);
		}
		
		public void redo() throws CannotRedoException 
		{
			super.redo();
			iconOwner.setName(newName);
		}
		
		public String getPresentationName() 
		{
			return "change icon name";
		}
	}

	/**
	 * Holds parallel vectors of owners with their old and new values for a single kind of
	 * property, so one undo step can cover an edit across several nodes. dataType selects both the
	 * setter to call and the cast on each stored value.
	 */
	private class MultiIconOwnerEdit extends AbstractUndoableEdit
	{
		private Vector iconOwners;
		private Vector oldValues;
		private Vector newValues;
		// kind of value edited: 0 name, 1 unit, 2 formula, 3 format, 4 store flag,
		// 5 shape, 6 color, 7 info, 8 properties
		private int dataType;
		
		/**
		 * Wraps one owner and its two values in single-element vectors so that undo and redo
		 * handle it the same way as a multi-owner edit.
		 */
		public MultiIconOwnerEdit(IconOwner iconOwner,Object oldValue,Object newValue,int dataType)
		{
			super();
			iconOwners=new Vector(1);
			iconOwners.addElement(iconOwner);
			oldValues=new Vector(1);
			oldValues.addElement(oldValue);
			newValues=new Vector(1);
			newValues.addElement(newValue);
			this.dataType=dataType;
		}

		public MultiIconOwnerEdit(Vector iconOwners,Vector oldValues,Vector newValues,int dataType)
		{
			super();
			this.iconOwners=iconOwners;
			this.oldValues=oldValues;
			this.newValues=newValues;
			this.dataType=dataType;
		}
				
		/**
		 * Restores each owner's old value. The owner must be of the type the case casts to:
		 * NumberNode for unit, format, store flag, info and properties, StochNode for formula,
		 * IconOwner otherwise. An unknown dataType changes nothing but still blinks the owners.
		 */
		public void undo() throws CannotUndoException
		{
			super.undo();
			int n=iconOwners.size();
			String oldName;
			String oldUnit;
			Formula oldFormula;
			String oldPattern;
			boolean oldStoreFlag;
			int oldShape;
			int oldColorID;
			String oldInfo;
			Settings oldProps;
			switch(dataType)
			{
				case 0:
					for(int i=0;i<n;i++) 
					{
        				oldName=(String)(oldValues.elementAt(i));
        				((IconOwner)(iconOwners.elementAt(i))).setName(oldName);
      				}
      				break;
      			case 1:
					for(int i=0;i<n;i++) 
					{
        				oldUnit=(String)(oldValues.elementAt(i));
        				((NumberNode)(iconOwners.elementAt(i))).setUnitString(oldUnit);
      				}
      				break;
      			case 2:
      				for(int i=0;i<n;i++) 
      				{
        				oldFormula=(Formula)(oldValues.elementAt(i));
        				((StochNode)(iconOwners.elementAt(i))).setFormula(oldFormula);
      				}
      				break;
      			case 3:
      				for(int i=0;i<n;i++) 
      				{
        				oldPattern=(String)(oldValues.elementAt(i));
        				((NumberNode)(iconOwners.elementAt(i))).setFormatPattern(oldPattern);
      				}
      				break;
      			case 4:
      				for(int i=0;i<n;i++) 
      				{
        				// The stored Boolean is unboxed here; a null value would throw.
        				oldStoreFlag=((Boolean)(oldValues.elementAt(i)));
        				((NumberNode)(iconOwners.elementAt(i))).setStoreFlag(oldStoreFlag);
      				}
      				break;
      			case 5:
      				for(int i=0;i<n;i++) 
      				{
        				oldShape=((Integer)(oldValues.elementAt(i))).intValue();
        				((IconOwner)(iconOwners.elementAt(i))).setMainShape(oldShape);
      				}
      				break;
 				case 6:
      				for(int i=0;i<n;i++) 
      				{
        				oldColorID=((Integer)(oldValues.elementAt(i))).intValue();
        				((IconOwner)(iconOwners.elementAt(i))).setColorID(oldColorID);
      				}
      				break;
 				case 7:
 					for(int i=0;i<n;i++) 
 					{
        				oldInfo=(String)(oldValues.elementAt(i));
        				((NumberNode)(iconOwners.elementAt(i))).setInfoString(oldInfo);
      				}
      				break;
 				case 8:
 					for(int i=0;i<n;i++) 
 					{
        				oldProps=(Settings)(oldValues.elementAt(i));
        				((NumberNode)(iconOwners.elementAt(i))).setProperties(oldProps);
      				}
      				break;
			}
			// Blinks the affected icons so the user can see what the undo changed.
			graphCanvas.blinkIconOwners(iconOwners);
		}
		
		/**
		 * Reapplies the new values; it has the same type rules per case as undo.
		 */
		public void redo() throws CannotRedoException 
		{
			super.redo();
			int n=iconOwners.size();
			String newName;
			String newUnit;
			Formula newFormula;
			String newPattern;
			boolean newStoreFlag;
			int newShape;
			int newColorID;
			String newInfo;
			Settings newProps;
			switch(dataType)
			{
				case 0:
					for(int i=0;i<n;i++) {
        				newName=(String)(newValues.elementAt(i));
        				((IconOwner)(iconOwners.elementAt(i))).setName(newName);
      				}
      				break;
      			case 1:
					for(int i=0;i<n;i++) 
					{
        				newUnit=(String)(newValues.elementAt(i));
        				((NumberNode)(iconOwners.elementAt(i))).setUnitString(newUnit);
      				}
      				break;
      			case 2:
      				for(int i=0;i<n;i++) 
      				{
        				newFormula=(Formula)(newValues.elementAt(i));
        				((StochNode)(iconOwners.elementAt(i))).setFormula(newFormula);
      				}
      				break;
      			case 3:
      				for(int i=0;i<n;i++) {
        				newPattern=(String)(newValues.elementAt(i));
        				((NumberNode)(iconOwners.elementAt(i))).setFormatPattern(newPattern);
     	 			}
      				break;
      			case 4: 
      				for(int i=0;i<n;i++) {
        				newStoreFlag=((Boolean)(newValues.elementAt(i))).booleanValue();
        				((NumberNode)(iconOwners.elementAt(i))).setStoreFlag(newStoreFlag);
      				}
      				break;
      			case 5:
      				for(int i=0;i<n;i++) {
        				newShape=((Integer)(newValues.elementAt(i))).intValue();
        				((IconOwner)(iconOwners.elementAt(i))).setMainShape(newShape);
      				}
      				break;
 				case 6: 
 					for(int i=0;i<n;i++) {
        				newColorID=((Integer)(newValues.elementAt(i))).intValue();
        				((IconOwner)(iconOwners.elementAt(i))).setColorID(newColorID);
      				}
      				break;
 				case 7: 
 					for(int i=0;i<n;i++) {
        				newInfo=(String)(newValues.elementAt(i));
        				((NumberNode)(iconOwners.elementAt(i))).setInfoString(newInfo);
      				}
      				break;
 				case 8:
 					for(int i=0;i<n;i++) {
        				newProps=(Settings)(newValues.elementAt(i));
        				((NumberNode)(iconOwners.elementAt(i))).setProperties(newProps);
      				}
      				break;
			}
			// Blinks the affected icons so the user can see what the redo changed.
			graphCanvas.blinkIconOwners(iconOwners);
		}
		
		/**
		 * The label is made plural by appending an s when more than one owner was edited, so a
		 * name edit on three nodes reads "edit node names". An unknown dataType gives an empty
		 * name.
		 */
		public String getPresentationName() 
		{
			String presentationName="";
			switch(dataType)
			{
				case 0:
        			presentationName="edit node name";
        			break;
      			case 1:
        			presentationName="edit node unit";
        			break;
      			case 2:
        			presentationName="edit node formula";
        			break;
      			case 3:
        			presentationName="edit node format";
        			break;
      			case 4:
        			presentationName="edit store result";
        			break;
      			case 5:
        			presentationName="edit shape";
        			break;
 				case 6: 
        			presentationName="edit color";
        			break;
 				case 7: 
        			presentationName="edit node info";
        			break;
 				case 8: 
        			presentationName="edit node properties";
        			break;
			}
			if(iconOwners.size()>1)
			{
				presentationName+="s";
			}
			return presentationName;
		}
	}

}
