/**
 * Holds one decoded definition: a list of model ids, five slot model ids, parallel recolor and
 * retexture pairs, a revision value and a flag. The static lookups first check a shared 64-entry
 * LRU cache. On a miss, they read the encoded bytes from configArchive, decode the opcode stream
 * into a fresh instance and cache it. The readiness checks ask modelArchive whether every
 * referenced model file is present. The build methods load those models, merge them into a
 * CompositeModel and apply the recolor and retexture pairs. Both archives must be assigned before
 * any lookup, check or build. setOptionDefaults shows status messages and switches the client
 * state.
 */
public class ObjectDefinition extends LinkedNode {

    static final int MODEL_TYPE_ID = 2;
    static final int COLOR_TYPE_ID = 65;
    public static final int TEXTURE_TYPE_ID = 73;
    /**
     * Five entries, where -1 marks an empty slot. Opcodes 60 to 64 fill slots 0 to 4, and the slot
     * readiness and build methods skip any -1 entry.
     */
    int[] slotModelIds;
    /**
     * Not the raw byte from the stream: opcode 1 stores that byte multiplied by a constant, and
     * the int multiplication wraps on overflow.
     */
    public int revision;
    /**
     * Null until opcode 2 is decoded. Null makes the modelIds readiness checks return true and
     * makes buildModel return null.
     */
    int[] modelIds;
    public boolean hasFlag;
    /**
     * Shared by all three static lookups and keyed by definition id. Any caller that gets a cached
     * instance shares it, so changes made to it are seen by later lookups.
     */
    public static LruCache definitionCache;
    /**
     * Must be set before any readiness check or model build. Every one of them uses it to test for
     * a model file or to load one.
     */
    public static Archive modelArchive;
    /**
     * Read by the static lookups on a cache miss, passing 3 and the definition id. A null result
     * leaves the definition at its constructor defaults.
     */
    public static Archive configArchive;
    static int[] extraData;
    static int[] defaultsData;
    /**
     * textureFrom and textureTo are created together by opcode 41 with the same length; index i
     * maps textureFrom[i] to textureTo[i].
     */
    short[] textureFrom;
    short[] textureTo;
    /**
     * Parallel arrays of equal length, filled by opcode 40. Each recolorFrom[i] is replaced by
     * recolorTo[i], in index order, when a model is built.
     */
    short[] recolorFrom;
    short[] recolorTo;

    static {
        definitionCache = new LruCache(64);
    }

    /**
     * The defaults are what a definition with no encoded data keeps: every slot is -1, modelIds
     * and both pair arrays are null, and the flag is false.
     */
    ObjectDefinition() {
        try {
            this.revision = 1628880257;
            this.slotModelIds = new int[]{-1, -1, -1, -1, -1};
            this.hasFlag = false;
        } catch (RuntimeException exception) {
            throw ConfigDefinition.wrapException(exception, "ad.<init>(" + ')');
        }
    }

    /**
     * Checks every id without stopping early and returns false if any file is missing. With ids
     * {10, 11} and only 10 present, the result is false. An empty array returns true.
     */
    public boolean areModelIdsReady() {
        if (this.modelIds == null) {
            return true;
        } else {
            boolean ready = true;

            for (int index = 0; index < this.modelIds.length; ++index) {
                if (!modelArchive.isFilePresent(this.modelIds[index], 0, -300773151)) {
                    ready = false;
                }
            }

            return ready;
        }
    }

    /**
     * Only non-empty slots are tested. If all five slots are -1, no file is checked and the result
     * is true.
     */
    public boolean areSlotModelsReady() {
        boolean ready = true;

        for (int slot = 0; slot < 5; ++slot) {
            if (-1 != this.slotModelIds[slot] && !modelArchive.isFilePresent(this.slotModelIds[slot], 0, -954417975)) {
                ready = false;
            }
        }

        return ready;
    }

    /**
     * Runs the same test as areSlotModelsReady, with the same result for the same slots.
     */
    public boolean areSlotTexturesReady() {
        boolean ready = true;

        for (int slot = 0; slot < 5; ++slot) {
            if (-1 != this.slotModelIds[slot] && !modelArchive.isFilePresent(this.slotModelIds[slot], 0, -258182108)) {
                ready = false;
            }
        }

        return ready;
    }

    /**
     * Gives the same result as areModelIdsReady: true for a null or empty list, false if any
     * listed model file is missing.
     */
    public boolean areModelIdsLoaded() {
        if (this.modelIds == null) {
            return true;
        } else {
            boolean ready = true;

            for (int index = 0; index < this.modelIds.length; ++index) {
                if (!modelArchive.isFilePresent(this.modelIds[index], 0, -1736194866)) {
                    ready = false;
                }
            }

            return ready;
        }
    }

    /**
     * Gives the same result as areSlotModelsReady: empty slots are ignored, and any missing model
     * file gives false.
     */
    public boolean areSlotModelsLoaded() {
        boolean ready = true;

        for (int slot = 0; slot < 5; ++slot) {
            if (-1 != this.slotModelIds[slot] && !modelArchive.isFilePresent(this.slotModelIds[slot], 0, -1615066164)) {
                ready = false;
            }
        }

        return ready;
    }

    // Throws when the guard value is wrong
    public boolean areModelIdsReadyChecked(int guard) {
        try {
            if (this.modelIds == null) {
                if (guard == 554566982) {
                    throw new IllegalStateException();
                }

                return true;
            } else {
                boolean ready = true;

                for (int index = 0; index < this.modelIds.length; ++index) {
                    if (guard == 554566982) {
                        throw new IllegalStateException();
                    }

                    if (!modelArchive.isFilePresent(this.modelIds[index], 0, -213787013)) {
                        if (guard == 554566982) {
                            throw new IllegalStateException();
                        }

                        ready = false;
                    }
                }

                return ready;
            }
        } catch (RuntimeException exception) {
            throw ConfigDefinition.wrapException(exception, "ad.w(" + ')');
        }
    }

    // Throws when the guard value is wrong
    public boolean areSlotModelsReadyChecked(int guard) {
        try {
            boolean ready = true;

            for (int slot = 0; slot < 5; ++slot) {
                if (-1 != this.slotModelIds[slot]) {
                    if (guard >= -552488580) {
                        throw new IllegalStateException();
                    }

                    if (!modelArchive.isFilePresent(this.slotModelIds[slot], 0, -331024413)) {
                        if (guard >= -552488580) {
                            throw new IllegalStateException();
                        }

                        ready = false;
                    }
                }
            }

            return ready;
        } catch (RuntimeException exception) {
            throw ConfigDefinition.wrapException(exception, "ad.d(" + ')');
        }
    }

    /**
     * Packs the loaded slot models at the front of parts. For slots {-1, 7, -1, 9, -1}, parts[0]
     * is model 7 and parts[1] is model 9, count is 2, and the trailing entries stay null. Recolor
     * pairs are applied before retexture pairs.
     */
    public CompositeModel buildFullModel() {
        CompositeModel[] parts = new CompositeModel[5];
        int count = 0;

        for (int slot = 0; slot < 5; ++slot) {
            if (-1 != this.slotModelIds[slot]) {
                parts[count++] = CompositeModel.load(modelArchive, this.slotModelIds[slot], 0);
            }
        }

        // count tells the composite how many leading entries of parts to use. It is 0 when every
        // slot is empty.
        CompositeModel model = new CompositeModel(parts, count);
        int index;
        if (this.recolorFrom != null) {
            for (index = 0; index < this.recolorFrom.length; ++index) {
                model.recolor(this.recolorFrom[index], this.recolorTo[index]);
            }
        }

        if (this.textureFrom != null) {
            for (index = 0; index < this.textureFrom.length; ++index) {
                model.retexture(this.textureFrom[index], this.textureTo[index]);
            }
        }

        return model;
    }

    // Throws when the guard value is wrong
    public CompositeModel buildSlotModelChecked(byte guard) {
        try {
            CompositeModel[] parts = new CompositeModel[5];
            int count = 0;

            for (int slot = 0; slot < 5; ++slot) {
                if (guard == 8) {
                    throw new IllegalStateException();
                }

                if (-1 != this.slotModelIds[slot]) {
                    if (guard == 8) {
                        throw new IllegalStateException();
                    }

                    parts[count++] = CompositeModel.load(modelArchive, this.slotModelIds[slot], 0);
                }
            }

            CompositeModel model = new CompositeModel(parts, count);
            int index;
            if (this.recolorFrom != null) {
                for (index = 0; index < this.recolorFrom.length; ++index) {
                    if (guard == 8) {
                        throw new IllegalStateException();
                    }

                    model.recolor(this.recolorFrom[index], this.recolorTo[index]);
                }
            }

            if (this.textureFrom != null) {
                if (guard == 8) {
                    throw new IllegalStateException();
                }

                for (index = 0; index < this.textureFrom.length; ++index) {
                    model.retexture(this.textureFrom[index], this.textureTo[index]);
                }
            }

            return model;
        } catch (RuntimeException exception) {
            throw ConfigDefinition.wrapException(exception, "ad.l(" + ')');
        }
    }

    /**
     * Returns null when no model ids were decoded. A single id returns the loaded model itself, so
     * the recolor and retexture calls act directly on it. Two or more ids, or an empty list,
     * produce a new composite.
     */
    public CompositeModel buildModel() {
        if (this.modelIds == null) {
            return null;
        } else {
            CompositeModel[] parts = new CompositeModel[this.modelIds.length];

            for (int index = 0; index < this.modelIds.length; ++index) {
                parts[index] = CompositeModel.load(modelArchive, this.modelIds[index], 0);
            }

            Object model;
            if (parts.length == 1) {
                model = parts[0];
            } else {
                model = new CompositeModel(parts, parts.length);
            }

            int index;
            if (this.recolorFrom != null) {
                for (index = 0; index < this.recolorFrom.length; ++index) {
                    ((CompositeModel)model).recolor(this.recolorFrom[index], this.recolorTo[index]);
                }
            }

            if (this.textureFrom != null) {
                for (index = 0; index < this.textureFrom.length; ++index) {
                    ((CompositeModel)model).retexture(this.textureFrom[index], this.textureTo[index]);
                }
            }

            return (CompositeModel)model;
        }
    }

    // Throws when the guard value is wrong
    public CompositeModel buildModelFromIds(int guard) {
        try {
            if (null == this.modelIds) {
                if (guard != -1940224606) {
                    throw new IllegalStateException();
                }

                return null;
            } else {
                CompositeModel[] parts = new CompositeModel[this.modelIds.length];

                for (int index = 0; index < this.modelIds.length; ++index) {
                    if (guard != -1940224606) {
                        throw new IllegalStateException();
                    }

                    parts[index] = CompositeModel.load(modelArchive, this.modelIds[index], 0);
                }

                CompositeModel model;
                if (parts.length == 1) {
                    if (guard != -1940224606) {
                        throw new IllegalStateException();
                    }

                    model = parts[0];
                } else {
                    model = new CompositeModel(parts, parts.length);
                }

                int index;
                if (null != this.recolorFrom) {
                    if (guard != -1940224606) {
                        throw new IllegalStateException();
                    }

                    for (index = 0; index < this.recolorFrom.length; ++index) {
                        if (guard != -1940224606) {
                            throw new IllegalStateException();
                        }

                        model.recolor(this.recolorFrom[index], this.recolorTo[index]);
                    }
                }

                if (null != this.textureFrom) {
                    for (index = 0; index < this.textureFrom.length; ++index) {
                        if (guard != -1940224606) {
                            throw new IllegalStateException();
                        }

                        model.retexture(this.textureFrom[index], this.textureTo[index]);
                    }
                }

                return model;
            }
        } catch (RuntimeException exception) {
            throw ConfigDefinition.wrapException(exception, "ad.t(" + ')');
        }
    }

    /**
     * Builds from the five slots exactly as buildFullModel does. The modelIds list is ignored.
     */
    public CompositeModel buildModelSlots() {
        CompositeModel[] parts = new CompositeModel[5];
        int count = 0;

        for (int slot = 0; slot < 5; ++slot) {
            if (-1 != this.slotModelIds[slot]) {
                parts[count++] = CompositeModel.load(modelArchive, this.slotModelIds[slot], 0);
            }
        }

        CompositeModel model = new CompositeModel(parts, count);
        int index;
        if (this.recolorFrom != null) {
            for (index = 0; index < this.recolorFrom.length; ++index) {
                model.recolor(this.recolorFrom[index], this.recolorTo[index]);
            }
        }

        if (this.textureFrom != null) {
            for (index = 0; index < this.textureFrom.length; ++index) {
                model.retexture(this.textureFrom[index], this.textureTo[index]);
            }
        }

        return model;
    }

    /**
     * Another slot-based build, identical in steps to buildFullModel and buildModelSlots.
     */
    public CompositeModel buildBaseModel() {
        CompositeModel[] parts = new CompositeModel[5];
        int count = 0;

        for (int slot = 0; slot < 5; ++slot) {
            if (-1 != this.slotModelIds[slot]) {
                parts[count++] = CompositeModel.load(modelArchive, this.slotModelIds[slot], 0);
            }
        }

        CompositeModel model = new CompositeModel(parts, count);
        int index;
        if (this.recolorFrom != null) {
            for (index = 0; index < this.recolorFrom.length; ++index) {
                model.recolor(this.recolorFrom[index], this.recolorTo[index]);
            }
        }

        if (this.textureFrom != null) {
            for (index = 0; index < this.textureFrom.length; ++index) {
                model.retexture(this.textureFrom[index], this.textureTo[index]);
            }
        }

        return model;
    }

    /**
     * A cache miss still caches the new instance, even when the archive returned no data. A
     * missing definition therefore becomes a default instance and is not read again while it stays
     * cached.
     */
    public static ObjectDefinition getDefinition(int id) {
        ObjectDefinition definition = (ObjectDefinition)definitionCache.get(id);
        if (null != definition) {
            return definition;
        } else {
            byte[] data = configArchive.getFileBytes(3, id, -524967857);
            definition = new ObjectDefinition();
            if (data != null) {
                // The guard passed here is not 484135980, so decodeStream returns normally when it
                // reaches the terminating opcode.
                definition.decodeStream(new PacketBuffer(data), -452149374);
            }

            definitionCache.put(definition, id);
            return definition;
        }
    }

    /**
     * Same cache-then-decode steps as getDefinition. Only the guard handed to decodeStream
     * differs, and it also avoids the value that would throw.
     */
    public static ObjectDefinition fetchDefinition(int id) {
        ObjectDefinition definition = (ObjectDefinition)definitionCache.get(id);
        if (null != definition) {
            return definition;
        } else {
            byte[] data = configArchive.getFileBytes(3, id, -524967857);
            definition = new ObjectDefinition();
            if (data != null) {
                definition.decodeStream(new PacketBuffer(data), -1468746373);
            }

            definitionCache.put(definition, id);
            return definition;
        }
    }

    /**
     * A third lookup with the same steps and effect as getDefinition.
     */
    public static ObjectDefinition loadDefinition(int id) {
        ObjectDefinition definition = (ObjectDefinition)definitionCache.get(id);
        if (null != definition) {
            return definition;
        } else {
            byte[] data = configArchive.getFileBytes(3, id, -524967857);
            definition = new ObjectDefinition();
            if (data != null) {
                definition.decodeStream(new PacketBuffer(data), -1742143420);
            }

            definitionCache.put(definition, id);
            return definition;
        }
    }

    /**
     * Reads opcodes until a 0. Each non-zero opcode goes to decodeOpcodeChecked with the positive
     * guard 67, so every branch there runs. A guard of 484135980 makes the terminator throw. Any
     * RuntimeException raised while decoding is rethrown through ConfigDefinition.wrapException
     * with a label.
     */
    void decodeStream(PacketBuffer buffer, int guard) {
        try {
            while (true) {
                while (true) {
                    int opcode = buffer.readUnsignedByte((byte) 28);
                    if (0 == opcode) {
                        if (guard == 484135980) {
                            throw new IllegalStateException();
                        }

                        return;
                    }

                    this.decodeOpcodeChecked(buffer, opcode, (byte)67);
                }
            }
        } catch (RuntimeException exception) {
            throw ConfigDefinition.wrapException(exception, "ad.h(" + ')');
        }
    }

    /**
     * Runs the same loop as decodeStream without its wrapper. A RuntimeException propagates
     * unchanged.
     */
    void decodeAll(PacketBuffer buffer) {
        while (true) {
            int opcode = buffer.readUnsignedByte((byte) 28);
            if (0 == opcode) {
                return;
            }

            this.decodeOpcodeChecked(buffer, opcode, (byte)120);
        }
    }

    /**
     * Identical to decodeAll except for the positive guard it passes. Any positive guard gives the
     * same decoding.
     */
    void decodeAllOther(PacketBuffer buffer) {
        while (true) {
            int opcode = buffer.readUnsignedByte((byte) 28);
            if (0 == opcode) {
                return;
            }

            this.decodeOpcodeChecked(buffer, opcode, (byte)88);
        }
    }

    /**
     * Payload per opcode: 1 is one byte; 2 is a count byte followed by that many unsigned shorts;
     * 3 has no payload; 40 and 41 are a count byte followed by that many interleaved from/to short
     * pairs; 60 to 69 are one short. Any other opcode reads nothing.
     */
    void decodeOpcode(PacketBuffer buffer, int opcode) {
        if (1 == opcode) {
            // The byte is multiplied by 1899395456 with int wraparound, a different multiplier
            // from the one decodeOpcodeChecked uses.
            this.revision = buffer.readUnsignedByte((byte) 28) * 1899395456;
        } else if (opcode == 2) {
            int count = buffer.readUnsignedByte((byte) 28);
            // Replaces any earlier list. A count of 0 leaves an empty, non-null array.
            this.modelIds = new int[count];

            for (int index = 0; index < count; ++index) {
                this.modelIds[index] = buffer.readUnsignedShort(727427057);
            }
        } else if (opcode == 3) {
            this.hasFlag = true;
        } else {
            int count;
            int index;
            if (opcode == 40) {
                count = buffer.readUnsignedByte((byte) 28);
                this.recolorFrom = new short[count];
                this.recolorTo = new short[count];

                for (index = 0; index < count; ++index) {
                    // Casting to short makes values above 32767 negative; for example, 40000 is
                    // stored as -25536.
                    this.recolorFrom[index] = (short)buffer.readUnsignedShort(458317341);
                    this.recolorTo[index] = (short)buffer.readUnsignedShort(457023412);
                }
            } else if (41 == opcode) {
                count = buffer.readUnsignedByte((byte) 28);
                this.textureFrom = new short[count];
                this.textureTo = new short[count];

                for (index = 0; index < count; ++index) {
                    this.textureFrom[index] = (short)buffer.readUnsignedShort(1013032564);
                    this.textureTo[index] = (short)buffer.readUnsignedShort(-45843539);
                }
            } else if (opcode >= 60 && opcode < 70) {
                int slotModel = buffer.readUnsignedShort(-521712854);
                // Only opcodes 60 to 64 land in a slot. The short for 65 to 69 is still read, so
                // the stream stays aligned.
                if (opcode - 60 < this.slotModelIds.length) {
                    this.slotModelIds[opcode - 60] = slotModel;
                }
            }
        }

    }

    /**
     * Decodes the same format as decodeOpcode when the guard is positive. With a guard of 0 or
     * below, opcodes 3 and 41 return without reading. Opcode 2 with a non-zero count, opcode 40
     * and opcodes from 60 throw, and the throw is wrapped.
     */
    void decodeOpcodeChecked(PacketBuffer buffer, int opcode, byte guard) {
        try {
            if (1 == opcode) {
                // This path stores the byte times -1628880257, also with int wraparound.
                this.revision = buffer.readUnsignedByte((byte) 28) * -1628880257;
            } else if (opcode == 2) {
                int count = buffer.readUnsignedByte((byte) 28);
                this.modelIds = new int[count];

                for (int index = 0; index < count; ++index) {
                    if (guard <= 0) {
                        throw new IllegalStateException();
                    }

                    this.modelIds[index] = buffer.readUnsignedShort(-201385047);
                }
            } else if (opcode == 3) {
                if (guard <= 0) {
                    return;
                }

                this.hasFlag = true;
            } else {
                int count;
                int index;
                if (opcode == 40) {
                    if (guard <= 0) {
                        throw new IllegalStateException();
                    }

                    count = buffer.readUnsignedByte((byte) 28);
                    this.recolorFrom = new short[count];
                    this.recolorTo = new short[count];

                    for (index = 0; index < count; ++index) {
                        this.recolorFrom[index] = (short)buffer.readUnsignedShort(183960164);
                        this.recolorTo[index] = (short)buffer.readUnsignedShort(30326886);
                    }
                } else if (41 != opcode) {
                    // The guard is tested before the upper bound, so with a non-positive guard
                    // even opcode 70 or above throws.
                    if (opcode >= 60) {
                        if (guard <= 0) {
                            throw new IllegalStateException();
                        }

                        if (opcode < 70) {
                            if (guard <= 0) {
                                throw new IllegalStateException();
                            }

                            // Opcodes from 60 carry one slot model id at index opcode - 60; opcode
                            // 62, for example, fills slot 2. Only 5 slots exist: the id of 65..69
                            // is read past and dropped.
                            int slotModel = buffer.readUnsignedShort(2065575649);
                            if (opcode - 60 < this.slotModelIds.length) {
                                this.slotModelIds[opcode - 60] = slotModel;
                            }
                        }
                    }
                } else {
                    if (guard <= 0) {
                        return;
                    }

                    // Opcode 41 replaces both texture arrays with new ones of the read count, in
                    // the same interleaved from/to order as opcode 40.
                    count = buffer.readUnsignedByte((byte) 28);
                    this.textureFrom = new short[count];
                    this.textureTo = new short[count];

                    for (index = 0; index < count; ++index) {
                        if (guard <= 0) {
                            return;
                        }

                        this.textureFrom[index] = (short)buffer.readUnsignedShort(-501238617);
                        this.textureTo[index] = (short)buffer.readUnsignedShort(-210507589);
                    }
                }
            }

        } catch (RuntimeException exception) {
            throw ConfigDefinition.wrapException(exception, "ad.k(" + ')');
        }
    }

    // Shows the three message parts for a status code, then switches the client state
    static void setOptionDefaults(int code, int guard) {
        try {
            if (-3 == code) {
                if (guard != -1435515251) {
                    return;
                }

                Config.setLoginMessages(StatusMessages.codeMinus3Line1, StatusMessages.codeMinus3Line2, StatusMessages.codeMinus3Line3);
            } else if (code == -2) {
                if (guard != -1435515251) {
                    throw new IllegalStateException();
                }

                Config.setLoginMessages(StatusMessages.codeMinus2Line1, StatusMessages.codeMinus2Line2, StatusMessages.codeMinus2Line3);
            } else if (code == -1) {
                if (guard != -1435515251) {
                    throw new IllegalStateException();
                }

                Config.setLoginMessages(StatusMessages.codeMinus1Line1, StatusMessages.codeMinus1Line2, StatusMessages.codeMinus1Line3);
            } else if (3 == code) {
                if (guard != -1435515251) {
                    throw new IllegalStateException();
                }

                Config.setLoginMessages(StatusMessages.code3Line1, StatusMessages.code3Line2, StatusMessages.code3Line3);
            } else if (code == 4) {
                Config.setLoginMessages(StatusMessages.code4Line1, StatusMessages.code4Line2, StatusMessages.code4Line3);
            } else if (5 == code) {
                if (guard != -1435515251) {
                    throw new IllegalStateException();
                }

                Config.setLoginMessages(StatusMessages.code5Line1, StatusMessages.code5Line2, StatusMessages.code5Line3);
            } else if (6 == code) {
                if (guard != -1435515251) {
                    return;
                }

                Config.setLoginMessages(StatusMessages.code6Line1, StatusMessages.code6Line2, StatusMessages.code6Line3);
            } else if (7 == code) {
                if (guard != -1435515251) {
                    throw new IllegalStateException();
                }

                Config.setLoginMessages(StatusMessages.code7Line1, StatusMessages.code7Line2, StatusMessages.code7Line3);
            } else if (8 == code) {
                if (guard != -1435515251) {
                    return;
                }

                Config.setLoginMessages(StatusMessages.code8Line1, StatusMessages.code8Line2, StatusMessages.code8Line3);
            } else if (code == 9) {
                Config.setLoginMessages(StatusMessages.code9Line1, StatusMessages.code9Line2, StatusMessages.code9Line3);
            } else if (10 == code) {
                if (guard != -1435515251) {
                    return;
                }

                Config.setLoginMessages(StatusMessages.code10Line1, StatusMessages.code10Line2, StatusMessages.code10Line3);
            } else if (code == 11) {
                Config.setLoginMessages(StatusMessages.code11Line1, StatusMessages.code11Line2, StatusMessages.code11Line3);
            } else if (12 == code) {
                if (guard != -1435515251) {
                    throw new IllegalStateException();
                }

                Config.setLoginMessages(StatusMessages.code12Line1, StatusMessages.code12Line2, StatusMessages.code12Line3);
            } else if (13 == code) {
                if (guard != -1435515251) {
                    throw new IllegalStateException();
                }

                Config.setLoginMessages(StatusMessages.code13Line1, StatusMessages.code13Line2, StatusMessages.code13Line3);
            } else if (14 == code) {
                Config.setLoginMessages(StatusMessages.code14Line1, StatusMessages.code14Line2, StatusMessages.code14Line3);
            } else if (code == 16) {
                if (guard != -1435515251) {
                    throw new IllegalStateException();
                }

                Config.setLoginMessages(StatusMessages.code16Line1, StatusMessages.code16Line2, StatusMessages.code16Line3);
            } else if (code == 17) {
                if (guard != -1435515251) {
                    throw new IllegalStateException();
                }

                Config.setLoginMessages(StatusMessages.code17Line1, StatusMessages.code17Line2, StatusMessages.code17Line3);
            } else if (code == 18) {
                Config.setLoginMessages(StatusMessages.code18Line1, StatusMessages.code18Line2, StatusMessages.code18Line3);
            } else if (code == 19) {
                if (guard != -1435515251) {
                    throw new IllegalStateException();
                }

                Config.setLoginMessages(StatusMessages.code19Line1, StatusMessages.code19Line2, StatusMessages.code19Line3);
            } else if (code == 20) {
                if (guard != -1435515251) {
                    return;
                }

                Config.setLoginMessages(StatusMessages.code20Line1, StatusMessages.code20Line2, StatusMessages.code20Line3);
            } else if (22 == code) {
                if (guard != -1435515251) {
                    throw new IllegalStateException();
                }

                Config.setLoginMessages(StatusMessages.code22Line1, StatusMessages.code22Line2, StatusMessages.code22Line3);
            } else if (23 == code) {
                Config.setLoginMessages(StatusMessages.code23Line1, StatusMessages.code23Line2, StatusMessages.code23Line3);
            } else if (24 == code) {
                if (guard != -1435515251) {
                    throw new IllegalStateException();
                }

                Config.setLoginMessages(StatusMessages.code24Line1, StatusMessages.code24Line2, StatusMessages.code24Line3);
            } else if (code == 25) {
                Config.setLoginMessages(StatusMessages.code25Line1, StatusMessages.code25Line2, StatusMessages.code25Line3);
            } else if (code == 26) {
                if (guard != -1435515251) {
                    return;
                }

                Config.setLoginMessages(StatusMessages.code26Line1, StatusMessages.code26Line2, StatusMessages.code26Line3);
            } else if (code == 27) {
                if (guard != -1435515251) {
                    return;
                }

                Config.setLoginMessages(StatusMessages.code27Line1, StatusMessages.code27Line2, StatusMessages.code27Line3);
            } else if (code == 31) {
                Config.setLoginMessages(StatusMessages.code31Line1, StatusMessages.code31Line2, StatusMessages.code31Line3);
            } else if (32 == code) {
                if (guard != -1435515251) {
                    throw new IllegalStateException();
                }

                Config.setLoginMessages(StatusMessages.code32Line1, StatusMessages.code32Line2, StatusMessages.code32Line3);
            } else if (code == 37) {
                if (guard != -1435515251) {
                    throw new IllegalStateException();
                }

                Config.setLoginMessages(StatusMessages.code37Line1, StatusMessages.code37Line2, StatusMessages.code37Line3);
            } else if (code == 38) {
                if (guard != -1435515251) {
                    throw new IllegalStateException();
                }

                Config.setLoginMessages(StatusMessages.code38Line1, StatusMessages.code38Line2, StatusMessages.code38Line3);
            } else if (55 == code) {
                Config.setLoginMessages(StatusMessages.code55Line1, StatusMessages.code55Line2, StatusMessages.code55Line3);
            } else {
                // Covers every code without its own branch, such as 0, 1, 2, 15, 21 and 28.
                Config.setLoginMessages(StatusMessages.defaultLine1, StatusMessages.defaultLine2, StatusMessages.defaultLine3);
            }

            // Reached once a message set is applied, so with the expected guard every code ends in
            // client state 10.
            GameBootstrap.setClientState(10, (byte)-71);
        } catch (RuntimeException exception) {
            throw ConfigDefinition.wrapException(exception, "ad.i(" + ')');
        }
    }
}
