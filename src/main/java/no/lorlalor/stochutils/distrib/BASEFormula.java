/*
 * Wraps two argument formulas so that stochastic evaluation yields the first and deterministic
 * evaluation yields the second, which lets a model pin the deterministic result of a random
 * expression. The class supplies only the two value hooks called through RandFormula, plus
 * descriptive metadata: name, argument labels, help texts and a default for the second argument.
 */
package no.lorlalor.stochutils.distrib;

import java.util.Vector;

import no.lorlalor.stochutils.CONST;
import no.lorlalor.stochutils.Formula;
import no.lorlalor.stochutils.exceptions.MissingDefaultException;

public class BASEFormula extends RandFormula {
                
    private static final long serialVersionUID = -7518104858260963659L;

    public BASEFormula() {
        super(2);
    }
    
    public BASEFormula(Formula stoch_f, double base) {
        super(2);
        addSubFormula(stoch_f);
        // The fixed base value is wrapped in a CONST so both arguments are stored as formulas at
        // indexes 0 and 1, which the two value hooks read by position.
        addSubFormula(new CONST(base));
    }
    
    public BASEFormula(Formula stoch_f, Formula base_f) {
        super(2);
        addSubFormula(stoch_f);
        addSubFormula(base_f);        
    }
    
	public Formula createInstance() { return new BASEFormula(); }
	protected double getStochFormulaValue(Vector inputObjects) {		
		return getSubValueAt(0, inputObjects);
	}

	protected double getDetermFormulaValue(Vector inputObjects) {
		return getSubValueAt(1, inputObjects);
	}

	public String getFormulaName() { return "BASE"; }
	public String getFormulaArgs()  { return "stoch_value; [base_value]"; }
	public int getNumArgs() {
		return 2;
	}
    public String getArgAt(int n){
        switch(n){
            case 0: return "stoch_value";
            case 1: return "base_value";                  
            default: return "";
        }        
    }
    public String getArgInfoAt(int n) {
        switch(n){
            case 0: return "is the argument used during stochastic simulations."; 
            case 1: return "is the argument used during base value simulations.";
            default: return "";
        }   
    }	
	public String getFormulaInfo() {
		return "The base formula returns its first argument during stochastic calculations, and its second argument during deterministic calculations. Use this formula to override default deterministic calculations.";
	}
	public String getBaseFormula() { return "base_value."; }
    /**
     * Only the base argument has a default, 0; asking for index 0 or any other index throws
     * MissingDefaultException.
     */
    public double getDefaultSubValueAt(int n){
        if(n==1) return 0;
        else throw new MissingDefaultException();
    }
    public int getMaxNumParams() { return 2; }	
}
