package no.lorlalor.stochutils.distrib;

import java.util.Vector;

import no.lorlalor.stochutils.CONST;
import no.lorlalor.stochutils.Formula;
import no.lorlalor.stochutils.RUtil;
import no.lorlalor.stochutils.exceptions.FormulaException;
import no.lorlalor.stochutils.exceptions.MethodNotImplException;
import no.lorlalor.stochutils.exceptions.MissingDefaultException;

/* <documentation>
 * <formula name="LOGNORMAL">
 *   <syntax>LOGNORMAL([mean]; [stdev])</syntax>
 *   <description>is a continuous unimodal distribution
 *   ranging over all positive numbers. The distribution is scewed with a
 *   longer, heavier tail to the right. If X is a lognormal variable, then
 *   the logarithmic distribution, i.e., the distribution of log(X), is a normal
 *   distribution. If X and Y are lognormal variables, then X*Y is lognormal as 
 *   well. If X is a lognormal variable with mean and stdev equal to the default values, then log(X) has a normal
 *   distribution with mean equal to 0, and standard deviation equal to 1.
 *   </description>
 *   <baseformula>mean.
 *   </baseformula>
 *   <defaultvalues><defaultvalue idx="0">1.64872127070013</defaultvalue>
 *                  <defaultvalue idx="1">2.16119741589509</defaultvalue>
 *   </defaultvalues>
 *   <related><formulaName>LOGNORMAL2</formulaName>
 *            <formulaName>LOGNORMAL3</formulaName>
 *            <formulaName>LOGNORMAL4</formulaName>
 *            <formulaName>LOGNORMAL5</formulaName>
 *            <formulaName>LOGNORMAL6</formulaName>
 *            <formulaName>TLOGNORM</formulaName>
 *            <formulaName>TLOGNORM2</formulaName>
 *            <formulaName>TLOGNORM3</formulaName>
 *            <formulaName>TLOGNORM4</formulaName>
 *            <formulaName>TLOGNORM5</formulaName>
 *   </related>
 * </formula>
 * </documentation> */

/**
 * The <code>LOGNORMALFormula</code> represents a <i>lognormal distribution</i> with parameters given as
 * mean and standard deviation. If X is a lognormal variable with mean and stdev equal to the default values, then 
 * log(X) has a normal distribution with mean equal to 0, and standard deviation equal to 1.
 * You obtain this lognormal distribution by omitting all sub-formulas.
 * The syntax for this formula is LOGNORMAL([mean]; [stdev]). <p>
 *
 * Examples: <br>
 *  If you omit all sub-formulas, you get the lognormal distribution X for which log(X) has 
 *  a standard normal distribution (see above). <br> 
 *  The formula LOGNORMAL(8; 2) takes on a lognormal distribution with mean equal to 8 and standard deviation equal to 2.<p>
 */


public class LOGNORMALFormula extends RandFormula {
  /**
   * The constructors' ksi and sigma are the mean and stdev of X itself, not of log(X).
   */
  private static final long serialVersionUID = 4691477115718938681L;


    //
    //  Methods
    //
    
    public LOGNORMALFormula() {
        super(2);
    } // End of constructor LOGNORMALFormula.

    
    public LOGNORMALFormula(double ksi, double sigma) {
        super(2);
        addSubFormula(new CONST(ksi));
        addSubFormula(new CONST(sigma));
    } // End of constructor LOGNORMALFormula.

    
    public LOGNORMALFormula(Formula ksi, Formula sigma) {
        super(2);
        addSubFormula(ksi);
        addSubFormula(sigma);
    } // End of constructor LOGNORMALFormula.

    
    
    
    
    
    public Formula createInstance() {
        return new LOGNORMALFormula();
    } // End of createInstance.

    
    
    
    protected double getStochFormulaValue(Vector inputObjects) {
        double ksi = getSubValueAt(0, inputObjects);    // is the mean
        double sigma = getSubValueAt(1, inputObjects);  // is the stdev.
        if ((ksi < 0) || (sigma < 0)) throw(new FormulaException("LOGNORMAL not defined"));
        // With zero stdev the distribution is a point mass at the mean. Returning here also keeps
        // a zero mean from reaching the division below.
        if (sigma == 0) return(ksi);
        if (ksi == 0) throw(new FormulaException("LOGNORMAL not defined"));
        // h = 1 + (stdev/mean)^2, and the log-variance is log(h). Dividing by sqrt(h) moves the
        // log-mean to log(mean) - log(h)/2, which keeps E[X] equal to ksi.
        double h = 1 + sigma*sigma/(ksi*ksi);
        double s = Math.sqrt( Math.log( h ) );
        return (ksi * Math.exp( s * RUtil.ran_gaussian() )/ Math.sqrt(h) );
    } // End of getStochFormulaValue.


    /**
     * The deterministic value is the mean, not the median.
     */
    protected double getDetermFormulaValue(Vector inputObjects) {
        double ksi = getSubValueAt(0, inputObjects);    // is the mean
        if (ksi < 0) throw(new FormulaException("LOGNORMAL not defined"));
        return (ksi);
    } // End of getDetermFormulaValue.


    public double getMeanFormulaValue(Vector inputObjects) throws MethodNotImplException {
        if (!hasConstSubformulas())
           throw new MethodNotImplException();

        double ksi = getSubValueAt(0, inputObjects);    // is the mean
        if (ksi < 0) throw(new FormulaException("LOGNORMAL not defined"));
        return ksi;
    } // End of getMeanFormulaValue.


    public double getStdevFormulaValue(Vector inputObjects) throws MethodNotImplException {
        if (!hasConstSubformulas())
            throw new MethodNotImplException();

        double sigma = getSubValueAt(1, inputObjects);  // is the stdev.
        if (sigma < 0) throw(new FormulaException("LOGNORMAL not defined"));
        return sigma;
    } // End of getStdevFormulaValue.
    
    
    
    
    
    public String getFormulaName() { 
        return "LOGNORMAL";
    } // End of getFormulaName.
    
    
    public String getFormulaArgs() {
        return "[mean]; [stdev]";
    } // End of getFormulaArgs.
    
    
    public int getNumArgs() {
        return 2;
    } // End of getNumArgs.
    
    
    public String getArgAt(int n) {
        switch (n) {
            case 0: return "mean";
            case 1: return "stdev";
            default: return "";
        }
    } // End of getArgAt.
    
    
    public String getArgInfoAt(int n) {
        switch (n) {
            case 0: return "is the mean value of the distribution.";
            case 1: return "is the standard deviation of the distribution.";
            default: return "";
        }
    } // End of getArgInfoAt. 
    
    
    public String getFormulaInfo() { 
        return "A continuous, unimodal distribution ranging over all positive numbers. "+
                "The distribution is scewed with a longer, heavier tail to the right. "+
                "If X is a lognormal variable, then the logarithmic distribution, "+
                "i.e., the distribution of log(X), is a normal distribution. If X and Y "+
                "are lognormal variables, then X*Y is lognormal as well. If X is a lognormal "+
                "variable with mean and stdev equal to the default values, "+
                "then log(X) has a normal distribution with mean equal to 0, and standard deviation equal to 1.";
    } // End of getFormulaInfo.
    
    
    public String getBaseFormula() {
        return "mean.";
    } // End of getBaseFormula.
    
    
    public int getNumRelatedFormulas() {
        return 10;
    } // End of getNumRelatedFormulas.
    
    
    public String getRelatedFormulaAt(int n) {
        switch (n) {
            case 0: return "LOGNORMAL2";
            case 1: return "LOGNORMAL3";
            case 2: return "LOGNORMAL4";
            case 3: return "LOGNORMAL5";
            case 4: return "LOGNORMAL6";
            case 5: return "TLOGNORM";
            case 6: return "TLOGNORM2";
            case 7: return "TLOGNORM3";
            case 8: return "TLOGNORM4";
            case 9: return "TLOGNORM5";
            default: return "";
        }
    } // End of getRelatedFormulaAt. 
    
    
    public double getDefaultSubValueAt(int n) {
        switch (n) {
            // exp(0.5), the mean of X when log(X) is standard normal.
            case 0: return 1.64872127070013;
            // sqrt((e-1)*e), the stdev of that same standard lognormal.
            case 1: return 2.16119741589509;
            default: throw(new MissingDefaultException());
        }           
    } // End of getDefaultSubValueAt.
    
    
    public int getMaxNumParams() {
        return 2;
    } // End of getMaxNumParams.
    
    
    
} // End of class LOGNORMALFormula.
