package no.lorlalor.gauss;

import java.util.ArrayList;

import javax.swing.JOptionPane;

import no.lorlalor.collections.DoubleArray;
import no.lorlalor.stochutils.RUtil;
import no.lorlalor.xlib.XDataNode;
import no.lorlalor.xlib.XDataTransformation;

/**
 * Transform a given sample to a new sample with Gaussian distribution of
 * the same standard deviation and mean.
 * The method used consists of the following steps:
 * <ol><li>Fetch the discrete PDF of the given sample</li>
 * <li>Fetch the mean and standard deviation of the sample</li>
 * <li>For each data point in the given sample calculate the new value by taking 
 * the position of the given data point in its PDF, and calculate its probability
 * in a Normal distribution with the given mean and std.dev. Set this as the
 * data point's new value. The positioning of the given value in its PDF -and
 * the corresponding positioning of the new value in the Gaussian distribution 
 * is done by making an index table</li></ol>
 */
public class GaussDataTransformation implements XDataTransformation {

	public ArrayList<XDataNode> transform(ArrayList<XDataNode> xDataNodes) {
		// A null or empty input shows an error dialog and returns null rather than an empty list.
		if (xDataNodes == null) {
			JOptionPane.showMessageDialog(null, "Did not find any input nodes", "Error", JOptionPane.ERROR_MESSAGE, null);
			return null;
		}
		int s = xDataNodes.size();
		if (s == 0) {
			JOptionPane.showMessageDialog(null, "Input node list was empty", "Error", JOptionPane.ERROR_MESSAGE, null);
			return null;
		}
		ArrayList<XDataNode> resultList = new ArrayList<XDataNode>(s);
		for (int i=0 ; i<s ; i++) {
			XDataNode xNode = xDataNodes.get(i);
			String name          = xNode.getName();
			String formatPattern = xNode.getFormatPattern();
			int d                = xNode.getDataSize();
			double mu            = xNode.getMean();
			double sigma         = xNode.getStandardDeviation();
			double baseX         = xNode.getBaseX();
			Long simulationID    = xNode.getSimulationID();
			// Works on a copy so the input node's numbers are not reordered.
			DoubleArray numbers  = new DoubleArray(xNode.getNumbers());
			// create sorted index table and remember it.
			int[] indexTable = null;
			try {
				indexTable = numbers.getIndexTable();
			} catch (Exception ex) {
				JOptionPane.showMessageDialog(null, "Failed to sort values in input node #" + (i+1), "Error", JOptionPane.ERROR_MESSAGE, null);
				indexTable = null;
			}
			// A node whose values cannot be sorted is skipped, so the result may be shorter than
			// the input.
			if (indexTable != null) {
				double[] num = new double[d];
				XDataNode gaussNode = new XDataNode("|" + name + "|", formatPattern, simulationID, num, baseX, 
						0);
				// create gauss distributed data
				for (int j=0 ; j<d ; j++) {
					// Midpoint plotting position keeps x strictly inside 0..1; with d = 4 the
					// positions are 0.125, 0.375, 0.625, 0.875.
					double x = (0.5 + j)/(1.0*d);
					// The j-th smallest input gets the j-th Gaussian quantile, keeping each
					// point's rank.
					int index = indexTable[j];
					double value = RUtil.ran_gaussian_invcdf(x, mu, sigma);
					gaussNode.setNumberAt(index, value);
				}
				// store node resulting node in resultList
				resultList.add(gaussNode);
			}
		}
		return resultList;
	}
}
