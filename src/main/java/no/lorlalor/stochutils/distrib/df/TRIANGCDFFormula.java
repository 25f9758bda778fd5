package no.lorlalor.stochutils.distrib.df;

import java.util.Vector;

import no.lorlalor.stochutils.CONST;
import no.lorlalor.stochutils.Formula;
import no.lorlalor.stochutils.exceptions.FormulaException;

/**
 * Implements the <i>cumulative distribution function</i> for
 * the TRIANG distribution.
 * <br>
 * The CDF gives the <i>cumulative probability</i> <code>P</code>
 * of the TRIANG distribution function,
 * that is <code>P = Prob[X&lt;=x]</code>.
 * <br>
 * For example, <code>P(x)</code> is the probability that the value <code>X</code>
 * will be less than or equal to <code>x</code>.
 * <br>
 * Use Formula: TRIANGIDF
 * for <i>inverse</i> of the
 * TRIANG distribution function, that is <i>quantiles</i> of the distribution:<br>
 * <code>p = Prob[X&lt;=x] =&gt; x = TRIANGIDF[p]</code>.
 * @see no.lorlalor.stochutils.distrib.df.TRIANGPDFFormula
 * @see no.lorlalor.stochutils.distrib.df.TRIANGIDFFormula
 */
public class TRIANGCDFFormula extends Formula {

	private static final long serialVersionUID = -4923663920801642140L;

	/** 
	 * Construct a new <code>TRIANGCDFFormula</code> with no defined TRIANG distribution.
	 * Used by <code>createInstance</code> to create new instances.
	 * @see Formula#createInstance
	 */
	public TRIANGCDFFormula() {
		// Four sub-formula slots, in the order x, minimum, mode, maximum. They stay empty until
		// sub-formulas are added.
		super(4);
	}

	/** 
	 * Construct a new <code>TRIANGCDFFormula</code> with input value <code>x</code>
	 * and defined TRIANG distribution.
	 * The distribution is defined by minimum <code>a</code>, mode <code>m</code>,
	 * and maximum <code>b</code>.<br>
	 * @param x The value at which to evaluate the TRIANG distribution.
	 * @param a The minimum of the TRIANG distribution.
	 * @param m The mode of the TRIANG distribution.
	 * @param b The maximum of the TRIANG distribution.
	 */
	public TRIANGCDFFormula(double x, double a, double m, double b) {
		super(4);
		// The order of the addSubFormula calls fixes the indices read in getFormulaValue. Keep it
		// aligned with getArgAt.
		addSubFormula(new CONST(x));
		addSubFormula(new CONST(a));
		addSubFormula(new CONST(m));
		addSubFormula(new CONST(b));
	}
	
	/** 
	 * Construct a new <code>TRIANGCDFFormula</code> with input formula <code>x</code>
	 * and defined TRIANG distribution.
	 * The distribution is defined by minimum formula <code>a</code>, 
	 * mode formula <code>m</code>,
	 * and maximum formula <code>b</code>.<br>
	 * @param x The value at which to evaluate the TRIANG distribution.
	 * @param a The minimum of the TRIANG distribution.
	 * @param m The mode of the TRIANG distribution.
	 * @param b The maximum of the TRIANG distribution.
	 */
	public TRIANGCDFFormula(Formula x, Formula a, Formula m, Formula b) {
		super(4);
		addSubFormula(x);
		addSubFormula(a);
		addSubFormula(m);
		addSubFormula(b);
	}

	public Formula createInstance() {
		return new TRIANGCDFFormula();
	}

	/**
	 * Cumulative probability of the triangular distribution with minimum a, mode m and maximum b.
	 * Example with a=0, m=2, b=6: x=1 gives 1/12, x=2 gives 4/12=1/3 (the mass left of the mode),
	 * and x=4 gives 1-4/24=5/6.
	 */
	public double getFormulaValue(Vector inputObjects) {
		double x = getSubValueAt(0,inputObjects);
		double a = getSubValueAt(1,inputObjects);
		double m = getSubValueAt(2,inputObjects);
		double b = getSubValueAt(3,inputObjects);
	
		// The strict inequalities reject a==m and m==b. Without them the branches would divide by
		// zero. TRIANGIDF accepts those equal cases.
		if (m <= a || b <= m) throw new FormulaException("TRIANGCDF not defined");
	
		// Returns 0 at and below a and 1 above b, so the result always stays within [0,1] for
		// valid parameters.
		if (x <= a) return( 0);
		if (x <= m) return( (x-a)*(x-a) /( (b-a)*(m-a) ));
		// This branch equals (m-a)/(b-a) at x == m, the same value the left branch reaches there,
		// so the function is continuous at the mode.
		if (x <= b) return( 1-(b-x)*(b-x) /( (b-a)*(b-m) ));
		return( 1);
	}

	public String getFormulaName() {return "TRIANGCDF";}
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
			case 0: return "is the number for which you want to calculate the cumulative probability function."; 
			case 1: return "is the minimum value of the distribution."; 
			case 2: return "is the most likely value of the distribution.";
			case 3: return "is the maximum value of the distribution.";
		}
		return "";
	}
	public String getFormulaInfo() {return "Returns the cumulative probability function of a TRIANG distribution with given minimum, mode and maximum.";}

	public int getNumRequiredParams() {return 4;}
	public int getMaxNumParams() {return 4;}	

	public int getNumRelatedFormulas() {return 2;}
	public String getRelatedFormulaAt(int i) {
		switch (i) {
			case 0: return "TRIANGIDF";
			case 1: return "TRIANGPDF";
		}
		return "";
	}
}
