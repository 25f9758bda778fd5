package com.zalrelio.toolbox;

/**
 * The block of table cells that one printed page holds. The last row and column are one past the
 * last ones printed.
 */
class PageRange {

	private final int firstRow;
	private final int lastRow;
	private final int firstColumn;
	private final int lastColumn;

	/**
	 * lastRow and lastColumn are exclusive: a page holding rows 0 to 24 has firstRow 0 and lastRow
	 * 25.
	 */
	PageRange(int firstRow, int lastRow, int firstColumn, int lastColumn) {
		this.firstRow = firstRow;
		this.lastRow = lastRow;
		this.firstColumn = firstColumn;
		this.lastColumn = lastColumn;
	}

	int getFirstRow() {
		return firstRow;
	}

	int getLastRow() {
		return lastRow;
	}

	int getFirstColumn() {
		return firstColumn;
	}

	int getLastColumn() {
		return lastColumn;
	}
}
