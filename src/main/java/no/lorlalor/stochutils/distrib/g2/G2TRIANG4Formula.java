package no.lorlalor.stochutils.distrib.g2;

import java.util.Vector;

import no.lorlalor.stochutils.CONST;
import no.lorlalor.stochutils.Formula;
import no.lorlalor.stochutils.RUtil;
import no.lorlalor.stochutils.exceptions.FormulaException;

/**
 * This class transforms a gaussian (std. normal) variable into
 * double triangular variable with given 10%-, 50%-, and 90%-percentiles.
 * The density is shaped as two tringles, each with areas 0.5 and peaks
 * at the median. The first triangle has a range between the minimum and
 * the median, while the second has a range between the median and
 * the maximum. If the median is equal to the aritmetic mean of the minimum
 * and the maximum, the distribution is a symmetrical, triangular
 * distribution.
 *
 */
public class G2TRIANG4Formula extends Formula {

  private static final long serialVersionUID = 8489433082510791249L;
  /** Factor used to extend the 10%- and 90%-percentiles to the minimum and maximum. */
  public static final double PRATIO = 0.80901699437495;
  
  private transient boolean isInitialized = false;
  private transient double a = 0.0;
  private transient double m = 1.0;
  private transient double b = 2.0;
  
  public G2TRIANG4Formula() {
    super(4);
  }
  
  public G2TRIANG4Formula(double x, double L, double m, double U) {
    super(4);
    addSubFormula(new CONST(x));
    addSubFormula(new CONST(L));
    addSubFormula(new CONST(m));
    addSubFormula(new CONST(U));
  }
  
  public G2TRIANG4Formula(Formula x, Formula L, Formula m, Formula U) {
    super(4);
    addSubFormula(x);
    addSubFormula(L);
    addSubFormula(m);
    addSubFormula(U);
  }

  public Formula createInstance() {
    return new G2TRIANG4Formula();
  }
 
  /**
   * Maps x through the standard normal CDF to p, then inverts the CDF of the two half-triangles. p
   * = 0 gives a, p = 0.5 gives m, and p near 1 gives b.
   */
  public double getFormulaValue(Vector inputObjects) {
    double p,x;
    x = getSubValueAt(0, inputObjects);
    p = RUtil.ran_gaussian_cdf(x);
    // The CDF value is taken before initialize runs. When the subformulas are not all constant, a,
    // m and b are recomputed on every call.
    if (!isInitialized) initialize(inputObjects);
    // Below the median the lower triangle holds probability p, so x = a + (m-a)*sqrt(2p). The
    // upper branch mirrors this from b using 1-p.
    if (p < 0.5)
      return a + (m-a)*Math.sqrt(2.0*p);
    else
      return b - (b-m)*Math.sqrt(2.0*(1.0-p));
  }

  /**
   * Turns the 10%, 50% and 90% percentiles into the outer bounds a and b and stores the median in
   * m. It overwrites the field defaults 0, 1 and 2.
   */
  private void initialize(Vector inputObjects) {
    double L, U;
    L = getSubValueAt(1, inputObjects);
    m = getSubValueAt(2, inputObjects);    
    U = getSubValueAt(3, inputObjects);

    // The percentiles must be ordered L <= m <= U. Equal values are allowed and give a zero-width
    // half.
    if (m < L || U < m) {
      throw new FormulaException("G2TRIANG4 not defined");
    }
    // Each bound is pushed out from its percentile by PRATIO times that half's width. For L=1,
    // m=2, U=3 this gives a ≈ 0.191 and b ≈ 3.809.
    a = L - PRATIO*(m-L);
    b = U + PRATIO*(U-m);
    // The result is cached only when every argument is constant. Otherwise changing inputs would
    // keep stale bounds.
    if(hasConstSubformulas()) isInitialized = true;
  }
  
  public String getFormulaName() {
    return "G2TRIANG4";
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
    return "Transforms a gaussian (std. normal) variable into a double "+
           "triangular variable with given 10%-, 50%-, and 90%-percentiles. "+
           "The density is shaped as two tringles, each with areas 0.5 and peaks "+
           "at the median. The first triangle has a range between the minimum "+
           "and the median, while the second has a range between the median and "+
           "the maximum. If the median is equal to the aritmetic mean of the minimum "+
           "and the maximum, the distribution is a symmetrical, triangular "+
           "distribution. ";
  }
  
  public int getNumRelatedFormulas() {
    return 4;
  }

  public String getRelatedFormulaAt(int n) {
    switch(n) {
      case 0: return "TRIANG4";
      case 1: return "G2TRIANG";
      case 2: return "G2TRIANG2";
      case 3: return "G2TRIANG3";   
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
