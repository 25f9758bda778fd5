/*
 * Base for combining matchers: keeps sub-matchers in insertion order, duplicates allowed, for
 * subclasses to read by index.
 */
package com.zalrelio.text;

import java.util.Vector;

public abstract class RootMatcher implements StringMatcher {

	private Vector subMatchers;

	public RootMatcher() {
		subMatchers = new Vector();
	}

	public RootMatcher(int capacity) {
		subMatchers = new Vector(capacity);
	}

	public int subMatcherCount() {
		return subMatchers.size();
	}

	public boolean isEmpty() {
		return subMatchers.isEmpty();
	}

	public void addSubMatcher(StringMatcher stringMatcher) {
		subMatchers.addElement(stringMatcher);
	}

	/**
	 * An index outside 0 to subMatcherCount() - 1 makes Vector throw
	 * ArrayIndexOutOfBoundsException.
	 */
	public StringMatcher getSubMatcherAt(int index) {
		return (StringMatcher) subMatchers.elementAt(index);
	}
}
