package de.erichseifert.vectorgraphics2d.pdf;

import java.awt.geom.Rectangle2D;

/**
 * Represents a page in a PDF document.
 */
class Page implements PDFObject {
	/** Page resources. */
	private final Resources resources;
	/** Dimensions of the page. */
	private final Rectangle2D mediaBox;
	/** Page contents. */
	private final DefaultPDFObject contents;

	/** Parent PDF object for the page in the page tree. */
	private PageTreeNode parent;

	/**
	 * Initializes a new page with the specified parameters.
	 * @param resources Page resources.
	 * @param mediaBox Page dimensions.
	 * @param contents Page contents.
	 */
	public Page(Resources resources, Rectangle2D mediaBox, DefaultPDFObject contents) {
		// The constructor sets no parent. The page gets one only when PageTreeNode.add is called,
		// and until then getParent returns null.
		this.resources = resources;
		// The media box is kept by reference, so later changes to the rectangle show up in this
		// page.
		this.mediaBox = mediaBox;
		this.contents = contents;
	}

	/**
	 * Returns the type identifier for this object.
	 * @return Type identifier.
	 */
	public String getType() {
		return "Page";
	}

	/**
	 * Returns the dimensions of this page.
	 * @return Page dimensions
	 */
	public Rectangle2D getMediaBox() {
		return mediaBox;
	}

	/**
	 * Returns the object parent for this page in the page tree.
	 * @return Parent object.
	 */
	public PageTreeNode getParent() {
		return parent;
	}

	/**
	 * Sets the object parent for this page in the page tree.
	 * @param parent Parent object.
	 */
	protected void setParent(PageTreeNode parent) {
		// This is protected so that PageTreeNode.add can set the link in both directions. Setting
		// the parent elsewhere does not put the page in that node's kids.
		this.parent = parent;
	}

	/**
	 * Returns resources for this page.
	 * @return Page resources
	 */
	public Resources getResources() {
		return resources;
	}

	/**
	 * Returns contents of this page.
	 * @return Page contents
	 */
	public DefaultPDFObject getContents() {
		return contents;
	}
}
