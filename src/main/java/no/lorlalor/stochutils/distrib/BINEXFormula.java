package no.lorlalor.stochutils.distrib;

import java.util.Vector;

import no.lorlalor.stochutils.CONST;
import no.lorlalor.stochutils.Formula;
import no.lorlalor.stochutils.RGen;
import no.lorlalor.stochutils.exceptions.FormulaException;
import no.lorlalor.stochutils.exceptions.MissingDefaultException;

/**
 * Sample is m with probability 1 - p, otherwise m plus an exponential delay whose mean is e - m,
 * so the result is never below m.
 */
public class BINEXFormula extends RandFormula {
	private static final long serialVersionUID = -8698880048065637910L;
	
	public BINEXFormula() {
		super(3);	// numSubformulas
	}
	
	public BINEXFormula(double p) {
		super(1);	// numSubformulas
		addSubFormula(new CONST(p));
	}
	
	public BINEXFormula(double p, double m, double e) {
		super(3);	// numSubformulas
		addSubFormula(new CONST(p));
		addSubFormula(new CONST(m));
		addSubFormula(new CONST(e));
	}
	
	public BINEXFormula(Formula p) {
		super(1);	// numSubformulas
		addSubFormula(p);
	}
	
	public BINEXFormula(Formula p, Formula m, Formula e) {
		super(3);	// numSubformulas
		addSubFormula(p);
		addSubFormula(m);
		addSubFormula(e);
	}

	public Formula createInstance() {
		return new BINEXFormula();
	}

	protected double getStochFormulaValue(Vector inputObjects) {
		double p = getSubValueAt(0, inputObjects);
		double m = getSubValueAt(1, inputObjects);
		double e = getSubValueAt(2, inputObjects);
		
		// e equal to m is allowed and gives a zero-length delay, so the result is always m; e
		// below m would give a negative mean delay.
		if (e < m) {
			throw new FormulaException("BINEX not defined");
		}
		
		// Both uniforms are drawn on every call, even when no delay occurs, so each sample uses
		// exactly two random numbers.
		double u1 = RGen.random();
		double u2 = RGen.random();
		
		if (u1 <= p) {
		    // -log(u2) is a unit exponential for u2 in (0,1]; for example m=2, e=5, u2=0.5 gives 2
		    // + 3*0.693 = about 4.08.
		    return m - (e - m) * Math.log(u2);
		}
		
		return m;
	}

	/**
	 * Picks e when a delay is at least as likely as not, else m; p=0.5 counts as a delay.
	 */
	protected double getDetermFormulaValue(Vector inputObjects) {
		double p = getSubValueAt(0, inputObjects);
		double m = getSubValueAt(1, inputObjects);
		double e = getSubValueAt(2, inputObjects);
		
		if (0.5 <= p) {
		    return e;
		}
		
		return m;
	}

	/* Returns the name of the formula. */
	public String getFormulaName() {
		return "BINEX";
	}
	
	/* Returns the required formula arguments. */
	public String getFormulaArgs() {
		return "[delay_prob]; [no_delay_val]; [mean_if_delay]";
	}
	
	/* Returns number of distinct arguments. */
	public int getNumArgs() {
		return 3;
	}
	
	/* Returns argument name for argument n (starting at 0). */
	public String getArgAt(int n) {
		switch(n) {
			case 0:		return "delay_prob";
			case 1:		return "no_delay_val";
			case 2:		return "mean_if_delay";
		}
		return "";
	}
	
	/* Returns a string describing argument n. */
	public String getArgInfoAt(int n) {
		switch(n) {
			case 0:		return "is the probability that we get a delay.";
			case 1:		return "is the value if we do not get any delay.";
			case 2:		return "is the mean value given a delay.";
		}
		return "";
	}
	
    /* Returns a string describing the formula. */
    public String getFormulaInfo() {
		return "A combination of a deterministic outcome (if no delay), and an exponential distributed delay with minimum value at the deterministic outcome.";
	}
    
    /* Returns a string with a simplified formula. */
    public String getBaseFormula() {
		return "no_delay_val if delay_prob >= 0.5, otherwise mean_if_delay.";
	}
    
    /* Returns number of related formulas (within same category). */
    public int getNumRelatedFormulas() {
		return 6;
	}
	
    /* Returns name of related formula n (within same category, n starting at 0). */
    public String getRelatedFormulaAt(int n) {
    	switch(n) {
    		case 0:		return "BINARY";
    		case 1:		return "BINEX2";
    		case 2:		return "BINEX3";
    		case 3:		return "EXPON";
    		case 4:		return "EXPON2";
    		case 5:		return "EXPON3";
    	}
    	return "";
    }
	
	/* Returns default value of subformula n. */
	public double getDefaultSubValueAt(int n) {
		double defaultValue;
		
		switch (n) {
			case 0:
				defaultValue = 0.5;
				break;
				
			case 1:
				defaultValue = 0.0;
				break;
				
			case 2:
				defaultValue = 1.0;
				break;
				
			default:
				throw new MissingDefaultException();
		}
		
		return defaultValue;
	}

	/* Returns the maximum number of parameters. */
	public int getMaxNumParams(){
		return 3;
	}
}
