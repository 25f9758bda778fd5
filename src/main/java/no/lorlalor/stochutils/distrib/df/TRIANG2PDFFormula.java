package no.lorlalor.stochutils.distrib.df;

import java.util.Vector;

import no.lorlalor.stochutils.CONST;
import no.lorlalor.stochutils.Formula;
import no.lorlalor.stochutils.exceptions.FormulaException;

/**
 * Implements the <i>probability density function</i> for
 * the TRIANG2 distribution.
 * The distribution is defined by minimum <code>a</code>,
 * median <code>m</code>, and maximum <code>b</code>.
 * <br>
 * The PDF gives the <i>first derivative</i> <code>f</code>
 * of the TRIANG2 distribution function,
 * (that is, <code>f(x) = d/dx( Prob[X&lt;=x] )</code>).
 * <br>
 * For example, <code>f(x)</code> is the probability density of the value <code>x</code>.
 * <br>
 * To calculate <code>Prob[X&lt;=x]</code>,
 * use Formula: TRIANG2CDF.
 * Use Formula: TRIANG2IDF
 * for <i>inverse</i> of the
 * TRIANG2 distribution function, that is <i>quantiles</i> of the distribution:<br>
 * <code>p = Prob[X&lt;=x] =&gt; x = TRIANG2IDF[p]</code>.
 * @see no.lorlalor.stochutils.distrib.df.TRIANG2CDFFormula
 * @see no.lorlalor.stochutils.distrib.df.TRIANG2IDFFormula
 */
public class TRIANG2PDFFormula extends Formula {

	private static final long serialVersionUID = -9219566198918948206L;

	/** 
	 * Construct a new <code>TRIANG2PDFFormula</code> with no defined TRIANG2 distribution.
	 * Used by <code>createInstance</code> to create new instances.
	 * @see Formula#createInstance
	 */
	public TRIANG2PDFFormula() {
		// Four sub-formula slots, in the order x, minimum, median, maximum. They stay empty until
		// sub-formulas are added.
		super(4);
	}
	
	/** 
	 * Construct a new <code>TRIANG2PDFFormula</code> with input value <code>x</code>
	 * and defined TRIANG2 distribution.
	 * The distribution is defined by minimum <code>a</code>, median <code>m</code>,
	 * and maximum <code>b</code>.<br>
	 * @param x The value at which to evaluate the TRIANG2 distribution.
	 * @param a The minimum of the TRIANG2 distribution.
	 * @param m The median (50% percentile) of the TRIANG2 distribution.
	 * @param b The maximum of the TRIANG2 distribution.
	 */
	public TRIANG2PDFFormula(double x, double a, double m, double b) {
		super(4);
		// The order of the addSubFormula calls fixes the indices read in getFormulaValue. Keep it
		// aligned with getArgAt.
		addSubFormula(new CONST(x));
		addSubFormula(new CONST(a));
		addSubFormula(new CONST(m));
		addSubFormula(new CONST(b));
	}
	
	/** 
	 * Construct a new <code>TRIANG2PDFFormula</code> with input formula <code>x</code>
	 * and defined TRIANG2 distribution.
	 * The distribution is defined by minimum formula <code>a</code>, 
	 * median formula <code>m</code>,
	 * and maximum formula <code>b</code>.<br>
	 * @param x The value at which to evaluate the TRIANG2 distribution.
	 * @param a The minimum of the TRIANG2 distribution.
	 * @param m The median (50% percentile) of the TRIANG2 distribution.
	 * @param b The maximum of the TRIANG2 distribution.
	 */
	public TRIANG2PDFFormula(Formula x, Formula a, Formula m, Formula b) {
		super(4);
		addSubFormula(x);
		addSubFormula(a);
		addSubFormula(m);
		addSubFormula(b);
	}

	public Formula createInstance() {
		return new TRIANG2PDFFormula();
	}

	/**
	 * Density of the TRIANG2 distribution: each side of the median carries mass 0.5, so the peak
	 * height at m differs on the two sides when m is off centre. Example with a=0, m=2, b=6: x=1
	 * gives 1/4=0.25, x=2 gives 0.5, and x=4 gives 2/16=0.125.
	 */
	public double getFormulaValue(Vector inputObjects) {
		double x = getSubValueAt(0,inputObjects);
		double a = getSubValueAt(1,inputObjects);
		double m = getSubValueAt(2,inputObjects);
		double b = getSubValueAt(3,inputObjects);
	
		// The strict inequalities reject a==m and m==b, because either would make a denominator
		// below zero in width. This check is stricter than the one in TRIANG2IDF.
		if (m <= a || b <= m) throw new FormulaException("TRIANG2PDF not defined");
	
		// Returns 0 at x == a and outside [a,b]. Points exactly at m fall into the left branch,
		// which gives 1/(m-a).
		if (x <= a) return( 0);
		if (x <= m) return( (x-a)/( (m-a)*(m-a) ));
		// The right side peaks at 1/(b-m) just after m. Unless m lies midway between a and b, this
		// differs from the left peak, so the density jumps at m.
		if (x <= b) return( (b-x)/( (b-m)*(b-m) ));
		return( 0);
	}

	public String getFormulaName() {return "TRIANG2PDF";}
	public String getFormulaArgs() {return "number; minimum; median; maximum";}
	public int getNumArgs() {return 4;}
	/**
	 * Argument names by position. Any index outside 0..3 yields an empty string.
	 */
	public String getArgAt(int i) {
		switch (i) {
			case 0: return "number"; 
			case 1: return "minimum"; 
			case 2: return "median";
			case 3: return "maximum";
		}
		return "";
	}
	public String getArgInfoAt(int i) {
		switch (i) {
			case 0: return "is the number for which you want to calculate the TRIANG2 density function."; 
			case 1: return "is the minimum value of the distribution."; 
			case 2: return "is the 50%-percentile of the distribution.";
			case 3: return "is the maximum value of the distribution.";
		}
		return "";
	}
	public String getFormulaInfo() {return "Returns the probability density function of a TRIANG2 distribution with given minimum, median and maximum.";}

	public int getNumRequiredParams() {return 4;}
	public int getMaxNumParams() {return 4;}	

	public int getNumRelatedFormulas() {return 2;}
	public String getRelatedFormulaAt(int i) {
		switch (i) {
			case 0: return "TRIANG2CDF";
			case 1: return "TRIANG2IDF";
		}
		return "";
	}
}
