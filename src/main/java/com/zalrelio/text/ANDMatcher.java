/*
 * Matches only when every sub-matcher does, stopping at the first rejection; with no sub-matchers
 * every string matches.
 */
package com.zalrelio.text;

public class ANDMatcher extends RootMatcher {

	public ANDMatcher() {
	}

	public ANDMatcher(int capacity) {
		super(capacity);
	}

	public boolean matches(String s) {
		int n = subMatcherCount();

		for (int i = 0; i < n; i++) {
			if (!getSubMatcherAt(i).matches(s)) {
				return false;
			}
		}

		return true;
	}
}
