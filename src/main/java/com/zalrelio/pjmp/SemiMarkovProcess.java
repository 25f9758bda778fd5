package com.zalrelio.pjmp;

import com.zalrelio.relutils.Curve;

import no.lorlalor.simutils.SimEvent;
import no.lorlalor.simutils.SimEventQueue;
import no.lorlalor.stochutils.Formula;

//-----------------------------------------------------------------------------//
/** A Semi-Markov process with N state, an initial state, a transition matrix (N x N),  	<br>
 * and state sojourn times according to a selected distribution. <br>
 */
public class SemiMarkovProcess extends AbstractScalarProcess {

    /**
     * Draws transitions from a weight matrix; rows need not sum to 1, since draws are scaled by
     * the row or column sum.
     */
    protected class MarkovChain {

        private double[][] transitionMatrix;
        private double[] rowSums;
        private double[] colSums;

        public MarkovChain (double[][] tm) {
            transitionMatrix = tm;
            calculateRowSums ();
            calculateColSums ();
        } //MARKOVCHAIN

        //-------------------------------------------------------------------//
        private void calculateRowSums () {
            rowSums = new double[transitionMatrix.length];
            for (int i = 0; i < transitionMatrix.length; i++) {
                double rowSum = 0.;
                // Assumes a square matrix: the row length is taken from the row count.
                for (int j = 0; j < transitionMatrix.length; j++)
                    rowSum = rowSum + transitionMatrix[i][j];
                rowSums[i] = rowSum;
            }
        } //CALCULATEROWSUMS

        //-------------------------------------------------------------------//
        /**
         * Column sums are required for back transition.
         */
        private void calculateColSums () {
            colSums = new double[transitionMatrix.length];
            for (int j = 0; j < transitionMatrix.length; j++) {
                double colSum = 0.;
                for (int i = 0; i < transitionMatrix.length; i++)
                    colSum = colSum + transitionMatrix[i][j];
                colSums[j] = colSum;
            }
        } //CALCULATECOLSUMS

        //-------------------------------------------------------------------//
        public int transition (int currentState) {  //forward selection

            // A uniform draw in [0, row sum) is reduced by each weight in turn; the first index
            // where it reaches <= 0 is chosen. Example: row {0.2, 0.8} and draw 0.5 give u = 0.5,
            // then 0.3, then -0.5, so index 1.
            double u = rowSums[currentState] * generateRandomNumber();
            for (int j=0; j < transitionMatrix.length; j++) {
                u = u-transitionMatrix[currentState][j];
                // Zero-weight entries can only be chosen when u is exactly 0.
                if (u <=0.) return j;
            }
            // Fallback for rounding; with an all-zero row, u starts at 0 and index 0 is returned
            // first.
            return transitionMatrix.length - 1;  //reaching here by rounding error accumulation

        } // TRANSITION

        //-------------------------------------------------------------------//
        /** Transition back.
         * Used to reestablish previous state in validation metrics.
         * @param currentState  to be transformed
         * @return Previous state wrt currentState (transition matrix)
         */
        public int transitionBack (int currentState) {  //backward selection

            // Same scheme over a column: picks a predecessor weighted by the entries into
            // currentState.
            double u = colSums[currentState] * generateRandomNumber ();
            for (int i=0; i < transitionMatrix.length; i++) {
                u = u-transitionMatrix[i][currentState];
                if (u <=0.) return i;
            }
            return transitionMatrix.length - 1;  //reaching here by rounding error accumulation

        } // TRANSITIONBACK


    } //CLASS MARKOVCHAIN

    //*************************************************************************//

    //states and sojourn times are intuitively related to the states of the Markov chain
    protected Formula[] timeFormulas;    //time formulas indexed by state key
    /**
     * Indexed by state key; keys come from the chain, so the length must match the matrix size.
     */
    protected double[] states;  //state values indexed by state key
    protected MarkovChain markovChain;
    protected int initialStateKey;   //according to state keys
    protected int currStateKey;   //according to state keys
    protected int prevStateKey;   //according to state keys
    protected int nextStateKey;   //according to state keys

    //---------------------------------------------------------------------------//
    /**
     * @param name
     * @param timeFormulas
     * @param states
     * @param tm
     * @param initialStateKey  regarding states array
     */
    public SemiMarkovProcess (String name, Formula[] timeFormulas, double[] states, double[][] tm, int initialStateKey) {
        super (name);
        this.timeFormulas = timeFormulas;
        this.states = states;
        markovChain = new MarkovChain (tm);
        this.initialStateKey = initialStateKey;
    } //CONSTRUCTOR

    //-----------------------------------------------------------------------------------//
    @Override
    public void initializeState() {
        setState (states[initialStateKey], 0.);
        currStateKey = initialStateKey;
        // Both neighbours are drawn in advance so that the criticality processes can query them
        // before any event.
        nextStateKey = markovChain.transition(currStateKey);
        prevStateKey = markovChain.transitionBack(currStateKey);
    } //INITIALIZESTATE

    //-------------------------------------------------------------------------//
    public void setToPrevState (double time) {
        // Changes only the reported value; currStateKey is left unchanged so setToCurrState can
        // restore it.
        setState (states[prevStateKey], time);
    } // SETTOPREVSTATE

    //-------------------------------------------------------------------------//
    public void setToCurrState (double time) {  //no change !!
        setState (states[currStateKey], time);
    } // SETTOCURRSTATE

    //-------------------------------------------------------------------------//
    public void setToNextState (double time) {
        setState (states[nextStateKey], time);
    } // SETTONEXTSTATE

    //--------------------------------------------------------------------------------//
    //curve support

    /* (non-Javadoc)
     * @see com.zalrelio.pjmp.AbstractScalarProcess#getNumTimetransforms()
     */
    @Override
    public int getNumTimetransforms () {
            return 0;
    }

    /* (non-Javadoc)
     * @see com.zalrelio.pjmp.AbstractScalarProcess#getTimetransformCurves(double, int)
     */
    @Override
    public Curve[] getTimetransformCurves (double maxTime, int size) {
            return null;
    }

    //-----------------------------------------------------------------------------------------------------------------//
    protected void createSimEvent (SimEventQueue eventQueue) {
        // The drawn next state is stored so setToNextState reports the state this event will
        // actually move to.
        nextStateKey = markovChain.transition(currStateKey);
        // The initial event is absolute from time 0.
        double nextEventTime = generateNewTime (timeFormulas[currStateKey]);
        eventQueue.addEvent(new SimEvent (nextEventTime, nextStateKey, 0., this));
    } //CREATESIMEVENT

    //-----------------------------------------------------------------------------------------------------------------//
    protected void createSimEvent (SimEventQueue eventQueue, double currentTime) {
        nextStateKey = markovChain.transition(currStateKey);
        // Later events are offset from the current event time.
        double nextEventTime = currentTime + generateNewTime (timeFormulas[currStateKey]);
        eventQueue.addEvent (new SimEvent (nextEventTime, nextStateKey, 0., this));
    } //CREATESIMEVENT

    //-----------------------------------------------------------------------------------------------------------------//
    @Override
    public void prepareToSim (SimEventQueue eventQueue) {
        // The first event must be queued before the superclass preparation runs.
        createSimEvent (eventQueue);
        super.prepareToSim(eventQueue);
    } //PREPARETOSIM

    //-----------------------------------------------------------------------------------------------------------------//
    //simulates state changes caused by event
    @Override
    public void handleSimEvent (SimEvent event, SimEventQueue eventQueue) {

        logEvent (event);

        // The previous state is taken from the real history, not redrawn.
        prevStateKey = currStateKey;
        currStateKey = event.getEventCode();  //new state

        double eventTime = event.getEventTime();  //in order to remove double invocation of the same method
        // The state is updated before the next event is drawn, since the draw reads currStateKey.
        setState (states[currStateKey], eventTime);

        //associate the new state with a sojourn time
        createSimEvent (eventQueue, eventTime);

        super.handleSimEvent (event, eventQueue);

    } //HANDLESIMKEVENT

}
