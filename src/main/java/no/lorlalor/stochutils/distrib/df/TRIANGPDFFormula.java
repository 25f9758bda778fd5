package no.lorlalor.stochutils.distrib.df;

import java.util.Vector;

import no.lorlalor.stochutils.CONST;
import no.lorlalor.stochutils.Formula;
import no.lorlalor.stochutils.exceptions.FormulaException;

/**
 * Implements the <i>probability density function</i> for
 * the TRIANG distribution.
 * The distribution is defined by minimum <code>a</code>,
 * mode <code>m</code>, and maximum <code>b</code>.
 * <br>
 * The PDF gives the <i>first derivative</i> <code>f</code>
 * of the TRIANG distribution function,
 * (that is, <code>f(x) = d/dx( Prob[X&lt;=x] )</code>).
 * <br>
 * For example, <code>f(x)</code> is the probability density of the value <code>x</code>.
 * <br>
 * To calculate <code>Prob[X&lt;=x]</code>,
 * use Formula: TRIANGCDF.
 * Use Formula: TRIANGIDF
 * for <i>inverse</i> of the
 * TRIANG distribution function, that is <i>quantiles</i> of the distribution:<br>
 * <code>p = Prob[X&lt;=x] =&gt; x = TRIANGIDF[p]</code>.
 * @see no.lorlalor.stochutils.distrib.df.TRIANGCDFFormula
 * @see no.lorlalor.stochutils.distrib.df.TRIANGIDFFormula
 */
public class TRIANGPDFFormula extends Formula {

	private static final long serialVersionUID = 5140267909879877013L;

	/** 
	 * Construct a new <code>TRIANGPDFFormula</code> with no defined TRIANG distribution.
	 * Used by <code>createInstance</code> to create new instances.
	 * @see Formula#createInstance
	 */
	public TRIANGPDFFormula() {
		// Four sub-formula slots, in the order x, minimum, mode, maximum. They stay empty until
		// sub-formulas are added.
		super(4);
	}
	
	/** 
	 * Construct a new <code>TRIANGPDFFormula</code> with input value <code>x</code>
	 * and defined TRIANG distribution.
	 * The distribution is defined by minimum <code>a</code>, mode <code>m</code>,
	 * and maximum <code>b</code>.<br>
	 * @param x The value at which to evaluate the TRIANG distribution.
	 * @param a The minimum of the TRIANG distribution.
	 * @param m The mode of the TRIANG distribution.
	 * @param b The maximum of the TRIANG distribution.
	 */
	public TRIANGPDFFormula(double x, double a, double m, double b) {
		super(4);
		// The order of the addSubFormula calls fixes the indices read in getFormulaValue. Keep it
		// aligned with getArgAt.
		addSubFormula(new CONST(x));
		addSubFormula(new CONST(a));
		addSubFormula(new CONST(m));
		addSubFormula(new CONST(b));
	}
	
	/** 
	 * Construct a new <code>TRIANGPDFFormula</code> with input formula <code>x</code>
	 * and defined TRIANG distribution.
	 * The distribution is defined by minimum formula <code>a</code>, 
	 * mode formula <code>m</code>,
	 * and maximum formula <code>b</code>.<br>
	 * @param x The value at which to evaluate the TRIANG distribution.
	 * @param a The minimum of the TRIANG distribution.
	 * @param m The mode of the TRIANG distribution.
	 * @param b The maximum of the TRIANG distribution.
	 */
	public TRIANGPDFFormula(Formula x, Formula a, Formula m, Formula b) {
		super(4);
		addSubFormula(x);
		addSubFormula(a);
		addSubFormula(m);
		addSubFormula(b);
	}

	public Formula createInstance() {
		return new TRIANGPDFFormula();
	}

	/**
	 * Density of the triangular distribution, rising linearly from a to a peak of 2/(b-a) at the
	 * mode m and falling back to 0 at b. Example with a=0, m=2, b=6: x=2 gives 4/12=1/3, and x=4
	 * gives 4/24=1/6.
	 */
	public double getFormulaValue(Vector inputObjects) {
		double x = getSubValueAt(0,inputObjects);
		double a = getSubValueAt(1,inputObjects);
		double m = getSubValueAt(2,inputObjects);
		double b = getSubValueAt(3,inputObjects);
	
		// The strict inequalities reject a==m and m==b. Either would make a denominator zero.
		if (m <= a || b <= m) throw new FormulaException("TRIANGPDF not defined");
	
		// Returns 0 at x == a, at x == b and outside [a,b]. Both sides give the same peak value at
		// m, so the density is continuous.
		if (x <= a) return( 0);
		if (x <= m) return( 2*(x-a)/( (b-a)*(m-a) ));
		if (x <= b) return( 2*(b-x)/( (b-a)*(b-m) ));
		return( 0);
	}

	public String getFormulaName() {return "TRIANGPDF";}
	public String getFormulaArgs() {return "number; minimum; mode; maximum";}
	public int getNumArgs() {return 4;}
	/**
	 * Argument names by position. Any index outside 0..3 yields an empty string.
	 */
	public String getArgAt(int i) {
		switch (i) {
			case 0: return "number"; 
			case 1: return "minimum"; 
			case 2: return "mode";
			case 3: return "maximum";
		}
		return "";
	}
	public String getArgInfoAt(int i) {
		switch (i) {
			case 0: return "is the number for which you want to calculate the TRIANG density function."; 
			case 1: return "is the minimum value of the distribution."; 
			case 2: return "is the most likely value of the distribution.";
			case 3: return "is the maximum value of the distribution.";
		}
		return "";
	}
	public String getFormulaInfo() {return "Returns the probability density function of a TRIANG distribution with given minimum, mode and maximum.";}

	public int getNumRequiredParams() {return 4;}
	public int getMaxNumParams() {return 4;}	

	public int getNumRelatedFormulas() {return 2;}
	public String getRelatedFormulaAt(int i) {
		switch (i) {
			case 0: return "TRIANGCDF";
			case 1: return "TRIANGIDF";
		}
		return "";
	}
}
