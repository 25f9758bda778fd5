/*
 * Rates how runway conditions may develop. development picks the scenarios that apply from the
 * contamination code's group and the coverage. Each matching scenario method returns a code from
 * the accumulated dry snow, wet snow, slush and rain; scenario 5 uses the current runway value
 * instead. The highest code wins. The code tables are fixed static arrays, so instances keep no
 * state and calls need no order.
 */
package no.lv.iris.script.dev;

/**
 * The XDEVModel codes rise with severity (NO_CHANGE 1, POT_WORSENING 2, SIGNIF_WORSENING 3), so
 * Math.max keeps the worse of two outcomes.
 */
public class XDEV1_2 implements XDEVModel {
    /**
     * These codes go to scenario 1 whatever the coverage; any other code reaches scenario 1 only
     * at coverage 25 or below.
     */
    private static final int[] notContaminated = {0, 1, 2};
    
    /**
     * Exactly the union of solids, rimes and drySnows (9 + 6 + 6 = 21 codes); only these codes can
     * reach scenario 5.
     */
    private static final int[] dryContaminated = {3, 4, 7, 8, 9, 37, 38, 39, 47, 48, 49,
                                                  78, 79, 87, 89, 379, 389, 479, 489,
                                                  789, 879};
    
    private static final int[] solids = {7, 8, 9, 78, 79, 87, 89, 789, 879};
    
    private static final int[] rimes = {3, 37, 38, 39, 379, 389};
    
    /**
     * Feeds both scenario 3B and scenario 4A, so a dry-snow code gets the worse of the two.
     */
    private static final int[] drySnows = {4, 47, 48, 49, 479, 489};

    /**
     * Feeds both scenario 3C and scenario 4B.
     */
    private static final int[] wetSnows = {5, 57, 58, 59, 579, 589};

    private static final int[] slushes = {6, 67, 68, 69, 679, 689};

    private static final int[] wets = {27, 28, 29, 279};

    /**
     * Linear scan that returns true at the first equal entry; a code in no table gives false.
     */
    private static boolean IS_MEMBER_OF(int cont, int[] codes) {
        int n = codes.length;
        for (int i=0; i<n; i++)
            if (cont == codes[i]) return true;
        return false;
    }

    /**
     * The result starts at NO_CHANGE and only rises, so it is always 1, 2 or 3, never NOT_AVAIL or
     * ERROR. Every scenario but 1 needs coverage above 25, and a code in no table at such coverage
     * stays NO_CHANGE. Example: cont 4, cov 50, dry snow 3.0, wet snow 0.5, other accumulations 0,
     * prevRwy -5.0, currRwy -0.7. 3B sees 0.5 and 4A sees 3.5 and 0.5, both NO_CHANGE. Scenario 5
     * applies because -5.0 lies strictly between -50.0 and -2.5, and -0.7 > -1.0 gives
     * POT_WORSENING.
     */
    public int development(int cont, int cov, double prevRwy, double currRwy,
                           double accDrySnow, double accWetSnow, double accSlush, double accRain) {

        // Assume initially that the development category is no change (1)
        int result = NO_CHANGE;

        //----------- SCENARIO 1
        if (IS_MEMBER_OF(cont, notContaminated) || cov <= 25)
            result = Math.max(result, this.scenario_1(accDrySnow, accWetSnow, accSlush, accRain));

        //----------- SCENARIO 2
        if (IS_MEMBER_OF(cont, solids) && cov > 25)
            result = Math.max(result, this.scenario_2(accDrySnow, accWetSnow, accSlush, accRain));

        //----------- SCENARIO 3.A
        if (IS_MEMBER_OF(cont, rimes) && cov > 25)
            result = Math.max(result, this.scenario_3A(accDrySnow, accWetSnow, accSlush, accRain));

        //----------- SCENARIO 3.B
        if (IS_MEMBER_OF(cont, drySnows) && cov > 25)
            result = Math.max(result, this.scenario_3B(accDrySnow, accWetSnow, accSlush, accRain));

        //----------- SCENARIO 3.C
        if (IS_MEMBER_OF(cont, wetSnows) && cov > 25)
            result = Math.max(result, this.scenario_3C(accDrySnow, accWetSnow, accSlush, accRain));

        //----------- SCENARIO 3.D
        if (IS_MEMBER_OF(cont, wets) && cov > 25)
            result = Math.max(result, this.scenario_3D(accDrySnow, accWetSnow, accSlush, accRain));

        //----------- SCENARIO 4.A
        if (IS_MEMBER_OF(cont, drySnows) && cov > 25)
            result = Math.max(result, this.scenario_4A(accDrySnow, accWetSnow, accSlush, accRain));

        //----------- SCENARIO 4.B
        if (IS_MEMBER_OF(cont, wetSnows) && cov > 25)
            result = Math.max(result, this.scenario_4B(accDrySnow, accWetSnow, accSlush, accRain));

        //----------- SCENARIO 4.C
        if (IS_MEMBER_OF(cont, slushes) && cov > 25)
            result = Math.max(result, this.scenario_4C(accDrySnow, accWetSnow, accSlush, accRain));

        //----------- SCENARIO 5
        if (IS_MEMBER_OF(cont, dryContaminated) && cov > 25 && prevRwy > -50.0 && prevRwy < -2.5)
            result = Math.max(result, this.scenario_5(currRwy));

        // Return the final development value
        return result;

    }

    /**
     * Judges the snow-plus-slush total and the wet snow plus slush sum, with strict comparisons,
     * so exactly 4.0 is not significant. Example: dry 1.0, wet 1.0, slush 0.6 gives 2.6 > 2.0, but
     * neither 4.0 nor 3.0 is exceeded, so POT_WORSENING.
     */
    private int scenario_1 (double accDrySnow, double accWetSnow, double accSlush, double accRain) {
        if (accDrySnow + accWetSnow + accSlush > 4.0 || accWetSnow + accSlush > 3.0) return SIGNIF_WORSENING;
        else if (accDrySnow + accWetSnow + accSlush > 2.0 || accWetSnow + accSlush > 1.5) return POT_WORSENING;
             else return NO_CHANGE;
    }

    /**
     * Tightest limits: a total of all four above 1.0 is significant, so a total of 0.6 gives
     * POT_WORSENING.
     */
    private int scenario_2(double accDrySnow, double accWetSnow, double accSlush, double accRain) {
        if (accDrySnow + accWetSnow + accSlush + accRain > 1.0) return SIGNIF_WORSENING;
        else if (accDrySnow + accWetSnow + accSlush + accRain > 0.5) return POT_WORSENING;
             else return NO_CHANGE;
    }

    /**
     * Either sum crossing its limit is enough. Example: total 1.5 with wet snow, slush and rain at
     * 1.2 gives POT_WORSENING through the second sum alone.
     */
    private int scenario_3A(double accDrySnow, double accWetSnow, double accSlush, double accRain) {
        if (accDrySnow + accWetSnow + accSlush + accRain > 4.0 || accWetSnow + accSlush + accRain > 2.0)
            return SIGNIF_WORSENING;
        else if (accDrySnow + accWetSnow + accSlush + accRain > 2.0 || accWetSnow + accSlush + accRain > 1.0)
                return POT_WORSENING;
             else return NO_CHANGE;
    }

    private int scenario_3B(double accDrySnow, double accWetSnow, double accSlush, double accRain) {
        if (accWetSnow + accSlush + accRain > 2.0) return SIGNIF_WORSENING;
        else if (accWetSnow + accSlush + accRain > 1.0) return POT_WORSENING;
             else return NO_CHANGE;
    }

    private int scenario_3C(double accDrySnow, double accWetSnow, double accSlush, double accRain) {
        if (accSlush + accRain > 2.0) return SIGNIF_WORSENING;
        else if (accSlush + accRain > 1.0) return POT_WORSENING;
             else return NO_CHANGE;
    }

    private int scenario_3D(double accDrySnow, double accWetSnow, double accSlush, double accRain) {
        if (accDrySnow + accWetSnow + accSlush > 2.0) return SIGNIF_WORSENING;
        else if (accDrySnow + accWetSnow + accSlush >1.0) return POT_WORSENING;
             else return NO_CHANGE;
    }

    /**
     * Uses exactly twice the scenario 3A limits on the same two sums.
     */
    private int scenario_4A(double accDrySnow, double accWetSnow, double accSlush, double accRain) {
        if (accDrySnow + accWetSnow + accSlush + accRain > 8.0 || accWetSnow + accSlush + accRain > 4.0)
            return SIGNIF_WORSENING;
        else if (accDrySnow + accWetSnow + accSlush + accRain > 4.0 || accWetSnow + accSlush + accRain > 2.0)
                 return POT_WORSENING;
             else return NO_CHANGE;
    }

    private int scenario_4B(double accDrySnow, double accWetSnow, double accSlush, double accRain) {
        if (accDrySnow + accWetSnow + accSlush + accRain > 6.0) return SIGNIF_WORSENING;
        else if (accDrySnow + accWetSnow + accSlush + accRain > 3.0) return POT_WORSENING;
             else return NO_CHANGE;
    }

    private int scenario_4C(double accDrySnow, double accWetSnow, double accSlush, double accRain) {
        if (accDrySnow + accWetSnow + accSlush + accRain > 3.0) return SIGNIF_WORSENING;
        else if (accDrySnow + accWetSnow + accSlush + accRain > 1.5) return POT_WORSENING;
             else return NO_CHANGE;
    }

    /**
     * Depends only on currRwy: -0.3 gives SIGNIF_WORSENING, -0.7 gives POT_WORSENING, and -1.0 or
     * below gives NO_CHANGE.
     */
    private int scenario_5 (double currRwy) {
        if (currRwy > -0.5) return SIGNIF_WORSENING;
        else if (currRwy > -1.0) return POT_WORSENING;
             else return NO_CHANGE;
    }

}
