package no.lorlalor.matrix;

import java.awt.Dimension;
import java.io.Serializable;

/**
 * A lower triangular matrix: A matrix where all elements located 
 * "above" the main diagonal are zeroes, i.e., the property:
 * <UL>
 * <LI>
 * <VAR>e</VAR>[<VAR>i</VAR>][<VAR>j</VAR>] = 0.0, if <VAR>j</VAR> &gt; <VAR>i</VAR>
 * will hold.
 * </UL>
 * 
 * <P>Lower triangular matrices are therefore always square.
 * <EM>Only</EM> diagonal matrices are both upper and lower triangular. 
 * 
 * @see Matrix
 */
public class LowerTriangMatrix 
        implements Matrix, Cloneable, Serializable {
    
    private static final long serialVersionUID = 7496054860218780504L;

    /**
     * A full square array is allocated, but only cells with column <= row are read or written
     * through setAt and getAt.
     */
    private double [][] array = null;
    
    private int capacity;
    
    /**
     * Constructor. 
     * Each matrix element is set to zero by default.
     */ 
    public LowerTriangMatrix(int size) {
        array = new double[size][size];
        
        this.capacity = size;
    }
    
    /**
     * Constructor. 
     */ 
    public LowerTriangMatrix(double [][] array) {
        // The array is kept by reference and its size is taken from the row count. Any values
        // above the diagonal stay in storage, but getAt never returns them.
        this.array = array;
        
        this.capacity = array.length;
    }

    /**
     * Constructor. Initializing the diagonal elements.
     * 
     * <P>
     * The default value of the off-diagonal elements is zero.
     */ 
    public LowerTriangMatrix(int size, double diagElem) {
        array = new double[size][size];
        
        this.capacity = size;
        
        for (int i = 0; i < size; i++) {
            array[i][i] = diagElem;
        }
    }
    
    /**
     * Constructor. Initializing both the diagonal <EM>and off-diagonal</EM> 
     * elements.
     */ 
    public LowerTriangMatrix(
            int size, double diagElem, double offElem) {
        array = new double[size][size];
        
        this.capacity = size;
        
        for (int i = 0; i < size; i++) {
            // j < i fills only the strictly lower part; the diagonal is set after the inner loop.
            for (int j = 0; j < i; j++) {
                array[i][j] = offElem;
            }

            array[i][i] = diagElem;
        }
    }
    
    public void setAt(double d, int row, int column) {
        // Writes above the diagonal are silently dropped, which keeps the triangular property.
        if (column <= row) {
            array[row][column] = d;
        }
    }

    public double getAt(int row, int column) {
        if (column <= row) {
            return array[row][column];
        } else {
            return 0.0D;
        }
    }
    
    public Dimension size() {
        return new Dimension(capacity, capacity);
    }
    
    public int rowSize() {
        return capacity;
    }
    
    public int columnSize() {
        return capacity;
    }

    public void resize(int newRows, int newColumns) {
        // Only newRows is used, so the matrix stays square.
        array = MUtils.resize(array, newRows);
        
        capacity = newRows;
    }
    
    public Object clone() {
        return new LowerTriangMatrix(MUtils.array2copy(array));
    }
    
    public Matrix transpose() {
        // The transpose is built from a copy of the same row-major array. How UpperTriangMatrix
        // reads that array decides whether the rows and columns actually end up swapped.
        return new UpperTriangMatrix(MUtils.array2copy(array));
    }
    
    public boolean isSquare() {
        return true;
    }

    public boolean isLowerTriangular() {
        return true;
    }

    public boolean isUpperTriangular() {
        return isDiagonal();
    }

    public boolean isDiagonal() {
        // Only the strictly lower cells are tested, since the cells above are always read as zero.
        // Sizes 0 and 1 count as diagonal.
        for (int i = 1; i < capacity; i++) {
            for (int j = 0; j < i; j++) {
                if (array[i][j] != 0.0D) return false;
            }
        }
        
        return true;
    }
    
    public boolean isSymmetric() {
        // A lower triangular matrix is symmetric only when every element below the diagonal is
        // zero, that is, only when it is diagonal.
        return isDiagonal();
    }
}
