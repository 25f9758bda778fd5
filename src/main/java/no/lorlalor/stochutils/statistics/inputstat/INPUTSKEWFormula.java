package no.lorlalor.stochutils.statistics.inputstat;

import java.util.Vector;

import no.lorlalor.stochutils.Formula;
import no.lorlalor.stochutils.InpFormula;
import no.lorlalor.stochutils.exceptions.FormulaException;
import no.lorlalor.stochutils.exceptions.MissingDefaultException;

/**
 The INPUTSKEW function is similar to the SKEW function except
 that the data points are entered as function inputs instead of
 function arguments.
 */

public class INPUTSKEWFormula extends InpFormula {

    /** Generated serial version UID. */
    private static final long serialVersionUID = -2620356444967874893L;

    /** Class constructor. */
    public INPUTSKEWFormula() {
	super(0); /* 0 required functional parameters. */
    }

    /** Creates a new instance of this formula. */
    public Formula createInstance() {
	return new INPUTSKEWFormula();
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

    /** The function value. INPUTSKEW
     * is the adjusted Fisher-Pearson coefficient.
     */
    public double getFormulaValue(Vector inputObjects) {

	int m, i1, i2, m2;
	double me, s, sx1, sx2, sx3, q, x;

	m = inputObjects.size();

	/* First input is functional parameter. */
	i1 = (int) Math.floor(getSubValueAt(0, inputObjects)) - INDEX_BASE;

	/* Second input is functional parameter. */
	i2 = (int) Math.floor(getSubValueAt(1, inputObjects)) - INDEX_BASE;

	/* Make sure the starting index is reasonable. */
	i1 = (i1 < 0) ? 0 : i1;
	// Clamping keeps both indices inside the inputs, and i2 is never below i1, so m2 is at least 1
	// whenever there are inputs.
	i1 = (i1 > m - 1) ? (m - 1) : i1;

	/* Make sure the ending index is reasonable. */
	i2 = (i2 < i1) ? i1 : i2;
	i2 = (i2 > m - 1) ? (m - 1) : i2;

	/* Number of data points. */
	m2 = i2 - i1 + 1;

	// The adjusted coefficient divides by (m2 - 1)(m2 - 2), so at least three points are required.
	if (m2 < 3) {
	    throw new FormulaException("INPUTSKEW not defined");
	}

	sx1 = 0.0; /* Sum x_i */
	sx2 = 0.0;
	sx3 = 0.0;

	for (int i = 0; i < m2; i++) {

	    /* Get value. */
	    x = getInputValueAt(i1 + i, inputObjects);

	    /* Update sums. */
	    sx1 += x;
	    sx2 += x * x;
	    sx3 += x * x * x;
	}

	/* Calculations. */
	me = sx1 / m2;
	// This is the sample standard deviation with an n - 1 divisor. If all values are equal s is 0,
	// and the division below gives an infinite or NaN result instead of throwing.
	s = Math.sqrt((m2 * sx2 - sx1 * sx1) / (m2 * (m2 - 1.0)));
	// This is the sum of (x - mean)^3, expanded in terms of the raw sums so that the data is read
	// only once.
	q = sx3 - 3.0 * me * sx2 + 2.0 * m2 * me * me * me;

	/* Return Fisher-Pearson coefficient. */
	return (m2 * q / ((m2 - 1.0) * (m2 - 2.0) * s * s * s));
    }

    /** Returns "INPUTSKEW". */
    public String getFormulaName() {
	return ("INPUTSKEW");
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

    /** Returns a string representation of the argument. */
    public String getArgAt(int num) {

	switch (num) {
	case 0:
	    return ("first_index");
	case 1:
	    return ("last_index");
	default:
	    return ("");
	}
    }

    /** Returns argument info. */
    public String getArgInfoAt(int num) {

	switch (num) {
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
        return("Returns the skewness of a data set. Skewness " +
               "characterizes the degree of asymmetry of a " +
               "distribution around its mean. Positive skewness " +
               "indicates a distribution where the right tail is " +
               "longer or heavier than the left tail. Negative " +
               "skewness indicates the opposite shape, i.e., the " +
               "left tail is the longer or thicker one. This function " +
               "is similar to the SKEW function except that the data " +
               "points are entered as formula inputs instead of as " +
               "formula arguments.");
    }

    /** Number of related formulas. */
    public int getNumRelatedFormulas() {
        return 4;
    }

    /** Get name of related formula at index num. */
    public String getRelatedFormulaAt(int num) {
        switch(num) {
        case 0:
            return ("INPUTAVRG");
        case 1:
            return ("INPUTKURT");
        case 2:
            return ("INPUTSTDEV");
        case 3:
            return ("INPUTVAR");
        default:
            return("");
        }
    }
}
