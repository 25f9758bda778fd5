package no.lorlalor.kernels.impl;

import static java.lang.Math.abs;

import no.lorlalor.kernels.Kernel;

/**
 * A triweight kernel:
 * <OL>
 * <LI>Bounded;</LI>
 * <LI>Symmetrical (around 0);</LI>
 * <LI>l(z) = 35/32(1 - z^2)^3, abs(z) &lt;= 1;</LI>
 * <LI>Variance µ2 = 1/9.</LI>
 * </OL>
 */
public class TriweightKernel implements Kernel {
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
        // u is the distance in units of s. For example, x = 1, y = 0 and s = 2 give u = 0.5, w =
        // 0.75 and a value of about 0.461.
        double u = abs((x - y) / s);
        double w = 1.0 - u * u;
        
        // 1.09375 is 35/32.
        return u <= 1.0 ? 1.09375 * w * w * w : 0.0;
    }
}
