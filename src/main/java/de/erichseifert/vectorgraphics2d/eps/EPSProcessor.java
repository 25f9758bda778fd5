package de.erichseifert.vectorgraphics2d.eps;

import de.erichseifert.vectorgraphics2d.Document;
import de.erichseifert.vectorgraphics2d.Processor;
import de.erichseifert.vectorgraphics2d.intermediate.CommandSequence;
import de.erichseifert.vectorgraphics2d.intermediate.filters.FillPaintedShapeAsImageFilter;
import de.erichseifert.vectorgraphics2d.util.PageSize;

/**
 * Processor class responsible for converting a command
 * sequence to an EPS document format.
 */
public class EPSProcessor implements Processor {
	/**
	 * Converts the specified command sequence to a EPS document.
	 * @param commandSequence Command sequence as input for generating
	 * the EPS document.
	 * @param clip Clipping section that is selected from the entire page.
	 * @return EPS document instance.
	 */
	@Override
	public Document getDocument(CommandSequence commandSequence,
			PageSize clip) {
		// Painted shapes other than plain colors are turned into images first, so the EPS document
		// only gets commands that this filter has already rewritten.
		FillPaintedShapeAsImageFilter filter =
			new FillPaintedShapeAsImageFilter(commandSequence);
		// The clip picks the part of the page that the document will cover.
		return new EPSDocument(filter, clip);
	}
}
