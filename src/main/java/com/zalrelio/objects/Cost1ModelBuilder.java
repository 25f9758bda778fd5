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
import no.lorlalor.stochutils.CONST;
import no.lorlalor.stochutils.Formula;
import no.lorlalor.stochutils.FormulaParser;
import no.lorlalor.stochutils.calendar.UtilCalendar;
import no.lorlalor.stochutils.control.Variable;
import no.lorlalor.stochutils.control.VariableSet;
import no.lorlalor.xls.CellRange;

/**
 * Class for creating a stochastic scenario model for a cost profile.
 * <p>
 * The cost of each year is defined by the 10%, 50% and 90% percentiles given
 * for that year. One common distribution type is used for all years, either of:
 * <br> NORMAL2 - Normal distribution.
 * <br> LOGNORMAL3 - Log-normal distribution.
 * <br> LOGNORMAL5 - Reflected log-normal distribution.
 * <br> TRIANG4 - Triangular distribution.
 * <br> UNIFORM2 - Uniform distribution.
 * <p>
 * The yearly costs are generated from a chain of normal values, where the
 * correlation between years defines the auto correlation of the values.
 * The correlation between fields is applied to the normal input of each year.
 * <p>
 * The cost of each cost year is spread over the days of that year, beginning at the start date.
 */
public class Cost1ModelBuilder extends AbstractModelBuilder {

	// The number of boolean, constant, parameter objects defined in this model
	private static final int NUMBOOLS = 0;
	private static final int NUMCONSTS = 1;
	private static final int NUMPARAMS = 2;
	
	// The number of inequality constraints and simplified distributions defined
	private static final int NUMDATES = 0;
	private static final int NUMSIMPLEDISTS = 1;
	
	// The number of distributions defined in this mode
	private static final int NUMGENERALS = 0;
	private static final int NUMDISTS = 1;

	
	// The correlation between years (number between 0 - 1). The lowest this
	// correlation is, the more independent the yearly cost values will be.
	private static final double YEARCORR = 0.9;
	
	// The correlation between different fields
	private static final double FIELDCORR = 0.0;
	
	// Distribution of start month within the first year.
	// Months above 12 fall in subsequent years, months of zero or below
	// move the start year back.
	private static final String S_START_MONTH = "TRIANG4";
	// Default start month parameters
	private static final int[] START_MONTH = {1, 1, 1};
	
	// Distribution of the yearly cost, given by its 10%, 50% and 90% percentiles.
	// A 90% percentile of zero or below defines no cost at the respective year.
	private static final String S_PROFILE_DIST = "LOGNORMAL3";
	// Default percentiles of the yearly cost
	private static final double[] PROFILE = {0, 0, 0};
	
	
	
	// The following fields reflect thoes objects defined above,
	// and store the modified or extended values which may have been
	// specified in the external model.
	
	// The year to start planning for constructions
	private int startYear = START_YEAR;
	private double yearcorr = YEARCORR;
	private Formula f_yearcorr = new CONST(YEARCORR);
	private double fieldcorr = FIELDCORR;
	private Formula f_fieldcorr = new CONST(FIELDCORR);
	private String s_startMonth = S_START_MONTH; 
	private int[] startMonth = new int[3];
	// The local distribution
	private String s_profile = S_PROFILE_DIST;
	private double[][] profile = new double[3][50];
	// The number of zero steps before the given steps
	private int numPreSteps = 0;
	// The number of steps implemented
	private int numPosSteps = 50;
	
	
	
	// Indices of the node keys
	private static final int I_START_YEAR = NUMBOOLS;
	private static final int I_YEARCORR = NUMBOOLS + NUMCONSTS;
	private static final int I_FIELDCORR = I_YEARCORR + 1;
	private static final int I_START_MONTH = NUMBOOLS + NUMCONSTS + NUMPARAMS + NUMDATES;
	private static final int I_PROFILE_DIST = I_START_MONTH + NUMSIMPLEDISTS + NUMGENERALS;
	private static final int I_FIRST_YEAR = I_PROFILE_DIST + NUMDISTS;
	

	
	/**
	 * Creates a new model builder for generating model templates
	 * from default format descriptions.
	 */
	public Cost1ModelBuilder() {
		// Create a default model table format.
		setModelTableFormat(
				new DefaultModelTableFormat(
						NUMBOOLS, NUMCONSTS, NUMPARAMS,
						NUMDATES, NUMSIMPLEDISTS,
						NUMGENERALS, NUMDISTS,
						50));
	}


	/**
	 * Creates a new model builder using the given model table format.
	 */
	public Cost1ModelBuilder(ModelTableFormat modelTableFormat) {
		setModelTableFormat(modelTableFormat);
	}
	
	

	
	/**
	 * Creates the model graph defining the nodes and edges of the cost model.
	 */
	@Override
	public FolderModel createModel(ModelOwner owner, NameSet outputs, VariableSet variableSet) {
		// Check the model and extract explicit modified values.
		checkModel(owner);
		
		// Calculate the planning start year (statr year represents 1. January),
		// and the first calculation year to be included (may be the start date
		// if other than this year is selected by the user).
		IntegerRangeSet years = getIntegerRangeSet(outputs, startYear, startYear);
		int yearCount = years.size();
		int firstYear = years.getFirstInteger();
		int lastYear = years.getLastInteger();
		
		// Get the global formula parser to make new dataflow formulas from clear text.
		FormulaParser fParser = FormulaParser.getFormulaParser();
		
		// Create a folder model as top level graph, which will include all other objects
		FolderModel topFolder = 
			new GraphFolder("", 0, "FolderIcon", new Point(),
					new JGraph());
		GraphModel topGraph = topFolder.getChildGraph();
		
		// Get the current graph layer (container) to which subsequent created objects should be added.
		// The layer will change dynamically during model building as layers are created and left.
		GraphModel currentGraph = topGraph;
		
		// Create a variable to contain the yearly cost values.
		int varID = variableSet.getUniqueVariableID();
		// The variable holds one slot per year in the output range, indexed from 1 for firstYear.
		// VINCR and VGET use the same indexing.
		Variable v = new Variable(owner.getName(), varID, yearCount, 1, "0", false, true, true,
						("Cost from year " + firstYear + " to year " + lastYear));
		variableSet.addVariable(v);

		
		// Create the main folder holding the cost generating nodes.
		Point p = GraphPosFinder.getGridPosAt(0,0);
		FolderModel mainFolder = new GraphFolder("Main", 0, "FolderIcon", p, new JGraph());
		mainFolder.setGraph(currentGraph);
		currentGraph = mainFolder.getChildGraph();
		
		// Create and link the A nodes (correlated normal values) and the
		// B nodes (cost distributions) for each cost year.

		FStochNode[] ax = new FStochNode[numPosSteps];
		FStochNode[] bx = new FStochNode[numPosSteps];
		
		// numPosSteps comes from checkModel, so every year up to the last year with positive cost
		// gets one A node and one B node.
		for(int i=0; i < numPosSteps; i++) {
			p = GraphPosFinder.getGridPosAt(i+1,1);
			String name = getNodeName("A", i);
			ax[i] = new FStochNode(name, 1, 0, "CustIcon", p);
			ax[i].setGraph(currentGraph);
			Formula formula = fParser.parseFormula(getAFormulaStr(i));
			ax[i].setFormula(formula);
			
			// Create a B node
			int shape;
			// A constant field correlation of zero needs no group input, so the simpler shape 1001
			// is used. A nonconstant correlation could be nonzero at run time, so it always gets
			// the grouped shape 1009.
			if(f_fieldcorr.isConst()) {
				shape =	(fieldcorr != 0.0) ?
						1009 : 1001;
			} else {
				shape = 1009;
			}
			p = GraphPosFinder.getGridPosAt(i+1,3);
			name = getNodeName("B", i);
			bx[i] = new FStochNode(name, shape, 2, "CustIcon", p);
			bx[i].setGraph(currentGraph);
			
			formula = fParser.parseFormula(getBFormulaStr(i));
			bx[i].setFormula(formula);
			
			bx[i].setUnitString("MNOK/year");
			bx[i].setFormatPattern("g4");
			
 			bx[i].setProperty("inputHPos", i);
			bx[i].setProperty("inputVPos", 2);
			
			// Create an edge from previous A-node to the current to sort simulation order
			if(i > 0) {
				// This edge orders the simulation so that A[i-1] is computed before A[i]. The
				// INPUTSUM() in the chained A formula depends on that previous value.
				new StochEdge(currentGraph, ax[i-1], ax[i]);
			}
			// Create an edge from the A-node to the B-node
			new StochEdge(currentGraph, ax[i], bx[i]);
		}
		
		
		// Create a start date node defining the exact start moment of the first year.
		p = GraphPosFinder.getGridPosAt(0, 5);
		FStochNode startDate = 
			new FStochNode("StartDate", 1, 0, "IndpIcon", p);
		startDate.setGraph(currentGraph);
		Formula formula = fParser.parseFormula(getStartDateFormulaStr());
		startDate.setFormula(formula);
		startDate.setFormatPattern("d2");
		
		// Create the SetC nodes adding the cost of each cost year to the cost variable.
		FStochNode[] px = new FStochNode[numPosSteps];
		for(int i=0; i < numPosSteps; i++) {
			p = GraphPosFinder.getGridPosAt(i+1, 5);
			String name = getNodeName("SetC", i);
			px[i] = 
				new FStochNode(name, 1001, 0, "CustIcon", p);
			px[i].setGraph(currentGraph);
			// Each P node takes the running date from the start date or from the previous P node
			// as input 1. The increment at the end of its formula moves that date forward, so the
			// chain keeps the cost years consecutive.
			formula = fParser.parseFormula(getPFormulaStr(i, varID, firstYear));
			px[i].setFormula(formula);
			px[i].setFormatPattern("d2");
			// Create edge from start date or previous P to the current P.
			if(i == 0) {
				new StochEdge(currentGraph, startDate, px[i]);
			} else {
				new StochEdge(currentGraph, px[i-1], px[i]);
			}
			// Create an edge assigning the daily cost of the B value to the current one.
			StochEdge edge = new StochEdge(currentGraph, bx[i], px[i]);
			// Dividing by the days in the cost year turns the B value (per year) into a daily
			// rate, which the P node then spreads over dates. A zero day count would make this
			// quotient divide by zero.
			formula = fParser.parseFormula("QUOTIENT(INPUT(); " + getDaysInNthCostYear(i) + ")");
			edge.setFormula(formula);
		}
		
		
		// Make a reference view of the last SetC node to be used by the yearly cost nodes.
		
		FStochNode costVar = null;
		// With every year at zero cost there are no P nodes to reference. The first M node then
		// gets no input edge.
		if(numPosSteps > 0) {
			p = GraphPosFinder.getGridPosAt(0, 7);
			costVar = new FStochNode(px[numPosSteps-1], p);
			costVar.setGraph(currentGraph);
		}
		
		// Create nodes M_y reading the cost of each year from the cost variable.
		FStochNode[] mCost = new FStochNode[yearCount];
		for(int i=0; i < yearCount; i++) {
			int y = years.getIntegerAt(i);
			// Position of calendar year y in the cost variable, starting at 1 for firstYear. Years
			// before firstYear read zero instead of an invalid index.
			int yy = y - firstYear + 1;
			p = GraphPosFinder.getGridPosAt(i+1, 7);
			mCost[i] = new FStochNode("M_" + y, 1001, 0, "IndpIcon", p);
			mCost[i].setGraph(currentGraph);
			if(yy > 0) {
				formula = fParser.parseFormula("VGET(" + varID + "; " + yy + ")");
			} else {
				formula = fParser.parseFormula("0");
			}
			mCost[i].setFormula(formula);
			mCost[i].setFormatPattern("g2");
			// Create edge from cost variable or from last year cost
			if(i == 0) {
				if(costVar != null) {
					new StochEdge(currentGraph, costVar, mCost[i]);
				}
			} else {
				new StochEdge(currentGraph, mCost[i-1], mCost[i]);
			}
		}
		
		// Go to parent graph of current to create another graph folder at that level
		currentGraph = currentGraph.getParentGraph();

		// Create a folder holding the yearly cost totals.
		p = GraphPosFinder.getGridPosAt(3, 0);
		FolderModel totCostFolder = 
			new GraphFolder("Total", 0, "FolderIcon", p, new JGraph());
		totCostFolder.setGraph(currentGraph);
		currentGraph = totCostFolder.getChildGraph();

		
		for(int i=0; i < years.size(); i++) {
			int y = years.getIntegerAt(i);
			p = GraphPosFinder.getGridPosAt(i, 0);
			FolderModel folder = 
				new GraphFolder("" + y, 0, "FolderIcon", p, new JGraph());
			folder.setGraph(currentGraph);
			currentGraph = folder.getChildGraph();

			p = GraphPosFinder.getGridPosAt(0,0);
			FStochNode alias = new FStochNode(mCost[i], p);
			alias.setGraph(currentGraph);
			
			// Create a cost node which sums its input values to the yearly cost.
			p = GraphPosFinder.getGridPosAt(5, 5);
			FStochNode node = new FStochNode("c" + y, 1011, 0,
								"PlusIcon", p);
			node.setGraph(currentGraph);
			// Assign the input sum formula
			formula = fParser.parseFormula("INPUTSUM()");
			node.setFormula(formula);
			node.setUnitString("MNOK");
			
			// Create an edge from the alias to the cost node
			new StochEdge(currentGraph, alias, node);
			// Move back to the upper level and create alias to produced node.
			currentGraph = currentGraph.getParentGraph();
			p = GraphPosFinder.getGridPosAt(i, 1);
			alias = new FStochNode(node, p);
			alias.setGraph(currentGraph);
		}
		// Must return the top graph model
		return topFolder;
	}


	// -------------------- Model customizing methods ------------------------
	
	/**
	 * Checks the model proposed as argument to this, and updates
	 * local values and used defined data.
	 * @param owner Owner of the model to be checked
	 */
	@Override
	public void checkModel(ModelOwner owner) {
		// The table of formulas
		Hashtable formulas = owner.getFormulaTable();
		
		// Local formulas
		Formula f;
		
		// Get the time where cost is planned to occur.
		// Indicate error if given data does not allow the model to be created
		f = (Formula)formulas.get(getNodeKeyAt(0));
		// The planning start year
		startYear = formulaInt(f, START_YEAR);
		checkClosedInterval(owner, startYear, 1970.0, 2200.0, getLabelAt(0));

		f = (Formula)formulas.get(getNodeKeyAt(1));
		// The correlation between years
		f_yearcorr = formulaCopy(f, YEARCORR);
		// A nonconstant correlation is only checked as a formula. Its value is taken at simulation
		// time, so the stored yearcorr stays at its earlier value.
		if(f_yearcorr.isConst()) {
			yearcorr = formulaValue(f_yearcorr, YEARCORR);
			checkCorrelation(owner, yearcorr, getLabelAt(1));
		}
		
		f = (Formula)formulas.get(getNodeKeyAt(2));
		// The correlation between fields
		f_fieldcorr = formulaCopy(f, FIELDCORR);
		if(f_fieldcorr.isConst()) {
			fieldcorr = formulaValue(f_fieldcorr, FIELDCORR);
			checkNonNegativeCorrelation(owner, fieldcorr, getLabelAt(2));
		}

		f = (Formula)formulas.get(getNodeKeyAt(3));
		// Get the start month distribution
		s_startMonth = formulaName(f, S_START_MONTH);
		startMonth[0] = formulaSubInt(f, 0, START_MONTH[0]);
		startMonth[1] = formulaSubInt(f, 1, START_MONTH[1]);
		startMonth[2] = formulaSubInt(f, 2, START_MONTH[2]);
		// Only the lowest month is tested. Once it is positive, the other two months, being not
		// lower, are assumed to be positive as well.
		if(startMonth[0] <= 0) {
			// Move the start year back until the months are positive
			int negYears = -(startMonth[0]/12) + 1;
			// All three month parameters are shifted by the same amount, so their spread, and
			// hence the distribution's shape, is unchanged. Only the year/month split changes.
			startMonth[0] += 12*negYears;
			startMonth[1] += 12*negYears;
			startMonth[2] += 12*negYears;
			startYear -= negYears;
		}
		checkDistrib(owner, s_startMonth, startMonth[0], startMonth[1], startMonth[2],
				getLabelAt(3));

		f = (Formula)formulas.get(getNodeKeyAt(4));
		// Get the distribution type of profile cost
		s_profile = formulaName(f, S_PROFILE_DIST);

		// Scan the cost during each year.
		// numPosSteps is set to the number of years up to the last year with positive cost.
		// The number of zero steps prior to the first positive cost is recorded as numPreSteps
		
		numPosSteps = 0;
		numPreSteps = 0;
		// Every one of the 50 yearly rows is read and overwritten on each check, so values from a
		// previous model never survive into the next one.
		for(int i=0; i < profile[0].length; i++) {
			f = (Formula)formulas.get(getNodeKeyAt(5+i));
			// Overwrite any existing values with the given cost values.
			profile[0][i] = formulaSubValue(f, 0, PROFILE[0]);
			profile[1][i] = formulaSubValue(f, 1, PROFILE[1]);
			profile[2][i] = formulaSubValue(f, 2, PROFILE[2]);
			// numPreSteps only grows while no positive year has been seen, so it counts the
			// leading years whose 90% percentile is zero or below. It is reset to zero before the
			// scan, so an input with no leading zero years gets a count of zero.
			if((profile[2][i] <= 0.0) && (numPosSteps == 0)) {
				// Update number of pre-steps until first positive cost occurs
				numPreSteps = i + 1;
			}
			// A year whose 90% percentile is zero or below never sets numPosSteps. Trailing zero
			// years are therefore dropped from the model, while zero years in the middle still get
			// nodes that produce "0".
			if((profile[2][i] > 0.0)) {
				numPosSteps = i + 1;
				// Check this distribution for this year
				checkNonNegativeDistrib(owner,
						s_profile,
						profile[0][i],
						profile[1][i],
						profile[2][i],
						"cost from year " + (i+1));
			}
		}
	}
	
	
	/**
	 * Returns the formula creating the A values
	 * @param index Year number 0, 1, ...
	 * @return A-node formula string.
	 */
	private String getAFormulaStr(int index) {
		if(index == 0) {
			return "NORMAL()";
		} else {
			return chainCorrStr(f_yearcorr, "INPUTSUM()", "NORMAL()");
		}
	}
 

	/**
	 * Returns the formula creating the B values
	 * @return B-node formula string.
	 */
	private String getBFormulaStr(int index) {
		// Decide cost distribution formula depending on selected cost profile type
		
		if(profile[2][index] <= 0.0) {
			// Year with zero or negative cost
			return "0";
		}
		
		// Equal 10% and 90% percentiles mean there is no spread, so the median is used as a fixed
		// value. This also keeps the spread-based formulas below from being fed a zero-width
		// range.
		if(profile[0][index] == profile[2][index]) {
			// --- Year without uncertainty ---
			return "" + profile[1][index];
		}
 
		if(s_profile.equals("NORMAL2")) {
			// --- Year with normal distributed uncertainty ---
			return getNormalBStr(index);
		}
		
		if(s_profile.equals("LOGNORMAL3")) {
			// --- Year with log-normal distributed uncertainty ---
			return getLognormalBStr(index);
		}
		
		if(s_profile.equals("LOGNORMAL5")) {
			// --- Year with reflected log-normal distributed uncertainty ---
			return getReflLognormalBStr(index);
		}
		
		if(s_profile.equals("TRIANG4")) {
			// --- Year with triangular distributed uncertainty ---
			return getTriangularBStr(index);
		}
		
		if(s_profile.equals("UNIFORM2")) {
			// --- Year with uniform distributed uncertainty ---
			return getUniformBStr(index);
		}
		
		// Distribution names not listed above produce an empty formula string.
		return "";
	}


	/**
	 * Returns a normal distributed value given the percentile parameters.
	 * The MAX function is used to ensure non-negative values only.
	 * 
	 * @param index Year number 0, 1, ...
	 * @return B-node formula string.
	 */
	private String getNormalBStr(int index) {
		// Get the location and scale of the normal distribution
		double ksi = getNormalKsi(profile[0][index], profile[1][index], profile[2][index]);
		double sig = getNormalSigma(profile[0][index], profile[1][index], profile[2][index]);
		return "MAX(SUM(PRODUCT(" +
					getInputStr() +
					"; " + sig +
					"); " + ksi +
					"); 0.0)";
	}


	/**
	 * Returns a log-normal distributed value given the percentile parameters.
	 * The exponent function is used to ensure positive values only.
	 * 
	 * @param index Year number 0, 1, ...
	 * @return B-node formula string.
	 */
	private String getLognormalBStr(int index) {
		// Get the log of percentiles and create another normal distribution
		double ksi = getLognormalKsi(profile[0][index], profile[1][index], profile[2][index]);
		double sig = getLognormalSigma(profile[0][index], profile[1][index], profile[2][index]);
		return "EXP(SUM(PRODUCT(" +
					getInputStr() +
					"; " + sig +
					"); " + ksi +
					"))";
	}


	/**
	 * Returns a reflected log-normal distribution. Turn the calculated values relative to
	 * the maximum value of the given percentiles to create an inverse log-normal which is
	 * subtracted from the maximum value. The MAX function is used to ensure positive values only.
	 * @param index Year number 0, 1, ...
	 * @return B-node formula string.
	 */
	private String getReflLognormalBStr(int index) {
		double max = getReflLognormalMax(profile[0][index], profile[1][index], profile[2][index]);
		// Calculate the upside down percentiles.
		double f10 = max - profile[2][index];
		double f50 = max - profile[1][index];
		double f90 = max - profile[0][index];
		
		// Get the log of percentiles and create another normal distribution
		double ksi = getLognormalKsi(f10, f50, f90);
		// The sign is flipped because the distribution is reflected. Higher normal input must give
		// a smaller exponential term, and so a higher cost after subtracting from max.
		double sig = -getLognormalSigma(f10, f50, f90);
		return "MAX(DIFFERENCE(" + max +
					";EXP(SUM(PRODUCT(" +
					getInputStr() +
					"; " + sig +
					"); " + ksi +
					"))); 0.0)";
	}
	
	
	/**
	 * Returns a triangular distributed value given the percentile parameters.
	 * 
	 * @param index Year number 0, 1, ...
	 * @return B-node formula string.
	 */
	private String getTriangularBStr(int index) {
		double min = getTriangularMin(profile[0][index], profile[1][index], profile[2][index]);
		double max = getTriangularMax(profile[0][index], profile[1][index], profile[2][index]);
		return "MAX(TRIANG2IDF(NORMALCDF(" +
					getInputStr() +
					"); " + min +
					"; " + profile[1][index] +
					"; " + max +
					"); 0.0)";
	}


	/**
	 * Returns a uniform distributed value given the percentile parameters.
	 * @param index Year number 0, 1, ...
	 * @return B-node formula string.
	 */
	private String getUniformBStr(int index) {
		double min = getUniformMin(profile[0][index], profile[1][index], profile[2][index]);
		double max = getUniformMax(profile[0][index], profile[1][index], profile[2][index]);
		double len = max - min;
		return "MAX(SUM(" + min +
					"; PRODUCT(" + len +
					"; NORMALCDF(" +
							getInputStr() +
							")" +
					")); 0.0)";
	}

	
	/**
	 * Returns the input generating formula.
	 */
	private String getInputStr() {
		// When fields are correlated, the A value reaches the node through INPUTSUM() together
		// with a field group input, and INPUT(1) is the part that varies. The exact combination is
		// decided by groupCorrStr.
		return groupCorrStr(
				f_fieldcorr,
				"DIFFERENCE(INPUTSUM(); INPUT(1))",
				"INPUT(1)");
	}

	
	// --------------- COST TIMING ---------------------
	
	
	/**
	 * Returns the starting date formula string.
	 * @return String giving start date of project.
	 */
	private String getStartDateFormulaStr() {
		// Equal lowest and highest months mean a fixed start, so the middle month is used directly
		// without a distribution.
		if(startMonth[0] == startMonth[2]) {
			return "DATE(" + startYear + ";" + startMonth[1] + ")";
		}
		return s_startMonth + "(" +
							"DATE(" + startYear + "; " + startMonth[0] +"); " +
							"DATE(" + startYear + "; " + startMonth[1] +"); " +
							"DATE(" + startYear + "; " + startMonth[2] +")" +
							")";
	}

		
	/**
	 * Returns the number of days in the given cost year (zero or positive).
	 * @param index The cost year, 0, 1,...
	 * @return The number of days in the given cost year
	 */
	private int getDaysInNthCostYear(int index) {
		// Get the start year and month of the activity.
		int year = startYear + (startMonth[1]-1)/12;
		// startMonth[1] is the most likely start month, and may be above 12. Example: 14 gives
		// year = startYear + 1 and month = 2.
		int month = ((startMonth[1]-1) % 12) + 1;
		
		// Pre-step years are counted from the start month to the same month a year later, so each
		// one spans a full calendar-length year shifted by the start month.
		if(index < numPreSteps) {
			// Get the number of days in this year
			return UtilCalendar.dateToDaysLeftOfYear(year + index, month, 1, 0, 0)
				+ UtilCalendar.dateToDayOfYear(year + index + 1, month, 1, 0, 0) - 1;
		} else
		if(index == numPreSteps) {
			// Get the number of days in this start year
			return UtilCalendar.dateToDaysLeftOfYear(year + index, month, 1, 0, 0);
		} else {
			// Get the number of days in this year
			return UtilCalendar.daysInYear(year + index);
		}
	}

	
	/**
	 * Returns the duration formula of the nth cost year
	 * measured in number of days.
	 * @param index The cost year, 0, 1,...
	 * @return The duration formula string
	 */
	private String getDurationStr(int index) {
		return "DURATION(" + getDaysInNthCostYear(index) + ")";
	}

		
	/**
	 * Returns the formula moving the input date forward by the days
	 * of the given cost year.
	 * @param index The cost year, 0, 1,...
	 * @return The increment formula string
	 */
	private String getIncrementStr(int index) {
		return "SUM(INPUT(1); DURATION(" + getDaysInNthCostYear(index) + "))";
	}

		
	/**
	 * Returns the formula providing the cost incrementing formula
	 * within one single year.
	 * @param index The cost year, 0, 1,...
	 * @param varID Reference index of the cost variable
	 * @param firstYear The first year in the cost variable
	 * @return Formula string
	 */
	private String getPFormulaStr(int index, int varID, int firstYear) {
		// Offsets converting calendar years to positions in the cost variable.
		int sYear1 = 1 - firstYear;
		int sYear2 = 2 - firstYear;
		// The cost of one cost year may cross a calendar boundary. The first VINCR adds the part
		// falling in the year of the input date, and the second adds the part in the following
		// calendar year. Cost beyond one year after the input date is not added.
		return "DO(VINCR(" + varID + ";"
						+ "SUM(TIME2YEAR(INPUT(1)); " + sYear1 +");"
						+ "YEARSTEP(TIME2YEAR(INPUT(1)); INPUT(1); "
								+ getDurationStr(index) + "; INPUT(2))"
						+ ");"
					+ "VINCR(" + varID + ";"
						+ "SUM(TIME2YEAR(INPUT(1)); " + sYear2 +");"
						+ "YEARSTEP(SUM(TIME2YEAR(INPUT(1)); 1); INPUT(1); "
								+ getDurationStr(index) + "; INPUT(2))"
						+ ");"
					+ getIncrementStr(index)
					+ ")";
	}
	

	// ------------------ PREFORMAT TABLE -----------------------
	
	/**
	 * Returns the key count.
	 * This method returns the number of nodes to review.
	 */
	@Override
	public int nodeKeyCount() {
		// Always 50 year rows, matching the fixed size of profile and the row count passed to the
		// default table format.
		return I_FIRST_YEAR + 50;
	}

	
	/**
	 * Returns the node key of node number i.
	 * Should match the numbers defined above and must begin with 0, and
	 * represent one single individual node.
	 * @param index The node index, must be within interval [0..nodeKeyCount()-1]
	 * @return The node key uniquely identifying the node.
	 */
	@Override
	public String getNodeKeyAt(int index) {
		switch(index) {
		case I_START_YEAR: return "START_YEAR";
		case I_YEARCORR: return "YEARCORR";
		case I_FIELDCORR: return "FIELDCORR";
		case I_START_MONTH: return "START_MONTH";
		case I_PROFILE_DIST: return "PROFILE_DIST";
		// Year keys are numbered from 1. Example: index I_FIRST_YEAR gives "YEAR_1", which matches
		// the key read for profile column 0 in checkModel.
		default: return "YEAR_" + (index - I_FIRST_YEAR + 1);
		}
	}

	
	/**
	 * Returns the type of the node object being described as defined by {@link DefaultModelTableFormat}
	 * @return Node type.
	 */
	@Override
	public int getNodeKeyTypeAt(int index) {
		// The index ranges follow the layout of the I_ constants: one constant, two parameters,
		// one simple distribution, one distribution, then the years. Changing any NUM constant
		// moves all later boundaries.
		if(index < I_YEARCORR) {
			return 2; 
		}
		if(index < I_START_MONTH) {
			return 3; 
		}
		if(index < I_PROFILE_DIST) {
			return 5; 
		}
		if(index < I_FIRST_YEAR) {
			return 7; 
		}
		return 8; 
	}


	/**
	 * Returns the range on the internal excel sheet containing data for the object
	 * represented by this key number.
	 */
	@Override
	protected CellRange getInternalCellRangeAt(int index) {
		// Delegate to static methods in DefaultModelTableFormat
		if(index < I_YEARCORR) {
			return DefaultModelTableFormat.GET_CONST_RANGE_AT(index);
		}
		if(index < I_START_MONTH) {
			return DefaultModelTableFormat.GET_PARAM_RANGE_AT(index);
		}
		if(index < I_PROFILE_DIST) {
			return DefaultModelTableFormat.GET_SIMPLEDIST_RANGE_AT(index);
		}
		if(index < I_FIRST_YEAR) {
			return DefaultModelTableFormat.GET_DIST_RANGE_AT(index);
		}
		// Each year is one column from the first table column,
		// with the three percentiles in rows [row1; row1+2]
		int row1 = DefaultModelPreformat.GET_FIRST_TABLE_ROW() + I_FIRST_YEAR;
		int row2 = DefaultModelPreformat.GET_FIRST_TABLE_ROW() + I_FIRST_YEAR + 2;
		int col = DefaultModelPreformat.GET_FIRST_TABLE_COL() + index - I_FIRST_YEAR;
		return new CellRange(row1, row2, col, col);
	}


	/**
	 * Returns the label to place at the node key at the given index
	 */
	@Override
	public String getLabelAt(int index) {
		switch(index) {
		case I_START_YEAR: return "First investment year";
		case I_YEARCORR: return "Correlation btw. years";
		case I_FIELDCORR: return "Correlation btw. fields";
		case I_START_MONTH: return "Start month";
		case I_PROFILE_DIST: return "Common profile distribution";
		default: return "Year " + (index - I_FIRST_YEAR + 1);
		}
	}

	
	/**
	 * Returns the description for node represented by row index.
	 */
	@Override
	public String getTooltipAt(int index) {
		switch(index) {
		case I_START_YEAR: return "The planned investment start year";
		case I_YEARCORR: return "The correlation between the cost from two consecutive years (btw. 0 and 1)";
		case I_FIELDCORR: return "The correlation btw. this and other fields in group (btw. -1 and 1)";
		case I_START_MONTH: return "the cost start month (1,...,12 or higher)";
		case I_PROFILE_DIST: return "The common distribution used for all years";
		default: return super.getTooltipAt(index);
		}
	}


	/**
	 * Returns the default formula of the node key at the given index.
	 * 
	 * @param index The node index
	 * @return The default formula
	 */
	@Override
	public Formula getFormulaAt(int index) {
		FormulaParser fParser = FormulaParser.getFormulaParser();
		
		switch(index) {
		case I_START_YEAR: return fParser.parseFormula(START_YEAR + "");
		// Default correlation between years
		case I_YEARCORR: return fParser.parseFormula(YEARCORR + "");
		// Default correlation between fields
		case I_FIELDCORR: return fParser.parseFormula(FIELDCORR + "");
		// Start month dist. is written out with the start month parameters
		case I_START_MONTH: return fParser.parseFormula(S_START_MONTH + "(" +
				START_MONTH[0] + ";" + START_MONTH[1] + ";" + START_MONTH[2] + ")");
		// Profile distribution is written out with example parameters
		case I_PROFILE_DIST: return fParser.parseFormula(S_PROFILE_DIST + "(1; 2; 3)");
		default: return fParser.parseFormula(S_PROFILE_DIST + "(" +
				PROFILE[0] + ";" +
				PROFILE[1] + ";" +
				PROFILE[2] + ")");
		}
	}

	
	
	/**
	 * Returns the main label of the table area with user input data.
	 * 
	 * @return A label describing the user data defined in the table area
	 */
	@Override
	public String getTableLabel() {
		return "Cost profile data:";
	}


	/**
	 * Returns the tooltip of the table area label.
	 * 
	 * @return The tooltip displayed for the table label
	 */
	@Override
	public String getTableTooltip() {
		return "The 10%, 50% and 90% percentiles of the cost profile";
	}
	
}
