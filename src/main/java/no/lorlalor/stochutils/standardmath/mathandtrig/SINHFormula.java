package no.lorlalor.stochutils.standardmath.mathandtrig;

import java.util.Vector;

import no.lorlalor.stochutils.CONST;
import no.lorlalor.stochutils.Formula;
import no.lorlalor.stochutils.exceptions.FormulaException;

/**
 * Returns the hyperbolic sine of a real number.
 */
public class SINHFormula extends Formula {
    
    /**
     * Fixed serialization id; changing it breaks reading previously serialized SINH formulas.
     */
    private static final long serialVersionUID = -9008558763880917682L;
    
    /**
     * Constructs a SINH Formula.
     */
    public SINHFormula() {
        super(1);
    }
    
    
    /**
     * Constructs a SINH Formula.
     * @param x the real number.
     */
    public SINHFormula(double x) {
        super(1);
        addSubFormula(new CONST(x));
    }
    
    
    /**
     * Constructs a SINH Formula.
     * @param x the real number.
     */
    public SINHFormula(Formula x) {
        super(1);
        addSubFormula(x);
    }
    
    /**
     * Returns a new instance of a SINH Formula.
     * @return a new instance of a SINH Formula.
     */
    public Formula createInstance() {
        return new SINHFormula();
    }
    
    /**
     * Returns the hyperbolic sine of a real number.
     * @param inputObjects the input objects.
     * @return the hyperbolic sine of a the real number.
     */
    public double getFormulaValue(Vector inputObjects) {
        double x = getSubValueAt(0, inputObjects);
        // Math.exp(709) is about 8.2e307, while Math.exp(710) exceeds the largest double and
        // becomes infinity. Rejecting |x| > 709 keeps both exponentials finite. NaN fails both
        // comparisons, so it passes through and yields NaN.
        if (x > 709 || x < -709) {
            throw new FormulaException("SINH not defined");
        }
        // For x = 1: (2.71828 - 0.36788) / 2 is about 1.1752.
        return (Math.exp(x) - Math.exp(-x))/2;
    }
    
    /**
     * Returns the Formula name of the SINH Formula.
     * @return "SINH".
     */
    public String getFormulaName() {
        return "SINH";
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
            case 0: return "is the positive real number for which you want the hyperbolic sine.";
        }
        return "";
    }
    
    /**
     * Returns information regarding the SINH Formula.
     * @return information regarding the SINH Formula.
     */
    public String getFormulaInfo() {
        return "Returns the hyperbolic sine of a number, calculated using the formula: [exp(number) - exp(-number)] / 2.";
    }
    
    /**
     * Returns the number of related Formulas.
     * @return the number of related Formulas.
     */
    public int getNumRelatedFormulas() {
        return 5;
    }
    
    /**
     * Returns the name of a related Formula.
     * @param n the index of the related Formula.
     * @return the name of a related Formula.
     */
    public String getRelatedFormulaAt(int n) {
        switch (n) {
            case 0: return "ACOSH";
            case 1: return "ASINH";
            case 2: return "ATANH";
            case 3: return "COSH";
            case 4: return "TANH";
        }
        return "";
    }
    
    /**
     * Returns the number of parameters required by the SINH Formula.
     * @return <code>1</code>.
     */
    public int getNumRequiredParams() {
        return 1;
    }
    
    /**
     * Returns the number of parameters accepted by the SINH Formula.
     * @return <code>1</code>.
     */
    public int getMaxNumParams() {
        return 1;
    }
    
}
