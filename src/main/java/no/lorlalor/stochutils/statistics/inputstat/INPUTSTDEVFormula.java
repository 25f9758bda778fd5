package no.lorlalor.stochutils.statistics.inputstat;

import java.util.Vector;

import no.lorlalor.stochutils.Formula;
import no.lorlalor.stochutils.InpFormula;
import no.lorlalor.stochutils.exceptions.FormulaException;
import no.lorlalor.stochutils.exceptions.MissingDefaultException;

/**
 The INPUTSTDEV function is similar to the STDEV function except
 that the data points are entered as function inputs instead of
 function arguments.
 */

public class INPUTSTDEVFormula extends InpFormula {

    /** Generated serial version UID. */
    private static final long serialVersionUID = 3096472063561845006L;

    /** Class constructor. */
    public INPUTSTDEVFormula() {
	super(0); /* 0 required functional parameters. */
    }

    /** Creates a new instance of this formula. */
    public Formula createInstance() {
	return new INPUTSTDEVFormula();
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

	int m, j1, j2, m2;
	double sx, sx2, x;

	m = inputObjects.size();

	/* First input is functional parameter. */
	j1 = (int) Math.floor(getSubValueAt(0, inputObjects)) - INDEX_BASE;

	/* Second input is functional parameter. */
	j2 = (int) Math.floor(getSubValueAt(1, inputObjects)) - INDEX_BASE;

	/* Make sure the starting index is reasonable. */
	j1 = (j1 < 0) ? 0 : j1;
	// With no inputs this leaves j1 at -1 and m2 at 1, so the check below rejects the empty case.
	j1 = (j1 > m - 1) ? (m - 1) : j1;

	/* Make sure the ending index is reasonable. */
	j2 = (j2 < j1) ? j1 : j2;
	j2 = (j2 > m - 1) ? (m - 1) : j2;

	/* Number of data points. */
	m2 = j2 - j1 + 1;

	// The sample estimate divides by m2 - 1, so at least two points are required.
	if (m2 < 2) {
	    throw new FormulaException("INPUTSTDEV not defined");
	}

	sx = sx2 = 0.0;

	for (int i = 0; i < m2; i++) {

	    /* Get value. */
	    x = getInputValueAt(j1 + i, inputObjects);

	    /* Update sums. */
	    sx += x;
	    // Using running sums reads the data only once. For values that are large compared with
	    // their spread, cancellation can make the numerator slightly negative and the square root
	    // return NaN.
	    sx2 += x * x;
	}

	/* Return value. */
	return (Math.sqrt((m2 * sx2 - sx * sx) / (m2 * (m2 - 1.0))));
    }

    /** Returns "INPUTSTDEV". */
    public String getFormulaName() {
	return ("INPUTSTDEV");
    }

    /** Returns "[first_index]; [last_index]".
     * The index arguments are optional.
     */
    public String getFormulaArgs() {
	return ("[first_index]; [last_index]");
    }

    /** Returns 2. */
    public int getNumArgs() {
	return 2;
    }

    /** Returns "first_index" or "last_index" accordingly. */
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

    /** Gets argument information. */
    public String getArgInfoAt(int num) {

	switch(num) {
	case 0:
	    return(getFirstIndexInfo());
	case 1:
	    return(getLastIndexInfo());
	default:
	    return("");
	}
    }

    /** Returns formula info. */
    public String getFormulaInfo() {
        return("Returns an estimate for the standard deviation of a " +
               "distribution based on a sample of data points. The " +
               "INPUTSTDEV function is based on an unbiased estimate of " +
               "the variance, and is the most commonly used estimate for " +
               "the standard deviation of a distribution. The standard " +
               "deviation is a measure of how widely the sampled data " +
               "points are dispersed from the average value (the mean). " +
               "This function is similar to the STDEV function except that " +
               "the data points are entered as formula inputs instead " +
               "of as formula arguments.");
    }

    /** Number of related formulas. */
    public int getNumRelatedFormulas() {
        return 5;
    }

    /** Get name of related formula at index num. */
    public String getRelatedFormulaAt(int num) {
        switch(num) {
        case 0:
            return ("INPUTADEV");
        case 1:
            return ("INPUTDEVSQ");
        case 2:
            return ("INPUTSTDEVP");
        case 3:
            return ("INPUTVAR");
        case 4:
            return ("INPUTVARP");
        default:
            return("");
        }
    }
}
