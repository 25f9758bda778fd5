/*
 * Empty graph data listener that routes each change, insert and remove event by its type code to a
 * node, folder or edge hook. The three dispatchers are final, so subclasses override only the
 * hooks they need and cannot change the routing. graphDeleted stays overridable.
 */
package no.lorlalor.graphs.events;

public class GraphDataAdapter implements GraphDataListener {

	public void graphDeleted(GraphDataEvent e) {
	}

	// event types: 1 = nodes, 2 = folders, 3 = edges
	public final void contentsChanged(GraphDataEvent e) {
		switch(e.getType()) {
			case 1 :
				nodeContentsChanged(e);
				break;
			case 2 :
				folderContentsChanged(e);
				break;
			case 3 :
				edgeContentsChanged(e);
				break;
			// Type codes other than 1 to 3 fall through here, and no hook is called.
			default :
				break;
		}
	}

	/**
	 * Each hook does nothing by default, so a subclass overriding one hears only that category's
	 * events.
	 */
	protected void nodeContentsChanged(GraphDataEvent e) {
	}

	protected void folderContentsChanged(GraphDataEvent e) {
	}

	protected void edgeContentsChanged(GraphDataEvent e) {
	}

	public final void intervalAdded(GraphDataEvent e) {
		switch(e.getType()) {
			case 1 :
				nodeIntervalAdded(e);
				break;
			case 2 :
				folderIntervalAdded(e);
				break;
			case 3 :
				edgeIntervalAdded(e);
				break;
			default :
				break;
		}
	}

	protected void nodeIntervalAdded(GraphDataEvent e) {
	}

	protected void folderIntervalAdded(GraphDataEvent e) {
	}

	protected void edgeIntervalAdded(GraphDataEvent e) {
	}

	/**
	 * Removals use the same type-code routing as changes and additions.
	 */
	public final void intervalRemoved(GraphDataEvent e) {
		switch(e.getType()) {
			case 1 :
				nodeIntervalRemoved(e);
				break;
			case 2 :
				folderIntervalRemoved(e);
				break;
			case 3 :
				edgeIntervalRemoved(e);
				break;
			default :
				break;
		}
	}

	protected void nodeIntervalRemoved(GraphDataEvent e) {
	}

	protected void folderIntervalRemoved(GraphDataEvent e) {
	}

	protected void edgeIntervalRemoved(GraphDataEvent e) {
	}

}
