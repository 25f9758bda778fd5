package com.zalrelio.pjmp;

/** Function approximation of criticality.
 * <br>
 * The state is 1 if moving the component to its previous state changes
 * the system state, otherwise 0.
 */
public class PCriticalityProcess extends AbstractScalarProcess {

	/**
	 * Both objects are changed and restored on every getState call.
	 */
	SemiMarkovProcess componentProcess;  //critical component reference
	ScalarProcess systemProcess;  //system measure reference
	
	public PCriticalityProcess (String name, 
				SemiMarkovProcess componentProcess,
				ScalarProcess systemProcess) {
		super(name);
		this.componentProcess = componentProcess;
		this.systemProcess = systemProcess;
	} //PCRITICALITYPROCESS
	
	@Override
	public void initializeState() {
		// Not applicable ....
	}

	//----------------------------------------------------------------------//
	@Override
	public double getState (double time) {

		double currSysState = systemProcess.getState(time);
		// Uses the previous state recorded by the component process, or the one drawn by
		// transitionBack right after initialization.
		componentProcess.setToPrevState(time);
		systemProcess.updateState(time);
		double prevSysState = systemProcess.getState(time);
		componentProcess.setToCurrState(time);
		systemProcess.updateState(time);
		//both processes are now restored to their state at time

		if (currSysState != prevSysState) return 1.0;  
		else return 0.0;  

	} // get state
	
}
