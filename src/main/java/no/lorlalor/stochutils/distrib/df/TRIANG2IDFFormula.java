package no.lorlalor.stochutils.distrib.df;

import java.util.Vector;

import no.lorlalor.stochutils.CONST;
import no.lorlalor.stochutils.Formula;
import no.lorlalor.stochutils.exceptions.FormulaException;

/**
 * Implements the <i>inverse distribution function</i> for
 * the TRIANG2 distribution.
 * <br>
 * The IDF gives, for one <i>probability</i> <code>p</code>,
 * the <i>quantile</i> <code>x</code> at which <code>p</code>
 * is the cumulative probability (that is, <code>Prob[X&lt;=x] = p</code>).
 * @see no.lorlalor.stochutils.distrib.df.TRIANG2PDFFormula
 * @see no.lorlalor.stochutils.distrib.df.TRIANG2CDFFormula
 */
public class TRIANG2IDFFormula extends Formula {

	private static final long serialVersionUID = -7845902717777385986L;

	/** 
	 * Construct a new <code>TRIANG2IDFFormula</code> with no defined TRIANG2 distribution.
	 * Used by <code>createInstance</code> to create new instances.
	 * @see Formula#createInstance
	 */
	public TRIANG2IDFFormula() {
		// Four sub-formula slots, in the order probability, minimum, median, maximum. The
		// no-argument constructor leaves them empty, to be filled by whoever calls createInstance.
		super(4);
	}
	
	public Formula createInstance() {
		return new TRIANG2IDFFormula();
	}

	/** 
	 * Construct a new <code>TRIANG2IDFFormula</code> with input value <code>x</code>
	 * and defined TRIANG2 distribution.
	 * The distribution is defined by minimum <code>a</code>, median <code>m</code>,
	 * and maximum <code>b</code>.<br>
	 * @param x The probability to evaluate.
	 * @param a The minimum of the triangular distribution.
	 * @param m The median (50% percentile) of the triangular distribution.
	 * @param b The maximum of the triangular distribution.
	 */
	public TRIANG2IDFFormula(double x, double a, double m, double b) {
		super(4);
		// The order of the addSubFormula calls fixes the indices read in getFormulaValue: 0 is the
		// probability, then 1 the minimum, 2 the median and 3 the maximum.
		addSubFormula(new CONST(x));
		addSubFormula(new CONST(a));
		addSubFormula(new CONST(m));
		addSubFormula(new CONST(b));
	}
	
	/** 
	 * Construct a new <code>TRIANG2IDFFormula</code> with input formula <code>x</code>
	 * and defined TRIANG2 distribution.
	 * The distribution is defined by minimum formula <code>a</code>, 
	 * median formula <code>m</code>,
	 * and maximum formula <code>b</code>.<br>
	 * @param x The probability to evaluate.
	 * @param a The minimum of the triangular distribution.
	 * @param m The median (50% percentile) of the triangular distribution.
	 * @param b The maximum of the triangular distribution.
	 */
	public TRIANG2IDFFormula(Formula x, Formula a, Formula m, Formula b) {
		super(4);
		addSubFormula(x);
		addSubFormula(a);
		addSubFormula(m);
		addSubFormula(b);
	}

	/**
	 * Maps a probability p to the quantile of the TRIANG2 distribution, where the median m splits
	 * the mass in two equal halves. Example with a=0, m=2, b=6: p=0.125 gives 0+2*sqrt(0.25)=1,
	 * and p=0.5 gives 6-4*sqrt(1)=2, which is the median.
	 */
	public double getFormulaValue(Vector inputObjects) {
		double p = getSubValueAt(0,inputObjects);
		double a = getSubValueAt(1,inputObjects);
		double m = getSubValueAt(2,inputObjects);
		double b = getSubValueAt(3,inputObjects);
	
		// Equal bounds are accepted here, unlike in TRIANG2PDF. With a==m, every p below 0.5
		// returns a. A p outside [0,1] takes the square root of a negative number, so the result
		// is NaN rather than an exception.
		if (m < a || b < m) throw new FormulaException("TRIANG2IDF not defined");
	
		// Because m is the median, the lower branch covers exactly p < 0.5. Each half holds mass
		// 0.5, so the left half has cumulative probability (x-a)^2/(2(m-a)^2), and inverting that
		// gives this branch. The two branches meet at m when p = 0.5.
		if (p < 0.5) {
			return( a+(m-a)*Math.sqrt( 2*p) );
		} else {
			return( b-(b-m)*Math.sqrt( 2*(1-p)) );
		}
	}

	public String getFormulaName() {return "TRIANG2IDF";}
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
			case 0: return "is the number for which you want to calculate the inverse probability function."; 
			case 1: return "is the minimum value of the distribution."; 
			case 2: return "is the 50%-percentile of the distribution.";
			case 3: return "is the maximum value of the distribution.";
		}
		return "";
	}
	public String getFormulaInfo() {return "Returns the inverse probability function of a TRIANG2 distribution with given minimum, median and maximum.";}

	public int getNumRequiredParams() {return 4;}
	public int getMaxNumParams() {return 4;}	

	public int getNumRelatedFormulas() {return 2;}
	public String getRelatedFormulaAt(int i) {
		switch (i) {
			case 0: return "TRIANG2CDF";
			case 1: return "TRIANG2PDF";
		}
		return "";
	}
}
