package com.zalrelio.dialogs;

import java.util.EventListener;

/**
 * Defines the interface that must be implemented by objects that want 
 * to "listen" for an update from a properties editor.
 */
public interface PropertiesChangeListener 
    extends EventListener {
  
  // Notifies listener that one of the properties has changed.
  public void propertiesChange(PropertiesChangeEvent e);
	
} // End PropertiesChangeListener.
