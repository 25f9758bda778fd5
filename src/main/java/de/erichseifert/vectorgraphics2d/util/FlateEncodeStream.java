package de.erichseifert.vectorgraphics2d.util;

import java.io.OutputStream;
import java.util.zip.DeflaterOutputStream;

/**
 * Provides functionality similar to PDF's Flate and
 * PostScript's FlateEncode.
 */
public class FlateEncodeStream extends DeflaterOutputStream {
	/**
	 * Initializes a new Flate encoding (compression) stream with
	 * the specified stream destination.
	 * @param out Output stream.
	 */
	public FlateEncodeStream(OutputStream out) {
		// This uses the default Deflater, so output is zlib-wrapped deflate data, which is the
		// form Flate decoding reads.
		super(out);
	}
}
