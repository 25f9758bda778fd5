/*
 * Computes one period's depreciation by the fixed-declining balance method. A constant rate is
 * derived from cost, salvage and life, the first period is prorated by the months it covers, and a
 * trailing partial period takes what remains. getDefaultSubValueAt offers 12 for month, the one
 * optional argument, and the other methods describe the arguments and related formulas.
 */
package no.lorlalor.stochutils.financial;

import java.util.Vector;

import no.lorlalor.stochutils.Formula;
import no.lorlalor.stochutils.exceptions.FormulaException;
import no.lorlalor.stochutils.exceptions.MissingDefaultException;

public class DBFormula extends Formula {
	private static final long serialVersionUID = -1235940458891257572L;

	public DBFormula() {super(5);}
	
	@Override
	public Formula createInstance() {
		return new DBFormula();
	}
	
	/* Parameters are accepted as doubles; period and month are floored
	 * before use. Out-of-range parameters raise a FormulaException. */
	@Override
	public double getFormulaValue(Vector inputObjects) {
		final double cost = this.getSubValueAt(0,inputObjects);
		final double salvage = this.getSubValueAt(1,inputObjects);
		final double life = this.getSubValueAt(2,inputObjects);
		final double period = Math.floor(this.getSubValueAt(3,inputObjects));
		final double month = Math.floor(this.getSubValueAt(4,inputObjects));
		
		// Month above 12 is rejected because the first-period share month/12 must stay within one
		// year. Salvage may not exceed cost, which keeps the base of the rate's root at most 1.
		if(cost<0 || salvage<0 || life<1 || period<1 || month<1 ||
				cost<salvage || month>12)
		{
			throw new FormulaException("DB not defined");
		}
		
		// Rate is the per-period fraction that takes cost down to salvage in life periods; for
		// example, cost 10000, salvage 1000 and life 5 give 1−0.1^0.2 ≈ 0.369.
		double rate = 1-Math.pow(salvage/cost,1/life);
		if(period==1) {
			// The first period covers only month out of twelve: with month 6 the example gives
			// 10000·0.369·0.5 ≈ 1845.
			return cost * rate * month/12;
		} else if(period>life+1) {
			// Beyond period life+1 the asset is fully written down, so nothing remains to
			// depreciate.
			return 0;
		}
		
		// pp is the fraction of cost still on the books at the start of this period, after the
		// prorated first period.
		double pp = 1-rate * month/12;
		// Each full period from 2 to period−1 leaves 1−rate of the balance; period 2 has none in
		// between, so the power is skipped.
		if(period>2) {
			pp = pp * Math.pow(1-rate,period-2);
		}
		// The extra period life+1 covers only the months the first period missed, (12−month)/12;
		// with month 12 it yields 0.
		if(period==life+1) {
			pp = pp * (12-month)/12;
		}
		// Continuing the example with month 12, period 2 gives pp 0.631 and 10000·0.631·0.369 ≈
		// 2328.
		return cost * pp * rate;		
	}
	
	@Override
	public String getFormulaName() {
		return "DB";
	}
	
	@Override
	public String getFormulaArgs() {
		return "cost; salvage; life; period; [month]";
	}
	
	@Override
	public int getNumArgs() {
		return 5;
	}
	
	@Override
	public String getArgAt(int n) {
		switch(n) {
			case 0: return "cost";
			case 1: return "salvage";
			case 2: return "life";
			case 3: return "period";
			case 4: return "month";
			default: return "";
		}
	}
	
	@Override
	public String getArgInfoAt(int n) {
		switch(n) {
			case 0: return FUtils.COST;
			case 1: return FUtils.SALVAGE;
			case 2: return FUtils.LIFE;
			case 3: return FUtils.PERIOD;
			case 4: return FUtils.MONTH;
			default: return "";
		}
	}
	
	@Override
	public String getFormulaInfo() {
		return "Returns the real depreciation of an asset for a specific period" +
				" using the fixed-declining balance method.";
	}
	
	@Override
	public int getNumRelatedFormulas() {
		return 4;
	}
	
	@Override
	public String getRelatedFormulaAt(int n) {
		switch(n) {
			case 0: return "DDB";
			case 1: return "SLN";
			case 2: return "SYD";
			case 3: return "VDB";
			default: return "";
		}
	}
	
	@Override
	public double getDefaultSubValueAt(int n) {
		// Only month, at index 4, has a default, and 12 means a full first year; asking for any
		// other index throws MissingDefaultException.
		if(n!=4) {
			throw new MissingDefaultException();
		}
		return 12;
	}
	
	@Override
	public int getNumRequiredParams() {
		return 4;
	}
	
	@Override
	public int getMaxNumParams() {
		return 5;
	}
}
