/*
 * Matches when the tested string occurs within the stored pattern, not the reverse; an empty
 * string always matches.
 */
package com.zalrelio.text;

public class PatternMatcher implements StringMatcher {

	private String pattern;

	public PatternMatcher(String pattern) {
		this.pattern = pattern;
	}

	public String getPattern() {
		return pattern;
	}

	public boolean matches(String s) {
		if (pattern.indexOf(s) >= 0) {
			return true;
		} else {
			return false;
		}
	}
}
