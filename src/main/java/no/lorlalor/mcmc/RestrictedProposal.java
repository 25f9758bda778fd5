package no.lorlalor.mcmc;

/**
 * An extension to Proposal which is always fulfilling a constraint
 * with maximal number of tries NUM_ITER.
 * 
 * This is a bad way to generate a variate value with built-in
 * constraints for real.
 *
 * @see Proposal
 * @see Constraint
 *
 */
public class RestrictedProposal implements Proposal {

    /** the maximal number of tries */
    public static int NUM_ITER = 10000;

    /** set the maximal number of tries */
    public static void SET_NUM_ITER (int iter) { NUM_ITER = iter; }

    /** the generator proposal for a random variable */
    Proposal p;

    /** constraint over the random variable */
    Constraint c;

    public RestrictedProposal (Proposal p, Constraint c) {
        this.p = p;
        this.c = c;
    }

    public double conditional (double xNew, double xOld) {        
        // The density of the unrestricted proposal is returned as is, without renormalising over
        // the accepted region.
        return p.conditional(xNew, xOld);
    }

    public double next (double xOld) {        
        boolean accept = false;
        double x = 0;
        // Redraws until the constraint accepts, at most NUM_ITER tries.
        for (int i = 0 ; !accept && i < NUM_ITER ; ++i) {
            x = p.next(xOld);            
            accept = c.accept(x);
        }
        if (accept) {
            return x;
        } else {
            // Thrown after NUM_ITER rejections; NUM_ITER <= 0 always throws.
            throw new MCMCException();
        }
    }

}// RestrictedProposal
