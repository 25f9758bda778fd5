/*
 * Draws one value from a "double triangular" distribution described by its 10%, 50% and 90%
 * percentiles, using one entry of a correlated Gaussian vector chosen by a matrix ID and an index.
 * initialize turns the five sub-formula values into end points a and b plus the peak m, and caches
 * them when every sub-formula is constant. getStochFormulaValue maps the Gaussian entry to a
 * probability and inverts one of two triangles, each holding half the mass. The mean and standard
 * deviation reuse the same cached end points. The remaining methods give the name, argument and
 * help texts that describe the formula.
 */
package no.lorlalor.stochutils.distrib;

import java.util.Vector;

import no.lorlalor.stochutils.CONST;
import no.lorlalor.stochutils.Formula;
import no.lorlalor.stochutils.RUtil;
import no.lorlalor.stochutils.exceptions.FormulaException;
import no.lorlalor.stochutils.exceptions.MethodNotImplException;

public class MTRIANG4Formula extends CorrelationFormula{
	
	private static final long serialVersionUID = -8274284649791774424L;
	/**
	 * Worked example: with perc10 = 8, perc50 = 10 and perc90 = 14, the lower end is 8 - 0.809*2 =
	 * 6.382 and the upper end is 14 + 0.809*4 = 17.236.
	 */
	public static final double PRATIO = 0.80901699437495;  
	// ratio between the distance from a percentile to the nearest end of the range 
	// and the distance from that percentile to the 50%-percentile
	
	private transient boolean isInitialized = false;
	/**
	 * These fields are filled by initialize. Being transient, they and isInitialized come back as
	 * 0 or false after deserialization, so the first later call recomputes them.
	 */
	private transient int matrixID = 0, index = 0;
	private transient double a = 0.0, m = 1.0, b = 2.0;
	
	public MTRIANG4Formula(){
		super(5);
	}   
	/**
	 * The arguments become CONST sub-formulas in slots 0 to 4, which is the order initialize reads
	 * them.
	 */
	public MTRIANG4Formula(int matrID, int ix, double sv0, double sv50, double sv100){
		super(5);
		// Create a set of five formulas
		addSubFormula(new CONST(matrID));
		addSubFormula(new CONST(ix));
		addSubFormula(new CONST(sv0));
		addSubFormula(new CONST(sv50));
		addSubFormula(new CONST(sv100));
	}
	public MTRIANG4Formula(Formula f1, Formula f2, Formula f3, Formula f4, Formula f5){
		super(5);
		// Create a set of five formulas
		addSubFormula(f1);
		addSubFormula(f2);
		addSubFormula(f3);
		addSubFormula(f4);
		addSubFormula(f5);
	}
  public Formula createInstance(){
    return new MTRIANG4Formula();
  }
  protected double getStochFormulaValue(Vector inputObjects){
		if(!isInitialized){
			initialize(inputObjects);
		}
		// The value comes from the correlation matrix entry selected by the cached matrixID and
		// index, so initialize must run first.
		double statistic = GET_GAUSSIAN_VAL_AT(matrixID, index);
		double p = RUtil.ran_gaussian_cdf(statistic);	
		// two triangles, each holding half of the probability mass
		if(p < 0.5){
			// Worked example: with a = 6.382, m = 10 and p = 0.1, the result is 6.382 +
			// 3.618*sqrt(0.2) = 8.0, which is perc10 as intended. For p at or above 0.5, the upper
			// triangle is inverted from b downward.
			return a + (m - a)*Math.sqrt(2.0*p);
		}else{
			return b - (b - m)*Math.sqrt(2.0*(1.0 - p));
		}
  }    	  
	protected double getDetermFormulaValue(Vector inputObjects){ //interior point
		return getSubValueAt(3, inputObjects);
	}		
	/**
	 * Each half-triangle has its mean two thirds of the way toward m, so averaging (a+2m)/3 and
	 * (2m+b)/3 gives (a+4m+b)/6. This throws unless every sub-formula is constant.
	 */
	public double getMeanFormulaValue(Vector inputObjects) throws 
	MethodNotImplException{
		if(!hasConstSubformulas()){
			throw new MethodNotImplException();
		}
		if(!isInitialized){
			initialize(inputObjects);
		}		
		return (a + 4.0*m + b)/6.0;
	}
	public double getStdevFormulaValue(Vector inputObjects) throws 
	MethodNotImplException{
		if(!hasConstSubformulas()){
			throw new MethodNotImplException();
		}
		if(!isInitialized){
			initialize(inputObjects);
		}		
		return Math.sqrt((a*a + m*m + b*b - a*m - a*b - m*b)/18.0);
	}
	/**
	 * Indices are rounded to the nearest integer, so 2.6 gives 3. Inputs with perc50 outside
	 * [perc10, perc90] throw FormulaException. The results are cached only for all-constant
	 * inputs; otherwise they are recomputed on each call.
	 */
	private void initialize(Vector inputObjects){
	// We estimate the triangular distribution that will give the defined 
	// percentiles.
		matrixID = (int)Math.floor(getSubValueAt(0, inputObjects) + 0.5);
		index = (int)Math.floor(getSubValueAt(1, inputObjects) + 0.5);
		double pLow = getSubValueAt(2, inputObjects);	
		m = getSubValueAt(3, inputObjects);	// Most likely (50%-percentile)
		double pHigh = getSubValueAt(4, inputObjects);	
		if((m < pLow) || (pHigh < m)){
			throw new FormulaException("G2TRIANG4 not defined"); 
		}
		
		// End points that make pLow and pHigh the 10%- and 90%-percentiles.
		a = pLow - PRATIO*(m - pLow);
		b = pHigh + PRATIO*(pHigh - m);		
		
		if(hasConstSubformulas()){
			isInitialized = true;	
		}
	}	
 
  public String getFormulaName() { return "MTRIANG4"; }  
  public String getFormulaArgs(){ 
    return "matrix_ID; index; perc10; perc50; perc90";
  }
  public int getNumArgs(){ return 5; }
  /**
   * Any index outside 0 to 4 gives an empty string.
   */
  public String getArgAt(int i){ 
		switch(i){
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
        return "is the 10%-percentile of the distribution.";
      case 3:
        return "is the 50%-percentile of the distribution.";
      case 4:
        return "is the 90%-percentile of the distribution.";
    }
    return "";
  }
  public String getFormulaInfo(){ 
    return  
		  "A formula returning a double triangulary distributed entry from a "+
		  "multivariate vector with a given correlation matrix and a given index."+
		  " The double triangular distribution"+
			" is a continuous, unimodal distribution with a finite range. The density is " +
			"shaped as two tringles, each with areas 0.5 and peaks at the 50%-percentile. The first " +
			"triangle has a range between the minimum and the 50%-percentile, while the second " +
			"has a range between the 50%-percentile and the maximum. The minimum and the " +
			"maximum are determined so that the distribution gets the specified 10%- and " +
			"90%-percentiles. If the 50%-percentile is equal to the aritmetic mean of the 10%- " +
			"and the 90%-percentiles, the distribution is a symmetrical, triangular distribution. "; 			
  }
  public String getBaseFormula(){ return "perc50."; }
  public int getNumRelatedFormulas(){ return 7; }
  public String getRelatedFormulaAt(int i){
		switch(i){
			case 0:
				return "MTRIANG";
			case 1:
				return "MTRIANG2";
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
