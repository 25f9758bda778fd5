/*
 * Collects non-alias nodes from a traversal into a ChainList and stops it with
 * CounterTerminatedException once the list reaches listCapacity; edges and folders pass data
 * through unchanged.
 */
package no.lorlalor.graphs.tasks;

import no.lorlalor.collections.ChainList;
import no.lorlalor.collections.ChainObject;
import no.lorlalor.graphs.NodeModel;
import no.lorlalor.graphs.exceptions.CounterTerminatedException;

public final class NodeListBuilder extends GraphDataTaskAdapter {
    private int listCapacity;
    private ChainList list;

    public NodeListBuilder() {
        listCapacity = Integer.MAX_VALUE;
        list = new ChainList();
    }

    public NodeListBuilder(int listCapacity) {
        this.listCapacity = listCapacity;
        list = new ChainList();
    }

    @Override
    public Object doGraphTask(NodeModel node, Object data) {
        ChainObject lObj = null;
        if (node.isAlias()) return data;

        // Null data puts the node at the head; otherwise data must be a ChainObject and the node
        // follows it. The new element is returned as data for the next call.
        if (data != null)
            lObj = list.insertElementAfter(node, (ChainObject) data);
        else lObj = list.prependElement(node);

        if (list.size() >= listCapacity) throw new CounterTerminatedException();

        return lObj;
    }

    public ChainList getList() {
        return list;
    }
}
