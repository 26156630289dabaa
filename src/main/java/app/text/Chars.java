package app.text;

import kotlin.text.CharsKt;

abstract class Chars {

    public static int checkRadix(int radix) {
        return CharsKt.checkRadix(radix);
    }

    public static int digitOf(char c, int radix) {
        return CharsKt.digitOf(c, radix);
    }
}
