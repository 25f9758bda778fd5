/*
 * Declares the three painting modes and the load and paint calls of a button renderer. Images are
 * loaded under a string key, then painted by key, mode and position.
 */
package com.zalrelio.toolbox;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Point;

/**
 * <code>ButtonRenderer</code> is an interface for renderers that paint button objects.
 */
public interface ButtonRenderer  {
  public static final int GRAY_BUTTON = 0;

  public static final int ROLLEDOVER_BUTTON = 1;

  public static final int PRESSED_BUTTON = 2;

  public void loadButtonBkgnd(Image buttonBkgnd) throws Exception;

  public void loadButtonBkgnd(String filename) throws Exception;

  public void loadButtonBkgnd(Class cl, String filename) throws Exception;


  /**
   * The same key passed later to paintButton selects this image.
   */
  public void loadButtonImage(String buttonKey, Image buttonImage) throws Exception;

  public void loadButtonImage(String buttonKey, String filename) throws Exception;

  public void loadButtonImage(Class cl, String buttonKey, String filename) throws Exception;

  /**
   * buttonMode takes one of the three constants above; in BasicButtonRenderer pos is used as the
   * button's centre.
   */
  public void paintButton(Graphics g, Component c, int buttonMode, String buttonKey, Point pos);
}
