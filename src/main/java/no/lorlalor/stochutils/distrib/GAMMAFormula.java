/*
 * Draws gamma-distributed values from a shape and a scale given as sub-formulas, and supplies the
 * name, argument and related-formula texts that describe it. Sub-formula 0 is the shape and 1 the
 * scale; both paths evaluate them in that order and throw a FormulaException unless both are
 * positive. The stochastic path hands them straight to RUtil.ran_gamma, while the deterministic
 * path returns their product as the mean.
 */
package no.lorlalor.stochutils.distrib;

import java.util.Vector;

import no.lorlalor.stochutils.CONST;
import no.lorlalor.stochutils.Formula;
import no.lorlalor.stochutils.RUtil;
import no.lorlalor.stochutils.exceptions.FormulaException;
import no.lorlalor.stochutils.exceptions.MissingDefaultException;

/**
 * A formula for simulating a Gamma-distributed random
 * quantity. This distribution is often used to model the
 * total waiting time in an Erlang service center. This
 * formula requires two parameters a and b (the shape
 * and the scale parameter, respectively).
 */
public class GAMMAFormula extends RandFormula
{
    private static final long serialVersionUID = -5983735808834457691L;

    public GAMMAFormula()
    {
        // Used by createInstance; shape and scale must be added afterwards, shape first.
        super(2);
    }
    public GAMMAFormula( double a, double b )
    {
        super(2);
        this.addSubFormula( new CONST(a) );
        this.addSubFormula( new CONST(b) );
    }
    public GAMMAFormula( Formula a, Formula b )
    {
        super(2);
        this.addSubFormula( a );
        this.addSubFormula( b );
    }
    public Formula createInstance()
    {
        return new GAMMAFormula();
    }
    protected double getStochFormulaValue( Vector inputObjects )
    {
        double a = this.getSubValueAt( 0, inputObjects );
        double b = this.getSubValueAt( 1, inputObjects );
        // A shape or scale of zero or below stops evaluation with a FormulaException before
        // RUtil.ran_gamma is called.
        if ( a <= 0.0 || b <= 0.0 ) throw new FormulaException( "GAMMA not defined" );
        return RUtil.ran_gamma( a, b );
    }
    protected double getDetermFormulaValue( Vector inputObjects )
    {
        double a = this.getSubValueAt( 0, inputObjects );
        double b = this.getSubValueAt( 1, inputObjects );
        if ( a <= 0.0 || b <= 0.0 ) throw new FormulaException( "GAMMA not defined" );
        // Mean as shape times scale: shape 3 and scale 0.5 give 1.5, the same mean GAMMA2Formula
        // gives for shape 3 and rate 2.
        return a * b;
    }
    public String getFormulaName()
    {
        return "GAMMA";
    }
    public String getFormulaArgs()
    {
        return "[alpha]; [beta]";
    }
    public int getNumArgs()
    {
        return 2;
    }
    public String getArgAt( int n )
    {
        switch ( n ) {
                case 0 : return "alpha";
                case 1 : return "beta";
        }
        return "";
    }
    public String getArgInfoAt( int n )
    {
        switch ( n ) {
                case 0 : return "is the shape parameter of the distribution.";
                case 1 : return "is the scale parameter of the distribution.";
        }
        return "";
    }
    public String getFormulaInfo()
    {
        return "A continuous, unimodal distribution ranging over all positive numbers. If the shape parameter is an integer, n, the distribution is called Erlang, and can be interpreted as a sum of n indepent exponentially distributed random variables with means equal to the scale parameter.";
    }
    public String getBaseFormula()
    {
        return "the mean value of the distribution = alpha * beta.";
    }
    public int getNumRelatedFormulas()
    {
        return 4;
    }
    public String getRelatedFormulaAt( int n )
    {
        // Positions 0 to 3 list the related gamma variants; any other position yields an empty
        // string, in line with the count of 4 above.
        switch ( n ) {
                case 0 : return "CHISQ";
                case 1 : return "ERLANG";
                case 2 : return "GAMMA2";
                case 3 : return "GAMMA3";
        }
        return "";
    }
    public double getDefaultSubValueAt( int n )
    {
        // Every index not above 1, negative ones included, defaults to 1; only larger indices
        // throw.
        if ( n > 1 ) throw new MissingDefaultException();
        else return 1;
    }
    public int getMaxNumParams() { return 2; }
}
