package no.lorlalor.xlib;

/**
 * This interface expects an implementation that executes the script on each XDataNode as it
 * is passed to the method. 
 */
public interface XDataNodeScript {
	/**
	 * The method runs a script on each XDataNode passed to the method.
	 * 
	 * @param node
	 * @return double, a value is returned
	 */
	public double doScript(XDataNode node);
}
