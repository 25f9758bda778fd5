/*
 * Maps the nine variable property names to integer IDs 0–8 through one shared TwoWayMap, and
 * converts between IDs, names, patterns and BitSets. Each lookup has one form that throws
 * CollectionException and one that returns a caller-supplied default instead. The BitSet helpers
 * treat bit i as property ID i and skip any bit or token that has no mapping.
 */
import java.util.BitSet;
import java.util.StringTokenizer;

import no.lorlalor.collections.CollectionException;
import no.lorlalor.collections.TwoWayMap;

public class VariableMap extends TwoWayMap {

  public static final int NUM_PROPERTIES = 9;
  
  public static final int VariableName_ID = 0;
  public static final int VariableID_ID = 1;
  public static final int Rows_ID = 2;
  public static final int Columns_ID = 3;
  public static final int Initvalue_ID = 4;
  public static final int Locked_ID = 5;
  public static final int InitEachRun_ID = 6;
  public static final int CopyToModule_ID = 7;
  public static final int VariableInfo_ID = 8;

  /**
   * Built once when the class loads; every static helper reads this instance.
   */
  private static final VariableMap VARIABLE_MAP = new VariableMap();
  
  public static String ID_TO_STR(int ID, String defaultStr) {
    try {
      return VARIABLE_MAP.idToStr(ID);
    } catch (CollectionException ce) {
      return defaultStr;
    }
  } 

  public static String ID_TO_STR(int ID) throws CollectionException {
    return VARIABLE_MAP.idToStr(ID);
  } 

  public static int STR_TO_ID(String key, int defaultID) {
    try {
      return VARIABLE_MAP.strToID(key);
    } catch (CollectionException ce) {
      return defaultID;
    }
  } 

  public static int STR_TO_ID(String key) throws CollectionException {
    return VARIABLE_MAP.strToID(key);
  } 

  public static String IDS_TO_PATTERN(int[] IDS, String defaultPattern) {
    try {
      return VARIABLE_MAP.idsToPattern(IDS);
    } catch (CollectionException ce) {
      return defaultPattern;
    }
  } 

  public static String IDS_TO_PATTERN(int[] IDS) throws CollectionException {
    return VARIABLE_MAP.idsToPattern(IDS);
  } 

  public static int[] PATTERN_TO_IDS(String pattern, int[] defaultIDs) {
    try {
      return PATTERN_TO_IDS(pattern);
    } catch (CollectionException ce) {
      return defaultIDs;
    }
  } 

  public static int[] PATTERN_TO_IDS(String pattern) throws CollectionException {
    return VARIABLE_MAP.patternToIds(pattern);
  } 

  /**
   * Makes two passes over the set's capacity, first counting set bits and then filling an array of
   * that length in ascending order, e.g. bits 0 and 3 give [0, 3].
   */
  public static int[] BITSET_TO_IDS(BitSet bs) {
    int numIDs = 0;
    for(int i=0; i<bs.size(); i++) {
      if (bs.get(i)) {
        numIDs++;
      }
    }
    
    int[] ids = new int[numIDs];
    int currIndex = 0;
    for(int i=0; i<bs.size(); i++) {
      if (bs.get(i)) {
        ids[currIndex] = i;
        currIndex++;
      }
    }
    return ids;
  }

  /**
   * Joins the names of set bits with "; " in ID order, e.g. bits 2 and 5 give "Rows; Locked"; a
   * bit with no name is left out.
   */
  public static String BITSET_TO_PATTERN(BitSet bs) {
    StringBuffer buf = new StringBuffer();
    boolean first = true;
    for(int i=0; i<bs.size(); i++) {
      if (bs.get(i)) {
        try {
          if (first) {
            buf.append(ID_TO_STR(i));
            first = false;
          } else {
            buf.append("; " + ID_TO_STR(i));
          }
        } catch (CollectionException e) {
          // nothing
        }
      }
    }
    return buf.toString();
  }

  public static BitSet PATTERN_TO_BITSET(String pattern) {
    BitSet bs = new BitSet(NUM_PROPERTIES);
    // Both ';' and space are delimiters, so "Rows; Locked" yields two tokens, and the registered
    // names must contain neither character.
    StringTokenizer tokenizer = new StringTokenizer(pattern, "; ");
    while(tokenizer.hasMoreTokens()) {
      try {
        // An unknown token throws inside STR_TO_ID and is skipped, so the result holds only
        // recognised IDs.
        bs.set(STR_TO_ID(tokenizer.nextToken()));
      } catch (CollectionException e) {
        // nothing
      }
    }
    return bs;
  }

  public static BitSet IDS_TO_BITSET(int[] ids) {
    BitSet bs = new BitSet(NUM_PROPERTIES);
    for(int i=0; i<ids.length; i++) {
      // Each ID must be non-negative, since BitSet.set rejects negative indexes.
      bs.set(ids[i]);
    }
    return bs;
  }
  
  /**
   * Registers each name against its ID constant; these names are the tokens that the pattern
   * helpers read and write.
   */
  public VariableMap() {
    super(NUM_PROPERTIES);
    
    add("VariableName", VariableName_ID);
    add("VariableID", VariableID_ID);
    add("Rows", Rows_ID);
    add("Columns", Columns_ID);
    add("Initvalue", Initvalue_ID);
    add("Locked", Locked_ID);
    add("InitEachRun", InitEachRun_ID);
    add("CopyToModule", CopyToModule_ID);
    add("VariableInfo", VariableInfo_ID);
  }
}
