/*
 * Returns one entry of a correlated Gaussian vector, chosen by a matrix ID and an index, rescaled
 * to a uniform value between a minimum and a maximum. Only matrix_ID and index are required. The
 * two bounds are optional and fall back to 0 and 1 through getDefaultSubValueAt. The vector
 * position is cached once both index sub-formulas are constant, while the bounds are re-read on
 * every call. Every value method rejects a maximum below the minimum with FormulaException, and
 * the mean and standard deviation also require all sub-formulas to be constant.
 */
package no.lorlalor.stochutils.distrib;

import java.util.Vector;

import no.lorlalor.stochutils.CONST;
import no.lorlalor.stochutils.Formula;
import no.lorlalor.stochutils.RUtil;
import no.lorlalor.stochutils.exceptions.FormulaException;
import no.lorlalor.stochutils.exceptions.MethodNotImplException;
import no.lorlalor.stochutils.exceptions.MissingDefaultException;

/** 
	This formula returns a uniformly distributed entry from a multivariate
	vector with a given correlation matrix and a given index.
	
<P>MUNIFORM(matrix_ID; index; [minimum]; [maximum])
	<DL>
  <DD> <i> matrix_ID, index</i> are used to generate the random variate.
	<DD> <i> minimum</i> is the lower end of the interval. Default is 0.
	<DD> <i> maximum</i> is the upper end of the interval. Default is 1.
	</DL>
*/
public class MUNIFORMFormula extends CorrelationFormula{
	private static final long serialVersionUID = 1576957842133907760L;
	
	private transient boolean isInitialized = false;
	/**
	 * These values are cached only after both sub-formula 0 and sub-formula 1 are found to be
	 * constant. Being transient, they reset to 0 and false after deserialization.
	 */
	private transient int matrixID = 0, index = 0;

  
  /**
	  Constructor for the MUNIFORM function. Note that the number of input 
		parameters is variable. 
	*/
	public MUNIFORMFormula(){
		// The capacity is four, even though only the first two arguments are required.
		super(4);
	}   
	public MUNIFORMFormula(int matrID, int ix, double min, double max){
		super(4);
		// Create a set of four formulas
		addSubFormula(new CONST(matrID));
		addSubFormula(new CONST(ix));
		addSubFormula(new CONST(min));
		addSubFormula(new CONST(max));
	}
	public MUNIFORMFormula(Formula f1, Formula f2, Formula f3, Formula f4){
		super(4);
		// Create a set of four formulas
		addSubFormula(f1);
		addSubFormula(f2);
		addSubFormula(f3);
		addSubFormula(f4);
	}
  public Formula createInstance(){
    return new MUNIFORMFormula();
  }
	protected double getStochFormulaValue(Vector inputObjects){
		if(!isInitialized){
			if(hasConstSubformula(0) && hasConstSubformula(1)){
				// Constant sub-formulas are evaluated without input objects, hence null here.
				matrixID = (int)Math.floor(getSubValueAt(0, null) + 0.5);
				index = (int)Math.floor(getSubValueAt(1, null) + 0.5);
				isInitialized = true;
			}else{
				matrixID = (int)Math.floor(getSubValueAt(0, inputObjects) + 0.5);
				index = (int)Math.floor(getSubValueAt(1, inputObjects) + 0.5);
			}
		}		
		double statistic = GET_GAUSSIAN_VAL_AT(matrixID, index);
    double a = getSubValueAt(2, inputObjects);	
    double b = getSubValueAt(3, inputObjects);		
    if(b < a){
      throw new FormulaException("MUNIFORM not defined"); 
    }
    // With equal bounds the range has zero width, so the bound itself is returned.
    if(a == b){
      return a;
    }else{ //a < b
      // Worked example: with a = 2, b = 6 and a CDF value of 0.25, the result is 2 + 4*0.25 = 3.
      return a + (b - a)*RUtil.ran_gaussian_cdf(statistic);
    }	
	}
	/**
	 * The deterministic value is the midpoint, the same value getMeanFormulaValue gives, but here
	 * it is computed without requiring constant sub-formulas.
	 */
	protected double getDetermFormulaValue(Vector inputObjects){
    double a = getSubValueAt(2, inputObjects);	
    double b = getSubValueAt(3, inputObjects);		
    if(b < a){
      throw new FormulaException("MUNIFORM not defined"); 
    }
		return 0.5*(a + b);
	}		
  public double getMeanFormulaValue(Vector inputObjects) throws 
	MethodNotImplException{
		if(!hasConstSubformulas()){
			throw new MethodNotImplException();
		}
    double a = getSubValueAt(2, inputObjects);	
    double b = getSubValueAt(3, inputObjects);		
    if(b < a){
      throw new FormulaException("MUNIFORM not defined"); 
    }
    return 0.5*(a + b);
  }
  public double getStdevFormulaValue(Vector inputObjects) throws 
  MethodNotImplException{
		if(!hasConstSubformulas()){
			throw new MethodNotImplException();
		}
    double a = getSubValueAt(2, inputObjects);	
    double b = getSubValueAt(3, inputObjects);	
    // Standard deviation of uniform distribution is Sigma = (b-a)/sqrt(12.)
		if(b < a){
      throw new FormulaException("MUNIFORM not defined"); 
    }    
    // Worked example: with the default bounds 0 and 1, this gives 0.2887.
    return 0.28867513459481287*(b - a);  
  }
	
  public String getFormulaName() { return "MUNIFORM"; }  
  public String getFormulaArgs(){ 
		return "matrix_ID; index; [minimum]; [maximum]"; 	
	}
  public int getNumArgs(){ return 4; }
  public String getArgAt(int i){ 
    switch(i){
      case 0:
        return "matrix_ID";
      case 1:
        return "index";
      case 2:
        return "minimum";
      case 3:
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
				return "is the maximum value of the distribution.";
    }
    return "";
  }
  public String getFormulaInfo(){ 
	  return  
		  "A formula returning a uniform entry from a multivariate vector with a "+
		  "given correlation matrix and a given index. The " +
		  "uniform distribution is a continuous distribution with a "+
		  "finite range. All values in the range are equally likely to occur.";
  }  
  public String getBaseFormula(){ return "mean."; } 
  public int getNumRelatedFormulas(){ return 5; }
  public String getRelatedFormulaAt(int i){
    switch(i){
      case 0: 
				return "MUNIFORM2";  
      case 1: 
        return "UNIFORM";
 	    case 2:
	 	    return "UNIFORM2";
      case 3:
        return "G2UNIFORM";
      case 4:
        return "G2UNIFORM2";
    }
    return "";
  }   
	/**
	 * Only the optional bounds in slots 2 and 3 have defaults. Asking for slot 0, slot 1 or any
	 * other slot throws MissingDefaultException.
	 */
	public double getDefaultSubValueAt(int i){
		double defaultValue;
		switch(i){
			case 2:
				defaultValue = 0.0;
				break;
			case 3:
				defaultValue = 1.0;
				break;
			default:
				throw new MissingDefaultException();
		}
		return defaultValue;
	}
	/**
	 * A call may therefore give two, three or four arguments. Slots left out are filled from
	 * getDefaultSubValueAt.
	 */
	public int getNumRequiredParams(){
		return 2;
	}
	public int getMaxNumParams(){
		return 4;
	}
}
