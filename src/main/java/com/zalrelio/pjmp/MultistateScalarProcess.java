/*
 * Models a scalar process that steps through registered states in descending value order, one
 * state per event, wrapping from the lowest back to the highest. States live in a Hashtable keyed
 * by the decimal string of their state key. They are also chained into a singly linked list that
 * runs from maxStateKey downward through each descriptor's nextStateKey. addStateDescriptor keeps
 * that list sorted, StateEnumeration walks it, and the array getters reverse it into ascending
 * order. prepareToSim queues the first event from the initial state, and each handled event sets
 * the state and, if that state has a time formula, queues the move to the next lower state.
 */
package com.zalrelio.pjmp;

import java.util.Enumeration;
import java.util.Hashtable;

import no.lorlalor.simutils.SimEvent;
import no.lorlalor.simutils.SimEventQueue;
import no.lorlalor.stochutils.Formula;

//-----------------------------------------------------------------------------//
public class MultistateScalarProcess extends AbstractScalarProcess { 

	//inner class representing a state descriptor
	private class StateDescriptor {
		/**
		 * Key of this descriptor; it is also the event code used to enter this state.
		 */
		private int stateKey;
		private double state;
		private Formula timeFormula;
		/**
		 * Key of the next lower-valued state in the list, or NULL_STATE_KEY for the lowest state.
		 */
		private int nextStateKey;

		public StateDescriptor (int stateKey, double state, Formula timeFormula) {
			this.stateKey = stateKey;
			this.state = state;
			this.timeFormula = timeFormula;
			// A new descriptor starts as a list tail; addStateDescriptor relinks it.
			nextStateKey = NULL_STATE_KEY;
		}

		public int getStateKey () {
			return stateKey;
		}

		public double getState () {
			return state;
		}

		public int getNextStateKey () {
			return nextStateKey;
		}

		public void setNextStateKey(int nextStateKey) {
			this.nextStateKey = nextStateKey;
		}

		public Formula getTimeFormula () {
			return timeFormula;
		}
	} // class StateDescriptor

	//inner class representing an enumeration of the state list
	private class StateEnumeration implements Enumeration<StateDescriptor> {
		private int currStateKey;

		private StateEnumeration () {
			// Starts at the list head as it is when the enumeration is created, i.e. the highest
			// state, and walks downward.
			currStateKey = maxStateKey;
		}

		@Override
		public boolean hasMoreElements () {
			if (currStateKey != NULL_STATE_KEY) {
				return true;
			} else {
				return false;
			}
		}

		@Override
		public StateDescriptor nextElement () {
			if (currStateKey != NULL_STATE_KEY) {
				StateDescriptor currentPJState = getStateDescriptor(currStateKey);
				// Advances along the list; after the lowest state this becomes NULL_STATE_KEY and
				// ends the walk.
				currStateKey = currentPJState.getNextStateKey();
				return currentPJState;
			} else {
				// Past the end this returns null instead of throwing NoSuchElementException.
				return null;
			}
		}
	} //class StateEnumeration

	//======================================================================//
	private Hashtable<String, StateDescriptor> stateDescriptors;
	private int initialStateKey = NULL_STATE_KEY;
	/**
	 * Head of the descending list; NULL_STATE_KEY means no states have been added.
	 */
	private int maxStateKey = NULL_STATE_KEY;    //uninitialized (empty) state list

	//----------------------------------------------------------------------//
	public MultistateScalarProcess () {
		super ();
		stateDescriptors = new Hashtable<String, StateDescriptor> ();
	}

	//----------------------------------------------------------------------//
	public MultistateScalarProcess (int capacity) {
		super (capacity);
		stateDescriptors = new Hashtable<String, StateDescriptor> ();
	}

	//----------------------------------------------------------------------//
	/**
	 * Store name.
	 */
	public MultistateScalarProcess (String name) {
		super (name);
		stateDescriptors = new Hashtable<String, StateDescriptor> ();
	}

	//----------------------------------------------------------------------//
	public MultistateScalarProcess (String name, int capacity) {
		super (name, capacity);
		stateDescriptors = new Hashtable<String, StateDescriptor> ();
	}

	//----------------------------------------------------------------------//
	public void setInitialStateKey (int stateKey) {
		initialStateKey = stateKey;
	}

	//----------------------------------------------------------------------//
	public int getInitialStateKey () {
		return initialStateKey;
	}

	//----------------------------------------------------------------------//
	public double getInitialState () {
		// Returns 0.0 when no initial key has been set.
		if (initialStateKey != NULL_STATE_KEY)
			return getStateDescriptor(initialStateKey).getState();
		else
			return 0.0;
	}

	//----------------------------------------------------------------------//
	public int getMaxStateKey () {
		return maxStateKey;
	}

	//----------------------------------------------------------------------//
	public double getMaxState () {
		// An empty list reports -Double.MAX_VALUE so that the first state added compares greater
		// and becomes the head.
		if (maxStateKey != NULL_STATE_KEY)
			return getStateDescriptor(maxStateKey).getState();
		else
			return - Double.MAX_VALUE;
	}

	//----------------------------------------------------------------------//
	/**
	 @return Array of all state keys in ascending state order
	 */
	public int[] getStateKeys () {

		// Returns null, not an empty array, when no states exist.
		int[] stateKeys = null;
		int sc = stateCount ();

		if (sc != 0) {
			stateKeys = new int[sc];
			StateEnumeration e = new StateEnumeration ();
			// The list runs from highest to lowest, so filling from the last slot backward yields
			// ascending order; e.g. list 3→1→0 gives [0, 1, 3]. The i >= 0 guard stops after
			// stateCount entries.
			int i = sc-1;
			while (e.hasMoreElements() && i >= 0)  {
				stateKeys[i] = e.nextElement().getStateKey();
				i--;
			}
		}

		return stateKeys;	
	}

	//----------------------------------------------------------------------//
	/**
	 @return Array of all state values in ascending state order
	 */
	public double[] getStates () {

		// Same backward fill as getStateKeys; null when there are no states.
		double[] states = null;
		int sc = stateCount ();

		if (sc != 0) {
			states = new double[sc];
			StateEnumeration e = new StateEnumeration ();
			int i = sc-1;
			while (e.hasMoreElements() && i >= 0)  {
				states[i] = e.nextElement().getState();
				i--;
			}
		}

		return states;	
	}

	//----------------------------------------------------------------------//
	/**
	 @return Array of all time formulas in ascending state order
	 */
	public Formula[] getTimeFormulas () {

		Formula[] timeFormulas = null;
		int sc = stateCount ();

		if (sc != 0) {
			timeFormulas = new Formula[sc];
			StateEnumeration e = new StateEnumeration ();
			int i = sc-1;
			while (e.hasMoreElements() && i >= 0)  {
				timeFormulas[i] = e.nextElement().getTimeFormula();
				i--;
			}
		}

		return timeFormulas;	
	}

	//----------------------------------------------------------------------//
	public void addStateDescriptor (int newStateKey, double newState, Formula newTimeFormula) {

		//add new state descriptor to hashtable
		StateDescriptor newStateDescriptor = new StateDescriptor (newStateKey, newState, newTimeFormula);

		// The table key is the decimal string of the state key, e.g. key 7 is stored under "7".
		stateDescriptors.put((""+newStateKey), newStateDescriptor);

		//insert new state descriptor into ordered state list
		if (newState > getMaxState()) {  //first state or new maxState
			// The old head, or NULL_STATE_KEY for the first state, follows the new head.
			newStateDescriptor.setNextStateKey(maxStateKey);
			maxStateKey = newStateKey;
		}
		else {
			// Otherwise walk from the head to the first state strictly lower than newState, so
			// existing states with an equal value stay ahead of the new one.
			int currStateKey = maxStateKey;
			int nextStateKey = getStateDescriptor(currStateKey).getNextStateKey();
			while (nextStateKey != NULL_STATE_KEY) {
				// Example: with list 3→1, adding 2 links 3→2→1; adding 0 finds no lower state,
				// leaves the loop at 1, and the line after the loop links 1→0.
				if (newState > getStateDescriptor(nextStateKey).getState()) {
					getStateDescriptor(currStateKey).setNextStateKey(newStateKey);
					newStateDescriptor.setNextStateKey(nextStateKey);
					// Setting this to NULL_STATE_KEY ends the loop with currStateKey still the
					// predecessor, so the relink after the loop repeats the same link.
					nextStateKey = NULL_STATE_KEY;
				}
				else {
					currStateKey = nextStateKey;
					nextStateKey = getStateDescriptor(currStateKey).getNextStateKey();
				}
			}
			//link the new state after currStateKey (new min state if not inserted above)
			getStateDescriptor(currStateKey).setNextStateKey(newStateKey);
		}

	} // addState


	/**
	 * The state value equals the key, e.g. key 3 gives 3.0.
	 */
	public void addStateDescriptor (int newStateKey, Formula newTimeFormula) {
		//state value equal to state key
		addStateDescriptor (newStateKey, 1.0*newStateKey, newTimeFormula);
	}

	//----------------------------------------------------------------------//
	/**
	 * @return Nr of states in the state list
	 */
	public int stateCount () {
		return stateDescriptors.size();
	}

	//----------------------------------------------------------------------//
	/** Helper method for retrieving a state descriptor based on the state key
	 * @param stateKey
	 */
	private StateDescriptor getStateDescriptor (int stateKey) {
		// Returns null for an unregistered key; initializeState, prepareToSim and handleSimEvent
		// check for this.
		return (StateDescriptor)stateDescriptors.get (""+stateKey);
	}

	//---------------------------------------------------------------------//
	@Override
	public void initializeState () {
		StateDescriptor sd = getStateDescriptor (initialStateKey);
		// Without a registered initial state the state is left unchanged.
		if (sd != null) setState(sd.getState(), 0);
	}

	//----------------------------------------------------------------------//
	@Override
	public void prepareToSim (SimEventQueue eventQueue) {
		StateDescriptor sd = getStateDescriptor (initialStateKey);
		// The first event is queued at time 0 from the initial state, before delegating to the
		// superclass.
		if (sd != null) createNextEvent (0, eventQueue, sd);
		super.prepareToSim(eventQueue);
	}

	//----------------------------------------------------------------------//
	@Override
	public void handleSimEvent (SimEvent event, SimEventQueue eventQueue) {

		// The event code is the key of the state being entered.
		int stateKey = event.getEventCode();
		double eventTime = event.getEventTime();
		StateDescriptor sd = getStateDescriptor (stateKey);

		// Events with unknown codes are not logged and change no state, but still reach the
		// superclass.
		if (sd != null) {
			logEvent (event);
			setState (sd.getState(), eventTime);
			// A state without a time formula queues no further event, so the process stays in it.
			if (sd.getTimeFormula() != null) 
				createNextEvent (eventTime, eventQueue, sd);
		}
		super.handleSimEvent (event, eventQueue);
	}

	//----------------------------------------------------------------------//
	private void createNextEvent (double eventTime, 
			SimEventQueue eventQueue,
			StateDescriptor sd) {

		//the lowest state wraps around to the highest state
		int nextStateKey = sd.getNextStateKey();
		// The lowest state wraps to the highest; e.g. with states 2, 1 and 0, the event after
		// entering 0 enters 2.
		if (nextStateKey == NULL_STATE_KEY)
			nextStateKey = maxStateKey;

		double t = generateNewTime(sd.getTimeFormula());
		// The event time is eventTime plus a sojourn drawn from the current state's formula.
		eventQueue.addEvent (new  SimEvent (eventTime+t,
				nextStateKey, 
				eventTime,
				this));
	}
}
