/*
 * Converts between an "autocreator" XML element and an AutoCreator object. While parsing,
 * addAttrib, addValue and addChild fill the fields, and close rejects the element if a required
 * string attribute or the text value is missing. Afterwards createAutoCreator builds an
 * InputNodeCreator or OutputNodeCreator from those fields and adds it to the given list. xmlPrint
 * writes an AutoCreator back out using the same attribute names that addAttrib reads.
 */
package com.zalrelio.objects.xml;

import com.zalrelio.objects.AutoCreator;
import com.zalrelio.objects.AutoCreatorList;
import com.zalrelio.objects.InputNodeCreator;
import com.zalrelio.objects.OutputNodeCreator;
import com.zalrelio.text.StringMatcher;
import com.zalrelio.text.xml.XMLStringMatcher;

import java.io.PrintWriter;

import no.lorlalor.xml.XMLBaseElement;
import no.lorlalor.xml.XMLElement;
import no.lorlalor.xml.XMLUtils;
import no.lorlalor.xml.exceptions.DuplicateElementID;
import no.lorlalor.xml.exceptions.IllegalAttrib;
import no.lorlalor.xml.exceptions.IllegalChild;
import no.lorlalor.xml.exceptions.IllegalValue;
import no.lorlalor.xml.exceptions.IncompleteElement;
import no.lorlalor.xml.exceptions.NoAttribAllowed;
import no.lorlalor.xml.exceptions.NoChildAllowed;
import no.lorlalor.xml.exceptions.NoValueAllowed;

public class XMLAutoCreator extends XMLBaseElement
{
	protected String creatorClass = null;
	protected String creatorID = null;
	protected String modelID = null;
	protected String nameSuffix =  null;
	protected String iconKey = null;
	/**
	 * The same default numbers are passed as the last argument to XMLUtils.printAttr for "shape"
	 * and "level" in xmlPrint, so keep each pair in step.
	 */
	protected int shape = 1001;
	protected int folderLevel  = 1000000;
	/**
	 * Only OutputNodeCreator receives propagate; input creators ignore it.
	 */
	protected boolean propagate = false;

	/**
	 * Set from the element's text rather than from an attribute, and required by close.
	 */
	private String creatorName = null;
	/**
	 * Optional matcher child; when it is absent, the creator is built with a null StringMatcher.
	 */
	protected XMLStringMatcher xmlStringMatcher;

/*--------------------------------------------------------------------------------------*/

	public static void	xmlPrint(PrintWriter w, AutoCreator ac)
	{
		w.print("<autocreator");
		XMLUtils.printAttr(w, "class",		ac.getCreatorClass());
		XMLUtils.printAttr(w, "creatorID",	ac.getCreatorID());
		XMLUtils.printAttr(w, "modelID",	ac.getModelID());
		// The suffix is the only attribute written with printEncodedAttr; the others go through
		// plain printAttr.
		XMLUtils.printEncodedAttr(w, "suffix",	ac.getNameSuffix());
		XMLUtils.printAttr(w, "iconKey",	ac.getIconKey());
		XMLUtils.printAttr(w, "shape",		ac.getShape(), 1001);
		XMLUtils.printAttr(w, "level",		ac.getFolderLevel(), 1000000);
		XMLUtils.printAttr(w, "propagate",	ac.getPropagate(), false);
		w.println(">");
			// The creator name is written as the element's text value
		w.println(XMLUtils.XMLEncode(ac.getCreatorName()));
		w.println("</autocreator>");
	}

/*--------------------------------------------------------------------------------------*/

	public XMLAutoCreator()
	{
		super("autocreator");
	}

/*--------------------------------------------------------------------------------------*/

	public void addAttrib(String attrib, String value) throws IllegalAttrib, NoAttribAllowed
	{
		if (attrib.equals("class"))
		{
			creatorClass = new String(value);
		}
		else if (attrib.equals("creatorID"))
		{
			creatorID = new String(value);
		}
		else if (attrib.equals("modelID"))
		{
			modelID = new String(value);
		}
		else if (attrib.equals("suffix"))
		{
			nameSuffix = new String(value);
		}
		else if (attrib.equals("iconKey"))
		{
			iconKey = new String(value);
		}
		else if (attrib.equals("shape"))
		{
			// Text that is not an integer, such as "abc", is silently ignored, and shape keeps its
			// previous value (1001 by default).
			try 
			{
				Integer sh = Integer.valueOf(value);
				shape = sh.intValue();
			} 
			catch (NumberFormatException e) {}
		}
		else if (attrib.equals("level"))
		{
			// As with shape, an unparsable level leaves folderLevel unchanged.
			try 
			{
				Integer lv = Integer.valueOf(value);
				folderLevel = lv.intValue();
			} 
			catch (NumberFormatException e) {}
		}
		else if (attrib.equals("propagate"))
		{
			// The comparison ignores case, so "TRUE" gives true, while any other text, such as
			// "yes" or "1", gives false.
			propagate = value.toLowerCase().equals("true");
		}
		else
		{
			super.addAttrib(attrib, value);
		}
	}

/*--------------------------------------------------------------------------------------*/

	public void addValue(String value)  throws IllegalValue, NoValueAllowed
	{
		// Each call overwrites the field, so only the last text value is kept.
		creatorName = new String(value);
	}

/*--------------------------------------------------------------------------------------*/

	public void addChild(XMLElement child) throws IllegalChild,  NoChildAllowed
	{
		if (child instanceof XMLStringMatcher)
		{
			// A later matcher child replaces an earlier one.
			xmlStringMatcher = (XMLStringMatcher)child;
		}
		else
		{
			super.addChild(child);
		}
	}

/*--------------------------------------------------------------------------------------*/

	public void close() throws IncompleteElement, DuplicateElementID
	{
		// Only these five strings are checked; shape, level and propagate are optional and keep
		// their defaults.
		if ((creatorClass == null) ||
			(creatorID == null) ||
			(modelID == null) ||
			(iconKey == null) ||
			(nameSuffix == null))
		{
			throw new IncompleteElement("Missing attribute in " + elementName);
		}
		if (creatorName == null)
		{
			throw new IncompleteElement("Missing value in " + elementName);
		}
		super.close();
	}

/*--------------------------------------------------------------------------------------*/

	public void createAutoCreator(AutoCreatorList autoCreatorList)
	{
		// Expects close to have succeeded, because creatorClass is dereferenced below without a
		// null check.
		StringMatcher sm = null;
		if (xmlStringMatcher != null)
		{
			// The matcher is built before getObject is read, so sm receives the constructed
			// matcher.
			xmlStringMatcher.createStringMatcher();
			sm = (StringMatcher)xmlStringMatcher.getObject();
		}

			// The first letter of the class attribute selects input or output creator
		if (creatorClass.startsWith("i") || creatorClass.startsWith("I"))
		{
			AutoCreator ac =
				new InputNodeCreator(creatorName, creatorID, modelID, sm,
									nameSuffix, iconKey, shape, folderLevel);
			autoCreatorList.addAutoCreator(ac);
		}
		// Both tests are independent, but no string can start with both letters, so at most one
		// creator is added. A class such as "x" adds nothing.
		if (creatorClass.startsWith("o") || creatorClass.startsWith("O"))
		{
			AutoCreator ac =
				new OutputNodeCreator(creatorName, creatorID, modelID, sm,
									nameSuffix, iconKey, shape, folderLevel, propagate);
			autoCreatorList.addAutoCreator(ac);
		}
	}

/*--------------------------------------------------------------------------------------*/

}
