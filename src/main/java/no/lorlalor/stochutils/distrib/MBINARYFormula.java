package no.lorlalor.stochutils.distrib;

import java.util.Vector;

import no.lorlalor.stochutils.CONST;
import no.lorlalor.stochutils.Formula;
import no.lorlalor.stochutils.RUtil;
import no.lorlalor.stochutils.exceptions.MethodNotImplException;
import no.lorlalor.stochutils.exceptions.MissingDefaultException;

/* <documentation>
 * <formula name="MBINARY">
 *   <syntax>MBINARY(matrix_ID; index; [probability]; [low_val]; [high_val])</syntax>
 *   <description>is a formula returning a binary entry from a multivariate vector with a given correlation 
 *   matrix and a given index. The binary distribution is a 
 *   discrete distribution 
 *   with two possible outcomes: a low and a high value.
 *   </description>
 *   <index description="index"/>
 *   <matrix description="matrix_ID"/>
 *   <baseformula>mode (most likely value). If probability = 0.5, base value = high_val.
 *   </baseformula>
 *   <related><formulaName>BINARY</formulaName>
 *   </related>
 * </formula>
 * </documentation> */

/**
 * The <code>MBINARYFormula</code> represents a binary formula for a multivariate vector with a given correlation 
 * matrix. A problem variable that has only two allowed values is called binary. The two allowed values can be characterized as one
 * being a success and the other a failure. Syntax: MBINARY(matrix_ID; index; [probability]; [low_val]; [high_val]). <p>
 * If the argument probability is omitted, the probability is set equal to 0.5. Thus, the 
 * default is that you model a fair coin flip with possible outcomes low_val and high_val. <p>
 *
 * Examples: <br>
 *  The formula MBINARY(2; 1; 0.15; 2; 5) takes on values 2 and 5 (low_val = 2 and high_val = 5) with probabilities 0.85 and 0.15, respectively. <br>
 *  The formula MBINARY(2; 1; 0.2; -1500; 1500) takes on values -1500 and 1500 (low_val = -1500 and high_val = 1500) with probabilities 0.8 and 0.2, respectively. <br> 
 *  The formula MBINARY(2; 1; 0.5; 0; 1) models a fair coin-flip with outcomes 0 and 1. <br>
 *  If you omit the optional sub-formulas you get the same distribution modeling a fair coin-flip with outcomes 0 and 1. <p>
 */


public class MBINARYFormula extends CorrelationFormula {
  private static final long serialVersionUID = -2553473544524351917L;


    //
    //  The object fields
    //

    private transient boolean isInitialized = false;
    /**
     * Indices into the shared correlated Gaussian vector, rounded to the nearest integer from
     * sub-formulas 0 and 1.
     */
    private transient int matrixID = 0;
    private transient int index = 0;


    public MBINARYFormula() {
        super(5);
    } // End of constructor MBINARYFormula.


    public MBINARYFormula(int id, int ix, double p) {
        super(3);
        addSubFormula(new CONST(id));
        addSubFormula(new CONST(ix));
        addSubFormula(new CONST(p));
    } // End of constructor MBINARYFormula.


    public MBINARYFormula(int id, int ix, double p, double l, double h) {
        super(5);
        addSubFormula(new CONST(id));
        addSubFormula(new CONST(ix));
        addSubFormula(new CONST(p));
        addSubFormula(new CONST(l));
        addSubFormula(new CONST(h));
    } // End of constructor MBINARYFormula.


    public MBINARYFormula(Formula id, Formula ix, Formula p) {
        super(3);
        addSubFormula(id);
        addSubFormula(ix);
        addSubFormula(p);
    } // End of constructor MBINARYFormula.


    public MBINARYFormula(Formula id, Formula ix, Formula p, Formula l, Formula h) {
        super(5);
        addSubFormula(id);
        addSubFormula(ix);
        addSubFormula(p);
        addSubFormula(l);
        addSubFormula(h);
    } // End of constructor MBINARYFormula.




    public Formula createInstance() {
        return new MBINARYFormula();
    } // End of createInstance.




    protected double getStochFormulaValue(Vector inputObjects) {
        if (!isInitialized) {
            // The indices are cached only when both are constants; otherwise they are read again
            // on every draw.
            if ((hasConstSubformula(0)) && (hasConstSubformula(1))) {
                // Adding 0.5 before floor rounds to the nearest integer, so 1.9999 gives 2.
                matrixID = (int)Math.floor(getSubValueAt(0,null)+0.5);
                index = (int)Math.floor(getSubValueAt(1,null)+0.5);
                isInitialized = true;
            }
            else {
                matrixID = (int)Math.floor(getSubValueAt(0,inputObjects)+0.5);
                index = (int)Math.floor(getSubValueAt(1,inputObjects)+0.5);
            }
        }

        double  x = GET_GAUSSIAN_VAL_AT(matrixID, index);
        // The correlated normal value is turned into a uniform u, so correlation carries over to
        // the binary outcome.
        double  u = RUtil.ran_gaussian_cdf(x);
        double  p = this.getSubValueAt(2, inputObjects);
        
        // P(1-u <= p) = p, so high_val is chosen with probability p. A larger Gaussian value leans
        // towards high_val.
        if (1-u <= p)
            return this.getSubValueAt(4, inputObjects);
             
        return this.getSubValueAt(3, inputObjects);

    } // End of getStochFormulaValue.

    
    protected double getDetermFormulaValue(Vector inputObjects) {
        double  p = this.getSubValueAt(2, inputObjects);
             
        // The mode; a tie at p = 0.5 goes to high_val.
        if (0.5 <= p) 
            return this.getSubValueAt(4, inputObjects);
               
        return (this.getSubValueAt(3, inputObjects));
    } // End of getDetermFormulaValue.




    public double getMeanFormulaValue(Vector inputObjects) throws MethodNotImplException {
        if (!hasConstSubformulas()) 
           throw new MethodNotImplException();
       
        double p = this.getSubValueAt(2, inputObjects);    // is the probability
        double l = this.getSubValueAt(3, inputObjects);    // is the low value
        double h = this.getSubValueAt(4, inputObjects);    // is the high value
        return p*h + (1-p)*l;
    } // End of getMeanFormulaValue.


    public double getStdevFormulaValue(Vector inputObjects) throws MethodNotImplException {
        if (!hasConstSubformulas()) 
           throw new MethodNotImplException();
       
        double p = this.getSubValueAt(2, inputObjects);    // is the probability
        double l = this.getSubValueAt(3, inputObjects);    // is the low value
        double h = this.getSubValueAt(4, inputObjects);    // is the high value
        
        // The Bernoulli stdev sqrt(p(1-p)) scaled by the gap. Example: p=0.15, values 2 and 5 give
        // about 1.071.
        return Math.sqrt(p*(1-p))*Math.abs(h-l);
    } // End of getStdevFormulaValue.






    public String getFormulaName() {
        return "MBINARY";
    } // End of getFormulaName.


    public String getFormulaArgs() {
        return "matrix_ID; index; [probability]; [low_val]; [high_val]";
    } // End of getFormulaArgs.


    public int getNumArgs() {
        return 5;
    } // End of getNumArgs.


    public String getArgAt(int n) {
        switch (n) {
            case 0: return "matrix_ID";
            case 1: return "index";
            case 2: return "probability";
            case 3: return "low_val";
            case 4: return "high_val";
            default: return "";
        }
    } // End of getArgAt.


    public String getArgInfoAt(int n) {
        switch (n) {
            case 0: return this.getMatrixIDInfo();
            case 1: return this.getIndexInfo();
            case 2: return "is the probability that X = high_val.";
            case 3: return "is the low value of X.";
            case 4: return "is the high value of X.";
            default: return "";
        }
    } // End of getArgInfoAt.


    public String getFormulaInfo() {
        return 
        "A formula returning a binary entry from a multivariate vector with a given correlation matrix "+
        "and a given index. "+
        "The uniform distribution is a discrte distribution with two possible outcomes: a low and a high value.";        
    } // End of getFormulaInfo.
    
    
    public String getBaseFormula() {
        return "mode (most likely value). If probability = 0.5, base value = high_val.";
    } // End of getBaseFormula.


    public int getNumRelatedFormulas() {
        return 1;
    } // End of getNumRelatedFormulas.
    
    
    public String getRelatedFormulaAt(int n) {
        switch (n) {                            
            case 0: return "BINARY";
            default: return "";
        }
    } // End of getRelatedFormulaAt.
    
    
    /**
     * Only the optional arguments 2 to 4 have defaults; matrix_ID and index must always be given.
     */
    public double getDefaultSubValueAt(int n) {  
        double defaultValue;
        switch (n) {
            case 2: defaultValue = 0.5;           break;
            case 3: defaultValue = 0;             break;
            case 4: defaultValue = 1;
                break;            
            default: throw(new MissingDefaultException());            
        } 
        
        return defaultValue;
    } // End of getDefaultSubValueAt.
    
    
    public int getNumRequiredParams() {
        return 2;
    } // End of getNumRequiredParams.


    public int getMaxNumParams() {
        return 5;
    } // End of getMaxNumParams.

} // End of class MBINARYFormula.
