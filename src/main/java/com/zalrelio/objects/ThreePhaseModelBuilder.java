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
import no.lorlalor.xls.CellRange;

/** This is the ModelBuilder for a field or project with 
 *  a production start date (by month range),
 *  a build-up time for the production start until peak rate (in months),
 *  and build-up, peak and decline production phases (modelled by " P10-P50-P90 " type distributions).
 *
 *  The distribution types may be  defined as either of: 
 *    Triangular, DoubleUniform, Normal or Lognormal.
 */
public class ThreePhaseModelBuilder extends AbstractModelBuilder {
    /** The number of constant entries in the table */
    private static final int NUMCONSTS = 3;
    /** The number of general parameter entries in the table */
    private static final int NUMPARAMS = 3;
    /** The number of simple distribution entries in the table */
    private static final int NUMSIMPLEDISTS = 5;

    /** The default value for the cutoff rate (in 10^6 Sm3 per year) */
    private static final double CUTOFF_RATE = 0.01;
    /** The default value for the initial production rate (in 10^6 Sm3 per year) */
    private static final double INIT_RATE = 1.0;
    /** The default value for the correlation between the fields */
    private static final double FIELDCORR = 0.0;
    /** The default value for the correlation between the volume and the bld-up peak rate */
    private static final double PEAK_VOLCORR = 0.0;
    /** The default value for the correlation between the volume and the potential peak fraction */
    private static final double FRAC_VOLCORR = 0.0;

    /** The default type name for the planned production start month distribution */
    private static final String S_START_MONTH = "TRIANG4";
    /** The default type name for the total reservoir volume distribution */
    private static final String S_UOR_UGR = "LOGNORMAL3";
    /** The default type name for the build-up time distribution */
    private static final String S_BUILD_UP_TIME = "TRIANG4";
    /** The default type name for the peak rate distribution  */
    private static final String S_PEAK_RATE = "LOGNORMAL3";
    /** The default type name for the potential peak fraction distribution  */
    private static final String S_POT_PEAK_FRAC = "TRIANG4";

    /** The default (p10-p50-p90) values for the planned production start month */
    private static final int[] START_MONTH = { 1, 1, 1 };
    /** The default (p10-p50-p90) values for the total reservoir volume UOR/UGR(in 10^6 Sm3) */
    private static final double[] UOR_UGR = { 8.0, 10.0, 13.0 };
    /** The default (p10-p50-p90) values for the build-up time (in months) */
    private static final double[] BUILD_UP_TIME = { 3.0, 4.0, 5.0 };
    /** The default (p10-p50-p90) values for the peak rate (in 10^6 Sm3 per year) */
    private static final double[] PEAK_RATE = { 1.6, 2.0, 2.6 };
    /** The default (p10-p50-p90) values for the potential peak fraction */
    private static final double[] POT_PEAK_FRAC = { 0.3, 0.4, 0.6 };

    // indices for the value tables :
    /** Position of <code>START_YEAR</code> entry in formula and parameter tables */
    private static final int I_START_YEAR = 0;
    /** Position of <code>CUTOFF_RATE</code> entry in formula and parameter tables */
    private static final int I_CUTOFF_RATE = 1;
    /** Position of <code>INIT_RATE</code> entry in formula and parameter tables */
    private static final int I_INIT_RATE = 2;
    /** Position of <code>FIELDCORR</code> entry in formula and parameter tables */
    private static final int I_FIELDCORR = 3;
    /** Position of <code>PEAK_VOLCORR</code> entry in formula and parameter tables */
    private static final int I_PEAK_VOLCORR = 4;
    /** Position of <code>FRAC_VOLCORR</code> entry in formula and parameter tables */
    private static final int I_FRAC_VOLCORR = 5;
    /** Position of <code>START_MONTH</code> entry in formula and parameter tables */
    private static final int I_START_MONTH = 6;
    /** Position of <code>UOR_UGR</code> entry in formula and parameter tables */
    private static final int I_UOR_UGR = 7;
    /** Position of <code>BUILD_UP_TIME</code> entry in formula and parameter tables */
    private static final int I_BUILD_UP_TIME = 8;
    /** Position of <code>PEAK_RATE</code> entry in formula and parameter tables */
    private static final int I_PEAK_RATE = 9;
    /** Position of <code>POT_PEAK_FRAC</code> entry in formula and parameter tables */
    private static final int I_POT_PEAK_FRAC = 10;

    /****************************************************************************************
     *      INSTANCE VARIABLES
     ****************************************************************************************/

    /** The production start year in the model  */
    private int startYear = START_YEAR;

    /** The cutoff rate value in the model (in 10^6 Sm3 per year) */
    private double cutoffRate = CUTOFF_RATE;
    /** The intitial rate value in the model (in 10^6 Sm3 per year) */
    private double initRate = INIT_RATE;
    /** The correlation between the fields in the model */
    private double fieldcorr = FIELDCORR;
    /** The formula for the correlation between the fields in the model */
    private Formula f_fieldcorr = new CONST(FIELDCORR);
    /** The correlation between the volume and the peak rate */
    private double peak_volcorr = PEAK_VOLCORR;
    /** The formula for the correlation between the volume and the peak rate */
    private Formula f_peak_volcorr = new CONST(PEAK_VOLCORR);
    /** The correlation between the volume and the potential fraction */
    private double frac_volcorr = FRAC_VOLCORR;
    /** The formula for the correlation between the volume and the potential fraction */
    private Formula f_frac_volcorr = new CONST(FRAC_VOLCORR);

    /** The name of the type of distribution for the planned production start month */
    private String s_startMonth = S_START_MONTH;
    /** The name of the type of distribution for the total reservoir volume distribution */
    private String s_uor_ugr = S_UOR_UGR;
    /** The name of the type of distribution for the build-up time distribution */
    private String s_buildUpTime = S_BUILD_UP_TIME;
    /** The name of the type of distribution for the peak rate distribution */
    private String s_peakRate = S_PEAK_RATE;
    /** The name of the type of distribution for the potential peak fraction distribution */
    private String s_potPeakFrac = S_POT_PEAK_FRAC;

    /** The p10-p50-p90 values for the planned production start month in the model */
    private int[] startMonth = new int[3];
    /** The p10-p50-p90 values for the total reservoir volume  distribution in the model */
    private double[] uor_ugr = new double[3];
    /** The p10-p50-p90 values for the build-up time distribution in the model */
    private double[] buildUpTime = new double[3];
    /** The p10-p50-p90 values for the peak rate distribution in the model */
    private double[] peakRate = new double[3];
    /** The p10-p50-p90 values for the potential peak rate fraction distribution in the model */
    private double[] potPeakFrac = new double[3];

    /** A model builder with the default number of table entries */
    public ThreePhaseModelBuilder() {
        setModelTableFormat(new DefaultModelTableFormat(0, NUMCONSTS, NUMPARAMS, 0, NUMSIMPLEDISTS, 0, 0, 0));
    }

    /** A model builder with the given table format */
    public ThreePhaseModelBuilder(ModelTableFormat modelTableFormat) {
        setModelTableFormat(modelTableFormat);
    }

    /**
      *  Creates a flow model from the model parameters, 
      *  with a set of given series names (output variables). 
      */
    @Override
    public FolderModel createModel(ModelOwner owner, NameSet outputs) {
        // Must run first: it loads every parameter field that the formula builders below read.
        checkModel(owner);
        // the years to model, obtained from the output series names :
        IntegerRangeSet years = getIntegerRangeSet(outputs, startYear, startYear);

        FormulaParser fParser = FormulaParser.getFormulaParser();

        // create the top folder and current graph :
        FolderModel topFolder = new GraphFolder("", 0, "FolderIcon", new Point(), new JGraph());
        GraphModel topGraph = topFolder.getChildGraph();
        GraphModel currentGraph = topGraph;

        Point p;
        Formula formula;

        // create the Input folder and go into its child graph :
        p = GraphPosFinder.getGridPosAt(0, 0);
        FolderModel inputFolder = new GraphFolder("Input", 0, "FolderIcon", p, new JGraph());
        inputFolder.setGraph(currentGraph);
        currentGraph = inputFolder.getChildGraph();

        // add production start date node to the graph :
        p = GraphPosFinder.getGridPosAt(0, 0);
        FStochNode startDate = new FStochNode("StartDate", 1, 2, "IndpIcon", p);
        startDate.setGraph(currentGraph);
        formula = fParser.parseFormula(getStartDateFormulaStr());
        startDate.setFormula(formula);
        // set the output format :
        startDate.setFormatPattern("d2");

        // add build-up days node :
        p = GraphPosFinder.getGridPosAt(0, 2);
        FStochNode buildUpDays = new FStochNode("BuildUpDays", 1, 2, "IndpIcon", p);
        buildUpDays.setGraph(currentGraph);
        formula = fParser.parseFormula(getBuildUpDaysFormulaStr());
        buildUpDays.setFormula(formula);

        // add the starting daily rate node :
        p = GraphPosFinder.getGridPosAt(0, 4);
        FStochNode startRateD = new FStochNode("StartRateD", 1001, 2, "IndpIcon", p);
        startRateD.setGraph(currentGraph);
        formula = fParser.parseFormula(getStartRateDFormulaStr());
        startRateD.setFormula(formula);

        // add the peak daily rate node :
        p = GraphPosFinder.getGridPosAt(2, 2);
        FStochNode peakRateD = new FStochNode("PeakRateD", 1, 2, "IndpIcon", p);
        peakRateD.setGraph(currentGraph);
        formula = fParser.parseFormula(getPeakRateDFormulaStr());
        peakRateD.setFormula(formula);

        // a possible group correlation node : 
        FStochNode corr = null;

        // A correlation node is created only when the field correlation is either a non-constant
        // formula or a nonzero constant. The UOR/UGR branch below uses the same test, and that
        // branch needs corr to be non-null.
        if (!f_fieldcorr.isConst() || fieldcorr != 0.0) {
            p = GraphPosFinder.getGridPosAt(3, 0);
            corr = new FStochNode("CORR", 9, 4, "CustIcon",
                    p);
            corr.setGraph(currentGraph);
            formula = fParser.parseFormula(groupCorrStr(f_fieldcorr, "INPUTSUM()", "NORMAL()"));
            corr.setFormula(formula);
        }

        // the total field (i.e. UOR/UGR) node :
        FStochNode uorUgr;

        // When the field correlation is active, UOR/UGR is fed by the CORR node. Its formula then
        // transforms that INPUT() variate instead of sampling on its own. The "1001" type and
        // "CustIcon" here differ from the independent case in the else branch.
        if (!f_fieldcorr.isConst() || fieldcorr != 0.0) {
            p = GraphPosFinder.getGridPosAt(4, 2);
            uorUgr = new FStochNode("UOR/UGR", 1001, 2, "CustIcon", p);
            uorUgr.setGraph(currentGraph);
            formula = fParser.parseFormula(getUOR_UGRFormulaStr());
            uorUgr.setFormula(formula);
            new StochEdge(currentGraph, corr, uorUgr);
        } else {
            p = GraphPosFinder.getGridPosAt(4, 2);
            uorUgr = new FStochNode("UOR/UGR", 1, 2, "IndpIcon", p);
            uorUgr.setGraph(currentGraph);
            formula = fParser.parseFormula(getUOR_UGRFormulaStr());
            uorUgr.setFormula(formula);
        }

        // This edge is added only when the peak rate formula also reads INPUT(), which is the same
        // condition that selects the correlated branches in getPeakRateDFormulaStr. Without this
        // edge those branches would have no input.
        if (!f_peak_volcorr.isConst() || peak_volcorr != 0.0) {
            StochEdge edge = new StochEdge(currentGraph, uorUgr, peakRateD);
            formula = fParser.parseFormula(getUOR_UGR_to_PeakRateFormulaStr());
            edge.setFormula(formula);
        }

        // add potential peak fraction node :
        p = GraphPosFinder.getGridPosAt(6, 2);
        FStochNode potPeakFrac = new FStochNode("PotPeakFrac", 1, 2, "IndpIcon", p);
        potPeakFrac.setGraph(currentGraph);
        formula = fParser.parseFormula(getPotPeakFracFormulaStr());
        potPeakFrac.setFormula(formula);

        // The same pairing as for the peak rate: this edge is added only when
        // getPotPeakFracFormulaStr builds a formula that uses INPUT().
        if (!f_frac_volcorr.isConst() || frac_volcorr != 0.0) {
            StochEdge edge = new StochEdge(currentGraph, uorUgr, potPeakFrac);
            formula = fParser.parseFormula(getUOR_UGR_to_PeakFracFormulaStr());
            edge.setFormula(formula);
        }
        // add build-up volume node :
        p = GraphPosFinder.getGridPosAt(2, 4);
        FStochNode buildUpVol = new FStochNode("BuildUpVol", 1001, 5, "CustIcon",
                p);
        buildUpVol.setGraph(currentGraph);
        formula = fParser.parseFormula(getBuildUpVolFormulaStr());
        buildUpVol.setFormula(formula);

        // add peak phase volume node :
        p = GraphPosFinder.getGridPosAt(5, 4);
        FStochNode peakVol = new FStochNode("PeakVol", 1001, 5, "CustIcon", p);
        peakVol.setGraph(currentGraph);
        formula = fParser.parseFormula(getPeakVolFormulaStr());
        peakVol.setFormula(formula);

        // add decline phase volume node :
        p = GraphPosFinder.getGridPosAt(5, 0);
        FStochNode declineVol = new FStochNode("DeclineVol", 1001, 5, "CustIcon",
                p);
        declineVol.setGraph(currentGraph);
        formula = fParser.parseFormula(getDeclineVolFormulaStr());
        declineVol.setFormula(formula);

        // The order in which edges are added matters. The volume formulas refer to their inputs by
        // position, as INPUT(1), INPUT(2) and INPUT(3). Here 1 is the start rate, 2 is the peak
        // rate and 3 is the build-up days.
        new StochEdge(currentGraph, startRateD, buildUpVol);
        new StochEdge(currentGraph, peakRateD, buildUpVol);
        new StochEdge(currentGraph, buildUpDays, buildUpVol);

        // PeakVol takes its inputs in the order 1 = UOR/UGR, 2 = peak fraction, 3 = build-up
        // volume. This order must match getPeakVolFormulaStr.
        new StochEdge(currentGraph, uorUgr, peakVol);
        new StochEdge(currentGraph, potPeakFrac, peakVol);
        new StochEdge(currentGraph, buildUpVol, peakVol);

        // DeclineVol takes its inputs in the order 1 = UOR/UGR, 2 = peak fraction. This order must
        // match getDeclineVolFormulaStr.
        new StochEdge(currentGraph, uorUgr, declineVol);
        new StochEdge(currentGraph, potPeakFrac, declineVol);
        // and come back out into the parent graph :
        currentGraph = currentGraph.getParentGraph();

        /********************  PRODUCTION ******************************/

        // create the Production folder and go into its child graph :
        p = GraphPosFinder.getGridPosAt(2, 0);
        FolderModel prodFolder = new GraphFolder("Production", 0, "FolderIcon", p, new JGraph());
        prodFolder.setGraph(currentGraph);
        currentGraph = prodFolder.getChildGraph();

        // create the Main Production folder and go into its child graph :
        p = GraphPosFinder.getGridPosAt(0, 0);
        FolderModel mainProdFolder = new GraphFolder("Main", 0, "FolderIcon", p, new JGraph());
        mainProdFolder.setGraph(currentGraph);
        currentGraph = mainProdFolder.getChildGraph();

        // add sublinks to the parameters :
        p = GraphPosFinder.getGridPosAt(0, 5);
        FStochNode aliasStartDate = new FStochNode(startDate, p);
        aliasStartDate.setGraph(currentGraph);

        p = GraphPosFinder.getGridPosAt(2, 5);
        FStochNode aliasStartRateD = new FStochNode(startRateD, p);
        aliasStartRateD.setGraph(currentGraph);

        p = GraphPosFinder.getGridPosAt(4, 5);
        FStochNode aliasBuildUpVol = new FStochNode(buildUpVol, p);
        aliasBuildUpVol.setGraph(currentGraph);

        p = GraphPosFinder.getGridPosAt(6, 5);
        FStochNode aliasPeakRateD = new FStochNode(peakRateD, p);
        aliasPeakRateD.setGraph(currentGraph);

        p = GraphPosFinder.getGridPosAt(8, 5);
        FStochNode aliasPeakVol = new FStochNode(peakVol, p);
        aliasPeakVol.setGraph(currentGraph);

        p = GraphPosFinder.getGridPosAt(10, 5);
        FStochNode aliasDeclineVol = new FStochNode(declineVol, p);
        aliasDeclineVol.setGraph(currentGraph);

        // create a production node for each year in the range
        FStochNode[] mProd = new FStochNode[years.size()];

        // One node per output year, in the order of the range. mProd is indexed the same way, and
        // the Total section below relies on that.
        for (int i = 0; i < years.size(); i++) {
            int y = years.getIntegerAt(i);
            // create a production node for the year :
            p = GraphPosFinder.getNextFreePos(currentGraph);
            mProd[i] = new FStochNode("M_" + y, 1001, 0, "CustIcon", p);
            mProd[i].setGraph(currentGraph);
            formula = fParser.parseFormula(getMainProdFormulaStr(y));
            mProd[i].setFormula(formula);
            // set the unit of output value :
            mProd[i].setUnitString("MSm3");

            // connect the parameters to the production node :
            new StochEdge(currentGraph, aliasStartDate, mProd[i]);
            new StochEdge(currentGraph, aliasStartRateD, mProd[i]);
            new StochEdge(currentGraph, aliasBuildUpVol, mProd[i]);
            new StochEdge(currentGraph, aliasPeakRateD, mProd[i]);
            new StochEdge(currentGraph, aliasPeakVol, mProd[i]);
            new StochEdge(currentGraph, aliasDeclineVol, mProd[i]);
        }

        // and come back into the parent graph :
        currentGraph = currentGraph.getParentGraph();

        /********************  TOTAL PRODUCTION ******************************/

        // create the Total Production folder and go into its child graph :
        p = GraphPosFinder.getGridPosAt(2, 0);
        FolderModel totProdFolder = new GraphFolder("Total", 0, "FolderIcon", p, new JGraph());
        totProdFolder.setGraph(currentGraph);
        currentGraph = totProdFolder.getChildGraph();

        // create for each year a total production node ("p2000", "p2001", etc).
        for (int i = 0; i < years.size(); i++) {
            int y = years.getIntegerAt(i);

            // create a folder for yearly production forcast and go into its child graph :
            p = GraphPosFinder.getGridPosAt(i, 0);
            FolderModel folder = new GraphFolder("" + y, 0, "FolderIcon", p, new JGraph());
            folder.setGraph(currentGraph);
            currentGraph = folder.getChildGraph();

            // add a sublink for the main production node :
            p = GraphPosFinder.getGridPosAt(0, 0);
            FStochNode alias = new FStochNode(mProd[i], p);
            alias.setGraph(currentGraph);

            // add total production sum node :
            p = GraphPosFinder.getGridPosAt(5, 5);
            FStochNode node = new FStochNode("p" + y, 1011, 0, "PlusIcon", p);
            node.setGraph(currentGraph);
            formula = fParser.parseFormula("INPUTSUM()");
            node.setFormula(formula);
            // set the unit of output value :
            node.setUnitString("MSm3");

            // create edges from the main production node :
            new StochEdge(currentGraph, alias, node);

            // and come back into the parent graph :
            currentGraph = currentGraph.getParentGraph();

            // add sublink from the folder node to the folder content.
            p = GraphPosFinder.getGridPosAt(i, 1);
            alias = new FStochNode(node, p);
            alias.setGraph(currentGraph);
        }

        // now that we have created everything, return the created FolderModel :
        return topFolder;
    }

    /****************************************************************************************
     *      MODEL PARAMETERS
     ****************************************************************************************/

    /**
     *  Checks if the model is valid.
     *  @throws ModelOwnerException if the model is not valid.
     */
    @Override
    public void checkModel(ModelOwner owner) {

        // Each entry falls back to its default constant when the owner's table has no formula for
        // that key.
        Hashtable formulas = owner.getFormulaTable();
        // now get the values back :
        Formula f;

        // First set of parameters - make some checks :

        f = (Formula) formulas.get(getNodeKeyAt(I_START_YEAR));
        startYear = formulaInt(f, START_YEAR);
        // The year must lie between 1970 and 2200. It may later be lowered by the start month
        // shift.
        checkClosedInterval(owner, startYear, 1970.0, 2200.0, getLabelAt(I_START_YEAR));

        f = (Formula) formulas.get(getNodeKeyAt(I_CUTOFF_RATE));
        cutoffRate = formulaValue(f, CUTOFF_RATE);
        checkNonNegative(owner, cutoffRate, getLabelAt(I_CUTOFF_RATE));

        f = (Formula) formulas.get(getNodeKeyAt(I_INIT_RATE));
        initRate = formulaValue(f, INIT_RATE);
        checkNonNegative(owner, initRate, getLabelAt(I_INIT_RATE));

        f = (Formula) formulas.get(getNodeKeyAt(I_FIELDCORR));
        // A correlation entry may be any formula. Its numeric range is checked only when it is a
        // constant, so a non-constant correlation is never range-checked here.
        f_fieldcorr = formulaCopy(f, FIELDCORR);

        if (f_fieldcorr.isConst()) {
            fieldcorr = formulaValue(f_fieldcorr, FIELDCORR);
            checkNonNegativeCorrelation(owner, fieldcorr, getLabelAt(I_FIELDCORR));
        }

        f = (Formula) formulas.get(getNodeKeyAt(I_PEAK_VOLCORR));
        f_peak_volcorr = formulaCopy(f, PEAK_VOLCORR);

        if (f_peak_volcorr.isConst()) {
            peak_volcorr = formulaValue(f_peak_volcorr, PEAK_VOLCORR);
            checkCorrelation(owner, peak_volcorr, getLabelAt(I_PEAK_VOLCORR));
        }

        f = (Formula) formulas.get(getNodeKeyAt(I_FRAC_VOLCORR));
        f_frac_volcorr = formulaCopy(f, FRAC_VOLCORR);

        if (f_frac_volcorr.isConst()) {
            frac_volcorr = formulaValue(f_frac_volcorr, FRAC_VOLCORR);
            checkCorrelation(owner, frac_volcorr, getLabelAt(I_FRAC_VOLCORR));
        }

        // check the P10, P50 and P90 values of the distributions :

        f = (Formula) formulas.get(getNodeKeyAt(I_START_MONTH));
        s_startMonth = formulaName(f, S_START_MONTH);
        startMonth[0] = formulaSubInt(f, 0, START_MONTH[0]);
        startMonth[1] = formulaSubInt(f, 1, START_MONTH[1]);
        startMonth[2] = formulaSubInt(f, 2, START_MONTH[2]);

        // if the month is not positive we move the month and start year in the same way :
        if (startMonth[0] <= 0) {
            // Shifts all three months and the start year by the same whole number of years, so the
            // dates stay the same. It adds one year more than the whole-year part of the month.
            // For example, month 0 gives negYears = 1, so the month becomes 12 and the year goes
            // down by one. Month -13 gives negYears = 2, so it becomes 11 two years back. Only the
            // p10 month is tested, so this step assumes it is the smallest of the three.
            int negYears = -(startMonth[0] / 12) + 1;
            startMonth[0] += 12 * negYears;
            startMonth[1] += 12 * negYears;
            startMonth[2] += 12 * negYears;
            startYear -= negYears;
        }
        checkDistrib(owner, s_startMonth, startMonth[0], startMonth[1], startMonth[2], getLabelAt(I_START_MONTH));

        f = (Formula) formulas.get(getNodeKeyAt(I_UOR_UGR));
        s_uor_ugr = formulaName(f, S_UOR_UGR);
        uor_ugr[0] = formulaSubValue(f, 0, UOR_UGR[0]);
        uor_ugr[1] = formulaSubValue(f, 1, UOR_UGR[1]);
        uor_ugr[2] = formulaSubValue(f, 2, UOR_UGR[2]);
        checkNonNegativeDistrib(owner, s_uor_ugr, uor_ugr[0], uor_ugr[1], uor_ugr[2], getLabelAt(I_UOR_UGR));

        f = (Formula) formulas.get(getNodeKeyAt(I_BUILD_UP_TIME));
        s_buildUpTime = formulaName(f, S_BUILD_UP_TIME);
        buildUpTime[0] = formulaSubValue(f, 0, BUILD_UP_TIME[0]);
        buildUpTime[1] = formulaSubValue(f, 1, BUILD_UP_TIME[1]);
        buildUpTime[2] = formulaSubValue(f, 2, BUILD_UP_TIME[2]);
        checkNonNegativeDistrib(owner, s_buildUpTime, buildUpTime[0], buildUpTime[1], buildUpTime[2],
                getLabelAt(I_BUILD_UP_TIME));

        f = (Formula) formulas.get(getNodeKeyAt(I_PEAK_RATE));
        s_peakRate = formulaName(f, S_PEAK_RATE);
        peakRate[0] = formulaSubValue(f, 0, PEAK_RATE[0]);
        peakRate[1] = formulaSubValue(f, 1, PEAK_RATE[1]);
        peakRate[2] = formulaSubValue(f, 2, PEAK_RATE[2]);
        checkPositiveDistrib(owner, s_peakRate, peakRate[0], peakRate[1], peakRate[2], getLabelAt(I_PEAK_RATE));

        f = (Formula) formulas.get(getNodeKeyAt(I_POT_PEAK_FRAC));
        s_potPeakFrac = formulaName(f, S_POT_PEAK_FRAC);
        potPeakFrac[0] = formulaSubValue(f, 0, POT_PEAK_FRAC[0]);
        potPeakFrac[1] = formulaSubValue(f, 1, POT_PEAK_FRAC[1]);
        potPeakFrac[2] = formulaSubValue(f, 2, POT_PEAK_FRAC[2]);
        checkNonNegativeDistrib(owner, s_potPeakFrac, potPeakFrac[0], potPeakFrac[1], potPeakFrac[2],
                getLabelAt(I_POT_PEAK_FRAC));

        // test the consistency of the distributions :

        if (potPeakFrac[0] > 1 || potPeakFrac[1] > 1 || potPeakFrac[2] > 1) {
            throw new ModelOwnerException(owner, "Too high number(s) in pot. peak fraction distribution");
        }
        // test that the initial rate is not larger tehn the p50 peak rate :

        if (initRate > peakRate[1]) {
            throw new ModelOwnerException(owner, "Initial prod. rate greater than p50 of peak rate");
        }
        // test that the built-up production is not larger than the p50 vol. estimate :

        else if ((initRate * buildUpTime[1]) / 12.0 > uor_ugr[1] * 0.99) {
            throw new ModelOwnerException(owner, "Build-up production too large compared to UOR/UGR");
        }
        // test that the cutoff production rate is not larger than the p50 (peak) production rate :

        else if (cutoffRate >= peakRate[1]) {
            throw new ModelOwnerException(owner, "Cutoff rate must be less than p50 of peak rate");
        }
    }

    /** Returns the formula for the production start date */
    private String getStartDateFormulaStr() {
        // Equal p10 and p90 months mean a fixed start date, built from the p50 month alone. The
        // startYear and months used here are the values after the shift for months that are not
        // positive.
        if (startMonth[0] == startMonth[2]) {
            // a constant start month date :
            return "DATE(" + startYear + ";" + startMonth[1] + ")";
        } else {
            // use the specified distribution type :
            return s_startMonth // e.g. "TRIANG4"
                    + "(" + "DATE(" + startYear + "; " + startMonth[0] + "); " + "DATE(" + startYear + "; "
                    + startMonth[1] + "); " + "DATE(" + startYear + "; " + startMonth[2] + "))";
        }
    }

    /** Returns the formula for the build-up time length (in days) */
    private String getBuildUpDaysFormulaStr() {
        // Equal p10 and p90 mean a fixed build-up time. Months are converted to days at 30.42 days
        // per month, for example 4 months gives 121.68 days.
        if (buildUpTime[0] == buildUpTime[2]) {
            // a constant build-up time value

            return "" + (buildUpTime[1] * 30.42);
        } else {
            // just ensure it is not unreasonable ...

            double lowDays = (buildUpTime[0] * 30.42);
            double midDays = (buildUpTime[1] * 30.42);
            double highDays = (buildUpTime[2] * 30.42);
            // Upper bound on the build-up length: the p50 plus twice the p10 to p90 spread. With
            // the defaults 3, 4 and 5 months this is (4 + 2*2) * 30.42 = 243.36 days. The sampled
            // value is then clamped to the range 0 to maxDays.
            double maxDays = (buildUpTime[1] + 2 * (buildUpTime[2] - buildUpTime[0])) * 30.42;

            return "MIN(MAX(" + s_buildUpTime // e.g. "TRIANG4"
                    + "(" + lowDays + ";" + midDays + ";" + highDays + ");0);" + maxDays + ")";
        }
    }

    /** Returns the formula for the starting daily production rate (in 10^6 Sm3 per day) */
    private String getStartRateDFormulaStr() {

        // Yearly rates are turned into daily rates using 365.25 days per year.
        double initRateD = (initRate / 365.25);

        return "" + initRateD;
    }

    /** Returns the formula for the peak daily production rate (in 10^6 Sm3 per day) */
    private String getPeakRateDFormulaStr() {

        double lowPeakRateD = peakRate[0] / 365.25;
        double midPeakRateD = peakRate[1] / 365.25;
        double highPeakRateD = peakRate[2] / 365.25;

        // Equal p10 and p90 values give a constant rate. The remaining branches are only used when
        // a volume correlation exists, and in that case INPUT() is the normal variate that comes
        // in from the UOR/UGR edge.
        if (lowPeakRateD == highPeakRateD) {
            // constant peak rate
            return "" + midPeakRateD;
        } else if (f_peak_volcorr.isConst() && peak_volcorr == 0.0) {
            // no correlation between peak rate and volume data.
            // just ensure it is not unreasonable ...
            return "MAX(" + s_peakRate + "(" + lowPeakRateD + ";" + midPeakRateD + ";" + highPeakRateD + "); 0.0)";
        } else if (s_peakRate.equals("NORMAL2")) {
            // using a transformation of the normal distribution;
            // correlation is done with INPUT() as normalvariate

            double m = getNormalKsi(lowPeakRateD, midPeakRateD, highPeakRateD);
            double s = getNormalSigma(lowPeakRateD, midPeakRateD, highPeakRateD);

            return "MAX(SUM(" + m + "; PRODUCT(" + s + "; INPUT())); 0.0)";
        } else if (s_peakRate.equals("LOGNORMAL3")) {
            // using a transformation of the lognormal distribution;
            // correlation is done with INPUT() as normalvariate

            double m = getLognormalKsi(lowPeakRateD, midPeakRateD, highPeakRateD);
            double s = getLognormalSigma(lowPeakRateD, midPeakRateD, highPeakRateD);

            return "EXP(SUM(" + m + "; PRODUCT(" + s + "; INPUT())))";
        } else if (s_peakRate.equals("LOGNORMAL5")) {
            // using a transformation of the 
            // reflected lognormal distribution

            double max = getReflLognormalMax(lowPeakRateD, midPeakRateD, highPeakRateD);

            // because we are fitting to a (positive) lognormal distribution
            // its quantiles are reversed, i.e. its values are found to be 
            // max-value(highPeakRate), max-value(midPeakRate), max-value(lowPeakRate)
            double f10 = max - highPeakRateD;
            double f50 = max - midPeakRateD;
            double f90 = max - lowPeakRateD;

            double m = getLognormalKsi(f10, f50, f90);
            // The sign is flipped so that a higher normal variate gives a higher peak rate, which
            // keeps the correlation direction.
            double s = -getLognormalSigma(f10, f50, f90); // negative to obtain positive peak rate

            return "MAX(DIFFERENCE(" + max + "; EXP(SUM(" + m + "; PRODUCT(" + s + "; INPUT())))); 0.0)";
        } else if (s_peakRate.equals("TRIANG4")) {
            // for triangular distributions we use
            // triangular(min, p50, max) = TRIANG2IDF(NORMALCDF(z); min, p50, max)
            // for a random N(0,1)-variate z = INPUT()

            double min = getTriangularMin(lowPeakRateD, midPeakRateD, highPeakRateD);
            double max = getTriangularMax(lowPeakRateD, midPeakRateD, highPeakRateD);

            return "MAX(TRIANG2IDF(NORMALCDF(INPUT()); " + min + ";" + midPeakRateD + ";" + max + "); 0.0)";
        } else if (s_peakRate.equals("UNIFORM2")) {
            // for doubleuniform distributions the copula is derived from 
            // double_uniform(min,p10,p50,p90, max) === 
            // min+(max-min)*NORMALCDF(INPUT())
            // for a random N(0,1)-variate INPUT()

            double min = getUniformMin(lowPeakRateD, midPeakRateD, highPeakRateD);
            double max = getUniformMax(lowPeakRateD, midPeakRateD, highPeakRateD);
            double len = max - min;

            return "MAX(SUM(" + min + "; PRODUCT(" + len + "; NORMALCDF(INPUT()))); 0.0)";
        } else {
            // other cases: use a transformation of the lognormal distribution fit.
            // that is, we set the variate INPUT() equal to a random N(0,1)-variate

            double m = getLognormalKsi(lowPeakRateD, midPeakRateD, highPeakRateD);
            double s = getLognormalSigma(lowPeakRateD, midPeakRateD, highPeakRateD);

            return "EXP(SUM(" + m + "; PRODUCT(" + s + "; INPUT())))";
        }
    }

    /** Returns the formula for the potential peak production fraction */
    private String getPotPeakFracFormulaStr() {
        // just ensure it is not unreasonable ...

        if (potPeakFrac[0] == potPeakFrac[2]) {
            // constant fraction
            double ppf = potPeakFrac[1] < 1.0 ? potPeakFrac[1] : 0.999;

            return "" + ppf;
        } else if (f_frac_volcorr.isConst() && frac_volcorr == 0.0) {
            // no correlation with volume data.
            // just ensure it is not unreasonable ...
            return "TRIM(" + s_potPeakFrac + "(" + potPeakFrac[0] + ";" + potPeakFrac[1] + ";" + potPeakFrac[2]
                    + "); 0.0; 0.999)";
        } else if (s_potPeakFrac.equals("NORMAL2")) {
            // using a transformation of the normal distribution;
            // correlation is done with INPUT() as normalvariate

            double m = getNormalKsi(potPeakFrac[0], potPeakFrac[1], potPeakFrac[2]);
            double s = getNormalSigma(potPeakFrac[0], potPeakFrac[1], potPeakFrac[2]);

            return "TRIM(SUM(" + m + "; PRODUCT(" + s + "; INPUT())); 0.0; 0.999)";
        } else if (s_potPeakFrac.equals("LOGNORMAL3")) {
            // using a transformation of the lognormal distribution;
            // correlation is done with INPUT() as normalvariate

            double m = getLognormalKsi(potPeakFrac[0], potPeakFrac[1], potPeakFrac[2]);
            double s = getLognormalSigma(potPeakFrac[0], potPeakFrac[1], potPeakFrac[2]);

            return "TRIM(EXP(SUM(" + m + "; PRODUCT(" + s + "; INPUT()))); 0.0; 0.999)";
        } else if (s_potPeakFrac.equals("LOGNORMAL5")) {
            // using a transformation of the 
            // reflected lognormal distribution

            double max = getReflLognormalMax(potPeakFrac[0], potPeakFrac[1], potPeakFrac[2]);

            // because we are fitting to a (positive) lognormal distribution
            // its quantiles are reversed, i.e. its values are found to be 
            // max-value(highPotPeakFrac), max-value(midPotPeakFrac), max-value(lowPotPeakFrac)
            double f10 = (max - potPeakFrac[2]);
            double f50 = (max - potPeakFrac[1]);
            double f90 = (max - potPeakFrac[0]);

            double m = getLognormalKsi(f10, f50, f90);
            double s = -getLognormalSigma(f10, f50, f90); // negative to ensure positive

            return "TRIM(DIFFERENCE(" + max + "; EXP(SUM(" + m + "; PRODUCT(" + s + "; INPUT())))); 0.0; 0.999)";
        } else if (s_potPeakFrac.equals("TRIANG4")) {
            // for triangular distributions we use
            // triangular(min, p50, max) = TRIANG2IDF(NORMALCDF(z); min, p50, max)
            // for a random N(0,1)-variate z = INPUT(),
            // and trim the output to the valid fraction range

            double min = getTriangularMin(potPeakFrac[0], potPeakFrac[1], potPeakFrac[2]);
            double max = getTriangularMax(potPeakFrac[0], potPeakFrac[1], potPeakFrac[2]);

            return "TRIM(TRIANG2IDF(NORMALCDF(INPUT()); " + min + ";" + potPeakFrac[1] + ";" + max + "); 0.0; 0.999)";
        } else if (s_potPeakFrac.equals("UNIFORM2")) {
            // for doubleuniform distributions the copula is derived from 
            // double_uniform(min,p10,p50,p90, max) === 
            // min+(max-min)*NORMALCDF(INPUT())
            // for a random N(0,1)-variate INPUT(), with a check to ensure positivity

            double min = getUniformMin(potPeakFrac[0], potPeakFrac[1], potPeakFrac[2]);
            double max = getUniformMax(potPeakFrac[0], potPeakFrac[1], potPeakFrac[2]);
            double len = max - min;

            return "TRIM(SUM(" + min + "; PRODUCT(" + len + "; NORMALCDF(INPUT()))); 0.0; 0.999)";
        } else {
            // other cases: use a transformation of the lognormal distribution fit.
            // that is, we set the variate INPUT() equal to a random N(0,1)-variate

            double m = getLognormalKsi(potPeakFrac[0], potPeakFrac[1], potPeakFrac[2]);
            double s = getLognormalSigma(potPeakFrac[0], potPeakFrac[1], potPeakFrac[2]);

            return "TRIM(EXP(SUM(" + m + "; PRODUCT(" + s + "; INPUT()))); 0.0; 0.999)";
        }
    }

    /** Returns the formula linking the variate for the (base) UOR/UGR to the peak rate.
      *  Extends the existing part of this formula. */
    private String getUOR_UGR_to_PeakRateFormulaStr() {
        // Returns a transformation making the result normally 
        // distributed regardless of distr. for the base UOR/UGR distribution,
        // chained with the volume/peak rate correlation.

        if (f_peak_volcorr.isConst() && peak_volcorr == 0.0) {
            // no correlation with volume data which require new INPUT() variate.
            // this transformation is hence superfluous.
            return ""; // no change
        } else if (uor_ugr[0] == uor_ugr[2]) {
            // constant UOR/UGR value
            // just return a normal distribution with mean 0
            return "NORMAL()";
        } else if (s_uor_ugr.equals("NORMAL2")) {
            // to a normal distribution we just transform
            // the normal distribution to a standardized normal.

            double m = getNormalKsi(uor_ugr[0], uor_ugr[1], uor_ugr[2]);
            double s = getNormalSigma(uor_ugr[0], uor_ugr[1], uor_ugr[2]);

            return chainCorrStr(f_peak_volcorr, "STANDARDIZE(INPUT(); " + m + "; " + s + ")", "NORMAL()");
        } else if (s_uor_ugr.equals("LOGNORMAL3")) {
            // to a lognormal distribution we just log-transform
            // the UOR/UGR values and standardize

            double m = getLognormalKsi(uor_ugr[0], uor_ugr[1], uor_ugr[2]);
            double s = getLognormalSigma(uor_ugr[0], uor_ugr[1], uor_ugr[2]);

            return chainCorrStr(f_peak_volcorr, "STANDARDIZE(LN(INPUT()); " + m + "; " + s + ")", "NORMAL()");
        } else if (s_uor_ugr.equals("LOGNORMAL5")) {
            // to a reflected lognormal we reflect and log-transform
            // the UOR/UGR values and standardize

            double max = getReflLognormalMax(uor_ugr[0], uor_ugr[1], uor_ugr[2]);

            // because we are fitting to a (positive) lognormal distribution
            // its quantiles are reversed, i.e. its values are found to be 
            // max-value(highUOR_UGR), max-value(midUOR_UGR), max-value(lowUOR_UGR)
            double f10 = (max - uor_ugr[2]);
            double f50 = (max - uor_ugr[1]);
            double f90 = (max - uor_ugr[0]);

            double m = getLognormalKsi(f10, f50, f90);
            double s = getLognormalSigma(f10, f50, f90);

            // note that the INPUT() value is used as part of the reflected
            // lognormal distribution!

            return chainCorrStr(f_peak_volcorr,
                    "MINUS(STANDARDIZE(LN(DIFFERENCE(" + max + "; INPUT())); " + m + "; " + s + "))", "NORMAL()");
        } else if (s_uor_ugr.equals("TRIANG4")) {
            // to a triangular distribution we use its CDF and the normal inverse:
            // NORMALIDF(TRIANG2CDF(value))

            double min = getTriangularMin(uor_ugr[0], uor_ugr[1], uor_ugr[2]);
            double max = getTriangularMax(uor_ugr[0], uor_ugr[1], uor_ugr[2]);

            return chainCorrStr(f_peak_volcorr,
                    "NORMALIDF(TRIANG2CDF(INPUT(); " + min + "; " + uor_ugr[1] + "; " + max + "))", "NORMAL()");
        } else if (s_uor_ugr.equals("UNIFORM2")) {
            // to a double uniform distributuion we use the standardization:
            // (IDF(double_uniform) - min) / (max-min) 

            double min = getUniformMin(uor_ugr[0], uor_ugr[1], uor_ugr[2]);
            double max = getUniformMax(uor_ugr[0], uor_ugr[1], uor_ugr[2]);
            double len = max - min;

            return chainCorrStr(f_peak_volcorr, "NORMALIDF(STANDARDIZE(INPUT(); " + min + "; " + len + "))",
                    "NORMAL()");
        } else {
            // use lognormal distr. fit for the values
            double m = getLognormalKsi(uor_ugr[0], uor_ugr[1], uor_ugr[2]);
            double s = getLognormalSigma(uor_ugr[0], uor_ugr[1], uor_ugr[2]);

            return chainCorrStr(f_peak_volcorr, "STANDARDIZE(LN(INPUT()); " + m + "; " + s + ")", "NORMAL()");
        }

    }

    /** Returns the formula linking the variate for the (base) UOR/UGR to the peak fraction.
      *  Extends the existing part of this formula. */
    private String getUOR_UGR_to_PeakFracFormulaStr() {
        // Returns a transformation making the result normally 
        // distributed regardless of distr. for the base UOR/UGR distribution,
        // chained with the volume/peak fraction correlation.

        if (f_frac_volcorr.isConst() && frac_volcorr == 0.0) {
            // no correlation with UOR/UGR data which require new INPUT() variate.
            // this transformation is hence superfluous.
            return ""; // no change
        } else if (uor_ugr[0] == uor_ugr[2]) {
            // constant UOR/UGR value
            // just return a normal distribution with mean 0
            return "NORMAL()";
        } else if (s_uor_ugr.equals("NORMAL2")) {
            // to a normal distribution we just transform
            // the normal distribution to a standardized normal.

            double m = getNormalKsi(uor_ugr[0], uor_ugr[1], uor_ugr[2]);
            double s = getNormalSigma(uor_ugr[0], uor_ugr[1], uor_ugr[2]);

            return chainCorrStr(f_frac_volcorr, "STANDARDIZE(INPUT(); " + m + "; " + s + ")", "NORMAL()");
        } else if (s_uor_ugr.equals("LOGNORMAL3")) {
            // to a lognormal distribution we just log-transform
            // the UOR/UGR values and standardize

            double m = getLognormalKsi(uor_ugr[0], uor_ugr[1], uor_ugr[2]);
            double s = getLognormalSigma(uor_ugr[0], uor_ugr[1], uor_ugr[2]);

            return chainCorrStr(f_frac_volcorr, "STANDARDIZE(LN(INPUT()); " + m + "; " + s + ")", "NORMAL()");
        } else if (s_uor_ugr.equals("LOGNORMAL5")) {
            // to a reflected lognormal we reflect and log-transform
            // the UOR/UGR values and standardize

            double max = getReflLognormalMax(uor_ugr[0], uor_ugr[1], uor_ugr[2]);

            // because we are fitting to a (positive) lognormal distribution
            // its quantiles are reversed, i.e. its values are found to be 
            // max-value(highUOR_UGR), max-value(midUOR_UGR), max-value(lowUOR_UGR)
            double f10 = (max - uor_ugr[2]);
            double f50 = (max - uor_ugr[1]);
            double f90 = (max - uor_ugr[0]);

            double m = getLognormalKsi(f10, f50, f90);
            double s = getLognormalSigma(f10, f50, f90);

            // note that the INPUT() value is used as part of the reflected
            // lognormal distribution!

            return chainCorrStr(f_frac_volcorr,
                    "MINUS(STANDARDIZE(LN(DIFFERENCE(" + max + "; INPUT())); " + m + "; " + s + "))", "NORMAL()");
        } else if (s_uor_ugr.equals("TRIANG4")) {
            // to a triangular distribution we use its CDF and the normal inverse:
            // NORMALIDF(TRIANG2CDF(value))

            double min = getTriangularMin(uor_ugr[0], uor_ugr[1], uor_ugr[2]);
            double max = getTriangularMax(uor_ugr[0], uor_ugr[1], uor_ugr[2]);

            return chainCorrStr(f_frac_volcorr,
                    "NORMALIDF(TRIANG2CDF(INPUT(); " + min + "; " + uor_ugr[1] + "; " + max + "))", "NORMAL()");
        } else if (s_uor_ugr.equals("UNIFORM2")) {
            // to a double uniform distributuion we use the standardization:
            // (IDF(double_uniform) - min) / (max-min) 

            double min = getUniformMin(uor_ugr[0], uor_ugr[1], uor_ugr[2]);
            double max = getUniformMax(uor_ugr[0], uor_ugr[1], uor_ugr[2]);
            double len = max - min;

            // note that the INPUT() value is used as part of the standardized
            // uniform distribution!

            return chainCorrStr(f_frac_volcorr, "NORMALIDF(STANDARDIZE(INPUT(); " + min + "; " + len + "))",
                    "NORMAL()");
        } else {
            // use lognormal distr. fit for the values
            double m = getLognormalKsi(uor_ugr[0], uor_ugr[1], uor_ugr[2]);
            double s = getLognormalSigma(uor_ugr[0], uor_ugr[1], uor_ugr[2]);

            return chainCorrStr(f_frac_volcorr, "STANDARDIZE(LN(INPUT()); " + m + "; " + s + ")", "NORMAL()");
        }
    }

    /** Returns the formula for the total reservoir volume UOR/UGR variable (in 10^6 Sm3) */
    private String getUOR_UGRFormulaStr() {

        // With no field correlation, the volume is sampled directly and floored at 0.01. The other
        // branches turn the incoming CORR variate into the chosen distribution.
        if (uor_ugr[0] == uor_ugr[2]) {
            // constant UOR/UGR value
            return "" + uor_ugr[1];
        } else if (f_fieldcorr.isConst() && fieldcorr == 0.0) {
            // just ensure it is not unreasonable ...
            return "MAX(" + s_uor_ugr + "(" + uor_ugr[0] + ";" + uor_ugr[1] + ";" + uor_ugr[2] + ");0.01)";
        } else if (s_uor_ugr.equals("NORMAL2")) {
            // using a transformation of the normal distribution;
            // correlation is done with INPUT() as normalvariate

            double m = getNormalKsi(uor_ugr[0], uor_ugr[1], uor_ugr[2]);
            double s = getNormalSigma(uor_ugr[0], uor_ugr[1], uor_ugr[2]);

            return "MAX(SUM(" + m + "; PRODUCT(" + s + "; INPUT())); 0.01)";
        } else if (s_uor_ugr.equals("LOGNORMAL3")) {
            // using a transformation of the lognormal distribution;
            // correlation is done with INPUT() as normalvariate

            double m = getLognormalKsi(uor_ugr[0], uor_ugr[1], uor_ugr[2]);
            double s = getLognormalSigma(uor_ugr[0], uor_ugr[1], uor_ugr[2]);

            return "EXP(SUM(" + m + "; PRODUCT(" + s + "; INPUT())))";
        } else if (s_uor_ugr.equals("LOGNORMAL5")) {
            // using a transformation of the 
            // reflected lognormal distribution

            double max = getReflLognormalMax(uor_ugr[0], uor_ugr[1], uor_ugr[2]);

            // because we are fitting to a (positive) lognormal distribution
            // its quantiles are reversed, i.e. its values are found to be 
            // max-value(highUOR_UGR), max-value(midUOR_UGR), max-value(lowUOR_UGR)
            double f10 = (max - uor_ugr[2]);
            double f50 = (max - uor_ugr[1]);
            double f90 = (max - uor_ugr[0]);

            double m = getLognormalKsi(f10, f50, f90);
            double s = -getLognormalSigma(f10, f50, f90); // negative to ensure positive

            return "MAX(DIFFERENCE(" + max + "; EXP(SUM(" + m + "; PRODUCT(" + s + "; INPUT())))); 0.01)";
        } else if (s_uor_ugr.equals("TRIANG4")) {
            // for triangular distributions we use
            // triangular(min, p50, max) = TRIANG2IDF(NORMALCDF(z); min, p50, max)
            // for a random N(0,1)-variate z = INPUT(),
            // but we add a check to ensure that the output is positive  

            double min = getTriangularMin(uor_ugr[0], uor_ugr[1], uor_ugr[2]);
            double max = getTriangularMax(uor_ugr[0], uor_ugr[1], uor_ugr[2]);

            return "MAX(TRIANG2IDF(NORMALCDF(INPUT()); " + min + ";" + uor_ugr[1] + ";" + max + ");0.01)";
        } else if (s_uor_ugr.equals("UNIFORM2")) {
            // for doubleuniform distributions the copula is derived from 
            // double_uniform(min,p10,p50,p90, max) === 
            // min+(max-min)*NORMALCDF(INPUT())
            // for a random N(0,1)-variate INPUT(), with a check to ensure positivity

            double min = getUniformMin(uor_ugr[0], uor_ugr[1], uor_ugr[2]);
            double max = getUniformMax(uor_ugr[0], uor_ugr[1], uor_ugr[2]);
            double len = max - min;

            return "MAX(SUM(" + min + "; PRODUCT(" + len + "; NORMALCDF(INPUT()))); 0.01)";
        } else {
            // other cases: use a transformation of the lognormal distribution fit.
            // that is, we set the variate INPUT() equal to a random N(0,1)-variate

            double m = getLognormalKsi(uor_ugr[0], uor_ugr[1], uor_ugr[2]);
            double s = getLognormalSigma(uor_ugr[0], uor_ugr[1], uor_ugr[2]);

            return "EXP(SUM(" + m + "; PRODUCT(" + s + "; INPUT())))";
        }
    }

    /** Returns the formula for the build-up phase production volume (in 10^6 Sm3) */
    private String getBuildUpVolFormulaStr() {
        // The build-up volume is the mean of the start and peak daily rates times the build-up
        // days.
        return "PRODUCT(INPUTAVRG(1;2);INPUT(3))";
    }

    /** Returns the formula for the plateau phase production volume (in 10^6 Sm3) */
    private String getPeakVolFormulaStr() {
        // The plateau volume is the total times the peak fraction, minus the build-up volume,
        // floored at 0 so it cannot go negative.
        return "MAX(DIFFERENCE(PRODUCT(INPUT(1); INPUT(2)); INPUT(3)); 0)";
    }

    /** Returns the formula for the decline phase production volume (in 10^6 Sm3) */
    private String getDeclineVolFormulaStr() {
        // The decline volume is the total times (1 - fraction). For example, 10 * (1 - 0.4) = 6.
        return "PRODUCT(INPUT(1); SUM(1; MINUS(INPUT(2))))";
    }

    /** Returns the formula for the production during year y */
    private String getMainProdFormulaStr(int y) {
        double cutoffRateD = cutoffRate / 365.25;

        // Years before the possibly shifted start year produce nothing.
        if (startYear <= y) {
            return "YEARPRFL(" + y + "; INPUT(1); INPUT(2); "
                    + "INPUT(3); INPUT(4); -1; "
                    + "INPUT(5); INPUT(4); -1; "
                    + "INPUT(6); MIN(PRODUCT(0.999; INPUT(4)); " + cutoffRateD + "); 0)";

        } else {
            return "0";
        }
    }

    /** Returns the number key entries to identify in the model table */
    @Override
    public int nodeKeyCount() {
        return NUMCONSTS + NUMPARAMS + NUMSIMPLEDISTS;
    }

    /** Returns the node key identifier at a given index */
    @Override
    public String getNodeKeyAt(int index) {
        // The cases must keep the same positions as the I_ constants. Any index outside 0 to 10
        // gives null.
        switch (index) {
        case 0:
            return "START_YEAR";
        case 1:
            return "CUTOFF_RATE";
        case 2:
            return "INIT_RATE";
        case 3:
            return "FIELDCORR";

        case 4:
            return "PEAK_VOLCORR";
        case 5:
            return "FRAC_VOLCORR";

        case 6:
            return "START_MONTH";
        case 7:
            return "UOR_UGR";
        case 8:
            return "BUILD_UP_TIME";
        case 9:
            return "PEAK_RATE";
        case 10:
            return "POT_PEAK_FRAC";
        }
        return null;
    }

    /** Returns the node key type at a given index */
    @Override
    public int getNodeKeyTypeAt(int index) {

        // The index blocks follow the table layout, with the three constants first and then the
        // three parameters. These codes must agree with the counts given to
        // DefaultModelTableFormat in the constructor.
        if (index < NUMCONSTS) {
            // constant entry
            return 2;
        } else if (index < NUMCONSTS + NUMPARAMS) {
            // general parameter entry
            return 3;
        } else {
            // simple distribution entry
            return 5;
        }
    }

    /** 
     *  Returns the internal (possesed) pseudo-cell range at the given index. 
     */
    @Override
    protected CellRange getInternalCellRangeAt(int index) {

        if (index < NUMCONSTS) {
            // The raw index is passed on unchanged, not as an offset within its block.
            return DefaultModelTableFormat.GET_CONST_RANGE_AT(index);
        } else if (index < NUMCONSTS + NUMPARAMS) {
            return DefaultModelTableFormat.GET_PARAM_RANGE_AT(index);
        } else {
            return DefaultModelTableFormat.GET_SIMPLEDIST_RANGE_AT(index);
        }
    }

    /**  Returns the entry label at a given index */
    @Override
    public String getLabelAt(int index) {
        switch (index) {

        case I_START_YEAR:
            return "Production start year";
        case I_CUTOFF_RATE:
            return "Cutoff rate";
        case I_INIT_RATE:
            return "Initial prod. rate";
        case I_FIELDCORR:
            return "Correlation btw. fields";
        case I_PEAK_VOLCORR:
            return "Volume/Peak rate correlation";
        case I_FRAC_VOLCORR:
            return "Volume/Peak fract. correlation";
        case I_START_MONTH:
            return "Start month";
        case I_UOR_UGR:
            return "UOR/UGR";
        case I_BUILD_UP_TIME:
            return "Build-up time (months)";
        case I_PEAK_RATE:
            return "Peak production rate";
        case I_POT_PEAK_FRAC:
            return "Pot. fraction at peak";
        }
        return null;
    }

    /**  Returns the entry tooltip at a given index */
    @Override
    public String getTooltipAt(int index) {
        switch (index) {
        case I_START_YEAR:
            return "The planned production start year";
        case I_CUTOFF_RATE:
            return "The production cutoff rate (10^6 Sm3/year)";
        case I_INIT_RATE:
            return "Initial production (10^6 Sm3/year)";
        case I_FIELDCORR:
            return "The correlation btw. this and other fields in group (btw. 0 and 1)";
        case I_PEAK_VOLCORR:
            return "The correlation btw. uor/ugr and the peak rate (btw. -1 and 1)";
        case I_FRAC_VOLCORR:
            return "The correlation btw. uor/ugr and the peak fraction (btw. -1 and 1)";
        case I_START_MONTH:
            return "the production start month (1,...,12 or higher)";
        case I_UOR_UGR:
            return "the total production from the field (10^6 Sm3)";
        case I_BUILD_UP_TIME:
            return "the length of the build-up phase (months)";
        case I_PEAK_RATE:
            return "the maximal production per year from the field (10^6 Sm3/year)";
        case I_POT_PEAK_FRAC:
            return "the potential fraction of production at peak rate";
        }
        return null;
    }

    /**  Returns the default value formula entry at a given index */
    @Override
    public Formula getFormulaAt(int index) {
        FormulaParser fParser = FormulaParser.getFormulaParser();

        switch (index) {
        case I_START_YEAR:
            return fParser.parseFormula("" + START_YEAR);
        case I_CUTOFF_RATE:
            return fParser.parseFormula("" + CUTOFF_RATE);
        case I_INIT_RATE:
            return fParser.parseFormula("" + INIT_RATE);
        case I_FIELDCORR:
            return fParser.parseFormula("" + FIELDCORR);
        case I_PEAK_VOLCORR:
            return fParser.parseFormula("" + PEAK_VOLCORR);
        case I_FRAC_VOLCORR:
            return fParser.parseFormula("" + FRAC_VOLCORR);
        case I_START_MONTH:
            return fParser.parseFormula(
                    S_START_MONTH + "(" + START_MONTH[0] + ";" + START_MONTH[1] + ";" + START_MONTH[2] + ")");

        case I_UOR_UGR:
            return fParser
                    .parseFormula(S_UOR_UGR + "(" + UOR_UGR[0] + ";" + UOR_UGR[1] + ";" + UOR_UGR[2] + ")");
        case I_BUILD_UP_TIME:
            return fParser.parseFormula(
                    S_BUILD_UP_TIME + "(" + BUILD_UP_TIME[0] + ";" + BUILD_UP_TIME[1] + ";" + BUILD_UP_TIME[2] + ")");
        case I_PEAK_RATE:
            return fParser
                    .parseFormula(S_PEAK_RATE + "(" + PEAK_RATE[0] + ";" + PEAK_RATE[1] + ";" + PEAK_RATE[2] + ")");
        case I_POT_PEAK_FRAC:
            return fParser.parseFormula(S_POT_PEAK_FRAC + "(" + POT_PEAK_FRAC[0] + ";" + POT_PEAK_FRAC[1] + ";"
                    + POT_PEAK_FRAC[2] + ")");
        }
        return null;
    }

}
