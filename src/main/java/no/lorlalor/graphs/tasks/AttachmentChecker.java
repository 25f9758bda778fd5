package no.lorlalor.graphs.tasks;

import no.lorlalor.graphs.EdgeModel;
import no.lorlalor.graphs.exceptions.AttachmentException;

/** Checks that each edge is attached to both an input and an output node. */
public final class AttachmentChecker extends GraphTaskAdapter {

    /**
     * Throws on the first unattached edge, so a traversal stops there instead of reporting every
     * fault.
     */
    @Override
    public void doGraphTask(EdgeModel edge) {
        if (edge.getInputNode() == null)
            throw new AttachmentException("Input node of " + edge + " is null!");
        if (edge.getOutputNode() == null)
            throw new AttachmentException("Output node of " + edge + " is null!");
    }
}
