/*
 * Converts between one name item and a <nameitem> XML element. The static xmlPrint writes the
 * item's key, checked state, type, its series attributes when it has them, and the encoded name as
 * element text. When reading, the parser calls addAttrib and addValue to fill the protected
 * fields, then close, which requires a key and a name. createNameItem then builds a SingleNameItem
 * when type is 1 and a SeriesNameItem otherwise, stores it in the inherited obj and adds it to the
 * given set.
 */
package no.lorlalor.namesets.xml;

import java.io.PrintWriter;

import no.lorlalor.namesets.NameItem;
import no.lorlalor.namesets.NameItemSet;
import no.lorlalor.namesets.SeriesNameItem;
import no.lorlalor.namesets.SingleNameItem;
import no.lorlalor.xml.XMLBaseElement;
import no.lorlalor.xml.XMLUtils;
import no.lorlalor.xml.exceptions.DuplicateElementID;
import no.lorlalor.xml.exceptions.IllegalAttrib;
import no.lorlalor.xml.exceptions.IllegalValue;
import no.lorlalor.xml.exceptions.IncompleteElement;
import no.lorlalor.xml.exceptions.NoAttribAllowed;
import no.lorlalor.xml.exceptions.NoValueAllowed;

/**
 * XML element used to read and write a single name item.
 */
public class XMLNameItem extends XMLBaseElement {
    protected String  key        = null;
    protected boolean on         = false;
    /**
     * Only "1" or "2" can change this, so a missing or unknown type attribute leaves it at 1,
     * which means a single item.
     */
    protected int     type       = 1;
    protected int     minIndex   = 0;
    protected int     maxIndex   = 0;
    protected String  minLabel   = null;
    protected String  maxLabel   = null;
    protected String  name        = null;

    public static void xmlPrint(PrintWriter w, NameItem item) {
       w.print("<nameitem");
       XMLUtils.printAttr(w, "key", item.getKey());
       XMLUtils.printAttr(w, "on", item.isChecked(), false);
       XMLUtils.printAttr(w, "type", item.getType(), 1);
       // The four series attributes are written only for series items, so the casts below depend
       // on this check.
       if (item.isSeriesNameItem()) {
          XMLUtils.printAttr(w, "minIndex", ((SeriesNameItem)item).getMinIndex(), 0);
          XMLUtils.printAttr(w, "maxIndex", ((SeriesNameItem)item).getMaxIndex(), 0);
          XMLUtils.printEncodedAttr(w, "minLabel", ((SeriesNameItem)item).getMinLabel(), "Min");
          XMLUtils.printEncodedAttr(w, "maxLabel", ((SeriesNameItem)item).getMaxLabel(), "Max");
       }
       w.println(">");
       // The name goes out as encoded text between the tags, which the parser hands back through
       // addValue.
       w.println(XMLUtils.XMLEncode(item.getName()));
       w.println("</nameitem>");
    }

    public XMLNameItem() {
       super("nameitem");
    }

    public void addValue(String value) throws IllegalValue, NoValueAllowed {
       // Each call replaces the name, so if text arrives more than once the last value wins.
       this.name = new String(value);
    }
    
    public void addAttrib(String attrib, String value) throws IllegalAttrib, NoAttribAllowed {
       if (attrib.equals("key"))
          this.key = new String(value);
       else if (attrib.equals("on"))
          this.on = value.toLowerCase().equals("true");
       else if (attrib.equals("type")) {
          if (value.equals("1"))
             this.type = 1;
          else if (value.equals("2"))
             this.type = 2;
       }
       else if (attrib.equals("minIndex"))
          try {
             // A malformed number is ignored and the field keeps its earlier value, which is 0 by
             // default.
             this.minIndex = Integer.parseInt(value);
          }
          catch (NumberFormatException e) {
          }
       else if (attrib.equals("maxIndex"))
          try {
             this.maxIndex = Integer.parseInt(value);
          }
          catch (NumberFormatException e) {
          }
       else if (attrib.equals("minLabel"))
          this.minLabel = new String(value);
       else if (attrib.equals("maxLabel"))
          this.maxLabel = new String(value);
       else
          super.addAttrib(attrib, value);
    }

    public void close() throws IncompleteElement, DuplicateElementID {
       // Only key and name are required; every other attribute falls back to its field default.
       if (this.key == null) 
          throw new IncompleteElement("Missing attribute in " + elementName);
       if (this.name == null) 
          throw new IncompleteElement("Missing value in " + elementName);
       super.close();
    }

    public void createNameItem(NameItemSet nameItemSet) {
       // Any type other than 1 builds a series item, and its labels stay null when the element had
       // no minLabel or maxLabel.
       if (this.type == 1)
          obj = new SingleNameItem(this.name, this.key, this.on);
       else
          obj = new SeriesNameItem(this.name, this.key, this.on, this.minIndex, this.maxIndex, this.minLabel, this.maxLabel);
       // With a null set the item is still built and kept in obj; it just isn't added anywhere.
       if (nameItemSet != null && obj != null)
          nameItemSet.addNameItem((NameItem) obj);
    }

}
