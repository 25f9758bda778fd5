/*
 * Accepts a string when exactly one sub-matcher matches; none, two or more, or an empty list give
 * false.
 */
package com.zalrelio.text;

public class XORMatcher extends RootMatcher 
{

	public XORMatcher() {
		super();
	}

	public XORMatcher(int capacity) {
		super(capacity);
	}

	public boolean matches(String s) {
		int n = subMatcherCount();
		int numMatches = 0;
		// Every sub-matcher is evaluated, with no early exit after a second match.
		for(int i=0;i<n;i++) 
		{
			if(getSubMatcherAt(i).matches(s)) 
			{
				numMatches++;
			}
		}
		if(numMatches==1) 
		{
			return true; 
		}
		else 
		{
			return false;
		}
	}

}
