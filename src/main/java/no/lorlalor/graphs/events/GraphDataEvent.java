package no.lorlalor.graphs.events;

import java.util.EventObject;

/**
 * Tells graph data listeners what changed in a graph model: the whole graph (type 0), or an
 * inclusive index range of its nodes (1), folders (2) or edges (3). The indexes are kept exactly as
 * passed; they are neither sorted nor checked.
 */
public class GraphDataEvent extends EventObject {

	private static final long serialVersionUID = 1L;

	private int type;
	private int index0;
	private int index1;

	public GraphDataEvent(Object source, int type) {
		// The whole-graph form uses -1 for both indexes.
		this(source, type, -1, -1);
	}

	/**
	 * Neither the type nor the index order is checked.
	 */
	public GraphDataEvent(Object source, int type, int index0, int index1) {
		super(source);
		this.type = type;
		this.index0 = index0;
		this.index1 = index1;
	}

	public int getType() {
		return type;
	}

	public int getIndex0() {
		return index0;
	}

	public int getIndex1() {
		return index1;
	}
}
