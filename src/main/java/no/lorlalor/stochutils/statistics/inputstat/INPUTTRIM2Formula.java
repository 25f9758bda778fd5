package no.lorlalor.stochutils.statistics.inputstat;

import java.util.Vector;

import no.lorlalor.stochutils.Formula;
import no.lorlalor.stochutils.InpFormula;
import no.lorlalor.stochutils.exceptions.FormulaException;
import no.lorlalor.stochutils.exceptions.MissingDefaultException;

/**
 * The INPUTTRIM2 Formula.
 */
public class INPUTTRIM2Formula extends InpFormula {

	/**
	 * Serialization identifier; changing it makes previously serialized instances of this class
	 * unreadable.
	 */
	private static final long serialVersionUID = -5948381798275182678L;

	public INPUTTRIM2Formula() {
		super(2);
	}

	public Formula createInstance() {
		return new INPUTTRIM2Formula();
	}

	/**
	 * Values inside [L, U] are summed unchanged; values below L contribute LT and values above U
	 * contribute UT. For L=0, U=10, LT=-1, UT=99 and inputs -5, 5, 20: -1 + 5 + 99 = 103.
	 */
	public double getFormulaValue(Vector inputObjects) {
		int n = inputObjects.size();
		double L = getSubValueAt(0,inputObjects);		
		double U = getSubValueAt(1,inputObjects);		
		double LT = getSubValueAt(2,inputObjects);
		double UT = getSubValueAt(3,inputObjects);
		int _j1 = (int) Math.floor(getSubValueAt(4,inputObjects)) - INDEX_BASE;
		int _j2 = (int) Math.floor(getSubValueAt(5,inputObjects)) - INDEX_BASE;
		// Clamp j1 into [0, n-1] and j2 into [j1, n-1]; a reversed range keeps only the value at
		// j1.
		int j1 = _j1<0 ? 0 : _j1;
		j1 = j1>n-1 ? n-1 : j1;
		int j2 = _j2<j1 ? j1 : _j2;
		j2 = j2>n-1 ? n-1 : j2;
		final int aNum = j2-j1+1;

		// An empty interval is rejected; L equal to U is allowed.
		if (U<L) throw new FormulaException("INPUTTRIM2 not defined");

		double sum = 0.0;
		for(int i=0; i<aNum;i++) {
			double x = getInputValueAt(j1+i,inputObjects);
			// A NaN input fails both comparisons, so it falls through to the last branch and adds
			// UT.
			if (L<=x && x<=U) sum += x;
			else if (x<L) sum += LT;
			else sum += UT;
		}
		return sum;
	}


	public String getFormulaName() {
		return "INPUTTRIM2";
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
		return "[minimum]; [maximum]; [low_trim]; [high_trim]; [first_index]; [last_index]";
	}

	/**
	 * Returns the number of argument specified in the {@linkplain #getFormulaArgs()
	 * formula's short form "String" argument description}.
	 * @return the number of arguments to this Formula.
	 */
	public int getNumArgs() {
		return 6;
	}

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
		case 2: return "low_trim";
		case 3: return "high_trim";
		case 4: return "first_index";
		case 5: return "last_index";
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
		case 0: return "is the lower bound of the interval you want the values"+
		               " to be trimmed according to.";
		case 1: return "is the upper bound of the interval you want the values"+
		               " to be trimmed according to.";
		case 2: return "is the lower trim value which is returned if the given"+
		               " number is below the trim interval.";
		case 3: return "is the upper trim value which is returned if the given"+
		               " number is above the trim interval.";
		case 4: return getFirstIndexInfo();
		case 5:return getLastIndexInfo();
		default:return "";
		}
	}

	public String getFormulaInfo() {
		return "Returns the sum of input values adjusted according a given interval, "+
		"and a lower and an upper trim value. If an input value is below the lower bound "+
		"of the interval, the adjusted input value is equal to the lower trim value. "+
		"If an input value is above the upper bound of the interval, the adjusted input "+
		"value is equal to the upper trim value. If an input value is between the lower and "+
		"upper bounds of the given interval, no adjustment occurs. ";
		
	}

	public int getNumRelatedFormulas() {
		return 3;
	}

	public String getRelatedFormulaAt(int n) {
		switch(n) {
		case 0: return "TRIM";
		case 1: return "TRIM2";
		case 2: return "INPUTTRIM";
		default: return "";
		}
	}

	public int getMaxNumParams() {
		return 6;
	}

	/**
	 * With infinite bounds nothing is out of range, so by default the result is the plain sum. The
	 * infinite trim defaults only take effect if the bounds are set.
	 */
	public double getDefaultSubValueAt(int i) {
		switch(i) {
		case 0: return Double.NEGATIVE_INFINITY;
		case 1: return Double.POSITIVE_INFINITY;
		case 2: return Double.NEGATIVE_INFINITY;
		case 3: return Double.POSITIVE_INFINITY;
		case 4: return INDEX_BASE;
		case 5: return INDEX_MAX;
		default: throw new MissingDefaultException();
		}
	}
}
