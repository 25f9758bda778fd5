package no.lorlalor.stochutils.standardmath.mathandtrig;

import java.util.Vector;

import no.lorlalor.stochutils.CONST;
import no.lorlalor.stochutils.Formula;
import no.lorlalor.stochutils.exceptions.MissingDefaultException;

/**
 * Truncates a number to the specified number of digits, by removing insignificant digits.
 * If the number of digits is omitted or null, then the number is truncated to the nearest
 * integer. When a number is truncated, it is always adjusted towards zero, regardless of the
 * sign of the number. If num_digits is greater than 0, then the number is truncated to the
 * specified number of decimal places. If num_digits is 0, then number is truncated to the
 * nearest integer between number and zero. If num_digits is less than 0, then number is truncated to
 * the left of the decimal point.
 */
public class TRUNCFormula extends Formula {
    
    /**
     * Fixed serialization id; changing it breaks reading previously serialized TRUNC formulas.
     */
    private static final long serialVersionUID = -4822209799527770432L;
    
    /**
     * Constructs an TRUNC Formula.
     */
    public TRUNCFormula() {
        super(2);
    }
    
    
    /**
     * Constructs an TRUNC Formula.
     * @param x the number.
     */
    public TRUNCFormula(double x) {
        super(1);
        addSubFormula(new CONST(x));
    }
    
    
    /**
     * Constructs an TRUNC Formula.
     * @param x the number.
     * @param d the number of digits to truncate.
     */
    public TRUNCFormula(double x, double d) {
        super(2);
        addSubFormula(new CONST(x));
        addSubFormula(new CONST(d));
    }
    
    
    /**
     * Constructs an TRUNC Formula.
     * @param x the number.
     */
    public TRUNCFormula(Formula x) {
        super(1);
        addSubFormula(x);
    }
    
    
    /**
     * Constructs an TRUNC Formula.
     * @param x the number.
     * @param d the number of digits to truncate.
     */
    public TRUNCFormula(Formula x, Formula d) {
        super(2);
        addSubFormula(x);
        addSubFormula(d);
    }
    
    
    /**
     * Returns a new instance of an TRUNC Formula.
     * @return a new instance of an TRUNC Formula.
     */
    public Formula createInstance() {
        return new TRUNCFormula();
    }
    
    
    /**
     * Truncates a number to the specified number of digits, by removing insignificant digits.
     * @param inputObjects the input objects.
     * @return the truncated number.
     */
    public double getFormulaValue(Vector inputObjects) {
        double x = getSubValueAt(0, inputObjects);
        // When the second argument is omitted, this value is expected to come from
        // getDefaultSubValueAt, which gives 0.
        double d = getSubValueAt(1, inputObjects);
        // Zero is returned unchanged, sign included, so neither the floor nor the ceil branch is
        // needed.
        if (x == 0) {
            return x;
        }
        // Truncation always moves toward zero, which is why positives use floor and negatives use
        // ceil. For example, 2.7 gives 2 and -2.7 gives -2.
        if (d == 0) {
            if (x > 0) {
                return Math.floor(x);
            } else {
                return Math.ceil(x);
            }
        } else {
            if (x > 0) {
                // The number is scaled so the cut falls at the decimal point, then scaled back.
                // For x = 3.14159 and d = 2: floor(314.159) = 314, and 314 * 0.01 gives about
                // 3.14. For x = 1234 and d = -1: floor(123.4) = 123, then 123 * 10 = 1230. A
                // fractional d is used as is, and the binary scaling can leave small rounding
                // errors in the result.
                return Math.floor(x*Math.pow(10, d))*Math.pow(10, -d);
            } else {
                // Same as the positive case but with ceil, so the result still moves toward zero.
                // For x = -3.149 and d = 2: ceil(-314.9) = -314, which gives about -3.14.
                return Math.ceil(x*Math.pow(10, d))*Math.pow(10, -d);
            }
        }
    }
    
    /**
     * Returns the Formula name of the TRUNC Formula.
     * @return "TRUNC".
     */
    public String getFormulaName() {
        return "TRUNC";
    }
    
    /**
     * Returns how the Formula can be used.
     * @return "number; [num_digits]".
     */
    public String getFormulaArgs() {
        return "number; [num_digits]";
    }
    
    /**
     * Returns the number of arguments supported.
     * @return the number of arguments supported.
     */
    public int getNumArgs() {
        return 2;
    }
    
    /**
     * Returns the name of the supported argument.
     * @param n the index of the argument.
     * @return the name of the argument.
     */
    public String getArgAt(int n) {
        switch (n) {
            case 0: return "number";
            case 1: return "num_digits";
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
            case 0: return "is the real number you want to truncate.";
            case 1: return "specifies the number of digits to which you want to truncate.";
        }
        return "";
    }
    
    /**
     * Returns information regarding the TRUNC Formula.
     * @return information regarding the TRUNC Formula.
     */
    public String getFormulaInfo() {
        return "Truncates a number to the specified number of digits, by removing insignificant digits. When a number is truncated, it is always adjusted towards zero, regardless of the sign of the number. If num_digits is greater than 0, then the number is truncated to the specified number of decimal places. If num_digits is 0, then number is truncated to the nearest integer between number and zero. If num_digits is less than 0, then number is truncated to the left of the decimal point.";
    }
    
    /**
     * Returns the number of related Formulas.
     * @return the number of related Formulas.
     */
    public int getNumRelatedFormulas() {
        return 6;
    }
    
    /**
     * Returns the name of a related Formula.
     * @param n the index of the related Formula.
     * @return the name of a related Formula.
     */
    public String getRelatedFormulaAt(int n) {
        switch (n) {
            case 0: return "CEILING";
            case 1: return "EVEN";
            case 2: return "FLOOR";
            case 3: return "INT";
            case 4: return "ODD";
            case 5: return "ROUND";
        }
        return "";
    }
    
    /**
     * Returns the default value of a sub formula.
     * This implementation returns <code>0</code> when <code>n</code> is <code>1</code>.
     * @param n the index of the sub formula.
     * @return the default value of the sub formula.
     * @throws no.lorlalor.stochutils.exceptions.MissingDefaultException if no default value
     * is defined for the given sub formula.
     */
    public double getDefaultSubValueAt(int n) {
        // Only num_digits has a default. A missing number argument throws MissingDefaultException.
        if (n == 1) {
            return 0;
        }
        throw new MissingDefaultException();
    }
    
    /**
     * Returns the number of parameters required by the TRUNC Formula.
     * @return <code>1</code>.
     */
    public int getNumRequiredParams() {
        return 1;
    }
    
    /**
     * Returns the number of parameters accepted by the TRUNC Formula.
     * @return <code>2</code>.
     */
    public int getMaxNumParams() {
        return 2;
    }
    
}
