/*
 * Gives a random regularity factor between minReg and maxReg that evolves in time: a normal state
 * from the shared normal formula is updated with correlation rho raised to the elapsed time, and
 * RUtil.ran_gaussian_cdf of it places the factor in the range. Equal bounds make it a constant.
 */
package no.lorlalor.petro;

import no.lorlalor.stochutils.Formula;
import no.lorlalor.stochutils.RUtil;
import no.lorlalor.stochutils.distrib.NORMALFormula;

public class Regularity
{
    public static Regularity DEFAULT = new Regularity ();
    private static Formula gaussFormula = new NORMALFormula();

    private double minReg;
    private double maxReg;
    private double rho;
    private double currentTime;
    private double currentUVal;
    private double currentReg;

    public Regularity ()
    {
        minReg = 1;
        maxReg = 1;
        rho    = 0;
    }

    public Regularity (double minReg, double maxReg, double rho)
    {
        this.minReg = minReg;
        this.maxReg = maxReg;
        this.rho    = rho;

        randomizeRegularity ();
    }

    public double getMinReg ()
    {
        return minReg;
    }

    public double getMaxReg ()
    {
        return maxReg;
    }

    public double getRho ()
    {
        return rho;
    }

    public void randomizeRegularity ()
    {
        if (minReg != maxReg)
        {
            // Starting at -1 makes the first call at any t of 0 or more advance the state.
            currentTime = -1;
            currentUVal = gaussFormula.getFormulaValue();
            currentReg  = minReg+(maxReg-minReg)*RUtil.ran_gaussian_cdf (currentUVal);
        }
    }

    public double calculateRegularity (double t)
    {
        if (minReg == maxReg)
            return maxReg;

        // Times at or before the last step return the cached value; the state never rewinds.
        if (t <= currentTime)
            return currentReg;

        double a = Math.pow (rho, t-currentTime);
        // b = sqrt(1-a*a) keeps the state's variance unchanged; rho 0.9 over one time unit gives a
        // = 0.9 and b about 0.436, while rho 0 gives a fresh draw each step.
        double b = Math.sqrt (1-a*a);

        currentTime = t;
        currentUVal = a*currentUVal + b*gaussFormula.getFormulaValue();
        currentReg  = minReg+(maxReg-minReg)*RUtil.ran_gaussian_cdf (currentUVal);

        return currentReg;
    }
}
