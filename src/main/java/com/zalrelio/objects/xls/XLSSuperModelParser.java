/*
 * Reads model objects from a spreadsheet by walking each sheet from top to bottom with a moving
 * row offset. initParser opens the workbook, fetches the shared import ranges from
 * AbstractModelBuilder and builds searchRange, whose first cell is probed to find where the next
 * object begins. Header getters read the name, path, position, reference and model-ID cells at
 * currRowOffset. Each parse method reads value cells at firstDataRow and firstDataCol past that
 * offset, turns them into a Formula and stores it with setOVal. skipToEndOfLine records the
 * current object's row span; nextModelObject then moves past it, skipping up to six blank rows
 * before switching sheets.
 */
package com.zalrelio.objects.xls;

import com.zalrelio.objects.AbstractModelBuilder;
import com.zalrelio.objects.SuperModelParser;
import com.zalrelio.objects.SuperNode;
import com.zalrelio.objects.SuperObjectHelper;
import com.zalrelio.text.StringConverter;

import java.io.File;

import no.lorlalor.stochutils.CONST;
import no.lorlalor.stochutils.Formula;
import no.lorlalor.stochutils.FormulaParser;
import no.lorlalor.xls.CellRange;
import no.lorlalor.xls.SheetProxy;
import no.lorlalor.xls.WorkbookProxy;
import no.lorlalor.xls.XLSFactory;

/**
 * XLSSuperModelParser
 *         <p/>
 *         Parses model data from an Excel file, sheet by sheet.
 */
public class XLSSuperModelParser extends SuperModelParser {
    /**
     * Blank rows allowed between data sets; the scan loops run from 0 to this value inclusive, so
     * 5 means six rows are probed before a sheet counts as finished.
     */
    public static final int MAX_ROWS_BETWEEN_DATA_SETS = 5;

    private WorkbookProxy workbookProxy;
    private SheetProxy currSheetProxy;
    private int numSheets;
    /**
     * Position of currSheetProxy among numSheets; currRowOffset is the row shift passed with every
     * range read and is reset to 0 on each new sheet.
     */
    private int currSheetIndex;
    private int currRowOffset;
    /**
     * Row span of the current object, set in skipToEndOfLine and added to currRowOffset by
     * nextModelObject; it is not reset, so nextModelObject must follow a skipToEndOfLine for the
     * same object.
     */
    private int deltaRowOffset;
    /**
     * Ranges taken from AbstractModelBuilder; each read passes the current row offset rather than
     * moving the range.
     */
    private CellRange nameRange, pathRange, posRange, refRange, modelIDRange, preformatRange, searchRange;
    private int firstDataRow;
    private int firstDataCol; // firstDataRow and firstDataCol are relative to the current row offset

    public XLSSuperModelParser(SuperObjectHelper superObjectHelper) {
        super(superObjectHelper);
    }

    public XLSSuperModelParser(SuperObjectHelper superObjectHelper, StringConverter modelIDConverter) {
        super(superObjectHelper, modelIDConverter);
    }

    // initialization--------------------------------------------------------------------------------------------------

    protected void initParser(File f) throws Exception {
        // The base class is initialised first; the sheet cursor then starts at row 0 of sheet 0.
        super.initParser(f);
        this.workbookProxy = XLSFactory.createWorkbookProxy(f);
        this.numSheets = workbookProxy.getNumberOfSheets();
        this.currSheetIndex = 0;
        this.currRowOffset = 0;
        AbstractModelBuilder.setImportRanges();
        this.nameRange = AbstractModelBuilder.getNameRange();
        this.pathRange = AbstractModelBuilder.getPathRange();
        this.posRange = AbstractModelBuilder.getPosRange();
        this.refRange = AbstractModelBuilder.getRefRange();
        this.modelIDRange = AbstractModelBuilder.getModelIDRange();
        this.preformatRange = AbstractModelBuilder.getPreformatRange();
        // searchRange starts from preformatRange and is widened by one cell, east when the builder
        // uses row format and south otherwise; the scans below probe only its first cell.
        this.searchRange = preformatRange.copyCellRange();
        if (AbstractModelBuilder.isRowFormat()) {
            this.searchRange.extendEast(1);
        } else {
            this.searchRange.extendSouth(1);
        }
        // If any of these five ranges is null, initialisation stops with a NullPointerException.
        if (this.nameRange == null || this.pathRange == null || this.posRange == null || this.refRange == null ||
                this.modelIDRange == null)
            throw new NullPointerException("Undefined cell range(s) in parser");
        this.firstDataRow = AbstractModelBuilder.getFirstTableRow();
        this.firstDataCol = AbstractModelBuilder.getFirstTableCol();
        // With no sheets currSheetProxy stays null, which moreOnFile treats as the end of the
        // file.
        if (this.numSheets > 0) this.currSheetProxy = workbookProxy.getSheetProxy(0);
        else this.currSheetProxy = null;
    }

    // parsing methods-------------------------------------------------------------------------------------------------

    protected void skipToEndOfLine() {
        // The span comes from the total range registered for currModelID, so that ID must already
        // hold the current object's ID; a total range of 4 rows, for example, puts the next object
        // 4 rows lower.
        CellRange cr = SuperNode.GET_TOTAL_RANGE(currModelID);
        this.deltaRowOffset = cr.getNumRows();
    }

    protected void nextModelObject() {
        super.nextModelObject();
        // After the jump, moreOnSheet skips over up to six blank rows; if none of them holds
        // content, nextSheet resets the offset to 0 and moves on, or sets the proxy to null after
        // the last sheet.
        this.currRowOffset += deltaRowOffset;
        if (!moreOnSheet()) nextSheet();
    }

    private void nextSheet() {
        // Past the last sheet currSheetProxy becomes null, the marker that every scan checks for
        // the end of the workbook.
        this.currRowOffset = 0;
        this.currSheetIndex++;
        if (this.currSheetIndex < this.numSheets) this.currSheetProxy = workbookProxy.getSheetProxy(this.currSheetIndex);
        else this.currSheetProxy = null;
    }

    protected boolean moreOnFile() {
        // Each empty probe raises currRowOffset, so a true result leaves the offset on the row
        // found: with content three rows down, offsets +0, +1 and +2 fail and the method returns
        // with the offset raised by 3. Six empty rows move the scan to the next sheet, and it
        // repeats there.
        while (this.currSheetProxy != null) { // more sheets? if not, currSheetProxy is null
            for (int i = 0; i <= MAX_ROWS_BETWEEN_DATA_SETS; i++) {
                if (this.searchRange.cellContainsSomething(0, this.currSheetProxy, this.currRowOffset, 0)) {
                    return true;
                } else this.currRowOffset++;
            }
            nextSheet();
        }
        return false;
    }

    private boolean moreOnSheet() {
        // Same probe as moreOnFile but limited to the current sheet; on false the offset has
        // already moved six rows, and nextSheet then resets it.
        if (this.currSheetProxy == null) return false;
        for (int i = 0; i <= MAX_ROWS_BETWEEN_DATA_SETS; i++) {
            if (this.searchRange.cellContainsSomething(0, this.currSheetProxy, this.currRowOffset, 0)) {
                return true;
            } else this.currRowOffset++;
        }
        return false;
    }

    protected String getNameStr() throws Exception {
        // Header cells are read from cell 0 of each range, shifted down by currRowOffset rows and
        // not across.
        return this.nameRange.getNthCellContent(0, this.currSheetProxy, this.currRowOffset, 0);
    }

    protected String getPathStr() throws Exception {
        // Joins the non-empty cells of pathRange in order with pathSeparator and skips null and
        // empty cells, so no doubled separators appear: cells "A", "", "B" give "A" + separator +
        // "B", and an all-empty range gives an empty string. The 8 characters per cell only size
        // the buffer.
        int numCells = this.pathRange.getNumCells();
        StringBuffer buf = new StringBuffer(numCells * 8);
        for (int i = 0; i < numCells; i++) {
            String path = this.pathRange.getNthCellContent(i, this.currSheetProxy, this.currRowOffset, 0);
            if (path != null && path.length() > 0) {
                if (buf.length() == 0) buf.append(path);
                else buf.append(this.pathSeparator + path);
            }

        }
        return buf.toString();

    }

    protected String getPosStr() throws Exception {
        return this.posRange.getNthCellContent(0, this.currSheetProxy, this.currRowOffset, 0);
    }

    protected String getRefStr() throws Exception {
        return this.refRange.getNthCellContent(0, this.currSheetProxy, this.currRowOffset, 0);
    }

    protected String getModelIDStr() throws Exception {
        return this.modelIDRange.getNthCellContent(0, this.currSheetProxy, this.currRowOffset, 0);
    }

    // parse data methods----------------------------------------------------------------------------------------------

    protected CellRange getCurrCellRange() {
        // Picks the value cells registered for the current model ID and formula key index, so each
        // parse method reads the layout of the field being parsed.
        return SuperNode.GET_CELL_RANGE_AT(this.currModelID, this.currFormulaKeyIndex);
    }

    protected int parseBooleanFormula() throws Exception {
        // An empty first cell falls back to getDefaultBoolean; a result of 1 from
        // formulaTextToBoolean selects TRUE() and any other value FALSE(). Like every parse method
        // here, it stores the formula with setOVal and returns 10.
        CellRange cellRange = getCurrCellRange();
        Formula f;
        FormulaParser fParser = FormulaParser.getFormulaParser();
        int boolVal;
        // Boolean value..
        if (cellRange.cellContainsSomething(0, this.currSheetProxy, this.firstDataRow + this.currRowOffset,
                this.firstDataCol)) {
            String fStr = cellRange.getNthCellContent(0, this.currSheetProxy, this.firstDataRow + this.currRowOffset,
                    this.firstDataCol);
            boolVal = formulaTextToBoolean(fStr);
        } else boolVal = getDefaultBoolean();
        if (boolVal == 1) f = fParser.parseFormula("TRUE()");
        else f = fParser.parseFormula("FALSE()");
        setOVal(f);
        return 10;
    }

    protected int parseConstantFormula() throws Exception {
        // A numeric cell is used as it is, a text cell goes through formulaTextToDouble, and an
        // empty one takes getDefaultDouble; the number test comes first, so a numeric cell never
        // reaches the text conversion.
        CellRange cellRange = getCurrCellRange();
        Formula f;
        double constValue;
        // Constant value..
        if (cellRange.cellContainsNumber(0, this.currSheetProxy, this.firstDataRow + this.currRowOffset, this.firstDataCol)) {
            constValue = cellRange.getNthCellValue(0, this.currSheetProxy, this.firstDataRow + this.currRowOffset,
                    this.firstDataCol);
        } else if (cellRange.cellContainsSomething(0, this.currSheetProxy, this.firstDataRow + this.currRowOffset,
                this.firstDataCol)) {
            String fStr = cellRange.getNthCellContent(0, this.currSheetProxy, this.firstDataRow + this.currRowOffset,
                    this.firstDataCol);
            constValue = formulaTextToDouble(fStr);
        } else constValue = getDefaultDouble();
        f = new CONST(constValue);
        setOVal(f);
        return 10;
    }

    protected int parseParamConstFormula() throws Exception {
        CellRange cellRange = getCurrCellRange();
        FormulaParser fParser = FormulaParser.getFormulaParser();
        Formula f;
        double constValue;
        String constType;
        // Parameter or Constant value..
        if (cellRange.cellContainsNumber(0, this.currSheetProxy, this.firstDataRow + this.currRowOffset, this.firstDataCol)) {
            constValue = cellRange.getNthCellValue(0, this.currSheetProxy, this.firstDataRow + this.currRowOffset,
                    this.firstDataCol);
        } else if (cellRange.cellContainsSomething(0, this.currSheetProxy, this.firstDataRow + this.currRowOffset,
                this.firstDataCol)) {
            String fStr = cellRange.getNthCellContent(0, this.currSheetProxy, this.firstDataRow + this.currRowOffset,
                    this.firstDataCol);
            constValue = formulaTextToDouble(fStr);
        } else constValue = getDefaultDouble();
        // Cell 1 decides between a constant and a parameter; its value is read the same way as
        // cell 0, whether it is text or empty.
        if (cellRange.cellContainsSomething(1, this.currSheetProxy, this.firstDataRow + this.currRowOffset,
                this.firstDataCol)) {
            String fStr = cellRange.getNthCellContent(1, this.currSheetProxy, this.firstDataRow + this.currRowOffset,
                    this.firstDataCol);
            constType = formulaTextToConstType(fStr);
        } else constType = getDefaultConstType();  // null => Constant
        if (constType == null) f = new CONST(constValue);
        else {
            // A parameter uses the floor of the value as its ID: 3.7 gives PAR(3) and -1.2 gives
            // PAR(-2).
            int paramID = (int) Math.floor(constValue);
            f = fParser.parseFormula("PAR(" + paramID + ")");
        }
        setOVal(f);
        return 10;
    }


    /**
     * Year, month and day come from cells 0 to 2, each converted from text or defaulted on its
     * own, and are joined with semicolons into DATE(year;month;day) text for the formula parser.
     */
    protected int parseDateFormula() throws Exception {
        CellRange cellRange = getCurrCellRange();
        FormulaParser fParser = FormulaParser.getFormulaParser();
        Formula f;
        int year, month, day;
        // Parse year..
        if (cellRange.cellContainsSomething(0, this.currSheetProxy, this.firstDataRow + this.currRowOffset,
                this.firstDataCol)) {
            String fStr = cellRange.getNthCellContent(0, this.currSheetProxy, this.firstDataRow + this.currRowOffset,
                    this.firstDataCol);
            year = formulaTextToYear(fStr);
        } else year = getDefaultYear();
        // Parse month..
        if (cellRange.cellContainsSomething(1, this.currSheetProxy, this.firstDataRow + this.currRowOffset,
                this.firstDataCol)) {
            String fStr = cellRange.getNthCellContent(1, this.currSheetProxy, this.firstDataRow + this.currRowOffset,
                    this.firstDataCol);
            month = formulaTextToMonth(fStr);
        } else month = getDefaultMonth();
        // Parse day..
        if (cellRange.cellContainsSomething(2, this.currSheetProxy, this.firstDataRow + this.currRowOffset,
                this.firstDataCol)) {
            String fStr = cellRange.getNthCellContent(2, this.currSheetProxy, this.firstDataRow + this.currRowOffset,
                    this.firstDataCol);
            day = formulaTextToDay(fStr);
        } else day = getDefaultDay();
        f = fParser.parseFormula("DATE(" + year + ";" + month + ";" + day + ")");
        setOVal(f);
        return 10;
    }

    /**
     * Reads three numbers from cells 0 to 2 the same way as parseConstantFormula and a
     * distribution name from cell 3, then builds name(p10;p50;p90) text for the parser. The
     * doubles are printed by Double.toString, so 5 appears as 5.0 and 10000000 as 1.0E7.
     */
    protected int parseSimpleDistFormula() throws Exception {
        CellRange cellRange = getCurrCellRange();
        FormulaParser fParser = FormulaParser.getFormulaParser();
        Formula f;
        double p10, p50, p90;
        String dist;
        // Parse P10, P50, P90, Dist-type..
        if (cellRange.cellContainsNumber(0, this.currSheetProxy, this.firstDataRow + this.currRowOffset,
                this.firstDataCol)) {
            p10 = cellRange.getNthCellValue(0, this.currSheetProxy, this.firstDataRow + this.currRowOffset,
                    this.firstDataCol);
        } else if (cellRange.cellContainsSomething(0, this.currSheetProxy, this.firstDataRow + this.currRowOffset,
                this.firstDataCol)) {
            String fStr = cellRange.getNthCellContent(0, this.currSheetProxy, this.firstDataRow + this.currRowOffset,
                    this.firstDataCol);
            p10 = formulaTextToDouble(fStr);
        } else p10 = getDefaultDouble();
        if (cellRange.cellContainsNumber(1, this.currSheetProxy, this.firstDataRow + this.currRowOffset,
                this.firstDataCol)) {
            p50 = cellRange.getNthCellValue(1, this.currSheetProxy, this.firstDataRow + this.currRowOffset,
                    this.firstDataCol);
        } else if (cellRange.cellContainsSomething(1, this.currSheetProxy, this.firstDataRow + this.currRowOffset,
                this.firstDataCol)) {
            String fStr = cellRange.getNthCellContent(1, this.currSheetProxy, this.firstDataRow + this.currRowOffset,
                    this.firstDataCol);
            p50 = formulaTextToDouble(fStr);
        } else p50 = getDefaultDouble();
        if (cellRange.cellContainsNumber(2, this.currSheetProxy, this.firstDataRow + this.currRowOffset,
                this.firstDataCol)) {
            p90 = cellRange.getNthCellValue(2, this.currSheetProxy, this.firstDataRow + this.currRowOffset,
                    this.firstDataCol);
        } else if (cellRange.cellContainsSomething(2, this.currSheetProxy, this.firstDataRow + this.currRowOffset,
                this.firstDataCol)) {
            String fStr = cellRange.getNthCellContent(2, this.currSheetProxy, this.firstDataRow + this.currRowOffset,
                    this.firstDataCol);
            p90 = formulaTextToDouble(fStr);
        } else p90 = getDefaultDouble();
        if (cellRange.cellContainsSomething(3, this.currSheetProxy, this.firstDataRow + this.currRowOffset,
                this.firstDataCol)) {
            String fStr = cellRange.getNthCellContent(3, this.currSheetProxy, this.firstDataRow + this.currRowOffset,
                    this.firstDataCol);
            dist = formulaTextToDist(fStr);
        } else dist = getDefaultDist();
        f = fParser.parseFormula(dist + "(" + p10 + ";" + p50 + ";" + p90 + ")");
        setOVal(f);
        return 10;
    }

    /**
     * Only the distribution name in cell 0 is read; its arguments are always the fixed text (1; 2;
     * 3).
     */
    protected int parseDistFormula() throws Exception {
        CellRange cellRange = getCurrCellRange();
        FormulaParser fParser = FormulaParser.getFormulaParser();
        Formula f;
        String dist;
        // Parse Dist-type..
        if (cellRange.cellContainsSomething(0, this.currSheetProxy, this.firstDataRow + this.currRowOffset,
                this.firstDataCol)) {
            String fStr = cellRange.getNthCellContent(0, this.currSheetProxy, this.firstDataRow + this.currRowOffset,
                    this.firstDataCol);
            dist = formulaTextToDist(fStr);
        } else dist = getDefaultDist();
        f = fParser.parseFormula(dist + "(1; 2; 3)");
        setOVal(f);
        return 10;
    }

    /**
     * Reads low, mid and high values as parseSimpleDistFormula does but reads no name cell; the
     * function is always LOGNORMAL3.
     */
    protected int parseLowMidHighFormula() throws Exception {
        CellRange cellRange = getCurrCellRange();
        FormulaParser fParser = FormulaParser.getFormulaParser();
        Formula f;
        double p10, p50, p90;
        // Parse Low, Mid and High values..
        if (cellRange.cellContainsNumber(0, this.currSheetProxy, this.firstDataRow + this.currRowOffset,
                this.firstDataCol)) {
            p10 = cellRange.getNthCellValue(0, this.currSheetProxy, this.firstDataRow + this.currRowOffset,
                    this.firstDataCol);
        } else if (cellRange.cellContainsSomething(0, this.currSheetProxy, this.firstDataRow + this.currRowOffset,
                this.firstDataCol)) {
            String fStr = cellRange.getNthCellContent(0, this.currSheetProxy, this.firstDataRow + this.currRowOffset,
                    this.firstDataCol);
            p10 = formulaTextToDouble(fStr);
        } else p10 = getDefaultDouble();
        if (cellRange.cellContainsNumber(1, this.currSheetProxy, this.firstDataRow + this.currRowOffset,
                this.firstDataCol)) {
            p50 = cellRange.getNthCellValue(1, this.currSheetProxy, this.firstDataRow + this.currRowOffset,
                    this.firstDataCol);
        } else if (cellRange.cellContainsSomething(1, this.currSheetProxy, this.firstDataRow + this.currRowOffset,
                this.firstDataCol)) {
            String fStr = cellRange.getNthCellContent(1, this.currSheetProxy, this.firstDataRow + this.currRowOffset,
                    this.firstDataCol);
            p50 = formulaTextToDouble(fStr);
        } else p50 = getDefaultDouble();
        if (cellRange.cellContainsNumber(2, this.currSheetProxy, this.firstDataRow + this.currRowOffset,
                this.firstDataCol)) {
            p90 = cellRange.getNthCellValue(2, this.currSheetProxy, this.firstDataRow + this.currRowOffset,
                    this.firstDataCol);
        } else if (cellRange.cellContainsSomething(2, this.currSheetProxy, this.firstDataRow + this.currRowOffset,
                this.firstDataCol)) {
            String fStr = cellRange.getNthCellContent(2, this.currSheetProxy, this.firstDataRow + this.currRowOffset,
                    this.firstDataCol);
            p90 = formulaTextToDouble(fStr);
        } else p90 = getDefaultDouble();
        f = fParser.parseFormula("LOGNORMAL3(" + p10 + ";" + p50 + ";" + p90 + ")");
        setOVal(f);
        return 10;
    }

    /**
     * Quote characters are stripped from the cell text before it is converted; an empty cell
     * yields getDefaultGeneralFormula without any parsing.
     */
    protected int parseGeneralFormula() throws Exception {
        CellRange cellRange = getCurrCellRange();
        Formula f;
        // Parse formula..
        if (cellRange.cellContainsSomething(0, this.currSheetProxy, this.firstDataRow + this.currRowOffset,
                this.firstDataCol)) {
            String fStr = cellRange.getNthCellContent(0, this.currSheetProxy, this.firstDataRow + this.currRowOffset,
                    this.firstDataCol);
            String formText = stripQuoteChars(fStr);
            f = formulaTextToGeneralFormula(formText);
        } else f = getDefaultGeneralFormula();
        setOVal(f);
        return 10;
    }


}
