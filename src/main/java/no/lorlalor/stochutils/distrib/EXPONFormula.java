/*
 * Draws exponentially distributed values from a single sub-formula giving the mean, and supplies
 * the name, argument texts and related names that describe it. The stochastic path evaluates the
 * mean and applies an inverse transform to one random draw, while the deterministic path returns
 * the mean itself, so both need sub-formula 0 to be present.
 */
package no.lorlalor.stochutils.distrib;

import java.util.Vector;

import no.lorlalor.stochutils.CONST;
import no.lorlalor.stochutils.Formula;
import no.lorlalor.stochutils.RGen;
import no.lorlalor.stochutils.exceptions.MissingDefaultException;

/**
 * A formula for simulating an exponentially distributed random quantity.
 */
public class EXPONFormula extends RandFormula
{
    private static final long serialVersionUID = -7847463661545546137L;

    public EXPONFormula()
    {
        // Used by createInstance; the sub-formula list stays empty here, so the mean must be added
        // before any value is computed.
        super(1);
    }
    public EXPONFormula( double m )
    {
        super(1);
        this.addSubFormula( new CONST(m) );
    }
    public EXPONFormula( Formula m )
    {
        super(1);
        this.addSubFormula( m );
    }
    public Formula createInstance()
    {
        return new EXPONFormula();
    }
    protected double getStochFormulaValue( Vector inputObjects )
    {
        double m = this.getSubValueAt( 0, inputObjects );
        double u = RGen.randompos();
        // With u uniform on (0,1), -m·ln(u) is exponential with mean m; for m = 2 and u = 0.5 the
        // result is 2·0.693 ≈ 1.386. The mean is not range-checked here, so its sign carries
        // straight into the result.
        return -m * Math.log(u);
    }
    protected double getDetermFormulaValue
        ( Vector inputObjects )
    {
        return this.getSubValueAt( 0, inputObjects );
    }
    public String getFormulaName()
    {
        return "EXPON";
    }
    public String getFormulaArgs()
    {
        return "[mean]";
    }
    public int getNumArgs()
    {
        return 1;
    }
    public String getArgAt( int n )
    {
        switch ( n ) {
                case 0 : return "mean";
        }
        return "";
    }
    public String getArgInfoAt( int n )
    {
        switch ( n ) {
                case 0 : return "is the mean value of the distribution.";
        }
        return "";
    }
    public String getFormulaInfo()
    {
        return "A continuous distribution representing the waiting time until an event of some kind occurs. The occurrence rate of the event is assumed to be constant.";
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
                case 0 : return "EXPON2";
                case 1 : return "EXPON3";
                case 2 : return "WEIBULL";
        }
        return "";
    }
    public double getDefaultSubValueAt( int n )
    {
        if ( n == 0 ) return 1;
        throw new MissingDefaultException();
    }
    public int getMaxNumParams() { return 1; }

}
