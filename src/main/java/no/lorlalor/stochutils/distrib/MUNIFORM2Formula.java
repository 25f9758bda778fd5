package no.lorlalor.stochutils.distrib;

import java.util.Vector;

import no.lorlalor.stochutils.CONST;
import no.lorlalor.stochutils.Formula;
import no.lorlalor.stochutils.RUtil;
import no.lorlalor.stochutils.exceptions.FormulaException;
import no.lorlalor.stochutils.exceptions.MethodNotImplException;

/** 
	This formula returns a uniformly distributed entry from a multivariate
	vector with a given correlation matrix and a given index, with a minimum value of 
	(perc10 + perc50 + perc90)/3 - 0.625*(perc90 - perc10)
	and a maximum value of
	(perc10 + perc50 + perc90)/3 + 0.625*(perc90 - perc10)
	
<P>MUNIFORM2(matrix_ID; index; perc10; perc50; perc90)
	<DL>
	<DD> <i> perc10</i> is the 10 percentile point.
	<DD> <i> perc50</i> is the 50 percentile point.
	<DD> <i> perc90</i> is the 90 percentile point.
	</DL>
	@see UNIFORM2Formula
	@see MUNIFORMFormula
*/
public class MUNIFORM2Formula extends CorrelationFormula{
  private static final long serialVersionUID = -7963647241869788473L;
  
  private transient boolean isInitialized = false;
	private transient int matrixID = 0, index = 0;
  private transient double l = 0.0, h = 1.0;

  /**
	  Constructor for the MUNIFORM2 function.
	*/
	public MUNIFORM2Formula(){
		super(5);
	}   
	public MUNIFORM2Formula(int matrID, int ix, double pLow, double pMid, 
 		double pHigh){
		super(5);
		// Create a set of five formulas
		addSubFormula(new CONST(matrID));
		addSubFormula(new CONST(ix));
		addSubFormula(new CONST(pLow));
		addSubFormula(new CONST(pMid));
		addSubFormula(new CONST(pHigh));
	}
	public MUNIFORM2Formula(Formula f1, Formula f2, Formula f3, Formula f4,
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
    return new MUNIFORM2Formula();
  }
	protected double getStochFormulaValue(Vector inputObjects){
		if(!isInitialized){
			initialize(inputObjects);
		}		
    double statistic = GET_GAUSSIAN_VAL_AT(matrixID, index);
    // This can never hold after initialize, since the ordered percentiles give h - l = 1.25*(pHigh
    // - pLow) >= 0.
    if(h < l){
      throw new FormulaException("MUNIFORM2 not defined"); 
    }
    // Equal percentiles give zero width. The value is returned directly, although the gaussian
    // value has already been drawn.
    if(l == h){
      return l;
    }else{ //l < h
      return l + (h - l)*RUtil.ran_gaussian_cdf(statistic);
    }	
	}
	/**
	 * The deterministic value is perc50 as given, not the adjusted centre (l+h)/2.
	 */
	protected double getDetermFormulaValue(Vector inputObjects){
		return getSubValueAt(3, inputObjects);
	}		
  public double getMeanFormulaValue(Vector inputObjects) throws 
	MethodNotImplException{
		if(!hasConstSubformulas()){
			throw new MethodNotImplException();
		}
		if(!isInitialized){
			initialize(inputObjects);
		}		
    return 0.5*(h + l);
  }
  public double getStdevFormulaValue(Vector inputObjects) throws 
  MethodNotImplException{
		if(!hasConstSubformulas()){
			throw new MethodNotImplException();
		}
		if(!isInitialized){
			initialize(inputObjects);
		}		
    // This constant is 1/sqrt(12), the standard deviation of a unit-width uniform.
    return 0.28867513459481287*(h - l);  
  }
	private void initialize(Vector inputObjects){
		// We estimate the uniform distribution that will give the defined 
    // percentiles. With constant subformulas this is done only once.
		matrixID = (int)Math.floor(getSubValueAt(0, inputObjects) + 0.5);
		index = (int)Math.floor(getSubValueAt(1, inputObjects) + 0.5);
    double pLow = getSubValueAt(2, inputObjects);	
    double pMid = getSubValueAt(3, inputObjects);
    double pHigh = getSubValueAt(4, inputObjects);
    if((pMid < pLow) || (pHigh < pMid)){
		  throw new FormulaException("MUNIFORM2 not defined"); 
    }
		// The range is centered at the mean of the three percentiles.
		l = (pLow + pMid + pHigh)/3.0 - 0.625*(pHigh - pLow);
		h = (pLow + pMid + pHigh)/3.0 + 0.625*(pHigh - pLow);
		// The values are cached only for constant arguments. Otherwise the range is recomputed on
		// every draw from the current inputs.
		if(hasConstSubformulas()){
			isInitialized = true;	
		}
	}
  public String getFormulaName() { return "MUNIFORM2"; }  
  public String getFormulaArgs(){ 
		return "matrix_ID; index; perc10; perc50; perc90"; 	
	}
  public int getNumArgs(){ return 5; }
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
		  "A formula returning a uniform entry from a multivariate vector with a "+
		  "given correlation matrix and a given index. The " +
		  "uniform distribution is a continuous distribution with a "+
		  "finite range. All values in the range are equally likely to occur. " +
		  "The percentiles should be chosen so that perc50 is approximately "+
		  "equal to the aritmetic mean of perc10 and perc90, i.e., "+
		  "(perc10 + perc90)/2. During simulations the specified percentiles "+
			"will be adjusted so that this requirement is met.";
  }  
  public String getBaseFormula(){ return "median."; } 
  public int getNumRelatedFormulas(){ return 5; }
  public String getRelatedFormulaAt(int i){
    switch(i){
      case 0: 
		    return "MUNIFORM";  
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
	public int getNumRequiredParams(){
		return 5;
	}
	public int getMaxNumParams(){
		return 5;
	}

}
