/*
 * Reads a variable list from XML into a VariableSet, and writes such a set back out. The load
 * overloads reduce every input to a Reader, register the variable and variablelist element classes
 * and accept only a root that is this list. During parsing, addAttrib stores the error flag and
 * addChild collects the variable elements. createVariables then makes a new set from the flag and
 * has each element add its Variable to it, and getObject returns that set. xmlPrint writes the
 * list tag with the flag and delegates each variable to XMLVariable.xmlPrint.
 */
package no.lorlalor.stochutils.xml;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.Reader;
import java.util.Enumeration;
import java.util.Vector;

import no.lorlalor.stochutils.control.Variable;
import no.lorlalor.stochutils.control.VariableSet;
import no.lorlalor.xml.XMLBaseElement;
import no.lorlalor.xml.XMLElement;
import no.lorlalor.xml.XMLParser;
import no.lorlalor.xml.XMLUtils;
import no.lorlalor.xml.exceptions.IllegalAttrib;
import no.lorlalor.xml.exceptions.IllegalChild;
import no.lorlalor.xml.exceptions.NoAttribAllowed;
import no.lorlalor.xml.exceptions.NoChildAllowed;
import no.lorlalor.xml.objects.XMLString;

/**
 * This class implements functionality to set up a
 * variable set from a XML description.
 */
public class XMLVariableList extends XMLBaseElement {
    /**
     * The bytes are decoded with the platform default charset, because no charset is given.
     */
    public static VariableSet loadVariableSet(byte[] b) throws Exception {
        ByteArrayInputStream bis = new ByteArrayInputStream(b);
        InputStreamReader isr = new InputStreamReader(bis);
        return loadVariableSet(isr);
    }

    public static VariableSet loadVariableSet(InputStream is) throws Exception {
        InputStreamReader isr = new InputStreamReader(is);
        return loadVariableSet(isr);
    }

    public static VariableSet loadVariableSet(File f) throws Exception {
        // FileReader uses the default charset; loadVariableSet(Reader) closes it once parsing
        // returns.
        FileReader rdr = new FileReader(f);
        return loadVariableSet(rdr);
    }

    public static VariableSet loadVariableSet(Reader rdr) throws Exception {
        XMLParser p = new XMLParser();

        // Add elements to the parser

        // Add the variable element
        p.addElement("variable", XMLVariable.class);

        // Add the variable list element
        p.addElement("variablelist", XMLVariableList.class);

        // Enable auto generation of XMLString objects
        p.setAutoGenerateElement(XMLString.class);

        XMLElement root = p.process(rdr);
        rdr.close();

        // A null root also fails instanceof, so it too raises IllegalArgumentException.
        if (!(root instanceof XMLVariableList)) {
            throw new IllegalArgumentException("Unknown object found in file");
        }

        XMLVariableList xmlVariableList = (XMLVariableList) root;

        // This call must precede getObject, since obj is first assigned the VariableSet inside
        // createVariables.
        xmlVariableList.createVariables();

        return (VariableSet) xmlVariableList.getObject();
    }

    protected boolean errFlag = false;
    /**
     * This raw Vector only ever receives XMLVariable instances from addChild, and the cast in
     * createVariables relies on that.
     */
    protected Vector xmlVariables = new Vector();

    public static void xmlPrint(PrintWriter w, VariableSet vs) {
        if (vs == null) return;
        // Null and empty sets both produce no output, not an empty list element.
        if (vs.getVariableCount() == 0) return;

        Enumeration variables = vs.getVariables();

        w.print("<variablelist");
        // The flag read by getSignalArrayIndexErrorFlag is written here and comes back through
        // addAttrib as errFlag.
        XMLUtils.printAttr(w, "errFlag", vs.getSignalArrayIndexErrorFlag(), false);
        w.println(">");


        while (variables.hasMoreElements()) {
            Variable v = (Variable) variables.nextElement();

            XMLVariable.xmlPrint(w, v);
        }

        w.println("</variablelist>");
    }

    public XMLVariableList() {
        super("variablelist");
    }

    public void addChild(XMLElement child) throws IllegalChild, NoChildAllowed {
        // Collect XMLVariable elements here; others go to the parent class
        if (child instanceof XMLVariable) {
            xmlVariables.addElement(child);
        } else {
            super.addChild(child);
        }
    }

    public void addAttrib(String attrib, String value) throws IllegalAttrib, NoAttribAllowed {
        if (attrib.equals("errFlag")) {
            // Only the exact lower-case text "true", after lowering, sets the flag; "TRUE" also
            // counts, while "1" or "yes" give false.
            this.errFlag = value.toLowerCase().equals("true");
        } else {
            super.addAttrib(attrib, value);
        }
    }

    // After the file is parsed, the XML variables
    // can be used to create matching Variable objects
    public void createVariables() {
        // Initialize a new variable set instance
        obj = new VariableSet(errFlag);

        // Variables are created in document order, and each call starts from a new empty
        // VariableSet.
        for (int i = 0, n = xmlVariables.size(); i < n; i++) {
            XMLVariable xmlVariable = (XMLVariable) xmlVariables.elementAt(i);

            xmlVariable.createVariable((VariableSet) obj);
        }
    }
}
