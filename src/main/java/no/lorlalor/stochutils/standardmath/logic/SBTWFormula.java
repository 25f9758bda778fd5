/*
 * Tests whether a value lies strictly inside the open interval between two bounds, and returns 1.0
 * or 0.0. The arguments are read as value, lower bound, upper bound. The descriptive overrides
 * give the matching labels, their help text and the names of the three other interval tests.
 */
package no.lorlalor.stochutils.standardmath.logic;

import java.util.Vector;

import no.lorlalor.stochutils.Formula;

public class SBTWFormula extends Formula {
	
	private static final long serialVersionUID = -4878509801087034377L;
	
    public SBTWFormula() {
    	super(3);
    }

	@Override
	public Formula createInstance() {
		return new SBTWFormula();
	}    

	@Override
    public double getFormulaValue( Vector inputObjects ) {
		// arg0 > arg1 and arg0 < arg2 --> true (1.0), else false (0.0)
		double x = getSubValueAt( 0, inputObjects );
		double l = getSubValueAt( 1, inputObjects );
		double h = getSubValueAt( 2, inputObjects );
		// Both comparisons are strict, so with bounds 5 and 10 a value of 7 gives 1.0, while 5 or
		// 10 gives 0.0. When the lower bound is not below the upper one, no value can satisfy both
		// tests. A NaN in any argument also makes both comparisons false and gives 0.0.
		if( x > l && x < h )
			return 1.0;
		else
			return 0.0;
	} // getFormulaValue()

	@Override
    public String getFormulaName() {
		return "SBTW";
	}

	@Override
	public String getFormulaArgs() {
		return "value; lower_bound; upper_bound";
	}

	@Override
	public int getNumArgs() {
		return 3;
	}

	@Override
	public String getArgAt( int n ) {
		switch( n ) {
			case 0:
				return "value";
			case 1:
				return "lower_bound";
			case 2:
				return "upper_bound";
		}
		
		return "";
	} // getArgAt()

	@Override
	public String getArgInfoAt( int n ) {
		switch( n ) {
			case 0:
				return "is the value to compare with the lower and upper bound.";
			case 1:
				return "is the lower bound to compare the value with.";
			case 2:
				return "is the upper bound to compare the value with.";
		}
		
		return "";
	} // getArgInfoAt()

	@Override
	public String getFormulaInfo() {
		return "Returns 1.0 (\'true\') if a value is greater than a lower bound " +
			   "and less than an upper bound. If this is not the case, the function returns " +
			   "0.0 (\'false\'). SBTW stands for \'strictly between\'.";
	}

	@Override
	public int getNumRelatedFormulas() {
		return 3;
	}
	
	@Override
	public String getRelatedFormulaAt( int n ) {
		switch( n ) {
			case 0:
				return "BTW";
			case 1:
				return "NBTW";
			case 2:
				return "NSBTW";
		}
		
		return "";
	} // getRelatedFormulaAt()

	@Override
	public int getNumRequiredParams() {
		return 3;
	}

	@Override
	public int getMaxNumParams() {
		return 3;
	}
	
	
	

} // class
