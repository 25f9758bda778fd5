package com.zalrelio.statutils;

import com.zalrelio.toolbox.JTableFrame;
import com.zalrelio.toolbox.Supervisor;

import java.beans.PropertyChangeListener;
import java.util.Vector;

import javax.swing.JFrame;

/**
The <code>JStatTableFrame</code> class is the basis for
a class that implements a frame which displays statistics
data in a table, optionally with the rows sorted.

@see		StatisticsOwner
*/


public abstract class JStatTableFrame extends JTableFrame implements PropertyChangeListener {











	/**
	 * Owners shown by this table. Each one has this frame registered as a property change listener
	 * until it is removed or disposed.
	 */
	protected Vector			statOwners;









	/**
	Instantiates a <code>JStatTableFrame</code>.
	@param title		The title of this <code>JStatTableFrame</code>.
	@param externalFrame	The <code>JFrame</code> with which this <code>JStatTableFrame</code>
				communicates.  This <code>JFrame</code> is typically the <code>JFrame</code>
				that spawned this instance of <code>JStatTableFrame</code>.
	*/
	public JStatTableFrame(String title, JFrame externalFrame) {
		super(title, externalFrame);
		// Each constructor creates the list so addStatOwner works at once.
		statOwners = new Vector();
	}








	/**
	Instantiates a <code>JStatTableFrame</code>.
	@param title		The title of this <code>JStatTableFrame</code>.
	@param externalFrame	The <code>JFrame</code> with which this <code>JStatTableFrame</code>
				communicates.  This <code>JFrame</code> is typically the <code>JFrame</code>
				that spawned this instance of <code>JStatTableFrame</code>.
	@param frameTypeID	An integer which is to the <code>JFrame</code> specified by
				<code>externalFrame</code> an indication of what type of child frame this
				<code>JStatTableFrame</code> is.  Use the <code>UNDEFINED_FRAME_ID</code> integer
				constant from the <code>JFrame</code> specified by <code>externalFrame</code>
				if you don't wish to use this flexibility.
	*/
	public JStatTableFrame(String title, JFrame externalFrame, int frameTypeID) {
		super(title, externalFrame, frameTypeID);
		statOwners = new Vector();
	}








	/**
	Instantiates a <code>JStatTableFrame</code>.
	@param title		The title of this <code>JStatTableFrame</code>.
	@param externalFrame	The <code>JFrame</code> with which this <code>JStatTableFrame</code>
				communicates.  This <code>JFrame</code> is typically the <code>JFrame</code>
				that spawned this instance of <code>JStatTableFrame</code>.
	@param supervisor		A <code>Supervisor</code> object.  A <code>JStatTableFrame</code>
				creates input windows and dialogs, asking the <code>Supervisor</code>
				permission to show these before actually doing so.
	@param frameTypeID	An integer which is to the <code>JFrame</code> specified by
				<code>externalFrame</code> an indication of what type of child frame this
				<code>JStatTableFrame</code> is.  Use the <code>UNDEFINED_FRAME_ID</code> integer
				constant from the <code>JFrame</code> specified by <code>externalFrame</code>
				if you don't wish to use this flexibility.
	*/
	public JStatTableFrame(String title, JFrame externalFrame, Supervisor supervisor, int frameTypeID) {
		super(title, externalFrame, supervisor, frameTypeID);
		statOwners = new Vector();
	}










	/**
	Disposes of this <code>JStatTableFrame</code>.
	<P>Removes itself from each of the <code>StatisticsOwner</code>s'
	<code>propertyChangeListener</code> list.

	@see JFrame#dispose
	*/
	public void dispose() {
		// Listeners are removed before super.dispose so the owners stop notifying a closed frame.
		int n = getStatOwnerCount();
		for (int i = 0; i < n; i++) {
			((StatisticsOwner)getStatOwnerAt(i)).removePropertyChangeListener(this);
		}

		super.dispose();
	}










	/**
	<CODE>Adds</CODE> a <CODE>StatisticsOwner</CODE> to this <CODE>
	JStatTableFrame</CODE>'s group of statistics owners tied
	to this <CODE>JStatTableFrame</CODE> through a property change
	listener.
	@param statOwner	The <code>StatisticsOwner</code> to add to this <CODE>
						JStatTableFrame</CODE>'s group of statistics owners.
	*/
	public void addStatOwner(StatisticsOwner statOwner) {
		if (statOwners != null) {
			// The listener is registered after the owner is stored.
			statOwners.addElement(statOwner);
			statOwner.addPropertyChangeListener(this);
		}
	}








	/**
	<CODE>Removes</CODE> a <CODE>StatisticsOwner</CODE> from this <CODE>
	JStatTableFrame</CODE>'s group of statistics owners and removes
	this <CODE>JStatTableFrame</CODE> from the <CODE>StatisticsOwner</CODE>'s
	property change listeners.
	@param statOwner	The <code>StatisticsOwner</code> to remove
						from this <CODE>JStatTableFrame</CODE>'s
						group of statistics owners.
	*/
	public void removeStatOwner(StatisticsOwner statOwner) {
		if (statOwners != null) {
			// Removes only the first matching entry, but detaches the listener either way.
			statOwners.removeElement(statOwner);
			statOwner.removePropertyChangeListener(this);
		}
	}








	/**
	Returns the current number of <CODE>StatisticsOwner</CODE> objects this
	<CODE>JStatTableFrame</CODE> is handling.
	*/
	public int getStatOwnerCount() {
		// A null list counts as zero owners.
		return ((statOwners != null) ? statOwners.size() : 0);
	}








	/**
	Retrieves the <code>i</code>th <CODE>StatisticsOwner</CODE> from this
	<CODE>JStatTableFrame</CODE>'s list of statistics owners.
	@param index		The index of the <code>StatisticsOwner</code> to be retrieved.
	*/
	public StatisticsOwner getStatOwnerAt(int index) {
		// Throws ArrayIndexOutOfBoundsException for an index outside 0..count-1.
		return (StatisticsOwner)statOwners.elementAt(index);
	}

}
