/*
 * Draws inverse Gaussian values from a mean and a standard deviation given as sub-formulas, and
 * supplies the name, argument and related-formula texts. Before sampling it converts the standard
 * deviation into the shape parameter lambda, then runs the same transformation as INVGAUSSFormula
 * on a squared Gaussian draw and one uniform draw. The deterministic value and the reported mean
 * are both the mean argument, and the reported standard deviation is the stdev argument itself;
 * both reports are only produced when hasConstSubformulas() is true.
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
 * quantity. The formula requires two parameters - the mean (m)
 * and the standard deviation (s).
 * <br />
 * See also http://en.wikipedia.org/wiki/Inverse_Gaussian_distribution
 */
public class INVGAUSS2Formula extends RandFormula
{
    private static final long serialVersionUID = -1133075630103790620L;

    public INVGAUSS2Formula()
    {
        // Used by createInstance; mean and standard deviation are added later, mean first.
        super(2);
    }
    public INVGAUSS2Formula( double mean, double stdev)
    {
        super(2);
        this.addSubFormula( new CONST(mean) );
        this.addSubFormula( new CONST(stdev) );
    }
    public Formula createInstance()
    {
        return new INVGAUSS2Formula();
    }
    protected double getStochFormulaValue( Vector inputObjects )
    {
        double mean = this.getSubValueAt( 0, inputObjects );
        if ( mean <= 0.0 )
        	throw new FormulaException( "INVGAUSS2 not defined. The parameter mean must be positive" );
        // The mean is checked before the standard deviation is evaluated, so a bad mean stops
        // evaluation without touching sub-formula 1.
        double stdev = this.getSubValueAt( 1, inputObjects );
        if ( stdev <= 0.0 )
        	throw new FormulaException( "INVGAUSS2 not defined. The parameter stdev must be positive" );
        double mu = mean;
        // Since the variance is mu³/lambda, lambda = mean³/stdev²; mean 2 and stdev 1 give lambda
        // 8.
        double lambda = mean*mean*mean/(stdev*stdev);
        double v = RUtil.ran_gaussian();
        double y = v*v;
        // x is the smaller root of the transformation's quadratic; for mu 2, lambda 8 and y 1 it
        // is 2 + 0.25 - 0.125·√68 ≈ 1.219.
        double x = mu + mu*mu*y/(2*lambda) - mu/(2*lambda) * Math.sqrt(4*mu*lambda*y + mu*mu*y*y);
        double test = RGen.random();
        // Keeping x with probability mu/(mu+x), about 0.621 in the example, and otherwise
        // returning mu²/x, about 3.281, picks between the two roots.
        if(test<=(mu/(mu+x)))
        	return x;
        else
        	return (mu*mu/x);
    }
    protected double getDetermFormulaValue( Vector inputObjects )
    {
    	double mean = this.getSubValueAt( 0, inputObjects );
        if ( mean <= 0.0 )
        	throw new FormulaException( "INVGAUSS2 not defined. The parameter mean must be positive" );
        return mean;
    }
    public double getMeanFormulaValue( Vector inputObjects )
    	throws MethodNotImplException
    {
        // Throws MethodNotImplException unless hasConstSubformulas() is true; otherwise the mean
        // argument is returned after the same positivity check.
        if ( !(hasConstSubformulas()) ) throw new MethodNotImplException();
        else
        {
        	double mean = this.getSubValueAt( 0, inputObjects );
            if ( mean <= 0.0 )
            	throw new FormulaException( "INVGAUSS2 not defined. The parameter mean must be positive" );
            return mean;
        }
    }
    public double getStdevFormulaValue( Vector inputObjects )
    	throws MethodNotImplException
    {
    	if ( !(hasConstSubformulas()) ) throw new MethodNotImplException();
        else
        {
            // The standard deviation comes straight from sub-formula 1, with no conversion through
            // lambda.
            double stdev = this.getSubValueAt( 1, inputObjects );
            if ( stdev <= 0.0 )
            	throw new FormulaException( "INVGAUSS2 not defined. The parameter stdev must be positive" );
            return stdev;
        }
    }
    public String getFormulaName()
    {
        return "INVGAUSS2";
    }
    public String getFormulaArgs()
    {
        return "[mean]; [stdev]";
    }
    public int getNumArgs()
    {
        return 2;
    }
    public String getArgAt( int n )
    {
        switch ( n ) {
                case 0 : return "mean";
                case 1 : return "stdev";
        }
        return "";
    }
    public String getArgInfoAt( int n )
    {
        switch ( n ) {
                case 0 : return "is the mean value of the distribution.";
                case 1 : return "is the standard deviation of the distribution.";
        }
        return "";
    }
    public String getFormulaInfo()
    {
        return "A continuous, unimodal distribution ranging over all positive real numbers. For more information see http://en.wikipedia.org/wiki/Inverse_Gaussian_distribution";
    }
    public String getBaseFormula()
    {
        return "mean.";
    }
    public int getNumRelatedFormulas()
    {
        return 3;
    }
    public String getRelatedFormulaAt( int n )
    {
        switch ( n ) {
                case 0 : return "INVGAUSS";
                case 1 : return "NORMAL";
                case 2 : return "NORMAL2";
        }
        return "";
    }
    public double getDefaultSubValueAt( int n )
    {
        double defaultValue;
        switch ( n ) {
            // Both mean and standard deviation default to 1.0; any other index throws.
            case 0 : defaultValue = 1.0; break;
            case 1 : defaultValue = 1.0; break;
            default : throw new MissingDefaultException();
        }
        return defaultValue;
    }
    public int getMaxNumParams() { return 2; }
}
