package no.lorlalor.xls.xml;

import java.io.PrintWriter;

import no.lorlalor.xls.CellRange;
import no.lorlalor.xml.XMLBaseElement;
import no.lorlalor.xml.XMLUtils;
import no.lorlalor.xml.exceptions.DuplicateElementID;
import no.lorlalor.xml.exceptions.IllegalAttrib;
import no.lorlalor.xml.exceptions.IncompleteElement;
import no.lorlalor.xml.exceptions.NoAttribAllowed;

/**
 * Container class together with associated static methods for XML
 * I/O of a CellRange object. At creation time or loading time the
 * attributes are stored as separate values. Only when the create
 * method is called is a CellRange object constructed.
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
public class XMLCellRange extends XMLBaseElement
{
   /**
    * -999999 marks an attribute that was never given, matching the dtd defaults.
    */
   protected int rowMin = -999999, rowMax = -999999, colMin = -999999, colMax = -999999;
   protected String ID = null;


   /**
    * Output static method. Prints CellRange object into the XML stream.
    */
   public static void xmlPrint(PrintWriter w, CellRange cr, String ID)
   {
      w.print("<cellrange");
      int rMin = cr.getRowMin();
      int rMax = cr.getRowMax();
      int cMin = cr.getColMin();
      int cMax = cr.getColMax();
      XMLUtils.printAttr(w, "rowMin", rMin);
      // The extra argument is the comparison value, so rowMax equal to rowMin can be left out and
      // restored on load as in close.
      XMLUtils.printAttr(w, "rowMax", rMax, rMin);
      XMLUtils.printAttr(w, "colMin", cMin);
      XMLUtils.printAttr(w, "colMax", cMax, cMin);
      XMLUtils.printAttr(w, "ID", ID);
      w.println("/>");
   }


   /**
    * Class constructor called by associated loader class.
    */
   public XMLCellRange() {
      super("cellrange");
   }


   /**
    * Class constructor wrapping an existing CellRange with its ID.
    */
   public XMLCellRange(CellRange cr, String ID) {
      super("cellrange");
      obj = cr; this.ID = ID;
   }


   /**
    * Output method called from the XMLWriter class.
    */
   public void print(PrintWriter w) {
      xmlPrint(w, (CellRange)obj, ID);
   }


   /**
    * Catches attributes for XML facility.
    */
   public void addAttrib(String attrib, String value)
      throws IllegalAttrib, NoAttribAllowed
   {
      if (attrib.equals("rowMin")) {
         try {
            // A value that is not an integer is ignored, leaving the sentinel, so a bad rowMin or
            // colMin is later reported as missing.
            rowMin = Integer.parseInt(value);
         } catch (NumberFormatException nfe) {}
      } else if (attrib.equals("rowMax")) {
         try {
            rowMax = Integer.parseInt(value);
         } catch (NumberFormatException nfe) {}
      } else if (attrib.equals("colMin")) {
         try {
            colMin = Integer.parseInt(value);
         } catch (NumberFormatException nfe) {}
      } else if (attrib.equals("colMax")) {
         try {
            colMax = Integer.parseInt(value);
         } catch (NumberFormatException nfe) {}
      } else if (attrib.equals("ID")) {
         ID = new String(value);
      } else {
         super.addAttrib(attrib, value);
      }
   }


   /**
    * Is executed just before the corresponding end tag.
    */
   public void close() throws IncompleteElement, DuplicateElementID
   {
      // Only the minima are required; close must run before createCellRange so absent maxima
      // become single-row or single-column ranges.
      if (rowMin == -999999 || colMin == -999999)
      {
         throw new IncompleteElement("Missing attribute in "+elementName);
      }
      rowMax = (rowMax == -999999)?rowMin:rowMax;
      colMax = (colMax == -999999)?colMin:colMax;
      super.close();
      return;
   }


   /**
    * Create the CellRange object.
    */
   public void createCellRange()
   {
      obj = new CellRange(rowMin, rowMax, colMin, colMax);
   }


   /**
    * Return the associated cellrange ID attribute.
    */
   public String getCellRangeID()
   {
      return ID;
   }
}
