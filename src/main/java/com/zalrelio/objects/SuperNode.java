/*
 * Node type that carries a pluggable sub-model. A static registry maps model ids to ModelBuilder
 * objects, and every model query on an instance resolves its id to a builder and forwards the
 * call. Each node also holds a table of Formula objects keyed by category, filled from the
 * builder's interface table at construction and changed through setFormula. Alias nodes keep no
 * model data of their own: the accessors read modelID, model and formulas from the node held in
 * ego. Once buildUpdatedModel has run, the model's child graph is searched depth first to locate
 * FStochNode objects by name and by shape group; before that, every find returns null.
 */
package com.zalrelio.objects;

import java.awt.Point;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import no.lorlalor.collections.Settings;
import no.lorlalor.graphs.FolderModel;
import no.lorlalor.graphs.GraphModel;
import no.lorlalor.graphs.IconOwner;
import no.lorlalor.graphs.exceptions.ObjectFoundException;
import no.lorlalor.graphs.tasks.NodeModelFinder;
import no.lorlalor.namesets.NameSet;
import no.lorlalor.stochutils.Formula;
import no.lorlalor.stochutils.FormulaParser;
import no.lorlalor.stochutils.control.VariableSet;
import no.lorlalor.xls.CellRange;

public class SuperNode extends NumberNode implements ModelOwner {

    private static final long serialVersionUID = 1944216441479979783L;
    /**
     * Shape codes that sort sub-model nodes for the find helpers. 11 appears in both INPUT_SHAPES
     * and OUTPUT_SHAPES, so a node of shape 11 is returned by findInputNode as well as by
     * findOutputNode.
     */
    public static final int[] INPUT_SHAPES = { 9, 11 };
    public static final int[] OUTPUT_SHAPES = { 10,
            11 };
    public static final int[] INTERFACE_SHAPES = { 12 };
    public static final int[] INPUTINDEX_SHAPES = { 13 };
    public static final int[] OUTPUTINDEX_SHAPES = { 14 };


    /**
     * Shared by every SuperNode and filled only by ADD_MODEL_BUILDER. It stays null until the
     * first registration, so builders are registered before any lookup through GET_MODEL_BUILDER.
     */
    public static Hashtable MODEL_BUILDERS = null;
    /**
     * Registering a second builder under the same id replaces the first. Hashtable rejects a null
     * id or a null builder with a NullPointerException.
     */
    public static void ADD_MODEL_BUILDER(ModelBuilder modelBuilder, String modelID) {
        if (MODEL_BUILDERS == null) {
            MODEL_BUILDERS = new Hashtable(10);
        }
        MODEL_BUILDERS.put(modelID, modelBuilder);
    }

    /**
     * An id with no registered builder falls back to the shared empty builder from
     * DefaultModelBuilder rather than null, so the delegating methods below have a builder for
     * unknown ids too.
     */
    public static ModelBuilder GET_MODEL_BUILDER(String modelID) {
        ModelBuilder mb = (ModelBuilder)MODEL_BUILDERS.get(modelID);
        if (mb != null) {
            return mb;
        } else {
            // Return default ModelBuilder (empty):
            return DefaultModelBuilder.GET_MODELBUILDER();
        }
    }

    public static FolderModel GET_UPDATED_MODEL(String modelID,
                                                ModelOwner owner,
                                                NameSet outputs,
                                                VariableSet variableSet) {
        // The builder is looked up again on each call and receives owner, outputs and variableSet
        // unchanged. The overload below is the same call without a variable set.
        ModelBuilder mb = GET_MODEL_BUILDER(modelID);
        return mb.createModel(owner, outputs, variableSet);
    }

    public static FolderModel GET_UPDATED_MODEL(String modelID,
                                                ModelOwner owner,
                                                NameSet outputs) {
        ModelBuilder mb = GET_MODEL_BUILDER(modelID);
        return mb.createModel(owner, outputs);
    }

    /**
     * Create the formula table of the selected model
     *
     * @param modelID String
     * @return Hashtable
     */
    public static Hashtable GET_MODEL_INTERFACE(String modelID) {
        // The constructors call this to fill a node's formula table, so a node's starting formulas
        // are whatever the builder for its id returns here.
        ModelBuilder mb = GET_MODEL_BUILDER(modelID);
        return mb.createModelInterface();
    }


    public static int NODE_KEY_COUNT(String modelID) {
        // Like this one, each static query resolves the builder on every call, so a builder
        // registered later under an existing id also applies to nodes created earlier. The
        // instance methods further down forward to these with the node's own model id.
        ModelBuilder mb = GET_MODEL_BUILDER(modelID);
        return mb.nodeKeyCount();
    }

    public static String GET_NODE_KEY_AT(String modelID, int index) {
        ModelBuilder mb = GET_MODEL_BUILDER(modelID);
        return mb.getNodeKeyAt(index);
    }

    public static int GET_NODE_KEY_TYPE_AT(String modelID, int index) {
        ModelBuilder mb = GET_MODEL_BUILDER(modelID);
        return mb.getNodeKeyTypeAt(index);
    }

    public static CellRange GET_CELL_RANGE_AT(String modelID, int index) {
        ModelBuilder mb = GET_MODEL_BUILDER(modelID);
        return mb.getCellRangeAt(index);
    }

    public static CellRange GET_TOTAL_RANGE(String modelID) {
        ModelBuilder mb = GET_MODEL_BUILDER(modelID);
        return mb.getTotalRange();
    }


    public static String GET_LABEL_AT(String modelID, int index) {
        ModelBuilder mb = GET_MODEL_BUILDER(modelID);
        return mb.getLabelAt(index);
    }

    public static String GET_TOOLTIP_AT(String modelID, int index) {
        ModelBuilder mb = GET_MODEL_BUILDER(modelID);
        return mb.getTooltipAt(index);
    }

    public static String GET_TABLE_LABEL(String modelID) {
        ModelBuilder mb = GET_MODEL_BUILDER(modelID);
        return mb.getTableLabel();
    }

    public static String GET_TABLE_TOOLTIP(String modelID) {
        ModelBuilder mb = GET_MODEL_BUILDER(modelID);
        return mb.getTableTooltip();
    }


    /**
     * Only the non-alias constructors set this. It is read through ego by getModelID, so on an
     * alias object the field itself stays null.
     */
    private String modelID = null;

    /**
     * One Formula per category key. The formula methods read it through ego, and setFormula writes
     * it on the owning node.
     */
    private Hashtable formulas = null;
    /**
     * Marked transient, so default Java serialization skips it and it comes back null until
     * buildUpdatedModel runs again; only non-alias nodes assign it.
     */
    private transient FolderModel model = null;


    /**
     * Create an empty SuperNode with empty
     * model
     */
    public SuperNode() {
        // With no id given the node uses the id Empty, which is looked up in the same registry and
        // falls back to the default builder if nothing is registered under it.
        this.modelID = "Empty";
        this.formulas = GET_MODEL_INTERFACE(this.modelID);
    }

    /**
     * Create an empty SuperNode with selected
     * model
     *
     * @param modelID String
     */
    public SuperNode(String modelID) {
        this.modelID = modelID;
        this.formulas = GET_MODEL_INTERFACE(modelID);
    }


    /**
     * Create a named SuperNode with selected model
     */
    public SuperNode(String name, String modelID) {
        super(name);
        this.modelID = modelID;
        this.formulas = GET_MODEL_INTERFACE(modelID);

    }

    /**
     * Create a named SuperNode at a position with selected model
     */
    public SuperNode(String name, Point pos, String modelID) {
        super(name, pos);
        this.modelID = modelID;
        this.formulas = GET_MODEL_INTERFACE(modelID);

    }

    public SuperNode(String name, String iconKey,
                          Point pos, String modelID) {
        super(name, iconKey, pos);
        this.modelID = modelID;
        this.formulas = GET_MODEL_INTERFACE(modelID);

    }

    public SuperNode(String name, int shape, int colorID, String iconKey, Point pos, String modelID) {
        super(name, shape, colorID, iconKey, pos);
        this.modelID = modelID;
        this.formulas = GET_MODEL_INTERFACE(modelID);
    }

    /**
     * Full constructor; if formulas is null the model interface is used
     */
    public SuperNode(String name, int shape, int colorID, int inputSize, int outputSize,
                     String iconKey, String tagKey, Point pos, Settings settings,
                     GraphModel graph, String unit, String formatPattern,
                     boolean storeFlag, String info, String modelID, Hashtable formulas) {
        // A ready formula table is kept by reference, not copied; null falls back to the model
        // interface for modelID.
        super(name, shape, colorID, inputSize, outputSize, iconKey, tagKey, pos, settings,
              graph, unit, formatPattern, storeFlag, info);
        this.modelID = modelID;
        if (formulas != null) {
            this.formulas = formulas;
        } else {
            this.formulas = GET_MODEL_INTERFACE(modelID);
        }
    }

    /**
     * The alias constructors set no modelID, formulas or model on this object; all reads go
     * through ego.
     */
    public SuperNode(IconOwner ego) {
        super(ego);
   }

    /**
     * Create an alias of ego at the given position
     *
     * @param ego IconOwner
     * @param pos Point
     */
    public SuperNode(IconOwner ego, Point pos) {
        super(ego, pos);
    }

    public SuperNode(IconOwner ego, int inputSize, int outputSize, Point pos, GraphModel graph, boolean storeFlag) {
        super(ego, inputSize, outputSize, pos, graph, storeFlag);
    }

    @Override
    public IconOwner createAlias() {
        // The alias is offset by 30 on each axis from this node's position, e.g. (100, 50) gives
        // (130, 80). Passing this.ego rather than this makes an alias of an alias refer to the
        // same owner.
        Point aliasPos = new Point(itsPos.x+30, itsPos.y+30);
        return new SuperNode(this.ego, aliasPos);
    }


    // Section for ModelOwner interface:
    public String getModelID() {
        // Reads through ego, so an alias reports its owner's id. The cast requires ego to be a
        // SuperNode.
        return ((SuperNode)ego).modelID;
    }

    public FolderModel getModel() {
        return ((SuperNode)ego).model;
    }

    public GraphModel getModelGraph() {
        // Null before a model is built and after disposeModel on the owning node. The find methods
        // treat a null graph as "no model" and return null.
        FolderModel f = this.getModel();
        if (f != null) {
            return f.getChildGraph();
        } else {
            return null;
        }
    }


    public void buildUpdatedModel(NameSet outputs, VariableSet variableSet) {
        // Aliases skip the build, so the model an alias sees is only the one built on the node it
        // reads through. The builder receives this node as the owner.
        if (!this.isAlias()) {
            this.model = SuperNode.GET_UPDATED_MODEL(this.getModelID(),
                                                     this,
                                                     outputs,
                                                     variableSet);
        }
    }

    public void disposeModel() {
        // Clears only this object's field, so calling it on an alias leaves the model seen through
        // ego in place.
        this.model = null;
    }


    // Section for model FStochNode find:
    /**
     * Find one FStochNode with selected name
     *
     * @param name String - name of the node to find
     * @return FStochNode - null if not found
     */
    public FStochNode findNode(String name) {
        NodeModelFinder task =
            new NodeModelFinder(FStochNode.class, name, null, null, false);
        GraphModel g = this.getModelGraph();
        if (g == null) {
            return null;
        }
        try {
            // 5 is passed to the search as given. A hit ends the search with ObjectFoundException,
            // so a normal return means nothing matched and the method returns null.
            g.treeDepthFirstSearch(5, task);
            return null;
        } catch (ObjectFoundException ex) {
            return (FStochNode)task.getFoundNode();
        }
    }

    /**
     * Find one FStochNode with selected shapes
     *
     * @param shapes int[]  - the node must have one of the shapes
     * @return FStochNode - null if not found
     */
    public FStochNode findNode(int[] shapes) {
        NodeModelFinder task =
            new NodeModelFinder(FStochNode.class, null, shapes, null, false);
        GraphModel g = this.getModelGraph();
        if (g == null) {
            return null;
        }
        try {
            g.treeDepthFirstSearch(5, task);
            return null;
        } catch (ObjectFoundException ex) {
            return (FStochNode)task.getFoundNode();
        }
    }

    /**
     * Find one FStochNode with selected name and/or shapes
     *
     * @param name String - or null
     * @param shapes int[] - or null
     * @return FStochNode - null if not found
     */
    public FStochNode findNode(String name, int[] shapes) {
        // Name and shapes may both be given to narrow the match, and either may be null; the
        // finder receives them as they are.
        NodeModelFinder task =
            new NodeModelFinder(FStochNode.class, name, shapes, null, false);
        GraphModel g = this.getModelGraph();
        if (g == null) {
            return null;
        }
        try {
            g.treeDepthFirstSearch(5, task);
            return null;
        } catch (ObjectFoundException ex) {
            return (FStochNode)task.getFoundNode();
        }
    }


    /**
     * Find one Vector containing all FStochNodes with the selected name
     *
     * @param name String
     * @return Vector
     */
    public Vector findNodes(String name) {
        NodeModelFinder task =
            new NodeModelFinder(FStochNode.class, name, null, null, true);
        GraphModel g = this.getModelGraph();
        if (g == null) {
            return null;
        }
        g.treeDepthFirstSearch(5, task);
        return task.getFoundNodes();
    }

    /**
     * Find one Vector containing all FStochNodes with the selected shapes
     *
     * @param shapes int[]
     * @return Vector
     */
    public Vector findNodes(int[] shapes) {
        NodeModelFinder task =
            new NodeModelFinder(FStochNode.class, null, shapes, null, true);
        GraphModel g = this.getModelGraph();
        if (g == null) {
            return null;
        }
        g.treeDepthFirstSearch(5, task);
        return task.getFoundNodes();
    }

    /**
     * Find one Vector containing all FStochNodes with the selected name and/or shapes
     *
     * @param name String - or null
     * @param shapes int[] - or null
     * @return Vector
     */
    public Vector findNodes(String name, int[] shapes) {
        NodeModelFinder task =
            new NodeModelFinder(FStochNode.class, name, shapes, null, true);
        GraphModel g = this.getModelGraph();
        if (g == null) {
            return null;
        }
        g.treeDepthFirstSearch(5, task);
        return task.getFoundNodes();
    }


    public FStochNode findInputNode() {
        // The input, output, interface and index helpers below differ only in the shape group they
        // pass to findNode or findNodes.
        return findNode(INPUT_SHAPES);
    }

    public FStochNode findInputNode(String name) {
        return findNode(name, INPUT_SHAPES);
    }

    public Vector findInputNodes() {
        return findNodes(INPUT_SHAPES);
    }

    public Vector findInputNodes(String name) {
        return findNodes(name, INPUT_SHAPES);
    }



    public FStochNode findOutputNode() {
        return findNode(OUTPUT_SHAPES);
    }

    public FStochNode findOutputNode(String name) {
        return findNode(name, OUTPUT_SHAPES);
    }

    public Vector findOutputNodes() {
        return findNodes(OUTPUT_SHAPES);
    }

    public Vector findOutputNodes(String name) {
        return findNodes(name, OUTPUT_SHAPES);
    }


    public FStochNode findInterfaceNode() {
        return findNode(INTERFACE_SHAPES);
    }

    public FStochNode findInterfaceNode(String name) {
        return findNode(name, INTERFACE_SHAPES);
    }

    public Vector findInterfaceNodes() {
        return findNodes(INTERFACE_SHAPES);
    }

    public Vector findInterfaceNodes(String name) {
        return findNodes(name, INTERFACE_SHAPES);
    }


    public FStochNode findInputIndexNode() {
        return findNode(INPUTINDEX_SHAPES);
    }

    public FStochNode findInputIndexNode(String name) {
        return findNode(name, INPUTINDEX_SHAPES);
    }

    public Vector findInputIndexNodes() {
        return findNodes(INPUTINDEX_SHAPES);
    }

    public Vector findInputIndexNodes(String name) {
        return findNodes(name, INPUTINDEX_SHAPES);
    }



    public FStochNode findOutputIndexNode() {
        return findNode(OUTPUTINDEX_SHAPES);
    }

    public FStochNode findOutputIndexNode(String name) {
        return findNode(name, OUTPUTINDEX_SHAPES);
    }

    public Vector findOutputIndexNodes() {
        return findNodes(OUTPUTINDEX_SHAPES);
    }

    public Vector findOutputIndexNodes(String name) {
        return findNodes(name, OUTPUTINDEX_SHAPES);
    }


    // Section for model & node information:
    public int nodeKeyCount() {
        // Each instance query here passes the model id read through ego, so an alias answers for
        // its owner's model.
        return NODE_KEY_COUNT(this.getModelID());
    }

    public String getNodeKeyAt(int index) {
        return GET_NODE_KEY_AT(this.getModelID(), index);
    }

    public int getNodeKeyTypeAt(int index) {
        return GET_NODE_KEY_TYPE_AT(this.getModelID(), index);

    }

    public CellRange getCellRangeAt(int index) {
        return GET_CELL_RANGE_AT(this.getModelID(), index);
    }

    public CellRange getTotalRange() {
        return GET_TOTAL_RANGE(this.getModelID());

    }


    public String getLabelAt(int index) {
        return GET_LABEL_AT(this.getModelID(), index);
    }

    public String getTooltipAt(int index) {
        return GET_TOOLTIP_AT(this.getModelID(), index);
    }

    public String getTableLabel() {
        return GET_TABLE_LABEL(this.getModelID());
    }


    public String getTableTooltip() {
        return GET_TABLE_TOOLTIP(this.getModelID());
    }


    /**
     * Get the Formula for the selected category
     *
     * @param key String
     * @return Formula - null if no Formula with the key
     */
    public Formula getFormula(String key) {
        // Reads the owner's table through ego; a key with no entry gives null.
        return (Formula)((SuperNode)this.ego).formulas.get(key);
    }

    /**
     * Use to check if specified formula exists
     *
     * @param key String
     * @return boolean
     */
    public boolean hasFormula(String key) {
        return ((SuperNode)this.ego).formulas.containsKey(key);
    }


    /**
     * Get the formula hashtable
     *
     * @return Hashtable
     */
    @Override
    public Hashtable getFormulaTable() {
        return ((SuperNode)this.ego).formulas;
    }

    public Enumeration getFormulas() {
        return ((SuperNode)this.ego).formulas.elements();
    }


    /**
     * return enumeration with all Formula keys (strings)
     *
     * @return Enumeration
     */
    public Enumeration getFormulaKeys() {
        return ((SuperNode)this.ego).formulas.keys();
    }


    /**
     * Change the formula for selected category (key)
     *
     * @param newFormulaStr String
     * @param key String
     */
    public void setFormula(String newFormulaStr, String key) {
        // Parses the text with the shared FormulaParser and hands the result to the Formula
        // overload, which deals with aliases and change events.
        Formula f = FormulaParser.getFormulaParser().parseFormula(newFormulaStr);
        this.setFormula(f, key);
    }


    public void setFormula(Formula newFormula, String key) {
        // An alias forwards the call to ego, so the change lands in the owner's table and the
        // owner's listeners are notified.
        if (this.isAlias()) {
            ((SuperNode)this.ego).setFormula(newFormula, key);
        } else {
            // The old value is read before the put so the event can carry it; it is null when the
            // key was not present.
            Formula oldFormula = (Formula)this.formulas.get(key);
            this.formulas.put(key, newFormula);
            if (this.hasPropertyListeners()) {
                // The event's property name is the formula key itself.
                this.firePropertyChange(key, oldFormula, newFormula);
            }
        }
    }


    /**
     * Check if the current formulas contains stochastic formulas and change icon
     */
    public void updateIcon() {
        // The loop stops at the first stochastic formula. An empty table leaves isDeterministic
        // true, and formulas {a: deterministic, b: stochastic} give setDoubleShape(false).
        Enumeration e = this.getFormulas();
        boolean isDeterministic = true;
        while(e.hasMoreElements() && isDeterministic) {
            Formula f = (Formula)e.nextElement();
            if (f.isStochasticFormula()) {
                isDeterministic = false;
            }
        }
       // True is passed only when no formula in the owner's table is stochastic.
       this.setDoubleShape(isDeterministic);
    }

} // end of class SuperNode
