/*
 * Static helpers for plain double arrays and for Matrix objects. The first group copies and
 * resizes arrays, zero-filling any new space. The second group adds, subtracts and multiplies
 * matrices; overloads for triangular, symmetric and diagonal operands visit only the entries their
 * storage can hold and return the same kind of matrix. The last group runs Cholesky factorization
 * on a SymmetricMatrix, either to return the factor or to rebuild the matrix in place so it
 * becomes positive definite. standardize then rescales a covariance matrix in place into a
 * correlation matrix.
 */
package no.lorlalor.matrix;

/**Matrix/array utilities.*/
public class MUtils
{
/**Array utilities.*/

/** Copies an array. */
public static double[][] array2copy( double[][] a )
{
	// Every row of the copy takes the width of row 0, so a must be rectangular and have at least
	// one row.
	double[][] b = new double[a.length][a[0].length];
	for( int i = 0 ; i < a.length ; i++ )
	{
		System.arraycopy( a[i] , 0 , b[i] , 0 , a[0].length );
	}
	return b;
}

/**Resizes a 2D array while copying the elements.*/
public static double[][] resize( double[][] a , int rows , int cols )
{
	double[][] b = new double[rows][cols];
	// Only the overlap is copied and the rest stays 0.0: a 3x4 array resized to 2x5 keeps rows 0
	// to 1 and columns 0 to 3, and column 4 is zero.
	int nrows = java.lang.Math.min( a.length , rows );
	int ncols = java.lang.Math.min( a[0].length , cols );
	for( int i = 0 ; i < nrows ; i++ ) System.arraycopy( a[i] , 0 , b[i] , 0 , ncols );
	return b;
}

/**Resizes a square 2D array while copying the elements.*/
public static double[][] resize( double[][] a , int capacity )
{
	double[][] b = new double[capacity][capacity];
	// Same as the rectangular form with rows equal to cols equal to capacity; each dimension is
	// clipped separately against the source.
	int nrows = java.lang.Math.min( a.length , capacity );
	int ncols = java.lang.Math.min( a[0].length , capacity );
	for( int i = 0 ; i < nrows ; i++ ) System.arraycopy( a[i] , 0 , b[i] , 0 , ncols );
	return b;
}

/**Resizes a vector while copying the nelements.*/
public static double[] resize( double[] a , int capacity )
{
	double[] b = new double[capacity];
	// Shrinking drops the tail elements, and growing pads with 0.0.
	int nrows = java.lang.Math.min( a.length , capacity );
	System.arraycopy( a , 0 , b , 0 , nrows );
	return b;
}

/**Algebraic operations.*/

/**Computes the sum of two matrices.*/
public static Matrix sum( Matrix A , Matrix B )
{
	int m = A.rowSize();
	int n = A.columnSize();
	if( B.rowSize() == m  &&  B.columnSize() == n )
	{
		Matrix C;
		// The result kind follows only the shape, so adding two square operands of any kind gives
		// a SquareMatrix.
		if( m == n )
			C = new SquareMatrix( m );
		else
			C = new BasicMatrix( m , n );
		for( int i = 0 ; i < m ; i++ )
		{
			for( int j = 0 ; j < n ; j++ )
			{
				double x = A.getAt( i , j ) + B.getAt( i , j );
				C.setAt( x , i , j );
			}
		}
		return C;
	}
	else
		throw new MatrixException( "Matrix dimensions do not match" );
}

/**
 * Only the entries with j <= i are summed, because the upper entries of both operands are not
 * stored and the result's are left unset.
 */
public static Matrix sum( LowerTriangMatrix A , LowerTriangMatrix B )
{
	int m = A.rowSize();
	if( B.rowSize() == m )
	{
		Matrix C = new LowerTriangMatrix( m );
		for( int i = 0 ; i < m ; i++ )
		{
			for( int j = 0 ; j <= i ; j++ )
			{
				double x = A.getAt( i , j ) + B.getAt( i , j );
				C.setAt( x , i , j );
			}
		}
		return C;
	}
	else
		throw new MatrixException( "Matrix dimensions do not match" );
}

public static Matrix sum( UpperTriangMatrix A , UpperTriangMatrix B )
{
	int m = A.rowSize();
	if( B.rowSize() == m )
	{
		Matrix C = new UpperTriangMatrix( m );
		for( int i = 0 ; i < m ; i++ )
		{
			// The loop starts at the diagonal, so only the entries with i <= j are visited.
			for( int j = i ; j < m ; j++ )
			{
				double x = A.getAt( i , j ) + B.getAt( i , j );
				C.setAt( x , i , j );
			}
		}
		return C;
	}
	else
		throw new MatrixException( "Matrix dimensions do not match" );
}

public static Matrix sum( SymmetricMatrix A , SymmetricMatrix B )
{
	int m = A.rowSize();
	if( B.rowSize() == m )
	{
		Matrix C = new SymmetricMatrix( m );
		for( int i = 0 ; i < m ; i++ )
		{
			// The lower half is enough, because SymmetricMatrix.setAt places (i,j) and (j,i) in
			// the same cell.
			for( int j = 0 ; j <= i ; j++ )
			{
				double x = A.getAt( i , j ) + B.getAt( i , j );
				C.setAt( x , i , j );
			}
		}
		return C;
	}
	else
		throw new MatrixException( "Matrix dimensions do not match" );
}

public static Matrix sum( DiagonalMatrix A , DiagonalMatrix B )
{
	int m = A.rowSize();
	if( B.rowSize() == m )
	{
		Matrix C = new DiagonalMatrix( m );
		// Only the m diagonal entries are combined, which takes m additions instead of m*m.
		for( int i = 0 ; i < m ; i++ )
		{
			double x =  A.getAt( i , i ) + B.getAt( i , i );
			C.setAt( x , i , i );
		}
		return C;
	}
	else
		throw new MatrixException( "Matrix dimensions do not match" );
}

/**Computes the difference of two matrices.*/
public static Matrix difference( Matrix A , Matrix B )
{
	int m = A.rowSize();
	int n = A.columnSize();
	if( B.rowSize() == m  &&  B.columnSize() == n )
	{
		// Unlike sum, the general difference always builds a BasicMatrix, even for square
		// operands.
		Matrix C = new BasicMatrix( m , n );
		for( int i = 0 ; i < m ; i++ )
		{
			for( int j = 0 ; j < n ; j++ )
			{
				double x = A.getAt( i , j ) - B.getAt( i , j );
				C.setAt( x , i , j );
			}
		}
		return C;
	}
	else
		throw new MatrixException( "Matrix dimensions do not match" );
}

/**
 * The specialised differences mirror the matching sum overloads and walk the same triangle or
 * diagonal.
 */
public static Matrix difference( LowerTriangMatrix A , LowerTriangMatrix B )
{
	int m = A.rowSize();
	if( B.rowSize() == m )
	{
		Matrix C = new LowerTriangMatrix( m );
		for( int i = 0 ; i < m ; i++ )
		{
			for( int j = 0 ; j <= i ; j++ )
			{
				double x = A.getAt( i , j ) - B.getAt( i , j );
				C.setAt( x , i , j );
			}
		}
		return C;
	}
	else
		throw new MatrixException( "Matrix dimensions do not match" );
}

public static Matrix difference( UpperTriangMatrix A , UpperTriangMatrix B )
{
	int m = A.rowSize();
	if( B.rowSize() == m )
	{
		Matrix C = new UpperTriangMatrix( m );
		for( int i = 0 ; i < m ; i++ )
		{
			for( int j = i ; j < m ; j++ )
			{
				double x = A.getAt( i , j ) - B.getAt( i , j );
				C.setAt( x , i , j );
			}
		}
		return C;
	}
	else
		throw new MatrixException( "Matrix dimensions do not match" );
}

public static Matrix difference( SymmetricMatrix A , SymmetricMatrix B )
{
	int m = A.rowSize();
	if( B.rowSize() == m )
	{
		Matrix C = new SymmetricMatrix( m );
		for( int i = 0 ; i < m ; i++ )
		{
			for( int j = 0 ; j <= i ; j++ )
			{
				double x = A.getAt( i , j ) - B.getAt( i , j );
				C.setAt( x , i , j );
			}
		}
		return C;
	}
	else
		throw new MatrixException( "Matrix dimensions do not match" );
}

public static Matrix difference( DiagonalMatrix A , DiagonalMatrix B )
{
	int m = A.rowSize();
	if( B.rowSize() == m )
	{
		Matrix C = new DiagonalMatrix( m );
		for( int i = 0 ; i < m ; i++ )
		{
			double x =  A.getAt( i , i ) - B.getAt( i , i );
			C.setAt( x , i , i );
		}
		return C;
	}
	else
		throw new MatrixException( "Matrix dimensions do not match" );
}

/**Computes the product of two matrices.*/
public static Matrix product( Matrix A , Matrix B )
{
	int m = A.rowSize();
	int n = A.columnSize();
	int o = B.columnSize();
	if( B.rowSize() == n )
	{
		Matrix C;
		// A 2x3 times a 3x2 gives m = o = 2, so the result is a SquareMatrix; a 2x3 times a 3x4
		// gives a 2x4 BasicMatrix.
		if( m == o )
			C = new SquareMatrix( m );
		else
			C = new BasicMatrix( m , o );
		for( int i = 0 ; i < m ; i++ )
		{
			for( int j = 0 ; j < o ; j++ )
			{
				double x = 0.0d;
				for( int k = 0 ; k < n ; k++ ) x += A.getAt( i , k ) * B.getAt( k , j );
				C.setAt( x , i , j );
			}
		}
		return C;
	}
	else
		throw new MatrixException( "Matrix dimensions do not match" );
}

public static Matrix product( DiagonalMatrix A , Matrix B )
{
	int m = A.rowSize();
	int n = A.columnSize();
	int o = B.columnSize();
	if( B.rowSize() == n )
	{
		Matrix C;
		if( m == o )
			C = new SquareMatrix( m );
		else
			C = new BasicMatrix( m , o );
		for( int i = 0 ; i < m ; i++ )
		{
			for( int j = 0 ; j < o ; j++ )
			{
				// With A diagonal, row i of B is scaled by A(i,i), so the k loop of the general
				// product is not needed.
				double x = A.getAt( i , i ) * B.getAt( i , j );
				C.setAt( x , i , j );
			}
		}
		return C;
	}
	else
		throw new MatrixException( "Matrix dimensions do not match" );
}

public static Matrix product( Matrix A , DiagonalMatrix B )
{
	int m = A.rowSize();
	int n = A.columnSize();
	int o = B.columnSize();
	if( B.rowSize() == n )
	{
		Matrix C;
		if( m == o )
			C = new SquareMatrix( m );
		else
			C = new BasicMatrix( m , o );
		for( int i = 0 ; i < m ; i++ )
		{
			for( int j = 0 ; j < o ; j++ )
			{
				// With B diagonal, column j of A is scaled by B(j,j).
				double x = A.getAt( i , j ) * B.getAt( j , j );
				C.setAt( x , i , j );
			}
		}
		return C;
	}
	else
		throw new MatrixException( "Matrix dimensions do not match" );
}

public static Matrix product( DiagonalMatrix A , DiagonalMatrix B )
{
	int m = A.rowSize();
	if( B.rowSize() == m )
	{
		Matrix C = new DiagonalMatrix( m );
		for( int i = 0 ; i < m ; i++ )
		{
			double x = A.getAt( i , i ) * B.getAt( i , i );
			C.setAt( x , i , i );
		}
		return C;
	}
	else
		throw new MatrixException( "Matrix dimensions do not match" );
}

/**Factorizations.*/

/**Performs Cholesky factorization.*/
public static LowerTriangMatrix cholesky( SymmetricMatrix A )
{
	int n = A.rowSize();
	double[][] L = new double[n][];
	// The factor is stored as a jagged array in which row i holds i+1 entries, the columns 0 to i
	// of the lower triangle.
	for( int i = 1 ; i <= n ; i++ ) L[i-1] = new double[i];
	for( int i = 0 ; i < n ; i++ )
	{
		for( int j = i ; j < n ; j++ )
		{
			double x = A.getAt( i , j );
			// Column i of L is filled top-down, and each x subtracts the dot product of rows i and
			// j over the columns already found. For A = [[4,2],[2,5]]: L00 = 2, L10 = 2/2 = 1,
			// then x = 5 - 1*1 = 4 gives L11 = 2.
			for( int k = 0 ; k < i ; k++ ) x -= L[i][k] * L[j][k];
			if( i == j )
			{
				// A zero or negative pivot means no real factor exists, and the method throws
				// instead of taking a square root.
				if( x <= 0.0d )
					throw new MatrixException( "Matrix is not positive definite" );
				else
					L[i][i] = java.lang.Math.sqrt( x );
			}
			else
				L[j][i] = x / L[i][i];
		}
	}
	return new LowerTriangMatrix( L );
}

/**Performs a modified Cholesky factorization: non-positive pivots are replaced by 0.01.*/
public static LowerTriangMatrix modifiedCholesky( SymmetricMatrix A )
{
	int n = A.rowSize();
	double[][] L = new double[n][];
	for( int i = 1 ; i <= n ; i++ ) L[i-1] = new double[i];
	for( int i = 0 ; i < n ; i++ )
	{
		for( int j = i ; j < n ; j++ )
		{
			double x = A.getAt( i , j );
			for( int k = 0 ; k < i ; k++ ) x -= L[i][k] * L[j][k];
			if( i == j )
			{
				// The substitute pivot of 0.01 lets the factorization go on, but every later entry
				// in column i is then divided by 0.01.
				if( x <= 0.0d )
					L[i][i] = 0.01d;
				else
					L[i][i] = java.lang.Math.sqrt( x );
			}
			else
				L[j][i] = x / L[i][i];
		}
	}
	return new LowerTriangMatrix( L );
}

/**Adjusts the elements in a symmetric matrix to ensure positive definiteness. If the modified Cholesky factorization had to replace a pivot, the matrix is rebuilt from that factor.*/
public static void makePosDefinite( SymmetricMatrix A )
{
	// The factor is computed as in modifiedCholesky, and adjusted records whether any pivot had to
	// be replaced.
	boolean adjusted = false;
	final double epsilon = 0.01d;
	int n = A.rowSize();
	double[][] L = new double[n][];
	for( int i = 1 ; i <= n ; i++ ) L[i-1] = new double[i];
	for( int i = 0 ; i < n ; i++ )
	{
		for( int j = i ; j < n ; j++ )
		{
			double x = A.getAt( i , j );
			for( int k = 0 ; k < i ; k++ ) x -= L[i][k] * L[j][k];
			if( i == j )
			{
				if( x <= 0.0d )
				{
					L[i][i] = epsilon;
					adjusted = true;
				}
				else
					L[i][i] = java.lang.Math.sqrt( x );
			}
			else
				L[j][i] = x / L[i][i];
		}
	}
	// If every pivot was positive, A is already positive definite and is left unchanged.
	if( !adjusted ) return;
	// A is overwritten with L*L^T, upper triangle only. Example: [[1,2],[2,1]] gives L00 = 1, L10
	// = 2 and pivot 1 - 4 = -3, which is replaced by 0.01, so A becomes [[1,2],[2,4.0001]].
	for( int i = 0 ; i < n ; i++ )
	{
		for( int j = i ; j < n ; j++ )
		{
			double x = 0.0d;
			// Row i has only i+1 stored entries, so the product stops at k = i.
			for( int k = 0 ; k <= i ; k++ ) x += L[i][k] * L[j][k];
			A.setAt( x , i , j );
		}
	}
}

/**Adjusts the elements in a symmetric matrix to ensure positive definiteness. Unlike makePosDefinite, a second modified Cholesky factorization is carried out on the matrix with its indices reversed, and the matrix is rebuilt as the average of the products of the two factors.*/
public static void makeBalancedPosDefinite( SymmetricMatrix A )
{
	boolean adjusted = false;
	final double epsilon = 0.01d;
	int n = A.rowSize();
	double[][] L = new double[n][];
	for( int i = 1 ; i <= n ; i++ ) L[i-1] = new double[i];
	for( int i = 0 ; i < n ; i++ )
	{
		for( int j = i ; j < n ; j++ )
		{
			double x = A.getAt( i , j );
			for( int k = 0 ; k < i ; k++ ) x -= L[i][k] * L[j][k];
			if( i == j )
			{
				if( x <= 0.0d )
				{
					L[i][i] = epsilon;
					adjusted = true;
				}
				else
					L[i][i] = java.lang.Math.sqrt( x );
			}
			else
				L[j][i] = x / L[i][i];
		}
	}
	// As in makePosDefinite, a matrix that needs no pivot change is returned untouched and the
	// second factorization is skipped.
	if( !adjusted ) return;
	double[][] M = new double[n][];
	for( int i = 1 ; i <= n ; i++ ) M[i-1] = new double[i];
	for( int i = 0 ; i < n ; i++ )
	{
		for( int j = i ; j < n ; j++ )
		{
			// Entry (i,j) of the index-reversed matrix is read as A(n-j-1, n-i-1), which for a
			// symmetric A equals A(n-1-i, n-1-j). The last row and column are therefore factored
			// first.
			double x = A.getAt( n-j-1 , n-i-1 );
			for( int k = 0 ; k < i ; k++ ) x -= M[i][k] * M[j][k];
			if( i == j )
			{
				if( x <= 0.0d )
					M[i][i] = epsilon;
				else
					M[i][i] = java.lang.Math.sqrt( x );
			}
			else
				M[j][i] = x / M[i][i];
		}
	}
	for( int i = 0 ; i < n ; i++ )
	{
		for( int j = i ; j < n ; j++ )
		{
			double x = 0.0d;
			for( int k = 0 ; k <= i ; k++ )
			{
				// Each factor's product is given half weight, so the rebuilt entry is the mean of
				// the two reconstructions.
				x += 0.5d * L[i][k]*L[j][k];
			}
			// M[n-i-1][...] and M[n-j-1][...] map the reversed factor back to the original indices
			// before averaging it with L*L^T.
			for( int k = 0 ; k < n-j ; k++ ) x += 0.5d * M[n-i-1][k]*M[n-j-1][k];
			A.setAt( x , i , j );
		}
	}
}

/**Changes a covariance matrix to its correlation counterpart.*/
public static void standardize( SymmetricMatrix A )
{
	// The diagonal is scanned first, and the rescaling runs only if some variance differs from
	// exactly 1.0.
	boolean adjustmentNeeded = false;
	int n = A.rowSize();
	for( int i = 0 ; i < n ; i++ )
	{
		double x = A.getAt( i , i );
		if( x != 1.0d ) adjustmentNeeded = true;
	}
	if( !adjustmentNeeded ) return;
	// Each diagonal is read before its own row is processed and set to 1.0 only after it. Every
	// later sj therefore still holds the original variance: with variances 4 and 9 and covariance
	// 3, the entry becomes 3/sqrt(36) = 0.5.
	for( int i = 0 ; i < n ; i++ )
	{
		double si = A.getAt( i , i );
		for( int j = i+1 ; j < n ; j++ )
		{
			double sj = A.getAt( j , j );
			double c = A.getAt( i , j );
			// A zero or negative variance on either index makes the correlation NaN instead of
			// dividing by a non-positive root.
			double x;
			if( c == Double.NaN  ||  si == Double.NaN  ||  sj == Double.NaN )
				x = Double.NaN;
			else if( si > 0.0d  &&  sj > 0.0d )
				x = A.getAt( i , j ) / java.lang.Math.sqrt( si * sj );
			else
				x = Double.NaN;
			A.setAt( x , i , j );
		}
		// The diagonal is reset only after every entry (i,j) with j > i has used si.
		A.setAt( 1.0d , i , i );
	}
}

} // End of MUtils
