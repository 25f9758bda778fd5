/*
 * Computes the straight-line depreciation of an asset for one period from three positional
 * arguments, which it reads by index through getSubValueAt. The remaining methods supply the
 * formula's name, argument labels and help text, related formula names, and the required and
 * maximum parameter counts, both three.
 */
package no.lorlalor.stochutils.financial;

import java.util.Vector;

import no.lorlalor.stochutils.Formula;
import no.lorlalor.stochutils.exceptions.FormulaException;

/**
 * Implements the spreadsheet formula SLN(). Returns the straight-line depreciation
 * of an asset for a single period.
 * <p>
 * Syntax as: SLN(cost; salvage; life)
 * 
 */
public class SLNFormula extends Formula {

	private static final long serialVersionUID = 6949498783308258487L;
	
	public SLNFormula() {
		super(3);
	}
	
	public Formula createInstance() {
		return new SLNFormula();
	}
	
	public double getFormulaValue(Vector inputObjects) {
		
		double cost = getSubValueAt(0, inputObjects);
		double salvage = getSubValueAt(1, inputObjects);
		double life = getSubValueAt(2, inputObjects);
		
		// A life of zero would divide by zero and a negative life would flip the sign, so both are
		// rejected; cost and salvage are not checked.
		if (life <= 0.0) throw new FormulaException("SLN not defined");
		
		// Example: cost 1000, salvage 100 and life 3 give (1000 - 100) / 3 = 300 per period; a
		// salvage above cost yields a negative result.
		return (cost-salvage)/life;
	}

	public String getFormulaName() {
		return "SLN";
	}

	public String getFormulaArgs() {
		return "cost; salvage; life";
	}

	public int getNumArgs() {
		return 3;
	}

	public String getArgAt(int n) {
		switch (n) {
		case 0 :
			return "cost";
		case 1 :
			return "salvage";
		case 2 :
			return "life";
		}
		// Indexes outside 0 to 2 fall through to an empty string rather than throwing.
		return "";
	}

	public String getArgInfoAt(int n) {
		switch (n) {
		case 0 :
			return "is the initial cost of the asset.";
		case 1 :
			return "is the value at the end of the depreciation (sometimes called the salvage value of the asset).";
		case 2 :
			return "is the number of periods over which the asset is being depreciated (sometimes called the useful life of the asset).";
		}
		return "";
	}

	public String getFormulaInfo() {
		return "Returns the straight-line depreciation of an asset for a single period.";
	}

	public int getNumRelatedFormulas() {
		return 4;
	}

	public String getRelatedFormulaAt(int n) {
		switch (n) {
		case 0 :
			return "DB";
		case 1 :
			return "DDB";
		case 2 :
			return "SYD";
		case 3 :
			return "VDB";
		}
		return "";
	}

	public int getNumRequiredParams() {
		return 3;
	}

	public int getMaxNumParams() {
		return 3;
	}
}
