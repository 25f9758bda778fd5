/*
 * Converts one graph node to and from a <node> XML element. When writing, xmlPrint picks a class
 * code from the node's runtime type and prints its attributes, its position and, for non-alias
 * nodes, its name, keys, properties and type-specific children. When reading, addAttrib and
 * addChild store attributes and children in fields, close checks that a data node is complete, and
 * createEgo or createAlias builds an FStochNode, DStochNode, SuperNode or plain GraphNode from
 * those fields. The integer class code is what links the written form to the object rebuilt on
 * reading.
 */
package com.zalrelio.objects.xml;

import com.zalrelio.objects.DStochNode;
import com.zalrelio.objects.FStochNode;
import com.zalrelio.objects.NumberNode;
import com.zalrelio.objects.StochNode;
import com.zalrelio.objects.SuperNode;

import java.awt.Point;
import java.io.PrintWriter;
import java.util.Hashtable;

import no.lorlalor.collections.DoubleArray;
import no.lorlalor.collections.Settings;
import no.lorlalor.collections.xml.XMLNumbers;
import no.lorlalor.collections.xml.XMLSettings;
import no.lorlalor.graphs.GraphModel;
import no.lorlalor.graphs.GraphNode;
import no.lorlalor.graphs.NodeModel;
import no.lorlalor.graphs.xml.XMLGraphDoc;
import no.lorlalor.graphs.xml.XMLNode;
import no.lorlalor.loc.LUtil;
import no.lorlalor.stochutils.Formula;
import no.lorlalor.stochutils.xml.XMLFormula;
import no.lorlalor.stochutils.xml.XMLFormulaTable;
import no.lorlalor.xml.XMLElement;
import no.lorlalor.xml.XMLUtils;
import no.lorlalor.xml.exceptions.DuplicateElementID;
import no.lorlalor.xml.exceptions.IllegalAttrib;
import no.lorlalor.xml.exceptions.IllegalChild;
import no.lorlalor.xml.exceptions.IncompleteElement;
import no.lorlalor.xml.exceptions.NoAttribAllowed;
import no.lorlalor.xml.exceptions.NoChildAllowed;
import no.lorlalor.xml.objects.XMLPoint;
import no.lorlalor.xml.objects.XMLString;

/**
 * A wrapper class for node content to be read or written into xml format.
 * Wraps a plain graph node, a formula node, a data node or a super node.
 */
public class XMLZalrelioNode extends XMLNode {

    /**
     * Class codes are written to the "class" attribute and read back into nodeClass. xmlPrint
     * never writes GRAPH_NODE, so a plain node has no class attribute and is read back with the
     * default 0.
     */
    public static final int GRAPH_NODE = 0;
    public static final int FSTOCH_NODE = 1;
    public static final int DSTOCH_NODE = 2;
    public static final int SUPER_NODE = 3;
    protected int nodeClass = GRAPH_NODE;
    /**
     * These initial values are used when an attribute or child is absent on reading. Several of
     * them match the defaults passed to printAttr on writing, for example weight 1, base 0,
     * missingValues 0 and modelID "Empty".
     */
    protected boolean storeResults = true;
    protected Long simulID = null;
    protected double base = 0;
    protected double weight = 1;
    protected String modelID = "Empty";
    protected int missingValues = 0;
    protected XMLString unit = null;
    protected XMLString formatPattern = null;
    protected XMLString info = null;
    protected XMLFormula formula = null;
    protected XMLNumbers numbers = null;
    protected XMLString group = null;
    protected XMLFormulaTable formulas = null;

    public static void xmlPrint(PrintWriter w, NodeModel n) {
        w.print("<node");
        XMLUtils.printAttr(w, "ID", n.getID());
        if (n.isAlias())
            XMLUtils.printAttr(w, "egoID", n.getEgo().getID());
        XMLUtils.printAttr(w, "inputSize", n.getInputEdgeCount(), 0);
        XMLUtils.printAttr(w, "outputSize", n.getOutputEdgeCount(), 0);
        // The instanceof tests run in the order FStochNode, DStochNode, SuperNode, and the first
        // match sets the class code. Each branch casts to NumberNode to read the store flag.
        if (n instanceof FStochNode) {
            XMLUtils.printAttr(w, "class", FSTOCH_NODE);
            XMLUtils.printAttr(w, "storeResults",
                    ((NumberNode)n).getStoreFlag(), true);
        } else if (n instanceof DStochNode) {
            XMLUtils.printAttr(w, "class", DSTOCH_NODE);
            XMLUtils.printAttr(w, "storeResults",
                    ((NumberNode)n).getStoreFlag(), true);
        } else if (n instanceof SuperNode) {
            XMLUtils.printAttr(w, "class", SUPER_NODE);
            XMLUtils.printAttr(w, "storeResults",
                    ((NumberNode)n).getStoreFlag(), true);
            XMLUtils.printAttr(w, "modelID", ((SuperNode) n).getModelID(), "Empty");
        }
        // An alias carries only its ID, egoID, edge counts, class attributes and position. Its
        // appearance, name and data come from the ego node when it is read back through
        // createAlias.
        if (!n.isAlias()) {
            XMLUtils.printAttr(w, "shape", n.getShape(), 1);
            XMLUtils.printAttr(w, "colorID", n.getColorID(), 0);
            // The simulation attributes are written only for a non-alias DStochNode, which is the
            // only class whose constructor in createEgo takes them.
            if (n instanceof DStochNode) {
                XMLUtils.printAttr(w, "simulID", ((DStochNode) n).getSimulationID());
                XMLUtils.printAttr(w, "base", ((DStochNode) n).getBase(), 0.0);
                XMLUtils.printAttr(w, "weight", ((DStochNode) n).getWeight(), 1.0);
                XMLUtils.printAttr(w, "missingValues", ((DStochNode) n).getMissingValueCount(), 0);
            }
        }
        w.println(">");
        XMLPoint.xmlPrint(w, n.getPos());
        if (!n.isAlias()) {
            XMLString.xmlPrint(w, "name", n.getName());
            XMLString.xmlPrint(w, "iconKey", n.getIconKey(), "IndpIcon");
            XMLString.xmlPrint(w, "tagKey", n.getTagKey());
            XMLSettings.xmlPrint(w, n.getProperties());
            if (n instanceof FStochNode) {
                XMLString.xmlPrint(w, "unit", ((NumberNode) n).getUnitString());
                XMLString.xmlPrint(w, "formatPattern", ((NumberNode) n).getFormatPattern());
                XMLString.xmlPrint(w, "info", ((NumberNode) n).getInfoString());
                // The group is written for formula nodes and data nodes but not for super nodes,
                // and the SuperNode constructor in createEgo takes no group.
                XMLString.xmlPrint(w, "group", ((StochNode) n).getUncertGroupString());
                XMLFormula.xmlPrint(w, ((FStochNode) n).getFormula());
            } else if (n instanceof DStochNode) {
                XMLString.xmlPrint(w, "unit", ((NumberNode) n).getUnitString());
                XMLString.xmlPrint(w, "formatPattern", ((NumberNode) n).getFormatPattern());
                XMLString.xmlPrint(w, "info", ((NumberNode) n).getInfoString());
                XMLString.xmlPrint(w, "group", ((StochNode) n).getUncertGroupString());
                XMLNumbers.xmlPrint(w, ((DStochNode) n).getData());
            } else if (n instanceof SuperNode) {
                XMLString.xmlPrint(w, "unit", ((NumberNode) n).getUnitString());
                XMLString.xmlPrint(w, "formatPattern", ((NumberNode) n).getFormatPattern());
                XMLString.xmlPrint(w, "info", ((NumberNode) n).getInfoString());
                XMLFormulaTable.xmlPrint(w, ((SuperNode) n).getFormulaTable());
            }
        }
        w.println("</node>");
    }

    /**
     * XMLString children are routed by element name. Names other than unit, formatPattern, info
     * and group, and child types this class does not handle, are passed to XMLNode. A repeated
     * child replaces the one stored before it.
     */
    public void addChild(XMLElement child) throws IllegalChild, NoChildAllowed {
        if (child instanceof XMLString) {
            String elementName = child.getElementName();
            if (elementName.equals("unit")) {
                this.unit = (XMLString) child;
            } else if (elementName.equals("formatPattern")) {
                this.formatPattern = (XMLString) child;
            } else if (elementName.equals("info")) {
                this.info = (XMLString) child;
            } else if (elementName.equals("group")) {
                this.group = (XMLString) child;
            } else {
                super.addChild(child);
            }
        } else if (child instanceof XMLFormula) {
            this.formula = (XMLFormula) child;
        } else if (child instanceof XMLNumbers) {
            this.numbers = (XMLNumbers) child;
        } else if (child instanceof XMLFormulaTable) {
            this.formulas = (XMLFormulaTable) child;
        } else {
            super.addChild(child);
        }
    }

    public void addAttrib(String attrib, String value)
            throws IllegalAttrib, NoAttribAllowed {
        // A value that does not parse is ignored, and the field keeps its previous value. For
        // example, class="abc" leaves nodeClass at 0, so the node is built as a plain GraphNode.
        if (attrib.equals("class")) {
            try {
                this.nodeClass = Integer.parseInt(value);
            } catch (NumberFormatException e) {
            }
        } else if (attrib.equals("storeResults")) {
            // Only "true", in any letter case, sets the flag. Any other text, such as "yes" or
            // "1", stores false.
            this.storeResults = value.toLowerCase().equals("true");
        } else if (attrib.equals("simulID")) {
            try {
                this.simulID = Long.valueOf(value);
            } catch (NumberFormatException e) {
            }
        } else if (attrib.equals("base")) {
            // If base or weight fails to parse, it stays at its initial value of 0 or 1.
            try {
                this.base = LUtil.parseDouble(value);
            } catch (NumberFormatException e) {
            }
        } else if (attrib.equals("weight")) {
            try {
                this.weight = LUtil.parseDouble(value);
            } catch (NumberFormatException e) {
            }
        } else if (attrib.equals("missingValues")) {
            try {
                this.missingValues = Integer.parseInt(value);
            } catch (NumberFormatException e) {
            }
        } else if (attrib.equals("modelID")) {
            try {
                this.modelID = new String(value);
            } catch (NumberFormatException e) {
            }
        } else {
            super.addAttrib(attrib, value);
        }
    }

    /**
     * A non-alias data node must have a numbers child. An alias is exempt because createAlias
     * takes its data from the ego node. The check runs before XMLNode's own close.
     */
    public void close() throws IncompleteElement, DuplicateElementID {
        if (this.nodeClass == DSTOCH_NODE && this.numbers == null && this.egoID == null) {
            throw new IncompleteElement("Missing numbers in " + this.elementName);
        }
        super.close();
    }

    /**
     * Each absent child falls back to a default: an empty name, the "IndpIcon" icon key, position
     * (0,0), or null for the others. Settings, formula and formula table are first built with
     * their create methods, and formulas are parsed with the document's shared parser, before
     * getObject is read.
     */
    protected void createEgo() {
        String n = (this.name != null)
                ? (String) this.name.getObject() : "";
        String i = (this.iconKey != null)
                ? (String) this.iconKey.getObject() : "IndpIcon";
        String t = (this.tagKey != null)
                ? (String) this.tagKey.getObject() : null;
        Point p = (this.pos != null)
                ? (Point) this.pos.getObject() : new Point(0, 0);
        Settings s = null;
        if (this.settings != null) {
            this.settings.createSettings();
            s = (Settings) this.settings.getObject();
        }
        String u = (this.unit != null)
                ? (String) this.unit.getObject() : null;
        String fp = (this.formatPattern != null)
                ? (String) this.formatPattern.getObject() : null;
        String io = (this.info != null)
                ? (String) this.info.getObject() : null;
        String ug = (this.group != null)
                ? (String) this.group.getObject() : null;
        Formula f = null;
        if (this.formula != null) {
            this.formula.createFormula(XMLZalrelioDoc.getFormulaParser());
            f = (Formula) this.formula.getObject();
        }
        DoubleArray da = (this.numbers != null)
                ? (DoubleArray) this.numbers.getObject() : (DoubleArray) null;
        Hashtable ft = null;
        if (this.formulas != null) {
            this.formulas.createFormulaTable(XMLZalrelioDoc.getFormulaParser());
            ft = (Hashtable) this.formulas.getObject();
        }
        // The parent element's object is cast to GraphModel, so a node must sit inside an element
        // that produces a graph.
        GraphModel pg = (GraphModel) getParentObject();
        // Any code other than 1, 2 or 3 builds a plain GraphNode. For that node the store flag
        // becomes an int: true gives 0 and false gives 1.
        switch (nodeClass) {
            case FSTOCH_NODE:
                this.obj = new FStochNode(n, this.shape, this.colorID,
                        this.inputSize, this.outputSize, i, t, p, s, pg,
                        u, fp, this.storeResults, ug, io, f);
                break;
            case DSTOCH_NODE:
                this.obj = new DStochNode(n, this.shape, this.colorID,
                        this.inputSize, this.outputSize, i, t, p, s, pg,
                        u, fp, this.storeResults, ug, io, this.simulID, da,
                        this.base, this.weight, this.missingValues);
                break;
            case SUPER_NODE:
                this.obj = new SuperNode(n, this.shape, this.colorID,
                        this.inputSize, this.outputSize, i, t, p, s, pg,
                        u, fp, this.storeResults, io, this.modelID, ft);
                break;
            default:
                this.obj = new GraphNode(n, this.shape, this.colorID,
                        this.storeResults ? 0 : 1,
                        this.inputSize, this.outputSize, i, t, p, s, pg);
        }
    }

    /**
     * Only the position, edge counts and store flag come from this element. The ego is found by
     * egoID through XMLGraphDoc.getObject, and the same class code selects which alias constructor
     * wraps it.
     */
    protected void createAlias() {
        Point p = (this.pos != null)
                ? (Point) this.pos.getObject() : new Point(0, 0);
        NodeModel ego = (NodeModel) XMLGraphDoc.getObject(this.egoID);
        GraphModel pg = (GraphModel) getParentObject();
        switch (this.nodeClass) {
            case FSTOCH_NODE:
                this.obj = new FStochNode(ego, this.inputSize, this.outputSize,
                        p, pg, this.storeResults);
                break;
            case DSTOCH_NODE:
                this.obj = new DStochNode(ego, this.inputSize, this.outputSize,
                        p, pg, this.storeResults);
                break;
            case SUPER_NODE:
                this.obj = new SuperNode(ego, this.inputSize, this.outputSize,
                        p, pg, this.storeResults);
                break;
            default:
                this.obj = new GraphNode(ego,
                        this.storeResults ? 0 : 1,
                        this.inputSize, this.outputSize, p, pg);
        }
    }
}
