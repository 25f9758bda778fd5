/*
 * Samples a triangular distribution given directly by its minimum, mode and maximum. Nothing is
 * cached: each sampling or moment call reads the three sub-values afresh and checks a <= m <= b,
 * throwing FormulaException otherwise. Samples use a two-uniform reflection scheme. The mean and
 * standard deviation are closed forms offered only for constant arguments.
 */
package no.lorlalor.stochutils.distrib;

import java.util.Vector;

import no.lorlalor.stochutils.CONST;
import no.lorlalor.stochutils.Formula;
import no.lorlalor.stochutils.RGen;
import no.lorlalor.stochutils.exceptions.FormulaException;
import no.lorlalor.stochutils.exceptions.MethodNotImplException;

public class TRIANGFormula extends RandFormula {

	private static final long serialVersionUID = 2423155380885832527L;

	public TRIANGFormula() {
		super(3);
	}

	public TRIANGFormula(double a, double m, double b) {
		super(3);
		this.addSubFormula(new CONST(a));
		this.addSubFormula(new CONST(m));
		this.addSubFormula(new CONST(b));
	}

	public TRIANGFormula(Formula a, Formula m, Formula b) {
		super(3);
		this.addSubFormula(a);
		this.addSubFormula(m);
		this.addSubFormula(b);
	}

	public Formula createInstance() {
		return new TRIANGFormula();
	}

	public double getStochFormulaValue(Vector inputObjects) {
		double a = this.getSubValueAt(0, inputObjects);
		double m = this.getSubValueAt(1, inputObjects);
		double b = this.getSubValueAt(2, inputObjects);
		if (m < a || b < m)
			throw new FormulaException("TRIANG not defined");
		// u1 is uniform on [a, b]; left of m it is kept with probability (u1 - a)/(m - a) and
		// otherwise mirrored to m + a - u1. Example with a = 0, m = 2, b = 4, u1 = 0.5, u2 = 0.6:
		// 2 * 0.6 = 1.2 > 0.5, so the result is 2 - 0.5 + 0 = 1.5.
		double u1 = RGen.random() * (b - a) + a;
		double u2 = RGen.random();
		if (u1 <= m) {
			if ((m - a) * u2 <= u1 - a)
				return u1;
			else
				return m - u1 + a;
		} else {
			// The right side mirrors this: u1 is kept with probability (b - u1)/(b - m), otherwise
			// reflected to b + m - u1, which stays within [m, b].
			if ((b - m) * u2 <= b - u1)
				return u1;
			else
				return b - u1 + m;
		}
	}

	/**
	 * Returns the mode argument without the order check.
	 */
	public double getDetermFormulaValue(Vector inputObjects) {
		return this.getSubValueAt(1, inputObjects);
	}

	public double getMeanFormulaValue(Vector inputObjects)
			throws MethodNotImplException {
		// Non-constant arguments throw MethodNotImplException, since no closed form is given for
		// them.
		if (!this.hasConstSubformulas())
			throw new MethodNotImplException();
		double a = this.getSubValueAt(0, inputObjects);
		double m = this.getSubValueAt(1, inputObjects);
		double b = this.getSubValueAt(2, inputObjects);
		if (m < a || b < m)
			throw new FormulaException("TRIANG not defined");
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
			throw new FormulaException("TRIANG not defined");
		// Triangular variance; with a = 0, m = 2, b = 4 it is (0 + 4 + 16 - 0 - 0 - 8)/18 = 12/18,
		// so the result is about 0.816.
		return Math.sqrt((a * a + m * m + b * b - a * m - a * b - m * b) / 18);
	}

	public String getFormulaName() {
		return "TRIANG";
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
		return 3;
	}

	public String getRelatedFormulaAt(int n) {
		switch (n) {
		case 0:
			return "TRIANG2";
		case 1:
			return "TRIANG3";
		case 2:
			return "TRIANG4";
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
