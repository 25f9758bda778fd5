/*
 * Discounts a future value to the present under continuous compounding, fv·e^(−rate·time), and
 * returns it with the opposite sign; it undoes the CFV computation. Arguments rate, time and fv
 * are read by position. The remaining methods give the framework its name, help texts and related
 * formula names.
 */
package no.lorlalor.stochutils.financial;

import java.util.Vector;

import no.lorlalor.stochutils.Formula;

public class CPVFormula extends Formula {
	private static final long serialVersionUID = -4408525216073904463L;

	public CPVFormula() {super(3);}
	
	@Override
	public Formula createInstance() {
		return new CPVFormula();
	}
	
	@Override
	public double getFormulaValue(Vector inputObjects) {
		// Positions follow getArgAt: 0 is rate, 1 is time and 2 is fv.
		final double r = this.getSubValueAt(0, inputObjects);
		final double t = this.getSubValueAt(1, inputObjects);
		final double f = this.getSubValueAt(2, inputObjects);
		
		// Example: rate 0.05, time 2 and fv 110.52 give about -100, undoing the CFV example; time
		// 0 returns -fv.
		return -f*Math.exp(-r*t);
	}
	
	@Override
	public String getFormulaName() {
		return "CPV";
	}
	
	@Override
	public String getFormulaArgs() {
		return "rate; time; fv";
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
			case 2: return "fv";
			default: return "";
		}
	}
	
	@Override
	public String getArgInfoAt(int n) {
		switch(n) {
			case 0: return "is the continuous time interest rate.";
			case 1: return "is the time of the investment.";
			case 2: return "is future value of the investment.";
			default: return "";
		}
	}
	
	@Override
	public String getFormulaInfo() {
		return "Returns the present value of an investment using a continuous time discounting process.";
	}
	
	@Override
	public int getNumRelatedFormulas() {
		return 3;
	}
	
	@Override
	public String getRelatedFormulaAt(int n) {
		switch(n) {
			case 0: return "PV";
			case 1: return "CFV";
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
