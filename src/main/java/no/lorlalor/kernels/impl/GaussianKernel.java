package no.lorlalor.kernels.impl;

import static java.lang.Math.exp;

import no.lorlalor.kernels.Kernel;

/**
 * A Gaussian kernel:
 * <OL>
 * <LI>Unbounded;</LI>
 * <LI>Symmetrical (around 0);</LI>
 * <LI>l(z) = (2&pi;)<SUP>-1/2</SUP>exp(-z<SUP>2</SUP>/2);</LI>
 * <LI>Variance µ2 = 1.</LI>
 * </OL>
 */
public class GaussianKernel implements Kernel {
    /**
     * C is 1/sqrt(2*PI), which makes the density integrate to one.
     */
    private static final double C = 0.398942280401433;
    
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
        // There is no cutoff, so every pair of points contributes. For large u, exp underflows to
        // 0.0 rather than failing. Example: u = 1 gives about 0.242.
        return C * exp(-u * u / 2.0);
    }
}
