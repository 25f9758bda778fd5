package no.lorlalor.xlib;

import java.util.ArrayList;

/**
 * This interface expects an implementation that transforms a sequence of XDataNodes.
 */
public interface XDataTransformation {
	/**
	 * The method transforms the sequence of XDataNodes.
	 * 
	 * @param nodes
	 * @return The transformed sequence of XDataNodes
	 */
	public ArrayList<XDataNode> transform(ArrayList<XDataNode> nodes);
}
