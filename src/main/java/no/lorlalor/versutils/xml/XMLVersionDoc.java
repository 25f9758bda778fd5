package no.lorlalor.versutils.xml;

import java.io.PrintWriter;

import no.lorlalor.versutils.VersionInfo;
import no.lorlalor.xml.XMLDocument;
import no.lorlalor.xml.XMLElement;
import no.lorlalor.xml.exceptions.IllegalChild;
import no.lorlalor.xml.exceptions.NoChildAllowed;
import no.lorlalor.xml.objects.XMLString;

public class XMLVersionDoc extends XMLDocument {
	protected XMLVersionInfo xmlVersionInfo;
	protected XMLString	xmlNote;
	
	public XMLVersionDoc() {
		super( "document");
	}
	
	public static void xmlPrint( PrintWriter w, VersionInfo v) {
		w.println( "<document>");
		XMLVersionInfo.xmlPrint( w, v);
		w.println( "</document>");
	}

	public static void xmlPrint( PrintWriter w, VersionInfo v, String n) {
		w.println( "<document>");
		XMLVersionInfo.xmlPrint( w, v);
		XMLString.xmlPrint( w, "note", n);		
		w.println( "</document>");
	}

	
	/** Special addChild mechanism. */
	public void addChild( XMLElement child) throws IllegalChild, NoChildAllowed {
		if( child instanceof XMLVersionInfo) {
			xmlVersionInfo = (XMLVersionInfo)child;
		}
		else if( child instanceof XMLString) {
			String elementName = child.getElementName();
			if( elementName.equals("note")) {
				xmlNote = (XMLString)child;
			}
			else 
				super.addChild( child);
		}
		else
			super.addChild( child);
	}
	
	public VersionInfo getVersionInfo() {
		if( xmlVersionInfo != null)
			return (VersionInfo)xmlVersionInfo.getObject();
		return null;
	
	}
	public String getNote() {
		if( xmlNote != null)
			return (String)xmlNote.getObject();
		return null;
	}
}
