package no.lorlalor.xml;

/**
 * Use this class to indicate null XML value in a parsed xml file.
 */
public final class XMLNull {
	
	/**
	 * Returns null.
	 */
	public final String toString() {
		// Returning null lets string conversion of this marker yield null.
		return null;
	}
	
}
