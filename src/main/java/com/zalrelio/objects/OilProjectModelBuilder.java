/*
 * Builds a stochastic graph model of one oil field's production profile and yearly cash flow from
 * a table of user inputs. checkModel reads every table entry into the builder's fields, falling
 * back to built-in defaults, and rejects inconsistent inputs. createModel calls it first and then
 * turns those fields into formula strings for the nodes of three folders: Input, Basic results and
 * Production. Input nodes write intermediate quantities into numbered rows of one Variable through
 * VSET, and nodes in the other folders read them back through VGET with the same variable ID and
 * row. The I_ index constants tie the table keys, labels, tooltips, default formulas and cell
 * ranges to one shared layout.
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
 * The fields below hold the inputs read by the most recent checkModel call, and every formula
 * helper reads them, so the helpers only reflect the table after checkModel has run.
 */
public class OilProjectModelBuilder extends AbstractModelBuilder {
   /**
    * Sizes of the four bands of the model table, in the order constants, parameters, dates and
    * simple distributions. Their total, 16, equals the number of I_ indices.
    */
   private static final int NUMCONSTS = 3;
   private static final int NUMPARAMS = 5;
   private static final int NUMDATES = 3;
   private static final int NUMSIMPLEDISTS = 5;

   /**
    * Correlations from UOR/UGR to the peak rate (peak_volcorr) and to the potential peak fraction
    * (frac_volcorr). A constant zero means no edge from UOR/UGR and an independent draw for the
    * target node. Any other value, or a non-constant formula, makes createModel add the edge and
    * switches the target's formula to a mapping of that edge's input.
    */
   private static final double PEAK_VOLCORR = 0.5;
   private static final double FRAC_VOLCORR = 0.0;
   private double peak_volcorr = PEAK_VOLCORR;
   private Formula f_peak_volcorr = new CONST(PEAK_VOLCORR);
   private double frac_volcorr = FRAC_VOLCORR;
   private Formula f_frac_volcorr = new CONST(FRAC_VOLCORR);

   private static final int NUM_ROWS = 9;

   /**
    * Row indices 1 to 9 inside the Variable created in createModel. Each row has one VSET writer
    * in the Input folder, and readers find it again by variable ID and row through VGET.
    */
   private static final int START_DATE_ROW = 1;
   private static final int SUCCESS_ROW = 2;
   private static final int START_RATE_D_ROW = 3;
   private static final int BUILD_UP_VOL_ROW = 4;
   private static final int PEAK_RATE_D_ROW = 5;
   private static final int PEAK_VOL_ROW = 6;
   private static final int DECLINE_VOL_ROW = 7;
   private static final int OIL_NET_PRICE_ROW = 8;
   private static final int CAPEX_ROW = 9;

   /**
    * Default inputs. They serve both as fallbacks in checkModel and as the default table formulas
    * in getFormulaAt. Rates are per year, as the tooltips state, and helpers divide them by 365.25
    * wherever a daily rate is written.
    */
   private static final double CUTOFF_RATE = 0.01;
   private static final double INIT_RATE = 1.0;
   private static final double PREV_THRESHOLD_VOL = 0.0;
   private static final double SUCCESSPROB = 1.0;
   private static final double FIELDCORR = 0.0;
   private static final double OIL_PRICE = 20.0;
   private static final double OIL_TARIFF = 10.0;
   private static final double EXCHANGE_RATE = 7.0;

   /**
    * Default distribution names. The correlated formula branches recognise NORMAL2, LOGNORMAL3,
    * LOGNORMAL5, TRIANG4 and UNIFORM2, and any other name falls to the lognormal default branch
    * there. Uncorrelated formulas splice the name in as a function call.
    */
   private static final String S_UOR_UGR = "LOGNORMAL3";
   private static final String S_BUILD_UP_TIME = "TRIANG4";
   private static final String S_PEAK_RATE = "LOGNORMAL3";
   private static final String S_POT_PEAK_FRAC = "TRIANG4";
   private static final String S_CAPEX = "LOGNORMAL3";

   /**
    * Default start dates as {year, month, day}. Because early and late are equal, the start date
    * is a fixed date rather than a triangular draw.
    */
   private static final int[] EARLY_START_DATE = { 2005, 1, 1 };
   private static final int[] PLANNED_START_DATE = { 2005, 1, 1 };
   private static final int[] LATE_START_DATE = { 2005, 1, 1 };

   /**
    * Default low, middle and high values of each distributed input. The middle one is what
    * checkModel's error messages call the p50.
    */
   private static final double[] UOR_UGR = { 8.0, 10.0, 13.0 };
   private static final double[] BUILD_UP_TIME = { 3.0, 4.0, 5.0 };
   private static final double[] PEAK_RATE = { 1.6, 2.0, 2.6 };
   private static final double[] POT_PEAK_FRAC = { 0.3, 0.4, 0.6 };
   private static final double[] CAPEX = { 80.0, 100.0, 130.0 };

   /**
    * Positions of the sixteen inputs in the table. Indices 0–2 fall in the constant band, 3–7 in
    * the parameter band, 8–10 are dates and 11–15 simple distributions, matching the cumulative
    * limits used by getNodeKeyTypeAt and getInternalCellRangeAt.
    */
   private static final int I_CUTOFF_RATE = 0;
   private static final int I_INIT_RATE = 1;
   private static final int I_PREV_THRESHOLD_VOL = 2;
   private static final int I_SUCCESSPROB = 3;
   private static final int I_FIELDCORR = 4;
   private static final int I_OIL_PRICE = 5;
   private static final int I_OIL_TARIFF = 6;
   private static final int I_EXCHANGE_RATE = 7;
   private static final int I_EARLY_START_DATE = 8;
   private static final int I_PLANNED_START_DATE = 9;
   private static final int I_LATE_START_DATE = 10;
   private static final int I_UOR_UGR = 11;
   private static final int I_BUILD_UP_TIME = 12;
   private static final int I_PEAK_RATE = 13;
   private static final int I_POT_PEAK_FRAC = 14;
   private static final int I_CAPEX = 15;

   /**
    * Checked input values. For inputs that may be formulas, the f_ companion keeps the entered
    * formula and the double is refreshed only when that formula is constant, so helpers always
    * test isConst() before using the double.
    */
   private double cutoffRate = CUTOFF_RATE;
   private double initRate = INIT_RATE;
   private double prevThresholdVol = PREV_THRESHOLD_VOL;
   private double successprob = SUCCESSPROB;
   private Formula f_successprob = new CONST(SUCCESSPROB);
   private double fieldcorr = FIELDCORR;
   private Formula f_fieldcorr = new CONST(FIELDCORR);
   private double oilPrice = OIL_PRICE;
   private Formula f_oilPrice = new CONST(OIL_PRICE);
   private double oilTariff = OIL_TARIFF;
   private Formula f_oilTariff = new CONST(OIL_TARIFF);
   private double exchangeRate = EXCHANGE_RATE;
   private Formula f_exchangeRate = new CONST(EXCHANGE_RATE);

   /**
    * Distribution names as entered, spliced straight into strings such as TRIANG4(low;mid;high).
    */
   private String s_uor_ugr = S_UOR_UGR;
   private String s_buildUpTime = S_BUILD_UP_TIME;
   private String s_peakRate = S_PEAK_RATE;
   private String s_potPeakFrac = S_POT_PEAK_FRAC;
   private String s_capex = S_CAPEX;

   /**
    * Start dates hold {year, month, day}. Each distribution array holds the three sub-values read
    * from the table: low at index 0, middle at 1 and high at 2.
    */
   private int[] earlyStartDate = new int[NUMDATES];
   private int[] plannedStartDate = new int[NUMDATES];
   private int[] lateStartDate = new int[NUMDATES];

   private double[] uor_ugr = new double[NUMDATES];
   private double[] buildUpTime = new double[NUMDATES];
   private double[] peakRate = new double[NUMDATES];
   private double[] potPeakFrac = new double[NUMDATES];
   private double[] capex = new double[NUMDATES];

/**
 * Default layout with the four band sizes above in order, and zero entries for the remaining
 * bands.
 */
public OilProjectModelBuilder() {
   setModelTableFormat(new DefaultModelTableFormat(0, NUMCONSTS, NUMPARAMS,
	                                               NUMDATES, NUMSIMPLEDISTS,
	                                               0, 0, 0));
}

public OilProjectModelBuilder(ModelTableFormat modelTableFormat) {
   setModelTableFormat(modelTableFormat);
}

/**
 * Validates the inputs, then builds the graph bottom-up from the checked fields, so checkModel
 * must stay the first call. The output years come from getIntegerRangeSet, bounded by the early
 * and late start years, and each year gets one production node and one cash-flow node in the
 * Production folder.
 */
public FolderModel createModel(ModelOwner owner, NameSet outputs,
	                           VariableSet variableSet) {
   checkModel(owner);
   IntegerRangeSet years =
      getIntegerRangeSet(outputs, earlyStartDate[0], lateStartDate[0]);

   FormulaParser fParser = FormulaParser.getFormulaParser();

   // Root folder with an empty name. Its child graph receives the three subfolders.
   FolderModel topFolder = new GraphFolder("", 0, "FolderIcon",
                                                 new Point(), new JGraph());
   GraphModel topGraph = topFolder.getChildGraph();
   GraphModel currentGraph = topGraph;

   // One Variable per model, registered in the caller's VariableSet. Its ID is embedded in every
   // VSET and VGET string below, which is how nodes in separate folders share the profile
   // quantities.
   int varID = variableSet.getUniqueVariableID();
   Variable v = new Variable(owner.getName(), varID, 9, 1, "0",
      false, true, true, "Profile quantities");
   variableSet.addVariable(v);

   // INPUT FOLDER
   Point p = GraphPosFinder.getGridPosAt(0, 0);
   FolderModel inputFolder =
      new GraphFolder("Input", 0, "FolderIcon", p, new JGraph());
   // setGraph puts the folder into the current graph. Switching currentGraph to the folder's child
   // graph makes the following nodes land inside it until the parent graph is restored.
   inputFolder.setGraph(currentGraph);
   currentGraph = inputFolder.getChildGraph();

   p = GraphPosFinder.getGridPosAt(8, 5);
   FStochNode startDate0 = new FStochNode("StartDate",
                                          12,
                                          2, "IndpIcon", p);
   startDate0.setGraph(currentGraph);
   // StartDate draws the start date from the early, planned and late dates and feeds StartDate1.
   Formula formula =
      fParser.parseFormula(getStartDate0FormulaStr(varID));
   startDate0.setFormula(formula);
   startDate0.setFormatPattern("d2");

   // StartDate1 writes INPUTMAX() over its two inputs, date0 and StartDate (edges added below),
   // into START_DATE_ROW.
   p = GraphPosFinder.getGridPosAt(8, 3);
   FStochNode startDate1 = new FStochNode("StartDate1", 1001,
                                          5, "MaxIcon", p);
   startDate1.setGraph(currentGraph);
   formula =
      fParser.parseFormula(getStartDate1FormulaStr(varID));
   startDate1.setFormula(formula);
   startDate1.setFormatPattern("d2");

   p = GraphPosFinder.getGridPosAt(6, 5);
   FStochNode date0 = new FStochNode("date",
                                     1009,
                                     2, "CustIcon", p);
   date0.setGraph(currentGraph);
   // With an input, date0 passes on the largest incoming value; otherwise it uses a fixed date.
   // date0 and recoverables0 are the only nodes here given inputHPos and inputVPos properties.
   formula = fParser.parseFormula(
      "IF(INPUTEXISTS(); INPUTMAX(); DATE(2005; 1; 1))");
   date0.setFormula(formula);
   date0.setFormatPattern("d2");
   date0.setProperty("inputHPos", 3);
   date0.setProperty("inputVPos", 5);

   p = GraphPosFinder.getGridPosAt(10, 0);
   FStochNode success0 = new FStochNode("Success?",
                                        12,
                                        2, "IndpIcon", p);
   success0.setGraph(currentGraph);
   // Success? has recoverables0 as its only input, so the value written to SUCCESS_ROW is that
   // gate times the success draw.
   formula =
      fParser.parseFormula(getSuccessFormulaStr(varID));
   success0.setFormula(formula);

   p = GraphPosFinder.getGridPosAt(10, 2);
   FStochNode oilNetPrice =
      new FStochNode("OilNetPrice", 1012,
                     2, "IndpIcon", p);
   oilNetPrice.setGraph(currentGraph);
   // The net oil price is written to OIL_NET_PRICE_ROW, from which each year's cash-flow node
   // reads it.
   formula =
      fParser.parseFormula(getOilNetPriceFormulaStr(varID));
   oilNetPrice.setFormula(formula);

   p = GraphPosFinder.getGridPosAt(10, 4);
   FStochNode capexNode0 =
      new FStochNode("CAPEX", 12,
                     2, "IndpIcon", p);
   capexNode0.setGraph(currentGraph);
   // CAPEX is also fed by recoverables0, so the value written to CAPEX_ROW is scaled by the same
   // gate as success.
   formula =
      fParser.parseFormula(getCapexFormulaStr(varID));
   capexNode0.setFormula(formula);

   p = GraphPosFinder.getGridPosAt(12, 2);
   FStochNode recoverables0 =
      new FStochNode("recoverables",
                     1009, 2, "PlusIcon", p);
   recoverables0.setGraph(currentGraph);
   // Gate value from getRecoverables0FormulaStr. It feeds both Success? and CAPEX.
   formula =
      fParser.parseFormula(getRecoverables0FormulaStr());
   recoverables0.setFormula(formula);
   recoverables0.setProperty("inputHPos", 12);
   recoverables0.setProperty("inputVPos", 0);

   p = GraphPosFinder.getGridPosAt(0, 2);
   FStochNode buildUpDays =
      new FStochNode("BuildUpDays", 12,
                     2, "IndpIcon", p);
   buildUpDays.setGraph(currentGraph);
   // BuildUpDays has no VSET; its value reaches the profile only as INPUT(3) of BuildUpVol.
   formula =
      fParser.parseFormula(getBuildUpDaysFormulaStr());
   buildUpDays.setFormula(formula);

   p = GraphPosFinder.getGridPosAt(0, 4);
   FStochNode startRateD =
      new FStochNode("StartRateD", 1012,
                     2, "IndpIcon", p);
   startRateD.setGraph(currentGraph);
   // Writes the initial yearly rate, divided by 365.25, into START_RATE_D_ROW.
   formula =
      fParser.parseFormula(getStartRateDFormulaStr(varID));
   startRateD.setFormula(formula);

   p = GraphPosFinder.getGridPosAt(2, 2);
   FStochNode peakRateD =
      new FStochNode("PeakRateD", 12,
                     2, "IndpIcon", p);
   peakRateD.setGraph(currentGraph);
   // PeakRateD writes the daily peak rate into PEAK_RATE_D_ROW. Its formula either draws
   // independently or maps the value from the UOR/UGR edge, depending on peak_volcorr.
   formula =
      fParser.parseFormula(getPeakRateDFormulaStr(varID));
   peakRateD.setFormula(formula);

   // CORR exists only when the field correlation is non-constant or non-zero. It then feeds
   // UOR/UGR, whose formula maps the CORR output instead of drawing its own sample.
   FStochNode corr = null;
   if (!(f_fieldcorr.isConst() &&
         fieldcorr == 0.0)) {
      p = GraphPosFinder.getGridPosAt(3, 0);
      corr = new FStochNode("CORR",
                            9,
                            4, "CustIcon", p);
      corr.setGraph(currentGraph);
      formula =
         fParser.parseFormula(
            groupCorrStr(f_fieldcorr,  "INPUTSUM()", "NORMAL()"));
      corr.setFormula(formula);
   }

   FStochNode uorUgr;
   // This test is the exact complement of the one that creates CORR, so corr is non-null whenever
   // the else branch links it. getUOR_UGRFormulaStr makes the same test, which keeps the node
   // formula and the edge consistent.
   if (f_fieldcorr.isConst() &&
       fieldcorr == 0.0) {
      p = GraphPosFinder.getGridPosAt(4, 2);
      uorUgr = new FStochNode("UOR/UGR", 12,
                              2, "IndpIcon", p);
      uorUgr.setGraph(currentGraph);
      formula =
         fParser.parseFormula(getUOR_UGRFormulaStr());
      uorUgr.setFormula(formula);
   }
   else {
      p = GraphPosFinder.getGridPosAt(4, 2);
      uorUgr = new FStochNode("UOR/UGR", 1012,
                              2, "CustIcon", p);
      uorUgr.setGraph(currentGraph);
      formula =
         fParser.parseFormula(getUOR_UGRFormulaStr());
      uorUgr.setFormula(formula);
      new StochEdge(currentGraph, corr, uorUgr);
   }

   // The same condition selects the correlated branch in getPeakRateDFormulaStr, so the edge and
   // the node formula are always chosen together. The edge's own formula turns the UOR/UGR value
   // into the input those branches expect.
   if (!(f_peak_volcorr.isConst() &&
         peak_volcorr == 0.0)) {
      StochEdge edge = new StochEdge(currentGraph, uorUgr, peakRateD);
      formula =
         fParser.parseFormula(getUOR_UGR_to_PeakRateFormulaStr());
      edge.setFormula(formula);
   }

   p = GraphPosFinder.getGridPosAt(6, 2);
   FStochNode potPeakFrac =
      new FStochNode("PotPeakFrac", 12,
                     2, "IndpIcon", p);
   potPeakFrac.setGraph(currentGraph);
   formula =
      fParser.parseFormula(getPotPeakFracFormulaStr());
   potPeakFrac.setFormula(formula);

   // Mirrors the peak-rate case. The same test in getPotPeakFracFormulaStr decides whether
   // PotPeakFrac draws on its own or maps this edge's value.
   if (!(f_frac_volcorr.isConst() &&
         frac_volcorr == 0.0)) {
      StochEdge edge = new StochEdge(currentGraph, uorUgr, potPeakFrac);
      formula =
         fParser.parseFormula(getUOR_UGR_to_PeakFracFormulaStr());
      edge.setFormula(formula);
   }

   // INPUTAVRG(1;2) times INPUT(3), with edges added below in the order StartRateD, PeakRateD,
   // BuildUpDays. With the middle defaults: (0.002738 + 0.005476) / 2 × 121.68 ≈ 0.50.
   p = GraphPosFinder.getGridPosAt(2, 4);
   FStochNode buildUpVol =
      new FStochNode("BuildUpVol", 1001,
                     5, "CustIcon", p);
   buildUpVol.setGraph(currentGraph);
   formula =
      fParser.parseFormula(getBuildUpVolFormulaStr(varID));
   buildUpVol.setFormula(formula);

   // UOR/UGR times PotPeakFrac minus BuildUpVol, floored at zero. Its edges come in the order
   // UOR/UGR, PotPeakFrac, BuildUpVol. Defaults: 10 × 0.4 − 0.50 ≈ 3.50.
   p = GraphPosFinder.getGridPosAt(5, 4);
   FStochNode peakVol =
      new FStochNode("PeakVol", 1001,
                     5, "CustIcon", p);
   peakVol.setGraph(currentGraph);
   formula =
      fParser.parseFormula(getPeakVolFormulaStr(varID));
   peakVol.setFormula(formula);

   // UOR/UGR times (1 − PotPeakFrac), with edges in that order. Defaults: 10 × 0.6 = 6.0.
   p = GraphPosFinder.getGridPosAt(5, 0);
   FStochNode declineVol =
      new FStochNode("DeclineVol", 1001,
                     5, "CustIcon", p);
   declineVol.setGraph(currentGraph);
   formula =
      fParser.parseFormula(getDeclineVolFormulaStr(varID));
   declineVol.setFormula(formula);

   // Constant node that receives edges from every row writer, directly or through BuildUpVol and
   // PeakVol. Its alias copies in the other folders give each VGET reader an edge from that hub.
   p = GraphPosFinder.getGridPosAt(8, 2);
   FStochNode setProfile =
      new FStochNode("SetProfile", 1005,
                     0, "IndpIcon", p);
   setProfile.setGraph(currentGraph);
   formula =
      fParser.parseFormula("1");
   setProfile.setFormula(formula);

   // The incoming edges of BuildUpVol, PeakVol and DeclineVol are listed in the order their
   // formulas number INPUT(1), INPUT(2) and INPUT(3). Keep this order when editing.
   new StochEdge(currentGraph, startRateD, buildUpVol);
   new StochEdge(currentGraph, peakRateD, buildUpVol);
   new StochEdge(currentGraph, buildUpDays, buildUpVol);
   new StochEdge(currentGraph, uorUgr, peakVol);
   new StochEdge(currentGraph, potPeakFrac, peakVol);
   new StochEdge(currentGraph, buildUpVol, peakVol);
   new StochEdge(currentGraph, uorUgr, declineVol);
   new StochEdge(currentGraph, potPeakFrac, declineVol);
   new StochEdge(currentGraph, date0, startDate1);
   new StochEdge(currentGraph, startDate0, startDate1);
   new StochEdge(currentGraph, startDate1, setProfile);
   new StochEdge(currentGraph, success0, setProfile);
   new StochEdge(currentGraph, oilNetPrice, setProfile);
   new StochEdge(currentGraph, capexNode0, setProfile);
   new StochEdge(currentGraph, peakVol, setProfile);
   new StochEdge(currentGraph, declineVol, setProfile);
   new StochEdge(currentGraph, recoverables0, success0);
   new StochEdge(currentGraph, recoverables0, capexNode0);

   // Returns to the top graph so the next folder becomes a sibling of Input rather than nesting
   // inside it.
   currentGraph = currentGraph.getParentGraph();

   // BASIC RESULTS FOLDER
   p = GraphPosFinder.getGridPosAt(2, 0);
   FolderModel basicResultsFolder =
      new GraphFolder("Basic results", 0, "FolderIcon", p, new JGraph());
   basicResultsFolder.setGraph(currentGraph);
   currentGraph = basicResultsFolder.getChildGraph();

   p = GraphPosFinder.getGridPosAt(0, 0);
   // Alias of SetProfile, so the VGET nodes in this folder hang off the profile hub.
   FStochNode aliasSetProfile1 = new FStochNode(setProfile, p);
   aliasSetProfile1.setGraph(currentGraph);

   p = GraphPosFinder.getGridPosAt(0, 2);
   FStochNode startDate =
      new FStochNode("startdate", 1010,
                     0, "IndpIcon", p);
   startDate.setGraph(currentGraph);
   formula =
      fParser.parseFormula("VGET("+varID+"; "+START_DATE_ROW+")");
   startDate.setFormula(formula);
   startDate.setFormatPattern("d2");

   p = GraphPosFinder.getGridPosAt(2, 2);
   FStochNode success =
      new FStochNode("success", 1010,
                     0, "IndpIcon", p);
   success.setGraph(currentGraph);
   formula =
      fParser.parseFormula("VGET("+varID+"; "+SUCCESS_ROW+")");
   success.setFormula(formula);
   success.setFormatPattern("g2");

   p = GraphPosFinder.getGridPosAt(4, 2);
   FStochNode recoverables =
      new FStochNode("recoverables", 1010,
                     0, "IndpIcon", p);
   recoverables.setGraph(currentGraph);
   // Success times the sum of the three volume rows. With the defaults, 1 × (0.50 + 3.50 + 6.0) =
   // 10, the middle UOR/UGR value, as long as PeakVol is not floored at zero.
   formula =
      fParser.parseFormula(getRecoverablesFormulaStr(varID));
   recoverables.setFormula(formula);
   recoverables.setFormatPattern("g2");
   recoverables.setUnitString("10^6 Sm3");

   p = GraphPosFinder.getGridPosAt(6, 2);
   FStochNode capexNode1 =
      new FStochNode("cost", 1010,
                     0, "IndpIcon", p);
   capexNode1.setGraph(currentGraph);
   formula =
      fParser.parseFormula("VGET("+varID+"; "+CAPEX_ROW+")");
   capexNode1.setFormula(formula);
   capexNode1.setFormatPattern("g2");
   capexNode1.setUnitString("MNOK");

   new StochEdge(currentGraph, aliasSetProfile1, startDate);
   new StochEdge(currentGraph, aliasSetProfile1, success);
   new StochEdge(currentGraph, aliasSetProfile1, recoverables);
   new StochEdge(currentGraph, aliasSetProfile1, capexNode1);

   currentGraph = currentGraph.getParentGraph();

   // MAIN PRODUCTION FOLDER
   p = GraphPosFinder.getGridPosAt(4, 0);
   FolderModel mainProdFolder =
      new GraphFolder("Production", 0, "FolderIcon", p, new JGraph());
   mainProdFolder.setGraph(currentGraph);
   currentGraph = mainProdFolder.getChildGraph();

   p = GraphPosFinder.getGridPosAt(0, 0);
   FStochNode aliasSetProfile2 = new FStochNode(setProfile, p);
   aliasSetProfile2.setGraph(currentGraph);

   // getNextFreePos gives one free position per output year, and each cash node is placed at a
   // fixed offset of (0, 4) from its year's production node.
   FStochNode[] mProd = new FStochNode[years.size()];
   FStochNode[] mCash = new FStochNode[years.size()];

   Point[] ps = GraphPosFinder.getNextFreePos(currentGraph, years.size());

   // The first year is built outside the loop because its production node is the one linked to the
   // SetProfile alias. Later production nodes chain from the previous year's node instead.
   int y0 = years.getIntegerAt(0);

   mProd[0] = new FStochNode("prod"+y0,
                          1010,
                          0, "CustIcon", ps[0]);
   mProd[0].setGraph(currentGraph);
   formula = fParser.parseFormula(getMainProdFormulaStr(y0, varID));
   mProd[0].setFormula(formula);
   mProd[0].setUnitString("MSm3");
   new StochEdge(currentGraph, aliasSetProfile2, mProd[0]);

   p = GraphPosFinder.getRelativeGridPosAt(ps[0], 0, 4);
   mCash[0] = new FStochNode("cf"+y0,
                          1010,
                          0, "CustIcon", p);
   mCash[0].setGraph(currentGraph);
   formula = fParser.parseFormula(getMainCashFormulaStr(y0, varID));
   mCash[0].setFormula(formula);
   mCash[0].setUnitString("MNOK");
   // The cash-flow node takes its year's production as its INPUT().
   new StochEdge(currentGraph, mProd[0], mCash[0]);

   for (int i = 1; i < years.size(); i++) {
      int y = years.getIntegerAt(i);
      mProd[i] = new FStochNode("prod"+y,
                             1010,
                             0, "CustIcon", ps[i]);
      mProd[i].setGraph(currentGraph);
      formula = fParser.parseFormula(getMainProdFormulaStr(y, varID));
      mProd[i].setFormula(formula);
      mProd[i].setUnitString("MSm3");
      new StochEdge(currentGraph, mProd[i-1], mProd[i]);

      p = GraphPosFinder.getRelativeGridPosAt(ps[i], 0, 4);
      mCash[i] = new FStochNode("cf"+y,
                             1010,
                             0, "CustIcon", p);
      mCash[i].setGraph(currentGraph);
      formula = fParser.parseFormula(getMainCashFormulaStr(y, varID));
      mCash[i].setFormula(formula);
      mCash[i].setUnitString("MNOK");
      new StochEdge(currentGraph, mProd[i], mCash[i]);
   }

   // Only the root folder is returned; the subfolders and nodes are reachable through its child
   // graph.
   return topFolder;
}

// Checks the user input of the model table
public void checkModel(ModelOwner owner) {
   // Each entry is looked up by its getNodeKeyAt key, and the formula helpers fall back to the
   // matching default. Constants become numbers, parameters keep their formula, and dates and
   // distributions are split into three sub-values. Per-entry checks run first; the cross-checks
   // at the end need several fields at once.
   Hashtable formulas = owner.getFormulaTable();
   Formula f;

   f = (Formula) formulas.get(getNodeKeyAt(I_CUTOFF_RATE));
   cutoffRate = formulaValue(f, CUTOFF_RATE);
   // Checks that the cutoff rate is non-negative
   checkNonNegative(owner, cutoffRate, getLabelAt(I_CUTOFF_RATE));

   // Checks the initial annual production rate
   f = (Formula) formulas.get(getNodeKeyAt(I_INIT_RATE));
   initRate = formulaValue(f, INIT_RATE);
   checkNonNegative(owner, initRate, getLabelAt(I_INIT_RATE));

   // Reads the threshold recoverable volume of previous projects
   f = (Formula) formulas.get(getNodeKeyAt(I_PREV_THRESHOLD_VOL));
   // No range check is made; any value is accepted as the threshold.
   prevThresholdVol = formulaValue(f, PREV_THRESHOLD_VOL);

   // Checks the success probability
   f = (Formula) formulas.get(getNodeKeyAt(I_SUCCESSPROB));
   // The formula is kept so that a non-constant probability can be written into the success
   // formula. The range check can only run when it is constant.
   f_successprob = formulaCopy(f, SUCCESSPROB);
   if (f_successprob.isConst()) {
      successprob = formulaValue(f_successprob, SUCCESSPROB);
      checkProbability(owner, successprob, getLabelAt(I_SUCCESSPROB));
   }

   // Checks the correlation between fields
   f = (Formula) formulas.get(getNodeKeyAt(I_FIELDCORR));
   f_fieldcorr = formulaCopy(f, FIELDCORR);
   if (f_fieldcorr.isConst()) {
      fieldcorr = formulaValue(f_fieldcorr, FIELDCORR);
      checkNonNegativeCorrelation(owner, fieldcorr,
                                  getLabelAt(I_FIELDCORR));
   }

   // Checks all (oil) price parameters
   f = (Formula) formulas.get(getNodeKeyAt(I_OIL_PRICE));
   f_oilPrice = formulaCopy(f, OIL_PRICE);
   if (f_oilPrice.isConst()) {
      oilPrice = formulaValue(f_oilPrice, OIL_PRICE);
      checkNonNegative(owner, oilPrice, getLabelAt(I_OIL_PRICE));
   }

   f = (Formula) formulas.get(getNodeKeyAt(I_OIL_TARIFF));
   f_oilTariff = formulaCopy(f, OIL_TARIFF);
   if (f_oilTariff.isConst()) {
      oilTariff = formulaValue(f_oilTariff, OIL_TARIFF);
      checkNonNegative(owner, oilTariff, getLabelAt(I_OIL_TARIFF));
   }

   f = (Formula) formulas.get(getNodeKeyAt(I_EXCHANGE_RATE));
   f_exchangeRate = formulaCopy(f, EXCHANGE_RATE);
   if (f_exchangeRate.isConst()) {
      exchangeRate = formulaValue(f_exchangeRate, EXCHANGE_RATE);
      checkNonNegative(owner, exchangeRate, getLabelAt(I_EXCHANGE_RATE));
   }

   // Checks how early production can begin
   f = (Formula) formulas.get(getNodeKeyAt(I_EARLY_START_DATE));
   // Sub-values 0, 1 and 2 are year, month and day, matching the DATE(year; month; day) strings
   // later built from them.
   earlyStartDate[0] = formulaSubInt(f, 0, EARLY_START_DATE[0]);
   earlyStartDate[1] = formulaSubInt(f, 1, EARLY_START_DATE[1]);
   earlyStartDate[2] = formulaSubInt(f, 2, EARLY_START_DATE[2]);
   checkStartDate(owner, earlyStartDate[0], earlyStartDate[1],
                  earlyStartDate[2], getLabelAt(I_EARLY_START_DATE));

   // Checks the planned start date
   f = (Formula) formulas.get(getNodeKeyAt(I_PLANNED_START_DATE));
   plannedStartDate[0] = formulaSubInt(f, 0, PLANNED_START_DATE[0]);
   plannedStartDate[1] = formulaSubInt(f, 1, PLANNED_START_DATE[1]);
   plannedStartDate[2] = formulaSubInt(f, 2, PLANNED_START_DATE[2]);
   checkStartDate(owner, plannedStartDate[0], plannedStartDate[1],
                  plannedStartDate[2], getLabelAt(I_PLANNED_START_DATE));

   // Checks how late production can start
   f = (Formula) formulas.get(getNodeKeyAt(I_LATE_START_DATE));
   lateStartDate[0] = formulaSubInt(f, 0, LATE_START_DATE[0]);
   lateStartDate[1] = formulaSubInt(f, 1, LATE_START_DATE[1]);
   lateStartDate[2] = formulaSubInt(f, 2, LATE_START_DATE[2]);
   checkStartDate(owner, lateStartDate[0], lateStartDate[1], lateStartDate[2],
                  getLabelAt(I_LATE_START_DATE));

   // Checks the start date range
   checkStartDateRange(owner, earlyStartDate, plannedStartDate, lateStartDate);

   // Checks the ultimate oil recovery
   f = (Formula) formulas.get(getNodeKeyAt(I_UOR_UGR));
   // formulaName keeps the chosen distribution name. The three sub-values become its low, middle
   // and high arguments.
   s_uor_ugr = formulaName(f, S_UOR_UGR);
   uor_ugr[0] = formulaSubValue(f, 0, UOR_UGR[0]);
   uor_ugr[1] = formulaSubValue(f, 1, UOR_UGR[1]);
   uor_ugr[2] = formulaSubValue(f, 2, UOR_UGR[2]);
   checkNonNegativeDistrib(owner, s_uor_ugr, uor_ugr[0], uor_ugr[1],
                           uor_ugr[2], getLabelAt(I_UOR_UGR));

   // Checks the build-up time
   f = (Formula) formulas.get(getNodeKeyAt(I_BUILD_UP_TIME));
   s_buildUpTime = formulaName(f, S_BUILD_UP_TIME);
   buildUpTime[0] = formulaSubValue(f, 0, BUILD_UP_TIME[0]);
   buildUpTime[1] = formulaSubValue(f, 1, BUILD_UP_TIME[1]);
   buildUpTime[2] = formulaSubValue(f, 2, BUILD_UP_TIME[2]);
   checkNonNegativeDistrib(owner, s_buildUpTime, buildUpTime[0], buildUpTime[1],
                           buildUpTime[2], getLabelAt(I_BUILD_UP_TIME));

   // Checks the peak production rate
   f = (Formula) formulas.get(getNodeKeyAt(I_PEAK_RATE));
   s_peakRate = formulaName(f, S_PEAK_RATE);
   peakRate[0] = formulaSubValue(f, 0, PEAK_RATE[0]);
   peakRate[1] = formulaSubValue(f, 1, PEAK_RATE[1]);
   peakRate[2] = formulaSubValue(f, 2, PEAK_RATE[2]);
   checkPositiveDistrib(owner, s_peakRate, peakRate[0], peakRate[1],
                        peakRate[2], getLabelAt(I_PEAK_RATE));

   // Checks the potential peak recovery fraction
   f = (Formula) formulas.get(getNodeKeyAt(I_POT_PEAK_FRAC));
   s_potPeakFrac = formulaName(f, S_POT_PEAK_FRAC);
   potPeakFrac[0] = formulaSubValue(f, 0, POT_PEAK_FRAC[0]);
   potPeakFrac[1] = formulaSubValue(f, 1, POT_PEAK_FRAC[1]);
   potPeakFrac[2] = formulaSubValue(f, 2, POT_PEAK_FRAC[2]);
   checkNonNegativeDistrib(owner, s_potPeakFrac, potPeakFrac[0], potPeakFrac[1],
                           potPeakFrac[2], getLabelAt(I_POT_PEAK_FRAC));

   // Reads the capital expenditure
   f = (Formula) formulas.get(getNodeKeyAt(I_CAPEX));
   s_capex = formulaName(f, S_CAPEX);
   capex[0] = formulaSubValue(f, 0, CAPEX[0]);
   capex[1] = formulaSubValue(f, 1, CAPEX[1]);
   capex[2] = formulaSubValue(f, 2, CAPEX[2]);
   checkNonNegativeDistrib(owner, s_capex, capex[0], capex[1],
                           capex[2], getLabelAt(I_CAPEX));

   // Values above 1.0 are rejected here. Exactly 1.0 passes and is later capped at 0.999 by
   // getPotPeakFracFormulaStr.
   if (potPeakFrac[0] > 1.0 ||
       potPeakFrac[1] > 1.0 ||
       potPeakFrac[2] > 1.0) {
      throw new ModelOwnerException(owner,
         "Too high number(s) in pot. peak fraction distribution");
   }

   // Compares yearly rates, before any daily conversion. The defaults pass because 1.0 ≤ 2.0.
   if (initRate > peakRate[1]) {
      throw new ModelOwnerException(owner,
         "Initial prod. rate greater than p50 of peak rate");
   }

   // Build-up output is estimated as the initial yearly rate × build-up months / 12 and must stay
   // under 99% of the middle UOR/UGR. Defaults: 1.0 × 4 / 12 ≈ 0.33 against 9.9.
   if (initRate*buildUpTime[1]/12.0 > uor_ugr[1]*0.99) {
      throw new ModelOwnerException(owner,
         "Build-up production too large compared to UOR/UGR");
   }

   // A cutoff equal to the middle peak rate is rejected too. The defaults pass because 0.01 < 2.0.
   if (cutoffRate >= peakRate[1]) {
      throw new ModelOwnerException(owner,
        "Cutoff rate must be less than p50 of peak rate");
   }
}

private String getStartDate0FormulaStr(int varID) {
   // When early and late agree in year, month and day, the result is a fixed DATE of the planned
   // date; otherwise it is a TRIANG over the early, planned and late dates. The defaults give
   // DATE(2005; 1; 1).
   if (earlyStartDate[0] == lateStartDate[0] &&
       earlyStartDate[1] == lateStartDate[1] &&
       earlyStartDate[2] == lateStartDate[2]) {
      return "DATE("+plannedStartDate[0]+"; "+plannedStartDate[1]+"; "+
             plannedStartDate[2]+")";
   }
   else {
      return "TRIANG("+
         "DATE("+earlyStartDate[0]+"; "+earlyStartDate[1]+"; "+
                 earlyStartDate[2]+"); "+
         "DATE("+plannedStartDate[0]+"; "+plannedStartDate[1]+"; "+
                 plannedStartDate[2]+"); "+
         "DATE("+lateStartDate[0]+"; "+lateStartDate[1]+"; "+
                 lateStartDate[2]+"))";
   }
}

private String getStartDate1FormulaStr(int varID) {
   return "VSET("+varID+"; "+START_DATE_ROW+"; INPUTMAX())";
}

private String getSuccessFormulaStr(int varID) {
   String prefix =
      "VSET("+varID+"; "+SUCCESS_ROW+"; PRODUCT(INPUT(); ";
   // A constant probability of exactly 1 or 0 replaces the draw with that number, so
   // PRODUCT(INPUT(); 1.0) passes the recoverables0 gate through unchanged. Any other probability,
   // constant or not, becomes BINARY over the formula's string form.
   if (f_successprob.isConst() && successprob == 1.0) {
      return prefix + "1.0))";
   }
   else if (f_successprob.isConst() && successprob == 0.0) {
      return prefix + "0.0))";
   }
   else {
      return prefix + "BINARY("+f_successprob+")))";
   }
}

private String getBuildUpDaysFormulaStr() {
   // When low equals high, a bare number is returned: middle months × 30.42. Otherwise the draw is
   // bounded below by 0 and above by maxDays. Defaults 3, 4 and 5 give about 91.26, 121.68 and
   // 152.10, with maxDays = (4 + 2 × 2) × 30.42 ≈ 243.36.
   if (buildUpTime[0] == buildUpTime[2]) {
      return ""+buildUpTime[1]*30.42;
   }
   else {
      double lowDays = buildUpTime[0]*30.42;
      double midDays = buildUpTime[1]*30.42;
      double highDays = buildUpTime[2]*30.42;
      // Upper limit for the number of build-up days
      double maxDays = (buildUpTime[1]+2.0*(buildUpTime[2]-buildUpTime[0]))*30.42;
      return "MIN(MAX("+s_buildUpTime+"("+lowDays+";"+midDays+";"+highDays+
             ");0);"+maxDays+")";
   }
}

private String getStartRateDFormulaStr(int varID) {
   // With the default 1.0 per year, the value written is 1.0 / 365.25 ≈ 0.002738.
   double initRateD = initRate/365.25;
   return "VSET("+varID+"; "+START_RATE_D_ROW+"; "+initRateD+")";
}

private String getPeakRateDFormulaStr(int varID) {
   // The defaults 1.6, 2.0 and 2.6 per year become about 0.004381, 0.005476 and 0.007118 per day.
   // The result is a fixed middle value when low equals high, an independent draw floored at 0
   // when the peak correlation is constant zero, and otherwise a mapping of INPUT(), the value
   // from the UOR/UGR edge, through the chosen shape.
   double lowPeakRateD = peakRate[0]/365.25;
   double midPeakRateD = peakRate[1]/365.25;
   double highPeakRateD = peakRate[2]/365.25;
   String prefix =
      "VSET("+varID+"; "+PEAK_RATE_D_ROW+"; ";
   if (lowPeakRateD == highPeakRateD) {
      return prefix + midPeakRateD + ")";
   }
   else if (f_peak_volcorr.isConst() && peak_volcorr == 0.0) {
      return prefix + "MAX("+s_peakRate+"("+lowPeakRateD+";"+
             midPeakRateD+";"+highPeakRateD+
             "); 0.0))";
   }
   // Correlates peak rate with UOR_UGR
   else if (s_peakRate.equals("NORMAL2")) {
      double m = getNormalKsi(lowPeakRateD, midPeakRateD, highPeakRateD);
      double s = getNormalSigma(lowPeakRateD, midPeakRateD, highPeakRateD);
      // m and s come from the three daily quantiles, and the input is scaled by s and shifted by m
      // before the floor at 0.
      return prefix + "MAX(SUM("+m+"; PRODUCT("+s+"; INPUT())); 0.0))";
   }
   else if (s_peakRate.equals("LOGNORMAL3")) {
      double m = getLognormalKsi(lowPeakRateD, midPeakRateD, highPeakRateD);
      double s = getLognormalSigma(lowPeakRateD, midPeakRateD, highPeakRateD);
      // The exponential is always positive, so no MAX floor is needed in this branch.
      return prefix + "EXP(SUM("+m+"; PRODUCT("+s+"; INPUT()))))";
   }
   else if (s_peakRate.equals("LOGNORMAL5")) {
      double max = getReflLognormalMax(lowPeakRateD, midPeakRateD, highPeakRateD);
      double f10 = max-highPeakRateD;
      double f50 = max-midPeakRateD;
      double f90 = max-lowPeakRateD;
      double m = getLognormalKsi(f10, f50, f90);
      // Negative correlation and reflected lognormal
      double s = -getLognormalSigma(f10, f50, f90);
      // Because the exponential is subtracted from max, the negated s makes the result rise as
      // INPUT() rises.
      return prefix+"MAX(DIFFERENCE("+max+"; EXP(SUM("+m+"; PRODUCT("+s+
         "; INPUT())))); 0.0))";
   }
   else if (s_peakRate.equals("TRIANG4")) {
      double min = getTriangularMin(lowPeakRateD, midPeakRateD, highPeakRateD);
      double max = getTriangularMax(lowPeakRateD, midPeakRateD, highPeakRateD);
      // NORMALCDF turns the input into a probability. TRIANG2IDF maps it onto the triangle from
      // min to max, with its mode at the middle daily rate.
      return prefix + "MAX(" +
         "TRIANG2IDF(NORMALCDF(INPUT()); "+min+";"+midPeakRateD+";"+max+
         "); 0.0))";
   }
   else if (s_peakRate.equals("UNIFORM2")) {
      double min = getUniformMin(lowPeakRateD, midPeakRateD, highPeakRateD);
      double max = getUniformMax(lowPeakRateD, midPeakRateD, highPeakRateD);
      double len = max-min;
      // min + len × NORMALCDF(input) spreads the probability evenly over [min, max].
      return prefix + "MAX(SUM("+min+"; PRODUCT("+len+
         "; NORMALCDF(INPUT()))); 0.0))";
   }
   // Use default distribution
   else {
      double m = getLognormalKsi(lowPeakRateD, midPeakRateD, highPeakRateD);
      double s = getLognormalSigma(lowPeakRateD, midPeakRateD, highPeakRateD);
      return prefix + "EXP(SUM("+m+"; PRODUCT("+s+"; INPUT()))))";
   }
}

private String getPotPeakFracFormulaStr() {
   // Non-probabilistic case
   if (potPeakFrac[0] == potPeakFrac[2]) {
      // A fixed fraction below 1.0 is kept, e.g. 0.4 stays 0.4; a fixed 1.0 becomes 0.999.
      double ppf = ((potPeakFrac[1] < 1.0) ? potPeakFrac[1] : 0.999);
      return ""+ppf;
   }
   // Probabilistic, but uncorrelated, peak fraction
   else if (f_frac_volcorr.isConst() &&
            frac_volcorr == 0.0) {
      // TRIM keeps every random case between 0.0 and 0.999, the same bounds as the fixed case.
      return "TRIM("+s_potPeakFrac+"("+
         potPeakFrac[0]+";"+potPeakFrac[1]+";"+potPeakFrac[2]+
         "); 0.0; 0.999)";
   }
   // Correlates pot. peak fraction with UOR_UGR
   else if (s_potPeakFrac.equals("NORMAL2")) {
      double m = getNormalKsi(potPeakFrac[0], potPeakFrac[1], potPeakFrac[2]);
      double s = getNormalSigma(potPeakFrac[0], potPeakFrac[1], potPeakFrac[2]);
      return "TRIM(SUM("+m+"; PRODUCT("+s+"; INPUT())); 0.0; 0.999)";
   }
   else if (s_potPeakFrac.equals("LOGNORMAL3")) {
      double m = getLognormalKsi(potPeakFrac[0], potPeakFrac[1], potPeakFrac[2]);
      double s = getLognormalSigma(potPeakFrac[0], potPeakFrac[1], potPeakFrac[2]);
      return "TRIM(EXP(SUM("+m+"; PRODUCT("+s+"; INPUT()))); 0.0; 0.999)";
   }
   else if (s_potPeakFrac.equals("LOGNORMAL5")) {
      double max = getReflLognormalMax(potPeakFrac[0], potPeakFrac[1], potPeakFrac[2]);
      double f10 = max-potPeakFrac[2];
      double f50 = max-potPeakFrac[1];
      double f90 = max-potPeakFrac[0];
      double m = getLognormalKsi(f10, f50, f90);
      // Negative correlation and reflected lognormal
      double s = -getLognormalSigma(f10, f50, f90);
      return "TRIM(DIFFERENCE("+max+"; EXP(SUM("+m+"; PRODUCT("+s+
         "; INPUT())))); 0.0; 0.999)";
   }
   else if (s_potPeakFrac.equals("TRIANG4")) {
      double min = getTriangularMin(potPeakFrac[0], potPeakFrac[1], potPeakFrac[2]);
      double max = getTriangularMax(potPeakFrac[0], potPeakFrac[1], potPeakFrac[2]);
      return "TRIM(TRIANG2IDF(NORMALCDF(INPUT()); "+min+";"+potPeakFrac[1]+";"+max+
         "); 0.0; 0.999)";
   }
   else if (s_potPeakFrac.equals("UNIFORM2")) {
      double min = getUniformMin(potPeakFrac[0], potPeakFrac[1], potPeakFrac[2]);
      double max = getUniformMax(potPeakFrac[0], potPeakFrac[1], potPeakFrac[2]);
      double len = max-min;
      return "TRIM(SUM("+min+"; PRODUCT("+len+
         "; NORMALCDF(INPUT()))); 0.0; 0.999)";
   }
   // Use default distribution
   else {
      double m = getLognormalKsi(potPeakFrac[0], potPeakFrac[1], potPeakFrac[2]);
      double s = getLognormalSigma(potPeakFrac[0], potPeakFrac[1], potPeakFrac[2]);
      return "TRIM(EXP(SUM("+m+"; PRODUCT("+s+"; INPUT()))); 0.0; 0.999)";
   }
}

// Returns the formula string for the correlation output to the peak rate
// (0.0 corr means no output)
private String getUOR_UGR_to_PeakRateFormulaStr() {
   if (f_peak_volcorr.isConst() &&
       peak_volcorr == 0.0) {
      return "";
   }
   // If uor_ugr is non-probabilistic, returns a standard normal
   else if (uor_ugr[0] == uor_ugr[2]) {
      return "NORMAL()";
   }
   else {
      // Each branch turns a UOR/UGR sample back into a normal-scale score by inverting the mapping
      // in getUOR_UGRFormulaStr: standardising x or ln x, negating the standardised log of max − x
      // for the reflected lognormal, or passing the triangle or uniform CDF through NORMALIDF. The
      // score, the correlation formula and NORMAL() then go to chainCorrStr.
      String inputStr;
      if (s_uor_ugr.equals("NORMAL2")) {
         double m = getNormalKsi(uor_ugr[0], uor_ugr[1], uor_ugr[2]);
         double s = getNormalSigma(uor_ugr[0], uor_ugr[1], uor_ugr[2]);
         inputStr = "STANDARDIZE(INPUT(); "+m+"; "+s+")";
      }
      else if (s_uor_ugr.equals("LOGNORMAL3")) {
         double m = getLognormalKsi(uor_ugr[0], uor_ugr[1], uor_ugr[2]);
         double s = getLognormalSigma(uor_ugr[0], uor_ugr[1], uor_ugr[2]);
         inputStr = "STANDARDIZE(LN(INPUT()); "+m+"; "+s+")";
      }
      else if (s_uor_ugr.equals("LOGNORMAL5")) {
         double max = getReflLognormalMax(uor_ugr[0], uor_ugr[1], uor_ugr[2]);
         double f10 = max-uor_ugr[2];
         double f50 = max-uor_ugr[1];
         double f90 = max-uor_ugr[0];
         double m = getLognormalKsi(f10, f50, f90);
         double s = getLognormalSigma(f10, f50, f90);
         inputStr = "MINUS(STANDARDIZE(LN(DIFFERENCE("+max+"; INPUT())); "+m+"; "+
            s+"))";
      }
      else if (s_uor_ugr.equals("TRIANG4")) {
         double min = getTriangularMin(uor_ugr[0], uor_ugr[1], uor_ugr[2]);
         double max = getTriangularMax(uor_ugr[0], uor_ugr[1], uor_ugr[2]);
         inputStr = "NORMALIDF(TRIANG2CDF(INPUT(); "+min+"; "+uor_ugr[1]+"; "+max+
            "))";
      }
      else if (s_uor_ugr.equals("UNIFORM2")) {
         double min = getUniformMin(uor_ugr[0], uor_ugr[1], uor_ugr[2]);
         double max = getUniformMax(uor_ugr[0], uor_ugr[1], uor_ugr[2]);
         double len = max-min;
         // STANDARDIZE(x; min; len) is (x − min) / len, which lies in [0, 1] for a draw inside the
         // range before NORMALIDF maps it.
         inputStr = "NORMALIDF(STANDARDIZE(INPUT(); "+min+"; "+len+
            "))";
      }
      // Use default distribution
      else {
         double m = getLognormalKsi(uor_ugr[0], uor_ugr[1], uor_ugr[2]);
         double s = getLognormalSigma(uor_ugr[0], uor_ugr[1], uor_ugr[2]);
         inputStr = "STANDARDIZE(LN(INPUT()); "+m+"; "+s+")";
      }

      return chainCorrStr(f_peak_volcorr, inputStr, "NORMAL()");
   }
}

// Returns the formula string for the correlation output to the fraction at peak
private String getUOR_UGR_to_PeakFracFormulaStr() {
   if (f_frac_volcorr.isConst() &&
       frac_volcorr == 0.0) {
      return "";
   }
   // If uor_ugr is non-probabilistic, returns a standard normal
   else if (uor_ugr[0] == uor_ugr[2]) {
      return "NORMAL()";
   }
   else {
      // Same conversions as getUOR_UGR_to_PeakRateFormulaStr; only the correlation formula passed
      // to chainCorrStr differs.
      String inputStr;
      if (s_uor_ugr.equals("NORMAL2")) {
         double m = getNormalKsi(uor_ugr[0], uor_ugr[1], uor_ugr[2]);
         double s = getNormalSigma(uor_ugr[0], uor_ugr[1], uor_ugr[2]);
         inputStr = "STANDARDIZE(INPUT(); "+m+"; "+s+")";
      }
      else if (s_uor_ugr.equals("LOGNORMAL3")) {
         double m = getLognormalKsi(uor_ugr[0], uor_ugr[1], uor_ugr[2]);
         double s = getLognormalSigma(uor_ugr[0], uor_ugr[1], uor_ugr[2]);
         inputStr = "STANDARDIZE(LN(INPUT()); "+m+"; "+s+")";
      }
      else if (s_uor_ugr.equals("LOGNORMAL5")) {
         double max = getReflLognormalMax(uor_ugr[0], uor_ugr[1], uor_ugr[2]);
         double f10 = max-uor_ugr[2];
         double f50 = max-uor_ugr[1];
         double f90 = max-uor_ugr[0];
         double m = getLognormalKsi(f10, f50, f90);
         double s = getLognormalSigma(f10, f50, f90);
         inputStr = "MINUS(STANDARDIZE(LN(DIFFERENCE("+max+"; INPUT())); "+m+"; "+
            s+"))";
      }
      else if (s_uor_ugr.equals("TRIANG4")) {
         double min = getTriangularMin(uor_ugr[0], uor_ugr[1], uor_ugr[2]);
         double max = getTriangularMax(uor_ugr[0], uor_ugr[1], uor_ugr[2]);
         inputStr = "NORMALIDF(TRIANG2CDF(INPUT(); "+min+"; "+uor_ugr[1]+"; "+max+
            "))";
      }
      else if (s_uor_ugr.equals("UNIFORM2")) {
         double min = getUniformMin(uor_ugr[0], uor_ugr[1], uor_ugr[2]);
         double max = getUniformMax(uor_ugr[0], uor_ugr[1], uor_ugr[2]);
         double len = max-min;
         inputStr = "NORMALIDF(STANDARDIZE(INPUT(); "+min+"; "+len+
            "))";
      }
      // Use default distribution
      else {
         double m = getLognormalKsi(uor_ugr[0], uor_ugr[1], uor_ugr[2]);
         double s = getLognormalSigma(uor_ugr[0], uor_ugr[1], uor_ugr[2]);
         inputStr = "STANDARDIZE(LN(INPUT()); "+m+"; "+s+")";
      }

      return chainCorrStr(f_frac_volcorr, inputStr, "NORMAL()");
   }
}

private String getUOR_UGRFormulaStr() {
   // A fixed middle value when low equals high, and an independent draw floored at 0.01 when the
   // field correlation is constant zero. Otherwise INPUT() from CORR is mapped through the chosen
   // shape. LOGNORMAL3 and the default branch use EXP alone and carry no floor.
   if (uor_ugr[0] == uor_ugr[2]) {
      return ""+uor_ugr[1];
   }
   else if (f_fieldcorr.isConst() &&
            fieldcorr == 0.0) {
      return "MAX("+s_uor_ugr+"("+uor_ugr[0]+";"+uor_ugr[1]+";"+uor_ugr[2]+");0.01)";
   }
   else if (s_uor_ugr.equals("NORMAL2")) {
      double m = getNormalKsi(uor_ugr[0], uor_ugr[1], uor_ugr[2]);
      double s = getNormalSigma(uor_ugr[0], uor_ugr[1], uor_ugr[2]);
      return "MAX(SUM("+m+"; PRODUCT("+s+"; INPUT())); 0.01)";
   }
   else if (s_uor_ugr.equals("LOGNORMAL3")) {
      double m = getLognormalKsi(uor_ugr[0], uor_ugr[1], uor_ugr[2]);
      double s = getLognormalSigma(uor_ugr[0], uor_ugr[1], uor_ugr[2]);
      return "EXP(SUM("+m+"; PRODUCT("+s+"; INPUT())))";
   }
   else if (s_uor_ugr.equals("LOGNORMAL5")) {
      double max = getReflLognormalMax(uor_ugr[0], uor_ugr[1], uor_ugr[2]);
      double f10 = max-uor_ugr[2];
      double f50 = max-uor_ugr[1];
      double f90 = max-uor_ugr[0];
      double m = getLognormalKsi(f10, f50, f90);
      // Negative correlation and reflected lognormal
      double s = getLognormalSigma(f10, f50, f90);
      // Here the sign is flipped inside the string with (-s); the edge formulas undo it with MINUS
      // when recovering the score.
      return "MAX(DIFFERENCE("+max+"; EXP(SUM("+m+"; PRODUCT("+(-s)+
         "; INPUT())))); 0.01)";
   }
   else if (s_uor_ugr.equals("TRIANG4")) {
      double min = getTriangularMin(uor_ugr[0], uor_ugr[1], uor_ugr[2]);
      double max = getTriangularMax(uor_ugr[0], uor_ugr[1], uor_ugr[2]);
      return "MAX(TRIANG2IDF(NORMALCDF(INPUT()); "+min+";"+uor_ugr[1]+";"+max+
         ");0.01)";
   }
   else if (s_uor_ugr.equals("UNIFORM2")) {
      double min = getUniformMin(uor_ugr[0], uor_ugr[1], uor_ugr[2]);
      double max = getUniformMax(uor_ugr[0], uor_ugr[1], uor_ugr[2]);
      double len = max-min;
      return "MAX(SUM("+min+"; PRODUCT("+len+
         "; NORMALCDF(INPUT()))); 0.01)";
   }
   // Use default distribution
   else {
      double m = getLognormalKsi(uor_ugr[0], uor_ugr[1], uor_ugr[2]);
      double s = getLognormalSigma(uor_ugr[0], uor_ugr[1], uor_ugr[2]);
      return "EXP(SUM("+m+"; PRODUCT("+s+"; INPUT())))";
   }
}

private String getBuildUpVolFormulaStr(int varID) {
   return "VSET("+varID+"; "+BUILD_UP_VOL_ROW+"; "+
          "PRODUCT(INPUTAVRG(1;2);INPUT(3)))";
}

private String getPeakVolFormulaStr(int varID) {
   return "VSET("+varID+"; "+PEAK_VOL_ROW+"; "+
          "MAX(DIFFERENCE(PRODUCT(INPUT(1); INPUT(2)); INPUT(3)); 0))";
}

private String getDeclineVolFormulaStr(int varID) {
   return "VSET("+varID+"; "+DECLINE_VOL_ROW+"; "+
          "PRODUCT(INPUT(1); SUM(1; MINUS(INPUT(2)))))";
}

// Checks whether the summed recoverables of previous projects reach the
// prev_threshold_vol value (in 10^6 Sm3); without input the project goes ahead.
private String getRecoverables0FormulaStr() {
   return "IF(INPUTEXISTS(); GE(INPUTSUM(); "+prevThresholdVol+"); 1.0)";
}

private String getRecoverablesFormulaStr(int varID) {
   String v_success = "VGET("+varID+"; "+SUCCESS_ROW+")";
   String v_buildUpVol = "VGET("+varID+"; "+BUILD_UP_VOL_ROW+")";
   String v_peakVol = "VGET("+varID+"; "+PEAK_VOL_ROW+")";
   String v_declineVol = "VGET("+varID+"; "+DECLINE_VOL_ROW+")";
   return "PRODUCT("+v_success+"; "+
          "SUM("+
          v_buildUpVol+"; "+
          v_peakVol+"; "+
          v_declineVol+"))";
}

private String getOilNetPriceFormulaStr(int varID) {
   String prefix = "VSET("+varID+"; "+OIL_NET_PRICE_ROW+"; ";
   if (f_oilPrice.isConst() &&
       f_oilTariff.isConst() &&
       f_exchangeRate.isConst()) {
      // When all three inputs are constant, they are folded into one number: with the defaults,
      // (20 − 10) × 7 × 6.2898 ≈ 440.29. If any is a formula, all three go in through their string
      // form and the product is evaluated per sample.
      double op = (oilPrice - oilTariff) *
                  exchangeRate*
                  6.2898;
      return prefix + op + ")";
   }
   else {
      return prefix + "PRODUCT(DIFFERENCE("+
         f_oilPrice+"; "+f_oilTariff+"); "+
         f_exchangeRate+"; "+6.2898+"))";
   }
}

private String getCapexFormulaStr(int varID) {
   // INPUT() is the recoverables0 gate. A fixed capex, where low equals high, uses the middle
   // value, e.g. PRODUCT(INPUT(); 100.0) with a fixed 100.
   String prefix = "VSET("+varID+"; "+CAPEX_ROW+"; PRODUCT(INPUT(); ";
   if (capex[0] == capex[2]) {
      return prefix + capex[1] + "))";
   }
   else {
      return prefix + s_capex + "("+capex[0]+";"+capex[1]+";"+capex[2]+
             ")))";
   }
}

// Returns the formula string for the production in year y
private String getMainProdFormulaStr(int y, int varID) {
   // No production?
   if (earlyStartDate[0] > y ||
       (f_successprob.isConst() &&
        successprob == 0.0)) {
      return "0.0";
   }
   // Converts the yearly cutoff to a daily one: 0.01 / 365.25 ≈ 0.0000274. The last rate argument
   // is MIN(0.999 × daily peak rate, cutoff), so the cutoff passed on always stays below the peak
   // rate.
   double cutoffRateD = cutoffRate/365.25;
   String v_startDate = "VGET("+varID+"; "+START_DATE_ROW+")";
   String v_success = "VGET("+varID+"; "+SUCCESS_ROW+")";
   String v_startRateD = "VGET("+varID+"; "+START_RATE_D_ROW+")";
   String v_buildUpVol = "VGET("+varID+"; "+BUILD_UP_VOL_ROW+")";
   String v_peakRateD = "VGET("+varID+"; "+PEAK_RATE_D_ROW+")";
   String v_peakVol = "VGET("+varID+"; "+PEAK_VOL_ROW+")";
   String v_declineVol = "VGET("+varID+"; "+DECLINE_VOL_ROW+")";
   // With certain success, the success row is left out. Otherwise the YEARPRFL result is
   // multiplied by VGET of that row, so a zero success value yields zero production.
   if (f_successprob.isConst() &&
       successprob == 1.0) {
      return "YEARPRFL("+y+"; "+
         v_startDate+ "; "+
         v_startRateD+"; "+v_buildUpVol+"; "+
         v_peakRateD+"; -1; "+v_peakVol+"; "+
         v_peakRateD+"; -1; "+v_declineVol+"; "+
         "MIN(PRODUCT(0.999; "+v_peakRateD+"); "+cutoffRateD+"); "+
         "0)";
   }
   else {
      return "PRODUCT("+
         v_success+ "; YEARPRFL("+y+"; "+
         v_startDate+ "; "+
         v_startRateD+"; "+v_buildUpVol+"; "+
         v_peakRateD+"; -1; "+v_peakVol+"; "+
         v_peakRateD+"; -1; "+v_declineVol+"; "+
         "MIN(PRODUCT(0.999; "+v_peakRateD+"); "+cutoffRateD+"); "+
         "0))";
   }
}

private String getMainCashFormulaStr(int y, int varID) {
   // Years before the early start year give 0.0. Otherwise revenue is INPUT(), this year's
   // production, times the net price row, minus the CAPEX row weighted by INYEAR(startDate; y).
   // For example, 1.0 MSm3 × 440.29 gives about 440.29 MNOK before CAPEX.
   if (earlyStartDate[0] > y) {
      return "0.0";
   }
   String v_startDate = "VGET("+varID+"; "+START_DATE_ROW+")";
   String v_oilNetPrice = "VGET("+varID+"; "+OIL_NET_PRICE_ROW+")";
   String v_capex = "VGET("+varID+"; "+CAPEX_ROW+")";
   return "DIFFERENCE(PRODUCT(INPUT(); "+v_oilNetPrice+"); "+
          "PRODUCT(INYEAR("+v_startDate+ "; "+y+"); "+v_capex+"))";
}

//---------- Methods for model table retrieval -------------------------------

public int nodeKeyCount() {
   // 3 + 5 + 3 + 5 = 16, one per I_ index from 0 to 15.
   return NUMCONSTS+NUMPARAMS+NUMDATES+NUMSIMPLEDISTS;
}

public String getNodeKeyAt(int index) {
   // These keys are what checkModel looks up in the owner's formula table. Indices outside 0 to 15
   // give null.
   switch (index) {
      case I_CUTOFF_RATE:          return "CUTOFF_RATE";
      case I_INIT_RATE:            return "INIT_RATE";
      case I_PREV_THRESHOLD_VOL:   return "PREV_THRESHOLD_VOL";
      case I_SUCCESSPROB:          return "SUCCESSPROB";
      case I_FIELDCORR:            return "FIELDCORR";
      case I_OIL_PRICE:            return "OIL_PRICE";
      case I_OIL_TARIFF:           return "OIL_TARIFF";
      case I_EXCHANGE_RATE:        return "EXCHANGE_RATE";
      case I_EARLY_START_DATE:     return "EARLY_START_DATE";
      case I_PLANNED_START_DATE:   return "PLANNED_START_DATE";
      case I_LATE_START_DATE:      return "LATE_START_DATE";
      case I_UOR_UGR:              return "UOR_UGR";
      case I_BUILD_UP_TIME:        return "BUILD_UP_TIME";
      case I_PEAK_RATE:            return "PEAK_RATE";
      case I_POT_PEAK_FRAC:        return "POT_PEAK_FRAC";
      case I_CAPEX:                return "CAPEX";
      default:                     return null;
   }
}

public int getNodeKeyTypeAt(int index) {
   // Picks the band from the cumulative limits 3, 8 and 11. Index 9, the planned start date, is
   // not below 8 but is below 11, so it returns 4; 11 and above return 5.
   if (index < NUMCONSTS) {
      return 2;
   }
   else if (index < NUMCONSTS+NUMPARAMS) {
      return 3;
   }
   else if (index < NUMCONSTS+NUMPARAMS+NUMDATES) {
      return 4;
   }
   else {
      return 5;
   }
}

protected CellRange getInternalCellRangeAt(int index) {
   // Uses the same band limits as getNodeKeyTypeAt and passes the full index, not an offset within
   // the band, to the static range getters.
   if (index < NUMCONSTS) {
      return DefaultModelTableFormat.GET_CONST_RANGE_AT(index);
   }
   else if (index < NUMCONSTS+NUMPARAMS) {
      return DefaultModelTableFormat.GET_PARAM_RANGE_AT(index);
   }
   else if (index < NUMCONSTS+NUMPARAMS+NUMDATES) {
      return DefaultModelTableFormat.GET_DATE_RANGE_AT(index);
   }
   else {
      return DefaultModelTableFormat.GET_SIMPLEDIST_RANGE_AT(index);
   }
}

public String getLabelAt(int index) {
   // checkModel passes these labels into its check calls. Indices outside 0 to 15 give null.
   switch (index) {
      case I_CUTOFF_RATE:          return "Cutoff rate";
      case I_INIT_RATE:            return "Initial prod. rate";
      case I_PREV_THRESHOLD_VOL:   return "Prev. threshold vol.";
      case I_SUCCESSPROB:          return "Probability of success";
      case I_FIELDCORR:            return "Correlation btw. fields";
      case I_OIL_PRICE:            return "Oil price";
      case I_OIL_TARIFF:           return "Oil tariff";
      case I_EXCHANGE_RATE:        return "Exchange rate";
      case I_EARLY_START_DATE:     return "Early start date";
      case I_PLANNED_START_DATE:   return "Planned start date";
      case I_LATE_START_DATE:      return "Late start date";
      case I_UOR_UGR:              return "Ultimate oil recovery";
      case I_BUILD_UP_TIME:        return "Build-up time (months)";
      case I_PEAK_RATE:            return "Peak production rate";
      case I_POT_PEAK_FRAC:        return "Pot. fraction at peak";
      case I_CAPEX:                return "CAPEX";
      default:                     return null;
   }
}

public String getTooltipAt(int index) {
   // The tooltips carry the units: volumes in 10^6 Sm3, rates per year, prices and tariff in
   // USD/bbl, exchange rate in NOK/USD and CAPEX in MNOK.
   switch (index) {
      case I_CUTOFF_RATE:
         return "The production cutoff rate (10^6 Sm3/year)";
      case I_INIT_RATE:
         return "Initial production (10^6 Sm3/year)";
      case I_PREV_THRESHOLD_VOL:
         return "Stop project if recoverables of previous project(s) "+
                "are below this number (10^6 Sm3)";
      case I_SUCCESSPROB:
         return "the probability of finding producable resources (btw. 0 and 1)";
      case I_FIELDCORR:
         return "the correlation btw. this and other fields in group "+
                "(btw. 0 and 1)";
      case I_OIL_PRICE:
         return "the oil price (USD/bbl)";
      case I_OIL_TARIFF:
         return "the oil tariff (USD/bbl)";
      case I_EXCHANGE_RATE:
         return "the exchange rate (NOK/USD)";
      case I_EARLY_START_DATE:
         return "The earliest possible start date (year/month/day)";
      case I_PLANNED_START_DATE:
         return "The planned start date (year/month/day)";
      case I_LATE_START_DATE:
         return "The latest possible start date (year/month/day)";
      case I_UOR_UGR:
         return "the total amount of recoverable oil from the field (10^6 Sm3)";
      case I_BUILD_UP_TIME:
         return "the length of the build-up phase (months)";
      case I_PEAK_RATE:
         return "the maximal production per year from the field (10^6 Sm3/year)";
      case I_POT_PEAK_FRAC:
         return "the potential fraction of production at peak rate";
      case I_CAPEX:
         return "the capital expenditure (MNOK)";
      default:
         return null;
   }
}

public Formula getFormulaAt(int index) {
   // Default formulas come from the same constants checkModel falls back to. The distributions are
   // written as LOGNORMAL3 or TRIANG4 calls over the low, middle and high defaults, and indices
   // outside 0 to 15 give null.
   FormulaParser fParser = FormulaParser.getFormulaParser();
   switch (index) {
      case I_CUTOFF_RATE:
         return fParser.parseFormula(
            ""+CUTOFF_RATE);
      case I_INIT_RATE:
         return fParser.parseFormula(""+INIT_RATE);
      case I_PREV_THRESHOLD_VOL:
         return fParser.parseFormula(""+PREV_THRESHOLD_VOL);
      case I_SUCCESSPROB:
         return fParser.parseFormula(""+SUCCESSPROB);
      case I_FIELDCORR:
         return fParser.parseFormula(""+FIELDCORR);
      case I_OIL_PRICE:
         return fParser.parseFormula(""+OIL_PRICE);
      case I_OIL_TARIFF:
         return fParser.parseFormula(""+OIL_TARIFF);
      case I_EXCHANGE_RATE:
         return fParser.parseFormula(""+EXCHANGE_RATE);
      case I_EARLY_START_DATE:
         return fParser.parseFormula(
            "DATE("+EARLY_START_DATE[0]+";"+
                    EARLY_START_DATE[1]+";"+
                    EARLY_START_DATE[2]+")");
      case I_PLANNED_START_DATE:
         return fParser.parseFormula(
            "DATE("+PLANNED_START_DATE[0]+";"+
                    PLANNED_START_DATE[1]+";"+
                    PLANNED_START_DATE[2]+")");
      case I_LATE_START_DATE:
         return fParser.parseFormula(
            "DATE("+LATE_START_DATE[0]+";"+
                    LATE_START_DATE[1]+";"+
                    LATE_START_DATE[2]+")");
      case I_UOR_UGR:
         return fParser.parseFormula(
            "LOGNORMAL3("+UOR_UGR[0]+";"+UOR_UGR[1]+";"+UOR_UGR[2]+")");
      case I_BUILD_UP_TIME:
         return fParser.parseFormula(
            "TRIANG4("+BUILD_UP_TIME[0]+";"+BUILD_UP_TIME[1]+";"+BUILD_UP_TIME[2]+")");
      case I_PEAK_RATE:
         return fParser.parseFormula(
            "LOGNORMAL3("+PEAK_RATE[0]+";"+PEAK_RATE[1]+";"+PEAK_RATE[2]+")");
      case I_POT_PEAK_FRAC:
         return fParser.parseFormula(
            "TRIANG4("+POT_PEAK_FRAC[0]+";"+POT_PEAK_FRAC[1]+";"+POT_PEAK_FRAC[2]+")");
      case I_CAPEX:
         return fParser.parseFormula(
            "LOGNORMAL3("+CAPEX[0]+";"+CAPEX[1]+";"+CAPEX[2]+")");
      default:
         return null;
   }
}
}
