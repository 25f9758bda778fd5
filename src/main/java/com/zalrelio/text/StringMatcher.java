/*
 * Declares a single yes/no test on a string; SuffixMatcher is one implementation.
 */
package com.zalrelio.text;

public interface StringMatcher 
{
	public boolean matches(String s);
}
