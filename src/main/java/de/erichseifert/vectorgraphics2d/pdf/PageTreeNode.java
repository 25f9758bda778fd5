package de.erichseifert.vectorgraphics2d.pdf;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/**
 * Represents a node in a PDF page tree.
 */
class PageTreeNode implements PDFObject {
	/** Parent PDF object for the page in the page tree. */
	private final PageTreeNode parent;
	/**
	 * The list only holds pages, so this node can't have child nodes and the tree is one level
	 * deep.
	 */
	private final List<Page> children;

	/**
	 * Initializes a new node with the specified parent and empty children.
	 * @param parent Parent object.
	 */
	public PageTreeNode(PageTreeNode parent) {
		this.parent = parent;
		// A linked list keeps pages in the order they were added, which is the order getKids
		// returns them in.
		this.children = new LinkedList<Page>();
	}

	/**
	 * Returns the type identifier for this object.
	 * @return Type identifier.
	 */
	public String getType() {
		return "Pages";
	}

	/**
	 * Returns the object parent for this node in the page tree.
	 * @return Parent object.
	 */
	public PageTreeNode getParent() {
		return parent;
	}

	/**
	 * Adds the specified page to this node.
	 * @param page Page object.
	 */
	public void add(Page page) {
		// The parent is set before the page is added, so every page in the list points back to
		// this node. A page added to two nodes keeps only the last parent but is listed in both.
		page.setParent(this);
		children.add(page);
	}

	/**
	 * Returns a list of children for this node.
	 * @return List of children.
	 */
	public List<Page> getKids() {
		// Callers get a read-only view that still follows later adds. Pages can only be added
		// through add, which keeps the parent links right.
		return Collections.unmodifiableList(children);
	}

	/**
	 * Returns the number of children of this node.
	 * @return Number of children.
	 */
	public int getCount() {
		// This counts direct children only, which equals all pages because nodes hold no
		// sub-nodes.
		return children.size();
	}
}
