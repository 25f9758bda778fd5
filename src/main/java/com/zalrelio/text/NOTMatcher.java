/*
 * Inverts one sub-matcher: a string matches exactly when the sub-matcher rejects it, and with no
 * sub-matcher set nothing matches.
 */
package com.zalrelio.text;

public class NOTMatcher implements StringMatcher {

	private StringMatcher subMatcher;

	public NOTMatcher() {
		subMatcher = null;
	}

	public NOTMatcher(StringMatcher subMatcher) {
		this.subMatcher = subMatcher;
	}

	public void setSubMatcher(StringMatcher subMatcher) {
		this.subMatcher = subMatcher;
	}

	public StringMatcher getSubMatcher() {
		return subMatcher;
	}

	public boolean matches(String s) {
		if (subMatcher == null) {
			return false;
		} else {
			return !subMatcher.matches(s);
		}
	}
}
