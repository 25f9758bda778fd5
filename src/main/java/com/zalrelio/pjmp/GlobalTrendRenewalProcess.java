/*
 * Schedules semi-Markov state changes whose sojourn times are warped by a per-state Timetransform
 * running on the absolute simulation clock, and samples each transform's lambda into curves. The
 * Markov chain picks the next state key, and generateNewTime draws a raw wait from the current
 * state's formula. The current state's transform then turns the start time and that wait into the
 * time the event is queued at. The inherited prepareToSim and handleSimEvent call the two
 * createSimEvent overloads, so the rest of the event cycle stays as in SemiMarkovProcess.
 */
package com.zalrelio.pjmp;

import com.zalrelio.relutils.Curve;
import com.zalrelio.relutils.TimeCurve;

import no.lorlalor.simutils.SimEvent;
import no.lorlalor.simutils.SimEventQueue;
import no.lorlalor.stochutils.Formula;

public class GlobalTrendRenewalProcess extends SemiMarkovProcess {

    /**
     * Indexed by state key, so it needs an entry for every state the chain can reach; the curve
     * methods also index it from 0 to its length.
     */
    private Timetransform[] timeTransforms;

    public GlobalTrendRenewalProcess (String name,
                                        Formula[] timeFormulas,
                                        double[] states,
                                        double[][] tm,
                                        int initialStateKey,
                                        Timetransform[] ttfs) {
        super (name, timeFormulas, states, tm, initialStateKey);
        // The array is stored by reference, so later changes to it by the caller are seen here.
        timeTransforms = ttfs;
    }

    /* (non-Javadoc)
     * @see com.zalrelio.pjmp.SemiMarkovProcess#createSimEvent(no.lorlalor.simutils.SimEventQueue)
     * see SemiMarkovProcess
     */
    @Override
    protected void createSimEvent(SimEventQueue eventQueue) {
        nextStateKey = markovChain.transition(currStateKey);
        double waitTime = generateNewTime(timeFormulas[currStateKey]);
        // The first event starts the transform at time 0.0, and its result is queued directly as
        // the absolute event time.
        double nextNetEventTime = 
            timeTransforms[currStateKey].nextEventTime(0.0, waitTime); 
        eventQueue.addEvent(new SimEvent(nextNetEventTime, 
                                         nextStateKey, 
                                         0.0, 
                                         this));
    }

    /* (non-Javadoc)
     * @see com.zalrelio.pjmp.SemiMarkovProcess#createSimEvent(no.lorlalor.simutils.SimEventQueue, double)
     */
    @Override
    protected void createSimEvent(SimEventQueue eventQueue, double currentTime) {
        nextStateKey = markovChain.transition(currStateKey);
        double waitTime = generateNewTime(timeFormulas[currStateKey]);
        // Unlike the base class, the result is not added to currentTime: the transform receives
        // currentTime itself and its result is queued as the event time, so a trend depends on
        // global simulation time.
        double nextNetEventTime = 
            timeTransforms[currStateKey].nextEventTime(currentTime, waitTime); 

        eventQueue.addEvent(new SimEvent(nextNetEventTime, 
                                         nextStateKey, 
                                         0.0, 
                                         this));
    }
            
    //--------------------------------------------------------------------------------//
	//curve support

	/* (non-Javadoc)
	 * @see com.zalrelio.pjmp.AbstractScalarProcess#getNumTimetransforms()
	 */
	@Override
	public int getNumTimetransforms () {
		return timeTransforms.length;
	}

	/* (non-Javadoc)
	 * @see com.zalrelio.pjmp.AbstractScalarProcess#getTimetransformCurves(double, int)
	 */
	@Override
	public Curve[] getTimetransformCurves (double maxTime, int size) {
		int n = timeTransforms.length;
		// Having no transforms yields null rather than an empty array.
		if (n == 0) return null;

		Curve[] curves = new Curve[n];
		for (int i=0; i<n; i++) curves [i] = getTimetransformCurve (i, maxTime, size);
		return curves;
	}

	/**
	 * @param i  index of the time transform
	 * @param maxTime
	 * @param size  number of intervals over [0, maxTime]
	 * @return Curve of the lambda values of time transform i
	 */
	private Curve getTimetransformCurve (int i, double maxTime, int size) {
		double[] curveValues = new double[size+1];
		Timetransform ttf = timeTransforms[i];
		for (int j = 0; j <= size; j++) {
			// size intervals give size+1 evenly spaced points including both ends; e.g. maxTime 10
			// and size 4 give t = 0, 2.5, 5, 7.5, 10. size must be positive, since size 0 makes t
			// = 0/0.
			double t = maxTime*j/(1.0*size);
			curveValues[j] = ttf.lambda(t);
		}
		// Each curve is named after the process and the transform index, e.g. "p:ttf[1]" for index
		// 1 of a process named "p".
		return new TimeCurve (getName()+":ttf["+i+"]", maxTime, curveValues);
	}

}
