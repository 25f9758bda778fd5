/*
 * Draws a normal value from one entry of a correlated Gaussian vector, with mean and standard
 * deviation derived from the given 10%, 50% and 90% percentiles. Every value method except the
 * deterministic one first calls initialize, which reads the matrix ID, index and three
 * percentiles, checks their order and computes m and s. These results are cached only when all
 * subformulas are constant; otherwise they are recomputed on each call from the current input
 * objects. The stochastic value is s*z + m for the selected Gaussian entry z.
 */
package no.lorlalor.stochutils.distrib;

import java.util.Vector;

import no.lorlalor.stochutils.CONST;
import no.lorlalor.stochutils.Formula;
import no.lorlalor.stochutils.exceptions.FormulaException;
import no.lorlalor.stochutils.exceptions.MethodNotImplException;

/**
 * A formula returning a normal entry from a multivariate vector with a given
 * correlation matrix and a given index. The distribution is given by the
 * following three percentiles: perc10 (the 10% percentile), perc50 (the 50%
 * percentile) and perc90 (the 90% percentile). The percentiles must be
 * increasing.
 */
public class MNORMAL2Formula extends CorrelationFormula
{

     private static final long serialVersionUID = 839665951735897777L;

     /**
      * Nothing resets it, so a cached fit persists for the life of this object.
      */
     private transient boolean isInitialized = false; 

     /**
      * Mean, taken as the average of the three percentiles rather than perc50 alone.
      */
     private transient double m = 0.0; 

     private transient double s = 1.0; 

     private transient int matrixID = 0; 

     private transient int index = 0; 

     public MNORMAL2Formula()
     {
          // matrixID; index; perc10; perc50; perc90
          super(5);
     }

     public MNORMAL2Formula(int id, int ix, double f10, double f50, double f90)
     {
          // matrixID; index; perc10; perc50; perc90
          super(5);
          addSubFormula(new CONST(id));
          addSubFormula(new CONST(ix));
          addSubFormula(new CONST(f10));
          addSubFormula(new CONST(f50));
          addSubFormula(new CONST(f90));
     }

     public MNORMAL2Formula(Formula id, Formula ix, Formula f10, Formula f50, Formula f90)
     {
          // matrixID; index; perc10; perc50; perc90
          super(5);
          addSubFormula(id);
          addSubFormula(ix);
          addSubFormula(f10);
          addSubFormula(f50);
          addSubFormula(f90);
     }

     public Formula createInstance()
     {
          return new MNORMAL2Formula();
     }

     protected double getStochFormulaValue(Vector inputObjects)
     {
          if (!isInitialized) {
              initialize(inputObjects);
          }
          return s * GET_GAUSSIAN_VAL_AT(matrixID, index) + m; 
     }

     /**
      * Returns perc50 without calling initialize, so it differs from m when the percentiles are
      * asymmetric: 8, 10, 13 give 10 here but m of about 10.33.
      */
     protected double getDetermFormulaValue(Vector inputObjects)
     {
          return getSubValueAt(3, inputObjects);
     }

     /**
      * Only computed when all subformulas are constant; otherwise MethodNotImplException is
      * thrown.
      */
     public double getMeanFormulaValue(Vector inputObjects) throws MethodNotImplException
     {
          if (hasConstSubformulas()) {
               if (!isInitialized) {
                    initialize(inputObjects);
               }
               return m;
          }
          throw new MethodNotImplException();
     }

     public double getStdevFormulaValue(Vector inputObjects) throws MethodNotImplException
     {
          if (hasConstSubformulas()) {
               if (!isInitialized) {
                    initialize(inputObjects);
               }
               return s;
          }         
          throw new MethodNotImplException();
     }

     /**
      * Throws FormulaException for decreasing percentiles before anything is cached; equal
      * neighbours pass, and f10 = f90 gives s = 0, so every draw equals m.
      */
     private void initialize(Vector inputObjects)
     {
          // Rounds to the nearest integer and reads with the input objects.
          matrixID = (int) Math.floor(getSubValueAt(0, inputObjects) + 0.5);
          index = (int) Math.floor(getSubValueAt(1, inputObjects) + 0.5);
          double f10 = getSubValueAt(2, inputObjects);
          double f50 = getSubValueAt(3, inputObjects);
          double f90 = getSubValueAt(4, inputObjects);
          if (f50 < f10 || f90 < f50) {
               throw new FormulaException("MNORMAL2 not defined");
          }          
          // Example: 8, 10, 12 give m = 10 and s = 4 * 0.39015254964691, about 1.561.
          m = (f10 + f50 + f90) / 3.0;
          // Standard deviation estimated from the 10%-90% percentile spread
          s = (f90 - f10) * 0.39015254964691;
          // Without constant subformulas nothing is cached, so percentiles that depend on the
          // input objects are re-read on every call.
          if (hasConstSubformulas()) {
              isInitialized = true;
          }
     }

     public String getFormulaName()
     {
          return "MNORMAL2";
     }

     public String getFormulaArgs()
     {
          return "matrix_ID; index; perc10; perc50; perc90";
     }

     public int getNumArgs()
     {
          return 5;
     }

     public String getArgAt(int n)
     {
          switch (n) {
          case 0:
               return "matrix_ID";
          case 1:
               return "index";
          case 2:
               return "perc10";
          case 3:
               return "perc50";
          case 4:
               return "perc90";
          default:
               return "";
          }
     }

     public String getArgInfoAt(int n)
     {
          switch (n) {
          case 0:
               return getMatrixIDInfo();
          case 1:
               return getIndexInfo();
          case 2:
               return "is the 10%-percentile of the distribution.";
          case 3:
               return "is the 50%-percentile of the distribution.";
          case 4:
               return "is the 90%-percentile of the distribution.";
          default:
               return "";
          }
     }

     public String getFormulaInfo()
     {
          return "A formula returning a normal entry from a multivariate vector with a given correlation matrix and a given index."
                    + " The normal distribution is a continuous, symmetrical, unimodal distribution ranging over all real numbers. "
                    + "If X and Y are normal variables, then X+Y is normal as well. ";
     }

     /**
      * Matches getDetermFormulaValue, which returns perc50.
      */
     public String getBaseFormula()
     {
          return "perc50.";
     }

     public int getNumRelatedFormulas()
     {
          return 5;
     }

     public String getRelatedFormulaAt(int n)
     {
          switch (n) {
          case 0:
               return "MNORMAL";
          case 1:
               return "MNORMAL3";
          case 2:
               return "NORMAL";
          case 3:
               return "NORMAL2";
          case 4:
               return "NORMAL3";
          case 5:
               return "G2NORMAL";
          case 6:
               return "G2NORMAL2";
          case 7:
               return "G2NORMAL3";
          default:
               return "";
          }
     }

     /**
      * All five arguments are required: getMaxNumParams returns the same count, and no defaults
      * are defined here.
      */
     public int getNumRequiredParams()
     {
          return 5;
     }

     public int getMaxNumParams()
     {
          return 5;
     }
}
