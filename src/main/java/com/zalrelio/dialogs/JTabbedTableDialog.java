package com.zalrelio.dialogs;

import com.zalrelio.toolbox.JXCellEditor;
import com.zalrelio.toolbox.JXCellRenderer;
import com.zalrelio.toolbox.JXDialog;

import java.awt.Frame;

import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.TableModel;

/**
 * This is the parent class for all dialogs that have tabbed tables in them.
 */
abstract public class JTabbedTableDialog
    extends JXDialog {

    //********************************************
    // Member Data
    //********************************************

    protected TableModel[] tableModels = null;

    //*************************************
    // Constructors
    //*************************************

    public JTabbedTableDialog() {
    }
    public JTabbedTableDialog(Frame owner) {
        super(owner);
    }
    public JTabbedTableDialog(Frame owner, boolean modal) {
        super(owner, modal);
    }
    public JTabbedTableDialog(Frame owner, String title) {
        super(owner, title);
    }
    public JTabbedTableDialog(Frame owner, String title, boolean modal) {
        super(owner, title, modal);
    }
    public JTabbedTableDialog(boolean modal) {
        super(modal);
    }
    public JTabbedTableDialog(String title) {
        super(title);
    }
    public JTabbedTableDialog(String title, boolean modal) {
        super(title, modal);
    }

    //********************************************
    // Methods
    //********************************************

    public abstract void createTableModels();

    // Returns the number of tabs displayed for the tabbed dialog.
    public int getNumTabs() {
        // Before createTableModels has run, the array is null and the dialog reports zero tabs.
        if (tableModels != null) {
            return tableModels.length;
        } else {
            return 0;
        }
    } // End getNumTabs

    // Overriding the display method so we can initialize table data first.
    public void displayDialog() {

        // Initialize the table models.
        createTableModels();

        // Finish displaying the dialog.
        super.displayDialog();
    } // End displayDialog

    /**
     * Shared setup for each table: one row selected at a time, with row selection enabled.
     */
    protected void setRowSelectionMode(JTable jt) {

        // Set Table Row Selection Mode.
        jt.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        // The client property stops typing into a cell from starting an edit on its own; edits
        // must be started explicitly.
        jt.setRowSelectionAllowed(true);

        // This line of code disables autoEdit.
        jt.putClientProperty("JTable.autoStartsEdit", Boolean.FALSE);
    } // End setRowSelectionMode

    /**
     * Installs the shared editor and renderer for Object, which JTable falls back to for any
     * column class without a more specific default.
     */
    protected void setRenderingProperties(JTable jt) {

        // Set Table Selection Colors.
        jt.setSelectionForeground(JXCellRenderer.TEXT_COLOR);
        jt.setSelectionBackground(JXCellRenderer.SELECT_COLOR);

        // Set the default cell editor.
        try {
            // Class.forName on a core class cannot fail in practice, which is why the checked
            // exception is swallowed.
            jt.setDefaultEditor(Class.forName("java.lang.Object"), new JXCellEditor());

            // Set the default cell renderer.
            jt.setDefaultRenderer(
                Class.forName("java.lang.Object"),
                new JXCellRenderer());
        } catch (ClassNotFoundException e) {

            // do nothing (this will never fail).
        }
    } // End setRenderingProperties

    /**
     * Resizing one column takes or gives width only from its right neighbour, keeping total width
     * fixed.
     */
    protected void setAutoResizeMode(JTable jt) {

        // Set Auto-Resize Mode.
        jt.setAutoResizeMode(JTable.AUTO_RESIZE_NEXT_COLUMN);
    } // End setAutoResizeMode

} // End JTabbedTableDialog
