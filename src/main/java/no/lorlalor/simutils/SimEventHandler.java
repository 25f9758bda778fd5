/*
 * Handlers seed a new queue in prepareToSim, then receive each of their own events through
 * handleSimEvent.
 */
package no.lorlalor.simutils;

public interface SimEventHandler
{
	public String getName();
	
	public void prepareToSim(SimEventQueue eventQueue);
	
	public void handleSimEvent(SimEvent se, SimEventQueue eventQueue);
}
