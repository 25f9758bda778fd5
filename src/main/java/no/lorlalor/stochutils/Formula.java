/*
 * Abstract base for expression trees in which each node holds an ordered Vector of child formulas.
 * Each node computes a double from a Vector of StochasticObject inputs, and subclasses supply
 * createInstance and the evaluation. Convenience overloads pass a single double through a shared
 * static one-element vector, or pass an empty vector. Children are read through getSubValueAt,
 * which falls back to getDefaultSubValueAt for missing or EMPTY slots. Recursive walks count nodes
 * of a given kind or find the first one in preorder, and toString and toIndentString render the
 * tree as NAME(child; child).
 */
package no.lorlalor.stochutils;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.Vector;

import no.lorlalor.collections.EmptyEnumeration;
import no.lorlalor.stochutils.exceptions.FormulaException;
import no.lorlalor.stochutils.exceptions.FormulaParsingException;
import no.lorlalor.stochutils.exceptions.MethodNotImplException;
import no.lorlalor.stochutils.exceptions.MissingDefaultException;
import no.lorlalor.stochutils.exceptions.NullParamException;

public abstract class Formula implements Serializable
{
    private static final long serialVersionUID = 8041823636909766081L;

    /**
     * Shared zero-length input used by the no-argument evaluation overloads.
     */
    protected static final Vector NULLINPUT = new Vector(0);
    protected static final Vector ONEINPUT = new Vector(1);

    /**
     * Creates the single MinimalStochasticObject on first use and then overwrites its value.
     * Because ONEINPUT is static, every formula evaluated through the double overloads reads the
     * most recently set value.
     */
    private static void SET_ONEINPUT_VALUE(double value)
    {
	if (ONEINPUT.size() == 0)
	    ONEINPUT.addElement(new MinimalStochasticObject());

	((MinimalStochasticObject) ONEINPUT.elementAt(0)).setObjectValue(value);
    }

    /**
     * Child formulas in argument order; null means the node was built to take none, until
     * addSubFormula creates the list.
     */
    Vector subFormulas = null;

    public Formula()
    {
        subFormulas = new Vector();
    }

    /**
     * Only a positive count allocates the list, so new Formula(0) starts with null subformulas and
     * getMaxNumParams returns 0.
     */
    public Formula(int numSubFormulas)
    {
	if (numSubFormulas > 0)
	    subFormulas = new Vector(numSubFormulas);
    }

    /**
     * Must return a fresh node of the same kind; copyFormula and DefaultFormulaMaker.makeFormula
     * build their results with it.
     */
    abstract public Formula createInstance();

    public double getFormulaValue()
    {
	return getFormulaValue(NULLINPUT);
    }

    public double getFormulaValue(double inputValue)
    {
	SET_ONEINPUT_VALUE(inputValue);
	return getFormulaValue(ONEINPUT);
    }

    abstract public double getFormulaValue(Vector inputObjects);

    public double getMeanFormulaValue()
	throws MethodNotImplException
    {
	return getMeanFormulaValue(NULLINPUT);
    }

    public double getMeanFormulaValue(double inputValue)
	throws MethodNotImplException
    {
	SET_ONEINPUT_VALUE(inputValue);
	return getMeanFormulaValue(ONEINPUT);
    }

    /**
     * Mean and standard deviation are not implemented here; a subclass must override the Vector
     * overloads for the no-argument and double overloads to work.
     */
    public double getMeanFormulaValue(Vector inputObjects)
	throws MethodNotImplException
    {
	throw new MethodNotImplException();
    }

    public double getStdevFormulaValue()
    	throws MethodNotImplException
    {
	return getStdevFormulaValue(NULLINPUT);
    }

    public double getStdevFormulaValue(double inputValue)
	throws MethodNotImplException
    {
	SET_ONEINPUT_VALUE(inputValue);
	return getStdevFormulaValue(ONEINPUT);
    }

    public double getStdevFormulaValue(Vector inputObjects)
	throws MethodNotImplException
    {
	throw new MethodNotImplException();
    }

    /**
     * The base class stores no maker; it only passes the maker down to every node of the subtree.
     */
    public void setFormulaMaker(FormulaMaker fMaker)
    {
	int n = subFormulaCount();
	for (int i=0; i<n; i++)
	{
	    Formula subF = getSubFormulaAt(i);
	    subF.setFormulaMaker(fMaker);
	}
    }

    /**
     * Builds the new node with createInstance and appends recursive copies of each child in order.
     * A tree containing an EMPTY child throws FormulaException here, because EMPTY.createInstance
     * throws.
     */
    public Formula copyFormula()
    {
	Formula f = createInstance();
	int n = subFormulaCount();
	for (int i=0; i<n; i++)
	{
	    Formula subF = getSubFormulaAt(i).copyFormula();
	    f.addSubFormula(subF);
	}
	return f;
    }

    public String getFormulaName()
    {
	return "";
    }

    /**
     * For example, the name "LOG" with msg "x<=0" gives "LOG not defined (x<=0)".
     */
    public String errMsg(String msg)
    {
        return getFormulaName()+" not defined ("+msg+")";
    }

    public String getFormulaArgs()
    {
        return "";
    }

    public String getFormulaNameAndArgs()
    {
	return getFormulaName()+"("+getFormulaArgs()+")";
    }

    public int getNumArgs()
    {
	return 0;
    }

    public String getArgAt(int n)
    {
	return "";
    }

    public String getArgInfoAt(int n)
    {
	return "";
    }

    public String getFormulaInfo()
    {
        return "";
    }

    public int getNumRelatedFormulas()
    {
	return 0;
    }

    public String getRelatedFormulaAt(int n)
    {
	return "";
    }

    public void addSubFormula(Formula subF)
    {
        if (subFormulas == null)
            subFormulas = new Vector();
        subFormulas.addElement(subF);
    }

    /**
     * Removes the first child equal to subF and reports whether one was found.
     */
    public boolean removeSubFormula(Formula subF)
    {
        if (subFormulas != null)
            return subFormulas.removeElement(subF);
        else
            return false;
    }

    public int subFormulaCount()
    {
        if (subFormulas != null)
            return subFormulas.size();
        else
            return 0;
    }


    /**
     * Returns false for a null list, an out-of-range index or an EMPTY placeholder, and true only
     * for a real child.
     */
    public boolean subFormulaExists(int n)
    {
        if (subFormulas == null)
            return false;
        if ((n >= subFormulas.size()) || (n < 0))
	    return false;
        if (subFormulas.elementAt(n) instanceof EMPTY)
            return false;
        else
            return true;
    }

    /**
     * An n at or past the count throws NullParamException; a negative n is passed on to
     * Vector.elementAt.
     */
    public Formula getSubFormulaAt(int n)
    {
	if (n < subFormulaCount())
	    return (Formula) subFormulas.elementAt(n);
	else
	    throw new NullParamException();
    }

    /**
     * Vector.firstElement throws NoSuchElementException on an empty list, and a null list throws
     * NullPointerException; getLastSubFormula behaves the same.
     */
    public Formula getFirstSubFormula()
    {
	return (Formula) subFormulas.firstElement();
    }

    public Formula getLastSubFormula()
    {
	return (Formula) subFormulas.lastElement();
    }

    /**
     * Falls back to the default when the list is null, when n is past its end or when the child is
     * EMPTY; otherwise it evaluates the child on the same inputs.
     */
    public double getSubValueAt(int n, Vector inputObjects)
    {
        if (subFormulas == null)
            return getDefaultSubValueAt(n);

        if (n >= subFormulas.size())
            return getDefaultSubValueAt(n);

        Formula subF = getSubFormulaAt(n);
        if (subF instanceof EMPTY)
            return getDefaultSubValueAt(n);

        return subF.getFormulaValue(inputObjects);
    }

    /**
     * The base default throws MissingDefaultException, so every argument is mandatory unless a
     * subclass overrides this.
     */
    public double getDefaultSubValueAt(int n)
    {
        throw new MissingDefaultException();
    }

    /**
     * Returns an empty enumeration when the list is null, so the tree walks below never need a
     * null check.
     */
    public Enumeration getSubFormulas()
    {
	if (subFormulas != null)
	    return subFormulas.elements();
	else
	    return new EmptyEnumeration();
    }

    /**
     * An out-of-range index becomes a FormulaException; an element that is not a StochasticObject
     * still throws ClassCastException.
     */
    public double getInputValueAt(int n, Vector inputObjects)
    {
	StochasticObject sObj;

	try
	{
	    sObj = (StochasticObject) inputObjects.elementAt(n);
	}
	catch (ArrayIndexOutOfBoundsException e)
	{
	    throw new FormulaException("Input object not found");
	}
	return sObj.getObjectValue();
    }


    public int getNumRequiredParams()
    {
        return 0;
    }

    /**
     * Cap reported by getMaxNumParams for any node that has a child list.
     */
    static public final int UNLIMITED = 10000;

    /**
     * Returns UNLIMITED whenever the list exists, so the bound depends on whether a list was
     * created, not on the count given to the constructor.
     */
    public int getMaxNumParams()
    {
	if (subFormulas != null)
	    return UNLIMITED;
	else
	    return 0;
    }

    /**
     * Checks the child count against both bounds; for example, a node that requires 2 parameters
     * but has one child fails as too few.
     */
    public void checkNumParams()
    {
	int count = subFormulaCount();
        if (count < getNumRequiredParams())
            throw new FormulaParsingException("Too few parameters in formula "+
                                              getFormulaName());
        if (count > getMaxNumParams())
            throw new FormulaParsingException("Too many parameters in formula "+
                                              getFormulaName());
    }

    public boolean isConst()
    {
        return false;
    }

    /**
     * True when every child is constant, which includes a node with no children.
     */
    public boolean hasConstSubformulas()
    {
        for (Enumeration e=getSubFormulas(); e.hasMoreElements(); )
        {
            Formula f = (Formula) e.nextElement();
            if (!f.isConst())
                return false;
        }
        return true;
    }

    /**
     * An index at or past the child count counts as constant, because the NullParamException from
     * getSubFormulaAt is caught and mapped to true.
     */
    public boolean hasConstSubformula(int n)
    {
	try
	{
	    Formula subF = getSubFormulaAt(n);
	    return subF.isConst();
	}
	catch (NullParamException ex)
	{
	    return true;
	}
    }

    public boolean isBooleanConst()
    {
        return false;
    }

    /**
     * Same rule as hasConstSubformulas, tested with isBooleanConst.
     */
    public boolean hasBooleanConstSubformulas()
    {
        for (Enumeration e=getSubFormulas(); e.hasMoreElements(); )
        {
            Formula f = (Formula) e.nextElement();
            if (!f.isBooleanConst())
                return false;
        }
        return true;
    }

    public boolean hasBooleanConstSubformula(int n)
    {
	try
	{
	    Formula subF = getSubFormulaAt(n);
	    return subF.isBooleanConst();
	}
	catch (NullParamException ex)
	{
	    return true;
	}
    }


    public boolean isCustomFormula()
    {
        return false;
    }

    /**
     * Counts this node plus every descendant that reports isCustomFormula, recursing through all
     * children; the other count methods below follow the same pattern.
     */
    public int getCustomFormulaCount()
    {
        int cnt = 0;
        if (isCustomFormula())
            cnt++;
        Enumeration e = getSubFormulas();
        while (e.hasMoreElements())
        {
            Formula f = (Formula) e.nextElement();
            cnt += f.getCustomFormulaCount();
        }
        return cnt;
    }

    /**
     * Preorder search that returns this node if it matches, else the first match found depth-first
     * in child order, or null; the other getFirst methods below work the same way.
     */
    public Formula getFirstCustomFormula()
    {
        Formula f = null;
        if (isCustomFormula())
            return this;
        Enumeration e = getSubFormulas();
        while (e.hasMoreElements())
        {
	    f = ((Formula) e.nextElement()).getFirstCustomFormula();
            if (f != null)
                return f;
        }
        return null;
    }

    public boolean isStochasticFormula()
    {
        return false;
    }

    public int getStochasticFormulaCount()
    {
        int cnt = 0;
        if (isStochasticFormula())
            cnt++;
        Enumeration e = getSubFormulas();
        while (e.hasMoreElements())
        {
            Formula f = (Formula) e.nextElement();
            cnt += f.getStochasticFormulaCount();
        }
        return cnt;
    }

    public Formula getFirstStochasticFormula()
    {
        Formula f = null;
        if (isStochasticFormula())
            return this;
        Enumeration e = getSubFormulas();
        while (e.hasMoreElements())
        {
	    f = ((Formula) e.nextElement()).getFirstStochasticFormula();
	    if (f != null)
		return f;
        }
        return null;
    }

    public boolean isInpFormula()
    {
        return false;
    }

    public int getInpFormulaCount()
    {
        int cnt = 0;
        if (isInpFormula())
            cnt++;
        Enumeration e = getSubFormulas();
        while (e.hasMoreElements())
        {
            Formula f = (Formula) e.nextElement();
            cnt += f.getInpFormulaCount();
        }
        return cnt;
    }

    public Formula getFirstInpFormula()
    {
        Formula f = null;
        if (isInpFormula())
            return this;
        Enumeration e = getSubFormulas();
        while (e.hasMoreElements())
        {
	    f = ((Formula) e.nextElement()).getFirstInpFormula();
	    if (f != null)
		return f;
        }
        return null;
    }

    public boolean isScenarioFormula()
    {
        return false;
    }

    public int getScenarioFormulaCount()
    {
        int cnt = 0;
        if (isScenarioFormula())
            cnt++;
        Enumeration e = getSubFormulas();
        while (e.hasMoreElements())
        {
            Formula f = (Formula) e.nextElement();
            cnt += f.getScenarioFormulaCount();
        }
        return cnt;
    }

    public Formula getFirstScenarioFormula()
    {
        Formula f = null;
        if (isScenarioFormula())
            return this;
        Enumeration e = getSubFormulas();
        while (e.hasMoreElements())
        {
	    f = ((Formula) e.nextElement()).getFirstScenarioFormula();
	    if (f != null)
		return f;
        }
        return null;
    }

    public boolean isControlFormula()
    {
        return false;
    }

    public int getControlFormulaCount()
    {
        int cnt = 0;
        if (isControlFormula())
            cnt++;
        Enumeration e = getSubFormulas();
        while (e.hasMoreElements())
        {
            Formula f = (Formula) e.nextElement();
            cnt += f.getControlFormulaCount();
        }
        return cnt;
    }

    public Formula getFirstControlFormula()
    {
        Formula f = null;
        if (isControlFormula())
            return this;
        Enumeration e = getSubFormulas();
        while (e.hasMoreElements())
        {
	    f = ((Formula) e.nextElement()).getFirstControlFormula();
	    if (f != null)
		return f;
        }
        return null;
    }

    public boolean isWorkbookFormula()
    {
        return false;
    }

    public int getWorkbookFormulaCount()
    {
        int cnt = 0;
        if (isWorkbookFormula())
            cnt++;
        Enumeration e = getSubFormulas();
        while (e.hasMoreElements())
        {
            Formula f = (Formula) e.nextElement();
            cnt += f.getWorkbookFormulaCount();
        }
        return cnt;
    }

    public Formula getFirstWorkbookFormula()
    {
        Formula f = null;
        if (isWorkbookFormula())
            return this;
        Enumeration e = getSubFormulas();
        while (e.hasMoreElements())
        {
	    f = ((Formula) e.nextElement()).getFirstWorkbookFormula();
	    if (f != null)
		return f;
        }
        return null;
    }

    public boolean isParFormula()
    {
        return false;
    }

    public int getParFormulaCount()
    {
        int cnt = 0;
        if (isParFormula())
            cnt++;
        Enumeration e = getSubFormulas();
        while (e.hasMoreElements())
        {
            Formula f = (Formula) e.nextElement();
            cnt += f.getParFormulaCount();
        }
        return cnt;
    }

    public Formula getFirstParFormula()
    {
        Formula f = null;
        if (isParFormula())
            return this;
        Enumeration e = getSubFormulas();
        while (e.hasMoreElements())
        {
	    f = ((Formula) e.nextElement()).getFirstParFormula();
	    if (f != null)
		return f;
        }
        return null;
    }

    public boolean isMultiParFormula()
    {
        return false;
    }

    public int getMultiParFormulaCount()
    {
        int cnt = 0;
        if (isMultiParFormula())
            cnt++;
        Enumeration e = getSubFormulas();
        while (e.hasMoreElements())
        {
            Formula f = (Formula) e.nextElement();
            cnt += f.getMultiParFormulaCount();
        }
        return cnt;
    }

    public Formula getFirstMultiParFormula()
    {
        Formula f = null;
        if (isMultiParFormula())
            return this;
        Enumeration e = getSubFormulas();
        while (e.hasMoreElements())
        {
	    f = ((Formula) e.nextElement()).getFirstMultiParFormula();
	    if (f != null)
		return f;
        }
        return null;
    }

    /**
     * Exact, case-sensitive comparison with getFormulaName; a null fName never matches, and the
     * base name "" matches only an empty fName.
     */
    public boolean isNamedFormula(String fName)
    {
	return getFormulaName().equals(fName);
    }

    public int getNamedFormulaCount(String fName)
    {
        int cnt = 0;
        if (isNamedFormula(fName))
            cnt++;
        Enumeration e = getSubFormulas();
        while (e.hasMoreElements())
        {
            Formula f = (Formula) e.nextElement();
            cnt += f.getNamedFormulaCount(fName);
        }
        return cnt;
    }

    public Formula getFirstNamedFormula(String fName)
    {
        Formula f = null;
        if (isNamedFormula(fName))
            return this;
        Enumeration e = getSubFormulas();
        while (e.hasMoreElements())
        {
	    f = ((Formula) e.nextElement()).getFirstNamedFormula(fName);
	    if (f != null)
		return f;
        }
        return null;
    }

    public boolean isUnknownFormula()
    {
        return false;
    }

    public int getUnknownFormulaCount()
    {
        int cnt = 0;
        if (isUnknownFormula())
            cnt++;
        Enumeration e = getSubFormulas();
        while (e.hasMoreElements())
        {
            Formula f = (Formula) e.nextElement();
            cnt += f.getUnknownFormulaCount();
        }
        return cnt;
    }

    public Formula getFirstUnknownFormula()
    {
        Formula f = null;
        if (isUnknownFormula())
            return this;
        Enumeration e = getSubFormulas();
        while (e.hasMoreElements())
        {
	    f = ((Formula) e.nextElement()).getFirstUnknownFormula();
	    if (f != null)
		return f;
        }
        return null;
    }

    /**
     * Renders NAME(child; child) from each child's toString; for example, SUM with children
     * printing 1 and 2 gives "SUM(1; 2)", and a node with no children gives "SUM()".
     */
    public String toString()
    {
	int i,max;
	Enumeration e;
	StringBuffer buf;
	String s;

	max = subFormulaCount() - 1;
        buf = new StringBuffer();
	buf.append(getFormulaName()+"(");
	if (max >= 0)
	{
	    e = getSubFormulas();
	    for (i=0; i<=max; i++)
	    {
		s = e.nextElement().toString();
		buf.append(s);
		if (i < max)
		    buf.append("; ");
	    }
	}
	buf.append(")");
	return buf.toString();
    }

    public String toIndentString()
    {
	return toIndentString(0,"\t");
    }

    public String toIndentString(String indentStr)
    {
	return toIndentString(0,indentStr);
    }

    /**
     * Each child goes on its own line at level+1 indentation, with "; " after every child except
     * the last and "\n\r" as the line break. The closing parenthesis is indented back to the
     * current level. For example, level 0 with a tab indent and SUM over leaves that render as A()
     * and B() gives "SUM(\n\r\tA(); \n\r\tB()\n\r)".
     */
    protected String toIndentString(int level, String indentStr)
    {
	int i,max,j;
	Enumeration e;
	StringBuffer buf;
	String s;

	max = subFormulaCount() - 1;
        buf = new StringBuffer();
	for (j=0; j<level; j++)
	    buf.append(indentStr);
	buf.append(getFormulaName()+"(");
	if (max >= 0)
	{
	    buf.append('\n');
	    buf.append('\r');
	    e = getSubFormulas();
	    for (i=0; i<=max; i++)
	    {
		s = ((Formula) e.nextElement()).
		       toIndentString(level+1,indentStr);
		buf.append(s);
		if (i < max)
		    buf.append("; ");
		buf.append('\n');
		buf.append('\r');
	    }
	    for (j=0; j<level; j++)
		buf.append(indentStr);
	}
	buf.append(")");
	return buf.toString();
    }
}
