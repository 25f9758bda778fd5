package no.lorlalor.stochutils.distrib;

import java.util.Vector;

import no.lorlalor.stochutils.CONST;
import no.lorlalor.stochutils.Formula;
import no.lorlalor.stochutils.RUtil;
import no.lorlalor.stochutils.exceptions.FormulaException;
import no.lorlalor.stochutils.exceptions.MethodNotImplException;

/** 
This formula returns a triangularly distributed entry from a multivariate
	vector with a given correlation matrix and a given index.
	
<P>MTRIANG(matrix_ID; index; minimum; mode; maximum)
<DL>
<DD><i> matrix_ID </i> specifies the index of the matrix describing 
	the correlation structure.
<DD><i> index</i> specifies the index to be obtained from the vector	
<Dd><i> minimum, mode, maximum </i> are the minimum,	mode and maximum of the distribution, respectivly.
</DL>

	@see TRIANGFormula TRIANGFormula.
*/
public class MTRIANGFormula extends CorrelationFormula{
  private static final long serialVersionUID = -5471528675846617955L;
  
  private transient boolean isInitialized = false;
	private transient int matrixID = 0, index = 0;

  /**
	  Constructor for the MTRIANG function
	*/
	public MTRIANGFormula(){
		super(5); // Five formulas are needed to define the variable
	}   
	public MTRIANGFormula(int matrID, int index, double min, double mod, 
		double max){
		super(5);
		// Create a set of five formulas
		addSubFormula(new CONST(matrID));
		addSubFormula(new CONST(index));
		addSubFormula(new CONST(min));
		addSubFormula(new CONST(mod));
		addSubFormula(new CONST(max));
	}
	public MTRIANGFormula(Formula f1, Formula f2, Formula f3, Formula f4, 
		Formula f5){
		super(5);
		// Create a set of five formulas
		addSubFormula(f1);
		addSubFormula(f2);
		addSubFormula(f3);
		addSubFormula(f4);
		addSubFormula(f5);
	}
  public Formula createInstance(){
    return new MTRIANGFormula();
  }
	protected double getStochFormulaValue(Vector inputObjects){
		// The matrix and index are cached only when both are constants. Otherwise they are re-read
		// from the input on every draw.
		if(!isInitialized){
			if(hasConstSubformula(0) && hasConstSubformula(1)){
				matrixID = (int)Math.floor(getSubValueAt(0, null) + 0.5);
				index = (int)Math.floor(getSubValueAt(1, null) + 0.5);
				isInitialized = true;
			}else{
				matrixID = (int)Math.floor(getSubValueAt(0, inputObjects) + 0.5);
				index = (int)Math.floor(getSubValueAt(1, inputObjects) + 0.5);
			}
		}	
		// TRIANGULAR DISTRIBUTION
		double a = getSubValueAt(2, inputObjects);	
		double m = getSubValueAt(3, inputObjects);	
		double b = getSubValueAt(4, inputObjects);	
		// A zero-width range a == m == b passes this check and returns a on the first branch.
		if(m < a || b < m)		{
			throw new FormulaException("MTRIANG not defined"); 
		}
		// Uniform number from the correlated gaussian value
		double statistic = GET_GAUSSIAN_VAL_AT(matrixID, index);
		double p = RUtil.ran_gaussian_cdf(statistic);
		
		// inverse of the triangular cumulative distribution
		if ((b - a)*p <= m - a){
			// Example: a = 0, m = 1, b = 4, p = 0.1 gives sqrt(0.1*1*4) = 0.632, whose cdf is
			// 0.632²/4 = 0.1.
			return a + Math.sqrt(p*(m-a)*(b-a));
		}else{
			// Upper branch: 1 - p = (b-x)²/((b-m)(b-a)), solved for x.
			return b - Math.sqrt((1.0 - p)*(b-m)*(b-a));
		}
	}
	/**
	 * The deterministic value is the mode, not the mean.
	 */
	protected double getDetermFormulaValue(Vector inputObjects){
		return getSubValueAt(3, inputObjects);
	}		
	public double getMeanFormulaValue(Vector inputObjects) throws 
	MethodNotImplException{
		if(!hasConstSubformulas()){
			throw new MethodNotImplException();
		}
		double x, y, z;
		x = getSubValueAt(2, inputObjects);	
		y = getSubValueAt(3, inputObjects);	
		z = getSubValueAt(4, inputObjects);	
		if(y < x || z < y){
			throw new FormulaException("MTRIANG not defined"); 
		}	
		// The mean of a triangular distribution is the average of its three defining points.
		return (x + y + z)/3.0;
	}
	public double getStdevFormulaValue(Vector inputObjects) throws 
		MethodNotImplException{

			if(!hasConstSubformulas()){
				throw new MethodNotImplException();
			}

			double x, y, z;
			x = getSubValueAt(2, inputObjects);	
			y = getSubValueAt(3, inputObjects);	
			z = getSubValueAt(4, inputObjects);	

			// sqrt [ (a^2 + b^2 + c^2 - ab - bc - ca) / 18 ]

			if( y < x || z < y ) {
				throw new FormulaException("MTRIANG not defined"); }	

			return Math.sqrt( ( (x*x) + (y*y) + (z*z) - (x*y) - (x*z) - (y*z)) / 18.0);
		}
	
	
	public String getFormulaName() { return "MTRIANG"; }
	public String getFormulaArgs(){  
		return "matrix_ID; index; minimum; mode; maximum";
	}
	public int getNumArgs(){ return 5; }
	public String getArgAt(int i){ 
		switch(i){
			case 0:
				return "matrix_ID";
			case 1:
				return "index";
			case 2:
				return "minimum";
			case 3:
				return "mode";
			case 4:
				return "maximum";
		}
		return "";
	}
	public String getArgInfoAt(int i){ 
		switch(i){
			case 0:
				return getMatrixIDInfo();
			case 1:
				return getIndexInfo();
			case 2:
				return "is the minimum value of the distribution.";
			case 3:
				return "is the most likely value of the distribution.";
			case 4:
				return "is the maximum value of the distribution.";
		}
		return "";
	}
	public String getFormulaInfo(){ 
		return 
		  "A formula returning a a triangulary distributed entry from a "+
		  "multivariate vector with a given correlation matrix and a given index."+
		  " The triangular distribution"+
			" is a continuous, unimodal distribution with a finite range. " +
			"The probability of getting a value less than the mode value is equal to the " +
			"ratio [(mode - minimum)/(maximum - minimum)]. The probability of getting a value " +
			"greater than the mode value is equal to the ratio [(maximum - mode)/(maximum - " +
			"minimum)].";
	} 
	public String getBaseFormula(){ return "mode."; }
	/**
	 * The count is 11 and matches cases 0 to 10.
	 */
	public int getNumRelatedFormulas(){ return 11; }
	public String getRelatedFormulaAt(int i){
		switch(i){
			case 0:
				return "MTRIANG2";
			case 1:
				return "MTRIANG3";
			case 2:
				return "MTRIANG4";
			case 3:
				return "TRIANG";
			case 4:
				return "TRIANG2";
			case 5:
				return "TRIANG3";
			case 6:
				return "TRIANG4";
			case 7:
				return "G2TRIANG";
			case 8:
				return "G2TRIANG2";
			case 9:
				return "G2TRIANG3";
			case 10:
				return "G2TRIANG4";
		}
		return "";
	}
	public int getNumRequiredParams(){
		return 5;
	}
	public int getMaxNumParams(){
		return 5;
	}
	
}
