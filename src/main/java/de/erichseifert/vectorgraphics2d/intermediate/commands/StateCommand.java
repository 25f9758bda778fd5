package de.erichseifert.vectorgraphics2d.intermediate.commands;

/**
 * This class represents a superclass for commands
 * that change {@code Graphics2D} state.
 * @see CreateCommand
 * @see DisposeCommand
 * @see SetXORModeCommand
 */
public abstract class StateCommand<T> extends Command<T> {
	/**
	 * Instantiates a new command.
	 * @param parameter Parameter of the command
	 */
	public StateCommand(T parameter) {
		// This adds nothing beyond Command. It exists so that state changes can be told apart from
		// drawing commands by type.
		super(parameter);
	}
}
