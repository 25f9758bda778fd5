package no.lorlalor.stochutils.distrib;

import java.util.Vector;

import no.lorlalor.stochutils.CONST;
import no.lorlalor.stochutils.Formula;
import no.lorlalor.stochutils.RUtil;
import no.lorlalor.stochutils.exceptions.FormulaException;
import no.lorlalor.stochutils.exceptions.MethodNotImplException;

/* <documentation>
 * <formula name="LOGNORMAL6">
 *   <syntax>LOGNORMAL6(prob_1; prob_2; ... ; prob_n; perc_1; perc_2; ...; perc_n)</syntax>
 *   <description>is a continuous unimodal distribution
 *   ranging over all positive numbers. The distribution is scewed with a
 *   longer, heavier tail to the right. If X is a lognormal variable, then
 *   the logarithmic distribution, i.e., the distribution of log(X), is a normal
 *   distribution. If X and Y are lognormal variables, then X*Y is lognormal as 
 *   well. The distribution is fitted to a given set of percentiles. At least two percentiles 
 *   are needed to obtain a well-defined distribution. All probabilities must be 
 *   distinct and strictly between 0 and 1.
 *   </description>
 *   <baseformula>the median value of the distribution. 
 *   </baseformula>
 *   <related><formulaName>LOGNORMAL</formulaName>
 *            <formulaName>LOGNORMAL2</formulaName>
 *            <formulaName>LOGNORMAL3</formulaName>
 *            <formulaName>LOGNORMAL4</formulaName>
 *            <formulaName>LOGNORMAL5</formulaName>
 *            <formulaName>TLOGNORM</formulaName>
 *            <formulaName>TLOGNORM2</formulaName>
 *            <formulaName>TLOGNORM3</formulaName>
 *            <formulaName>TLOGNORM4</formulaName>
 *            <formulaName>TLOGNORM5</formulaName>
 *   </related>
 * </formula>
 * </documentation> */

/**
 * The <code>LOGNORMAL6Formula</code> represent a general lognormal distribution that is to be
 * fitted to n (n &gt; 1) given percentile values. At least two percentiles are needed to
 * obtain a well-defined distribution. All probabilities must be
 * distinct and strictly between 0 and 1. It has the syntax
 * LOGNORMAL6(p<sub>1</sub>; ...; p<sub>n</sub>; X<sub>1</sub>; ...; X<sub>n</sub>). <p>
 *
 * Sub-formulas p<sub>i</sub> and X<sub>i</sub> represents the data pairs (p<sub>i</sub>, X<sub>i</sub>), i=1..n.
 * p<sub>i</sub> must be strictly between 0 and 1, and X<sub>i</sub> must be positive.
 *
 * Example: <br>
 *   The formula LOGNORMAL6(0.2; 0.8; 10; 100) is the lognormal distribution fitted so that its
 *   20% percentile is 10 and its 80% percentile is 100.<p>
 */


public class LOGNORMAL6Formula extends RandFormula {
    private static final long serialVersionUID = 5458106084438098771L;

    //
    // The class fields
    //
    
    private transient boolean isInitialized = false;

    /**
     * Fitted log-scale location and scale; they hold valid values only after initialize has run
     * for the current inputs.
     */
    private transient double m = 0;
    private transient double s = 1;
    
    
    
    //
    //  Methods
    //
    
    public LOGNORMAL6Formula() {
        // Four is the minimum size, matching the two probability and two percentile sub-formulas
        // that getNumRequiredParams asks for.
        super(4);
    } // End of constructor LOGNORMAL6Formula.

    
    public LOGNORMAL6Formula(double prob_1, double prob_2, double perc_1, double perc_2) {
        super(4);
        addSubFormula(new CONST(prob_1));
        addSubFormula(new CONST(prob_2));
        addSubFormula(new CONST(perc_1));
        addSubFormula(new CONST(perc_2));        
    } // End of constructor LOGNORMAL6Formula.

    
    /**
     * Probabilities come first and percentiles after, so initialize pairs the value at i with the
     * value at k+i. Both arrays must have the same length, or the pairs are shifted.
     */
    public LOGNORMAL6Formula(double[] prob, double[] perc) {
        super(prob.length + perc.length);
        for (int i=0; i<prob.length; i++)
            addSubFormula(new CONST(prob[i]));
        for (int i=0; i<perc.length; i++)
            addSubFormula(new CONST(perc[i]));      
    } // End of constructor LOGNORMAL6Formula.

    
    public LOGNORMAL6Formula(Formula prob_1, Formula prob_2, Formula perc_1, Formula perc_2) {
        super(4);
        addSubFormula(prob_1);
        addSubFormula(prob_2);
        addSubFormula(perc_1);
        addSubFormula(perc_2);        
    } // End of constructor LOGNORMAL6Formula.

    
    public LOGNORMAL6Formula(Formula[] prob, Formula[] perc) {
        super(prob.length + perc.length);
        for (int i=0; i<prob.length; i++)
            addSubFormula(prob[i]);
        for (int i=0; i<perc.length; i++)
            addSubFormula(perc[i]);      
    } // End of constructor LOGNORMAL6Formula.

    
    
    
    
    
    public Formula createInstance() {
        return new LOGNORMAL6Formula();
    } // End of createInstance.

    
   protected double getStochFormulaValue(Vector inputObjects) {

       // Initialize parameters:
       if (! isInitialized)
           initialize(inputObjects);

       // The fitted line gives log(X) = m + s*u with u standard normal, so exp(s*Z + m) draws one
       // value.
       return Math.exp(s*RUtil.ran_gaussian() + m);
       
    } // End of getStochFormulaValue.


    protected double getDetermFormulaValue(Vector inputObjects) {
        
       // Initialize parameters:
       if (! isInitialized)
           initialize(inputObjects);         
         
       // exp(m) is the median, since the median of log(X) is m.
       return Math.exp(m);        
    } // End of getDetermFormulaValue.


    public double getMeanFormulaValue(Vector inputObjects) throws MethodNotImplException {
        if (!hasConstSubformulas())
           throw new MethodNotImplException();

        // Initialize parameters:
       if (! isInitialized)
           initialize(inputObjects);   

        // Mean of a lognormal: exp(m + s^2/2). For m=0, s=1 this gives about 1.6487.
        return Math.exp(s*s/2 + m);
    } // End of getMeanFormulaValue.


    public double getStdevFormulaValue(Vector inputObjects) throws MethodNotImplException {
        if (!hasConstSubformulas())
            throw new MethodNotImplException();
        
       // Initialize parameters:
       if (! isInitialized)
           initialize(inputObjects);      

        // Mean times sqrt(exp(s^2)-1). When s=0 this is 0.
        return Math.exp(s*s/2 + m) * Math.sqrt(Math.exp(s*s)-1);
    } // End of getStdevFormulaValue.
    
    
    
    
    
    // Fits m and s by least-squares regression of the log-percentiles
    // on the corresponding standard normal quantiles.
    private void initialize(Vector inputObjects) {
        
        // With an odd count the last sub-formula is left out of the fit, because k = n/2 rounds
        // down.
        int n = subFormulaCount();
        int k = n/2;
        if(k < 2) {
            throw (new FormulaException("LOGNORMAL6 not defined. Too few parameters."));
        }
        double sumu = 0;
        double sumx = 0;
        double sumux = 0;
        double sumuu = 0;
       
        // Each pair gives a point (u, x), where u is the normal quantile of p and x is
        // log(percentile). Fitting x = m + s*u by least squares puts m at the log-median and makes
        // s the log-stdev.
        for (int i=0; i<k; i++) {
            double p = getSubValueAt(i, inputObjects);
            // The inverse normal cdf is infinite at 0 and at 1, so both ends are rejected.
            if (p <= 0 || p >= 1)
                throw (new FormulaException("LOGNORMAL6 not defined. Illegal probability value."));
            double u = RUtil.ran_gaussian_invcdf(p);
            
            double t = getSubValueAt(k+i, inputObjects);
            // Zero is also rejected here, because log(0) is not finite.
            if (t <= 0)
                throw (new FormulaException("LOGNORMAL6 not defined. Negative percentile."));
            double x = Math.log(t);
            
            sumu += u;
            sumx += x;
            sumux += u*x;
            sumuu += u*u;
        }
            
        // d is k times the sum of squared deviations of u from its mean. It is zero only when
        // every u is equal, that is, when all probabilities are the same.
        double d = k*sumuu - sumu*sumu;
        if (d <= 0)
            throw (new FormulaException("LOGNORMAL6 not defined. All probabilities are equal."));
        
        // Example: p=0.2, 0.8 give u of about -0.8416 and 0.8416, and percentiles 10, 100 give x
        // of about 2.3026 and 4.6052. Then s is about 1.368 and m is about 3.454, so the median is
        // about 31.6.
        s = (k*sumux - sumu*sumx)/d;
        m = sumx/k - (sumu/k)*s;
        
        // The fit is cached only when every sub-formula is constant. Otherwise it is redone on
        // each call, because the inputs may change.
        if (hasConstSubformulas())
            isInitialized = true;
    } // End of initialize.
    
    
    
    
    
    public String getFormulaName() { 
        return "LOGNORMAL6";
    } // End of getFormulaName.
    
    
    public String getFormulaArgs() {
        return "prob_1; prob_2; ... ; prob_n; perc_1; perc_2; ...; perc_n";
    } // End of getFormulaArgs.
    
    
    public int getNumArgs() {
        // This counts the argument labels shown to the user, not the number of sub-formulas, which
        // can vary.
        return 6;
    } // End of getNumArgs.
    
    
    public String getArgAt(int n) {
        switch (n) {
            case 0: return "prob_1";
            case 1: return "prob_2";
            case 2: return "prob_n";
            case 3: return "perc_1";
            case 4: return "perc_2";
            case 5: return "perc_n";
            default: return "";
        }
    } // End of getArgAt.
    
    
    public String getArgInfoAt(int n) {
        switch (n) {
            case 0: return "The cumulative probability associated with the first percentile";
            case 1: return "The cumulative probability associated with the second percentile";
            case 2: return "The cumulative probability associated with the last percentile";
            case 3: return "The first percentile";
            case 4: return "The second percentile";
            case 5: return "The last percentile";
            default: return "";
        }
    } // End of getArgInfoAt. 
    
    
    public String getFormulaInfo() { 
        return "A continuous, unimodal distribution ranging over all positive numbers. "+
                "The distribution is scewed with a longer, heavier tail to the right. "+
                "If X is a lognormal variable, then the logarithmic distribution, "+
                "i.e., the distribution of log(X), is a normal distribution. If X and Y "+
                "are lognormal variables, then X*Y is lognormal as well. The distribution "+
                "is fitted to a given set of percentiles. At least two percentiles are needed "+
                "to obtain a well-defined distribution. All probabilities must be distinct "+
                "and strictly between 0 and 1.";
    } // End of getFormulaInfo.
    
    
    public String getBaseFormula() {
        return "the median value of the distribution. ";
    } // End of getBaseFormula.


    public int getNumRelatedFormulas() {
        return 10;
    } // End of getNumRelatedFormulas.
    
    
    public String getRelatedFormulaAt(int n) {
        switch (n) {
            case 0: return "LOGNORMAL";
            case 1: return "LOGNORMAL2";
            case 2: return "LOGNORMAL3";
            case 3: return "LOGNORMAL4";
            case 4: return "LOGNORMAL5";
            case 5: return "TLOGNORM";
            case 6: return "TLOGNORM2";
            case 7: return "TLOGNORM3";
            case 8: return "TLOGNORM4";
            case 9: return "TLOGNORM5";
            default: return "";
        }
    } // End of getRelatedFormulaAt.

    
    
    public int getNumRequiredParams() {
        return 4;
    } // End of getNumRequiredParams.
    
    
    
} // End of class LOGNORMAL6Formula.
