package no.lorlalor.stochutils.calendar;

import java.util.Vector;

import no.lorlalor.stochutils.Formula;
import no.lorlalor.stochutils.InpFormula;
import no.lorlalor.stochutils.StochasticObject;
import no.lorlalor.stochutils.exceptions.MissingDefaultException;

/**
 * A function which counts the incoming values (interpreted as points of time)
 * in a given year.
 */
public class INPUTINYEARFormula extends InpFormula {

    private static final long serialVersionUID = -1735933133663381158L;
    
    // transient fields (they are NOT serialized!)
    private transient boolean isInitialized = false;
    private transient double lowerMs = 0;
    private transient double upperMs = 0;

	//------------------------------
	// Constructor.
	//------------------------------
	public INPUTINYEARFormula() {
		// Three sub values: year, first_index, last_index.
		super(3);
	}

    /**
     * Creates a new instance of this <code>Formula</code>.
     *
     * @return a new instance of this class.
     */
	public Formula createInstance() {
		return new INPUTINYEARFormula();
	}

/*
 * (non-Javadoc)
 * @see no.lorlalor.stochutils.Formula#getFormulaValue(java.util.Vector)
 */
public double getFormulaValue(Vector inputObjects) {
    // With no inputs the count is 0.0 and no sub value is read.
    int n = inputObjects.size();
    if(n == 0) {
        return 0.0;
    }

    // Year bounds are cached only when the year is a constant subformula; otherwise each call
    // recomputes them.
    if(!isInitialized) {
        // Calculate range of milliseconds:
        int year = (int)Math.floor(getSubValueAt(0, inputObjects));
        lowerMs = UtilCalendar.dateToMSecs(year, 1, 1, 0, 0);
        // The bounds run from 1 January of year to 1 January of year+1.
        upperMs = UtilCalendar.dateToMSecs(year+1, 1, 1, 0, 0);

        if(hasConstSubformula(0)) {
            isInitialized = true;
        }
    }

    // Calculate input indexes (i.e. which input elements to count in):
    int j1 = (int)Math.floor(getSubValueAt(1, inputObjects)) - INDEX_BASE;
    // Subtracting INDEX_BASE turns user indexes into zero-based vector positions.
    int j2 = (int)Math.floor(getSubValueAt(2, inputObjects)) - INDEX_BASE;

    // Check the input indexes:
    j1 = j1 < 0 ? 0 : j1;
    // j1 is forced into [0, n-1].
    j1 = j1 > n - 1 ? n - 1 : j1;

    // j2 is kept at least j1 and at most n-1, so the loop always runs at least once.
    j2 = j2 < j1 ? j1 : j2;
    j2 = j2 > n - 1 ? n - 1 : j2;

    // Calculate result:
    double x = 0;
    for(int i=j1; i<=j2; i++) {
        StochasticObject sObj = (StochasticObject)inputObjects.elementAt(i);
        double msecs = sObj.getObjectValue();

        // A value equal to upperMs falls in the next year and is not counted.
        if(lowerMs <= msecs && msecs < upperMs) {
            ++x;
        }
    }

    return x;
}

	/**
	 * Get the name of this formula.
	 * @return The name of this formula.
	 */
	public String getFormulaName() {
		return "INPUTINYEAR";
	}

	/**
	 * Returns the arguments of this formula in string form.
	 */
	public String getFormulaArgs() {
		return "[year]; [first_index]; [last_index]";
	}

	/**
	 * The number of arguments/sub values required by this formula
	 * @return The number of arguments/sub values
	 * that this formula requires.
	 */
	public int getNumArgs() {
		return 3;
	}

	public String getArgAt(int n) {
		switch (n) {
			case 0:
				return "year";
			case 1:
				return "first_index";
			case 2:
				return "last_index";
			default :
				return "";
		}
	}

	public String getArgInfoAt(int n) {
		switch (n) {
			case 0:
				return "the year to compare the points of time of the events with.";
			case 1:
				return getFirstIndexInfo();
			case 2:
				return getLastIndexInfo();
			default :
				return "";
		}
	}

	/**
	 * Get textual information for this formula.
	 * @return Textual information string for this formula.
	 * If no such is present, "" is returned.
	 */
	public String getFormulaInfo() {
		return "The input values to this function are interpreted as points of time, " +
				"(msecs since January 1, 1970, 00:00:00 GMT), and the function " +
				"counts how many of these that occur in a given year.";
	}

	/**
	 * The number of formulas that are related to
	 * this formula.
	 *
	 * @return The number of related formulas.
	 */
	public int getNumRelatedFormulas() {
		return 5;
	}

	/**
	 * Access related formulas.
	 *
	 * @param n    Number of the (related) formula to access.
	 *
	 * @return Name of the requested formula.
	 *         If no such formula is present "" is returned.
	 */
	public String getRelatedFormulaAt(int n) {
		switch (n) {
			case 0:
				return "INDAY";
			case 1:
				return "INMONTH";
			case 2:
				return "INYEAR";
			case 3:
				return "INPUTINDAY";
			case 4:
				return "INPUTINMONTH";
			default :
				return "";
		}
	}

    /**
     * Get default value for the <i>n</i>'th sub value
     * of this formula.
     *
     * @param n  Number of the subvalue to access.
     *
     * @return Default value of the <i>n</i>'th sub value.
     *
     * @throw MissingDefaultException if no default value
     *        is specified for this subvalue.
     */
    public double getDefaultSubValueAt(int n) {
        switch(n) {
            case 0:
                return 1970.0;
            case 1:
                return INDEX_BASE;
            case 2:
                return INDEX_MAX;
            default:
               throw new MissingDefaultException();
        }
    }

	/**
	 * The maximum number of parameters any such formula
	 * may take. Override if number of parameters is less than a maximum.
	 *
	 * @return The maximum number of parameters.
	 */
	public int getMaxNumParams() {
		return 3;
	}
}
