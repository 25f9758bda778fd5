/*
 * Describes a spreadsheet layout: CellRange getters for names, paths, positions, references,
 * ModelIDs and preformat, the first table row and column, column or row orientation, and setters
 * for export and import ranges.
 */
package com.zalrelio.objects;

import no.lorlalor.xls.CellRange;

public interface ModelPreformat {

    public void setExportRanges();

    public void setImportRanges();

    public CellRange getNameRange();

    public CellRange getPathRange();

    public CellRange getPosRange();

    public CellRange getRefRange();

    public CellRange getModelIDRange();

    public CellRange getPreformatRange();

    public int getFirstTableRow();

    public int getFirstTableCol();

    public boolean isColumnFormat();

    public boolean isRowFormat();

}
