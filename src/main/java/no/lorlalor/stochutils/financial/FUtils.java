package no.lorlalor.stochutils.financial;

import no.lorlalor.stochutils.exceptions.FormulaException;

/**
 * Shared argument help texts that the formulas return from getArgInfoAt, and the maths that
 * several formulas share. The text is shown as written, spelling included.
 */
public class FUtils {	
	public static final String FV =
		"is the future value, or cash balance you want to attain after the "+
		"last payment is made.";
	public static final String NPER =
		"is the total number of payments in an annuity.";
	public static final String PER =
		"is the period for which you want to find the interest, and must be in "+ 
		"the range 1 to nper";
	public static final String PMT =
		"is the payment mad each period and cannot change over the life of the "+
		"annuity. Typically, pmt includes principal and interest but no other "+
		"fees or taxes.";
	public static final String PV =
		"is the present value - the total amount that a series of future "+
		"payments is worth now.";
	public static final String RATE =
		"is the interest per period.";
	public static final String TYPE =
		"is the number 0 or 1 and indicates when the payments are due. 0 means "+
		"that payments are due at the end of the period, while 1 means that "+
		"payments are due at the beginning of the period.";
	public static final String COST =
		"is the initial cost of the asset.";
	public static final String ENDPERIOD =
		"is the staring period for which you want to calculate the depreciation."+
		" end_period must use the same units as life.";
	public static final String FACTOR =
		"is the rate at which the balance declines.";
	public static final String LIFE =
		"is the number of periods over which the asset is being depreciated "+
		"(sometimes called the useful life of the asset).";
	public static final String MONTH =
		"is the number of months in the first year.";
	public static final String NOSWITCH =
		"is the number 0 or 1 and indicates whether to to switch to "+
		"straight-line depreciation when depreciation is greater than the "+
		"declining balance calculation. 0 means that we do switch, while 1 "+
		"means that we do not switch.";
	public static final String PERIOD =
		"is the period for which you want to calculate the depreciation. "+
		"Period must use the same units as life.";
	public static final String SALVAGE =
		"is the value at the end of the depreciation (sometimes called the "+
		"salvage value of the asset).";
	public static final String STARTPERIOD =
		"is the staring period for which you want to calculate the depreciation."+
		" start_period must use the same units as life.";
	public static final String CF_VALUE =
		"is the cash flow value of the payment or income.";
	public static final String DISC_PER =
		"is the number of discount periods one must wait until the cash flow "+
		"value (payment or income) arrives. If this is zero, this means that "+
		"the cash flow value arrives at present time.";
	public static final String DISC_RATE =
		"is the discount rate over the length of one period.";
	public static final String FIRST_DISC_PER =
		"is the number of discount periods one must wait until the first value"+
		" (payment or income) arrives. If this is zero, this means that the "+
		"first value arrives at present time, the second value arrives one "+
		"discount period into the future, etc.";
	public static final String FINANS_RATE =
		"is the interest rate you pay on the money used in the cash flows.";
	public static final String GUESS =
		"is a number that you guess is close to the internal rate of return of "+
		"a cash flow.";
	public static final String REINVEST_RATE =
		"is the interest rate you receive on the cash flows as you reinvest them.";
	/**
	 * SIGNAL_ERR describes the sign convention for failure handling of IRR and INPUTIRR.
	 */
	public static final String SIGNAL_ERR =
		"if positive, the user gets an error message if the formula fails; if"+
		" negative, the formula returns this value if the formula fails.";
	public static final String VALUE_1 =
		"is the cash flow value of the first payment or income.";
	public static final String VALUE_2 =
		"is the cash flow value of the second payment or income.";
	public static final String VALUE_N =
		"is the cash flow value of the last payment or income.";

	/**
	 * Returns the internal rate of return r of the flows, such that the sum of
	 * flows[k]/(1+r)^k is 0. The guess is returned if it already is a root. On failure a
	 * positive signal_err raises an error; otherwise signal_err itself is the failure result.
	 * The name goes into the error messages.
	 */
	public static double IRR(double[] theCashFlow, double guess, double signal_err, String name) {
	int aNum = theCashFlow.length; //number of values in dataarray.

	int numPos = 0;
	int numNeg = 0;

        //convert initial guess for x0 to 1/(1+y) value.
	double x0= guess > -1.0 ? 1.0/(1.0+guess) : 1.0;

	double f0 = 0.0;
	double temp = 1.0;
	int i;
	for(i=1; i<=aNum; i++) {
	    f0 += theCashFlow[i-1]*temp;
	    temp *= x0;
	    if (theCashFlow[i-1] > 0.0) numPos += 1;
	    if (theCashFlow[i-1] < 0.0) numNeg += 1;
	}
	// This check runs before the sign checks, so a guess that is already a root is returned even
	// for a one-sided flow.
	if (f0 == 0.0) return ((1.0 - x0)/x0);  //the guess is already a root
	if (numPos == 0) throw new FormulaException(name+" undefined (no positive values)");
	if (numNeg == 0) throw new FormulaException(name+" undefined (no negative values)");
	// Two flows are solved in closed form: c0 + c1*x = 0 gives r = -(c0+c1)/c0. For example -100
	// then 110 gives 0.1.
	if (aNum == 2) {
	    if (theCashFlow[0] != 0.0) 
		return (- (theCashFlow[0]+theCashFlow[1])/theCashFlow[0]);
	    else throw new FormulaException(name+" not defined");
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
		if (signal_err > 0.0) throw new FormulaException(name+" failed (too large positive value)");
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
		if (signal_err > 0.0) throw new FormulaException(name+" failed (too large negative value)");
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
	if (signal_err > 0.0) throw new FormulaException(name+" calculation failed (convergence)");
	else return signal_err;
	}

	/**
	 * Returns the modified internal rate of return of the flows for the finance rate fr and the
	 * reinvest rate rr. The name goes into the error messages.
	 */
	public static double MIRR(double[] flows, double fr, double rr, String name) {
		int n = flows.length;
		if (fr <= -1.0 || rr <= -1.0 || n < 2)
			throw new FormulaException(name+" not defined");
		double fFact = 1.0;
		double rFact = 1.0;
		double posNpv = 0.0;
		double negNpv = 0.0;
		// Flow k is discounted by (1+rate)^k, starting with k = 1.
		for (int i = 0; i < n; i++) {
			fFact *= 1.0+fr;
			rFact *= 1.0+rr;
			if (flows[i] > 0.0)
				posNpv += flows[i]/rFact;
			else
				negNpv -= flows[i]/fFact;
		}
		if (negNpv == 0.0)
			throw new FormulaException(name+" not defined (div by zero)");
		if (posNpv == 0.0)
			return -1.0;
		// rFact is (1+rr)^n, so posNpv*rFact compounds the positive flows to the last period.
		return Math.exp(Math.log(posNpv*rFact/(negNpv*(1.0+fr)))/(n-1)) - 1.0;
	}

	/**
	 * Returns the interest part of the payment for period per. The arguments are already
	 * floored and checked by the calling formula.
	 */
	public static double IPMT(double rate, double per, double nper, double pv, double fv, double type) {
		// With zero interest none of the payment is interest.
		if (rate == 0.0)
			return 0.0;
		double tmp = Math.pow(1.0+rate,nper);
		// Same closed form as PMTFormula.
		double pmt = -(fv+pv*tmp)/((1.0+rate*type)*(tmp-1.0)/rate);
		if (type == 0.0) {
			// tmp2 = (1+rate)^(per-1), the growth up to the start of period per. For the first
			// period it is exactly 1.
			double tmp2 = ((per > 1.0) ? Math.pow(1.0+rate,per-1.0) : 1.0);
			return -(pv*tmp2-(fv+pv*tmp)*(tmp2-1.0)/(tmp-1.0))*rate;
		}
		// When payments are due at the start, the first payment is made before any interest
		// accrues, so its interest part is zero.
		if (per == 1.0)
			return 0.0;
		// With payments in advance the balance is taken one period earlier, hence per-2.
		// The pmt term adds back the payment already made at the start of the period.
		double tmp2 = ((per > 2.0) ? Math.pow(1.0+rate,per-2.0) : 1.0);
		return -(pv*tmp2-(fv+pv*tmp)*(tmp2-1.0)/(tmp-1.0)+pmt)*rate;
	}
}
