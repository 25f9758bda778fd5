package com.zalrelio.simutils;

import com.zalrelio.relutils.TimeCurve;

import no.lorlalor.simutils.SimEvent;
import no.lorlalor.simutils.SimEventQueue;

/**
 * A simple skeleton implementation of a non-vector sampler.<BR>
 * It is a simple implementation that complies with the Sampler interface.
 */
public abstract class AbstractSampler implements Sampler {

	/**
	 * sampleCount is the number of intervals, so the curve holds sampleCount + 1 points, indexed
	 * 0..sampleCount.
	 */
	private int sampleCount;
	private int sampleNum;
	private double simTime;
	private double sampleTime;
	private TimeCurve curve;

	/**
	 * empty constructor, to be used only by subclasses
	 */
    public AbstractSampler() {
        sampleCount = 100;
        simTime = 100;
        curve = null;
    }

    /**
     * constructs a sampler for an existing TimeCurve
     * @param curve is the time curve
     */
    public AbstractSampler(TimeCurve curve) {
        // A curve of n points spans n - 1 intervals; a curve of size 0 or 1 gives a count of 0 or
        // less, and the time step then divides by zero or goes negative.
        this.sampleCount = curve.size() - 1;
        this.simTime = curve.getMaxTime();
        this.curve = curve;
    }

    /**
     * constructs an sampler that builds a TimeCurve
     * @param name of the curve
     * @param simTime for simTime time
     * @param sampleCount with sampleCount equally spaced sample points
     */
    public AbstractSampler(String name,  double simTime, int sampleCount) {
        this.sampleCount = sampleCount;
        this.simTime = simTime;
        // One slot more than sampleCount, so that both t = 0 and t = simTime get a point; for
        // example simTime 100 with sampleCount 100 gives 101 points.
        curve = new TimeCurve(name, simTime, sampleCount + 1);
    }

    /**
     * get the name of the underlying curve
     * @return the name
     */
    public String getName() {
    	if (curve != null) {
    		return curve.getName();
    	}
    	return "sampler";
    }

    /**
     * get the current time curve (may be null)
     * @return the time curve for this sampler
     */
    public TimeCurve getCurve() {
    	return curve;
    }

    /**
     * sets the time curve for this sampler
     * @param curve is the new time curve (may be null)
     */
    public void setCurve(TimeCurve curve) {
    	// A null curve keeps the old count and time, so events already queued go on being
    	// scheduled at the old spacing.
    	if (curve != null) {
    		this.sampleCount = curve.size() - 1;
    		this.simTime = curve.getMaxTime();
    	}
    	this.curve = curve;
    }

    /**
     * @return the dimension, always 1
     */
	public int dimension() {
		return 1;
	}

	/**
	 * get the time of the most recent sample
	 * @return the most recent sampling time
	 */
	public double getSampleTime() {
		return sampleTime;
	}

	/**
	 * initializes the sampler prior to simulation start. 
	 * It must be called prior to starting the simulation if the "CURVE"
     * property is <strong>not</strong> null.
     * <P>
     * Takes an initial sample (at start time t = 0) and schedules the 
     * first sample event
	 * @param eventQueue where we store the next sampling time
	 */
    public void prepareToSim(SimEventQueue eventQueue) {
    	sampleNum = 0;
    	sampleTime = 0;
        if (curve != null) {
            // The next sample falls at (sampleNum + 1) * simTime / sampleCount; with simTime 100
            // and sampleCount 100 the first event is at t = 1.
            double nextSampleTime = (sampleNum + 1.0) * simTime / (1.0 * sampleCount);
            SimEvent nextEvent = new SimEvent(nextSampleTime, SAMPLE, this);
            eventQueue.addEvent(nextEvent);
            // The first event is queued before sample() runs, so an exception thrown by sample()
            // still leaves that event in the queue.
            curve.addValue(sample(), sampleNum);
        }
    }

    /**
     * handles an event of type Sampler.SAMPLE, storing the next sampling event
     * in the event queue
     * @param simEvent is the SimEvent that triggered this method
     * @param eventQueue contains future SimEvents
     */
    public void handleSimEvent(SimEvent simEvent, SimEventQueue eventQueue) {
    	// Events with any other code are ignored, so the sample index and time change only on
    	// SAMPLE events.
    	if (simEvent.getEventCode() == SAMPLE) {
	        sampleNum++;
	        sampleTime = simEvent.getEventTime();
	        if (curve != null) {
	            // Scheduling stops once the last sample, at simTime, has been taken.
	            if (sampleNum < sampleCount) {
	                double nextSampleTime = (sampleNum + 1.0) * simTime / (1.0 * sampleCount);
	                SimEvent nextEvent =  new SimEvent(nextSampleTime, SAMPLE, this);
	                eventQueue.addEvent(nextEvent);
	            }
	            curve.addValue(sample(), sampleNum);
	        }
    	}
    }

}
