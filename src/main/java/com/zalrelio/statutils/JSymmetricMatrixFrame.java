package com.zalrelio.statutils;

import com.zalrelio.text.FlexiFormat;
import com.zalrelio.toolbox.Supervisor;

import java.beans.PropertyChangeEvent;

import javax.swing.JFrame;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableModel;

import no.lorlalor.matrix.SymmetricMatrix;

//-----------//
//-- Class --//
//-----------//

/** This class extends the generic class {@link JStatTableFrame} to provide
  * a frame that displays the values of a symmetric matrix that is
  * computed by the user-supplied method {@link #createSymmetricMatrix}.
  * <p>
  * In contrast to {@link JSymmetricMatrixDLOG}, this class does not provide
  * ability to modify each matrix element by user input.
  *
  * @see         JStatTableFrame
  */
public abstract class JSymmetricMatrixFrame extends JStatTableFrame
{
    //--------------------------//
    //-- Instance inner class --//
    //--------------------------//

    private class SymmetricMatrixModel extends AbstractTableModel
    {

        public int getRowCount()
        {
            return getStatOwnerCount();
        }

        public int getColumnCount()
        {
            return getStatOwnerCount() + 1;
        }

        public String getColumnName(int columnIndex)
        {
            // Column 0 holds owner names; column c shows matrix column c-1.
            if (columnIndex == 0)
                return "Name";
            else
                return getStatOwnerAt(columnIndex - 1).getName();
        }

        public Class getColumnClass(int columnIndex)
        {
            return String.class;
        }

        public boolean isCellEditable(int rowIndex, int columnIndex)
        {
            // This frame is read-only; no cell accepts input.
            return false;
        }

        public Object getValueAt(int rowIndex, int columnIndex)
        {
            // Rows outside the owner count show an empty string.
            if (rowIndex < 0 || rowIndex >= getRowCount())
                return "";
            else if (columnIndex == 0)
                return getStatOwnerAt(rowIndex).getName();
            else
            {
                // The matrix is created lazily on first display and recreated after a property
                // change resets it.
                if (matrix == null)
                {
                    matrix = createSymmetricMatrix();
                }
                return dataFormat.format(matrix.getAt(
                                         rowIndex, columnIndex - 1));
            }
        }

        public void tableDataChanged()
        {
            fireTableDataChanged();
        }

        public void tableStructureChanged()
        {
            fireTableStructureChanged();
        }

    }
    
    //------------------------//
    //-- Instance variables --//
    //------------------------//

    /** Format used to display matrix values.
      */
    private FlexiFormat dataFormat = new FlexiFormat("#0.000", 0.001);

    /** Matrix displayed by this frame.
      */
    private SymmetricMatrix matrix = null;
    
    //-----------------------------------//
    //-- Shared (Protected) Constructor --//
    //-----------------------------------//
    
    /** Create a new symmetric matrix frame.
      */
    public JSymmetricMatrixFrame(String title, JFrame externalFrame)
    {
        super(title, externalFrame);
    }
    
    /** Create a new symmetric matrix frame with given frame type.
      */
    public JSymmetricMatrixFrame(String title, JFrame externalFrame,
                                 int frameType)
    {
        super(title, externalFrame, frameType);
    }
    
    /** Create a new symmetric matrix frame with given supervisor and frame type.
      */
    public JSymmetricMatrixFrame(String title, JFrame externalFrame,
                                 Supervisor spvr, int frameType)
    {
        super(title, externalFrame, spvr, frameType);
    }
    
    //----------------------//
    //-- Instance methods --//
    //----------------------//

    /** Create the table data model.
      */
    public TableModel createTableModel()
    {
        return new SymmetricMatrixModel();
    }
    
    /** Create a new matrix. It should be overridden by subclasses to create
      * the matrix whose values are to be displayed.
      */
    public abstract SymmetricMatrix createSymmetricMatrix();
    
    public void propertyChange(PropertyChangeEvent evt)
    {
        String propName = evt.getPropertyName();
        matrix = null;
        // A name change alters column headers, so the structure is refreshed; other changes only
        // refresh values.
        if (propName.equals("itsName"))
        {
            ((SymmetricMatrixModel) tableModel).tableStructureChanged();
        }
        else
            ((SymmetricMatrixModel) tableModel).tableDataChanged();
    }
}
