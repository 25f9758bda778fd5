package no.lorlalor.stochutils.financial.ctrl;

import java.util.Vector;

import no.lorlalor.stochutils.Formula;
import no.lorlalor.stochutils.control.ControlFormula;
import no.lorlalor.stochutils.exceptions.FormulaException;
import no.lorlalor.stochutils.exceptions.MissingDefaultException;

/**
 * Implements the spreadsheet formula VIRR(). Returns the internal rate of 
 * return for a vector of periodic cash flows. The cash flow values do not have 
 * to be even, as they would be for an annuity. The internal rate of return is 
 * the interest rate received for an investment consisting of payments (negative 
 * values) and income (positive values) that occur at regular periods.
 * <p>
 * This function is similar to the IRR() function except that the cash flow 
 * values are entered as entries of a vector instead of as formula arguments.
 * Syntax: VIRR(variableID [; guess; signal_error; first_row; last_row])
 */
public class VIRRFormula extends ControlFormula {

	private static final long serialVersionUID = -4457500301931133022L;

	/**
	 * Signals that this formula has initiated necessary processes before 
	 * value can be computed.
	 */
	private transient boolean isInitialized = false;
	
	/**
	 * Index of the variable holding the cash flow values for which rate of
	 * return is to be computed.
	 */
	private transient int vIndex = 0;
	
	public VIRRFormula() {
		// Super gets 1 although up to five arguments are used.
		super(1);
	}

	public Formula createInstance() {
		return new VIRRFormula();
	}

	public double getFormulaValue(Vector inputObjects) {
		
		// ----------- Variable initialization ----------
		if (!isInitialized) {
			// The variable index is cached only when argument 0 and argument 1 are constant;
			// otherwise it is recomputed on every call.
			if (hasConstSubformula(0) && hasConstSubformula(1)) {
				// Adds 0.5 before flooring so the index rounds to nearest; 2.9999 becomes 3.
				vIndex = (int) Math.floor(getSubValueAt(0, null) + 0.5);
				isInitialized = true;
			} else {
				vIndex = (int) Math.floor(getSubValueAt(0, inputObjects) + 0.5);
			}
		}
		// ----------------------------------------------
		
		int n = GET_NUM_ROWS(vIndex);
		
		double guess = getSubValueAt(1, inputObjects);
		double signal_err = getSubValueAt(2, inputObjects);
		
		// Rows are 1-based for the user and converted to 0-based. The last_row default of 1e6 is
		// clipped to the final row.
		int j1 = (int) Math.floor(getSubValueAt(3, inputObjects)) - 1;
		int j2 = (int) Math.floor(getSubValueAt(4, inputObjects)) - 1;
		
		// j1 and j2 are clamped into 0..n-1 with j2 >= j1. If n is 0, j1 ends at -1 and the row
		// read uses -1.
		j1 = (j1 < 0) ? 0 : j1;
		j1 = (j1 > n-1) ? n-1 : j1;
		
		j2 = (j2 < j1) ? j1 : j2;
		j2 = (j2 > n-1) ? n-1 : j2;
		
		
		// Collect and check cash flow values
		
		int i;
		int aNum = j2-j1+1;
		int numPos = 0;
		int numNeg = 0;
		double [] theCashFlow = new double[aNum];
		
		// Works in x = 1/(1+rate), so the NPV becomes a polynomial in x; rate = (1-x)/x. A guess
		// at or below -1 falls back to x=1, rate 0.
		double x0 = (guess > -1.0) ? 1.0 / (1.0+guess) : 1.0;
		
		double f0 = 0.0;
		double temp = 1.0;

		for (i=1; i <= aNum; i++) {
			theCashFlow[i-1] = GET_VARIABLE_VAL_AT(vIndex, j1+i-1);
			f0 += theCashFlow[i-1] * temp;
			temp *= x0;
			if (theCashFlow[i-1] > 0.0) numPos++; 
			if (theCashFlow[i-1] < 0.0) numNeg++;
		}

		// The guess already zeroes the NPV, so it is returned even when all values share a sign.
		if (f0 == 0.0) {
			return (1.0-x0)/x0;
		}
			
		// If f0 != 0, return error if all cash flow values have equal sign:
		if (numPos == 0) throw new FormulaException("VIRR undefined (no positive values)");
		if (numNeg == 0) throw new FormulaException("VIRR undefined (no negative values)");
		
		// Find x0 value such that NPV of the cash flow values is zero:
		
		// Easy case
		if (aNum == 2) {
			if (theCashFlow[0] != 0.) {
				return - (theCashFlow[0] + theCashFlow[1])/theCashFlow[0];			
			} else {
				throw new FormulaException("VIRR not defined");
			}				
		}
		
		// Bracket correct range
		double x1 = x0;
		double x2 = x0;
		
		double fL = f0;
		double fH = f0;
		
		int j = 0;
		// With positive NPV, x shrinks by 0.75 per step, up to 100 steps, until NPV drops to zero
		// or below, keeping the previous point as the other bracket end.
		if (f0 > 0.0) {
			while ((fL > 0.0) && (j < 100)) {
				j++;
				x2 = x1;
				fH = fL;
				x1 *= 0.75;
				// Compute NPV for x1:
				fL = 0.0;
				temp = 1.0;
				for (i=1; i<= aNum; i++) {
					fL += theCashFlow[i-1]*temp;
					temp *= x1;
				}
			}
			if (fL == 0.0) {
				return (1.0-x1)/x1;
			} else if (fL > 0.0){
				// A positive signal_error throws; otherwise signal_error itself is returned as the
				// failure value.
				if (signal_err > 0.0) {
					throw new FormulaException("VIRR failed (too large positive value)");
				} else {
					return signal_err;
				}
			}
		} else {
			// With negative NPV, x grows by 0.01 per step, up to 200 steps (x up to about 3 above
			// the start), until NPV reaches zero or above.
			while ((fH < 0.0) && (j < 200)) {
				j++;
				x1 = x2;
				fL = fH;
				x2 += .01;
				// Compute NPV for x2:
				fH = 0.0;
				temp = 1.0;
				for (i=1; i <= aNum; i++) {
					fH += theCashFlow[i-1] * temp;
					temp *= x2;
				}
			}
			if (fH == 0.0) {
				return (1.0-x2)/x2;
			} else if (fH < 0.0){
				if (signal_err > 0.0) {
					throw new FormulaException("VIRR failed (too large negative value)");
				} else {
					return signal_err;
				}
			}
		}
		
		double xL, xH;
		// xL is the end with negative NPV and xH the end with positive NPV; the update at the
		// loop's end keeps that sign rule.
		if (fL < 0.0) {
			xL = x1;
			xH = x2;
		} else {
			xH = x1;
			xL = x2;
		}
		
		// Newton-Raphson with bisection fallback to find x0:
		
		x0 = 0.5*(x1+x2);
		
		double dxold = Math.abs(x2-x1);
		double dx = dxold;

		// Compute initial f and derivative:
		
		// Compute NPV for x0:
		f0 = 0.0;
		temp = 1.0;
		for (i=1; i<=aNum; i++) {
			f0 += theCashFlow[i-1] * temp;
			temp *= x0;
		}

		// Compute derivative of NPV for x0:
		double df = 0.0;
		temp = 1.0;
		double temp2 = 1.0;
		// Derivative of sum c_i*x^i: temp holds x^(i-2) and temp2 holds i-1. Example: c = [-100,
		// 60, 60] gives df = 60 + 120x.
		for (i=2; i<=aNum; i++) {
			df += theCashFlow[i-1]*temp*temp2;
			temp *= x0;
			temp2 += 1.0;
		}
		
		for (j=1; j <= 100; j++) {
			// A Newton step is taken only when it stays strictly inside (xL, xH) and more than
			// halves the step before last; otherwise bisect.
			if ( !((((x0-xH)*df - f0) * ((x0-xL)*df - f0) >= 0.0)) && 
					 !(Math.abs(2.0*f0) > Math.abs(dxold*df)) ) {
				
				dxold = dx;
				dx = f0/df;
				temp = x0;
				x0 -= dx;
				// A step too small to change x0 in double precision counts as converged.
				if (temp == x0) {
				
					return (1.0-x0)/x0;

				}
			} else {
				dxold = dx;
				dx = 0.5*(xH-xL);
				x0 = xL + dx;
				if (xL == x0) {
			
					return (1.0-x0)/x0;

				}
			}
			// Convergence criterion:
			if (Math.abs(dx) < 1.0e-4) {
				
				return (1.0-x0)/x0;

			}
			
			// Compute NPV for x0:
			f0 = 0.0;
			temp = 1.0;
			for (i=1; i<=aNum; i++) {
				f0 += theCashFlow[i-1] * temp;
				temp *= x0;
			}

			// Compute derivative of NPV for x0:
			 df = 0.0;
			 temp = 1.0;
			 temp2 = 1.0;
			 for (i=2; i<=aNum; i++) {
				df += theCashFlow[i-1]*temp*temp2;
				temp *= x0;
				temp2 += 1.0;
			}

			if (f0 < 0.0) {
				xL = x0;
			} else {
				xH = x0;
			}
		}
		
		// Exceeded max number of iterations
		
		if (signal_err > 0.0) {
			throw new FormulaException("VIRR calculation failed (convergence)");
		}

		return signal_err;
	}

	public String getFormulaName() {
		return "VIRR";
	}

	public String getFormulaArgs() {
		return "variable_ID; [guess]; [signal_error]; [first_row]; [last_row]";
	}

	public int getNumArgs() {
		return 5;
	}

	public String getArgAt(int n) {
		switch (n) {
			case 0 :
				return "variable_ID";
			case 1 :
				return "guess";
			case 2 :
				return "signal_error";
			case 3 :
				return "first_row";				
			case 4 :
				return "last_row";
		}
		return "";
	}

	public String getArgInfoAt(int n) {
		switch (n) {
			case 0 :
				return getVariableIDInfo();
			case 1 :
				return "is a number that you guess is close to the internal rate of return of a cash flow.";
			case 2 :
				return "if positive, the user gets an error message if the formula fails; if negative, the "
				+ "formula returns this value if the formula fails.";
			case 3 :
				return getFirstRowInfo();
			case 4 :
				return getLastRowInfo();
		}
		return "";
	}

	public String getFormulaInfo() {
		return "Returns the internal rate of return for a vector of periodic cash flows. "
				+ "The cash flow values do not have to be even, as they would be for an annuity. The internal rate of "
				+ "return is the interest rate received for an investment consisting of payments (negative values) "
				+ "and income (positive values) that occur at regular periods. This function is similar to the IRR "
				+ "function except that the cash flow values are entered as entries of a vector instead of as formula "
				+ "arguments.";
	}

	public int getNumRelatedFormulas() {
		return 5;
	}

	public String getRelatedFormulaAt(int n) {
		switch (n) {
		case 0 :
			return "IRR";
		case 1 :
			return "INPUTIRR";
		case 2 :
			return "MIRR";
		case 3 :
			return "INPUTMIRR";
		case 4 :
			return "VMIRR";
		}
		return "";
	}

	public int getNumRequiredParams() {
		return 1;
	}

	public int getMaxNumParams() {
		return 5;
	}
	
	public double getDefaultSubValueAt(int n) {
		switch (n) {
			case 1 :
				return 0.0;
			case 2 :
				return 1.0;
			case 3:
				return 1.0;
			case 4 :
				// The last_row default is large so that, after clamping, the whole vector is used.
				return 1.0e6;
		}
		throw new MissingDefaultException();
	}	
}
