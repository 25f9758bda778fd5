/*
 * Builds labelled groups of names for a DualList. Every method gathers strings into a fresh Vector
 * and hands it to a single addYList call, under either a caller-given label or a fixed one. Some
 * methods read names from model objects: nodes, edges, case groups, parameter, correlation-matrix
 * and variable sets, a formula maker, or a workbook. addCategoryToList instead maps one of fifteen
 * int constants to a private method that lists fixed function names. Apart from those constants
 * the class keeps no state, so calls are independent and their effect depends only on the order in
 * which the caller makes them. Each call leads to at most one addYList call, and a call is skipped
 * only for a null workbook or an unknown category code.
 */
import com.zalrelio.duallists.DualList;
import com.zalrelio.stochutils.profiles.CUMPRFLFormula;
import com.zalrelio.stochutils.profiles.CUMSTEPFormula;
import com.zalrelio.stochutils.profiles.INTPRFLFormula;
import com.zalrelio.stochutils.profiles.INTSTEPFormula;
import com.zalrelio.stochutils.profiles.MONTHPRFLFormula;
import com.zalrelio.stochutils.profiles.MONTHSTEPFormula;
import com.zalrelio.stochutils.profiles.PRFLENDFormula;
import com.zalrelio.stochutils.profiles.PRFLFormula;
import com.zalrelio.stochutils.profiles.STEPENDFormula;
import com.zalrelio.stochutils.profiles.STEPFormula;
import com.zalrelio.stochutils.profiles.YEARPRFLFormula;
import com.zalrelio.stochutils.profiles.YEARSTEPFormula;

import java.util.Enumeration;
import java.util.Vector;

import no.lorlalor.collections.CollectionException;
import no.lorlalor.graphs.EdgeModel;
import no.lorlalor.graphs.NodeModel;
import no.lorlalor.stochutils.FormulaMaker;
import no.lorlalor.stochutils.control.VariableSet;
import no.lorlalor.stochutils.correlation.CorrMatrixSet;
import no.lorlalor.stochutils.financial.INPUTEFF1Formula;
import no.lorlalor.stochutils.financial.INPUTEFF2Formula;
import no.lorlalor.stochutils.params.ParameterSet;
import no.lorlalor.stochutils.profiles.DISCDECLINEFormula;
import no.lorlalor.stochutils.profiles.DISCREMAINFormula;
import no.lorlalor.stochutils.profiles.EXPPRFLFormula;
import no.lorlalor.stochutils.profiles.FEXPPRFLFormula;
import no.lorlalor.stochutils.profiles.FLINPRFLFormula;
import no.lorlalor.stochutils.profiles.FPROFILEFormula;
import no.lorlalor.stochutils.profiles.IEXPPRFLFormula;
import no.lorlalor.stochutils.profiles.IFEXPPRFLFormula;
import no.lorlalor.stochutils.profiles.IFLINPRFLFormula;
import no.lorlalor.stochutils.profiles.IFPROFILEFormula;
import no.lorlalor.stochutils.profiles.ILINPRFLFormula;
import no.lorlalor.stochutils.profiles.IPARETOPRFLFormula;
import no.lorlalor.stochutils.profiles.IPROFILEFormula;
import no.lorlalor.stochutils.profiles.LINPRFLFormula;
import no.lorlalor.stochutils.profiles.MEXPPRFLFormula;
import no.lorlalor.stochutils.profiles.MFEXPPRFLFormula;
import no.lorlalor.stochutils.profiles.MFLINPRFLFormula;
import no.lorlalor.stochutils.profiles.MFPROFILEFormula;
import no.lorlalor.stochutils.profiles.MLINPRFLFormula;
import no.lorlalor.stochutils.profiles.MPARETOPRFLFormula;
import no.lorlalor.stochutils.profiles.MPROFILEFormula;
import no.lorlalor.stochutils.profiles.PARETOPRFLFormula;
import no.lorlalor.stochutils.profiles.PLATENDFormula;
import no.lorlalor.stochutils.profiles.PLATSTARTFormula;
import no.lorlalor.stochutils.profiles.PROFILEFormula;
import no.lorlalor.stochutils.profiles.YEXPPRFLFormula;
import no.lorlalor.stochutils.profiles.YFEXPPRFLFormula;
import no.lorlalor.stochutils.profiles.YFLINPRFLFormula;
import no.lorlalor.stochutils.profiles.YFPROFILEFormula;
import no.lorlalor.stochutils.profiles.YLINPRFLFormula;
import no.lorlalor.stochutils.profiles.YPARETOPRFLFormula;
import no.lorlalor.stochutils.profiles.YPROFILEFormula;
import no.lorlalor.stochutils.scenario.casedef.CaseGroupModel;
import no.lorlalor.xls.SheetProxy;
import no.lorlalor.xls.WorkbookProxy;

/**
 * All members are static and there are no mutable fields, so the only things a call touches are
 * the DualList and the model object passed in.
 */
public class FunctionDLOGHelper {

    /**
     * The fifteen category codes run consecutively from 100 to 114 and are the only values
     * addCategoryToList acts on. Each selects one private builder below; for example, 100 selects
     * addBasicInput. The switch matches on these constants, so renumbering one changes what
     * callers passing the old number receive.
     */
    public static final int BASIC_INPUT = 100;
    public static final int BASIC_MATH = 101;
    public static final int MATH_TRIG = 102;
    public static final int LOGICAL = 103;
    public static final int LOGICAL_INPUT = 104;
    /**
     * DISTRIBUTION (105) feeds the largest fixed list, eighty names under "Distributions".
     * DISTR_FUNC (106) is a separate nine-name list under "Distribution functions".
     */
    public static final int DISTRIBUTION = 105;
    public static final int DISTR_FUNC = 106;
    /**
     * G2_FUNC (107) maps to the list labelled "Gaussian transformations", whose names all begin
     * with G2.
     */
    public static final int G2_FUNC = 107;
    public static final int STATISTICS = 108;
    public static final int STATISTICAL_INPUT = 109;
    public static final int FINANCIAL = 110;
    public static final int CALENDAR = 111;
    /**
     * PROFILE (112) is the one category whose every entry is filtered by an IS_ANONYMOUS() check,
     * so its size depends on what those checks return; FINANCIAL filters only two of its entries.
     */
    public static final int PROFILE = 112;
    public static final int SCENARIO = 113;
    /**
     * CONTROLS (114) is the highest code; any value above it or below BASIC_INPUT reaches the
     * default branch and adds nothing.
     */
    public static final int CONTROLS = 114;

   /**
    *  Utility function that appends nice elements to the resource
    *  'funcList'.
    *  @param  funcList  Resource object to which elements are appended.
    *  @param  name      Name for the resource elements in the yList.
    *  @param  catName   Category name for the resource elements.
    */
   public static void addNameToList(DualList funcList, String name, String catName) {
      // A one-element Vector is built so that a single name can use the same addYList(String,
      // Vector) call as the multi-name helpers.
      Vector<String> tempYList = new Vector<String>(1);
      tempYList.addElement(name);
      // catName is passed through unchanged as the label, unlike the node, edge, case and set
      // helpers further down, which use fixed labels.
      funcList.addYList(catName, tempYList);
   } //------------------------------------------------------------------------------------- end addNameToList

   /**
    *  Utility function that appends one or more nice elements to the resource
    *  'funcList'.
    *  @param  funcList  Resource object to which elements are appended.
    *  @param  names     Names for the resource elements in the yList.
    *  @param  catName   Category name for the resource elements.
    */
   public static void addNamesToList(DualList funcList, Vector<String> names, String catName) {
      // n is both the initial capacity and the loop bound; an empty names vector still leads to an
      // addYList call, with an empty list.
      int n = names.size();
      Vector<String> tempYList = new Vector<String>(n);
      // Names are copied one by one into a new Vector, so the list handed to addYList is a
      // separate object from names, and later changes to the caller's vector leave it untouched;
      // index order is kept.
      for(int i = 0; i < n; i++) {
         String name = names.elementAt(i);
         tempYList.addElement(name);
      }  // End for-i.
      // One addYList call covers the whole group, so all names go under a single catName instead
      // of one call per name.
      funcList.addYList(catName, tempYList);
   } //------------------------------------------------------------------------------------ end addNamesToList

   /**
    *  Utility function that appends one nice element to the resource
    *  'funcList'.
    *  @param  funcList  Resource object to which elements are appended.
    *  @param  node      Resource element in the yList.
    */
   public static void addNodeNameToList(DualList funcList, NodeModel node) {
      // Only the node's own name is used; node must be non-null, since getName() is called on it
      // directly.
      Vector<String> tempYList = new Vector<String>(1);
      tempYList.addElement(node.getName());
      // This singular label "Input node" differs from the plural "Input nodes" used by
      // addNodeNamesToList and addNodeInputToList.
      funcList.addYList("Input node", tempYList);
   } //--------------------------------------------------------------------------------- end addNodeNameToList

   /**
    *  Utility function that appends one or more nice elements to the resource
    *  'funcList'.
    *  @param  funcList  Resource object to which elements are appended.
    *  @param  nodes     Resource elements in the yList.
    */
   public static void addNodeNamesToList(DualList funcList, Vector<NodeModel> nodes) {
      // Names are read in index order 0 to n-1, so the list follows the order of the nodes vector;
      // every element is dereferenced, so a null entry throws NullPointerException.
      int n = nodes.size();
      Vector<String> tempYList = new Vector<String>(n);
      for(int i = 0; i < n; i++) {
         NodeModel node = nodes.elementAt(i);
         tempYList.addElement(node.getName());
      }  // End for-i.
      // Shares the "Input nodes" label with addNodeInputToList, so both kinds of call hand over
      // lists under the same label.
      funcList.addYList("Input nodes", tempYList);
   } //--------------------------------------------------------------------------------- end addNodeNamesToList

   /**
    *  Utility function that appends none or more nice elements, reflecting the input nodes of 'node'
    *  to the resource 'funcList'.
    *  @param  funcList  Resource object to which elements are appended.
    *  @param  node      Node whose input nodes are to be appended as nice elements in the yList.
    */
   public static void addNodeInputToList(DualList funcList, NodeModel node) {
      // Input edges are read from the node returned by getEgo(), not from node itself. That result
      // is cast to NodeModel, so any other type throws ClassCastException.
      NodeModel ego = (NodeModel) node.getEgo();
      // With zero input edges the loop is skipped, but an empty list is still passed to addYList;
      // this is why the Javadoc speaks of none or more elements.
      int n = ego.getInputEdgeCount();
      Vector<String> tempYList = new Vector<String>(n);
      for(int i = 0; i < n; i++) {
         // Edges are visited in index order, and each contributes the name of its input node.
         EdgeModel edge = ego.getInputEdgeAt(i);
         // Neither the edge nor the ego's own name is listed, only getInputNode().getName() for
         // each edge.
         tempYList.addElement(edge.getInputNode().getName());
      }  // End for-i.
      funcList.addYList("Input nodes", tempYList);
   } //---------------------------------------------------------------------------------- end addNodeInputToList

   /**
    *  Utility function that appends one nice element to the resource
    *  'funcList'.
    *  @param  funcList  Resource object to which a single element is appended.
    *  @param  edge      Edge having an input node whose name is appended as a nice element in the yList.
    */
   public static void addEdgeInputToList(DualList funcList, EdgeModel edge) {
      // Lists the input node of one edge rather than every input edge of a node, using the
      // singular "Input node" label it shares with addNodeNameToList.
      Vector<String> tempYList = new Vector<String>(1);
      tempYList.addElement(edge.getInputNode().getName());
      funcList.addYList("Input node", tempYList);
   } //---------------------------------------------------------------------------------- end addEdgeInputToList

   /**
    *  Utility function that appends one or more nice elements to the resource
    *  'funcList'.
    *  @param  funcList  Resource object to which elements are appended.
    *  @param  caseGroup Resource elements in the yList.
    */
   public static void addCaseGroupToList(DualList funcList, CaseGroupModel caseGroup) {
      // The case count is both the capacity and the loop bound, so names are read by index from 0
      // to count-1; a group with no cases yields an empty "Cases" list.
      int n = caseGroup.getCaseCount();
      Vector<String> tempYList = new Vector<String>(n);
      for(int i = 0; i < n; i++)
         tempYList.addElement(caseGroup.getCaseNameAt(i));
      // Only case names go under the fixed label "Cases"; nothing identifying the group itself is
      // added.
      funcList.addYList("Cases", tempYList);
   } //-------------------------------------------------------------------------------- end addCaseGroupToList

   /**
    *  Utility function that appends one or more nice elements to the resource
    *  'funcList'.
    *  @param  funcList  Resource object to which elements are appended.
    *  @param  paramSet  Resource elements in the yList.
    */
   public static void addParameterSetToList(DualList funcList, ParameterSet paramSet) {
      // Uses the same count-then-index pattern as addCaseGroupToList: getParameterCount() bounds
      // the loop and getParamNameAt(i) supplies each name, so both must describe the same
      // parameters.
      int n = paramSet.getParameterCount();
      Vector<String> tempYList = new Vector<String>(n);
      for(int i = 0; i < n; i++)
         tempYList.addElement(paramSet.getParamNameAt(i));
      // The label is fixed, so a second call with another ParameterSet passes "Parameters" again
      // as a separate addYList call; no merging happens here.
      funcList.addYList("Parameters", tempYList);
   } //------------------------------------------------------------------------------ end addParameterSetToList

   /**
    *  Utility function that appends one or more nice elements to the resource
    *  'funcList'.
    *  @param  funcList  Resource object to which elements are appended.
    *  @param  corrMatrixSet   Resource elements in the yList.
    */
   public static void addCorrMatrixSetToList(DualList funcList, CorrMatrixSet corrMatrixSet) {
      // Example: a set with two matrices gives n = 2, so getCorrMatrixNameAt(0) and
      // getCorrMatrixNameAt(1) are read, and one two-name list goes under "Correlation Matrices".
      int n = corrMatrixSet.getCorrMatrixCount();
      Vector<String> tempYList = new Vector<String>(n);
      for(int i = 0; i < n; i++)
         tempYList.addElement(corrMatrixSet.getCorrMatrixNameAt(i));
      funcList.addYList("Correlation Matrices", tempYList);
   } //----------------------------------------------------------------------------- end addCorrMatrixSetToList

   /**
    *  Utility function that appends one or more nice elements to the resource
    *  'funcList'.
    *  @param  funcList  Resource object to which elements are appended.
    *  @param  variableSet  Resource elements in the yList.
    */
   public static void addVariableSetToList(DualList funcList, VariableSet variableSet) {
      // Index loop over getVariableCount(); an empty set still produces an addYList call with an
      // empty "Variables" list.
      int n = variableSet.getVariableCount();
      Vector<String> tempYList = new Vector<String>(n);
      for(int i = 0; i < n; i++)
         tempYList.addElement(variableSet.getVariableNameAt(i));
      funcList.addYList("Variables", tempYList);
   } //--------------------------------------------------------------------------------- end addVariableSetToList

   /**
    *  Utility function that appends one or more nice elements to the resource
    *  'funcList'.
    *  @param  funcList  Resource object to which elements are appended.
    *  @param  fMaker    FormulaMaker whose user function names are used as elements in the yList.
    */
   public static void addUserFunctionsToList(DualList funcList, FormulaMaker fMaker) {
      // n from getFormulaCount() is used only as the initial Vector capacity. The contents come
      // from the key enumeration, so a count that differs from the number of keys changes only the
      // capacity, not the list.
      int n = fMaker.getFormulaCount();
      Enumeration<String> fKeys;
      try  {
         // Only CollectionException from sortedFormulaKeys() is caught. Any other failure, or a
         // failure in formulaKeys() during the fallback, propagates to the caller.
         fKeys = fMaker.sortedFormulaKeys();
      } catch (CollectionException ce)  {
         // Sorting failed; fall back to the unsorted keys.
         fKeys = fMaker.formulaKeys();
      }  // End try-catch().
      Vector<String> tempYList = new Vector<String>(n);
      // Whichever enumeration was chosen is drained once from start to end, so the list keeps the
      // order that enumeration yields.
      while(fKeys.hasMoreElements()) {
         tempYList.addElement(fKeys.nextElement());
      }  // End while-.
      funcList.addYList("User functions", tempYList);
   } //----------------------------------------------------------------------------- end addUserFunctionsToList

   /**
    *  Utility function that appends one or more nice elements to the resource
    *  'funcList'.
    *  @param  funcList  Resource object to which elements are appended.
    *  @param  workbookProxy  Workbook whose sheets are used as elements in the yList.
    */
   public static void addWorkbookSheetProxiesToList(DualList funcList, WorkbookProxy workbookProxy) {
       // A null workbook is the only input this class checks for. In that case nothing is added at
       // all, rather than an empty "Workbook sheets" list; the other helpers dereference their
       // argument directly.
       if (workbookProxy != null) {
	       // Sheets are visited by index from 0 to getNumberOfSheets()-1, and each SheetProxy's
	       // name becomes one entry; a workbook with zero sheets still yields an empty list.
	       int n = workbookProxy.getNumberOfSheets();
	       Vector<String> tempYList = new Vector<String>(n);
	       for(int s = 0; s < n; s++) {
	           SheetProxy sheetProxy = workbookProxy.getSheetProxy(s);
	           tempYList.addElement(sheetProxy.getName());
	       }  // End for-s.
	       funcList.addYList("Workbook sheets", tempYList);
       }
   } //---------------------------------------------------------------------------- end addWorkbookSheetProxiesToList

   /**
    *  Utility function that appends one or more nice elements to the resource
    *  'funcList'.
    *  @param  funcList  Resource object to which elements are appended.
    *  @param  category  Function category, one of the category constants; other values add nothing.
    */
   public static void addCategoryToList(DualList funcList, int category) {
      // Each case calls one private builder and then breaks, with no fall-through, so a known code
      // adds exactly one category list.
      switch (category)  {
      	 case BASIC_INPUT:
            addBasicInput(funcList);
            break;
         case BASIC_MATH:
            addBasicMath(funcList);
            break;
         case MATH_TRIG:
            addMathTrig(funcList);
            break;
         case LOGICAL:
            addLogical(funcList);
            break;
         case LOGICAL_INPUT:
            addLogicalInput(funcList);
            break;
         case DISTRIBUTION:
            addDistribution(funcList);
            break;
         case DISTR_FUNC:
            addDistrFunc(funcList);
            break;
         case G2_FUNC:
            addG2Func(funcList);
            break;
         case STATISTICS:
            addStatistics(funcList);
            break;
         case STATISTICAL_INPUT:
            addStatisticalInput(funcList);
            break;
         case FINANCIAL:
            addFinancial(funcList);
            break;
         case CALENDAR:
            addCalendar(funcList);
            break;
         case PROFILE:
            addProfile(funcList);
            break;
         case SCENARIO:
            addScenario(funcList);
            break;
         case CONTROLS:
            addControl(funcList);
            break;
         // Unknown codes are ignored without an exception. For example, 99 or 115 makes no
         // addYList call, while 112 runs addProfile and adds "Profile functions".
         default:
            break;
      }  // End switch-
   } //----------------------------------------------------------------------------------- end addCategoryToList


   // Private implementation methods.
   private static void addBasicInput(DualList funcList)  {
      // Each private builder sizes its Vector to the number of names it can add (15 here) and
      // hands the list over under one fixed label. Capacity is only an initial size, so adding a
      // name without updating the number still works.
      Vector<String> tempYList = new Vector<String>(15);
      tempYList.addElement("INPUTCOPROD");
      tempYList.addElement("INPUTCOUNT");
      tempYList.addElement("INPUTDIFF");
      tempYList.addElement("INPUTFIRSTIND");
      tempYList.addElement("INPUTINV");
      tempYList.addElement("INPUTLASTIND");
      tempYList.addElement("INPUTMAX");
      tempYList.addElement("INPUTMAXIND");
      tempYList.addElement("INPUTMIN");
      tempYList.addElement("INPUTMININD");
      tempYList.addElement("INPUTMINUS");
      tempYList.addElement("INPUTPROD");
      tempYList.addElement("INPUTQUOT");
      tempYList.addElement("INPUTSTOP");
      tempYList.addElement("INPUTSUM");
      funcList.addYList("Basic input functions", tempYList);
   }  //---------------------------------------------------------------------------------- end addBasicInput

   private static void addBasicMath(DualList funcList)  {
      // 23 names, ending with X1 to X6. They are plain strings, and nothing here checks that a
      // matching formula exists for any of them.
      Vector<String> tempYList = new Vector<String>(23);
      tempYList.addElement("ARG");
      tempYList.addElement("COPRODUCT");
      tempYList.addElement("DIFFERENCE");
      tempYList.addElement("FIRSTIND");
      tempYList.addElement("INVERSE");
      tempYList.addElement("ITERATION");
      tempYList.addElement("LASTIND");
      tempYList.addElement("MAX");
      tempYList.addElement("MAXIND");
      tempYList.addElement("MIN");
      tempYList.addElement("MININD");
      tempYList.addElement("MINUS");
      tempYList.addElement("PERIODIC");
      tempYList.addElement("PRODUCT");
      tempYList.addElement("QUOTIENT");
      tempYList.addElement("STOP");
      tempYList.addElement("SUM");
      tempYList.addElement("X1");
      tempYList.addElement("X2");
      tempYList.addElement("X3");
      tempYList.addElement("X4");
      tempYList.addElement("X5");
      tempYList.addElement("X6");
      funcList.addYList("Basic math. functions", tempYList);
   }  //------------------------------------------------------------------------------------- end addBasicMath

   private static void addMathTrig(DualList funcList)  {
      // 54 names under "Math. and trig. functions". Related entries such as ACOS and ACOSD, or
      // ATAN and ATAN2, are separate strings, so each shows as its own list item.
      Vector<String> tempYList = new Vector<String>(54);
      tempYList.addElement("ABS");
      tempYList.addElement("ACOS");
      tempYList.addElement("ACOSD");
      tempYList.addElement("ACOSH");
      tempYList.addElement("ADJPOW");
      tempYList.addElement("ASIN");
      tempYList.addElement("ASIND");
      tempYList.addElement("ASINH");
      tempYList.addElement("ATAN");
      tempYList.addElement("ATAN2");
      tempYList.addElement("ATAND");
      tempYList.addElement("ATANH");
      tempYList.addElement("CEILING");
      tempYList.addElement("COMBIN");
      tempYList.addElement("COMPMAX");
      tempYList.addElement("COMPMIN");
      tempYList.addElement("COMPOUND");
      tempYList.addElement("COS");
      tempYList.addElement("COSD");
      tempYList.addElement("COSH");
      tempYList.addElement("DIST");
      tempYList.addElement("EVEN");
      tempYList.addElement("EXP");
      tempYList.addElement("FACT");
      tempYList.addElement("FLOOR");
      tempYList.addElement("GAMMALN");
      tempYList.addElement("INT");
      tempYList.addElement("ITER1");
      tempYList.addElement("ITER2");
      tempYList.addElement("ITER3");
      tempYList.addElement("LN");
      tempYList.addElement("LOG");
      tempYList.addElement("LOG10");
      tempYList.addElement("LPR");
      tempYList.addElement("LPRINV");
      tempYList.addElement("LXR");
      tempYList.addElement("LXRINV");
      tempYList.addElement("MOD");
      tempYList.addElement("ODD");
      tempYList.addElement("PERMUT");
      tempYList.addElement("PI");
      tempYList.addElement("POW");
      tempYList.addElement("ROUND");
      tempYList.addElement("SERIESSUM");
      tempYList.addElement("SIGN");
      tempYList.addElement("SIN");
      tempYList.addElement("SIND");
      tempYList.addElement("SINH");
      tempYList.addElement("SQR");
      tempYList.addElement("SQRT");
      tempYList.addElement("TAN");
      tempYList.addElement("TAND");
      tempYList.addElement("TANH");
      tempYList.addElement("TRUNC");
      funcList.addYList("Math. and trig. functions", tempYList);
   }  //--------------------------------------------------------------------------------- end addMathTrig

   private static void addLogical(DualList funcList)  {
      // 19 names under "Logical functions", with TRUE and FALSE listed as function names alongside
      // the other entries.
      Vector<String> tempYList = new Vector<String>(19);
      tempYList.addElement("AND");
      tempYList.addElement("BTW");
      tempYList.addElement("CHOOSE");
      tempYList.addElement("EQ");
      tempYList.addElement("FALSE");
      tempYList.addElement("GE");
      tempYList.addElement("GT");
      tempYList.addElement("IF");
      tempYList.addElement("LE");
      tempYList.addElement("LT");
      tempYList.addElement("MISSING");
      tempYList.addElement("NBTW");
      tempYList.addElement("NE");
      tempYList.addElement("NOT");
      tempYList.addElement("NSBTW");
      tempYList.addElement("OR");
      tempYList.addElement("SBTW");
      tempYList.addElement("SWITCH");
      tempYList.addElement("TRUE");
      funcList.addYList("Logical functions", tempYList);
   }  //----------------------------------------------------------------------------------- end addLogical

   private static void addLogicalInput(DualList funcList)  {
      // 14 names; ISMISSING sits with the INPUT-prefixed entries even though it lacks the prefix,
      // so the prefix alone does not decide membership.
      Vector<String> tempYList = new Vector<String>(14);
      tempYList.addElement("INPUTBTW");
      tempYList.addElement("INPUTCHOOSE");
      tempYList.addElement("INPUTEQ");
      tempYList.addElement("INPUTEXISTS");
      tempYList.addElement("INPUTGE");
      tempYList.addElement("INPUTGT");
      tempYList.addElement("INPUTLE");
      tempYList.addElement("INPUTLT");
      tempYList.addElement("INPUTNBTW");
      tempYList.addElement("INPUTNE");
      tempYList.addElement("INPUTNSBTW");
      tempYList.addElement("INPUTSBTW");
      tempYList.addElement("INPUTSWITCH");
      tempYList.addElement("ISMISSING");
      funcList.addYList("Logical input functions", tempYList);
   }  //-------------------------------------------------------------------------------- end addLogicalInput

   private static void addDistribution(DualList funcList)  {
      // The largest fixed list, at 80 names. Numbered variants such as LOGNORMAL through
      // LOGNORMAL6 are separate entries, so each variant appears on its own under "Distributions".
      Vector<String> tempYList = new Vector<String>(80);
      tempYList.addElement("BASE");
      tempYList.addElement("BETA");
      tempYList.addElement("BETA2");
      tempYList.addElement("BINARY");
      tempYList.addElement("BINEX");
      tempYList.addElement("BINEX2");
      tempYList.addElement("BINEX3");
      tempYList.addElement("BINOMIAL");
      tempYList.addElement("CAUCHY");
      tempYList.addElement("CHISQ");
      tempYList.addElement("CNORMAL");
      tempYList.addElement("CNORMAL2");
      tempYList.addElement("COIN");
      tempYList.addElement("CUMUL");
      tempYList.addElement("DISCRETE");
      tempYList.addElement("DISCRETE2");
      tempYList.addElement("DISCRETE3");
      tempYList.addElement("DIX");
      tempYList.addElement("DUNIFORM");
      tempYList.addElement("DUNIFORM2");
      tempYList.addElement("ERLANG");
      tempYList.addElement("EXPON");
      tempYList.addElement("EXPON2");
      tempYList.addElement("EXPON3");
      tempYList.addElement("GAMMA");
      tempYList.addElement("GAMMA2");
      tempYList.addElement("GAMMA3");
      tempYList.addElement("GEOMET");
      tempYList.addElement("INVGAUSS");
      tempYList.addElement("INVGAUSS2");
      tempYList.addElement("LEVY");
      tempYList.addElement("LOGNORMAL");
      tempYList.addElement("LOGNORMAL2");
      tempYList.addElement("LOGNORMAL3");
      tempYList.addElement("LOGNORMAL4");
      tempYList.addElement("LOGNORMAL5");
      tempYList.addElement("LOGNORMAL6");
      tempYList.addElement("MBINARY");
      tempYList.addElement("MLOGNORMAL");
      tempYList.addElement("MLOGNORMAL2");
      tempYList.addElement("MLOGNORMAL3");
      tempYList.addElement("MLOGNORMAL4");
      tempYList.addElement("MLOGNORMAL5");
      tempYList.addElement("MLOGNORMAL6");
      tempYList.addElement("MNORMAL");
      tempYList.addElement("MNORMAL2");
      tempYList.addElement("MNORMAL3");
      tempYList.addElement("MTRIANG");
      tempYList.addElement("MTRIANG2");
      tempYList.addElement("MTRIANG3");
      tempYList.addElement("MTRIANG4");
      tempYList.addElement("MUNIFORM");
      tempYList.addElement("MUNIFORM2");
      tempYList.addElement("NORMAL");
      tempYList.addElement("NORMAL2");
      tempYList.addElement("NORMAL3");
      tempYList.addElement("PARETO");
      tempYList.addElement("PARETO2");
      tempYList.addElement("PARETO3");
      tempYList.addElement("POISSON");
      tempYList.addElement("TLOGNORM");
      tempYList.addElement("TLOGNORM2");
      tempYList.addElement("TLOGNORM3");
      tempYList.addElement("TLOGNORM4");
      tempYList.addElement("TLOGNORM5");
      tempYList.addElement("TNORMAL");
      tempYList.addElement("TNORMAL2");
      tempYList.addElement("TRIANG");
      tempYList.addElement("TRIANG2");
      tempYList.addElement("TRIANG3");
      tempYList.addElement("TRIANG4");
      tempYList.addElement("TRUNCATE");
      tempYList.addElement("UF");
      tempYList.addElement("UFSUM");
      tempYList.addElement("UFPROD");
      tempYList.addElement("UFMAX");
      tempYList.addElement("UFMIN");
      tempYList.addElement("UNIFORM");
      tempYList.addElement("UNIFORM2");
      tempYList.addElement("WEIBULL");
      funcList.addYList("Distributions", tempYList);
   }  //---------------------------------------------------------------------------------- end addDistribution

   private static void addDistrFunc(DualList funcList)  {
      // Nine names built from three prefixes (NORMAL, TRIANG, TRIANG2), each followed by CDF, IDF
      // and PDF entries in that order.
      Vector<String> tempYList = new Vector<String>(9);
      tempYList.addElement("NORMALCDF");
      tempYList.addElement("NORMALIDF");
      tempYList.addElement("NORMALPDF");
      tempYList.addElement("TRIANGCDF");
      tempYList.addElement("TRIANGIDF");
      tempYList.addElement("TRIANGPDF");
      tempYList.addElement("TRIANG2CDF");
      tempYList.addElement("TRIANG2IDF");
      tempYList.addElement("TRIANG2PDF");
      funcList.addYList("Distribution functions", tempYList);
   }  //---------------------------------------------------------------------------------- end addDistrFunc

   private static void addG2Func(DualList funcList)  {
      // 15 names, every one prefixed with G2, kept under "Gaussian transformations" rather than in
      // the distributions list.
      Vector<String> tempYList = new Vector<String>(15);
      tempYList.addElement("G2LOGNORMAL");
      tempYList.addElement("G2LOGNORMAL2");
      tempYList.addElement("G2LOGNORMAL3");
      tempYList.addElement("G2LOGNORMAL4");
      tempYList.addElement("G2LOGNORMAL5");
      tempYList.addElement("G2LOGNORMAL6");
      tempYList.addElement("G2NORMAL");
      tempYList.addElement("G2NORMAL2");
      tempYList.addElement("G2NORMAL3");
      tempYList.addElement("G2TRIANG");
      tempYList.addElement("G2TRIANG2");
      tempYList.addElement("G2TRIANG3");
      tempYList.addElement("G2TRIANG4");
      tempYList.addElement("G2UNIFORM");
      tempYList.addElement("G2UNIFORM2");
      funcList.addYList("Gaussian transformations", tempYList);
   }  //------------------------------------------------------------------------------------ end addG2Func

   private static void addStatistics(DualList funcList)  {
      // 28 names under "Statistical functions". The INPUT-prefixed counterparts go to a separate
      // 25-name list in addStatisticalInput.
      Vector<String> tempYList = new Vector<String>(28);
      tempYList.addElement("AVEDEV");
      tempYList.addElement("AVERAGE");
      tempYList.addElement("CORREL");
      tempYList.addElement("COVAR");
      tempYList.addElement("DEVSQ");
      tempYList.addElement("GEOMEAN");
      tempYList.addElement("HARMEAN");
      tempYList.addElement("INTERCEPT");
      tempYList.addElement("KURT");
      tempYList.addElement("LARGE");
      tempYList.addElement("LEFTSTEP");
      tempYList.addElement("MEDIAN");
      tempYList.addElement("PEARSON");
      tempYList.addElement("PERCENTILE");
      tempYList.addElement("PLIN");
      tempYList.addElement("QUARTILE");
      tempYList.addElement("RIGHTSTEP");
      tempYList.addElement("RSQ");
      tempYList.addElement("SKEW");
      tempYList.addElement("SLOPE");
      tempYList.addElement("SMALL");
      tempYList.addElement("STANDARDIZE");
      tempYList.addElement("STDEV");
      tempYList.addElement("STDEVP");
      tempYList.addElement("TRIM");
      tempYList.addElement("TRIM2");
      tempYList.addElement("VAR");
      tempYList.addElement("VARP");
      funcList.addYList("Statistical functions", tempYList);
   }  //--------------------------------------------------------------------------------- end addStatistics

   private static void addStatisticalInput(DualList funcList)  {
      // Capacity 25 matches the 25 names added, all INPUT-prefixed, under "Statistical input
      // functions".
      Vector<String> tempYList = new Vector<String>(25);
      tempYList.addElement("INPUTADEV");
      tempYList.addElement("INPUTAVRG") ;
      tempYList.addElement("INPUTCORR") ;
      tempYList.addElement("INPUTCOV") ;
      tempYList.addElement("INPUTDEVSQ") ;
      tempYList.addElement("INPUTGMEAN") ;
      tempYList.addElement("INPUTHMEAN") ;
      tempYList.addElement("INPUTICPT") ;
      tempYList.addElement("INPUTKURT") ;
      tempYList.addElement("INPUTLARGE") ;
      tempYList.addElement("INPUTMEDIAN") ;
      tempYList.addElement("INPUTPEAR") ;
      tempYList.addElement("INPUTPERC") ;
      tempYList.addElement("INPUTQUART") ;
      tempYList.addElement("INPUTRSQ") ;
      tempYList.addElement("INPUTSKEW") ;
      tempYList.addElement("INPUTSLOPE") ;
      tempYList.addElement("INPUTSMALL") ;
      tempYList.addElement("INPUTSTDZ") ;
      tempYList.addElement("INPUTSTDEV") ;
      tempYList.addElement("INPUTSTDEVP") ;
      tempYList.addElement("INPUTTRIM") ;
      tempYList.addElement("INPUTTRIM2") ;
      tempYList.addElement("INPUTVAR") ;
      tempYList.addElement("INPUTVARP") ;
      funcList.addYList("Statistical input functions" ,tempYList);
   }  //------------------------------------------------------------------------------ end addStatisticalInput

   private static void addFinancial(DualList funcList)  {
      // Capacity 26 counts both optional INPUTEFF entries; when either is skipped, the vector
      // simply holds fewer names.
      Vector<String> tempYList = new Vector<String>(26);
      tempYList.addElement("CFV");
      tempYList.addElement("CPV");
      tempYList.addElement("CPMT");
      tempYList.addElement("DB");
      tempYList.addElement("DDB");
      tempYList.addElement("DEFL");
      tempYList.addElement("FV");
      tempYList.addElement("INFL");
      // INPUTEFF1 is added only when the static INPUTEFF1Formula.IS_ANONYMOUS() returns false;
      // without braces, the if guards just the next statement.
      if( !INPUTEFF1Formula.IS_ANONYMOUS() )
      tempYList.addElement("INPUTEFF1");
      // The INPUTEFF2 check is independent of the INPUTEFF1 one, so the list can contain both
      // names, either one, or neither.
      if( !INPUTEFF2Formula.IS_ANONYMOUS() )
      tempYList.addElement("INPUTEFF2");
      tempYList.addElement("INPUTIRR");
      tempYList.addElement("INPUTMIRR");
      tempYList.addElement("INPUTNPV");
      tempYList.addElement("IPMT");
      tempYList.addElement("IRR");
      tempYList.addElement("MIRR");
      tempYList.addElement("NPER");
      tempYList.addElement("NPV");
      tempYList.addElement("PMT");
      tempYList.addElement("PPMT");
      tempYList.addElement("PV");
      tempYList.addElement("RATE");
      tempYList.addElement("SLN");
      tempYList.addElement("SNPV");
      tempYList.addElement("SYD");
      tempYList.addElement("VDB");
      funcList.addYList("Financial functions", tempYList);
   }  //----------------------------------------------------------------------------------- end addFinancial

   private static void addCalendar(DualList funcList)  {
      // 57 names under "Calendar functions", mixing plain and INPUT-prefixed entries in one list
      // rather than splitting off an input category.
      Vector<String> tempYList = new Vector<String>(57);
      tempYList.addElement("ACTIVITY");
      tempYList.addElement("AFTER");
      tempYList.addElement("BEFORE");
      tempYList.addElement("DATE");
      tempYList.addElement("DAYS");
      tempYList.addElement("DAYS2");
      tempYList.addElement("DAYS3");
      tempYList.addElement("DAYS4");
      tempYList.addElement("DAYSINMONTH");
      tempYList.addElement("DAYSINYEAR");
      tempYList.addElement("DAYTRIM");
      tempYList.addElement("DAYTRIM2");
      tempYList.addElement("DURATION");
      tempYList.addElement("HOURS");
      tempYList.addElement("HOURS2");
      tempYList.addElement("HOURS3");
      tempYList.addElement("HOURS4");
      tempYList.addElement("INDAY");
      tempYList.addElement("INPUTACT");
      tempYList.addElement("INPUTACT2");
      tempYList.addElement("INPUTAFTER");
      tempYList.addElement("INPUTBEFORE");
      tempYList.addElement("INPUTDTRIM");
      tempYList.addElement("INPUTDTRIM2");
      tempYList.addElement("INPUTINDAY");
      tempYList.addElement("INPUTINMONTH");
      tempYList.addElement("INPUTINYEAR");
      tempYList.addElement("INPUTMTRIM");
      tempYList.addElement("INPUTMTRIM2");
      tempYList.addElement("INPUTYTRIM");
      tempYList.addElement("INPUTYTRIM2");
      tempYList.addElement("INMONTH");
      tempYList.addElement("INYEAR");
      tempYList.addElement("MINUTES");
      tempYList.addElement("MINUTES2");
      tempYList.addElement("MINUTES3");
      tempYList.addElement("MINUTES4");
      tempYList.addElement("MONTHDUR");
      tempYList.addElement("MONTHINCR");
      tempYList.addElement("MONTHTRIM");
      tempYList.addElement("MONTHTRIM2");
      tempYList.addElement("NOW");
      tempYList.addElement("TIME2DAY");
      tempYList.addElement("TIME2MONTH");
      tempYList.addElement("TIME2YEAR");
      tempYList.addElement("WEEKS");
      tempYList.addElement("WEEKS2");
      tempYList.addElement("WEEKS3");
      tempYList.addElement("WEEKS4");
      tempYList.addElement("YEARDUR");
      tempYList.addElement("YEARINCR");
      tempYList.addElement("YEARS");
      tempYList.addElement("YEARS2");
      tempYList.addElement("YEARS3");
      tempYList.addElement("YEARS4");
      tempYList.addElement("YEARTRIM");
      tempYList.addElement("YEARTRIM2");
      funcList.addYList("Calendar functions", tempYList);
   }  //--------------------------------------------------------------------------------- end addCalendar

   private static void addProfile(DualList funcList)  {
      // Every entry in this list is conditional, and capacity 44 covers all of them. If every
      // IS_ANONYMOUS() call returns true, an empty list is still passed to addYList.
      Vector<String> tempYList = new Vector<String>(44);
      // Each name is checked against its own formula class, imported from two separate profiles
      // packages. For example, if only PRFLFormula.IS_ANONYMOUS() returned false, the list would
      // be just "PRFL".
      if( !CUMPRFLFormula.IS_ANONYMOUS() )
         tempYList.addElement("CUMPRFL");
      if( !CUMSTEPFormula.IS_ANONYMOUS() )
         tempYList.addElement("CUMSTEP");
      if( !DISCDECLINEFormula.IS_ANONYMOUS() )
         tempYList.addElement("DISCDECLINE");
      if( !DISCREMAINFormula.IS_ANONYMOUS() )
         tempYList.addElement("DISCREMAIN");
      if( !EXPPRFLFormula.IS_ANONYMOUS() )
         tempYList.addElement("EXPPRFL");
      if( !FEXPPRFLFormula.IS_ANONYMOUS() )
         tempYList.addElement("FEXPPRFL");
      if( !FLINPRFLFormula.IS_ANONYMOUS() )
         tempYList.addElement("FLINPRFL");
      if( !FPROFILEFormula.IS_ANONYMOUS() )
         tempYList.addElement("FPROFILE");
      if( !IEXPPRFLFormula.IS_ANONYMOUS() )
         tempYList.addElement("IEXPPRFL");
      if( !IFEXPPRFLFormula.IS_ANONYMOUS() )
         tempYList.addElement("IFEXPPRFL");
      if( !IFLINPRFLFormula.IS_ANONYMOUS() )
         tempYList.addElement("IFLINPRFL");
      if( !IFPROFILEFormula.IS_ANONYMOUS() )
         tempYList.addElement("IFPROFILE");
      if( !ILINPRFLFormula.IS_ANONYMOUS() )
         tempYList.addElement("ILINPRFL");
      if( !INTPRFLFormula.IS_ANONYMOUS() )
         tempYList.addElement("INTPRFL");
      if( !INTSTEPFormula.IS_ANONYMOUS() )
         tempYList.addElement("INTSTEP");
      if( !IPARETOPRFLFormula.IS_ANONYMOUS() )
         tempYList.addElement("IPARETOPRFL");
      if( !IPROFILEFormula.IS_ANONYMOUS() )
         tempYList.addElement("IPROFILE");
      if( !LINPRFLFormula.IS_ANONYMOUS() )
         tempYList.addElement("LINPRFL");
      if( !MEXPPRFLFormula.IS_ANONYMOUS() )
         tempYList.addElement("MEXPPRFL");
      if( !MFEXPPRFLFormula.IS_ANONYMOUS() )
         tempYList.addElement("MFEXPPRFL");
      if( !MFLINPRFLFormula.IS_ANONYMOUS() )
         tempYList.addElement("MFLINPRFL");
      if( !MFPROFILEFormula.IS_ANONYMOUS() )
         tempYList.addElement("MFPROFILE");
      if( !MLINPRFLFormula.IS_ANONYMOUS() )
         tempYList.addElement("MLINPRFL");
      if( !MONTHPRFLFormula.IS_ANONYMOUS() )
         tempYList.addElement("MONTHPRFL");
      if( !MONTHSTEPFormula.IS_ANONYMOUS() )
         tempYList.addElement("MONTHSTEP");
      if( !MPARETOPRFLFormula.IS_ANONYMOUS() )
         tempYList.addElement("MPARETOPRFL");
      if( !MPROFILEFormula.IS_ANONYMOUS() )
         tempYList.addElement("MPROFILE");
      if( !PARETOPRFLFormula.IS_ANONYMOUS() )
         tempYList.addElement("PARETOPRFL");
      if( !PLATENDFormula.IS_ANONYMOUS() )
         tempYList.addElement("PLATEND");
      if( !PLATSTARTFormula.IS_ANONYMOUS() )
         tempYList.addElement("PLATSTART");
      if( !PRFLFormula.IS_ANONYMOUS() )
         tempYList.addElement("PRFL");
      if( !PRFLENDFormula.IS_ANONYMOUS() )
         tempYList.addElement("PRFLEND");
      if( !PROFILEFormula.IS_ANONYMOUS() )
         tempYList.addElement("PROFILE");
      if( !STEPFormula.IS_ANONYMOUS() )
         tempYList.addElement("STEP");
      if( !STEPENDFormula.IS_ANONYMOUS() )
         tempYList.addElement("STEPEND");
      if( !YEARPRFLFormula.IS_ANONYMOUS() )
         tempYList.addElement("YEARPRFL");
      if( !YEARSTEPFormula.IS_ANONYMOUS() )
         tempYList.addElement("YEARSTEP");
      if( !YEXPPRFLFormula.IS_ANONYMOUS() )
         tempYList.addElement("YEXPPRFL");
      if( !YFEXPPRFLFormula.IS_ANONYMOUS() )
         tempYList.addElement("YFEXPPRFL");
      if( !YFLINPRFLFormula.IS_ANONYMOUS() )
         tempYList.addElement("YFLINPRFL");
      if( !YFPROFILEFormula.IS_ANONYMOUS() )
         tempYList.addElement("YFPROFILE");
      if( !YLINPRFLFormula.IS_ANONYMOUS() )
         tempYList.addElement("YLINPRFL");
      if( !YPARETOPRFLFormula.IS_ANONYMOUS() )
         tempYList.addElement("YPARETOPRFL");
      if( !YPROFILEFormula.IS_ANONYMOUS() )
         tempYList.addElement("YPROFILE");
      funcList.addYList("Profile functions", tempYList);
   }  //------------------------------------------------------------------------------------- end addProfile

   private static void addScenario(DualList funcList)  {
      // 10 names, all beginning with CASE, under "Case functions". This is distinct from the
      // "Cases" list of addCaseGroupToList, which holds case names read from a CaseGroupModel.
      Vector<String> tempYList = new Vector<String>(10);
      tempYList.addElement("CASE");
      tempYList.addElement("CASEBTW");
      tempYList.addElement("CASEGE");
      tempYList.addElement("CASEGT");
      tempYList.addElement("CASELE");
      tempYList.addElement("CASELT");
      tempYList.addElement("CASENE");
      tempYList.addElement("CASENBTW");
      tempYList.addElement("CASENSBTW");
      tempYList.addElement("CASESBTW");
      funcList.addYList("Case functions", tempYList);
   }  //------------------------------------------------------------------------------------- end addScenario

   private static void addControl(DualList funcList)  {
      // 22 names under "Control functions", reached through addCategoryToList with CONTROLS (114),
      // the highest category code.
      Vector<String> tempYList = new Vector<String>(22);
      tempYList.addElement("BREAK");
      tempYList.addElement("DECR");
      tempYList.addElement("DO");
      tempYList.addElement("FOR");
      tempYList.addElement("GET");
      tempYList.addElement("GETNEG");
      tempYList.addElement("INCR");
      tempYList.addElement("MDECR");
      tempYList.addElement("MGET");
      tempYList.addElement("MGETNEG");
      tempYList.addElement("MINCR");
      tempYList.addElement("MSET");
      tempYList.addElement("PERM");
      tempYList.addElement("PERM2");
      tempYList.addElement("REPEAT");
      tempYList.addElement("SET");
      tempYList.addElement("VDECR");
      tempYList.addElement("VGET");
      tempYList.addElement("VGETNEG");
      tempYList.addElement("VINCR");
      tempYList.addElement("VSET");
      tempYList.addElement("WHILE");
      funcList.addYList("Control functions", tempYList);
   }  //------------------------------------------------------------------------------------ end addControl

} // End class FunctionDLOGHelper.
