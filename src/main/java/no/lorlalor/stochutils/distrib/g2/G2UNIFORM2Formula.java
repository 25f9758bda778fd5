/*
 * Maps a gaussian input to a uniform variable whose bounds are fitted to a given 10%, 50% and 90%
 * percentile. initialize derives the bounds l and h from the three percentiles, and
 * getFormulaValue scales RUtil.ran_gaussian_cdf of the input into [l, h]. The bounds are cached in
 * transient fields but latched only when hasConstSubformulas() holds; otherwise they are
 * recomputed on each call.
 */
package no.lorlalor.stochutils.distrib.g2;

import java.util.Vector;

import no.lorlalor.stochutils.CONST;
import no.lorlalor.stochutils.Formula;
import no.lorlalor.stochutils.RUtil;
import no.lorlalor.stochutils.exceptions.FormulaException;

/**
 * This class transforms a gaussian (std. normal) variable into a uniform
 * variable with given 10%-, 50%-, and 90%-percentiles. All values in the 
 * range are equally likely to occur. The percentiles should be chosen so
 * that perc50 is approximately equal to the aritmetic mean of perc10 and perc90, 
 * i.e., (perc10 + perc90)/2. During simulations the specified percentiles 
 * will be adjusted so that this requirement is met.
 *
 */
public class G2UNIFORM2Formula extends Formula {

  private static final long serialVersionUID = 8630811221628862237L;

  /**
   * Transient, so after deserialization it reads false and the first evaluation recomputes l and
   * h.
   */
  private transient boolean isInitialized = false;
  private transient double l = 0.0;
  private transient double h = 1.0;  
  
  public G2UNIFORM2Formula() {
    super(4);
  }
  
  public G2UNIFORM2Formula(double x, double f10, double f50, double f90) {
    super(4);
    addSubFormula(new CONST(x));
    addSubFormula(new CONST(f10));
    addSubFormula(new CONST(f50));
    addSubFormula(new CONST(f90));
  }
  
  public G2UNIFORM2Formula(Formula x, Formula f10, Formula f50, Formula f90) {
    super(4);
    addSubFormula(x);
    addSubFormula(f10);
    addSubFormula(f50);
    addSubFormula(f90);
  }
  
  public Formula createInstance() {
    return new G2UNIFORM2Formula();
  }

  public double getFormulaValue(Vector inputObjects) {
    double p, x;
    x = getSubValueAt(0, inputObjects);
    // The gaussian input is evaluated every time, while the percentile sub-formulas are only
    // re-read until the bounds are latched. The ordering check in initialize also stops running
    // after that point.
    if (!isInitialized) initialize(inputObjects);
    // Covers f10 == f90, which together with the ordering check forces all three percentiles to be
    // equal. The constant is returned without consulting the CDF.
    if (l == h) return l;
    p = RUtil.ran_gaussian_cdf(x);
    return l + (h-l)*p;
  }
  
  private void initialize(Vector inputObjects) {
    double f10, f50, f90;
    f10 = getSubValueAt(1, inputObjects);    
    f50 = getSubValueAt(2, inputObjects);
    f90 = getSubValueAt(3, inputObjects);
    if (f50 < f10 || f90 < f50)
      throw new FormulaException("G2UNIFORM2 not defined");
    // Centers the range on the mean of the three percentiles and sets the half-width to
    // 0.625*(f90-f10). On a uniform range the 10% and 90% points are 0.8 of the width apart, so
    // the width is 1.25*(f90-f10). Example: f10=2, f50=5, f90=6 gives center 13/3 ≈ 4.333 and
    // half-width 2.5, so l ≈ 1.833 and h ≈ 6.833.
    l = (f10+f50+f90)/3.0 - 0.625*(f90-f10);
    h = (f10+f50+f90)/3.0 + 0.625*(f90-f10);
    if(hasConstSubformulas()) isInitialized = true;
  }

  public String getFormulaName() {
    return "G2UNIFORM2";
  }

  public String getFormulaArgs() {
    return "gauss_var; perc10; perc50; perc90";
  }

  public int getNumArgs() {
    return 4;
  }

  public String getArgAt(int n) {
    switch (n) {
      case 0: return "gauss_var"; 
      case 1: return "perc10"; 
      case 2: return "perc50"; 
      case 3: return "perc90"; 
      default: return "";
    }
  }

  public String getArgInfoAt(int n) {
    switch (n) {
      case 0: return "is the gaussian variable to be transformed"; 
      case 1: return "is the 10%-percentile of the transformed variable."; 
      case 2: return "is the 50%-percentile of the transformed variable."; 
      case 3: return "is the 90%-percentile of the transformed variable."; 
      default: return "";
    }
  }

  public String getFormulaInfo() {
    return "Transforms a gaussian (std. normal) variable into a uniform "+
           "variable with given 10%-, 50%-, and 90%-percentiles. All values "+ 
           "in the range are equally likely to occur. "+
           "The percentiles should be chosen so "+
           "that perc50 is approximately equal to the aritmetic mean of perc10 and perc90, "+
           "i.e., (perc10 + perc90)/2. During simulations the specified percentiles "+
           "will be adjusted so that this requirement is met.";
  }
  
  public int getNumRelatedFormulas() {
    return 2;
  }

  public String getRelatedFormulaAt(int n) {
    switch(n) {
      case 0: return "UNIFORM2";
      case 1: return "G2UNIFORM";
      default: return "";
    }
  }

  public int getNumRequiredParams() {
    return 4;
  }

  public int getMaxNumParams() {
    return 4;
  }
}
