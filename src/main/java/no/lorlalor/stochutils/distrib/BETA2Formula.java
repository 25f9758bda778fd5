/*
 * Draws from a beta distribution on [minimum, maximum] that is specified by its mean and standard
 * deviation instead of its shape parameters. The stochastic hook rescales mean and stdev to the
 * unit interval, derives the two shape parameters from them, and samples through RUtil.ran_beta or
 * RGen.random. The deterministic hook returns the mean after the same range check. The rest is
 * metadata for the formula catalogue, including defaults that describe the unit interval.
 */
package no.lorlalor.stochutils.distrib;

import java.util.Vector;

import no.lorlalor.stochutils.CONST;
import no.lorlalor.stochutils.Formula;
import no.lorlalor.stochutils.RGen;
import no.lorlalor.stochutils.RUtil;
import no.lorlalor.stochutils.exceptions.FormulaException;
import no.lorlalor.stochutils.exceptions.MissingDefaultException;

public class BETA2Formula extends RandFormula {
  
  private static final long serialVersionUID = 8199626735524751003L;
  
	public BETA2Formula() {
        super(4);
    }
    
    public BETA2Formula(double m, double s) {
        super(2);
        addSubFormula(new CONST(m));
        addSubFormula(new CONST(s));
    }
    
    public BETA2Formula(double m, double s, double l, double h) {
        super(4);
        addSubFormula(new CONST(m));
        addSubFormula(new CONST(s));
        addSubFormula(new CONST(l));
        addSubFormula(new CONST(h));
    }
    
    public BETA2Formula(Formula m, Formula s) {
        super(2);
        addSubFormula(m);
        addSubFormula(s);        
    }
    
    public BETA2Formula(Formula m, Formula s, Formula l, Formula h) {
        super(4);
        addSubFormula(m);
        addSubFormula(s);
        addSubFormula(l);
        addSubFormula(h);        
    }    
	
	public Formula createInstance() { return new BETA2Formula(); }
	protected double getStochFormulaValue(Vector inputObjects) {		
		double m=getSubValueAt(0, inputObjects);
		double s=getSubValueAt(1, inputObjects);
		double l=getSubValueAt(2, inputObjects);
		double h=getSubValueAt(3, inputObjects);		
		
		if(s<0 || h<m || m<l) throw new FormulaException("BETA2 not defined");
		// Degenerate cases return the mean directly; this also avoids dividing by a zero stdev,
		// and by h-l when l, m and h coincide.
		if(s==0 || m==l || m==h) return m;
		
		m=(m-l)/(h-l);
		s=s/(h-l);
		
		// Shape parameters from the rescaled moments: for mean 0.5 and stdev 0.25 on [0,1], a =
		// 0.25*0.5/0.0625 - 0.5 = 1.5, and b is also 1.5.
		double a = m*m*(1.0-m)/(s*s) - m;
		double b = m*(1.0-m)*(1.0-m)/(s*s) - (1.0-m);				
		// A stdev too large for the mean gives a non-positive shape; for example, rescaled mean
		// 0.5 with stdev 0.6 gives a = 0.125/0.36 - 0.5, about -0.15, so this throws.
		if(a<=0.0 || b<=0.0) throw new FormulaException("BETA2 not defined");
		// Shapes of exactly 1 and 1 make the beta uniform, so a single RGen.random draw replaces
		// the general sampler; either way the unit-interval sample is mapped back onto [l, h].
		if(a==1.0 && b==1.0) return l + (h-l)*RGen.random();
		else return l + (h-l)*RUtil.ran_beta(a, b);         
		
	}

	protected double getDetermFormulaValue(Vector inputObjects) {
		double m=getSubValueAt(0, inputObjects);
		double s=getSubValueAt(1, inputObjects);
		double l=getSubValueAt(2, inputObjects);
		double h=getSubValueAt(3, inputObjects);		
		if(s<0 || h<m || m<l) throw new FormulaException("BETA2 not defined");
		return m;
	}

	public String getFormulaName() { return "BETA2"; }
	public String getFormulaArgs()  { return "[mean]; [stdev]; [minimum]; [maximum]"; }
	public int getNumArgs() {
		return 4;
	}
    public String getArgAt(int n){
        switch(n){
            case 0: return "mean";
            case 1: return "stdev";
            case 2: return "minimum";
            case 3: return "maximum";    
            default: return "";
        }        
    }
    public String getArgInfoAt(int n) {
        switch(n){
            case 0: return "is the mean value of the distribution."; 
            case 1: return "is the standard deviation of the distribution.";
            case 2: return "is the minimum value of the distribution.";
            case 3: return "is the maximum value of the distribution.";                
            default: return "";
        }   
    }
    
	public String getFormulaInfo() {
		return "A continuous, unimodal or bimodal distribution with a finite range.";
	}
	public String getBaseFormula() { return "mean."; }	
	public int getNumRelatedFormulas() { return 2; }
	public String getRelatedFormulaAt(int n){
	    if(n==0) return "BETA";
	    else if(n==1) return "UNIFORM";        
	    return "";
	}
    public double getDefaultSubValueAt(int n){
        switch(n) {
            case 0: return 0.5;
            case 1: return 0.288675134595;
            case 2: return 0;
            case 3: return 1;
            default: throw new MissingDefaultException();
        }
    }
    public int getMaxNumParams() { return 4; }	
}
