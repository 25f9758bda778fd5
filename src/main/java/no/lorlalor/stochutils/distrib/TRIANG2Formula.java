/*
 * Samples a distribution on [a, b] whose density is two triangles meeting at a peak at m. Each
 * triangle holds half the probability, so m is the median. The sampler sums two uniforms and maps
 * each half of that sum onto one side. Closed-form mean and standard deviation are computed only
 * when every argument is constant, and getDetermFormulaValue returns m. All three arguments are
 * required.
 */
package no.lorlalor.stochutils.distrib;

import java.util.Vector;

import no.lorlalor.stochutils.CONST;
import no.lorlalor.stochutils.Formula;
import no.lorlalor.stochutils.RGen;
import no.lorlalor.stochutils.exceptions.FormulaException;
import no.lorlalor.stochutils.exceptions.MethodNotImplException;

public class TRIANG2Formula extends RandFormula {
	
     
	private static final long serialVersionUID = 3866308162438938969L;
		 
    public TRIANG2Formula() { super(3); }
    public TRIANG2Formula(double a,double m,double b) {
    	super(3);
    	addSubFormula(new CONST(a)); 
        addSubFormula(new CONST(m));
    	addSubFormula(new CONST(b));
    }
    public TRIANG2Formula(Formula a,Formula m,Formula b) {
    	super(3);
    	addSubFormula(a);
    	addSubFormula(m);
    	addSubFormula(b);
    }
    public Formula createInstance() { return new TRIANG2Formula(); }

    public double getStochFormulaValue(Vector inputObjects) {
    	        double a = getSubValueAt(0,inputObjects);
    	        double m = getSubValueAt(1,inputObjects);
    	        double b = getSubValueAt(2,inputObjects);
    	    	if ((m < a) || (b < m)) throw new FormulaException("TRIANG2 not defined");
    	    	// A sum of two uniforms is triangular on [0, 2] with its peak at 1, so y <= 1 has
    	    	// probability 0.5, and the density rises towards 1 from either side.
    	    	double y = RGen.random()+RGen.random();
    	    	// The lower half scales y onto [a, m], and the upper half scales 2 - y down from
    	    	// b. Example with a=0, m=2, b=8: y=0.5 gives 1, and y=1.5 gives 8 - 6*0.5 = 5.
    	    	if (y <= 1) return a+(m-a)*y;
    	        return b-(b-m)*(2-y);
	}

    public double getDetermFormulaValue(Vector inputObjects) { 
        // Only the median is read, so no ordering check runs here.
        double m = getSubValueAt(1,inputObjects);
        return m;
	}

    public double getMeanFormulaValue(Vector inputObjects) throws MethodNotImplException {
    	// Closed forms need constant sub-formulas; otherwise MethodNotImplException reports that
    	// no analytic value is given.
    	if (!hasConstSubformulas()) throw new MethodNotImplException();
        double a = getSubValueAt(0,inputObjects); 
        double m = getSubValueAt(1,inputObjects);
        double b = getSubValueAt(2,inputObjects);
        if ((m < a) || (b < m)) throw new FormulaException("TRIANG2 not defined");
        // The half-triangle means are (a+2m)/3 and (2m+b)/3, and averaging them gives this.
        // Example 0, 2, 8: 16/6, about 2.67, which is above the median 2.
        return (a+4*m+b)/6.0;
	}

    public double getStdevFormulaValue(Vector inputObjects) throws MethodNotImplException {
        if (!hasConstSubformulas()) throw new MethodNotImplException();
        double a = getSubValueAt(0,inputObjects); 
        double m = getSubValueAt(1,inputObjects);
        double b = getSubValueAt(2,inputObjects);
        if ((m < a) || (b < m)) throw new FormulaException("TRIANG2 not defined");
        // This combines the half variances (m-a)^2/18 and (b-m)^2/18 with the gap between the two
        // half means. Example 0, 2, 8: (4+64-16)/18 = 52/18, standard deviation about 1.70.
        return Math.sqrt((a*a+m*m+b*b-a*m-a*b-m*b)/18.0);
	}

    public String getFormulaName() { return "TRIANG2"; }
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
    public String getFormulaInfo() { return "A continuous, unimodal distribution with a finite range. The density is shaped as two tringles, each with areas 0.5 and peaks at the median. The first triangle has a range between the minimum and the median, while the second has a range between the median and the maximum. If the median is equal to the aritmetic mean of the minimum and the maximum, the distribution is a symmetrical, triangular distribution. "; }
    public String getBaseFormula() { return "median."; }
    public int getNumRelatedFormulas() { return 3; }
    public String getRelatedFormulaAt(int n) {
    	switch (n) {
        	case 0 : return "TRIANG";
        	case 1 : return "TRIANG3";
        	case 2 : return "TRIANG4";
    	}
    	return "";
    }
    public int getNumRequiredParams() { return 3; }
    public int getMaxNumParams() { return 3; }
}
