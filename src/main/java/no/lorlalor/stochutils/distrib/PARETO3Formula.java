/*
 * Type I Pareto distribution fitted to two chosen percentiles: the first two sub-formulas are the
 * cumulative probabilities and the last two the matching percentile values. initialize checks
 * their ordering, then solves the min and shape parameters that every value method reads; it
 * reruns on each call unless all four sub-formulas are constant. Sampling, median, mean and
 * standard deviation use the same expressions as PARETO2, which has its levels fixed at 10% and
 * 90%.
 */
package no.lorlalor.stochutils.distrib;

import java.util.Vector;

import no.lorlalor.stochutils.CONST;
import no.lorlalor.stochutils.Formula;
import no.lorlalor.stochutils.RGen;
import no.lorlalor.stochutils.exceptions.FormulaException;
import no.lorlalor.stochutils.exceptions.MethodNotImplException;

/**
 * @see <a href="http://en.wikipedia.org/wiki/Pareto_distribution" />
 */
public class PARETO3Formula extends RandFormula {

  private static final long serialVersionUID = -1103063943801832511L;
  
  private transient boolean isInitialized = false;
  private transient double min = 1.0;
  private transient double shape = 1.0;

  public PARETO3Formula() {
    super(4);
  }

  /**
   * Each value becomes a CONST sub-formula, probabilities first and then percentiles, matching the
   * order initialize reads.
   */
  public PARETO3Formula(double prob_1, double prob_2, double perc_1, double perc_2) {
    super(4);
    addSubFormula(new CONST(prob_1));
    addSubFormula(new CONST(prob_2));
    addSubFormula(new CONST(perc_1));
    addSubFormula(new CONST(perc_2));
  }

  public Formula createInstance() {
    return new PARETO3Formula();
  }

  protected double getStochFormulaValue(Vector inputObjects) {
    if (!isInitialized) {
      initialize(inputObjects);
    }
    double U = RGen.random();
    // Same inverse transform as PARETO2: U maps to min / U^(1/shape).
    return min/Math.pow(U, 1/shape);
  }
  
  protected double getDetermFormulaValue(Vector inputObjects) {
    if (!isInitialized) {
      initialize(inputObjects);
    }
    // Median from survival 0.5: min * 2^(1/shape).
    return min*Math.pow(2, 1/shape);    
  }
  
  public double getMeanFormulaValue(Vector inputObjects) throws MethodNotImplException {
    if (!hasConstSubformulas()) throw new MethodNotImplException();
    if (!isInitialized) {
      initialize(inputObjects);
    }
    // Infinite moments raise a FormulaException instead of returning a value: the mean needs shape
    // > 1 and the stdev needs shape > 2.
    if (shape<=1) {
      throw new FormulaException("The mean value of this PARETO3 distribution is infinite.");
    }
    return min*shape/(shape-1);
  }    

  public double getStdevFormulaValue(Vector inputObjects) throws MethodNotImplException {
    if (!hasConstSubformulas()) throw new MethodNotImplException();
    if (!isInitialized) {
      initialize(inputObjects);
    }
    if (shape<=2) {
      throw new FormulaException("The standard deviation of this PARETO3 distribution is infinite.");
    }
    return min*Math.sqrt(shape/((shape-1)*(shape-1)*(shape-2)));
  }    

  private void initialize(Vector inputObjects) {
    double u1 = getSubValueAt(0, inputObjects);
    double u2 = getSubValueAt(1, inputObjects);
    double f1 = getSubValueAt(2, inputObjects);
    double f2 = getSubValueAt(3, inputObjects);
    // u1 may be zero, in which case the first percentile becomes the lower bound min itself; u2
    // must exceed u1.
    if (u1<0) {
      throw new FormulaException("PARETO3 not defined. The first percentile level must be non-negative.");
    }
    if (u2<=u1) {
      throw new FormulaException("PARETO3 not defined. The second percentile level must be greater than the first percentile level.");
    }   
    // Percentiles must be positive and increasing so that ln(f2/f1) is positive and the shape
    // stays positive.
    if (f1<=0) {
      throw new FormulaException("PARETO3 not defined. The first percentile must be positive.");
    }
    if (f2<=f1) {
      throw new FormulaException("PARETO3 not defined. The second percentile must be greater than the first percentile.");
    }    
    // With u1 = 0 the general formulas reduce to these, since 1 - u1 is 1. E.g. u2 = 0.75, f1 = 2,
    // f2 = 4 gives shape = ln 4 / ln 2 = 2 and min = 2.
    if (u1==0) {
      shape = Math.log(1/(1-u2)) / Math.log(f2/f1);
      min = f1;
    }
    else {
      // Survival (min/f)^shape = 1 - u holds at both points; dividing the two equations gives
      // (f2/f1)^shape = (1-u1)/(1-u2). For u1 = 0.1, u2 = 0.9, f1 = 1, f2 = 3 this gives shape =
      // ln 9 / ln 3 = 2, the same as PARETO2.
      shape = Math.log((1-u1)/(1-u2)) / Math.log(f2/f1);
      // Solving the first point for min gives f1 * (1-u1)^(1/shape), here 0.9^0.5 ≈ 0.9487.
      min = f1*Math.pow(1-u1, 1/shape);
    }    
    if (hasConstSubformulas()) {
      isInitialized = true;
    } 
  }

  public String getFormulaName() {
    return "PARETO3";
  }

  public String getFormulaArgs() {
    return "prob_1; prob_2; perc_1; perc_2";
  }

  public int getNumArgs() {
    return 4;
  }

  public String getArgAt(int n) {
    switch (n) {
      case 0 : return "prob_1";
      case 1 : return "prob_2";
      case 2 : return "perc_1";
      case 3 : return "perc_2";
    }
    return "";
  }

  public String getArgInfoAt(int n) {
    switch (n) {
      case 0 : return "The cumulative probability associated with the first percentile";
      case 1 : return "The cumulative probability associated with the second percentile";
      case 2 : return "The first percentile";
      case 3 : return "The second percentile";
    }
    return "";
  }

  public String getFormulaInfo() {
    return "A Type I Pareto distribution, a continuous, unimodal distribution ranging over the interval [min, infinity). " +
           "The min and shape parameters of the distribution are calculated from two percentiles. The cumulative probability " +
           "associated with the percentiles are entered as the two first arguments, while the corresponding percentile values " + 
           "are entered as the two last arguments. \r\n" +
           "NOTE: The cumulative probability associated with the first percentile must be non-negative and less than the " + 
           "cumulative probability associated with the second percentile. The cumulative probability associated with the " + 
           "second percentile must be less than 1. Both percentiles must be positive numbers, and the first percentile " +   
           "must be smaller than the last percentile. \r\n" +
           "For more information see http://en.wikipedia.org/wiki/Pareto_distribution";
  }

  public String getBaseFormula() {
    return "median.";
  }

  public int getNumRelatedFormulas() {
    return 4;
  }

  public String getRelatedFormulaAt(int n) {
    switch (n) {
      case 0 : return "PARETO";
      case 1 : return "PARETO2";
      case 2 : return "INVGAUSS";
      case 3 : return "INVGAUSS2";
    }
    return "";
  }

  public int getNumRequiredParams() {
    // Required and maximum counts are both four, so the argument list has a fixed length.
    return 4;
  }

  public int getMaxNumParams() {
    return 4;
  }    
  
}
