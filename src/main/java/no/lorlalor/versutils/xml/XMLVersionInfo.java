package no.lorlalor.versutils.xml;

import java.io.PrintWriter;
import java.util.Date;

import no.lorlalor.versutils.VersionInfo;
import no.lorlalor.xml.XMLBaseElement;
import no.lorlalor.xml.XMLElement;
import no.lorlalor.xml.XMLUtils;
import no.lorlalor.xml.exceptions.IllegalAttrib;
import no.lorlalor.xml.exceptions.IllegalChild;
import no.lorlalor.xml.exceptions.NoAttribAllowed;
import no.lorlalor.xml.exceptions.NoChildAllowed;
import no.lorlalor.xml.objects.XMLDate;
import no.lorlalor.xml.objects.XMLString;

public class XMLVersionInfo extends XMLBaseElement {
	protected int type=VersionInfo.APPLICATION;
	protected int subtype=0;
	protected int v1=0;
	protected int v2=0;
	protected int v3=0;
	protected int stage=VersionInfo.FINAL;
	protected int build=0;
	protected XMLString name=null;
	protected XMLString info=null;
	protected XMLDate date=null;
	protected XMLDate expDate=null;

	public static void xmlPrint( PrintWriter w, VersionInfo v) {
		if( v == null) return;
		w.print( "<versioninfo");
		XMLUtils.printAttr( w, "type", v.getObjType(), VersionInfo.APPLICATION);
		XMLUtils.printAttr( w, "subtype", v.getSubType(), 0);
		XMLUtils.printAttr( w, "v1", v.getMainVersionID(), 0);
		XMLUtils.printAttr( w, "v2", v.getSubVersionID1(), 0);
		XMLUtils.printAttr( w, "v3", v.getSubVersionID2(), 0);
		XMLUtils.printAttr( w, "stage", v.getStage(), VersionInfo.FINAL);
		XMLUtils.printAttr( w, "build", v.getBuildNumber(), 0);
		w.println( ">");
		
		w.println( v.getLongVersionString() + ", build " + v.getBuildString());
		XMLString.xmlPrint( w, "name", v.getName());
		XMLString.xmlPrint( w, "info", v.getInfo());
		XMLDate.xmlPrint( w, v.getDate(), "Last change " + v.getDateString());
		XMLDate.xmlPrint( w, v.getExpDate(), "Expires " + v.getExpDateString());
		w.println( "</versioninfo>");
	}
	
	public XMLVersionInfo() {
		super( "versioninfo");
	}
	
	/** Overrides the default addAttrib method. */
	public void addAttrib( String attrib, String value) throws IllegalAttrib, NoAttribAllowed {
		if( attrib.equals("type"))		type = Integer.parseInt( value);
		else if( attrib.equals("subtype"))	subtype = Integer.parseInt( value);
		else if( attrib.equals("v1"))	v1 = Integer.parseInt( value);
		else if( attrib.equals("v2"))	v2 = Integer.parseInt( value);
		else if( attrib.equals("v3"))	v3 = Integer.parseInt( value);
		else if( attrib.equals("stage"))stage = Integer.parseInt( value);
		else if( attrib.equals("build"))build = Integer.parseInt( value);
		else
			super.addAttrib( attrib, value);
	}
	
	/** Special addChild mechanism. */
	public void addChild( XMLElement child) throws IllegalChild, NoChildAllowed {
		if( child instanceof XMLString) {
			String elementName = child.getElementName();
			if( elementName.equals("name")) {
				name = (XMLString)child;
			} 
			else if( elementName.equals("info")) {
				info = (XMLString)child;
			}
			else 
				super.addChild( child);
		}
		else if( child instanceof XMLDate) {
			// The first date child is the creation date, the second the expiry date
			if( date == null)	date = (XMLDate)child;
			else if( expDate == null)	expDate = (XMLDate)child;
		}
		else
			super.addChild( child);
	}
	
	protected void autoCreateObject() {
		String n,i; Date d,e;
		if( name != null) n = (String)name.getObject(); else n = "";
		if( info != null) i = (String)info.getObject(); else i = "";
		if( date != null) 
			d = (Date)date.getObject(); else d = null;
		if( expDate != null)
			e = (Date)expDate.getObject(); else e = null;
		
		obj = new VersionInfo( type, subtype, v1, v2, v3, stage, build, null, d, e, n, i);
	}
}
