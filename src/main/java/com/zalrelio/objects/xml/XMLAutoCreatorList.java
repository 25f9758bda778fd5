/*
 * Loads an "autocreatorlist" document into an AutoCreatorList and writes one back out. The
 * byte-array, stream and file loaders wrap their source in a Reader and pass it to the Reader
 * overload. That overload registers the element classes with XMLParser, parses the input, checks
 * the root element and then calls createAutoCreatorList. createAutoCreatorList walks the collected
 * XMLAutoCreator children in document order, and each child adds its creator to the new list.
 */
package com.zalrelio.objects.xml;

import com.zalrelio.objects.AutoCreator;
import com.zalrelio.objects.AutoCreatorList;
import com.zalrelio.text.xml.XMLANDMatcher;
import com.zalrelio.text.xml.XMLNOTMatcher;
import com.zalrelio.text.xml.XMLORMatcher;
import com.zalrelio.text.xml.XMLPatternMatcher;
import com.zalrelio.text.xml.XMLPrefixMatcher;
import com.zalrelio.text.xml.XMLSuffixMatcher;
import com.zalrelio.text.xml.XMLXORMatcher;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.Reader;
import java.util.Vector;

import no.lorlalor.xml.XMLBaseElement;
import no.lorlalor.xml.XMLElement;
import no.lorlalor.xml.XMLParser;
import no.lorlalor.xml.exceptions.IllegalChild;
import no.lorlalor.xml.exceptions.NoChildAllowed;
import no.lorlalor.xml.objects.XMLString;

public class XMLAutoCreatorList extends XMLBaseElement
{
	public static AutoCreatorList loadAutoCreatorList(byte[] xmlData) throws Exception
	{
		ByteArrayInputStream xmlStream = new ByteArrayInputStream(xmlData);
		// InputStreamReader without a charset argument decodes the bytes with the platform default
		// charset.
		InputStreamReader xmlReader = new InputStreamReader(xmlStream);
		return loadAutoCreatorList(xmlReader);
	}

/*--------------------------------------------------------------------------------------*/

	public static AutoCreatorList loadAutoCreatorList(InputStream xmlStream) throws Exception
	{
		InputStreamReader xmlReader = new InputStreamReader(xmlStream);
		return loadAutoCreatorList(xmlReader);
	}

/*--------------------------------------------------------------------------------------*/

	public static AutoCreatorList loadAutoCreatorList(File xmlFile) throws Exception
	{
		FileReader xmlReader = new FileReader(xmlFile);
		return loadAutoCreatorList(xmlReader);
	}

/*--------------------------------------------------------------------------------------*/

	public static AutoCreatorList loadAutoCreatorList(Reader xmlReader) throws Exception
	{
		XMLParser parser = new XMLParser();
		// Registers a class for each tag. The matcher tags let an autocreator element hold nested
		// and/or/xor/not/pattern/suffix/prefix matchers.
		parser.addElement("autocreator",	XMLAutoCreator.class);
		parser.addElement("autocreatorlist",XMLAutoCreatorList.class);
		parser.addElement("and",			XMLANDMatcher.class);
		parser.addElement("or",				XMLORMatcher.class);
		parser.addElement("xor",			XMLXORMatcher.class);
		parser.addElement("not",			XMLNOTMatcher.class);
		parser.addElement("pattern",		XMLPatternMatcher.class);
		parser.addElement("suffix",			XMLSuffixMatcher.class);
		parser.addElement("prefix",			XMLPrefixMatcher.class);

		parser.setAutoGenerateElement(XMLString.class);

		XMLElement root = parser.process(xmlReader);
		// Closed here for every overload, including the FileReader opened by the File variant.
		xmlReader.close();
		// Any other root, such as a lone autocreator element, is rejected rather than partly used.
		if (!(root instanceof XMLAutoCreatorList))
		{
			throw new IllegalArgumentException("Unknown object found in file");
		}

		XMLAutoCreatorList xmlAutoCreatorList = (XMLAutoCreatorList)root;
		// Must run before getObject, because createAutoCreatorList is what assigns obj.
		xmlAutoCreatorList.createAutoCreatorList();
		return (AutoCreatorList)(xmlAutoCreatorList.getObject());
	}

/*--------------------------------------------------------------------------------------*/

	public static void	xmlPrint(PrintWriter w, AutoCreatorList autoCreatorList)
	{
		// A null or empty list writes nothing at all, not even an empty autocreatorlist element.
		if (autoCreatorList == null)
		{
			return;
		}
		if (autoCreatorList.isEmpty())
		{
			return;
		}
		int n = autoCreatorList.autoCreatorCount();
		w.println("<autocreatorlist>");
		for (int i = 0; i < n; i++)
		{
			AutoCreator item = autoCreatorList.getAutoCreatorAt(i);
			// Each item is written with XMLAutoCreator.xmlPrint, which produces the form that
			// loadAutoCreatorList reads.
			XMLAutoCreator.xmlPrint(w, item);
		}
		w.println("</autocreatorlist>");
	}

/*--------------------------------------------------------------------------------------*/

	protected Vector xmlAutoCreators = new Vector();

/*--------------------------------------------------------------------------------------*/

	public XMLAutoCreatorList()
	{
		super("autocreatorlist");
	}

/*--------------------------------------------------------------------------------------*/

	public void addChild(XMLElement child) throws IllegalChild,  NoChildAllowed
	{
		if (child instanceof XMLAutoCreator)
		{
			xmlAutoCreators.addElement(child);
		}
		else
		{
			// Children other than autocreator elements are handed to the base class.
			super.addChild(child);
		}
	}

/*--------------------------------------------------------------------------------------*/

	public void createAutoCreatorList()
	{

		// The list is sized from the child count, but a child whose class starts with neither i
		// nor o adds nothing. For example, with three children where one has class "x", the list
		// ends up with 2 creators.
		int n = xmlAutoCreators.size();
		obj = new AutoCreatorList(n);
		for (int i = 0; i < n; i++)
		{
			XMLAutoCreator xmlAutoCreator = (XMLAutoCreator)xmlAutoCreators.elementAt(i);
			xmlAutoCreator.createAutoCreator((AutoCreatorList)obj);
		}
	}

/*--------------------------------------------------------------------------------------*/

}
