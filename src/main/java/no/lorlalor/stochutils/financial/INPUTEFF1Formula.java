/*
 * Interpolates an effect from cause values read as formula inputs, using three anchor effects (all
 * causes at -1, 0 and +1) and one weight per cause. Weights are read from sub-values 3 onward,
 * clipped at zero and divided by their sum. Cause i pairs with input i, and inputs beyond the
 * number of weights are not read. A static flag, set through MAKE_ANONYMOUS and shared by every
 * instance, is exposed for the formula parser.
 */
package no.lorlalor.stochutils.financial;

import java.util.Vector;

import no.lorlalor.stochutils.Formula;
import no.lorlalor.stochutils.InpFormula;
import no.lorlalor.stochutils.exceptions.FormulaException;

/**
 *  Derived class ${link Formula}, which implements the INPUTEFF1
 *  function.
 *
 */  

public class INPUTEFF1Formula extends InpFormula {

    private static final long serialVersionUID = 7972811462825102307L;
    /**
     * This flag is static and is only ever set to true here, so after one call every instance
     * reports itself as anonymous.
     */
    private static boolean ANONYMOUS = false;
    
    /**
     * Will make this formula 'anonymous' - so that it will
     * not be known by the formula parser.
     */

    public static void MAKE_ANONYMOUS(){
	ANONYMOUS = true;
    }

    /**
     * Will tell whether the formula is anonymous or not.
     *
     * @return <b>true</b> if the formula is anonymous, <b>false</b>
     * else.
     */

    public static boolean IS_ANONYMOUS(){
	return ANONYMOUS;
    }
    

    /**
     * Constructor. Calls super(6).
     */ 
    
    public INPUTEFF1Formula(){

	super(6);

    }
    
    
    /**
     * Method for creating an instance of this formula.
     *
     * @return the created instance.
     */

    public Formula createInstance(){

	return new INPUTEFF1Formula();
    }

    public double getFormulaValue(Vector inputObjects){

	int n = inputObjects.size();
	// m is the number of weights: every sub-value after the three anchor effects.
	int m = subFormulaCount()-3;

	if (m < 1)  throw new FormulaException("INPUTEFF1 undefined (too few parameters)");
	if (n < m) throw new FormulaException("INPUTEFF1 undefined (more weights than inputs)");

	double F0 = getSubValueAt(0,inputObjects);
	double F1 = getSubValueAt(1,inputObjects);
	double F2 = getSubValueAt(2,inputObjects);

	double sumw = 0.0;
	double [] weights = new double[m];
	for (int i=0;i<m;i++){
	    // Negative weights are replaced by zero, so they neither add to nor subtract from the
	    // effect.
	    weights[i] = Math.max(0.0,getSubValueAt(3+i,inputObjects));
	    sumw += weights[i];
	}
	// The sum is the divisor below, so it must be positive.
	if (sumw <= 0.0) throw new FormulaException("INPUTEFF1 undefined (no positive weights)");

	
	double val = F0;
	for (int i=0;i<m;i++){
	    double x = getInputValueAt(i,inputObjects);
	    // delta(x,-1) measures how far x has risen from -1 toward 0, and delta(x,0) how far it has
	    // risen from 0 toward +1. A cause at -1 therefore adds nothing, while a cause at +1 adds
	    // its full share of both steps. Example: F0 10, F1 20, F2 40, weights 1 and 3 (sumw 4),
	    // inputs 0.5 and -1. The first cause adds 10*1*1/4 + 20*1*0.5/4 = 5, and the second adds
	    // 0, so val is 15.
	    val += (F1-F0)*weights[i]*delta(x,-1.0)/sumw + (F2-F1)*weights[i]*delta(x,0.0)/sumw;

	}

	return val;

    }

    
    /**
     * Returns x-s clamped to the range 0 to 1. For example, x 0.5 with s -1 gives 1, and with s 0
     * gives 0.5.
     */
    private double delta(double x, double s){
	double d = x-s;
	if (d <= 0) return 0;
	if (d >= 1) return 1;
	else return d;
    }

    public String getFormulaName(){
	return "INPUTEFF1";
    }
    
    public String getFormulaArgs(){
	return "min_effect; med_effect; max_effect; w_1; w_2; ...; w_n";
    }

    public int getNumArgs() {
	return 6;
    }
    
    public String getArgAt(int n){
	switch (n){
	case 0: return "min_effect";
	case 1: return "med_effect";
	case 2: return "max_effect";
	case 3: return "w_1";
	case 4: return "w_2";
	case 5: return "w_n";
	}
	return "";
    }
    
    
    public String getArgInfoAt(int n){
	switch (n){
	case 0: return "The effect if all cause values are equal to -1";
	case 1: return "The effect if all cause values are equal to 0";
	case 2: return "The effect if all cause values are equal to +1"; 
	case 3: return "The weight associated with the first cause";
	case 4: return "The weight associated with the second cause";
	case 5: return "The weight associated with the n-th cause";
	}
	return "";
    }

    public String getFormulaInfo(){
	return "Returns the effect measure of a set of causes. " +
	    "All cause values are entered as formula inputs. " +
	    "The effect measure is specified by entering the formula values corresponding " +
	    "to the following three scenarios: (1) All cause values are equal to their lowest " +
	    "value, -1. (2) All values are equal to 0. (3) All cause values are equal to their " +
	    "highest value, +1. Effects between these three scenarios are calculated using weighted " +
	    "linear interpolation, where the weights are entered as arguments to the function. The same " +
	    "weights are used for both negative and positive effects. The number of weights should match " +
	    "the number of causes. In the calculations the weights are scaled so that they add up to one. " +
	    "Thus, only the relative sizes of the weights are used. Moreover, negative weights are replaced by " +
	    "zero. If all weights are negative or zero, the function is undefined, and an error message is " +
	    "posted.";
    }

    private static final String [] relatedFormulas = new String [] {"INPUTEFF2"};

    public int getNumRelatedFormulas() {
	return relatedFormulas.length;
    }
    
    public String getRelatedFormulaAt(int n){
	if (n>=0 && n<relatedFormulas.length) return relatedFormulas[n];
	else return "";
    }

    /**
     * Four is the three anchor effects plus at least one weight, which makes m at least 1.
     */
    public int getNumRequiredParams(){return 4;}

}
