/*
 * Draws and prints one graph node. It collects the title, value, shape, colour, variation, icon
 * and tag keys, position and alias data from an IconOwner and passes them, with this icon's own
 * selection and highlight flags, to an IconRenderer. Class-wide title, tooltip and shift-tooltip
 * policies, shared by every AWTIcon, choose whether the owner's name or a property read under a
 * stored key supplies the title and the hover text. The icon listens to its IconOwner from
 * construction until disposeAWTIcon, and each property change becomes a repaint request to the
 * GraphObjectOwner. Drop acceptance combines the owner's answer with the icon's own selection
 * state.
 */
package no.lorlalor.graphs.rendering;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import no.lorlalor.graphs.IconOwner;

/**
 * Renders a tangible graph object, be it an <em>original</em> or an
 * <em>alias</em>, by passing the data of its IconOwner to an IconRenderer.
 */

public class AWTIcon
    implements PropertyChangeListener, Selectable
    {

// =========================================================================

    //## Static Title policy

    /** World default title key. */
    private static String TITLE_KEY = null;

    /** World default name-as-title (default: true). */
    private static boolean NAME_AS_TITLE = true;

    /** Set the TITLE_KEY to use when determining the node title */
    public static void          SET_TITLE_KEY(String KEY) 
	{
	    // A null key and an empty key both clear the stored key, so the stored key is either null
	    // or non-empty.
	    if(KEY == null) {
		TITLE_KEY = null;
		return;
	    }
	    
	    // A non-empty key is stored as a new String built from the argument.
	    if(KEY.length() > 0) {TITLE_KEY = new String(KEY);}
	    else                 {TITLE_KEY = null;}
	}

    /** Retrieve the TITLE_KEY currently in use. */
    public static String GET_TITLE_KEY() {return TITLE_KEY;}
    
    /** Decide if object name should be used as title. */
    public static void   SET_NAME_AS_TITLE(boolean flag)
	{NAME_AS_TITLE = flag;}

    /** Test if NAME-AS-TITLE feature is in use. */
    public static boolean USE_NAME_AS_TITLE()                             
	{
	    // These first two tests mirror getTitle, so this returns true exactly when getTitle would
	    // return the plain name without reading a property.
	    if(NAME_AS_TITLE)              {return true;};
	    if(TITLE_KEY == null)          {return true;}
	    if(TITLE_KEY.length() > 0)     {return false;}
	    return true;
	}

// -------------------------------------------------------------------------

    //## Static Tooltip policy

    /** Global tooltip key. */
    private static String TOOLTIP_KEY = null;

    /** Global default name-as-tooltip flag */
    private static boolean NAME_AS_TOOLTIP = true;

    /** Set the TOOLTIP_KEY to use when determining the node tooltip */
    public static void          SET_TOOLTIP_KEY(String KEY) 
	{
	    // Follows the same rule as the title key: a null or empty argument leaves the key null.
	    if(KEY == null) {
		TOOLTIP_KEY = null;
		return;
	    }
	    
	    if(KEY.length() > 0) {TOOLTIP_KEY = new String(KEY);}
	    else                 {TOOLTIP_KEY = null;}
	}

    /** Retrieve the TOOLTIP_KEY currently in use. */
    public static String GET_TOOLTIP_KEY() {return TOOLTIP_KEY;}
    
    /** Decide if object name should be used as tooltip. */
    public static void   SET_NAME_AS_TOOLTIP(boolean flag)
	{NAME_AS_TOOLTIP = flag;}

    /** Test if NAME-AS-TOOLTIP feature is in use. */
    public static boolean USE_NAME_AS_TOOLTIP()                             
	{
	    // This uses the same decision as the title test, but getToolTipText handles a null key
	    // differently: it returns "*" instead of the name, so true here does not always mean the
	    // tooltip is the name.
	    if(NAME_AS_TOOLTIP)              {return true;};
	    if(TOOLTIP_KEY == null)          {return true;}
	    if(TOOLTIP_KEY.length() > 0)     {return false;}
	    return true;
	}

// -------------------------------------------------------------------------

    //## Static Shift-Tooltip policy

    /** World default shift-tooltip key. */
    private static String SHIFT_TOOLTIP_KEY = null;

    /** World default name-as-shift-tooltip (default: true). */
    private static boolean NAME_AS_SHIFT_TOOLTIP = true;

    /** Set the SHIFT_TOOLTIP_KEY to use when determining the node shift tooltip */
    public static void          SET_SHIFT_TOOLTIP_KEY(String KEY) 
	{
	    // Follows the same rule as the title and tooltip keys: a null or empty argument leaves the
	    // key null.
	    if(KEY == null) {
		SHIFT_TOOLTIP_KEY = null;
		return;
	    }
	    
	    if(KEY.length() > 0) {SHIFT_TOOLTIP_KEY = new String(KEY);}
	    else                 {SHIFT_TOOLTIP_KEY = null;}
	}

    /** Retrieve the SHIFT_TOOLTIP_KEY currently in use. */
    public static String GET_SHIFT_TOOLTIP_KEY() {return SHIFT_TOOLTIP_KEY;}
    
    /** Decide if object name should be used as Shift Tooltip. */
    public static void   SET_NAME_AS_SHIFT_TOOLTIP(boolean flag)
	{NAME_AS_SHIFT_TOOLTIP = flag;}

    /** Test if NAME-AS-SHIFT-TOOLTIP feature is in use. */
    public static boolean USE_NAME_AS_SHIFT_TOOLTIP()                             
	{
	    // Has the same shape as the title and tooltip tests, applied to the shift-tooltip flag and
	    // key.
	    if(NAME_AS_SHIFT_TOOLTIP)              {return true;};
	    if(SHIFT_TOOLTIP_KEY == null)          {return true;}
	    if(SHIFT_TOOLTIP_KEY.length() > 0)     {return false;}
	    return true;
	}

// -------------------------------------------------------------------------
// -------------------------------------------------------------------------

    //## Basic member data
    private IconOwner             iconOwner;
    /**
     * Selection and highlight are per-icon view state; they are not stored in the IconOwner.
     */
    private boolean               selectStatus            = false;
    private boolean               hiliteStatus            = false;
    private GraphObjectOwner      owner;

// -------------------------------------------------------------------------

    public AWTIcon(IconOwner iconOwner, GraphObjectOwner owner)
	{
	    this.iconOwner = iconOwner;
	    // Registering here means the icon keeps receiving owner events until disposeAWTIcon
	    // removes it.
	    initAWTIcon();
	    this.owner = owner;
	}

// -------------------------------------------------------------------------

    protected void initAWTIcon()            {iconOwner.addPropertyChangeListener(this);}
    /**
     * Call this when the icon is discarded; otherwise the IconOwner keeps this listener, and its
     * changes keep producing repaint requests.
     */
    public    void disposeAWTIcon()         {iconOwner.removePropertyChangeListener(this);}

// -------------------------------------------------------------------------

    public IconOwner getIconOwner() 
	{return iconOwner;}

// -------------------------------------------------------------------------

    public boolean isLocatedInside(Rectangle r)
	{return r.contains(getPos());}

// -------------------------------------------------------------------------

    public void paintAWTIcon
	(Graphics         g, 
	 Component        c,
	 IconRenderer     nr,
	 boolean          drawTitleField) 
	{
	    // The title is resolved by getTitle against the shared title policy at paint time, while
	    // alias data, the two flags and the caller's drawTitleField pass straight through.
	    nr.paintIcon
		(g, c,
		 isAlias(), getAliasCount(),
		 selectStatus, hiliteStatus,
		 getTitle(), getValue(),
		 getShape(), getColorID(), getVariationID(),
		 getIconKey(), getTagKey(),
		 getPos(), drawTitleField);
	}

// -------------------------------------------------------------------------

    public void printAWTIcon
	(Graphics         g, 
	 Component        c,
	 IconRenderer     nr,
	 boolean          drawTitleField) 
	{
	    // Unlike printing an AWTEdge, this passes the current selection and highlight flags to the
	    // renderer.
	    nr.printIcon
		(g, c,
		 isAlias(), getAliasCount(),
		 selectStatus, hiliteStatus,
		 getTitle(), getValue(),
		 getShape(), getColorID(), getVariationID(),
		 getIconKey(), getTagKey(),
		 getPos(), drawTitleField);
	}

// -------------------------------------------------------------------------

    public void propertyChange(PropertyChangeEvent e) {owner.requestPaint();}

// -------------------------------------------------------------------------
// -------------------------------------------------------------------------

    public boolean isSelected()                 {return selectStatus;}
    public void    selectObject()               {selectStatus = true;}
    public void    deselectObject()             {selectStatus = false;}

    public boolean isHilited()                  {return hiliteStatus;}
    public void    hiliteObject()               {hiliteStatus = true;}
    public void    unhiliteObject()             {hiliteStatus = false;}
    public boolean validDropTarget(MouseEvent me)
	{if(iconOwner.validDropTarget(me) && !selectStatus) {
	    return true;
	} else {
	    return false;
	}}

// -------------------------------------------------------------------------

    public String getTitle() 
	{
	    // Example: with NAME_AS_TITLE false and TITLE_KEY set to "label", the title is the owner's
	    // property "label", read with the owner's name passed as the second argument of
	    // getProperty.
	    if(NAME_AS_TITLE)   {return iconOwner.getName();}
	    if(TITLE_KEY == null)                  {return iconOwner.getName();}
	    return iconOwner.getProperty(TITLE_KEY, iconOwner.getName());
	}
    public String getToolTipText(MouseEvent me) {
	// When the name flag is off, the Shift key chooses which key is read, and both a null key and
	// the "*" second argument lead to "*" rather than the name.
	if(NAME_AS_TOOLTIP) {return iconOwner.getName();}
	if(   !me.isShiftDown()) {
	    if(TOOLTIP_KEY == null)             {return "*";}
	    return iconOwner.getProperty(TOOLTIP_KEY,       "*");
	} else {
	    if(SHIFT_TOOLTIP_KEY == null)               {return "*";}
	    return iconOwner.getProperty(SHIFT_TOOLTIP_KEY, "*");
	}
    }

    /**
     * Each remaining getter reads the IconOwner on every call, and nothing is cached here, so each
     * paint reflects the owner's state at that moment.
     */
    public int    getShape()                    {return iconOwner.getShape();}
    public int    getColorID()                  {return iconOwner.getColorID();}
    public int    getVariationID()              {return iconOwner.getVariationID();}
    public String getIconKey()                  {return iconOwner.getIconKey();}
    public String getTagKey()                   {return iconOwner.getTagKey();}
    public Point  getPos()                     	{return iconOwner.getPos();}
    public Object getValue()                   	{return iconOwner.getIconValue();}
    public boolean isEgo()                      {return iconOwner.isEgo();}
    public boolean isAlias()                    {return iconOwner.isAlias();}
    public int     getAliasCount()              {return iconOwner.getAliasCount();}

// -------------------------------------------------------------------------

}
