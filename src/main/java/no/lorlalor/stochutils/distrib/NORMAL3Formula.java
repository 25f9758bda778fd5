/*
 * Fits a normal distribution to any number of (probability, percentile) pairs, stored as all
 * probabilities first and then all percentiles in matching order. initialize maps each probability
 * p through RUtil.ran_gaussian_invcdf to a score u and fits x = m + s*u by ordinary least squares,
 * taking the mean m as the intercept and the standard deviation s as the slope. Sampling, the
 * deterministic value, mean and stdev all run that fit on first use and keep it only when every
 * sub-formula is constant.
 */
package no.lorlalor.stochutils.distrib;

import java.util.Vector;

import no.lorlalor.stochutils.CONST;
import no.lorlalor.stochutils.Formula;
import no.lorlalor.stochutils.RUtil;
import no.lorlalor.stochutils.exceptions.FormulaException;
import no.lorlalor.stochutils.exceptions.MethodNotImplException;

public class NORMAL3Formula extends RandFormula {

  private static final long serialVersionUID = 8705861981997913707L;

  private transient boolean isInitialized = false;
  private transient double m = 0.0;
  private transient double s = 1.0;  

  public NORMAL3Formula() {
    super(4);
  }

  /**
   * The two arrays need equal length: initialize splits the sub-formulas at half their count, so
   * unequal lengths pair a probability with the wrong percentile.
   */
  public NORMAL3Formula(double[] prob, double[] perc) {
    super(prob.length+perc.length);
    for (int i=0; i<prob.length; i++) {
      addSubFormula(new CONST(prob[i]));
    }
    for (int i=0; i<perc.length; i++) {
      addSubFormula(new CONST(perc[i]));
    }
  }

  public NORMAL3Formula(Formula[] prob, Formula[] perc) {
    super(prob.length+perc.length);
    for (int i=0; i<prob.length; i++) {
      addSubFormula(prob[i]);
    }
    for (int i=0; i<perc.length; i++) {
      addSubFormula(perc[i]);
    }
  }

  public Formula createInstance() {
    return new NORMAL3Formula();
  }

  protected double getStochFormulaValue(Vector inputObjects) {
    if (!isInitialized) {
      initialize(inputObjects);
    }
    return s*RUtil.ran_gaussian()+m;
  }

  /**
   * Unlike NORMAL2, the deterministic value is the fitted m rather than any single argument.
   */
  protected double getDetermFormulaValue(Vector inputObjects) {
    if (!isInitialized) {
      initialize(inputObjects);
    }
    return m;
  }

  public double getMeanFormulaValue(Vector inputObjects) throws MethodNotImplException {
    if (!hasConstSubformulas()) throw new MethodNotImplException();
    if (!isInitialized) {
      initialize(inputObjects);
    }
    return m;
  }

  public double getStdevFormulaValue(Vector inputObjects) throws MethodNotImplException {
    if (!hasConstSubformulas()) throw new MethodNotImplException();
    if (!isInitialized) {
      initialize(inputObjects);
    }
    return s;
  }

  private void initialize(Vector inputObjects) {
    int n = subFormulaCount();
    // k is the number of pairs; with an odd count the last sub-formula is never read. At least two
    // pairs are needed to fix both a slope and an intercept.
    int k = n/2;
    if (k<2) {
      throw new FormulaException("NORMAL3 not defined. Too few parameters.");
    }
    double sumu = 0.0;
    double sumx = 0.0;
    double sumux = 0.0;
    double sumuu = 0.0;
    for (int i=0; i<k; i++) {
      double p = getSubValueAt(i, inputObjects);
      // Probabilities equal to 0 or 1 are rejected before they reach the inverse cdf.
      if (p<=0.0 || p>=1.0) {
        throw new FormulaException("NORMAL3 not defined. Illegal probability value.");
      }
      double u = RUtil.ran_gaussian_invcdf(p);
      double x = getSubValueAt(k+i, inputObjects);
      sumu += u;
      sumx += x;
      sumux += u*x;
      sumuu += u*u;
    }
    // d equals k times the sum of squared deviations of u from its mean, so it is zero only when
    // every u is the same, that is when all probabilities coincide.
    double d = k*sumuu - sumu*sumu;
    if (d<=0.0) {
      throw new FormulaException("NORMAL3 not defined. All probabilities are equal.");      
    }
    // Closed-form least-squares slope and intercept. With u values -1.28 and 1.28 and percentiles
    // 10 and 30: sumu = 0, sumx = 40, sumux = 25.6, sumuu = 3.2768, d = 6.5536, s = 51.2 / 6.5536
    // = 7.8125, m = 20.
    s = (k*sumux-sumu*sumx)/d;
    m = sumx/k - (sumu/k)*s;
    if (hasConstSubformulas()) {
      isInitialized = true;
    } 
  }

  public String getFormulaName() {
    return "NORMAL3";
  }

  public String getFormulaArgs() {
    return "prob_1; prob_2; ... ; prob_n; perc_1; perc_2; ...; perc_n";
  }

  public int getNumArgs() {
    // The six entries describe the pattern prob_1, prob_2, prob_n and perc_1, perc_2, perc_n;
    // initialize itself reads as many pairs as there are sub-formulas.
    return 6;
  }

  public String getArgAt(int n) {
    switch (n) {
      case 0 : return "prob_1";
      case 1 : return "prob_2";
      case 2 : return "prob_n";
      case 3 : return "perc_1";
      case 4 : return "perc_2";
      case 5 : return "perc_n";
    }
    return "";
  }

  public String getArgInfoAt(int n) {
    switch (n) {
      case 0 : return "The cumulative probability associated with the first percentile";
      case 1 : return "The cumulative probability associated with the second percentile";
      case 2 : return "The cumulative probability associated with the last percentile";
      case 3 : return "The first percentile";
      case 4 : return "The second percentile";
      case 5 : return "The last percentile";
    }
    return "";
  }

  public String getFormulaInfo() {
    return "A continuous, symmetrical, unimodal distribution ranging over all real numbers. If X and Y are normal variables, then X+Y is normal as well. The distribution is fitted to a given set of percentiles. At least two percentiles are needed to obtain a well-defined distribution. All probabilities must be distinct and strictly between 0 and 1.";
  }

  public String getBaseFormula() {
    return "the median value of the distribution. ";
  }

  public int getNumRelatedFormulas() {
    return 2;
  }

  public String getRelatedFormulaAt(int n) {
    switch (n) {
      case 0 : return "NORMAL";
      case 1 : return "NORMAL2";
    }
    return "";
  }

  public int getNumRequiredParams() {
    // Four is the two-pair minimum that initialize accepts.
    return 4;
  }

}
