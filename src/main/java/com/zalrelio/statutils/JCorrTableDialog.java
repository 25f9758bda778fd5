package com.zalrelio.statutils;

import no.lorlalor.matrix.SymmetricMatrix;

/**
 * Correlation table dialog whose size comes either from the statistics owners or from a fixed
 * capacity set by the constructor.
 */
public class JCorrTableDialog extends JSymmetricMatrixDLOG
{
	private SymmetricMatrix defaultMatrix = null;
	private int capacity = -1; //a negative capacity means the correlation matrix is built from the statistics owners

	public JCorrTableDialog(String title) //builds a correlation table sized by the statistics owners
	{
		super(title,true);
	}
	
	public JCorrTableDialog(String title, int nCol, double diagElem, double offElem) //builds fixed capacity correlation dialog
	{
		super(title,true);
		capacity = nCol;
		defaultMatrix = new SymmetricMatrix(capacity,diagElem,offElem);
	}
	
	public JCorrTableDialog(String title, SymmetricMatrix matrix) //builds fixed capacity correlation dialog preloaded with data
	{
		super(title,true);
		capacity = matrix.rowSize();
		defaultMatrix = matrix;
	}
	
    public SymmetricMatrix createSymmetricMatrix()
    {
	   // A negative capacity builds the matrix from the current statistics owners; otherwise a
	   // clone is returned so edits never touch the default matrix.
	   if (capacity<0)
	   { return SUtils.corrMatrix(statOwners); }
	   else
	   { return (SymmetricMatrix) defaultMatrix.clone(); }
    }
	
    /**
     * Keeps the diagonal at exactly 1 and clamps off-diagonal entries to the correlation range
     * [-1, 1], e.g. 1.3 becomes 1.0.
     */
    protected double adjustedValue(double x, int i, int j)
    {
	   if (i==j)
	   { return 1.0; }
	   else
	   {
		   if (x < -1.0)
		   { return -1.0; }
		   else if (x > 1.0)
		   { return 1.0; }
		   else
		   { return x; }
	   }
    }
	
    protected int getRowCount_0()
	{ if (capacity<0) { return getStatOwnerCount(); } else { return capacity; } }
	
	protected int getColumnCount_0() //one extra column for the row labels
	{ if (capacity<0) { return getStatOwnerCount()+1; } else { return capacity+1; } }
	
	protected String getColumnName_0(int columnIndex)
	{
		// Column 0 holds the row labels, so data columns are shifted by one; with a fixed capacity
		// they are named Var_1 to Var_n.
		if (columnIndex==0)
		{ return " "; }
		else if (capacity<0)
		{ return getStatOwnerNameAt(columnIndex-1); }
		else
		{ return (new StringBuilder("Var_")).append(columnIndex).toString(); }
	}
	
}
