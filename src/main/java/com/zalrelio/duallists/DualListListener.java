/*
 * Callback that DualList invokes each time its current Y list changes.
 */
package com.zalrelio.duallists;

import java.util.EventListener;

public interface DualListListener extends EventListener {

  public void listModelChanged(DualListEvent evt);

}
