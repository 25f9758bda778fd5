/*
 * Keeps an internal frame selected on a desktop pane. Activating any frame also selects it, and
 * after a frame closes the component at index 0 of the pane is activated.
 */
package com.zalrelio.toolbox;

import javax.swing.DefaultDesktopManager;
import javax.swing.JDesktopPane;
import javax.swing.JInternalFrame;

public class ActiveDesktopManager  extends DefaultDesktopManager  {
   private JDesktopPane desktop;

   public ActiveDesktopManager(JDesktopPane desktop) {
      this.desktop = desktop;
   }

   public void closeFrame(JInternalFrame f) {
      super.closeFrame(f);
      activateNextFrame();
   }

   public void activateFrame(JInternalFrame f) {
      super.activateFrame(f);
      try {
         if(!(f.isSelected()))
            f.setSelected(true);
      } catch (Exception ex) {
      }
   }

   public void activateNextFrame() {
      // Index 0 is taken as the next frame; if it is not a JInternalFrame, or the pane is empty,
      // nothing is activated.
      if(desktop.getComponentCount() > 0) {
         Object nextFrame = desktop.getComponent(0);

         if(nextFrame instanceof JInternalFrame)
            activateFrame((JInternalFrame)nextFrame);
      }
   }
}
