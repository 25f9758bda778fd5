/*
 * Draws one graph node around a centre point: a filled shape or a user image, an optional centred
 * icon image, corner badges for tag, alias and alias count, and a title of up to two lines with an
 * optional value line below it. paintIcon and printIcon share this layout. paintIcon sends shapes
 * through paintShape, which at scale 32 fills a plain body and lays a shape image over it when one
 * exists; printIcon always draws outlined vector shapes through printShape. Shape geometry scales
 * with the inherited scaleFactor, and polygon vertices are staged in the static X and Y arrays
 * that every instance shares. setTitleFont, given a Graphics, keeps titleHeight in step with the
 * title font, and every title position is derived from titleHeight.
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
 * Colours, images, badge sizes, scaleFactor, iconWidth and iconHeight are inherited from
 * AbstractIconRenderer; the code here adds only shape geometry and text layout.
 */
public class BasicIconRenderer
        extends AbstractIconRenderer {

    /**
     * Vertex buffers for fillPolygon and drawPolygon; the largest shape uses 8 of the 10 slots.
     * Because they are static, every renderer instance shares them. Each case writes the entries
     * it needs right before drawing, and the point count passed to the polygon call limits how
     * many entries are read, so stale values past that count are ignored. Inner outlines in
     * printShape rewrite only some entries and rely on the rest left by the outer polygon.
     */
    protected static int[] X = new int[10];
    protected static int[] Y = new int[10];

    /**
     * titleFont is replaced by setTitleFont; smallFont is used only for the alias-count character.
     */
    private Font titleFont = new Font("SansSerif", Font.PLAIN, 11);
    private Font smallFont = new Font("SansSerif", Font.PLAIN, 10);

    /**
     * Line height in pixels used for every title baseline. It stays at 10 until setTitleFont
     * measures a real font.
     */
    private int titleHeight = 10;

    /**
     * Half the outer shape size, using integer division: scaleFactor 32 gives 16 and an odd 31
     * gives 15.
     */
    private int halfScale(){
        return scaleFactor / 2;
    }

    /**
     * Half the inner outline size, which is 4 px smaller than the outer shape. scaleFactor 32
     * gives 14, so the inner ring sits 2 px inside the outer one.
     */
    private int halfInnerScale(){
        return (scaleFactor - 4) / 2;
    }

    private int fullScale(){
        return scaleFactor;
    }

    private int innerScale(){
        return scaleFactor - 4;
    }

    /**
     * Vertical gap between the icon's bottom edge and the first title line. scaleFactor 32 gives
     * 4, and any scaleFactor below 8 gives 0.
     */
    private int titleGap(){
        return scaleFactor / 8;
    }

    /**
     * Shape images are fetched only when scaleFactor is exactly 32; at any other scale paintShape
     * falls back to vector drawing.
     */
    private boolean useShapeImage(){
        if (scaleFactor == 32){
            return true;
        }
        return false;
    }

    /**
     * Codes 1-14 and 1001-1014 get an icon overlay once the scale is at least 32; codes 15, 16 and
     * 17 and their 1000+ forms never do. Example: at scale 32, shape 1007 gives 7 < 15 and returns
     * true, while shape 1015 gives 15 and returns false.
     */
    private boolean useIconImage(int shape){
        if (((shape % 1000) < 15) && (scaleFactor >= 32)) {
            return true;
        }
        return false;
    }

    /**
     * Draws one node for screen display, centred at pos. The body colour switches from the bright
     * to the dark variant when the node is selected or highlighted. Layers are drawn in the order
     * body, icon image, tag badge, alias badge, count badge, title, so each later layer paints
     * over the earlier ones. name must be non-null when drawTitleField is true, because its length
     * is read.
     */
    @Override
    public void paintIcon(Graphics g, Component c, boolean aliasStatus, int aliasCount, boolean selectStatus,
                          boolean hiliteStatus, String name, Object value, int shape, int colorID, int variationID,
                          String iconKey, String tagKey, Point pos,
                          boolean drawTitleField) {

        Image iconImage = null;

        // Any multiple of 1000, including 0, skips the shape body entirely. The user image is
        // requested with the node colour and one flag that is true when the node is selected or
        // highlighted.
        if ((shape % 1000) == 0){   // this is a user icon
            iconImage = getIconImage(iconKey, getColor(colorID), selectStatus || hiliteStatus);
        } else {
            if (!selectStatus && !hiliteStatus){
                g.setColor(getBrightColor(colorID));
            } else {
                g.setColor(getDarkColor(colorID));
            }
            paintShape(g, c, shape, pos, variationID);
            // The icon image is fetched only after the body is painted, so it is drawn on top of
            // the body.
            if (useIconImage(shape)) {
                iconImage = getIconImage(iconKey, (selectStatus || hiliteStatus));
            }
        }

        // Centres the image on pos by its own reported size. Example: a 24x24 image at pos
        // (100,100) with no offset is drawn from (88,88). Triangles get a vertical nudge from
        // getIconYOffset.
        if (iconImage != null) {
            int iconW = iconImage.getWidth(null);
            int iconH = iconImage.getHeight(null);
            int xOff = getIconXOffset(shape);
            int yOff = getIconYOffset(shape);
            g.drawImage(iconImage, pos.x - (iconW / 2) + xOff, pos.y - (iconH / 2) + yOff, c);
        }

        // The tag badge sits in the top-right corner: its right edge is 2 px past the icon's right
        // edge and its top is 1 px above the icon's top.
        Image tagImage = getTagImage(tagKey);
        if (tagImage != null) {
            g.drawImage(tagImage, pos.x + (iconWidth / 2) - tagWidth + 2, pos.y - (iconHeight / 2) - 1, c);
        }

        // The alias badge is aligned to the icon's left edge, with its bottom 1 px below the
        // icon's bottom edge.
        if (aliasStatus && (aliasTag != null)) {
            g.drawImage(aliasTag, pos.x - (iconWidth / 2), pos.y + (iconHeight / 2) - aliasHeight + 1, c);
        }

        // The count badge sits in the bottom-right corner, 1 px outside the icon on both edges.
        // The count text starts 3 px inside the badge's left edge, with its baseline 1 px above
        // the icon's bottom edge.
        if ((aliasCount > 0) && (egoTag != null)) {
            g.drawImage(egoTag, pos.x + (iconWidth / 2) - egoTagWidth + 1, pos.y + (iconHeight / 2) - egoTagHeight + 1, c);
        	g.setFont(smallFont);
        	g.setColor(Color.black);

        	// Only one character is printed: counts 1 to 9 appear as their digit, and 10 or more
        	// appear as "+".
        	if (aliasCount < 10) {
                g.drawString(""+aliasCount, pos.x + (iconWidth / 2) - egoTagWidth + 4, pos.y + (iconHeight / 2) - 1);
            } else {
        	    g.drawString("+", pos.x + (iconWidth / 2) - egoTagWidth + 4, pos.y + (iconHeight / 2) - 1);
            }
        }

        // Each title line is centred horizontally on pos by measuring it with titleFont. The y
        // values are baselines, so each line sits titleGap() plus titleHeight below the previous
        // one, starting from the icon's bottom edge.
        if (drawTitleField) {
            g.setFont(titleFont);
            g.setColor(Color.black);
            int titleX;
            int titleY;

            int nameLength = name.length();
            int nameLines = 1;

            // Worked example with iconHeight 32, scaleFactor 32 and titleHeight 10: the first
            // baseline is pos.y + 16 + 4 + 10 = pos.y + 30.
            if (nameLength <= 16){
                titleX = pos.x - ((getTitleWidth(g, name) / 2));
                titleY = pos.y + (iconHeight/2) + titleGap() + titleHeight;

                g.drawString(name, titleX, titleY);
            } else {
                // Longer names are split at character 16, and nameLines records the split so the
                // value line moves down one more step.
                nameLines = 2;
                String shortName = name.substring(0, 16);

                titleX = pos.x - ((getTitleWidth(g, shortName) / 2));
                titleY = pos.y + (iconHeight/2)  + titleGap() + titleHeight;

                g.drawString(shortName, titleX, titleY);

                // For 17 to 32 characters, the whole remainder goes on line two, at baseline pos.y
                // + 44 in the example above.
                if (nameLength <= 32) {
                    shortName = name.substring(16, nameLength);
                    titleX = pos.x - ((getTitleWidth(g, shortName) / 2));
                    titleY = pos.y + (iconHeight/2)  + (2 * titleGap()) + (2 * titleHeight);
                } else {
                    // For more than 32 characters, line two shows characters 16-29 followed by
                    // "...", so a 40-character name loses its last 10 characters.
                    shortName = name.substring(16, 30) + "...";
                    titleX = pos.x - ((getTitleWidth(g, shortName) / 2));
                    titleY = pos.y + (iconHeight/2)  + (2 * titleGap()) + (2 * titleHeight);
                }
                g.drawString(shortName, titleX, titleY);
            }
            // The value line follows the last name line. After one name line its baseline is two
            // steps down (pos.y + 44 in the example); after two lines it is three steps down
            // (pos.y + 58). value.toString() is drawn without shortening.
            if (value != null) {
                String valStr = value.toString();
                titleX = pos.x - ((getTitleWidth(g, valStr) / 2));
                titleY = pos.y + (iconHeight/2)  + ((nameLines + 1) * titleGap()) + ((nameLines + 1) * titleHeight);

                g.drawString(valStr, titleX, titleY);
            }
        }
    }

    /**
     * Draws the screen body for non-user shapes. If there is no shape image (any scale other than
     * 32, or no image for this shape and variation), it delegates to printShape, which draws the
     * full outlined vector shape. If there is an image, it fills a plain body in the caller's
     * colour with no outline and then draws the image centred over it.
     */
    private void paintShape(Graphics g, Component c, int shape, Point pos, int variationID) {

        Image shapeImage = null;

        if (useShapeImage()) {
            shapeImage = getShapeImage(shape, variationID);
        }

        if (shapeImage == null) {
            printShape(g, shape, pos, variationID);
            return;
        }

        // Codes n and 1000+n share the same geometry here; the inner ring for 1000+ codes is drawn
        // only by printShape.
        switch (shape) {
            case 1:
            case 1001:
                g.fillOval(pos.x - halfScale(), pos.y - halfScale(), fullScale(), fullScale());
                break;
            case 3:
            case 1003:
                g.fillRoundRect(pos.x - halfScale(), pos.y - halfScale(), fullScale(), fullScale(), 8, 8);
                break;
            case 2:
            case 1002:
                g.fillRect(pos.x - halfScale(), pos.y - halfScale(), fullScale(), fullScale());
                break;
            case 4:
            case 1004:
                // The diamond's points reach 2 px beyond halfScale, so at scale 32 it spans 36 px
                // from left point to right point, 4 px more than the diamond in printShape.
                X[0] = pos.x - halfScale() - 2;
                X[1] = pos.x;
                X[2] = pos.x + halfScale() + 2;
                X[3] = pos.x;

                Y[0] = pos.y;
                Y[1] = pos.y - halfScale() - 2;
                Y[2] = pos.y;
                Y[3] = pos.y + halfScale() + 2;

                g.fillPolygon(X, Y, 4);
                break;
            case 5:
            case 1005:
                // Triangle pointing down: the flat top edge is 1 px above the square's top and the
                // apex is 3 px below its bottom.
                X[0] = pos.x - halfScale() - 2;
                X[1] = pos.x + halfScale() + 2;
                X[2] = pos.x;

                Y[0] = pos.y - (halfScale() + 1);
                Y[1] = pos.y - (halfScale() + 1);
                Y[2] = pos.y + halfScale() + 3;

                g.fillPolygon(X, Y, 3);
                break;
            case 6:
            case 1006:
                // Triangle pointing up: the flat base is 1 px below the square and the apex is 3
                // px above it.
                X[0] = pos.x - halfScale() - 2;
                X[1] = pos.x;
                X[2] = pos.x + halfScale() + 2;

                Y[0] = pos.y + halfScale() + 1;
                Y[1] = pos.y - halfScale() - 3;
                Y[2] = pos.y + halfScale() + 1;

                g.fillPolygon(X, Y, 3);
                break;
            case 7:
            case 1007:
                // Hexagon whose left and right points sit 2 px outside the square, with its top
                // and bottom edges inset 6 px from each side.
                X[0] = pos.x - halfScale() - 2;
                X[1] = pos.x - halfScale() + 6;
                X[2] = pos.x + halfScale() - 6;
                X[3] = pos.x + halfScale() + 2;
                X[4] = pos.x + halfScale() - 6;
                X[5] = pos.x - halfScale() + 6;

                Y[0] = pos.y;
                Y[1] = pos.y - halfScale();
                Y[2] = pos.y - halfScale();
                Y[3] = pos.y;
                Y[4] = pos.y + halfScale();
                Y[5] = pos.y + halfScale();

                g.fillPolygon(X, Y, 6);
                break;
            case 8:
            case 1008:
                // Octagon that fits the square, with each corner cut 8 px along both edges.
                X[0] = pos.x - halfScale();
                X[1] = pos.x - halfScale() + 8;
                X[2] = pos.x + halfScale() - 8;
                X[3] = pos.x + halfScale();
                X[4] = pos.x + halfScale();
                X[5] = pos.x + halfScale() - 8;
                X[6] = pos.x - halfScale() + 8;
                X[7] = pos.x - halfScale();

                Y[0] = pos.y - halfScale() + 8;
                Y[1] = pos.y - halfScale();
                Y[2] = pos.y - halfScale();
                Y[3] = pos.y - halfScale() + 8;
                Y[4] = pos.y + halfScale() - 8;
                Y[5] = pos.y + halfScale();
                Y[6] = pos.y + halfScale();
                Y[7] = pos.y + halfScale() - 8;

                g.fillPolygon(X, Y, 8);
                break;
            case 9:
            case 1009:
                // Rectangle 4 px wider than the square on each side, with a V notch cut 8 px into
                // its left edge.
                X[0] = pos.x - halfScale() - 4;
                X[1] = pos.x - halfScale() + 4;
                X[2] = pos.x - halfScale() - 4;
                X[3] = pos.x + halfScale() + 4;
                X[4] = pos.x + halfScale() + 4;

                Y[0] = pos.y - halfScale();
                Y[1] = pos.y;
                Y[2] = pos.y + halfScale();
                Y[3] = pos.y + halfScale();
                Y[4] = pos.y - halfScale();

                g.fillPolygon(X, Y, 5);
                break;
            case 10:
            case 1010:
                // Rectangle ending in a point on the right; the point reaches 8 px beyond the ends
                // of the straight top and bottom edges.
                X[0] = pos.x - halfScale() - 4;
                X[1] = pos.x - halfScale() - 4;
                X[2] = pos.x + halfScale() - 4;
                X[3] = pos.x + halfScale() + 4;
                X[4] = pos.x + halfScale() - 4;

                Y[0] = pos.y - halfScale();
                Y[1] = pos.y + halfScale();
                Y[2] = pos.y + halfScale();
                Y[3] = pos.y;
                Y[4] = pos.y - halfScale();

                g.fillPolygon(X, Y, 5);
                break;
            case 11:
            case 1011:
                // Notched on the left like code 9 and pointed on the right like code 10.
                X[0] = pos.x - halfScale() - 4;
                X[1] = pos.x - halfScale() + 4;
                X[2] = pos.x - halfScale() - 4;
                X[3] = pos.x + halfScale() - 4;
                X[4] = pos.x + halfScale() + 4;
                X[5] = pos.x + halfScale() - 4;

                Y[0] = pos.y - halfScale();
                Y[1] = pos.y;
                Y[2] = pos.y + halfScale();
                Y[3] = pos.y + halfScale();
                Y[4] = pos.y;
                Y[5] = pos.y - halfScale();

                g.fillPolygon(X, Y, 6);
                break;
            case 12:
            case 1012:
                // Notched on both sides: each V goes 8 px inward from corners that sit 5 px
                // outside the square.
                X[0] = pos.x - halfScale() - 5;
                X[1] = pos.x - halfScale() + 3;
                X[2] = pos.x - halfScale() - 5;
                X[3] = pos.x + halfScale() + 5;
                X[4] = pos.x + halfScale() - 3;
                X[5] = pos.x + halfScale() + 5;

                Y[0] = pos.y - halfScale();
                Y[1] = pos.y;
                Y[2] = pos.y + halfScale();
                Y[3] = pos.y + halfScale();
                Y[4] = pos.y;
                Y[5] = pos.y - halfScale();

                g.fillPolygon(X, Y, 6);
                break;
            case 13:
            case 1013:
                // Parallelogram whose top edge is shifted 10 px left of its bottom edge; code 14
                // is the mirror image, with the top edge shifted right.
                X[0] = pos.x - halfScale() - 5;
                X[1] = pos.x - halfScale() + 5;
                X[2] = pos.x + halfScale() + 5;
                X[3] = pos.x + halfScale() - 5;

                Y[0] = pos.y - halfScale();
                Y[1] = pos.y + halfScale();
                Y[2] = pos.y + halfScale();
                Y[3] = pos.y - halfScale();

                g.fillPolygon(X, Y, 4);
                break;
            case 14:
            case 1014:
                X[0] = pos.x - halfScale() + 5;
                X[1] = pos.x - halfScale() - 5;
                X[2] = pos.x + halfScale() - 5;
                X[3] = pos.x + halfScale() + 5;

                Y[0] = pos.y - halfScale();
                Y[1] = pos.y + halfScale();
                Y[2] = pos.y + halfScale();
                Y[3] = pos.y - halfScale();

                g.fillPolygon(X, Y, 4);
                break;

            // Codes 15 and 16 have no case here, so with an image they get no body fill and only
            // the image is drawn. Code 17 is a fixed 6 px dot at every scale.
            case 17:
            case 1017:
                g.fillOval(pos.x - 3, pos.y - 3, 6, 6);
                g.setColor(getVariationColor(variationID));
                g.drawOval(pos.x - 3, pos.y - 3, 6, 6);
                break;
            default:
        }

        // Centres the shape image on pos by its own size, over the body filled above.
        int sw = shapeImage.getWidth(null);
        int sh = shapeImage.getHeight(null);
        g.setColor(Color.black);

        g.drawImage(shapeImage, pos.x - (sw / 2), pos.y - (sh / 2), c);
    }

    /**
     * Print counterpart of paintIcon. The body always uses the bright colour regardless of
     * selection, and shape images are never used. A user icon is always requested in its
     * unselected form, while the icon overlay still follows selectStatus or hiliteStatus. The
     * colour is set to black before each image draw. Badge and title layout match paintIcon
     * exactly.
     */
    @Override
    public void printIcon(Graphics g, Component c, boolean aliasStatus, int aliasCount, boolean selectStatus,
                          boolean hiliteStatus, String name, Object value, int shape, int colorID, int variationID,
                          String iconKey, String tagKey, Point pos,
                          boolean drawTitleField) {

        Image iconImage = null;

        if ((shape % 1000) == 0){   // this is a user icon
            iconImage = getIconImage(iconKey, getColor(colorID), false);
        } else {
            g.setColor(getBrightColor(colorID));
            printShape(g, shape, pos, variationID);
            if (useIconImage(shape)) {
                iconImage = getIconImage(iconKey, (selectStatus || hiliteStatus));
            }
        }

        if (iconImage != null) {
            int iconW = iconImage.getWidth(null);
            int iconH = iconImage.getHeight(null);
            int xOff = getIconXOffset(shape);
            int yOff = getIconYOffset(shape);
            g.setColor(Color.black);
            g.drawImage(iconImage, pos.x - (iconW / 2) + xOff, pos.y - (iconH / 2) + yOff, c);
        }

        Image tagImage = getTagImage(tagKey);
        if (tagImage != null) {
            g.setColor(Color.black);
            g.drawImage(tagImage, pos.x + (iconWidth / 2) - tagWidth + 2, pos.y - (iconHeight / 2) - 1, c);
        }

        if (aliasStatus && (aliasTag != null)) {
            g.setColor(Color.black);
            g.drawImage(aliasTag, pos.x - (iconWidth / 2), pos.y + (iconHeight / 2) - aliasHeight + 1, c);
        }

        if ((aliasCount > 0) && (egoTag != null)) {
            g.setColor(Color.black);
            g.drawImage(egoTag, pos.x + (iconWidth / 2) - egoTagWidth + 1, pos.y + (iconHeight / 2) - egoTagHeight + 1, c);
        	g.setFont(smallFont);
        	g.setColor(Color.black);

        	if (aliasCount < 10) {
                g.drawString(""+aliasCount, pos.x + (iconWidth / 2) - egoTagWidth + 4, pos.y + (iconHeight / 2) - 1);
            } else {
                g.drawString("+", pos.x + (iconWidth / 2) - egoTagWidth + 4, pos.y + (iconHeight / 2) - 1);
            }
        }

        if (drawTitleField) {
            g.setFont(titleFont);
            g.setColor(Color.black);
            int titleX;
            int titleY;

            int nameLength = name.length();
            int nameLines = 1;

            if (nameLength <= 16){
                titleX = pos.x - ((getTitleWidth(g, name) / 2));
                titleY = pos.y + (iconHeight/2) + titleGap() + titleHeight;

                g.drawString(name, titleX, titleY);
            } else {
                nameLines = 2;
                String shortName = name.substring(0, 16);

                titleX = pos.x - ((getTitleWidth(g, shortName) / 2));
                titleY = pos.y + (iconHeight/2)  + titleGap() + titleHeight;

                g.drawString(shortName, titleX, titleY);

                if (nameLength <= 32) {
                    shortName = name.substring(16, nameLength);
                    titleX = pos.x - ((getTitleWidth(g, shortName) / 2));
                    titleY = pos.y + (iconHeight/2)  + (2 * titleGap()) + (2 * titleHeight);
                } else {
                    shortName = name.substring(16, 30) + "...";
                    titleX = pos.x - ((getTitleWidth(g, shortName) / 2));
                    titleY = pos.y + (iconHeight/2)  + (2 * titleGap()) + (2 * titleHeight);
                }
                g.drawString(shortName, titleX, titleY);
            }
            if (value != null) {
                String valStr = value.toString();
                titleX = pos.x - ((getTitleWidth(g, valStr) / 2));
                titleY = pos.y + (iconHeight/2)  + ((nameLines + 1) * titleGap()) + ((nameLines + 1) * titleHeight);

                g.drawString(valStr, titleX, titleY);
            }
        }
    }

    /**
     * Vector body used by both render paths. It fills in the current colour, outlines the same
     * points in the variation colour, and for codes above 1000 adds a second outline inside the
     * first. On return, the graphics colour is left at the variation colour. Codes with no case,
     * such as 18, draw nothing.
     */
    private void printShape(Graphics g, int shape, Point pos, int variationID) {
        switch (shape) {
            case 1:
            case 1001:
                g.fillOval(pos.x - halfScale(), pos.y - halfScale(), fullScale(), fullScale());
                g.setColor(getVariationColor(variationID));
                g.drawOval(pos.x - halfScale(), pos.y - halfScale(), fullScale(), fullScale());
                // The inner ring sits 2 px inside the outer one: at scale 32 the outer circle is
                // 32 px wide and the inner one 28 px.
                if (shape > 1000) {
                    g.drawOval(pos.x - halfInnerScale(), pos.y - halfInnerScale(), innerScale(), innerScale());
                }
                break;
            case 3:
            case 1003:
                g.fillRoundRect(pos.x - halfScale(), pos.y - halfScale(), fullScale(), fullScale(), 8, 8);
                g.setColor(getVariationColor(variationID));
                g.drawRoundRect(pos.x - halfScale(), pos.y - halfScale(), fullScale(), fullScale(), 8, 8);
                if (shape > 1000) {
                    g.drawRoundRect(pos.x - halfInnerScale(), pos.y - halfInnerScale(), innerScale(), innerScale(), 6, 6);
                }
                break;
            case 2:
            case 1002:
                g.fillRect(pos.x - halfScale(), pos.y - halfScale(), fullScale(), fullScale());
                g.setColor(getVariationColor(variationID));
                g.drawRect(pos.x - halfScale(), pos.y - halfScale(), fullScale(), fullScale());
                if (shape > 1000) {
                    g.drawRect(pos.x - halfInnerScale(), pos.y - halfInnerScale(), innerScale(), innerScale());
                }
                break;
            case 4:
            case 1004:
                X[0] = pos.x - halfScale();
                X[1] = pos.x;
                X[2] = pos.x + halfScale();
                X[3] = pos.x;

                Y[0] = pos.y;
                Y[1] = pos.y - halfScale();
                Y[2] = pos.y;
                Y[3] = pos.y + halfScale();

                g.fillPolygon(X, Y, 4);
                g.setColor(getVariationColor(variationID));
                g.drawPolygon(X, Y, 4);
                // Only the four tips move inward. X[1], X[3], Y[0] and Y[2] still hold pos.x and
                // pos.y from the outer diamond, and the inner diamond reuses them.
                if (shape > 1000) {
                    X[0] = pos.x - halfInnerScale();
                    X[2] = pos.x + halfInnerScale();
                    Y[1] = pos.y - halfInnerScale();
                    Y[3] = pos.y + halfInnerScale();
                    g.drawPolygon(X, Y, 4);
                }
                break;
            case 5:
            case 1005:
                X[0] = pos.x - halfScale() - 2;
                X[1] = pos.x + halfScale() + 2;
                X[2] = pos.x;

                Y[0] = pos.y - (halfScale() + 1);
                Y[1] = pos.y - (halfScale() + 1);
                Y[2] = pos.y + halfScale() + 3;

                g.fillPolygon(X, Y, 3);
                g.setColor(getVariationColor(variationID));
                g.drawPolygon(X, Y, 3);
                // X[2] keeps pos.x from the outer triangle, and the other points move to 1 px
                // beyond halfInnerScale. At scale 32 the inner triangle's top edge is at pos.y -
                // 15 and its apex at pos.y + 15.
                if (shape > 1000) {
                    X[0] = pos.x - halfInnerScale() - 1;
                    X[1] = pos.x + halfInnerScale() + 1;
                    Y[0] = pos.y - halfInnerScale() - 1;
                    Y[1] = pos.y - halfInnerScale() - 1;
                    Y[2] = pos.y + halfInnerScale() + 1;

                    g.drawPolygon(X, Y, 3);
                }
                break;
            case 6:
            case 1006:
                X[0] = pos.x - halfScale() - 2;
                X[1] = pos.x;
                X[2] = pos.x + halfScale() + 2;

                Y[0] = pos.y + halfScale() + 1;
                Y[1] = pos.y - halfScale() - 3;
                Y[2] = pos.y + halfScale() + 1;

                g.fillPolygon(X, Y, 3);
                g.setColor(getVariationColor(variationID));                
                g.drawPolygon(X, Y, 3);
                if (shape > 1000) {
                    // The inner up-triangle keeps X[1] at pos.x and pulls each remaining point to
                    // 1 px beyond halfInnerScale.
                    X[0] = pos.x - halfInnerScale() - 1;
                    X[2] = pos.x + halfInnerScale() + 1;

                    Y[0] = pos.y + halfInnerScale() + 1;
                    Y[1] = pos.y - halfInnerScale() - 1;
                    Y[2] = pos.y + halfInnerScale() + 1;

                    g.drawPolygon(X, Y, 3);
                }
                break;
            case 7:
            case 1007:
                X[0] = pos.x - halfScale() - 2;
                X[1] = pos.x - halfScale() + 6;
                X[2] = pos.x + halfScale() - 6;
                X[3] = pos.x + halfScale() + 2;
                X[4] = pos.x + halfScale() - 6;
                X[5] = pos.x - halfScale() + 6;

                Y[0] = pos.y;
                Y[1] = pos.y - halfScale();
                Y[2] = pos.y - halfScale();
                Y[3] = pos.y;
                Y[4] = pos.y + halfScale();
                Y[5] = pos.y + halfScale();

                g.fillPolygon(X, Y, 6);
                g.setColor(getVariationColor(variationID));
                g.drawPolygon(X, Y, 6);
                // Inner hexagon: the side points are pulled in to halfScale and the top and bottom
                // edges move 2 px inward. Y[0] and Y[3] keep pos.y from the outer hexagon.
                if (shape > 1000) {
                    X[0] = pos.x - halfScale();
                    X[1] = pos.x - halfScale() + 7;
                    X[2] = pos.x + halfScale() - 7;
                    X[3] = pos.x + halfScale();
                    X[4] = pos.x + halfScale() - 7;
                    X[5] = pos.x - halfScale() + 7;

                    Y[1] = pos.y - halfScale() + 2;
                    Y[2] = pos.y - halfScale() + 2;
                    Y[4] = pos.y + halfScale() - 2;
                    Y[5] = pos.y + halfScale() - 2;

                    g.drawPolygon(X, Y, 6);
                }
                break;
            case 8:
            case 1008:
                X[0] = pos.x - halfScale();
                X[1] = pos.x - halfScale() + 8;
                X[2] = pos.x + halfScale() - 8;
                X[3] = pos.x + halfScale();
                X[4] = pos.x + halfScale();
                X[5] = pos.x + halfScale() - 8;
                X[6] = pos.x - halfScale() + 8;
                X[7] = pos.x - halfScale();

                Y[0] = pos.y - halfScale() + 8;
                Y[1] = pos.y - halfScale();
                Y[2] = pos.y - halfScale();
                Y[3] = pos.y - halfScale() + 8;
                Y[4] = pos.y + halfScale() - 8;
                Y[5] = pos.y + halfScale();
                Y[6] = pos.y + halfScale();
                Y[7] = pos.y + halfScale() - 8;

                g.fillPolygon(X, Y, 8);
                g.setColor(getVariationColor(variationID));
                g.drawPolygon(X, Y, 8);
                // The inner octagon uses halfInnerScale with 7 px corner cuts, against 8 px on the
                // outer one.
                if (shape > 1000) {
                    X[0] = pos.x - halfInnerScale();
                    X[1] = pos.x - halfInnerScale() + 7;
                    X[2] = pos.x + halfInnerScale() - 7;
                    X[3] = pos.x + halfInnerScale();
                    X[4] = pos.x + halfInnerScale();
                    X[5] = pos.x + halfInnerScale() - 7;
                    X[6] = pos.x - halfInnerScale() + 7;
                    X[7] = pos.x - halfInnerScale();

                    Y[0] = pos.y - halfInnerScale() + 7;
                    Y[1] = pos.y - halfInnerScale();
                    Y[2] = pos.y - halfInnerScale();
                    Y[3] = pos.y - halfInnerScale() + 7;
                    Y[4] = pos.y + halfInnerScale() - 7;
                    Y[5] = pos.y + halfInnerScale();
                    Y[6] = pos.y + halfInnerScale();
                    Y[7] = pos.y + halfInnerScale() - 7;

                    g.drawPolygon(X, Y, 8);
                }
                break;
            case 9:
            case 1009:
                X[0] = pos.x - halfScale() - 4;
                X[1] = pos.x - halfScale() + 4;
                X[2] = pos.x - halfScale() - 4;
                X[3] = pos.x + halfScale() + 4;
                X[4] = pos.x + halfScale() + 4;

                Y[0] = pos.y - halfScale();
                Y[1] = pos.y;
                Y[2] = pos.y + halfScale();
                Y[3] = pos.y + halfScale();
                Y[4] = pos.y - halfScale();

                g.fillPolygon(X, Y, 5);
                g.setColor(getVariationColor(variationID));
                g.drawPolygon(X, Y, 5);
                if (shape > 1000) {
                    // Every index 0-4 is rewritten: the inner outline is 2 px in on top and
                    // bottom, with a shallower notch of 7 px.
                    X[0] = pos.x - halfScale();
                    X[1] = pos.x - halfScale() + 7;
                    X[2] = pos.x - halfScale();
                    X[3] = pos.x + halfScale() + 2;
                    X[4] = pos.x + halfScale() + 2;

                    Y[0] = pos.y - halfScale() + 2;
                    Y[1] = pos.y;
                    Y[2] = pos.y + halfScale() - 2;
                    Y[3] = pos.y + halfScale() - 2;
                    Y[4] = pos.y - halfScale() + 2;

                    g.drawPolygon(X, Y, 5);
                }
                break;
            case 10:
            case 1010:
                X[0] = pos.x - halfScale() - 4;
                X[1] = pos.x - halfScale() - 4;
                X[2] = pos.x + halfScale() - 4;
                X[3] = pos.x + halfScale() + 4;
                X[4] = pos.x + halfScale() - 4;

                Y[0] = pos.y - halfScale();
                Y[1] = pos.y + halfScale();
                Y[2] = pos.y + halfScale();
                Y[3] = pos.y;
                Y[4] = pos.y - halfScale();

                g.fillPolygon(X, Y, 5);
                g.setColor(getVariationColor(variationID));
                g.drawPolygon(X, Y, 5);
                if (shape > 1000) {
                    X[0] = pos.x - halfScale() - 2;
                    X[1] = pos.x - halfScale() - 2;
                    X[2] = pos.x + halfScale() - 6;
                    X[3] = pos.x + halfScale() + 1;
                    X[4] = pos.x + halfScale() - 6;

                    Y[0] = pos.y - halfScale() + 2;
                    Y[1] = pos.y + halfScale() - 2;
                    Y[2] = pos.y + halfScale() - 2;
                    Y[3] = pos.y;
                    Y[4] = pos.y - halfScale() + 2;

                    g.drawPolygon(X, Y, 5);
                }
                break;
            case 11:
            case 1011:
                X[0] = pos.x - halfScale() - 4;
                X[1] = pos.x - halfScale() + 4;
                X[2] = pos.x - halfScale() - 4;
                X[3] = pos.x + halfScale() - 4;
                X[4] = pos.x + halfScale() + 4;
                X[5] = pos.x + halfScale() - 4;

                Y[0] = pos.y - halfScale();
                Y[1] = pos.y;
                Y[2] = pos.y + halfScale();
                Y[3] = pos.y + halfScale();
                Y[4] = pos.y;
                Y[5] = pos.y - halfScale();

                g.fillPolygon(X, Y, 6);
                g.setColor(getVariationColor(variationID));
                g.drawPolygon(X, Y, 6);
                if (shape > 1000) {
                    X[0] = pos.x - halfScale();
                    X[1] = pos.x - halfScale() + 7;
                    X[2] = pos.x - halfScale();
                    X[3] = pos.x + halfScale() - 6;
                    X[4] = pos.x + halfScale() + 1;
                    X[5] = pos.x + halfScale() - 6;

                    Y[0] = pos.y - halfScale() + 2;
                    Y[1] = pos.y;
                    Y[2] = pos.y + halfScale() - 2;
                    Y[3] = pos.y + halfScale() - 2;
                    Y[4] = pos.y;
                    Y[5] = pos.y - halfScale() + 2;

                    g.drawPolygon(X, Y, 6);
                }
                break;
            case 12:
            case 1012:
                X[0] = pos.x - halfScale() - 5;
                X[1] = pos.x - halfScale() + 3;
                X[2] = pos.x - halfScale() - 5;
                X[3] = pos.x + halfScale() + 5;
                X[4] = pos.x + halfScale() - 3;
                X[5] = pos.x + halfScale() + 5;

                Y[0] = pos.y - halfScale();
                Y[1] = pos.y;
                Y[2] = pos.y + halfScale();
                Y[3] = pos.y + halfScale();
                Y[4] = pos.y;
                Y[5] = pos.y - halfScale();

                g.fillPolygon(X, Y, 6);
                g.setColor(getVariationColor(variationID));
                g.drawPolygon(X, Y, 6);
                if (shape > 1000) {
                    X[0] = pos.x - halfScale() - 1;
                    X[1] = pos.x - halfScale() + 6;
                    X[2] = pos.x - halfScale() - 1;
                    X[3] = pos.x + halfScale() + 1;
                    X[4] = pos.x + halfScale() - 6;
                    X[5] = pos.x + halfScale() + 1;

                    Y[0] = pos.y - halfScale() + 2;
                    Y[1] = pos.y;
                    Y[2] = pos.y + halfScale() - 2;
                    Y[3] = pos.y + halfScale() - 2;
                    Y[4] = pos.y;
                    Y[5] = pos.y - halfScale() + 2;

                    g.drawPolygon(X, Y, 6);
                }
                break;
            case 13:
            case 1013:
                X[0] = pos.x - halfScale() - 5;
                X[1] = pos.x - halfScale() + 5;
                X[2] = pos.x + halfScale() + 5;
                X[3] = pos.x + halfScale() - 5;

                Y[0] = pos.y - halfScale();
                Y[1] = pos.y + halfScale();
                Y[2] = pos.y + halfScale();
                Y[3] = pos.y - halfScale();

                g.fillPolygon(X, Y, 4);
                g.setColor(getVariationColor(variationID));
                g.drawPolygon(X, Y, 4);
                if (shape > 1000) {
                    X[0] = pos.x - halfScale() - 2;
                    X[1] = pos.x - halfScale() + 7;
                    X[2] = pos.x + halfScale() + 2;
                    X[3] = pos.x + halfScale() - 7;

                    Y[0] = pos.y - halfScale() + 2;
                    Y[1] = pos.y + halfScale() - 2;
                    Y[2] = pos.y + halfScale() - 2;
                    Y[3] = pos.y - halfScale() + 2;

                    g.drawPolygon(X, Y, 4);
                }
                break;
            case 14:
            case 1014:
                X[0] = pos.x - halfScale() + 5;
                X[1] = pos.x - halfScale() - 5;
                X[2] = pos.x + halfScale() - 5;
                X[3] = pos.x + halfScale() + 5;

                Y[0] = pos.y - halfScale();
                Y[1] = pos.y + halfScale();
                Y[2] = pos.y + halfScale();
                Y[3] = pos.y - halfScale();

                g.fillPolygon(X, Y, 4);
                g.setColor(getVariationColor(variationID));
                g.drawPolygon(X, Y, 4);
                if (shape > 1000) {
                    X[0] = pos.x - halfScale() + 7;
                    X[1] = pos.x - halfScale() - 2;
                    X[2] = pos.x + halfScale() - 7;
                    X[3] = pos.x + halfScale() + 2;

                    Y[0] = pos.y - halfScale() + 2;
                    Y[1] = pos.y + halfScale() - 2;
                    Y[2] = pos.y + halfScale() - 2;
                    Y[3] = pos.y - halfScale() + 2;

                    g.drawPolygon(X, Y, 4);
                }
                break;
            // Codes 15 and 16 ignore scaleFactor: they draw a fixed 16 px circle or square, with a
            // 12 px inner ring for 1015 and 1016.
            case 15:
            case 1015:
                g.fillOval(pos.x - 8, pos.y - 8, 16, 16);
                g.setColor(getVariationColor(variationID));
                g.drawOval(pos.x - 8, pos.y - 8, 16, 16);
                if (shape > 1000) {
                    g.drawOval(pos.x - 6, pos.y - 6, 12, 12);
                }
                break;
            case 16:
            case 1016:
                g.fillRect(pos.x - 8, pos.y - 8, 16, 16);
                g.setColor(getVariationColor(variationID));
                g.drawRect(pos.x - 8, pos.y - 8, 16, 16);
                if (shape > 1000) {
                    g.drawRect(pos.x - 6, pos.y - 6, 12, 12);
                }
                break;
            // A fixed 6 px dot; code 1017 gets no inner ring.
            case 17:
            case 1017:
                g.fillOval(pos.x - 3, pos.y - 3, 6, 6);
                g.setColor(getVariationColor(variationID));
                g.drawOval(pos.x - 3, pos.y - 3, 6, 6);
                break;
            default:
        }
    }

    /**
     * Returns 0 for every shape, so icons are never shifted sideways.
     */
    private int getIconXOffset(int shape) {
        return 0;
    }

    /**
     * Nudges the icon toward the wide part of a triangle. At halfScale 16, the down-triangle's
     * corners sit at y -17, -17 and +19 relative to pos, so its icon moves up 2 px; the
     * up-triangle's icon moves down 2 px.
     */
    private int getIconYOffset(int shape) {
        int yOffset=0;

        switch (shape) {
            case 5:
            case 1005:
                yOffset = -2;
                break;
            case 6:
            case 1006:
                yOffset = 2;
                break;
            default:
        }
        return yOffset;
    }

    /**
     * Stores the font and measures its line height with the given Graphics. titleHeight, and with
     * it every title baseline and the results of getTitleRect, getTitlePos and getPosDiff, changes
     * only through this call.
     */
    @Override
    public void setTitleFont(Graphics g, Font titleFont) {
        this.titleFont = titleFont;
        FontMetrics fm = g.getFontMetrics(titleFont);
        titleHeight = fm.getHeight();
    }

    @Override
    public Font getTitleFont(){
        return titleFont;
    }

    /**
     * Measures with titleFont, whatever font is currently set on g, so centring matches the title
     * as it is drawn.
     */
    @Override
    public int getTitleWidth(Graphics g, String name) {
        FontMetrics fm = g.getFontMetrics(titleFont);
        return fm.stringWidth(name);
    }

    @Override
    public int getTitleHeight() {
        return titleHeight;
    }

    /**
     * Box around the first title line: its top is at the gap below the icon and it is titleHeight
     * tall, so its bottom meets the first baseline. The width is measured on the whole name.
     * Example: a 60 px wide name at pos (100,100), with iconHeight 32, scale 32 and titleHeight
     * 10, gives Rectangle(70, 120, 60, 10).
     */
    @Override
    public Rectangle getTitleRect(Graphics g, String name, Point pos){
        int titleWidth = getTitleWidth(g, name);
        int titleX = pos.x - ((titleWidth / 2));
        int titleY = pos.y + (iconHeight/2)  + titleGap();

        return new Rectangle(titleX, titleY, titleWidth, titleHeight);
    }

    /**
     * x stays at pos.x, the centre of the title rather than its left edge; y is the first
     * baseline, pos.y + 30 in the earlier example.
     */
    @Override
    public Point getTitlePos(Point pos){
        return new Point(pos.x, pos.y + (iconHeight/2)  + titleGap() + titleHeight);
    }

    /**
     * Returns the same offset as getTitlePos as a bare number: iconHeight/2 + titleGap() +
     * titleHeight, which is 30 with the example values.
     */
    @Override
    public int getPosDiff(){
        return (iconHeight/2)  + titleGap() + titleHeight;
    }
}
