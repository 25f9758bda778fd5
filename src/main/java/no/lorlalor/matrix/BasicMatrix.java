package no.lorlalor.matrix;

/**A general dense matrix with separate row and column counts.*/
public class BasicMatrix implements Matrix, java.lang.Cloneable, java.io.Serializable
{
	private static final long serialVersionUID = 6412870251932248170L;
private double[][] array = null;

private int rows;

private int columns;

/**This constructor creates a zero matrix with the dimensions specified.*/

public BasicMatrix( int rows , int columns )
{
    // New Java arrays are zero-filled, so no loop is needed.
    this.array = new double[rows][columns];
    this.rows = rows;
    this.columns = columns;
}

/**This constructor creates a matrix with only the contents specified.*/

public BasicMatrix( double[][] array )
{
    // Keeps a reference to the caller's array, not a copy, as SquareMatrix does.
    this.array = array;
    this.rows = array.length;
    // An empty outer array gives 0 columns; otherwise the count comes from the first row only.
    this.columns = ( array.length == 0 ) ? 0 : array[0].length;
}

/**Stores the value of element (i,j).*/

public void setAt( double d , int row , int column )
{
	this.array[row][column] = d;
}

/**Retrieves the value of element (i,j).*/

public double getAt( int row , int column ) 
{
	return this.array[row][column];
}

public java.awt.Dimension size( ) 
{
	// Width is the column count and height the row count.
	return new java.awt.Dimension( this.columns , this.rows );
}

/**Returns the number of rows in this matrix.*/

public int rowSize( )
{
	return this.rows;
}

/**Returns the number of columns in this matrix.*/

public int columnSize( )
{
	return this.columns;
}

/**Changes the dimensions of the matrix.*/

public void resize( int newRows , int newColumns )
{
	this.array = MUtils.resize( this.array , newRows , newColumns );
	this.rows = newRows;
	this.columns = newColumns;
}

/**Creates a matrix that is the transposed form of this matrix.*/

public Matrix transpose( )
{
	// The dimensions swap: a 2x3 matrix yields a 3x2 one, with element (i,j) moving to (j,i).
	BasicMatrix B = new BasicMatrix( this.columns , this.rows );
	for( int i = 0 ; i < this.rows ; i++ )
	{
		for( int j = 0 ; j < this.columns ; j++ )
		{
			B.setAt( this.array[i][j] , j , i );
		}
	}
	return B;
}

public boolean isSquare( )
{
	return this.rows == this.columns;
}

public boolean isLowerTriangular( )
{
	if( !isSquare() ) return false;
	for( int i = 1 ; i < this.rows ; i++ )
	{
		for( int j = 0 ; j < i ; j++ )
		{
			// Row j above column i: every entry above the diagonal must be exactly 0.
			if( this.array[j][i] != 0.0 ) return false;
		}
	}
	return true;
}

public boolean isUpperTriangular( )
{
	if( !isSquare() ) return false;
	for( int i = 1 ; i < this.rows ; i++ )
	{
		for( int j = 0 ; j < i ; j++ )
		{
			// Every entry below the diagonal must be exactly 0.
			if( this.array[i][j] != 0.0 ) return false;
		}
	}
	return true; 
}

public boolean isDiagonal( )
{
	if( !isSquare() ) return false;
	// A 0x0 or 1x1 matrix skips the loops and counts as diagonal; comparisons use no tolerance.
	for( int i = 1 ; i < this.rows ; i++ )
	{
		for( int j = 0 ; j < i ; j++ )
		{
			if( this.array[i][j] != 0.0 || this.array[j][i] != 0.0 ) return false;
		}
	}
	return true; 
}

public boolean isSymmetric( )
{
	if( !isSquare() ) return false;
	for( int i = 1 ; i < this.rows ; i++ )
	{
		for( int j = 0 ; j < i ; j++ )
		{
			if( this.array[i][j] != this.array[j][i] ) return false;
		}
	}
	return true; 
}

} // End of BasicMatrix
