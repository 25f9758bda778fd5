package com.zalrelio.objects;

import java.util.StringTokenizer;

/**
 * Reference to which SuperNode to create, given by up to two keys.
 */
public class SuperObjectRef {

    /**
     * Key value used when a key is missing.
     */
    public static final String NULL_KEY = "NULL_KEY";

    public String key1; // Or object group, if key2 contains something
    public String key2; // Or subtype

    public SuperObjectRef(String key) {
        this.key1 = key;
        this.key2 = NULL_KEY;
    }

    /**
     * Both spaces and sep split the string, and runs of delimiters are skipped. For example,
     * "A:B:C" with ':' gives key1 "A" and key2 "B"; "C" is ignored. An empty string gives NULL_KEY
     * for both keys.
     */
    public SuperObjectRef(String refStr, char sep) {
        // Make a stringtokenizer of refStr:
        StringTokenizer st = new StringTokenizer(refStr,
                                                 " " + sep);
        if (st.hasMoreTokens()) {
            this.key1 = st.nextToken();
        } else {
            this.key1 = NULL_KEY;
        }
        if (st.hasMoreTokens()) {
            this.key2 = st.nextToken();
        } else {
            this.key2 = NULL_KEY;
        }
    }

    /**
     * Keys are stored as given; a null key is not replaced by NULL_KEY.
     */
    public SuperObjectRef(String key1, String key2) {
        this.key1 = key1;
        this.key2 = key2;
    }

    /**
     * Index 1 selects key1, and any other value, including 0 or 3, selects key2.
     */
    public String getKey(int index) {
        if (index == 1) {
            return this.key1;
        } else {
            return this.key2;
        }
    }



} // End of class SuperObjectRef
