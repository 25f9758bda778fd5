/*
 * Returns the span between two points of time, arguments 0 and 1. It passes end minus start to
 * UtilCalendar.mSecsToHours. Nothing is cached, because both arguments are read on every
 * evaluation.
 */
package no.lorlalor.stochutils.calendar;

import java.util.Vector;

import no.lorlalor.stochutils.Formula;

public class HOURSFormula extends Formula {
   private static final long serialVersionUID = 5681800582527026684L;

   public HOURSFormula()
   {
      // Two subformulas, matching the two required and maximum parameters.
      super(2);
   }

   public Formula createInstance()
   {
      return new HOURSFormula();
   }

   public double getFormulaValue(Vector inputObjects)
   {
      double startMs = getSubValueAt(0, inputObjects);
      double endMs = getSubValueAt(1, inputObjects);
      // End minus start, so swapping the arguments flips the sign of the difference passed for
      // conversion.
      return UtilCalendar.mSecsToHours(endMs - startMs);
   }

   public String getFormulaName()
   {
      return "HOURS";
   }

   public String getFormulaArgs()
   {
      return "start_point_of_time; end_point_of_time";
   }

   public int getNumArgs()
   {
      return 2;
   }

   public String getArgAt(int n)
   {
      switch (n) {
      case 0: return "start_point_of_time";
      case 1: return "end_point_of_time";
      }
      return "";
   }

   public String getArgInfoAt(int n)
   {
      switch (n) {
      case 0: return "is the point of time beginning the period.";
      case 1: return "is the point of time ending the period.";
      }
      return "";
   }

   public String getFormulaInfo()
   {
      return "A function which returns the number of hours in a period between" +
         " two points of time (msecs since January 1, 1970, 00:00:00 GMT).";
   }

   public int getNumRelatedFormulas()
   {
      return 3;
   }

   public String getRelatedFormulaAt(int n)
   {
      switch (n) {
      case 0: return "HOURS2";
      case 1: return "HOURS3";
      case 2: return "HOURS4";
      }
      return "";
   }

   public int getNumRequiredParams()
   {
      return 2;
   }

   public int getMaxNumParams()
   {
      return 2;
   }
}
