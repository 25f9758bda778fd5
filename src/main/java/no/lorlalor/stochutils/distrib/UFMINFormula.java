package no.lorlalor.stochutils.distrib;

import java.util.Vector;

import no.lorlalor.stochutils.CONST;
import no.lorlalor.stochutils.Formula;

/**
 *  A class for handling the UFMIN() formula. This formula returns the minimum of the values
 *  of the uncertainty factors with the given indices (which are expected to be arguments of this formula).<p>
 *
 */
public class UFMINFormula extends UncertaintyFactorFormula {
        
    /* -- Constant ------------------------------ */
    
    private static final long serialVersionUID = -1095202040672943251L;
    
    /* -- Constructors ------------------------------ */
    
    /**
     * Creates a min-value-of-uncertainty-factors formula.
     */
    public UFMINFormula() {
        // Starts with capacity for two IDs; more may be added, and all of them are evaluated.
        super(2);
    }
    
    /**
     * Creates a min-value-of-uncertainty-factors formula with a specified number of subparameters.
     */
    public UFMINFormula(int id1, int id2) {
        super(2);
        addSubFormula(new CONST(id1));
        addSubFormula(new CONST(id2));
    }
    
    /**
     * Creates a min-value-of-uncertainty-factors formula with a specified number of subparameters.
     */
    public UFMINFormula(int id1, int id2, int id3) {
        super(3);
        addSubFormula(new CONST(id1));
        addSubFormula(new CONST(id2));
        addSubFormula(new CONST(id3));
    }
    
        /**
         * Creates a min-value-of-uncertainty-factors formula with a specified number of subparameters.
         */
	public UFMINFormula(int[] id) {
		// Capacity equals the array length. An empty array leaves the formula with nothing to
		// minimise.
		super(id.length);
		for (int i = 0; i < id.length; i++)
			addSubFormula(new CONST(id[i]));
	}

	/**
         * Creates a min-value-of-uncertainty-factors formula with a specified number of subparameters.
         */
        public UFMINFormula(Formula id1, Formula id2) {
        super(2);
        addSubFormula(id1);
        addSubFormula(id2);
    }
    
    /**
     * Creates a min-value-of-uncertainty-factors formula with a specified number of subparameters.
     */
    public UFMINFormula(Formula id1, Formula id2, Formula id3) {
        super(3);
        addSubFormula(id1);
        addSubFormula(id2);
        addSubFormula(id3);
    }
    
        /**
         * Creates a min-value-of-uncertainty-factors formula with a specified number of subparameters.
         */
	public UFMINFormula(Formula[] id) {
		// The Formula elements are stored as given, in order, without a null check.
		super(id.length);
		for (int i = 0; i < id.length; i++)
			addSubFormula(id[i]);
	}

	/* -- Methods ------------------------------ */
    
    /**
     * Returns a new instance of this class.
     */
    public Formula createInstance() {
        return new UFMINFormula();
    }
    
    /**
     * Returns the min value of a subset of the set of uncertainty factors. The indices of this subset are 
     * defined by the input parameteres while the indices themselves are integers.
     */
    public double getFormulaValue(Vector inputObjects) {
        // When there are no subformulas the loop is skipped and positive infinity is returned.
        int n = subFormulaCount();
        double m = Double.POSITIVE_INFINITY;
        for (int i = 0; i < n; i++) {
            // Rounds half up to an integer ID, e.g. 3.5 becomes 4 and 3.49 becomes 3.
            int id = (int)Math.floor(getSubValueAt(i,inputObjects) + .5);
            double x = GET_UNCERTAINTY_VAL_AT(id);
            // The strict less-than means a NaN value never wins, so NaN values are ignored unless
            // all values are NaN.
            m = x < m ? x : m;
        }
        return m;
    }
    
    /* -- Abstract methods ------------------------------ */
    
    /**
     * Returns the name of this formula.
     */
    public String getFormulaName() {
        return "UFMIN";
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
        // Three descriptive slots stand for an open-ended list of IDs, not a limit of three.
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
        return "A formula returning the minimum of values of a set of uncertainty factors "+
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
            return "UFMAX";
        default:
            return "";
        }
    }
}
