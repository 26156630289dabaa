/*
 * Public static entry points that forward each call with its arguments unchanged: parseLong to
 * NumberConversions with radix 10, replace to the mask-taking overload in StringsJvm, and
 * substringBefore to StringSearch.
 */
package app.text;

public abstract class Strings extends StringExtensions {

    public static Long parseLong(String value) {
        return NumberConversions.parseLong(value);
    }

    /**
     * Bit 4 of defaultMask forces case-sensitive matching whatever ignoreCase says.
     */
    public static String replace(String string, String oldValue, String newValue, boolean ignoreCase, int defaultMask, Object unused) {
        return StringsJvm.replace(string, oldValue, newValue, ignoreCase, defaultMask, unused);
    }

    public static String substringBefore(String string, char delimiter, String missingDelimiterValue, int defaultMask, Object unused) {
        return StringSearch.substringBefore(string, delimiter, missingDelimiterValue, defaultMask, unused);
    }
}
