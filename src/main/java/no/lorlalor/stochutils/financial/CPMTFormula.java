/*
 * Computes the constant continuous cash flow that pays off a present value over a given time at a
 * continuous rate, pv·rate/(1−e^(−rate·time)), and returns it with the opposite sign. It reads
 * rate, time and pv by position. The other methods supply the name, argument and help texts, and
 * related formula names for the framework.
 */
package no.lorlalor.stochutils.financial;

import java.util.Vector;

import no.lorlalor.stochutils.Formula;
import no.lorlalor.stochutils.exceptions.FormulaException;

public class CPMTFormula extends Formula {
	private static final long serialVersionUID = -4397772489305829351L;

	public CPMTFormula() {super(3);}
	
	@Override
	public Formula createInstance() {
		return new CPMTFormula();
	}
	
	@Override
	public double getFormulaValue(Vector inputObjects) {
		final double r = this.getSubValueAt(0, inputObjects);
		final double t = this.getSubValueAt(1, inputObjects);		
		final double p = this.getSubValueAt(2, inputObjects);
		
		// Zero time makes both the general formula and the zero-rate formula divide by zero, so it
		// is rejected with a FormulaException.
		if(t==0) {
			throw new FormulaException("CPV not defined");
		}
		
		// At rate 0 the general formula is 0/0, so its limit pv/time is used instead; for example,
		// pv 1000 over time 10 gives -100.
		if(r==0) {
			return -p/t;
		}
		// Example: rate 0.05, time 10 and pv 1000 give 1−e^−0.5 ≈ 0.3935 and a result of about
		// -127.07.
		return -p*r/(1-Math.exp(-r*t));
	}
	
	@Override
	public String getFormulaName() {
		return "CPMT";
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
			case 1: return "is the time when the cash flow ends.";
			case 2: return "is present value of the investment.";			
			default: return "";
		}
	}
	
	@Override
	public String getFormulaInfo() {
		return "Returns the constant cash flow value of an investment using a continuous time discounting process.";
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
			case 2: return "CFV";
			default: return "";
		}
	}
	
	@Override
	public int getNumRequiredParams() {
		// The required and maximum counts are both 3, so no argument may be left out.
		return 3;
	}
	
	@Override
	public int getMaxNumParams() {
		return 3;
	}
}
