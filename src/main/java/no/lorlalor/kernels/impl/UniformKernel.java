package no.lorlalor.kernels.impl;

import static java.lang.Math.abs;

import no.lorlalor.kernels.Kernel;

/**
 * A uniform kernel:
 * <OL>
 * <LI>Bounded;</LI>
 * <LI>Symmetrical (around 0);</LI>
 * <LI>l(z) = 1/2, abs(z) &lt;= 1;</LI>
 * <LI>Variance µ2 = 1/3.</LI>
 * </OL>
 */
public class UniformKernel implements Kernel {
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
        double u = abs((x - y) / s);
        
        // The value is constant inside the closed interval |u| <= 1, so points exactly at distance
        // s are still counted.
        return u <= 1.0 ? 0.5 : 0.0;
    }
}
