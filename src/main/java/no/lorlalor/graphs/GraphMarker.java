/*
 * Marks an object by storing this marker in it; identity comparison means a new marker sees
 * nothing as marked.
 */
package no.lorlalor.graphs;

public class GraphMarker {

	public void markObject(final Markable obj) {	
	    obj.setMark(this);
        }

	public boolean objectIsMarked(final Markable obj) {
	    if(obj.getMark() == this)
		return(true);
	    else
		return(false);
	}
}
