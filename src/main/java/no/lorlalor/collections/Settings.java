package no.lorlalor.collections;

import java.sql.Timestamp;
import java.util.BitSet;
import java.util.Properties;
import java.util.StringTokenizer;

import no.lorlalor.loc.LUtil;

/**
 * Subclass of java.util.Properties, for storing more than just strings.
 */

public class Settings extends Properties {
    private static final long serialVersionUID = -6007830132175827292L;

    /**
     * Create a new empty Settings object.
     */
    public Settings () {
    }

    /**
     * Set a named property to a string value.
     *
     * @param key The property name.
     * @param value The property value.
     * @return The previous value of the property, or <tt>null</tt> if
     * it did not have one.
     */
    public synchronized Object setProperty (String key, String value) {
	// A null string is stored as the empty string, because Hashtable rejects null values;
	// getProperty then returns "" rather than null for this key.
	if (value != null) {
	    return put(key, value);
	} else {
	    return put(key, "");
	}
    }

    /**
     * Set a named property to an integer value.
     *
     * @param key The property name.
     * @param value The property value.
     * @return The previous value of the property, or <tt>null</tt> if
     * it did not have one.
     */
    public synchronized Object setProperty (String key, int value) {
	// Stored as its decimal text, so the int getter reads it back with Integer.parseInt; for
	// example 42 becomes "42".
	return put(key, "" + value);
    }

    /**
     * Set a named property to an long value.
     *
     * @param key The property name.
     * @param value The property value.
     * @return The previous value of the property, or <tt>null</tt> if
     * it did not have one.
     */
    public synchronized Object setProperty (String key, long value) {
	return put(key, "" + value);
    }

    /**
     * Set a named property to a double value.
     *
     * @param key The property name.
     * @param value The property value.
     * @return The previous value of the property, or <tt>null</tt> if
     * it did not have one.
     */
    public synchronized Object setProperty (String key, double value) {
	return put(key, "" + value);
    }

    /**
     * Set a named property to a boolean (true or false) value. If the
     * property already has a value it will be overwritten.
     *
     * @param key The property name.
     * @param value The property value.
     * @return The previous value of the property, or <tt>null</tt> if
     * it did not have one.
     */
    public synchronized Object setProperty (String key, boolean value) {
	// Stored as "true" or "false", which the boolean getter matches ignoring case.
	return put(key, "" + value);
    }

    /**
     * Set a named property to a bitset value. If the property already
     * has a value it will be overwritten.
     *
     * @param key The property name.
     * @param value The property value.
     * @return The previous value of the property, or <tt>null</tt> if
     * it did not have one.
     */
    public synchronized Object setProperty (String key, BitSet value) {
	// BitSet.toString gives the form "{0, 2, 5}", which the BitSet getter splits on braces, commas
	// and spaces; null is stored as the empty set "{}".
	if (value != null) {
	    return put(key, value.toString());
	} else {
	    return put(key, "{}");
	}
    }

    /**
     * Set a named property to a timestamp value. If the property
     * already has a value it will be overwritten.
     *
     * @param key The property name.
     * @param value The property value.
     * @return The previous value of the property, or <tt>null</tt> if
     * it did not have one.
     */
    public synchronized Object setProperty (String key, Timestamp value) {
	// Stored as milliseconds since the epoch, so sub-millisecond nanos are lost; null is stored as
	// "0", which reads back as a Timestamp at the epoch rather than as the default.
	if (value != null) {
	    return put(key, "" + value.getTime());
	} else {
	    return put(key, "0");
	}
    }

    /**
     * Get a named property's old integer value. If the property does
     * not exist, or if the value has the wrong type, the default
     * value will be returned.
     *
     * @param key The property's name.
     * @param defaultValue The default value.
     * @return The property's old value, or <tt>default</tt> if the
     * property has not been defined.
     */
    public int getProperty (String key, int defaultValue) {
	// Properties.getProperty(String) also consults any defaults table, so a value from there is
	// parsed the same way as one set directly.
	String prop = getProperty(key);
	if (prop == null) {
	    return defaultValue;
	}
	try {
	    return Integer.parseInt(prop);
	} catch (NumberFormatException ex) {
	    return defaultValue;
	}
    }

    /**
     * Get a named property's old long value. If the property does not
     * exist, or if the value has the wrong type, the default value
     * will be returned.
     *
     * @param key The property's name.
     * @param defaultValue The default value.
     * @return The property's old value, or <tt>default</tt> if the
     * property has not been defined.
     */
    public long getProperty (String key, long defaultValue) {
	String prop = getProperty(key);
	if (prop == null) {
	    return defaultValue;
	}
	try {
	    return Long.parseLong(prop);
	} catch (NumberFormatException ex) {
	    return defaultValue;
	}
    }

    /**
     * Get a named property's old double value. If the property does
     * not exist, or if the value has the wrong type, the default
     * value will be returned.
     *
     * @param key The property's name.
     * @param defaultValue The default value.
     * @return The property's old value, or <tt>default</tt> if the
     * property has not been defined.
     */
    public double getProperty (String key, double defaultValue) {
	String prop = getProperty(key);
	if (prop == null) {
	    return defaultValue;
	}
	try {
	    // Parsing goes through LUtil rather than Double.parseDouble, so accepted formats follow
	    // that helper; a NumberFormatException from it yields the default.
	    return LUtil.parseDouble(prop);
	} catch (NumberFormatException ex) {
	    return defaultValue;
	}
    }

    /**
     * Get a named property's old boolean value. If the property does
     * not exist, the default value will be returned.
     *
     * @param key The property's name.
     * @param defaultValue The default value.
     * @return The property's old value, or <tt>default</tt> if the
     * property has not been defined.
     */
    public boolean getProperty (String key, boolean defaultValue) {
	String prop = getProperty(key);
	if (prop == null) {
	    return defaultValue;
	}
	// Any stored value other than "true" in some case, including "" or "yes", reads as false, not
	// as the default.
	return prop.equalsIgnoreCase("true");
    }

    /**
     * Get a named property's old BitSet value. If the property does
     * not exist, the default value will be returned.
     *
     * @param key The property's name.
     * @param defaultValue The default value.
     * @return The property's old value, or <tt>default</tt> if the
     * property has not been defined.
     */
    public BitSet getProperty (String key, BitSet defaultValue) {
	String prop = getProperty(key);
	if (prop == null) {
	    return defaultValue;
	}
	// The delimiters drop the braces, commas and spaces, so "{1, 3}" yields tokens "1" and "3".
	StringTokenizer st = new StringTokenizer(prop, "{, }");
	BitSet bs = new BitSet();
	while (st.hasMoreTokens()) {
	    String token = st.nextToken();
	    try {
		int bitIndex = Integer.parseInt(token);
		// BitSet.set throws IndexOutOfBoundsException for a negative index, so "-1" is skipped
		// along with non-numeric tokens.
		bs.set(bitIndex);
	    } catch (NumberFormatException | IndexOutOfBoundsException e) {
		// Ignore invalid entries
	    }
	}
	// A present value with no valid entries gives an empty set, not the default.
	return bs;
    }

    /**
     * Get a named property's old timestamp value. If the property
     * does not exist, the default value will be returned.
     *
     * @param key The property's name.
     * @param defaultValue The default value.
     * @return The property's old value, or <tt>default</tt> if the
     * property has not been defined.
     */
    public Timestamp getProperty (String key, Timestamp defaultValue) {
	String prop = getProperty(key);
	if (prop == null) {
	    return defaultValue;
	}
	try {
	    // Reads the millisecond count written by the Timestamp setter.
	    long n = Long.parseLong(prop);
	    return new Timestamp(n);
	} catch (NumberFormatException ex) {
	    return defaultValue;
	}
    }

}
