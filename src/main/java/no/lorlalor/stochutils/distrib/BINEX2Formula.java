/*
 * Models a value that either stays at a fixed amount or is pushed upward by an exponentially
 * distributed delay. The stochastic hook uses one draw to decide whether a delay happens and a
 * second to size it by inverse transform with the given rate. The deterministic hook adds the mean
 * delay 1/rate when the delay probability is at least 0.5, and otherwise returns the fixed amount.
 * Defaults give probability 0.5, fixed value 0 and rate 1.
 */
package no.lorlalor.stochutils.distrib;

import java.util.Vector;

import no.lorlalor.stochutils.CONST;
import no.lorlalor.stochutils.Formula;
import no.lorlalor.stochutils.RGen;
import no.lorlalor.stochutils.exceptions.FormulaException;
import no.lorlalor.stochutils.exceptions.MissingDefaultException;

public class BINEX2Formula extends RandFormula {
    private static final long serialVersionUID = -5882516307832618859L;
	public BINEX2Formula() {
        super(3);
    }
    
    public BINEX2Formula(double p) {
        super(1);
        addSubFormula(new CONST(p));
    }
    public BINEX2Formula(double p, double m, double  r) {
        super(3);
        addSubFormula(new CONST(p));
        addSubFormula(new CONST(m));
        addSubFormula(new CONST(r));
    }
    public BINEX2Formula(Formula p) {
        super(1);
        addSubFormula(p);
    }
    public BINEX2Formula(Formula p, Formula m, Formula  r) {
        super(3);
        addSubFormula(p);
        addSubFormula(m);
        addSubFormula(r);
    }    
	
	public Formula createInstance() { return new BINEX2Formula(); }
	@Override
    protected double getStochFormulaValue(Vector inputObjects) {		
		double p  = getSubValueAt(0, inputObjects);
		double m  = getSubValueAt(1, inputObjects);
		double r  = getSubValueAt(2, inputObjects);
		// Rate must be positive because the delay divides by it; this check runs before any random
		// draw, so an invalid rate consumes nothing from RGen.
		if(r<=0) throw new FormulaException("BINEX2 not defined");

		// Both draws happen on every call, even when no delay results, so each evaluation takes
		// the same number of values from RGen.
		double u1 = RGen.random();
		double u2 = RGen.random();

  		// The delay is -ln(u2)/r, which is never negative for u2 in (0, 1]; for r = 2 and u2 = 0.5
  		// it is 0.693/2, about 0.35, added to m.
  		if(u1<=p) return  m - Math.log(u2)/r;
		                                                                    
		return m;                           	
	}

	@Override
    protected double getDetermFormulaValue(Vector inputObjects) {
		double p  = getSubValueAt(0, inputObjects);
		double m  = getSubValueAt(1, inputObjects);
		double r  = getSubValueAt(2, inputObjects);
		
		// With p = 0.6, m = 10 and r = 2 the result is 10 + 1/2 = 10.5; any p below 0.5 returns m
		// unchanged.
		if(0.5 <= p) return m+1.0/r;		
	
	    return m;                           		
																	
	}

	public String getFormulaName() { return "BINEX2"; }
	public String getFormulaArgs()  { return "delay_prob; no_delay_val; rate_if_delay"; }
	public int getNumArgs() {
		return 3;
	}
    public String getArgAt(int n){
        switch(n){
            case 0: return "delay_prob";
            case 1: return "no_delay_val";
            case 2: return "rate_if_delay";                
            default: return "";
        }        
    }
    public String getArgInfoAt(int n) {
        switch(n){
            case 0: return "is the probability that we get a delay."; 
            case 1: return "is the value if we do not get any delay.";
            case 2: return "is the finishing rate given a delay.";                 
            default: return "";
        }   
    }
	public String getFormulaInfo() {
		return "A combination of a deterministic outcome (if no delay), and an exponential distributed delay with minimum value at the deterministic outcome.";
	}
	public String getBaseFormula() { return "no_delay_val if delay_prob >= 0.5, otherwise (no_delay_val + 1/rate_if_delay)."; }	
	public int getNumRelatedFormulas() { return 6; }
	public String getRelatedFormulaAt(int n){
	    switch(n) {
	        case 0: return "BINARY";
	        case 1: return "BINEX";
	        case 2: return "BINEX3";
	        case 3: return "EXPON";
	        case 4: return "EXPON2";
	        case 5: return "EXPON3";
	        default: return "";
	    }
	}
    public double getDefaultSubValueAt(int n){
        double defaultValue;
        switch(n) {
            case  0: defaultValue = 0.5;
                     break;
            case  1: defaultValue = 0.0;
                     break;
            case  2: defaultValue = 1.0;
                     break;                           
            default: throw new MissingDefaultException();
        }
        return defaultValue;
    }
    public int getMaxNumParams() { return 3; }	}
