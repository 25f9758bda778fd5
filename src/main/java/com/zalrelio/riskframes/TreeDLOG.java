/*
 * Shows a tree of folders so the user can pick one, either as a target for moving selected objects
 * when a SubGraph is given, or as a place to go to when it is null. createChangeEvent packages the
 * selection as a "GRAPH" change from oldGraph to the chosen node. OK calls firePropertiesChange
 * and closes the dialog only if that call returns without throwing; otherwise the error text
 * appears in the bottom label and the dialog stays open.
 */
package com.zalrelio.riskframes;

import com.zalrelio.dialogs.JPropertiesEditor;
import com.zalrelio.dialogs.PropertiesChangeEvent;
import com.zalrelio.dialogs.PropertyChangeObject;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.ActionEvent;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

import no.lorlalor.graphs.GraphModel;
import no.lorlalor.graphs.SubGraph;
import no.lorlalor.graphs.exceptions.CircularFoldersException;
import no.lorlalor.graphs.exceptions.DetachmentException;

public class TreeDLOG extends JPropertiesEditor {
    
    private JScrollPane jScrollPane1 = new JScrollPane();
    private JTree jTree;
    private JPanel jButtonPanel;
    private JButton jButtonOK;
    private JButton jButtonCancel;
    private JLabel jLabelSelect;
    private JLabel jLabelMessage;
    
    private GraphModel oldGraph;
    private SubGraph subGraph;
    
    /**
     * The root is wrapped in a new DefaultTreeModel. Selected nodes are later cast to GraphModel,
     * so any node the user can pick must be a GraphModel.
     */
    public TreeDLOG(SubGraph subGraph, GraphModel oldGraph, 
                    TreeNode root) {
        super("Navigate", true);
        jTree = new JTree(new DefaultTreeModel(root));
        jButtonPanel = new JPanel(null);
        jButtonOK = new JButton();
        jButtonCancel = new JButton();
        jLabelSelect = new JLabel();
        jLabelMessage = new JLabel();
        this.oldGraph = oldGraph;
        this.subGraph = subGraph;
    }
    
    @Override
    public void initComponents() {
      
        jScrollPane1.setVisible(true);
        jScrollPane1.getViewport().add( jTree );
        jTree.setVisible(true);
        
        jButtonOK.setText("OK");
        jButtonOK.setLocation(new Point(10, 50));
        jButtonOK.setVisible(true);
        jButtonOK.setSize(new Dimension(90, 30));
        
        jButtonCancel.setText("Cancel");
        jButtonCancel.setLocation(new Point(10, 100));
        jButtonCancel.setVisible(true);
        jButtonCancel.setSize(new Dimension(90, 30));
        
        jButtonPanel.add( jButtonOK );
        jButtonPanel.add( jButtonCancel );
        jButtonPanel.setVisible(true);
        // The panel has a null layout, so the buttons sit at fixed points, and BorderLayout.EAST
        // takes the panel's width from this preferred size.
        jButtonPanel.setPreferredSize(new Dimension(110, 380));
        
        if ( subGraph != null )
            jLabelSelect.setText("Choose a folder to move selected objects to:");
        else
            jLabelSelect.setText("Choose a folder to go to:");
        
        jLabelSelect.setVisible(true);
        jLabelSelect.setPreferredSize(new Dimension(400, 20));
        
        // A fixed preferred height keeps room for error text, so the south area does not change
        // height when a message is set.
        jLabelMessage.setText("");
        jLabelMessage.setVisible(true);
        jLabelMessage.setPreferredSize(new Dimension(400, 20));
        
        this.setSizeAndLoc(500, 400, 4, true);
        
        this.getContentPane().setLayout( new BorderLayout(0, 0) );
        
        this.getContentPane().add( jLabelSelect, BorderLayout.NORTH);
        this.getContentPane().add( jScrollPane1, BorderLayout.CENTER);
        this.getContentPane().add( jButtonPanel, BorderLayout.EAST );
        this.getContentPane().add( jLabelMessage, BorderLayout.SOUTH);
        
        
        jButtonOK.addActionListener(new java.awt.event.ActionListener() { 
            public void actionPerformed(ActionEvent e)   
            { jButtonOKActionPerformed(e); } });
        
        jButtonCancel.addActionListener(new java.awt.event.ActionListener() { 
            public void actionPerformed(ActionEvent e)   
            { jButtonCancelActionPerformed(e); } });
        
        super.initComponents();
    }
    
    
    /**
     * With no selection, newGraph stays null and the event still carries the change, with a null
     * new value. subGraph becomes the event's subject and is null in navigate mode.
     */
    protected PropertiesChangeEvent createChangeEvent(Object source) {
      
      GraphModel newGraph = null;
      
      //The folder selected in the tree becomes the new graph
      TreePath treePath = jTree.getSelectionPath();
      if ( treePath != null )
        newGraph = (GraphModel) treePath.getLastPathComponent();
      
      PropertiesChangeEvent e = 
        new PropertiesChangeEvent(this, subGraph, 1);
        
      e.addChange( new PropertyChangeObject( "GRAPH", oldGraph, newGraph ) );
      
      return e;
    }
    
    
    
    /**
     * The specific catches come before the general Exception so that each keeps its own text; an
     * IllegalArgumentException is reported as a missing folder selection. closeDialog is reached
     * only when firePropertiesChange succeeds.
     */
    public void jButtonOKActionPerformed(ActionEvent e) {
      
      try {
        
        firePropertiesChange(this);
          
        this.closeDialog();
          
      } catch (IllegalArgumentException iaExc) {
        jLabelMessage.setText("Please select a folder in the tree!");
      } catch (DetachmentException dExc) {
        jLabelMessage.setText("Error:  " + dExc.getMessage());
      } catch (CircularFoldersException cfExc) {
        jLabelMessage.setText("Error:  " + cfExc.getMessage());
      } catch (Exception otherExc) {
        jLabelMessage.setText("Error:  " + otherExc.getMessage());
      }
      
    }
    
    public void jButtonCancelActionPerformed(ActionEvent e) {
      this.closeDialog();
    }
  
}
