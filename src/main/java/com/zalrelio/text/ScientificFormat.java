package com.zalrelio.text;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.FieldPosition;

/**
 * The ScientificFormat class is a concrete class that formats numbers in standard scientific
 * notation. The mantissa is formatted according to the opened format pattern.
 * 
 */

public class ScientificFormat extends DecimalFormat {

	// Constructors.

	public ScientificFormat() {
		super("#0.00000");
	}

	public ScientificFormat(DecimalFormatSymbols symbols) {
		super("#0.00000", symbols);
	}

	public ScientificFormat(String pattern) {
		super(pattern);
	}

	public ScientificFormat(String pattern, DecimalFormatSymbols symbols) {
		super(pattern, symbols);
	}

	// Format method.

	public StringBuffer format(double number, StringBuffer result, FieldPosition fieldPosition) {
		if (number == 0d || number == -0d) {
			StringBuffer sb = super.format(number, result, fieldPosition);
			return sb.append("E0");
		} else if (Double.isNaN(number) || Double.isInfinite(number)) {
			return super.format(number, result, fieldPosition);
		} else {
			final double LOG10e = 0.434294481903252; // 1/ln(10)
			// The exponent is the floor of log10|x|, so 0.00123 gives e = -3 and prints
			// 1.23000E-3.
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
