/*
 * Maps a standard normal draw x to exp(s*x + m). m and s come from a least-squares line through k
 * points, each pairing RUtil.ran_gaussian_invcdf of a probability with the log of its percentile.
 * Subformulas are laid out as x at index 0, then k probabilities, then k percentiles. Every
 * constructor adds them in that order, and initialize reads percentile i back at index k+i. m and
 * s live in transient fields and are cached only when hasConstSubformulas() returns true;
 * otherwise they are refitted on each evaluation.
 */
package no.lorlalor.stochutils.distrib.g2;

import java.util.Vector;

import no.lorlalor.stochutils.CONST;
import no.lorlalor.stochutils.Formula;
import no.lorlalor.stochutils.RUtil;
import no.lorlalor.stochutils.exceptions.FormulaException;

public class G2LOGNORMAL6Formula extends Formula {

   private static final long serialVersionUID = -5834255131910153874L;
   private transient boolean isInitialized = false;
   private transient double m = 0;
   private transient double s = 1;

   public G2LOGNORMAL6Formula() {
      super(5);
   }

   public G2LOGNORMAL6Formula(double x, double prob_1, double prob_2, double perc_1,
         double perc_2) {
      super(5);
      addSubFormula(new CONST(x));
      addSubFormula(new CONST(prob_1));
      addSubFormula(new CONST(prob_2));
      addSubFormula(new CONST(perc_1));
      addSubFormula(new CONST(perc_2));
   }

   /**
    * The array lengths set the subformula count, and initialize derives k from the total, so prob
    * and perc are expected to have equal length.
    */
   public G2LOGNORMAL6Formula(double x, double[] prob, double[] perc) {
      super(1 + prob.length + perc.length);
      addSubFormula(new CONST(x));
      for (int i = 0; i < prob.length; i++)
         addSubFormula(new CONST(prob[i]));
      for (int i = 0; i < perc.length; i++)
         addSubFormula(new CONST(perc[i]));
   }

   public G2LOGNORMAL6Formula(Formula x, Formula prob_1, Formula prob_2, Formula perc_1,
         Formula perc_2) {
      super(5);
      addSubFormula(x);
      addSubFormula(prob_1);
      addSubFormula(prob_2);
      addSubFormula(perc_1);
      addSubFormula(perc_2);
   }

   public G2LOGNORMAL6Formula(Formula x, Formula[] prob, Formula[] perc) {
      super(1 + prob.length + perc.length);
      addSubFormula(x);
      for (int i = 0; i < prob.length; i++)
         addSubFormula(prob[i]);
      for (int i = 0; i < perc.length; i++)
         addSubFormula(perc[i]);
   }

   public Formula createInstance() {
      return new G2LOGNORMAL6Formula();
   }

   public double getFormulaValue(Vector inputObjects) {
      double x = getSubValueAt(0, inputObjects);
      if (!isInitialized)
         initialize(inputObjects);
      return Math.exp(s * x + m);
   }

   private void initialize(Vector inputObjects) {
      int n = subFormulaCount();
      // Uses integer division: 5 subformulas give k = 2, which is the smallest count accepted and
      // matches getNumRequiredParams.
      int k = (n - 1) / 2;
      if (k < 2)
         throw new FormulaException("G2LOGNORMAL6 not defined. Too few parameters.");
      double sumu = 0;
      double sumx = 0;
      double sumux = 0;
      double sumuu = 0;
      for (int i = 1; i <= k; i++) {
         double p = getSubValueAt(i, inputObjects);
         // Each probability must lie strictly inside (0, 1) before it is mapped to u.
         if (p <= 0 || p >= 1)
            throw new FormulaException("G2LOGNORMAL6 not defined. Illegal probability value.");
         double u = RUtil.ran_gaussian_invcdf(p);
         double t = getSubValueAt(k + i, inputObjects);
         // Each percentile must be positive, because its logarithm is taken next.
         if (t <= 0)
            throw new FormulaException("G2LOGNORMAL6 not defined. Negative percentile.");
         double x = Math.log(t);
         sumu += u;
         sumx += x;
         sumux += u * x;
         sumuu += u * u;
      }
      // d equals k times the sum of squared deviations of u from their mean. It is zero only when
      // all u coincide, and this check prevents a division by zero in s.
      double d = k * sumuu - sumu * sumu;
      if (d <= 0)
         throw new FormulaException("LOGNORMAL6 not defined. All probabilities are equal.");
      // Regresses log percentile on u, with s as the slope and m as the intercept through the
      // means. With two points this reduces to s = (x2-x1)/(u2-u1). For u = -1 and 1 with
      // percentiles 1 and e^2, s = 1 and m = 1, so x = 0 returns e.
      s = (k * sumux - sumu * sumx) / d;
      m = sumx / k - sumu / k * s;
      if (hasConstSubformulas())
         isInitialized = true;
   }

   public String getFormulaName() {
      return "G2LOGNORMAL6";
   }

   public String getFormulaArgs() {
      return "gauss_var; prob_1; prob_2; ... ; prob_n; perc_1; perc_2; ...; perc_n";
   }

   /**
    * Counts the seven slots of the display template, which is not the actual number of
    * subformulas.
    */
   public int getNumArgs() {
      return 7;
   }

   public String getArgAt(int n) {
      switch (n) {
      case 0:
         return "gauss_var";
      case 1:
         return "prob_1";
      case 2:
         return "prob_2";
      case 3:
         return "prob_n";
      case 4:
         return "perc_1";
      case 5:
         return "perc_2";
      case 6:
         return "perc_n";
      default:
         return "";
      }
   }

   public String getArgInfoAt(int n) {
      switch (n) {
      case 0:
         return "is the gaussian variable to be transformed";
      case 1:
         return "The cumulative probability associated with the first percentile";
      case 2:
         return "The cumulative probability associated with the second percentile";
      case 3:
         return "The cumulative probability associated with the last percentile";
      case 4:
         return "The first percentile";
      case 5:
         return "The second percentile";
      case 6:
         return "The last percentile";
      default:
         return "";
      }
   }

   public String getFormulaInfo() {
      return "Transforms a gaussian (std. normal) variable into a lognormal variable with given "
            + "percentiles. The distribution is fitted to a given set of percentiles. "
            + "At least two percentiles are needed to obtain a well-defined "
            + "distribution. All probabilities must be distinct and strictly between 0 and 1.";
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
         return "G2LOGNORMAL5";
      default:
         return "";
      }
   }

   public int getNumRequiredParams() {
      return 5;
   }

}
