/*
 * Maps a model-table row index to the CellRange its node uses, choosing the range shape by node
 * type. If the constructor was given a per-row type array, each row's type is read from it.
 * Otherwise rows are taken to be grouped by type in a fixed order, and the stored per-type counts
 * decide which group a row falls in. The static helpers build the ranges, and getCellRangeAt picks
 * between the two modes.
 */
package com.zalrelio.objects;

import no.lorlalor.xls.CellRange;

public class DefaultModelTableFormat extends AbstractModelTableFormat {
	/**
	 * When non-null, it is indexed by row index and switches getCellRangeAt to typed lookup; the
	 * no-arg and count constructors leave it null.
	 */
	private int[] nodeKeyTypes = null;
	private int numBools      = 0;
	private int numConsts     = 0;
	private int numParams     = 0;
	private int numDates      = 0;
	private int numSimpleDists = 0;
	private int numGenerals   = 0;
	private int numDists      = 0;
	
	// ************* Class Methods ****************
	
	public static CellRange GET_TYPED_CELL_RANGE_AT(int rowIdx, int nodeType) {
		// Node types: 1 bool, 2 const, 3 param, 4 date, 5 simple dist, 6 general, 7 dist, 8 low/mid/high
		switch (nodeType) {
			// Type 0 and any unknown type return null, so callers must handle a null range.
			case   0 : return null;
			case   1 : return GET_BOOL_RANGE_AT(rowIdx);   
			case   2 : return GET_CONST_RANGE_AT(rowIdx);       
			case   3 : return GET_PARAM_RANGE_AT(rowIdx); 
			case   4 : return GET_DATE_RANGE_AT(rowIdx);
			case   5 : return GET_SIMPLEDIST_RANGE_AT(rowIdx);
			case   6 : return GET_GENERAL_RANGE_AT(rowIdx);
			case   7 : return GET_DIST_RANGE_AT(rowIdx);
			case   8 : return GET_LOWMIDHIGH_RANGE_AT(rowIdx);
			default  : return null;    
		}
	}
	
	public static CellRange GET_BOOL_RANGE_AT(int rowIdx) {
		return new CellRange(rowIdx, 0);
	}
	
	public static CellRange GET_CONST_RANGE_AT(int rowIdx) {
		return new CellRange(rowIdx, 0);         
	}
	
	public static CellRange GET_PARAM_RANGE_AT(int rowIdx) {
		return new CellRange(rowIdx, rowIdx, 0, 1);         
	}
	
	public static CellRange GET_DATE_RANGE_AT(int rowIdx) {
		return new CellRange(rowIdx, rowIdx, 0, 3);         
	}
	
	public static CellRange GET_SIMPLEDIST_RANGE_AT(int rowIdx) {
		return new CellRange(rowIdx, rowIdx, 0, 3);         
	}
	
	public static CellRange GET_GENERAL_RANGE_AT(int rowIdx) {
		return new CellRange(rowIdx, 0);         
	}
	
	public static CellRange GET_DIST_RANGE_AT(int rowIdx) {
		return new CellRange(rowIdx, 0);         
	}
	
	public static CellRange GET_LOWMIDHIGH_RANGE_AT(int rowIdx) {
		return new CellRange(rowIdx, rowIdx, 0, 2);         
	}
	
	public DefaultModelTableFormat() {
		super(0);
	}
	
	public DefaultModelTableFormat(int aNodeCount, int[] nodeKeyTypes) {
		super(aNodeCount);
		this.nodeKeyTypes = nodeKeyTypes;
	}
	
	public DefaultModelTableFormat(int aBoolCount, int aConstCount, int aParamCount, int aDateCount, int aSimpleDistCount, int aGeneralCount, int aDistCount, int aLowMidHighCount) {
		// The low/mid/high count is included in the total but not stored; in sorted mode, every
		// row after the dist group is treated as low/mid/high, with no upper bound check.
		super(aBoolCount + aConstCount + aParamCount + aDateCount + aSimpleDistCount + aDistCount + aLowMidHighCount + aGeneralCount);
		numBools      = aBoolCount;
		numConsts     = aConstCount;
		numParams     = aParamCount;
		numDates      = aDateCount;
		numSimpleDists = aSimpleDistCount;
		numGenerals   = aGeneralCount;
		numDists      = aDistCount;
	}
	
	// *************** Methods *******************
	
	public CellRange getCellRangeAt(int rowIdx) {
		if (nodeKeyTypes != null) return getUnsortedCellRangeAt(rowIdx);
		else return getSortedCellRangeAt(rowIdx);
	}
	
	private CellRange getUnsortedCellRangeAt(int rowIdx) {
		// The row index must lie within the type array, or the array access throws.
		return GET_TYPED_CELL_RANGE_AT(rowIdx, nodeKeyTypes[rowIdx]);
	}
	
	private CellRange getSortedCellRangeAt(int rowIdx) {
		// Each test adds the next group's count. Example: bools 2, consts 3, params 1 gives rows
		// 0–1 bool, 2–4 const and 5 param.
		if (rowIdx < numBools) 	 	return GET_BOOL_RANGE_AT(rowIdx);
		if (rowIdx < numBools + numConsts) 
			return GET_CONST_RANGE_AT(rowIdx);
		if (rowIdx < numBools + numConsts + numParams) 
			return GET_PARAM_RANGE_AT(rowIdx);
		if (rowIdx < numBools + numConsts + numParams + numDates) 
			return GET_DATE_RANGE_AT(rowIdx);
		if (rowIdx < numBools + numConsts + numParams + numDates + numSimpleDists) 
			return GET_SIMPLEDIST_RANGE_AT(rowIdx);
		if (rowIdx < numBools + numConsts + numParams + numDates + numSimpleDists + numGenerals) 
			return GET_GENERAL_RANGE_AT(rowIdx);
		if (rowIdx < numBools + numConsts + numParams + numDates + numSimpleDists + numGenerals + numDists) 
			return GET_DIST_RANGE_AT(rowIdx);
		return getLowMidHighColumnRangeAt(rowIdx);
	}
	
	private CellRange getLowMidHighColumnRangeAt(int rowIdx) {
		// yMin sums every count except numBools, plus one, so the span of three starts past the
		// other groups. Example: bools 2, consts 3, all others 0, row 6 gives yMin 4, yMax 6 and x
		// = 6 − 5 = 1.
		int yMin = numConsts + numParams + numDates + numSimpleDists + numGenerals + numDists + 1;
		int yMax = yMin + 2;
		int x = rowIdx -
		        numBools - numConsts - numParams - numDates - numSimpleDists - numGenerals - numDists;
		// Unlike the other helpers, the row offset fills the third and fourth arguments, and the
		// derived span fills the first two.
		return new CellRange(yMin, yMax, x, x);
	}
}
