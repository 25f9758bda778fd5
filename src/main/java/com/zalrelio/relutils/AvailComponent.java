/*
 * Declares what an availability-simulated component must offer: failure and repair event codes,
 * flags saying whether it fails or is repaired, and setup calls before a simulation run.
 */
package com.zalrelio.relutils;

import no.lorlalor.simutils.SimEventQueue;

public interface AvailComponent extends GeneralComponent  {

    public static final int FAILURE = 0;
    public static final int REPAIR = 1;
    public static final double EPS = 1.0E-16;

    // Methods
    public void setFailureEventCode(int pCode);
    public void setRepairEventCode(int pCode);
    public boolean doesFail();
    public boolean doesBeRepaired();
    public void prepareSeed(int pNumberIterations);
    public void prepareToSim(SimEventQueue pEventQueue);
}
