/*
 * Callbacks for reporting progress counters and handing over a finished simulation's result.
 */
package no.lorlalor.simutils;

public interface SimulatorOwner
{
	public void updateCounter(int i);
	public void updateCounter(String str);
	public void updateCounter(int i, String name, String symb);
	public void simulationFinished(Object result);
}
