/*
 * Counts heads among a number of fair coin flips, with the count taken from the single subformula.
 * The stochastic path rounds each value from RGen.random() to the nearest integer and sums the
 * results. The deterministic path returns half the count, rounded to the nearest integer. The
 * remaining methods return the name, argument and help text for the COIN function.
 */
package no.lorlalor.stochutils.distrib;

import java.util.Vector;

import no.lorlalor.stochutils.CONST;
import no.lorlalor.stochutils.Formula;
import no.lorlalor.stochutils.RGen;

//The COIN command function

public class COINFormula extends RandFormula {
	private static final long serialVersionUID = -9136618521751238800L;

	/**
	 * Reserves one subformula slot but adds no subformula; createInstance uses this constructor to
	 * get a blank copy.
	 */
	public COINFormula() {
		super(1);
	}

	public COINFormula(int num_coins) {
		super(1);
		addSubFormula(new CONST(num_coins));
	}
	
	public COINFormula(Formula num_coins) {
		super(1);
		addSubFormula(num_coins);
	}
	
	@Override
	public Formula createInstance() {
		return new COINFormula();
	}
	
    @Override
	protected double getStochFormulaValue(Vector inputObjects) {
		double num_coins, res;
        num_coins = getSubValueAt(0, inputObjects);
		res = 0.0;
        // The loop runs floor(num_coins) times, so 3.7 coins gives three flips (at 3.7, 2.7 and
        // 1.7). A count below 1, including zero or a negative value, gives 0.
        for(; num_coins >= 1.0; --num_coins)
            res += Math.floor(RGen.random() + 0.5);
		return res;
	}
    
    @Override
	protected double getDetermFormulaValue(Vector inputObjects) {
        // For example, 5 coins gives floor(2.5 + 0.5) = 3, and 4 coins gives floor(2 + 0.5) = 2.
        return Math.floor(0.5 * getSubValueAt(0, inputObjects) + 0.5);
	}
	
	public String getFormulaName() {
        return "COIN";
	}
	
	public String getFormulaArgs() {
        return "[num_coins]";
	}
	
	public int getNumArgs() {
		return 1;
	}
	
    public String getArgAt(int n) {
        switch(n) {
        case 0: return "num_coins";
		default: return "";
		}
	}
	
    public String getArgInfoAt(int n) {
        switch(n) {
        case 0: return "is the number of coins to flip.";
		default: return "";
		}
	}
	
    public String getFormulaInfo() {
        return "The number of heads in a sequence of coin flips.";
	}
	
    public String getBaseFormula() {
		return "num_coins/2 (rounded off to nearest integer).";
	}
	
    public int getNumRelatedFormulas() {
		return 1;
	}
	
    public String getRelatedFormulaAt(int n) {
        switch(n) {
        case 0: return "DIX";
		default: return "";
		}
	}

    /**
     * Returns 1 for every argument index.
     */
    public double getDefaultSubValueAt(int n) {
		return 1;
	}
    
    public int getMaxNumParams () {
		return 1;
	}
}
