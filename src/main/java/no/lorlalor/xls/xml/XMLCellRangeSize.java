package no.lorlalor.xls.xml;

import java.io.PrintWriter;

import no.lorlalor.xls.CellRangeSize;
import no.lorlalor.xml.XMLBaseElement;
import no.lorlalor.xml.XMLUtils;
import no.lorlalor.xml.exceptions.DuplicateElementID;
import no.lorlalor.xml.exceptions.IllegalAttrib;
import no.lorlalor.xml.exceptions.IncompleteElement;
import no.lorlalor.xml.exceptions.NoAttribAllowed;

/**
 * Class and associated static methods for XML
 * I/O of a CellRangeSize object.
 *
 */
public class XMLCellRangeSize extends XMLBaseElement
{
   /**
    * numCells defaults to 1 when the attribute is missing or not an integer.
    */
   protected int numCells = 1; 
   protected String ID = null;


   /**
    * Output static method.
    */
   public static void xmlPrint(PrintWriter w, CellRangeSize crs)
   {
      if (crs == null) return;
      w.print("<cellrangesize");
      int numCells = crs.getNumCells();
      String ID = crs.getID();
      XMLUtils.printAttr(w, "numCells", numCells);
      XMLUtils.printAttr(w, "ID", ID);
      w.println("/>");
   }


   /**
    * Class constructor used by associated loader class.
    */
   public XMLCellRangeSize() {
      super("cellrangesize");
   }


   /**
    * Class constructor wrapping an existing CellRangeSize.
    */
   public XMLCellRangeSize(CellRangeSize crs) {
      super("cellrangesize");
      obj = crs;
   }


   /**
    * Output method called from XMLWriter.
    */
   public void print(PrintWriter w) {
      xmlPrint(w, (CellRangeSize)obj);
   }


   /**
    * Catches attributes from loader class.
    */
   public void addAttrib(String attrib, String value)
      throws IllegalAttrib, NoAttribAllowed
   {
      if (attrib.equals("numCells")) {
         try {
            numCells = Integer.parseInt(value);
         } catch (NumberFormatException nfe) {}
      } else if (attrib.equals("ID")) {
         ID = new String(value);
      } else {
         super.addAttrib(attrib, value);
      }
   }


   /**
    * Method executed by the loader class just before the end tag signals
    * the end of the element.
    */
   public void close() throws IncompleteElement, DuplicateElementID
   {
      // ID is the only required attribute; a missing ID fails the element here.
      if (ID == null)
      {
         throw new IncompleteElement("Missing attribute in "+elementName);
      }
      super.close();
   }


   /**
    * Creates CellRangeSize object.
    */
   public void createCellRangeSize()
   {
      obj = new CellRangeSize(ID,numCells);
   }
}
