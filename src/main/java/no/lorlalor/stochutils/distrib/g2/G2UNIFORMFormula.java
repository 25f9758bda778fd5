/*
 * Maps a gaussian input linearly onto a uniform range [l, h] by scaling RUtil.ran_gaussian_cdf of
 * the input. The bounds are read from their sub-formulas on every call, with no caching. Only the
 * gaussian input is required; minimum and maximum are optional, as the brackets in getFormulaArgs
 * show.
 */
package no.lorlalor.stochutils.distrib.g2;

import java.util.Vector;

import no.lorlalor.stochutils.CONST;
import no.lorlalor.stochutils.Formula;
import no.lorlalor.stochutils.RUtil;
import no.lorlalor.stochutils.exceptions.FormulaException;
import no.lorlalor.stochutils.exceptions.MissingDefaultException;

/**
 * This class transforms a gaussian (std. normal) variable into a uniform
 * variable with given minimum and maximum. All values in the range are 
 * equally likely to occur.
 *
 */
public class G2UNIFORMFormula extends Formula {
  private static final long serialVersionUID = -8278482529426891801L;

  public G2UNIFORMFormula() {
    super(3);
  }
  
  public G2UNIFORMFormula(double x, double l, double h) {
    super(3);
    addSubFormula(new CONST(x));
    addSubFormula(new CONST(l));
    addSubFormula(new CONST(h));
  }
  
  public G2UNIFORMFormula(Formula x, Formula l, Formula h) {
    super(3);
    addSubFormula(x);
    addSubFormula(l);
    addSubFormula(h);
  }

  public Formula createInstance() {
    return new G2UNIFORMFormula();
  }
  
  public double getFormulaValue(Vector inputObjects) {
    double p, x, l, h;
    x = getSubValueAt(0, inputObjects);
    l = getSubValueAt(1, inputObjects);    
    h = getSubValueAt(2, inputObjects);
    // Only a reversed range is rejected. Equal bounds are valid and are handled by the next check,
    // which returns the bound without computing the CDF.
    if (h < l)
      throw new FormulaException("G2UNIFORM not defined");
    if (l == h) return l;
    p = RUtil.ran_gaussian_cdf(x);
    // Scales the probability linearly: with l=2, h=6 and p=0.25 the result is 2 + 4*0.25 = 3.
    return l + (h-l)*p;
  }
    
  public String getFormulaName() {
    return "G2UNIFORM";
  }

  public String getFormulaArgs() {
    return "gauss_var; [minimum]; [maximum]";
  }

  public int getNumArgs() {
    return 3;
  }

  public String getArgAt(int n) {
    switch (n) {
      case 0: return "gauss_var"; 
      case 1: return "minimum"; 
      case 2: return "maximum"; 
      default: return "";
    }
  }

  public String getArgInfoAt(int n) {
    switch (n) {
      case 0: return "is the gaussian variable to be transformed"; 
      case 1: return "is the minimum value of the transformed variable."; 
      case 2: return "is the maximum value of the transformed variable."; 
      default: return "";
    }
  }

  public String getFormulaInfo() {
    return "Transforms a gaussian (std. normal) variable into a uniform "+
           "variable with given minimum and maximum. All values in the "+ 
           "range are equally likely to occur.";
  }
  
  
  public int getNumRelatedFormulas() {
    return 2;
  }

  public String getRelatedFormulaAt(int n) {
    switch(n) {
      case 0: return "UNIFORM";
      case 1: return "G2UNIFORM2";
      default: return "";
    }
  }

  /**
   * Only the gaussian input is required. The two bounds are optional, and getDefaultSubValueAt
   * supplies their fallback values.
   */
  public int getNumRequiredParams() {
    return 1;
  }

  /**
   * The defaults give the unit range 0.0 to 1.0 for positions 1 and 2. Asking for any other
   * position, including the required input at 0, throws MissingDefaultException.
   */
  public double getDefaultSubValueAt(int n) {
    switch (n) {
      case 1: return 0.0;
      case 2: return 1.0;
      default:  throw new MissingDefaultException();
    }
  }
  
  public int getMaxNumParams() {
    return 3;
  }
}
