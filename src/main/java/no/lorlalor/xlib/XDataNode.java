/*
 * Stores a named series of doubles, where the MISSING value marks an absent entry, along with
 * running counts of missing and valid entries. setNumberAt and the count setters keep those two
 * counters in step. Statistics are built lazily: the first call to getMean, getVariance,
 * getMaximum or getMinimum fills the transient sums and extremes in one pass, and later calls
 * reuse them until deInitialize clears the flag. After deserialization, isInitialized is false
 * again, so the statistics are rebuilt.
 */
package no.lorlalor.xlib;

import java.io.Serializable;

public class XDataNode implements Serializable {
	private static final long serialVersionUID = 4390219800120375928L;
	public static final double MISSING = -9999.9999;
	public static final int BLOCK_SIZE = 1000;

	/**
	 * Uses the current time in milliseconds, so two nodes created within the same millisecond get
	 * equal IDs.
	 */
	public static Long CREATE_SIMULATION_ID() {
		return new Long(System.currentTimeMillis());
	}

	public static String GET_DEFAULT_FORMAT_PATTERN() { return "g2"; }
	
	//Field properties
	private String name = null;
	private String formatPattern = null;
	private String info = null;
	private Long simulationID = null;
	
	// Numbers container
	private double[] numbers = null;
	private double baseX = 0.0;

	//Helpers
	private int validValues = 0;
	private int missingValues = 0;
	
	//Transient fields 
	private transient boolean isInitialized = false;
	private transient double sumx = 0.0;
	private transient double sumx2 = 0.0;
	private transient double minx = Double.MAX_VALUE;
	private transient double maxx = -Double.MAX_VALUE;
	
	
	/**
	 * Empty info is stored as null, and so is null info. Counters are clamped to the array length:
	 * with 10 numbers and missingValues 15, missing becomes 10 and valid becomes 0. A null array
	 * gives size 0.
	 */
	public XDataNode(String name, String formatPattern, String info, Long simulationID, double[] num, double baseX, int missingValues) {
		
		this.name = name;
		this.formatPattern = formatPattern;			
		if(info != null) {
			if(info.length() > 0) {
				this.info = info;
			}
			else {
				this.info = null;
			}
		}
		
 		setSimulationID(simulationID);
 		
		setNumbers(num);
		this.baseX = baseX;
				
		// Limiting missingValues to maximum size()
		this.missingValues = Math.min(missingValues, this.size());
		this.validValues = this.size() - this.missingValues;		
	}

	public XDataNode(String name, String formatPattern, Long simulationID, double[] num, double baseX, int missingValues) {
		this.name = name;
		this.formatPattern = formatPattern;
		info = null;	
 		setSimulationID(simulationID);
		setNumbers(num);
		this.baseX = baseX;		
		// Limiting missingValues to maximum size()
		this.missingValues = Math.min(missingValues, this.size());
		this.validValues = this.size() - this.missingValues;		
	}

	/**
	 * The new array is zero-filled, and every slot is counted as valid.
	 */
	public XDataNode(String name, String formatPattern, String info, Long simulationID, int capacity, double baseX, int missingValues) {

		this.name = name;
		this.formatPattern = formatPattern;			
		if(info != null) {
			if(info.length() > 0) {
				this.info = info;
			}
			else {
				this.info = null;
			}
		}
		
 		setSimulationID(simulationID);

 		// Create an empty double[]
		numbers = new double[capacity];
		this.baseX = baseX;
		this.missingValues = 0; // No values
		this.validValues = capacity; // The capacity

	}
	
	public XDataNode(String name, String formatPattern, Long simulationID, int capacity, double baseX, int missingValues) {

		this.name = name;
		this.formatPattern = formatPattern;
		info = null;

 		setSimulationID(simulationID);

 		// Create an empty double[]
		numbers = new double[capacity];
		this.baseX = baseX;
		this.missingValues = 0;
		this.validValues = capacity;

	}

	/**
	 * Test data: 100 values drawn from Math.random in [0,1), with baseX 0.5 and an ID taken from
	 * the clock.
	 */
	public XDataNode(String name) {
		this.name = name;
		formatPattern = GET_DEFAULT_FORMAT_PATTERN();
 		setSimulationID(CREATE_SIMULATION_ID());
		numbers = new double[100];
		for(int i=0; i<100; i++) {
			numbers[i] = Math.random();
		}
		baseX = 0.5;
		missingValues = 0;
		validValues = 100;
	}
	
	// Getters and Setters
	public String getName()	{
		return name;
	}

	public String getFormatPattern() {
		return formatPattern;
	}

	public String getInfo() {
		return info;
	}

	public void setSimulationID(Long simulationID) {
		this.simulationID = simulationID;
	}
	public Long getSimulationID() {
		return simulationID;
	}

	public void setNumbers(double[] numbers) {
		this.numbers = numbers;
	}

	public double[] getNumbers() {
		return numbers;
	}

	/**
	 * Indexes at or beyond size() are ignored. The counters move only when an entry crosses the
	 * MISSING boundary: replacing 3.0 with MISSING gives missing+1 and valid-1, while MISSING over
	 * MISSING changes nothing. The cached statistics are not reset, so call deInitialize after
	 * edits.
	 */
	public void setNumberAt(int index, double value) {
		if(index < this.size()) {
			double oldValue = numbers[index];
			numbers[index] = value;  
			if(value == MISSING && oldValue != MISSING) {
				incrementMissingValues();
			}
			else if(value != MISSING && oldValue == MISSING) {
				incrementValidValues();
			}
		}
	}

	/**
	 * Out-of-range reads come back as MISSING, so isValidNumber and isMissing treat them as
	 * absent.
	 */
	public double getNumberAt(int index) {
		if(index < this.size()) {
			return numbers[index];
		} else {
			return MISSING; // -9999.9999
		}
	}	

	/**
	 * A null array counts as zero entries instead of throwing.
	 */
	public int size() {
		if(numbers != null) {
			return this.numbers.length;
		} else {
			return 0;
		}
	}

	public void setBaseX(double baseX) {
		this.baseX = baseX;
	}

	public double getBaseX() {
		return baseX;
	}

	// Helpers
	public void setMissingValues(int missingValues) {
		// Clamped to size(). With size 10, setting 4 gives missing 4 and valid 6, and setting 12
		// gives missing 10 and valid 0.
		this.missingValues = Math.min(missingValues, this.size());
		this.validValues = this.size() - Math.min(missingValues, this.size());
	}

	public void incrementMissingValues() {
		this.missingValues++;
		this.validValues--;
	}

	public void incrementValidValues() {
		this.missingValues--;
		this.validValues++;
	}

	public int getMissingValues() {
		return missingValues;
	}

	public void setValidValues(int validValues) {
		// Mirror of setMissingValues. With size 10, setting 7 gives valid 7 and missing 3.
		this.missingValues = this.size() - Math.min(validValues, this.size());
		this.validValues = Math.min(validValues, this.size());
	}

	public int getValidValues() {
		return validValues;
	}

	public boolean isValidNumber(int index)	{
		if(getNumberAt(index) != MISSING) { // != -9999.9999
			return true;
		}
		else {
			return false;
		}
	}

	public boolean isMissing(int index)	{
		if(getNumberAt(index) == MISSING) { // == -9999.9999
			return true;
		}
		else {
			return false;
		}
	}
	
	/**
	 * Sums the two counters instead of reading the array length.
	 */
	public int getDataSize() {
		return (validValues + missingValues);
	}

	/**
	 * Minimum and maximum start at the opposite extremes, so the first valid value replaces both.
	 * If no entry is valid they keep those start values, which getMinimum and getMaximum hide by
	 * returning 0 when the valid count is 0.
	 */
	protected void initializeStats() {
		if(!isInitialized) {
			int num = this.numbers.length;

			sumx = 0.0;
			sumx2 = 0.0;
			minx = Double.MAX_VALUE;
			maxx = -Double.MAX_VALUE;

			for(int i=0; i<num; i++) {
				if(isValidNumber(i)) {
					double x = getNumberAt(i);

					sumx += x;
					sumx2 += x*x;
					minx = (x<minx? x: minx);
					maxx = (x>maxx? x: maxx);
				}
			}
			
			this.isInitialized = true;
		}
	}

	public void deInitialize() {
		this.isInitialized = false;
	}
	
	public double getMean()	{
		initializeStats();
		// Divides by the validValues counter, not by the number of entries summed in
		// initializeStats.
		int ds = getValidValues();
		if(ds > 0) {
			return  sumx/ds;
		}
		else {
			return 0.0;
		}
	}

	public double getVariance()	{
		initializeStats();
		int ds = getValidValues();
		// Sample variance from the running sums, dividing by n-1. The second test skips results at
		// or below zero caused by rounding. Values 1, 2, 3 give sumx 6, sumx2 14, ds 3, so
		// (14-36/3)/2 = 1.
		if((ds > 1) && (ds*sumx2 > sumx*sumx)){
			return (sumx2-sumx*sumx/ds)/(ds-1);
		}
		else {
			return 0.0;
		}
	}

	public double getStandardDeviation() {
		double v = getVariance();

		// The square root is taken only for a positive variance, so 0 is returned instead of NaN.
		if(v > 0.0) {
			return Math.sqrt(v);
		}
		else {
			return 0.0;
		}
	}

	public double getMaximum() {
		initializeStats();
		int ds = getValidValues();
		if(ds > 0) {
			return maxx;
		}
		else {
			return 0.0;
		}
	}

	public double getMinimum() {
		initializeStats();
		int ds = getValidValues();
		if(ds > 0) {
			return minx;
		}
		else {
			return 0.0;
		}
	}
	
}
