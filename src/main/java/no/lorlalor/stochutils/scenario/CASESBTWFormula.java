/*
 * Evaluates the CASESBTW scenario formula. It reads two bounds from sub-values 0 and 1. It returns
 * sub-value 2 when the static CURRENT_CASE shared through ScenarioFormula is strictly greater than
 * the low bound and strictly less than the high one, and sub-value 3 otherwise. CASENSBTW uses the
 * same test with the two results swapped. The descriptive methods report four arguments, the last
 * optional with a default of 0.0.
 */
package no.lorlalor.stochutils.scenario;

import java.util.Vector;

import no.lorlalor.stochutils.Formula;
import no.lorlalor.stochutils.exceptions.MissingDefaultException;

public class CASESBTWFormula extends ScenarioFormula
{
    private static final long serialVersionUID = -1751462827122080963L;

    public CASESBTWFormula() {
        super(4);
    }

    @Override
    public Formula createInstance() {
        return new CASESBTWFormula();
    }

    @Override
    public double getFormulaValue( Vector inputObjects ) {
        // Truncation to int means a bound of 4.9 acts as 4.
        int c1  = (int)getSubValueAt( 0, inputObjects ); // low_case_num
        int c2  = (int)getSubValueAt( 1, inputObjects ); // high_case_num

        // if current case is strictly between low_case_num and high_case_num
        // return val_if_case
        if ( CURRENT_CASE > c1 && CURRENT_CASE < c2 ) {
            return getSubValueAt( 2, inputObjects ); // val_if_case
        }
        else {
            return getSubValueAt( 3, inputObjects ); // val_else
        }
    }

    @Override
    public String getFormulaName() {
        return "CASESBTW";
    }

    @Override
    public String getFormulaArgs() {
        return "low_case_num; high_case_num; val_if_case; [val_else]";
    }

    @Override
    public int getNumArgs() {
        return 4;
    }

    @Override
    public String getArgAt(int n) {
        String arg_at = "";

        // An unknown index keeps the empty string.
        switch ( n ) {
            case 0:
                arg_at = "low_case_num";
                break;

            case 1:
                arg_at = "high_case_num";
                break;

            case 2:
                arg_at = "val_if_case";
                break;

            case 3:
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
                info = "is the lower bound to which the current case is compared.";
                break;

            case 1:
                info = "is the upper bound to which the current case is compared.";
                break;

            case 2:
                info = "is the result value if the current case satisfies the condition.";
                break;

            case 3:
                info = "is the result value if the current case does not satisfy the condition.";
                break;

            default:
        }

        return info;
    }

    @Override
    public String getFormulaInfo() {
        return "If the current case is greater than low_case_num, and less than high_case_num, the result is val_if_case. Otherwise the result is val_else. " +
        		"CASESBTW stands for 'case is strictly between'.";
    }

    @Override
    public int getNumRelatedFormulas() {
        return 3;
    }

    @Override
    public String getRelatedFormulaAt(int n) {
        String rel_formula="";
        switch(n) {
        case 0:
            rel_formula="CASEBTW";
            break;
        case 1:
            rel_formula="CASENBTW";
            break;
        case 2:
            rel_formula="CASENSBTW";
            break;
        }
        return rel_formula;
    }

    @Override
    public double getDefaultSubValueAt(int n) {
        // Index 3 alone defaults to 0.0; all other indexes throw MissingDefaultException.
        double default_value = 0.0;

        switch(n) {
        case 0:
            throw new MissingDefaultException();

        case 1:
            throw new MissingDefaultException();

        case 2:
            throw new MissingDefaultException();

        case 3:
            break;

        default:
            throw new MissingDefaultException();
        }
        return default_value;
    }

    @Override
    public int getNumRequiredParams() {
        // val_else is optional because three parameters are required out of a maximum of four.
        return 3;
    }

    @Override
    public int getMaxNumParams() {
        return 4;
    }

}
