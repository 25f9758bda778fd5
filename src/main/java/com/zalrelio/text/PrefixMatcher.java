/*
 * Matches strings starting with the stored prefix, case-sensitively; an empty prefix matches every
 * string.
 */
package com.zalrelio.text;

public class PrefixMatcher implements StringMatcher {

	private String prefix;

	public PrefixMatcher(String prefix) {
		this.prefix = prefix;
	}

	public String getPrefix() {
		return prefix;
	}

	public boolean matches(String s) {
		return s.startsWith(prefix);
	}
}
