package com.zalrelio.simutils;

import com.zalrelio.relutils.VectorTimeCurve;

import no.lorlalor.simutils.SimEventHandler;

/**
 * the Vector equivalent of Sampler. It is the same but it works on vector curves.
 */
public interface VectorSampler extends SimEventHandler {

	/**
	 * this is the SimEvent code that is expected by handleSimEvent
	 */
    int SAMPLE = 100;

    /**
     * get the current time curve (may be null)
     * @return the time curve for this sampler
     */
    VectorTimeCurve getCurve();

    /**
     * sets the time curve for this sampler
     * @param curve is the new time curve
     */
    void setCurve(VectorTimeCurve curve);

    /**
     * @return the dimension of the data vector
     */
    int dimension();

	/**
	 * get the time of the most recent sample
	 * @return the most recent sampling time
	 */
    double getSampleTime();

    /**
	 * This method must be implemented by all subclasses that actually writes the data to the output.
	 * @param dim is the dimension (index) whose value we want (0 or more, check dimension())
	 * @return a <strong>double</strong> that is the data sample at the Sampler's location
	 */
    double sample(int dim);
    
}
