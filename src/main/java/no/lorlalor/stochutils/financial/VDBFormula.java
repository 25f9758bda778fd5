package no.lorlalor.stochutils.financial;

import java.util.Vector;

import no.lorlalor.stochutils.Formula;
import no.lorlalor.stochutils.exceptions.FormulaException;
import no.lorlalor.stochutils.exceptions.MissingDefaultException;

/**
 * Implements the spreadsheet formula VDB(). Returns the depreciation of an asset
 * for any period specified, including partial periods, using the double-declining
 * balance method or some other method you specify. VDB stands for variable
 * declining balance.
 * <p>
 * Syntax as: VDB(cost; salvage; life; start_period; end_period [; factor;
 * no_switch]).
 * <p>
 * The arguments factor (default = 2, meaning double-declining balance method)
 * which is the rate at which the balance declines and no_switch (default = 0, switch to
 * straight line depreciation when depreciation is greater than the declining
 * balance calculation) is a logical value specifying whether to switch to
 * straight-line depreciation. Any nonzero value of no_switch means that we do
 * not switch.
 *  
 */
public class VDBFormula extends Formula {

	private static final long serialVersionUID = -6352596731479328238L;

	public VDBFormula() {
		// Six is passed to super although up to seven arguments are accepted; no_switch is read at
		// index 6.
		super(6);
	}

	public Formula createInstance() {
		return new VDBFormula();
	}

	public double getFormulaValue(Vector inputObjects) {

		double cost = getSubValueAt(0, inputObjects);
		double salvage = getSubValueAt(1, inputObjects);
		double life = getSubValueAt(2, inputObjects);
		// Periods and factor are used as given; partial periods are weighted by fract below.
		double start_period = getSubValueAt(3, inputObjects);
		double end_period = getSubValueAt(4, inputObjects);
		double factor = getSubValueAt(5, inputObjects);
		// Any nonzero no_switch disables the straight-line comparison.
		boolean noSwitch = (getSubValueAt(6, inputObjects) != 0.0);

		// Rejects cases where the loop would misbehave: factor at or above life makes the
		// per-period rate 1 or more and could drive the balance negative.
		if ((cost < 0.0) || (salvage < 0.0) || (life < 1.0) || (start_period < 0.0)
				|| (end_period < start_period) || (life < end_period)
				|| (factor <= 0.0) || (cost < salvage) || (factor >= life))
			throw new FormulaException("VDB not defined");

		double vdb = 0.0;

		long period = 0;
		long maxperiod = (long) Math.ceil(end_period);

		// Periods are walked from 0 so the balance carries earlier switches and salvage clamping;
		// periods before the start get fract 0.
		double dbal = cost;

		while (period < maxperiod) {
			period++;
			double ddb = dbal * factor / life;
			double tmp = dbal - ddb;

			// Do not depreciate below the salvage value
			if (!(tmp >= salvage)) {
				// Clamp the decline so the balance never goes below salvage; if it already is,
				// depreciate nothing.
				if (dbal >= salvage) {
					ddb = dbal - salvage;
				}
				else {
					ddb = 0.0;
				}
			}
			// Straight-line spreads what is left over the remaining periods, counting the current
			// one; the larger of the two is taken, which is the switch.
			double sln = (!noSwitch) ? (dbal - salvage)/(life - period + 1.0) : 0.0; 
			double deprec = (ddb > sln) ? ddb : sln;
			// The balance drops by the full period's amount even when only part of it is counted
			// in vdb.
			dbal -= deprec;
			// fract is the share of this period inside [start, end], clamped to 0..1. Periods
			// before the start get 0.
			double fract = period - start_period;
			tmp = end_period - period + 1.0;
			fract = (tmp < fract) ? tmp : fract;
			tmp = end_period - start_period;
			fract = (tmp < fract) ? tmp : fract;
			fract = (fract < 0.0) ? 0.0 : fract;
			fract = (fract > 1.0) ? 1.0 : fract;
			vdb += fract * deprec;
		}

		
		return vdb;
	}

	public String getFormulaName() {
		return "VDB";
	}

	public String getFormulaArgs() {
		return "cost; salvage; life; start_period; end_period; [factor]; [no_switch]";
	}

	public int getNumArgs() {
		return 7;
	}

	public String getArgAt(int n) {
		switch (n) {
		case 0 :
			return "cost";
		case 1 :
			return "salvage";
		case 2 :
			return "life";
		case 3 :
			return "start_period";
		case 4 :
			return "end_period";
		case 5 :
			return "factor";
		case 6 :
			return "no-switch";
		}
		return "";
	}

	public String getArgInfoAt(int n) {
		switch (n) {
		case 0 :
			return "is the initial cost of the asset.";
		case 1 :
			return "is the value at the end of the depreciation (sometimes called the salvage value of the asset).";
		case 2 :
			return "is the number of periods over which the asset is being depreciated (sometimes called the useful life of the asset).";
		case 3 :
			return "is the staring period for which you want to calculate the depreciation. start_period must use the same units as life.";
		case 4 :
			return "is the staring period for which you want to calculate the depreciation. end_period must use the same units as life.";
		case 5 :
			return "is the rate at which the balance declines.";
		case 6 :
			return "is the number 0 or 1 and indicates whether to to switch to straight-line depreciation when "
					+ "depreciation is greater than the declining balance calculation. 0 means that we do switch, "
					+ "while 1 means that we do not switch.";
		}
		return "";
	}

	public String getFormulaInfo() {
		return "Returns the depreciation of an asset for any period you specify, including partial periods, "
				+ "using the double-declining balance method or some other method you specify. VDB stands for "
				+ "variable declining balance.";
	}

	public int getNumRelatedFormulas() {
		return 4;
	}

	public String getRelatedFormulaAt(int n) {
		switch (n) {
		case 0 :
			return "DB";
		case 1 :
			return "DDB";
		case 2 :
			return "SLN";
		case 3 :
			return "SYD";
		}
		return "";
	}
	
	public double getDefaultSubValueAt(int n) {
		// Defaults: factor 2 (double-declining), no_switch 0 (switch allowed).
		if (n == 5) return 2.0;
		if (n == 6) return 0.0;
		throw new MissingDefaultException();
	}	

	public int getNumRequiredParams() {
		return 5;
	}

	public int getMaxNumParams() {
		return 7;
	}
}
