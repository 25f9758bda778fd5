/*
 * Shows the correlation matrix of the attached statistics owners in a symmetric matrix frame; each
 * constructor only forwards to the superclass, and the matrix comes from SUtils.corrMatrix applied
 * to statOwners.
 */
package com.zalrelio.statutils;

import com.zalrelio.toolbox.Supervisor;

import javax.swing.JFrame;

import no.lorlalor.matrix.SymmetricMatrix;

public class JCorrTableFrame extends JSymmetricMatrixFrame
{

    public JCorrTableFrame(String title, JFrame parentFrame) {
        super(title, parentFrame);
    }

    public JCorrTableFrame(String title, JFrame parentFrame, int frameTypeID) {
        super(title, parentFrame, frameTypeID);
    }

    public JCorrTableFrame(String title, JFrame parentFrame, Supervisor secondarySupervisor, int frameTypeID) {
        super(title, parentFrame, secondarySupervisor, frameTypeID);
    }

    public SymmetricMatrix createSymmetricMatrix()
    { return SUtils.corrMatrix(statOwners); }
    
}
