/*
 * Reads and writes the productionratio XML element, which holds either a power-law or a constant
 * production ratio. When reading, addAttrib turns the type attribute into one of the two type
 * constants, and addChild stores the named string children in fields. autoCreateObject then picks
 * the builder that matches the type. That builder parses each stored string into a Formula and
 * uses the constant 1.0 for any missing one. The static xmlPrint methods write the element back
 * out, using child names whose lowercase forms are the ones addChild accepts, so printed output
 * can be read in again.
 */
package no.lorlalor.petro.xml;

import java.io.PrintWriter;

import no.lorlalor.petro.ConstantRatio;
import no.lorlalor.petro.PowerLawRatio;
import no.lorlalor.petro.ProductionRatio;
import no.lorlalor.stochutils.CONST;
import no.lorlalor.stochutils.Formula;
import no.lorlalor.stochutils.FormulaParser;
import no.lorlalor.xml.XMLBaseElement;
import no.lorlalor.xml.XMLElement;
import no.lorlalor.xml.XMLUtils;
import no.lorlalor.xml.exceptions.IllegalAttrib;
import no.lorlalor.xml.exceptions.IllegalChild;
import no.lorlalor.xml.exceptions.NoAttribAllowed;
import no.lorlalor.xml.exceptions.NoChildAllowed;
import no.lorlalor.xml.objects.XMLString;

/**
 * XML reading class for production ratios
 *
 */
public class XMLProductionRatio extends XMLBaseElement {
  /** Type constant for a {@link PowerLawRatio} */
  public static final int POWERLAW_RATIO = 100;
  /** Type constant for a {@link ConstantRatio} */
  public static final int CONSTANT = 200;

  /**
   * Starts at -1, which matches neither type constant, so an element without a readable type
   * attribute produces a null object.
   */
  protected int type = -1;
  protected XMLString xmlInitialRatio = null;
  protected XMLString xmlFinalRatio   = null;
  protected XMLString xmlPower = null;
  /**
   * All four children are stored whatever the type is; power is read only in the power-law case
   * and thresholdValue only in the constant case.
   */
  protected XMLString xmlthresholdValue = null;

  /**
   * Print a ProductionRatio.
   * If the dynamic type of the argument is <code>PowerLawRatio</code>
   * or <code>ConstantRatio</code>, the print
   * will be delegated to
   * {@link #xmlPrint(PrintWriter,PowerLawRatio)},
   * {@link #xmlPrint(PrintWriter,ConstantRatio)} respectively.
   *
   * Does not support ProductionRatio objects
   * with any other dynamic type.
   */
  public static void xmlPrint(PrintWriter w, ProductionRatio pr) {
    if (pr == null) return;

    // The two checks are independent, so an object of any other ProductionRatio type writes
    // nothing.
    if (pr instanceof PowerLawRatio)
      xmlPrint(w, (PowerLawRatio) pr);
    if (pr instanceof ConstantRatio)
      xmlPrint(w, (ConstantRatio) pr);

    return;
  }


  /**
   * Print a PowerLawRatio.
   */
  public static void xmlPrint(PrintWriter w, PowerLawRatio pr) {
    w.print("<productionratio");
    XMLUtils.printAttr(w, "type", "POWERLAW");
    w.println(">");
    XMLString.xmlPrint(w, "initialRatio", pr.getInitialRatio().toString());
    XMLString.xmlPrint(w, "finalRatio", pr.getFinalRatio().toString());
    XMLString.xmlPrint(w, "power", pr.getPower().toString());
    w.println("</productionratio>");
    return;
  }


  /**
   * Print a ConstantRatio.
   */
  public static void xmlPrint(PrintWriter w, ConstantRatio con) {
    w.print("<productionratio");
    XMLUtils.printAttr(w, "type", "CONSTANT");
    w.println(">");
    XMLString.xmlPrint(w, "initialRatio", con.getInitialRatio().toString());
    XMLString.xmlPrint(w, "finalRatio", con.getFinalRatio().toString());
    XMLString.xmlPrint(w, "thresholdValue", con.getThresholdValue().toString());
    w.println("</productionratio>");
    return;
  }


  /* Constructor */
  public XMLProductionRatio() {
    super("productionratio");
  }


  /**
   * Maps a type value to a constant by a case-insensitive prefix, then falls back to a plain
   * integer. For example, "powerlaw" gives 100, "Constant" gives 200, "100" parses to 100, and
   * "xyz" returns defaultVal. A parsed integer is not checked against the two constants.
   */
  private int valueToType(String value, int defaultVal) {
    String upper = value.toUpperCase();
    if (upper.startsWith("POW"))
      return POWERLAW_RATIO;
    else if (upper.startsWith("CON"))
      return CONSTANT;
    else {
      try {
        return Integer.parseInt(value);
      }
      catch (NumberFormatException ex) {
        return defaultVal;
      }
    }
  }


  /* Attributes */
  public void addAttrib(String attrib, String value)
    throws IllegalAttrib, NoAttribAllowed
  {
    String attr = attrib.toLowerCase();
    if (attr.equals("type")) {
      // Passing the current type as the default means an unreadable value leaves any earlier type
      // in place.
      type = valueToType(value, type);
    }
    else {
      super.addAttrib(attrib, value);
    }
  }


  /* Subelements */
  public void addChild(XMLElement child)
    throws IllegalChild, NoChildAllowed
  {
    // Child names are compared in lowercase, so initialRatio and INITIALRATIO fill the same field,
    // and a repeated child replaces the earlier one.
    if (child instanceof XMLString) {
      String elementName = (child.getElementName()).toLowerCase();
      if (elementName.equals("initialratio"))
        xmlInitialRatio = (XMLString) child;
      else if (elementName.equals("finalratio"))
        xmlFinalRatio = (XMLString) child;
      else if (elementName.equals("power"))
        xmlPower = (XMLString) child;
      else if (elementName.equals("thresholdvalue"))
        xmlthresholdValue = (XMLString) child;
      else
        super.addChild(child);
    }
    else {
      super.addChild(child);
    }
  }


  protected void autoCreateObject() {
    switch (type) {
      case POWERLAW_RATIO:
        createPowerLawRatio();
        break;
      case CONSTANT:
        createConstantRatio();
        break;
      default:
        // unknown type: nothing to instantiate
        obj = null;
    }
  }

  private void createPowerLawRatio() {
    Formula initialRatio = null;
    Formula finalRatio = null;
    Formula power = null;
    String temp;


    // A missing initialRatio, finalRatio or power child becomes the constant 1.0, so a bare
    // powerlaw element yields a ratio built from three ones.
    if (xmlInitialRatio != null) {
      temp = (String) xmlInitialRatio.getObject();
      initialRatio = FormulaParser.strToFormula(temp);
    } else {
      initialRatio = new CONST(1.0);
    }

    if (xmlFinalRatio != null) {
      temp = (String) xmlFinalRatio.getObject();
      finalRatio = FormulaParser.strToFormula(temp);
    } else {
      finalRatio = new CONST(1.0);
    }

    if (xmlPower != null) {
      temp = (String) xmlPower.getObject();
      power = FormulaParser.strToFormula(temp);
    } else {
      power = new CONST(1.0);
    }

    obj = new PowerLawRatio(initialRatio, finalRatio, power);
  }

  private void createConstantRatio() {
    Formula initialRatio = null;
    Formula finalRatio = null;
    Formula thresholdValue = null;
    String temp;

    // Uses the same defaults as the power-law case, with thresholdValue in place of power: each
    // missing child becomes the constant 1.0.
    if (xmlInitialRatio != null) {
      temp = (String) xmlInitialRatio.getObject();
      initialRatio = FormulaParser.strToFormula(temp);
    } else {
      initialRatio = new CONST(1.0);
    }

    if (xmlFinalRatio != null) {
      temp = (String) xmlFinalRatio.getObject();
      finalRatio = FormulaParser.strToFormula(temp);
    } else {
      finalRatio = new CONST(1.0);
    }

    if (xmlthresholdValue != null) {
      temp = (String) xmlthresholdValue.getObject();
      thresholdValue = FormulaParser.strToFormula(temp);
    } else {
      thresholdValue = new CONST(1.0);
    }

    obj = new ConstantRatio(initialRatio, finalRatio, thresholdValue);
  }
}
