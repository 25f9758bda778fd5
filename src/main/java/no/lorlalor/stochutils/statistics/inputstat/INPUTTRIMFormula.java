package no.lorlalor.stochutils.statistics.inputstat;

import java.util.Vector;

import no.lorlalor.stochutils.Formula;
import no.lorlalor.stochutils.InpFormula;
import no.lorlalor.stochutils.exceptions.FormulaException;
import no.lorlalor.stochutils.exceptions.MissingDefaultException;

/**
 * The INPUTTRIM Formula.
 */
public class INPUTTRIMFormula extends InpFormula {

	/**
	 * Serialization identifier; changing it makes previously serialized instances of this class
	 * unreadable.
	 */
	private static final long serialVersionUID = -2327463859184368699L;

	public INPUTTRIMFormula() {
		super(2);
	}

	public Formula createInstance() {
		return new INPUTTRIMFormula();
	}

	/**
	 * Each input is clamped into [L, U] before summing. For L=0, U=10 and inputs -5, 5, 20: 0 + 5
	 * + 10 = 15.
	 */
	public double getFormulaValue(Vector inputObjects) {
		int n = inputObjects.size();
		double L = getSubValueAt(0,inputObjects);		
		double U = getSubValueAt(1,inputObjects);		
		// Arguments 2 and 3 are the index bounds; the first two arguments are the interval bounds.
		int _j1 = (int) Math.floor(getSubValueAt(2,inputObjects)) - INDEX_BASE;
		int _j2 = (int) Math.floor(getSubValueAt(3,inputObjects)) - INDEX_BASE;
		// Clamp j1 into [0, n-1] and j2 into [j1, n-1]; a reversed range keeps only the value at
		// j1.
		int j1 = _j1<0 ? 0 : _j1;
		j1 = j1>n-1 ? n-1 : j1;
		int j2 = _j2<j1 ? j1 : _j2;
		j2 = j2>n-1 ? n-1 : j2;
		final int aNum = j2-j1+1;

		// An empty interval is rejected; L equal to U makes every input contribute L.
		if (U<L) throw new FormulaException("INPUTTRIM not defined");

		double sum = 0.0;
		for(int i=0; i<aNum;i++) {
			double x = getInputValueAt(j1+i,inputObjects);
			// A NaN input fails both comparisons and is counted as U.
			if (L<=x && x<=U) sum += x;
			else if (x<L) sum += L;
			else sum += U;
		}
		return sum;
	}


	public String getFormulaName() {
		return "INPUTTRIM";
	}

	/**
	 * Returns the formula's "short form" argument description string.
	 * <p>
	 * Returns:
	 * <br>A String of the form "[argument1]; [argument2]; ...[argument N]".
	 * 
	 * @return A String describing the formula's short form arguments.
	 */
	public String getFormulaArgs() {
		return "[minimum]; [maximum]; [first_index]; [last_index]";
	}

	/**
	 * Returns the number of argument specified in the {@linkplain #getFormulaArgs()
	 * formula's short form "String" argument description}.
	 * @return the number of arguments to this Formula.
	 */
	public int getNumArgs() { return 4; }

	/**
	 * Returns argument's at specified index using the {@linkplain #getFormulaArgs()
	 * formula's short form "String" argument description}.
	 * @param n the index of the argument to be returned (starting from 0 to N-1)
	 * @return the String description of the argument at index n (0<=n<N) or an 
	 *         empty string ("") if the argument index is out of range.
	 */
	public String getArgAt(int n) {
		switch(n) {
		case 0: return "minimum";
		case 1: return "maximum";
		case 2: return "first_index";
		case 3: return "last_index";
		default:return "";
		}
	}

	/**
	 * Returns the argument's text description for the specified index.
	 * @param n the index of the argument to be returned (starting from 0 to N-1)
	 * @return a string description of the specified nth argument or an empty
	 *         string ("") if n is out of range.
	 */
	public String getArgInfoAt(int n) {
		switch(n) {
		case 0: return "is the lower bound of the interval you want the values to be trimmed into.";
		case 1: return "is the upper bound of the interval you want the values to be trimmed into.";
		case 2: return getFirstIndexInfo();
		case 3: return getLastIndexInfo();
		default:return "";
		}
	}

	public String getFormulaInfo() {
		return "Returns the sum of input values adjusted so that they all fall "+
		"inside a given interval. If a number is below the lower bound of the interval, "+
		"the adjusted value is equal to the lower bound. If a number is above the upper "+
		"bound of the interval, the adjusted value is equal to the upper bound. If a number "+
		"is between the lower and upper bounds of the given interval, no adjustment occurs. ";
	}

	public int getNumRelatedFormulas() { return 3;	}

	public String getRelatedFormulaAt(int n) {
		switch(n) {
		case 0: return "INPUTSTDZ";
		case 1: return "STANDARDIZE";
		case 2: return "TRIM";
		default: return "";
		}
	}

	public int getMaxNumParams() { return 4; }

	/**
	 * Infinite bound defaults leave every finite input unchanged.
	 */
	public double getDefaultSubValueAt(int i) {
		switch(i) {
		case 0: return Double.NEGATIVE_INFINITY;
		case 1: return Double.POSITIVE_INFINITY;
		case 2: return INDEX_BASE;
		case 3: return INDEX_MAX;
		default: throw new MissingDefaultException();
		}
	}
}
