/*
 * Computes the population standard deviation of all sub-formula values in one pass. It accumulates
 * the sum and the sum of squares, then returns sqrt((n·Σx² − (Σx)²)/n²). The remaining overrides
 * supply the name, argument labels, help text and related-formula names as fixed strings.
 * createInstance returns a new STDEVPFormula.
 */
package no.lorlalor.stochutils.statistics;

import java.util.Vector;

import no.lorlalor.stochutils.Formula;
import no.lorlalor.stochutils.exceptions.FormulaException;

public class STDEVPFormula extends Formula {
	private static final long serialVersionUID = -9140387789490782845L;

	public STDEVPFormula() {super(5);}

	@Override
	public Formula createInstance() {
		return new STDEVPFormula();
	}

	@Override
	public double getFormulaValue(Vector inputObjects) {
		// The data points are the sub-formulas, so n is the sub-formula count rather than any
		// fixed argument count.
		int aNum = subFormulaCount();
		double sumx = 0.0, sumxx = 0.0, x;
		// Fewer than two values are rejected, which matches getNumRequiredParams returning 2.
		if(aNum<2){throw new FormulaException("STDEVP not defined");}
		for(int i = 0; i < aNum; i++){
			x = getSubValueAt(i,inputObjects);
			sumx+=x; sumxx+=x*x;
		}
		// For 1, 2, 3: n=3, Σx=6 and Σx²=14, so (42−36)/9 = 0.667 and the root is about 0.816.
		// Dividing by n² rather than VAR's n(n−1) gives the population figure.
		return Math.sqrt((aNum*sumxx-sumx*sumx)/(aNum*aNum));
	}

	@Override
	public String getFormulaName() {
		return "STDEVP";
	}

	@Override
	public String getFormulaArgs() {
		return "number_1; number_2; ... ; number_n";
	}

	@Override
	public int getNumArgs()
	{
		// Three labels describe a variable-length list (first, second and last data point),
		// matching cases 0 to 2 of getArgAt and getArgInfoAt.
		return 3;
	}

	@Override
	public String getArgAt(int n)
	{
		switch(n)
		{
		case 0: return "number_1"; 
		case 1: return "number_2";
		case 2: return "number_n";
		default: return "";
		}
	}

	@Override
	public String getArgInfoAt(int n)
	{
		switch(n)
		{
		case 0: return "is the first data point to calculate statistics from.";
		case 1: return "is the second data point to calculate statistics from.";
		case 2: return "is the last data point to calculate statistics from.";
		
		default: return "";
		}
	}

	@Override
	public String getFormulaInfo()
	{
		return "Returns the standard deviation of a population of data points. Assuming that the data points are sampled from the same distribution the standard deviation of the population can be used as an estimate of the standard deviation of the distribution. Alternatively, you can use the STDEV function which is based on an unbiased estimate of the distribution variance. The result of the STDEVP function is always slightly smaller than the result of STDEV. However, for larger sample sizes the difference is neglectable. The standard deviation is a measure of how widely the sampled data points are dispersed from the average value (the mean). This function is similar to the INPUTSTDEVP function except that the data points are entered as formula arguments instead of as formula inputs.";
	}
	
	
	@Override
	public int getNumRelatedFormulas()
	{
		return 4;
	}

	@Override
	public String getRelatedFormulaAt(int n)
	{
		switch(n)
		{
		case 0: return "AVEDEV";
		case 1: return "DEVSQ";
		case 2: return "STDEV";
		case 3: return "VAR";
		case 4: return "VARP";
		
		default: return "";
		}
	}

	@Override
	public int getNumRequiredParams() {return 2;}

}
