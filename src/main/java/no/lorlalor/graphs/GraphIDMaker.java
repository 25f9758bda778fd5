package no.lorlalor.graphs;

/**
 * Creates object IDs for graph IconOwners.
 *
 */

public class GraphIDMaker {

    private String prefix = null;

    // Counter for tracking number of IDs assigned
    
    private long lastID = 0;
    
    public GraphIDMaker(final String prefix) {

	this.prefix = prefix;
    }

    /**
     * Assigns the next ID to the given object.
     * 
     * @param obj The object
     */
    
    public void assignID(final IDOwner obj) {

	// Ids start at 1 and rise by one for each call on this maker.
	lastID ++;
	// A null prefix becomes the text "null", so the first id would be "null1".
	obj.setID(new StringBuilder(String.valueOf(prefix)).append(lastID).toString());
    }
}
