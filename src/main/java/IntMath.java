/**
 * Static integer helpers for bit length, greatest common divisor, rounding up to a power of two
 * and flooring division. Each of these has several identical copies. The class also has a cached
 * definition loader and a character repeater. Only loadEntry touches shared state: it reads and
 * fills ObjectDefinition.definitionCache. The constructor always throws, so the class is used only
 * through its static methods.
 */
public class IntMath {

    static SceneRenderer scene;
    static final int DEFAULT_LIMIT = 66;
    public static final int DEFAULT_SLOT = 30;
    public static final int DEFAULT_KEY = 242;
    static final int MAX_COUNT = 1006;

    /**
     * Returns the number of significant bits in value, read as unsigned. It narrows the search by
     * 16, 8, 4, 2 and 1 bits and then adds the bit that remains. Example: 4 becomes 1 with shift
     * 2, then 0 with shift 3, so the result is 3. An input of 0 gives 0, 1 gives 1, and any
     * negative value gives 32.
     */
    public static int floorLog2(int value) {
        int shift = 0;

        if (value < 0 || value >= 65536) {
            value >>>= 16;
            shift += 16;
        }

        if (value >= 256) {
            value >>>= 8;
            shift += 8;
        }

        if (value >= 16) {
            value >>>= 4;
            shift += 4;
        }

        if (value >= 4) {
            value >>>= 2;
            shift += 2;
        }

        if (value >= 1) {
            value >>>= 1;
            shift += 1;
        }

        return shift + value;
    }

    /**
     * Euclid's algorithm, run after ordering the pair so that a is the larger. Example: (12, 18)
     * swaps to (18, 12), then 18 % 12 = 6 and 12 % 6 = 0, returning 6. If one argument is 0, the
     * other is returned.
     */
    public static int gcd(int a, int b) {
        if (b > a) {
            int tmp = a;
            a = b;
            b = tmp;
        }

        while (b != 0) {
            int rem = a % b;
            a = b;
            b = rem;
        }

        return a;
    }

    /**
     * Copies the highest set bit of value - 1 into every lower bit, then adds 1. Example: 5
     * becomes 4, spreads to 7 and returns 8, while 8 returns 8. An input of 0 and any negative
     * value other than Integer.MIN_VALUE give 0, and anything above 2^30 wraps to
     * Integer.MIN_VALUE.
     */
    public static int nextPowerOfTwo(int value) {
        value--;
        value |= value >>> 1;
        value |= value >>> 2;
        value |= value >>> 4;
        value |= value >>> 8;
        value |= value >>> 16;
        return value + 1;
    }

    /**
     * Same steps as gcd.
     */
    public static int gcdLoop(int a, int b) {
        if (b > a) {
            int tmp = a;
            a = b;
            b = tmp;
        }

        while (b != 0) {
            int rem = a % b;
            a = b;
            b = rem;
        }

        return a;
    }

    /**
     * Same steps as nextPowerOfTwo.
     */
    public static int roundUpPow2(int value) {
        value--;
        value |= value >>> 1;
        value |= value >>> 2;
        value |= value >>> 4;
        value |= value >>> 8;
        value |= value >>> 16;
        return value + 1;
    }

    public static int ceilPowerOfTwo(int value) {
        value--;
        value |= value >>> 1;
        value |= value >>> 2;
        value |= value >>> 4;
        value |= value >>> 8;
        value |= value >>> 16;
        return value + 1;
    }

    /**
     * Adds 1 to a negative value before dividing and subtracts 1 after, which turns Java's
     * truncating division into flooring for a positive divisor. Example: 7 and 2 give 3, while -7
     * gives -6 / 2 - 1 = -4. A divisor of 0 throws ArithmeticException.
     */
    public static int divideRoundUp(int value, int divisor) {
        int sign = value >>> 31;
        return (value + sign) / divisor - sign;
    }

    public static int gcdEuclid(int a, int b) {
        if (b > a) {
            int tmp = a;
            a = b;
            b = tmp;
        }

        while (b != 0) {
            int rem = a % b;
            a = b;
            b = rem;
        }

        return a;
    }

    /**
     * Error is not a RuntimeException, so the catch never applies and construction always fails.
     */
    IntMath() throws Throwable {
        try {
            throw new Error();
        } catch (RuntimeException exception) {
            throw ConfigDefinition.wrapException(exception, "dt.<init>(" + ')');
        }
    }

    public static int floorLog2Alt(int value) {
        int shift = 0;

        if (value < 0 || value >= 65536) {
            value >>>= 16;
            shift += 16;
        }

        if (value >= 256) {
            value >>>= 8;
            shift += 8;
        }

        if (value >= 16) {
            value >>>= 4;
            shift += 4;
        }

        if (value >= 4) {
            value >>>= 2;
            shift += 2;
        }

        if (value >= 1) {
            value >>>= 1;
            shift += 1;
        }

        return shift + value;
    }

    public static int floorLog2Wide(int value) {
        int shift = 0;

        if (value < 0 || value >= 65536) {
            value >>>= 16;
            shift += 16;
        }

        if (value >= 256) {
            value >>>= 8;
            shift += 8;
        }

        if (value >= 16) {
            value >>>= 4;
            shift += 4;
        }

        if (value >= 4) {
            value >>>= 2;
            shift += 2;
        }

        if (value >= 1) {
            value >>>= 1;
            shift += 1;
        }

        return shift + value;
    }

    public static int nextPow2Ceil(int value) {
        value--;
        value |= value >>> 1;
        value |= value >>> 2;
        value |= value >>> 4;
        value |= value >>> 8;
        value |= value >>> 16;
        return value + 1;
    }

    public static int ceilDivide(int value, int divisor) {
        int sign = value >>> 31;
        return (value + sign) / divisor - sign;
    }

    public static int roundedDivide(int value, int divisor) {
        int sign = value >>> 31;
        return (value + sign) / divisor - sign;
    }

    public static int signedCeilDiv(int value, int divisor) {
        int sign = value >>> 31;
        return (value + sign) / divisor - sign;
    }

    /**
     * On a cache miss, reads file id of archive group 3 and decodes it into a new ObjectDefinition
     * only if bytes came back. When bytes exist, guard must be below -7900814 or an
     * IllegalStateException is thrown.
     */
    public static ObjectDefinition loadEntry(int id, int guard) {
        try {
            ObjectDefinition entry = (ObjectDefinition) ObjectDefinition.definitionCache.get(id);

            if (null != entry) {
                return entry;
            }

            byte[] data = ObjectDefinition.configArchive.getFileBytes(3, id, -524967857);
            entry = new ObjectDefinition();

            if (data != null) {
                if (guard >= -7900814) {
                    throw new IllegalStateException();
                }

                entry.decodeStream(new PacketBuffer(data), -2072131161);
            }

            // Cache the entry even when the archive had no data for it
            ObjectDefinition.definitionCache.put(entry, id);
            return entry;
        } catch (RuntimeException exception) {
            throw ConfigDefinition.wrapException(exception, "dt.b(" + ')');
        }
    }

    /**
     * A count of 0 gives an empty string. A negative count fails when the array is allocated and
     * is rethrown through ConfigDefinition.wrapException.
     */
    public static String repeatChar(char c, int count, int guard) {
        try {
            char[] chars = new char[count];

            for (int index = 0; index < count; index++) {
                chars[index] = c;
            }

            return new String(chars);
        } catch (RuntimeException exception) {
            throw ConfigDefinition.wrapException(exception, "dt.s(" + ')');
        }
    }
}
