/*
 * Eight independent tests over the oeye, tmp, hum, rwy and rvr series. Each s-method returns 0 or
 * its own power of two, 1 through 128, so the eight results fall on separate bits. Each test
 * combines XIRISData queries against fixed thresholds and keeps no state, so the methods can be
 * called in any order.
 */
package no.lv.iris.script.mr;

import no.lv.iris.script.XIRISData;

public class XMR1_4 implements XMRModel {
    
    public int s1(XIRISData oeye, XIRISData tmp, XIRISData hum, XIRISData rwy, XIRISData rvr) {
        // Each flag is computed in its declaration, so every query runs even when an earlier flag
        // is false. The two counts are added: 6 observations of 2.0 and 4 of 4.0 reach the limit
        // of 10.
        boolean
            oeyeResult = oeye.numberOfObsEqualTo(2.0) + oeye.numberOfObsEqualTo(4.0) >= 10.0,
            tmpResult = tmp.lessThanOrEqualTo(-10.0),
            rwyResult = rwy.lessThanOrEqualTo(0.0);
        if (oeyeResult && tmpResult && rwyResult)
            return 1;
        else return 0;
    }

    public int s2(XIRISData oeye, XIRISData tmp, XIRISData hum, XIRISData rwy, XIRISData rvr) {
        boolean
            oeyeResult = oeye.includes_lp(2.0) || oeye.includes_lp(3.0) || oeye.includes_lp(4.0) || oeye.includes_lp(6.0),
            tmpResult = tmp.between_lp(-10.0, 2.0),
            humResult = hum.between_lp(85, 100),
            rwyResult = rwy.lessThanOrEqualTo_lp(0.0);

        if (oeyeResult && tmpResult && humResult && rwyResult)
            return 2;
        else
            return 0;            
    }

    public int s3(XIRISData oeye, XIRISData tmp, XIRISData hum, XIRISData rwy, XIRISData rvr) {
        boolean
            oeyeResult1 = oeye.includes_lp(1.0),
            oeyeResult2 = oeye.includes_lp(7),
            tmpResult = tmp.lessThanOrEqualTo_lp(0.0),
            humResult = hum.between(80, 100),
            rwyResult = rwy.lessThanOrEqualTo_lp(0.0);
        // && binds tighter than ||, so oeye code 7 alone yields 4, whatever tmp, hum and rwy show.
        if (oeyeResult1 && humResult && rwyResult && tmpResult || oeyeResult2)
            return 4;
        else
            return 0;
    }

    public int s4(XIRISData oeye, XIRISData tmp, XIRISData hum, XIRISData rwy, XIRISData rvr) {
        boolean oeyeResult = oeye.includes_lp(8.0);
        // Depends on oeye alone; the other four series are not read.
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
        // rvrResult holds when twice the count at or below 3000 reaches getCount(). With
        // getCount() 10, five such observations pass (10 >= 10) and four fail (8 < 10); when both
        // are 0 the test passes.
        boolean
            oeyeResult = oeye.equalTo_lp(0.0),
            tmpResult = tmp.lessThanOrEqualTo(0.0),
            humResult = hum.between(80, 100),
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
            humResult1 = hum.between(85,100),
            humResult2 = hum.between(85,100),
            rwyResult = rwy.lessThanOrEqualTo(0);
        // humResult1 and humResult2 make the same query, so the bracket holds when hum.between(85,
        // 100) is true and either tmp flag is true.
        if (oeyeResult && (tmpResult1 && humResult1 || tmpResult2 && humResult2) && rwyResult) return 128;
        else return 0;
    }
}
