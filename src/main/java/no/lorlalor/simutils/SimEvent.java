/*
 * Holds one scheduled simulation event: its time, an integer code, an optional payload and the
 * handler that will process it. Every constructor stamps an ID from a static counter shared by all
 * events, and the comparator uses that ID to order events with equal times by creation order.
 * processEvent hands the event back to its handler together with the queue.
 */
package no.lorlalor.simutils;

/**
 * A simulation event that has a specific time,
 * an int code value and optional event data
 */

public class SimEvent
{
	private static long CURR_SIM_EVENT_ID = 0;
	
	private static long GET_SIM_EVENT_ID()
	{
		// Wraps to zero on reaching Long.MAX_VALUE, so that value is never issued, and later
		// events then get lower IDs than earlier ones.
		if (CURR_SIM_EVENT_ID == Long.MAX_VALUE)
		{
			CURR_SIM_EVENT_ID = 0;
		}
		
		return CURR_SIM_EVENT_ID ++;
	}
	
	private double 			eventTime;
	private int 			eventCode;
	private Object			eventData;
	private SimEventHandler eventHandler;
	private long 			eventID;
	
	public SimEvent(double eventTime, int eventCode, Object eventData, SimEventHandler eventHandler)
	{
		this.eventTime 		= eventTime;
		this.eventCode 		= eventCode;
		this.eventData 		= eventData;
		this.eventHandler	= eventHandler;
		
		this.eventID = GET_SIM_EVENT_ID();
	}
	
	public SimEvent(double eventTime, int eventCode, double eventDouble, SimEventHandler eventHandler)
	{
		this.eventTime 		= eventTime;
		this.eventCode 		= eventCode;
		// Boxed as a Double so that getEventDouble can unbox it later.
		this.eventData 		= new Double(eventDouble);
		this.eventHandler	= eventHandler;
		
		this.eventID = GET_SIM_EVENT_ID();
	}
	
	public SimEvent(double eventTime, int eventCode, SimEventHandler eventHandler)
	{
		this.eventTime 		= eventTime;
		this.eventCode 		= eventCode;
		this.eventData 		= null;
		this.eventHandler	= eventHandler;
		
		this.eventID = GET_SIM_EVENT_ID();
	}
	
	public double getEventTime() {
		return eventTime;
	}
	
	public int getEventCode() {
		return eventCode;
	}
	
	public Object getEventData() {
		return eventData;
	}
	
	/**
	 * Throws RuntimeException if the data is null or is not a Double, e.g. an event built with the
	 * Object constructor and a String payload.
	 */
	public double getEventDouble()
	{
		if (eventData == null)
		{
			throw new RuntimeException("Event data is null");
		}
		
		if (eventData instanceof Double)
		{
			return ((Double) eventData).doubleValue();
		}
		else
		{
			throw new RuntimeException("Event data is not a double");
		}	
	}
	
	public SimEventHandler getEventHandler() {
		return eventHandler;
	}
	
	public long getEventID() {
		return eventID;
	}
	
	public void processEvent(SimEventQueue eventQueue)
	{
		eventHandler.handleSimEvent(this, eventQueue);
	}

	public String toString()
	{
		// Needs a non-null handler, because getName is called on it.
		return "Time = " + eventTime + ", Code = " + eventCode + ", ID = " + eventID + ", Handler = " + eventHandler.getName();
	}
}
