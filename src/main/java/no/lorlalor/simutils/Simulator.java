/*
 * Minimal lifecycle: start the simulation, and stop it with the choice of showing results.
 */
package no.lorlalor.simutils;

public interface Simulator
{
	public void startSimulator();
	
	public void stopSimulator(boolean displayResults);
}
