/**
 * Holds static helpers used across the program, plus a small value object of four ints that the
 * copy constructor duplicates. The helpers cover several jobs: a cache-backed loader for
 * WidgetStyle entries, a step of the shared seed in MouseInputHandler, a bit-length count, an
 * in-place reorder of the client's parallel menu arrays and a table-driven CRC. The loader's
 * archive is swapped by setActiveContext and has to be set before a cache miss. Each helper wraps
 * any RuntimeException with ConfigDefinition.wrapException, tagged with a short method label.
 */
public class GameMath {

    int index;
    int offsetX;
    int offsetY;
    int offsetZ;
    static final int MAX_SHIFT = 9;
    public static final int KEY_BYTE = 245;
    public static char keyChar;
    static final int ZERO_FLAG = 0;
    static int counter = 0;

    /**
     * Copies all four int fields from other. A null other throws NullPointerException, which the
     * catch wraps like any other failure.
     */
    GameMath(final GameMath other) {
        try {
            this.index = 1 * other.index;
            this.offsetX = 1 * other.offsetX;
            this.offsetY = 1 * other.offsetY;
            this.offsetZ = 1 * other.offsetZ;
        }
        catch (RuntimeException ex) {
            throw ConfigDefinition.wrapException(ex, "cl.<init>(" + ')');
        }
    }

    /**
     * Replaces the shared WidgetStyle.archive (config group 4) for every later reader. The guard argument is
     * not read.
     */
    public static void setActiveContext(final Archive archive, final byte guard) {
        try {
            WidgetStyle.archive = archive;
        }
        catch (RuntimeException ex) {
            throw ConfigDefinition.wrapException(ex, "cl.b(" + ')');
        }
    }

    /**
     * Adds a fixed step to the shared static MouseInputHandler.seed and returns a value computed
     * from the updated seed, so every caller advances the same sequence. Int overflow wraps
     * silently, and guard is not read.
     */
    public static int nextSeed(final int guard) {
        try {
            return (MouseInputHandler.seed += 480988403) * -865686469 - 1;
        }
        catch (RuntimeException ex) {
            throw ConfigDefinition.wrapException(ex, "cl.h(" + ')');
        }
    }

    public static WidgetStyle loadCachedArchive(final int id, final int guard) {
        try {
            // A hit returns the cached instance itself, which is shared by every caller asking for
            // that id.
            final WidgetStyle cached = (WidgetStyle)WidgetStyle.cache.get(id);
            if (null != cached) {
                // On a hit, any guard at or above the checked bound throws instead of returning.
                if (guard >= 968166178) {
                    throw new IllegalStateException();
                }
                return cached;
            }
            else {
                // A miss reads file id from group 4 of WidgetStyle.archive, so that archive must
                // already be set, as setActiveContext does.
                final byte[] fileBytes = WidgetStyle.archive.getFileBytes(4, id, -524967857);
                final WidgetStyle style = new WidgetStyle();
                // When the archive has no bytes for the id, the style keeps its defaults but is
                // still prepared and cached, so later lookups do not read the archive again.
                if (null != fileBytes) {
                    style.readAll(new PacketBuffer(fileBytes), id, -115742840);
                }
                style.prepare((byte)15);
                WidgetStyle.cache.put(style, id);
                return style;
            }
        }
        catch (RuntimeException ex) {
            throw ConfigDefinition.wrapException(ex, "cl.b(" + ')');
        }
    }

    /**
     * Returns how many bits the value needs up to its highest set bit, found by halving the
     * remaining width. 0 gives 0, 1 gives 1 and 16 gives 5. For 5: the shift by 2 leaves 1 with
     * bits at 2, and the last step leaves 0 with bits at 3. Any negative value gives 32. Several
     * branches throw IllegalStateException when guard equals the one value they check.
     */
    public static int floorLog2(int value, final int guard) {
        try {
            int bits = 0;
            if (value >= 0) {
                if (guard == -60474883) {
                    throw new IllegalStateException();
                }
                if (value >= 65536) {
                    if (guard == -60474883) {
                        throw new IllegalStateException();
                    }
                    value = value >>> 16;
                    bits += 16;
                }
            }
            else {
                // A negative int has bit 31 set, so the unsigned shift leaves a value from 32768
                // to 65535, and the later steps add 16 more bits.
                value = value >>> 16;
                bits += 16;
            }
            if (value >= 256) {
                if (guard == -60474883) {
                    throw new IllegalStateException();
                }
                value = value >>> 8;
                bits += 8;
            }
            if (value >= 16) {
                value = value >>> 4;
                bits += 4;
            }
            if (value >= 4) {
                if (guard == -60474883) {
                    throw new IllegalStateException();
                }
                value = value >>> 2;
                bits += 2;
            }
            if (value >= 1) {
                if (guard == -60474883) {
                    throw new IllegalStateException();
                }
                value = value >>> 1;
                ++bits;
            }
            // After the shift by 1, value is 0 or 1. Adding it counts the top bit when the value
            // before that step was 2 or 3.
            return value + bits;
        }
        catch (RuntimeException ex) {
            throw ConfigDefinition.wrapException(ex, "cl.k(" + ')');
        }
    }

    // Repeatedly moves entries with a priority above 1000 in front of entries below 1000
    // until a full pass makes no swap.
    static final void sortEntriesByPriority(final byte guard) {
        try {
            boolean sorted = false;
            while (!sorted) {
                sorted = true;
                // The bound comes from client.menuOptionCount and stops one short of it, so index
                // i + 1 stays in range.
                for (int i = 0; i < 1958510275 * client.menuOptionCount - 1; ++i) {
                    if (guard >= 39) {
                        throw new IllegalStateException();
                    }
                    // An entry whose opcode is exactly 1000 meets neither test, so no entry ever
                    // moves past it.
                    if (client.menuOpcodes[i] < 1000) {
                        if (guard >= 39) {
                            throw new IllegalStateException();
                        }
                        if (client.menuOpcodes[i + 1] > 1000) {
                            if (guard >= 39) {
                                throw new IllegalStateException();
                            }
                            // All six parallel arrays swap together so that each index keeps
                            // describing one menu entry; swapping only some would pair actions
                            // with other entries' targets or arguments.
                            final String text = client.menuActions[i];
                            client.menuActions[i] = client.menuActions[i + 1];
                            client.menuActions[i + 1] = text;
                            final String name = client.menuTargets[i];
                            client.menuTargets[i] = client.menuTargets[i + 1];
                            client.menuTargets[i + 1] = name;
                            final int priority = client.menuOpcodes[i];
                            client.menuOpcodes[i] = client.menuOpcodes[i + 1];
                            client.menuOpcodes[i + 1] = priority;
                            final int firstArg = client.menuParam1[i];
                            client.menuParam1[i] = client.menuParam1[i + 1];
                            client.menuParam1[i + 1] = firstArg;
                            final int secondArg = client.menuParam2[i];
                            client.menuParam2[i] = client.menuParam2[i + 1];
                            client.menuParam2[i + 1] = secondArg;
                            final int thirdArg = client.menuParam3[i];
                            client.menuParam3[i] = client.menuParam3[i + 1];
                            client.menuParam3[i + 1] = thirdArg;
                            // Any swap forces another full pass, and only a pass with no swaps
                            // ends the outer loop.
                            sorted = false;
                        }
                    }
                }
            }
        }
        catch (RuntimeException ex) {
            throw ConfigDefinition.wrapException(ex, "cl.bt(" + ')');
        }
    }

    GameMath() {
    }

    /**
     * Runs a right-shifting, table-driven CRC over the first length bytes of data, starting from
     * all ones and inverting at the end; length 0 returns 0. The data byte is sign-extended in the
     * XOR, but the & 0xFF keeps the table index within 0 to 255.
     */
    public static int crc32(final byte[] data, final int length, final byte guard) {
        try {
            int crc = -1;
            for (int i = 0; i < length; ++i) {
                crc = (crc >>> 8 ^ PacketBuffer.crcTable[(crc ^ data[i]) & 0xFF]);
            }
            return ~crc;
        }
        catch (RuntimeException ex) {
            throw ConfigDefinition.wrapException(ex, "cl.a(" + ')');
        }
    }
}
