/*
 * Reads and writes one uncertgroup element, an uncertainty group stored under a string key.
 * xmlPrint writes the key and the group's three settings as attributes, and its info as a child
 * string. When a file is read, addAttrib and addChild fill the fields, and close rejects an
 * element without a key. createUncertGroup then builds a ParamUncertGroup from the fields and adds
 * it to the manager under that key.
 */
package no.lorlalor.stochutils.xml;

import java.io.PrintWriter;

import no.lorlalor.stochutils.params.ParamUGManager;
import no.lorlalor.stochutils.params.ParamUncertGroup;
import no.lorlalor.xml.XMLBaseElement;
import no.lorlalor.xml.XMLElement;
import no.lorlalor.xml.XMLUtils;
import no.lorlalor.xml.exceptions.DuplicateElementID;
import no.lorlalor.xml.exceptions.IllegalAttrib;
import no.lorlalor.xml.exceptions.IllegalChild;
import no.lorlalor.xml.exceptions.IncompleteElement;
import no.lorlalor.xml.exceptions.NoAttribAllowed;
import no.lorlalor.xml.exceptions.NoChildAllowed;
import no.lorlalor.xml.objects.XMLString;

public class XMLUncertGroup extends XMLBaseElement {
    /**
     * Flags at the defaults of a new ParamUncertGroup are left out.
     */
    public static void xmlPrint(PrintWriter w, String key, ParamUncertGroup ug) {
        if (key == null || ug == null) return;

        w.print("<uncertgroup");
        // The key is the only string attribute, so it is written with the encoding form of the
        // printer; the other attributes are booleans and an int.
        XMLUtils.printEncodedAttr(w, "key", key);
        XMLUtils.printAttr(w, "defaultValue", ug.getDefaultValue(), true);
        XMLUtils.printAttr(w, "linkToParam", ug.getLinkToParam(), false);
        XMLUtils.printAttr(w, "paramID", ug.getParamID(), -1);
        w.println(">");

        XMLString.xmlPrint(w, "info", ug.getInfo());

        w.println("</uncertgroup>");
    }

    protected String key = null;
    /**
     * These starting values equal the defaults that xmlPrint leaves out, so an attribute missing
     * from the file reads back as the value that was written.
     */
    protected boolean defaultValue = true;
    protected boolean linkToParam = false;
    protected int paramID = -1;
    protected XMLString info = null;

    public XMLUncertGroup() {
        super("uncertgroup");
    }

    public void addChild(XMLElement child) throws IllegalChild, NoChildAllowed {
        if (child instanceof XMLString && child.getElementName().equals("info")) {
            this.info = (XMLString) child;
        } else {
            super.addChild(child);
        }
    }

    public void addAttrib(String attrib, String value) throws IllegalAttrib, NoAttribAllowed {
        if (attrib.equals("key")) {
            this.key = value;
        } else if (attrib.equals("defaultValue")) {
            this.defaultValue = (value.toLowerCase().equals("true"));
        } else if (attrib.equals("linkToParam")) {
            this.linkToParam = (value.toLowerCase().equals("true"));
        } else if (attrib.equals("paramID")) {
            try {
                // A paramID that is not an integer is dropped, and the group keeps -1 or the value
                // set earlier.
                this.paramID = Integer.valueOf(value).intValue();
            } catch(java.lang.NumberFormatException nfe) {
                // ignore
            }
        } else {
            super.addAttrib(attrib, value);
        }
    }

    /**
     * The key is required.
     */
    public void close() throws IncompleteElement, DuplicateElementID {
        // XMLParser calls close at the end tag, before it adds the element to its parent. A group
        // without a key therefore stops the read, and createUncertGroup gets no null key from a
        // parsed file.
        if (key == null) {
            throw new IncompleteElement("Missing key in " + elementName);
        }
        super.close();
    }

    public void createUncertGroup(ParamUGManager m) {
        String ug_info = null;
        // Without an info element, the group is built with null info.
        if (this.info != null) ug_info = (String) this.info.getObject();

        obj = new ParamUncertGroup(defaultValue, linkToParam, paramID, ug_info);
        m.addUncertGroup(key, (ParamUncertGroup) obj);
    }
}
