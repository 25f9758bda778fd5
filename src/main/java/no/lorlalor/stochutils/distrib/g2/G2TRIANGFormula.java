/*
 * Maps a gaussian input to a triangular variable with a given minimum, mode and maximum. It first
 * passes the input through RUtil.ran_gaussian_cdf and then through the inverse triangular CDF. All
 * four arguments are required sub-formulas that are read again on every call, so unlike G2TRIANG4
 * nothing is cached between evaluations. The remaining methods only describe the formula's name,
 * arguments and related formulas.
 */
package no.lorlalor.stochutils.distrib.g2;

import java.util.Vector;

import no.lorlalor.stochutils.CONST;
import no.lorlalor.stochutils.Formula;
import no.lorlalor.stochutils.RUtil;
import no.lorlalor.stochutils.exceptions.FormulaException;

public class G2TRIANGFormula extends Formula {

  private static final long serialVersionUID = -1693406470430135450L;

  public G2TRIANGFormula() {
    super(4);
  }
  
  public G2TRIANGFormula(double x, double a, double m, double b) {
    super(4);
    addSubFormula(new CONST(x));
    addSubFormula(new CONST(a));
    addSubFormula(new CONST(m));
    addSubFormula(new CONST(b));
  }
  
  public G2TRIANGFormula(Formula x, Formula a, Formula m, Formula b) {
    super(4);
    addSubFormula(x);
    addSubFormula(a);
    addSubFormula(m);
    addSubFormula(b);
  }

  public Formula createInstance() {
    return new G2TRIANGFormula();
  }
  
  public double getFormulaValue(Vector inputObjects) {
    double p,x,m,a,b;
    x = getSubValueAt(0, inputObjects);
    a = getSubValueAt(1, inputObjects);    
    m = getSubValueAt(2, inputObjects);
    b = getSubValueAt(3, inputObjects);

    // Rejects any order other than minimum <= mode <= maximum. Equal values are allowed, so a
    // degenerate range with a == m == b passes and yields a.
    if (m < a || b < m) {
      throw new FormulaException("G2TRIANG not defined");
    }
    p = RUtil.ran_gaussian_cdf(x);
    // Compares p with (m-a)/(b-a), the probability mass left of the mode, in multiplied form so
    // that b == a causes no division by zero. Example: a=0, m=1, b=4 and p=0.5 give 2 > 1, so the
    // upper branch returns 4 - sqrt(0.5*3*4) ≈ 1.551.
    if ((b-a)*p <= (m-a))
      return a + Math.sqrt(p*(m-a)*(b-a));
    else
      return b - Math.sqrt((1-p)*(b-m)*(b-a));
  } 
  
  public String getFormulaName() {
    return "G2TRIANG";
  }

  public String getFormulaArgs() {
    return "gauss_var; minimum; mode; maximum";
  }

  public int getNumArgs() {
    return 4;
  }

  public String getArgAt(int n) {
    switch (n) {
      case 0: return "gauss_var"; 
      case 1: return "minimum"; 
      case 2: return "mode"; 
      case 3: return "maximum"; 
      default: return "";
    }
  }

  public String getArgInfoAt(int n) {
    switch (n) {
      case 0: return "is the gaussian variable to be transformed"; 
      case 1: return "is the minimum value of the transformed variable."; 
      case 2: return "is the most likely of the transformed variable."; 
      case 3: return "is the maximum value of the transformed variable."; 
      default: return "";
    }
  }

  public String getFormulaInfo() {
    return "Transforms a gaussian (std. normal) variable into a triangular "+
           "variable with given minimum, mode and maximum. This is a continuous, "+
           "unimodal distribution with a finite range. The probability of getting "+
           "a value less than the mode value is equal to the ratio "+
           "[(mode - minimum)/(maximum - minimum)]. The probability of getting a "+
           "value greater than the mode value is equal to the ratio "+
           "[(maximum - mode)/(maximum - minimum)].";
  }
  
  public int getNumRelatedFormulas() {
    return 4;
  }

  public String getRelatedFormulaAt(int n) {
    switch(n) {
      case 0: return "TRIANG";
      case 1: return "G2TRIANG2";
      case 2: return "G2TRIANG3";
      case 3: return "G2TRIANG4";   
      default: return "";
    } 
  }

  /**
   * All four arguments are mandatory, matching getMaxNumParams, so every position must be
   * supplied.
   */
  public int getNumRequiredParams() {
    return 4;
  }

  public int getMaxNumParams() {
    return 4;
  }
}
