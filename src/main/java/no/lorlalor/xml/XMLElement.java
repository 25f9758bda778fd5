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
 * An element receives attributes, values and children while open, then close() finishes it;
 * getObject() is meaningful only afterwards.
 */
public interface XMLElement {
	
	public abstract void print(PrintWriter w);

	public abstract void addChild(XMLElement child)
		throws IllegalChild, NoChildAllowed;

	public abstract void addValue(String value)
		throws IllegalValue, NoValueAllowed;

	public abstract void addAttrib(String attrib, String value)
		throws IllegalAttrib, NoAttribAllowed;

	/**
	 * Sets the parent element.
	 */
	public abstract void setParentElement(XMLElement parent);

	public abstract XMLElement getParentElement();

	public abstract Object getParentObject();

	/**
	 * Ends the element; may fail if required content is missing or an ID repeats.
	 */
	public abstract void close()
		throws IncompleteElement, DuplicateElementID;

	/** Returns the xml element name.
	 *
	 * @return xml element name.
	 */
	public abstract String getElementName();

	/**
	 * Returns the object represented by this element, or null if this elements hasn't been closed.
	 */
	public abstract Object getObject();

}
