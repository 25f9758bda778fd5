package no.lorlalor.xls;

import java.util.Hashtable;
import java.util.Vector;

/**
 * An object of this class represents a list of cell areas that are
 * distributed along either a row or a column on a spreadsheet.
 */
public class CellRangeSizeList {
   
   /**
    * Class variables
    */
   public static final int COLUMN_LIST = 1;
   public static final int ROW_LIST = 2;
   
   /**
    * Instance variables
    */
   private Vector sizeVector;
   private Hashtable sizeTable;
   private int listType;
   private int rowLoc;
   private int colLoc;
   private boolean cumCellsCalculated = false;
   private int totalNumCells;
   
   /**
    * Constructor
    */
   public CellRangeSizeList(int listType, int rowLoc, int colLoc) {
      this.sizeVector = new Vector();
      this.sizeTable = new Hashtable();
      // Any value other than COLUMN_LIST becomes ROW_LIST.
      this.listType = (listType == COLUMN_LIST) ? COLUMN_LIST : ROW_LIST;
      this.rowLoc = (rowLoc > 0) ? rowLoc : 0;
      this.colLoc = (colLoc > 0) ? colLoc : 0;
   }
   
   /**
    * Constructor with initial capacity
    */
   public CellRangeSizeList(int capacity, int listType, int rowLoc, 
         int colLoc) {
      this.sizeVector = new Vector(capacity);
      this.sizeTable = new Hashtable(capacity);
      this.listType = (listType == COLUMN_LIST) ? COLUMN_LIST : ROW_LIST;
      this.rowLoc = (rowLoc > 0) ? rowLoc : 0;
      this.colLoc = (colLoc > 0) ? colLoc : 0;
   }
   
   /**
    * Get methods for row/column location, and list orientation
    */
   public int getListType() {
      return listType;
   }
   
   public boolean isColumnListType() {
      if (listType == COLUMN_LIST) {
         return true;
      }
      else {
         return false;
      }
   }
   
   public boolean isRowListType() {
      if (listType == ROW_LIST) {
         return true;
      }
      else {
         return false;
      }
   }
   
   public int getRowLoc() {
      return rowLoc;
   }
   
   public int getColLoc() {
      return colLoc;
   }
   
   public int getNextRowLoc() {
      if (listType == COLUMN_LIST) {
         // The next free row lies directly below the last entry. Only the axis that the list runs
         // along advances.
         return rowLoc + getTotalNumCells();
      }
      else {
         return rowLoc;
      }
   }
   
   public int getNextColLoc() {
      if (listType == COLUMN_LIST) {
         return colLoc;
      }
      else {
         return colLoc + getTotalNumCells();
      }
   }
   
   /**
    * Methods for list insertion and retrieval
    */
   public void addCellRangeSize(CellRangeSize c) {
      // A duplicate ID replaces the earlier entry in the table but stays in the vector, so index
      // lookup and ID lookup can disagree.
      sizeVector.addElement(c);
      sizeTable.put(c.getID(), c);
      cumCellsCalculated = false;
   }
   
   /**
    * Methods for retrieving or changing values for the cell range size
    */
   public int getNumCellRangeSizes() {
      return sizeVector.size();
   }
   
   public CellRangeSize getCellRangeSize(int index) {
      return (CellRangeSize)sizeVector.elementAt(index);
   }
   
   public CellRangeSize getCellRangeSize(String ID) {
      return (CellRangeSize)sizeTable.get(ID);
   }
   
   public int getCellRangeSizeNumCells(int index) {
      return ((CellRangeSize)sizeVector.elementAt(index)).getNumCells();
   }
   
   public int getCellRangeSizeNumCells(String ID) {
      CellRangeSize crs = getCellRangeSize(ID);
      if (crs != null) {
         return crs.getNumCells();
      }
      else {
         return 0;
      }
   }
   
   public void setCellRangeSizeNumCells(int index, int n) {
      ((CellRangeSize)sizeVector.elementAt(index)).setNumCells(n);
      // Changing one size shifts every later entry, so the cached positions must be rebuilt.
      cumCellsCalculated = false;
   }
   
   public void setCellRangeSizeNumCells(String ID, int n) {
      CellRangeSize crs = getCellRangeSize(ID);
      if (crs != null) {
         crs.setNumCells(n);
         cumCellsCalculated = false;
      }
   }
   
   /**
    * Calculates the cumulative (over the whole list) number of cells value.
    */
   private void calculateCumCells() {
      // Must run in vector order, since each entry's position depends on the sizes of all entries
      // before it.
      int num = getNumCellRangeSizes();
      int cum = 0;
      for (int i = 0; i < num; i++) {
         CellRangeSize crs = (CellRangeSize)sizeVector.elementAt(i);
         cum = crs.setCumCells(cum);
      }
      totalNumCells = cum;
      cumCellsCalculated = true;
   }
   
   /**
    * Returns the total number of cells currently contained (taken up by) all
    * the objects of the list.
    */
   public int getTotalNumCells() {
      // Lazily recalculated. Adding an entry or changing a size resets the flag.
      if (!cumCellsCalculated) {
         calculateCumCells();
      }
      return totalNumCells;
   }
   
   /**
    * Methods returning the cell range occupied by an element of the list.
    */
   public CellRange getCellRange(int index) {
      if (!cumCellsCalculated) {
         calculateCumCells();
      }
      CellRangeSize crs = (CellRangeSize)sizeVector.elementAt(index);
      return crs.getCellRange(listType, rowLoc, colLoc);
   }
   
   public CellRange getFirstCellRange() {
      if (!cumCellsCalculated) {
         calculateCumCells();
      }
      // Throws NoSuchElementException on an empty list.
      CellRangeSize crs = (CellRangeSize)sizeVector.firstElement();
      return crs.getCellRange(listType, rowLoc, colLoc);
   }
   
   public CellRange getLastCellRange() {
      if (!cumCellsCalculated) {
         calculateCumCells();
      }
      CellRangeSize crs = (CellRangeSize)sizeVector.lastElement();
      return crs.getCellRange(listType, rowLoc, colLoc);
   }
   
   public CellRange getCellRange(String ID) {
      if (!cumCellsCalculated) {
         calculateCumCells();
      }
      CellRangeSize crs = getCellRangeSize(ID);
      if (crs != null) {
         return crs.getCellRange(listType, rowLoc, colLoc);
      }
      else {
         // An unknown ID returns null, unlike getCellRangeSizeNumCells, which returns 0.
         return null;
      }
   }
   
   public boolean containsCellRange(String ID) {
      return sizeTable.containsKey(ID);
   }
}
