/*
 * Draws values from a Type I Pareto distribution and reports its median, mean and standard
 * deviation, with min read from sub-formula 0 and shape from sub-formula 1. RandFormula's
 * getFormulaValue uses a shared static flag to choose between getStochFormulaValue and
 * getDetermFormulaValue. The mean and standard deviation are computed only when
 * hasConstSubformulas holds; otherwise MethodNotImplException is thrown. Each value method rejects
 * a non-positive min or shape with a FormulaException before doing any arithmetic. The remaining
 * methods return fixed names, argument texts and defaults that describe the formula.
 */
package no.lorlalor.stochutils.distrib;

import java.util.Vector;

import no.lorlalor.stochutils.CONST;
import no.lorlalor.stochutils.Formula;
import no.lorlalor.stochutils.RGen;
import no.lorlalor.stochutils.exceptions.FormulaException;
import no.lorlalor.stochutils.exceptions.MethodNotImplException;
import no.lorlalor.stochutils.exceptions.MissingDefaultException;

public class PARETOFormula extends RandFormula {
	
	private static final long serialVersionUID = -1371765372001422543L;

	public PARETOFormula() {
		super(2);
	}
	
	/**
	 * Wraps both numbers as CONST sub-formulas in argument order, min first and then shape, which
	 * is the order every value method reads them in.
	 */
	public PARETOFormula(double min, double shape) {
		super(2);
		addSubFormula(new CONST(min));
		addSubFormula(new CONST(shape));
	}
	
	public Formula createInstance() {
		return new PARETOFormula();
	}


	protected double getStochFormulaValue(Vector inputObjects) {
		double min = getSubValueAt(0, inputObjects);
		double shape = getSubValueAt(1, inputObjects);
		if (min<=0)
			throw new FormulaException("PARETO not defined. The min parameter must be positive");
		if (shape<=0)
			throw new FormulaException("PARETO not defined. The shape parameter must be positive");
		// The draw is min divided by U to the power 1/shape, so a smaller U gives a larger value.
		// For example, min 1, shape 2 and U 0.25 give 1/0.5 = 2.
		double U = RGen.random();
		return min/Math.pow(U, 1/shape);
	}


	protected double getDetermFormulaValue(Vector inputObjects) {
		double min = getSubValueAt(0, inputObjects);
		double shape = getSubValueAt(1, inputObjects);
		if (min<=0)
			throw new FormulaException("PARETO not defined. The min parameter must be positive");
		if (shape<=0)
			throw new FormulaException("PARETO not defined. The shape parameter must be positive");
		// This is the median, min times 2^(1/shape), which getBaseFormula names; with min 1 and
		// shape 2 it is about 1.414.
		return min*Math.pow(2, 1/shape);
	}


	public double getMeanFormulaValue(Vector inputObjects) 
						throws MethodNotImplException {
		if (!hasConstSubformulas())
			throw new MethodNotImplException();
		double min = getSubValueAt(0, inputObjects);
		double shape = getSubValueAt(1, inputObjects);
		if (min<=0)
			throw new FormulaException("PARETO not defined. The min parameter must be positive");
		if (shape<=0)
			throw new FormulaException("PARETO not defined. The shape parameter must be positive");
		// With shape at or below 1 the mean is infinite, so it is refused. For min 1 and shape 2
		// the result is 1*2/1 = 2.
		if (shape<=1)
			throw new FormulaException("The mean value of this PARETO distribution is infinite.");
		return min*shape/(shape-1);
	}


	public double getStdevFormulaValue(Vector inputObjects)
						throws MethodNotImplException {
		if (!hasConstSubformulas())
			throw new MethodNotImplException();
		double min = getSubValueAt(0, inputObjects);
		double shape = getSubValueAt(1, inputObjects);
		if (min<=0)
			throw new FormulaException("PARETO not defined. The min parameter must be positive");
		if (shape<=0)
			throw new FormulaException("PARETO not defined. The shape parameter must be positive");
		// The variance is finite only for shape above 2. For example, min 1 and shape 3 give
		// sqrt(3/(2*2*1)), about 0.866.
		if (shape<=2)
			throw new FormulaException("The standard deviation of this PARETO distribution is infinite.");
		return min*Math.sqrt(shape/((shape-1)*(shape-1)*(shape-2)));
	}

	
	public String getFormulaName() {
		return "PARETO";
	}
	
	public String getFormulaArgs() {
		return "[min]; [shape]";
	}

	
	public int getNumArgs() {
		return 2;
	}
	
	/**
	 * An index other than 0 or 1 gives an empty string rather than an exception.
	 */
	public String getArgAt(int n) {
		switch (n) {
			case 0: return "min";
			case 1: return "shape";
			default: return ""; 
		}
	}

	public String getArgInfoAt(int n) {
		switch (n) {
			case 0: return "is the minimum value of the distribution.";
			case 1: return "is the shape parameter of the distribution.";
			default: return "";
		}
	}
	
	public String getFormulaInfo() {
		return "A Type I Pareto distribution, a continuous, unimodal distribution " +
				"ranging over the interval [min, infinity). " +
				"The min and shape parameters of the distribution are given as input arguments to the distribution. \r\n" +
				"NOTE: Both min and shape must be positive numbers. \r\n" +
				"For more information see http://en.wikipedia.org/wiki/Pareto_distribution";
	}

	
	public String getBaseFormula() {
		return "median.";
	}
	
	public int getNumRelatedFormulas()	{
		return 4;
	}

	public String getRelatedFormulaAt(int n) {
		switch (n)	{
			case 0: return "PARETO2";
			case 1: return "PARETO3";
			case 2: return "INVGAUSS";
			case 3: return "INVGAUSS2";
			default: return "";
		}
	}

	/**
	 * The defaults are min 1 and shape 2; any other index has no default and throws
	 * MissingDefaultException.
	 */
	public double getDefaultSubValueAt(int n) {
		switch (n) {
			case 0: return 1;
			case 1: return 2;
			default: throw new MissingDefaultException();
		}
	}
	
	public int getMaxNumParams() {
		return 2;
	}

}
