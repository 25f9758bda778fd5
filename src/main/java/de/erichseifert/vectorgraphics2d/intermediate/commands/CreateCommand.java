package de.erichseifert.vectorgraphics2d.intermediate.commands;

import de.erichseifert.vectorgraphics2d.VectorGraphics2D;

/**
 * {@code CreateCommand} invokes one of the following:
 * Graphics2D.create.
 */
public class CreateCommand extends StateCommand<VectorGraphics2D> {
	/**
	 * Instantiates a new command.
	 * @param graphics Parameter to specify graphics.
	 */
	public CreateCommand(VectorGraphics2D graphics) {
		// This carries no state of its own. The graphics instance is kept as the parameter so that
		// later handling can match it to its dispose.
		super(graphics);
	}
}
