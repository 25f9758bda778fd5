/*
 * Returns 1.0 when a point of time (argument 0) falls within a given month (arguments 1 and 2),
 * and 0.0 otherwise. The lower limit is dateToMSecs at day 1 of that month, and the upper limit is
 * day 1 of month + 1. Both are cached once year and month are constant subformulas. Only the point
 * of time is required; year defaults to 1970 and month to 1 through getDefaultSubValueAt.
 */
package no.lorlalor.stochutils.calendar;

import java.util.Vector;

import no.lorlalor.stochutils.Formula;
import no.lorlalor.stochutils.exceptions.MissingDefaultException;

public class INMONTHFormula extends Formula {
   private static final long serialVersionUID = 4933433699667463441L;
   private transient boolean isInitialized = false;
   /**
    * Inclusive start of the month, taken at day 1.
    */
   private transient double lowerMs = 0.0;   // month lower limit
   /**
    * Exclusive end, taken at day 1 of the next month number.
    */
   private transient double upperMs = 0.0;   // month upper limit

   public INMONTHFormula()
   {
      super(3);
   }

   public Formula createInstance()
   {
      return new INMONTHFormula();
   }

   public double getFormulaValue(Vector inputObjects)
   {
      double msecs = getSubValueAt(0, inputObjects);
      if (!isInitialized) {
         int year = (int)Math.floor(getSubValueAt(1, inputObjects));
         int month = (int)Math.floor(getSubValueAt(2, inputObjects));
         lowerMs = UtilCalendar.dateToMSecs(year, month, 1, 0, 0);
         // The next month number is passed straight through, so for month 12 this asks dateToMSecs
         // for month 13.
         upperMs = UtilCalendar.dateToMSecs(year, month + 1, 1, 0, 0);
         // Only two arguments define the month, so only subformulas 1 and 2 need to be constant
         // for the limits to be cached.
         if (hasConstSubformula(1) && hasConstSubformula(2)) {
            isInitialized = true;
         }
      }
      // Half-open test: the first instant of the month counts as inside, and the first instant of
      // the next month does not.
      if (lowerMs <= msecs && msecs < upperMs) {
         return 1.0;
      }
      return 0.0;
   }

   public String getFormulaName()
   {
      return "INMONTH";
   }

   public String getFormulaArgs()
   {
      return "point_of_time; [year]; [month]";
   }

   public int getNumArgs()
   {
      return 3;
   }

   public String getArgAt(int n)
   {
      switch (n) {
      case 0: return "point_of_time";
      case 1: return "year";
      case 2: return "month";
      }
      return "";
   }

   public String getArgInfoAt(int n)
   {
      switch (n) {
      case 0: return "the point of time when the event occurs.";
      case 1: return "the year to compare the point of time of the event with.";
      case 2: return "the month to compare the point of time of the event with.";
      }
      return "";
   }

   public String getFormulaInfo()
   {
      return "A function which returns 1.0 if the point of time (msecs since" +
         " January 1, 1970, 00:00:00 GMT) when a certain event occurs," +
         " is in a given month, (year, month) and 0.0 otherwise.";
   }

   public int getNumRelatedFormulas()
   {
      return 5;
   }

   public String getRelatedFormulaAt(int n)
   {
      switch (n) {
      case 0: return "INDAY";
      case 1: return "INYEAR";
      case 2: return "INPUTINDAY";
      case 3: return "INPUTINMONTH";
      case 4: return "INPUTINYEAR";
      }
      return "";
   }

   /**
    * Defaults exist only for year and month. Index 0, the point of time, throws
    * MissingDefaultException like any other index.
    */
   public double getDefaultSubValueAt(int n)
   {
      switch (n) {
      case 1: return 1970.0;
      case 2: return 1.0;
      default: throw new MissingDefaultException();
      }
   }

   public int getNumRequiredParams()
   {
      return 1;
   }

   public int getMaxNumParams()
   {
      return 3;
   }
}
