package com.zalrelio.dialogs;

import com.zalrelio.toolbox.JXDialog;

import java.awt.Frame;
import java.awt.datatransfer.ClipboardOwner;
import java.util.Vector;

/**
 * This is the parent class for all rxDialogs that allow the user to update
 * the properties of an object.
 */
abstract public class JPropertiesEditor
    extends JXDialog
    implements ClipboardOwner {

    //***************************************
    // Member Data
    //***************************************

    protected transient Vector listenerList = null;

    //*************************************
    // Constructors
    //*************************************

    public JPropertiesEditor() {
    }
    public JPropertiesEditor(Frame owner) {
        super(owner);
    }
    public JPropertiesEditor(Frame owner, boolean modal) {
        super(owner, modal);
    }
    public JPropertiesEditor(Frame owner, String title) {
        super(owner, title);
    }
    public JPropertiesEditor(Frame owner, String title, boolean modal) {
        super(owner, title, modal);
    }
    public JPropertiesEditor(boolean modal) {
        super(modal);
    }
    public JPropertiesEditor(String title) {
        super(title);
    }
    public JPropertiesEditor(String title, boolean modal) {
        super(title, modal);
    }

    //*************************************
    // Methods
    //*************************************

    // Adds a listener into the properties editor.
    public void addPropertiesChangeListener(PropertiesChangeListener l) {
        // The list is created lazily on the first add, so an editor with no listeners never
        // allocates one and every reader below must handle null.
        if (listenerList == null) {
            listenerList = new Vector();
        }
        // Duplicates are not filtered; adding the same listener twice means it is notified twice
        // per change.
        listenerList.addElement(l);
    } // End addPropertiesChangeListener

    // Removes a listener from the properties editor.
    public void removePropertiesChangeListener(PropertiesChangeListener l) {
        // Removing from a list never created is a no-op; removeElement drops only the first
        // matching entry, so a listener added twice stays registered once.
        if (listenerList != null) {
            listenerList.removeElement(l);
        }
    } // End removePropertiesChangeListener

    // Returns true if the properties editor has any listeners.
    public boolean hasPropertiesChangeListeners() {
        // A null list and an empty list both count as having no listeners.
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
                // The event is built lazily on the first iteration, so createChangeEvent is never
                // called when there are no listeners, and all listeners share the same event
                // object.
                e = createChangeEvent(source);
            }
            // The count is read once before the loop, so a listener that removes itself or others
            // during dispatch can shift indexes and cause an out-of-range access or a skipped
            // listener.
            l = (PropertiesChangeListener)listenerList.elementAt(i);
            // An exception thrown by one listener stops dispatch to the remaining ones.
            l.propertiesChange(e);
        }
    } // End firePropertiesChange

} // End JPropertiesEditor
