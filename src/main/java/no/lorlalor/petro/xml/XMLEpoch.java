/*
 * Writes an Epoch as an epoch element with value and duration string children, and reads one back.
 * addChild keeps these two children. createEpoch, called by XMLCapacity, parses them into formulas
 * and appends the epoch to the given Capacity.
 */
package no.lorlalor.petro.xml;

import java.io.PrintWriter;

import no.lorlalor.petro.Capacity;
import no.lorlalor.petro.Epoch;
import no.lorlalor.stochutils.CONST;
import no.lorlalor.stochutils.Formula;
import no.lorlalor.stochutils.FormulaParser;
import no.lorlalor.xml.XMLBaseElement;
import no.lorlalor.xml.XMLElement;
import no.lorlalor.xml.exceptions.IllegalChild;
import no.lorlalor.xml.exceptions.NoChildAllowed;
import no.lorlalor.xml.objects.XMLString;

public class XMLEpoch extends XMLBaseElement {

  	protected XMLString xmlValue = null;
  	protected XMLString xmlDuration = null;

  	public static void xmlPrint(PrintWriter w,Epoch e) {  		
    	if (e == null) return;
    	
    	w.println("<epoch>");
    	XMLString.xmlPrint(w,"value",e.getValue().toString());
    	XMLString.xmlPrint(w,"duration",e.getDuration().toString());
    	w.println("</epoch>");
  	}

  	public XMLEpoch() {
    	super("epoch");
  	}

  	/**
  	 * Child names are matched in lower case. Unrecognised children are passed to the base class.
  	 */
  	public void addChild(XMLElement child) throws IllegalChild, NoChildAllowed {
    		
    	if (child instanceof XMLString) {
      	String elementName = child.getElementName().toLowerCase();
      	if (elementName.equals("value")) {
        		xmlValue = (XMLString) child;
      	} else if (elementName.equals("duration")) {
        		xmlDuration = (XMLString) child;
      	} else { 
        		super.addChild(child);
      	}
    	} else {
      		super.addChild(child);
    	}
    	
  	}

  	/**
  	 * A missing value or duration becomes the constant 0. This element itself has no completeness
  	 * check.
  	 */
  	public void createEpoch(Capacity capacity) {

    	Formula v,d;
    	String temp;
    	
    	if (xmlValue != null) {
      		temp = (String) xmlValue.getObject();
      		v = FormulaParser.strToFormula(temp);
    	} else {
      		v = new CONST(0.0);
    	}
    	
    	if (xmlDuration != null) {
      		temp = (String) xmlDuration.getObject();
      		d = FormulaParser.strToFormula(temp);
    	} else {
      		d = new CONST(0.0);
    	}
    	
    	capacity.addEpoch(v,d);
    	
  	}
  	
}
