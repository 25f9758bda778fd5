/*
 * One conversion rule: a string qualifies when it starts with prefix and ends with postfix, then
 * converts to the fixed result.
 */
package com.zalrelio.text;

public class StringConverterItem {
	private String prefix = null;
	private String postfix = null;
	private String result = null;

	public StringConverterItem(String prefix, String postfix, String result) {
		this.prefix = prefix;
		this.postfix = postfix;
		this.result = result;
	}

	public boolean canConvert(String s) {
		String S;
		boolean b = true;

		// Only s is uppercased, so prefix and postfix match only in upper case; a null bound is
		// not tested.
		S = s.toUpperCase();
		if (prefix != null) {
			b &= S.startsWith(prefix);
		}
		if (postfix != null) {
			b &= S.endsWith(postfix);
		}

		return b;
	}

	public String convertedString() {
		return new String(result);
	}

	public String getPrefix() {
		return prefix;
	}

	public String getPostfix() {
		return postfix;
	}

	public String getResult() {
		return result;
	}
}
