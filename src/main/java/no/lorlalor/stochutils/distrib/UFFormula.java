package no.lorlalor.stochutils.distrib;

import java.util.Vector;

import no.lorlalor.stochutils.CONST;
import no.lorlalor.stochutils.Formula;
import no.lorlalor.stochutils.exceptions.MissingDefaultException;

/**
 *  A class for handling the UF() formula. This formula returns the value of an uncertainty factor,
 *  given a particular index number.<p>
 *
 */
public class UFFormula extends UncertaintyFactorFormula {
        
    /* -- Constant ------------------------------ */
    
    private static final long serialVersionUID = 6181228125025252325L;
    
    /* -- Instance variables ------------------------------ */
    
    private transient boolean isInitialized = false;
    /**
     * Cached rounded index; only trusted while isInitialized is true, and it is transient so it
     * resets after deserialization.
     */
    private transient int uncertaintyFactorID = 0;
    /**
     * Cached multiplier; 1 matches the default returned by getDefaultSubValueAt(1).
     */
    private transient double factor = 1;
    
    /* -- Constructors ------------------------------ */
    
    /**
     * Creates a uncertainty factor formula.
     */
    public UFFormula() {
        // Reserves room for two subformulas; the no-argument form leaves them to be added later,
        // e.g. by a parser after createInstance().
        super(2);
    }
    
    /**
     * Creates a uncertainty factor formula (with two independent parameters).
     */
    public UFFormula(int id, double m) {
        super(2);
        addSubFormula(new CONST(id));
        addSubFormula(new CONST(m));
    }
    
    /**
     * Creates a uncertainty factor formula.
     */
    public UFFormula(Formula id, Formula m) {
        super(2);
        addSubFormula(id);
        addSubFormula(m);
    }
    
    /* -- Methods ------------------------------ */
    
    /**
     * Returns a new instance of this class.
     */
    public Formula createInstance() {
        return new UFFormula();
    }
    
    /**
     * Returns the value given an index. It is assumed that the first parameter
     * is an integer representing an index. This index is used to retrieve the
     * corresponding uncertainty factor value.
     */
    public double getFormulaValue(Vector inputObjects) {
        if (!isInitialized) {
            // Caching is only done when both arguments are constant. Otherwise the values are read
            // again on every call, since they may depend on inputObjects.
            if (hasConstSubformula(0) && hasConstSubformula(1)) {
                // Adding .5 before floor rounds to the nearest integer, so 2.4 gives 2 and 2.5
                // gives 3; -0.5 gives 0.
                uncertaintyFactorID = (int)Math.floor(getSubValueAt(0,null) + .5);
                // Constant subformulas are evaluated with a null input vector, so they must not
                // read from it.
                factor = getSubValueAt(1,null);
                isInitialized = true;
            }
            else {
                uncertaintyFactorID = (int)Math.floor(getSubValueAt(0,inputObjects) + .5);
                factor = getSubValueAt(1,inputObjects);
            }
        }
        // With the default factor of 1 the result is the plain uncertainty value, e.g. value 1.3
        // with factor 2 gives 2.6.
        return GET_UNCERTAINTY_VAL_AT(uncertaintyFactorID) * factor;
    }
    
    /* -- Abstract methods ------------------------------ */
    
    /**
     * Returns the name of this formula.
     */
    public String getFormulaName() {
        return "UF";
    }
    
    /**
     * Returns the formal parameters of this formula.
     */
    public String getFormulaArgs() {
        // The square brackets mark factor as optional, matching getNumRequiredParams() = 1 and
        // getMaxNumParams() = 2.
        return "uf_ID; [factor]";
    }
    
    /**
     * Returns the number of formal parameters.
     */
    public int getNumArgs() {
        return 2;
    }
    
    /**
     * Returns name of arg at index i.
     * @param i Index of parameter (from 0 to 1).
     */
    public String getArgAt(int i) {
        switch (i) {
        case 0:
            return "uf_ID";
        case 1:
            return "factor";
        default:
            return "";
        }
    }
    
    /**
     * Returns info about arg at index n.
     * @param n Index of parameter (from 0 to 1).
     */
    public String getArgInfoAt(int n) {
        switch (n) {
        case 0:
            return getUncertaintyFactorIDInfo();
        case 1:
            return "is the number (or formula) which the uncertainty factor is multiplied by";
        default:
            return "";
        }
    }
    
    /**
     * Returns info about the formula.
     */
    public String getFormulaInfo() {
        return "A formula returning the value of an uncertainty factor with a given index, "+
        "multiplied by a specified number or formula";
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
            return "UFSUM";
        case 1:
            return "UFPROD";
        case 2:
            return "UFMAX";
        case 3:
            return "UFMIN";
        default:
            return "";
        }
    }
    
    /**
     * Returns the values of optional parameters at index >= 1. (See also getNumRequiredParams()
     * and getMaxNumParams()). These values are only valid for formulas with optional parameters.
     */
    public double getDefaultSubValueAt(int index) {
        // Only the factor has a default; asking for a default for uf_ID throws, because the ID is
        // required.
        switch (index) {
        case 1:
            return 1;
        default:
            throw new MissingDefaultException();
        }
    }
    
    /**
     * Returns the number of parameters which are required to evaluate a formula. If this is less
     * than the number of actual parameters, then optional default values may be used. The default
     * values are defined by getDefaultSubValueAt().
     */
    public int getNumRequiredParams() {
        // One required and two allowed, so UF(id) is evaluated as UF(id; 1).
        return 1;
    }
    
    /**
     * Returns the max number of parameters which is allowed for a formula. If this number is larger than
     * the value returned by getNumRequiredParams(), then default values defined by getDefaultSubValueAt()
     * may be used.
     */
    public int getMaxNumParams() {
        return 2;
    }
}
