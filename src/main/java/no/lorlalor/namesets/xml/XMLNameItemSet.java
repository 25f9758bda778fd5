/*
 * Reads and writes a <nameitemset> element that wraps <nameitem> children. The byte-array, stream
 * and File loaders wrap their input in a Reader and pass it to the Reader overload. That overload
 * registers both element classes with XMLParser, parses, closes the reader, checks the root and
 * has it build a NameItemSet. For output, xmlPrint wraps the XMLNameItem.xmlPrint output for each
 * item in one set element.
 */
package no.lorlalor.namesets.xml;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.Reader;
import java.util.Enumeration;
import java.util.Vector;

import no.lorlalor.namesets.NameItem;
import no.lorlalor.namesets.NameItemSet;
import no.lorlalor.xml.XMLBaseElement;
import no.lorlalor.xml.XMLElement;
import no.lorlalor.xml.XMLParser;
import no.lorlalor.xml.exceptions.IllegalChild;
import no.lorlalor.xml.exceptions.NoChildAllowed;
import no.lorlalor.xml.objects.XMLString;

/**
 * XML element used to read and write a set of name items.
 */
public class XMLNameItemSet extends XMLBaseElement {
    /**
     * Holds the parsed XMLNameItem children in arrival order, and createNameItemSet adds them to
     * the set in that order.
     */
    protected Vector xmlNameItems = new Vector();

    public static NameItemSet loadNameItemSet(byte[] xmlData) throws Exception {
       ByteArrayInputStream xmlStream = new ByteArrayInputStream(xmlData);
       // With no charset given, InputStreamReader decodes the bytes with the platform default
       // charset.
       InputStreamReader    xmlReader = new InputStreamReader(xmlStream);
       return loadNameItemSet(xmlReader);
    }

    public static NameItemSet loadNameItemSet(InputStream xmlStream) throws Exception {
       InputStreamReader xmlReader = new InputStreamReader(xmlStream);
       return loadNameItemSet(xmlReader);
    }

    public static NameItemSet loadNameItemSet(File xmlFile) throws Exception {
       FileReader xmlReader = new FileReader(xmlFile);
       return loadNameItemSet(xmlReader);
    }

    public static NameItemSet loadNameItemSet(Reader xmlReader) throws Exception {
       XMLParser parser = new XMLParser();
       parser.addElement("nameitem",XMLNameItem.class);
       parser.addElement("nameitemset",XMLNameItemSet.class);
       parser.setAutoGenerateElement(XMLString.class);
       XMLElement root = parser.process(xmlReader);
       // The reader is closed only after a successful parse, and this includes the FileReader
       // opened by the File overload.
       xmlReader.close();
       // A file whose root is a lone nameitem or any other element is rejected here.
       if (!(root instanceof XMLNameItemSet)) 
          throw new IllegalArgumentException("Unknown object found in file");
       XMLNameItemSet xmlNameItemSet = (XMLNameItemSet) root;
       // This call must come first, because it builds the NameItemSet from the collected children.
       xmlNameItemSet.createNameItemSet();
       return (NameItemSet) xmlNameItemSet.getObject();
    }

    public static void xmlPrint(PrintWriter w, NameItemSet nameItemSet) {
       // A null or empty set writes nothing, not even an empty element, so reading that output
       // back finds no set root.
       if (nameItemSet == null)
          return;
       if (nameItemSet.isEmpty())
          return;
       Enumeration items = nameItemSet.nameItems();
       w.println("<nameitemset>");
       while (items.hasMoreElements()) {
          NameItem item = (NameItem) items.nextElement();
          XMLNameItem.xmlPrint(w, item);
       }
       w.println("</nameitemset>");
    }

    public XMLNameItemSet() {
       super("nameitemset");
    }

    public void addChild(XMLElement child) throws IllegalChild, NoChildAllowed {
       // Only nameitem children are collected; any other child is passed to the base class to
       // handle.
       if (child instanceof XMLNameItem)
          xmlNameItems.addElement(child);
       else
          super.addChild(child);
    }

    public void createNameItemSet() {
       int n = xmlNameItems.size();
       // The set is sized to the number of children, and each child then adds its own item; three
       // nameitem elements give a NameItemSet(3) and three addNameItem calls.
       obj = new NameItemSet(n);
       for (int i = 0;  i < n;  i++) {
          XMLNameItem xmlNameItem = (XMLNameItem) xmlNameItems.elementAt(i);
          xmlNameItem.createNameItem((NameItemSet) obj);
       }
    }

}
