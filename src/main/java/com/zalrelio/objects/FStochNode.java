/*
 * A stochastic node whose value comes from an optional Formula plus six per-node X values. Reads
 * and writes of the X values and the formula on an alias go to its ego node. setFormula refreshes
 * the icon key and shape, then fires a property change. calcObjectValue evaluates the formula over
 * the input edges, or sums the input values when there is no formula, and exposes this node to
 * XFormula only for the length of that call.
 */
package com.zalrelio.objects;

import java.awt.Point;

import no.lorlalor.collections.Settings;
import no.lorlalor.graphs.GraphModel;
import no.lorlalor.graphs.IconOwner;
import no.lorlalor.stochutils.Formula;
import no.lorlalor.stochutils.StochasticObject;
import no.lorlalor.stochutils.basicmath.XFormula;
import no.lorlalor.stochutils.exceptions.MissingValueException;

public class FStochNode extends StochNode {
	
	private static final long serialVersionUID = -2263136955643118863L;
	
	/**
	 * setFormula fires ITS_FORMULA; setX fires "X" plus the index, which equals one of ITS_X1 to
	 * ITS_X6.
	 */
	public static final String ITS_FORMULA = "itsFormula";
	public static final String ITS_X1 = "X1";
	public static final String ITS_X2 = "X2";
	public static final String ITS_X3 = "X3";
	public static final String ITS_X4 = "X4";
	public static final String ITS_X5 = "X5";
	public static final String ITS_X6 = "X6";
	
	private Formula     itsFormula;
	/**
	 * Has six slots addressed 1-based through getX and setX, so index i maps to itsX[i − 1].
	 */
	private double[]    itsX;

	// ************ Constructors **************
	
	public FStochNode() {
		super();
		itsFormula = null;
		itsTagKey = null;
		itsX = new double[6];
	}
	
	public FStochNode(String aName) {
		super(aName);
		itsFormula = null;
		itsTagKey = null;
		itsX = new double[6];
	}
	
	public FStochNode(String aLabel, Point aPos) {
		super(aLabel, aPos);
		itsFormula = null;
		itsX = new double[6];
	}
	
	public FStochNode(String aLabel, String aIconKey, Point aPos) {
		super(aLabel, aIconKey, aPos);
		itsFormula = null;
		itsX = new double[6];
	}
	
	public FStochNode(String aName, int aShape, int aColorID, String aIconKey, Point aPos) {
		super(aName, aShape, aColorID, aIconKey, aPos);
		itsFormula = null;
		itsX = new double[6];
	}
	
	public FStochNode(String aName, int aShape, int aColorID, int aInputSize, int aOutputSize,
	                  String aIconKey, String aTagKey, Point aPos, Settings aSettings, GraphModel aGraph,
	                  String aItsUnit, String aFormatPattern, boolean aStoreFlag, String aUncertGroup,
	                  String aInfo, Formula aFormula) {
	   super(aName, aShape, aColorID, aInputSize, aOutputSize,
	         aIconKey, aTagKey, aPos, aSettings, aGraph,
	         aItsUnit, aFormatPattern, aStoreFlag, aUncertGroup,
	         aInfo);
	   itsFormula = aFormula;
	   itsX = new double[6];          
	}
	
	public FStochNode(String aName, int aShape, int aColorID, int aInputSize, int aOutputSize,
	                  String aIconKey, String aTagKey, Point aPos, Settings aSettings, GraphModel aGraph,
	                  String aItsUnit, String aFormatPattern, boolean aStoreFlag, String aUncertGroup,
	                  String aInfo, Formula aFormula, double[] aX) {
	   super(aName, aShape, aColorID, aInputSize, aOutputSize,
	         aIconKey, aTagKey, aPos, aSettings, aGraph,
	         aItsUnit, aFormatPattern, aStoreFlag, aUncertGroup,
	         aInfo);
	   itsFormula = aFormula;
	   // The array is stored as given, and getX indexes it up to position 5, so it needs at least
	   // six entries.
	   itsX = aX;          
	}
	
	public FStochNode(IconOwner aOwner) {
		super(aOwner);
		itsFormula = null;
	}
	
	public FStochNode(IconOwner aOwner, Point aPos) {
		super(aOwner, aPos);
		itsFormula = null;
	}
	
	public FStochNode(IconOwner aOwner, int aInputSize, int aOutputSize, Point aPos, GraphModel aGraph, boolean aStoreFlag) {
		super(aOwner, aInputSize, aOutputSize, aPos, aGraph, aStoreFlag);
		itsFormula = null;
	}

	// *************** Methods ***************
	
	public IconOwner createAlias() {
		// The alias is offset by 30 in both coordinates and is built from ego, so an alias made
		// from an alias still points to the same ego.
		Point aliasPos = new Point(itsPos.x + 30, itsPos.y + 30);
		return new FStochNode(ego, aliasPos);
	}
	
	public double getX(int i) {
		// An index outside 1 to 6 yields 0 rather than throwing. Example: getX(1) reads itsX[0].
		if (isAlias()) return ((FStochNode) ego).getX(i);
		else if ((i < 1) || (i > 6)) return 0;
		else return itsX[i - 1];
	}
	
	public void setX(int i, double aValue) {
		// An out-of-range index is ignored silently, and no event is fired.
		if (isAlias()) ((FStochNode) ego).setX(i, aValue);
		else if ((i < 1) || (i > 6)) return;
		else {
			double oldValue = itsX[i - 1];
			itsX[i - 1] = aValue;
			if (hasPropertyListeners())
				firePropertyChange("X" + i, oldValue, aValue);
		}
	}
	
	public Formula getFormula() {
		// Reads ego's field directly, so an alias sees its ego's formula.
		return  ((FStochNode) ego).itsFormula;

	}
	
	public String getFormulaString() {
		Formula e = ((FStochNode) ego).itsFormula;
		if(e!=null){
			// String concatenation yields the formula's toString; a null formula gives the empty
			// string.
			return e + "";
		}else{
			return "";
		}
	}
	
	public void setFormula(Formula aN) {
		if (isAlias()) ((FStochNode) ego).setFormula(aN);
		else {
			Formula oldFormula = itsFormula;
			itsFormula = aN;
			// The icon is refreshed before the event, so listeners already see the new icon key
			// and shape.
			updateIconKey();
			if (hasPropertyListeners())
				firePropertyChange(ITS_FORMULA, oldFormula, aN);
		}
	}
	
	public boolean formulaContainsString(String aName) {
	    // An alias answers false even when its ego's formula matches.
	    if (isAlias()) return false;
		if (itsFormula == null) return false;
		String fStr = itsFormula.toString();
		// This is a plain substring test, so "X1" also matches inside "X12".
		if (fStr.indexOf(aName) != -1) return true;
		else return false;
	}
	
	public boolean nodeTypeIs(int aNodeKey) {
		// Node keys: 0 no formula, 1 non-stochastic formula, 2 stochastic formula
		if (isAlias()) return false;
		// Key 0 matches only when there is no formula, key 1 when the formula has no stochastic
		// sub-formula, and key 2 otherwise. An alias returns false for every key.
		if (itsFormula == null) {
			if (aNodeKey == 0) return true; else return false;
		}
		int stochCnt = itsFormula.getStochasticFormulaCount();
		if (stochCnt == 0) {
			if (aNodeKey == 1) return true; else return false;
		}
		if (aNodeKey == 2) return true; else return false;
	}
	
	public void updateIconKey() {
		Formula f = ((FStochNode) ego).itsFormula;
		if (f != null) {
			int stochCnt = f.getStochasticFormulaCount();
			int inputCnt = f.getInpFormulaCount();
			int custCnt = f.getCustomFormulaCount();
			String icnKey;
			
			// Custom formulas win first, then the number of input formulas decides. A single input
			// formula is mapped by name, and unknown names or several inputs fall back to
			// CustIcon. Example: one INPUTSUM input with no custom formula gives PlusIcon.
			if (custCnt != 0) icnKey = "UserIcon";
			else if (inputCnt == 0) icnKey = "IndpIcon";
			else if (inputCnt == 1) {
				Formula inpF = f.getFirstInpFormula();
				if (inpF.getFormulaName().equals("INPUTSUM")) icnKey = "PlusIcon";
				else if (inpF.getFormulaName().equals("INPUTPROD")) icnKey = "ProdIcon";
				else if (inpF.getFormulaName().equals("INPUTMAX")) icnKey = "MaxIcon";
				else if (inpF.getFormulaName().equals("INPUTMIN")) icnKey = "MinIcon";
				else if (inpF.getFormulaName().equals("INPUTMINUS")) icnKey = "MinusIcon";
				else if (inpF.getFormulaName().equals("INPUTDIFF")) icnKey = "DiffIcon";
				else if (inpF.getFormulaName().equals("INPUTINV")) icnKey = "InvIcon";
				else if (inpF.getFormulaName().equals("INPUTQUOT")) icnKey = "QuotIcon";
				else icnKey = "CustIcon";
			} else icnKey = "CustIcon";
			setIconKey(icnKey);
			// The double shape is used exactly when there is no stochastic sub-formula.
			setDoubleShape(stochCnt == 0);
		} else {
			// With no formula, the node shows the sum icon, matching calcObjectValue's summing of
			// inputs.
			setIconKey("PlusIcon");
			setDoubleShape(true);
		}
	}
	
	// **************** Calculations **************
	
	public Formula getCalcFormula() {
		return itsFormula;
	}
	
	/**
	 * Calculates the value of the object
	 */
	public void calcObjectValue() {
		try {
			// RESET_SO sits in the finally block, so the registered node is cleared even when
			// evaluation throws.
			XFormula.SET_SO(this);       // to pick up X if exist
			if (itsFormula == null) {
				int aNum = getInputEdgeCount();
				// The value is reset before summing, so a node with no inputs gets 0.
				itsValue = 0;
				for (int i = 0; i < aNum; i++) {
					itsValue += ((StochasticObject) getInputEdgeAt(i)).getObjectValue();
				}
			} else {
				itsValue = itsFormula.getFormulaValue(itsInputEdges);
			}
		} catch (MissingValueException exc) {
			// A missing value stores the sentinel −9999.9999 instead of propagating an exception.
			itsValue = -9999.9999;
		} catch (Exception exc) {
			String message = exc.getMessage();
			// Every other exception is rethrown as a StochNodeException that always carries a
			// non-null message.
			if (message == null) message = "Unknown error!";
			throw new StochNodeException(this, message);
		} finally {
			XFormula.RESET_SO();
		}
	}
}
