package no.lorlalor.graphs.tasks;

import no.lorlalor.graphs.EdgeModel;
import no.lorlalor.graphs.FolderModel;
import no.lorlalor.graphs.NodeModel;

/**
 * Task to collect data from each graph object it's applied to. Returns either a newly collected
 * data (target could be different than source), or processed data (same as source otherwise),
 * depending on the needs of the graph task.
 */
public interface GraphDataTask {
    /**
     * The returned value is passed on as data for the next objects of the traversal.
     */
    public Object doGraphTask(NodeModel node, Object data);

    public Object doGraphTask(FolderModel folder, Object data);

    public Object doGraphTask(EdgeModel edge, Object data);
}
