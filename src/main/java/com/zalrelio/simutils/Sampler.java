package com.zalrelio.simutils;

import com.zalrelio.relutils.TimeCurve;

import no.lorlalor.simutils.SimEventHandler;

/**
 * <p>A Sampler is a simulation event handler that is intended to be fired repeatedly at times which the event handler has itself
 * calculated. This forms the basis for many simulation tasks that require constant checking of some
 * situation, like the position of moving agents.
 * <p>Each sample is stored in the sampler's TimeCurve (if any).
 */
public interface Sampler extends SimEventHandler {

	/**
	 * this is the SimEvent code that is expected by handleSimEvent
	 */
    int SAMPLE = 100;

    /**
     * get the current time curve (may be null)
     * @return the time curve for this sampler
     */
    TimeCurve getCurve();

    /**
     * sets the time curve for this sampler
     * @param curve is the new time curve
     */
    void setCurve(TimeCurve curve);

    /**
     * @return the dimension, always 1
     */
    int dimension();

	/**
	 * get the time of the most recent sample
	 * @return the most recent sampling time
	 */
    double getSampleTime();

    /**
	 * This method must be implemented by all subclasses that actually writes the data to the output.
	 * @return a <strong>double</strong> that is the data sample at the Sampler's location
	 */
    double sample();
    
}
