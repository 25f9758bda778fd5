/*
 * Splits tab-separated table text into cells: a tab ends a cell, and a newline, carriage return or
 * form feed ends a row. After each nextToken, getCurrDelimType tells which delimiter ended that
 * cell, so callers can spot row breaks. Two different row characters in a row, such as a carriage
 * return then a newline, count as one break. Adjacent delimiters give empty cells as empty
 * strings.
 */
package com.zalrelio.text;

import java.util.NoSuchElementException;

public class TableTokenizer 
{

	public static final int END_OF_CELL = 1;
	public static final int END_OF_ROW = 2;
	public static final int END_OF_STR = 3;

	private static final String delimiters = "\t\n\r\f";
	private static final String endOfRow = "\n\r\f";
	/**
	 * Computed once from delimiters and shared by all instances; isEndOfRow uses it to reject
	 * higher characters without searching endOfRow.
	 */
	private static char maxDelimChar = 0;

	private String str;
	private int currentPosition;
	private int deltaPosition;
	private int maxPosition;
	private int currDelimType;

	private static void initMaxDelimChar() 
	{
	  if(maxDelimChar > 0) // Already initialized
		{
			return;
		}
		char m = 0;
		for(int i=0;i<delimiters.length();i++) 
		{
			char c = delimiters.charAt(i);
			if(m < c) 
			{
				m = c;
			}
		}
		maxDelimChar = m;
	}

	public TableTokenizer( String str)
	{
		this.str = str;
		initTokenizer();
	}

	public void initTokenizer() 
	{
		currentPosition = 0;
		deltaPosition = 0;
		maxPosition = str.length();
		currDelimType = 0;
		initMaxDelimChar();
	}


	/**
	 * The delimiter ending the last token is skipped first, so a trailing delimiter yields no
	 * final empty cell; for a tab, b, newline this gives "a" (END_OF_CELL), "b" (END_OF_ROW), then
	 * false.
	 */
	public boolean hasMoreTokens() 
	{
		if(currentPosition+deltaPosition<maxPosition) 
		{
			return true;
		}
		return false;
	}

	public String nextToken() 
	{
		// Steps past the one or two delimiter characters that ended the previous token before
		// scanning the next.
		currentPosition += deltaPosition;
		if (currentPosition >= maxPosition) 
		{
			throw new NoSuchElementException();
		}
		int startPosition = currentPosition;
		currentPosition = scanToken(currentPosition);
		if(startPosition<currentPosition) 
		{
			return str.substring(startPosition, currentPosition);
		}
		else 
		{
			return "";
		}
	}

	public int getCurrDelimType() 
	{
		return currDelimType;
	}

	private int scanToken(int startPos) 
	{
		int position = startPos;
		deltaPosition = 0;
		// Stays END_OF_STR only when the scan reaches the end of the string without meeting a
		// delimiter.
		currDelimType = END_OF_STR;
	  char c, d;

		while (position < maxPosition) 
		{
			c = str.charAt(position);
			if(isEndOfCell(c)) 
			{
				deltaPosition = 1;
				currDelimType = END_OF_CELL;
				break;
			}
			if(isEndOfRow(c)) 
			{
				deltaPosition = 1;
				if(position+1<maxPosition) 
				{
					d = str.charAt(position+1);
					// Requiring d != c keeps two equal row characters as two breaks, so an empty
					// line produces an empty cell.
					if(d!=c && isEndOfRow(d)) 
					{
						deltaPosition = 2;
					}
				}
				currDelimType = END_OF_ROW;
				break;
			}
	    position++;
		}
		return position;
	} 

	private boolean isEndOfRow(char c) 
	{
		if(c > maxDelimChar || endOfRow.indexOf(c) < 0) 
		{
			return false;
		}
		return true;
	}

	private boolean isEndOfCell(char c) 
	{
		if(c == '\t') 
		{
			return true;
		}
		return false;
	}
}
