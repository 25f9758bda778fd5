/*
 * Reads and writes the reservoir element, which combines a main profile, an optional main capacity
 * and regularity, and any number of associated productions. Each associated production is a
 * production ratio paired with a capacity. Child order matters: addChild treats a capacity seen
 * before any production ratio as the main capacity and every later one as associated.
 * autoCreateObject then pairs the nth ratio with the nth associated capacity. close requires a
 * main profile.
 */
package no.lorlalor.petro.xml;

import java.io.PrintWriter;
import java.util.Vector;

import no.lorlalor.petro.Capacity;
import no.lorlalor.petro.ProductionRatio;
import no.lorlalor.petro.Profile;
import no.lorlalor.petro.Regularity;
import no.lorlalor.petro.Reservoir;
import no.lorlalor.xml.XMLBaseElement;
import no.lorlalor.xml.XMLElement;
import no.lorlalor.xml.exceptions.DuplicateElementID;
import no.lorlalor.xml.exceptions.IllegalChild;
import no.lorlalor.xml.exceptions.IncompleteElement;
import no.lorlalor.xml.exceptions.NoChildAllowed;

/**
 * XML reading class for reservoirs
 */
public class XMLReservoir extends XMLBaseElement {
  protected XMLProfile    xmlMainProfile = null;
  protected XMLCapacity   xmlMainCapacity = null;
  protected XMLRegularity xmlMainRegularity = null;
  /**
   * Associated ratios and capacities are kept in separate lists and matched by index when the
   * Reservoir is built.
   */
  protected Vector        xmlAssociatedRatios = new Vector(2);
  protected Vector        xmlAssociatedCapacities = new Vector(2);

  public static void xmlPrint(PrintWriter w, Reservoir f) {
    if (f == null) return;
    w.println("<reservoir>");
    XMLProfile.xmlPrint(w, f.getMainProfile());
    XMLCapacity.xmlPrint(w, f.getMainCapacity());
    XMLRegularity.xmlPrint(w, f.getMainRegularity());

    int n = f.associatedPhaseCount();
    // Each ratio is printed just before its capacity, which is the layout addChild expects when
    // the output is read back.
    for (int i = 0; i < n; i++) {
      XMLProductionRatio.xmlPrint(w, f.getAssociatedRatioAt(i));
      XMLCapacity.xmlPrint(w, f.getAssociatedCapacityAt(i));
    }
    w.println("</reservoir>");
  }


  /* Constructor */

  public XMLReservoir() {
    super("reservoir");
  }


  /* Subelements */
  public void addChild(XMLElement child) 
    throws IllegalChild, NoChildAllowed
  {
    // A second profile or regularity replaces the first, and a second capacity seen before any
    // ratio replaces the main capacity.
    if (child instanceof XMLProfile)
      xmlMainProfile = (XMLProfile) child;
    else if (child instanceof XMLCapacity)
      if (xmlAssociatedRatios.isEmpty())
        xmlMainCapacity = (XMLCapacity) child;
      else
        xmlAssociatedCapacities.addElement(child);
    else if (child instanceof XMLRegularity)
      xmlMainRegularity = (XMLRegularity) child;
    else if (child instanceof XMLProductionRatio)
      xmlAssociatedRatios.addElement(child);
    else
      super.addChild(child);
  }
  
  
  public void close() throws IncompleteElement, DuplicateElementID {
    // A reservoir must have a main profile; a missing main capacity or regularity is passed to
    // Reservoir as null instead.
    if (xmlMainProfile == null) {
      throw new IncompleteElement("Missing main profile in " + elementName);
    }
    super.close();
  }

  protected void autoCreateObject() {
    Profile mainProfile = null;
    Capacity mainCapacity = null;
    Regularity mainRegularity = null;
    XMLProductionRatio xpr;
    ProductionRatio pr;
    Capacity capacity;
    int ratioCount;
    int capacityCount;

    mainProfile = (Profile) xmlMainProfile.getObject();
    if (xmlMainCapacity != null)
      mainCapacity = (Capacity) xmlMainCapacity.getObject();
    if (xmlMainRegularity != null)
      mainRegularity = (Regularity) xmlMainRegularity.getObject();

    obj = new Reservoir(mainProfile, mainCapacity, mainRegularity);

    ratioCount = xmlAssociatedRatios.size();
    capacityCount = xmlAssociatedCapacities.size();
    // Pairs ratios and capacities by position. With three ratios and two associated capacities,
    // ratios 0 and 1 get capacities 0 and 1 and ratio 2 gets Capacity.DEFAULT. Capacities beyond
    // the ratio count are never used.
    for (int i = 0; i < ratioCount; i++) {
      xpr = (XMLProductionRatio) xmlAssociatedRatios.elementAt(i);
      pr = (ProductionRatio) xpr.getObject();
      if (i < capacityCount) {
        XMLCapacity xmlCapacity = (XMLCapacity) xmlAssociatedCapacities.elementAt(i);
        capacity = (Capacity) xmlCapacity.getObject();
      } else {
        capacity = Capacity.DEFAULT;
      }
      ((Reservoir) obj).addAssociatedProduction(pr, capacity);
    }
  }
}
