/*
 * Draws a single character in black as a Swing icon, with shared instances for a set of common
 * characters.
 */
package com.zalrelio.toolbox;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;

public class CharacterIcon implements Icon {
   private char iconChar;

   public static CharacterIcon BLANK_ICON = new CharacterIcon(' ');
   public static CharacterIcon PLUS_ICON = new CharacterIcon('+');
   public static CharacterIcon MINUS_ICON = new CharacterIcon('-');
   public static CharacterIcon ASTERIX_ICON = new CharacterIcon('*');
   public static CharacterIcon GT_ICON = new CharacterIcon('>');
   public static CharacterIcon LT_ICON = new CharacterIcon('<');
   public static CharacterIcon EXCLAMATION_ICON = new CharacterIcon('!');
   public static CharacterIcon COUNT_ICON = new CharacterIcon('#');
   public static CharacterIcon QUESTION_ICON = new CharacterIcon('?');
   /**
    * Holds U+FFFD, the Unicode replacement character.
    */
   public static CharacterIcon SUN_ICON = new CharacterIcon('\ufffd');

   public CharacterIcon(char iconChar) {
      this.iconChar = iconChar;
   }

   public void paintIcon(Component c, Graphics g, int x, int y) {
      g.setColor(Color.black);
      // The baseline sits 10 pixels left of x and 12 below y; for example, x=50, y=20 draws at
      // (40, 32).
      g.drawString(""+iconChar, x-10, y+12);
   }
   
   public int getIconWidth() {
      // With width 0, components reserve no horizontal room, so the glyph drawn at x-10 lies in
      // the area left of x.
      return 0;
   }

   public int getIconHeight() {
      // Height 12 matches the baseline offset used in paintIcon.
      return 12;
   }
}
