/*
 * Frame that shows a symmetric matrix built by SUtils.logCorrMatrix from the held statOwners. Each
 * constructor passes its arguments unchanged to JSymmetricMatrixFrame, and createSymmetricMatrix
 * supplies the matrix content.
 */
package com.zalrelio.statutils;

import com.zalrelio.toolbox.Supervisor;

import javax.swing.JFrame;

import no.lorlalor.matrix.SymmetricMatrix;

public class JLogCorrTableFrame extends JSymmetricMatrixFrame {
	
    public JLogCorrTableFrame(String title, JFrame externalFrame) {
	super(title, externalFrame);
    }
	
    public JLogCorrTableFrame(String title, JFrame externalFrame, int frameTypeID) {
	super(title, externalFrame, frameTypeID);
    }

    public JLogCorrTableFrame(String title, JFrame externalFrame, Supervisor supervisor, int frameTypeID) {
	super(title, externalFrame, supervisor, frameTypeID);
    }
	  
    public SymmetricMatrix createSymmetricMatrix() {
	return SUtils.logCorrMatrix(statOwners);
    }
	
}
