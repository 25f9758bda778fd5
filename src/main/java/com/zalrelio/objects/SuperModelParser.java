package com.zalrelio.objects;

import com.zalrelio.text.StringConverter;

import java.awt.Point;
import java.io.File;
import java.util.Hashtable;
import java.util.StringTokenizer;

import no.lorlalor.graphs.EdgeModel;
import no.lorlalor.graphs.FolderModel;
import no.lorlalor.graphs.GraphFolder;
import no.lorlalor.graphs.GraphModel;
import no.lorlalor.graphs.GraphPosFinder;
import no.lorlalor.graphs.jgraph.JGraph;
import no.lorlalor.loc.LUtil;
import no.lorlalor.stochutils.CONST;
import no.lorlalor.stochutils.Formula;
import no.lorlalor.stochutils.FormulaParser;

/**
 * This is an abstract class for parsing a model. It creates objects and places them into the
 * correct folders and graphs using the <code>SuperNode</code>, <code>SuperObjectHelper</code>
 * and <code>SuperObjectDescriptor</code> classes.
 * Subclasses define the actual file format by reading the name, path, position, reference
 * and model ID strings of each object, and by parsing the formulas of each node.
 * The general formulas are parsed using <code>FormulaParser</code>.
 * <p>On creation, the <code>SuperModelParser</code> needs a <code>SuperObjectHelper</code> that
 * builds the different objects, and optionally a <code>StringConverter</code> that converts the model
 * ID string found in the model file to an internal model ID.
 *
 * @see SuperObjectHelper
 * @see com.zalrelio.text.StringConverter
 * @see SuperObjectDescriptor
 * @see no.lorlalor.stochutils.Formula
 * @see no.lorlalor.stochutils.FormulaParser
 */
public abstract class SuperModelParser {

    /**
     * Object type codes returned by the object and formula parsers; TT_NULL stops the file loop
     * and TT_SKIPPED_OBJECT does not.
     */
    public static final int TT_NULL = 0;
    public static final int TT_NODE = 1;
    public static final int TT_EDGE = 2;
    public static final int TT_FORMULA = 10;
    public static final int TT_SKIPPED_OBJECT = -1;

    public static final char DEFAULT_PATH_SEPARATOR = '/';
    public static final char DEFAULT_POS_SEPARATOR = ',';
    public static final char DEFAULT_REF_SEPARATOR = ';';

    public static final String NULL_NAME = "???";
    public static final String NULL_MODEL_ID = "???";

    public static final String ALIAS_MODEL_ID = "Aliases";
    public static final String EDGE_MODEL_ID = "Edges";

    // OBJECT VALUES
    private Object obj;
    private SuperObjectHelper superObjectHelper;
    private StringConverter modelIDConverter;

    // FOLDER MODEL
    protected FolderModel topFolder;

    // PATHS
    protected Hashtable folders;
    protected char pathSeparator;

    // POSITIONS
    protected char posSeparator;

    // REFERENCES
    protected char refSeparator;

    /////////////////////////////////////////////////////////////////////////////
    ////////////////////////////////// MEMBERS //////////////////////////////////
    /////////////////////////////////////////////////////////////////////////////

    protected String currName = null;
    protected String currPath = null;
    protected Point currPos = null;
    protected SuperObjectRef currRef = null;
    protected String currModelID = null;
    protected GraphModel currGraph;
    protected int currNodeIndex;
    protected int currNumFormulaKeys;
    protected int currFormulaKeyIndex;

    /////////////////////////////////////////////////////////////////////////////
    /////////////////////////// CONSTRUCTURS/INIT ///////////////////////////////
    /////////////////////////////////////////////////////////////////////////////

    /**
     * Constructs a <code>SuperModelParser</code>. Model aliases ar not mapped.
     *
     * @param superObjectHelper a <code>SuperObjectHelper</code>.
     */
    public SuperModelParser(SuperObjectHelper superObjectHelper) {
        this.superObjectHelper = superObjectHelper;
        this.modelIDConverter = null;
        this.folders = new Hashtable();
        this.pathSeparator = DEFAULT_PATH_SEPARATOR;
        this.posSeparator = DEFAULT_POS_SEPARATOR;
        this.refSeparator = DEFAULT_REF_SEPARATOR;
    }

    /**
     * Constructs a <code>SuperModelParser</code>. Model aliases ar not mapped.
     *
     * @param superObjectHelper a <code>SuperObjectHelper</code>.
     */
    public SuperModelParser(SuperObjectHelper superObjectHelper,
                            char pathSeparator, char posSeparator, char refSeparator) {
        this.superObjectHelper = superObjectHelper;
        this.modelIDConverter = null;
        this.folders = new Hashtable();
        this.pathSeparator = pathSeparator;
        this.posSeparator = posSeparator;
        this.refSeparator = refSeparator;
    }

    /**
     * Constructs a <code>SuperModelParser</code>. Model aliases ar mapped.
     *
     * @param superObjectHelper a <code>SuperObjectHelper</code>.
     * @param converter         a <code>StringConverter</code>.
     */
    public SuperModelParser(SuperObjectHelper superObjectHelper, StringConverter converter) {
        this.superObjectHelper = superObjectHelper;
        this.modelIDConverter = converter;
        this.folders = new Hashtable();
        this.pathSeparator = DEFAULT_PATH_SEPARATOR;
        this.posSeparator = DEFAULT_POS_SEPARATOR;
        this.refSeparator = DEFAULT_REF_SEPARATOR;
    }

    /**
     * Constructs a <code>SuperModelParser</code>. Model aliases ar mapped.
     *
     * @param superObjectHelper a <code>SuperObjectHelper</code>.
     * @param converter         a <code>StringConverter</code>.
     */
    public SuperModelParser(SuperObjectHelper superObjectHelper, StringConverter converter,
                            char pathSeparator, char posSeparator, char refSeparator) {
        this.superObjectHelper = superObjectHelper;
        this.modelIDConverter = converter;
        this.folders = new Hashtable();
        this.pathSeparator = pathSeparator;
        this.posSeparator = posSeparator;
        this.refSeparator = refSeparator;
    }

    /**
     * Returns the <code>FolderModel</code> with a particular path.
     * Creates a new folder and inserts it to the model and hashtable if necessary.
     *
     * @param path a <code>String</code> indicating a path
     * @return a<code>FolderModel</code> with the same path representation.
     */
    private FolderModel getFolder(String path) {
        // An empty or null path always means the top folder, which is never stored in the
        // hashtable.
        if (path == null || path.length() == 0) // is top folder
            return topFolder;
        else {
            FolderModel folder = (FolderModel) folders.get(path);
            if (folder != null)
                return folder;
            else
                return createNewFolder(path);
        }
    }

    /**
     * Creates a new <code>FolderModel</code> with a particular path<br>
     * Inserts it to the folder model and hashtable.
     *
     * @param path a <code>String</code> indicating a path
     * @return a<code>FolderModel</code> with the same path representation.
     */
    private FolderModel createNewFolder(String path) {
        GraphModel graph;
        String name;
        // With no separator the folder sits directly under the top folder; otherwise the parent
        // path is resolved first, recursively creating any missing ancestors, so "a/b/c" creates
        // "a" and "a/b" before "c".
        int i = path.lastIndexOf(pathSeparator);
        if (i < 0) {
            graph = topFolder.getChildGraph();
            name = new String(path);
        } else {
            graph = getGraph(path.substring(0, i));
            name = path.substring(i + 1);
        }

        // New folders are laid out on a grid by count, so the first folder in a graph gets grid
        // slot 0, the second slot 1, and so on.
        int fCnt = graph.getFolderCount();
        Point pos = GraphPosFinder.getGridPosAt(fCnt, 0);
        GraphFolder folder = new GraphFolder(name,
                0,
                "FolderIcon",
                pos,
                new JGraph());
        folder.setGraph(graph);
        // Cached under the full path, not the name, so equal names in different parents stay
        // separate folders.
        folders.put(path, folder);
        return folder;
    }

    /**
     * Returns a <code>GraphModel</code> used by folder with a particular path.
     *
     * @param path a <code>String</code> indicating a path
     * @return the <code>GraphModel</code> used by folder with the given path representation.
     */
    private GraphModel getGraph(String path) {
        FolderModel folder = getFolder(path);
        return folder.getChildGraph();
    }

    /////////////////////////////////////////////////////////////////////////////
    /////////////////////////// PARSE FILE //////////////////////////////////////
    /////////////////////////////////////////////////////////////////////////////

    /**
     * Parses all objects of the given file into a new top folder,
     * then lets the helper create any remaining objects.
     *
     * @param file a <code>File</code>.
     */
    public void process(File file) throws Exception {

        // A fresh top folder and an empty folder hashtable per call, so folders from an earlier
        // run are never reused.
        folders.clear();
        topFolder = new GraphFolder("", 0, "FolderIcon",
                new Point(),
                new JGraph());

        initParser(file);
        while (moreOnFile()) {
            int otype = parseModelObject();
            // TT_NULL ends the whole file; skipped objects, nodes and edges all continue with the
            // next object.
            if (otype == TT_NULL) {
                break;
            } else {
                nextModelObject();
            }
        }
        // Runs after every object is read, so the helper sees the complete folder tree.
        superObjectHelper.autoCreateObjects(topFolder);
    }

    protected Object getOVal() {
        return obj;
    }

    protected void setOVal(Object value) {
        obj = value;
    }

    /////////////////////////////////////////////////////////////////////////////
    ////////////////////////////// IO FUNCTIONS/OBJECTS /////////////////////////
    /////////////////////////////////////////////////////////////////////////////

    /**
     * Reads the next string representing the name.
     */
    protected abstract String getNameStr() throws Exception;

    /**
     * Reads the next string representing the path.
     */
    protected abstract String getPathStr() throws Exception;

    /**
     * Reads the next string representing the position.
     */
    protected abstract String getPosStr() throws Exception;

    /**
     * Reads the next string representing the model ref.
     */
    protected abstract String getRefStr() throws Exception;

    /**
     * Reads the next string representing the model ID.
     */
    protected abstract String getModelIDStr() throws Exception;

    /**
     * Returns true if there are more objects on file.
     */
    protected boolean moreOnFile() {
        return true;
    }

    /**
     * Returns true if there are more objects on line.
     */
    protected boolean moreOnLine() {
        return true;
    }

    /**
     * Skips until next object.
     */
    protected void skipToEndOfLine() {
        return;
    }

    /**
     * Initialises the parser. Sets index to zero.
     */
    protected void initParser(File file) throws Exception {
        currNodeIndex = 0;
    }

    /**
     * Finds the next object parser. Iterates the node index.
     */
    protected void nextModelObject() {
        currNodeIndex++;
    }

    /**
     * Initialises the formula parser. Sets index to zero.
     */
    protected void initFormulaParser() {
        // The key count depends on the current model ID, so this must be called after currModelID
        // is set for the object.
        currFormulaKeyIndex = 0;
        currNumFormulaKeys = SuperNode.NODE_KEY_COUNT(currModelID);
    }

    /**
     * Checks if there are more formulas for the current node.
     */
    protected boolean moreFormulaKeys() {
        if (currFormulaKeyIndex < currNumFormulaKeys)
            return true;
        else
            return false;
    }

    /**
     * Moves to the next formula key. Iterates the formula key index.
     */
    protected void nextFormulaKey() {
        currFormulaKeyIndex++;
    }

    /**
     * Gets the current formula key.
     *
     * @return the current formula key
     */
    protected String getCurrFormulaKey() {
        return SuperNode.GET_NODE_KEY_AT(currModelID, currFormulaKeyIndex);
    }

    /**
     * Gets the current formula key type.
     *
     * @return the current formula key type
     */
    protected int getCurrFormulaKeyType() {
        return SuperNode.GET_NODE_KEY_TYPE_AT(currModelID, currFormulaKeyIndex);
    }

    /////////////////////////////////////////////////////////////////////////////
    ////////////////////////////// OBJECT METHODS ///////////////////////////////
    /////////////////////////////////////////////////////////////////////////////

    private int parseModelObject() throws Exception {

        // Any failure reading one of the five fields ends parsing at this object. The fields are
        // read in a fixed order (name, path, position, ref, model ID), which subclasses must match
        // to the file layout.
        try {
            currName = strToName(getNameStr());
        } catch (Exception nameEx) {
            return TT_NULL;
        }

        try {
            currPath = strToPath(getPathStr());
        } catch (Exception pathEx) {
            return TT_NULL;
        }

        try {
            currPos = strToPos(getPosStr());
        } catch (Exception posEx) {
            return TT_NULL;
        }


        try {
            currRef = strToObjectRef(getRefStr());
        } catch (Exception posEx) {
            return TT_NULL;
        }

        try {
            currModelID = strToModelID(getModelIDStr());
        } catch (Exception modelIDEx) {
            return TT_NULL;
        }

        // The path must be resolved before creating the object, because the descriptor carries the
        // target graph; this may create folders as a side effect even if the object is then
        // skipped.
        currGraph = getGraph(currPath);
        SuperObjectDescriptor desc = new SuperObjectDescriptor(currName, currPos, currRef, currModelID, currGraph);
        Object obj = superObjectHelper.createObject(desc);
        // A null from the helper means the object is not wanted; the rest of its line is skipped
        // so the next object starts cleanly.
        if (obj == null) {
            skipToEndOfLine();
            setOVal(null);
            return TT_SKIPPED_OBJECT;
        }
        if (obj instanceof SuperNode) {

            SuperNode node = (SuperNode) obj;
            initFormulaParser();
            // Stops at whichever runs out first, the formulas on the line or the keys defined for
            // this model ID; extra formulas are dropped by skipToEndOfLine and missing ones leave
            // the node's formulas unset.
            while (moreOnLine() && moreFormulaKeys()) {
                int otype = parseFormula();
                // Only TT_FORMULA results are stored, but the key index still advances, so a bad
                // formula does not shift later formulas onto the wrong keys.
                if (otype == TT_FORMULA) {
                    // The formula parser hands its result back through the shared object value, so
                    // it must call setOVal before returning TT_FORMULA.
                    Formula formula = (Formula) getOVal();
                    String key = getCurrFormulaKey();
                    node.setFormula(formula, key);
                }
                nextFormulaKey();
            }
            skipToEndOfLine();
            setOVal(obj);
            return TT_NODE;
        } else if (obj instanceof EdgeModel) {
            skipToEndOfLine();
            setOVal(obj);
            return TT_EDGE;
        } else { // probably an error
            skipToEndOfLine();
            setOVal(null);
            return TT_SKIPPED_OBJECT;
        }
    }

    private int parseFormula() throws Exception {
        // The key type decides which subclass parser reads the next field; an unknown type yields
        // TT_NULL, which here only skips that key.
        int keyType = getCurrFormulaKeyType();

        switch (keyType) {
            case 1:
                return parseBooleanFormula();
            case 2:
                return parseConstantFormula();
            case 3:
                return parseParamConstFormula();
            case 4:
                return parseDateFormula();
            case 5:
                return parseSimpleDistFormula();
            case 6:
                return parseGeneralFormula();
            case 7:
                return parseDistFormula();
            case 8:
                return parseLowMidHighFormula();
            default:
                return TT_NULL;
        }
    }

    protected abstract int parseBooleanFormula() throws Exception;

    protected abstract int parseConstantFormula() throws Exception;

    protected abstract int parseParamConstFormula() throws Exception;

    protected abstract int parseDateFormula() throws Exception;

    protected abstract int parseSimpleDistFormula() throws Exception;

    protected abstract int parseGeneralFormula() throws Exception;

    protected abstract int parseDistFormula() throws Exception;

    protected abstract int parseLowMidHighFormula() throws Exception;

    /////////////////////////////////////////////////////////////////////////////
    //////////////////////////////////// GETTERS ////////////////////////////////
    /////////////////////////////////////////////////////////////////////////////

    /**
     * Gets the resulting folder model.
     *
     * @return the resulting folder model
     */
    public FolderModel getTopFolder() {
        return topFolder;
    }

    /////////////////////////////////////////////////////////////////////////////
    ///////////////////////////////// ENTIES ////////////////////////////////////
    /////////////////////////////////////////////////////////////////////////////

    /**
     * Converts parsing results to correct format (node name).
     *
     * @return a String object
     */
    private String strToName(String nameStr) {
        // An empty name becomes NULL_NAME or the configured default name, depending on the
        // settings for index 1.
        if (nameStr == null || nameStr.length() == 0) {
            if (IOSettings.getIncludeName(1)) {
                return (String) NULL_NAME;
            } else {
                return new String(IOSettings.getDefaultName(1));
            }
        } else {
            return new String(nameStr);
        }
    }

    /**
     * Converts parsing results to correct format (model path).
     *
     * @return a String object
     */
    private String strToPath(String pathStr) {
        if (pathStr == null || pathStr.length() == 0)
            return "";
        else
            return new String(pathStr);
    }

    /**
     * Converts parsing results to correct format (pos).
     *
     * @return a Point object, or null if no valid position is given
     */
    private Point strToPos(String posStr) {
        String tmpToken;
        int x = -1;
        int y = -1;

        if (posStr == null || posStr.length() == 0)
            return null;

        // Both spaces and the position separator split the text, so "10,20", "10 20" and "10, 20"
        // all give x=10, y=20.
        StringTokenizer st = new StringTokenizer(posStr, " " + posSeparator);
        if (st.hasMoreTokens()) {
            tmpToken = st.nextToken();
            try {
                x = Integer.valueOf(tmpToken).intValue();
            } catch (NumberFormatException ignored) {
            }
        }
        if (st.hasMoreTokens()) {
            tmpToken = st.nextToken();
            try {
                y = Integer.valueOf(tmpToken).intValue();
            } catch (NumberFormatException ignored) {
            }
        }
        // A missing, unparsable or negative coordinate gives no position at all rather than a
        // partial one; "5" alone returns null.
        if (x < 0 || y < 0)
            return null;
        else
            return new Point(x, y);
    }

    /**
     * Converts parsing results to correct format (edge ref)).
     *
     * @return a SuperObjectRef object, or null if no ref is given
     */
    private SuperObjectRef strToObjectRef(String refStr) {
        if (refStr == null || refStr.length() == 0)
            return null;
        else
            return new SuperObjectRef(refStr, refSeparator);
    }

    /**
     * Converts parsing results to correct format (model/alias ID).
     *
     * @return a String object
     */
    private String strToModelID(String modelStr) {
        // Empty IDs become NULL_MODEL_ID or the configured default; the alias and edge IDs are
        // never passed through the converter so their reserved names survive.
        if (modelStr == null || modelStr.length() == 0) {
            if (IOSettings.getIncludeModelID(1))
                return (String) NULL_MODEL_ID;
            else
                return new String(IOSettings.getDefaultModelID(1));
        } else if (modelIDConverter == null)
            return new String(modelStr);

            // special treatment of some names
        else if (modelStr.equals(ALIAS_MODEL_ID) || modelStr.equals(EDGE_MODEL_ID))
            return new String(modelStr);
        else
            return modelIDConverter.convertString(modelStr);
    }

    /////////////////////////////////////////////////////////////////////////////
    /////////////////////////////// FORMULAS ////////////////////////////////////
    /////////////////////////////////////////////////////////////////////////////

    /**
     * Converts parsing results to correct format (constant)
     *
     * @return a double value
     */
    protected double formulaTextToDouble(String fText) {
        try {
            double p = LUtil.parseDouble(fText);
            return p;
        } catch (NumberFormatException ex) {
            return getDefaultDouble();
        }
    }

    protected double getDefaultDouble() {
        return 0.0;
    }

    /**
     * Converts parsing results to correct format (boolean)
     *
     * @return 1 for true, otherwise the default boolean value
     */
    protected int formulaTextToBoolean(String fText) {
        // fText must not be null here or in the other text converters that call toUpperCase.
        String tempStr = fText.toUpperCase();
        // Case is ignored, and any text starting with Y counts as true, so "yes" and "Y" give 1;
        // everything else, including "false", gives the default.
        if (tempStr.equals("TRUE") || tempStr.startsWith("Y") || tempStr.equals("1")) {
            return 1;
        } else {
            return getDefaultBoolean();
        }
    }

    protected int getDefaultBoolean() {
        return 0;
    }

    /**
     * Converts parsing results to correct format (year)
     *
     * @return the year, limited to 0..9999
     */
    protected int formulaTextToYear(String fText) {
        try {
            int year = Integer.valueOf(fText).intValue();
            // Out-of-range years are clamped, not rejected: -5 gives 0 and 12000 gives 9999; only
            // unparsable text falls back to the default year.
            if (year < 0)
                year = 0;
            if (year > 9999)
                year = 9999;
            return year;
        } catch (NumberFormatException ex) {
            return getDefaultYear();
        }
    }

    protected int getDefaultYear() {
        return 2002;
    }

    /**
     * Converts parsing results to correct format (month)
     *
     * @return the month number
     */
    protected int formulaTextToMonth(String fText) {
        String tempStr = fText.toUpperCase();
        // Names are matched by their first three letters in any case, so "March" and "mar" both
        // give 3; numbers must match exactly, so "03" falls to the default.
        if (tempStr.startsWith("JAN") || tempStr.equals("1"))
            return 1;
        else if (tempStr.startsWith("FEB") || tempStr.equals("2"))
            return 2;
        else if (tempStr.startsWith("MAR") || tempStr.equals("3"))
            return 3;
        else if (tempStr.startsWith("APR") || tempStr.equals("4"))
            return 4;
        else if (tempStr.startsWith("MAY") || tempStr.equals("5"))
            return 5;
        else if (tempStr.startsWith("JUN") || tempStr.equals("6"))
            return 6;
        else if (tempStr.startsWith("JUL") || tempStr.equals("7"))
            return 7;
        else if (tempStr.startsWith("AUG") || tempStr.equals("8"))
            return 8;
        else if (tempStr.startsWith("SEP") || tempStr.equals("9"))
            return 9;
        else if (tempStr.startsWith("OCT") || tempStr.equals("10"))
            return 10;
        else if (tempStr.startsWith("NOV") || tempStr.equals("11"))
            return 11;
        else if (tempStr.startsWith("DEC") || tempStr.equals("12"))
            return 12;
        else
            return getDefaultMonth();
    }

    protected int getDefaultMonth() {
        return 1;
    }

    /**
     * Converts parsing results to correct format (day)
     *
     * @return the day, limited to 1..31
     */
    protected int formulaTextToDay(String fText) {
        try {
            int day = Integer.valueOf(fText).intValue();
            // Days are clamped to 1..31 without checking the month, so 0 gives 1 and 40 gives 31.
            if (day < 1)
                day = 1;
            if (day > 31)
                day = 31;
            return day;
        } catch (NumberFormatException ex) {
            return getDefaultDay();
        }
    }

    protected int getDefaultDay() {
        return 1;
    }

    /**
     * Converts parsing results to correct format (Parameter or constant)
     *
     * @return a String object
     */
    protected String formulaTextToConstType(String constTypeText) {
        String tempStr = constTypeText.toUpperCase();
        // Any text starting with P, or exactly "1", marks a parameter; everything else gets the
        // default, which is null.
        if (tempStr.startsWith("P") || tempStr.equals("1"))
            return "PAR";
        else
            return getDefaultConstType();
    }

    protected String getDefaultConstType() {
        return null;
    }

    /**
     * Converts parsing results to correct format (normal, lognormal, .. distribution)
     *
     * @return a String object
     */
    protected String formulaTextToDist(String distText) {
        String tempStr = distText.toUpperCase();
        // Only the first letter is checked, in any case, so "Normal" and "n" both give NORMAL2.
        if (tempStr.startsWith("N"))
            return "NORMAL2";
        else if (tempStr.startsWith("L"))
            return "LOGNORMAL3";
        else if (tempStr.startsWith("R"))
            return "LOGNORMAL5";
        else if (tempStr.startsWith("T"))
            return "TRIANG4";
        else if (tempStr.startsWith("U"))
            return "UNIFORM2";
        else
            return getDefaultDist();
    }

    protected String getDefaultDist() {
        return "LOGNORMAL3";
    }

    /**
     * Converts parsing results to correct format (general formula)
     *
     * @return a Formula object
     */
    protected Formula formulaTextToGeneralFormula(String formText) {
        FormulaParser fParser = FormulaParser.getFormulaParser();
        try {
            // Any parse failure yields the default formula, a constant 0.0, rather than an
            // exception.
            return fParser.parseFormula(formText);
        } catch (Exception ex) {
            return getDefaultGeneralFormula();
        }
    }

    protected Formula getDefaultGeneralFormula() {
        return new CONST(0.0);
    }

    /////////////////////////////////////////////////////////////////////////////
    //////////////////////////// USEFUL FUNCTIONS ///////////////////////////////
    /////////////////////////////////////////////////////////////////////////////

    /**
     * Removes the quote chars from the beginning and end of a string.
     *
     * @param s a <code>String</code>
     * @return the new srtring
     */
    protected String stripQuoteChars(String s) {
        // Only strips when both ends are quotes; a single quote character alone matches both tests
        // and yields an empty string.
        if (s.startsWith("\"") && s.endsWith("\"")) {
            int len = s.length();
            return s.substring(1, len - 1);
        } else
            return s;
    }
}
