/*
 * Computes the principal share of one payment in a constant-payment annuity. getFormulaValue reads
 * six arguments by position, floors the period counts and type, and rejects out-of-range values.
 * It then derives the full periodic payment and subtracts the interest share that FUtils.IPMT
 * returns for the same arguments. The other methods describe those same six positions in order, so
 * any index change must be made in all of them.
 */
package no.lorlalor.stochutils.financial;

import java.util.Vector;

import no.lorlalor.stochutils.Formula;
import no.lorlalor.stochutils.exceptions.FormulaException;
import no.lorlalor.stochutils.exceptions.MissingDefaultException;

/**
 * Returns the payment on the principal for a given period for an
 * investment based on periodic, constant payments and a constant
 * interest rate.
 */
public class PPMTFormula extends Formula {
	private final static long serialVersionUID = 526655441135008788L;

	public PPMTFormula() {
		super(6);
	}

	@Override
	public Formula createInstance() {
		return new PPMTFormula();
	}

	@Override
	public double getFormulaValue(Vector inputObjects) {
		double rate = getSubValueAt(0,inputObjects);
		// Flooring makes per and nper whole counts, so 2.7 is treated as period 2; type is floored
		// too, so 0.5 counts as 0 and 1.5 as 1, and both pass the range check.
		double per = Math.floor(getSubValueAt(1,inputObjects));
		double nper = Math.floor(getSubValueAt(2,inputObjects));
		double pv = getSubValueAt(3,inputObjects);
		double fv = getSubValueAt(4,inputObjects);
		double type = Math.floor(getSubValueAt(5,inputObjects));

		// + Error if argument is out of range:
		if (rate <= -1.0 || per < 1.0 || nper < per || type < 0.0 || type > 1.0)
			throw new FormulaException("PPMT not defined");

		// + Handle the trivial case rate = 0 separately:
		if (rate == 0.0) {
			// With zero interest the whole payment is principal, e.g. pv 1200 and nper 12 give
			// -100; nper is at least 1 here because per >= 1 and nper >= per.
			return -(fv+pv)/nper;
		}

		// + Evaluate payment:
		double tmp = Math.pow(1.0+rate,nper);
		// Same payment formula as PMT: rate 0.1, nper 2, pv 100, fv 0, type 0 gives tmp 1.21 and
		// pmt = -121/2.1 ≈ -57.62.
		double pmt = -(fv+pv*tmp)/((1.0+rate*type)*(tmp-1.0)/rate);

		// + Return the difference:
		return pmt-FUtils.IPMT(rate,per,nper,pv,fv,type);
	}

	@Override
	public String getFormulaName() {
		return "PPMT";
	}

	@Override
	public String getFormulaArgs() {
		return "rate; per; nper; pv; [fv]; [type]";
	}

	@Override
	public int getNumArgs() {
		return 6;
	}

	@Override
	public String getArgAt(int n) {
		switch (n) {
		case 0:
			return "rate";
		case 1:
			return "per";
		case 2:
			return "nper";
		case 3:
			return "pv";
		case 4:
			return "fv";
		case 5:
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
			return "is the period for which you want to find the interest, and "
					+ "must be in the range 1 to nper";
		case 2:
			return "is the total number of payments in an annuity.";
		case 3:
			return "is the present value - the total amount that a series of "
					+ "future payments is worth now.";
		case 4:
			return "is the future value, or cash balance you want to attain "
					+ "after the last payment is made.";
		case 5:
			return "is the number 0 or 1 and indicates when the payments are due. 0 "
					+ "means that payments are due at the end of the period, while 1 "
					+ "means that payments are due at the beginning of the period.";
		default:
			return "";
		}
	}

	@Override
	public String getFormulaInfo() {
		return "Returns the payment on the principal for a given period for an "
				+ "investment based on periodic, constant payments and a constant "
				+ "interest rate.";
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
			return "PV";
		case 5:
			return "RATE";
		default:
			return "";
		}
	}

	@Override
	public double getDefaultSubValueAt(int n) {
		// Only fv (index 4) and type (index 5) default, both to 0, leaving four required
		// arguments; any other missing index raises MissingDefaultException.
		if (n == 4)
			return 0.0;
		if (n == 5)
			return 0.0;
		throw new MissingDefaultException();
	}

	@Override
	public int getNumRequiredParams() {
		return 4;
	}

	@Override
	public int getMaxNumParams() {
		return 6;
	}
}
