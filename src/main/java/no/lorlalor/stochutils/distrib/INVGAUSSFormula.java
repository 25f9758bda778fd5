/*
 * Draws inverse Gaussian values from a mean mu and a shape lambda given as sub-formulas, and
 * supplies the name, argument and related-formula texts. Sampling squares one Gaussian draw,
 * solves for a candidate x, and uses one uniform draw to choose between x and mu²/x. The
 * deterministic value and the reported mean are mu, and the reported standard deviation is
 * mu·√(mu/lambda); the two reports are only produced when hasConstSubformulas() is true.
 */
package no.lorlalor.stochutils.distrib;

import java.util.Vector;

import no.lorlalor.stochutils.CONST;
import no.lorlalor.stochutils.Formula;
import no.lorlalor.stochutils.RGen;
import no.lorlalor.stochutils.RUtil;
import no.lorlalor.stochutils.exceptions.FormulaException;
import no.lorlalor.stochutils.exceptions.MethodNotImplException;
import no.lorlalor.stochutils.exceptions.MissingDefaultException;

/**
 * A formula for simulating an inverse Gaussian -distributed random
 * quantity. The formula requires two parameters - mu (interpreted 
 * as the mean)
 * and lambda (a shape parameter). The standard deviation is calculated
 * as mu*sqrt(mu/lambda).
 * <br />
 * See also http://en.wikipedia.org/wiki/Inverse_Gaussian_distribution
 */
public class INVGAUSSFormula extends RandFormula
{
    private static final long serialVersionUID = -1122085727515420540L;

    public INVGAUSSFormula()
    {
        // Used by createInstance; mu and lambda are added afterwards, mu first.
        super(2);
    }
    public INVGAUSSFormula( double mu, double lambda)
    {
        super(2);
        this.addSubFormula( new CONST(mu) );
        this.addSubFormula( new CONST(lambda) );
    }
    public Formula createInstance()
    {
        return new INVGAUSSFormula();
    }
    protected double getStochFormulaValue( Vector inputObjects )
    {
        double mu = this.getSubValueAt( 0, inputObjects );
        if ( mu <= 0.0 )
        	throw new FormulaException( "INVGAUSS not defined. The parameter mu must be positive" );
        // mu is validated before lambda is evaluated, so an invalid mu throws without evaluating
        // sub-formula 1.
        double lambda = this.getSubValueAt( 1, inputObjects );
        if ( lambda <= 0.0 )
        	throw new FormulaException( "INVGAUSS not defined. The parameter lambda must be positive" );
        double v = RUtil.ran_gaussian();
        double y = v*v;
        // x is the smaller root of the transformation's quadratic; for mu 2, lambda 8 and y 1, x =
        // 2 + 4/16 - (2/16)·√68 ≈ 1.219.
        double x = mu + mu*mu*y/(2*lambda) - mu/(2*lambda) * Math.sqrt(4*mu*lambda*y + mu*mu*y*y);
        double test = RGen.random();
        // x is kept with probability mu/(mu+x), here 2/3.219 ≈ 0.621; otherwise mu²/x, here about
        // 3.281, is returned, so both roots are reachable.
        if(test<=(mu/(mu+x)))
        	return x;
        else
        	return (mu*mu/x);
    }
    protected double getDetermFormulaValue( Vector inputObjects )
    {
        double mu = this.getSubValueAt( 0, inputObjects );
        // Unlike the stochastic path, lambda is neither evaluated nor checked here.
        if ( mu <= 0.0 ) throw new FormulaException( "INVGAUSS not defined" );
        return mu;
    }
    public double getMeanFormulaValue( Vector inputObjects )
    	throws MethodNotImplException
    {
        // Throws MethodNotImplException unless hasConstSubformulas() is true; only then is mu
        // evaluated and checked.
        if ( !(hasConstSubformulas()) ) throw new MethodNotImplException();
        else
        {
        	double mu = this.getSubValueAt( 0, inputObjects );
            if ( mu <= 0.0 )
            	throw new FormulaException( "INVGAUSS not defined" );
            return mu;
        }
    }
    public double getStdevFormulaValue( Vector inputObjects )
    	throws MethodNotImplException
    {
    	if ( !(hasConstSubformulas()) ) throw new MethodNotImplException();
        else
        {
        	double mu = this.getSubValueAt( 0, inputObjects );
            if ( mu <= 0.0 )
            	throw new FormulaException( "INVGAUSS not defined. The parameter mu must be positive" );
            double lambda = this.getSubValueAt( 1, inputObjects );
            if ( lambda <= 0.0 )
            	throw new FormulaException( "INVGAUSS not defined. The parameter lambda must be positive" );
            // Standard deviation as mu·√(mu/lambda): mu 2 and lambda 8 give 2·√0.25 = 1, matching
            // INVGAUSS2Formula with mean 2 and stdev 1.
            return mu*Math.sqrt(mu/lambda);
        }
    }
    public String getFormulaName()
    {
        return "INVGAUSS";
    }
    public String getFormulaArgs()
    {
        return "[mu]; [lambda]";
    }
    public int getNumArgs()
    {
        return 2;
    }
    public String getArgAt( int n )
    {
        switch ( n ) {
                case 0 : return "mu";
                case 1 : return "lambda";
        }
        return "";
    }
    public String getArgInfoAt( int n )
    {
        switch ( n ) {
                case 0 : return "is the mean value of the distribution.";
                case 1 : return "is the shape parameter of the distribution.";
        }
        return "";
    }
    public String getFormulaInfo()
    {
        return "A continuous, unimodal distribution ranging over all positive real numbers. For more information see http://en.wikipedia.org/wiki/Inverse_Gaussian_distribution";
    }
    public String getBaseFormula()
    {
        return "mu.";
    }
    public int getNumRelatedFormulas()
    {
        return 3;
    }
    public String getRelatedFormulaAt( int n )
    {
        switch ( n ) {
                case 0 : return "INVGAUSS2";
                case 1 : return "NORMAL";
                case 2 : return "NORMAL2";
        }
        return "";
    }
    public double getDefaultSubValueAt( int n )
    {
        double defaultValue;
        switch ( n ) {
            // Both mu and lambda default to 1.0, giving a standard deviation of 1; any other index
            // throws.
            case 0 : defaultValue = 1.0; break;
            case 1 : defaultValue = 1.0; break;
            default : throw new MissingDefaultException();
        }
        return defaultValue;
    }
    public int getMaxNumParams() { return 2; }
}
