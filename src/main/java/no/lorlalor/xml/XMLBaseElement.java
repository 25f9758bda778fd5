/*
 * Supplies a default XMLElement in which print, addChild, addValue and addAttrib do nothing, while
 * keeping the element name, a parent link, a closed flag and the built object. Closing runs the
 * autoCreateObject hook, which does nothing here and can be overridden, and then sets closed.
 * getObject returns obj, which stays null unless a subclass assigns it.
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

public abstract class XMLBaseElement implements XMLElement {

	protected String elementName;
	protected Object obj = null;
	protected XMLElement parent = null;
	protected boolean closed = false;
	
	protected XMLBaseElement(String elementName) {
		this.elementName = elementName;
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

	/**
	 * Sets the parent element.
	 */
	public void setParentElement(XMLElement parent) {
		this.parent = parent;
	}

	public XMLElement getParentElement() {
		return parent;
	}

	public Object getParentObject() {
		// Requires setParentElement with a non-null parent first; otherwise this throws
		// NullPointerException.
		return parent.getObject();
	}

	public void close()
		throws IncompleteElement, DuplicateElementID {
		// The hook runs before closed is set, so an override still sees the element as open.
		autoCreateObject();
		closed = true;
	}

	/** Returns the xml element name.
	 *
	 * @return xml element name.
	 */
	public String getElementName() {
		return elementName;
	}

	/**
	 * Returns the object represented by this element, or null if this elements hasn't been closed.
	 */
	public Object getObject() {
		return obj;
	}

	protected void autoCreateObject() {
	}
}
