/*
 * Samples an integer outcome whose weights are the values of the input objects given at
 * evaluation, not subformula values. Three optional parameters set the lowest outcome and the
 * first and last inputs included, counted from the static INDEX_BASE; getDefaultSubValueAt
 * supplies their defaults. Each value method clamps the index range to the inputs, sums the
 * included values, and walks them toward a scaled target. The target is a uniform draw on the
 * stochastic path and 0.5 on the deterministic path. The result is the minimum plus the zero-based
 * input position, so a raised first index also shifts the lowest outcome reached.
 */
package no.lorlalor.stochutils.distrib;

import java.util.Vector;

import no.lorlalor.stochutils.Formula;
import no.lorlalor.stochutils.RGen;
import no.lorlalor.stochutils.StochasticObject;
import no.lorlalor.stochutils.exceptions.MissingDefaultException;

//The DISCRETE3 command function

public class DISCRETE3Formula extends RandFormula {
	private static final long serialVersionUID = 1585839702137603237L;

	/**
	 * This value is static and mutable, so changing it alters index handling and help text for
	 * every instance.
	 */
	protected static int INDEX_BASE = 1;
	public static void SET_INDEX_BASE(int indexBase) {
		INDEX_BASE = indexBase;
	}

	/**
	 * Serves as the default last index. Clamping to n-1 turns any larger value into the last
	 * input.
	 */
	protected static int INDEX_MAX = 100000;
	public static void SET_INDEX_MAX(int indexMax) {
		INDEX_MAX = indexMax;
	}
	
	public DISCRETE3Formula() {
		// Starts with no reserved subformula slots.
		super(0);
	}
	
	@Override
	public Formula createInstance() {
		return new DISCRETE3Formula();
	}
	
    @Override
	public double getStochFormulaValue(Vector inputObjects) {
		int i, i1, i2, n, min;
		double u, s;
		StochasticObject sObj;
        n = inputObjects.size();
		// With no inputs the result is 0.0, whatever the minimum.
		if(n==0)
			return 0.0;
		// floor rounds toward negative infinity, so 2.7 gives 2 and -0.5 gives -1.
		min = (int)Math.floor(getSubValueAt(0, inputObjects));
		i1 = (int)Math.floor(getSubValueAt(1, inputObjects)) - INDEX_BASE;
		i2 = (int)Math.floor(getSubValueAt(2, inputObjects)) - INDEX_BASE;
		// With 4 inputs, INDEX_BASE 1 and the defaults 1 and 100000, i1 becomes 0 and i2 becomes
		// 3. A first index past the end is pulled to n-1, and i2 is raised to at least i1, so the
		// range always holds one input or more.
		i1 = i1 < 0 ? 0 : i1;
		i1 = i1 > n-1 ? n-1 : i1;
		i2 = i2 < i1 ? i1 : i2;
		i2 = i2 > n-1 ? n-1 : i2;
		s = 0.0;
		for(i=i1; i<=i2;++i) {
			// Every element in the range must be a StochasticObject, or the cast throws
			// ClassCastException.
			sObj = (StochasticObject) inputObjects.elementAt(i);
			s += sObj.getObjectValue();
		}
		// For values {2, 6, 2}, the full range and minimum 0, s = 10. A draw of 0.5 gives u = 5,
		// which becomes 3 and then -3, so the result is 1.
		u = s*RGen.random();
		// The walk scans only from i1 to i2, so only outcomes inside the range can be returned.
		for(i=i1; i<=i2; ++i) {
			sObj = (StochasticObject) inputObjects.elementAt(i);
			u -= sObj.getObjectValue();
			if(u <= 0.0) {
				return min+i;
			}
		}
		// Fallback when u is still positive after all included inputs, e.g. rounding or a non-positive
		// total.
		return min+i2;
	}
	
    @Override
	public double getDetermFormulaValue(Vector inputObjects) {
		int i, i1, i2, n, min;
		double u, s;
		StochasticObject sObj;
        n = inputObjects.size();
		if(n==0)
			return 0.0;
		min = (int)Math.floor(getSubValueAt(0, inputObjects));
		i1 = (int)Math.floor(getSubValueAt(1, inputObjects)) - INDEX_BASE;
		i2 = (int)Math.floor(getSubValueAt(2, inputObjects)) - INDEX_BASE;
		i1 = i1 < 0 ? 0 : i1;
		i1 = i1 > n-1 ? n-1 : i1;
		i2 = i2 < i1 ? i1 : i2;
		i2 = i2 > n-1 ? n-1 : i2;
		s = 0.0;
		for(i=i1; i<=i2;++i) {
			sObj = (StochasticObject) inputObjects.elementAt(i);
			s += sObj.getObjectValue();
		}
		// With {2, 6, 2}, u starts at 5 and again stops at position 1. That result is the median
		// outcome.
		u = s*0.5;
		for(i=i1; i<=i2; ++i) {
			sObj = (StochasticObject) inputObjects.elementAt(i);
			u -= sObj.getObjectValue();
			if(u <= 0.0) {
				return min+i;
			}
		}
		return min+i2;
	}
	
	public String getFormulaName() {
		return "DISCRETE3";
	}
	
	public String getFormulaArgs() {
		return "[minimum]; [first_index]; [last_index]";
	}
	
	public int getNumArgs() {
		return 3;
	}
	
	public String getArgAt(int n) {
		switch(n) {
			case 0: return "minimum";
			case 1: return "first_index";
			case 2: return "last_index";
			default: return "";
		}
	}
	
	public String getArgInfoAt(int n) {
		switch(n) {
			case 0: return "is the lower bound on the set possible outcomes.";
			// The current INDEX_BASE and INDEX_MAX values are built into the text at each call.
			case 1: return "is the lower index limit on the set of input values to be included in the function. " + INDEX_BASE + " or blank means no lower index limit.";
			case 2: return "is the upper index limit on the set of input values to be included in the function. " + INDEX_MAX + " or blank means no upper index limit.";
			default: return "";
		}
	}
	
	public String getFormulaInfo() {
		return "A custom discrete distribution with possible outcomes minimum, minimum + 1, ..., minimum + (n-1), where n is the number of formula inputs. The probabilities associated with the possible outcomes are taken from the formula inputs. The probabilities are normalized so that they add up to 1.";
	}
	
	public String getBaseFormula() {
		return "The median (50% percentile) of the distribution.";
	}
	
	public int getNumRelatedFormulas() {
		return 6;
	}
	
	public String getRelatedFormulaAt(int n) {
        switch(n) {
        case 0: return "BINARY";
        case 1: return "BINOMIAL";
        case 2: return "DISCRETE";
        case 3: return "DISCRETE2";
        case 4: return "DUNIFORM";
        case 5: return "DUNIFORM2";
		default: return "";
		}
	}

	/**
	 * Returns true; the value methods take their weights from inputObjects.
	 */
	public boolean isInpFormula() {
		return true;
	}

	public int getMaxNumParams () {
		return 3;
	}
    
    public double getDefaultSubValueAt(int n) {
        switch(n) {
        case 0: return 0.0;
		case 1: return INDEX_BASE;
		case 2: return INDEX_MAX;
		// Only three parameters exist, so any higher index throws MissingDefaultException.
		default: throw new MissingDefaultException();
		}
	}
}
