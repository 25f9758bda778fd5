package com.zalrelio.pjmp;

//-----------------------------------------------------------------------------//
/** 
 * A process with a scalar state.
 */
public interface ScalarProcess extends Process {

	/** Get number of dimensions in vector representation of process.
	 * @return Number of dimensions in vector representation of process.
	 */
	public int dimension ();

	/**
	 * Shifts the state by jumpSize at the given time.
	 */
	public void jump (double time, double jumpSize);

	/**
	 * Sets the absolute state at the given time.
	 */
	public void setState (double state, double time);

	/**
	 * Get instant value (state) of scalar process.
	 * @param time
	 * @return Instant value (state) of the process.
	 */
	public double getState (double time);

	/**
	 * Get cumulative value (state) of scalar process.
	 * @param time
	 * @return Cumulative value (state) of the process.
	 */
	public double getCumulState (double time);

} // interface ScalarProcess
