/*
 * Parses a list of cell range sizes from XML and, if it holds every required range, stores it as
 * this preformat's ranges through setRanges. The byte, stream and file overloads wrap the input in
 * a default-charset reader and pass it to the Reader version, which closes the reader after
 * parsing.
 */
package com.zalrelio.objects;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;

import no.lorlalor.xls.CellRangeSizeList;
import no.lorlalor.xls.xml.XMLCellRangeSize;
import no.lorlalor.xls.xml.XMLCellRangeSizeList;
import no.lorlalor.xml.XMLElement;
import no.lorlalor.xml.XMLParser;
import no.lorlalor.xml.objects.XMLString;

/**
 * Loads the model preformat cell ranges from XML.
 *
 */

public class XMLModelPreformat 
	extends DefaultModelPreformat {

	public void loadModelPreformat(byte[] xmlData) throws Exception {
		
		ByteArrayInputStream xmlStream = new ByteArrayInputStream(xmlData);
		InputStreamReader xmlReader = new InputStreamReader(xmlStream);
		
		loadModelPreformat(xmlReader);
	}
	
	public void loadModelPreformat(InputStream xmlStream) throws Exception{
		
		InputStreamReader xmlReader = new InputStreamReader(xmlStream);
		
		loadModelPreformat(xmlReader);
	}
	
	public void loadModelPreformat(File xmlFile) 
		throws Exception {

		FileReader xmlReader = new FileReader(xmlFile);
		
		loadModelPreformat(xmlReader);
	}
	
	public void loadModelPreformat(Reader xmlReader) 
		throws Exception {

		XMLParser parser = new XMLParser();
		// Only these two tags get dedicated builders; any other tag becomes an XMLString.
		parser.addElement("cellrangesize", XMLCellRangeSize.class);	
		parser.addElement("cellrangesizelist", XMLCellRangeSizeList.class);
		parser.setAutoGenerateElement(XMLString.class);
	
		XMLElement root = parser.process(xmlReader);
		xmlReader.close();

		// A root of any other type ends the load with IllegalArgumentException.
		if(root instanceof XMLCellRangeSizeList) {
			XMLCellRangeSizeList xmlCrsl = (XMLCellRangeSizeList) root; 
			xmlCrsl.createCellRangeSizeList();
			CellRangeSizeList crsl = 
				(CellRangeSizeList) 
					xmlCrsl.getObject();
				
			// NAME, PATH, POS, REF and MODEL_ID must all be present. If any one is missing, a
			// NullPointerException is thrown and setRanges is skipped, so the previous ranges
			// stay.
			if(!(
				crsl.containsCellRange("NAME") &&
				crsl.containsCellRange("PATH") &&
				crsl.containsCellRange("POS") &&
				crsl.containsCellRange("REF") &&
				crsl.containsCellRange("MODEL_ID")
				)
			)
			{
				throw new NullPointerException("Missing object(s) in preformat file");
			}
			
			setRanges(crsl);
		} else {
			throw new IllegalArgumentException("Unknown object found in file");
		}
	}
}
