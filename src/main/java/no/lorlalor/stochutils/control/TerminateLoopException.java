/*
 * Unchecked exception that a loop body can throw to end an enclosing loop, such as REPEAT, early.
 */
package no.lorlalor.stochutils.control;

public final class TerminateLoopException extends RuntimeException
{
	private static final long serialVersionUID = 8338899898775567946L;

	public TerminateLoopException()
	{
		super();
	}

	public TerminateLoopException(final String msg)
	{
		super(msg);
	}
}
