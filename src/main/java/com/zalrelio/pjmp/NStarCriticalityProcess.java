package com.zalrelio.pjmp;

/** Function approximation of criticality.
 * <br>
 * The state is the absolute change of the system state when the
 * component is moved to its next state.
 */
public class NStarCriticalityProcess extends AbstractScalarProcess {

	/**
	 * Both objects are changed and restored on every getState call.
	 */
	SemiMarkovProcess componentProcess;  //critical component reference
	ScalarProcess systemProcess;  //system measure reference
	
	public NStarCriticalityProcess (String name, 
					SemiMarkovProcess componentProcess,
					ScalarProcess systemProcess) {
		super(name);
		this.componentProcess = componentProcess;
		this.systemProcess = systemProcess;
	} //NSTARCRITICALITYPROCESS
	
	@Override
	public void initializeState() {
		// Not applicable ....
	}

	//----------------------------------------------------------------------//
	@Override
	public double getState (double time) {

		double currSysState, nextSysState;
		
		currSysState = systemProcess.getState(time);
		// The next state is the one drawn in advance by the Markov chain, not a fixed neighbour.
		componentProcess.setToNextState(time);
		systemProcess.updateState(time);
		nextSysState = systemProcess.getState(time);
		// Must be restored before returning so that sampling leaves no trace.
		componentProcess.setToCurrState(time);
		systemProcess.updateState(time);

		return Math.abs(nextSysState - currSysState);  //abs diff

	} // get state
	
}
