package com.zalrelio.objects;

import no.lorlalor.xls.CellRange;

/**
 * An <code>AbstractModelTableFormat</code> is the abstract superclass implementing
 * the <code>ModelTableFormat</code> interface. It defines a model table
 * by specifying the number of key types and the cell range locations of its
 * little tables. The particular format will be specified in a subclass.
 */
public abstract class AbstractModelTableFormat implements ModelTableFormat {

   /* **************************  FIELDS  ************************** */

   /**
    * The range of model table cells. This variable is also used as a cache.
    */
   private CellRange	cachedTableRange = null;

   /**
    * The number of key types used in the model table.
    */
   protected int		keyCount;
   

   /* ************************  METHODS  ************************ */

   /**
    * Creates an <code>AbstractModelTableFormat</code> object with the
    * given number of key types.
    *
    * @param keyCount	the number of key types used in the model table.
    */
   public AbstractModelTableFormat(int keyCount) {
      this.keyCount = keyCount;
   }


   /**
    * Returns the table cell range of a model table having this
    * <code>ModelTableFormat</code>.
    * <br>NOTE: Only the little table ranges are included.
    * I.e. empty cells between the little tables are not included.
    *
    * @return	the table cell range of the model table.
    */
   @Override
   public CellRange getTableRange() {
		// The range is computed lazily on the first call and then reused. Changing keyCount
		// afterwards has no effect until calculateTableRange runs again.
		if (this.cachedTableRange == null) {
			this.calculateTableRange();
		}
		return this.cachedTableRange;
   }

   /**
    * Updates the cached model table cell range.
    * Uses the table cell ranges of the little tables that make up a model table.
    *
    * @see	#getCellRangeAt(int)
    */
   protected void calculateTableRange() {
	  // The result starts empty, so with keyCount 0, or when every little table is null, the table
	  // range stays empty.
	  this.cachedTableRange = CellRange.CREATE_EMPTY_RANGE();
	  for (int i = 0; i < this.keyCount; ++i) {
		 CellRange cr = this.getCellRangeAt(i);
		 // Key types without a little table return null and add nothing to the range.
		 if (cr != null) {
			this.cachedTableRange.union(cr);
		 }
	  }
   }

   /**
    * Returns the total cell range of a model table having this
    * <code>ModelTableFormat</code> and formatting object <code>modelPreformat</code>.
    *
    * If <code>modelPreformat != null</code>
    * the returned cell range is the union between
    * <code>modelPreformat.getPreformatRange()</code>
    * and the model table cell range moved down by
    * <code>modelPreformat.getFirstTableRow()</code> rows and
    * right <code>modelPreformat.getFirstTableCol()</code> columns.
    *
    * If <code>modelPreformat == null</code>
    * the returned cell range is the union between
    * <code>DefaultModelPreformat.GET_PREFORMAT_RANGE()</code>
    * and the model table cell range moved
    * down by <code>DefaultModelPreformat.GET_FIRST_TABLE_ROW()</code> rows and
    * right <code>DefaultModelPreformat.GET_FIRST_TABLE_COL()</code> columns.
    *
    * @param modelPreformat	preformatting object for model tables of the format.
    * @return			the total cell range of a model table having this format.
    */
   @Override
   public CellRange getTotalRange(ModelPreformat modelPreformat) {
	  CellRange preformatRange;
	  int rowOffset;
	  int colOffset;
	  // When no preformat is given, the static defaults of DefaultModelPreformat supply both the
	  // preformat range and the offsets.
	  if (modelPreformat != null) {
		 preformatRange = modelPreformat.getPreformatRange();
		 rowOffset = modelPreformat.getFirstTableRow();
		 colOffset = modelPreformat.getFirstTableCol();
	  } else {
		 preformatRange = DefaultModelPreformat.GET_PREFORMAT_RANGE();
		 rowOffset = DefaultModelPreformat.GET_FIRST_TABLE_ROW();
		 colOffset = DefaultModelPreformat.GET_FIRST_TABLE_COL();
	  }
	  // A fresh range receives the unions. The preformat range and the cached table range are used
	  // only as arguments to union and are not modified.
	  CellRange totRange = CellRange.CREATE_EMPTY_RANGE();
	  totRange.union(preformatRange);
	  // The table range is shifted by the offsets before the union. For example, offsets (3, 1)
	  // move it 3 rows down and 1 column right.
	  totRange.union(this.getTableRange(), rowOffset, colOffset);
	  return totRange;
   }

} //end of AbstractModelTableFormat class
