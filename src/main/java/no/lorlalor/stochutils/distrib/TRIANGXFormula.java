/*
 * Samples a triangular distribution from its minimum, mode and maximum by inverting its cumulative
 * distribution with a single uniform draw. Nothing is cached: each call reads and order-checks the
 * three sub-values afresh. The mean and standard deviation are closed forms available only for
 * constant arguments.
 */
package no.lorlalor.stochutils.distrib;

import java.util.Vector;

import no.lorlalor.stochutils.CONST;
import no.lorlalor.stochutils.Formula;
import no.lorlalor.stochutils.RGen;
import no.lorlalor.stochutils.exceptions.FormulaException;
import no.lorlalor.stochutils.exceptions.MethodNotImplException;

public class TRIANGXFormula extends RandFormula {

	private static final long serialVersionUID = -7382744745395279035L;

	public TRIANGXFormula() {
		super(3);
	}

	public TRIANGXFormula(double a, double m, double b) {
		super(3);
		this.addSubFormula(new CONST(a));
		this.addSubFormula(new CONST(m));
		this.addSubFormula(new CONST(b));
	}

	public TRIANGXFormula(Formula a, Formula m, Formula b) {
		super(3);
		this.addSubFormula(a);
		this.addSubFormula(m);
		this.addSubFormula(b);
	}

	public Formula createInstance() {
		return new TRIANGXFormula();
	}

	public double getStochFormulaValue(Vector inputObjects) {
		double a = this.getSubValueAt(0, inputObjects);
		double m = this.getSubValueAt(1, inputObjects);
		double b = this.getSubValueAt(2, inputObjects);
		if (m < a || b < m)
			throw new FormulaException("TRIANGX not defined");
		// Values of u up to (m - a)/(b - a), the CDF value at the mode, go through the rising
		// branch; larger values go through the falling branch.
		double u = RGen.random();
		// The test is cross-multiplied, so a zero-width range a == b needs no division: 0 <= 0
		// picks the first branch and returns a. Example with a = 0, m = 2, b = 4: u = 0.25 gives
		// sqrt(0.25 * 2 * 4) ≈ 1.414, and u = 0.75 gives 4 - sqrt(0.25 * 2 * 4) ≈ 2.586.
		if ((b - a) * u <= m - a)
			return a + Math.sqrt(u * (m - a) * (b - a));
		else
			return b - Math.sqrt((1 - u) * (b - m) * (b - a));
	}

	/**
	 * Returns the mode argument without the order check.
	 */
	public double getDetermFormulaValue(Vector inputObjects) {
		return this.getSubValueAt(1, inputObjects);
	}

	public double getMeanFormulaValue(Vector inputObjects)
			throws MethodNotImplException {
		// Non-constant arguments throw MethodNotImplException.
		if (!this.hasConstSubformulas())
			throw new MethodNotImplException();
		double a = this.getSubValueAt(0, inputObjects);
		double m = this.getSubValueAt(1, inputObjects);
		double b = this.getSubValueAt(2, inputObjects);
		if (m < a || b < m)
			throw new FormulaException("TRIANGX not defined");
		return (a + m + b) / 3;
	}

	public double getStdevFormulaValue(Vector inputObjects)
			throws MethodNotImplException {
		if (!this.hasConstSubformulas())
			throw new MethodNotImplException();
		double a = this.getSubValueAt(0, inputObjects);
		double m = this.getSubValueAt(1, inputObjects);
		double b = this.getSubValueAt(2, inputObjects);
		if (m < a || b < m)
			throw new FormulaException("TRIANGX not defined");
		// Triangular variance, with the same order check as the mean.
		return Math.sqrt((a * a + m * m + b * b - a * m - a * b - m * b) / 18);
	}

	public String getFormulaName() {
		return "TRIANGX";
	}

	public String getFormulaArgs() {
		return "minimum; mode; maximum";
	}

	public int getNumArgs() {
		return 3;
	}

	public String getArgAt(int n) {
		switch (n) {
		case 0:
			return "minimum";
		case 1:
			return "mode";
		case 2:
			return "maximum";
		default:
			return "";
		}
	}

	public String getArgInfoAt(int n) {
		switch (n) {
		case 0:
			return "is the minimum value of the distribution.";
		case 1:
			return "is the most likely value of the distribution.";
		case 2:
			return "is the maximum value of the distribution.";
		default:
			return "";
		}
	}

	public String getFormulaInfo() {
		return "A continuous, unimodal distribution with a finite range."
				+ " The probability of getting a value less than the mode value is equal to the ratio [(mode - minimum)/(maximum - minimum)]. The probability of getting a value greater than the mode value is equal to the ratio [(maximum - mode)/(maximum - minimum)].";
	}

	public String getBaseFormula() {
		return "mode.";
	}

	public int getNumRelatedFormulas() {
		return 1;
	}

	public String getRelatedFormulaAt(int n) {
		switch (n) {
		case 0:
			return "TRIANG2X";
		default:
			return "";
		}
	}

	public int getNumRequiredParams() {
		return 3;
	}

	public int getMaxNumParams() {
		return 3;
	}

}
