package no.lorlalor.kernels.impl;

import static java.lang.Math.abs;

import no.lorlalor.kernels.Kernel;

/**
 * An Epanechnikov kernel:
 * <OL>
 * <LI>Bounded;</LI>
 * <LI>Symmetrical (around 0);</LI>
 * <LI>l(z) = 3/4(1 - z^2), abs(z) &lt;= 1;</LI>
 * <LI>Variance µ2 = 1/5.</LI>
 * </OL>
 */
public class EpanechnikovKernel implements Kernel {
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
        // u is scaled by s, and s must be nonzero; a NaN u fails the test below and yields 0.0.
        double u = abs((x - y) / s);
        
        // The peak is 0.75 at u = 0. Example: u = 0.5 gives 0.75 * 0.75 = 0.5625.
        return u <= 1.0 ? 0.75D * (1.0 - u * u) : 0.0;
    }
}
