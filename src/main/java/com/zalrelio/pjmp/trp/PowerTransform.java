package com.zalrelio.pjmp.trp;

/**
 * Rate grows or decays as a power of t: Lambda(t) = beta * t^alpha, e.g. alpha 2, beta 1 maps t =
 * 3 to 9.
 */
public class PowerTransform extends AbstractTimetransform {

	/** Index factor. lambda(t) = beta * alpha * pow(t, alpha - 1) */
	private double alpha;
	
	/** Weight factor. lambda(t) = beta * alpha * pow(t, alpha - 1), Lambda(t) = beta * pow(t, alpha) */
	private double beta;
	
	
	/** Constructor. */
	public PowerTransform(double alpha, double beta) {
		this.alpha = alpha;
		this.beta = beta;
	}

	
	/** Constructor. beta == 1.0 */
	public PowerTransform(double alpha) {
		this.alpha = alpha;
		this.beta = 1.0;
	}

	
	/** Returns a string naming this transform and its parameters. */
	public String toString() {
		return new StringBuilder("PowerTransform(").append(alpha).append(", ").append(beta).append(")").toString();
	}
	
	
	/** Returns the result of this transform function in the time point given by the argument. */
	public double lambda(double t) {
		
		// For alpha below 1, pow(0, alpha - 1) is infinite, so the rate at zero is reported as 0
		// instead.
		if (t == 0.0 && alpha < 1.0) {
			return 0.0;
		}
		
		return alpha * beta * Math.pow(t, alpha - 1.0);
	}
	
	
	/** Returns the integration result of this transform function in the interval [0,t). */
	public double Lambda(double t) {
		return beta * Math.pow(t, alpha);
	}

	
	/** Returns the inverse function of the method Lambda, from the real axis to the time axis. */
	public double LambdaInverse(double u) {
		// Inverse of beta * t^alpha; e.g. u = 9, alpha 2, beta 1 gives 3. Negative u / beta with a
		// fractional exponent gives NaN.
		return Math.pow(u / beta, 1.0 / alpha);
	}
}
