/*
 * Computes sum-of-years' digits depreciation of an asset for one period from four positional
 * arguments, which it reads by index through getSubValueAt. The other methods supply the name,
 * argument labels and help text, related formula names, and parameter counts, with all four
 * arguments required.
 */
package no.lorlalor.stochutils.financial;

import java.util.Vector;

import no.lorlalor.stochutils.Formula;
import no.lorlalor.stochutils.exceptions.FormulaException;

/**
 * Implements the spreadsheet formula SYD(). Returns the sum-of-years' digits
 * depreciation of an asset for a specified period.
 * <p>
 * Syntax as: SYD(cost; salvage; life; period)
 * 
 */
public class SYDFormula extends Formula {

	private static final long serialVersionUID = 3920000643422613492L;

	public SYDFormula() {
		super(4);
	}

	public Formula createInstance() {
		return new SYDFormula();
	}

	public double getFormulaValue(Vector inputObjects) {

		double cost = getSubValueAt(0, inputObjects);
		double salvage = getSubValueAt(1, inputObjects);
		double life = getSubValueAt(2, inputObjects);
		double per = getSubValueAt(3, inputObjects);

		// Only life is validated; rejecting a life at or below zero keeps the denominator life *
		// (life + 1) positive. Period is not range-checked.
		if (life <= 0.0) throw new FormulaException("SYD not defined");

		// Equals (cost - salvage) times (life - per + 1) over the digit sum life * (life + 1) / 2.
		// Example: cost 1000, salvage 100 and life 3 give 450, 300 and 150 for periods 1, 2 and 3,
		// summing to 900.
		return 2.0 * (cost - salvage) * (life - per + 1.0)
				/ (life * (life + 1.0));
	}

	public String getFormulaName() {
		return "SYD";
	}

	public String getFormulaArgs() {
		return "cost; salvage; life; period";
	}

	public int getNumArgs() {
		return 4;
	}

	public String getArgAt(int n) {
		switch (n) {
		case 0 :
			return "cost";
		case 1 :
			return "salvage";
		case 2 :
			return "life";
		case 3 :
			return "period";
		}
		// Indexes outside 0 to 3 return an empty string.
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
		case 3 :
			return "is the period for which you want to calculate the depreciation. Period must use the same units as life.";
		}
		return "";
	}

	public String getFormulaInfo() {
		return "Returns the sum-of-years' digits depreciation of an asset for a specified period.";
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
			return "SLN";
		case 3 :
			return "VDB";
		}
		return "";
	}

	public int getNumRequiredParams() {
		return 4;
	}

	public int getMaxNumParams() {
		return 4;
	}
}
