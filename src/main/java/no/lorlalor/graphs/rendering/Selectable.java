package no.lorlalor.graphs.rendering;

import java.awt.Point;
import java.awt.event.MouseEvent;

/**
 * Items with independent selected and highlighted states; highlighting serves searches and is kept
 * apart from the selection.
 */
public interface Selectable {

	/**
	 * Returns whether item is selected.
	 */
	public boolean isSelected();

	/**
	 * Turns on the selected atribute.
	 */
	public void selectObject();

	/**
	 * Turns off the selected atribute.
	 */
	public void deselectObject();

	/**
	 * Returns whether node is highlighted.
	 */
	public boolean isHilited();

	/**
	 * Turns on the highlight atribute. This is used for searches.
	 */
	public void hiliteObject();

	/**
	 * Turns off the highlight atribute.
	 */
	public void unhiliteObject();

	/**
	 * Returns whether node is a valid drop target. Searches the drop target
	 * component tree to see whether we can talk to anything.
	 */
	public boolean validDropTarget(MouseEvent me);

	/**
	 * Returns the object's position.
	 */
	public Point getPos();

}
