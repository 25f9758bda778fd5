package com.zalrelio.pjmp.trp;

import com.zalrelio.pjmp.Timetransform;

import java.util.ArrayList;

/**
 * Weighted sum of transforms: Lambda(t) = sum of w_i * Lambda_i(t). With no transforms added,
 * lambda and Lambda are always 0.
 */
public class AdditiveTransform extends AbstractTimetransform {

	/** Weighted timetransforms */
	private ArrayList<WeightedTransform> weightedTransforms;
	
	
	/** Constructor with the initial capacity of the transform list. */
	public AdditiveTransform(int capacity) {
		weightedTransforms = new ArrayList<WeightedTransform>(capacity);
	}

	
	/** Adds a weighted timetransform to this transform. */
	public void addTimetransform(Timetransform timetransform, double weight) {
		weightedTransforms.add(new WeightedTransform(timetransform, weight));
	}

	
	/** Returns the number of contained transforms. */
	public int getNumTransforms() {
		return weightedTransforms.size();
	}

	
	/** Returns the i^th contained transform. */
	public Timetransform getTransform(int i) {
		return weightedTransforms.get(i).getTimetransform();
	}

	
	/** Returns the weight factor of the i^th contained transform. */
	public double getWeight(int i) {
		return weightedTransforms.get(i).getWeight();
	}

	
	/** We override Object.toString() to return a string describing this Timetransform. */
	public String toString() {
		
		Timetransform ttf;
		double weight;
		StringBuffer sb = new StringBuffer();
		sb.append("AdditiveTransform(");
		
		// The closing parenthesis is only appended after the last element, so an empty transform
		// prints "AdditiveTransform(" without it.
		for (int i = 0, n = getNumTransforms(); i < n; i++) {
			ttf = getTransform(i);
			weight = getWeight(i);
			sb.append(weight + " * " + ttf);
			if (i < n - 1) {
				sb.append(", ");
			} else {
				sb.append(")");
			}
		}
		
		return sb.toString();
	}

	
	/** Returns the result of the additive transform function in the time point given by the argument. */
	public double lambda(double t) {
		
		double sum = 0.0;
		
		for (int i = 0, n = getNumTransforms(); i < n; i++) {
			sum += getWeight(i) * getTransform(i).lambda(t);
		}
		
		return sum;
	}
	
	
	/** Returns the integration result of the additive transform function in the interval [0,t). */
	public double Lambda(double t) {
		
		double sum = 0.0;
		
		for (int i = 0, n = getNumTransforms(); i < n; i++) {
			sum += getWeight(i) * getTransform(i).Lambda(t);
		}
		
		return sum;
	}

	
	/** Returns the inverse function of the method Lambda, from the real axis to the time axis. */
	public double LambdaInverse(double u) {
		
		int n = getNumTransforms();
		
		// Lower and upper bounds
		double t = 0.0;
		// Start at opposite infinities so the first component's inverse sets both bounds.
		double tmin = Double.POSITIVE_INFINITY;
		double tmax = Double.NEGATIVE_INFINITY;
		
		// Sum of the weights, so each component inverse is taken at the level u / wsum
		double wsum = 0.0;
		for (int i = 0; i < n; i++) {
			wsum += getWeight(i);
		}
		
		// Evaluate all LambdaInverses and get lower and upper bounds
		for (int i = 0; i < n; i++) {
			t = getTransform(i).LambdaInverse(u / wsum);
			tmin = t < tmin ? t : tmin;
			tmax = t > tmax ? t : tmax;
		}
		
		// All components agree, or there are none; with none, tmin is +infinity and tmax is
		// -infinity, so their mean is NaN.
		if (tmin >= tmax) {
			// Return either
			return 0.5 * (tmin + tmax);
		}
		
		// Bisection
		double u0;
		// Bisection assumes the weighted Lambda is increasing between the component inverses,
		// which holds for positive weights on increasing Lambdas.
		t = 0.5 * (tmin + tmax);
		// Fixed 20 halvings narrow the bracket by a factor of about one million, e.g. a bracket of
		// width 1.0 ends below 1e-6.
		for (int m = 0; m < 20; m++) {
			u0 = Lambda(t);
			// When u0 equals u the first branch always wins, so the else-if condition is never the
			// deciding test.
			if (u0 <= u) {
				tmin = t;
			} else if (u0 >= u) {
				tmax = t;
			}
			t = 0.5 * (tmin + tmax);
		}
		
		return t;
	}

	
	/** WeightedTransform class. */
	private class WeightedTransform {
		
		private Timetransform timetransform;
		private double weight;
		
		public WeightedTransform(Timetransform timetransform, double weight) {
			this.timetransform = timetransform;
			this.weight = weight;
		}
		
		public Timetransform getTimetransform() {
			return timetransform;
		}
		
		public double getWeight() {
			return weight;
		}
	}
}
