/*
 * A string-valued node that reuses the inherited name, ID and counter fields but leaves the
 * numeric array null. It stores either an array of strings, where a null slot counts as missing,
 * or one string shared by all capacity slots. size() reports capacity, and the numeric and
 * statistics methods are overridden to do nothing or return MISSING. EMPTY_STR is static and can
 * be changed, and it is what readers get in place of any null.
 */
package no.lorlalor.xlib;

public class XSDataNode extends XDataNode {

	private static final long serialVersionUID = -1472861305174105970L;

	public static String STRFORMAT = "***";

	public static String EMPTY_STR = "";

	public static void SET_EMPTY_STR(String emptyStr) {
		EMPTY_STR = emptyStr;
	}

	// Field properties common to all uniform Strings
	private int capacity = 0;
	private String[] strings = null;
	private String string = null;

	public XSDataNode(String name, String info, Long simulationID, String[] strings, int missingValues) {

		// Inside this super call, size() dispatches to this class's override while capacity is
		// still 0. The inherited counters therefore start at 0 for a non-negative missingValues,
		// and the field initializers run only after super returns.
		super(name, STRFORMAT, info, simulationID, (double[])null, MISSING, missingValues); 	// -9999.9999

		if(strings != null) {
			this.capacity = strings.length;
			this.strings = strings;
			this.string = null;
		}
		else {
			this.capacity = 1;
			this.strings = null;
			this.string = EMPTY_STR;
			// A null array becomes one shared EMPTY_STR slot. Here size() is 1, so this sets
			// missing 0 and valid 1.
			super.setMissingValues(0);	// No missing data
		}
	}
	
	public XSDataNode(String name, Long simulationID, String[] strings, int missingValues) {

		super(name, STRFORMAT, simulationID, (double[])null, MISSING, missingValues); 	// -9999.9999

		if(strings != null) {
			this.capacity = strings.length;
			this.strings = strings;
			this.string = null;
		}
		else {
			this.capacity = 1;
			this.strings = null;
			this.string = EMPTY_STR;
			super.setMissingValues(0);	// No missing data
		}
	}
	
	public XSDataNode(String name, String info, Long simulationID, int capacity, int missingValues) {

		super(name, STRFORMAT, info, simulationID, (double[])null, MISSING, missingValues); 	// -9999.9999

		this.capacity = capacity;
		this.strings = new String[capacity];
		this.string = null;
		// A new array holds only nulls, so every slot counts as missing: capacity 5 gives missing
		// 5 and valid 0.
		super.setMissingValues(capacity);	// All missing data

	}

	public XSDataNode(String name, Long simulationID, int capacity, int missingValues) {

		super(name, STRFORMAT, simulationID, (double[])null, MISSING, missingValues); 	// -9999.9999

		this.capacity = capacity;
		this.strings = new String[capacity];
		this.string = null;
		super.setMissingValues(capacity);	// All missing data

	}

	/**
	 * A null string is replaced by EMPTY_STR, and all capacity slots count as valid.
	 */
	public XSDataNode(String name, String info, Long simulationID, String string, int capacity, int missingValues) {

		super(name, STRFORMAT, info, simulationID, (double[])null, MISSING, missingValues); 	// -9999.9999

		if(string != null) {
			this.capacity = capacity;
			this.strings = null;
			this.string = string;
		}
		else {
			this.capacity = capacity;
			this.strings = null;
			this.string = EMPTY_STR;
		}
		super.setMissingValues(0);	// No missing data
	}
	
	/**
	 * Unlike the constructor above, a null string is kept as it is. getStringAt still returns
	 * EMPTY_STR for it.
	 */
	public XSDataNode(String name, Long simulationID, String string, int capacity, int missingValues) {
		
		super(name, STRFORMAT, simulationID, (double[])null, MISSING, missingValues); 	// -9999.9999

		this.capacity = capacity;
		this.strings = null;
		this.string = string;
		super.setMissingValues(0);	// No missing data
	}

	/**
	 * With an array, capacity comes from its length, the capacity argument is not used, and the
	 * counters are left as they were.
	 */
	public void setStrings(String[] strings, int capacity) {
		if(strings != null) {
			this.capacity = strings.length;
			this.strings = strings;
			this.string = null;
		}
		else {
			this.capacity = capacity;
			this.strings = null;
			this.string = EMPTY_STR;
			super.setMissingValues(0);	// No missing data
		}
	}
	
	// Get from multiple strings
	public String[] getStrings() {

		// In array mode the live array is returned. In single-string mode a new array of capacity
		// copies is built on each call.
		if(strings != null) {
			return strings;
		}
		else {
			String[] tempStrs = new String[capacity];
			for(int i=0; i< capacity; i++) {
				tempStrs[i] = new String(string);
			}
			return tempStrs;
		}
	}

	/**
	 * A null string is ignored, leaving the current mode unchanged.
	 */
	public void setString(String string, int capacity) {
		if(string != null) {
			this.capacity = capacity;
			this.strings = null;
			this.string = string;
			super.setMissingValues(0);	// No missing data
		}
	}

	/**
	 * In array mode, indexes at or beyond capacity are ignored, and the counters move only when a
	 * slot changes between null and non-null. In single-string mode, any non-null value replaces
	 * the shared string whatever the index.
	 */
	public void setStringAt(int index, String value) {
		if(strings != null) {
			if(index < this.capacity) {
				String oldValue = strings[index];
				strings[index] = value;  
				if((value == null) && (oldValue != null)) {
					super.incrementMissingValues();
				}
				else if((value != null) && (oldValue == null)) {
					super.incrementValidValues();
				}
			}
		}
		else {
			if(value != null) {
				string = value;
			}
		}
	}

	/**
	 * Never returns null: absent slots, out-of-range indexes and a null shared string all yield
	 * EMPTY_STR.
	 */
	public String getStringAt(int index) {
		// Get of multiple string
		if(strings != null) {
			if(index < capacity) {
				if(strings[index] != null) {
					return strings[index];
				}
				else {
					return EMPTY_STR;
				}
			}
			else {
				return EMPTY_STR;
			}
		} else {
			if(string != null) {
				return string;
			}
			else {
				return EMPTY_STR;
			}
		}
	}	

	// Override inherited methods setNumberAt and getNumberAt to do nothing
	@Override public void setNumberAt(int index, double value) { }

	/**
	 * Because every index reads as MISSING, the inherited isValidNumber is false and isMissing is
	 * true for each slot.
	 */
	@Override public double getNumberAt(int index) { return MISSING; }  // -9999.9999


	// Override of inherited methods size, setBaseX and getBaseX
	@Override public int size() {
		// Reports capacity, which the inherited clamps in setMissingValues and setValidValues also
		// use.
		return this.capacity;
	}
	
	@Override public void setBaseX(double baseX) { }
	
	@Override public double getBaseX() { return MISSING; }	// -9999.9999

	// Override of inherited methods for statistics
	
	@Override protected void initializeStats() { }

	@Override public void deInitialize() { }
	
	/**
	 * Statistics return the MISSING value instead of the 0 the parent uses for empty data.
	 */
	@Override public double getMean()	{ return MISSING; }
	
	@Override public double getVariance() { return MISSING; }		
	
	@Override public double getStandardDeviation() { return MISSING; }
	
	@Override public double getMaximum() { return MISSING; }
	
	@Override public double getMinimum() { return MISSING; }

}
