package no.lorlalor.stochutils.standardmath.mathandtrig;

import java.util.Vector;

import no.lorlalor.stochutils.CONST;
import no.lorlalor.stochutils.Formula;
import no.lorlalor.stochutils.exceptions.FormulaException;

/**
 * <b>LPRINV</b> gives the inverse of the linear pareto ratio function.
 */
public class LPRINVFormula extends Formula {
    private static final long serialVersionUID = -5466759179781129199L;

    /**
     * Constructor. Creates an instance of the class <b>LPRINV</b>.
     */
    public LPRINVFormula() {

        // Specifies max number of sub formulas
        super(2);
    }

    /**
     * Constructor. Creates an instance of the class <b>LPRINV</b> that computes
     * the inverse of the linear pareto ratio function.
     * 
     * @param y
     *            The number.
     * @param b
     *            The shape parameter.
     */
    public LPRINVFormula(double y, double b) {
        super(2);
        addSubFormula(new CONST(y));
        addSubFormula(new CONST(b));
    }

    /**
     * Constructor. Creates an instance of the class <b>LPRINV</b> that computes
     * the inverse of the linear pareto ratio function.
     * 
     * @param y
     *            The number.
     * @param b
     *            The shape parameter.
     */
    public LPRINVFormula(Formula y, Formula b) {
        super(2);
        addSubFormula(y);
        addSubFormula(b);
    }

    /**
     * Creates a new instance of the current formula.
     * 
     * @return A new instance of the current formula.
     */
    public Formula createInstance() {
        return new LPRINVFormula();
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
        // The shape must be greater than 0; b <= 0 raises an error in the next check.
        double b = getSubValueAt(1, inputObjects);
        //Newton algorithm to find root
        if (b <= 0 || y < 1) {
            throw new FormulaException("LPRINV not defined");
        } else if (y == 1) {
             return 0;
 
        } else if (y >= 1000) {
            // This inverts the large-x branch of LPR, where the ratio is b * x.
            return y / b;
        } else {
            //At most 100 Newton steps
            double x = y;
            for (int j = 1; j <= 100; j++) {
                double dx = (y - lpr(x, b)) / dLpr(x, b);
                x += dx;
                // The step is added before this test, so the returned x already includes the last
                // correction.
                if (Math.abs(dx) < 1e-6) {
                    return x;
                }
            }
            
            // If 100 steps pass without a step below 1e-6, an error is raised instead of returning
            // the last estimate.
            throw new FormulaException("LPRINV calculation failed (convergence)");
        }

    }
    
    
    /**
     * This must stay the same formula as the general branch in LPR, or the Newton root will not
     * invert that function.
     */
    private double lpr(double x, double b) {
        return b * x / (1 - Math.pow(1 / (x + 1), b));
    }
    
    /**
     * This is the derivative of lpr with respect to x. It is undefined at x = 0, but y > 1
     * normally keeps the iterate away from zero.
     */
    private double dLpr(double x, double b) {
        double pr = Math.pow(1 / (x + 1), b);
        return b * (1 - pr - x * b * pr / (x + 1)) / ((1 - pr) * (1 - pr));
    }

    /**
     * Returns the function name of the current formula.
     * 
     * @return The function name of the current formula.
     */
    public String getFormulaName() {
        return "LPRINV";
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
            return "is the real number greater than or equal "
                    + "to 1.0 for which you want the "
                    + "inverse linear pareto ratio.";
        case 1:
            return "is the shape parameter (greater than 0.0) in the "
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
        return "Returns the inverse of the linear pareto ratio. "
                + "That is, for given y, the function returns x such "
                + "that the linear pareto ratio x*b/[1 - pow(1/(x+1), b)] = y.";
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
            return "LPR";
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
        // Both the target ratio and the shape are required.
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
