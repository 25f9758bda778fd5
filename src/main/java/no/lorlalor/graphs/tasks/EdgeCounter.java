package no.lorlalor.graphs.tasks;

import no.lorlalor.graphs.EdgeModel;
import no.lorlalor.graphs.exceptions.CounterTerminatedException;

/** Counts edges and stops the traversal once the maximum count is reached. */
public final class EdgeCounter extends GraphTaskAdapter {
    private int count = 0;
    private int maxCount;

    /**
     * With maxCount 0 or less, the first edge visited ends the traversal even when filtered out.
     */
    public EdgeCounter(int maxCount) {
        this.maxCount = maxCount;
    }

    /** Supports filtering before counting. Do nothing by default. */
    protected boolean doCountObject(Object obj) {
        return true;
    }

    @Override
    public void doGraphTask(EdgeModel edge) {
        if (doCountObject(edge)) count++;
        // Checked after counting, so with maxCount 3 the exception is thrown on the third counted
        // edge.
        if (count >= maxCount) throw new CounterTerminatedException();
    }

    /** Note: it is not synchronized... */
    public void resetCounter() {
        count = 0;
    }
}
