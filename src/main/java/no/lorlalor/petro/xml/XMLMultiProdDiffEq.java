/*
 * Writes a MultiProdDiffEq as a multiproddiffeq element and rebuilds it from parsed children.
 * Reservoir children are collected in order. The first constraint child becomes the pre-modifier
 * and the second the post-modifier. close requires at least one reservoir. autoCreateObject
 * creates the equation with both modifiers and the reservoir count, then adds each reservoir's
 * built object.
 */
package no.lorlalor.petro.xml;

import java.io.PrintWriter;
import java.util.Vector;

import no.lorlalor.ode.Modifier;
import no.lorlalor.petro.MultiProdDiffEq;
import no.lorlalor.petro.Reservoir;
import no.lorlalor.xml.XMLBaseElement;
import no.lorlalor.xml.XMLElement;
import no.lorlalor.xml.exceptions.DuplicateElementID;
import no.lorlalor.xml.exceptions.IllegalChild;
import no.lorlalor.xml.exceptions.IncompleteElement;
import no.lorlalor.xml.exceptions.NoChildAllowed;

public class XMLMultiProdDiffEq extends XMLBaseElement {

  	protected Vector xmlReservoirs = new Vector();
  	protected XMLConstraint xmlPreModifier = null;
  	protected XMLConstraint xmlPostModifier = null;

  	public static void xmlPrint(PrintWriter w,MultiProdDiffEq p) {
  		
    	if (p == null) return;

    	w.println("<multiproddiffeq>");

    	int n = p.size();
    	
    	for (int i = 0; i < n; i++) {
      	XMLReservoir.xmlPrint(w,p.getReservoirAt(i));
    	}
    	
		// The pre-modifier is printed before the post-modifier because the reader assigns
		// constraints by position. Without a pre-modifier, an empty constraint of type 0, which the
		// reader turns into no modifier, holds its place before a post-modifier.
		Modifier preModifier = p.getPreModifier();
    	if (preModifier != null) {
    		XMLConstraint.xmlPrint(w,preModifier);
		} else if (p.getPostModifier() != null) {
			w.println("<constraint type=\"0\"></constraint>");
		}
		
    	Modifier postModifier = p.getPostModifier();
    	if (postModifier != null) {
      		XMLConstraint.xmlPrint(w,postModifier);
    	}
    	
    	w.println("</multiproddiffeq>");
    	
  	}

  	public XMLMultiProdDiffEq() {
    	super("multiproddiffeq");
  	}

  	/**
  	 * A third or later constraint is dropped with no error, because only two slots exist.
  	 */
  	public void addChild(XMLElement child) throws IllegalChild, NoChildAllowed {
  		
    	if (child instanceof XMLReservoir) {
      	xmlReservoirs.addElement(child);
    	} else if (child instanceof XMLConstraint) {
      	if (xmlPreModifier == null) {
        	xmlPreModifier = (XMLConstraint) child;
      	} else if (xmlPostModifier == null) {
      	  xmlPostModifier = (XMLConstraint) child;
      	}
    	} else { 
      	super.addChild(child);
    	}
    	
  	}

  	public void close() throws IncompleteElement, DuplicateElementID {
    	if (xmlReservoirs.size() == 0) 
      	throw new IncompleteElement("Missing reservoirs in " + elementName);

    		super.close();
   			
  	}

  	/**
  	 * A modifier slot with no constraint child stays null. Each child's getObject result is cast
  	 * straight to the expected type.
  	 */
  	protected void autoCreateObject() {
  		
    	Modifier preModifier = null;
    	Modifier postModifier = null;
    	int s;

    	s = xmlReservoirs.size();

    	if (xmlPreModifier != null) 
      	preModifier = (Modifier) xmlPreModifier.getObject();
      	
    	if (xmlPostModifier != null) 
      	postModifier = (Modifier) xmlPostModifier.getObject();
      	
    	obj = new MultiProdDiffEq(preModifier,postModifier,s);

    	for (int i = 0; i < s; i++) {
      	XMLReservoir xmlReservoir = (XMLReservoir) xmlReservoirs.elementAt(i);
      	Reservoir reservoir = (Reservoir) xmlReservoir.getObject();
      	((MultiProdDiffEq) obj).addReservoir(reservoir);
    	}
    	
  	}
  	
}
