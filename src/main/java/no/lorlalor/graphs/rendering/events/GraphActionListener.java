/*
 * Declares the four callbacks a graph listener receives, for drops, moves, clicks and text entry,
 * each with its own event type carrying the details.
 */
package no.lorlalor.graphs.rendering.events;

import java.util.EventListener;

public interface GraphActionListener extends EventListener {
    public void graphDropActionPerformed(GraphDropActionEvent e);

    public void graphMoveActionPerformed(GraphMoveActionEvent e);

    public void graphClickActionPerformed(GraphClickActionEvent e);

    public void graphTextActionPerformed(GraphTextActionEvent e);
}
