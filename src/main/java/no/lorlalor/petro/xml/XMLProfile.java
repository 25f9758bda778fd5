/*
 * Reads and writes the profile element: a rho attribute, three optional formula strings for total
 * volume, start rate and start time, and one or more segment children. addChild keeps the string
 * children in fields and collects segments in arrival order. close refuses a profile with no
 * segment. autoCreateObject parses the strings, using the constant 0.0 for any missing one, and
 * builds a Profile sized for the segment count. It then has each XMLSegment add itself to that
 * Profile in document order.
 */
package no.lorlalor.petro.xml;

import java.io.PrintWriter;
import java.util.Vector;

import no.lorlalor.petro.Profile;
import no.lorlalor.stochutils.CONST;
import no.lorlalor.stochutils.Formula;
import no.lorlalor.stochutils.FormulaParser;
import no.lorlalor.xml.XMLBaseElement;
import no.lorlalor.xml.XMLElement;
import no.lorlalor.xml.XMLUtils;
import no.lorlalor.xml.exceptions.DuplicateElementID;
import no.lorlalor.xml.exceptions.IllegalAttrib;
import no.lorlalor.xml.exceptions.IllegalChild;
import no.lorlalor.xml.exceptions.IncompleteElement;
import no.lorlalor.xml.exceptions.NoAttribAllowed;
import no.lorlalor.xml.exceptions.NoChildAllowed;
import no.lorlalor.xml.objects.XMLString;

/**
 * XML reading class for profiles
 *
 * @see Profile
 */
public class XMLProfile extends XMLBaseElement {
  /**
   * Stays 0.0 unless a rho attribute parses as a double.
   */
  protected double rho = 0.0;
  protected XMLString  xmlTotalVolume = null;
  protected XMLString  xmlStartRate = null;
  protected XMLString  xmlStartTime = null;
  /**
   * Holds the XMLSegment children in the order they were added, and that order becomes the segment
   * order of the built Profile.
   */
  protected Vector     xmlSegments = new Vector();

  /**
   * Print a Profile
   */
  public static void xmlPrint(PrintWriter w, Profile p) {
    if (p == null) return;
    w.print("<profile");
    XMLUtils.printAttr(w, "rho", p.getRho(), 0.0); /* FIXME: Hardcoded 0 */
    w.println(">");

    XMLString.xmlPrint(w, "totalVolume", p.getTotalVolume().toString());
    XMLString.xmlPrint(w, "startRate",   p.getStartRate().toString());
    XMLString.xmlPrint(w, "startTime",   p.getStartTime().toString());
    
    // Segments are printed in index order, so reading the output back restores the same order.
    int n = p.size();
    for (int i = 0; i < n; i++)
      XMLSegment.xmlPrint(w, p.getNthSegment(i));
    
    w.println("</profile>");
  }

  /* Constructor */
  public XMLProfile() {
    super("profile");
  }

  /* Subelements */
  public void addChild(XMLElement child) 
    throws IllegalChild, NoChildAllowed
  {
    if (child instanceof XMLString) { 
      String elementName = (child.getElementName()).toLowerCase();
      if (elementName.equals("totalvolume"))
        xmlTotalVolume = (XMLString) child;
      else if (elementName.equals("startrate"))
        xmlStartRate   = (XMLString) child;
      else if (elementName.equals("starttime"))
        xmlStartTime   = (XMLString) child;
      else 
        super.addChild(child);
    } else if (child instanceof XMLSegment) {
      xmlSegments.addElement(child);
    } else 
      super.addChild(child);
  }
  
  /* Attributes */
  public void addAttrib(String attrib, String value) 
    throws IllegalAttrib, NoAttribAllowed
  {
    String attr = attrib.toLowerCase();
    if (attr.equals("rho")) {
      // A value that is not a number is ignored and rho keeps its previous value, so rho="abc" on
      // a fresh element leaves 0.0.
      try { Double w = Double.valueOf(value); rho = w.doubleValue(); }
      catch (NumberFormatException e) { }
    } else 
      super.addAttrib(attrib, value);
  }

  /**
   * Check if Profile is complete
   *
   * @throws IncompleteElement If there are no Segments
   */
  public void close() throws IncompleteElement, DuplicateElementID {
    // A profile without segments fails here, before the base close runs.
    if (xmlSegments.size() < 1) {
      throw new IncompleteElement("Missing segment in " + elementName);
    }
    super.close();
  }
    
  protected void autoCreateObject() {
    Profile prof;
    Formula totalVolume;
    Formula startRate;
    Formula startTime;
    XMLSegment cs;
    String temp;
    int n = xmlSegments.size();

    if (xmlTotalVolume != null) {
      temp = (String) xmlTotalVolume.getObject();
      totalVolume = FormulaParser.strToFormula(temp);
    } else {
      totalVolume = new CONST(0.0);
    }

    if (xmlStartRate != null) {
      temp = (String) xmlStartRate.getObject();
      startRate = FormulaParser.strToFormula(temp); 
    } else {
      startRate = new CONST(0.0);
    }

    if (xmlStartTime != null) {
      temp = (String) xmlStartTime.getObject();
      startTime = FormulaParser.strToFormula(temp);
    } else {
      startTime = new CONST(0.0);
    }

    // The Profile is built and stored as obj before its segments exist; each createSegment call
    // then appends to this same object.
    prof = new Profile(totalVolume, startRate, startTime, rho, n);
    obj = prof;
      
    for (int i = 0; i < n; i++) {
      cs = (XMLSegment) xmlSegments.elementAt(i);
      cs.createSegment(prof);
    }
  }
}
