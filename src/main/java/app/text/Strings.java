package app.text;

public abstract class Strings extends StringExtensions {

    public static Long parseLong(String value) {
        return NumberConversions.parseLong(value);
    }

    /**
     * Bit 4 of options forces case-sensitive matching whatever ignoreCase says.
     */
    public static String replace(String string, String oldValue, String newValue, boolean ignoreCase, int options, Object options2) {
        return StringsJvm.replace(string, oldValue, newValue, ignoreCase, options, options2);
    }

    public static String splitBy(String string, char delimeter, String delimiter2, int delimiter3, Object options) {
        return StringSearch.splitBy(string, delimeter, delimiter2, delimiter3, options);
    }
}
