package no.lorlalor.stochutils.standardmath.inputlogic;

import java.util.Vector;

import no.lorlalor.stochutils.Formula;
import no.lorlalor.stochutils.InpFormula;
import no.lorlalor.stochutils.StochasticObject;
import no.lorlalor.stochutils.exceptions.MissingDefaultException;

/**
*The function returns the number of input values less than low_value or greater than high_value.
*Only the input values with index from and including first_index to and including last_index are counted.
*first_index and last_index are always between FIRST_INDEX and LAST_INDEX and first_index must be less than (or equal to)
*last_index. If not, the tightest "applicable" bounds are used.
*/
public class INPUTNBTWFormula extends InpFormula {

	private static final long serialVersionUID = -7247154251963192610L;

	public INPUTNBTWFormula() {
		// Sub-formula count passed to the base class; only low_value and high_value are required,
		// and the two index arguments fall back to the defaults below.
		super(2);
	}


	/**
	* Returns a new object of the same type as this.
	*/
	public Formula createInstance() {
		return new INPUTNBTWFormula();
	}

	/**
	* Returns the nuber of input values that are less than low_value or greater than high_value
	*@return nuber of input values that are less than low_value or grater than high_value
	*/
	public double getFormulaValue(Vector inputObjects) {
		int n = inputObjects.size();
		double l;
		double h;
		l = getSubValueAt( 0, inputObjects );
		h = getSubValueAt( 1, inputObjects );
		double sum = 0.0;
		// An empty input returns 0 before the index arguments are read, so the clamping below can
		// assume n is at least 1.
		if ( n == 0 )
			return sum;
		else {

			int j_1, j_2;
			// Indices are floored, then shifted by INDEX_BASE so they address the zero-based input
			// vector; for example, with INDEX_BASE 1, first_index 2.7 becomes position 1.
			j_1 = ( int ) Math.floor( getSubValueAt( 2, inputObjects ) ) - INDEX_BASE;
			j_2 = ( int ) Math.floor( getSubValueAt( 3, inputObjects ) ) - INDEX_BASE;
			// Clamp order matters: j_1 is forced into 0..n-1 first, then j_2 is raised to at least
			// j_1 and capped at n-1, so the loop always visits at least one element and never
			// leaves the vector.
			j_1 = ( j_1 < 0 ) ? 0 : j_1;
			j_1 = ( j_1 > n-1 ) ? n-1 : j_1;
			j_2 = ( j_2 < j_1 ) ? j_1 : j_2;
			j_2 = ( j_2 > n-1 ) ? n-1 : j_2;

			// When low_value exceeds high_value, every value is either below low or above high, so
			// the whole clamped range counts without reading inputs; for example, j_1 = 2 and j_2
			// = 5 give 4.
			if ( l > h ) {
				sum = j_2 - j_1 + 1.0;
				return sum;
			} else {
				for ( int i = j_1; i <= j_2; i++ ) {
					StochasticObject sObj = ( StochasticObject ) inputObjects.elementAt( i );
					double x = sObj.getObjectValue();
					// Both bounds are exclusive here: a value equal to low_value or high_value is
					// not counted.
					if ( x < l )
						sum += 1.0;
					else if ( x > h )
						sum += 1.0;
				}
				return sum;
			}
		}
	}


	/**
	* Returns INPUTNBTW
	*@return INPUTNBTW
	*/
	public String getFormulaName() {
		return "INPUTNBTW";
	}


	/**
	* Returns "low_value; high_value; [first_index]; [last_index]"
	*@return "low_value; high_value; [first_index]; [last_index]"
	*/
	public String getFormulaArgs() {
		return "low_value; high_value; [first_index]; [last_index]";
	}


	/**
	* Returns the number of arguments of INPUTNBTW
	*@return the number of arguments of INPUTNBTW
	*/
	public int getNumArgs() {
		return 4;
	}


	/**
	* Returns the argument at position 'n'
	*@param n index position
	*@return Name of the argument at position 'n'
	*/
	public String getArgAt( int n ) {
		switch( n ) {
			case 0 : return "low_value";
			case 1 : return "high_value";
			case 2 : return "first_index";
			case 3 : return "last_index";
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
			case 0 : return "is the lower bound to compare the input values with.";
			case 1 : return "is the upper bound to compare the input values with.";
			case 2 : return getFirstIndexInfo();
			case 3 : return getLastIndexInfo();
		}
		return "";
	}


	/**
	* Returns a short statement describing the function INPUTNBTW
	*@return A short statement describing the function INPUTNBTW
	*/
	public String getFormulaInfo() {
		return "Returns the number of input values less than a given lower bound or greater than a given upper bound.";
	}

	/**
	*Returns the number of related formulas
	*@return Number of releated formulas
	*/
	public int getNumRelatedFormulas() {
		return 3;
	}


	/**
	*Returns a formula related to INPUTNBTW
	*@param n index position
	*@return Formula related to INPUTNBTW
	*/
	public String getRelatedFormulaAt( int n ) {
		switch( n ) {
			case 0 : return "INPUTBTW";
			case 1 : return "INPUTNSBTW";
			case 2 : return "INPUTSBTW";
		}
		return "";
	}

	/**
	* Returns the number of arguments that are required for INPUTNBTW
	*@return the number of required arguments
	*/
	public int getNumRequiredParams() {
		return 2;
	}


	/**
	* Returns the maximum number of arguments for INPUTNBTW
	*@return maximum number of allowed arguments
	*/
	public int getMaxNumParams() {
		return 4;
	}


	/**
	* Returns the default value of the argument at position 'n'
	*@param n index position
	*@return Default value of the argument at position 'n'
	*/
	public double getDefaultSubValueAt( int n ) {
		switch( n ) {
			// Default range runs from INDEX_BASE up to INDEX_MAX, which the clamping then cuts to
			// the last input.
			case 2: return INDEX_BASE;
			case 3: return INDEX_MAX;
		}
		throw new MissingDefaultException();
	}


}
