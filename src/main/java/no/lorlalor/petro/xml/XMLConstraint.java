/*
 * Converts constraint objects to and from a constraint XML element. The static xmlPrint overloads
 * write one element per constraint: a type attribute, numeric attributes, text children holding
 * vectors or matrices, and, nested inside, the constraint's pre-modifier, written through the same
 * dispatcher. Reading runs the other way on an instance. addAttrib stores attribute values in
 * fields, addChild keeps the text children and a nested constraint, and close checks the type and
 * turns the kept text into tokenizers. autoCreateObject then parses those tokens into arrays and
 * builds the matching constraint object in obj. The type values written by xmlPrint begin with the
 * letters that valueToType maps back to the type-code constants.
 */
package no.lorlalor.petro.xml;

import java.io.PrintWriter;
import java.util.StringTokenizer;

import no.lorlalor.loc.LUtil;
import no.lorlalor.ode.Modifier;
import no.lorlalor.petro.AVectorConstraint;
import no.lorlalor.petro.AVectorModConstraint;
import no.lorlalor.petro.ConstantConstraint;
import no.lorlalor.petro.MatrixConstraint;
import no.lorlalor.petro.PriorityConstraint;
import no.lorlalor.petro.QuotaConstraint;
import no.lorlalor.petro.SymmetricConstraint;
import no.lorlalor.petro.UniformConstraint;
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

/**
 * This class handles constraints that have some text associated. In the
 * current implementation these include avector, priority, quotas and factors.
 */

public class XMLConstraint extends XMLBaseElement
{
    //  Static variables

    /**
     * This static constant is used internally to specify that the constraint
     * is an avector constraint (class AVectorConstraint).
     */

    public static final int AVECTOR_CONSTRAINT = 50 ;

    /**
     * Type code for an AVectorModConstraint, chosen when the type attribute starts with X, as in
     * the XAVECTOR value that xmlPrint writes.
     */
    public static final int AVECTOR_MOD_CONSTRAINT = 55 ;

    /**
     * This static constant is used internally to specify that the constraint
     * is a constant constraint (class ConstantConstraint).
     */

    public static final int CONSTANT_CONSTRAINT = 100 ;

    /**
     * This static constant is used internally to specify that the constraint
     * is a matrix constraint (class MatrixConstraint).
     */

    public static final int MATRIX_CONSTRAINT = 150;

    /**
     * This static constant is used internally to specify that the constraint
     * is a prioity constraint (class PriorityConstraint).
     */

    public static final int PRIORITY_CONSTRAINT = 200 ;

    /**
     * This static constant is used internally to specify that the constraint
     * is a quota based constraint (class QuotaConstraint).
     */

    public static final int QUOTA_CONSTRAINT = 300 ;

    /**
     * This static constant is used internally to specify that the constraint
     * is a symmetric  constraint (class SymmetricConstraint).
     */

    public static final int SYMMETRIC_CONSTRAINT = 400 ;

    /**
     * This static constant is used internally to specify that the constraint
     * is a uniform  constraint (class UniformConstraint).
     */

    public static final int UNIFORM_CONSTRAINT = 500 ;

    /** A generic routine to print any constraint class to file */
    public static void xmlPrint(PrintWriter w, Modifier m) {
        // A null modifier writes nothing, so a constraint without a pre-modifier ends with no
        // nested element.
        if (m == null)
            return;
        // A modifier of none of these eight classes prints nothing at all.
        if (m instanceof AVectorConstraint)
            xmlPrint(w, (AVectorConstraint) m);
        if (m instanceof AVectorModConstraint)
            xmlPrint(w, (AVectorModConstraint) m);
        if (m instanceof ConstantConstraint)
            xmlPrint(w, (ConstantConstraint) m);
        if (m instanceof MatrixConstraint)
            xmlPrint(w, (MatrixConstraint) m);
        if (m instanceof PriorityConstraint)
            xmlPrint(w, (PriorityConstraint) m);
        if (m instanceof QuotaConstraint)
            xmlPrint(w, (QuotaConstraint) m);
        if (m instanceof SymmetricConstraint)
            xmlPrint(w, (SymmetricConstraint) m);
        if (m instanceof UniformConstraint)
            xmlPrint(w, (UniformConstraint) m);
    }

    /** Print a AVectorConstraint to file */
    public static void xmlPrint(PrintWriter w, AVectorConstraint c) {
        // The tag is left open so that the attributes can be appended on the same line before the
        // closing bracket is printed.
        w.print("<constraint");
        // AVECTOR starts with A, which valueToType maps back to AVECTOR_CONSTRAINT when the file
        // is read.
        XMLUtils.printAttr(w, "type", "AVECTOR");
        XMLUtils.printAttr(w, "assocCount", c.associatedPhaseCount());
        XMLUtils.printAttr(w, "size", c.size());
        XMLUtils.printAttr(w, "processCapacity",
                           c.getProcessCapacity());
        XMLUtils.printAttr(w, "criticalCapacity",
                           c.getCriticalCapacity(), 0.0);
        w.println(">");

        // Short vectors go on one line with each value preceded by a space, and from four entries
        // on each value gets its own line. For a = {1.0, 2.5, 0.0} this gives <avector> 1.0 2.5
        // 0.0 </avector>. Both layouts split into the same tokens when read back.
        if (c.size() < 4) {
            w.print("<avector>");
            double a[] = c.getA();
            for (int i = 0; i < c.size(); i++)
                w.print(LUtil.localize((" " + a[i])));
            w.println(" </avector>");
        } else {
            w.println("<avector>");
            double a[] = c.getA();
            for (int i = 0; i < c.size(); i++)
                w.println(LUtil.localize((a[i] + "")));
            w.println("</avector>");
        }

        // Associated capacities are written only when there are any, using the same
        // one-line-below-four rule; the element name matches, in lowercase, the name addChild
        // looks for.
        int m = c.associatedPhaseCount();
        if (m > 0) {
            double d[] = c.getAssociatedCapacity();
            if (m < 4) {
                w.print("<assocCapacities>");
                for (int i = 0; i < m;  i++)
                    w.print(LUtil.localize((" " + d[i])));
                w.println(" </assocCapacities>");

            } else {
                w.println("<assocCapacities>");
                for (int i = 0; i < m;  i++)
                    w.println(LUtil.localize((" " + d[i])));
                w.println(" </assocCapacities>");
            }
        }
        // The pre-modifier is nested before this element is closed, so on reading it arrives as a
        // child XMLConstraint and is kept in xmlPreModifier.
        Modifier preModifier = c.getPreModifier();
        if (preModifier!=null)
            xmlPrint(w, preModifier);

        w.println("</constraint>");
    }

    /** Print a AVectorModConstraint to file */
    public static void xmlPrint(PrintWriter w, AVectorModConstraint c) {
        w.print("<constraint");
        // XAVECTOR starts with X, the letter valueToType maps to AVECTOR_MOD_CONSTRAINT; the rest
        // of this method writes the same layout as the AVectorConstraint overload.
        XMLUtils.printAttr(w, "type", "XAVECTOR");
        XMLUtils.printAttr(w, "assocCount", c.associatedPhaseCount());
        XMLUtils.printAttr(w, "size", c.size());
        XMLUtils.printAttr(w, "processCapacity",
                           c.getProcessCapacity());
        XMLUtils.printAttr(w, "criticalCapacity",
                           c.getCriticalCapacity(), 0.0);
        w.println(">");

        if (c.size() < 4) {
            w.print("<avector>");
            double a[] = c.getA();
            for (int i = 0; i < c.size(); i++)
                w.print(LUtil.localize((" " + a[i])));
            w.println(" </avector>");
        } else {
            w.println("<avector>");
            double a[] = c.getA();
            for (int i = 0; i < c.size(); i++)
                w.println(LUtil.localize((a[i] + "")));
            w.println("</avector>");
        }

        int m = c.associatedPhaseCount();
        if (m > 0) {
            double d[] = c.getAssociatedCapacity();
            if (m < 4) {
                w.print("<assocCapacities>");
                for (int i = 0; i < m;  i++)
                    w.print(LUtil.localize((" " + d[i])));
                w.println(" </assocCapacities>");

            } else {
                w.println("<assocCapacities>");
                for (int i = 0; i < m;  i++)
                    w.println(LUtil.localize((" " + d[i])));
                w.println(" </assocCapacities>");
            }
        }
        Modifier preModifier = c.getPreModifier();
        if (preModifier!=null)
            xmlPrint(w, preModifier);

        w.println("</constraint>");
    }

    /** Print a ConstantConstraint to file */
    public static void xmlPrint(PrintWriter w, ConstantConstraint c) {
        w.print("<constraint");
        XMLUtils.printAttr(w, "type", "CONSTANT");
        // size tells the reader how many values to take from the quotas text.
        XMLUtils.printAttr(w, "size", c.size());
        XMLUtils.printAttr(w, "minTime", c.getMinTime());
        XMLUtils.printAttr(w, "maxTime", c.getMaxTime());
        XMLUtils.printAttr(w, "criticalCapacity",
                           c.getCriticalCapacity(), 0.0);
        w.println(">");

        // Values from getConstraints are written under the quotas element name, which
        // closeConstantConstraint reads back.
        if (c.size() < 4) {
            w.print("<quotas>");
            double d[] = c.getConstraints();
            for (int i = 0; i < c.size(); i++)
                w.print(LUtil.localize((" " + d[i])));
            w.println(" </quotas>");
        } else {
            w.println("<quotas>");
            double d[] = c.getConstraints();
            for (int i = 0; i < c.size(); i++)
                w.println(LUtil.localize((d[i] + "")));
            w.println("</quotas>");
        }

        Modifier preModifier = c.getPreModifier();
        if (preModifier!=null)
            xmlPrint(w, preModifier);

        w.println("</constraint>");
    }

    /** Print a MatrixConstraint to file */
    public static void xmlPrint(PrintWriter w, MatrixConstraint c) {
        w.print("<constraint");
        XMLUtils.printAttr(w, "type", "MATRIX");
        XMLUtils.printAttr(w, "size", c.size());
        // steps and size give the matrix shape that the reader needs to refill the factors array
        // row by row.
        XMLUtils.printAttr(w, "steps", c.steps());
        XMLUtils.printAttr(w, "mode", c.getMode());
        XMLUtils.printAttr(w, "minTime", c.getMinTime());
        XMLUtils.printAttr(w, "maxTime", c.getMaxTime());
        XMLUtils.printAttr(w, "criticalCapacity",
                           c.getCriticalCapacity(), 0.0);
        w.println(">");

        // Factors are written as one line per step, each holding size space-prefixed values; a
        // 2-by-3 matrix gives two lines of three numbers.
        w.println("<factors>");
        // getFactors is indexed as [step][entry], the same order in which createMatrixConstraint
        // fills its array.
        double d[][] = c.getFactors();
        for (int j = 0; j < c.steps(); j++) {
            for (int i = 0; i < c.size(); i++)
                w.print(LUtil.localize((" " + d[j][i])));
            w.println();
        }
        w.println("</factors>");

        Modifier preModifier = c.getPreModifier();
        if (preModifier!=null)
            xmlPrint(w, preModifier);

        w.println("</constraint>");
    }

    /** Print a PriorityConstraint to file */
    public static void xmlPrint(PrintWriter w, PriorityConstraint c) {
        w.print("<constraint");
        XMLUtils.printAttr(w, "type", "PRIORITY");
        XMLUtils.printAttr(w, "assocCount", c.associatedPhaseCount());
        XMLUtils.printAttr(w, "size", c.size(), 0);
        XMLUtils.printAttr(w, "processCapacity", c.getProcessCapacity());
        XMLUtils.printAttr(w, "criticalCapacity",
                           c.getCriticalCapacity(), 0.0);
        w.println(">");

        // The priority list is written only for a nonzero size, on one line below ten entries and
        // one per line otherwise, and the priorities are printed without a localize call. The
        // associated-capacity block below sits outside that if, so it is written whatever the
        // size.
        if (c.size() != 0)
            if (c.size() < 10) {
            w.print("<priority>");
            for (int i = 0; i < c.size(); i++)
                w.print(" " + c.getPriority(i));
            w.println(" </priority>");
            } else {
                w.println("<priority>");
                for (int i = 0; i < c.size(); i++)
                    w.println(c.getPriority(i)+"");
                w.println("</priority>");
            }

            int m = c.associatedPhaseCount();
            if (m > 0) {
                double d[] = c.getAssociatedCapacity();
            if (m < 4) {
                w.print("<assocCapacities>");
                for (int i = 0; i < m;  i++)
                    w.print(LUtil.localize(" "+d[i]));
                w.println(" </assocCapacities>");
            } else {
                w.println("<assocCapacities>");
                for (int i = 0; i < m;  i++)
                    w.println(LUtil.localize(" "+d[i]));
                w.println(" </assocCapacities>");
            }
        }

        Modifier preModifier = c.getPreModifier();
        if (preModifier!=null)
            xmlPrint(w, preModifier);

        w.println("</constraint>");
    }

    /** Print a QuotaConstraint to file */
    public static void xmlPrint(PrintWriter w, QuotaConstraint c) {
        w.print("<constraint");
        XMLUtils.printAttr(w, "type", "QUOTA");
        // A quota constraint has only scalar attributes and no text children, so
        // closeQuotaConstraint has nothing to prepare.
        XMLUtils.printAttr(w, "updateInterval", c.getUpdateInterval());
        XMLUtils.printAttr(w, "minQuota", c.getMinQuota());
        XMLUtils.printAttr(w, "criticalCapacity",
                           c.getCriticalCapacity(), 0.0);
        w.println(">");

        Modifier preModifier = c.getPreModifier();
        if (preModifier!=null)
            xmlPrint(w, preModifier);

        w.println("</constraint>");
    }

    /** Print a SymmetricConstraint to file */
    public static void xmlPrint(PrintWriter w, SymmetricConstraint c) {
        w.print("<constraint");
        XMLUtils.printAttr(w, "type", "SYMMETRIC");
        // Symmetric and uniform constraints carry no size or vector, only the associated
        // capacities.
        XMLUtils.printAttr(w, "assocCount", c.associatedPhaseCount());
        XMLUtils.printAttr(w, "processCapacity",
                           c.getProcessCapacity());
        XMLUtils.printAttr(w, "criticalCapacity",
                           c.getCriticalCapacity(), 0.0);
        w.println(">");

        int m = c.associatedPhaseCount();
        if (m > 0) {
            double d[] = c.getAssociatedCapacity();
            if (m < 4) {
                w.print("<assocCapacities>");
                for (int i = 0; i < m;  i++)
                    w.print(LUtil.localize((" " + d[i])));
                w.println(" </assocCapacities>");

            } else {
                w.println("<assocCapacities>");
                for (int i = 0; i < m;  i++)
                    w.println(LUtil.localize((" " + d[i])));
                w.println(" </assocCapacities>");
            }
        }
        Modifier preModifier = c.getPreModifier();
        if (preModifier!=null)
            xmlPrint(w, preModifier);

        w.println("</constraint>");
    }

    /** Print a UniformConstraint to file */
    public static void xmlPrint(PrintWriter w, UniformConstraint c) {
        w.print("<constraint");
        // The layout is the same as the symmetric overload; only the type value differs, and its
        // first letter U selects UNIFORM_CONSTRAINT on reading.
        XMLUtils.printAttr(w, "type", "UNIFORM");
        XMLUtils.printAttr(w, "assocCount", c.associatedPhaseCount());
        XMLUtils.printAttr(w, "processCapacity",
                           c.getProcessCapacity());
        XMLUtils.printAttr(w, "criticalCapacity",
                           c.getCriticalCapacity(), 0.0);
        w.println(">");

        int m = c.associatedPhaseCount();
        if (m > 0) {
            double d[] = c.getAssociatedCapacity();
            if (m < 4) {
                w.print("<assocCapacities>");
                for (int i = 0; i < m;  i++)
                    w.print(LUtil.localize((" " + d[i])));
                w.println(" </assocCapacities>");

            } else {
                w.println("<assocCapacities>");
                for (int i = 0; i < m;  i++)
                    w.println(LUtil.localize((" " + d[i])));
                w.println(" </assocCapacities>");
            }
        }
        Modifier preModifier = c.getPreModifier();
        if (preModifier!=null)
            xmlPrint(w, preModifier);

        w.println("</constraint>");
    }

    //  Instance variables

    protected int      type           = -1 ;
    /**
     * These defaults stand when an attribute is absent; an assocCount of 0 means no associated
     * capacities are parsed, whatever text is given.
     */
    protected int      assocCount     = 0 ;
    /**
     * size_ and steps_ default to 5, matching the five zero tokens, or five rows of five, that the
     * close methods use when the text child is missing.
     */
    protected int      size_          = 5 ;
    protected int      steps_         = 5 ;
    protected int      mode           = 0 ;

    /**
     * maxTime defaults to Double.MAX_VALUE, so with no maxtime attribute the upper time bound is
     * the largest finite double.
     */
    protected double   minTime        = 0 ;
    protected double   maxTime        = Double.MAX_VALUE ;
    protected double   processCapacity   = 0 ;
    protected double   criticalCapacity  = 0 ;
    protected double   updateInterval = 100 ;
    protected double   minQuota       = 0 ;

    /**
     * Text children kept by addChild until close turns them into tokenizers; null means that child
     * was not present.
     */
    protected XMLString    xmlAVector      = null ;

    protected XMLString    xmlQuotas      = null ;

    protected XMLString    xmlFactors     = null ;

    protected XMLString    xmlPriority    = null ;

    protected XMLString    xmlAssocCaps   = null ;

    /**
     * Nested constraint element whose object becomes the pre-modifier passed to the new
     * constraint.
     */
    protected XMLConstraint xmlPreModifier = null ;

    /**
     * Tokenizer over the main value text (avector, quotas, factors or priority), set by close and
     * read by the create methods. Reading advances it, so each token is consumed once.
     */
    protected StringTokenizer  data           = null ;

    /**
     * Tokenizer over the associated-capacity text; it stays null when no assocCapacities child was
     * given.
     */
    protected StringTokenizer  acaps          = null ;

    //  Instance methods

    public XMLConstraint()
    {
        // The element name passed up is constraint, the same tag the xmlPrint methods write.
        super("constraint") ;
    }

    /**
     * Maps a type attribute to a type code by its first letter, ignoring case, so PRIORITY,
     * priority and Pxyz all give PRIORITY_CONSTRAINT. A value starting with none of the eight
     * letters is tried as an integer, letting 300 select QUOTA_CONSTRAINT directly; anything else
     * returns defaultVal, which addAttrib passes in as the current type. An integer matching no
     * constant is returned unchanged, and autoCreateObject then sets obj to null.
     */
    private int valueToType(String value, int defaultVal)
    {
        String V                               = value.toUpperCase() ;

        if (V.startsWith("A"))
            return AVECTOR_CONSTRAINT ;
        if (V.startsWith("X"))
            return AVECTOR_MOD_CONSTRAINT ;
        if (V.startsWith("C"))
            return CONSTANT_CONSTRAINT ;
        if (V.startsWith("M"))
                return MATRIX_CONSTRAINT ;
        if (V.startsWith("P"))
            return PRIORITY_CONSTRAINT ;
        if (V.startsWith("Q"))
            return QUOTA_CONSTRAINT ;
        if (V.startsWith("S"))
            return SYMMETRIC_CONSTRAINT ;
        if (V.startsWith("U"))
            return UNIFORM_CONSTRAINT ;

        try
        {
            return Integer.parseInt(value) ;
        }
        catch (NumberFormatException ex)
        {
            return defaultVal ;
        }
    }

    /**
     * Falls back to defaultVal on a malformed string, so a bad numeric attribute keeps the field's
     * previous value instead of failing.
     */
    private double valueToDouble(String value, double defaultVal)
    {
        try
        {
            Double w = Double.valueOf(value) ;

            return w.doubleValue() ;
        }
        catch (NumberFormatException ex)
        {
            return defaultVal ;
        }
    }

    /**
     * Attribute names are matched case-insensitively and each value is stored in its field.
     * Double-valued attributes fall back to the current value when unparsable. The integer ones
     * (assoccount, size, steps, mode) use Integer.parseInt directly, so a malformed value there
     * throws NumberFormatException out of this method. Unknown names go to the base class.
     */
    public void addAttrib(String attrib, String value)
        throws IllegalAttrib, NoAttribAllowed
    {
        String           attr              = attrib.toLowerCase() ;

        if (attr.equals("type"))
            type     = valueToType(value, type) ;

        else if (attr.equals("assoccount"))
            assocCount     = Integer.parseInt(value) ;

        else if (attr.equals("size"))
            size_     = Integer.parseInt(value) ;

        else if (attr.equals("steps"))
            steps_     = Integer.parseInt(value) ;

        else if (attr.equals("mintime"))
            minTime       = valueToDouble(value, minTime) ;

        else if (attr.equals("maxtime"))
            maxTime       = valueToDouble(value, maxTime) ;

        else if (attr.equals("processcapacity"))
            processCapacity       = valueToDouble(value, processCapacity) ;

        else if (attr.equals("criticalcapacity"))
            criticalCapacity       = valueToDouble(value, criticalCapacity) ;

        else if (attr.equals("updateinterval"))
            updateInterval = valueToDouble(value, updateInterval) ;

        else if (attr.equals("minquota"))
            minQuota  = valueToDouble(value, minQuota) ;

        else if (attr.equals("mode"))
            mode      = Integer.parseInt(value) ;

        else
            super.addAttrib(attrib, value) ;
    }

    /**
     * Text children are recognised by their lowercased element name, and a repeated child of the
     * same name replaces the earlier one. A nested XMLConstraint is taken as the pre-modifier,
     * with a later one replacing an earlier one. Children of any other kind go to the base class.
     */
    public void addChild(XMLElement child)
        throws IllegalChild, NoChildAllowed
    {

        if (child instanceof XMLString)
        {
            String   elementName   = child.getElementName().toLowerCase() ;
            if (elementName.equals("avector"))
                xmlAVector      = (XMLString) child ;

            if (elementName.equals("quotas"))
                xmlQuotas      = (XMLString) child ;

            if (elementName.equals("factors"))
                xmlFactors     = (XMLString) child ;

            if (elementName.equals("priority"))
                xmlPriority    = (XMLString) child ;

            if (elementName.equals("assoccapacities"))
                xmlAssocCaps   = (XMLString) child ;
            else super.addChild(child) ;
        }
        else if (child instanceof XMLConstraint)
            xmlPreModifier  = (XMLConstraint) child ;
        else
            super.addChild(child) ;
    }

    /**
     * Runs once all attributes and children are in. A missing type throws IncompleteElement;
     * otherwise the type-specific step prepares the tokenizers before the base close runs. A type
     * code that matches no case skips preparation.
     */
    public void close()
        throws IncompleteElement, DuplicateElementID
    {
        if (type < 0)
            throw new IncompleteElement
                          ("Missing type in " + elementName) ;

        switch (type)
        {
        case AVECTOR_CONSTRAINT:
            closeAVectorConstraint() ;
            break ;

        // The modified variant has the same text layout, so it shares the preparation step; the
        // two are told apart only in autoCreateObject.
        case AVECTOR_MOD_CONSTRAINT:
            closeAVectorConstraint() ;
            break ;

        case CONSTANT_CONSTRAINT:
            closeConstantConstraint() ;
            break ;

        case MATRIX_CONSTRAINT:
            closeMatrixConstraint() ;
            break ;

        case PRIORITY_CONSTRAINT:
            closePriorityConstraint() ;
            break ;

        case QUOTA_CONSTRAINT:
            closeQuotaConstraint() ;
            break ;

        case SYMMETRIC_CONSTRAINT:
            closeSymmetricConstraint() ;
            break ;

        case UNIFORM_CONSTRAINT:
            closeUniformConstraint() ;
            break ;
        }

        super.close() ;
    }

    /**
     * A negative size falls back to 5. With no avector text, five zero tokens are used instead, so
     * any entries beyond five stay at the array default of 0.0. acaps gets a tokenizer only when
     * the child exists; otherwise it stays null and no capacity array is built.
     */
    private void closeAVectorConstraint()
        throws IncompleteElement, DuplicateElementID
    {
        if (size_ < 0)
            size_     = 5 ;

        if (xmlAVector != null)
            data  = new StringTokenizer((String) xmlAVector.getObject()) ;
        else
            data  = new StringTokenizer("0.0 0.0 0.0 0.0 0.0") ;

        if (xmlAssocCaps != null)
            acaps = new StringTokenizer((String) xmlAssocCaps.getObject()) ;
    }

    /**
     * Uses the same size fallback as the avector case, with the values taken from the quotas
     * child.
     */
    private void closeConstantConstraint()
        throws IncompleteElement, DuplicateElementID
    {
        if (size_ < 0)
            size_     = 5 ;

        if (xmlQuotas != null)
            data     = new StringTokenizer((String) xmlQuotas.getObject()) ;
        
        else
            data     = new StringTokenizer("0.0 0.0 0.0 0.0 0.0") ;
    }

    /**
     * Both dimensions fall back to 5 when negative, and without a factors child a 5-by-5 block of
     * zeros is tokenized. StringTokenizer's default delimiters treat newlines like spaces, so line
     * breaks in the text carry no meaning; createMatrixConstraint rebuilds the rows from size_.
     */
    private void closeMatrixConstraint()
        throws IncompleteElement, DuplicateElementID
    {
        if (size_ < 0)
            size_     = 5 ;

        if (steps_ < 0)
            steps_     = 5 ;

        if (xmlFactors != null)
            data     = new StringTokenizer((String) xmlFactors.getObject()) ;
        else
            data     = new StringTokenizer("0.0 0.0 0.0 0.0 0.0\n"
                                         + "0.0 0.0 0.0 0.0 0.0\n"
                                         + "0.0 0.0 0.0 0.0 0.0\n"
                                         + "0.0 0.0 0.0 0.0 0.0\n"
                                         + "0.0 0.0 0.0 0.0 0.0") ;
    }

    /**
     * There is no size fallback here, and data stays null without a priority child;
     * createPriorityConstraint checks for that and then passes a null priority array.
     */
    private void closePriorityConstraint()
            throws IncompleteElement, DuplicateElementID
    {
        if (xmlPriority != null)
            data     = new StringTokenizer((String) xmlPriority.getObject()) ;

        if (xmlAssocCaps != null)
            acaps = new StringTokenizer((String) xmlAssocCaps.getObject()) ;
    }

    /**
     * Nothing to prepare, because the quota constraint is built from attributes alone.
     */
    private void closeQuotaConstraint()
        throws IncompleteElement, DuplicateElementID
    {}

    /**
     * Only the associated capacities are read for this type.
     */
    private void closeSymmetricConstraint()
            throws IncompleteElement, DuplicateElementID
    {
        if (xmlAssocCaps != null)
            acaps = new StringTokenizer((String) xmlAssocCaps.getObject()) ;
    }

    private void closeUniformConstraint()
            throws IncompleteElement, DuplicateElementID
    {
        if (xmlAssocCaps != null)
            acaps = new StringTokenizer((String) xmlAssocCaps.getObject()) ;
    }

    /**
     * Builds the constraint from the parsed state. The nested element's object, if any, is cast to
     * Modifier and handed to each constructor below as the pre-modifier.
     */
    protected void autoCreateObject()
    {
    	Modifier preModifier = null ;
        if (xmlPreModifier != null)
            preModifier = (Modifier) xmlPreModifier.getObject() ;

        switch (type) {
        case AVECTOR_CONSTRAINT:
            createAVectorConstraint(preModifier, false) ;
            break;
        case AVECTOR_MOD_CONSTRAINT:
            createAVectorConstraint(preModifier, true) ;
            break;
        case CONSTANT_CONSTRAINT:
            createConstantConstraint(preModifier) ;
            break;
        case MATRIX_CONSTRAINT:
            createMatrixConstraint(preModifier) ;
            break;
        case PRIORITY_CONSTRAINT:
            createPriorityConstraint(preModifier) ;
            break;
        case QUOTA_CONSTRAINT:
            createQuotaConstraint(preModifier) ;
            break;
        case SYMMETRIC_CONSTRAINT:
            createSymmetricConstraint(preModifier) ;
            break;
        case UNIFORM_CONSTRAINT:
            createUniformConstraint(preModifier) ;
            break;
        // An unknown type code leaves no object.
        default:
            obj = null ;
        }
    }

    /**
     * Shared by both avector types, with useModClass choosing the class. ac stays null unless
     * assocCount is positive and an assocCapacities child was given. A token list shorter than
     * assocCount leaves the missing entries at 0.0, extra tokens are ignored, and unparsable
     * tokens become 0. For size_ = 3 and text 1 2 x 4, the vector is {1.0, 2.0, 0.0}.
     */
    private void createAVectorConstraint(Modifier      preModifier, 
    								     boolean       useModClass) {
        int              i ;
        int              j ;
        double[]      a = null ;
        double[]      ac = null ;

        if ((assocCount > 0) && (acaps != null))
        {
            ac    = new double[assocCount] ;

            for (j = 0; (acaps.hasMoreTokens()) && 
                        (j < assocCount); j++)
            {
                String         token      = acaps.nextToken() ;

                // A NumberFormatException only zeroes this slot; the loop goes on with the next
                // token.
                try
                {
                    ac[j] = LUtil.parseDouble(token) ;
                }
                catch (NumberFormatException ex)
                {
                    ac[j] = 0 ;
                }
            }
        }

        // A size of 0 leaves a null, so the constructor then receives no vector.
        if (size_ > 0)
        {
            a    = new double[size_] ;

            for (i = 0; (data.hasMoreTokens()) && (i < size_); i++)
            {
                String         token      = data.nextToken() ;

                try
                {
                    a[i] = LUtil.parseDouble(token) ;
                }
                catch (NumberFormatException ex)
                {
                    a[i] = 0 ;
                }
            }
        }

        if (useModClass)
	        obj            = new AVectorModConstraint(preModifier,
	                                             processCapacity,
	                                             criticalCapacity,
	                                             ac, a) ;
        else
	        obj            = new AVectorConstraint(preModifier,
	                                             processCapacity,
	                                             criticalCapacity,
	                                             ac, a) ;
    }

    /**
     * The array always has size_ entries; missing tokens leave zeros and bad tokens become 0. A
     * size of 0 gives an empty array rather than null.
     */
    private void createConstantConstraint(Modifier       preModifier)
    {
        int              i ;

        double[] constraints = new double[size_];
      
        for (i = 0; (data.hasMoreTokens()) && (i < size_); i++)
        {
            String         token      = data.nextToken() ;
            double       dd         ;

            try
            {
                dd     = LUtil.parseDouble(token) ; 
            }
            catch (NumberFormatException ex)
            {
                dd     = 0 ;
            }
  
            constraints[i] = dd ;
        }

        obj            = new ConstantConstraint(preModifier,
                                              constraints,
                                              minTime, maxTime,
                                              criticalCapacity) ;
    }

    /**
     * Fills the steps_ by size_ matrix in row order from one token stream: i walks across a row,
     * and when it reaches size_ it wraps to 0 and j moves to the next row. The loop stops at the
     * end of the tokens or once j reaches steps_, so extra tokens are ignored and a short stream
     * leaves trailing zeros. With size_ = 3, steps_ = 2 and text 1 2 3 4 5 6 7, the rows are
     * {1,2,3} and {4,5,6}, and 7 is never read.
     */
    private void createMatrixConstraint(Modifier      preModifier)
    {
        int              i ;
        int              j ;

        double[][]      factors   = new double[steps_][size_] ;

        j = 0;
        i = 0;
        while (data.hasMoreTokens()) {
            String         token      = data.nextToken() ;
            double       dd         ;
            
            try
            {
                dd     = LUtil.parseDouble(token) ; 
            }
            catch (NumberFormatException ex)
            {
                dd     = 0 ;
            }

            factors[j][i] = dd ;
            i++;
            if (i == size_) {
                i = 0;
                j++;
            }
            // This check comes after the row advance, so the loop ends right after the last cell
            // is written and never indexes past the final row.
            if (j == steps_)
                break;
        }
  
        obj            = new MatrixConstraint(preModifier,
                                              factors, minTime, maxTime, mode,
                                              criticalCapacity) ;
    }

    /**
     * Builds integer priorities: each of the size_ slots takes the next token parsed as an int,
     * and a missing or unparsable token gives the slot its own index. With size_ = 4 and text 3 x
     * 1, the result is {3, 1, 1, 3}.
     */
    private void createPriorityConstraint(Modifier      preModifier)
    {
        int              i ;
        int              j ;
        double[]      ac = null ;
        int[]         priority = null ;

        // Associated capacities follow the same rules as in the avector case.
        if ((assocCount > 0) && (acaps != null))
        {
            ac    = new double[assocCount] ;

            for (j = 0; (acaps.hasMoreTokens()) &&
                        (j < assocCount); j++)
            {
                String         token      = acaps.nextToken() ;

                try
                {
                    ac[j] = LUtil.parseDouble(token) ;
                }
                catch (NumberFormatException ex)
                {
                    ac[j] = 0 ;
                }
            }
        }

        // With no priority child, or a size of 0, priority stays null.
        if ((size_ > 0) && (data != null))
        {
            priority    = new int[size_] ;

            for (i = 0; i < size_; i++)
            {
                int     ii ;

                // The index fallback keeps every slot filled even when the text has fewer entries
                // than size_.
                if (data.hasMoreTokens()) 
                {
                    String         token      = data.nextToken() ;

                    try
                    {
                        ii = Integer.parseInt(token) ;
                    }
                    catch (NumberFormatException ex)
                    {
                        ii = i ;
                    }
                }
                else
                    ii = i ;

                priority[i] = ii ;
            }
        }

        obj            =
            new PriorityConstraint(preModifier,
                                    processCapacity,
                                    criticalCapacity,
                                    ac, priority) ;
    }

    /**
     * Uses attribute values only; any that are unset keep the field defaults, such as an update
     * interval of 100.
     */
    private void createQuotaConstraint(Modifier      preModifier)
    {
        obj            = new QuotaConstraint(preModifier, updateInterval,
                                               minQuota, criticalCapacity) ;
    }

    /**
     * Only associated capacities are parsed; ac stays null when assocCount is 0 or there is no
     * assocCapacities child.
     */
    private void createSymmetricConstraint(Modifier      preModifier)
    {
        int              j ;
        double[]      ac = null ;

        if ((assocCount > 0) && (acaps != null))
        {
            ac    = new double[assocCount] ;

            for (j = 0; (acaps.hasMoreTokens()) &&
                        (j < assocCount); j++)
            {
                String         token      = acaps.nextToken() ;

                try
                {
                    ac[j] = LUtil.parseDouble(token) ;
                }
                catch (NumberFormatException ex)
                {
                    ac[j] = 0 ;
                }
            }
        }

        obj            =
            new SymmetricConstraint(preModifier,
                                    processCapacity,
                                    criticalCapacity,
                                    ac) ;
    }

    /**
     * Parses exactly as in the symmetric case; only the class constructed differs.
     */
    private void createUniformConstraint(Modifier      preModifier)
    {
        int              j ;
        double[]      ac = null ;

        if ((assocCount > 0) && (acaps != null))
        {
            ac    = new double[assocCount] ;

            for (j = 0; (acaps.hasMoreTokens()) &&
                        (j < assocCount); j++)
            {
                String         token      = acaps.nextToken() ;

                try
                {
                    ac[j] = LUtil.parseDouble(token) ;
                }
                catch (NumberFormatException ex)
                {
                    ac[j] = 0 ;
                }
            }
        }

        obj            =
            new UniformConstraint(preModifier,
                                    processCapacity,
                                    criticalCapacity,
                                    ac) ;
    }

}
