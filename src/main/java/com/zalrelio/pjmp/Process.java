package com.zalrelio.pjmp;

import no.lorlalor.simutils.SimEventHandler;

//-----------------------------------------------------------------------------//
/** 
 * A process driven by simulation events.
 */
public interface Process extends SimEventHandler {

	/**
	 * NULL state key
	 */
	public static final int NULL_STATE_KEY = Integer.MIN_VALUE;

	//----------------------------------------------------------------------//
	public void updateState(double time);

	//----------------------------------------------------------------------//
	/**
	 * Set initial state and initial vector state (functional state).
	 */
	public void initializeState();

	//----------------------------------------------------------------------//
	/** Prepare random number seed.
	 * @param seed
	 */
	public void prepareSeed (int seed);

	//----------------------------------------------------------------------//
	/** Link process.
	 * @param linkTo
	 */
	public void linkProcess (Process linkTo);

} // interface Process
