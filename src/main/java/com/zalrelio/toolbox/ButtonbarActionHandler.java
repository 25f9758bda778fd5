/*
 * Declares a single callback that receives a ButtonbarActionEvent.
 */
package com.zalrelio.toolbox;

public interface ButtonbarActionHandler {
  void handleButtonbarAction(ButtonbarActionEvent e);
}
