package no.lorlalor.stochutils.input;

import java.util.Vector;

import no.lorlalor.stochutils.Formula;
import no.lorlalor.stochutils.InpFormula;
import no.lorlalor.stochutils.StochasticObject;
import no.lorlalor.stochutils.exceptions.FormulaException;
import no.lorlalor.stochutils.exceptions.MissingDefaultException;

/**
 * Returns the 0.0 or posts an error message depending on a set of
 * values. If all the values are zero, the result is 0.0. If at
 * least one of the values are non-zero, the function posts an error
 * message. By stopping calculations when a certain criterion is met,
 * one can find and correct errors in a model. This function is
 * similar to the STOP function except that the values are entered as
 * formula inputs instead formula arguments.
 * 
 */
public class INPUTSTOPFormula extends InpFormula
{
   private static final long serialVersionUID = 3044178325100396381L;

   public INPUTSTOPFormula()
   {
      super(0);
   }

   public Formula createInstance()
   {
      return new INPUTSTOPFormula();
   }

   /**
    * Returns 0.0 when every selected input is zero; otherwise throws FormulaException naming the
    * first non-zero value.
    */
   public double getFormulaValue(Vector inputObjects)
   {
      int n = inputObjects.size();
      // With no inputs there is nothing to test, so the result is 0.0 rather than an error.
      if (n == 0) return 0.0;
      // Indices are entered with base INDEX_BASE and floored, so with INDEX_BASE 1 an argument of
      // 2.7 selects list position 1.
      int j1 = (int)Math.floor(getSubValueAt(0,inputObjects)) - INDEX_BASE;
      int j2 = (int)Math.floor(getSubValueAt(1,inputObjects)) - INDEX_BASE;
      // Clamp the range into [0, n-1] and force j2 >= j1, so out-of-range or reversed indices
      // still test at least one input instead of failing with an index error.
      j1 = (j1 < 0) ? 0 : j1;
      j1 = (j1 > n - 1) ? n - 1 : j1;
      j2 = (j2 < j1) ? j1 : j2;
      j2 = (j2 > n - 1) ? n - 1 : j2;
      for (int i=j1; i<=j2; i++) {
         StochasticObject sObj = (StochasticObject)inputObjects.elementAt(i);
         double x = sObj.getObjectValue();
         // Stops at the first non-zero input in range; NaN also counts as non-zero here, so it
         // stops the calculation too.
         if (x != 0.0) throw new FormulaException("STOP: Value = " + x);
      }
      return 0.0;
   }

   public String getFormulaName() {
      return "INPUTSTOP";
   }

   public String getFormulaArgs() {
      return "[first_index]; [last_index]";
   }

   public int getNumArgs() {
      return 2;
   }

   public String getArgAt(int n) {
      switch (n) {
      case 0:
         return "first_index";
      case 1:
         return "last_index";
      default:
         return "";
      }
   }

   public String getArgInfoAt(int n) {
      switch (n) {
      case 0:
         return getFirstIndexInfo();
      case 1:
         return getLastIndexInfo();
      default:
         return "";
      }
   }

   public String getFormulaInfo() {
      return "Returns the 0.0 or posts an error message depending on a "
         + "set of values. If all the values are zero, the result is 0.0. "
         + "If at least one of the values are non-zero, the function posts "
         + "an error message. By stopping calculations when a certain "
         + "criterion is met, one can find and correct errors in a model. "
         + "This function is similar to the STOP function except that the "
         + "values are entered as formula inputs instead formula arguments.";
   }

   public int getNumRelatedFormulas() {
      return 1;
   }
   
   public String getRelatedFormulaAt(int n) {
      switch (n) {
      case 0:
         return "STOP";
      default:
         return "";
      }
   }
   
   public int getMaxNumParams()
   {
      return 2;
   }
   
   /**
    * Defaults cover the whole input list: first index INDEX_BASE (position 0) and last index
    * INDEX_MAX, which the clamping above cuts down to the last input.
    */
   public double getDefaultSubValueAt(int n)
   {
      switch (n) {
      case 0:
         return INDEX_BASE;
      case 1:
         return INDEX_MAX;
      default:
         throw new MissingDefaultException();
      }
   }
}
