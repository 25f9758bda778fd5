package com.zalrelio.toolbox;

import java.util.EventObject;

/**
 * <code>ButtonbarActionEvent</code> is an event object that is posted to all
 * currently registered <code>ButtonbarActionListener</code> objects
 * whenever a button is pressed.
 *
 * @see Buttonbar
 * @see AWTButton
 * @see ButtonbarActionListener
 */
public class ButtonbarActionEvent extends EventObject  {

   /**
    * One of the ID constants such as Buttonbar.NEW_DOCUMENT, passed in by the button.
    */
   private int buttonID;

   /**
    * Bitwise <code>OR</code> of modifiers that are active when the mouse
    * is pressed
    */
   private int modifiers;

   /**
    * Constructs a <code>ButtonbarActionEvent</code> object using
    * the <code>source</code>, <code>buttonID</code> and <code>modifiers</code>
    * arguments passed into it.
    */
   public ButtonbarActionEvent(Object source, int buttonID, int modifiers) {
      super(source);
      this.buttonID = buttonID;
      // Modifiers come from the mouse release event, so they reflect the keys held at release, not
      // at press.
      this.modifiers = modifiers;
   }

   /**
    * Gets the button ID for the event.
    *
    * @return The ID of the button
    */
   public int getButtonID() {
      return buttonID;
   }

   /**
    * Gets the bitwise <code>OR</code> of modifiers that were active
    * when the event occurred.
    *
    * @return An int equal to bitwise <code>OR</code> of modifiers
    */
   public int getModifiers() {
      return modifiers;
   }
}
