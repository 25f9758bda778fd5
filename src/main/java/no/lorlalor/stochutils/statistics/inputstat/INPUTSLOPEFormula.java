package no.lorlalor.stochutils.statistics.inputstat;

import java.util.Vector;

import no.lorlalor.stochutils.Formula;
import no.lorlalor.stochutils.InpFormula;
import no.lorlalor.stochutils.exceptions.FormulaException;
import no.lorlalor.stochutils.exceptions.MissingDefaultException;

/**
 The INPUTSLOPE function is similar to the SLOPE function except
 that the data points are entered as function inputs instead of
 function arguments.
 */

public class INPUTSLOPEFormula extends InpFormula {

    /** Generated serial version UID. */
    private static final long serialVersionUID = -5832693194762821852L;

    /** Class constructor. */
    public INPUTSLOPEFormula() {
	super(0); /* 0 required functional parameters. */
    }

    /** Creates a new instance of this formula. */
    public Formula createInstance() {
	return new INPUTSLOPEFormula();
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
	double sx, sy, sxy, sxx, d;
	double y, x;

	m = inputObjects.size(); /* Number of vars. */

	/* First input is functional parameter. */
	i1 = (int) Math.floor(getSubValueAt(0, inputObjects)) - INDEX_BASE;

	/* Second input is functional parameter. */
	i2 = (int) Math.floor(getSubValueAt(1, inputObjects)) - INDEX_BASE;

	/* Make sure the starting index is reasonable. */
	i1 = (i1 < 0) ? 0 : i1;
	i1 = (i1 > m - 1) ? (m - 1) : i1;

	/* Make sure the ending index is reasonable. */
	i2 = (i2 < i1) ? i1 : i2;
	i2 = (i2 > m - 1) ? (m - 1) : i2;

	/* Number of data points in each data set. */
	m2 = (i2 - i1 + 1) / 2;

	// At least two points are needed to fit a line.
	if (m2 < 2) {
	    throw new FormulaException("INPUTSLOPE not defined");
	}

	sx = sy = sxy = sxx = 0.0;

	for (int i = i1; i < i1 + m2; i++) {
	    y = getInputValueAt(i, inputObjects); /* y and x are reversed! */
	    // The x value is read m2 positions past i, an offset that does not include i1.
	    x = getInputValueAt(m2 + i, inputObjects);
	    sx += x;
	    sy += y;
	    sxy += x * y;
	    sxx += x * x;
	}

	/* Check divisor. */
	d = m2 * sxx - sx * sx;
	// The divisor is m2 times the spread of x, so it is zero when all x values are equal. Rounding
	// can also make it slightly negative.
	if (d <= 0.0) {
	    throw new FormulaException("INPUTSLOPE not defined");
	} else {
	    return (m2 * sxy - sx * sy) / d; /* Return slope. */
	}
    }

    /** Returns "INPUTSLOPE". */
    public String getFormulaName() {
	return ("INPUTSLOPE");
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

    /** Get a string representation of the arguments. */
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
	    return ("");
	}
    }

    /** Returns formula info. */
    public String getFormulaInfo() {
        return("Returns the slope of the linear regression line through a set of " +
               "data points. The slope is the vertical distance divided by " +
               "the horizontal distance between any two points on the line. " +
               "The slope is also known as the rate of change along the " +
               "regression line. The first half of the inputs are assumed " +
               "to be y-values, while the remaining inputs are assumed to be " +
               "x-values. If the number of inputs is odd, the last input is " +
               "ignored, so you should always use an even number of " +
               "inputs. This function is similar to the SLOPE function " +
               "except that the data points are entered as formula inputs " +
               "instead of as formula arguments.");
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
            return ("INPUTRSQ");
        default:
            return("");
        }
    }
}
