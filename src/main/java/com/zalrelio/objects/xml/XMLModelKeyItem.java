/*
 * Converts between a "modelkeyitem" element and an entry in a ModelKeyItemSet. The element carries
 * three string attributes plus three text children named modelName, iconName and buttonTip. While
 * parsing, addAttrib and addChild store these values, and close requires only modelID.
 * createModelKeyItem later reads the children's text and adds one item to the set, and xmlPrint
 * writes the same shape back out.
 */
package com.zalrelio.objects.xml;

import com.zalrelio.objects.ModelKeyItem;
import com.zalrelio.objects.ModelKeyItemSet;

import java.io.PrintWriter;

import no.lorlalor.xml.XMLBaseElement;
import no.lorlalor.xml.XMLElement;
import no.lorlalor.xml.XMLUtils;
import no.lorlalor.xml.exceptions.DuplicateElementID;
import no.lorlalor.xml.exceptions.IllegalAttrib;
import no.lorlalor.xml.exceptions.IllegalChild;
import no.lorlalor.xml.exceptions.IncompleteElement;
import no.lorlalor.xml.exceptions.NoAttribAllowed;
import no.lorlalor.xml.exceptions.NoChildAllowed;
import no.lorlalor.xml.objects.XMLString;

public class XMLModelKeyItem extends XMLBaseElement
{
	/**
	 * modelID is the only required value; every other field may stay null.
	 */
	protected String modelID = null;
	protected String iconKey = null;
	protected String buttonKey = null;
	/**
	 * The whole XMLString child elements are stored here, and their text is read through getObject
	 * only in createModelKeyItem.
	 */
	protected XMLString modelName = null;
	protected XMLString iconName = null;
	protected XMLString buttonTip = null;

/*--------------------------------------------------------------------------------------*/

	public static void	xmlPrint(PrintWriter w, ModelKeyItem type)
	{
		w.print("<modelkeyitem");
		XMLUtils.printAttr(w, "modelID",	type.getModelID());
		XMLUtils.printAttr(w, "iconKey",	type.getIconKey());
		XMLUtils.printAttr(w, "buttonKey",	type.getButtonKey());
		w.println(">");
		// These child names must match the ones that addChild recognises, or reloaded text would
		// not reach these fields.
		XMLString.xmlPrint(w, "modelName",	type.getModelName());
		XMLString.xmlPrint(w, "iconName",	type.getIconName());
		XMLString.xmlPrint(w, "buttonTip",	type.getButtonTip());
		w.println("</modelkeyitem>");
	}

/*--------------------------------------------------------------------------------------*/

	public XMLModelKeyItem()
	{
		super("modelkeyitem");
	}

/*--------------------------------------------------------------------------------------*/

	public void addAttrib(String attrib, String value) throws IllegalAttrib, NoAttribAllowed
	{
		if (attrib.equals("modelID"))
		{
			modelID = new String(value);
		}
		else if (attrib.equals("iconKey"))
		{
			iconKey = new String(value);
		}
		else if (attrib.equals("buttonKey"))
		{
			buttonKey = new String(value);
		}
		else
		{
			super.addAttrib(attrib, value);
		}
	}

/*--------------------------------------------------------------------------------------*/

	public void addChild(XMLElement child) throws IllegalChild,  NoChildAllowed
	{
		// XMLString children with any other name, and all non-XMLString children, are passed to
		// the base class.
		if (child instanceof XMLString)
		{
			String elementName = child.getElementName();
			if (elementName.equals("modelName"))
			{
				modelName = (XMLString)child;
			}
			else if (elementName.equals("iconName"))
			{
				iconName = (XMLString)child;
			}
			else if (elementName.equals("buttonTip"))
			{
				buttonTip = (XMLString)child;
			}
			else
			{
				super.addChild(child);
			}
		}
		else
		{
			super.addChild(child);
		}
	}

/*--------------------------------------------------------------------------------------*/

	public void close() throws IncompleteElement, DuplicateElementID
	{
		// A missing iconKey or buttonKey is accepted and is passed on as null.
		if (modelID == null)
		{
			throw new IncompleteElement("Missing attribute in " + elementName);
		}
		super.close();
	}

/*--------------------------------------------------------------------------------------*/

	public void createModelKeyItem(ModelKeyItemSet keyItemSet)
	{
		// Any child that was absent leaves its string null in the call to addItem.
		String mn = null;
		String in = null;
		String bt = null;
		if (modelName != null)
		{
			mn = (String)modelName.getObject();
		}
		if (iconName != null)
		{
			in = (String)iconName.getObject();
		}
		if (buttonTip != null)
		{
			bt = (String)buttonTip.getObject();
		}
		// The arguments interleave keys and names: modelID, modelName, iconKey, iconName,
		// buttonKey, buttonTip.
		keyItemSet.addItem(modelID, mn, iconKey, in, buttonKey, bt);
	}

/*--------------------------------------------------------------------------------------*/

}
