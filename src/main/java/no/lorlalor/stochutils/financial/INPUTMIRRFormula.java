/*
 * Computes a modified internal rate of return from a contiguous run of the formula's inputs, with
 * the finance and reinvestment rates given as the first two sub-values. getFormulaValue clamps the
 * chosen index range into the available inputs, copies those input values in order into an array,
 * and passes it to FUtils.MIRR. The remaining methods describe the four arguments, their defaults
 * and the related formulas.
 */
package no.lorlalor.stochutils.financial;

import java.util.Vector;

import no.lorlalor.stochutils.Formula;
import no.lorlalor.stochutils.InpFormula;
import no.lorlalor.stochutils.exceptions.MissingDefaultException;

/**
 * Returns the modified internal rate of return for a series of periodic cash flows. This
 * function is similar to the MIRR function except that the cash flow values are entered as
 * formula inputs instead of as formula arguments.
 */
public class INPUTMIRRFormula extends InpFormula {
	private final static long serialVersionUID = 7668006546240528600L;

	public INPUTMIRRFormula() {
		// Four sub-formula slots: the two rates, then the optional first and last index.
		super(4);
	}

	@Override
	public Formula createInstance() {
		return new INPUTMIRRFormula();
	}

	@Override
	public double getFormulaValue(Vector inputObjects) {
		// n is the number of inputs, the bound that both index arguments are clamped against.
		int n = inputObjects.size();
		double frate = getSubValueAt(0,inputObjects);
		double rrate = getSubValueAt(1,inputObjects);

		// Indices are clamped into [0,n-1] with j2 >= j1, as in INPUTIRR.
		int j1 = (int) Math.floor(getSubValueAt(2,inputObjects)) - INDEX_BASE;
		int j2 = (int) Math.floor(getSubValueAt(3,inputObjects)) - INDEX_BASE;
		j1 = j1 < 0 ? 0 : j1;
		j1 = j1 > n-1 ? n-1 : j1;
		j2 = j2 < j1 ? j1 : j2;
		j2 = j2 > n-1 ? n-1 : j2;

		// The range is inclusive at both ends, so j2-j1+1 values are copied, starting at input j1.
		double[] flows = new double[j2-j1+1];
		for (int i = 0; i < flows.length; i++)
			flows[i] = getInputValueAt(j1+i,inputObjects);
		return FUtils.MIRR(flows,frate,rrate,"INPUTMIRR");
	}

	@Override
	public String getFormulaName() {
		return "INPUTMIRR";
	}

	@Override
	public String getFormulaArgs() {
		return "finance_rate; reinvest_rate; [first_index]; [last_index]";
	}

	@Override
	public int getNumArgs() {
		return 4;
	}

	@Override
	public String getArgAt(int n) {
		switch (n) {
		case 0:
			return "finance_rate";
		case 1:
			return "reinvest_rate";
		case 2:
			return "first_index";
		case 3:
			return "last_index";
		default:
			return "";
		}
	}

	@Override
	public String getArgInfoAt(int n) {
		switch (n) {
		case 0:
			return FUtils.FINANS_RATE;
		case 1:
			return FUtils.REINVEST_RATE;
		case 2:
			return getFirstIndexInfo();
		case 3:
			return getLastIndexInfo();
		default:
			return "";
		}
	}

	@Override
	public String getFormulaInfo() {
		return "Returns the modified internal rate of return for a series of periodic cash "
				+ "flows. The function considers both the cost of the investment and the "
				+ "interest received on reinvestment of cash. This function is similar to the "
				+ "MIRR function except that the cash flow values are entered as formula "
				+ "inputs instead of as formula arguments.";
	}

	@Override
	public int getNumRelatedFormulas() {
		return 3;
	}

	@Override
	public String getRelatedFormulaAt(int n) {
		switch (n) {
		case 0:
			return "IRR";
		case 1:
			return "INPUTIRR";
		case 2:
			return "MIRR";
		default:
			return "";
		}
	}

	/**
	 * Only the two index arguments have defaults, so both rates are required, matching
	 * getNumRequiredParams. A default last index of INDEX_MAX is clamped down to the last input
	 * whenever it lies beyond it.
	 */
	@Override
	public double getDefaultSubValueAt(int n) {
		switch (n) {
		case 2:
			return INDEX_BASE;
		case 3:
			return INDEX_MAX;
		default:
			throw new MissingDefaultException();
		}
	}

	@Override
	public int getNumRequiredParams() {
		return 2;
	}

	@Override
	public int getMaxNumParams() {
		return 4;
	}
}
