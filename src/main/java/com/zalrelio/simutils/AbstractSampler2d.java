package com.zalrelio.simutils;

import com.zalrelio.relutils.TimeCurve2d;

import no.lorlalor.simutils.SimEvent;
import no.lorlalor.simutils.SimEventQueue;

/**
 * A simple skeleton implementation of a 2d sampler.<BR>
 * It is a simple implementation that complies with the Sampler2d interface.
 */
public abstract class AbstractSampler2d implements Sampler2d {

	/**
	 * sampleCount is the number of intervals, so the curve holds sampleCount + 1 points, indexed
	 * 0..sampleCount.
	 */
	private int sampleCount;
	private int sampleNum;
	private double simTime;
	private double sampleTime;
	private TimeCurve2d curve;

	/**
	 * empty constructor, to be used only by subclasses
	 */
    public AbstractSampler2d() {
        sampleCount = 100;
        simTime = 100;
        curve = null;
    }

    /**
     * constructs a sampler for an existing TimeCurve2d
     * @param curve is the time curve
     */
    public AbstractSampler2d(TimeCurve2d curve) {
        // A curve of n points spans n - 1 intervals; a curve with fewer than two points gives a
        // count of 0 or less, and the time step divides by zero.
        this.sampleCount = curve.size() - 1;
        this.simTime = curve.getMaxTime();
        this.curve = curve;
    }

    /**
     * constructs an sampler that builds a TimeCurve2d
     * @param name of the curve
     * @param simTime for simTime time
     * @param sampleCount with sampleCount equally spaced sample points
     */
    public AbstractSampler2d(String name,  double simTime, int sampleCount) {
        this.sampleCount = sampleCount;
        this.simTime = simTime;
        // One slot more than sampleCount, so that both t = 0 and t = simTime get a point; for
        // example simTime 50 with sampleCount 10 gives 11 points, 5 apart.
        curve = new TimeCurve2d(name, simTime, sampleCount + 1);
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
    public TimeCurve2d getCurve() {
    	return curve;
    }

    /**
     * sets the time curve for this sampler
     * @param curve is the new time curve (may be null)
     */
    public void setCurve(TimeCurve2d curve) {
    	// A null curve keeps the old count and time, so the spacing of later events does not
    	// change.
    	if (curve != null) {
    		this.sampleCount = curve.size() - 1;
    		this.simTime = curve.getMaxTime();
    	}
    	this.curve = curve;
    }

    /**
     * @return the dimension, always 2
     */
	public int dimension() {
		return 2;
	}

	/**
	 * get the time of the most recent sample
	 * @return the most recent sampling time
	 */
	public double getSampleTime() {
		return sampleTime;
	}

    /**
     * x is component 0 and y is component 1 of sample(int).
     */
    public double sampleX() {
    	return sample(0);
    }

    public double sampleY() {
    	return sample(1);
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
            // The next sample falls at (sampleNum + 1) * simTime / sampleCount; with simTime 50
            // and sampleCount 10 the first event is at t = 5.
            double nextSampleTime = (sampleNum + 1.0) * simTime / (1.0 * sampleCount);
            SimEvent nextEvent = new SimEvent(nextSampleTime, SAMPLE, this);
            eventQueue.addEvent(nextEvent);
            // x is read before y; a subclass whose sample(int) has side effects depends on this
            // order.
            curve.addValue(sampleX(), sampleY(), sampleNum);
        }
    }

    /**
     * handles an event of type Sampler2d.SAMPLE, storing the next sampling event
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
	            curve.addValue(sampleX(), sampleY(), sampleNum);
	        }
    	}
    }

}
