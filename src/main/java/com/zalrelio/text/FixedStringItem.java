/*
 * Pattern item that gives the same fixed string for every n.
 */
package com.zalrelio.text;

public class FixedStringItem implements PatternItem
{
    private String pattern;

    public FixedStringItem (String pattern)
    {
	this.pattern = pattern;
    }

    public String getNthSubPattern (int n)
    {
	return pattern;
    }

    public String getPattern ()
    {
	return pattern;
    }
}
