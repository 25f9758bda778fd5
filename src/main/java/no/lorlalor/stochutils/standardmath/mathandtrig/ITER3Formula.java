package no.lorlalor.stochutils.standardmath.mathandtrig;

import java.util.Vector;

import no.lorlalor.stochutils.CONST;
import no.lorlalor.stochutils.Formula;
import no.lorlalor.stochutils.exceptions.MissingDefaultException;

/**
 * <b>ITER3</b> is a function that repeatedly calls a given formula function
 * until the result is between the given bounds. If the result is not between
 * the given bounds, a given default value is returned.
 */
public class ITER3Formula extends Formula {
    private static final long serialVersionUID = 2629801648527139887L;

    /**
     * Constructor. Creates an instance of the class <b>ITER3</b>.
     */
    public ITER3Formula() {
   
        //Specifies max number of sub formulas 
        super(4);
 
    }
    
    /**
     * Constructor. Creates an instance of the class <b>ITER3</b>.
     * @param x Formula to evaluate repeatedly.
     * @param l Lower bound.
     * @param u Upper bound.
     * @param d Default value.
     */
    public ITER3Formula(int x, double l, double u, double d) {
		super(4);
		addSubFormula(new CONST(x));
		addSubFormula(new CONST(l));
		addSubFormula(new CONST(u));
		addSubFormula(new CONST(d));
	}

    
    /**
     * Constructor. Creates an instance of the class <b>ITER3</b>.
     * @param x Formula to evaluate repeatedly.
     * @param l Lower bound.
     * @param u Upper bound.
     * @param d Default value.
     */
    public ITER3Formula(Formula x, Formula l, Formula u, Formula d) {
		super(4);
		addSubFormula(x);
		addSubFormula(l);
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
        return new ITER3Formula();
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
        double s = getSubValueAt(0, inputObjects);
        // All bounds and the default are read once before the loop; only the iterated formula is
        // redrawn in each pass.
        double l = getSubValueAt(1, inputObjects);
        double u = getSubValueAt(2, inputObjects);
        double d = getSubValueAt(3, inputObjects);
        int iter = 0;
        // Inverted bounds make the interval empty, so the default is returned before any retry
        // rather than after 10000 wasted draws.
        if (l>u)
        	return d;
        
        // Both bounds are inclusive; for example with l = 0 and u = 1, a draw of exactly 1 is
        // accepted. A NaN draw fails both tests and is returned as is.
        while ((s > u || s < l) && iter < 10000) {
            s = getSubValueAt(0, inputObjects);
            iter++;
        }
        // The loop may stop on the attempt cap, so the interval check is repeated to choose
        // between the last draw and the default.
        if ((s > u) || (s < l)) {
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
        return "ITER3";
    }

    /**
     * Returns the function arguments for the current formula. The format is
     * "arg1; [arg2]..." etc.
     * 
     * @return The function arguments for the current formula.
     */
    public String getFormulaArgs() {
        return "iter_formula; lower_bound; upper_bound; [default_val]";
    }

    /**
     * Returns the number of arguments for the current formula.
     * 
     * @return The number of arguments for the current formula.
     */
    public int getNumArgs() {
        return 4;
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
            return "lower_bound";
        case 2:
            return "upper_bound";
        case 3:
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
            return "is the lower bound.";
        case 2:
            return "is the upper bound.";
        case 3:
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
                + "greater than or equal to a given lower bound and less than or equal to a given upper bound. "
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
        // This count must match the named cases in getRelatedFormulaAt.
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
            return "ITER2";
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
        // Only the default value at index 3 has a fallback of 0; the other three arguments are
        // required.
        switch (n) {
        case 3:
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
        // Formula, lower bound and upper bound are mandatory; the default may be omitted.
        return 3;
    }

    /**
     * Returns the max number of parameters.
     * 
     * @return The max number of parameters.
     */
    public int getMaxNumParams() {
        return 4;
    }

}
