/*
 * Reads an uncertainty factor list from XML into an UncertaintyFactorSet, and writes such a set
 * back out. The load overloads turn bytes, streams or files into a Reader, register the element
 * classes with an XMLParser and accept only a root that is this list. During parsing, addAttrib
 * records the error flag and addChild collects the factor elements. Only after parsing does
 * createUncertaintyFactors build the set and hand it to each collected factor, so the set exists
 * only once that call has run. xmlPrint goes the other way: it writes the list tag with its flag
 * and delegates each factor to XMLUncertaintyFactor.xmlPrint.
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

import no.lorlalor.stochutils.FormulaParser;
import no.lorlalor.stochutils.correlation.UncertaintyFactor;
import no.lorlalor.stochutils.correlation.UncertaintyFactorSet;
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
 * This class implements functionality to set up an
 * uncertainty factor set from a XML description.
 */
public class XMLUncertaintyFactorList extends XMLBaseElement {
    /**
     * InputStreamReader is built without a charset, so the bytes are decoded with the platform
     * default charset.
     */
    public static UncertaintyFactorSet loadUncertaintyFactorSet(byte[] b) throws Exception {
        ByteArrayInputStream bis = new ByteArrayInputStream(b);
        InputStreamReader isr = new InputStreamReader(bis);
        return loadUncertaintyFactorSet(isr);
    }

    public static UncertaintyFactorSet loadUncertaintyFactorSet(InputStream is) throws Exception {
        InputStreamReader isr = new InputStreamReader(is);
        return loadUncertaintyFactorSet(isr);
    }

    public static UncertaintyFactorSet loadUncertaintyFactorSet(File f) throws Exception {
        // FileReader also uses the default charset; the Reader overload closes it once parsing
        // returns.
        FileReader rdr = new FileReader(f);
        return loadUncertaintyFactorSet(rdr);
    }

    public static UncertaintyFactorSet loadUncertaintyFactorSet(Reader rdr) throws Exception {
        XMLParser p = new XMLParser();

        // Add elements to the parser
        p.addElement("uncertaintyfactor", XMLUncertaintyFactor.class);
        p.addElement("uncertaintyfactorlist", XMLUncertaintyFactorList.class);
        p.setAutoGenerateElement(XMLString.class);

        // The parser builds the element tree, calling addAttrib and addChild on this class for the
        // list element.
        XMLElement root = p.process(rdr);
        rdr.close();

        // instanceof is false for null as well, so a null root and a root of any other registered
        // or generated type both end in IllegalArgumentException.
        if (!(root instanceof XMLUncertaintyFactorList)) {
            throw new IllegalArgumentException("Unknown object found in file");
        }

        XMLUncertaintyFactorList xmlUncertaintyFactorList = (XMLUncertaintyFactorList) root;

        // This call has to come before getObject, because the set is only assigned to obj inside
        // createUncertaintyFactors.
        xmlUncertaintyFactorList.createUncertaintyFactors();

        return (UncertaintyFactorSet) xmlUncertaintyFactorList.getObject();
    }

    /**
     * Stays false unless an errFlag attribute is present; it is passed to the UncertaintyFactorSet
     * constructor.
     */
    protected boolean errFlag = false;

    /**
     * Factor elements in document order; createUncertaintyFactors visits them in this same order.
     */
    protected Vector<XMLUncertaintyFactor> xmlUncertaintyFactors = new Vector<XMLUncertaintyFactor>();

    /**
     * Writes nothing for a null or empty set, so an empty set yields no element at all rather than
     * an empty list tag.
     */
    public static void xmlPrint(PrintWriter w, UncertaintyFactorSet ufs) {
        if (ufs == null) {
            return;
        }

        if (ufs.getUncertaintyFactorCount() == 0) {
            return;
        }

        Enumeration<UncertaintyFactor> uncertaintyfactors = ufs.getUncertaintyFactors();

        w.print("<uncertaintyfactorlist");
        // The value comes from getSignalArrayIndexErrorFlag and is read back by addAttrib into
        // errFlag, with false passed as the third argument.
        XMLUtils.printAttr(w, "errFlag", ufs.getSignalArrayIndexErrorFlag(), false);
        w.println(">");

        while (uncertaintyfactors.hasMoreElements()) {
            UncertaintyFactor uf = (UncertaintyFactor) uncertaintyfactors.nextElement();
            XMLUncertaintyFactor.xmlPrint(w, uf);
        }
        w.println("</uncertaintyfactorlist>");
    }


    public XMLUncertaintyFactorList() {
        super("uncertaintyfactorlist");
    }

    /**
     * Children that are not factor elements go to the base class, which may reject them with
     * IllegalChild or NoChildAllowed.
     */
    public void addChild(XMLElement child) throws IllegalChild, NoChildAllowed {
        // Collect XMLUncertaintyFactor elements here
        if (child instanceof XMLUncertaintyFactor) {

            // Typecast the element back to a XMLUncertaintyFactor object
            XMLUncertaintyFactor xmlUncertaintyFactor = (XMLUncertaintyFactor) child;

            xmlUncertaintyFactors.addElement(xmlUncertaintyFactor);
        } else {

            // For all other child types, pass processing up to the
            // parent class
            super.addChild(child);
        }
    }

    public void addAttrib(String attrib, String value) throws IllegalAttrib, NoAttribAllowed {
        // The attribute name is matched case-sensitively, but the value is compared in lower case,
        // so "TRUE" gives true and anything else, such as "yes", gives false.
        if (attrib.equals("errFlag")) {
            this.errFlag = value.toLowerCase().equals("true");
        } else {
            super.addAttrib(attrib, value);
        }
    }

    // After the file is parsed, the XML UncertaintyFactors
    // can be used to create matching UncertaintyFactor objects
    public void createUncertaintyFactors() {
        // A null parser here means the factors use the shared parser.
        createUncertaintyFactors(null);
    }

    /**
     * The factor formulas are parsed with fp, or with the shared parser when fp is null.
     */
    public void createUncertaintyFactors(FormulaParser fp) {
        // Initialize a new uncertainty factor set instance
        obj = new UncertaintyFactorSet(errFlag);
        // Every call replaces obj with a fresh set, so calling twice builds a second set from the
        // same elements.
        int n = xmlUncertaintyFactors.size();
        for (int i = 0; i < n; i++) {
            XMLUncertaintyFactor xmlUncertaintyFactor = (XMLUncertaintyFactor)xmlUncertaintyFactors.elementAt(i);
            // Each element receives the set being built, together with fp, which may be null.
            xmlUncertaintyFactor.createUncertaintyFactor((UncertaintyFactorSet) obj, fp);
        }
    }
}
