package no.lorlalor.graphs.rendering;

import java.awt.Rectangle;
import java.util.Enumeration;
import java.util.Vector;

import no.lorlalor.graphs.rendering.events.GraphSelectionListener;

/**
 * Selection model for GraphArea.
 * 
 */

public interface GraphSelectionModel {

	/**
	 * Selection type constants.
	 */
	public static final int ICON_SELECTION = 0;

	/**
	 * The selection type constants are the values accepted by setSelectionType().
	 */
	public static final int EDGE_SELECTION = 1;

	/**
	 * Sets the multiple selection mode. Should allow only selection of icons
	 * (default) or allow mixing icons with edge selections.
	 */
	public void setSelectionType(int selType);

	/**
	 * Returns the ICON_SELECTION or EDGE_SELECTION value last set.
	 */
	public int getSelectionType();

	/**
	 * These methods add objects to the selection, without removing the
	 * preexisting ones.
	 */
	public void addToSelection(Object obj);

	/**
	 * Adds each element of the array while keeping the existing selection.
	 */
	public void addToSelection(Object[] obj);

	/**
	 * Adds each element of the vector while keeping the existing selection.
	 */
	public void addToSelection(Vector vec);

	/**
	 * Removes a single object from the selection.
	 */
	public void removeFromSelection(Object obj);

	/**
	 * Removes the objects in s from selectionModel if they were selected
	 */
	public void removeFromToSelection(Object[] s);

	/**
	 * Removes the objects in tmp from selectionModel if they were selected
	 */
	public void removeFromToSelection(Vector tmp);

	/**
	 * Returns the number of objects in the selection.
	 */
	public int getSelectionCount();

	/**
	 * Returns the selected object at a given index.
	 */
	public Object getSelectedObjectAt(int index);

	/**
	 * Returns the first selected object.
	 */
	public Object getFirstSelectedObject();

	/**
	 * Returns the last selected object.
	 */
	public Object getLastSelectedObject();

	/**
	 * Returns the current selection.
	 */
	public Enumeration getSelection();

	/**
	 * Gets rectangle which frames the selection.
	 */
	public Rectangle getSelectionArea();

	/**
	 * Clears the selection.
	 */
	public void clearSelection();

	/**
	 * Returns true if there are no objects in the selection.
	 */
	public boolean isSelectionEmpty();

	/**
	 * Listener support.
	 */
	public void addGraphSelectionListener(GraphSelectionListener gsl);

	/**
	 * Listener support.
	 */
	public void removeGraphSelectionListener(GraphSelectionListener gsl);

}
