package no.lorlalor.kernels.impl;

import static java.lang.Math.abs;

import no.lorlalor.kernels.Kernel;

/**
 * A tricube kernel:
 * <OL>
 * <LI>Bounded;</LI>
 * <LI>Symmetrical (around 0);</LI>
 * <LI>l(z) = 70/81(1 - abs(z)^3)^3, abs(z) &lt;= 1;</LI>
 * <LI>Variance µ2 = 35/243.</LI>
 * </OL>
 */
public class TricubeKernel implements Kernel {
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
        
        // 0.86419753 is 70/81, rounded to eight decimals. Example: u = 0.5 gives (1 - 0.125)^3,
        // about 0.670, times 70/81, about 0.579.
        return u <= 1.0 ? 0.86419753 * (1.0 - u * u * u) * (1.0 - u * u * u) * (1.0 - u * u * u)
                        : 0.0;
    }
}
