package no.lorlalor.loc;

import java.math.BigDecimal;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

import no.lorlalor.collections.Settings;

/**
 * A utility class providing static ("class", that is, not instance) methods
 * for simple internationalization tasks, such as 
 * converting strings from one 
 * language to another.
 * Uses the locale mechanism of Java to some extent.
 * 
 * <P>
 * TODO: Consider making the methods more general in case of 
 * changes of the current locale.
 */
public class LUtil {
    private static String currentLanguage;

    private static String currentCountry;

    private static Locale currentLocale;

    private static DecimalFormatSymbols currentDecFormSymbols;

    /* The decimal separator for the current locale. */
    private static char currentDecimalSeparator = '.'; // For English (default)

    /**
     * Default initialization.
     */
    public static void initialize() {
        /**
         * Initializing the "main" locale to be English.
         */
        currentLanguage = "en";

        // The default pair "en"/"EN" uses "EN" as the country code. The decimal separator is read
        // from the locale rather than fixed.
        currentCountry = "EN";

        currentLocale = new Locale(currentLanguage, currentCountry, "");

        currentDecFormSymbols = new DecimalFormatSymbols(currentLocale);

        currentDecimalSeparator = currentDecFormSymbols.getDecimalSeparator();

        // This changes the JVM-wide default locale, which affects all formatting elsewhere in the
        // process, not only this class.
        Locale.setDefault(currentLocale);
    }

    /* Initializing the "main" locale. */
    public static void initialize(String language, String country) {
        currentLanguage = language;

        currentCountry = country;

        currentLocale = new Locale(currentLanguage, currentCountry, "");

        currentDecFormSymbols = new DecimalFormatSymbols(currentLocale);

        currentDecimalSeparator = currentDecFormSymbols.getDecimalSeparator();

        Locale.setDefault(currentLocale);
    }

    /**
     * Missing settings fall back to "en" and "EN", the same values the no-argument initializer
     * uses.
     */
    public static void initialize(Settings s) {
        currentLanguage = s.getProperty("no.lorlalor.LUtil.currentLanguage", "en");

        currentCountry = s.getProperty("no.lorlalor.LUtil.currentCountry", "EN");

        currentLocale = new Locale(currentLanguage, currentCountry, "");

        currentDecFormSymbols = new DecimalFormatSymbols(currentLocale);

        currentDecimalSeparator = currentDecFormSymbols.getDecimalSeparator();

        Locale.setDefault(currentLocale);
    }

    /**
     * Only the language and country are stored. The separator and symbols are derived again on the
     * next initialize(Settings).
     */
    public static void deinitialize(Settings s) {
        s.setProperty("no.lorlalor.LUtil.currentLanguage", currentLanguage);

        s.setProperty("no.lorlalor.LUtil.currentCountry", currentCountry);
    }

    /**
     * Getting the current language.
     */
    public static String getCurrentLanguage() {
        // Lazy initialization: the first getter call before any initialize applies the English
        // default. That also resets the other fields and the JVM default locale.
        if (currentLanguage == null) {
            initialize();
        }
        return currentLanguage;
    }

    /**
     * Getting the current country.
     */
    public static String getCurrentCountry() {
        if (currentCountry == null) {
            initialize();
        }
        return currentCountry;
    }

    /**
     * Getting the current locale.
     */
    public static Locale getCurrentLocale() {
        if (currentLocale == null) {
            initialize();
        }
        return currentLocale;
    }

    /**
     * Getting the current formatting symbols.
     */
    public static DecimalFormatSymbols getCurrentDecFormSymbols() {
        if (currentDecFormSymbols == null) {
            initialize();
        }
        return currentDecFormSymbols;
    }

    /**
     * Getting the current separator between "main" and "fractional" parts of
     * decimal quantities.
     */
    public char getCurrentDecimalSeparator() {
        // This is an instance method reading static state, and it does not initialize lazily.
        // Before any initialize it returns the field initializer '.'.
        return currentDecimalSeparator;
    }

    /**
     * Converts the representation of a decimal quantity in String form into
     * double. The separator between the "whole" and "fractional" parts is
     * '.'. <P> If the string cannot be converted to
     * double, the <CODE>missingValue</CODE> is returned.
     */
    public static double str2DoubleVal(String d, double missingValue) {
        double x;
        try {
            // Always parses with '.', whatever the locale. A null d throws NullPointerException,
            // which is not caught here.
            x = Double.valueOf(d);
        } catch (NumberFormatException ex) {
            x = missingValue;
        }
        return x;
    }

    /**
     * Converts the representation of a decimal quantity in String form into
     * double. The separator between the "whole" and "fractional" parts is '.'.
     */
    public static double str2DoubleVal(String d) throws NumberFormatException {
        return Double.valueOf(d);
    }

    /**
     * Converts the representation of a decimal quantity in String form into
     * Double. The separator between the "whole" and "fractional" parts is '.'.
     */
    public static Double str2Double(String d) throws NumberFormatException {
        return Double.valueOf(d);
    }

    /**
     * Converts the representation of a decimal quantity in String form into
     * double. The separator between the "whole" and "fractional" parts is ',',
     * except for a few locales.
     */
    public static double parseDouble(String d) throws NumberFormatException {
        // Every ',' becomes '.' before parsing, whatever the current locale. So "1,5" parses as
        // 1.5, but "1,000.5" becomes "1.000.5" and throws.
        return (Double.valueOf(unlocalize(d))).doubleValue();
    }

    /**
     * Converts the representation of a decimal quantity in String form into
     * Double. The separator between the "whole" and "fractional" parts is ',',
     * except for a few locales.
     */
    public static Double makeDouble(String d) throws NumberFormatException {
        return Double.valueOf(unlocalize(d));
    }

    /**
     * Converts strings, where the decimal separator is '.' to strings where the
     * decimal separator is the applicable for the currently selected locale.
     * <P>
     * Not tested. Probably problematic.
     */
    public static String localize(String s) {
        // Every '.' in the string is replaced, not only a decimal point. The replacement uses the
        // separator set by the last initialize.
        return s.replace('.', currentDecimalSeparator);
    }

    /**
     * Converts strings, where the decimal separator is the applicable for the
     * currently selected locale to strings where the decimal separator is '.'.
     * <P>
     * Not tested. Probably problematic.
     */
    public static String unlocalize(String s) {
        // The replacement is fixed to ',' and does not depend on currentDecimalSeparator.
        return s.replace(',', '.');
    }

    /**
     * Converts chars, where the decimal separator is '.' to their counterparts
     * where the decimal separator is the applicable for the currently selected
     * locale.
     * <P>
     * Not tested. Probably problematic.
     */
    public static char localize(char c) {
        if (c == '.') {
            return currentDecimalSeparator;
        }
        return c;
    }

    /**
     * Converts chars, where the decimal separator is the applicable for the
     * currently selected locale to their counterparts where the decimal
     * separator is '.'.
     * <P>
     * Not tested. Probably problematic.
     */
    public static char unlocalize(char c) {
        if (c == ',') {
            return '.';
        }
        return c;
    }

    /**
     * Counts the number of decimals behind the (locale-dependent) decimal
     * separator.
     * <P>
     * Not tested. Probably problematic.
     */
    public static int decimals(String d) {
        d = d.replace(',', '.');
        // indexOf returns -1 when there is no separator, so i is 0 in that case. Example: "3,14"
        // becomes "3.14", i = 2, and the result is 4 - 2 = 2.
        int i = d.indexOf('.') + 1;
        if (i == 0) {
            return 0;
        } else {
            return d.length() - i;
        }
    }

    /**
     * Converts string where the decimal separator is the applicable
     * for the currently selected locale to a <CODE>BigDecimal</CODE>
     * instance.
     * @param s The <CODE>String</CODE> to be converted.
     * @return The converted <CODE>BigDecimal</CODE> value.
     */
    public static BigDecimal localStrToBigDecimal(String s) {
        // Throws NumberFormatException on malformed input; BigDecimal keeps the exact decimal
        // digits.
        return new BigDecimal(unlocalize(s));
    }
}
