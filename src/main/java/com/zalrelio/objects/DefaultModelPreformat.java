/*
 * Describes where a model's header fields sit in a spreadsheet. Five named cell ranges, NAME,
 * PATH, POS, REF and MODEL_ID, are held in a size list. Whenever their widths change, the
 * preformat range and the first row and column of the data table are recomputed from that list.
 * The static methods all forward to one shared default instance, so a SET_ call changes what every
 * later GET_ call returns.
 */
package com.zalrelio.objects;

import no.lorlalor.xls.CellRange;
import no.lorlalor.xls.CellRangeSize;
import no.lorlalor.xls.CellRangeSizeList;

/**
 *  Default preformat for StochCalc Model.
 */

public class DefaultModelPreformat
   extends AbstractModelPreformat
{
/**
 * Created when the class loads, so the static getters work before any setter is called.
 */
private static DefaultModelPreformat 
   DMF = new DefaultModelPreformat();
private CellRangeSizeList cellRangeSizeList;

public static CellRange GET_NAME_RANGE()
{
 return DMF.getNameRange();
}

public static CellRange GET_PATH_RANGE()
{
 return DMF.getPathRange();
}

public static CellRange GET_POS_RANGE()
{
 return DMF.getPosRange();
}

public static CellRange GET_REF_RANGE()
{
 return DMF.getRefRange();
}

public static CellRange GET_MODEL_ID_RANGE()
{
 return DMF.getModelIDRange();
}

public static CellRange GET_PREFORMAT_RANGE()
{
 return DMF.getPreformatRange();
}

public static int GET_FIRST_TABLE_ROW()
{
 return DMF.getFirstTableRow();
}

public static int GET_FIRST_TABLE_COL()
{
 return DMF.getFirstTableCol();
}

public static boolean IS_COLUMN_FORMAT()
{
 return DMF.isColumnFormat();
}

public static boolean IS_ROW_FORMAT()
{
 return DMF.isRowFormat();
}

public static void SET_EXPORT_RANGES()
{
 DMF.setExportRanges();
}

public static void SET_IMPORT_RANGES()
{
 DMF.setImportRanges();
}

public static void SET_RANGES(
         boolean includeName,
         boolean includePath,
         boolean includeSubpath,
         boolean includePos,
         boolean includeRef,
         boolean includeModelID
         )
{
  DMF.setRanges(
         includeName,
         includePath,
         includeSubpath,
         includePos,
         includeRef,
         includeModelID
         );
}

public static void SET_RANGES(
         int nameCells,
         int pathCells,
         int posCells,
         int refCells,
         int modelIDCells 
         )
{
  DMF.setRanges(
         nameCells,
         pathCells,
         posCells,
         refCells,
         modelIDCells 
         );
}

public DefaultModelPreformat()
{
  cellRangeSizeList
     = new CellRangeSizeList(
             4,
             1,
             0,
             1
             );
  cellRangeSizeList.
     addCellRangeSize(
        new CellRangeSize("NAME", 1)); //default is only 1 column 
  cellRangeSizeList.
     addCellRangeSize(
        new CellRangeSize("PATH", 1)); //default is only 1 column 
  cellRangeSizeList.
     addCellRangeSize(
        new CellRangeSize("POS", 1)); //default is only 1 column 
  cellRangeSizeList.
     addCellRangeSize(
        new CellRangeSize("REF", 1)); //default is only 1 column 
  cellRangeSizeList.
     addCellRangeSize(
        new CellRangeSize("MODEL_ID", 1)); //default is only 1 column 

  // Each range starts one cell wide; the table's first row and column are placed at the next free
  // location after them.
  calculatePreformatRange();
  setFirstTableRow(cellRangeSizeList.getNextRowLoc());
  setFirstTableCol(cellRangeSizeList.getNextColLoc());
}

public DefaultModelPreformat(CellRangeSizeList cellRangeSizeList)
{
  // Only stores the list: unlike the other constructor and setRanges, it does not compute the
  // preformat range or the first table row and column.
  this.cellRangeSizeList = cellRangeSizeList;
}

public void setExportRanges()
{
 // Export and import read the same IOSettings flags, with different selector arguments.
 setRanges (
               IOSettings.getIncludeName(2),
               IOSettings.getIncludePath(2),
               IOSettings.getIncludeSubpath(2),
               IOSettings.getIncludePos(2),
               IOSettings.getIncludeRef(2),
               IOSettings.getIncludeModelID(2)
               );
}

public void setImportRanges()
{
 setRanges (
               IOSettings.getIncludeName(1),
               IOSettings.getIncludePath(1),
               IOSettings.getIncludeSubpath(1),
               IOSettings.getIncludePos(1),
               IOSettings.getIncludeRef(1),
               IOSettings.getIncludeModelID(1)
               );
}

protected void setRanges(
               boolean includeName,
               boolean includePath,
               boolean includeSubpath,
               boolean includePos,
               boolean includeRef,
               boolean includeModelID
               )
{
  // Each flag becomes a width of 1 or 0. Path and subpath both add to PATH, so with every flag on
  // the widths are NAME 1, PATH 2, POS 1, REF 1 and MODEL_ID 1.
  setRanges(
            (includeName)? 1 : 0,
            ((includePath)? 1 : 0)
            +
            ((includeSubpath)? 1 : 0),
            (includePos)? 1 : 0,
            (includeRef)? 1 : 0,
            (includeModelID)? 1 : 0
            );
}

protected void setRanges(
               int nameCells,
               int pathCells,
               int posCells,
               int refCells,
               int modelIDCells 
               )
{
  cellRangeSizeList.setCellRangeSizeNumCells(
        "NAME", nameCells);
  cellRangeSizeList.setCellRangeSizeNumCells(
        "PATH", pathCells);
  cellRangeSizeList.setCellRangeSizeNumCells(
        "POS", posCells);
  cellRangeSizeList.setCellRangeSizeNumCells(
        "REF", refCells);
  cellRangeSizeList.setCellRangeSizeNumCells(
        "MODEL_ID", modelIDCells);

  // All widths must be set before these calls, because the preformat range and the next free row
  // and column are read from the updated list.
  calculatePreformatRange();
  setFirstTableRow(cellRangeSizeList.getNextRowLoc());
  setFirstTableCol(cellRangeSizeList.getNextColLoc());
}

protected void setRanges(CellRangeSizeList cellRangeSizeList)
{
  this.cellRangeSizeList = cellRangeSizeList;

  calculatePreformatRange();
  setFirstTableRow(cellRangeSizeList.getNextRowLoc());
  setFirstTableCol(cellRangeSizeList.getNextColLoc());
}

public CellRange getNameRange()
{
  // The key must match one added in the constructor, so renaming a range means changing both
  // places.
  return cellRangeSizeList.getCellRange("NAME");
}

public CellRange getPathRange()
{
  return cellRangeSizeList.getCellRange("PATH");
}

public CellRange getPosRange()
{
  return cellRangeSizeList.getCellRange("POS");
}

public CellRange getRefRange()
{
  return cellRangeSizeList.getCellRange("REF");
}

public CellRange getModelIDRange()
{
  return cellRangeSizeList.getCellRange("MODEL_ID");
}

public boolean isColumnFormat()
{
  // Whether the header runs along columns or rows is decided by the list's type, not by this
  // class.
  return cellRangeSizeList.isColumnListType();
}

public boolean isRowFormat()
{
  return cellRangeSizeList.isRowListType();
}

}
