package no.lorlalor.stochutils.standardmath.mathandtrig;

import java.util.Vector;

import no.lorlalor.stochutils.CONST;
import no.lorlalor.stochutils.Formula;
import no.lorlalor.stochutils.exceptions.FormulaException;

/**
 * <b>LXR</b> gives the linear exponential ratio.
 */
public class LXRFormula extends Formula {
    private static final long serialVersionUID = 1975178166302891223L;

    /**
     * Constructor. Creates an instance of the class <b>LXR</b>.
     */
    public LXRFormula() {

        // Specifies max number of sub formulas
        super(1);
    }

    /**
     * Constructor. Creates an instance of the class <b>LXR</b> that computes a
     * linear exponential ratio.
     * 
     * @param x
     *            The number.
     */
    public LXRFormula(double x) {
        super(1);
        // The number is wrapped as a constant sub formula.
        addSubFormula(new CONST(x));
    }

    /**
     * Constructor. Creates an instance of the class <b>LXR</b> that computes a
     * linear exponential ratio.
     * 
     * @param x
     *            The number.
     */
    public LXRFormula(Formula x) {
        super(1);
        addSubFormula(x);
    }

    /**
     * Creates a new instance of the current formula.
     * 
     * @return A new instance of the current formula.
     */
    public Formula createInstance() {
        return new LXRFormula();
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
        // Negative input raises an error; x = 0 is handled separately because the general formula
        // gives 0/0 there.
        if (x < 0) {
            throw new FormulaException("LXR not defined");
        } else if (x == 0) {
            // This is the limit of x/(1-exp(-x)) as x approaches 0.
            return 1;
        } else if (x >= 700) { // 1 - exp(-x) == 1
            return x;
        } else {
            // For example, x = 1 gives 1 / (1 - 0.3679), which is about 1.582.
            return x / (1 - Math.exp(-x));
        }
    }

    /**
     * Returns the function name of the current formula.
     * 
     * @return The function name of the current formula.
     */
    public String getFormulaName() {
        return "LXR";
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
        case 0:
            return "number";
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
                    + "linear exponential ratio.";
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
        return "Returns the linear exponential ratio x/[1-exp(-x)].";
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
            return "LXRINV";
        case 1:
            return "LPR";
        case 2:
            return "LPRINV";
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
