/*
 * Writes simulation statistics tables into a spreadsheet workbook, adding one new sheet per table
 * and reading cells through the table accessors inherited from SimDataDoc. printStatTable picks a
 * layout from the table type and hands the title and stat index to one of three private writers.
 * Each writer creates a sheet at position sheetCount, fills header, row-label and value cells
 * through CellRange helpers, and then advances the counter. Nothing reaches the file until
 * closeSimDataDoc calls write on the workbook proxy, so every print call must come before it.
 */
package com.zalrelio.objects.xls;

import com.zalrelio.objects.SimDataDoc;
import com.zalrelio.text.DecimalDateFormat;

import java.io.File;
import java.io.IOException;
import java.text.NumberFormat;
import java.util.Date;
import java.util.Vector;

import no.lorlalor.xls.CellRange;
import no.lorlalor.xls.SheetProxy;
import no.lorlalor.xls.WorkbookProxy;
import no.lorlalor.xls.XLSFactory;

public class XLSSimDataDoc extends SimDataDoc {

    /**
     * Workbook being built; it is opened in the constructor and written out only when
     * closeSimDataDoc runs.
     */
    private WorkbookProxy workbookProxy;
    /**
     * Index for the next sheet; it starts at 0 and grows by one per table written, so sheets keep
     * the order in which tables were printed.
     */
    private int sheetCount;
    
    public XLSSimDataDoc(File file, Vector statOwners) throws IOException {
        super(statOwners);
        this.sheetCount = 0;
        this.workbookProxy = XLSFactory.createWorkbookProxy(file,true);
    }

    
    public void printStatTable(int statIndex) throws IOException {
        // Any table type other than 1, 2 or 3 matches no case in the switch below and adds no
        // sheet.
        int tableType = getTableType(statIndex);
        String title = getResultTitle(statIndex);
        // 1 = row table, 2 = column table, 3 = row/column table
        switch (tableType) {
        case 1:
            printRowTable(title,statIndex);break;
        case 2:
            printColumnTable(title,statIndex);break;
        case 3:
            printRowColumnTable(title,statIndex);break;
        }
    }

    
    public void printStatPlot(int statIndex) throws IOException {
        // NOTE: Nothing is implemented here!!        
    }

    
    /**
     * Lays out a table whose column 0 holds text labels: sheet row 0 gets every column name and
     * width, column 0 gets the label strings of table rows 1 to rows-1, and the other cells get
     * values read from row 1 and column 1 on.
     */
    private void printRowTable(String title, int statIndex) throws IOException {
        this.workbookProxy.createSheet(title, this.sheetCount);
        SheetProxy sheetProxy = this.workbookProxy.getSheetProxy(this.sheetCount);
        this.sheetCount++;
        
        int rows = getTableRowCount(statIndex);
        int cols = getTableColumnCount(statIndex);
        String s;
        int colWidth;
        int cellNum;
        NumberFormat nf;
        double x;
        Date d;
        // Header cells pass true as the fourth format argument where body cells pass false; column
        // widths are applied only while filling this header row.
        CellRange colNameRange = new CellRange(0,0,0,cols-1);
        cellNum =0;
        for (int c = 0; c < cols; c++) {
            s = getTableColumnName(statIndex,c);
            colWidth = getTableColumnWidth(statIndex,c);
            colNameRange.setNthCellContent(cellNum,sheetProxy,s);
            colNameRange.setNthCellFormat(cellNum,sheetProxy,10,true,false);
            colNameRange.setNthCellColumnWidth(cellNum,sheetProxy,colWidth);
            cellNum++;
        }

        CellRange rowNameRange = new CellRange(1,rows-1,0,0);
        cellNum =0;
        for (int r = 1; r < rows; r++) {
            s = getTableStringAt(statIndex,r,0);
            rowNameRange.setNthCellContent(cellNum,sheetProxy,s);
            rowNameRange.setNthCellFormat(cellNum,sheetProxy,10,false,false);
            cellNum++;
        }

        CellRange dataRange = new CellRange(1,rows-1,1,cols-1);
        cellNum =0;
        // cellNum counts across columns before rows, so with cols = 4 the value at r = 2, c = 1 is
        // passed as cell number (2-1)*3 + (1-1) = 3 of the range.
        for (int r = 1; r < rows; r++) {
            for (int c = 1; c < cols; c++) {
                nf = getTableFormatAt(statIndex,r,c);
                x = getTableValueAt(statIndex,r,c);
                // A DecimalDateFormat makes the double a millisecond time for java.util.Date: the
                // fraction is dropped with Math.floor, so 1500.9 becomes a Date 1500 ms after the
                // epoch; any other format writes the raw double.
                if (nf instanceof DecimalDateFormat) {
                    d = new Date((long) Math.floor(x));
                    dataRange.setNthCellDate(cellNum,sheetProxy,d);
                }
                else dataRange.setNthCellValue(cellNum,sheetProxy,x);
                dataRange.setNthCellFormat(cellNum,sheetProxy,10,false,false);
                cellNum++;
            }
        }

    }

    
    /**
     * Unlike the row table, column 0 is numeric too: only the header row holds text and the value
     * range starts at sheet column 0, so every table column from row 1 on is written as a number
     * or a date.
     */
    private void printColumnTable(String title, int statIndex) throws IOException {
        this.workbookProxy.createSheet(title, this.sheetCount);
        SheetProxy sheetProxy = this.workbookProxy.getSheetProxy(this.sheetCount);
        this.sheetCount++;

        int rows = getTableRowCount(statIndex);
        int cols = getTableColumnCount(statIndex);
        String s;
        int colWidth;
        int cellNum;
        NumberFormat nf;
        double x;
        Date d;
        CellRange colNameRange = new CellRange(0,0,0,cols-1);
        cellNum =0;
        for (int c = 0; c < cols; c++) {
            s = getTableColumnName(statIndex,c);
            colWidth = getTableColumnWidth(statIndex,c);
            colNameRange.setNthCellContent(cellNum,sheetProxy,s);
            colNameRange.setNthCellFormat(cellNum,sheetProxy,10,true,false);
            colNameRange.setNthCellColumnWidth(cellNum,sheetProxy,colWidth);
            cellNum++;
        }

        CellRange dataRange = new CellRange(1,rows-1,0,cols-1);
        cellNum =0;
        // With cols = 3 the cell number runs 0, 1, 2 along each row, giving n = (r-1)*3 + c.
        for (int r = 1; r < rows; r++) {
            for (int c = 0; c < cols; c++) {
                nf = getTableFormatAt(statIndex,r,c);
                x = getTableValueAt(statIndex,r,c);
                if (nf instanceof DecimalDateFormat) {
                    d = new Date((long) Math.floor(x));
                    dataRange.setNthCellDate(cellNum,sheetProxy,d);
                }
                else dataRange.setNthCellValue(cellNum,sheetProxy,x);
                dataRange.setNthCellFormat(cellNum,sheetProxy,10,false,false);
                cellNum++;
            }
        }

    }

    
    /**
     * Combines both layouts: header names start at column 1, leaving the cell at row 0, column 0
     * without content, and row labels fill column 0; here headers pass false as the fourth format
     * argument, the same as body cells.
     */
    private void printRowColumnTable(String title, int statIndex) throws IOException {
        this.workbookProxy.createSheet(title, this.sheetCount);
        SheetProxy sheetProxy = this.workbookProxy.getSheetProxy(this.sheetCount);
        this.sheetCount++;

        int rows = getTableRowCount(statIndex);
        int cols = getTableColumnCount(statIndex);
        String s;
        int colWidth;
        int cellNum;
        NumberFormat nf;
        double x;
        Date d;

        CellRange colNameRange = new CellRange(0,0,1,cols-1);
        cellNum =0;
        // Column 0's name and width are never read here, so this method sets no width for that
        // column.
        for (int c = 1; c < cols; c++) {
            s = getTableColumnName(statIndex,c);
            colWidth = getTableColumnWidth(statIndex,c);
            colNameRange.setNthCellContent(cellNum,sheetProxy,s);
            colNameRange.setNthCellFormat(cellNum,sheetProxy,10,false,false);
            colNameRange.setNthCellColumnWidth(cellNum,sheetProxy,colWidth);
            cellNum++;
        }

        CellRange rowNameRange = new CellRange(1,rows-1,0,0);
        cellNum =0;
        for (int r = 1; r < rows; r++) {
            s = getTableStringAt(statIndex,r,0);
            rowNameRange.setNthCellContent(cellNum,sheetProxy,s);
            rowNameRange.setNthCellFormat(cellNum,sheetProxy,10,false,false);
            cellNum++;
        }

        CellRange dataRange = new CellRange(1,rows-1,1,cols-1);
        cellNum =0;
        for (int r = 1; r < rows; r++) {
            for (int c = 1; c < cols; c++) {
                nf = getTableFormatAt(statIndex,r,c);
                x = getTableValueAt(statIndex,r,c);
                if (nf instanceof DecimalDateFormat) {
                    d = new Date((long) Math.floor(x));
                    dataRange.setNthCellDate(cellNum,sheetProxy,d);
                }
                else dataRange.setNthCellValue(cellNum,sheetProxy,x);
                dataRange.setNthCellFormat(cellNum,sheetProxy,10,false,false);
                cellNum++;
            }
        }

    }

    
    /**
     * Must follow every printStatTable call, since only this write sends the sheets built so far
     * to the file.
     */
    public void closeSimDataDoc() throws Exception {
        this.workbookProxy.write();
    }

}
