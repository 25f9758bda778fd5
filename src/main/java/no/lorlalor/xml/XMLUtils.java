package no.lorlalor.xml;

import java.io.PrintWriter;

import no.lorlalor.loc.LUtil;

/**
 * Verktøyklasse med diverse grensesnitt, skrivefunksjoner etc. for XML
 */
public class XMLUtils {

    // --- Constants:

    public static final String UTF_8 = "UTF-8";
    /**
     * Encoding names meant for the encoding pseudo-attribute of the XML declaration.
     */
    public static final String UTF_16 = "UTF-16";
    public static final String ISO_8859_1 = "ISO-8859-1";
    public static final String WINDOWS_1252 = "windows-1252";
    public static final String EBCDIC = "EBCDIC";

    // --- Konversjonsrutiner:

    /**
     * Endrer <, >, &, " og ' til &lt;, &gt;, &amp;, &quot; og &apos; som strenger,
     * og tegn over 0x7f til numeriske tegnreferanser. Legger resultatet i
     * buffer.
     */
    public final static void XMLEncode(StringBuffer result, String s) {
        // Null appends nothing; the buffer is left unchanged.
        if (s == null)
            return;
        int sLength = s.length();
        for (int i=0; i<sLength; i++) {
            char c = s.charAt(i);
            switch (c) {
            case '&':
                result.append("&amp;");
                break;
            case '<':
                result.append("&lt;");
                break;
            case '>':
                result.append("&gt;");
                break;
            case '"':
                result.append("&quot;");
                break;
            case '\'':
                result.append("&apos;");
                break;
            default:
                // ASCII passes through unchanged; every char above 0x7f becomes a decimal
                // reference, e.g. 'ø' (0xF8) gives "&#248;". A surrogate pair is combined into
                // one reference to its code point.
                if (c <= 0x7f)
                    result.append(c);
                else {
                    int cVal = (int)c;
                    if (Character.isHighSurrogate(c) && i + 1 < sLength
                            && Character.isLowSurrogate(s.charAt(i + 1)))
                        cVal = Character.toCodePoint(c, s.charAt(++i));
                    result.append("&#" + cVal + ";");
                }
            }
        }
    }

    /**
     * Koder strengen som XMLEncode(StringBuffer, String).
     * Legger resultatet inn i en buffer og returnerer dette som en streng.
     */
    public final static String XMLEncode(String s) {
        // Null gives the empty string rather than throwing.
        if (s == null)
            return "";
        // The extra 10 leaves room for a few entities before the buffer grows.
        StringBuffer result = new StringBuffer(s.length() + 10);
        XMLEncode(result, s);
        return result.toString();
    }

    /**
     * Wraps the specified string in a CDATA section. Legger resultatet inn i
     * buffer.
     * An IllegalArgumentException is thrown if characters in the string can't
     * appear in a CDATA section.
     */
    public final static void XMLEncodeCDATA(StringBuffer result, String s)
            throws IllegalArgumentException
    {
        // Null or empty input appends nothing, not even an empty CDATA section.
        if ((s == null) || (s.length() == 0))
            return;
        // "]]>" would end the section early, and U+FFFE and U+FFFF are not XML characters.
        // Checking before appending means a rejected string leaves the buffer untouched.
        if (    (s.indexOf("]]>") >= 0) ||
                (s.indexOf('\uFFFE') >= 0) || (s.indexOf('\uFFFF') >= 0)   )
            throw new IllegalArgumentException("illegal char sequence");
        result.append("<![CDATA[");
        result.append(s);
        result.append("]]>");
    }

    /**
     * Wraps the specified string in a CDATA section.
     * An IllegalArgumentException is thrown if characters in the string can't
     * appear in a CDATA section.
     */
    public final static String XMLEncodeCDATA(String s)
        throws IllegalArgumentException
    {
        if (s == null)
            return "";
        // 12 is exactly the length of "<![CDATA[" plus "]]>".
        StringBuffer result = new StringBuffer(s.length() + 12);
        XMLEncodeCDATA(result, s);
        return result.toString();
    }

    // --- Interface Utils:

    public static boolean ImplementsInterface(Class clss, Class intrfc) {
        // Only interfaces declared directly on clss or a superclass are matched. An interface that
        // extends intrfc does not count, since super-interfaces are not searched.
        if (intrfc != null) {
            for (Class c = clss; c != null; c = c.getSuperclass()) {
                Class[] interfaces = c.getInterfaces();
                for (int i = 0; i < interfaces.length; i++)
                    if (interfaces[i].equals(intrfc))
                        return true;
            }
            return false;
        } else
            return false;
    }

    public static boolean ImplementsElementInterface(Class clss) {
        return ImplementsInterface(clss, XMLElement.class);
    }

    // --- Metoder som lager strenger:

    public static String xmlDeclarationString() {
        // The single-quoted form is used in all declaration strings and in the print methods
        // below.
        return "<?xml version='1.0'?>";
    }

    public static String xmlDeclarationString(String encoding) {
        // The encoding is inserted as given and is not escaped.
        return "<?xml version='1.0' encoding='"+encoding+"'" + "?>";
    }

    public static String xmlDeclarationString(String encoding, boolean standalone) {
        return "<?xml version='1.0' encoding='"+encoding+"'"
               + " standalone='"+standalone+"'"
               + "?>";
    }

    /**
     * The stylesheet href is inserted as given; a quote in it would end the attribute.
     */
    public static String xmlStylesheetString(String stylesheet) {
        return "<?xml-stylesheet type='text/css' href='" + stylesheet + "'" + "?>";
    }

    public static String xmlCommentString(String comment) {
        // XMLEncode escapes markup characters but does not touch "--".
        return "<!--" + XMLEncode(comment) + "-->";
    }

    /**
     * Lager attributtet attr="val" med en blank foran. Teksten i val endres
     * av XMLEncode()
     */
    public static String encodedAttrString(String attr, Object val) {
        // val must not be null; toString() is called on it.
        return " " + attr + "=\"" + XMLEncode(val.toString()) + "\"";
    }

    /**
     * Lager attributtet attr="val" med en blank foran. Teksten i val endres
     * av XMLEncode(). Kun dersom !val.equals(defVal), ellers tom streng.
     */
    public static String encodedAttrString(String attr, Object val, Object defVal) {
        // val.equals throws on null val, while a null defVal simply never matches.
        if (val.equals(defVal))
            return "";
        else
            return " " + attr + "=\"" + XMLEncode(val.toString()) + "\"";
    }

    /**
     * Lager attributtet attr="val" med en blank foran. Teksten i val endres
     * ikke.
     */
    public static String attrString(String attr, Object val) {
        // No escaping; val must not contain '"', '<' or '&'.
        return " " + attr + "=\"" + val.toString() + "\"";
    }

    /**
     * Lager attributtet attr="val" med en blank foran. Teksten i val endres
     * ikke. Kun dersom !val.equals(defVal), ellers tom streng.
     */
    public static String attrString(String attr, Object val, Object defVal) {
        if (val.equals(defVal))
            return "";
        else
            return " " + attr + "=\"" + val.toString() + "\"";
    }

    public static String attrString(String attr, boolean val) {
        return " " + attr + "=\"" + val + "\"";
    }

    public static String attrString(String attr, boolean val, boolean defVal) {
        // The attribute is written only when the value differs from its default, so defaults are
        // left implicit.
        if (val != defVal)
            return " " + attr + "=\"" + val + "\"";
        else
            return "";
    }

    public static String attrString(String attr, int val) {
        return " " + attr + "=\"" + val + "\"";
    }

    public static String attrString(String attr, int val, int defVal) {
        if (val != defVal)
            return " " + attr + "=\"" + val + "\"";
        else
            return "";
    }

    public static String attrString(String attr, long val) {
        return " " + attr + "=\"" + val + "\"";
    }

    public static String attrString(String attr, long val, long defVal) {
        if (val != defVal)
            return " " + attr + "=\"" + val + "\"";
        else
            return "";
    }

    public static String attrString(String attr, double val) {
        // The text of the double is passed through LUtil.localize before it is written, unlike the
        // int and long overloads.
        String strVal = LUtil.localize("" + val);
        return " " + attr + "=\"" + strVal + "\"";
    }

    public static String attrString(String attr, double val, double defVal) {
        // An exact != comparison, so a value that only rounds to defVal is still written. NaN
        // never equals itself and is always written.
        if (val != defVal) {
            String strVal = LUtil.localize("" + val);
            return " " + attr + "=\"" + strVal + "\"";
        } else
            return "";
    }

    // --- Metoder for å ta direkte ut til print writers:

    public static void printXMLDeclaration(PrintWriter w) {
        // println ends the declaration line, so the root element starts on the next line.
        w.print("<?xml");
        w.print(" version='1.0'");
        w.println("?>");
    }

    public static void printXMLDeclaration(PrintWriter w, String encoding) {
        w.print("<?xml");
        w.print(" version='1.0'");
        w.print(" encoding='"+encoding+"'");
        w.println("?>");
    }

    public static void printXMLDeclaration
            (PrintWriter w, String encoding, boolean standalone)
    {
        w.print("<?xml");
        w.print(" version='1.0'");
        w.print(" encoding='"+encoding+"'");
        w.print(" standalone='"+standalone+"'");
        w.println("?>");
    }

    public static void printXMLStylesheet(PrintWriter w, String stylesheet) {
        w.print("<?xml-stylesheet");
        w.print(" type='text/css'");
        w.print(" href='"+stylesheet+"'");
        w.println("?>");
    }

    public static void printXMLComment(PrintWriter w, String comment) {
        w.print("<!--");
        w.print(XMLEncode(comment));
        w.println("-->");
    }

    public static void printMSODeclaration(PrintWriter w, String progid) {
        w.print("<?mso-application");
        // progid is written without escaping.
        printAttr(w, "progid", progid);
        w.println("?>");
    }

    /**
     * Skriver ut attributtet attr="val" med en blank foran. Teksten i val endres
     * av XMLEncode()
     */
    public static void printEncodedAttr(PrintWriter w, String attr, Object val) {
        w.print(" " + attr + "=\"" + XMLEncode(val.toString()) + "\"");
    }

    /**
     * Skriver ut attributtet attr="val" med en blank foran. Teksten i val endres
     * av XMLEncode(). Kun dersom !val.equals(defVal).
     */
    public static void printEncodedAttr
            (PrintWriter w, String attr, Object val, Object defVal)
    {
        // Writes nothing when val equals defVal. A null val throws.
        if ( ! val.equals(defVal))
            w.print(" " + attr + "=\"" + XMLEncode(val.toString()) + "\"");
    }

    /**
     * Skriver ut attributtet attr="val" med en blank foran. Teksten i val endres
     * ikke.
     */
    public static void printAttr(PrintWriter w, String attr, Object val) {
        w.print(" " + attr + "=\"" + val.toString() + "\"");
    }

    /**
     * Skriver ut attributtet attr="val" med en blank foran. Teksten i val endres
     * ikke. Kun dersom !val.equals(defVal).
     */
    public static void printAttr(PrintWriter w, String attr, Object val, Object defVal) {
        if ( ! val.equals(defVal) )
            w.print(" " + attr + "=\"" + val.toString() + "\"");
    }

    public static void printAttr(PrintWriter w, String attr, boolean val) {
        w.print(" " + attr + "=\"" + val + "\"");
    }

    public static void printAttr(PrintWriter w, String attr, boolean val, boolean defVal) {
        if (val != defVal)
            w.print(" " + attr + "=\"" + val + "\"");
    }

    public static void printAttr(PrintWriter w, String attr, int val) {
        w.print(" " + attr + "=\"" + val + "\"");
    }

    public static void printAttr(PrintWriter w, String attr, int val, int defVal) {
        if (val != defVal)
            w.print(" " + attr + "=\"" + val + "\"");
    }

    public static void printAttr(PrintWriter w, String attr, long val) {
        w.print(" " + attr + "=\"" + val + "\"");
    }

    public static void printAttr(PrintWriter w, String attr, long val, long defVal) {
        if (val != defVal)
            w.print(" " + attr + "=\"" + val + "\"");
    }

    public static void printAttr(PrintWriter w, String attr, double val) {
        // Localized the same way as attrString(String, double).
        String strVal = LUtil.localize("" + val);
        w.print(" " + attr + "=\"" + strVal + "\"");
    }

    public static void printAttr(PrintWriter w, String attr, double val, double defVal) {
        if (val != defVal) {
            String strVal = LUtil.localize("" + val);
            w.print(" " + attr + "=\"" + strVal + "\"");
        }
    }

}
