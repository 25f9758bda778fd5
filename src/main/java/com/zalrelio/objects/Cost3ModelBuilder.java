/*
 * Builds a stochastic cost model that spreads a total cost over up to 50 yearly relative profile
 * steps and adds each step's cost into per-year slots of a shared variable. checkModel reads the
 * owner's formula table into the start year, correlation, start month, total-cost and profile
 * fields, and it also resets the step counters. createModel calls checkModel first, so every
 * private formula-string helper sees those values. createModel then lays out nested folders.
 * ScaledSum combines TotCost with the sum of the n_ profile nodes, and m_ nodes multiply it back
 * per step. A chain of SetC_ nodes walks dates from StartDate and writes each step into the
 * variable, and M_ nodes read the variable per year. The remaining methods describe the 55 table
 * keys, their labels, cell ranges and default formulas.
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
import no.lorlalor.stochutils.CONST;
import no.lorlalor.stochutils.Formula;
import no.lorlalor.stochutils.FormulaParser;
import no.lorlalor.stochutils.calendar.UtilCalendar;
import no.lorlalor.stochutils.control.Variable;
import no.lorlalor.stochutils.control.VariableSet;
import no.lorlalor.xls.CellRange;

/**
 * Instance fields are filled by checkModel and read by the private formula helpers, so those
 * helpers reflect the last owner checked on this instance.
 */
public class Cost3ModelBuilder extends AbstractModelBuilder {
    // Cost model spreading a total cost over yearly relative profile steps.
    // A non-zero (or non-constant) FIELDCORR correlates the total cost
    // with other fields in the group.

    private static final int NUMBOOLS = 0;
    /**
     * The counts form the table format and, with the 50 year columns, the key count:
     * 0+1+1+0+2+0+1+50 = 55.
     */
    private static final int NUMCONSTS = 1;
    private static final int NUMPARAMS = 1;
    private static final int NUMDATES = 0;
    private static final int NUMSIMPLEDISTS = 2;
    private static final int NUMGENERALS = 0;
    private static final int NUMDISTS = 1;

    /**
     * With a zero constant correlation, no CORR node is built and TotCost stays an independent
     * node.
     */
    private static final double FIELDCORR = 0.0;

    private static final String S_START_MONTH = "TRIANG4";
    private static final String S_TOT_COST = "LOGNORMAL3";
    private static final String S_PROFILE = "LOGNORMAL3";

    /**
     * Equal first and last start months make getStartDateFormulaStr emit one fixed DATE instead of
     * a distribution.
     */
    private static final int[] START_MONTH = {1, 1, 1};
    private static final double[] TOT_COST = {0.5, 1.0, 2.0};

    /**
     * PROFILE1 is the default for year 1 and PROFILE2 for years 2 to 50. So by default only year 1
     * carries cost: checkModel then yields numPreSteps 0 and numPosSteps 1.
     */
    private static final double[] PROFILE1 = {1.0, 1.0, 1.0};
    private static final double[] PROFILE2 = {0.0, 0.0, 0.0};

    // 0-origin indices of the node keys:
    private static final int I_START_YEAR = 0;
    /**
     * Resulting layout: START_YEAR 0, FIELDCORR 1, START_MONTH 2, TOT_COST 3, PROFILE_DIST 4, and
     * YEAR_1 to YEAR_50 at 5 to 54. The range tests in getNodeKeyTypeAt and getInternalCellRangeAt
     * rely on this order.
     */
    private static final int I_FIELDCORR = I_START_YEAR + NUMCONSTS;
    private static final int I_START_MONTH = I_FIELDCORR + 1;
    private static final int I_TOT_COST = I_START_MONTH + 1;
    private static final int I_PROFILE_DIST = I_TOT_COST + 1;
    private static final int I_FIRST_YEAR = I_PROFILE_DIST + NUMDISTS;

    // Start values (parameters which are modified in a synth. model) for use of default model:
    private int startYear = START_YEAR;
    /**
     * Only updated when the FIELDCORR formula is constant. f_fieldcorr.isConst() decides first
     * whether correlation is used.
     */
    private double fieldcorr = FIELDCORR;
    private Formula f_fieldcorr = new CONST(FIELDCORR);
    private String s_startMonth;
    /**
     * After checkModel, startMonth[0] is at least 1; the month shift moves startYear instead.
     */
    private int[] startMonth = new int[3];
    private String s_totCost;
    private double[] totCost = new double[3];
    private String s_profile = S_PROFILE;
    /**
     * profile[k][i] holds value k (the 10%, 50% and 90% rows) for year i+1. Only the 90% row
     * decides which years become model steps.
     */
    private double[][] profile = new double[3][50];

    /**
     * Both are recomputed by checkModel. numPreSteps counts leading years whose 90% value is zero,
     * and numPosSteps is one past the last year with a positive 90% value.
     */
    private int numPreSteps = 0;
    private int numPosSteps = 50;

    public Cost3ModelBuilder() {
        // Default values for the (default) table format.
        super.setModelTableFormat(new DefaultModelTableFormat(NUMBOOLS,
                NUMCONSTS, NUMPARAMS, NUMDATES,
                NUMSIMPLEDISTS, NUMGENERALS, NUMDISTS, 50));
    }

    /**
     * Key indices and counts stay fixed whatever format is passed here.
     */
    public Cost3ModelBuilder(ModelTableFormat modelTableFormat) {
        super.setModelTableFormat(modelTableFormat);
    }


    /**
     * The output years come from getIntegerRangeSet with startYear as both bounds. The variable
     * gets one slot per year, and the returned top folder holds the Main and Total folders.
     */
    @Override
    public FolderModel createModel(ModelOwner owner, NameSet outputs,
                                   VariableSet variableSet) {
        // Validate the owner's formulas before anything is created:
        checkModel(owner);

        // Other synth. model creation relevant stuff:
        IntegerRangeSet years = getIntegerRangeSet(
                outputs, startYear, startYear);

        // s sizes the variable and sets the number of M_ nodes and yearly c folders.
        int s = years.size();

        int firstYear = years.getFirstInteger();
        int lastYear = years.getLastInteger();

        FormulaParser fParser = FormulaParser.getFormulaParser();
        FolderModel topFolder = new GraphFolder("", 0,
                "FolderIcon",
                new Point(), new JGraph());
        GraphModel topGraph, currentGraph;
        topGraph = topFolder.getChildGraph();
        currentGraph = topGraph;

        // The global variable holding the yearly costs:
        int varID = variableSet.getUniqueVariableID();
        // varID links the writers and readers: SetC_ formulas add into it with VINCR, and M_
        // formulas read it with VGET.
        Variable v = new Variable(
                owner.getName(), // (typically a top node)
                varID, s, 1, "0",
                false, true, true,
                "Cost from year " + firstYear + " to year " + lastYear);
        variableSet.addVariable(v);

        // Create main folder (owner object):
        Point p = GraphPosFinder.getGridPosAt(0, 0);
        FolderModel mainFolder = new GraphFolder("Main", 0,
                "FolderIcon", p, new JGraph());
        mainFolder.setGraph(currentGraph);
        // Every node created until the parent step near the end lands inside the Main folder's
        // graph.
        currentGraph = mainFolder.getChildGraph();

        // correlation node as customer node or null:
        FStochNode corr = null;
        // TotCost node as independent or customer node:
        Formula f = null;
        FStochNode cost = null;

        // This test and the one below are exact complements. So corr is non-null exactly when
        // TotCost is built as a customer with an edge from CORR.
        if (!f_fieldcorr.isConst() || fieldcorr != 0.0) {
            // Node correlation as customer
            p = GraphPosFinder.getGridPosAt(0, 1);
            // CORR's formula is built by groupCorrStr from f_fieldcorr with INPUTSUM() and
            // NORMAL() as its other arguments.
            corr = new FStochNode("CORR",
                    9, 4,
                    "CustIcon", p);
            corr.setGraph(currentGraph);

            // The node correlation as customer:
            f = fParser.parseFormula(
                    groupCorrStr(f_fieldcorr, "INPUTSUM()", "NORMAL()"));
            corr.setFormula(f);
        }

        if (f_fieldcorr.isConst() && fieldcorr == 0.0) {
            // Node TotCost as independent
            p = GraphPosFinder.getGridPosAt(0, 2);
            // As an independent node, TotCost draws from its own distribution through the MAX(...;
            // 0.001) form of getTotCostFormulaStr.
            cost = new FStochNode("TotCost", 1,
                    0 /* STOCH */, "IndpIcon", p);
            cost.setGraph(currentGraph);

            // The distribution node TotCost:
            f = fParser.parseFormula(getTotCostFormulaStr());
            cost.setFormula(f);
        } else {
            // Node TotCost as customer
            p = GraphPosFinder.getGridPosAt(0, 2);
            // As a customer, TotCost's formula transforms the INPUT() it receives from CORR, so
            // the total cost follows the correlated draw.
            cost = new FStochNode("TotCost", 1,
                    0 /* STOCH */, "CustIcon", p);
            cost.setGraph(currentGraph);

            // The distribution node TotCost:
            f = fParser.parseFormula(getTotCostFormulaStr());
            cost.setFormula(f);

            // The edge from corr. to TotCost:
            StochEdge edge = new StochEdge(currentGraph, corr, cost);
        }

        // Node RelSum:
        p = GraphPosFinder.getGridPosAt(2, 1);
        // RelSum adds up every n_ node; its edges are created in the profile loop below.
        FStochNode relSum = new FStochNode("RelSum", 1001,
                0, "PlusIcon", p);
        relSum.setGraph(currentGraph);
        // The node RelSum:
        f = fParser.parseFormula("INPUTSUM()");
        relSum.setFormula(f);

        // Node ScaledSum:
        p = GraphPosFinder.getGridPosAt(0, 3);
        FStochNode scaledSum = new FStochNode("ScaledSum", 1001,
                0, "QuotIcon", p);
        scaledSum.setGraph(currentGraph);
        // The node ScaledSum:
        f = fParser.parseFormula("INPUTQUOT()");
        scaledSum.setFormula(f);

        // The edges (with no formula) from Cost to ScaledSum and from RelSum to ScaledSum:
        StochEdge edge = new StochEdge(currentGraph, cost, scaledSum);
        edge = new StochEdge(currentGraph, relSum, scaledSum);

        // Profile nodes n_... and nodes m_... :
        FStochNode[] nx = new FStochNode[numPosSteps];
        FStochNode[] mx = new FStochNode[numPosSteps];
        for (int i = 0; i < numPosSteps; ++i) {
            // Node n_...
            p = GraphPosFinder.getGridPosAt(i + 1, 3);
            String name = getNodeName("n", i);
            nx[i] = new FStochNode(name, 1,
                    0 /* STOCH */, "IndpIcon", p);
            nx[i].setGraph(currentGraph);

            // Node n_... distribution formulas:
            f = fParser.parseFormula(getNFormulaStr(i));
            nx[i].setFormula(f);

            // Edge n_... to RelSum:
            edge = new StochEdge(currentGraph, nx[i], relSum);

            // Node m_...
            p = GraphPosFinder.getGridPosAt(i + 1, 5);
            name = getNodeName("m", i);
            // m_i applies INPUTPROD to n_i and ScaledSum, giving that step's cost per year.
            mx[i] = new FStochNode(name, 1001,
                    2, "CustIcon", p);
            mx[i].setGraph(currentGraph);

            // Node m_... formula, edges n_... to m_... and ScaledSum to m_...:
            f = fParser.parseFormula("INPUTPROD()");
            mx[i].setFormula(f);
            mx[i].setUnitString("MNOK/year");
            mx[i].setFormatPattern("g4");
            edge = new StochEdge(currentGraph, nx[i], mx[i]);
            edge = new StochEdge(currentGraph, scaledSum, mx[i]);
        }

        // StartDate node:
        p = GraphPosFinder.getGridPosAt(0, 7);
        // StartDate is the date fed into the first SetC_ node.
        FStochNode startDate = new FStochNode("StartDate", 1,
                0 /* STOCH */, "IndpIcon", p);
        startDate.setGraph(currentGraph);
        f = fParser.parseFormula(getStartDateFormulaStr());
        startDate.setFormula(f);
        startDate.setFormatPattern("d2");

        // Nodes SetC_... :
        FStochNode[] cst = new FStochNode[numPosSteps];
        // One SetC_ node per step. Each one takes a date from its predecessor and that step's m_
        // value, and hands a later date on.
        for (int i = 0; i < numPosSteps; ++i) {
            p = GraphPosFinder.getGridPosAt(i + 1, 7);
            String name = getNodeName("SetC", i);
            cst[i] = new FStochNode(name, 1001,
                    0 /* STOCH */, "CustIcon", p);
            cst[i].setGraph(currentGraph);

            // The simulation node SetC_...:
            f = fParser.parseFormula(getPFormulaStr(i, varID, firstYear));
            cst[i].setFormula(f);
            cst[i].setFormatPattern("d2");

            // The chain edge is created before the m_ edge, matching INPUT(1) as the date and
            // INPUT(2) as the amount in the SetC_ formula.
            if (i == 0) {
                // The edge StartDate to 1st SetC:
                edge = new StochEdge(currentGraph, startDate, cst[i]);
            } else {
                // The edge SetC_n to SetC_(n+1) :
                edge = new StochEdge(currentGraph, cst[i - 1], cst[i]);
            }

            // The edge m_... to SetC_... :
            edge = new StochEdge(currentGraph, mx[i], cst[i]);
            // The m_ value is divided by the days of this step, e.g. 365 for a full non-leap
            // calendar year.
            f = fParser.parseFormula(
                    "QUOTIENT(INPUT(); " + getDaysInNthProdYear(i) + ")");
            edge.setFormula(f);
        }

        // Alias of the last SetC node, placed before the nodes M_... :
        p = GraphPosFinder.getGridPosAt(0, 9);
        // Indexing cst[numPosSteps - 1] requires at least one step with a positive 90% value.
        FStochNode aliasCst = new FStochNode(cst[numPosSteps - 1], p);
        aliasCst.setGraph(currentGraph);

        // Nodes M_... :
        FStochNode[] mProd = new FStochNode[s];
        for (int i = 0; i < s; ++i) {
            int y = years.getIntegerAt(i);
            // Example: firstYear 2025 and y 2027 give yy 3, the same slot the SetC_ formula
            // computes for a date in 2027 (2027 + 1 - 2025).
            int yy = y - firstYear + 1; // 1-origin
            p = GraphPosFinder.getGridPosAt(i + 1, 9);
            mProd[i] = new FStochNode("M_" + y, 1001,
                    0 /* STOCH */, "IndpIcon", p);
            mProd[i].setGraph(currentGraph);

            // The simulation node M_...:
            if (yy > 0)
                f = fParser.parseFormula("VGET(" + varID + "; " + yy + ")");
            else
                f = fParser.parseFormula("0");
            mProd[i].setFormula(f);
            mProd[i].setFormatPattern("g2");

            // The alias edge and the M_ chain give every M_ node a path from the last SetC_ node.
            if (i == 0) {
                // The edge from the alias of the last SetC to the 1st M_...:
                edge = new StochEdge(currentGraph, aliasCst, mProd[i]);
            } else {
                // The edge M_... to M_(n+1) :
                edge = new StochEdge(currentGraph, mProd[i - 1], mProd[i]);
            }
        }

        // Update
        currentGraph = currentGraph.getParentGraph();

        // Create sheet for cumulative cost nodes c_... :
        p = GraphPosFinder.getGridPosAt(3, 0);
        FolderModel totProdFolder = new GraphFolder("Total", 0,
                "FolderIcon", p, new JGraph());
        totProdFolder.setGraph(currentGraph);
        currentGraph = totProdFolder.getChildGraph();

        // Add yearly cumulative cost nodes c_... and alias to each year cost M_... :
        int y, i;
        // Each year gets its own subfolder in Total, holding an alias of M_y and a sum node named
        // c followed by the year, e.g. c2027.
        for (i = 0; i < years.size(); ++i) {
            y = years.getIntegerAt(i);
            p = GraphPosFinder.getGridPosAt(i, 0);
            FolderModel folder = new GraphFolder("" + y, 0,
                    "FolderIcon", p, new JGraph());
            folder.setGraph(currentGraph);
            currentGraph = folder.getChildGraph();

            p = GraphPosFinder.getGridPosAt(0, 0);
            FStochNode alias = new FStochNode(mProd[i], p);
            alias.setGraph(currentGraph);

            // Node c_... :
            p = GraphPosFinder.getGridPosAt(5, 5);
            // The sum has the alias of M_y as its only input.
            FStochNode node = new FStochNode("c" + y, 1011,
                    0 /* STOCH */, "PlusIcon", p);
            node.setGraph(currentGraph);
            // The node c_... :
            f = fParser.parseFormula("INPUTSUM()");
            node.setFormula(f);
            node.setUnitString("MNOK");

            // The edge from alias to c_... :
            edge = new StochEdge(currentGraph, alias, node);

            // Update
            currentGraph = currentGraph.getParentGraph();

            // Add an alias in the parent sheet to the node cY :
            p = GraphPosFinder.getGridPosAt(i, 1);
            alias = new FStochNode(node, p);
            alias.setGraph(currentGraph);
        }

        return topFolder;
    }


    /**
     * Reads each key's formula from the owner's table, falls back to the class defaults,
     * normalises the start months and runs the range and distribution checks. Results are stored
     * in the fields used by createModel.
     */
    @Override
    public void checkModel(ModelOwner owner) {
        Hashtable formulas = owner.getFormulaTable();
        Formula f = (Formula) formulas.get(getNodeKeyAt(I_START_YEAR));
        startYear = formulaInt(f, START_YEAR);

        // The range check runs before the month shift below, which can still lower startYear by
        // whole years.
        checkClosedInterval(owner, startYear, 1970.0, 2200.0,
                getLabelAt(I_START_YEAR));

        f = (Formula) formulas.get(getNodeKeyAt(I_FIELDCORR));
        f_fieldcorr = formulaCopy(f, FIELDCORR);
        // A non-constant correlation formula is kept as is and skips the value check.
        if (f_fieldcorr.isConst()) {
            fieldcorr = formulaValue(f_fieldcorr, FIELDCORR);
            checkNonNegativeCorrelation(owner, fieldcorr,
                    getLabelAt(I_FIELDCORR));
        }

        f = (Formula) formulas.get(getNodeKeyAt(I_START_MONTH));
        s_startMonth = formulaName(f, S_START_MONTH);

        startMonth[0] = formulaSubInt(f, 0, START_MONTH[0]);
        startMonth[1] = formulaSubInt(f, 1, START_MONTH[1]);
        startMonth[2] = formulaSubInt(f, 2, START_MONTH[2]);

        // Example: startMonth[0] = -3 gives -3/12 = 0, so negYears is 1: months gain 12 (to 9) and
        // startYear drops by one. startMonth[0] = -12 gives negYears 2 and month 12.
        if (startMonth[0] <= 0) {
            // Shift all start months into positive months and move
            // startYear back by the same number of years:
            int negYears = -(startMonth[0] / 12) + 1;
            startMonth[0] += negYears * 12;
            startMonth[1] += negYears * 12;
            startMonth[2] += negYears * 12;
            startYear -= negYears;
        }

        checkDistrib(owner, s_startMonth,
                startMonth[0], startMonth[1], startMonth[2],
                getLabelAt(I_START_MONTH));

        f = (Formula) formulas.get(getNodeKeyAt(I_TOT_COST));
        s_totCost = formulaName(f, S_TOT_COST);

        totCost[0] = formulaSubValue(f, 0, TOT_COST[0]);
        totCost[1] = formulaSubValue(f, 1, TOT_COST[1]);
        totCost[2] = formulaSubValue(f, 2, TOT_COST[2]);

        // The total cost triple must pass a positive-distribution check.
        checkPositiveDistrib(owner, s_totCost,
                totCost[0], totCost[1], totCost[2],
                getLabelAt(I_TOT_COST));


        f = (Formula) formulas.get(getNodeKeyAt(I_PROFILE_DIST));
        s_profile = formulaName(f, S_PROFILE);

        // Reset so counts from an earlier call do not carry over.
        numPreSteps = 0;
        numPosSteps = 0;
        for (int i = 0; i < 50; ++i) {
            f = (Formula) formulas.get(getNodeKeyAt(I_FIRST_YEAR + i));

            // Missing year entries fall back to PROFILE1 for year 1 and PROFILE2 for the rest.
            profile[0][i] = formulaSubValue(f, 0,
                    (i == 0 ? PROFILE1[0] : PROFILE2[0]));
            profile[1][i] = formulaSubValue(f, 1,
                    (i == 0 ? PROFILE1[1] : PROFILE2[1]));
            profile[2][i] = formulaSubValue(f, 2,
                    (i == 0 ? PROFILE1[2] : PROFILE2[2]));

            // Example: 90% values 0, 0, 3, 0, 2 and then zeros give numPreSteps 2 and numPosSteps
            // 5. The zero in year 4 stays a step and does not raise numPreSteps.
            if (profile[2][i] == 0 && numPosSteps == 0) {
                // Number of initial "skipped" years:
                numPreSteps = i + 1;
            }

            // Only years with a positive 90% value are validated.
            if (profile[2][i] > 0) {
                numPosSteps = i + 1;
                checkNonNegativeDistrib(owner, s_profile,
                        profile[0][i], profile[1][i], profile[2][i],
                        "cost from year " + (i + 1));

            }
        }
    }


    /**
     * Returns the TotCost formula text: a constant, an own distribution, or a transform of CORR's
     * INPUT() per distribution name.
     */
    private String getTotCostFormulaStr() {
        // Equal 10% and 90% values collapse to the median as a constant.
        if (totCost[0] == totCost[2]) {
            return "" + totCost[1];
        }

        if (f_fieldcorr.isConst() && fieldcorr == 0.0) {
            // Create with a minimum bound of NOK one thousand:
            return "MAX(" + s_totCost + "(" +
                    totCost[0] + ";" + totCost[1] + ";" + totCost[2] + ")" +
                    "; 0.001)";
        } else {
            // Each named branch maps INPUT() through the chosen distribution's parameters. Any
            // other name uses the same lognormal form as LOGNORMAL3.
            if (s_totCost.equals("NORMAL2")) {
                double m = getNormalKsi(totCost[0], totCost[1], totCost[2]);
                double s = getNormalSigma(totCost[0], totCost[1], totCost[2]);
                return "MAX(SUM(" + m + "; PRODUCT(" +
                        s + "; INPUT())); 0.001)";
            } else if (s_totCost.equals("LOGNORMAL3")) {
                double m = getLognormalKsi(totCost[0], totCost[1], totCost[2]);
                double s = getLognormalSigma(totCost[0], totCost[1], totCost[2]);
                return "EXP(SUM(" + m + "; PRODUCT(" +
                        s + "; INPUT())))";
            } else if (s_totCost.equals("LOGNORMAL5")) {
                // Note symmetric bounds assumed.
                double max = getReflLognormalMax(totCost[0], totCost[1], totCost[2]);
                // The percentiles are mirrored around max. Example: max 10 and values 2, 4, 7 give
                // f10 = 3, f50 = 6, f90 = 8. With a positive sigma, the negation makes the result
                // rise as INPUT() rises despite the reflection.
                double f10 = max - totCost[2];
                double f50 = max - totCost[1];
                double f90 = max - totCost[0];
                double m = getLognormalKsi(f10, f50, f90);
                double s = -getLognormalSigma(f10, f50, f90);
                return "MAX(DIFFERENCE(" + max + "; EXP(SUM(" + m + "; PRODUCT(" +
                        s + "; INPUT()))));0.01)";
            } else if (s_totCost.equals("TRIANG4")) {
                // Symmetric bounds assumed.
                double min = getTriangularMin(totCost[0], totCost[1], totCost[2]);
                double max = getTriangularMax(totCost[0], totCost[1], totCost[2]);
                // NORMALCDF turns INPUT() into a probability, which is then passed to TRIANG2IDF
                // with min, median and max.
                return "MAX(TRIANG2IDF(NORMALCDF(INPUT()); " +
                        min + ";" + totCost[1] + ";" + max + ");0.001)";
            } else if (s_totCost.equals("UNIFORM2")) {
                double min = getUniformMin(totCost[0], totCost[1], totCost[2]);
                double max = getUniformMax(totCost[0], totCost[1], totCost[2]);
                double len = max - min;
                // Spreads NORMALCDF(INPUT()) linearly over [min, max], floored at 0.0.
                return "MAX(SUM(" + min + "; PRODUCT(" +
                        len + "; NORMALCDF(INPUT()))); 0.0)";
            } else {
                double m = getLognormalKsi(totCost[0], totCost[1], totCost[2]);
                double s = getLognormalSigma(totCost[0], totCost[1], totCost[2]);
                return "EXP(SUM(" + m + "; PRODUCT(" +
                        s + "; INPUT())))";
            }
        }
    }

    private String getNFormulaStr(int index) {
        // A year whose 10% and 90% values match becomes a constant; otherwise it uses the common
        // profile distribution.
        if (profile[0][index] == profile[2][index]) {
            return "" + profile[1][index];
        }
        return s_profile + "(" + profile[0][index] + "; " +
                profile[1][index] + "; " + profile[2][index] + ")";
    }


    private String getStartDateFormulaStr() {
        // Equal first and last months give a fixed date at the middle month.
        if (startMonth[0] == startMonth[2]) {
            return "DATE(" + startYear + ";" + startMonth[1] + ")";
        }
        return s_startMonth + "(" +
                "DATE(" + startYear + "; " + startMonth[0] + "); " +
                "DATE(" + startYear + "; " + startMonth[1] + "); " +
                "DATE(" + startYear + "; " + startMonth[2] + "))";
    }


    private int getDaysInNthProdYear(int index) {
        // Number of days in the index-th step, counted from the
        // most likely start month startMonth[1].

        int year = startYear + (startMonth[1] - 1) / 12;
        // Months above 12 roll into later years: startMonth[1] = 14 gives year startYear + 1 and
        // month 2.
        int month = (startMonth[1] - 1) % 12 + 1;
        // Leading zero steps add dateToDaysLeftOfYear for this year and dateToDayOfYear for the
        // next year at the same month and day 1, minus one.
        if (index < numPreSteps) {
            return UtilCalendar.dateToDaysLeftOfYear(year + index, month, 1, 0, 0) +
                    UtilCalendar.dateToDayOfYear(year + index + 1, month, 1, 0, 0) -
                    1;
        } else if (index == numPreSteps) {
            // The first step after the leading ones counts only the days left of its year from
            // that month.
            return UtilCalendar.dateToDaysLeftOfYear(year + index, month, 1, 0, 0);
        } else {
            // Later steps take the full calendar year, so leap years give 366.
            return UtilCalendar.daysInYear(year + index);
        }
    }

    private String getDurationStr(int index) {
        return "DURATION(" + getDaysInNthProdYear(index) + ")";
    }

    /**
     * The result is the input date advanced by this step's duration, which the next SetC_ node
     * receives as INPUT(1).
     */
    private String getIncrementStr(int index) {
        return "SUM(INPUT(1); DURATION(" + getDaysInNthProdYear(index) + "))";
    }

    /**
     * Two VINCR calls target the slot of the input date's year and the following slot, each given
     * a YEARSTEP of the date, duration and INPUT(2). Example: firstYear 2025 gives offsets -2024
     * and -2023, so a date in 2026 hits slots 2 and 3.
     */
    private String getPFormulaStr(int index, int varID, int firstYear) {
        int sYear1 = 1 - firstYear;
        int sYear2 = 2 - firstYear;
        return "DO(VINCR(" + varID + ";" +
                "SUM(TIME2YEAR(INPUT(1)); " + sYear1 + ");" +
                "YEARSTEP(TIME2YEAR(INPUT(1)); INPUT(1); " + getDurationStr(index) +
                "; INPUT(2))" + ");" +
                "VINCR(" + varID + ";" +
                "SUM(TIME2YEAR(INPUT(1)); " + sYear2 + ");" +
                "YEARSTEP(SUM(TIME2YEAR(INPUT(1)); 1); INPUT(1); " + getDurationStr(index) +
                "; INPUT(2))" + ");" +
                getIncrementStr(index) + ")";
    }


    @Override
    public int nodeKeyCount() {
        // Evaluates to 55, covering indices 0 to 54.
        return NUMBOOLS + NUMCONSTS + NUMPARAMS + NUMDATES +
                NUMSIMPLEDISTS + NUMGENERALS + NUMDISTS + 50;
    }

    @Override
    public String getNodeKeyAt(int index) {
        // The default branch numbers years from 1: index 5 gives YEAR_1 and index 54 gives
        // YEAR_50.
        switch (index) {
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
                return "YEAR_" +
                        (index - I_FIRST_YEAR + 1);
        }
    }

    @Override
    public int getNodeKeyTypeAt(int index) {
        // Index 0 maps to 2, 1 to 3, 2 and 3 to 5, 4 to 7, and all year indices to 8.
        if (index < I_FIELDCORR) return 2;
        if (index < I_START_MONTH) return 3;
        if (index < I_PROFILE_DIST) return 5;
        if (index < I_FIRST_YEAR) return 7;
        return 8;
    }


    @Override
    protected CellRange getInternalCellRangeAt(int index) {
        // The leading keys use the default format's range getters by kind; year keys fall through
        // to one column each.
        if (index < I_FIELDCORR)
            return DefaultModelTableFormat.GET_CONST_RANGE_AT(index);
        if (index < I_START_MONTH)
            return DefaultModelTableFormat.GET_PARAM_RANGE_AT(index);
        if (index < I_PROFILE_DIST)
            return DefaultModelTableFormat.GET_SIMPLEDIST_RANGE_AT(index);
        if (index < I_FIRST_YEAR)
            return DefaultModelTableFormat.GET_DIST_RANGE_AT(index);

        // One column per year, three rows for the percentiles:
        int minRow = DefaultModelPreformat.GET_FIRST_TABLE_ROW() + NUMCONSTS +
                NUMPARAMS + NUMSIMPLEDISTS + NUMDISTS;
        // minRow is the first table row + 5 and maxRow the first table row + 7, giving three rows
        // for the 10%, 50% and 90% values.
        int maxRow = DefaultModelPreformat.GET_FIRST_TABLE_ROW() + NUMCONSTS +
                NUMPARAMS + NUMSIMPLEDISTS + 3;
        // Example: YEAR_1 (index 5) lands in the first table column + 1.
        int col = DefaultModelPreformat.GET_FIRST_TABLE_COL() + index - I_FIRST_YEAR + 1;
        return new CellRange(minRow, maxRow, col, col);
    }


    @Override
    public String getLabelAt(int index) {
        switch (index) {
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
                return "Year " +
                        (index - I_FIRST_YEAR + 1);
        }
    }

    @Override
    public String getTooltipAt(int index) {
        switch (index) {
            case I_START_YEAR:
                return "The planned investment start year";
            case I_FIELDCORR:
                // The 0 to 1 range in this text matches only the non-negative check in checkModel.
                return "The correlation btw. this and other fields in group (btw. 0 and 1)";
            case I_START_MONTH:
                return "the production start month (1,...,12 or higher)";
            case I_TOT_COST:
                return "the total cost of the field";
            case I_PROFILE_DIST:
                return "The common distribution used for all years";
            default:
                return super.getTooltipAt(index);
        }
    }

    @Override
    public Formula getFormulaAt(int index) {
        FormulaParser fParser = FormulaParser.getFormulaParser();
        switch (index) {
            case I_START_YEAR:
                return fParser.parseFormula("" + START_YEAR);
            case I_FIELDCORR:
                return fParser.parseFormula("0.0");
            case I_START_MONTH:
                return fParser.parseFormula("TRIANG4(" +
                        START_MONTH[0] + ";" + START_MONTH[1] + ";" + START_MONTH[2] + ")");
            case I_TOT_COST:
                return fParser.parseFormula(S_TOT_COST + "(" +
                        TOT_COST[0] + ";" + TOT_COST[1] + ";" + TOT_COST[2] + ")");
            case I_PROFILE_DIST:
                // checkModel reads only the distribution name from this key, so the 1, 2, 3
                // arguments are not used as profile values.
                return fParser.parseFormula(S_PROFILE + "(" + 1 + "; " + 2 + "; " + 3 + ")");
            case I_FIRST_YEAR:
                return fParser.parseFormula(S_PROFILE + "(" +
                        PROFILE1[0] + ";" + PROFILE1[1] + ";" + PROFILE1[2] + ")");
            default:
                return fParser.parseFormula(S_PROFILE + "(" +
                        PROFILE2[0] + ";" + PROFILE2[1] + ";" + PROFILE2[2] + ")");
        }
    }


    @Override
    public String getTableLabel() {
        return "Relative cost profile data:";
    }

    @Override
    public String getTableTooltip() {
        return "The 10%, 50% and 90% percentiles of the relative cost profile (btw. 0 and 1)";
    }
}
