/*
 * Returns 1.0 when a point of time (argument 0) falls within a given day (arguments 1 to 3), and
 * 0.0 otherwise. The day's limits come from UtilCalendar.dateToMSecs for that day and for the next
 * day number. They are cached once the three date arguments are constant subformulas. Only the
 * point of time is required; getDefaultSubValueAt supplies year 1970, month 1 and day 1 for the
 * bracketed optional arguments.
 */
package no.lorlalor.stochutils.calendar;

import java.util.Vector;

import no.lorlalor.stochutils.Formula;
import no.lorlalor.stochutils.exceptions.MissingDefaultException;

public class INDAYFormula extends Formula {
   private static final long serialVersionUID = 5223351699579785395L;
   private transient boolean isInitialized = false;
   /**
    * Inclusive start of the day, from dateToMSecs at day.
    */
   private transient double lowerMs = 0.0;   // day lower limit
   /**
    * Exclusive end, from dateToMSecs at day + 1.
    */
   private transient double upperMs = 0.0;   // day upper limit

   public INDAYFormula()
   {
      super(4);
   }

   public Formula createInstance()
   {
      return new INDAYFormula();
   }

   public double getFormulaValue(Vector inputObjects)
   {
      double msecs = getSubValueAt(0, inputObjects);
      if (!isInitialized) {
         int year = (int)Math.floor(getSubValueAt(1, inputObjects));
         int month = (int)Math.floor(getSubValueAt(2, inputObjects));
         int day = (int)Math.floor(getSubValueAt(3, inputObjects));
         lowerMs = UtilCalendar.dateToMSecs(year, month, day, 0, 0);
         // Using the next day number as the bound keeps adjacent days from overlapping: a point of
         // time exactly at the start of the next day belongs only to that next day.
         upperMs = UtilCalendar.dateToMSecs(year, month, day + 1, 0, 0);
         if (hasConstSubformula(1) && hasConstSubformula(2) && hasConstSubformula(3)) {
            isInitialized = true;
         }
      }
      // Half-open test: msecs equal to lowerMs gives 1.0, while msecs equal to upperMs gives 0.0.
      if (lowerMs <= msecs && msecs < upperMs) {
         return 1.0;
      }
      return 0.0;
   }

   public String getFormulaName()
   {
      return "INDAY";
   }

   public String getFormulaArgs()
   {
      return "point_of_time; [year]; [month]; [day]";
   }

   public int getNumArgs()
   {
      return 4;
   }

   public String getArgAt(int n)
   {
      switch (n) {
      case 0: return "point_of_time";
      case 1: return "year";
      case 2: return "month";
      case 3: return "day";
      }
      return "";
   }

   public String getArgInfoAt(int n)
   {
      switch (n) {
      case 0: return "the point of time when the event occurs.";
      case 1: return "the year to compare the point of time of the event with.";
      case 2: return "the month to compare the point of time of the event with.";
      case 3: return "the day to compare the point of time of the event with.";
      }
      return "";
   }

   public String getFormulaInfo()
   {
      return "A function which returns 1.0 if the point of time (msecs since" +
         " January 1, 1970, 00:00:00 GMT) when a certain event occurs," +
         " is on a given date, (year, month, day) and 0.0 otherwise.";
   }

   public int getNumRelatedFormulas()
   {
      return 5;
   }

   public String getRelatedFormulaAt(int n)
   {
      switch (n) {
      case 0: return "INMONTH";
      case 1: return "INYEAR";
      case 2: return "INPUTINDAY";
      case 3: return "INPUTINMONTH";
      case 4: return "INPUTINYEAR";
      }
      return "";
   }

   /**
    * Only indices 1 to 3 have defaults. Index 0 and anything else throw MissingDefaultException,
    * so the point of time can never be defaulted.
    */
   public double getDefaultSubValueAt(int n)
   {
      switch (n) {
      case 1: return 1970.0;
      case 2: return 1.0;
      case 3: return 1.0;
      default: throw new MissingDefaultException();
      }
   }

   /**
    * One required parameter, the point of time. The date parts up to getMaxNumParams of 4 are
    * optional.
    */
   public int getNumRequiredParams()
   {
      return 1;
   }

   public int getMaxNumParams()
   {
      return 4;
   }
}
