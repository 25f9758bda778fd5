package no.lorlalor.kernels.impl;

import static java.lang.Math.cos;

import no.lorlalor.kernels.Kernel;

/**
 * A cosine kernel:
 * <OL>
 * <LI>Bounded;</LI>
 * <LI>Symmetrical (around 0);</LI>
 * <LI>l(z) = PI/4cos(PI/2z), abs(z) &lt;= 1;</LI>
 * <LI>Variance µ2 = 1 - 8/PI^2.</LI>
 * </OL>
 */
public class CosineKernel implements Kernel {
    /**
     * c1 is PI/2 and c2 is PI/4, as in the formula l(z) = PI/4 cos(PI/2 z).
     */
    public static final double c1 = 1.570796326794897;

    public static final double c2 = 0.785398163397448;
    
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
        
        // Without abs, both bounds are tested. At u = 1, cos(PI/2) is about zero, so the value
        // stays continuous at the edge. A NaN u yields 0.0.
        return -1.0 <= u && u <= 1.0 ? c2 * cos(c1 * u) : 0.0;
    }
}
