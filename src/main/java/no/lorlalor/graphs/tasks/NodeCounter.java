/*
 * Counts ego nodes that pass doCountObject and ends the traversal with CounterTerminatedException
 * on reaching maxCount.
 */
package no.lorlalor.graphs.tasks;

import no.lorlalor.graphs.NodeModel;
import no.lorlalor.graphs.exceptions.CounterTerminatedException;

public class NodeCounter extends GraphTaskAdapter {
    private int count = 0;
    private int maxCount;

    public NodeCounter(int maxCount) {
        this.maxCount = maxCount;
    }

    /** Supports filtering before counting. Do nothing by default. */
    protected boolean doCountObject(Object obj) {
        return true;
    }

    @Override
    public void doGraphTask(NodeModel node) {
        if (doCountObject(node) && node.isEgo()) count++;
        // This check runs on every node call, counted or not: maxCount 2 throws on the second
        // counted ego node, and maxCount 0 or less throws on the first node seen.
        if (count >= maxCount) throw new CounterTerminatedException();
    }

    /** Note: it is not synchronized... */
    public void resetCounter() {
        count = 0;
    }
}
