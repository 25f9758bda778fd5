/*
 * Runs a partial least squares regression of the last added owner's data on the data of all
 * earlier owners, and shows the resulting weights and loadings as tab-separated text. addStatOwner
 * tracks the longest data length in rowCount, which sizes every array in doStatistics. setAMax
 * fixes the number of components and must be called before doStatistics to take effect. Each
 * component is extracted from the centred data and then removed from X and y before the next one
 * is found.
 */
package com.zalrelio.statutils;

import com.zalrelio.toolbox.Supervisor;

import javax.swing.JFrame;

public class JPLSRegressionFrame extends JStatTextFrame {
	
	private static final long serialVersionUID = 1187330411988392351L;
    /**
     * Largest data size among the added owners; it only grows, and it is the number of
     * observations read from every owner.
     */
    private int rowCount = 0;
	private int AMax = 3;
	    

	    
    public JPLSRegressionFrame(String title, JFrame externalFrame) {
		  super(title, externalFrame);
    }
	    
    public JPLSRegressionFrame(String title, JFrame externalFrame, int frameTypeID) {
		  super(title, externalFrame, frameTypeID);
    }

    public JPLSRegressionFrame(String title, JFrame externalFrame, Supervisor supervisor, int frameTypeID) {
		  super(title, externalFrame, supervisor, frameTypeID);
    }
	    
	public void setAMax(int AMax) {
	    this.AMax = AMax;
	}
	  
	    
	// PLS regression of the last owner on the preceding ones, with AMax components.
	public void doStatistics() {
	    // With n owners, owners 0 to n-2 become the predictor rows of X and owner n-1 becomes the
	    // response y.
	    int s = getStatOwnerCount()-1;
	    int r = rowCount;
	    double[][] X = new double[s][r];
	    double[]     y = new double[r];
	    double[][]    w = new double[s][AMax];
	    double[]       t = new double[r];
	    double[][]      p = new double[s][AMax];
	    double[]         q = new double[AMax];

	    	// X and y should be centred
	    	for (int i=0; i<s; i++) {
	    		StatisticsOwner so = getStatOwnerAt(i);
	    		for (int j=0; j<r; j++) {
	    			X[i][j] = so.getDataAt(j) - so.getMean();
	    		}
	    	}
	    	StatisticsOwner so = getStatOwnerAt(s);
	    	for (int j=0; j<r; j++) {
	    		y[j] = so.getDataAt(j) - so.getMean();
	    	}

	    double sum_w2;
	    double c;
	    	double sum_t2;

	    	for (int a = 0; a<AMax; a++) {
	    		sum_w2 = 0d;
	    		for (int i = 0; i<s; i++) {
	    			w[i][a]  = 0d;
	    			for (int j=0; j<r; j++) {
	    				w[i][a] += X[i][j]*y[j];
	    			}
	    			sum_w2 += w[i][a]*w[i][a];
	    		}
	    		// Scales w to unit length: raw weights (3, 4) give a sum of 25, so c = 0.2 and the
	    		// weights become (0.6, 0.8); a zero sum makes c infinite and the weights NaN.
	    		c = 1d/Math.sqrt(sum_w2);
	    		for (int i = 0; i<s; i++) {
	    			w[i][a] *= c;
	    		}

	    		sum_t2 = 0d;
	    		for (int j=0; j<r; j++) {
	    			t[j] = 0d;
	    			for (int i=0; i<s; i++) {
	    				t[j] += w[i][a]*X[i][j];
	    			}
	    			sum_t2 += t[j]*t[j];
	    		}

	    		// p and q regress each X row and y on the score vector t, dividing by the squared
	    		// length of t.
	    		for (int i=0; i<s; i++) {
	    			p[i][a] = 0d;
	    			for (int j=0; j<r; j++) {
	    				p[i][a] += X[i][j]*t[j]/sum_t2;
	    			}
	    		}			

	    		q[a] = 0d;
	    		for (int j=0; j<r; j++) {
	    			q[a] += y[j]*t[j]/sum_t2;
	    		}			
		
	    		// Next: deflation of X & y (i.e. hide the effect of the last PLS component)
	    		for (int i=0; i<s; i++) {
	    			for (int j=0; j<r; j++) {
	    				X[i][j] -= p[i][a]*t[j];
	    			}
	    		}
	    		for (int j=0; j<r; j++) {
	    			y[j] -= q[a]*t[j];
	    		}
	    	} // End of loading loop
	    	
	    	StringBuffer buf = new StringBuffer();
	    	buf.append("Loading weights:\n");
	    	for (int i=0; i<s; i++) {
	    		for (int a=0; a<AMax; a++) {
	    			buf.append(w[i][a]+"\t");
	    		}
	    		buf.append("\n");
	    	}
	    	buf.append("\n");
	    	buf.append("Spectral loadings:\n");
	    	for (int i=0; i<s; i++) {
	    		for (int a=0; a<AMax; a++) {
	    			buf.append(p[i][a]+"\t");
	    		}
	    		buf.append("\n");
	    	}
	    	buf.append("\n");
	    	buf.append("Chemical loading:\n");
	    	for (int a=0; a<AMax; a++) {
	    		buf.append(q[a]+"\t");
	    	}
	    	buf.append("\n");		
	    	setText(buf.toString());
	}
	 
	    
	public void addStatOwner(StatisticsOwner statOwner) {
	    super.addStatOwner(statOwner);
	    int rc = statOwner.getDataSize();
	    rowCount = rowCount<rc ? rc : rowCount;
	}

}
