/*
 * Models one production profile as a sum of segments that share a parameter array holding total
 * volume, initial rate, start time, end time and a cumulative-volume slot. initParams draws the
 * total volume and start rate as correlated normal values fed into their formulas and resets the
 * times, and randomizeSegments reruns it before each segment rerandomizes against the new values.
 * The rate q and cumulative Q sum over the segments, while the ODE derivative and change take the
 * answer of the first segment that gives one.
 */
package no.lorlalor.petro;

import java.util.Vector;

import no.lorlalor.stochutils.CONST;
import no.lorlalor.stochutils.Formula;
import no.lorlalor.stochutils.distrib.NORMALFormula;

public class Profile
{
    public static Profile DEFAULT = new Profile ();
    private static Formula gaussFormula = new NORMALFormula();

    public static final int V_ID  = 0; // total volume
    public static final int Q_ID  = 1; // initial rate
    public static final int T0_ID = 2; // start time
    public static final int T1_ID = 3; // end time
    public static final int N_ID  = 4; // cumulative volume at the start of the next segment

    private Formula totalVolume;
    private Formula startRate;
    private Formula startTime;

    /**
     * Mixing weights for two independent normal draws: a*z1+b*z2 and a*z1-b*z2 each have variance
     * a*a+b*b = 1 and correlation a*a-b*b = rho; the default sqrt(0.5) pair gives rho 0.
     */
    private double a;
    private double b;

    private double totalVolumeValue;
    private double startRateValue;

    private Vector segments;
    /**
     * This same array object is handed to every Segment, so values written into it by either side
     * are seen by both.
     */
    private double[] params = new double[5];
    private double[] y = new double[2];

    /**
     * initParams is not run here, so params stay all zero until randomizeSegments is called.
     */
    public Profile ()
    {
        totalVolume = new CONST (0);
        startRate   = new CONST (0);
        startTime   = new CONST (0);

        a = Math.sqrt (0.5);
        b = Math.sqrt (0.5);

        segments = new Vector();
    }

    public Profile (double totVol, double stRate, double stTime, int numSegments)
    {
        totalVolume = new CONST (totVol);
        startRate   = new CONST (stRate);
        startTime   = new CONST (stTime);

        a = Math.sqrt (0.5);
        b = Math.sqrt (0.5);

        segments = new Vector (numSegments);

        initParams();
    }

    public Profile (Formula totalVolume,
                    Formula startRate,
                    Formula startTime,
                    int     numSegments)
    {
        this.totalVolume = totalVolume;
        this.startRate   = startRate;
        this.startTime   = startTime;

        a = Math.sqrt (0.5);
        b = Math.sqrt (0.5);

        segments = new Vector (numSegments);

        initParams();
    }

    public Profile (Formula totalVolume,
                    Formula startRate,
                    Formula startTime,
                    double  rho,
                    int     numSegments)
    {
        this.totalVolume = totalVolume;
        this.startRate   = startRate;
        this.startTime   = startTime;

        a = Math.sqrt (0.5 * (1 + rho));
        b = Math.sqrt (0.5 * (1 - rho));

        segments = new Vector (numSegments);

        initParams();
    }

    public Formula getTotalVolume ()
    {
        return totalVolume;
    }

    public Formula getStartRate ()
    {
        return startRate;
    }

    public Formula getStartTime ()
    {
        return startTime;
    }

    public double getRho ()
    {
        // Recovers rho from a*a = 0.5(1+rho); tiny results from rounding, as with the default
        // weights, are returned as 0.
        double rho = 2*a*a-1;
        if (Math.abs (rho) > 1E-8)
            return rho;
        else
            return 0;
    }

    private void initParams ()
    {
        // z1 and z2 come from the one static normal formula shared by every Profile.
        double z1 = gaussFormula.getFormulaValue();
        double z2 = gaussFormula.getFormulaValue();

        totalVolumeValue = totalVolume.getFormulaValue (a*z1+b*z2);
        startRateValue   = startRate.getFormulaValue (a*z1-b*z2);

        params[V_ID]  = totalVolumeValue;
        params[Q_ID]  = startRateValue;
        params[T0_ID] = startTime.getFormulaValue ();
        params[T1_ID] = params[T0_ID];
        params[N_ID]  = 0;
    }

    /**
     * Converts absolute inputs to relative ones against the current params: volume 50 of a total
     * 200 gives 0.25, rates 10 then 5 give 0.5; b here is the shape passed on, not the mixing
     * field.
     */
    public void addSegment (double V, double q0, double q1, double b)
    {
        addSegment (new CONST (V/params[V_ID]),
                    new CONST (q1/q0),
                    new CONST (b));
    }

    public void addSegment (double rVol, double rRate, double shp)
    {
        addSegment (new CONST (rVol),
                    new CONST (rRate),
                    new CONST (shp));
    }

    public void addSegment (Formula relVol,
                            Formula relRate,
                            Formula shape)
    {
        addSegment (new Segment (relVol, relRate, shape, params));
    }

    public void addSegment (Segment s)
    {
        segments.addElement (s);
    }

    public Segment getNthSegment (int n)
    {
        return (Segment)segments.elementAt (n);
    }

    public int size ()
    {
        return segments.size();
    }

    public void randomizeSegments ()
    {
        initParams ();

        int m = size();

        // Segments are rerandomized only after initParams so they read this draw's total volume,
        // start rate and times.
        for (int i = 0; i < m; ++i)
            getNthSegment (i).randomizeSegment (params);
    }

    public double getTotalVolumeValue ()
    {
        return totalVolumeValue;
    }

    public double getStartRateValue ()
    {
        return startRateValue;
    }

    public double getT0 ()
    {
        return params[T0_ID];
    }

    public double getT1 ()
    {
        return params[T1_ID];
    }

    public double getScaleValue (double t)
    {
        double D = 0;

        int m = size();

        for (int i = 0; i < m; ++i)
            D += getNthSegment (i).getScaleValue (t);

        return D;
    }

    public double getShapeValue (double t)
    {
        double b = 0;

        int m = size();

        for (int i = 0; i < m; ++i)
            b += getNthSegment (i).getShapeValue (t);

        return b;
    }

    public double q (double t)
    {
        // The rate is zero outside [T0, T1]; inside it is the sum of the segments' rates.
        if (t < params[T0_ID])
            return 0;

        if (t > params[T1_ID])
            return 0;

        double qsum = 0;

        int m = size();

        for (int i = 0; i < m; ++i)
            qsum += getNthSegment (i).q(t);

        return qsum;
    }

    public double Q (double t)
    {
        // Cumulative volume has no upper cutoff, so after T1 it keeps the segments' total.
        if (t < params[T0_ID])
            return 0;

        double Qsum = 0;

        int m = size();

        for (int i = 0; i < m; ++i)
            Qsum += getNthSegment (i).Q(t);

        return Qsum;
    }

    public double calculateDerivative (double yy, double t)
    {
        if (t < params[T0_ID])
            return 0;

        // y is a reused scratch pair: y[0] carries the input, and the first segment that returns
        // true has left its answer in y[1]; if none does, the result is 0.
        y[0] = yy;

        int m = size();

        for (int i = 0; i < m; ++i)
            if (getNthSegment (i).calculateDerivative (y))
                return y[1];

        return 0;
    }

    public double calculateChange (double yy, double t)
    {
        if (t < params[T0_ID])
            return 0;

        y[0] = yy;

        int m = size();

        for (int i = 0; i < m; ++i)
            if (getNthSegment (i).calculateChange (y))
                return y[1];

        return 0;
    }
}
