/*
 * Models a fixed value that, with a given probability, is increased by an exponentially
 * distributed delay whose scale is fitted from three delay percentiles. The stochastic hook turns
 * the 10th, 50th and 90th percentile arguments into offsets above the fixed value, averages a
 * scale estimate from each, and draws the delay by inverse transform. The deterministic hook
 * returns the 50th percentile argument or the fixed value, depending on the probability. Only
 * probability and fixed value have defaults, and all five arguments are reported as required.
 */
package no.lorlalor.stochutils.distrib;

import java.util.Vector;

import no.lorlalor.stochutils.CONST;
import no.lorlalor.stochutils.Formula;
import no.lorlalor.stochutils.RGen;
import no.lorlalor.stochutils.exceptions.FormulaException;
import no.lorlalor.stochutils.exceptions.MissingDefaultException;

public class BINEX3Formula extends RandFormula {

  private static final long serialVersionUID = 3147297829163632641L;

	/**
	 * Divisors that turn each percentile offset into a scale estimate; the three are used together
	 * only in the average for e below.
	 */
	static final double EXP_FRC_10 = 0.10536051565783;
	static final double EXP_FRC_50 = 0.69314718055995;
	static final double EXP_FRC_90 = 2.302585092994;	

	public BINEX3Formula() {
        super(5);
    }
    public BINEX3Formula(double p, double m, double  f10, double f50, double f90) {
        super(5);
        addSubFormula(new CONST(p));
        addSubFormula(new CONST(m));
        addSubFormula(new CONST(f10));
        addSubFormula(new CONST(f50));
        addSubFormula(new CONST(f90));
    }
    public BINEX3Formula(Formula p, Formula m, Formula  f10, Formula f50, Formula f90) {
        super(5);
        addSubFormula(p);
        addSubFormula(m);
        addSubFormula(f10);
        addSubFormula(f50);
        addSubFormula(f90);
    }    
	
	public Formula createInstance() { return new BINEX3Formula(); }
	@Override
    protected double getStochFormulaValue(Vector inputObjects) {		
		double p  = getSubValueAt(0, inputObjects);
		double m  = getSubValueAt(1, inputObjects);
		// Percentiles are taken relative to the no-delay value, so a percentile below it gives a
		// negative offset and fails the check below, as does any percentile smaller than the one
		// before it.
		double f10  = getSubValueAt(2, inputObjects)-m;
		double f50  = getSubValueAt(3, inputObjects)-m;
		double f90  = getSubValueAt(4, inputObjects)-m;
		
		if(f10<0 || f50<f10 || f90<f50 ) throw new FormulaException("BINEX3 not defined");

		double u1 = RGen.random();
		double u2 = RGen.random();
		// Scale of the delay: for example, m = 2 with percentiles 3, 4 and 5 gives offsets 1, 2
		// and 3, and e = (9.491 + 2.885 + 1.303)/3, about 4.56.
		double e = (f10/EXP_FRC_10+f50/EXP_FRC_50+f90/EXP_FRC_90)/3.0;
  		// Both draws are made on every call, and the delay -e*ln(u2) is added to m only when u1
  		// falls at or below p.
  		if(u1<=p) return m-e*Math.log(u2);
		                                                                    
		return m;                           	
	}

	@Override
    protected double getDetermFormulaValue(Vector inputObjects) {
		double p  = getSubValueAt(0, inputObjects);
		double m  = getSubValueAt(1, inputObjects);
		double f50  = getSubValueAt(3, inputObjects)-m;
		
		// m + f50 equals the delay_perc50 argument itself, since f50 was taken relative to m; a
		// probability of 0.5 or above picks it.
		if(0.5 <= p) return m+f50;		
	
	    return m;                           		
																	
	}

	public String getFormulaName() { return "BINEX3"; }
	public String getFormulaArgs()  { return "[delay_prob]; [no_delay_val]; delay_perc10; delay_perc50; delay_perc90"; }
	public int getNumArgs() {
		return 5;
	}
    public String getArgAt(int n){
        switch(n){
            case 0: return "delay_prob";
            case 1: return "no_delay_val";
            case 2: return "delay_perc10";    
            case 3: return "delay_perc50";  
            case 4: return "delay_perc90";                        
            default: return "";
        }        
    }
    public String getArgInfoAt(int n) {
        switch(n){
            case 0: return "is the probability we get a delay."; 
            case 1: return "is the value if we do not get any delay.";
            case 2: return "is the 10%-percentile given a delay."; 
            case 3: return "is the 50%-percentile given a delay."; 
            case 4: return "is the 90%-percentile given a delay.";                                 
            default: return "";
        }   
    }
	public String getFormulaInfo() {
		return "A combination of a deterministic outcome (if no delay), and an exponential distributed delay with minimum value at the deterministic outcome.";
	}
	public String getBaseFormula() { return "no_delay_val if delay_prob >= 0.5, otherwise delay_perc50."; }	
	public int getNumRelatedFormulas() { return 6; }
	public String getRelatedFormulaAt(int n){
	    switch(n) {
	        case 0: return "BINARY";
	        case 1: return "BINEX";
	        case 2: return "BINEX2";
	        case 3: return "EXPON";
            case 4: return "EXPON2";
            case 5: return "EXPON3";
	        default: return "";
	    }
	}
    /**
     * Percentile arguments 2 to 4 have no default and throw MissingDefaultException, like any
     * index above 1.
     */
    public double getDefaultSubValueAt(int n){
        double defaultValue;
        switch(n) {
            case  0: defaultValue = 0.5;
                     break;
            case  1: defaultValue = 0.0;
                     break;
            default: throw new MissingDefaultException();
        }
        return defaultValue;
    }
    public int getNumRequiredParams() { return 5; }
    public int getMaxNumParams() { return 5; }
}
