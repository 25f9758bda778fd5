package no.lorlalor.matrix;

/**An exception specific to matrix operations. It has
both a default constructor and a constructor that
takes a supplied String message as an argument.*/
public final class MatrixException extends java.lang.RuntimeException
{
	private static final long serialVersionUID = 5394256697459093843L;

/**
 * Unchecked, so the dimension checks in MUtils can throw without a throws clause.
 */
public MatrixException( )
{
	super( );
}

public MatrixException( String s )
{
	super( s );
}

} // End of MatrixException
