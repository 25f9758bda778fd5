package com.zalrelio.statutils;

import com.zalrelio.text.FlexiFormat;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeEvent;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableModel;

import no.lorlalor.loc.LUtil;
import no.lorlalor.matrix.MUtils;
import no.lorlalor.matrix.SymmetricMatrix;

//-----------//
//-- Class --//
//-----------//

/** This class extends the generic class {@link JStatTableDialog} to provide
  * a dialog box that displays the values of a symmetric matrix that is
  * computed by the user-supplied method {@link #createSymmetricMatrix}.
  * <p>
  * Method {@link #adjustedValue} can be used to vary each matrix element.
  * <p>
  * This class also provides ability to modify each matrix element by user input.
  *
  * @see         JStatTableDialog
  */
public abstract class JSymmetricMatrixDLOG extends JStatTableDialog
{
    //------------------//
    //-- Class fields --//
    //------------------//

    /** This field is used by {@link #getCurrentMatrix}. It is set when the
      * displayed matrix is accepted by {@link #doOK}, and cleared when the
      * dialog box is cancelled or closed.
      */
    private static SymmetricMatrix CURRENT_MATRIX = null;

    /** Get current matrix.
      */
    public static SymmetricMatrix getCurrentMatrix()
    {
        return CURRENT_MATRIX;
    }

    //--------------------------//
    //-- Instance inner class --//
    //--------------------------//

    private class SymmetricMatrixModel extends AbstractTableModel
    {

        public int getRowCount()
        {
            return getRowCount_0();
        }

        public int getColumnCount()
        {
            return getColumnCount_0();
        }

        public String getColumnName(int columnIndex)
        {
            return getColumnName_0(columnIndex);
        }

        public Class getColumnClass(int columnIndex)
        {
            return getColumnClass_0(columnIndex);
        }

        public boolean isCellEditable(int rowIndex, int columnIndex)
        {
            return isCellEditable_0(rowIndex, columnIndex);
        }

        public Object getValueAt(int rowIndex, int columnIndex)
        {
            return getValueAt_0(rowIndex, columnIndex);
        }

        public void setValueAt(Object aValue, int rowIndex, int columnIndex)
        {
            // The matrix is symmetric, so one write changes two displayed cells; both are
            // announced below.
            setValueAt_0(aValue, rowIndex, columnIndex);
            tableCellUpdated(rowIndex, columnIndex);
            // A cell at table (row r, column c) holds matrix element (r, c-1), so its mirror
            // element (c-1, r) sits at table row c-1, column r+1; e.g. editing (0, 3) also
            // repaints (2, 1).
            tableCellUpdated(columnIndex - 1, rowIndex + 1);
        }

        public void tableDataChanged()
        {
            fireTableDataChanged();
        }

        public void tableStructureChanged()
        {
            fireTableStructureChanged();
        }

        public void tableCellUpdated(int rowIndex, int columnIndex)
        {
            fireTableCellUpdated(rowIndex, columnIndex);
        }

    }
    
    //------------------------//
    //-- Instance variables --//
    //------------------------//

    /** Format used to display matrix values.
      */
    private FlexiFormat dataFormat = new FlexiFormat("#0.000", 0.001);

    /** Matrix displayed by this dialog box.
      */
    private SymmetricMatrix matrix = null;
    
    //------------------------//
    //-- Instance component --//
    //------------------------//

    /** The table displaying the matrix.
      */
    private JTable jTable;

    /** A scroll pane for the table.
      */
    private JScrollPane jScrollPane;

    /** A panel with all buttons.
      */
    private JPanel jButtonPanel;

    /** "OK" to accept the displayed matrix
      */
    private JButton jButtonOK;

    /** "Cancel" to reject the displayed matrix
      */
    private JButton jButtonCancel;

    /** "Adjust" to set the displayed matrix to its nearest positive-definite matrix
      */
    private JButton jButtonAdjust;

    /** "Clear" to set the displayed matrix to the identity matrix
      */
    private JButton jButtonClear;

    /** "Revert" to make the displayed matrix show a newly created matrix
      */
    private JButton jButtonRevert;

    //-----------------------------------//
    //-- Shared (Protected) Constructor --//
    //-----------------------------------//
    
    /** Create a new symmetric matrix dialog box.
      */
    public JSymmetricMatrixDLOG(String title, boolean modal)
    {
        super(title, modal);
    }
    
    //----------------------//
    //-- Instance methods --//
    //----------------------//

    /** Create the table data model.
      */
    public TableModel createTableModel()
    {
        // The matrix is built before the model so the first paint finds it ready.
        matrix = createSymmetricMatrix();
        return new SymmetricMatrixModel();
    }
    
    /** Create a new matrix. It should be overridden by subclasses to create
      * the matrix whose values are to be displayed.
      */
    public abstract SymmetricMatrix createSymmetricMatrix();
    
    /** Adjust the value fo a particular matrix cell. By default, this method
      * returns the val itself. It can be overridden to alter the supplied val.
      */
    protected double adjustedValue(double val, int row, int column)
    {
        return val;
    }

    /** Initialize dialog box (prepare for use).
      */
    public void initComponents()
    {
        jTable = new JTable(tableModel);
        setRowSelectionMode(jTable);
        setRenderingProperties(jTable);
        setAutoResizeMode(jTable);
        jTable.setVisible(true);

        jScrollPane = new JScrollPane();
        jScrollPane.getViewport().add(jTable);

        jButtonOK = new JButton();
        jButtonOK.setText("OK");
        jButtonOK.setVisible(true);

        jButtonCancel = new JButton();
        jButtonCancel.setText("Cancel");
        jButtonCancel.setVisible(true);
        
        jButtonAdjust = new JButton();
        jButtonAdjust.setText("Adjust");
        jButtonAdjust.setVisible(true);
        
        jButtonClear = new JButton();
        jButtonClear.setText("Clear");
        jButtonClear.setVisible(true);
        
        jButtonRevert = new JButton();
        jButtonRevert.setText("Revert");
        jButtonRevert.setVisible(true);

        jButtonPanel = new JPanel(null);
        jButtonPanel.setLayout(new GridLayout(1, 5, 0, 0));
        jButtonPanel.add(jButtonAdjust);
        jButtonPanel.add(jButtonClear);
        jButtonPanel.add(jButtonRevert);
        jButtonPanel.add(jButtonCancel);
        jButtonPanel.add(jButtonOK);
        jButtonPanel.setVisible(true);
        
        jButtonPanel.setPreferredSize(new Dimension(650, 25));


        // The dialog is sized to match the 650-pixel width of the button panel.
        setSizeAndLoc(650, 250, 4, true);

        getContentPane().setLayout(new BorderLayout(0, 0));
        getContentPane().add(jScrollPane,  BorderLayout.CENTER);
        getContentPane().add(jButtonPanel, BorderLayout.SOUTH);
        
        // Add event listeners
        jButtonOK.addActionListener(new ActionListener()
            {
                public void actionPerformed(ActionEvent e)
                {
                    doOK();
                }
            });

        jButtonCancel.addActionListener(new ActionListener()
            {
                public void actionPerformed(ActionEvent e)
                {
                    doCancel();
                }
            });

        jButtonAdjust.addActionListener(new ActionListener()
            {
                public void actionPerformed(ActionEvent e)
                {
                    doAdjust();
                }
            });

        jButtonClear.addActionListener(new ActionListener()
            {
                public void actionPerformed(ActionEvent e)
                {
                    doClear();
                }
            });

        jButtonRevert.addActionListener(new ActionListener()
            {
                public void actionPerformed(ActionEvent e)
                {
                    doRevert();
                }
            });

        // The superclass is initialised last, after all components and listeners exist.
        super.initComponents();
    }

    /** When closing the window, the {@link #CURRENT_MATRIX} variable is set to null.
      */
    protected void thisWindowClosing(WindowEvent e)
    {
        // Closing the window counts as cancelling, so no stale matrix is left in CURRENT_MATRIX.
        CURRENT_MATRIX = null;
        super.thisWindowClosing(e);
    }
    
    /** Accept the displayed matrix.
      */
    public void doOK()
    {
        // update current matrix
        CURRENT_MATRIX = matrix;
        // if table is in editing mode, then force it to accept the new content
        if (jTable.isEditing())
        {
            // CURRENT_MATRIX already refers to the same matrix object, so an edit committed here
            // still reaches it.
            jTable.getCellEditor().stopCellEditing();
        }
        // finish
        closeDialog();
    }

    /** Cancel
      */
    public void doCancel()
    {
        // Cancelling clears the shared result so callers see null.
        CURRENT_MATRIX = null;
        closeDialog();
    }
    
    /** Change the displayed matrix to its nearest positive-definite matrix.
      * This is done by chaining the methods {@link MUtils#makeBalancedPosDefinite}
      * and {@link MUtils#standardize}.
      */
    public void doAdjust()
    {
        // Balancing runs before standardizing; the table is then refreshed as a whole because
        // every element may change.
        MUtils.makeBalancedPosDefinite(matrix);
        MUtils.standardize(matrix);
        ((SymmetricMatrixModel) tableModel).tableDataChanged();
    }
    
    /** Changed the displayed matrix to the identity matrix.
      */
    public void doClear()
    {
        int n = getRowCount_0();
        // Builds an n by n matrix with diagonal 1.0 and off-diagonal 0.0, sized to the current
        // owner count.
        matrix = new SymmetricMatrix(n, 1.0, 0.0);
        ((SymmetricMatrixModel) tableModel).tableDataChanged();
    }
    
    /** Changed the displayed matrix to a newly created matrix.
      */
    public void doRevert()
    {
        // Discards all user edits and rebuilds from the subclass.
        matrix = createSymmetricMatrix();
        ((SymmetricMatrixModel) tableModel).tableDataChanged();
    }
    
    public void propertyChange(PropertyChangeEvent evt)
    {
        String propName = evt.getPropertyName();
        // A name change alters column headers, so the structure is refreshed; any other change
        // only refreshes values.
        if (propName.equals("itsName"))
        {
            ((SymmetricMatrixModel) tableModel).tableStructureChanged();
        }
        else
            ((SymmetricMatrixModel) tableModel).tableDataChanged();
    }


    //------------------------------//
    //-- Table Model methods --//
    //------------------------------//

    protected int getRowCount_0()
    {
        return getStatOwnerCount();
    }

    protected int getColumnCount_0()
    {
        // One extra column in front holds the row labels.
        return getStatOwnerCount() + 1;
    }

    protected String getColumnName_0(int columnIndex)
    {
        if (columnIndex == 0)
            return " ";
        else
            return getStatOwnerNameAt(columnIndex - 1);
    }

    protected Class getColumnClass_0(int columnIndex)
    {
        return String.class;
    }

    protected boolean isCellEditable_0(int rowIndex, int columnIndex)
    {
        // Only the label column is read-only here; the diagonal is refused later in setValueAt_0.
        if (columnIndex == 0)
            return false;
        else
            return true;
    }

    protected Object getValueAt_0(int rowIndex, int columnIndex)
    {
        // Rows outside the owner count show a blank rather than reaching into the matrix.
        if (rowIndex < 0 || rowIndex >= getRowCount_0())
            return " ";
        else if (columnIndex == 0)
            return getColumnName_0(rowIndex + 1);
        else
        {
            // The matrix is created on first use if createTableModel has not yet supplied one.
            if (matrix == null)
            {
                matrix = createSymmetricMatrix();
            }
            return dataFormat.format(matrix.getAt(rowIndex, columnIndex - 1));
        }
    }

    protected void setValueAt_0(Object aValue, int rowIndex, int columnIndex)
    {
        // Column 0 holds row labels, and the diagonal (rowIndex == columnIndex - 1) is never
        // written, so edits only reach off-diagonal elements.
        if (rowIndex < 0 || rowIndex >= getRowCount_0() ||
            columnIndex == 0 || rowIndex == columnIndex - 1)
        {
            return;
        }
        else
        {
            // Same first-use creation as in getValueAt_0, so an edit never lands on a null matrix.
            if (matrix == null)
            {
                matrix = createSymmetricMatrix();
            }
            try
            {
                // Input that fails to parse or set is dropped by the empty catch, leaving the old
                // value in place.
                double value = LUtil.parseDouble(aValue.toString());
                // Subclasses may change the typed value through adjustedValue before it is stored.
                matrix.setAt(adjustedValue(value, rowIndex, columnIndex - 1), 
                    rowIndex, columnIndex - 1);
            }
            catch (Exception ex) {}
        }
    }

}
