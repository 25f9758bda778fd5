package no.lorlalor.stochutils.standardmath.mathandtrig;

import java.util.Vector;

import no.lorlalor.stochutils.CONST;
import no.lorlalor.stochutils.Formula;

/**
 * Returns the sine of an angle.
 */
public class SINFormula extends Formula {
    
    /**
     * Fixed serialization id; changing it stops previously serialized SIN formulas from
     * deserializing.
     */
    private static final long serialVersionUID = 7187079085186606680L;
    
    /**
     * Constructs a SIN Formula.
     */
    public SINFormula() {
        super(1);
    }
    
    
    /**
     * Constructs a SIN Formula.
     * @param x the angle.
     */
    public SINFormula(double x) {
        super(1);
        addSubFormula(new CONST(x));
    }
    
    
    /**
     * Constructs a SIN Formula.
     * @param x the angle.
     */
    public SINFormula(Formula x) {
        super(1);
        addSubFormula(x);
    }
    
    /**
     * Returns a new instance of a SIN Formula.
     * @return a new instance of a SIN Formula.
     */
    public Formula createInstance() {
        return new SINFormula();
    }
    
    /**
     * Returns the sine of an angle
     * @param inputObjects the input objects.
     * @return the sine of an angle
     */
    public double getFormulaValue(Vector inputObjects) {
        return Math.sin(getSubValueAt(0, inputObjects));
    }
    
    /**
     * Returns the Formula name of the SIN Formula.
     * @return "SIN".
     */
    public String getFormulaName() {
        return "SIN";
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
            case 0: return "is the angle in radians for which you want the sine.";
        }
        return "";
    }
    
    /**
     * Returns information regarding the SIN Formula.
     * @return information regarding the SIN Formula.
     */
    public String getFormulaInfo() {
        return "Returns the sine of a given angle (measured in radians). If the angle is in degrees, multiply it by PI()/180 to convert it to radians.";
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
            case 6: return "TAN";
        }
        return "";
    }
    
    /**
     * Returns the number of parameters required by the SIN Formula.
     * @return <code>1</code>.
     */
    public int getNumRequiredParams() {
        return 1;
    }
    
    /**
     * Returns the number of parameters accepted by the SIN Formula.
     * @return <code>1</code>.
     */
    public int getMaxNumParams() {
        return 1;
    }
    
}
