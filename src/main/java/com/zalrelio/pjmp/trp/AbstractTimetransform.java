package com.zalrelio.pjmp.trp;

import com.zalrelio.pjmp.Timetransform;

public abstract class AbstractTimetransform implements Timetransform {

	/** EPS is used to avoid translating an interval to a zero time scale. */
	protected static final double EPS = 1.0e-10;
	

	/** Returns a string naming this transform. */
	public String toString() {
		return "AbstractTimetransform()";
	}
	
	
	/** Returns the next transformed event time in real time, given the previous real-time event time and a 
	  * time interval in transformed time.
	  */
	public double nextEventTime(double prevEventTime, double waitTime) {
		
		// Maps the previous real time into transformed time, adds the wait, and maps back through
		// the inverse.
		double nextTime = LambdaInverse(Lambda(prevEventTime) + waitTime);
		
		// Rounding or a non-monotone inverse can land before the previous event; the result is
		// then forced just past it, so event times never go backwards.
		if (nextTime < prevEventTime) {
			nextTime = prevEventTime + EPS;
		}
		
		return nextTime;
	}

}
