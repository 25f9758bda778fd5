package no.lorlalor.graphs;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.Serializable;
import java.util.Vector;

/**
 * Base for edge models: keeps the property change listeners of an edge and sends them change
 * events with the edge itself as source, following the contract of AbstractIconOwner.
 */
public abstract class AbstractEdgeModel
    implements EdgeModel, Serializable {

  private static final long serialVersionUID = -8935135139855199248L;

  /**
   * Transient and created on first add, so it is null after deserialization until a listener is
   * added again. Edges are serialized while canvas wrappers and tables listen to them.
   */
  protected transient Vector propertyListenerList = null;


  ///////////////////////////////////////////////////////////////////////
  ///////////////////////////////////////////////////////////////////////
  ///// PropertyListener handling 
  ///////////////////////////////////////////////////////////////////////
  ///////////////////////////////////////////////////////////////////////
  public void addPropertyChangeListener(PropertyChangeListener l) { 
    // Created lazily; after deserialization it starts again from null.
    if (propertyListenerList == null) 
      propertyListenerList = new Vector();
    // Duplicates are kept, so a listener added twice gets each event twice.
    propertyListenerList.addElement(l);
  }
  
  
  public void removePropertyChangeListener(PropertyChangeListener l) {
    // Removes only the first equal entry; an unknown listener or an empty list is a no-op.
    if (propertyListenerList != null) 
      propertyListenerList.removeElement(l);
  }
  
  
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
    // Listeners are copied first, so a listener that adds or removes listeners during delivery
    // does not change this round.
    Object[] listeners = (propertyListenerList != null)
      ? propertyListenerList.toArray() : new Object[0];
    int n = listeners.length;
    
    // Equal non-null values fire nothing.
    if (oldValue != null && 
        newValue != null &&
        oldValue.equals(newValue))
      return;
    
    for (int i = 0; i < n; i++) {
      // The event is built only when there is a listener, and one event is shared by all of them.
      if (e == null)
        e = new PropertyChangeEvent(this,
                                    propertyName,
                                    oldValue,
                                    newValue);
      
      l = (PropertyChangeListener) listeners[i];
      // An exception from a listener stops delivery to the rest.
      l.propertyChange(e);
    }
  }
  
  
  /**
   * The primitive overloads drop equal values early and box the rest for the object version.
   */
  protected void firePropertyChange(String propertyName, 
                                    int oldValue, 
                                    int newValue) {
    if (oldValue != newValue)
      firePropertyChange(propertyName, 
                         Integer.valueOf(oldValue), 
                         Integer.valueOf(newValue));
  }
  
  protected void firePropertyChange(String propertyName, 
                                    boolean oldValue, 
                                    boolean newValue) {
    if (oldValue != newValue)
      firePropertyChange(propertyName, 
                         Boolean.valueOf(oldValue), 
                         Boolean.valueOf(newValue));
  }

}
