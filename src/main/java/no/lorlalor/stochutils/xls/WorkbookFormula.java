package no.lorlalor.stochutils.xls;

import no.lorlalor.stochutils.Formula;
import no.lorlalor.stochutils.exceptions.FormulaException;
import no.lorlalor.xls.SheetProxy;
import no.lorlalor.xls.WorkbookProxy;

/**
 * A superclass describing a formula that may access multiple Excel workbooks.
 * A formula that accesses multiple workbooks should extend this class.
 */
public abstract class WorkbookFormula extends Formula
{
	
	/**
	 * For internal use.
	 */
	private static final long serialVersionUID = 1212586902389669176L;
	
	/**
	 * The base offset of sheets, i.e. the index denoting the first sheet.
	 */
	protected final static int SHEET_BASE = 1;
	
	/**
	 * The base offset of rows, i.e. the index denoting the first row.
	 */
	protected final static int ROW_BASE = 1;
	
	/**
	 * The base offset of columns, i.e. the index denoting the first column.
	 */
	protected final static int COLUMN_BASE = 1;
	
	/**
	 * The sheet proxies (wrappers for workbook sheets).
	 */
	private static SheetProxy[] SHEET_PROXIES;
	
	/**
	 * Determines if the value zero shall be returned for empty cells.
	 * Default: true.
	 */
	private static boolean RETURN_ZERO_FROM_BLANKS = true;

	/**
	 * Determines if the value zero shall be returned for non-numeric cells.
	 * Default: true.
	 */
	private static boolean RETURN_ZERO_FROM_NANS = true;
	
	/**
	 * Assigns a new value to the global flag RETURN_ZERO_FROM_BLANKS.
	 * 
	 * @param flag     the new value.
	 */
	public static void SET_RETURN_ZERO_FROM_BLANKS(boolean flag)
	{
		RETURN_ZERO_FROM_BLANKS = flag;
	}

	/**
	 * Assigns a new value to the global flag RETURN_ZERO_FROM_NANS.
	 * 
	 * @param flag     the new value.
	 */
	public static void SET_RETURN_ZERO_FROM_NANS(boolean flag)
	{
		RETURN_ZERO_FROM_NANS = flag;
	}

	/**
	 * Assigns a new workbook to the class. Fails if a workbook is
	 * already assigned and has not been released.
	 * 
	 * @param newWorkbookProxy    the new {@code WorkbookProxy}.
	 */
	public static void SET_WORKBOOK_PROXY(WorkbookProxy newWorkbookProxy)
	{
		// Only one workbook can be bound at a time because the sheet proxies are static and shared
		// by all workbook formulas.
		if (SHEET_PROXIES != null)
		{
			throw new FormulaException("Apparently another " +
									   "simulation using workbooks is running now. " +
									   "Please end this first!");
		}
		// The sheet array is kept as it is; a sheet index maps to position sheetIndex - SHEET_BASE
		// in it.
		SHEET_PROXIES = newWorkbookProxy.getSheetProxies();
	}

	/**
	 * Releases the workbook currently assigned to the class.
	 */
	public static void RELEASE_WORKBOOK_PROXY()
	{
		// Once released, GET_CELL_VALUE_AT throws until a new workbook is set.
		SHEET_PROXIES = null;
	}		
	
	/**
	 * Returns the value from an indexed sheet in a workbook.
	 * 
	 * @param sheetIndex  the index of the sheet to access. The first sheet is denoted
	 *                    by SHEET_BASE, which is 1.
	 * @param row         the row of the sheet to access. The first row is denoted
	 *                    by ROW_BASE, which is 1.
	 * @param column      the column of the sheet to access. The first column is denoted
	 *                    by COLUMN_BASE, which is 1.
	 * @throws            {@code FormulaException}, if the access fails.
	 * @return            a {@code double} value from the sheet.
	 */
	public static double GET_CELL_VALUE_AT(int sheetIndex, int row, int column)
	{
		if (SHEET_PROXIES == null)
		{
			throw new FormulaException("No linked workbook found");
		}
		// Bounds are checked in the order sheet, row, column, so the first index that is out of
		// range is the one reported.
		if ((sheetIndex - SHEET_BASE) >= 0 && 
			(sheetIndex - SHEET_BASE) <= SHEET_PROXIES.length - 1)
		{
			SheetProxy sheetProxy = SHEET_PROXIES[sheetIndex - SHEET_BASE];
			if ((row - ROW_BASE) >= 0 && 
				(row - ROW_BASE) <= (sheetProxy.getRows()- 1))
			{
				if ((column - COLUMN_BASE) >= 0 && 
					(column - COLUMN_BASE) <= (sheetProxy.getColumns() - 1))
				{
					// The proxy takes column before row, both 0-based: R3C2 becomes (1, 2).
					if (sheetProxy.cellIsEmpty(column - COLUMN_BASE, row - ROW_BASE))
					{
						// Blank cells give 0.0 by default, which lets sums over partly filled
						// ranges go on without failing.
						if (RETURN_ZERO_FROM_BLANKS)
						{
							return 0.0;
						}
						throw new FormulaException("Cell R[" + row + "]C[" + column + 
								"] of sheet " + sheetIndex + " does not exist");							
					}
					else if (sheetProxy.cellContainsNumber(column - COLUMN_BASE, row - ROW_BASE))
					{
						try
						{
							return sheetProxy.getCellValue(column - COLUMN_BASE, row - ROW_BASE);
						}
						catch(Exception ex)
						{
							if (RETURN_ZERO_FROM_NANS)
							{
								return 0.0;
							}
							throw new FormulaException("Cell R[" + row + "]C[" + column + 
									  "] of sheet " + sheetIndex + " is not a valid number");									
						}
					}
					else
					{
						// With RETURN_ZERO_FROM_NANS set, text cells read as 0.0 rather than
						// raising an error.
						if (RETURN_ZERO_FROM_NANS)
						{
							return 0.0;
						}
						throw new FormulaException("Cell R[" + row + "]C[" + column + 
								  "] of sheet " + sheetIndex + " is not a valid number");												
					}
				}
				else
				{
					throw new FormulaException("Sheet column " + column + " out of bounds");					
				}
			}
			else
			{
				throw new FormulaException("Sheet row " + row + " out of bounds");				
			}
		}
		else
		{
			throw new FormulaException("Sheet index " + sheetIndex + " out of bounds");
		}
	}
	
	/**
	 * Constructs a new WorkbookFormula.
	 */
	public WorkbookFormula()
	{
		super();
	}
	
	/**
	 * Constructs a new WorkbookFormula with the given number of 
	 * subformulas.
	 * 
	 * @param numSubFormulas    the number of subformulas to setup.
	 */
	public WorkbookFormula(int numSubFormulas)
	{
		super(numSubFormulas);
	}
	
	/**
	 * Returns true if this formula or a descendant formula accesses 
	 * a workbook.
	 * 
	 * @see no.lorlalor.stochutils.Formula#isWorkbookFormula()
	 */
	public boolean isWorkbookFormula()
	{
		return true;
	}
		
}
