package no.lorlalor.stochutils.distrib.g2;

import java.util.Vector;

import no.lorlalor.stochutils.CONST;
import no.lorlalor.stochutils.Formula;
import no.lorlalor.stochutils.exceptions.MissingDefaultException;

/**
 * Maps a standard gaussian value x to the lognormal value exp(s*x + m), with m and s given on the
 * log scale.
 */
public class G2LOGNORMAL2Formula extends Formula {
   private static final long serialVersionUID = -6484669418392293913L;

   /**
    * Capacity for three subformulas is reserved even though none are added here; createInstance
    * relies on this no-argument form.
    */
   public G2LOGNORMAL2Formula() {
      // No parameters, as for gaussian2 with no arguments
      super(3);
  }


  /**
   * Only x is given; mean and stdev then come from getDefaultSubValueAt as 0 and 1.
   */
  public G2LOGNORMAL2Formula(double x) {
    // Constant X (as for the gaussian function)
    super(1);
    addSubFormula(new CONST(x));
  }

  public G2LOGNORMAL2Formula(double x, double m, double s) {
    // Constant X (as for the gaussian function) and constant mean+stdev
    super(3);
    addSubFormula(new CONST(x));
    addSubFormula(new CONST(m));
    addSubFormula(new CONST(s));
   }

   public G2LOGNORMAL2Formula(Formula x) {
      // Subformula for X (the input to the function)
      super(1);
      addSubFormula(x);
   }

   public G2LOGNORMAL2Formula(Formula x, Formula m, Formula s) {
     // Give subformulas for x, mean and stdev of lognormal
     super(3);
     addSubFormula(x);
     addSubFormula(m);
     addSubFormula(s);
   }

   public Formula createInstance() {
      return new G2LOGNORMAL2Formula();
   }

   /**
    * Subformula 0 is x, 1 the log mean and 2 the log stdev. With x = 1, m = 0 and s = 1 the result
    * is e, about 2.718. The result is always positive, and s = 0 gives the constant exp(m).
    */
   public double getFormulaValue(Vector inputObjects) {
      double x = getSubValueAt(0, inputObjects);
      double m = getSubValueAt(1, inputObjects);
      double s = getSubValueAt(2, inputObjects);
      return Math.exp(s*x + m);
   }

   public String getFormulaName() {
      return "G2LOGNORMAL2";
   }

   public String getFormulaArgs() {
       return "gauss_var; [log_mean]; [log_stdev]";
   }

   public int getNumArgs() {
     return 3;
   }

   public String getArgAt(int n) {
     switch(n) {
       case 0:
         return "gauss_var";
       case 1:
         return "log_mean";
       case 2:
         return "log_stdev";
       default:
         return "";
     }
   }

   public String getArgInfoAt(int n) {
     switch(n) {
       case 0:
         return "is the gaussian variable to be transformed";
       case 1:
         return "is the mean of the logarithmic distribution.";
       case 2:
         return "is the standard deviation of the logarithmic distribution.";
       default:
         return "";
     }
   }

   public String getFormulaInfo() {
       return "Transforms a gaussian (std. normal) variable into a lognormal variable with given logaritmic mean and standard deviation";
   }

   public int getNumRelatedFormulas() {
     return 6;
   }

   public String getRelatedFormulaAt(int n) {
     switch(n) {
       case 0:
         return "LOGNORMAL2";
       case 1:
         return "G2LOGNORMAL";
       case 2:
         return "G2LOGNORMAL3";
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
      // Just one parameter (the std. gaussian variable) is required.
      return 1;
   }

   /**
    * Index 0 (x) has no default, so asking for it throws. This is consistent with
    * getNumRequiredParams returning 1.
    */
   public double getDefaultSubValueAt(int n) {
     switch (n) {               
       // Construct G2LOGNORMAL2(x) as a synonym for the standard lognormal
       // distribution obtained as LOGNORMAL2(x,0,1).
       case 1:
         return 0.0;
       case 2:
         return 1.0;
       default:
         throw new MissingDefaultException();
       }
   }

   public int getMaxNumParams() {
      return 3;
   }

}
