package no.lorlalor.mso;

import java.io.PrintWriter;

import no.lorlalor.xml.XMLElement;
import no.lorlalor.xml.XMLGenericElement;
import no.lorlalor.xml.XMLPrinter;

/**
 * Microsoft Word XML document.
 */
public class WordXMLDocument {

	/**
	 * All output is streamed through this printer, which tracks the current open element; every
	 * addChild must later be matched by a completeElement or later content nests in the wrong
	 * place.
	 */
	private XMLPrinter printer = new XMLPrinter("w:wordDocument");

	private XMLGenericElement headingProp1;
	private XMLGenericElement headingProp2;
	private XMLGenericElement headingProp3;
	private XMLGenericElement headingProp4;
	private XMLGenericElement bodyProp1;
	private XMLGenericElement bodyProp2;
	private XMLGenericElement bodyProp3;
	private XMLGenericElement bodyProp4;
	private XMLGenericElement sectProp;
	private XMLGenericElement paragraphProp;

	public WordXMLDocument(String author, String company) {
		// Order matters: the document head writes straight into the printer as children of the
		// root, so it must come before any body content; the property elements built next are only
		// held in fields until a paragraph or section uses them.
		initDocHead(author, company);
		initParagraphProp();
		initFontProps("Arial", "Times New Roman");
		// Values are in twips (1/20 point, 1440 per inch): 12240 x 15840 is an 8.5 x 11 inch page,
		// 1440 is a one-inch top and bottom margin and 1800 is 1.25 inches left and right.
		initSectionProps(12240, 15840, 1440, 1800, 1440, 1800, 708, 708, 0);
	}


	/**
	 * Creates an empty <code><w:pPr></code> element used for every
	 * paragraph.
	 */
	public void initParagraphProp() {
		paragraphProp = new XMLGenericElement("w:pPr");
	}


	/**
	 * Sets the page size and margins that are written when a section
	 * ends.
	 */
	public void initSectionProps(int pageWidth, int pageHeight,
								 int marginTop, int marginRight,
								 int marginBottom, int marginLeft,
								 int marginHeader, int marginFooter,
								 int marginGutter) {
		XMLGenericElement temp;

		sectProp = new XMLGenericElement("w:sectPr");

		temp = new XMLGenericElement("w:pgSz");
		temp.safeAddAttrib("w:w", "" + pageWidth);
		temp.safeAddAttrib("w:h", "" + pageHeight);
		sectProp.safeAddChild(temp);

		temp = new XMLGenericElement("w:pgMar");
		temp.safeAddAttrib("w:top", "" + marginTop);
		temp.safeAddAttrib("w:right", "" + marginRight);
		temp.safeAddAttrib("w:bottom", "" + marginBottom);
		temp.safeAddAttrib("w:left", "" + marginLeft);
		temp.safeAddAttrib("w:header", "" + marginHeader);
		temp.safeAddAttrib("w:footer", "" + marginFooter);
		temp.safeAddAttrib("w:gutter", "" + marginGutter);
		sectProp.safeAddChild(temp);
	}


	/**
	 * Builds the run properties for heading levels 1 to 4 and body levels 1 to 4; headings use the
	 * head font and are bold, body text uses the body font and is not bold.
	 */
	public void initFontProps(String defaultHeadFont, String defaultBodyFont) {
		XMLGenericElement temp;

		headingProp1 = new XMLGenericElement("w:rPr");
		temp = new XMLGenericElement("w:rFonts", "w:ascii", defaultHeadFont);
		temp.safeAddAttrib("w:h-ansi", defaultHeadFont);
		temp.safeAddAttrib("w:cs", defaultHeadFont);
		headingProp1.safeAddChild(temp);
		temp = new XMLGenericElement("wx:font", "wx:val", defaultHeadFont);
		headingProp1.safeAddChild(temp);
		// w:sz is in half-points, so 32 gives a 16 point heading; the sizes below step down to 14,
		// 12 and 11 points, and body sizes run 12, 11, 10 and 9 points.
		temp = new XMLGenericElement("w:sz", "w:val", "32");
		headingProp1.safeAddChild(temp);
		temp = new XMLGenericElement("w:sz-cs", "w:val", "32");
		headingProp1.safeAddChild(temp);
		temp = new XMLGenericElement("w:b");
		headingProp1.safeAddChild(temp);

		headingProp2 = new XMLGenericElement("w:rPr");
		temp = new XMLGenericElement("w:rFonts", "w:ascii", defaultHeadFont);
		temp.safeAddAttrib("w:h-ansi", defaultHeadFont);
		temp.safeAddAttrib("w:cs", defaultHeadFont);
		headingProp2.safeAddChild(temp);
		temp = new XMLGenericElement("wx:font", "wx:val", defaultHeadFont);
		headingProp2.safeAddChild(temp);
		temp = new XMLGenericElement("w:sz", "w:val", "28");
		headingProp2.safeAddChild(temp);
		temp = new XMLGenericElement("w:sz-cs", "w:val", "28");
		headingProp2.safeAddChild(temp);
		temp = new XMLGenericElement("w:b");
		headingProp2.safeAddChild(temp);

		headingProp3 = new XMLGenericElement("w:rPr");
		temp = new XMLGenericElement("w:rFonts", "w:ascii", defaultHeadFont);
		temp.safeAddAttrib("w:h-ansi", defaultHeadFont);
		temp.safeAddAttrib("w:cs", defaultHeadFont);
		headingProp3.safeAddChild(temp);
		temp = new XMLGenericElement("wx:font", "wx:val", defaultHeadFont);
		headingProp3.safeAddChild(temp);
		temp = new XMLGenericElement("w:sz", "w:val", "24");
		headingProp3.safeAddChild(temp);
		temp = new XMLGenericElement("w:sz-cs", "w:val", "24");
		headingProp3.safeAddChild(temp);
		temp = new XMLGenericElement("w:b");
		headingProp3.safeAddChild(temp);

		headingProp4 = new XMLGenericElement("w:rPr");
		temp = new XMLGenericElement("w:rFonts", "w:ascii", defaultHeadFont);
		temp.safeAddAttrib("w:h-ansi", defaultHeadFont);
		temp.safeAddAttrib("w:cs", defaultHeadFont);
		headingProp4.safeAddChild(temp);
		temp = new XMLGenericElement("wx:font", "wx:val", defaultHeadFont);
		headingProp4.safeAddChild(temp);
		temp = new XMLGenericElement("w:sz", "w:val", "22");
		headingProp4.safeAddChild(temp);
		temp = new XMLGenericElement("w:sz-cs", "w:val", "22");
		headingProp4.safeAddChild(temp);
		temp = new XMLGenericElement("w:b");
		headingProp4.safeAddChild(temp);

		bodyProp1 = new XMLGenericElement("w:rPr");
		temp = new XMLGenericElement("w:rFonts", "w:ascii", defaultBodyFont);
		temp.safeAddAttrib("w:h-ansi", defaultBodyFont);
		temp.safeAddAttrib("w:cs", defaultBodyFont);
		bodyProp1.safeAddChild(temp);
		temp = new XMLGenericElement("wx:font", "wx:val", defaultBodyFont);
		bodyProp1.safeAddChild(temp);
		temp = new XMLGenericElement("w:sz", "w:val", "24");
		bodyProp1.safeAddChild(temp);
		temp = new XMLGenericElement("w:sz-cs", "w:val", "24");
		bodyProp1.safeAddChild(temp);

		bodyProp2 = new XMLGenericElement("w:rPr");
		temp = new XMLGenericElement("w:rFonts", "w:ascii", defaultBodyFont);
		temp.safeAddAttrib("w:h-ansi", defaultBodyFont);
		temp.safeAddAttrib("w:cs", defaultBodyFont);
		bodyProp2.safeAddChild(temp);
		temp = new XMLGenericElement("wx:font", "wx:val", defaultBodyFont);
		bodyProp2.safeAddChild(temp);
		temp = new XMLGenericElement("w:sz", "w:val", "22");
		bodyProp2.safeAddChild(temp);
		temp = new XMLGenericElement("w:sz-cs", "w:val", "22");
		bodyProp2.safeAddChild(temp);

		bodyProp3 = new XMLGenericElement("w:rPr");
		temp = new XMLGenericElement("w:rFonts", "w:ascii", defaultBodyFont);
		temp.safeAddAttrib("w:h-ansi", defaultBodyFont);
		temp.safeAddAttrib("w:cs", defaultBodyFont);
		bodyProp3.safeAddChild(temp);
		temp = new XMLGenericElement("wx:font", "wx:val", defaultBodyFont);
		bodyProp3.safeAddChild(temp);
		temp = new XMLGenericElement("w:sz", "w:val", "20");
		bodyProp3.safeAddChild(temp);
		temp = new XMLGenericElement("w:sz-cs", "w:val", "20");
		bodyProp3.safeAddChild(temp);

		bodyProp4 = new XMLGenericElement("w:rPr");
		temp = new XMLGenericElement("w:rFonts", "w:ascii", defaultBodyFont);
		temp.safeAddAttrib("w:h-ansi", defaultBodyFont);
		temp.safeAddAttrib("w:cs", defaultBodyFont);
		bodyProp4.safeAddChild(temp);
		temp = new XMLGenericElement("wx:font", "wx:val", defaultBodyFont);
		bodyProp4.safeAddChild(temp);
		temp = new XMLGenericElement("w:sz", "w:val", "18");
		bodyProp4.safeAddChild(temp);
		temp = new XMLGenericElement("w:sz-cs", "w:val", "18");
		bodyProp4.safeAddChild(temp);
	}


	/**
	 * Must be matched by endBody; sections and paragraphs added in between become children of
	 * w:body.
	 */
	public void beginBody() {
		addChild("w:body");
	}


	public void endBody() {
		completeElement();
	}


	public void beginSection() {
		addChild("w:sect");
	}


	/**
	 * Reuses the single sectProp built by initSectionProps, so every section gets the same page
	 * setup; calling initSectionProps between sections changes it for the sections ended
	 * afterwards.
	 */
	public void endSection() {
		// The section properties are written as the last child of w:sect, just before it is
		// closed; calling endSection without a matching beginSection places them under whatever
		// element is open.
		addSimpleChild(sectProp);
		completeElement();
	}


	public void addHeading1(String title) {
		// Each paragraph opens w:p and then w:r, so the two completeElement calls at the end close
		// the run and then the paragraph, returning to the enclosing section or body.
		addChild("w:p");
		// The same paragraphProp, sectProp and run property objects are handed to the printer
		// every time rather than copied, so changing one after content is added can affect every
		// place it is used.
		addSimpleChild(paragraphProp);
		addChild("w:r");
		addSimpleChild(headingProp1);
		addSimpleChild("w:t", title);
		completeElement();
		completeElement();
	}


	public void addHeading2(String title) {
		addChild("w:p");
		addSimpleChild(paragraphProp);
		addChild("w:r");
		addSimpleChild(headingProp2);
		addSimpleChild("w:t", title);
		completeElement();
		completeElement();
	}


	public void addHeading3(String title) {
		addChild("w:p");
		addSimpleChild(paragraphProp);
		addChild("w:r");
		addSimpleChild(headingProp3);
		addSimpleChild("w:t", title);
		completeElement();
		completeElement();
	}


	public void addHeading4(String title) {
		addChild("w:p");
		addSimpleChild(paragraphProp);
		addChild("w:r");
		addSimpleChild(headingProp4);
		addSimpleChild("w:t", title);
		completeElement();
		completeElement();
	}


	public void addBody1(String para) {
		addChild("w:p");
		addSimpleChild(paragraphProp);
		addChild("w:r");
		addSimpleChild(bodyProp1);
		addSimpleChild("w:t", para);
		completeElement();
		completeElement();
	}


	public void addBody2(String para) {
		addChild("w:p");
		addSimpleChild(paragraphProp);
		addChild("w:r");
		addSimpleChild(bodyProp2);
		addSimpleChild("w:t", para);
		completeElement();
		completeElement();
	}


	public void addBody3(String para) {
		addChild("w:p");
		addSimpleChild(paragraphProp);
		addChild("w:r");
		addSimpleChild(bodyProp3);
		addSimpleChild("w:t", para);
		completeElement();
		completeElement();
	}


	public void addBody4(String para) {
		addChild("w:p");
		addSimpleChild(paragraphProp);
		addChild("w:r");
		addSimpleChild(bodyProp4);
		addSimpleChild("w:t", para);
		completeElement();
		completeElement();
	}


	public void addEmptyLine() {
		addChild("w:p");
		addSimpleChild(paragraphProp);
		// The run is added as a simple child with no text, so only the paragraph needs closing and
		// one completeElement is enough here.
		addSimpleChild("w:r");
		completeElement();
	}


	/**
	 * Document properties.
	 */
	private void initDocHead(String author, String company) {
		// The printer's root is w:wordDocument, so these attributes land on the root; this runs
		// from the constructor before any child is opened, which is what makes that true.
		addAttrib("xmlns:w", "http://schemas.microsoft.com/office/word/2003/wordml");
		addAttrib("xmlns:v", "urn:schemas-microsoft-com:vml");
		addAttrib("xmlns:w10", "urn:schemas-microsoft-com:office:word");
		addAttrib("xmlns:sl", "http://schemas.microsoft.com/schemaLibrary/2003/core");
		addAttrib("xmlns:aml", "http://schemas.microsoft.com/aml/2001/core");
		addAttrib("xmlns:wx", "http://schemas.microsoft.com/office/word/2003/auxHint");
		addAttrib("xmlns:o", "urn:schemas-microsoft-com:office:office");
		addAttrib("xmlns:dt", "uuid:C2F41010-65B3-11d1-A29F-00AA00C14882");
		addAttrib("w:macrosPresent", "no");
		addAttrib("w:embeddedObjPresent", "no");
		addAttrib("w:ocxPresent", "no");
		addAttrib("xml:space", "preserve");

		// The author and company are written as element text; a null value goes to the printer as
		// it is.
		addChild("o:DocumentProperties");
		addSimpleChild("o:Author", author);
		addSimpleChild("o:Company", company);
		completeElement();

		addChild("w:fonts");
		// These are the document-wide default fonts and are fixed here, apart from the fonts
		// chosen for headings and body text in initFontProps.
		addChild("w:defaultFonts");
		addAttrib("w:ascii", "Times New Roman");
		addAttrib("w:fareast", "Times New Roman");
		addAttrib("w:h-ansi", "Times New Roman");
		addAttrib("w:cs", "Times New Roman");
		completeElement();
		completeElement();

		addChild("w:docPr");
		addSimpleChild("w:view", "w:val", "print");
		addSimpleChild("w:zoom", "w:percent", "100");
		addSimpleChild("w:doNotEmbedSystemFonts");
		addSimpleChild("w:proofState", "w:grammar", "clean");
		addSimpleChild("w:attachedTemplate", "w:val", "");
		// 720 twips gives a half-inch default tab stop.
		addSimpleChild("w:defaultTabStop", "w:val", "720");
		addSimpleChild("w:punctuationKerning");
		addSimpleChild("w:characterSpacingControl", "w:val", "DontCompress");
		addSimpleChild("w:optimizeForBrowser");
		addSimpleChild("w:validateAgainstSchema");
		addSimpleChild("w:saveInvalidXML", "w:val", "off");
		addSimpleChild("w:ignoreMixedContent", "w:val", "off");
		addSimpleChild("w:alwaysShowPlaceholderText", "w:val", "off");

		// w:compat is nested inside w:docPr, so two completeElement calls are needed to return to
		// the root.
		addChild("w:compat");
		addSimpleChild("w:breakWrappedTables");
		addSimpleChild("w:snapToGridInCell");
		addSimpleChild("w:wrapTextWithPunct");
		addSimpleChild("w:useAsianBreakRules");
		addSimpleChild("w:dontGrowAutofit");
		completeElement();
		completeElement();
	}


	/**
	 * Print this document (or document fragment) to the given
	 * PrintWriter.
	 *
	 * @param w The PrintWriter to print on.
	 */
	public void print(PrintWriter w) {
		// Output reflects only what has been added so far; printing before endBody and endSection
		// leaves those elements unclosed as far as this class is concerned.
		printer.print(w);
	}


	/**
	 * Add the given XML element to the document. This method will
	 * complete quietly if the element cannot be added at the current
	 * point in the document.
	 *
	 * @param element The XML element to add.
	 */
	private void addChild(XMLElement element) {
		// Any exception from the printer is swallowed, so a misplaced element is silently dropped
		// and the document carries on; the same holds for every helper below except
		// completeElement.
		try {
			printer.addChild(element);
		} catch (Exception e) {
		}
	}


	/**
	 * Add the XML element with the given name using the name as new
	 * node.  This method will complete quietly if the element cannot
	 * be added at the current point in the document.
	 */
	private void addChild(String elementName) {
		try {
			printer.addChild(elementName);
		} catch (Exception e) {
		}
	}


	/**
	 * Add the XML element with the given name using the name as new
	 * node.  This method will complete quietly if the element cannot
	 * be added at the current point in the document.
	 */
	private void addSimpleChild(String elementName) {
		try {
			printer.addSimpleChild(elementName);
		} catch (Exception e) {
		}
	}


	/**
	 * Add the given simple (element containing no more elements)
	 * element.  This method will complete quietly if the element
	 * cannot be added at the current point in the document.
	 */
	private void addSimpleChild(XMLElement child) {
		try {
			printer.addSimpleChild(child);
		} catch (Exception e) {
		}
	}


	/**
	 * Add the XML element with the given name using the name as new
	 * node and add the given value as the element text. This method
	 * will complete quietly if the element cannot be added at the
	 * current point in the document.
	 */
	private void addSimpleChild(String elementName, String value) {
		try {
			printer.addSimpleChild(elementName, value);
		} catch (Exception e) {
		}
	}


	/**
	 * Add the given simple XML element and add the given value as the
	 * element text. This method will complete quietly if the element
	 * cannot be added at the current point in the document.
	 */
	private void addSimpleChild(XMLElement child, String value) {
		try {
			printer.addSimpleChild(child, value);
		} catch (Exception e) {
		}
	}


	/**
	 * Add the XML element with the given name using the name as new
	 * node and add the given attribute name-value pair to the
	 * element. This method will complete quietly if the element
	 * cannot be added at the current point in the document.
	 */
	private void addSimpleChild(String elementName,
								String attrib, String value) {
		try {
			printer.addSimpleChild(elementName, attrib, value);
		} catch (Exception e) {
		}
	}


	/**
	 * Add the given simple XML element and add the given attribute
	 * name-value pair to the element. This method will complete
	 * quietly if the element cannot be added at the current point in
	 * the document.
	 */
	private void addSimpleChild(XMLElement child,
								String attrib, String value) {
		try {
			printer.addSimpleChild(child, attrib, value);
		} catch (Exception e) {
		}
	}


	/**
	 * Step one small step out towards the root of this document.
	 */
	private void completeElement() {
		// Unlike the other helpers, this is not wrapped in a try block, so any exception from the
		// printer reaches the caller.
		printer.completeElement();
	}


	/**
	 * Add the given string to the current node.  This method will
	 * complete quietly if the value cannot be added at the current
	 * point in the document.
	 *
	 * @param value The string to add.
	 */
	private void addValue(String value) {
		try {
			printer.addValue(value);
		} catch (Exception e) {
		}
	}


	/**
	 * Add the given attribute-value pair to the current node. This
	 * method will complete quietly if the attribute cannot be added
	 * at the current point in the document.
	 *
	 * @param attrib The name of the attribute.
	 * @param value The value of the attribute.
	 */
	private void addAttrib(String attrib,
						   String value) {
		try {
			printer.addAttrib(attrib, value);
		} catch (Exception e) {
		}
	}
}
