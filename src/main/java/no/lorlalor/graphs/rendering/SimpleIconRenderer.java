/*
 * Draws one graph node on an AWT Graphics, either as a filled outline shape in the node's color
 * or, when shape is a multiple of 1000, as a looked-up icon image, then layers tag, alias and
 * ego-count badges and an optional title and value line under it. paintIcon is the screen path and
 * reflects selection or highlight; printIcon repeats the same layering but ignores both flags.
 * Both use printShape for geometry and the offset helpers to place images. The title helpers
 * compute the same vertical layout as the drawing code, driven by titleHeight, which setTitleFont
 * recomputes from font metrics. Badge sizes and images are fields inherited from
 * AbstractIconRenderer.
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

public class SimpleIconRenderer extends AbstractIconRenderer {
	
    /**
     * Shapes span pos plus or minus S1 in each direction, so a node centered at x=100 covers
     * roughly 90 to 110.
     */
    protected final static int S1 = 10; // shape size: half-width
    /**
     * Full side of the square shapes (twice S1), and also the character limit for titles before
     * they are shortened.
     */
    protected final static int Z1 = 20;
    
    // array for storing polygon coordinates:
    protected static int[] X = new int[10];
    /**
     * Static scratch buffers shared by all instances and rewritten on every polygon draw, so their
     * contents hold only during one printShape call; length 10 covers the largest polygon here,
     * the eight-vertex octagon.
     */
    protected static int[] Y = new int[10];
 
    private Font titleFont = new Font("SansSerif", Font.PLAIN, 11);
    private Font smallFont = new Font("SansSerif", Font.PLAIN, 10);
    /**
     * Starts at S1 until setTitleFont measures the real font; it sets both the title baseline and
     * the spacing of the value line below it.
     */
    private int titleHeight = S1;
    /**
     * Stays 0 in this class, so the title line starts right at the icon's bottom edge.
     */
    private int titleGap = 0;
    
    @Override
    public void paintIcon(
	    Graphics g, Component c, 
	    boolean aliasStatus, int aliasCount, 
	    boolean selectStatus, boolean hiliteStatus,
	    String name, Object value, 
	    int shape, int colorID, int variationID, 
	    String iconKey, String tagKey,
	    Point pos, boolean drawTitleField) {
	
	Image iconImage = null;
	// The remainder test picks image mode for 0, 1000, 2000 and so on; 1 to 14 and 1001 to 1014 go
	// to printShape, and any other value draws no shape.
	if (shape%1000 == 0) {
	    iconImage = getIconImage(iconKey,
		    getColor(colorID),
		    selectStatus || hiliteStatus); // bright if hilited or selected
	}
	else {
	    // A selected or highlighted node gets the dark fill, while the image path instead passes
	    // true to request the bright variant.
	    if (selectStatus || hiliteStatus) 
		g.setColor(getDarkColor(colorID));      // draw shape using (dark)
	    else 
		g.setColor(getBrightColor(colorID));    // draw shape using (bright)
	    printShape(g, shape, pos, variationID);
	}
	
	// The image is centered on pos from its own pixel size, so icons of different sizes share one
	// center.
	if (iconImage != null) { // draw iconImage
	    int iconW = iconImage.getWidth(null);
	    int iconH = iconImage.getHeight(null);
	    int xOff = getIconXOffset(shape);
	    int yOff = getIconYOffset(shape);
	    g.drawImage(iconImage,
		    pos.x - iconW/2 + xOff, pos.y - iconH/2 + yOff, 
		    c);
	}
		
	Image tagImage = getTagImage(tagKey); // draw tagImage
	if (tagImage != null) {
	    // Pins the tag to the icon's top-right corner; with pos.x=100, iconWidth=20 and tagWidth=8
	    // its left edge is 100+10-8+2=104.
	    g.drawImage(tagImage,
		    pos.x + iconWidth/2 - tagWidth + 2, pos.y - iconHeight/2 - 1, 
		    c);
	}
	
	if (aliasStatus && aliasTag != null) { // draw aliasTag
	   // The alias badge goes at the bottom-left corner, its bottom edge one pixel below the icon
	   // box.
	   g.drawImage(aliasTag,
		   pos.x - iconWidth/2, pos.y + iconHeight/2 - aliasHeight + 1,
		   c);
	}
	
	// The ego badge sits at the bottom-right corner; counts 1 to 9 print as a digit 3 pixels
	// inside the badge, and 10 or more print as "+".
	if (aliasCount > 0 && egoTag != null) { // draw egoTag
            int bx = pos.x + iconWidth/2 - egoTagWidth + 1;
            int by = pos.y + iconHeight/2 - egoTagHeight + 1;
	    g.drawImage(egoTag, bx, by, c);
            g.setFont(smallFont);
            g.setColor(Color.black);
            if (aliasCount < 10)
                g.drawString(""+aliasCount, bx+3, pos.y + iconHeight/2 - 1);
            else
                g.drawString("+", bx+3, pos.y + iconHeight/2 - 1);
	}
	
	if (drawTitleField) {	// draw name
	    g.setFont(titleFont);
	    g.setColor(Color.black);
	    // Names of up to 20 characters draw whole; longer ones keep their first 18 characters plus
	    // "...", so a 25-character name becomes 21 characters. name must be non-null here.
	    if (name.length() <= Z1) {               // normal string
		int titleX = pos.x - getTitleWidth(g, name)/2;
		// drawString takes a baseline, so adding titleHeight puts the text one line below the
		// icon; with pos.y=100, iconHeight=20 and titleHeight=14 the baseline is 124.
		int titleY = pos.y + iconHeight/2 + titleGap + titleHeight;
		g.drawString(name, titleX, titleY);
	    }
	    else {                                   // shortened string
		String shortName = name.substring(0, Z1-2)+"...";
		int titleX = pos.x - getTitleWidth(g, shortName)/2;
		int titleY = pos.y + iconHeight/2 + titleGap + titleHeight;
		g.drawString(shortName, titleX, titleY);
	    }
	    // The value text sits one more titleHeight lower, centered on its own measured width.
	    if (value != null) {
		String valStr = value.toString(); 
		int valueX = pos.x - getTitleWidth(g, valStr)/2;
		int valueY = pos.y + iconHeight/2 + 2*titleGap + 2*titleHeight;
		g.drawString(valStr, valueX, valueY);
	    }
	}
    }
    
    /**
     * Same layering as paintIcon, but the shape always uses the bright color and the image comes
     * from the one-argument lookup, so print output does not show selection state.
     */
    @Override
    public void printIcon(
	    Graphics g, Component comp, 
	    boolean aliasStatus, int aliasCount, 
	    boolean selectStatus, boolean hiliteStatus, // not used
	    String name, Object value, 
	    int shape, int colorID, int variationID, 
	    String iconKey, String tagKey,
	    Point pos, boolean drawTitleField) {
	
	Image iconImage = null;
	if (shape%1000 == 0) {
	    iconImage = getIconImage(iconKey);
	}
	else {
	    g.setColor(getBrightColor(colorID));      // draw shape using (bright)
	    printShape(g, shape, pos, variationID);
	}
	
	if (iconImage != null) { // draw iconImage
	    int iconW = iconImage.getWidth(null);
	    int iconH = iconImage.getHeight(null);
	    int xOff = getIconXOffset(shape);
	    int yOff = getIconYOffset(shape);
	    g.setColor(Color.black);
	    g.drawImage(iconImage,
		    pos.x - iconW/2 + xOff, pos.y - iconH/2 + yOff, 
		    comp);
	}
		
	Image tagImage = getTagImage(tagKey); // draw tagImage
	if (tagImage != null) {
	    g.setColor(Color.black);
	    g.drawImage(tagImage,
		    pos.x + iconWidth/2 - tagWidth + 2, pos.y - iconHeight/2 - 1, 
		    comp);
	}
	
	if (aliasStatus && aliasTag != null) { // draw aliasTag
	    g.setColor(Color.black);    // draw in black
	    g.drawImage(aliasTag,
		   pos.x - iconWidth/2, pos.y + iconHeight/2 - aliasHeight + 1,
		   comp);
	}
	
	if (aliasCount > 0 && egoTag != null) { // draw egoTag
	    g.setColor(Color.black);    // draw in black
            int bx = pos.x + iconWidth/2 - egoTagWidth + 1;
            int by = pos.y + iconHeight/2 - egoTagHeight + 1;
	    g.drawImage(egoTag, bx, by, comp);
	    g.setFont(smallFont);
            g.setColor(Color.black);
            if (aliasCount < 10)
                g.drawString(""+aliasCount, bx+3, pos.y + iconHeight/2 - 1);
            else
                g.drawString("+", bx+3, pos.y + iconHeight/2 - 1);
	}
	
	if (drawTitleField) {	// draw name
	    g.setFont(titleFont);
	    g.setColor(Color.black);
	    if (name.length() <= Z1) {               // normal string
		int titleX = pos.x - getTitleWidth(g, name)/2;
		int titleY = pos.y + iconHeight/2 + titleGap + titleHeight;
		g.drawString(name, titleX, titleY);
	    }
	    else {                                   // shortened string
		String shortName = name.substring(0, Z1-2)+"...";
		int titleX = pos.x - getTitleWidth(g, shortName)/2;
		int titleY = pos.y + iconHeight/2 + titleGap + titleHeight;
		g.drawString(shortName, titleX, titleY);
	    }
	    if (value != null) {
		String valStr = value.toString(); 
		int valueX = pos.x - getTitleWidth(g, valStr)/2;
		int valueY = pos.y + iconHeight/2 + 2*titleGap + 2*titleHeight;
		g.drawString(valStr, valueX, valueY);
	    }
	}
    }
    
    /**
     * The caller sets the fill color first; each case fills with it, then switches to the
     * variation color for the outline, so on return the Graphics color is the variation color.
     * Shape n and n+1000 draw identically, and unmatched values draw nothing.
     */
    private void printShape(Graphics g, int shape, Point pos, int variationID) {
	switch(shape) {
	    case 1 :
	    case 1001 :	// Ellipse:
		// drawOval and drawRect with size Z1 outline a box one pixel wider and taller than the
		// filled area.
		g.fillOval(pos.x - S1, pos.y - S1, Z1, Z1); 
		g.setColor(getVariationColor(variationID)); // variation color
		g.drawOval(pos.x - S1, pos.y - S1, Z1, Z1); // variation border
		break;
		
	    case 2 :
	    case 1002 : // Rectangle
		g.fillRect(pos.x - S1, pos.y - S1, Z1, Z1); 
		g.setColor(getVariationColor(variationID)); // variation color
		g.drawRect(pos.x - S1, pos.y - S1, Z1, Z1); // variation border
		break;
		
	    case 3 :
	    case 1003 : // Round rectangle
		// Corner arcs are 20*2/5 = 8 pixels.
		g.fillRoundRect(pos.x - S1, pos.y - S1, Z1, Z1, Z1*2/5, Z1*2/5); 
		g.setColor(getVariationColor(variationID)); // variation color
		g.drawRoundRect(pos.x - S1, pos.y - S1, Z1, Z1, Z1*2/5, Z1*2/5); // variation border
		break;
		
	    case 4 : 
	    case 1004 : // Diamond
		// Vertices run left, top, right, bottom, each S1 from the center.
		X[0] = pos.x - S1;
		X[1] = pos.x;
		X[2] = pos.x + S1;
		X[3] = pos.x;
		Y[0] = pos.y;
		Y[1] = pos.y - S1;
		Y[2] = pos.y;
		Y[3] = pos.y + S1;		
		g.fillPolygon(X, Y, 4); 
		g.setColor(getVariationColor(variationID)); // variation color
		g.drawPolygon(X, Y, 4);
		break;
		
	    case 5 : 
	    case 1005 : // Triangle pointing down
		// Widened 2 pixels per side and stretched below; at pos (100,100) the corners are (88,89),
		// (112,89) and the apex (100,113).
		X[0] = pos.x - S1 - 2;
		X[1] = pos.x + S1 + 2;
		X[2] = pos.x;
		Y[0] = pos.y - S1 - 1;
		Y[1] = pos.y - S1 - 1;
		Y[2] = pos.y + S1 + 3;
		g.fillPolygon(X, Y, 3); 
		g.setColor(getVariationColor(variationID)); // variation color
		g.drawPolygon(X, Y, 3);
		break;
		
	    case 6 :
	    case 1006 : // Triangle pointing up
		// Mirror of the downward triangle: at pos (100,100) the corners are (88,111), (112,111)
		// and the apex (100,87).
		X[0] = pos.x - S1 - 2;
		X[1] = pos.x;
		X[2] = pos.x + S1 + 2;
		Y[0] = pos.y + S1 + 1;
		Y[1] = pos.y - S1 - 3;
		Y[2] = pos.y + S1 + 1;
		g.fillPolygon(X, Y, 3); 
		g.setColor(getVariationColor(variationID)); // variation color
		g.drawPolygon(X, Y, 3);
		break;
		
	    case 7 : 
	    case 1007 : // Hexagon horizontal
		// At pos.x=100 the x values are 88, 96, 104, 112, 104, 96, giving points at mid-height on
		// both ends.
		X[0] = pos.x - S1 - 2;
		X[1] = pos.x - S1 + 6;
		X[2] = pos.x + S1 - 6;
		X[3] = pos.x + S1 + 2;
		X[4] = pos.x + S1 - 6;
		X[5] = pos.x - S1 + 6;
		Y[0] = pos.y;
		Y[1] = pos.y - S1;
		Y[2] = pos.y - S1;
		Y[3] = pos.y;
		Y[4] = pos.y + S1;
		Y[5] = pos.y + S1;
		g.fillPolygon(X, Y, 6); 
		g.setColor(getVariationColor(variationID)); // variation color
		g.drawPolygon(X, Y, 6);
		break;
		
		
	    case 8 :
	    case 1008 : // Octagon
		// Corners are cut by 8 of the 10-pixel half-width, leaving flat sides only 4 pixels long.
		X[0] = pos.x - S1;
		X[1] = pos.x - S1 + 8;
		X[2] = pos.x + S1 - 8;
		X[3] = pos.x + S1;
		X[4] = pos.x + S1;
		X[5] = pos.x + S1 - 8;
		X[6] = pos.x - S1 + 8;
		X[7] = pos.x - S1;
		Y[0] = pos.y - S1 + 8;
		Y[1] = pos.y - S1;
		Y[2] = pos.y - S1;
		Y[3] = pos.y - S1 + 8;
		Y[4] = pos.y + S1 - 8;
		Y[5] = pos.y + S1;
		Y[6] = pos.y + S1;
		Y[7] = pos.y + S1 - 8;	
		g.fillPolygon(X, Y, 8); 
		g.setColor(getVariationColor(variationID)); // variation color
		g.drawPolygon(X, Y, 8);
		break;
		
	    case 9 :
	    case 1009 : // Box with notch on the left side
		// At pos (100,100) the vertices are (86,90), (94,100), (86,110), (114,110), (114,90),
		// cutting an 8-pixel notch into the left side.
		X[0] = pos.x - S1 - 4;
		X[1] = pos.x - S1 + 4;
		X[2] = pos.x - S1 - 4;
		X[3] = pos.x + S1 + 4;
		X[4] = pos.x + S1 + 4;
		Y[0] = pos.y - S1;
		Y[1] = pos.y;
		Y[2] = pos.y + S1;
		Y[3] = pos.y + S1;
		Y[4] = pos.y - S1;
		g.fillPolygon(X, Y, 5); 
		g.setColor(getVariationColor(variationID)); // variation color
		g.drawPolygon(X, Y, 5);
		break;
		
	    case 10 :
	    case 1010 : // Box with point on the right side
		// At pos (100,100) the vertices are (86,90), (86,110), (106,110), (114,100), (106,90).
		X[0] = pos.x - S1 - 4;
		X[1] = pos.x - S1 - 4;
		X[2] = pos.x + S1 - 4;
		X[3] = pos.x + S1 + 4;
		X[4] = pos.x + S1 - 4;
		Y[0] = pos.y - S1;
		Y[1] = pos.y + S1;
		Y[2] = pos.y + S1;
		Y[3] = pos.y;
		Y[4] = pos.y - S1;
		g.fillPolygon(X, Y, 5); 
		g.setColor(getVariationColor(variationID)); // variation color
		g.drawPolygon(X, Y, 5);
		break;
		
	    case 11 :
	    case 1011 : // Arrow: notch on the left, point on the right
		// Combines the left notch of shape 9 with the right point of shape 10, both 8 pixels deep.
		X[0] = pos.x - S1 - 4;
		X[1] = pos.x - S1 + 4;
		X[2] = pos.x - S1 - 4;
		X[3] = pos.x + S1 - 4;
		X[4] = pos.x + S1 + 4;
		X[5] = pos.x + S1 - 4;
		Y[0] = pos.y - S1;
		Y[1] = pos.y;
		Y[2] = pos.y + S1;
		Y[3] = pos.y + S1;
		Y[4] = pos.y;
		Y[5] = pos.y - S1;
		g.fillPolygon(X, Y, 6); 
		g.setColor(getVariationColor(variationID)); // variation color
		g.drawPolygon(X, Y, 6);
		break;
		
	    case 12 :
	    case 1012 : // Box with notches on both sides
		// The box is 30 pixels wide, with 8-pixel notches on both sides.
		X[0] = pos.x - S1 - 5;
		X[1] = pos.x - S1 + 3;
		X[2] = pos.x - S1 - 5;
		X[3] = pos.x + S1 + 5;
		X[4] = pos.x + S1 - 3;
		X[5] = pos.x + S1 + 5;
		Y[0] = pos.y - S1;
		Y[1] = pos.y;
		Y[2] = pos.y + S1;
		Y[3] = pos.y + S1;
		Y[4] = pos.y;
		Y[5] = pos.y - S1;
		g.fillPolygon(X, Y, 6); 
		g.setColor(getVariationColor(variationID)); // variation color
		g.drawPolygon(X, Y, 6);
		break;
		
	    case 13 :
	    case 1013 : // Parallelogram (\ \)
		// The top edge runs 10 pixels left of the bottom edge, so the sides lean like a backslash.
		X[0] = pos.x - S1 - 5;
		X[1] = pos.x - S1 + 5;
		X[2] = pos.x + S1 + 5;
		X[3] = pos.x + S1 - 5;
		Y[0] = pos.y - S1;
		Y[1] = pos.y + S1;
		Y[2] = pos.y + S1;
		Y[3] = pos.y - S1;
		g.fillPolygon(X, Y, 4); 
		g.setColor(getVariationColor(variationID)); // variation color
		g.drawPolygon(X, Y, 4);
		break;
		
	    case 14 : 
	    case 1014 : // Parallelogram (/ /)
		X[0] = pos.x - S1 + 5;
		X[1] = pos.x - S1 - 5;
		X[2] = pos.x + S1 - 5;
		X[3] = pos.x + S1 + 5;
		Y[0] = pos.y - S1;
		Y[1] = pos.y + S1;
		Y[2] = pos.y + S1;
		Y[3] = pos.y - S1;
		g.fillPolygon(X, Y, 4); 
		g.setColor(getVariationColor(variationID)); // variation color
		g.drawPolygon(X, Y, 4);
		break;
		
	}
    }

    /**
     * Every case, including default, leaves the result at 0, so images are never shifted sideways.
     */
    private int getIconXOffset(int shape) {
	int xOffset = 0;
	switch(shape) {
	    case 1 :
	    case 1001 :	// Ellipse:
	    case 2 :
	    case 1002 : // Rectangle
	    case 3 :
	    case 1003 : // Round rectangle
	    case 4 : 
	    case 1004 : // Diamond
	    case 5 : 
	    case 1005 : // Triangle pointing down
	    case 6 :
	    case 1006 : // Triangle pointing up
	    case 7 : 
	    case 1007 : // Hexagon horizontal
	    case 8 :
	    case 1008 : // Octagon
	    case 9 :
	    case 1009 : // Box with notch on the left side
	    case 10 :
	    case 1010 : // Box with point on the right side
	    case 11 :
	    case 1011 : // Arrow: notch on the left, point on the right
	    case 12 :
	    case 1012 : // Box with notches on both sides
	    case 13 :
	    case 1013 : // Parallelogram (\ \)
	    case 14 : 
	    case 1014 : // Parallelogram (/ /)
	    break;
	    default :
		return 0;
	}
	return xOffset;
    }

    /**
     * The downward triangle moves the image 2 pixels up and the upward triangle 2 pixels down;
     * every other value returns 0.
     */
    private int getIconYOffset(int shape) {
	int yOffset = 0;
	switch(shape) {
	    case 1 :
	    case 1001 :	// Ellipse:
	    case 2 :
	    case 1002 : // Rectangle
	    case 3 :
	    case 1003 : // Round rectangle
	    case 4 : 
	    case 1004 : // Diamond
		break;
	    case 5 : 
	    case 1005 : // Triangle pointing down
		yOffset = -2;
		break;
	    case 6 :
	    case 1006 : // Triangle pointing up
		yOffset = 2;
		break;
	    case 7 : 
	    case 1007 : // Hexagon horizontal
	    case 8 :
	    case 1008 : // Octagon
	    case 9 :
	    case 1009 : // Box with notch on the left side
	    case 10 :
	    case 1010 : // Box with point on the right side
	    case 11 :
	    case 1011 : // Arrow: notch on the left, point on the right
	    case 12 :
	    case 1012 : // Box with notches on both sides
	    case 13 :
	    case 1013 : // Parallelogram (\ \)
	    case 14 : 
	    case 1014 : // Parallelogram (/ /)
	    break;
	    default :
		return 0;
	}
	return yOffset;
    }
    
    /**
     * A Graphics is needed only to get font metrics; after the call, titleHeight moves the title
     * baseline, the value line and the results of the title helpers below.
     */
    @Override
    public void setTitleFont(Graphics g, Font titleFont) {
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
       	// Measures with the stored titleFont rather than g's current font, so the width matches
       	// the font used to draw titles.
       	FontMetrics fm = g.getFontMetrics(titleFont);
	return fm.stringWidth(name);
    }

    @Override
    public int getTitleHeight() {
	return titleHeight;
    }


    /**
     * The box starts at the icon's bottom edge plus titleGap and is one titleHeight tall, covering
     * the first title line only; its width is that of the string passed in.
     */
    @Override
    public Rectangle getTitleRect(Graphics g, String name, Point pos) {
	int titleWidth = getTitleWidth(g, name);
	int titleX =  pos.x - titleWidth/2;
	int titleY =  pos.y + iconHeight/2 + titleGap;
	return new Rectangle(titleX, titleY, titleWidth, titleHeight);
    }

    /**
     * x is the horizontal center and y is the same baseline paintIcon uses for the title.
     */
    @Override
    public Point getTitlePos(Point pos) {
	return new Point(
		pos.x, 
		pos.y + iconHeight/2 + titleGap + titleHeight);
    }
 
    /**
     * Vertical distance from the node center to the title baseline; with iconHeight=20, titleGap=0
     * and titleHeight=14 this is 24.
     */
    @Override
    public int getPosDiff() {
	return iconHeight/2 + titleGap + titleHeight;
    }
}
