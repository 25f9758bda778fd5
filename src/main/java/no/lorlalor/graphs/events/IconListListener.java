/*
 * Listener told when intervals are added to or removed, via IconListEvent.
 */
package no.lorlalor.graphs.events;

import java.util.EventListener;

public interface IconListListener extends EventListener {

	void intervalAdded(IconListEvent e);

	void intervalRemoved(IconListEvent e);

}
