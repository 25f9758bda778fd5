/*
 * Builds a small stochastic graph for one resource from a seven-entry model table read through the
 * owner's formula table. checkModel copies each entry into the builder's fields, and createModel
 * calls it first, so the fields always reflect the current table before any node is made.
 * getUOR_UGRFormulaStr then turns those fields into a formula string for the UOR/UGR node,
 * choosing a distribution transform, an optional success-probability factor and censoring bounds.
 * The resulting graph chains an optional CORR node into UOR/UGR and then into a summing "rsrc"
 * node; the key, type, range, label, tooltip and default-formula methods all describe the same
 * seven entries by index.
 */
package com.zalrelio.objects;

import java.awt.Point;
import java.util.Hashtable;

import no.lorlalor.graphs.FolderModel;
import no.lorlalor.graphs.GraphFolder;
import no.lorlalor.graphs.GraphModel;
import no.lorlalor.graphs.GraphPosFinder;
import no.lorlalor.graphs.jgraph.JGraph;
import no.lorlalor.namesets.NameSet;
import no.lorlalor.stochutils.CONST;
import no.lorlalor.stochutils.Formula;
import no.lorlalor.stochutils.FormulaParser;
import no.lorlalor.xls.CellRange;

public class ResourceModelBuilder extends AbstractModelBuilder {
	// Number of entries of each kind in the model table
	private static final int NUMBOOLEANS=2;
	private static final int NUMCONSTS=2;
	private static final int NUMPARAMS=2;
	private static final int NUMSIMPLEDISTS=1;
	
	private static final String S_CENSORATMIN = "FALSE()";
	private static final boolean CENSORATMIN = false;
	
	private static final String S_CENSORATMAX = "FALSE()";
	private static final boolean CENSORATMAX = false;
	
	private static final double MIN_UOR_UGR = 0.0;	
	private static final double MAX_UOR_UGR=1000000.0;
	private static final double SUCCESSPROB = 1.0;
	private static final double FIELDCORR = 0.0;
	private static final String F_UOR_UGR ="LOGNORMAL3";
	
	/**
	 * Default values of the three UOR/UGR distribution parameters, in the order low, middle, high.
	 */
	private static final double[] UOR_UGR = {8,10,13};
	
	/**
	 * Positions of the entries, matching the order used by getNodeKeyAt, getLabelAt and
	 * getFormulaAt.
	 */
	private static final int I_CENSORATMIN = 0;
	private static final int I_CENSORATMAX = 1;
	
	private static final int I_MIN_UOR_UGR = 2;
	private static final int I_MAX_UOR_UGR = 3;
	
	private static final int I_SUCCESSPROB = 4;
	private static final int I_FIELDCORR = 5;
	
	private static final int I_UOR_UGR = 6;
	
	private boolean censorAtMin = CENSORATMIN;
	private boolean censorAtMax = CENSORATMAX;
	private double min_uor_ugr = MIN_UOR_UGR;
	private double max_uor_ugr = MAX_UOR_UGR;
	private double successprob = SUCCESSPROB;
	/**
	 * Each formula field is paired with a double; the double is refreshed by checkModel only when
	 * the formula is constant, so it is meaningful only when isConst() is true.
	 */
	private Formula f_successprob = new CONST(SUCCESSPROB);
	private double fieldcorr = FIELDCORR;
	private Formula f_fieldcorr = new CONST(FIELDCORR);
	private String f_uor_ugr;
	private double [] uor_ugr = new double[3];
	
	public ResourceModelBuilder(){
		// The counts handed to the table format are the NUM* constants above, so the table holds
		// two booleans, two constants, two parameters and one simple distribution.
		setModelTableFormat(new DefaultModelTableFormat(NUMBOOLEANS,NUMCONSTS,NUMPARAMS,0,NUMSIMPLEDISTS,0,0,0));
	}
	public ResourceModelBuilder(ModelTableFormat modelTableFormat){
		setModelTableFormat(modelTableFormat);
	}
	
	public FolderModel createModel(ModelOwner owner, NameSet outputs){
		// Refreshes every field from the owner's table; the node formulas below are built from
		// those fields.
		checkModel(owner);
		
		FStochNode corr = null;
		FStochNode uorUgr = null;
		FStochNode out = null;
				
		
		
		FormulaParser fParser = FormulaParser.getFormulaParser();
		
		// BUILD THE REST OF THE SYSTEM
		FolderModel topFolder = new GraphFolder("",0, "FolderIcon",new Point(), new JGraph());
		GraphModel topGraph=topFolder.getChildGraph();
		GraphModel currentGraph = topGraph;
		
		// correlation node - present if fieldcorr is not a constant zero
		if(!f_fieldcorr.isConst() || fieldcorr!=0.0){
			Point p = GraphPosFinder.getGridPosAt(1,5); // hard coding! see also below
			corr = new FStochNode("CORR",9,4, "CustIcon",p);
			corr.setGraph(currentGraph);
			Formula formula = fParser.parseFormula(groupCorrStr(f_fieldcorr, "INPUTSUM()", "NORMAL()"));
			corr.setFormula(formula);
		}
		Point p;
		Formula formula;
		if(!f_fieldcorr.isConst() || fieldcorr!=0.0){
			p = GraphPosFinder.getGridPosAt(3,5);
			uorUgr = new FStochNode("UOR/UGR",1001,2,
					"CustIcon",p);
			uorUgr.setGraph(currentGraph);
			formula = fParser.parseFormula(getUOR_UGRFormulaStr());
			uorUgr.setFormula(formula);
			// Feeds the correlated value into UOR/UGR, whose formula then reads it through
			// INPUT().
			new StochEdge(currentGraph,corr,uorUgr);

		}else{
			p = GraphPosFinder.getGridPosAt(3,5);
			uorUgr =  new FStochNode("UOR/UGR",1,2,
					"IndpIcon",p);
			uorUgr.setGraph(currentGraph);
			formula = fParser.parseFormula(getUOR_UGRFormulaStr());
			uorUgr.setFormula(formula);
		}
		
		// rsrc node, plus node, doesn't depend on f_fieldcorr.isConst()
		p = GraphPosFinder.getGridPosAt(5,5); // hard coding! see also above
		out = new FStochNode("rsrc",
				1011,
				0,
				"PlusIcon",p);
		out.setGraph(currentGraph);
		formula = fParser.parseFormula("INPUTSUM()");
		out.setFormula(formula);
		out.setUnitString("MSm3");
		// The rsrc node sums its inputs, so its value is the single UOR/UGR result.
		new StochEdge(currentGraph,uorUgr,out);
			
		
		return topFolder;
						
			
	}
	
	/**
	 * Reads entries by key in index order; the minimum is read before the maximum because the
	 * maximum is checked against it.
	 */
	public void checkModel(ModelOwner owner){
		Hashtable formulas = owner.getFormulaTable();
		Formula f = (Formula)formulas.get(getNodeKeyAt(0));
		// The boolean default is passed as 1 or 0 and any non-zero result counts as true.
		censorAtMin = formulaValue(f,CENSORATMIN?1:0)!=0;
		f = (Formula)formulas.get(getNodeKeyAt(1));
		censorAtMax = formulaValue(f,CENSORATMAX?1:0)!=0;
		
		if(censorAtMin){
			f = (Formula)formulas.get(getNodeKeyAt(2));
			min_uor_ugr = formulaValue(f,MIN_UOR_UGR);
			checkNonNegative(owner,min_uor_ugr, getLabelAt(2));
		}else
			min_uor_ugr= MIN_UOR_UGR;
		
		if(censorAtMax){
			f = (Formula)formulas.get(getNodeKeyAt(3));
			max_uor_ugr = formulaValue(f,MAX_UOR_UGR);
			checkGreaterOrEqualTo(owner,max_uor_ugr, min_uor_ugr, getLabelAt(3));
		}else
			max_uor_ugr = MAX_UOR_UGR;
		
		f = (Formula)formulas.get(getNodeKeyAt(4));
		// The formula itself is kept, so a non-constant probability is embedded as text in
		// BINARY(...); only a constant one is range-checked here.
		f_successprob = formulaCopy(f,SUCCESSPROB);
		if(f_successprob.isConst()){
			successprob = formulaValue(f_successprob,SUCCESSPROB);
			checkProbability(owner,successprob, getLabelAt(4));
		}
		
		f = (Formula)formulas.get(getNodeKeyAt(5));
		f_fieldcorr = formulaCopy(f,FIELDCORR);
		if(f_fieldcorr.isConst()){
			fieldcorr = formulaValue(f_fieldcorr,FIELDCORR);
			checkNonNegativeCorrelation(owner, fieldcorr, getLabelAt(5));
		}
		
		f = (Formula)formulas.get(getNodeKeyAt(6));
		f_uor_ugr = formulaName(f,F_UOR_UGR);
		uor_ugr[0] = formulaSubValue(f,0,UOR_UGR[0]);
		uor_ugr[1] = formulaSubValue(f,1,UOR_UGR[1]);
		uor_ugr[2] = formulaSubValue(f,2,UOR_UGR[2]);
		checkNonNegativeDistrib(owner,f_uor_ugr,uor_ugr[0],uor_ugr[1],uor_ugr[2],getLabelAt(6));
	}
	private String getUOR_UGRFormulaStr(){
		// Equal low and high parameters give a degenerate distribution, so only the middle value
		// (or 0.0, or a BINARY product) is returned.
		if(uor_ugr[0]==uor_ugr[2])
			if(f_successprob.isConst() && successprob==1.0)
				return uor_ugr[1]+"";
			else if(f_successprob.isConst() && successprob==0.0)
				return "0.0";
			else
				return "PRODUCT(BINARY("+f_successprob+"); "+uor_ugr[1]+")";
		// Without correlation the named distribution is used directly; e.g. with defaults and no
		// max censoring this yields "MAX(LOGNORMAL3(8.0;10.0;13.0); 0.0)". The remaining branches
		// instead transform INPUT(), the value coming from CORR.
		if(f_fieldcorr.isConst() && fieldcorr==0){
			if(f_successprob.isConst() && successprob==1.0)
				return c_prefix()+f_uor_ugr+"("+uor_ugr[0]+";"+uor_ugr[1]+";"+uor_ugr[2]+"); "+c_postfix();
			else if(f_successprob.isConst() && successprob==0.0)
				return "0.0";
			else
				return "PRODUCT(BINARY("+f_successprob+"); "+c_prefix()+f_uor_ugr+"("+uor_ugr[0]+";"+uor_ugr[1]+";"+uor_ugr[2]+"); "+c_postfix()+")";
		}else if(f_uor_ugr.equals("NORMAL2")){
			double m = getNormalKsi(uor_ugr[0],uor_ugr[1],uor_ugr[2]);
			double s = getNormalSigma(uor_ugr[0],uor_ugr[1],uor_ugr[2]);
			if(f_successprob.isConst() && successprob==1.0)
				return c_prefix()+"SUM("+m+"; PRODUCT("+s+"; INPUT())); "+c_postfix();
			else if(f_successprob.isConst() && successprob==0.0)
				return "0.0";
			else
				return "PRODUCT(BINARY("+f_successprob+"); "+c_prefix()+"SUM("+m+"; PRODUCT("+s+"; INPUT())); "+c_postfix()+")";							
		}else if(f_uor_ugr.equals("LOGNORMAL3")){
			double m = getLognormalKsi(uor_ugr[0],uor_ugr[1],uor_ugr[2]);
			double s = getLognormalSigma(uor_ugr[0],uor_ugr[1],uor_ugr[2]);
			
			if(f_successprob.isConst() && successprob==1.0)
				return c_prefix()+"EXP(SUM("+m+"; PRODUCT("+s+"; INPUT()))); "+c_postfix();
			else if(f_successprob.isConst() && successprob==0.0)
				return "0.0";
			else
				return "PRODUCT(BINARY("+f_successprob+"); "+c_prefix()+"EXP(SUM("+m+"; PRODUCT("+s+"; INPUT()))); "+c_postfix()+")";
		}else if(f_uor_ugr.equals("LOGNORMAL5")){// reflected lognormal
			double max = getReflLognormalMax(uor_ugr[0],uor_ugr[1],uor_ugr[2]);
			
			// Reflect it
			double f10 = max-uor_ugr[2];
			double f50 = max-uor_ugr[1];
			double f90 = max-uor_ugr[0];
			
			double m = getLognormalKsi(f10,f50,f90);
			// The sigma is negated so that, inside DIFFERENCE(max; EXP(...)), a larger input still
			// gives a larger result.
			double s = -getLognormalSigma(f10,f50,f90);
			
			if(f_successprob.isConst() && successprob==1.0)
				return c_prefix()+"DIFFERENCE("+max+"; EXP(SUM("+m+"; PRODUCT("+s+"; INPUT()))));"+c_postfix();
			else if(f_successprob.isConst() && successprob==0.0)
				return "0.0";
			else
				return "PRODUCT(BINARY("+f_successprob+"); "+c_prefix()+"DIFFERENCE("+max+"; EXP(SUM("+m+"; PRODUCT("+s+"; INPUT()))));"+c_postfix()+")";
		}else if(f_uor_ugr.equals("TRIANG4")){
			double min = getTriangularMin(uor_ugr[0],uor_ugr[1],uor_ugr[2]);
			double max = getTriangularMax(uor_ugr[0],uor_ugr[1],uor_ugr[2]);
			if(f_successprob.isConst() && successprob==1.0)
				return c_prefix()+"TRIANG2IDF(NORMALCDF(INPUT()); "+min+";"+uor_ugr[1]+";"+max+"); "+c_postfix();
			else if(f_successprob.isConst() && successprob==0.0)
				return "0.0";
			else
				return "PRODUCT(BINARY("+f_successprob+"); "+c_prefix()+"TRIANG2IDF(NORMALCDF(INPUT()); "+min+";"+uor_ugr[1]+";"+max+"); "+c_postfix()+")";
		}else if(f_uor_ugr.equals("UNIFORM2")){
			double min = getUniformMin(uor_ugr[0],uor_ugr[1],uor_ugr[2]);
			double max = getUniformMax(uor_ugr[0],uor_ugr[1],uor_ugr[2]);
			// NORMALCDF gives a value between 0 and 1, which is scaled by the width and shifted by
			// min.
			double len= max-min;
			if(f_successprob.isConst() && successprob==1.0)
				return c_prefix()+"SUM("+min+"; PRODUCT("+len+"; NORMALCDF(INPUT()))); "+c_postfix();
			else if(f_successprob.isConst() && successprob==0.0)
				return "0.0";
			else
				return "PRODUCT(BINARY("+f_successprob+"); "+c_prefix()+"SUM("+min+"; PRODUCT("+len+"; NORMALCDF(INPUT()))); "+c_postfix()+")";
		}else{// default: lognormal
			double m = getLognormalKsi(uor_ugr[0],uor_ugr[1],uor_ugr[2]);
			double s = getLognormalSigma(uor_ugr[0],uor_ugr[1],uor_ugr[2]);
			if(f_successprob.isConst() && successprob==1.0)
				return c_prefix()+"EXP(SUM("+m+"; PRODUCT("+s+"; INPUT()))); "+c_postfix();
			else if(f_successprob.isConst() && successprob==0.0)
				return "0.0";
			else
				return "PRODUCT(BINARY("+f_successprob+"); "+c_prefix()+"EXP(SUM("+m+"; PRODUCT("+s+"; INPUT()))); "+c_postfix()+")";
		}
	}
	/**
	 * Used together with c_postfix around a value X: MIN(MAX(X; min); max) when max censoring is
	 * on, otherwise MAX(X; min). For example, with min 0.0 and max 1000000.0 this gives
	 * "MIN(MAX(X; 0.0); 1000000.0)".
	 */
	private String c_prefix(){
		if(censorAtMax)
			return "MIN(MAX(";
		return "MAX(";
	}
	private String c_postfix(){
		if(censorAtMax)
			return min_uor_ugr+"); "+max_uor_ugr+")";
		return min_uor_ugr+")";
	}
	public int nodeKeyCount(){
		// 2+2+2+1 = 7 entries, indices 0 through 6.
		return NUMBOOLEANS + NUMCONSTS + NUMPARAMS + NUMSIMPLEDISTS;
	}
	public String getNodeKeyAt(int index){
		switch(index){
			case 0: return "CENSORATMIN";
			case 1: return "CENSORATMAX";
			case 2: return "MIN_UOR_UGR";
			case 3: return "MAX_UOR_UGR";
			case 4: return "SUCCESSPROB";
			case 5: return "FIELDCORR";
			case 6: return "UOR_UGR";
		}
		return null;
	}
	public int getNodeKeyTypeAt(int index){
		// Indices 0-1 give type 1, 2-3 type 2, 4-5 type 3, and 6 or higher type 5.
		if(index<NUMBOOLEANS) return 1;
		if(index<NUMBOOLEANS+NUMCONSTS) return 2;
		if(index<NUMBOOLEANS+NUMCONSTS+NUMPARAMS) return 3;
		return 5;
	}
	protected CellRange getInternalCellRangeAt(int index){
		// Uses the same index boundaries as getNodeKeyTypeAt and passes the index unchanged to
		// each range getter.
		if(index<NUMBOOLEANS) return DefaultModelTableFormat.GET_BOOL_RANGE_AT(index);
		if(index<NUMBOOLEANS+NUMCONSTS) return DefaultModelTableFormat.GET_CONST_RANGE_AT(index);
		if(index<NUMBOOLEANS+NUMCONSTS+NUMPARAMS) return DefaultModelTableFormat.GET_PARAM_RANGE_AT(index);
		return DefaultModelTableFormat.GET_SIMPLEDIST_RANGE_AT(index);
	}
	
	public String getLabelAt(int index){
		switch(index){
			case 0: return "Censor values less than min";
			case 1: return "Censor values greater than max";
			case 2: return "Minimum UOR/UGR";
			case 3: return "Maximum UOR/UGR";
			case 4: return "Probability of success";
			case 5: return "Correlation btw. fields";
			case 6: return "UOR/UGR";
		}
		return null;
	}
	public String getTooltipAt(int index){
		switch(index){
			case 0: return "Check this if you want to replace values less than min by min";
			case 1: return "Check this if you want to replace values greater than max by max";
			case 2: return "The minimum UOR/UGR (used only when the corresponding checkbox is checked)";
			case 3: return "The maximum UOR/UGR (used only when the corresponding checkbox is checked)";
			case 4: return "The probability that the resource is positive (btw. 0 and 1)";
			case 5: return "The correlation btw. this and other fields in group (btw. 0 and 1)";
			case 6: return "the total production from the field (10^6 Sm3)";
			
		}
		return null;
	}
	/**
	 * Default formula texts per entry; for example, index 3 parses "1000000.0" and index 6 parses
	 * "LOGNORMAL3(8.0;10.0;13.0)".
	 */
	public Formula getFormulaAt(int index){
		FormulaParser fParser = FormulaParser.getFormulaParser();
		switch(index){
			case 0: return fParser.parseFormula(S_CENSORATMIN);
			case 1: return fParser.parseFormula(S_CENSORATMAX);
			case 2: return fParser.parseFormula(MIN_UOR_UGR+"");
			case 3: return fParser.parseFormula(MAX_UOR_UGR+"");
			case 4: return fParser.parseFormula(SUCCESSPROB+"");
			case 5: return fParser.parseFormula(FIELDCORR+"");
			case 6: return fParser.parseFormula(F_UOR_UGR+"("+UOR_UGR[0]+";"+UOR_UGR[1]+";"+UOR_UGR[2]+")");
		}
		return null;
	}
 }
