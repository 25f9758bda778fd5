package no.lorlalor.xls;

import java.util.Date;

/**
 * Implementation of the concept of an Excel cell range, including the methods
 * for manipulating cell ranges and retrieving and changing cells contents,
 * formats and sizes.
 */
public class CellRange {
   
   /**
    * The MINMIN and MINMAX constants are not read anywhere in this class.
    */
   public static final int MINMIN = 0;
   public static final int MINMAX = -1;
   
   /**
    * Creates an empty cell range (representing an empty set of cells)
    */
   public static CellRange CREATE_EMPTY_RANGE() {
      // Empty because min exceeds max. MAX_VALUE for the minimums lets union() take any real
      // range's minimum through Math.min.
      return new CellRange(Integer.MAX_VALUE, -1, Integer.MAX_VALUE, -1);
   }
   
   /**
    * Creates the maximum cell range
    */
   public static CellRange CREATE_MAX_RANGE() {
      // With 0 as the minimum, intersection() with this range keeps the other range's bounds
      // unchanged.
      return new CellRange(0, Integer.MAX_VALUE, 0, Integer.MAX_VALUE);
   }
   
   /**
    * Manipulates cellRange objects according to the UNION/INTERSECTION
    * operators
    */
   public static CellRange UNION(CellRange c1, CellRange c2) {
      // Each operand is copied first, so none of the arguments is modified. Empty or null later
      // operands are skipped by union().
      CellRange c = c1.copyCellRange();
      c.union(c2);
      return c;
   }
   
   public static CellRange UNION(CellRange c1, CellRange c2, CellRange c3) {
      CellRange c = c1.copyCellRange();
      c.union(c2);
      c.union(c3);
      return c;
   }
   
   public static CellRange UNION(CellRange c1, CellRange c2,
         CellRange c3, CellRange c4) {
      CellRange c = c1.copyCellRange();
      c.union(c2);
      c.union(c3);
      c.union(c4);
      return c;
   }
   
   public static CellRange UNION(CellRange c1, CellRange c2, CellRange c3,
         CellRange c4, CellRange c5) {
      CellRange c = c1.copyCellRange();
      c.union(c2);
      c.union(c3);
      c.union(c4);
      c.union(c5);
      return c;
   }
   
   /**
    * Any empty or null operand after the first makes the result empty. The operands are applied
    * left to right.
    */
   public static CellRange INTERSECTION(CellRange c1, CellRange c2) {
      CellRange c = c1.copyCellRange();
      c.intersection(c2);
      return c;
   }
   
   public static CellRange INTERSECTION(CellRange c1, CellRange c2,
         CellRange c3) {
      CellRange c = c1.copyCellRange();
      c.intersection(c2);
      c.intersection(c3);
      return c;
   }
   
   public static CellRange INTERSECTION(CellRange c1, CellRange c2, 
         CellRange c3, CellRange c4) {
      CellRange c = c1.copyCellRange();
      c.intersection(c2);
      c.intersection(c3);
      c.intersection(c4);
      return c;
   }
   
   public static CellRange INTERSECTION(CellRange c1, CellRange c2,
         CellRange c3, CellRange c4, CellRange c5) {
      CellRange c = c1.copyCellRange();
      c.intersection(c2);
      c.intersection(c3);
      c.intersection(c4);
      c.intersection(c5);
      return c;
   }
   
   /**
    * Instance variables
    */
   private int rowMin;
   private int rowMax;
   private int colMin;
   private int colMax;
   
   /**
    * Constructor - Creates a cell range with row/column boundaries. If a
    * minimum exceeds its maximum the cell range is empty (it contains no
    * cells).
    */
   public CellRange(int rowMin, int rowMax, int colMin, int colMax) {
      // Minimums are clamped to 0 and maximums to -1, so a negative input can never describe cells
      // left of or above the sheet origin.
      this.rowMin = (rowMin > 0) ? rowMin : 0;
      this.rowMax = (rowMax > -1) ? rowMax : -1;
      this.colMin = (colMin > 0) ? colMin : 0;
      this.colMax = (colMax > -1) ? colMax : -1;
   }
   
   /**
    * Constructor - Creates a cell range with identical row/column boundaries.
    */
   public CellRange(int row, int col) {
      // Builds a single-cell range. Negative coordinates collapse to cell (0, 0), not to an empty
      // range.
      this.rowMin = (row > 0) ? row : 0;
      this.rowMax = (row > 0) ? row : 0;
      this.colMin = (col > 0) ? col : 0;
      this.colMax = (col > 0) ? col : 0;
   }
   
   /**
    * Returns a deep clone of this cell range.
    */
   public Object clone() {
      // Equal to copyCellRange(). Bounds already in range pass through the constructor's clamps
      // unchanged.
      return new CellRange(rowMin, rowMax, colMin, colMax);
   }
   
   /**
    * Returns a string representation of this cell range for printing.
    */
   public String toString() {
      return new StringBuilder("CR[").append(rowMin).append(" : ")
            .append(rowMax).append(", ").append(colMin)
            .append(" : ").append(colMax).append("]").toString();
   }
   
   /**
    * Returns a copy of the current instance of the cell range
    */
   public CellRange copyCellRange() {
      return new CellRange(rowMin, rowMax, colMin, colMax);
   }
   
   /** 
    * Tests if the cell range is empty.
    */
   public boolean isEmpty() {
      // Either axis being inverted makes the whole range empty, even if the other axis is valid.
      if (rowMin <= rowMax && colMin <= colMax) {
         return false;
      }
      else {
         return true;
      }
   }
   
   /**
    * Tests if the cell range contains a single row.
    */
   public boolean isRow() {
      // Compares bounds only, so an empty range built with equal inverted bounds is not ruled out.
      if (rowMin == rowMax) {
         return true;
      }
      else {
         return false;
      }
   }
   
   /**
    * Tests if the cell range contains a single column.
    */
   public boolean isCol() {
      if (colMin == colMax) {
         return true;
      }
      else {
         return false;
      }
   }
   
   /**
    * Makes the cell range empty
    */
   public void makeEmpty() {
      // Bypasses the setters, because setRowMin would clamp MAX_VALUE unchanged anyway. This
      // mirrors CREATE_EMPTY_RANGE.
      rowMin = Integer.MAX_VALUE;
      rowMax = -1;
      colMin = Integer.MAX_VALUE;
      colMax = -1;
   }
   
   /**
    * Methods for setting and retrieving row/column boundaries
    */
   public int getRowMin() {
      return rowMin;
   }
   
   public void setRowMin(int rowMin) {
      this.rowMin = (rowMin > 0) ? rowMin : 0;
   }
   
   public int getRowMax() {
      return rowMax;
   }
   
   public void setRowMax(int rowMax) {
      this.rowMax = (rowMax > -1) ? rowMax : -1;
   }
   
   public int getColMin() {
      return colMin;
   }
   
   public void setColMin(int colMin) {
      this.colMin = (colMin > 0) ? colMin : 0;
   }
   
   public int getColMax() {
      return colMax;
   }
   
   public void setColMax(int colMax) {
      this.colMax = (colMax > -1) ? colMax : -1;
   }
   
   /**
    * Methods for extending the cell range
    */
   public void extendWest(int num) {
      // The extend methods bypass the setter clamps, so large values can push bounds negative or
      // make them overflow.
      colMin -= num;
   }
   
   public void extendNorth(int num) {
      rowMin -= num;
   }
   
   public void extendEast(int num) {
      colMax += num;
   }
   
   public void extendSouth(int num) {
      rowMax += num;
   }
   
   /**
    * Method for determining the number of rows in the cell range.
    */
   public int getNumRows() {
      // Clamped at 0 so an empty range counts no rows. For example, rowMin 3 and rowMax 1 give
      // max(-1, 0) = 0.
      return Math.max(rowMax - rowMin + 1, 0);
   }
   
   /**
    * Method for determining the number of columns in the cell range.
    */
   public int getNumCols() {
      return Math.max(colMax - colMin + 1, 0);
   }
   
   /**
    * Method for determining the number of cells contained in the cell range.
    */
   public int getNumCells() {
      // May overflow int for very large ranges, such as the one from CREATE_MAX_RANGE.
      return getNumRows() * getNumCols();
   }
   
   /**
    * Method for union: Extends the range to include another cell range,
    * possibly with a row and/or column offset
    */
   public void union(CellRange cellRange) {
      // Skipping empty inputs keeps their sentinel MAX_VALUE and -1 bounds out of the min and max
      // results.
      if (cellRange == null || cellRange.isEmpty()) {
         return;
      }
      // If this range is empty, its sentinels let the other range's bounds win on every side.
      if (isEmpty()) {
         makeEmpty();
      }
      setRowMin(Math.min(rowMin, cellRange.getRowMin()));
      setRowMax(Math.max(rowMax, cellRange.getRowMax()));
      setColMin(Math.min(colMin, cellRange.getColMin()));
      setColMax(Math.max(colMax, cellRange.getColMax()));
   }
   
   public void union(CellRange cellRange, int rowOffset, int colOffset) {
      if (cellRange == null || cellRange.isEmpty()) {
         return;
      }
      if (isEmpty()) {
         makeEmpty();
      }
      // Offsets shift the other range before merging. For example, rows 2..4 with rowOffset 3
      // merge as rows 5..7.
      setRowMin(Math.min(rowMin, cellRange.getRowMin() + rowOffset));
      setRowMax(Math.max(rowMax, cellRange.getRowMax() + rowOffset));
      setColMin(Math.min(colMin, cellRange.getColMin() + colOffset));
      setColMax(Math.max(colMax, cellRange.getColMax() + colOffset));
   }
   
   /**
    * Method for intersection: Contracts the range to the common cells of
    * this cell range and another one, possibly with a row and/or column
    * offset
    */
   public void intersection(CellRange cellRange) {
      // An empty or null argument empties this range rather than leaving it unchanged.
      if (cellRange == null || cellRange.isEmpty()) {
         makeEmpty();
         return;
      }
      // The result may end up inverted, meaning empty, when the ranges are disjoint. It is not
      // normalized to the makeEmpty sentinels.
      setRowMin(Math.max(rowMin, cellRange.getRowMin()));
      setRowMax(Math.min(rowMax, cellRange.getRowMax()));
      setColMin(Math.max(colMin, cellRange.getColMin()));
      setColMax(Math.min(colMax, cellRange.getColMax()));
   }
   
   public void intersection(CellRange cellRange, int rowOffset, int colOffset) {
      if (cellRange == null || cellRange.isEmpty()) {
         makeEmpty();
         return;
      }
      setRowMin(Math.max(rowMin, cellRange.getRowMin() + rowOffset));
      setRowMax(Math.min(rowMax, cellRange.getRowMax() + rowOffset));
      setColMin(Math.max(colMin, cellRange.getColMin() + colOffset));
      setColMax(Math.min(colMax, cellRange.getColMax() + colOffset));
   }
   
   /**
    * Returns true if the cell range intersects another cell range, possibly
    * with a row and/or column offset
    */
   public boolean intersects(CellRange cellRange) {
      if (cellRange == null) {
         return false;
      }
      // An empty argument fails inside intersectsRows or intersectsCols through their
      // inverted-bound check.
      if (intersectsRows(cellRange.getRowMin(), cellRange.getRowMax()) &&
            intersectsCols(cellRange.getColMin(), cellRange.getColMax())) {
         return true;
      }
      else {
         return false;
      }
   }
   
   public boolean intersects(CellRange cellRange, int rowOffset, 
         int colOffset) {
      if (cellRange == null) {
         return false;
      }
      if (intersectsRows(cellRange.getRowMin() + rowOffset, 
            cellRange.getRowMax() + rowOffset) &&
            intersectsCols(cellRange.getColMin() + colOffset, 
                  cellRange.getColMax() + colOffset)) {
         return true;
      }
      else {
         return false;
      }
   }
   
   /**
    * Returns true if the rows of the cell range overlap at least one of the
    * rows between rMin and rMax.
    */
   public boolean intersectsRows(int rMin, int rMax) {
      // Either interval being inverted means there is no overlap.
      if (rowMin > rowMax || rMin > rMax) {
         return false;
      }
      // Closed intervals overlap when each one starts no later than the other ends. For example,
      // 2..5 and 5..9 overlap.
      if (rowMin <= rMax && rowMax >= rMin) {
         return true;
      }
      else {
         return false;
      }
   }
   
   /**
    * Returns true if the columns of the cell range overlap at least one of
    * the columns between cMin and cMax.
    */
   public boolean intersectsCols(int cMin, int cMax) {
      if (colMin > colMax || cMin > cMax) {
         return false;
      }
      if (colMin <= cMax && colMax >= cMin) {
         return true;
      }
      else {
         return false;
      }
   }
   
   /**
    * Returns true if the cell range intersects a row r.
    */
   public boolean intersectsRow(int r) {
      // No emptiness check is needed, since an inverted range can never satisfy both comparisons.
      if (rowMin <= r && rowMax >= r) {
         return true;
      }
      else {
         return false;
      }
   }
   
   /**
    * Returns true if the cell range intersects a column c.
    */
   public boolean intersectsCol(int c) {
      if (colMin <= c && colMax >= c) {
         return true;
      }
      else {
         return false;
      }
   }
   
   /**
    * Methods for retrieving content of the nth cell in the cell range: Cells
    * are enumerated by rows and columns, e.g. for a 2 x 3 cell range the
    * cells should be enumerated as follows:
    * 
    *         (0)  (1)  (2)
    *         (3)  (4)  (5)
    *         
    * Furthermore, for these methods a row and/or column offset may apply.
    */
   public int getRowOfNthCell(int n) {
      // Row-major order. In a 2 x 3 range starting at row 4, n = 4 gives row 4 + 4/3 = 5.
      return rowMin + (n / (colMax - colMin + 1));
   }
   
   public int getColOfNthCell(int n) {
      // With the same 3 columns starting at column 1, n = 4 gives column 1 + 4%3 = 2. An empty
      // range with colMax < colMin may divide by zero.
      return colMin + (n % (colMax - colMin + 1));
   }
   
   public String getNthCellContent(int n, SheetProxy sheetProxy) {
      return getNthCellContent(n, sheetProxy, 0, 0);
   }
   
   public String getNthCellContent(int n, SheetProxy sheetProxy, 
         int rowOffset, int colOffset) {
      // Out-of-range indices give an empty string instead of reaching the sheet.
      if (n < 0 || n >= getNumCells()) {
         return "";
      }
      int row = getRowOfNthCell(n);
      int col = getColOfNthCell(n);
      // SheetProxy takes the column before the row, the reverse of this class's order.
      return sheetProxy.getCellContent(col + colOffset, row + rowOffset);
   }
   
   public void setNthCellContent(int n, SheetProxy sheetProxy, String cont) {
      setNthCellContent(n, sheetProxy, 0, 0, cont);
   }
   
   public void setNthCellContent(int n, SheetProxy sheetProxy, int rowOffset,
         int colOffset, String content) {
      // The setters ignore out-of-range indices without any error.
      if (n < 0 || n >= getNumCells()) {
         return;
      }
      int row = getRowOfNthCell(n);
      int col = getColOfNthCell(n);
      sheetProxy.setCellContent(col + colOffset, row + rowOffset, content);
   }
   
   public double getNthCellValue(int n, SheetProxy sheetProxy) 
         throws Exception {
      return getNthCellValue(n, sheetProxy, 0, 0);
   }
   
   public double getNthCellValue(int n, SheetProxy sheetProxy,
         int rowOffset, int colOffset) throws Exception {
      if (n < 0 || n >= getNumCells()) {
         // The numeric, date and formula getters signal a bad index with NumberFormatException
         // instead of a default value.
         throw new NumberFormatException();
      }
      int row = getRowOfNthCell(n);
      int col = getColOfNthCell(n);
      return sheetProxy.getCellValue(col + colOffset, row + rowOffset);
   }
   
   public void setNthCellValue(int n, SheetProxy sheetProxy, double val) {
      setNthCellValue(n, sheetProxy, 0, 0, val);
   }
   
   public void setNthCellValue(int n, SheetProxy sheetProxy,
         int rowOffset, int colOffset, double value) {
      if (n < 0 || n >= getNumCells()) {
         return;
      }
      int row = getRowOfNthCell(n);
      int col = getColOfNthCell(n);
      sheetProxy.setCellValue(col + colOffset, row + rowOffset, value);
   }
   
   public Date getNthCellDate(int n, SheetProxy sheetProxy) 
         throws Exception {
      return getNthCellDate(n, sheetProxy, 0, 0);
   }
   
   public Date getNthCellDate(int n, SheetProxy sheetProxy, 
         int rowOffset, int colOffset) throws Exception {
      if (n < 0 || n >= getNumCells()) {
         throw new NumberFormatException();
      }
      int row = getRowOfNthCell(n);
      int col = getColOfNthCell(n);
      return sheetProxy.getCellDate(col + colOffset, row + rowOffset);
   }
   
   public void setNthCellDate(int n, SheetProxy sheetProxy, Date date) {
      setNthCellDate(n, sheetProxy, 0, 0, date);
   }
   
   public void setNthCellDate(int n, SheetProxy sheetProxy, int rowOffset, 
         int colOffset, Date date) {
      if (n < 0 || n >= getNumCells()) {
         return;
      }
      int row = getRowOfNthCell(n);
      int col = getColOfNthCell(n);
      sheetProxy.setCellDate(col + colOffset, row + rowOffset, date);
   }
   
   public String getNthCellFormula(int n, SheetProxy sheetProxy) 
         throws Exception {
      return getNthCellFormula(n, sheetProxy, 0, 0);
   }
   
   public String getNthCellFormula(int n, SheetProxy sheetProxy,
         int rowOffset, int colOffset) throws Exception {
      if (n < 0 || n >= getNumCells()) {
         throw new NumberFormatException();
      }
      int row = getRowOfNthCell(n);
      int col = getColOfNthCell(n);
      return sheetProxy.getCellFormula(col + colOffset, row + rowOffset);
   }
   
   public void setNthCellFormula(int n, SheetProxy sheetProxy, String form) {
      setNthCellFormula(n, sheetProxy, 0, 0, form);
   }
   
   public void setNthCellFormula(int n, SheetProxy sheetProxy,
         int rowOffset, int colOffset, String form) {
      if (n < 0 || n >= getNumCells()) {
         return;
      }
      int row = getRowOfNthCell(n);
      int col = getColOfNthCell(n);
      sheetProxy.setCellFormula(col + colOffset, row + rowOffset, form);
   }
   
   public void setNthCellRowHeight(int n, SheetProxy sheetProxy,
         int height) {
      setNthCellRowHeight(n, sheetProxy, 0, height);
   }
   
   public void setNthCellRowHeight(int n, SheetProxy sheetProxy,
         int rowOffset, int height) {
      if (n < 0 || n >= getNumCells()) {
         return;
      }
      int row = getRowOfNthCell(n);
      // Only the row matters, so cells in the same row set the same height repeatedly.
      sheetProxy.setRowHeight(row + rowOffset, height);
   }
   
   public void setNthCellColumnWidth(int n, SheetProxy sheetProxy, 
         int width) {
      setNthCellColumnWidth(n, sheetProxy, 0, width);
   }
   
   public void setNthCellColumnWidth(int n, SheetProxy sheetProxy,
         int colOffset, int width) {
      if (n < 0 || n >= getNumCells()) {
         return;
      }
      int col = getColOfNthCell(n);
      sheetProxy.setColumnWidth(col + colOffset, width);
   }
   
   public void setNthCellFormat(int n, SheetProxy sheetProxy, int fontSize, 
         boolean bold, boolean italic) {
      setNthCellFormat(n, sheetProxy, 0, 0, fontSize, bold, italic);
   }
   
   public void setNthCellFormat(int n, SheetProxy sheetProxy, int rowOffset,
         int colOffset, int fontSize, boolean bold, boolean italic) {
      if (n < 0 || n >= getNumCells()) {
         return;
      }
      int row = getRowOfNthCell(n);
      int col = getColOfNthCell(n);
      sheetProxy.setCellFormat(col + colOffset, row + rowOffset, fontSize,
            bold, italic);
   }
   
   public boolean cellContainsSomething(int n, SheetProxy sheetProxy) {
      return cellContainsSomething(n, sheetProxy, 0, 0);
   }
   
   public boolean cellContainsSomething(int n, SheetProxy sheetProxy, 
         int rowOffset, int colOffset) {
      if (n < 0 || n >= getNumCells()) {
         return false;
      }
      int row = getRowOfNthCell(n);
      int col = getColOfNthCell(n);
      return sheetProxy.cellContainsSomething(col + colOffset, 
            row + rowOffset);
   }
   
   public boolean cellContainsNumber(int n, SheetProxy sheetProxy) {
      return cellContainsNumber(n, sheetProxy, 0, 0);
   }
   
   public boolean cellContainsNumber(int n, SheetProxy sheetProxy, 
         int rowOffset, int colOffset) {
      if (n < 0 || n >= getNumCells()) {
         return false;
      }
      int row = getRowOfNthCell(n);
      int col = getColOfNthCell(n);
      return sheetProxy.cellContainsNumber(col + colOffset, 
            row + rowOffset);
   }
}
