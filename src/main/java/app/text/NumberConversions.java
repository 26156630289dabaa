/*
 * Parses text into a Long in a given radix and returns null instead of throwing for empty input, a
 * lone sign, a character that is not a digit of the radix, or a value outside the long range. The
 * one-argument form uses radix 10. Digits are accumulated as a negative number so that
 * Long.MIN_VALUE, which has no positive counterpart, can be reached.
 */
package app.text;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.CharsKt;

abstract class NumberConversions extends StringsBase {

    public static Long parseLong(String value) {
        Intrinsics.checkNotNullParameter(value, "<this>");

        return parseLong(value, 10);
    }

    public static final Long parseLong(String value, int radix) {
        Intrinsics.checkNotNullParameter(value, "<this>");
        CharsKt.checkRadix(radix);
        int length = value.length();
        if (length == 0) {
            return null;
        }
        int index = 0;
        char firstChar = value.charAt(0);
        long limit = -Long.MAX_VALUE;
        boolean isNegative;
        // '+' and '-' sort below '0', so this branch handles signs. Any other character below '0',
        // such as a space, returns null.
        if (firstChar < '0') {
            isNegative = true;
            if (length == 1) {
                return null;
            }
            if (firstChar == '-') {
                limit = Long.MIN_VALUE;
                index = 1;
            } else if (firstChar == '+') {
                isNegative = false;
                index = 1;
            } else return null;
        } else {
            isNegative = false;
        }
        long result = 0;
        long limitBeforeMultiply = -256204778801521550L;
        while (index < length) {
            int digit = CharsKt.digitOf(value.charAt(index), radix);
            if (digit < 0) return null;
            // The starting bound doubles as a sentinel. The first time result drops below it, the
            // bound is replaced by limit / radix. Staying below that new bound, or dropping below
            // it again later, means the next multiply would overflow.
            if (result < limitBeforeMultiply) {
                if (limitBeforeMultiply != -256204778801521550L) return null;
                limitBeforeMultiply = limit / radix;
                if (result < limitBeforeMultiply) return null;
            }
            result *= radix;
            // For "9223372036854775808", the last step has result -9223372036854775800, which is
            // below -Long.MAX_VALUE + 8, so null is returned. With a leading '-' the limit is
            // Long.MIN_VALUE, and the same digits land exactly on it.
            if (result < limit + digit) return null;
            result -= digit;
            index++;
        }
        // For "-12", result goes 0, -1, -12 and is returned as it is; "12" builds the same -12 and
        // negates it to 12.
        return isNegative ? Long.valueOf(result) : Long.valueOf(-result);
    }
}
