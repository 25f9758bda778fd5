package no.lorlalor.petro;

import no.lorlalor.stochutils.Formula;

/**
 * One decline phase of a Profile: harmonic (b = 1), hyperbolic (0 < b < 1), exponential (b = 0)
 * or polynomial (b < 0). Times are in the profile's time unit and rates per that unit.
 */
public class Segment {

    private Formula relVol;
    private Formula relRate;
    private Formula shape;

    /**
     * Derived by randomizeSegment; being transient, they are 0 after deserialization until it runs
     * again.
     */
    private transient double v;
    private transient double q0;
    private transient double q1;
    private transient double b;
    private transient double D;
    private transient double t0;
    private transient double t1;
    private transient double n0;

    public Segment(Formula relVol, Formula relRate, Formula shape, double[] params) {
        this.relVol = relVol;
        this.relRate = relRate;
        this.shape = shape;
        randomizeSegment(params);
    }

    public Formula getRelVol() {
        return relVol;
    }

    public Formula getRelRate() {
        return relRate;
    }

    public Formula getShape() {
        return shape;
    }

    /**
     * This reads the running end time, rate and cumulative volume from the shared params and
     * writes them back, so the segments must be randomized in chain order.
     */
    public void randomizeSegment(double[] params) {
        v = relVol.getFormulaValue() * params[Profile.V_ID];
        q0 = params[Profile.Q_ID];
        q1 = relRate.getFormulaValue() * q0;
        b = shape.getFormulaValue();
        t0 = params[Profile.T1_ID];
        n0 = params[Profile.N_ID];
        D = 0;
        if (b > 1.0) throw new IllegalArgumentException("illegal shape value");
        // Decline shapes need a positive volume and a strictly falling positive rate; polynomial
        // shapes allow a rising rate and are checked below.
        if (b >= 0.0) {
            if (v <= 0.0) throw new IllegalArgumentException("negative or zero volume");
            if (q1 <= 0.0 || q0 <= 0.0) throw new IllegalArgumentException("negative or zero rates");
            if (q1 >= q0) throw new IllegalArgumentException("nondecreasing rate in decline phase");
        }
        if (b == 1.0) {
            // D is set so the segment yields exactly v: q0 = 100, q1 = 50 and v = 1000 give D =
            // 0.1 ln 2 ≈ 0.0693 and t1 - t0 ≈ 14.4.
            D = q0 / v * Math.log(q0 / q1);
            t1 = t0 + (q0 / q1 - 1.0) / D;
        } else if (0.0 < b && b < 1.0) {
            D = Math.pow(q0, b) / (v * (1.0 - b)) * (Math.pow(q0, 1.0 - b) - Math.pow(q1, 1.0 - b));
            t1 = t0 + (Math.pow(q0 / q1, b) - 1.0) / (b * D);
        } else if (b == 0.0) {
            // With the same numbers, D = 0.05 and t1 - t0 = ln 2 / 0.05 ≈ 13.9.
            D = (q0 - q1) / v;
            t1 = t0 + Math.log(q0 / q1) / D;
        } else {
            if (v < 0.0) throw new IllegalArgumentException("negative volume");
            if (q1 < 0.0 || q0 < 0.0) throw new IllegalArgumentException("negative rates");
            if (q1 == 0.0 && q0 == 0.0) throw new IllegalArgumentException("zero rates");
            // This makes Q(t1) = v. Since b < 0 and the rates are nonnegative and not both zero,
            // q0 - b*q1 stays positive.
            t1 = t0 + (1.0 - b) * v / (q0 - b * q1);
        }
        // Move the chain forward to the next segment.
        params[Profile.T1_ID] = t1;
        params[Profile.Q_ID] = q1;
        params[Profile.N_ID] = n0 + v;
    }

    /**
     * Rate at time t, which is 0 outside (t0, t1].
     */
    public double q(double t) {
        // The interval (t0, t1] is half-open, so at a joint only one segment of the chain is
        // nonzero.
        if (t <= t0 || t > t1) return 0.0;
        double dt = t - t0;
        if (b == 1.0) return q0 / (1.0 + D * dt);
        if (0.0 < b && b < 1.0) return q0 * Math.pow(1.0 + b * D * dt, -1.0 / b);
        if (b == 0.0) return q0 * Math.exp(-D * dt);
        return polyRate(dt);
    }

    /**
     * Volume produced in this segment up to time t.
     */
    public double Q(double t) {
        if (t <= t0) return 0.0;
        if (t > t1) return v;
        double dt = t - t0;
        if (b == 1.0) return q0 / D * Math.log(1.0 + D * dt);
        if (0.0 < b && b < 1.0) return q0 / (D * (1.0 - b)) * (1.0 - Math.pow(1.0 + b * D * dt, 1.0 - 1.0 / b));
        if (b == 0.0) return q0 / D * (1.0 - Math.exp(-D * dt));
        return dt / (1.0 - b) * (q0 - b * polyRate(dt));
    }

    /**
     * Polynomial rate (b < 0) at time dt after the segment start.
     */
    private double polyRate(double dt) {
        // Runs from q0 at dt = 0 to q1 at dt = t1 - t0; b = -1 gives a straight line.
        return q0 + (q1 - q0) * Math.pow(dt / (t1 - t0), -1.0 / b);
    }

    public double getScaleValue(double t) {
        return (t0 < t && t <= t1) ? D : 0.0;
    }

    public double getShapeValue(double t) {
        return (t0 < t && t <= t1) ? b : 0.0;
    }

    /**
     * Rate as a function of cumulative production: y[0] is the cumulative volume, and y[1] is set
     * to the rate when y[0] lies in this segment's volume range [n0, n0+v).
     */
    public boolean calculateChange(double[] y) {
        // The range is half-open, so each cumulative volume falls in exactly one segment.
        if (y[0] < n0 || y[0] >= n0 + v) return false;
        double dN = y[0] - n0;
        if (b == 1.0) {
            y[1] = q0 * Math.exp(-D * dN / q0);
        } else if (0.0 < b && b < 1.0) {
            y[1] = q0 * Math.pow(1.0 - (1.0 - b) * D * dN / q0, 1.0 / (1.0 - b));
        } else if (b == 0.0) {
            y[1] = q0 - D * dN;
        } else if (b == -1.0) {
            // A linear rate q = q0 + a*dt gives Q = q0*dt + a*dt²/2, hence q² = q0² + 2aQ.
            y[1] = Math.sqrt(q0 * q0 + 2.0 * (q1 - q0) * dN / (t1 - t0));
        } else {
            // Bisection for the time at which the volume dN has been produced.
            double lo = 0.0;
            double hi = t1 - t0;
            // 60 halvings narrow the time to (t1 - t0) / 2^60, below double resolution.
            for (int i = 0; i < 60; i++) {
                double mid = 0.5 * (lo + hi);
                if (mid / (1.0 - b) * (q0 - b * polyRate(mid)) < dN) lo = mid;
                else hi = mid;
            }
            y[1] = polyRate(0.5 * (lo + hi));
        }
        return true;
    }

    /**
     * Rate derivative as a function of rate: y[0] is the rate, and y[1] is set to dq/dt when y[0]
     * lies between q1 and q0.
     */
    public boolean calculateDerivative(double[] y) {
        double q = y[0];
        // Either order is accepted, since polynomial segments may rise.
        if (q < Math.min(q0, q1) || q > Math.max(q0, q1)) return false;
        if (b >= 0.0) {
            y[1] = -D * Math.pow(q, 1.0 + b) / Math.pow(q0, b);
        } else if (q1 == q0) {
            // The rate is constant here; this also avoids dividing by q1 - q0 = 0.
            y[1] = 0.0;
        } else {
            double n = -1.0 / b;
            // Derived from q = q0 + (q1 - q0) s^n with s = dt/(t1 - t0), solved for s.
            y[1] = (q1 - q0) * n / (t1 - t0) * Math.pow((q - q0) / (q1 - q0), (n - 1.0) / n);
        }
        return true;
    }
}
