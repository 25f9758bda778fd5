/*
 * Rates runway braking action from an ICAO contamination code, coverage percentage, depth,
 * temperature, dew point, a runway value and treatment flags. akpBA and distribution both run
 * calculateA to calculateG in a fixed order. Each step writes one partial score into a shared
 * field (A to G), and calculateG also sets the cap G2. The result is the sum clamped between 1 and
 * G2, unless calculateB has already forced GOOD. rwyCC is a separate ordered decision list over
 * the same code sets, and instances keep their scores and the dist array between calls.
 */
package no.lv.iris.script.akp;

public class XAKP1_8 implements XAKPModel {
	/*
	 *  ICAO contamination codes
	 */
	private static final int[] notContaminated = { 0,1,2 };
	private static final int[] dryContaminated = { 3,4,7,8,9,37,38,39,47,48,49,78,79,87,89,378,379,389,478,479,489,789,879 }; 
	private static final int[] wetContaminated = { 5,6,27,28,29,57,58,59,67,68,69,279,578,579,589,678,679,689 };
	private static final int[] drySnows = { 4,47,48,49,478,479,489 };
	private static final int[] wetSnows = { 5,57,58,59,578,579,589 };
	private static final int[] slushes = { 6,67,68,69,678,679,689 };
	private static final int[] solids = { 7,8,9,78,79,87,89,789,879 }; // snows + ice
	private static final int[] dryLoose = { 3,37,38,39,378,379,389,4,47,48,49,478,479,489 }; // frost + snows;

	public static final int [] dry = { 0 };

	public static final int [] wet = { 1,2 },
							   frost = { 3,39 },
							   drySnow = { 4 },
							   wetSnow = { 5 },
							   slush = { 6 },
							   ice = { 7,78,79,789,37,379 },
							   compactSnow = { 8,9,87,89,879,38,389 },
							   drySnowOnCompactedSnow = { 48,49,489 },
							   wetSnowOnCompactedSnow = { 58,59,589 },
							   drySnowOnIce = { 47,478,479 },
							   wetSnowOnIce = { 57,578,579 },
							   slushOnIce = { 67,68,69,679,678,689 },
							   wetIce = { 27,28,29,278,279 },
							   rimeOnIce = { -1 }; // there is no ICAO contamination code for rime on ice

	/**
	 * Linear scan; the overloads below OR up to five code sets with short-circuit evaluation, so
	 * the order of the arrays never changes the result.
	 */
	private static boolean IS_MEMBER_OF(int cont, int[] codes) {
		int n = codes.length;
		for (int i = 0; i < n; i++) {
			if (cont == codes[i]) return true;
		}
		return false;
	}
	public static boolean IS_MEMBER_OF(int cont, int[] codes1, int[] codes2) {
		if (IS_MEMBER_OF(cont,codes1) || IS_MEMBER_OF(cont,codes2)) return true;
		else return false;
	}
	public static boolean IS_MEMBER_OF(int cont, int[] codes1, int[] codes2, int[] codes3) {
		if (IS_MEMBER_OF(cont,codes1) || IS_MEMBER_OF(cont,codes2) || IS_MEMBER_OF(cont,codes3)) return true;
		else return false;
	}
	public static boolean IS_MEMBER_OF(int cont, int[] codes1, int[] codes2, int[] codes3, int[] codes4) {
		if (IS_MEMBER_OF(cont,codes1) || IS_MEMBER_OF(cont,codes2) || IS_MEMBER_OF(cont,codes3) || IS_MEMBER_OF(cont,codes4)) return true;
		else return false;
	}
	public static boolean IS_MEMBER_OF(int cont, int[] codes1, int[] codes2, int[] codes3, int[] codes4, int[] codes5) {
		if (IS_MEMBER_OF(cont,codes1) || IS_MEMBER_OF(cont,codes2) || IS_MEMBER_OF(cont,codes3) || IS_MEMBER_OF(cont,codes4) || IS_MEMBER_OF(cont,codes5)) return true;
		else return false;
	}
	/**
	 * Upper bounds for rwyClass: below -50 gives class 4, below -8 class 3, below -2 class 2,
	 * below 0.5 class 1, anything else class 0; e.g. -10 gives class 3.
	 */
	private static final double[] rwyClassBorders = { -50.0, -8.0, -2.0, 0.5 };
	/**
	 * Row is the rwyClass; column 0 is not contaminated or wet, 1 unsanded solid, 2 unsanded dry
	 * loose, 3 sanded. Unset cells stay 0, so column 0 and rows 2 and 4 add nothing, and only
	 * class 3 unsanded solid scores +1.
	 */
	private static final int [][] rwyProfile = new int [5][4];
	static {
		rwyProfile[0][1]=-2;
		rwyProfile[0][2]=-2;
		rwyProfile[0][3]=-1;
		rwyProfile[1][1]=-1;
		rwyProfile[1][2]=-1;
		rwyProfile[1][3]=-1;
		rwyProfile[3][1]=+1;
	}
	private int rwyClass(double rwy) {
		if (rwy < rwyClassBorders[0]) { return 4; }
		else if (rwy < rwyClassBorders[1]) { return 3; }
		else if (rwy < rwyClassBorders[2]) { return 2; }
		else if (rwy < rwyClassBorders[3]) { return 1; }
		else return 0;
	}
	
	/* 
	 * more ICAO code arrays needed for more complex ifs 
	 */
	
	private static final int [] group1 = { 28,29,27,278,279 },
	 						   group2 = { 5,57,58,59,578,579,589,68,689,69,67,678,679 },
	 						   group3 = { 6,7,8,37,38,39,47,48,49,78,79,87,89,378,379,389,478,479,489,789,879 },
	 						   group4 = { 3,4,9 },
	 						   group5 = { 0,1,2 };
	
	// ICAO codes giving full credit for warm sand
	private static final int [] fullCreditConditions =  solids;
	
	/**
	 * Codes earning one step in calculateG for ordinary sand, or for warm sand on codes outside
	 * fullCreditConditions.
	 */
	private static final int [] creditConditions = { 7,8,9,
		37,38,39,
		47,48,49,
		87,89,389,
		478,479,489,
		879,
		27,28,29,
		57,58,59,
		67,68,69,
		279,578,579,
		589,679,689 };

	/*
	 * needed variables among all calculateXX methods
	 */
	private int [] dist = new int [7]; // also shared 
	/**
	 * Result holder for akpBA; -1 means undecided, and calculateB may preset it to GOOD before the
	 * sum is taken.
	 */
	private int calculatedRunwayCondition;
	/**
	 * Partial scores that persist between calls; calculateA leaves A at its previous value when
	 * the code is in none of its groups.
	 */
	private int A,B,C,D,E,F,G;
	/**
	 * Upper cap on the summed score, set by calculateG: 5 without sand, 4 with warm sand on
	 * solids, 3 for other sanding.
	 */
	private int G2;
	private boolean createDesc = false;
	private StringBuffer scenarioDesc = null;
	
	/**
	 * Slots 0-4 get DEFAULT_DIST, slot 5 the braking action, slot 6 the contamination class.
	 * Example: code 47, cov 100, depth 10, tmp -5, rwy 0, no treatment gives A=3, C=0 (10/8 is 1
	 * unit), D=-1 (class 1, unsanded loose), the rest 0 and G2=5, so slot 5 = max(min(2,5),1) = 2.
	 */
	public int[] distribution(int cont, int cov, int depth, double tmp, double rwy, double dewp, int deice, int antiice, int sanding, int warmsand) {   
		int i;
		for (i=0;i<5;i++) dist[i]=DEFAULT_DIST;
		dist[5]=-1; // braking action, still to be determined
		
		// calculateB must run before the check below because it can preset dist[5], and calculateG
		// must run first to set G2.
		calculateA(cont); 
		calculateB(cov);
		calculateC(cont,depth);
		calculateD(cont,sanding,rwy);
		calculateE(cont,tmp,dewp);
		calculateF(cont,cov,deice,antiice);
		calculateG(cont,sanding,warmsand,tmp);
		
		if (createDesc) {
			scenarioDesc = new StringBuffer (20);
			scenarioDesc.append("[A]"+A+" ");
			scenarioDesc.append("[B]"+B+" ");
			scenarioDesc.append("[C]"+C+" ");
			scenarioDesc.append("[D]"+D+" ");
			scenarioDesc.append("[E]"+E+" ");
			scenarioDesc.append("[F]"+F+" ");
			scenarioDesc.append("[G]"+G+" ");
			scenarioDesc.append("[G2]"+G2);				
		}
		
		// Keeps the result between POOR and G2; e.g. a sum of -1 becomes 1, and a sum of 7 with
		// warm sand on solids becomes 4.
		if (dist[5] == -1) dist[5] = Math.max(Math.min(A+B+C+D+E+F+G,G2),1);
 		
		dist[6] = contaminationCode(cont,cov); 
		return dist;	
	}
	
	public int akpBA(int cont, int cov, int depth, double tmp, double rwy, double dewp, int deice, int antiice, int sanding, int warmsand)
	{
		// Reset so that a GOOD forced by an earlier low-coverage call does not carry over.
		calculatedRunwayCondition = -1;
		calculateA(cont); 
		calculateB(cov);
		calculateC(cont,depth);
		calculateD(cont,sanding,rwy);
		calculateE(cont,tmp,dewp);
		calculateF(cont,cov,deice,antiice);
		calculateG(cont,sanding,warmsand,tmp);
				
		if (calculatedRunwayCondition == -1) calculatedRunwayCondition = Math.max(Math.min(A+B+C+D+E+F+G,G2),1);
 		
 		return calculatedRunwayCondition;
	}

	/**
	 * First matching rule wins, so dry or wet snow at depth exactly 3 gets 5 before the rule for 3
	 * is reached. Codes in no listed set, such as 378, yield MISSING_INT, and rimeOnIce matches
	 * only -1.
	 */
	public int rwyCC(int cont, int cov, int depth, double tmp, double rwy, double dewp, int deice, int antiice, int sanding, int warmsand)
	{
		if (cov <= 25) return 6;
		if (IS_MEMBER_OF(cont,dry)) return 6;
		if (IS_MEMBER_OF(cont,wet,frost) || (IS_MEMBER_OF(cont,drySnow,wetSnow,slush) && depth <= 3)) return 5;
		if (IS_MEMBER_OF(cont,compactSnow) && tmp <= -15.0) return 4;
		if ((IS_MEMBER_OF(cont,drySnow,wetSnow) && depth >= 3)
				|| IS_MEMBER_OF(cont,drySnowOnCompactedSnow,wetSnowOnCompactedSnow)
				|| (IS_MEMBER_OF(cont,compactSnow) && tmp > -15.0)) return 3;
		if (IS_MEMBER_OF(cont,slush) && depth > 3) return 2;
		if (IS_MEMBER_OF(cont,ice)) return 1;
		if (IS_MEMBER_OF(cont,wetIce,wetSnowOnIce,drySnowOnIce,rimeOnIce,slushOnIce)) return 0;
		return MISSING_INT;
	}
	
	/**
	* rating by ICAO contamination code
	*/
	private void calculateA(int cont) {
		// Groups are tested from worst to best and the first match wins.
		if (IS_MEMBER_OF(cont,group1)) A = 1; // worst
		else if (IS_MEMBER_OF(cont,group2)) A = 2;
		else if (IS_MEMBER_OF(cont,group3)) A = 3;
		else if (IS_MEMBER_OF(cont,group4)) A = 4;
		else if (IS_MEMBER_OF(cont,group5)) A = 5;
	}

	/**
	 * Produces the class stored in dist[6]; coverage of 10 or less gives C1 whatever the code, and
	 * unknown codes also give C1.
	 */
	private int contaminationCode(int ICAOcode, int cov) { 

		if (cov <= 10) return C1;
		
		switch (ICAOcode) { 
			case 0:
			case 1:
			case 2: return C1;
			case 3: return C2;
			case 4: return C3;
			case 5: return C4a;
			case 6: return C4b;			
			case 7:
			case 8:
			case 9:
			case 78:
			case 79:
			case 87:
			case 89:
			case 789:
			case 879: 
					return 5;
			case 47:
			case 48:
			case 49:
			case 478:
			case 479:
			case 489: return 8;
			case 57:
			case 58:
			case 59:
			case 578:
			case 579:
			case 589: return 9;
			case 67:
			case 68:
			case 69:
			case 678:
			case 679:
			case 689: return 10;
			case 37:
			case 38:
			case 39: return 7;
			case 378:
			case 379:
			case 389: return 7;
			case 27:
			case 28:
			case 29: return 6;            
			case 279: return 6;
			default: return C1; 
		}
	}
	
	/**
	 * Coverage above 50 adds nothing, 11 to 50 adds one step, and 10 or less makes both entry
	 * points return GOOD by presetting their result.
	 */
	private void calculateB(int cov) {

	// relevant values for cov are between 100% and 0%

		if (cov > 50) B = 0;
		else if (cov <= 50 && cov > 10) B = 1;
		else {B = 0; dist[5] = GOOD; calculatedRunwayCondition = GOOD;} 
	}
	
	private void calculateC(int ICAOcode, int depth) {
		int depthUnit = 1;
		
		if (IS_MEMBER_OF(ICAOcode, drySnows)) depthUnit = 8;
		else if (IS_MEMBER_OF(ICAOcode, wetSnows)) depthUnit = 6;
	    else if (IS_MEMBER_OF(ICAOcode, slushes)) depthUnit = 3;
	    // Integer division: slush at depth 7 gives 7/3 = 2 units and C=-1; other codes use unit 1,
	    // so depth 3 already gives C=-2.
	    int units = depth / depthUnit; 
	    if (units <= 1) C=0;
	    else if (units == 2 ) C=-1;
	    else C=-2;
	}
	
	private void calculateD(int ICAOcode, int sanding, double rwy) { 
		// Any nonzero sanding counts as sanded; codes in no category get D=0.
		int rcl = rwyClass(rwy);
		if (IS_MEMBER_OF(ICAOcode, notContaminated, wetContaminated)) D=rwyProfile[rcl][0];
		else if (IS_MEMBER_OF(ICAOcode, solids)) {
			if (sanding == 0) D=rwyProfile[rcl][1]; // solid unsanded == bad
			else D=rwyProfile[rcl][3]; 
		} else if (IS_MEMBER_OF(ICAOcode, dryLoose)) {
			if (sanding == 0) D=rwyProfile[rcl][2];
			else D=rwyProfile[rcl][3];
		} else D=0;
	}
	
	private void calculateE(int ICAOcode, double tmp, double dewp) {
		// solid contamination in cold, nearly saturated air
		if (IS_MEMBER_OF(ICAOcode, solids)) {
			// e.g. tmp -5 and dewp -7 give a spread of 2, below 3, so E=-1.
			if (tmp < -3.0 && ((tmp -dewp) < 3.0)) E=-1;
			else E=0;
		} else E=0;
	}

	private void calculateF(int ICAOcode, int cov, int deice, int antiice) { 
			// Applies only at exactly 100 coverage on dry contamination with any deicing or
			// anti-icing flag set.
			if ((deice + antiice) > 0 && IS_MEMBER_OF(ICAOcode, dryContaminated) && cov == 100) F=-1;
			else F=0;
	}
	
	/**
	 * Warm sand on solids gives G=2 below -2 degrees or else 1, with cap 4; ordinary sand, or warm
	 * sand on other codes, gives G=1 for creditConditions or else 0, with cap 3.
	 */
	private void calculateG(int ICAOcode, int sanding, int warmsand, double tmp) { 
		G = 0;
		G2 = 5; 	// no sanding
		boolean runThroughLooseSand=false;
	
		if (sanding == 0) return;
		else {  
			if (warmsand == 1) {
				if (IS_MEMBER_OF(ICAOcode, fullCreditConditions)) {
					if (tmp < -2.0) G=2;
					else G=1;
					G2 = 4;	// n-1 
				} else {
					runThroughLooseSand = true;
				}
			}
			// Also reached when warm sand lay on non-solid contamination, which is then scored as
			// ordinary sand.
			if (warmsand != 1 || runThroughLooseSand) {
				if (IS_MEMBER_OF(ICAOcode, creditConditions)) G=1;
				else G=0;
				G2 = 3;	// n-2
			}					
		}
	}
}
