/**
 * Decodes indexed-colour sprite sets from archive data and turns them into IndexedSprite, ChunkRef
 * or ClippedSpriteDraw objects. The parseFloorData methods fill shared static state: the
 * dimensions and count in this class, and per-sprite offset, width, height and pixel tables that
 * live here and in ObjectDefinition3, ConfigArchive and client. The build methods read that state
 * and then null the tables, so each build must follow a parse that filled them. The name-based
 * loaders resolve a group and file name to ids, then delegate the loading to ErrorReporter,
 * ModelEntity or BufferedDataStream. The class itself is never instantiated.
 */
public class ModelLoader {

    /**
     * Shared full width from the last parsed trailer, held in scaled form. Parsing writes it
     * multiplied by -960373151, and every reader multiplies by -1543289439 before use, so it must
     * only be written the way the parse methods write it.
     */
    static int baseX;
    /**
     * Shared full height. It is scaled like baseX, but written with factor 1056521439 and read
     * with factor 2051112735.
     */
    static int baseY;
    /**
     * Per-sprite X offsets with one entry per parsed sprite. Entry i lines up with vertexY[i],
     * ObjectDefinition3.tempBuffer[i] (width), ConfigArchive.spriteHeights[i] and
     * client.spritePixels[i].
     */
    static int[] vertexX;
    static int[] vertexY;
    /**
     * Colour table for the parsed set. Entry 0 is never read from the data and stays 0, and a
     * stored colour of 0 is replaced by 1, so the value 0 appears only at index 0.
     */
    static int[] palette;
    static int plane;
    /**
     * Sprite count in scaled form, written multiplied by 394117621. Every array length and loop
     * bound multiplies it by -426368419 first.
     */
    static int count;

    public static final int TYPE_A = 102;
    static final int TYPE_B = 104;
    public static final int TYPE_C = 76;
    public static final int TYPE_D = 103;

    /**
     * Fetches one file by group and file id. It returns false without side effects when the
     * archive has no bytes for it; otherwise it hands the bytes to BufferedSocketStream.loadTables
     * and returns true.
     */
    public static boolean decodeLoaded(Archive archive, int groupId, int fileId) {
        byte[] data = archive.getFileBytes(groupId, fileId, -524967857);
        if (data == null) {
            return false;
        }
        BufferedSocketStream.loadTables(data, 820366962);
        return true;
    }

    /**
     * Returns null when ErrorReporter.loadSpriteData reports failure. Because of the conditional,
     * LocTable.buildSprites runs only after a successful load.
     */
    static IndexedSprite[] loadFrameModels(Archive archive, int groupId, int fileId) {
        return !ErrorReporter.loadSpriteData(archive, groupId, fileId, 44192498) ? null : LocTable.buildSprites(1664496421);
    }

    /**
     * Works like loadFrameModels; only the int arguments passed to the two helper calls differ.
     */
    static IndexedSprite[] loadSequenceModels(Archive archive, int groupId, int fileId) {
        return !ErrorReporter.loadSpriteData(archive, groupId, fileId, -156444517) ? null : LocTable.buildSprites(2059864069);
    }

    /**
     * Third copy of the same load-then-build pattern. A failed load gives null and skips
     * buildSprites.
     */
    static IndexedSprite[] loadTextureModels(Archive archive, int groupId, int fileId) {
        return !ErrorReporter.loadSpriteData(archive, groupId, fileId, -619757759) ? null : LocTable.buildSprites(-826170497);
    }

    /**
     * Turns the group name into a group id, then looks up the file name inside that group. Both
     * ids go straight to ModelEntity.loadIndexedSprites, which decides what happens when a name is
     * not found.
     */
    public static IndexedSprite[] loadNamedFrames(Archive archive, String groupName, String fileName) {
        int groupId = archive.findGroupIdByName(groupName, -1594302355);
        int fileId = archive.getFileIdByName(groupId, fileName, (byte) -22);
        return ModelEntity.loadIndexedSprites(archive, groupId, fileId, (short) 11138);
    }

    /**
     * Same name-to-id lookup as loadNamedFrames; only the short passed to loadIndexedSprites
     * differs.
     */
    public static IndexedSprite[] loadNamedBones(Archive archive, String groupName, String fileName) {
        int groupId = archive.findGroupIdByName(groupName, -1594302355);
        int fileId = archive.getFileIdByName(groupId, fileName, (byte) -28);
        return ModelEntity.loadIndexedSprites(archive, groupId, fileId, (short) -12195);
    }

    /**
     * Another name-based delegate to ModelEntity.loadIndexedSprites, differing only in the short
     * argument.
     */
    public static IndexedSprite[] loadNamedSkins(Archive archive, String groupName, String fileName) {
        int groupId = archive.findGroupIdByName(groupName, -1594302355);
        int fileId = archive.getFileIdByName(groupId, fileName, (byte) -77);
        return ModelEntity.loadIndexedSprites(archive, groupId, fileId, (short) -4787);
    }

    /**
     * Name-based delegate, differing only in the byte and short arguments.
     */
    public static IndexedSprite[] loadNamedMeshes(Archive archive, String groupName, String fileName) {
        int groupId = archive.findGroupIdByName(groupName, -1594302355);
        int fileId = archive.getFileIdByName(groupId, fileName, (byte) 47);
        return ModelEntity.loadIndexedSprites(archive, groupId, fileId, (short) -13754);
    }

    /**
     * Expands only sprite 0 of the parsed set into a ChunkRef with one int colour per pixel. For
     * example, a 4x3 sprite produces a 12-entry pixels array filled by palette lookups.
     */
    public static ChunkRef buildSingleFloorStatic() {
        ChunkRef chunk = new ChunkRef();
        chunk.baseX = baseX * -1543289439;
        chunk.baseY = 2051112735 * baseY;
        chunk.vertexX = vertexX[0];
        chunk.vertexY = vertexY[0];
        chunk.width = ObjectDefinition3.tempBuffer[0];
        chunk.height = ConfigArchive.spriteHeights[0];
        int size = chunk.width * chunk.height;
        byte[] data = client.spritePixels[0];
        chunk.pixels = new int[size];
        // Masking with 255 turns the signed byte into 0..255, so a stored byte of -1 selects
        // palette[255] rather than a negative index.
        for (int index = 0; index < size; index++) {
            chunk.pixels[index] = palette[data[index] & 255];
        }
        // This method does not null the shared tables itself, unlike the IndexedSprite builders;
        // it ends with ByteBufferPool.clearCaches instead.
        ByteBufferPool.clearCaches(-1723534498);
        return chunk;
    }

    /**
     * Loads by name and wraps sprite 0 in an IndexedSprite. The sprite takes the palette and raw
     * index bytes by reference instead of expanding them to colours. A failed load returns null
     * and leaves the static tables as they were.
     */
    public static IndexedSprite loadNamedModelData(Archive archive, String groupName, String fileName) {
        int groupId = archive.findGroupIdByName(groupName, -1594302355);
        int fileId = archive.getFileIdByName(groupId, fileName, (byte) -100);
        if (!ErrorReporter.loadSpriteData(archive, groupId, fileId, -151959423)) {
            return null;
        }
        IndexedSprite model = new IndexedSprite();
        model.fullWidth = baseX * -1543289439;
        model.fullHeight = baseY * 2051112735;
        model.offsetX = vertexX[0];
        model.offsetY = vertexY[0];
        model.drawWidth = ObjectDefinition3.tempBuffer[0];
        model.width = ConfigArchive.spriteHeights[0];
        model.pixels = palette;
        model.indexedPixels = client.spritePixels[0];
        // The model already holds its own references, so nulling the statics does not affect it.
        // Any later build that reads vertexX[0] before another parse throws NullPointerException.
        vertexX = null;
        vertexY = null;
        ObjectDefinition3.tempBuffer = null;
        ConfigArchive.spriteHeights = null;
        palette = null;
        client.spritePixels = (byte[][]) null;
        return model;
    }

    /**
     * Same steps as loadNamedModelData; only the int arguments to the lookup and load calls
     * differ.
     */
    public static IndexedSprite loadNamedModelDataAlt(Archive archive, String groupName, String fileName) {
        int groupId = archive.findGroupIdByName(groupName, -1594302355);
        int fileId = archive.getFileIdByName(groupId, fileName, (byte) -69);
        if (!ErrorReporter.loadSpriteData(archive, groupId, fileId, 308164907)) {
            return null;
        }
        IndexedSprite model = new IndexedSprite();
        model.fullWidth = baseX * -1543289439;
        model.fullHeight = baseY * 2051112735;
        model.offsetX = vertexX[0];
        model.offsetY = vertexY[0];
        model.drawWidth = ObjectDefinition3.tempBuffer[0];
        model.width = ConfigArchive.spriteHeights[0];
        model.pixels = palette;
        model.indexedPixels = client.spritePixels[0];
        vertexX = null;
        vertexY = null;
        ObjectDefinition3.tempBuffer = null;
        ConfigArchive.spriteHeights = null;
        palette = null;
        client.spritePixels = (byte[][]) null;
        return model;
    }

    /**
     * The ids are resolved and checked against archive, but the bytes handed to
     * ObjectDefinition2.buildLoader come from otherArchive with the same ids. The two archives
     * must therefore use matching group and file numbering.
     */
    public static ClippedSpriteDraw loadNamedGroup(Archive archive, Archive otherArchive, String groupName, String fileName) {
        int groupId = archive.findGroupIdByName(groupName, -1594302355);
        int fileId = archive.getFileIdByName(groupId, fileName, (byte) 53);
        if (!ErrorReporter.loadSpriteData(archive, groupId, fileId, -1939501103)) {
            return null;
        }
        return ObjectDefinition2.buildLoader(otherArchive.getFileBytes(groupId, fileId, -524967857), -735196423);
    }

    /**
     * Loads by name and, only on success, asks GameUtils.createSprite for the result; otherwise it
     * returns null.
     */
    public static ChunkRef loadNamedFloorSet(Archive archive, String groupName, String fileName) {
        int groupId = archive.findGroupIdByName(groupName, -1594302355);
        int fileId = archive.getFileIdByName(groupId, fileName, (byte) 11);
        return !ErrorReporter.loadSpriteData(archive, groupId, fileId, -265123909) ? null : GameUtils.createSprite(-633398828);
    }

    /**
     * Same two-archive pattern as loadNamedGroup, with different int arguments.
     */
    public static ClippedSpriteDraw loadNamedGroupB(Archive archive, Archive otherArchive, String groupName, String fileName) {
        int groupId = archive.findGroupIdByName(groupName, -1594302355);
        int fileId = archive.getFileIdByName(groupId, fileName, (byte) 4);
        if (!ErrorReporter.loadSpriteData(archive, groupId, fileId, -975973129)) {
            return null;
        }
        return ObjectDefinition2.buildLoader(otherArchive.getFileBytes(groupId, fileId, -524967857), -867087710);
    }

    /**
     * Third two-archive variant. The ids come from archive and the bytes from otherArchive.
     */
    public static ClippedSpriteDraw loadNamedGroupC(Archive archive, Archive otherArchive, String groupName, String fileName) {
        int groupId = archive.findGroupIdByName(groupName, -1594302355);
        int fileId = archive.getFileIdByName(groupId, fileName, (byte) 45);
        if (!ErrorReporter.loadSpriteData(archive, groupId, fileId, -962253461)) {
            return null;
        }
        return ObjectDefinition2.buildLoader(otherArchive.getFileBytes(groupId, fileId, -524967857), -1007307264);
    }

    /**
     * Always throws: the catch handles only RuntimeException, so the Error propagates and no
     * instance is ever created.
     */
    ModelLoader() throws Throwable {
        try {
            throw new Error();
        } catch (RuntimeException e1) {
            throw ConfigDefinition.wrapException(e1, "ck.<init>(" + ')');
        }
    }

    /**
     * Identical in behaviour to decodeLoaded: it returns false on missing bytes, otherwise feeds
     * loadTables and returns true.
     */
    public static boolean loadIfPresent(Archive archive, int groupId, int fileId) {
        byte[] data = archive.getFileBytes(groupId, fileId, -524967857);
        if (data == null) {
            return false;
        }
        BufferedSocketStream.loadTables(data, 820366962);
        return true;
    }

    /**
     * Loads an entry by file id alone through BufferedDataStream.loadEntry. On success it wraps
     * sprite 0 from the shared tables and then clears them.
     */
    public static IndexedSprite takeModel(Archive archive, int fileId) {
        if (!BufferedDataStream.loadEntry(archive, fileId, 992046621)) {
            return null;
        }
        IndexedSprite model = new IndexedSprite();
        // Both dimensions are read back through the fixed factors, because the fields hold scaled
        // values.
        model.fullWidth = baseX * -1543289439;
        model.fullHeight = baseY * 2051112735;
        model.offsetX = vertexX[0];
        model.offsetY = vertexY[0];
        model.drawWidth = ObjectDefinition3.tempBuffer[0];
        model.width = ConfigArchive.spriteHeights[0];
        model.pixels = palette;
        model.indexedPixels = client.spritePixels[0];
        vertexX = null;
        vertexY = null;
        ObjectDefinition3.tempBuffer = null;
        ConfigArchive.spriteHeights = null;
        palette = null;
        client.spritePixels = (byte[][]) null;
        return model;
    }

    /**
     * Builds exactly as takeModel does; only the int passed to loadEntry differs.
     */
    public static IndexedSprite takeModelScaled(Archive archive, int fileId) {
        if (!BufferedDataStream.loadEntry(archive, fileId, 44878321)) {
            return null;
        }
        IndexedSprite model = new IndexedSprite();
        model.fullWidth = -1543289439 * baseX;
        model.fullHeight = baseY * 2051112735;
        model.offsetX = vertexX[0];
        model.offsetY = vertexY[0];
        model.drawWidth = ObjectDefinition3.tempBuffer[0];
        model.width = ConfigArchive.spriteHeights[0];
        model.pixels = palette;
        model.indexedPixels = client.spritePixels[0];
        vertexX = null;
        vertexY = null;
        ObjectDefinition3.tempBuffer = null;
        ConfigArchive.spriteHeights = null;
        palette = null;
        client.spritePixels = (byte[][]) null;
        return model;
    }

    /**
     * Fourth two-archive variant. A failed load returns null before otherArchive is touched.
     */
    public static ClippedSpriteDraw loadNamedGroupD(Archive archive, Archive otherArchive, String groupName, String fileName) {
        int groupId = archive.findGroupIdByName(groupName, -1594302355);
        int fileId = archive.getFileIdByName(groupId, fileName, (byte) 97);
        if (!ErrorReporter.loadSpriteData(archive, groupId, fileId, -2119245959)) {
            return null;
        }
        return ObjectDefinition2.buildLoader(otherArchive.getFileBytes(groupId, fileId, -524967857), -1623821439);
    }

    /**
     * Makes one IndexedSprite per parsed sprite. Every sprite shares the single palette array, and
     * each takes its own index byte array. With a count of zero it returns an empty array but
     * still clears the tables.
     */
    static IndexedSprite[] buildModelArray() {
        IndexedSprite[] models = new IndexedSprite[count * -426368419];
        for (int index = 0; index < count * -426368419; index++) {
            IndexedSprite model = models[index] = new IndexedSprite();
            model.fullWidth = baseX * -1543289439;
            model.fullHeight = baseY * 2051112735;
            model.offsetX = vertexX[index];
            model.offsetY = vertexY[index];
            model.drawWidth = ObjectDefinition3.tempBuffer[index];
            model.width = ConfigArchive.spriteHeights[index];
            model.pixels = palette;
            model.indexedPixels = client.spritePixels[index];
        }
        // Clearing happens only after the loop, because every iteration reads the tables at its
        // own index.
        vertexX = null;
        vertexY = null;
        ObjectDefinition3.tempBuffer = null;
        ConfigArchive.spriteHeights = null;
        palette = null;
        client.spritePixels = (byte[][]) null;
        return models;
    }

    /**
     * Same as loadNamedFloorSet apart from the int arguments; it returns null on a failed load.
     */
    public static ChunkRef loadNamedFloorSetB(Archive archive, String groupName, String fileName) {
        int groupId = archive.findGroupIdByName(groupName, -1594302355);
        int fileId = archive.getFileIdByName(groupId, fileName, (byte) -48);
        return !ErrorReporter.loadSpriteData(archive, groupId, fileId, -733395017) ? null : GameUtils.createSprite(-922601587);
    }

    /**
     * Expands every parsed sprite into its own ChunkRef with a freshly allocated int pixel array.
     * Unlike the single-floor builders, it nulls the shared tables itself when done.
     */
    static ChunkRef[] buildFloorSetArray() {
        ChunkRef[] chunks = new ChunkRef[count * -426368419];
        for (int index = 0; index < -426368419 * count; index++) {
            ChunkRef chunk = chunks[index] = new ChunkRef();
            chunk.baseX = -1543289439 * baseX;
            chunk.baseY = baseY * 2051112735;
            chunk.vertexX = vertexX[index];
            chunk.vertexY = vertexY[index];
            chunk.width = ObjectDefinition3.tempBuffer[index];
            chunk.height = ConfigArchive.spriteHeights[index];
            // Width times height gives the pixel count, for example 5x2 gives 10 palette lookups
            // for this sprite.
            int pixelCount = chunk.width * chunk.height;
            byte[] data = client.spritePixels[index];
            chunk.pixels = new int[pixelCount];
            for (int pixel = 0; pixel < pixelCount; pixel++) {
                chunk.pixels[pixel] = palette[data[pixel] & 255];
            }
        }
        // All sprites have been expanded by this point, so the shared tables can be released.
        vertexX = null;
        vertexY = null;
        ObjectDefinition3.tempBuffer = null;
        ConfigArchive.spriteHeights = null;
        palette = null;
        client.spritePixels = (byte[][]) null;
        return chunks;
    }

    /**
     * Same expansion of sprite 0 as buildSingleFloorStatic, ending with clearCaches rather than
     * nulling the tables directly.
     */
    public static ChunkRef buildSingleFloor() {
        ChunkRef chunk = new ChunkRef();
        chunk.baseX = baseX * -1543289439;
        chunk.baseY = baseY * 2051112735;
        chunk.vertexX = vertexX[0];
        chunk.vertexY = vertexY[0];
        chunk.width = ObjectDefinition3.tempBuffer[0];
        chunk.height = ConfigArchive.spriteHeights[0];
        int size = chunk.width * chunk.height;
        byte[] data = client.spritePixels[0];
        chunk.pixels = new int[size];
        for (int index = 0; index < size; index++) {
            chunk.pixels[index] = palette[data[index] & 255];
        }
        ByteBufferPool.clearCaches(-1103341511);
        return chunk;
    }

    /**
     * Fetches by a single file id through getOnlyFile. It returns false if nothing is there,
     * otherwise feeds loadTables and returns true.
     */
    static boolean decodeIfPresent(Archive archive, int fileId) {
        byte[] data = archive.getOnlyFile(fileId, -81745065);
        if (null == data) {
            return false;
        }
        BufferedSocketStream.loadTables(data, 820366962);
        return true;
    }

    /**
     * Another copy of the sprite-0 expansion; only the int passed to clearCaches differs.
     */
    public static ChunkRef buildSingleFloorAlt() {
        ChunkRef chunk = new ChunkRef();
        chunk.baseX = baseX * -1543289439;
        chunk.baseY = baseY * 2051112735;
        chunk.vertexX = vertexX[0];
        chunk.vertexY = vertexY[0];
        chunk.width = ObjectDefinition3.tempBuffer[0];
        chunk.height = ConfigArchive.spriteHeights[0];
        int size = chunk.width * chunk.height;
        byte[] data = client.spritePixels[0];
        chunk.pixels = new int[size];
        for (int index = 0; index < size; index++) {
            chunk.pixels[index] = palette[data[index] & 255];
        }
        ByteBufferPool.clearCaches(-1913036137);
        return chunk;
    }

    /**
     * Same fetch-and-feed behaviour as decodeLoaded.
     */
    public static boolean decodeLoadedPair(Archive archive, int groupId, int fileId) {
        byte[] data = archive.getFileBytes(groupId, fileId, -524967857);
        if (null == data) {
            return false;
        }
        BufferedSocketStream.loadTables(data, 820366962);
        return true;
    }

    /**
     * Null input returns null and leaves the shared tables untouched. Otherwise all six tables go
     * to the ClippedSpriteDraw constructor before they are nulled, so the result holds the arrays
     * that were current at the call.
     */
    public static ClippedSpriteDraw buildGroup(byte[] data) {
        if (null == data) {
            return null;
        }
        ClippedSpriteDraw sprite = new ClippedSpriteDraw(data, vertexX, vertexY, ObjectDefinition3.tempBuffer, ConfigArchive.spriteHeights, palette, client.spritePixels);
        vertexX = null;
        vertexY = null;
        ObjectDefinition3.tempBuffer = null;
        ConfigArchive.spriteHeights = null;
        palette = null;
        client.spritePixels = (byte[][]) null;
        return sprite;
    }

    /**
     * Same as buildGroup, including the early return on null.
     */
    public static ClippedSpriteDraw buildGroupB(byte[] data) {
        if (null == data) {
            return null;
        }
        ClippedSpriteDraw sprite = new ClippedSpriteDraw(data, vertexX, vertexY, ObjectDefinition3.tempBuffer, ConfigArchive.spriteHeights, palette, client.spritePixels);
        vertexX = null;
        vertexY = null;
        ObjectDefinition3.tempBuffer = null;
        ConfigArchive.spriteHeights = null;
        palette = null;
        client.spritePixels = (byte[][]) null;
        return sprite;
    }

    /**
     * Third copy of buildGroup; the tables are cleared only after the constructor has them.
     */
    public static ClippedSpriteDraw buildGroupC(byte[] data) {
        if (null == data) {
            return null;
        }
        ClippedSpriteDraw sprite = new ClippedSpriteDraw(data, vertexX, vertexY, ObjectDefinition3.tempBuffer, ConfigArchive.spriteHeights, palette, client.spritePixels);
        vertexX = null;
        vertexY = null;
        ObjectDefinition3.tempBuffer = null;
        ConfigArchive.spriteHeights = null;
        palette = null;
        client.spritePixels = (byte[][]) null;
        return sprite;
    }

    /**
     * Same per-sprite IndexedSprite construction as buildModelArray.
     */
    static IndexedSprite[] buildModelArrayB() {
        IndexedSprite[] models = new IndexedSprite[count * -426368419];
        for (int index = 0; index < count * -426368419; index++) {
            IndexedSprite model = models[index] = new IndexedSprite();
            model.fullWidth = baseX * -1543289439;
            model.fullHeight = baseY * 2051112735;
            model.offsetX = vertexX[index];
            model.offsetY = vertexY[index];
            model.drawWidth = ObjectDefinition3.tempBuffer[index];
            model.width = ConfigArchive.spriteHeights[index];
            model.pixels = palette;
            model.indexedPixels = client.spritePixels[index];
        }
        vertexX = null;
        vertexY = null;
        ObjectDefinition3.tempBuffer = null;
        ConfigArchive.spriteHeights = null;
        palette = null;
        client.spritePixels = (byte[][]) null;
        return models;
    }

    /**
     * Name-based delegate to ModelEntity.loadIndexedSprites with its own byte and short arguments.
     */
    public static IndexedSprite[] loadNamedParts(Archive archive, String groupName, String fileName) {
        int groupId = archive.findGroupIdByName(groupName, -1594302355);
        int fileId = archive.getFileIdByName(groupId, fileName, (byte) 11);
        return ModelEntity.loadIndexedSprites(archive, groupId, fileId, (short) 3384);
    }

    /**
     * Third copy of the IndexedSprite array builder; all sprites share one palette.
     */
    static IndexedSprite[] buildModelArrayC() {
        IndexedSprite[] models = new IndexedSprite[count * -426368419];
        for (int index = 0; index < count * -426368419; index++) {
            IndexedSprite model = models[index] = new IndexedSprite();
            model.fullWidth = baseX * -1543289439;
            model.fullHeight = baseY * 2051112735;
            model.offsetX = vertexX[index];
            model.offsetY = vertexY[index];
            model.drawWidth = ObjectDefinition3.tempBuffer[index];
            model.width = ConfigArchive.spriteHeights[index];
            model.pixels = palette;
            model.indexedPixels = client.spritePixels[index];
        }
        vertexX = null;
        vertexY = null;
        ObjectDefinition3.tempBuffer = null;
        ConfigArchive.spriteHeights = null;
        palette = null;
        client.spritePixels = (byte[][]) null;
        return models;
    }

    /**
     * Same single-id fetch as decodeIfPresent with a different int argument.
     */
    static boolean decodeIfPresentB(Archive archive, int fileId) {
        byte[] data = archive.getOnlyFile(fileId, 2084561700);
        if (null == data) {
            return false;
        }
        BufferedSocketStream.loadTables(data, 820366962);
        return true;
    }

    /**
     * Another single-id fetch; missing data gives false and nothing is fed to loadTables.
     */
    static boolean decodeIfPresentC(Archive archive, int fileId) {
        byte[] data = archive.getOnlyFile(fileId, 1610729003);
        if (null == data) {
            return false;
        }
        BufferedSocketStream.loadTables(data, 820366962);
        return true;
    }

    /**
     * Sprite-0 expansion again, ending with clearCaches.
     */
    public static ChunkRef buildSingleFloorB() {
        ChunkRef chunk = new ChunkRef();
        chunk.baseX = baseX * -1543289439;
        chunk.baseY = baseY * 2051112735;
        chunk.vertexX = vertexX[0];
        chunk.vertexY = vertexY[0];
        chunk.width = ObjectDefinition3.tempBuffer[0];
        chunk.height = ConfigArchive.spriteHeights[0];
        int size = chunk.width * chunk.height;
        byte[] data = client.spritePixels[0];
        chunk.pixels = new int[size];
        for (int index = 0; index < size; index++) {
            chunk.pixels[index] = palette[data[index] & 255];
        }
        ByteBufferPool.clearCaches(783376498);
        return chunk;
    }

    /**
     * Parses a packed sprite set into the shared static tables. The trailing two bytes hold the
     * count. Before them, in read order, sit the header (width, height, palette-size byte), the
     * four per-sprite tables and the palette. Pixel data starts at offset 0. Positions are set in
     * scaled form, multiplied by -525131067.
     */
    static void parseFloorData(byte[] data) {
        PacketBuffer packet = new PacketBuffer(data);
        // The sprite count and header are stored at the end of the data
        packet.position = (data.length - 2) * -525131067;
        // The count is the unsigned short in the final two bytes; it is stored scaled.
        count = packet.readUnsignedShort(699814095) * 394117621;
        // The five per-sprite tables are sized before any header field is read, so the later loops
        // can fill them by index.
        vertexX = new int[-426368419 * count];
        vertexY = new int[count * -426368419];
        ObjectDefinition3.tempBuffer = new int[-426368419 * count];
        ConfigArchive.spriteHeights = new int[-426368419 * count];
        client.spritePixels = new byte[-426368419 * count][];
        // Seeks back from the end past the fixed 7 bytes and a count-dependent span. Reading the
        // two dimension shorts, the size byte and the four tables from here then ends at the
        // trailing count.
        packet.position = ((data.length - 7 - 884019944 * count) * -525131067);
        baseX = packet.readUnsignedShort(-652556373) * -960373151;
        baseY = packet.readUnsignedShort(316662331) * 1056521439;
        // The byte holds the colour count minus one: a stored 0 gives a single entry (index 0
        // only), and 255 gives 256.
        int paletteSize = (packet.readUnsignedByte((byte) 28) & 255) + 1;
        for (int index = 0; index < -426368419 * count; index++) {
            // The tables are stored one after another: all X offsets, then all Y offsets, all
            // widths, and all heights.
            vertexX[index] = packet.readUnsignedShort(1676544315);
        }
        for (int index = 0; index < count * -426368419; index++) {
            vertexY[index] = packet.readUnsignedShort(1621148050);
        }
        for (int index = 0; index < -426368419 * count; index++) {
            ObjectDefinition3.tempBuffer[index] = packet.readUnsignedShort(-289028042);
        }
        for (int index = 0; index < count * -426368419; index++) {
            ConfigArchive.spriteHeights[index] = packet.readUnsignedShort(544637782);
        }
        // The palette occupies 3 bytes per colour except index 0, immediately before the header.
        // With paletteSize 4, it starts 9 bytes before the header.
        packet.position = (data.length - 7 - 884019944 * count - (paletteSize - 1) * 3) * -525131067;
        palette = new int[paletteSize];
        // Reading starts at 1 because index 0 has no stored colour.
        for (int index = 1; index < paletteSize; index++) {
            palette[index] = packet.readMediumUnsigned(-831784363);
            // Remapping 0 to 1 keeps 0 reserved for palette index 0.
            if (palette[index] == 0) {
                palette[index] = 1;
            }
        }
        // Pixel blocks are read from the start of the data, one after another in sprite order.
        packet.position = 0;
        for (int index = 0; index < -426368419 * count; index++) {
            int width = ObjectDefinition3.tempBuffer[index];
            int height = ConfigArchive.spriteHeights[index];
            int size = width * height;
            byte[] buffer = new byte[size];
            client.spritePixels[index] = buffer;
            // Mode 0 stores pixels row by row, mode 1 column by column
            int mode = packet.readUnsignedByte((byte) 28);
            // A mode byte other than 0 or 1 reads no pixel bytes and leaves the buffer all zero,
            // which is index 0 for every pixel.
            if (0 == mode) {
                for (int p = 0; p < size; p++) {
                    buffer[p] = packet.readSignedByte(1982372175);
                }
            } else if (1 == mode) {
                // Column order writes to width*q+p. For width 3 and height 2, successive bytes
                // land at indices 0, 3, 1, 4, 2, 5.
                for (int p = 0; p < width; p++) {
                    for (int q = 0; q < height; q++) {
                        buffer[width * q + p] = packet.readSignedByte(1573969692);
                    }
                }
            }
        }
    }

    /**
     * Reads the same layout as parseFloorData; only the int arguments to the buffer reads differ.
     */
    static void parseFloorDataB(byte[] data) {
        PacketBuffer packet = new PacketBuffer(data);
        // The sprite count and header are stored at the end of the data
        packet.position = (data.length - 2) * -525131067;
        // The count again comes from the final two bytes and is kept scaled.
        count = packet.readUnsignedShort(1406980406) * 394117621;
        vertexX = new int[-426368419 * count];
        vertexY = new int[count * -426368419];
        ObjectDefinition3.tempBuffer = new int[-426368419 * count];
        ConfigArchive.spriteHeights = new int[-426368419 * count];
        client.spritePixels = new byte[-426368419 * count][];
        packet.position = ((data.length - 7 - 884019944 * count) * -525131067);
        baseX = packet.readUnsignedShort(1794490902) * -960373151;
        baseY = packet.readUnsignedShort(880809332) * 1056521439;
        // The stored byte plus one gives the palette length.
        int paletteSize = (packet.readUnsignedByte((byte) 28) & 255) + 1;
        for (int index = 0; index < -426368419 * count; index++) {
            vertexX[index] = packet.readUnsignedShort(1726421836);
        }
        for (int index = 0; index < count * -426368419; index++) {
            vertexY[index] = packet.readUnsignedShort(440313765);
        }
        for (int index = 0; index < -426368419 * count; index++) {
            ObjectDefinition3.tempBuffer[index] = packet.readUnsignedShort(-717196101);
        }
        for (int index = 0; index < count * -426368419; index++) {
            ConfigArchive.spriteHeights[index] = packet.readUnsignedShort(1963107205);
        }
        // Jumps back before the header by 3 bytes for every palette entry after index 0.
        packet.position = (data.length - 7 - 884019944 * count - (paletteSize - 1) * 3) * -525131067;
        palette = new int[paletteSize];
        for (int index = 1; index < paletteSize; index++) {
            palette[index] = packet.readMediumUnsigned(1415573147);
            if (palette[index] == 0) {
                palette[index] = 1;
            }
        }
        // Rewinds to the pixel blocks at offset 0.
        packet.position = 0;
        for (int index = 0; index < -426368419 * count; index++) {
            int width = ObjectDefinition3.tempBuffer[index];
            int height = ConfigArchive.spriteHeights[index];
            int size = width * height;
            byte[] buffer = new byte[size];
            client.spritePixels[index] = buffer;
            // Mode 0 stores pixels row by row, mode 1 column by column
            int mode = packet.readUnsignedByte((byte) 28);
            if (0 == mode) {
                for (int p = 0; p < size; p++) {
                    buffer[p] = packet.readSignedByte(1353843195);
                }
            } else if (1 == mode) {
                // Column-order fill: the outer loop walks columns and the inner loop walks rows.
                for (int p = 0; p < width; p++) {
                    for (int q = 0; q < height; q++) {
                        buffer[width * q + p] = packet.readSignedByte(1191588432);
                    }
                }
            }
        }
    }

    /**
     * Third copy of the same parser, filling the same shared fields.
     */
    static void parseFloorDataC(byte[] data) {
        PacketBuffer packet = new PacketBuffer(data);
        // The sprite count and header are stored at the end of the data
        packet.position = (data.length - 2) * -525131067;
        count = packet.readUnsignedShort(1935966805) * 394117621;
        vertexX = new int[-426368419 * count];
        vertexY = new int[count * -426368419];
        ObjectDefinition3.tempBuffer = new int[-426368419 * count];
        ConfigArchive.spriteHeights = new int[-426368419 * count];
        client.spritePixels = new byte[-426368419 * count][];
        // Positions the buffer at the header block that precedes the trailing count.
        packet.position = (data.length - 7 - 884019944 * count) * -525131067;
        baseX = packet.readUnsignedShort(1180365246) * -960373151;
        baseY = packet.readUnsignedShort(558072157) * 1056521439;
        int paletteSize = (packet.readUnsignedByte((byte) 28) & 255) + 1;
        for (int index = 0; index < -426368419 * count; index++) {
            vertexX[index] = packet.readUnsignedShort(619353274);
        }
        for (int index = 0; index < count * -426368419; index++) {
            vertexY[index] = packet.readUnsignedShort(-59424042);
        }
        for (int index = 0; index < -426368419 * count; index++) {
            ObjectDefinition3.tempBuffer[index] = packet.readUnsignedShort(618170655);
        }
        for (int index = 0; index < count * -426368419; index++) {
            ConfigArchive.spriteHeights[index] = packet.readUnsignedShort(169855059);
        }
        // Moves to the palette block directly in front of the header.
        packet.position = (data.length - 7 - 884019944 * count - (paletteSize - 1) * 3) * -525131067;
        palette = new int[paletteSize];
        for (int index = 1; index < paletteSize; index++) {
            palette[index] = packet.readMediumUnsigned(367522211);
            // Any stored colour of 0 becomes 1, as in the other parsers.
            if (palette[index] == 0) {
                palette[index] = 1;
            }
        }
        packet.position = 0;
        for (int index = 0; index < -426368419 * count; index++) {
            int width = ObjectDefinition3.tempBuffer[index];
            int height = ConfigArchive.spriteHeights[index];
            int size = width * height;
            byte[] buffer = new byte[size];
            client.spritePixels[index] = buffer;
            // Mode 0 stores pixels row by row, mode 1 column by column
            int mode = packet.readUnsignedByte((byte) 28);
            if (0 == mode) {
                for (int p = 0; p < size; p++) {
                    buffer[p] = packet.readSignedByte(824008568);
                }
            } else if (1 == mode) {
                for (int p = 0; p < width; p++) {
                    for (int q = 0; q < height; q++) {
                        buffer[width * q + p] = packet.readSignedByte(674866512);
                    }
                }
            }
        }
    }

    /**
     * Fourth copy of the parser with identical layout and effects on the shared tables.
     */
    static void parseFloorDataD(byte[] data) {
        PacketBuffer packet = new PacketBuffer(data);
        // The sprite count and header are stored at the end of the data
        packet.position = (data.length - 2) * -525131067;
        count = packet.readUnsignedShort(1532311760) * 394117621;
        vertexX = new int[-426368419 * count];
        vertexY = new int[count * -426368419];
        ObjectDefinition3.tempBuffer = new int[-426368419 * count];
        ConfigArchive.spriteHeights = new int[-426368419 * count];
        client.spritePixels = new byte[-426368419 * count][];
        packet.position = ((data.length - 7 - 884019944 * count) * -525131067);
        baseX = packet.readUnsignedShort(1957493400) * -960373151;
        baseY = packet.readUnsignedShort(-346131392) * 1056521439;
        // A palette-size byte of 0 leaves the colour loop below with nothing to read.
        int paletteSize = (packet.readUnsignedByte((byte) 28) & 255) + 1;
        for (int index = 0; index < -426368419 * count; index++) {
            vertexX[index] = packet.readUnsignedShort(2022570341);
        }
        for (int index = 0; index < count * -426368419; index++) {
            vertexY[index] = packet.readUnsignedShort(1690082931);
        }
        for (int index = 0; index < -426368419 * count; index++) {
            ObjectDefinition3.tempBuffer[index] = packet.readUnsignedShort(1276112594);
        }
        for (int index = 0; index < count * -426368419; index++) {
            ConfigArchive.spriteHeights[index] = packet.readUnsignedShort(1975351511);
        }
        // Seeks to the start of the stored colours, which run up to the header.
        packet.position = (data.length - 7 - 884019944 * count - (paletteSize - 1) * 3) * -525131067;
        palette = new int[paletteSize];
        for (int index = 1; index < paletteSize; index++) {
            palette[index] = packet.readMediumUnsigned(-1649393169);
            if (palette[index] == 0) {
                palette[index] = 1;
            }
        }
        packet.position = 0;
        // Each sprite gets a fresh width*height byte buffer before its mode byte is read.
        for (int index = 0; index < -426368419 * count; index++) {
            int width = ObjectDefinition3.tempBuffer[index];
            int height = ConfigArchive.spriteHeights[index];
            int size = width * height;
            byte[] buffer = new byte[size];
            client.spritePixels[index] = buffer;
            // Mode 0 stores pixels row by row, mode 1 column by column
            int mode = packet.readUnsignedByte((byte) 28);
            if (0 == mode) {
                for (int p = 0; p < size; p++) {
                    buffer[p] = packet.readSignedByte(923657473);
                }
            } else if (1 == mode) {
                // For width 2 and height 3, successive bytes fill indices 0, 2, 4, 1, 3, 5.
                for (int p = 0; p < width; p++) {
                    for (int q = 0; q < height; q++) {
                        buffer[width * q + p] = packet.readSignedByte(2139516655);
                    }
                }
            }
        }
    }

    /**
     * Nulls the same six tables that the array and group builders clear, without building
     * anything. Any build called after it and before the next parse finds null tables.
     */
    static void clearStaticData() {
        vertexX = null;
        vertexY = null;
        ObjectDefinition3.tempBuffer = null;
        ConfigArchive.spriteHeights = null;
        palette = null;
        client.spritePixels = (byte[][]) null;
    }
}
