package no.lorlalor.graphs.rendering;

import java.awt.Color;
import java.awt.Component;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Toolkit;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.net.URL;
import java.util.Hashtable;

import javax.swing.Icon;
import javax.swing.ImageIcon;

/**
 * Base of the icon renderers: holds the loaded icon, tag, alias, ego and shape images, the colour
 * tables, the scale factor and the shape and colour menu entries. The painting and the title
 * metrics are left to the subclasses.
 * <p>
 * Every image is fully loaded when it is stored, so its size is known and it can be drawn at once,
 * also when printing or exporting. Dark and tinted versions are built from its pixels.
 * </p>
 * Colour tables.
 * <OL>
 * <LI>bright: None - Gray - Red - Green - Dark blue - Orange - Light blue - Pink - Black
 * <LI>dark: the same colours, at colour ID + NUM_COLORS
 * </OL>
 */
public abstract class AbstractIconRenderer implements IconRenderer {

    /**
     * Dummy component that only hosts the media trackers and the font metrics.
     */
    protected static final Component COMPONENT = new Component() {};

    /**
     * Indexed by shape number; entry 0 is empty and gives no menu text.
     */
    private static final String[] SHAPE_NAMES = { "", "Circle", "Square",
        "Round Square", "Diamond", "Triangle1", "Triangle2", "Hexagon", "Octagon",
        "Input", "Output", "Thruput", "Interface", "Input index", "Output index",
        "Tiny circle", "Tiny square", "Dot", "Hidden" };

    /**
     * Indexed by validColorID, so there must be one name per folded ID.
     */
    private static final String[] COLOR_NAMES = { "None", "Gray", "Red", "Green",
        "Dark blue", "Orange", "Light blue", "Pink", "Black" };

    /**
     * NUM_COLORS bright colours followed by NUM_COLORS dark ones, so a dark colour sits exactly
     * NUM_COLORS after its bright partner.
     */
    protected Color colorTable[] = {
        Color.white,               new Color(204, 204, 204), new Color(255, 153, 153),
        new Color(153, 230, 153),  new Color(153, 153, 230), new Color(255, 204, 128),
        new Color(179, 217, 255),  new Color(255, 191, 223), new Color(102, 102, 102),

        new Color(192, 192, 192),  new Color(128, 128, 128), new Color(204, 51, 51),
        new Color(51, 153, 51),    new Color(51, 51, 153),   new Color(230, 128, 0),
        new Color(77, 153, 230),   new Color(230, 102, 166), Color.black };

    /** Size of shapes, gaps and titles; shape bitmaps are used at 32 only. */
    protected int scaleFactor = 32;

    /** The icon box, which places the tags and the title. */
    protected int iconWidth = 32;
    protected int iconHeight = 32;

    protected Image aliasTag = null;
    protected int aliasWidth = 0;
    protected int aliasHeight = 0;

    protected Image egoTag = null;
    protected int egoTagWidth = 0;
    protected int egoTagHeight = 0;

    /** Width of the last loaded tag image. */
    protected int tagWidth = 0;

    /**
     * Hashtable rejects null keys and values, so loading with a null key throws
     * NullPointerException.
     */
    private Hashtable iconTable = new Hashtable();       // key -> plain icon
    private Hashtable darkIconTable = new Hashtable();   // key -> dark icon
    private Hashtable colorizedTable = new Hashtable();  // key -> icon to be tinted
    private Hashtable tintedTable = new Hashtable();     // key/color/hilite -> tinted icon
    private Hashtable tagTable = new Hashtable();        // key -> tag
    private Hashtable shapeTable = new Hashtable();      // shape -> shape bitmap


    //************************************************************ antiAliasOn/Off

    protected static void antiAliasOn(Graphics g) {
        // Only a Graphics2D takes rendering hints; a plain Graphics such as WMFGraphics is left as
        // it is.
        if (g instanceof Graphics2D)
            ((Graphics2D) g).setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
    }

    protected static void antiAliasOff(Graphics g) {
        if (g instanceof Graphics2D)
            ((Graphics2D) g).setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);
    }


    //******************************************************************* colours

    /**
     * Folds a colour ID into 0..NUM_COLORS-1 as RiskNode.getValidColorID does.
     */
    private static int validColorID(int colorID) {
        // Zero and negative IDs give 0 ("None"); larger IDs wrap around, so NUM_COLORS + 1 gives
        // 1.
        return (colorID > 0) ? colorID % NUM_COLORS : 0;
    }

    protected Color getBrightColor(int colorID) {
        return colorTable[validColorID(colorID)];
    }

    protected Color getDarkColor(int colorID) {
        return colorTable[NUM_COLORS + validColorID(colorID)];
    }

    /**
     * The tint of icon-only objects; null for "None", meaning no tint.
     */
    protected Color getColor(int colorID) {
        int i = validColorID(colorID);
        // ID 0 gives null, which getIconImage treats as no tint.
        return (i == 0) ? null : colorTable[i];
    }

    /**
     * The outline of the shapes: black when results are stored (0), red when not (1).
     */
    protected Color getVariationColor(int variationID) {
        return (variationID == 1) ? Color.red : Color.black;
    }


    //******************************************************************** images

    protected Image getIconImage(String key) {
        if (key == null)
            return null;
        Image img = (Image) iconTable.get(key);
        // A plain icon wins; a colorized icon also serves untinted under the same key.
        return (img != null) ? img : (Image) colorizedTable.get(key);
    }

    protected Image getIconImage(String key, boolean hilite) {
        if (key == null || !hilite)
            return getIconImage(key);
        // Both load methods fill darkIconTable, so hilite works for plain and colorized keys
        // alike.
        return (Image) darkIconTable.get(key);
    }

    /**
     * The colorized icon of the key tinted with color (none if null), darker when hilite; other
     * keys give their plain icon.
     */
    protected Image getIconImage(String key, Color color, boolean hilite) {
        if (key == null || color == null || !colorizedTable.containsKey(key))
            return getIconImage(key, hilite);
        // The key includes the RGB with alpha and the hilite flag, so each combination is derived
        // once. The cache is never cleared and grows with every distinct colour.
        String tintKey = key + "/" + color.getRGB() + "/" + hilite;
        Image img = (Image) tintedTable.get(tintKey);
        if (img == null) {
            // colorizedTable holds only results of complete(), so the cast holds.
            img = derive((BufferedImage) colorizedTable.get(key), color, hilite);
            tintedTable.put(tintKey, img);
        }
        return img;
    }

    protected Image getTagImage(String key) {
        return (key == null) ? null : (Image) tagTable.get(key);
    }

    /**
     * Null means: draw the vector shape.
     */
    protected Image getShapeImage(int shape, int variationID) {
        return (Image) shapeTable.get(Integer.valueOf(shape));
    }


    //******************************************************************** loading

    /**
     * Waits until the image is fully loaded and returns a complete copy of it.
     */
    private static BufferedImage complete(Image img) throws Exception {
        MediaTracker tracker = new MediaTracker(COMPONENT);
        tracker.addImage(img, 0);
        // Blocks the calling thread until loading ends; an interruption propagates as the declared
        // Exception.
        tracker.waitForID(0);
        if (tracker.isErrorID(0))
            throw new IOException("Failed to load image " + img);
        // An ARGB copy keeps transparency and gives derive() direct pixel access.
        BufferedImage buf = new BufferedImage(img.getWidth(null), img.getHeight(null), BufferedImage.TYPE_INT_ARGB);
        Graphics g = buf.getGraphics();
        g.drawImage(img, 0, 0, null);
        g.dispose();
        return buf;
    }

    private static Image getResourceImage(Class c, String path) {
        // A path without a leading "/" is resolved relative to the package of c.
        URL location = c.getResource(path);
        if (location == null)
            throw new NullPointerException("Failed to locate " + path);
        return Toolkit.getDefaultToolkit().getImage(location);
    }

    /**
     * The key of a resource file is its name without the extension.
     */
    private static String fileKey(String file) {
        int dot = file.lastIndexOf('.');
        // Only the last extension is cut: "a.b.gif" gives "a.b", and a name without a dot stays
        // whole.
        return (dot < 0) ? file : file.substring(0, dot);
    }

    /**
     * A copy of the image tinted with color (none if null), and with every channel at two thirds
     * when dark.
     */
    private static Image derive(BufferedImage img, Color color, boolean dark) {
        int iw = img.getWidth();
        int ih = img.getHeight();
        BufferedImage newImg = new BufferedImage(iw, ih, BufferedImage.TYPE_INT_ARGB);
        for (int y = 0; y < ih; y++) {
            for (int x = 0; x < iw; x++) {
                int p = img.getRGB(x, y);
                int r = 0xff & (p >> 16);
                int g = 0xff & (p >> 8);
                int b = 0xff & p;
                if (color != null) {
                    // Tinting multiplies each channel: red 200 with a tint of 153 gives 120, then
                    // 80 when dark. The tint is applied before the darkening.
                    r = r * color.getRed() / 255;
                    g = g * color.getGreen() / 255;
                    b = b * color.getBlue() / 255;
                }
                if (dark) {
                    r = r * 2 / 3;
                    g = g * 2 / 3;
                    b = b * 2 / 3;
                }
                // The source alpha is kept unchanged.
                newImg.setRGB(x, y, (p & 0xff000000) | (r << 16) | (g << 8) | b);
            }
        }
        return newImg;
    }

    public void loadIconImage(String key, Image img) throws Exception {
        BufferedImage icon = complete(img);
        iconTable.put(key, icon);
        // The dark version is built at load time so hilite lookups do no pixel work.
        darkIconTable.put(key, derive(icon, null, true));
    }

    public void loadIconImage(String packageName, String file) throws Exception {
        loadIconImage(getClass(), packageName, file);
    }

    public void loadIconImage(Class c, String packageName, String file) throws Exception {
        // The key drops the extension, so "a.gif" and "a.png" replace each other.
        loadIconImage(fileKey(file), getResourceImage(c, packageName + "/" + file));
    }

    public void loadColorizedIconImage(String key, Image img) throws Exception {
        BufferedImage icon = complete(img);
        colorizedTable.put(key, icon);
        // This shares darkIconTable with plain icons, so a key loaded both ways keeps the dark
        // image of the later load.
        darkIconTable.put(key, derive(icon, null, true));
    }

    public void loadColorizedIconImage(String packageName, String file) throws Exception {
        loadColorizedIconImage(getClass(), packageName, file);
    }

    public void loadColorizedIconImage(Class c, String packageName, String file) throws Exception {
        loadColorizedIconImage(fileKey(file), getResourceImage(c, packageName + "/" + file));
    }

    public void loadShapeImage(int shape, Image img) throws Exception {
        shapeTable.put(Integer.valueOf(shape), complete(img));
    }

    public void loadShapeImage(int shape, String path) throws Exception {
        loadShapeImage(getClass(), shape, path);
    }

    public void loadShapeImage(Class c, int shape, String path) throws Exception {
        loadShapeImage(shape, getResourceImage(c, path));
    }

    public void loadTagImage(String key, Image img) throws Exception {
        BufferedImage tag = complete(img);
        tagTable.put(key, tag);
        // tagWidth follows the last loaded tag, whatever its key.
        tagWidth = tag.getWidth();
    }

    public void loadTagImage(String packageName, String file) throws Exception {
        loadTagImage(getClass(), packageName, file);
    }

    public void loadTagImage(Class c, String packageName, String file) throws Exception {
        loadTagImage(fileKey(file), getResourceImage(c, packageName + "/" + file));
    }

    public void loadAliasTag(Image img) throws Exception {
        BufferedImage tag = complete(img);
        aliasTag = tag;
        aliasWidth = tag.getWidth();
        aliasHeight = tag.getHeight();
    }

    public void loadAliasTag(String path) throws Exception {
        loadAliasTag(getClass(), path);
    }

    public void loadAliasTag(Class c, String path) throws Exception {
        loadAliasTag(getResourceImage(c, path));
    }

    public void loadEgoTag(Image img) throws Exception {
        BufferedImage tag = complete(img);
        egoTag = tag;
        egoTagWidth = tag.getWidth();
        egoTagHeight = tag.getHeight();
    }

    public void loadEgoTag(String path) throws Exception {
        loadEgoTag(getClass(), path);
    }

    public void loadEgoTag(Class c, String path) throws Exception {
        loadEgoTag(getResourceImage(c, path));
    }


    //*************************************************************** scale, menus

    public void setScaleFactor(int scale) {
        scaleFactor = scale;
    }

    public int getScaleFactor() {
        return scaleFactor;
    }

    public String getShapeMenuString(int shape) {
        // Shape 0 and shapes out of range give "".
        return (shape > 0 && shape < SHAPE_NAMES.length) ? SHAPE_NAMES[shape] : "";
    }

    public Icon getShapeMenuIcon(int shape) {
        return null;
    }

    public String getColorMenuString(int color) {
        return COLOR_NAMES[validColorID(color)];
    }

    /**
     * A small swatch of the bright colour.
     */
    public Icon getColorMenuIcon(int color) {
        BufferedImage swatch = new BufferedImage(12, 12, BufferedImage.TYPE_INT_RGB);
        Graphics g = swatch.getGraphics();
        g.setColor(getBrightColor(color));
        g.fillRect(0, 0, 12, 12);
        g.setColor(Color.black);
        // drawRect(0, 0, 11, 11) covers pixels 0 through 11, a one-pixel border on the 12x12
        // swatch.
        g.drawRect(0, 0, 11, 11);
        g.dispose();
        return new ImageIcon(swatch);
    }


    //********************************************************************* sizes

    public int getIconWidth() {
        return iconWidth;
    }

    public int getIconHeight() {
        return iconHeight;
    }

    /**
     * The width of the icon box and of the title below it.
     */
    public int getIconWidth(String s) {
        FontMetrics fm = COMPONENT.getFontMetrics(getTitleFont());
        // At least as wide as the icon box; the title font comes from the subclass.
        return Math.max(iconWidth, fm.stringWidth(s));
    }

    /**
     * The height from the top of the icon box down to the title baseline.
     */
    public int getIconHeight(String s) {
        // An iconHeight of 32 and a getPosDiff of 20 give 36.
        return iconHeight / 2 + getPosDiff();
    }

    /**
     * The icon box around pos, taken as the centre.
     */
    public Rectangle getIconRect(Point pos) {
        // pos is the centre and the halves are rounded down: a width of 33 at x 100 starts at 84.
        return new Rectangle(pos.x - iconWidth / 2, pos.y - iconHeight / 2, iconWidth, iconHeight);
    }

    public Rectangle getIconRect(String s, Point pos) {
        int w = getIconWidth(s);
        // Centred on pos and wide enough for the title; the height reaches from the box top to the
        // title baseline.
        return new Rectangle(pos.x - w / 2, pos.y - iconHeight / 2, w, getIconHeight(s));
    }
}
