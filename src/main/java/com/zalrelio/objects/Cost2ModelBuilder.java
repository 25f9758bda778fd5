/*
 * Builds a stochastic cost model as a tree of graph folders and nodes, from the three-percentile
 * cost table held by a model owner. checkModel reads the owner's formula table into the property
 * fields: start year, field correlation, start month, total cost and up to 50 yearly profiles.
 * From these it derives one year-to-year correlation, chosen so that the spread of the summed
 * years matches the spread of the total cost. createModel calls checkModel first, so the fields it
 * reads are set before any node is made. It then builds a Main folder in which correlated normal
 * draws (A) are turned into yearly costs (B) and added into a shared variable through
 * date-stepping nodes (P), and read back per output year (M); a Total folder then holds one sum
 * node per output year. The remaining public methods describe the table layout: keys, node types,
 * cell ranges, labels, tooltips and default formulas.
 */
package com.zalrelio.objects;

import java.awt.Point;
import java.util.Hashtable;

import no.lorlalor.graphs.FolderModel;
import no.lorlalor.graphs.GraphFolder;
import no.lorlalor.graphs.GraphModel;
import no.lorlalor.graphs.GraphPosFinder;
import no.lorlalor.graphs.jgraph.JGraph;
import no.lorlalor.namesets.IntegerRangeSet;
import no.lorlalor.namesets.NameSet;
import no.lorlalor.numutils.NumutilException;
import no.lorlalor.numutils.Polynomial;
import no.lorlalor.stochutils.CONST;
import no.lorlalor.stochutils.Formula;
import no.lorlalor.stochutils.FormulaParser;
import no.lorlalor.stochutils.calendar.UtilCalendar;
import no.lorlalor.stochutils.control.Variable;
import no.lorlalor.stochutils.control.VariableSet;
import no.lorlalor.xls.CellRange;

public class Cost2ModelBuilder extends AbstractModelBuilder {
	/**
	 * Counts of each kind of table entry. They are passed to DefaultModelTableFormat and summed in
	 * nodeKeyCount, together with 50 yearly profile rows.
	 */
	private static final int NUMBOOLS = 0;
	private static final int NUMCONSTS = 1;
	private static final int NUMPARAMS = 1;
	private static final int NUMDATES = 0;
	private static final int NUMSIMPLEDISTS = 2;
	private static final int NUMGENERALS = 0;
	private static final int NUMDISTS = 1; 
	
	// ================ Data fields: ===============
	
	private static final double YEARCORR = 0.9;    // Total correlation btw. annual costs
	/**
	 * With a constant zero field correlation, createModel gives the B nodes shape 1001 instead of
	 * 1009.
	 */
	private static final double FIELDCORR = 0.0;    // Correlation btw. cost of this and other costs

	// ==== Specialized distributions: ====
	private static final String S_START_MONTH = "TRIANG4";
	private static final String S_TOT_COST = "LOGNORMAL3";
	private static final String S_PROFILE_DIST = "LOGNORMAL3";

	/**
	 * The minimum and maximum are equal, so with these defaults getStartDateFormulaStr yields a
	 * fixed DATE rather than a distribution.
	 */
	private static final int[] START_MONTH = new int[] { 1, 1, 1 };
	/**
	 * The zero third entry keeps the default total deterministic, so checkModel sets sdSum to 0.
	 */
	private static final double[] TOT_COST = new double[] { 0.0, 0.0, 0.00 };
	private static final double[] PROFILE  = new double[] { 0.0, 0.0, 0.00 };
	
	/**
	 * Indices into the key, label and formula tables; year i of the profile sits at index
	 * I_FIRST_YEAR + i, which runs from 5 to 54.
	 */
	private static final int I_START_YEAR    = 0;
	private static final int I_FIELDCORR     = 1;
	private static final int I_START_MONTH   = 2;
	private static final int I_TOT_COST      = I_START_MONTH + 1;
	private static final int I_PROFILE_DIST  = I_TOT_COST + 1;
	private static final int I_FIRST_YEAR    = I_PROFILE_DIST + 1;


	/**
	 * Passed as the tolerance to Polynomial.findInterc when solving for the year correlation.
	 */
	private static final double CORR_TOLERANCE = 0.001; // Tolerance for the correlation computation

	// ================ Property fields: ===============
	
	// ==== Output properties: ====
	private int startYear = START_YEAR;           // Internal start year
	/**
	 * Holds the solved correlation only until it is wrapped in f_yearcorr; createModel reads
	 * f_yearcorr.
	 */
	private double yearcorr = YEARCORR;           // Internal year correlation
	private Formula f_yearcorr = new CONST(YEARCORR);
	                                              // Formula year correlation
	private double fieldcorr = FIELDCORR;         // Internal field correlation
	/**
	 * May be a non-constant formula; in that case fieldcorr keeps its previous value and is not
	 * used for the B node shape.
	 */
	private Formula f_fieldcorr = new CONST(FIELDCORR);
	                                              // Formula field correlation
	// ==== Specialized distributions: ====
	private String s_startMonth = S_START_MONTH;  // Start month distribution
	/**
	 * Three month parameters counted from January of startYear. checkModel shifts them so that the
	 * first is positive, and values above 12 are allowed.
	 */
	private int[] startMonth = new int[3];        // Start month parameter
	private String s_totCost = S_TOT_COST;        // Total cost distribution
	private double[] totCost = new double[3];     // Total cost parameter
	private String s_profile = S_PROFILE_DIST;    // Cost profile distribution
	/**
	 * profile[k][i] holds parameter k (the 10%, 50% and 90% percentiles, per the table tooltip)
	 * for cost year i.
	 */
	private double[][] profile = new double[3][50];
	                                              // Cost profile parameter
	private int numPreSteps = 0;                   // The number of pre-start years
	private int numPosSteps = 50;                  // The number of positive cost years
	// ========= End property fields ===============
	
	/**
	 * Creates a cost profile builder with default parameters
	 */
	public Cost2ModelBuilder() {
		// Default layout with 50 yearly distribution columns.
		setModelTableFormat(new DefaultModelTableFormat(
				NUMBOOLS,
				NUMCONSTS,
				NUMPARAMS,
				NUMDATES,
				NUMSIMPLEDISTS,
				NUMGENERALS,
				NUMDISTS,
				50));
	}
	
	/**
	 * Creates a cost profile builder with given format
	 * @param modelTableFormat
	 */
	public Cost2ModelBuilder(ModelTableFormat modelTableFormat) {
		setModelTableFormat(modelTableFormat);
	}
	
	/**
	 * Creates a formula model and registers a variable in the 
	 * variableSet; the variable represents the cost in the years defined
	 * by the NameSet outputs.
	 */
	public FolderModel createModel(ModelOwner owner, NameSet outputs, VariableSet variableSet) {
		
		// Make sure that the corresponding model table is OK:
		checkModel(owner);

		// Create output path:
		IntegerRangeSet years = getIntegerRangeSet(outputs, startYear, startYear);
		// yearCount sizes the cost variable and the M node array; firstYear is the base for the
		// 1-based variable slots used by VGET and VINCR.
		int yearCount = years.size();
		int firstYear = years.getFirstInteger();
		int lastYear = years.getLastInteger();
		
		FormulaParser fParser = FormulaParser.getFormulaParser();

		FolderModel topFolder;
		GraphModel currentGraph;
		
		// Create a model manager folder
		topFolder = new GraphFolder("", 0, "FolderIcon", new Point(), new JGraph());
		// The top folder's child graph receives the Main and Total folders.
		currentGraph = topFolder.getChildGraph();
		
		// Create the cost variable
		int varID = variableSet.getUniqueVariableID();
		// The variable has one slot per output year. P nodes add into it with VINCR and M nodes
		// read it back with VGET.
		Variable costVar = new Variable(owner.getName(), varID, yearCount, 1, "0", false, true, true,
				"Cost from year " + firstYear + " to year " + lastYear);

		variableSet.addVariable(costVar);

		// Create cost A_ and B_ nodes
		Point p = GraphPosFinder.getGridPosAt(0, 0);
		FolderModel mainFolder = new GraphFolder("Main", 0, "FolderIcon", p, new JGraph());
		mainFolder.setGraph(currentGraph);
		currentGraph = mainFolder.getChildGraph();

		// Arrays are sized by numPosSteps, so years after the last positive profile get no nodes.
		// Leading zero years still get nodes, with a B formula of 0.0.
		FStochNode[] aNodes = new FStochNode[numPosSteps];
		FStochNode[] bNodes = new FStochNode[numPosSteps];

		for (int i = 0; i < numPosSteps; i++) {

			p = GraphPosFinder.getGridPosAt(i+1, 1); 
			String name = getNodeName("A", i);
			aNodes[i] = new FStochNode(name, 1, 0, "CustIcon", p);
			aNodes[i].setGraph(currentGraph);

			// A0 is a plain standard normal. Each later A blends the previous A, reached through
			// the edge added below, with a fresh normal at the year correlation.
			Formula formula = fParser.parseFormula(getAFormulaStr(i));
			aNodes[i].setFormula(formula);

			// Shape 1009 is used whenever the field correlation is non-zero or is not a constant;
			// 1001 only for a constant zero.
			int shape;
			if (f_fieldcorr.isConst()) {
				shape = fieldcorr != 0.0
				        ? 1009
				        : 1001;
			} else {
				shape = 1009;    // Cannot be sure...
			}
			p = GraphPosFinder.getGridPosAt(i+1, 3);
			name = getNodeName("B", i);
			bNodes[i] = new FStochNode(name, shape, 2, "CustIcon", p);
			bNodes[i].setGraph(currentGraph);

			formula = fParser.parseFormula(getBFormulaStr(i));
			bNodes[i].setFormula(formula);
			
			bNodes[i].setUnitString("MNOK/year");
			bNodes[i].setFormatPattern("g4");

			bNodes[i].setProperty("inputHPos", i);
			bNodes[i].setProperty("inputVPos", 2);
			
			// The A chain carries the year-to-year correlation, and each A feeds only its own B.
			if (i > 0) {
				new StochEdge(currentGraph, aNodes[i-1], aNodes[i]);	
			}
			new StochEdge(currentGraph, aNodes[i], bNodes[i]);	
			
			
		}
		
		// Add yearcorr node
		if (f_yearcorr != null) {
			// The ycorr and fcorr nodes are placed at the same grid position (0, 12).
			p = GraphPosFinder.getGridPosAt(0, 12);
			FStochNode yearCorrOut = new FStochNode(
					"ycorr",
					1010,
					0,
					"IndpIcon",
					p);
			yearCorrOut.setGraph(currentGraph);
			yearCorrOut.setFormula(f_yearcorr);
			yearCorrOut.setFormatPattern("g5");
		}
		
		// Add fieldcorr node
		if (f_fieldcorr != null) {
			p = GraphPosFinder.getGridPosAt(0, 12);
			FStochNode fieldCorrOut = new FStochNode(
					"fcorr",
					1010,
					0,
					"IndpIcon",
					p);
			fieldCorrOut.setGraph(currentGraph);
			fieldCorrOut.setFormula(f_fieldcorr);
			fieldCorrOut.setFormatPattern("g5");
		}	
		
		// Add Start month node S_start
		p = GraphPosFinder.getGridPosAt(0, 5);
		// StartDate is the first date input of the P chain.
		FStochNode startDate = new FStochNode("StartDate", 1, 0, "IndpIcon", p);
		startDate.setGraph(currentGraph);

		Formula formula = fParser.parseFormula(getStartDateFormulaStr());
		startDate.setFormula(formula);
		startDate.setFormatPattern("d2");
			
		// Add P nodes
		FStochNode[] pNodes = new FStochNode[numPosSteps];

		// Each P node takes the previous date (StartDate for P0) as its first edge and the B cost
		// as its second. This matches INPUT(1) as the date and INPUT(2) as the amount in
		// getPFormulaStr.
		for (int i = 0; i < numPosSteps; i++) {
			p = GraphPosFinder.getGridPosAt(i+1, 5);
			String name = getNodeName("SetC", i);
			pNodes[i] = new FStochNode(name, 1001, 0, "CustIcon", p);
			pNodes[i].setGraph(currentGraph);
			
			formula = fParser.parseFormula(getPFormulaStr(i, varID, firstYear));
			pNodes[i].setFormula(formula);
			
			pNodes[i].setFormatPattern("d2");
			
			if (i == 0)
				new StochEdge(currentGraph, startDate, pNodes[i]);
			else
				new StochEdge(currentGraph, pNodes[i-1], pNodes[i]);
			
			// Divides B's yearly cost by the number of days in that cost year to give a daily
			// amount, for example by 366 when a full leap year is covered.
			StochEdge edge = new StochEdge(currentGraph, bNodes[i], pNodes[i]);
			formula = fParser.parseFormula("QUOTIENT(INPUT(); "
					+ getDaysInNthCostYear(i) + ")");                   // Correct for days
			edge.setFormula(formula);
		}

		// Add alias for last Pi
		FStochNode aliasPx = null;
		// The alias of the last P node becomes the input of the first M node, which ties the M
		// chain to the end of the P chain. It is skipped when no year has a positive profile.
		if (numPosSteps > 0) {
			p = GraphPosFinder.getGridPosAt(0, 7);
			aliasPx = new FStochNode(pNodes[numPosSteps-1], p);
			aliasPx.setGraph(currentGraph);
		}
		
		// Add M (accumulated spending) nodes
		FStochNode[] mCost = new FStochNode[yearCount];

		for (int i = 0; i < yearCount; i++) {
			int y = years.getIntegerAt(i);
			// Example: with firstYear 2025, output year 2027 gives yy 3 and the formula
			// VGET(varID; 3). A year before firstYear would give the constant 0.
			int yy = (y - firstYear) + 1;        // Base year 1

			p = GraphPosFinder.getGridPosAt(i+1, 7);
			mCost[i] = new FStochNode("M_" + y,
					1001, 0,
					"IndpIcon", p);
			mCost[i].setGraph(currentGraph);

			if (yy > 0) {
				formula = fParser.parseFormula("VGET(" + varID + "; " + yy + ")");
			} else {
				formula = fParser.parseFormula("0");	
			}
			mCost[i].setFormula(formula);
			mCost[i].setFormatPattern("g2");

			// The M nodes are chained one after another, and only the first depends on the P
			// alias.
			if (i == 0) {
				if (aliasPx != null) {
					new StochEdge(currentGraph, aliasPx, mCost[i]);
				}
			} else {
				new StochEdge(currentGraph, mCost[i-1], mCost[i]);
			}
		}
		
		// Sum nodes for years
		currentGraph = currentGraph.getParentGraph();

		// The Total folder is placed in the top graph, beside Main.
		p = GraphPosFinder.getGridPosAt(3, 0); 
		FolderModel totCostFolder = new GraphFolder("Total", 0, "FolderIcon", p, new JGraph());
		totCostFolder.setGraph(currentGraph);
		currentGraph = totCostFolder.getChildGraph();

		// For each output year this makes a subfolder holding an alias of M_y and a sum node c<y>,
		// then puts an alias of c<y> in the Total graph at column i.
		for (int i = 0; i < years.size(); i++) {
			int y = years.getIntegerAt(i);
			p = GraphPosFinder.getGridPosAt(i, 0); 
			FolderModel folder = new GraphFolder(""+y, 0, "FolderIcon", p, new JGraph());
			folder.setGraph(currentGraph);
			currentGraph = folder.getChildGraph();

			p = GraphPosFinder.getGridPosAt(0, 0); 
			FStochNode alias = new FStochNode(mCost[i], p);
			alias.setGraph(currentGraph);

			p = GraphPosFinder.getGridPosAt(5, 5);
			FStochNode node = new FStochNode("c" + y,
					1011,
					0,
					"PlusIcon",
					p);
			node.setGraph(currentGraph);
			formula = fParser.parseFormula("INPUTSUM()");
			node.setFormula(formula);
			node.setUnitString("MNOK");

			new StochEdge(currentGraph, alias, node);
            
			// Must step back out of the year folder before adding the alias, or the alias would
			// land inside that folder instead of in Total.
			currentGraph = currentGraph.getParentGraph();                              // Back to previous graph

			p = GraphPosFinder.getGridPosAt(i, 1); 
			alias = new FStochNode(node, p);
			alias.setGraph(currentGraph);
		}

		return topFolder;
	}

	/**
	 * Checks the model and sets all property fields
	 * @param owner
	 */
	public void checkModel(ModelOwner owner) {
		FormulaParser fParser = FormulaParser.getFormulaParser();
	
		// Formulas are looked up by the key strings from getNodeKeyAt. Each read passes a default
		// from the constant arrays.
		Hashtable formulas = owner.getFormulaTable();
		
		Formula f;

		// Start year
		f = (Formula) formulas.get(getNodeKeyAt(I_START_YEAR));
		startYear = formulaInt(f, START_YEAR);
		// The start year must lie in the closed range 1970 to 2200.
		checkClosedInterval(owner, startYear, 1970.0, 2200.0, getLabelAt(I_START_YEAR));
		
		// Field correlation
		f = (Formula) formulas.get(getNodeKeyAt(I_FIELDCORR));
		f_fieldcorr = formulaCopy(f, FIELDCORR);
		// Only a constant correlation is evaluated and checked for non-negativity here.
		if (f_fieldcorr.isConst()) {
			fieldcorr = formulaValue(f_fieldcorr, FIELDCORR);
			checkNonNegativeCorrelation(owner, fieldcorr, getLabelAt(I_FIELDCORR));
		}
		
		// Start month
		f = (Formula) formulas.get(getNodeKeyAt(I_START_MONTH)); 
		s_startMonth = formulaName(f, S_START_MONTH);
		startMonth[0] = formulaSubInt(f, 0, START_MONTH[0]);
		startMonth[1] = formulaSubInt(f, 1, START_MONTH[1]);
		startMonth[2] = formulaSubInt(f, 2, START_MONTH[2]);
		
		// Moves a non-positive start month into a later month of an earlier year. Example: -14
		// gives negYears = -(-1) + 1 = 2, so the months gain 24 (to 10) and startYear drops by 2;
		// 0 gives negYears 1, so month 12 of the previous year.
		if (startMonth[0] <= 0) {
			int negYears = - (startMonth[0] / 12) + 1;
			startMonth[0] += 12 * negYears; 
			startMonth[1] += 12 * negYears; 
			startMonth[2] += 12 * negYears; 
			startYear -= negYears;
		}
		
		checkDistrib(owner, s_startMonth,
				startMonth[0], startMonth[1], startMonth[2],
				getLabelAt(I_START_MONTH));

		// Total cost
		f = (Formula) formulas.get(getNodeKeyAt(I_TOT_COST)); 
		s_totCost = formulaName(f, S_TOT_COST);
		totCost[0] = formulaSubValue(f, 0, TOT_COST[0]);
		totCost[1] = formulaSubValue(f, 1, TOT_COST[1]);
		totCost[2] = formulaSubValue(f, 2, TOT_COST[2]);
		
		double sdSum;
		// A positive 90% value makes the total a distribution whose standard deviation becomes
		// sdSum; otherwise the total counts as deterministic with sdSum 0.
		if (totCost[2] > 0.0) {
			checkNonNegativeDistrib(owner, s_totCost, totCost[0], totCost[1], totCost[2],
				getLabelAt(I_TOT_COST));
			Formula totCostFormula = fParser.parseFormula(s_totCost
					+ "(" + totCost[0] + ";" + totCost[1] + ";" + totCost[2] + ")"); 
			sdSum = formulaStdevValue(totCostFormula, 0.0);
		} else {
			sdSum = 0.0;
		}
		
		f = (Formula) formulas.get(getNodeKeyAt(I_PROFILE_DIST)); 
		s_profile = formulaName(f, S_PROFILE_DIST);
		
		double[] stdev = new double[50];	
		double sumVar = 0.0;
		
		// Example: 90% values 0, 0, 5, 8, 0, 3 and then zeros give numPreSteps 2 and numPosSteps
		// 6. The zero at year index 4 still lies inside the span but has stdev 0.
		numPosSteps = 0;
		numPreSteps = 0;
		for (int i = 0; i < 50; i++) {

			f = (Formula) formulas.get(getNodeKeyAt(I_FIRST_YEAR + i)); 
			profile[0][i] = formulaSubValue(f, 0, PROFILE[0]);
			profile[1][i] = formulaSubValue(f, 1, PROFILE[1]);
			profile[2][i] = formulaSubValue(f, 2, PROFILE[2]);

			// The last zero infront of profile:
			if (profile[2][i] <= 0.0 && numPosSteps == 0) {
				numPreSteps = i + 1;
			}
			
			if (profile[2][i] > 0.0) {
				numPosSteps = i + 1;
			    checkNonNegativeDistrib(owner, s_profile,
					profile[0][i], profile[1][i], profile[2][i],
				    "cost from year " + (i + 1));
			    Formula profileFormula = fParser.parseFormula(s_profile
					+ "(" + profile[0][i] + ";" + profile[1][i] + ";" + profile[2][i] + ")");
		        stdev[i] = formulaStdevValue(profileFormula, 0.0);
			    sumVar += stdev[i] * stdev[i];
			} else {
				stdev[i] = 0.0;
			}
		}
		
		// Special situations
		if (sumVar == 0.0 && sdSum == 0.0) {

			// Deterministic profile and total cost
    	    f_yearcorr = new CONST(0.0);
    		return;
			
        // Stochastic total with deterministic year profile	
		} else if (sumVar == 0.0 && sdSum > 0.0) {
			// A stochastic total with a fixed profile, or the reverse, cannot be matched and is
			// rejected with a ModelOwnerException.
			throw new ModelOwnerException(owner, "Total production cannot be stochastic when profile is deterministic");
    	} else if (sumVar > 0.0 && sdSum == 0.0) {
			throw new ModelOwnerException(owner, "Total production cannot be deterministic when profile is stochastic");
    	} else if (numPosSteps - numPreSteps == 1) {
    		// Single non-zero year
    	    f_yearcorr = new CONST(0.0);
    		// With only one year in the span there is no year pair to correlate.
    		return;
        }
	
		// Compute a common year correlation: sum the covariance terms by
		// year distance and solve the resulting polynomial for sdSum^2
		// on the interval [0, 1]
		
		double[] covSums = new double[numPosSteps-numPreSteps];    // The minimal length
		// covSums[k] sums stdev products over year pairs k apart. Pairs with k > 0 are counted in
		// both orders, and covSums[0] is the sum of the variances.
		for (int i = numPreSteps; i < numPosSteps; i++) {
			for (int j = numPreSteps; j < numPosSteps; j++) {
				int k = Math.abs(j-i);
				covSums[k] += stdev[i] * stdev[j];
			}
		}
		
		double sumA = 0.0;
		for(int i = 0; i < covSums.length; i++) {
			sumA += covSums[i];
		}
		
		// Check boundaries
		if (sdSum * sdSum <= covSums[0]) {
			f_yearcorr = new CONST(0.0);
			return;
		}
		
		if (sdSum * sdSum >= sumA) {
			f_yearcorr = new CONST(1.0);
			return;
		}

		Polynomial poly = new Polynomial(covSums);

		try {
			// Searched only on [0, 1] to within CORR_TOLERANCE. If no root is found, the default
			// 0.9 is used.
			yearcorr = poly.findInterc(sdSum * sdSum , 0.0, 1.0, CORR_TOLERANCE);
		} catch (NumutilException e) {
			// Solution not found
			yearcorr = YEARCORR;
		}
		f_yearcorr = new CONST(yearcorr);	
	}
	
	// Internal helpfunctions: -------------------------------------------------
	
	private String getAFormulaStr(int index) {
		if (index == 0) {
			return "NORMAL()";
		}

		// chainCorrStr combines the previous A (the edge sum) with a new normal draw using
		// f_yearcorr.
		return chainCorrStr(f_yearcorr, "INPUTSUM()", "NORMAL()");
	}
	
	private String getBFormulaStr(int index) {
		// Zero cost if the upper percentile is not positive
		if (profile[2][index] <= 0.0) {
			return "0.0";
		}
		
		// Deterministic year: use the median
		if (profile[0][index] == profile[2][index]) {
			return "" + profile[1][index];
		}
		
		// Dispatches on the profile distribution name. An unknown name yields an empty string,
		// which createModel still passes to the formula parser.
		if (s_profile.equals("NORMAL2")) {
			return getNormalBStr(index);
		} else if (s_profile.equals("LOGNORMAL3")) {
			return getLognormalBStr(index);
		} else if (s_profile.equals("LOGNORMAL5")) {
			return getReflLognormalBStr(index);
		} else if (s_profile.equals("TRIANG4")) {
			return getTriangularBStr(index);
		} else if (s_profile.equals("UNIFORM2")) {
			return getUniformBStr(index);
		}
		
		// Unknown distribution
		return "";
	}
	
	private String getNormalBStr(int index) {
		
    	// ksi and sigma come from the three percentiles. The result is ksi plus sigma times the
    	// normal input, floored at 0.
    	double ksi = getNormalKsi(profile[0][index], profile[1][index], profile[2][index]);
    	double sig = getNormalSigma(profile[0][index], profile[1][index], profile[2][index]);
    	return "MAX(SUM(PRODUCT(" + getInputStr() + "; " + sig + "); "
    	                             + ksi + "); 0.0)";
	}
	
	private String getLognormalBStr(int index) {
		
    	// Lognormal cost: EXP(ksi + sigma times the input), which is positive and needs no floor.
    	double ksi = getLognormalKsi(profile[0][index], profile[1][index], profile[2][index]);
    	double sig = getLognormalSigma(profile[0][index], profile[1][index], profile[2][index]);
    	return "EXP(SUM(PRODUCT(" + getInputStr() + "; " + sig + "); "
    	                             + ksi + "))";
	}
	
	private String getReflLognormalBStr(int index) {
    	// Mirrors the percentiles around max, so the mirrored 10% value is max minus the 90%
    	// value. Negating sigma keeps cost rising with the normal input, because max minus a
    	// falling exponential rises.
    	double max  = getReflLognormalMax(profile[0][index], profile[1][index], profile[2][index]);
    	double f10 = max - profile[2][index];
    	double f50 = max - profile[1][index];
    	double f90 = max - profile[0][index];
    	
		// Reflected lognormal
    	double ksi = getLognormalKsi(f10, f50, f90);
    	double sig = -getLognormalSigma(f10, f50, f90);
    	return "MAX(DIFFERENCE(" + max
              + ";EXP(SUM(PRODUCT(" + getInputStr() + "; "
              + sig + "); " + ksi + ")));"
              + " 0.0)";
	}
	
	private String getTriangularBStr(int index) {

    	double min = getTriangularMin(profile[0][index], profile[1][index], profile[2][index]);
    	double max = getTriangularMax(profile[0][index], profile[1][index], profile[2][index]);
		// NORMALCDF maps the normal input to a probability, and TRIANG2IDF turns it into a value
		// from min, the median and max.
		return "MAX(TRIANG2IDF(NORMALCDF(" + getInputStr() + "); " + min
				                        + "; " + profile[1][index]
				                        + "; " + max + ")"				
              + "; 0.0)";                                    // Nonneg.		        
	}
	
	private String getUniformBStr(int index) {
		
    	double min = getUniformMin(profile[0][index], profile[1][index], profile[2][index]);
    	double max = getUniformMax(profile[0][index], profile[1][index], profile[2][index]);
    	double len = max - min;
		
		// Uniform cost is min plus the width times the normal input's CDF, which spreads the input
		// evenly over the range.
		return "MAX(SUM(" + min + "; PRODUCT(" + len + "; NORMALCDF(" + getInputStr() + ")))"
				          + "; 0.0)";                                    // Nonneg.		
	}

	private String getInputStr() {
		// groupCorrStr blends INPUT(1) with the sum of the other inputs (INPUTSUM minus INPUT(1))
		// at the field correlation, giving the normal that drives each B.
		return groupCorrStr(f_fieldcorr, "DIFFERENCE(INPUTSUM(); INPUT(1))", "INPUT(1)");
	}
	
    private String getStartDateFormulaStr() {
		
		// Equal first and last months give a fixed date in the middle month; otherwise the
		// start-month distribution is applied to three dates.
		if (startMonth[0] == startMonth[2]) {
			return "DATE(" + startYear + ";" + startMonth[1] + ")";
		} else {
			return s_startMonth + "("
				       + "DATE(" + startYear + "; " + startMonth[0] + "); "
				       + "DATE(" + startYear + "; " + startMonth[1] + "); "
				       + "DATE(" + startYear + "; " + startMonth[2] + ")"
				       + ")";
		}    	
    }
	
	private int getDaysInNthCostYear(int index) {
		// Rewrite startmonth x to [year:month]
		
		int year = startYear + (startMonth[1] - 1)/12;
		int month = ((startMonth[1] - 1) % 12) + 1;
		
		// A pre-start year spans from the start month to the same month of the next year. The
		// first positive year runs only to the end of its calendar year, and later years are full
		// calendar years.
		if (index < numPreSteps) {
			return UtilCalendar.dateToDaysLeftOfYear(year + index, month, 1, 0, 0)
					+ UtilCalendar.dateToDayOfYear(year + index +1, month, 1, 0, 0)
					- 1;
		} else {
            if (index == numPreSteps) {
            	return UtilCalendar.dateToDaysLeftOfYear(year + index, month, 1, 0, 0);
		    } else {
		    	return UtilCalendar.daysInYear(year + index);
		    }
		}
	}
	
    private String getDurationStr(int index) {
    	return "DURATION(" + getDaysInNthCostYear(index) + ")";
    }
	
    private String getIncrementStr(int index) {
    	// Advances the date input by the cost year's length in days, giving the date that the next
    	// P node receives.
    	return "SUM(INPUT(1); " + "DURATION(" + getDaysInNthCostYear(index) + "))";
    }
    

	/**
	 * Returns the index'th P-formula string. Pi computes annual sums by summing
	 * dailised amounts in the different days in the current year.
	 * 
	 * @param index the index
	 * @param firstYear the first output year
	 * @param varID the variable ID number
	 */
	private String getPFormulaStr(int index, int varID, int firstYear) {
		// TIME2YEAR of the date plus sYear1 is the 1-based slot of the date's own year; for
		// example, with firstYear 2025 a date in 2026 gives slot 2. sYear2 targets the following
		// year's slot.
		int sYear1 = 1 - firstYear;
		int sYear2 = 2 - firstYear;
		
		// The two VINCR calls let one cost year, which can straddle a calendar boundary, add to
		// both the year it starts in and the next. The DO ends with the advanced date.
		return "DO("
		        + "VINCR(" + varID + ";"
		                 + "SUM(TIME2YEAR(INPUT(1)); " + sYear1 + ");"
		                 + "YEARSTEP(TIME2YEAR(INPUT(1)); INPUT(1); "
		                             + getDurationStr(index) + "; INPUT(2))"
		                 + ");"
		        + "VINCR(" + varID + ";"
		                 + "SUM(TIME2YEAR(INPUT(1)); " + sYear2 + ");"
		                 + "YEARSTEP(SUM(TIME2YEAR(INPUT(1)); 1); INPUT(1); "
		                             + getDurationStr(index) + "; INPUT(2))"
		                 + ");"
		        + getIncrementStr(index)
		        + ")"; 		
	}
	
	// ===== Model node information: ======
	/**
	 * Returns the number of node keys
	 */
	public int nodeKeyCount() {
		// 0 + 1 + 1 + 0 + 2 + 0 + 1 + 50 gives 55 keys, indices 0 to 54.
		return NUMBOOLS + NUMCONSTS + NUMPARAMS + NUMDATES + NUMSIMPLEDISTS + NUMGENERALS + NUMDISTS + 50;
	}
	
	public String getNodeKeyAt(int index) {
		switch(index) {
			case I_START_YEAR:
				return "START_YEAR";
			case I_FIELDCORR:
				return "FIELDCORR";
			case I_START_MONTH:
				return "START_MONTH";
			case I_TOT_COST:
				return "TOT_COST";
			case I_PROFILE_DIST:
				return "PROFILE_DIST";
			default:
				// Yearly keys are numbered from the index minus the const, param and
				// simple-distribution counts.
				return "YEAR_" + (index - NUMCONSTS - NUMPARAMS - NUMSIMPLEDISTS + 1);
		}
	}

	/**
	 * Returns a guess of what nodetypes are used
	 * @param index
	 * @return nodetype
	 */
	public int getNodeKeyTypeAt(int index) {
		// Type codes by index range: index 0 gives 2, index 1 gives 3, indices 2 and 3 give 5,
		// index 4 gives 7, and the yearly indices give 8.
		if (index < I_FIELDCORR) {
			return 2;
		} else if (index < I_START_MONTH) {
			return 3;
		} else if (index < I_PROFILE_DIST) {
			return 5;
		} else if (index <  I_FIRST_YEAR) {
		    return 7;
		} else {
			return 8;
		}
	}
	
	/**
	 * Returns the internal default cell range at index (to be used in graphics)
	 * @param index index (0...nodeKeyCount()-1)
	 * @return cellRange
	 */
	protected CellRange getInternalCellRangeAt(int index) {
		if (index < I_FIELDCORR) {
			return DefaultModelTableFormat.GET_CONST_RANGE_AT(index);
		} else if (index < I_START_MONTH) {
			return DefaultModelTableFormat.GET_PARAM_RANGE_AT(index);
		} else if (index < I_PROFILE_DIST) {
			return DefaultModelTableFormat.GET_SIMPLEDIST_RANGE_AT(index);
		} else if (index < I_FIRST_YEAR) {
		    return DefaultModelTableFormat.GET_DIST_RANGE_AT(index);
		} else {
			// Each yearly column spans three rows, one per percentile. The counts add to 5, so the
			// rows run from the first table row plus 6 to plus 8.
			int minRow = DefaultModelPreformat.GET_FIRST_TABLE_ROW()
			           + NUMCONSTS
			           + NUMPARAMS
			           + NUMDATES
			           + NUMSIMPLEDISTS
			           + NUMGENERALS
			           + NUMDISTS
			           + 1;
			int maxRow = DefaultModelPreformat.GET_FIRST_TABLE_ROW()
           + NUMCONSTS
           + NUMPARAMS
           + NUMDATES
           + NUMSIMPLEDISTS
           + NUMGENERALS
           + NUMDISTS
           + 3;
		    // Year i sits in column i after the first table column.
		    int col = DefaultModelPreformat.GET_FIRST_TABLE_COL() + (index - I_FIRST_YEAR);
		    return new CellRange(minRow, maxRow, col, col);
		}
	}

	/**
	 * Returns the label at the given index
	 * @param index
	 * @return label
	 */
	public String getLabelAt(int index) {
		switch(index) {
			case I_START_YEAR:
				return "First investment year";
			case I_FIELDCORR:
				return "Correlation btw. fields";
			case I_START_MONTH:
				return "Start month";
			case I_TOT_COST:
				return "Total cost";
			case I_PROFILE_DIST:
				return "Common profile distribution";
			default:
				// Index 5 is labelled "Year 1".
				return "Year " + (index - I_FIRST_YEAR + 1);
		}
	}

	/**
	 * Returns the tooltip at the given index
	 * @param index
	 * @return tooltip
	 */
	public String getTooltipAt(int index) {
		switch (index) {
			case I_START_YEAR:
				return "The planned investment start year";
			case I_FIELDCORR:
				return "The correlation btw. this and other fields in group (btw. 0 and 1)";
			case I_START_MONTH:
				return "the cost start month (1,...,12 or higher)";
			case I_TOT_COST:
				return "the total cost of the field";
			case I_PROFILE_DIST:
				return "The common distribution used for all years";
			default:
				// Yearly rows use the tooltip from the superclass.
				return super.getTooltipAt(index);
		}	
	}

	/**
	 * @return The default formula at the given index
	 */
	public Formula getFormulaAt(int index) {
		FormulaParser fParser = FormulaParser.getFormulaParser();
		switch (index) {
			case I_START_YEAR:
				return fParser.parseFormula(START_YEAR + "");
			case I_FIELDCORR:
				// All these defaults have zero 90% values, so a fresh table gives a deterministic
				// zero model with numPosSteps 0, and createModel then makes no A, B or P nodes.
				return fParser.parseFormula("0.0");
			case I_START_MONTH:
				return fParser.parseFormula("TRIANG4("
					+START_MONTH[0] + ";"
					+START_MONTH[1] + ";"
					+START_MONTH[2] + ")");
			case I_TOT_COST:
				return fParser.parseFormula("LOGNORMAL3("
					+ TOT_COST[0] + ";"
					+ TOT_COST[1] + ";"
					+ TOT_COST[2] + ")");
			case I_PROFILE_DIST:
				// checkModel reads only the distribution name from this entry, so the numbers here
				// do not affect the model.
				return fParser.parseFormula("LOGNORMAL3(1; 2; 3)");
			default:
				return fParser.parseFormula("LOGNORMAL3("
					+ PROFILE[0] + ";"
					+ PROFILE[1] + ";"
					+ PROFILE[2] + ")");
		}
	}

	/**
	 * Returns the table title (label)
	 */
	public String getTableLabel() {
		return "Cost profile data:";
	}

	/**
	 * Returns the table title (tooltip)
	 */
	public String getTableTooltip() {
		return "The 10%, 50% and 90% percentiles of the cost profile";
	}
	
}
