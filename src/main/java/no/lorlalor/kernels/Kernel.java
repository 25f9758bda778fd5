package no.lorlalor.kernels;

/**
 * An interface implemented by "kernel" objects.
 * 
 */
public interface Kernel {
    /**
     * Calculating kernel value.
     * @param x The first argument.
     * @param y The second argument.
     * @param s The third argument.
     * @return The kernel value for the passed arguments.
     */
    double getValue(double x, double y, double s);
}
