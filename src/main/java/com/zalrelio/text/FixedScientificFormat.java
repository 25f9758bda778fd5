package com.zalrelio.text;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.FieldPosition;

/**
 * The FixedScientificFormat class is a concrete class that formats numbers in scientific
 * notation, but with a fixed exponent for every number. The mantissa is formatted according to
 * the opened format pattern.
 * 
 */

public class FixedScientificFormat extends DecimalFormat {

	// Attribute.

	private int exponent;

	// Constructors.

	public FixedScientificFormat(int exponent) {
		super("#0.00000");

		this.exponent = exponent;
	}

	public FixedScientificFormat(int exponent, DecimalFormatSymbols symbols) {
		super("#0.00000", symbols);

		this.exponent = exponent;
	}

	public FixedScientificFormat(int exponent, String pattern) {
		super(pattern);

		this.exponent = exponent;
	}

	public FixedScientificFormat(int exponent, String pattern, DecimalFormatSymbols symbols) {
		super(pattern, symbols);

		this.exponent = exponent;
	}

	// Format method.

	public StringBuffer format(double number, StringBuffer result, FieldPosition fieldPosition) {
		// Zero keeps the fixed exponent suffix, so 0 prints as 0.00000E3 for exponent 3.
		if (number == 0d || number == -0d) {
			StringBuffer sb = super.format(number, result, fieldPosition);
			return sb.append("E" + exponent);
		} else if (Double.isNaN(number) || Double.isInfinite(number)) {
			return super.format(number, result, fieldPosition);
		} else {
			double x;
			StringBuffer sb;

			if (exponent == 0) {
				x = number;
			} else {
				// The mantissa is scaled by 10^-exponent: 12345 with exponent 3 prints 12.34500E3.
				x = number * Math.pow(10.0d, -exponent);
			}

			sb = super.format(x, result, fieldPosition);

			return sb.append("E" + exponent);
		}
	}
}
