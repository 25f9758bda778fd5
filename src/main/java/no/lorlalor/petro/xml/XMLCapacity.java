/*
 * Writes a Capacity as a capacity element and rebuilds one from parsed XML. During parsing,
 * addAttrib takes mode and mincapacity, and addChild keeps a startTime string and collects epoch
 * children in order. close rejects an element with no epoch. autoCreateObject then builds the
 * Capacity and has each XMLEpoch add its epoch in document order.
 */
package no.lorlalor.petro.xml;

import java.io.PrintWriter;
import java.util.Vector;

import no.lorlalor.petro.Capacity;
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

public class XMLCapacity extends XMLBaseElement {

  	/**
  	 * mode and minCapacity keep these defaults when the attribute is absent or cannot be parsed.
  	 */
  	protected int mode = 0;
  	protected double minCapacity = 0;
  	protected XMLString xmlStartTime = null;
  	protected Vector xmlEpochs = new Vector();

  	public static void xmlPrint(PrintWriter w,Capacity c) 
  	{    
  		if (c == null) return;   		
    	
    	w.print("<capacity");
    	XMLUtils.printAttr(w,"mode",c.getMode(),0);
    	XMLUtils.printAttr(w,"minCapacity",c.getMinCapacity(),0.0);
    	w.println(">");

    	// The start time is written as the text of its formula, which autoCreateObject later
    	// parses back.
    	XMLString.xmlPrint(w,"startTime",c.getStartTime().toString());

    	int n = c.size();  	 	
    	
    	for (int i = 0; i < n; i++) {
      		XMLEpoch.xmlPrint(w,c.getNthEpoch(i));
    	}
    	
    	w.println("</capacity>");
    	
  	}

  	public XMLCapacity() {
    	super("capacity");
  	}

  	public void addChild(XMLElement child) 
    	throws IllegalChild, NoChildAllowed {
    		
    	// Names are compared in lower case, so startTime and STARTTIME match the same child. Other
    	// string children go to the base class.
    	if (child instanceof XMLString) {
      	String elementName = child.getElementName().toLowerCase();
      	if (elementName.equals("starttime")) {
        	xmlStartTime = (XMLString)child;
      	} else { 
        	super.addChild(child);
      	}
    	} else if (child instanceof XMLEpoch) {
      		xmlEpochs.addElement(child);
    	} else { 
      		super.addChild(child);
    	}
    	
  	}


  	public void addAttrib(String attrib,String value) 
    	throws IllegalAttrib, NoAttribAllowed {
    	
    		String attr = attrib.toLowerCase();
    	if (attr.equals("mode")) {
      		// A value that does not parse is dropped silently and the earlier value stays.
      		try {
        		mode = Integer.parseInt(value);
      		} catch (NumberFormatException e) {
      		}
    	} else if (attr.equals("mincapacity")) {
      		try {
        		Double w = Double.valueOf(value);
        		minCapacity = w.doubleValue();
      		} catch (NumberFormatException e) {
      		}
    	} else {
      		super.addAttrib(attrib,value);
    	}
    	
  	}

  	public void close() throws IncompleteElement, DuplicateElementID {
  		
    	if (xmlEpochs.size() < 1) 
      	throw new IncompleteElement("Missing epoch in " + elementName);
      	
    		super.close();
    		
  	}

  	/**
  	 * Without a startTime child, the start time is the constant 0. The epoch count n goes to the
  	 * constructor before the epochs are added one by one.
  	 */
  	protected void autoCreateObject() {
  		
    	Formula startTime;
    	String temp;
    	int n = xmlEpochs.size();
    	
    	if (xmlStartTime != null) { 			
      		temp = (String) xmlStartTime.getObject();
      		startTime = FormulaParser.strToFormula(temp);
    	} else {
      		startTime = new CONST(0.0);
    	}
    	
    	obj = new Capacity(startTime, n, mode);
    	((Capacity) obj).setMinCapacity(minCapacity);

    	for (int i = 0; i < n; i++) {
      	XMLEpoch xmlEpoch = (XMLEpoch) xmlEpochs.elementAt(i);
      	xmlEpoch.createEpoch((Capacity) obj);
    	}
    	
  	}
  	
}
