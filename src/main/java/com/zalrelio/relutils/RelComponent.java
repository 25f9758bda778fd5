package com.zalrelio.relutils;

/**
 * <p>Title: RelComponent.java</p>
 * <p>Description: This interface represents a reliability component as a subinterface of the 
 * general interface GeneralComponent.</p>
 * <p> </p>
 */

public interface RelComponent extends GeneralComponent {

	/**
	 * These int codes are what getStateType returns.
	 */
	public final static int RANDOM_STATE = 0;
	public final static int ALWAYS_FAILED = 1;
	public final static int ALWAYS_FUNCTIONING = 2;

	public int getStateType();

	public double getReliability();

	public void updateState();

	/**
	 * The overload with p takes an explicit probability instead of the component's own
	 * reliability.
	 */
	public void updateState(double p);

	public boolean getUpdateState();

	public boolean getUpdateState(double p);

	public void randomize();

} // end of interface RelComponent
