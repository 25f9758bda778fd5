package no.lorlalor.stochutils.xml;

import java.io.PrintWriter;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import no.lorlalor.stochutils.Formula;
import no.lorlalor.stochutils.FormulaParser;
import no.lorlalor.xml.XMLBaseElement;
import no.lorlalor.xml.XMLElement;
import no.lorlalor.xml.exceptions.IllegalChild;
import no.lorlalor.xml.exceptions.NoChildAllowed;

/**
 * Class for XML I/O of a formula Hashtable, keyed by the formula ID.
 */
public class XMLFormulaTable extends XMLBaseElement
{
	/**
	 * A vector of XML formulas.
	 */
	protected Vector xmlFormulas = new Vector();

	/**
	 * Writes the formulas of the table; a null or empty table writes nothing.
	 */
	public static void xmlPrint(PrintWriter w, Hashtable table)
	{
		if (table == null) return;
		if (table.isEmpty()) return;

		// Hashtable enumeration order is not defined, so formulas can come out in a different
		// order from run to run. Every key must be a String, or the cast throws
		// ClassCastException.
		Enumeration keys = table.keys();
		w.println("<formulatable>");
		while (keys.hasMoreElements())
		{
			String key = (String) keys.nextElement();
			XMLFormula.xmlPrint(w, (Formula) table.get(key), key);
		}
		w.println("</formulatable>");
	}

	public XMLFormulaTable()
	{
		super("formulatable");
	}

	/**
	 * Catches formula child elements; others are passed to the superclass.
	 */
	public void addChild(XMLElement child) throws IllegalChild, NoChildAllowed
	{
		if (child instanceof XMLFormula)
		{
			// Formulas are only collected here. They are parsed in createFormulaTable, once the
			// caller has chosen the parser.
			xmlFormulas.addElement(child);
		}
		else
		{
			super.addChild(child);
		}
	}

	/**
	 * Creates the Hashtable of formulas, keyed by their IDs.
	 *
	 * @param fp   the parser for the formulas, or null for the shared parser.
	 */
	public void createFormulaTable(FormulaParser fp)
	{
		// Each call starts a new table, so formulas from an earlier call are not kept.
		obj = new Hashtable();
		for (int i = 0, n = xmlFormulas.size(); i < n; i++)
		{
			((XMLFormula) xmlFormulas.elementAt(i)).createFormula(fp, (Hashtable) obj);
		}
	}

}
