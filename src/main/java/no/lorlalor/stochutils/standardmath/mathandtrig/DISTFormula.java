/*
 * Computes the Euclidean distance between two points. Their coordinates are held as one flat list
 * of sub-formulas: the first half belongs to the first point and the second half to the second
 * point. Each constructor fills that list in order, either by wrapping plain numbers in CONST or
 * by adding the given formulas directly. getFormulaValue reads the list back by index and pairs
 * each coordinate with the one m places later. The remaining methods return the name, argument
 * labels, help text and related names that describe the formula.
 */
package no.lorlalor.stochutils.standardmath.mathandtrig;

import java.util.Vector;

import no.lorlalor.stochutils.CONST;
import no.lorlalor.stochutils.Formula;

/**
 *
 * Formula for calculating Euclidean distance.
 *
 */
public class DISTFormula extends Formula
{
    private static final long serialVersionUID = 6066115746669178180L;

    /**
     * Creates an instance with no sub-formulas added, and createInstance returns this form.
     */
    public DISTFormula()
    {
      super(4);
    }

    /**
     * Defines two points in the plane, (x_1_1, x_1_2) and (x_2_1, x_2_2). The order of the
     * addSubFormula calls decides which index holds which coordinate.
     */
    public DISTFormula(double x_1_1, double x_1_2, double x_2_1, double x_2_2)
    {
      super(4);
      addSubFormula(new CONST(x_1_1));
      addSubFormula(new CONST(x_1_2));
      addSubFormula(new CONST(x_2_1));
      addSubFormula(new CONST(x_2_2));   
    }

    /**
     * The three-dimensional form: indices 0 to 2 hold the first point and indices 3 to 5 hold the
     * second.
     */
    public DISTFormula(double x_1_1, double x_1_2, double x_1_3,
    					double x_2_1, double x_2_2, double x_2_3)
    {
      super(6);
      addSubFormula(new CONST(x_1_1));
      addSubFormula(new CONST(x_1_2));
      addSubFormula(new CONST(x_1_3));    	
      addSubFormula(new CONST(x_2_1));
      addSubFormula(new CONST(x_2_2));
      addSubFormula(new CONST(x_2_3));      	
    }
    
    /**
     * Both arrays should have the same length, because values are paired by position i and i+m in
     * the combined list. With lengths 3 and 2 there are five values and m is 2, so x_1[0] is
     * paired with x_1[2] and x_2[1] is never read.
     */
    public DISTFormula(double[] x_1, double[] x_2)
    {
      super(x_1.length+x_2.length);
      
      for (int i=0; i < x_1.length; i++)
          addSubFormula(new CONST(x_1[i]));
      
      for (int i=0; i < x_2.length; i++)
          addSubFormula(new CONST(x_2[i]));
    }    
       
    /**
     * Same layout as the double version, but each coordinate is a formula that is evaluated
     * whenever the distance is computed.
     */
    public DISTFormula(Formula x_1_1, Formula x_1_2, Formula x_2_1, Formula x_2_2)
    {
      super(4);
      addSubFormula(x_1_1);
      addSubFormula(x_1_2);
      addSubFormula(x_2_1);
      addSubFormula(x_2_2);   
    }

    public DISTFormula(Formula x_1_1, Formula x_1_2, Formula x_1_3,
     					Formula x_2_1, Formula x_2_2, Formula x_2_3)
    {
      super(6);
      addSubFormula(x_1_1);
      addSubFormula(x_1_2);
      addSubFormula(x_1_3);
      addSubFormula(x_2_1);
      addSubFormula(x_2_2);
      addSubFormula(x_2_3);      	
    }

    /**
     * Follows the same equal-length rule as the double[] constructor.
     */
    public DISTFormula(Formula[] x_1, Formula[] x_2)
    {
      super(x_1.length+x_2.length);
      
      for (int i=0; i < x_1.length; i++)
          addSubFormula(x_1[i]);
      
      for (int i=0; i < x_2.length; i++)
          addSubFormula(x_2[i]);
    }    

    public Formula createInstance()
    {
      return new DISTFormula();
    }
    
    /**
     * Sums the squared differences of the paired coordinates and takes the square root. For (0, 0,
     * 3, 4), n is 4 and m is 2, so the sum is (0-3)^2 + (0-4)^2 = 25 and the result is 5.
     */
    public double getFormulaValue(Vector inputObjects)
    {
      
    	int n = subFormulaCount();
    	// Integer division makes the dimension round down. With an odd count such as 5, m is 2 and
    	// the last sub-formula is never read.
    	int m = n / 2;
    	double x_1;
    	double x_2;
    	double sum = 0;
    	
    	for (int i=0; i < m; i++)
    	{
    	    x_1 = getSubValueAt(i, inputObjects);
    	    x_2 = getSubValueAt(i+m, inputObjects);
    	    sum += (x_1-x_2)*(x_1-x_2);
    	}
    	
    	// With no sub-formulas the loop never runs, so the result is 0.
    	return Math.sqrt(sum);
    } 

    public String getFormulaName() { return "DIST"; }

    public String getFormulaArgs()
    {
      return "x_1_1; x_1_2; ... ; x_1_n ; x_2_1; x_2_2; ... ; x_2_n";
    }

    /**
     * Counts the six labels in getArgAt and getArgInfoAt, which show the pattern of the argument
     * list rather than a fixed number of arguments.
     */
    public int getNumArgs() { return 6; }

    public String getArgAt(int i)
    {
      switch (i)
      {
        case 0: return "x_1_1";
        case 1: return "x_1_2";
        case 2: return "x_1_n";    	
        case 3: return "x_2_1";
        case 4: return "x_2_2";
        case 5: return "x_2_n";
        default: return "";
      }
    }

    public String getArgInfoAt(int i)
    {
      switch (i)
      {
        case 0: return "is the first coordinate of the first point in n-space.";
        case 1: return "is the second coordinate of the first point in n-space.";
        case 2: return "is the last coordinate of the first point in n-space.";
        case 3: return "is the first coordinate of the second point in n-space.";
        case 4: return "is the second coordinate of the second point in n-space.";
        case 5: return "is the last coordinate of the second point in n-space.";
        default: return "";
      }
    }

    public String getFormulaInfo()
    {
      return "Returns the distance between two points in an n-dimensional space, "
    +"measured using the usual Euclidian norm. "
    +"The dimension of the space is determined by the number of arguments in the function. "
    +"That is, if the function has N arguments, then the dimension is N/2 rounded down to the nearest integer. "
    +"The first half of the arguments are interpreted as coordinates of the first point, "
    +"while the second half of the arguments are interpreted as coordinates of the second point. "
    +"If the number of arguments is odd, the last argument is ignored, so you should always enter an even number of arguments. "
    +"If the dimension is 1, the function returns the absolute value of the difference between two points on the real line. "
    +"If the dimension is 2, the function returns the usual distance between two points in the plane. ";
    }

    public int getNumRelatedFormulas() { return 4; }

    public String getRelatedFormulaAt(int i)
    {
      switch (i)
      {
          case 0: return "POW";
          case 1: return "SERIESSUM";
          case 2: return "SQR";
          case 3: return "SQRT";
          default: return "";
      }
    }
    
    /**
     * Returns 0 for every index.
     */
    public double getDefaultSubValueAt(int i) { return 0; }

}
