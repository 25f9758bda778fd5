package com.zalrelio.simutils;

import com.zalrelio.relutils.VectorTimeCurve;

import no.lorlalor.simutils.SimEvent;
import no.lorlalor.simutils.SimEventQueue;

/**
 * A simple skeleton implementation of a vector sampler.<BR>
 * It is a simple implementation that complies with the VectorSampler interface.
 */
public abstract class AbstractVectorSampler implements VectorSampler {

	/**
	 * sampleCount is the number of intervals, so the curve holds sampleCount + 1 points per
	 * component.
	 */
	private int sampleCount;
	private int sampleNum;
	private double simTime;
	private double sampleTime = 0;
	/**
	 * dim is 0 when there is no curve, and then the sampling loops do nothing.
	 */
	private int dim = 0;
	private VectorTimeCurve curve;

	/**
	 * empty constructor, to be used only by subclasses
	 */
    public AbstractVectorSampler() {
        sampleCount = 100;
        simTime = 100;
        dim = 0;
        curve = null;
    }

    /**
     * constructs a sampler for an existing VectorTimeCurve
     * @param curve is the time curve
     */
    public AbstractVectorSampler(VectorTimeCurve curve) {
        // The count, time and dimension all come from the curve, so the sampler always matches the
        // curve's shape.
        this.sampleCount = curve.size() - 1;
        this.simTime = curve.getMaxTime();
        this.dim = curve.dimension();
        this.curve = curve;
    }

    /**
     * constructs an sampler that builds a VectorTimeCurve
     * @param name of the curve
     * @param dim is the dimension of the data vector
     * @param simTime for simTime time
     * @param sampleCount with sampleCount equally spaced sample points
     */
    public AbstractVectorSampler(String name,  int dim, double simTime, int sampleCount) {
        this.sampleCount = sampleCount;
        this.simTime = simTime;
        this.dim = dim;
        // One slot more than sampleCount, so that both t = 0 and t = simTime get a point; for
        // example dim 3, simTime 100 and sampleCount 20 give 21 points of 3 values, 5 apart.
        curve = new VectorTimeCurve(name, dim, simTime, sampleCount + 1);
    }

    /**
     * @return the dimension of the data vector
     */
	public int dimension() {
		return dim;
	}
	
	/**
	 * get the time of the most recent sample
	 * @return the most recent sampling time
	 */
	public double getSampleTime() {
		return sampleTime;
	}

    /**
     * get the current time curve (may be null)
     * @return the time curve for this sampler
     */
    public VectorTimeCurve getCurve() {
    	return curve;
    }

    /**
     * sets the time curve for this sampler
     * @param curve is the new time curve
     */
    public void setCurve(VectorTimeCurve curve) {
    	// Unlike the scalar samplers this method reads the curve at once, so a null argument
    	// throws a NullPointerException here.
    	this.sampleCount = curve.size() - 1;
    	this.simTime = curve.getMaxTime();
    	this.dim = curve.dimension();
    	this.curve = curve;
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
    	sampleTime = 0.0;
        if (curve != null) {
            // The next sample falls at (sampleNum + 1) * simTime / sampleCount; with simTime 100
            // and sampleCount 20 the first event is at t = 5.
            double nextSampleTime = (sampleNum + 1.0) * simTime / (1.0 * sampleCount);
            SimEvent nextEvent = new SimEvent(nextSampleTime, SAMPLE, this);
            eventQueue.addEvent(nextEvent);
            // Components are stored one at a time in index order, 0 to dim - 1, each under the
            // same sample index.
            for (int k = 0; k < dim; k++) {
            	curve.addValue(sample(k), k, sampleNum);
            }
        }
    }

    /**
     * handles an event of type VectorSampler.SAMPLE, storing the next sampling event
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
	            for (int k = 0; k < dim; k++) {
	            	curve.addValue(sample(k), k, sampleNum);
	            }
	        }
    	}
    }

}
