/*
 * Builds a step-shaped capacity over time from an ordered list of Epochs, each holding a value and
 * a duration given as Formula objects. The params array is shared with every Epoch. Each epoch
 * reads the running end time from T1_ID and advances it by its own duration. In additive or
 * multiplicative mode it also folds its value into CAP_ID, so epochs follow one another in the
 * order they were added. randomizeEpochs resets params from the start time and redraws all epochs
 * in that order. calculateCapacity then sums the epoch values active at t, with minCapacity as the
 * lower bound.
 */
package no.lorlalor.petro;

import java.util.Vector;

import no.lorlalor.stochutils.CONST;
import no.lorlalor.stochutils.Formula;

public class Capacity {
    /**
     * This instance has no epochs and a minCapacity of Double.MAX_VALUE, so calculateCapacity
     * returns Double.MAX_VALUE for every t.
     */
    public static Capacity DEFAULT = new Capacity(Double.MAX_VALUE);

    //Indices for parameters
    public static final int T0_ID = 0;
    public static final int T1_ID = 1;
    public static final int CAP_ID = 2;
    public static final int MOD_ID = 3;

    public static final int INDEPENDENT_MODE = 0;
    public static final int ADDITIVE_MODE = 1;
    public static final int MULTIPLICATIVE_MODE = 2;

    private Formula startTime;
    private Vector epochs;
    private double[] params = new double[4];
    private int mode = INDEPENDENT_MODE;
    private double minCapacity = 0.0;


    public Capacity() {
        startTime = new CONST(0.0);
        epochs = new Vector();
        initParams();
    }

    /**
     * A literal such as new Capacity(5) selects the int constructor, so pass a double such as 5.0
     * to set minCapacity.
     */
    public Capacity(double minCapacity) {
        startTime = new CONST(0.0);
        epochs = new Vector();
        this.minCapacity = minCapacity;
        initParams();
    }

    public Capacity(int numEpochs) {
        startTime = new CONST(0.0);
        epochs = new Vector(numEpochs);
        initParams();
    }

    public Capacity(int numEpochs, int mode) {
        startTime = new CONST(0.0);
        epochs = new Vector(numEpochs);
        this.mode = mode;
        initParams();
    }

    public Capacity(double stTime, int numEpochs) {
        startTime = new CONST(stTime);
        epochs = new Vector(numEpochs);
        initParams();
    }

    public Capacity(double stTime, int numEpochs, int mode) {
        startTime = new CONST(stTime);
        epochs = new Vector(numEpochs);
        this.mode = mode;
        initParams();
    }

    public Capacity(Formula startTime, int numEpochs) {
        this.startTime = startTime;
        epochs = new Vector(numEpochs);
        initParams();
    }

    public Capacity(Formula startTime, int numEpochs, int mode) {
        this.startTime = startTime;
        epochs = new Vector(numEpochs);
        this.mode = mode;
        initParams();
    }

    public Formula getStartTime() {
        return startTime;
    }

    public void setStartTime(double stTime) {
        startTime = new CONST(stTime);
    }

    public void setStartTime(Formula startTime) {
        this.startTime = startTime;
    }

    public int getMode() {
        return mode;
    }

    /**
     * The new mode reaches params only when initParams runs again, as in randomizeEpochs. Epochs
     * added before then still use the mode already stored in params.
     */
    public void setMode(int mode) {
        this.mode = mode;
    }

    public double getMinCapacity() {
        return minCapacity;
    }

    public void setMinCapacity(double minCapacity) {
        this.minCapacity = minCapacity;
    }

    /**
     * Resets the shared running state: both times go to the start value, and the mode is stored as
     * a double. The accumulated capacity goes to 1.0 in multiplicative mode, so the first epoch
     * keeps its own value, and to 0.0 otherwise.
     */
    private void initParams() {
        params[T0_ID] = startTime.getFormulaValue();
        params[T1_ID] = params[T0_ID];
        params[CAP_ID] = mode == MULTIPLICATIVE_MODE ? 1.0 : 0.0;
        params[MOD_ID] = mode;
    }


    public void addEpoch(double val, double dur) {
        addEpoch(new Epoch(new CONST(val), new CONST(dur), params));
    }

    public void addEpoch(double val, Formula duration) {
        addEpoch(new Epoch(new CONST(val), duration, params));
    }

    public void addEpoch(Formula value, double dur) {
        addEpoch(new Epoch(value, new CONST(dur), params));
    }

    public void addEpoch(Formula value, Formula duration) {
        addEpoch(new Epoch(value, duration, params));
    }

    public void addEpoch(Epoch e) {
        epochs.addElement(e);
    }

    public Epoch getNthEpoch(int n) {
        return (Epoch) epochs.elementAt(n);
    }

    public int size() {
        return epochs.size();
    }

    public void randomizeEpochs() {
        initParams();
        int m = size();
        for (int i=0; i<m; i++) {
            getNthEpoch(i).randomizeEpoch(params);
        }
    }

    /**
     * Example with start 0 and epochs (10, 2) and (5, 3). Independent mode gives 10 on [0,2), 5 on
     * [2,5) and minCapacity from 5 on. Additive mode makes the second value 15; multiplicative
     * mode makes it 50. With nonnegative durations the epoch intervals don't overlap, so the sum
     * is the value of the epoch covering t.
     */
    public double calculateCapacity(double t) {
        if (t < params[T0_ID]) return minCapacity;
        if (t >= params[T1_ID]) return minCapacity;
        //Det er noe teit med kapasitetsberegningene, f.eks. med hensyn på T1
        //Ideelt sett bør neste event jo egentlig være begynnelsen på _neste_
        //epoke og ikke slutten på nåværende epoke.
        double Csum = 0.0;
        int m = size();
        for (int i=0; i<m; i++) {
            Csum += getNthEpoch(i).C(t);
        }
        return Math.max(Csum,minCapacity);
    }
}
