package no.lorlalor.xml;

import java.io.IOException;
import java.io.Reader;
import java.util.Hashtable;
import java.util.Stack;

import javax.xml.stream.Location;
import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamConstants;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

import no.lorlalor.xml.exceptions.NoSuchElement;
import no.lorlalor.xml.exceptions.SyntaxError;
import no.lorlalor.xml.exceptions.XMLException;

/**
 * Reads an XML document into a tree of XMLElement objects, one for each tag, of the class
 * registered for the tag. Each element gets its attributes at its start tag, its trimmed text
 * once and then close() at its end tag, and is then added to its parent.
 */
public class XMLParser {

	/** Element descriptions keyed by tag name. */
	protected Hashtable<String, XMLElementDesc> elements = new Hashtable<String, XMLElementDesc>();
	/** Description of the class used for tags that are not registered, or null. */
	protected XMLElementDesc autoElement = null;

	public XMLParser() {
	}

	/**
	 * Registers the element class of a tag; a tag registered again gets the new class.
	 */
	public void addElement(String tagName, Class elementClass) {
		elements.put(tagName, new XMLElementDesc(tagName, elementClass));
	}

	/**
	 * Sets the element class used for tags that are not registered.
	 */
	public void setAutoGenerateElement(Class elementClass) {
		autoElement = new XMLElementDesc(null, elementClass);
	}

	/**
	 * Reads one document and returns its root element, closed. The reader is left open.
	 */
	public XMLElement process(Reader in) throws IOException, XMLException {
		XMLInputFactory factory = XMLInputFactory.newDefaultFactory();
		// Namespaces are off, so tags are looked up by the name as read. Prefixed attributes are
		// rebuilt as prefix:name below.
		factory.setProperty(XMLInputFactory.IS_NAMESPACE_AWARE, Boolean.FALSE);
		// No DTD processing and no external entities, so a document cannot make the reader fetch
		// other files.
		factory.setProperty(XMLInputFactory.SUPPORT_DTD, Boolean.FALSE);
		factory.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, Boolean.FALSE);
		// Coalescing joins adjacent text, but comments and child elements still split text runs.
		// That is why texts are appended below.
		factory.setProperty(XMLInputFactory.IS_COALESCING, Boolean.TRUE);
		Stack<XMLElement> open = new Stack<XMLElement>();
		// The text of each open element, null while it has none
		Stack<StringBuffer> texts = new Stack<StringBuffer>();
		try {
			XMLStreamReader r = factory.createXMLStreamReader(in);
			while (true) {
				// All other events, such as comments and processing instructions, are skipped. The
				// loop ends only by returning the root or by an exception.
				switch (r.next()) {
				case XMLStreamConstants.START_ELEMENT:
					XMLElement element = createElement(r.getLocalName(), r.getLocation().getLineNumber());
					// The parent is set before attributes or children arrive.
					element.setParentElement(open.isEmpty() ? null : open.peek());
					for (int i = 0; i < r.getAttributeCount(); i++) {
						String prefix = r.getAttributePrefix(i);
						String name = r.getAttributeLocalName(i);
						// For example, xml:lang reaches addAttrib as "xml:lang", and an unprefixed
						// attribute keeps its bare name.
						element.addAttrib((prefix == null || prefix.length() == 0) ? name : prefix + ":" + name,
								r.getAttributeValue(i));
					}
					open.push(element);
					// A text slot is pushed for every element, so the two stacks always have the
					// same depth.
					texts.push(null);
					break;
				case XMLStreamConstants.CHARACTERS:
				case XMLStreamConstants.CDATA:
					// Text outside the root element is dropped.
					if (open.isEmpty())
						break;
					if (texts.peek() == null)
						texts.set(texts.size() - 1, new StringBuffer());
					texts.peek().append(r.getText());
					break;
				case XMLStreamConstants.END_ELEMENT:
					XMLElement done = open.pop();
					StringBuffer text = texts.pop();
					if (text != null)
						done.addValue(text.toString().trim());
					// The element is closed before its parent gets it, so close can reject it (for
					// example with IncompleteElement) before it is attached.
					done.close();
					if (open.isEmpty())
						return done;
					open.peek().addChild(done);
					break;
				}
			}
		} catch (XMLStreamException ex) {
			// Failures of the Reader itself surface as IOException. All other stream errors become
			// SyntaxError, with line -1 when there is no location.
			if (ex.getNestedException() instanceof IOException)
				throw (IOException) ex.getNestedException();
			Location loc = ex.getLocation();
			throw new SyntaxError(loc == null ? -1 : loc.getLineNumber(), ex.getMessage());
		}
	}

	/**
	 * Creates the element of a tag with the public no-argument constructor of its class, or else
	 * with the one taking the tag name.
	 */
	protected XMLElement createElement(String tag, long line) throws NoSuchElement {
		// A registered class wins. autoElement is used only for unregistered tags, and with
		// neither the result is NoSuchElement at that line.
		XMLElementDesc desc = elements.get(tag);
		if (desc == null)
			desc = autoElement;
		if (desc == null)
			throw new NoSuchElement(line, tag);
		try {
			try {
				// getConstructor finds only public constructors.
				return (XMLElement) desc.elementClass.getConstructor().newInstance();
			} catch (NoSuchMethodException ex) {
				// Passing the tag lets one class serve several tag names.
				return (XMLElement) desc.elementClass.getConstructor(String.class).newInstance(tag);
			}
		} catch (ReflectiveOperationException ex) {
			// Other reflection failures, such as an abstract class or a constructor that throws,
			// are reported as NoSuchElement with the cause attached.
			throw new NoSuchElement(line, tag, ex);
		}
	}
}
