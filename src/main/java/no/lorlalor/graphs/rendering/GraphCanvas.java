package no.lorlalor.graphs.rendering;

import java.awt.Canvas;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.InputEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Enumeration;
import java.util.Vector;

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

public class GraphCanvas extends Canvas implements
  GraphDataListener, FixedBandOwner, RubberBandOwner, GraphObjectOwner, TextEditorOwner {
  
  private static final long serialVersionUID = -1213854578430554885L;
  
  /**
   * If <code>true</code>, the selection will automatically follow the band.
   */
  private static boolean DYNAMIC_SELECTION = false;
  /**
   * Toggles dynamic selection.
   */
  public static void TOGGLE_DYNAMIC_SELECTION() {
	  // Static state, so toggling changes every GraphCanvas at once.
	  DYNAMIC_SELECTION = !DYNAMIC_SELECTION;
  }
  /**
   * Sets dynamic selection.
   */
  public static void SET_DYNAMIC_SELECTION(boolean b) {
	  DYNAMIC_SELECTION = b;
  }
  /**
   * Returns dynamic selection.
   */
  public static boolean GET_DYNAMIC_SELECTION() {
	  return DYNAMIC_SELECTION;
  }

  /**
   * A reader of graph data.
   */
  private GraphModel graphModel;

  /**
   * A selection model restricted to edges.
   */
  private GraphSelectionModel edgeSelectionModel;

  /**
   * A selection model restricted to nodes and folders.
   */
  private GraphSelectionModel iconSelectionModel;

  /**
   * Each <code>AWTEdge</code> to be drawn is a wrapper of an <code>EdgeModel</code>.
   */
  private Vector itsAWTEdges;
  
  /**
   * Each node <code>AWTIcon</code> to be drawn is a wrapper of a <code>NodeModel</code>.
   */
  private Vector itsAWTNodes;
  
  /**
   * Each folder <code>AWTIcon</code> to be drawn is a wrapper of a <code>FolderModel</code>.
   */
  private Vector itsAWTFolders;
  
  //--------------------------------------------------

  /**
   * Constructs a <code>GraphCanvas</code> initialized with a specified <code>GraphModel</code>.<p>
   * The following default components will be created: <ul>
   * <li> a selection model for edges <li> a selection model for icons <li> an edge renderer <li>
   * an icon renderer <li> a text editor </ul>
   *
   * @param graphModel a graph data reader
   */
  public GraphCanvas(GraphModel graphModel) {
    // The fields are set in this order because initAWTObjects reads graphModel, and painting and
    // text editing use the renderers and the editor. All of them must exist before listeners are
    // added.
    this.graphModel = graphModel;
    this.edgeSelectionModel = createEdgeSelectionModel();
    this.iconSelectionModel = createIconSelectionModel();
    this.edgeRenderer = createEdgeRenderer();
    this.iconRenderer = createIconRenderer();
    this.textEditor = createTextEditor();
    // The bands are created before any mouse listener is attached, because the band callbacks read
    // fixedBand and rubberBand.
    this.initAWTBands();
    this.initAWTObjects();
    addMouseListener(new MouseHandler());
    addKeyListener(new KeyHandler());
  }
  
  /**
   * Constructs a <code>GraphCanvas</code> initialized with a specified <code>GraphModel</code>, 
   * edge renderer and icon renderer.<p>
   * The following default components will be created: <ul>
   * <li> a selection model for edges <li> a selection model for icons <li> a text editor </ul>
   *
   * @param graphModel a graph data reader
   */
  public GraphCanvas(GraphModel graphModel, EdgeRenderer er, IconRenderer ir) {
    this.graphModel = graphModel;
    this.edgeSelectionModel = createEdgeSelectionModel();
    this.iconSelectionModel = createIconSelectionModel();
    this.edgeRenderer = er;
    this.iconRenderer = ir;
    this.textEditor = createTextEditor();
    this.initAWTBands();
    this.initAWTObjects();
    addMouseListener(new MouseHandler());
    addKeyListener(new KeyHandler());
  }
  
  /**
   * Constructs a <code>GraphCanvas</code> initialized with a specified <code>GraphModel</code> 
   * and selection models for edges and icons.<p>
   * Default components will be created for other functions than selection.
   *
   * @param graphModel a graph data reader
   * @param es an alternative selection model for edges
   * @param is an alternative selection model for icons
   */
  public GraphCanvas(GraphModel graphModel, GraphSelectionModel es, GraphSelectionModel is) {
    this.graphModel = graphModel;
    this.edgeSelectionModel = es;
    this.iconSelectionModel = is;
    this.edgeRenderer = createEdgeRenderer();
    this.iconRenderer = createIconRenderer();
    this.textEditor = createTextEditor();
    this.initAWTBands();
    this.initAWTObjects();
    addMouseListener(new MouseHandler());
    addKeyListener(new KeyHandler());
  }
  
  /**
   * Constructs a <code>GraphCanvas</code> with all components specified.
   * 
   * @param graphModel a graph model
   * @param es an edge selection model
   * @param is an icon selection model
   * @param er an edge renderer
   * @param ir an icon renderer
   */
  public GraphCanvas(GraphModel graphModel, GraphSelectionModel es, GraphSelectionModel is, EdgeRenderer er, IconRenderer ir) {
    this.graphModel = graphModel;
    this.edgeSelectionModel = es;
    this.iconSelectionModel = is;
    this.edgeRenderer = er;
    this.iconRenderer = ir;
    this.textEditor = createTextEditor();
    this.initAWTBands();
    this.initAWTObjects();
    addMouseListener(new MouseHandler());
    addKeyListener(new KeyHandler());
  }
  
  //--------------------------------------------------
  // AWTBand 
  //--------------------------------------------------

  /**
   * Fixed band used to move or drop the selection.
   */
  private FixedBand fixedBand;
    
  /**
   * Rubber band used to select a graph area.
   */
  private RubberBand rubberBand;

  /**
   * Creates the band objects.
   */
  protected void initAWTBands() {
	this.fixedBand = new FixedBand(this);
	this.rubberBand = new RubberBand(this);
  }
  
  //--------------------------------------------------
  // AWTObject 
  //--------------------------------------------------
  
  /**
   * Updates the list of <code>AWTEdge</code>s with data from the current <code>GraphModel</code>.<p>
   * Updates the list of node <code>AWTIcon</code>s with data from the current <code>GraphModel</code>.<p>
   * Updates the list of folder <code>AWTIcon</code>s with data from the current <code>GraphModel</code>.<p>
   * Starts listening to the current <code>GraphModel</code>.
   */
  protected void initAWTObjects() {
    // Each list is filled in model index order, so wrapper i matches the model's element i. The
    // interval handlers rely on this matching.
    int n = this.graphModel.getEdgeCount(), m = this.graphModel.getNodeCount() ,f = this.graphModel.getFolderCount() ;
    this.itsAWTEdges = new Vector(n);
    this.itsAWTNodes = new Vector(m);
    this.itsAWTFolders = new Vector(f);
    for(int i=0; i<n; i++)
    	this.itsAWTEdges.addElement(new AWTEdge(this.graphModel.getEdgeAt(i), this));
    for(int i=0; i<m; i++)
    	this.itsAWTNodes.addElement(new AWTIcon(this.graphModel.getNodeAt(i), this));
    for(int i=0; i<f; i++)
    	this.itsAWTFolders.addElement(new AWTIcon(this.graphModel.getFolderAt(i), this));
    // Registers for model events only after the lists exist, so an incoming event never finds them
    // missing.
    this.graphModel.addGraphDataListener(this);
  }
  
  /**
   * Clears icon selection.<p>
   * Clears edge selection.<p>
   * Replaces current <code>GraphModel</code> with the parameterized one.<p>
   * Updates the lists of <code>AWTEdge</code>s, node and folder <code>AWTIcon</code>s with data from the parameterized <code>GraphModel</code>.<p>
   * Starts listening to the parameterized <code>GraphModel</code>.
   *
   * @param graphModel a graph data reader
   */
  public void setGraph(GraphModel graphModel) {
	// Selections are cleared before the wrappers are disposed, so the selection models drop their
	// references to the old wrappers first.
	this.clearIconSelection();
	this.clearEdgeSelection();
	this.disposeAWTObjects();
	// The model must be replaced between disposeAWTObjects and initAWTObjects. Disposal reads the
	// old model's counts, and initialisation reads the new one's.
	this.graphModel = graphModel;
	this.initAWTObjects();
	this.repaint();
  }
  
  /**
   * Disposes all <code>AWTEdge</code>s.<p>
   * Disposes all node <code>AWTIcon</code>s.<p>
   * Disposes all folder <code>AWTIcon</code>s.<p>
   * Detaches from current <code>GraphModel</code>.
   *
   * @see AWTEdge#disposeAWTEdge()
   * @see AWTIcon#disposeAWTIcon()
   */
  public void disposeAWTObjects() {
    // Loop bounds come from the model's current counts, not the list sizes. If the model changed
    // without sending events, the counts and the lists can disagree.
    int n = this.graphModel.getEdgeCount(), m = this.graphModel.getNodeCount() ,f = this.graphModel.getFolderCount() ;
    for(int i=0; i<n; i++)
      ((AWTEdge)this.itsAWTEdges.elementAt(i)).disposeAWTEdge();
    this.itsAWTEdges.removeAllElements();
    for(int i=0; i<m; i++)
      ((AWTIcon)this.itsAWTNodes.elementAt(i)).disposeAWTIcon();
    this.itsAWTNodes.removeAllElements();
    for(int i=0; i<f; i++)
        ((AWTIcon)this.itsAWTFolders.elementAt(i)).disposeAWTIcon();
    this.itsAWTFolders.removeAllElements();
    // Stops listening only after the lists are emptied; setGraph then attaches to the new model in
    // initAWTObjects.
    this.graphModel.removeGraphDataListener(this);
  }

  /**
   * Returns the enumeration wrapping the list of all <code>AWTEdge</code>s.
   */
  public Enumeration getAWTEdges() { return this.itsAWTEdges.elements(); }
  
  /**
   * Returns the enumeration wrapping the list of all node <code>AWTIcon</code>s.
   */
  public Enumeration getAWTNodes() { return this.itsAWTNodes.elements(); }
  
  /**
   * Returns the enumeration wrapping the list of all folder <code>AWTIcon</code>s.
   */
  public Enumeration getAWTFolders() { return this.itsAWTFolders.elements(); }
  
  //--------------------------------------------------
  // TextEditor
  //--------------------------------------------------

  /**
   * Manages on-the-spot keyboard editing of node titles.
   */
  private TextEditor textEditor;
  
  /**
   * When titles are edited, this object stores the <code>AWTIcon</code>
   * that is the current target of editing. 
   */
  private AWTIcon keyTarget = null;

  /**
   * Creates a default text editor.
   */
  protected TextEditor createTextEditor() {
    return new TextEditor(this);
  }

  //--------------------------------------------------
  
  public void preProcessTextEdit() {
    this.repaint();
  }

  /**
   * Applies current input of the editor to title of current key target.<p>
   * Resets current keyboard target to null.
   */
  public void postProcessTextEdit() {
    // Fires the edited text only when a title target exists, then clears the target so later calls
    // do nothing until a new edit starts.
    if(this.keyTarget != null) {
      fireTextActionEvent(this.keyTarget.getIconOwner(), this.textEditor.getText());
      // reset
      this.keyTarget = null;
    }
    this.repaint();
  }

  public void consumeKeyEvent(KeyEvent e) {
    e.consume();
  }
  
  public void activateNextTextEditor() {
    // 1. Must have text editor.
    if(this.keyTarget == null) return;
    // 2. Find next hit icon.
    AWTIcon nextTarget = this.findNextAWTIcon(this.keyTarget);
    // 3. apply input and reset
    fireTextActionEvent(this.keyTarget.getIconOwner(), this.textEditor.getText());
    this.keyTarget = null;
    // 4. switch editor position
    if(nextTarget != null) {
      this.keyTarget = nextTarget;
      this.textEditor.setPos(this.iconRenderer.getTitlePos(this.keyTarget.getPos()));
      this.textEditor.setText(this.keyTarget.getTitle());
      this.textEditor.activateTE();
      this.requestFocus();
    } else this.repaint();
  }
  
  public void activatePrevTextEditor() {
    // Mirror of activateNextTextEditor, moving backward in row order.
    if(this.keyTarget == null) return;
    AWTIcon prevTarget = this.findPrevAWTIcon(this.keyTarget);
    // 3. apply input and reset
    fireTextActionEvent(this.keyTarget.getIconOwner(), this.textEditor.getText());
    this.keyTarget = null;
    // 4. switch editor position
    if(prevTarget != null) {
      this.keyTarget = prevTarget;
      this.textEditor.setPos(this.iconRenderer.getTitlePos(this.keyTarget.getPos()));
      this.textEditor.setText(this.keyTarget.getTitle());
      this.textEditor.activateTE();
      this.requestFocus();
    } else this.repaint();
  }

  public void repaintTextEditor(long tm, int x, int y, int width, int height) {
    repaint(tm, x, y, width, height);
  }
  
  //--------------------------------------------------
  // EdgeRenderer
  //--------------------------------------------------
  
  /**
   * Strategy object for rendering edges.
   */
  private EdgeRenderer edgeRenderer;
  
  /**
   * Creates a default edge renderer.
   */
  protected EdgeRenderer createEdgeRenderer() {
    return new BasicEdgeRenderer();
  }
  
  /**
   * Replaces default edge renderer.
   */
  public void setEdgeRenderer(EdgeRenderer er) {
    this.edgeRenderer = er;
  }
  
  /**
   * Returns current edge renderer.
   */
  public EdgeRenderer getEdgeRenderer() {
    return this.edgeRenderer;
  }
  
  //--------------------------------------------------
  // IconRenderer
  //--------------------------------------------------
  
  /**
   * Strategy object for rendering icons.
   */
  private IconRenderer iconRenderer;
  
  /**
   * Creates a default icon renderer.
   */
  protected IconRenderer createIconRenderer() {
    return new BasicIconRenderer();
  }
  
  /**
   * Replaces default icon renderer.
   */
  public void setIconRenderer(IconRenderer ir) {
    this.iconRenderer = ir;
  }
  
  /**
   * Returns current icon renderer.
   */
  public IconRenderer getIconRenderer() {
    return this.iconRenderer;
  }
  
  //--------------------------------------------------
  // SELECTION
  //--------------------------------------------------
  
  /** 
   * Finds <code>AWTEdge</code> with underlying <code>EdgeModel</code>.
   * Returns <code>null</code> if search fails.
   *
   * @param eo current <code>EdgeModel</code>
   */
  public AWTEdge findEdgeOwnerEdge(EdgeModel eo) {
    AWTEdge edge;
    Enumeration edges = getAWTEdges();
    while(edges.hasMoreElements()) {
      edge = (AWTEdge)edges.nextElement();
      if(edge.getModel() == eo) return edge;
    }
    return null;
  }

  /**
   * Finds <code>AWTIcon</code> with underlying <code>IconOwner</code>.
   * Returns <code>null</code> if search fails.
   *
   * @param io current <code>IconOwner</code>
   */
  public AWTIcon findIconOwnerIcon(IconOwner io) {
	  // Dispatches on model type. Any other IconOwner returns null, so it can never be selected or
	  // blinked.
	  if (io instanceof NodeModel) {
		  return findNodeIcon(io);
	  }
	  else if (io instanceof FolderModel) {
		  return findFolderIcon(io);
	  }
	  else return null;
  }

  /**
   * Finds node <code>AWTIcon</code> with underlying <code>IconOwner</code>.
   * Returns <code>null</code> if search fails.
   *
   * @param io current <code>IconOwner</code>
   */
  public AWTIcon findNodeIcon(IconOwner io) {
    AWTIcon icon;
    Enumeration nodes = getAWTNodes();
    while(nodes.hasMoreElements()) {
      icon = (AWTIcon)nodes.nextElement();
      if(icon.getIconOwner() == io) return icon;
    }
    return null;
  }
  
  /**
   * Finds folder <code>AWTIcon</code> with underlying <code>IconOwner</code>.
   * Returns <code>null</code> if search fails.
   *
   * @param io current <code>IconOwner</code>
   */
  public AWTIcon findFolderIcon(IconOwner io) {
    AWTIcon icon;
    Enumeration folders = getAWTFolders();
    while(folders.hasMoreElements()) {
      icon = (AWTIcon)folders.nextElement();
      if(icon.getIconOwner() == io) return icon;
    }
    return null;
  }

  //--------------------------------------------------
  // EdgeSelectionModel
  //--------------------------------------------------

  /**
   * Creates, initialized, returns a default model for selecting edges.
   */
  protected GraphSelectionModel createEdgeSelectionModel() {
    // Edge and icon selections are kept in separate models, created with the arguments 1 and 0.
    return new DefaultSelectionModel(1);
  }
  
  /**
   * Reset this model.
   */
  public void setEdgeSelectionModel(GraphSelectionModel selectionModel) {
    this.edgeSelectionModel = selectionModel;
  }
  
  /**
   * Returns current selection model.
   */
  public GraphSelectionModel getEdgeSelectionModel() {
    return this.edgeSelectionModel;
  }
  
  //------------------------------
  
  /**
   * Creates, initialized, returns a default model for selecting icons.
   */
  protected GraphSelectionModel createIconSelectionModel() {
    return new DefaultSelectionModel(0);
  }
  
  /**
   * Reset this model.
   */
  public void setIconSelectionModel(GraphSelectionModel selectionModel) {
    this.iconSelectionModel = selectionModel;
  }
  
  /**
   * Returns current selection model.
   */
  public GraphSelectionModel getIconSelectionModel() {
    return this.iconSelectionModel;
  }

  //------------------------------
  
  /**
   * Adds listener to the selection model for edges.<p>
   * Adds listener to the selection model for icons.
   *
   * @param l a selection listener
   */
  public void addGraphSelectionListener(GraphSelectionListener l) {
    getEdgeSelectionModel().addGraphSelectionListener(l);
    getIconSelectionModel().addGraphSelectionListener(l);
  }
  
  /**
   * Removes listener from the selection model for edges.<p>
   * Removes listener from the selection model for icons.
   *
   * @param l a selection listener
   */
  public void removeGraphSelectionListener(GraphSelectionListener l) {
    getEdgeSelectionModel().removeGraphSelectionListener(l);
    getIconSelectionModel().removeGraphSelectionListener(l);
  }
  
  //--------------------------------------------------
  // EDGE SELECTION
  //--------------------------------------------------

  /**
   * A wrapper method that adds a specified <code>AWTObject</code> to the selection.
   */
  public void addToEdgeSelection(Object selectionObject) {
    getEdgeSelectionModel().addToSelection(selectionObject);
  }

  /**
   * A wrapper method that adds a list of specified <code>AWTObject</code>s to the selection.
   */
  public void addToEdgeSelection(Object[] selectionObjects) {
    getEdgeSelectionModel().addToSelection(selectionObjects);
  }
  
  /**
   * A wrapper method that adds a list of specified <code>AWTObject</code>s to the selection.
   */
  public void addToEdgeSelection(Vector selectionObjects) {
    getEdgeSelectionModel().addToSelection(selectionObjects);
  }
  
  /**
   * A wrapper method that adds a specified <code>EdgeModel</code> to the selection.
   * Wrapper objects are selected.
   */
  public void selectEdgeOwner(EdgeModel eo) {
    AWTEdge edge = findEdgeOwnerEdge(eo);
    if(edge != null) addToEdgeSelection(edge);
  }
  
  /**
   * A wrapper method that adds a list of specified <code>EdgeModel</code>s to the selection.
   * Wrapper objects are selected.
   */
  public void selectEdgeOwners(Object[] edgeOwners) {
    // m counts the wrappers found. Owners that have no wrapper are skipped silently.
    int n = edgeOwners.length, m = 0;
    Vector edges = new Vector(n);
    AWTEdge edge;
    for(int i=0; i<n; i++) {
      edge = findEdgeOwnerEdge((EdgeModel)edgeOwners[i]);
      if(edge != null) {
        m++;
        edges.addElement(edge);
      }
    }
    if(m>0) addToEdgeSelection(edges);
  }
  
  /**
   * A wrapper method that adds a list of specified <code>EdgeModel</code>s to the selection.
   * Wrapper objects are selected.
   */
  public void selectEdgeOwners(Vector edgeOwners) {
    int n = edgeOwners.size(), m = 0;
    Vector edges = new Vector(n);
    AWTEdge edge;
    for(int i=0; i<n; i++) {
      edge = findEdgeOwnerEdge((EdgeModel)edgeOwners.elementAt(i));
      if(edge != null) {
        m++;
        edges.addElement(edge);
      }
    }
    if(m>0) addToEdgeSelection(edges);
  }
  
  /**
   * Selects all edges.
   */
  public void selectAllEdges() {
    addToEdgeSelection(this.itsAWTEdges);
  }
  
  //------------------------------
  
  /**
   * A wrapper method that removes a specified <code>AWTObject</code> from the selection.
   */
  public void removeFromEdgeSelection(Object selectionObject) {
    getEdgeSelectionModel().removeFromSelection(selectionObject);
  }
  
  /**
   * A wrapper method that removes a list of specified <code>AWTObject</code>s from the selection,
   */
  public void removeFromEdgeSelection(Object[] selectionObjects) {
    getEdgeSelectionModel().removeFromSelection(selectionObjects);
  }
    
  /**
   * A wrapper method that removes a list of specified <code>AWTObject</code>s from the selection,
   */
  public void removeFromEdgeSelection(Vector selectionObjects) {
    getEdgeSelectionModel().removeFromSelection(selectionObjects);
  }
  
  //------------------------------
  
  /**
   * A wrapper method that returns <code>true</code> iff the set of selected objects is empty.
   */
  public boolean isEdgeSelectionEmpty() {
    return getEdgeSelectionModel().isSelectionEmpty();
  }
  
  /**
   * Clears current selection.
   */
  public void clearEdgeSelection() {
    getEdgeSelectionModel().clearSelection();
  }
  
  /**
   * Returns number of selected objects.
   */
  public int getEdgeSelectionCount() {
    return getEdgeSelectionModel().getSelectionCount();
  }
  
  //------------------------------
  
  /**
   * A wrapper method that returns selected <code>AWTEdge</code> with a specified index.
   * 
   * @param index an index in [0, <code>getEdgeSelectionCount()</code> - 1]
   * @see GraphSelectionModel#getSelectedObjectAt(int)
   */
  public AWTEdge getSelectedAWTEdgeAt(int index) {
    return (AWTEdge)getEdgeSelectionModel().getSelectedObjectAt(index);
  }
  
  /**
   * A wrapper method that returns the first element in the selection.
   * 
   * @see GraphSelectionModel#getFirstSelectedObject()
   */
  public AWTEdge getFirstSelectedAWTEdge() {
    return (AWTEdge)getEdgeSelectionModel().getFirstSelectedObject();
  }

  /**
   * A wrapper method that returns the last element in the selection.
   * 
   * @see GraphSelectionModel#getLastSelectedObject()
   */
  public AWTEdge getLastSelectedAWTEdge() {
    return (AWTEdge)getEdgeSelectionModel().getLastSelectedObject();
  }

  /**
   * A wrapper method that returns the enumeration wrapping the selected <code>AWTEdge</code>s.
   */
  public Enumeration getAWTEdgeSelection() {
    return getEdgeSelectionModel().getSelection();
  }
  
  //------------------------------
  
  /**
   * Returns the <code>EdgeModel</code> of the selected <code>AWTEdge</code> with a specified index.
   * Returns <code>null</code> if method procedure fails.
   *
   * @param index an index 
   * @see #getSelectedIconOwnerAt(int)
   * @see GraphSelectionModel#getSelectedObjectAt(int)
   */
  public EdgeModel getSelectedEdgeAt (int index) {
    try {
      // A bad index or a non-edge object ends in a caught exception, and null is returned.
      AWTEdge edge = (AWTEdge)getEdgeSelectionModel().getSelectedObjectAt(index);
      return edge.getModel();
    }
    catch(Exception e) {
      return null;
    }
  }
    
  /**
   * Returns wrapper of current first selected <code>EdgeModel</code>.
   * Returns <code>null</code> iff the selection is empty.
   *
   * @see #getFirstSelectedIconOwner()
   * @see GraphSelectionModel#getFirstSelectedObject()
   */
  public EdgeModel getFirstSelectedEdge () {
    try {
      AWTEdge edge = (AWTEdge)getEdgeSelectionModel().getFirstSelectedObject();
      return edge.getModel();
    }
    catch(Exception e) {
      return null;
    }
  }
  
  /**
   * Returns wrapper of current last selected <code>EdgeModel</code>.
   * Returns <code>null</code> iff the selection is empty.
   *
   * @see #getLastSelectedIconOwner()
   * @see GraphSelectionModel#getLastSelectedObject()
   */
  public EdgeModel getLastSelectedEdge () {
    try {
      AWTEdge edge = (AWTEdge)getEdgeSelectionModel().getLastSelectedObject();
      return edge.getModel();
    }
    catch(Exception e) {
      return null;
    }
  }
  
  /**
   * Returns list of current selected <code>EdgeModel</code>s.
   * Returns <code>null</code> if selection is empty.
   *
   * @see #getSelectedIconOwners()
   */
  public Object[] getSelectedEdges() {
    int n = getEdgeSelectionCount();
    // Returns null, not an empty array, for an empty selection.
    if(n == 0) return null;
    Object[] selList = new Object [n];
    for(int i=0; i<n; i++)
      selList[i] = (((AWTEdge)getEdgeSelectionModel().getSelectedObjectAt(i)).getModel());
    return selList;
  }

  //------------------------------
  // effects
  //------------------------------
    
  private class EdgeBlinker extends Thread {
    private Vector edges;
    //--------------------
    public EdgeBlinker(AWTEdge edge) {
      this.edges = new Vector(1);
      edges.addElement(edge);
    }
    public EdgeBlinker(Vector edges) {
      this.edges = edges;
    }
    public void run() {
      // Highlights all edges, waits 120 ms (4 * 30), then unhighlights them. This runs on its own
      // thread, and repaint is requested from that thread.
      for(int i=0; i<this.edges.size(); i++)
        ((AWTEdge)this.edges.elementAt(i)).hiliteObject();
      GraphCanvas.this.repaint();
      try {
        this.sleep(4*30);
      } catch(Exception e) {}
      for(int i=0; i<this.edges.size(); i++)
        ((AWTEdge)this.edges.elementAt(i)).unhiliteObject();
      GraphCanvas.this.repaint();
    }
  }
  
  public void blinkEdgeOwner(EdgeModel eo) {
    AWTEdge edge = findEdgeOwnerEdge(eo);
    if(edge != null) {
      EdgeBlinker eb = new EdgeBlinker(edge);
      eb.start();
    }
  }
    
  public void blinkEdgeOwners(Object[] edgeOwners) {
      int n = edgeOwners.length, m = 0;
    Vector edges = new Vector(n);
    AWTEdge edge;
    for(int i=0; i<n; i++) {
      edge = findEdgeOwnerEdge((EdgeModel)edgeOwners[i]);
      if(edge != null) {
        m++;
        edges.addElement(edge);
      }
    }
    // No thread is started when none of the given owners has a wrapper.
    if(edges.size() > 0) {
      EdgeBlinker eb = new EdgeBlinker(edges);
      eb.start();
    }
  }
  
  public void blinkEdgeOwners(Vector edgeOwners) {
    int n = edgeOwners.size(), m = 0;
    Vector edges = new Vector(n);
    AWTEdge edge;
    for(int i=0; i<n; i++) {
      edge = findEdgeOwnerEdge((EdgeModel)edgeOwners.elementAt(i));
      if(edge != null) {
        m++;
        edges.addElement(edge);
      }
    }
    if(edges.size() > 0) {
      EdgeBlinker eb = new EdgeBlinker(edges);
      eb.start();
    }
  }

  //--------------------------------------------------
  // ICON SELECTION
  //--------------------------------------------------

  /**
   * A wrapper method that adds a specified <code>AWTObject</code> to the selection.
   */
  public void addToIconSelection(Object selectionObject) {
    getIconSelectionModel().addToSelection(selectionObject);
  }

  /**
   * A wrapper method that adds a list of specified <code>AWTObject</code>s to the selection.
   */
  public void addToIconSelection(Object[] selectionObjects) {
    getIconSelectionModel().addToSelection(selectionObjects);
  }
  
  /**
   * A wrapper method that adds a list of specified <code>AWTObject</code>s to the selection.
   */
  public void addToIconSelection(Vector selectionObjects) {
    getIconSelectionModel().addToSelection(selectionObjects);
  }
  
  /**
   * A wrapper method that adds a specified <code>IconOwner</code> to the selection.
   * Wrapper objects are selected.
   */
  public void selectIconOwner(IconOwner iconOwner) {
    AWTIcon icon = findIconOwnerIcon(iconOwner);
    if(icon != null) addToIconSelection(icon);
  }
  
  /**
   * A wrapper method that adds a list of specified <code>IconOwner</code>s to the selection.
   * Wrapper objects are selected.
   */
  public void selectIconOwners(Object[] iconOwners) {
    int n = iconOwners.length, m = 0;
    Vector icons = new Vector(n);
    AWTIcon icon;
    for(int i=0; i<n; i++) {
      icon = findIconOwnerIcon((IconOwner)iconOwners[i]);
      if(icon != null) {
        m++;
        icons.addElement(icon);
      }
    }
    if(m>0) addToIconSelection(icons);
  }
  
  /**
   * A wrapper method that adds a list of specified <code>IconOwner</code>s to the selection.
   * Wrapper objects are selected.
   */
  public void selectIconOwners(Vector iconOwners) {
    int n = iconOwners.size(), m = 0;
    Vector icons = new Vector(n);
    AWTIcon icon;
    for(int i=0; i<n; i++) {
      icon = findIconOwnerIcon((IconOwner)iconOwners.elementAt(i));
      if(icon != null) {
        m++;
        icons.addElement(icon);
      }
    }
    if(m>0) addToIconSelection(icons);
  }
  
  /**
   * A wrapper method that adds a sub-graph of icons to the selection.
   * Wrapper objects are selected.
   */
  public void selectSubGraph(SubGraph subGraph) {
    selectIconOwners(subGraph.getIconOwners());
  }
  
  /**
   * Selects all nodes.
   */
  public void selectAllNodes() {
    addToIconSelection(this.itsAWTNodes);
  }
  
  /**
   * Selects all folders.
   */
  public void selectAllFolders() {
    addToIconSelection(this.itsAWTFolders);
  }
  
  //------------------------------
  
  /**
   * A wrapper method that removes a specified <code>AWTObject</code>
   * from the selection.
   */
  public void removeFromIconSelection(Object selectionObject) {
    getIconSelectionModel().removeFromSelection(selectionObject);
  }
  
  /**
   * A wrapper method that removes a list of specified <code>AWTObject</code>s
   * from the selection,
   */
  public void removeFromIconSelection(Object[] selectionObjects) {
    getIconSelectionModel().removeFromSelection(selectionObjects);
  }
    
  /**
   * A wrapper method that removes a list of specified <code>AWTObject</code>s
   * from the selection,
   */
  public void removeFromIconSelection(Vector selectionObjects) {
    getIconSelectionModel().removeFromSelection(selectionObjects);
  }
  
  //------------------------------
  
  /**
   * A wrapper method that returns <code>true</code> iff the set of selected objects is empty.
   */
  public boolean isIconSelectionEmpty() {
    return getIconSelectionModel().isSelectionEmpty();
  }
  
  /**
   * Clears current selection.
   */
  public void clearIconSelection() {
    getIconSelectionModel().clearSelection();
  }

  /**
   * Returns number of selected objects.
   */
  public int getIconSelectionCount() {
    return getIconSelectionModel().getSelectionCount();
  }
  
  //------------------------------
  
  /**
   * A wrapper method that returns selected <code>AWTIcon</code> with a specified index.
   * 
   * @param index an index in [0, <code>getIconSelectionCount()</code> - 1]
   * @see GraphSelectionModel#getSelectedObjectAt(int)
   */
  public AWTIcon getSelectedAWTIconAt(int index) {
    return (AWTIcon)getIconSelectionModel().getSelectedObjectAt(index);
  }
  
  /**
   * A wrapper method that returns the first element in the selection.
   * 
   * @see GraphSelectionModel#getFirstSelectedObject()
   */
  public AWTIcon getFirstSelectedAWTIcon() {
    return (AWTIcon)getIconSelectionModel().getFirstSelectedObject();
  }

  /**
   * A wrapper method that returns the last element in the selection.
   * 
   * @see GraphSelectionModel#getLastSelectedObject()
   */
  public AWTIcon getLastSelectedAWTIcon() {
    return (AWTIcon)getIconSelectionModel().getLastSelectedObject();
  }
  public Enumeration getAWTIconSelection() {
    return getIconSelectionModel().getSelection();
  }
  
  //------------------------------
  
  /**
   * Returns wrapper of current selected <code>IconOwner</code> with a specified index.
   * Returns <code>null</code> if method procedure fails.
   *
   * @param index an index 
   * @see #getSelectedNodeAt(int)
   * @see #getSelectedFolderAt(int)
   * @see GraphSelectionModel#getSelectedObjectAt(int)
   */
  public IconOwner getSelectedIconOwnerAt(int index) {
    try {
      AWTIcon icon = (AWTIcon)getIconSelectionModel().getSelectedObjectAt(index);
      return icon.getIconOwner();
    }
    catch(Exception e) {
      return null;
    }
  }
    
  /**
   * Returns wrapper of current first selected <code>IconOwner</code>.
   * Returns <code>null</code> iff the selection is empty.
   *
   * @see #getFirstSelectedEdge()
   * @see GraphSelectionModel#getFirstSelectedObject()
   */
  public IconOwner getFirstSelectedIconOwner () {
    try {
      AWTIcon icon = (AWTIcon)getIconSelectionModel().getFirstSelectedObject();
      return icon.getIconOwner();
    }
    catch(Exception e) {
      return null;
    }
  }
  
  /**
   * Returns wrapper of current last selected <code>IconOwner</code>.
   * Returns <code>null</code> iff the selection is empty.
   *
   * @see #getLastSelectedEdge()
   * @see GraphSelectionModel#getLastSelectedObject()
   */
  public IconOwner getLastSelectedIconOwner () {
    try {
      AWTIcon icon = (AWTIcon)getIconSelectionModel().getLastSelectedObject();
      return icon.getIconOwner();
    }
    catch(Exception e) {
      return null;
    }
  }
  
  /**
   * Returns list of wrappers of current selected <code>IconOwner</code>s.
   * Returns <code>null</code> iff the selection is empty.
   *
   * @see #getSelectedEdges()
   * @see GraphSelectionModel#getSelectedObjectAt(int)
   */
  public Object[] getSelectedIconOwners() {
    int n = getIconSelectionCount();
    // Returns null, not an empty array, for an empty selection. getSelectedSubGraph depends on
    // this.
    if(n == 0) return null;
    Object[] selList = new Object [n];
    for(int i=0; i<n; i++)
      selList[i] = (((AWTIcon)getIconSelectionModel().getSelectedObjectAt(i)).getIconOwner());
    return selList;
  }

  /**
   * Returns selected sub-graph.
   * Returns <code>null</code> iff the selection is empty.
   */
  public SubGraph getSelectedSubGraph() {
    Object[] iconOwnerList = getSelectedIconOwners();
    if(iconOwnerList != null) return new SubGraph(iconOwnerList);
    else return null;
  }
  
  /**
   * Returns wrapper of current selected <code>NodeModel</code> with a specified index.
   * Returns <code>null</code> iff method procedure fails.
   *
   * @param index an index 
   * @see #getSelectedFolderAt(int)
   * @see #getSelectedIconOwnerAt(int)
   * @see GraphSelectionModel#getSelectedObjectAt(int)
   */
  public NodeModel getSelectedNodeAt(int index) {
    try {
      AWTIcon icon = (AWTIcon)getIconSelectionModel().getSelectedObjectAt(index);
      IconOwner iconOwner = icon.getIconOwner();
      // A selected folder yields null here instead of a cast error.
      if(! (iconOwner instanceof NodeModel)) return null;
      return (NodeModel)iconOwner;
    }
    catch(Exception e) {
      return null;
    }
  }
    
  /**
   * Returns wrapper of current first selected <code>NodeModel</code>.
   * Returns <code>null</code> iff the selection is empty.
   *
   * @see #getFirstSelectedFolder()
   * @see #getFirstSelectedIconOwner()
   * @see GraphSelectionModel#getFirstSelectedObject()
   */
  public NodeModel getFirstSelectedNode () {
    try {
      AWTIcon icon = (AWTIcon)getIconSelectionModel().getFirstSelectedObject();
      IconOwner iconOwner = icon.getIconOwner();
      if(! (iconOwner instanceof NodeModel)) return null;
      return (NodeModel)iconOwner;
    }
    catch(Exception e) {
      return null;
    }
  }
  
  /**
   * Returns wrapper of current last selected <code>NodeModel</code>.
   * Returns <code>null</code> iff the selection is empty.
   *
   * @see #getLastSelectedFolder()
   * @see #getLastSelectedIconOwner()
   * @see GraphSelectionModel#getLastSelectedObject()
   */
  public NodeModel getLastSelectedNode () {
    try {
      AWTIcon icon = (AWTIcon)getIconSelectionModel().getLastSelectedObject();
      IconOwner iconOwner = icon.getIconOwner();
      if(! (iconOwner instanceof NodeModel)) return null;
      return (NodeModel)iconOwner;
    }
    catch(Exception e) {
      return null;
    }
  }

  //------------------------------
  
  /**
   * Returns wrapper of current selected <code>FolderModel</code> with a specified index.
   * Returns <code>null</code> iff method procedure fails.
   *
   * @param index an index 
   * @see #getSelectedNodeAt(int)
   * @see #getSelectedIconOwnerAt(int)
   * @see GraphSelectionModel#getSelectedObjectAt(int)
   */
  public FolderModel getSelectedFolderAt(int index) {
    try {
      AWTIcon icon = (AWTIcon)getIconSelectionModel().getSelectedObjectAt(index);
      IconOwner iconOwner = icon.getIconOwner();
      // A selected node yields null here instead of a cast error.
      if(! (iconOwner instanceof FolderModel)) return null;
      return (FolderModel)iconOwner;
    }
    catch(Exception e) {
      return null;
    }
  }
    
  /**
   * Returns wrapper of current first selected <code>FolderModel</code>.
   * Returns <code>null</code> iff the selection is empty.
   *
   * @see #getFirstSelectedNode()
   * @see #getFirstSelectedIconOwner()
   * @see GraphSelectionModel#getFirstSelectedObject()
   */
  public FolderModel getFirstSelectedFolder () { 
    try {
      AWTIcon icon = (AWTIcon)getIconSelectionModel().getFirstSelectedObject();
      IconOwner iconOwner = icon.getIconOwner();
      if(! (iconOwner instanceof FolderModel)) return null;
      return (FolderModel)iconOwner;
    }
    catch(Exception e) {
      return null;
    }
  }
  
  /**
   * Returns wrapper of current last selected <code>FolderModel</code>.
   * Returns <code>null</code> iff the selection is empty.
   *
   * @see #getLastSelectedNode()
   * @see #getLastSelectedIconOwner()
   * @see GraphSelectionModel#getLastSelectedObject()
   */
  public FolderModel getLastSelectedFolder () {
    try {
      AWTIcon icon = (AWTIcon)getIconSelectionModel().getLastSelectedObject();
      IconOwner iconOwner = icon.getIconOwner();
      if(! (iconOwner instanceof FolderModel)) return null;
      return (FolderModel)iconOwner;
    }
    catch(Exception e) {
      return null;
    }
  }

  //------------------------------
  // Delayed service
  //------------------------------
  
  private class IconBlinker extends Thread {
    private Vector icons;
    //--------------------
    public IconBlinker(AWTIcon icon) {
      this.icons = new Vector(1);
      icons.addElement(icon);
    }
    public IconBlinker(Vector icons) {
      this.icons = icons;
    }
    public void run() {
      // Same 120 ms highlight and unhighlight cycle as EdgeBlinker, applied to icons.
      for(int i=0; i<this.icons.size(); i++)
        ((AWTIcon)this.icons.elementAt(i)).hiliteObject();
      GraphCanvas.this.repaint();
      try {
        this.sleep(4*30);
      } catch(Exception e) {}
      for(int i=0; i<this.icons.size(); i++)
        ((AWTIcon)this.icons.elementAt(i)).unhiliteObject();
      GraphCanvas.this.repaint();
    }
  }
  
  public void blinkIconOwner(IconOwner iconOwner) {
    AWTIcon icon = findIconOwnerIcon(iconOwner);
    if(icon != null) {
      IconBlinker ib = new IconBlinker(icon);
      ib.start();
    }
  }

  public void blinkIconOwners(Object[] iconOwners) {
    int n = iconOwners.length, m = 0;
    Vector icons = new Vector(n);
    AWTIcon icon;
    for(int i=0; i<n; i++) {
      icon = findIconOwnerIcon((IconOwner)iconOwners[i]);
      if(icon != null) {
        m++;
        icons.addElement(icon);
      }
    }
    // No thread is started when none of the given owners has a wrapper.
    if(icons.size() > 0) {
      IconBlinker ib = new IconBlinker(icons);
      ib.start();
    }
  }
  
  public void blinkIconOwners(Vector iconOwners) {
    int n = iconOwners.size(), m = 0;
    Vector icons = new Vector(n);
    AWTIcon icon;
    for(int i=0; i<n; i++) {
      icon = findIconOwnerIcon((IconOwner)iconOwners.elementAt(i));
      if(icon != null) {
        m++;
        icons.addElement(icon);
      }
    }
    if(icons.size() > 0) {
      IconBlinker ib = new IconBlinker(icons);
      ib.start();
    }
  }

  //--------------------------------------------------
  // Tracking
  //--------------------------------------------------
  
  private boolean allowRepaint = true;
  private boolean repaintPending = false;
  
  /**
   * Requests repainting from another thread. 
   * Actual repainting will not occur if the canvas has been locked by
   * <code>lockRepaint()</code>. Instead, repaint will be deferred until
   * <code>unlockRepaint()</code> is called.
   */
  public void requestPaint() {
    // While repaint is locked, only a flag is set, so several requests collapse into one repaint
    // at unlock.
    if(this.allowRepaint) repaint();
    else this.repaintPending = true;
  }
  
  /**
   * Prevents repaint by other threads.
   */
  public void lockRepaint() {
    this.allowRepaint = false;
  }
  
  /**
   * Releases the repaint lock and repaints if a repaint was requested meanwhile.
   */
  public void unlockRepaint() {
    this.allowRepaint = true;
    // The repaintPending flag is never reset here, so every later unlock repaints again.
    if(this.repaintPending) repaint();
  }
  
  //-------------------------------------------------- 
  // Canvas Methods
  //--------------------------------------------------

  /**
   * Draws current graph to canvas.
   */
  public void paint(Graphics g) {
    // edges
    Enumeration awtEdges = getAWTEdges();
    while(awtEdges.hasMoreElements())
      ((AWTEdge)awtEdges.nextElement()).paintAWTEdge(g, this, this.edgeRenderer);
    // nodes
    Enumeration awtNodes = getAWTNodes();
    while(awtNodes.hasMoreElements()) {
      AWTIcon icon = (AWTIcon)awtNodes.nextElement();
      // The icon whose title is being edited is drawn without its title, because the text editor
      // paints that text on top.
      icon.paintAWTIcon(g, this, this.iconRenderer, (icon != this.keyTarget));
    }
    // folders
    Enumeration awtFolders = getAWTFolders();
    while(awtFolders.hasMoreElements()) {
      AWTIcon icon = (AWTIcon)awtFolders.nextElement();
      icon.paintAWTIcon(g, this, this.iconRenderer, (icon != this.keyTarget));
    }
    // text editor
    this.textEditor.paintText(g);
  }

  /**
   * Prints current graph to canvas.
   */
  public void print(Graphics g) {
    // edges
    Enumeration awtEdges = getAWTEdges();
    while(awtEdges.hasMoreElements())
      ((AWTEdge)awtEdges.nextElement()).printAWTEdge(g, this, this.edgeRenderer);
    // nodes
    Enumeration awtNodes = getAWTNodes();
    while(awtNodes.hasMoreElements())
      ((AWTIcon)awtNodes.nextElement()).printAWTIcon(g, this, this.iconRenderer, true);
    // folders
    Enumeration awtFolders = getAWTFolders();
    while(awtFolders.hasMoreElements())
      ((AWTIcon)awtFolders.nextElement()).printAWTIcon(g, this, this.iconRenderer, true);
  }
  
  //--------------------------------------------------
  // Canvas Size
  //--------------------------------------------------

  public Dimension getGraphSize(int marg) {
    return getGraphSize(marg, marg, marg, marg);
  }

  public Dimension getGraphSize(int horizontalMarg, int verticalMarg) {
    return getGraphSize(horizontalMarg, verticalMarg, horizontalMarg, verticalMarg);
  }

  public Dimension getGraphSize(int leftMarg, int topMarg, int rightMarg, int bottomMarg) {
    int n = this.graphModel.getNodeCount(), f = this.graphModel.getFolderCount();
    // Returns null for a graph without nodes or folders. Edges are not counted toward the bounds.
    if(n + f == 0) return null;
    int minX = Integer.MAX_VALUE;
    int maxX = Integer.MIN_VALUE;
    int minY = Integer.MAX_VALUE;
    int maxY = Integer.MIN_VALUE;
    Point pos;
    NodeModel n1;
    FolderModel f1;
    // nodes
    for(int i=0; i<n; i++) {
    	n1 = this.graphModel.getNodeAt(i);
      pos = n1.getPos();
      minX = pos.x < minX ? pos.x : minX;
      maxX = pos.x > maxX ? pos.x : maxX;
      minY = pos.y < minY ? pos.y : minY;
      maxY = pos.y > maxY ? pos.y : maxY;
    }
    // folders
    for(int i=0; i<f; i++) {
    	f1 = this.graphModel.getFolderAt(i);
        pos = f1.getPos();
        minX = pos.x < minX ? pos.x : minX;
        maxX = pos.x > maxX ? pos.x : maxX;
        minY = pos.y < minY ? pos.y : minY;
        maxY = pos.y > maxY ? pos.y : maxY;
    }
    // Only icon positions are measured, so icon size is not included. For example, positions
    // x=10..110 with margins of 5 give a width of 100 + 10 = 110.
    return new Dimension(maxX - minX + leftMarg + rightMarg, maxY - minY + topMarg + bottomMarg);
  }

  //--------------------------------------------------
  // Canvas Area
  //--------------------------------------------------

  public Rectangle getGraphArea(int marg) {
    return getGraphArea(marg, marg, marg, marg);
  }

  public Rectangle getGraphArea(int horizontalMarg, int verticalMarg) {
    return getGraphArea(horizontalMarg, verticalMarg, horizontalMarg, verticalMarg);
  }

  public Rectangle getGraphArea(int leftMarg, int topMarg, int rightMarg, int bottomMarg) {
    int n = this.graphModel.getNodeCount(), f = this.graphModel.getFolderCount();
    if(n + f == 0) return null;
    int minX = Integer.MAX_VALUE;
    int maxX = Integer.MIN_VALUE;
    int minY = Integer.MAX_VALUE;
    int maxY = Integer.MIN_VALUE;
    Point pos;
    NodeModel n1;
    FolderModel f1;
    // nodes
    for(int i=0; i<n; i++) {
    	n1 = this.graphModel.getNodeAt(i);
      pos = n1.getPos();
      minX = pos.x < minX ? pos.x : minX;
      maxX = pos.x > maxX ? pos.x : maxX;
      minY = pos.y < minY ? pos.y : minY;
      maxY = pos.y > maxY ? pos.y : maxY;
    }
    // folders
    for(int i=0; i<f; i++) {
    	f1 = this.graphModel.getFolderAt(i);
        pos = f1.getPos();
        minX = pos.x < minX ? pos.x : minX;
        maxX = pos.x > maxX ? pos.x : maxX;
        minY = pos.y < minY ? pos.y : minY;
        maxY = pos.y > maxY ? pos.y : maxY;
    }
    // The origin is shifted by the left and top margins. For example, minX=10 with leftMarg=5
    // gives x=5.
    return new Rectangle(minX - leftMarg, minY - topMarg, maxX - minX + leftMarg + rightMarg, maxY - minY + topMarg + bottomMarg);
  }

  //-------------------------------------------------- 
  // evt from graph data
  //--------------------------------------------------

  public void graphDeleted(GraphDataEvent e) {}

  public void contentsChanged(GraphDataEvent e) {}

  public void intervalAdded(GraphDataEvent e) {
    // event types: 1 = node, 2 = folder, 3 = edge
    switch(e.getType()) {
    case 1:
      nodeIntervalAdded(e);
      break;
    case 3:
      edgeIntervalAdded(e);
      break;
    case 2:
        folderIntervalAdded(e);
        break;
    default:
      break;
    }
    // Goes through requestPaint so that an active lockRepaint defers the redraw instead of
    // dropping it.
    requestPaint();
  }

  /**
   * Invoked by <code>intervalAdded()</code>.
   * 
   * @see #intervalAdded(GraphDataEvent)
   */
  public void nodeIntervalAdded(GraphDataEvent e) {
    int i0 = e.getIndex0(), i1 = e.getIndex1();
    // Inserting at ascending indices from i0 keeps this list in step with the model's node list,
    // which already holds the new elements at i0..i1 when the event arrives.
    for(int i=i0; i<=i1; i++)
      this.itsAWTNodes.insertElementAt(new AWTIcon(this.graphModel.getNodeAt(i), this), i);
  }
  
  /**
   * Invoked by <code>intervalAdded()</code>.
   * 
   * @see #intervalAdded(GraphDataEvent)
   */
  public void folderIntervalAdded(GraphDataEvent e) {
    int i0 = e.getIndex0(), i1 = e.getIndex1();
    // Inserts at the same indices the model reports, so list position i always wraps
    // getFolderAt(i).
    for(int i=i0; i<=i1; i++)
      this.itsAWTFolders.insertElementAt(new AWTIcon(this.graphModel.getFolderAt(i), this), i);
  }

  /**
   * Invoked by <code>intervalAdded()</code>.
   * 
   * @see #intervalAdded(GraphDataEvent)
   */
  public void edgeIntervalAdded(GraphDataEvent e) {
    int i0 = e.getIndex0(), i1 = e.getIndex1();
    // Inserts at the same indices the model reports, so list position i always wraps getEdgeAt(i).
    for(int i=i0; i<=i1; i++)
      this.itsAWTEdges.insertElementAt(new AWTEdge(this.graphModel.getEdgeAt(i), this), i);
  }

  public void intervalRemoved(GraphDataEvent e) {
    // event types: 1 = node, 2 = folder, 3 = edge
    switch(e.getType()) {
    case 1:
      nodeIntervalRemoved(e);
      break;
    case 3:
      edgeIntervalRemoved(e);
      break;
    case 2:
        folderIntervalRemoved(e);
        break;
    default:
      break;
    }
    // reset selection
    clearEdgeSelection();
    clearIconSelection();
    requestPaint();
  }
  
  /**
   * Invoked by <code>intervalRemoved()</code>.
   * 
   * @see #intervalRemoved(GraphDataEvent)
   */
  public void nodeIntervalRemoved(GraphDataEvent e) {
    int i0 = e.getIndex0(), i1 = e.getIndex1();
    // Removes from the top index down to i0, so each removal leaves the indices still to be
    // removed unchanged. Walking upward would shift later elements into slots that have already
    // been visited.
    for(int i=i1; i>=i0; i--)
      this.itsAWTNodes.removeElementAt(i);
  }
  
  /**
   * Invoked by <code>intervalRemoved()</code>.
   * 
   * @see #intervalRemoved(GraphDataEvent)
   */
  public void folderIntervalRemoved(GraphDataEvent e) {
    // Walks downward for the same reason as nodeIntervalRemoved: lower indices stay valid while
    // higher ones are removed.
    int i0 = e.getIndex0(), i1 = e.getIndex1();
    for(int i=i1; i>=i0; i--)
      this.itsAWTFolders.removeElementAt(i);
  }
  
  /**
   * Invoked by <code>intervalRemoved()</code>.
   * 
   * @see #intervalRemoved(GraphDataEvent)
   */
  public void edgeIntervalRemoved(GraphDataEvent e) {
    // Walks downward so that the indices still pending removal do not shift.
    int i0 = e.getIndex0(), i1 = e.getIndex1();
    for(int i=i1; i>=i0; i--)
      this.itsAWTEdges.removeElementAt(i);
  }
  
  //--------------------------------------------------
  // Icon Locating
  //--------------------------------------------------
  
  //------------------------------
  // Node or Folder 
  //------------------------------

  /**
   * Returns the first found <code>AWTIcon</code> located in a rectangular area.
   */
  public AWTIcon findFirstAWTIcon(Rectangle r) {
    Enumeration awtNodes = getAWTNodes();
    AWTIcon icon;
    while(awtNodes.hasMoreElements()) {
      icon = (AWTIcon)awtNodes.nextElement();
      if(icon.isLocatedInside(r)) return icon;
    }
    Enumeration awtFolders = getAWTFolders();
    AWTIcon folderIcon;
    while(awtFolders.hasMoreElements()) {
    	folderIcon = (AWTIcon)awtFolders.nextElement();
      if(folderIcon.isLocatedInside(r)) return folderIcon;
    }
    return null;
  }
  
  /**
   * Returns a list of all <code>AWTIcon</code>s located in a rectangular area. 
   */
  public Vector findAllAWTIcons(Rectangle r) {
    Vector icons = null;
    Enumeration awtNodes = getAWTNodes();
    AWTIcon icon;
    while(awtNodes.hasMoreElements()) {
      icon = (AWTIcon)awtNodes.nextElement();
      if(icon.isLocatedInside(r)) {
        if(icons == null) icons = new Vector();
        icons.addElement(icon);
      }
    }
    Enumeration awtFolders = getAWTFolders();
    AWTIcon folderIcon;
    while(awtFolders.hasMoreElements()) {
    	folderIcon = (AWTIcon)awtFolders.nextElement();
      if(folderIcon.isLocatedInside(r)) {
        if(icons == null) icons = new Vector();
        icons.addElement(folderIcon);
      }
    }
    return icons;
  }
  
  /**
   * Returns the first found <code>AWTIcon</code> in the current selection
   * located in a rectangular area.
   */
  public AWTIcon findFirstSelectedAWTIcon(Rectangle r) {
    Enumeration awtIconSelection = getAWTIconSelection();
    AWTIcon icon;
    while(awtIconSelection.hasMoreElements()) {
      icon = (AWTIcon)awtIconSelection.nextElement();
      if(icon.isLocatedInside(r)) return icon;
    }
    return null;
  }
  
  /**
   * Returns a list of all selected <code>AWTIcon</code>s located in a rectangular area. 
   */
  public Vector findAllSelectedAWTIcons(Rectangle r) {
    Vector icons = null;
    Enumeration awtIconSelection = getAWTIconSelection();
    AWTIcon icon;
    while(awtIconSelection.hasMoreElements()) {
      icon = (AWTIcon)awtIconSelection.nextElement();
      if(icon.isLocatedInside(r)) {
        if(icons == null) icons = new Vector();
        icons.addElement(icon);
      }
    }
    return icons;
  }
  
  /**
   * Returns the icon following the given one in row-major screen order.
   */
  public AWTIcon findNextAWTIcon(AWTIcon currIcon) {
    Point currPos = currIcon.getPos();
    // Each position is packed into one key as y * 65536 + x, so icons order by row first and then
    // by column; for example (x=40, y=3) gives 196648 and sorts before (x=10, y=4) at 262154. The
    // order holds only while x stays within 0..65535, since a larger x would spill into the next
    // row's range.
    long currentLoc = 0x10000 * currPos.y + currPos.x, loc, nextLoc = Long.MAX_VALUE;
    AWTIcon icon, nextIcon = null;
    Point pos = null;
    Enumeration awtNodes = getAWTNodes();
    while(awtNodes.hasMoreElements()) {
      icon = (AWTIcon)awtNodes.nextElement();
      pos = icon.getPos();
      loc = 0x10000 * pos.y + pos.x;
      // Keeps the smallest key strictly greater than the current one. Icons at exactly the same
      // position as the current icon are skipped, and null is returned when the current icon is
      // last in row order.
      if((currentLoc < loc) && (loc < nextLoc)) {
        nextIcon = icon;
        nextLoc = loc;
      }
    }
    Enumeration awtFolders = getAWTFolders();
    while(awtFolders.hasMoreElements()) {
    	icon = (AWTIcon)awtFolders.nextElement();
      pos = icon.getPos();
      loc = 0x10000 * pos.y + pos.x;
      if((currentLoc < loc) && (loc < nextLoc)) {
        nextIcon = icon;
        nextLoc = loc;
      }
    }
    return nextIcon;
  }

  /**
   * Returns the icon preceding the given one in row-major screen order.
   */
  public AWTIcon findPrevAWTIcon(AWTIcon currIcon) {
    Point currPos = currIcon.getPos();
    // Uses the same y * 65536 + x key as findNextAWTIcon, so next and previous walk the same
    // row-major order in opposite directions.
    long currentLoc = 0x10000 * currPos.y + currPos.x, loc, prevLoc = Long.MIN_VALUE;
    AWTIcon icon, prevIcon = null;
    Point pos = null;
    Enumeration awtNodes = getAWTNodes();
    while(awtNodes.hasMoreElements()) {
      icon = (AWTIcon)awtNodes.nextElement();
      pos = icon.getPos();
      loc = 0x10000 * pos.y + pos.x;
      // Keeps the largest key strictly smaller than the current one. Null is returned when the
      // current icon is first in row order.
      if((prevLoc < loc) && (loc < currentLoc)) {
        prevIcon = icon;
        prevLoc = loc;
      }
    }
    Enumeration awtFolders = getAWTFolders();
    while(awtFolders.hasMoreElements()) {
    	icon = (AWTIcon)awtFolders.nextElement();
      pos = icon.getPos();
      loc = 0x10000 * pos.y + pos.x;
      if((prevLoc < loc) && (loc < currentLoc)) {
        prevIcon = icon;
        prevLoc = loc;
    }
    }
    return prevIcon;
  }

  //------------------------------
  // Edges 
  //------------------------------
  
  /**
   * Returns the first found <code>AWTEdge</code> located in a rectangular area.
   */
  public AWTEdge findFirstAWTEdge(Rectangle r) {
    Enumeration awtEdges = getAWTEdges();
    AWTEdge edge;
    while(awtEdges.hasMoreElements()) {
      edge = (AWTEdge)awtEdges.nextElement();
      if(edge.isLocatedInside(r)) return edge;
    }
    return null;
  }
  
  /**
   * Returns a list of all <code>AWTEdge</code>s located in a rectangular area. 
   */
  public Vector findAllAWTEdges(Rectangle r) {
    Vector egdes = null;
    Enumeration awtEdges = getAWTEdges();
    AWTEdge egde;
    while(awtEdges.hasMoreElements()) {
      egde = (AWTEdge)awtEdges.nextElement();
      if(egde.isLocatedInside(r)) {
        if(egdes == null) egdes = new Vector();
        egdes.addElement(egde);
      }
    }
    return egdes;
  }
  
  /**
   * Returns the first found <code>AWTEdge</code> in the current selection
   * located in a rectangular area.
   */
  public AWTEdge findFirstSelectedAWTEdge(Rectangle r) {
    Enumeration awtEdgeSelection = getAWTEdgeSelection();
    AWTEdge edge;
    while(awtEdgeSelection.hasMoreElements()) {
      edge = (AWTEdge)awtEdgeSelection.nextElement();
      if(edge.isLocatedInside(r)) return edge;
    }
    return null;
  }
  
  /**
   * Returns a list of all selected <code>AWTEdge</code>s located in a rectangular area. 
   */
  public Vector findAllSelectedAWTEdges(Rectangle r) {
    Vector egdes = null;
    Enumeration awtEdgeSelection = getAWTEdgeSelection();
    AWTEdge egde;
    while(awtEdgeSelection.hasMoreElements()) {
      egde = (AWTEdge)awtEdgeSelection.nextElement();
      if(egde.isLocatedInside(r)) {
        if(egdes == null) egdes = new Vector();
        egdes.addElement(egde);
      }
    }
    return egdes;
  }
  
  //--------------------------------------------------
  // Fixed Band Tracking
  //--------------------------------------------------
  
  private boolean allowFixedBand = false;
  
  /**
   * <code> true </code> iff <code>FixedBand</code> can be drawn.
   */
  public boolean canDrawFixedBand() {
    return allowFixedBand;
  }
  
  /**
   * Returns the area covered by the icon selection.
   */
  public Rectangle getSelectionArea() { 
    return getIconSelectionModel().getSelectionArea(); 
  }

  /**
   * Called when a <code>FixedBand</code> begins.<p>
   * Resets the current drop target.
   */
  public void beginFixedBand(MouseEvent me) {
      // clean-up before tracking
      this.dropTarget_ = null;
  }
  
  /**
   * <code>GraphCanvas</code> handles tracking of <code>FixedBand</code>s.
   */
  public void trackFixedBand(MouseEvent me) {
    Point p = this.fixedBand.getEndPoint();
    // Hit box is 32 by 32 pixels centred on the band's end point, the same size used for icon hits
    // in mousePressed.
    Rectangle r = new Rectangle(p.x - 16, p.y - 16, 32, 32);
    AWTIcon icon = findFirstAWTIcon(r);
    if(icon != null && icon.validDropTarget(me)) {
      // The old target is unhighlighted only when the target changes. hiliteDropTarget itself
      // ignores an icon that is already highlighted, so repeated drags over the same icon cause no
      // redraw.
      if(this.dropTarget_ != null && this.dropTarget_ != icon)
        unhiliteDropTarget();
        this.dropTarget_ = icon;
        hiliteDropTarget();
    } else {
      if(this.dropTarget_ != null) {
        unhiliteDropTarget();
        this.dropTarget_ = null;
      }
    }
  }
  
  private void hiliteDropTarget() {
    // The isHilited guard prevents erasing the band and repainting on every drag event over the
    // same target.
    if(! this.dropTarget_.isHilited()) {
      Point p = this.dropTarget_.getPos();
      this.dropTarget_.hiliteObject();
      // redraw target and bounding box
      this.fixedBand.erase();
      // Repaints only the 32 by 32 box around the target's position instead of the whole canvas.
      repaint(p.x - 16, p.y - 16, 32, 32);
    }
  }
  
  private void unhiliteDropTarget() {
    if(this.dropTarget_.isHilited()) {
      Point p = this.dropTarget_.getPos();
      this.dropTarget_.unhiliteObject();
      // redraw target and bounding box
      this.fixedBand.erase();
      repaint(p.x - 16, p.y - 16, 32, 32);
    }
  }
  
  /**
   * Called when a <code>FixedBand</code> ends.<p>
   * Fires a drop action if a drop target was hit, otherwise a move action
   * if the band was moved.
   */
  public void endFixedBand(MouseEvent me) {
      // A hit drop target takes precedence: the drop fires and no move is reported, even when the
      // band was displaced.
      if(this.dropTarget_ != null) {
    	  unhiliteDropTarget();
          fireDropActionEvent(me);
      } else {
          Point startPoint = this.fixedBand.getStartPoint();
          Point endPoint = this.fixedBand.getEndPoint();
          int deltaX = endPoint.x - startPoint.x;
          int deltaY = endPoint.y - startPoint.y;
          // A release at the start point (zero delta) fires no move event.
          if(deltaX != 0 || deltaY != 0)
              fireMoveActionEvent(me, deltaX, deltaY);
      }
  }
  
  //--------------------------------------------------
  // Rubber Band Tracking
  //--------------------------------------------------
  
  private boolean allowRubberBand = true;
  
  /**
   * <code> true </code> iff <code>RubberBand</code> can be drawn.
   */
  public boolean canDrawRubberBand() {
    return allowRubberBand;
  }
  
  /**
   * Called when a <code>RubberBand</code> begins.
   */
  public void beginRubberBand(MouseEvent e) {
  }
  
  /**
   * With dynamic selection, updates the selection to follow the <code>RubberBand</code>.
   */
  public void trackRubberBand(MouseEvent e) {
    if(! DYNAMIC_SELECTION) return;
    // The band area is taken with an 8 by 8 bound, the same call endRubberBand uses, so dynamic
    // and final selection test the same rectangle.
    Rectangle r = this.rubberBand.getAreaBounded(8, 8);
    Graphics g = getGraphics();
    Enumeration awtEdges = getAWTEdges();
    AWTEdge edge;
    while(awtEdges.hasMoreElements()) {
      edge = (AWTEdge)awtEdges.nextElement();
      // Inside the band, an object is added and repainted only when it is not already selected, so
      // each drag step redraws just the objects that changed.
      if(edge.isLocatedInside(r)) {
        if(! edge.isSelected()) {
          addToEdgeSelection(edge);
          edge.paintAWTEdgeShape(g, this, this.edgeRenderer);
        }
      }
      else {
        // With Shift held, objects outside the band keep their selection, so the band only adds to
        // an existing selection.
        if((! e.isShiftDown()) && edge.isSelected()) {
          removeFromEdgeSelection(edge);
          edge.paintAWTEdgeShape(g, this, this.edgeRenderer);
        }
      }
    }
    Enumeration awtNodes = getAWTNodes();
    AWTIcon icon;
    while(awtNodes.hasMoreElements()) {
      icon = (AWTIcon)awtNodes.nextElement();
      if(icon.isLocatedInside(r)) {
        if(! icon.isSelected()) {
          addToIconSelection(icon);
          icon.paintAWTIcon(g, this, this.iconRenderer, true);
        }
      }
      else {
        if((! e.isShiftDown()) && icon.isSelected()) {
          removeFromIconSelection(icon);
          icon.paintAWTIcon(g, this, this.iconRenderer, true);
        }
      }
    }
    Enumeration awtFolders = getAWTFolders();
    AWTIcon folderIcon;
    while(awtFolders.hasMoreElements()) {
    	folderIcon = (AWTIcon)awtFolders.nextElement();
      if(folderIcon.isLocatedInside(r)) {
        if(! folderIcon.isSelected()) {
            addToIconSelection(folderIcon);
            folderIcon.paintAWTIcon(g, this, this.iconRenderer, true);
          }
      }
      else {
        if((! e.isShiftDown()) && folderIcon.isSelected()) {
            removeFromIconSelection(folderIcon);
            folderIcon.paintAWTIcon(g, this, this.iconRenderer, true);
          }
      }
    }
  }
  
  /**
   * Called when a <code>RubberBand</code> ends.<p>
   * Adds the icons and edges inside the band to the selection.
   */
  public void endRubberBand(MouseEvent e) {
    // With dynamic selection the selection was already kept up to date while dragging, so only the
    // final repaint is needed.
    if(DYNAMIC_SELECTION) {
    	repaint();
    	return;
    }
    
    Rectangle r = this.rubberBand.getAreaBounded(8, 8);
    Vector icons = findAllAWTIcons(r);
    Vector edges = findAllAWTEdges(r);
    if(icons != null)
    	addToIconSelection(icons);
    if(edges != null)
    	addToEdgeSelection(edges);
    // Repaints only when something was hit. The selection is added to and never cleared here;
    // mousePressed has already cleared it unless Shift was held.
    if(icons != null || edges != null)
    	repaint();
  }
  
  //--------------------------------------------------
  // Action Listeners
  //--------------------------------------------------
  
  private Vector actionListeners = null;
  
  /**
   * Adds the specified action listener to receive action events from
   * this <code>GraphCanvas</code>.
   *
   * @param l the action listener
   */
  public final void addGraphActionListener(GraphActionListener l) {
    if(this.actionListeners == null)
      this.actionListeners = new Vector();
    // The listener list is created lazily, and the same listener may be added more than once.
    this.actionListeners.addElement(l);
  }
  
  /**
   * Removes the specified action listener so that it no longer receives
   * action events from this <code>GraphCanvas</code>.
   *
   * @param l the action listener
   */
  public final void removeGraphActionListener(GraphActionListener l) {
    if(this.actionListeners != null)
      this.actionListeners.removeElement(l);
  }
  
  /**
   * Returns a count of action listeners.
   *
   * @return the number of action listeners
   */
  protected final int getGraphActionListenerCount() {
    if(this.actionListeners == null) return 0;
    else return this.actionListeners.size();
  }
  
  protected void fireClickActionEvent(MouseEvent me, int eventClick) {
    GraphClickActionEvent e = null;
    // The event is built lazily on the first listener and then shared, so with no listeners no
    // selection lookup is done.
    for(int n = getGraphActionListenerCount(), i=0; i<n; i++) {
      if(e == null) {
        Object clickedItem = this;
        boolean groupClick = false;
        // event types: 0 = unknown, 1 = node, 2 = folder, 3 = edge
        int eventType = 0; 
        IconOwner io = getLastSelectedIconOwner();
        EdgeModel eo = getLastSelectedEdge();
        // A selected icon takes precedence over a selected edge. With neither selected, the
        // clicked item is the canvas itself and the type is 0.
        if(io != null) {
        	groupClick = getIconSelectionCount() > 1;
        	if(io instanceof NodeModel) {
	          clickedItem = (NodeModel)io;
	          eventType = 1;
	        }
	        else if(io instanceof FolderModel) {
	          clickedItem = (FolderModel)io;
	          eventType = 2;
	        }
	      }
        else if(eo != null) {
          clickedItem = eo;
          groupClick = getEdgeSelectionCount() > 1;
          eventType = 3;
        }
        e = new GraphClickActionEvent(this,
            clickedItem, 
            groupClick, 
            eventType, 
            eventClick, 
            me.getX(), me.getY(), me.getModifiers());
      }
      ((GraphActionListener)this.actionListeners.elementAt(i)).graphClickActionPerformed(e);
    }
  }
  
  private AWTIcon dropTarget_ = null;

    protected void fireDropActionEvent(MouseEvent me) {
        GraphDropActionEvent e = null;
        for(int n = getGraphActionListenerCount(), i=0; i<n; i++) {
            if(e == null) {
                // Relies on dropTarget_ being non-null; endFixedBand calls this only in that case.
                IconOwner dropTargetOwner = dropTarget_.getIconOwner();
                // target types: 0 = unknown, 1 = node, 2 = folder
                int dropTargetType = 0;
                if(dropTargetOwner instanceof NodeModel) dropTargetType = 1;
                else if(dropTargetOwner instanceof FolderModel) dropTargetType = 2;
                e = new GraphDropActionEvent(this,
                                              dropTargetOwner, getSelectedIconOwners(), dropTargetType,
                        me.getModifiers());
            }
            ((GraphActionListener)this.actionListeners.elementAt(i)).graphDropActionPerformed(e);
        }
    }
  
  protected void fireMoveActionEvent(MouseEvent me, int deltaX, int deltaY) {
    GraphMoveActionEvent e = null;
    for(int n = getGraphActionListenerCount(), i=0; i<n; i++) {
      // Built once and shared by all listeners. The owners list is null when no icon is selected.
      if(e == null) e = new GraphMoveActionEvent(this,
          getSelectedIconOwners(), deltaX, deltaY, me.getModifiers());
      ((GraphActionListener)this.actionListeners.elementAt(i)).graphMoveActionPerformed(e);
    }
  }

  protected void fireTextActionEvent(IconOwner textTargetOwner, String text) {
    GraphTextActionEvent e = null;
    for(int n = getGraphActionListenerCount(), i=0; i<n; i++) {
      if(e == null) {
        e = new GraphTextActionEvent(this, textTargetOwner, text);
      }
      ((GraphActionListener)this.actionListeners.elementAt(i)).graphTextActionPerformed(e);
    }
  }

  //--------------------------------------------------
  // LISTENERS
  //--------------------------------------------------
  
  private class MouseHandler extends MouseAdapter {
        
    public void mousePressed(MouseEvent me) {
      // 0. Update location.
      Point p = me.getPoint();

      // 1. Clear all the pending operations by switching focus to canvas.
      GraphCanvas.this.requestFocus();
      // 2. Validate text editor.
      if(GraphCanvas.this.textEditor.isActive())
        if(GraphCanvas.this.textEditor.containsPoint(p)) return;

      // 3. Find selectable icon (node or folder).
      Rectangle iconRect = new Rectangle(p.x - 16, p.y - 16, 32, 32);
      
      // Selected icons are tested first, so in a crowded spot a press keeps an already selected
      // icon rather than picking an unselected neighbour.
      AWTIcon icon = findFirstSelectedAWTIcon(iconRect);
      if (icon == null) icon = findFirstAWTIcon(iconRect);

      if(icon != null) {
        GraphCanvas.this.allowRubberBand = false;
        // Shift+press toggles selection and never starts a move or drop band.
        GraphCanvas.this.allowFixedBand = ! me.isShiftDown();
        // Validate selection box.
        GraphCanvas.this.textEditor.deactivateTE();
        // Update selection.
        if(! icon.isSelected()) {
          if(! me.isShiftDown()) {
            clearIconSelection();
            clearEdgeSelection();
          }
          addToIconSelection(icon);
          repaint();
        } 
        else {
          // Pressing an already selected icon without Shift keeps the whole selection, so a drag
          // moves all of it.
          if(me.isShiftDown()) {
            removeFromIconSelection(icon);
            repaint();
          }
        }
        return;
      }

      // 4. Find selectable edge.
      Rectangle edgeRect = new Rectangle(p.x - 8, p.y - 8, 16, 16);
      AWTEdge edge = findFirstSelectedAWTEdge(edgeRect);
      if (edge == null) edge = findFirstAWTEdge(edgeRect);
      if(edge != null) {
        GraphCanvas.this.allowRubberBand = false;
        GraphCanvas.this.allowFixedBand = false;
        // Validate selection box.
        GraphCanvas.this.textEditor.deactivateTE();
        // Update selection
        if(! edge.isSelected()) {
          if(! me.isShiftDown()) {
            clearIconSelection();
            clearEdgeSelection();
          }
          addToEdgeSelection(edge);
          repaint();
        } 
        else {
          if(me.isShiftDown()) {
            removeFromEdgeSelection(edge);
            repaint();
          }
        }
        return;
      }

      // 5. Find selectable title.
      int titleX = p.x - 24;
      int titleY = p.y - GraphCanvas.this.iconRenderer.getPosDiff();
      Rectangle titleRect = new Rectangle(titleX, titleY,
                                          48, GraphCanvas.this.iconRenderer.getTitleHeight());
      AWTIcon titleIcon = findFirstAWTIcon(titleRect);
      if(titleIcon != null) {
        GraphCanvas.this.allowRubberBand = false;
        GraphCanvas.this.allowFixedBand = false;
        // Validate selection box.
        if(GraphCanvas.this.textEditor.isActive()) {
          // Re-selected.
          if(GraphCanvas.this.keyTarget == titleIcon) {
            GraphCanvas.this.requestFocus();
            return;
          } 
          // Deactivate current and fall back to standard titling below.
          else GraphCanvas.this.textEditor.deactivateTE();
        }
        // Update selection.
        if(getIconSelectionCount() + getEdgeSelectionCount() > 0) {
          clearIconSelection();
          clearEdgeSelection();
        }
        // Editing a title clears any selection first, so text editing and selection never run
        // together.
        GraphCanvas.this.keyTarget = titleIcon;
        GraphCanvas.this.textEditor.setPos(GraphCanvas.this.iconRenderer.getTitlePos(GraphCanvas.this.keyTarget.getPos()));
        GraphCanvas.this.textEditor.setText(GraphCanvas.this.keyTarget.getTitle());
        GraphCanvas.this.textEditor.activateTE();
        GraphCanvas.this.requestFocus();
        return;
      }
      
      // 6. Start new selection box.
      GraphCanvas.this.allowRubberBand = true;
      GraphCanvas.this.allowFixedBand = false;
      GraphCanvas.this.textEditor.deactivateTE();
      // Update selection
      if(! me.isShiftDown()) {
        if (getIconSelectionCount() + getEdgeSelectionCount() > 0) {
          clearIconSelection();
          clearEdgeSelection();
          repaint();
        }
      }
    }
    
    public void mouseClicked(MouseEvent me) {
      // Click codes passed on: 0 = standard, 1 = double, 2 = middle button, 3 = context. Count is
      // checked first, so a double click with Ctrl still counts as a double click.
      if(me.getClickCount() > 1)
        fireClickActionEvent(me, 1); // double click
      else if(me.isControlDown()) {
        fireClickActionEvent(me, 3); // context click
      }
      else if((me.getModifiers() & InputEvent.BUTTON2_MASK) != 0) {
        fireClickActionEvent(me, 2); // super click
      }
      else if((me.getModifiers() & InputEvent.BUTTON1_MASK) == 0) { // not the primary button
          fireClickActionEvent(me, 3); // context click
      }
      else fireClickActionEvent(me, 0); // standard click
    }
  }
  
  private class KeyHandler extends KeyAdapter {
    public void keyTyped(KeyEvent e) {
    }
  }

}
