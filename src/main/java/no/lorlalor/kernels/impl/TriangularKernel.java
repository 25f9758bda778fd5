package no.lorlalor.kernels.impl;

import static java.lang.Math.abs;

import no.lorlalor.kernels.Kernel;

/**
 * A triangular kernel:
 * <OL>
 * <LI>Bounded;</LI>
 * <LI>Symmetrical (around 0);</LI>
 * <LI>l(z) = (1 - abs(z)), abs(z) &lt;= 1;</LI>
 * <LI>Variance &micro;2 = 1/6.</LI>
 * </OL>
 */
public class TriangularKernel implements Kernel {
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
        // s must be nonzero; the magnitude is used so that a single comparison handles both sides.
        double u = abs((x - y) / s);
        
        // The value falls linearly from 1 at u = 0 to 0 at u = 1. Example: u = 0.25 gives 0.75.
        return u <= 1.0 ? 1.0 - u : 0.0;
    }
}
