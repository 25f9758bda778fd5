/*
 * Models an exponential waiting time from a single rate. The stochastic value is minus the log of
 * a random value, divided by the rate. The deterministic value is the mean, 1/rate. The rate
 * defaults to 1.0.
 */
package no.lorlalor.stochutils.distrib;

import java.util.Vector;

import no.lorlalor.stochutils.CONST;
import no.lorlalor.stochutils.Formula;
import no.lorlalor.stochutils.RGen;
import no.lorlalor.stochutils.exceptions.MissingDefaultException;

public class EXPON2Formula extends RandFormula {

	private static final long serialVersionUID = -2491760933599292131L;

	public EXPON2Formula() {
		super(1);
	}

	public EXPON2Formula(final double r) {
		super(1);
		addSubFormula(new CONST(r));
	}

	public EXPON2Formula(final Formula r) {
		super(1);
		addSubFormula(r);
	}

	@Override
	public Formula createInstance() {
		return new EXPON2Formula();
	}

	@Override
	protected double getStochFormulaValue(final Vector inputObjects) {
		double u;
		double r;

		// Parse input
		r = getSubValueAt(0, inputObjects);

		// Generate the exponentially distributed random number
		u = RGen.randompos();

		// A rate of 2 and a draw of 0.5 give -ln(0.5)/2 ≈ 0.347. A larger rate shrinks every draw
		// in proportion.
		return -Math.log(u) / r;
	}

	@Override
	protected double getDetermFormulaValue(final Vector inputObjects) {
		// Parse input
		double r = getSubValueAt(0, inputObjects);

		// This is plain double division, so a rate of 0 yields Infinity and a negative rate yields
		// a negative mean, with no exception.
		return 1.0 /r;
	}

	@Override
	public String getFormulaName() {
		return "EXPON2";
	}

	@Override
	public String getFormulaArgs() {
		return "[rate]";
	}

	@Override
	public int getNumArgs() {
		return 1;
	}

	@Override
	public String getArgAt(final int n) {
		switch (n) {
		case 0:
			return "rate";
		default:
			return "";
		}
	}

	@Override
	public String getArgInfoAt(final int n) {
		switch (n) {
		case 0:
			return "is the occurrence rate of the distribution.";
		default:
			return "";
		}
	}

	@Override
	public String getFormulaInfo() {
		return "A continuous distribution representing the waiting time "
				+ "until an event of some kind occurs. The occurrence rate "
				+ "of the event is assumed to be constant.";
	}

	@Override
	public String getBaseFormula() {
		return "1/rate.";
	}

	@Override
	public int getNumRelatedFormulas() {
		return 3;
	}

	@Override
	public String getRelatedFormulaAt(final int n) {
		switch (n) {
		case 0:
			return "EXPON";
		case 1:
			return "EXPON3";
		case 2:
			return "WEIBULL";
		default:
			return "";
		}
	}

	@Override
	public double getDefaultSubValueAt(final int n) {
		// Only index 0, the rate, has a default; any other index throws MissingDefaultException.
		if (n == 0) {
			return 1.0;
		} else {
			throw new MissingDefaultException();
		}
	}

	@Override
	public int getMaxNumParams() {
		return 1;
	}
}
