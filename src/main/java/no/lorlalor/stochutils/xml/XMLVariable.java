/*
 * Maps one variable element to a Variable and back. The parser calls addAttrib for the ID, the
 * dimensions and three boolean flags, and calls addChild for the name, info and initVal string
 * children. createVariable then builds a Variable from these fields, keeps it as this element's
 * object and adds it to the given VariableSet. xmlPrint writes the same attributes and children,
 * so addAttrib and addChild can read its output back.
 */
package no.lorlalor.stochutils.xml;

import java.io.PrintWriter;

import no.lorlalor.stochutils.control.Variable;
import no.lorlalor.stochutils.control.VariableSet;
import no.lorlalor.xml.XMLBaseElement;
import no.lorlalor.xml.XMLElement;
import no.lorlalor.xml.XMLUtils;
import no.lorlalor.xml.exceptions.IllegalAttrib;
import no.lorlalor.xml.exceptions.IllegalChild;
import no.lorlalor.xml.exceptions.NoAttribAllowed;
import no.lorlalor.xml.exceptions.NoChildAllowed;
import no.lorlalor.xml.objects.XMLString;

public class XMLVariable extends XMLBaseElement {
    public static void xmlPrint(PrintWriter w, Variable v) {
        // A null variable produces no output.
        if (v == null) return;

        w.print("<variable");
        XMLUtils.printAttr(w, "ID", v.getID());
        // The third arguments match the field defaults below: 1 for rows and columns, and false
        // for the flags.
        XMLUtils.printAttr(w, "rows", v.getRows(), 1);
        XMLUtils.printAttr(w, "columns", v.getColumns(), 1);
        XMLUtils.printAttr(w, "locked", v.getLocked(), false);
        XMLUtils.printAttr(w, "initEachRun", v.getInitEachRun(), false);
        XMLUtils.printAttr(w, "copyToModule", v.getCopyToModule(), false);
        w.println(">");

        XMLString.xmlPrint(w, "name", v.getName());
        XMLString.xmlPrint(w, "info", v.getInfo());

        // initVal is written from the string form getInitValStr and read back as a string, which
        // createVariable passes to the Variable constructor.
        XMLString.xmlPrint(w, "initVal", v.getInitValStr(), "");

        w.println("</variable>");
    }

    /**
     * Stays 0 when the ID attribute is missing or does not parse as an integer.
     */
    protected int varID = 0;
    protected int rows = 1;
    protected int columns = 1;
    protected boolean locked = false;
    protected boolean initEachRun = false;
    protected boolean copyToModule = false;
    protected XMLString name = null;
    protected XMLString info = null;
    protected XMLString initVal = null;

    public XMLVariable() {
        super("variable");
    }

    public void addChild(XMLElement child) throws IllegalChild, NoChildAllowed {
        // Check to see if child is a XMLString instance
        if (child instanceof XMLString) {
            // Check the element name
            String elementName = child.getElementName();
            // Only XMLString children named name, info or initVal are kept; a repeated child
            // overwrites the earlier one, and any other name goes to the base class.
            if (elementName.equals("name")) this.name = (XMLString) child;
            else if (elementName.equals("info")) this.info = (XMLString) child;
            else if (elementName.equals("initVal")) this.initVal = (XMLString) child;
            else super.addChild(child);
        } else super.addChild(child);
    }

    public void addAttrib(String attrib, String value) throws IllegalAttrib, NoAttribAllowed {
        if (attrib.equals("ID")) {
            try {
                // Integer.valueOf throws NumberFormatException for input such as "2.5" or "",
                // which is caught so the field keeps its current value; "-3" is accepted as -3.
                int theID = Integer.valueOf(value).intValue();
                this.varID = theID;
            } catch(java.lang.NumberFormatException nfe) {
                // ignore
            }
        } else if (attrib.equals("rows")) {
            try {
                // No range check is made, so zero or negative row counts reach the Variable
                // constructor unchanged.
                int theRows = Integer.valueOf(value).intValue();
                this.rows = theRows;
            } catch(java.lang.NumberFormatException nfe) {
                // ignore
            }
        } else if (attrib.equals("columns")) {
            try {
                int theColumns = Integer.valueOf(value).intValue();
                this.columns = theColumns;
            } catch(java.lang.NumberFormatException nfe) {
                // ignore
            }
        } else if (attrib.equals("locked")) {
            // The comparison is case-insensitive, so "True" gives true and any other text gives
            // false.
            this.locked = (value.toLowerCase().equals("true"));
        } else if (attrib.equals("initEachRun")) {
            this.initEachRun = (value.toLowerCase().equals("true"));
        } else if (attrib.equals("copyToModule")) {
            this.copyToModule = (value.toLowerCase().equals("true"));
        } else {
            super.addAttrib(attrib, value);
        }
    }

    /**
     * Run after parsing; a child that was absent leaves its string null in the call below.
     */
    public void createVariable(VariableSet variableSet) {
        String var_name = null;
        if (this.name != null) var_name = (String) this.name.getObject();

        String var_info = null;
        if (this.info != null) var_info = (String) this.info.getObject();

        // Get value for variable, if supplied
        String var_initVal = null;
        // The initial value stays a string here, with no parsing of numbers at this point.
        if (this.initVal != null) var_initVal = (String) this.initVal.getObject();

        // Now instantiate Variable
        obj = new Variable(
            var_name,
            this.varID,
            this.rows,
            this.columns,
            var_initVal,
            this.locked,
            this.initEachRun,
            this.copyToModule,
            var_info);

        // Add to our list
        variableSet.addVariable((Variable)obj);
    }
}
