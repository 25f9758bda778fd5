package no.lorlalor.mcmc.impl;

import no.lorlalor.mcmc.Proposal;
import no.lorlalor.stochutils.RGen;

/**
 * UNIFORM proposal with a step in [low, high] from the old value.
 */
public class UNIFORMProposal implements Proposal {
    
    /** the step interval limits */
    private double low, high; 

    public UNIFORMProposal(double low, double high) {
        this.low = low;
        this.high = high;
    }

    public double conditional (double xNew, double xOld) {
        // Depends only on the step xNew-xOld; it is symmetric only when low == -high.
        if (low <= xNew-xOld && xNew-xOld <= high) {
            return 1/(high-low);
        } else {
            return 0;
        }
    }

    public double next (double xOld) {
        // Step drawn from [low, high), assuming RGen.random() returns values in [0,1).
        return xOld+low+(high-low)*RGen.random();
    }

}// UNIFORMProposal
