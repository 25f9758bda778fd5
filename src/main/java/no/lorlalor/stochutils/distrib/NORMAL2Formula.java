/*
 * Models a normal random variable given by its 10%, 50% and 90% percentiles, held as three
 * sub-formulas in that order. The private initialize method turns these into a mean m and standard
 * deviation s. Sampling, mean and stdev each run it on first use and keep the result only when
 * every sub-formula is constant; otherwise the percentiles are re-read and refitted on every call.
 * Samples are s times a RUtil.ran_gaussian draw plus m, while the deterministic value is the
 * median argument itself.
 */
package no.lorlalor.stochutils.distrib;

import java.util.Vector;

import no.lorlalor.stochutils.CONST;
import no.lorlalor.stochutils.Formula;
import no.lorlalor.stochutils.RUtil;
import no.lorlalor.stochutils.exceptions.FormulaException;
import no.lorlalor.stochutils.exceptions.MethodNotImplException;

public class NORMAL2Formula extends RandFormula {

  private static final long serialVersionUID = -1969874846106175111L;

  /**
   * Fitted state shared by the value methods; transient, so m and s are not carried through
   * serialization and are rebuilt by initialize.
   */
  private transient boolean isInitialized = false;
  private transient double m = 0.0;
  private transient double s = 1.0;  

  public NORMAL2Formula() {
    super(3);
  }

  public NORMAL2Formula(double f10, double f50, double f90) {
    super(3);
    addSubFormula(new CONST(f10));
    addSubFormula(new CONST(f50));
    addSubFormula(new CONST(f90));
  }

  public NORMAL2Formula(Formula f10, Formula f50, Formula f90) {
    super(3);
    addSubFormula(f10);
    addSubFormula(f50);
    addSubFormula(f90);
  }

  public Formula createInstance() {
    return new NORMAL2Formula();
  }

  protected double getStochFormulaValue(Vector inputObjects) {
    if (!isInitialized) {
      initialize(inputObjects);
    }
    return s*RUtil.ran_gaussian()+m;
  }

  protected double getDetermFormulaValue(Vector inputObjects) {
    // Returns perc50 as given, not the fitted m; the two differ when perc50 is off centre, e.g. 0,
    // 1, 5 gives 1 here but m = 2.
    return getSubValueAt(1, inputObjects);
  }

  public double getMeanFormulaValue(Vector inputObjects) throws MethodNotImplException {
    // Mean and stdev are reported only for constant arguments; otherwise MethodNotImplException is
    // thrown before any fitting.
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
    double f10 = getSubValueAt(0, inputObjects);
    double f50 = getSubValueAt(1, inputObjects);
    double f90 = getSubValueAt(2, inputObjects);
    // Percentiles must be non-decreasing; equal values pass, so 5, 5, 5 gives s = 0 and every
    // sample equals 5.
    if (f50<f10 || f90<f50) {
      throw new FormulaException("NORMAL2 not defined");
    }
    // The mean is the average of all three percentiles, so skewed input is forced into a symmetric
    // fit: 10, 20, 30 gives m = 20 and s = 20 * 0.39015 ≈ 7.80.
    m = (f10 + f50 + f90) / 3;
    s = (f90 - f10) * 0.39015254964691; // = 1 / (2 * norm.inv(0.9))
    // Only constant sub-formulas make the fit permanent; otherwise isInitialized stays false and
    // the next call refits from fresh sub-values.
    if (hasConstSubformulas()) {
      isInitialized = true;
    } 
  }

  public String getFormulaName() {
    return "NORMAL2";
  }

  public String getFormulaArgs() {
    return "perc10; perc50; perc90";
  }

  public int getNumArgs() {
    return 3;
  }

  public String getArgAt(int n) {
    switch (n) {
      case 0 : return "perc10";
      case 1 : return "perc50";
      case 2 : return "perc90";
    }
    // Indices outside 0..2 fall through to an empty name, as in getArgInfoAt.
    return "";
  }

  public String getArgInfoAt(int n) {
    switch (n) {
      case 0 : return "is the 10%-percentile of the distribution.";
      case 1 : return "is the 50%-percentile of the distribution.";
      case 2 : return "is the 90%-percentile of the distribution.";
    }
    return "";
  }

  public String getFormulaInfo() {
    return "A continuous, symmetrical, unimodal distribution ranging over all real numbers. If X and Y are normal variables, then X+Y is normal as well. The percentiles should be chosen so that perc50 is approximately equal to the aritmetic mean of perc10 and perc90, i.e., (perc10 + perc90)/2. During simulations the specified percentiles will be adjusted so that this requirement is met.";
  }

  public String getBaseFormula() {
    return "perc50.";
  }

  public int getNumRelatedFormulas() {
    return 5;
  }

  public String getRelatedFormulaAt(int n) {
    switch (n) {
      case 0 : return "CNORMAL";
      case 1 : return "CNORMAL2";
      case 2 : return "NORMAL";
      case 3 : return "TNORMAL";
      case 4 : return "TNORMAL2";
    }
    return "";
  }

  public int getNumRequiredParams() {
    return 3;
  }

  public int getMaxNumParams() {
    return 3;
  }

}
