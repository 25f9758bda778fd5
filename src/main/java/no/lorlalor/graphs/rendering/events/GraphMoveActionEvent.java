/*
 * Carries a move on a graph view as the array of moved objects plus one deltaX and deltaY pair for
 * the whole group, along with the modifiers, all fixed at construction.
 */
package no.lorlalor.graphs.rendering.events;

import java.util.EventObject;

public class GraphMoveActionEvent extends EventObject {
    private static final long serialVersionUID = -9182136089801726257L;
    // Instance variables:
    protected transient Object[] movedObjects;
    protected transient int deltaX;
    protected transient int deltaY;
    protected transient int modifiers;

    public GraphMoveActionEvent(Object source, Object[] movedObjects, int deltaX, int deltaY, int modifiers) {
        super(source);

        this.movedObjects = movedObjects;
        this.deltaX = deltaX;
        this.deltaY = deltaY;
        this.modifiers = modifiers;
    }

    /**
     * Returns the stored array itself, so edits to it show in every holder of the event.
     */
    public Object[] getMovedObjects() {
        return movedObjects;
    }

    public int getDeltaX() {
        return deltaX;
    }

    public int getDeltaY() {
        return deltaY;
    }

    public int getModifiers() {
        return modifiers;
    }
}
