/*
 * Computes the population variance of all sub-formula values. It accumulates Σx and Σx² over the
 * sub-formulas and returns (n·Σx² − (Σx)²)/n², dividing by n² instead of VAR's n(n−1). The other
 * overrides return fixed strings for the name, argument labels, help text and related formulas.
 */
package no.lorlalor.stochutils.statistics;

import java.util.Vector;

import no.lorlalor.stochutils.Formula;
import no.lorlalor.stochutils.exceptions.FormulaException;

public class VARPFormula extends Formula {
	private static final long serialVersionUID = 4581339345768703847L;

	public VARPFormula() {super(5);}

	@Override
	public Formula createInstance() {
		return new VARPFormula();
	}

	@Override
	public double getFormulaValue(Vector inputObjects) {
		int aNum = subFormulaCount();
		double sumx = 0.0, sumxx = 0.0, x;
		// Two values are the minimum, in line with getNumRequiredParams. One or zero values throw
		// FormulaException.
		if(aNum<2){throw new FormulaException("VARP not defined");}
		for(int i = 0; i < aNum; i++){
			x = getSubValueAt(i,inputObjects);
			sumx+=x; sumxx+=x*x;
		}
		// For 1, 2, 3: (3·14 − 36)/9 = 6/9 ≈ 0.667, which is VAR's result of 1 scaled by (n−1)/n =
		// 2/3. The square root of this value equals STDEVP's result for the same inputs.
		return (aNum*sumxx-sumx*sumx)/(aNum*aNum);
	}

	@Override
	public String getFormulaName() {
		return "VARP";
	}

	@Override
	public String getFormulaArgs() {
		return "number_1; number_2; ... ; number_n";
	}

	@Override
	public int getNumArgs()
	{
		// As in the other list formulas, three labels describe the first, second and last data
		// point of a variable-length list.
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
		return "Returns the variance of a sample of data points. Assuming that all the data points are sampled from the same distribution, the sample variance can be used as an estimate for the variance of this distribution. However, this estimate is slightly biased towards zero. If you need an unbiased estimate, use the VAR function instead. The sample variance is a measure of how widely the sampled data points are dispersed from the average value (the sample mean). This function is similar to the INPUTVARP function except that the data points are entered as formula arguments instead of as formula inputs.";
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
		case 3: return "STDEVP";
		case 4: return "VAR";
		
		default: return "";
		}
	}

	@Override
	public int getNumRequiredParams() {return 2;}

}
