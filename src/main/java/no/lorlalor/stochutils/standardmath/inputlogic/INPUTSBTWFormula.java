package no.lorlalor.stochutils.standardmath.inputlogic;

import java.util.Vector;

import no.lorlalor.stochutils.Formula;
import no.lorlalor.stochutils.InpFormula;
import no.lorlalor.stochutils.StochasticObject;
import no.lorlalor.stochutils.exceptions.MissingDefaultException;

/**
 *The function returns the number of input values greater than low_value and less than high_value.
 *Only the input values with index from and including first_index to and including last_index are counted.
 *first_index and last_index are always between FIRST_INDEX and LAST_INDEX and first_index must be less than (or equal to)
 *last_index. If not, the tightest "applicable" bounds are used.
 */
public class INPUTSBTWFormula extends InpFormula {

	private static final long serialVersionUID = -7043143298392047955L;

	public INPUTSBTWFormula() {
		// Only low_value and high_value are required; the index arguments default below.
		super(2);
	}


	/**
	 * Returns a new object of the same type as this.
	 */
	public Formula createInstance() {
		return new INPUTSBTWFormula();
	}

	/**
	 * Returns the nuber of input values greater than low_value and less than high_value
	 *@return nuber of input values greater than low_value and less than high_value
	 */
	public double getFormulaValue(Vector inputObjects) {
		int n = inputObjects.size();
		double l;
		double h;
		l = getSubValueAt( 0, inputObjects );
		h = getSubValueAt( 1, inputObjects );
		double sum = 0.0;
		// With low_value above high_value, no value can be strictly between them, so 0 is returned
		// before any index is read; l == h also yields 0 through the strict test below.
		if ( n == 0 || l > h )
			return sum;
		else {

			int j_1, j_2;
			// Floored, shifted by INDEX_BASE and clamped to 0 <= j_1 <= j_2 <= n-1, as in the
			// other range counters.
			j_1 = ( int ) Math.floor( getSubValueAt( 2, inputObjects ) ) - INDEX_BASE;
			j_2 = ( int ) Math.floor( getSubValueAt( 3, inputObjects ) ) - INDEX_BASE;
			j_1 = ( j_1 < 0 ) ? 0 : j_1;
			j_1 = ( j_1 > n-1 ) ? n-1 : j_1;
			j_2 = ( j_2 < j_1 ) ? j_1 : j_2;
			j_2 = ( j_2 > n-1 ) ? n-1 : j_2;

			for ( int i = j_1; i <= j_2; i++ ) {
				StochasticObject sObj = ( StochasticObject ) inputObjects.elementAt( i );
				double x = sObj.getObjectValue();
				// Strict on both sides; a value equal to either bound is not counted.
				if ( x > l && x < h )
					sum += 1.0;
			}
			return sum;
		}
	}


	/**
	 * Returns INPUTSBTW
	 *@return INPUTSBTW
	 */
	public String getFormulaName() {
		return "INPUTSBTW";
	}


	/**
	 * Returns "low_value; high_value; [first_index]; [last_index]"
	 *@return "low_value; high_value; [first_index]; [last_index]"
	 */
	public String getFormulaArgs() {
		return "low_value; high_value; [first_index]; [last_index]";
	}


	/**
	 * Returns the number of arguments of INPUTSBTW
	 *@return the number of arguments of INPUTSBTW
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
			case 0: return "is the lower bound to compare the input values with.";
			case 1: return "is the upper bound to compare the input values with.";
			case 2: return getFirstIndexInfo();
			case 3: return getLastIndexInfo();
		}
		return "";
	}


	/**
	 * Returns a short statement describing the function INPUTSBTW
	 *@return A short statement describing the function INPUTSBTW
	 */
	public String getFormulaInfo() {
		return "Returns the number of input values less than a given lower bound and greater than a given upper bound.";
	}

	/**
	 *Returns the number of related formulas
	 *@return Number of releated formulas
	 */
	public int getNumRelatedFormulas() {
		return 3;
	}


	/**
	 *Returns a formula related to INPUTSBTW
	 *@param n index position
	 *@return Formula related to INPUTSBTW
	 */
	public String getRelatedFormulaAt( int n ) {
		switch( n ) {
			case 0: return "INPUTBTW";
			case 1: return "INPUTNBTW";
			case 2: return "INPUTNSBTW";
		}
		return "";
	}

	/**
	 * Returns the number of arguments that are required for INPUTSBTW
	 *@return the number of required arguments
	 */
	public int getNumRequiredParams() {
		return 2;
	}


	/**
	 * Returns the maximum number of arguments for INPUTSBTW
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
			case 2: return INDEX_BASE;
			case 3: return INDEX_MAX;
		}
		throw new MissingDefaultException();
	}


}
