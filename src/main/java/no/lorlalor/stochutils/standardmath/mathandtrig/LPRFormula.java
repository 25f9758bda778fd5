package no.lorlalor.stochutils.standardmath.mathandtrig;

import java.util.Vector;

import no.lorlalor.stochutils.CONST;
import no.lorlalor.stochutils.Formula;
import no.lorlalor.stochutils.exceptions.FormulaException;

/**
 * <b>LPR</b> gives the linear pareto ratio.
 */
public class LPRFormula extends Formula {
    private static final long serialVersionUID = -4343392870960340119L;

    /**
     * Constructor. Creates an instance of the class <b>LPR</b>.
     */
    public LPRFormula() {

        // Specifies max number of sub formulas
        super(2);
    }

    /**
     * Constructor. Creates an instance of the class <b>LPR</b> that computes a
     * linear pareto ratio.
     * 
     * @param x
     *            The number.
     * @param b
     *            The shape parameter.
     */
    public LPRFormula(double x, double b) {
        super(2);
        // Both arguments are stored as constant sub formulas in the order number, then shape.
        addSubFormula(new CONST(x));
        addSubFormula(new CONST(b));
    }

    /**
     * Constructor. Creates an instance of the class <b>LPR</b> that computes a
     * linear pareto ratio.
     * 
     * @param x
     *            The number.
     * @param b
     *            The shape parameter.
     */
    public LPRFormula(Formula x, Formula b) {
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
        return new LPRFormula();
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
        // Negative x or a shape of zero or below raises an error. The checks run in this order, so
        // x = 0 with b <= 0 also raises an error instead of returning 1.
        if (x < 0 || b <= 0) {
            throw new FormulaException("LPR not defined");
        } else if (x == 0) {
            return 1;
        } else if (x >= 1000) {
            // For x >= 1000, pow(1/(x+1), b) is treated as negligible, so the ratio is taken as b
            // * x.
            return b * x;
        } else {
            // For example, x = 1 and b = 1 gives 1 / (1 - 0.5) = 2.
            return b * x / (1 - Math.pow(1 / (x + 1), b));
        }
    }

    /**
     * Returns the function name of the current formula.
     * 
     * @return The function name of the current formula.
     */
    public String getFormulaName() {
        return "LPR";
    }

    /**
     * Returns the function arguments for the current formula. The format is
     * "arg1; [arg2]..." etc.
     * 
     * @return The function arguments for the current formula.
     */
    public String getFormulaArgs() {
        return "number; shape";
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
            return "shape";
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
            return "is the non-negative real number for which you want the "
                    + "linear pareto ratio.";
        case 1:
            return "is the shape parameter (greater than 1.0) in the "
                    + "pareto ratio.";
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
        return "Returns the linear pareto ratio x*b/[1 - pow(1/(x+1), b)].";
    }

    /**
     * Returns the number of formulas that are related to the current formula.
     * 
     * @return The number of formulas that are related to the current formula.
     * @see #getRelatedFormulaAt(int)
     */
    public int getNumRelatedFormulas() {
        // This count must match the named cases in getRelatedFormulaAt.
        return 3;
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
        case 0:
            return "LPRINV";
        case 1:
            return "LXR";
        case 2:
            return "LXRINV";
        default:
            return "";
        }
    }

    /**
     * Returns the number of required parameters.
     * 
     * @return The number of required parameters.
     */
    public int getNumRequiredParams() {
        // Both the number and the shape are required; no defaults are defined.
        return 2;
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
