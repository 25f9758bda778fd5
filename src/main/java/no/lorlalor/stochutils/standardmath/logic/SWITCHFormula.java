/*
 * Selects a result by matching a case expression against a list of candidate values. The arguments
 * are laid out as the expression, then value/result pairs, then an optional trailing default. Only
 * the case expression, the candidates up to the first match, and the chosen result or default are
 * evaluated. The descriptive overrides list eight labels as a template for that layout, and at
 * least three arguments are required.
 */
package no.lorlalor.stochutils.standardmath.logic;

import java.util.Vector;

import no.lorlalor.stochutils.Formula;

public class SWITCHFormula extends Formula {
	
	private static final long serialVersionUID = 850575218544680172L;
	
    public SWITCHFormula() {
    	super(3);
    }

	@Override
	public Formula createInstance() {
		return new SWITCHFormula();
	}    

	@Override
    public double getFormulaValue( Vector inputObjects ) {
		int aNum = subFormulaCount();
		boolean foundCase = false;
		int n = 1;
		// eval expr
		double expr = getSubValueAt( 0, inputObjects );
		// find matching value
		double val = 0.0;
		// Candidates sit at odd indices 1, 3, 5 and each result sits right after its candidate.
		// Comparison is exact double equality, so the first matching pair wins and a NaN case
		// expression never matches.
		while( n < aNum-1 && foundCase == false ) {
			// eval val_n
			double res = getSubValueAt( n, inputObjects );
			if( expr == res ) {
				val = getSubValueAt( n+1, inputObjects );
				foundCase = true;
			}
			// next
			n += 2;
		}
		// no match ?
		if( foundCase == false && n == aNum-1 )
			val = getSubValueAt( aNum-1, inputObjects );

		return val;
	} // getFormulaValue()

	@Override
    public String getFormulaName() {
		return "SWITCH";
	}

	@Override
	public String getFormulaArgs() {
		return "case_expr; val_1; result_1; val_2; result_2; ... ; val_n; result_n; [result_else]";
	}

	@Override
	public int getNumArgs() {
		return 8;
	}

	@Override
	public String getArgAt( int n ) {
		switch( n ) {
			case 0:
				return "expression";
			case 1:
				return "val_1";
			case 2:
				return "result_1";
			case 3:
				return "val_2";
			case 4:
				return "result_2";
			case 5:
				return "val_n";
			case 6:
				return "result_n";
			case 7:
				return "result_else";
		}
		
		return "";
	} // getArgAt()

	@Override
	public String getArgInfoAt( int n ) {
		switch( n ) {
			case 0:
				return "is an expression to be evaluated.";
			case 1:
				return "is the first possible value of the expression.";
			case 2:
				return "is the result value if expression = val_1.";
			case 3:
				return "is the second possible value of the expression.";
			case 4:
				return "is the result value if expression = val_2.";
			case 5:
				return "is the last possible value of the expression.";
			case 6:
				return "is the result value if expression = val_n.";
			case 7:
				return "is the result value if the expression is different from all the specified values. Default = 0.0.";
		}
		
		return "";
	} // getArgInfoAt()

	@Override
	public String getFormulaInfo() {
		return "Evaluates a mathematical expression. If the expression equals val_1, the function returns " +
			   "result_1, if the expression equals val_2, the function returns result_2, etc. If the expression " +
			   "is different from all of the specified values, the function resturns result_else.";
	}

	@Override
	public int getNumRelatedFormulas() {
		return 3;
	}
	
	@Override
	public String getRelatedFormulaAt( int n ) {
		switch( n ) {
		case 0:
			return "CHOOSE";
		case 1:
			return "INPUTCHOOSE";
		case 2:
			return "INPUTSWICTH";
		}
		
		return "";
	}	

	@Override
	public int getNumRequiredParams() {
		return 3;
	}
	

} // class
