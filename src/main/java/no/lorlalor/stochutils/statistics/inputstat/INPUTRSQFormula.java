package no.lorlalor.stochutils.statistics.inputstat;

import java.util.Vector;

import no.lorlalor.stochutils.Formula;
import no.lorlalor.stochutils.InpFormula;
import no.lorlalor.stochutils.exceptions.FormulaException;
import no.lorlalor.stochutils.exceptions.MissingDefaultException;

/**
 * The INPUTRSQ function is similar to the RSQ function except
 * that the data points are entered as function inputs instead of function
 * arguments.
 */

public class INPUTRSQFormula extends InpFormula {

    /** Generated serial version UID. */
    private static final long serialVersionUID = 2131484052820553211L;

    /** Class constructor. */
    public INPUTRSQFormula() {
	super(0); /* 0 required func. args. */
    }

    /** Creates a new instance of this formula. */
    public Formula createInstance() {
	return new INPUTRSQFormula();
    }

    /** Returns 2 for the two optional functional indexing parameters. */
    public int getMaxNumParams() {
	return 2;
    }

    /** Default functional parameters. */
    public double getDefaultSubValueAt(int num) {
	switch (num) {
	case 0: /* Start value. */
	    return INDEX_BASE;
	case 1: /* End value. */
	    return INDEX_MAX;
	default: /* No default value. */
	    throw new MissingDefaultException();
	}
    }

    /** The function value. */
    public double getFormulaValue(Vector inputObjects) {

	int m, i1, i2, m2;
	double sx, sy, sxy, sxx, syy, d, r;
	double y, x;

	m = inputObjects.size(); /* Number of vars. */

	/* First input is functional parameter. */
	i1 = (int) Math.floor(getSubValueAt(0, inputObjects)) - INDEX_BASE;

	/* Second input is functional parameter. */
	i2 = (int) Math.floor(getSubValueAt(1, inputObjects)) - INDEX_BASE;

	/* Make sure the starting index is reasonable. */
	i1 = (i1 < 0) ? 0 : i1;
	// With no inputs m - 1 is -1, so i1 becomes -1 here; the check on m2 below still rejects that
	// case.
	i1 = (i1 > m - 1) ? (m - 1) : i1;

	/* Make sure the ending index is reasonable. */
	i2 = (i2 < i1) ? i1 : i2;
	i2 = (i2 > m - 1) ? (m - 1) : i2;

	/* Number of data points in each data set. */
	m2 = (i2 - i1 + 1) / 2;

	// Two pairs is the least that can give a defined correlation.
	if (m2 < 2) {
	    throw new FormulaException("INPUTRSQ not defined");
	}

	sx = sy = sxy = sxx = syy = 0.0;

	for (int i = i1; i < i1 + m2; i++) {
	    y = getInputValueAt(i, inputObjects); /* y and x are reversed! */
	    // The x value is read m2 positions past i. Unlike the y value, this offset does not take
	    // i1 into account.
	    x = getInputValueAt(m2 + i, inputObjects);
	    sx += x;
	    sy += y;
	    sxy += x * y;
	    sxx += x * x;
	    syy += y * y;
	}

	/* Check divisor. */
	d = (m2 * sxx - sx * sx) * (m2 * syy - sy * sy);

	// The product is zero when either series is constant, and rounding can make it slightly
	// negative, so both cases are rejected rather than passed to the square root.
	if (d <= 0.0) {
	    throw new FormulaException("INPUTRSQ not defined");
	} else {
	    r = (m2 * sxy - sx * sy) / Math.sqrt(d);
	    // Squaring removes the sign, so the result lies in [0, 1] for valid data.
	    return r * r; /* Return square of correlation. */
	}
    }

    /** Returns "INPUTRSQ". */
    public String getFormulaName() {
	return ("INPUTRSQ");
    }

    /** Returns "[first_index]; [last_index]". */
    public String getFormulaArgs() {
	return ("[first_index]; [last_index]");
    }

    /** Returns 2. */
    public int getNumArgs() {
	return 2;
    }

    /** Returns "first_index" or "last_index". */
    public String getArgAt(int num) {

	switch(num) {
	case 0:
	    return ("first_index");
	case 1:
	    return ("last_index");
	default:
	    return ("");
	}
    }

    /** Get argument info. */
    public String getArgInfoAt(int num) {

	switch (num) {
	case 0:
	    return(getFirstIndexInfo());
	case 1:
	    return(getLastIndexInfo());
	default:
	    return ("");
	}
    }

    /** Returns formula info. */
    public String getFormulaInfo() {
        return("Returns the 'r-square' value of the linear regression line " +
               "through a set of data points. The 'r-square' value is the " +
               "square of the correlation coefficient, and can be interpreted " +
               "as the proportion of the variance in the y-values attributable " +
               "to the variance in the x-values. The first half of the inputs " +
               "are assumed to belong to the first data set, while the remaining " +
               "inputs are assumed to belong to the second data set. If the " +
               "number of inputs is odd, the last input is ignored, so you " +
               "should always use an even number of inputs. This function is " +
               "similar to the RSQ function except that the data points are " +
               "entered as formula inputs instead of as formula arguments.");
    }

    /** Number of related formulas. */
    public int getNumRelatedFormulas() {
        return 5;
    }

    /** Get name of related formula at index num. */
    public String getRelatedFormulaAt(int num) {
        switch(num) {
        case 0:
            return ("INPUTCORR");
        case 1:
            return ("INPUTCOV");
        case 2:
            return ("INPUTICPT");
        case 3:
            return ("INPUTPEAR");
        case 4:
            return ("INPUTSLOPE");
        default:
            return("");
        }
    }
}
