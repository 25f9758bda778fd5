/*
 * Carries a drop on a graph view: the IconOwner under the drop, the dropped objects, the kind of
 * target and the modifiers, all fixed at construction.
 */
package no.lorlalor.graphs.rendering.events;

import java.util.EventObject;

import no.lorlalor.graphs.IconOwner;

public class GraphDropActionEvent extends EventObject {
    private static final long serialVersionUID = 2819307508125020381L;
    // Reported Target Type:
    public static final int UNKNOWN_TARGET = 0;
    public static final int NODE_TARGET = 1;
    public static final int FOLDER_TARGET = 2;
    // Instance variables:
    protected transient IconOwner dropTargetOwner;
    protected transient Object[] droppedObjects;
    /**
     * Meant to hold UNKNOWN_TARGET, NODE_TARGET or FOLDER_TARGET, but the constructor stores any
     * int as given.
     */
    protected transient int dropTargetType;
    protected transient int modifiers;

    public GraphDropActionEvent(Object source, IconOwner dropTargetOwner, Object[] droppedObjects, int dropTargetType, int modifiers) {
        super(source);

        this.dropTargetOwner = dropTargetOwner;
        this.droppedObjects = droppedObjects;
        this.dropTargetType = dropTargetType;
        this.modifiers = modifiers;
    }

    public IconOwner getDropTargetOwner() {
        return dropTargetOwner;
    }

    /**
     * Returns the array stored by the constructor, not a copy, so writes to it are seen by every
     * holder of this event.
     */
    public Object[] getDroppedObjects() {
        return droppedObjects;
    }

    public int getDropTargetType() {
        return dropTargetType;
    }

    public int getModifiers() {
        return modifiers;
    }
}
