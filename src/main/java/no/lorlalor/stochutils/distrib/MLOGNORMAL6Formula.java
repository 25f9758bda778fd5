/*
 * Draws a lognormal value from one entry of a correlated Gaussian vector, with the log-scale
 * location m and scale s fitted by least squares to any number of (probability, percentile) pairs.
 * Subformulas are laid out as matrix ID, index, then k probabilities followed by k percentiles in
 * matching order. Each value method first calls initialize, which computes matrixID, index, m and
 * s. The fit is cached only when every subformula is constant, so otherwise it is redone on each
 * call with the current input objects. The sampled value is exp(s*z + m), where z is the Gaussian
 * entry selected by matrixID and index.
 */
package no.lorlalor.stochutils.distrib;

import java.util.Vector;

import no.lorlalor.stochutils.CONST;
import no.lorlalor.stochutils.Formula;
import no.lorlalor.stochutils.RUtil;
import no.lorlalor.stochutils.exceptions.FormulaException;
import no.lorlalor.stochutils.exceptions.MethodNotImplException;

/**
 * A formula returning a lognormal entry from a multivariate vector with a given
 * correlation matrix and a given index. 
 * The lognormal distribution is continuous, unimodal distribution ranging over all positive numbers. 
 * The distribution is scewed with a longer, heavier tail to the right. 
 * If X is a lognormal variable, then the logarithmic distribution, i.e., the distribution of log(X), is a normal distribution. 
 * If X and Y are lognormal variables, then X*Y is lognormal as well. 
 * The distribution is fitted to a given set of percentiles. At least two percentiles are needed to obtain a well-defined distribution. All probabilities
 * must be distinct and strictly between 0 and 1. 
 */

public class MLOGNORMAL6Formula extends CorrelationFormula
{

     private static final long serialVersionUID = 6211514591203524039L;

     /**
      * Set only by initialize, and only when all subformulas are constant; nothing clears it, so a
      * cached fit holds for the life of this object. As a transient field it is false again after
      * deserialization, which forces a refit.
      */
     private transient boolean isInitialized = false; 

     private transient int matrixID = 0; 

     private transient int index = 0; 

     /**
      * Intercept of the fitted line log(percentile) = m + s*u, where u is the standard normal
      * quantile; exp(m) is the deterministic value.
      */
     private transient double m = 0.0; 

     /**
      * Slope of the same fitted line; it scales the Gaussian draw before exponentiation.
      */
     private transient double s = 1.0; 

     public MLOGNORMAL6Formula()
     {
          // matrixID; index; prob_1; prob_2; perc_1; perc_2
          super(6);
     }
     
     /**
      * Two-pair form: the order must match what initialize reads, with probabilities at positions
      * 2 and 3 before percentiles at 4 and 5.
      */
     public MLOGNORMAL6Formula(int id, int ix, double prob_1, double prob_2, double perc_1, double perc_2)
     {
          // matrixID; index; prob_1; prob_2; perc_1;perc_2  
          super(6);
          addSubFormula(new CONST(id));
          addSubFormula(new CONST(ix));
          addSubFormula(new CONST(prob_1));
          addSubFormula(new CONST(prob_2));
          addSubFormula(new CONST(perc_1));
          addSubFormula(new CONST(perc_2));
     }
     
     /**
      * General form; initialize pairs each probability with the entry k positions later, where k
      * is half the count after the first two, so prob and perc should have equal length. With
      * three of each, the layout is id, ix, p1, p2, p3, t1, t2, t3.
      */
     public MLOGNORMAL6Formula(int id, int ix, double[] prob, double[] perc)
     {
          // matrixID; index; prob[]; perc[];
          super(2+prob.length+perc.length);
          addSubFormula(new CONST(id));
          addSubFormula(new CONST(ix));
          for (int i=0; i<prob.length;i++) {
             addSubFormula(new CONST(prob[i]));
          }       
          for (int i=0; i<perc.length;i++) {
             addSubFormula(new CONST(perc[i]));
          }    
     }

     public MLOGNORMAL6Formula(Formula id, Formula ix, Formula prob_1, Formula prob_2, Formula perc_1, Formula perc_2)
     {
          // matrixID; index; prob_1; prob_2; perc_1; perc_2
          super(6);
          addSubFormula(id);
          addSubFormula(ix);
          addSubFormula(prob_1);
          addSubFormula(prob_2);
          addSubFormula(perc_1);
          addSubFormula(perc_2);
     }
     
     public MLOGNORMAL6Formula(Formula id, Formula ix, Formula[] prob, Formula[] perc)
     {
          // matrixID; index; prob[]; perc[];
          super(2+prob.length+perc.length);
          addSubFormula(id);
          addSubFormula(ix);
          for (int i=0; i<prob.length;i++) {
             addSubFormula(prob[i]);
          }
          for (int i=0; i<perc.length;i++) {
             addSubFormula(perc[i]);
          }
     }
     
     public Formula createInstance()
     {
          return new MLOGNORMAL6Formula();
     }

     /**
      * Fits lazily, then maps the correlated draw z through exp(s*z + m); with m = 1 and s = 1, z
      * = 0 gives e.
      */
     protected double getStochFormulaValue(Vector inputObjects)
     {
          if (!isInitialized) {
               initialize(inputObjects);
          }

          return Math.exp(s*GET_GAUSSIAN_VAL_AT(matrixID, 
                    index) + m); 
     }

     /**
      * exp(m) is the value at z = 0, which is the median of the fitted distribution because the
      * median of z is 0.
      */
     protected double getDetermFormulaValue(Vector inputObjects)
     {
          if (!isInitialized) {
               initialize(inputObjects);
          }

          return Math.exp(m);
     }

     /**
      * Lognormal mean exp(m + s*s/2); it is only computed when all subformulas are constant,
      * otherwise MethodNotImplException is thrown.
      */
     public double getMeanFormulaValue(Vector inputObjects)  throws MethodNotImplException
     {
          if (hasConstSubformulas()) {
               if (!isInitialized) {
                    initialize(inputObjects);
               }
               
               return Math.exp(s*s/2 + m);     
          }    
          throw new MethodNotImplException();
     }

     /**
      * Lognormal standard deviation, the mean times sqrt(exp(s*s) - 1); it is zero when s = 0.
      */
     public double getStdevFormulaValue(Vector inputObjects)  throws MethodNotImplException
     {
          if (hasConstSubformulas()) {
               if (!isInitialized) {
                    initialize(inputObjects);
               }
       
               return Math.exp(s*s/2 + m)*Math.sqrt(Math.exp(s*s)-1);
          }    
          throw new MethodNotImplException();
     }

     /**
      * Fits log(t_i) = m + s*u_i by ordinary least squares over the k pairs. It throws
      * FormulaException, before anything is cached, for fewer than two pairs, a probability
      * outside (0, 1), a non-positive percentile, or when all quantiles coincide.
      */
     private void initialize(Vector inputObjects)
     {
          // Rounds to the nearest integer, so 2.6 gives 3. Both values are read with the input
          // objects.
          matrixID = (int) Math.floor(getSubValueAt(0, inputObjects) + 0.5);
          index = (int) Math.floor(getSubValueAt(1, inputObjects) + 0.5);
          
          // k = n/2 is integer division, so with an odd n the last subformula is not read.
          int n = subFormulaCount()-2;
          
          int k = n/2;
          // With k = 1 the denominator d below would be zero in any case, since one point does not
          // fix a line.
          if (k < 2) {
             throw new FormulaException("MLOGNORMAL6 not defined. Too few parameters.");
          }
          double sumu = 0.0;
          double sumx = 0.0;
          double sumux = 0.0;
          double sumuu = 0.0;
                    
          for (int i=0;i<k;i++) {
             double p = getSubValueAt(i+2, inputObjects);
             if (p <= 0.0 || p >= 1.0) {
                throw new FormulaException("MLOGNORMAL6 not defined. Illegal probability value.");
             }
             // Standard normal quantile of p; the fit places percentile t near exp(m + s*u).
             double u = RUtil.ran_gaussian_invcdf(p);
             double t = getSubValueAt(k+i+2, inputObjects); 
             if (t <= 0.0) {
                throw new FormulaException("MLOGNORMAL6 not defined. Negative percentile.");                
             }
             // The positivity check above keeps this logarithm finite.
             double x = Math.log(t);
             
             // Least-squares fit of log(percentile) against the normal quantile
             sumu += u;
             sumx += x;
             sumux += u*x;
             sumuu += u*u;
          }
          
          // d is k times the sum of squared deviations of u from its mean, so it is zero exactly
          // when all u are equal. Example: u = -1 and 1 with x = 0 and 2 give d = 2*2 - 0 = 4.
          double d = k*sumuu-sumu*sumu; 
          if (d <= 0.0) {
              throw new FormulaException("MLOGNORMAL6 not defined. All probabilities are equal.");             
          }
          // Continuing the example: s = (2*2 - 0*2)/4 = 1 and m = 2/2 - 0*1 = 1, which is the line
          // through (-1, 0) and (1, 2).
          s = (k*sumux - sumu*sumx)/d;
          m = sumx/k - (sumu/k)*s;
          // Without constant subformulas nothing is cached, so parameters that depend on the input
          // objects are re-read on every call.
          if (hasConstSubformulas()) {
              isInitialized = true;
          }
     }
     
     public String getFormulaName()
     {
          return "MLOGNORMAL6";
     }

     public String getFormulaArgs()
     {
          // Describes the variable-length layout, while getArgAt and getArgInfoAt list an
          // eight-slot form in which prob_n and perc_n stand for the last pair.
          return "matrix_ID; index; prob_1; prob_2; ... ; prob_n; perc_1; perc_2; ...; perc_n";
     }

     public int getNumArgs()
     {
          return 8;
     }

     public String getArgAt(int n)
     {
          switch (n) {
          case 0:
               return "matrix_ID";
          case 1:
               return "index";
          case 2:
               return "prob_1";
          case 3:
               return "prob_2";
          case 4:
               return "prob_n";
          case 5:
               return "perc_1";
          case 6:
               return "perc_2";
          case 7:
               return "perc_n";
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
               return "The cumulative probability associated with the first percentile";
          case 3:
               return "The cumulative probability associated with the second percentile";
          case 4:
               return "The cumulative probability associated with the last percentile";
          case 5:
               return "The first percentile";
          case 6:
               return "The second percentile";
          case 7:
               return "The last percentile";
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
                    + "The distribution is fitted to a given set of percentiles. "
                    + "At least two percentiles are needed to obtain a well-defined distribution. "
                    + "All probabilities must be distinct and strictly between 0 and 1.";
     }

     public String getBaseFormula()
     {
          return "the median value of the distribution. ";
     }

     public int getNumRelatedFormulas()
     {
          return 11;
     }

     public String getRelatedFormulaAt(int n)
     {
          switch (n) {
          case 0:
               return "MLOGNORMAL";
          case 1:
               return "MLOGNORMAL2";
          case 2:
               return "MLOGNORMAL3";
          case 3:
               return "MLOGNORMAL4";
          case 4:
               return "MLOGNORMAL5";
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
      * Six is the two-pair minimum: matrix ID, index, two probabilities and two percentiles.
      */
     public int getNumRequiredParams()
     {
          return 6;
     }
}
