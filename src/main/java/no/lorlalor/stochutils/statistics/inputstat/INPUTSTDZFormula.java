package no.lorlalor.stochutils.statistics.inputstat;

import java.util.Vector;

import no.lorlalor.stochutils.Formula;
import no.lorlalor.stochutils.InpFormula;
import no.lorlalor.stochutils.exceptions.FormulaException;
import no.lorlalor.stochutils.exceptions.MissingDefaultException;

/**
 * The INPUTSTDZ Formula.
 */
public class INPUTSTDZFormula extends InpFormula {

	/**
	 * Serialization identifier; changing it makes previously serialized instances of this class
	 * unreadable.
	 */
	private static final long serialVersionUID = 2408601719140654498L;

	public INPUTSTDZFormula() {
		super(2);
	}

	public Formula createInstance() {
		return new INPUTSTDZFormula();
	}

	/**
	 * Sum of (x-m)/s over the clamped index range. For m=10, s=2 and inputs 12, 14: 1 + 2 = 3.
	 */
	public double getFormulaValue(Vector inputObjects) {
		int n = inputObjects.size();
		double m = getSubValueAt(0,inputObjects);		
		double s = getSubValueAt(1,inputObjects);		
		// Arguments 2 and 3 are the index bounds; the first two arguments are the mean and the
		// standard deviation.
		int _j1 = (int) Math.floor(getSubValueAt(2,inputObjects)) - INDEX_BASE;
		int _j2 = (int) Math.floor(getSubValueAt(3,inputObjects)) - INDEX_BASE;
		// Clamp j1 into [0, n-1] and j2 into [j1, n-1], so a reversed range yields just the value
		// at j1.
		int j1 = _j1<0 ? 0 : _j1;
		j1 = j1>n-1 ? n-1 : j1;
		int j2 = _j2<j1 ? j1 : _j2;
		j2 = j2>n-1 ? n-1 : j2;
		final int aNum = j2-j1+1;

		// A zero or negative standard deviation is rejected before any division takes place.
		// Unlike the variance formulas, a single value is allowed here.
		if (s<=0.0) throw new FormulaException("INPUTSTDZ not defined");

		double sum = 0.0;
		for(int i=0; i<aNum;i++) {
			double x = getInputValueAt(j1+i,inputObjects);
			sum += (x-m)/s;
		}
		return sum;
	}


	public String getFormulaName() {
		return "INPUTSTDZ";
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
		return "[mean]; [stdev]; [first_index]; [last_index]";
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
		case 0: return "mean";
		case 1: return "stdev";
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
		case 0: return "is the mean value you want to standardize the numbers around.";
		case 1: return "is the standard deviation with respect to which you want to standardize the numbers.";
		case 2: return getFirstIndexInfo();
		case 3: return getLastIndexInfo();
		default:return "";
		}
	}

	public String getFormulaInfo() {
		return "Returns the total sum of standardized values of a set of data points. "
		      +"Assuming that the data points are sampled from a distribution with a "
		      +"known mean and standard deviation, the standardized values are obtained "
		      +"by subtracting the mean and dividing by the standard deviation. A "
		      +"standardized value always has mean equal to 0.0 and standard deviation "
			  +"equal to 1.0. ";
		  

	}

	public int getNumRelatedFormulas() { return 3;	}

	public String getRelatedFormulaAt(int n) {
		switch(n) {
		case 0: return "INPUTTRIM";
		case 1: return "STANDARDIZE";
		case 2: return "TRIM";
		default: return "";
		}
	}

	public int getMaxNumParams() { return 4; }

	/**
	 * With the defaults mean 0 and stdev 1, the result is simply the plain sum of the inputs in
	 * range.
	 */
	public double getDefaultSubValueAt(int i) {
		switch(i) {
		case 0: return 0.0;
		case 1: return 1.0;
		case 2: return INDEX_BASE;
		case 3: return INDEX_MAX;
		default: throw new MissingDefaultException();
		}
	}

}
