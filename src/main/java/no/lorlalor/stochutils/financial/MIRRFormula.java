package no.lorlalor.stochutils.financial;

import java.util.Vector;

import no.lorlalor.stochutils.Formula;
import no.lorlalor.stochutils.exceptions.MissingDefaultException;

/**
 * Returns the modified internal rate of return for a series of periodic cash flows. This
 * function is similar to the INPUTMIRR function except that the cash flow values are entered as
 * formula arguments instead of as formula inputs.
 */
public class MIRRFormula extends Formula {
	/**
	 * Value used by Java serialization; changing it makes previously stored instances unreadable.
	 */
	private final static long serialVersionUID = 3795213407937899966L;

	public MIRRFormula() {
		// Ten sub-formula slots: finance_rate, reinvest_rate and the cash flow values.
		super(10);
	}

	@Override
	public Formula createInstance() {
		return new MIRRFormula();
	}

	@Override
	public double getFormulaValue(Vector inputObjects) {
		double frate = getSubValueAt(0,inputObjects);
		double rrate = getSubValueAt(1,inputObjects);
		// Index i = 2 is the first cash flow.
		double[] flows = new double[subFormulaCount()-2];
		for (int i = 0; i < flows.length; i++)
			flows[i] = getSubValueAt(i+2,inputObjects);
		return FUtils.MIRR(flows,frate,rrate,"MIRR");
	}

	@Override
	public String getFormulaName() {
		return "MIRR";
	}

	@Override
	public String getFormulaArgs() {
		return "finance_rate; reinvest_rate; value_1; value_2; ...; value_n";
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
			return "finance_rate";
		case 1:
			return "reinvest_rate";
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
			return FUtils.FINANS_RATE;
		case 1:
			return FUtils.REINVEST_RATE;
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
		return "Returns the modified internal rate of return for a series of periodic cash "
				+ "flows. The function considers both the cost of the investment and the "
				+ "interest received on reinvestment of cash. This function is similar to the "
				+ "INPUTMIRR function except that the cash flow values are entered as formula "
				+ "arguments instead of as formula inputs.";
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
			return "INPUTMIRR";
		default:
			return "";
		}
	}

	@Override
	public double getDefaultSubValueAt(int n) {
		// No argument has a default, so both rates must always be given.
		throw new MissingDefaultException();
	}

	@Override
	public int getNumRequiredParams() {
		// Four required params are the two rates plus at least two cash flow values.
		return 4;
	}
}
