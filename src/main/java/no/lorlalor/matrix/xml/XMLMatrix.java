/*
 * Writes a Matrix as a matrix XML element and rebuilds one from a parsed element. On output,
 * xmlPrint picks a class id from the runtime type, prints the class, rows and cols attributes,
 * then prints one line of localized values per row. On input, addAttrib and addValue store the
 * parsed parts in the instance fields. close checks them, and autoCreateObject builds a matrix of
 * the chosen class and fills it from the stored tokens.
 */
package no.lorlalor.matrix.xml;

import java.io.PrintWriter;
import java.util.StringTokenizer;

import no.lorlalor.loc.LUtil;
import no.lorlalor.matrix.BasicMatrix;
import no.lorlalor.matrix.DiagonalMatrix;
import no.lorlalor.matrix.LowerTriangMatrix;
import no.lorlalor.matrix.Matrix;
import no.lorlalor.matrix.SquareMatrix;
import no.lorlalor.matrix.SymmetricMatrix;
import no.lorlalor.matrix.UpperTriangMatrix;
import no.lorlalor.xml.XMLBaseElement;
import no.lorlalor.xml.XMLUtils;
import no.lorlalor.xml.exceptions.DuplicateElementID;
import no.lorlalor.xml.exceptions.IllegalAttrib;
import no.lorlalor.xml.exceptions.IllegalValue;
import no.lorlalor.xml.exceptions.IncompleteElement;
import no.lorlalor.xml.exceptions.NoAttribAllowed;
import no.lorlalor.xml.exceptions.NoValueAllowed;

/**
 * XML binding for class {@link Matrix}.
 * 
 * &lt;matrix&gt;
 *      [class="&lt;number&gt;"]  (one of the *_MATRIX class ids)
 *      rows="&lt;number&gt;"
 *      [cols="&lt;number&gt;"]
 *      &lt;numsequence&gt;
 * &lt;/matrix&gt;
 *
 * @see Matrix
 */
public class XMLMatrix extends XMLBaseElement {

    public static final int BASIC_MATRIX = 0;

    public static final int DIAGONAL_MATRIX = 1;

    public static final int LOWERTRIANG_MATRIX = 2;

    public static final int SQUARE_MATRIX = 3;

    public static final int SYMMETRIC_MATRIX = 4;

    public static final int UPPERTRIANG_MATRIX = 5;

    public static void xmlPrint (PrintWriter w, Matrix m) {
        int cl = classID(m);
        int rr = m.rowSize(), cc = m.columnSize();
        w.print("<matrix");
        // The class and cols attributes get BASIC_MATRIX and the row count as the default
        // argument.
        XMLUtils.printAttr(w, "class", cl, BASIC_MATRIX);
        XMLUtils.printAttr(w, "rows", rr);
        XMLUtils.printAttr(w, "cols", cc, rr);
        w.println(">");
        for (int i = 0 ; i < rr ; ++i) {
            // Each row starts with column 0 and no leading space, so the printed grid assumes at
            // least one column.
            w.print(LUtil.localize(""+m.getAt(i, 0)));
            for (int j = 1 ; j < cc ; ++j) {
                w.print(" "+LUtil.localize(""+m.getAt(i, j)));
            }
            w.println();
        }
        w.println("</matrix>");
    }

    /**
     * The first matching test wins, so a matrix that is an instance of several listed types gets
     * the id of the earliest one.
     */
    private static int classID (Matrix m) {
        if (m instanceof DiagonalMatrix) {
            return DIAGONAL_MATRIX;
        } else if (m instanceof LowerTriangMatrix) {
            return LOWERTRIANG_MATRIX;
        } else if (m instanceof SquareMatrix) {
            return SQUARE_MATRIX;
        } else if (m instanceof SymmetricMatrix) {
            return SYMMETRIC_MATRIX;
        } else if (m instanceof UpperTriangMatrix) {
            return UPPERTRIANG_MATRIX;
        } else {
            return BASIC_MATRIX;
        }
    }

    private int clss = BASIC_MATRIX;

    /**
     * A value of -1 means the attribute was not seen yet, which close relies on.
     */
    private int rows = -1, cols = -1;

    private StringTokenizer data = null;

    /**
     * Only the basic case uses cols; the other classes take just rows. Any unknown class id falls
     * through to a BasicMatrix.
     */
    private Matrix createMatrix () {
        switch (clss) {
        case DIAGONAL_MATRIX:
            return new DiagonalMatrix(rows);
        case LOWERTRIANG_MATRIX:
            return new LowerTriangMatrix(rows);
        case SQUARE_MATRIX:
            return new SquareMatrix(rows);
        case SYMMETRIC_MATRIX:
            return new SymmetricMatrix(rows);
        case UPPERTRIANG_MATRIX:
            return new UpperTriangMatrix(rows);
        case BASIC_MATRIX:
        default:
            return new BasicMatrix(rows, cols);
        }
    }

    public XMLMatrix() {
        super("matrix");
    }

    public XMLMatrix (Matrix m) {
        super("matrix");
        obj = m;
    }
    
    public void print (PrintWriter w) {
        xmlPrint(w, (Matrix)obj);
    }

    public void addAttrib (String attrib, String value)
        throws IllegalAttrib, NoAttribAllowed {
        if (attrib.equals("class")) {
            // A non-numeric value makes Integer.parseInt throw an unchecked NumberFormatException,
            // not a declared exception.
            clss = Integer.parseInt(value);
        } else if (attrib.equals("rows")) {
            rows = Integer.parseInt(value);
        } else if (attrib.equals("cols")) {
            cols = Integer.parseInt(value);
        } else {
            super.addAttrib(attrib, value);
        }
    }

    public void addValue (String value)
        throws IllegalValue, NoValueAllowed {
        // A later value replaces the earlier tokenizer, which splits on whitespace.
        data = new StringTokenizer(value);
    }

    public void close () throws IncompleteElement, DuplicateElementID {
        if (rows < 0) {
            throw new IncompleteElement("Missing rows in "+elementName);
        } else if (cols < 0) {
            // When cols is missing, the matrix is square, e.g. rows 3 gives 3 by 3.
            cols = rows;
        }
        // This rejects a zero row or column count.
        if (rows*cols == 0) {
            throw new IncompleteElement("Zero dimension matrix in "+
                                        elementName);
        } else if (data == null) {
            throw new IncompleteElement("Missing data in "+elementName);
        } else {
            super.close();
        }
    }

    protected void autoCreateObject () {
        Matrix m = createMatrix();
        double d = 0;
        // Cells are filled in row-major order over the created matrix's own size, not the parsed
        // cols.
        for (int rr = m.rowSize(), cc = m.columnSize(), i = 0, j ; i < rr ; ++i) {
            for (j = 0 ; j < cc ; ++j) {
                // When the tokens run out, the remaining cells are never set. For example, a 2 by
                // 2 matrix with text "1 x 3" gets 1, 0, 3 and leaves the last cell untouched.
                if (data.hasMoreTokens()) {
                    try {
                        d = LUtil.parseDouble(data.nextToken());
                    } catch (NumberFormatException e) {
                        // A token that fails to parse is stored as 0.
                        d = 0;
                    }
                    m.setAt(d, i, j);
                }
            }
        }
        obj = m;
    }

}// XMLMatrix
