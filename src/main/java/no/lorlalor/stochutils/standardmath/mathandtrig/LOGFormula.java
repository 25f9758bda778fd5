package no.lorlalor.stochutils.standardmath.mathandtrig;

import java.util.Vector;

import no.lorlalor.stochutils.CONST;
import no.lorlalor.stochutils.Formula;
import no.lorlalor.stochutils.exceptions.FormulaException;
import no.lorlalor.stochutils.exceptions.MissingDefaultException;

/**
 * <b>LOG</b> is the logarithm function.
 */
public class LOGFormula extends Formula {
    private static final long serialVersionUID = 2156922540875196634L;

    /**
     * Constructor. Creates an instance of the class <b>LOG</b>.
     */
    public LOGFormula() {
   
        //Specifies max number of sub formulas 
        super(2);
 
    }
    
    /**
     * Constructor. Creates an instance of the class <b>LOG</b> that computes a
     * logarithm with base 10.
     * 
     * @param x
     *            The number.
     */
    public LOGFormula(double x)
    {
            // With a single sub formula the base is left out and is taken from
            // getDefaultSubValueAt, which gives 10.
            super(1);
            addSubFormula(new CONST(x));
    }

    /**
     * Constructor. Creates an instance of the class LOG that computes a
     * logarithm.
     * 
     * @param x
     *            The number.
     * @param b
     *            The base.
     */
    public LOGFormula(double x, double b)
    {
            super(2);
            addSubFormula(new CONST(x));
            addSubFormula(new CONST(b));
    }

    /**
     * Constructor. Creates an instance of the class <b>LOG</b> that computes a
     * logarithm with base 10.
     * 
     * @param x
     *            The number.
     */
    public LOGFormula(Formula x)
    {
            super(1);
            addSubFormula(x);
    }

    /**
     * Constructor. Creates an instance of the class <b>LOG</b> that computes a
     * logarithm.
     * 
     * @param x
     *            The number.
     * @param b
     *            The base.
     */
    public LOGFormula(Formula x, Formula b)
    {
            super(2);
            addSubFormula(x);
            addSubFormula(b);
    }

    /**
     * Creates a new instance of the current formula.
     * 
     * @return A new instance of the current formula.
     */
    public Formula createInstance() {
        return new LOGFormula();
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
        double b = getSubValueAt(1, inputObjects);
        if (x <= 0)
            throw new FormulaException("LOG not defined");
        // The base-10 case uses the same fixed factor as LOG10, so LOG(x) and LOG10(x) give
        // identical results.
        if (b == 10) { // 0.434294481903252 is log10(e)
            return Math.log(x) * 0.434294481903252;
        } else if (b <= 0 || b == 1) {
            throw new FormulaException("LOG not defined");
        } else {
            // Change of base; for example, x = 8 with b = 2 gives 2.0794 / 0.6931 = 3.
            return Math.log(x) / Math.log(b);
        }
    }

    /**
     * Returns the function name of the current formula.
     * 
     * @return The function name of the current formula.
     */
    public String getFormulaName() {
        return "LOG";
    }

    /**
     * Returns the function arguments for the current formula. The format is
     * "arg1; [arg2]..." etc.
     * 
     * @return The function arguments for the current formula.
     */
    public String getFormulaArgs() {
        return "number; [base]";
    }

    /**
     * Returns the number of arguments for the current formula.
     * 
     * @return The number of arguments for the current formula.
     */
    public int getNumArgs() {
        return 2;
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
        case 0:
            return "number"; 
        case 1:
            return "base"; 
        default:
            return "";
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
                    + "logarithm.";
        case 1:
            return "is the base of the logarithm.";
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
        return "Returns the logarithm of a number to the base you specify. "
                + "The logarithm of a number is the power to which "
                + "you must raise the base to in order to get the original number back."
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
        case 2: return "LOG10";
        case 3: return "POW";
        default: return "";
        }
    }

    /**
     * Returns the default value at the given position for the current formula.
     * 
     * @param n
     *            The given position.
     * @return The default value at the given position for the current formula.
     */
    public double getDefaultSubValueAt(int n) {
        switch (n) {
            // A missing base defaults to 10, which sends the call through the base-10 shortcut.
            case 1: return 10;
            default: throw new MissingDefaultException();
        }
    }

    /**
     * Returns the number of required parameters.
     * 
     * @return The number of required parameters.
     */
    public int getNumRequiredParams() {
        // Only the number is required; the base is optional.
        return 1;
    }

    /**
     * Returns the max number of parameters.
     * 
     * @return The max number of parameters.
     */
    public int getMaxNumParams() {
        return 2;
    }
}
