/*
 * Stores one button's anchor point, key, optional tooltip, numeric id and display mode. Drawing is
 * handed to a ButtonRenderer, which receives the current mode, key and point. Changing the mode
 * calls back the owner so it can redraw the button. Hit testing checks only whether the anchor
 * point lies inside a given rectangle.
 */
package com.zalrelio.toolbox;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;

public class AWTButton {

    private AWTButtonOwner owner;
    private Point buttonPos;
    private String buttonKey;
    private String toolTipText;
    private int buttonID;
    /**
     * Starts at 0 in both constructors and is the value passed to the renderer when painting.
     */
    private int buttonMode;

    /**
     * The owner is stored as given and is dereferenced by setButtonMode whenever the mode changes,
     * so it must be non-null by then.
     */
    public AWTButton(AWTButtonOwner ow, Point bPos, String bKey, String tText, int bID) {
        owner = ow;
        buttonPos = bPos;
        buttonKey = bKey;
        toolTipText = tText;
        buttonID = bID;
        buttonMode = 0;
    }

    public AWTButton(AWTButtonOwner ow, Point bPos, String bKey, int bID) {
        owner = ow;
        buttonPos = bPos;
        buttonKey = bKey;
        toolTipText = null;
        buttonID = bID;
        buttonMode = 0;
    }

    public void paintAWTButton(Graphics g, Component c, ButtonRenderer br) {
        br.paintButton(g, c, buttonMode, buttonKey, buttonPos);
    }

    public Point getPos() {
        return buttonPos;
    }

    /**
     * Only the single anchor point is tested, so a button that overlaps r counts as inside only if
     * its point does.
     */
    public boolean isLocatedInside(Rectangle r) {
        return r.contains(buttonPos);
    }

    public String getButtonKey() {
        return buttonKey;
    }

    public int getButtonID() {
        return buttonID;
    }

    public void setToolTipText(String tText) {
        toolTipText = tText;
    }

    public String getToolTipText() {
        return toolTipText;
    }

    /**
     * Falls back when no tooltip has been set, as with the four-argument constructor or after
     * setToolTipText(null).
     */
    public String getToolTipText(String defaultText) {
        if (toolTipText != null) {
            return toolTipText;
        } else {
            return defaultText;
        }
    }

    public void setButtonMode(int newButtonMode) {
        int oldButtonMode = buttonMode;
        buttonMode = newButtonMode;
        // The owner is notified only on a real change: setting mode 2 twice in a row calls
        // updateButton once.
        if (newButtonMode != oldButtonMode) {
            owner.updateButton(this);
        }
    }
}
