package com.zalrelio.toolbox;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.image.MemoryImageSource;
import java.awt.image.PixelGrabber;

/**
 * Static helpers that draw text shortened with "..." to fit a pixel width, plain or rotated by 90
 * degrees.
 */
public class StringDrawer
{
    public static final boolean CLOCKWISE = true;
    public static final boolean COUNTER_CLOCKWISE = false;

    /**
     * Draw a string at a specified position. The string is aligned with its
     * left side just like a usual string drawing method.
     * 
     * @param g
     *            The graphics to be drawn on
     * @param s
     *            The string to be drawn
     * @param posX
     *            The x-position of the string
     * @param posY
     *            The y-position of the string
     * @param width
     *            The desired width of the string.
     */
    public static void drawLeftString(Graphics g, String s, int posX, int posY, int width)
    {
        if (s.length() == 0) return;

        String tmpStr = s;
        FontMetrics fm = g.getFontMetrics();
        int sWidth = fm.stringWidth(tmpStr);

        int sLength = tmpStr.length();

        // Each round keeps two more characters than the last cut would, so with sLength 20 the
        // kept prefixes are 15, 13, 11 chars and so on, until the text fits or five or fewer
        // characters are left.
        while ((sWidth > width) && (sLength > 5))
        {
            tmpStr = tmpStr.substring(0, sLength - 5) + "...";
            sWidth = fm.stringWidth(tmpStr);
            sLength -= 2;
        }

        // If even the shortest form is too wide, nothing is drawn at all.
        if (sWidth <= width) g.drawString(tmpStr, posX, posY);
    }

    /**
     * Draw a string at a specified position. The string is right aligned
     * 
     * @param g
     *            The graphics to be drawn on
     * @param s
     *            The string to be drawn
     * @param posX
     *            The x-position of the string
     * @param posY
     *            The y-position of the string
     * @param width
     *            The desired width of the string.
     */
    public static void drawRightString(Graphics g, String s, int posX, int posY, int width)
    {
        if (s.length() == 0) return;

        String tmpStr = s;
        FontMetrics fm = g.getFontMetrics();
        int sWidth = fm.stringWidth(tmpStr);

        int sLength = tmpStr.length();

        while ((sWidth > width) && (sLength > 5))
        {
            tmpStr = tmpStr.substring(0, sLength - 5) + "...";
            sWidth = fm.stringWidth(tmpStr);
            sLength -= 2;
        }

        // posX is the right edge, so the text starts its full width to the left of it.
        if (sWidth <= width) g.drawString(tmpStr, posX - sWidth, posY);
    }

    /**
     * Draw a string at a specified position. The string is center aligned
     * 
     * @param g
     *            The graphics to be drawn on
     * @param s
     *            The string to be drawn
     * @param posX
     *            The x-position of the string
     * @param posY
     *            The y-position of the string
     * @param width
     *            The desired width of the string.
     */
    public static void drawCenterString(Graphics g, String s, int posX, int posY, int width)
    {
        if (s.length() == 0) return;

        String tmpStr = s;
        FontMetrics fm = g.getFontMetrics();
        int sWidth = fm.stringWidth(tmpStr);

        int sLength = tmpStr.length();

        while ((sWidth > width) && (sLength > 5))
        {
            tmpStr = tmpStr.substring(0, sLength - 5) + "...";
            sWidth = fm.stringWidth(tmpStr);
            sLength -= 2;
        }

        // posX is the centre; integer halving can shift odd widths by one pixel to the left.
        if (sWidth <= width) g.drawString(tmpStr, posX - sWidth / 2, posY);
    }

    /**
     * Create an image of the specified text rotated 90 degrees. The
     * length is taken from the specified width parameter. Use the
     * drawXXXXStringImage() methods with the resulting image object to draw the
     * image.
     * 
     * @param g
     *            The graphics object to be painted upon
     * @param s
     *            The string to be drawn
     * @param width
     *            The desired length of the string
     * @param clockWise
     *            If true the string is to be rotated clockwise, otherwise
     *            counter clockwise.
     * @return The string as an image instance.
     */
    public static Image createRotatedStringImage(Graphics g, String s, int width, boolean clockWise)
    {
        // Returns null for an empty string, so callers must check before passing the image to a
        // draw method.
        if (s.length() == 0) return null;

        String tmpStr = s;

        Font font = g.getFont();
        FontMetrics fm = g.getFontMetrics();

        int sWidth = fm.stringWidth(tmpStr);
        int sHeight = fm.getHeight();
        // Baseline measured from the top of the image, so descenders still fit inside sHeight.
        int basePos = fm.getHeight() - fm.getDescent();

        int sLength = tmpStr.length();

        while ((sWidth > width) && (sLength > 5))
        {
            tmpStr = tmpStr.substring(0, sLength - 5) + "...";
            sWidth = fm.stringWidth(tmpStr);
            sLength -= 2;
        }

        // Unlike the draw methods, the image is built even when the shortened text is still wider
        // than width.
        Image img = JXApplication.CREATE_IMAGE(sWidth, sHeight);

        Graphics imgG = img.getGraphics();
        imgG.setFont(font);

        imgG.setClip(0, 0, sWidth, sHeight);
        imgG.setColor(Color.white);
        imgG.fillRect(0, 0, sWidth, sHeight);

        imgG.setColor(Color.black);
        imgG.drawString(tmpStr, 0, basePos);

        int pixels[] = new int[sWidth * sHeight];

        PixelGrabber pg = new PixelGrabber(img, 0, 0, sWidth, sHeight, pixels, 0, sWidth);

        try
        {
            pg.grabPixels();
        }
        catch (InterruptedException e)
        {
        }

        int newPixels[] = new int[sHeight * sWidth];

        // Maps source pixel (row i, column j) into an image sHeight wide and sWidth tall.
        // Clockwise, a 10x3 text puts pixel (0,0) at row 0, column 2; counter clockwise it goes to
        // row 9, column 0.
        for (int i = 0; i < sHeight; i++)
        {
            for (int j = 0; j < sWidth; j++)
            {
                if (clockWise)
                    newPixels[(j) * sHeight + sHeight - i - 1] = pixels[i * sWidth + j];
                else
                    newPixels[(sWidth - j - 1) * sHeight + i] = pixels[i * sWidth + j];
            }
        }

        return JXApplication.CREATE_IMAGE(new MemoryImageSource(sHeight, sWidth, newPixels, 0, sHeight));
    }

    /**
     * Draw a rotated string image at a specified position. The string image is
     * aligned with its left side just like a usual string drawing method.
     * 
     * @param g
     *            The graphics object to be painted upon
     * @param c
     *            The component to be painted upon. Needed to give the image the
     *            needed attributes
     * @param img
     *            The image to be drawn
     * @param posX
     *            The x-position of the string
     * @param posY
     *            The y-position of the string
     * @param clockWise
     *            If true the string is drawn clockwise, otherwise counter
     *            clockwise
     */
    public static void drawLeftStringImage(Graphics g, Component c, Image img, int posX, int posY, boolean clockWise)
    {
        int width = img.getWidth(c);
        int height = img.getHeight(c);

        // For clockwise text the reading start is the image's top; for counter clockwise it is the
        // bottom, so the image is offset up and left by its full size.
        if (clockWise)
            g.drawImage(img, posX, posY, c);
        else
            g.drawImage(img, posX - width, posY - height, c);
    }

    /**
     * Draw a rotated string image at a specified position. The string image is
     * right aligned
     * 
     * @param g
     *            The graphics object to be painted upon
     * @param c
     *            The component to be painted upon. Needed to give the image the
     *            needed attributes
     * @param img
     *            The image to be drawn
     * @param posX
     *            The x-position of the string
     * @param posY
     *            The y-position of the string
     * @param clockWise
     *            If true the string is drawn clockwise, otherwise counter
     *            clockwise
     */
    public static void drawRightStringImage(Graphics g, Component c, Image img, int posX, int posY, boolean clockWise)
    {
        int width = img.getWidth(c);
        int height = img.getHeight(c);

        // Clockwise text ends at its bottom, so the image is raised by its height; counter
        // clockwise text ends at the top and is shifted left by its width.
        if (clockWise)
            g.drawImage(img, posX, posY - height, c);
        else
            g.drawImage(img, posX - width, posY, c);
    }

    /**
     * Draw a rotated string image at a specified position. The string image is
     * center aligned
     * 
     * @param g
     *            The graphics object to be painted upon
     * @param c
     *            The component to be painted upon. Needed to give the image the
     *            needed attributes
     * @param img
     *            The image to be drawn
     * @param posX
     *            The x-position of the string
     * @param posY
     *            The y-position of the string
     * @param clockWise
     *            Not used; the image is centered the same way in both
     *            directions
     */
    public static void drawCenterStringImage(Graphics g, Component c, Image img, int posX, int posY, boolean clockWise)
    {
        int width = img.getWidth(c);
        int height = img.getHeight(c);

        g.drawImage(img, posX - width / 2, posY - height / 2, c);
    }
}
