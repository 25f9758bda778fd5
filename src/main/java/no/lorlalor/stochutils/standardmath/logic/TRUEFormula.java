/*
 * Supplies the constant 1.0 without reading any arguments, and reports itself as a boolean
 * constant through isBooleanConst. The descriptive overrides give its name, an empty argument
 * list, its help text and FALSE as its one related formula.
 */
package no.lorlalor.stochutils.standardmath.logic;

import java.util.Vector;

import no.lorlalor.stochutils.Formula;

public class TRUEFormula extends Formula {
	
	private static final long serialVersionUID = 6780868038704377201L;
	
    public TRUEFormula() {
    	super(0);
    }

	@Override
	public Formula createInstance() {
		return new TRUEFormula();
	}    

	@Override
    public double getFormulaValue( Vector inputObjects ) {
		return 1.0;
	} // getFormulaValue()

	@Override
    public boolean isBooleanConst() {
		return true;
	}	
	
	@Override
    public String getFormulaName() {
		return "TRUE";
	}

	@Override
	public String getFormulaArgs() {
		return "";
	}

	@Override
	public String getFormulaInfo() {
		return "Returns the number 1.0, representing the logical constant \'TRUE\'";
	}

	@Override
	public int getNumRelatedFormulas() {
		return 1;
	}
	
	@Override
	public String getRelatedFormulaAt( int n ) {
		switch( n ) {
		case 0:
			return "FALSE";
		}
		
		return "";
	}
	
	/**
	 * No parameters are accepted, which agrees with the zero passed to the constructor.
	 */
	@Override
	public int getMaxNumParams() {
		return 0;
	}
	

} // class
