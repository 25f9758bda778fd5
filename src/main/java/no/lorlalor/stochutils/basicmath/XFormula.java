package no.lorlalor.stochutils.basicmath;

import no.lorlalor.stochutils.Formula;
import no.lorlalor.stochutils.StochasticObject;

/**
 * Base class for formulas reading the fields X1 to X6 of the current stochastic object.
 */
public abstract class XFormula extends Formula {

    /**
     * A single static object is shared by every X formula in the JVM, so all of them read from
     * whichever object was set last.
     */
    private static StochasticObject SO = null;

    public static void SET_SO(StochasticObject so) {
        SO = so;
    }

    public static void RESET_SO() {
        SO = null;
    }

    /**
     * Yields 0 when no object is set or the index lies outside 1 to 6.
     */
    protected static double GET_X(int i) {

        if (SO==null) return 0;
        if ((i>=1) && (i<=6)) return SO.getX(i);

        return 0;
    }
}
