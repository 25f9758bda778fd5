/*
 * Maps a standard normal draw x to max - exp(m - s*x), a lognormal reflected about a finite upper
 * bound max. max, m and s are fitted to the 10%, 50% and 90% percentile subformulas at indices 1
 * to 3. Because x enters as -s*x, the result still rises with x, so low draws land near p10. x is
 * read from index 0 before fitting, and initialize caches the transient fields only when
 * hasConstSubformulas() returns true; otherwise it runs on every evaluation. Only left-skewed
 * percentile sets, where the lower gap is strictly wider than the upper one, are accepted.
 */
package no.lorlalor.stochutils.distrib.g2;

import java.util.Vector;

import no.lorlalor.stochutils.CONST;
import no.lorlalor.stochutils.Formula;
import no.lorlalor.stochutils.exceptions.FormulaException;

public class G2LOGNORMAL5Formula extends Formula {

   private static final long serialVersionUID = -5258082553810775067L;
   private transient boolean isInitialized = false;
   private transient double m = 0;
   private transient double s = 1;
   /**
    * Upper bound of the result; exp is always positive, so every output stays below max.
    */
   private transient double max = 0;

   public G2LOGNORMAL5Formula() {
      super(4);
   }

   public G2LOGNORMAL5Formula(double x, double p10, double p50, double p90) {
      super(4);
      addSubFormula(new CONST(x));
      addSubFormula(new CONST(p10));
      addSubFormula(new CONST(p50));
      addSubFormula(new CONST(p90));
   }

   public G2LOGNORMAL5Formula(Formula x, Formula p10, Formula p50, Formula p90) {
      super(4);
      addSubFormula(x);
      addSubFormula(p10);
      addSubFormula(p50);
      addSubFormula(p90);
   }

   public Formula createInstance() {
      return new G2LOGNORMAL5Formula();
   }

   public double getFormulaValue(Vector inputObjects) {
      double x = getSubValueAt(0, inputObjects);
      if (!isInitialized)
         initialize(inputObjects);
      // Negating s*x inside the exponent keeps the mapping increasing, because a larger x shrinks
      // the subtracted term.
      return max - Math.exp(m - s * x);
   }

   private void initialize(Vector inputObjects) {
      double p10 = getSubValueAt(1, inputObjects);
      double p50 = getSubValueAt(2, inputObjects);
      double p90 = getSubValueAt(3, inputObjects);
      if (p50 <= p10 || p90 <= p50)
         throw new FormulaException("G2LOGNORMAL5 not defined (wrong percentile order).");
      // Requires p50 - p10 > p90 - p50. This makes the denominator of max strictly positive and
      // rules out equal gaps.
      if ((p50 - p10) <= (p90 - p50))
         throw new FormulaException("G2LOGNORMAL5 not defined (impossible skewness)");
      // Solves (max-p50)^2 = (max-p10)*(max-p90) for max. max - p90 works out to (p90-p50)^2 over
      // the positive denominator, so max > p90 and all three distances are positive. Example:
      // p10=1, p50=3, p90=4 gives max=(9-4)/(6-5)=5 and distances 1, 2, 4. Then m=log 2, and x=0
      // returns 5-2=3.
      max = (p50 * p50 - p10 * p90) / (p50 + p50 - p10 - p90);
      double gmp = max - p90;
      double gm = max - p50;
      double gmm = max - p10;
      double a = Math.log(gmp * gm * gmm);
      m = a / 3;
      // gmm is the largest distance, so the ratio exceeds 1 and s comes out positive.
      s = Math.log(gmm / gmp) * 0.39015254964691;
      if (hasConstSubformulas())
         isInitialized = true;
   }

   public String getFormulaName() {
      return "G2LOGNORMAL5";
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
      return "Transforms a gaussian (std. normal) variable into a reflectet lognormal variable with given 10%-, 50%-, "
            + "and 90%-percentiles. A reflected lognormal distribution is a continuous, "
            + "unimodal distribution ranging from minus infinity up to a finite maximum value. "
            + "The distribution is scewed with a longer, heavier tail to the left. "
            + "The maximum is a number "
            + "that is larger than all the specified percentiles and is calculated from these percentiles so "
            + "that: sqrt((max-perc10)*(max-perc90)) = (max-perc50). If no such number can be found, "
            + "an error message is posted. The distribution is obtained by reflecting a lognormal "
            + "distribution based on the computed max-value as (max - Y) where Y has a lognormal "
            + "distribution with 10%-, 50%, and 90%-percentiles equal to (max - perc90), (max - perc50), "
            + "and (max - perc10) respectively.";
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
         return "G2LOGNORMAL4";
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
