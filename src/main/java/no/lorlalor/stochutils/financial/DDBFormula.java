/*
 * Computes one period's depreciation by the declining balance method at rate factor/life per
 * period, never letting the book value fall below salvage. It derives the book value at the start
 * of the period and takes the rate's share of it. That share is cut down when it would cross
 * salvage. getDefaultSubValueAt gives 2 for factor, and the other methods describe the arguments
 * and related formulas.
 */
package no.lorlalor.stochutils.financial;

import java.util.Vector;

import no.lorlalor.stochutils.Formula;
import no.lorlalor.stochutils.exceptions.FormulaException;
import no.lorlalor.stochutils.exceptions.MissingDefaultException;

public class DDBFormula extends Formula {
	private static final long serialVersionUID = 6659281365232939655L;

	public DDBFormula() {super(5);}
	
	@Override
	public Formula createInstance() {
		return new DDBFormula();
	}
	
	/* Parameters are accepted as doubles; period is floored
	 * before use. Out-of-range parameters raise a FormulaException. */
	@Override
	public double getFormulaValue(Vector inputObjects) {
		final double cost=this.getSubValueAt(0,inputObjects);
		final double salvage=this.getSubValueAt(1,inputObjects);
		final double life=this.getSubValueAt(2,inputObjects);
		final double period=Math.floor(this.getSubValueAt(3,inputObjects));
		final double factor=this.getSubValueAt(4,inputObjects);
		
		// factor must be below life so that 1-factor/life stays positive.
		if(cost<0 || salvage<0 || life<1 || period<1 || factor<=0 ||
				cost<salvage || factor>=life)
		{
			throw new FormulaException("DDB not defined");
		}

		// S is the book value at the start of the period after period−1 declines; period 1 skips
		// the power because it would be 1. Example with cost 10000, life 5 and factor 2: period 4
		// gives 10000·0.6^3 = 2160.
		final double S = (period==1)?cost : 
			cost * Math.pow(1 - factor/life , period-1);
		// A is this period's plain declining-balance charge, 864 in the example, and T is the book
		// value left after it.
		final double A = S * factor/life;
		final double T = S - A;
		
		// The full charge is kept while T stays at or above salvage: with salvage 1000, period 4
		// leaves 1296 and returns 864.
		if(T>=salvage) {
			return A;
		} else if(S>=salvage) {
			return S - salvage;
		}
		// Once the start value is already below salvage, nothing is left: period 6 starts at 777.6
		// and returns 0.
		return 0;
	}
	
	@Override
	public String getFormulaName() {
		return "DDB";
	}
	
	@Override
	public String getFormulaArgs() {
		return "cost; salvage; life; period; [factor]";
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
			case 4: return "factor";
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
			case 4: return FUtils.FACTOR;
			default: return "";
		}
	}
	
	@Override
	public String getFormulaInfo() {
		return "Returns the depreciation of an asset for a specific period using" +
				" the double-declining balance method or some other method you " +
				"specify.";
	}
	
	@Override
	public int getNumRelatedFormulas() {
		return 4;
	}
	
	@Override
	public String getRelatedFormulaAt(int n) {
		switch(n) {
			case 0: return "DB";
			case 1: return "SLN";
			case 2: return "SYD";
			case 3: return "VDB";
			default: return "";
		}
	}
	
	@Override
	public double getDefaultSubValueAt(int n) {
		// Only factor, at index 4, has a default; 2 gives the double-declining rate 2/life, and
		// any other index throws MissingDefaultException.
		if(n!=4) {
			throw new MissingDefaultException();
		}
		return 2;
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
