/*
 * Converts a CellRangeSizeList to and from XML. On output, xmlPrint writes a cellrangesizelist
 * element with its listType, rowLoc and colLoc attributes, then one cellrangesize child per entry
 * through XMLCellRangeSize.xmlPrint. On loading, addAttrib records the attributes and addChild
 * keeps the XMLCellRangeSize children. The list in obj exists only after createCellRangeSizeList
 * is called.
 */
package no.lorlalor.xls.xml;

import java.io.PrintWriter;
import java.util.Vector;

import no.lorlalor.xls.CellRangeSize;
import no.lorlalor.xls.CellRangeSizeList;
import no.lorlalor.xml.XMLBaseElement;
import no.lorlalor.xml.XMLElement;
import no.lorlalor.xml.XMLUtils;
import no.lorlalor.xml.exceptions.IllegalAttrib;
import no.lorlalor.xml.exceptions.IllegalChild;
import no.lorlalor.xml.exceptions.NoAttribAllowed;
import no.lorlalor.xml.exceptions.NoChildAllowed;

/**
 * Class and associated static methods for XML
 * I/O of a CellRangeSizeList object.
 *
 * <P>In the dtd the cellrangesizelist elements look like
<PRE>
   &lt;!ELEMENT cellrangesizelist (cellrangesize*)>
   &lt;!ATTLIST cellrangesizelist listType CDATA "1" >
   &lt;!ATTLIST cellrangesizelist rowLoc CDATA "0" >
   &lt;!ATTLIST cellrangesizelist colLoc CDATA "0" >
</PRE>
 *
 */
public class XMLCellRangeSizeList extends XMLBaseElement
{
   /**
    * Matches the dtd default, so a missing or unparsable listType leaves 1.
    */
   protected int listType = 1;
   protected int rowLoc = 0, colLoc = 0;
   /**
    * Holds loaded XMLCellRangeSize children in document order until createCellRangeSizeList turns
    * them into CellRangeSize objects.
    */
   protected Vector xmlCellRangeSizes = new Vector();


   /**
    * Output static method. Prints CellRangeSizeList object into the XML stream.
    */
   public static void xmlPrint(PrintWriter w, CellRangeSizeList crsl)
   {
      // A null list prints nothing, not even an empty element.
      if (crsl == null) return;
      w.print("<cellrangesizelist"); 
      XMLUtils.printAttr(w, "listType", crsl.getListType(), 0);
      XMLUtils.printAttr(w, "rowLoc", crsl.getRowLoc(), 0);
      XMLUtils.printAttr(w, "colLoc", crsl.getColLoc(), 0);
      w.println(">");
      int  n = crsl.getNumCellRangeSizes();
      for (int i=0; i<n; i++)
      {
         CellRangeSize crs = crsl.getCellRangeSize(i);
         XMLCellRangeSize.xmlPrint(w, crs);
      }
      w.println("</cellrangesizelist>");
   }


   /**
    * Class constructor.
    */
   public XMLCellRangeSizeList() {
      super("cellrangesizelist");
   }


   public XMLCellRangeSizeList(CellRangeSizeList crsl) {
      super("cellrangesizelist");
      obj = crsl;
   }


   /**
    * Output method.
    */
   public void print(PrintWriter w) {
      xmlPrint(w, (CellRangeSizeList)obj);
   }


   /**
    * Catch child elements of XML.
    */
   public void addChild(XMLElement child)
      throws IllegalChild, NoChildAllowed
   {
      if (child instanceof XMLCellRangeSize) {
         xmlCellRangeSizes.addElement(child);
      } else {
         // Any other child goes to the superclass.
         super.addChild(child);
      }
   }


   /**
    * Catch attributes of this element.
    */
   public void addAttrib(String attrib, String value)
      throws IllegalAttrib, NoAttribAllowed
   {
      if (attrib.equals("listType")) {
         // A value that is not an integer is silently ignored and the field keeps its default; for
         // example rowLoc="a" leaves rowLoc at 0.
         try {
            listType = Integer.parseInt(value);
         } catch(NumberFormatException nfe) {}
      } else if (attrib.equals("rowLoc")) {
         try {
            rowLoc = Integer.parseInt(value);
         } catch(NumberFormatException nfe) {}
      } else if (attrib.equals("colLoc")) {
         try {
            colLoc = Integer.parseInt(value);
         } catch(NumberFormatException nfe) {}
      } else {
         super.addAttrib(attrib, value);
      }
   }


   /**
    * Creates CellRangeSizeList object.
    */
   public void createCellRangeSizeList()
   {
      int n = xmlCellRangeSizes.size();
      // The number of buffered children is passed along with the three parsed attributes.
      obj = new CellRangeSizeList(n, listType, rowLoc, colLoc);
      for (int i=0; i<n; i++) {
         XMLCellRangeSize xmlCellRangeSize = (XMLCellRangeSize)xmlCellRangeSizes.elementAt(i);
         // Loaded children hold only parsed attribute values, so each child builds its
         // CellRangeSize here before getObject can return it.
         xmlCellRangeSize.createCellRangeSize();
         CellRangeSize cellRangeSize = (CellRangeSize)xmlCellRangeSize.getObject();
         ((CellRangeSizeList)obj).addCellRangeSize(cellRangeSize);
      }
   }
}
