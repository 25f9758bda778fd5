/*
 * Runs a fixed number of simulation iterations. Each iteration builds a fresh event queue, lets
 * every registered handler seed it through prepareToSim in the order the handlers were added, then
 * processes events up to the simulation time. Subclasses can hook into initSimulator and
 * initIteration. Printing of iteration progress is controlled by static settings shared by all
 * instances.
 */
package no.lorlalor.simutils;

import java.util.Vector;

public class DefaultSimulator implements Simulator 
{
	private static boolean DISPLAY_ITERATIONS = false;
	private static int DISPLAY_FREQUENCY = 1;
	
	/**
	 * Widens the bound passed to processAllEvents, whose loop tests the time of the last processed
	 * event, so an event exactly at simTime does not by itself end the loop.
	 */
	protected static final double EPS = 1.0E-10;

	public static void SET_DISPLAY_ITERATIONS(boolean flag) {
		DISPLAY_ITERATIONS = flag;
	}
	
	public static void SET_DISPLAY_FREQUENCY(int freq) {
		DISPLAY_FREQUENCY = freq;
	}
	
	private Vector<SimEventHandler> eventHandlers;
	
	protected int 	numSims;
	protected double simTime;
	
	public DefaultSimulator(int numSims, double simTime)
	{
		eventHandlers = new Vector<SimEventHandler>();
		this.numSims  = numSims;
		this.simTime  = simTime;
	}
	
	public DefaultSimulator(int capacity, int numSims, double simTime)
	{
		eventHandlers = new Vector<SimEventHandler>(capacity);
		this.numSims = numSims;
		this.simTime = simTime;
	}
	
	public int eventHandlerCount() {
		return eventHandlers.size();
	}
	
	public void addEventHandler(SimEventHandler eventHandler) {
		eventHandlers.add(eventHandler);
	}
	
	public SimEventHandler getEventHandlerAt(int index) {
		return (SimEventHandler) eventHandlers.elementAt(index);
	}
	
	protected void initSimulator()
	{
	}
	
	protected void initIteration(int iteration)
	{
		if (DISPLAY_ITERATIONS)
		{
			// A frequency of 1 or less prints every iteration; otherwise only multiples print,
			// e.g. frequency 5 prints 5, 10, 15.
			if (DISPLAY_FREQUENCY <= 1)
			{
				System.out.println("Iteration "+iteration);
			}
			else
			{
				if (iteration % DISPLAY_FREQUENCY == 0)
				{
					System.out.println("Iteration "+iteration);
				}
			}
		}
	}
	
	public void startSimulator()
	{
		initSimulator();
		
		int num = eventHandlerCount();
		// Iterations run from 1 to numSims inclusive, so zero or a negative count runs none.
		for (int i = 1; i <= numSims; i++)
		{
			// Call initialization routine at beginning of iteration
			initIteration(i);
		
			// Create the event queue
			SimEventQueue eventQueue = new SimEventQueue();
		
			// Prepare all event handlers for this round
			for (int j = 0; j < num; j++)
			{
				getEventHandlerAt(j).prepareToSim(eventQueue);
			}
		
			// Start off the simulation
			eventQueue.processAllEvents(simTime + EPS);
		}
	}
	
	public void stopSimulator(boolean displayResults)
	{
	}
}
