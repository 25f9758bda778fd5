/*
 * Maps a standard normal draw x to exp(s*x + m), which is a lognormal value. The log-location m
 * and log-scale s come from three percentile subformulas at indices 1 to 3, and x sits at index 0.
 * getFormulaValue reads x first and then calls initialize while the transient isInitialized flag
 * is false. initialize stores m and s in fields, but it sets the flag only when
 * hasConstSubformulas() returns true, so non-constant percentile inputs are refitted on every
 * evaluation. The remaining methods return names and help text for the four arguments.
 */
package no.lorlalor.stochutils.distrib.g2;

import java.util.Vector;

import no.lorlalor.stochutils.CONST;
import no.lorlalor.stochutils.Formula;
import no.lorlalor.stochutils.exceptions.FormulaException;

public class G2LOGNORMAL3Formula extends Formula {

  private static final long serialVersionUID = 1439014001562890496L;
  /**
   * Transient fields get default values on deserialization, so a restored instance starts with
   * this flag false and recomputes m and s before first use.
   */
  private transient boolean isInitialized = false;
  private transient double m = 0;
  private transient double s = 1;

  public G2LOGNORMAL3Formula() {
    super(4);
  }

  public G2LOGNORMAL3Formula(double x, double f10, double f50, double f90) {
    super(4);
    addSubFormula(new CONST(x));
    addSubFormula(new CONST(f10));
    addSubFormula(new CONST(f50));
    addSubFormula(new CONST(f90));
  }

  public G2LOGNORMAL3Formula(Formula x, Formula f10, Formula f50, Formula f90) {
    super(4);
    addSubFormula(x);
    addSubFormula(f10);
    addSubFormula(f50);
    addSubFormula(f90);
  }

  public Formula createInstance() {
    return new G2LOGNORMAL3Formula();
  }

  public double getFormulaValue(Vector inputObjects) {
    double x = getSubValueAt(0, inputObjects);
    // x is read before this check, and the cached m and s are reused only after a fit on constant
    // inputs.
    if (!isInitialized)
      initialize(inputObjects);
    return Math.exp(s * x + m);
  }

  private void initialize(Vector inputObjects) {
    double f10 = getSubValueAt(1, inputObjects);
    double f50 = getSubValueAt(2, inputObjects);
    double f90 = getSubValueAt(3, inputObjects);
    // Requires 0 < f10 <= f50 <= f90, and equal percentiles are allowed. If f10 == f90, s becomes
    // 0 and every x maps to the same value. Positivity keeps every logarithm below defined.
    if (f10 <= 0 || f50 < f10 || f90 < f50)
      throw new FormulaException("G2LOGNORMAL3 not defined");
    // m is the mean of the three log-percentiles, which is the log of their geometric mean.
    // Example: f10=1, f50=2, f90=4 gives a=log 8 and m=log 2, s is log 4 times the fixed factor,
    // and x=0 returns 2.
    double a = Math.log(f10 * f50 * f90);
    m = a / 3;
    s = Math.log(f90 / f10) * 0.39015254964691;
    if (hasConstSubformulas())
      isInitialized = true;
  }

  public String getFormulaName() {
    return "G2LOGNORMAL3";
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
    return "Transforms a gaussian (std. normal) variable into a lognormal variable with given 10%-, 50%-, and 90%-percentiles. The percentiles should be chosen so that perc50 is approximately equal to the geometric mean of perc10 and perc90, i.e., sqrt(perc10 * perc90). During simulations the specified percentiles will be adjusted so that this requirement is met.";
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
        return "G2LOGNORMAL4";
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
