/*
 * Placeholder formula for an absent argument: it has no subformula list, prints as an empty
 * string, and throws when evaluated or asked for a new instance. Formula treats an EMPTY child as
 * missing and uses its default value instead.
 */
package no.lorlalor.stochutils;

import java.util.Vector;

import no.lorlalor.stochutils.exceptions.EmptyParamException;
import no.lorlalor.stochutils.exceptions.FormulaException;

public final class EMPTY extends Formula
{
    private static final long serialVersionUID = -2100952499392573255L;

    public EMPTY()
    {
        super(0);
    }

    public Formula createInstance()
    {
        throw new FormulaException("Failed to create formula");
    }

    public String getFormulaNameAndArgs()
    {
        return "";
    }

    public double getFormulaValue(Vector inputObjects)
    {
        throw new EmptyParamException();
    }

    public String toString()
    {
        return "";
    }
}
