package app.text;

import kotlin.text.StringsKt;

abstract class StringSearch {

    public static int indexOf(String string, String other, int startIndex, boolean ignoreCase) {
        return StringsKt.indexOf(string, other, startIndex, ignoreCase);
    }

    /**
     * The part before the first delimiter. Without one, delimiter2 is returned, or the whole string
     * when bit 2 of delimiter3 is set.
     */
    public static String splitBy(String string, char delimiter, String delimiter2, int delimiter3, Object options) {
        if ((delimiter3 & 2) != 0) {
            delimiter2 = string;
        }
        return StringsKt.substringBefore(string, delimiter, delimiter2);
    }
}
