package no.lorlalor.stochutils.control;

import java.util.Vector;

import no.lorlalor.stochutils.Formula;
import no.lorlalor.stochutils.exceptions.FormulaException;

/**
 * Abstract top control elements.<br>
 * These formulas handles user variables and other control purposes.<br> 
 */
public abstract class ControlFormula extends Formula {

	/**
	 * Serialization identifier for this class. The variable store below is static, so it is not
	 * part of any serialized instance.
	 */
	private static final long serialVersionUID = -5133606886732538051L;
	
	/**
	 * Returned by setters, increments, decrements and getters when an index is out of range or a
	 * variable is missing and the signal flag is off. A caller cannot tell this from a stored 0.0.
	 */
	public static final double VOID = 0.0;
	
	// The index of the first row in a variable matrix
	protected static final int ROW_BASE = 1;
	
	// The index of the first column in a variable matrix
	protected static final int COLUMN_BASE = 1;
	
	// The maximal number of rows in a variable matrix
	protected static final int ROW_MAX = 1000000;
	
	// The maximal number of columns in a variable matrix
	protected static final int COLUMN_MAX = 1000000;

	// Flag (error output signal on array index error)
	private static boolean SIGNAL_ARRAY_INDEX_ERROR_FLAG = false;

	/**
	 * Sets SIGNAL_ARRAY_INDEX_ERROR_FLAG
	 * @param flag the new flag value
	 */
	public static void SET_SIGNAL_ARRAY_INDEX_ERROR_FLAG(final boolean flag) {
		// Controls all range and existence checks below. When true they throw a FormulaException.
		// When false they quietly return 0, VOID, or do nothing. A null variable store always
		// throws, whatever the flag.
		SIGNAL_ARRAY_INDEX_ERROR_FLAG = flag; 
	}

	/**
	 * Gets SIGNAL_ARRAY_INDEX_ERROR_FLAG
	 * @return the flag value
	 */
	public static boolean GET_SIGNAL_ARRAY_INDEX_ERROR_FLAG() {
		// This flag is static, so every formula instance sees the same setting.
		return SIGNAL_ARRAY_INDEX_ERROR_FLAG;
	}

	// Loop flag
	private static boolean LOOP_FLAG = false;

	/**
	 * Sets LOOP_FLAG
	 * @param flag the new flag value
	 */
	public static void SET_LOOP_FLAG(final boolean flag) {
		// LOOP_FLAG is only stored and read here. Nothing in this class acts on it.
		LOOP_FLAG = flag; 
	}

	/**
	 * Gets LOOP_FLAG
	 * @return the flag value
	 */
	public static boolean GET_LOOP_FLAG() {
		// This flag is static, so every formula instance sees the same value.
		return LOOP_FLAG;
	}

	// Storage of the variables
	private static double[][][] VARIABLE_VALS = null;
	
	// An array of boolean, which flags variables that are locked.
	private static boolean[] LOCKED_VARS = null;
	
	// A collection of VariableInitializer's which holds specifications for the initialization of all aspects of different variables.
	private static Vector VAR_INITIALIZERS = null;
	
	/**
	 * Sets the variable value array
	 * @param newVariableVals
	 */
	public static void SET_VARIABLE_VALS(final double[][][] newVariableVals) {
		// The array is stored by reference. The layout is [variable][row][column] with 0-based
		// storage. A null slot at a variable index means that variable does not exist. Rows may
		// have different lengths.
		VARIABLE_VALS = newVariableVals; 
	}
		
	/**
	 * Sets the array of locked flags
	 * @param newLockedVars
	 */
	public static void SET_LOCKED_VARS(final boolean[] newLockedVars) {
		// Stored by reference. Entry i locks variable i. The array may be shorter than the
		// variable store; indexes past its end count as unlocked.
		LOCKED_VARS = newLockedVars;
	}

	/**
	 * Sets the vector of variable initializers
	 * @param newVarInitializers 
	 */
	public static void SET_VAR_INITIALIZERS(Vector newVarInitializers) {
		// Every element must be a VariableInitializer, because RE_INITIALIZE_VALUES casts each one
		// without a check.
		VAR_INITIALIZERS = newVarInitializers;
	}

	/**
	 * Returns the number of rows of a specific variable.
	 * @param vIndex the variable array index
	 * @return the number of rows of the given variable
	 */
	public static int GET_NUM_ROWS(final int vIndex) {
		// If the variable value array is not initialized yet.
		if (VARIABLE_VALS == null) {
			// A store that was never set is always an error, even when
			// SIGNAL_ARRAY_INDEX_ERROR_FLAG is false.
			throw new FormulaException("No variable values found");
		}

		// If vIndex is defined and within range	
		if (vIndex >= 0 && vIndex <= (VARIABLE_VALS.length - 1)) {
			
			// The variable with vIndex is not defined
			if (VARIABLE_VALS[vIndex] == null) {
				// With the flag off, a missing variable reports 0 rows, which is the same answer
				// as for an existing variable with no rows.
				if (SIGNAL_ARRAY_INDEX_ERROR_FLAG)
					throw new FormulaException("No variable with index " + vIndex + " exists");
				// Else return 0
				else return 0;
			}

			// Else return the number of rows of the specified variable
			else return VARIABLE_VALS[vIndex].length;
		} 
		
		// Else throw an exception
		else {
			// With the flag off, a negative or too-large index also reports 0 rows.
			if (SIGNAL_ARRAY_INDEX_ERROR_FLAG)
				throw new FormulaException("Variable index " + vIndex + " out of bounds");
			// Else return 0
			else return 0;
		}
	
	}

	
	/**
	 * Returns the number of columns of a specific variable.  
	 * @param vIndex the variable array index
	 * @param vRow the variable array row (1-based)
	 * @return the number of columns of specified row in the given variable
	 */
	public static int GET_NUM_COLS(final int vIndex, final int vRow) {
		// If the variable value array is not initialized yet.
		if (VARIABLE_VALS == null) {
			// A store that was never set is always an error, even when the flag is off.
			throw new FormulaException("No variable values found");
		}

		// If vIndex is defined and within range	
		if (vIndex >= 0 && vIndex <= (VARIABLE_VALS.length - 1)) {
			
			// The variable with vIndex is not defined
			if (VARIABLE_VALS[vIndex] == null) {
				// With the flag off, a missing variable reports 0 columns.
				if (SIGNAL_ARRAY_INDEX_ERROR_FLAG)
					throw new FormulaException("No variable with index " + vIndex + " exists");
				// Else return 0
				else return 0;
			}

			// CHECK IF vRow is defined and within range
			if (vRow >= ROW_BASE && vRow <= (VARIABLE_VALS[vIndex].length -1  + ROW_BASE))
				// Return the number of columns of the specified row
				return  VARIABLE_VALS[vIndex][vRow - ROW_BASE].length;
			
			// Else throw an exception
			else {
				// Rows are 1-based for callers. With 3 stored rows, rows 1 to 3 are valid, row 1
				// maps to storage index 0, and rows 0 or 4 land here.
				if (SIGNAL_ARRAY_INDEX_ERROR_FLAG)
					throw new FormulaException("Variable row " + vRow + " out of bounds");
				// Else return 0
				else return 0;
			}

		} 
		
		// Else throw an exception
		else {
			// With the flag off, an out-of-range variable index reports 0 columns.
			if (SIGNAL_ARRAY_INDEX_ERROR_FLAG)
				throw new FormulaException("Variable index " + vIndex + " out of bounds");
			// Else return 0
			else return 0;
		}
	
	}

	/**
	 * Initializes the value of all elements of the specified variable. 
	 * Locked variables are not changed.
	 * @param newVariableVal the value to be set of all elements of the variable
	 * @param vIndex the variable array index
	 */
	public static void INIT_VARIABLE_VAL_AT(final double newVariableVal, final int vIndex) {
		// If the variable value array is not initialized yet.
		if (VARIABLE_VALS == null) {
			// A store that was never set is always an error.
			throw new FormulaException("No variable values found");
		}

		// If vIndex is not defined or out of bounds ==> STOP
		if (vIndex < 0 || vIndex > (VARIABLE_VALS.length - 1)) {
			// With the flag off, an out-of-range index leaves every variable unchanged.
			if (SIGNAL_ARRAY_INDEX_ERROR_FLAG)
				throw new FormulaException("Variable index " + vIndex + " out of bounds");
			// Else stop
			else return;
		}
		
		// If the specified variable does not exist ==> STOP
		if (VARIABLE_VALS[vIndex] == null) {
			// With the flag off, a missing variable is skipped without error.
			if (SIGNAL_ARRAY_INDEX_ERROR_FLAG)
				throw new FormulaException("No variable with index " + vIndex + " exists");
			// Else stop
			else return;
		}
		
		// IF the specified variable is locked, nothing is changed
		if (GET_LOCKED_VAR_AT(vIndex)) {
			// The lock check comes after the range checks, so a bad index is still reported even
			// for a locked slot.
			return;
		}

		// (Else) set all variable values	
		for (int i = 0; i < VARIABLE_VALS[vIndex].length; i++) {
			// Walks every stored row at its own length, so ragged rows are filled completely. A
			// variable with no rows is left as it is.
			for (int j = 0; j < VARIABLE_VALS[vIndex][i].length; j++) {
				VARIABLE_VALS[vIndex][i][j] = newVariableVal; 
			}			
		}

		return;
	}

	
	/**
	 * Sets the value of element (1,1) in the specified variable. 
	 * Locked variables are not changed.
	 * @param newVariableVal the value to be set of element (1,1) of the variable
	 * @param vIndex the variable array index
	 * @return the new variable value
	 */
	public static double SET_VARIABLE_VAL_AT(final double newVariableVal, final int vIndex) {
		// If the variable value array is not initialized yet.
		if (VARIABLE_VALS == null) {
			// A store that was never set is always an error.
			throw new FormulaException("No variable values found");
		}

		// If vIndex is not defined or out of bounds ==> STOP
		if (vIndex < 0 || vIndex > (VARIABLE_VALS.length - 1)) {
			// With the flag off, nothing is written and VOID is returned.
			if (SIGNAL_ARRAY_INDEX_ERROR_FLAG)
				throw new FormulaException("Variable index " + vIndex + " out of bounds");
			// Else return the value of VOID
			else return VOID;
		}
		
		// If the specified variable does not exist ==> STOP
		if (VARIABLE_VALS[vIndex] == null) {
			// With the flag off, a missing variable writes nothing and returns VOID.
			if (SIGNAL_ARRAY_INDEX_ERROR_FLAG)
				throw new FormulaException("No variable with index " + vIndex + " exists");
			// Else return the value of VOID
			else return VOID;
		}
		
		// IF the specified variable is locked, nothing is changed and the current value will be returned
		if (GET_LOCKED_VAR_AT(vIndex)) {
			// A locked variable returns its current (1,1) value, so callers always get the value
			// actually held.
			return VARIABLE_VALS[vIndex][0][0];
		}

		// (Else) set the variable value		
		VARIABLE_VALS[vIndex][0][0] = newVariableVal; 

		// Return the new value that was set
		return VARIABLE_VALS[vIndex][0][0];
	}

	
	/**
	 * Sets the value of the first element of row <code>vRow</code> in the specified variable. 
	 * Locked variables are not changed.
	 * @param newVariableVal the value to be set of the first element of row <code>vRow</code> in the variable
	 * @param vIndex the variable array index
	 * @param vRow the element row
	 * @return the new variable value
	 */
	public static double SET_VARIABLE_VAL_AT(final double newVariableVal, final int vIndex, final int vRow) {
		// If the variable value array is not initialized yet.
		if (VARIABLE_VALS == null) {
			// A store that was never set is always an error.
			throw new FormulaException("No variable values found");
		}

		// If vIndex is defined and within range	
		if (vIndex >= 0 && vIndex <= (VARIABLE_VALS.length - 1)) {
			
			// If the specified variable does not exist
			if (VARIABLE_VALS[vIndex] == null) {
				// With the flag off, a missing variable writes nothing and returns VOID.
				if (SIGNAL_ARRAY_INDEX_ERROR_FLAG)
					throw new FormulaException("No variable with index " + vIndex + " exists");
				// Else return the value of VOID
				else return VOID;
			}

			// CHECK IF vRow is defined and within range
			if (vRow >= ROW_BASE && vRow <= (VARIABLE_VALS[vIndex].length -1  + ROW_BASE)) {

				// IF the specified variable is locked, nothing is changed and the current value will be returned
				if (GET_LOCKED_VAR_AT(vIndex)) {
					// The row is checked before the lock, so a bad row is reported even on a
					// locked variable. Row 2 maps to storage index 1.
					return VARIABLE_VALS[vIndex][vRow - ROW_BASE][0];
				}

				// (Else) set the variable value
				VARIABLE_VALS[vIndex][vRow - ROW_BASE][0] = newVariableVal; 
								
				// Return the new value that was set
				return VARIABLE_VALS[vIndex][vRow - ROW_BASE][0];
			
			}
			// Else throw an exception
			else {
				// With the flag off, an out-of-range row writes nothing and returns VOID.
				if (SIGNAL_ARRAY_INDEX_ERROR_FLAG)
					throw new FormulaException("Variable row " + vRow + " out of bounds");
				// Else return the value of VOID
				else return VOID;
			}

		} 
		// Else throw an exception
		else {
			// With the flag off, an out-of-range variable index writes nothing and returns VOID.
			if (SIGNAL_ARRAY_INDEX_ERROR_FLAG)
				throw new FormulaException("Variable index " + vIndex + " out of bounds");
			// Else return the value of VOID
			else return VOID;
		}

	}

	
	/**
	 * Sets the value of an element in the specified variable. 
	 * Locked variables are not changed.
	 * @param newVariableVal the value to be set of the variable
	 * @param vIndex the variable array index
	 * @param vRow the element row
	 * @param vColumn the element column
	 * @return the new variable value
	 */
	public static double SET_VARIABLE_VAL_AT(final double newVariableVal, final int vIndex, final int vRow, final int vColumn) {
		// If the variable value array is not initialized yet.
		if (VARIABLE_VALS == null) {
			// A store that was never set is always an error.
			throw new FormulaException("No variable values found");
		}

		// If vIndex is defined and within range	
		if (vIndex >= 0 && vIndex <= (VARIABLE_VALS.length - 1)) {
			
			// If the specified variable does not exist
			if (VARIABLE_VALS[vIndex] == null) {
				// With the flag off, a missing variable writes nothing and returns VOID.
				if (SIGNAL_ARRAY_INDEX_ERROR_FLAG)
					throw new FormulaException("No variable with index " + vIndex + " exists");
				// Else return the value of VOID
				else return VOID;
			}

			// CHECK IF vRow is defined and within range
			if (vRow >= ROW_BASE && vRow <= (VARIABLE_VALS[vIndex].length -1  + ROW_BASE)) {

				// CHECK IF vColumn is defined and within range
				if (vColumn >= COLUMN_BASE && vColumn <= (VARIABLE_VALS[vIndex][vRow - ROW_BASE].length -1 + COLUMN_BASE)) {
				
					// IF the specified variable is locked, nothing is changed and the current value will be returned
					if (GET_LOCKED_VAR_AT(vIndex)) {
						// Row and column are both 1-based and both checked before the lock.
						// Element (2,3) maps to storage [1][2].
						return VARIABLE_VALS[vIndex][vRow - ROW_BASE][vColumn - COLUMN_BASE];
					}

					// (Else) set the variable value
					VARIABLE_VALS[vIndex][vRow - ROW_BASE][vColumn - COLUMN_BASE] = newVariableVal; 
					
					// Return the new value that was set
					return VARIABLE_VALS[vIndex][vRow - ROW_BASE][vColumn - COLUMN_BASE];

				}

				// Else throw an exception
				else {
					// The column limit comes from the length of this particular row, so valid
					// columns can differ from row to row.
					if (SIGNAL_ARRAY_INDEX_ERROR_FLAG)
						throw new FormulaException("Variable column " + vColumn + " out of bounds");
					// Else return the value of VOID
					else return VOID;
				}
			
			}

			// Else throw an exception
			else {
				// With the flag off, an out-of-range row writes nothing and returns VOID.
				if (SIGNAL_ARRAY_INDEX_ERROR_FLAG)
					throw new FormulaException("Variable row " + vRow + " out of bounds");
				// Else return the value of VOID
				else return VOID;
			}

		} 
		
		// Else throw an exception
		else {
			// With the flag off, an out-of-range variable index writes nothing and returns VOID.
			if (SIGNAL_ARRAY_INDEX_ERROR_FLAG)
				throw new FormulaException("Variable index " + vIndex + " out of bounds");
			// Else return the value of VOID
			else return VOID;
		}

	}

	
	/**
	 * Increments the value of element (1,1) of the specified variable. 
	 * Locked variables are not changed.
	 * @param incrVariableVal the value to be added to the variable (incrVariableVal can be negative)
	 * @param vIndex the variable array index
	 * @return the new variable value
	 */
	public static double INCR_VARIABLE_VAL_AT(final double incrVariableVal, final int vIndex) {
		// If the variable value array is not initialized yet.
		if (VARIABLE_VALS == null) {
			// A store that was never set is always an error.
			throw new FormulaException("No variable values found");
		}

		// If vIndex is not defined or out of bounds ==> STOP
		if (vIndex < 0 || vIndex > (VARIABLE_VALS.length - 1)) {
			// With the flag off, nothing is incremented and VOID is returned.
			if (SIGNAL_ARRAY_INDEX_ERROR_FLAG)
				throw new FormulaException("Variable index " + vIndex + " out of bounds");
			// Else return the value of VOID
			else return VOID;
		}
		
		// If the specified variable does not exist ==> STOP
		if (VARIABLE_VALS[vIndex] == null) {
			// With the flag off, a missing variable is not incremented and VOID is returned.
			if (SIGNAL_ARRAY_INDEX_ERROR_FLAG)
				throw new FormulaException("No variable with index " + vIndex + " exists");
			// Else return the value of VOID
			else return VOID;
		}
		
		// IF the specified variable is locked, nothing is changed and the current value will be returned
		if (GET_LOCKED_VAR_AT(vIndex)) {
			// A locked variable is not incremented, and its current (1,1) value is returned.
			return VARIABLE_VALS[vIndex][0][0];
		}

		// (Else) increment the variable value
		VARIABLE_VALS[vIndex][0][0] += incrVariableVal; 

		// Return the new value that was set
		return VARIABLE_VALS[vIndex][0][0];
	}

	
	/**
	 * Increments the value of the first element of row <code>vRow</code> in the specified variable. 
	 * Locked variables are not changed.
	 * @param incrVariableVal the value to be added to the variable (incrVariableVal can be negative)
	 * @param vIndex the variable array index
	 * @param vRow the element row
	 * @return the new variable value
	 */
	public static double INCR_VARIABLE_VAL_AT(final double incrVariableVal, final int vIndex, final int vRow) {
		// If the variable value array is not initialized yet.
		if (VARIABLE_VALS == null) {
			// A store that was never set is always an error.
			throw new FormulaException("No variable values found");
		}

		// If vIndex is defined and within range	
		if (vIndex >= 0 && vIndex <= (VARIABLE_VALS.length - 1)) {
			
			// If the specified variable does not exist
			if (VARIABLE_VALS[vIndex] == null) {
				// With the flag off, a missing variable returns VOID.
				if (SIGNAL_ARRAY_INDEX_ERROR_FLAG)
					throw new FormulaException("No variable with index " + vIndex + " exists");
				// Else return the value of VOID
				else return VOID;
			}

			// CHECK IF vRow is defined and within range
			if (vRow >= ROW_BASE && vRow <= (VARIABLE_VALS[vIndex].length -1  + ROW_BASE)) {

				// IF the specified variable is locked, nothing is changed and the current value will be returned
				if (GET_LOCKED_VAR_AT(vIndex)) {
					// A locked variable returns the current first element of the row. Row 1 maps
					// to storage index 0.
					return VARIABLE_VALS[vIndex][vRow - ROW_BASE][0];
				}

				// Else increment the variable
				VARIABLE_VALS[vIndex][vRow - ROW_BASE][0] += incrVariableVal; 
								
				// Return the new value that was set
				return VARIABLE_VALS[vIndex][vRow - ROW_BASE][0];
			
			}
			// Else throw an exception
			else {
				// With the flag off, an out-of-range row returns VOID.
				if (SIGNAL_ARRAY_INDEX_ERROR_FLAG)
					throw new FormulaException("Variable row " + vRow + " out of bounds");
				// Else return the value of VOID
				else return VOID;
			}

		} 
		// Else throw an exception
		else {
			// With the flag off, an out-of-range variable index returns VOID.
			if (SIGNAL_ARRAY_INDEX_ERROR_FLAG)
				throw new FormulaException("Variable index " + vIndex + " out of bounds");
			// Else return the value of VOID
			else return VOID;
		}

	}

	
	/**
	 * Increments the value of an element in the specified variable. 
	 * Locked variables are not changed.
	 * @param incrVariableVal the value to be added to the variable (incrVariableVal can be negative)
	 * @param vIndex the variable array index
	 * @param vRow the element row
	 * @param vColumn the element column
	 * @return the new variable value
	 */
	public static double INCR_VARIABLE_VAL_AT(final double incrVariableVal, final int vIndex, final int vRow, final int vColumn) {
		// If the variable value array is not initialized yet.
		if (VARIABLE_VALS == null) {
			// A store that was never set is always an error.
			throw new FormulaException("No variable values found");
		}

		// If vIndex is defined and within range	
		if (vIndex >= 0 && vIndex <= (VARIABLE_VALS.length - 1)) {
			
			// If the specified variable does not exist
			if (VARIABLE_VALS[vIndex] == null) {
				// With the flag off, a missing variable returns VOID.
				if (SIGNAL_ARRAY_INDEX_ERROR_FLAG)
					throw new FormulaException("No variable with index " + vIndex + " exists");
				// Else return the value of VOID
				else return VOID;
			}

			// CHECK IF vRow is defined and within range
			if (vRow >= ROW_BASE && vRow <= (VARIABLE_VALS[vIndex].length -1  + ROW_BASE)) {

				// CHECK IF vColumn is defined and within range
				if (vColumn >= COLUMN_BASE && vColumn <= (VARIABLE_VALS[vIndex][vRow - ROW_BASE].length -1 + COLUMN_BASE)) {
				
					// IF the specified variable is locked, nothing is changed and the current value will be returned
					if (GET_LOCKED_VAR_AT(vIndex)) {
						// Indexes are checked before the lock. A locked variable returns the
						// element unchanged.
						return VARIABLE_VALS[vIndex][vRow - ROW_BASE][vColumn - COLUMN_BASE];
					}
	
					// Else increment the variable
					VARIABLE_VALS[vIndex][vRow - ROW_BASE][vColumn - COLUMN_BASE] += incrVariableVal; 
					
					// Return the new value that was set
					return VARIABLE_VALS[vIndex][vRow - ROW_BASE][vColumn - COLUMN_BASE];

				}

				// Else throw an exception
				else {
					// The column limit comes from the length of this particular row.
					if (SIGNAL_ARRAY_INDEX_ERROR_FLAG)
						throw new FormulaException("Variable column " + vColumn + " out of bounds");
					// Else return the value of VOID
					else return VOID;
				}
			
			}

			// Else throw an exception
			else {
				// With the flag off, an out-of-range row returns VOID.
				if (SIGNAL_ARRAY_INDEX_ERROR_FLAG)
					throw new FormulaException("Variable row " + vRow + " out of bounds");
				// Else return the value of VOID
				else return VOID;
			}

		} 
		
		// Else throw an exception
		else {
			// With the flag off, an out-of-range variable index returns VOID.
			if (SIGNAL_ARRAY_INDEX_ERROR_FLAG)
				throw new FormulaException("Variable index " + vIndex + " out of bounds");
			// Else return the value of VOID
			else return VOID;
			}

	}

	
	/**
	 * Decrements the value of element (1,1) of the specified variable. 
	 * Locked variables are not changed.
	 * @param decrVariableVal the value to be subtracted from the variable (decrVariableVal can be negative)
	 * @param vIndex the variable array index
	 * @return the new variable value
	 */
	public static double DECR_VARIABLE_VAL_AT(final double decrVariableVal, final int vIndex) {
		// If the variable value array is not initialized yet.
		if (VARIABLE_VALS == null) {
			// A store that was never set is always an error.
			throw new FormulaException("No variable values found");
		}

		// If vIndex is not defined or out of bounds ==> STOP
		if (vIndex < 0 || vIndex > (VARIABLE_VALS.length - 1)) {
			// With the flag off, nothing is decremented and VOID is returned.
			if (SIGNAL_ARRAY_INDEX_ERROR_FLAG)
				throw new FormulaException("Variable index " + vIndex + " out of bounds");
			// Else return the value of VOID
			else return VOID;
		}
		
		// If the specified variable does not exist ==> STOP
		if (VARIABLE_VALS[vIndex] == null) {
			// With the flag off, a missing variable returns VOID.
			if (SIGNAL_ARRAY_INDEX_ERROR_FLAG)
				throw new FormulaException("No variable with index " + vIndex + " exists");
			// Else return the value of VOID
			else return VOID;
		}
		
		// IF the specified variable is locked, nothing is changed and the current value will be returned
		if (GET_LOCKED_VAR_AT(vIndex)) {
			// A locked variable is not decremented, and its current (1,1) value is returned.
			return VARIABLE_VALS[vIndex][0][0];
		}

		// (Else) decrement the variable value
		VARIABLE_VALS[vIndex][0][0] -= decrVariableVal; 

		// Return the new value that was set
		return VARIABLE_VALS[vIndex][0][0];
	}

	
	/**
	 * Decrements the value of the first element of row <code>vRow</code> in the specified variable. 
	 * Locked variables are not changed.
	 * @param decrVariableVal the value to be subtracted from the variable (decrVariableVal can be negative)
	 * @param vIndex the variable array index
	 * @param vRow the element row
	 * @return the new variable value
	 */
	public static double DECR_VARIABLE_VAL_AT(final double decrVariableVal, final int vIndex, final int vRow) {
		// If the variable value array is not initialized yet.
		if (VARIABLE_VALS == null) {
			// A store that was never set is always an error.
			throw new FormulaException("No variable values found");
		}

		// If vIndex is defined and within range	
		if (vIndex >= 0 && vIndex <= (VARIABLE_VALS.length - 1)) {
			
			// If the specified variable does not exist
			if (VARIABLE_VALS[vIndex] == null) {
				// With the flag off, a missing variable returns VOID.
				if (SIGNAL_ARRAY_INDEX_ERROR_FLAG)
					throw new FormulaException("No variable with index " + vIndex + " exists");
				// Else return the value of VOID
				else return VOID;
			}

			// CHECK IF vRow is defined and within range
			if (vRow >= ROW_BASE && vRow <= (VARIABLE_VALS[vIndex].length -1  + ROW_BASE)) {

				// IF the specified variable is locked, nothing is changed and the current value will be returned
				if (GET_LOCKED_VAR_AT(vIndex)) {
					// A locked variable returns the current first element of the row.
					return VARIABLE_VALS[vIndex][vRow - ROW_BASE][0];
				}

				// Else decrement the variable
				VARIABLE_VALS[vIndex][vRow - ROW_BASE][0] -= decrVariableVal; 
								
				// Return the new value that was set
				return VARIABLE_VALS[vIndex][vRow - ROW_BASE][0];
			
			}
			// Else throw an exception
			else {
				// With the flag off, an out-of-range row returns VOID.
				if (SIGNAL_ARRAY_INDEX_ERROR_FLAG)
					throw new FormulaException("Variable row " + vRow + " out of bounds");
				// Else return the value of VOID
				else return VOID;
			}

		} 
		
		// Else throw an exception
		else {
			// With the flag off, an out-of-range variable index returns VOID.
			if (SIGNAL_ARRAY_INDEX_ERROR_FLAG)
				throw new FormulaException("Variable index " + vIndex + " out of bounds");
			// Else return the value of VOID
			else return VOID;
		}

	}

	
	/**
	 * Decrements the value of an element in the specified variable. 
	 * Locked variables are not changed.
	 * @param decrVariableVal the value to be subtracted from the variable (decrVariableVal can be negative)
	 * @param vIndex the variable array index
	 * @param vRow the element row
	 * @param vColumn the element column
	 * @return the new variable value
	 */
	public static double DECR_VARIABLE_VAL_AT(final double decrVariableVal, final int vIndex, final int vRow, final int vColumn) {
		// If the variable value array is not initialized yet.
		if (VARIABLE_VALS == null) {
			// A store that was never set is always an error.
			throw new FormulaException("No variable values found");
		}

		// If vIndex is defined and within range	
		if (vIndex >= 0 && vIndex <= (VARIABLE_VALS.length - 1)) {
			
			// If the specified variable does not exist
			if (VARIABLE_VALS[vIndex] == null) {
				// With the flag off, a missing variable returns VOID.
				if (SIGNAL_ARRAY_INDEX_ERROR_FLAG)
					throw new FormulaException("No variable with index " + vIndex + " exists");
				// Else return the value of VOID
				else return VOID;
			}

			// CHECK IF vRow is defined and within range
			if (vRow >= ROW_BASE && vRow <= (VARIABLE_VALS[vIndex].length -1  + ROW_BASE)) {

				// CHECK IF vColumn is defined and within range
				if (vColumn >= COLUMN_BASE && vColumn <= (VARIABLE_VALS[vIndex][vRow - ROW_BASE].length -1 + COLUMN_BASE)) {
				
					// IF the specified variable is locked, nothing is changed and the current value will be returned
					if (GET_LOCKED_VAR_AT(vIndex)) {
						// Indexes are checked before the lock. A locked variable returns the
						// element unchanged.
						return VARIABLE_VALS[vIndex][vRow - ROW_BASE][vColumn - COLUMN_BASE];
					}
	
					// Else decrement the variable
					VARIABLE_VALS[vIndex][vRow - ROW_BASE][vColumn - COLUMN_BASE] -= decrVariableVal; 
					
					// Return the new value that was set
					return VARIABLE_VALS[vIndex][vRow - ROW_BASE][vColumn - COLUMN_BASE];

				}

				// Else throw an exception
				else {
					// The column limit comes from the length of this particular row.
					if (SIGNAL_ARRAY_INDEX_ERROR_FLAG)
						throw new FormulaException("Variable column " + vColumn + " out of bounds");
					// Else return the value of VOID
					else return VOID;
				}
			
			}

			// Else throw an exception
			else {
				// With the flag off, an out-of-range row returns VOID.
				if (SIGNAL_ARRAY_INDEX_ERROR_FLAG)
					throw new FormulaException("Variable row " + vRow + " out of bounds");
				// Else return the value of VOID
				else return VOID;
			}

		} 
		
		// Else throw an exception
		else {
			// With the flag off, an out-of-range variable index returns VOID.
			if (SIGNAL_ARRAY_INDEX_ERROR_FLAG)
				throw new FormulaException("Variable index " + vIndex + " out of bounds");
			// Else return the value of VOID
			else return VOID;
			}

	}

	
	/**
	 * Returns the value of element (1,1) of the specified variable. 
	 * @param vIndex the variable array index
	 * @return the variable value
	 */
	public static double GET_VARIABLE_VAL_AT(final int vIndex) {
		// If the variable value array is not initialized yet.
		if (VARIABLE_VALS == null) {
			// A store that was never set is always an error, even for a read.
			throw new FormulaException("No variable values found");
		}

		// If vIndex is defined and within range	
		if (vIndex >= 0 && vIndex <= (VARIABLE_VALS.length - 1)) {
			
			// If the specified variable does not exist
			if (VARIABLE_VALS[vIndex] == null) {
				// With the flag off, reading a missing variable gives VOID, which looks the same
				// as a stored 0.0.
				if (SIGNAL_ARRAY_INDEX_ERROR_FLAG)
					throw new FormulaException("No variable with index " + vIndex + " exists");
				// Else return the value of VOID
				else return VOID;
			}

			// Else get the variable value
			return VARIABLE_VALS[vIndex][0][0];

		} 
		
		// Else throw an exception
		else {
			// With the flag off, an out-of-range index reads as VOID.
			if (SIGNAL_ARRAY_INDEX_ERROR_FLAG)
				throw new FormulaException("Variable index " + vIndex + " out of bounds");
			// Else return the value of VOID
			else return VOID;
		}
	
	}

	
	/**
	 * Returns the value of the first element of row <code>vRow</code> of the specified variable. 
	 * @param vIndex the variable array index
	 * @param vRow the element row
	 * @return the variable value
	 */
	public static double GET_VARIABLE_VAL_AT(final int vIndex, final int vRow) {
		// If the variable value array is not initialized yet.
		if (VARIABLE_VALS == null) {
			// A store that was never set is always an error.
			throw new FormulaException("No variable values found");
		}

		// If vIndex is defined and within range	
		if (vIndex >= 0 && vIndex <= (VARIABLE_VALS.length - 1)) {
			
			// If the specified variable does not exist
			if (VARIABLE_VALS[vIndex] == null) {
				// With the flag off, a missing variable reads as VOID.
				if (SIGNAL_ARRAY_INDEX_ERROR_FLAG)
					throw new FormulaException("No variable with index " + vIndex + " exists");
				// Else return the value of VOID
				else return VOID;
			}

			// CHECK IF vRow is defined and within range
			if (vRow >= ROW_BASE && vRow <= (VARIABLE_VALS[vIndex].length -1  + ROW_BASE)) {

				// Else get the variable
				return VARIABLE_VALS[vIndex][vRow - ROW_BASE][0];
			
			}
			// Else throw an exception
			else {
				// With the flag off, an out-of-range row reads as VOID.
				if (SIGNAL_ARRAY_INDEX_ERROR_FLAG)
					throw new FormulaException("Variable row " + vRow + " out of bounds");
				// Else return the value of VOID
				else return VOID;
			}

		} 
		
		// Else throw an exception
		else {
			// With the flag off, an out-of-range variable index reads as VOID.
			if (SIGNAL_ARRAY_INDEX_ERROR_FLAG)
				throw new FormulaException("Variable index " + vIndex + " out of bounds");
			// Else return the value of VOID
			else return VOID;
			}

	}

	
	/**
	 * Returns the value of the specified element in the specified variable. 
	 * @param vIndex the variable array index
	 * @param vRow the element row
	 * @param vColumn the element column
	 * @return the variable value
	 */
	public static double GET_VARIABLE_VAL_AT(final int vIndex, final int vRow, final int vColumn) {
		// If the variable value array is not initialized yet.
		if (VARIABLE_VALS == null) {
			// A store that was never set is always an error.
			throw new FormulaException("No variable values found");
		}

		// If vIndex is defined and within range	
		if (vIndex >= 0 && vIndex <= (VARIABLE_VALS.length - 1)) {
			
			// If the specified variable does not exist
			if (VARIABLE_VALS[vIndex] == null) {
				// With the flag off, a missing variable reads as VOID.
				if (SIGNAL_ARRAY_INDEX_ERROR_FLAG)
					throw new FormulaException("No variable with index " + vIndex + " exists");
				// Else return the value of VOID
				else return VOID;
			}

			// CHECK IF vRow is defined and within range
			if (vRow >= ROW_BASE && vRow <= (VARIABLE_VALS[vIndex].length -1  + ROW_BASE)) {

				// CHECK IF vColumn is defined and within range
				if (vColumn >= COLUMN_BASE && vColumn <= (VARIABLE_VALS[vIndex][vRow - ROW_BASE].length -1 + COLUMN_BASE)) {
				
					// Else get the variable
					return VARIABLE_VALS[vIndex][vRow - ROW_BASE][vColumn - COLUMN_BASE];

				}

				// Else throw an exception
				else {
					// The column limit comes from the length of this particular row. With the flag
					// off, an out-of-range column reads as VOID.
					if (SIGNAL_ARRAY_INDEX_ERROR_FLAG)
						throw new FormulaException("Variable column " + vColumn + " out of bounds");
					// Else return the value of VOID
					else return VOID;
				}
			
			}

			// Else throw an exception
			else {
				// With the flag off, an out-of-range row reads as VOID.
				if (SIGNAL_ARRAY_INDEX_ERROR_FLAG)
					throw new FormulaException("Variable row " + vRow + " out of bounds");
				// Else return the value of VOID
				else return VOID;
			}

		} 
		
		// Else throw an exception
		else {
			// With the flag off, an out-of-range variable index reads as VOID.
			if (SIGNAL_ARRAY_INDEX_ERROR_FLAG)
				throw new FormulaException("Variable index " + vIndex + " out of bounds");
			// Else return the value of VOID
			else return VOID;
			}

	}

	
	/**
	 * Return the lock signal of the specified variable. 
	 * @param vIndex the variable array index
	 * @return the lock signal
	 */
	public static boolean GET_LOCKED_VAR_AT(final int vIndex) {
		// If the lock array is not initialized yet.
		if (LOCKED_VARS == null) {
			// With no lock array set, every variable counts as unlocked, so all writes go through.
			return false;
		}
		
		// If vIndex is defined and within range	
		if (vIndex >= 0 && vIndex <= (LOCKED_VARS.length - 1))
			return LOCKED_VARS[vIndex];
		else return false;
	}
	
	/**
	 * Re-initialize values for ALL variables.
	 */
	public static void RE_INITIALIZE_VALUES() {
		// If VAR_INITIALIZERS is not set ==> RETURN
		if (VAR_INITIALIZERS == null) {
			// With no initializers set, this does nothing and leaves current values in place.
			return;
		}

		// Else iterate through the vector of VARIABLE_INITIALIZER's and initialize them...
		VariableInitializer vi;
		// Initializers run in vector order. If two of them target the same variable, the later one
		// wins.
		for (int i = 0; i < VAR_INITIALIZERS.size(); i++) {
			// Obtain a handle to the i'th VariableInitializer 
			vi = (VariableInitializer)(VAR_INITIALIZERS.elementAt(i));
			// and call initializeVariable
			vi.initializeVariable();
		}				
		return;
	}


	/**
	 * Constructor.
	 */
	public ControlFormula() {
		// The variable store is static and shared, so constructing an instance does not touch it.
		super();
	}

	/** 
	 * Constructor setting number of sub-formulas.
	 * @param numSubFormulas the number of sub-formulas
	 */
	public ControlFormula(final int numSubFormulas) {
		// numSubFormulas is passed through unchanged to Formula.
		super(numSubFormulas);
	}
	
	/**
	 * @see no.lorlalor.stochutils.Formula#isControlFormula()
	 */	
	public boolean isControlFormula() {
		// Marks every subclass as a control formula.
		return true;
	}
			
	/**
	 * Returns the default parameter information for <code>variableID</code>
	 * @return the <code>variableID</code> information ("is the ID of the user variable.")
	 */
	protected String getVariableIDInfo() {
		// Shared help text, so all control formulas describe variableID the same way.
		return "is the ID of the user variable."; 
	}

	/**
	 * Returns the default parameter information for <code>firstRow</code>
	 * @return the <code>firstRow</code> information ("is the lower row limit on the set of row values to be included in the function. 1 or blank means no lower row limit.")
	 */
	protected String getFirstRowInfo() {
		// The value 1 here matches ROW_BASE.
		return "is the lower row limit on the set of row values to be included in the function. 1 or blank means no lower row limit.";
	}

	
	/**
	 * Returns the default parameter information for <code>lastRow</code>
	 * @return the <code>lastRow</code> information ("is the upper row limit on the set of row values to be included in the function. 1000000 or blank means no upper row limit.")
	 */
	protected String getLastRowInfo() {
		// The value 1000000 here matches ROW_MAX.
		return "is the upper row limit on the set of row values to be included in the function. 1000000 or blank means no upper row limit.";
	}
	
	/**
	 * Returns the default parameter information for <code>firstCol</code>
	 * @return the <code>firstCol</code> information ("is the lower column limit on the set of column values to be included in the function. 1 or blank means no lower column limit.")
	 */
	protected String getFirstColInfo() {
		// The value 1 here matches COLUMN_BASE.
		return "is the lower column limit on the set of column values to be included in the function. 1 or blank means no lower column limit.";
	}

	/**
	 * Returns the default parameter information for <code>lastCol</code>
	 * @return the <code>lastCol</code> information ("is the upper column limit on the set of column values to be included in the function. 1000000 or blank means no upper column limit.")
	 */
	protected String getLastColInfo() {
		// The value 1000000 here matches COLUMN_MAX.
		return "is the upper column limit on the set of column values to be included in the function. 1000000 or blank means no upper column limit.";
	}

}
