/*
 * Reports a selection change on a graph view as two plain ints, a type and a selection value,
 * whose meanings are set by the code that fires it; GraphSelectionListener receives it.
 */
package no.lorlalor.graphs.rendering.events;

import java.util.EventObject;

public class GraphSelectionEvent extends EventObject {
    private static final long serialVersionUID = -206428988276126264L;
    // Instance variables:
    protected transient int type;
    protected transient int selectionValue;

    public GraphSelectionEvent(Object source, int type, int selectionValue) {
        super(source);

        this.type = type;
        this.selectionValue = selectionValue;
    }

    public int getType() {
        return type;
    }

    public int getSelectionValue() {
        return selectionValue;
    }
}
