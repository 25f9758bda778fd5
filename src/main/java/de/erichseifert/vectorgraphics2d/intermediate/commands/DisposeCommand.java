package de.erichseifert.vectorgraphics2d.intermediate.commands;

import de.erichseifert.vectorgraphics2d.VectorGraphics2D;

/**
 * {@code DisposeCommand} invokes one of the following:
 * Graphics2D.dispose.
 */
public class DisposeCommand extends StateCommand<VectorGraphics2D> {
	/**
	 * Instantiates a new command.
	 * @param graphics Parameter to specify graphics.
	 */
	public DisposeCommand(VectorGraphics2D graphics) {
		// The graphics being released is the parameter, so it can be paired with the create
		// command for the same instance.
		super(graphics);
	}
}
