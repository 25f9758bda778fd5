package com.zalrelio.dialogs;

import java.util.EventObject;
import java.util.Vector;

/**
 * The event object issued by a properties editor when a change occurs.
 */
public class PropertiesChangeEvent
    extends EventObject {

    //*******************************************
    // Member Data
    //*******************************************

    private Object propertyOwner;
    private Vector properties;

    //*******************************************
    // Constructors
    //*******************************************

    public PropertiesChangeEvent(Object source, int capacity) {
        // The owner is left null in this form; callers of getPropertyOwner must handle that.
        super(source);
        this.propertyOwner = null;
        // The capacity is only an initial size hint; more changes than this can still be added.
        this.properties = new Vector(capacity);
    } // End PropertiesChangeEvent Constructor

    /**
     * Use this form when listeners need to know which object's properties changed.
     */
    public PropertiesChangeEvent(Object source, Object owner, int capacity) {
        super(source);
        this.propertyOwner = owner;
        this.properties = new Vector(capacity);
    } // End PropertiesChangeEvent Constructor

    //*******************************************
    // Methods
    //*******************************************

    // Returns object which owns properties
    public Object getPropertyOwner() {
        return propertyOwner;
    } // End getPropertyOwner.

    // Adds change object
    public void addChange(PropertyChangeObject obj) {
        properties.addElement(obj);
    }

    // Gets the number of properties that changed.
    public int getChangeCount() {
        return properties.size();
    }

    // Returns the PropertyChangeObject at the specified index.
    public PropertyChangeObject getChangeAt(int index) {
        // Index must be between zero and getChangeCount minus one, or elementAt throws.
        return (PropertyChangeObject)properties.elementAt(index);
    } // End getChangeAt

    // Returns the name of the property at index.
    public String getPropertyNameAt(int index) {
        // Each change is stored in insertion order, so index n refers to the nth call to
        // addChange.
        return ((PropertyChangeObject)properties.elementAt(index)).getName();
    } // End getPropertyNameAt

    // Returns the old value of the property at index.
    public Object getOldValueAt(int index) {
        return ((PropertyChangeObject)properties.elementAt(index)).getOldValue();
    } // End getOldValueAt

    // Returns the new value of the property at index.
    public Object getNewValueAt(int index) {
        return ((PropertyChangeObject)properties.elementAt(index)).getNewValue();
    } // End getNewValueAt

} // End PropertiesChangeEvent
