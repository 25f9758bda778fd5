package no.lorlalor.namesets;

/**
 * Static helpers for splitting a series name into its prefix and its
 * numeric postfix, e.g. "temp12" into "temp" and 12, or "temp-2" into
 * "temp" and -2.
 **/
public class NameUtil
{

    /**
     * Returns the index at which the numeric postfix of <I>name</I> starts,
     * a <I>-</I> directly before the trailing digits included; the length
     * of <I>name</I> if it has no trailing digits.
     */
    private static int getPostfixStart(String name) {
        int i = name.length();
        // Walk back over the trailing digits: "temp12" stops at 4.
        while (i > 0 && Character.isDigit(name.charAt(i - 1))) {
            i--;
        }
        // A '-' joins the postfix only when a digit follows it, so "temp-" keeps its '-' in the
        // prefix, and "-5" gives start 0.
        if (i < name.length() && i > 0 && name.charAt(i - 1) == '-') {
            i--;
        }
        return i;
    }


    /**
     * Returns <I>name</I> without its numeric postfix, or the whole
     * <I>name</I> if it has none.
     *
     * @param name a name, such as "temp12".
     * @return the prefix, such as "temp".
     */
    public static String getPrefix(String name) {
        return name.substring(0, getPostfixStart(name));
    }


    /**
     * Returns the numeric postfix of <I>name</I>, sign included.
     *
     * @param name a name, such as "temp-2".
     * @return the postfix number, such as -2.
     *
     * @throws NumberFormatException if <I>name</I> has no numeric postfix,
     * or it does not fit in an <I>int</I>.
     */
    public static int getPostfixNumber(String name) {
        return Integer.parseInt(name.substring(getPostfixStart(name)));
    }

}
