/*
 * Computes the span between two dates, start from arguments 0 to 2 and end from arguments 3 to 5.
 * Each date is turned into a value by UtilCalendar.dateToMSecs, and end minus start goes to
 * UtilCalendar.mSecsToHours. The two dates are cached independently in startMs and endMs, each
 * behind its own flag. The descriptive methods report six required arguments and the three sibling
 * HOURS formulas.
 */
package no.lorlalor.stochutils.calendar;

import java.util.Vector;

import no.lorlalor.stochutils.Formula;

public class HOURS4Formula extends Formula {
   private static final long serialVersionUID = -2007576016361461945L;
   /**
    * Separate flags let one date stay cached while the other, built from a varying argument, is
    * recomputed on every call.
    */
   private transient boolean isInitialized1 = false;
   private transient boolean isInitialized2 = false;
   private transient double startMs = 0.0; // start point of time in msecs
   private transient double endMs = 0.0;   // end point of time in msecs

   public HOURS4Formula()
   {
      // Six subformulas, matching getNumArgs, getNumRequiredParams and getMaxNumParams.
      super(6);
   }

   public Formula createInstance()
   {
      return new HOURS4Formula();
   }

   public double getFormulaValue(Vector inputObjects)
   {
      if (!isInitialized1) {
         int sy = (int)Math.floor(getSubValueAt(0, inputObjects));
         int sm = (int)Math.floor(getSubValueAt(1, inputObjects));
         int sd = (int)Math.floor(getSubValueAt(2, inputObjects));
         startMs = UtilCalendar.dateToMSecs(sy, sm, sd, 0, 0);
         // Only when start year, month and day are all constant is the start value frozen; the end
         // block below makes the same check on its own.
         if (hasConstSubformula(0) && hasConstSubformula(1) && hasConstSubformula(2)) {
            isInitialized1 = true;
         }
      }
      if (!isInitialized2) {
         int ey = (int)Math.floor(getSubValueAt(3, inputObjects));
         int em = (int)Math.floor(getSubValueAt(4, inputObjects));
         int ed = (int)Math.floor(getSubValueAt(5, inputObjects));
         endMs = UtilCalendar.dateToMSecs(ey, em, ed, 0, 0);
         if (hasConstSubformula(3) && hasConstSubformula(4) && hasConstSubformula(5)) {
            isInitialized2 = true;
         }
      }
      // Neither operand depends on a point-of-time argument. With all six arguments constant,
      // every call after the first returns the same value without reading any subformula.
      return UtilCalendar.mSecsToHours(endMs - startMs);
   }

   public String getFormulaName()
   {
      return "HOURS4";
   }

   public String getFormulaArgs()
   {
      return "start_year; start_month; start_day; end_year; end_month; end_day";
   }

   public int getNumArgs()
   {
      return 6;
   }

   public String getArgAt(int n)
   {
      switch (n) {
      case 0: return "start_year";
      case 1: return "start_month";
      case 2: return "start_day";
      case 3: return "end_year";
      case 4: return "end_month";
      case 5: return "end_day";
      }
      return "";
   }

   public String getArgInfoAt(int n)
   {
      switch (n) {
      case 0: return "is the year of the date beginning the period.";
      case 1: return "is the month of the date beginning the period.";
      case 2: return "is the day of the date beginning the period.";
      case 3: return "is the year of the date ending the period.";
      case 4: return "is the month of the date ending the period.";
      case 5: return "is the day of the date ending the period.";
      }
      return "";
   }

   public String getFormulaInfo()
   {
      return "A function which returns the number of hours in a period between" +
         " two dates (year, month, day).";
   }

   public int getNumRelatedFormulas()
   {
      return 3;
   }

   /**
    * The three names returned here, together with this formula, make up the set of four HOURS
    * variants, each listing the other three.
    */
   public String getRelatedFormulaAt(int n)
   {
      switch (n) {
      case 0: return "HOURS";
      case 1: return "HOURS2";
      case 2: return "HOURS3";
      }
      return "";
   }

   public int getNumRequiredParams()
   {
      return 6;
   }

   public int getMaxNumParams()
   {
      return 6;
   }
}
