/*
 * Lays buttons out left to right on a canvas and tracks which one the mouse is over or pressing.
 * When a press is released over that same button, registered listeners are told. Each added button
 * gets a fixed spot from a running x position, and painting hands every button the shared
 * renderer. Mouse motion picks the current button by hit-testing a square around the pointer and
 * sets its mode. A release then fires a ButtonbarActionEvent carrying that button's ID and the
 * release modifiers.
 */
package com.zalrelio.toolbox;

import java.awt.Canvas;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.UIManager;

public class Buttonbar  extends Canvas implements AWTButtonOwner {

   /**
    * IDs passed to addAWTButton and read back through ButtonbarActionEvent.getButtonID; they fall
    * into 10xx, 11xx and 12xx ranges.
    */
   public static final int   NEW_DOCUMENT       = 1001;
   public static final int   OPEN_DOCUMENT      = 1002;
   public static final int   IMPORT_XMM         = 1006;
   public static final int   SAVE_DOCUMENT      = 1003;

   public static final int   PRINT_DOCUMENT     = 1004;
   public static final int   PREVIEW_DOCUMENT   = 1005;
   public static final int   IMPORT_RFX         = 1010;

   public static final int   UNDO               = 1101;
   public static final int   REDO               = 1102;
   public static final int   CUT                = 1111;
   public static final int   COPY               = 1112;
   public static final int   PASTE              = 1113;
   public static final int   DELETE             = 1114;

   public static final int   FIND               = 1201;
   public static final int   REPLACE            = 1202;
   /**
    * Horizontal step between the centres of consecutive buttons.
    */
   private static int BUTTON_GAP = 26;
   /**
    * Extra horizontal offset added by addSpace, with no button placed in it.
    */
   private static int SPACE_GAP = 15;

   private Vector itsAWTButtons;
   private ButtonRenderer buttonRenderer;
   /**
    * Button under the pointer, or null; the mouse handlers set and clear it and fireActionEvent
    * reads its ID.
    */
   private AWTButton currentButton;
   /**
    * Created on the first addButtonbarActionListener call; null means no listener was ever added.
    */
   private Vector actionListeners = null;
   /**
    * Centre x of the next added button: 26/2 + 3 = 16, so the first button is centred at (16, 16)
    * and the second at (42, 16).
    */
   private int nextPosX = BUTTON_GAP / 2 + 3;
   private int nextPosY = 16;

   public Buttonbar(ButtonRenderer br) {
      itsAWTButtons = new Vector();
      buttonRenderer = br;
      currentButton = null;
      addMouseListener(new MouseHandler());
      addMouseMotionListener(new MouseMotionHandler());
      setBackground( UIManager.getColor( "ToolBar.dockingBackground" ));
   }


   /**
    * numButtons only sets the initial capacity of the button vector.
    */
   public Buttonbar(ButtonRenderer br, int numButtons) {
      itsAWTButtons = new Vector(numButtons);
      buttonRenderer = br;
      currentButton = null;
      addMouseListener(new MouseHandler());
      addMouseMotionListener(new MouseMotionHandler());
      setBackground( UIManager.getColor( "ToolBar.dockingBackground" ));
   }

   /**
    * The button is placed at the current cursor, then the x cursor moves by BUTTON_GAP; buttons
    * are never removed or reflowed.
    */
   public void addAWTButton(String buttonKey, int buttonID) {
      Point buttonPos = new Point(nextPosX, nextPosY);
      AWTButton b = new AWTButton(this, buttonPos, buttonKey, buttonID);
      itsAWTButtons.addElement(b);
      nextPosX += BUTTON_GAP;
   }

   public void addSpace() {
      nextPosX += SPACE_GAP;
   }

   @Override
   public void paint(Graphics g) {
      // Draw bottom line:
      int h = getHeight();
      g.setColor(Color.gray);
      g.drawLine(0, h - 1, 2000, h - 1);

      // Draw buttons:
      for (Enumeration awtButtons = getAWTButtons();
           awtButtons.hasMoreElements(); ) {
         AWTButton button = (AWTButton) awtButtons.nextElement();
         button.paintAWTButton(g, this, buttonRenderer);
      }
   }


   public Enumeration getAWTButtons() {
      return itsAWTButtons.elements();
   }
   
   /**
    * Returns the first button in insertion order whose isLocatedInside accepts r, or null when
    * none does.
    */
   private AWTButton findAWTButton(Rectangle r) {
      for(Enumeration awtButtons = getAWTButtons(); awtButtons.hasMoreElements();) {
         AWTButton button = (AWTButton)awtButtons.nextElement();
         if(button.isLocatedInside(r))
            return button;
      }
      return null;
   }



   /**
    * <code>updateButton</code> must be called by a button when it changes its state.
    *
    * @param button The AWTButton instance that changed its state
    */
   public void updateButton(AWTButton button) {
      // Paints at once through getGraphics, outside the normal paint cycle, so a mode change shows
      // without waiting for a repaint.
      button.paintAWTButton(getGraphics(), this, buttonRenderer);
   }

   /**
    * Registers with a <code>Buttonbar</code> an object intended to be
    * notified whenever a <code>ButtonbarActionEvent</code> is posted
    * to it by a button.
    *
    * @param l A ButtonbarActionListener object that is to be notified when events occur
    *
    * @see ButtonbarActionListener
    */
   public final void addButtonbarActionListener(ButtonbarActionListener l) {
      if (actionListeners == null) {
         actionListeners = new Vector();
      }
      actionListeners.addElement(l);
   }

   /**
    * Unregisters a <code>ButtonbarActionListener</code> object
    * previously registered with an <code>addButtonbarActionListener()</code> call.
    *
    * @param l A ButtonbarActionListener object that is no longer to be notified when events occur
    *
    * @see ButtonbarActionListener
    */
   public final void removeButtonbarActionListener(ButtonbarActionListener l) {
      if (actionListeners != null) {
         actionListeners.removeElement(l);
      }
   }

   /**
    * Gets the number of <code>ButtonbarActionListener</code> objects registered.
    */
   protected final int getButtonbarActionListenerCount() {
      if (actionListeners == null)
         return 0;
      else
         return actionListeners.size();
   }

   /**
    * Calls in turn each registered <code>ButtonbarActionListener</code> object.
    */
   protected void fireActionEvent(MouseEvent me) {
      // The event is built only when at least one listener exists, and that one instance goes to
      // every listener in registration order.
      ButtonbarActionEvent e = null;

      int n = getButtonbarActionListenerCount();
      for (int i = 0; i < n; ++i) {
         if (e == null) {
            // currentButton is non-null here because mouseReleased fires only after checking it.
            e = new ButtonbarActionEvent(this, currentButton.getButtonID(),
                                         me.getModifiers());
         }
         ((ButtonbarActionListener) actionListeners.elementAt(i)).
               buttonbarActionPerformed(e);
      }
   }

   private class MouseHandler extends MouseAdapter {
      @Override
      public void mousePressed(MouseEvent me) {
         if(currentButton != null)
            currentButton.setButtonMode(ButtonRenderer.PRESSED_BUTTON);
      }

      @Override
      public void mouseReleased(MouseEvent me) {
         Point p = me.getPoint();
         // The release test uses a 26-pixel square, two pixels wider than the 24-pixel square used
         // by the motion handlers.
         Rectangle r = new Rectangle(p.x - 13, p.y - 13, 26, 26);

         if(currentButton != null) {
            // A release over the same button returns it to rollover and fires. Otherwise the
            // button goes gray and is dropped without firing.
            if(currentButton.isLocatedInside(r)) {
               currentButton.setButtonMode(ButtonRenderer.ROLLEDOVER_BUTTON);
               fireActionEvent(me);
            } else {
               currentButton.setButtonMode(ButtonRenderer.GRAY_BUTTON);
               currentButton = null;
            }
         }
      }

      @Override
      public void mouseExited(MouseEvent me) {
         // Leaving the canvas resets the button and forgets it, so a later release fires nothing.
         if(currentButton != null) {
            currentButton.setButtonMode(ButtonRenderer.GRAY_BUTTON);
            currentButton = null;
         }
      }
   }

   private class MouseMotionHandler extends MouseMotionAdapter {
      @Override
      public void mouseDragged(MouseEvent me) {
         Point p = me.getPoint();
         // Hit box is a 24x24 square around the pointer; for example, a pointer at (20, 10) gives
         // the rectangle from (8, -2) to (32, 22).
         Rectangle r = new Rectangle(p.x - 12, p.y - 12, 24, 24);

         if(currentButton != null) {
            // If the same button is still hit it stays pressed. Otherwise it goes gray and a new
            // one is searched for, so dragging onto another button presses that one instead.
            if(currentButton.isLocatedInside(r)) {
               currentButton.setButtonMode(ButtonRenderer.PRESSED_BUTTON);
               return;
            } else {
               currentButton.setButtonMode(ButtonRenderer.GRAY_BUTTON);
               currentButton = null;
            }
         }

         currentButton = findAWTButton(r);
         if(currentButton != null)
            currentButton.setButtonMode(ButtonRenderer.PRESSED_BUTTON);
      }

      @Override
      public void mouseMoved(MouseEvent me) {
         Point p = me.getPoint();
         Rectangle r = new Rectangle(p.x - 12, p.y - 12, 24, 24);

         // Mirrors mouseDragged but sets rollover instead of pressed.
         if(currentButton != null) {
            if(currentButton.isLocatedInside(r)) {
               currentButton.setButtonMode(ButtonRenderer.ROLLEDOVER_BUTTON);
               return;
            } else {
               currentButton.setButtonMode(ButtonRenderer.GRAY_BUTTON);
               currentButton = null;
            }
         }

         currentButton = findAWTButton(r);
         if(currentButton != null)
            currentButton.setButtonMode(ButtonRenderer.ROLLEDOVER_BUTTON);
      }
   }
}
