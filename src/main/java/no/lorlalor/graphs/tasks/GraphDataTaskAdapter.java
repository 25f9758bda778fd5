/*
 * Implements GraphDataTask by returning the incoming data unchanged for nodes, folders and edges,
 * so a subclass overrides only the kinds it processes and the rest pass data through.
 */
package no.lorlalor.graphs.tasks;

import no.lorlalor.graphs.EdgeModel;
import no.lorlalor.graphs.FolderModel;
import no.lorlalor.graphs.NodeModel;

public class GraphDataTaskAdapter implements GraphDataTask {

    public Object doGraphTask(NodeModel node, Object data) {
        return data;
    }

    public Object doGraphTask(FolderModel folder, Object data) {
        return data;
    }

    public Object doGraphTask(EdgeModel edge, Object data) {
        return data;
    }
}
