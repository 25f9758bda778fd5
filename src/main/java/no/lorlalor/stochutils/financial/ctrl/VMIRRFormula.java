/*
 * Computes a modified internal rate of return over a range of rows of a variable picked by the
 * rounded first argument. getFormulaValue finds the variable index, clamps the 1-based row range
 * to the rows that exist, and discounts each flow. Positive flows are discounted at the reinvest
 * rate and the rest at the finance rate. It then takes the root over the number of periods. The
 * variable index is kept in the transient fields across calls only when arguments 0 and 1 are
 * constant. The other methods give the framework the formula's name, argument texts, defaults and
 * related formulas.
 */
package no.lorlalor.stochutils.financial.ctrl;

import java.util.Vector;

import no.lorlalor.stochutils.Formula;
import no.lorlalor.stochutils.control.ControlFormula;
import no.lorlalor.stochutils.exceptions.FormulaException;
import no.lorlalor.stochutils.exceptions.MissingDefaultException;

/**
 * This formula is similar to the MIRR function except that cash flow values
 * are entered as the entries of a vector.
 * 
 * See documentation for details about how to use this formula.
 * 
 * 
 */
public class VMIRRFormula extends ControlFormula {

	private static final long serialVersionUID = -5264619632033249741L;

	/**
	 * Set true only when arguments 0 and 1 are constant, so that vIndex is fixed once and reused;
	 * otherwise vIndex is evaluated again on every call.
	 */
	private transient boolean isInitialized = false;
	private transient int vIndex = 0;
	
	public VMIRRFormula() {
		super(3);
	}

	public Formula createInstance() {
		return new VMIRRFormula();
	}

	public double getFormulaValue(Vector inputObjects) {
		if (!isInitialized) {
			if (hasConstSubformula(0) && hasConstSubformula(1)) {
				// Adding 0.5 before floor rounds to the nearest integer, e.g. 2.6 gives floor(3.1)
				// = 3; a constant subformula is evaluated with null inputs.
				vIndex = (int)Math.floor(getSubValueAt(0,null)+0.5);
				isInitialized = true;
			} else {
				vIndex = (int)Math.floor(getSubValueAt(0,inputObjects)+0.5);
			}
		}
		int n = GET_NUM_ROWS(vIndex);
		double frate = getSubValueAt(1, inputObjects);
		double rrate = getSubValueAt(2, inputObjects);
		// Row arguments are 1-based, so subtract 1; the defaults 1 and 1000000 make an omitted
		// range start at the first row and be clamped to the last.
		int j1 = (int)Math.floor(getSubValueAt(3, inputObjects))-1;
		int j2 = (int)Math.floor(getSubValueAt(4, inputObjects))-1;
		// Clamp j1 into [0, n-1] and j2 into [j1, n-1]; e.g. n = 5, first_row 0, last_row 9 gives
		// j1 = -1 → 0 and j2 = 8 → 4.
		j1 = j1 < 0 ? 0 : j1;
		j1 = j1 > n-1 ? n-1 : j1;
		j2 = j2 < j1 ? j1 : j2;
		j2 = j2 > n-1 ? n-1 : j2;
		
		// A rate of -1 or less makes the factor 1 + rate zero or negative, so discounting and the
		// logarithm below have no meaning.
		if (frate <= -1 || rrate <= -1)
			throw new FormulaException("VMIRR not defined");
		// The number of periods is one less than the number of flows, e.g. rows 0..4 give five
		// flows and four periods.
		double aNum = j2 - j1 + 0.0;
		double fFact = 1.0;
		double rFact = 1.0;
		double posNpv = 0.0;
		double negNpv = 0.0;
		// The factors grow before each flow is used, so the flow at offset k from j1 is divided by
		// (1 + rate)^(k+1); after the loop each factor is (1 + rate)^(number of flows).
		for (int i=j1; i <= j2; i++) {
			fFact *= 1.0 + frate;
			rFact *= 1.0 + rrate;
			double temp = GET_VARIABLE_VAL_AT(vIndex,i);
			// Positive flows add to posNpv at the reinvest rate; zero and negative flows are
			// subtracted, so negNpv stays non-negative.
			if (temp > 0.0)
				posNpv += temp/rFact;
			else
				negNpv -= temp/fFact;
		}
		if (negNpv == 0.0) {
			throw new FormulaException("VMIRR not defined (div by zero)");
		} else {
			// With outflows but no positive flow, the result is a total loss of -1.
			if (posNpv == 0.0) {
				return -1.0;
			} else {
				// posNpv*rFact compounds positive flows to the last period, and negNpv*(1+frate)
				// discounts outflows to the first; e.g. flows -100, 0, 121 at zero rates give
				// (121/100)^(1/2) - 1 = 0.1.
				return Math.exp(Math.log(posNpv*rFact/(negNpv*(1.0+frate)))/aNum) - 1.0;
			}
		}
	}

	public String getFormulaName() {
		return "VMIRR";
	}

	public String getFormulaArgs() {
		return "variable_ID; finance_rate; reinvest_rate; [first_row]; [last_row]";
	}

	public int getNumArgs() {
		return 5;
	}

	public String getArgAt(int n) {
		switch (n) {
		case 0: return "variable_ID";
		case 1: return "finance_rate";
		case 2: return "reinvest_rate";
		case 3: return "first_row";
		case 4: return "last_row";
		default: return ""; 
		}
	}

	public String getArgInfoAt(int n) {
		switch (n) {
		case 0: return getVariableIDInfo();
		case 1: return "is the interest rate you pay on the money used " +
				"in the cash flows.";
		case 2: return "is the interest rate you receive on the cash " +
				"flows as you reinvest them.";
		case 3: return getFirstRowInfo();
		case 4: return getLastRowInfo();
		default: return ""; 
		}
	}

	public String getFormulaInfo() {
		return "Returns the modified internal rate of return for a vector " +
			"of periodic cash flows. The " +
			"function considers both the cost of the investment and the " +
			"interest received on reinvestment of cash. " +
			"This function is similar to the MIRR function except that " +
			"cash flow values are entered as a the entries of " +
			"a vector instead of as formula arguments.";
	}

	public int getNumRelatedFormulas() {
		return 5;
	}

	public String getRelatedFormulaAt(int n) {
		switch (n) {
		case 0: return "IRR";
		case 1: return "INPUTIRR";
		case 2: return "MIRR";
		case 3: return "INPUTMIRR";
		case 4: return "VIRR";
		default: return ""; 
		}
	}

    /**
     * Only the variable and the two rates are required; the row bounds are optional.
     */
    public int getNumRequiredParams() {
    	return 3;
    }
	
	public int getMaxNumParams() {
		return 5;
	}

	/**
	 * Only the optional row arguments 3 and 4 have defaults; asking for any other argument throws
	 * MissingDefaultException.
	 */
	public double getDefaultSubValueAt(int n) {
		switch (n) {
		case 3: return 1;
		case 4: return 1000000;
		default: throw new MissingDefaultException();
		}
	}

}
