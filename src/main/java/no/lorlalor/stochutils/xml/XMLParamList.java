/*
 * Reads and writes the parameterlist element, which holds a ParameterSet. xmlPrint writes the
 * set's variation type as an attribute and then one parameter element per parameter, through
 * XMLParameter. When a file is read, addAttrib records the variation type and addChild keeps each
 * parameter child in order. createParams, called after parsing, builds the set from that type and
 * has each kept child add its parameter to it.
 */
package no.lorlalor.stochutils.xml;

import java.io.PrintWriter;
import java.util.Enumeration;
import java.util.Vector;

import no.lorlalor.stochutils.params.Parameter;
import no.lorlalor.stochutils.params.ParameterSet;
import no.lorlalor.xml.XMLBaseElement;
import no.lorlalor.xml.XMLElement;
import no.lorlalor.xml.XMLUtils;
import no.lorlalor.xml.exceptions.IllegalAttrib;
import no.lorlalor.xml.exceptions.IllegalChild;
import no.lorlalor.xml.exceptions.NoAttribAllowed;
import no.lorlalor.xml.exceptions.NoChildAllowed;

/**
 * This class implements functionality to set up a
 * parameter set from a XML description.
 */
public class XMLParamList extends XMLBaseElement {

    /**
     * Null or empty sets write nothing.
     */
    public static void xmlPrint(PrintWriter w, ParameterSet ps) {
        if (ps == null) return;
        if (ps.getParameterCount() == 0) return;

        Enumeration params = ps.getParameters();

        w.print("<parameterlist");
        // JOINT_VARIATION is passed as the default, which is also the starting value of the
        // variationType field, so a file without this attribute reads back with the same type.
        XMLUtils.printAttr(w, "variationType", ps.getVariationType(), ParameterSet.JOINT_VARIATION);
        w.println(">");

        while (params.hasMoreElements()) {
            XMLParameter.xmlPrint(w, (Parameter) params.nextElement());
        }

        w.println("</parameterlist>");
    }

    protected int variationType = ParameterSet.JOINT_VARIATION;
    protected Vector xmlParameters = new Vector();

    public XMLParamList() {
        super("parameterlist");
    }

    public void addChild(XMLElement child) throws IllegalChild, NoChildAllowed {
        if (child instanceof XMLParameter) {
            xmlParameters.addElement(child);
        } else {
            super.addChild(child);
        }
    }

    public void addAttrib(String attrib, String value) throws IllegalAttrib, NoAttribAllowed {
        if (attrib.equals("variationType")) {
            try {
                // A value that is not an integer, such as "joint", is dropped, and the type keeps
                // its earlier value, which is JOINT_VARIATION unless it was set before.
                this.variationType = Integer.valueOf(value).intValue();
            } catch(java.lang.NumberFormatException nfe) {
                // ignore
            }
        } else {
            super.addAttrib(attrib, value);
        }
    }

    /**
     * Creates the parameter set, adding the parameters in document order.
     */
    public void createParams() {
        // The set is made with the type read from the attribute, before any parameter is added to
        // it, so all parameters land in a set of that type.
        obj = new ParameterSet(variationType);

        for (int i = 0, n = xmlParameters.size(); i < n; i++) {
            XMLParameter xmlParameter = (XMLParameter) xmlParameters.elementAt(i);
            xmlParameter.createParameter((ParameterSet) obj);
        }
    }
}
