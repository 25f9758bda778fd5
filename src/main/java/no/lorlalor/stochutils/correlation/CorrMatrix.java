package no.lorlalor.stochutils.correlation;

import java.io.Serializable;

import no.lorlalor.matrix.LowerTriangMatrix;
import no.lorlalor.matrix.MUtils;
import no.lorlalor.matrix.SymmetricMatrix;
import no.lorlalor.stochutils.RUtil;
import no.lorlalor.stochutils.distrib.CorrelationFormula;

/** This class encapsulates a correlation matrix, plus information (name, ID etc)
 *  that may be used to identify the matrix.
 *  All incoming matrices are checked for positive definiteness and
 *  coefficients are adjusted so that pos. definiteness is
 *  obtained.  Then all row/columns are scaled so that the new matrix may be interpreted
 *  as a correlation matrix (i.e. all diagonal elements have the value 1).
 * 
 *  This class also supports an implementation of generation of samples from a Gaussian
 *  multivariate distribution.
 */
public class CorrMatrix implements Serializable {

    // See documentation of Serializable for use of "serialVersionUID"
    private static final long serialVersionUID = 2437610769824994612L;

    private String name; 
    private int id;
    private boolean active;
    private String info;

    /**
     * Correlation matrix proper; every constructor and setMatrix leave it with a unit diagonal.
     */
    private SymmetricMatrix C;
    /**
     * Scratch vector of independent standard normals, sized by initGaussianValues; transient, so
     * it must be rebuilt after deserialization.
     */
    private transient double[] g = null; // internal helper array
    /**
     * Cached Cholesky factor of C; reset to null whenever C is replaced or resized so that the
     * next initGaussianValues recomputes it.
     */
    private transient LowerTriangMatrix t = null;

    // constructors
    public CorrMatrix(int id, int capacity) { 
        this.name = "CorrMat_" + id;
        this.id = id;
        this.active = false;
        this.info = "";
        // Identity matrix of the given size: every variable starts uncorrelated.
        this.C = new SymmetricMatrix(capacity, 1.0);
    }

    public CorrMatrix(int id, int capacity, double corr) { 
        this.name = "CorrMat_" + id;
        this.id = id;
        this.active = false;
        this.info = "";
        // Unit diagonal with the same coefficient corr in every off-diagonal position.
        this.C = new SymmetricMatrix(capacity, 1.0, corr);
    }

    public CorrMatrix(int id, boolean active, int capacity) {
        this.name = "CorrMat_" + id;
        this.id = id;
        this.active = active;
        this.info = "";
        this.C = new SymmetricMatrix(capacity, 1.0);
    }

    public CorrMatrix(String name, int id, boolean active, String inf, int capacity) {
        if (name != null) {
            this.name = name;
        } else {
            this.name = "CorrMat_" + id;
        }
        this.id = id;
        this.active = active;
        if (inf != null) {
            this.info = inf;
        } else {
            this.info = "";
        }
        this.C = new SymmetricMatrix(capacity, 1.0);
    }

    public CorrMatrix(String name, int id, boolean active, String inf, SymmetricMatrix c) {
        if (name != null) {
            this.name = name;
        } else {
            this.name = "CorrMat_" + id;
        }
        this.id = id;
        this.active = active;
        if (inf != null) {
            this.info = inf;
        } else {
            this.info = "";
        }
        // The caller's matrix is modified in place and then kept by reference, not copied.
        if (c != null) {
            // NOTE: These methods for transforming matrix to pos-definite and correlation
            //   matrix have not been thorougly tested for all (including extreme) cases.
            MUtils.makeBalancedPosDefinite(c);
            // Standardizing must come after the positive-definite adjustment, because that
            // adjustment can move the diagonal away from 1.
            MUtils.standardize(c);
            this.C = c;
        } else {
            // A null matrix falls back to a 5x5 identity rather than leaving C null.
            this.C = new SymmetricMatrix(5, 1.0);
        }
    }

    // (deep) copy
    public CorrMatrix copyCorrMatrix() {
        return copyCorrMatrix(this.id);
    }

    /**
     * Gives a deep copy with a new ID; the copied matrix goes through the constructor's adjustment
     * again.
     */
    public CorrMatrix copyCorrMatrix(int newID) {
        // IMPORTANT: identically to how a CorrMatrix is put into circulation, a copy needs
        // an ID.  So we provide one as argument.  This ID should be a unique one, that is
        // one that is not used by any other CorrMatrix in a CorrMatrixSet.
        String cmn = new String(this.name);
        String inf = new String(this.info);
        // Cloning keeps the copy from sharing storage with this matrix.
        SymmetricMatrix c = (SymmetricMatrix)this.C.clone();
        return new CorrMatrix(cmn, newID, this.active, inf, c);
    }

    // Set/Get name
    public void setName(String name) {
        this.name = name;
    }
    public String getName() {
        return this.name;
    }

    // get ID
    // -- it should not be possible to change the ID of a CorrMatrix after
    // -- it's get generated.
    public int getID() {
        return this.id;
    }

    // Set/Toggle/Get active status
    public void setActive(boolean active) {
        this.active = active;
    }
    public void toggleActive() {
        this.active = !active;
    }
    public boolean isActive() {
        return this.active;
    }

    // Set/Get info
    public void setInfo(String inf) {
        if (inf != null){
            this.info = inf;
        } else {
            this.info = "";
        }
    }
    public String getInfo() {
        return this.info;
    }

    // Set/Get rows
    public int getRows(){
        return C.rowSize();
    }

    /**
     * Resizing keeps the diagonal at 1 so the matrix still reads as a correlation matrix; the
     * cached factor is dropped because its size no longer fits.
     */
    public void setRows(int newRows) { 
        C.resize(newRows, newRows);
        for (int i = 0; i<newRows; i++) {
            C.setAt(1.0, i, i);
        }
        this.t = null;
    }

    public SymmetricMatrix getMatrix() {
        return this.C;
    }

    /**
     * A null argument is ignored and the current matrix is kept.
     */
    public void setMatrix(SymmetricMatrix c) {
        if (c!=null) {
            MUtils.makeBalancedPosDefinite(c);
            MUtils.standardize(c);
            this.C = c;
            this.t = null;
        }
    }


    /**
     * Must be called before generateGaussianValues, and again after any resize, so that g and t
     * match the current row count.
     */
    public void initGaussianValues() {
       // set up array for use of generateGaussianValues()
       int rows = this.getRows();
       this.g = new double[rows];

       // the Cholesky factor is only recomputed when the matrix has been replaced or resized
       if (this.t == null) {
            this.t = MUtils.cholesky(this.C);
       }
    }

    /**
     * Draws n independent standard normals and multiplies them by the lower factor t, so the
     * results have covariance t*t^T = C.
     */
    public void generateGaussianValues() {
        // store the generated values directly into the CorrelationFormula (static) array

        int n = this.getRows();
        for (int i = 0; i<n; i++) {
            this.g[i] = RUtil.ran_gaussian();
        }
        // multiply the lower triangular matrix t with the vector g

        for (int i = 1; i<=n; i++){
            double x = 0.0;
            for (int j = 0; j<i; j++) {
                // Example: for n=2, value 2 is t[1][0]*g0 + t[1][1]*g1.
                x = x + t.getAt(i-1, j)*g[j];
            }
            // the value index passed to CorrelationFormula is 1-based
            CorrelationFormula.SET_GAUSSIAN_VAL_AT(x, this.id, i);
	    }
    }
}
