/*
 * Yields GET_X(2) from XFormula, which reads the stochastic object last given to SET_SO, or
 * returns 0 after RESET_SO or before any SET_SO. It takes no sub-formulas.
 */
package no.lorlalor.stochutils.basicmath;

import java.util.Vector;

import no.lorlalor.stochutils.Formula;

/**
 * Returns the value of the field <code>X2</code>.
 */
public class X2Formula extends XFormula {

    private static final long serialVersionUID = 3304247103411247002L;

    public Formula createInstance() {
        return new X2Formula();
    }

    public double getFormulaValue(Vector inputObjects) {
        // inputObjects plays no part; only the shared static object set through XFormula matters
        // here.
        return GET_X(2);
    }

    public String getFormulaName() {
        return "X2";
    }

    public String getFormulaArgs() {
        return "";
    }

    public String getFormulaInfo() {
        return "Returns the value of the field X2.";
    }

    public int getNumRelatedFormulas() {
        return 5;
    };

    public String getRelatedFormulaAt(final int n) {
        switch (n) {
            case 0: return "X1";
            case 1: return "X3";
            case 2: return "X4";
            case 3: return "X5";
            case 4: return "X6";
            default: return "";
        }
    }

    public int getMaxNumParams() {
        return 0;
    }
}
