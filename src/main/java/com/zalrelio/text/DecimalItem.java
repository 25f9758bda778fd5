/*
 * Pattern item whose n-th entry is first + n * delta, formatted through FormatUtils with the
 * stored pattern; with first 1.5 and delta 0.5, entry 3 is the formatted 3.0.
 */
package com.zalrelio.text;

import java.text.NumberFormat;

public class DecimalItem implements PatternItem {
	private double first;
	private double delta;
	protected String itsFormatPattern;

	public DecimalItem(double first, double delta) {
		this.first = first;
		this.delta = delta;
		itsFormatPattern = FormatUtils.getDefaultPattern();
	}

	public DecimalItem(double first, double delta, String formatPattern) {
		this.first = first;
		this.delta = delta;

		// A null pattern takes the default; a non-null pattern that FormatUtils rejects leaves the
		// field null, which getFormatPattern reports as the default.
		if (formatPattern == null) {
			itsFormatPattern = FormatUtils.getDefaultPattern();
		} else if (FormatUtils.isValidPattern(formatPattern)) {
			itsFormatPattern = formatPattern;
		}
	}

	public double getFirst() {
		return first;
	}

	public double getDelta() {
		return delta;
	}

	public NumberFormat getFormat() {
		return FormatUtils.getValidFormat(itsFormatPattern);
	}

	public String getFormatPattern() {
		String fp;

		fp = itsFormatPattern;
		if (fp != null) {
			return fp;
		} else {
			return FormatUtils.getDefaultPattern();
		}
	}

	public String getFormattedValue(double value) {
		NumberFormat nf = getFormat();
		return nf.format(value);
	}

	public String getNthSubPattern(int n) {
		return getFormattedValue(first + n * delta);
	}
}
