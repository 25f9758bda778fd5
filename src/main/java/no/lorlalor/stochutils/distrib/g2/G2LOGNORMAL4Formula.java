/*
 * Maps a standard normal draw x to min + exp(s*x + m), a lognormal shifted to start at a finite
 * lower bound min. min, m and s are fitted to the 10%, 50% and 90% percentile subformulas at
 * indices 1 to 3. x comes from index 0 and is evaluated before the fit. initialize writes min, m
 * and s into transient fields and caches them only when hasConstSubformulas() returns true;
 * otherwise each evaluation refits. The fit rejects percentile sets whose upper gap is not
 * strictly larger than the lower gap.
 */
package no.lorlalor.stochutils.distrib.g2;

import java.util.Vector;

import no.lorlalor.stochutils.CONST;
import no.lorlalor.stochutils.Formula;
import no.lorlalor.stochutils.exceptions.FormulaException;

public class G2LOGNORMAL4Formula extends Formula {

   private static final long serialVersionUID = -222650156930529476L;
   private transient boolean isInitialized = false;
   private transient double m = 0;
   private transient double s = 1;
   /**
    * Lower bound of the result; exp is always positive, so every output exceeds min.
    */
   private transient double min = 0;

   public G2LOGNORMAL4Formula() {
      super(4);
   }

   public G2LOGNORMAL4Formula(double x, double p10, double p50, double p90) {
      super(4);
      addSubFormula(new CONST(x));
      addSubFormula(new CONST(p10));
      addSubFormula(new CONST(p50));
      addSubFormula(new CONST(p90));
   }

   public G2LOGNORMAL4Formula(Formula x, Formula p10, Formula p50, Formula p90) {
      super(4);
      addSubFormula(x);
      addSubFormula(p10);
      addSubFormula(p50);
      addSubFormula(p90);
   }

   public Formula createInstance() {
      return new G2LOGNORMAL4Formula();
   }

   public double getFormulaValue(Vector inputObjects) {
      double x = getSubValueAt(0, inputObjects);
      if (!isInitialized)
         initialize(inputObjects);
      return min + Math.exp(s * x + m);
   }

   private void initialize(Vector inputObjects) {
      double p10 = getSubValueAt(1, inputObjects);
      double p50 = getSubValueAt(2, inputObjects);
      double p90 = getSubValueAt(3, inputObjects);
      // Strict ordering is required here, so equal neighbouring percentiles are rejected with an
      // exception.
      if (p50 <= p10 || p90 <= p50)
         throw new FormulaException("G2LOGNORMAL4 not defined (wrong percentile order).");
      // A right-skewed fit needs p90 - p50 > p50 - p10. This also makes the denominator of min
      // strictly negative, so equal gaps never reach a division by zero.
      if ((p50 - p10) >= (p90 - p50))
         throw new FormulaException("G2LOGNORMAL4 not defined (impossible skewness)");
      // Solves (p50-min)^2 = (p10-min)*(p90-min) for min. p10 - min works out to (p50-p10)^2
      // divided by that negative denominator, so min < p10 and all three shifted values are
      // positive. Example: p10=2, p50=3, p90=5 gives min=(9-10)/(6-7)=1 and shifted values 4, 2,
      // 1. Then m=log 2, and x=0 returns 1+2=3.
      min = (p50 * p50 - p10 * p90) / (p50 + p50 - p10 - p90);
      double gmp = p90 - min;
      double gm = p50 - min;
      double gmm = p10 - min;
      double a = Math.log(gmp * gm * gmm);
      m = a / 3;
      // The log ratio of the shifted 90% and 10% values is positive, so s is positive and the
      // result rises with x.
      s = Math.log(gmp / gmm) * 0.39015254964691;
      if (hasConstSubformulas())
         isInitialized = true;
   }

   public String getFormulaName() {
      return "G2LOGNORMAL4";
   }

   public String getFormulaArgs() {
      return "gauss_var; perc10; perc50; perc90";
   }

   public int getNumArgs() {
      return 4;
   }

   public String getArgAt(int n) {
      switch (n) {
      case 0:
         return "gauss_var";
      case 1:
         return "perc10";
      case 2:
         return "perc50";
      case 3:
         return "perc90";
      default:
         return "";
      }
   }

   public String getArgInfoAt(int n) {
      switch (n) {
      case 0:
         return "is the gaussian variable to be transformed";
      case 1:
         return "is the 10%-percentile of the transformed variable.";
      case 2:
         return "is the 50%-percentile of the transformed variable.";
      case 3:
         return "is the 90%-percentile of the transformed variable.";
      default:
         return "";
      }
   }

   public String getFormulaInfo() {
      return "Transforms a gaussian (std. normal) variable into a translated lognormal variable with given 10%-, 50%-, "
            + "and 90%-percentiles. The translated lognormal distribution is a continuous, "
            + "unimodal distribution ranging from a finite minimum value up to plus infinity. The "
            + "distribution is scewed with a longer, heavier tail to the right. The minimum is a number "
            + "that is less than all the specified percentiles and is calculated from these percentiles so "
            + "that: sqrt((perc10-min)*(perc90-min)) = (perc50-min). If no such number can be found, "
            + "an error message is posted. The distribution is obtained by translating a lognormal "
            + "distribution based on the computed min-value as (min + Y) where Y has a lognormal "
            + "distribution with 10%-, 50%, and 90%-percentiles equal to (min + perc10), (min + perc50), "
            + "and (min + perc90) respectively.";
   }

   public int getNumRelatedFormulas() {
      return 6;
   }

   public String getRelatedFormulaAt(int n) {
      switch (n) {
      case 0:
         return "LOGNORMAL2";
      case 1:
         return "G2LOGNORMAL";
      case 2:
         return "G2LOGNORMAL2";
      case 3:
         return "G2LOGNORMAL3";
      case 4:
         return "G2LOGNORMAL5";
      case 5:
         return "G2LOGNORMAL6";
      default:
         return "";
      }
   }

   public int getNumRequiredParams() {
      return 4;
   }

   public int getMaxNumParams() {
      return 4;
   }

}
