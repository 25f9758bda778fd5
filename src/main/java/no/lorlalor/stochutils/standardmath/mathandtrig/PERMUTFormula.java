/*
 * Counts ordered selections of number_chosen items from number items as a formula node with two
 * operands. Both evaluated operands are floored to int and range-checked. They are then handed to
 * NUtil.permut for the count. The other methods give the name, argument labels, help text and
 * related-formula names.
 */
package no.lorlalor.stochutils.standardmath.mathandtrig;

import java.util.Vector;

import no.lorlalor.stochutils.CONST;
import no.lorlalor.stochutils.Formula;
import no.lorlalor.stochutils.NUtil;
import no.lorlalor.stochutils.exceptions.FormulaException;

/** The PERMUT formula: number of permutations of k objects chosen from n. */
public class PERMUTFormula extends Formula {

	private static final long serialVersionUID = -255447720235447078L;

	public PERMUTFormula() {
		super(2);
	}

	/**
	 * The int values are stored as CONST sub-formulas, so on evaluation they are read back as
	 * doubles and floored again.
	 */
	public PERMUTFormula(int n, int k) {
		super(2);
		addSubFormula(new CONST(n));
		addSubFormula(new CONST(k));
	}

	public PERMUTFormula(Formula n, Formula k) {
		super(2);
		addSubFormula(n);
		addSubFormula(k);
	}

	@Override
	public Formula createInstance() {
		return new PERMUTFormula();
	}

	@Override
	public double getFormulaValue(Vector inputObjects) {
		// Flooring happens before the range check, so 5.7 and 2.9 become 5 and 2. A double outside
		// the int range is clamped by the cast to Integer.MAX_VALUE or Integer.MIN_VALUE.
		int n = (int)Math.floor(getSubValueAt(0, inputObjects));
		int k = (int)Math.floor(getSubValueAt(1, inputObjects));
// Requiring 0 <= k <= n also rejects any negative n; for example, n = -1 and k = 0 fails because n
// < k.
if( k < 0 || n < k ) throw new FormulaException("PERMUT not defined");
		return NUtil.permut(n, k);
	}

	@Override
	public String getFormulaName() {
		return "PERMUT";
	}

	@Override
	public String getFormulaArgs() {
		return "number; number_chosen";
	}

	@Override
	public int getNumArgs() {
		return 2;
	}

	@Override
	public String getArgAt(int n) {
		switch (n) {
		case 0:
			return "number";
		case 1:
			return "number_chosen";
		default:
			return "";
		}
	}

	@Override
	public String getArgInfoAt(int n) {
		switch (n) {
		case 0:
			return "is the number of objects.";
		case 1:
			return "is the number of objects in each permutation.";
		default:
			return "";
		}
	}

	@Override
	public String getFormulaInfo() {
		return "Returns the number of permutations of groups of number_chosen " 
+ "objects that can be selected from a number of objects. " 
+ "A permutation is any set or subset of objects or events where " 
+ "internal order is significant. " 
+ "Permutations are different from combinations, for which " 
+ "the internal order is not significant.";
	}

	@Override
	public int getNumRelatedFormulas() {
		return 3;
	}

	@Override
	public String getRelatedFormulaAt(int n) {
		switch (n) {
		case 0:
			return "COMBIN";
		case 1:
			return "FACT";
		case 2:
			return "GAMMALN";
		default:
			return "";
		}
	}

	@Override
	public int getNumRequiredParams() {
		return 2;
	}

	@Override
	public int getMaxNumParams() {
		return 2;
	}

}
