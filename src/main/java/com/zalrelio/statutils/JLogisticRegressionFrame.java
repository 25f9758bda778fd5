package com.zalrelio.statutils;

import com.zalrelio.toolbox.Supervisor;

import javax.swing.JFrame;

import org.apache.commons.math3.distribution.NormalDistribution;

/**
 * The <tt>JLogisticRegressionFrame</tt> class is a text window for presenting
 * the logistic regression P(y=1|x) = 1/(1 + exp(-(b0 + b1*x))) of a 0/1
 * response y (the second statistics owner) on a predictor x (the first).
 */
public class JLogisticRegressionFrame extends JStatTextFrame
{
	private static final long serialVersionUID = 2493146722960541839L;

	private static final int MAX_ITERATIONS = 50;
	private static final double TOLERANCE = 1e-8;
	/**
	 * A fitted linear predictor beyond this size puts a probability within
	 * 1e-13 of 0 or 1, which only data that x separates produce.
	 */
	private static final double MAX_LINEAR_PREDICTOR = 30;

	/**
	 * Stays null until doStatistics has fitted the model.
	 */
	private double[] coefficients = null;

	/**
	 * Creates a statistics frame for displaying textual statistics output.
	 * @param title the name of the frame title.
	 */
	public JLogisticRegressionFrame(String title, JFrame externalFrame)
	{
		super(title, externalFrame);
	}

	/**
	 * Creates a statistics frame for displaying textual statistics output
	 * of a certain type.
	 * @param title the name of the frame title.
	 * @param frameTypeID the frame type ID code.
	 */
	public JLogisticRegressionFrame(String title, JFrame externalFrame, int frameTypeID)
	{
		super(title, externalFrame, frameTypeID);
	}

	/**
	 * Creates a statistics frame for displaying textual statistics output
	 * of a certain type.
	 * @param title the name of the frame title.
	 * @param supervisor the supervisor owning this frame.
	 * @param frameTypeID the frame type ID code.
	 */
	public JLogisticRegressionFrame(String title, JFrame externalFrame, Supervisor supervisor,
		int frameTypeID)
	{
		super(title, externalFrame, supervisor, frameTypeID);
	}

	/**
	 * The predictor x and the 0/1 response y.
	 */
	public int getMinOwnerCount()
	{
		return 2;
	}

	/**
	 * Gets the fitted coefficients.
	 * @return {b0, b1}, or "null" if the regression was not performed.
	 */
	public double[] getCoefficients()
	{
		return coefficients;
	}

	/**
	 * Performs the statistics calculations and sets the output text.
	 */
	public void doStatistics()
	{
		// Only exactly two owners are accepted, although getMinOwnerCount allows more.
		if (getStatOwnerCount() != 2)
		{
			setText("Logistic regression needs exactly two nodes: the predictor x first, then the 0/1 response y");
			return;
		}
		StatisticsOwner xOwner = getStatOwnerAt(0);
		StatisticsOwner yOwner = getStatOwnerAt(1);
		int rowCount = Math.min(xOwner.getDataSize(), yOwner.getDataSize());

		// rows with a missing value are skipped
		double[] x = new double[rowCount];
		double[] y = new double[rowCount];
		int n = 0;
		int ones = 0;
		for (int r=0; r < rowCount; r++)
		{
			// Used rows are packed to the front, so only the first n entries of x and y hold data.
			if (xOwner.hasMissingValueAt(r) || yOwner.hasMissingValueAt(r)) continue;
			x[n] = xOwner.getDataAt(r);
			y[n] = yOwner.getDataAt(r);
			// Any value other than 0 or 1 stops the analysis, and coefficients keeps its earlier
			// value.
			if ((y[n] != 0) && (y[n] != 1))
			{
				setText("The second node must hold 0/1 values");
				return;
			}
			if (y[n] == 1) ones++;
			n++;
		}

		// Newton-Raphson (IRLS) from b = 0
		double[] b = new double[2];
		double[] fit = evaluate(x, y, n, b);
		int iterations = 0;
		boolean converged = false;
		while (!converged && (iterations < MAX_ITERATIONS))
		{
			// fit holds {logL, g0, g1, i00, i01, i11}: solve I*delta = g
			double det = fit[3]*fit[5] - fit[4]*fit[4];
			// Cramer's rule for the 2x2 system [[i00, i01], [i01, i11]] delta = (g0, g1).
			double d0 = (fit[5]*fit[1] - fit[4]*fit[2])/det;
			double d1 = (fit[3]*fit[2] - fit[4]*fit[1])/det;
			// a singular information (x constant, or probabilities rounded to 0 and 1) keeps the last b
			if (!Double.isFinite(d0 + d1)) break;
			b[0] += d0;
			b[1] += d1;
			iterations++;
			// Converged once both steps are below 1e-8.
			converged = Math.max(Math.abs(d0), Math.abs(d1)) < TOLERANCE;
			// fit is re-evaluated at the new b, so the log-likelihood and standard errors below
			// refer to the final coefficients.
			fit = evaluate(x, y, n, b);
		}
		coefficients = b;

		boolean runaway = false;
		for (int r=0; r < n; r++)
		{
			// Written as !(... < ...) so that a NaN predictor also counts. For example, b1 = 5 and
			// x = 7 give 35, which is over 30.
			runaway = runaway || !(Math.abs(b[0] + b[1]*x[r]) < MAX_LINEAR_PREDICTOR);
		}

		// standard errors from the inverse information
		double det = fit[3]*fit[5] - fit[4]*fit[4];
		// The diagonal of the inverse information: i11/det for b0 and i00/det for b1.
		double[] se = { Math.sqrt(fit[5]/det), Math.sqrt(fit[3]/det) };
		double p0 = (double)ones/n;
		// The log-likelihood of the intercept-only model, whose fitted p is the share of ones.
		double nullLogL = ones*Math.log(p0) + (n - ones)*Math.log(1 - p0);
		NormalDistribution normal = new NormalDistribution();

		StringBuffer buf = new StringBuffer();
		buf.append("P(" + yOwner.getName() + " = 1) = 1/(1 + exp(-(b0 + b1*" + xOwner.getName() + ")))\n\n");
		buf.append("n = " + n + ", number of ones = " + ones + "\n\n");
		buf.append("\tcoefficient\tstd. error\tz\tP-value\n");
		for (int i=0; i < 2; i++)
		{
			double z = b[i]/se[i];
			buf.append("b" + i + "\t" + b[i] + "\t" + se[i] + "\t" + z + "\t"
				+ 2*normal.cumulativeProbability(-Math.abs(z)) + "\n");
		}
		buf.append("\nLog-likelihood = " + fit[0] + "\n");
		buf.append("Null log-likelihood = " + nullLogL + "\n");
		buf.append("Likelihood-ratio chi-square (1 df) = " + 2*(fit[0] - nullLogL) + "\n");
		buf.append("Iterations = " + iterations + "\n");
		if (!converged)
		{
			buf.append("\nThe fit did not converge.\n");
		}
		if (runaway)
		{
			buf.append("\nThe coefficients run away: " + xOwner.getName()
				+ " may separate the zeros from the ones, so that no finite estimate exists.\n");
		}
		setText(buf.toString());
	}

	/**
	 * Returns {log-likelihood, gradient (2), information i00, i01, i11} at b
	 * for the first n rows.
	 */
	private static double[] evaluate(double[] x, double[] y, int n, double[] b)
	{
		double[] fit = new double[6];
		for (int r=0; r < n; r++)
		{
			double eta = b[0] + b[1]*x[r];
			double p = 1/(1 + Math.exp(-eta));
			// The IRLS weight p(1 - p), which is largest, 0.25, at p = 0.5.
			double w = p*(1 - p);
			// Per-row log-likelihood y*eta - log(1 + e^eta).
			fit[0] += y[r]*eta - Math.log1p(Math.exp(eta));
			fit[1] += y[r] - p;
			fit[2] += (y[r] - p)*x[r];
			fit[3] += w;
			fit[4] += w*x[r];
			fit[5] += w*x[r]*x[r];
		}
		return fit;
	}
}
