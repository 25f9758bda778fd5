import java.io.PrintWriter;

import no.lorlalor.graphs.EdgeModel;
import no.lorlalor.graphs.GraphEdge;
import no.lorlalor.graphs.GraphModel;
import no.lorlalor.graphs.NodeModel;
import no.lorlalor.graphs.xml.XMLEdge;
import no.lorlalor.graphs.xml.XMLGraphDoc;
import no.lorlalor.stochutils.Formula;
import no.lorlalor.stochutils.xml.XMLFormula;
import no.lorlalor.xml.XMLElement;
import no.lorlalor.xml.XMLUtils;
import no.lorlalor.xml.exceptions.IllegalAttrib;
import no.lorlalor.xml.exceptions.IllegalChild;
import no.lorlalor.xml.exceptions.NoAttribAllowed;
import no.lorlalor.xml.exceptions.NoChildAllowed;
import no.lorlalor.xml.objects.XMLString;

public class XMLZalrelioEdge extends XMLEdge {

    public static final int GRAPH_EDGE = 0;
    public static final int RISK_EDGE = 1;

    protected int edgeClass = GRAPH_EDGE;
    protected XMLFormula formula = null;
    protected XMLString group = null;

    public static void xmlPrint(PrintWriter w, EdgeModel e) {
        w.print("<edge");
        XMLUtils.printAttr(w, "inputID", e.getInputNode().getID());
        XMLUtils.printAttr(w, "outputID", e.getOutputNode().getID());
        XMLUtils.printAttr(w, "inputIndex", e.getInputIndex(1));
        XMLUtils.printAttr(w, "outputIndex", e.getOutputIndex(1));
        XMLUtils.printAttr(w, "shape", e.getShape(), 5);
        XMLUtils.printAttr(w, "mode", e.getMode(), 0);
        XMLUtils.printAttr(w, "displacement", e.getDisplacement(), 0);
        XMLUtils.printAttr(w, "variation", e.getVariationID(), 0);
        XMLUtils.printAttr(w, "hidden", e.isHidden(), false);
        if (e instanceof RiskEdge)
            XMLUtils.printAttr(w, "class", RISK_EDGE);
        w.println(">");
        if (e instanceof RiskEdge) {
            XMLFormula.xmlPrint(w, ((RiskEdge)e).getFormula());
            XMLString.xmlPrint(w, "group", ((RiskEdge)e).getUncertGroupString());
        }
        w.println("</edge>");
    }

    public void addAttrib(String attrib, String value)
          throws IllegalAttrib, NoAttribAllowed {
        if (attrib.equals("class")) {
            try {
                edgeClass = Integer.parseInt(value);
            }
            catch (NumberFormatException e) {
            }
        }
        else
            super.addAttrib(attrib, value);
    }

    public void addChild(XMLElement child)
          throws IllegalChild, NoChildAllowed {
        if (child instanceof XMLFormula) {
            formula = (XMLFormula)child;
        }
        else if (child instanceof XMLString) {
            String elementName = child.getElementName();
            if (elementName.equals("group"))
                group = (XMLString)child;
            else
                super.addChild(child);
        }
        else
            super.addChild(child);
    }

    public void createAll(int pass) {
        if (pass == 3) {
            String ug;
            if (group != null)
                ug = (String)group.getObject();
            else
                ug = null;
            Formula f;
            if (formula != null) {
                formula.createFormula(XMLZalrelioDoc.getFormulaParser());
                f =(Formula)formula.getObject();
            }
            else
                f = null;
            NodeModel inputNode  = (NodeModel)XMLGraphDoc.getObject(inputID);
            NodeModel outputNode = (NodeModel)XMLGraphDoc.getObject(outputID);
            GraphModel pg        = (GraphModel)getParentObject();
            switch (edgeClass) {
                case RISK_EDGE :
                    obj =new RiskEdge(pg, inputNode, outputNode,
                                      inputIndex-1, outputIndex-1,
                                      shape, mode, displacement, variation,
                                      hidden, ug, f);
                    break;
                default :
                    obj =new GraphEdge(pg, inputNode, outputNode,
                                       inputIndex-1, outputIndex-1,
                                       shape, mode, displacement, variation,
                                       hidden);
                    break;
            }
        }
    }

} // class XMLZalrelioEdge
