/*
 * Carries the Y list model that was replaced, and the model that replaced it, from a DualList to
 * its listeners; the source is the DualList that fired the event.
 */
package com.zalrelio.duallists;

import java.util.EventObject;

import javax.swing.ListModel;

/**
 * DualListEvent consists simply of a oldModel and a newModel.
 *
 * @see DualListListener
 */

public class DualListEvent extends EventObject {

  private ListModel oldModel = null;
  private ListModel newModel = null;


  public DualListEvent(Object source,
                       ListModel oldModel,
                       ListModel newModel) {
    super(source);
    this.oldModel = oldModel;
    this.newModel = newModel;
  }


  public ListModel getOldListModel() { return oldModel; }
  public ListModel getNewListModel() { return newModel; }

}
