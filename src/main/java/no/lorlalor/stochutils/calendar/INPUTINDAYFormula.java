package no.lorlalor.stochutils.calendar;

import java.util.Vector;

import no.lorlalor.stochutils.Formula;
import no.lorlalor.stochutils.InpFormula;
import no.lorlalor.stochutils.StochasticObject;
import no.lorlalor.stochutils.exceptions.MissingDefaultException;

/**
 * A function which counts the incoming values (interpreted as points of time)
 * in a given day.
 */
public class INPUTINDAYFormula extends InpFormula {

    private static final long serialVersionUID = -7953625412905407090L;
    
    // transient fields (they are NOT serialized!)
    private transient boolean isInitialized = false;
    private transient double lowerMs = 0;
    private transient double upperMs = 0;

	//------------------------------
	// Constructor.
	//------------------------------
	public INPUTINDAYFormula() {
		// Five sub values: year, month, day, first_index, last_index.
		super(5);
	}

    /**
     * Creates a new instance of this <code>Formula</code>.
     *
     * @return a new instance of this class.
     */
	public Formula createInstance() {
		return new INPUTINDAYFormula();
	}

/*
 * (non-Javadoc)
 * @see no.lorlalor.stochutils.Formula#getFormulaValue(java.util.Vector)
 */
public double getFormulaValue(Vector inputObjects) {
    // An empty input vector yields 0.0 before any sub value is read, so the index clamping below
    // never sees n - 1 = -1.
    int n = inputObjects.size();
    if(n == 0) {
        return 0.0;
    }

    // The day bounds are cached only when year, month and day are all constant subformulas;
    // otherwise they are recomputed on every call, because each call may give another date.
    if(!isInitialized) {
        // Calculate range of milliseconds:
        int year = (int)Math.floor(getSubValueAt(0, inputObjects));
        int month = (int)Math.floor(getSubValueAt(1, inputObjects));
        int day = (int)Math.floor(getSubValueAt(2, inputObjects));

        lowerMs = UtilCalendar.dateToMSecs(year, month, day, 0, 0);
        // The upper bound is midnight of the following day, and day + 1 is passed straight on, so
        // an end-of-month day relies on dateToMSecs rolling it into the next month.
        upperMs = UtilCalendar.dateToMSecs(year, month, day + 1, 0, 0);

        if(hasConstSubformula(0) && hasConstSubformula(1) && hasConstSubformula(2)) {
            isInitialized = true;
        }
    }

    // Calculate input indexes (i.e. which input elements to count in):
    int j1 = (int)Math.floor(getSubValueAt(3, inputObjects)) - INDEX_BASE;
    // Both indexes count from INDEX_BASE; subtracting it gives positions in the vector. For
    // example, with INDEX_BASE 1, first_index 1 maps to element 0.
    int j2 = (int)Math.floor(getSubValueAt(4, inputObjects)) - INDEX_BASE;

    // Check the input indexes:
    j1 = j1 < 0 ? 0 : j1;
    // j1 is clamped into [0, n-1], so an out-of-range first index still selects one element
    // instead of throwing.
    j1 = j1 > n - 1 ? n - 1 : j1;

    // A last index before the first is raised to j1, so at least one element is always examined
    // once n > 0.
    j2 = j2 < j1 ? j1 : j2;
    j2 = j2 > n - 1 ? n - 1 : j2;

    // Calculate result:
    double x = 0;
    for(int i=j1; i<=j2; i++) {
        StochasticObject sObj = (StochasticObject)inputObjects.elementAt(i);
        double msecs = sObj.getObjectValue();

        // The interval is half-open: a time exactly at next midnight belongs to the next day and
        // is not counted.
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
		return "INPUTINDAY";
	}

	/**
	 * Returns the arguments of this formula in string form.
	 */
	public String getFormulaArgs() {
		return "[year]; [month]; [day]; [first_index]; [last_index]";
	}

	/**
	 * The number of arguments/sub values required by this formula
	 * @return The number of arguments/sub values
	 * that this formula requires.
	 */
	public int getNumArgs() {
		return 5;
	}

	public String getArgAt(int n) {
		switch (n) {
			case 0:
				return "year";
			case 1:
				return "month";
            case 2:
                return "day";
			case 3:
				return "first_index";
			case 4:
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
				return "the month to compare the points of time of the events with.";
			case 2:
				return "the day to compare the points of time of the events with.";
			case 3:
				return getFirstIndexInfo();
			case 4:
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
				"counts how many of these that occur on a given date (year, month, day).";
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
				return "INPUTINMONTH";
			case 4:
				return "INPUTINYEAR";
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
                return 1.0;
            case 2:
                return 1.0;
            case 3:
                return INDEX_BASE;
            case 4:
                // INDEX_MAX as the default last index lets the clamp below reduce it to the last
                // element, so all inputs are counted.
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
		return 5;
	}
}
