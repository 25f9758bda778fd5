/*
 * Eight independent tests over the oeye, tmp, hum, rwy and rvr series; each s-method returns 0 or
 * its own power of two from 1 to 128, so the results sit on separate bits. Tests combine XIRISData
 * queries with fixed limits and keep no state, so the calling order does not matter.
 */
package no.lv.iris.script.mr;

import no.lv.iris.script.XIRISData;

public class XMR1_6 implements XMRModel {
    
    public int s1(XIRISData oeye, XIRISData tmp, XIRISData hum, XIRISData rwy, XIRISData rvr) {
        // Every flag is evaluated in its declaration, so all queries run. The combined count of
        // oeye observations equal to 2.0 or 4.0 must reach 100, so 60 plus 40 passes and 60 plus
        // 39 does not.
        boolean
            oeyeResult = oeye.numberOfObsEqualTo(2.0) + oeye.numberOfObsEqualTo(4.0) >= 100.0,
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
            humResult =  hum.between_lp(80, 100),
            rwyResult = rwy.lessThanOrEqualTo_lp(0.0);
        // && binds tighter than ||, so oeye code 7 alone returns 4 without the hum, tmp or rwy
        // tests.
        if (oeyeResult1 && humResult && rwyResult && tmpResult || oeyeResult2)
            return 4;
        else
            return 0;
    }

    public int s4(XIRISData oeye, XIRISData tmp, XIRISData hum, XIRISData rwy, XIRISData rvr) {
        boolean
            oeyeResult1 = oeye.includes_lp(8.0),
            oeyeResult2 = oeye.includes_lp(9),
            tmpResult = tmp.lessThanOrEqualTo_lp(0.0),
            rwyResult = rwy.lessThanOrEqualTo_lp(-0.1);
        // Same precedence: oeye code 9 alone returns 8, while oeye code 8 also needs the tmp and
        // rwy flags.
        if (oeyeResult1 && tmpResult && rwyResult || oeyeResult2) return 8;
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
        // rvrResult passes when twice the count at or below 3000 reaches getCount(). With 8 in
        // total, 4 suffice (8 >= 8) and 3 do not; 0 of 0 passes.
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
            humResult = hum.between(85, 100),
            rwyResult = rwy.lessThanOrEqualTo(0.0);
        // Either tmp flag is enough, but hum, rwy and the oeye test must all hold; the two tmp
        // flags use different queries, getSlope with getLastValidObs versus lessThanOrEqualTo_lp.
        if (oeyeResult && (tmpResult1 || tmpResult2) && humResult && rwyResult) return 128;
        else return 0;
    }
}
