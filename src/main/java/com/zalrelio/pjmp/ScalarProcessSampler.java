/*
 * Samples a ScalarProcess either as its instant state or as the average rate of its cumulative
 * state since the previous sample. AbstractSampler supplies getSampleTime() for each sample()
 * call, and this class only chooses the mode by sampleType. Interval sampling keeps the cumulative
 * value and the time of the last sample, both reset to 0 by prepareToSim, so each interval begins
 * where the previous one ended.
 */
package com.zalrelio.pjmp;

import com.zalrelio.relutils.TimeCurve;
import com.zalrelio.simutils.AbstractSampler;

import no.lorlalor.simutils.SimEventQueue;

/**
 * Samples the values, instant or interval, of a ScalarProcess.
 */
public class ScalarProcessSampler extends AbstractSampler { 
	
	/**
	 * Values for sampleType; any other value makes sample() return 0.
	 */
	public static final int INSTANT_SAMPLE = 1;
	public static final int INTERVAL_SAMPLE = 2;
	
	//------------------------attributes-----------------------------------//
	private ScalarProcess scalarProcess;
	private int sampleType;

	/**
	 * Cumulative state and time at the last interval sample; together they mark the start of the
	 * next interval.
	 */
	private double lastCumulState;
	private double lastSampleTime;

	//----------------------------------------------------------------------//

	public ScalarProcessSampler (ScalarProcess sp, int sampleType) {
		super ();
		scalarProcess = sp;
		this.sampleType = sampleType;        
	}

	public ScalarProcessSampler (TimeCurve curve, ScalarProcess sp, int sampleType) {
		super (curve);
		scalarProcess = sp;
		this.sampleType = sampleType;        
	}

	public ScalarProcessSampler (String name, double simTime, int sampleCount, ScalarProcess sp, int sampleType) {
		super (name, simTime, sampleCount);
		scalarProcess = sp;
		this.sampleType = sampleType;        
	}	

	//----------------------------------------------------------------------//
	//prepare sampler for running and reset the interval sampling state
	@Override
	public void prepareToSim (SimEventQueue eventQueue) {
		super.prepareToSim(eventQueue);
		// Reset after super.prepareToSim so that the first interval is measured from time 0 with
		// zero accumulated state.
		lastCumulState = 0.0;
		lastSampleTime = 0.0;
	}

	//----------------------------------------------------------------------//
	@Override
	public double sample() { 

            double currSampleTime = getSampleTime();

            switch (sampleType) {
                case INSTANT_SAMPLE : 
                    return instantSample (currSampleTime);
                case INTERVAL_SAMPLE : 
                    return intervalSample (currSampleTime);
                default: return 0;
            }
	}

	//----------------------------------------------------------------------//
	private double instantSample (double currSampleTime) {
            return scalarProcess.getState(currSampleTime);
	}
	
	//----------------------------------------------------------------------//
	private double intervalSample (double currSampleTime) {
            // A sample time not later than the previous one returns 0.0 and keeps the stored
            // values, which also avoids dividing by zero.
            if (currSampleTime <= lastSampleTime)
                return 0.0;
            else {
                double currCumulState = scalarProcess.getCumulState(currSampleTime);
                // Average rate over the interval; e.g. cumulative 10 at time 5 and 40 at time 20
                // give (40-10)/(20-5) = 2.
                double currSample  = (currCumulState - lastCumulState) 
                                    / (currSampleTime - lastSampleTime);
                lastCumulState = currCumulState;
                lastSampleTime = currSampleTime;
                return currSample;
            }
	}



}
