package com.zalrelio.toolbox;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.image.MemoryImageSource;
import java.awt.image.PixelGrabber;
import java.net.URL;
import java.util.Hashtable;

import javax.swing.UIManager;

/**
 * Renders toolbar buttons from cached images: each key holds a normal image and a "gray" variant,
 * plus optional light and dark backgrounds used only by the Mac painter.
 */
public class BasicButtonRenderer implements ButtonRenderer {

  
   /**
    * Dummy component that exists only to host the media tracker and to create images from pixel
    * arrays.
    */
   protected static final Component COMPONENT = new Component() {};

   /**
    * Shared by all instances and always used with ID 0, so concurrent loads on several threads
    * would wait on each other's images.
    */
   protected static final MediaTracker TRACKER =
      new MediaTracker(COMPONENT);

   /**
    * Maps a button key to its image and key + "gray" to the gray version.
    */
   private Hashtable buttonTable;

   /** Cache "light" version of current button background image */
   private Image lightButtonBkgnd = null;

   /** Cache "dark" version of current button background image */
   private Image darkButtonBkgnd = null;



   public BasicButtonRenderer() {
      buttonTable = new Hashtable();
   }

   
   /**
    * The given image becomes the light background and a copy with every colour channel at two
    * thirds becomes the dark one; the image must already be fully loaded or its size is -1.
    */
   private void storeButtonBkgnd(Image buttonBkgnd) {
      lightButtonBkgnd = buttonBkgnd;

      // Create dark version of button background:
      int iw = buttonBkgnd.getWidth(null);
      int ih = buttonBkgnd.getHeight(null);
      int[] pixels = new int[iw * ih];
      PixelGrabber pg = new PixelGrabber(buttonBkgnd, 0, 0, iw, ih, pixels, 0, iw);
      try {
         // If interrupted, the grab stops early and pixels not yet grabbed stay 0, i.e. fully
         // transparent.
         pg.grabPixels();
      } catch (InterruptedException e) {
      }
      int[] newPixels = new int[iw * ih];
      for (int i = 0; i < iw * ih; i++) {
         int p = pixels[i];
         int a = 0xff &(p>>24);
         // Integer math: 255 * 2 / 3 = 170, 90 * 2 / 3 = 60; alpha is kept unchanged.
         int r = (0xff & (p>>16)) * 2/3;
         int g = (0xff & (p>>8)) * 2/3;
         int b = (0xff & p) * 2/3;
         newPixels[i] = (a << 24) | (r << 16) | (g << 8) | b;
      }
      darkButtonBkgnd = COMPONENT.createImage(new MemoryImageSource(iw, ih, newPixels, 0, iw));
   } // storeButtonBkgnd()

     /** Method to load the image from an <code>Image</code> instance
    * for the current button background.
    *
    * @param buttonBkgnd The <code>Image</code> instance from which the button background image is to be read
    * @see #loadButtonBkgnd(java.lang.String)
    * @see #loadButtonBkgnd(java.lang.Class, java.lang.String)
    */
   public void loadButtonBkgnd(Image buttonBkgnd) throws Exception {
      // Blocks until the image is fully loaded, because the size and pixel reads in
      // storeButtonBkgnd need complete data.
      TRACKER.addImage(buttonBkgnd, 0);
      TRACKER.waitForID(0);
      TRACKER.removeImage(buttonBkgnd, 0);
      storeButtonBkgnd(buttonBkgnd);
   }


   /*
    * load the image for the current button background from a String.
    *
    * @param filename The String instance from which the button background image is to be read
    * @see #loadButtonBkgnd(java.awt.Image)
    * @see #loadButtonBkgnd(java.lang.Class, java.lang.String)
    */
   
   public void loadButtonBkgnd(String filename) throws Exception {
      Image buttonBkgnd =
            Toolkit.getDefaultToolkit().getImage(filename);

      // Toolkit.getImage does not return null for a missing file, so a bad path usually shows up
      // later as a broken image rather than here.
      if (buttonBkgnd == null)
            throw new NullPointerException("Failed to create image from " + filename);

      TRACKER.addImage(buttonBkgnd, 0);
      TRACKER.waitForID(0);
      TRACKER.removeImage(buttonBkgnd, 0);
      storeButtonBkgnd(buttonBkgnd);
   }


  /** Method to load the image for the current button background as a resource of the specified
    * <code>Class</code> instance.
    *
    * @param cl The <code>Class</code> instance from which the button background image is to be read
    * @see #loadButtonBkgnd(java.awt.Image)
    * @see #loadButtonBkgnd(java.lang.String)
    */
   public void loadButtonBkgnd(Class cl, String filename) throws Exception {
      // Resolved relative to the class's package unless the name starts with "/"; null means the
      // resource was not found.
      URL location = cl.getResource(filename);

      if (location == null)
         throw new NullPointerException("Failed to locate " + filename);

      Image buttonBkgnd =
         Toolkit.getDefaultToolkit().getImage(location);

      if (buttonBkgnd == null)
         throw new NullPointerException("Failed to create image from " + filename);

      TRACKER.addImage(buttonBkgnd, 0);
      TRACKER.waitForID(0);
      TRACKER.removeImage(buttonBkgnd, 0);
      storeButtonBkgnd(buttonBkgnd);
   }

   /**
    * Stores the image under buttonKey and a grayscale copy under buttonKey + "gray"; loading again
    * with the same key replaces both.
    */
   private void storeButtonImage(String buttonKey, Image buttonImage)
   {
      // Create gray version of button image:
      int iw = buttonImage.getWidth(null);
      int ih = buttonImage.getHeight(null);
      int[] pixels = new int[iw * ih];
      PixelGrabber pg = new PixelGrabber(buttonImage, 0, 0, iw, ih, pixels, 0, iw);
      try {
         pg.grabPixels();
      } catch (InterruptedException e) {
      }

      int[] grayPixels = new int[iw * ih];
      for (int i = 0; i < iw * ih; i++) {
         int p = pixels[i];
         int a = 0xff &(p>>24);
         int r = 0xff &(p>>16);
         int g = 0xff &(p>>8);
         int b = 0xff &p;
         // Weights sum to 1.0, so k stays within 0..255; pure green 255 gives k = 142, pure red
         // gives 84.
         int k = (int)(0.56 * g + 0.33 * r + 0.11 * b);
         grayPixels[i] = (a << 24) | (k << 16) | (k << 8) | k;
      }

      Image grayButtonImage = COMPONENT.createImage(new MemoryImageSource(iw, ih, grayPixels, 0, iw));

      // A key that itself ends in "gray" could collide with another key's gray entry.
      buttonTable.put(buttonKey, buttonImage);
      buttonTable.put(buttonKey+"gray", grayButtonImage);
   }


   /**
    * load the image for the current button.
    *
    * @param buttonKey The String instance that identifies the button
    * @param buttonImage The <code>Image</code> instance from which the button image is to be read
    * @see #loadButtonImage(java.lang.String, java.lang.String)
    * @see #loadButtonImage(java.lang.Class, java.lang.String, java.lang.String)
    */
   public void loadButtonImage(String buttonKey, Image buttonImage) throws Exception {
      TRACKER.addImage(buttonImage, 0);
      TRACKER.waitForID(0);
      TRACKER.removeImage(buttonImage, 0);
      storeButtonImage(buttonKey, buttonImage);
   }


  /**
    * Method to load the image for the current button.
    *
    * @param buttonKey The String instance that identifies the button
    * @param filename The String instance from which the button images are to be read
    * @see #loadButtonImage(java.lang.String, java.awt.Image)
    * @see #loadButtonImage(java.lang.Class, java.lang.String, java.lang.String)
    */
   public void loadButtonImage(String buttonKey, String filename) throws Exception {
      Image buttonImage =
            Toolkit.getDefaultToolkit().getImage(filename);

      if (buttonImage == null)
            throw new NullPointerException("Failed to create image from " + filename);

      TRACKER.addImage(buttonImage, 0);
      TRACKER.waitForID(0);
      TRACKER.removeImage(buttonImage, 0);
      storeButtonImage(buttonKey, buttonImage);
   }


  /**
   * Method to load the image for the current button.
   *
   * @param cl The <code>Class</code> instance from which the button image is to be read
   * @param buttonKey The String instance that identifies the button
   * @param filename The String instance from which the button images are to be read
   * @see #loadButtonImage(java.lang.String, java.awt.Image)
   * @see #loadButtonImage(java.lang.String, java.lang.String)
   */
   public void loadButtonImage(Class cl, String buttonKey, String filename) throws Exception {
      URL location = cl.getResource(filename);

      if (location == null)
         throw new NullPointerException("Failed to locate " + filename);

      Image buttonImage =
         Toolkit.getDefaultToolkit().getImage(location);

      if (buttonImage == null)
         throw new NullPointerException("Failed to create image from " + filename);

      TRACKER.addImage(buttonImage, 0);
      TRACKER.waitForID(0);
      TRACKER.removeImage(buttonImage, 0);
      storeButtonImage(buttonKey, buttonImage);
   }

   private Image getButtonImage(String buttonKey)
   {
      // Null for an unknown key; the painters then draw only the background.
      return (Image)buttonTable.get(buttonKey);
   }


   @Override
   public void paintButton(Graphics g, Component c, int buttonMode, String buttonKey, Point pos) {
      // OS code 3 is taken as Macintosh and uses the bitmap-background style; every other value
      // uses the Windows style.
      if(JXApplication.CURRENT_OS == 3) // Macintosh
         paintMacButton(g, c, buttonMode, buttonKey, pos);
      else
         paintWinButton(g, c, buttonMode, buttonKey, pos);
   }


   /*
    * This method paints a button at the specified position.
    * It requires a button mode, either GRAY_BUTTON, ROLLEDOVER_BUTTON, or PRESSED_BUTTON.
    * This mode determines the colors used when painting the button.
    *
    * @param g The graphics instance into which the bitmap is rendered
    * @param c The Component instance onto which the button image is rendered
    * @param buttonMode An int presenting one of the following integer values: <code>GRAY_BUTTON, ROLLEDOVER_BUTTON, PRESSED_BUTTON</code>
    * @param buttonKey The String instance that identifies the button image to be rendered
    * @param pos The Point instance locating the button within the object on which it is to be rendered
    *
    * @see java.awt.Graphics
    * @see java.awt.Component
    * @see java.awt.Point
    */
   public void paintWinButton(Graphics g, Component c, int buttonMode, String buttonKey, Point pos) {
      // Windows style: a 26x26 square centred on pos, with a 1-pixel bevel whose colours swap
      // between rollover and pressed.
      Color backColor  = UIManager.getColor("ToolBar.dockingBackground");
      Image buttonImage = null;
      int   posX = pos.x;
      int   posY = pos.y;

      switch (buttonMode) {
      case ROLLEDOVER_BUTTON:
         g.setColor(Color.gray);            // Draw border
         g.fillRect(pos.x-13, pos.y-13, 26, 26);
         g.setColor(Color.white);             // Highlight border
         // One pixel smaller than the gray square, so gray shows only along the right and bottom
         // edges as a shadow.
         g.fillRect(pos.x-13, pos.y-13, 25, 25);
         g.setColor(backColor);             // Background
         g.fillRect(pos.x-12, pos.y-12, 24, 24);
         buttonImage = getButtonImage(buttonKey);
         break;

      case PRESSED_BUTTON:
         g.setColor(Color.white);           // Draw border (inverted highlight)
         g.fillRect(pos.x-13, pos.y-13, 26, 26);
         g.setColor(Color.gray);            // Highlight border
         g.fillRect(pos.x-13, pos.y-13, 25, 25);
         g.setColor(backColor);             // Background
         g.fillRect(pos.x-12, pos.y-12, 24, 24);
         buttonImage = getButtonImage(buttonKey);
         // The icon shifts 1 pixel right and down so it looks pushed in.
         posX += 1;
         posY += 1;
         break;

      case GRAY_BUTTON:
      // Any unknown mode is drawn as gray.
      default:
         g.setColor(backColor);             // Draw border and reset button
         g.fillRect(pos.x-13, pos.y-13, 26, 26);
         buttonImage = getButtonImage(buttonKey+"gray");
         break;
      }


      // Draw button:
      if (buttonImage != null) {
         int imgW = buttonImage.getWidth(null);
         int imgH = buttonImage.getHeight(null);
         // Centred on pos: a 16x16 image at (100,50) is drawn at (92,42).
         g.drawImage(buttonImage, posX-imgW/2, posY-imgH/2, backColor, c);
      }
   } // paintWinButton()


   
   /**
    * Mac style: draws the loaded light or dark background bitmap centred on pos, or a plain
    * outlined square if none was loaded.
    */
   public void paintMacButton(Graphics g, Component c, int buttonMode, String buttonKey, Point pos) {
      Color backColor  = UIManager.getColor("ToolBar.dockingBackground");
      Image buttonImage = null;
      int posX = pos.x;
      int posY = pos.y;

      switch (buttonMode) {
      case ROLLEDOVER_BUTTON:
         if (lightButtonBkgnd != null) {
            // Draw light button background bigmap:
            int imgW = lightButtonBkgnd.getWidth(null);
            int imgH = lightButtonBkgnd.getHeight(null);
            g.drawImage(lightButtonBkgnd, posX-imgW/2, posY-imgH/2, c);
         } else {  // Create shaded border button
            g.setColor(Color.gray);            // Draw border
            // drawRect(25,25) covers 26x26 pixels, the same footprint as the Windows button.
            g.drawRect(pos.x-13, pos.y-13, 25, 25);
            g.setColor(Color.white);           // Background
            g.fillRect(pos.x-12, pos.y-12, 23, 23);
         }
         buttonImage = getButtonImage(buttonKey);
         break;


      case PRESSED_BUTTON:
         if (darkButtonBkgnd != null) {
               // Draw dark button background bitmap:
               int imgW = darkButtonBkgnd.getWidth(null);
               int imgH = darkButtonBkgnd.getHeight(null);
               g.drawImage(darkButtonBkgnd, posX-imgW/2, posY-imgH/2, c);
         }  else {
            g.setColor(Color.gray);            // Draw border
            g.drawRect(pos.x-13, pos.y-13, 25, 25);
            g.setColor(backColor);             // Background
            g.fillRect(pos.x-12, pos.y-12, 23, 23);
         }
         buttonImage = getButtonImage(buttonKey);
         break;

      case GRAY_BUTTON:
      default:
         if (lightButtonBkgnd != null) {
            // Draw light button background bigmap:
            int imgW = lightButtonBkgnd.getWidth(null);
            int imgH = lightButtonBkgnd.getHeight(null);
            g.drawImage(lightButtonBkgnd, posX-imgW/2, posY-imgH/2, c);
         } else { // Create shaded border button
            g.setColor(Color.gray);            // Draw border
            g.drawRect(pos.x-13, pos.y-13, 25, 25);
            g.setColor(Color.white);           // Background
            g.fillRect(pos.x-12, pos.y-12, 23, 23);
         }
         buttonImage = getButtonImage(buttonKey+"gray");
         break;
      }


      // Draw button:
      if (buttonImage != null) {
         int imgW = buttonImage.getWidth(null);
         int imgH = buttonImage.getHeight(null);
         g.drawImage(buttonImage, posX-imgW/2, posY-imgH/2, c);
      }

   } // paintMacButton()

}
