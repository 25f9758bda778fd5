/*
 * Prints ego nodes and every edge to standard output through their toString; folders and non-ego
 * nodes print nothing.
 */
package no.lorlalor.graphs.tasks;

import no.lorlalor.graphs.EdgeModel;
import no.lorlalor.graphs.NodeModel;

/** Writes graph objects to standard output stream */
public final class GraphDFSWriter extends GraphTaskAdapter {

    @Override
    public void doGraphTask(NodeModel node) {
        if (!node.isEgo()) return;
        System.out.println(node);
    }

    @Override
    public void doGraphTask(EdgeModel edge) {
        System.out.println(edge);
    }
}
