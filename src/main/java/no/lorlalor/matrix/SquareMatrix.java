package no.lorlalor.matrix;

public class SquareMatrix implements Matrix, java.lang.Cloneable, java.io.Serializable
{
	private static final long serialVersionUID = -3826110928977585372L;
private double[][] array = null;

private int capacity;

/**This constructor creates a matrix with only the dimension specified.*/

public SquareMatrix( int capacity )
{
    this.array = new double[capacity][capacity];
    this.capacity = capacity;
}

/**This constructor creates a matrix with only the contents specified.*/

public SquareMatrix( double[][] array )
{
    // Keeps a reference to the caller's array, not a copy, so outside writes show in the matrix.
    this.array = array;
    // Capacity comes from the row count only; rows are assumed to be capacity long.
    this.capacity = array.length;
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
	return new java.awt.Dimension( this.capacity , this.capacity );
}

/**Returns the number of rows in this matrix.*/

public int rowSize( )
{
	return this.capacity;
}

/**Returns the number of columns in this matrix.*/

public int columnSize( )
{
	return this.capacity;
}

/**Changes the dimensions of the matrix.*/

public void resize( int newRows , int newColumns )
{
	// Only newRows is used; newColumns is ignored so the matrix stays square.
	this.array = MUtils.resize( this.array , newRows );
	this.capacity = newRows;
}

 /**Returns a matrix that is a copy of this matrix.*/
 public Object clone( ) 
 {
	// A deep copy, so the clone shares no row arrays with this matrix.
	double[][] a = new double[this.capacity][this.capacity];
	for( int i = 0 ; i < this.capacity ; i++ ) 
	{
		System.arraycopy( this.array[i] , 0 , a[i] , 0 , this.capacity );
	}
	return new SquareMatrix( a );
 }

/**Creates a matrix that is the transposed form of this matrix.*/

public Matrix transpose( )
{
	SquareMatrix B = new SquareMatrix( this.capacity );
	for( int i = 0 ; i < this.capacity ; i++ )
	{
		for( int j = 0 ; j < this.capacity ; j++ )
		{
			B.setAt( this.array[i][j] , j , i );
		}
	}
	return B;
}

public boolean isSquare( )
{
	return true;
}

public boolean isLowerTriangular( )
{
	for( int i = 1 ; i < this.capacity ; i++ )
	{
		for( int j = 0 ; j < i ; j++ )
		{
			// array[j][i] with j < i is an upper cell; any nonzero there means the matrix is not
			// lower triangular.
			if( this.array[j][i] != 0.0 ) return false;
		}
	}
	return true;
}

public boolean isUpperTriangular( )
{
	for( int i = 1 ; i < this.capacity ; i++ )
	{
		for( int j = 0 ; j < i ; j++ )
		{
			if( this.array[i][j] != 0.0 ) return false;
		}
	}
	return true; 
}

public boolean isDiagonal( )
{
	for( int i = 1 ; i < this.capacity ; i++ )
	{
		for( int j = 0 ; j < i ; j++ )
		{
			// Each off-diagonal pair is checked from both sides in one pass.
			if( this.array[i][j] != 0.0 || this.array[j][i] != 0.0 ) return false;
		}
	}
	return true; 
}

public boolean isSymmetric( )
{
	for( int i = 1 ; i < this.capacity ; i++ )
	{
		for( int j = 0 ; j < i ; j++ )
		{
			// Exact double equality, so values that differ by rounding count as asymmetric.
			if( this.array[i][j] != this.array[j][i] ) return false;
		}
	}
	return true; 
}

} // End of SquareMatrix
