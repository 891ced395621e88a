/**
 * Converts between names and long values written in base 37, where digit 0 stands for '_' and
 * digits 1 to 36 index the letters and numerals of CHAR_TABLE. encodeBase37 folds case, gives any
 * other character digit 0, stops once the value passes a bound and strips trailing zero digits.
 * base37ToString and base37ToStringAlt share one decoder: it reads digits least significant first,
 * reverses them, capitalises the first character, and turns each '_' into a non-breaking space
 * that capitalises the character after it.
 */
public final class Base37Codec {
    public static String base37ToStringAlt(long value) {
        if (value <= 0L || value >= 6582952005840035281L) {
            return null;
        }
        // A value divisible by 37 has digit 0 lowest, which would decode first with no earlier
        // character to capitalise.
        if (0L == value % 37L) {
            return null;
        }
        int digits = 0;
        // Counting the digits first lets the builder be sized exactly.
        for (long copy = value; copy != 0L; copy /= 37L) {
            digits++;
        }
        StringBuilder builder = new StringBuilder(digits);
        while (0L != value) {
            long previous = value;
            value /= 37L;
            // previous - value * 37 is the remainder: 1371 gives 2 ('b'), then 37 gives 0 ('_'),
            // then 1 gives 'a', so the decoded result is "A", a non-breaking space, then "B".
            char c = CHAR_TABLE[(int) (previous - value * 37L)];
            if (c == '_') {
                int i1 = builder.length() - 1;
                builder.setCharAt(i1, Character.toUpperCase(builder.charAt(i1)));
                c = 160;
            }
            builder.append(c);
        }
        builder.reverse();
        builder.setCharAt(0, Character.toUpperCase(builder.charAt(0)));
        return builder.toString();
    }

    static long encodeBase37(CharSequence sequence) {
        long result = 0L;
        int length = sequence.length();
        for (int index = 0; index < length; index++) {
            result *= 37L;
            char ch = sequence.charAt(index);
            if (ch >= 'A' && ch <= 'Z') {
                // Letters of either case give 1 to 26 and numerals 27 to 36; any other character
                // leaves that digit at 0.
                result += (long) (1 + ch - 65);
            } else if (ch >= 'a' && ch <= 'z') {
                result += (long) (1 + ch - 97);
            } else if (ch >= '0' && ch <= '9') {
                result += (long) (27 + ch - 48);
            }
            // Once the value reaches this bound, any later characters are ignored.
            if (result >= 177917621779460413L) {
                break;
            }
        }
        // Strips trailing zero digits, that is trailing characters that are not letters or
        // numerals: "a_" gives 37, then 1, the same as "a".
        for (; result % 37L == 0L && 0L != result; result /= 37L) {
        }
        return result;
    }

    Base37Codec() throws Throwable {
        try {
            throw new Error();
        } catch (RuntimeException e) {
            throw ConfigDefinition.wrapException(e, new StringBuilder().append("er.<init>(").append(')').toString());
        }
    }

    static final int MAX_LENGTH = 16;

    public static String base37ToString(long value) {
        if (value <= 0L || value >= 6582952005840035281L) {
            return null;
        }
        if (0L == value % 37L) {
            return null;
        }
        int digits = 0;
        for (long copy = value; copy != 0L; copy /= 37L) {
            digits++;
        }
        StringBuilder builder = new StringBuilder(digits);
        while (0L != value) {
            long previous = value;
            value /= 37L;
            char c = CHAR_TABLE[(int) (previous - value * 37L)];
            if (c == '_') {
                int i1 = builder.length() - 1;
                builder.setCharAt(i1, Character.toUpperCase(builder.charAt(i1)));
                c = 160;
            }
            builder.append(c);
        }
        builder.reverse();
        builder.setCharAt(0, Character.toUpperCase(builder.charAt(0)));
        return builder.toString();
    }

    public static String trimmedString(CharSequence sequence) {
        // A null from decodeName becomes the empty string.
        String text = ObjectDefinition3.decodeName(SceneRenderer3.encodeBase37(sequence, 1349076728));
        if (null == text) {
            text = "";
        }
        return text;
    }

    public static final char[] CHAR_TABLE = {'_', 'a', 'b', 'c', 'd', 'e', 'f', 'g',
            'h', 'i', 'j', 'k', 'l', 'm', 'n', 'o', 'p', 'q', 'r', 's', 't',
            'u', 'v', 'w', 'x', 'y', 'z', '0', '1', '2', '3', '4', '5', '6',
            '7', '8', '9'};
}
