package com.zalrelio.text;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.FieldPosition;
import java.text.NumberFormat;

/**
 * The class DecimalDaysFormat is a formatter based on the DecimalFormat class. The point is to
 * translate msec-based intervals to natural language intervals in days. The day count is
 * formatted with the specified format pattern, and 'd' is appended to the result.
 * 
 */

public class DecimalDaysFormat extends DecimalFormat {

	private static long MSECS_PER_DAY = 86400000L;
	private NumberFormat numFormat;

	public DecimalDaysFormat(String pattern, DecimalFormatSymbols dfSym) {
		numFormat = new DecimalFormat(pattern, dfSym);
	}

	public DecimalDaysFormat(DecimalFormatSymbols dfSym) {
		numFormat = new DecimalFormat("#,##0", dfSym);
	}

	public StringBuffer format(double number, StringBuffer result, FieldPosition fieldPosition) {
		// Rounds the msec interval to the nearest whole day: 129600000 msecs (1.5 days) gives 2d.
		long days = (long) Math.floor(0.5d + 1.0d * number / MSECS_PER_DAY);

		numFormat.format(days, result, fieldPosition);

		result.append("d");

		return result;
	}

	public StringBuffer format(long number, StringBuffer result, FieldPosition fieldPosition) {
		return format((double) number, result, fieldPosition);
	}
}
