/*
 * Callback contract for a graph's deletion and for changes, insertions and removals reported in
 * GraphDataEvents.
 */
package no.lorlalor.graphs.events;

import java.util.EventListener;

public interface GraphDataListener extends EventListener {

	public void graphDeleted(GraphDataEvent e);

	public void contentsChanged(GraphDataEvent e);

	public void intervalAdded(GraphDataEvent e);

	public void intervalRemoved(GraphDataEvent e);
}
