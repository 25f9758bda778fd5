/*
 * Shows the covariance matrix of the attached statistics owners in a symmetric matrix frame; the
 * constructors only forward to the superclass, and createSymmetricMatrix builds the matrix with
 * SUtils.covMatrix over statOwners.
 */
package com.zalrelio.statutils;

import com.zalrelio.toolbox.Supervisor;

import javax.swing.JFrame;

import no.lorlalor.matrix.SymmetricMatrix;

public class JCovTableFrame extends JSymmetricMatrixFrame
{

	public JCovTableFrame(String title, JFrame parentFrame) {
		super(title, parentFrame);
	}

	public JCovTableFrame(String title, JFrame parentFrame, int frameTypeID) {
		super(title, parentFrame, frameTypeID);
	}

	public JCovTableFrame(String title, JFrame parentFrame, Supervisor secondarySupervisor, int frameTypeID) {
		super(title, parentFrame, secondarySupervisor, frameTypeID);
	}
	
    public SymmetricMatrix createSymmetricMatrix()
    {
        return SUtils.covMatrix(statOwners);
    }

}
