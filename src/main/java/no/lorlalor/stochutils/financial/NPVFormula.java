package no.lorlalor.stochutils.financial;

import java.util.Vector;

import no.lorlalor.stochutils.Formula;
import no.lorlalor.stochutils.exceptions.FormulaException;
import no.lorlalor.stochutils.exceptions.MissingDefaultException;

/**
 * Returns the net present value of an investment based on a series of periodic
 * cash flows and a discount rate. The net present value is today's value of a
 * series of future payments (negative values) and incomes (positive values).
 * All cash flow values are assumed to be equally spaced in time and occur at
 * the end of each discount period. By using the first_disc_per argument, you can
 * specify how many discount periods one must wait until the first cash flow
 * value arrives. This argument can be any real number. This function is similar 
 * to the INPUTNPV function except that the cash flow values are entered as formula
 * arguments instead of as formula inputs.
 */
public class NPVFormula extends Formula {
	/**
	 * Value used by Java serialization; changing it makes previously stored instances unreadable.
	 */
	private final static long serialVersionUID = 8904761817238958317L;

	public NPVFormula() {
		// Ten sub-formula slots: rate, first_disc_per and the cash flow values.
		super(10);
	}

	@Override
	public Formula createInstance() {
		return new NPVFormula();
	}

	@Override
	public double getFormulaValue(Vector inputObjects) {
		// The total argument count, so the number of cash flows is n-2.
		int n = subFormulaCount();
		double rate = getSubValueAt(0,inputObjects);
		// Defaults to 1.0 when omitted, which puts the first value one full period out.
		double dper = getSubValueAt(1,inputObjects);

		// + Error if inputs are out of range:
		if (rate <= -1.0)
			throw new FormulaException("NPV not defined");

		// + Handle trivial case:
		if (n == 2)
			return 0.0;

		// + Calculate the first factor
		double tmp;
		// For dper = 1 the factor is exactly 1, so pow is skipped. Otherwise tmp starts at
		// (1+rate)^(dper-1), and the loop multiplies by one more factor before each division.
		if (dper == 1.0)
			tmp = 1.0;
		else
			tmp = Math.pow(1.0+rate,dper-1.0);

		// + Calculate NPV using a for loop:
		double pv = 0.0;
		// Index i = 2 is the first cash flow. Flow k is discounted by (1+rate)^(dper+k-2), e.g.
		// rate 0.1, dper 0, single value 110 gives 110/1.0 = 110.
		for (int i = 2; i < n; i++) {
			double fv = getSubValueAt(i,inputObjects);
			tmp *= 1.0+rate;
			pv += fv/tmp;
		}
		return pv;
	}

	@Override
	public String getFormulaName() {
		return "NPV";
	}

	@Override
	public String getFormulaArgs() {
		return "disc_rate; [first_disc_per]; value_1; value_2; ...; value_n";
	}

	@Override
	public int getNumArgs() {
		return 5;
	}

	@Override
	public String getArgAt(int n) {
		switch (n) {
		case 0:
			return "disc_rate";
		case 1:
			return "first_disc_per";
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
			return "is the discount rate over the length of one period.";
		case 1:
			return "is the number of discount periods one must wait until the "
					+ "first value (payment or income) arrives. If this is zero, "
					+ "this means that the first value arrives at present time, the "
					+ "second value arrives one discount period into the future, etc.";
		case 2:
			return "is the cash flow value of the first payment or income.";
		case 3:
			return "is the cash flow value of the second payment or income.";
		case 4:
			return "is the cash flow value of the last payment or income.";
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
				+ "function is similar to the INPUTNPV function except that "
				+ "the cash flow values are entered as formula arguments "
				+ "instead of as formula inputs.";
	}

	@Override
	public int getNumRelatedFormulas() {
		return 2;
	}

	@Override
	public String getRelatedFormulaAt(int n) {
		switch (n) {
		case 0:
			return "INPUTNPV";
		case 1:
			return "SNPV";
		default:
			return "";
		}
	}

	@Override
	public double getDefaultSubValueAt(int n) {
		if (n == 1)
			return 1.0;
		throw new MissingDefaultException();
	}

	@Override
	public int getNumRequiredParams() {
		return 2;
	}
}
