package no.lorlalor.stochutils.financial;

import java.util.Vector;

import no.lorlalor.stochutils.Formula;
import no.lorlalor.stochutils.exceptions.FormulaException;
import no.lorlalor.stochutils.exceptions.MissingDefaultException;

/**
 * Returns the present value of an investment. The present value is the
 * total amount that a series of future payments is worth now.
 * For example, when you borrow money, the loan amount is the present
 * value to the lender.
 * 
 * The PV function can be used with periodic, constant payments (such as
 * a mortgage, other loan, or investment), or with a single, lump-sum
 * payment (such as a zero-coupon bond).
 * 
 * Note
 * Make sure that you are consistent about the units you use for starting 
 * rate and nper. If you make monthly payments on a four-year loan at 12 
 * percent annual interest, use 12%/12 for rate and 4*12 for nper. If you 
 * make annual payments on the same loan, use 12% for rate and 4 for nper.
 * 
 */
public class PVFormula extends Formula {
	/**
	 * Value used by Java serialization; changing it makes previously stored instances unreadable.
	 */
	private final static long serialVersionUID = -6093283064494473071L;

	public PVFormula() {
		super(5);
	}

	@Override
	public Formula createInstance() {
		return new PVFormula();
	}

	/**
	 * Solves the annuity equation for pv, discounting fv and the payment stream by (1+rate)^nper.
	 */
	@Override
	public double getFormulaValue(Vector inputObjects) {
		double rate = getSubValueAt(0,inputObjects);
		// nper is truncated to a whole number of periods.
		double nper = Math.floor(getSubValueAt(1,inputObjects));
		double pmt = getSubValueAt(2,inputObjects);
		double fv = getSubValueAt(3,inputObjects);
		double type = Math.floor(getSubValueAt(4,inputObjects));
		// rate <= -1 would make the discount factor zero or negative. Any type in [0,2) is
		// accepted and floored to 0 or 1.
		if (rate <= -1.0 || type < 0.0 || type > 1.0)
			throw new FormulaException("PV not defined");
		if (rate == 0.0)
			return -(fv+pmt*nper);
		else {
			double tmp = Math.pow(1.0+rate,nper);
			// Example: rate 0.1, nper 2, pmt -57.62, fv 0, type 0 gives -(-121.0)/1.21 = 100, the
			// inverse of the PMT example.
			return -(fv+(pmt*(1.0+rate*type)*(tmp-1.0)/rate))/tmp;
		}
	}

	@Override
	public String getFormulaName() {
		return "PV";
	}

	@Override
	public String getFormulaArgs() {
		return "rate; nper; pmt; [fv]; [type]";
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
			return "pmt";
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
			return "is the payment mad each period and cannot change over the life of "
					+ "the annuity. Typically, pmt includes principal and interest but "
					+ "no other fees or taxes.";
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
		return "Returns the present value of an investment. The present value is "
				+ "the total amount that a series of future payments is worth "
				+ "now. For example, when you borrow money, the loan amount is the "
				+ "present value to the lender.";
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
			return "PMT";
		case 4:
			return "PPMT";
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
