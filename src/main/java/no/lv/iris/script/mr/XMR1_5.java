/*
 * Eight independent tests over the oeye, tmp, hum, rwy and rvr series, each returning 0 or a
 * distinct power of two from 1 to 128, so the results occupy separate bits. The methods share no
 * state and read their inputs only through XIRISData queries, so they can run in any order.
 */
package no.lv.iris.script.mr;

import no.lv.iris.script.XIRISData;

public class XMR1_5 implements XMRModel {
    
    public int s1(XIRISData oeye, XIRISData tmp, XIRISData hum, XIRISData rwy, XIRISData rvr) {
        // All flags are evaluated up front, so every query runs regardless of the others. The
        // count sum must reach 10 (for example 7 observations of 2.0 plus 3 of 4.0), and tmp is
        // tested against -8.0.
        boolean
            oeyeResult = oeye.numberOfObsEqualTo(2.0) + oeye.numberOfObsEqualTo(4.0) >= 10.0,
            tmpResult = tmp.lessThanOrEqualTo(-8.0),
            rwyResult = rwy.lessThanOrEqualTo(0.0);
        if (oeyeResult && tmpResult && rwyResult)
            return 1;
        else return 0;
    }

    public int s2(XIRISData oeye, XIRISData tmp, XIRISData hum, XIRISData rwy, XIRISData rvr) {
        boolean
            oeyeResult = oeye.includes_lp(2.0) || oeye.includes_lp(3.0) || oeye.includes_lp(4.0) || oeye.includes_lp(6.0),
            tmpResult = tmp.between_lp(-8, 2),
            humResult = hum.between_lp(85, 100),
            rwyResult = rwy.lessThanOrEqualTo_lp(0.0);
        if (oeyeResult && tmpResult && humResult && rwyResult) return 2;
        else return 0;
    }

    public int s3(XIRISData oeye, XIRISData tmp, XIRISData hum, XIRISData rwy, XIRISData rvr) {
        boolean
            oeyeResult1 = oeye.includes_lp(1.0),
            oeyeResult2 = oeye.includes_lp(7),
            tmpResult = tmp.lessThanOrEqualTo_lp(0.0),
            humResult =  hum.between(80, 100),
            rwyResult = rwy.lessThanOrEqualTo_lp(0.0);
        // Parsed as (oeyeResult1 && humResult && rwyResult && tmpResult) || oeyeResult2, so oeye
        // code 7 on its own returns 4.
        if (oeyeResult1 && humResult && rwyResult && tmpResult || oeyeResult2)
            return 4;
        else
            return 0;
    }

    public int s4(XIRISData oeye, XIRISData tmp, XIRISData hum, XIRISData rwy, XIRISData rvr) {
        boolean oeyeResult = oeye.includes_lp(8.0);
        // Only the oeye series decides this result.
        if (oeyeResult) return 8;
        else return 0;
    }

    public int s5(XIRISData oeye, XIRISData tmp, XIRISData hum, XIRISData rwy, XIRISData rvr) {
        boolean
            oeyeResult_lp = oeye.includes_lp(1.0),
            tmpResult_lp = tmp.between_lp(0, 5.0),
            humResult_lp = hum.between_lp(80, 100),
            rwyResult_lp = rwy.lessThanOrEqualTo_lp(-0.1);
        if (oeyeResult_lp && humResult_lp && rwyResult_lp && tmpResult_lp) return 16;
        else return 0;
    }

    public int s6(XIRISData oeye, XIRISData tmp, XIRISData hum, XIRISData rwy, XIRISData rvr) {
        boolean
            oeyeResult = oeye.includes_fp(1.0) && oeye.equalTo_lp(0.0),
            tmpResult = tmp.getSlope_lp() < 0.0 && tmp.getLastValidObs() < 0.0,
            humResult = hum.getSlope_lp() < 0.0,
            rwyResult = rwy.getLastValidObs() < 0.0;
        if (oeyeResult && tmpResult && humResult && rwyResult) return 32;
        else return 0;
    }

    public int s7(XIRISData oeye, XIRISData tmp, XIRISData hum, XIRISData rwy, XIRISData rvr) {
        // The rvr flag needs at least half of getCount() at or below 3000. For example, 6 of 12
        // gives 12 >= 12 and passes, while 5 of 12 fails; an empty count of 0 passes.
        boolean
            oeyeResult = oeye.equalTo_lp(0.0),
            tmpResult = tmp.lessThanOrEqualTo(0.0),
            humResult = hum.between(80,100),
            rwyResult = rwy.lessThanOrEqualTo(0.0),
            rvrResult = 2 * rvr.numberOfObsLessThanOrEqualTo(3000) >= rvr.getCount();
        if (oeyeResult && tmpResult && humResult && rwyResult && rvrResult) return 64;
        else return 0;
    }

    public int s8(XIRISData oeye, XIRISData tmp, XIRISData hum, XIRISData rwy, XIRISData rvr) {
        boolean
            oeyeResult = oeye.equalTo(0.0),
            tmpResult1 = tmp.getSlope() < 0.0 && tmp.getLastValidObs() < 2.0,
            tmpResult2 = tmp.lessThanOrEqualTo_lp(0.0),
            humResult1 = hum.between(85, 100),
            humResult2 = hum.between(85, 100),
            rwyResult = rwy.lessThanOrEqualTo(0.0);
        // Both hum flags run the identical query, so the result is 128 when oeye.equalTo(0.0), rwy
        // and hum pass and tmpResult1 or tmpResult2 holds.
        if (oeyeResult && (tmpResult1 && humResult1 || tmpResult2 && humResult2) && rwyResult) return 128;
        else return 0;
    }

}
