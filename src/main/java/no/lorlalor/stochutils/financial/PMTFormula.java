package no.lorlalor.stochutils.financial;

import java.util.Vector;

import no.lorlalor.stochutils.Formula;
import no.lorlalor.stochutils.exceptions.FormulaException;
import no.lorlalor.stochutils.exceptions.MissingDefaultException;

/**
 * The PMT function calculates the payment for a loan based on constant 
 * payments and a constant interest rate.
 * 
 * The payment returned by PMT includes principal and interest but no taxes, 
 * reserve payments, or fees sometimes associated with loans.
 * 
 * Note: Make sure that you are consistent about the units you use for specifying 
 * rate and nper. If you make monthly payments on a four-year loan at 12 percent 
 * annual interest, use 12%/12 for rate and 4*12 for nper. If you make annual 
 * payments on the same loan, use 12% for rate and 4 for nper.
 * 
 */
public class PMTFormula extends Formula {
	/**
	 * Value used by Java serialization; changing it makes previously stored instances unreadable.
	 */
	private final static long serialVersionUID = 6094913412277506477L;

	public PMTFormula() {
		super(5);
	}

	@Override
	public Formula createInstance() {
		return new PMTFormula();
	}

	/**
	 * Solves the same annuity equation as PV and NPER for pmt.
	 */
	@Override
	public double getFormulaValue(Vector inputObjects) {
		double rate = getSubValueAt(0,inputObjects);
		// nper is truncated to a whole number of periods, so 2.9 becomes 2.
		double nper = Math.floor(getSubValueAt(1,inputObjects));
		double pv = getSubValueAt(2,inputObjects);
		double fv = getSubValueAt(3,inputObjects);
		// Flooring means any type in [0,2) is accepted and becomes 0 or 1.
		double type = Math.floor(getSubValueAt(4,inputObjects));
		if (type < 0.0 || type > 1.0)
			throw new FormulaException("PMT not defined");
		// With zero interest the payment is simply the total amount spread evenly over nper
		// periods.
		if (rate == 0.0)
			return -(fv+pv)/nper;
		else {
			double tmp = Math.pow(1.0+rate,nper);
			// Example: rate 0.1, nper 2, pv 100, fv 0, type 0 gives tmp = 1.21 and -121/2.1 =
			// -57.62 per period.
			return -(fv+pv*tmp)/((1.0+rate*type)*(tmp-1.0)/rate);
		}
	}

	@Override
	public String getFormulaName() {
		return "PMT";
	}

	@Override
	public String getFormulaArgs() {
		return "rate; nper; pv; [fv]; [type]";
	}

	@Override
	public int getNumArgs() {
		return 5;
	}

	@Override
	public String getArgAt(int n) {
		switch (n) {
		case 0:
			return "rate";
		case 1:
			return "nper";
		case 2:
			return "pv";
		case 3:
			return "fv";
		case 4:
			return "type";
		default:
			return "";
		}
	}

	@Override
	public String getArgInfoAt(int n) {
		switch (n) {
		case 0:
			return "is the interest per period.";
		case 1:
			return "is the total number of payments in an annuity.";
		case 2:
			return "is the present value - the total amount that a series of "
					+ "future payments is worth now.";
		case 3:
			return "is the future value, or cash balance you want to attain "
					+ "after the last payment is made.";
		case 4:
			return "is the number 0 or 1 and indicates when the payments are due. 0 "
					+ "means that payments are due at the end of the period, while 1 "
					+ "means that payments are due at the beginning of the period.";
		default:
			return "";
		}
	}

	@Override
	public String getFormulaInfo() {
		return "Returns the periodic payment for an annuity based on "
				+ "constant payments and a constant interest rate.";
	}

	@Override
	public int getNumRelatedFormulas() {
		return 6;
	}

	@Override
	public String getRelatedFormulaAt(int n) {
		switch (n) {
		case 0:
			return "FV";
		case 1:
			return "IPMT";
		case 2:
			return "NPER";
		case 3:
			return "PPMT";
		case 4:
			return "PV";
		case 5:
			return "RATE";
		default:
			return "";
		}
	}

	@Override
	public double getDefaultSubValueAt(int n) {
		if (n == 3)
			return 0.0;
		if (n == 4)
			return 0.0;
		throw new MissingDefaultException();
	}

	@Override
	public int getNumRequiredParams() {
		return 3;
	}

	@Override
	public int getMaxNumParams() {
		return 5;
	}

}
