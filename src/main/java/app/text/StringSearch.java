/*
 * Wraps Kotlin's substringBefore for a char delimiter, in the form of a call with default
 * arguments, where a mask bit chooses the default for the value returned when the delimiter is
 * missing.
 */
package app.text;

import kotlin.text.StringsKt;

abstract class StringSearch {

    /**
     * The part before the first delimiter. Without one, missingDelimiterValue is returned, or the
     * whole string when bit 2 of defaultMask is set.
     */
    public static String substringBefore(String string, char delimiter, String missingDelimiterValue, int defaultMask, Object unused) {
        // "a,b" with ',' gives "a". "ab" with defaultMask 2 gives "ab", and with defaultMask 0 it
        // gives missingDelimiterValue.
        if ((defaultMask & 2) != 0) {
            missingDelimiterValue = string;
        }
        return StringsKt.substringBefore(string, delimiter, missingDelimiterValue);
    }
}
