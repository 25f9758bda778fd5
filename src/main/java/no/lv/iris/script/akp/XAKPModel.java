/*
 * Declares the three scoring entry points with the same ten inputs, plus integer constants for the
 * braking-action scale, contamination classes and treatment flags.
 */
package no.lv.iris.script.akp;

/**
 * interface usable for akb method and runway classification code
 */
public interface XAKPModel {
	
	/**
	 * POOR to GOOD form the 1-5 scale that akpBA and distribution clamp their sum into.
	 */
	int TO_BE_DETERMINED = -1,
		NOT_AVAIL = 0,
		POOR = 1,
		MEDIUM_TO_POOR = 2,
		MEDIUM = 3,
		MEDIUM_TO_GOOD = 4,
		GOOD = 5,
		ERROR = 6,
		
		DEFAULT_DIST = 20, /*default distribution value per class*/
		
		// contamination codes
		C1 = 0,
		C2 = 1,
		C3 = 2,
		C4a = 3,
		C4b = 4,
		C4c = 5,
		C4d = 6,
		C5 = 7,
		
		SANDED_NEW_APPLICATION = 2,
		SANDED_OLD_APPLICATION = 1,
		NO_REMAINING_SAND = 0,
		
		DEICING_SOLID = 3, 		
		DEICING_LIQUID = 2,
		DEICING_UREA = 1,
		NO_DEICING = 0,
		
		ANTIICING = 1,
		NO_ANTIICING = 0,
		
		WARM_SAND_APPLIED = 1,
		WARM_SAND_NOT_APPLIED = 0;


	public int[] distribution(int cont, int cov, int depth, double tmp, double rwy, double dewp, int deice, int antiice, int sanding, int warmsand);
	public int akpBA(int cont, int cov, int depth, double tmp, double rwy, double dewp, int deice, int antiice, int sanding, int warmsand);
	public int rwyCC(int cont, int cov, int depth, double tmp, double rwy, double dewp, int deice, int antiice, int sanding, int warmsand);
	
	/**
	 * Sentinels for missing data; rwyCC returns MISSING_INT when no rule matches.
	 */
	static final double MISSING = -99.9;
	static final int MISSING_INT = -99;

}
