/*
 * Contract for a value source: initialize it, compute from array Q, then read values per index.
 */
package no.lorlalor.commodities;

public interface GOR {
	
	public void initializeGOR();
	
	public void calculateGOR(double [] Q);
	
	public double getGORValue(int i);
}
