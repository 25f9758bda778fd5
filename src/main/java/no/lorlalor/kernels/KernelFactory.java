package no.lorlalor.kernels;

import no.lorlalor.kernels.impl.BiweightKernel;
import no.lorlalor.kernels.impl.CosineKernel;
import no.lorlalor.kernels.impl.EpanechnikovKernel;
import no.lorlalor.kernels.impl.GaussianKernel;
import no.lorlalor.kernels.impl.LogisticKernel;
import no.lorlalor.kernels.impl.SigmoidKernel;
import no.lorlalor.kernels.impl.TriangularKernel;
import no.lorlalor.kernels.impl.TricubeKernel;
import no.lorlalor.kernels.impl.TriweightKernel;
import no.lorlalor.kernels.impl.UniformKernel;

/**
 * A static factory-type class returning references to
 * different Kernel-implementing objects.
 * 
 *
 */
public class KernelFactory {
    /**
     * A "kernel ID" identifying the biweight kernel.
     */
    public static final int BIWEIGHT_KERNEL = 1;

    /**
     * A "kernel ID" identifying the cosine kernel.
     */
    public static final int COSINE_KERNEL = 2;

    /**
     * A "kernel ID" identifying the Epanechnikov kernel.
     */
    public static final int EPANECHNIKOV_KERNEL = 3;

    /**
     * A "kernel ID" identifying the Gaussian kernel.
     */
    public static final int GAUSSIAN_KERNEL = 4;

    /**
     * A "kernel ID" identifying the logistic kernel.
     */
    public static final int LOGISTIC_KERNEL = 5;

    /**
     * A "kernel ID" identifying the sigmoid kernel.
     */
    public static final int SIGMOID_KERNEL = 6;

    /**
     * A "kernel ID" identifying the triangular kernel.
     */
    public static final int TRIANGULAR_KERNEL = 7;

    /**
     * A "kernel ID" identifying the tricube kernel.
     */
    public static final int TRICUBE_KERNEL = 8;

    /**
     * A "kernel ID" identifying the triweight kernel.
     */
    public static final int TRIWEIGHT_KERNEL = 9;

    /**
     * A "kernel ID" identifying the uniform kernel.
     */
    public static final int UNIFORM_KERNEL = 10;
    
    /**
     * A method returning an object implementing
     * the <CODE>Kernel</CODE> interface, and having
     * the passed ID.
     * @param kernelID The ID identifying an implementation
     * of a <CODE>Kernel</CODE> interface.
     * @return An object implementing the <CODE>Kernel</CODE>
     * interface and having the passed ID.
     */
    public static Kernel GET_KERNEL(int kernelID) {
        // Any ID outside 1 to 10, including 0 and negative values, falls through to the
        // Epanechnikov kernel instead of failing, so a mistyped ID goes unnoticed. Every call
        // builds a new instance; the kernels hold no state, so callers may keep and share the
        // returned object. A new kernel needs both a constant and a case here, or it silently maps
        // to Epanechnikov.
        switch (kernelID) {
        case BIWEIGHT_KERNEL: return new BiweightKernel();
        case COSINE_KERNEL: return new CosineKernel();
        case EPANECHNIKOV_KERNEL: return new EpanechnikovKernel();
        case GAUSSIAN_KERNEL: return new GaussianKernel();
        case LOGISTIC_KERNEL: return new LogisticKernel();
        case SIGMOID_KERNEL: return new SigmoidKernel();
        case TRIANGULAR_KERNEL: return new TriangularKernel();
        case TRICUBE_KERNEL: return new TricubeKernel();
        case TRIWEIGHT_KERNEL: return new TriweightKernel();
        case UNIFORM_KERNEL: return new UniformKernel();
        default: return new EpanechnikovKernel();
        }
    }
}
