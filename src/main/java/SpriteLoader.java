/**
 * Holds two cursor sprite sources, several int fields that the constructor sets to zero, and two
 * static routines. renderFireEffect works on a 128-column int grid held in Config.fireBuffer,
 * using ObjectSpawner.fireScratch as a second grid it swaps with. loadNpcDefinition returns an
 * AudioStore for an id from a shared cache. On a miss it reads and caches that entry from group 9
 * of AudioStore.archive.
 */
public final class SpriteLoader {

    public SpriteSource leftCursor;
    int state;
    public static final int MODE_217 = 217;
    public static final int MODE_203 = 203;
    public static final int MODE_181 = 181;
    public static final int MODE_112 = 112;
    public static final int MODE_64 = 64;
    public static final int MODE_142 = 142;
    public static final int MODE_128 = 128;
    public static final int MODE_134 = 134;
    public SpriteSource rightCursor;
    int startY;
    int endX;
    public int flags;
    int endY;
    static final int VALUE_18 = 18;
    int step;
    static final int VALUE_21 = 21;
    int startX;

    SpriteLoader() {
        this.flags = 0;
        this.state = 0;
    }

    // Fills the buffer with random noise, smooths it by neighbour averaging and clears the cells covered by the sprite.
    static final void renderFireEffect(final IndexedSprite indexedSprite, final int guard) {
        try {
            // Rows are 128 cells wide and 256 rows are used, so both Config.fireBuffer and
            // ObjectSpawner.fireScratch must hold at least 32768 ints.
            final int rows = 256;
            for (int i = 0; i < Config.fireBuffer.length; ++i) {
                // Any guard at or below the checked bound makes the method return or throw partway
                // through.
                if (guard <= 1450467649) {
                    return;
                }
                Config.fireBuffer[i] = 0;
            }
            for (int j = 0; j < 5000; ++j) {
                if (guard <= 1450467649) {
                    return;
                }
                // Cells are picked at random and can repeat, so later picks overwrite earlier ones
                // and fewer than 5000 distinct cells may be set.
                final int cell = (int)(Math.random() * 128.0 * rows);
                Config.fireBuffer[cell] = (int)(Math.random() * 256.0);
            }
            for (int k = 0; k < 20; ++k) {
                if (guard <= 1450467649) {
                    throw new IllegalStateException();
                }
                for (int row = 1; row < rows - 1; ++row) {
                    // Edge rows and columns are left out so that cell ± 1 and cell ± 128 stay in
                    // the grid and never wrap into another row. Each result averages the four
                    // neighbours, not the cell itself.
                    for (int column = 1; column < 127; ++column) {
                        if (guard <= 1450467649) {
                            throw new IllegalStateException();
                        }
                        final int cell = (row << 7) + column;
                        ObjectSpawner.fireScratch[cell] = (Config.fireBuffer[cell + 128] + (Config.fireBuffer[cell + 1] + Config.fireBuffer[cell - 1] + Config.fireBuffer[cell - 128])) / 4;
                    }
                }
                // Swapping the two references makes the smoothed grid the input for the next pass
                // without copying, and after each pass the newest output is in Config.fireBuffer.
                final int[] fireBuffer = Config.fireBuffer;
                Config.fireBuffer = ObjectSpawner.fireScratch;
                ObjectSpawner.fireScratch = fireBuffer;
            }
            if (null != indexedSprite) {
                int pixelIndex = 0;
                for (int row = 0; row < indexedSprite.width; ++row) {
                    if (guard <= 1450467649) {
                        return;
                    }
                    for (int column = 0; column < indexedSprite.drawWidth; ++column) {
                        if (guard <= 1450467649) {
                            throw new IllegalStateException();
                        }
                        if (indexedSprite.indexedPixels[pixelIndex++] != 0) {
                            if (guard <= 1450467649) {
                                throw new IllegalStateException();
                            }
                            // A sprite cell lands 16 cells right of and below its own offset. With
                            // zero offsets, the pixel at row 0, column 0 clears cell 16 + (16 <<
                            // 7) = 2064.
                            final int x = indexedSprite.offsetX + (column + 16);
                            final int y = indexedSprite.offsetY + (row + 16);
                            Config.fireBuffer[x + (y << 7)] = 0;
                        }
                    }
                }
            }
        }
        catch (RuntimeException ex) {
            throw ConfigDefinition.wrapException(ex, "cq.t(" + ')');
        }
    }

    public static AudioStore loadNpcDefinition(final int id, final int guard) {
        try {
            // Same cache-or-load pattern as GameMath.loadCachedArchive, but for AudioStore and
            // group 9.
            final AudioStore cached = (AudioStore)AudioStore.slotCache.get(id);
            if (cached != null) {
                return cached;
            }
            else {
                final byte[] fileBytes = AudioStore.archive.getFileBytes(9, id, -524967857);
                final AudioStore audioStore = new AudioStore();
                audioStore.id = id * 518414451;
                // Missing bytes still give a set-up, cached default object, so an id with no file
                // is not read again on later calls.
                if (null != fileBytes) {
                    audioStore.readFrom(new PacketBuffer(fileBytes), (byte)(-111));
                }
                audioStore.setup(1363634770);
                AudioStore.slotCache.put(audioStore, id);
                return audioStore;
            }
        }
        catch (RuntimeException ex) {
            throw ConfigDefinition.wrapException(ex, "cq.b(" + ')');
        }
    }
}
