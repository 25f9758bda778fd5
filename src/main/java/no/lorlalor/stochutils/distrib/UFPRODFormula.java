package no.lorlalor.stochutils.distrib;

import java.util.Vector;

import no.lorlalor.stochutils.CONST;
import no.lorlalor.stochutils.Formula;

/**
 *  A class for handling the UFPROD() formula. This formula returns the product of the values
 *  of the uncertainty factors with the given indices.<p>
 *
 */
public class UFPRODFormula extends UncertaintyFactorFormula {
        
    /* -- Constant ------------------------------ */
    
    private static final long serialVersionUID = 4271771920321692665L;
    
    /* -- Constructors ------------------------------ */
    
    /**
     * Creates a product-of-uncertainty-factors formula.
     */
    public UFPRODFormula() {
        // The capacity of two is only initial; getFormulaValue multiplies over every subformula
        // present.
        super(2);
    }
    
    /**
     * Creates a product-of-uncertainty-factors formula with a specified number of subparameters.
     */
    public UFPRODFormula(int id1, int id2) {
        super(2);
        addSubFormula(new CONST(id1));
        addSubFormula(new CONST(id2));
    }
    
    /**
     * Creates a product-of-uncertainty-factors formula with a specified number of subparameters.
     */
    public UFPRODFormula(int id1, int id2, int id3) {
        super(3);
        addSubFormula(new CONST(id1));
        addSubFormula(new CONST(id2));
        addSubFormula(new CONST(id3));
    }
    
        /**
         * Creates a product-of-uncertainty-factors formula with a specified number of subparameters.
         */
	public UFPRODFormula(int[] id) {
		// Capacity is taken from the array length; an empty array yields an empty product.
		super(id.length);
		for (int i = 0; i < id.length; i++)
			addSubFormula(new CONST(id[i]));
	}

	/**
         * Creates a product-of-uncertainty-factors formula with a specified number of subparameters.
         */
        public UFPRODFormula(Formula id1, Formula id2) {
        super(2);
        addSubFormula(id1);
        addSubFormula(id2);
    }
    
    /**
     * Creates a product-of-uncertainty-factors formula with a specified number of subparameters.
     */
    public UFPRODFormula(Formula id1, Formula id2, Formula id3) {
        super(3);
        addSubFormula(id1);
        addSubFormula(id2);
        addSubFormula(id3);
    }
    
        /**
         * Creates a product-of-uncertainty-factors formula with a specified number of subparameters.
         */
	public UFPRODFormula(Formula[] id) {
		// Formulas are stored in array order, and no element is checked for null.
		super(id.length);
		for (int i = 0; i < id.length; i++)
			addSubFormula(id[i]);
	}

	/* -- Methods ------------------------------ */
    
    /**
     * Returns a new instance of this class.
     */
    public Formula createInstance() {
        return new UFPRODFormula();
    }
    
    /**
     * Returns the product of the subset of the set of uncertainty factors. The indices of this subset are 
     * defined by the input parameteres while the indices themselves are integers.
     */
    public double getFormulaValue(Vector inputObjects) {
        // With zero subformulas the result is the empty product, 1.0.
        int n = subFormulaCount();
        double p = 1.0;
        for (int i = 0; i < n; i++) {
            // Each ID is rounded to the nearest integer, so 0.5 becomes 1 and 0.49 becomes 0.
            int id = (int)Math.floor(getSubValueAt(i,inputObjects) + .5);
            // Any zero value makes the whole product zero, and a NaN value makes it NaN; e.g.
            // values 2 and 1.5 give 3.
            p *= GET_UNCERTAINTY_VAL_AT(id);
        }
        return p;
    }
    
    /* -- Abstract methods ------------------------------ */
    
    /**
     * Returns the name of this formula.
     */
    public String getFormulaName() {
        return "UFPROD";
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
        // The three named slots describe a variable-length argument list.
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
        return "A formula returning the product of values of a set of uncertainty factors "+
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
            return "UFMAX";
        case 3:
            return "UFMIN";
        default:
            return "";
        }
    }
}
