/*
 * Collects the edges a traversal visits into one ChainList and can stop the traversal once the
 * list is full.
 */
package no.lorlalor.graphs.tasks;

import no.lorlalor.collections.ChainList;
import no.lorlalor.collections.ChainObject;
import no.lorlalor.graphs.EdgeModel;
import no.lorlalor.graphs.exceptions.CounterTerminatedException;

public final class EdgeListBuilder extends GraphDataTaskAdapter {
    private int listCapacity;
    private ChainList list;

    public EdgeListBuilder() {
        // Integer.MAX_VALUE means no practical limit; with capacity 3 the third edge is still
        // added, and then CounterTerminatedException is thrown, leaving 3 entries.
        listCapacity = Integer.MAX_VALUE;
        list = new ChainList();
    }

    public EdgeListBuilder(int listCapacity) {
        this.listCapacity = listCapacity;
        list = new ChainList();
    }

    @Override
    public Object doGraphTask(EdgeModel edge, Object data) {
        ChainObject lObj = null;
        // Null data puts the edge at the head; otherwise data must be a ChainObject and the edge
        // goes right after it. Returning the new element lets the next call chain after it.
        if (data != null)
            lObj = list.insertElementAfter(edge, (ChainObject) data);
        else lObj = list.prependElement(edge);

        // Stop the traversal once the list is full
        if (list.size() >= listCapacity) throw new CounterTerminatedException();

        return lObj;
    }

    public ChainList getList() {
        return list;
    }
}
