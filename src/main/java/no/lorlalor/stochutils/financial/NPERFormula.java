package no.lorlalor.stochutils.financial;

import java.util.Vector;

import no.lorlalor.stochutils.Formula;
import no.lorlalor.stochutils.exceptions.FormulaException;
import no.lorlalor.stochutils.exceptions.MissingDefaultException;

/**
 * Returns the number of periods for an investment based on periodic,
 * constant payments and a constant interest rate.
 * 
 * For a more complete description of arguments in NPER, see the PV function.
 * 
 * Note: Make sure that you are consistent about the units you use for specifying
 * rate and nper. If you make monthly payments on a four-year loan at 12 percent
 * annual interest, use 12%/12 for rate and 4*12 for nper. If you make annual
 * payments on the same loan, use 12% for rate and 4 for nper.
 * 
 */
public class NPERFormula extends Formula {
	private final static long serialVersionUID = 5387322525877927518L;

	/**
	 * Five sub-formula slots, matching the five arguments rate, pmt, pv, fv and type.
	 */
	public NPERFormula() {
		super(5);
	}

	@Override
	public Formula createInstance() {
		return new NPERFormula();
	}

	/**
	 * Solves pv*(1+rate)^n + pmt*(1+rate*type)*((1+rate)^n-1)/rate + fv = 0 for n by
	 * Newton-Raphson, starting from n = 0.
	 */
	@Override
	public double getFormulaValue(Vector inputObjects) {
		double rate = getSubValueAt(0,inputObjects);
		double pmt = getSubValueAt(1,inputObjects);
		double pv = getSubValueAt(2,inputObjects);
		double fv = getSubValueAt(3,inputObjects);
		// Flooring means any type in [0,2) is accepted, so 0.7 counts as 0 and 1.9 counts as 1.
		double type = Math.floor(getSubValueAt(4,inputObjects));

		// + Error if argument is out of range:
		if (rate <= -1.0 || type < 0.0 || type > 1.0) {
			// At rate <= -1 the growth factor 1+rate is not positive, so its logarithm is
			// undefined.
			throw new FormulaException("NPER not defined");
		}

		// + Handle the trivial case rate = 0 separately:
		if (rate == 0.0) {
			// With no interest the equation is linear: pv=-1000, pmt=100, fv=0 gives n = 10.
			if (pmt != 0.0)
				return -(pv+fv)/pmt;
			else
				throw new FormulaException("NPER not defined (div by zero)");
		}

		// + Avoid function singularity in initial guess:
		if ((pv + (pmt*(1.0+rate*type)/rate)) == 0.0) {
			// This coefficient multiplies every derivative value, so when it is zero
			// Newton-Raphson would divide by zero.
			throw new FormulaException("NPER not defined (div by zero)");
		}

		// + Initialize the Newton-Raphson loop:
		double nper = 0.0;
		// tmp holds (1+rate)^n, which is 1 at the starting guess n = 0.
		double tmp = 1.0;
		// At n = 0 the payment term vanishes, so the residual is just pv+fv.
		double f = pv+fv;

		// + In case pv+fv = 0:
		if (Math.abs(f) < 1.0e-4)
			return nper;

		// + - Calculate the function derivative at nper = 0
		double df = (pv+(pmt*(1.0+rate*type)/rate))*Math.log(1.0+rate)*tmp;

		// + - Update nper for best Newton-Raphson guess
		nper -= f/df;

		// + - We do 100 Newton-Raphson iterations
		for (int j = 1; j <= 100; j++) {

			// (1+rate)^n for a real-valued n, so fractional period counts are allowed.
			tmp = Math.exp(nper*Math.log(1.0+rate));
			// Residual of the annuity equation. Iteration stops once its absolute value falls
			// below 1e-4 in currency units.
			f = pv*tmp+pmt*(1.0+rate*type)*(tmp-1.0)/rate+fv;

			// + Check if the current root estimate is good enough:
			if (Math.abs(f) < 1.0e-4)
				return nper;

			// + The check has failed, so we update the root estimate:
			if (j < 100) {

				// + - Calculate the function derivative
				df = (pv+(pmt*(1.0+rate*type)/rate))*Math.log(1.0+rate)*tmp;

				// + - Update nper for best Newton-Raphson guess
				nper -= f/df;

			}
		}

		// + If we get here, the root finder has failed.
		throw new FormulaException("NPER not defined (convergence)");
	}

	@Override
	public String getFormulaName() {
		return "NPER";
	}

	@Override
	public String getFormulaArgs() {
		return "rate; pmt; pv; [fv]; [type]";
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
			return "pmt";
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
			return "is the payment mad each period and cannot change over the "
					+ "life of the annuity. Typically, pmt includes principal and "
					+ "interest but no other fees or taxes.";
		case 2:
			return "is the present value - the total amount that a series of "
					+ "future payments is worth now.";
		case 3:
			return "is the future value, or cash balance you want to "
					+ "attain after the last payment is made.";
		case 4:
			return "is the number 0 or 1 and indicates when the payments are due. "
					+ "0 means that payments are due at the end of the period, while "
					+ "1 means that payments are due at the beginning of the period.";
		default:
			return "";
		}
	}

	@Override
	public String getFormulaInfo() {
		return "Returns the number of periods for an investment based on "
				+ "periodic, constant payments and a constant interest rate.";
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
