/*
 * Computes the future value of a present value under continuous compounding, pv·e^(rate·time), and
 * returns it with the opposite sign. The remaining methods give the formula framework its name,
 * argument names, help texts and related formula names. The three arguments are read by position,
 * in the order getArgAt lists them.
 */
package no.lorlalor.stochutils.financial;

import java.util.Vector;

import no.lorlalor.stochutils.Formula;

public class CFVFormula extends Formula {
	private static final long serialVersionUID = 2918688487143826639L;

	public CFVFormula() {super(3);}
	
	@Override
	public Formula createInstance() {
		// Returns a fresh instance built by the no-argument constructor rather than a copy of this
		// one.
		return new CFVFormula();
	}
	
	@Override
	public double getFormulaValue(Vector inputObjects) {
		// Positions 0, 1 and 2 must match the order in getArgAt; reordering either side would swap
		// rate, time and pv.
		final double r = this.getSubValueAt(0, inputObjects);
		final double t = this.getSubValueAt(1, inputObjects);
		final double p = this.getSubValueAt(2, inputObjects);
		
		// Example: rate 0.05, time 2, pv 100 gives -100·e^0.1 ≈ -110.52; a negative rate shrinks
		// the magnitude instead.
		return -p*Math.exp(r*t);
	}
	
	@Override
	public String getFormulaName() {
		return "CFV";
	}
	
	@Override
	public String getFormulaArgs() {
		return "rate; time; pv";
	}
	
	@Override
	public int getNumArgs() {
		return 3;
	}
	
	@Override
	public String getArgAt(int n) {
		switch(n) {
			case 0: return "rate";
			case 1: return "time";
			case 2: return "pv";
			default: return "";
		}
	}
	
	@Override
	public String getArgInfoAt(int n) {
		switch(n) {
			case 0: return "is the continuous time interest rate.";
			case 1: return "is the time of the investment.";
			case 2: return "is present value of the investment.";
			default: return "";
		}
	}
	
	@Override
	public String getFormulaInfo() {
		return "Returns the future value of an investment using a continuous time discounting process.";
	}
	
	@Override
	public int getNumRelatedFormulas() {
		return 3;
	}
	
	@Override
	public String getRelatedFormulaAt(int n) {
		switch(n) {
			case 0: return "PV";
			case 1: return "CPV";
			case 2: return "CPMT";
			default: return "";
		}
	}
	
	@Override
	public int getNumRequiredParams() {
		return 3;
	}
	
	@Override
	public int getMaxNumParams() {
		return 3;
	}
}
