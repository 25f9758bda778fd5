package no.lorlalor.stochutils.standardmath.mathandtrig;

import java.util.Vector;

import no.lorlalor.stochutils.CONST;
import no.lorlalor.stochutils.Formula;
import no.lorlalor.stochutils.exceptions.MissingDefaultException;

/**
 * <b>ITER2</b> is a function that repeatedly calls a given formula function
 * until the result is less than or equal to a given upper bound. If no such
 * result is found within 10000 attempts, a given default value is returned.
 */
public class ITER2Formula extends Formula {
    private static final long serialVersionUID = 3419081488630638184L;

    /**
     * Constructor. Creates an instance of the class <b>ITER2</b>.
     */
    public ITER2Formula() {
   
        //Specifies max number of sub formulas 
        super(3);
 
    }
    
    /**
     * Constructor. Creates an instance of the class <b>ITER2</b>.
     * @param x Formula to evaluate repeatedly.
     * @param u Upper bound.
     * @param d Default value.
     */
    public ITER2Formula(int x, double u, double d) {
		super(3);
		// The int is widened into a constant sub formula, so every redraw gives the same value and
		// the loop either exits at once or runs all 10000 attempts.
		addSubFormula(new CONST(x));
		addSubFormula(new CONST(u));
		addSubFormula(new CONST(d));
	}

    
    /**
     * Constructor. Creates an instance of the class <b>ITER2</b>.
     * @param x Formula to evaluate repeatedly.
     * @param u Upper bound.
     * @param d Default value.
     */
    public ITER2Formula(Formula x, Formula u, Formula d) {
		super(3);
		addSubFormula(x);
		addSubFormula(u);
		addSubFormula(d);
	}

    /**
     * Creates a new instance of the current formula.
     * 
     * @return A new instance of the current formula.
     * @see Formula
     */
    public Formula createInstance() {
        return new ITER2Formula();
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
        // The first draw counts as an attempt outside the loop, so the iteration formula is
        // evaluated at most 10001 times in total.
        double s = getSubValueAt(0, inputObjects);
        // Both bounds and the default are evaluated once, before the loop, so a random upper bound
        // or default stays fixed while only the first sub formula is redrawn.
        double u = getSubValueAt(1, inputObjects);
        double d = getSubValueAt(2, inputObjects);
        int iter = 0;
        // A NaN result never compares greater than the bound, so it ends the loop at once and is
        // returned as the value, not the default.
        while (s > u && iter < 10000) {
            s = getSubValueAt(0, inputObjects);
            iter++;
        }
        // This test is repeated because the loop can also stop on the attempt cap; a value still
        // above the bound after 10000 retries gives the default instead.
        if (s > u) {
            return d;
        } else {
            return s;
        }
    }

    /**
     * Returns the function name of the current formula.
     * 
     * @return The function name of the current formula.
     */
    public String getFormulaName() {
        return "ITER2";
    }

    /**
     * Returns the function arguments for the current formula. The format is
     * "arg1; [arg2]..." etc.
     * 
     * @return The function arguments for the current formula.
     */
    public String getFormulaArgs() {
        return "iter_formula; upper_bound; [default_val]";
    }

    /**
     * Returns the number of arguments for the current formula.
     * 
     * @return The number of arguments for the current formula.
     */
    public int getNumArgs() {
        return 3;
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
            return "iter_formula";
        case 1:
            return "upper_bound";
        case 2:
            return "default_val";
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
            return "is the formula to compute in each iteration.";
        case 1:
            return "is the upper bound.";
        case 2:
            return "is the return value if the iteration fails.";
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
        return "Evaluates a given formula repeatedly until the result becomes "
                + "less than or equal to a given upper bound. "
                + "If no such value is found after 10000 attempts, "
                + "a default value is returned instead.";
    }

    /**
     * Returns the number of formulas that are related to the current formula.
     * 
     * @return The number of formulas that are related to the current formula.
     * @see #getRelatedFormulaAt(int)
     */
    public int getNumRelatedFormulas() {
        // This count must match the number of non-empty cases in getRelatedFormulaAt.
        return 2;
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
            return "ITER1";
        case 1:
            return "ITER3";
        default:
            return "";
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
        // Only the default value has a fallback of 0; the iteration formula and upper bound must
        // be given, which matches the two required parameters.
        switch (n) {
        case 2:
            double defaultValue = 0;
            return defaultValue;
        default:
            throw new MissingDefaultException();
        }
    }

    /**
     * Returns the number of required parameters.
     * 
     * @return The number of required parameters.
     */
    public int getNumRequiredParams() {
        // The first two arguments are mandatory; the third may be left out and then takes the
        // default from getDefaultSubValueAt.
        return 2;
    }

    /**
     * Returns the max number of parameters.
     * 
     * @return The max number of parameters.
     */
    public int getMaxNumParams() {
        return 3;
    }

}
