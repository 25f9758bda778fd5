/*
 * Declares the worksheet operations that CellRange uses to read and write cell contents, values,
 * dates, formulas, formats, row heights and column widths. CellRange turns an enumerated cell
 * index into a row and column, adds any offsets, and then calls these methods.
 */
package no.lorlalor.xls;

import java.util.Date;

/**
 * A SheetProxy object represents a generic Excel worksheet which can be seen
 * as a large table based on rows and columns.
 */
public interface SheetProxy {
   
   public String getName();
   
   public int getRows();
   
   public int getColumns();
   
   public void setSelected();
   
   /**
    * Cell methods here take the column before the row, the reverse of CellRange's row-then-column
    * order; swapping the arguments would address the transposed cell.
    */
   public String getCellContent(int col, int row);
   
   public void setCellContent(int col, int row, String content);
   
   public double getCellValue(int col, int row);
   
   public void setCellValue(int col, int row, double value);
   
   public Date getCellDate(int col, int row);
   
   public void setCellDate(int col, int row, Date date);
   
   public String getCellFormula(int col, int row);
   
   public void setCellFormula(int col, int row, String formula);
   
   public void setRowHeight(int row, int height);
   
   public void setColumnWidth(int col, int width);
   
   public void setCellFormat(int col, int row, int fontSize, boolean bold,
         boolean italic);
   
   public boolean cellIsEmpty(int col, int row);
   
   public boolean cellContainsSomething(int col, int row);
   
   public boolean cellContainsNumber(int col, int row);
   
   public boolean cellContainsDate(int col, int row);
}
