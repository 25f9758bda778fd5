package no.lorlalor.mcmc.impl;

import no.lorlalor.mcmc.Density;

/**
 * UNIFORM distribution on the interval [low, high].
 */
public class UNIFORMDensity implements Density {
    
    /** the interval limits */
    private double low, high; 

    public UNIFORMDensity(double low, double high) {
        this.low = low;
        this.high = high;
    }

    public double density(double x) {
        // Closed interval; low == high gives Infinity inside it, and high < low gives a negative
        // density.
        if (low <= x && x <= high) {
            return 1/(high-low);
        } else {
            return 0;
        }
    }

}// UNIFORMDensity
