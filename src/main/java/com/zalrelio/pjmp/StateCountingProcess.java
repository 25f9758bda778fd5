package com.zalrelio.pjmp;

/**
 * Counter that tracks the number of times a particular state of an 
 * underlying process is visited
 * 
  */
public class StateCountingProcess extends AbstractScalarProcess {

    /**
     * Counts visits to countState; getState returns the count.
     */
    private ScalarProcess underlyingProcess;
    private double countState;
    /**
     * Last observed underlying value, used to detect entry into countState.
     */
    private double prevState;

    /**
     * @param underlyingProcess The process for which the counter has to track
     * the occurrences of {@code countState}.
     * @param countState
     */
    public StateCountingProcess (ScalarProcess underlyingProcess, double countState) {
        super ();
        this.underlyingProcess = underlyingProcess;
        this.countState = countState;
        // Registers this counter with the underlying process so it receives updateState calls.
        underlyingProcess.linkProcess(this);  //dependency: update state
    } // constructor


    public StateCountingProcess
            (String name, ScalarProcess underlyingProcess, double countState) {
        super (name);
        this.underlyingProcess = underlyingProcess;
        this.countState = countState;
        underlyingProcess.linkProcess(this);  //dependency: update state
    } // constructor

    //---------------------------------------------------------------------//
    @Override
    public void initializeState () {
        setState(0.0, 0.0);
        // A process that starts in countState is not counted at time 0, only on later entries.
        prevState = underlyingProcess.getState(0.0);
    }

    @Override
    public void updateState (double time) {
        //check if the attached process enters countState
        //if it enters countState (from another state)
        //then increment counter
        double newState = underlyingProcess.getState(time);
        // Exact double match; staying in countState across updates counts only once.
        if ((prevState != countState) && (newState == countState))
            incrementState(time);
        prevState = newState;

        // The count is updated before the superclass propagates the update.
        super.updateState (time);
    }

    //----------------------------------------------------------------------//
    private void incrementState (double time) {
        double currCount = getState(time);
        // Each entry adds 1 at the update time.
        setState (currCount + 1.0, time);
    }
}
