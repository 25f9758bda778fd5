package no.lorlalor.stochutils.standardmath.mathandtrig;

import java.util.Vector;

import no.lorlalor.stochutils.CONST;
import no.lorlalor.stochutils.Formula;
import no.lorlalor.stochutils.exceptions.FormulaException;

/**
 * Returns the square root of a given number.
 */
public class SQRTFormula extends Formula {
    
    /**
     * Fixed serialization id; changing it breaks reading previously serialized SQRT formulas.
     */
    private static final long serialVersionUID = -8182333698640399163L;
    
    /**
     * Constructs a SQRT Formula.
     */
    public SQRTFormula() {
        super(1);
    }
    
    
    /**
     * Constructs a SQRT Formula.
     * @param x the number.
     */
    public SQRTFormula(double x) {
        super(1);
        addSubFormula(new CONST(x));
    }
    
    
    /**
     * Constructs a SQRT Formula.
     * @param x the number.
     */
    public SQRTFormula(Formula x) {
        super(1);
        addSubFormula(x);
    }
    
    /**
     * Returns a new instance of a SQRT Formula.
     * @return a new instance of a SQRT Formula.
     */
    public Formula createInstance() {
        return new SQRTFormula();
    }
    
    /**
     * Returns the square root of the given number.
     * @param inputObjects the input objects.
     * @return the square root of the given number.
     */
    public double getFormulaValue(Vector inputObjects) {
        double x = getSubValueAt(0, inputObjects);
        // Negative input throws instead of returning the NaN that Math.sqrt would give. NaN itself
        // fails every comparison here and reaches Math.sqrt, which returns NaN.
        if (x < 0) {
            throw new FormulaException("SQRT not defined");
        } else if (x == 0) {
            return 0;
        } else {
            // For x = 2 the result is about 1.41421.
            return Math.sqrt(x);
        }
    }
    
    /**
     * Returns the Formula name of the SQRT Formula.
     * @return "SQRT".
     */
    public String getFormulaName() {
        return "SQRT";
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
            case 0: return "is the number you want to compute the square root of.";
        }
        return "";
    }
    
    /**
     * Returns information regarding the SQRT Formula.
     * @return information regarding the SQRT Formula.
     */
    public String getFormulaInfo() {
        return "Returns the square root of a given number. Thus, if the resulting value is multiplied by itself, you get the original number back. If number is negative, an error message is posted.";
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
            case 3: return "SQR";
        }
        return "";
    }
    
    /**
     * Returns the number of parameters required by the SQRT Formula.
     * @return <code>1</code>.
     */
    public int getNumRequiredParams() {
        return 1;
    }
    
    /**
     * Returns the number of parameters accepted by the SQRT Formula.
     * @return <code>1</code>.
     */
    public int getMaxNumParams() {
        return 1;
    }
    
}
