package no.lorlalor.stochutils.scenario;

import no.lorlalor.stochutils.Formula;

/**
 * Formula subclass to handle formulas depending on the case a list of values is associated with.
 */

public abstract class ScenarioFormula extends Formula
{
    private static final long serialVersionUID = 3853766376899264421L;

    /**
     * Static and shared by every scenario formula, so setting it changes the case seen by all
     * instances at once; it starts at 1.
     */
    protected static int CURRENT_CASE = 1;

    /**
     * Not synchronized; evaluations on other threads see whichever case was set last.
     */
    public static void SET_CURRENT_CASE(int c) {
        CURRENT_CASE = c;
    }

    public static int GET_CURRENT_CASE() {
        return CURRENT_CASE;
    }

    public ScenarioFormula() {
        super();
    }

    public ScenarioFormula(int numSubFormulas) {
        super(numSubFormulas);
    }

    @Override
	public boolean isScenarioFormula() {
        return true;
    }

}
