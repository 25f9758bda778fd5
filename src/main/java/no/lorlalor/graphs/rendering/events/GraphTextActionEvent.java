/*
 * Carries text entered for a graph object: the IconOwner the text is for and the string itself,
 * both fixed at construction and delivered through graphTextActionPerformed.
 */
package no.lorlalor.graphs.rendering.events;

import java.util.EventObject;

import no.lorlalor.graphs.IconOwner;

public class GraphTextActionEvent extends EventObject {
    private static final long serialVersionUID = -2208763287699585243L;
    // Instance variables:
    protected transient IconOwner textTargetOwner;
    /**
     * Passed on exactly as given, so it may be null or empty.
     */
    protected transient String text;

    public GraphTextActionEvent(Object source, IconOwner textTargetOwner, String text) {
        super(source);

        this.textTargetOwner = textTargetOwner;
        this.text = text;
    }

    public IconOwner getTextTargetOwner() {
        return textTargetOwner;
    }

    public String getText() {
        return text;
    }
}
