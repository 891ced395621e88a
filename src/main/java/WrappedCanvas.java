/*
 * Wraps an AWT component in a Canvas so that paint and update calls reach that component, and also
 * holds static helpers used elsewhere. The helpers decode Latin-style byte runs into strings,
 * quicksort ErrorReporter records on up to four chosen keys, build a case-aware sort index for a
 * character, and extract a bit range from VarBitStore.varps using a cached TileSettings
 * definition. The last helper reads a table of class, field and method names from a PacketBuffer,
 * resolves them by reflection into a MemberCache and queues it on
 * ReflectiveMemberLoader.pendingQueue. Most methods take an extra check argument that must hold
 * one exact value, or they throw IllegalStateException. They also rethrow any RuntimeException
 * through ConfigDefinition.wrapException with a short tag.
 */
import java.awt.Canvas;
import java.awt.Component;
import java.awt.Graphics;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

public final class WrappedCanvas extends Canvas {
    static final int MAX_LEVEL_A = 46;
    public static IndexedArchive pool;
    static final int LIMIT_W = 1020;
    public static final int LIMIT_FR = 138;
    static final int LIMIT_J = 10;
    public static final int FLAG_R = 0;
    public static final int LIMIT_AD = 17;
    /**
     * The component that receives every paint and update call made on this canvas. It is set once
     * in the constructor and never checked for null, so a null component fails on the first
     * repaint.
     */
    Component component;
    static final int LIMIT_G = 200;
    public static final int LIMIT_CK = 77;

    /**
     * Passes the call straight to the wrapped component with no exception wrapping, so a
     * RuntimeException reaches the caller unchanged. forwardUpdate and pushUpdate behave the same
     * way.
     */
    public final void relayUpdate(Graphics graphics) {
        this.component.update(graphics);
    }

    /**
     * Overrides Canvas.update, which would otherwise clear the area and then call paint. Any
     * clearing now depends on the wrapped component's own update.
     */
    public final void update(final Graphics graphics) {
        try {
            this.component.update(graphics);
        } catch (final RuntimeException exception) {
            // The tag "bv.update()" built here lets the wrapped exception be traced back to this
            // method.
            throw ConfigDefinition.wrapException(exception, "bv.update(" + ')');
        }
    }

    public final void forwardUpdate(final Graphics graphics) {
        this.component.update(graphics);
    }

    // Decodes CP1252 bytes into a string, skipping zero bytes.
    public static String decodeText(final byte[] bytes, final int offset, final int length, final byte flag) {
        try {
            // The buffer holds length chars because each input byte yields at most one char. i
            // counts the chars actually written, and only the first i are turned into the result
            // string.
            final char[] array = new char[length];
            int i = 0;
        decoded:
            {
            highByteCheck:
                {
                scan:
                    while (true) {
                        for (int j = 0; j < length; ++j) {
                            // Masking with 0xFF turns the signed byte into 0..255, so the range
                            // tests below work on unsigned values.
                            int n = bytes[offset + j] & 0xFF;
                            // A zero byte is dropped when flag is -1. With any other flag it
                            // breaks out of scan and reaches the IllegalStateException after the
                            // loop.
                            if (0 != n) {
                                if (n >= 128) {
                                    // With any flag other than -1, the first byte of 128 or more
                                    // exits highByteCheck and throws. In that mode only input of
                                    // 7-bit bytes with no zeros decodes successfully.
                                    if (flag != -1) {
                                        break highByteCheck;
                                    }
                                    // Bytes 128..159 are remapped through Cp1252Table.characters
                                    // at index n - 128. Bytes 160..255 are kept as the char with
                                    // the same code.
                                    if (n < 160) {
                                        if (flag != -1) {
                                            break highByteCheck;
                                        }
                                        char b = Cp1252Table.characters[n - 128];
                                        // A table slot holding '\0' has no mapping, so a '?' is
                                        // stored in its place.
                                        if (b == '\0') {
                                            if (flag != -1) {
                                                break highByteCheck;
                                            }
                                            b = '?';
                                        }
                                        n = b;
                                    }
                                }
                                // Example with flag -1 and input {0x48, 0x00, 0xA9}: 0x48 is
                                // stored as 'H', the zero is skipped, and 0xA9 is stored as char
                                // 0xA9, giving a two-char string.
                                array[i++] = (char)n;
                            }
                            else if (flag != -1) {
                                break scan;
                            }
                        }
                        // Reaching this point means every byte was accepted, so control skips both
                        // throws and returns the decoded prefix.
                        break decoded;
                    }
                    throw new IllegalStateException();
                }
                throw new IllegalStateException();
            }
            return new String(array, 0, i);
        }
        catch (RuntimeException ex) {
            throw ConfigDefinition.wrapException(ex, "bv.w(" + ')');
        }
    }

    public final void pushUpdate(final Graphics graphics) {
        this.component.update(graphics);
    }

    // Quicksort over four keys; array2 selects each key, array3 its direction (1 or 0).
    static void sortRecords(final ErrorReporter[] array, final int n, final int n2, final int[] array2, final int[] array3, final int n3) {
        try {
            // The range is inclusive from n to n2. A range of one element, or an empty one (n >=
            // n2), needs no work.
            if (n < n2) {
                // n3 must be below -1249052471. Otherwise this check throws, and later checks of
                // the same kind throw or return early and leave the range partly partitioned.
                if (n3 >= -1249052471) {
                    throw new IllegalStateException();
                }
                // Both cursors start one step outside the range because each scan moves its cursor
                // before the first comparison.
                int n4 = n - 1;
                int n5 = 1 + n2;
                // The middle element becomes the pivot and is swapped into slot n; for n = 0 and
                // n2 = 9 it is element 4. The pivot object stays referenced as errorReporter while
                // elements move around it.
                final int middle = (n2 + n) / 2;
                final ErrorReporter errorReporter = array[middle];
                array[middle] = array[n];
                array[n] = errorReporter;
                while (n4 < n5) {
                    if (n3 >= -1249052471) {
                        throw new IllegalStateException();
                    }
                    int keepScanning = 1;
                    // The right scan moves n5 left past every record that belongs after the pivot.
                    // Keys are compared in the order given by array2[0..3].
                    do {
                        --n5;
                        int i = 0;
                        while (i < 4) {
                            if (n3 >= -1249052471) {
                                return;
                            }
                            int n6;
                            int n7;
                            // Key code 2 compares depth, code 1 compares hashCount, code 3
                            // compares dirty as 0 or 1, and any other code compares baseX. Each
                            // stored int is first multiplied by a fixed constant.
                            if (array2[i] == 2) {
                                if (n3 >= -1249052471) {
                                    return;
                                }
                                n6 = array[n5].depth * 421538335;
                                n7 = errorReporter.depth * 421538335;
                            }
                            else if (array2[i] == 1) {
                                if (n3 >= -1249052471) {
                                    throw new IllegalStateException();
                                }
                                n6 = -1073533785 * array[n5].hashCount;
                                n7 = errorReporter.hashCount * -1073533785;
                                // A hashCount of -1 becomes 2001 when that key is ascending
                                // (array3[i] == 1). It then orders after values up to 2000 rather
                                // than first.
                                if (-1 == n6 && 1 == array3[i]) {
                                    if (n3 >= -1249052471) {
                                        throw new IllegalStateException();
                                    }
                                    n6 = 2001;
                                }
                                if (-1 == n7) {
                                    if (n3 >= -1249052471) {
                                        throw new IllegalStateException();
                                    }
                                    if (array3[i] == 1) {
                                        if (n3 >= -1249052471) {
                                            throw new IllegalStateException();
                                        }
                                        n7 = 2001;
                                    }
                                }
                            }
                            else if (array2[i] == 3) {
                                int dirtyValue;
                                if (array[n5].dirty) {
                                    if (n3 >= -1249052471) {
                                        return;
                                    }
                                    dirtyValue = 1;
                                }
                                else {
                                    dirtyValue = 0;
                                }
                                n6 = dirtyValue;
                                n7 = errorReporter.dirty ? 1 : 0;
                            }
                            else {
                                n6 = -1908479139 * array[n5].baseX;
                                n7 = -1908479139 * errorReporter.baseX;
                            }
                            // When the key values tie, the next key decides. If all four keys tie,
                            // keepScanning is cleared so the scan stops at a record equal to the
                            // pivot.
                            if (n7 == n6) {
                                if (n3 >= -1249052471) {
                                    throw new IllegalStateException();
                                }
                                if (3 == i) {
                                    if (n3 >= -1249052471) {
                                        throw new IllegalStateException();
                                    }
                                    keepScanning = 0;
                                }
                                ++i;
                                continue;
                            }
                            // For an ascending key, a record greater than the pivot keeps the scan
                            // moving. For a descending key (0), a smaller record keeps it moving.
                            if (array3[i] == 1) {
                                if (n3 >= -1249052471) {
                                    throw new IllegalStateException();
                                }
                                if (n6 > n7) {
                                    break;
                                }
                            }
                            if (0 == array3[i]) {
                                if (n3 >= -1249052471) {
                                    throw new IllegalStateException();
                                }
                                if (n6 < n7) {
                                    if (n3 >= -1249052471) {
                                        throw new IllegalStateException();
                                    }
                                    break;
                                }
                            }
                            // Any other result, including a direction code other than 0 or 1,
                            // stops the scan at this record.
                            keepScanning = 0;
                            break;
                        }
                    } while (keepScanning != 0);
                    if (n3 >= -1249052471) {
                        return;
                    }
                    keepScanning = 1;
                    // The left scan mirrors the right one. n4 moves right past records that belong
                    // before the pivot, using the opposite comparisons for each direction.
                    do {
                        ++n4;
                        int j = 0;
                        while (j < 4) {
                            if (n3 >= -1249052471) {
                                throw new IllegalStateException();
                            }
                            int n8;
                            int n9;
                            if (array2[j] == 2) {
                                n8 = 421538335 * array[n4].depth;
                                n9 = errorReporter.depth * 421538335;
                            }
                            else if (array2[j] == 1) {
                                if (n3 >= -1249052471) {
                                    return;
                                }
                                n8 = array[n4].hashCount * -1073533785;
                                n9 = -1073533785 * errorReporter.hashCount;
                                if (-1 == n8 && array3[j] == 1) {
                                    if (n3 >= -1249052471) {
                                        return;
                                    }
                                    n8 = 2001;
                                }
                                if (n9 == -1) {
                                    if (n3 >= -1249052471) {
                                        throw new IllegalStateException();
                                    }
                                    if (array3[j] == 1) {
                                        if (n3 >= -1249052471) {
                                            throw new IllegalStateException();
                                        }
                                        n9 = 2001;
                                    }
                                }
                            }
                            else if (array2[j] == 3) {
                                if (n3 >= -1249052471) {
                                    throw new IllegalStateException();
                                }
                                int recordDirty;
                                if (array[n4].dirty) {
                                    if (n3 >= -1249052471) {
                                        throw new IllegalStateException();
                                    }
                                    recordDirty = 1;
                                }
                                else {
                                    recordDirty = 0;
                                }
                                n8 = recordDirty;
                                int pivotDirty;
                                if (errorReporter.dirty) {
                                    if (n3 >= -1249052471) {
                                        throw new IllegalStateException();
                                    }
                                    pivotDirty = 1;
                                }
                                else {
                                    pivotDirty = 0;
                                }
                                n9 = pivotDirty;
                            }
                            else {
                                n8 = -1908479139 * array[n4].baseX;
                                n9 = -1908479139 * errorReporter.baseX;
                            }
                            if (n8 == n9) {
                                if (n3 >= -1249052471) {
                                    return;
                                }
                                if (j == 3) {
                                    if (n3 >= -1249052471) {
                                        throw new IllegalStateException();
                                    }
                                    keepScanning = 0;
                                }
                                ++j;
                                continue;
                            }
                            if (array3[j] == 1) {
                                if (n3 >= -1249052471) {
                                    throw new IllegalStateException();
                                }
                                if (n8 < n9) {
                                    if (n3 >= -1249052471) {
                                        throw new IllegalStateException();
                                    }
                                    break;
                                }
                            }
                            // This stops the left scan unless the key is descending and the record
                            // is greater than the pivot. An ascending record smaller than the
                            // pivot already left through the break above.
                            if (array3[j] != 0 || n8 <= n9) {
                                keepScanning = 0;
                            }
                            break;
                        }
                    } while (keepScanning != 0);
                    if (n3 >= -1249052471) {
                        return;
                    }
                    // Two records each on the wrong side are swapped. When the cursors meet or
                    // cross, n5 marks the end of the left partition.
                    if (n4 < n5) {
                        if (n3 >= -1249052471) {
                            return;
                        }
                        final ErrorReporter errorReporter2 = array[n4];
                        array[n4] = array[n5];
                        array[n5] = errorReporter2;
                    }
                }
                // Both halves are sorted by recursion, each passing a check value below the
                // -1249052471 threshold. The split at n5 always leaves at least one element on
                // each side, so the recursion shrinks.
                sortRecords(array, n, n5, array2, array3, -1791954139);
                sortRecords(array, 1 + n5, n2, array2, array3, -1719061737);
            }
        }
        catch (RuntimeException ex) {
            throw ConfigDefinition.wrapException(ex, "bv.x(" + ')');
        }
    }

    public final void relayPaint(final Graphics graphics) {
        this.component.paint(graphics);
    }

    public final void forwardPaint(final Graphics graphics) {
        this.component.paint(graphics);
    }

    WrappedCanvas(final Component component) {
        try {
            this.component = component;
        }
        catch (RuntimeException ex) {
            throw ConfigDefinition.wrapException(ex, "bv.<init>(" + ')');
        }
    }

    public final void paint(final Graphics graphics) {
        try {
            this.component.paint(graphics);
        }
        catch (RuntimeException ex) {
            throw ConfigDefinition.wrapException(ex, "bv.paint(" + ')');
        }
    }

    static int caseIndex(final char ch, final int n, final int n2) {
        try {
            // Shifting by 4 leaves the low four bits free, so a flag can be added without clashing
            // with the next character's index.
            int n3 = ch << 4;
            if (!Character.isUpperCase(ch)) {
                if (n2 != -782534463) {
                    throw new IllegalStateException();
                }
                // Lowercase and other non-cased characters return ch << 4 here. The n2 check only
                // runs on this path, so an uppercase character skips it.
                if (!Character.isTitleCase(ch)) {
                    return n3;
                }
                if (n2 != -782534463) {
                    throw new IllegalStateException();
                }
            }
            // Uppercase and titlecase characters use their lowercase form plus 1. 'a' (97) gives
            // 1552 and 'A' gives 1553, so the two cases of a letter sort next to each other.
            n3 = (Character.toLowerCase(ch) << 4) + 1;
            return n3;
        }
        catch (RuntimeException ex) {
            throw ConfigDefinition.wrapException(ex, "bv.w(" + ')');
        }
    }

    // Extracts the bit range described by the definition from the stored value.
    public static int getFlagMask(final int i, final int n) {
        try {
            // Definitions are cached by id. A hit still requires n to be 595680945, or the call
            // throws.
            TileSettings tileSettings = (TileSettings) TileSettings.cache.get(i);
            if (tileSettings != null) {
                if (n != 595680945) {
                    throw new IllegalStateException();
                }
            }
            else {
                // On a miss, the definition bytes are fetched from group 14 at index i. If none
                // come back, a default TileSettings is used without decoding.
                final byte[] fileBytes = TileSettings.listener.getFileBytes(14, i, -524967857);
                tileSettings = new TileSettings();
                if (null != fileBytes) {
                    if (n != 595680945) {
                        throw new IllegalStateException();
                    }
                    tileSettings.decode(new PacketBuffer(fileBytes), 2024949140);
                }
                // The new object is cached even when it was never decoded, so a later call with
                // the same id can find it without fetching again.
                TileSettings.cache.put(tileSettings, i);
            }
            // The decoded baseX selects the varp, baseY is the lowest bit and plane is the highest
            // bit. The multiplications by constants recover those values from the stored fields.
            final int n2 = -1150464287 * tileSettings.baseX;
            final int n3 = 1176711771 * tileSettings.baseY;
            final int n4 = -1710549577 * tileSettings.plane;
            // Shift binds tighter than &, so the varp is shifted right by the low bit before
            // masking. For a low bit of 4 and a high bit of 7, this gives (varp >> 4) &
            // BIT_MASKS[3].
            return VarBitStore.BIT_MASKS[n4 - n3] & VarBitStore.varps[n2] >> n3;
        }
        catch (RuntimeException ex) {
            throw ConfigDefinition.wrapException(ex, "bv.b(" + ')');
        }
    }

    public static void readReflectionTable(final PacketBuffer buffer, final int n, final byte b) {
        try {
            final MemberCache obj = new MemberCache();
            // The entry count is one unsigned byte, so at most 255 entries. All six per-entry
            // arrays are then allocated with that same count.
            obj.count = buffer.readUnsignedByte((byte) 28) * 1945201121;
            obj.mode = buffer.readInt((short) 160) * -990755143;
            obj.indices = new int[976263713 * obj.count];
            obj.offsets = new int[976263713 * obj.count];
            obj.fields = new Field[976263713 * obj.count];
            obj.sizes = new int[976263713 * obj.count];
            obj.methods = new Method[976263713 * obj.count];
            obj.blocks = new byte[obj.count * 976263713][][];
            for (int i = 0; i < obj.count * 976263713; ++i) {
                // A b of -1 aborts on the first entry. With zero entries the check never runs, and
                // an empty MemberCache is still queued.
                if (b == -1) {
                    throw new IllegalStateException();
                }
                try {
                    // The type byte selects the entry form. Types 0, 1 and 2 name a field, and
                    // types 3 and 4 name a method.
                    final int unsignedByte = buffer.readUnsignedByte((byte) 28);
                    if (unsignedByte != 0 && unsignedByte != 1) {
                        if (b == -1) {
                            throw new IllegalStateException();
                        }
                        if (unsignedByte != 2) {
                            if (unsignedByte != 3) {
                                if (unsignedByte != 4) {
                                    // A type above 4 reads nothing more and leaves the entry at
                                    // its defaults. The next entry's type byte is then read from
                                    // the following byte.
                                    continue;
                                }
                                if (b == -1) {
                                    throw new IllegalStateException();
                                }
                            }
                            // A method entry carries a class name, a method name, an argument
                            // count byte and one type name per argument.
                            final String s3 = new String(buffer.readString(-987002909));
                            final String s4 = new String(buffer.readString(-978404704));
                            final int unsignedByte2 = buffer.readUnsignedByte((byte) 28);
                            final String[] array = new String[unsignedByte2];
                            for (int j = 0; j < unsignedByte2; ++j) {
                                if (b == -1) {
                                    throw new IllegalStateException();
                                }
                                array[j] = new String(buffer.readString(-932264747));
                            }
                            final byte[][] array2 = new byte[unsignedByte2][];
                            // Only type 3 also carries one length-prefixed byte block per
                            // argument. For type 4 the stored blocks array holds only nulls.
                            if (3 == unsignedByte) {
                                if (b == -1) {
                                    throw new IllegalStateException();
                                }
                                for (int k = 0; k < unsignedByte2; ++k) {
                                    if (b == -1) {
                                        throw new IllegalStateException();
                                    }
                                    final int int2 = buffer.readInt((short) 160);
                                    array2[k] = new byte[int2];
                                    buffer.readBytes(array2[k], 0, int2, -688960291);
                                }
                            }
                            obj.indices[i] = unsignedByte;
                            // All of the entry's bytes are read before any class is resolved. A
                            // lookup failure therefore leaves the buffer positioned at the next
                            // entry.
                            final Class[] array3 = new Class[unsignedByte2];
                            for (int l = 0; l < unsignedByte2; ++l) {
                                if (b == -1) {
                                    throw new IllegalStateException();
                                }
                                array3[l] = MiscUtils.classForDescriptor(array[l], (byte) 15);
                            }
                            obj.methods[i] = MiscUtils.classForDescriptor(s3, (byte) (-111)).getDeclaredMethod(s4, array3);
                            obj.blocks[i] = array2;
                            continue;
                        }
                        if (b == -1) {
                            throw new IllegalStateException();
                        }
                    }
                    // Types 0, 1 and 2 read a class name and a field name. Only type 1 follows
                    // them with an int, stored in sizes; the others store 0.
                    final String s = new String(buffer.readString(-2124647908));
                    final String s7 = new String(buffer.readString(-818796248));
                    int int1 = 0;
                    if (unsignedByte == 1) {
                        int1 = buffer.readInt((short) 160);
                    }
                    obj.indices[i] = unsignedByte;
                    obj.sizes[i] = int1;
                    obj.fields[i] = MiscUtils.classForDescriptor(s, (byte) (-7)).getDeclaredField(s7);
                }
                catch (ClassNotFoundException ex) {
                    // A failed resolution is recorded in offsets by cause: -1 class not found, -2
                    // security, -3 null pointer, -4 any other Exception, -5 any other Throwable.
                    // The loop then goes on to the next entry.
                    obj.offsets[i] = -1;
                }
                catch (SecurityException ex2) {
                    obj.offsets[i] = -2;
                }
                catch (NullPointerException ex3) {
                    obj.offsets[i] = -3;
                }
                catch (Exception ex4) {
                    obj.offsets[i] = -4;
                }
                catch (Throwable t) {
                    obj.offsets[i] = -5;
                }
            }
            // The filled cache is queued for ReflectiveMemberLoader, including entries that failed
            // to resolve.
            ReflectiveMemberLoader.pendingQueue.add(obj);
        }
        catch (RuntimeException ex5) {
            throw ConfigDefinition.wrapException(ex5, "bv.k(" + ')');
        }
    }
}
