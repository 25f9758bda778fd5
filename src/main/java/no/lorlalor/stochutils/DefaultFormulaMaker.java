/*
 * Keeps a registry of Formula prototypes keyed by string and hands out fresh copies of them
 * through makeFormula. Entries are added as ready instances or by instantiating a class from its
 * name. The static getFormulaMaker calls lazily create one shared maker. Other makers come from
 * the constructors or from copyFormulaMaker, which copies every entry. The key helpers produce
 * names not yet in the table. getFormula upper-cases its key before lookup, while the add methods
 * store keys exactly as given.
 */
package no.lorlalor.stochutils;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.Hashtable;

import no.lorlalor.collections.CollectionException;
import no.lorlalor.collections.StringArray;
import no.lorlalor.stochutils.exceptions.FormulaParsingException;

public class DefaultFormulaMaker implements FormulaMaker, Serializable
{
    private static final long serialVersionUID = 5651346268197314593L;

    /**
     * Shared instance returned by both static getters; it stays null until the first of them runs.
     */
    private static FormulaMaker fMaker = null;

    public static FormulaMaker getFormulaMaker()
    {
        if (fMaker == null)
            fMaker = new DefaultFormulaMaker();
        return fMaker;
    }

    /**
     * The capacity is used only when this call creates the shared instance; if the instance
     * already exists, initialCapacity is ignored.
     */
    public static FormulaMaker getFormulaMaker(int initialCapacity)
    {
        if (fMaker == null)
            fMaker = new DefaultFormulaMaker(initialCapacity);
        return fMaker;
    }


    /**
     * Maps each key to its formula prototype; Hashtable rejects null keys and values, so put
     * throws NullPointerException for a null key.
     */
    protected Hashtable<String,Formula> itsFormulas;

    public DefaultFormulaMaker()
    {
        itsFormulas = new Hashtable<String,Formula>();
    }

    public DefaultFormulaMaker(int initialCapacity)
    {
        itsFormulas = new Hashtable<String,Formula>(initialCapacity);
    }

    /**
     * Factory hooks called by copyFormulaMaker, so a subclass that overrides them gets copies of
     * its own type.
     */
    protected FormulaMaker createNewFormulaMaker()
    {
        return new DefaultFormulaMaker();
    }

    protected FormulaMaker createNewFormulaMaker(int initialCapacity)
    {
        return new DefaultFormulaMaker(initialCapacity);
    }

    public FormulaMaker copyFormulaMaker()
    {
        // The new table is sized to the current entry count before the entries are copied in.
        FormulaMaker fm = createNewFormulaMaker(getFormulaCount());
        copyFormulas(fm);
        return fm;
    }

    protected void copyFormulas(FormulaMaker fm)
    {
        Enumeration<String> fKeys = formulaKeys();
        while (fKeys.hasMoreElements())
        {
            String key = fKeys.nextElement();
            // Looks up the key directly in the table, so keys stored in any case are found.
            Formula f = itsFormulas.get(key);
            // Each prototype is copied with copyFormula, which rebuilds its subformula tree, and
            // the key is stored as a new String.
            fm.addFormula(new String(key),f.copyFormula());
        }
    }

    public void addFormula(Formula formula)
    {
        if (formula == null)
            throw new IllegalArgumentException("Formula is null");
        // Stored under the formula's own name, replacing any entry with the same name.
        itsFormulas.put(formula.getFormulaName(),formula);
    }

    public void addFormula(String key, Formula formula)
    {
        if (formula == null)
            throw new IllegalArgumentException("Formula is null");
        itsFormulas.put(key,formula);
    }

    public void addFormula(String className)
	throws ClassNotFoundException, IllegalAccessException,
	       InstantiationException
    {
        if (className == null)
            throw new IllegalArgumentException("Formula is null");
        // Loads the class and runs its no-argument constructor; failures in loading or
        // constructing surface as the declared checked exceptions.
        Class<?> cl = Class.forName(className);
        Object obj = cl.newInstance();
        // A class that loads but is not a Formula is rejected only after an instance has been
        // constructed.
        if (obj instanceof Formula)
        {
            Formula formula = (Formula) obj;  // cast is safe
            itsFormulas.put(formula.getFormulaName(),formula);
        }
        else
            throw new IllegalArgumentException("Not a formula class");
    }

    /**
     * Works like the name-based overload, but stores the formula under the caller's key instead of
     * its formula name.
     */
    public void addFormula(String key, String className)
	throws ClassNotFoundException, IllegalAccessException,
	       InstantiationException
    {
        if (className == null)
            throw new IllegalArgumentException("Formula is null");
        Class<?> cl = Class.forName(className);
        Object obj = cl.newInstance();
        if (obj instanceof Formula)
        {
            Formula formula = (Formula) obj; // cast is safe
            itsFormulas.put(key,formula);
        }
        else
            throw new IllegalArgumentException("Not a formula class");
    }

    /**
     * Returns the removed prototype, or null when the key was absent.
     */
    public Formula removeFormula(String key)
    {
        return itsFormulas.remove(key);
    }

    public void clearFormulas()
    {
        itsFormulas.clear();
    }

    public int getFormulaCount()
    {
        return itsFormulas.size();
    }

    public Enumeration<String> formulaKeys()
    {
        return itsFormulas.keys();
    }

    public Enumeration<String> sortedFormulaKeys()
        throws CollectionException
    {
        // Copies the keys into a StringArray and sorts them ascending; building the array can
        // throw CollectionException.
        StringArray  sa = new StringArray(itsFormulas.keys(),itsFormulas.size(),true);
        sa.sortAscending();
        return sa.elements();
    }

    public Enumeration<Formula> formulaElements()
    {
        return itsFormulas.elements();
    }

    public boolean containsFormula(Formula formula)
    {
        // Searches the values, not the keys, comparing with equals.
        return itsFormulas.contains(formula);
    }

    public boolean containsFormulaKey(String key)
    {
        return itsFormulas.containsKey(key);
    }

    /**
     * Tries up to 65535 random candidates of the form "f_" plus the low 16 bits of a random int,
     * and returns the first one not in use. For example, 70000 masks to 4464, giving "f_4464". If
     * every try collides, it throws FormulaParsingException.
     */
    public String getUnusedKey()
    {
        int i;
        RGen.INIT_RANDOM_SEED();
        for (i = 0; i < 65535; i++)
        {
            int r = RGen.randInt()&0xffff;
            String newkey = "f_"+r;
            if (!containsFormulaKey(newkey))
		return newkey;
        }

        throw new FormulaParsingException("Failed to find unused formula key");
    }

    /**
     * Builds the key from key.toString() and replaces each space, '=', '(', ')' and ';' with '$',
     * so "a b(1)" becomes "a$b$1$". The cleaned key is returned as is when unused; otherwise a
     * random "_" suffix is tried as in getUnusedKey(). An empty string falls back to
     * getUnusedKey() entirely.
     */
    public String getUnusedKey(Object key)
    {
        final String FORMEL_CHARS = " =();";

        String newKey = key.toString();

        int n = newKey.length();
        if (n == 0)
            return getUnusedKey();

        StringBuffer buf = new StringBuffer();
        for (int i=0; i<n; i++)
        {
            char c = newKey.charAt(i);
            if (FORMEL_CHARS.indexOf(c) < 0)
                buf.append(c);
            else
                buf.append('$');
        }
        newKey = buf.toString();
        if (!containsFormulaKey(newKey))
            return newKey;

        int i;
        RGen.INIT_RANDOM_SEED();
        for (i = 0; i < 65535; i++)
        {
            int r = RGen.randInt()&0xffff;
            String newkey = newKey+"_"+r;
            if (!containsFormulaKey(newkey))
		return newkey;
        }

        throw new FormulaParsingException("Failed to find unused formula key");
    }

    /**
     * Returns a new node from the registered prototype's createInstance, or null when no prototype
     * matches the key.
     */
    public Formula makeFormula(String key)
    {
        Formula f = getFormula(key);
        if (f != null)
            return f.createInstance();
        else
            return null;
    }

    /**
     * Upper-cases the key before lookup, so "sum" finds an entry stored under "SUM"; a null key
     * throws NullPointerException.
     */
    public Formula getFormula(String key)
    {
        return itsFormulas.get(key.toUpperCase());
    }
}
