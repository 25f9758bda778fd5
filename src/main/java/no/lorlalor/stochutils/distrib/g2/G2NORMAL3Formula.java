/*
 * Maps a standard normal draw x to a normal value s*x + m, whose line is fitted by least squares
 * to k pairs of probability and percentile. Sub-formula 0 is x, the next k are cumulative
 * probabilities and the following k are the matching percentiles, so every constructor adds all
 * probabilities before all percentiles. getFormulaValue calls initialize to set the shared fields
 * m and s, which are kept across calls only when hasConstSubformulas is true.
 */
package no.lorlalor.stochutils.distrib.g2;

import java.util.Vector;

import no.lorlalor.stochutils.CONST;
import no.lorlalor.stochutils.Formula;
import no.lorlalor.stochutils.RUtil;
import no.lorlalor.stochutils.exceptions.FormulaException;

/**
 * Generates a normal variable with a percentile function fitted to a given 
 * set of percentiles from a gaussian variable.
 */
public class G2NORMAL3Formula extends Formula {
	
    private static final long serialVersionUID = 5158267080829630257L;
	
    private transient boolean isInitialized = false;
    private transient double m = 0.0;
    private transient double s = 1.0;

    public G2NORMAL3Formula() {
	super(5);
    }

    public G2NORMAL3Formula(double x, double prob_1, double prob_2,
			  double perc_1, double perc_2) {
	super(5);
	addSubFormula(new CONST(x));
	addSubFormula(new CONST(prob_1));
	addSubFormula(new CONST(prob_2));
	addSubFormula(new CONST(perc_1));
	addSubFormula(new CONST(perc_2));
    }
	
    /**
     * Array lengths decide the pair count. initialize pairs slot i with slot k+i, where k =
     * (n-1)/2, so probabilities and percentiles line up only when both arrays have the same
     * length.
     */
    public G2NORMAL3Formula(double x, double[] prob, double[] perc) {
	super(1+prob.length+perc.length);
	addSubFormula(new CONST(x));
	for (int i = 0; i < prob.length; i++) {
	    addSubFormula(new CONST(prob[i]));
	}
	for (int i = 0; i < perc.length; i++) {
	    addSubFormula(new CONST(perc[i]));
	}
    }

    public G2NORMAL3Formula(Formula x, Formula prob_1, Formula prob_2,
			  Formula perc_1, Formula perc_2) {
	super(5);
	addSubFormula(x);
	addSubFormula(prob_1);
	addSubFormula(prob_2);
	addSubFormula(perc_1);
	addSubFormula(perc_2);
    }
	
    public G2NORMAL3Formula(Formula x, Formula[] prob, Formula[] perc) {
	super(1+prob.length+perc.length);
	addSubFormula(x);
	for (int i = 0; i < prob.length; i++) {
	    addSubFormula(prob[i]);
	}
	for (int i = 0; i < perc.length; i++) {
	    addSubFormula(perc[i]);
	}
    }
    
    public Formula createInstance() {
	return new G2NORMAL3Formula();
    }

    public double getFormulaValue(Vector inputObjects) {
	double x = getSubValueAt(0, inputObjects);
	
	if (!isInitialized) {
	    initialize(inputObjects);	
	}
		
	return s*x+m;
    }

    /**
     * Treats each percentile as a point whose abscissa is the standard normal quantile u of its
     * probability. The slope and intercept of the best line through these points then become s and
     * m.
     */
    private void initialize(Vector inputObjects) {
	int n,k;
	n = subFormulaCount();
	// The pair count comes from the total number of slots: 5 sub-formulas give k = 2, with
	// probabilities in slots 1–2 and percentiles in slots 3–4. When the total is even, the integer
	// division leaves the last slot out.
	k = (n-1)/2;
		
	// A line needs at least two points, so fewer than two pairs is rejected.
	if (k < 2)
	    throw new FormulaException(
		"G2NORMAL3 not defined. Too few parameters.");
		
	double sumu = 0.0;
	double sumx = 0.0;
	double sumux = 0.0;
	double sumuu = 0.0;
	
	// least squares fit of the percentiles against the gaussian quantiles
	for (int i = 1; i <= k; i++) {
	    double p = getSubValueAt(i, inputObjects);
	    // Probabilities of 0 or 1 have no finite standard normal quantile, so only the open
	    // interval between them is accepted.
	    if (p <= 0.0 || p >= 1.0)
		throw new FormulaException(
		    "G2NORMAL3 not defined. Illegal probability value.");
	    double u = RUtil.ran_gaussian_invcdf(p);
	    double x = getSubValueAt(k+i, inputObjects);
	    sumu += u;
	    sumx += x;
	    sumux += u*x;
	    sumuu += u*u;
	}
		
	// d equals k² times the variance of the u values, so it is zero exactly when every probability
	// is the same. The check also guards the division below.
	double d = k*sumuu - sumu*sumu;
	if (d <= 0.0)
	    throw new FormulaException(
		"G2NORMAL3 not defined. All probabilities are equal.");
		
	// These are the slope and intercept of the regression line; with two pairs the line passes
	// through both points. For example, probabilities 0.5 and 0.9 with percentiles 5 and 10 give u
	// = 0 and about 1.2816, so s ≈ 5/1.2816 ≈ 3.90 and m = 5.
	s = (k*sumux - sumu*sumx)/d;
	m = sumx/k - (sumu/k)*s;
		
	// The fit is cached only when hasConstSubformulas is true; otherwise it reruns on every
	// evaluation.
	if (hasConstSubformulas())
	    isInitialized = true;
    }

    public String getFormulaName() {
	return "G2NORMAL3";
    }

    public String getFormulaArgs() {
	return "gauss_var; prob_1; prob_2; ... ; prob_n; " +
	       "perc_1; perc_2; ...; perc_n";
    }

    /**
     * Seven is the number of labelled argument slots listed by getArgAt, not a limit on how many
     * pairs can be passed.
     */
    public int getNumArgs() {
	return 7;
    }

    public String getArgAt(int n) {
	switch(n) {
	    case 0: return "gauss_var";
	    case 1: return "prob_1";
	    case 2: return "prob_2";
	    case 3: return "prob_n";
	    case 4: return "perc_1";
	    case 5: return "perc_2";
	    case 6: return "perc_n";
	    default: return "";
	}
    }

    public String getArgInfoAt(int n) {
	switch(n) {
	    case 0: return "is the gaussian variable to be transformed";
	    case 1: return "The cumulative probability associated with the first percentile";
	    case 2: return "The cumulative probability associated with the second percentile";
	    case 3: return "The cumulative probability associated with the last percentile";
	    case 4: return "The first percentile";
	    case 5: return "The second percentile";
	    case 6: return "The last percentile";
	    default: return "";
	}
    }

    public String getFormulaInfo() {
	return "Transforms a gaussian (std. normal) variable into a normal " +
	       "variable with given percentiles. The distribution is fitted " +
	       "to a given set of percentiles. At least two percentiles are " +
	       "needed to obtain a well-defined distribution. All " +
	       "probabilities must be distinct and strictly between 0 and 1.";
    }

    public int getNumRelatedFormulas() {
	return 3;
    }

    public String getRelatedFormulaAt(int n) {
	switch(n) {
	    case 0: return "NORMAL3";
	    case 1: return "G2NORMAL";
	    case 2: return "G2NORMAL2";
	    default: return "";
	}
    }

    public int getNumRequiredParams() {
	return 5;
    }
}
