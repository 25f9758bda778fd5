/*
 * Keeps pending events sorted by time and ID and runs them in that order, moving a clock to each
 * event's time before its handler is called. Handlers may add events while one is being processed.
 * Events not later than the clock are dropped. stopProcessing ends the processing loops after the
 * current event.
 */
package no.lorlalor.simutils;

import java.util.TreeSet;

/**
 * Simulation event queue for processing
 * simulation events
 */

public class SimEventQueue
{
	private static SimEventComparator COMPARATOR = new SimEventComparator();
	
	private TreeSet<SimEvent> eventQueue;
	private double currentTime;
	private boolean processFlag;
	
	public SimEventQueue()
	{
		eventQueue    = new TreeSet<SimEvent>(SimEventQueue.COMPARATOR);
		currentTime   = 0.0;
		processFlag   = true;
	}
	
	public void addEvent(SimEvent se)
	{
		// Only strictly later events are kept, e.g. at time 5 an event for time 5 is ignored.
		if (se.getEventTime() > currentTime)
		{
			eventQueue.add(se);
		}
	}
	
	public boolean isProcessing()
	{
		return processFlag;
	}
	
	public void removeEvent(SimEvent se)
	{
		eventQueue.remove(se);
	}
	
	public int size()
	{
		return eventQueue.size();
	}
	
	public boolean isEmpty()
	{
		return eventQueue.isEmpty();
	}
	
	public boolean moreEvents() 
	{
		if (eventQueue.size() > 0)
		{
			return true;
		}
		else
		{
			return false;
		}
	}
	
	public SimEvent firstEvent()
	{
		return (SimEvent) eventQueue.first();
	}
	
	public SimEvent lastEvent()
	{
		return (SimEvent) eventQueue.last();
	}
	
	public void stopProcessing()
	{
		processFlag = false;
	}
	
	public void setCurrentTime(double time)
	{
		currentTime = time;
	}
	
	public double getCurrentTime()
	{
		return currentTime;
	}
	
	public boolean timeLeft(double maxTime)
	{
		// processAllEvents(maxTime) checks this before taking the next event, so with max 10 and
		// the clock at 9, an event at 12 still runs and sets the clock to 12, and then the loop
		// stops.
		if (currentTime < maxTime)
		{
			return true;
		}
		else
		{
			return false;
		}
	}
	
	public SimEvent processNextEvent()
	{
		if (moreEvents())
		{
			SimEvent se = firstEvent();
			setCurrentTime(se.getEventTime());
			se.processEvent(this);
			// Removed only after its handler returns; events the handler adds are strictly later,
			// so this event is still the first one.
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
			setCurrentTime(se.getEventTime());
			se.processEvent(this);
			removeEvent(se);
		}
	}
}
