/*
 * Builds an element tree through a stack of open elements and prints it from the root. Each
 * constructor pushes the root, so there is a current element from the start. addChild attaches a
 * new element to the element on top and pushes it, so later values, attributes and children go to
 * it until completeElement pops it. On success the addSimpleChild variants add, fill and pop in
 * one call, leaving the current element as it was.
 */
package no.lorlalor.xml;

import java.io.PrintWriter;
import java.util.Stack;

import no.lorlalor.xml.exceptions.IllegalAttrib;
import no.lorlalor.xml.exceptions.IllegalChild;
import no.lorlalor.xml.exceptions.IllegalValue;
import no.lorlalor.xml.exceptions.NoAttribAllowed;
import no.lorlalor.xml.exceptions.NoChildAllowed;
import no.lorlalor.xml.exceptions.NoValueAllowed;

/**
 * Class for pretty printing of XML articles
 */
public class XMLPrinter {

    // Private field:

    private XMLElement root;
    /**
     * Raw stack of open elements: the root sits at the bottom, and the top receives the next
     * child, value or attribute.
     */
    private Stack stack;

    // --- Konstruktører:

    /**
     * Konstruktør.
     */
    public XMLPrinter(String rootName) {
        root = new XMLGenericElement(rootName);
        stack = new Stack();
        pushElement(root);
    }

    /**
     * Konstruktør.
     */
    public XMLPrinter(XMLElement root) {
        this.root = root;
        stack = new Stack();
        pushElement(root);
    }

    // --- Print:

    /**
     * Prints the root element 'root'
     */
    public void print(PrintWriter w) {
        // Only the XMLElement constructor can leave root null; in that case nothing is written.
        if (root != null)
            root.print(w);
    }

    // --- Metoder:

    public XMLElement rootElement() {
        return root;
    }

    // --- Building the element tree:

    public void addChild(String childName) throws IllegalChild, NoChildAllowed {
        XMLGenericElement child = new XMLGenericElement(childName);
        // The child is attached before it is pushed, so if the current element rejects it with
        // IllegalChild or NoChildAllowed, the stack is unchanged.
        currentElement().addChild(child);
        pushElement(child);
    }

    public void addChild(XMLElement child) throws IllegalChild, NoChildAllowed {
        currentElement().addChild(child);
        pushElement(child);
    }

    public void addSimpleChild(String childName) throws IllegalChild, NoChildAllowed {
        XMLGenericElement child = new XMLGenericElement(childName);
        currentElement().addChild(child);
        pushElement(child);
        completeElement(); // No value
    }

    public void addSimpleChild(XMLElement child) throws IllegalChild, NoChildAllowed {
        currentElement().addChild(child);
        pushElement(child);
        completeElement(); // No value
    }

    public void addSimpleChild(String childName, String value) throws IllegalChild, NoChildAllowed, IllegalValue, NoValueAllowed {
        XMLGenericElement child = new XMLGenericElement(childName);
        currentElement().addChild(child);
        pushElement(child);
        // If addValue throws here, the child is already attached and pushed and stays current,
        // because completeElement is never reached.
        addValue(value);
        completeElement();
    }

    public void addSimpleChild(XMLElement child, String value) throws IllegalChild, NoChildAllowed, IllegalValue, NoValueAllowed {
        currentElement().addChild(child);
        pushElement(child);
        addValue(value);
        completeElement();
    }

    public void addSimpleChild(String childName, String attrib, String value) throws IllegalChild, NoChildAllowed, IllegalAttrib, NoAttribAllowed {
        XMLGenericElement child = new XMLGenericElement(childName);
        currentElement().addChild(child);
        pushElement(child);
        addAttrib(attrib, value);
        completeElement();
    }

    public void addSimpleChild(XMLElement child, String attrib, String value) throws IllegalChild, NoChildAllowed, IllegalAttrib, NoAttribAllowed {
        currentElement().addChild(child);
        pushElement(child);
        addAttrib(attrib, value);
        completeElement();
    }

    public void addValue(String value) throws IllegalValue, NoValueAllowed {
        currentElement().addValue(value);
    }

    public void addAttrib(String attrib, String value) throws IllegalAttrib, NoAttribAllowed {
        currentElement().addAttrib(attrib, value);
    }

    /**
     * Pops without any check, so each call should match one opened element. One call too many
     * removes the root, and the next pop, or peek in currentElement, throws EmptyStackException.
     */
    public void completeElement() {
        stack.pop();
    }

    private XMLElement pushElement(XMLElement e) {
        // Stack.push returns its argument, so the cast gives back e itself.
        return (XMLElement)stack.push(e);
    }

    private XMLElement popElement() {
        return (XMLElement)stack.pop();
    }

    private XMLElement currentElement() {
        return (XMLElement)stack.peek();
    }
}
