/*
 * Reads and writes the segment element of a profile, which has optional relvol, relrate and shape
 * formula strings. createSegment parses the stored strings and appends the result to a Profile
 * passed in by the caller, using the constant 0.0 for any missing string.
 */
package no.lorlalor.petro.xml;

import java.io.PrintWriter;

import no.lorlalor.petro.Profile;
import no.lorlalor.petro.Segment;
import no.lorlalor.stochutils.CONST;
import no.lorlalor.stochutils.Formula;
import no.lorlalor.stochutils.FormulaParser;
import no.lorlalor.xml.XMLBaseElement;
import no.lorlalor.xml.XMLElement;
import no.lorlalor.xml.exceptions.IllegalChild;
import no.lorlalor.xml.exceptions.NoChildAllowed;
import no.lorlalor.xml.objects.XMLString;

/**
 * XML reading class for segments
 */
public class XMLSegment extends XMLBaseElement {

  protected XMLString xmlRelVol = null;
  protected XMLString xmlRelRate = null;
  protected XMLString xmlShape = null;

  public static void xmlPrint(PrintWriter w, Segment s) {
    if (s == null) return;

    w.println("<segment>");
    // The child names written here are the lowercase names addChild matches, so printed segments
    // read back into the same fields.
    XMLString.xmlPrint(w, "relvol",  s.getRelVol().toString());
    XMLString.xmlPrint(w, "relrate", s.getRelRate().toString());
    XMLString.xmlPrint(w, "shape",   s.getShape().toString());
    w.println("</segment>");
    
    return;
  }

  
  /* Constructor */
  public XMLSegment() {
    super("segment");
  }

  /* Subelements */
  public void addChild(XMLElement child) 
    throws IllegalChild, NoChildAllowed
  {
    if (child instanceof XMLString) { 
      String elementName = (child.getElementName()).toLowerCase();
      // Names are compared in lowercase, a repeated child replaces the earlier one, and an unknown
      // string child is passed to the base class.
      if (elementName.equals("relvol"))
        xmlRelVol = (XMLString) child;
      else if (elementName.equals("relrate"))
        xmlRelRate = (XMLString) child;
      else if (elementName.equals("shape"))
        xmlShape = (XMLString) child;
      else
        super.addChild(child);
    } else {
      super.addChild(child);
    }
  }


  /**
   * Parse this segment's formulas and add them as a segment to the given profile.
   */
  public void createSegment(Profile profile) {
    Formula relVol;
    Formula relRate;
    Formula shape;
    String temp;

    // A missing child becomes the constant 0.0, so a segment with only relvol gets a zero rate and
    // a zero shape.
    if (xmlRelVol != null) {
      temp = (String) xmlRelVol.getObject();
      relVol = FormulaParser.strToFormula(temp);
    } else {
      relVol = new CONST(0.0);
    }

    if (xmlRelRate != null) {
      temp = (String) xmlRelRate.getObject();
      relRate = FormulaParser.strToFormula(temp);
    } else {
      relRate = new CONST(0.0);
    }

    if (xmlShape != null) {
      temp = (String) xmlShape.getObject();
      shape = FormulaParser.strToFormula(temp);
    } else {
      shape = new CONST(0.0);
    }

    // XMLProfile calls this once per segment in list order, so each call appends the next segment.
    profile.addSegment(relVol, relRate, shape);

    return;
  }
}
