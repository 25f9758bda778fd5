/*
 * Schedules semi-Markov state changes whose sojourn times are warped by a per-state Timetransform
 * that runs on a separate local clock for each state, and samples each transform's lambda into
 * curves. prevNetEventTimes holds, per state key, the transformed time reached at that state's
 * last scheduling. Each createSimEvent call feeds that value to the current state's transform
 * together with a fresh wait, then advances it to the result. The one-argument overload, called
 * from prepareToSim, resets every local clock to 0, so it runs before the two-argument overload
 * that handleSimEvent uses.
 */
package com.zalrelio.pjmp;

import com.zalrelio.relutils.Curve;
import com.zalrelio.relutils.TimeCurve;

import no.lorlalor.simutils.SimEvent;
import no.lorlalor.simutils.SimEventQueue;
import no.lorlalor.stochutils.Formula;

public class LocalTrendRenewalProcess extends SemiMarkovProcess {

	/**
	 * Indexed by state key, like prevNetEventTimes, which is sized from this array.
	 */
	private Timetransform[] timeTransforms;
	/**
	 * Per-state local clock: the transformed time returned at the state's previous scheduling; it
	 * starts at 0.0 by Java array defaults and is reset by initializeNetEventTimes.
	 */
	private double[] prevNetEventTimes;

	public LocalTrendRenewalProcess (String name,
			Formula[] timeFormulas,
			double[] states,
			double[][] tm,
			int initialStateKey,
			Timetransform[] ttfs) {
		super (name, timeFormulas, states, tm, initialStateKey);
		timeTransforms = ttfs;
		prevNetEventTimes = new double [ttfs.length];
	}	

	/**
	 * Initialize prevNetEventTimes.
	 */
	private void initializeNetEventTimes () {
		for (int i=0; i<prevNetEventTimes.length; i++) prevNetEventTimes[i] = 0.0;
	}

	/* (non-Javadoc)
	 * @see com.zalrelio.pjmp.SemiMarkovProcess#createSimEvent(no.lorlalor.simutils.SimEventQueue)
	 * see SemiMarkovProcess
	 */
	@Override
	protected void createSimEvent(SimEventQueue eventQueue) {
		// Resetting here makes each new run restart every state's local clock at 0.
		initializeNetEventTimes ();
		nextStateKey = markovChain.transition(currStateKey);
		double waitTime = generateNewTime(timeFormulas[currStateKey]);
		double nextNetEventTime = 
			timeTransforms[currStateKey].nextEventTime(prevNetEventTimes[currStateKey], waitTime); 
		eventQueue.addEvent(new SimEvent(nextNetEventTime, 
				nextStateKey, 
				0.0, 
				this));
		// Recorded after queuing so that the next visit to this state continues its local clock
		// from here.
		prevNetEventTimes[currStateKey] = nextNetEventTime;	
	}

	/* (non-Javadoc)
	 * @see com.zalrelio.pjmp.SemiMarkovProcess#createSimEvent(no.lorlalor.simutils.SimEventQueue, double)
	 */
	@Override
	protected void createSimEvent(SimEventQueue eventQueue, double currentTime) {
		nextStateKey = markovChain.transition(currStateKey);
		double waitTime = generateNewTime(timeFormulas[currStateKey]);
		double nextNetEventTime = 
		timeTransforms[currStateKey].nextEventTime(prevNetEventTimes[currStateKey], waitTime); 

		// Only the advance of the local clock is added to currentTime, so prevNetEventTimes must
		// be read before it is overwritten below; e.g. local clock 5, transform result 8 and
		// currentTime 100 queue the event at 103 and store 8.
		eventQueue.addEvent(new SimEvent(currentTime + nextNetEventTime - prevNetEventTimes[currStateKey], 
				nextStateKey, 
				0.0, 
				this));
		prevNetEventTimes[currStateKey] = nextNetEventTime;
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
			// Same sampling grid as the global variant: size+1 points from 0 to maxTime, e.g.
			// maxTime 10 and size 2 give 0, 5 and 10.
			double t = maxTime*j/(1.0*size);
			curveValues[j] = ttf.lambda(t);
		}
		return new TimeCurve (getName()+":ttf["+i+"]", maxTime, curveValues);
	}

}
