package no.lorlalor.stochutils.xls;

import java.util.Vector;

import no.lorlalor.stochutils.Formula;

/**
 * A Formula that returns the value of a cell in a workbook.
 */
public class CELLFormula extends WorkbookFormula
{

	/**
	 * For internal use.
	 */
	private static final long serialVersionUID = 7116682442718149432L;
	
	/**
	 * Set only once every subformula is constant; with any variable subformula the position is
	 * evaluated again on each call.
	 */
	private transient boolean isInitialized = false;
	
	private transient int sheetIndex = 0;
	private transient int row = 0;
	private transient int column = 0;

	/**
	 * Constructs a new CELLFormula with three subformulas
	 * (sheet index, row and column).
	 */
	public CELLFormula()
	{
		super(3);
	}
	
	/**
	 * 
	 * @see no.lorlalor.stochutils.Formula#createInstance()
	 */
	public Formula createInstance()
	{
		return new CELLFormula();
	}

	/**
	 * Returns the value contained in a cell in a given sheet in a loaded workbook.
	 * The cell position is evaluated once and cached if all subformulas are constant.
	 * 
	 * @param inputObjects
	 *            is a vector containing input objects ({@code SynObject}s) in numerical
	 *            order.
	 * 
	 * @return the value of the cell.
	 */
	public double getFormulaValue(Vector inputObjects)
	{
		if (!isInitialized)
		{
			// Constant subformulas are evaluated with null input, so the cached position cannot
			// depend on the input objects.
			if (hasConstSubformulas())
			{
				// Adding 0.5 before Math.floor rounds to the nearest integer, with halves going
				// up: 2.5 gives 3, 2.4 gives 2, -1.5 gives -1.
				sheetIndex = (int) Math.floor(getSubValueAt(0, null) + 0.5);
				row = (int) Math.floor(getSubValueAt(1, null) + 0.5);
				column = (int) Math.floor(getSubValueAt(2, null) + 0.5);				
				isInitialized = true;
			}
			else
			{
				sheetIndex = (int) Math.floor(getSubValueAt(0, inputObjects) + 0.5);
				row = (int) Math.floor(getSubValueAt(1, inputObjects) + 0.5);
				column = (int) Math.floor(getSubValueAt(2, inputObjects) + 0.5);
			}
		}
		// Indices here are 1-based (SHEET_BASE, ROW_BASE, COLUMN_BASE), so CELL(1; 1; 1) reads the
		// first cell of the first sheet.
		return GET_CELL_VALUE_AT(sheetIndex, row, column);
	}
	
	/**
	 * Returns the number of required parameters for this formula.
	 * 
	 * @return the number of required parameters.
	 * 
	 * @see no.lorlalor.stochutils.Formula#getNumRequiredParams()
	 */
	public int getNumRequiredParams()
	{
		return 3;
	}

	/**
	 * Returns the maximum number of parameters for this formula.
	 * 
	 * @return the maximum number of parameters.
	 * 
	 * @see no.lorlalor.stochutils.Formula#getMaxNumParams()
	 */
	public int getMaxNumParams()
	{
		return 3;
	}

	/**
	 * Returns the name of this formula.
	 *
	 * @return a {@code String}.
	 */
	public String getFormulaName()
	{
		return "CELL";
	}
		
	/**
	 * Returns the arguments in the argument list of this formula.
	 *
	 * @return a {@code String}.
	 */
	public String getFormulaArgs()
	{
		return "sheet_index; row; column";
	}


	/**
	 * Returns the number of arguments in the argument list of this formula.
	 *
	 * @return 3.
	 */
	public int getNumArgs()
	{
		return 3;
	}

	/**
	 * Returns the name of argument i of this formula.
	 *
	 * @return a {@code String}.
	 */
	public String getArgAt(int i)
	{
		switch(i)
		{
			case 0:
				return "sheet_index";
			case 1:
				return "row";
			case 2:
				return "column";
			default:
				// Any index outside 0..2 yields an empty name, not an exception.
				return "";	
		}
	}

	/**
	 * Returns the info of argument i of this formula.
	 *
	 * @return a {@code String}.
	 */
	public String getArgInfoAt(int i)
	{
		switch(i)
		{
			case 0:
				return "The index the sheet containing the cell of interest";
			case 1:
				return "The row of the sheet containing the cell of interest";
			case 2:
				return "The column of the sheet containing the cell of interest";
			default:
				return "";	
		}
	}

	/**
	 * Returns information about this formula.
	 *
	 * @return a {@code String}.
	 */
	public String getFormulaInfo()
	{
		return "Returns the value of a user variable with a given ID.";	
	}
		
	/**
	 * Returns the number of formulas related to this formula.
	 * @return 0.
	 */
	public int getNumRelatedFormulas()
	{
		return 0;
	}
	
	/**
	 * Returns the name of a related formula of this formula.
	 * @return the empty string.
	 */
	public String getRelatedFormulaAt(int i)
	{
		return "";
	}
	
}
