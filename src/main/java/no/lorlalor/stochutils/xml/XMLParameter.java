/*
 * Reads and writes one parameter element. xmlPrint writes the ID and the useMultiValues flag as
 * attributes, and the name, info, default value and multi value as string child elements. When a
 * file is read, the attributes set parID and useMultiValues, and each known string child is kept
 * in its own field. createParameter then builds a Parameter from these fields, leaves it in obj
 * and adds it to the given set.
 */
package no.lorlalor.stochutils.xml;

import java.io.PrintWriter;

import no.lorlalor.stochutils.params.Parameter;
import no.lorlalor.stochutils.params.ParameterSet;
import no.lorlalor.xml.XMLBaseElement;
import no.lorlalor.xml.XMLElement;
import no.lorlalor.xml.XMLUtils;
import no.lorlalor.xml.exceptions.IllegalAttrib;
import no.lorlalor.xml.exceptions.IllegalChild;
import no.lorlalor.xml.exceptions.NoAttribAllowed;
import no.lorlalor.xml.exceptions.NoChildAllowed;
import no.lorlalor.xml.objects.XMLString;

public class XMLParameter extends XMLBaseElement {
    /**
     * The value strings are written as the getters give them (localized); the Parameter
     * constructor unlocalizes them again when the file is read.
     */
    public static void xmlPrint(PrintWriter w, Parameter p) {
        if (p == null) return;

        w.print("<parameter");
        XMLUtils.printAttr(w, "ID", p.getID());
        XMLUtils.printAttr(w, "useMultiValues", p.getUseMultiValues(), false);
        w.println(">");

        XMLString.xmlPrint(w, "name", p.getName());
        XMLString.xmlPrint(w, "info", p.getInfo());
        XMLString.xmlPrint(w, "defaultVal", p.getDefaultValStr());
        XMLString.xmlPrint(w, "multiVal", p.getMultiValStr());

        w.println("</parameter>");
    }

    /**
     * These starting values stand when an attribute or child element is absent; a null string
     * field means that element was not in the file.
     */
    protected int parID = 0;
    protected boolean useMultiValues = false;
    protected XMLString name = null;
    protected XMLString info = null;
    protected XMLString defaultVal = null;
    protected XMLString multiVal = null;

    public XMLParameter() {
        super("parameter");
    }

    public void addChild(XMLElement child) throws IllegalChild, NoChildAllowed {
        if (child instanceof XMLString) {
            String elementName = child.getElementName();
            // The child element's name picks the field. A second element with the same name
            // replaces the first, and any other name goes to the superclass.
            if (elementName.equals("name")) this.name = (XMLString) child;
            else if (elementName.equals("info")) this.info = (XMLString) child;
            else if (elementName.equals("defaultVal")) this.defaultVal = (XMLString) child;
            else if (elementName.equals("multiVal")) this.multiVal = (XMLString) child;
            else super.addChild(child);
        } else super.addChild(child);
    }

    public void addAttrib(String attrib, String value) throws IllegalAttrib, NoAttribAllowed {
        if (attrib.equals("ID")) {
            try {
                // An ID that is not an integer is dropped, leaving 0 or the value set earlier.
                this.parID = Integer.valueOf(value).intValue();
            } catch(java.lang.NumberFormatException nfe) {
                // ignore
            }
        } else if (attrib.equals("useMultiValues")) {
            // The text is compared without case, so "TRUE" gives true, while any other text, such
            // as "yes" or "1", gives false.
            this.useMultiValues = (value.toLowerCase().equals("true"));
        } else {
            super.addAttrib(attrib, value);
        }
    }

    /**
     * Missing elements are passed on as null, and the Parameter constructor supplies the defaults.
     */
    public void createParameter(ParameterSet ps) {
        obj = new Parameter(
            stringOf(name),
            this.parID,
            stringOf(defaultVal),
            stringOf(multiVal),
            this.useMultiValues,
            stringOf(info));
        ps.addParameter((Parameter) obj);
    }

    private static String stringOf(XMLString s) {
        // Returns null when the element was absent, otherwise the text the element holds.
        return (s != null) ? (String) s.getObject() : null;
    }
}
