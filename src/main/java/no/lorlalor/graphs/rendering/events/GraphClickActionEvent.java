/*
 * Carries one click on a graph view: the object hit, whether it was a group click, what kind of
 * object it was, which click it was, its position and the modifiers. All values are set once in
 * the constructor and only read afterwards.
 */
package no.lorlalor.graphs.rendering.events;

import java.awt.Point;
import java.util.EventObject;

public class GraphClickActionEvent extends EventObject {
    private static final long serialVersionUID = 7668044359983573781L;
    // Reported Object type:
    public static final int CANVAS_CLICK = 0;
    public static final int NODE_CLICK = 1;
    public static final int FOLDER_CLICK = 2;
    public static final int EDGE_CLICK = 3;
    // Reported Click Count:
    public static final int LEFT_CLICK = 0;
    public static final int DOUBLE_CLICK = 1;
    public static final int CENTER_CLICK = 2;
    public static final int RIGHT_CLICK = 3;
    // Instance variables:
    protected transient Object clickedObject;
    /**
     * Every instance field here is transient, so a serialized event loses these values and reads
     * back as null, false and 0.
     */
    protected transient boolean groupClick;
    /**
     * Holds one of the object-type constants, while click holds one of the click constants; both
     * sets start at 0, so 0 means CANVAS_CLICK in type but LEFT_CLICK in click.
     */
    protected transient int type;
    protected transient int click;
    protected transient int x;
    protected transient int y;
    protected transient int modifiers;

    public GraphClickActionEvent(Object source, Object clickedObject, boolean groupClick, int type, int click, int x, int y, int modifiers) {
        super(source);

        this.clickedObject = clickedObject;
        this.groupClick = groupClick;
        this.type = type;
        this.click = click;
        this.x = x;
        this.y = y;
        this.modifiers = modifiers;
    }

    public Object getClickedObject() {
        return clickedObject;
    }

    public boolean isGroupClick() {
        return groupClick;
    }

    public int getType() {
        return type;
    }

    public int getClick() {
        return click;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    /**
     * Builds a new Point on each call, so changing the returned Point leaves the event unchanged.
     */
    public Point getPoint() {
        return new Point(x, y);
    }

    public int getModifiers() {
        return modifiers;
    }
}
