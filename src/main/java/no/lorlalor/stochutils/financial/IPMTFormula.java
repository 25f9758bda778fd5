/*
 * Computes the interest part of one period's payment for an investment with a constant rate and
 * constant payments. getFormulaValue reads six sub-values and floors the period, the period count
 * and the type. It rejects out-of-range combinations with a FormulaException and leaves the
 * calculation itself to FUtils.IPMT. The other methods describe the arguments, their defaults and
 * the related formulas.
 */
package no.lorlalor.stochutils.financial;

import java.util.Vector;

import no.lorlalor.stochutils.Formula;
import no.lorlalor.stochutils.exceptions.FormulaException;
import no.lorlalor.stochutils.exceptions.MissingDefaultException;

/**
 * Returns the interest payment for a given period for an investment based on periodic, constant
 * payments and a constant interest rate.
 */
public class IPMTFormula extends Formula {
	private final static long serialVersionUID = -8266591838843588570L;

	public IPMTFormula() {
		super(6);
	}

	@Override
	public Formula createInstance() {
		return new IPMTFormula();
	}

	@Override
	public double getFormulaValue(Vector inputObjects) {
		double rate = getSubValueAt(0,inputObjects);
		// per, nper and type are floored before the range check, so 2.9 counts as period 2 and a
		// type of 0.7 as type 0.
		double per = Math.floor(getSubValueAt(1,inputObjects));
		double nper = Math.floor(getSubValueAt(2,inputObjects));
		double pv = getSubValueAt(3,inputObjects);
		double fv = getSubValueAt(4,inputObjects);
		double type = Math.floor(getSubValueAt(5,inputObjects));

		// + Error if argument is out of range:
		if (rate <= -1.0 || per < 1.0 || nper < per || type < 0.0 || type > 1.0)
			throw new FormulaException("IPMT not defined");

		// Reached only when rate > -1, 1 <= per <= nper, and type is 0 or 1 after flooring; for
		// example, per 5 with nper 4 throws before this call.
		return FUtils.IPMT(rate,per,nper,pv,fv,type);
	}

	@Override
	public String getFormulaName() {
		return "IPMT";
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
			return FUtils.RATE;
		case 1:
			return FUtils.PER;
		case 2:
			return FUtils.NPER;
		case 3:
			return FUtils.PV;
		case 4:
			return FUtils.FV;
		case 5:
			return FUtils.TYPE;
		default:
			return "";
		}
	}

	@Override
	public String getFormulaInfo() {
		return "Returns the interest payment for a given period for an "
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
			return "NPER";
		case 2:
			return "PMT";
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
		// Only fv and type are optional, both defaulting to 0. The first four arguments throw
		// MissingDefaultException, matching the four required parameters.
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
