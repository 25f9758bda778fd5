package no.lorlalor.graphs.rendering;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Point;

/**
 * Implementations render edges; shape arguments take the *_SHAPE values below, which run from 0 to
 * NUM_SHAPES - 1, and style arguments take SIMPLE to ANTIPARALLEL.
 */
public interface EdgeRenderer {

	/**
	 * Number of available arrow head shapes.
	 */
	public static final int NUM_SHAPES = 9;

	/**
	 * Arrow head shape constants.
	 */
	public static final int NULL_SHAPE = 0;

	/**
	 * Shape values are contiguous from NULL_SHAPE, so NUM_SHAPES must grow with any shape added
	 * after TINY_V_SHAPE.
	 */
	public static final int CIRCLE_SHAPE = 1;

	public static final int SQUARE_SHAPE = 2;

	public static final int RSQUARE_SHAPE = 3;

	public static final int DIAMOND_SHAPE = 4;

	public static final int TRIANGLE_SHAPE = 5;

	public static final int TINY_TRIANGLE_SHAPE = 6;

	public static final int V_SHAPE = 7;

	public static final int TINY_V_SHAPE = 8;

	/**
	 * Edge style constants.
	 */
	public static final int SIMPLE = 0;

	/**
	 * Style values are a separate numbering from the shape values, so a shape and a style may hold
	 * the same int.
	 */
	public static final int DISPLACED = 1;

	public static final int PARALLEL = 2;

	public static final int ANTIPARALLEL = 3;

	/**
	 * Returns a string descriping the given shape.
	 */
	public String getShapeMenuString(int shape);

	/**
	 * Paints the edge.
	 */
	public void paintEdge(Graphics g, Component c, boolean selected, boolean hilited, int shape, int style, int width, int highl, Object edgeState, String arrowLabel, java.awt.Point startPos, java.awt.Point endPos);

	/**
	 * Prints the edge.
	 */
	public void printEdge(Graphics g, Component c, boolean selected, boolean hilited, int shape, int style, int width, int highl, Object edgeState, String arrowLabel, java.awt.Point startPos, java.awt.Point endPos);

	/**
	 * Paints only the shape of the edge in color.
	 */
	public void paintEdgeShape(Graphics g, Component c, boolean selected, boolean hilited, int shape, int type, int width, int table, Object edgeState, String arc, java.awt.Point bstart, java.awt.Point bend);

	/**
	 * Prints only the shape of the edge in color.
	 */
	public void printEdgeShape(Graphics g, Component c, boolean selected, boolean hilited, int shape, int type, int width, int table, Object edgeState, String arc, java.awt.Point bstart, java.awt.Point bend);

}
