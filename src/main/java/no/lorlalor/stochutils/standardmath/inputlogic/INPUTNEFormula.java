package no.lorlalor.stochutils.standardmath.inputlogic;

import java.util.Vector;

import no.lorlalor.stochutils.Formula;
import no.lorlalor.stochutils.InpFormula;
import no.lorlalor.stochutils.StochasticObject;
import no.lorlalor.stochutils.exceptions.MissingDefaultException;

/**
*The function returns the number of input values not equal to limit_value.
*Only the input values with index from and including first_index to and including last_index are counted.
*first_index and last_index are always between FIRST_INDEX and LAST_INDEX and first_index must be less than (or equal to)
*last_index. If not, the tightest "applicable" bounds are used.
*/
public class INPUTNEFormula extends InpFormula {

	private static final long serialVersionUID = -3941293648348980017L;

	public INPUTNEFormula() {
		// Only limit_value is required; the two index arguments take the defaults below.
		super(1);
	}


	/**
	* Returns a new object of the same type as this.
	*/
	public Formula createInstance() {
		return new INPUTNEFormula();
	}

	/**
	* Returns the nuber of input values having a different value from limit_value
	*@return nuber of input values having a different value from limit_value
	*/
	public double getFormulaValue(Vector inputObjects) {
		int n = inputObjects.size();
		double y;
		y = getSubValueAt( 0, inputObjects );
		// An empty input returns 0 before the index arguments are read.
		if ( n == 0 )
			return 0.0;
		int j_1, j_2;
		// Floored and shifted by INDEX_BASE to a zero-based position, then clamped so 0 <= j_1 <=
		// j_2 <= n-1; a reversed range collapses to the single element at j_1.
		j_1 = ( int ) Math.floor( getSubValueAt( 1, inputObjects ) ) - INDEX_BASE;
		j_2 = ( int ) Math.floor( getSubValueAt( 2, inputObjects ) ) - INDEX_BASE;
		j_1 = ( j_1 < 0 ) ? 0 : j_1;
		j_1 = ( j_1 > n-1 ) ? n-1 : j_1;
		j_2 = ( j_2 < j_1 ) ? j_1 : j_2;
		j_2 = ( j_2 > n-1 ) ? n-1 : j_2;
		double sum = 0.0;
		for ( int i = j_1; i <= j_2; i++ ) {
			StochasticObject sObj = ( StochasticObject ) inputObjects.elementAt( i );
			double x = sObj.getObjectValue();
			// Exact double comparison: values that differ only by rounding count as not equal, and
			// a NaN input or limit always counts.
			if ( x != y )
				sum += 1.0;
		}
		return sum;
	}


	/**
	* Returns INPUTNE
	*@return INPUTNE
	*/
	public String getFormulaName() {
		return "INPUTNE";
	}


	/**
	* Returns "limit_value; [first_index]; [last_index]"
	*@return "limit_value; [first_index]; [last_index]"
	*/
	public String getFormulaArgs() {
		return "limit_value; [first_index]; [last_index]";
	}


	/**
	* Returns the number of arguments of INPUTNE
	*@return the number of arguments of INPUTNE
	*/
	public int getNumArgs() {
		return 3;
	}


	/**
	* Returns the argument at position 'n'
	*@param n index position
	*@return Name of the argument at position 'n'
	*/
	public String getArgAt( int n ) {
		switch( n ) {
			case 0: return "limit_value";
			case 1: return "first_index";
			case 2: return "last_index";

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
			case 0: return "is the value to compare the input values with.";
			case 1: return getFirstIndexInfo();
			case 2: return getLastIndexInfo();
		}
		return "";
	}


	/**
	* Returns a short statement describing the function INPUTNE
	*@return A short statement describing the function INPUTNE
	*/
	public String getFormulaInfo() {
		return "Returns the number of input values not equal to a given limit value.";
	}

	/**
	*Returns the number of related formulas
	*@return Number of releated formulas
	*/
	public int getNumRelatedFormulas() {
		return 5;
	}


	/**
	*Returns a formula related to INPUTNE
	*@param n index position
	*@return Formula related to INPUTNE
	*/
	public String getRelatedFormulaAt( int n ) {
		switch( n ) {
			case 0: return "INPUTEQ";
			case 1: return "INPUTGE";
			case 2: return "INPUTGT";
			case 3: return "INPUTLE";
			case 4: return "INPUTLT";
		}
		return "";
	}

	/**
	* Returns the number of arguments that are required for INPUTNE
	*@return the number of required arguments
	*/
	public int getNumRequiredParams() {
		return 1;
	}


	/**
	* Returns the maximum number of arguments for INPUTNE
	*@return maximum number of allowed arguments
	*/
	public int getMaxNumParams() {
		return 3;
	}


	/**
	* Returns the default value of the argument at position 'n'
	*@param n index position
	*@return Default value of the argument at position 'n'
	*/
	public double getDefaultSubValueAt( int n ) {
		switch( n ) {
			// Default range covers every input, since INDEX_MAX is cut down to n-1 by the
			// clamping.
			case 1: return INDEX_BASE;
			case 2: return INDEX_MAX;
		}
		throw new MissingDefaultException();
	}


}
