/*
 * Common contract that MUtils relies on to read and write any matrix kind by (row, column), query
 * its dimensions, transpose or resize it, and test its structure.
 */
package no.lorlalor.matrix;

public interface Matrix extends java.lang.Cloneable
{

public abstract void setAt( double d , int row , int column );

public abstract double getAt( int row , int column );

public abstract java.awt.Dimension size();

public abstract int rowSize();

public abstract int columnSize();

public Matrix transpose();

public void resize( int newRows , int newColumns );

public boolean isSquare();

public boolean isLowerTriangular();

public boolean isUpperTriangular();

public boolean isDiagonal();

public boolean isSymmetric();

} // End of Matrix
