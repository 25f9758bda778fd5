/*
 * Compares two argument values for exact inequality and yields 1.0 or 0.0, the numeric truth
 * values these formulas use. The remaining overrides describe the formula through its name,
 * argument labels, help text and sibling comparison names, with fixed counts of two arguments.
 */
package no.lorlalor.stochutils.standardmath.logic;

import java.util.Vector;

import no.lorlalor.stochutils.Formula;

public class NEFormula extends Formula {
	
	private static final long serialVersionUID = 8862975112878871698L;
	
    public NEFormula() {
    	super(2);
    }

	@Override
	public Formula createInstance() {
		return new NEFormula();
	}    

	@Override
    public double getFormulaValue( Vector inputObjects ) {
		// arg0 != arg1 --> true (1.0), else false (0.0)
		double x = getSubValueAt( 0, inputObjects );
		double y = getSubValueAt( 1, inputObjects );
		// This is plain double inequality, so -0.0 and 0.0 count as equal and give 0.0. NaN is
		// unequal even to itself, so a NaN argument always gives 1.0.
		if( x != y )
			return 1.0;
		else
			return 0.0;
	} // getFormulaValue()

	@Override
    public String getFormulaName() {
		return "NE";
	}

	@Override
	public String getFormulaArgs() {
		return "value_1; value_2";
	}

	@Override
	public int getNumArgs() {
		return 2;
	}

	@Override
	public String getArgAt( int n ) {
		// Indices other than 0 and 1 fall through the switch to the empty string, as in the other
		// lookups here.
		switch( n ) {
			case 0:
				return "value_1";
			case 1:
				return "value_2";
		}
		
		return "";
	} // getArgAt()

	@Override
	public String getArgInfoAt( int n ) {
		switch( n ) {
			case 0:
				return "is the first value to compare.";
			case 1:
				return "is the second value to compare.";
		}
		
		return "";
	} // getArgInfoAt()

	@Override
	public String getFormulaInfo() {
		return "Returns 1.0 (\'true\') if value_1 is not equal to value_2. Otherwise the function returns 0.0 (\'false\').";
	}

	@Override
	public int getNumRelatedFormulas() {
		return 5;
	}

	@Override
	public String getRelatedFormulaAt( int n ) {
		switch( n ) {
			case 0:
				return "EQ";
			case 1:
				return "GE";
			case 2:
				return "GT";
			case 3:
				return "LE";
			case 4:
				return "LT";
		}
		
		return "";
	} // getRelatedFormulaAt()

	@Override
	public int getNumRequiredParams() {
		return 2;
	}

	@Override
	public int getMaxNumParams() {
		return 2;
	}
	
	
	
	

} // class
