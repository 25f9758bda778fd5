package com.zalrelio.statutils;

import com.zalrelio.toolbox.Supervisor;

import java.util.Arrays;
import java.util.TreeSet;

import javax.swing.JFrame;

import org.apache.commons.math3.linear.Array2DRowRealMatrix;
import org.apache.commons.math3.linear.LUDecomposition;
import org.apache.commons.math3.linear.RealMatrix;

/**
 * The <tt>JDiscriminantFrame</tt> class is a text window for presenting a
 * linear (homoscedastic) or quadratic (heteroscedastic) discriminant analysis.
 * The first statistics owners are the features, and the last one holds the
 * group labels, rounded to integers.
 */
public class JDiscriminantFrame extends JStatTextFrame
{
	private static final long serialVersionUID = -6040118224135311787L;

	private boolean homoscedastic = true;
	/**
	 * These two stay null and NaN until doStatistics has classified the rows.
	 */
	private int[] predictedGroups = null;
	private double classificationRate = Double.NaN;

	/**
	 * Creates a statistics frame for displaying textual statistics output.
	 * @param title the name of the frame title.
	 * @param homoscedastic "true" for one pooled covariance matrix (linear
	 *        discriminant), "false" for one per group (quadratic).
	 */
	public JDiscriminantFrame(String title, JFrame externalFrame, boolean homoscedastic)
	{
		super(title, externalFrame);
		this.homoscedastic = homoscedastic;
	}

	/**
	 * Creates a statistics frame for displaying textual statistics output
	 * of a certain type.
	 * @param title the name of the frame title.
	 * @param frameTypeID the frame type ID code.
	 */
	public JDiscriminantFrame(String title, JFrame externalFrame,
		int frameTypeID, boolean homoscedastic)
	{
		super(title, externalFrame, frameTypeID);
		this.homoscedastic = homoscedastic;
	}

	/**
	 * Creates a statistics frame for displaying textual statistics output
	 * of a certain type.
	 * @param title the name of the frame title.
	 * @param supervisor the supervisor owning this frame.
	 * @param frameTypeID the frame type ID code.
	 */
	public JDiscriminantFrame(String title, JFrame externalFrame, Supervisor supervisor,
		int frameTypeID, boolean homoscedastic)
	{
		super(title, externalFrame, supervisor, frameTypeID);
		this.homoscedastic = homoscedastic;
	}

	/**
	 * At least two features and the group labels.
	 */
	public int getMinOwnerCount()
	{
		return 3;
	}

	/**
	 * Gets the predicted group label for every row. A row skipped for a
	 * missing value holds <tt>Integer.MIN_VALUE</tt>.
	 * @return the predicted groups, or "null" if the analysis was not performed.
	 */
	public int[] getPredictedGroups()
	{
		return predictedGroups;
	}

	/**
	 * Gets the share of the rows that are put back into their own group.
	 * @return the correct classification rate, or NaN if the analysis was not
	 *         performed.
	 */
	public double getClassificationRate()
	{
		return classificationRate;
	}

	/**
	 * Performs the statistics calculations and sets the output text.
	 */
	public void doStatistics()
	{
		// The last owner holds the labels, so k is the number of features.
		int k = getStatOwnerCount() - 1;
		if (k < 2)
		{
			setText("Discriminant analysis needs at least two feature nodes, selected before the node with the group labels");
			return;
		}
		StatisticsOwner labels = getStatOwnerAt(k);
		// Rows past the end of the shortest owner are ignored.
		int rowCount = labels.getDataSize();
		for (int s=0; s < k; s++)
		{
			rowCount = Math.min(rowCount, getStatOwnerAt(s).getDataSize());
		}

		// rows with a missing value in any owner are skipped
		boolean[] used = new boolean[rowCount];
		TreeSet<Integer> labelSet = new TreeSet<Integer>();
		for (int r=0; r < rowCount; r++)
		{
			used[r] = true;
			for (int s=0; s <= k; s++)
			{
				// A row is used only if every owner, the labels included, has a valid value there.
				used[r] = used[r] && getStatOwnerAt(s).hasValidValueAt(r);
			}
			if (used[r])
			{
				// Labels are rounded, so 0.6 and 1.4 both count as group 1. The TreeSet keeps them
				// distinct and ascending, which the binary search below relies on.
				labelSet.add((int)Math.round(labels.getDataAt(r)));
			}
		}
		int groupCount = labelSet.size();
		if (groupCount < 2)
		{
			setText("The last node must hold at least two group labels");
			return;
		}
		int[] label = new int[groupCount];
		int g = 0;
		for (int l : labelSet)
		{
			label[g++] = l;
		}

		// group of each row, group counts and means
		int n = 0;
		int[] group = new int[rowCount];
		int[] count = new int[groupCount];
		double[][] x = new double[rowCount][k];
		double[][] mean = new double[groupCount][k];
		for (int r=0; r < rowCount; r++)
		{
			if (!used[r]) continue;
			// The label is always found, because labelSet was filled from these same used rows.
			g = group[r] = Arrays.binarySearch(label, (int)Math.round(labels.getDataAt(r)));
			count[g]++;
			n++;
			for (int s=0; s < k; s++)
			{
				x[r][s] = getStatOwnerAt(s).getDataAt(r);
				mean[g][s] += x[r][s];
			}
		}
		for (g=0; g < groupCount; g++)
		{
			// A group with k or fewer rows gives a singular covariance matrix and would divide by
			// zero in count - 1. Since every group has at least k + 1 rows, n - groupCount is also
			// positive.
			if (count[g] <= k)
			{
				setText("Group " + label[g] + " has " + count[g]
					+ " rows; each group needs more rows than there are features (" + k + ")");
				return;
			}
			for (int s=0; s < k; s++)
			{
				mean[g][s] /= count[g];
			}
		}

		// group covariances S_g and the pooled S = sum((n_g-1)S_g)/(n-G)
		RealMatrix[] cov = new RealMatrix[groupCount];
		RealMatrix pooled = new Array2DRowRealMatrix(k, k);
		for (g=0; g < groupCount; g++)
		{
			cov[g] = new Array2DRowRealMatrix(k, k);
		}
		for (int r=0; r < rowCount; r++)
		{
			if (!used[r]) continue;
			g = group[r];
			for (int a=0; a < k; a++)
			{
				for (int b=0; b < k; b++)
				{
					// These are raw sums of cross-products of deviations; the division comes
					// later.
					cov[g].addToEntry(a, b, (x[r][a] - mean[g][a])*(x[r][b] - mean[g][b]));
				}
			}
		}
		for (g=0; g < groupCount; g++)
		{
			// The pooled sum must take cov[g] before it is scaled. With groups of 5 and 7 rows, S
			// = (scatter1 + scatter2)/10.
			pooled = pooled.add(cov[g]);
			cov[g] = cov[g].scalarMultiply(1.0/(count[g] - 1));
		}
		pooled = pooled.scalarMultiply(1.0/(n - groupCount));

		// score terms: linear coefficients S^-1 mu_g, or the inverse of each S_g
		RealMatrix[] inverse = new RealMatrix[groupCount];
		double[][] coef = new double[groupCount][];
		double[] constant = new double[groupCount];
		for (g=0; g < groupCount; g++)
		{
			// In the linear case every group factors the same pooled matrix.
			LUDecomposition lu = new LUDecomposition(homoscedastic ? pooled : cov[g]);
			if (!lu.getSolver().isNonSingular())
			{
				setText("Covariance matrix is singular");
				return;
			}
			inverse[g] = lu.getSolver().getInverse();
			// Log prior: a group with 5 of 12 rows adds log(5/12).
			constant[g] = Math.log((double)count[g]/n);
			if (homoscedastic)
			{
				coef[g] = inverse[g].operate(mean[g]);
				// Linear score x.S^-1 mu_g - 0.5 mu_g.S^-1 mu_g + log prior. The term x.S^-1 x is
				// dropped because it is the same for every group.
				constant[g] -= 0.5*dot(mean[g], coef[g]);
			}
			else
			{
				// Quadratic score: log prior - 0.5 log|S_g| - 0.5 d.S_g^-1 d, with d = x - mu_g.
				constant[g] -= 0.5*Math.log(lu.getDeterminant());
			}
		}

		// each row goes to the group with the largest score
		int[][] table = new int[groupCount][groupCount];
		int[] predicted = new int[rowCount];
		int correct = 0;
		for (int r=0; r < rowCount; r++)
		{
			// Rows that are not used keep Integer.MIN_VALUE, as getPredictedGroups documents.
			predicted[r] = Integer.MIN_VALUE;
			if (!used[r]) continue;
			int best = 0;
			double bestScore = Double.NEGATIVE_INFINITY;
			for (g=0; g < groupCount; g++)
			{
				double score;
				if (homoscedastic)
				{
					score = dot(x[r], coef[g]) + constant[g];
				}
				else
				{
					double[] d = new double[k];
					for (int s=0; s < k; s++)
					{
						d[s] = x[r][s] - mean[g][s];
					}
					score = constant[g] - 0.5*dot(d, inverse[g].operate(d));
				}
				// The comparison is strict, so on a tie the lower label wins.
				if (score > bestScore)
				{
					bestScore = score;
					best = g;
				}
			}
			predicted[r] = label[best];
			// Rows are indexed by actual group, columns by predicted group.
			table[group[r]][best]++;
			if (best == group[r]) correct++;
		}
		predictedGroups = predicted;
		// n is positive here, since each group holds more than k rows.
		classificationRate = (double)correct/n;

		StringBuffer buf = new StringBuffer();
		buf.append("Features: ");
		for (int s=0; s < k; s++)
		{
			buf.append((s > 0 ? ", " : "") + getStatOwnerAt(s).getName());
		}
		buf.append("\nGroups: " + labels.getName() + "\n");
		buf.append("Number of observations = " + n + "\n\n");
		for (g=0; g < groupCount; g++)
		{
			buf.append("Group " + label[g] + ": count = " + count[g] + ", prior = "
				+ ((double)count[g]/n) + ", mean = " + vector(mean[g]) + "\n");
		}
		if (homoscedastic)
		{
			buf.append("\nPooled covariance matrix:\n" + matrix(pooled));
			buf.append("\nLinear discriminant functions:\n");
			for (g=0; g < groupCount; g++)
			{
				buf.append("Group " + label[g] + ": coefficients = " + vector(coef[g])
					+ ", constant = " + constant[g] + "\n");
			}
		}
		else
		{
			for (g=0; g < groupCount; g++)
			{
				buf.append("\nCovariance matrix of group " + label[g] + ":\n" + matrix(cov[g]));
			}
		}
		buf.append("\nClassification table (rows: actual, columns: predicted):\n");
		for (g=0; g < groupCount; g++)
		{
			buf.append("\t" + label[g]);
		}
		for (g=0; g < groupCount; g++)
		{
			buf.append("\n" + label[g]);
			for (int h=0; h < groupCount; h++)
			{
				buf.append("\t" + table[g][h]);
			}
		}
		buf.append("\n\nCorrect classification rate = " + classificationRate + "\n");
		setText(buf.toString());
	}

	/**
	 * b must be at least as long as a.
	 */
	private static double dot(double[] a, double[] b)
	{
		double sum = 0;
		for (int i=0; i < a.length; i++)
		{
			sum += a[i]*b[i];
		}
		return sum;
	}

	private static String vector(double[] v)
	{
		StringBuffer buf = new StringBuffer("(");
		for (int i=0; i < v.length; i++)
		{
			buf.append((i > 0 ? ", " : "") + v[i]);
		}
		return buf.append(")").toString();
	}

	private static String matrix(RealMatrix m)
	{
		StringBuffer buf = new StringBuffer();
		for (int i=0; i < m.getRowDimension(); i++)
		{
			for (int j=0; j < m.getColumnDimension(); j++)
			{
				buf.append((j > 0 ? "\t" : "") + m.getEntry(i, j));
			}
			buf.append("\n");
		}
		return buf.toString();
	}
}
