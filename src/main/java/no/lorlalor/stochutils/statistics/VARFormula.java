/*
 * Computes the unbiased sample variance of all sub-formula values. A single pass accumulates Σx
 * and Σx², and the method returns (n·Σx² − (Σx)²)/(n(n−1)). Fewer than two values throw
 * FormulaException, matching getNumRequiredParams of 2. The remaining overrides return fixed
 * descriptive strings.
 */
package no.lorlalor.stochutils.statistics;

import java.util.Vector;

import no.lorlalor.stochutils.Formula;
import no.lorlalor.stochutils.exceptions.FormulaException;

public class VARFormula extends Formula {
	private static final long serialVersionUID = -7816255441966885204L;

	public VARFormula() {super(5);}

	@Override
	public Formula createInstance() {
		return new VARFormula();
	}

	@Override
	public double getFormulaValue(Vector inputObjects) {
		// n is the number of sub-formulas, so each argument given contributes one data point.
		int aNum = subFormulaCount();
		double sumx = 0.0, sumxx = 0.0, x;
		if(aNum<2){throw new FormulaException("VAR not defined");}
		for(int i = 0; i < aNum; i++){
			x = getSubValueAt(i,inputObjects);
			sumx+=x; sumxx+=x*x;
		}
		// The 1.0 makes the denominator floating point. For 1, 2, 3: Σx=6 and Σx²=14, so
		// (42−36)/(3·2) = 1.
		return (aNum*sumxx-sumx*sumx)/(aNum*(aNum-1.0));
	}

	@Override
	public String getFormulaName() {
		return "VAR";
	}

	@Override
	public String getFormulaArgs() {
		return "number_1; number_2; ... ; number_n";
	}

	@Override
	public int getNumArgs()
	{
		// Three labels stand for an open-ended list: the first, second and last data point.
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
		return "Returns an unbiased estimate for the variance of a distribution based on a sample of data points. The variance is a measure of how widely the sampled data points are dispersed from the average value (the mean). This function is similar to the INPUTVAR function except that the data points are entered as formula arguments instead of as formula inputs.";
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
		case 4: return "VARP";
		
		default: return "";
		}
	}

	@Override
	public int getNumRequiredParams() {return 2;}

}
