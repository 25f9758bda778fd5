package no.lorlalor.stochutils.financial;

import java.util.Vector;

import no.lorlalor.stochutils.Formula;
import no.lorlalor.stochutils.exceptions.FormulaException;

/**
 * Implements the spreadsheet formula SNPV(). Returns the net present value of
 * an investment from a cash flow value and from a discount rate. By using
 * disc_per as an argument, one can specify how many discount periods one must
 * wait until the cash flow value arrives.
 * <p>
 * Syntax: SNPV(disc_rate; disc_per; cash_flow_value)
 * 
 */
public class SNPVFormula extends Formula {

	private static final long serialVersionUID = -6659474033196756123L;

	public SNPVFormula() {
		super(3);
	}

	public Formula createInstance() {
		return new SNPVFormula();
	}

	public double getFormulaValue(Vector inputObjects) {

		double rate = getSubValueAt(0, inputObjects);
		double nper = getSubValueAt(1, inputObjects);
		double fv = getSubValueAt(2, inputObjects);

		// At rate -1 the base 1+rate is zero, and below it Math.pow of a negative base with a
		// fractional exponent gives NaN.
		if (rate <= -1.0) throw new FormulaException("SNPV not defined");

		// Returns fv unchanged for zero periods without calling Math.pow, which would also give 1
		// here.
		if (nper == 0.0) return fv;

		// disc_per may be any real, including negative or fractional. Example: rate 0.1, disc_per
		// 2, value 121 gives 121/1.21 = 100.
		return fv / Math.pow(1.0 + rate, nper);
	}

	public String getFormulaName() {
		return "SNPV";
	}

	public String getFormulaArgs() {
		return "disc_rate; disc_per; cash_flow_value";
	}

	public int getNumArgs() {
		return 3;
	}

	public String getArgAt(int n) {
		switch (n) {
		case 0 :
			return "disc_rate";
		case 1 :
			return "disc_per";
		case 2 :
			return "cash_flow_value";
		}
		return "";
	}

	public String getArgInfoAt(int n) {
		switch (n) {
		case 0 :
			return "is the discount rate over the length of one period.";
		case 1 :
			return "is the number of discount periods one must wait until the cash "
					+ "flow value (payment or income) arrives. If this is zero, this "
					+ "means that the cash flow value arrives at present time.";
		case 2 :
			return "is the cash flow value of the payment or income.";
		}
		return "";
	}

	public String getFormulaInfo() {
		return "Returns the net present value of an investment based on a single cash flow value and a "
				+ "discount rate. By using the disc_per argument, you can specify how many discount periods "
				+ "one must wait until the cash flow value arrives. This argument can be any real number.";
	}

	public int getNumRelatedFormulas() {
		return 2;
	}

	public String getRelatedFormulaAt(int n) {
		switch (n) {
		case 0 :
			return "NPV";
		case 1:
			return "INPUTNPV";
		}
		return "";
	}

	public int getNumRequiredParams() {
		return 3;
	}

	public int getMaxNumParams() {
		return 3;
	}
}
