/*
 * Type I Pareto distribution specified by its 10% and 90% percentiles. The private initialize
 * method solves for the lower bound min and the tail index shape from those two points, and the
 * sampler, median, mean and standard deviation all read them afterwards. The fit is kept only when
 * both sub-formulas are constant; otherwise each call recomputes it. Mean and standard deviation
 * exist only for shape above 1 and above 2, and a FormulaException is thrown otherwise.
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
public class PARETO2Formula extends RandFormula {

  private static final long serialVersionUID = -1280377186439685234L;

  // natural logarithm of 9
  private static final double LOG9 = 2.197224577336219;

  /**
   * Fitted state shared by every value method; transient and rebuilt by initialize.
   */
  private transient boolean isInitialized = false;
  private transient double min = 1.0;
  private transient double shape = 1.0;

  public PARETO2Formula() {
    super(2);
  }

  public PARETO2Formula(double f10, double f90) {
    super(2);
    addSubFormula(new CONST(f10));
    addSubFormula(new CONST(f90));
  }

  public Formula createInstance() {
    return new PARETO2Formula();
  }

  protected double getStochFormulaValue(Vector inputObjects) {
    if (!isInitialized) {
      initialize(inputObjects);
    }
    double U = RGen.random();
    // Inverse-transform sampling: setting the survival function (min/x)^shape equal to U gives x =
    // min / U^(1/shape), so a U of at most 1 never yields a value below min.
    return min/Math.pow(U, 1/shape);
  }
  
  protected double getDetermFormulaValue(Vector inputObjects) {
    if (!isInitialized) {
      initialize(inputObjects);
    }
    // Median: survival 0.5 gives min * 2^(1/shape); with perc10 = 1 and perc90 = 3 this is about
    // 0.9487 * 1.4142 ≈ 1.342.
    return min*Math.pow(2, 1/shape);    
  }
  
  public double getMeanFormulaValue(Vector inputObjects) throws MethodNotImplException {
    if (!hasConstSubformulas()) throw new MethodNotImplException();
    if (!isInitialized) {
      initialize(inputObjects);
    }
    if (shape<=1) {
      throw new FormulaException("The mean value of this PARETO2 distribution is infinite.");
    }
    // For the same example shape = 2, so the mean is 0.9487 * 2 / 1 ≈ 1.897, while the stdev below
    // throws because shape is not above 2.
    return min*shape/(shape-1);
  }    

  public double getStdevFormulaValue(Vector inputObjects) throws MethodNotImplException {
    if (!hasConstSubformulas()) throw new MethodNotImplException();
    if (!isInitialized) {
      initialize(inputObjects);
    }
    if (shape<=2) {
      throw new FormulaException("The standard deviation of this PARETO2 distribution is infinite.");
    }
    return min*Math.sqrt(shape/((shape-1)*(shape-1)*(shape-2)));
  }    

  private void initialize(Vector inputObjects) {
    double f10 = getSubValueAt(0, inputObjects);
    double f90 = getSubValueAt(1, inputObjects);
    // Percentiles must be positive and strictly increasing so that both logarithms are defined and
    // shape is positive.
    if (f10<=0) {
      throw new FormulaException("PARETO2 not defined. The 10%-percentile must be positive.");
    }
    if (f90<=f10) {
      throw new FormulaException("PARETO2 not defined. The 90%-percentile must be greater than the 10%-percentile.");
    }
    // From (min/f10)^shape = 0.9 and (min/f90)^shape = 0.1, dividing gives (f90/f10)^shape = 9,
    // hence shape = ln 9 / ln(f90/f10); e.g. 1 and 3 give ln 9 / ln 3 = 2.
    shape = LOG9 / Math.log(f90/f10);
    // Back-substituting the 10% condition gives min = f10 * 0.9^(1/shape), about 0.9487 for the
    // example and always a little below perc10.
    min = f10*Math.pow(0.9, 1/shape);
    if (hasConstSubformulas()) {
      isInitialized = true;
    } 
  }

  public String getFormulaName() {
    return "PARETO2";
  }

  public String getFormulaArgs() {
    return "perc10; perc90";
  }

  public int getNumArgs() {
    return 2;
  }

  public String getArgAt(int n) {
    switch (n) {
      case 0 : return "perc10";
      case 1 : return "perc90";
    }
    return "";
  }

  public String getArgInfoAt(int n) {
    switch (n) {
      case 0 : return "is the 10%-percentile of the distribution.";
      case 1 : return "is the 90%-percentile of the distribution.";
    }
    return "";
  }

  public String getFormulaInfo() {
    return "A Type I Pareto distribution, a continuous, unimodal distribution ranging over the interval [min, infinity). " +
           "The min and shape parameters of the distribution are calculated from the 10%- and 90%-percentiles which " + 
           "are given as input arguments to the distribution. \r\n" +
           "NOTE: Both percentiles must be positive numbers, and the 10%-percentile must be smaller than the " + 
           "90%-percentile. \r\n" +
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
      case 1 : return "PARETO3";
      case 2 : return "INVGAUSS";
      case 3 : return "INVGAUSS2";
    }
    return "";
  }

  public int getNumRequiredParams() {
    return 2;
  }

  public int getMaxNumParams() {
    return 2;
  }    
  
}
