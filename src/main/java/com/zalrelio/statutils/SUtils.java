package com.zalrelio.statutils;

import java.util.Vector;

import no.lorlalor.matrix.BasicMatrix;
import no.lorlalor.matrix.SymmetricMatrix;

/**
	SUtils contains some simple utility methods commonly used in statistical analysis,
	e.g. correlation matrix etc. Most of the methods expect a Vector (statOwners), assuming
	that its elements are StatisticsOwner instances to be operated on.
*/

public class SUtils {
	
	/**
		Returns the i-th StatisticsOwner maintained in the vector.
		
		@param	i	index
		@param	statOwners The vector
		@return Returns an StatisticsOwner
	*/
	public static StatisticsOwner getStatOwnerAt(int i, Vector statOwners) {
		return (StatisticsOwner)statOwners.elementAt(i);
	}
	
	/**
	 * Returns one rank table per StatisticsOwner, in the same order as statOwners.
	 */
	public static Vector getRankTables(Vector statOwners) {
		int n = statOwners.size();		
		Vector rankTables = new Vector(n);
		
		for (int i=0; i<n; i++) {
			StatisticsOwner so = getStatOwnerAt(i, statOwners);
			rankTables.addElement(so.getRankTable());
		}
		
		return rankTables;
	}
	
	/**
		Returns the maximum size of the data maintained by the StatisticsOwner's in the vector.
		
		@param	statOwners The vector
		@return Returns the maximum data size
	*/
	public static int maxDataSize(Vector statOwners) {	
		int dataSize = 0;
		int n = statOwners.size();
		
		for (int i=0; i<n; i++) {
			StatisticsOwner so = getStatOwnerAt(i, statOwners);
			int soDataSize = so.getDataSize();
			// An empty vector returns 0.
			dataSize = (soDataSize > dataSize) ? soDataSize : dataSize;
		}	
		
		return dataSize;
	}

	/**
		Returns the minimum size of the data maintained by the StatisticsOwner's in the vector.
		
		@param	statOwners The vector
		@return Returns the minimum data size
	*/
	public static int minDataSize(Vector statOwners) {		
		// An empty vector returns Integer.MAX_VALUE.
		int dataSize = Integer.MAX_VALUE;
		int n = statOwners.size();
		
		for (int i=0; i<n; i++) {
			StatisticsOwner so = getStatOwnerAt(i, statOwners);
			int soDataSize = so.getDataSize();
			dataSize = (soDataSize < dataSize) ? soDataSize : dataSize;
		}	
		
		return dataSize;
	}

	/**	
		Returns a covariance matrix from the StatisticsOwner's
		in the vector.
		
		@param	statOwners Vector containing StatisticsOwners
		@return	a symmetric matrix of covariances
	*/
	public static SymmetricMatrix covMatrix(Vector statOwners){
		int n = statOwners.size();	
		double[][] c = new double[n][n];
				
		for (int i=0; i<n; i++) {
			StatisticsOwner sox = getStatOwnerAt(i, statOwners);
			int sx = sox.getDataSize();
		
			// Only the lower triangle (j<=i) is filled. This relies on SymmetricMatrix taking its
			// values from that half.
			for (int j=0; j<=i; j++) {
				StatisticsOwner soy = getStatOwnerAt(j, statOwners);
				int sy = soy.getDataSize();
				// Pairs are matched by index up to the shorter series, so trailing rows of the
				// longer one are ignored.
				int ss = (sy < sx) ? sy : sx;
				int vs = 0;
				
				double sumxy = 0;
				double sumx = 0;
				double sumy = 0;
			
				for (int s=0; s<ss; s++) {
					if (!sox.hasMissingValueAt(s) && !soy.hasMissingValueAt(s)) {
						sumxy += sox.getDataAt(s)*soy.getDataAt(s);
						sumx += sox.getDataAt(s);
						sumy += soy.getDataAt(s);
						vs++;
					}
				}
	
				if (vs>0) {
					// This is the population covariance E[xy] - E[x]E[y], divided by vs and not
					// vs-1. Example: x={1,2,3}, y={2,4,6} gives 28/3 - 2*4 = 4/3.
					c[i][j] = sumxy/vs - (sumx/vs)*(sumy/vs);
				} else {
					// NaN marks a pair that has no row where both values are present.
					c[i][j] = Double.NaN;
				}			
			}
		}
		
		return new SymmetricMatrix(c);
	}

	/**	
		Returns the correlation co-efficient between two instances of StatisticsOwner.
		
		@param	StatisticsOwner sox
		@param	StatisticsOwner soy
		@return	correlation co-efficient
	*/
	public static double correlation(StatisticsOwner sox, StatisticsOwner soy){
		int sx = sox.getDataSize();
		int sy = soy.getDataSize();		
		int ss = (sy < sx) ? sy : sx;
		int vs = 0;
		
		double sumx = 0;
		double sumx2 = 0;
		double sumy = 0;
		double sumy2 = 0;
		double sumxy = 0;
		double varx, vary;
		
		for (int s=0; s<ss; s++) {
			if (!sox.hasMissingValueAt(s) && !soy.hasMissingValueAt(s)) {
				double x = sox.getDataAt(s);
				double y = soy.getDataAt(s);
				
				sumxy += x*y;
				sumx += x;
				sumx2 += x * x;
				sumy += y;
				sumy2 += y * y;
				vs++;
			}
		}
		
		// At least two shared rows are needed for the vs-1 divisor. With fewer, both variances are
		// zero and the method returns 0.0.
		if (vs > 1) {
			// A single-pass formula. Example: x={1,2,3} gives (14 - 36/3)/2 = 1.
			varx = (sumx2 - sumx * sumx / vs) / (vs - 1.0);
			vary = (sumy2 - sumy * sumy / vs) / (vs - 1.0);
		} else {
			varx = 0;
			vary = 0;
		}
		
		// A constant series has zero variance, so the result is 0.0 and not NaN. This differs from
		// rankCorrMatrix and logCorrMatrix, which give NaN there.
		if (varx > 0 && vary > 0) {
			// sample covariance, consistent with the sample variances above
			return ((sumxy - sumx*sumy/vs) / (vs - 1.0))/Math.sqrt(varx*vary);
		} else {
			return 0.0;
		}
	}

	/**	
		Returns a correlation matrix of the StatisticsOwner's
		in the vector.
		
		@param	statOwners Vector containing StatisticsOwners
		@return	a symmetric matrix of correlation co-efficients
	*/
	public static SymmetricMatrix corrMatrix(Vector statOwners){
		int n = statOwners.size();	
		double[][] c = new double[n][n];
				
		for (int i=0; i<n; i++) {
			StatisticsOwner sox = getStatOwnerAt(i, statOwners);
			int sx = sox.getDataSize();
		
			for (int j=0; j<=i; j++) {
				StatisticsOwner soy = getStatOwnerAt(j, statOwners);
				int sy = soy.getDataSize();
				int ss = (sy < sx) ? sy : sx;
				int vs = 0;
				
				double sumxy = 0;
				double sumx = 0;
				double sumx2 = 0;
				double sumy = 0;
				double sumy2 = 0;
				double varx, vary;
				
				for (int s=0; s<ss; s++) {
					if (!sox.hasMissingValueAt(s) && !soy.hasMissingValueAt(s)) {
						double x = sox.getDataAt(s);
						double y = soy.getDataAt(s);
						
						sumxy += x*y;
						sumx += x;
						sumx2 += x * x;
						sumy += y;
						sumy2 += y * y;
						vs++;
					}
				}
				
				if (vs > 1) {
					varx = (sumx2 - sumx * sumx / vs) / (vs - 1.0);
					vary = (sumy2 - sumy * sumy / vs) / (vs - 1.0);
				} else {
					varx = 0;
					vary = 0;
				}
			
				if (varx > 0 && vary > 0) {
					// sample covariance, consistent with the sample variances above
					c[i][j] = ((sumxy - sumx*sumy/vs) / (vs - 1.0))/Math.sqrt(varx*vary);
				} else {
					c[i][j] = 0.0;
				}			
			}
		}
		
		return new SymmetricMatrix(c);
	}
	
	/**
	 * Returns an n x 2 matrix: column 0 holds each owner's mean and column 1 its standard
	 * deviation, as the owner reports them.
	 */
	public static BasicMatrix getMoments(Vector statOwners){
		int n = statOwners.size();	
		double[][] c = new double[n][2];
				
		for (int i=0; i<n; i++) {
			StatisticsOwner sox = getStatOwnerAt(i, statOwners);
			c[i][0] = sox.getMean();
			c[i][1] = sox.getStandardDeviation();
		}
		
		return new BasicMatrix(c);
	}
	
	/**	
		Returns a correlation matrix calculated from log-transformed
		data of the StatisticsOwner's in the vector.
		Data that are 0 and less are excluded from log-transformation (LT),
		and statOwners containing such data have corrLT set to Double.NaN.
		
		@param	statOwners Vector containing StatisticsOwners
		@return	a symmetric matrix of correlation co-efficients
	*/
	public static SymmetricMatrix logCorrMatrix(Vector statOwners){
		int n = statOwners.size();	
		double[][] c = new double[n][n];
		double[] ex = new double[n];
		double[] varx = new double[n];
		boolean[] isNaN = new boolean[n];
				
		for (int i=0; i<n; i++) {
			StatisticsOwner sox = getStatOwnerAt(i, statOwners);
			int sx = sox.getDataSize();
			isNaN[i] = false;
			
			int vs = 0;
			double sumx = 0;
			double sumx2 = 0;
				
			// The loop stops at the first non-positive value. The sums gathered up to that point
			// are then unused for correlation.
			for (int s=0; s<sx && !isNaN[i]; s++) {
				if (!sox.hasMissingValueAt(s)) {						
					double x = sox.getDataAt(s);
						
					if (x>0) {
						double lx = Math.log(x);
						sumx += lx;
						sumx2 += lx*lx;
						vs++;
					} else {
						isNaN[i] = true;
					}
				}
			}

			if (vs>0) {
				ex[i] = sumx/(1.0*vs);
				// The population variance of the logs; it is used only by the guard below.
				varx[i] = sumx2/(1.0*vs) - ex[i]*ex[i];
			} else {
				ex[i] = 0.0;
				varx[i] = 0.0;
			}
		}
					
		for (int i=0; i<n; i++) {	
			StatisticsOwner sox = getStatOwnerAt(i, statOwners);
			int sx = sox.getDataSize();
		
			for (int j=0; j<=i; j++) {
				// A series with any non-positive value gets NaN for the whole row and column,
				// diagonal included. A constant series does the same, because its log variance is
				// zero.
				if (isNaN[i] || isNaN[j] || varx[i]<=0 || varx[j]<=0) {
					c[i][j] = Double.NaN;
					continue;
				}
				double sumx = 0;
				double sumx2 = 0;
				double sumy = 0;
				double sumy2 = 0;

				StatisticsOwner soy = getStatOwnerAt(j, statOwners);
				int sy = soy.getDataSize();
				int ss = (sy < sx) ? sy : sx;
				int vs = 0;
				
				for (int s=0; s<ss; s++) {
					if (!sox.hasMissingValueAt(s) && !soy.hasMissingValueAt(s)) {												
						double x = sox.getDataAt(s);
						double y = soy.getDataAt(s);
						
						double lx = Math.log(x);
						double ly = Math.log(y);
						
						c[i][j] += lx*ly;
						sumx += lx;
						sumx2 += lx*lx;
						sumy += ly;
						sumy2 += ly*ly;
						vs++;
					}
				}
				
				double vx = (vs>0) ? sumx2/vs - (sumx/vs)*(sumx/vs) : 0.0;
				double vy = (vs>0) ? sumy2/vs - (sumy/vs)*(sumy/vs) : 0.0;
				if (vs>0 && vx>0 && vy>0) {							
					c[i][j] = (c[i][j]/vs - (sumx/vs)*(sumy/vs))/Math.sqrt(vx*vy);
				} else {
					c[i][j] = Double.NaN;
				}			
			}
		}
		
		return new SymmetricMatrix(c);
	}
	
	/**
	 * Returns an n x 2 matrix of the mean and standard deviation of ln(x) for each owner, skipping
	 * missing values.
	 */
	public static BasicMatrix getLogMoments(Vector statOwners){
		int n = statOwners.size();	
		double[][] c = new double[n][2];
				
		for (int i=0; i<n; i++) {
			StatisticsOwner sox = getStatOwnerAt(i, statOwners);
			int sx = sox.getDataSize();
			boolean isNaN = false;
			
			int vs = 0;
			double sumx = 0;
			double sumx2 = 0;
				
			for (int s=0; s<sx && !isNaN; s++) {
				if (!sox.hasMissingValueAt(s)) {						
					double x = sox.getDataAt(s);
						
					if (x>0) {
						double lx = Math.log(x);
						sumx += lx;
						sumx2 += lx*lx;
						vs++;
					} else {
						isNaN = true;
					}
				}
			}
			
			// Any non-positive value makes both log moments NaN.
			if (isNaN) {
				c[i][0] = Double.NaN;
				c[i][1] = Double.NaN;
			} else if (vs>0) {
				c[i][0] = sumx/(1.0*vs);
				// This is the population standard deviation of the logs, divided by vs. Rounding
				// can make the radicand slightly negative for near-constant data, which gives NaN.
				c[i][1] = Math.sqrt(sumx2/(1.0*vs) - c[i][0]*c[i][0]);
			} else {
				c[i][0] = 0.0;
				c[i][1] = 0.0;
			}
		}
		
		return new BasicMatrix(c);
	}

	/**	
		Returns a rank correlation matrix of the StatisticsOwner's
		in the vector.
		
		@param	statOwners Vector containing StatisticsOwners
		@return	a symmetric matrix of correlation co-efficients
	*/
	public static SymmetricMatrix rankCorrMatrix(Vector statOwners){	
		int n = statOwners.size();
		// Each rank table is cast to int[] and indexed by the data position s. It is assumed to
		// have at least getDataSize() entries.
		Vector rankTables = getRankTables(statOwners);	
		double[][] c = new double[n][n];
		double[] ex = new double[n];
		double[] varx = new double[n];
				
		for (int i=0; i<n; i++) {
			int[] rx = (int[])rankTables.elementAt(i);
			StatisticsOwner sox = getStatOwnerAt(i, statOwners);
			int sx = sox.getDataSize();
			
			double sumx = 0;
			double sumx2 = 0;
			int vs = 0;

			for (int s=0; s<sx; s++) {
				if (!sox.hasMissingValueAt(s)) {
					sumx += rx[s];
					// The product is taken in double, as an int product of ranks past 46340 overflows.
					sumx2 += (double)rx[s]*rx[s];
					vs++;
				}
			}
			
			if (vs>0) {
				ex[i] = sumx/(1.0*vs);
				// The population variance of the ranks; it is used only by the guard below.
				varx[i] = sumx2/(1.0*vs) - ex[i]*ex[i];
			} else {
				ex[i] = 0.0;
				varx[i] = 0.0;
			}
		}
		
		for (int i=0; i<n; i++) {
			int[] rx = (int[])rankTables.elementAt(i);			
			StatisticsOwner sox = getStatOwnerAt(i, statOwners);
			int sx = sox.getDataSize();
		
			for (int j=0; j<=i; j++) {
				int[] ry = (int[])rankTables.elementAt(j);
				StatisticsOwner soy = getStatOwnerAt(j, statOwners);
				int sy = soy.getDataSize();
				int ss = (sy < sx) ? sy : sx;
				int vs = 0;
				double sumx = 0;
				double sumx2 = 0;
				double sumy = 0;
				double sumy2 = 0;
				
				for (int s=0; s<ss; s++) {
					if (!sox.hasMissingValueAt(s) && !soy.hasMissingValueAt(s)) {
						// The products are taken in double, as an int product of ranks past 46340
						// overflows.
						c[i][j] += (double)rx[s]*ry[s];
						sumx += rx[s];
						sumx2 += (double)rx[s]*rx[s];
						sumy += ry[s];
						sumy2 += (double)ry[s]*ry[s];
						vs++;
					}
				}
				
				double vx = (vs>0) ? sumx2/vs - (sumx/vs)*(sumx/vs) : 0.0;
				double vy = (vs>0) ? sumy2/vs - (sumy/vs)*(sumy/vs) : 0.0;
				if (vs>0 && varx[i]>0 && varx[j]>0 && vx>0 && vy>0) {				
					c[i][j] = (c[i][j]/vs - (sumx/vs)*(sumy/vs))/Math.sqrt(vx*vy);
				} else {
					c[i][j] = Double.NaN;
				}			
			}
		}
		
		return new SymmetricMatrix(c);
	}
}
