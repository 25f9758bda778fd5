package no.lorlalor.stochutils.standardmath.mathandtrig;

import java.util.Vector;

import no.lorlalor.stochutils.CONST;
import no.lorlalor.stochutils.Formula;
import no.lorlalor.stochutils.exceptions.FormulaException;

/**
 * <b>LXRINV</b> gives the inverse of the linear exponential ratio function.
 */
public class LXRINVFormula extends Formula {
    private static final long serialVersionUID = -1392190307323505065L;

    /**
     * Constructor. Creates an instance of the class <b>LXRINV</b>.
     */
    public LXRINVFormula() {

        // Specifies max number of sub formulas
        super(1);
    }

    /**
     * Constructor. Creates an instance of the class <b>LXRINV</b> that computes
     * the inverse of the linear exponential ratio function.
     * 
     * @param y
     *            The real number >= 1.0.
     */
    public LXRINVFormula(double y) {
        super(1);
        addSubFormula(new CONST(y));
    }

    /**
     * Constructor. Creates an instance of the class <b>LXRINV</b> that computes
     * the inverse of the linear exponential ratio function.
     * 
     * @param y
     *            The real number >= 1.0.
     */
    public LXRINVFormula(Formula y) {
        super(1);
        addSubFormula(y);
    }

    /**
     * Creates a new instance of the current formula.
     * 
     * @return A new instance of the current formula.
     */
    public Formula createInstance() {
        return new LXRINVFormula();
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
        double y = getSubValueAt(0, inputObjects);
        //Newton algorithm to find root
        if (y < 1) {
            throw new FormulaException("LXRINV not defined");
        } else if (y == 1) {
            // This mirrors LXR(0) = 1.
            return 0;
        } else if (y >= 700) {
            // This inverts the large-x branch of LXR, where the ratio equals x; the threshold is
            // the same 700.
            return y;
        } else {
                //At most 100 Newton steps
                double x = y;
                for (int j = 1; j <= 100; j++) {
                    double dx = (y - lxr(x)) / dLxr(x);
                    x += dx;
                    // The correction is applied before this test, so the returned x includes the
                    // final step.
                    if (Math.abs(dx) < 1e-6) {
                        return x;
                    }
                }
                
                // If 100 steps pass without reaching the 1e-6 step size, an error is raised
                // instead of returning the last estimate.
                throw new FormulaException("LXRINV calculation failed (convergence)");
        }
    }
    
    /**
     * This must match the general branch of LXR so that the root found here inverts that function.
     */
    private double lxr(double x) {
        return x / (1 - Math.exp(-x));
    }
    
    /**
     * This is d/dx of x/(1-e^-x); it is 0/0 at x = 0, which the y == 1 shortcut avoids.
     */
    private double dLxr(double x) {
        double ex = Math.exp(-x);
        return (1 - ex - x * ex) / ((1 - ex) * (1 - ex));
    }

    /**
     * Returns the function name of the current formula.
     * 
     * @return The function name of the current formula.
     */
    public String getFormulaName() {
        return "LXRINV";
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
            return "is the real number greater than or equal to 1.0 for which"
                    + " you want the inverse linear exponential ratio.";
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
        return "Returns the inverse of the linear exponential ratio. "
                + "That is, for given y, the function returns x such "
                + "that the linear exponential ratio "
                + "x/(1-exp(-x)) = y.";
    }

    /**
     * Returns the number of formulas that are related to the current formula.
     * 
     * @return The number of formulas that are related to the current formula.
     * @see #getRelatedFormulaAt(int)
     */
    public int getNumRelatedFormulas() {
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
            return "LXR";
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
        // The ratio is the only argument and is required.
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
