package no.lorlalor.stochutils.distrib.df;

import java.util.Vector;

import no.lorlalor.stochutils.CONST;
import no.lorlalor.stochutils.Formula;
import no.lorlalor.stochutils.exceptions.FormulaException;

/**
 * Implements the <i>inverse distribution function</i> for
 * the TRIANG distribution.
 * <br>
 * The IDF gives, for one <i>probability</i> <code>p</code>,
 * the <i>quantile</i> <code>x</code> at which <code>p</code>
 * is the cumulative probability (that is, <code>Prob[X&lt;=x] = p</code>).
 * @see no.lorlalor.stochutils.distrib.df.TRIANGPDFFormula
 * @see no.lorlalor.stochutils.distrib.df.TRIANGCDFFormula
 */
public class TRIANGIDFFormula extends Formula {

	private static final long serialVersionUID = -2414638345784059652L;

	/** 
	 * Construct a new <code>TRIANGIDFFormula</code> with no defined TRIANG distribution.
	 * Used by <code>createInstance</code> to create new instances.
	 * @see Formula#createInstance
	 */
	public TRIANGIDFFormula() {
		// Four sub-formula slots, in the order probability, minimum, mode, maximum. They stay
		// empty until sub-formulas are added.
		super(4);
	}

	/** 
	 * Construct a new <code>TRIANGIDFFormula</code> with input value <code>x</code>
	 * and defined TRIANG distribution.
	 * The distribution is defined by minimum <code>a</code>, mode <code>m</code>,
	 * and maximum <code>b</code>.<br>
	 * @param x The probability to evaluate.
	 * @param a The minimum of the TRIANG distribution.
	 * @param m The mode of the TRIANG distribution.
	 * @param b The maximum of the TRIANG distribution.
	 */
	public TRIANGIDFFormula(double x, double a, double m, double b) {
		super(4);
		// The order of the addSubFormula calls fixes the indices read in getFormulaValue. Keep it
		// aligned with getArgAt.
		addSubFormula(new CONST(x));
		addSubFormula(new CONST(a));
		addSubFormula(new CONST(m));
		addSubFormula(new CONST(b));
	}
	
	/** 
	 * Construct a new <code>TRIANGIDFFormula</code> with input formula <code>x</code>
	 * and defined TRIANG distribution.
	 * The distribution is defined by minimum formula <code>a</code>, 
	 * mode formula <code>m</code>,
	 * and maximum formula <code>b</code>.<br>
	 * @param x The probability to evaluate.
	 * @param a The minimum of the TRIANG distribution.
	 * @param m The mode of the TRIANG distribution.
	 * @param b The maximum of the TRIANG distribution.
	 */
	public TRIANGIDFFormula(Formula x, Formula a, Formula m, Formula b) {
		super(4);
		addSubFormula(x);
		addSubFormula(a);
		addSubFormula(m);
		addSubFormula(b);
	}

	public Formula createInstance() {
		return new TRIANGIDFFormula();
	}

	/**
	 * Inverse of TRIANGCDF. Example with a=0, m=2, b=6: p=1/3 gives sqrt(1/3*2*6)=2, which is the
	 * mode, and p=5/6 gives 6-sqrt(1/6*4*6)=4.
	 */
	public double getFormulaValue(Vector inputObjects) {
		double p = getSubValueAt(0,inputObjects);
		double a = getSubValueAt(1,inputObjects);
		double m = getSubValueAt(2,inputObjects);
		double b = getSubValueAt(3,inputObjects);
	
		// Equal bounds are allowed here. For example, a==m sends every p>0 to the upper branch. A
		// p outside [0,1] makes the square-root argument negative, so the result is NaN.
		if (m < a || b < m) throw new FormulaException("TRIANGIDF not defined");
	
		// This compares p with (m-a)/(b-a), the CDF value at the mode, in multiplied-out form so
		// that no division by (b-a) is needed. At that boundary both branches return m.
		if (p*(b-a) <= m-a) return( a+Math.sqrt( p*(m-a)*(b-a) ) ) ;
		else return( b-Math.sqrt( (1-p)*(b-m)*(b-a) ) );
	}

	public String getFormulaName() {return "TRIANGIDF";}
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
			case 0: return "is the number for which you want to calculate the inverse probability function."; 
			case 1: return "is the minimum value of the distribution."; 
			case 2: return "is the most likely value of the distribution.";
			case 3: return "is the maximum value of the distribution.";
		}
		return "";
	}
	public String getFormulaInfo() {return "Returns the inverse probability function of a TRIANG distribution with given minimum, mode and maximum.";}

	public int getNumRequiredParams() {return 4;}
	public int getMaxNumParams() {return 4;}	

	public int getNumRelatedFormulas() {return 2;}
	public String getRelatedFormulaAt(int i) {
		switch (i) {
			case 0: return "TRIANGCDF";
			case 1: return "TRIANGPDF";
		}
		return "";
	}
}
