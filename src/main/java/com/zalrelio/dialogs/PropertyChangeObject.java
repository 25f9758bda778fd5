package com.zalrelio.dialogs;

/**
 * An object representing a property that has changed.
 */
public class PropertyChangeObject {

    //******************************************
    // Member Data
    //******************************************

    private String propertyName;
    private Object oldValue;
    private Object newValue;

    //******************************************
    // Constructors
    //******************************************

    /**
    * Constructor.
    */
    public PropertyChangeObject(String name, Object oldVal, Object newVal) {
        // Values are stored as given, so either may be null.
        this.propertyName = name;
        this.oldValue = oldVal;
        this.newValue = newVal;
    } // End PropertyChangeObject Constructor

    /**
    * Constructor.
    */
    public PropertyChangeObject(String name, byte oldVal, byte newVal) {
        this.propertyName = name;
        // Each primitive overload boxes its values so getOldValue and getNewValue always return an
        // Object; the boxed type matches the overload chosen at the call site.
        this.oldValue = new Byte(oldVal);
        this.newValue = new Byte(newVal);
    } // End PropertyChangeObject Constructor

    /**
    * Constructor.
    */
    public PropertyChangeObject(String name, short oldVal, short newVal) {
        this.propertyName = name;
        this.oldValue = new Short(oldVal);
        this.newValue = new Short(newVal);
    } // End PropertyChangeObject Constructor

    /**
    * Constructor.
    */
    public PropertyChangeObject(String name, int oldVal, int newVal) {
        this.propertyName = name;
        // An int literal selects this overload, so callers get Integer back, not Long or Short.
        this.oldValue = new Integer(oldVal);
        this.newValue = new Integer(newVal);
    } // End PropertyChangeObject Constructor

    /**
    * Constructor.
    */
    public PropertyChangeObject(String name, long oldVal, long newVal) {
        this.propertyName = name;
        this.oldValue = new Long(oldVal);
        this.newValue = new Long(newVal);
    } // End PropertyChangeObject Constructor

    /**
    * Constructor.
    */
    public PropertyChangeObject(String name,
        float oldVal,
        float newVal) {
        this.propertyName = name;
        // Float and double values stay distinct wrapper types, so comparing a Float with a Double
        // by equals is false even for the same number.
        this.oldValue = new Float(oldVal);
        this.newValue = new Float(newVal);
    } // End PropertyChangeObject Constructor

    /**
    * Constructor.
    */
    public PropertyChangeObject(String name,
        double oldVal,
        double newVal) {
        this.propertyName = name;
        this.oldValue = new Double(oldVal);
        this.newValue = new Double(newVal);
    } // End PropertyChangeObject Constructor

    /**
    * Constructor.
    */
    public PropertyChangeObject(String name,
        boolean oldVal,
        boolean newVal) {
        this.propertyName = name;
        this.oldValue = new Boolean(oldVal);
        this.newValue = new Boolean(newVal);
    } // End PropertyChangeObject Constructor

    //*****************************************
    // Methods
    //*****************************************

    /**
    * Gets the Name.
    */
    public String getName() {
        return this.propertyName;
    } // End getName

    /**
    * Sets the Name.
    */
    public void setName(String name) {
        // Renaming after the change was added to an event alters what getPropertyNameAt returns
        // for it.
        this.propertyName = name;
    } // End setName

    /**
    * Gets the OldValue.
    */
    public Object getOldValue() {
        return this.oldValue;
    } // End getOldValue

    /**
    * Sets the OldValue.
    */
    public void setOldValue(Object oldVal) {
        // Old and new values need not share a type; each setter replaces only its own field.
        this.oldValue = oldVal;
    } // End setOldValue

    /**
    * Sets the OldValue.
    */
    public void setOldValue(byte oldVal) {
        this.oldValue = new Byte(oldVal);
    } // End setOldValue

    /**
    * Sets the OldValue.
    */
    public void setOldValue(short oldVal) {
        this.oldValue = new Short(oldVal);
    } // End setOldValue

    /**
    * Sets the OldValue.
    */
    public void setOldValue(int oldVal) {
        this.oldValue = new Integer(oldVal);
    } // End setOldValue

    /**
    * Sets the OldValue.
    */
    public void setOldValue(long oldVal) {
        this.oldValue = new Long(oldVal);
    } // End setOldValue

    /**
    * Sets the OldValue.
    */
    public void setOldValue(float oldVal) {
        this.oldValue = new Float(oldVal);
    } // End setOldValue

    /**
    * Sets the OldValue.
    */
    public void setOldValue(double oldVal) {
        this.oldValue = new Double(oldVal);
    } // End setOldValue

    /**
    * Sets the OldValue.
    */
    public void setOldValue(boolean oldVal) {
        this.oldValue = new Boolean(oldVal);
    } // End setOldValue

    /**
    * Gets the NewValue.
    */
    public Object getNewValue() {
        return this.newValue;
    } // End getNewValue

    /**
    * Sets the NewValue.
    */
    public void setNewValue(Object newVal) {
        // Setting an Object value allows null, unlike the primitive overloads.
        this.newValue = newVal;
    } // End setNewValue

    /**
    * Sets the NewValue.
    */
    public void setNewValue(byte newVal) {
        this.newValue = new Byte(newVal);
    } // End setNewValue

    /**
    * Sets the NewValue.
    */
    public void setNewValue(short newVal) {
        this.newValue = new Short(newVal);
    } // End setNewValue

    /**
    * Sets the NewValue.
    */
    public void setNewValue(int newVal) {
        this.newValue = new Integer(newVal);
    } // End setNewValue

    /**
    * Sets the NewValue.
    */
    public void setNewValue(long newVal) {
        this.newValue = new Long(newVal);
    } // End setNewValue

    /**
    * Sets the NewValue.
    */
    public void setNewValue(float newVal) {
        this.newValue = new Float(newVal);
    } // End setNewValue

    /**
    * Sets the NewValue.
    */
    public void setNewValue(double newVal) {
        this.newValue = new Double(newVal);
    } // End setNewValue

    /**
    * Sets the NewValue.
    */
    public void setNewValue(boolean newVal) {
        this.newValue = new Boolean(newVal);
    } // End setNewValue

} // End PropertyChangeObject
