package no.lorlalor.stochutils.distrib;

import java.util.Vector;

import no.lorlalor.stochutils.CONST;
import no.lorlalor.stochutils.Formula;
import no.lorlalor.stochutils.RUtil;
import no.lorlalor.stochutils.exceptions.FormulaException;

/**
 * Chi-square with nu degrees of freedom, drawn as twice a gamma variate with shape nu/2 and scale
 * 1.
 */
public class CHISQFormula extends RandFormula {
	private static final long serialVersionUID = 6802293046746406780L;
	
	public CHISQFormula() {
		super(1);	// numSubformulas
	}

	public CHISQFormula(double nu) {
		super(1);	// numSubformulas
		addSubFormula(new CONST(nu));
	}

	public CHISQFormula(Formula nu) {
		super(1);	// numSubformulas
		addSubFormula(nu);
	}

	public Formula createInstance() {
		return new CHISQFormula();
	}

	protected double getStochFormulaValue(Vector inputObjects) {
		double nu = getSubValueAt(0, inputObjects);
		
		// Non-positive degrees of freedom are rejected in both stochastic and deterministic modes,
		// so both behave alike on bad input.
		if (nu <= 0.0) {
			throw new FormulaException("CHISQ not defined");
		}
		
		// Fractional nu is accepted, since the gamma shape need not be an integer; nu=4 uses shape
		// 2.
		return (2 * RUtil.ran_gamma(nu/2, 1));
	}

	protected double getDetermFormulaValue(Vector inputObjects) {
		double nu = getSubValueAt(0, inputObjects);
		
		if (nu <= 0.0) {
			throw new FormulaException("CHISQ not defined");
		}
		
		// The deterministic value is the mean, which equals nu.
		return nu;
	}

	/* Returns the name of the formula. */
	public String getFormulaName() {
		return "CHISQ";
	}

	/* Returns the required formula arguments. */
	public String getFormulaArgs() {
		return "[degr_of_freedom]";
	}
	
	/* Returns number of distinct arguments. */
	public int getNumArgs() {
		return 1;
	}
	
	/* Returns argument name for argument n (starting at 0). */
	public String getArgAt(int n) {
		switch(n) {
			case 0:		return "degr_of_freedom";
		}
		return "";
	}
	
	/* Returns a string describing argument n. */
	public String getArgInfoAt(int n) {
		switch(n) {
			case 0:		return "is the number of degrees of freedom.";
		}
		return "";
	}

    /* Returns a string describing the formula. */
    public String getFormulaInfo() {
		return "A continuous, positive, unimodal distribution. Given n independent, normal variables with mean 0 and standard deviation 1, the sum of of squares of these variables will have a Chi-square distribution  with n degrees of freedom.";
	}
    
    /* Returns a string with a simplified formula. */
    public String getBaseFormula() {
		return "degr_of_freedom";
	}
    
    /* Returns number of related formulas (within same category). */
    public int getNumRelatedFormulas() {
		return 7;
	}
	
    /* Returns name of related formula n (within same category, n starting at 0). */
    public String getRelatedFormulaAt(int n) {
    	switch(n) {
    		case 0:		return "ERLANG";
    		case 1:		return "EXPON";
    		case 2:		return "EXPON2";
    		case 3:		return "EXPON3";
    		case 4:		return "GAMMA";
    		case 5:		return "GAMMA2";
    		case 6:		return "GAMMA3";
    	}
    	return "";
    }
	
	/* Returns default value of subformula n. */
	public double getDefaultSubValueAt(int n) {
		// Every index gets the same default of 1.
		return 1;
	}

	/* Returns the maximum number of parameters. */
	public int getMaxNumParams(){
		return 1;
	}
}
