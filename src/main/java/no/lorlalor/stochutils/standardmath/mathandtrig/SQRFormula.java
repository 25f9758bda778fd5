package no.lorlalor.stochutils.standardmath.mathandtrig;

import java.util.Vector;

import no.lorlalor.stochutils.CONST;
import no.lorlalor.stochutils.Formula;

/**
 * Returns the square of a given number.
 */
public class SQRFormula extends Formula {
    
    /**
     * Fixed serialization id; changing it breaks reading previously serialized SQR formulas.
     */
    private static final long serialVersionUID = -630631415557321836L;
    
    /**
     * Constructs a SQR Formula.
     */
    public SQRFormula() {
        super(1);
    }
    
    
    /**
     * Constructs a SQR Formula.
     * @param x the number.
     */
    public SQRFormula(double x) {
        super(1);
        addSubFormula(new CONST(x));
    }
    
    
    /**
     * Constructs a SQR Formula.
     * @param x the number.
     */
    public SQRFormula(Formula x) {
        super(1);
        addSubFormula(x);
    }
    
    
    /**
     * Returns a new instance of a SQR Formula.
     * @return a new instance of a SQR Formula.
     */
    public Formula createInstance() {
        return new SQRFormula();
    }
    
    
    /**
     * Returns the square of the given number.
     * @param inputObjects the input objects.
     * @return the square of the given number.
     */
    public double getFormulaValue(Vector inputObjects) {
        // The argument is read once into a local so the sub formula is evaluated only once, not
        // once per factor.
        double x = getSubValueAt(0, inputObjects);
        // No range check is made. Values with a magnitude above about 1.34e154 overflow to
        // infinity, and very small ones underflow to 0. For x = -3 the result is 9.
        return x*x;
    }
    
    /**
     * Returns the Formula name of the SQR Formula.
     * @return "SQR".
     */
    public String getFormulaName() {
        return "SQR";
    }
    
    /**
     * Returns how the Formula can be used.
     * @return "number".
     */
    public String getFormulaArgs() {
        return "number";
    }
    
    /**
     * Returns the number of arguments supported.
     * @return the number of arguments supported.
     */
    public int getNumArgs() {
        return 1;
    }
    
    /**
     * Returns the name of the supported argument.
     * @param n the index of the argument.
     * @return "number".
     */
    public String getArgAt(int n) {
        switch (n) {
            case 0: return "number";
        }
        return "";
    }
    
    /**
     * Returns information regarding an argument.
     * @param n the index of the argument.
     * @return information regarding the argument.
     */
    public String getArgInfoAt(int n) {
        switch (n) {
            case 0: return "is the number you want to compute the square of.";
        }
        return "";
    }
    
    /**
     * Returns information regarding the SQR Formula.
     * @return information regarding the SQR Formula.
     */
    public String getFormulaInfo() {
        return "Returns the square of a given number, i.e., the number multiplied by itself.";
    }
    
    /**
     * Returns the number of related Formulas.
     * @return the number of related Formulas.
     */
    public int getNumRelatedFormulas() {
        return 4;
    }
    
    /**
     * Returns the name of a related Formula.
     * @param n the index of the related Formula.
     * @return the name of a related Formula.
     */
    public String getRelatedFormulaAt(int n) {
        switch (n) {
            case 0: return "DIST";
            case 1: return "POW";
            case 2: return "SERIESSUM";
            case 3: return "SQRT";
        }
        return "";
    }
    
    
    /**
     * Returns the number of parameters required by the SQR Formula.
     * @return <code>1</code>.
     */
    public int getNumRequiredParams() {
        return 1;
    }
    
    /**
     * Returns the number of parameters accepted by the SQR Formula.
     * @return <code>1</code>.
     */
    public int getMaxNumParams() {
        return 1;
    }
    
}
