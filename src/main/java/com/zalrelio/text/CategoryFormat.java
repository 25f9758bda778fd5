package com.zalrelio.text;

import java.text.FieldPosition;
import java.text.NumberFormat;
import java.text.ParsePosition;
import java.util.StringTokenizer;

/**
 * The CategoryFormat class formats a nominal variable represented as an integer to a corresponding
 * category. The parameter <code>catID</code> that is used to open the format makes the format
 * support one predefined set of categories:
 * 
 * <code>
 * <pre>
 * 
 * Number Case
 * ------ ----
 * 
 *        0 -> "FALSE"
 *        1 -> "TRUE"
 *        
 *        0 -> "false"
 *        1 -> "true"
 *     
 *        0 -> ""
 *        1 -> "NO"
 *        2 -> "YES"
 *     
 *        0 -> ""
 *        1 -> "no"
 *        2 -> "yes"  
 * </code>
 * 
 * </pre>
 * 
 * If <code>catID</code>=0 the format will reset to default, that is case 1.
 */

public class CategoryFormat extends NumberFormat {

	private static final String[] FALSE_TRUE = { "FALSE", "TRUE" };
	private static final String[] LOWER_FALSE_TRUE = { "false", "true" };
	private static final String[] NO_YES = { "", "NO", "YES" };
	private static final String[] LOWER_NO_YES = { "", "no", "yes" };

	// Attributes.

	private String[] cat;

	// Constructors.

	public CategoryFormat() {
		cat = FALSE_TRUE;
	}

	public CategoryFormat(int catID) {
		switch (catID) {
		case 1:
			cat = FALSE_TRUE;
			break;
		case 2:
			cat = LOWER_FALSE_TRUE;
			break;
		case 3:
			cat = NO_YES;
			break;
		case 4:
			cat = LOWER_NO_YES;
			break;
		default:
			cat = FALSE_TRUE;
		}
	}

	/**
	 * Categories are the whitespace-separated tokens of the pattern, in order, so token i formats
	 * the number i.
	 */
	public CategoryFormat(String pattern) {
		StringTokenizer tokenizer = new StringTokenizer(pattern);

		int numTokens = tokenizer.countTokens();

		cat = new String[numTokens];

		for (int i = 0; i < numTokens; i++) {
			cat[i] = tokenizer.nextToken();
		}
	}

	/**
	 * Out-of-range numbers clamp to the first or last category rather than failing; an empty
	 * category list throws here.
	 */
	private String numToStr(int number) {
		int m = cat.length;
		if (number < 0) {
			return cat[0];
		} else if (number >= m) {
			return cat[m - 1];
		} else {
			return cat[number];
		}
	}

	// Format methods.

	public StringBuffer format(double number, StringBuffer result, FieldPosition fieldPosition) {
		// Rounds half up, so 0.5 formats as category 1 and -0.5 as category 0.
		int num = (int) Math.floor(number + 0.5);

		return result.append(numToStr(num));
	}

	public StringBuffer format(long number, StringBuffer result, FieldPosition fieldPosition) {
		int num = (int) number;

		return result.append(numToStr(num));
	}

	// Parsing methods.

	public Number parse(String source, ParsePosition parsePosition) {
		// Matching ignores case; an unknown string returns null with the error index set, and a
		// match advances the parse position to the end of the source.
		int m = cat.length;
		int c = 0;
		boolean found = false;

		for (int i = 0; i < m && !found; i++) {
			if (source.equalsIgnoreCase(cat[i])) {
				c = i;
				found = true;
			}
		}

		if (!found) {
			parsePosition.setErrorIndex(parsePosition.getIndex());
			return null;
		}
		parsePosition.setIndex(source.length());
		return new Integer(c);
	}
}
