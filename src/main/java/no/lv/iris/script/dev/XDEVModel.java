package no.lv.iris.script.dev;

// Interface for development prediction models. Their inputs consist of the reported runway
// contamination code and coverage, a previous and a current runway value, together with the
// accumulated dry snow, wet snow, slush and rain. The output is one of the development codes
// defined below.

public interface XDEVModel {
    // Time-step constants
    public static final int DELTA_S = 1440;
    /**
     * Values are shown without units; they are not used by the XDEV1_2 logic.
     */
    public static final int DELTA_W = 60;
    public static final int DELTA_A = 60;
    public static final int DELTA_O = 240;
    
    // Development codes
    public static final int NOT_AVAIL        = 0;
    /**
     * Higher codes mean worse development, and XDEV1_2 relies on that order when it merges results
     * with Math.max.
     */
    public static final int NO_CHANGE        = 1;
    public static final int POT_WORSENING    = 2;
    public static final int SIGNIF_WORSENING = 3;
    /**
     * Not consecutive with the other codes, so a max over scenario results never produces it.
     */
    public static final int ERROR            = 6; // Error code
    
    /**
     * cov is compared with 25, so a value of 25 or less counts as low coverage.
     */
    public int development(int cont, int cov, double prevRwy, double currRwy, double accDrySnow,
                           double accWetSnow, double accSlush, double accRain);
}
