/**
 * Builds a table of SpriteFrameTable entries for one group of an archive and pairs each entry with
 * a definition loaded from a second archive. Every file in the group starts with a two-byte key.
 * Files with equal keys share one ArrayDefinition, which is found in a list local to the
 * constructor or else read from the second archive and added to that list. tryCreate first checks
 * that every file and every keyed definition can be read, and returns null instead of building a
 * partial table. The isSet methods then report the hasSpecialFrame flag of the entry stored at a
 * file id, and packCoordinates is a separate static helper.
 */
public class FlagTable extends LinkedNode {

    SpriteFrameTable[] entries;
    public static final int ENTRY_SHIFT = 8;
    public static final int GROUP_LIMIT = 23;
    public static final int PACKED_LIMIT = 225;
    public static final int SLOT_COUNT = 78;
    static final int TABLE_SIZE = 9;

    FlagTable(IndexedArchive rootArchive, IndexedArchive fallbackArchive, int group, boolean bulkMode) {
        try {
            LinkedQueue2 lruCache = new LinkedQueue2();
            // Entries are indexed by file id, so the array is sized from the group's file count,
            // and any id that has no file stays null.
            entries = new SpriteFrameTable[rootArchive.getFileCount(group, (byte) 0)];
            int[] fileIndices = rootArchive.getFileIndices(group, 1730903291);

            for (int i = 0; i < fileIndices.length; i++) {
                int fileId = fileIndices[i];
                byte[] data = rootArchive.getFileBytes(group, fileId, -524967857);
                ArrayDefinition resolved = null;
                // The first two bytes hold the key of the shared definition
                int targetKey = (data[0] & 0xFF) << 8 | data[1] & 0xFF;

                // Example: leading bytes 0x01 0x2C give key 300. The search is linear, and the
                // first node whose id, multiplied as shown, equals the key is reused.
                for (ArrayDefinition node = (ArrayDefinition) lruCache.first(); null != node; node =
                        (ArrayDefinition) lruCache.next()) {
                    if (targetKey == -374464533 * node.id) {
                        resolved = node;
                        break;
                    }
                }

                if (null == resolved) {
                    byte[] fallbackData;

                    // With bulkMode the key picks the file inside group 0; otherwise the key picks
                    // the group and file 0 is read.
                    if (bulkMode) {
                        fallbackData = fallbackArchive.readFileContent(0, targetKey, 1968996000);
                    } else {
                        fallbackData = fallbackArchive.readFileContent(targetKey, 0, 1428347618);
                    }

                    resolved = new ArrayDefinition(targetKey, fallbackData);
                    // Adding the definition lets later files in this group with the same key share
                    // this instance. The list is dropped when the constructor ends.
                    lruCache.add(resolved);
                }

                entries[fileIndices[i]] = new SpriteFrameTable(data, resolved);
            }
        } catch (RuntimeException exception) {
            throw ConfigDefinition.wrapException(exception, "dv.<init>(" + ')');
        }
    }

    /**
     * Halves y once for each threshold (179, 192, 217, 243) that level exceeds, then adds level /
     * 2, x / 4 shifted left 10 and y / 32 shifted left 7. Example: x 8, y 64, level 200 halves y
     * twice to 16, which gives 100 + 2048 + 0 = 2148. When a threshold is passed, check must be
     * -1997971488 or an IllegalStateException is thrown.
     */
    static final int packCoordinates(int x, int y, int level, int check) {
        try {
            if (level > 179) {
                if (check != -1997971488) {
                    throw new IllegalStateException();
                }

                y /= 2;
            }

            if (level > 192) {
                if (check != -1997971488) {
                    throw new IllegalStateException();
                }

                y /= 2;
            }

            if (level > 217) {
                if (check != -1997971488) {
                    throw new IllegalStateException();
                }

                y /= 2;
            }

            if (level > 243) {
                if (check != -1997971488) {
                    throw new IllegalStateException();
                }

                y /= 2;
            }

            return level / 2 + (x / 4 << 10) + (y / 32 << 7);
        } catch (RuntimeException exception) {
            throw ConfigDefinition.wrapException(exception, "dv.q(" + ')');
        }
    }

    /**
     * Reads every file and its keyed definition without stopping at the first gap. Any missing
     * piece makes the result null, and so does any Exception thrown while the table is built.
     */
    public static FlagTable tryCreate(IndexedArchive rootArchive, IndexedArchive fallbackArchive, int group, boolean bulkMode) {
        boolean loadable = true;
        int[] fileIndices = rootArchive.getFileIndices(group, 1834529222);

        for (int i = 0; i < fileIndices.length; i++) {
            int fileId = fileIndices[i];
            byte[] data = rootArchive.readFileContent(group, fileId, 428773306);

            if (data == null) {
                loadable = false;
            } else {
                // A file shorter than two bytes throws out of this method here, because this read
                // is outside the try.
                int targetKey = (data[0] & 0xFF) << 8 | data[1] & 0xFF;
                byte[] fallbackData;

                if (bulkMode) {
                    fallbackData = fallbackArchive.readFileContent(0, targetKey, 1607854403);
                } else {
                    fallbackData = fallbackArchive.readFileContent(targetKey, 0, 1798830505);
                }

                if (null == fallbackData) {
                    loadable = false;
                }
            }
        }

        if (!loadable) {
            return null;
        } else {
            try {
                FlagTable table = new FlagTable(rootArchive, fallbackArchive, group, bulkMode);
                return table;
            } catch (Exception exception) {
                return null;
            }
        }
    }

    /**
     * The slot must be a file id that received an entry. An unfilled slot throws
     * NullPointerException, and an id past the end of the array throws
     * ArrayIndexOutOfBoundsException.
     */
    public boolean isSetAt(int slot) {
        SpriteFrameTable entry = entries[slot];
        return entry.hasSpecialFrame;
    }

    /**
     * Same lookup as isSetAt.
     */
    public boolean isSetAlt(int slot) {
        SpriteFrameTable entry = entries[slot];
        return entry.hasSpecialFrame;
    }

    public boolean isSetAtIndex(int slot) {
        SpriteFrameTable entry = entries[slot];
        return entry.hasSpecialFrame;
    }

    public boolean isSetFrom(int slot) {
        SpriteFrameTable entry = entries[slot];
        return entry.hasSpecialFrame;
    }

    /**
     * Same lookup as isSetAt, but any RuntimeException is rethrown through
     * ConfigDefinition.wrapException with this method's tag.
     */
    public boolean isSetChecked(int slot, int guard) {
        try {
            SpriteFrameTable entry = entries[slot];
            return entry.hasSpecialFrame;
        } catch (RuntimeException exception) {
            throw ConfigDefinition.wrapException(exception, "dv.h(" + ')');
        }
    }
}
