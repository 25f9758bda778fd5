/*
 * Sums the values of a contiguous slice of the formula's input objects, chosen by two optional
 * index arguments. getFormulaValue reads both indexes, shifts them by INDEX_BASE to zero-based
 * positions, clamps them into the input list and adds up the object values in between. The
 * remaining methods describe the name, arguments, defaults and related formulas for display.
 */
package no.lorlalor.stochutils.input;

import java.util.Vector;

import no.lorlalor.stochutils.Formula;
import no.lorlalor.stochutils.InpFormula;
import no.lorlalor.stochutils.StochasticObject;
import no.lorlalor.stochutils.exceptions.MissingDefaultException;

/**
 * This function returns the sum of a set of values. If the values
 * are x1, x2, x3, x4, ..., the result is x1 + x2 + x3 + x4 + ...
 * This function is similar to the SUM function except that the
 * values are entered as formula inputs instead formula arguments.
 * 
 */
public class INPUTSUMFormula extends InpFormula
{
   private static final long serialVersionUID = -2920501244997390981L;

   public INPUTSUMFormula()
   {
      super(0);
   }

   public Formula createInstance()
   {
      return new INPUTSUMFormula();
   }

   /**
    * An empty input list yields 0.0 before either index argument is read.
    */
   public double getFormulaValue(Vector inputObjects)
   {
      int n = inputObjects.size();
      if (n == 0) return 0.0;
      int j1 = (int)Math.floor(getSubValueAt(0,inputObjects)) - INDEX_BASE;
      int j2 = (int)Math.floor(getSubValueAt(1,inputObjects)) - INDEX_BASE;
      // Clamping keeps both positions inside 0..n-1 and forces j2 >= j1, so the loop always visits
      // at least one element. For n = 5, j1 = -2 and j2 = 9 become 0 and 4 and all five values are
      // summed, while j1 = 3, j2 = 1 sums only element 3.
      j1 = (j1 < 0) ? 0 : j1;
      j1 = (j1 > n - 1) ? n - 1 : j1;
      j2 = (j2 < j1) ? j1 : j2;
      j2 = (j2 > n - 1) ? n - 1 : j2;
      double sum = 0.0;
      for (int i=j1; i<=j2; i++) {
         StochasticObject sObj = (StochasticObject)inputObjects.elementAt(i);
         sum += sObj.getObjectValue();
      }
      return sum;
   }

   public String getFormulaName() {
      return "INPUTSUM";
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
      return "Returns the sum of a set of values. If the values are "
         + "x1, x2, x3, x4, ..., the result is x1 + x2 + x3 + x4 + ... "
         + "This function is similar to the SUM function except that the "
         + "values are entered as formula inputs instead formula arguments.";
   }

   /**
    * Must match the number of names getRelatedFormulaAt returns, which are at indexes 0 to 4.
    */
   public int getNumRelatedFormulas() {
      return 5;
   }
   
   public String getRelatedFormulaAt(int n) {
      switch (n) {
      case 0:
         return "INPUTDIFF";
      case 1:
         return "INPUTMINUS";
      case 2:
         return "DIFFERENCE";
      case 3:
         return "MINUS";
      case 4:
         return "SUM";
      default:
         return "";
      }
   }
   
   public int getMaxNumParams()
   {
      return 2;
   }
   
   /**
    * The defaults for first_index and last_index span from INDEX_BASE to INDEX_MAX; any other
    * position has no default.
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
