package no.lorlalor.kernels.impl;

import static java.lang.Math.abs;

import no.lorlalor.kernels.Kernel;

/**
 * A biweight kernel:
 * <OL>
 * <LI>Bounded;</LI>
 * <LI>Symmetrical (around 0);</LI>
 * <LI>l(z) = 15/16(1 - z^2)^2, abs(z) &lt;= 1;</LI>
 * <LI>Variance µ2 = 1/7.</LI>
 * </OL>
 */
public class BiweightKernel implements Kernel {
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
        // u is the distance scaled by s; s must be nonzero and positive, since s = 0 gives NaN or
        // infinity and u is then never inside the support.
        double u = abs((x - y) / s);
        
        // 0.9375 is 15/16. Example: u = 0.5 gives 0.9375 * 0.75 * 0.75, about 0.527.
        return u <= 1.0 ? 0.9375 * (1.0 - u * u) * (1.0 - u * u) : 0.0;
    }
}
