/*
 * Works like INPUTEFF1, interpolating an effect from cause inputs between three anchor effects.
 * Here each cause has two weights: one scales the step from -1 to 0 and the other the step from 0
 * to +1. The low-side weights come first, then the high-side weights, each set read from
 * sub-values and normalised by its own sum. Cause i pairs with input i, and a static anonymity
 * flag is shared by every instance.
 */
package no.lorlalor.stochutils.financial;

import java.util.Vector;

import no.lorlalor.stochutils.Formula;
import no.lorlalor.stochutils.InpFormula;
import no.lorlalor.stochutils.exceptions.FormulaException;

/**
 *  Derived class ${link Formula}, which implements the INPUTEFF2
 *  function.
 *
 */  

public class INPUTEFF2Formula extends InpFormula {

    private static final long serialVersionUID = 8191313426820512030L;
    /**
     * This flag is static and is only ever set to true, so one call affects every instance.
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
     * Constructor. Calls super(9).
     */ 
    
    public INPUTEFF2Formula(){

	super(9);

    }
    
    
    /**
     * Method for creating an instance of this formula.
     *
     * @return the created instance.
     */

    public Formula createInstance(){

	return new INPUTEFF2Formula();
    }

    public double getFormulaValue(Vector inputObjects){

	int n = inputObjects.size();
	// Integer division splits the sub-values after the three effects into two halves of m. With 8
	// sub-values, m is (8-3)/2 = 2: positions 3 and 4 are low weights, 5 and 6 are high weights,
	// and position 7 is not read. At least five sub-values are needed for m to reach 1.
	int m = (subFormulaCount()-3)/2;

	if (m < 1)  throw new FormulaException("INPUTEFF2 undefined (too few parameters)");
	if (n < m) throw new FormulaException("INPUTEFF2 undefined (more weights than inputs)");

	double F0 = getSubValueAt(0,inputObjects);
	double F1 = getSubValueAt(1,inputObjects);
	double F2 = getSubValueAt(2,inputObjects);

	double sumw1 = 0.0;
	double sumw2 = 0.0;
	double [] weights1 = new double[m];
	double [] weights2 = new double[m];
	for (int i=0;i<m;i++){
	    weights1[i] = Math.max(0.0,getSubValueAt(3+i,inputObjects));
	    sumw1 += weights1[i];
	    // The high-side weight for cause i sits m places after its low-side weight.
	    weights2[i] = Math.max(0.0,getSubValueAt(3+m+i,inputObjects));
	    sumw2 += weights2[i];
	}
	// Each set is a separate divisor below, so both sums must be positive. One positive set is not
	// enough.
	if (sumw1 <= 0.0 || sumw2<=0.0) throw new FormulaException("INPUTEFF2 undefined (no positive weights)");

	
	double val = F0;
	for (int i=0;i<m;i++){
	    double x = getInputValueAt(i,inputObjects);
	    // The low step uses weights1 and the high step uses weights2. Example with one cause: F0
	    // 0, F1 10, F2 30, w1 2, w2 5, input 0.5. The low step adds 10*2*1/2 = 10 and the high
	    // step adds 20*5*0.5/5 = 10, so val is 20.
	    val += (F1-F0)*weights1[i]*delta(x,-1.0)/sumw1 + (F2-F1)*weights2[i]*delta(x,0.0)/sumw2;

	}

	return val;

    }

    
    /**
     * Returns x-s clamped to the range 0 to 1, the fraction of the unit step from s that x has
     * covered.
     */
    private double delta(double x, double s){
	double d = x-s;
	if (d <= 0) return 0;
	if (d >= 1) return 1;
	else return d;
    }

    public String getFormulaName(){
	return "INPUTEFF2";
    }
    
    public String getFormulaArgs(){
	return "min_effect; med_effect; max_effect; w1_1; w1_2; ...; w1_n; w2_1; w2_2; ...; w2_n";
    }

    public int getNumArgs() {
	return 9;
    }
    
    public String getArgAt(int n){
	switch (n){
	case 0: return "min_effect";
	case 1: return "med_effect";
	case 2: return "max_effect";
	case 3: return "w1_1";
	case 4: return "w1_2";
	case 5: return "w1_n";
	case 6: return "w2_1";
	case 7: return "w2_2";
	case 8: return "w2_n";
	}
	return "";
    }
    
    
    public String getArgInfoAt(int n){
	switch (n){
	case 0: return "The effect if all cause values are equal to -1";
	case 1: return "The effect if all cause values are equal to 0";
	case 2: return "The effect if all cause values are equal to +1"; 
	case 3: return "The weight associated with low values of the first cause";
	case 4: return "The weight associated with low values of the second cause";
	case 5: return "The weight associated with low values of the n-th cause";
	case 6: return "The weight associated with high values of the first cause";
	case 7: return "The weight associated with high values of the second cause";
	case 8: return "The weight associated with high values of the n-th cause";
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
	    "linear interpolation, where the weights are entered as arguments to the function. Different " +
	    "sets of weights are used for negative and positive effects. The number of weights " +
	    "should be twice the number of causes. In the calculations the weights are scaled so " +
	    "that they add up to one. Thus, only the relative sizes of the weights are used. " +
	    "Moreover, negative weights are replaced by zero. If all weights are negative or " +
	    "zero, the function is undefined, and an error message is posted.";
    }

    private static final String [] relatedFormulas = new String [] {"INPUTEFF1"};

    public int getNumRelatedFormulas() {
	return relatedFormulas.length;
    }
    
    public String getRelatedFormulaAt(int n){
	if (n>=0 && n<relatedFormulas.length) return relatedFormulas[n];
	else return "";
    }

    /**
     * Four sub-values give m = (4-3)/2 = 0, which getFormulaValue rejects, so a usable call needs
     * at least five.
     */
    public int getNumRequiredParams(){return 4;}

}
