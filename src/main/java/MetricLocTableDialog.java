/*
 * A dialog for editing a fixed number of rows of x, y, z numbers, held in one static array shared
 * by the dialog and its table model. Each new dialog replaces POINTS with a rows-by-3 array of
 * zeros and resets the button choice to Cancel. The table model formats stored doubles as cell
 * text and parses edited text back into the array. After the dialog closes, callers read
 * GET_POINTS and okButtonClicked or cancelButtonClicked; since this state is static, only the most
 * recently built dialog's values and choice are visible.
 */
import com.zalrelio.dialogs.JTableDialog;
import com.zalrelio.text.FlexiFormat;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableModel;

import no.lorlalor.loc.LUtil;

/**
 * Dialog for editing a table of x, y, z points.
 */
public class MetricLocTableDialog extends JTableDialog
{
   /**
    * The constructor allocates the fresh POINTS array before the dialog is shown, so results from
    * any earlier dialog are discarded.
    */
   public static void showMetricLocTableDialog( String title, int rows )
   {
      MetricLocTableDialog metricLocTableDialog = new MetricLocTableDialog(
         title, rows );
      metricLocTableDialog.displayDialog();

   }
   
   /**
    * Shared by every cell; getValueAt passes each stored double through it to produce the text
    * shown in the table.
    */
   private static FlexiFormat dataFormat = new FlexiFormat("#0.000", 0.001);
   /**
    * Null until the first dialog is constructed.
    */
   private static double[][] POINTS = null;
   
   public static double[][] GET_POINTS()
   {
      // Returns the live array, not a copy, so edits made while the same dialog is open appear in
      // it.
      return POINTS;
   }
   
   public final static int CANCEL_BUTTON = 0;
   public final static int OK_BUTTON = 1;

   public static boolean okButtonClicked()
   {
      // Because each constructor resets the choice to Cancel, this is true only if OK was pressed
      // after the most recent dialog was built.
      if ( buttonSelected == OK_BUTTON )
         return true;
      else
         return false;
   }

   
   public static boolean cancelButtonClicked()
   {
      if ( buttonSelected == CANCEL_BUTTON )
         return true;
      else
         return false;
   }
   
   /**
    * Reset to Cancel by each new dialog; only the two buttons change it after that.
    */
   private static int buttonSelected = CANCEL_BUTTON;

   protected JTable jTable;
   protected JScrollPane jScrollPane;
   protected JButton jButtonOK;
   protected JButton jButtonCancel;

   private int rows;

   double[][] points;

   public MetricLocTableDialog( String title, int rows )
   {
      super( title, true );
      this.rows = rows;
      // New arrays start at zero, so every cell shows zero until it is edited.
      POINTS = new double[ rows ][ 3 ];
      buttonSelected = CANCEL_BUTTON;

   }

   @Override
	public TableModel createTableModel()
   {
      return new MetricLocTableModel();
   }

   @Override
	public void initComponents()
   {
      jTable = new JTable( tableModel );
      jTable.setRowSelectionAllowed( false );
      jTable.setVisible( true );
      
      jScrollPane = new JScrollPane();
      jScrollPane.setLocation( new Point( 10, 10 ) );
      jScrollPane.setVisible( true );
      jScrollPane.setSize( new Dimension( 585, 300 ) );
      jScrollPane.getViewport().add( jTable );

      
      jButtonOK = new JButton();
      jButtonOK.setText( "OK" );
      jButtonOK.setLocation( new Point( 500, 320 ) );
      jButtonOK.setVisible( true );
      jButtonOK.setSize( BUTTON_DIM );

      jButtonCancel = new JButton();
      jButtonCancel.setText("Cancel");
      jButtonCancel.setLocation(new Point(400,320));
      jButtonCancel.setVisible(true);
      jButtonCancel.setSize( BUTTON_DIM );

      setSizeAndLoc(610,400,4,true);
      
      // With no layout manager, each component sits where its setLocation and setSize put it; for
      // example, the 585-wide scroll pane at x = 10 fits inside the 610-wide dialog.
      getContentPane().setLayout(null);
      getContentPane().add(jScrollPane);
      getContentPane().add(jButtonOK);
      getContentPane().add(jButtonCancel);
      super.initComponents();

      jButtonOK.addActionListener( new ActionListener()
      {

         @Override
		public void actionPerformed( ActionEvent e )
         {
            // The choice is recorded before closing so that it is already set when callers query
            // it.
            buttonSelected = OK_BUTTON;
            closeDialog();
         }

      } );

      jButtonCancel.addActionListener(new ActionListener(){
         
         @Override
		public void actionPerformed(ActionEvent e)
         {
            buttonSelected = CANCEL_BUTTON;
            closeDialog();
         }
         
      });
   }

   private class MetricLocTableModel
      extends AbstractTableModel
   {

      @Override
		public int getRowCount()
      {
         return rows;
      }

      @Override
		public int getColumnCount()
      {
         return 3;
      }

      @Override
		public String getColumnName( int columnIndex )
      {
         switch ( columnIndex )
         {
            case 0:
               return "x";
            case 1:
               return "y";
            case 2:
               return "z";
            default:
               return "";
         }

      }

      @Override
		public Class getColumnClass( int columnIndex )
      {
         return String.class;
      }

      @Override
		public boolean isCellEditable( int rowIndex, int columnIndex )
      {
         return true;
      }

      @Override
		public Object getValueAt( int rowIndex, int columnIndex )
      {
         // Out-of-range rows give a blank cell instead of an index error; the column needs no
         // check because getColumnCount limits it to 0 to 2.
         if ( rowIndex < 0 || rowIndex >= rows )
            return " ";
         return dataFormat.format( POINTS[ rowIndex ][ columnIndex ] );
      }

      @Override
		public void setValueAt( Object aValue, int rowIndex, int columnIndex )
      {
         if ( rowIndex < 0 || rowIndex >= rows )
            return;
         try
         {
            // Any exception, such as unparsable text or a null value, leaves the stored number
            // unchanged.
            double c = LUtil.parseDouble( aValue.toString() );
            POINTS[ rowIndex ][ columnIndex ] = c;
         }
         catch ( Exception e )
         {
            //parse error: the old value is kept
         }
         // The table is refreshed even after a rejected entry, so the cell reverts to the
         // formatted stored value.
         tableDataChanged();
      }
      
      public void tableDataChanged()
      {
         fireTableDataChanged();
      }

   }
   
}
