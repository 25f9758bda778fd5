/*
 * Acts as the root container: it has no parent and no object, and it ignores any children, values
 * and attributes given to it. Each constructor call stores the new instance in the static
 * currentXMLDoc, which all instances share, so the most recently built document replaces any
 * earlier one until dispose clears it.
 */
package no.lorlalor.xml;

import java.io.PrintWriter;

import no.lorlalor.xml.exceptions.DuplicateElementID;
import no.lorlalor.xml.exceptions.IllegalAttrib;
import no.lorlalor.xml.exceptions.IllegalChild;
import no.lorlalor.xml.exceptions.IllegalValue;
import no.lorlalor.xml.exceptions.IncompleteElement;
import no.lorlalor.xml.exceptions.NoAttribAllowed;
import no.lorlalor.xml.exceptions.NoChildAllowed;
import no.lorlalor.xml.exceptions.NoValueAllowed;

/**
 * The document container of all XML elements.
 */
public class XMLDocument implements XMLElement {
	
	protected static XMLDocument currentXMLDoc = null;
	protected String elementName ;
	protected boolean closed = false;
	
	public XMLDocument(String elementName) {
		this.elementName = elementName;
		currentXMLDoc = this;
	}
	
	public void dispose() {
		// Clears the shared field even when another document has replaced this one since.
		currentXMLDoc = null;
	}

	public void print(PrintWriter w) {
	}

	public void addChild(XMLElement child)
		throws IllegalChild, NoChildAllowed {
	}

	public void addValue(String value)
		throws IllegalValue, NoValueAllowed {
	}

	public void addAttrib(String attrib, String value)
		throws IllegalAttrib, NoAttribAllowed {
	}

	public void setParentElement(XMLElement parent) {
	}

	public XMLElement getParentElement() {
		return null;
	}

	public Object getParentObject() {
		return null;
	}

	public void close()
		throws IncompleteElement, DuplicateElementID {
		closed = true;
	}

	public String getElementName() {
		// Returns a constant; the name passed to the constructor is stored but never used here.
		return "document";
	}
	
	public String getElementID() {
		return null;
	}
	
	public Object getObject() {
		return null;
	}
}
