/*
 * Holds any children, one text value and a list of attributes in memory, and writes them back out
 * as XML text. Both vectors are created on the first add, so a null vector means none were added;
 * the has, count and getAt methods depend on that. The add methods forward to the safe variants,
 * which accept every input without checks. print emits the start tag with encoded attributes, then
 * nested children, a self-closing tag, or the value inline.
 */
package no.lorlalor.xml;

import java.io.PrintWriter;
import java.util.Vector;

import no.lorlalor.xml.exceptions.IllegalAttrib;
import no.lorlalor.xml.exceptions.IllegalChild;
import no.lorlalor.xml.exceptions.IllegalValue;
import no.lorlalor.xml.exceptions.NoAttribAllowed;
import no.lorlalor.xml.exceptions.NoChildAllowed;
import no.lorlalor.xml.exceptions.NoValueAllowed;

public class XMLGenericElement extends	XMLBaseElement {

	protected Vector xmlChildren = null;
	protected Vector xmlAttributes = null;
	protected String value = null;

	public XMLGenericElement(String elementName) {
		super(elementName);
	}

	public XMLGenericElement(String elementName, String value) {
		super(elementName);
		this.value = value;
	}

	/**
	 * Here value is the attribute's value, not the element's text.
	 */
	public XMLGenericElement(String elementName, String attrib, String value) {
		super(elementName);
		xmlAttributes = new Vector(1);
		xmlAttributes.addElement(new XMLAttribute(attrib, value));
	}

	public void print(PrintWriter w) {
		w.print("<"+elementName);
		if(this.hasAttributes()) {
			int n = this.attributeCount();
			for(int i=0; i < n; i++)
				getAttributeAt(i).print(w);
		}
		// An element named a with no children or value prints a/ inside angle brackets; with value
		// x it prints the start tag, encoded x and the end tag on one line.
		if(this.hasChildren()) {
			w.println(">");
			if(this.hasValue())
				w.println(XMLUtils.XMLEncode(value));
			int m = childCount();
			for(int i = 0; i < m; i++) {
				XMLElement child = this.getChildAt(i);
				// Null children are skipped, since safeAddChild stores null as given.
				if(child != null)
					child.print(w);
			}
			w.println("</"+elementName+">");
		} else {
			if(!this.hasValue())
				w.println("/>");
			else
				w.println(">"+XMLUtils.XMLEncode(value)+"</"+elementName+">");
		}
	}

	public void addChild(XMLElement child)
		throws IllegalChild, NoChildAllowed {
		safeAddChild(child);
	}

	public void safeAddChild(XMLElement child) {
		if(xmlChildren == null)
			xmlChildren = new Vector(1);
		xmlChildren.addElement(child);
	}

	public boolean hasChildren() {
		// True once the vector exists, even if the only child added was null.
		if(xmlChildren != null)
			return true;
		return false;
	}

	public int childCount() {
		if(xmlChildren != null)
			return xmlChildren.size();
		return 0;
	}

	public XMLElement getChildAt(int n) {
		if(xmlChildren != null)
			return (XMLElement)xmlChildren.elementAt(n);
		return null;
	}

	public void addValue(String value)
		throws IllegalValue, NoValueAllowed {
		safeAddValue(value);
	}

	public void safeAddValue(String value) {
		// Replaces any earlier value rather than appending; passing null removes it.
		this.value = value;
	}

	public boolean hasValue() {
		if(value != null)
			return true;
		return false;
	}

	public void addAttrib(String attrib, String value)
		throws IllegalAttrib, NoAttribAllowed {
		safeAddAttrib(attrib, value);
	}

	public void safeAddAttrib(String attrib, String value) {
		if(xmlAttributes == null)
			xmlAttributes = new Vector(1);
		// Attributes keep insertion order, and repeated names are all kept and all printed.
		xmlAttributes.addElement(new XMLAttribute(attrib, value));
	}

	public boolean hasAttributes() {
		if(xmlAttributes != null)
			return true;
		return false;
	}

	public int attributeCount() {
		if(xmlAttributes != null)
			return xmlAttributes.size();
		return 0;
	}

	public XMLAttribute getAttributeAt(int n) {
		// Unlike getChildAt, this throws NullPointerException when no attribute was ever added, so
		// callers check hasAttributes first, as print does.
		return (XMLAttribute)xmlAttributes.elementAt(n);
	}

	private class XMLAttribute {
		private String attrib;
		private String value;

		public XMLAttribute(String attrib, String value) {
			this.attrib = attrib;
			this.value = value;
		}

		public void print(PrintWriter w) {
			XMLUtils.printEncodedAttr(w, attrib, value);
		}
	}
}
