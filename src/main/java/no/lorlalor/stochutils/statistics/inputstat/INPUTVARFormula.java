package no.lorlalor.stochutils.statistics.inputstat;

import java.util.Vector;

import no.lorlalor.stochutils.Formula;
import no.lorlalor.stochutils.InpFormula;
import no.lorlalor.stochutils.exceptions.FormulaException;
import no.lorlalor.stochutils.exceptions.MissingDefaultException;

/**
 * The INPUTVAR Formula.
 */
public class INPUTVARFormula extends InpFormula {

	/**
	 * Serialization identifier; changing it makes previously serialized instances of this class
	 * unreadable.
	 */
	private static final long serialVersionUID = 281931234983696237L;

	public INPUTVARFormula() {
		super(0);
	}

	public Formula createInstance() {
		return new INPUTVARFormula();
	}

	/**
	 * Unbiased sample variance of the inputs in range, dividing by aNum*(aNum-1).
	 */
	public double getFormulaValue(Vector inputObjects) {
		int n = inputObjects.size();
		int _j1 = (int) Math.floor(getSubValueAt(0,inputObjects)) - INDEX_BASE;
		int _j2 = (int) Math.floor(getSubValueAt(1,inputObjects)) - INDEX_BASE;
		// Clamp j1 into [0, n-1] and j2 into [j1, n-1]. For example, with n=4, zero-based bounds 2
		// and 1 become j1=2 and j2=2, so aNum=1 and the call fails below.
		int j1 = _j1<0 ? 0 : _j1;
		j1 = j1>n-1 ? n-1 : j1;
		int j2 = _j2<j1 ? j1 : _j2;
		j2 = j2>n-1 ? n-1 : j2;
		final int aNum = j2-j1+1;

		// The aNum-1 divisor would be zero for a single value, so fewer than two values is an
		// error.
		if (aNum<2) throw new FormulaException("INPUTVAR not defined");

		double sumx = 0.0;
		double sumxx = 0.0;
		for(int i=0; i<aNum; i++) {
			double x = getInputValueAt(j1+i,inputObjects);
			sumx += x;
			sumxx += x*x;
		}
		// For inputs 1, 2, 3: (3*14 - 36) / (3*2) = 1.0. Products such as aNum*sumxx are evaluated
		// in double, but aNum*(aNum-1) is int arithmetic.
		return (aNum*sumxx-sumx*sumx) / (aNum*(aNum-1));
	}


	public String getFormulaName() {
		return "INPUTVAR";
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
		return "Returns an unbiased estimate for the variance of a distribution "+
		"based on a sample of data points. The variance is a measure of how widely "+
		"the sampled data points are dispersed from the average value (the mean). "+
		"This function is similar to the VAR function except that the data points "+
		"are entered as formula inputs instead of as formula arguments.";
	}

	public int getNumRelatedFormulas() { return 5;	}

	public String getRelatedFormulaAt(int n) {
		switch(n) {
		case 0: return "INPUTADEV";
		case 1: return "INPUTDEVSQ";
		case 2: return "INPUTSTDEV";
		case 3: return "INPUTSTDEVP";
		case 4: return "INPUTVARP";
		default: return "";
		}
	}

	public int getMaxNumParams() { return 2; }

	public double getDefaultSubValueAt(int i) {
		switch(i) {
		case 0: return INDEX_BASE;
		case 1: return INDEX_MAX;
		default: throw new MissingDefaultException();
		}
	}

}
