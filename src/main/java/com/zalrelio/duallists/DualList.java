/*
 * Keeps named lists in two parallel vectors, the names in xList and the lists in yLists at
 * matching indexes, and shows both through Swing list models. The X model always reads the names,
 * while the Y model reads whichever list setCurrentYList last selected. A change of selection
 * swaps in a fresh Y model and passes the old and new models to registered listeners, so a view
 * must install the new model itself.
 */
package com.zalrelio.duallists;

import java.util.Vector;

import javax.swing.AbstractListModel;
import javax.swing.ListModel;

public class DualList {

  private Vector xList = null;
  private Vector yLists = null;
  /**
   * Any negative value means no list is selected, and the Y model is then empty.
   */
  private int currentYList = -1;
  private ListModel xListModel = null;
  private ListModel yListModel = null;
  private Vector listenerList = null;


  public DualList() {
    xList = new Vector();
    yLists = new Vector();
    xListModel = new XListModel();
    yListModel = new YListModel();
  }


  public DualList(int listCapacity) {
    xList = new Vector(listCapacity);
    yLists = new Vector(listCapacity);
    xListModel = new XListModel();
    yListModel = new YListModel();
  }


  public void addYList(String listName,
                       Vector yList) {
    // Both vectors grow together, so index i of the names always belongs to index i of the lists.
    xList.addElement(listName);
    yLists.addElement(yList);
  }


  public void setCurrentYList(int  newYList) {
    int oldYList = currentYList;
    currentYList = newYList;
    // Selecting the index that is already current does nothing; otherwise a new model object is
    // created so listeners can tell the old one from the new one.
    if((newYList != oldYList)) {      ListModel oldYListModel = yListModel;      yListModel = new YListModel();
      fireListModelChange(oldYListModel,
                          yListModel);
    }
  }


  public Vector getCurrentYList() {
    if(currentYList > -1) {
      // The index must be below the number of lists added so far, or Vector.elementAt throws.
      return (Vector)yLists.elementAt(currentYList);
    } else {
      return null;
    }
  }


  public ListModel getXListModel() { return xListModel; }
  public ListModel getYListModel() { return yListModel; }


  public void addDualListListener(DualListListener l) {
    // The vector is created on the first registration, so a null vector and an empty one both mean
    // no listeners.
    if(listenerList == null) {
      listenerList = new Vector();
    }
    listenerList.addElement(l);
  }


  public void removeDualListListener(DualListListener l) {
    if(listenerList != null) {
      listenerList.removeElement(l);
    }
  }


  public boolean hasDualListListeners() {
    if(listenerList != null) {
      if(listenerList.size() > 0) {        return true;
      } else {
        return false;
      }
    } else {
      return false;
    }
  }


  private int getDualListListenerCount() {
    if(listenerList != null) {
      return listenerList.size();
    } else {
      return 0;
    }
  }


  protected void fireListModelChange(ListModel oldModel,
                                     ListModel newModel) {
    // The event is built only when there is at least one listener, and every listener receives the
    // same instance.
    DualListEvent e = null;    DualListListener l = null;
    int n = getDualListListenerCount();
    for(int i = 0; i < n; i++) {
      if(e == null) {        e = new DualListEvent(this,
                              oldModel,
                              newModel);
      }
      l = (DualListListener)listenerList.elementAt(i);
      l.listModelChanged(e);
    }
  }


  private class XListModel extends AbstractListModel {


    public XListModel() {}


    public int getSize() { return xList.size(); }


    public Object getElementAt(int index) {
      return xList.elementAt(index);
    }
  }


  private class YListModel extends AbstractListModel {


    public YListModel() {}


    /**
     * With no list selected, the size is 0 and getElementAt returns null.
     */
    public int getSize() {
      Vector yList = getCurrentYList();
      if(yList != null) {
        return yList.size();
      } else {
        return 0;
      }
    }


    public Object getElementAt(int index) {
      Vector yList = getCurrentYList();
      if(yList != null) {
        return yList.elementAt(index);
      } else {
        return null;
      }
    }

  }

}
