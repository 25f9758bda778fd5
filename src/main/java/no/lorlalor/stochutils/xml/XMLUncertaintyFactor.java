/*
 * Reads and writes one uncertaintyfactor element. xmlPrint writes the ID, the active flag and the
 * inactive value as attributes, then the name and info strings, and then the formula through
 * XMLFormula. When a file is read, the attributes fill the fields and the children are kept by
 * type and name. createUncertaintyFactor then turns the kept formula into a Formula, builds the
 * UncertaintyFactor, leaves it in obj and adds it to the given set.
 */
package no.lorlalor.stochutils.xml;

import java.io.PrintWriter;

import no.lorlalor.loc.LUtil;
import no.lorlalor.stochutils.Formula;
import no.lorlalor.stochutils.FormulaParser;
import no.lorlalor.stochutils.correlation.UncertaintyFactor;
import no.lorlalor.stochutils.correlation.UncertaintyFactorSet;
import no.lorlalor.xml.XMLBaseElement;
import no.lorlalor.xml.XMLElement;
import no.lorlalor.xml.XMLUtils;
import no.lorlalor.xml.exceptions.IllegalAttrib;
import no.lorlalor.xml.exceptions.IllegalChild;
import no.lorlalor.xml.exceptions.NoAttribAllowed;
import no.lorlalor.xml.exceptions.NoChildAllowed;
import no.lorlalor.xml.objects.XMLString;

public class XMLUncertaintyFactor extends XMLBaseElement {
    /**
     * Attributes at their default value (inactive, inactive value 1.0) are left out.
     */
    public static void xmlPrint(PrintWriter w, UncertaintyFactor uf) {
        if (uf == null) return;

        w.print("<uncertaintyfactor");
        XMLUtils.printAttr(w, "ID", uf.getID());
        XMLUtils.printAttr(w, "active", uf.isActive(), false);
        XMLUtils.printAttr(w, "inactiveValue", uf.getInactiveValue(), 1.0);
        w.println(">");

        XMLString.xmlPrint(w, "name", uf.getName());
        XMLString.xmlPrint(w, "info", uf.getInfo());
        XMLFormula.xmlPrint(w, uf.getFormula());

        w.println("</uncertaintyfactor>");
    }

    /**
     * The active flag and inactiveValue start at the values that xmlPrint leaves out, so a factor
     * written with them reads back the same. An ID of 0 stands when the ID attribute is missing or
     * not an integer.
     */
    protected int ufID = 0;
    protected boolean active = false;
    protected double inactiveValue = 1.0;
    protected XMLString name = null;
    protected XMLString info = null;
    /**
     * The formula: an XMLFormula where the formula tag is registered, else an XMLString.
     */
    protected XMLElement formula = null;

    public XMLUncertaintyFactor() {
        super("uncertaintyfactor");
    }

    public void addChild(XMLElement child) throws IllegalChild, NoChildAllowed {
        String elementName = child.getElementName();
        // An XMLFormula child is taken as the formula whatever its tag name. A string child named
        // formula is kept as raw text instead, to be parsed later in createUncertaintyFactor.
        if (child instanceof XMLFormula) this.formula = child;
        else if (child instanceof XMLString) {
            if (elementName.equals("name")) this.name = (XMLString) child;
            else if (elementName.equals("info")) this.info = (XMLString) child;
            else if (elementName.equals("formula")) this.formula = child;
            else super.addChild(child);
        } else super.addChild(child);
    }

    public void addAttrib(String attrib, String value) throws IllegalAttrib, NoAttribAllowed {
        if (attrib.equals("ID")) {
            try {
                this.ufID = Integer.valueOf(value).intValue();
            } catch(java.lang.NumberFormatException nfe) {
                // ignore
            }
        } else if (attrib.equals("active")) {
            // The text is compared without case: only "true", in any case, makes the factor
            // active.
            this.active = (value.toLowerCase().equals("true"));
        } else if (attrib.equals("inactiveValue")) {
            try {
                // A value that LUtil.parseDouble rejects with a NumberFormatException is dropped,
                // leaving 1.0 or the value set earlier.
                this.inactiveValue = LUtil.parseDouble(value);
            } catch(java.lang.NumberFormatException nfe) {
                // ignore
            }
        } else {
            super.addAttrib(attrib, value);
        }
    }

    public void createUncertaintyFactor(UncertaintyFactorSet s) {
        // Passing null means any formula is parsed with the shared FormulaParser.
        createUncertaintyFactor(s, null);
    }

    /**
     * Parses the formula with the given parser, or the shared parser when it is null. A missing
     * formula becomes CONST(1.0) in the UncertaintyFactor constructor.
     */
    public void createUncertaintyFactor(UncertaintyFactorSet s, FormulaParser fp) {
        if (fp == null) fp = FormulaParser.getFormulaParser();

        Formula f = null;
        // An XMLFormula builds its Formula with the parser and keeps it as its own object, which
        // is read back on the next line. A string child holds formula text, which is parsed here
        // instead.
        if (this.formula instanceof XMLFormula) {
            ((XMLFormula) this.formula).createFormula(fp);
            f = (Formula) this.formula.getObject();
        } else if (this.formula != null) {
            f = fp.parseFormula((String) this.formula.getObject(), true);
        }

        String uf_name = null;
        if (this.name != null) uf_name = (String) this.name.getObject();

        String uf_info = null;
        if (this.info != null) uf_info = (String) this.info.getObject();

        // A missing name or info is passed as null, and f is still null when no formula child was
        // read.
        obj = new UncertaintyFactor(uf_name, this.ufID, this.active, f, this.inactiveValue, uf_info);
        s.addUncertaintyFactor((UncertaintyFactor) obj);
    }
}
