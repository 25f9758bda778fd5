import java.awt.Point;
import java.io.BufferedReader;
import java.io.FileReader;
import java.io.Reader;
import java.io.StreamTokenizer;
import java.util.Vector;

import no.lorlalor.collections.DateParser;
import no.lorlalor.loc.LUtil;

/**
 * Parses a text file containing data in a special format. Each column
 * represents a DataNode.
 */
public class TXTDataNodeParser {
    /** Initial storage for each DataNode */
    private static int INITIAL_BLOCK_SIZE = 5000;

    public static void SET_INITIAL_BLOCK_SIZE(int blockSize) {
        INITIAL_BLOCK_SIZE = blockSize;
    }

    /** Used in cells where the data is missing */
    private static String MISSING_STR = "*";

    public static void SET_MISSING_STR(String mStr) {
        MISSING_STR = mStr;
    }

    public static String GET_MISSING_STR() {
        return MISSING_STR;
    }

    public static boolean IS_MISSING(String s) {
        return s.equalsIgnoreCase(MISSING_STR);
    }

    private static boolean INCLUDE_FORMAT_ROW = false;

    public static void SET_INCLUDE_FORMAT_ROW(boolean flag) {
        INCLUDE_FORMAT_ROW = flag;
    }

    public static boolean GET_INCLUDE_FORMAT_ROW() {
        return INCLUDE_FORMAT_ROW;
    }

    private static int DATE_FORMAT_CODE = TXTDataNodeDLOG.YMD;

    public static void SET_DATE_FORMAT_CODE(int formatCode) {
        DATE_FORMAT_CODE = formatCode;
    }

    public static int GET_DATE_FORMAT_CODE() {
        return DATE_FORMAT_CODE;
    }

    /** The parser object */
    private StreamTokenizer st;

    /** Current token type */
    private int ttype;

    /** Stores the DataNode objects as they are read in */
    private Vector<DataNode> dataNodes;

    /**
     * Parses a text file containing data in a special format. Each column
     * represents a DataNode.
     * 
     * @param fr
     *            The opened text file
     * @return A vector containing all the DataNodes that were read in
     */
    public Vector<DataNode> process(FileReader fr) throws Exception {
        // The first row holds the names of the DataNodes
        // If the INCLUDE_FORMAT_ROW flag is set, then the formats should
        // be given on the second row
        //
        // The other tokens are processed in sequence until there are no more
        // tokens
        // The i:th token of each row will be used as a data value for the
        // i:th DataNode
        // The relevant format strings will be stored for each DataNode
        //
        // Cells that contain the value missing_str are interpreted as missing
        // values

        DataNode.CREATE_GLOBAL_SIMULATION_ID();

        // Initialize the vector that will collect the dataNode variables
        dataNodes = new Vector<DataNode>();

        // Creates the parser object
        initParser(fr);

        // Parse line 1 and create a DataNode for each token

        while (moreOnLine()) {
            nextToken();
            if (ttype == StreamTokenizer.TT_WORD) {
                String name = st.sval;

                // Create a new DataNode for this token, named as in the file
                DataNode dataNode = new DataNode(name, 1,
                        0, "DataIcon", new Point());

                dataNode.useGlobalSimulationID();

                // Initialize the value storage
                dataNode.allocateStorage(INITIAL_BLOCK_SIZE);

                dataNode.setBase(0.0);

                // Save the DataNode for later use
                dataNodes.addElement(dataNode);
            }
        }

        int nodeNum = dataNodes.size();

        // This occurs when the file is empty
        if (nodeNum == 0) {
            return null;
        }

        // The file may include a second row holding format strings
        int i = 0;
        if (INCLUDE_FORMAT_ROW) {
            for (; i < nodeNum; i++) {
                nextToken();
                if (ttype == StreamTokenizer.TT_WORD) {
                    String pattern = st.sval;
                    // Store the format pattern for this DataNode
                    DataNode dataNode = dataNodes.elementAt(i);
                    dataNode.setFormatPattern(pattern);
                }
            }
        }

        // Process all data values on the remaining rows
        // One partial row may be left over - this is OK
        // (the DataNodes will then be of different length)
        i = 0;
        while (moreOnFile()) {
            nextToken();
            if (ttype == StreamTokenizer.TT_WORD) {
                DataNode dataNode = dataNodes.elementAt(i);

                String value = LUtil.unlocalize(st.sval);

                // If this is a missing value, record as missing
                if (IS_MISSING(value)) {
                    dataNode.safeStoreMissing();
                } else {
                    boolean valid = false;

                    // Next try to interpret it as a number
                    try {
                        double d = Double.valueOf(value).doubleValue();
                        dataNode.safeStoreValue(d);
                        valid = true;
                    } catch (NumberFormatException e) {
                    }

                    // Next try to interpret it as a boolean
                    if (!valid) {
                        if (value.equalsIgnoreCase("true")) {
                            dataNode.safeStoreValue(1.0);
                            valid = true;
                        } else if (value.equalsIgnoreCase("false")) {
                            dataNode.safeStoreValue(0.0);
                            valid = true;
                        }
                    }

                    // Next try to interpret it as a date
                    if (!valid) {
                        try {
                            long t = DateParser.dateToMSecs(value,
                                    DATE_FORMAT_CODE);
                            dataNode.safeStoreValue(t);
                            valid = true;
                        } catch (Exception e) {
                        }
                    }

                    // If it still is not valid, treat as missing value
                    if (!valid) {
                        dataNode.safeStoreMissing();
                    }
                }

                // Proceed to next DataNode
                i = (i + 1) % nodeNum;
            }
        }

        // Trim the storage blocks to the current number of observations
        for (i = 0; i < nodeNum; i++) {
            DataNode dataNode = dataNodes.elementAt(i);
            dataNode.trimStorage();

            // Percentiles are calculated once all data have
            // been read in
            dataNode.calcPercentiles();
        }

        return dataNodes;
    }

    /**
     * Initializes the parser to tokenize the input stream.
     */
    private void initParser(FileReader fr) throws Exception {
        Reader reader = new BufferedReader(fr);
        st = new StreamTokenizer(reader);
        st.resetSyntax();
        st.whitespaceChars((int) '\u0000', (int) '\u001F');
        st.wordChars((int) '\u0020', (int) '\u0040');
        st.wordChars((int) '\u0041', (int) '\u005A');
        st.wordChars((int) '\u005B', (int) '\u0060');
        st.wordChars((int) '\u0061', (int) '\u007A');
        st.wordChars((int) '\u007B', (int) '\u007D');
        st.wordChars((int) '\u00A0', (int) '\u00FF');
        st.eolIsSignificant(true);
        ttype = 0;
    }

    /**
     * Check if there are more tokens left on the current file.
     */
    private boolean moreOnFile() {
        if (ttype != StreamTokenizer.TT_EOF) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Check if there are more tokens left on the current line.
     */
    private boolean moreOnLine() {
        if (ttype != StreamTokenizer.TT_EOF
                && ttype != StreamTokenizer.TT_EOL) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Skips to the next token.
     */
    private void nextToken() throws Exception {
        ttype = st.nextToken();
    }
}
