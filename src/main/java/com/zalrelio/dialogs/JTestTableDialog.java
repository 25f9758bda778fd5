package com.zalrelio.dialogs;

import java.awt.Dimension;
import java.awt.Point;

import javax.swing.JButton;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableModel;

/**
 * A fixed six-by-six read-only table dialog, using absolute positioning, with OK and Cancel
 * buttons.
 */
public class JTestTableDialog
    extends JTableDialog {


    //***************************************
    // Member Data
    //***************************************

    protected JTable jTable;
    protected JScrollPane jScrollPane;
    protected JButton jButtonOK;
    protected JButton jButtonCancel;

    //*******************************************
    // Constructors
    //*******************************************

    public JTestTableDialog(String title) {
        // Always modal.
        super(title, true);
    }

    //*******************************************
    // Methods
    //*******************************************

    // Creates the table model.  This method is called when
    // the dialog is displayed.
    public TableModel createTableModel() {
        // Called from displayDialog before the dialog is shown, so tableModel is set before
        // initComponents reads it.
        return new TestTableModel();
    }

    // Initializes the dialog box objects.  Code for creating and formatting
    // dialog box objects go here.
    public void initComponents() {
        // Create table.
        jTable = new JTable(super.tableModel);
        // These helpers must run before the table is shown so selection, rendering and resizing
        // settings apply from the start.
        setRowSelectionMode(jTable);
        setRenderingProperties(jTable);
        setAutoResizeMode(jTable);
        jTable.setVisible(true);

        // Create JScrollPane and add the table to a ScrollPane.
        jScrollPane = new JScrollPane();
        // With a null layout on the content pane, every component needs an explicit location and
        // size or it will not appear.
        jScrollPane.setLocation(new Point(10, 10));
        jScrollPane.setVisible(true);
        jScrollPane.setSize(new Dimension(585, 300));
        jScrollPane.getViewport().add(jTable);

        // Create OK button.
        jButtonOK = new JButton();
        jButtonOK.setText("OK");
        // The OK button's right edge is at 590, inside the 610-wide dialog; Cancel sits 100 pixels
        // to its left.
        jButtonOK.setLocation(new Point(510, 320));
        jButtonOK.setVisible(true);
        jButtonOK.setSize(new Dimension(80, 30));

        // Create Cancel Button.
        jButtonCancel = new JButton();
        jButtonCancel.setText("Cancel");
        jButtonCancel.setLocation(new Point(410, 320));
        jButtonCancel.setVisible(true);
        jButtonCancel.setSize(new Dimension(80, 30));

        // Set Dialog Properties.
        setSizeAndLoc(610, 380, 4, true);

        // Add the table and the OK and Cancel buttons.
        getContentPane().setLayout(null);
        // The null layout set just before means these components keep the bounds assigned above.
        getContentPane().add(jScrollPane);
        getContentPane().add(jButtonOK);
        getContentPane().add(jButtonCancel);

        // Finish initializing.
        super.initComponents();
    }



    // Test table model.
    private class TestTableModel extends AbstractTableModel {

        // Returns the number of rows in the table model.
        public int getRowCount() {
            // Fixed sizes: the test table always has six rows and six columns.
            return 6;
        }

        // Returns the number of columns in the table.
        public int getColumnCount() {
            return 6;
        }

        // Returns the name of the column at position n.
        public String getColumnName(int columnIndex) {
            // Names are zero-based, for example "Column 0" through "Column 5".
            return "Column " + columnIndex;
        }

        // Gets the class of the selected column.
        public Class getColumnClass(int columnIndex) {
            return String.class;
        }

        // Returns true if the specified row and column is editable.
        public boolean isCellEditable(int rowIndex, int columnIndex) {
            // No cell is editable, so the default editor installed by the parent is never used
            // here.
            return false;
        }

        // Gets the value at the specified row and column location.
        public Object getValueAt(int rowIndex, int columnIndex) {
            // Initialize Result.
            String value = "";

            // Get Row Data.
            if ((rowIndex >= 0) && (rowIndex < getRowCount())) {
                // Build String Value.
                value = rowIndex + ", " + columnIndex;
            } else {
                // Clear Value.  Invalid row selected.
                value = "";
            }

            // Return value.
            return value;
        }
    } // End Class TestTableModel.

} // End JTestTableDialog
