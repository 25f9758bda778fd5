/*
 * Shows a properties-editor dialog with a tree of folders rooted at the given node. It is used
 * either to pick a folder to move a subgraph to or, when no subgraph is given, a folder to go to.
 * On OK the properties change is fired, with createChangeEvent pairing the old graph with the
 * selected node under GRAPH. The dialog closes only if firing succeeds; any exception is shown in
 * the bottom label so the user can choose again.
 */
import com.zalrelio.dialogs.JPropertiesEditor;
import com.zalrelio.dialogs.PropertiesChangeEvent;
import com.zalrelio.dialogs.PropertyChangeObject;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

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

  /** Constructs a <CODE>TreeDLOG</CODE> dialog. */
  public TreeDLOG(SubGraph subGraph, GraphModel oldGraph, TreeNode root) {
    super("Navigate", true);
	// Every node in this tree must be a GraphModel, since createChangeEvent casts the selected
	// node to one.
	jTree = new JTree(new DefaultTreeModel(root));
	jButtonPanel = new JPanel(null);
	jButtonOK = new JButton();
	jButtonCancel = new JButton();
	jLabelSelect = new JLabel();
	jLabelMessage = new JLabel();
	this.oldGraph = oldGraph;
	this.subGraph = subGraph;
  }

  private JScrollPane jScrollPane1 = new JScrollPane();
  private JTree jTree;
  private JPanel jButtonPanel;
  private JButton jButtonOK;
  private JButton jButtonCancel;
  private JLabel jLabelSelect;
  private JLabel jLabelMessage;

  /**
 * Initializes the components of the interface.
 */
public void initComponents() {    
    jScrollPane1.setVisible(true);
    jScrollPane1.getViewport().add(jTree);
    jTree.setVisible(true);
    jButtonOK.setText("OK");
    jButtonOK.setLocation(new Point(10,50));
    jButtonOK.setVisible(true);
    jButtonOK.setSize(BUTTON_DIM);
    jButtonCancel.setText("Cancel");
    jButtonCancel.setLocation(new Point(10,100));
    jButtonCancel.setVisible(true);
    jButtonCancel.setSize(BUTTON_DIM);
    jButtonPanel.add(jButtonOK);
    jButtonPanel.add(jButtonCancel);
    jButtonPanel.setVisible(true);
    // The panel has no layout manager, so the buttons use their fixed positions; this preferred
    // size sets the width of the East column.
    jButtonPanel.setPreferredSize(new Dimension(110, 380));
    // A null subGraph means navigation only, which here changes just the prompt text.
    if (subGraph != null) {
      jLabelSelect.setText("Choose a folder to move selected objects to:");
    }
    else {
      jLabelSelect.setText("Choose a folder to go to:");
    }
    jLabelSelect.setVisible(true);
    jLabelSelect.setPreferredSize(new Dimension(400, 20));
    jLabelMessage.setText("");
    jLabelMessage.setVisible(true);
    jLabelMessage.setPreferredSize(new Dimension(400, 20));
    setSizeAndLoc(500, 400, 4, true);
    // BorderLayout places the prompt on top, the tree in the middle, the buttons on the right and
    // error messages at the bottom.
    getContentPane().setLayout(new BorderLayout(0,0));
    getContentPane().add(jLabelSelect, "North");
    getContentPane().add(jScrollPane1, "Center");
    getContentPane().add(jButtonPanel, "East");
    getContentPane().add(jLabelMessage, "South");
    jButtonOK.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        jButtonOKActionPerformed(e);
      }
    });
    jButtonCancel.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        jButtonCancelActionPerformed(e);
      }
    });
	super.initComponents();
  }

  protected PropertiesChangeEvent createChangeEvent(Object source) {
    GraphModel newGraph = null;
	// With no selection, newGraph stays null and the event still carries the old graph.
	TreePath treePath = jTree.getSelectionPath();
	if (treePath != null) {
      newGraph = (GraphModel)treePath.getLastPathComponent();
	}
    // The event names this dialog as its source and the subgraph, possibly null, as what changes.
    PropertiesChangeEvent e = new PropertiesChangeEvent(this, subGraph, 1);
    e.addChange(new PropertyChangeObject("GRAPH", oldGraph, newGraph));
    return e;
  }

  private GraphModel oldGraph;
  private SubGraph subGraph;

  /**
   * Keeps the dialog open on failure so the user can choose another folder. An
   * IllegalArgumentException is reported as no folder chosen, and other exceptions show their own
   * message. The general catch must stay last, since Java rejects a catch made unreachable by a
   * broader one above it.
   */
  public void jButtonOKActionPerformed(ActionEvent e) {
	try {
      firePropertiesChange(this);
      setVisible(false);
      dispose();
	}
	catch (IllegalArgumentException iaExc) {
      jLabelMessage.setText("Please select a folder in the tree!");
    }
	catch (DetachmentException dExc) {
      jLabelMessage.setText("Error:  " + dExc.getMessage());
	}
	catch (CircularFoldersException cfExc) {
      jLabelMessage.setText("Error:  " + cfExc.getMessage());
	}
	catch (Exception otherExc) {
      jLabelMessage.setText("Error:  " + otherExc.getMessage());
	}
  }

  public void jButtonCancelActionPerformed(ActionEvent e) {
    setVisible(false);
    dispose();
  }
}
