/*
 * Reads and writes the regularity element, whose only data are the numeric attributes minReg,
 * maxReg and rho, and builds a Regularity from them.
 */
package no.lorlalor.petro.xml;

import java.io.PrintWriter;

import no.lorlalor.petro.Regularity;
import no.lorlalor.xml.XMLBaseElement;
import no.lorlalor.xml.XMLUtils;
import no.lorlalor.xml.exceptions.IllegalAttrib;
import no.lorlalor.xml.exceptions.NoAttribAllowed;

/**
 * XML reading class for regularities
 */
public class XMLRegularity extends XMLBaseElement {
  /**
   * With no attributes given, the result uses minReg 1.0, maxReg 1.0 and rho 0.0.
   */
  protected double minReg = 1.0;
  protected double maxReg = 1.0;
  protected double rho = 0.0;

  public static void xmlPrint(PrintWriter w, Regularity r) {
    if (r == null) return;
    w.print("<regularity");
    XMLUtils.printAttr(w, "minReg", r.getMinReg(), 0.0);  /* FIXME: Hardcoded 0 */
    XMLUtils.printAttr(w, "maxReg", r.getMaxReg(), 0.0);  /* FIXME: Hardcoded 0 */
    XMLUtils.printAttr(w, "rho", r.getRho(), 0.0);        /* FIXME: Hardcoded 0 */
    w.println("/>");
  }


  /* Constructor */
  public XMLRegularity() {
    super("regularity");
  }

  /* Attributes */
  public void addAttrib(String attrib, String value) 
    throws IllegalAttrib, NoAttribAllowed
  {
    String attr = attrib.toLowerCase();
    // Each attribute is parsed as a double; a value that fails to parse is dropped and the field
    // keeps its earlier value.
    if (attr.equals("minreg")) {
      try { Double w = Double.valueOf(value); minReg = w.doubleValue(); }
      catch (NumberFormatException e) { }
    } else if (attr.equals("maxreg")) {
      try { Double w = Double.valueOf(value); maxReg = w.doubleValue(); }
      catch (NumberFormatException e) { }
    } else if (attr.equals("rho")) {
      try { Double w = Double.valueOf(value); rho = w.doubleValue(); }
      catch (NumberFormatException e) { }
    } else 
      super.addAttrib(attrib, value);
  }


  protected void autoCreateObject() {
    obj = new Regularity(minReg, maxReg, rho);
  }
}
