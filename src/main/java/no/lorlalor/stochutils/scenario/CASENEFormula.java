/*
 * Evaluates the CASENE scenario formula. It reads case_num from sub-value 0 and compares it for
 * inequality with the static CURRENT_CASE that all ScenarioFormula instances share. It returns
 * sub-value 1 on a mismatch and sub-value 2 on a match. The other methods describe three
 * arguments, the last optional with a default of 0.0, and list five related case-comparison
 * formulas.
 */
package no.lorlalor.stochutils.scenario;

import java.util.Vector;

import no.lorlalor.stochutils.Formula;
import no.lorlalor.stochutils.exceptions.MissingDefaultException;

public class CASENEFormula extends ScenarioFormula
{
    private static final long serialVersionUID = 8554777816949314792L;

    public CASENEFormula() {
        super(3);
    }

    @Override
    public Formula createInstance() {
        return new CASENEFormula();
    }

    @Override
    public double getFormulaValue(Vector inputObjects) {
        // Casting truncates the sub-value, so a case_num of 3.7 is compared as 3.
        int c  = (int)getSubValueAt(0, inputObjects); // case_num

        // if current case is not equal to case_num
        // return val_if_case
        if ( CURRENT_CASE != c ) {
            return getSubValueAt(1, inputObjects); // val_if_case
        }
        else {
            return getSubValueAt(2, inputObjects); // val_else
        }
    }

    @Override
    public String getFormulaName() {
        return "CASENE";
    }

    @Override
    public String getFormulaArgs() {
        return "case_num; val_if_case; [val_else]";
    }

    @Override
    public int getNumArgs() {
        return 3;
    }

    @Override
    public String getArgAt(int n) {
        // An index outside 0 to 2 leaves the empty string in place.
        String arg_at = "";

        switch ( n )
        {
            case 0:
                arg_at = "case_num";
                break;

            case 1:
                arg_at = "val_if_case";
                break;

            case 2:
                arg_at = "val_else";
                break;

            default:
        }

        return arg_at;
    }

    @Override
    public String getArgInfoAt(int n) {
        String info = "";

        switch ( n )
        {
            case 0:
                info = "is the case number to which the current case is compared.";
                break;

            case 1:
                info = "is the result value if the current case satisfies the condition.";
                break;

            case 2:
                info = "is the result value if the current case does not satisfy the condition.";
                break;

            default:
        }

        return info;
    }

    @Override
    public String getFormulaInfo() {
        return "If the current case is not equal to case_num, the result is val_if_case. Otherwise the result is val_else. " +
        		"CASENE stands for 'case is not equal to'.";
    }

    @Override
    public int getNumRelatedFormulas() {
        return 5;
    }

    /**
     * Indexes 0 to 4 match the count of five from getNumRelatedFormulas; any other index gives an
     * empty string.
     */
    @Override
    public String getRelatedFormulaAt(int n) {
        String rel_formula="";
        switch(n) {
        case 0:
            rel_formula="CASE";
            break;
        case 1:
            rel_formula="CASEGE";
            break;
        case 2:
            rel_formula="CASEGT";
            break;
        case 3:
            rel_formula="CASELE";
            break;
        case 4:
            rel_formula="CASELT";
            break;
        }
        return rel_formula;
    }

    @Override
    public double getDefaultSubValueAt(int n) {
        // Only index 2, val_else, gets the default 0.0; indexes 0, 1 and any other value throw
        // MissingDefaultException.
        double default_value = 0.0;

        switch(n) {
        case 0:
            throw new MissingDefaultException();

        case 1:
            throw new MissingDefaultException();

        case 2:
            break;

        default:
            throw new MissingDefaultException();
        }
        return default_value;
    }

    @Override
    public int getNumRequiredParams() {
        // Two required out of three parameters leaves val_else optional, as the brackets in
        // getFormulaArgs show.
        return 2;
    }

    @Override
    public int getMaxNumParams() {
        return 3;
    }

}
