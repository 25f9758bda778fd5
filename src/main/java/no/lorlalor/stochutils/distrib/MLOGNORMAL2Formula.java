package no.lorlalor.stochutils.distrib;

import java.util.Vector;

import no.lorlalor.stochutils.CONST;
import no.lorlalor.stochutils.Formula;
import no.lorlalor.stochutils.exceptions.MethodNotImplException;
import no.lorlalor.stochutils.exceptions.MissingDefaultException;

/* <documentation>
 * <formula name="MLOGNORMAL2">
 *   <syntax>MLOGNORMAL2(matrix_ID; index; [log_mean]; [log_stdev])</syntax>
 *   <description>is a formula returning a lognormal entry from a multivariate vector with a given correlation
 *   matrix and a given index.
 *   The lognormal distribution is a continuous unimodal distribution
 *   ranging over all positive numbers. The distribution is scewed with a
 *   longer, heavier tail to the right. If X is a lognormal variable, then
 *   the logarithmic distribution, i.e., the distribution of log(X), is a normal
 *   distribution. If X and Y are lognormal variables, then X*Y is lognormal as
 *   well. If X is a lognormal variable with mean and stdev equal to the default values, then log(X) has a normal
 *   distribution with mean equal to 0, and standard deviation equal to 1.
 *   </description>
 *   <index description="index"/>
 *   <baseformula>the mean value of the distribution = exp(log_mean + log_stdev*log_stdev/2).
 *   </baseformula>
 *   <matrix description="matrix_ID"/>
 *   <defaultvalues><defaultvalue idx="2">0</defaultvalue>
 *                  <defaultvalue idx="3">1</defaultvalue>
 *   </defaultvalues>
 *    <related><formulaName>MLOGNORMAL</formulaName>
 *            <formulaName>MLOGNORMAL3</formulaName>
 *            <formulaName>MLOGNORMAL4</formulaName>
 *            <formulaName>MLOGNORMAL5</formulaName>
 *            <formulaName>MLOGNORMAL6</formulaName>
 *            <formulaName>LOGNORMAL</formulaName>
 *            <formulaName>LOGNORMAL2</formulaName>
 *            <formulaName>LOGNORMAL3</formulaName>
 *            <formulaName>LOGNORMAL4</formulaName>
 *            <formulaName>LOGNORMAL5</formulaName>
 *            <formulaName>LOGNORMAL6</formulaName>
 *   </related>
 * </formula>
 * </documentation> */

/**
 * The <code>MLOGNORMAL2Formula</code> represent a general lognormal distribution formula for a multivariate vector with
 * a given correlation matrix and a given index. The parameters are the log-mean and the log-standard deviation. 
 * The syntax for this formula is MLOGNORMAL2(matrix_ID; index; [log_mean]; [log_stdev]). <p>
 *
 * Examples: <br>
 *  The formula MLOGNORMAL2(2; 1; 2; 1) models the lognormal distribution of a component (with index = 1) 
 *  in a multivariate vector (with id equal to 2) with log-mean equal to 2 and log-stdev equal to 1. <br>
 *  If the optional sub-formulas are omitted, you get the lognormal distribution of a component (with index = 1) in a 
 *  multivariate vector (with id equal to 2) having log-mean equal to 0 and log-stdev equal to 1. <p>
 */

public class MLOGNORMAL2Formula extends CorrelationFormula {
    private static final long serialVersionUID = -1532542385785321838L;

    //
    // The object fields
    //
    private transient boolean isInitialized = false;
    /**
     * Matrix and index read from sub-formulas 0 and 1, rounded to the nearest integer; cached when
     * both are constant.
     */
    private transient int matrixID = 0;
    private transient int index = 0;

    //
    //  Constructor methods
    //

    /**
     * Creates an instance of <code>MLOGNORMAL2Formula</code> with no arguments.
     */
    public MLOGNORMAL2Formula() {
        super(4);
    } // End of constructor MLOGNORMAL2Formula.

    /**
     * Creates an instance of <code>MLOGNORMAL2Formula</code> with given double arguments.
     * @param id the identification number used to identify a stored covariance matrix.
     * @param ix the index.
     * @param m the mean of the logarithmic distribution.
     * @param s the standard deviation of the logarithmic distribution.
     */
    public MLOGNORMAL2Formula(int id, int ix, double m, double s) {
        super(4);
        this.addSubFormula(new CONST(id));
        this.addSubFormula(new CONST(ix));
        this.addSubFormula(new CONST(m));
        this.addSubFormula(new CONST(s));
    }

    /**
     * Creates an instance of <code>MLOGNORMAL2Formula</code> with given <code>Formula</code> arguments.
     * @param id a formula returning the identification number that identifies a stored covariance matrix.
     * @param ix a formula returning the index.
     * @param m  a formula returning the mean of the logarithmic distribution.
     * @param s a formula returning the standard deviation of the logarithmic distribution.
     */
    public MLOGNORMAL2Formula(Formula id, Formula ix, Formula m, Formula s) {
        super(4);
        this.addSubFormula(id);
        this.addSubFormula(ix);
        this.addSubFormula(m);
        this.addSubFormula(s);
    }

    //
    //  Methods
    //
    public Formula createInstance() {
        return new MLOGNORMAL2Formula();
    } // End of createInstance.

          
    protected double getStochFormulaValue(Vector inputObjects) {
        if (!isInitialized) {
            // Constant sub-formulas are read with null inputs because their value does not depend
            // on them.
            if ((hasConstSubformula(0)) && (hasConstSubformula(1))) {
                matrixID = (int)Math.floor(getSubValueAt(0,null)+0.5);
                index = (int)Math.floor(getSubValueAt(1,null)+0.5);
                isInitialized = true;
            }
            else {
                matrixID = (int)Math.floor(getSubValueAt(0,inputObjects)+0.5);
                index = (int)Math.floor(getSubValueAt(1,inputObjects)+0.5);
            }
        }

        // Obtain values for normal distribution  
        double  m = getSubValueAt(2, inputObjects);
        double  s = getSubValueAt(3, inputObjects);
        // The correlated standard normal entry is scaled to N(m, s^2) on the log scale, so
        // correlation is defined between the logs of the entries.
        return Math.exp(s*GET_GAUSSIAN_VAL_AT(matrixID, index) + m);
    } 

           
    protected double getDetermFormulaValue(Vector inputObjects) {
        double  m = getSubValueAt(2, inputObjects);
        double  s = getSubValueAt(3, inputObjects);       
        // The deterministic value is the mean exp(m + s^2/2), not the median exp(m). Example: m=2,
        // s=1 gives about 12.18.
        return Math.exp(m + s*s/2);
    }

            
    public double getMeanFormulaValue(Vector inputObjects) throws MethodNotImplException {
        if (!hasConstSubformulas()) 
            throw new MethodNotImplException();
       
        double m = getSubValueAt(2, inputObjects);   // is the log-mean
        double s = getSubValueAt(3, inputObjects);   // is the log-stdev.
        return Math.exp(s*s/2 + m);
    }


    public double getStdevFormulaValue(Vector inputObjects) throws MethodNotImplException {
        if (!hasConstSubformulas())
            throw new MethodNotImplException();
        
        double m = getSubValueAt(2, inputObjects);   // is the log-mean
        double s = getSubValueAt(3, inputObjects);   // is the log-stdev.
        // Lognormal stdev: mean times sqrt(exp(s^2)-1). For m=0, s=1 this is about 2.1612, the
        // same as the LOGNORMAL default.
        return Math.exp(s*s/2 + m) * Math.sqrt(Math.exp(s*s)-1);
    }
    
        
    public String getFormulaName() {
        return "MLOGNORMAL2";
    } // End of getFormulaName.

          
    public String getFormulaArgs() {
        return "matrix_ID; index; [log_mean]; [log_stdev]";
    } // End of getFormulaArgs.

           
    public int getNumArgs() {
        return 4;
    } // End of getNumArgs.

           
    public String getArgAt(int n) {
        switch (n) {
            case 0: return "matrix_ID";
            case 1: return "index";
            case 2: return "log_mean";
            case 3: return "log_stdev";
            default: return "";
        }
    }// End of getArgAt.


    public String getArgInfoAt(int n) {
        switch (n) {
            case 0: return getMatrixIDInfo();
            case 1: return getIndexInfo();
            case 2: return "is the mean of the logarithmic distribution.";
            case 3: return "is the standard deviation of the logarithmic distribution.";
            default: return "";
        }
    } // End of getArgInfoAt.


    public String getFormulaInfo() { 
        return "A formula returning a lognormal entry from a multivariate vector with a given correlation matrix and a given index." +
        "The lognormal distribution is continuous, unimodal distribution ranging over all positive numbers. "+
                "The distribution is scewed with a longer, heavier tail to the right. "+        
                "If X is a lognormal variable, then the logarithmic distribution, "+
                "i.e., the distribution of log(X), is a normal distribution. If X and Y "+
                "are lognormal variables, then X*Y is lognormal as well. If X is a lognormal "+
                "variable with mean and stdev equal to the default values, "+
                "then log(X) has a normal distribution with mean equal to 0, and standard deviation equal to 1.";
    } // End of getFormulaInfo.
    
    
    public String getBaseFormula() {
        return "the mean value of the distribution = exp(log_mean + log_stdev*log_stdev/2).";
    } // End of getBaseFormula.
    
    
    public int getNumRelatedFormulas() {
        return 11;
    } // End of getNumRelatedFormulas.
    
    
    public String getRelatedFormulaAt(int n) {
        switch (n) {
            case 0: return "MLOGNORMAL";            
            case 1: return "MLOGNORMAL3";
            case 2: return "MLOGNORMAL4";
            case 3: return "MLOGNORMAL5";
            case 4: return "MLOGNORMAL6";
            
            case 5: return "LOGNORMAL";
            case 6: return "LOGNORMAL2";
            case 7: return "LOGNORMAL3";
            case 8: return "LOGNORMAL4";
            case 9: return "LOGNORMAL5";
            case 10: return "LOGNORMAL6";
                                    
            default: return "";
        }
    } // End of getRelatedFormulaAt.
   
    
    public double getDefaultSubValueAt(int n) {
        switch (n) {
            // With log-mean 0 and log-stdev 1, log(X) is standard normal.
            case 2: return 0;
            case 3: return 1;
            default: throw(new MissingDefaultException());
        } 
    } // End of getDefaultSubValueAt.
    
    
    public int getNumRequiredParams() {
        return 2;
    } // End of getNumRequiredParams.
    
    
    public int getMaxNumParams() {
        return 4;
    } // End of getMaxNumParams.
        
} // End of class MLOGNORMAL2Formula.
