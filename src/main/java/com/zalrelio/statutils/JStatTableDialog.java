package com.zalrelio.statutils;

import com.zalrelio.dialogs.JTableDialog;

import java.awt.Frame;
import java.beans.PropertyChangeListener;
import java.util.Vector;

/**
JStatTableDialog is a <code>JTableDialog</code> prepared for listening to <code>StatisticsOwner</code>s.
@see		JTableDialog
*/


public abstract class JStatTableDialog extends JTableDialog implements PropertyChangeListener {

	/**
	 * Owners whose property changes this dialog listens to. Every entry has this dialog registered
	 * as a listener until it is removed or disposed.
	 */
	protected Vector	statOwners;






	/**
	Instantiates a <code>JStatTableDialog</code> with <code>null</code> owner,
	title and not modal.
	It is not recommended to instantiate this class. Create an extending class instead.
	*/
	public JStatTableDialog() {
		super();
		// Each constructor creates the list, so subclasses always start with an empty, non-null
		// list.
		statOwners = new Vector();
	}








	/**
	Instantiates a <code>JStatTableDialog</code> with <code>owner</code>, <code>null</code> title
	and not modal.
	It is not recommended to instantiate this class. Create an extending class instead.
	@param owner	The <code>Frame</code> from which the dialog is displayed
	*/
	public JStatTableDialog(Frame owner) {
		super(owner);
		statOwners = new Vector();
	}








	/**
	@see JTableDialog#JTableDialog(Frame, boolean)
	*/
	public JStatTableDialog(Frame owner, boolean modal) {
		super(owner, modal);
		statOwners = new Vector();
	}








	/**
	Instantiates a <code>JStatTableDialog</code> with <code>owner</code>, <CODE>title</CODE>
	and not modal.
	It is not recommended to instantiate this class. Create an extending class instead.
	@param owner	The <code>Frame</code> from which this <code>JDialog</code> is displayed
	@param title	The <code>String</code> to display in the dialog's title bar
	*/
	public JStatTableDialog(Frame owner, String title) {
		super(owner, title);
		statOwners = new Vector();
	}








	/**
	@see JTableDialog#JTableDialog(Frame, String, boolean)
	*/
	public JStatTableDialog(Frame owner, String title, boolean modal) {
		super(owner, title, modal);
		statOwners = new Vector();
	}








	/**
	Instantiates a <code>JStatTableDialog</code> with a <code>null</code> frame initially passed
	to the <code>Dialog</code> constructor; and <code>title</code> is <code>null</code>.
	It is not recommended to instantiate this class. Create an extending class instead.
	@param modal				If true then dialog blocks input to other app windows when shown
	*/
	public JStatTableDialog(boolean modal) {
		super(modal);
		statOwners = new Vector();
	}








	/**
	Instantiates a <code>JStatTableDialog</code> with a <code>null</code> <code>frame</code> not modal.
	It is not recommended to instantiate this class. Create an extending class instead.
	@param title				The <code>String</code> to display in the dialog's title bar
	*/
	public JStatTableDialog(String title) {
		super(title);
		statOwners = new Vector();
	}








	/**
	Instantiates a <code>JStatTableDialog</code> with a <code>null</code> <code>frame</code>.
	It is not recommended to instantiate this class. Create an extending class instead.
	@param title				The <code>String</code> to display in the dialog's title bar
	@param modal				If true then dialog blocks input to other app windows when shown
	*/
	public JStatTableDialog(String title, boolean modal) {
		super(title, modal);
		statOwners = new Vector();
	}








	/**
	Overriding <code>Dialog</code>'s <code>dispose</code> method.
	Upon invocation unbinds this dialog from all its statistics owners'
	property change listener lists.
	@see JDialog#dispose
	*/
	public void dispose() {
		// Detaches from every owner before disposing, so the owners no longer hold or notify this
		// dialog.
		if (statOwners != null) {
			int n = statOwners.size();
			for (int i = 0; i < n; i++) {
				((StatisticsOwner)getStatOwnerAt(i)).removePropertyChangeListener(this);
			}
		}

		super.dispose();
	}






	/**
	<CODE>Adds</CODE> a <CODE>StatisticsOwner</CODE> to this <CODE>
	JStatTableDialog</CODE>'s group of statistics owners tied
	to this <CODE>JStatTableDialog</CODE> through a property change
	listener.
	@param statOwner	The <code>StatisticsOwner</code> to add to this <CODE>
						JStatTableDialog</CODE>'s group of statistics owners.
	*/
	public void addStatOwner(StatisticsOwner statOwner) {
		if (statOwners != null) {
			// Adding the same owner twice stores it twice.
			statOwners.addElement(statOwner);
			statOwner.addPropertyChangeListener(this);
		}
	}








	/**
	<CODE>Removes</CODE> a <CODE>StatisticsOwner</CODE> from this <CODE>
	JStatTableDialog</CODE>'s group of statistics owners and removes
	this <CODE>JStatTableDialog</CODE> from the <CODE>StatisticsOwner</CODE>'s
	property change listeners.
	@param statOwner	The <code>StatisticsOwner</code> to remove
						from this <CODE>JStatTableDialog</CODE>'s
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
	<CODE>JStatTableDialog</CODE> is handling.
	*/
	public int getStatOwnerCount() {
		// A null list counts as zero owners.
		return ((statOwners != null) ? statOwners.size() : 0);
	}








	/**
	Retrieves the <code>i</code>th <CODE>StatisticsOwner</CODE> from this
	<CODE>JStatTableDialog</CODE>'s list of statistics owners.
	@param index		The index of the <code>StatisticsOwner</code> to be retrieved.
	*/
	public StatisticsOwner getStatOwnerAt(int index) {
		// Throws ArrayIndexOutOfBoundsException for an index outside 0..count-1.
		return (StatisticsOwner)statOwners.elementAt(index);
	}








	/**
	Retrieves the name of the <code>i</code>th <CODE>StatisticsOwner</CODE> from this
	<CODE>JStatTableDialog</CODE>'s list of statistics owners.
	@param index		The index of the <code>StatisticsOwner</code> whose name is to
						be retrieved.
	*/
	public String getStatOwnerNameAt(int index) {
		return (((StatisticsOwner)statOwners.elementAt(index)).getName());
	}

}
