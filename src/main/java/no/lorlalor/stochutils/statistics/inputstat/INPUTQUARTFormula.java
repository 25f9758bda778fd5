package no.lorlalor.stochutils.statistics.inputstat;

import java.util.Vector;

import no.lorlalor.collections.CollectionException;
import no.lorlalor.collections.DoubleArray;
import no.lorlalor.stochutils.Formula;
import no.lorlalor.stochutils.InpFormula;
import no.lorlalor.stochutils.exceptions.FormulaException;
import no.lorlalor.stochutils.exceptions.MissingDefaultException;

/**
 The INPUTQUART function is similar to the QUARTILE function except
 that the data points are entered as function inputs instead of
 function arguments.
 */

public class INPUTQUARTFormula extends InpFormula {

    /** Generated serial version UID. */
    private static final long serialVersionUID = 2312390749301093561L;

    /** Class constructor. */
    public INPUTQUARTFormula() {
	// The one required parameter is quartile_num at sub-value 0; the two index parameters after it
	// are optional.
	super(1); /* 1 required functional parameter (quartile_num). */
    }

    /** Creates a new instance of this formula. */
    public Formula createInstance() {
	return new INPUTQUARTFormula();
    }

    /** Default functional parameters. */
    public double getDefaultSubValueAt(int num) {
	switch (num) {
	case 1: /* Start value. */
	    return INDEX_BASE;
	case 2: /* End value. */
	    return INDEX_MAX;
	default: /* No default value. */
	    throw new MissingDefaultException();
	}
    }

    /** Returns 1 for the mandatory quartile number parameter + 2 for the start
     * and end indices. However, the two latter values are optional.
     */
    public int getMaxNumParams() {
	return 3;
    }

    /** Returns 1 because the first index and last index are optional
     * parameters. The quartile number is not optional for this formula.
     */
    public int getNumRequiredParams() {
	return 1;
    }

    /** The function value. */
    public double getFormulaValue(Vector inputObjects) {

	int m, i1, i2, k, m2;
	double r;
	DoubleArray d;

	m = inputObjects.size(); /* Number of vars. */

	/* Second input is the start index. */
	k = (int) Math.floor(getSubValueAt(1, inputObjects)) - INDEX_BASE;

	/* Third input is the end index. */
	i2 = (int) Math.floor(getSubValueAt(2, inputObjects)) - INDEX_BASE;

	/* Make sure the starting index is reasonable. */
	k = (k < 0) ? 0 : k;
	k = (k > m - 1) ? (m - 1) : k;

	/* Make sure the ending index is reasonable. */
	i2 = (i2 < k) ? k : i2;
	i2 = (i2 > m - 1) ? (m - 1) : i2;

	/* The number of data points is given by i2 - k + 1. */
	m2 = i2 - k + 1;

	// Clamping cannot make an empty input list valid: with m = 0 the bounds collapse to -1, so the
	// empty case is rejected here before any value is read.
	if (m < 1) {
	    throw new FormulaException("INPUTQUART not defined");
	}

	/* Get quartile number. */
	i1 = (int) Math.floor(getSubValueAt(0, inputObjects));

	// Only 0 through 4 are accepted after flooring, so 2.7 selects the median and 4.5 still
	// selects the maximum.
	if (i1 < 0 || i1 > 4) {
	    throw new FormulaException("INPUTQUART not defined");
	}

	/* Special values for minimum and maximum. */
	if (i1 == 0) {

	    /* Find min. value and return it. */
	    double min = Double.POSITIVE_INFINITY;
	    // Quartiles 0 and 4 scan the clamped range directly, so no working array or sort is needed
	    // for the extremes.
	    for (int i = 0; i < m2; i++) {
		double x = getInputValueAt(k + i, inputObjects);
		if (x < min) {
		    min = x;
		}
	    }
	    return min;

	} else if (i1 == 4) {

	    /* Find max value and return it. */
	    double max = Double.NEGATIVE_INFINITY;
	    for (int i = 0; i < m2; i++) {
		double x = getInputValueAt(k + i, inputObjects);
		if (x > max) {
		    max = x;
		}
	    }
	    return max;

	} else {

	    /* "True" quartiles. */

	    /* Calculate the rank of the value we want to find. */
	    r = 0.25 * i1 * (m2 - 1);
	    // The rank is split into the two neighbouring positions to interpolate between. Example:
	    // five points and quartile 1 give r = 1.0, so both positions are 1; six points give r =
	    // 1.25, positions 1 and 2.
	    i1 = (int) Math.floor(r);
	    i2 = (int) Math.ceil(r);

	    // The values are copied so that sorting never reorders the formula inputs themselves.
	    d = new DoubleArray(m2); /* New working array of same size. */

	    /* Insert values to be sorted. */
	    for (int i = 0; i < m2; i++) {
		double x = getInputValueAt(k + i, inputObjects);
		d.setAt(x, i);
	    }

	    try {
		d.sortAscending(); /* Sort values. */
	    }
	    catch (CollectionException ce) {
		throw new FormulaException(
				 "INPUTQUART failed due to an internal error");
	    }

	    /* Return the appropriate values. */
	    if (i1 == i2) {
		return d.getAt(i1);
	    } else {
		// Linear interpolation: with sorted values 10 and 20 at positions 1 and 2 and r = 1.25,
		// the result is 10 + 0.25 * 10 = 12.5.
		return d.getAt(i1) + (r - i1) * (d.getAt(i2) - d.getAt(i1));
	    }
	}
    }

    /** Returns "INPUTQUART". */
    public String getFormulaName() {
	return ("INPUTQUART");
    }

    public String getFormulaArgs() {
	return ("quartile_num; [first_index]; [last_index]");
    }

    public int getNumArgs() {
	return 3;
    }

    public String getArgAt(int num) {
	switch(num) {
	case 0:
	    return ("quartile_num");
	case 1:
	    return ("first_index");
	case 2:
	    return ("last_index");
	default:
	    return ("");
	}
    }

    public String getArgInfoAt(int num) {
	switch(num) {
	case 0:
	    return("is the index (0, 1, 2, 3, 4) of the quartile you want " +
		   "to determine.");
	case 1:
	    return(getFirstIndexInfo());
	case 2:
	    return(getLastIndexInfo());
	default:
	    return("");
	}
    }

    public String getFormulaInfo() {
        return("Returns the specified quartile value of a set of data " +
               "points. The quartile is specified by its index, i.e., " +
               "the quartile_num. If quartile_num = 0, you get the " +
               "minimum value. If quartile_num = 1, you get the first " +
               "quartile (the 25% percentile). If quartile_num = 2, " +
               "you get the second quartile (the 50% percentile). " +
               "If quartile_num = 3, you get the second quartile (the " +
               "75% percentile). If quartile_num = 4, you get the " +
               "maximum value. This function is similar to the QUARTILE " +
               "function except that the data points are entered as " +
               "formula inputs instead of as formula arguments.");
    }

    public int getNumRelatedFormulas() {
        return 4;
    }

    public String getRelatedFormulaAt(int num) {
        switch(num) {
        case 0:
            return ("INPUTLARGE");
        case 1:
            return ("INPUTMEDIAN");
        case 2:
            return ("INPUTPERC");
        case 3:
            return ("INPUTSMALL");
        default:
            return("");
        }
    }
}
