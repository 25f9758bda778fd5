package no.lorlalor.stochutils.xml;

import java.io.PrintWriter;

import no.lorlalor.loc.LUtil;
import no.lorlalor.stochutils.scenario.casedef.CaseDef;
import no.lorlalor.stochutils.scenario.casedef.CaseGroup;
import no.lorlalor.xml.XMLBaseElement;
import no.lorlalor.xml.XMLElement;
import no.lorlalor.xml.XMLUtils;
import no.lorlalor.xml.exceptions.IllegalAttrib;
import no.lorlalor.xml.exceptions.IllegalChild;
import no.lorlalor.xml.exceptions.NoAttribAllowed;
import no.lorlalor.xml.exceptions.NoChildAllowed;
import no.lorlalor.xml.objects.XMLString;

/**
 * XML implementation of a {@link no.lorlalor.stochutils.scenario.casedef.CaseDef CaseDef}
 * object.
 */
public class XMLCaseDef extends XMLBaseElement
{
	
	/**
	 * The case ID.
	 */
	protected int caseID = 0;
	
	/**
	 * Flag indicating if the case is active (default: true).
	 */
	protected boolean active = true;
	
	/**
	 * The weight for this case (default: 1.0).
	 */
	protected double weight = 1.0;
	
	/**
	 * The case name.
	 */
	protected XMLString name = null;
	
	/**
	 * Additional case information.
	 */
	protected XMLString info = null;
				
	/**
	 * Writes a {@code CaseDef} object in XML format.
	 * 
	 * @param w     a {@link java.io.PrintWriter PrintWriter} to write XML data to.
	 * @param c     the case definition to write in XML format.
	 */
	public static void xmlPrint(PrintWriter w, CaseDef c)
	{
		// A null case writes nothing, so it disappears from the output without any sign.
		if (c == null) return;
		
		w.print("<case");
		XMLUtils.printAttr(w, "ID", c.getID());
		// The ID, active and weight attributes are always written, which lets the defaults
		// round-trip exactly.
		XMLUtils.printAttr(w, "active", c.getActive());
		XMLUtils.printAttr(w, "weight", c.getWeight());
		w.println(">");
		
		XMLString.xmlPrint(w, "name", c.getName());
		XMLString.xmlPrint(w, "info", c.getInfo());
		
		w.println("</case>");		
	}	
	
	/**
	 * Creates a new XMLCaseDef object.
	 */
	public XMLCaseDef()
	{	
		super("case");
	}

	/**
	 * Adds a child element to this case.
	 * 
	 * @param child   the child {@link no.lorlalor.xml.XMLElement XMLElement}.
	 * @throws        {@link no.lorlalor.xml.exceptions.IllegalChild Illegal child}.
	 * @throws        {@link no.lorlalor.xml.exceptions.NoChildAllowed No child allowed}.
	 */
	public void addChild(XMLElement child) throws IllegalChild, NoChildAllowed
	{
		if (child instanceof XMLString)
		{
			String elementName = child.getElementName();
			if (elementName.equals("name"))
			{
				name = (XMLString) child;
			}
			else if (elementName.equals("info"))
			{
				info = (XMLString) child;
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

	/**
	 * Adds an attribute to this case.
	 * 
	 * @param attrib   the attribute name
	 * @param value    the attribute value
	 * @throws         {@link no.lorlalor.xml.exceptions.IllegalAttrib Illegal attribute}.
	 * @throws         {@link no.lorlalor.xml.exceptions.NoAttribAllowed No attribute allowed}.
	 */
	public void addAttrib(String attrib, String value)
	throws IllegalAttrib, NoAttribAllowed
	{
		if (attrib.equals("ID"))
		{
			try
			{
				// If the ID is not a number, it is ignored and caseID keeps its current value (0
				// by default).
				Integer id = Integer.valueOf(value);
				caseID = id.intValue();
			}
			catch(NumberFormatException ex)
			{
			}
		}
		else if (attrib.equals("active"))
		{
			// Any value other than "true", ignoring case, counts as false; for example "yes" turns
			// the case off.
			active = value.toLowerCase().equals("true");
		}
		else if (attrib.equals("weight"))
		{
			try
			{
				// An unparsable weight leaves the default of 1.0 in place.
				weight = LUtil.parseDouble(value);
			}
			catch(NumberFormatException ex)
			{
			}
		}
		else
		{
			super.addAttrib(attrib, value);
		}		
	}

	/**
	 * Creates a case definition object and adds it to the given group.
	 * 
	 * @param group    the group to insert the case into.
	 */
	public void createCaseDef(CaseGroup group)
	{
		String caseName, caseInfo;
		if (name != null)
		{
			caseName = (String) name.getObject();
		} 
		else
		{
			caseName = null;
		}
		if (info != null)
		{
			caseInfo = (String) info.getObject();
		} 
		else
		{
			caseInfo = null;
		}
		// A missing name or info element reaches CaseDef as null.
		obj = new CaseDef(caseName, caseID, active, weight, caseInfo);
		group.addCase((CaseDef) obj);
	}


}
