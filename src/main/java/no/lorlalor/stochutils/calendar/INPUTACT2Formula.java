/*
 * Computes when an activity finishes. Its start is the later of a planned start date (arguments 0
 * to 2) and the values of a slice of the input objects, the finish times of preceding activities.
 * The planned date is converted by UtilCalendar.dateToMSecs and cached once its three parts are
 * constant subformulas. The duration from arguments 3 to 5 goes through
 * UtilCalendar.durationToMSecs and is added to the chosen start. Arguments 6 and 7 select the
 * slice of inputObjects, clamped to the list bounds. getDefaultSubValueAt gives a default for
 * every argument.
 */
package no.lorlalor.stochutils.calendar;

import java.util.Vector;

import no.lorlalor.stochutils.Formula;
import no.lorlalor.stochutils.InpFormula;
import no.lorlalor.stochutils.StochasticObject;
import no.lorlalor.stochutils.exceptions.MissingDefaultException;

public class INPUTACT2Formula extends InpFormula {
   private static final long serialVersionUID = -536261203152031361L;

   /**
    * Transient, so a deserialized instance recomputes the planned start on its first evaluation.
    */
   private transient boolean isInitialized = false;
   private transient double startMs = 0.0; // start point of time in msecs

   public INPUTACT2Formula()
   {
      super(8);
   }

   public Formula createInstance()
   {
      return new INPUTACT2Formula();
   }

   public double getFormulaValue(Vector inputObjects)
   {
      // Only the planned start date is cached. Duration and index arguments are read on every
      // call, so they may vary freely.
      if (!isInitialized) {
         int sy = (int)Math.floor(getSubValueAt(0, inputObjects));
         int sm = (int)Math.floor(getSubValueAt(1, inputObjects));
         int sd = (int)Math.floor(getSubValueAt(2, inputObjects));
         startMs = UtilCalendar.dateToMSecs(sy, sm, sd, 0, 0);
         if (hasConstSubformula(0) && hasConstSubformula(1) && hasConstSubformula(2)) {
            isInitialized = true;
         }
      }
      double d = getSubValueAt(3, inputObjects);
      double h = getSubValueAt(4, inputObjects);
      double m = getSubValueAt(5, inputObjects);
      // With an empty input list the loop is skipped and the activity starts at its planned time.
      int n = inputObjects.size();
      double tmpStartMs = startMs;
      if (n > 0) {
         // Subtracting INDEX_BASE turns the argument indices into 0-based positions in
         // inputObjects.
         int j1 = (int)Math.floor(getSubValueAt(6, inputObjects)) - INDEX_BASE;
         int j2 = (int)Math.floor(getSubValueAt(7, inputObjects)) - INDEX_BASE;
         // Clamps the range into 0 to n - 1 and makes j2 at least j1. With n = 3, computed
         // positions -2 and 10 become 0 and 2, covering the whole list. Positions 2 and 1 become 2
         // and 2, a single element. The range therefore always holds at least one element when n >
         // 0.
         j1 = (j1 < 0) ? 0 : j1;
         j1 = (j1 > n - 1) ? n - 1 : j1;
         j2 = (j2 < j1) ? j1 : j2;
         j2 = (j2 > n - 1) ? n - 1 : j2;
         // Keeps a running maximum that starts at the planned start. With a planned start of 1000
         // and finish values 500 and 3000, tmpStartMs ends at 3000, so the activity waits. If
         // every finish value is at most 1000, the planned start stands.
         for (int i = j1; i <= j2; i++) {
            // Each selected element must be a StochasticObject, or the cast throws
            // ClassCastException.
            StochasticObject sObj = (StochasticObject)inputObjects.elementAt(i);
            double x = sObj.getObjectValue();
            tmpStartMs = (tmpStartMs < x) ? x : tmpStartMs;
         }
      }
      // The chosen start is a local copy, so the cached startMs is never altered by input values.
      return UtilCalendar.durationToMSecs(d, h, m) + tmpStartMs;
   }

   public String getFormulaName()
   {
      return "INPUTACT2";
   }

   public String getFormulaArgs()
   {
      return "[start_year]; [start_month]; [start_day]; [days]; [hours]; [minutes], [first_index], [last_index]";
   }

   public int getNumArgs()
   {
      return 8;
   }

   public String getArgAt(int n)
   {
      switch (n) {
      case 0: return "start_year";
      case 1: return "start_month";
      case 2: return "start_day";
      case 3: return "days";
      case 4: return "hours";
      case 5: return "minutes";
      case 6: return "first_index";
      case 7: return "last_index";
      }
      return "";
   }

   public String getArgInfoAt(int n)
   {
      switch (n) {
      case 0: return "is the year when the activity begins.";
      case 1: return "is the month when the activity begins.";
      case 2: return "is the day when the activity begins.";
      case 3: return "is the number of full days the activity lasts.";
      case 4: return "is the number of full hours the activity lasts after the last full day.";
      case 5: return "is the number of minutes the activity lasts after the last full hour.";
      case 6: return getFirstIndexInfo();
      case 7: return getLastIndexInfo();
      }
      return "";
   }

   public String getFormulaInfo()
   {
      return "The function returns the point of time (msecs since January 1, 1970," +
         " 00:00:00 GMT) when an activity finishes, given the date when it is planned" +
         " to start, (year, month, day) and the duration of the activity" +
         " (days, hours, minutes).The activity either starts at the point"+
         " of time when a set of preceding activities are finished, or according to its"+
         " planned start, depending on which of these points of time that is the last one"+
         " to occur. Thus, if the preceding activities finish before the planned start," +
         " the activity can start as planned. Otherwise it has to wait for the preceding"+
         " activities to finish before it can start. The input values to the function are"+
         " interpreted as the points of time, (msecs since January 1, 1970, 00:00:00 GMT)"+
         " when the preceding activities finish.If there are noe such input values, the"+
         " activity will always start according to its planned start.";
   }

   public int getNumRelatedFormulas()
   {
      return 4;
   }

   public String getRelatedFormulaAt(int n)
   {
      switch (n) {
      case 0: return "ACTIVITY";
      case 1: return "DATE";
      case 2: return "DURATION";
      case 3: return "INPUTACT";
      }
      return "";
   }

   /**
    * Defaults make every argument optional: date 1970-1-1 and zero duration. The first index
    * defaults to INDEX_BASE, position 0. The last index defaults to INDEX_MAX, which the clamping
    * lowers to n - 1 whenever it lies beyond the list.
    */
   public double getDefaultSubValueAt(int n)
   {
      switch (n) {
      case 0: return 1970.0;
      case 1: return 1.0;
      case 2: return 1.0;
      case 3: return 0.0;
      case 4: return 0.0;
      case 5: return 0.0;
      case 6: return INDEX_BASE;
      case 7: return INDEX_MAX;
      default: throw new MissingDefaultException();
      }
   }

   public int getMaxNumParams()
   {
      return 8;
   }
}
