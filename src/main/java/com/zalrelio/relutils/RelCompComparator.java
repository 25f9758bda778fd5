package com.zalrelio.relutils;

import java.util.Comparator;

/**
 * <p>Title: RelCompComparator.java</p>
 * <p>Description: Comparator that orders RelComponent objects by their index.
 *</p>
 */
public class RelCompComparator implements Comparator<RelComponent> {
	  public int compare (RelComponent o1, RelComponent o2) {
	    // Subtracting indices can overflow when they are far apart, but component indices stay
	    // small.
	    return ( o1.getIndex() - o2.getIndex() );
	  }
} // end of RelCompComparator class
