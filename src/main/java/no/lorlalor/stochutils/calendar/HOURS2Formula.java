/*
 * Computes the span between a point of time (argument 0) and the value UtilCalendar.dateToMSecs
 * gives for a start date (arguments 1 to 3). It passes end minus start to
 * UtilCalendar.mSecsToHours. The start value is kept in startMs and reused on later calls once all
 * three date arguments are constant subformulas; otherwise it is rebuilt on every evaluation. The
 * other methods describe the four required arguments and name the sibling HOURS formulas.
 */
package no.lorlalor.stochutils.calendar;

import java.util.Vector;

import no.lorlalor.stochutils.Formula;

public class HOURS2Formula extends Formula {
   private static final long serialVersionUID = 994347848760844324L;
   /**
    * Transient, so a deserialized instance starts out false and rebuilds startMs on its first
    * evaluation.
    */
   private transient boolean isInitialized = false;
   private transient double startMs = 0.0; // start point of time in msecs

   public HOURS2Formula()
   {
      super(4);
   }

   public Formula createInstance()
   {
      return new HOURS2Formula();
   }

   public double getFormulaValue(Vector inputObjects)
   {
      double msecs = getSubValueAt(0, inputObjects);
      if (!isInitialized) {
         // Flooring before the int cast makes fractional inputs round down, e.g. 2021.9 becomes
         // 2021 and -0.5 becomes -1 rather than 0.
         int sy = (int)Math.floor(getSubValueAt(1, inputObjects));
         int sm = (int)Math.floor(getSubValueAt(2, inputObjects));
         int sd = (int)Math.floor(getSubValueAt(3, inputObjects));
         startMs = UtilCalendar.dateToMSecs(sy, sm, sd, 0, 0);
         // The cache may only be trusted when every date part is constant. If any part can change
         // between evaluations, the flag stays false and the date is recomputed on the next call.
         if (hasConstSubformula(1) && hasConstSubformula(2) && hasConstSubformula(3)) {
            isInitialized = true;
         }
      }
      // The point of time is read fresh on each call, so only the start date is ever cached.
      return UtilCalendar.mSecsToHours(msecs - startMs);
   }

   public String getFormulaName()
   {
      return "HOURS2";
   }

   public String getFormulaArgs()
   {
      return "end_point_of_time; start_year; start_month; start_day";
   }

   public int getNumArgs()
   {
      return 4;
   }

   public String getArgAt(int n)
   {
      switch (n) {
      case 0: return "end_point_of_time";
      case 1: return "start_year";
      case 2: return "start_month";
      case 3: return "start_day";
      }
      return "";
   }

   public String getArgInfoAt(int n)
   {
      switch (n) {
      case 0: return "is the point of time ending the period.";
      case 1: return "is the year of the date beginning the period.";
      case 2: return "is the month of the date beginning the period.";
      case 3: return "is the day of the date beginning the period.";
      }
      return "";
   }

   public String getFormulaInfo()
   {
      return "A function which returns the number of hours in a period between a date" +
         " (year, month, day) and a point of time (msecs since January 1, 1970," +
         " 00:00:00 GMT).";
   }

   public int getNumRelatedFormulas()
   {
      return 3;
   }

   public String getRelatedFormulaAt(int n)
   {
      switch (n) {
      case 0: return "HOURS";
      case 1: return "HOURS3";
      case 2: return "HOURS4";
      }
      return "";
   }

   public int getNumRequiredParams()
   {
      return 4;
   }

   public int getMaxNumParams()
   {
      return 4;
   }
}
