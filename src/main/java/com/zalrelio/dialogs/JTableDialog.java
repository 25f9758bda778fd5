package com.zalrelio.dialogs;

import com.zalrelio.toolbox.JXCellEditor;
import com.zalrelio.toolbox.JXCellRenderer;
import com.zalrelio.toolbox.JXDialog;

import java.awt.Frame;

import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.TableModel;

/**
 * This is the parent class for all dialogs that have tables in them.
 */
abstract public class JTableDialog
    extends JXDialog {

    //********************************************
    // Member Data
    //********************************************

    protected TableModel tableModel;

    //*************************************
    // Constructors
    //*************************************

    public JTableDialog() {
    }
    public JTableDialog(Frame owner) {
        super(owner);
    }
    public JTableDialog(Frame owner, boolean modal) {
        super(owner, modal);
    }
    public JTableDialog(Frame owner, String title) {
        super(owner, title);
    }
    public JTableDialog(Frame owner, String title, boolean modal) {
        super(owner, title, modal);
    }
    public JTableDialog(boolean modal) {
        super(modal);
    }
    public JTableDialog(String title) {
        super(title);
    }
    public JTableDialog(String title, boolean modal) {
        super(title, modal);
    }

    //********************************************
    // Methods
    //********************************************

    public abstract TableModel createTableModel();

    // Overriding the display method so we can initialize table data first.
    public void displayDialog() {

        // Initialize the table models.
        tableModel = createTableModel();

        // Finish displaying the dialog.
        super.displayDialog();
    } // End displayDialog

    /**
     * Configures a single-row selection; subclasses call this from initComponents on each table
     * they build.
     */
    protected void setRowSelectionMode(JTable jt) {

        // Set Table Row Selection Mode.
        jt.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        // The client property below keeps keystrokes from starting a cell edit on their own.
        jt.setRowSelectionAllowed(true);

        // This line of code disables autoEdit.
        jt.putClientProperty("JTable.autoStartsEdit", Boolean.FALSE);
    } // End setRowSelectionMode

    /**
     * Registering against Object makes the editor and renderer apply to every column whose class
     * has no specific default.
     */
    protected void setRenderingProperties(JTable jt) {

        // Set Table Selection Colors.
        jt.setSelectionForeground(JXCellRenderer.TEXT_COLOR);
        jt.setSelectionBackground(JXCellRenderer.SELECT_COLOR);

        // Set the default cell editor.
        try {
            // Class.forName on java.lang.Object always resolves, so the catch block stays empty.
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
     * Column resizing is absorbed by the adjacent column so the table width does not change.
     */
    protected void setAutoResizeMode(JTable jt) {

        // Set Auto-Resize Mode.
        jt.setAutoResizeMode(JTable.AUTO_RESIZE_NEXT_COLUMN);
    } // End setAutoResizeMode

} // End JTableDialog
