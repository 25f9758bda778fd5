/*
 * Smooths a series with a symmetric weighted moving average over offsets -width..width, dividing
 * each weighted sum by the total weight. Subclasses supply getWeight; the two public methods
 * differ only in how indices past either end are resolved.
 */
package com.zalrelio.relutils;

public abstract class AbstractSmoother implements Smoother {

    protected int width;

    public AbstractSmoother(int width) {
        super();
        this.width = 1;
        // Negative widths are mirrored and zero becomes 1, so each window spans at least three
        // points.
        this.width = Math.max(Math.abs(width),1);
    }

    // Linear scheme
    public double[] smoothLinear(double[] x) {
        int s = x.length;
        double[] y = new double[s];
        double ws = getWeightSum();
        for(int i=0;i<s;i++) {
            y[i] = 0.0;
            for(int j=-width;j<=width;j++) {
                // With width 1, all weights 1 and x = {1, 2, 3}, y[0] = (1 + 1 + 2)/3 = 4/3,
                // because index -1 is clamped to x[0].
                y[i] += getLinearValue(x,i+j)*getWeight(j)/ws;
            }
        }
        return y;
    }

    // Circular scheme
    public double[] smoothCircular(double[] x) {
        int s = x.length;
        double[] y = new double[s];
        double ws = getWeightSum();
        for(int i=0; i<s; i++) {
            y[i] = 0.0;
            for(int j=-width; j<=width; j++) {
                // The same inputs give y[0] = (3 + 1 + 2)/3 = 2 here, since index -1 wraps to
                // x[2].
                y[i] += getCircularValue(x,i+j)*getWeight(j)/ws;
            }
        }
        return y;
    }

    // Protected methods for subclasses
    protected abstract double getWeight(int offset);

    protected double getWeightSum() {
        double ws = 0.0;
        for(int j = -width; j<=width; j++) {
            ws += getWeight(j);
        }
        return ws;
    }

    private double getLinearValue(double[] v, int index) {
        int s = v.length;
        index = index<0 ? 0 : index;		 // Clamp to the border value
        index = index>s-1 ? s-1 : index;

		return v[index];
	}

	private double getCircularValue(double[] v, int index) {
		int s = v.length;
		while(index<0) index+=s;           // Circular data is continuing
		return v[index%s];
	}
}
