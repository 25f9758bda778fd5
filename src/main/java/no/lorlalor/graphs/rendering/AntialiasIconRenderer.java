/*
 * Draws graph node icons onto an AWT Graphics context, with pos as the icon's center. paintIcon
 * draws for the screen and printIcon for printing. Each call picks one of three drawings from the
 * shape code. Codes whose remainder modulo 1000 is zero become a colored image looked up by key.
 * Codes above 1000 get a white outer shape with a colored inner shape on top, and other codes get
 * one colored shape. An optional image, a tag image, alias and count badges and a centered title
 * with an optional value line are then layered on top. Shape sizes follow the inherited
 * scaleFactor and text spacing follows titleHeight, and the title geometry queries at the end
 * reuse the drawing formulas so that they agree with what is painted.
 */
package no.lorlalor.graphs.rendering;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;

/**
 * Implementation of anti-aliased icon renderer.
 */
public class AntialiasIconRenderer extends AbstractIconRenderer {

  /**
   * Vertex buffers shared by every instance and overwritten by each polygon case in
   * printOuterShape and printInnerShape. The octagon uses 8 of the 10 slots, so a new shape with
   * more than 10 vertices needs larger arrays.
   */
  protected static int X[] = new int[10]; // array used for x vertices
  // array used for y vertices
  protected static int Y[] = new int[10]; 
  
  /**
   * Font for the title and value lines. setTitleFont replaces it and also recomputes titleHeight.
   */
  private Font titleFont = new Font("SansSerif", Font.PLAIN, 11);
  private Font smallFont = new Font("SansSerif", Font.PLAIN, 10);
  /**
   * Line height in pixels used to space title lines. It stays at 10 until setTitleFont measures
   * the chosen font with FontMetrics.
   */
  private int titleHeight = 10;
  
  /**
   * Sizes derive from the inherited scaleFactor. With scaleFactor 32 the outer radius is 16, the
   * outer diameter 32, the inner radius 14, the inner diameter 28 and the title gap 4. The inner
   * shape is therefore 2 px smaller on each side and leaves a white rim when drawn over the outer
   * one.
   */
  private int outerRadius() {
    return scaleFactor / 2;
  }
  private int innerRadius() {
    return (scaleFactor - 4) / 2;
  }
  private int outerDiameter() {
    return scaleFactor;
  }
  private int innerDiameter() {
    return scaleFactor - 4;
  }
  private int titleGap() {
    return scaleFactor / 8;
  }
  
  // Only the base shapes below 15 get an icon image, and only at large scale
  private boolean useIconImage(int shape) {
    // The remainder applies one rule to plain codes and their 1000-offset outlined forms, so 7 and
    // 1007 both qualify. The fixed small shapes 15, 16 and 17 never qualify. Below scaleFactor 32
    // no image is overlaid at all.
    if (shape % 1000 < 15 && scaleFactor >= 32) {
      return true;
    } else {
      return false;
    }
  }

  /**
   * Paints the Icon when displaying on screen.
   * @param g Graphics context.
   * @param c Component to paint icon on.
   * @param aliasStatus Alias status of the paint.
   * @param aliasCount Count of neighboring alias edges.
   * @param selectStatus Selected status of the paint.
   * @param hiliteStatus Hilite status of the paint.
   * @param name Name of icon.
   * @param value Value object of the icon.
   * @param shape Icon shape ID.
   * @param colorID Icon color ID.
   * @param variationID Icon color ID for variations of shape.
   * @param iconKey Key string for icon source.
   * @param tagKey Key string for node tag.
   * @param pos Current position of node.
   * @param drawTitleField Flag to draw title or not.
   */
  @Override
  public void paintIcon(Graphics g, Component c, boolean aliasStatus,
                        int aliasCount, boolean selectStatus, boolean hiliteStatus,
                        String name, Object value, int shape,
                        int colorID, int variationID, String iconKey, String tagKey,
                        Point pos, boolean drawTitleField) {

    // Stays null unless a shape qualifies for an image; a non-null image is drawn centered on pos
    // after the shape.
    Image iconImage = null;

    // A code such as 0 or 2000 means no vector shape is drawn. The image itself is the icon,
    // fetched in the node's color and in its selected form when the node is selected or hilited.
    if (shape % 1000 == 0) {
      iconImage = getIconImage(iconKey, getColor(colorID), 
                               (selectStatus || hiliteStatus));
    } else {
      // Anti-aliasing is on only while vector shapes are drawn. It is turned off again before
      // images and badges are drawn.
      AbstractIconRenderer.antiAliasOn(g);
      // Outlined codes draw a white outer shape first and then a smaller colored inner shape over
      // it. The fill color must be set again after printOuterShape, because that method leaves the
      // variation color current.
      if (shape > 1000) {
	g.setColor(Color.white);
	printOuterShape(g, shape, pos, variationID);
	// Selected or hilited nodes use the dark variant of the color; all other nodes use the bright
	// one.
	if (!selectStatus && !hiliteStatus) {
	  g.setColor(getBrightColor(colorID));
	} else {
	  g.setColor(getDarkColor(colorID));
	}
	printInnerShape(g, shape, pos, variationID);
      } else {
	if (!selectStatus && !hiliteStatus) {
	  g.setColor(getBrightColor(colorID));
	} else {
	  g.setColor(getDarkColor(colorID));
	}
	printOuterShape(g, shape, pos, variationID);
      }
      AbstractIconRenderer.antiAliasOff(g);
      // The image is fetched only after the shape is drawn, so it lands on top of the shape.
      if (useIconImage(shape)) {
	iconImage = getIconImage(iconKey, (selectStatus || hiliteStatus));
      }
    }
    if (iconImage != null) {
      // Centers the image on pos and shifts it by a per-shape offset. For example, a 24 by 24
      // image at pos (100, 100) on shape 5 gets its top left corner at (88, 86).
      int iconW = iconImage.getWidth(null);
      int iconH = iconImage.getHeight(null);
      int xOff = getIconXOffset(shape);
      int yOff = getIconYOffset(shape);
      g.drawImage(iconImage, pos.x - iconW/2 + xOff, 
		  pos.y - iconH/2 + yOff, c);
    }

    // The tag image goes in the top right corner of the icon box set by the inherited iconWidth
    // and iconHeight.
    Image tagImage = getTagImage(tagKey);
    if (tagImage != null) {
      g.drawImage(tagImage, pos.x + iconWidth / 2 - tagWidth + 2,
                  pos.y - iconHeight / 2 - 1, c);
    }

    // The alias badge sits in the bottom left corner of the icon box and is drawn only when a
    // badge image exists.
    if (aliasStatus && (aliasTag != null)) {
      g.drawImage(aliasTag, pos.x - iconWidth / 2, 
		  pos.y + iconHeight / 2 - aliasHeight + 1, c);
    }

    // The count badge in the bottom right corner shows the number of neighboring alias edges as
    // one digit. A count of 10 or more is shown as a plus sign.
    if (aliasCount > 0 && (egoTag != null)) {
      g.drawImage(egoTag, pos.x + iconWidth / 2 - egoTagWidth + 1,
    		  pos.y + iconHeight / 2 - egoTagHeight + 1, c);
      g.setFont(smallFont);
      g.setColor(Color.black);
      if (aliasCount < 10) {
        g.drawString(aliasCount+"", pos.x + iconWidth / 2 - egoTagWidth + 4,
                     pos.y + iconHeight / 2 - 1);
      } else {
        g.drawString("+", pos.x + iconWidth / 2 - egoTagWidth + 4,
                     pos.y + iconHeight / 2 - 1);
      }
    }
    // Anti-aliasing is turned back on for the text and is still on when the method returns.
    AbstractIconRenderer.antiAliasOn(g);
    // When the title is drawn, name must be non-null because its length is read.
    if (drawTitleField) {
      g.setFont(titleFont);
      g.setColor(Color.black);
      // Let's see if we need two line titles:
      int nameLength = name.length();
      // Names of up to 16 characters take one line. From 17 to 32 characters, the first 16 go on
      // line one and the rest on line two. Longer names show characters 16 to 29 followed by three
      // dots, so a 40 character name gives a 16 character first line and a 17 character second
      // line.
      int nameLines = (nameLength <= 16) ? 1 : 2; 

      if (nameLength <= 16) {
	int titleX = pos.x - getTitleWidth(g, name) / 2;
	// drawString takes the text baseline, so adding titleHeight to the gap below the icon box puts
	// the text entirely under the box. With iconHeight 32, titleGap 4 and titleHeight 10, the
	// baseline is 30 px below pos.
	int titleY = pos.y + iconHeight / 2 + titleGap() + titleHeight;
	g.drawString(name, titleX, titleY);
      } else {
	String shortName1 = name.substring(0,16);
	int titleX = pos.x - getTitleWidth(g, shortName1) / 2;
	int titleY = pos.y + iconHeight / 2 + titleGap() + titleHeight;
	g.drawString(shortName1, titleX, titleY);
	if (nameLength <= 32) {
	  String shortName2 = name.substring(16,nameLength);
	  titleX = pos.x - getTitleWidth(g, shortName2) / 2;
	  // The second line sits one gap and one line height below the first.
	  titleY = pos.y + iconHeight / 2 + 2 * titleGap() + 2 * titleHeight;
	  g.drawString(shortName2, titleX, titleY);
	} else {
	  String shortName2 = name.substring(16,30) + "...";
	  titleX = pos.x - getTitleWidth(g, shortName2) / 2;
	  titleY = pos.y + iconHeight / 2 + 2 * titleGap() + 2 * titleHeight;
	  g.drawString(shortName2, titleX, titleY);
	}
      }
      // The value, if present, goes on the line after the name: the second slot after a one-line
      // name, the third after a two-line name. With two name lines its baseline is iconHeight/2
      // plus 3 times (titleGap plus titleHeight) below pos.
      if (value != null) {
	String valStr = value.toString();
	int valueX = pos.x - getTitleWidth(g, valStr) / 2;
	int valueY = pos.y + iconHeight / 2 + 
	  (nameLines+1) * titleGap() + (nameLines+1) * titleHeight;
	g.drawString(valStr, valueX, valueY);
      }
    }
  }

  /**
   * Prints the Icon when printing on paper.
   * @param g Graphics context.
   * @param c Component to paint icon on.
   * @param aliasStatus Alias status of the paint.
   * @param aliasCount Count of neighboring alias edges.
   * @param selectStatus Selected status of the paint.
   * @param hiliteStatus Hilite status of the paint.
   * @param name Name of icon.
   * @param value Value object of the icon.
   * @param shape Icon shape ID.
   * @param colorID Icon color ID.
   * @param variationID Icon color ID for variations of shape.
   * @param iconKey Key string for icon source.
   * @param tagKey Key string for node tag.
   * @param pos Current position of node.
   * @param drawTitleField Flag to draw title or not.
   */
  @Override
  public void printIcon(Graphics g, Component c, boolean aliasStatus,
                        int aliasCount, boolean selectStatus, boolean hiliteStatus,
                        String name, Object value, int shape,
                        int colorID, int variationID, String iconKey, String tagKey,
                        Point pos, boolean drawTitleField) {

    // Same layout as paintIcon, with these differences: no anti-aliasing switches, the fill always
    // uses the bright color whatever the selection state, and the colored image is always fetched
    // in its unselected form. The overlaid image below the shape still follows the selection
    // state.
    Image iconImage = null;

    if (shape % 1000 == 0) {
      iconImage = getIconImage(iconKey, getColor(colorID), false);
    } else {
      if (shape > 1000) {
	g.setColor(Color.white);
	printOuterShape(g, shape, pos, variationID);
	g.setColor(getBrightColor(colorID));
	printInnerShape(g, shape, pos, variationID);
      } else {
	g.setColor(getBrightColor(colorID));
	printOuterShape(g, shape, pos, variationID);
      }
      if (useIconImage(shape)) {
	iconImage = getIconImage(iconKey, (selectStatus || hiliteStatus));
      }
    }
    if (iconImage != null) {
      int iconW = iconImage.getWidth(null);
      int iconH = iconImage.getHeight(null);
      int xOff = getIconXOffset(shape);
      int yOff = getIconYOffset(shape);
      // Black is set before each image and badge, so the color left over from the shape drawing
      // does not carry into later drawing calls.
      g.setColor(Color.black);
      g.drawImage(iconImage, pos.x - iconW/2 + xOff, 
		  pos.y - iconH/2 + yOff, c);
    }

    Image tagImage = getTagImage(tagKey);
    if (tagImage != null) {
      g.setColor(Color.black);
      g.drawImage(tagImage, pos.x + iconWidth / 2 - tagWidth + 2,
                  pos.y - iconHeight / 2 - 1, c);
    }

    if (aliasStatus && (aliasTag != null)) {
      g.setColor(Color.black);
      g.drawImage(aliasTag, pos.x - iconWidth / 2, 
		  pos.y + iconHeight / 2 - aliasHeight + 1, c);
    }

    if (aliasCount > 0 && (egoTag != null)) {
      g.setColor(Color.black);
      g.drawImage(egoTag, pos.x + iconWidth / 2 - egoTagWidth + 1,
    		  pos.y + iconHeight / 2 - egoTagHeight + 1, c);
      g.setFont(smallFont);
      g.setColor(Color.black);
      if (aliasCount < 10) {
        g.drawString(aliasCount+"", pos.x + iconWidth / 2 - egoTagWidth + 4,
                     pos.y + iconHeight / 2 - 1);
      } else {
        g.drawString("+", pos.x + iconWidth / 2 - egoTagWidth + 4,
                     pos.y + iconHeight / 2 - 1);
      }
    }

    // Title layout matches paintIcon line for line. Keep the two in step so that screen and print
    // place text at the same spot.
    if (drawTitleField) {
      g.setFont(titleFont);
      g.setColor(Color.black);
      // Let's see if we need two line titles:
      int nameLength = name.length();
      int nameLines = (nameLength <= 16) ? 1 : 2; 

      if (nameLength <= 16) {
	int titleX = pos.x - getTitleWidth(g, name) / 2;
	int titleY = pos.y + iconHeight / 2 + titleGap() + titleHeight;
	g.drawString(name, titleX, titleY);
      } else {
	String shortName1 = name.substring(0,16);
	int titleX = pos.x - getTitleWidth(g, shortName1) / 2;
	int titleY = pos.y + iconHeight / 2 + titleGap() + titleHeight;
	g.drawString(shortName1, titleX, titleY);
	if (nameLength <= 32) {
	  String shortName2 = name.substring(16,nameLength);
	  titleX = pos.x - getTitleWidth(g, shortName2) / 2;
	  titleY = pos.y + iconHeight / 2 + 2 * titleGap() + 2 * titleHeight;
	  g.drawString(shortName2, titleX, titleY);
	} else {
	  String shortName2 = name.substring(16,30) + "...";
	  titleX = pos.x - getTitleWidth(g, shortName2) / 2;
	  titleY = pos.y + iconHeight / 2 + 2 * titleGap() + 2 * titleHeight;
	  g.drawString(shortName2, titleX, titleY);
	}
      }
      if (value != null) {
	String valStr = value.toString();
	int valueX = pos.x - getTitleWidth(g, valStr) / 2;
	int valueY = pos.y + iconHeight / 2 + 
	  (nameLines+1) * titleGap() + (nameLines+1) * titleHeight;
	g.drawString(valStr, valueX, valueY);
      }
    }
  }

  /**
   * Print icon shape details.
   * @param g Graphics context to print in.
   * @param shape Icon shape ID.
   * @param pos Position of node to paint.
   * @param variationID ID for variation color used for shape details.
   */
  private void printOuterShape(Graphics g, int shape, Point pos, 
                          int variationID) {
    
    // Each case fills the shape in the current color, then outlines it in the variation color and
    // leaves that color current. Codes n and 1000+n share a case, so plain and outlined nodes have
    // the same outer outline. Codes outside 1 to 17 and 1001 to 1017 draw nothing.
    switch(shape) {
    case 1 :
    case 1001 : // Circle
      g.fillOval(pos.x - outerRadius(), pos.y - outerRadius(), 
                          outerDiameter(), outerDiameter());
      g.setColor(getVariationColor(variationID));
      g.drawOval(pos.x - outerRadius(), pos.y - outerRadius(), 
                          outerDiameter(), outerDiameter());
      break;
      
    case 2:
    case 1002: // Rectangle
      g.fillRect(pos.x - outerRadius(), pos.y - outerRadius(), 
			  outerDiameter(), outerDiameter());
      g.setColor(getVariationColor(variationID));
      g.drawRect(pos.x - outerRadius(), pos.y - outerRadius(), 
			  outerDiameter(), outerDiameter());
      break;

    case 3:
    case 1003: // Round Rectangle
      g.fillRoundRect(pos.x - outerRadius(), pos.y - outerRadius(), 
		      outerDiameter(), outerDiameter(),
		      8, 8);
      // Corner arcs are 8 px here and 6 px for the inner round rectangle, matching its smaller
      // size.
      g.setColor(getVariationColor(variationID));
      g.drawRoundRect(pos.x - outerRadius(), pos.y - outerRadius(), 
                           outerDiameter(), outerDiameter(), 8, 8);
      break;

    case 4:
    case 1004: // Diamond
      // Each vertex lies one pixel beyond the radius on its axis. With radius 16 at pos (0, 0) the
      // vertices are (-17, 0), (0, -17), (17, 0) and (0, 17).
      X[0] = pos.x - outerRadius() - 1; Y[0] = pos.y;
      X[1] = pos.x; Y[1] = pos.y - outerRadius() - 1;
      X[2] = pos.x + outerRadius() + 1; Y[2] = pos.y;
      X[3] = pos.x; Y[3] = pos.y + outerRadius() + 1;
      g.fillPolygon(X, Y, 4);
      g.setColor(getVariationColor(variationID));
      g.drawPolygon(X, Y, 4);
      break;

    case 5:
    case 1005: // Uptriangle
      // Screen y grows downward, so this puts the wide edge at the top and the apex below pos.
      // With radius 16 the edge spans x -18 to 18 at y -17, and the apex is at y 19.
      X[0] = pos.x - outerRadius() - 2; Y[0] = pos.y - outerRadius() - 1;
      X[1] = pos.x + outerRadius() + 2; Y[1] = pos.y - outerRadius() - 1;
      X[2] = pos.x; Y[2] = pos.y + outerRadius() + 3;
      g.fillPolygon(X, Y, 3);
      g.setColor(getVariationColor(variationID));
      g.drawPolygon(X, Y, 3);
      break;

    case 6:
    case 1006: // Downtriangle
      // Mirror of the previous case: the wide edge is at the bottom and the apex is above pos.
      X[0] = pos.x - outerRadius() - 2; Y[0] = pos.y + outerRadius() + 1;
      X[1] = pos.x; Y[1] = pos.y - outerRadius() - 3;
      X[2] = pos.x + outerRadius() + 2; Y[2] = pos.y + outerRadius() + 1;
      g.fillPolygon(X, Y, 3);
      g.setColor(getVariationColor(variationID));
      g.drawPolygon(X, Y, 3);
      break;

    case 7:
    case 1007: // Hexagon C
      // Flat top and bottom edges lie at the radius, and the side points reach 2 px beyond it. The
      // top and bottom edges are inset 6 px from the box corners.
      X[0] = pos.x - outerRadius() - 2; 
      Y[0] = pos.y;
      X[1] = pos.x - outerRadius() + 6; 
      Y[1] = pos.y - outerRadius();
      X[2] = pos.x + outerRadius() - 6; 
      Y[2] = pos.y - outerRadius();
      X[3] = pos.x + outerRadius() + 2; 
      Y[3] = pos.y;
      X[4] = pos.x + outerRadius() - 6; 
      Y[4] = pos.y + outerRadius();
      X[5] = pos.x - outerRadius() + 6; 
      Y[5] = pos.y + outerRadius();
      g.fillPolygon(X, Y, 6);
      g.setColor(getVariationColor(variationID));
      g.drawPolygon(X, Y, 6);
      break;

    case 8:
    case 1008: // Octagon
      // The outer box with each corner cut 8 px along both edges. With radius 16 each flat edge is
      // 16 px long.
      X[0] = pos.x - outerRadius(); 
      Y[0] = pos.y - outerRadius() + 8;
      X[1] = pos.x - outerRadius() + 8; 
      Y[1] = pos.y - outerRadius();
      X[2] = pos.x + outerRadius() - 8; 
      Y[2] = pos.y - outerRadius();
      X[3] = pos.x + outerRadius(); 
      Y[3] = pos.y - outerRadius() + 8;
      X[4] = pos.x + outerRadius(); 
      Y[4] = pos.y + outerRadius() - 8;
      X[5] = pos.x + outerRadius() - 8; 
      Y[5] = pos.y + outerRadius();
      X[6] = pos.x - outerRadius() + 8; 
      Y[6] = pos.y + outerRadius();
      X[7] = pos.x - outerRadius(); 
      Y[7] = pos.y + outerRadius() - 8;
      g.fillPolygon(X, Y, 8);
      g.setColor(getVariationColor(variationID));
      g.drawPolygon(X, Y, 8);
      break;

    case 9:
    case 1009: // Pentagon Right
      // The box is widened 4 px on each side. A notch on the left edge points 4 px inward at
      // pos.y, and the right edge is flat.
      X[0] = pos.x - outerRadius() - 4; 
      Y[0] = pos.y - outerRadius();
      X[1] = pos.x - outerRadius() + 4; 
      Y[1] = pos.y;
      X[2] = pos.x - outerRadius() - 4; 
      Y[2] = pos.y + outerRadius();
      X[3] = pos.x + outerRadius() + 4; 
      Y[3] = pos.y + outerRadius();
      X[4] = pos.x + outerRadius() + 4; 
      Y[4] = pos.y - outerRadius();
      g.fillPolygon(X, Y, 5);
      g.setColor(getVariationColor(variationID));
      g.drawPolygon(X, Y, 5);
      break;

    case 10:
    case 1010: // Pentagon Point
      // The left edge is flat, and the right side ends in a point 4 px beyond the radius at pos.y.
      X[0] = pos.x - outerRadius() - 4; 
      Y[0] = pos.y - outerRadius();
      X[1] = pos.x - outerRadius() - 4; 
      Y[1] = pos.y + outerRadius();
      X[2] = pos.x + outerRadius() - 4; 
      Y[2] = pos.y + outerRadius();
      X[3] = pos.x + outerRadius() + 4; 
      Y[3] = pos.y;
      X[4] = pos.x + outerRadius() - 4; 
      Y[4] = pos.y - outerRadius();
      g.fillPolygon(X, Y, 5);
      g.setColor(getVariationColor(variationID));
      g.drawPolygon(X, Y, 5);
      break;

    case 11:
    case 1011: // Hexagon Right
      // Combines the left notch of code 9 with the right point of code 10.
      X[0] = pos.x - outerRadius() - 4; 
      Y[0] = pos.y - outerRadius();
      X[1] = pos.x - outerRadius() + 4; 
      Y[1] = pos.y;
      X[2] = pos.x - outerRadius() - 4; 
      Y[2] = pos.y + outerRadius();
      X[3] = pos.x + outerRadius() - 4; 
      Y[3] = pos.y + outerRadius();
      X[4] = pos.x + outerRadius() + 4; 
      Y[4] = pos.y;
      X[5] = pos.x + outerRadius() - 4; 
      Y[5] = pos.y - outerRadius();
      g.fillPolygon(X, Y, 6);
      g.setColor(getVariationColor(variationID));
      g.drawPolygon(X, Y, 6);
      break;

    case 12:
    case 1012: // Hexagon Up
      // Notches on both sides at pos.y, with the corners 5 px wider than the box.
      X[0] = pos.x - outerRadius() - 5; 
      Y[0] = pos.y - outerRadius();
      X[1] = pos.x - outerRadius() + 3; 
      Y[1] = pos.y;
      X[2] = pos.x - outerRadius() - 5; 
      Y[2] = pos.y + outerRadius();
      X[3] = pos.x + outerRadius() + 5; 
      Y[3] = pos.y + outerRadius();
      X[4] = pos.x + outerRadius() - 3; 
      Y[4] = pos.y;
      X[5] = pos.x + outerRadius() + 5; 
      Y[5] = pos.y - outerRadius();
      g.fillPolygon(X, Y, 6);
      g.setColor(getVariationColor(variationID));
      g.drawPolygon(X, Y, 6);
      break;

    case 13:
    case 1013: // Parallelogram
      // The top edge runs from -r-5 to r-5 and the bottom edge from -r+5 to r+5, so the top is
      // shifted 10 px left of the bottom.
      X[0] = pos.x - outerRadius() - 5; 
      Y[0] = pos.y - outerRadius();
      X[1] = pos.x - outerRadius() + 5; 
      Y[1] = pos.y + outerRadius();
      X[2] = pos.x + outerRadius() + 5; 
      Y[2] = pos.y + outerRadius();
      X[3] = pos.x + outerRadius() - 5; 
      Y[3] = pos.y - outerRadius();
      g.fillPolygon(X, Y, 4);
      g.setColor(getVariationColor(variationID));
      g.drawPolygon(X, Y, 4);
      break;

    case 14:
    case 1014: // Parallelogram Left
      // Mirror of the previous case: the top edge is shifted 10 px right of the bottom.
      X[0] = pos.x - outerRadius() + 5; 
      Y[0] = pos.y - outerRadius();
      X[1] = pos.x - outerRadius() - 5; 
      Y[1] = pos.y + outerRadius();
      X[2] = pos.x + outerRadius() - 5; 
      Y[2] = pos.y + outerRadius();
      X[3] = pos.x + outerRadius() + 5; 
      Y[3] = pos.y - outerRadius();
      g.fillPolygon(X, Y, 4);
      g.setColor(getVariationColor(variationID));
      g.drawPolygon(X, Y, 4);
      break;

    case 15 :
    case 1015 : // Small Circle
      // Codes 15 to 17 have fixed pixel sizes and ignore scaleFactor: a 16 px circle, a 16 px
      // square and a 6 px circle.
      g.fillOval(pos.x - 8, pos.y - 8, 16, 16);
      g.setColor(getVariationColor(variationID));
      g.drawOval(pos.x - 8, pos.y - 8, 16, 16);
      break;
      
    case 16:
    case 1016: // Small Rectangle
      g.fillRect(pos.x - 8, pos.y - 8, 16, 16);
      g.setColor(getVariationColor(variationID));
      g.drawRect(pos.x - 8, pos.y - 8, 16, 16);
      break;

    case 17:
    case 1017: // Tiny Circle
      g.fillOval(pos.x - 3, pos.y - 3, 6, 6);
      g.setColor(getVariationColor(variationID));
      g.drawOval(pos.x - 3, pos.y - 3, 6, 6);
      break;
    }
  }

  /**
   * Print icon shape details.
   * @param g Graphics context to print in.
   * @param shape Icon shape ID.
   * @param pos Position of node to paint.
   * @param variationID ID for variation color used for shape details.
   */
  private void printInnerShape(Graphics g, int shape, Point pos, int variationID) {
    
    // Draws the colored part of outlined codes 1001 to 1017 over the white outer shape, filling in
    // the current color and outlining in the variation color. Plain codes and unknown codes draw
    // nothing here.
    switch(shape) {

    case 1001 : // Outer Circle
      g.fillOval(pos.x - innerRadius(), pos.y - innerRadius(), 
			  innerDiameter(), innerDiameter());
      g.setColor(getVariationColor(variationID));
      g.drawOval(pos.x - innerRadius(), pos.y - innerRadius(), 
			  innerDiameter(), innerDiameter());
      break;
      
    case 1002: // Outer Rectangle
      g.fillRect(pos.x - innerRadius(), pos.y - innerRadius(), 
			  innerDiameter(), innerDiameter());
      g.setColor(getVariationColor(variationID));
      g.drawRect(pos.x - innerRadius(), pos.y - innerRadius(), 
			  innerDiameter(), innerDiameter());
      break;

    case 1003: // Outer Round Rectangle
      g.fillRoundRect(pos.x - innerRadius(), pos.y - innerRadius(), 
		      innerDiameter(), innerDiameter(),
		      6, 6);
      g.setColor(getVariationColor(variationID));
      g.drawRoundRect(pos.x - innerRadius(), pos.y - innerRadius(), 
		      innerDiameter(), innerDiameter(),
		      6, 6);
      break;

    case 1004: // Outer Diamond
      X[0] = pos.x - innerRadius(); 
      Y[0] = pos.y;
      X[1] = pos.x; 
      Y[1] = pos.y - innerRadius();
      X[2] = pos.x + innerRadius(); 
      Y[2] = pos.y;
      X[3] = pos.x; 
      Y[3] = pos.y + innerRadius();
      g.fillPolygon(X, Y, 4);
      g.setColor(getVariationColor(variationID));
      g.drawPolygon(X, Y, 4);
      break;

    case 1005: // Outer Uptriangle
      // With radius 14 the edge spans x -15 to 15 at y -15 and the apex is at y 15. That lies
      // inside the outer triangle, whose edge spans -18 to 18 at y -17 and whose apex is at y 19.
      X[0] = pos.x - innerRadius() - 1; Y[0] = pos.y - innerRadius() - 1;
      X[1] = pos.x + innerRadius() + 1; Y[1] = pos.y - innerRadius() - 1;
      X[2] = pos.x; Y[2] = pos.y + innerRadius() + 1;
      g.fillPolygon(X, Y, 3);
      g.setColor(getVariationColor(variationID));
      g.drawPolygon(X, Y, 3);
      break;

    case 1006: // Outer Downtriangle
      X[0] = pos.x - innerRadius() - 1; Y[0] = pos.y + innerRadius() + 1;
      X[1] = pos.x; Y[1] = pos.y - innerRadius() - 1;
      X[2] = pos.x + innerRadius() + 1; Y[2] = pos.y + innerRadius() + 1;
      g.fillPolygon(X, Y, 3);
      g.setColor(getVariationColor(variationID));
      g.drawPolygon(X, Y, 3);
      break;

    case 1007: // Outer Hexagon C
      // This case and cases 1009 to 1014 use outerRadius with fixed insets of a few pixels instead
      // of innerRadius. Here the inset is 2 px at the side points and at the top and bottom edges.
      X[0] = pos.x - outerRadius(); 
      Y[0] = pos.y;
      X[1] = pos.x - outerRadius() + 7; 
      Y[1] = pos.y - outerRadius() + 2;
      X[2] = pos.x + outerRadius() - 7; 
      Y[2] = pos.y - outerRadius() + 2;
      X[3] = pos.x + outerRadius(); 
      Y[3] = pos.y;
      X[4] = pos.x + outerRadius() - 7; 
      Y[4] = pos.y + outerRadius() - 2;
      X[5] = pos.x - outerRadius() + 7; 
      Y[5] = pos.y + outerRadius() - 2;
      g.fillPolygon(X, Y, 6);
      g.setColor(getVariationColor(variationID));
      g.drawPolygon(X, Y, 6);
      break;

    case 1008: // Outer Octagon
      // Inner octagon on the smaller box, with its corners cut 7 px.
      X[0] = pos.x - innerRadius(); 
      Y[0] = pos.y - innerRadius() + 7;
      X[1] = pos.x - innerRadius() + 7; 
      Y[1] = pos.y - innerRadius();
      X[2] = pos.x + innerRadius() - 7; 
      Y[2] = pos.y - innerRadius();
      X[3] = pos.x + innerRadius(); 
      Y[3] = pos.y - innerRadius() + 7;
      X[4] = pos.x + innerRadius(); 
      Y[4] = pos.y + innerRadius() - 7;
      X[5] = pos.x + innerRadius() - 7; 
      Y[5] = pos.y + innerRadius();
      X[6] = pos.x - innerRadius() + 7; 
      Y[6] = pos.y + innerRadius();
      X[7] = pos.x - innerRadius(); 
      Y[7] = pos.y + innerRadius() - 7;
      g.fillPolygon(X, Y, 8);
      g.setColor(getVariationColor(variationID));
      g.drawPolygon(X, Y, 8);
      break;

    case 1009: // Outer Pentagon Right
      X[0] = pos.x - outerRadius(); 
      Y[0] = pos.y - outerRadius() + 2;
      X[1] = pos.x - outerRadius() + 7; 
      Y[1] = pos.y;
      X[2] = pos.x - outerRadius(); 
      Y[2] = pos.y + outerRadius() - 2;
      X[3] = pos.x + outerRadius() + 2; 
      Y[3] = pos.y + outerRadius() - 2;
      X[4] = pos.x + outerRadius() + 2; 
      Y[4] = pos.y - outerRadius() + 2;
      g.fillPolygon(X, Y, 5);
      g.setColor(getVariationColor(variationID));
      g.drawPolygon(X, Y, 5);
      break;

    case 1010: // Outer Pentagon Point
      X[0] = pos.x - outerRadius() - 2; 
      Y[0] = pos.y - outerRadius() + 2;
      X[1] = pos.x - outerRadius() - 2; 
      Y[1] = pos.y + outerRadius() - 2;
      X[2] = pos.x + outerRadius() - 6; 
      Y[2] = pos.y + outerRadius() - 2;
      X[3] = pos.x + outerRadius() + 1; 
      Y[3] = pos.y;
      X[4] = pos.x + outerRadius() - 6; 
      Y[4] = pos.y - outerRadius() + 2;
      g.fillPolygon(X, Y, 5);
      g.setColor(getVariationColor(variationID));
      g.drawPolygon(X, Y, 5);
      break;

    case 1011: // Outer Hexagon Right
      X[0] = pos.x - outerRadius(); 
      Y[0] = pos.y - outerRadius() + 2;
      X[1] = pos.x - outerRadius() + 7; 
      Y[1] = pos.y;
      X[2] = pos.x - outerRadius(); 
      Y[2] = pos.y + outerRadius() - 2;
      X[3] = pos.x + outerRadius() - 6; 
      Y[3] = pos.y + outerRadius() - 2;
      X[4] = pos.x + outerRadius() + 1; 
      Y[4] = pos.y;
      X[5] = pos.x + outerRadius() - 6; 
      Y[5] = pos.y - outerRadius() + 2;
      g.fillPolygon(X, Y, 6);
      g.setColor(getVariationColor(variationID));
      g.drawPolygon(X, Y, 6);
      break;

    case 1012: // Outer Hexagon Up
      X[0] = pos.x - outerRadius() - 1; 
      Y[0] = pos.y - outerRadius() + 2;
      X[1] = pos.x - outerRadius() + 6; 
      Y[1] = pos.y;
      X[2] = pos.x - outerRadius() - 1; 
      Y[2] = pos.y + outerRadius() - 2;
      X[3] = pos.x + outerRadius() + 1; 
      Y[3] = pos.y + outerRadius() - 2;
      X[4] = pos.x + outerRadius() - 6; 
      Y[4] = pos.y;
      X[5] = pos.x + outerRadius() + 1; 
      Y[5] = pos.y - outerRadius() + 2;
      g.fillPolygon(X, Y, 6);
      g.setColor(getVariationColor(variationID));
      g.drawPolygon(X, Y, 6);
      break;

    case 1013: // Outer Parallelogram
      X[0] = pos.x - outerRadius() - 2; 
      Y[0] = pos.y - outerRadius() + 2;
      X[1] = pos.x - outerRadius() + 7; 
      Y[1] = pos.y + outerRadius() - 2;
      X[2] = pos.x + outerRadius() + 2; 
      Y[2] = pos.y + outerRadius() - 2;
      X[3] = pos.x + outerRadius() - 7; 
      Y[3] = pos.y - outerRadius() + 2;
      g.fillPolygon(X, Y, 4);
      g.setColor(getVariationColor(variationID));
      g.drawPolygon(X, Y, 4);
      break;

    case 1014: // Outer Parallelogram Left
      X[0] = pos.x - outerRadius() + 7; 
      Y[0] = pos.y - outerRadius() + 2;
      X[1] = pos.x - outerRadius() - 2; 
      Y[1] = pos.y + outerRadius() - 2;
      X[2] = pos.x + outerRadius() - 7; 
      Y[2] = pos.y + outerRadius() - 2;
      X[3] = pos.x + outerRadius() + 2; 
      Y[3] = pos.y - outerRadius() + 2;
      g.fillPolygon(X, Y, 4);
      g.setColor(getVariationColor(variationID));
      g.drawPolygon(X, Y, 4);
      break;

    case 1015 : // Outer Small Circle
      // The fixed 12 px shapes leave a 2 px rim inside the 16 px outer ones. Code 1017 repeats the
      // 6 px outer circle exactly, so the inner circle covers it with no white rim.
      g.fillOval(pos.x - 6, pos.y - 6, 12, 12);
      g.setColor(getVariationColor(variationID));
      g.drawOval(pos.x - 6, pos.y - 6, 12, 12);
      break;
      
    case 1016: // Small Rectangle
      g.fillRect(pos.x - 6, pos.y - 6, 12, 12);
      g.setColor(getVariationColor(variationID));
      g.drawRect(pos.x - 6, pos.y - 6, 12, 12);
      break;

    case 1017: // Tiny Circle
      g.fillOval(pos.x - 3, pos.y - 3, 6, 6);
      g.setColor(getVariationColor(variationID));
      g.drawOval(pos.x - 3, pos.y - 3, 6, 6);
      break;
    }
  }

  /**
   * Get the X offset for shapes with an icon drawn on them.
   * @param shape Icon shape ID.
   * @return Offset value in whole pixels.
   */
  private int getIconXOffset(int shape) {
    // Returns 0 for every shape, so images are only ever centered horizontally.
    return 0;
  }

  /**
   * Get the Y offset for shapes with an icon drawn on them.
   * @param shape Icon shape ID.
   * @return Offset value in whole pixels.
   */
  private int getIconYOffset(int shape) {
    // Triangles shift the image 2 px toward their wide edge, where the shape has more room: up for
    // code 5 and down for code 6, plus their 1000-offset forms. All other codes return 0.
    int yOffset = 0;

    switch(shape) {
    case 5: 
    case 1005: // Uptriangle
      yOffset = -2;
      break;
    
    case 6:
    case 1006: // Downtriangle
      yOffset = +2;
      break;
	
    }
    return yOffset;
  }


  @Override
  public void setTitleFont(Graphics g, Font titleFont) {
    // The height is measured on the given Graphics, so line spacing follows the font's line height
    // on that device. g is used only for measuring.
    this.titleFont = titleFont;
    FontMetrics fm = g.getFontMetrics(titleFont);
    titleHeight = fm.getHeight();
  }

  @Override
  public Font getTitleFont() {
    return titleFont;
  }

  @Override
  public int getTitleWidth(Graphics g, String name) {
    // Measures with titleFont regardless of the font g currently holds, so the width matches text
    // drawn after setFont(titleFont).
    FontMetrics fm = g.getFontMetrics(titleFont);
    return fm.stringWidth(name);
  }

  @Override
  public int getTitleHeight() {
    return titleHeight;
  }
  
  @Override
  public Rectangle getTitleRect(Graphics g, String name, Point pos) {
    // The rectangle's top is one gap below the icon box and its height is one title line, so its
    // bottom matches the first-line baseline from getTitlePos. Its width is that of the whole name
    // on one line, not of the wrapped lines.
    int titleWidth = getTitleWidth(g, name);
    int titleX = pos.x - titleWidth / 2;
    int titleY = pos.y + iconHeight / 2 + titleGap();
    return new Rectangle(titleX, titleY, titleWidth, titleHeight);
  }
  
  @Override
  public Point getTitlePos(Point pos) {
    // Same baseline as the first title line in paintIcon and printIcon.
    return new Point(pos.x, pos.y + iconHeight / 2 + titleGap() + titleHeight);
  }

  @Override
  public int getPosDiff() {
    // Vertical distance from a node's center to that baseline; for example 30 with iconHeight 32,
    // titleGap 4 and titleHeight 10.
    return iconHeight / 2 + titleGap() + titleHeight;
  }
}
