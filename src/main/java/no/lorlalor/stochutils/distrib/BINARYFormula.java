/*
 * Produces one of two values, low or high, where high comes with the given probability. The
 * stochastic hook compares one RGen.random draw with the probability, and the deterministic hook
 * picks the more likely value. Two extra methods give the exact mean and standard deviation, but
 * only when hasConstSubformulas reports constant arguments. Defaults make it a 0/1 choice with
 * probability 0.5.
 */
package no.lorlalor.stochutils.distrib;

import java.util.Vector;

import no.lorlalor.stochutils.CONST;
import no.lorlalor.stochutils.Formula;
import no.lorlalor.stochutils.RGen;
import no.lorlalor.stochutils.exceptions.MethodNotImplException;
import no.lorlalor.stochutils.exceptions.MissingDefaultException;

public class BINARYFormula extends RandFormula {
	private static final long serialVersionUID = 3614867689154026658L;
	public BINARYFormula() {
        super(3);
    }
    public BINARYFormula(double p) {
        super(1);
        addSubFormula(new CONST(p));
    }
    public BINARYFormula(double p, double l, double  h) {
        super(3);
        addSubFormula(new CONST(p));
        addSubFormula(new CONST(l));
        addSubFormula(new CONST(h));
    }
    public BINARYFormula(Formula p) {
        super(1);
        addSubFormula(p);
    }
    public BINARYFormula(Formula p, Formula l, Formula  h) {
        super(3);
        addSubFormula(p);
        addSubFormula(l);
        addSubFormula(h);
    }    
	
	public Formula createInstance() { return new BINARYFormula(); }
	protected double getStochFormulaValue(Vector inputObjects) {		
		// The uniform draw is taken before the probability is read, and exactly one draw is used
		// per call whichever value is returned.
		double u = RGen.random();
  		double p = getSubValueAt(0, inputObjects);

  		// A draw at or below p selects high_val, so p = 0.3 yields high_val for draws up to 0.3
  		// and low_val for draws above it.
  		if(u <=p) return getSubValueAt(2, inputObjects);
  		                                                                 
  		return getSubValueAt(1, inputObjects);                          	
	}

	protected double getDetermFormulaValue(Vector inputObjects) {
		double p  = getSubValueAt(0, inputObjects);
		
		// Mode of the two outcomes; at exactly p = 0.5 the tie goes to high_val.
		if(0.5 <= p) return getSubValueAt(2, inputObjects);                                                                 	   		                                                                 		                                                                 	
	    return getSubValueAt(1, inputObjects);                                                                        													
	}


  public double getMeanFormulaValue(Vector inputObjects) throws MethodNotImplException {	
    // Mean and stdev are only computed when hasConstSubformulas holds; otherwise
    // MethodNotImplException is thrown and the caller must handle that case.
    if(!hasConstSubformulas()) throw new MethodNotImplException();
    double p  = getSubValueAt(0, inputObjects);
    double l  = getSubValueAt(1, inputObjects);
    double h  = getSubValueAt(2, inputObjects);
  
    // Weighted average of the two outcomes: p = 0.3, low 0 and high 10 give 0.3*10 + 0.7*0 = 3.
    return p*h + (1.0-p)*l;
  } 


  public double getStdevFormulaValue(Vector inputObjects) throws MethodNotImplException { 
    if(!hasConstSubformulas()) throw new MethodNotImplException();
    double p  = getSubValueAt(0, inputObjects);
    double l  = getSubValueAt(1, inputObjects);
    double h  = getSubValueAt(2, inputObjects);
  
    // Bernoulli spread scaled by the gap between outcomes: for p = 0.3, low 0 and high 10 it is
    // sqrt(0.21)*10, about 4.58; abs keeps it non-negative if low exceeds high.
    return Math.sqrt(p*(1.0-p))*Math.abs(h-l);
  } 
	
	

	public String getFormulaName() { return "BINARY"; }
	public String getFormulaArgs()  { return "[probability]; [low_val]; [high_val]"; }
	public int getNumArgs() {
		return 3;
	}
    public String getArgAt(int n){
        switch(n){
            case 0: return "probability";
            case 1: return "low_val";
            case 2: return "high_val";                
            default: return "";
        }        
    }
    public String getArgInfoAt(int n) {
        switch(n){
            case 0: return "is the probability that X = high_val."; 
            case 1: return "is the low value of X.";
            case 2: return "is the high value of X.";                 
            default: return "";
        }   
    }
	public String getFormulaInfo() {
		return "A distribution with two possible outcomes: a low and a high value.";
	}
	public String getBaseFormula() { return "mode (most likely value). If probability = 0.5, base value = high_val."; }	
	public int getNumRelatedFormulas() { return 6; }
	public String getRelatedFormulaAt(int n){
        switch(n) {
            case 0: return "BINOMIAL";
            case 1: return "DISCRETE";
            case 2: return "DISCRETE2";
            case 3: return "DUNIFORM";
            case 4: return "DUNIFORM2";
            case 5: return "GEOMET";
            default: return "";
        }	    
	}
    /**
     * Defaults give probability 0.5, low 0.0 and high 1.0; any other index throws
     * MissingDefaultException.
     */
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
    public int getMaxNumParams() { return 3; }
}
