/*
 * Draws gamma-distributed values from a shape and a rate, both given as sub-formulas, and
 * describes itself through name, argument and related-formula texts. Both paths evaluate
 * sub-formula 0 as the shape and 1 as the rate, reject any value that is zero or negative, and
 * then either sample or return the mean. The rate is turned into a scale before sampling, so this
 * formula and GAMMAFormula pass the same kind of second argument to RUtil.ran_gamma.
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
 * total waiting time in an Erlang service center. The
 * arguments for this formula are:
 * <ul>
 * <li> a, the shape parameter, and
 * <li> r, the occurrence rate of some event.
 * </ul> 
 */
public class GAMMA2Formula extends RandFormula
{
    private static final long serialVersionUID = -7820214401557685144L;

    public GAMMA2Formula()
    {
        // Used by createInstance; the shape and rate sub-formulas are added later, in that order.
        super(2);
    }
    public GAMMA2Formula( double a, double r )
    {
        super(2);
        this.addSubFormula( new CONST(a) );
        this.addSubFormula( new CONST(r) );
    }
    public GAMMA2Formula( Formula a, Formula r)
    {
        super(2);
        this.addSubFormula( a );
        this.addSubFormula( r );
    }
    public Formula createInstance()
    {
        return new GAMMA2Formula();
    }
    protected double getStochFormulaValue( Vector inputObjects )
    {
        double a = this.getSubValueAt( 0, inputObjects );
        double r = this.getSubValueAt( 1, inputObjects );
        // Both parameters are checked before any sampling, so a zero rate never reaches the 1/r
        // division below.
        if ( a <= 0.0 || r <= 0.0 ) 
            throw new FormulaException( "GAMMA2 not defined" );
        // The scale is the reciprocal of the rate: shape 3 and rate 2 give ran_gamma(3, 0.5), the
        // same call GAMMAFormula makes for alpha 3 and beta 0.5.
        return RUtil.ran_gamma(a,1/r);
    }
    protected double getDetermFormulaValue( Vector inputObjects )
    {
        double a = this.getSubValueAt( 0, inputObjects );
        double r = this.getSubValueAt( 1, inputObjects );
        if ( a <= 0.0 || r <= 0.0 ) 
            throw new FormulaException( "GAMMA2 not defined" );
        // Mean of the distribution as shape divided by rate, for example 3 / 2 = 1.5.
        return a / r;
    }
    public String getFormulaName()
    {
        return "GAMMA2";
    }
    public String getFormulaArgs()
    {
        return "[alpha]; [rate]";
    }
    public int getNumArgs()
    {
        return 2;
    }
    public String getArgAt( int n )
    {
        switch ( n ) {
                case 0 : return "alpha";
                case 1 : return "rate";
        }
        return "";
    }
    public String getArgInfoAt( int n )
    {
        switch ( n ) {
                case 0 : return "is the shape parameter of the distribution.";
                case 1 : return "is the occurrence rate of the distribution.";
        }
        return "";
    }
    public String getFormulaInfo()
    {
        return "A continuous, unimodal distribution ranging over all positive numbers. If the shape parameter is an integer, n, the distribution is called Erlang, and can be interpreted as a sum of n indepent exponentially distributed random variables with rates equal to the rate parameter.";
    }
    public String getBaseFormula()
    {
        return "the mean value of the distribution = alpha / rate.";
    }
    public int getNumRelatedFormulas()
    {
        return 4;
    }
    public String getRelatedFormulaAt( int n )
    {
        switch ( n ) {
                case 0 : return "CHISQ";
                case 1 : return "ERLANG";
                case 2 : return "GAMMA";
                case 3 : return "GAMMA3";
        }
        return "";
    }
    public double getDefaultSubValueAt( int n )
    {
        // Any index up to 1, negative ones included, defaults to 1, so both shape and rate default
        // to 1; higher indices have no default.
        if ( n > 1 ) throw new MissingDefaultException();
        else return 1;
    }
    public int getMaxNumParams() { return 2; }
}
