/*
 * Draws from a beta distribution given directly by its two shape parameters and an interval
 * [minimum, maximum]. The stochastic hook validates the arguments, then scales a unit-interval
 * beta sample onto the interval. The deterministic hook returns the distribution mean computed
 * from the same four arguments. Remaining methods describe the formula for the catalogue and name
 * BETA2 and UNIFORM as related.
 */
package no.lorlalor.stochutils.distrib;

import java.util.Vector;

import no.lorlalor.stochutils.CONST;
import no.lorlalor.stochutils.Formula;
import no.lorlalor.stochutils.RGen;
import no.lorlalor.stochutils.RUtil;
import no.lorlalor.stochutils.exceptions.FormulaException;
import no.lorlalor.stochutils.exceptions.MissingDefaultException;

public class BETAFormula extends RandFormula {
	private static final long serialVersionUID = 36450204461677549L;
	public BETAFormula() {
        super(4);
    }
    
    public BETAFormula(double a, double b) {
        super(2);
        addSubFormula(new CONST(a));
        addSubFormula(new CONST(b));
    }   
    
    public BETAFormula(double a, double b, double l, double h) {
        super(4);
        addSubFormula(new CONST(a));
        addSubFormula(new CONST(b));
        addSubFormula(new CONST(l));
        addSubFormula(new CONST(h));
    }
    
    public BETAFormula(Formula a, Formula b) {
        super(2);
        addSubFormula(a);
        addSubFormula(b);   
    }
    
    public BETAFormula(Formula a, Formula b, Formula l, Formula h) {
        super(4);
        addSubFormula(a);
        addSubFormula(b);
        addSubFormula(l);
        addSubFormula(h);        
    }
        
	public Formula createInstance() { return new BETAFormula(); }
	protected double getStochFormulaValue(Vector inputObjects) {		
		double a  = getSubValueAt(0, inputObjects);
        double b  = getSubValueAt(1, inputObjects);
        double l  = getSubValueAt(2, inputObjects);
        double h  = getSubValueAt(3, inputObjects);
        
        // Both shapes must be strictly positive and the interval must not be reversed; a
        // zero-width interval is allowed and short-circuits to its single point on the next line.
        if(a<=0 || b<=0 || h<l) throw new FormulaException("BETA not defined");
        if(l==h) return l;
        // With both shapes equal to 1 the beta is uniform, so one RGen.random draw is scaled
        // instead of calling RUtil.ran_beta.
        if(a==1.0 && b==1.0) return l + (h-l)*RGen.random();
        else return l + (h-l)*RUtil.ran_beta(a, b);                        
	}

	protected double getDetermFormulaValue(Vector inputObjects) {
		double a  = getSubValueAt(0, inputObjects);
        double b  = getSubValueAt(1, inputObjects);
        double l  = getSubValueAt(2, inputObjects);
        double h  = getSubValueAt(3, inputObjects);
        
        if(a<=0 || b<=0 || h<l) throw new FormulaException("BETA not defined");
        // Mean of the scaled beta: with alpha1 = 2 and alpha2 = 3 on [0, 10] this is (2*10 +
        // 3*0)/5 = 4. The positivity check above keeps a+b from being zero.
        return(a*h + b*l)/(a+b);
	}

	public String getFormulaName() { return "BETA"; }
	public String getFormulaArgs()  { return "[alpha1]; [alpha2]; [minimum]; [maximum]"; }
	public int getNumArgs() {
		return 4;
	}
    public String getArgAt(int n){
        switch(n){
            case 0: return "alpha1";
            case 1: return "alpha2";              
            case 2: return "minimum";
            case 3: return "maximum";    
            default: return "";
        }        
    }
    public String getArgInfoAt(int n) {
        switch(n){
            case 0: return "is the first shape parameter."; 
            case 1: return "is the second shape parameter.";
            case 2: return "is the minimum value of the distribution.";
            case 3: return "is the maximum value of the distribution.";                
            default: return "";
        }   
    }
	public String getFormulaInfo() {
		return "A continuous, unimodal or bimodal distribution with a finite range.";
	}
	public String getBaseFormula() { return "the mean value of the distribution = (alpha1 * maximum + alpha2 * minimum)/(alpha1 + alpha2)."; }	
	public int getNumRelatedFormulas() { return 2; }
	public String getRelatedFormulaAt(int n){
	    if(n==0) return "BETA2";
	    else if(n==1) return "UNIFORM";        
	    return "";
	}
    /**
     * Defaults describe the unit interval with uniform shapes: index 2 gets 0.0, every other index
     * below 4 gets 1.0, and anything from 4 up throws MissingDefaultException.
     */
    public double getDefaultSubValueAt(int n){
        if(n==2) return 0.0;
        else if(n<4) return 1.0;
        else throw new MissingDefaultException();
    }
        public int getMaxNumParams() { return 4; }	
}
