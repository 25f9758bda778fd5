/*
 * Loads a "modelkeyitemset" document into a ModelKeyItemSet and writes one back out. The
 * byte-array, stream and file loaders all pass a Reader to the Reader overload. That overload
 * registers the two element classes, parses the input, requires a modelkeyitemset root and calls
 * createModelKeyItemSet. During parsing, cmdBase comes from an attribute and the XMLModelKeyItem
 * children are collected in order. createModelKeyItemSet then builds the set with that base and
 * lets each child add its item.
 */
package com.zalrelio.objects.xml;

import com.zalrelio.objects.ModelKeyItem;
import com.zalrelio.objects.ModelKeyItemSet;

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
import no.lorlalor.xml.XMLUtils;
import no.lorlalor.xml.exceptions.IllegalAttrib;
import no.lorlalor.xml.exceptions.IllegalChild;
import no.lorlalor.xml.exceptions.NoAttribAllowed;
import no.lorlalor.xml.exceptions.NoChildAllowed;
import no.lorlalor.xml.objects.XMLString;

public class XMLModelKeyItemSet extends XMLBaseElement
{
	public static ModelKeyItemSet loadModelKeyItemSet(byte[] xmlData) throws Exception
	{
		ByteArrayInputStream xmlStream = new ByteArrayInputStream(xmlData);
		// As in the other loaders, the bytes are decoded with the platform default charset.
		InputStreamReader xmlReader = new InputStreamReader(xmlStream);
		return loadModelKeyItemSet(xmlReader);
	}

/*--------------------------------------------------------------------------------------*/

	public static ModelKeyItemSet loadModelKeyItemSet(InputStream xmlStream) throws Exception
	{
		InputStreamReader xmlReader = new InputStreamReader(xmlStream);
		return loadModelKeyItemSet(xmlReader);
	}

/*--------------------------------------------------------------------------------------*/

	public static ModelKeyItemSet loadModelKeyItemSet(File xmlFile) throws Exception
	{
		FileReader xmlReader = new FileReader(xmlFile);
		return loadModelKeyItemSet(xmlReader);
	}

/*--------------------------------------------------------------------------------------*/

	public static ModelKeyItemSet loadModelKeyItemSet(Reader xmlReader) throws Exception
	{
		XMLParser parser = new XMLParser();
		parser.addElement("modelkeyitem",	XMLModelKeyItem.class);
		parser.addElement("modelkeyitemset",XMLModelKeyItemSet.class);
		parser.setAutoGenerateElement(XMLString.class);

		XMLElement root = parser.process(xmlReader);
		// The reader is closed here, so the FileReader from the File overload is released too.
		xmlReader.close();
		// Any other root element is rejected with an IllegalArgumentException.
		if (!(root instanceof XMLModelKeyItemSet))
		{
			throw new IllegalArgumentException("Unknown object found in file");
		}

		XMLModelKeyItemSet xmlModelKeyItemSet = (XMLModelKeyItemSet)root;
		// Must run before getObject, since createModelKeyItemSet assigns obj.
		xmlModelKeyItemSet.createModelKeyItemSet();
		return (ModelKeyItemSet)(xmlModelKeyItemSet.getObject());
	}

/*--------------------------------------------------------------------------------------*/

	public static void	xmlPrint(PrintWriter w, ModelKeyItemSet modelKeyItemSet)
	{
		// A null or empty set writes nothing, so its cmdBase is not written either.
		if (modelKeyItemSet == null)
		{
			return;
		}
		if (modelKeyItemSet.isEmpty())
		{
			return;
		}
		int n = modelKeyItemSet.itemCount();
		w.print("<modelkeyitemset");
		// Written under the attribute name that addAttrib reads back into cmdBase.
		XMLUtils.printAttr(w, "cmdBase",	modelKeyItemSet.getCmdBase());
		w.println(">");
		for (int i = 0; i < n; i++)
		{
			ModelKeyItem item = modelKeyItemSet.getItemAt(i);
			XMLModelKeyItem.xmlPrint(w, item);
		}
		w.println("</modelkeyitemset>");
	}

/*--------------------------------------------------------------------------------------*/

	protected int cmdBase = 10000;
	protected Vector xmlModelKeyItems = new Vector();

/*--------------------------------------------------------------------------------------*/

	public XMLModelKeyItemSet()
	{
		super("modelkeyitemset");
	}

/*--------------------------------------------------------------------------------------*/

	public void addAttrib(String attrib, String value) throws IllegalAttrib, NoAttribAllowed
	{
		if (attrib.equals("cmdBase"))
		{
			try
			{
				// parseInt fails on text such as "abc" or "", and the catch then leaves cmdBase at
				// its previous value.
				cmdBase = Integer.parseInt(value);
			}
			catch (NumberFormatException e) {}
		}
		else
		{
			super.addAttrib(attrib, value);
		}
	}

/*--------------------------------------------------------------------------------------*/

	public void addChild(XMLElement child) throws IllegalChild,  NoChildAllowed
	{
		if (child instanceof XMLModelKeyItem)
		{
			// Items are kept in document order, and createModelKeyItemSet adds them in that order.
			xmlModelKeyItems.addElement(child);
		}
		else
		{
			super.addChild(child);
		}
	}

/*--------------------------------------------------------------------------------------*/

	public void createModelKeyItemSet()
	{

		int n = xmlModelKeyItems.size();
		// The set is created with the number of items and the parsed cmdBase, for example (3,
		// 10000) for three items and no cmdBase attribute, and then each item adds itself.
		obj = new ModelKeyItemSet(n, cmdBase);
		for (int i = 0; i < n; i++)
		{
			XMLModelKeyItem xmlModelKeyItem = (XMLModelKeyItem)xmlModelKeyItems.elementAt(i);
			xmlModelKeyItem.createModelKeyItem((ModelKeyItemSet)obj);
		}
	}

/*--------------------------------------------------------------------------------------*/

}
