/*
 * Gives empty bodies for all four GraphActionListener callbacks, so a listener can extend it and
 * override only the events it handles.
 */
package no.lorlalor.graphs.rendering.events;

public class GraphActionAdapter implements GraphActionListener {
    public void graphClickActionPerformed(GraphClickActionEvent e) {}

    public void graphDropActionPerformed(GraphDropActionEvent e) {}

    public void graphMoveActionPerformed(GraphMoveActionEvent e) {}

    public void graphTextActionPerformed(GraphTextActionEvent e) {}
}
