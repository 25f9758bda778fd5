/*
 * Implements GraphTask with empty bodies, so a task overrides only the object kinds it handles and
 * ignores the rest.
 */
package no.lorlalor.graphs.tasks;

import no.lorlalor.graphs.EdgeModel;
import no.lorlalor.graphs.FolderModel;
import no.lorlalor.graphs.NodeModel;

public class GraphTaskAdapter implements GraphTask {
    public void doGraphTask(NodeModel node) {}

    public void doGraphTask(FolderModel folder) {}

    public void doGraphTask(EdgeModel edge) {}
}
