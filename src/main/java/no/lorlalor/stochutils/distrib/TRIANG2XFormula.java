/*
 * Samples the two-triangle distribution on [a, b], with density rising linearly from a to a peak
 * at m and falling to b, each side holding probability 0.5. It does so by inverting the cumulative
 * distribution of a single uniform draw. Mean and standard deviation have closed forms when all
 * arguments are constant, and the deterministic value is the median. The remaining methods supply
 * the name and help text.
 */
package no.lorlalor.stochutils.distrib;

import java.util.Vector;

import no.lorlalor.stochutils.CONST;
import no.lorlalor.stochutils.Formula;
import no.lorlalor.stochutils.RGen;
import no.lorlalor.stochutils.exceptions.FormulaException;
import no.lorlalor.stochutils.exceptions.MethodNotImplException;

public class TRIANG2XFormula extends RandFormula {
		
	private static final long serialVersionUID = 2415674929498960665L;
		 
    public TRIANG2XFormula() { super(3); }
    public TRIANG2XFormula(double a,double m,double b) {
    	super(3);
    	addSubFormula(new CONST(a)); 
        addSubFormula(new CONST(m));
    	addSubFormula(new CONST(b));
    }
    public TRIANG2XFormula(Formula a,Formula m,Formula b) {
    	super(3);
    	addSubFormula(a);
    	addSubFormula(m);
    	addSubFormula(b);
    }
    public Formula createInstance() { return new TRIANG2XFormula(); }

    public double getStochFormulaValue(Vector inputObjects) {
    	double a = getSubValueAt(0,inputObjects);
    	double m = getSubValueAt(1,inputObjects);
    	double b = getSubValueAt(2,inputObjects);
    	if ((m < a) || (b < m)) throw new FormulaException("TRIANG2X not defined");
    	// One uniform is used per sample: values below 0.5 map to the lower triangle and the rest
    	// to the upper.
    	double u = RGen.random();
    	// On [a, m] the CDF is 0.5((x-a)/(m-a))^2, and solving for x gives this root. Example with
    	// a=0, m=2, b=8 and u=0.125: 2*sqrt(0.25) = 1.
    	if (u < 0.5) return a+(m-a)*Math.sqrt(2*u);
        // The upper side inverts 1 - F = 0.5((b-x)/(b-m))^2. At u=0.5 it gives exactly m, meeting
        // the lower branch, and u=0.875 gives 8 - 6*0.5 = 5.
        return b-(b-m)*Math.sqrt(2*(1-u));
	}

    public double getDetermFormulaValue(Vector inputObjects) { 
        // Only the median is read; no ordering check runs here.
        double m = getSubValueAt(1,inputObjects);
    	return m;
	}

    public double getMeanFormulaValue(Vector inputObjects) throws MethodNotImplException {
    	// Analytic values require constant sub-formulas; otherwise MethodNotImplException is
    	// thrown.
    	if (!hasConstSubformulas()) throw new MethodNotImplException();
    	double a = getSubValueAt(0,inputObjects);
    	double m = getSubValueAt(1,inputObjects);
    	double b = getSubValueAt(2,inputObjects);
    	if ((m < a) || (b < m)) throw new FormulaException("TRIANG2X not defined");
    	// This is the average of the half-triangle means (a+2m)/3 and (2m+b)/3; for 0, 2, 8 it is
    	// about 2.67.
    	return (a+4*m+b)/6.0;
	}

    public double getStdevFormulaValue(Vector inputObjects) throws MethodNotImplException {
        if (!hasConstSubformulas()) throw new MethodNotImplException();
        double a = getSubValueAt(0,inputObjects);
        double m = getSubValueAt(1,inputObjects);
        double b = getSubValueAt(2,inputObjects);
        if ((m < a) || (b < m)) throw new FormulaException("TRIANG2X not defined");
        // The variance combines each half's (width)^2/18 with the spread between the half means.
        // For 0, 2, 8 it is 52/18, a standard deviation of about 1.70.
        return Math.sqrt((a*a+m*m+b*b-a*m-a*b-m*b)/18.0);
	}

    public String getFormulaName() { return "TRIANG2X"; }
    public String getFormulaArgs() { return "minimum; median; maximum"; }
    public int getNumArgs() { return 3; }
    public String getArgAt(int n) {
	    switch (n) {
	        case 0 : return "minimum";
	    	case 1 : return "median";
	        case 2 : return "maximum";
	    }
	    return "";
    }
    public String getArgInfoAt(int n) {
	    switch (n) {
	        case 0 : return "is the minimum value of the distribution.";
	    	case 1 : return "is the 50%-percentile of the distribution.";
	        case 2 : return "is the maximum value of the distribution.";
	    }
	    return "";
    }
    public String getFormulaInfo() { return "A continuous, unimodal distribution with a finite range. The density is shaped as two tringles, with areas 0.5 and peaks at the median. The first triangle has a range between the minimum and the median, while the second has a range between the median and the maximum. If the median is equal to the aritmetic mean of the minimum and the maximum, the distribution is a symmetrical, triangular distribution. "; }
    public String getBaseFormula() { return "median."; }
    /**
     * Only one related name is listed, so getRelatedFormulaAt answers index 0 and gives an empty
     * string for anything else.
     */
    public int getNumRelatedFormulas() { return 1; }
    public String getRelatedFormulaAt(int n) {
    	switch (n) {
        	case 0 : return "TRIANGX";
    	}
    	return "";
    }
    public int getNumRequiredParams() { return 3; }
    public int getMaxNumParams() { return 3; }
}
