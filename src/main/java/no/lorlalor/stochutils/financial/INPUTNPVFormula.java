package no.lorlalor.stochutils.financial;

import java.util.Vector;

import no.lorlalor.stochutils.Formula;
import no.lorlalor.stochutils.InpFormula;
import no.lorlalor.stochutils.exceptions.FormulaException;
import no.lorlalor.stochutils.exceptions.MissingDefaultException;

/**
 * Returns the net present value of an investment based on a series of periodic cash flows and a
 * discount rate. This function is similar to the NPV function except that the cash flow values
 * are entered as formula inputs instead of as formula arguments.
 */
public class INPUTNPVFormula extends InpFormula {
	/**
	 * Value used by Java serialization; changing it makes previously stored instances unreadable.
	 */
	private final static long serialVersionUID = 6163770932266212730L;

	public INPUTNPVFormula() {
		// There are four sub-formula slots: disc_rate, first_disc_per, first_index and last_index.
		super(4);
	}

	@Override
	public Formula createInstance() {
		return new INPUTNPVFormula();
	}

	@Override
	public double getFormulaValue(Vector inputObjects) {
		int n = inputObjects.size();
		double rate = getSubValueAt(0,inputObjects);
		double dper = getSubValueAt(1,inputObjects);

		// + Error if inputs are out of range:
		if (rate <= -1.0)
			throw new FormulaException("INPUTNPV not defined");

		// + Handle trivial case:
		if (n == 0)
			return 0.0;

		// Indices are clamped into [0,n-1] with j2 >= j1, as in INPUTIRR.
		int j1 = (int) Math.floor(getSubValueAt(2,inputObjects)) - INDEX_BASE;
		int j2 = (int) Math.floor(getSubValueAt(3,inputObjects)) - INDEX_BASE;
		j1 = j1 < 0 ? 0 : j1;
		j1 = j1 > n-1 ? n-1 : j1;
		j2 = j2 < j1 ? j1 : j2;
		j2 = j2 > n-1 ? n-1 : j2;

		// tmp starts at (1+rate)^(dper-1), and the loop multiplies by one more factor before
		// each division.
		double tmp = (dper == 1.0) ? 1.0 : Math.pow(1.0+rate,dper-1.0);
		double pv = 0.0;
		// Each later input is discounted one more whole period than the one before it.
		for (int i = j1; i <= j2; i++) {
			tmp *= 1.0+rate;
			pv += getInputValueAt(i,inputObjects)/tmp;
		}
		return pv;
	}

	@Override
	public String getFormulaName() {
		return "INPUTNPV";
	}

	@Override
	public String getFormulaArgs() {
		return "disc_rate; [first_disc_per]; [first_index]; [last_index]";
	}

	@Override
	public int getNumArgs() {
		return 4;
	}

	@Override
	public String getArgAt(int n) {
		switch (n) {
		case 0:
			return "disc_rate";
		case 1:
			return "first_disc_per";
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
			return FUtils.DISC_RATE;
		case 1:
			return FUtils.FIRST_DISC_PER;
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
		return "Returns the net present value of an investment based on "
				+ "a series of periodic cash flows and a discount rate. The "
				+ "net present value is today's value of a series of future "
				+ "payments (negative values) and incomes (positive values). "
				+ "All cash flow values are assumed to be equally spaced in "
				+ "time and occur at the end of each discount period. By using "
				+ "the first_disc_per argument, you can specify how many "
				+ "discount periods one must wait until the first cash flow "
				+ "value arrives. This argument can be any real number. This "
				+ "function is similar to the NPV function except that "
				+ "the cash flow values are entered as formula inputs "
				+ "instead of as formula arguments.";
	}

	@Override
	public int getNumRelatedFormulas() {
		return 2;
	}

	@Override
	public String getRelatedFormulaAt(int n) {
		switch (n) {
		case 0:
			return "NPV";
		case 1:
			return "SNPV";
		default:
			return "";
		}
	}

	@Override
	public double getDefaultSubValueAt(int n) {
		switch (n) {
		case 1:
			// By default the first cash flow arrives at the end of the first discount period.
			return 1.0;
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
		// Only disc_rate is required. The other three arguments fall back to the defaults above.
		return 1;
	}

	@Override
	public int getMaxNumParams() {
		return 4;
	}
}
