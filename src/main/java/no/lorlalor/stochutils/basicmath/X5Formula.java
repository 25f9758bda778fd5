/*
 * Yields GET_X(5) from XFormula, which reads the stochastic object last passed to SET_SO, or
 * returns 0 while it is null. It takes no arguments.
 */
package no.lorlalor.stochutils.basicmath;

import java.util.Vector;

import no.lorlalor.stochutils.Formula;

/**
 * Returns the value of the field <code>X5</code>.
 */
public class X5Formula extends XFormula {

    private static final long serialVersionUID = 3304247103411247005L;

    public Formula createInstance() {
        return new X5Formula();
    }

    public double getFormulaValue(Vector inputObjects) {
        // The index 5 is within the 1 to 6 range that GET_X checks, so the object's getX is
        // consulted whenever one is set.
        return GET_X(5);
    }

    public String getFormulaName() {
        return "X5";
    }

    public String getFormulaArgs() {
        return "";
    }

    public String getFormulaInfo() {
        return "Returns the value of the field X5.";
    }

    public int getNumRelatedFormulas() {
        return 5;
    };

    public String getRelatedFormulaAt(final int n) {
        switch (n) {
            case 0: return "X1";
            case 1: return "X2";
            case 2: return "X3";
            case 3: return "X4";
            case 4: return "X6";
            default: return "";
        }
    }

    public int getMaxNumParams() {
        return 0;
    }
}
