/*
 * Keeps a lazily created list of GraphDataListener objects and sends graph changes to them;
 * subclasses call the protected fire methods after they change their data. Each fire method counts
 * the listeners once, builds one GraphDataEvent only when there is a listener, and hands that same
 * event to every listener in list order. The node, folder and edge methods differ only in the type
 * code they pass to the event (1, 2 or 3) and in which listener callback they call; graph deletion
 * uses code 0 and no index range.
 */
package no.lorlalor.graphs;

import java.io.Serializable;
import java.util.Vector;

import no.lorlalor.graphs.events.GraphDataEvent;
import no.lorlalor.graphs.events.GraphDataListener;

public abstract class AbstractGraphModel 
  implements GraphModel, Serializable {

	private static final long serialVersionUID = -8533926369590690647L;
/**
 * Transient, so it is null after deserialization: until addGraphDataListener creates it again,
 * hasGraphDataListeners is false and every fire method notifies nobody.
 */
protected transient Vector listenerList = null;

  // GraphDataListener handling 
  public void addGraphDataListener(GraphDataListener l) {
    // Created on first use; duplicates are not checked, so a listener added twice is called twice
    // per event.
    if (listenerList == null) 
      listenerList = new Vector();
    listenerList.addElement(l);
  }
  
  public void removeGraphDataListener(GraphDataListener l) {
    // Vector.removeElement drops only the first match, so a listener added twice must be removed
    // twice.
    if (listenerList != null) 
      listenerList.removeElement(l);
  }
  

  /**
   * True only when at least one listener is registered; subclasses can test this before working
   * out index arguments.
   */
  public boolean hasGraphDataListeners() {
    if (listenerList != null)
      if (listenerList.size() > 0)
        return true;
      else
        return false;
    else
      return false;
  }
  
  
  /**
   * A null list counts as zero, which keeps the fire loops from running before any listener was
   * added.
   */
  private int getGraphDataListenerCount() {
    if (listenerList != null)
      return listenerList.size();
    else
      return 0;
  }

  protected void fireGraphDeleted(Object source) {
    GraphDataEvent e = null;
    GraphDataListener l = null;
    int n = getGraphDataListenerCount();
    
    for (int i = 0; i < n; i++) {
      // Building the event inside the loop means no object is made when there are no listeners,
      // and every listener then gets the same instance.
      if (e == null)
        e = new GraphDataEvent(this, 0);
      
      l = (GraphDataListener)listenerList.elementAt(i);
      l.graphDeleted(e);
    }
  }

  /**
   * index0 and index1 go into the event as given, with no range or order check.
   */
  protected void fireNodeContentsChanged(Object source, 
                                         int index0, 
                                         int index1) {
    GraphDataEvent e = null;
    GraphDataListener l = null;
    int n = getGraphDataListenerCount();

    for (int i = 0; i < n; i++) {
      if (e == null)
        e = new GraphDataEvent(this, 
                               1,
                               index0, index1);

      l = (GraphDataListener)listenerList.elementAt(i);
      l.contentsChanged(e);
    }
  }

  /**
   * Same pattern as fireNodeContentsChanged, but it calls intervalAdded.
   */
  protected void fireNodeIntervalAdded(Object source, 
                                       int index0, 
                                       int index1) {
    GraphDataEvent e = null;
    GraphDataListener l = null;
    int n = getGraphDataListenerCount();

    for (int i = 0; i < n; i++) {
      if (e == null)
        e = new GraphDataEvent(this, 
                               1,
                               index0, index1);

      l = (GraphDataListener)listenerList.elementAt(i);
      l.intervalAdded(e);
    }
  }

  /**
   * Same pattern, but it calls intervalRemoved.
   */
  protected void fireNodeIntervalRemoved(Object source, 
                                         int index0, 
                                         int index1) {
    GraphDataEvent e = null;
    GraphDataListener l = null;
    int n = getGraphDataListenerCount();

    for (int i = 0; i < n; i++) {
      if (e == null)
        e = new GraphDataEvent(this, 
                               1,
                               index0, index1);
      
      l = (GraphDataListener)listenerList.elementAt(i);
      l.intervalRemoved(e);
    }
  }

  /**
   * Sends contentsChanged with the folder type 2.
   */
  protected void fireFolderContentsChanged(Object source, 
                                           int index0, 
                                           int index1) {
    GraphDataEvent e = null;
    GraphDataListener l = null;
    int n = getGraphDataListenerCount();

    for (int i = 0; i < n; i++) {
      if (e == null)
        e = new GraphDataEvent(this, 
                               2,
                               index0, index1);

      l = (GraphDataListener)listenerList.elementAt(i);
      l.contentsChanged(e);
    }
  }


  /**
   * Folder variant with code 2, calling intervalAdded.
   */
  protected void fireFolderIntervalAdded(Object source, 
                                         int index0, 
                                         int index1) {
    GraphDataEvent e = null;
    GraphDataListener l = null;
    int n = getGraphDataListenerCount();

    for (int i = 0; i < n; i++) {
      if (e == null)
        e = new GraphDataEvent(this, 
                               2,
                               index0, index1);

      l = (GraphDataListener)listenerList.elementAt(i);
      l.intervalAdded(e);
    }
  }

  /**
   * Folder variant with code 2, calling intervalRemoved.
   */
  protected void fireFolderIntervalRemoved(Object source, 
                                           int index0, 
                                           int index1) {
    GraphDataEvent e = null;
    GraphDataListener l = null;
    int n = getGraphDataListenerCount();

    for (int i = 0; i < n; i++) {
      if (e == null)
        e = new GraphDataEvent(this, 
                               2,
                               index0, index1);
      
      l = (GraphDataListener)listenerList.elementAt(i);
      l.intervalRemoved(e);
    }
  }


  /**
   * Edge variants use code 3; this one calls contentsChanged.
   */
  protected void fireEdgeContentsChanged(Object source, 
                                         int index0, 
                                         int index1) {
    GraphDataEvent e = null;
    GraphDataListener l = null;
    int n = getGraphDataListenerCount();

    for (int i = 0; i < n; i++) {
      if (e == null)
        e = new GraphDataEvent(this, 
                               3,
                               index0, index1);

      l = (GraphDataListener)listenerList.elementAt(i);
      l.contentsChanged(e);
    }
  }

  /**
   * Edge variant calling intervalAdded.
   */
  protected void fireEdgeIntervalAdded(Object source, 
                                       int index0, 
                                       int index1) {
    GraphDataEvent e = null;
    GraphDataListener l = null;
    int n = getGraphDataListenerCount();

    for (int i = 0; i < n; i++) {
      if (e == null)
        e = new GraphDataEvent(this, 
                               3,
                               index0, index1);

      l = (GraphDataListener)listenerList.elementAt(i);
      l.intervalAdded(e);
    }
  }

   /**
    * Edge variant calling intervalRemoved.
    */
   protected void fireEdgeIntervalRemoved(Object source, 
                                         int index0, 
                                         int index1) {
    GraphDataEvent e = null;
    GraphDataListener l = null;
    int n = getGraphDataListenerCount();

    for (int i = 0; i < n; i++) {
      if (e == null)
        e = new GraphDataEvent(this, 
                               3,
                               index0, index1);
      
      l = (GraphDataListener)listenerList.elementAt(i);
      l.intervalRemoved(e);
    }
  }
}
