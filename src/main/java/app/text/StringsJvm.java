/*
 * Replaces every occurrence of a substring, optionally ignoring case, and compares string regions,
 * using java.lang.String and Kotlin's StringsKt.indexOf. The mask-taking replace only settles the
 * effective ignoreCase flag and passes the call to the four-argument form.
 */
package app.text;

import kotlin.jvm.internal.Intrinsics;
import kotlin.ranges.RangesKt;
import kotlin.text.StringsKt;

abstract class StringsJvm extends NumberConversions {

    public static final boolean regionMatches(String string, int regionStart, String other, int start, int length, boolean ignoreCase) {
        Intrinsics.checkNotNullParameter(string, "<this>");
        Intrinsics.checkNotNullParameter(other, "other");
        return !ignoreCase ? string.regionMatches(regionStart, other, start, length) : string.regionMatches(ignoreCase, regionStart, other, start, length);
    }

    public static final String replace(String string, String oldValue, String newValue, boolean ignoreCase) {
        Intrinsics.checkNotNullParameter(string, "<this>");
        Intrinsics.checkNotNullParameter(oldValue, "oldValue");
        Intrinsics.checkNotNullParameter(newValue, "newValue");
        int index = StringsKt.indexOf(string, oldValue, 0, ignoreCase);
        if (index < 0) {
            return string;
        } else {
            int oldValueLength = oldValue.length();
            // Advancing by at least one keeps an empty oldValue from matching the same spot
            // forever: replace("ab", "", "-") gives "-a-b-".
            int searchStart = RangesKt.coerceAtLeast(oldValueLength, 1);
            // Sized for a single replacement; the builder grows past this as needed. Since
            // oldValue was found in the string, the sum can only go negative through int overflow.
            int maxResultLength = (string.length() - oldValueLength + newValue.length());
            if (maxResultLength < 0) {
                throw new OutOfMemoryError();
            }
            StringBuilder result = new StringBuilder(maxResultLength);
            int start = 0;
            do {
                // For replace("abab", "ab", "x"), the matches at 0 and 2 each append an empty gap
                // plus "x". start then reaches 4, the next search returns -1, and the result is
                // "xx".
                result.append(string, start, index);
                result.append(newValue);
                start = (index + oldValueLength);
                // Stops once an empty oldValue has matched at the end of the string, where no
                // later match can exist.
                if (index >= string.length()) {
                    break;
                }
                index = StringsKt.indexOf(string, oldValue, index + searchStart, ignoreCase);
            } while (index > 0);
            result.append(string, start, string.length());
            return result.toString();
        }
    }

    /**
     * Mask 5 has the 4 bit set, so ignoreCase becomes false; mask 16 leaves ignoreCase as given.
     */
    public static String replace(String string, String oldValue, String newValue, boolean ignoreCase, int defaultMask, Object unused) {
        // Only bit 4 of defaultMask is read; the other bits have no effect.
        return replace(string, oldValue, newValue, (defaultMask & 4) != 0 ? false : ignoreCase);
    }
}
