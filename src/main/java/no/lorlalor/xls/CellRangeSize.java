package no.lorlalor.xls;

/**
 * An object of this class represents a named cell area that is occupied on
 * a spreadsheet.
 */
public class CellRangeSize {
   
   /**
    * Instance variables
    */
   private String ID;
   private int numCells;
   private int cumCells;
   
   /**
    * Constructor
    */
   public CellRangeSize(String ID, int n) {
      this.ID = ID;
      // Negative sizes are clamped to 0, and cumCells starts equal to numCells until the list
      // recalculates it.
      this.numCells = (n > 0) ? n : 0;
      this.cumCells = this.numCells;
   }
   
   /**
    * Returns a printable String representation of this object
    */
   public String toString() {
      return new StringBuilder("CRS[").append(ID).append(", ")
            .append(numCells).append("]").toString();
   }
   
   /**
    * Get/set methods
    */
   public String getID() {
      return ID;
   }
   
   public int getNumCells() {
      return numCells;
   }
   
   public void setNumCells(int n) {
      numCells = (n > 0) ? n : 0;
   }
   
   public int getCumCells() {
      return cumCells;
   }
   
   public int setCumCells(int n) {
      // n is the cumulative count of all earlier entries. The result is where this entry ends. For
      // example, 5 earlier cells plus 3 own cells gives 8.
      cumCells = (n > 0) ? numCells + n : numCells;
      return cumCells;
   }

   /**
    * Returns the cell range occupied by this object, placed along a column
    * or a row starting at the given location.
    */
   public CellRange getCellRange(int listType, int rowLoc, int colLoc) {
      if (listType == CellRangeSizeList.COLUMN_LIST) {
         // The entry spans cumCells - numCells to cumCells - 1 past the start. With cum 8 and num
         // 3, rowLoc 2 gives rows 7..9.
         return new CellRange(rowLoc + cumCells - numCells, 
               rowLoc + cumCells - 1, colLoc, colLoc);
      }
      else {
         return new CellRange(rowLoc, rowLoc, 
         colLoc + cumCells - numCells, colLoc + cumCells - 1);
      }
   }
}
