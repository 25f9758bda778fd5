/*
 * Samples an outcome index from 0 to n-1, weighted by the subformula values normalized by their
 * sum. Each value method reads the weights, rejects any negative weight or a non-positive total,
 * and caches the weights and their sum when all subformulas are constant. The stochastic path
 * scales a uniform draw by the sum and subtracts weights in order until the remainder drops to
 * zero or below. The deterministic path does the same with 0.5, which gives the median index.
 */
package no.lorlalor.stochutils.distrib;

import java.util.Vector;

import no.lorlalor.stochutils.CONST;
import no.lorlalor.stochutils.Formula;
import no.lorlalor.stochutils.RGen;
import no.lorlalor.stochutils.exceptions.FormulaException;

//The DISCRETE2 command function

public class DISCRETE2Formula extends RandFormula {
	private static final long serialVersionUID = 4455389072337222027L;

	/**
	 * These fields are transient, so the weights are recomputed after deserialization.
	 */
	private transient boolean isInitialized;
	private transient double [] p;
	private transient double s;
	
	public DISCRETE2Formula() {
		super(2);
		this.isInitialized = false;
	}
	
	public DISCRETE2Formula(double [] p) {
		super(p.length);
		for(int i = 0; i < p.length; ++i) 
			addSubFormula(new CONST(p[i]));
	}
	
	public DISCRETE2Formula(Formula [] p) {
		super(p.length);
		for(int i = 0; i < p.length; ++i) 
			addSubFormula(p[i]);
	}
	
	@Override
	public Formula createInstance() {
		return new DISCRETE2Formula();
	}
	
    @Override
	public double getStochFormulaValue(Vector inputObjects) {
		int i, n;
		double u;
        n = subFormulaCount();
		if(!isInitialized) {
			// Initializing
			p = new double [n];
			s = 0.0;
			for(i=0; i<n; ++i) {
				p[i] = getSubValueAt(i, inputObjects);
				if(p[i] < 0.0)
					throw new FormulaException("DISCRETE2 not defined");
				s += p[i];
			}
			// An all-zero weight set fails here even though no single weight is negative.
			if(s <= 0.0)
				throw new FormulaException("DISCRETE2 not defined");
			if(hasConstSubformulas())
				isInitialized = true;
		}
		// For weights {1, 2, 1}, s = 4. A draw of 0.6 gives u = 2.4, which becomes 1.4 after
		// outcome 0 and -0.6 after outcome 1, so the result is 1.
		u = s*RGen.random();
		for(i=0; i<n; ++i) {
			u -= p[i];
			if(u <= 0.0) {
				return i;
			}
		}
		// Reached only if rounding leaves u positive after the last weight; the last outcome is
		// then returned.
		return n-1.0;
	}
	
    @Override
	public double getDetermFormulaValue(Vector inputObjects) {
		int i, n;
		double u;
        n = subFormulaCount();
		if(!isInitialized) {
			// Initializing
			p = new double [n];
			s = 0.0;
			for(i=0; i<n; ++i) {
				p[i] = getSubValueAt(i, inputObjects);
				if(p[i] < 0.0)
					throw new FormulaException("DISCRETE2 not defined");
				s += p[i];
			}
			if(s <= 0.0)
				throw new FormulaException("DISCRETE2 not defined");
			if(hasConstSubformulas())
				isInitialized = true;
		}
		// For weights {1, 2, 1}, u starts at 2, becomes 1 after outcome 0 and -1 after outcome 1,
		// so the median is 1.
		u = s*0.5;
		for(i=0; i<n; ++i) {
			u -= p[i];
			if(u <= 0.0) {
				return i;
			}
		}
		return n-1.0;
	}
	
	public String getFormulaName() {
		return "DISCRETE2";
	}
	
	public String getFormulaArgs() {
		return "prob_0; prob_1; ...; prob_(n-1)";
	}
	
	public int getNumArgs() {
		// Three placeholder arguments are described, while the weight count itself is open.
		return 3;
	}
	
	public String getArgAt(int n) {
		switch(n) {
			case 0: return "prob_0";
			case 1: return "prob_1";
			case 2: return "prob_(n-1)";
			default: return "";
		}
	}
	
	public String getArgInfoAt(int n) {
		switch(n) {
			case 0: return "is the probability associated with outcome 0.";
			case 1: return "is the probability associated with the outcome 1.";
			case 2: return "is the probability associated with the outcome (n-1).";
			default: return "";
		}
	}

	public String getFormulaInfo() {
		return "A custom discrete distribution with possible outcomes 0, 1, ..., (n-1).";
	}
	
	public String getBaseFormula() {
		return "The median (50% percentile) of the distribution.";
	}

	public int getNumRelatedFormulas() {
		return 6;
	}
	
	public String getRelatedFormulaAt(int n) {
        switch(n) {
        case 0: return "BINARY";
        case 1: return "BINOMIAL";
        case 2: return "DISCRETE";
        case 3: return "DISCRETE3";
        case 4: return "DUNIFORM";
        case 5: return "DUNIFORM2";
		default: return "";
		}
	}

	public int getNumRequiredParams () {
		return 2;
	}
}
