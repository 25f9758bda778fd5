package no.lorlalor.stochutils.financial;

/**
 * Shared argument help texts that the formulas return from getArgInfoAt. The text is shown as
 * written, spelling included.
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
	 * SIGNAL_ERR describes a sign convention for failure handling that none of the formulas in
	 * these files use.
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
}
