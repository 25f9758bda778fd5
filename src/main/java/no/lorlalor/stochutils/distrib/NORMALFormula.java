/*
 * Normal distribution given directly by a mean sub-formula and a standard deviation sub-formula,
 * in that order. Each sample reads both sub-values afresh and returns stdev times a
 * RUtil.ran_gaussian draw plus mean, so nothing is cached between calls. The deterministic value
 * and the reported mean are both the mean argument, and getDefaultSubValueAt supplies 0 and 1 for
 * the two positions.
 */
package no.lorlalor.stochutils.distrib;

import java.util.Vector;

import no.lorlalor.stochutils.CONST;
import no.lorlalor.stochutils.Formula;
import no.lorlalor.stochutils.RUtil;
import no.lorlalor.stochutils.exceptions.FormulaException;
import no.lorlalor.stochutils.exceptions.MethodNotImplException;
import no.lorlalor.stochutils.exceptions.MissingDefaultException;

public class NORMALFormula extends RandFormula {

  private static final long serialVersionUID = -1622585276715400513L;

  public NORMALFormula() {
    super(2);
  }

  public NORMALFormula(double m, double s) {
    super(2);
    addSubFormula(new CONST(m));
    addSubFormula(new CONST(s));
  }

  public NORMALFormula(Formula m, Formula s) {
    super(2);
    addSubFormula(m);
    addSubFormula(s);
  }

  public Formula createInstance() {
    return new NORMALFormula();
  }

  /**
   * Sub-values are re-read on every draw, so sub-formulas that vary give a new mean and spread for
   * each sample.
   */
  protected double getStochFormulaValue(Vector inputObjects) {
    double m = getSubValueAt(0, inputObjects);
    double s = getSubValueAt(1, inputObjects);
    return s*RUtil.ran_gaussian()+m;
  }

  protected double getDetermFormulaValue(Vector inputObjects) {
    return getSubValueAt(0, inputObjects);
  }

  public double getMeanFormulaValue(Vector inputObjects) throws MethodNotImplException {
    // Mean and stdev are reported only for constant arguments; otherwise MethodNotImplException is
    // thrown.
    if (!hasConstSubformulas()) throw new MethodNotImplException();
    return getSubValueAt(0, inputObjects);
  }

  public double getStdevFormulaValue(Vector inputObjects) throws MethodNotImplException {
    if (!hasConstSubformulas()) throw new MethodNotImplException();
    double sigma = getSubValueAt(1, inputObjects);
    // A negative stdev argument is rejected here; zero passes and describes a point mass at the
    // mean.
    if (sigma<0) {
      throw new FormulaException("NORMAL not defined");
    }
    return sigma;
  }

  public String getFormulaName() {
    return "NORMAL";
  }

  public String getFormulaArgs() {
    // Brackets mark both arguments as optional, in line with the defaults that
    // getDefaultSubValueAt provides.
    return "[mean]; [stdev]";
  }

  public int getNumArgs() {
    return 2;
  }

  public String getArgAt(int n) {
    switch (n) {
      case 0 : return "mean";
      case 1 : return "stdev";
    }
    return "";
  }

  public String getArgInfoAt(int n) {
    switch (n) {
      case 0 : return "is the mean value of the distribution.";
      case 1 : return "is the standard deviation of the distribution.";
    }
    return "";
  }

  public String getFormulaInfo() {
    return "A continuous, symmetrical, unimodal distribution ranging over all real numbers. If X and Y are normal variables, then X+Y is normal as well. ";
  }

  public String getBaseFormula() {
    return "mean.";
  }

  public int getNumRelatedFormulas() {
    return 5;
  }

  public String getRelatedFormulaAt(int n) {
    switch (n) {
      case 0 : return "CNORMAL";
      case 1 : return "CNORMAL2";
      case 2 : return "NORMAL2";
      case 3 : return "TNORMAL";
      case 4 : return "TNORMAL2";
    }
    return "";
  }

  /**
   * Default for each argument position: 0.0 for the mean and 1.0 for the stdev; any other index
   * has no default and raises MissingDefaultException.
   */
  public double getDefaultSubValueAt(int n) {
    double defaultValue;
    switch (n) {
      case 0 : defaultValue = 0.0; break; // mean
      case 1 : defaultValue = 1.0; break; // stdev
      default : throw new MissingDefaultException();
    }
    return defaultValue;
  }

  public int getMaxNumParams() {
    return 2;
  }

}
