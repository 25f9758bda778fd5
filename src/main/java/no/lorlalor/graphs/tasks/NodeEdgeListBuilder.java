/*
 * Collects non-alias nodes and every edge from a traversal into one ChainList, placing each at the
 * head or after the ChainObject passed in as data. It stops the traversal with
 * CounterTerminatedException once the list reaches listCapacity.
 */
package no.lorlalor.graphs.tasks;

import no.lorlalor.collections.ChainList;
import no.lorlalor.collections.ChainObject;
import no.lorlalor.graphs.EdgeModel;
import no.lorlalor.graphs.NodeModel;
import no.lorlalor.graphs.exceptions.CounterTerminatedException;

public final class NodeEdgeListBuilder extends GraphDataTaskAdapter {
    private int listCapacity;
    private ChainList list;

    public NodeEdgeListBuilder() {
        listCapacity = Integer.MAX_VALUE;
        list = new ChainList();
    }

    public NodeEdgeListBuilder(int listCapacity) {
        this.listCapacity = listCapacity;
        list = new ChainList();
    }

    @Override
    public Object doGraphTask(NodeModel node, Object data) {
        ChainObject lObj = null;

        // Alias nodes are skipped and the incoming data is handed back, so the next object chains
        // after the same element.
        if (node.isAlias()) return data;

        if (data != null)
            lObj = list.insertElementAfter(node, (ChainObject) data);
        else lObj = list.prependElement(node);

        // Checked after the insert, counting nodes and edges together: capacity 2 keeps two
        // entries and then throws.
        if (list.size() >= listCapacity) throw new CounterTerminatedException();

        return lObj;
    }

    @Override
    public Object doGraphTask(EdgeModel edge, Object data) {
        ChainObject lObj = null;
        if (data != null)
            lObj = list.insertElementAfter(edge, (ChainObject) data);
        else lObj = list.prependElement(edge);

        if (list.size() >= listCapacity) throw new CounterTerminatedException();

        return lObj;
    }

    public ChainList getList() {
        return list;
    }
}
