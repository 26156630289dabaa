/*
 * Pins the edge cases of three helpers in Strings by calling them directly, with null as the last
 * argument each time.
 */
package app.text;

import static org.junit.Assert.*;

import org.junit.Test;

public class StringsTest {

    @Test
    public void parseLongAcceptsSignsAndTheWholeRangeAndRefusesTheRest() {
        assertEquals(Long.valueOf(123), Strings.parseLong("123"));
        assertEquals(Long.valueOf(5), Strings.parseLong("+5"));
        // Both ends of the long range parse, while one past either end, or a longer run of digits,
        // gives null instead of wrapping around.
        assertEquals(Long.valueOf(Long.MIN_VALUE), Strings.parseLong("-9223372036854775808"));
        assertEquals(Long.valueOf(Long.MAX_VALUE), Strings.parseLong("9223372036854775807"));
        assertNull(Strings.parseLong("9223372036854775808"));
        assertNull(Strings.parseLong("-9223372036854775809"));
        assertNull(Strings.parseLong("99999999999999999999"));
        // A sign with no digits, an empty string, a leading character other than + or -, and a
        // trailing letter all give null.
        assertNull(Strings.parseLong("-"));
        assertNull(Strings.parseLong("+"));
        assertNull(Strings.parseLong(""));
        assertNull(Strings.parseLong("*5"));
        assertNull(Strings.parseLong("12a"));
    }

    @Test
    public void replaceEveryMatchWithCaseRules() {
        assertEquals("a-b-", Strings.replace("aXbX", "X", "-", false, 0, null));
        assertEquals("a-b-", Strings.replace("axbX", "X", "-", true, 0, null));
        assertEquals("axb-", Strings.replace("axbX", "X", "-", true, 4, null));
        // An empty search string matches before each character and at the end, so ab becomes
        // -a-b-.
        assertEquals("-a-b-", Strings.replace("ab", "", "-", false, 0, null));
        String unchanged = "abc";
        // When nothing matches, the very same String instance comes back rather than a copy.
        assertSame(unchanged, Strings.replace(unchanged, "x", "-", false, 0, null));
    }

    @Test
    public void substringBeforeGivesThePartBeforeTheDelimiterOrTheDefault() {
        assertEquals("key", Strings.substringBefore("key=value", '=', "none", 0, null));
        assertEquals("", Strings.substringBefore("=value", '=', "none", 0, null));
        assertEquals("none", Strings.substringBefore("key", '=', "none", 0, null));
        assertEquals("key", Strings.substringBefore("key", '=', "none", 2, null));
        assertEquals("none", Strings.substringBefore("", '=', "none", 0, null));
    }
}
