package de.erichseifert.vectorgraphics2d.intermediate.commands;

import java.awt.Color;

/**
 * {@code SetXORModeCommand}
 * invokes Graphics2D.setXORMode.
 */
public class SetXORModeCommand extends StateCommand<Color> {
	/**
	 * Instantiates a new command.
	 * @param color Parameter setting Color to use in XOR mode.
	 */
	public SetXORModeCommand(Color color) {
		// The XOR color is stored as the command parameter.
		super(color);
	}
}
