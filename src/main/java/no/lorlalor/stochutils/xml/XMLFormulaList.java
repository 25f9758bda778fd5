package no.lorlalor.stochutils.xml;

import java.io.PrintWriter;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import no.lorlalor.collections.CollectionException;
import no.lorlalor.stochutils.CustomFormulaMaker;
import no.lorlalor.stochutils.Formula;
import no.lorlalor.stochutils.FormulaMaker;
import no.lorlalor.stochutils.FormulaParser;
import no.lorlalor.stochutils.UnknownFormula;
import no.lorlalor.xml.XMLBaseElement;
import no.lorlalor.xml.XMLElement;
import no.lorlalor.xml.exceptions.IllegalChild;
import no.lorlalor.xml.exceptions.NoChildAllowed;

/**
 * Root XML element transformation class. A root XML element containing the
 * custom formulas (user functions) of a model.
 */
public class XMLFormulaList extends XMLBaseElement
{
	/**
	 * Writes the formulas in key order; a null or empty formula maker writes nothing.
	 *
	 * @param w      a {@link java.io.PrintWriter PrintWriter}.
	 * @param fm     the formula maker to write XML data for.
	 */
	public static void xmlPrint(PrintWriter w, FormulaMaker fm)
	{
		if (fm == null) return;
		// An empty maker writes no formulalist element at all, not an empty one.
		if (fm.getFormulaCount() == 0) return;

		Enumeration<String> keys;
		try
		{
			keys = fm.sortedFormulaKeys();
		}
		catch (CollectionException ex)
		{
			// If sorting fails, the formulas are still written, in the maker's own key order.
			keys = fm.formulaKeys();
		}
		w.println("<formulalist>");
		while (keys.hasMoreElements())
		{
			String key = keys.nextElement();
			XMLFormula.xmlPrint(w, fm.getFormula(key), key);
		}
		w.println("</formulalist>");
	}

	/**
	 * A vector of XML formulas.
	 */
	protected Vector xmlFormulas = new Vector();

	/**
	 * Creates a new XMLFormulaList object.
	 */
	public XMLFormulaList()
	{
		super("formulalist");
	}

	/**
	 * Adds a child element to this formula list.
	 *
	 * @param child   the child {@link no.lorlalor.xml.XMLElement XMLElement}.
	 * @throws        {@link no.lorlalor.xml.exceptions.IllegalChild Illegal child}.
	 * @throws        {@link no.lorlalor.xml.exceptions.NoChildAllowed No child allowed}.
	 */
	public void addChild(XMLElement child) throws IllegalChild, NoChildAllowed
	{
		if (child instanceof XMLFormula)
		{
			xmlFormulas.addElement(child);
		}
		else
		{
			super.addChild(child);
		}
	}

	/**
	 * Creates a {@link no.lorlalor.stochutils.CustomFormulaMaker CustomFormulaMaker} from the
	 * formulas. All keys are known before any formula is parsed, so the formulas may refer to
	 * each other in any order.
	 *
	 * @param fp   the parser whose formula makers are used, or null for the shared parser.
	 */
	public void createFormulaMaker(FormulaParser fp)
	{
		int n = xmlFormulas.size();
		CustomFormulaMaker cfm = new CustomFormulaMaker(n);
		Hashtable<String, Formula> placeholders = new Hashtable<String, Formula>(n);
		for (int i = 0; i < n; i++)
		{
			XMLFormula xf = (XMLFormula) xmlFormulas.elementAt(i);
			if (xf.ID != null)
			{
				// Every placeholder is registered before any parsing, so a formula can refer to
				// one defined later in the list. Formulas without an ID get no placeholder.
				placeholders.put(xf.ID, new UnknownFormula(xf.ID));
				// The same instance goes into both tables, so the identity check below can spot a
				// placeholder that was never replaced.
				cfm.addFormula(xf.ID, placeholders.get(xf.ID));
			}
		}

		if (fp == null) fp = FormulaParser.getFormulaParser();
		// A private parser holds the given makers plus this one, so the given parser is not
		// changed.
		FormulaParser local = new FormulaParser();
		for (int i = 0; i < fp.getFormulaMakerCount(); i++)
		{
			local.addFormulaMaker(fp.getFormulaMakerAt(i));
		}
		local.addFormulaMaker(cfm);
		for (int i = 0; i < n; i++)
		{
			((XMLFormula) xmlFormulas.elementAt(i)).createFormula(local, cfm);
		}

		// A formula with empty text leaves its placeholder behind
		Enumeration<String> keys = placeholders.keys();
		while (keys.hasMoreElements())
		{
			String key = keys.nextElement();
			// The comparison is by identity, so only entries still holding their own placeholder
			// are removed.
			if (cfm.getFormula(key) == placeholders.get(key)) cfm.removeFormula(key);
		}
		obj = cfm;
	}

}
