package no.lorlalor.stochutils.distrib;

import java.util.Vector;

import no.lorlalor.stochutils.CONST;
import no.lorlalor.stochutils.Formula;
import no.lorlalor.stochutils.RUtil;
import no.lorlalor.stochutils.exceptions.MethodNotImplException;

/**
 * Draws the number of successes in n trials with success probability p each.
 */
public class BINOMIALFormula extends RandFormula {
	private static final long serialVersionUID = -8088614255456883739L;
	
	public BINOMIALFormula() {
		super(2); // numSubformulas
	}
		
	public BINOMIALFormula(int n, double p) {
		super(2); // numSubformulas
		addSubFormula(new CONST(n));
		addSubFormula(new CONST(p));
	}

	public BINOMIALFormula(Formula n, Formula p) {
		super(2); // numSubformulas
		addSubFormula(n);
		addSubFormula(p);
	}

	public Formula createInstance() {
		return new BINOMIALFormula();
	}

	protected double getStochFormulaValue(Vector inputObjects) {
		// A fractional trial count is floored, so 3.7 trials becomes 3; the int cast saturates for
		// values too large for int.
		int n = (int) Math.floor(getSubValueAt(0, inputObjects));
		double p = getSubValueAt(1, inputObjects);
		return RUtil.ran_binomial(n, p);
	}

	protected double getDetermFormulaValue(Vector inputObjects) {
		int n = (int) Math.floor(getSubValueAt(0, inputObjects));
		double p = getSubValueAt(1, inputObjects);
		// Mean rounded half up, e.g. n=5, p=0.5 gives floor(3.0) = 3.
		return Math.floor(n * p + 0.5);
	}
	
	/**
	 * The mean is only given when all subformulas are constants; otherwise MethodNotImplException
	 * is thrown.
	 */
	public double getMeanFormulaValue(Vector inputObjects) throws MethodNotImplException {
		if (!hasConstSubformulas()) {
			throw new MethodNotImplException();
		}
		
		int n = (int) Math.floor(getSubValueAt(0, inputObjects));
		double p = getSubValueAt(1, inputObjects);
		return n * p;
	}
	
	/**
	 * Same constant-subformula rule as the mean; n=10, p=0.5 gives sqrt(2.5), about 1.58.
	 */
	public double getStdevFormulaValue(Vector inputObjects) throws MethodNotImplException {
		if (!hasConstSubformulas()) {
			throw new MethodNotImplException();
		}
		
		int n = (int) Math.floor(getSubValueAt(0, inputObjects));
		double p = getSubValueAt(1, inputObjects);
		return Math.sqrt(n * p * (1 - p));
	}

	/* Returns the name of the formula. */
	public String getFormulaName() {
		return "BINOMIAL";
	} 
	
	/* Returns the required formula arguments. */
	public String getFormulaArgs() {
		return "[num_trials]; [probability]";
	}
	
	/* Returns number of distinct arguments. */
	public int getNumArgs() {
		return 2;
	}
	
	/* Returns argument name for argument n (starting at 0). */
	public String getArgAt(int n) {
		switch (n) {
			case 0:		return "num_trials";
			case 1:		return "probability";
		}
		return "";
	}
	
	/* Returns a string describing argument n. */
	public String getArgInfoAt(int n) {
		switch (n) {
			case 0:		return "is the number of independent trials.";
			case 1:		return "is the probability of success in each trial.";
		}
		return "";
	}
	
    /* Returns a string describing the formula. */
    public String getFormulaInfo() {
		return "The number of successes in a finite sequence of independent trials, with equal probability of success in each trial.";
	}
    
    /* Returns a string with a simplified formula. */
    public String getBaseFormula() {
		return "mean (rounded off to nearest integer).";
	}
	
    /* Returns number of related formulas (within same category). */
    public int getNumRelatedFormulas() {
		return 6;
	}
	
    /* Returns name of related formula n (within same category, n starting at 0). */
    public String getRelatedFormulaAt(int n) {
    	switch(n) {
    		case 0:		return "BINARY";
    		case 1:		return "DISCRETE";
    		case 2:		return "DISCRETE2";
    		case 3:		return "DUNIFORM";
    		case 4:		return "DUNIFORM2";
    		case 5:		return "GEOMET";
    	}
    	return "";
    }
	
	/* Returns default value of subformula n. */
	public double getDefaultSubValueAt(int n) {
		// Any index other than 0 gets the probability default 0.5.
		if (n == 0) {
			return 1;
		} else {
			return 0.5;
		}
	}

	/* Returns the maximum number of parameters. */
	public int getMaxNumParams(){
		return 2;
	}
}
