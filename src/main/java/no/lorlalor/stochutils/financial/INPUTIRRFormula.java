package no.lorlalor.stochutils.financial;

import java.util.Vector;

import no.lorlalor.stochutils.Formula;
import no.lorlalor.stochutils.InpFormula;
import no.lorlalor.stochutils.exceptions.FormulaException;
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

	// Takes no required arguments; all four have defaults in getDefaultSubValueAt.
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

	// Indices are user-facing and shifted by INDEX_BASE, then clamped into [0,n-1] with j2 >= j1,
	// so the slice always has at least one value.
	int j1 = (int) Math.floor(getSubValueAt(2,inputObjects)) - INDEX_BASE;
	int j2 = (int) Math.floor(getSubValueAt(3,inputObjects)) - INDEX_BASE;
	j1 = j1 < 0 ? 0 : j1;
	j1 = j1 > n-1 ? n-1 : j1;
	j2 = j2 < j1 ? j1 : j2;
	j2 = j2 > n-1 ? n-1 : j2;

	int aNum = j2-j1+1; //number of values in dataarray.

	int numPos = 0;
	int numNeg = 0;

	double[] theCashFlow = new double[aNum];
        //convert initial guess for x0 to 1/(1+y) value.
	double x0= guess > -1.0 ? 1.0/(1.0+guess) : 1.0;

	double f0 = 0.0;
	double temp = 1.0;
	int i;
	for(i=1; i<=aNum; i++) {
	    theCashFlow[i-1] = getInputValueAt(j1+i-1,inputObjects);
	    f0 += theCashFlow[i-1]*temp;
	    temp *= x0;
	    if (theCashFlow[i-1] > 0.0) numPos += 1;
	    if (theCashFlow[i-1] < 0.0) numNeg += 1;
	}
	// This check runs before the sign checks, so a guess that is already a root is returned even
	// for a one-sided flow.
	if (f0 == 0.0) return ((1.0 - x0)/x0);  //the guess is already a root
	if (numPos == 0) throw new FormulaException("INPUTIRR undefined (no positive values)");
	if (numNeg == 0) throw new FormulaException("INPUTIRR undefined (no negative values)");
	// Two flows are solved in closed form: c0 + c1*x = 0 gives r = -(c0+c1)/c0. For example -100
	// then 110 gives 0.1.
	if (aNum == 2) {
	    if (theCashFlow[0] != 0.0) 
		return (- (theCashFlow[0]+theCashFlow[1])/theCashFlow[0]);
	    else throw new FormulaException("INPUTIRR not defined");
	}
        //***********generate viable starting interval[x1,x2] for x by evaluatingf(x) for successive
	//x-values.
	double x1= x0;
	double x2= x0;
	double fL= f0;
	double fH= f0;
	int j= 0;
	int i_max = 100; // default maximum number of iterations
	// Positive NPV: shrink x by 25% per step (raising the rate) until f turns non-positive;
	// [x1,x2] then brackets the root.
	if (f0 > 0) {
	    while ((fL > 0.0) && (j < i_max)) {
		j++;
		x2= x1;
		fH= fL;
		x1 *= .75; //decrease x in steps of 25% from initial guess
		fL = 0.0;
		temp= 1.0;
		for(i=1; i<=aNum; i++){
		    fL += theCashFlow[i-1]*temp;
		    temp *= x1;
		}
	    }
	    if (fL == 0.0) {
		fL= (1.0-x1)/x1;
		return fL;
	    } else if (fL > 0.0) {
		// A positive signal_err raises an error; otherwise signal_err itself is the failure
		// result.
		if (signal_err > 0.0) throw new FormulaException("INPUTIRR failed (too large positive value)");
		else return signal_err;
	    }
	} else {
	    // Negative NPV: grow x by 0.01 per step (lowering the rate), up to 200 steps.
	    while ((fH  <  0.0) && (j < 200)) {
		// default maxIterpolsJ is 100 - here 200 - 
		j++;
		x1= x2;
		fL= fH;
		x2 += .01; //increase x in steps of 1% above initial guess
		fH = 0.0;
		temp = 1.0;
		for(i=1; i<=aNum; i++) {
		    fH += theCashFlow[i-1]*temp;
		    temp *= x2;
		}
	    }
	    if (fH == 0.0)  return ((1.0 - x2)/x2);
	    else if (fH < 0.0) {
		if (signal_err > 0.0) throw new FormulaException("INPUTIRR failed (too large negative value)");
		else return signal_err;
	    }
	}
	double xL,xH;
	// xL is always the end with negative f, so the update at the bottom keeps the bracket
	// whichever way f slopes.
	if (fL < 0.0) { // assign lower and upper bounds for root
	    xL=x1;
	    xH=x2;
	} else {
	    xH=x1;
	    xL=x2;
	}
	x0= 0.5*(x1+x2); //start Newton-Raphson from the midpoint of the bracket
	  
	double dxold=Math.abs(x2-x1); // initialize step size
	double dx  =       dxold; // and its last value
	f0 = 0.0;
	temp = 1.0;
	for(i=1; i<=aNum; i++){
	    f0 += theCashFlow[i-1]*temp;
	    temp *= x0;
	}
	double df = 0.0, temp2 = 1.0;
	temp = 1.0;
	// df is the derivative of the sum of c_k*x^k, i.e. the sum of k*c_k*x^(k-1); temp2 carries k.
	for(i=2; i<=aNum; i++) {
	    df += theCashFlow[i-1]*temp*temp2;
	    temp *= x0;
	    temp2 += 1.0;
	}
	for(j=1;j<=i_max;j++){ // loop over all iterpols
	    // Safeguarded Newton: it bisects when the step would leave [xL,xH] or would not halve the
	    // error compared with the step before last.
	    if (((x0-xH)*df-f0)*((x0-xL)*df-f0) >= 0.0 // bisect if Newton out of range,
		|| (Math.abs(2.0*f0) > Math.abs(dxold*df))) { //or not decreasing fast enough.
		dxold = dx;
		dx = 0.5*(xH-xL);
		x0 = xL+dx;
		// stopping criterion: change in x0 negligible
		if (xL == x0) return ((1.0 - x0)/x0);
	    } else { // Newton step acceptable. Take it
		dxold = dx;
		dx = f0/df;
		temp = x0;
		x0 -= dx;
		if (temp == x0) return ((1.0 - x0)/x0); //same criterion
	    }
	    // Absolute tolerance on x, not on the rate; near small x the returned rate can still move
	    // noticeably.
	    if (Math.abs(dx) < 0.0001) {
	        //convergence criterion
	        return ((1.0 - x0)/x0);
	    } else {  // evaluate f0 and its derivative at new x0
	        f0= 0.0;
		temp = 1.0;
	        for(i=1; i<=aNum;i++){
		    f0 += theCashFlow[i-1]*temp;
		    temp *= x0;
		}
		df = 0.0;
		temp = 1.0; temp2 = 1.0;
		for(i=2; i<=aNum; i++) {
		    df += theCashFlow[i-1]*temp*temp2;
		    temp *= x0;
		    temp2 += 1.0;
		}
		//maintain bracket on root
	        if (f0< 0.0) xL=x0; else xH=x0;
	    }
	}
	if (signal_err > 0.0) throw new FormulaException("INPUTIRR calculation failed (convergence)");
	else return signal_err;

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


    /**
     * Caps the parameters at 3 even though getNumArgs and the defaults cover 4.
     */
    public int getMaxNumParams(){return 3;}

    /**
     * signal_err defaults to 1, so failures raise errors unless a non-positive value is given.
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
