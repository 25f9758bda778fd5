package no.lorlalor.stochutils.standardmath.inputlogic;

import java.util.Vector;

import no.lorlalor.stochutils.Formula;
import no.lorlalor.stochutils.StochasticObject;

/**
*The function returns one of n results, depending on the sum of the input values.
*The function first calculates the sum of all input values (s), and the user enters
*the n values to compare s with, each followed by its result (r).
*In practice this function works like this:
*If s = val_1, r = result_1
*else if s = val_2, r = result_2
*.
*.
*.
*else if s = val_n, r = result_n
*else r = result_else
*/
public class INPUTSWITCHFormula extends Formula {

	private static final long serialVersionUID = -3704920683222439980L;

	public INPUTSWITCHFormula() {
		// Three sub-formulas are passed to the base class, and only two arguments are required, so
		// a single val/result pair is valid.
		super(3);
	}


	/**
	* Returns a new object of the same type as this.
	*/
	public Formula createInstance() {
		return new INPUTSWITCHFormula();
	}

	/**
	* Returns result_i, depending on the sum of input values. How the function calculates returned values is specified above.
	*@return result_i, depending on the sum of input values
	*/
	public double getFormulaValue(Vector inputObjects) {
		// Inputs are summed without any index range; an empty input gives a sum of 0.0, which can
		// still match a val argument of 0.
		int m = inputObjects.size();
		double expr = 0.0;
		for ( int i = 0; i < m; i++ ) {
			StochasticObject sObj = ( StochasticObject ) inputObjects.elementAt( i );
			expr += sObj.getObjectValue();
		}
		int aNum = subFormulaCount();
		// n points at a result argument; the val it is compared against sits at n-1, so pairs are
		// read as (0,1), (2,3) and so on.
		int n = 1;
		boolean foundCase = false;
		double val = 0.0;
		while ( n < aNum && !foundCase ) {
			double res = getSubValueAt( n-1, inputObjects );
			// Exact double equality on the sum; a sum such as 0.1+0.2 will not match a val of 0.3.
			// The first matching pair wins, and later duplicates are ignored.
			if ( expr == res ) {
				val = getSubValueAt( n, inputObjects );
				foundCase = true;
			}
			n += 2;
		}
		// an odd number of arguments means the last one is result_else
		if ( !foundCase && n == aNum )
			val = getSubValueAt( aNum-1, inputObjects );
		return val;
	}


	/**
	* Returns INPUTSWITCH
	*@return INPUTSWITCH
	*/
	public String getFormulaName() {
		return "INPUTSWITCH";
	}


	/**
	* Returns "val_1; result_1; val_2; result_2; ... ; val_n; result_n; [result_else]"
	*@return "val_1; result_1; val_2; result_2; ... ; val_n; result_n; [result_else]"
	*/
	public String getFormulaArgs() {
		return "val_1; result_1; val_2; result_2; ... ; val_n; result_n; [result_else]";
	}


	/**
	* Returns the number of arguments of INPUTSWITCH
	*@return the number of arguments of INPUTSWITCH
	*/
	public int getNumArgs() {
		return 7;
	}


	/**
	* Returns the argument at position 'n'
	*@param n index position
	*@return Name of the argument at position 'n'
	*/
	public String getArgAt( int n ) {
		switch( n ) {
			case 0 : return "val_1";
			case 1 : return "result_1";
			case 2 : return "val_2";
			case 3 : return "result_2";
			case 4 : return "val_n";
			case 5 : return "result_n";
			case 6 : return "result_else";
		}
		return "";
	}

	/**
	* Returns a description of the argument at position 'n'
	*@param n index position
	*@return A description of the argument at position 'n'
	*/
	public String getArgInfoAt( int n ) {
		switch( n ) {
			case 0 : return "is the first possible value of the sum of input values.";
			case 1 : return "is the result value if the sum of input values = val_1.";
			case 2 : return "is the second possible value of the sum of input values.";
			case 3 : return "is the result value if the sum of input values = val_2.";
			case 4 : return "is the last possible value of the sum of input values.";
			case 5 : return "is the result value if the sum of input values = val_n.";
			case 6 : return "is the result value if the sum of input values is different from all the specified values. Default = 0.0.";
		}
		return "";
	}


	/**
	* Returns a short statement describing the function INPUTSWITCH
	*@return A short statement describing the function INPUTSWITCH
	*/
	public String getFormulaInfo() {
		return "Calculates the sum of all input values. If the sum equals val_1, the function returns result_1, if the sum equals val_2, the function returns result_2, etc. If the sum is different from all of the specified values, the function resturns result_else.";
	}

	/**
	*Returns the number of related formulas
	*@return Number of releated formulas
	*/
	public int getNumRelatedFormulas() {
		return 2;
	}


	/**
	*Returns a formula related to INPUTSWITCH
	*@param n index position
	*@return Formula related to INPUTSWITCH
	*/
	public String getRelatedFormulaAt( int n ) {
		switch( n ) {
			case 0: return "IF";
			case 1: return "SWITCH";
		}
		return "";
	}

	/**
	* Returns the number of arguments that are required for INPUTSWITCH
	*@return the number of required arguments
	*/
	public int getNumRequiredParams() {
		return 2;
	}


}
