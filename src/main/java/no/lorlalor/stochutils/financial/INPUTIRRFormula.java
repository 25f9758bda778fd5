/*
 * Computes an internal rate of return for a cash flow taken from a range of the formula's inputs.
 * The optional sub-values guess, signal error, first index and last index default to 0, 1,
 * INDEX_BASE and INDEX_MAX. The index range is converted to zero-based positions and clamped to
 * the inputs. The selected values are then copied into an array and handed to FUtils.IRR together
 * with the guess, the signal error and the formula name.
 */
package no.lorlalor.stochutils.financial;

import java.util.Vector;

import no.lorlalor.stochutils.Formula;
import no.lorlalor.stochutils.InpFormula;
import no.lorlalor.stochutils.exceptions.MissingDefaultException;

/**
 *  Derived class ${link Formula}, which implements the INPUTIRR
 *  function.
 *
 */  

public class INPUTIRRFormula extends InpFormula {

    private static final long serialVersionUID = 8572973523287125026L;

    /**
     * Constructor. Calls super(0).
     */ 
    
    public INPUTIRRFormula(){

	super(0);

    }
    
    
    /**
     * Method for creating an instance of this formula.
     *
     * @return the created instance.
     */

    public Formula createInstance(){

	return new INPUTIRRFormula();
    }

    public double getFormulaValue(Vector inputObjects){

	int n = inputObjects.size();
	double guess = getSubValueAt(0,inputObjects);//number that you guess is close to the result of IRR
	double signal_err = getSubValueAt(1,inputObjects);

	// Indices are given in INDEX_BASE numbering, so subtracting it makes them zero-based. A
	// first_index equal to INDEX_BASE maps to input position 0.
	int j1 = (int) Math.floor(getSubValueAt(2,inputObjects)) - INDEX_BASE;
	int j2 = (int) Math.floor(getSubValueAt(3,inputObjects)) - INDEX_BASE;
	// j1 is clamped into 0..n-1 and j2 into j1..n-1, so a reversed range collapses to one value.
	// Example: with 5 inputs, j1 -3 and j2 10 become 0 and 4, giving 5 cash flows.
	j1 = j1 < 0 ? 0 : j1;
	j1 = j1 > n-1 ? n-1 : j1;
	j2 = j2 < j1 ? j1 : j2;
	j2 = j2 > n-1 ? n-1 : j2;

	int aNum = j2-j1+1; //number of values in dataarray.

	// The inputs are copied in order, so cash flow i is input j1+i.
	double[] theCashFlow = new double[aNum];
	for(int i=0; i<aNum; i++)
	    theCashFlow[i] = getInputValueAt(j1+i,inputObjects);
	return FUtils.IRR(theCashFlow, guess, signal_err, "INPUTIRR");
    }


    public String getFormulaName(){
	return "INPUTIRR";
    }
    
    public String getFormulaArgs(){
	return "[guess]; [signal_error]; [first_index]; [last_index]";
    }

    public int getNumArgs() {
	return 4;
    }
    
    public String getArgAt(int n){
	switch (n){
	case 0: return "guess";
	case 1: return "signal_error";
	case 2: return "first_index";
	case 3: return "last_index";
	}
	return "";
    }
    
    
    public String getArgInfoAt(int n){
	switch (n){
	case 0: return "is a number that you guess is close to the internal rate of return of a cash flow.";
	case 1: return "if positive, the user gets an error message if the formula fails; if negative, the formula returns this value if the formula fails."; 
	case 2: return getFirstIndexInfo();
	case 3: return getLastIndexInfo();
	}
	return "";
    }

    public String getFormulaInfo(){
	return "Returns the internal rate of return for a series of periodic cash flows. " +
	    "The cash flow values do not have to be even, as they would be for an annuity. " +
	    "The internal rate of return is the interest rate received for an investment consisting " +
	    "of payments (negative values) and income (positive values) that occur at regular periods. " +
	    "This function is similar to the IRR function except that the cash flow values are entered as " +
	    "formula inputs instead of as formula arguments.";
    }

    private static final String [] relatedFormulas = {"IRR","INPUTMIRR","MIRR"};

    public int getNumRelatedFormulas() {
	return relatedFormulas.length;
    }
    
    public String getRelatedFormulaAt(int n){
	if (n>=0 & n<relatedFormulas.length) return relatedFormulas[n];
	else return "";
    }


    public int getMaxNumParams(){return 4;}

    /**
     * The defaults select the whole input range. A signal error of 1 is positive, which by the
     * argument help means a failure is reported as an error rather than returned as a value.
     */
    public double getDefaultSubValueAt(int n){
	switch(n){
	case 0: return 0;
	case 1: return 1;
	case 2: return INDEX_BASE;
	case 3: return INDEX_MAX;
	}
	throw new MissingDefaultException();
    }
    
}
