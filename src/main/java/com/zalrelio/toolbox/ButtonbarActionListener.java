package com.zalrelio.toolbox;

import java.util.EventListener;

/**
 * <code>ButtonbarActionListener</code> is the interface for listeners
 * that need to respond to button events from a <code>Buttonbar</code>.
 *
 * @see Buttonbar
 * @see AWTButton
 * @see ButtonbarActionEvent
 */
public interface ButtonbarActionListener extends EventListener {

   /**
    * This method is invoked whenever a button is pressed.
    *
    * @param e The event information for the handler
    * functionality attached to a button object
    */
   void buttonbarActionPerformed(ButtonbarActionEvent e);
   }
