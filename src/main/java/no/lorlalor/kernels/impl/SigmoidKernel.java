package no.lorlalor.kernels.impl;

import static java.lang.Math.exp;

import no.lorlalor.kernels.Kernel;

/**
 * A sigmoid kernel:
 * <OL>
 * <LI>Unbounded;</LI>
 * <LI>Symmetrical (around 0);</LI>
 * <LI>l(z) = 2/pi/(e<SUP>z</SUP> + e<SUP>-z</SUP>);</LI>
 * <LI>Variance µ2 = pi<SUP>2</SUP>/4.</LI>
 * </OL>
 */
public class SigmoidKernel implements Kernel {
    /**
     * C is 2/PI, about 0.6366.
     */
    public static final double C = 0.636619772367581;
    
    /**
     * Implementation of the <CODE>Kernel</CODE> interface.
     * @see Kernel
     * @param x The first argument.
     * @param y The second argument.
     * @param s The third argument.
     * @return The kernel value for the passed arguments.
     */
    @Override
    public double getValue(double x, double y, double s) {
        double u = (x - y) / s;
        
        // e^u + e^-u equals 2cosh(u), so u = 0 gives C / 2, about 0.318. An overflowing exp for
        // large |u| drives the result to 0.0.
        return C / (exp(u) + exp(-u));
    }
}
