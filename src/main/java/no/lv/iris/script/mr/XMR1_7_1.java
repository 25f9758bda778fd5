/*
 * Implements XMRModel with the same eight rules as XMR1_7, except that s8 reads its tmp ceiling
 * and hum floor from two static fields instead of fixed numbers. These fields are shared by every
 * instance and can be changed at any time through the static setters, and a change applies to each
 * later s8 call. With the defaults left in place, s8 gives the same result as in XMR1_7.
 */
package no.lv.iris.script.mr;

import no.lv.iris.script.XIRISData;

public class XMR1_7_1 implements XMRModel {
	
	/**
	 * The ceiling for tmp.getLastValidObs() in s8 is compared with a strict less-than, so a last
	 * value of exactly 2 fails that branch.
	 */
	private static double MAX_TMP = 2d;
	/**
	 * This floor is passed to hum.numberOfObsGreaterThanOrEqualTo in s8.
	 */
	private static double MIN_HUM = 75d;
	
	/**
	 * The new value replaces MAX_TMP for all instances without a range check; a NaN makes the
	 * comparison in s8 always false, so only tmpResult2 can then satisfy the tmp part.
	 */
	public static void SET_MAX_TMP(double maxTmp) {
		MAX_TMP = maxTmp;
	}
	
	/**
	 * The new value replaces MIN_HUM for all instances and takes effect on the next s8 call.
	 */
	public static void SET_MIN_HUM(double minHum) {
		MIN_HUM = minHum;
	}

	@Override
	public int s1(XIRISData oeye, XIRISData tmp, XIRISData hum, XIRISData rwy, XIRISData rvr) {
		// The observations equal to 2 and equal to 4 must together reach 60, for example 35 plus
		// 25.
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
		// !tmpResult2 rejects tmp series that pass the -8 check of s1, so s1 and s2 cannot both
		// fire.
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
		// When oeyeResult2 holds, FREEZING_RAIN is returned without regard to tmp, hum or rwy.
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
		// The at-least-half test stays in integers: with 10 rvr observations, 5 at or below 3000
		// give 10 >= 10 and pass.
		boolean rvrResult = 2*rvr.numberOfObsLessThanOrEqualTo(3000d) >= rvr.getCount();
		if (oeyeResult && tmpResult && humResult && rwyResult && rvrResult) {
			return STRATUS_COLD_AIR;
		}
		return NO_POT_SLIPPERY;
	}

	@Override
	public int s8(XIRISData oeye, XIRISData tmp, XIRISData hum, XIRISData rwy, XIRISData rvr) {
		boolean oeyeResult = oeye.numberOfObsNotEqualTo(0, 10) <= 10;
		// This branch uses the current MAX_TMP, so SET_MAX_TMP changes it, while tmpResult2 can
		// still satisfy the tmp part on its own.
		boolean tmpResult1 = tmp.getSlope() < 0 && tmp.getLastValidObs() < MAX_TMP;
		boolean tmpResult2 = tmp.lessThanOrEqualTo_lp(0d);
		boolean humResult = 2*hum.numberOfObsGreaterThanOrEqualTo(MIN_HUM) >= hum.getCount();
		boolean rwyResult = rwy.lessThanOrEqualTo(0d);
		if (oeyeResult && (tmpResult1 || tmpResult2) && humResult && rwyResult) {
			return RIME;
		}
		return NO_POT_SLIPPERY;
	}

}
