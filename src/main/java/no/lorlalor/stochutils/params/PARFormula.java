/*
 * Looks up a model parameter value by its ID in a process-wide static table. Callers install the
 * values and per-parameter multi flags with SET_PARAM_VALS and SET_MULTI_VALS before evaluation.
 * Each PAR formula rounds its single argument to an index, caches that index when the argument is
 * constant, and reads the shared arrays on every evaluation.
 */
package no.lorlalor.stochutils.params;

import java.util.Vector;

import no.lorlalor.stochutils.Formula;
import no.lorlalor.stochutils.exceptions.FormulaException;

/**
 * This class represents a parameter defined for a stochastic model.
 * Each parameter is represented by one formula.
 * 
 */
public class PARFormula extends Formula
{
   private static final long serialVersionUID = -4660162521806714856L;
   
   /**
    * These fields are transient, so after deserialization the cached index is cleared and
    * recomputed on first use.
    */
   private transient boolean isInitialized = false;
   private transient int pIndex = 0;
   
   private static double[] PARAM_VALS;

   public static void SET_PARAM_VALS(double[] newParamVals)
   {
      // Stores the caller's array itself, so later writes to it by the caller are visible to every
      // PAR formula.
      PARAM_VALS = newParamVals;
   }

   public static void SET_PARAM_VAL_AT(double newParamVal,int index) 
   {
      // Writes to a missing table or an out-of-range index are silently ignored, whereas
      // GET_PARAM_VAL_AT throws a FormulaException in the same cases.
      if (PARAM_VALS == null) return;
      if (index < 0 || index >= PARAM_VALS.length) return;
      PARAM_VALS[index] = newParamVal;
   }

   public static double GET_PARAM_VAL_AT(int index)
   {
      if (PARAM_VALS == null) 
         throw new FormulaException("No parameter values found");
      if (index < 0 || index > PARAM_VALS.length-1)
         throw new FormulaException("Parameter index "
                                    + index
                                    + " out of bounds");
      return PARAM_VALS[index];
   }
   
   private static boolean[] MULTI_VALS;

   public static void SET_MULTI_VALS(boolean[] newMultiVals)
   {
      MULTI_VALS = newMultiVals;
   }

   public static void SET_MULTI_VAL_AT(boolean newMultiVal,int index) 
   {
      if (MULTI_VALS == null) return;
      if (index < 0 || index >= MULTI_VALS.length) return;
      MULTI_VALS[index] = newMultiVal;
   }

   public static boolean GET_MULTI_VAL_AT(int index)
   {
      // Unlike parameter values, a missing flag table or a bad index reads as false rather than
      // failing.
      if (MULTI_VALS == null) return false;
      if (index < 0 || index > MULTI_VALS.length-1) return false;
      return MULTI_VALS[index];
   }
   
   public PARFormula()
   {
      super(1);
   }

   public Formula createInstance()
   {
      return new PARFormula();
   }

   public boolean isParFormula() 
   {
      return true;
   }
   
   public boolean isMultiParFormula()
   {
      if (!isInitialized) {
         // A non-constant ID cannot be resolved without inputs, so it is reported as multi-valued
         // and nothing is cached.
         if (!hasConstSubformula(0)) return true;
         pIndex = (int)Math.floor(getSubValueAt(0,null)+0.5);
         isInitialized = true;
      }
      return GET_MULTI_VAL_AT(pIndex);
   }

   public double getFormulaValue(Vector inputObjects)
   {
      // Rounds the ID to the nearest integer via floor(x + 0.5), so 2.5 gives 3 and 2.49 gives 2.
      // Only a constant ID is cached; a computed one is re-evaluated from the inputs on each call.
      if (!isInitialized) {
         if (hasConstSubformula(0)) {
            pIndex = (int)Math.floor(getSubValueAt(0,null)+0.5); 
            isInitialized = true;
         }
         else
            pIndex = (int)Math.floor(getSubValueAt(0,inputObjects)+0.5);
      }
      return GET_PARAM_VAL_AT(pIndex);
   }
   
   public String getFormulaName() {
      return "PAR";
   }
   
   public String getFormulaArgs() {
      return "param_ID";
   }
   
   public int getNumRequiredParams()
   {
      return 1;
   }
   
   public int getMaxNumParams()
   {
      return 1;
   }
}
