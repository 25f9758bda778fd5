/*
 * Single callback through which listeners learn that a graph selection value changed.
 */
package no.lorlalor.graphs.rendering.events;

import java.util.EventListener;

public interface GraphSelectionListener extends EventListener {
    public void selectionValueChanged(GraphSelectionEvent e);
}
