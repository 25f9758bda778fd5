package no.lorlalor.collections;

import java.sql.Timestamp;
import java.text.ParseException;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.StringTokenizer;
import java.util.TimeZone;

/**
 *
 * <p>Supports parsing of date strings. Works with default times if hours,
 * minutes, seconds or milliseconds are omitted.</p>
 *
 * The scheme for parsing dates is quite simple. A date is a string of numbers
 * with some allowed delimiters. The order of numbers in the string should be
 * one of the following:
 * <pre>
 *    { year month day hour minute second millisecond }
 *    { year day month hour minute second millisecond }
 *    { month year day hour minute second millisecond }
 *    { month day year hour minute second millisecond }
 *    { day year month hour minute second millisecond }
 *    { day month year hour minute second millisecond }
 * </pre>
 * These date formats are, respectively, accessible by using the int constants
 * YMD, YDM, MYD, MDY, DYM and DMY. Default format is YMD.
 * The actual date format is selected by a corresponding <tt>formatCode</tt>
 * when calling <code>parseDate</code> and <code>dateToMSecs</code>.
 * Default format is used when no format code is specified.
 *
 * The delimiters that are used for splitting the string in numbers are: ' ' (blank),
 * '-', '/', ':' and '.'. For example, the date 2007-11-18 at 23:11:35.47 is given by the
 * string 2007.11.18 23:11:35.47 or 2007-11-18 23:11:35.47 which are equivalent.
 * The day 19 November 2007 is given by the string 2007.11.19 using YMD
 * or by 19.11.2007 using DMY.
 *
 * The following example also illustrates default initialization.
 * The hours, minutes, seconds and milliseconds are all initialized by
 * the default values (0). Hence, a date lacking an hour specification
 * represents the time at midnight. Specifying the hour as 12 would
 * represent the same day at noon.
 * <pre>
 *      // The following are equivalent dates when parsed with YMD and DMY respectively:
 *      String date1 = "1960.10.28 08:45:23.025";
 *      String date2 = "28.10.1960 08:45:23.025";
 *
 *      // The same goes for the following ones:
 *      String date3 = "1960/10/28 8:45";
 *      String date4 = "28.10.1960 8:45";
 *
 *      // And for these, where all time fields default to zero:
 *      String date5 = "1960.10.28";
 *      String date6 = "28.10.1960";
 * </pre>
 * Note that both seconds and milliseconds are optional.
 *
 */
public class DateParser {

  public static final int YMD = 0;
  public static final int YDM = 1;
  public static final int MYD = 2;
  public static final int MDY = 3;
  public static final int DYM = 4;
  public static final int DMY = 5;

  /**
   * Any run of these characters separates fields, so "2007-11-18 23:11" yields five numbers.
   */
  private static String DELIM = " -/:.";

  /** Calendar used for all conversions; initially in the default time zone. */
  private static GregorianCalendar CAL = new GregorianCalendar();

  /** Returns the time zone used by this parser. */
  public static TimeZone GET_TIME_ZONE() {
    return CAL.getTimeZone();
  }

  /** Returns the display name of the time zone used by this parser. */
  public static String GET_TIME_ZONE_NAME() {
    return CAL.getTimeZone().getDisplayName();
  }

  /** Sets the time zone used by this parser to the current default time zone. */
  public static void SET_TIME_ZONE() {
    TimeZone tz = TimeZone.getDefault();
    CAL = new GregorianCalendar(tz);
  }

  /**
   * Sets the time zone used by this parser to GMT-zone if zone is negative and
   * GMT+zone if zone is positive, e.g. GMT+01 if zone == +1. If |zone| > 12 the current
   * default time zone is used instead.
   */
  public static void SET_TIME_ZONE(int z) {
    int zz = Math.abs(z);
    TimeZone tz;
    // Values below -12 or above 12 fall back to the JVM default zone.
    if (z < -12)
      tz = TimeZone.getDefault();
    else if (z < -9)
      tz = TimeZone.getTimeZone("GMT-"+zz);
    else if (z < 0)
      tz = TimeZone.getTimeZone("GMT-0"+zz);
    else if (z == 0)
      tz = TimeZone.getTimeZone("GMT-00");
    else if (z < 10)
      tz = TimeZone.getTimeZone("GMT+0"+zz);
    else if (z <= 12)
      tz = TimeZone.getTimeZone("GMT+"+zz);
    else
      tz= TimeZone.getDefault();
    CAL = new GregorianCalendar(tz);
  }

  /** Converts <tt>date</tt> to an instance of type <tt>Timestamp</tt> using the default format <tt>YMD</tt>.
   * This same method can be invoked using the format code <tt>YMD</tt> (i.e. code 0). */
  public static Timestamp parseDate(String date) throws ParseException {
    long msecs = dateToMSecs(date,YMD);
    return new Timestamp(msecs);
  }

  /** Converts <tt>date</tt> to a Timestamp instance using the given format. */
  public static Timestamp parseDate(String date, int formatCode) throws ParseException {
    long msecs = dateToMSecs(date,formatCode);
    return new Timestamp(msecs);
  }

  /**
   * Converts <tt>date</tt> to milliseconds using the default format <tt>YMD</tt>.
   * The computations are all performed within the internal calendar.
   */
  public static long dateToMSecs(String date) throws ParseException {
    return dateToMSecs(date,YMD);
  }

  /**
   * Converts <tt>date</tt> to milliseconds using the given format code.
   * The computations are all performed within the internal calendar.
   * Returns 0 for an unknown format code.
   * @param date String
   * @param formatCode int
   * @throws ParseException
   * @return long
   */
  public static long dateToMSecs(String date, int formatCode) throws ParseException {
    // Missing trailing fields become 0, and tokens after the seventh are ignored.
    StringTokenizer st = new StringTokenizer(date,DELIM);
    int t = st.countTokens();
    int[] d = new int[7];
    int n;
    for (int i = 0; i < 7; i++) {
      n = 0;
      if (i < t) {
        String s = st.nextToken();
        // The first six fields must be integers; a bad one raises ParseException with the field
        // index as offset.
        if (i < 6) {
          try {
            n = Integer.parseInt(s);
          } catch (Exception ex) {
            throw new ParseException("Illegal string: "+s,i);
          }
        }
        else {
          // The last token is the fractional part of the seconds
          try {
            double x = Double.parseDouble("0."+s);
            // Rounds to the nearest millisecond: "0256" becomes 25.6, which rounds to 26.
            n = (int)Math.floor(x*1000.0+0.5);
          } catch (Exception ex2) {
            throw new ParseException("Illegal string: "+s,i);
          }
        }
      }
      d[i] = n;
    }
    // Only the date fields are permuted; the time fields always keep positions 3 to 6.
    switch (formatCode) {
      case YMD : return dateToMSecs(d[0],d[1],d[2],d[3],d[4],d[5],d[6]);
      case YDM : return dateToMSecs(d[0],d[2],d[1],d[3],d[4],d[5],d[6]);
      case MYD : return dateToMSecs(d[1],d[0],d[2],d[3],d[4],d[5],d[6]);
      case MDY : return dateToMSecs(d[2],d[0],d[1],d[3],d[4],d[5],d[6]);
      case DYM : return dateToMSecs(d[1],d[2],d[0],d[3],d[4],d[5],d[6]);
      case DMY : return dateToMSecs(d[2],d[1],d[0],d[3],d[4],d[5],d[6]);
    }
    // An unknown format code returns 0, the epoch, rather than throwing.
    return 0;
  }

  /**
   * Converts a date represented by year, month (1-12), date, hour and minute
   * to milliseconds since the epoch.
   */
  public static synchronized long dateToMSecs(int year, int month, int date, int hour, int minute) {
    // clear resets seconds and milliseconds to 0 so they do not carry over from earlier calls.
    CAL.clear();
    // Calendar months start at 0, so month 1 to 12 is shifted down by one.
    CAL.set(year, month-1, date, hour, minute);
    return CAL.getTimeInMillis();
  }

  public static synchronized long dateToMSecs(int year, int month, int date, int hour, int minute, int sec) {
    CAL.clear();
    CAL.set(year, month-1, date, hour, minute);
    // Seconds are added after conversion, so 1000*sec is an int and overflows when sec exceeds
    // about 2.1 million.
    return CAL.getTimeInMillis()+1000*sec;
  }


  /**
   * Converts a date represented by year, month (1-12), date, hour, minute, second
   * and millisecond to milliseconds since the epoch.
   * @return long
   */
  public static synchronized long dateToMSecs(int year, int month, int date, int hour, int minute, int sec, int msec) {
    CAL.clear();
    CAL.set(year, month-1, date, hour, minute);
    // Seconds and milliseconds are added on top of the calendar result without range checks, so 75
    // seconds becomes 1 minute 15.
    return CAL.getTimeInMillis()+1000*sec+msec;
  }

  /**
   * Converts milliseconds since the epoch to year using the internal calendar.
   * @param msecs long
   * @return int
   */
  public static synchronized int msecsToYear(long msecs) {
    CAL.clear();
    // setTimeInMillis overwrites all fields, and the fields read come from the zone set by
    // SET_TIME_ZONE.
    CAL.setTimeInMillis(msecs);
    return CAL.get(Calendar.YEAR);
  }

  /**
   * Converts milliseconds since the epoch to month (0-11) using the internal calendar
   * (see SET_TIME_ZONE for initialization of time zone).
   * @param msecs long
   * @return int
   */
  public static synchronized int msecsToMonth(long msecs) {
    CAL.clear();
    CAL.setTimeInMillis(msecs);
    return CAL.get(Calendar.MONTH);
  }

  /**
   * Converts milliseconds since the epoch to date (day of month) using the internal calendar.
   * @param msecs long
   * @return int
   */
  public static synchronized int msecsToDate(long msecs) {
    CAL.clear();
    CAL.setTimeInMillis(msecs);
    return CAL.get(Calendar.DAY_OF_MONTH);
  }

  /**
   * Converts milliseconds to hour using the internal calendar.
   * @param msecs long
   * @return int
   */
  public static synchronized int msecsToHour(long msecs) {
    CAL.clear();
    CAL.setTimeInMillis(msecs);
    // HOUR is on the 12-hour clock (0 to 11); use msecsToHourOfDay for 0 to 23.
    return CAL.get(Calendar.HOUR);
  }

  /**
   * Converts milliseconds to hour of day using the internal calendar.
   * @param msecs long
   * @return int
   */
  public static synchronized int msecsToHourOfDay(long msecs) {
    CAL.clear();
    CAL.setTimeInMillis(msecs);
    return CAL.get(Calendar.HOUR_OF_DAY);
  }

  /**
   * Converts milliseconds since the epoch to minutes using the internal calendar.
   * @param msecs long
   * @return int
   */
  public static synchronized int msecsToMinute(long msecs) {
    CAL.clear();
    CAL.setTimeInMillis(msecs);
    return CAL.get(Calendar.MINUTE);
  }

}
