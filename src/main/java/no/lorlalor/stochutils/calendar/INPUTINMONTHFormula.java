package no.lorlalor.stochutils.calendar;

import java.util.Vector;

import no.lorlalor.stochutils.Formula;
import no.lorlalor.stochutils.InpFormula;
import no.lorlalor.stochutils.StochasticObject;
import no.lorlalor.stochutils.exceptions.MissingDefaultException;

/**
 * A function which counts the incoming values (interpreted as points of time)
 * in a given month.
 */
public class INPUTINMONTHFormula extends InpFormula {

    private static final long serialVersionUID = 2279776222764100445L;
    
    // transient fields (they are NOT serialized!)
    private transient boolean isInitialized = false;
    private transient double lowerMs = 0;
    private transient double upperMs = 0;

	//------------------------------
	// Constructor.
	//------------------------------
	public INPUTINMONTHFormula() {
		// Four sub values: year, month, first_index, last_index.
		super(4);
	}

    /**
     * Creates a new instance of this <code>Formula</code>.
     *
     * @return a new instance of this class.
     */
	public Formula createInstance() {
		return new INPUTINMONTHFormula();
	}

/*
 * (non-Javadoc)
 * @see no.lorlalor.stochutils.Formula#getFormulaValue(java.util.Vector)
 */
public double getFormulaValue(Vector inputObjects) {
    // Empty input returns 0.0 before any sub value is evaluated.
    int n = inputObjects.size();
    if(n == 0) {
        return 0.0;
    }

    // Month bounds are cached only if both year and month are constant subformulas; a varying one
    // forces recomputation on each call.
    if(!isInitialized) {
        // Calculate range of milliseconds:
        int year = (int)Math.floor(getSubValueAt(0, inputObjects));
        int month = (int)Math.floor(getSubValueAt(1, inputObjects));
        lowerMs = UtilCalendar.dateToMSecs(year, month, 1, 0, 0);
        // month+1 for December is passed unchanged, relying on dateToMSecs to roll over into
        // January of the next year.
        upperMs = UtilCalendar.dateToMSecs(year, month+1, 1, 0, 0);

        if(hasConstSubformula(0) && hasConstSubformula(1)) {
            isInitialized = true;
        }
    }

    // Calculate input indexes (i.e. which input elements to count in):
    int j1 = (int)Math.floor(getSubValueAt(2, inputObjects)) - INDEX_BASE;
    // Indexes are based at INDEX_BASE; subtracting it gives vector positions.
    int j2 = (int)Math.floor(getSubValueAt(3, inputObjects)) - INDEX_BASE;

    // Check the input indexes:
    j1 = j1 < 0 ? 0 : j1;
    // Clamping keeps j1 within [0, n-1], so bad indexes never cause an out-of-bounds access.
    j1 = j1 > n - 1 ? n - 1 : j1;

    // If last_index is below first_index, the range collapses to the single element j1.
    j2 = j2 < j1 ? j1 : j2;
    j2 = j2 > n - 1 ? n - 1 : j2;

    // Calculate result:
    double x = 0;
    for(int i=j1; i<=j2; i++) {
        StochasticObject sObj = (StochasticObject)inputObjects.elementAt(i);
        double msecs = sObj.getObjectValue();

        // Half-open month interval: the first instant of the next month is excluded.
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
		return "INPUTINMONTH";
	}

	/**
	 * Returns the arguments of this formula in string form.
	 */
	public String getFormulaArgs() {
		return "[year]; [month]; [first_index]; [last_index]";
	}

	/**
	 * The number of arguments/sub values required by this formula
	 * @return The number of arguments/sub values
	 * that this formula requires.
	 */
	public int getNumArgs() {
		return 4;
	}

	public String getArgAt(int n) {
		switch (n) {
			case 0:
				return "year";
			case 1:
				return "month";
			case 2:
				return "first_index";
			case 3:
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
				return getFirstIndexInfo();
			case 3:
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
				"counts how many of these that occur in a given month (year, month).";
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
                return INDEX_BASE;
            case 3:
                // The INDEX_MAX default is clamped to n-1, covering every input.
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
		return 4;
	}
}
