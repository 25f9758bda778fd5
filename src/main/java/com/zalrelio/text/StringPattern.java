/*
 * Keeps an ordered list of PatternItem objects and builds the n-th generated string by asking
 * every item for its n-th sub-pattern and joining the parts in list order.
 */
package com.zalrelio.text;

import java.util.Enumeration;
import java.util.Vector;

public class StringPattern 
{

	private Vector patternItems;
	private int cachedBufferCapacity = 10;  // take a default value initialy

	public StringPattern() {
		patternItems = new Vector(10); 
	}

	public StringPattern(int numPatterns) {
		patternItems = new Vector(numPatterns); 
	}

	public void addPattern(PatternItem p) {
		patternItems.addElement(p);
	}

	public PatternItem getNthPatternItem(int n) {
		return (PatternItem) patternItems.elementAt(n);
	}

	public int size() {
		return patternItems.size();
	}

	public Enumeration elements() {
		return patternItems.elements();
	}

	public String getNthPattern(int n) {
		int s = patternItems.size();
		StringBuffer buffer = new StringBuffer(cachedBufferCapacity);
		for (int i = 0; i < s; i++) {
			buffer.append(getNthPatternItem(i).getNthSubPattern(n));
		}
		// The length of this result becomes the starting capacity for the next call's buffer, so
		// repeated calls producing similar lengths avoid regrowing; the first call starts at 10.
		cachedBufferCapacity = buffer.length();
		return buffer.toString();
	}

}
