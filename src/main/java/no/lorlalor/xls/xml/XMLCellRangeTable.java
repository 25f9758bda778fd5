package no.lorlalor.xls.xml;

import java.io.PrintWriter;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import no.lorlalor.xls.CellRange;
import no.lorlalor.xml.XMLBaseElement;
import no.lorlalor.xml.XMLElement;
import no.lorlalor.xml.exceptions.IllegalChild;
import no.lorlalor.xml.exceptions.NoChildAllowed;

/**
 * Class together with associated static methods for XML
 * I/O of a CellRange Hashtable object. The Hashtable is keyed by the
 * cellrange ID and the contained elements are CellRange objects.
 *
 * <P>In the dtd the cellrangetable elements look like
<PRE>
   &lt;!ELEMENT cellrangetable (cellrange*)>
   &lt;!ELEMENT cellrange EMPTY>
      &lt;!ATTLIST cellrange rowMin CDATA #REQUIRED >
      &lt;!ATTLIST cellrange rowMax CDATA "-999999" >
      &lt;!ATTLIST cellrange colMin CDATA #REQUIRED >
      &lt;!ATTLIST cellrange colMax CDATA "-999999" >
      &lt;!ATTLIST cellrange ID CDATA #REQUIRED >
</PRE>
 *
 */
public class XMLCellRangeTable extends XMLBaseElement
{
   protected Vector xmlCellRanges = new Vector();


   /**
    * Output static method. Prints CellRangeTable object into the XML stream.
    */
   public static void xmlPrint(PrintWriter w, Hashtable crTable)
   {
      if (crTable == null) return;
      // An empty table writes nothing at all, not even an empty cellrangetable element.
      if (crTable.isEmpty()) return;
      // Hashtable key order is unspecified, so output order of ranges can vary between runs.
      Enumeration crKeys = crTable.keys();
      w.println("<cellrangetable>");
      while (crKeys.hasMoreElements()) {
         String ID = (String)crKeys.nextElement();
         CellRange cr = (CellRange)crTable.get(ID);
         XMLCellRange.xmlPrint(w, cr, ID);
      }
      w.println("</cellrangetable>");
   }


   /**
    * Class constructor, invoked from the associated loader class.
    */
   public XMLCellRangeTable() {
      super("cellrangetable");
   }


   /**
    * Class constructor wrapping an existing CellRange Hashtable.
    */
   public XMLCellRangeTable(Hashtable crTable) {
      super("cellrangetable");
      obj = crTable;
   }


   /**
    * Output method called by XMLWriter.
    */
   public void print(PrintWriter w) {
      xmlPrint(w, (Hashtable)obj);
   }


   /**
    * Catches cellrange child elements; others are passed to the superclass.
    */
   public void addChild(XMLElement child)
      throws IllegalChild, NoChildAllowed
   {
      if (child instanceof XMLCellRange) {
         xmlCellRanges.addElement(child);
      } else {
         super.addChild(child);
      }
   }


   /**
    * Creates Hashtable keyed by ID attribute of individual CellRange objects.
    */
   public void createCellRangeHashtable()
   {
      int n = xmlCellRanges.size();
      obj = new Hashtable(n);
      for (int i=0; i<n; i++) {
         XMLCellRange xmlCellRange = (XMLCellRange)xmlCellRanges.elementAt(i);
         xmlCellRange.createCellRange();
         Object cellRange = xmlCellRange.getObject();
         String cellRangeID = xmlCellRange.getCellRangeID();
         // Ranges without an ID are dropped; a repeated ID keeps the later range.
         if ((cellRange == null) || (cellRangeID == null)) continue;
         ((Hashtable)obj).put(cellRangeID, cellRange);
      }
   }


   /**
    * Creates Vector with CellRange objects
    */
   public void createCellRangeVector()
   {
      int n = xmlCellRanges.size();
      obj = new Vector(n);
      for (int i=0; i<n; i++) {
         XMLCellRange xmlCellRange = (XMLCellRange)xmlCellRanges.elementAt(i);
         // The Vector keeps ranges in document order and ignores their IDs.
         xmlCellRange.createCellRange();
         Object cellRange = xmlCellRange.getObject();
         if (cellRange == null) continue;
         ((Vector)obj).addElement(cellRange);
      }
   }


   /**
    * Return CellRange object with the given ID, if a Hashtable was created.
    */
   public CellRange getCellRange(String ID) {
      // Which lookup works depends on which create method was called last; the other one returns
      // null.
      if (obj instanceof Hashtable) {
         return (CellRange)(((Hashtable)obj).get(ID));
      }
      return null;
   }


   /**
    * Return CellRange object at the given index, if a Vector was created.
    */
   public CellRange getCellRange(int index) {
      if (obj instanceof Vector) {
         return (CellRange)(((Vector)obj).elementAt(index));
      }
      return null;
   }
}
