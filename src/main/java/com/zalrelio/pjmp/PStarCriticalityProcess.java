package com.zalrelio.pjmp;

/** Function approximation of criticality.
 * <br>
 * The state is the absolute change of the system state when the
 * component is moved to its previous state.
 */
public class PStarCriticalityProcess extends AbstractScalarProcess {

	/**
	 * Both objects are changed and restored on every getState call.
	 */
	SemiMarkovProcess componentProcess;  //critical component reference
	ScalarProcess systemProcess;  //system measure reference
	
	public PStarCriticalityProcess (String name, 
						SemiMarkovProcess componentProcess,
						ScalarProcess systemProcess) {
		super(name);
		this.componentProcess = componentProcess;
		this.systemProcess = systemProcess;
	} //PSTARCRITICALITYPROCESS
	@Override
	public void initializeState() {
		// Not applicable ....
	}

	//----------------------------------------------------------------------//
	@Override
	public double getState (double time) {

		double currSysState, prevSysState;
		
		currSysState = systemProcess.getState(time);
		// Temporarily moves the component to its previous state.
		componentProcess.setToPrevState(time);
		systemProcess.updateState(time);
		prevSysState = systemProcess.getState(time);
		// The system is updated again so that its state matches the restored component.
		componentProcess.setToCurrState(time);
		systemProcess.updateState(time);

		// The result is never negative; the direction of the change is lost.
		return Math.abs(currSysState - prevSysState);  //abs diff

	} // get state
	
}
