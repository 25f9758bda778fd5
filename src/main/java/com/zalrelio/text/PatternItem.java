package com.zalrelio.text;

/**
 * Defines a pattern item for use within a PatternFormat. There are several different kinds of
 * pattern items, among them the decimal pattern and the fixed string pattern.
 * 
 */

public interface PatternItem {

	/**
	 * Returns the text for the nth element of a generated sequence.
	 */
	public String getNthSubPattern(int n);
}
