package no.lorlalor.stochutils.standardmath.mathandtrig;

import java.util.Vector;

import no.lorlalor.stochutils.CONST;
import no.lorlalor.stochutils.Formula;

/**
 * Returns the tangent of an angle.
 */
public class TANDFormula extends Formula {
    
    /**
     * Fixed serialization id; changing it breaks reading previously serialized TAND formulas.
     */
    private static final long serialVersionUID = 2880489003184286692L;
    
    /**
     * Constructs a TAND Formula.
     */
    public TANDFormula() {
        super(1);
    }
    
    
    /**
     * Constructs a TAND Formula.
     * @param x the angle.
     */
    public TANDFormula(double x) {
        super(1);
        addSubFormula(new CONST(x));
    }
    
    
    /**
     * Constructs a TAND Formula.
     * @param x the angle.
     */
    public TANDFormula(Formula x) {
        super(1);
        addSubFormula(x);
    }
    
    /**
     * Returns a new instance of a TAND Formula.
     * @return a new instance of a TAND Formula.
     */
    public Formula createInstance() {
        return new TANDFormula();
    }
    
    /**
     * Returns the tangent of an angle
     * @param inputObjects the input objects.
     * @return the tangent of an angle
     */
    public double getFormulaValue(Vector inputObjects) {
        // Converts degrees to radians before calling Math.tan. For 45 degrees, PI*45/180 = PI/4,
        // which gives about 1.0, but with rounding the result is not exactly 1. At 90 degrees,
        // PI/2 is not exact, so the result is a very large finite number rather than an error.
        return Math.tan(Math.PI*getSubValueAt(0, inputObjects)/180);
    }
    
    /**
     * Returns the Formula name of the TAND Formula.
     * @return "TAND".
     */
    public String getFormulaName() {
        return "TAND";
    }
    
    /**
     * Returns how the Formula can be used.
     * @return "angle".
     */
    public String getFormulaArgs() {
        return "angle";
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
     * @return "angle".
     */
    public String getArgAt(int n) {
        switch (n) {
            case 0: return "angle";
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
            case 0: return "is the angle in degrees for which you want the tangent.";
        }
        return "";
    }
    
    /**
     * Returns information regarding the TAND Formula.
     * @return information regarding the TAND Formula.
     */
    public String getFormulaInfo() {
        return "Returns the tangent of a given angle (measured in degrees). If the angle is in radians, use the TAN() formula instead.";
    }
    
    /**
     * Returns the number of related Formulas.
     * @return the number of related Formulas.
     */
    public int getNumRelatedFormulas() {
        return 8;
    }
    
    /**
     * Returns the name of a related Formula.
     * @param n the index of the related Formula.
     * @return the name of a related Formula.
     */
    public String getRelatedFormulaAt(int n) {
        switch (n) {
            case 0: return "ACOSD";
            case 1: return "ASIND";
            case 2: return "ATAND";
            case 3: return "COS";
            case 4: return "COSD";
            case 5: return "SIN";
            case 6: return "SIND";
            case 7: return "TAN";
        }
        return "";
    }
    
    /**
     * Returns the number of parameters required by the TAND Formula.
     * @return <code>1</code>.
     */
    public int getNumRequiredParams() {
        return 1;
    }
    
    /**
     * Returns the number of parameters accepted by the TAND Formula.
     * @return <code>1</code>.
     */
    public int getMaxNumParams() {
        return 1;
    }
    
}
