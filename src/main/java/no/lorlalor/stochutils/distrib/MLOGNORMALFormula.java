/*
 * Draws a lognormal value from one entry of a correlated Gaussian vector, parameterized directly
 * by the mean and standard deviation of the result rather than by log-scale values. Subformulas
 * are matrix ID, index, mean and stdev; the last two may be omitted and then take the values from
 * getDefaultSubValueAt. Matrix ID and index are cached after first use only when both are
 * constant, while mean and stdev are re-read on every stochastic call. The deterministic, mean and
 * stdev methods return the parameters themselves, since the stochastic transform preserves them.
 */
package no.lorlalor.stochutils.distrib;

import java.util.Vector;

import no.lorlalor.stochutils.CONST;
import no.lorlalor.stochutils.Formula;
import no.lorlalor.stochutils.exceptions.FormulaException;
import no.lorlalor.stochutils.exceptions.MethodNotImplException;
import no.lorlalor.stochutils.exceptions.MissingDefaultException;

/**
 * A formula returning a lognormal entry from a multivariate vector with a given
 * correlation matrix and a given index. 
 * The lognormal distribution is continuous, unimodal distribution ranging over all positive numbers. 
 * The distribution is scewed with a longer, heavier tail to the right. 
 * If X is a lognormal variable, then the logarithmic distribution, i.e., the distribution of log(X), is a normal distribution. 
 * If X and Y are lognormal variables, then X*Y is lognormal as well. 
 * If X is a lognormal variable with mean and stdev equal to the default values, then log(X) has a normal distribution with mean 
 * equal to 0, and standard deviation equal to 1.
 */

public class MLOGNORMALFormula extends CorrelationFormula
{

     private static final long serialVersionUID = -724610554111524802L;

     /**
      * Guards only matrixID and index; the distribution parameters are never cached.
      */
     private transient boolean isInitialized = false; 

     private transient int matrixID = 0; 

     private transient int index = 0; 

     public MLOGNORMALFormula()
     {
          // matrixID; index; mean; stdev 
          super(4);
     }
     
     /**
      * ksi and sigma are the mean and standard deviation of the returned variable, not of its
      * logarithm.
      */
     public MLOGNORMALFormula(int id, int ix, double ksi, double sigma)
     {
          // matrixID; index; mean; stdev 
          super(4);
          addSubFormula(new CONST(id));
          addSubFormula(new CONST(ix));
          addSubFormula(new CONST(ksi));
          addSubFormula(new CONST(sigma));
     }

     public MLOGNORMALFormula(Formula id, Formula ix, Formula ksi, Formula sigma)
     {
          // matrixID; index; mean; stdev 
          super(4);
          addSubFormula(id);
          addSubFormula(ix);
          addSubFormula(ksi);
          addSubFormula(sigma);
     }
     
     public Formula createInstance()
     {
          return new MLOGNORMALFormula();
     }

     /**
      * Returns ksi*exp(s*z)/sqrt(h), with h = 1 + sigma²/ksi² and s = sqrt(log h). This equals
      * exp(log ksi - s²/2 + s*z), which has mean ksi and standard deviation sigma. Example: ksi =
      * 2 and sigma = 2 give h = 2 and s about 0.833, and z = 0 returns 2/sqrt(2), about 1.414.
      */
     protected double getStochFormulaValue(Vector inputObjects)
     {
          if (!isInitialized) {
              // When both are constant they are evaluated with null input and cached; otherwise
              // they are recomputed from the current input objects on each call.
              if (hasConstSubformula(0) && hasConstSubformula(1)) {
                    matrixID = (int) Math.floor(getSubValueAt(0, null) + 0.5);
                    index = (int) Math.floor(getSubValueAt(1, null) + 0.5);
                    isInitialized = true;
              } 
              else {
                   matrixID = (int) Math.floor(getSubValueAt(0, inputObjects) + 0.5);
                   index = (int) Math.floor(getSubValueAt(1, inputObjects) + 0.5);
              }
          }

          double ksi = getSubValueAt(2, inputObjects);
          double sigma = getSubValueAt(3, inputObjects);
          if (ksi < 0 || sigma < 0) {
               throw new FormulaException("MLOGNORMAL not defined");
          }
          // Zero spread collapses to the constant ksi; this check comes before the ksi == 0 check,
          // so ksi = 0 with sigma = 0 returns 0 instead of throwing.
          if (sigma == 0) {
              return ksi;
          }
          // ksi > 0 && sigma > 0 for strictly positive function.
          if (ksi == 0) {
              throw new FormulaException("MLOGNORMAL not defined");              
          }
          // h >= 1 keeps log(h) non-negative, so the square root is real.
          double h = 1 + (sigma*sigma)/(ksi*ksi);
          double s = Math.sqrt(Math.log(h)); 
          return ksi * Math.exp(s*GET_GAUSSIAN_VAL_AT(matrixID, index)) / Math.sqrt(h);
     }

     /**
      * Returns the mean itself, with no correlation draw and no stdev check.
      */
     protected double getDetermFormulaValue(Vector inputObjects)
     {
          double ksi = getSubValueAt(2, inputObjects);
          if (ksi < 0) {
               throw new FormulaException("MLOGNORMAL not defined");
          }
          return ksi;
     }

     /**
      * Only computed when all subformulas are constant; otherwise MethodNotImplException is
      * thrown.
      */
     public double getMeanFormulaValue(Vector inputObjects)  throws MethodNotImplException
     {
          if (hasConstSubformulas()) {
               double ksi = getSubValueAt(2, inputObjects);
               if (ksi < 0) {
                    throw new FormulaException("MLOGNORMAL not defined");
               }
               return ksi;    
          }    
          throw new MethodNotImplException();
     }

     /**
      * Returns sigma unchanged, which is the standard deviation the stochastic transform is built
      * to produce.
      */
     public double getStdevFormulaValue(Vector inputObjects)  throws MethodNotImplException
     {
          if (hasConstSubformulas()) {
               double sigma = getSubValueAt(3, inputObjects);
               if (sigma < 0) {
                    throw new FormulaException("MLOGNORMAL not defined");
               }
               return sigma;    
          }    
          throw new MethodNotImplException();
     }

     public String getFormulaName()
     {
          return "MLOGNORMAL";
     }

     public String getFormulaArgs()
     {
          return "matrix_ID; index; [mean]; [stdev]";
     }

     public int getNumArgs()
     {
          return 4;
     }

     public String getArgAt(int n)
     {
          switch (n) {
          case 0:
               return "matrix_ID";
          case 1:
               return "index";
          case 2:
               return "mean";
          case 3:
               return "stdev";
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
               return "is the mean value of the distribution.";
          case 3:
               return "is the standard deviation of the distribution.";
          default:
               return "";
          }
     }

     public String getFormulaInfo()
     {
          return "A formula returning a lognormal entry from a multivariate vector with a given correlation matrix and a given index."
                    + "The lognormal distribution is continuous, "
                    + "unimodal distribution ranging over all positive numbers. "
                    + "The distribution is scewed with a longer, heavier tail to the right. "
                    + "If X is a lognormal variable, then the logarithmic distribution, i.e., "
                    + "the distribution of log(X), is a normal distribution. "
                    + "If X and Y are lognormal variables, then X*Y is lognormal as well. "
                    + "If X is a lognormal variable with mean and stdev equal to the default values, then log(X) has a normal distribution with mean "
                    +  "equal to 0, and standard deviation equal to 1.";
     }

     public String getBaseFormula()
     {
          return "mean.";
     }

     public int getNumRelatedFormulas()
     {
          return 11;
     }

     public String getRelatedFormulaAt(int n)
     {
          switch (n) {
          case 0:
               return "MLOGNORMAL2";
          case 1:
               return "MLOGNORMAL3";
          case 2:
               return "MLOGNORMAL4";
          case 3:
               return "MLOGNORMAL5";
          case 4:
               return "MLOGNORMAL6";
          case 5:
               return "LOGNORMAL";
          case 6:
               return "LOGNORMAL2";
          case 7:
               return "LOGNORMAL3";
          case 8:
               return "LOGNORMAL4";
          case 9:
               return "LOGNORMAL5";
          case 10:
               return "LOGNORMAL6";
          default:
               return "";
          }
     }
     
     /**
      * Defaults exist only for the mean (position 2) and stdev (position 3); positions 0 and 1
      * have none and so are required, as getNumRequiredParams states.
      */
     public double getDefaultSubValueAt(int n)
     {
          switch (n) {
          case 2:
               return 1.64872127070013;
          case 3:
               return 2.16119741589509;
          default:
               throw new MissingDefaultException();
          }
     }

     /**
      * Only matrix ID and index must be given; getMaxNumParams allows up to four.
      */
     public int getNumRequiredParams()
     {
          return 2;
     }

     public int getMaxNumParams() 
     {
          return 4;
     }
}
