package com.zalrelio.text.xml;

import com.zalrelio.text.StringPattern;

import no.lorlalor.xml.XMLBaseElement;

/* Abstract base class for all XML string pattern item elements. */
public abstract class XMLPatternItem extends XMLBaseElement {
	
	public XMLPatternItem(String elementName) {
		super(elementName);
	}

	/**
	 * Builds the item and appends it to sp; implementations here do nothing when sp is null.
	 */
	public abstract void createPatternItem(StringPattern sp);
}
