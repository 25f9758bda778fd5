package no.lorlalor.stochutils.financial;

import java.util.Vector;

import no.lorlalor.stochutils.Formula;
import no.lorlalor.stochutils.exceptions.FormulaException;
import no.lorlalor.stochutils.exceptions.MissingDefaultException;

/**
 * Returns the interst per period for an annuity. The rate is
 * calculated by iteration and can have zero or more solutions.
 * If no solution is found an error message is posted.
 */
public class RATEFormula extends Formula {
	/**
	 * Value used by Java serialization; changing it makes previously stored instances unreadable.
	 */
	private final static long serialVersionUID = 179881235917604442L;

	public RATEFormula() {
		super(5);
	}

	@Override
	public Formula createInstance() {
		return new RATEFormula();
	}

	/**
	 * Finds r with pv*(1+r)^n + pmt*(1+r*type)*((1+r)^n-1)/r + fv = 0, searching only r in [0,10].
	 */
	@Override
	public double getFormulaValue(Vector inputObjects) {
		double nper = Math.floor(getSubValueAt(0,inputObjects));
		double pmt = getSubValueAt(1,inputObjects);
		double pv = getSubValueAt(2,inputObjects);
		double fv = getSubValueAt(3,inputObjects);
		double type = Math.floor(getSubValueAt(4,inputObjects));

		// + Argument check:
		if (nper < 1.0 || type < 0.0 || type > 1.0)
			throw new FormulaException("RATE not defined");

		// + Number of periods 1 has a trivial solution:
		if (nper == 1.0) {
			// For one period the equation is linear in r: pv(1+r) + pmt(1+r*type) + fv = 0 gives r
			// = -(pv+pmt+fv)/(pv+pmt*type).
			if ((pv+pmt*type) != 0.0)
				return -(pv+fv+pmt)/(pv+pmt*type);
			else
				throw new FormulaException("RATE not defined");
		}

		// + Normalize so that either pv or pmt equals 1:
		if (pv != 0.0) {
			// Dividing by pv leaves the root unchanged and scales the residual so that pv = 1.
			pmt /= pv;
			fv /= pv;
			pv = 1.0;
			// If every cash flow has the same sign as pv, the residual stays positive for all r >=
			// 0 and no root exists.
			if (pmt >= 0.0 && fv >= 0.0)
				throw new FormulaException("RATE not defined");
		} else {
			if (pmt == 0.0)
				throw new FormulaException("RATE not defined");
			// With pv = 0, fv must oppose the payments for a root to exist.
			fv /= pmt;
			pmt = 1.0;
			if (fv >= 0.0)
				throw new FormulaException("RATE not defined");
		}

		// + Use bracketing and bisection to find the interest rate
		// + Initial bounds:
		double xacc = 1.0e-4;
		double x1 = 0;
		double x2 = 10;

		// + Initialize the root finding algorithm:
		double fl = pmt*nper+pv+fv;
		double temp = Math.pow(1.0+x2,nper);
		// Residual at the upper bound r = 10 (1000% per period).
		double fh = pv*temp+pmt*(1.0+x2*type)*(temp-1.0)/x2+fv;

		// + Bracketing error check
		if ((fl > 0.0 && fh > 0.0) || (fl < 0.0 && fh < 0.0))
			throw new FormulaException("RATE calculation failed (empty bracket)");

		// + Handle trivial case
		if (fl == 0.0)
			return x1;
		if (fh == 0.0)
			return x2;

		// + The root is bracketed which is good, so we proceed
		// + with bisection
		double rts, xl, xh;
		// xl always marks the bound where the residual is negative and xh the bound where it is
		// positive.
		if (fl < 0.0) {
			xl = x1;
			xh = x2;
		} else {
			xh = x1;
			xl = x2;
		}
		rts = 0.5*(x1+x2);
		double dxold = Math.abs(x2-x1);
		double dx = dxold;
		temp = Math.pow(1.0+rts,nper);
		double f = pv*temp+pmt*(1.0+rts*type)*(temp-1.0)/rts+fv;
		temp /= 1.0+rts;
		// Derivative of the residual with respect to r, with temp already reduced to (1+r)^(n-1).
		double df = nper*pv*temp+pmt*(1.0+rts*type)*((nper+type)*temp*rts-temp*(1.0+rts)+1.0)/(rts*rts);

		// + Do at most Newton-Raphson 100 steps:
		for (int j = 1; j <= 100; j++) {

			// + Prepare for Newton-Raphson:
			if (((rts-xh)*df-f)*((rts-xl)*df-f) >= 0.0 ||
					Math.abs(2.0*f) > Math.abs(dxold*df)) {
				dxold = dx;
				dx = 0.5*(xh-xl);
				rts = xl+dx;
				// The midpoint can no longer change in double precision, so the bracket has
				// collapsed.
				if (xl == rts)
					return rts;
			} else {
				dxold = dx;
				dx = f/df;
				temp = rts;
				rts -= dx;
				// The Newton step no longer moves rts, so the root is returned as it stands.
				if (temp == rts)
					return rts;
			}

			// + Check if we have obtained an accurate enough root,
			// + and if so, return the root.
			if (Math.abs(dx) < xacc)
				return rts;

			// + If we have reached here, then we should run
			// + yet another Newton-Raphson step.
			temp = Math.pow(1.0+rts,nper);
			f = pv*temp+pmt*(1.0+rts*type)*(temp-1.0)/rts+fv;
			temp /= 1.0+rts;
			df = nper*pv*temp+pmt*(1.0+rts*type)*((nper+type)*temp*rts-temp*(1.0+rts)+1.0)/(rts*rts);

			// + Decide if root is to the left or to the right
			if (f < 0.0)
				xl = rts;
			else
				xh = rts;
		}

		// + If we get here, then we should throw an error
		throw new FormulaException("IRR calculation failed (convergence)");
	}

	@Override
	public String getFormulaName() {
		return "RATE";
	}

	@Override
	public String getFormulaArgs() {
		return "nper; pmt; pv; [fv]; [type]";
	}

	@Override
	public int getNumArgs() {
		return 5;
	}

	@Override
	public String getArgAt(int n) {
		switch (n) {
		case 0:
			return "nper";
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
			return "is the total number of payments in an annuity.";
		case 1:
			return "is the payment mad each period and cannot change over the "
					+ "life of the annuity. Typically, pmt includes principal and "
					+ "interest but no other fees or taxes.";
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
		return "Returns the interst per period for an annuity. The rate "
				+ "is calculated by iteration and can have zero or more "
				+ "solutions. If no solution is found an error message is posted.";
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
			return "PV";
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
