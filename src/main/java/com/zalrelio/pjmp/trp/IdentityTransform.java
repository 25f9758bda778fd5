package com.zalrelio.pjmp.trp;

/**
 * Real time and transformed time coincide: lambda is 1, Lambda(t) = t.
 */
public class IdentityTransform extends AbstractTimetransform {

	/** Default Constructor. */
	public IdentityTransform() {
	}
	
	
	/** Returns a string naming this transform. */
	public String toString() {
		return "IdentityTransform()";
	}
	
	
	/** Returns the result of this transform function in the time point given by the argument. */
	public double lambda(double t) {
		return 1.0;
	}
	
	
	/** Returns the integration result of this transform function in the interval [0,t). */
	public double Lambda(double t) {
		return t;
	}

	
	/** Returns the inverse function of the method Lambda, from the real axis to the time axis. */
	public double LambdaInverse(double u) {
		return u;
	}
}
