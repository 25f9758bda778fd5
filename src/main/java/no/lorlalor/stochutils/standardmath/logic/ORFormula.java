/*
 * Combines any number of arguments by logical disjunction. It returns 1.0 as soon as one argument
 * is non-zero and 0.0 otherwise. The evaluation loop takes the number of supplied arguments from
 * subFormulaCount. Separately, getNumArgs and getArgAt describe three labels, the last of which
 * stands for the open-ended tail.
 */
package no.lorlalor.stochutils.standardmath.logic;

import java.util.Vector;

import no.lorlalor.stochutils.Formula;

public class ORFormula extends Formula {
	
	private static final long serialVersionUID = -5303402827973414418L;
	
    public ORFormula() {
    	super(2);
    }

	@Override
	public Formula createInstance() {
		return new ORFormula();
	}    

	@Override
    public double getFormulaValue( Vector inputObjects ) {
		// is any of args true? --> true (1.0), else false (0.0)
		int aNum = subFormulaCount();
		double a = 0.0;
		// The loop also stops once a is set, so arguments after the first non-zero one are never
		// evaluated: with values 0, 2 and 5, only the first two are read. With no arguments the
		// loop does not run and 0.0 is returned.
		for( int i = 0; i < aNum && a == 0.0; i++ ) {
			double x = getSubValueAt( i, inputObjects );
			if( x != 0.0 )
				a = 1.0;
		}
		
		return a;
	} // getFormulaValue()

	@Override
    public String getFormulaName() {
		return "OR";
	}

	@Override
	public String getFormulaArgs() {
		return "logical_expr_1; logical_expr_2; ... ; logical_expr_n";
	}

	@Override
	public int getNumArgs() {
		return 3;
	}

	@Override
	public String getArgAt( int n ) {
		switch( n ) {
			case 0:
				return "logical_expr_1";
			case 1:
				return "logical_expr_2";
			case 2:
				return "logical_expr_n";
		}
		
		return "";
	} // getArgAt()

	@Override
	public String getArgInfoAt( int n ) {
		switch( n ) {
			case 0:
				return "is the first logical expression to be evaluated.";
			case 1:
				return "is the second logical expression to be evaluated.";
			case 2:
				return "is the last logical expression to be evaluated.";
		}
		
		return "";
	} // getArgInfoAt()

	@Override
	public String getFormulaInfo() {
		return "Evaluates a set of logical expressions. If all the expressions are \'false\', i.e., has " +
			   "zero as result value, the function returns 0.0 (\'false\'), otherwise the return value is 1.0 (\'true\').";
	}

	@Override
	public int getNumRelatedFormulas() {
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
			return "NOT";
		}
		
		return "";
	}	

	@Override
	public int getNumRequiredParams() {
		// At least one argument must be supplied, and no maximum is overridden here.
		return 1;
	}
	

} // class
