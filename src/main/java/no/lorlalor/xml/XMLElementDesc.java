package no.lorlalor.xml;

public class XMLElementDesc {
	
	/** The element name */
	String name;
	/** The class which implements this element. */
	Class elementClass;
	
	/**
	 * Construct object from the given element name, and class.
	 */
	public XMLElementDesc(String name, Class elementClass) {
		// Rejects classes that cannot act as elements at construction, not later at instantiation.
		if(!XMLUtils.ImplementsElementInterface(elementClass))
			throw new IllegalArgumentException(elementClass+" doesn't implement the XMLElement interface.");
		this.name = name;
		this.elementClass = elementClass;
	}

	/**
	 * Construct object from a prototype element.
	 */
	public XMLElementDesc(XMLElement prototype) {
		this.name = prototype.getElementName();
		this.elementClass = prototype.getClass();
		// getClass() never returns null, so this branch never runs.
		if(this.elementClass == null)
			this.elementClass = prototype.getClass();
	}
}
