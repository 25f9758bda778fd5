/*
 * Treats a number as milliseconds since 1970 and renders it through an optional date format and an
 * optional time format. When both are present, the two parts are joined by ", " or a single space.
 * Parsing uses only the date format when there is one, else the time format, and returns the
 * parsed instant as a Long of milliseconds.
 */
package com.zalrelio.text;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.FieldPosition;
import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * The class DecimalDateFormat is a formatter based on the SimpleDateFormat class. The point is
 * to translate a msec number that refers to a specific date to a date pattern:
 * 
 * <code>
 * <pre>
 * 
 * dModelFormat = null;
 * dModelFormat = [model1] | [model2] | [model1], [model2]
 * 
 * model1, model2 -&gt; SimpleDateFormats
 * </code>
 * 
 * </pre>
 * 
 * A date or time style of 0 leaves that part out.
 */

public class DecimalDateFormat extends DecimalFormat {

	private static final long serialVersionUID = 1827220020773201429L;

	/**
	 * Either format may be null, meaning that part is left out.
	 */
	private DateFormat dateFormat = null;
	private DateFormat timeFormat = null;
	private boolean comma = false;

	// Constructors.

	public DecimalDateFormat(int dateStyle, int timeStyle, boolean comma) {

		// Style 0 means no date part and is not passed on; since DateFormat.FULL is 0, the full
		// style cannot be requested through this argument.
		if (dateStyle != 0) {
			dateFormat = DateFormat.getDateInstance(dateStyle);
		} else {
			dateFormat = null;
		}

		if (timeStyle != 0) {
			timeFormat = DateFormat.getTimeInstance(timeStyle);
		} else {
			timeFormat = null;
		}

		this.comma = comma;
	}

	public DecimalDateFormat(int dateStyle, int timeStyle) {

		if (dateStyle != 0) {
			dateFormat = DateFormat.getDateInstance(dateStyle);
		} else {
			dateFormat = null;
		}

		if (timeStyle != 0) {
			timeFormat = DateFormat.getTimeInstance(timeStyle);
		} else {
			timeFormat = null;
		}

		comma = false;
	}

	public DecimalDateFormat(String pattern, int timeStyle, boolean comma) {
		dateFormat = new SimpleDateFormat(pattern);

		if (timeStyle != 0) {
			timeFormat = DateFormat.getTimeInstance(timeStyle);
		} else {
			timeFormat = null;
		}

		this.comma = comma;
	}

	public DecimalDateFormat(String pattern, int timeStyle) {
		dateFormat = new SimpleDateFormat(pattern);

		if (timeStyle != 0) {
			timeFormat = DateFormat.getTimeInstance(timeStyle);
		} else {
			timeFormat = null;
		}

		comma = false;
	}

	public DecimalDateFormat(String pattern) {
		dateFormat = new SimpleDateFormat(pattern);
		timeFormat = null;
		comma = false;
	}

	// Public methods.

	public void setCalendar(Calendar c) {
		// Both formats receive the same Calendar object, so it governs the date and time output
		// alike.
		if (dateFormat != null) {
			dateFormat.setCalendar(c);
		}

		if (timeFormat != null) {
			timeFormat.setCalendar(c);
		}
	}

	public String formatNumberAsDate(double number) {
		// Fractions are floored, so 1500.7 gives instant 1500 ms and -0.5 gives -1 ms.
		Date date = new Date((long) Math.floor(number));
		StringBuffer result = new StringBuffer();

		if (dateFormat != null) {
			result.append(dateFormat.format(date));
		}

		if (timeFormat != null) {
			// The separator is written only between two parts, never before a lone time.
			if (dateFormat != null) {
				if (comma) {
					result.append(", ");
				} else {
					result.append(" ");
				}
			}

			result.append(timeFormat.format(date));
		}

		return result.toString();
	}

	public Date parseDate(String s) throws ParseException {
		// When a date format exists, the time format is never consulted.
		if (dateFormat != null) {
			return dateFormat.parse(s);
		} else if (timeFormat != null) {
			return timeFormat.parse(s);
		} else {
			// With neither format set, parsing fails with error offset 0.
			throw new ParseException("NULL format", 0);
		}
	}

	// Format methods.

	public StringBuffer format(double number, StringBuffer result, FieldPosition fieldPosition) {
		Date date = new Date((long) Math.floor(number));

		if (dateFormat != null) {
			dateFormat.format(date, result, fieldPosition);
		}

		if (timeFormat != null) {
			if (dateFormat != null) {
				if (comma) {
					result.append(", ");
				} else {
					result.append(" ");
				}
			}

			timeFormat.format(date, result, fieldPosition);
		}

		return result;
	}

	public StringBuffer format(long number, StringBuffer result, FieldPosition fieldPosition) {
		Date date = new Date(number);

		if (dateFormat != null) {
			dateFormat.format(date, result, fieldPosition);
		}

		if (timeFormat != null) {
			if (dateFormat != null) {
				if (comma) {
					result.append(", ");
				} else {
					result.append(" ");
				}
			}

			timeFormat.format(date, result, fieldPosition);
		}

		return result;
	}

	// Parsing methods.

	public Number parse(String source, ParsePosition parsePosition) {
		// With no format at all this stays 0, so Long 0 is returned and the parse position is not
		// moved.
		long msecs = 0;

		if (dateFormat != null) {
			Date date = dateFormat.parse(source, parsePosition);
			// A failed parse returns null, with the error index set by the DateFormat.
			if (date == null) {
				return null;
			}
			msecs = date.getTime();
		} else if (timeFormat != null) {
			Date date = timeFormat.parse(source, parsePosition);
			if (date == null) {
				return null;
			}
			msecs = date.getTime();
		}

		return new Long(msecs);
	}
}
