/*
 * Contract for a randomizable ratio computed from a production rate.
 */
package no.lorlalor.petro;

public interface ProductionRatio
{
    public void randomizeRatio ();
    public double calculateProductionRatio (double rate);
}
