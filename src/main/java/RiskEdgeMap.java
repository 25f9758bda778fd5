import java.util.BitSet;
import java.util.StringTokenizer;

import no.lorlalor.collections.CollectionException;
import no.lorlalor.collections.TwoWayMap;

// **************************************************************************
// Keeps a two-way map between the properties of edges in a table and the
// strings used to name them.
// **************************************************************************

public class RiskEdgeMap extends TwoWayMap {

    // Number of properties
    public static final int NUM_PROPERTIES = 7;

    public static final int InputName_ID  = 0;
    public static final int OutputName_ID = 1;
    public static final int UncertGroup_ID = 2;
    public static final int Path_ID        = 3;
    public static final int Formula_ID     = 4;
    public static final int Index_ID       = 5;
    public static final int Value_ID       = 6;

    // The map
    private static final RiskEdgeMap RISK_EDGE_MAP = new RiskEdgeMap();

    /**
     *   Converts a property ID to an external string
     *
     *   @param  ID    the ID
     *   @param  defaultStr the string if an exception is raised
     *   @return the value
     */
    public static String ID_TO_STR(int ID, String defaultStr) {
        try {
            return RISK_EDGE_MAP.idToStr(ID);
        }catch (CollectionException ce) {
            return defaultStr;
        }
    }

    public static String ID_TO_STR(int ID) throws CollectionException {
        return RISK_EDGE_MAP.idToStr(ID);
    }

    public static int STR_TO_ID(String key, int defaultID) {
        try {
            return RISK_EDGE_MAP.strToID(key);
        }catch (CollectionException ce) {
            return defaultID;
        }
    }

    public static int STR_TO_ID(String key) throws CollectionException {
        return RISK_EDGE_MAP.strToID(key);
    }

    /**
     *   Converts an array of property IDs to a string
     *   The string has the format "NAME1; NAME2; NAME3; ...; NAME_n"
     *
     *   @param  IDS          the property IDs to convert
     *   @param  defaultPattern the pattern if an exception is raised
     *   @return a string with the names of the properties
     */
    public static String IDS_TO_PATTERN(int[] IDS, String defaultPattern) {
        try {
            return RISK_EDGE_MAP.idsToPattern(IDS);
        }catch (CollectionException ce) {
            return defaultPattern;
        }
    }

    public static String IDS_TO_PATTERN(int[] IDS) throws CollectionException {
        return RISK_EDGE_MAP.idsToPattern(IDS);
    }

    /**
     *   Takes in a string of the format: "PROP_NAME_1; PROP_NAME_2;..."
     *   and returns an array of integers corresponding to the names in the
     *   string.
     *
     *   @param  pattern the string with property names
     *   @param  defaultIDs the IDs if an exception is raised
     *   @return the array of integer IDs
     */
    public static int[] PATTERN_TO_IDS(String pattern, int[] defaultIDs) {

        // Delegates to the throwing overload, so any failure in the pattern returns the whole
        // default array, not a partial result.
        try {
            return PATTERN_TO_IDS(pattern);
        } catch (CollectionException ce){
            return defaultIDs;
        }
    }

    public static int[] PATTERN_TO_IDS(String pattern)
        throws CollectionException {

        return RISK_EDGE_MAP.patternToIds(pattern);
    }

    /**
     *   Converts a bitSet of property IDs to an array of IDs
     *
     *   @param  bs   the bitSet to convert
     *   @return the IDs of the set bits
     */
    public static int[] BITSET_TO_IDS(BitSet bs) {

        // Two passes: count the set bits first to size the array exactly, then fill it in
        // ascending order. For bits {1, 4} this gives [1, 4].
        int numIDs = 0;
        for (int i = 0; i < bs.size(); i++) {
            if (bs.get(i)) numIDs++;
        }

        int[] ids = new int[numIDs];

        int currIndex = 0;

        for (int i = 0; i < bs.size(); i++) {
            if (bs.get(i)) {
                ids[currIndex] = i;
                currIndex++;
            }
        }
        return ids;
    }

    /**
     *   Converts a bitSet of property IDs to a string
     *   The string has the format "NAME1; NAME2; NAME3; ...; NAME_n"
     *
     *   @param  bs   the bitSet to convert
     *   @return a string with the names of the properties
     */
    public static String BITSET_TO_PATTERN(BitSet bs) {

        StringBuffer buf = new StringBuffer();
        boolean first = true;

        // Names are joined with "; " in ascending ID order; IDs without a name are skipped
        // silently. Bits {0, 4} give "InputName; Formula".
        for (int i = 0; i < bs.size(); i++) {

            if (bs.get(i)) {

                try {
                    if (first) {
                        buf.append(ID_TO_STR(i));
                        first = false;
                    } else {
                        buf.append("; " + ID_TO_STR(i));
                    }
                } catch (CollectionException ignoreThisOne) {}
            }
        }
        return buf.toString();
    }

    public static BitSet PATTERN_TO_BITSET(String pattern){

        BitSet bs = new BitSet(RiskEdgeMap.NUM_PROPERTIES);
        // Both ';' and space are delimiters, so names containing a space would be split into
        // separate tokens; unknown names are skipped.
        StringTokenizer tokenizer = new StringTokenizer(pattern, "; ");

        while (tokenizer.hasMoreTokens()) {

            try {
                int currID = STR_TO_ID(tokenizer.nextToken());
                bs.set(currID);
            } catch (CollectionException ignoreThisOne) {}
        }

        return bs;
    }

    public static BitSet IDS_TO_BITSET(int[] ids) {

        BitSet bs = new BitSet(RiskEdgeMap.NUM_PROPERTIES);

        // IDs are not checked against NUM_PROPERTIES; BitSet grows as needed, and a negative ID
        // throws.
        for (int i = 0; i < ids.length; i++) bs.set(ids[i]);

        return bs;
    }


    /**
     *   Constructor
     */
    public RiskEdgeMap() {
        // The names added here are the strings written in patterns; the group and formula names
        // reuse RiskEdge's property names, so the two stay in step.
        super(NUM_PROPERTIES);

        add("InputName", InputName_ID);
        add("OutputName",OutputName_ID);
        add(RiskEdge.ITS_UNCERT_GROUP,   UncertGroup_ID);
        add("Path",   Path_ID);
        add(RiskEdge.ITS_FORMULA,    Formula_ID);
        add("Index", Index_ID);
        add("Value", Value_ID);
    }
}
