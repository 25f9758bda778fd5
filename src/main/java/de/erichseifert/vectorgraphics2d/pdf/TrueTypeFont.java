package de.erichseifert.vectorgraphics2d.pdf;

/**
 * Class that represents a TrueType font.
 */
class TrueTypeFont implements PDFObject {
	/**
	 * The encoding is stored as given and is not checked.
	 */
	private final String encoding;
	private final String baseFont;

	/**
	 * TrueType font with the specified font encoding.
	 * @param encoding Type of font encoding used by this font
	 * @param baseFont Name of the font in the PDF context
	 */
	public TrueTypeFont(String encoding, String baseFont) {
		// Both values are kept as given, and null is allowed.
		this.encoding = encoding;
		this.baseFont = baseFont;
	}

	/**
	 * Returns the type of font encoding used by this font.
	 * @return encoding type
	 */
	public String getEncoding() {
		return encoding;
	}

	/**
	 * Returns the type identifier for this object.
	 * @return Type identifier.
	 */
	public String getType() {
		return "Font";
	}

	/**
	 * Returns the font subtype.
	 * @return Subtype identifier.
	 */
	public String getSubtype() {
		// The subtype is fixed, so this class only describes TrueType fonts.
		return "TrueType";
	}

	/**
	 * Returns the PostScript name of the font.
	 * @return Font name of the font
	 */
	public String getBaseFont() {
		return baseFont;
	}
}
