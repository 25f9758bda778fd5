package no.lorlalor.stochutils.standardmath.inputlogic;

import java.util.Vector;

import no.lorlalor.stochutils.Formula;
import no.lorlalor.stochutils.InpFormula;
import no.lorlalor.stochutils.StochasticObject;
import no.lorlalor.stochutils.exceptions.MissingDefaultException;

/**
 *The function returns the number of input values less than or equal to low_value or greater than or equal to high_value.
 *Only the input values with index from and including first_index to and including last_index are counted.
 *first_index and last_index are always between FIRST_INDEX and LAST_INDEX and first_index must be less than (or equal to)
 *last_index. If not, the tightest "applicable" bounds are used.
 */
public class INPUTNSBTWFormula extends InpFormula {

	private static final long serialVersionUID = -6954990891726658133L;

	public INPUTNSBTWFormula() {
		// Only low_value and high_value are required; the index arguments default below.
		super(2);
	}


	/**
	 * Returns a new object of the same type as this.
	 */
	public Formula createInstance() {
		return new INPUTNSBTWFormula();
	}

	/**
	 * Returns the nuber of input values not strictly between low_value and high_value
	 *@return nuber of input values not strictly between low_value and high_value
	 */
	public double getFormulaValue(Vector inputObjects) {
		int n = inputObjects.size();
		double l;
		double h;
		l = getSubValueAt( 0, inputObjects );
		h = getSubValueAt( 1, inputObjects );
		double sum = 0.0;
		// An empty input returns 0 before the index arguments are read.
		if ( n == 0 )
			return sum;
		else {

			int j_1, j_2;
			// Same flooring, INDEX_BASE shift and clamping as the other range counters, so at
			// least one element is visited when n > 0.
			j_1 = ( int ) Math.floor( getSubValueAt( 2, inputObjects ) ) - INDEX_BASE;
			j_2 = ( int ) Math.floor( getSubValueAt( 3, inputObjects ) ) - INDEX_BASE;
			j_1 = ( j_1 < 0 ) ? 0 : j_1;
			j_1 = ( j_1 > n-1 ) ? n-1 : j_1;
			j_2 = ( j_2 < j_1 ) ? j_1 : j_2;
			j_2 = ( j_2 > n-1 ) ? n-1 : j_2;

			// With low_value above high_value, every value satisfies x <= low or x >= high, so the
			// whole clamped range counts; j_1 = 0 and j_2 = 3 give 4.
			if ( l > h ) {
				sum = j_2 - j_1 + 1.0;
				return sum;
			} else {
				for ( int i = j_1; i <= j_2; i++ ) {
					StochasticObject sObj = ( StochasticObject ) inputObjects.elementAt( i );
					double x = sObj.getObjectValue();
					// Both bounds are inclusive here, unlike INPUTNBTW: a value equal to either
					// bound is counted.
					if ( x <= l )
						sum += 1.0;
					else if ( x >= h )
						sum += 1.0;
				}
				return sum;
			}
		}
	}


	/**
	 * Returns INPUTNSBTW
	 *@return INPUTNSBTW
	 */
	public String getFormulaName() {
		return "INPUTNSBTW";
	}


	/**
	 * Returns "low_value; high_value; [first_index]; [last_index]"
	 *@return "low_value; high_value; [first_index]; [last_index]"
	 */
	public String getFormulaArgs() {
		return "low_value; high_value; [first_index]; [last_index]";
	}


	/**
	 * Returns the number of arguments of INPUTNSBTW
	 *@return the number of arguments of INPUTNSBTW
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
			case 2: return "first_index";
			case 3: return "last_index";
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
			case 0: return "is the lower bound to compare the input values with.";
			case 1: return "is the upper bound to compare the input values with.";
			case 2: return getFirstIndexInfo();
			case 3: return getLastIndexInfo();
		}
		return "";
	}


	/**
	 * Returns a short statement describing the function INPUTNSBTW
	 *@return A short statement describing the function INPUTNSBTW
	 */
	public String getFormulaInfo() {
		return "Returns the number of input values less than or equal to a given lower bound or greater than or equal to a given upper bound.";
	}

	/**
	 *Returns the number of related formulas
	 *@return Number of releated formulas
	 */
	public int getNumRelatedFormulas() {
		return 3;
	}


	/**
	 *Returns a formula related to INPUTNSBTW
	 *@param n index position
	 *@return Formula related to INPUTNSBTW
	 */
	public String getRelatedFormulaAt( int n ) {
		switch( n ) {
			case 0: return "INPUTBTW";
			case 1: return "INPUTNBTW";
			case 2: return "INPUTSBTW";
		}
		return "";
	}

	/**
	 * Returns the number of arguments that are required for INPUTNSBTW
	 *@return the number of required arguments
	 */
	public int getNumRequiredParams() {
		return 2;
	}


	/**
	 * Returns the maximum number of arguments for INPUTNSBTW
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
			case 2:	return INDEX_BASE;
			case 3:	return INDEX_MAX;
		}
		throw new MissingDefaultException();
	}


}
