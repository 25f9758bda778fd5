package no.lorlalor.mcmc;

/**
 * Generator of a given density.
 */
public class MetropolisHastingsGenerator {

    /** the default total number of iterations */
    private static int NUM_ITER = 1000;

    /** set the total number of iterations */
    public static void SET_NUM_ITER (int iter) { NUM_ITER = iter; }

    /** the general density */
    private Density h;

    /** the generator density */
    private Proposal q;

    // number of accepted moves in the last run
    private int updates = 0;

    public MetropolisHastingsGenerator(Density h, Proposal q) {
        this.h = h;
        this.q = q;
    }

    /** generate a value from a start value using the default number of iterations */
    public double generateValue (double startVal) {
        return generateValue(startVal, NUM_ITER);
    }

    /** generate a value from a start value using numIter iterations */
    public double generateValue (double startVal, int numIter) {
        double x_old = startVal;
        // Reset on every call, so getUpdates reports only the most recent run.
        updates = 0;
        for (int i = 0 ; i < numIter ; ++i) {
            double x_new = q.next(x_old);
            // Metropolis-Hastings acceptance ratio h(x')q(x|x')/(h(x)q(x'|x)); a zero denominator
            // gives Infinity or NaN.
            double R = (h.density(x_new)*q.conditional(x_old, x_new))/(h.density(x_old)*q.conditional(x_new, x_old));
            double r = Math.random();
            // R >= 1 always accepts; a NaN R never accepts, so x_old stays where it is.
            if (r < R) {
                x_old = x_new;
                ++updates;
            }
        }
        return x_old;
    }

    /** number of accepted moves in the last run */
    public int getUpdates () { return updates; }


}// MetropolisHastingsGenerator
