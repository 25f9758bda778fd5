package com.zalrelio.pjmp;

//-----------------------------------------------------------------------------//
/** Function approximation of criticality.
 * <br>
 * The state is 1 if moving the component to its next state changes
 * the system state, otherwise 0.
 */
public class NCriticalityProcess extends AbstractScalarProcess {

	/**
	 * Read and set by getState; both objects are mutated and restored on every query.
	 */
	SemiMarkovProcess componentProcess;  //critical component reference
	ScalarProcess systemProcess;  //system measure reference
	
	public NCriticalityProcess (String name, 
				SemiMarkovProcess componentProcess,
				ScalarProcess systemProcess) {
		super(name);
		this.componentProcess = componentProcess;
		this.systemProcess = systemProcess;
	} //NCRITICALITYPROCESS
	
	@Override
	public void initializeState() {
		// Not applicable ....
	}

	//----------------------------------------------------------------------//
	@Override
	public double getState (double time) {

		double currSysState = systemProcess.getState(time);
		// Temporarily moves the component to its sampled next state to see whether the system
		// output changes.
		componentProcess.setToNextState(time);
		systemProcess.updateState(time);
		double nextSysState = systemProcess.getState(time);
		// Restore in this order: component first, then the system recomputes from it, or later
		// queries see the changed state.
		componentProcess.setToCurrState(time);
		systemProcess.updateState(time);
		//both processes are now restored to their state at time

		if (currSysState != nextSysState) return 1.0;  
		else return 0.0;  

	} // get state
	
}
