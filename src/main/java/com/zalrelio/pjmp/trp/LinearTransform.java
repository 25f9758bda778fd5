package com.zalrelio.pjmp.trp;

/**
 * Constant rate beta: Lambda(t) = beta * t, e.g. beta 2 maps t = 3 to 6.
 */
public class LinearTransform extends AbstractTimetransform {

	/** Weight factor. lambda(t) = beta. */
	private double beta;
	
	
	/** Constructor. */
	public LinearTransform(double beta) {
		this.beta = beta;
	}

	
	/** Constructor. The default beta equals 1.0 */
	public LinearTransform() {
		this.beta = 1.0;
	}

	
	/** Returns a string naming this transform and its parameter. */
	public String toString() {
		return new StringBuilder("LinearTransform(").append(beta).append(")").toString();
	}
	
	
	/** Returns the result of this transform function in the time point given by the argument. */
	public double lambda(double t) {
		return beta;
	}
	
	
	/** Returns the integration result of this transform function in the interval [0,t). */
	public double Lambda(double t) {
		return beta * t;
	}

	
	/** Returns the inverse function of the method Lambda, from the real axis to the time axis. */
	public double LambdaInverse(double u) {
		// Division by beta; beta 0 yields an infinite or NaN time.
		return u / beta;
	}
}
