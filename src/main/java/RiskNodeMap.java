import java.util.BitSet;
import java.util.StringTokenizer;

import no.lorlalor.collections.CollectionException;
import no.lorlalor.collections.TwoWayMap;

/**
  * Two-way map between RiskNode property names and their IDs.
  */
public class RiskNodeMap extends TwoWayMap {
        /**
         * Must equal the number of IDs added in the constructor, since the IDs run from 0 to
         * NUM_PROPERTIES-1.
         */
        public static final int NUM_PROPERTIES = 20;
        public static final int Name_ID=0, Unit_ID=1, UncertGroup_ID=2, Path_ID=3,
                Pattern_ID=4, Formula_ID=5, Weight_ID=6, Info_ID=7, Store_ID=8, Value_ID=9,
                Cust1_ID=10, Cust2_ID=11, Cust3_ID=12, Cust4_ID=13, X1_ID=14, X2_ID=15,
                X3_ID=16, X4_ID=17, X5_ID=18, X6_ID=19;
        /**
         * Shared instance used by all static helpers; it is filled once when the class loads.
         */
        private static final RiskNodeMap RISK_NODE_MAP = new RiskNodeMap();

    /** A shortcut for: RISK_NODE_MAP.idToStr(int) **/
    public static String ID_TO_STR(int ID, String defaultStr) {
        try { 
            return RISK_NODE_MAP.idToStr(ID);
        } catch (CollectionException ce) {
            return defaultStr;
        }
    }

    /** A shortcut for: RISK_NODE_MAP.idToStr(int) **/
    public static String ID_TO_STR(int ID) throws CollectionException {
        return RISK_NODE_MAP.idToStr(ID);
    }
    /** A shortcut for: RISK_NODE_MAP.strToID(String) **/
    public static int STR_TO_ID(String key, int defaultID) {
        try { 
            return RISK_NODE_MAP.strToID(key);
        } catch (CollectionException ce) {
            return defaultID;
        }
    }
    /** A shortcut for: RISK_NODE_MAP.strToID(String) **/
    public static int STR_TO_ID(String key) throws CollectionException {
        return RISK_NODE_MAP.strToID(key);
    }
    /** A shortcut for: RISK_NODE_MAP.idsToPattern(int[]) ***/
    public static String IDS_TO_PATTERN(int[] IDS, String defaultPattern) {
        try { 
            return RISK_NODE_MAP.idsToPattern(IDS);
        } catch (CollectionException ce) {
            return defaultPattern;
        }
    }
    /** A shortcut for: RISK_NODE_MAP.idsToPattern(int[]) ***/
    public static String IDS_TO_PATTERN(int[] IDS) throws CollectionException {
        return RISK_NODE_MAP.idsToPattern(IDS);
    }
    /** A shortcut for: RISK_NODE_MAP.patternToIds(String) ***/
    public static int[] PATTERN_TO_IDS(String pattern, int[] defaultIDs) {
        try { 
            // Goes through the throwing overload so that any CollectionException yields
            // defaultIDs.
            return PATTERN_TO_IDS(pattern);
        } catch (CollectionException ce) {
            return defaultIDs;
        }
    }    
    /** A shortcut for: RISK_NODE_MAP.patternToIds(String) ***/
    public static int[] PATTERN_TO_IDS(String pattern) throws CollectionException {
        return RISK_NODE_MAP.patternToIds(pattern);
    }
    /**
     * @param bs BitSet containing positions corresponding to property IDs;
     * @return int[] with IDs for all positions "true" in the bitset, in
     * ascending order.
     */
    public static int[] BITSET_TO_IDS(BitSet bs) {
        int numIDs = 0;
        // size() is the allocated bit capacity, not the highest set bit, so this may scan past the
        // last property. Bits that are not set add nothing.
        for (int i=0; i<bs.size(); i++) {
            if (bs.get(i)) numIDs++;
        }
        int[] ids = new int[numIDs];
        int currIndex = 0;
        // Second pass fills the array sized in the first pass; the order is ascending by ID.
        for (int i=0; i<bs.size(); i++) {
            if (bs.get(i)) {
                ids[currIndex] = i;
                currIndex++;
            }
        }
        
        return ids;
    }
    public static String BITSET_TO_PATTERN(BitSet bs) {
        StringBuffer buf = new StringBuffer();
        boolean first = true;
        for (int i=0; i<bs.size(); i++) {
            if (bs.get(i)) {
                try {
                    if (first) {
                        buf.append(ID_TO_STR(i));
                        first = false;
                    } else {
                        // The "; " separator can be split again by PATTERN_TO_BITSET, whose
                        // delimiters are ';' and space.
                        buf.append("; " + ID_TO_STR(i));
                    }

                } catch (CollectionException e) {
                    // unknown IDs are skipped
                }
            }
        }
        return buf.toString();
    }
    /**
     * @param pattern String containing one or more ";"-separated property names;
     * @return BitSet containing positions corresponding to the IDs of the pattern;
     * non-existent positions will be ignored;
     */
    public static BitSet PATTERN_TO_BITSET(String pattern) {
        BitSet bs = new BitSet(NUM_PROPERTIES);
        // Both ';' and space act as delimiters, so a property name that contained a space could
        // not be parsed. An empty pattern gives an empty set.
        StringTokenizer tokenizer = new StringTokenizer(pattern, "; ");
        while (tokenizer.hasMoreTokens()) {
            try {
                bs.set(STR_TO_ID(tokenizer.nextToken()));
            } catch (CollectionException e) {
                // unknown names are ignored
            }
        }
        return bs;
    }
    /**
     * @param ids IDs of property names;
     * @return BitSet containing positions corresponding to the input IDs;
     */
    public static BitSet IDS_TO_BITSET(int[] ids) {
        BitSet bs = new BitSet(NUM_PROPERTIES);
        for (int i=0; i<ids.length; i++) {
            // Throws IndexOutOfBoundsException for a negative ID. IDs above the initial size make
            // the set grow.
            bs.set(ids[i]);
        }
        return bs;
    }

    public RiskNodeMap() {
        super(NUM_PROPERTIES);
        add("Name", Name_ID);
        add("Unit", Unit_ID);
        // "Unc.group" must stay equal to RiskNode.ITS_UNCERT_GROUP, and the other names to their
        // event keys.
        add("Unc.group", UncertGroup_ID);
        add("Path", Path_ID);
        add("Pattern", Pattern_ID);
        add("Formula", Formula_ID);
        add("Weight", Weight_ID);
        add("Info", Info_ID);
        add("Store", Store_ID);
        add("Value", Value_ID);
        add("Cust1", Cust1_ID);
        add("Cust2", Cust2_ID);
        add("Cust3", Cust3_ID);
        add("Cust4", Cust4_ID);
        add("X1", X1_ID);
        add("X2", X2_ID);
        add("X3", X3_ID);
        add("X4", X4_ID);
        add("X5", X5_ID);
        add("X6", X6_ID);
    }
}
