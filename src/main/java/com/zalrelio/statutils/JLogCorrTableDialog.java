/*
 * Dialog whose symmetric matrix is built by passing the held statOwners to SUtils.logCorrMatrix.
 */
package com.zalrelio.statutils;

import no.lorlalor.matrix.SymmetricMatrix;

public class JLogCorrTableDialog extends JSymmetricMatrixDLOG {

	public JLogCorrTableDialog(String title) {
	    super(title, true);
	}
	
	public SymmetricMatrix createSymmetricMatrix() {
	    return SUtils.logCorrMatrix(statOwners);
	}
	
}
