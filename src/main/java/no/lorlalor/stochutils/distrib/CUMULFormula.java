/*
 * Samples a piecewise-linear continuous distribution whose cumulative curve passes through
 * (minimum, 0), each given percentile point, and (maximum, 1). Subformulas are ordered as minimum,
 * maximum, all x values, then all probabilities. Each value method first builds the x and p tables
 * and checks that both rise strictly. When hasConstSubformulas() holds, the tables are cached in
 * transient fields and reused. The stochastic path inverts the curve at a uniform draw; the
 * deterministic path inverts it at 0.5, which gives the median.
 */
package no.lorlalor.stochutils.distrib;

import java.util.Vector;

import no.lorlalor.stochutils.CONST;
import no.lorlalor.stochutils.Formula;
import no.lorlalor.stochutils.RGen;
import no.lorlalor.stochutils.exceptions.FormulaException;

//The CUMUL command function

public class CUMULFormula extends RandFormula {
	private static final long serialVersionUID = 106157143191062967L;

    /**
     * Being transient, these fields come back false and null after deserialization, so the tables
     * are rebuilt on the first evaluation.
     */
    private transient boolean isInitialized;
	private transient double [] x, p;
	
	public CUMULFormula() {
		super(8);
		this.isInitialized = false;
	}
	
	public CUMULFormula(double minimum, double maximum, double [] x, double [] p) {
		// The slot count is 2 plus both array lengths. The value methods assume the two arrays
		// have equal length, since they split the x values from the probabilities at half the
		// count.
		super(2 + x.length + p.length);
		addSubFormula(new CONST(minimum));
		addSubFormula(new CONST(maximum));
		for(int i = 0; i < x.length; ++i)
			addSubFormula(new CONST(x[i]));
		for(int i = 0; i < p.length; ++i)
			addSubFormula(new CONST(p[i]));
	}
	
	public CUMULFormula(Formula minimum, Formula maximum, Formula [] x, Formula [] p) {
		super(2 + x.length + p.length);
		addSubFormula(minimum);
		addSubFormula(maximum);
		for(int i = 0; i < x.length; ++i)
			addSubFormula(x[i]);
		for(int i = 0; i < p.length; ++i)
			addSubFormula(p[i]);
	}
    
	@Override
	public Formula createInstance() {
		return new CUMULFormula();
	}
	
    @Override
	public double getStochFormulaValue(Vector inputObjects) {
        int i, n, m;
		double u;
        n = subFormulaCount();
		// With k percentile points, n = 2 + 2k and m = k + 1. The tables then hold k + 2 entries:
		// the minimum at 0, the points at 1..k, and the maximum at m. For k = 2, the x values are
		// read from subformulas 2 and 3 and the probabilities from 4 and 5.
		m = n/2;
		if(!isInitialized) {
			// Initializing
			x = new double [m+1];
			p = new double [m+1];
			x[0] = getSubValueAt(0, inputObjects);
			p[0] = 0.0;
			for(i=1; i<m; ++i) {
				x[i] = getSubValueAt(i+1, inputObjects);
				p[i] = getSubValueAt(i+m, inputObjects);
				// Equal or descending neighbours throw FormulaException. Because p[m] is fixed at
				// 1 and checked next, every given probability must also stay below 1.
				if(x[i] <= x[i-1] || p[i] <= p[i-1])
					throw new FormulaException("CUMUL not defined");
			}
			x[m] = getSubValueAt(1, inputObjects);
			p[m] = 1.0;
			if(x[m] <= x[m-1] || p[m] <= p[m-1])
				throw new FormulaException("CUMUL not defined");
			// If any subformula is not constant, the tables are rebuilt on every call, so changing
			// inputs are picked up.
			if(hasConstSubformulas())
				isInitialized = true;
		}
		u = RGen.random();
		for(i=1; i<=m; ++i) {
			// For x = {0, 10, 20} and p = {0, 0.5, 1}, a draw of u = 0.25 stops at i = 1 and gives
			// (10*0.25 + 0*0.25)/0.5 = 5.
			if(u <= p[i]) {
				// Linear interpolation
				return (x[i]*(u-p[i-1])+x[i-1]*(p[i]-u))/(p[i]-p[i-1]);	
			}
		}
		// Reached only when u is above p[m] = 1.
		return x[m];
	}
    
    @Override
	public double getDetermFormulaValue(Vector inputObjects) {
        int i, n, m;
		double u;
        n = subFormulaCount();
		m = n/2;
		if(!isInitialized) {
			// Initializing
			x = new double [m+1];
			p = new double [m+1];
			x[0] = getSubValueAt(0, inputObjects);
			p[0] = 0.0;
			for(i=1; i<m; ++i) {
				x[i] = getSubValueAt(i+1, inputObjects);
				p[i] = getSubValueAt(i+m, inputObjects);
				if(x[i] <= x[i-1] || p[i] <= p[i-1])
					throw new FormulaException("CUMUL not defined");
			}
			x[m] = getSubValueAt(1, inputObjects);
			p[m] = 1.0;
			if(x[m] <= x[m-1] || p[m] <= p[m-1])
				throw new FormulaException("CUMUL not defined");
			if(hasConstSubformulas())
				isInitialized = true;
		}
		// With u fixed at 0.5, the same interpolation returns the x value where the curve reaches
		// 50%.
		u = 0.5;
		for(i=1; i<=m; ++i) {
			if(u <= p[i]) {
				// Linear interpolation
				return (x[i]*(u-p[i-1])+x[i-1]*(p[i]-u))/(p[i]-p[i-1]);	
			}
		}
		return x[m];		
	}
	
	public String getFormulaName() {
		return "CUMUL";
	}
	
	public String getFormulaArgs() {
		return "minimum; maximum; x1; x2; ...;xn; prob_1; prob_2; ...; prob_n";
	}
	
	/**
	 * Matches the eight placeholder names in getArgAt, even though any number of points is
	 * accepted.
	 */
	public int getNumArgs() {
		return 8;
	}
	
	public String getArgAt(int n) {
		switch(n) {
			case 0: return "minimum";
			case 1: return "maximum";
			case 2: return "x1";
			case 3: return "x2";
			case 4: return "xn";
			case 5: return "prob_1";
			case 6: return "prob_2";
			case 7: return "prob_n";
			default: return "";
		}
	}
	
	public String getArgInfoAt(int n) {
		switch(n) {
			case 0: return "is the minimum value of the distribution.";
			case 1: return "is the maximum value of the distribution.";
			case 2: return "is the first percentile value.";
			case 3: return "is the second percentile value.";
			case 4: return "is the n-th percentile value.";
			case 5: return "is the probability associated with the first percentile.";
			case 6: return "is the probability associated with the second percentile.";
			case 7: return "is the probability associated with the n-th percentile.";
			default: return "";
		}
	}
	
	public String getFormulaInfo() {
		return "A custom continuous distribution with a finite range.";
	}
	
	public String getBaseFormula() {
		return "The median (50% percentile) of the distribution.";
	}

	public int getNumRequiredParams () {
		return 4;
	}
}
