/*
 * Carries one plot mouse action: the point, an area type, a click kind, input modifiers and an
 * extra code, all set at construction and read through getters.
 */
package com.zalrelio.plotutils;

import java.awt.Point;
import java.util.EventObject;

/**
 * PlotActionEvent represents events occurred in a ComponentPlot.
 */
public class PlotActionEvent extends EventObject {
    
    
    /** Possible values for the type of the <code>PlotActionEvent</code> */
    public static final int PLOT_CLICK = 0;
    public static final int WEST_CLICK = 1;
    public static final int NORTH_CLICK = 2;
    public static final int EAST_CLICK = 3;
    public static final int SOUTH_CLICK = 4;
    

    /**
     * Click kinds for getClick; these values overlap the type codes and the misc codes, so a
     * number means something only together with the getter it came from.
     */
    public static final int LEFT_CLICK = 0;
    public static final int DOUBLE_CLICK = 1;
    public static final int CENTER_CLICK = 2;
    public static final int RIGHT_CLICK = 3;

    
    /**
     * Misc codes read through getMiscCode.
     */
    public static final int NOTHING = 0;
    public static final int ZOOM_IN = 1;
    public static final int ZOOM_OUT = 2;
    
    
    private Point pt;
    private int type;
    private int click;
    private int modifiers;
    private int miscCode;
    
    public PlotActionEvent(Object source, Point pt, int type, int click, int modifiers) {
        super(source);
        this.pt = pt;
        this.type = type;
        this.click = click;
        this.modifiers = modifiers;
        // Zero here equals NOTHING, the value events built without a code report.
        miscCode = 0;
    }
    

    public PlotActionEvent(Object source, Point pt, int type, int click, int modifiers, int miscCode) {
        super(source);
        this.pt = pt;
        this.type = type;
        this.click = click;
        this.modifiers = modifiers;
        this.miscCode = miscCode;
    }
    
    
    public Point getPoint() { return pt; }
    public int getType() { return type; }
    public int getClick() { return click; }
    /**
     * Passed through unchanged from the constructor argument.
     */
    public int getModifiers() { return modifiers; }
    public int getMiscCode() { return miscCode; }

}
