/*
 * Draws random values from a symmetric stable distribution whose three sub-formulas are read in
 * order as scale mu, shape alpha and location ksi. A deterministic request returns ksi alone. Each
 * stochastic draw evaluates the sub-formulas, checks alpha, and then combines one uniform angle
 * and one exponential variable into a sample. The remaining methods supply the name, argument
 * labels, help text, related names and defaults.
 */
package no.lorlalor.stochutils.distrib;

import java.util.Vector;

import no.lorlalor.stochutils.CONST;
import no.lorlalor.stochutils.Formula;
import no.lorlalor.stochutils.RGen;
import no.lorlalor.stochutils.RUtil;
import no.lorlalor.stochutils.exceptions.FormulaException;
import no.lorlalor.stochutils.exceptions.MissingDefaultException;

public class LEVYFormula extends RandFormula {

	private static final long serialVersionUID = 5365676818932527668L;

	public LEVYFormula() {
		super(3);
	}

	/**
	 * constructor for use in Java
	 */
	public LEVYFormula(double mu, double alpha, double ksi) {
		super(3);
		addSubFormula(new CONST(mu));
		addSubFormula(new CONST(alpha));
		addSubFormula(new CONST(ksi));
	}
	
	/**
	 * constructor for use in Java
	 */
	public LEVYFormula(Formula mu, Formula alpha, Formula ksi) {
		super(3);
		addSubFormula(mu);
		addSubFormula(alpha);
		addSubFormula(ksi);
	}
			
	public Formula createInstance() {
		return new LEVYFormula();
	}

	/**
	 * Alpha is checked on every draw because the sub-formulas are re-evaluated each time. A value
	 * outside (0, 2] throws FormulaException before any random number is drawn.
	 */
	protected double getStochFormulaValue(Vector inputObjects) {
		double mu = getSubValueAt(0, inputObjects);
		double alpha = getSubValueAt(1, inputObjects);
		double ksi = getSubValueAt(2, inputObjects);

		// Symmetric stable variate built from a uniform angle u and an exponential variable v.

		// alpha must be between 0 and 2.
		if ( alpha <= 0.0 || alpha > 2.0 ) 
			throw new FormulaException("LEVY not defined");

		
		// Ensuring that u<>0.0 and v<>0.0
		
		double u;
		
		do {
			// If the draw lies between 0 and 1, this maps it onto an angle between -pi/2 and pi/2,
			// where cos(u) in the next step is not negative.
			u = Math.PI * (RGen.randompos() - 0.5);
		} while ( u == 0.0 );

		double v;
		
		do {
			v = RUtil.ran_exponential(1.0);
		} while ( v == 0.0 );

		// With alpha 1.0 and s 1.0 the result is ksi + mu * tan(u), a Cauchy sample with median
		// ksi. For example, u = pi/4 gives ksi + mu.
		double t = Math.sin(alpha * u)/Math.pow(Math.cos(u),(1.0/alpha));

		double s;
		
		// At alpha 1.0 the exponent (1 - alpha)/alpha below would be zero, so the factor is 1.0
		// and v plays no part.
		if ( alpha == 1.0 ) {
			s = 1.0;			
		} else {
			s = Math.pow((Math.cos((1.0-alpha)*u)/v),((1.0-alpha)/alpha));
		}

		return( ksi + mu * t * s);
	}

	protected double getDetermFormulaValue(Vector inputObjects) {
		return getSubValueAt(2, inputObjects);
	}

	public String getFormulaName() {
		return "LEVY";
	}

	public String getFormulaArgs() {
		return "[scale]; [shape]; [median]";
	}

	public int getNumArgs() {
		return 2;
	}

	public String getArgAt(int n) {
		switch (n) {
			case 0:
				return "scale";
			case 1:
				return "shape";
			case 2:
				return "median";
			default:
				return "";
		}
	}

	public String getArgInfoAt(int n) {
		switch (n) {
			case 0:
				return "is the scale parameter of the distribution.";
			case 1:
				return "is the shape parameter of the distribution.";
			case 2:
				return "is the 50%-percentile of the distribution.";
			default:
				return "";
		}
	}

	public String getFormulaInfo() {
		return "A continuous, symmetrical, unimodal distribution ranging over all real numbers. The shape parameter determines the weight of the tails, and should be chosen as a positive number less than or equal to 2.0. Smaller values of the shape parameter implies heavier tails. If the shape parameter is equal to 1.0, we get a Cauchy distribution. If the shape parameter is equal to 2.0, we get a normal distribution. ";
	}

	public String getBaseFormula() {
		return "median.";
	}

	public int getNumRelatedFormulas() {
		return 3;
	}

	public String getRelatedFormulaAt(int n) {
		switch (n) {
			case 0:
				return "CAUCHY";
			case 1:
				return "NORMAL";
			case 2:
				return "NORMAL2";
			default:
				return "";
		}
	}

	/**
	 * The defaults give scale 1.0, shape 1.0 and median 0.0, so an all-default LEVY is the
	 * standard Cauchy case. Any other index throws MissingDefaultException.
	 */
	public double getDefaultSubValueAt(int n) {
		switch (n) {
			case 0:
				return 1.0;
			case 1:
				return 1.0;
			case 2:
				return 0.0;
			default:
				throw new MissingDefaultException();
		}
	}
	
	public int getMaxNumParams() {
		return 3;
	}
}
