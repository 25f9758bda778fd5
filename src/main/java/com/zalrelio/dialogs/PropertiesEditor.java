package com.zalrelio.dialogs;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Point;
import java.util.Vector;

/**
 * This is the parent class for all rxDialogs that allow the user to update
 * the properties of an object.
 */
abstract public class PropertiesEditor
    extends Dialog {

    //********************************************
    // Constants
    //********************************************

    public static final Point DLOG_UPPER_LEFT = new Point(100, 100);

    //********************************************
    // Member Data
    //********************************************

    protected transient Vector listenerList = null;

    //*************************************
    // Constructors
    //*************************************

    public PropertiesEditor(Frame parent) {
        // Unlike the Swing-based editor, this AWT version requires an owning frame in every
        // constructor.
        super(parent);
    } // End Constructor

    public PropertiesEditor(Frame parent, boolean modal) {
        super(parent, modal);
    } // End Constructor

    public PropertiesEditor(Frame parent, String title) {
        super(parent, title);
    } // End Constructor

    public PropertiesEditor(Frame parent, String title, boolean modal) {
        super(parent, title, modal);
    } // End Constructor

    //*************************************
    // Methods
    //*************************************

    // Adds a listener into the properties editor.
    public void addPropertiesChangeListener(PropertiesChangeListener l) {
        // The listener list is created on first add, so it stays null until someone registers.
        if (listenerList == null) {
            listenerList = new Vector();
        }
        // No duplicate check: a listener added twice receives each event twice.
        listenerList.addElement(l);
    } // End addPropertiesChangeListener

    // Removes a listener from the properties editor.
    public void removePropertiesChangeListener(PropertiesChangeListener l) {
        if (listenerList != null) {
            // Only the first matching entry is removed; a call before any add is ignored.
            listenerList.removeElement(l);
        }
    } // End removePropertiesChangeListener

    // Returns true if the properties editor has any listeners.
    public boolean hasPropertiesChangeListeners() {
        // Treats a null list and an empty list the same way.
        if (listenerList != null) {
            if (listenerList.size() > 0) {
                return true;
            }
        }
        return false;
    } // End hasPropertiesChangeListeners

    // Returns the number of listeners in the properties editor.
    private int getPropertiesChangeListenerCount() {
        if (listenerList != null) {
            return listenerList.size();
        }
        return 0;
    } // End getPropertiesChangeListenerCount

    // Creates a PropertiesChangeEvent for the properties editor.
    // Subclasses must implement this method.  It is used to create an
    // object for updating listeners when properties change.
    protected abstract PropertiesChangeEvent createChangeEvent(Object source);

    // Fires a PropertiesChangeEvent to all listeners.
    protected void firePropertiesChange(Object source) {
        // Initialize Local Variables.
        PropertiesChangeEvent e = null;
        PropertiesChangeListener l = null;
        // For each listener in the list, issue the change event.
        for (int i = 0, n = getPropertiesChangeListenerCount();
                i < n;
                i++) {
            // Issue the event.
            if (e == null) {
                // Created only once and only when at least one listener exists, so subclasses are
                // not asked to build an unused event.
                e = createChangeEvent(source);
            }
            // The count was fixed before the loop, so changing the list from inside a listener can
            // skip a listener or read past the end.
            l = (PropertiesChangeListener)listenerList.elementAt(i);
            // All listeners receive the same event instance; one that throws stops delivery to the
            // rest.
            l.propertiesChange(e);
        }
    } // End firePropertiesChange

} // End PropertiesEditor
