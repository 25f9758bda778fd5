/*
 * Keeps an ordered list of selected Selectable objects and sets each object's own selected flag as
 * it joins or leaves the list. Every add and remove variant passes each element through
 * doAddToSelection or doRemoveFromSelection. These skip objects whose flag already matches, and a
 * batch fires at most one notification after its loop. getSelectionArea builds a bounding
 * rectangle from the selected objects' positions, padded by a border width that all instances
 * share. Listeners are kept in a Vector and called in the order they registered, all receiving the
 * same event that carries the selection type and count.
 */
package no.lorlalor.graphs.rendering;

import java.awt.Point;
import java.awt.Rectangle;
import java.util.Enumeration;
import java.util.Vector;

import no.lorlalor.graphs.rendering.events.GraphSelectionEvent;
import no.lorlalor.graphs.rendering.events.GraphSelectionListener;

public class DefaultSelectionModel implements GraphSelectionModel
//------------------------------------------------------------------------------
{
  /**
   * Static, so a call to SET_BORDER_WIDTH changes the padding used by getSelectionArea in every
   * instance, for all later calls.
   */
  private static int BORDER_WIDTH = 16;

  public static void SET_BORDER_WIDTH(int borderWidth)
    { BORDER_WIDTH = borderWidth; }

  /**
   * The constructor stores any value as given; only setSelectionType limits it to 0 or 1.
   */
  private int selectionType;
  /**
   * Insertion order is kept, so the first and last selected objects mean the first and last added
   * among those still selected.
   */
  private Vector selection = new Vector();
  private Vector listenerList = new Vector();


//***************************** Konstruktør *****************************************
  public DefaultSelectionModel(int selectionType)
    {
    super();
    this.selectionType = selectionType;
    }

//**************************************************************** setSelectionType

  public void setSelectionType(int selectionType)
    {
    // Only 0 and 1 are accepted; any other value throws and leaves the current type unchanged.
    switch (selectionType)
      {
      case 0:
      case 1: this.selectionType = selectionType; break;
      default: throw new IllegalArgumentException("Invalid selectionType");
      }
    }

//******************************************************************** getSelectionType

    public int getSelectionType()
    {
    return selectionType;
    }


//************************************************************** addToSelection

    public void addToSelection(Object selectionObject)
  // select a node or an edge
    {
    // An argument that is not Selectable fails the cast with a ClassCastException before anything
    // changes.
    if (doAddToSelection((Selectable)selectionObject))
      this.fireValueChanged();

    }

//************************************************************** addToSelection

    public void addToSelection(Object[] selectionObjects)
  // select nodes and edges
    {
    // Several newly selected elements still produce a single notification, and a batch whose
    // elements were all already selected produces none.
    boolean valueChange = false;
    for (int i = 0; i < selectionObjects.length; i++)
      if (doAddToSelection((Selectable)selectionObjects[i]))
        valueChange = true;
    if (valueChange)
      this.fireValueChanged();
    }

//************************************************************** addToSelection

  public void addToSelection(Vector selectionObjects)
  // select nodes and edges
    {
    boolean valueChange = false;
    for (int i = 0; i < selectionObjects.size(); i++)
      {
        if (doAddToSelection((Selectable)selectionObjects.elementAt(i)))
          valueChange = true;
      }
    if (valueChange)
      this.fireValueChanged();
    }

//----------------------------------------------------------- doAddToSelection

  private boolean doAddToSelection(Selectable s)
    {
    // The duplicate check uses the object's own flag, not the list contents. An object already
    // flagged as selected by other code is therefore not added here.
    if (!s.isSelected())
      {
      selection.addElement(s);
      s.selectObject();
      return true;
      }
    else
      return false;
    }

//************************************************************** removeFromSelection

  public void removeFromSelection(Object selectionObject)
  // deselect a node or an edge
    {
    if (doRemoveFromSelection((Selectable)selectionObject))
      this.fireValueChanged();
    }

//************************************************************** removeFromToSelection

  public void removeFromToSelection(Object[] selectionObjects)
    {
    boolean valueChange = false;
    for (int i = 0; i < selectionObjects.length; i++)
      if (doRemoveFromSelection((Selectable)selectionObjects[i]))
        valueChange = true;
    if (valueChange)
      this.fireValueChanged();
    }

//************************************************************** removeFromToSelection

  public void removeFromToSelection(Vector selectionObjects)
    {
    boolean valueChange = false;
    for (int i = 0; i < selectionObjects.size(); i++)
        if (doRemoveFromSelection((Selectable)selectionObjects.elementAt(i)))
          valueChange = true;
    if (valueChange)
      this.fireValueChanged();
    }

//----------------------------------------------------------- doRemoveFromSelection

  private boolean doRemoveFromSelection(Selectable s)
    {
    // An object flagged as selected but missing from the list still gets deselected and reports a
    // change. In that case removeElement simply finds nothing to remove.
    if (s.isSelected())
      {
      selection.removeElement(s);
      s.deselectObject();
      return true;
      }
    else
      return false;
    }

//************************************************************** getSelectionCount

  public int getSelectionCount()
    { return selection.size(); }

//************************************************************* getSelectedObjectAt

  public Object getSelectedObjectAt(int index)
    { return selection.elementAt(index); }

//************************************************************* getFirstSelectedObject

  public Object getFirstSelectedObject()
    { return selection.firstElement(); }

//************************************************************* getLastSelectedObject

  public Object getLastSelectedObject()
    { return selection.lastElement(); }

//*****************************************************************  getSelection

  public Enumeration getSelection()
    { return selection.elements(); }

//*****************************************************************  clearSelection

  public void clearSelection()
    {
    // The size is read before the list is emptied, so a notification fires only if something was
    // actually deselected, and listeners then see a count of 0.
    int n = selection.size();
    for (int i = 0; i < n; i++)
      {
      ((Selectable)selection.elementAt(i)).deselectObject();
      }
    selection.removeAllElements();
    if (n > 0)
      this.fireValueChanged();
    }

//**************************************************************** getSelectionArea
// Finner arealet til den seleksjon som omsluttes av markeringsrammen.
//
  public Rectangle getSelectionArea()
    {
    // An empty selection returns null rather than an empty rectangle, so callers must check for
    // it.
    if (isSelectionEmpty())
      return null;

    // Start values make the first position become both the minimum and the maximum on each axis.
    int minX = Integer.MAX_VALUE;
    int minY = Integer.MAX_VALUE;
    int maxX = Integer.MIN_VALUE;
    int maxY = Integer.MIN_VALUE;

    Enumeration selection =  getSelection();
    while (selection.hasMoreElements())
      {
      Point p = ((Selectable) selection.nextElement()).getPos();

      minX = p.x < minX ? p.x : minX;
      minY = p.y < minY ? p.y : minY;
      maxX = p.x > maxX ? p.x : maxX;
      maxY = p.y > maxY ? p.y : maxY;
      }

// Utvider rammen med BORDER_WIDTH rundt posisjonene
    minX = minX - (BORDER_WIDTH + 1);
    // The minimum sides move out one pixel more than the maximum sides. With border 16 and
    // positions (10,20) and (30,50), the minimum becomes (-7,3) and the maximum (46,66), giving
    // Rectangle(-7, 3, 53, 63).
    minY = minY - (BORDER_WIDTH + 1);
    maxX = maxX + BORDER_WIDTH;
    maxY = maxY + BORDER_WIDTH;

    return new Rectangle(minX, minY, maxX - minX, maxY - minY);
    }

//**************************************************************** isSelectionEmpty

  public boolean isSelectionEmpty()
    { return selection.isEmpty(); }

//*****************************************************  addGraphSelectionListener

  public void addGraphSelectionListener(GraphSelectionListener l)
    { listenerList.addElement(l); }

//***************************************************  removeGraphSelectionListener

  public void removeGraphSelectionListener(GraphSelectionListener l)
    { listenerList.removeElement(l); }

//***************************************************  getGraphSelectionListenerCount

  private int getGraphSelectionListenerCount()
    {
    if (listenerList != null)
      return listenerList.size();
    else
      return 0;
    }

//***************************************************  fireValueChanged

  protected void fireValueChanged()
    {
    GraphSelectionEvent e = null;
    GraphSelectionListener l = null;

    // The listener count is read once, before any listener is called.
    int n = this.getGraphSelectionListenerCount();

    for (int i = 0; i < n; i++)
      {
      // The event is created only when at least one listener exists, and that one instance,
      // holding the type and count at that moment, goes to every listener.
      if (e == null)
        e = new GraphSelectionEvent(this, this.getSelectionType(), this.getSelectionCount());
      l = (GraphSelectionListener) listenerList.elementAt(i);
      l.selectionValueChanged(e);
      }
    }

}
