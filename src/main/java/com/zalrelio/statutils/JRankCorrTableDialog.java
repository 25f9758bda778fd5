/*
 * Dialog whose symmetric matrix is built by passing the held statOwners to SUtils.rankCorrMatrix.
 */
package com.zalrelio.statutils;

import no.lorlalor.matrix.SymmetricMatrix;

public class JRankCorrTableDialog extends JSymmetricMatrixDLOG {

	public JRankCorrTableDialog(String title) {
	    super(title, true);
	}
	  
	public SymmetricMatrix createSymmetricMatrix() {
	    return SUtils.rankCorrMatrix(statOwners);
	}
	
}
