package no.lorlalor.stochutils.statistics.inputstat;

import java.util.Vector;

import no.lorlalor.stochutils.Formula;
import no.lorlalor.stochutils.InpFormula;
import no.lorlalor.stochutils.exceptions.FormulaException;
import no.lorlalor.stochutils.exceptions.MissingDefaultException;

/**
 * The INPUTSTDEVP Formula.
 */
public class INPUTSTDEVPFormula extends InpFormula {

	/**
	 * Serialization identifier; changing it makes previously serialized instances of this class
	 * unreadable.
	 */
	private static final long serialVersionUID = -4618338114009023612L;

	public INPUTSTDEVPFormula() {
		super(0);
	}

	/**
	 * Returns a fresh, independent instance of this formula.
	 */
	public Formula createInstance() {
		return new INPUTSTDEVPFormula();
	}

	/**
	 * Population standard deviation of the inputs between the first and last index, dividing by
	 * aNum rather than aNum-1.
	 */
	public double getFormulaValue(Vector inputObjects) {
		int n = inputObjects.size();
		// Index arguments are floored and shifted by INDEX_BASE, so they become zero-based
		// positions in inputObjects.
		int _j1 = (int) Math.floor(getSubValueAt(0,inputObjects)) - INDEX_BASE;
		int _j2 = (int) Math.floor(getSubValueAt(1,inputObjects)) - INDEX_BASE;
		// Clamp the range: j1 goes into [0, n-1] and j2 into [j1, n-1]. For example, with n=5,
		// zero-based bounds of -3 and 9 become j1=0 and j2=4, so aNum=5. A reversed range
		// collapses to the single value at j1.
		int j1 = _j1<0 ? 0 : _j1;
		j1 = j1>n-1 ? n-1 : j1;
		int j2 = _j2<j1 ? j1 : _j2;
		j2 = j2>n-1 ? n-1 : j2;
		final int aNum = j2-j1+1;

		// At least two values are required, so a single-element range, including a reversed range
		// after clamping, is rejected.
		if (aNum<2) throw new FormulaException("INPUTSTDEVP not defined");

		// 	 ---- Calculate INPUTSTDEVP of the available data ----
		//  The definitions below are equivalent to
		//  	sqrt( sum_{i=j1}^j2 (X_i - Average(X_j1,...,X_j2))^2 / aNum )
		//  where "aNum" is the actual number of values in the range [j1; j2]
		//	
		double sumx = 0.0;
		double sumxx = 0.0;
		for(int i=0; i<aNum; i++) {
			double x = getInputValueAt(j1+i,inputObjects);
			sumx += x;
			sumxx += x*x;
		}
		// Single-pass form (n*sum(x^2) - (sum x)^2) / n^2. For inputs 1, 2, 3: sumx=6 and
		// sumxx=14, giving (42-36)/9 = 0.667, whose square root is about 0.816.
		return Math.sqrt( (aNum*sumxx-sumx*sumx) / (aNum*aNum) );
	}


	public String getFormulaName() {
		return "INPUTSTDEVP";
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
		return "[first_index]; [last_index]";
	}

	/**
	 * Returns the number of argument specified in the {@linkplain #getFormulaArgs()
	 * formula's short form "String" argument description}.
	 * @return the number of arguments to this Formula.
	 */
	public int getNumArgs() { return 2; }

	/**
	 * Returns argument's at specified index using the {@linkplain #getFormulaArgs()
	 * formula's short form "String" argument description}.
	 * @param n the index of the argument to be returned (starting from 0 to N-1)
	 * @return the String description of the argument at index n (0<=n<N) or an 
	 *         empty string ("") if the argument index is out of range.
	 */
	public String getArgAt(int n) {
		switch(n) {
		case 0: return "first_index";
		case 1: return "last_index";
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
		case 0: return getFirstIndexInfo();
		case 1: return getLastIndexInfo();
		default:return "";
		}
	}

	public String getFormulaInfo() {
		return "Returns the standard deviation of a population of data points. "
		+"Assuming that the data points are sampled from the same distribution "
		+"the standard deviation of the population can be used as an estimate of "
		+"the standard deviation of the distribution. "
		+"Alternatively, you can use the INPUTSTDEV function which is based on an "
		+"unbiased estimate of the distribution variance. The result of the INPUTSTDEVP function is "
		+"always slightly smaller than the result of INPUTSTDEV. However, for larger "
		+"sample sizes the difference is neglectable. "		
		+"The standard deviation is a measure of how widely the sampled data points "
		+"are dispersed from the average value (the mean). "
		+"This function is similar to the STDEVP function except that the data points "
		+"are entered as formula inputs instead of as formula arguments.";

	}

	public int getNumRelatedFormulas() { return 5;	}

	public String getRelatedFormulaAt(int n) {
		switch(n) {
		case 0: return "INPUTADEV";
		case 1: return "INPUTDEVSQ";
		case 2: return "INPUTSTDEV";
		case 3: return "INPUTVAR";
		case 4: return "INPUTVARP";
		default: return "";
		}
	}

	public int getMaxNumParams() { return 2; }

	/**
	 * The default range covers everything from INDEX_BASE to INDEX_MAX, which the clamping above
	 * reduces to the whole input vector.
	 */
	public double getDefaultSubValueAt(int i) {
		switch(i) {
		case 0: return INDEX_BASE;
		case 1: return INDEX_MAX;
		default: throw new MissingDefaultException();
		}
	}

}
