/*
 * Keeps one table of NumberFormat objects keyed by short codes such as "f2", "p1" or "dYMD-t2",
 * and hands them out to callers that hold only a code or a DecimalFormat pattern. initialize()
 * builds the table and three default formats from the DecimalFormatSymbols returned by LUtil, and
 * every static getter calls it lazily when the table or its default is still null.
 * getValidFormat() resolves a code by table lookup, then as an "@" category pattern, then as a
 * DecimalFormat pattern, and caches what it builds. A single static GregorianCalendar holds the
 * time zone; SET_TIME_ZONE replaces it and updateDateFormats() hands the new calendar to every
 * DecimalDateFormat in the table. aboutAllFormats() renders help text by running sample values
 * through the same table.
 */
package com.zalrelio.text;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.Enumeration;
import java.util.GregorianCalendar;
import java.util.Hashtable;
import java.util.TimeZone;

import no.lorlalor.loc.LUtil;

/**
 * All state is static except the table itself, which lives in the one instance created by
 * initialize() and is reached through FORMAT_UTILS; the private constructor keeps other code from
 * building a second table.
 */
public class FormatUtils {
  
  /**
   * The single table holder; null until initialize() runs. Every initialize() call replaces it, so
   * patterns cached earlier by getValidFormat or isValidPattern are dropped.
   */
  private static FormatUtils FORMAT_UTILS = null;
  
  /**
   * Returned by getDefaultFormat and used as the fallback for null, empty or unparsable patterns;
   * built with pattern "#,##0.00", so 1234.567 prints as "1,234.57" under ',' grouping and '.'
   * decimal symbols.
   */
  private static NumberFormat DEFAULT_FORMAT = null;
  
  /**
   * Integer default with grouping, "#,##0"; 1234.56789 prints as "1,235" under ',' grouping
   * symbols.
   */
  private static NumberFormat DEFAULT_INT_FORMAT = null;
  
  /**
   * Default for day values, a DecimalDaysFormat built on "#,##0" with the same symbols as the
   * other defaults.
   */
  private static NumberFormat DEFAULT_DAYS_FORMAT = null;
  
  /**
   * Calendar whose time zone date formats receive; created at class load with the JVM default zone
   * and replaced, never modified, by the SET_TIME_ZONE methods.
   */
  private static GregorianCalendar CAL = new GregorianCalendar();

  
  /**
   * Reads the zone of the current CAL, so it reflects the last SET_TIME_ZONE call or the JVM
   * default if none was made.
   */
  public static TimeZone GET_TIME_ZONE() {
    
    return CAL.getTimeZone();
  }

  
  /**
   * TimeZone.getDisplayName() with no arguments gives the long standard-time name in the default
   * locale, so the text depends on the JVM locale as well as on the zone.
   */
  public static String GET_TIME_ZONE_NAME() {
    
    return CAL.getTimeZone().getDisplayName();
  }

  /**
   * Resets the calendar to whatever TimeZone.getDefault() returns at the moment of the call, then
   * pushes it into the date formats.
   */
  public static void SET_TIME_ZONE() {
    TimeZone tz = TimeZone.getDefault();
    CAL = new GregorianCalendar(tz);
    // Before initialize() has run there is no table to update; the zone is not lost, because
    // initialize() ends by calling updateDateFormats with the current CAL.
    if (FORMAT_UTILS != null) FORMAT_UTILS.updateDateFormats();
  }

  /**
   * Maps a whole-hour offset z to a custom "GMT±hh" zone ID. Traces: z = -11 gives "GMT-11", z =
   * -5 gives "GMT-05", z = 7 gives "GMT+07", z = 12 gives "GMT+12". Only -12 to 12 is mapped;
   * anything outside falls back to the JVM default zone. Half-hour offsets cannot be expressed
   * through this int.
   */
  public static void SET_TIME_ZONE(int z) {
    // The sign is carried by the "+" or "-" written into each ID, so only the magnitude is
    // appended; without abs, z = -5 would produce "GMT-0-5".
    int zz = Math.abs(z);
    TimeZone tz;
    // Offsets below -12 take the JVM default zone instead of building an ID.
    if (z < -12) {
      tz = TimeZone.getDefault();
    } else if (z < -9) {
      // Two-digit negative offsets, -10 to -12, need no zero padding: -10 gives "GMT-10".
      tz = TimeZone.getTimeZone("GMT-"+zz);
    } else if (z < 0) {
      // Single-digit negative offsets, -1 to -9, are padded to two digits: -3 gives "GMT-03".
      tz = TimeZone.getTimeZone("GMT-0"+zz);
    } else if (z == 0) {
      // A zero offset is written as "GMT-00", which parses to a zone with zero offset from GMT.
      tz = TimeZone.getTimeZone("GMT-00");
    } else if (z < 10) {
      // Single-digit positive offsets, 1 to 9, are padded: 1 gives "GMT+01".
      tz = TimeZone.getTimeZone("GMT+0"+zz);
    } else if (z <= 12) {
      // Two-digit positive offsets, 10 to 12, are written as they are: 11 gives "GMT+11".
      tz = TimeZone.getTimeZone("GMT+"+zz);
    }  else  {
      // Offsets above 12 fall back to the JVM default zone, matching the handling of offsets below
      // -12.
      tz = TimeZone.getDefault();
    }
    // CAL is replaced by a new object rather than having its zone changed, so the date formats
    // must be handed the new reference, which the next line does.
    CAL = new GregorianCalendar(tz);
    if (FORMAT_UTILS != null) FORMAT_UTILS.updateDateFormats();
  }


  /**
   * Builds the whole table from scratch and sets all three defaults. Calling it again discards
   * every format cached by getValidFormat or isValidPattern and rebuilds the built-in set with the
   * symbols LUtil returns at that moment, so a change of locale symbols takes effect only through
   * a new call.
   */
  public static void initialize() {
    
    // The holder must exist before any put below; the static getters also test it, so a half-built
    // state would make them skip initialization.
    FORMAT_UTILS = new FormatUtils();

    // One symbols object is shared by every DecimalFormat-based entry built below; CategoryFormat
    // and DecimalDateFormat entries are constructed without it.
    DecimalFormatSymbols dfSym = LUtil.getCurrentDecFormSymbols();

    // These defaults are separate objects from the table entries with the same pattern, so
    // changing the object returned by getDefaultFormat does not change the "#,##0.00" or "f2"
    // entries.
    DEFAULT_FORMAT = new DecimalFormat("#,##0.00", dfSym);
    DEFAULT_INT_FORMAT = new DecimalFormat("#,##0", dfSym);
    DEFAULT_DAYS_FORMAT = new DecimalDaysFormat("#,##0", dfSym);


    // Keys equal to their own DecimalFormat pattern, so getValidFormat finds these common patterns
    // in the table instead of parsing them and building them with default-locale symbols.
    FORMAT_UTILS.put("#,##0", new DecimalFormat("#,##0", dfSym));
    FORMAT_UTILS.put("#,##0.0", new DecimalFormat("#,##0.0", dfSym));
    FORMAT_UTILS.put("#,##0.00", new DecimalFormat("#,##0.00", dfSym));
    FORMAT_UTILS.put("#,##0.000", new DecimalFormat("#,##0.000", dfSym));
    FORMAT_UTILS.put("#,##0.0000", new DecimalFormat("#,##0.0000", dfSym));
    FORMAT_UTILS.put("#,##0.00000", new DecimalFormat("#,##0.00000", dfSym));
    FORMAT_UTILS.put("#,##0.000000", new DecimalFormat("#,##0.000000", dfSym));
    FORMAT_UTILS.put("#,##0.0000000", new DecimalFormat("#,##0.0000000", dfSym));
    FORMAT_UTILS.put("#,##0.00000000", new DecimalFormat("#,##0.00000000", dfSym));
    FORMAT_UTILS.put("#,##0.000000000", new DecimalFormat("#,##0.000000000", dfSym));
    // fN keys hold the same patterns as the ten entries above, N being the decimal count, but as
    // distinct objects. f2 formats 1234.56789 as "1,234.57" and f4 as "1,234.5679" under ','
    // grouping and '.' decimal symbols, with DecimalFormat's default half-even rounding.
    FORMAT_UTILS.put("f0", new DecimalFormat("#,##0", dfSym));
    FORMAT_UTILS.put("f1", new DecimalFormat("#,##0.0", dfSym));
    FORMAT_UTILS.put("f2", new DecimalFormat("#,##0.00", dfSym));
    FORMAT_UTILS.put("f3", new DecimalFormat("#,##0.000", dfSym));
    FORMAT_UTILS.put("f4", new DecimalFormat("#,##0.0000", dfSym));
    FORMAT_UTILS.put("f5", new DecimalFormat("#,##0.00000", dfSym));
    FORMAT_UTILS.put("f6", new DecimalFormat("#,##0.000000", dfSym));
    FORMAT_UTILS.put("f7", new DecimalFormat("#,##0.0000000", dfSym));
    FORMAT_UTILS.put("f8", new DecimalFormat("#,##0.00000000", dfSym));
    FORMAT_UTILS.put("f9", new DecimalFormat("#,##0.000000000", dfSym));
    // gN keys drop the grouping separator; g2 formats 1234.56789 as "1234.57" and g0 as "1235".
    FORMAT_UTILS.put("g0", new DecimalFormat("#0", dfSym));
    FORMAT_UTILS.put("g1", new DecimalFormat("#0.0", dfSym));
    FORMAT_UTILS.put("g2", new DecimalFormat("#0.00", dfSym));
    FORMAT_UTILS.put("g3", new DecimalFormat("#0.000", dfSym));
    FORMAT_UTILS.put("g4", new DecimalFormat("#0.0000", dfSym));
    FORMAT_UTILS.put("g5", new DecimalFormat("#0.00000", dfSym));
    FORMAT_UTILS.put("g6", new DecimalFormat("#0.000000", dfSym));
    FORMAT_UTILS.put("g7", new DecimalFormat("#0.0000000", dfSym));
    FORMAT_UTILS.put("g8", new DecimalFormat("#0.00000000", dfSym));
    FORMAT_UTILS.put("g9", new DecimalFormat("#0.000000000", dfSym));
    // sN keys pass a mantissa pattern with N decimals to ScientificFormat, together with the
    // shared symbols.
    FORMAT_UTILS.put("s0", new ScientificFormat("#0", dfSym));
    FORMAT_UTILS.put("s1", new ScientificFormat("#0.0", dfSym));
    FORMAT_UTILS.put("s2", new ScientificFormat("#0.00", dfSym));
    FORMAT_UTILS.put("s3", new ScientificFormat("#0.000", dfSym));
    FORMAT_UTILS.put("s4", new ScientificFormat("#0.0000", dfSym));
    FORMAT_UTILS.put("s5", new ScientificFormat("#0.00000", dfSym));
    FORMAT_UTILS.put("s6", new ScientificFormat("#0.000000", dfSym));
    FORMAT_UTILS.put("s7", new ScientificFormat("#0.0000000", dfSym));
    FORMAT_UTILS.put("s8", new ScientificFormat("#0.00000000", dfSym));
    FORMAT_UTILS.put("s9", new ScientificFormat("#0.000000000", dfSym));
    // sN-M keys combine the N-decimal pattern with the integer -M, passed as the first constructor
    // argument to FixedScientificFormat; M runs from 1 to 9, so "s3-2" becomes (-2, "#0.000").
    FORMAT_UTILS.put("s0-1", new FixedScientificFormat(-1, "#0", dfSym));
    FORMAT_UTILS.put("s1-1", new FixedScientificFormat(-1, "#0.0", dfSym));
    FORMAT_UTILS.put("s2-1", new FixedScientificFormat(-1, "#0.00", dfSym));
    FORMAT_UTILS.put("s3-1", new FixedScientificFormat(-1, "#0.000", dfSym));
    FORMAT_UTILS.put("s4-1", new FixedScientificFormat(-1, "#0.0000", dfSym));
    FORMAT_UTILS.put("s5-1", new FixedScientificFormat(-1, "#0.00000", dfSym));
    FORMAT_UTILS.put("s6-1", new FixedScientificFormat(-1, "#0.000000", dfSym));
    FORMAT_UTILS.put("s7-1", new FixedScientificFormat(-1, "#0.0000000", dfSym));
    FORMAT_UTILS.put("s8-1", new FixedScientificFormat(-1, "#0.00000000", dfSym));
    FORMAT_UTILS.put("s9-1", new FixedScientificFormat(-1, "#0.000000000", dfSym));
    FORMAT_UTILS.put("s0-2", new FixedScientificFormat(-2, "#0", dfSym));
    FORMAT_UTILS.put("s1-2", new FixedScientificFormat(-2, "#0.0", dfSym));
    FORMAT_UTILS.put("s2-2", new FixedScientificFormat(-2, "#0.00", dfSym));
    FORMAT_UTILS.put("s3-2", new FixedScientificFormat(-2, "#0.000", dfSym));
    FORMAT_UTILS.put("s4-2", new FixedScientificFormat(-2, "#0.0000", dfSym));
    FORMAT_UTILS.put("s5-2", new FixedScientificFormat(-2, "#0.00000", dfSym));
    FORMAT_UTILS.put("s6-2", new FixedScientificFormat(-2, "#0.000000", dfSym));
    FORMAT_UTILS.put("s7-2", new FixedScientificFormat(-2, "#0.0000000", dfSym));
    FORMAT_UTILS.put("s8-2", new FixedScientificFormat(-2, "#0.00000000", dfSym));
    FORMAT_UTILS.put("s9-2", new FixedScientificFormat(-2, "#0.000000000", dfSym));
    FORMAT_UTILS.put("s0-3", new FixedScientificFormat(-3, "#0", dfSym));
    FORMAT_UTILS.put("s1-3", new FixedScientificFormat(-3, "#0.0", dfSym));
    FORMAT_UTILS.put("s2-3", new FixedScientificFormat(-3, "#0.00", dfSym));
    FORMAT_UTILS.put("s3-3", new FixedScientificFormat(-3, "#0.000", dfSym));
    FORMAT_UTILS.put("s4-3", new FixedScientificFormat(-3, "#0.0000", dfSym));
    FORMAT_UTILS.put("s5-3", new FixedScientificFormat(-3, "#0.00000", dfSym));
    FORMAT_UTILS.put("s6-3", new FixedScientificFormat(-3, "#0.000000", dfSym));
    FORMAT_UTILS.put("s7-3", new FixedScientificFormat(-3, "#0.0000000", dfSym));
    FORMAT_UTILS.put("s8-3", new FixedScientificFormat(-3, "#0.00000000", dfSym));
    FORMAT_UTILS.put("s9-3", new FixedScientificFormat(-3, "#0.000000000", dfSym));
    FORMAT_UTILS.put("s0-4", new FixedScientificFormat(-4, "#0", dfSym));
    FORMAT_UTILS.put("s1-4", new FixedScientificFormat(-4, "#0.0", dfSym));
    FORMAT_UTILS.put("s2-4", new FixedScientificFormat(-4, "#0.00", dfSym));
    FORMAT_UTILS.put("s3-4", new FixedScientificFormat(-4, "#0.000", dfSym));
    FORMAT_UTILS.put("s4-4", new FixedScientificFormat(-4, "#0.0000", dfSym));
    FORMAT_UTILS.put("s5-4", new FixedScientificFormat(-4, "#0.00000", dfSym));
    FORMAT_UTILS.put("s6-4", new FixedScientificFormat(-4, "#0.000000", dfSym));
    FORMAT_UTILS.put("s7-4", new FixedScientificFormat(-4, "#0.0000000", dfSym));
    FORMAT_UTILS.put("s8-4", new FixedScientificFormat(-4, "#0.00000000", dfSym));
    FORMAT_UTILS.put("s9-4", new FixedScientificFormat(-4, "#0.000000000", dfSym));
    FORMAT_UTILS.put("s0-5", new FixedScientificFormat(-5, "#0", dfSym));
    FORMAT_UTILS.put("s1-5", new FixedScientificFormat(-5, "#0.0", dfSym));
    FORMAT_UTILS.put("s2-5", new FixedScientificFormat(-5, "#0.00", dfSym));
    FORMAT_UTILS.put("s3-5", new FixedScientificFormat(-5, "#0.000", dfSym));
    FORMAT_UTILS.put("s4-5", new FixedScientificFormat(-5, "#0.0000", dfSym));
    FORMAT_UTILS.put("s5-5", new FixedScientificFormat(-5, "#0.00000", dfSym));
    FORMAT_UTILS.put("s6-5", new FixedScientificFormat(-5, "#0.000000", dfSym));
    FORMAT_UTILS.put("s7-5", new FixedScientificFormat(-5, "#0.0000000", dfSym));
    FORMAT_UTILS.put("s8-5", new FixedScientificFormat(-5, "#0.00000000", dfSym));
    FORMAT_UTILS.put("s9-5", new FixedScientificFormat(-5, "#0.000000000", dfSym));
    FORMAT_UTILS.put("s0-6", new FixedScientificFormat(-6, "#0", dfSym));
    FORMAT_UTILS.put("s1-6", new FixedScientificFormat(-6, "#0.0", dfSym));
    FORMAT_UTILS.put("s2-6", new FixedScientificFormat(-6, "#0.00", dfSym));
    FORMAT_UTILS.put("s3-6", new FixedScientificFormat(-6, "#0.000", dfSym));
    FORMAT_UTILS.put("s4-6", new FixedScientificFormat(-6, "#0.0000", dfSym));
    FORMAT_UTILS.put("s5-6", new FixedScientificFormat(-6, "#0.00000", dfSym));
    FORMAT_UTILS.put("s6-6", new FixedScientificFormat(-6, "#0.000000", dfSym));
    FORMAT_UTILS.put("s7-6", new FixedScientificFormat(-6, "#0.0000000", dfSym));
    FORMAT_UTILS.put("s8-6", new FixedScientificFormat(-6, "#0.00000000", dfSym));
    FORMAT_UTILS.put("s9-6", new FixedScientificFormat(-6, "#0.000000000", dfSym));
    FORMAT_UTILS.put("s0-7", new FixedScientificFormat(-7, "#0", dfSym));
    FORMAT_UTILS.put("s1-7", new FixedScientificFormat(-7, "#0.0", dfSym));
    FORMAT_UTILS.put("s2-7", new FixedScientificFormat(-7, "#0.00", dfSym));
    FORMAT_UTILS.put("s3-7", new FixedScientificFormat(-7, "#0.000", dfSym));
    FORMAT_UTILS.put("s4-7", new FixedScientificFormat(-7, "#0.0000", dfSym));
    FORMAT_UTILS.put("s5-7", new FixedScientificFormat(-7, "#0.00000", dfSym));
    FORMAT_UTILS.put("s6-7", new FixedScientificFormat(-7, "#0.000000", dfSym));
    FORMAT_UTILS.put("s7-7", new FixedScientificFormat(-7, "#0.0000000", dfSym));
    FORMAT_UTILS.put("s8-7", new FixedScientificFormat(-7, "#0.00000000", dfSym));
    FORMAT_UTILS.put("s9-7", new FixedScientificFormat(-7, "#0.000000000", dfSym));
    FORMAT_UTILS.put("s0-8", new FixedScientificFormat(-8, "#0", dfSym));
    FORMAT_UTILS.put("s1-8", new FixedScientificFormat(-8, "#0.0", dfSym));
    FORMAT_UTILS.put("s2-8", new FixedScientificFormat(-8, "#0.00", dfSym));
    FORMAT_UTILS.put("s3-8", new FixedScientificFormat(-8, "#0.000", dfSym));
    FORMAT_UTILS.put("s4-8", new FixedScientificFormat(-8, "#0.0000", dfSym));
    FORMAT_UTILS.put("s5-8", new FixedScientificFormat(-8, "#0.00000", dfSym));
    FORMAT_UTILS.put("s6-8", new FixedScientificFormat(-8, "#0.000000", dfSym));
    FORMAT_UTILS.put("s7-8", new FixedScientificFormat(-8, "#0.0000000", dfSym));
    FORMAT_UTILS.put("s8-8", new FixedScientificFormat(-8, "#0.00000000", dfSym));
    FORMAT_UTILS.put("s9-8", new FixedScientificFormat(-8, "#0.000000000", dfSym));
    FORMAT_UTILS.put("s0-9", new FixedScientificFormat(-9, "#0", dfSym));
    FORMAT_UTILS.put("s1-9", new FixedScientificFormat(-9, "#0.0", dfSym));
    FORMAT_UTILS.put("s2-9", new FixedScientificFormat(-9, "#0.00", dfSym));
    FORMAT_UTILS.put("s3-9", new FixedScientificFormat(-9, "#0.000", dfSym));
    FORMAT_UTILS.put("s4-9", new FixedScientificFormat(-9, "#0.0000", dfSym));
    FORMAT_UTILS.put("s5-9", new FixedScientificFormat(-9, "#0.00000", dfSym));
    FORMAT_UTILS.put("s6-9", new FixedScientificFormat(-9, "#0.000000", dfSym));
    FORMAT_UTILS.put("s7-9", new FixedScientificFormat(-9, "#0.0000000", dfSym));
    FORMAT_UTILS.put("s8-9", new FixedScientificFormat(-9, "#0.00000000", dfSym));
    FORMAT_UTILS.put("s9-9", new FixedScientificFormat(-9, "#0.000000000", dfSym));
    // xN keys pair an N-decimal pattern with 10 raised to -N as the second argument: "x3" becomes
    // ("#0.000", 0.001). The two values must stay in step if an entry is changed.
    FORMAT_UTILS.put("x0", new FlexiFormat("#0", 1.0, dfSym));
    FORMAT_UTILS.put("x1", new FlexiFormat("#0.0", 0.1, dfSym));
    FORMAT_UTILS.put("x2", new FlexiFormat("#0.00", 0.01, dfSym));
    FORMAT_UTILS.put("x3", new FlexiFormat("#0.000", 0.001, dfSym));
    FORMAT_UTILS.put("x4", new FlexiFormat("#0.0000", 0.0001, dfSym));
    FORMAT_UTILS.put("x5", new FlexiFormat("#0.00000", 0.00001, dfSym));
    FORMAT_UTILS.put("x6", new FlexiFormat("#0.000000", 0.000001, dfSym));
    FORMAT_UTILS.put("x7", new FlexiFormat("#0.0000000", 0.0000001, dfSym));
    FORMAT_UTILS.put("x8", new FlexiFormat("#0.00000000", 0.00000001, dfSym));
    FORMAT_UTILS.put("x9", new FlexiFormat("#0.000000000", 0.000000001, dfSym));
    // The % in a DecimalFormat pattern multiplies the value by 100 before formatting, and the
    // space before it is printed literally: p0 turns 0.123456 into "12 %" and p3 into "12.346 %".
    FORMAT_UTILS.put("p0", new DecimalFormat("#,##0 %", dfSym));
    FORMAT_UTILS.put("p1", new DecimalFormat("#,##0.0 %", dfSym));
    FORMAT_UTILS.put("p2", new DecimalFormat("#,##0.00 %", dfSym));
    FORMAT_UTILS.put("p3", new DecimalFormat("#,##0.000 %", dfSym));
    FORMAT_UTILS.put("p4", new DecimalFormat("#,##0.0000 %", dfSym));
    FORMAT_UTILS.put("p5", new DecimalFormat("#,##0.00000 %", dfSym));
    FORMAT_UTILS.put("p6", new DecimalFormat("#,##0.000000 %", dfSym));
    FORMAT_UTILS.put("p7", new DecimalFormat("#,##0.0000000 %", dfSym));
    FORMAT_UTILS.put("p8", new DecimalFormat("#,##0.00000000 %", dfSym));
    FORMAT_UTILS.put("p9", new DecimalFormat("#,##0.000000000 %", dfSym));
    // c1 to c4 differ only in the integer passed to CategoryFormat and take no locale symbols.
    FORMAT_UTILS.put("c1", new CategoryFormat(1));
    FORMAT_UTILS.put("c2", new CategoryFormat(2));
    FORMAT_UTILS.put("c3", new CategoryFormat(3));
    FORMAT_UTILS.put("c4", new CategoryFormat(4));
    // d0fN and d0gN mirror the fN and gN patterns with 0 to 4 decimals, but are built as
    // DecimalDaysFormat; as with fN and gN, the f variants group thousands and the g variants do
    // not.
    FORMAT_UTILS.put("d0f0", new DecimalDaysFormat("#,##0", dfSym));
    FORMAT_UTILS.put("d0f1", new DecimalDaysFormat("#,##0.0", dfSym));
    FORMAT_UTILS.put("d0f2", new DecimalDaysFormat("#,##0.00", dfSym));
    FORMAT_UTILS.put("d0f3", new DecimalDaysFormat("#,##0.000", dfSym));
    FORMAT_UTILS.put("d0f4", new DecimalDaysFormat("#,##0.0000", dfSym));
    FORMAT_UTILS.put("d0g0", new DecimalDaysFormat("#0", dfSym));
    FORMAT_UTILS.put("d0g1", new DecimalDaysFormat("#0.0", dfSym));
    FORMAT_UTILS.put("d0g2", new DecimalDaysFormat("#0.00", dfSym));
    FORMAT_UTILS.put("d0g3", new DecimalDaysFormat("#0.000", dfSym));
    FORMAT_UTILS.put("d0g4", new DecimalDaysFormat("#0.0000", dfSym));
    // The digit in the key is inverted into the argument: the first argument is 4 minus the d
    // digit and the second is 4 minus the t digit, with 0 where that part is absent. So "d1" gives
    // (3, 0), "t3" gives (0, 1) and "d2t3" below gives (2, 1).
    FORMAT_UTILS.put("d1", new DecimalDateFormat(3, 0));
    FORMAT_UTILS.put("d2", new DecimalDateFormat(2, 0));
    FORMAT_UTILS.put("d3", new DecimalDateFormat(1, 0));
    FORMAT_UTILS.put("t1", new DecimalDateFormat(0, 3));
    FORMAT_UTILS.put("t2", new DecimalDateFormat(0, 2));
    FORMAT_UTILS.put("t3", new DecimalDateFormat(0, 1));
    FORMAT_UTILS.put("d1t1", new DecimalDateFormat(3, 3));
    FORMAT_UTILS.put("d1t2", new DecimalDateFormat(3, 2));
    FORMAT_UTILS.put("d1t3", new DecimalDateFormat(3, 1));
    FORMAT_UTILS.put("d2t1", new DecimalDateFormat(2, 3));
    FORMAT_UTILS.put("d2t2", new DecimalDateFormat(2, 2));
    FORMAT_UTILS.put("d2t3", new DecimalDateFormat(2, 1));
    FORMAT_UTILS.put("d3t1", new DecimalDateFormat(1, 3));
    FORMAT_UTILS.put("d3t2", new DecimalDateFormat(1, 2));
    FORMAT_UTILS.put("d3t3", new DecimalDateFormat(1, 1));
    // Same digit mapping as the keys without a comma, plus true as a third argument, so "d2,t1"
    // gives (2, 3, true).
    FORMAT_UTILS.put("d1,t1", new DecimalDateFormat(3, 3, true));
    FORMAT_UTILS.put("d1,t2", new DecimalDateFormat(3, 2, true));
    FORMAT_UTILS.put("d1,t3", new DecimalDateFormat(3, 1, true));
    FORMAT_UTILS.put("d2,t1", new DecimalDateFormat(2, 3, true));
    FORMAT_UTILS.put("d2,t2", new DecimalDateFormat(2, 2, true));
    FORMAT_UTILS.put("d2,t3", new DecimalDateFormat(2, 1, true));
    FORMAT_UTILS.put("d3,t1", new DecimalDateFormat(1, 3, true));
    FORMAT_UTILS.put("d3,t2", new DecimalDateFormat(1, 2, true));
    FORMAT_UTILS.put("d3,t3", new DecimalDateFormat(1, 1, true));
    // Key letters give field order and year width: Y means yyyy and y means yy, D means dd, M
    // means MM. The last character is the literal separator, except "_", which stands for a space.
    // So "dDMy/" maps to "dd/MM/yy" and "dYMD_" to "yyyy MM dd".
    FORMAT_UTILS.put("dYMD_", new DecimalDateFormat("yyyy MM dd"));
    FORMAT_UTILS.put("dYMD-", new DecimalDateFormat("yyyy-MM-dd"));
    FORMAT_UTILS.put("dYMD.", new DecimalDateFormat("yyyy.MM.dd"));
    FORMAT_UTILS.put("dYMD,", new DecimalDateFormat("yyyy,MM,dd"));
    FORMAT_UTILS.put("dYMD;", new DecimalDateFormat("yyyy;MM;dd"));
    FORMAT_UTILS.put("dYMD/", new DecimalDateFormat("yyyy/MM/dd"));
    FORMAT_UTILS.put("dYMD:", new DecimalDateFormat("yyyy:MM:dd"));
    FORMAT_UTILS.put("dDMY_", new DecimalDateFormat("dd MM yyyy"));
    FORMAT_UTILS.put("dDMY-", new DecimalDateFormat("dd-MM-yyyy"));
    FORMAT_UTILS.put("dDMY.", new DecimalDateFormat("dd.MM.yyyy"));
    FORMAT_UTILS.put("dDMY,", new DecimalDateFormat("dd,MM,yyyy"));
    FORMAT_UTILS.put("dDMY;", new DecimalDateFormat("dd;MM;yyyy"));
    FORMAT_UTILS.put("dDMY/", new DecimalDateFormat("dd/MM/yyyy"));
    FORMAT_UTILS.put("dDMY:", new DecimalDateFormat("dd:MM:yyyy"));
    FORMAT_UTILS.put("dMDY_", new DecimalDateFormat("MM dd yyyy"));
    FORMAT_UTILS.put("dMDY-", new DecimalDateFormat("MM-dd-yyyy"));
    FORMAT_UTILS.put("dMDY.", new DecimalDateFormat("MM.dd.yyyy"));
    FORMAT_UTILS.put("dMDY,", new DecimalDateFormat("MM,dd,yyyy"));
    FORMAT_UTILS.put("dMDY;", new DecimalDateFormat("MM;dd;yyyy"));
    FORMAT_UTILS.put("dMDY/", new DecimalDateFormat("MM/dd/yyyy"));
    FORMAT_UTILS.put("dMDY:", new DecimalDateFormat("MM:dd:yyyy"));
    FORMAT_UTILS.put("dyMD_", new DecimalDateFormat("yy MM dd"));
    FORMAT_UTILS.put("dyMD-", new DecimalDateFormat("yy-MM-dd"));
    FORMAT_UTILS.put("dyMD.", new DecimalDateFormat("yy.MM.dd"));
    FORMAT_UTILS.put("dyMD,", new DecimalDateFormat("yy,MM,dd"));
    FORMAT_UTILS.put("dyMD;", new DecimalDateFormat("yy;MM;dd"));
    FORMAT_UTILS.put("dyMD/", new DecimalDateFormat("yy/MM/dd"));
    FORMAT_UTILS.put("dyMD:", new DecimalDateFormat("yy:MM:dd"));
    FORMAT_UTILS.put("dDMy_", new DecimalDateFormat("dd MM yy"));
    FORMAT_UTILS.put("dDMy-", new DecimalDateFormat("dd-MM-yy"));
    FORMAT_UTILS.put("dDMy.", new DecimalDateFormat("dd.MM.yy"));
    FORMAT_UTILS.put("dDMy,", new DecimalDateFormat("dd,MM,yy"));
    FORMAT_UTILS.put("dDMy;", new DecimalDateFormat("dd;MM;yy"));
    FORMAT_UTILS.put("dDMy/", new DecimalDateFormat("dd/MM/yy"));
    FORMAT_UTILS.put("dDMy:", new DecimalDateFormat("dd:MM:yy"));
    FORMAT_UTILS.put("dMDy_", new DecimalDateFormat("MM dd yy"));
    FORMAT_UTILS.put("dMDy-", new DecimalDateFormat("MM-dd-yy"));
    FORMAT_UTILS.put("dMDy.", new DecimalDateFormat("MM.dd.yy"));
    FORMAT_UTILS.put("dMDy,", new DecimalDateFormat("MM,dd,yy"));
    FORMAT_UTILS.put("dMDy;", new DecimalDateFormat("MM;dd;yy"));
    FORMAT_UTILS.put("dMDy/", new DecimalDateFormat("MM/dd/yy"));
    FORMAT_UTILS.put("dMDy:", new DecimalDateFormat("MM:dd:yy"));

    // A trailing tN appends the same 4-minus-N time argument as the plain dN/tN keys, so "dYMD-t2"
    // becomes ("yyyy-MM-dd", 2) and "dMDy:t3" becomes ("MM:dd:yy", 1).
    FORMAT_UTILS.put("dYMD_t1", new DecimalDateFormat("yyyy MM dd", 3));
    FORMAT_UTILS.put("dYMD-t1", new DecimalDateFormat("yyyy-MM-dd", 3));
    FORMAT_UTILS.put("dYMD.t1", new DecimalDateFormat("yyyy.MM.dd", 3));
    FORMAT_UTILS.put("dYMD,t1", new DecimalDateFormat("yyyy,MM,dd", 3));
    FORMAT_UTILS.put("dYMD;t1", new DecimalDateFormat("yyyy;MM;dd", 3));
    FORMAT_UTILS.put("dYMD/t1", new DecimalDateFormat("yyyy/MM/dd", 3));
    FORMAT_UTILS.put("dYMD:t1", new DecimalDateFormat("yyyy:MM:dd", 3));
    FORMAT_UTILS.put("dYMD_t2", new DecimalDateFormat("yyyy MM dd", 2));
    FORMAT_UTILS.put("dYMD-t2", new DecimalDateFormat("yyyy-MM-dd", 2));
    FORMAT_UTILS.put("dYMD.t2", new DecimalDateFormat("yyyy.MM.dd", 2));
    FORMAT_UTILS.put("dYMD,t2", new DecimalDateFormat("yyyy,MM,dd", 2));
    FORMAT_UTILS.put("dYMD;t2", new DecimalDateFormat("yyyy;MM;dd", 2));
    FORMAT_UTILS.put("dYMD/t2", new DecimalDateFormat("yyyy/MM/dd", 2));
    FORMAT_UTILS.put("dYMD:t2", new DecimalDateFormat("yyyy:MM:dd", 2));
    FORMAT_UTILS.put("dYMD_t3", new DecimalDateFormat("yyyy MM dd", 1));
    FORMAT_UTILS.put("dYMD-t3", new DecimalDateFormat("yyyy-MM-dd", 1));
    FORMAT_UTILS.put("dYMD.t3", new DecimalDateFormat("yyyy.MM.dd", 1));
    FORMAT_UTILS.put("dYMD,t3", new DecimalDateFormat("yyyy,MM,dd", 1));
    FORMAT_UTILS.put("dYMD;t3", new DecimalDateFormat("yyyy;MM;dd", 1));
    FORMAT_UTILS.put("dYMD/t3", new DecimalDateFormat("yyyy/MM/dd", 1));
    FORMAT_UTILS.put("dYMD:t3", new DecimalDateFormat("yyyy:MM:dd", 1));
    FORMAT_UTILS.put("dDMY_t1", new DecimalDateFormat("dd MM yyyy", 3));
    FORMAT_UTILS.put("dDMY-t1", new DecimalDateFormat("dd-MM-yyyy", 3));
    FORMAT_UTILS.put("dDMY.t1", new DecimalDateFormat("dd.MM.yyyy", 3));
    FORMAT_UTILS.put("dDMY,t1", new DecimalDateFormat("dd,MM,yyyy", 3));
    FORMAT_UTILS.put("dDMY;t1", new DecimalDateFormat("dd;MM;yyyy", 3));
    FORMAT_UTILS.put("dDMY/t1", new DecimalDateFormat("dd/MM/yyyy", 3));
    FORMAT_UTILS.put("dDMY:t1", new DecimalDateFormat("dd:MM:yyyy", 3));
    FORMAT_UTILS.put("dDMY_t2", new DecimalDateFormat("dd MM yyyy", 2));
    FORMAT_UTILS.put("dDMY-t2", new DecimalDateFormat("dd-MM-yyyy", 2));
    FORMAT_UTILS.put("dDMY.t2", new DecimalDateFormat("dd.MM.yyyy", 2));
    FORMAT_UTILS.put("dDMY,t2", new DecimalDateFormat("dd,MM,yyyy", 2));
    FORMAT_UTILS.put("dDMY;t2", new DecimalDateFormat("dd;MM;yyyy", 2));
    FORMAT_UTILS.put("dDMY/t2", new DecimalDateFormat("dd/MM/yyyy", 2));
    FORMAT_UTILS.put("dDMY:t2", new DecimalDateFormat("dd:MM:yyyy", 2));
    FORMAT_UTILS.put("dDMY_t3", new DecimalDateFormat("dd MM yyyy", 1));
    FORMAT_UTILS.put("dDMY-t3", new DecimalDateFormat("dd-MM-yyyy", 1));
    FORMAT_UTILS.put("dDMY.t3", new DecimalDateFormat("dd.MM.yyyy", 1));
    FORMAT_UTILS.put("dDMY,t3", new DecimalDateFormat("dd,MM,yyyy", 1));
    FORMAT_UTILS.put("dDMY;t3", new DecimalDateFormat("dd;MM;yyyy", 1));
    FORMAT_UTILS.put("dDMY/t3", new DecimalDateFormat("dd/MM/yyyy", 1));
    FORMAT_UTILS.put("dDMY:t3", new DecimalDateFormat("dd:MM:yyyy", 1));
    FORMAT_UTILS.put("dMDY_t1", new DecimalDateFormat("MM dd yyyy", 3));
    FORMAT_UTILS.put("dMDY-t1", new DecimalDateFormat("MM-dd-yyyy", 3));
    FORMAT_UTILS.put("dMDY.t1", new DecimalDateFormat("MM.dd.yyyy", 3));
    FORMAT_UTILS.put("dMDY,t1", new DecimalDateFormat("MM,dd,yyyy", 3));
    FORMAT_UTILS.put("dMDY;t1", new DecimalDateFormat("MM;dd;yyyy", 3));
    FORMAT_UTILS.put("dMDY/t1", new DecimalDateFormat("MM/dd/yyyy", 3));
    FORMAT_UTILS.put("dMDY:t1", new DecimalDateFormat("MM:dd:yyyy", 3));
    FORMAT_UTILS.put("dMDY_t2", new DecimalDateFormat("MM dd yyyy", 2));
    FORMAT_UTILS.put("dMDY-t2", new DecimalDateFormat("MM-dd-yyyy", 2));
    FORMAT_UTILS.put("dMDY.t2", new DecimalDateFormat("MM.dd.yyyy", 2));
    FORMAT_UTILS.put("dMDY,t2", new DecimalDateFormat("MM,dd,yyyy", 2));
    FORMAT_UTILS.put("dMDY;t2", new DecimalDateFormat("MM;dd;yyyy", 2));
    FORMAT_UTILS.put("dMDY/t2", new DecimalDateFormat("MM/dd/yyyy", 2));
    FORMAT_UTILS.put("dMDY:t2", new DecimalDateFormat("MM:dd:yyyy", 2));
    FORMAT_UTILS.put("dMDY_t3", new DecimalDateFormat("MM dd yyyy", 1));
    FORMAT_UTILS.put("dMDY-t3", new DecimalDateFormat("MM-dd-yyyy", 1));
    FORMAT_UTILS.put("dMDY.t3", new DecimalDateFormat("MM.dd.yyyy", 1));
    FORMAT_UTILS.put("dMDY,t3", new DecimalDateFormat("MM,dd,yyyy", 1));
    FORMAT_UTILS.put("dMDY;t3", new DecimalDateFormat("MM;dd;yyyy", 1));
    FORMAT_UTILS.put("dMDY/t3", new DecimalDateFormat("MM/dd/yyyy", 1));
    FORMAT_UTILS.put("dMDY:t3", new DecimalDateFormat("MM:dd:yyyy", 1));
    FORMAT_UTILS.put("dyMD_t1", new DecimalDateFormat("yy MM dd", 3));
    FORMAT_UTILS.put("dyMD-t1", new DecimalDateFormat("yy-MM-dd", 3));
    FORMAT_UTILS.put("dyMD.t1", new DecimalDateFormat("yy.MM.dd", 3));
    FORMAT_UTILS.put("dyMD,t1", new DecimalDateFormat("yy,MM,dd", 3));
    FORMAT_UTILS.put("dyMD;t1", new DecimalDateFormat("yy;MM;dd", 3));
    FORMAT_UTILS.put("dyMD/t1", new DecimalDateFormat("yy/MM/dd", 3));
    FORMAT_UTILS.put("dyMD:t1", new DecimalDateFormat("yy:MM:dd", 3));
    FORMAT_UTILS.put("dyMD_t2", new DecimalDateFormat("yy MM dd", 2));
    FORMAT_UTILS.put("dyMD-t2", new DecimalDateFormat("yy-MM-dd", 2));
    FORMAT_UTILS.put("dyMD.t2", new DecimalDateFormat("yy.MM.dd", 2));
    FORMAT_UTILS.put("dyMD,t2", new DecimalDateFormat("yy,MM,dd", 2));
    FORMAT_UTILS.put("dyMD;t2", new DecimalDateFormat("yy;MM;dd", 2));
    FORMAT_UTILS.put("dyMD/t2", new DecimalDateFormat("yy/MM/dd", 2));
    FORMAT_UTILS.put("dyMD:t2", new DecimalDateFormat("yy:MM:dd", 2));
    FORMAT_UTILS.put("dyMD_t3", new DecimalDateFormat("yy MM dd", 1));
    FORMAT_UTILS.put("dyMD-t3", new DecimalDateFormat("yy-MM-dd", 1));
    FORMAT_UTILS.put("dyMD.t3", new DecimalDateFormat("yy.MM.dd", 1));
    FORMAT_UTILS.put("dyMD,t3", new DecimalDateFormat("yy,MM,dd", 1));
    FORMAT_UTILS.put("dyMD;t3", new DecimalDateFormat("yy;MM;dd", 1));
    FORMAT_UTILS.put("dyMD/t3", new DecimalDateFormat("yy/MM/dd", 1));
    FORMAT_UTILS.put("dyMD:t3", new DecimalDateFormat("yy:MM:dd", 1));
    FORMAT_UTILS.put("dDMy_t1", new DecimalDateFormat("dd MM yy", 3));
    FORMAT_UTILS.put("dDMy-t1", new DecimalDateFormat("dd-MM-yy", 3));
    FORMAT_UTILS.put("dDMy.t1", new DecimalDateFormat("dd.MM.yy", 3));
    FORMAT_UTILS.put("dDMy,t1", new DecimalDateFormat("dd,MM,yy", 3));
    FORMAT_UTILS.put("dDMy;t1", new DecimalDateFormat("dd;MM;yy", 3));
    FORMAT_UTILS.put("dDMy/t1", new DecimalDateFormat("dd/MM/yy", 3));
    FORMAT_UTILS.put("dDMy:t1", new DecimalDateFormat("dd:MM:yy", 3));
    FORMAT_UTILS.put("dDMy_t2", new DecimalDateFormat("dd MM yy", 2));
    FORMAT_UTILS.put("dDMy-t2", new DecimalDateFormat("dd-MM-yy", 2));
    FORMAT_UTILS.put("dDMy.t2", new DecimalDateFormat("dd.MM.yy", 2));
    FORMAT_UTILS.put("dDMy,t2", new DecimalDateFormat("dd,MM,yy", 2));
    FORMAT_UTILS.put("dDMy;t2", new DecimalDateFormat("dd;MM;yy", 2));
    FORMAT_UTILS.put("dDMy/t2", new DecimalDateFormat("dd/MM/yy", 2));
    FORMAT_UTILS.put("dDMy:t2", new DecimalDateFormat("dd:MM:yy", 2));
    FORMAT_UTILS.put("dDMy_t3", new DecimalDateFormat("dd MM yy", 1));
    FORMAT_UTILS.put("dDMy-t3", new DecimalDateFormat("dd-MM-yy", 1));
    FORMAT_UTILS.put("dDMy.t3", new DecimalDateFormat("dd.MM.yy", 1));
    FORMAT_UTILS.put("dDMy,t3", new DecimalDateFormat("dd,MM,yy", 1));
    FORMAT_UTILS.put("dDMy;t3", new DecimalDateFormat("dd;MM;yy", 1));
    FORMAT_UTILS.put("dDMy/t3", new DecimalDateFormat("dd/MM/yy", 1));
    FORMAT_UTILS.put("dDMy:t3", new DecimalDateFormat("dd:MM:yy", 1));
    FORMAT_UTILS.put("dMDy_t1", new DecimalDateFormat("MM dd yy", 3));
    FORMAT_UTILS.put("dMDy-t1", new DecimalDateFormat("MM-dd-yy", 3));
    FORMAT_UTILS.put("dMDy.t1", new DecimalDateFormat("MM.dd.yy", 3));
    FORMAT_UTILS.put("dMDy,t1", new DecimalDateFormat("MM,dd,yy", 3));
    FORMAT_UTILS.put("dMDy;t1", new DecimalDateFormat("MM;dd;yy", 3));
    FORMAT_UTILS.put("dMDy/t1", new DecimalDateFormat("MM/dd/yy", 3));
    FORMAT_UTILS.put("dMDy:t1", new DecimalDateFormat("MM:dd:yy", 3));
    FORMAT_UTILS.put("dMDy_t2", new DecimalDateFormat("MM dd yy", 2));
    FORMAT_UTILS.put("dMDy-t2", new DecimalDateFormat("MM-dd-yy", 2));
    FORMAT_UTILS.put("dMDy.t2", new DecimalDateFormat("MM.dd.yy", 2));
    FORMAT_UTILS.put("dMDy,t2", new DecimalDateFormat("MM,dd,yy", 2));
    FORMAT_UTILS.put("dMDy;t2", new DecimalDateFormat("MM;dd;yy", 2));
    FORMAT_UTILS.put("dMDy/t2", new DecimalDateFormat("MM/dd/yy", 2));
    FORMAT_UTILS.put("dMDy:t2", new DecimalDateFormat("MM:dd:yy", 2));
    FORMAT_UTILS.put("dMDy_t3", new DecimalDateFormat("MM dd yy", 1));
    FORMAT_UTILS.put("dMDy-t3", new DecimalDateFormat("MM-dd-yy", 1));
    FORMAT_UTILS.put("dMDy.t3", new DecimalDateFormat("MM.dd.yy", 1));
    FORMAT_UTILS.put("dMDy,t3", new DecimalDateFormat("MM,dd,yy", 1));
    FORMAT_UTILS.put("dMDy;t3", new DecimalDateFormat("MM;dd;yy", 1));
    FORMAT_UTILS.put("dMDy/t3", new DecimalDateFormat("MM/dd/yy", 1));
    FORMAT_UTILS.put("dMDy:t3", new DecimalDateFormat("MM:dd:yy", 1));

    // Runs last so that every DecimalDateFormat just created receives CAL, including a zone set by
    // SET_TIME_ZONE before the table existed.
    FORMAT_UTILS.updateDateFormats();

  }
  
  
  /**
   * Builds one help text from a sequence of sections, each an aboutFormat header followed by
   * numbered example lines. Each example formats a real value through getValidFormat, so the call
   * initializes the table if needed, and the text changes with the locale symbols from LUtil and,
   * for date examples, with the zone of CAL.
   */
  public static String aboutAllFormats() {

    // Heading followed by a blank line; the first section starts right after it.
    StringBuilder builder = new StringBuilder("PREDEFINED NUMBER FORMATS:\n\n");

    // Begin f-formats ***********************************************************
    builder.append(
      aboutFormat(
        "F-formats", 
        "Floating point formats with thousand separator and a specified number of decimals.", 
        "f0, ... , f9") + "\n"
    );
    // Under ',' grouping and '.' decimal symbols, f0 shows 1234.56789 as "1,235".
    builder.append(
      example(1, "f0", "1234.56789", 1234.56789) + "\n"
    );
    // f2 rounds to two decimals: "1,234.57".
    builder.append(
      example(2, "f2", "1234.56789", 1234.56789) + "\n" 
    );
    // The last example of a section ends with two newlines, leaving a blank line before the next
    // section header; the same rule holds for each section below.
    builder.append(
      example(3, "f4", "1234.56789", 1234.56789) + "\n\n"
      );

    
    // Begin g-formats ***********************************************************
     builder.append(
       aboutFormat(
         "G-formats", 
         "Floating point formats without thousand separator and a specified number of decimals.", 
         "g0, ... , g9") + "\n"
       );
    // The same value as the f examples, so the output differs only by the missing grouping
    // separator: g0 gives "1235".
    builder.append(
      example(1, "g0", "1234.56789", 1234.56789) + "\n"
      );
    // g2 gives "1234.57".
    builder.append(
      example(2, "g2", "1234.56789", 1234.56789) + "\n" 
      );
    // g4 gives "1234.5679", since the fifth decimal 9 rounds the fourth up.
    builder.append(
      example(3, "g4", "1234.56789", 1234.56789) + "\n\n"
      );

    
    // Begin s-formats ***********************************************************
     builder.append(
       aboutFormat(
         "S-formats", 
         "Scientific formats with a specified number of decimals and flexible exponent.", 
         "s0, ... , s9") + "\n"
       );
    // Each flexible-exponent example uses a differently scaled input with a different decimal
    // count.
    builder.append(
      example(1, "s0", "123456.789", 123456.789) + "\n"
      );
    builder.append(
      example(2, "s2", "12345.6789", 12345.6789) + "\n" 
      );
    builder.append(
      example(3, "s4", "1234.56789", 1234.56789) + "\n\n"
      );

    
    // Begin s-formats with fixed exponents **************************************
     builder.append(
       aboutFormat(
         "S-formats with fixed exponent", 
         "Scientific formats with a specified number of decimals and fixed exponent.", 
         "s0-1, ... , s9-1, ... , s0-9, ... , s9-9") + "\n"
       );
    // All nine fixed-exponent examples format the same input, so rows differ only by the decimal
    // count N and the exponent M of the key sN-M.
    builder.append(
      example(1, "s1-1", "0.00123456789", 0.00123456789) + "\n"
      );
    builder.append(
      example(2, "s1-2", "0.00123456789", 0.00123456789) + "\n" 
    );
    builder.append(
      example(3, "s1-3", "0.00123456789", 0.00123456789) + "\n" 
    );
    // From here on the decimal count rises to 2, with the same three exponents repeated.
    builder.append(
      example(4, "s2-1", "0.00123456789", 0.00123456789) + "\n"
    );
    builder.append(
      example(5, "s2-2", "0.00123456789", 0.00123456789) + "\n" 
    );
    builder.append(
      example(6, "s2-3", "0.00123456789", 0.00123456789) + "\n" 
    );
    // Decimal count 3 with exponents 1 to 3 closes the grid of nine.
    builder.append(
      example(7, "s3-1", "0.00123456789", 0.00123456789) + "\n"
    );
    builder.append(
      example(8, "s3-2", "0.00123456789", 0.00123456789) + "\n" 
    );
    builder.append(
      example(9, "s3-3", "0.00123456789", 0.00123456789) + "\n\n" 
    );

    
    // Begin x-formats ***********************************************************
    builder.append(
      aboutFormat(
        "X-formats", 
        "Combined floating point and scientific formats with a specified number of decimals and flexible exponent.", 
        "x0, ... , x9") + "\n"
      );
    // The x examples cover a mid-sized value, a large one and two small ones, each with its own
    // decimal count.
    builder.append(
      example(1, "x0", "1234.56789", 1234.56789) + "\n"
      );
    builder.append(
      example(2, "x1", "12345678.9", 12345678.9) + "\n" 
      );
    builder.append(
      example(3, "x2", "0.00012345", 0.00012345) + "\n" 
      );
    builder.append(
      example(4, "x4", "0.000001234", 0.000001234) + "\n\n" 
      );

    
    // Begin p-formats ***********************************************************
    builder.append(
      aboutFormat(
        "P-formats", 
        "Percentage formats with a specified number of decimals.", 
        "p0, ... , p9") + "\n"
      );
    // p0 multiplies by 100 and rounds to whole units: "12 %".
    builder.append(
      example(1, "p0", "0.123456", 0.123456) + "\n"
      );
    // p3 keeps three decimals of 12.3456, rounded to "12.346 %".
    builder.append(
      example(2, "p3", "0.123456", 0.123456) + "\n" 
      );
    // p6 pads to six decimals: "12.345600 %".
    builder.append(
      example(3, "p6", "0.123456", 0.123456) + "\n\n" 
      );

    
    // Begin c-formats ***********************************************************
    builder.append(
      aboutFormat(
        "C-formats", 
        "Predefined category format (false, true) or (blank, no, yes).", 
        "c1, c2, c3, c4") + "\n"
      );
    // c1 and c2 are shown only with 0 and 1; c3 and c4 below also get 2.
    builder.append(
       example(1, "c1", "0", 0) + "\n"
      );
    builder.append(
       example(2, "c1", "1", 1) + "\n"
      );
    builder.append(
      example(3, "c2", "0", 0) + "\n"
      );
    builder.append(
      example(4, "c2", "1", 1) + "\n"
      );
    // c3 and c4 each get the inputs 0, 1 and 2.
    builder.append(
      example(5, "c3", "0", 0) + "\n"
      );
    builder.append(
      example(6, "c3", "1", 1) + "\n"
      );
    builder.append(
      example(7, "c3", "2", 2) + "\n"
      );
    builder.append(
      example(8, "c4", "0", 0) + "\n"
      );
    builder.append(
      example(9, "c4", "1", 1) + "\n"
      );
    builder.append(
      example(10, "c4", "2", 2) + "\n\n"
      );
    
    // Begin d-formats and t-formats **********************************************
    builder.append(
      aboutFormat(
        "D- and T-formats", 
        "Standard date formats converting milliseconds since January 1., 1970 to date and time strings", 
        "d0f0, ... d0f4, d0g0, ... , d0g4, d1, d2, d3, t1, t2, t3") + "\n"
      );
    // The ten day formats all receive the same millisecond value, so they differ only in decimals
    // and grouping.
    builder.append(
      example(1, "d0f0", "126230400000", 126230400000.0) + "\n"
      );
    builder.append(
      example(2, "d0f1", "126230400000", 126230400000.0) + "\n"
      );
    builder.append(
      example(3, "d0f2", "126230400000", 126230400000.0) + "\n"
      );
    builder.append(
      example(4, "d0f3", "126230400000", 126230400000.0) + "\n"
      );
    builder.append(
      example(5, "d0f4", "126230400000", 126230400000.0) + "\n"
      );
    builder.append(
      example(6, "d0g0", "126230400000", 126230400000.0) + "\n"
      );
    builder.append(
      example(7, "d0g1", "126230400000", 126230400000.0) + "\n"
      );
    builder.append(
      example(8, "d0g2", "126230400000", 126230400000.0) + "\n"
      );
    builder.append(
      example(9, "d0g3", "126230400000", 126230400000.0) + "\n"
      );
    builder.append(
      example(10, "d0g4", "126230400000", 126230400000.0) + "\n"
      );
    // d1 to d3 and t1 to t3 share one input, so their lines can be compared directly; what they
    // show depends on the zone held by CAL.
    builder.append(
      example(11, "d1", "3884450000", 3884450000.0) + "\n"
      );
    builder.append(
      example(12, "d2", "3884450000", 3884450000.0) + "\n"
      );
    builder.append(
      example(13, "d3", "3884450000", 3884450000.0) + "\n"
      );
    builder.append(
      example(14, "t1", "3884450000", 3884450000.0) + "\n"
      );
    builder.append(
      example(15, "t2", "3884450000", 3884450000.0) + "\n"
      );
    builder.append(
      example(16, "t3", "3884450000", 3884450000.0) + "\n"
      );
    // A second header inside the same section; the examples after it keep counting upward from 17.
    builder.append(
       aboutFormat(
         "Combined D- and T-formats", 
         "Standard date formats converting milliseconds since January 1., 1970 to date and time strings", 
         "d1t1, d1t2, ... , d3t3, d1,t1, d1,t2, ... , d3,t3") + "\n"
       );
    builder.append(
      example(17, "d1t1", "3884450000", 3884450000.0) + "\n"
      );
    builder.append(
        example(18, "d1t2", "3884450000", 3884450000.0) + "\n"
        );
    builder.append(
      example(19, "d1t3", "3884450000", 3884450000.0) + "\n"
      );
    builder.append(
      example(20, "d2t1", "3884450000", 3884450000.0) + "\n"
      );
    builder.append(
      example(21, "d2t2", "3884450000", 3884450000.0) + "\n"
      );
    builder.append(
      example(22, "d2t3", "3884450000", 3884450000.0) + "\n"
      );
    builder.append(
      example(23, "d3t1", "3884450000", 3884450000.0) + "\n"
      );
    builder.append(
      example(24, "d3t2", "3884450000", 3884450000.0) + "\n"
      );
    builder.append(
      example(25, "d3t3", "3884450000", 3884450000.0) + "\n"
      );
    // The comma-keyed variants repeat the example numbers 17 to 25 used just above, in the same
    // order.
    builder.append(
      example(17, "d1,t1", "3884450000", 3884450000.0) + "\n"
      );
    builder.append(
        example(18, "d1,t2", "3884450000", 3884450000.0) + "\n"
        );
    builder.append(
      example(19, "d1,t3", "3884450000", 3884450000.0) + "\n"
      );
    builder.append(
      example(20, "d2,t1", "3884450000", 3884450000.0) + "\n"
      );
    builder.append(
      example(21, "d2,t2", "3884450000", 3884450000.0) + "\n"
      );
    builder.append(
      example(22, "d2,t3", "3884450000", 3884450000.0) + "\n"
      );
    builder.append(
      example(23, "d3,t1", "3884450000", 3884450000.0) + "\n"
      );
    builder.append(
      example(24, "d3,t2", "3884450000", 3884450000.0) + "\n"
      );
    builder.append(
      example(25, "d3,t3", "3884450000", 3884450000.0) + "\n"
      );
    // The previous example ends with a single newline, so this adds the blank line that other
    // sections get from their last example.
    builder.append("\n");


    // Begin d-formats with YMD format **********************************************

    builder.append(
      aboutFormat(
        "D-formats (year, month, day) with custom separator and long year", 
        "Date formats converting milliseconds since January 1., 1970 to date strings (year, month, day)", 
        "dYMD_, dYMD-, dYMD., dYMD,, dYMD;, dYMD/, dYMD:") + "\n"
      );
    // Every date-only example from here on formats one shared value, so lines within and across
    // these sections differ only by field order, separator and year width.
    builder.append(
      example(1, "dYMD_", "3884400000", 3884400000.0) + "\n"
      );
    builder.append(
      example(2, "dYMD-", "3884400000", 3884400000.0) + "\n"
      );
    builder.append(
      example(3, "dYMD.", "3884400000", 3884400000.0) + "\n"
      );
    builder.append(
      example(4, "dYMD,", "3884400000", 3884400000.0) + "\n"
      );
    builder.append(
      example(5, "dYMD;", "3884400000", 3884400000.0) + "\n"
      );
    builder.append(
      example(6, "dYMD/", "3884400000", 3884400000.0) + "\n"
      );
    builder.append(
      example(7, "dYMD:", "3884400000", 3884400000.0) + "\n\n"
      );


    // Begin d-formats with DMY format **********************************************

    builder.append(
      aboutFormat(
        "D-formats (day, month, year) with custom separator and long year", 
        "Date formats converting milliseconds since January 1., 1970 to date strings (day, month, year)", 
        "dDMY_, dDMY-, dDMY., dDMY,, dDMY;, dDMY/, dDMY:") + "\n"
      );
    // Same input as the year-month-day section, printed day first.
    builder.append(
      example(1, "dDMY_", "3884400000", 3884400000.0) + "\n"
      );
    builder.append(
      example(2, "dDMY-", "3884400000", 3884400000.0) + "\n"
      );
    builder.append(
      example(3, "dDMY.", "3884400000", 3884400000.0) + "\n"
      );
    builder.append(
      example(4, "dDMY,", "3884400000", 3884400000.0) + "\n"
      );
    builder.append(
      example(5, "dDMY;", "3884400000", 3884400000.0) + "\n"
      );
    builder.append(
      example(6, "dDMY/", "3884400000", 3884400000.0) + "\n"
      );
    builder.append(
      example(7, "dDMY:", "3884400000", 3884400000.0) + "\n\n"
      );


    // Begin d-formats with MDY format **********************************************

    builder.append(
      aboutFormat(
        "D-formats (month, day, year) with custom separator and long year", 
        "Date formats converting milliseconds since January 1., 1970 to date strings (month, day, year)", 
        "dMDY_, dMDY-, dMDY., dMDY,, dMDY;, dMDY/, dMDY:") + "\n"
      );
    // Same input, printed month first with a four-digit year.
    builder.append(
      example(1, "dMDY_", "3884400000", 3884400000.0) + "\n"
      );
    builder.append(
      example(2, "dMDY-", "3884400000", 3884400000.0) + "\n"
      );
    builder.append(
      example(3, "dMDY.", "3884400000", 3884400000.0) + "\n"
      );
    builder.append(
      example(4, "dMDY,", "3884400000", 3884400000.0) + "\n"
      );
    builder.append(
      example(5, "dMDY;", "3884400000", 3884400000.0) + "\n"
      );
    builder.append(
      example(6, "dMDY/", "3884400000", 3884400000.0) + "\n"
      );
    builder.append(
      example(7, "dMDY:", "3884400000", 3884400000.0) + "\n\n"
      );


    // Begin d-formats with yMD format **********************************************

    builder.append(
      aboutFormat(
        "D-formats (year, month, day) with custom separator and short year", 
        "Date formats converting milliseconds since January 1., 1970 to date strings (year, month, day)", 
        "dyMD_, dyMD-, dyMD., dyMD,, dyMD;, dyMD/, dyMD:") + "\n"
      );
    // Same input with a two-digit year.
    builder.append(
      example(1, "dyMD_", "3884400000", 3884400000.0) + "\n"
      );
    builder.append(
      example(2, "dyMD-", "3884400000", 3884400000.0) + "\n"
      );
    builder.append(
      example(3, "dyMD.", "3884400000", 3884400000.0) + "\n"
      );
    builder.append(
      example(4, "dyMD,", "3884400000", 3884400000.0) + "\n"
      );
    builder.append(
      example(5, "dyMD;", "3884400000", 3884400000.0) + "\n"
      );
    builder.append(
      example(6, "dyMD/", "3884400000", 3884400000.0) + "\n"
      );
    builder.append(
      example(7, "dyMD:", "3884400000", 3884400000.0) + "\n\n"
      );


    // Begin d-formats with DMy format **********************************************

    builder.append(
      aboutFormat(
        "D-formats (day, month, year) with custom separator and short year", 
        "Date formats converting milliseconds since January 1., 1970 to date strings (day, month, year)", 
        "dDMy_, dDMy-, dDMy., dDMy,, dDMy;, dDMy/, dDMy:") + "\n"
      );
    builder.append(
      example(1, "dDMy_", "3884400000", 3884400000.0) + "\n"
      );
    builder.append(
      example(2, "dDMy-", "3884400000", 3884400000.0) + "\n"
      );
    builder.append(
      example(3, "dDMy.", "3884400000", 3884400000.0) + "\n"
      );
    builder.append(
      example(4, "dDMy,", "3884400000", 3884400000.0) + "\n"
      );
    builder.append(
      example(5, "dDMy;", "3884400000", 3884400000.0) + "\n"
      );
    builder.append(
      example(6, "dDMy/", "3884400000", 3884400000.0) + "\n"
      );
    builder.append(
      example(7, "dDMy:", "3884400000", 3884400000.0) + "\n\n"
      );


    // Begin d-formats with MDy format **********************************************

    builder.append(
      aboutFormat(
        "D-formats (month, day, year) with custom separator and short year", 
        "Date formats converting milliseconds since January 1., 1970 to date strings (month, day, year)", 
        "dMDy_, dMDy-, dMDy., dMDy,, dMDy;, dMDy/, dMDy:") + "\n"
      );
    builder.append(
      example(1, "dMDy_", "3884400000", 3884400000.0) + "\n"
      );
    builder.append(
      example(2, "dMDy-", "3884400000", 3884400000.0) + "\n"
      );
    builder.append(
      example(3, "dMDy.", "3884400000", 3884400000.0) + "\n"
      );
    builder.append(
      example(4, "dMDy,", "3884400000", 3884400000.0) + "\n"
      );
    builder.append(
      example(5, "dMDy;", "3884400000", 3884400000.0) + "\n"
      );
    builder.append(
      example(6, "dMDy/", "3884400000", 3884400000.0) + "\n"
      );
    builder.append(
      example(7, "dMDy:", "3884400000", 3884400000.0) + "\n\n"
      );


    // Begin combined d-formats and t-formats with YMD format **********************************************

    builder.append(
      aboutFormat(
        "Combined D-formats and T-formats (year, month, day, time) with custom separator and long year", 
        "Date formats converting milliseconds since January 1., 1970 to date strings (year, month, day, time)", 
        "dYMD_t1, dYMD-t1, dYMD.t1, dYMD,t1, dYMD;t1, dYMD/t1, dYMD:t1, ...") + "\n"
      );
    // The date-and-time sections list all 21 combinations of seven separators and three time
    // levels t1 to t3, numbered 1 to 21.
    builder.append(
      example(1, "dYMD_t1", "3884400000", 3884400000.0) + "\n"
      );
    builder.append(
      example(2, "dYMD-t1", "3884400000", 3884400000.0) + "\n"
      );
    builder.append(
      example(3, "dYMD.t1", "3884400000", 3884400000.0) + "\n"
      );
    builder.append(
      example(4, "dYMD,t1", "3884400000", 3884400000.0) + "\n"
      );
    builder.append(
      example(5, "dYMD;t1", "3884400000", 3884400000.0) + "\n"
      );
    builder.append(
      example(6, "dYMD/t1", "3884400000", 3884400000.0) + "\n"
      );
    builder.append(
      example(7, "dYMD:t1", "3884400000", 3884400000.0) + "\n"
      );
    builder.append(
      example(8, "dYMD_t2", "3884400000", 3884400000.0) + "\n"
      );
    builder.append(
      example(9, "dYMD-t2", "3884400000", 3884400000.0) + "\n"
      );
    builder.append(
      example(10, "dYMD.t2", "3884400000", 3884400000.0) + "\n"
      );
    builder.append(
      example(11, "dYMD,t2", "3884400000", 3884400000.0) + "\n"
      );
    builder.append(
      example(12, "dYMD;t2", "3884400000", 3884400000.0) + "\n"
      );
    builder.append(
      example(13, "dYMD/t2", "3884400000", 3884400000.0) + "\n"
      );
    builder.append(
      example(14, "dYMD:t2", "3884400000", 3884400000.0) + "\n"
      );
    builder.append(
      example(15, "dYMD_t3", "3884400000", 3884400000.0) + "\n"
      );
    builder.append(
      example(16, "dYMD-t3", "3884400000", 3884400000.0) + "\n"
      );
    builder.append(
      example(17, "dYMD.t3", "3884400000", 3884400000.0) + "\n"
      );
    builder.append(
      example(18, "dYMD,t3", "3884400000", 3884400000.0) + "\n"
      );
    builder.append(
      example(19, "dYMD;t3", "3884400000", 3884400000.0) + "\n"
      );
    builder.append(
      example(20, "dYMD/t3", "3884400000", 3884400000.0) + "\n"
      );
    builder.append(
      example(21, "dYMD:t3", "3884400000", 3884400000.0) + "\n\n"
      );


    // Begin combined d-formats and t-formats with DMY format **********************************************

    builder.append(
      aboutFormat(
        "Combined D-formats and T-formats (year, month, day, time) with custom separator and long year", 
        "Date formats converting milliseconds since January 1., 1970 to date strings (day, month, year, time)", 
        "dDMY_t1, dDMY-t1, dDMY.t1, dDMY,t1, dDMY;t1, dDMY/t1, dDMY:t1, ...") + "\n"
      );
    // Same 21 combinations, with the day first.
    builder.append(
      example(1, "dDMY_t1", "3884400000", 3884400000.0) + "\n"
      );
    builder.append(
      example(2, "dDMY-t1", "3884400000", 3884400000.0) + "\n"
      );
    builder.append(
      example(3, "dDMY.t1", "3884400000", 3884400000.0) + "\n"
      );
    builder.append(
      example(4, "dDMY,t1", "3884400000", 3884400000.0) + "\n"
      );
    builder.append(
      example(5, "dDMY;t1", "3884400000", 3884400000.0) + "\n"
      );
    builder.append(
      example(6, "dDMY/t1", "3884400000", 3884400000.0) + "\n"
      );
    builder.append(
      example(7, "dDMY:t1", "3884400000", 3884400000.0) + "\n"
      );
    builder.append(
      example(8, "dDMY_t2", "3884400000", 3884400000.0) + "\n"
      );
    builder.append(
      example(9, "dDMY-t2", "3884400000", 3884400000.0) + "\n"
      );
    builder.append(
      example(10, "dDMY.t2", "3884400000", 3884400000.0) + "\n"
      );
    builder.append(
      example(11, "dDMY,t2", "3884400000", 3884400000.0) + "\n"
      );
    builder.append(
      example(12, "dDMY;t2", "3884400000", 3884400000.0) + "\n"
      );
    builder.append(
      example(13, "dDMY/t2", "3884400000", 3884400000.0) + "\n"
      );
    builder.append(
      example(14, "dDMY:t2", "3884400000", 3884400000.0) + "\n"
      );
    builder.append(
      example(15, "dDMY_t3", "3884400000", 3884400000.0) + "\n"
      );
    builder.append(
      example(16, "dDMY-t3", "3884400000", 3884400000.0) + "\n"
      );
    builder.append(
      example(17, "dDMY.t3", "3884400000", 3884400000.0) + "\n"
      );
    builder.append(
      example(18, "dDMY,t3", "3884400000", 3884400000.0) + "\n"
      );
    builder.append(
      example(19, "dDMY;t3", "3884400000", 3884400000.0) + "\n"
      );
    builder.append(
      example(20, "dDMY/t3", "3884400000", 3884400000.0) + "\n"
      );
    builder.append(
      example(21, "dDMY:t3", "3884400000", 3884400000.0) + "\n\n"
      );


    // Begin combined d-formats and t-formats with MDY format **********************************************

    builder.append(
      aboutFormat(
        "Combined D-formats and T-formats (year, month, day, time) with custom separator and long year", 
        "Date formats converting milliseconds since January 1., 1970 to date strings (month, day, year, time)", 
        "dMDY_t1, dMDY-t1, dMDY.t1, dMDY,t1, dMDY;t1, dMDY/t1, dMDY:t1, ...") + "\n"
      );
    // Same 21 combinations, with the month first.
    builder.append(
      example(1, "dMDY_t1", "3884400000", 3884400000.0) + "\n"
      );
    builder.append(
      example(2, "dMDY-t1", "3884400000", 3884400000.0) + "\n"
      );
    builder.append(
      example(3, "dMDY.t1", "3884400000", 3884400000.0) + "\n"
      );
    builder.append(
      example(4, "dMDY,t1", "3884400000", 3884400000.0) + "\n"
      );
    builder.append(
      example(5, "dMDY;t1", "3884400000", 3884400000.0) + "\n"
      );
    builder.append(
      example(6, "dMDY/t1", "3884400000", 3884400000.0) + "\n"
      );
    builder.append(
      example(7, "dMDY:t1", "3884400000", 3884400000.0) + "\n"
      );
    builder.append(
      example(8, "dMDY_t2", "3884400000", 3884400000.0) + "\n"
      );
    builder.append(
      example(9, "dMDY-t2", "3884400000", 3884400000.0) + "\n"
      );
    builder.append(
      example(10, "dMDY.t2", "3884400000", 3884400000.0) + "\n"
      );
    builder.append(
      example(11, "dMDY,t2", "3884400000", 3884400000.0) + "\n"
      );
    builder.append(
      example(12, "dMDY;t2", "3884400000", 3884400000.0) + "\n"
      );
    builder.append(
      example(13, "dMDY/t2", "3884400000", 3884400000.0) + "\n"
      );
    builder.append(
      example(14, "dMDY:t2", "3884400000", 3884400000.0) + "\n"
      );
    builder.append(
      example(15, "dMDY_t3", "3884400000", 3884400000.0) + "\n"
      );
    builder.append(
      example(16, "dMDY-t3", "3884400000", 3884400000.0) + "\n"
      );
    builder.append(
      example(17, "dMDY.t3", "3884400000", 3884400000.0) + "\n"
      );
    builder.append(
      example(18, "dMDY,t3", "3884400000", 3884400000.0) + "\n"
      );
    builder.append(
      example(19, "dMDY;t3", "3884400000", 3884400000.0) + "\n"
      );
    builder.append(
      example(20, "dMDY/t3", "3884400000", 3884400000.0) + "\n"
      );
    builder.append(
      example(21, "dMDY:t3", "3884400000", 3884400000.0) + "\n\n"
      );


    // Begin combined d-formats and t-formats with yMD format **********************************************

    builder.append(
      aboutFormat(
        "Combined D-formats and T-formats (year, month, day, time) with custom separator and short year", 
        "Date formats converting milliseconds since January 1., 1970 to date strings (year, month, day, time)", 
        "dyMD_t1, dyMD-t1, dyMD.t1, dyMD,t1, dyMD;t1, dyMD/t1, dyMD:t1, ...") + "\n"
      );
    // Same combinations again with a two-digit year, year first.
    builder.append(
      example(1, "dyMD_t1", "3884400000", 3884400000.0) + "\n"
      );
    builder.append(
      example(2, "dyMD-t1", "3884400000", 3884400000.0) + "\n"
      );
    builder.append(
      example(3, "dyMD.t1", "3884400000", 3884400000.0) + "\n"
      );
    builder.append(
      example(4, "dyMD,t1", "3884400000", 3884400000.0) + "\n"
      );
    builder.append(
      example(5, "dyMD;t1", "3884400000", 3884400000.0) + "\n"
      );
    builder.append(
      example(6, "dyMD/t1", "3884400000", 3884400000.0) + "\n"
      );
    builder.append(
      example(7, "dyMD:t1", "3884400000", 3884400000.0) + "\n"
      );
    builder.append(
      example(8, "dyMD_t2", "3884400000", 3884400000.0) + "\n"
      );
    builder.append(
      example(9, "dyMD-t2", "3884400000", 3884400000.0) + "\n"
      );
    builder.append(
      example(10, "dyMD.t2", "3884400000", 3884400000.0) + "\n"
      );
    builder.append(
      example(11, "dyMD,t2", "3884400000", 3884400000.0) + "\n"
      );
    builder.append(
      example(12, "dyMD;t2", "3884400000", 3884400000.0) + "\n"
      );
    builder.append(
      example(13, "dyMD/t2", "3884400000", 3884400000.0) + "\n"
      );
    builder.append(
      example(14, "dyMD:t2", "3884400000", 3884400000.0) + "\n"
      );
    builder.append(
      example(15, "dyMD_t3", "3884400000", 3884400000.0) + "\n"
      );
    builder.append(
      example(16, "dyMD-t3", "3884400000", 3884400000.0) + "\n"
      );
    builder.append(
      example(17, "dyMD.t3", "3884400000", 3884400000.0) + "\n"
      );
    builder.append(
      example(18, "dyMD,t3", "3884400000", 3884400000.0) + "\n"
      );
    builder.append(
      example(19, "dyMD;t3", "3884400000", 3884400000.0) + "\n"
      );
    builder.append(
      example(20, "dyMD/t3", "3884400000", 3884400000.0) + "\n"
      );
    builder.append(
      example(21, "dyMD:t3", "3884400000", 3884400000.0) + "\n\n"
      );


    // Begin combined d-formats and t-formats with DMy format **********************************************

    builder.append(
      aboutFormat(
        "Combined D-formats and T-formats (year, month, day, time) with custom separator and short year", 
        "Date formats converting milliseconds since January 1., 1970 to date strings (day, month, year, time)", 
        "dDMy_t1, dDMy-t1, dDMy.t1, dDMy,t1, dDMy;t1, dDMy/t1, dDMy:t1, ...") + "\n"
      );
    // Day first, two-digit year.
    builder.append(
      example(1, "dDMy_t1", "3884400000", 3884400000.0) + "\n"
      );
    builder.append(
      example(2, "dDMy-t1", "3884400000", 3884400000.0) + "\n"
      );
    builder.append(
      example(3, "dDMy.t1", "3884400000", 3884400000.0) + "\n"
      );
    builder.append(
      example(4, "dDMy,t1", "3884400000", 3884400000.0) + "\n"
      );
    builder.append(
      example(5, "dDMy;t1", "3884400000", 3884400000.0) + "\n"
      );
    builder.append(
      example(6, "dDMy/t1", "3884400000", 3884400000.0) + "\n"
      );
    builder.append(
      example(7, "dDMy:t1", "3884400000", 3884400000.0) + "\n"
      );
    builder.append(
      example(8, "dDMy_t2", "3884400000", 3884400000.0) + "\n"
      );
    builder.append(
      example(9, "dDMy-t2", "3884400000", 3884400000.0) + "\n"
      );
    builder.append(
      example(10, "dDMy.t2", "3884400000", 3884400000.0) + "\n"
      );
    builder.append(
      example(11, "dDMy,t2", "3884400000", 3884400000.0) + "\n"
      );
    builder.append(
      example(12, "dDMy;t2", "3884400000", 3884400000.0) + "\n"
      );
    builder.append(
      example(13, "dDMy/t2", "3884400000", 3884400000.0) + "\n"
      );
    builder.append(
      example(14, "dDMy:t2", "3884400000", 3884400000.0) + "\n"
      );
    builder.append(
      example(15, "dDMy_t3", "3884400000", 3884400000.0) + "\n"
      );
    builder.append(
      example(16, "dDMy-t3", "3884400000", 3884400000.0) + "\n"
      );
    builder.append(
      example(17, "dDMy.t3", "3884400000", 3884400000.0) + "\n"
      );
    builder.append(
      example(18, "dDMy,t3", "3884400000", 3884400000.0) + "\n"
      );
    builder.append(
      example(19, "dDMy;t3", "3884400000", 3884400000.0) + "\n"
      );
    builder.append(
      example(20, "dDMy/t3", "3884400000", 3884400000.0) + "\n"
      );
    builder.append(
      example(21, "dDMy:t3", "3884400000", 3884400000.0) + "\n\n"
      );


    // Begin combined d-formats and t-formats with MDy format **********************************************

    builder.append(
      aboutFormat(
        "Combined D-formats and T-formats (year, month, day, time) with custom separator and short year", 
        "Date formats converting milliseconds since January 1., 1970 to date strings (month, day, year, time)", 
        "dMDy_t1, dMDy-t1, dMDy.t1, dMDy,t1, dMDy;t1, dMDy/t1, dMDy:t1, ...") + "\n"
      );
    // Month first, two-digit year; this is the final section.
    builder.append(
      example(1, "dMDy_t1", "3884400000", 3884400000.0) + "\n"
      );
    builder.append(
      example(2, "dMDy-t1", "3884400000", 3884400000.0) + "\n"
      );
    builder.append(
      example(3, "dMDy.t1", "3884400000", 3884400000.0) + "\n"
      );
    builder.append(
      example(4, "dMDy,t1", "3884400000", 3884400000.0) + "\n"
      );
    builder.append(
      example(5, "dMDy;t1", "3884400000", 3884400000.0) + "\n"
      );
    builder.append(
      example(6, "dMDy/t1", "3884400000", 3884400000.0) + "\n"
      );
    builder.append(
      example(7, "dMDy:t1", "3884400000", 3884400000.0) + "\n"
      );
    builder.append(
      example(8, "dMDy_t2", "3884400000", 3884400000.0) + "\n"
      );
    builder.append(
      example(9, "dMDy-t2", "3884400000", 3884400000.0) + "\n"
      );
    builder.append(
      example(10, "dMDy.t2", "3884400000", 3884400000.0) + "\n"
      );
    builder.append(
      example(11, "dMDy,t2", "3884400000", 3884400000.0) + "\n"
      );
    builder.append(
      example(12, "dMDy;t2", "3884400000", 3884400000.0) + "\n"
      );
    builder.append(
      example(13, "dMDy/t2", "3884400000", 3884400000.0) + "\n"
      );
    builder.append(
      example(14, "dMDy:t2", "3884400000", 3884400000.0) + "\n"
      );
    builder.append(
      example(15, "dMDy_t3", "3884400000", 3884400000.0) + "\n"
      );
    builder.append(
      example(16, "dMDy-t3", "3884400000", 3884400000.0) + "\n"
      );
    builder.append(
      example(17, "dMDy.t3", "3884400000", 3884400000.0) + "\n"
      );
    builder.append(
      example(18, "dMDy,t3", "3884400000", 3884400000.0) + "\n"
      );
    builder.append(
      example(19, "dMDy;t3", "3884400000", 3884400000.0) + "\n"
      );
    builder.append(
      example(20, "dMDy/t3", "3884400000", 3884400000.0) + "\n"
      );
    // The final example gets no trailing newline, so the text ends right after it.
    builder.append(
      example(21, "dMDy:t3", "3884400000", 3884400000.0)
      );

    return builder.toString();
  }
  
  
  /**
   * Returns the header block for one section: the category, a blank line, a "Description:" line
   * and a "Format patterns:" line, each ending in a newline. Callers add one more newline before
   * the examples.
   */
  public static String aboutFormat(String cat, String descr, String patterns) {
    
    return cat + "\n\n" +
          "Description: " + descr + "\n" +
          "Format patterns: " + patterns + "\n";
  }

  
  /**
   * Formats x with the format that getValidFormat resolves for pattern and returns one sentence.
   * xStr is only the caption for the input, so the input shows as the caller wrote it;
   * 126230400000.0 converted with Double.toString would read "1.262304E11".
   */
  public static String example(int num, String pattern, String xStr, double x) {
    
    // A pattern that is neither a key nor a parsable DecimalFormat pattern yields the default
    // "#,##0.00" format here, so the example still prints a number.
    NumberFormat nf = getValidFormat(pattern);
    // NumberFormat.format(double) already returns a String; the value goes through the resolved
    // format exactly as other callers would format it.
    String xstr = nf.format(x).toString();
    return 
      "Example " + num + ". Using the format " + pattern + ", the number  '" + xStr + "'  is displayed as  '" + xstr + "'";
  }


  /**
   * Initializes the whole table on first use, then returns the shared default object, not a copy;
   * setting options on it affects every later caller and every fallback in getValidFormat.
   */
  public static NumberFormat getDefaultFormat() {
    
    // Both fields are checked, so a state where the holder exists but the default does not still
    // triggers a full rebuild.
    if (FORMAT_UTILS == null || DEFAULT_FORMAT == null) initialize();

    return DEFAULT_FORMAT;

  }
  
  
  /**
   * Text of a default pattern, kept apart from DEFAULT_FORMAT; it starts equal to DEFAULT_FORMAT's
   * pattern and can be changed and restored by the methods below.
   */
  private static String DEFAULT_PATTERN = "#,##0.00";

  
  /**
   * The string constructor throws NullPointerException when pattern is null, so callers must pass
   * text; an empty string is stored as given.
   */
  public static void setDefaultPattern(String pattern) {
    
    DEFAULT_PATTERN = new String(pattern);
  }

  
  /**
   * Restores the starting value "#,##0.00".
   */
  public static void resetDefaultPattern() {
    
    DEFAULT_PATTERN = "#,##0.00";
  }

  
  /**
   * Returns a new String equal to the stored pattern.
   */
  public static String getDefaultPattern() {
    
    return new String(DEFAULT_PATTERN);
  }

  
  /**
   * Same lazy check as getDefaultFormat, applied to the integer default; the shared object is
   * returned.
   */
  public static NumberFormat getDefaultIntFormat() {
    
    if (FORMAT_UTILS == null || DEFAULT_INT_FORMAT == null) initialize();

    return DEFAULT_INT_FORMAT;

  }
  
  
  /**
   * Returns the pattern that DEFAULT_INT_FORMAT was built with.
   */
  public static String getDefaultIntPattern() {
    
    return new String("#,##0");
  }

  
  /**
   * Same lazy check, applied to the days default; the shared DecimalDaysFormat object is returned.
   */
  public static NumberFormat getDefaultDaysFormat() {
    
    if (FORMAT_UTILS == null || DEFAULT_DAYS_FORMAT == null) initialize();

    return DEFAULT_DAYS_FORMAT;

  }
  
  
  /**
   * Returns the fixed text "d0" on every call.
   */
  public static String getDefaultDaysPattern() {
    
    return new String("d0");
  }

  
  public static NumberFormat getValidFormat(String pattern) {
    
    // The table must exist before the lookup below, which would otherwise fail on a null
    // FORMAT_UTILS.
    if (FORMAT_UTILS == null || DEFAULT_FORMAT == null) initialize();
    
    // Hashtable.get throws NullPointerException on a null key, so null has to be handled before
    // the lookup.
    if (pattern == null) return getDefaultFormat();
    if (pattern.length() == 0) return getDefaultFormat();
    
    // Returned entries are the stored instances, so every caller using the same code shares one
    // object.
    NumberFormat existingFormat = FORMAT_UTILS.get(pattern);
    if (existingFormat != null) return existingFormat;
    
    
    // The "@" prefix is tested after the lookup, so an "@" pattern builds a CategoryFormat only
    // the first time and is then served from the table.
    if (pattern.startsWith("@")) {
      // The text after "@" goes to CategoryFormat; "@" alone passes an empty string.
      CategoryFormat newFormat = new CategoryFormat(pattern.substring(1));
      FORMAT_UTILS.put(new String(pattern), newFormat);
      return newFormat;
    }
    
    // Anything else is treated as a DecimalFormat pattern; an invalid one makes the constructor
    // throw IllegalArgumentException.
    try {
      // This constructor takes its symbols from the JVM default locale, not from the LUtil symbols
      // used for the built-in entries.
      DecimalFormat newFormat = new DecimalFormat(pattern);
      FORMAT_UTILS.put(new String(pattern), newFormat);
      return newFormat;
    } catch (IllegalArgumentException ex) {
      // Failed patterns are not cached, so the same bad pattern is parsed and rejected again on
      // every call, each time returning the shared default.
      return getDefaultFormat();
    }
  }
  
  
  /**
   * Answers whether getValidFormat would resolve the pattern without falling back to the default
   * because of a parse error. It has a side effect: a newly parsed DecimalFormat pattern is stored
   * in the table, so a later getValidFormat call finds it there.
   */
  public static boolean isValidPattern(String pattern) {
    
    if (FORMAT_UTILS == null || DEFAULT_FORMAT == null) initialize();
    
    // Null and empty count as valid because getValidFormat maps them to the default format.
    if (pattern == null) return true;
    if (pattern.length() == 0) return true;
    
    // Any key already in the table is valid, including patterns cached by earlier calls.
    if (FORMAT_UTILS.containsKey(pattern)) return true;
    
    
    // Any "@" pattern is accepted without building or caching its CategoryFormat; that happens on
    // the first getValidFormat call.
    if (pattern.startsWith("@")) return true;
    
    
    // Validity is tested by building the DecimalFormat; the object is kept so the parse is not
    // repeated later.
    try {
      DecimalFormat newFormat = new DecimalFormat(pattern);
      FORMAT_UTILS.put(new String(pattern), newFormat);
      return true;
    } catch (IllegalArgumentException ex) {
      // Rejected patterns leave the table unchanged.
      return false;
    }
  }
  
  
  /**
   * Code-to-format table, filled by initialize() and grown by getValidFormat and isValidPattern;
   * Hashtable permits neither null keys nor null values.
   */
  private Hashtable<String, NumberFormat> staticFormats = null;
  
  
  /**
   * The initial capacity of 120 is below the number of entries initialize() adds, so the table
   * rehashes as it fills.
   */
  private FormatUtils() {
    
    staticFormats = new Hashtable<String, NumberFormat>(120);
  }
  
  
  /**
   * Replaces any entry already stored under an equal key; a null key or format throws
   * NullPointerException from Hashtable.
   */
  public void put(String key, NumberFormat f) {
    
    staticFormats.put(key, f);
  }
  
  
  /**
   * Returns null when the key is absent; getValidFormat relies on that null to go on to its
   * parsing steps.
   */
  public NumberFormat get(String key) {
    
    return staticFormats.get(key);
  }
  
  
  /**
   * Checks presence only; isValidPattern uses it to accept known keys without parsing.
   */
  public boolean containsKey(String key) {
    
    return staticFormats.containsKey(key);
  }

  
  /**
   * False for unknown keys. instanceof also accepts subclasses of DecimalFormat, so any stored
   * entry whose class extends DecimalFormat counts here too.
   */
  public boolean isDecimalFormat(String key) {
    
    NumberFormat nf = staticFormats.get(key);
    if (nf == null) return false;
    
    if (nf instanceof DecimalFormat) return true;
    
    return false;
  }

  
  /**
   * False for unknown keys; true for ScientificFormat entries such as "s0" to "s9", and for any
   * subclass of it.
   */
  public boolean isScientificFormat(String key) {
    
    NumberFormat nf = staticFormats.get(key);
    if (nf == null) return false;
    
    if (nf instanceof ScientificFormat) return true;
    
    return false;
  }

  
  /**
   * True for the "sN-M" entries built in initialize(), or for any other stored
   * FixedScientificFormat.
   */
  public boolean isFixedScientificFormat(String key) {
    
    NumberFormat nf = staticFormats.get(key);
    if (nf == null) return false;
    
    if (nf instanceof FixedScientificFormat) return true;
    
    return false;
  }

  
  /**
   * True for the "x0" to "x9" entries, or for any other stored FlexiFormat.
   */
  public boolean isFlexiFormat(String key) {
    
    NumberFormat nf = staticFormats.get(key);
    if (nf == null) return false;
    
    if (nf instanceof FlexiFormat) return true;
    
    return false;
  }

  
  /**
   * True for "c1" to "c4" and for every "@" pattern already cached by getValidFormat.
   */
  public boolean isCategoryFormat(String key) {
    
    NumberFormat nf = staticFormats.get(key);
    if (nf == null) return false;
    
    if (nf instanceof CategoryFormat) return true;
    
    return false;
  }

  
  /**
   * True for the entries built as DecimalDateFormat, such as "d1", "t2" or "dYMD-t1"; the d0fN and
   * d0gN days entries are not DecimalDateFormat objects as constructed.
   */
  public boolean isDateFormat(String key) {
    
    NumberFormat nf = staticFormats.get(key);
    if (nf == null) return false;
    
    if (nf instanceof DecimalDateFormat) return true;
    
    return false;
  }

  
  /**
   * Hands the current CAL object to every DecimalDateFormat in the table through its setCalendar
   * method; other entries are skipped. It is called after each time-zone change and at the end of
   * initialize().
   */
  private void updateDateFormats() {
    
    // Walks the values only; keys are not needed because the type of each format decides whether
    // it is updated.
    Enumeration<NumberFormat> sf = staticFormats.elements();
    while(sf.hasMoreElements()) {
      NumberFormat nf = sf.nextElement();
      // The same CAL reference is passed to every date entry.
      if (nf instanceof DecimalDateFormat) {
        ((DecimalDateFormat)nf).setCalendar(CAL);
      }
    }
  }
  
}
