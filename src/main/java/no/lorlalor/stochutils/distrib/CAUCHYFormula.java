package no.lorlalor.stochutils.distrib;

import java.util.Vector;

import no.lorlalor.stochutils.CONST;
import no.lorlalor.stochutils.Formula;
import no.lorlalor.stochutils.RGen;

/**
 * Samples the Cauchy distribution by the tangent of a uniform angle on (-pi/2, pi/2).
 */
public class CAUCHYFormula extends RandFormula {
	private static final long serialVersionUID = -4211881547682833037L;
	
	public CAUCHYFormula() {
		super(2); // numSubformulas
	}
	
	public CAUCHYFormula(double median, double radius) {
		super(2); // numSubformulas
		addSubFormula(new CONST(median));
		addSubFormula(new CONST(radius));
	}
	
	public CAUCHYFormula(Formula median, Formula radius) {
		super(2); // numSubformulas
		addSubFormula(median);
		addSubFormula(radius);
	}
	
	public Formula createInstance() {
		return new CAUCHYFormula();
	}

	protected double getStochFormulaValue(Vector inputObjects) {
		double median = getSubValueAt(0, inputObjects);
		double radius = getSubValueAt(1, inputObjects);
		
		// randomstrict is used here so the angle stays inside the open interval where tan is
		// finite; u=0.75 gives median + radius*tan(pi/4) = median + radius.
		return median + radius * Math.tan((RGen.randomstrict()-0.5)*Math.PI);		
	}

	/**
	 * The Cauchy distribution has no mean, so the median stands in as the deterministic value.
	 */
	protected double getDetermFormulaValue(Vector inputObjects) {
		return getSubValueAt(0, inputObjects);		
	}

	/* Returns the name of the formula. */
	public String getFormulaName() {
		return "CAUCHY";
	}
	
	/* Returns the required formula arguments. */
	public String getFormulaArgs() {
		return "[median]; [radius]";
	}
	
	/* Returns number of distinct arguments. */
	public int getNumArgs() {
		return 2;
	}
	
	/* Returns argument name for argument n (starting at 0). */
	public String getArgAt(int n) {
		switch(n) {
			case 0:		return "median";
			case 1:		return "radius";
		}
		return "";
	}
	
	/* Returns a string describing argument n. */
	public String getArgInfoAt(int n) {
		switch(n) {
			case 0:		return "is the 50%-percentile of the distribution.";
			case 1:		return "is the radius scale parameter.";
		}
		return "";
	}

    /* Returns a string describing the formula. */
    public String getFormulaInfo() {
		return "A continuous, symmetric, unimodal distribution with heavy tails. If V is a random angle between -pi/2 and + pi/2, and X = M + R * TAN(V), then X is Cauchy-distributed with median = M and radius R. Note that a large radius implies a more dispersed distribution.";
	}
    
    /* Returns a string with a simplified formula. */
    public String getBaseFormula() {
		return "median (50%-percentile)";
	}
	
	/* Returns default value of subformula n. */
	public double getDefaultSubValueAt(int n) {
		// Any index other than 0 gets the radius default 1.0.
		if (n == 0) {
			return 0.0;
		} else {
			return 1.0;
		}
	}

	/* Returns the maximum number of parameters. */
	public int getMaxNumParams(){
		return 2;
	}
}
