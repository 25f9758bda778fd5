package no.lorlalor.stochutils.financial;

import java.util.Vector;

import no.lorlalor.stochutils.Formula;
import no.lorlalor.stochutils.exceptions.MissingDefaultException;

/**
 * Returns the internal rate of return for a series of periodic cash flows. This function is
 * similar to the INPUTIRR function except that the cash flow values are entered as formula
 * arguments instead of as formula inputs.
 */
public class IRRFormula extends Formula {
	/**
	 * Value used by Java serialization; changing it makes previously stored instances unreadable.
	 */
	private final static long serialVersionUID = -5493431162640671646L;

	public IRRFormula() {
		// Ten sub-formula slots: guess, signal_error and the cash flow values.
		super(10);
	}

	@Override
	public Formula createInstance() {
		return new IRRFormula();
	}

	@Override
	public double getFormulaValue(Vector inputObjects) {
		double guess = getSubValueAt(0,inputObjects);
		double signal_err = getSubValueAt(1,inputObjects);
		// Index i = 2 is the first cash flow.
		double[] flows = new double[subFormulaCount()-2];
		for (int i = 0; i < flows.length; i++)
			flows[i] = getSubValueAt(i+2,inputObjects);
		// guess and signal_err are passed unchanged. The name "IRR" goes along with them.
		return FUtils.IRR(flows,guess,signal_err,"IRR");
	}

	@Override
	public String getFormulaName() {
		return "IRR";
	}

	@Override
	public String getFormulaArgs() {
		return "[guess]; [signal_error]; value_1; value_2; ...; value_n";
	}

	@Override
	public int getNumArgs() {
		// Only five arguments are named for display. value_n stands for every flow after value_2.
		return 5;
	}

	@Override
	public String getArgAt(int n) {
		switch (n) {
		case 0:
			return "guess";
		case 1:
			return "signal_error";
		case 2:
			return "value_1";
		case 3:
			return "value_2";
		case 4:
			return "value_n";
		default:
			return "";
		}
	}

	@Override
	public String getArgInfoAt(int n) {
		switch (n) {
		case 0:
			return FUtils.GUESS;
		case 1:
			return FUtils.SIGNAL_ERR;
		case 2:
			return FUtils.VALUE_1;
		case 3:
			return FUtils.VALUE_2;
		case 4:
			return FUtils.VALUE_N;
		default:
			return "";
		}
	}

	@Override
	public String getFormulaInfo() {
		return "Returns the internal rate of return for a series of periodic cash flows. "
				+ "The cash flow values do not have to be even, as they would be for an annuity. "
				+ "The internal rate of return is the interest rate received for an investment "
				+ "consisting of payments (negative values) and income (positive values) that "
				+ "occur at regular periods. This function is similar to the INPUTIRR function "
				+ "except that the cash flow values are entered as formula arguments instead of "
				+ "as formula inputs.";
	}

	@Override
	public int getNumRelatedFormulas() {
		return 3;
	}

	@Override
	public String getRelatedFormulaAt(int n) {
		switch (n) {
		case 0:
			return "INPUTIRR";
		case 1:
			return "MIRR";
		case 2:
			return "INPUTMIRR";
		default:
			return "";
		}
	}

	/**
	 * signal_err defaults to 1, so failures raise errors unless a non-positive value is given.
	 */
	@Override
	public double getDefaultSubValueAt(int n) {
		// guess defaults to 0.
		if (n == 0)
			return 0.0;
		if (n == 1)
			return 1.0;
		throw new MissingDefaultException();
	}

	@Override
	public int getNumRequiredParams() {
		// Four params are required even though guess and signal_error both have defaults.
		return 4;
	}
}
