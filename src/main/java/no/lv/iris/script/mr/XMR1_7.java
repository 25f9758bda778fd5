/*
 * Implements XMRModel as eight independent rules, s1 to s8, each reading the same five XIRISData
 * series (oeye, tmp, hum, rwy, rvr), combining threshold and count checks on them, and returning
 * either its own category constant or NO_POT_SLIPPERY. The class holds no state, so the rules can
 * be called in any order on any instance.
 */
package no.lv.iris.script.mr;

import no.lv.iris.script.XIRISData;

public class XMR1_7 implements XMRModel {

	@Override
	public int s1(XIRISData oeye, XIRISData tmp, XIRISData hum, XIRISData rwy, XIRISData rvr) {
		// The counts of observations equal to 2 and equal to 4 are summed before the comparison,
		// so 40 of one and 20 of the other give 60 and pass.
		boolean oeyeResult = ((oeye.numberOfObsEqualTo(2) + oeye.numberOfObsEqualTo(4)) >= 60);
		boolean tmpResult = tmp.lessThanOrEqualTo(-8);
		boolean rwyResult = rwy.lessThanOrEqualTo(0);
		if (oeyeResult && tmpResult && rwyResult) {
			return DRY_SNOW;
		}
		return NO_POT_SLIPPERY;
	}

	@Override
	public int s2(XIRISData oeye, XIRISData tmp, XIRISData hum, XIRISData rwy, XIRISData rvr) {
		boolean oeyeResult = oeye.includes_lp(2d) || oeye.includes_lp(3d) || oeye.includes_lp(4d) || oeye.includes_lp(6d);
		boolean tmpResult1 = tmp.lessThanOrEqualTo_lp(3d);
		boolean tmpResult2 = tmp.lessThanOrEqualTo(-8d);
		boolean rwyResult = rwy.lessThanOrEqualTo_lp(0.5d);
		// tmpResult2 is the same tmp check that s1 uses, negated here, so s1 and s2 never both
		// return their category for the same tmp series.
		if (oeyeResult && tmpResult1 && !tmpResult2 && rwyResult) {
			return SNOW;
		}
		return NO_POT_SLIPPERY;
	}

	@Override
	public int s3(XIRISData oeye, XIRISData tmp, XIRISData hum, XIRISData rwy, XIRISData rvr) {
		boolean oeyeResult1 = oeye.includes_lp(1d);
		boolean oeyeResult2 = oeye.includes_lp(7d);
		boolean tmpResult = tmp.lessThanOrEqualTo_lp(0d);
		boolean humResult = hum.between_lp(80d, 100d);
		boolean rwyResult = rwy.lessThanOrEqualTo_lp(0d);
		// oeyeResult2 alone is enough: when it holds, FREEZING_RAIN is returned whatever tmp, hum
		// and rwy show.
		if ((oeyeResult1 && humResult && rwyResult && tmpResult) || oeyeResult2) {
			return FREEZING_RAIN;
		}
		return NO_POT_SLIPPERY;
	}
	
	@Override
	public int s4(XIRISData oeye, XIRISData tmp, XIRISData hum, XIRISData rwy, XIRISData rvr) {
		boolean oeyeResult1 = oeye.includes_lp(8d);
		boolean oeyeResult2 = oeye.includes_lp(9d);
		boolean tmpResult = tmp.lessThanOrEqualTo_lp(0d);
		boolean rwyResult = rwy.lessThanOrEqualTo_lp(-0.1d);
		if ((oeyeResult1 && tmpResult && rwyResult) || oeyeResult2) {
			return FREEZING_FOG;
		}
		return NO_POT_SLIPPERY;
	}

	@Override
	public int s5(XIRISData oeye, XIRISData tmp, XIRISData hum, XIRISData rwy, XIRISData rvr) {
		boolean oeyeResult_lp = oeye.includes_lp(1d);
		boolean tmpResult_lp = tmp.between_lp(0d, 5d);
		boolean rwyResult_lp = rwy.lessThanOrEqualTo_lp(-0.1d);
		if (oeyeResult_lp && rwyResult_lp && tmpResult_lp) {
			return RAIN_ON_ICE;
		}
		return NO_POT_SLIPPERY;
	}

	@Override
	public int s6(XIRISData oeye, XIRISData tmp, XIRISData hum, XIRISData rwy, XIRISData rvr) {
		boolean oeyeResult = oeye.includes_fp(1d) && oeye.numberOfObsNotEqualTo_lp(0d, 10d) == 0;
		boolean tmpResult = tmp.getSlope_lp() < 0 && tmp.getLastValidObs() < 0;
		boolean humResult = hum.getSlope_lp() < 0;
		boolean rwyResult = rwy.getLastValidObs() < 0;
		if (oeyeResult && tmpResult && humResult && rwyResult) {
			return WET_CLEARING;
		}
		return NO_POT_SLIPPERY;
	}

	@Override
	public int s7(XIRISData oeye, XIRISData tmp, XIRISData hum, XIRISData rwy, XIRISData rvr) {
		boolean oeyeResult = oeye.equalTo_lp(0d);
		boolean tmpResult = tmp.lessThanOrEqualTo(0d);
		boolean humResult = hum.between(80, 100);
		boolean rwyResult = rwy.lessThanOrEqualTo(0d);
		// Doubling the count keeps the at-least-half test in integers: with 9 observations, 5 at
		// or below 3000 give 10 >= 9 and pass, while 4 give 8 and fail; a getCount of 0 passes.
		boolean rvrResult = 2*rvr.numberOfObsLessThanOrEqualTo(3000d) >= rvr.getCount();
		if (oeyeResult && tmpResult && humResult && rwyResult && rvrResult) {
			return STRATUS_COLD_AIR;
		}
		return NO_POT_SLIPPERY;
	}

	@Override
	public int s8(XIRISData oeye, XIRISData tmp, XIRISData hum, XIRISData rwy, XIRISData rvr) {
		boolean oeyeResult = oeye.numberOfObsNotEqualTo(0, 10) <= 10;
		boolean tmpResult1 = tmp.getSlope() < 0 && tmp.getLastValidObs() < 2;
		boolean tmpResult2 = tmp.lessThanOrEqualTo_lp(0d);
		boolean humResult = 2*hum.numberOfObsGreaterThanOrEqualTo(75) >= hum.getCount();
		boolean rwyResult = rwy.lessThanOrEqualTo(0d);
		// Either tmp branch is enough; the fixed 2 and 75 used here are the values XMR1_7_1 makes
		// adjustable.
		if (oeyeResult && (tmpResult1 || tmpResult2) && humResult && rwyResult) {
			return RIME;
		}
		return NO_POT_SLIPPERY;
	}

}
