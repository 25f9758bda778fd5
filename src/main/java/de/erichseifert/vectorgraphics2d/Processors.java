package de.erichseifert.vectorgraphics2d;

import de.erichseifert.vectorgraphics2d.eps.EPSProcessor;
import de.erichseifert.vectorgraphics2d.pdf.PDFProcessor;
import de.erichseifert.vectorgraphics2d.svg.SVGProcessor;

/**
 * Helper class to return different implementations of {@code Processor}.
 */
public abstract class Processors {
	/**
	 * Always throws, so no instance is ever made; the class only offers static methods.
	 */
	Processors() {
		super();
		throw new UnsupportedOperationException();
	}

	/**
	 * Returns a graphic processor for the specified format.
	 * @param format Format to return the processor for.
	 * @return Processor for {@code format}.
	 * @throws IllegalArgumentException if the {@code format} is unknown.
	 * @throws NullPointerException if the {@code format} is null.
	 */
	public static Processor get(String format) {
		// Checked explicitly so the exception carries this message instead of the one from
		// switching on null.
		if (format == null) {
			throw new NullPointerException("Format cannot be null.");
		}
		// Matching is case-sensitive: "PDF" is rejected.
		switch (format) {
		case "pdf":
			return new PDFProcessor(true);
		case "eps":
			return new EPSProcessor();
		case "svg":
			return new SVGProcessor();
		default:
			throw new IllegalArgumentException("Unknown format \"" + format + "\"");
		}
	}
}
