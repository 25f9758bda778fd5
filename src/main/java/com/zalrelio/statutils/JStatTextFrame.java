package com.zalrelio.statutils;

import com.zalrelio.toolbox.JTextFrame;
import com.zalrelio.toolbox.Supervisor;

import java.util.Vector;

import javax.swing.JFrame;

/**
The <code>JStatTextFrame</code> class is the basis for the
frames with individual JTextAreas where the results of the
statistics algorithms are presented.

@see		JTextFrame
*/


public abstract class JStatTextFrame extends JTextFrame {


	private static final long serialVersionUID = 3976621153029911082L;


	/**
	 * Owners analysed by doStatistics. Unlike the table frames, no listener is attached, so
	 * results change only when doStatistics runs again.
	 */
	protected Vector<StatisticsOwner>	statOwners;

	/**
	Instantiates a <code>JStatTextFrame</code>.
	@param title		The title of this <code>JStatTextFrame</code>.
	@param externalFrame	The <code>JFrame</code> with which this <code>JStatTextFrame</code>
				communicates.  This <code>JFrame</code> is typically the <code>JFrame</code>
				that spawned this instance of <code>JStatTextFrame</code>.
	*/
	public JStatTextFrame(String title, JFrame externalFrame) {
		super(title, externalFrame);
		statOwners = new Vector<StatisticsOwner>();
	}








	/**
	Instantiates a <code>JStatTextFrame</code>.
	@param title		The title of this <code>JStatTextFrame</code>.
	@param externalFrame	The <code>JFrame</code> with which this <code>JStatTextFrame</code>
				communicates.  This <code>JFrame</code> is typically the <code>JFrame</code>
				that spawned this instance of <code>JStatTextFrame</code>.
	@param frameTypeID	An integer which is to the <code>JFrame</code> specified by
				<code>externalFrame</code> an indication of what type of child frame this
				<code>JStatTextFrame</code> is.  Use the <code>UNDEFINED_FRAME_ID</code> integer
				constant from the <code>JFrame</code> specified by <code>externalFrame</code>
				if you don't wish to use this flexibility.
	*/
	public JStatTextFrame(String title, JFrame externalFrame, int frameTypeID) {
		super(title, externalFrame, frameTypeID);
		statOwners = new Vector<StatisticsOwner>();
	}








	/**
	Instantiates a <code>JStatTextFrame</code>.
	@param title		The title of this <code>JStatTextFrame</code>.
	@param externalFrame	The <code>JFrame</code> with which this <code>JStatTextFrame</code>
				communicates.  This <code>JFrame</code> is typically the <code>JFrame</code>
				that spawned this instance of <code>JStatTextFrame</code>.
	@param supervisor		A <code>Supervisor</code> object.  A <code>JStatTextFrame</code>
				creates input windows and dialogs, asking the <code>Supervisor</code>
				permission to show these before actually doing so.
	@param frameTypeID	An integer which is to the <code>JFrame</code> specified by
				<code>externalFrame</code> an indication of what type of child frame this
				<code>JStatTextFrame</code> is.  Use the <code>UNDEFINED_FRAME_ID</code> integer
				constant from the <code>JFrame</code> specified by <code>externalFrame</code>
				if you don't wish to use this flexibility.
	*/
	public JStatTextFrame(String title, JFrame externalFrame, Supervisor supervisor, int frameTypeID) {
		super(title, externalFrame, supervisor, frameTypeID);
		statOwners = new Vector<StatisticsOwner>();
	}










	/**
	 * Implementations build their report from the current owners and show it in the text area.
	 */
	abstract public void doStatistics();








	/**
	<CODE>Adds</CODE> a <CODE>StatisticsOwner</CODE> to this <CODE>
	JStatTextFrame</CODE>'s group of statistics owners.
	@param statOwner	The <code>StatisticsOwner</code> to add to this <CODE>
						JStatTextFrame</CODE>'s group of statistics owners.
	*/
	public void addStatOwner(StatisticsOwner statOwner) {
		if (statOwners != null) {
			// A duplicate is stored again and so analysed twice.
			statOwners.addElement(statOwner);
		}
	}








	/**
	<CODE>Removes</CODE> a <CODE>StatisticsOwner</CODE> from this <CODE>
	JStatTextFrame</CODE>'s group of statistics owners.
	@param statOwner	The <code>StatisticsOwner</code> to remove
						from this <CODE>JStatTextFrame</CODE>'s
						group of statistics owners.
	*/
	public void removeStatOwner(StatisticsOwner statOwner) {
		if (statOwners != null) {
			// Removes only the first matching entry.
			statOwners.removeElement(statOwner);
		}
	}








	/**
	Returns the current number of <CODE>StatisticsOwner</CODE> objects this
	<CODE>JStatTextFrame</CODE> is handling.
	*/
	public int getStatOwnerCount() {
		// A null list counts as zero owners.
		return ((statOwners != null) ? statOwners.size() : 0);
	}








	/**
	Reports the lowest possible number of statistics owners this
	frame implementation needs in order to perform its statistical
	algorithm. This method should be overridden in the implementation
	if the default value of 2 is unsuitable.
	*/
	public int getMinOwnerCount() {
		// Subclasses that work on a single owner override this to return 1.
		return (2);
	}








	/**
	Retrieves the <code>i</code>th <CODE>StatisticsOwner</CODE> from this
	<CODE>JStatTextFrame</CODE>'s list of statistics owners.
	@param index		The index of the <code>StatisticsOwner</code> to be retrieved.
	*/
	public StatisticsOwner getStatOwnerAt(int index) {
		// Throws ArrayIndexOutOfBoundsException for an index outside 0..count-1.
		return (StatisticsOwner)statOwners.elementAt(index);
	}

}
