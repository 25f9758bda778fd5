package no.lorlalor.matrix;

public class UpperTriangMatrix implements Matrix, Cloneable, java.io.Serializable
{
	private static final long serialVersionUID = 4407696383451957171L;
/**Elements are stored transposed, as array[column][row].*/
private double[][] array = null;

private int capacity;

/**This constructor creates a matrix with only the dimension specified.*/

public UpperTriangMatrix( int capacity )
{
    // Full square storage, though only the cells with row <= column are used.
    this.array = new double[capacity][capacity];
    this.capacity = capacity;
}

/**This constructor creates a matrix with only the contents specified.*/

public UpperTriangMatrix( double[][] array )
{
    this.array = array;
    this.capacity = array.length;
}

/**Stores the value of element (i,j).*/

public void setAt( double d , int row , int column ) 
{
	// Writes below the diagonal are silently dropped.
	if( row <= column ) this.array[column][row] = d;
}

/**Retrieves the value of element (i,j).*/

public double getAt( int row , int column )	
{
	// Cells below the diagonal always read as 0.0, whatever the array holds there.
	if( row <= column )
		return this.array[column][row];
	else
		return 0.0;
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
	this.array = MUtils.resize( this.array , newRows );
	this.capacity = newRows;
}

 /**Returns a matrix that is a copy of this matrix.*/
 public Object clone( )
 {
 	return new UpperTriangMatrix( MUtils.array2copy( this.array ) );
 }

/**Creates a matrix that is the transposed form of this matrix.*/

public Matrix transpose( )
{
	// Because storage is already array[column][row], the same layout read as row-major is the
	// transpose, a lower triangular matrix.
	return new LowerTriangMatrix( MUtils.array2copy( this.array ) );
}

public boolean isSquare( )
{
	return true;
}

public boolean isLowerTriangular( )
{
	return( this.isDiagonal() );
}

public boolean isUpperTriangular( )
{
	return true;
}

public boolean isDiagonal( )
{
	// array[i][j] with j < i is the stored upper cell (j,i) above the diagonal.
	for( int i = 1 ; i < this.capacity ; i++ )
	{
		for( int j = 0 ; j < i ; j++ )
		{
			if( this.array[i][j] != 0.0 ) return false;
		}
	}
	return true; 
}

public boolean isSymmetric( )
{
	// An upper triangular matrix is symmetric only when it is diagonal.
	return( this.isDiagonal() );
}

} // End of UpperTriangMatrix
