/*
 * Deflates a value over a number of periods, dividing by 1+rate once per period with rates taken
 * in order from the argument list. When the periods outlast the listed rates, the last rate is
 * applied to the rest in a single power. When the rates outlast the periods, the extra ones are
 * never read.
 */
package no.lorlalor.stochutils.financial;

import java.util.Vector;

import no.lorlalor.stochutils.Formula;
import no.lorlalor.stochutils.exceptions.FormulaException;

public class DEFLFormula extends Formula {
	private static final long serialVersionUID = -1516317765319904796L;

	public DEFLFormula() {super(3);}
	
	@Override
	public Formula createInstance() {
		return new DEFLFormula();
	}
	
	@Override
	public double getFormulaValue(Vector inputObjects) {
		// n counts the arguments given, so the rates sit at indices 2 to n−1, after the value and
		// the period count.
		final int n = this.subFormulaCount();
		double val = this.getSubValueAt(0,inputObjects);
		// The period count is floored, so 2.7 periods counts as 2.
		double nper = Math.floor(this.getSubValueAt(1,inputObjects));
		double rate = 0;
		
		for(int i=2; i<n; i++) {
			// This is checked before each rate is read, so rates beyond the period count are
			// neither used nor validated: with 1 period and rates 0.1 and 0.2 the result is
			// 100/1.1 ≈ 90.91.
			if(!(nper>0)) {
				return val;
			}
			
			rate = this.getSubValueAt(i,inputObjects);
			// A rate of −1 would divide by zero and lower rates flip the sign, so both are
			// rejected.
			if(rate<=-1) {
				throw new FormulaException("DEFL not defined");	
			}
			
			val = val/(1+rate);
			nper--;
		}
		
		// Periods left after the list reuse the last rate: value 100, 3 periods and rates 0.1 and
		// 0.2 give 100/1.1/1.2 ≈ 75.76, then one more division by 1.2 gives ≈ 63.13.
		if(nper>0) {
			return val/Math.pow(1+rate,nper);
		}
		// Reached when every period has had its own rate, or when no rate argument was given and
		// the period count is not positive.
		return val;
	}
	
	@Override
	public String getFormulaName() {
		return "DEFL";
	}
	
	@Override
	public String getFormulaArgs() {
		return "original_val; defl_per; rate_1; rate_2; ... ; rate_n";
	}
	
	@Override
	public int getNumArgs() {
		return 5;
	}
	
	@Override
	public String getArgAt(int n) {
		switch(n) {
			case 0: return "original_val";
			case 1: return "defl_per";
			case 2: return "rate_1";
			case 3: return "rate_2";
			case 4: return "rate_n";
			default: return "";
		}
	}
	
	@Override
	public String getArgInfoAt(int n) {
		switch(n) {
			case 0: return "is the original item value.";
			case 1: return "is the number of periods";
			case 2: return "is the rate of deflation in the first period";
			case 3: return "is the rate of deflation in the second period";
			case 4: return "is the rate of deflation in the n-th and all later periods";
			default: return "";
		}
	}
	
	@Override
	public String getFormulaInfo() {
		return "Returns the deflated value of an item after n periods given" +
				" the original value, and a sequence of deflation rates. If" +
				" the number of periods is greater than the number of elements" +
				" in the sequence, the last rate is used repeatedly for the " +
				"remaining periods.";
	}
	
	@Override
	public int getNumRelatedFormulas() {
		return 2;
	}
	
	@Override
	public String getRelatedFormulaAt(int n) {
		switch(n) {
			case 0: return "INFL";
			case 1: return "SNPV";
			default: return "";
		}
	}
	
	@Override
	public int getNumRequiredParams() {
		// At least three arguments are required: the value, the period count and one rate.
		return 3;
	}
}
