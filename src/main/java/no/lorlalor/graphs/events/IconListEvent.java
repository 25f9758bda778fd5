package no.lorlalor.graphs.events;

import java.util.EventObject;

/**
 * Tells icon list listeners about an inclusive index range added to or removed from one of an icon
 * owner's lists: its aliases (type 0), input edges (1) or output edges (2). The indexes are kept
 * exactly as passed.
 */
public class IconListEvent extends EventObject {

	private static final long serialVersionUID = 1L;

	private int type;
	private int index0;
	private int index1;

	/**
	 * Neither the type nor the range is checked; index0 may exceed index1.
	 */
	public IconListEvent(Object source, int type, int index0, int index1) {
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
