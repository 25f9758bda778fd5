package no.lorlalor.stochutils.standardmath.mathandtrig;

import java.util.Vector;

import no.lorlalor.stochutils.CONST;
import no.lorlalor.stochutils.Formula;

/**
 * Returns the tangent of an angle.
 */
public class TANFormula extends Formula {
    
    /**
     * Fixed serialization id; changing it breaks reading previously serialized TAN formulas.
     */
    private static final long serialVersionUID = -4695141833858205607L;
    
    /**
     * Constructs a TAN Formula.
     */
    public TANFormula() {
        super(1);
    }
    
    
    /**
     * Constructs a TAN Formula.
     * @param x the angle.
     */
    public TANFormula(double x) {
        super(1);
        addSubFormula(new CONST(x));
    }
    
    
    /**
     * Constructs a TAN Formula.
     * @param x the angle.
     */
    public TANFormula(Formula x) {
        super(1);
        addSubFormula(x);
    }
    
    /**
     * Returns a new instance of a TAN Formula.
     * @return a new instance of a TAN Formula.
     */
    public Formula createInstance() {
        return new TANFormula();
    }
    
    /**
     * Returns the tangent of an angle
     * @param inputObjects the input objects.
     * @return the tangent of an angle
     */
    public double getFormulaValue(Vector inputObjects) {
        return Math.tan(getSubValueAt(0, inputObjects));
    }
    
    /**
     * Returns the Formula name of the TAN Formula.
     * @return "TAN".
     */
    public String getFormulaName() {
        return "TAN";
    }
    
    /**
     * Returns how the Formula can be used.
     * @return "number".
     */
    public String getFormulaArgs() {
        return "number";
    }
    
    /**
     * Returns the number of arguments supported.
     * @return the number of arguments supported.
     */
    public int getNumArgs() {
        return 1;
    }
    
    /**
     * Returns the name of the supported argument.
     * @param n the index of the argument.
     * @return "number".
     */
    public String getArgAt(int n) {
        switch (n) {
            case 0: return "number";
        }
        return "";
    }
    
    /**
     * Returns information regarding an argument.
     * @param n the index of the argument.
     * @return information regarding the argument.
     */
    public String getArgInfoAt(int n) {
        switch (n) {
            case 0: return "is the angle in radians for which you want the tangent.";
        }
        return "";
    }
    
    /**
     * Returns information regarding the TAN Formula.
     * @return information regarding the TAN Formula.
     */
    public String getFormulaInfo() {
        return "Returns the tangent of a given angle (measured in radians). If the angle is in degrees, multiply it by PI()/180 to convert it to radians.";
    }
    
    /**
     * Returns the number of related Formulas.
     * @return the number of related Formulas.
     */
    public int getNumRelatedFormulas() {
        return 7;
    }
    
    /**
     * Returns the name of a related Formula.
     * @param n the index of the related Formula.
     * @return the name of a related Formula.
     */
    public String getRelatedFormulaAt(int n) {
        switch (n) {
            case 0: return "ACOS";
            case 1: return "ASIN";
            case 2: return "ATAN";
            case 3: return "ATAN2";
            case 4: return "COS";
            case 5: return "PI";
            case 6: return "SIN";
        }
        return "";
    }
    
    /**
     * Returns the number of parameters required by the TAN Formula.
     * @return <code>1</code>.
     */
    public int getNumRequiredParams() {
        return 1;
    }
    
    /**
     * Returns the number of parameters accepted by the TAN Formula.
     * @return <code>1</code>.
     */
    public int getMaxNumParams() {
        return 1;
    }
    
}
