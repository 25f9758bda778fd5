/*
 * Writes a ProdDiffEq as a proddiffeq element and rebuilds it. Each field's profile, capacity and
 * regularity are written in turn. The reader sorts each kind into its own list, so the
 * interleaving is lost, and the i-th item of each list forms field i. Constraints fill the
 * pre-modifier slot and then the post-modifier slot. close requires at least one profile, capacity
 * or regularity.
 */
package no.lorlalor.petro.xml;

import java.io.PrintWriter;
import java.util.Vector;

import no.lorlalor.ode.Modifier;
import no.lorlalor.petro.Capacity;
import no.lorlalor.petro.ProdDiffEq;
import no.lorlalor.petro.Profile;
import no.lorlalor.petro.Regularity;
import no.lorlalor.xml.XMLBaseElement;
import no.lorlalor.xml.XMLElement;
import no.lorlalor.xml.exceptions.DuplicateElementID;
import no.lorlalor.xml.exceptions.IllegalChild;
import no.lorlalor.xml.exceptions.IncompleteElement;
import no.lorlalor.xml.exceptions.NoChildAllowed;

public class XMLProdDiffEq extends XMLBaseElement {

  	protected Vector xmlProfiles = new Vector();
  	protected Vector xmlCapacities = new Vector();
  	protected Vector xmlRegularities = new Vector();
  	protected XMLConstraint xmlPreModifier = null;
  	protected XMLConstraint xmlPostModifier = null;

  	public static void xmlPrint(PrintWriter w,ProdDiffEq p) { 		
    	if (p == null) return;
    	
    	w.println("<proddiffeq>");
    	int n = p.size();    	   	
    	
    	for (int i = 0 ; i < n; i++) {
      		XMLProfile.xmlPrint(w, p.getProfileAt(i));
      		XMLCapacity.xmlPrint(w, p.getCapacityAt(i));
      		XMLRegularity.xmlPrint(w, p.getRegularityAt(i));
    	}

    	// The reader assigns constraints by position. Without a pre-modifier, an empty constraint of
    	// type 0, which the reader turns into no modifier, holds its place before a post-modifier.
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
    	
    	w.println("</proddiffeq>");
    	
  	}

  	public XMLProdDiffEq() {
    	super("proddiffeq");
  	}

  	public void addChild(XMLElement child) throws IllegalChild, NoChildAllowed {
    		
    	if (child instanceof XMLProfile) {
      	xmlProfiles.addElement(child);
    	} else if (child instanceof XMLCapacity) {
      		xmlCapacities.addElement(child);
    	} else if (child instanceof XMLRegularity) {
      		xmlRegularities.addElement(child);
    	} else if (child instanceof XMLConstraint) {
      		// Only the first two constraints are kept; any after them are ignored silently.
      		if (xmlPreModifier == null) {
        		xmlPreModifier = (XMLConstraint) child;
      		} else if (xmlPostModifier == null) {
        		xmlPostModifier = (XMLConstraint) child;
      		}
    	} else { 
      		super.addChild(child);
    	}
    	
  	}

	//Enn sjekkes ikke epoch til profile her..

  	public void close() throws IncompleteElement, DuplicateElementID {
    		
    	// One item of any kind is enough, so a model with only a capacity passes.
    	if ((xmlProfiles.size() + xmlCapacities.size() +
         xmlRegularities.size()) == 0) {
      	throw new IncompleteElement("Missing production model in " 
      		+ elementName);
    	}
    	
    		super.close();
    		
  	}

  	protected void autoCreateObject() {
    		
    		Modifier preModifier = null;
    		Modifier postModifier = null;
    		int p,c,r,s;

    		p = xmlProfiles.size();
    		c = xmlCapacities.size();
    		r = xmlRegularities.size();

    	// The field count is the longest of the three lists.
    	s = Math.max(Math.max(p,c),r);

    	if (xmlPreModifier != null) {
      		preModifier = (Modifier) xmlPreModifier.getObject();
    	}
    	
    	if (xmlPostModifier != null) {
      		postModifier = (Modifier) xmlPostModifier.getObject();
    	}
    	
    	obj = new ProdDiffEq(preModifier,postModifier,s);
		
    	for (int i = 0; i < s; i++) {
      		Profile profile = null;
      		Capacity capacity = null;
      		Regularity regularity = null;
      		
      		// A list shorter than s leaves that part null for the later fields. With 2 profiles, 1
      		// capacity and no regularities, field 0 gets profile 0 and capacity 0, and field 1
      		// gets profile 1 and two nulls.
      		if (i < p) {
        		XMLProfile xmlProfile = (XMLProfile) xmlProfiles.elementAt(i);
        		profile = (Profile) xmlProfile.getObject();
      		}
      		
      		if (i < c) {
        		XMLCapacity xmlCapacity = (XMLCapacity) xmlCapacities.elementAt(i);
        		capacity = (Capacity) xmlCapacity.getObject();
      		}
      		
      		if (i < r) {
        		XMLRegularity xmlRegularity = (XMLRegularity) xmlRegularities.elementAt(i);
        		regularity = (Regularity) xmlRegularity.getObject();
      		}
      		
      		((ProdDiffEq) obj).addField(profile,capacity,regularity);
    	}
    	
  	}
}
