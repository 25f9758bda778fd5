/*
 * Draws geometrically distributed whole numbers from a single sub-formula giving the per-trial
 * success probability, and supplies the texts that describe the formula. The stochastic path
 * inverts the distribution function on one random draw, and the deterministic path rounds the
 * ratio of failure to success probability to the nearest integer. The probability is used as
 * evaluated, with no range check.
 */
package no.lorlalor.stochutils.distrib;

import java.util.Vector;

import no.lorlalor.stochutils.CONST;
import no.lorlalor.stochutils.Formula;
import no.lorlalor.stochutils.RGen;
import no.lorlalor.stochutils.exceptions.MissingDefaultException;

/**
 * A formula for simulating a geometrically distributed
 * random quantity. This formula requires one parameter p
 * (the success probability in each trial).
 */
public class GEOMETFormula extends RandFormula
{
    private static final long serialVersionUID = -7720500356160105849L;

    public GEOMETFormula()
    {
        super(1);
    }
    public GEOMETFormula( double p )
    {
        super(1);
        this.addSubFormula( new CONST(p) );
    }
    public GEOMETFormula( Formula p )
    {
        super(1);
        this.addSubFormula( p );
    }
    public Formula createInstance()
    {
        return new GEOMETFormula();
    }
    protected double getStochFormulaValue( Vector inputObjects )
    {
        double p = this.getSubValueAt( 0, inputObjects );
        double u = RGen.randompos();
        // Dividing ln(u) by ln(1-p) and flooring gives a whole number of zero or more for u in
        // (0,1]; for p = 0.5 and u = 0.3 the ratio is about -1.204 / -0.693 = 1.737, which floors
        // to 1.
        return Math.floor( Math.log(u) / Math.log(1-p) );
    }
    protected double getDetermFormulaValue( Vector inputObjects )
    {
        double p = this.getSubValueAt( 0, inputObjects );
        // Adding 0.5 before flooring rounds to the nearest integer: p = 0.3 gives 2.333 + 0.5 =
        // 2.833, so 2, and p = 0.25 gives exactly 3.5, so 3.
        return Math.floor( (1-p)/p + 0.5 );
    }
    public String getFormulaName()
    {
        return "GEOMET";
    }
    public String getFormulaArgs()
    {
        return "[probability]";
    }
    public int getNumArgs()
    {
        return 1;
    }
    public String getArgAt( int n )
    {
        switch ( n ) {
                case 0 : return "probability";
        }
        return "";
    }
    public String getArgInfoAt( int n )
    {
        switch ( n ) {
                case 0 : return "is the probability of success in each trial.";
        }
        return "";
    }
    public String getFormulaInfo()
    {
        return "The number of trials until the first success is achieved in a sequence of independent trials with equal probability of success. ";
    }
    public String getBaseFormula()
    {
        return "mean (rounded off to nearest integer).";
    }
    public int getNumRelatedFormulas()
    {
        return 2;
    }
    public String getRelatedFormulaAt( int n )
    {
        switch ( n ) {
                case 0 : return "BINARY";
                case 1 : return "BINOMIAL";
        }
        return "";
    }
    public double getDefaultSubValueAt( int n )
    {
        if ( n == 0 ) return 0.5;
        throw new MissingDefaultException();
    }
    public int getMaxNumParams() { return 1; }
}
