package com.zalrelio.relutils;

/**
 * <p>Title: GeneralComponent.java</p>
 * <p>Description: This interface represents a general component.</p>
 * <p> </p>
 * 
 */

public interface GeneralComponent {

	/**
	 * State constants are booleans, so true always means functioning.
	 */
	public static final boolean FAILED = false;
	public static final boolean FUNCTIONING = true;

	/**
	 * Criticality flags also map to booleans, with true meaning critical.
	 */
	public static final boolean NON_CRITICAL = false;
	public static final boolean CRITICAL = true;

	public void setName (String name);

	public String getName();

	public void setIndex (int index);

	public int getIndex();

	/**
	 * Sets the state of given element to fail or functioning
	 * @param state boolean
	 */
	public void setState(boolean state);

	/**
	 * Returns true if element state is functioning or false if element is failed
	 * @return boolean
	 */
	public boolean getState();

	/**
	 * Returns true if importance is calculated for this component
	 * @return boolean
	 */
	public boolean getCalcImportance();

	/**
	 * Deletes the mark of this component
	 */
	public void deleteMark();

	/**
	 * Returns true if this component is marked and false if not
	 * @return boolean
	 */
	public boolean isMarked();

	/**
	 * Adds the giving time increment dt to the critical time of this component
	 * @param dt double
	 */
	public void updateCriticality(double dt);

	/**
	 * Adds the giving time increment dt to the critical time or noncritical time of this component
	 * @param dt double
	 * @param isCritical boolean
	 */
	public void updateCriticality(double dt, boolean isCritical);

	/**
	 * Returns the critical time of this component
	 * @return double
	 */
	public double getCriticalTime();

	/**
	 * Returns the noncritical time of this component
	 * @return double
	 */
	public double getNonCriticalTime();

} // end of interface GeneralComponent
