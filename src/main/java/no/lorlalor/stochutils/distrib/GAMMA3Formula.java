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
 * <li> m, the average waiting time, and
 * <li> s, the standard deviation of the waiting time
 * </ul> The
 * parameters of the Gamma(a,b) distribution are set as:
 * <p>
 * a = m * m / (s * s)
 * <p>b = s * s / m 
 */
public class GAMMA3Formula extends RandFormula
{
    private static final long serialVersionUID = -915673014921107923L;

    public GAMMA3Formula()
    {
        super(2);
    }
    public GAMMA3Formula( double m, double s )
    {
        super(2);
        this.addSubFormula( new CONST(m) );
        this.addSubFormula( new CONST(s) );
    }
    public GAMMA3Formula( Formula m, Formula s )
    {
        super(2);
        this.addSubFormula( m );
        this.addSubFormula( s );
    }
    public Formula createInstance()
    {
        return new GAMMA3Formula();
    }
    protected double getStochFormulaValue( Vector inputObjects )
    {
        double m = this.getSubValueAt( 0, inputObjects );
        double s = this.getSubValueAt( 1, inputObjects );
        // Both mean and stdev must be positive, since each appears as a divisor in the parameter
        // conversion.
        if ( m <= 0.0 || s <= 0.0 ) throw new FormulaException( "GAMMA3 not defined" );
        // Mean and stdev are mapped to shape m*m/(s*s) and scale s*s/m; e.g. m=4, s=2 gives shape
        // 4 and scale 1, whose product restores the mean 4.
        return RUtil.ran_gamma(m * m / (s * s), s * s / m );
    }
    protected double getDetermFormulaValue( Vector inputObjects )
    {
        double m = this.getSubValueAt( 0, inputObjects );
        // Only the mean is read and checked here, so a nonpositive stdev does not fail on this
        // path.
        if ( m <= 0.0 ) throw new FormulaException( "GAMMA3 not defined" );
        return m;
    }
    public String getFormulaName()
    {
        return "GAMMA3";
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
        return "A continuous, unimodal distribution ranging over all positive numbers. The ratio [(mean * mean)/(stdev * stdev)] is called the shape parameter of the distribution, while the ratio [(stdev * stdev)/mean] is called the scale parameter of the distribution. If the shape parameter is an integer, n, the distribution is called Erlang, and can be interpreted as a sum of n indepent exponentially distributed random variables with means equal to the scale parameter.";
    }
    public String getBaseFormula()
    {
        return "the mean value of the distribution.";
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
                case 3 : return "GAMMA2";
        }
        return "";
    }
    /**
     * Both mean and stdev default to 1, which gives shape 1 and scale 1.
     */
    public double getDefaultSubValueAt( int n )
    {
        if ( n > 1 ) throw new MissingDefaultException();
        else return 1;
    }
    public int getMaxNumParams() { return 2; }
}
