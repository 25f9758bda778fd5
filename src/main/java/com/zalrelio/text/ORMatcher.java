/*
 * Matches when any sub-matcher does, testing in insertion order and stopping at the first match;
 * with none, nothing matches.
 */
package com.zalrelio.text;

public class ORMatcher extends RootMatcher {

	public ORMatcher() {
	}

	public ORMatcher(int capacity) {
		super(capacity);
	}

	public boolean matches(String s) {
		int n = subMatcherCount();

		for (int i = 0; i < n; i++) {
			if (getSubMatcherAt(i).matches(s)) {
				return true;
			}
		}

		return false;
	}
}
