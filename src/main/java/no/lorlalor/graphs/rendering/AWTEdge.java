/*
 * Draws and prints one graph edge. It reads the shape, mode, displacement, value, name and end
 * points from an EdgeModel and hands them, with this edge's own selection and highlight flags, to
 * an EdgeRenderer. A class-wide show/hide mode, shared by every AWTEdge, decides through isHidden
 * whether a paint or print call draws anything. The edge listens to its model from construction
 * until disposeAWTEdge, and any model property change asks the GraphObjectOwner for a repaint. For
 * area tests the edge's position is the midpoint of its two end points.
 */
package no.lorlalor.graphs.rendering;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import no.lorlalor.graphs.EdgeModel;

public class AWTEdge
    implements PropertyChangeListener, Selectable
    {

// =========================================================================

    //## Static Edge Show/Hide modes
    public final static int SHOW_ALL_EDGES     =  1;
    /**
     * In this mode the model's own hidden flag decides visibility; it is also the mode every edge
     * starts in.
     */
    public final static int SHOW_VISIBLE_EDGES =  0;
    public final static int HIDE_ALL_EDGES     = -1;

    //## Private static data
    private static int  showHideMode           = SHOW_VISIBLE_EDGES;

    //## Static Edge Show/Hide methods
    public static void DO_SHOW_ALL_EDGES     ()   {showHideMode = SHOW_ALL_EDGES;}
    /**
     * The mode is static, so switching it affects every edge at once; nothing here requests a
     * repaint, so the change shows only on the next paint.
     */
    public static void DO_SHOW_VISIBLE_EDGES ()   {showHideMode = SHOW_VISIBLE_EDGES;}
    public static void DO_HIDE_ALL_EDGES     ()   {showHideMode = HIDE_ALL_EDGES;}

    //## Static Edge Show/Hide feedback
    public static int  GET_SHOW_HIDE_MODE    ()  {return showHideMode;}

// -------------------------------------------------------------------------
// -------------------------------------------------------------------------

    //## Basic member data
    private EdgeModel             edgeModel;
    /**
     * Selection and highlight live only in this view object, not in the model, and the print
     * methods ignore them.
     */
    private boolean               selectStatus            = false;
    private boolean               hiliteStatus            = false;
    private GraphObjectOwner      owner;

// -------------------------------------------------------------------------

    public AWTEdge(EdgeModel model, GraphObjectOwner o)
    {
	edgeModel = model;
	// Registering here means the edge keeps receiving model events until disposeAWTEdge removes
	// it.
	initAWTEdge();
	owner = o;
    }

// -------------------------------------------------------------------------

    protected void initAWTEdge()            {edgeModel.addPropertyChangeListener(this);}
    /**
     * Call this when the edge is discarded; otherwise the model keeps this listener, and its
     * changes keep producing repaint requests through the owner.
     */
    public    void disposeAWTEdge()         {edgeModel.removePropertyChangeListener(this);}

// -------------------------------------------------------------------------

    public EdgeModel getModel() 
	{return edgeModel;}

// -------------------------------------------------------------------------

    public boolean isLocatedInside(Rectangle r)
	{return r.contains(getPos());}

// -------------------------------------------------------------------------

    public void paintAWTEdge(Graphics g, Component c, EdgeRenderer er)
	{
	    // isHidden depends on the shared mode, so the same edge can be skipped or drawn without
	    // any change to its model.
	    if(isHidden()) {return;}
	    er.paintEdge
		(g, c,
		 selectStatus, hiliteStatus,
		 getShape(), getMode(), getDisplacement(),
		 getVariationID(), getValue(), getCustName(),
		 getInputPos(), getOutputPos());
	}

// -------------------------------------------------------------------------

    public void printAWTEdge(Graphics g, Component c, EdgeRenderer er)
	{
	    if(isHidden()) {return;}
	    // Selection and highlight are passed as false, so printed output never shows interactive
	    // state.
	    er.printEdge
		(g, c,
		 false, false,
		 getShape(), getMode(), getDisplacement(),
		 getVariationID(), getValue(), getCustName(),
		 getInputPos(), getOutputPos());
	}

// -------------------------------------------------------------------------

    public void paintAWTEdgeShape(Graphics g, Component c, EdgeRenderer er)
	{
	    if(isHidden()) {return;}
	    // Takes the same arguments as paintAWTEdge and differs only in the renderer method it
	    // calls, so any parameter change must be made in all four paint and print methods.
	    er.paintEdgeShape
		(g, c,
		 selectStatus, hiliteStatus,
		 getShape(), getMode(), getDisplacement(),
		 getVariationID(), getValue(), getCustName(),
		 getInputPos(), getOutputPos());
	}

// -------------------------------------------------------------------------

    public void printAWTEdgeShape(Graphics g, Component c, EdgeRenderer er)
	{
	    if(isHidden()) {return;}
	    er.printEdgeShape
		(g, c,
		 false, false,
		 getShape(), getMode(), getDisplacement(),
		 getVariationID(), getValue(), getCustName(),
		 getInputPos(), getOutputPos());
	}

// -------------------------------------------------------------------------

    public void propertyChange(PropertyChangeEvent e) {owner.requestPaint();}

// -------------------------------------------------------------------------

    public Object getValue()                {return edgeModel.getEdgeValue();}
    public String getCustName()             {return edgeModel.getCustName();}
    public int    getShape()                {return edgeModel.getShape();}
    public int    getMode()                 {return edgeModel.getMode();}
    public int    getDisplacement()         {return edgeModel.getDisplacement();}
    /**
     * Paint and print stop early for model-hidden edges under SHOW_VISIBLE_EDGES and for every
     * edge under HIDE_ALL_EDGES, so this override reaches the renderer only under SHOW_ALL_EDGES.
     */
    public int    getVariationID()          {
	// Hidden edges are drawn with variation 3
	if(edgeModel.isHidden()) {return 3;}
	return edgeModel.getVariationID();
    }

// -------------------------------------------------------------------------

    public boolean isHidden() 
	{
	    // Worked case: a model-hidden edge gives true under SHOW_VISIBLE_EDGES and HIDE_ALL_EDGES
	    // but false under SHOW_ALL_EDGES; a visible edge is hidden only under HIDE_ALL_EDGES.
	    switch(showHideMode) {
		
	    case SHOW_VISIBLE_EDGES: 
		return edgeModel.isHidden();

	    case HIDE_ALL_EDGES:
		return true;
		
	    case SHOW_ALL_EDGES:
	    // Any mode value other than the three constants falls through to showing the edge.
	    default:
		return false;
		
	    }
	}

// -------------------------------------------------------------------------

    public Point getInputPos()              	{return edgeModel.getInputPos();}
    public Point getOutputPos()             	{return edgeModel.getOutputPos();}

// -------------------------------------------------------------------------
// -------------------------------------------------------------------------

    public boolean isSelected()                 {return selectStatus;}
    public void    selectObject()               {selectStatus = true;}
    public void    deselectObject()             {selectStatus = false;}

    public boolean isHilited()                  {return hiliteStatus;}
    public void    hiliteObject()               {hiliteStatus = true;}
    public void    unhiliteObject()             {hiliteStatus = false;}

    /**
     * Edges never accept drops.
     */
    public boolean validDropTarget(MouseEvent me) {return false;}

    public Point getPos()
	{
	    Point inputPos   = edgeModel.getInputPos();
	    Point outputPos  = edgeModel.getOutputPos();
	    // The midpoint uses integer division, which truncates toward zero: ends (10,20) and
	    // (31,41) give (20,30). isLocatedInside tests this point, so an area selection catches an
	    // edge only when its midpoint lies inside the rectangle.
	    return new Point((inputPos.x+outputPos.x)/2, (inputPos.y+outputPos.y)/2);
	}

// -------------------------------------------------------------------------

}
