package no.lorlalor.stochutils.statistics.inputstat;

import java.util.Vector;

import no.lorlalor.collections.CollectionException;
import no.lorlalor.collections.DoubleArray;
import no.lorlalor.stochutils.Formula;
import no.lorlalor.stochutils.InpFormula;
import no.lorlalor.stochutils.exceptions.FormulaException;
import no.lorlalor.stochutils.exceptions.MissingDefaultException;

/**
 The INPUTSMALL function is similar to the SMALL function except
 that the data points are entered as function inputs instead of
 function arguments.
 */

public class INPUTSMALLFormula extends InpFormula {

    /** Generated serial version UID. */
    private static final long serialVersionUID = -7438374966548639282L;

    /** Class constructor. */
    public INPUTSMALLFormula() {
	// The required parameter is k at sub-value 0; the first and last index parameters are
	// optional.
	super(1); /* 1 required formula parameter. */
    }

    /** Creates a new instance of this formula. */
    public Formula createInstance() {
	return new INPUTSMALLFormula();
    }

    /** Returns 1 for the "k" parameter and 2
     * optional functional indexing parameters.
     */
    public int getMaxNumParams() {
	return 3;
    }

    /** "k" is a required parameter, but "first_index" and "last_index"
     * are optional.
     */
    public int getNumRequiredParams() {
	return 1;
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

    /** The function value. */
    public double getFormulaValue(Vector inputObjects) {

	int m, k, i1, i2, m2;
	DoubleArray d;

	m = inputObjects.size(); /* Number of inputs. */

	/* First input is formula parameter. */
	k = (int) Math.floor(getSubValueAt(0, inputObjects));

	/* Second input is functional parameter. */
	i1 = (int) Math.floor(getSubValueAt(1, inputObjects)) - INDEX_BASE;

	/* Third input is functional parameter. */
	i2 = (int) Math.floor(getSubValueAt(2, inputObjects)) - INDEX_BASE;

	/* Make sure the starting index is reasonable. */
	i1 = (i1 < 0) ? 0 : i1;
	i1 = (i1 > m - 1) ? (m - 1) : i1;

	/* Make sure the ending index is reasonable. */
	i2 = (i2 < i1) ? i1 : i2;
	i2 = (i2 > m - 1) ? (m - 1) : i2;

	/* Number of data points. */
	m2 = i2 - i1 + 1;

	// On empty input i1 and i2 are both -1, so the size is 1; the k check below then throws
	// because m2 is 1 and k cannot be valid.
	d = new DoubleArray((i2 - i1 + 1)); /* New working array of same size. */

	// k is a 1-based rank into the clamped range, so k = 1 returns the minimum and k = m2 returns
	// the maximum.
	if (k < 1 || k > m2) {
	    throw new FormulaException("INPUTSMALL not defined");
	}

	/* Insert values to be sorted. */
	for (int i = 0; i < m2; i++) {
	    double x = getInputValueAt(i1 + i, inputObjects);
	    d.setAt(x, i);
	}

	try {
	    d.sortAscending(); /* Sort values. */
	}
	catch (CollectionException ce) {
	    throw new FormulaException(
				  "INPUTSMALL failed due to an internal error");
	}

	/* Return correct value. */
	return d.getAt(k - 1);
    }

    /** Returns "INPUTSMALL". */
    public String getFormulaName() {
	return ("INPUTSMALL");
    }

    /** Returns "k; [first_index]; [last_index]". */
    public String getFormulaArgs() {
	return ("k; [first_index]; [last_index]");
    }

    /** Returns 3. */
    public int getNumArgs() {
	return 3;
    }

    /** Returns "k", "first_index" and "last_index" respectively. */
    public String getArgAt(int num) {

	switch(num) {
	case 0:
	    return ("k");
	case 1:
	    return ("first_index");
	case 2:
	    return ("last_index");
	default:
	    return ("");
	}
    }

    /** Get formula arg info. */
    public String getArgInfoAt(int num) {

	switch(num) {
	case 0:
	    return("is the forward rank of the value you want to find.");
	case 1:
	    return(getFirstIndexInfo());
	case 2:
	    return(getLastIndexInfo());
	default:
	    return("");
	}
    }

    /** Returns formula info. */
    public String getFormulaInfo() {

        return("Returns the k-th smallest value in a data set. " +
               "This function is similar to the SMALL function except " +
               "that the data points are entered as formula inputs " +
               "instead of as formula arguments.");
    }

    /** Number of related formulas. */
    public int getNumRelatedFormulas() {
        return 4;
    }

    /** Get name of related formula at index num. */
    public String getRelatedFormulaAt(int num) {
        switch(num) {
        case 0:
            return ("INPUTLARGE");
        case 1:
            return ("INPUTMEDIAN");
        case 2:
            return ("INPUTPERC");
        case 3:
            return ("INPUTQUART");
        default:
            return("");
        }
    }
}
