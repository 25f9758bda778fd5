package no.lorlalor.stochutils.xml;

import java.io.PrintWriter;
import java.util.Hashtable;

import no.lorlalor.stochutils.Formula;
import no.lorlalor.stochutils.FormulaMaker;
import no.lorlalor.stochutils.FormulaParser;
import no.lorlalor.xml.XMLBaseElement;
import no.lorlalor.xml.XMLUtils;
import no.lorlalor.xml.exceptions.DuplicateElementID;
import no.lorlalor.xml.exceptions.IllegalAttrib;
import no.lorlalor.xml.exceptions.IllegalValue;
import no.lorlalor.xml.exceptions.IncompleteElement;
import no.lorlalor.xml.exceptions.NoAttribAllowed;
import no.lorlalor.xml.exceptions.NoValueAllowed;

/**
 * A root XML element transformation class. A root XML element containing a formula.
 */
public class XMLFormula extends XMLBaseElement
{
	
	/**
	 * A formula ID.
	 */
	protected String ID = null;

	/**
	 * The formula in string format.
	 */
	private String formulaString = null;

	/**
	 * Formula in XML format.
	 * 
	 * @param   w        a {@link java.io.PrintWriter PrintWriter}.
	 * @param   formula  the formula whose XML representation to print.
	 */	
	public static void xmlPrint(PrintWriter w, Formula formula)
	{
		if (formula == null) return;
		
		w.println("<formula>");
		// The formula is written as its toString text, so it must be valid parser input for
		// loading to recover it.
		w.println(XMLUtils.XMLEncode(formula.toString()));
		w.println("</formula>");
	}	

	/**
	 * Formula in XML format.
	 * 
	 * @param   w       a {@link java.io.PrintWriter PrintWriter}.
	 * @param   formula the {@code Formula} to write.
	 * @param   ID      the formula ID.
	 */
	public static void xmlPrint(PrintWriter w, Formula formula, String ID)
	{
		if (formula == null) return;
		
		w.print("<formula");
		XMLUtils.printEncodedAttr(w, "ID", ID);
		w.println(">");
		w.println(XMLUtils.XMLEncode(formula.toString()));
		w.println("</formula>");
	}	

	/**
	 * Creates a new XMLFormula object.
	 */	
	public XMLFormula()
	{
		super("formula");
	}

	/**
	 * Sets the value of the formula, i.e. the formula string representation.
	 * 
	 * @param value    the formula string representation.
	 * @throws         {@link no.lorlalor.xml.exceptions.IllegalValue Illegal value}.
	 * @throws         {@link no.lorlalor.xml.exceptions.NoValueAllowed No value allowed}.
	 */
	public void addValue(String value)
	throws IllegalValue, NoValueAllowed
	{
		// When value arrives more than once, only the last text is kept.
		formulaString = new String(value);		
	}

	/**
	 * Adds an attribute to this transformation class.
	 * 
	 * @param attrib  the attribute name
	 * @param value   the attribute value
	 * @throws        {@link no.lorlalor.xml.exceptions.IllegalAttrib Illegal attribute}.
	 * @throws        {@link no.lorlalor.xml.exceptions.NoAttribAllowed No attribute allowed}.
	 */
	public void addAttrib(String attrib, String value)
	throws IllegalAttrib, NoAttribAllowed
	{
		if (attrib.equals("ID"))
		{
			ID = new String(value);
		}
		else
		{
			super.addAttrib(attrib, value);
		}		
	}

	/**
	 * Checks if this element is incomplete. If this is true, an exception is thrown.
	 * 
	 * @throws                {@link no.lorlalor.xml.exceptions.IncompleteElement Incomplete element}.
	 * @throws                {@link no.lorlalor.xml.exceptions.DuplicateElementID Duplicate element ID}.
	 */
	public void close()
	throws IncompleteElement, DuplicateElementID
	{
		// A formula element with no body fails at close instead of failing later at parse time.
		if (formulaString == null) throw new IncompleteElement("Missing definition in " + elementName);
		super.close();
	}
	
	/**
	 * Creates a formula from a formula string.
	 * 
	 * @param formulaParser   the {@link no.lorlalor.stochutils.FormulaParser FormulaParser} to parse the formula.
	 */
	public void createFormula(FormulaParser formulaParser)
	{
		if (formulaParser != null)
		{
			// The second argument passed to parseFormula is always true on every path in this
			// class.
			obj = formulaParser.parseFormula(formulaString, true);
		}
		else
		{
			// Without a parser argument, the shared parser returned by getFormulaParser is used.
			obj = FormulaParser.getFormulaParser().
				  parseFormula(formulaString, true);
		}		
	}

	/**
	 * Creates a formula from a formula string.
	 * 
	 * @param formulaParser   the {@link no.lorlalor.stochutils.FormulaParser FormulaParser} to parse the formula.
	 * @param formulaMaker    the {@link no.lorlalor.stochutils.FormulaMaker FormulaMaker} for the created formula.
	 */
	public void createFormula(FormulaParser formulaParser, FormulaMaker formulaMaker)
	{
		if (formulaParser != null)
		{
			obj = formulaParser.parseFormula(formulaString, true);
		}
		else
		{
			obj = FormulaParser.getFormulaParser().
				  parseFormula(formulaString, true);
		}
		// Only formulas that have an ID and parse successfully are registered; formulas without an
		// ID are built but not stored.
		if (formulaMaker != null && obj != null && ID != null)
			formulaMaker.addFormula(ID, (Formula) obj);		
	}
	
	/**
	 * Creates a formula from a formula string.
	 * 
	 * @param formulaParser   the {@link no.lorlalor.stochutils.FormulaParser FormulaParser} to parse the formula.
	 * @param formulaTable    the table to place the formula in.
	 */
	public void createFormula(FormulaParser formulaParser, Hashtable formulaTable)
	{
		if (formulaParser != null)
		{
			obj = formulaParser.parseFormula(formulaString, true);
		}
		else
		{
			obj = FormulaParser.getFormulaParser().
				  parseFormula(formulaString, true);
		}
		// Putting a formula under an existing ID replaces the earlier entry in the table.
		if (formulaTable != null && obj != null && ID != null)
			formulaTable.put(ID, (Formula) obj);		
	}

}
