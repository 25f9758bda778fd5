package no.lorlalor.stochutils.standardmath.mathandtrig;

import java.util.Vector;

import no.lorlalor.stochutils.CONST;
import no.lorlalor.stochutils.Formula;
import no.lorlalor.stochutils.exceptions.FormulaException;

/**
 * <b>LOG10</b> is the logarithm function with base 10. 
 */
public class LOG10Formula extends Formula {
    private static final long serialVersionUID = -5628882686492049452L;

    /**
     * Constructor. Creates an instance of the class <b>LOG10</b>.
     */
    public LOG10Formula() {
   
        //Specifies max number of sub formulas 
        super(1);
 
    }
    
    /**
     * Constructor. Creates an instance of the class <b>LOG10</b> that computes
     * the logarithm with base 10 of a number.
     * @param x The number.
     */
    public LOG10Formula(double x)
    {
            super(1);
            // The number is stored as a constant sub formula, so the result never changes between
            // evaluations.
            addSubFormula(new CONST(x));
    }

    /**
     * Constructor. Creates an instance of the class <b>LOG10</b> that computes
     * the logarithm with base 10 of a number.
     * @param x The number.
     */
    public LOG10Formula(Formula x)
    {
            super(1);
            addSubFormula(x);
    }

    /**
     * Creates a new instance of the current formula.
     * 
     * @return A new instance of the current formula.
     */
    public Formula createInstance() {
        return new LOG10Formula();
    }

    /**
     * Returns the formula value of the current formula.
     * 
     * @param inputObjects
     *            Input objects (dates, interest rates, spot prices etc.) in
     *            which to evaluate the current formula.
     * @return The formula value of the current formula.
     */
    public double getFormulaValue(Vector inputObjects) {
        double x = getSubValueAt(0, inputObjects);
        // Zero and negative inputs raise an error instead of giving -Infinity or NaN; a NaN input
        // is not caught here.
        if (x <= 0)
            throw new FormulaException("LOG10 not defined");
        // 0.434294481903252 is log10(e)
        return Math.log(x) * 0.434294481903252; 
    }

    /**
     * Returns the function name of the current formula.
     * 
     * @return The function name of the current formula.
     */
    public String getFormulaName() {
        return "LOG10";
    }

    /**
     * Returns the function arguments for the current formula. The format is
     * "arg1; [arg2]..." etc.
     * 
     * @return The function arguments for the current formula.
     */
    public String getFormulaArgs() {
        return "number";
    }

    /**
     * Returns the number of arguments for the current formula.
     * 
     * @return The number of arguments for the current formula.
     */
    public int getNumArgs() {
        return 1;
    }

    /**
     * Returns the short argument description of the argument at the given
     * position for the current formula.
     * 
     * @param n
     *            The given position.
     * @return The short argument description of the argument at the given
     *         position for the current formula.
     */
    public String getArgAt(int n) {
        switch (n) {
            case 0: return "number";  
            default: return "";
        }
    }

    /**
     * Returns the long argument description of the argument at the given
     * position for the current formula.
     * 
     * @param n
     *            The given position.
     * @return The long argument description of the argument at the given
     *         position for the current formula.
     */
    public String getArgInfoAt(int n) {
        switch (n) {
        case 0:
            return "is the positive real number for which you want the "
                    + "base-10 logarithm.";
        default:
            return "";
        }
    }

    /**
     * Returns the long description of the current formula.
     * 
     * @return The long description of the current formula.
     */
    public String getFormulaInfo() {
        return "Returns the base-10 logarithm of a number. "
                + "The base-10 logarithm of a number is the power to which " 
                + "you must raise the base 10 in order to get the original number back."
        		  + "You can only compute the logarithms of positive real numbers. "
        		  + "If you enter a negative number, an error message is posted.";
    }

    /**
     * Returns the number of formulas that are related to the current formula.
     * 
     * @return The number of formulas that are related to the current formula.
     * @see #getRelatedFormulaAt(int)
     */
    public int getNumRelatedFormulas() {
        // This count must match the named cases in getRelatedFormulaAt.
        return 4;
    }

    /**
     * Returns the names of the formulas that are related to the current formula
     * at the given position.
     * 
     * @param n
     *            The given position.
     * @return The names of the formula that is related to the current formula
     *         at the given position.
     * @see #getNumRelatedFormulas()
     */
    public String getRelatedFormulaAt(int n) {
        switch (n) {
            case 0: return "EXP";
            case 1: return "LN";
            case 2: return "LOG";
            case 3: return "POW";
            default: return "";
        }
    }

    /**
     * Returns the number of required parameters.
     * 
     * @return The number of required parameters.
     */
    public int getNumRequiredParams() {
        // The number is the only argument and is required.
        return 1;
    }

    /**
     * Returns the max number of parameters.
     * 
     * @return The max number of parameters.
     */
    public int getMaxNumParams() {
        return 1;
    }
}
