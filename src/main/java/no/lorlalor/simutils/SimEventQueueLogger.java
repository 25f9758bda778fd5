/*
 * Runs the same processing loops as its parent, but writes each event's toString text to the given
 * PrintWriter before moving the clock and running the handler.
 */
package no.lorlalor.simutils;

import java.io.PrintWriter;

/**
 * Event queue that logs each event before processing it
 */

public class SimEventQueueLogger extends SimEventQueue
{
	private PrintWriter eventLogger;
	
	public SimEventQueueLogger(PrintWriter eventLogger)
	{
		super();
		this.eventLogger = eventLogger;
	}
	
	/**
	 * Needs a non-null writer, and toString also needs the event's handler to be non-null.
	 */
	public void logEvent(SimEvent se) {
		eventLogger.println(se.toString());
	}
	
	public SimEvent processNextEvent()
	{
		if (moreEvents())
		{
			SimEvent se = firstEvent();
			logEvent(se);
			setCurrentTime(se.getEventTime());
			se.processEvent(this);
			removeEvent(se);
	
			return se;
		}
		else
		{
			return null;
		}
	}
	
	public void processAllEvents()
	{
		while ((isProcessing()) && (moreEvents()))
		{
			SimEvent se = firstEvent();
			// Logged before the handler runs, so an event whose handler throws still appears in
			// the log.
			logEvent(se);
			setCurrentTime(se.getEventTime());
			se.processEvent(this);
			removeEvent(se);
		}
	}
	
	public void processAllEvents(double maxTime)
	{
		while ((isProcessing()) && (moreEvents()) && (timeLeft(maxTime)))
		{
			SimEvent se = firstEvent();
			logEvent(se);
			setCurrentTime(se.getEventTime());
			se.processEvent(this);
			removeEvent(se);
		}
	}
}
