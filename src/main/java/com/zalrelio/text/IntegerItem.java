/*
 * Pattern item giving first + n * delta as decimal text, zero-padded to a fixed width when digits
 * is above 1.
 */
package com.zalrelio.text;

public class IntegerItem implements PatternItem
{
    public static final String PADDING = "00000";

    private int first;
    private int delta;
    private int digits;

    public IntegerItem (int first, int delta)
    {
	this.first = first;
	this.delta = delta;
	digits = 1;
    }

    public IntegerItem (int first, int delta, int digits)
    {
	this.first = first;
	this.delta = delta;
	this.digits = digits;
    }

    public int getFirst ()
    {
	return first;
    }

    public int getDelta ()
    {
	return delta;
    }

    public int getDigits ()
    {
	return digits;
    }

    public String getNthSubPattern (int n)
    {
	if (digits > 1) {
	    StringBuffer buffer = new StringBuffer (digits);
	    int dig = digits;

	    // Prepends blocks of five zeros covering digits, then keeps the last digits characters: 17
	    // with digits 3 becomes 0000017, then 017; wider values lose leading digits, so 1234
	    // becomes 234.
	    while (dig > 0) {
		buffer.append (PADDING);
		dig -= PADDING.length ();
	    }

	    buffer.append ("" + (first + n * delta));

	    String tempStr = buffer.toString ();
	    return tempStr.substring (tempStr.length () - digits, tempStr.length ());
	}
	else
	    return ("" + (first + n * delta));
    }
}
