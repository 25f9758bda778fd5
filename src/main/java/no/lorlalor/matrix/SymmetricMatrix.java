/*
 * Holds a square symmetric matrix in which only the lower triangle of a full capacity-by-capacity
 * array is used; setAt and getAt swap indices above the diagonal so that (i,j) and (j,i) share one
 * cell. Because of this, transpose is only a copy and each structure test looks at the lower
 * triangle alone.
 */
package no.lorlalor.matrix;

public class SymmetricMatrix implements Matrix, Cloneable, java.io.Serializable
{
	private static final long serialVersionUID = 8956637223870131176L;
    /**
     * Only cells with column <= row are read or written through setAt and getAt.
     */
    private double[][] array = null;

    private int capacity;

    public SymmetricMatrix( int capacity )
    {
        this.array = new double[capacity][capacity];
        this.capacity = capacity;
    }
    
    public SymmetricMatrix( int capacity , double diagElem )
    {
        this.array = new double[capacity][capacity];
        this.capacity = capacity;
        for( int i = 0 ; i < capacity ; i++ )
        {
        	this.array[i][i] = diagElem;
        }
    }
    
    /**
     * Fills only the strictly lower entries with offElem, which getAt mirrors to the upper half.
     */
    public SymmetricMatrix( int capacity , double diagElem , double offElem )
    {
        this.array = new double[capacity][capacity];
        this.capacity = capacity;
        for( int i = 0 ; i < capacity ; i++ )
        {
        	for( int j = 0 ; j < i ; j++ )
        	{
        		this.array[i][j] = offElem;
        	}
        	this.array[i][i] = diagElem;
        }
    }
    
    /**
     * The array is used as given and is not copied, and its length becomes the dimension.
     */
    public SymmetricMatrix( double[][] array )
    {
        this.array = array;
        this.capacity = array.length;
    }
    
    public void setAt( double d , int row , int column )
	{
		// Writing (0,2) stores into array[2][0], so a later getAt(2,0) returns the same value.
		if( column <= row )
			this.array[row][column] = d;
		else
			this.array[column][row] = d;
	}

	public double getAt( int row , int column )
	{
		if( column <= row )
			return this.array[row][column];
		else
			return this.array[column][row];
	}

	public java.awt.Dimension size( )
	{
		return new java.awt.Dimension( this.capacity , this.capacity );
	}
	
	public int rowSize( )
	{
		return this.capacity;
	}
	
	public int columnSize( )
	{
		return this.capacity;
	}
	
	/**
	 * Only newRows is used, so the matrix stays square with side newRows.
	 */
	public void resize( int newRows , int newColumns )
	{
		this.array = MUtils.resize( this.array , newRows );
		this.capacity = newRows;
	}
	
	public Object clone( )
	{
		return new SymmetricMatrix( MUtils.array2copy( this.array ) );
	}
	
	public Matrix transpose( )
	{
		// A symmetric matrix equals its transpose, so an independent copy is enough.
		return new SymmetricMatrix( MUtils.array2copy( this.array ) );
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
		return( this.isDiagonal() );
	}
	
	/**
	 * Only the strictly lower cells are checked, because the upper half is never written through
	 * setAt; the triangular tests reduce to this one, since a symmetric triangular matrix is
	 * diagonal.
	 */
	public boolean isDiagonal( )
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
	
	public boolean isSymmetric( )
	{
		return true;
	}
	
} // End of SymmetricMatrix
