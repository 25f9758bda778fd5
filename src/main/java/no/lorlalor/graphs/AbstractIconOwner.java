/*
 * Gives graph objects a shared base for two things: an ego/alias link, where each alias points at
 * one ego that keeps the ordered list of its aliases, and a key/value settings store that every
 * alias reads and writes through its ego. Changes to the alias list go to IconListListener
 * objects, and settings changes go to PropertyChangeListener objects, each kept in a lazily
 * created transient Vector. The disconnect and reconnect pairs let callers detach these links and
 * later restore them. While detached, the ego field or the alias list is null, so alias-list calls
 * on that ego and property calls on that alias fail until the matching reconnect call.
 */
package no.lorlalor.graphs;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.Serializable;
import java.util.Enumeration;
import java.util.Vector;

import no.lorlalor.collections.Settings;
import no.lorlalor.graphs.events.IconListEvent;
import no.lorlalor.graphs.events.IconListListener;
import no.lorlalor.graphs.exceptions.AliasException;

public abstract class AbstractIconOwner
    implements IconOwner, Serializable {

	private static final long serialVersionUID = 6864642521735629135L;

/**
 * Equals this for an ego and another owner for an alias; it is null between disconnectEgo and
 * reconnectEgo, and in that state isAlias is true and isEgo is false.
 */
protected IconOwner ego;
  
  /**
   * Ordered alias list, kept only by an ego; an alias holds null here, and disconnectAliases sets
   * it to null on an ego.
   */
  protected Vector itsAliases;


  /**
   * Created on the first setProperty on the ego; the methods below reach this field only through
   * the ego, so an alias's own copy is never read or written by them.
   */
  protected Settings itsSettings = null;

  // Listener lists
  protected transient Vector iconListListenerList = null;
  /**
   * Both listener lists are transient: after deserialization they are null, the has methods return
   * false and the fire methods notify nobody until an add method creates the list again.
   */
  protected transient Vector propertyListenerList = null;


  ///////////////////////////////////////////////////////////////////////
  ///////////////////////////////////////////////////////////////////////
  ///// Constructors
  ///////////////////////////////////////////////////////////////////////
  ///////////////////////////////////////////////////////////////////////
  
  ////////////////////////////////////////////
  // Constructs a normal, NON-ALIAS IconOwner
  ////////////////////////////////////////////
  public AbstractIconOwner() {
    // Pointing ego at this is what makes isEgo true; the ego starts with an empty alias list.
    ego = this;
    itsAliases = new Vector();
  } // end AbstractIconOwner constructor


  ////////////////////////////////////////////////////////
  // Constructs an alias (linked) IconOwner
  // To link to ourselves, call the normal constructor
  ////////////////////////////////////////////////////////
  public AbstractIconOwner(IconOwner ego) {
    // The given ego must itself be an ego, or addAlias throws AliasException; this object is
    // appended to the end of its list, and the ego's icon-list listeners are told while this
    // constructor is still running.
    this.ego = ego;
    itsAliases = null;
    ego.addAlias(this);
  } // end AbstractIconOwner constructor


  ///////////////////////////////////////////////////////////////////////
  ///////////////////////////////////////////////////////////////////////
  ///// IconOwner interface:
  ///////////////////////////////////////////////////////////////////////
  ///////////////////////////////////////////////////////////////////////
   private transient Object itsMark = null;

  public void setMark(Object mark) {
    itsMark = mark;
  }

  public Object getMark() {
    return itsMark;
  }

 /**
  * The ID and the mark are transient, like the listener lists: they are not serialized and come
  * back null.
  */
 private transient String itsID = null;

  public void setID(String ID) {
    itsID = ID;
  }

  public String getID() {
    return itsID;
  }

  /**
   * Compares by identity, so a null ego after disconnectEgo makes this false.
   */
  public boolean isEgo() {
    if (ego == this)
      return true;
    else
      return false;
  }

  public boolean isAlias() {
    if (ego != this)
      return true;
    else
      return false;
  }


  public IconOwner getEgo() {
    return ego;
  }

  /**
   * Returns the old ego so the caller can restore it with reconnectEgo; until then getProperty and
   * setProperty throw NullPointerException on this object.
   */
  public IconOwner disconnectEgo() {
    IconOwner tempEgo = ego;
    ego = null;
    return tempEgo;
  }

  public void reconnectEgo(IconOwner ego) {
    this.ego = ego;
  }


  /**
   * The index is read before the removal so that it is the slot this alias held;
   * reconnectAlias(pos) puts it back there. removeAlias notifies icon-list listeners, but the
   * insertAliasAt used to reconnect sends no event.
   */
  public int disconnectAlias() {
    int pos = ego.getAliasIndexOf(this);
    ego.removeAlias(this);
    return pos;
  }

  public void reconnectAlias(int pos) {
    ego.insertAliasAt(this, pos);
  }

  /**
   * Hands over the list itself and leaves null behind; until reconnectAliases, getAliasCount and
   * the other alias-list methods throw NullPointerException on this ego.
   */
  public Vector disconnectAliases() {
    Vector tempAliases = itsAliases;
    itsAliases = null;
    return tempAliases;
  }

  public void reconnectAliases(Vector aliases) {
    itsAliases = aliases;
  }


  /**
   * An alias reports 0 here instead of throwing AliasException as the other alias accessors do.
   */
  public int getAliasCount() {
    if (isEgo())
      return itsAliases.size();
    else 
      return 0;
  }

  public IconOwner getAliasAt(int aliasIndex) {
    if (isEgo())
      return (IconOwner)itsAliases.elementAt(aliasIndex);
    else
      throw 
        new AliasException("No aliases are attached to this object");
  }

  public IconOwner getFirstAlias() {
    if (isEgo())
      if (getAliasCount() > 0)
        return (IconOwner)itsAliases.firstElement();
      else
        return null;
    else
      throw 
        new AliasException("No aliases are attached to this object");
  }

  public IconOwner getLastAlias() {
    if (isEgo())
      if (getAliasCount() > 0)
        return (IconOwner)itsAliases.lastElement();
      else
        return null;
    else
      throw 
        new AliasException("No aliases are attached to this object");
  }

  /**
   * Wraps around: with [a, b, c], the next of c is index 2 + 1 = 3, which is not below 3, so a
   * comes back. An alias not in the list gives -1 + 1 = 0, the first one; an empty list makes
   * firstElement throw NoSuchElementException.
   */
  public IconOwner getNextAlias(IconOwner alias) {
    if (isEgo()) {
      int nextIndex = itsAliases.indexOf(alias) + 1;
      if (nextIndex < itsAliases.size())
        return (IconOwner)itsAliases.elementAt(nextIndex);
      else
        return (IconOwner)itsAliases.firstElement();
    }
    else
      throw
        new AliasException("No aliases are attached to this object");
  }

  /**
   * Mirror of getNextAlias: the previous of a is -1, so the last alias comes back; an unknown
   * alias gives -2 and also the last one.
   */
  public IconOwner getPrevAlias(IconOwner alias) {
    if (isEgo()) {
      int prevIndex = itsAliases.indexOf(alias) - 1;
      if (prevIndex > -1)
        return (IconOwner)itsAliases.elementAt(prevIndex);
      else
        return (IconOwner)itsAliases.lastElement();
    }
    else
      throw
        new AliasException("No aliases are attached to this object");
  }

  public int getAliasIndexOf(IconOwner alias) {
    if (isEgo()) 
      return itsAliases.indexOf(alias);
    else
      throw
        new AliasException("No aliases are attached to this object");
  }


  /**
   * Returns the Vector field itself, so changes made through it send no IconListEvent.
   */
  public Vector getAliasList() {
    if (isEgo())
      return itsAliases;
    else
      throw
        new AliasException("No aliases are attached to this object");
  }

  public Enumeration getAliases() {
    if (isEgo())
      return itsAliases.elements();
    else
      throw
        new AliasException("No aliases are attached to this object");
  }


  /**
   * Duplicates are not checked; after the append the new alias sits at size - 1, and that index is
   * worked out only when someone is listening.
   */
  public void addAlias(IconOwner alias) {
    if (isEgo()) {
      itsAliases.addElement(alias);

      if (hasIconListListeners()) {
        int aliasIndex = itsAliases.size() - 1;
        fireAliasIntervalAdded(this, aliasIndex, aliasIndex);
      }
    }
    else
      throw
        new AliasException("No aliases can be attached to this object");
  }

  /**
   * Sends no event, unlike addAlias; Vector throws ArrayIndexOutOfBoundsException for a pos past
   * the end of the list.
   */
  public void insertAliasAt(IconOwner alias, int pos) {
    if (isEgo()) {
      itsAliases.insertElementAt(alias, pos);
    }
    else
      throw
        new AliasException("No aliases can be attached to this object");
    
  }

  /**
   * Removes only the first match; an alias that is not present returns false and sends no event.
   */
  public boolean removeAlias(IconOwner alias) {
    if (isEgo()) {
      int aliasIndex = itsAliases.indexOf(alias);

      if (aliasIndex >= 0) {
        itsAliases.removeElementAt(aliasIndex); 

        if (hasIconListListeners())
          fireAliasIntervalRemoved(this, aliasIndex, aliasIndex);
        
        return true;
      }
      else
        return false;
    }
    else
      throw
        new AliasException("No aliases are attached to this object");
  }


  public boolean removeAliasAt(int aliasIndex) {
    if (isEgo()) {
      // An out-of-range index makes removeElementAt throw, and that becomes a false result with no
      // event.
      try {
        itsAliases.removeElementAt(aliasIndex);

        if (hasIconListListeners())
          fireAliasIntervalRemoved(this, aliasIndex, aliasIndex);
        
        return true;
      }
      catch (ArrayIndexOutOfBoundsException e) {
        return false;
      }
    }
    else
      throw
        new AliasException("No aliases are attached to this object");
  }

  

  ///////////////////////////////////////////////////////////////////////
  ///////////////////////////////////////////////////////////////////////
  ///// IconListListener handling 
  ///////////////////////////////////////////////////////////////////////
  ///////////////////////////////////////////////////////////////////////
  public void addIconListListener(IconListListener l) {
    // Created on first use, like the graph listener list; duplicates are allowed.
    if (iconListListenerList == null) 
      iconListListenerList = new Vector();
    iconListListenerList.addElement(l);
  }
  
  public void removeIconListListener(IconListListener l) {
    if (iconListListenerList != null) 
      iconListListenerList.removeElement(l);
  }
  

  /**
   * addAlias and removeAlias check this so that they skip index work when nobody listens.
   */
  protected boolean hasIconListListeners() {
    if (iconListListenerList != null)
      if (iconListListenerList.size() > 0)
        return true;
      else
        return false;
    else
      return false;
  }
  
  
  protected int getIconListListenerCount() {
    if (iconListListenerList != null)
      return iconListListenerList.size();
    else
      return 0;
  }
  
  ///////////////////////////////////////////////////////////////////////
  ///////////////////////////////////////////////////////////////////////
  ///// PropertyListener handling 
  ///////////////////////////////////////////////////////////////////////
  ///////////////////////////////////////////////////////////////////////
  public void addPropertyChangeListener(PropertyChangeListener l) { 
    // Same lazy pattern as the icon-list listeners.
    if (propertyListenerList == null) 
      propertyListenerList = new Vector();
    propertyListenerList.addElement(l);
  }
  
  
  public void removePropertyChangeListener(PropertyChangeListener l) {
    if (propertyListenerList != null) 
      propertyListenerList.removeElement(l);
  }
  
  
  /**
   * True only when at least one property listener is registered.
   */
  protected boolean hasPropertyListeners() {
    if (propertyListenerList != null)
      if (propertyListenerList.size() > 0)
        return true;
      else
        return false;
    else
      return false;
  }
  
  protected int getPropertyListenerCount() {
    if (propertyListenerList != null)
      return propertyListenerList.size();
    else
      return 0;
  }
  

  ///////////////////////////////////////////////////////////////////////
  ///////////////////////////////////////////////////////////////////////
  ///// Various fire methods 
  ///////////////////////////////////////////////////////////////////////
  ///////////////////////////////////////////////////////////////////////

  protected void fireAliasIntervalAdded(Object source, 
                                         int index0, 
                                         int index1) {
    // Alias changes use type code 0; one event is shared by all listeners.
    IconListEvent e = null;
    IconListListener l = null;
    int n = getIconListListenerCount();

    for (int i = 0; i < n; i++) {
      if (e == null)
        e = new IconListEvent(this, 
                               0,
                               index0, index1);

      l = (IconListListener)iconListListenerList.elementAt(i);
      l.intervalAdded(e);
    }
  }

  protected void fireAliasIntervalRemoved(Object source, 
                                          int index0, 
                                          int index1) {
    IconListEvent e = null;
    IconListListener l = null;
    int n = getIconListListenerCount();

    for (int i = 0; i < n; i++) {
      if (e == null)
        e = new IconListEvent(this, 
                               0,
                               index0, index1);
      
      l = (IconListListener)iconListListenerList.elementAt(i);
      l.intervalRemoved(e);
    }
  }


  //////////////////////////////////////////////////
  // NodeModel Input
  //////////////////////////////////////////////////

  protected void fireInputIntervalAdded(Object source, 
                                         int index0, 
                                         int index1) {
    // Same dispatch as the alias methods, with type code 1.
    IconListEvent e = null;
    IconListListener l = null;
    int n = getIconListListenerCount();

    for (int i = 0; i < n; i++) {
      if (e == null)
        e = new IconListEvent(this, 
                               1,
                               index0, index1);

      l = (IconListListener)iconListListenerList.elementAt(i);
      l.intervalAdded(e);
    }
  }

  protected void fireInputIntervalRemoved(Object source, 
                                          int index0, 
                                          int index1) {
    IconListEvent e = null;
    IconListListener l = null;
    int n = getIconListListenerCount();

    for (int i = 0; i < n; i++) {
      if (e == null)
        e = new IconListEvent(this, 
                               1,
                               index0, index1);
      
      l = (IconListListener)iconListListenerList.elementAt(i);
      l.intervalRemoved(e);
    }
  }



  //////////////////////////////////////////////////
  // NodeModel Output
  //////////////////////////////////////////////////

  protected void fireOutputIntervalAdded(Object source, 
                                         int index0, 
                                         int index1) {
    // Same dispatch, with type code 2.
    IconListEvent e = null;
    IconListListener l = null;
    int n = getIconListListenerCount();

    for (int i = 0; i < n; i++) {
      if (e == null)
        e = new IconListEvent(this, 
                               2,
                               index0, index1);

      l = (IconListListener)iconListListenerList.elementAt(i);
      l.intervalAdded(e);
    }
  }

  protected void fireOutputIntervalRemoved(Object source, 
                                           int index0, 
                                           int index1) {
    IconListEvent e = null;
    IconListListener l = null;
    int n = getIconListListenerCount();

    for (int i = 0; i < n; i++) {
      if (e == null)
        e = new IconListEvent(this, 
                               2,
                               index0, index1);
      
      l = (IconListListener)iconListListenerList.elementAt(i);
      l.intervalRemoved(e);
    }
  }



  ///////////////////////////////////////////////////////////////////////
  ///////////////////////////////////////////////////////////////////////
  ///// Key/value methods
  ///////////////////////////////////////////////////////////////////////
  ///////////////////////////////////////////////////////////////////////
  
  public void setProperty(String key, String value) {
    // An alias forwards to its ego, so every alias and its ego share one settings store.
    if (isAlias())
      ego.setProperty(key, value);
    else {
      if (itsSettings == null)
        itsSettings = new Settings();


      // An absent key reads as "" and a null value becomes "", so neither side of the comparison
      // is null here.
      String oldValue = itsSettings.getProperty(key, "");
      String newValue = value != null?value : "";
      
      // An empty value removes the key instead of storing it. For example, with the key absent and
      // a null value, old and new are both "", so firePropertyChange sends nothing; with the key
      // set to "x" and "" given, the key is removed and the event carries "x" to "".
      if (newValue.length() > 0)
        itsSettings.setProperty(key, newValue);
      else
        itsSettings.remove(key);
      
      firePropertyChange(key, oldValue, newValue);
    }
  }
  
  public void setProperty(String key, int value) {
    if (isAlias())
      ego.setProperty(key, value);
    else {
      if (itsSettings == null)
        itsSettings = new Settings();
      
      // Concatenation gives the decimal text, e.g. 42 becomes "42"; the old value is whatever
      // Settings.setProperty returns, cast to String, and if that is null the event is never
      // suppressed.
      String newValue = value+"";
      String oldValue = (String)
        itsSettings.setProperty(key, newValue);
      
      firePropertyChange(key, oldValue, newValue);
    }
  }
  
  public void setProperty(String key, long value) {
    if (isAlias())
      ego.setProperty(key, value);
    else {
      if (itsSettings == null)
        itsSettings = new Settings();
      
      // Same as the int version; e.g. 7L is stored as "7".
      String newValue = value+"";
      String oldValue = (String)
        itsSettings.setProperty(key, newValue);
      
      firePropertyChange(key, oldValue, newValue);
    }
  }
  
  public void setProperty(String key, double value) {
    if (isAlias())
      ego.setProperty(key, value);
    else {
      if (itsSettings == null)
        itsSettings = new Settings();
      
      // Stored in Java's double text form, e.g. 1.5 becomes "1.5".
      String newValue = value+"";
      String oldValue = (String)
        itsSettings.setProperty(key, newValue);
      
      firePropertyChange(key, oldValue, newValue);
    }
  }
  
  public void setProperty(String key, boolean value) {
    if (isAlias())
      ego.setProperty(key, value);
    else {
      if (itsSettings == null)
        itsSettings = new Settings();
      
      // Stored as "true" or "false".
      String newValue = value+"";
      String oldValue = (String)
        itsSettings.setProperty(key, newValue);
      
      firePropertyChange(key, oldValue, newValue);
    }
  }
  
  /**
   * Replaces the whole store with the given object, without copying; a null argument makes every
   * getProperty return its default. The event is named "Settings" and carries the two Settings
   * objects.
   */
  public void setProperties(Settings newSettings) {
    if (isAlias())
      ego.setProperties(newSettings);
    else {
      Settings oldSettings = itsSettings;
      itsSettings = newSettings;
      
      firePropertyChange("Settings", oldSettings, newSettings);
    }
  }
  
  public String getProperty(String key, String defaultValue) {
    // Reads the ego's store directly, so ego must be non-null and an AbstractIconOwner, or this
    // throws NullPointerException or ClassCastException; for an ego it reads its own field.
    Settings s = 
      ((AbstractIconOwner)ego).itsSettings;
    if (s == null)
      return defaultValue;
    else
      return s.getProperty(key, defaultValue);
  }
  
  /**
   * Without a store the default comes back; with one, the lookup and any parsing are left to
   * Settings.
   */
  public int getProperty(String key, int defaultValue) {
    Settings s = 
      ((AbstractIconOwner)ego).itsSettings;
    if (s == null)
      return defaultValue;
    else
      return s.getProperty(key, defaultValue);
  }
  
  public long getProperty(String key, long defaultValue) {
    Settings s = 
      ((AbstractIconOwner)ego).itsSettings;
    if (s == null)
      return defaultValue;
    else
      return s.getProperty(key, defaultValue);
  }
  
  public double getProperty(String key, double defaultValue) {
    Settings s = 
      ((AbstractIconOwner)ego).itsSettings;
    if (s == null)
      return defaultValue;
    else
      return s.getProperty(key, defaultValue);
  }
  
  
  public boolean getProperty(String key, boolean defaultValue) {
    Settings s = 
      ((AbstractIconOwner)ego).itsSettings;
    if (s == null)
      return defaultValue;
    else
      return s.getProperty(key, defaultValue);
  }
  
  public boolean propertyContainsString(String key, 
                                        String subStr) {
    // An alias answers false without looking, even though getProperty would read the ego's value.
    // On an ego, a missing key reads as "": with "red,blue" and "blue", indexOf gives 4, so the
    // result is true.
    if (isAlias())
      return false;
    else {
      String prop = getProperty(key, "");
      
      if (prop.indexOf(subStr) != -1)
        return true;
      else
        return false;
    }
  }
  

  /**
   * Returns the ego's store object itself, or null if nothing was ever set.
   */
  public Settings getProperties() {
    return
      ((AbstractIconOwner)ego).itsSettings;
  }
  
  
  //////////////////////////////////////////////////////////////
  //////////////////////////////////////////////////////////////
  // Various firePropertyChange() methods
  //////////////////////////////////////////////////////////////
  //////////////////////////////////////////////////////////////
  protected void firePropertyChange(String propertyName, 
                                    Object oldValue, 
                                    Object newValue) {
    PropertyChangeEvent e = null;
    PropertyChangeListener l = null;
    // toArray takes a snapshot, so listeners added or removed during dispatch do not change this
    // round.
    Object[] listeners = (propertyListenerList != null)
      ? propertyListenerList.toArray() : new Object[0];
    int n = listeners.length;
    
    // Suppressed only when both values are non-null and equal; a null on either side, such as null
    // to "5", always notifies.
    if (oldValue != null && 
        newValue != null &&
        oldValue.equals(newValue))
      return;
    
    
    for (int i = 0; i < n; i++) {
      // Built only when there is a listener, and then shared by all of them.
      if (e == null)
        e = new PropertyChangeEvent(this,
                                    propertyName,
                                    oldValue,
                                    newValue);
      
      l = (PropertyChangeListener) listeners[i];
      l.propertyChange(e);
    }
  }
  
  
  protected void firePropertyChange(String propertyName, 
                                    byte oldValue, 
                                    byte newValue) {
    // The primitive overloads box and forward only when the values differ.
    if (oldValue != newValue)
      firePropertyChange(propertyName, 
                         new Byte(oldValue), 
                         new Byte(newValue));
  }
  
  
  protected void firePropertyChange(String propertyName, 
                                    char oldValue, 
                                    char newValue) {
    if (oldValue != newValue)
      firePropertyChange(propertyName, 
                         new Character(oldValue), 
                         new Character(newValue));
  }
  
  protected void firePropertyChange(String propertyName, 
                                    int oldValue, 
                                    int newValue) {
    if (oldValue != newValue)
      firePropertyChange(propertyName, 
                         new Integer(oldValue), 
                         new Integer(newValue));
  }
  
  protected void firePropertyChange(String propertyName, 
                                    long oldValue, 
                                    long newValue) {
    if (oldValue != newValue)
      firePropertyChange(propertyName, 
                         new Long(oldValue), 
                         new Long(newValue));
  }
  
  protected void firePropertyChange(String propertyName, 
                                    float oldValue, 
                                    float newValue) {
    if (oldValue != newValue)
      firePropertyChange(propertyName, 
                         new Float(oldValue), 
                         new Float(newValue));
  }
  
  protected void firePropertyChange(String propertyName, 
                                    double oldValue, 
                                    double newValue) {
    // With !=, 0.0 and -0.0 count as equal and send nothing; NaN to NaN passes this test, but
    // Double.equals treats the boxed NaNs as equal, so the object overload then returns early.
    if (oldValue != newValue)
      firePropertyChange(propertyName, 
                         new Double(oldValue), 
                         new Double(newValue));
  }
  
  protected void firePropertyChange(String propertyName, 
                                    boolean oldValue, 
                                    boolean newValue) {
    if (oldValue != newValue)
      firePropertyChange(propertyName, 
                         new Boolean(oldValue), 
                         new Boolean(newValue));
  }

}
