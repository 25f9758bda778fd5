package com.zalrelio.simutils;

import com.zalrelio.relutils.TimeCurve2d;

import no.lorlalor.simutils.SimEventHandler;

/**
 * this interface is very similar to Sampler, the only real difference being that the dimension is 2
 * and sampleX/Y (instead of sample(0/1)) are used to get samples.
 */
public interface Sampler2d extends SimEventHandler {

	/**
	 * this is the SimEvent code that is expected by handleSimEvent
	 */
    int SAMPLE = 100;

    /**
     * get the current time curve (may be null)
     * @return the time curve for this sampler
     */
    TimeCurve2d getCurve();

    /**
     * sets the time curve for this sampler
     * @param curve is the new time curve
     */
    void setCurve(TimeCurve2d curve);

    /**
     * @return the dimension, always 2
     */
    int dimension();

	/**
	 * get the time of the most recent sample
	 * @return the most recent sampling time
	 */
    double getSampleTime();

    /**
	 * This method must be implemented by all subclasses that actually writes the data to the output.
	 * @param dim is the dimension (index) whose value we want (0 or 1)
	 * @return a <em>double</em> that is the data sample at the Sampler's location
	 */
    double sample(int dim);

    /**
     * @return the value of sample(0)
     */
    double sampleX();

    /**
     * @return the value of sample(1)
     */
    double sampleY();
    
}
