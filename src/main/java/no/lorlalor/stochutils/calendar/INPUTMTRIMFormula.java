package no.lorlalor.stochutils.calendar;

import java.util.Vector;

import no.lorlalor.stochutils.Formula;
import no.lorlalor.stochutils.InpFormula;
import no.lorlalor.stochutils.StochasticObject;
import no.lorlalor.stochutils.exceptions.MissingDefaultException;

/**
 * A function which adds up the elapsed fractions of a given month
 * at points of time when certain events occur.
 */
public class INPUTMTRIMFormula extends InpFormula {

    private static final long serialVersionUID = -3776841688474366131L;
    
    // transient fields (they are NOT serialized!)
    private transient boolean isInitialized = false;
    private transient double lowerMs = 0;
    private transient double upperMs = 0;

	//------------------------------
	// Constructor.
	//------------------------------
	public INPUTMTRIMFormula() {
		// Four sub values: year, month, first_index, last_index.
		super(4);
	}

    /**
     * Creates a new instance of this <code>Formula</code>.
     *
     * @return a new instance of this class.
     */
	public Formula createInstance() {
		return new INPUTMTRIMFormula();
	}

/*
 * (non-Javadoc)
 * @see no.lorlalor.stochutils.Formula#getFormulaValue(java.util.Vector)
 */
public double getFormulaValue(Vector inputObjects) {
    // With no inputs the sum is 0.0.
    int n = inputObjects.size();
    if(n == 0) {
        return 0.0;
    }

    // Month bounds are cached only when year and month are both constant subformulas.
    if(!isInitialized) {
        // Calculate range of milliseconds:
        int year = (int)Math.floor(getSubValueAt(0, inputObjects));
        int month = (int)Math.floor(getSubValueAt(1, inputObjects));

        lowerMs = UtilCalendar.dateToMSecs(year, month, 1, 0, 0);
        // The upper bound is the first instant of the next month; a December month+1 relies on
        // dateToMSecs rollover.
        upperMs = UtilCalendar.dateToMSecs(year, month+1, 1, 0, 0);

        if(hasConstSubformula(0) && hasConstSubformula(1)) {
            isInitialized = true;
        }
    }

    // Calculate input indexes (i.e. which input elements to count in):
    int j1 = (int)Math.floor(getSubValueAt(2, inputObjects)) - INDEX_BASE;
    // Subtracting INDEX_BASE converts the indexes to zero-based positions.
    int j2 = (int)Math.floor(getSubValueAt(3, inputObjects)) - INDEX_BASE;

    // Check the input indexes:
    j1 = j1 < 0 ? 0 : j1;
    // j1 is clamped into [0, n-1].
    j1 = j1 > n - 1 ? n - 1 : j1;

    // j2 is raised to j1 and capped at n-1.
    j2 = j2 < j1 ? j1 : j2;
    j2 = j2 > n - 1 ? n - 1 : j2;

    // Calculate result:
    double x = 0;
    for(int i=j1; i<=j2; i++) {
        StochasticObject sObj = (StochasticObject)inputObjects.elementAt(i);
        double msecs = sObj.getObjectValue();

        // Events at or before the month start add 0; this mirrors INPUTMTRIM2, where such events
        // add 1.
        if(msecs <= lowerMs) {
            x += 0;
        } else if(msecs < upperMs) {
            // Elapsed fraction, for example 0.25 a quarter of the way through the month. For a
            // single event, this and INPUTMTRIM2's remaining fraction add up to 1.
            x += (msecs - lowerMs)/(upperMs - lowerMs);
        } else {
            // Events at or after the month end count as a fully elapsed month.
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
		return "INPUTMTRIM";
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
		return "A function which adds up the elapsed fractions of a " +
				"given month (year, month) at points of time (msecs since January 1, 1970, " +
				"00:00:00 GMT) when a certain events occur. The input " +
				"values to this function are interpreted as the points " +
				"of time when the events occur. ";
	}

	/**
	 * The number of formulas that are related to
	 * this formula.
	 *
	 * @return The number of related formulas.
	 */
	public int getNumRelatedFormulas() {
		return 3;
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
				return "MONTHTRIM";
			case 1:
				return "MONTHTRIM2";
			case 2:
				return "INPUTMTRIM2";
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
