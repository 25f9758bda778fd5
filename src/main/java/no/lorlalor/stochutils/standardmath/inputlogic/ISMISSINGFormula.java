package no.lorlalor.stochutils.standardmath.inputlogic;

import java.util.Vector;

import no.lorlalor.stochutils.Formula;
import no.lorlalor.stochutils.InpFormula;
import no.lorlalor.stochutils.exceptions.FormulaException;
import no.lorlalor.stochutils.exceptions.MissingValueException;

/**
*The function returns 1.0 (true), if the specified input value is missing.
*Otherwise the function returns 0.0 (false).
*/
public class ISMISSINGFormula extends InpFormula {

	private static final long serialVersionUID = -6216648766899551584L;

	public ISMISSINGFormula() {
		// Only the index sub-formula exists, and it defaults to INDEX_BASE, so the first input is
		// tested when no index is given.
		super(1);
	}


	/**
	* Returns a new object of the same type as this.
	*/
	public Formula createInstance() {
		return new ISMISSINGFormula();
	}

	/**
	* Returns 1.0 if the value of the input with index 'index' is missing. Otherwise it returns 0.0.
	*@return 1.0 if the value of the input with index 'index' is missing, 0.0 otherwise
	*/
	public double getFormulaValue(Vector inputObjects) {
		// Floored and shifted by INDEX_BASE to a zero-based position; there is no clamping here,
		// so an out-of-range index reaches getInputValueAt unchanged.
		int i = ( int ) Math.floor( getSubValueAt( 0, inputObjects ) ) - INDEX_BASE;
		try {
			// The value is read only for its exception: a MissingValueException means missing.
			getInputValueAt( i, inputObjects );
			return 0.0;
		} catch ( MissingValueException mve ) {
			return 1.0;
		} catch ( FormulaException e ) {
			// Any other formula error from the lookup is reported as an out-of-range index.
			throw new FormulaException( "ISMISSING not defined (index out of range)" );
		}
	}


	/**
	* Returns ISMISSING
	*@return ISMISSING
	*/
	public String getFormulaName() {
		return "ISMISSING";
	}


	/**
	* Returns "[index]"
	*@return "[index]"
	*/
	public String getFormulaArgs() {
		return "[index]";
	}


	/**
	* Returns the number of arguments of ISMISSING
	*@return the number of arguments of ISMISSING
	*/
	public int getNumArgs() {
		return 1;
	}


	/**
	* Returns the argument at position 'n'
	*@param n index position
	*@return Name of the argument at position 'n'
	*/
	public String getArgAt( int n ) {
		switch( n ) {
			case 0 : return "index";
		}
		return "";
	}

	/**
	* Returns a description of the argument at position 'n'
	*@param n index position
	*@return A description of the argument at position 'n'
	*/
	public String getArgInfoAt( int n ) {
		switch( n ) {
			case 0 : return getIndexInfo();
		}
		return "";
	}


	/**
	* Returns a short statement describing the function ISMISSING
	*@return A short statement describing the function ISMISSING
	*/
	public String getFormulaInfo() {
		return "Returns 1.0 (true) if the value of the specified input is missing. Otherwise the formula returns 0.0 (false).";
	}

	/**
	*Returns the number of related formulas
	*@return Number of releated formulas
	*/
	public int getNumRelatedFormulas() {
		return 1;
	}


	/**
	*Returns a formula related to ISMISSING
	*@param n index position
	*@return Formula related to ISMISSING
	*/
	public String getRelatedFormulaAt( int n ) {
		switch( n ) {
			case 0: return "MISSING";
		}
		return "";
	}

	/**
	* Returns the default value of the argument at position 'n'
	*@param n index position
	*@return Default value of the argument at position 'n'
	*/
	public double getDefaultSubValueAt( int n ) {
		// Every position gets INDEX_BASE, the only argument being the index.
		return INDEX_BASE;
	}

	/**
	 * Returns the maximum number of subformulas allowed
	 *@return maximum number of subformulas
	 */
	public int getMaxNumParams() {
		return 1;
	}



}
