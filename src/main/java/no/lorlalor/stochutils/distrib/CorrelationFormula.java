/*
 * Serves as the base for formulas that read correlated values. It holds a static table of value
 * arrays addressed by matrix ID and a 1-based row. The static getter and setter apply the same
 * checks. A null table always throws FormulaException. A bad ID, an inactive matrix or a row out
 * of range throws only when the signal flag is set; otherwise writes are dropped and reads return
 * 0.0. All of this state is static, so every subclass instance shares it.
 */
package no.lorlalor.stochutils.distrib;

import no.lorlalor.stochutils.exceptions.FormulaException;

public abstract class CorrelationFormula extends RandFormula {
	private static final long serialVersionUID = -3613145813935651593L;

	/**
	 * Row 1 maps to array index 0.
	 */
	protected static final int ROW_BASE = 1;
	/**
	 * When false, which is the default, lookup errors fail silently, so a mistyped ID reads as 0.0
	 * rather than raising an error.
	 */
	private static boolean SIGNAL_ARRAY_INDEX_ERROR_FLAG = false;
	public static void SET_SIGNAL_ARRAY_INDEX_ERROR_FLAG(boolean flag) {
		SIGNAL_ARRAY_INDEX_ERROR_FLAG = flag;
	}
	public static boolean GET_SIGNAL_ARRAY_INDEX_ERROR_FLAG() {
		return SIGNAL_ARRAY_INDEX_ERROR_FLAG;
	}

	// CORRELATION MATRICES ----------------------------------
	private static double[][] GAUSSIAN_VALS = null;		// The Correlation matrices

	/**
	 * Replaces the whole table. Passing null makes every later get or set throw.
	 */
	public static void SET_GAUSSIAN_VALS(double[][] newGaussianVals) {
		GAUSSIAN_VALS = newGaussianVals;
	}
	public static void SET_GAUSSIAN_VAL_AT(double newVariableVal, int index, int row) {
		if(GAUSSIAN_VALS == null)
			throw new FormulaException("No active correlation matrices found");
		if(index < 0 || index > GAUSSIAN_VALS.length-1) {
			if(SIGNAL_ARRAY_INDEX_ERROR_FLAG)
				throw new FormulaException("Correlation matrix ID " + index + " out of bounds");
			else
				return;
		}
		if(GAUSSIAN_VALS[index] == null) {
			if(SIGNAL_ARRAY_INDEX_ERROR_FLAG)
				throw new FormulaException("No correlation matrix with ID " + index + " is active");
			else
				return;
		}
		// For an array of length 3, only rows 1 to 3 are accepted.
		if(row < ROW_BASE || row > GAUSSIAN_VALS[index].length-1+ROW_BASE) {
			if(SIGNAL_ARRAY_INDEX_ERROR_FLAG)
				throw new FormulaException("Correlation matrix row " + row + " out of bounds");
			else
				return;
		}
		GAUSSIAN_VALS[index][row-ROW_BASE] = newVariableVal;
	}
	public static double GET_GAUSSIAN_VAL_AT(int index, int row) {
		if(GAUSSIAN_VALS == null)
			throw new FormulaException("No active correlation matrices found");
		if(index < 0 || index > GAUSSIAN_VALS.length-1) {
			if(SIGNAL_ARRAY_INDEX_ERROR_FLAG)
				throw new FormulaException("Correlation matrix ID " + index + " out of bounds");
			else
				return 0.0;
		}
		if(GAUSSIAN_VALS[index] == null) {
			if(SIGNAL_ARRAY_INDEX_ERROR_FLAG)
				throw new FormulaException("No correlation matrix with ID " + index + " is active");
			else
				return 0.0;
		}
		if(row < ROW_BASE || row > GAUSSIAN_VALS[index].length-1+ROW_BASE) {
			if(SIGNAL_ARRAY_INDEX_ERROR_FLAG)
				throw new FormulaException("Correlation matrix row " + row + " out of bounds");
			else
				return 0.0;
		}
		return GAUSSIAN_VALS[index][row-ROW_BASE];
	}

	public CorrelationFormula() {
	}
	
	public CorrelationFormula(int numSubFormulas) {
		super(numSubFormulas);
	}
	
	/**
	 * Returns true for every subclass.
	 */
	public boolean isCorrelationFormula() {
		return true;
	}
	
	protected String getMatrixIDInfo() {
		return "is the ID of the correlation matrix.";
	}
	
	protected String getIndexInfo() {
		return "is the index of the variable in the multivariate vector.";
	}
}
