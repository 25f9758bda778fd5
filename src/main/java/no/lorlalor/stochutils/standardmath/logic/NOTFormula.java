/*
 * Negates one argument, treating zero as false and any other value as true, and returns 1.0 only
 * for a zero input. The other overrides expose the name, the single argument's label and help
 * text, and the related logical formulas.
 */
package no.lorlalor.stochutils.standardmath.logic;

import java.util.Vector;

import no.lorlalor.stochutils.Formula;

public class NOTFormula extends Formula {
	
	private static final long serialVersionUID = 8531208690763887683L;
	
    public NOTFormula() {
    	super( 1 );
    }

	@Override
	public Formula createInstance() {
		return new NOTFormula();
	}    

	@Override
    public double getFormulaValue( Vector inputObjects ) {
		// arg0 is true --> false, else true
		double x = getSubValueAt( 0, inputObjects );
		// -0.0 compares equal to 0.0 and so also yields 1.0. NaN is not equal to zero, so it
		// counts as true and gives 0.0, just as 3.5 does.
		if( x == 0.0 )
			return 1.0;
		else
			return 0.0;
	}
	
	@Override
    public String getFormulaName() {
		return "NOT";
	}

	@Override
	public String getFormulaArgs() {
		return "logical_expression";
	}

	@Override
	public int getNumArgs() {
		return 1;
	}

	@Override
	public String getArgAt( int n ) {
		switch( n ) {
			case 0:
				return "logical_expression";
		}
		
		return "";
	} // getArgAt()

	@Override
	public String getArgInfoAt( int n ) {
		switch( n ) {
			case 0:
				return "is the logical expression to be evaluated.";
		}
		
		return "";
	} // getArgInfoAt()

	@Override
	public String getFormulaInfo() {
		return "Evaluates a logical expression. If the expression is \'true\', i.e., has a non-zero result value, the function returns 0.0 (\'false\'), otherwise the function returns 1.0 (\'true\').";
	}

	@Override
	public int getNumRelatedFormulas() {
		// This count must match the indices that getRelatedFormulaAt answers, 0 to 2.
		return 3;
	}
	
	@Override
	public String getRelatedFormulaAt( int n ) {
		switch( n ) {
		case 0:
			return "AND";
		case 1:
			return "IF";
		case 2:
			return "OR";
		}
		
		return "";
	}	

	@Override
	public int getNumRequiredParams() {
		return 1;
	}

	@Override
	public int getMaxNumParams() {
		return 1;
	}
	

} // class
