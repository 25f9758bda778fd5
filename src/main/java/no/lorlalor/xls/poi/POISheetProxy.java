package no.lorlalor.xls.poi;

import java.util.Date;

import no.lorlalor.xls.SheetProxy;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellType;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;

/**
 * Implements SheetProxy methods using the POI library.
 */
public class POISheetProxy implements SheetProxy
{
   /** The POI sheet method calls are forwarded to this object. */
   private Sheet sheet;


   /**
    * A Sheet must be supplied to the constructor.
    */
   public POISheetProxy(Sheet sheet)
   {
      this.sheet = sheet;
   }


   /**
    * Returns specified cell.
    */
   private Cell getCell(int col, int row)
   {
      Row r = sheet.getRow(row);
      if (r == null) return null;
      return r.getCell(col);
   }


   /**
    * Returns and create specified cell.
    */
   private Cell createCell(int col, int row)
   {
      Row r = sheet.getRow(row);
      // Rows and cells are created on demand, so setters can write into a blank part of the sheet.
      if (r == null) r = sheet.createRow(row);
      Cell c = r.getCell(col);
      if (c == null) c = r.createCell(col);
      return c;
   }


   /**
    * Returns true if the cell, specified by the column and row indices, contains a numeric value (which may be a date).
    */
   public boolean cellContainsDate(int col, int row)
   {
      Cell cell = getCell(col,row);
      if (cell == null) return false;
      CellType ct = cell.getCellType();
      // Any numeric cell counts, whether or not it is formatted as a date.
      return ct.equals(CellType.NUMERIC);
   }


   /**
    * Returns true if the cell, specified by the column and row indices, contains a number (or a formula or a boolean).
    */
   public boolean cellContainsNumber(int col, int row)
   {
      Cell cell = getCell(col,row);
      if (cell == null) return false;
      CellType ct = cell.getCellType();
      if (  !ct.equals(CellType.NUMERIC) &&
            !ct.equals(CellType.FORMULA) &&
            !ct.equals(CellType.BOOLEAN) ) return false;
      return true;
   }


   /**
    * Returns true if the cell, specified by the column and row indices, contains something (string or number).
    */
   public boolean cellContainsSomething(int col, int row)
   {
      Cell cell = getCell(col,row);
      if (cell == null) return false;
      CellType ct = cell.getCellType();
      if (ct.equals(CellType.BLANK)) return false;
      return true;
   }


   /**
    * Returns true if the cell, specified by the column and row indices, is empty (i.e. contains nothing).
    */
   public boolean cellIsEmpty(int col, int row)
   {
      Cell cell = getCell(col,row);
      if (cell == null) return true;
      CellType ct = cell.getCellType();
      if (ct.equals(CellType.BLANK)) return true;
      return false;
   }


   /**
    * Returns cell content as a String.
    */
   public String getCellContent(int col, int row)
   {
      Cell cell = getCell(col,row);
      if (cell == null) return "";
      CellType ct = cell.getCellType();
      if (ct.equals(CellType.FORMULA)) ct = cell.getCachedFormulaResultType();
      // Numeric cells are rendered through double concatenation, so an integer 3 comes back as
      // "3.0" and dates come back as their serial number.
      if (ct.equals(CellType.NUMERIC)) return cell.getNumericCellValue() + "";
      if (ct.equals(CellType.STRING)) return cell.getStringCellValue();
      if (ct.equals(CellType.BLANK)) return "";
      if (ct.equals(CellType.BOOLEAN)) return cell.getBooleanCellValue() + "";
      if (ct.equals(CellType.ERROR)) return cell.getErrorCellValue() + "";
      return "";
   }


   /**
    * Returns cell date.
    */
   public Date getCellDate(int col, int row)
   {
      Cell cell = getCell(col,row);
      if (cell == null) return null;
      CellType ct = cell.getCellType();
      if (ct.equals(CellType.NUMERIC)) return cell.getDateCellValue();
      return null;
   }


   /**
    * Returns cell formula.
    */
   public String getCellFormula(int col, int row)
   {
      Cell cell = getCell(col,row);
      if (cell == null) return null;
      CellType ct = cell.getCellType();
      if (ct.equals(CellType.FORMULA)) return cell.getCellFormula();
      return null;
   }


   /**
    * Returns cell value.
    */
   public double getCellValue(int col, int row) 
   {
      Cell cell = getCell(col,row);
      if (cell == null) return 0.0;
      CellType ct = cell.getCellType();
      if (ct.equals(CellType.NUMERIC)) return cell.getNumericCellValue();
      // String, blank and error cells are signalled as non-numeric by throwing, while a missing
      // cell yields 0.0 without an exception.
      if (ct.equals(CellType.STRING)) throw new NumberFormatException();
      if (ct.equals(CellType.FORMULA)) return cell.getNumericCellValue();
      if (ct.equals(CellType.BLANK)) throw new NumberFormatException();
      // Booleans map to 1.0 for true and 0.0 for false.
      if (ct.equals(CellType.BOOLEAN)) return cell.getBooleanCellValue()?1.0:0.0;
      if (ct.equals(CellType.ERROR)) throw new NumberFormatException();
      return 0.0;
   }


   /**
    * Returns number of columns in this sheet, i.e. max of each row's count.
    */
   public int getColumns()
   {
      int firstRow = sheet.getFirstRowNum();
      int lastRow = sheet.getLastRowNum();
      int cmax = 0;
      for (int i=firstRow; i <= lastRow; i++) {
         Row r = sheet.getRow(i);
         if (r != null) {
            // getLastCellNum is one past the last cell index, so a row whose last cell is at
            // column 4 counts as 5 columns; a row with no cells gives -1 and is ignored by the
            // max.
            int c = r.getLastCellNum();
            cmax = (c > cmax) ? c : cmax;
         }
      }
      return cmax;
   }


   /**
    * Returns name of sheet.
    */
   public String getName()
   {
      return sheet.getSheetName();
   }


   /**
    * Returns number of rows in sheet.
    */
   public int getRows()
   {
      // getLastRowNum is zero-based, so this is a count; an empty sheet also returns 1, the same
      // as a sheet with only row 0.
      return sheet.getLastRowNum() + 1;
   }


   /**
    * Sets the value for a cell the specified by the column/row, as a String.
    */
   public void setCellContent(int col, int row, String content)
   {
      Cell cell = createCell(col,row);
      cell.setCellValue(content);
   }


   /**
    * Sets the value for a cell the specified by the column/row, as a date.
    */
   public void setCellDate(int col, int row, Date date)
   {
      Cell cell = createCell(col,row);
      cell.setCellValue(date);
   }


   /**
    * Cell formatting is not supported with POI; does nothing.
    */
   public void setCellFormat(int col, int row, int fontSize,
                             boolean bold, boolean italic)
   {
   }


   /**
    * Sets the value for a cell the specified by the column/row, as a formula.
    */
   public void setCellFormula(int col, int row, String form)
   {
      Cell cell = createCell(col,row);
      cell.setCellFormula(form);
   }


   /**
    * Sets the value for a cell the specified by the column/row, as a double.
    */
   public void setCellValue(int col, int row, double value)
   {
      Cell cell = createCell(col,row);
      cell.setCellValue(value);
   }


   /**
    * Sets the width of the specified column to the given width in characters.
    */
   public void setColumnWidth(int col, int width)
   {
      // POI measures column width in 1/256 of a character, so a width of 10 becomes 2560.
      sheet.setColumnWidth(col, 256*width); // width units is 1/256 character units
   }


   /**
    * Sets the height of the specified row to the given height.
    */
   public void setRowHeight(int row, int height)
   {
      // The row is created here if it does not already exist.
      Row r = sheet.getRow(row);
      if (r == null) r = sheet.createRow(row);
      // The value is cast to short, so heights above 32767 twentieths of a point wrap around.
      r.setHeight((short)height); // height units is 1/20 point units
   }


   /**
    * Sets sheet to be 'Selected', and thus the one that will appear when the workbook is opened in Excel.
    */
   public void setSelected() {
      sheet.setSelected(true);
   }
}
