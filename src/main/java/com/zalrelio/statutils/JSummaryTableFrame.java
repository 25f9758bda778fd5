package com.zalrelio.statutils;

import com.zalrelio.dialogs.PropertiesChangeEvent;
import com.zalrelio.dialogs.PropertiesChangeListener;
import com.zalrelio.toolbox.Supervisor;

import java.beans.PropertyChangeEvent;
import java.util.BitSet;

import javax.swing.JFrame;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableModel;

import no.lorlalor.collections.CollectionException;
import no.lorlalor.collections.Settings;

/**
 * A JTableFrame containing summary statistics.
 * 
 * This class is used as a concrete extension of JStatTableFrame
 * for outputing summary statistics in a tabular form using
 * summarized statistics.
 */
public class JSummaryTableFrame extends JStatTableFrame {

  public final static String DEFAULT_SUMMARY_PATTERN = "Mean; Stdev; P10; P50; P90";
  public final static String DEFAULT_CUST1_PROPERTY  = "Property1";
  public final static String DEFAULT_CUST2_PROPERTY  = "Property2";
  public final static String DEFAULT_CUST3_PROPERTY  = "Property3";
  public final static String DEFAULT_CUST4_PROPERTY  = "Property4";

  private static String SUMMARY_PATTERN = new String(DEFAULT_SUMMARY_PATTERN);
  private static String CUST1_PROPERTY  = new String(DEFAULT_CUST1_PROPERTY);
  private static String CUST2_PROPERTY  = new String(DEFAULT_CUST2_PROPERTY);
  private static String CUST3_PROPERTY  = new String(DEFAULT_CUST3_PROPERTY);
  private static String CUST4_PROPERTY  = new String(DEFAULT_CUST4_PROPERTY);

  /**
   *  initialize static data from settings
   *
   * @param s    the settings
   */
  public static void initialize(Settings s) {
    // Every key is prefixed with the class name, so initialize and deinitialize must use the same
    // suffixes for values to round-trip.
    SET_SUMMARY_PATTERN(s.getProperty(JSummaryTableFrame.class.getName()+".summaryPattern", 
                                      new String(DEFAULT_SUMMARY_PATTERN)));
    SET_CUST_PROPERTY(1, s.getProperty(JSummaryTableFrame.class.getName()+".cust1Property", 
                                       DEFAULT_CUST1_PROPERTY));
    SET_CUST_PROPERTY(2, s.getProperty(JSummaryTableFrame.class.getName()+".cust2Property", 
                                       DEFAULT_CUST2_PROPERTY));
    SET_CUST_PROPERTY(3, s.getProperty(JSummaryTableFrame.class.getName()+".cust3Property", 
                                       DEFAULT_CUST3_PROPERTY));
    SET_CUST_PROPERTY(4, s.getProperty(JSummaryTableFrame.class.getName()+".cust4Property", 
                                       DEFAULT_CUST4_PROPERTY));
  }

  /**
   *  deinitialize static data to settings
   *
   * @param s    the settings
   */
  public static void deinitialize(Settings s) {
    // Writes back the current static values, including any chosen through the selection dialog
    // since initialize.
    s.setProperty(JSummaryTableFrame.class.getName()+".summaryPattern", 
                  GET_SUMMARY_PATTERN());
    s.setProperty(JSummaryTableFrame.class.getName()+".cust1Property", 
                  GET_CUST_PROPERTY(1));
    s.setProperty(JSummaryTableFrame.class.getName()+".cust2Property", 
                  GET_CUST_PROPERTY(2));
    s.setProperty(JSummaryTableFrame.class.getName()+".cust3Property", 
                  GET_CUST_PROPERTY(3));
    s.setProperty(JSummaryTableFrame.class.getName()+".cust4Property", 
                  GET_CUST_PROPERTY(4));
  }

  public static String GET_SUMMARY_PATTERN() {
    // Returns a copy so callers cannot share the stored pattern string.
    if (SUMMARY_PATTERN != null) {
      return new String(SUMMARY_PATTERN);
    } else
      return new String(DEFAULT_SUMMARY_PATTERN);
  }

  public static void SET_SUMMARY_PATTERN(String summaryPattern) {
    // A null argument throws here because the String copy constructor rejects null.
    SUMMARY_PATTERN = new String(summaryPattern);
  }

  public static String GET_CUST_PROPERTY(int index) {
     switch (index) {
       // A null slot is restored to its default on read, so callers never get null for indices one
       // to four.
       case 1: if (CUST1_PROPERTY == null) {
                 CUST1_PROPERTY = new String(DEFAULT_CUST1_PROPERTY);
               }
               return CUST1_PROPERTY;
       case 2: if (CUST2_PROPERTY == null) {
                 CUST2_PROPERTY = new String(DEFAULT_CUST2_PROPERTY);
               }
               return CUST2_PROPERTY;
       case 3: if (CUST3_PROPERTY == null) {
                 CUST3_PROPERTY = new String(DEFAULT_CUST3_PROPERTY);
               }
               return CUST3_PROPERTY;
       case 4: if (CUST4_PROPERTY == null) {
                 CUST4_PROPERTY = new String(DEFAULT_CUST4_PROPERTY);
               }
               return CUST4_PROPERTY;
       default: break;
     }
     // Indices outside one to four fall through to a fixed placeholder name rather than failing.
     return "Property0";
  }

  public static void SET_CUST_PROPERTY(int index, String custProperty) {
     switch (index) {
       case 1: CUST1_PROPERTY = new String(custProperty); break;
       case 2: CUST2_PROPERTY = new String(custProperty); break;
       case 3: CUST3_PROPERTY = new String(custProperty); break;
       case 4: CUST4_PROPERTY = new String(custProperty); break;
       // Indices outside one to four are ignored silently.
       default: break;
     }
  }

  /**
   *  Shows a dialog for selecting statistics to be shown in summary table
   */
  public static void SELECT_SUMMARY_STATISTICS() {
    // The current pattern and the four custom names become the dialog's initial state.
    BitSet oldSummaryStats = StatisticsMap.PATTERN_TO_TABLE(GET_SUMMARY_PATTERN());
    String oldC1 = GET_CUST_PROPERTY(1);
    String oldC2 = GET_CUST_PROPERTY(2);
    String oldC3 = GET_CUST_PROPERTY(3);
    String oldC4 = GET_CUST_PROPERTY(4);
    TableStatsDLOG tableStatsDlog = new TableStatsDLOG(oldSummaryStats,
                                                       oldC1, oldC2, oldC3, oldC4);
    tableStatsDlog.addPropertiesChangeListener(new PropertiesChangeListener() {
       public void propertiesChange(PropertiesChangeEvent e) {
         // The event values are read by position: index zero holds the statistics BitSet and
         // indices one to four hold the custom property names in order.
         BitSet newSummaryStats = (BitSet)e.getNewValueAt(0);
         SET_SUMMARY_PATTERN(StatisticsMap.TABLE_TO_PATTERN(newSummaryStats));
         String newC1 = (String)e.getNewValueAt(1);
         SET_CUST_PROPERTY(1, newC1);
         String newC2 = (String)e.getNewValueAt(2);
         SET_CUST_PROPERTY(2, newC2);
         String newC3 = (String)e.getNewValueAt(3);
         SET_CUST_PROPERTY(3, newC3);
         String newC4 = (String)e.getNewValueAt(4);
         SET_CUST_PROPERTY(4, newC4);
       }
    });
    tableStatsDlog.displayDialog();
  }

  /**
   *  Creates a summary table frame. A summary table frame will display
   *  tabularly given subset of the summary statistics concerning each
   *  of given datanodes.
   *
   * @param title         the title of the frame
   * @param externalFrame the shell frame for proper colorset enforcement
   */
  public JSummaryTableFrame(String title, JFrame externalFrame) {
    super(title, externalFrame);
  }

  /**
   *  Creates a summary table frame. A summary table frame will display
   *  tabularly given subset of the summary statistics concerning each
   *  of given datanodes.
   *
   * @param title         the title of the frame
   * @param externalFrame the shell frame for proper colorset enforcement
   * @param frameTypeID   the type of the frame
   */
  public JSummaryTableFrame(String title, JFrame externalFrame, int frameTypeID) {
    super(title, externalFrame, frameTypeID);
  }

  /**
   *  Creates a summary table frame. A summary table frame will display
   *  tabularly given subset of the summary statistics concerning each
   *  of given datanodes.
   *
   * @param title         the title of the frame
   * @param externalFrame the shell frame for proper colorset enforcement
   * @param supervisor    the supervisor managing this
   * @param frameTypeID   the type of the frame
   */
  public JSummaryTableFrame(String title, JFrame externalFrame,
                            Supervisor supervisor, int frameTypeID) {
    super(title, externalFrame, supervisor, frameTypeID);
  }

  public TableModel createTableModel() {
    return new SummaryTableModel();
  }

  /**
   * Any property change triggers a full redraw of the table; the column set itself is fixed when
   * the model is built.
   */
  public void propertyChange(PropertyChangeEvent evt) {
    ((SummaryTableModel)tableModel).tableDataChanged();
  }

  private class SummaryTableModel extends AbstractTableModel {

    private int[] summaryStats;

    /**
     *  Constructs a SummaryTableModel
     */
    public SummaryTableModel() {
      this.summaryStats = null;
      // The pattern is parsed once here, so later pattern changes show only in models created
      // afterwards.
      initStatistics();
    }

    private void initStatistics() {
      // parse pattern
      try {
        summaryStats = StatisticsMap.PATTERN_TO_IDS(JSummaryTableFrame.GET_SUMMARY_PATTERN());
      } catch (CollectionException ce) {
        // fall back to the default pattern: Mean, Stdev, P10, P50, P90
        JSummaryTableFrame.SET_SUMMARY_PATTERN(new String(DEFAULT_SUMMARY_PATTERN));
        // These five IDs are the fallback columns matching the default pattern; the default is
        // also stored back so the static state agrees with the columns.
        summaryStats = new int[5];
        summaryStats[0] = -100;
        summaryStats[1] = -200;
        summaryStats[2] = 10;
        summaryStats[3] = 50;
        summaryStats[4] = 90;
      }
    }

    public int getRowCount() {
        return JSummaryTableFrame.this.getStatOwnerCount();
    }

    public int getColumnCount() {
         // One column more than the statistics, for the leading name column.
         return summaryStats.length + 1;
    }

    public String getColumnName(int columnIndex) {
       if (columnIndex == 0) return "Name";
       // Column zero is the name, so the statistic for column c sits at index c-1.
       int ID = summaryStats[columnIndex-1];
       // custom property columns
       switch (ID) {
         // IDs -1010 through -1040 select custom property columns, whose header is the configured
         // property name rather than a statistic name.
         case -1010:
           return JSummaryTableFrame.GET_CUST_PROPERTY(1);
         case -1020:
           return JSummaryTableFrame.GET_CUST_PROPERTY(2);
         case -1030:
           return JSummaryTableFrame.GET_CUST_PROPERTY(3);
         case -1040:
           return JSummaryTableFrame.GET_CUST_PROPERTY(4);
       }
       return StatisticsMap.ID_TO_STR(summaryStats[columnIndex-1], "???");
    }

    public Class getColumnClass(int columnIndex) {
       return String.class;
    }

    public boolean isCellEditable(int rowIndex, int columnIndex) {
        return false;
    }

    public Object getValueAt(int rowIndex, int columnIndex) {
      // Rows out of range return an empty string, as the owner count can change between the table
      // asking and reading.
      if (rowIndex < 0 || rowIndex >= getRowCount()) return "";
      StatisticsOwner so = getStatOwnerAt(rowIndex);
      if (columnIndex == 0) { // a dataname
         return so.getName();
      }
      int ID = summaryStats[columnIndex-1];
      // custom property columns
      switch (ID) {
         case -1010:
           // Custom columns show the owner's value for the configured property name, or "???" when
           // missing.
           return so.getProperty(JSummaryTableFrame.GET_CUST_PROPERTY(1),"???");
         case -1020:
           return so.getProperty(JSummaryTableFrame.GET_CUST_PROPERTY(2),"???");
         case -1030:
           return so.getProperty(JSummaryTableFrame.GET_CUST_PROPERTY(3),"???");
         case -1040:
           return so.getProperty(JSummaryTableFrame.GET_CUST_PROPERTY(4),"???");
      }
      return StatisticsMap.GET_FORMATTED_STAT_BY_ID(so, ID, "???");
    }

    public void tableDataChanged() {
      fireTableDataChanged();
    }
 
  }

}
