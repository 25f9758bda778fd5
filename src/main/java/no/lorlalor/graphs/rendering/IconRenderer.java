package no.lorlalor.graphs.rendering;

import java.awt.Component;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;

import javax.swing.Icon;

/**
 * Implementations draw graph nodes; shape values are SINGLE_* from 0 to 18, and DOUBLE_* are the
 * same shapes plus 1000.
 */
public interface IconRenderer {

	/**
	 * Number of available icon shapes.
	 */
	public static final int NUM_SHAPES = 18;

	/**
	 * Number of rows of icons in image file.
	 */
	public static final int NUM_COLORS = 9;

	/**
	 * Shape constants (counting from zero).
	 */
	public static final int NULL_SHAPE = 0;

	/**
	 * Shapes 1 to 18 are SINGLE_* forms; each has a DOUBLE_* twin at the same value plus 1000, so
	 * a shape index can be recovered as shape % 1000.
	 */
	public static final int SINGLE_CIRCLE = 1;

	public static final int SINGLE_SQUARE = 2;

	public static final int SINGLE_RSQUARE = 3;

	public static final int SINGLE_DIAMOND = 4;

	public static final int SINGLE_TRIANGLE1 = 5;

	public static final int SINGLE_TRIANGLE2 = 6;

	public static final int SINGLE_HEXAGON = 7;

	public static final int SINGLE_OCTAGON = 8;

	public static final int SINGLE_INPUT = 9;

	public static final int SINGLE_OUTPUT = 10;

	public static final int SINGLE_THRUPUT = 11;

	public static final int SINGLE_INTERFACE = 12;

	public static final int SINGLE_INPUTINDEX = 13;

	public static final int SINGLE_OUTPUTINDEX = 14;

	public static final int SINGLE_TINY_CIRCLE = 15;

	public static final int SINGLE_TINY_SQUARE = 16;

	public static final int SINGLE_DOT = 17;

	/**
	 * SINGLE_HIDDEN is 18, equal to NUM_SHAPES, so NUM_SHAPES counts the shapes excluding
	 * NULL_SHAPE rather than giving an exclusive upper bound.
	 */
	public static final int SINGLE_HIDDEN = 18;

	/**
	 * DOUBLE_* constants mirror SINGLE_* at an offset of 1000; adding a shape means adding both
	 * forms with matching low parts.
	 */
	public static final int DOUBLE_CIRCLE = 1001;

	public static final int DOUBLE_SQUARE = 1002;

	public static final int DOUBLE_RSQUARE = 1003;

	public static final int DOUBLE_DIAMOND = 1004;

	public static final int DOUBLE_TRIANGLE1 = 1005;

	public static final int DOUBLE_TRIANGLE2 = 1006;

	public static final int DOUBLE_HEXAGON = 1007;

	public static final int DOUBLE_OCTAGON = 1008;

	public static final int DOUBLE_INPUT = 1009;

	public static final int DOUBLE_OUTPUT = 1010;

	public static final int DOUBLE_THRUPUT = 1011;

	public static final int DOUBLE_INTERFACE = 1012;

	public static final int DOUBLE_INPUTINDEX = 1013;

	public static final int DOUBLE_OUTPUTINDEX = 1014;

	public static final int DOUBLE_TINY_CIRCLE = 1015;

	public static final int DOUBLE_TINY_SQUARE = 1016;

	public static final int DOUBLE_DOT = 1017;

	public static final int DOUBLE_HIDDEN = 1018;

	/**
	 * Loads shape images. At this level, the three image files are loaded into
	 * image buffers. facility is provided to allow JAR loading.
	 */
	public void loadIconImage(String fileName, Image img) throws Exception;

	/**
	 * Each image loader comes in three overloads: from an Image already held, from a package path,
	 * or from a package path resolved against a given class, the last for loading out of JAR
	 * files.
	 */
	public void loadIconImage(String packageName, String iconImg) throws Exception;

	/**
	 * The class argument selects whose class loader or resources are used to find the image.
	 */
	public void loadIconImage(Class c, String packageName, String iconImg) throws Exception;

	/**
	 * Colorized icons hold NUM_COLORS rows, one per color index.
	 */
	public void loadColorizedIconImage(String fileName, Image img) throws Exception;

	public void loadColorizedIconImage(String packageName, String colIconImg) throws Exception;

	public void loadColorizedIconImage(Class c, String packageName, String iconImg) throws Exception;

	/**
	 * Loads the image for one shape; the shape argument takes the constants above.
	 */
	public void loadShapeImage(int shape, Image img) throws Exception;

	public void loadShapeImage(int shape, String packageName) throws Exception;

	public void loadShapeImage(Class c, int shape, String packageName) throws Exception;

	/**
	 * Tag, alias and ego images are overlays drawn with an icon.
	 */
	public void loadTagImage(String fileName, Image img) throws Exception;

	public void loadTagImage(String packageName, String tagImg) throws Exception;

	public void loadTagImage(Class c, String packageName, String tagImg) throws Exception;

	/**
	 * The alias tag is drawn when paintIcon gets aliased set to true.
	 */
	public void loadAliasTag(Image img) throws Exception;

	public void loadAliasTag(String packageName) throws Exception;

	public void loadAliasTag(Class c, String packageName) throws Exception;

	/**
	 * The ego tag is drawn when paintIcon gets ego set to true.
	 */
	public void loadEgoTag(Image img) throws Exception;

	public void loadEgoTag(String packageName) throws Exception;

	public void loadEgoTag(Class c, String packageName) throws Exception;

	/**
	 * Sets the scale factor for the images. Scaling is done when painting or
	 * printing.
	 */
	public void setScaleFactor(int scale);

	/**
	 * Returns the factor set by setScaleFactor; scaling happens at paint or print time, not at
	 * load time.
	 */
	public int getScaleFactor();

	/**
	 * Returns a string describing a node shape.
	 */
	public String getShapeMenuString(int shape);

	/**
	 * Returns a small scaled down version of shape image.
	 */
	public Icon getShapeMenuIcon(int shape);

	/**
	 * Returns a string describing a color.
	 */
	public String getColorMenuString(int color);

	/**
	 * Returns a small scaled down version of the color rows.
	 */
	public Icon getColorMenuIcon(int color);

	/**
	 * Renders an icon at a graphics context. This routines maps icon attributes
	 * to three rectangles from three preloaded images.
	 */
	public void paintIcon(Graphics g, Component c, boolean outlined, int shape, boolean aliased, boolean ego, String titleString, Object userClassName,
			int color, int sizeClass, int tag, String titleLabel, String infoLabel, Point upperLeft, boolean doDrawTag);

	/**
	 * Renders an icon for a printer.
	 */
	public void printIcon(Graphics g, Component c, boolean outlined, int shape, boolean aliased, boolean ego, String titleString, Object userClassName,
			int color, int sizeClass, int tag, String titleLabel, String infoLabel, Point upperLeft, boolean doDrawTag);

	/**
	 * Returns the width of the icons.
	 */
	public int getIconWidth();

	/**
	 * Returns the height of the icons.
	 */
	public int getIconHeight();

	/**
	 * Returns the width of the icon, accounting for the given string.
	 */
	public int getIconWidth(String s);

	/**
	 * Returns the height of the icon, accounting for the given string.
	 */
	public int getIconHeight(String s);

	/**
	 * Returns the rectangle of the icon, given the array of images and the
	 * upper left corner.
	 * 
	 * @see #paintIcon
	 */
	public Rectangle getIconRect(Point upperLeft);

	/**
	 * Returns the rectangle of the icon, given the array of images and the
	 * upper left corner. For this call, we account for the size of the title
	 * string.
	 * 
	 * @see #paintIcon
	 */
	public Rectangle getIconRect(String infoString, Point upperLeft);

	/**
	 * Sets font to be used for title.
	 */
	public void setTitleFont(Graphics g, Font font);

	/**
	 * Gets the font used for title.
	 */
	public Font getTitleFont();

	/**
	 * Returns the width of the title rectangle. This is the width of the given
	 * string.
	 */
	public int getTitleWidth(Graphics g, String infoString);

	/**
	 * Returns the height of the title rectangle
	 */
	public int getTitleHeight();

	/**
	 * Returns the rectangle of the title rectangle, given the string and the
	 * upper left corner of the corresponding icon.
	 * 
	 * @see #paintIcon
	 */
	public Rectangle getTitleRect(Graphics g, String infoString, Point iconUpperLeft);

	/**
	 * Returns the upper left corner of the title rectangle, given the upper
	 * left corner of the corresponding icon.
	 * 
	 * @see #paintIcon
	 */
	public Point getTitlePos(Point iconUpperLeft);

	/**
	 * Returns a position offset value.
	 */
	public int getPosDiff();

}
