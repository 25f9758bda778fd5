package no.lorlalor.graphs.rendering;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.InputEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.LookAndFeel;
import javax.swing.ToolTipManager;
import javax.swing.UIManager;

import no.lorlalor.collections.Settings;
import no.lorlalor.graphs.EdgeModel;
import no.lorlalor.graphs.FolderModel;
import no.lorlalor.graphs.GraphModel;
import no.lorlalor.graphs.IconOwner;
import no.lorlalor.graphs.NodeModel;
import no.lorlalor.graphs.SubGraph;
import no.lorlalor.graphs.events.GraphDataEvent;
import no.lorlalor.graphs.events.GraphDataListener;
import no.lorlalor.graphs.rendering.events.GraphActionListener;
import no.lorlalor.graphs.rendering.events.GraphClickActionEvent;
import no.lorlalor.graphs.rendering.events.GraphDropActionEvent;
import no.lorlalor.graphs.rendering.events.GraphMoveActionEvent;
import no.lorlalor.graphs.rendering.events.GraphSelectionListener;
import no.lorlalor.graphs.rendering.events.GraphTextActionEvent;

/* ------------------------------------------------------------------------ */
/*                                                                          */
/*                J  G  r  a  p  h  C  a  n  v  a  s                       */
/*                                                                          */
/* ------------------------------------------------------------------------ */
/**
 * The class <tt>JGraphCanvas</tt> is a AWT drawing area for graph
 * objects.
 * It provides all the standard canvas behavior for selecting (rubber
 * band mode) and dragging (fixed band mode) graph objects - i.e. 
 * <ul>
 *   <li><tt>Mouse click:</tt> select clicked object only
 *   <li><tt>Mouse click + Shift key:</tt> additionally select/unselect clicked object
 *   <li><tt>Mouse press + Drag:</tt> initiate rubber band mode
 *   <li><tt>Mouse press + Drag + Shift Key:</tt> add objects in rectangular area
 *   <li><tt>Mouse press + Drag (on selected object):</tt> initiate fixed band mode
 * </ul>
 * The class fires special event when specific standard events occur
 * (another click on the same object, a drop operation, ...).
 * The <tt>JGraphCanvas</tt> draws edges and icons through exchangeable
 * edge and icon renderers.
 * <p>
 * The <tt>JGraphCanvas</tt> also provides
 * <ul>
 *   <li>calculation of graph area and graph size
 *   <li>find objects in a given rectangular area (e.g. find what's under the mouse)
 * </ul>
 */
public class JGraphCanvas extends JComponent 
                          implements GraphDataListener,
                                     GraphObjectOwner,
                                     FixedBandOwner,
                                     RubberBandOwner,
                                     TextEditorOwner {

	// ----------- Static data ----------------------------------------------
	
	private static final long serialVersionUID = 3254989968471426057L;

	/**
	 * Indicates whether the heavy-weight cpu time
	 * causing DYNAMIC_SELECTION flag is on or off (see below).
	 */
	private static boolean DYNAMIC_SELECTION = false;
	/**
	 * These flags are static, so toggling them affects every canvas in the process at once.
	 */
	public static void TOGGLE_DYNAMIC_SELECTION() {
		DYNAMIC_SELECTION = !DYNAMIC_SELECTION;
	}
	public static void SET_DYNAMIC_SELECTION( boolean b ) {
		DYNAMIC_SELECTION = b;
	}
	public static boolean GET_DYNAMIC_SELECTION() {
		return DYNAMIC_SELECTION;
	}
	
	/**
	 * Indicates whether the tool tips are shown or not.
	 */
	private static boolean SHOW_TOOLTIPS = false;
	/**
	 * Static like DYNAMIC_SELECTION: every canvas shares one tool tip switch.
	 */
	public static void TOGGLE_SHOW_TOOLTIPS() {
		SHOW_TOOLTIPS = !SHOW_TOOLTIPS;
	}
	public static void SET_SHOW_TOOLTIPS( boolean b ) {
		SHOW_TOOLTIPS = b;
	}
	public static boolean GET_SHOW_TOOLTIPS() {
		return SHOW_TOOLTIPS;
	}
	
	// ----------- Instance data --------------------------------------------
	
	/**
	 * The currently selected {@link EdgeRenderer} for rendering 
	 * graph edges.
	 */
	private EdgeRenderer edgeRenderer;
	
	/**
	 * The currently selected {@link IconRenderer} for rendering 
	 * graph icons.
	 */
	private IconRenderer iconRenderer;
	
	/**
	 * The {@link GraphSelectionModel} for the edge objects.
	 */
	private GraphSelectionModel edgeSelectionModel;
	
	/**
	 * The {@link GraphSelectionModel} for the icon objects.
	 */
	private GraphSelectionModel iconSelectionModel;
	
	
	/**
	 * The graph model shown in this canvas.
	 */
	private GraphModel graphModel;
	
	/**
	 * A reused <tt>Rectangle</tt> for finding the icon under the mouse
	 * when constructing <tt>ToolTip</tt>:s. 
	 */
	private Rectangle utilRect = new Rectangle();
	
	/**
	 * The <tt>AWTEdge</tt> stack.
	 */
	private Vector itsAWTEdges;
	
	/**
	 * The <tt>AWTIcon</tt> stack.
	 */
	private Vector itsAWTNodes;
	
	private Vector itsAWTFolders;
	
	/**
	 * Am just a fixed band...
	 */
	private FixedBand fixedBand;
	
	/**
	 * Shall I allow fixed band drawing at the moment?
	 */
	private boolean allowFixedBand = false;
	
	/**
	 * The rubber band
	 */
	private RubberBand rubberBand;
	
	/**
	 * Shall I allow rubber band drawing at the moment?
	 */
	private boolean allowRubberBand = true;
	
	/**
	 * Actually, here are the listeners...
	 */
	private Vector actionListeners = null;
	
	/**
	 * Used in conjunction with fixed band drawing to display possible
	 * connections.
	 */
	private AWTIcon dropTarget = null;
	
	/**
	 * It is possible to lock the drawing in this component
	 */
	private boolean allowRepaint = true;
	
	/**
	 * Was a repaint requested while the drawing was locked?
	 */
	private boolean repaintPending = false;
	
	/**
	 * The one and only <tt>TextEditor</tt> object.
	 */
	private TextEditor textEditor;
	
	/**
	 * Used in the {@link #activatePrevTextEditor()} and {@link #activateNextTextEditor()}
	 * methods to navigate between labels.
	 */
	private AWTIcon keyTarget = null;

    // ----------- Public methods -------------------------------------------
	
	//---------------- Constructors --------------------------------------------

    /**
     * Create a graph canvas for the given graph model,
     * a basic edge and icon renderer, and the default selection
     * models for edges and icons.
     * @param graphModel the {@link no.lorlalor.graphs.GraphModel} containing the nodes,
     * folders and edges. 
     */
    public JGraphCanvas( GraphModel graphModel) {
    	// Registering with the shared tool tip manager is what makes Swing call
    	// getToolTipText(MouseEvent) for this canvas; whether text is shown is still gated by
    	// SHOW_TOOLTIPS.
    	ToolTipManager.sharedInstance().registerComponent(this);
    	// The model must be set before initAWTObjects, which reads its counts and registers this
    	// canvas as its listener.
    	this.graphModel = graphModel;
    	// The create* factory methods run during construction, so a subclass override executes
    	// before that subclass's own field initializers have run.
    	edgeSelectionModel = createEdgeSelectionModel();
    	iconSelectionModel = createIconSelectionModel();
    	edgeRenderer = createEdgeRenderer();
    	iconRenderer = createIconRenderer();
    	textEditor = createTextEditor();
    	// The bands are created before any mouse listener is attached, so a press can never reach
    	// a null band.
    	initAWTBands();
    	initAWTObjects();
    	addMouseListener( new MouseHandler() );
    	addKeyListener( new KeyHandler() );
    	initializeDrawingEnvironment();
    	// updateUI comes last because it installs the UI delegate, which may paint using the
    	// renderers, selection models and AWT objects set up above.
    	updateUI();
    }

    /**
     * Create a graph canvas for the given graph model,
     * the given edge and icon renderer, and the default selection
     * models for edges and icons.
     * @param graphModel the {@link no.lorlalor.graphs.GraphModel} containing the nodes,
     * folders and edges. 
     * @param er the {@link EdgeRenderer} to use per default
     * @param ir the {@link IconRenderer} to use per default
     */
    public JGraphCanvas( GraphModel graphModel, EdgeRenderer er, IconRenderer ir ) {
    	ToolTipManager.sharedInstance().registerComponent(this);
    	this.graphModel = graphModel;
    	edgeSelectionModel = createEdgeSelectionModel();
    	iconSelectionModel = createIconSelectionModel();
    	edgeRenderer = er;
    	iconRenderer = ir;
    	textEditor = createTextEditor();
    	initAWTBands();
    	initAWTObjects();
    	addMouseListener( new MouseHandler() );
    	addKeyListener( new KeyHandler() );
    	initializeDrawingEnvironment();
    	updateUI();
    }

    /**
     * Create a graph canvas for the given graph model,
     * a basic edge and icon renderer, and the <tt>edgeSelectionModel</tt>
     * and <tt>iconSelectionModel</tt> objects for edges and icons, resp.
     * In this constructor, the icon selection model
     * may be different from the edge selection model.
     * @param graphModel the {@link no.lorlalor.graphs.GraphModel} containing the graph
     * @param es the {@link GraphSelectionModel} for edge objects 
     * @param is the {@link GraphSelectionModel} for icon objects 
     */
    public JGraphCanvas( GraphModel graphModel, GraphSelectionModel es, GraphSelectionModel is ) {
    	// Same setup order as the first constructor; here the caller supplies both selection
    	// models, and they may differ.
    	ToolTipManager.sharedInstance().registerComponent(this);
    	this.graphModel = graphModel;
    	edgeSelectionModel = es;
    	iconSelectionModel = is;
    	edgeRenderer = createEdgeRenderer();
    	iconRenderer = createIconRenderer();
    	textEditor = createTextEditor();
    	initAWTBands();
    	initAWTObjects();
    	addMouseListener( new MouseHandler() );
    	addKeyListener( new KeyHandler() );
    	initializeDrawingEnvironment();
    	updateUI();
    }

    /**
     * Create a graph canvas for the given graph model with the given
     * selection models and renderers for edges and icons.
     * @param graphModel the {@link no.lorlalor.graphs.GraphModel} containing the graph
     * @param es the {@link GraphSelectionModel} for edge objects 
     * @param is the {@link GraphSelectionModel} for icon objects 
     * @param er the {@link EdgeRenderer} to use per default
     * @param ir the {@link IconRenderer} to use per default
     */
    public JGraphCanvas( GraphModel graphModel, GraphSelectionModel es, GraphSelectionModel is, EdgeRenderer er, IconRenderer ir ) {
    	// Same setup order as the first constructor, with every collaborator supplied by the
    	// caller and nothing created by the factory methods except the text editor.
    	ToolTipManager.sharedInstance().registerComponent(this);
    	this.graphModel = graphModel;
    	edgeSelectionModel = es;
    	iconSelectionModel = is;
    	edgeRenderer = er;
    	iconRenderer = ir;
    	textEditor = createTextEditor();
    	initAWTBands();
    	initAWTObjects();
    	addMouseListener( new MouseHandler() );
    	addKeyListener( new KeyHandler() );
    	initializeDrawingEnvironment();
    	updateUI();
    }

    /**
     * --------------------------------------------------
     * Widget setup.
     */
    protected void initializeDrawingEnvironment() {
    	setForeground( Color.black );
    	setBackground( Color.white );
    	setOpaque( true );
    }
    
    //---------------- Static method sections -------------------------------

    /**
     * Reads {@link #DYNAMIC_SELECTION} and {@link #SHOW_TOOLTIPS} from
     * the given settings, if any, and installs the look and feel
     * properties of this class. 
     */
    public static void initialize( Settings settings ) {
        
    	// With no settings object both flags keep their current values; the property name is the
    	// same one written back by deinitialize.
    	if ( settings != null ) {		
    		DYNAMIC_SELECTION = settings.getProperty( "no.lorlalor.graphs.rendering.JGraphCanvas.dynamicSelection", false );
    		SHOW_TOOLTIPS = settings.getProperty( "no.lorlalor.graphs.rendering.JGraphCanvas.showToolTips", false );
        }

        /* Look and feel is needed for it all */
        setLookAndFeelProperties( UIManager.getLookAndFeel() );        
        // The listener re-registers the UI class whenever the look and feel changes, because
        // changing it can replace the UIManager defaults that the two put calls below set.
        UIManager.addPropertyChangeListener( new PropertyChangeListener() {
			public void propertyChange(PropertyChangeEvent event) {
				if ("lookAndFeel".equals(event.getPropertyName()))
					JGraphCanvas.setLookAndFeelProperties( (LookAndFeel)(event.getNewValue()) );
			}
		});
    }
    
    //---------------- Look and feel -------------------------------
    /**
     * --------------------------------------------------
     * The basic things like updateUI..
     */
    private static final String uiClassID = "GraphCanvasUI";
    /**
     * The lookAndFeel argument is not used; the same two UIManager entries are installed whatever
     * it is.
     */
    public static void setLookAndFeelProperties( LookAndFeel lookAndFeel ) {
        String className = "no.lorlalor.graphs.rendering.GraphCanvasUI";
        try {
        	// UIManager.getUI looks up the class name under the getUIClassID key and then the
        	// Class object under that name, so both entries are needed.
        	UIManager.put( uiClassID, className );
            UIManager.put( className, Class.forName( className ) );
	    }
	    catch ( ClassNotFoundException e ) {
            // A missing UI class is only reported; updateUI will then have no delegate to install.
            System.err.println(e);
	    }		
    }
	
    /**
     * Deinitialize the static persistent parameters of this class.
     * If no settings object is given, the parameters
     * {@link #DYNAMIC_SELECTION} and {@link #SHOW_TOOLTIPS}
     * will not remain persistent over a session boundary.
     */
    public static void deinitialize( Settings settings ) {
        // Without a settings object nothing is stored, so both flags fall back to false at the
        // next initialize.
        if ( settings != null ) {
        	settings.setProperty( "no.lorlalor.graphs.rendering.JGraphCanvas.dynamicSelection", DYNAMIC_SELECTION );
        	settings.setProperty( "no.lorlalor.graphs.rendering.JGraphCanvas.showToolTips", SHOW_TOOLTIPS );		
        }
    }
    
    //----------- The ui ---------------------------------------------------
    
    public GraphCanvasUI getUI() {
    	return (GraphCanvasUI)ui;
    }
    public void setUI( GraphCanvasUI ui ) {
    	super.setUI( ui );
    }
	public void updateUI() {
		// The cast requires that UIManager delivers a GraphCanvasUI for this component, which
		// setLookAndFeelProperties arranges.
		setUI( (GraphCanvasUI)UIManager.getUI( this ) );
        invalidate();
    }
	public String getUIClassID() {
		return uiClassID;
	}

	/**
     * --------------------------------------------------
     * ToolTips. The tool tip text is constructed by just
     * looking at what we put the mouse on and delegating 
     * construction of tool tip text to the icon found there. 
     */
    public String getToolTipText(MouseEvent me) {
        if ( !SHOW_TOOLTIPS )
        	return null;
        else {
        	Point p = me.getPoint();
            // The hit box is 32 by 32 pixels centred on the mouse, e.g. a point (100, 50) tests
            // the rectangle from (84, 34) to (116, 66).
            utilRect.setBounds( p.x - 16, p.y - 16, 32, 32 );
            AWTIcon icon = findFirstAWTIcon( utilRect );
            if ( icon != null )
            	return icon.getToolTipText( me );
            else 
                return null;
        }
    }	
    
	//---------------- Fixed and rubber band init -------------------

    protected void initAWTBands() {
        /* 
         * First create the bands 
         */
        fixedBand = new FixedBand( this );
    	rubberBand = new RubberBand( this );
    }

    /**
     * -------------------------------------------------- --------------------
     * Create the AWT objects for the current GraphModel
     */
    protected void initAWTObjects() {
    	/* 
    	 * Then create the AWT edge, node and folder objects 
    	 */
    	int n = graphModel.getEdgeCount();
    	// The three vectors are sized exactly to the model counts, and index i in each vector
    	// matches index i in the model list; the interval handlers below rely on that.
    	int m = graphModel.getNodeCount();
    	int f = graphModel.getFolderCount();
        itsAWTEdges = new Vector(n);
    	itsAWTNodes = new Vector(m);
    	itsAWTFolders = new Vector(f);
    	/*
    	 * Yes, technically, we do a "for" instead of an "Enumeration"
    	 * and the reason for this is to help ensure that the 
    	 * resulting AWT lists have the same order as the 
    	 * GraphModel lists. 
    	 */
    	for ( int i = 0; i < n; i++ )
    		itsAWTEdges.addElement( new AWTEdge( graphModel.getEdgeAt( i ), this ) );
    	for ( int i = 0; i < m; i++ )
    		itsAWTNodes.addElement( new AWTIcon( graphModel.getNodeAt( i ), this ) );
    	for ( int i = 0; i < f; i++ )
    		itsAWTFolders.addElement( new AWTIcon( graphModel.getFolderAt( i ), this ) );
    	// The listener is added last, so no interval event can arrive while the vectors are still
    	// half built.
    	graphModel.addGraphDataListener( this );
    }

    
    // ----------------------------------------------------------------------
    
    /**
     * Disconnect from the current GraphModel object
     */
    public void disposeAWTObjects() {
    	// The loops index the vectors by the model counts, so the vectors must still have the same
    	// sizes as the model lists when this runs.
    	int n = graphModel.getEdgeCount();
    	int m = graphModel.getNodeCount();
    	int f = graphModel.getFolderCount();
    	for ( int i = 0; i < n; i++ )
    		((AWTEdge) itsAWTEdges.elementAt( i )).disposeAWTEdge();
		itsAWTEdges.removeAllElements();
    	for ( int i = 0; i < m; i++ )
    		((AWTIcon) itsAWTNodes.elementAt( i )).disposeAWTIcon();
		itsAWTNodes.removeAllElements();
    	for ( int i = 0; i < f; i++ )
    		((AWTIcon) itsAWTFolders.elementAt( i )).disposeAWTIcon();
		itsAWTFolders.removeAllElements();
    	// Unregistering stops further interval events from touching the emptied vectors.
    	graphModel.removeGraphDataListener( this );
    }
    
    /**
     * -------------------------------------------------- 
     * Change of GraphObject
     * Remember to clean up the selection lists as well
     */
    public void setGraph( GraphModel graphModel ) {
    	// Selections are cleared first because they hold AWT objects of the old model, which are
    	// disposed just below.
    	clearIconSelection();
    	clearEdgeSelection();
    	disposeAWTObjects();
    	this.graphModel = graphModel;
    	// initAWTObjects builds the new vectors and registers this canvas with the new model.
    	initAWTObjects();
    	repaint();
    }

    /*
     * Enumerations over the AWT objects, mainly to make them
     * available to the UI part. 
     */
    public Enumeration getAWTEdges() {
    	// The enumerations run directly over the live vectors, so an interval event arriving
    	// during iteration changes what the caller sees.
    	return itsAWTEdges.elements();
    }
    
    public Enumeration getAWTNodes() {
    	return itsAWTNodes.elements();
    }
    
    public Enumeration getAWTFolders() {
    	return itsAWTFolders.elements();
    }
    
    //----------------------------------------------------------------------
    
    /**
     * We make the TextEditor object here.
     */
    protected TextEditor createTextEditor() {
    	return new TextEditor( this );
    }
    public void preProcessTextEdit() {
    	repaint();
    }
    
    /**
     * --------------------------------------------------
     * The edit is over; report the text entered for the key target.
     */
	public void postProcessTextEdit() {
		// With no key target there is nothing to report; the canvas is still repainted so the
		// editor's text disappears.
		if ( keyTarget != null ) {
    		// The text is reported for the icon being edited before the target is cleared.
    		fireTextActionEvent( keyTarget.getIconOwner(), textEditor.getText() );
    		keyTarget = null;
    	}
		repaint();
    }
	public void consumeKeyEvent( KeyEvent e ) {
		e.consume();
    }
	/**
	 * Moves editing to the icon that follows the current one in row order (see findNextAWTIcon);
	 * nothing happens if no icon is being edited.
	 */
	public void activateNextTextEditor() {
    	if ( keyTarget != null ) {
    		// The next icon has to be found before keyTarget is cleared, because the search starts
    		// from the current icon's position.
    		AWTIcon nextTarget = findNextAWTIcon( keyTarget );
    		// The text typed so far is always reported for the old target, even when no next icon
    		// exists.
    		fireTextActionEvent( keyTarget.getIconOwner(), textEditor.getText() );
    		keyTarget = null;
    		if ( nextTarget != null ) {
    			keyTarget = nextTarget;
    			// The editor is placed at the title position the icon renderer gives for the new
    			// icon and is preloaded with its current title.
    			textEditor.setPos( iconRenderer.getTitlePos( keyTarget.getPos() ) );
    			textEditor.setText( keyTarget.getTitle() );
    			textEditor.activateTE();
    			requestFocus();
    		}
    		else 
    			repaint();
    	}
    }
	/**
	 * Mirror of activateNextTextEditor, moving to the icon before the current one in row order.
	 */
	public void activatePrevTextEditor() {
    	if ( keyTarget != null ) {
    		AWTIcon prevTarget = findPrevAWTIcon( keyTarget );
    		fireTextActionEvent( keyTarget.getIconOwner(), textEditor.getText() );
    		keyTarget = null;
    		if ( prevTarget != null ) {
    			keyTarget = prevTarget;
    			textEditor.setPos( iconRenderer.getTitlePos( keyTarget.getPos() ) );
    			textEditor.setText( keyTarget.getTitle() );
    			textEditor.activateTE();
    			requestFocus();
    		}
    		else 
    			repaint();
    	}
    }
	public void repaintTextEditor( long tm, int x, int y, int width, int height ) {
    	repaint( tm, x, y, width, height );
    }

    //----------------------------------------------------------------------
	
    /*
     * Then we make the renderers needed by the AWT nodes and vertexes.
     * Classes extending this class should obviously override this method
     * to provide their own preferred renderers.
     */
    protected EdgeRenderer createEdgeRenderer() {
    	return new BasicEdgeRenderer();
    }
    public void setEdgeRenderer( EdgeRenderer er ) {
    	edgeRenderer = er;
    }
    public EdgeRenderer getEdgeRenderer() {
    	return edgeRenderer;
    }
    
    protected IconRenderer createIconRenderer() {
    	return new BasicIconRenderer();
    }
    public void setIconRenderer( IconRenderer ir ) {
    	iconRenderer = ir;
    }
    public IconRenderer getIconRenderer() {
    	return iconRenderer;
    }
    
    //----------------------------------------------------------------------
    
    /*
     * And we establish methods for finding the AWT objects associated with the 
     * graph objects (rather expensive). 
     */
    public AWTEdge findEdgeOwnerEdge( EdgeModel eo ) {
    	// This is a linear search compared by identity, so each call costs O(number of edges).
    	Enumeration edges = getAWTEdges();
    	while ( edges.hasMoreElements() ) {
    		AWTEdge edge = (AWTEdge)edges.nextElement();
    		if ( edge.getModel() == eo ) 
    			return edge;
    	}
    	return null;
    }
    public AWTIcon findIconOwnerIcon( IconOwner io ) {
    	// Any IconOwner that is neither a node nor a folder has no AWT icon here and yields null.
    	if ( io instanceof NodeModel )
    		return findNodeIcon( io );
    	else if ( io instanceof FolderModel )
    		return findFolderIcon( io );
    	else
    		return null;
    }
    public AWTIcon findNodeIcon( IconOwner io ) {
    	Enumeration nodes = getAWTNodes();
    	while ( nodes.hasMoreElements() ) {
    		AWTIcon icon = (AWTIcon)nodes.nextElement();
    		if ( icon.getIconOwner() == io ) 
    			return icon;
    	}
    	return null;
    }
    public AWTIcon findFolderIcon( IconOwner io ) {
    	Enumeration folders = getAWTFolders();
    	while ( folders.hasMoreElements() ) {
    		AWTIcon icon = (AWTIcon)folders.nextElement();
    		if ( icon.getIconOwner() == io ) 
    			return icon;
    	}
    	return null;
    }
    
    //----------------------------------------------------------------------
    
    /**
     * We now make the selection models needed by the AWT objects.
     * We also introduce a set of methods that are permitted to
     * change the selection.
     */
    protected GraphSelectionModel createEdgeSelectionModel() {
    	return new DefaultSelectionModel( 1 );
    }
    public void setEdgeSelectionModel( GraphSelectionModel selectionModel ) {
    	edgeSelectionModel = selectionModel;
    }
    public GraphSelectionModel getEdgeSelectionModel() {
    	return edgeSelectionModel;
    }
    
    protected GraphSelectionModel createIconSelectionModel() {
    	return new DefaultSelectionModel( 0 );
    }
    public void setIconSelectionModel( GraphSelectionModel selectionModel ) {
    	iconSelectionModel = selectionModel;
    }
    public GraphSelectionModel getIconSelectionModel() {
    	return iconSelectionModel;
    }
    
    //----------------------------------------------------------------------

    /**
     * We inform whoever added themselves to the listener list
     */
    public void addGraphSelectionListener( GraphSelectionListener l ) {
    	getEdgeSelectionModel().addGraphSelectionListener( l );
    	getIconSelectionModel().addGraphSelectionListener( l );
    }
    public void removeGraphSelectionListener( GraphSelectionListener l ) {
    	getEdgeSelectionModel().removeGraphSelectionListener( l );
    	getIconSelectionModel().removeGraphSelectionListener( l );
    }

    //----------------------------------------------------------------------
    
    /**
     * We also include a set of tools for changing the edge selection model.
     * We believe there is no need for protecting the access, since for
     * some applications, it is quite useful to modify the method the user
     * selects objects with. The standard behavior falls back to rubber
     * band mode if the user uses the click in an empty area + drag option. 
     */
    public void addToEdgeSelection( Object selectionObject ) {
        getEdgeSelectionModel().addToSelection( selectionObject );
    }
    public void addToEdgeSelection( Object[] selectionObjects ) {
        getEdgeSelectionModel().addToSelection( selectionObjects );
    }
    public void addToEdgeSelection( Vector selectionObjects ) {
        getEdgeSelectionModel().addToSelection( selectionObjects );
    }
    public void selectEdgeOwner( EdgeModel eo ) {
    	AWTEdge edge = findEdgeOwnerEdge( eo );
    	if ( edge != null )
    		addToEdgeSelection( edge );
    }
    /**
     * Owners without an AWT edge are skipped, and the selection model is only called when at least
     * one edge was found.
     */
    public void selectEdgeOwners( Object[] edgeOwners ) {
    	int n = edgeOwners.length;
    	int m = 0;
    	Vector edges = new Vector(n);
    	for ( int i = 0; i < n; i++ ) {
    		// Every element must be an EdgeModel, otherwise the cast throws ClassCastException.
    		AWTEdge edge = findEdgeOwnerEdge( (EdgeModel)edgeOwners[i] );
    		if ( edge != null ) {
    			m++; edges.addElement( edge );
    		}
    	}
    	if ( m > 0 )
    		addToEdgeSelection( edges );
    }
    public void selectEdgeOwners( Vector edgeOwners ) {
    	int n = edgeOwners.size();
    	int m = 0;
    	Vector edges = new Vector(n);
    	for ( int i = 0; i < n; i++ ) {
    		AWTEdge edge = findEdgeOwnerEdge( (EdgeModel)edgeOwners.elementAt( i ) );
    		if ( edge != null ) {
    			m++; edges.addElement( edge );
    		}
    	}
    	if ( m > 0 )
    		addToEdgeSelection( edges );
    }
    public void selectAllEdges() {
    	// The whole internal vector is handed to the selection model, which must not keep or
    	// modify it.
    	addToEdgeSelection( itsAWTEdges );
    }
    
    /*
     * --------------------------------------------------
     */
    public void removeFromEdgeSelection( Object selectionObject ) {
    	getEdgeSelectionModel().removeFromSelection( selectionObject );
    }
    public void removeFromEdgeSelection( Object[] selectionObjects ) {
    	getEdgeSelectionModel().removeFromSelection( selectionObjects );
    }
    public void removeFromEdgeSelection( Vector selectionObjects ) {
    	getEdgeSelectionModel().removeFromSelection( selectionObjects );
    }

    /*
     * --- Clear, initialize, fill, iterate, index, first, .... ---
     * ** Tell when it is time to clear the selection: Some may
     * believe it is nicer to let the model do the work, but 
     * this way we keep full control over who is allowed to do 
     * things
     */
    public boolean isEdgeSelectionEmpty() {
    	return getEdgeSelectionModel().isSelectionEmpty();
    }
    public void clearEdgeSelection() {
        getEdgeSelectionModel().clearSelection();
    }
    
    /*
     * Note that this is the AWT selection that interests us, 
     * i.e. a subset of the selected GraphObject list.
     */
    public int getEdgeSelectionCount() {
    	return getEdgeSelectionModel().getSelectionCount();
    }
    public AWTEdge getSelectedAWTEdgeAt( int index ) {
    	return  (AWTEdge)(getEdgeSelectionModel().getSelectedObjectAt( index ));
    }
    public AWTEdge getFirstSelectedAWTEdge() {
    	return  (AWTEdge)(getEdgeSelectionModel().getFirstSelectedObject());
    }
    public AWTEdge getLastSelectedAWTEdge() {
    	return  (AWTEdge)(getEdgeSelectionModel().getLastSelectedObject());
    }
    
    /*
     * Note that for this part, the AWT selection IS the selection
     */
    public Enumeration getAWTEdgeSelection() {
    	return getEdgeSelectionModel().getSelection();
    }
    /*
     * The same thing for the selection at the GraphObject level..
     */
    public EdgeModel getSelectedEdgeAt( int index ) {
        try {
        	// A missing selection, an index out of range or an element of another type all end in
        	// the catch and return null.
        	AWTEdge edge = (AWTEdge)getEdgeSelectionModel().getSelectedObjectAt( index );
        	return edge.getModel();
        }
        catch ( Exception e ) {
        	return null;
        }
    }
    public EdgeModel getFirstSelectedEdge() {
        try {
        	AWTEdge edge = (AWTEdge)getEdgeSelectionModel().getFirstSelectedObject();
        	return edge.getModel();
        }
        catch ( Exception e ) {
        	return null;
        }
    }
    public EdgeModel getLastSelectedEdge() {
        try {
        	AWTEdge edge = (AWTEdge)getEdgeSelectionModel().getLastSelectedObject();
        	return edge.getModel();
        }
        catch ( Exception e ) {
        	return null;
        }
    }
    /*
     * ... and in an array..
     */
    public Object[] getSelectedEdges() {
    	int n = getEdgeSelectionCount();
    	// An empty selection gives null, not an empty array, so callers must check for null.
    	if ( n == 0 ) return null;
    	Object selList[] = new Object[n];
    	for ( int i = 0; i < n; i++ )
    		selList[i] = ((AWTEdge)getEdgeSelectionModel().getSelectedObjectAt( i )).getModel();
    	return selList;
    }
    
    /*
     * --------------------------------------------------
     */
    public void blinkEdgeOwner( EdgeModel eo ) {
    	AWTEdge edge = findEdgeOwnerEdge( eo );
    	if ( edge != null ) {
    		// The blink runs on its own thread so the 120 ms pause does not block the event
    		// thread.
    		EdgeBlinker eb = new EdgeBlinker( edge );
    		eb.start();
    	}
    }
    public void blinkEdgeOwners( Object[] edgeOwners ) {
    	int n = edgeOwners.length;
    	int m = 0;
    	Vector edges = new Vector(n);
    	for ( int i = 0; i < n; i++ ) {
    		AWTEdge edge = findEdgeOwnerEdge( (EdgeModel)edgeOwners[i] );
    		if ( edge != null ) {
    			m++; edges.addElement( edge );
    		}
    	}
    	// The blinker is started only when at least one edge was found.
    	if ( edges.size() > 0 ) {
    		EdgeBlinker eb = new EdgeBlinker( edges );
    		eb.start();
    	}
    }
    public void blinkEdgeOwners( Vector edgeOwners ) {
    	int n = edgeOwners.size();
    	int m = 0;
    	Vector edges = new Vector(n);
    	for ( int i = 0; i < n; i++ ) {
    		AWTEdge edge = findEdgeOwnerEdge( (EdgeModel)edgeOwners.elementAt( i ) );
    		if ( edge != null ) {
    			m++; edges.addElement( edge );
    		}
    	}
    	if ( edges.size() > 0 ) {
    		EdgeBlinker eb = new EdgeBlinker( edges );
    		eb.start();
    	}
    }
    /**
     * Highlights the given edges for 120 ms and then removes the highlight, repainting after each
     * step; JComponent.repaint may be called from any thread.
     */
    private class EdgeBlinker extends Thread {
    	private Vector edges;
    	public EdgeBlinker( AWTEdge edge ) {
    		super();
    		edges = new Vector(1);
    		edges.addElement( edge );
    	}
    	public EdgeBlinker( Vector edges ) {
    		super();
    		this.edges = edges;
    	}
    	public void run() {
    		for ( int i = 0; i < edges.size(); i++ )
    			((AWTEdge)(edges.elementAt( i ))).hiliteObject();
    		repaint();
    		try {
    			// An interruption just ends the pause early; the highlight is still removed
    			// afterwards.
    			sleep( 120 );
    		}
    		catch ( Exception e ) {
    		}
    		for ( int i = 0; i < edges.size(); i++ )
    			((AWTEdge)(edges.elementAt( i ))).unhiliteObject();
    		repaint();
    	}
    }
    
    /**
     * ---------- The methods for the icon selection ---------
     */
    public void addToIconSelection( Object selectionObject ) {
    	getIconSelectionModel().addToSelection( selectionObject );
    }
    public void addToIconSelection( Object[] selectionObjects ) {
    	getIconSelectionModel().addToSelection( selectionObjects );
    }
    public void addToIconSelection( Vector selectionObjects ) {
    	getIconSelectionModel().addToSelection( selectionObjects );
    }
    public void selectIconOwner( IconOwner iconOwner ) {
    	AWTIcon icon = findIconOwnerIcon( iconOwner );
    	if ( icon != null )
    		addToIconSelection( icon );
    }
    public void selectIconOwners( Object[] iconOwners ) {
    	int n = iconOwners.length;
    	int m = 0;
    	Vector icons = new Vector(n);
    	for ( int i = 0; i < n; i++ ) {
    		// Every element must be an IconOwner, otherwise the cast throws ClassCastException.
    		AWTIcon icon = findIconOwnerIcon( (IconOwner)iconOwners[i] );
    		if ( icon != null ) {
    			m++; icons.addElement( icon );
    		}
    	}
    	if ( m > 0 )
    		addToIconSelection( icons );
    }
    public void selectIconOwners( Vector iconOwners ) {
    	int n = iconOwners.size();
    	int m = 0;
    	Vector icons = new Vector(n);
    	for ( int i = 0; i < n; i++ ) {
    		AWTIcon icon = findIconOwnerIcon( (IconOwner)iconOwners.elementAt( i ) );
    		if ( icon != null ) {
    			m++; icons.addElement( icon );
    		}
    	}
    	if ( m > 0 )
    		addToIconSelection( icons );
    }
    public void selectSubGraph( SubGraph subGraph ) {
    	// Only those owners of the sub graph that have an AWT icon on this canvas get selected.
    	selectIconOwners( subGraph.getIconOwners() );
    }
    public void selectAllNodes() {
    	addToIconSelection( itsAWTNodes );
    }
    public void selectAllFolders() {
    	addToIconSelection( itsAWTFolders );
    }

    /**
     * --------------------------------------------------
     */
    public void removeFromIconSelection( Object selectionObject ) {
    	getIconSelectionModel().removeFromSelection( selectionObject );
    }
    public void removeFromIconSelection( Object[] selectionObjects ) {
    	getIconSelectionModel().removeFromSelection( selectionObjects );
    }
    public void removeFromIconSelection( Vector selectionObjects ) {
    	getIconSelectionModel().removeFromSelection( selectionObjects );
    }

    /**
     * --------------------------------------------------
     * --- Clear, initialize, fill, iterate, index, first, .... ---
     * ** Tell when it is time to clear the selection: Some may
     * believe it is nicer to let the model do the work, but 
     * this way we keep full control over who is allowed to do 
     * things
     */
    public boolean isIconSelectionEmpty() {
    	return getIconSelectionModel().isSelectionEmpty();
    }
    public void clearIconSelection() {
        getIconSelectionModel().clearSelection();
    }

    /**
     * Note that this is the AWT selection that interests us, 
     * i.e. a subset of the selected GraphObject list.
     */
    public int getIconSelectionCount() {
    	return getIconSelectionModel().getSelectionCount();
    }
    public AWTIcon getSelectedAWTIconAt( int index ) {
    	return  (AWTIcon)(getIconSelectionModel().getSelectedObjectAt( index ));
    }
    public AWTIcon getFirstSelectedAWTIcon() {
    	return  (AWTIcon)(getIconSelectionModel().getFirstSelectedObject());
    }
    public AWTIcon getLastSelectedAWTIcon() {
    	return  (AWTIcon)(getIconSelectionModel().getLastSelectedObject());
    }
    
    /**
     * Note that for this part, the AWT selection IS the selection
     */
    public Enumeration getAWTIconSelection() {
    	return getIconSelectionModel().getSelection();
    }
    
    /**
     * The same thing for the IconOwner selection..
     */
    public IconOwner getSelectedIconOwnerAt( int index ) {
        try {
        	AWTIcon icon = (AWTIcon)getIconSelectionModel().getSelectedObjectAt( index );
        	return icon.getIconOwner();
        }
        catch ( Exception e ) {
        	return null;
        }
    }
    public IconOwner getFirstSelectedIconOwner() {
        try {
        	AWTIcon icon = (AWTIcon)getIconSelectionModel().getFirstSelectedObject();
        	return icon.getIconOwner();
        }
        catch ( Exception e ) {
        	return null;
        }
    }
    public IconOwner getLastSelectedIconOwner() {
        try {
        	AWTIcon icon = (AWTIcon)getIconSelectionModel().getLastSelectedObject();
        	return icon.getIconOwner();
        }
        catch ( Exception e ) {
        	return null;
        }
    }
    
    /**
     * ... now try an arrays which can easily be used in many situations.
     */
    public Object[] getSelectedIconOwners() {
    	int n = getIconSelectionCount();
    	// An empty selection gives null, which getSelectedSubGraph relies on to return null
    	// instead of an empty SubGraph.
    	if ( n == 0 ) return null;
    	Object selList[] = new Object[n];
    	for ( int i = 0; i < n; i++ )
    		selList[i] = ((AWTIcon)getIconSelectionModel().getSelectedObjectAt( i )).getIconOwner();
    	return selList;
    }
    
    /**
     * ... and even try to make a SubGraph related to the selected icons
     */
    public SubGraph getSelectedSubGraph() {
    	Object[] iconOwnerList = getSelectedIconOwners();
    	if ( iconOwnerList != null )
    		return new SubGraph( iconOwnerList );
    	else
    		return null;
    }
    
    /**
     * Some more special treatment for the possible classes
     */
    public NodeModel getSelectedNodeAt( int index ) {
        try {
        	AWTIcon icon = (AWTIcon)getIconSelectionModel().getSelectedObjectAt( index );
        	IconOwner iconOwner = icon.getIconOwner();
        	// A selected folder at this index gives null, not an exception.
        	if ( !(iconOwner instanceof NodeModel) )
        		return null;
        	else
        		return (NodeModel)iconOwner;
        }
        catch ( Exception e ) {
        	return null;
        }
    }
    public NodeModel getFirstSelectedNode() {
        try {
        	AWTIcon icon = (AWTIcon)getIconSelectionModel().getFirstSelectedObject();
        	IconOwner iconOwner = icon.getIconOwner();
        	if ( !(iconOwner instanceof NodeModel) )
        		return null;
        	else
        		return (NodeModel)iconOwner;
        }
        catch ( Exception e ) {
        	return null;
        }
    }
    public NodeModel getLastSelectedNode() {
        try {
        	AWTIcon icon = (AWTIcon)getIconSelectionModel().getLastSelectedObject();
        	IconOwner iconOwner = icon.getIconOwner();
        	if ( !(iconOwner instanceof NodeModel) )
        		return null;
        	else
        		return (NodeModel)iconOwner;
        }
        catch ( Exception e ) {
        	return null;
        }
    }
    public FolderModel getSelectedFolderAt( int index ) {
        try {
        	AWTIcon icon = (AWTIcon)getIconSelectionModel().getSelectedObjectAt( index );
        	IconOwner iconOwner = icon.getIconOwner();
        	// A selected node at this index gives null, not an exception.
        	if ( !(iconOwner instanceof FolderModel) )
        		return null;
        	else
        		return (FolderModel)iconOwner;
        }
        catch ( Exception e ) {
        	return null;
        }
    }
    public FolderModel getFirstSelectedFolder() {
        try {
        	AWTIcon icon = (AWTIcon)getIconSelectionModel().getFirstSelectedObject();
        	IconOwner iconOwner = icon.getIconOwner();
        	if ( !(iconOwner instanceof FolderModel) )
        		return null;
        	else
        		return (FolderModel)iconOwner;
        }
        catch ( Exception e ) {
        	return null;
        }
    }
    public FolderModel getLastSelectedFolder() {
        try {
        	AWTIcon icon = (AWTIcon)getIconSelectionModel().getLastSelectedObject();
        	IconOwner iconOwner = icon.getIconOwner();
        	if ( !(iconOwner instanceof FolderModel) )
        		return null;
        	else
        		return (FolderModel)iconOwner;
        }
        catch ( Exception e ) {
        	return null;
        }
    }
    
    /**
     * ---------- Some animation...
     */
	public void blinkIconOwner( IconOwner iconOwner ) {
    	AWTIcon icon = findIconOwnerIcon( iconOwner );
    	if ( icon != null ) {
    		IconBlinker ib = new IconBlinker( icon );
    		ib.start();
    	}
    }
    public void blinkIconOwners( Object[] iconOwners ) {
    	int n = iconOwners.length;
    	int m = 0;
    	Vector icons = new Vector(n);
    	for ( int i = 0; i < n; i++ ) {
    		AWTIcon icon = findIconOwnerIcon( (IconOwner)iconOwners[i] );
    		if ( icon != null ) {
    			m++; icons.addElement( icon );
    		}
    	}
    	if ( icons.size() > 0 ) {
    		IconBlinker ib = new IconBlinker( icons );
    		ib.start();
    	}
    }
    public void blinkIconOwners( Vector iconOwners ) {
    	int n = iconOwners.size();
    	int m = 0;
    	Vector icons = new Vector(n);
    	for ( int i = 0; i < n; i++ ) {
    		AWTIcon icon = findIconOwnerIcon( (IconOwner)iconOwners.elementAt( i ) );
    		if ( icon != null ) {
    			m++; icons.addElement( icon );
    		}
    	}
    	if ( icons.size() > 0 ) {
    		IconBlinker ib = new IconBlinker( icons );
    		ib.start();
    	}
    }
    /**
     * Same timing as EdgeBlinker: a 120 ms highlight on a separate thread.
     */
    private class IconBlinker extends Thread {
    	private Vector icons;
    	public IconBlinker( AWTIcon icon ) {
    		super();
    		icons = new Vector(1);
    		icons.addElement( icon );
    	}
    	public IconBlinker( Vector icons ) {
    		super();
    		this.icons = icons;
    	}
    	public void run() {
    		for ( int i = 0; i < icons.size(); i++ )
    			((AWTIcon)(icons.elementAt( i ))).hiliteObject();
    		repaint();
    		try {
    			sleep( 120 );
    		}
    		catch ( Exception e ) {
    		}
    		for ( int i = 0; i < icons.size(); i++ )
    			((AWTIcon)(icons.elementAt( i ))).unhiliteObject();
    		repaint();
    	}
    }
    
    //--------------The draw area---------------------------------------------
    
    /**
     * It is possible to completely synchronize the drawing process
     * by locking the painting, perform *many* updates, and then unlock 
     * the painting to repaint the screen once and for all.
     */
    public void requestPaint() {
    	// While painting is locked, repaint requests are only recorded; a single repaint is done
    	// when unlockRepaint is called.
    	if ( allowRepaint )
    		repaint();
    	else
    		repaintPending = true;
    }
    public void lockRepaint() {
    	allowRepaint = false;
    }
    /**
     * Lock and unlock do not nest: one unlock ends any number of locks.
     */
    public void unlockRepaint() {
    	allowRepaint = true;
    	if ( repaintPending )
    		repaint();
    }
    
    /**
     * Do the actual repaint for the GraphCanvasUI. We allow
     * anyone to call this method.
     */
    public void paintGraphCanvas( Graphics g ) {
    	// Edges are painted first so that nodes and folders are drawn on top of them.
    	for (Enumeration awtEdges = getAWTEdges(); awtEdges.hasMoreElements(); )
    		((AWTEdge)awtEdges.nextElement()).paintAWTEdge( g, this, edgeRenderer );
    	for (Enumeration awtNodes = getAWTNodes(); awtNodes.hasMoreElements();) {
    		AWTIcon icon = (AWTIcon)awtNodes.nextElement();
    		// The icon currently being edited is painted without its title, so that the text
    		// editor drawn last can show the title in its place.
    		icon.paintAWTIcon( g, this, iconRenderer, icon != keyTarget );
    	}
    	for (Enumeration awtFolders = getAWTFolders(); awtFolders.hasMoreElements();) {
    		AWTIcon icon = (AWTIcon)awtFolders.nextElement();
    		icon.paintAWTIcon( g, this, iconRenderer, icon != keyTarget );
    	}
    	textEditor.paintText( g );
    }
    
    //----------------------------------------------------------------------
    
    /**
     * We now introduce the methods to create a printout
     * for the graph. This method is used by printing routines. 
     */
    public void printGraphCanvas( Graphics g ) {
    	// Printing paints every title because no text editor is drawn on the printout.
    	for (Enumeration awtEdges = getAWTEdges(); awtEdges.hasMoreElements(); )
    		((AWTEdge)awtEdges.nextElement()).printAWTEdge( g, this, edgeRenderer );
    	for (Enumeration awtNodes = getAWTNodes(); awtNodes.hasMoreElements();)
    		((AWTIcon)awtNodes.nextElement()).printAWTIcon( g, this, iconRenderer, true );
    	for (Enumeration awtFolders = getAWTFolders(); awtFolders.hasMoreElements();)
    		((AWTIcon)awtFolders.nextElement()).printAWTIcon( g, this, iconRenderer, true );
    }

    //----------------------------------------------------------------------
    
    /* 
     * We then add some size control commands, just to help out a little
     */
    public Dimension getGraphSize( int marg ) {
    	// One margin on all four sides; e.g. marg 10 adds 20 to both width and height.
    	return getGraphSize( marg, marg, marg, marg );
    }
    public Dimension getGraphSize( int horizontalMarg, int verticalMarg ) {
    	return getGraphSize( horizontalMarg, verticalMarg, horizontalMarg, verticalMarg );
    }
    /**
     * Only node and folder positions count here; edges are ignored. With nodes at (10, 20) and
     * (110, 70) and margins 5, 5, 5, 5 the result is 100 + 10 = 110 wide and 50 + 10 = 60 high. A
     * graph with neither nodes nor folders gives null, even when it has edges.
     */
    public Dimension getGraphSize( int leftMarg, int topMarg, int rightMarg, int bottomMarg ) {
    	int n = graphModel.getNodeCount();
    	int f = graphModel.getFolderCount();
    	if ( n + f == 0 )
    		return null;
    	// The extreme start values are replaced by the first position, which always exists once
    	// the empty check has passed.
    	int minX = Integer.MAX_VALUE; int maxX = Integer.MIN_VALUE;
    	int minY = Integer.MAX_VALUE; int maxY = Integer.MIN_VALUE;
    	for ( int i = 0; i < n; i++ ) {
    		Point pos = graphModel.getNodeAt( i ).getPos();
    		minX = pos.x < minX ? pos.x : minX;
    		maxX = pos.x > maxX ? pos.x : maxX;
    		minY = pos.y < minY ? pos.y : minY;
    		maxY = pos.y > maxY ? pos.y : maxY;
    	}
    	for ( int i = 0; i < f; i++ ) {
    		Point pos = graphModel.getFolderAt( i ).getPos();
    		minX = pos.x < minX ? pos.x : minX;
    		maxX = pos.x > maxX ? pos.x : maxX;
    		minY = pos.y < minY ? pos.y : minY;
    		maxY = pos.y > maxY ? pos.y : maxY;
    	}
    	return new Dimension( maxX - minX + leftMarg + rightMarg, maxY - minY + topMarg + bottomMarg );
    }

    //----------------------------------------------------------------------
    
    /**
     * The area covered by nodes, folders and edges, with margins.
     */
    public Rectangle getGraphArea( int marg ) {
    	return getGraphArea( marg, marg, marg, marg );
    }
    public Rectangle getGraphArea( int horizontalMarg, int verticalMarg ) {
    	return getGraphArea( horizontalMarg, verticalMarg, horizontalMarg, verticalMarg );
    }
    /**
     * Unlike getGraphSize, edge rectangles widen the area as well, and the origin is moved by the
     * left and top margins; e.g. a single node at (50, 40) with margin 10 gives the rectangle (40,
     * 30, 20, 20). It still returns null when there are no nodes or folders.
     */
    public Rectangle getGraphArea( int leftMarg, int topMarg, int rightMarg, int bottomMarg ) {
    	int n = graphModel.getNodeCount();
    	int f = graphModel.getFolderCount();
    	int e = graphModel.getEdgeCount();
    	if ( n + f == 0 )
    		return null;
    	int minX = Integer.MAX_VALUE; int maxX = Integer.MIN_VALUE;
    	int minY = Integer.MAX_VALUE; int maxY = Integer.MIN_VALUE;
    	for ( int i = 0; i < n; i++ ) {
    		Point pos = graphModel.getNodeAt( i ).getPos();
    		minX = pos.x < minX ? pos.x : minX;
    		maxX = pos.x > maxX ? pos.x : maxX;
    		minY = pos.y < minY ? pos.y : minY;
    		maxY = pos.y > maxY ? pos.y : maxY;
    	}
    	for ( int i = 0; i < f; i++ ) {
    		Point pos = graphModel.getFolderAt( i ).getPos();
    		minX = pos.x < minX ? pos.x : minX;
    		maxX = pos.x > maxX ? pos.x : maxX;
    		minY = pos.y < minY ? pos.y : minY;
    		maxY = pos.y > maxY ? pos.y : maxY;
    	}
    	for ( int i = 0; i < e; i++ ) {
    		Rectangle rect = graphModel.getEdgeAt( i ).getRect();
    		minX = rect.x < minX ? rect.x : minX;
    		maxX = rect.x + rect.width > maxX ? rect.x + rect.width : maxX;
    		minY = rect.y < minY ? rect.y : minY;
    		maxY = rect.y + rect.height > maxY ? rect.y + rect.height : maxY;
    	}
    	return new Rectangle( minX - leftMarg, minY - topMarg, maxX - minX + leftMarg + rightMarg, maxY - minY + topMarg + bottomMarg );
    }
    
	//----------------------------------------------------------------------
	
	/* 
	 * -------------------------------------------------- 
	 * Here we observe changes in the GraphModel.
	 * The order of the AWT objects is preserved here...
	 * Event types: 1 = nodes, 2 = folders, 3 = edges.
	 */
	public void graphDeleted( GraphDataEvent e ) {
	}
	
	public void contentsChanged( GraphDataEvent e ) {
	}
	
	/**
	 * Something has been made, do what you consider to be right
	 */
	public void intervalAdded( GraphDataEvent e ) {
		// The type codes are 1 for nodes, 2 for folders and 3 for edges; any other type changes
		// nothing but still asks for a repaint.
		switch ( e.getType() ) {
		case 1:
			nodeIntervalAdded( e );
			break;
		case 2:
			folderIntervalAdded( e );
			break;
		case 3:
			edgeIntervalAdded( e );
			break;
		}
		// requestPaint respects lockRepaint, so a batch of additions done under a lock repaints
		// only once.
		requestPaint();
	}
	
	//----------------------------------------------------------------------
	
    public void nodeIntervalAdded( GraphDataEvent e ) {
		int i0 = e.getIndex0();
		int i1 = e.getIndex1();
		// Inserting ascending at the model's own indices keeps the AWT vector in the same order as
		// the model, e.g. indices 2 to 4 end up at positions 2, 3 and 4. The model must already
		// hold the new elements when the event arrives.
		for ( int i = i0; i <= i1; i++ )
			itsAWTNodes.insertElementAt( new AWTIcon( graphModel.getNodeAt( i ), this ), i );
    }
    
	//----------------------------------------------------------------------
	
    public void folderIntervalAdded( GraphDataEvent e ) {
		int i0 = e.getIndex0();
		int i1 = e.getIndex1();
		for ( int i = i0; i <= i1; i++ )
			itsAWTFolders.insertElementAt( new AWTIcon( graphModel.getFolderAt( i ), this ), i );
    }
	
	//----------------------------------------------------------------------
	
    public void edgeIntervalAdded( GraphDataEvent e ) {
		int i0 = e.getIndex0();
		int i1 = e.getIndex1();
		for ( int i = i0; i <= i1; i++ )
			itsAWTEdges.insertElementAt( new AWTEdge( graphModel.getEdgeAt( i ), this ), i );
    }
    

	//----------------------------------------------------------------------
	
	/**
	 * -------------------------------------------------- 
	 * Something has been removed: drop the AWT objects and
	 * clear the selection.
	 */
	public void intervalRemoved( GraphDataEvent e ) {
		// Same type codes as intervalAdded.
		switch ( e.getType() ) {
		case 1:
			nodeIntervalRemoved( e );
			break;
		case 2:
			folderIntervalRemoved( e );
			break;
		case 3:
			edgeIntervalRemoved( e );
			break;
		}
		// Both selections are always cleared, since they may still hold AWT objects that were just
		// removed.
		clearEdgeSelection();
		clearIconSelection();
		requestPaint();
	}
	
	//----------------------------------------------------------------------
	
	public void nodeIntervalRemoved( GraphDataEvent e ) {
		int i0 = e.getIndex0();
		int i1 = e.getIndex1();
		// Removing from the highest index down keeps the lower indices valid; removing upward
		// would shift elements and skip every second one.
		for ( int i = i1; i >= i0; i-- ) 
			itsAWTNodes.removeElementAt( i );
	}
	
	//----------------------------------------------------------------------
	
	public void folderIntervalRemoved( GraphDataEvent e ) {
		int i0 = e.getIndex0();
		int i1 = e.getIndex1();
		for ( int i = i1; i >= i0; i-- ) 
			itsAWTFolders.removeElementAt( i );
	}
	
	//----------------------------------------------------------------------
	
	public void edgeIntervalRemoved( GraphDataEvent e ) {
		int i0 = e.getIndex0();
		int i1 = e.getIndex1();
		for ( int i = i1; i >= i0; i-- )
			itsAWTEdges.removeElementAt( i );
	}
	
	//----------------------------------------------------------------------
    
	/**
     * Find AWTIcon objects in an area - we first look at nodes
     * and then at folders
     */
    public AWTIcon findFirstAWTIcon( Rectangle r ) {
    	// Nodes are searched before folders, so where both overlap the area the node wins.
    	for ( Enumeration awtIcons = getAWTNodes(); awtIcons.hasMoreElements(); ) {
    		AWTIcon icon = (AWTIcon) awtIcons.nextElement();
    		if ( icon.isLocatedInside( r ) )
    			return icon;
    	}	
    	for ( Enumeration awtIcons = getAWTFolders(); awtIcons.hasMoreElements(); ) {
    		AWTIcon icon = (AWTIcon) awtIcons.nextElement();
    		if ( icon.isLocatedInside( r ) )
    			return icon;
    	}	
    	return null;
    }
    /**
     * Returns null, not an empty vector, when nothing lies in the area.
     */
    public Vector findAllAWTIcons( Rectangle r ) {
		Vector icons = null;
    	for ( Enumeration awtIcons = getAWTNodes(); awtIcons.hasMoreElements(); ) {
    		AWTIcon icon = (AWTIcon) awtIcons.nextElement();
    		if ( icon.isLocatedInside( r ) ) {
    			if ( icons == null )
    				icons = new Vector();
    			icons.addElement( icon );
    		}
    	}
    	for ( Enumeration awtIcons = getAWTFolders(); awtIcons.hasMoreElements(); ) {
    		AWTIcon icon = (AWTIcon) awtIcons.nextElement();
    		if ( icon.isLocatedInside( r ) ) {
    			if ( icons == null )
    				icons = new Vector();
    			icons.addElement( icon );
    		}
    	}   	
    	return icons;
    }
    
    /**
     * Find that AWTIcon which is already selected using a given area
     */
    public AWTIcon findFirstSelectedAWTIcon( Rectangle r ) {
    	// Only the current icon selection is searched, so where icons overlap, a selected one can
    	// be found ahead of an unselected one.
    	for ( Enumeration awtIcons = getAWTIconSelection(); awtIcons.hasMoreElements(); ) {
    		AWTIcon icon = (AWTIcon) awtIcons.nextElement();
    		if ( icon.isLocatedInside( r ) )
    			return icon;
    	}	
    	return null;
    }
    public Vector findAllSelectedAWTIcons( Rectangle r ) {
		Vector icons = null;
    	for ( Enumeration awtIcons = getAWTIconSelection(); awtIcons.hasMoreElements(); ) {
    		AWTIcon icon = (AWTIcon) awtIcons.nextElement();
    		if ( icon.isLocatedInside( r ) ) {
    			if ( icons == null )
    				icons = new Vector();
    			icons.addElement( icon );
    		}
    	}   	
    	return icons;
    }
    
    /**
     * Find the next icon - we assume that nodes and folders cannot
     * have the same position. Needed for navigation and such...
     */
    public AWTIcon findNextAWTIcon( AWTIcon currIcon ) {
    	// Positions are ordered row by row as 65536 * y + x; e.g. (10, 3) gives 196618, which
    	// sorts after every position with y = 2 and before (11, 3). The order holds while x stays
    	// in 0 to 65535.
    	Point currPos = currIcon.getPos();
    	long currentLoc = 65536*currPos.y + currPos.x;
    	AWTIcon nextIcon = null;
    	long nextLoc = Long.MAX_VALUE;
    	Point pos = null;
    	for ( Enumeration awtIcons = getAWTNodes(); awtIcons.hasMoreElements(); ) {
    		AWTIcon icon = (AWTIcon) awtIcons.nextElement();
    		pos = icon.getPos();
    		long loc = 65536*pos.y + pos.x;
    		// Keeps the smallest key that is still greater than the current one; equal keys are
    		// never chosen, so an icon sharing the current position is skipped.
    		if ( currentLoc < loc && loc < nextLoc ) { 
    			nextIcon = icon; nextLoc = loc;
    		}
    	}
    	for ( Enumeration awtIcons = getAWTFolders(); awtIcons.hasMoreElements(); ) {
    		AWTIcon icon = (AWTIcon) awtIcons.nextElement();
    		pos = icon.getPos();
    		long loc = 65536*pos.y + pos.x;
    		if ( currentLoc < loc && loc < nextLoc ) { 
    			nextIcon = icon; nextLoc = loc;
    		}
    	}
    	// Null when no icon lies after the current one.
    	return nextIcon;
    }
    
    /**
     * Find the previous icon - we assume that nodes and folders cannot
     * have the same position. Needed for navigation and such...
     */
    public AWTIcon findPrevAWTIcon( AWTIcon currIcon ) {
    	Point currPos = currIcon.getPos();
    	long currentLoc = 65536*currPos.y + currPos.x;
    	AWTIcon prevIcon = null;
    	long prevLoc = Long.MIN_VALUE;
    	Point pos = null;
    	for ( Enumeration awtIcons = getAWTNodes(); awtIcons.hasMoreElements(); ) {
    		AWTIcon icon = (AWTIcon) awtIcons.nextElement();
    		pos = icon.getPos();
    		long loc = 65536*pos.y + pos.x;
    		// Keeps the largest key that is still smaller than the current one.
    		if ( prevLoc < loc && loc < currentLoc ) { 
    			prevIcon = icon; prevLoc = loc;
    		}
    	}
    	for ( Enumeration awtIcons = getAWTFolders(); awtIcons.hasMoreElements(); ) {
    		AWTIcon icon = (AWTIcon) awtIcons.nextElement();
    		pos = icon.getPos();
    		long loc = 65536*pos.y + pos.x;
    		if ( prevLoc < loc && loc < currentLoc ) { 
    			prevIcon = icon; prevLoc = loc;
    		}
    	}
    	return prevIcon;
    }
    
    //----------------------------------------------------------------------
    
    /**
     * Find AWTEdge objects in an area
     */
    public AWTEdge findFirstAWTEdge( Rectangle r ) {
    	for ( Enumeration awtEdges = getAWTEdges(); awtEdges.hasMoreElements(); ) {
    		AWTEdge edge = (AWTEdge) awtEdges.nextElement();
    		if ( edge.isLocatedInside( r ) )
    			return edge;
    	}
    	return null;
    }
    /**
     * Returns null, not an empty vector, when no edge lies in the area.
     */
    public Vector findAllAWTEdges( Rectangle r ) {
		Vector egdes = null;
    	for ( Enumeration awtEdges = getAWTEdges(); awtEdges.hasMoreElements(); ) {
    		AWTEdge egde = (AWTEdge) awtEdges.nextElement();
    		if ( egde.isLocatedInside( r ) ) {
    			if ( egdes == null )
    				egdes = new Vector();
    			egdes.addElement( egde );
    		}
    	}
    	return egdes;
    }
    
    /**
     * Find that AWTEdge which is already selected using a given area
     */
    public AWTEdge findFirstSelectedAWTEdge( Rectangle r ) {
    	for ( Enumeration awtEdges = getAWTEdgeSelection(); awtEdges.hasMoreElements(); ) {
    		AWTEdge edge = (AWTEdge) awtEdges.nextElement();
    		if ( edge.isLocatedInside( r ) )
    			return edge;
    	}
    	return null;
    }
    public Vector findAllSelectedAWTEdges( Rectangle r ) {
		Vector egdes = null;
    	for ( Enumeration awtEdges = getAWTEdgeSelection(); awtEdges.hasMoreElements(); ) {
    		AWTEdge egde = (AWTEdge) awtEdges.nextElement();
    		if ( egde.isLocatedInside( r ) ) {
    			if ( egdes == null )
    				egdes = new Vector();
    			egdes.addElement( egde );
    		}
    	}
    	return egdes;
    }
    
    //------------ The FixedBandOwner interface --------------------------
   
    public boolean canDrawFixedBand() {
    	return allowFixedBand;
    }
    public Rectangle getSelectionArea() {
       return getIconSelectionModel().getSelectionArea();
    }
    public void beginFixedBand( MouseEvent me ) {
    	// Any drop target left over from an earlier drag is forgotten at the start of a new one.
    	dropTarget = null;
    }
    
	/**
	 * Highlights a valid drop target found at the end point of
	 * the fixed band, and unhighlights the previous one. 
     */
    public void trackFixedBand( MouseEvent me ) {
    	// The test box is 32 by 32 pixels around the band's end point, the same size as the press
    	// hit box.
    	Point p = fixedBand.getEndPoint();
        Rectangle r = new Rectangle( p.x - 16, p.y - 16, 32, 32 );
        AWTIcon icon = findFirstAWTIcon( r );
        // Only icons that accept the drop for this mouse event become the drop target.
        if ( ( icon != null ) && ( icon.validDropTarget( me ) ) ) {
        	if ( dropTarget != null ) {
            	if ( dropTarget != icon )
            		unhiliteDropTarget();
            }
       		// Moving within the same icon just hilites it again, which hiliteDropTarget ignores
       		// when it is already hilited.
       		dropTarget = icon;
       		hiliteDropTarget();
        }
        else if ( dropTarget != null ) {
        	unhiliteDropTarget();
            dropTarget = null;
        }    	
    }
    private void hiliteDropTarget() {
    	if ( ! dropTarget.isHilited() ) {
    		Point p = dropTarget.getPos();
    		dropTarget.hiliteObject();
    		// The band is erased before the repaint so that no trace of it is left in the
    		// repainted area.
    		fixedBand.erase();
        	// Only a 40 by 40 square around the icon position is repainted, e.g. (80, 80) to (120,
        	// 120) for an icon at (100, 100).
        	repaint( p.x - 20, p.y - 20, 40, 40 );
    	}
    }
    private void unhiliteDropTarget() {
    	if ( dropTarget.isHilited() ) {
    		Point p = dropTarget.getPos();
    		dropTarget.unhiliteObject();
    		fixedBand.erase();
        	repaint( p.x - 20, p.y - 20, 40, 40 );
    	}
    }

    /**
     * ------------------- fixed band - endFixedBand
     */
    public void endFixedBand( MouseEvent me ) {
    	if ( dropTarget != null ) {
    		// dropTarget is still set here, so fireDropActionEvent can read its owner.
    		unhiliteDropTarget();
    		fireDropActionEvent( me );
    	}
    	else {
    		/*
    		 * No drop target: report a move of the selected
    		 * icon owners by the band delta (p1 - p0), if any
    		 */
    		Point p0 = fixedBand.getStartPoint();
    		Point p1 = fixedBand.getEndPoint();
    		int deltaX = p1.x - p0.x;
    		int deltaY = p1.y - p0.y;
    		// A band that ends where it started fires no move event.
    		if ( deltaX != 0 || deltaY != 0 )
    	   		fireMoveActionEvent( me, deltaX, deltaY );
    	}
    }
    
    //-------------- The RubberBandOwner interface -------------------------
    
    public boolean canDrawRubberBand() {
    	return allowRubberBand;
    }
    public void beginRubberBand( MouseEvent e ) {
    }

    /**
     * Doing rubber band mode is heavy duty, but we do it anyhow.
     */
    public void trackRubberBand( MouseEvent e ) {
        // Without dynamic selection the selection is built only once, in endRubberBand.
        if ( ! DYNAMIC_SELECTION ) return;
    	Rectangle r = rubberBand.getAreaBounded( 8, 8 );
        // Painting goes straight to the component graphics so that selection changes show while
        // the mouse moves, without waiting for a full repaint.
        Graphics g = getGraphics();
    	/* 
    	 * First the AWT Edges.
    	 */
    	for ( Enumeration awtEdges = getAWTEdges(); awtEdges.hasMoreElements(); ) {
    		AWTEdge edge = (AWTEdge) awtEdges.nextElement();
    		if ( edge.isLocatedInside( r ) ) {
    			if ( ! edge.isSelected() ) {
    				addToEdgeSelection( edge );
    				edge.paintAWTEdgeShape( g, this, edgeRenderer );
    			}
    		}
    		else if ( ! e.isShiftDown() ) {
    			if ( edge.isSelected() ) {
    				removeFromEdgeSelection( edge );
    				edge.paintAWTEdgeShape( g, this, edgeRenderer );
    			}
    		}
    	}
    	/*
    	 * Then the AWT Nodes
    	 */
    	for ( Enumeration awtNodes = getAWTNodes(); awtNodes.hasMoreElements(); ) {
    		AWTIcon icon = (AWTIcon) awtNodes.nextElement();
    		if ( icon.isLocatedInside( r ) ) {
    			if ( ! icon.isSelected() ) {
    				addToIconSelection( icon );
    				icon.paintAWTIcon( g, this, iconRenderer, true );
    			}
    		}
    		else if ( ! e.isShiftDown() ) {
    			if ( icon.isSelected() ) {
    				removeFromIconSelection( icon );
    				icon.paintAWTIcon( g, this, iconRenderer, true );
    			}
    		}
    	}
       	/*
    	 * ... and finally the folders
    	 */
    	for ( Enumeration awtFolders = getAWTFolders(); awtFolders.hasMoreElements(); ) {
    		AWTIcon icon = (AWTIcon) awtFolders.nextElement();
    		if ( icon.isLocatedInside( r ) ) {
    			if ( ! icon.isSelected() ) {
    				addToIconSelection( icon );
    				icon.paintAWTIcon( g, this, iconRenderer, true );
    			}
    		}
    		else if ( ! e.isShiftDown() ) {
    			if ( icon.isSelected() ) {
    				removeFromIconSelection( icon );
    				icon.paintAWTIcon( g, this, iconRenderer, true );
    			}
    		}
    	}
    }

    public void endRubberBand( MouseEvent e ) {
    	// In dynamic mode the selection was already built while tracking; only a full repaint
    	// remains to do.
    	if ( DYNAMIC_SELECTION ) {
        	repaint();
        	return;
    	}
    	Rectangle r = rubberBand.getAreaBounded( 8, 8 );
   		// Outside dynamic mode the objects in the band are added to the existing selection; a
   		// press without Shift has already cleared it.
   		Vector icons = findAllAWTIcons( r );
   		Vector edges = findAllAWTEdges( r );
   		/*
   		 * ---
   		 * If something was selected...
   		 * - otherwise do nothing
   		 */
   		if ( icons != null )
   			addToIconSelection( icons );
   		if ( edges != null )
   			addToEdgeSelection( edges );
   		// Nothing is repainted when the band caught nothing.
   		if ( icons != null || edges != null )
   			repaint();
    }

    //----------- Action methods  ----------------------------------------

    /**
     * Adding listeners..
     */
    public final void addGraphActionListener( GraphActionListener l ) {
        // The listener list is created on the first add; adding the same listener twice makes it
        // get every event twice.
        if ( actionListeners == null )
            actionListeners = new Vector();
        actionListeners.addElement( l );
    }
    public final void removeGraphActionListener( GraphActionListener l ) {
        if ( actionListeners != null )
            actionListeners.removeElement( l );
    }
    protected final int getGraphActionListenerCount() {
        if ( actionListeners == null ) 
            return 0;
        else 
            return actionListeners.size();
    } 

    /**
     * Here we let the <tt>GraphListener</tt> objects know that
     * the mouse has been clicked. The event type is 0 for the
     * background, 1 for a node, 2 for a folder and 3 for an edge.
     */
    protected void fireClickActionEvent( MouseEvent me, int eventClick ) { 
        // The event is built only if at least one listener exists, and the same event object is
        // passed to every listener.
        GraphClickActionEvent e = null;
        int n = getGraphActionListenerCount(); 
        for ( int i = 0; i < n; i++ ) { 
        	/* 
        	 * make evt event 
        	 */
        	if ( e == null ) { 
            	Object clickedObject = this; 
                boolean groupClick = false; 
                int eventType = 0;
                // An icon selection takes precedence over an edge selection when the event target
                // is chosen; with neither, the canvas itself is the clicked object and the type is
                // 0.
                IconOwner io = getLastSelectedIconOwner();
                EdgeModel em = getLastSelectedEdge();
                if ( io != null ) {
                	// groupClick is true when more than one icon is selected.
                	groupClick = getIconSelectionCount() > 1;
                    if ( io instanceof NodeModel ) {
                    	clickedObject = io; 
                 	   	eventType = 1;
                    } 
                    else if ( io instanceof FolderModel ) {
                    	clickedObject = io; 
                 	   	eventType = 2;
                    }
                } 
                else if ( em != null ) {
                   clickedObject = em; 
                   groupClick = getEdgeSelectionCount() > 1;
                   eventType = 3;
                } 
                e = new GraphClickActionEvent( 
                		this, 
                		clickedObject, 
                		groupClick,
                		eventType, 
                		eventClick, 
                		me.getX(), 
                		me.getY(), 
                		me.getModifiers() ); 
        	} 
        	((GraphActionListener)actionListeners.elementAt( i )).graphClickActionPerformed( e ); 
        } 
    } 
    
	/**
	 * Here we let the <tt>GraphListener</tt> objects know that
	 * a drop operation has successfully taken place. The target
	 * type is 0 for the background, 1 for a node and 2 for a folder.
     */
    protected void fireDropActionEvent( MouseEvent me ) { 
        GraphDropActionEvent e = null;
        int n = getGraphActionListenerCount(); 
        for ( int i = 0; i < n; i++ ) {
           	if ( e == null ) { 
			   	// dropTarget must not be null here; endFixedBand calls this only when it is set.
			   	IconOwner dropTargetOwner = dropTarget.getIconOwner();
			   	int dropTargetType = 0;
			   	if ( dropTargetOwner instanceof NodeModel )
			   		dropTargetType = 1;
			   	else if ( dropTargetOwner instanceof FolderModel )
			   		dropTargetType = 2;
			   	e = new GraphDropActionEvent( 
			   			this,
			   			dropTargetOwner,
			   			getSelectedIconOwners(),
			   			dropTargetType,
			   			me.getModifiers() );
			} 
        	((GraphActionListener)actionListeners.elementAt( i )).graphDropActionPerformed( e ); 
        } 
    } // dropActionEvent

    /**
     * --------------------------------------------------- @see fireDropActionEvent
     */
    protected void fireMoveActionEvent( MouseEvent me, int deltaX, int deltaY ) { 
        GraphMoveActionEvent e = null;
        int n = getGraphActionListenerCount(); 
        for ( int i = 0; i < n; i++ ) {
        	if ( e == null ) { 
	        	// The moved objects are the selected icon owners, which is null when nothing is
	        	// selected.
	        	e = new GraphMoveActionEvent(
	        			this,
	        			getSelectedIconOwners(),
	        			deltaX,
	        			deltaY,
	        			me.getModifiers() );
        	}
        	((GraphActionListener)actionListeners.elementAt( i )).graphMoveActionPerformed( e ); 
        } 
    } // moveActionEvent

    /**
     * We also fire if a text has been entered.
     */
    protected void fireTextActionEvent( IconOwner textTargetOwner, String text ) { 
        GraphTextActionEvent e = null;
        int n = getGraphActionListenerCount(); 
        for ( int i = 0; i < n; i++ ) {
        	if ( e == null ) { 
        		e = new GraphTextActionEvent(
        				this, 
        				textTargetOwner, 
        				text );
        	}
        	((GraphActionListener)actionListeners.elementAt( i )).graphTextActionPerformed( e ); 
        } 
    } // textActionEvent
    
    /**
     * Typed keys are ignored by the canvas itself.
     */
    private class KeyHandler extends KeyAdapter { 
    	/**
    	 * The handler is empty, so typed keys do nothing here unless the text editor handles them.
    	 */
    	public void keyTyped( KeyEvent e ) {
        }
    } 
    
    //----------------------------------------------------------------------
    
    /**
     * Here we work with the mouse: selection of icons and edges,
     * activation of the title editor and the choice between
     * fixed band and rubber band mode. The canvas takes the focus
     * on every press.
     */
    private class MouseHandler extends MouseAdapter { 
    	public void mousePressed( MouseEvent me ) {
    		Point p = me.getPoint();
        	// Focus is requested on every press so that key events reach the canvas and its text
        	// editor.
        	requestFocus();	
        	// A press inside an active editor is left to the editor and changes no selection.
        	if ( textEditor.isActive() && textEditor.containsPoint( p ) )
        		return;
        	else {
        		/*
        		 * Selecting an Icon
        		 */
            	Rectangle iconRect = new Rectangle( p.x - 16, p.y - 16, 32, 32 );
            	// Selected icons are searched first so that dragging a selected icon that overlaps
            	// an unselected one drags the selection.
            	AWTIcon icon = findFirstSelectedAWTIcon( iconRect );
            	if ( icon == null )
            		icon = findFirstAWTIcon( iconRect );
            	if ( icon != null ) { /* <-- fixed band !!! */
                	allowRubberBand = false;
                	// Shift+press on an icon toggles its selection and does not start a drag.
                	allowFixedBand = ! me.isShiftDown();
            		textEditor.deactivateTE();
            		// Pressing an unselected icon without Shift replaces the whole selection;
            		// pressing a selected one without Shift keeps it, so a group can be dragged.
            		if ( ! icon.isSelected() ) {
            			if ( ! me.isShiftDown() ) {
            				clearIconSelection();
            				clearEdgeSelection();
            			}
            			addToIconSelection( icon );
                		repaint();
            		}
            		else if ( me.isShiftDown() ) {
            			removeFromIconSelection( icon );
                		repaint();
            		}
            		return;
            	}
            	/*
            	 * here we select an edge
            	 */
            	Rectangle edgeRect = new Rectangle( p.x - 8, p.y - 8, 16, 16 );
            	AWTEdge edge = findFirstSelectedAWTEdge( edgeRect );
            	if ( edge == null )
            		edge = findFirstAWTEdge( edgeRect );
            	if ( edge != null ) { /* <-- no fixed band !!! */
                	allowRubberBand = false;
                	allowFixedBand = false;
            		textEditor.deactivateTE();
            		if ( ! edge.isSelected() ) {
            			if ( ! me.isShiftDown() ) {
            				clearIconSelection();
            				clearEdgeSelection();
            			}
            			addToEdgeSelection( edge );
                		repaint();
            		}
            		else if ( me.isShiftDown() ) {
            			removeFromEdgeSelection( edge );
                		repaint();
            		}
                	return;
            	}
            	/*
            	 * or the title of an icon
            	 */
            	int titleX = p.x - 24;
            	int titleY = p.y - iconRenderer.getPosDiff();
            	Rectangle titleRect = new Rectangle( titleX, titleY, 48, iconRenderer.getTitleHeight() );
            	AWTIcon titleIcon = findFirstAWTIcon( titleRect );
            	if ( titleIcon != null ) { /* <-- no fixed band !!! */
                	allowRubberBand = false;
                	allowFixedBand = false;
                	if ( textEditor.isActive() ) {
                		// Pressing the title that is already being edited keeps the editor
                		// running.
                		if ( keyTarget == titleIcon ) {
                    		requestFocus();	
                    		return;
                		}
                		else
                			textEditor.deactivateTE();
                	}
                	// Starting a title edit clears the selection, so the edited icon is never
                	// selected at the same time.
                	if ( getIconSelectionCount() + getEdgeSelectionCount() > 0 ) {
                		clearIconSelection();
                		clearEdgeSelection();
                	}
    				keyTarget = titleIcon;
        			textEditor.setPos( iconRenderer.getTitlePos( keyTarget.getPos() ) );
        			textEditor.setText( keyTarget.getTitle() );
        			textEditor.activateTE();
            		requestFocus();	
                	return;
            	}
            	/*
            	 * clear possible existing selection
            	 * and mark that we allow rubber band
            	 */
            	allowRubberBand = true;
            	allowFixedBand = false;
            	textEditor.deactivateTE();
            	if ( ! me.isShiftDown() && getIconSelectionCount() + getEdgeSelectionCount() > 0 ) {
            		clearIconSelection();
            		clearEdgeSelection();
                    repaint();
            	}
        	}
    	}
    	public void mouseClicked( MouseEvent me ) {
    		// Click codes: 1 for a double click, 3 for Control or a click without the first
    		// button, 2 for the middle button, 0 for a plain single click. The selection was
    		// already updated by mousePressed.
    		if ( me.getClickCount() > 1 ) 
    			fireClickActionEvent( me, 1 );
    		else if ( me.isControlDown() )
    			fireClickActionEvent( me, 3 );
    		else if ( (me.getModifiers() & InputEvent.BUTTON2_MASK) != 0 )
    			fireClickActionEvent( me, 2 );
    		else if ( (me.getModifiers() & InputEvent.BUTTON1_MASK) == 0 )
    			fireClickActionEvent( me, 3 );
    		else
    			fireClickActionEvent( me, 0 );
    	}
    }
}

/* ------------------------------------------------------------------------ */
/*                                                                          */
/*                End of JGraphCanvas.java                                 */
/*                                                                          */
/* ------------------------------------------------------------------------ */
