/*
 * Reads an ordered list of cell ranges from XML and serves them by index as this table format's
 * ranges. The constructor starts the key count at 0, and a successful load sets keyCount to the
 * number of ranges read. The byte, stream and file overloads all pass a default-charset reader to
 * the Reader version, which closes it.
 */
package com.zalrelio.objects;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.Vector;

import no.lorlalor.xls.CellRange;
import no.lorlalor.xls.xml.XMLCellRange;
import no.lorlalor.xls.xml.XMLCellRangeTable;
import no.lorlalor.xml.XMLElement;
import no.lorlalor.xml.XMLParser;
import no.lorlalor.xml.objects.XMLString;

/**
 * Loads the model table cell ranges from XML.
 */

public class XMLModelTableFormat 
	extends AbstractModelTableFormat {

	/**
	 * Cell ranges in document order; null until a load succeeds.
	 */
	private Vector cellRangeTable;
	
	public XMLModelTableFormat() {
		super(0);
	}

	public void loadModelTableFormat(byte[] xmlData) throws Exception {
		
		ByteArrayInputStream xmlStream = new ByteArrayInputStream(xmlData);
		InputStreamReader xmlReader = new InputStreamReader(xmlStream);
		
		loadModelTableFormat(xmlReader);
	}
	
	public void loadModelTableFormat(InputStream xmlStream) throws Exception{
		
		InputStreamReader xmlReader = new InputStreamReader(xmlStream);
		
		loadModelTableFormat(xmlReader);
	}
	
	public void loadModelTableFormat(File xmlFile) 
		throws Exception {

		FileReader xmlReader = new FileReader(xmlFile);
		
		loadModelTableFormat(xmlReader);
	}
	
	public void loadModelTableFormat(Reader xmlReader) 
		throws Exception {

		XMLParser parser = new XMLParser();
		parser.addElement("cellrange", XMLCellRange.class);	
		parser.addElement("cellrangetable", XMLCellRangeTable.class);
		parser.setAutoGenerateElement(XMLString.class);
	
		XMLElement root = parser.process(xmlReader);
		xmlReader.close();

		if(root instanceof XMLCellRangeTable) {
			XMLCellRangeTable crTable = (XMLCellRangeTable) root; 
			crTable.createCellRangeVector();
			cellRangeTable = (Vector) crTable.getObject();
			
			// keyCount is inherited; matching it to the table size makes every index from 0 to
			// keyCount minus one valid for getCellRangeAt.
			keyCount = cellRangeTable.size();
		} else {
			throw new IllegalArgumentException("Unknown object found in file");
		}
	}

	@Override
	public CellRange getCellRangeAt(int index) {
		// Index i returns the i-th cellrange element of the document.
		return (CellRange) cellRangeTable.elementAt(index);
	}
}
