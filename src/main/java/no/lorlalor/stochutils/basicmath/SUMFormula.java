/*
 * Adds up the values of any number of argument sub-formulas and supplies the name, argument help
 * texts and related names used to describe SUM. Each constructor wraps plain doubles in CONST
 * objects or takes Formula objects as they are, and registers them as sub-formulas in the order
 * given. getFormulaValue later walks those sub-formulas by index. The number passed to super
 * matches the terms each constructor adds, while the sum itself runs over whatever subFormulaCount
 * reports.
 */
package no.lorlalor.stochutils.basicmath;

import java.util.Vector;

import no.lorlalor.stochutils.CONST;
import no.lorlalor.stochutils.Formula;

/**
 * Returns the sum of a set of values. If the values are
 * <em>x<sub>1</sub>, x<sub>2</sub>, x<sub>3</sub>, x<sub>4</sub>, ...</em>, the result is<br/>
 * <em>x<sub>1</sub> + x<sub>2</sub> + x<sub>3</sub> + x<sub>4</sub> + ...</em><br/>
 * This function is similar to the {@link INPUTSUMFormula INPUTSUM} function except that the
 * values are entered as formula arguments instead formula inputs.
 */
public class SUMFormula extends Formula {

    private static final long serialVersionUID = -7314151221798398614L;

    public SUMFormula() {
        // Adds no terms, so the loop in getFormulaValue runs over whatever sub-formulas are added
        // later, if any.
        super(2);
    }

    public SUMFormula(double term1, double term2) {
        super(2);
        addSubFormula(new CONST(term1));
        addSubFormula(new CONST(term2));
    }

    public SUMFormula(double term1, double term2, double term3) {
        super(3);
        addSubFormula(new CONST(term1));
        addSubFormula(new CONST(term2));
        addSubFormula(new CONST(term3));
    }

    public SUMFormula(double[] terms) {
        // An empty array gives super(0) and no terms. A null array throws NullPointerException
        // when terms.length is read.
        super(terms.length);
        for (int i = 0; i < terms.length; i++) addSubFormula(new CONST(terms[i]));
    }

    public SUMFormula(Formula term1, Formula term2) {
        super(2);
        addSubFormula(term1);
        addSubFormula(term2);
    }

    public SUMFormula(Formula term1, Formula term2, Formula term3) {
        super(3);
        addSubFormula(term1);
        addSubFormula(term2);
        addSubFormula(term3);
    }

    public SUMFormula(Formula[] terms) {
        // Elements are passed to addSubFormula exactly as they sit in the array, including any
        // null entries.
        super(terms.length);
        for (int i = 0; i < terms.length; i++) addSubFormula(terms[i]);
    }

    /**
     * Returns a new SUM built with the no-argument constructor, so none of this instance's terms
     * are carried over.
     */
    public Formula createInstance() {
        return new SUMFormula();
    }

    public double getFormulaValue(Vector inputObjects) {

        // Terms are added from index 0 upward. With terms 1.5, 2 and -0.5, the running total goes
        // 1.5, 3.5, 3.0. Every term is read again through getSubValueAt on each call, and nothing
        // is cached.
        double s = 0;
        int n = subFormulaCount();

        for (int i = 0; i < n; i++) s += getSubValueAt(i, inputObjects);

        return s;
    }

    public String getFormulaName() {
        return "SUM";
    }

    public String getFormulaArgs() {
        return "term_1; term_2; ... ; term_n";
    }

    /**
     * Counts the three argument slots that getArgAt describes (first, second and last), not the
     * number of terms this instance holds.
     */
    public int getNumArgs() {
        return 3;
    }

    public String getArgAt(final int n) {
        switch (n) {
            case 0: return "term_1";
            case 1: return "term_2";
            case 2: return "term_n";
            // Indexes outside 0 to 2 get an empty string rather than an exception, and
            // getArgInfoAt follows the same rule.
            default: return "";
        }
    }

    public String getArgInfoAt(final int n) {
        switch (n) {
            case 0: return "is the first term included in the sum.";
            case 1: return "is the second term included in the sum.";
            case 2: return "is the last term included in the sum.";
            default: return "";
        }
    }

    public String getFormulaInfo() {
        return
            "Returns the sum of a set of values. If the values are x1, x2, x3, x4, " +
            "..., the result is x1 + x2 + x3 + x4 + ... " +
            "This function is similar to the INPUTSUM function except " +
            "that the values are entered as formula arguments instead formula inputs.";
    }

    public int getNumRelatedFormulas() {
        return 5;
    };

    public String getRelatedFormulaAt(final int n) {
        switch (n) {
            case 0: return "INPUTDIFF";
            case 1: return "INPUTMINUS";
            case 2: return "INPUTSUM";
            case 3: return "DIFFERENCE";
            case 4: return "MINUS";
            default: return "";
        }
    }
}
