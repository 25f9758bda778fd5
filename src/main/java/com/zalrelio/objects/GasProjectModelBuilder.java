/*
 * Builds a stochastic gas-field model as a graph of formula nodes. checkModel first reads fifteen
 * keyed formulas from the owner's table into instance fields and validates them. createModel then
 * turns those fields into formula strings for nodes in three folders: Input, Basic results and
 * Production. The Input nodes sample start date, success, net price, CAPEX and the
 * production-profile quantities, and each writes its value into one row of a shared variable
 * through VSET; the result and yearly nodes read those rows back through VGET. The private
 * get...FormulaStr builders read only fields that checkModel sets, which is why createModel calls
 * checkModel before building anything.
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
import no.lorlalor.stochutils.control.Variable;
import no.lorlalor.stochutils.control.VariableSet;
import no.lorlalor.xls.CellRange;

/**
 * State comes in three layers: static defaults, per-instance copies that checkModel overwrites on
 * every call, and f_ prefixed Formula copies kept for parameters that may be stochastic. The
 * numeric copy of a parameter holds the owner's value only when its Formula is constant, so the
 * builders pair each numeric test with an isConst() test.
 */
public class GasProjectModelBuilder extends AbstractModelBuilder {
    // model constants
    private static final int NUMCONSTS = 3;

    /**
     * The band sizes NUMCONSTS, NUMPARAMS, NUMDATES and NUMSIMPLEDISTS fix the index bands that
     * nodeKeyCount, getNodeKeyTypeAt and getInternalCellRangeAt rely on: 0–2, 3–6, 7–9 and 10–14.
     * Changing one count shifts every index after it.
     */
    private static final int NUMPARAMS = 4;

    // start date parameters
    private static final int NUMDATES = 3;

    // simple distribution parameters
    private static final int NUMSIMPLEDISTS = 5;

    /**
     * Correlation between UOR/UGR and peak rate. checkModel never reassigns peak_volcorr or
     * f_peak_volcorr, so the value stays 0.5. Because 0.5 is nonzero, the test in createModel
     * always adds the UOR/UGR to PeakRateD edge, and the uncorrelated branch of
     * getPeakRateDFormulaStr is never taken.
     */
    private static final double PEAK_VOLCORR = 0.5;

    private double peak_volcorr = PEAK_VOLCORR;

    private Formula f_peak_volcorr = new CONST(peak_volcorr);

    /**
     * Correlation between UOR/UGR and the potential peak fraction. checkModel does not read it
     * from the owner either, so frac_volcorr stays 0.0. Whether the UOR/UGR to PotPeakFrac edge
     * exists therefore rests only on f_frac_volcorr.isConst().
     */
    private static final double FRAC_VOLCORR = 0.0;

    private double frac_volcorr = FRAC_VOLCORR;

    private Formula f_frac_volcorr = new CONST(frac_volcorr);

    //
    // Rows of the profile variable
    //

    private static final int NUM_ROWS = 9;

    /**
     * Row numbers inside the variable registered in createModel. Each row is written by exactly
     * one Input node through VSET and read elsewhere through VGET, so a writer and all its readers
     * must use the same constant.
     */
    private static final int START_DATE_ROW = 1;

    private static final int SUCCESS_ROW = 2;

    private static final int START_RATE_D_ROW = 3;

    private static final int BUILD_UP_VOL_ROW = 4;

    private static final int PEAK_RATE_D_ROW = 5;

    private static final int PEAK_VOL_ROW = 6;

    private static final int DECLINE_VOL_ROW = 7;

    /**
     * Rows 8 and 9 are read only by the yearly cash-flow formulas and the cost result node;
     * YEARPRFL never sees them.
     */
    private static final int GAS_NET_PRICE_ROW = 8;

    private static final int CAPEX_ROW = 9;

    //
    // Model constants
    //

    private static final double CUTOFF_RATE = 10.0;

    /**
     * Yearly value; getMainProdFormulaStr divides it by 365.25 before use, so the default 10.0
     * becomes about 0.0274. checkModel rejects a negative value, and also any value not below the
     * middle peak rate.
     */
    private double cutoffRate = CUTOFF_RATE;

    private static final double INIT_RATE = 1000.0;

    /**
     * Yearly value; getStartRateDFormulaStr stores initRate / 365.25, so 1000.0 gives about 2.738.
     * checkModel requires it not to exceed the middle peak rate, and bounds initRate × middle
     * build-up months / 12 by 0.99 × the middle UOR/UGR.
     */
    private double initRate = INIT_RATE;

    private static final double PREV_THRESHOLD_VOL = 0.0;

    /**
     * Threshold placed into the GE test of getRecoverables0FormulaStr. Unlike the two rates above,
     * checkModel reads it without any range check.
     */
    private double prevThresholdVol = PREV_THRESHOLD_VOL;

    //
    // Model parameters
    //

    private static final double SUCCESSPROB = 1.0;

    /**
     * Updated only when f_successprob is constant; otherwise it keeps its previous value. That is
     * why getSuccessFormulaStr and getMainProdFormulaStr test isConst() before comparing it to 0.0
     * or 1.0.
     */
    private double successprob = SUCCESSPROB;

    private Formula f_successprob = new CONST(successprob);

    private static final double FIELDCORR = 0.0;

    // correlation btw. this and other fields in group
    private double fieldcorr = FIELDCORR;

    /**
     * When this formula is non-constant or fieldcorr is nonzero, createModel adds the CORR node
     * and getUOR_UGRFormulaStr maps CORR's normal variate into the UOR/UGR distribution. Otherwise
     * UOR/UGR samples on its own.
     */
    private Formula f_fieldcorr = new CONST(fieldcorr);

    private static final double GAS_PRICE = 1.0;

    private double gasPrice = GAS_PRICE;

    private Formula f_gasPrice = new CONST(gasPrice);

    private static final double GAS_TARIFF = 0.5;

    private double gasTariff = GAS_TARIFF;

    private Formula f_gasTariff = new CONST(gasTariff);

    /**
     * Distribution names serve two purposes. They are spliced into formula text as function names
     * when a value is sampled directly, and they are switched on in the correlated mapping
     * branches. Those branches recognise NORMAL2, LOGNORMAL3, LOGNORMAL5, TRIANG4 and UNIFORM2 and
     * treat any other name like LOGNORMAL3.
     */
    private static final String S_UOR_UGR = "LOGNORMAL3";

    private String s_uor_ugr = S_UOR_UGR;

    private static final String S_BUILD_UP_TIME = "TRIANG4";

    private String s_buildUpTime = S_BUILD_UP_TIME;

    private static final String S_PEAK_RATE = "LOGNORMAL3";

    private String s_peakRate = S_PEAK_RATE;

    private static final String S_POT_PEAK_FRAC = "TRIANG4";

    private String s_potPeakFrac = S_POT_PEAK_FRAC;

    private static final String S_CAPEX = "LOGNORMAL3";

    private String s_capex = S_CAPEX;

    //
    // Parameter arrays
    //

    private static final int[] EARLY_START_DATE = { 2005, 1, 1 };

    private static final int[] PLANNED_START_DATE = { 2005, 1, 1 };

    private static final int[] LATE_START_DATE = { 2005, 1, 1 };

    /**
     * Each three-value array is ordered low, middle, high. The builders use index 1 as the middle
     * value, and when index 0 equals index 2 they emit a constant instead of a distribution.
     */
    private static final double[] UOR_UGR = { 8000.0, 10000.0, 13000.0 };

    private static final double[] BUILD_UP_TIME = { 3.0, 4.0, 5.0 };

    private static final double[] PEAK_RATE = { 1600.0, 2000.0, 2600.0 };

    private static final double[] POT_PEAK_FRAC = { 0.3, 0.4, 0.6 };

    private static final double[] CAPEX = { 80.0, 100.0, 130.0 };

    /**
     * Year, month and day, filled by checkModel. Index 0, the year, also sets the lower end of the
     * output year range and the zero-production shortcut in the yearly formulas.
     */
    private int[] earlyStartDate = new int[NUMDATES];

    private int[] plannedStartDate = new int[NUMDATES];

    private int[] lateStartDate = new int[NUMDATES];

    /**
     * The literal size 3 matches the low, middle and high values checkModel reads for each
     * distribution key.
     */
    private double[] uor_ugr = new double[3];

    private double[] buildUpTime = new double[3];

    private double[] peakRate = new double[3];

    private double[] potPeakFrac = new double[3];

    private double[] capex = new double[3];

    //
    // Model constants
    //
    // cutoffRate, initRate, prevThresholdVol

    private static final int I_CUTOFF_RATE = 0;

    /**
     * Key indices run contiguously from 0 to 14, grouped in the same order as the band counts.
     * getNodeKeyAt, getLabelAt, getTooltipAt and getFormulaAt all switch on them, so a new key
     * needs a case in each method and an updated band count.
     */
    private static final int I_INIT_RATE = 1;

    private static final int I_PREV_THRESHOLD_VOL = 2;

    //
    // Parameters
    //
    // { successprob, fieldcorr, gasPrice, gasTariff }

    private static final int I_SUCCESSPROB = 3;

    private static final int I_FIELDCORR = 4;

    private static final int I_GAS_PRICE = 5;

    private static final int I_GAS_TARIFF = 6;

    //
    // Start date parameters
    //
    // early, planned, late

    private static final int I_EARLY_START_DATE = 7;

    private static final int I_PLANNED_START_DATE = 8;

    private static final int I_LATE_START_DATE = 9;

    //
    // Simple distribution parameters
    //
    // { uor_ugr, buildUpTime, peakRate, potPeakFrac, capex }

    private static final int I_UOR_UGR = 10;

    private static final int I_BUILD_UP_TIME = 11;

    private static final int I_PEAK_RATE = 12;

    private static final int I_POT_PEAK_FRAC = 13;

    private static final int I_CAPEX = 14;

    //
    // The model creation code
    //

    //
    // Constructors
    //

    public GasProjectModelBuilder() {
        // The four nonzero arguments are the band sizes, in the same order in which the key
        // indices are grouped.
        super.setModelTableFormat(
            new DefaultModelTableFormat(0, NUMCONSTS, NUMPARAMS, NUMDATES, NUMSIMPLEDISTS, 0, 0, 0));
    }

    public GasProjectModelBuilder(ModelTableFormat modelTableFormat) {
        // getInternalCellRangeAt in this class still calls DefaultModelTableFormat's static
        // helpers, whatever format is passed here.
        super.setModelTableFormat(modelTableFormat);
    }

    /**
     * Builds the graph in one pass. currentGraph tracks whose child graph receives new nodes: each
     * folder section steps into its folder's child graph and steps back to the parent at the end,
     * so a node created in the wrong section lands in the wrong folder. Returns the unnamed root
     * folder, whose child graph holds the three folders.
     */
    @Override
    public FolderModel createModel(ModelOwner owner, NameSet outputs, VariableSet variableSet) {
        // Check if the model is consistent with the input
        this.checkModel(owner);

        // The outputs generate the range of the year cash flow and production
        IntegerRangeSet years = super.getIntegerRangeSet(outputs, earlyStartDate[0],
            lateStartDate[0]);

        // All formula strings below go through this one parser, including the literal strings.
        FormulaParser fParser = FormulaParser.getFormulaParser();
        FolderModel topFolder;
        GraphModel currentGraph;

        // Start the model definition
        // --------------------------

        topFolder = new GraphFolder("", 0, "FolderIcon", new Point(), new JGraph());
        currentGraph = topFolder.getChildGraph();

        GraphModel topGraph = currentGraph;

        // Register a variable including all the modifiable user information
        // -----------------------------------------------------------------

        int varID = variableSet.getUniqueVariableID();
        Variable v;
        // One variable per owner, under a fresh ID from the set. The literal 9 equals NUM_ROWS,
        // and the row constants run from 1 to 9. Every VSET and VGET string in this class embeds
        // this varID, so all nodes address the same variable.
        v = new Variable(owner.getName(), varID, 9, 1, "0", false, true, true, "Profile quantities");
        variableSet.addVariable(v);

        Point p;

        // Define the hierarchical folder "Input"
        // --------------------------------------

        p = GraphPosFinder.getGridPosAt(0, 0);
        FolderModel inputFolder;
        inputFolder = new GraphFolder("Input", 0, "FolderIcon", p, new JGraph());
        // The folder node itself sits in the root graph. Switching currentGraph to its child graph
        // makes the nodes that follow its contents.
        inputFolder.setGraph(currentGraph);
        currentGraph = inputFolder.getChildGraph();

        // Add the stochastic node "StartDate0"
        p = GraphPosFinder.getGridPosAt(8, 5);
        FStochNode startDate0 = new FStochNode("StartDate", 12, 2, "IndpIcon", p);
        startDate0.setGraph(currentGraph);
        // Samples the start date: a fixed planned date when the early and late dates agree,
        // otherwise a triangular draw over the three dates. This node does not write the variable;
        // StartDate1 does.
        Formula formula = fParser.parseFormula(getStartDate0FormulaStr(varID));
        startDate0.setFormula(formula);
        startDate0.setFormatPattern("d2");

        // Add the stochastic node "StartDate1"
        p = GraphPosFinder.getGridPosAt(8, 3);
        FStochNode startDate1 = new FStochNode("StartDate1", 1001, 5, "MaxIcon", p);
        startDate1.setGraph(currentGraph);
        // Takes the maximum over its inputs, which the edges added below make the "date" node and
        // StartDate. It stores that maximum in START_DATE_ROW and is the only writer of that row.
        formula = fParser.parseFormula(getStartDate1FormulaStr(varID));
        startDate1.setFormula(formula);
        startDate1.setFormatPattern("d2");

        // Add the custom node "date"
        p = GraphPosFinder.getGridPosAt(6, 5);
        FStochNode date0 = new FStochNode("date", 1009, 2, "CustIcon", p);
        date0.setGraph(currentGraph);
        // Uses INPUTMAX of its inputs when any exist, otherwise a fixed DATE. This method creates
        // no edge into this node.
        formula = fParser.parseFormula("IF(INPUTEXISTS(); INPUTMAX(); DATE(2005; 1; 1))");
        date0.setFormula(formula);
        date0.setFormatPattern("d2");
        date0.setProperty("inputHPos", 3);
        date0.setProperty("inputVPos", 5);

        // Add the node "Success?"
        p = GraphPosFinder.getGridPosAt(10, 0);
        FStochNode success0 = new FStochNode("Success?", 12, 2, "IndpIcon", p);
        success0.setGraph(currentGraph);
        // No INPUT() appears in this formula, so the edge from the recoverables gate into this
        // node does not change its value.
        formula = fParser.parseFormula(getSuccessFormulaStr(varID));
        success0.setFormula(formula);

        // Add the custom node "GasNetPrice"
        p = GraphPosFinder.getGridPosAt(10, 2);
        FStochNode gasNetPrice = new FStochNode("GasNetPrice", 1012, 2, "IndpIcon", p);
        gasNetPrice.setGraph(currentGraph);
        // Writes GAS_NET_PRICE_ROW. That row is read only by the yearly cash-flow nodes.
        formula = fParser.parseFormula(getGasNetPriceFormulaStr(varID));
        gasNetPrice.setFormula(formula);

        // Add the node "CAPEX"
        p = GraphPosFinder.getGridPosAt(10, 4);
        FStochNode capexNode0 = new FStochNode("CAPEX", 12, 2, "IndpIcon", p);
        capexNode0.setGraph(currentGraph);
        // CAPEX is the product of its single input, the recoverables gate, and the CAPEX sample,
        // and it is stored in CAPEX_ROW. A gate value of 0 therefore zeroes the stored CAPEX.
        formula = fParser.parseFormula(getCapexFormulaStr(varID));
        capexNode0.setFormula(formula);

        // Add the custom node "recoverables0"
        p = GraphPosFinder.getGridPosAt(12, 2);
        FStochNode recoverables0 = new FStochNode("recoverables", 1009, 2, "PlusIcon", p);
        recoverables0.setGraph(currentGraph);
        // Gate built from the sum of its inputs and prevThresholdVol, falling back to 1.0 when the
        // node has no inputs. It feeds Success? and CAPEX through edges created at the end of this
        // section.
        formula = fParser.parseFormula(getRecoverables0FormulaStr());
        recoverables0.setFormula(formula);
        recoverables0.setProperty("inputHPos", 12);
        recoverables0.setProperty("inputVPos", 0);

        // Add the node "BuildUpDays"
        p = GraphPosFinder.getGridPosAt(0, 2);
        FStochNode buildUpDays = new FStochNode("BuildUpDays", 12, 2, "IndpIcon", p);
        buildUpDays.setGraph(currentGraph);
        // Build-up length in days. It has no VSET, so its value reaches other formulas only
        // through its edge into BuildUpVol.
        formula = fParser.parseFormula(getBuildUpDaysFormulaStr());
        buildUpDays.setFormula(formula);

        // Add the custom node "StartRateD"
        p = GraphPosFinder.getGridPosAt(0, 4);
        FStochNode startRateD = new FStochNode("StartRateD", 1012, 2, "IndpIcon", p);
        startRateD.setGraph(currentGraph);
        // Always a constant daily rate, so StartRateD adds no randomness; it reaches BuildUpVol
        // through an edge.
        formula = fParser.parseFormula(getStartRateDFormulaStr(varID));
        startRateD.setFormula(formula);

        // Add the node "PeakRateD"
        p = GraphPosFinder.getGridPosAt(2, 2);
        FStochNode peakRateD = new FStochNode("PeakRateD", 12, 2, "IndpIcon", p);
        peakRateD.setGraph(currentGraph);
        // In its correlated branches this formula reads INPUT(), which comes from the UOR/UGR edge
        // created below. In the uncorrelated branch it samples its own distribution instead.
        formula = fParser.parseFormula(getPeakRateDFormulaStr(varID));
        peakRateD.setFormula(formula);

        // Add the normal variate node "CORR"
        FStochNode corr = null;

        // Same test as the UOR/UGR branch below, so corr is non-null whenever the CORR to UOR/UGR
        // edge is built. The formula combines INPUTSUM() with a fresh NORMAL() through
        // groupCorrStr under the field-correlation formula.
        if ((!(f_fieldcorr.isConst()) || (fieldcorr != 0.0))) {
            p = GraphPosFinder.getGridPosAt(3, 0);
            corr = new FStochNode("CORR", 9, 4, "CustIcon", p);
            corr.setGraph(currentGraph);
            formula = fParser.parseFormula(groupCorrStr(f_fieldcorr, "INPUTSUM()", "NORMAL()"));
            corr.setFormula(formula);
        }

        // Add the custom node "UOR/UGR", possibly connected to "CORR"
        FStochNode uorUgr;

        // With field correlation, UOR/UGR becomes a mapped node that reads CORR's variate; without
        // it, the node samples the named distribution directly. Both branches call
        // getUOR_UGRFormulaStr, which repeats the same test to choose its text.
        if (!(f_fieldcorr.isConst()) || (fieldcorr != 0.0)) {
            p = GraphPosFinder.getGridPosAt(4, 2);
            uorUgr = new FStochNode("UOR/UGR", 1012, 2, "CustIcon", p);
            uorUgr.setGraph(currentGraph);
            formula = fParser.parseFormula(getUOR_UGRFormulaStr());
            uorUgr.setFormula(formula);

            // Connect "CORR" to "UOR/UGR"
            StochEdge edge = new StochEdge(currentGraph, corr, uorUgr);
        } else {
            p = GraphPosFinder.getGridPosAt(4, 2);
            uorUgr = new FStochNode("UOR/UGR", 12, 2, "IndpIcon", p);
            uorUgr.setGraph(currentGraph);
            formula = fParser.parseFormula(getUOR_UGRFormulaStr());
            uorUgr.setFormula(formula);
        }

        // Connect "UOR/UGR" with "PeakRateD" if correlation is non-zero
        if (!f_peak_volcorr.isConst() || (peak_volcorr != 0.0)) {
            // The edge carries a formula of its own. That formula turns the sampled UOR/UGR back
            // into a normal variate, which PeakRateD then maps to the peak-rate distribution.
            StochEdge edge = new StochEdge(currentGraph, uorUgr, peakRateD);
            formula = fParser.parseFormula(getUOR_UGR_to_PeakRateFormulaStr());
            edge.setFormula(formula);
        }

        // Add the node "PotPeakFrac"
        p = GraphPosFinder.getGridPosAt(6, 2);
        FStochNode potPeakFrac = new FStochNode("PotPeakFrac", 12, 2, "IndpIcon", p);
        potPeakFrac.setGraph(currentGraph);
        formula = fParser.parseFormula(getPotPeakFracFormulaStr());
        potPeakFrac.setFormula(formula);

        // Connect "UOR/UGR" with "PotPeakFrac" if correlation is non-zero
        if (!f_frac_volcorr.isConst() || (frac_volcorr != 0.0)) {
            // getPotPeakFracFormulaStr applies the negation of this test to choose its branch, so
            // PotPeakFrac reads INPUT() only when this edge exists.
            StochEdge edge = new StochEdge(currentGraph, uorUgr, potPeakFrac);

            formula = fParser.parseFormula(getUOR_UGR_to_PeakFracFormulaStr());
            edge.setFormula(formula);
        }

        // Add the custom node "BuildUpVol"
        p = GraphPosFinder.getGridPosAt(2, 4);
        // Average of StartRateD and PeakRateD times BuildUpDays. Its in-edges are added below in
        // the order StartRateD, PeakRateD, BuildUpDays, matching INPUTAVRG(1;2) and INPUT(3). With
        // middle default values: (2.738 + 5.476) / 2 × 121.68 ≈ 499.7.
        FStochNode buildUpVol = new FStochNode("BuildUpVol", 1001, 5, "CustIcon", p);
        buildUpVol.setGraph(currentGraph);
        formula = fParser.parseFormula(getBuildUpVolFormulaStr(varID));
        buildUpVol.setFormula(formula);

        // Add the custom node "PeakVol"
        p = GraphPosFinder.getGridPosAt(5, 4);
        // With middle default values: 10000 × 0.4 − 499.7 ≈ 3500.3. The MAX in its formula floors
        // the result at 0.
        FStochNode peakVol = new FStochNode("PeakVol", 1001, 5, "CustIcon", p);
        peakVol.setGraph(currentGraph);
        formula = fParser.parseFormula(getPeakVolFormulaStr(varID));
        peakVol.setFormula(formula);

        // Add the custom node "DeclineVol"
        p = GraphPosFinder.getGridPosAt(5, 0);
        // With middle default values: 10000 × (1 − 0.4) = 6000. The three phase volumes then add
        // back to the UOR/UGR value of 10000 unless the peak volume was floored.
        FStochNode declineVol = new FStochNode("DeclineVol", 1001, 5, "CustIcon", p);
        declineVol.setGraph(currentGraph);
        formula = fParser.parseFormula(getDeclineVolFormulaStr(varID));
        declineVol.setFormula(formula);

        // Add the "SetProfile" object
        p = GraphPosFinder.getGridPosAt(8, 2);
        // A hub with the constant formula 1. Every VSET writer reaches it, either directly or
        // through BuildUpVol and PeakVol, and the readers in the other folders hang off its
        // aliases. In the graph, each VGET reader therefore sits downstream of the nodes that
        // write the rows it reads.
        FStochNode setProfile = new FStochNode("SetProfile", 1005, 0, "IndpIcon", p);
        setProfile.setGraph(currentGraph);
        formula = fParser.parseFormula("1");
        setProfile.setFormula(formula);

        // Add the necessary edges
        StochEdge edge;
        edge = new StochEdge(currentGraph, startRateD, buildUpVol);
        edge = new StochEdge(currentGraph, peakRateD, buildUpVol);
        edge = new StochEdge(currentGraph, buildUpDays, buildUpVol);

        // PeakVol's in-edges are added as UGR, peak fraction, build-up volume, the same operand
        // order as in getPeakVolFormulaStr's comment.
        edge = new StochEdge(currentGraph, uorUgr, peakVol);
        edge = new StochEdge(currentGraph, potPeakFrac, peakVol);
        edge = new StochEdge(currentGraph, buildUpVol, peakVol);

        // DeclineVol takes UOR/UGR, then PotPeakFrac, for INPUT(1) and INPUT(2) in
        // getDeclineVolFormulaStr.
        edge = new StochEdge(currentGraph, uorUgr, declineVol);
        edge = new StochEdge(currentGraph, potPeakFrac, declineVol);

        edge = new StochEdge(currentGraph, date0, startDate1);
        edge = new StochEdge(currentGraph, startDate0, startDate1);

        // Add the necessary edges to "SetProfile"
        edge = new StochEdge(currentGraph, startDate1, setProfile);
        edge = new StochEdge(currentGraph, success0, setProfile);
        edge = new StochEdge(currentGraph, gasNetPrice, setProfile);
        edge = new StochEdge(currentGraph, capexNode0, setProfile);

        edge = new StochEdge(currentGraph, peakVol, setProfile);
        edge = new StochEdge(currentGraph, declineVol, setProfile);

        // Of the two targets, only the CAPEX formula reads its input.
        edge = new StochEdge(currentGraph, recoverables0, success0);
        edge = new StochEdge(currentGraph, recoverables0, capexNode0);

        // Return to the "Default graph" found at the top of the hierarchy
        currentGraph = currentGraph.getParentGraph();

        // Define the hierarchical folder "Basic results"
        // ----------------------------------------------

        p = GraphPosFinder.getGridPosAt(2, 0);
        FolderModel basicResultsFolder;
        basicResultsFolder = new GraphFolder("Basic results", 0, "FolderIcon", p, new JGraph());
        basicResultsFolder.setGraph(currentGraph);
        currentGraph = basicResultsFolder.getChildGraph();

        // Add an alias of the node "SetProfile"
        p = GraphPosFinder.getGridPosAt(0, 0);
        // Each result folder gets its own alias of SetProfile to anchor the edges into its result
        // nodes.
        FStochNode aliasSetProfile1 = new FStochNode(setProfile, p);
        aliasSetProfile1.setGraph(currentGraph);

        // Add the "startdate" node connected to "SetProfile"
        p = GraphPosFinder.getGridPosAt(0, 2);
        // Reads START_DATE_ROW, which only StartDate1 writes.
        FStochNode startDate = new FStochNode("startdate", 1010, 0, "IndpIcon", p);
        startDate.setGraph(currentGraph);
        formula = fParser.parseFormula(
            "VGET(" + varID + "; " + START_DATE_ROW + ")");
        startDate.setFormula(formula);
        startDate.setFormatPattern("d2");

        // Add the "success" node connected to "SetProfile"
        p = GraphPosFinder.getGridPosAt(2, 2);
        FStochNode success = new FStochNode("success", 1010, 0, "IndpIcon", p);
        success.setGraph(currentGraph);
        formula = fParser.parseFormula(
            "VGET(" + varID + "; " + SUCCESS_ROW + ")");
        success.setFormula(formula);
        success.setFormatPattern("g2");

        // Add the "recoverables" node connected to "SetProfile"
        p = GraphPosFinder.getGridPosAt(4, 2);
        FStochNode recoverables = new FStochNode("recoverables", 1010, 0, "IndpIcon", p);
        recoverables.setGraph(currentGraph);
        // Success times the sum of the three phase volumes. With middle default values: 1 × (499.7
        // + 3500.3 + 6000) = 10000.
        formula = fParser.parseFormula(getRecoverablesFormulaStr(varID));
        recoverables.setFormula(formula);
        recoverables.setFormatPattern("g2");
        recoverables.setUnitString("10^6 Sm3");

        // Add the "cost" node connected to "SetProfile"
        p = GraphPosFinder.getGridPosAt(6, 2);
        // Reads CAPEX_ROW, which already includes the recoverables-gate factor.
        FStochNode capexNode1 = new FStochNode("cost", 1010, 0, "IndpIcon", p);
        capexNode1.setGraph(currentGraph);
        formula = fParser.parseFormula(
            "VGET(" + varID + "; " + CAPEX_ROW + ")");
        capexNode1.setFormula(formula);
        capexNode1.setFormatPattern("g2");
        capexNode1.setUnitString("MNOK");

        // Add the necessary edges
        edge = new StochEdge(currentGraph, aliasSetProfile1, startDate);
        edge = new StochEdge(currentGraph, aliasSetProfile1, success);
        edge = new StochEdge(currentGraph, aliasSetProfile1, recoverables);
        edge = new StochEdge(currentGraph, aliasSetProfile1, capexNode1);

        // Return to the "Default graph" found at the top of the hierarchy
        currentGraph = currentGraph.getParentGraph();

        // Define the hierarchical folder "Production"
        // -------------------------------------------

        p = GraphPosFinder.getGridPosAt(4, 0);
        FolderModel mainProdFolder;
        mainProdFolder = new GraphFolder("Production", 0, "FolderIcon", p, new JGraph());
        mainProdFolder.setGraph(currentGraph);
        currentGraph = mainProdFolder.getChildGraph();

        // Add an alias of the node "SetProfile"
        p = GraphPosFinder.getGridPosAt(0, 0);
        FStochNode aliasSetProfile2 = new FStochNode(setProfile, p);
        aliasSetProfile2.setGraph(currentGraph);

        // Add production and cash flow nodes for each year
        FStochNode[] mProd = new FStochNode[years.size()];
        FStochNode[] mCash = new FStochNode[years.size()];
        Point[] ps = GraphPosFinder.getNextFreePos(currentGraph, (years.size()));

        int y0 = years.getIntegerAt(0);
        mProd[0] = new FStochNode("prod" + y0, 1010, 0, "CustIcon", ps[0]);
        mProd[0].setGraph(currentGraph);
        formula = fParser.parseFormula(getMainProdFormulaStr(y0, varID));
        mProd[0].setFormula(formula);
        mProd[0].setUnitString("MSm3");

        edge = new StochEdge(currentGraph, aliasSetProfile2, mProd[0]);

        // Each cash-flow node sits at a fixed grid offset from its production node.
        p = GraphPosFinder.getRelativeGridPosAt(ps[0], 0, 4);
        mCash[0] = new FStochNode("cf" + y0, 1010, 0, "CustIcon", p);
        mCash[0].setGraph(currentGraph);
        formula = fParser.parseFormula(getMainCashFormulaStr(y0, varID));
        mCash[0].setFormula(formula);
        mCash[0].setUnitString("MNOK");

        // The cash formula's INPUT() is this production node.
        edge = new StochEdge(currentGraph, mProd[0], mCash[0]);

        for (int i = 1; i < years.size(); i++) {
            int y = years.getIntegerAt(i);
            mProd[i] = new FStochNode("prod" + y, 1010, 0, "CustIcon", ps[i]);
            mProd[i].setGraph(currentGraph);
            formula = fParser.parseFormula(getMainProdFormulaStr(y, varID));
            mProd[i].setFormula(formula);
            mProd[i].setUnitString("MSm3");

            // Chains each production node to the previous year's. The production formula itself
            // does not read INPUT().
            edge = new StochEdge(currentGraph, mProd[i - 1], mProd[i]);

            p = GraphPosFinder.getRelativeGridPosAt(ps[i], 0, 4);
            mCash[i] = new FStochNode("cf" + y, 1010, 0, "CustIcon", p);
            mCash[i].setGraph(currentGraph);
            formula = fParser.parseFormula(getMainCashFormulaStr(y, varID));
            mCash[i].setFormula(formula);
            mCash[i].setUnitString("MNOK");

            edge = new StochEdge(currentGraph, mProd[i], mCash[i]);
        }

        return topFolder;
    }

    @Override
    public void checkModel(ModelOwner owner) {
        Formula f;

        // Get the modelFormulas table
        Hashtable modelFormulas = owner.getFormulaTable();

        f = (Formula) modelFormulas.get(getNodeKeyAt(I_CUTOFF_RATE));
        cutoffRate = formulaValue(f, CUTOFF_RATE);
        checkNonNegative(owner, cutoffRate, getLabelAt(I_CUTOFF_RATE));

        f = (Formula) modelFormulas.get(getNodeKeyAt(I_INIT_RATE));
        initRate = formulaValue(f, INIT_RATE);
        checkNonNegative(owner, initRate, getLabelAt(I_INIT_RATE));

        // Unlike the two rates, the threshold volume gets no check.
        f = (Formula) modelFormulas.get(getNodeKeyAt(I_PREV_THRESHOLD_VOL));
        prevThresholdVol = formulaValue(f, PREV_THRESHOLD_VOL);

        // Try to convert the probability of success into a constant value
        f = (Formula) modelFormulas.get(getNodeKeyAt(I_SUCCESSPROB));
        // Parameters keep their Formula so they can stay stochastic. Only a constant one is
        // evaluated and range-checked, and the numeric field is used by the builders only together
        // with an isConst() test.
        f_successprob = formulaCopy(f, SUCCESSPROB);

        if (f_successprob.isConst()) {
            successprob = formulaValue(f_successprob, SUCCESSPROB);
            checkProbability(owner, successprob, getLabelAt(I_SUCCESSPROB));
        }

        f = (Formula) modelFormulas.get(getNodeKeyAt(I_FIELDCORR));
        f_fieldcorr = formulaCopy(f, FIELDCORR);

        if (f_fieldcorr.isConst()) {
            fieldcorr = formulaValue(f_fieldcorr, FIELDCORR);
            checkNonNegativeCorrelation(owner, fieldcorr, getLabelAt(I_FIELDCORR));
        }

        f = (Formula) modelFormulas.get(getNodeKeyAt(I_GAS_PRICE));
        f_gasPrice = formulaCopy(f, GAS_PRICE);

        if (f_gasPrice.isConst()) {
            gasPrice = formulaValue(f_gasPrice, GAS_PRICE);
            checkNonNegative(owner, gasPrice, getLabelAt(I_GAS_PRICE));
        }

        f = (Formula) modelFormulas.get(getNodeKeyAt(I_GAS_TARIFF));
        f_gasTariff = formulaCopy(f, GAS_TARIFF);

        if (f_gasTariff.isConst()) {
            gasTariff = formulaValue(f_gasTariff, GAS_TARIFF);
            checkNonNegative(owner, gasTariff, getLabelAt(I_GAS_TARIFF));
        }

        f = (Formula) modelFormulas.get(getNodeKeyAt(I_EARLY_START_DATE));
        // Dates are read part by part, with index 0 the year, 1 the month and 2 the day, each
        // paired with the matching default part.
        earlyStartDate[0] = formulaSubInt(f, 0, EARLY_START_DATE[0]);
        earlyStartDate[1] = formulaSubInt(f, 1, EARLY_START_DATE[1]);
        earlyStartDate[2] = formulaSubInt(f, 2, EARLY_START_DATE[2]);
        checkStartDate(owner, earlyStartDate[0], earlyStartDate[1], earlyStartDate[2],
            getLabelAt(I_EARLY_START_DATE));

        f = (Formula) modelFormulas.get(getNodeKeyAt(I_PLANNED_START_DATE));
        plannedStartDate[0] = formulaSubInt(f, 0, PLANNED_START_DATE[0]);
        plannedStartDate[1] = formulaSubInt(f, 1, PLANNED_START_DATE[1]);
        plannedStartDate[2] = formulaSubInt(f, 2, PLANNED_START_DATE[2]);
        checkStartDate(owner, plannedStartDate[0], plannedStartDate[1], plannedStartDate[2],
            getLabelAt(I_PLANNED_START_DATE));

        f = (Formula) modelFormulas.get(getNodeKeyAt(I_LATE_START_DATE));
        lateStartDate[0] = formulaSubInt(f, 0, LATE_START_DATE[0]);
        lateStartDate[1] = formulaSubInt(f, 1, LATE_START_DATE[1]);
        lateStartDate[2] = formulaSubInt(f, 2, LATE_START_DATE[2]);
        checkStartDate(owner, lateStartDate[0], lateStartDate[1], lateStartDate[2],
            getLabelAt(I_LATE_START_DATE));

        checkStartDateRange(owner, earlyStartDate, plannedStartDate, lateStartDate);

        f = (Formula) modelFormulas.get(getNodeKeyAt(I_UOR_UGR));
        // A distribution key supplies both a function name and three values. The name selects the
        // branch in the mapping builders, and the values feed both the checks and the formula
        // text.
        s_uor_ugr = formulaName(f, S_UOR_UGR);
        uor_ugr[0] = formulaSubValue(f, 0, UOR_UGR[0]);
        uor_ugr[1] = formulaSubValue(f, 1, UOR_UGR[1]);
        uor_ugr[2] = formulaSubValue(f, 2, UOR_UGR[2]);
        checkNonNegativeDistrib(owner, s_uor_ugr, uor_ugr[0], uor_ugr[1], uor_ugr[2],
            getLabelAt(I_UOR_UGR));

        f = (Formula) modelFormulas.get(getNodeKeyAt(I_BUILD_UP_TIME));
        s_buildUpTime = formulaName(f, S_BUILD_UP_TIME);
        buildUpTime[0] = formulaSubValue(f, 0, BUILD_UP_TIME[0]);
        buildUpTime[1] = formulaSubValue(f, 1, BUILD_UP_TIME[1]);
        buildUpTime[2] = formulaSubValue(f, 2, BUILD_UP_TIME[2]);
        checkNonNegativeDistrib(owner, s_buildUpTime, buildUpTime[0], buildUpTime[1],
            buildUpTime[2], getLabelAt(I_BUILD_UP_TIME));

        f = (Formula) modelFormulas.get(getNodeKeyAt(I_PEAK_RATE));
        s_peakRate = formulaName(f, S_PEAK_RATE);
        peakRate[0] = formulaSubValue(f, 0, PEAK_RATE[0]);
        peakRate[1] = formulaSubValue(f, 1, PEAK_RATE[1]);
        peakRate[2] = formulaSubValue(f, 2, PEAK_RATE[2]);
        // Peak rate goes through checkPositiveDistrib, while the other distributions use
        // checkNonNegativeDistrib.
        checkPositiveDistrib(owner, s_peakRate, peakRate[0], peakRate[1], peakRate[2],
            getLabelAt(I_PEAK_RATE));

        f = (Formula) modelFormulas.get(getNodeKeyAt(I_POT_PEAK_FRAC));
        s_potPeakFrac = formulaName(f, S_POT_PEAK_FRAC);
        potPeakFrac[0] = formulaSubValue(f, 0, POT_PEAK_FRAC[0]);
        potPeakFrac[1] = formulaSubValue(f, 1, POT_PEAK_FRAC[1]);
        potPeakFrac[2] = formulaSubValue(f, 2, POT_PEAK_FRAC[2]);
        checkNonNegativeDistrib(owner, s_potPeakFrac, potPeakFrac[0], potPeakFrac[1],
            potPeakFrac[2], getLabelAt(I_POT_PEAK_FRAC));

        f = (Formula) modelFormulas.get(getNodeKeyAt(I_CAPEX));
        s_capex = formulaName(f, S_CAPEX);
        capex[0] = formulaSubValue(f, 0, CAPEX[0]);
        capex[1] = formulaSubValue(f, 1, CAPEX[1]);
        capex[2] = formulaSubValue(f, 2, CAPEX[2]);
        checkNonNegativeDistrib(owner, s_capex, capex[0], capex[1], capex[2],
            getLabelAt(I_CAPEX));

        // All three fraction values must be at most 1. The remaining cross-checks compare middle
        // values only. With defaults: fractions 0.3, 0.4 and 0.6 pass; initRate 1000 ≤ 2000; the
        // build-up test compares 1000 × 4 / 12 ≈ 333.3 with 0.99 × 10000 = 9900; and cutoff 10 <
        // 2000.
        if ((potPeakFrac[0] > 1.0) || (potPeakFrac[1] > 1.0) || (potPeakFrac[2] > 1.0)) {
            throw new ModelOwnerException(owner,
                "Too high number(s) in pot. peak fraction distribution");
        }

        if (initRate > peakRate[1]) {
            throw new ModelOwnerException(owner, "Initial prod. rate greater than p50 of peak rate");
        }

        // Approximates the build-up volume as initRate times the middle build-up months over 12.
        if (initRate * buildUpTime[1] / 12.0 > uor_ugr[1] * 0.99) {
            throw new ModelOwnerException(owner,
                "Build-up production too large compared to UOR/UGR");
        }

        if (cutoffRate >= peakRate[1]) {
            throw new ModelOwnerException(owner, "Cutoff rate must be less than p50 of peak rate");
        }
    }

    /**
     * When the early and late dates match in year, month and day, the result collapses to the
     * planned date, since a triangle with equal ends has no spread. Otherwise it emits TRIANG over
     * the three dates in early, planned, late order.
     */
    private String getStartDate0FormulaStr(int varID) {
        if (
                (earlyStartDate[0] == lateStartDate[0])
                && (earlyStartDate[1] == lateStartDate[1])
                && (earlyStartDate[2] == lateStartDate[2]))
        {
            return "DATE(" + plannedStartDate[0] + "; "
                + plannedStartDate[1] + "; "
                + plannedStartDate[2] + ")";
        }

        return "TRIANG(DATE(" + earlyStartDate[0] + "; "
            + earlyStartDate[1] + "; "
            + earlyStartDate[2] + "); "
            + "DATE(" + plannedStartDate[0] + "; "
            + plannedStartDate[1] + "; "
            + plannedStartDate[2] + "); "
            + "DATE(" + lateStartDate[0] + "; "
            + lateStartDate[1] + "; "
            + lateStartDate[2] + "))";
    }

    private String getStartDate1FormulaStr(int varID) {
        return "VSET("
            + varID + "; "
            + START_DATE_ROW + "; "
            + "INPUTMAX())";
    }

    /**
     * When the probability is a constant 1.0 or 0.0, the result is a literal, so no draw is made.
     * Any other case, including a non-constant formula, becomes BINARY over the probability
     * formula's string form.
     */
    private String getSuccessFormulaStr(int varID) {
        StringBuilder str = new StringBuilder();

        str.append("VSET(" + varID + "; " + SUCCESS_ROW + "; ");

        if (f_successprob.isConst() && (successprob == 1.0)) {
            // If successprob == 1.0, the field will always be productive
            str.append("1.0)");
        } else if (f_successprob.isConst() && (successprob == 0.0)) {
            // If successprob == 0.0, the field will never be productive
            str.append("0.0)");
        } else {
            // Generate a random variable to decide the success of the field
            str.append("BINARY(" + f_successprob + "))");
        }

        return str.toString();
    }

    /**
     * When the low and high months are equal, the result is a constant: middle months × 30.42.
     * Otherwise the sample is clamped to the range 0 to maxDays. With 3, 4 and 5 months: low
     * 91.26, middle 121.68, high 152.1, and maxDays = (4 + 2 × 2) × 30.42 = 243.36.
     */
    private String getBuildUpDaysFormulaStr() {
        if (buildUpTime[0] == buildUpTime[2]) {
            return "" + buildUpTime[1] * 30.42;
        } else {
            double lowDays = buildUpTime[0] * 30.42;
            double midDays = buildUpTime[1] * 30.42;
            double highDays = buildUpTime[2] * 30.42;

            // insert a low cut to avoid negative numbers and a high cut to avoid too long
            // periods
            double maxDays = (buildUpTime[1] + 2.0 * (buildUpTime[2] - buildUpTime[0])) * 30.42;

            return "MIN(MAX(" + s_buildUpTime + "(" + lowDays + ";"
                + midDays + ";" + highDays + ");0);" + maxDays + ")";
        }
    }

    private String getStartRateDFormulaStr(int varID) {
        // Convert to daily rates
        double initRateD = initRate / 365.25;

        return "VSET("
            + varID + "; "
            + START_RATE_D_ROW + "; "
            + (initRateD) + ")";
    }

    /**
     * Works in daily units, so the defaults 1600, 2000 and 2600 become about 4.381, 5.476 and
     * 7.118. Low equal to high gives a constant, and a constant zero correlation gives a direct
     * sample. Otherwise INPUT() is treated as a normal variate and mapped through the named
     * distribution. With peak_volcorr fixed at 0.5, only the constant and mapped cases occur.
     */
    private String getPeakRateDFormulaStr(int varID) {
        // Convert to daily rates
        double lowPeakRateD = peakRate[0] / 365.25;
        double midPeakRateD = peakRate[1] / 365.25;
        double highPeakRateD = peakRate[2] / 365.25;

        StringBuilder str = new StringBuilder();

        str.append("VSET(" + varID + "; " + PEAK_RATE_D_ROW + "; ");

        if (lowPeakRateD == highPeakRateD) {
            return str.toString() + midPeakRateD + ")";
        } else if (f_peak_volcorr.isConst() && (peak_volcorr == 0.0)) {
            // No correlation btw. peak rate and volume
            return str + "MAX(" + s_peakRate + "(" + lowPeakRateD + ";"
                + midPeakRateD + ";" + highPeakRateD + "); 0.0))";
        }

        // The correlation will be introduced in UOR/UGR, so convert UOR/UGR to a normal variate
        // and then map to the peak rate distribution
        if (s_peakRate.equals("NORMAL2")) {
            double m = getNormalKsi(lowPeakRateD, midPeakRateD, highPeakRateD);
            double s = getNormalSigma(lowPeakRateD, midPeakRateD, highPeakRateD);

            return str + "MAX(SUM(" + m + "; PRODUCT(" + s + "; INPUT())); 0.0))";
        } else if (s_peakRate.equals("LOGNORMAL3")) {
            double m = getLognormalKsi(lowPeakRateD, midPeakRateD, highPeakRateD);
            double s = getLognormalSigma(lowPeakRateD, midPeakRateD, highPeakRateD);

            return str + "EXP(SUM(" + m + "; PRODUCT(" + s + "; INPUT()))))";
        } else if (s_peakRate.equals("LOGNORMAL5")) {
            // LOGNORMAL5 is a reflection. Values are measured as distances below max, so low and
            // high swap roles, and the lognormal is fitted to those distances. The negated sigma
            // makes a larger INPUT() give a larger rate, because the result is max − EXP(m − sigma
            // × INPUT()).
            double max = getReflLognormalMax(lowPeakRateD, midPeakRateD, highPeakRateD);
            double f10 = max - highPeakRateD;
            double f50 = max - midPeakRateD;
            double f90 = max - lowPeakRateD;
            double m = getLognormalKsi(f10, f50, f90);
            double s = -getLognormalSigma(f10, f50, f90); // negative sign

            return str + "MAX(DIFFERENCE(" + max + "; EXP(SUM(" + m +
                "; PRODUCT(" + s + "; INPUT())))); 0.0))";
        } else if (s_peakRate.equals("TRIANG4")) {
            // TRIANG4 and UNIFORM2 first turn the variate into a probability with NORMALCDF, then
            // apply the triangle's inverse or a linear stretch. Their min and max come from the
            // helper methods, not straight from the low and high values.
            double min = getTriangularMin(lowPeakRateD, midPeakRateD, highPeakRateD);
            double max = getTriangularMax(lowPeakRateD, midPeakRateD, highPeakRateD);

            return str + "MAX(" + "TRIANG2IDF(NORMALCDF(INPUT()); "
                + min + ";" + midPeakRateD + ";" + max + "); 0.0))";
        } else if (s_peakRate.equals("UNIFORM2")) {
            double min = getUniformMin(lowPeakRateD, midPeakRateD, highPeakRateD);
            double max = getUniformMax(lowPeakRateD, midPeakRateD, highPeakRateD);
            double len = max - min;

            return str + "MAX(SUM(" + min + "; PRODUCT(" + len
                + "; NORMALCDF(INPUT()))); 0.0))";
        }

        // Return a default formula for s_peakRate not equal
        // to the names above or not defined
        double m = getLognormalKsi(lowPeakRateD, midPeakRateD, highPeakRateD);
        double s = getLognormalSigma(lowPeakRateD, midPeakRateD, highPeakRateD);

        return str + "EXP(SUM(" + m + "; PRODUCT(" + s + "; INPUT()))))";
    }

    /**
     * Follows the same three cases as getPeakRateDFormulaStr, using plain fractions. Each result
     * is clamped with TRIM to the range 0 to 0.999 instead of being floored at 0. In the
     * zero-spread case, a middle value of 1.0 or more, which checkModel still allows at exactly
     * 1.0, is replaced by 0.999 to match that upper clamp.
     */
    private String getPotPeakFracFormulaStr() {
        if (potPeakFrac[0] == potPeakFrac[2]) {
            // The coefficient of variation is zero
            double ppf = (potPeakFrac[1] < 1.0 ? potPeakFrac[1] : 0.999);

            return "" + ppf;
        } else {
            if (f_frac_volcorr.isConst() && (frac_volcorr == 0.0)) {
                // No correlation btw. peak fraction and volume
                return "TRIM(" + s_potPeakFrac + "(" + potPeakFrac[0] + ";"
                    + potPeakFrac[1] + ";" + potPeakFrac[2] + "); 0.0; 0.999)";
            }

            // The correlation will be introduced in UOR/UGR, so convert UOR/UGR to a normal variate
            // and then map to the peak fraction distribution
            if (s_potPeakFrac.equals("NORMAL2")) {
                double m = getNormalKsi(potPeakFrac[0], potPeakFrac[1], potPeakFrac[2]);
                double s = getNormalSigma(potPeakFrac[0], potPeakFrac[1], potPeakFrac[2]);

                return "TRIM(SUM(" + m + "; PRODUCT(" + s + "; INPUT())); 0.0; 0.999)";
            } else if (s_potPeakFrac.equals("LOGNORMAL3")) {
                double m = getLognormalKsi(potPeakFrac[0], potPeakFrac[1], potPeakFrac[2]);
                double s = getLognormalSigma(potPeakFrac[0], potPeakFrac[1], potPeakFrac[2]);

                return "TRIM(EXP(SUM(" + m + "; PRODUCT(" + s + "; INPUT()))); 0.0; 0.999)";
            } else if (s_potPeakFrac.equals("LOGNORMAL5")) {
                double max = getReflLognormalMax(potPeakFrac[0], potPeakFrac[1], potPeakFrac[2]);
                double f10 = max - potPeakFrac[2];
                double f50 = max - potPeakFrac[1];
                double f90 = max - potPeakFrac[0];
                double m = getLognormalKsi(f10, f50, f90);
                double s = -getLognormalSigma(f10, f50, f90); // negative sign

                return "TRIM(DIFFERENCE(" + max + "; EXP(SUM(" + m +
                    "; PRODUCT(" + s + "; INPUT())))); 0.0; 0.999)";
            } else if (s_potPeakFrac.equals("TRIANG4")) {
                double min = getTriangularMin(potPeakFrac[0], potPeakFrac[1], potPeakFrac[2]);
                double max = getTriangularMax(potPeakFrac[0], potPeakFrac[1], potPeakFrac[2]);

                return "TRIM(TRIANG2IDF(NORMALCDF(INPUT()); " + min + ";" +
                    potPeakFrac[1] + ";" + max + "); 0.0; 0.999)";
            } else if (s_potPeakFrac.equals("UNIFORM2")) {
                double min = getUniformMin(potPeakFrac[0], potPeakFrac[1], potPeakFrac[2]);
                double max = getUniformMax(potPeakFrac[0], potPeakFrac[1], potPeakFrac[2]);
                double len = max - min;

                return "TRIM(SUM(" + min + "; PRODUCT(" + len +
                    "; NORMALCDF(INPUT()))); 0.0; 0.999)";
            }

            // Return a default formula for s_potPeakFrac not equal
            // to the names above or not defined
            double m = getLognormalKsi(potPeakFrac[0], potPeakFrac[1], potPeakFrac[2]);
            double s = getLognormalSigma(potPeakFrac[0], potPeakFrac[1], potPeakFrac[2]);

            return "TRIM(EXP(SUM(" + m + "; PRODUCT(" + s + "; INPUT()))); 0.0; 0.999)";
        }
    }

    /**
     * Formula for the edge from UOR/UGR into PeakRateD. Each branch inverts the matching branch of
     * getUOR_UGRFormulaStr, turning the sampled UOR/UGR back into a standard normal value.
     * chainCorrStr then combines that value with a fresh NORMAL() under f_peak_volcorr.
     * createModel calls this only when the edge is built, so the empty result is not used there.
     */
    private String getUOR_UGR_to_PeakRateFormulaStr() {
        if (f_peak_volcorr.isConst() && (peak_volcorr == 0.0)) {
            // No correlation btw. peak rate and ugr
            return "";
        }

        // A constant UOR/UGR carries no variation to pass on, so a fresh NORMAL() stands in for
        // it.
        if (uor_ugr[0] == uor_ugr[2]) {
            // The coefficient of variation is zero
            return "NORMAL()";
        }

        String inputStr;

        if (s_uor_ugr.equals("NORMAL2")) {
            // Standardize the input and apply the correlation formula afterwards
            double m = getNormalKsi(uor_ugr[0], uor_ugr[1], uor_ugr[2]);
            double s = getNormalSigma(uor_ugr[0], uor_ugr[1], uor_ugr[2]);

            inputStr = "STANDARDIZE(INPUT(); " + m + "; " + s + ")";
        } else if (s_uor_ugr.equals("LOGNORMAL3")) {
            double m = getLognormalKsi(uor_ugr[0], uor_ugr[1], uor_ugr[2]);
            double s = getLognormalSigma(uor_ugr[0], uor_ugr[1], uor_ugr[2]);

            inputStr = "STANDARDIZE(LN(INPUT()); " + m + "; " + s + ")";
        } else if (s_uor_ugr.equals("LOGNORMAL5")) {
            // The result is negated, as the sigma in getUOR_UGRFormulaStr. Together with the
            // reflection max - INPUT(), this recovers the normal variate.
            double max = getReflLognormalMax(uor_ugr[0], uor_ugr[1], uor_ugr[2]);
            double f10 = max - uor_ugr[2];
            double f50 = max - uor_ugr[1];
            double f90 = max - uor_ugr[0];
            double m = getLognormalKsi(f10, f50, f90);
            double s = getLognormalSigma(f10, f50, f90);

            inputStr = "MINUS(STANDARDIZE(LN(DIFFERENCE(" + max + "; " + "INPUT())); " + m + "; " + s + "))";
        } else if (s_uor_ugr.equals("TRIANG4")) {
            double min = getTriangularMin(uor_ugr[0], uor_ugr[1], uor_ugr[2]);
            double max = getTriangularMax(uor_ugr[0], uor_ugr[1], uor_ugr[2]);

            // The inverse of the TRIANG4 forward mapping: TRIANG2CDF turns the value into a
            // probability and NORMALIDF turns that into a normal variate.
            inputStr = "NORMALIDF(TRIANG2CDF(" + "INPUT(); " + min + "; " +
                uor_ugr[1] + "; " + max + "))";
        } else if (s_uor_ugr.equals("UNIFORM2")) {
            double min = getUniformMin(uor_ugr[0], uor_ugr[1], uor_ugr[2]);
            double max = getUniformMax(uor_ugr[0], uor_ugr[1], uor_ugr[2]);
            double len = max - min;

            // The inverse of the UNIFORM2 forward mapping, which is min + len × NORMALCDF(z).
            inputStr = "NORMALIDF(STANDARDIZE(INPUT(); " + min + "; " +
                len + "))";
        } else {

            // Return a default formula for s_uor_ugr not equal
            // to the names above or not defined
            double m = getLognormalKsi(uor_ugr[0], uor_ugr[1], uor_ugr[2]);
            double s = getLognormalSigma(uor_ugr[0], uor_ugr[1], uor_ugr[2]);

            inputStr = "STANDARDIZE(LN(" + "INPUT()); " + m + "; " + s + ")";
        }

        return chainCorrStr(f_peak_volcorr, inputStr, "NORMAL()");
    }

    /**
     * Performs the same inversion as getUOR_UGR_to_PeakRateFormulaStr but combines it under
     * f_frac_volcorr for the edge into PotPeakFrac. Both inverse builders must change together
     * with getUOR_UGRFormulaStr whenever a distribution branch changes.
     */
    private String getUOR_UGR_to_PeakFracFormulaStr() {
        if (f_frac_volcorr.isConst() && (frac_volcorr == 0.0)) {
            // No correlation btw. potential peak fraction and ugr
            return "";
        }

        if (uor_ugr[0] == uor_ugr[2]) {
            // The coefficient of variation is zero
            return "NORMAL()";
        }

        String inputStr;

        if (s_uor_ugr.equals("NORMAL2")) {
            // Standardize the input and apply the correlation formula afterwards
            double m = getNormalKsi(uor_ugr[0], uor_ugr[1], uor_ugr[2]);
            double s = getNormalSigma(uor_ugr[0], uor_ugr[1], uor_ugr[2]);

            inputStr = "STANDARDIZE(INPUT(); " + m + "; " + s + ")";
        } else if (s_uor_ugr.equals("LOGNORMAL3")) {
            double m = getLognormalKsi(uor_ugr[0], uor_ugr[1], uor_ugr[2]);
            double s = getLognormalSigma(uor_ugr[0], uor_ugr[1], uor_ugr[2]);

            inputStr = "STANDARDIZE(LN(INPUT()); " + m + "; " + s + ")";
        } else if (s_uor_ugr.equals("LOGNORMAL5")) {
            double max = getReflLognormalMax(uor_ugr[0], uor_ugr[1], uor_ugr[2]);
            double f10 = max - uor_ugr[2];
            double f50 = max - uor_ugr[1];
            double f90 = max - uor_ugr[0];
            double m = getLognormalKsi(f10, f50, f90);
            double s = getLognormalSigma(f10, f50, f90);

            inputStr = "MINUS(STANDARDIZE(LN(DIFFERENCE(" + max + "; INPUT())); " +
                m + "; " + s + "))";
        } else if (s_uor_ugr.equals("TRIANG4")) {
            double min = getTriangularMin(uor_ugr[0], uor_ugr[1], uor_ugr[2]);
            double max = getTriangularMax(uor_ugr[0], uor_ugr[1], uor_ugr[2]);

            inputStr = "NORMALIDF(TRIANG2CDF(INPUT(); " + min + "; " +
                uor_ugr[1] + "; " + max + "))";
        } else if (s_uor_ugr.equals("UNIFORM2")) {
            double min = getUniformMin(uor_ugr[0], uor_ugr[1], uor_ugr[2]);
            double max = getUniformMax(uor_ugr[0], uor_ugr[1], uor_ugr[2]);
            double len = max - min;

            inputStr = "NORMALIDF(STANDARDIZE(INPUT(); " + min + "; " +
                len + "))";
        } else {

            // Return a default formula for s_uor_ugr not equal
            // to the names above or not defined
            double m = getLognormalKsi(uor_ugr[0], uor_ugr[1], uor_ugr[2]);
            double s = getLognormalSigma(uor_ugr[0], uor_ugr[1], uor_ugr[2]);

            inputStr = "STANDARDIZE(LN(INPUT()); " + m + "; " + s + ")";
        }

        return chainCorrStr(f_frac_volcorr, inputStr, "NORMAL()");
    }

    /**
     * Has three cases: a constant for zero spread; a direct sample floored at 0.01 when the field
     * correlation is a constant zero; or CORR's variate INPUT() mapped through the named
     * distribution. In the mapped case the floor of 0.01 is applied in every branch except
     * LOGNORMAL3 and the default, which are exponentials.
     */
    private String getUOR_UGRFormulaStr() {
        if (uor_ugr[0] == uor_ugr[2]) {
            // The coefficient of variation is zero
            return "" + uor_ugr[1];
        }

        if (f_fieldcorr.isConst() && (fieldcorr == 0.0)) {
            // No correlation btw. fields in group
            return "MAX(" + s_uor_ugr + "(" + uor_ugr[0] + ";" + uor_ugr[1] + ";" + uor_ugr[2] + ");0.01)";
        }

        // The correlation is introduced through the normal variate input from "CORR",
        // which is mapped to the UOR/UGR distribution
        if (s_uor_ugr.equals("NORMAL2")) {
            double m = getNormalKsi(uor_ugr[0], uor_ugr[1], uor_ugr[2]);
            double s = getNormalSigma(uor_ugr[0], uor_ugr[1], uor_ugr[2]);

            return "MAX(SUM(" + m + "; PRODUCT(" + s + "; INPUT())); 0.01)";
        } else if (s_uor_ugr.equals("LOGNORMAL3")) {
            double m = getLognormalKsi(uor_ugr[0], uor_ugr[1], uor_ugr[2]);
            double s = getLognormalSigma(uor_ugr[0], uor_ugr[1], uor_ugr[2]);

            return "EXP(SUM(" + m + "; PRODUCT(" + s + "; INPUT())))";
        } else if (s_uor_ugr.equals("LOGNORMAL5")) {
            double max = getReflLognormalMax(uor_ugr[0], uor_ugr[1], uor_ugr[2]);
            double f10 = max - uor_ugr[2];
            double f50 = max - uor_ugr[1];
            double f90 = max - uor_ugr[0];
            double m = getLognormalKsi(f10, f50, f90);
            double s = getLognormalSigma(f10, f50, f90);

            // Negating s here matches the MINUS applied in the inverse edge formulas, so the round
            // trip recovers the original variate.
            return "MAX(DIFFERENCE(" + max + "; EXP(SUM(" + m + "; PRODUCT(" + (-s) +
                "; INPUT())))); 0.01)";
        } else if (s_uor_ugr.equals("TRIANG4")) {
            double min = getTriangularMin(uor_ugr[0], uor_ugr[1], uor_ugr[2]);
            double max = getTriangularMax(uor_ugr[0], uor_ugr[1], uor_ugr[2]);

            return "MAX(TRIANG2IDF(NORMALCDF(INPUT()); " + min + ";" + uor_ugr[1] + ";" + max + ");0.01)";
        } else if (s_uor_ugr.equals("UNIFORM2")) {
            double min = getUniformMin(uor_ugr[0], uor_ugr[1], uor_ugr[2]);
            double max = getUniformMax(uor_ugr[0], uor_ugr[1], uor_ugr[2]);
            double len = max - min;

            return "MAX(SUM(" + min + "; PRODUCT(" + len + "; NORMALCDF(INPUT()))); 0.01)";
        }

        // Return a default formula for s_uor_ugr not equal
        // to the names above or not defined
        double m = getLognormalKsi(uor_ugr[0], uor_ugr[1], uor_ugr[2]);
        double s = getLognormalSigma(uor_ugr[0], uor_ugr[1], uor_ugr[2]);

        return "EXP(SUM(" + m + "; PRODUCT(" + s + "; INPUT())))";
    }

    private String getBuildUpVolFormulaStr(int varID) {
        return "VSET("
            + varID + "; "
            + BUILD_UP_VOL_ROW + "; "
            + "PRODUCT(INPUTAVRG(1;2);INPUT(3)))";
    }

    /**
     * The floor at 0 keeps the peak volume from going negative when the build-up volume exceeds
     * UGR × fraction.
     */
    private String getPeakVolFormulaStr(int varID) {
        // UGR times the peak fraction, less the build-up volume
        return "VSET("
            + varID + "; "
            + PEAK_VOL_ROW + "; "
            + "MAX(DIFFERENCE(PRODUCT(INPUT(1); INPUT(2))"
            + "; INPUT(3)); 0))";
    }

    /**
     * Computes UGR × (1 − fraction), written as SUM(1; MINUS(fraction)). PotPeakFrac never exceeds
     * 0.999, so the decline share is at least 0.001.
     */
    private String getDeclineVolFormulaStr(int varID) {
        return "VSET("
            + varID + "; "
            + DECLINE_VOL_ROW + "; "
            + "PRODUCT(INPUT(1);"
            + " SUM(1; MINUS(INPUT(2)))))";
    }

    /**
     * With no inputs the gate is 1.0, leaving CAPEX unscaled. With inputs it is the GE comparison
     * of their sum against prevThresholdVol.
     */
    private String getRecoverables0FormulaStr() {
        return "IF(INPUTEXISTS(); "
            + "GE(INPUTSUM(); " + prevThresholdVol + "); "
            + "1.0)";
    }

    private String getRecoverablesFormulaStr(int varID) {
        String v_success = "VGET(" + varID + "; " + SUCCESS_ROW + ")";
        String v_buildUpVol = "VGET(" + varID + "; " + BUILD_UP_VOL_ROW + ")";
        String v_peakVol = "VGET(" + varID + "; " + PEAK_VOL_ROW + ")";
        String v_declineVol = "VGET(" + varID + "; " + DECLINE_VOL_ROW + ")";

        return "PRODUCT("
            + v_success +
            "; "
            + "SUM("
            + v_buildUpVol
            + "; "
            + v_peakVol
            + "; "
            + v_declineVol
            + "))";
    }

    /**
     * With the default constants, 1.0 − 0.5 = 0.5 is written as a literal. A non-constant price or
     * tariff embeds both formulas' text inside DIFFERENCE instead.
     */
    private String getGasNetPriceFormulaStr(int varID) {
        StringBuilder str = new StringBuilder();

        str.append("VSET(" + varID + "; " + GAS_NET_PRICE_ROW + "; ");

        if (f_gasPrice.isConst() && f_gasTariff.isConst()) {
            double op = gasPrice - gasTariff;

            str.append(op + ")");
        } else {
            str.append("DIFFERENCE(");
            str.append(f_gasPrice + "; ");
            str.append(f_gasTariff + "))");
        }
        return str.toString();
    }

    /**
     * Scales the CAPEX sample by INPUT(), the recoverables gate. With zero spread the middle value
     * is used as a literal; for 100, 100, 100 the text is PRODUCT(INPUT(); 100.0).
     */
    private String getCapexFormulaStr(int varID) {
        StringBuilder str = new StringBuilder();

        str.append("VSET("
            + varID + "; "
            + CAPEX_ROW + "; "
            + "PRODUCT(INPUT(); ");

        if (capex[0] == capex[2]) {
            // The coefficient of variation is zero
            str.append(capex[1] + "))");
        } else {
            str.append(s_capex + "(" + capex[0] + ";" + capex[1] + ";" + capex[2] + ")))");
        }

        return str.toString();
    }

    /**
     * Year y before the early start year, or a constant zero probability, returns a literal 0.0
     * and skips the profile call. Otherwise YEARPRFL receives y, the start date, and each phase's
     * rate and volume read back from the variable, with the peak daily rate passed twice. A
     * constant probability of 1 drops the success factor.
     */
    private String getMainProdFormulaStr(int y, int varID) {
        // If there obviously will be no production in "y", assign the constant 0.0
        if (earlyStartDate[0] > y) {
            return "0.0";
        } else if (f_successprob.isConst() && (successprob == 0.0)) {
            return "0.0";
        }

        // Convert yearly cutoff rate to daily cutoff rate
        double cutoffRateD = cutoffRate / 365.25;

        String v_startDate = "VGET(" + varID + "; " + START_DATE_ROW + ")";
        String v_success = "VGET(" + varID + "; " + SUCCESS_ROW + ")";
        String v_startRateD = "VGET(" + varID + "; " + START_RATE_D_ROW + ")";
        String v_buildUpVol = "VGET(" + varID + "; " + BUILD_UP_VOL_ROW + ")";
        String v_peakRateD = "VGET(" + varID + "; " + PEAK_RATE_D_ROW + ")";
        String v_peakVol = "VGET(" + varID + "; " + PEAK_VOL_ROW + ")";
        String v_declineVol = "VGET(" + varID + "; " + DECLINE_VOL_ROW + ")";

        // The cutoff rate is capped at 0.999 times the peak rate
        if (f_successprob.isConst() && (successprob == 1.0)) {
            return
                "YEARPRFL("
                + y + "; "
                + v_startDate + "; "
                + v_startRateD + "; "
                + v_buildUpVol + "; "
                + v_peakRateD + "; -1; "
                + v_peakVol + "; "
                + v_peakRateD + "; -1; "
                + v_declineVol + "; MIN(PRODUCT(0.999; " + v_peakRateD + "); " +
                cutoffRateD + "); 0)";
        } else {
            return "PRODUCT("
                + v_success + "; "
                + "YEARPRFL("
                + y + "; "
                + v_startDate + "; "
                + v_startRateD + "; "
                + v_buildUpVol + "; "
                + v_peakRateD + "; -1; "
                + v_peakVol + "; "
                + v_peakRateD + "; -1; "
                + v_declineVol + "; MIN(PRODUCT(0.999; " + v_peakRateD + "); " +
                cutoffRateD + "); 0))";
        }
    }

    /**
     * INPUT() is the same year's production node, multiplied by the gas net price row, minus CAPEX
     * weighted by INYEAR of the start date and y. Only the early-year shortcut applies here, not
     * the zero-probability one.
     */
    private String getMainCashFormulaStr(int y, int varID) {
        // If there obviously will be no production in "y", assign the constant 0.0
        if (earlyStartDate[0] > y) {
            return "0.0";
        }

        String v_startDate = "VGET(" + varID + "; " + START_DATE_ROW + ")";
        String v_gasNetPrice = "VGET(" + varID + "; " + GAS_NET_PRICE_ROW + ")";
        String v_capex = "VGET(" + varID + "; " + CAPEX_ROW + ")";

        return "DIFFERENCE(PRODUCT(INPUT(); " + v_gasNetPrice
            + "); " +
            "PRODUCT(INYEAR(" + v_startDate + "; " + y + "); " + v_capex + "))";
    }

    //
    // ModelKeys methods
    //

    // Number of model nodes (with attached formula)
    @Override
    public int nodeKeyCount() {
        // 3 + 4 + 3 + 5 = 15, one more than the highest index, I_CAPEX.
        return (NUMCONSTS + NUMPARAMS + NUMDATES + NUMSIMPLEDISTS);
    }

    // The model node key at the given index
    @Override
    public String getNodeKeyAt(int index) {
        // These keys are what checkModel looks up in the owner's formula table. Any index outside
        // 0 to 14 returns null.
        switch (index) {
        case I_CUTOFF_RATE:
            return "CUTOFF_RATE";
        case I_INIT_RATE:
            return "INIT_RATE";
        case I_PREV_THRESHOLD_VOL:
            return "PREV_THRESHOLD_VOL";

        case I_SUCCESSPROB:
            return "SUCCESSPROB";
        case I_FIELDCORR:
            return "FIELDCORR";
        case I_GAS_PRICE:
            return "GAS_PRICE";
        case I_GAS_TARIFF:
            return "GAS_TARIFF";

        case I_EARLY_START_DATE:
            return "EARLY_START_DATE";
        case I_PLANNED_START_DATE:
            return "PLANNED_START_DATE";
        case I_LATE_START_DATE:
            return "LATE_START_DATE";

        case I_UOR_UGR:
            return "UOR_UGR";
        case I_BUILD_UP_TIME:
            return "BUILD_UP_TIME";
        case I_PEAK_RATE:
            return "PEAK_RATE";
        case I_POT_PEAK_FRAC:
            return "POT_PEAK_FRAC";
        case I_CAPEX:
            return "CAPEX";
        }

        return null;
    }

    // The model node key type at the given index
    @Override
    public int getNodeKeyTypeAt(int index) {
        // The bands are 0–2 constants, 3–6 parameters, 7–9 dates, and 10 upward distributions, so
        // any index past 14 also reports 5.
        if (index < NUMCONSTS) {
            return 2; // a model constant
        } else if (index < NUMCONSTS + NUMPARAMS) {
            return 3; // a model parameter
        } else if (index < NUMCONSTS + NUMPARAMS + NUMDATES) {
            return 4; // A date
        } else {
            return 5; // A simple distribution defined by 3 real numbers
        }
    }

    //
    // ModelTableFormat methods
    //

    @Override
    protected CellRange getInternalCellRangeAt(int index) {
        // Each helper receives the overall index, not the offset within its band.
        if (index < NUMCONSTS) {
            return DefaultModelTableFormat.GET_CONST_RANGE_AT(index);
        } else if (index < NUMCONSTS + NUMPARAMS) {
            return DefaultModelTableFormat.GET_PARAM_RANGE_AT(index);
        } else if (index < NUMCONSTS + NUMPARAMS + NUMDATES) {
            return DefaultModelTableFormat.GET_DATE_RANGE_AT(index);
        } else {
            return DefaultModelTableFormat.GET_SIMPLEDIST_RANGE_AT(index);
        }
    }

    @Override
    public String getLabelAt(int index) {
        // checkModel passes these labels to its check helpers alongside the value being checked.
        switch (index) {
        case I_CUTOFF_RATE:
            return "Cutoff rate";
        case I_INIT_RATE:
            return "Initial prod. rate";
        case I_PREV_THRESHOLD_VOL:
            return "Prev. threshold vol.";

        case I_SUCCESSPROB:
            return "Probability of success";
        case I_FIELDCORR:
            return "Correlation btw. fields";
        case I_GAS_PRICE:
            return "Gas price";
        case I_GAS_TARIFF:
            return "Gas tariff";

        case I_EARLY_START_DATE:
            return "Early start date";
        case I_PLANNED_START_DATE:
            return "Planned start date";
        case I_LATE_START_DATE:
            return "Late start date";

        case I_UOR_UGR:
            return "Ultimate gas recovery";
        case I_BUILD_UP_TIME:
            return "Build-up time (months)";
        case I_PEAK_RATE:
            return "Peak production rate";
        case I_POT_PEAK_FRAC:
            return "Pot. fraction at peak";
        case I_CAPEX:
            return "CAPEX";
        }

        return null;
    }

    @Override
    public String getTooltipAt(int index) {
        // Units are stated as yearly rates; the formula builders convert them to daily values.
        switch (index) {
        case I_CUTOFF_RATE:
            return "The production cutoff rate (10^6 Sm3/year)";
        case I_INIT_RATE:
            return "Initial production (10^6 Sm3/year)";
        case I_PREV_THRESHOLD_VOL:
            return "Stop project if recoverables of previous project(s) are below this number (10^6 Sm3)";

        case I_SUCCESSPROB:
            return "the probability of finding producable resources (btw. 0 and 1)";
        case I_FIELDCORR:
            return "the correlation btw. this and other fields in group (btw. 0 and 1)";
        case I_GAS_PRICE:
            return "the gas price (NOK/Sm3)";
        case I_GAS_TARIFF:
            return "the gas tariff (NOK/Sm3)";

        case I_EARLY_START_DATE:
            return "The earliest possible start date (year/month/day)";
        case I_PLANNED_START_DATE:
            return "The planned start date (year/month/day)";
        case I_LATE_START_DATE:
            return "The latest possible start date (year/month/day)";

        case I_UOR_UGR:
            return "the total amount of recoverable gas from the field (10^6 Sm3)";
        case I_BUILD_UP_TIME:
            return "the length of the build-up phase (months)";
        case I_PEAK_RATE:
            return "the maximal production per year from the field (10^6 Sm3/year)";
        case I_POT_PEAK_FRAC:
            return "the potential fraction of production at peak rate";
        case I_CAPEX:
            return "the capital expenditure (MNOK)";
        }

        return null;
    }

    // The default model node formula at the given index
    @Override
    public Formula getFormulaAt(int index) {
        // For the first seven keys, the defaults repeat the class constants as literal strings;
        // the rest are built from the default arrays and the same distribution names as the S_
        // constants. Changing a default constant therefore also means changing its literal here.
        FormulaParser fParser = FormulaParser.getFormulaParser();

        switch (index) {
        case I_CUTOFF_RATE:
            return fParser.parseFormula("10.0");

        case I_INIT_RATE:
            return fParser.parseFormula("1000.0");

        case I_PREV_THRESHOLD_VOL:
            return fParser.parseFormula("0.0");

        case I_SUCCESSPROB:
            return fParser.parseFormula("1.0");

        case I_FIELDCORR:
            return fParser.parseFormula("0.0");

        case I_GAS_PRICE:
            return fParser.parseFormula("1.0");

        case I_GAS_TARIFF:
            return fParser.parseFormula("0.5");

        case I_EARLY_START_DATE:
            return fParser.parseFormula("DATE(" + EARLY_START_DATE[0] + ";"
                + EARLY_START_DATE[1] + ";" + EARLY_START_DATE[2] + ")");

        case I_PLANNED_START_DATE:
            return fParser.parseFormula("DATE(" + PLANNED_START_DATE[0] + ";"
                + PLANNED_START_DATE[1] + ";" + PLANNED_START_DATE[2] + ")");

        case I_LATE_START_DATE:
            return fParser.parseFormula("DATE(" + LATE_START_DATE[0] + ";"
                + LATE_START_DATE[1] + ";" + LATE_START_DATE[2] + ")");

        case I_UOR_UGR:
            return fParser.parseFormula("LOGNORMAL3(" + UOR_UGR[0] + ";"
                + UOR_UGR[1] + ";" + UOR_UGR[2] + ")");

        case I_BUILD_UP_TIME:
            return fParser.parseFormula("TRIANG4(" + BUILD_UP_TIME[0] + ";"
                + BUILD_UP_TIME[1] + ";" + BUILD_UP_TIME[2] + ")");

        case I_PEAK_RATE:
            return fParser.parseFormula("LOGNORMAL3(" + PEAK_RATE[0] + ";"
                + PEAK_RATE[1] + ";" + PEAK_RATE[2] + ")");

        case I_POT_PEAK_FRAC:
            return fParser.parseFormula("TRIANG4(" + POT_PEAK_FRAC[0] + ";"
                + POT_PEAK_FRAC[1] + ";" + POT_PEAK_FRAC[2] + ")");

        case I_CAPEX:
            return fParser.parseFormula("LOGNORMAL3(" + CAPEX[0] + ";"
                + CAPEX[1] + ";" + CAPEX[2] + ")");
        }

        // If nodeKey did not match any
        return null;
    }
}
