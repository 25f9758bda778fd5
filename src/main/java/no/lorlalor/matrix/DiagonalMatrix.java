/*
 * Keeps only the diagonal of a square matrix in a one-dimensional array, where entry i holds
 * element (i, i). Reads off the diagonal return zero and writes there are dropped, so every shape
 * test can answer true without looking at the data.
 */
package no.lorlalor.matrix;

import java.awt.Dimension;
import java.io.Serializable;

/**
 * A diagonal matrix: all off-diagonal elements are zeroes.
 * 
 * <P>
 * Diagonal matrices are always square and symmetric.
 * <EM>A priori</EM> they are also diagonal, upper triangular, and lower
 * triangular.
 * 
 * @see Matrix
 */
public class DiagonalMatrix implements Matrix, Cloneable, Serializable {

	private static final long serialVersionUID = -2245823001375997589L;

	/**
	 * Entry i is element (i, i); capacity gives both the row and the column count.
	 */
	private double[] array = null;

	private int capacity;

	public DiagonalMatrix(int capacity) {
		array = new double[capacity];

		this.capacity = capacity;
	}

	/**
	 * The array is kept, not copied, so later changes by the caller show in this matrix.
	 */
	public DiagonalMatrix(double[] array) {
		this.array = array;

		this.capacity = array.length;
	}

	@Override
	public void setAt(double d, int row, int column) {
		// An off-diagonal write such as setAt(5.0, 1, 2) leaves the matrix unchanged.
		if (row == column) {
			array[row] = d;
		}
	}

	@Override
	public double getAt(int row, int column) {
		if (row == column) {
			return array[row];
		} else {
			return 0.0;
		}
	}

	@Override
	public Dimension size() {
		return new Dimension(capacity, capacity);
	}

	@Override
	public int rowSize() {
		return capacity;
	}

	@Override
	public int columnSize() {
		return capacity;
	}

	@Override
	public void resize(int newRows, int newColumns) {
		// Only newRows is used, so the matrix stays square whatever newColumns is.
		array = MUtils.resize(array, newRows);

		capacity = newRows;
	}

	@Override
	public Object clone() {
		double[] copy = new double[capacity];

		System.arraycopy(array, 0, copy, 0, capacity);

		return new DiagonalMatrix(copy);
	}

	/**
	 * A diagonal matrix equals its own transpose, so this is just a copy.
	 */
	@Override
	public Matrix transpose() {
		double[] copy = new double[capacity];

		System.arraycopy(array, 0, copy, 0, capacity);

		return new DiagonalMatrix(copy);
	}

	@Override
	public boolean isSquare() {
		return true;
	}

	@Override
	public boolean isLowerTriangular() {
		return true;
	}

	@Override
	public boolean isUpperTriangular() {
		return true;
	}

	@Override
	public boolean isDiagonal() {
		return true;
	}

	@Override
	public boolean isSymmetric() {
		return true;
	}
}
