package no.lorlalor.kernels.impl;

import static java.lang.Math.exp;

import no.lorlalor.kernels.Kernel;

/**
 * A logistic kernel:
 * <OL>
 * <LI>Unbounded;</LI>
 * <LI>Symmetrical (around 0);</LI>
 * <LI>l(z) = 1/(e<SUP>z</SUP> + 2 + e<SUP>-z</SUP>);</LI>
 * <LI>Variance µ2 = pi<SUP>2</SUP>/3.</LI>
 * </OL>
 */
public class LogisticKernel implements Kernel {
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
        double u;
        
        // u is assigned inside the expression before exp(-u) reads it, because Java evaluates
        // operands left to right. The maximum is 0.25 at u = 0. For large |u|, one exp overflows
        // to infinity and the result is 0.0.
        return 1.0 / (exp(u = (x - y) / s) + 2.0 + exp(-u));
    }
}
