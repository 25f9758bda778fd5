package no.lorlalor.stochutils.standardmath.mathandtrig;

import java.util.Vector;

import no.lorlalor.stochutils.CONST;
import no.lorlalor.stochutils.Formula;
import no.lorlalor.stochutils.exceptions.FormulaException;

/**
 * Returns the hyperbolic tangent of a real number.
 */
public class TANHFormula extends Formula {
    
    /**
     * Fixed serialization id; changing it breaks reading previously serialized TANH formulas.
     */
    private static final long serialVersionUID = 4969636140301163350L;
    
    /**
     * Constructs a TANH Formula.
     */
    public TANHFormula() {
        super(1);
    }
    
    
    /**
     * Constructs a TANH Formula.
     * @param x the real number.
     */
    public TANHFormula(double x) {
        super(1);
        addSubFormula(new CONST(x));
    }
    
    
    /**
     * Constructs a TANH Formula.
     * @param x the real number.
     */
    public TANHFormula(Formula x) {
        super(1);
        addSubFormula(x);
    }
    
    /**
     * Returns a new instance of a TANH Formula.
     * @return a new instance of a TANH Formula.
     */
    public Formula createInstance() {
        return new TANHFormula();
    }
    
    /**
     * Returns the hyperbolic tangent of a real number.
     * @param inputObjects the input objects.
     * @return the hyperbolic tangent of a the real number.
     */
    public double getFormulaValue(Vector inputObjects) {
        double x = getSubValueAt(0, inputObjects);
        // Math.exp(710) overflows to infinity, which would make the quotient infinity/infinity =
        // NaN. Limiting |x| to 709 keeps every exponential finite. NaN passes this check and
        // yields NaN.
        if (x > 709 || x < -709) {
            throw new FormulaException("TANH not defined");
        }
        // For x = 1: (2.71828 - 0.36788) / (2.71828 + 0.36788) is about 0.76159. For large |x| the
        // result rounds to +1 or -1.
        return (Math.exp(x) - Math.exp(-x))/(Math.exp(x) + Math.exp(-x));
    }
    
    /**
     * Returns the Formula name of the TANH Formula.
     * @return "TANH".
     */
    public String getFormulaName() {
        return "TANH";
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
            case 0: return "is the positive real number for which you want the hyperbolic tangent.";
        }
        return "";
    }
    
    /**
     * Returns information regarding the TANH Formula.
     * @return information regarding the TANH Formula.
     */
    public String getFormulaInfo() {
        return "Returns the hyperbolic sine of a number, calculated using the formula: [exp(number)-exp(-number)] / [exp(number)+exp(-number)].";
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
            case 4: return "SINH";
        }
        return "";
    }
    
    /**
     * Returns the number of parameters required by the TANH Formula.
     * @return <code>1</code>.
     */
    public int getNumRequiredParams() {
        return 1;
    }
    
    /**
     * Returns the number of parameters accepted by the TANH Formula.
     * @return <code>1</code>.
     */
    public int getMaxNumParams() {
        return 1;
    }
    
}
