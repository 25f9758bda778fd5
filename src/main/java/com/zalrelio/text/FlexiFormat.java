package com.zalrelio.text;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.FieldPosition;

/**
 * The FlexiFormat class is a concrete class that formats numbers according to the format
 * pattern and the size of the number, at run time. If the absolute value is not within the
 * low and high limits, it will be formatted in scientific notation. The limits are checked
 * against the absolute value of the number.
 * 
 */

public class FlexiFormat extends DecimalFormat {

	// Attributes:

	double lowLimit = 1.0E-5;
	double highLimit = 1.0E6;

	// Constructors.

	public FlexiFormat() {
		super("#0.00000");
	}

	public FlexiFormat(DecimalFormatSymbols symbols) {
		super("#0.00000", symbols);
	}

	public FlexiFormat(String pattern) {
		super(pattern);
	}

	public FlexiFormat(String pattern, DecimalFormatSymbols symbols) {
		super(pattern, symbols);
	}

	public FlexiFormat(String pattern, double lowLimit) {
		super(pattern);

		this.lowLimit = lowLimit;
	}

	public FlexiFormat(String pattern, double lowLimit, DecimalFormatSymbols symbols) {
		super(pattern, symbols);

		this.lowLimit = lowLimit;
	}

	public FlexiFormat(String pattern, double lowLimit, double highLimit) {
		super(pattern);

		this.lowLimit = lowLimit;
		this.highLimit = highLimit;
	}

	public FlexiFormat(String pattern, double lowLimit, double highLimit, DecimalFormatSymbols symbols) {
		super(pattern, symbols);

		this.lowLimit = lowLimit;
		this.highLimit = highLimit;
	}

	// Format method.

	public StringBuffer format(double number, StringBuffer result, FieldPosition fieldPosition) {
		if (number == 0d || number == -0d) {
			return super.format(number, result, fieldPosition);
		} else if (Double.isNaN(number) || Double.isInfinite(number)) {
			return super.format(number, result, fieldPosition);
		} else if (((lowLimit <= Math.abs(number)) && (Math.abs(number) < highLimit))) {
			return super.format(number, result, fieldPosition);
		} else {
			final double LOG10e = 0.434294481903252; // 1/ln(10)
			// The exponent is the floor of log10|x|, so 2500000 gives e = 6 and prints 2.50000E6.
			double e = Math.floor(Math.log(Math.abs(number)) * LOG10e);

			int ie = (int) e;
			double x;
			StringBuffer sb;

			if (e == 0) {
				x = number;
			} else {
				x = number * Math.pow(10.0d, -e);
			}

			sb = super.format(x, result, fieldPosition);

			return sb.append("E" + ie);
		}
	}
}
