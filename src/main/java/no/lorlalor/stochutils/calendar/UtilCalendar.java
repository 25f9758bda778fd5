package no.lorlalor.stochutils.calendar;

import java.util.GregorianCalendar;
import java.util.TimeZone;

/**
 * A utility class with functions for date conversions  <br>
 */
public class UtilCalendar extends GregorianCalendar {

	private static final long serialVersionUID = -4317487973471771470L;

	public static final String POTINFO = 
		"(msecs since January 1, 1970, 00:00:00 GMT)";
	
	public static final String DATEINFO =
		"(year, month, day)";
	
	public static final String DATEINFO2 =
		"(year, month, day, hour, minute)";
	
	public static final String MONTHINFO =
		"(year, month)";
	
	public static final String DURINFO =
		"(days, hours, minutes)";	
		
	public static final long MSEC_PR_MINUTE = 60000;
	public static final long MSEC_PR_HOUR = 3600000;
	public static final long MSEC_PR_DAY = 86400000;
	public static final long MSEC_PR_WEEK = 604800000;
	/**
	 * A fixed 365-day year; leap days are ignored, so mSecsToYears drifts slightly over long
	 * spans.
	 */
	public static final long MSEC_PR_YEAR = 31536000000L;
	
	public static final long SEC_PR_MINUTE = 60;
	public static final long SEC_PR_HOUR = 3600;
	public static final long SEC_PR_DAY = 86400;
	public static final long SEC_PR_WEEK = 604800;
	public static final long SEC_PR_YEAR = 31536000;

	
	/**
	 * Replaced, not mutated, by SET_TIME_ZONE; all conversions read whichever instance is current.
	 */
	private static GregorianCalendar CAL = new GregorianCalendar(); // use current time zone

	
	/**
	 * Get the current time zone.
	 */
	public static TimeZone GET_TIME_ZONE() {
		return CAL.getTimeZone();
	}
	
	/**
	 * Get the name of the current time zone.
	 */
	public static String GET_TIME_ZONE_NAME() {			
		return CAL.getTimeZone().getDisplayName();
	}
	
	/**
	 * Reset the time zone to the default time zone.
	 */
	public static void SET_TIME_ZONE() {
		TimeZone tz = TimeZone.getDefault();
		CAL = new GregorianCalendar(tz); 			
	}
	
	/**
	 * Set the time zone to a time zone in the range [GMT-12; GMT+12].
	 * If the value is outside the allowed range, 
	 * then set time zone to the default time zone. 
	 */
	public static void SET_TIME_ZONE(int z) {
		int zz = Math.abs(z);
		TimeZone tz; 
		
		// Values outside -12..12 fall back to the default zone instead of failing.
		if (z < -12) {
			
			tz = TimeZone.getDefault();
		
		} else if (z < -9) {
			
			tz = TimeZone.getTimeZone("GMT-" + zz);
			
		} else if (z < 0) {
			
			// Offset is zero-padded to two digits, e.g. -5 gives GMT-05 and 7 gives GMT+07.
			tz = TimeZone.getTimeZone("GMT-0" + zz);
			
		} else if (z == 0) { 
			
			tz = TimeZone.getTimeZone("GMT-00");
			
		} else if (z < 10) {
			
			tz = TimeZone.getTimeZone("GMT+0" + zz);
			
		} else if (z <= 12) {
			
			tz = TimeZone.getTimeZone("GMT+" + zz);
			
		} else {
			
			tz = TimeZone.getDefault();
		}	
		
		CAL = new GregorianCalendar(tz);
	}
	
	
	/**
	 * Converts a date specified by (year, month, date, hour, minute)
	 * to the corresponding point of time (in msecs).
	 * 
	 * @param year
	 * @param month range from 1 to 12
	 * @param date range from 1 to 31
	 * @param hour range from 0 to 23
	 * @param minute range from 0 to 59
	 */
	static public long dateToMSecs(int year, int month, int date, int hour, int minute) {
		// clear() drops leftover fields from the previous call so seconds and milliseconds are
		// zero in the result.
		CAL.clear();
		// Callers pass months 1 to 12; Calendar expects 0 to 11. Out-of-range values roll over
		// leniently.
		CAL.set(year, month - 1, date, hour, minute);
		return CAL.getTimeInMillis();
	}
	
	/**
	 * Converts a date specified by (year, month, date, hour, minute)
	 * to the corresponding point of time (in seconds).
	 * 
	 * @see #dateToMSecs(int, int, int, int, int)
	 */
	static public long dateToSecs(int year, int month, int date, int hour, int minute) {
		CAL.clear();
		CAL.set(year, month - 1, date, hour, minute);
		return CAL.getTimeInMillis() / 1000;
	}
	
	/**
	 * Converts a date specified by (year, month, date, hour, minute)
	 * to the corresponding point of time (in minutes).
	 * 
	 * @see #dateToMSecs(int, int, int, int, int)
	 */
	static public long dateToMinutes(int year, int month, int date, int hour, int minute) {
		CAL.clear();
		CAL.set(year, month - 1, date, hour, minute);
		return CAL.getTimeInMillis() / 60000L;
	}
	
	
	/**
	 * Converts a date specified by (year, month, date, hour, minute)
	 * to the corresponding point of time (in hours).
	 * 
	 * @see #dateToMSecs(int, int, int, int, int)
	 */
	static public long dateToHours(int year, int month, int date, int hour, int minute) {
		CAL.clear();
		CAL.set(year, month - 1, date, hour, minute);
		return CAL.getTimeInMillis() / 3600000L;
	}
	
	
	/**
	 * Converts a date specified by (year, month, date, hour, minute)
	 * to the corresponding point of time (in days).
	 * 
	 * @see #dateToMSecs(int, int, int, int, int)
	 */
	static public long dateToDays(int year, int month, int date, int hour, int minute) {
		CAL.clear();
		CAL.set(year, month - 1, date, hour, minute);
		return CAL.getTimeInMillis() / 86400000L;
	}
	
	
	/**
	 * Converts a duration measured in (days, hours, minutes)
	 * to the corresponding point of time (in msecs).
	 * 
	 * @param days 
	 * @param hours 
	 * @param minutes
	 */
	static public double durationToMSecs(double days, double hours, double minutes) {
		return days * 86400000.0 + hours * 3600000.0 + minutes * 60000.0;
	}
	
	/**
	 * Converts a duration measured in (days, hours, minutes)
	 * to the corresponding point of time (in seconds).
	 * 
	 * @param days 
	 * @param hours 
	 * @param minutes
	 */
	static public double durationToSecs(double days, double hours, double minutes) {
		return days * 86400.0 + hours * 3600.0 + minutes * 60.0;
	}
	
	
	/**
	 * Converts a point of time measured in msecs
	 * to the corresponding point of time (in minutes).
	 * 
	 * @param msecs
	 */
	static public double mSecsToMinutes(double msecs) {
		return 1.0 * msecs / 60000.0;
	}
	
	
	/**
	 * Converts a point of time measured in msecs
	 * to the corresponding point of time (in hours).
	 * 
	 * @param msecs
	 */
	static public double mSecsToHours(double msecs) {
		return 1.0 * msecs / 3600000.0;
	}
	
	
	/**
	 * Converts a point of time measured in msecs
	 * to the corresponding point of time (in days).
	 * 
	 * @param msecs
	 */
	static public double mSecsToDays(double msecs) {
		return 1.0 * msecs / 86400000.0;
	}
	
	
	/**
	 * Converts a point of time measured in msecs
	 * to the corresponding point of time (in weeks).
	 * 
	 * @param msecs
	 */
	static public double mSecsToWeeks(double msecs) {
		return 1.0 * msecs / 604800000.0;
	}
	
	
	/**
	 * Converts a point of time measured in msecs
	 * to the corresponding point of time (in years).
	 * 
	 * @param msecs
	 */
	static public double mSecsToYears(double msecs) {
		return 1.0 * msecs / 31536000000.0;
	}
	
	
	/**
	 * Converts a point of time measured in seconds
	 * to the corresponding point of time (in minutes).
	 * 
	 * @param secs
	 */
	static public double secsToMinutes(double secs) {
		return 1.0 * secs / 60.0;
	}
	
	
	/**
	 * Converts a point of time measured in seconds
	 * to the corresponding point of time (in hours).
	 * 
	 * @param secs
	 */
	static public double secsToHours(double secs) {
		return 1.0 * secs / 3600.0;
	}
	
	
	/**
	 * Converts a point of time measured in seconds
	 * to the corresponding point of time (in days).
	 * 
	 * @param secs
	 */
	static public double secsToDays(double secs) {
		return 1.0 * secs / 86400.0;
	}
	
	
	/**
	 * Converts a point of time measured in seconds
	 * to the corresponding point of time (in weeks).
	 * 
	 * @param secs
	 */
	static public double secsToWeeks(double secs) {
		return 1.0 * secs / 604800.0;
	}
	
	
	/**
	 * Converts a point of time measured in seconds
	 * to the corresponding point of time (in years).
	 * 
	 * @param secs
	 */
	static public double secsToYears(double secs) {
		return 1.0 * secs / 31536000.0;
	}
	
	
	/**
	 * Given a specific field and a point of time, get the corresponding 
	 * field value of the point of time.
	 * 
	 * @param field a field as defined in java.util.Calendar
	 * @param msecs a point of time
	 * @return the field value
	 */
	static private int pointOfTimeToField(int field, long msecs) {
		// setTimeInMillis alone recomputes all fields; clear() first makes sure no stale field
		// wins.
		CAL.clear();
		CAL.setTimeInMillis(msecs);
		return CAL.get(field);
	}
	
	/**
	 * Convert a point of time to a year.
	 * 
	 * @param msecs a point of time
	 * @return the year of msecs
	 */
	static public int pointOfTimeToYear(long msecs) {
		return pointOfTimeToField(GregorianCalendar.YEAR, msecs);
	}
	
	
	/**
	 * Convert a point of time to a month.
	 * 
	 * @param msecs a point of time
	 * @return the month of msecs ( range from 1 to 12)
	 */
	static public int pointOfTimeToMonth(long msecs) {
		// Converts Calendar's zero-based month to 1..12.
		return pointOfTimeToField(GregorianCalendar.MONTH, msecs) + 1;
	}
	
	/**
	 * Convert a point of time to the week of the year.
	 * 
	 * @param msecs a point of time
	 * @return week of the year corresponding to msecs
	 */
	static public int pointOfTimeToWeekOfYear(long msecs) {
		return pointOfTimeToField(GregorianCalendar.WEEK_OF_YEAR, msecs);
	}
	
	/**
	 * Convert a point of time to the week of the month.
	 * 
	 * @param msecs a point of time
	 * @return the week of the month corresponding to msecs
	 */
	static public int pointOfTimeToWeekOfMonth(long msecs) {
		return pointOfTimeToField(GregorianCalendar.WEEK_OF_MONTH, msecs);
	}
	
	/**
	 * Convert a point of time to the day of the month.
	 * 
	 * @param msecs a point of time
	 * @return day of the month corresponding to msecs
	 */
	static public int pointOfTimeToDayOfMonth(long msecs) {
		return pointOfTimeToField(GregorianCalendar.DAY_OF_MONTH, msecs);
	}
	
	/**
	 * Convert a point of time to the day of the year.
	 * 
	 * @param msecs a point of time
	 * @return day of the year corresponding to msecs
	 */
	static public int pointOfTimeToDayOfYear(long msecs) {
		return pointOfTimeToField(GregorianCalendar.DAY_OF_YEAR, msecs);
	}
	
	/**
	 * Convert a point of time to the day of the week.
	 * 
	 * @param msecs a point of time
	 * @return day of the week corresponding to msecs 
	 */
	static public int pointOfTimeToDayOfWeek(long msecs) {
		return pointOfTimeToField(GregorianCalendar.DAY_OF_WEEK, msecs);
	}
	
	
	/**
	 * Calculates a new point of time in msecs by incrementing a given field
	 * with the value specified by incr.
	 * 
	 * @param field a field as defined by <code>java.util.Calendar</code>
	 * @param incr number of units to be incremented
	 * @param msecs a point of time specified by msecs
	 * @return a new point of time
	 */
	static private double fieldIncrPointOfTime(int field, int incr, long msecs) {
		CAL.clear();
		CAL.setTimeInMillis(msecs);
		int oldFieldVal = CAL.get(field);
		// Setting the field leniently carries overflow, so month 11 plus 3 lands in March of the
		// next year.
		CAL.set(field, oldFieldVal + incr);
		return (double) CAL.getTimeInMillis();
	}
	
	/**
	 * Calculates a new point of time in msecs by incrementing a 
	 * given year with the number of years specified by incr.
	 * 
	 * @param incr number of years to be incremented
	 * @param msecs a point of time specified by msecs
	 * @return a new point of time
	 */
	static public double yearIncrPointOfTime(int incr, long msecs) {
		return fieldIncrPointOfTime(GregorianCalendar.YEAR, incr, msecs);
	}

	/**
	 * Calculates a new point of time in msecs by incrementing a 
	 * given month with the number of months specified by incr.
	 * 
	 * @param incr number of months to be incremented
	 * @param msecs a point of time specified by msecs
	 * @return a new point of time
	 */
	static public double monthIncrPointOfTime(int incr, long msecs) {
		return fieldIncrPointOfTime(GregorianCalendar.MONTH, incr, msecs);
	}
	
	/**
	 * Convert (year, month, date, hour, minute) to the day of year.
	 * 
	 * @param year
	 * @param month
	 * @param date
	 * @param hour
	 * @param minute
	 */
	static public int dateToDayOfYear(int year, int month, int date, int hour, int minute) {
		CAL.clear();
		CAL.set(year, month - 1, date, hour, minute);
		return pointOfTimeToDayOfYear(CAL.getTimeInMillis());
	}
	
	/**
	 * Get the number of days left of the year from a date
	 * @param year
	 * @param month
	 * @param date
	 * @param hour
	 * @param minute
	 */
	static public int dateToDaysLeftOfYear(int year, int month, int date, int hour, int minute) {
		CAL.clear();
		CAL.set(year, month - 1, date, hour, minute);		
		long msecs = CAL.getTimeInMillis();
		// Counts the given day itself, so 31 December yields 1.
		return daysInYear(pointOfTimeToYear(msecs)) 
		- pointOfTimeToDayOfYear(msecs) + 1;
	}
	
	/**
	 * Give the number of days of year.
	 * 
	 * @param year
	 * @return the number of days of year
	 */
	static public int daysInYear(int year) {
		// Negative years are treated as year 0, which counts as a leap year here.
		if ( year < 0 ) {
			year = 0;
		}
		
		// Gregorian rule: divisible by 4 is leap, except centuries not divisible by 400. 1900
		// gives 365, 2000 gives 366.
		if ( year % 4 != 0 ) {
			return 365; 
		} else if ( year % 100 != 0 ) {
			return 366; 
		} else if ( year % 400 != 0 ) {
			return 365; 
		} else {
			return 366;
		}
	}

	/**
	 * Gives the number of days of month.
	 * 
	 * @param year
	 * @param month
	 * @return the number of days of month
	 */
	static public int daysInMonth(int year, int month) {
		// Months below 1 are clamped to January rather than rolling back into earlier years.
		if ( month < 1 ) {
			month = 1;
		}
		
		// zero-based month index; months beyond 12 roll over into later years
		int m = (month-1) % 12;
		// Example: month 14 of 2023 gives m = 1 and y = 2024, so February 2024 has 29 days.
		int y = year + (month-1) / 12;
		
		switch (m) {
		case 8: // sept
		case 3: // april
		case 5: // june
		case 10: // nov
			return 30;
		case 1: // feb
			// Adds one day only when daysInYear returns 366.
			return 28 + daysInYear(y) - 365;
		default:
			return 31;
		}
	}
	
}
