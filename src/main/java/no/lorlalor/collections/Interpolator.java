package no.lorlalor.collections;

import java.util.Hashtable;

/**
 * This class makes it possible to obtain an interpolated value of vectors of
 * points by specifying multiple input keys. The calculation is based on 2^n key
 * lookups for an interpolation of an n dimensional input. Each input dimension
 * corresponds to an axis of search, which has to be defined by calls to
 * setPoint(key[], value[]). These axes do NOT need to contain mutual values, e.g.
 * for a two axes interpolation, values along a lower limited axis need NOT
 * necessarily match values along the other (upper limited) axis. Then, the
 * values of these axes are used to generate a multi-key for the stored table.
 * The interpolation will be defined only if the requested input value vector is
 * between all input axes.
 * <P>
 * Possible alternative implementations:
 * <OL type="1">
 * <LI>Rectangular matrix instead of Hashtable - this will give sparse matrices
 * very large sizes
 * <LI>Vector of 2^n Interpolator objects, where each stores values limited by
 * the corresponding axes limit; sparse matrices give however avoided storing
 * and reference overhead
 * <LI>Vector of 2^(n-1) Interpolator objects, where each stores values between
 * limits for in dimension 1 and (n-1). This adds an array to the dimension for
 * storing the input values, but needs only to Interpolate wrt. k-1 dimensions
 * if limits in one axis are encountered.
 * </OL>
 */
public class Interpolator
{
    /**
     * A node in a singly linked list, kept in ascending order, of the distinct key values seen on
     * one axis.
     */
    private class Key
    {
        private double v = 0; // keyword
        private Key next = null; // pointer to next keyword
        
        // constructor
        public Key(double v)
        {
            this.v = v;
        }
        
        // get next
        public Key getNext()
        {
            return next;
        }
        
        // connect next
        public void setNext(Key theNext)
        {
            next = theNext;
        }
        
        // return keyword
        public double keyValue()
        {
            return v;
        }
    }
    
    /**
     * Values are keyed by the text form of the full key vector, so lookups must rebuild exactly
     * the same doubles.
     */
    private Hashtable<String, double[]> vals; // hashtable for values
    private Key[] keys; // array of first keywords
    private int[] keyCnt; // array of number of keywords per axis
    private int keyDim; // dimension of keywords
    private int valDim; // dimension of values
    private boolean allowOutliers = false; // whether or not to allow linear
    // extension above limits
    private boolean logCreatedKeys = false; // whether or not to write key
    // generation found to console
    private boolean logMissingKeys = false; // whether or not to write missing
    // keys to console
    
    /**
     * Constructs an instance based on the specified number of axes and values
     * per key.
     * 
     * @param keyDim
     *            number of axes; must match number of components in input value
     *            to getPoint
     * @param valDim
     *            number of output values per key
     * @see Interpolator#getPoint
     */
    public Interpolator(int keyDim, int valDim)
    {
        vals = new Hashtable<String, double[]>();
        keys = new Key[keyDim];
        keyCnt = new int[keyDim];
        this.keyDim = keyDim;
        this.valDim = valDim;
    }
    
    /**
     * Sets options for linear extension above key limits.
     * 
     * @param allowOutliers
     *            whether or not to linearly extend values above max and below
     *            min key
     */
    public void setAllowOutliers(boolean allowOutliers)
    {
        this.allowOutliers = allowOutliers;
    }
    
    /**
     * Sets options for logging of created and missing keys.
     * 
     * @param logCreatedKeys
     *            whether or not to print log message for each key generated
     * @param logMissingKeys
     *            whether or not to print log message for each missing key in
     *            lookup table for point calculation
     */
    public void setLoggingOptions(boolean logCreatedKeys, boolean logMissingKeys)
    {
        this.logCreatedKeys = logCreatedKeys;
        this.logMissingKeys = logMissingKeys;
    }
    
    /**
     * Gets interpolated point based on the specified coordinate.
     * 
     * @param c
     *            array of keynumbers to search for, this must have dimension
     *            <code>keyDim</code>
     * @return a double array containing the interpolated point, or
     *         <code>null</code> on failure
     * @see Interpolator
     */
    public double[] getPoint(double[] c)
    {
        // A wrong dimension gives null, the same result as a failed interpolation.
        if (c.length != keyDim)
        {
            return null;
        }
        
        boolean pointIsValid = true;
        
        // find upper and lower limits for each coord
        double[] l = new double[keyDim];
        double[] u = new double[keyDim];
        double[] w = new double[keyDim];
        
        // for each dimension
        for (int i = 0; i < keyDim && pointIsValid; i++)
        {
            pointIsValid = calcKeys(i, c, l, u, w);
        }
        if (!pointIsValid)
        {
            return null;
        }
        
        // interpolate for each of 2^keyDim points
        double[] v = new double[valDim];
        double[] k = new double[keyDim];
        // The cell around c has 2^keyDim corners; bit i of j chooses the lower or upper key on
        // axis i.
        int m = 1 << keyDim;
        boolean error = false;
        for (int j = 0; j < m && !error; j++)
        {
            // The weight product of all corners sums to 1, e.g. 2 axes with w = 0.25 and 0.5 give
            // 0.375, 0.125, 0.375 and 0.125.
            double ww = 1.0; // init product of weights
            // for each dimension
            for (int i = 0; i < keyDim; i++)
            {
                int n = 1 << i;
                // determine which of each limit point to include
                if ((j & n) != 0)
                { // upper
                    k[i] = u[i];
                    ww *= w[i];
                }
                else
                { // lower
                    k[i] = l[i];
                    ww *= (1.0 - w[i]);
                }
            }
            // get multikey for current combination of limits
            String multiKey = makeMultiKey(k);
            // lookup values at current key and add to sum
            double[] v1 = vals.get(multiKey);
            // Every corner must be stored; one missing corner makes the whole result null, because
            // the grid may be sparse.
            if (v1 != null)
            {
                for (int i = 0; i < valDim; i++)
                {
                    v[i] += ww * v1[i];
                }
            }
            else
            {
                if (logMissingKeys)
                {
                    System.out.println("Missing key: " + multiKey);
                }
                error = true;
            }
        }
        if (!error)
        {
            return v;
        }
        else
        {
            return null;
        }
    }
    
    /**
     * Adds data point with specified key and values.
     * 
     * @param k
     *            key for the point
     * @param v
     *            array of values for the point
     */
    public void setPoint(double[] k, double[] v)
    {
        // If the key or value dimensions do not match, nothing is stored
        if (k.length != keyDim || v.length != valDim)
        {
            // A point with the wrong dimensions is dropped without notice.
            return;
        }
        
        // Each coordinate joins the sorted key list of its axis, so later lookups can bracket it.
        for (int i = 0; i < keyDim; i++)
        {
            // make sure the key tree in each dimension is complete
            addKey(i, k);
        }
        
        // build multikey for the point
        String multiKey = makeMultiKey(k);
        
        // store a copy of the values, replacing any previous values
        double[] v1 = makeValueObject(v);
        if (logCreatedKeys)
        {
            System.out.println("Created key: " + multiKey);
        }
        vals.put(multiKey, v1);
    }
    
    // calculate key positions, weights and existence
    // return true if they are valid
    private boolean calcKeys(int i, double[] c, double[] l, double[] u,
            double[] w)
    {
        // An axis needs at least two distinct keys to form a bracket, otherwise the point is
        // invalid.
        if (keyCnt[i] < 2)
        {
            return false;
        }
        // for each dimension
        Key currKey = keys[i];
        if (c[i] < currKey.keyValue() && allowOutliers)
        {
            // if input is below limit and allow outliers, extend linearly
            // below min key
            l[i] = currKey.keyValue();
            u[i] = currKey.getNext().keyValue();
            // Below the lowest key a weight of 0 pins the result to the lowest key's values; it
            // clamps and does not extrapolate.
            w[i] = 0.0;
            return true;
        }
        else
        {
            double L = 0, U = 0;
            boolean bracketFound = false;
            // traverse all keys in dimension
            for (int j = 1; j < keyCnt[i] && !bracketFound; j++)
            {
                // get current limits
                L = currKey.keyValue();
                U = currKey.getNext().keyValue();
                // check if coord is between
                if (L <= c[i] && c[i] <= U)
                {
                    // yes, it is - go on
                    bracketFound = true;
                }
                else
                {
                    // no, it isn't: get next Key
                    currKey = currKey.getNext();
                }
            }
            if (bracketFound)
            {
                // found limits: set current limits
                l[i] = L;
                u[i] = U;
                // Relative position inside the bracket, e.g. keys 2 and 6 with c = 3 give w =
                // 0.25; the keys are distinct, so the divisor is not zero.
                w[i] = (c[i] - l[i]) / (u[i] - l[i]);
                return true;
            }
            else if (allowOutliers)
            {
                // no limits were found, but allow outliers: extend linearly
                // above max key
                l[i] = L;
                u[i] = U;
                w[i] = 1.0;
                return true;
            }
            else
            {
                // no limits found and not allow outliers: skip limitless
                // axis
                return false;
            }
        }
    }
    
    // add key to end or in order of other keys
    private void addKey(int i, double[] k)
    {
        // Keeps each axis list sorted and free of duplicates; keyCnt[i] rises only when a new node
        // is created.
        Key currKey = keys[i];
        Key prevKey = null;
        Key newKey = null;
        // insert on this level
        while (newKey == null)
        {
            if (currKey == null)
            {
                // no more keys:
                // add new node to end
                newKey = new Key(k[i]);
                keyCnt[i]++;
                if (prevKey == null)
                {
                    // first ever key on level
                    keys[i] = newKey;
                }
                else
                {
                    // append after the last key
                    prevKey.setNext(newKey);
                }
            }
            else if (k[i] < currKey.keyValue())
            {
                // greater key found: add new node to
                // middle of list
                newKey = new Key(k[i]);
                keyCnt[i]++;
                newKey.setNext(currKey);
                if (prevKey == null)
                {
                    // new first key on level
                    keys[i] = newKey;
                }
                else
                {
                    // insert after previous key
                    prevKey.setNext(newKey);
                }
            }
            else if (k[i] == currKey.keyValue())
            {
                // equality found
                newKey = currKey;
            }
            else if (k[i] > currKey.keyValue())
            {
                // key greater than current found:
                // get next
                prevKey = currKey;
                currKey = currKey.getNext();
            }
        }
    }
    
    // make multi key string
    private String makeMultiKey(double[] k)
    {
        // generate address string of coordinate
        StringBuffer buf = new StringBuffer();
        for (int i = 0; i < k.length; i++)
        {
            // Uses Double's text form, so 1.0 and 1 map to the same key while -0.0 and 0.0 map to
            // different ones.
            buf.append("<" + k[i] + ">");
        }
        return buf.toString();
    }
    
    // make value object specified by array
    private double[] makeValueObject(double[] v)
    {
        // copy the values
        int n = v.length;
        double[] val = new double[n];
        System.arraycopy(v, 0, val, 0, n);
        return val;
    }
}
