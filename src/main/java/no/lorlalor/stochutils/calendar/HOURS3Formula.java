/*
 * Computes the span from a point of time (argument 0) to the value UtilCalendar.dateToMSecs gives
 * for an end date (arguments 1 to 3), converted by UtilCalendar.mSecsToHours. The end value is
 * cached in endMs once the three date arguments are constant subformulas, and recomputed on each
 * call otherwise. The descriptive methods list the four required arguments and the sibling HOURS
 * formulas.
 */
package no.lorlalor.stochutils.calendar;

import java.util.Vector;

import no.lorlalor.stochutils.Formula;

public class HOURS3Formula extends Formula {
   private static final long serialVersionUID = -3042362836758939091L;
   /**
    * Transient like endMs, so after deserialization both return to their defaults and the end date
    * is recomputed on first use.
    */
   private transient boolean isInitialized = false;
   private transient double endMs = 0.0; // end point of time in msecs

   public HOURS3Formula()
   {
      super(4);
   }

   public Formula createInstance()
   {
      return new HOURS3Formula();
   }

   public double getFormulaValue(Vector inputObjects)
   {
      double msecs = getSubValueAt(0, inputObjects);
      if (!isInitialized) {
         int ey = (int)Math.floor(getSubValueAt(1, inputObjects));
         int em = (int)Math.floor(getSubValueAt(2, inputObjects));
         int ed = (int)Math.floor(getSubValueAt(3, inputObjects));
         endMs = UtilCalendar.dateToMSecs(ey, em, ed, 0, 0);
         // endMs is still assigned even when caching is refused, so each evaluation uses the
         // current date values.
         if (hasConstSubformula(1) && hasConstSubformula(2) && hasConstSubformula(3)) {
            isInitialized = true;
         }
      }
      // The subtraction is the reverse of HOURS2: the point of time is taken from the fixed date.
      // A point of time later than the end date therefore gives a negative difference before
      // conversion.
      return UtilCalendar.mSecsToHours(endMs - msecs);
   }

   public String getFormulaName()
   {
      return "HOURS3";
   }

   public String getFormulaArgs()
   {
      return "start_point_of_time; end_year; end_month; end_day";
   }

   public int getNumArgs()
   {
      return 4;
   }

   /**
    * Indices outside 0 to 3 fall past the switch and yield an empty string, as in getArgInfoAt and
    * getRelatedFormulaAt.
    */
   public String getArgAt(int n)
   {
      switch (n) {
      case 0: return "start_point_of_time";
      case 1: return "end_year";
      case 2: return "end_month";
      case 3: return "end_day";
      }
      return "";
   }

   public String getArgInfoAt(int n)
   {
      switch (n) {
      case 0: return "is the point of time beginning the period.";
      case 1: return "is the year of the date ending the period.";
      case 2: return "is the month of the date ending the period.";
      case 3: return "is the day of the date ending the period.";
      }
      return "";
   }

   public String getFormulaInfo()
   {
      return "A function which returns the number of hours in a period between" +
         " a point of time (msecs since January 1, 1970, 00:00:00 GMT) and a" +
         " date (year, month, day).";
   }

   public int getNumRelatedFormulas()
   {
      return 3;
   }

   public String getRelatedFormulaAt(int n)
   {
      switch (n) {
      case 0: return "HOURS";
      case 1: return "HOURS2";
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
