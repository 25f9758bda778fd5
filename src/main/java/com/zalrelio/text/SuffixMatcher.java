/*
 * Matches strings ending with a fixed suffix; an empty suffix matches every string.
 */
package com.zalrelio.text;

public class SuffixMatcher implements StringMatcher 
{

	private String suffix;

	public SuffixMatcher(String suffix) {
		this.suffix = suffix;
	}

	public String getSuffix() {
		return suffix;
	}

	public boolean matches(String s) {
		return s.endsWith(suffix);	
	}

}
