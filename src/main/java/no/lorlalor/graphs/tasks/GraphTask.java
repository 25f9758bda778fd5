package no.lorlalor.graphs.tasks;

import no.lorlalor.graphs.EdgeModel;
import no.lorlalor.graphs.FolderModel;
import no.lorlalor.graphs.NodeModel;

/** Task to be applied on each graph object. */
public interface GraphTask {
    /**
     * Called once for each graph object of the matching kind during a traversal.
     */
    public void doGraphTask(NodeModel node);

    public void doGraphTask(FolderModel folder);

    public void doGraphTask(EdgeModel edge);
}
