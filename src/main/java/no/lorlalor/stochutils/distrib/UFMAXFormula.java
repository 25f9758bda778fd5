package no.lorlalor.stochutils.distrib;

import java.util.Vector;

import no.lorlalor.stochutils.CONST;
import no.lorlalor.stochutils.Formula;

/**
 *  A class for handling the UFMAX() formula. This formula returns the maximum of the values
 *  of the uncertainty factors with the given indices.<p>
 *
 */
public class UFMAXFormula extends UncertaintyFactorFormula {
        
    /* -- Constant ------------------------------ */
    
    private static final long serialVersionUID = 1079271929936592667L;
    
    /* -- Constructors ------------------------------ */
    
    /**
     * Creates a max-value-of-uncertainty-factors formula.
     */
    public UFMAXFormula() {
        // The initial capacity is two, but any number of IDs may be added; the loop in
        // getFormulaValue uses the actual subformula count.
        super(2);
    }
    
    /**
     * Creates a max-value-of-uncertainty-factors formula with a specified number of subparameters.
     */
    public UFMAXFormula(int id1, int id2) {
        super(2);
        addSubFormula(new CONST(id1));
        addSubFormula(new CONST(id2));
    }
    
    /**
     * Creates a max-value-of-uncertainty-factors formula with a specified number of subparameters.
     */
    public UFMAXFormula(int id1, int id2, int id3) {
        super(3);
        addSubFormula(new CONST(id1));
        addSubFormula(new CONST(id2));
        addSubFormula(new CONST(id3));
    }
    
        /**
         * Creates a max-value-of-uncertainty-factors formula with a specified number of subparameters.
         */
	public UFMAXFormula(int[] id) {
		// The capacity follows the array length; an empty array gives a formula with no
		// subformulas.
		super(id.length);
		for (int i = 0; i < id.length; i++)
			addSubFormula(new CONST(id[i]));
	}

	/**
         * Creates a max-value-of-uncertainty-factors formula with a specified number of subparameters.
         */
        public UFMAXFormula(Formula id1, Formula id2) {
        super(2);
        addSubFormula(id1);
        addSubFormula(id2);
    }
    
    /**
     * Creates a max-value-of-uncertainty-factors formula with a specified number of subparameters.
     */
    public UFMAXFormula(Formula id1, Formula id2, Formula id3) {
        super(3);
        addSubFormula(id1);
        addSubFormula(id2);
        addSubFormula(id3);
    }
    
        /**
         * Creates a max-value-of-uncertainty-factors formula with a specified number of subparameters.
         */
	public UFMAXFormula(Formula[] id) {
		// Elements are added as given. A null element is not checked here.
		super(id.length);
		for (int i = 0; i < id.length; i++)
			addSubFormula(id[i]);
	}

	/* -- Methods ------------------------------ */
    
    /**
     * Returns a new instance of this class.
     */
    public Formula createInstance() {
        return new UFMAXFormula();
    }
    
    /**
     * Returns the max value of a subset of the set of uncertainty factors. The indices of this subset are 
     * defined by the input parameteres while the indices themselves are integers.
     */
    public double getFormulaValue(Vector inputObjects) {
        // With no subformulas the loop never runs and the result stays negative infinity.
        int n = subFormulaCount();
        double m = Double.NEGATIVE_INFINITY;
        for (int i = 0; i < n; i++) {
            // Each argument is rounded to the nearest integer ID: 1.6 becomes 2.
            int id = (int)Math.floor(getSubValueAt(i,inputObjects) + .5);
            double x = GET_UNCERTAINTY_VAL_AT(id);
            // The comparison is strict, so an uncertainty value of NaN never replaces m; a NaN is
            // ignored unless every value is NaN, in which case the result is negative infinity.
            m = x > m ? x : m;
        }
        return m;
    }
    
    /* -- Abstract methods ------------------------------ */
    
    /**
     * Returns the name of this formula.
     */
    public String getFormulaName() {
        return "UFMAX";
    }
    
    /**
     * Returns the formal parameters of this formula.
     */
    public String getFormulaArgs() {
        return "uf_ID_1; uf_ID_2; ... ; uf_ID_n";
    }
    
    /**
     * Returns the number of formal parameters.
     */
    public int getNumArgs() {
        // Three names describe a variable-length list: first, second and last, shown by getArgAt.
        return 3;
    }
    
    /**
     * Returns name of arg at index i.
     * @param i Index of parameter (from 0 to 2).
     */
    public String getArgAt(int i) {
        switch (i) {
        case 0:
            return "uf_ID_1";
        case 1:
            return "uf_ID_2";
        case 2:
            return "uf_ID_n";
        default:
            return "";
        }
    }
    
    /**
     * Returns info about arg at index i.
     * @param i Index of parameter (from 0 to 2).
     */
    public String getArgInfoAt(int i) {
        switch (i) {
        case 0:
            return "is the ID of the first uncertainty factor";
        case 1:
            return "is the ID of the second uncertainty factor";
        case 2:
            return "is the ID of the last uncertainty factor";
        default:
            return "";
        }
    }
    
    /**
     * Returns info about the formula.
     */
    public String getFormulaInfo() {
        return "A formula returning the maximum of values of a set of uncertainty factors "+
        "with given indices";
    }

    /**
     * Returns the number of related formulas.
     */
    public int getNumRelatedFormulas() {
        return 4;
    }
    
    /**
     * Returns the name of a related formula.
     * @param i Index of related formula.
     */
    public String getRelatedFormulaAt(int i) {
        switch (i) {
        case 0:
            return "UF";
        case 1:
            return "UFSUM";
        case 2:
            return "UFPROD";
        case 3:
            return "UFMIN";
        default:
            return "";
        }
    }
}
