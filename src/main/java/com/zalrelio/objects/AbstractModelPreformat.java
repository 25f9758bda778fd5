package com.zalrelio.objects;

import no.lorlalor.xls.CellRange;

/**
 * An <code>AbstractModelPreformat</code> is the abstract superclass
 * for specifying the preformat of the name, pathname, position, reference and
 * model id cells of objects in spreadsheets, together with the offset of
 * the first <code>table</code> cell.
 *
 * @see	ModelPreformat
 */
public abstract class AbstractModelPreformat
								implements ModelPreformat {

   /**
    * The range of preformatted cells. This variable is also used as a cache.
    */
   private CellRange	cachedPreformatRange = null;

   /**
    * The first row of the <code>table</code> part of the spreadsheet.
    */
   private int    firstTableRow;

   /**
    * The first column of the <code>table</code> part of the spreadsheet.
    */
   private int    firstTableCol;


   /**
    * Creates an <code>AbstractModelPreformat</code> object with a row and an
    * column offset of <code>0</code>.
    */
   public AbstractModelPreformat() {
       this.firstTableRow = 0;
       this.firstTableCol = 0;
   }

   /**
    * Creates an <code>AbstractModelPreformat</code> object with the given
    * row and column offsets. The offsets are negatively truncated
    * at <code>0</code>.
    *
    * @param firstTableRow the y-offset of the first <code>table</code> cell.
    * @param firstTableCol the x-offset of the first <code>table</code> cell.
    */
   public AbstractModelPreformat(int firstTableRow, int firstTableCol) {
      // Negative offsets are clamped to 0. For example, (-3, 2) stores row 0 and column 2.
      this.firstTableRow = firstTableRow > 0 ? firstTableRow : 0;
      this.firstTableCol = firstTableCol > 0 ? firstTableCol : 0;
   }


   /**
    * Returns the <code>AbstractModelPreformat</code>'s preformat cell
    * range.
    *
    * @return	the preformat cell range of the <code>AbstractModelPreformat</code>.
    */
	@Override
	public CellRange getPreformatRange() {
		// The range is computed once and then reused. If a subclass changes its part ranges
		// afterwards, they are not picked up unless calculatePreformatRange is called again. The
		// table offsets are not part of this range, so setting them needs no recalculation.
		if (this.cachedPreformatRange == null) {
			this.calculatePreformatRange();
		}
		return this.cachedPreformatRange;
	}

   /**
    * Updates the cached <code>preformat</code> cell range.
    * Uses the preformat cell ranges of the <code>name</code>,
    * <code>pathname</code>, <code>position</code>, <code>reference</code>
    * and model <code>id</code> parts.
    */
   protected void calculatePreformatRange() {
	  // This calls the five abstract part-range getters of the subclass, so they must already
	  // return their final ranges when this first runs.
	  this.cachedPreformatRange = CellRange.UNION( this.getNameRange(),
												   this.getPathRange(),
												   this.getPosRange(),
												   this.getRefRange(),
												   this.getModelIDRange() );
   }

   /**
    * Returns the y-offset of the first <code>table</code> cell.
    *
    * @return	the first row offset (y-offset).
    */
   @Override
   public int getFirstTableRow() {
      return this.firstTableRow;
   }

   /**
    * Sets the y-offset of the first <code>table</code> cell.
    * Negatively truncated at <code>0</code>.
    *
    * @param firstTableRow	the new value of the y-offset.
    */
   public void setFirstTableRow(int firstTableRow) {
      // The same clamping as in the constructor applies, so the row offset never goes below 0.
      this.firstTableRow = firstTableRow > 0 ? firstTableRow : 0;
   }

   /**
    * Returns the x-offset of the first <code>table</code> cell.
    *
    * @return	the first column offset (x-offset).
    */
   @Override
   public int getFirstTableCol() {
      return this.firstTableCol;
   }

   /**
    * Sets the x-offset of the first <code>table</code> cell.
    * Negatively truncated at <code>0</code>.
    *
    * @param firstTableCol	the new value of the x-offset.
    */
   public void setFirstTableCol(int firstTableCol) {
      // The same clamping applies, so the column offset never goes below 0.
      this.firstTableCol = firstTableCol > 0 ? firstTableCol : 0;
   }

}
