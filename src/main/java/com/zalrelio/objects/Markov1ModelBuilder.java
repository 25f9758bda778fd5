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

/** This class builds a random production profile for a field
 *  or a group of fields.
 *  The profile is characterized by general parameters (the
 *  production start year and month, the max. annual production rate,
 *  the cutoff rate and the correlations btw. years and btw. fields),
 *  followed by the 10%-, 50%- and 90% percentiles of a common
 *  profile distribution for each production year.
 *  The production of consecutive years is chained through
 *  correlated normal nodes.
 */

public class Markov1ModelBuilder extends AbstractModelBuilder {
    /**
     * Counts of each parameter kind; they size the default table format and are used to derive
     * year keys, labels and cell ranges, so they must match the I_ indices below.
     */
    private static final int NUMBOOLS = 0; // no of bool. var params.
    private static final int NUMCONSTS = 3; // no of const. float params.
    private static final int NUMPARAMS = 2; // no of discr. variable params.
    private static final int NUMDATES = 0; // no of date params.
    private static final int NUMSIMPLEDISTS = 1; // no of simple dist. params.
    private static final int NUMGENERALS = 0;
    private static final int NUMDISTS = 1; // no of dist. vars.
    private static final double
	MAX_RATE = 1000.0, // The max prod. rate without cutoffs restrictions
	CUTOFF_RATE = 0.01;
    private static final double
	YEARCORR = 0.9, // Corr. btw. err. prod. in cons. years
	FIELDCORR = 0.0; // Cross corr. btw. err. prod. for different fields
    private static final String S_START_MONTH = "TRIANG4",
    S_PROFILE_DIST = "LOGNORMAL3";
    private static final int[] START_MONTH = {1, 1, 1};
    private static final double[] PROFILE = {0.0, 0.0, 0.0};
    /**
     * Field indices: seven general entries (0 to 6) followed by one entry per production year from
     * I_FIRST_YEAR, giving 7 + 50 = 57 keys.
     */
    private static final int
	I_START_YEAR = 0,
	I_MAX_RATE = 1,
	I_CUTOFF_RATE = 2,
	I_YEARCORR = 3,
	I_FIELDCORR = 4,
	I_START_MONTH = 5,
	I_PROFILE_DIST = 6,
	I_FIRST_YEAR = 7;

    private int startYear = START_YEAR;
    private double maxRate = MAX_RATE;
    private double cutoffRate = CUTOFF_RATE;
    private double yearcorr = YEARCORR;
    private Formula f_yearcorr = new CONST(YEARCORR);
    private double fieldcorr = FIELDCORR;
    private Formula f_fieldcorr = new CONST(FIELDCORR);
    private String s_startMonth = S_START_MONTH;
    private int[] startMonth = new int[3];
    private String s_profile = S_PROFILE_DIST;
    private double[][] profile = new double[3][50];
    /**
     * Set by checkModel to i + 1 for each leading year whose 90% value is not positive; it marks
     * the partial start year and delays the cutoff rule.
     */
    private int numPreSteps = 0; // number before rampup ends
    /**
     * Only the first numPosSteps years get A, B and SetP nodes; trailing years with a non-positive
     * 90% value are dropped.
     */
    private int numPosSteps = 50; // number of steps up to the last positive year
    public Markov1ModelBuilder () {
	setModelTableFormat (new DefaultModelTableFormat
			     (NUMBOOLS, NUMCONSTS, NUMPARAMS,
			      NUMDATES, NUMSIMPLEDISTS, NUMGENERALS,
			      NUMDISTS, 50));
    }

    public Markov1ModelBuilder (ModelTableFormat modelTableFormat) {
	setModelTableFormat (modelTableFormat);
    }

    /** Checks the model and builds a model tree of folders
     *  and nodes for the given outputs
     */
    public FolderModel createModel (ModelOwner owner,
				  NameSet outputs, 
				  VariableSet variableSet) {
	checkModel (owner);
	IntegerRangeSet years
	    = getIntegerRangeSet (outputs, startYear, startYear);
	int s = years.size ();
	int firstYear = years.getFirstInteger ();
	int lastYear = years.getLastInteger ();
	FormulaParser fParser = FormulaParser.getFormulaParser ();
	FolderModel topFolder = new GraphFolder ("", 0,
				     "FolderIcon", new Point (),
				     new JGraph ());
	GraphModel topGraph = topFolder.getChildGraph ();
	GraphModel currentGraph = topGraph;
	int varID = variableSet.getUniqueVariableID ();
	// One shared variable with s slots collects production per calendar year; SetP nodes add to it
	// with VINCR and M nodes read it back with VGET.
	Variable v = new Variable (owner.getName (), varID, s, 1, "0",
	     false, true, true, "Production from year " + firstYear
				   + " to year " + lastYear);
	variableSet.addVariable (v);
	Point p = GraphPosFinder.getGridPosAt (0, 0);
	FolderModel mainFolder = new GraphFolder ("Main", 0,
			      "FolderIcon", p, new JGraph ());
	mainFolder.setGraph (currentGraph);
	currentGraph = mainFolder.getChildGraph ();
	FStochNode[] ax = new FStochNode[numPosSteps];
	FStochNode[] bx = new FStochNode[numPosSteps];

	for (int i = 0; i < numPosSteps; i ++) {
	    p = GraphPosFinder.getGridPosAt (i + 1, 1);
	    String name = getNodeName ("A", i);
	    ax[i] = new FStochNode (name, 1, 0, "CustIcon", p);
	    ax[i].setGraph (currentGraph);
	    Formula formula = fParser.parseFormula (getAFormulaStr (i));
	    ax[i].setFormula (formula);
	    // A non-constant field correlation keeps shape 1009; a constant one chooses by whether it
	    // is zero.
	    int shape = 1009;
	    if (f_fieldcorr.isConst ())
		shape = (fieldcorr != 0.0)
		    ? 1009
		    : 1001;
	    p = GraphPosFinder.getGridPosAt (i + 1, 3);
	    name = getNodeName ("B", i);
	    bx[i] = new FStochNode (name, shape, 2, "CustIcon", p);
	    bx[i].setGraph (currentGraph);
	    formula = fParser.parseFormula (getBFormulaStr (i));
	    bx[i].setFormula (formula);
	    bx[i].setUnitString ("MSm3/year");
	    bx[i].setFormatPattern ("g4");
	    bx[i].setProperty ("inputHPos", Integer.valueOf (i));
	    bx[i].setProperty ("inputVPos", Integer.valueOf (2));
	    if (i > 0) {
		// The A nodes form a Markov chain: each A(i) reads A(i-1) through INPUTSUM, so consecutive
		// years stay correlated by the year correlation.
		new StochEdge (currentGraph, ax[i - 1], ax[i]);
	    } // if (i > 0)
	    new StochEdge (currentGraph, ax[i], bx[i]);
	} // for (int i = 0; i < numPosSteps; i ++)
//	=============== build for p(i, j) =========================
	p = GraphPosFinder.getGridPosAt (0, 5);
	FStochNode startDate
	    = new FStochNode ("StartDate", 1,
			      0, "IndpIcon", p);
	startDate.setGraph (currentGraph);
	Formula formula = fParser.parseFormula (getStartDateFormulaStr ());
	startDate.setFormula (formula);
	startDate.setFormatPattern ("d2");

	FStochNode[] px = new FStochNode[numPosSteps];

	for (int i = 0; i < numPosSteps; i ++) {
	    p = GraphPosFinder.getGridPosAt (i + 1, 5);
	    String name = getNodeName ("SetP", i);
	    px[i] = new FStochNode (name, 1001,
				    0, "CustIcon", p);
	    px[i].setGraph (currentGraph);
	    formula = fParser.parseFormula (getPFormulaStr (i, varID,
							   firstYear));
	    px[i].setFormula (formula);
	    px[i].setFormatPattern ("d2");
	    // SetP(0) takes the start date; each later SetP takes the previous one, whose output is
	    // the date advanced by one production year.
	    if (i == 0)
		new StochEdge (currentGraph, startDate, px[i]);
	    else
		new StochEdge (currentGraph, px[i - 1], px[i]);
	    StochEdge edge = new StochEdge (currentGraph, bx[i], px[i]);
	    // Turns the annual rate from B(i) into a daily rate by dividing by the days of that
	    // production year, so SetP can spread it over calendar days.
	    formula = fParser.parseFormula
		("QUOTIENT(INPUT(); " + getDaysInNthProdYear (i) + ")");
	    edge.setFormula (formula);
	} // for (int i = 0; i < numPosSteps; i ++)
	FStochNode aliasPx = null;
	// With no positive year there are no SetP nodes, and M_year then gets no incoming edge from
	// the chain.
	if (numPosSteps > 0) {
	    p = GraphPosFinder.getGridPosAt (0, 7);
	    aliasPx = new FStochNode (px[numPosSteps - 1], p);
	    aliasPx.setGraph (currentGraph);
	} // if (numPosSteps > 0)
//	=============== build for M(year) =========================
	FStochNode[] mProd = new FStochNode[s];
	for (int i = 0; i < s; i ++) {
	    int y = years.getIntegerAt (i);
	    // 1-based slot in the shared variable; years before firstYear have no slot and yield 0.
	    int yy = y - firstYear + 1;
	    p = GraphPosFinder.getGridPosAt (i + 1, 7);
	    mProd[i] = new FStochNode ("M_" + y, 1001,
				       0, "IndpIcon", p);
	    mProd[i].setGraph (currentGraph);
	    if (yy > 0) {
		formula = fParser.parseFormula ("VGET(" + varID + "; " + yy + ")");
	    } // if (yy > 0)
	    else {
		formula = fParser.parseFormula ("0");
	    } // else i.e. if (yy <= 0)
	    mProd[i].setFormula (formula);
	    mProd[i].setFormatPattern ("g2");
	    // Only the first M node is linked to the last SetP; the remaining M nodes are chained so
	    // they are evaluated after all increments are done.
	    if (i == 0) {
		if (aliasPx != null)
		    new StochEdge (currentGraph, aliasPx, mProd[i]);
	    } // if (i == 0)
	    else {
		new StochEdge (currentGraph, mProd[i - 1], mProd[i]);
	    } // if (i > 0)
	} // for (int i = 0; i < s; i ++)
	// Back to the top graph so the Total folder sits beside Main.
	currentGraph = currentGraph.getParentGraph (); // go 1 level up
//	=============== build for total prod =========================
	p = GraphPosFinder.getGridPosAt (3, 0);
	FolderModel totProdFolder
	    = new GraphFolder ("Total", 0,
			      "FolderIcon", p, new JGraph ());
	totProdFolder.setGraph (currentGraph);
	currentGraph = totProdFolder.getChildGraph ();
	for (int i = 0; i < years.size (); i ++) {
	    int y = years.getIntegerAt (i);
	    p = GraphPosFinder.getGridPosAt (i, 0);
	    FolderModel folder = new GraphFolder (y + "", 0,
				      "FolderIcon", p, new JGraph ());
	    folder.setGraph (currentGraph);
	    currentGraph = folder.getChildGraph ();
	    p = GraphPosFinder.getGridPosAt (0, 0);
	    FStochNode alias = new FStochNode (mProd[i], p);
	    alias.setGraph (currentGraph);
	    p = GraphPosFinder.getGridPosAt (5, 5);
	    FStochNode node = new FStochNode ("p" + y, 1011,
			      0, "PlusIcon", p);
	    node.setGraph (currentGraph);
	    formula = fParser.parseFormula ("INPUTSUM()");
	    node.setFormula (formula);
	    node.setUnitString ("MSm3");
	    new StochEdge (currentGraph, alias, node);
	    // Returns to the Total graph so each year's folder and its alias sit side by side in it.
	    currentGraph = currentGraph.getParentGraph ();
	    p = GraphPosFinder.getGridPosAt (i, 1);
	    alias = new FStochNode (node, p);
	    alias.setGraph (currentGraph);
	} // for (int i = 0; i < years.size (); i ++)
	return topFolder;
    } // FolderModel createModel (ModelOwner owner, NameSet outputs, VariableSet variableSet)

  /** Checks all fields using the data given
   *  in the (sub)typed formula hashtable from the owner
   */
    public void checkModel (ModelOwner owner) {
	Hashtable formulas = owner.getFormulaTable ();
	Formula f; // tmp var
	f = (Formula) formulas.get (getNodeKeyAt (I_START_YEAR));
	startYear = formulaInt (f, START_YEAR);
	checkClosedInterval (owner, startYear, 1970.0, 2200.0,
			     getLabelAt (I_START_YEAR));
	f = (Formula) formulas.get (getNodeKeyAt (I_MAX_RATE));
	maxRate = formulaValue (f, MAX_RATE);
	checkPositive (owner, maxRate,
		       getLabelAt (I_MAX_RATE));
	f = (Formula) formulas.get (getNodeKeyAt (I_CUTOFF_RATE));
	cutoffRate = formulaValue (f, CUTOFF_RATE);
	checkNonNegative (owner, cutoffRate,
		       getLabelAt (I_CUTOFF_RATE));
	if (maxRate < cutoffRate)
	    throw new ModelOwnerException (owner,
		"Maximum production rate cannot be less than cutoff rate");
	f = (Formula) formulas.get (getNodeKeyAt (I_YEARCORR));
	// Correlations may be formulas; range checks apply only when they are constant, otherwise the
	// formula is copied into the chain strings unchanged.
	f_yearcorr = formulaCopy (f, YEARCORR);
	if (f_yearcorr.isConst ()) {
	    yearcorr = formulaValue (f_yearcorr, YEARCORR);
	    checkCorrelation (owner, yearcorr,
			      getLabelAt (I_YEARCORR));
	} // if (f_yearcorr.isConst ())
	f = (Formula) formulas.get (getNodeKeyAt (I_FIELDCORR));
	f_fieldcorr = formulaCopy (f, FIELDCORR);
	if (f_fieldcorr.isConst ()) {
	    fieldcorr = formulaValue (f_fieldcorr, FIELDCORR);
	    checkNonNegativeCorrelation (owner, fieldcorr,
				 getLabelAt (I_FIELDCORR));
	} // if (f_fieldcorr.isConst ())
//	================ start month ================================
	f = (Formula) formulas.get (getNodeKeyAt (I_START_MONTH));
	s_startMonth = formulaName (f, S_START_MONTH);
	startMonth[0] = formulaSubInt (f, 0, START_MONTH[0]);
	startMonth[1] = formulaSubInt (f, 1, START_MONTH[1]);
	startMonth[2] = formulaSubInt (f, 2, START_MONTH[2]);
	// Shifts months below 1 into whole earlier years, keeping the date the same. Example: a
	// minimum of -3 gives negYears = 1, so -3 becomes 9 and startYear drops by one; a minimum of 0
	// becomes 12 of the previous year.
	if (startMonth[0] <= 0) { // restore month range to 1 - 12, earlier
	    int negYears = -(startMonth[0] / 12) + 1;
	    startMonth[0] = startMonth[0] + negYears * 12;
	    startMonth[1] = startMonth[1] + negYears * 12;
	    startMonth[2] = startMonth[2] + negYears * 12;
	    startYear = startYear - negYears;
	} // if (startMonth[0] <= 0)
	checkDistrib (owner, s_startMonth,
		      startMonth[0], startMonth[1], startMonth[2],
		      getLabelAt (I_START_MONTH));
//	================ production profile ================================
	f = (Formula) formulas.get (getNodeKeyAt (I_PROFILE_DIST));
	s_profile = formulaName (f, S_PROFILE_DIST);
	// Recomputed from scratch so a shorter profile than in an earlier check is honoured.
	numPosSteps = 0;
	numPreSteps = 0;
	for (int i = 0; i < 50; i ++) { // for every year
	    f = (Formula) formulas.get (getNodeKeyAt (I_FIRST_YEAR + i));
	    profile[0][i] = formulaSubValue (f, 0, PROFILE[0]);
	    profile[1][i] = formulaSubValue (f, 1, PROFILE[1]);
	    profile[2][i] = formulaSubValue (f, 2, PROFILE[2]);
	    // Counts the leading zero years; once a positive year has been seen this stops updating.
	    if ((profile[2][i] <= 0) && (numPosSteps == 0))
		numPreSteps = i + 1; // no of years before the rampup ends
	    if (profile[2][i] > 0) {
		// Overwritten on every positive year, so it ends as the index after the last positive year
		// even if zero years lie between.
		numPosSteps = i + 1; // no of years up to the last positive year
		checkNonNegativeDistrib (owner, s_profile,
				 profile[0][i], profile[1][i], profile[2][i],
				 "production from year " + (i + 1));
	    }
	} // for (int i = 0; i < 50; i ++) { // for every year
    } // void checkModel (ModelOwner owner)
    
    private String getAFormulaStr (int index) {
	// The first year has no predecessor and starts from a plain standard normal.
	if (index == 0) // first year
	    return "NORMAL()";
	return chainCorrStr (f_yearcorr, "INPUTSUM()", "NORMAL()");
    } // private String getAFormulaStr (int index)
    
    private String getBFormulaStr (int index) {
	// A zero or negative 90% value means no production that year.
	if (profile[2][index] <= 0)
	    return "0";
	// Equal 10% and 90% values mean a degenerate distribution; the 50% value is used as a
	// constant.
	if (profile[0][index] == profile[2][index]) // fixed value
	    return profile[1][index] + "";
	if (s_profile.equals ("NORMAL2"))
	    return getNormalBStr (index);
	if (s_profile.equals ("LOGNORMAL3"))
	    return getLognormalBStr (index);
	if (s_profile.equals ("LOGNORMAL5"))
	    return getReflLognormalBStr (index);
	if (s_profile.equals ("TRIANG4"))
	    return getTriangularBStr (index);
	if (s_profile.equals ("UNIFORM2"))
	    return getUniformBStr (index);
	// Unknown distribution names yield an empty formula string.
	return "";
    } // private String getBFormulaStr (int index)
    
    private String getNormalBStr (int index) {
	double ksi = getNormalKsi (profile[0][index], profile[1][index],
				   profile[2][index]);
	double sig = getNormalSigma (profile[0][index], profile[1][index],
				   profile[2][index]);
	double maxR = getMaxRate (index);
	String s = "SUM(PRODUCT(" + getInputStr () + "; " + sig + "); " + ksi + ")";
	// The cutoff (TRIM2) is applied only from the third year after rampup; earlier years and a
	// zero cutoff are only clamped to 0 to maxR.
	if ((cutoffRate == 0) || (index < numPreSteps + 2))
	    return "TRIM(" + s + "; 0.0; " + maxR + ")";
	else
	    return "TRIM2(" + s + "; " + cutoffRate + " ; " + maxR + "; 0.0; " 
		+ maxR + ")";
    } // private String getNormalBStr (int index)
    
    private String getLognormalBStr (int index) {
	double ksi = getLognormalKsi (profile[0][index], profile[1][index],
				   profile[2][index]);
	double sig = getLognormalSigma (profile[0][index], profile[1][index],
				   profile[2][index]);
	double maxR = getMaxRate (index);
	String s = "EXP(SUM(PRODUCT(" + getInputStr () 
	    + "; " + sig + "); " + ksi + "))";
	if ((cutoffRate == 0) || (index < numPreSteps + 2))
	    return "TRIM(" + s + "; 0.0; " + maxR + ")";
	else
	    return "TRIM2(" + s + "; " + cutoffRate + " ; " + maxR + "; 0.0; " 
		+ maxR + ")";
    } // private String getLognormalBStr (int index)
    
    private String getReflLognormalBStr (int index) {
	double max = getReflLognormalMax (profile[0][index],
				   profile[1][index], profile[2][index]);
	// The 10% and 90% values are mirrored around max so a lognormal can be fitted to the reflected
	// values.
	double f10 = max - profile[2][index]; // swap f90 and f10
	double f50 = max - profile[1][index]; // swap for f50
	double f90 = max - profile[0][index]; // swap for f10
	double ksi = getLognormalKsi (f10, f50, f90);
	// The sign is flipped because the result is max minus the exponential, so a higher normal
	// input still gives higher production.
	double sig = - getLognormalSigma (f10, f50, f90);
	double maxR = getMaxRate (index);
	String s = "DIFFERENCE(" + max + ";EXP(SUM(PRODUCT("
	    + getInputStr () + "; " + sig + "); " + ksi + ")))";
	if ((cutoffRate == 0) || (index < numPreSteps + 2))
	    return "TRIM(" + s + "; 0.0; " + maxR + ")";
	else
	    return "TRIM2(" + s + "; " + cutoffRate + " ; " + maxR + "; 0.0; " 
		+ maxR + ")";
    } // private String getReflLognormalBStr (int index)
    
    private String getTriangularBStr (int index) {
	double min = getTriangularMin (profile[0][index], profile[1][index],
				   profile[2][index]);
	double max = getTriangularMax (profile[0][index], profile[1][index],
				   profile[2][index]);
	double maxR = getMaxRate (index);
	// The correlated normal is turned into a uniform by NORMALCDF, then mapped through the
	// triangular inverse distribution.
	String s = "TRIANG2IDF(NORMALCDF(" + getInputStr () + "); "
	    + min + "; " + profile[1][index] + "; " + max + ")";
	if ((cutoffRate == 0) || (index < numPreSteps + 2))
	    return "TRIM(" + s + "; 0.0; " + maxR + ")";
	else
	    return "TRIM2(" + s + "; " + cutoffRate + " ; " + maxR + "; 0.0; " 
		+ maxR + ")";
    } // private String getTriangularBStr (int index)
    
    private String getUniformBStr (int index) {
	double min = getUniformMin (profile[0][index], profile[1][index],
				   profile[2][index]);
	double max = getUniformMax (profile[0][index], profile[1][index],
				   profile[2][index]);
	double maxR = getMaxRate (index);
	double len = max - min;
	String s = "SUM(" + min + "; PRODUCT(" + len + "; NORMALCDF("
	    + getInputStr () + ")))";
	if ((cutoffRate == 0) || (index < numPreSteps + 2))
	    return "TRIM(" + s + "; 0.0; " + maxR + ")";
	else
	    return "TRIM2(" + s + "; " + cutoffRate + " ; " + maxR + "; 0.0; " 
		+ maxR + ")";
    } // private String getUniformBStr (int index)
    
    private String getInputStr () { // none block version
	// Combines the field-group input with this field's own chain value using the field
	// correlation.
	return groupCorrStr (f_fieldcorr, "DIFFERENCE(INPUTSUM(); INPUT(1))",
			     "INPUT(1)");
    } // private String getInputStr ()
    
    private String getStartDateFormulaStr () { // start date formula
	// Equal minimum and maximum month mean a fixed start date at the middle month.
	if (startMonth[0] == startMonth[2])
	    return "DATE(" + startYear + ";" + startMonth[1] + ")";
	else
	    return s_startMonth + "("
		+ "DATE(" + startYear + "; " + startMonth[0] + "); "
		+ "DATE(" + startYear + "; " + startMonth[1] + "); "
		+ "DATE(" + startYear + "; " + startMonth[2] + "))";
    } // private String getStartDateFormulaStr ()
    
    /**
     * Days covered by production step index. Rampup steps span one year from the start month to
     * the same month next year; the step at numPreSteps runs from the start month to year end;
     * later steps are full calendar years.
     */
    private int getDaysInNthProdYear (int index) { // return no of days in years
	// Months above 12 roll into later years. Example: month 14 gives year startYear + 1 and month
	// 2.
	int year = startYear + (startMonth[1] - 1) / 12;
	int month = (startMonth[1] - 1) % 12 + 1;
	if (index < numPreSteps)
	    return UtilCalendar.dateToDaysLeftOfYear
		(year + index, month, 1, 0, 0) +
		UtilCalendar.dateToDayOfYear
		(year + index + 1, month, 1, 0, 0) - 1;
	else if (index == numPreSteps)
	    return UtilCalendar.dateToDaysLeftOfYear
		(year + index, month, 1, 0, 0);
	else
	    return UtilCalendar.daysInYear (year + index);
    } // private int getDaysInNthProdYear (int index)
    
    private double getMaxRate (int index) { // max rate for year index, scaled for the partial start year
	int year = startYear + (startMonth[1] - 1) / 12;
	int month = (startMonth[1] - 1) % 12 + 1;
	// The first producing year is partial, so maxRate is scaled by the fraction of the year left
	// after the start month; a start in the first month gives the full rate.
	if (index == numPreSteps)
	    return maxRate * UtilCalendar.dateToDaysLeftOfYear
		(year, month, 1, 0, 0) / UtilCalendar.daysInYear (year + index);
	else 
	    return maxRate;
    } // private double getMaxRate (int index)
    
    private String getDurationStr (int index) { // duration formula for year index
	return "DURATION(" + getDaysInNthProdYear (index) + ")";
    } // private String getDurationStr (int index)
    
    private String getIncrementStr (int index) {
	return "SUM(INPUT(1); DURATION(" + getDaysInNthProdYear (index) + "))";
    } // private String getIncrementStr (int index)
    
    /**
     * Adds the step's production into the shared variable, split by YEARSTEP between the calendar
     * year of the current date and the next one, then returns the date advanced by the step
     * duration. sYear1 and sYear2 turn a calendar year into the 1-based slot (year - firstYear +
     * 1) and the one after it.
     */
    private String getPFormulaStr (int index, int varID, int firstYear) {
	int sYear1 = 1 - firstYear;
	int sYear2 = 2 - firstYear;
	return "DO("
	    + "VINCR(" + varID + ";"
	    + "SUM(TIME2YEAR(INPUT(1)); " + sYear1 + ");"
	    + "YEARSTEP(TIME2YEAR(INPUT(1)); INPUT(1); "
	    + getDurationStr (index) + "; INPUT(2))" + ");"
	    + "VINCR(" + varID + ";"
	    + "SUM(TIME2YEAR(INPUT(1)); " + sYear2 + ");"
	    + "YEARSTEP(SUM(TIME2YEAR(INPUT(1)); 1); INPUT(1); "
	    + getDurationStr (index) + "; INPUT(2))" + ");"
	    + getIncrementStr (index) + ")";
    } // private String getPFormulaStr (int index, int varID, int firstYear)
    
//================ ModelBuilder voluntary methods ====================

  /** Returns the number of node keys: the general keys
   *  followed by one key for each of the 50 years
   */
    public int nodeKeyCount () {
	// Seven general keys plus one per year for 50 years.
	return 57;
    } // nodeKeyCount ()

  /** Returns the key for the node (Typed formula) field
   *  label key of the Excel or XML text
   */
    public String getNodeKeyAt (int index) {
	switch (index) {
	case I_START_YEAR:
	    return "START_YEAR";
	case I_MAX_RATE:
	    return "MAX_RATE";
	case I_CUTOFF_RATE:
	    return "CUTOFF_RATE";
	case I_YEARCORR:
	    return "YEARCORR";
	case I_FIELDCORR:
	    return "FIELDCORR";
	case I_START_MONTH:
	    return "START_MONTH";
	case I_PROFILE_DIST:
	    return "PROFILE_DIST";
	default:
	    return "YEAR_" + (index - NUMCONSTS - NUMPARAMS - NUMSIMPLEDISTS
			      - NUMDISTS + 1);
	} // switch (index) {
    } // getNodeKeyAt (int index)

  /** Returns the node value type (number, distribution etc.)
   *  of the node with the given index
   */
    public int getNodeKeyTypeAt (int index) {
	// Type codes follow the I_ layout: constants, then parameters, then start month, then the
	// profile distribution, then the yearly rows.
	if (index < NUMCONSTS)
	    return 2;
	if (index < NUMCONSTS + NUMPARAMS)
	    return 3;
	if (index < I_PROFILE_DIST)
	    return 5;
	if (index < I_FIRST_YEAR)
	    return 7;
	return 8;
    } // getNodeKeyTypeAt (int index) {

  /** Returns the internal cell range for
   *   table cell (field) at ith row
   */
    protected CellRange getInternalCellRangeAt (int index) {
	if (index < NUMCONSTS)
	    return DefaultModelTableFormat.GET_CONST_RANGE_AT (index);
	if (index < NUMCONSTS + NUMPARAMS)
	    return DefaultModelTableFormat.GET_PARAM_RANGE_AT (index);
	if (index < I_PROFILE_DIST)
	    return DefaultModelTableFormat.GET_SIMPLEDIST_RANGE_AT (index);
	if (index < I_FIRST_YEAR)
	    return DefaultModelTableFormat.GET_DIST_RANGE_AT (index);
	// Each yearly field covers three rows, the 10%, 50% and 90% values, in its own column.
	int minRow = DefaultModelPreformat.GET_FIRST_TABLE_ROW ()
	    + NUMCONSTS + NUMPARAMS + NUMSIMPLEDISTS + NUMDISTS;
	int maxRow = DefaultModelPreformat.GET_FIRST_TABLE_ROW ()
	    + NUMCONSTS + NUMPARAMS + NUMSIMPLEDISTS + NUMDISTS + 2;
	int col = DefaultModelPreformat.GET_FIRST_TABLE_COL () + 
	    index - NUMCONSTS - NUMPARAMS - NUMSIMPLEDISTS - NUMDISTS;
	return new CellRange (minRow, maxRow, col, col);
    } // protected CellRange getInternalCellRangeAt (int index)

  /** Returns the label for the Excel/XML field 
   *  with the given index
   */
    public String getLabelAt (int index) {
	switch (index) {
	case I_START_YEAR:
	    return "Production start year";
	case I_MAX_RATE:
	    return "Max production rate";
	case I_CUTOFF_RATE:
	    return "Cutoff rate";
	case I_YEARCORR:
	    return "Correlation btw. years";
	case I_FIELDCORR:
	    return "Correlation btw. fields";
	case I_START_MONTH:
	    return "Start month";
	case I_PROFILE_DIST:
	    return "Common profile distribution";
	default:
	    return "Year " + (index - NUMCONSTS - NUMPARAMS - NUMSIMPLEDISTS
			      - NUMDISTS + 1);
	}
    } // getLabelAt (int index)

  /** Returns the tooltip for the Excel/XML field 
   *  with the given index
   */
    public String getTooltipAt (int index) {
	switch (index) {
	case I_START_YEAR:
	    return "The planned production start year";
	case I_MAX_RATE:
	    return "The maximal production per year from the field (10^6 Sm3/year)";
	case I_CUTOFF_RATE:
	    return "The production cutoff rate (10^6 Sm3/year)";
	case I_YEARCORR:
	    return "The correlation between the production from two consecutive years (btw. 0 and 1)";
	case I_FIELDCORR:
	    return "The correlation btw. this and other fields in group (btw. -1 and 1)";
	case I_START_MONTH:
	    return "the production start month (1,...,12 or higher)";
	case I_PROFILE_DIST:
	    return "The common distribution used for all years";
	default:
	    return super.getTooltipAt (index);
	} // switch (index)
    } // getTooltipAt (int index)

  /** Returns the formula parsed from the initialization
   *  string of the Excel node
   */
    public Formula getFormulaAt (int index) {
	FormulaParser fParser = FormulaParser.getFormulaParser ();
	switch (index) {
	case I_START_YEAR:
	    return fParser.parseFormula (START_YEAR + "");
	case I_MAX_RATE:
	    return fParser.parseFormula (MAX_RATE + "");
	case I_CUTOFF_RATE:
	    return fParser.parseFormula (CUTOFF_RATE + "");
	case I_YEARCORR:
	    return fParser.parseFormula (YEARCORR + "");
	case I_FIELDCORR:
	    return fParser.parseFormula (FIELDCORR + "");
	case I_START_MONTH:
	    return fParser.parseFormula (S_START_MONTH + "("
					 + START_MONTH[0] + ";" 
					 + START_MONTH[1] + ";" 
					 + START_MONTH[2] + ")");
	case I_PROFILE_DIST:
	    // The profile distribution row only carries the distribution name; the arguments 1, 2, 3
	    // are placeholders for the name's default.
	    return fParser.parseFormula (S_PROFILE_DIST + "(" + 1 + "; " + 2 + "; " + 3 + ")");
	default:
	    return fParser.parseFormula 
		(S_PROFILE_DIST + "(" + PROFILE[0] + ";" 
		 + PROFILE[1] + ";" 
		 + PROFILE[2] + ")");
	}
    } // getFormulaAt (int index)

  /** Returns the table label
   */
    public String getTableLabel () {
	return "Production profile data:";
    } // getTableLabel ()

  /** Returns the table tooltip
   */
    public String getTableTooltip () {
	return "The 10%, 50% and 90% percentiles of the prod. per year (10^6 Sm3/year)";
    } // getTableTooltip ()
} // public class Markov1ModelBuilder
