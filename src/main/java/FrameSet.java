public class FrameSet extends Node {

    public static final int CODE_A = 0x45;
    public static final int CODE_B = 0x3B;
    static final int LIMIT = 10;

    int length;
    int[] pending;

    byte[] scales;
    byte[] tints;
    byte[] indices;

    short[] offsets;

    ObjectSpawner[] spawners;

    SoundSample[] samples;

    // Constructors
    FrameSet(byte[] bytes) {
        try {
            this.samples = new SoundSample[128];
            this.offsets = new short[128];
            this.scales = new byte[128];
            this.tints = new byte[128];
            this.spawners = new ObjectSpawner[128];
            this.indices = new byte[128];
            this.pending = new int[128];
            PacketBuffer buffer = new PacketBuffer(bytes);

            // Zero-terminated run lengths for the index table; the index values follow the terminator
            int indexRunCount;
            for (indexRunCount = 0; buffer.data[buffer.position * -930214899 + indexRunCount] != 0; ++indexRunCount) {
            }

            byte[] indexRuns = new byte[indexRunCount];
            for (int i = 0; i < indexRunCount; ++i) {
                indexRuns[i] = buffer.readSignedByte(612677080);
            }

            buffer.position -= 525131067;
            ++indexRunCount;
            int indexDataPos = buffer.position * -930214899;
            buffer.position += indexRunCount * -525131067;

            // Zero-terminated run lengths for the tint table; the tint values follow the terminator
            int tintRunCount;
            for (tintRunCount = 0; buffer.data[-930214899 * buffer.position + tintRunCount] != 0; ++tintRunCount) {
            }

            byte[] tintRuns = new byte[tintRunCount];
            for (int i = 0; i < tintRunCount; ++i) {
                tintRuns[i] = buffer.readSignedByte(1922841100);
            }

            buffer.position -= 525131067;
            ++tintRunCount;
            int tintDataPos = buffer.position * -930214899;
            buffer.position += -525131067 * tintRunCount;

            int spawnerRunCount;
            for (spawnerRunCount = 0; buffer.data[spawnerRunCount + buffer.position * -930214899] != 0; ++spawnerRunCount) {
            }

            byte[] spawnerRuns = new byte[spawnerRunCount];
            for (int i = 0; i < spawnerRunCount; ++i) {
                spawnerRuns[i] = buffer.readSignedByte(703727919);
            }

            buffer.position -= 525131067;
            ++spawnerRunCount;
            byte[] spawnerMap = new byte[spawnerRunCount];
            int spawnerCount;
            if (spawnerRunCount > 1) {
                spawnerMap[1] = 1;
                int current = 1;
                spawnerCount = 2;

                for (int i = 2; i < spawnerRunCount; ++i) {
                    int value = buffer.readUnsignedByte((byte) 28);
                    if (0 == value) {
                        current = spawnerCount++;
                    } else {
                        if (value <= current) {
                            --value;
                        }

                        current = value;
                    }

                    spawnerMap[i] = (byte) current;
                }
            } else {
                spawnerCount = spawnerRunCount;
            }

            ObjectSpawner[] spawnerList = new ObjectSpawner[spawnerCount];

            for (int i = 0; i < spawnerList.length; ++i) {
                ObjectSpawner spawner = spawnerList[i] = new ObjectSpawner();
                int count = buffer.readUnsignedByte((byte) 28);
                if (count > 0) {
                    spawner.shapeA = new byte[count * 2];
                }

                count = buffer.readUnsignedByte((byte) 28);
                if (count > 0) {
                    spawner.shapeB = new byte[2 + 2 * count];
                    spawner.shapeB[1] = 64;
                }
            }

            int scalePointCount = buffer.readUnsignedByte((byte) 28);
            byte[] scaleEnvelope;
            if (scalePointCount > 0) {
                scaleEnvelope = new byte[scalePointCount * 2];
            } else {
                scaleEnvelope = null;
            }

            int tintPointCount = buffer.readUnsignedByte((byte) 28);
            byte[] tintEnvelope;
            if (tintPointCount > 0) {
                tintEnvelope = new byte[tintPointCount * 2];
            } else {
                tintEnvelope = null;
            }

            int sampleRunCount;
            for (sampleRunCount = 0; buffer.data[sampleRunCount + -930214899 * buffer.position] != 0; ++sampleRunCount) {
            }

            byte[] sampleRuns = new byte[sampleRunCount];
            for (int i = 0; i < sampleRunCount; ++i) {
                sampleRuns[i] = buffer.readSignedByte(1807429397);
            }

            buffer.position -= 525131067;
            ++sampleRunCount;
            int offset = 0;
            for (int i = 0; i < 128; ++i) {
                offset += buffer.readUnsignedByte((byte) 28);
                this.offsets[i] = (short) offset;
            }

            offset = 0;
            for (int i = 0; i < 128; ++i) {
                offset += buffer.readUnsignedByte((byte) 28);
                this.offsets[i] += offset << 8;
            }

            int remaining = 0;
            int runIndex = 0;
            int value = 0;

            for (int i = 0; i < 128; ++i) {
                if (0 == remaining) {
                    if (runIndex < sampleRuns.length) {
                        remaining = sampleRuns[runIndex++];
                    } else {
                        remaining = -1;
                    }

                    value = buffer.readVarLength((byte) 62);
                }

                this.offsets[i] += (value - 1 & 2) << 14;
                this.pending[i] = value;
                --remaining;
            }

            remaining = 0;
            runIndex = 0;
            value = 0;

            for (int i = 0; i < 128; ++i) {
                if (this.pending[i] != 0) {
                    if (remaining == 0) {
                        if (runIndex < indexRuns.length) {
                            remaining = indexRuns[runIndex++];
                        } else {
                            remaining = -1;
                        }

                        value = buffer.data[indexDataPos++] - 1;
                    }

                    this.indices[i] = (byte) value;
                    --remaining;
                }
            }

            remaining = 0;
            runIndex = 0;
            value = 0;

            for (int i = 0; i < 128; ++i) {
                if (this.pending[i] != 0) {
                    if (0 == remaining) {
                        if (runIndex < tintRuns.length) {
                            remaining = tintRuns[runIndex++];
                        } else {
                            remaining = -1;
                        }

                        value = buffer.data[tintDataPos++] + 16 << 2;
                    }

                    this.tints[i] = (byte) value;
                    --remaining;
                }
            }

            remaining = 0;
            runIndex = 0;
            ObjectSpawner spawner = null;

            for (int i = 0; i < 128; ++i) {
                if (this.pending[i] != 0) {
                    if (remaining == 0) {
                        spawner = spawnerList[spawnerMap[runIndex]];
                        if (runIndex < spawnerRuns.length) {
                            remaining = spawnerRuns[runIndex++];
                        } else {
                            remaining = -1;
                        }
                    }

                    this.spawners[i] = spawner;
                    --remaining;
                }
            }

            remaining = 0;
            runIndex = 0;
            value = 0;

            for (int i = 0; i < 128; ++i) {
                if (remaining == 0) {
                    if (runIndex < sampleRuns.length) {
                        remaining = sampleRuns[runIndex++];
                    } else {
                        remaining = -1;
                    }

                    if (this.pending[i] > 0) {
                        value = buffer.readUnsignedByte((byte) 28) + 1;
                    }
                }

                this.scales[i] = (byte) value;
                --remaining;
            }

            this.length = (buffer.readUnsignedByte((byte) 28) + 1) * -976724233;

            for (int i = 0; i < spawnerList.length; ++i) {
                spawner = spawnerList[i];
                if (spawner.shapeA != null) {
                    for (int j = 1; j < spawner.shapeA.length; j += 2) {
                        spawner.shapeA[j] = buffer.readSignedByte(1896904444);
                    }
                }

                if (spawner.shapeB != null) {
                    for (int j = 3; j < spawner.shapeB.length - 2; j += 2) {
                        spawner.shapeB[j] = buffer.readSignedByte(1248605917);
                    }
                }
            }

            if (scaleEnvelope != null) {
                for (int i = 1; i < scaleEnvelope.length; i += 2) {
                    scaleEnvelope[i] = buffer.readSignedByte(1994699541);
                }
            }

            if (tintEnvelope != null) {
                for (int i = 1; i < tintEnvelope.length; i += 2) {
                    tintEnvelope[i] = buffer.readSignedByte(659404143);
                }
            }

            // Envelope positions are stored as deltas minus one
            for (int i = 0; i < spawnerList.length; ++i) {
                spawner = spawnerList[i];
                if (spawner.shapeB != null) {
                    int position = 0;

                    for (int j = 2; j < spawner.shapeB.length; j += 2) {
                        position += 1 + buffer.readUnsignedByte((byte) 28);
                        spawner.shapeB[j] = (byte) position;
                    }
                }
            }

            for (int i = 0; i < spawnerList.length; ++i) {
                spawner = spawnerList[i];
                if (spawner.shapeA != null) {
                    int position = 0;

                    for (int j = 2; j < spawner.shapeA.length; j += 2) {
                        position += 1 + buffer.readUnsignedByte((byte) 28);
                        spawner.shapeA[j] = (byte) position;
                    }
                }
            }

            if (scaleEnvelope != null) {
                int position = buffer.readUnsignedByte((byte) 28);
                scaleEnvelope[0] = (byte) position;

                for (int i = 2; i < scaleEnvelope.length; i += 2) {
                    position += 1 + buffer.readUnsignedByte((byte) 28);
                    scaleEnvelope[i] = (byte) position;
                }

                int start = scaleEnvelope[0];
                int startValue = scaleEnvelope[1];

                for (int i = 0; i < start; ++i) {
                    this.scales[i] = (byte) (startValue * this.scales[i] + 32 >> 6);
                }

                // Linear interpolation of the scale factor between envelope points
                for (int i = 2; i < scaleEnvelope.length; i += 2) {
                    int end = scaleEnvelope[i];
                    int endValue = scaleEnvelope[1 + i];
                    int accumulator = (end - start) * startValue + (end - start) / 2;

                    for (int j = start; j < end; ++j) {
                        int factor = PacketHandler.signedDivide(accumulator, end - start, -1970017550);
                        this.scales[j] = (byte) (factor * this.scales[j] + 32 >> 6);
                        accumulator += endValue - startValue;
                    }

                    start = end;
                    startValue = endValue;
                }

                for (int i = start; i < 128; ++i) {
                    this.scales[i] = (byte) (startValue * this.scales[i] + 32 >> 6);
                }

                scaleEnvelope = null;
            }

            if (tintEnvelope != null) {
                int position = buffer.readUnsignedByte((byte) 28);
                tintEnvelope[0] = (byte) position;

                for (int i = 2; i < tintEnvelope.length; i += 2) {
                    position += 1 + buffer.readUnsignedByte((byte) 28);
                    tintEnvelope[i] = (byte) position;
                }

                int start = tintEnvelope[0];
                int startValue = tintEnvelope[1] << 1;

                for (int i = 0; i < start; ++i) {
                    int tint = startValue + (this.tints[i] & 255);
                    if (tint < 0) {
                        tint = 0;
                    }

                    if (tint > 128) {
                        tint = 128;
                    }

                    this.tints[i] = (byte) tint;
                }

                // Linear interpolation of the tint shift between envelope points, clamped to 0..128
                for (int i = 2; i < tintEnvelope.length; i += 2) {
                    int end = tintEnvelope[i];
                    int endValue = tintEnvelope[1 + i] << 1;
                    int accumulator = startValue * (end - start) + (end - start) / 2;

                    for (int j = start; j < end; ++j) {
                        int tint = PacketHandler.signedDivide(accumulator, end - start, -954635143) + (this.tints[j] & 255);
                        if (tint < 0) {
                            tint = 0;
                        }

                        if (tint > 128) {
                            tint = 128;
                        }

                        this.tints[j] = (byte) tint;
                        accumulator += endValue - startValue;
                    }

                    start = end;
                    startValue = endValue;
                }

                for (int i = start; i < 128; ++i) {
                    int tint = (this.tints[i] & 255) + startValue;
                    if (tint < 0) {
                        tint = 0;
                    }

                    if (tint > 128) {
                        tint = 128;
                    }

                    this.tints[i] = (byte) tint;
                }

                tintEnvelope = null;
            }

            for (int i = 0; i < spawnerList.length; ++i) {
                spawner = spawnerList[i];
                spawner.weightA = buffer.readUnsignedByte((byte) 28) * 2120202977;
            }

            for (int i = 0; i < spawnerList.length; ++i) {
                spawner = spawnerList[i];
                if (spawner.shapeA != null) {
                    spawner.offsetA = buffer.readUnsignedByte((byte) 28) * 1078702539;
                }

                if (null != spawner.shapeB) {
                    spawner.offsetB = buffer.readUnsignedByte((byte) 28) * -1825127085;
                }

                if (spawner.weightA * 704055585 > 0) {
                    spawner.weightB = buffer.readUnsignedByte((byte) 28) * -2129378149;
                }
            }

            for (int i = 0; i < spawnerList.length; ++i) {
                spawnerList[i].speedA = buffer.readUnsignedByte((byte) 28) * -971185631;
            }

            for (int i = 0; i < spawnerList.length; ++i) {
                spawner = spawnerList[i];
                if (110567905 * spawner.speedA > 0) {
                    spawner.speedB = buffer.readUnsignedByte((byte) 28) * 1539836717;
                }
            }

            for (int i = 0; i < spawnerList.length; ++i) {
                spawner = spawnerList[i];
                if (spawner.speedB * 1235451045 > 0) {
                    spawner.speedC = buffer.readUnsignedByte((byte) 28) * -2043010027;
                }
            }
        } catch (RuntimeException e) {
            throw ConfigDefinition.wrapException(e, new StringBuilder().append("el.<init>(").append(')').toString());
        }
    }

    boolean resolvePending(SoundCache cache, byte[] filter, int[] keys) {
        boolean complete = true;
        int lastId = 0;
        SoundSample sample = null;

        for (int i = 0; i < 128; ++i) {
            if (null == filter || filter[i] != 0) {
                int id = this.pending[i];
                if (0 != id) {
                    if (lastId != id) {
                        lastId = id;
                        if (0 == (--id & 1)) {
                            sample = cache.getSampleChecked(id >> 2, keys, 174738184);
                        } else {
                            sample = cache.getSampleCheckedAlt(id >> 2, keys, -689128749);
                        }

                        if (sample == null) {
                            complete = false;
                        }
                    }

                    if (sample != null) {
                        this.samples[i] = sample;
                        this.pending[i] = 0;
                    }
                }
            }
        }

        return complete;
    }

    static FrameSet loadFrameSet(IndexedArchive archive, int id) {
        byte[] data = archive.getOnlyFile(id, -130833738);
        if (data == null) {
            return null;
        } else {
            return new FrameSet(data);
        }
    }

    void reset(short dummy) {
        try {
            this.pending = null;
        } catch (RuntimeException e) {
            throw ConfigDefinition.wrapException(e, new StringBuilder().append("el.k(").append(')').toString());
        }
    }

    static FrameSet loadFrameSetAlt(IndexedArchive archive, int id) {
        byte[] data = archive.getOnlyFile(id, 583742470);
        if (data == null) {
            return null;
        } else {
            return new FrameSet(data);
        }
    }

    static FrameSet loadFrameSetB(IndexedArchive archive, int id) {
        byte[] data = archive.getOnlyFile(id, -1240638309);
        if (data == null) {
            return null;
        } else {
            return new FrameSet(data);
        }
    }

    void clearPending() {
        this.pending = null;
    }

    void clearPendingB() {
        this.pending = null;
    }

    void clearPendingC() {
        this.pending = null;
    }

    boolean resolvePendingB(SoundCache cache, byte[] filter, int[] keys) {
        boolean complete = true;
        int lastId = 0;
        SoundSample sample = null;

        for (int i = 0; i < 128; ++i) {
            if (null == filter || filter[i] != 0) {
                int id = this.pending[i];
                if (0 != id) {
                    if (lastId != id) {
                        lastId = id;
                        if (0 == (--id & 1)) {
                            sample = cache.getSampleChecked(id >> 2, keys, 174738184);
                        } else {
                            sample = cache.getSampleCheckedAlt(id >> 2, keys, -689128749);
                        }

                        if (sample == null) {
                            complete = false;
                        }
                    }

                    if (sample != null) {
                        this.samples[i] = sample;
                        this.pending[i] = 0;
                    }
                }
            }
        }

        return complete;
    }

    boolean resolvePendingC(SoundCache cache, byte[] filter, int[] keys) {
        boolean complete = true;
        int lastId = 0;
        SoundSample sample = null;

        for (int i = 0; i < 128; ++i) {
            if (null == filter || filter[i] != 0) {
                int id = this.pending[i];
                if (0 != id) {
                    if (lastId != id) {
                        lastId = id;
                        if (0 == (--id & 1)) {
                            sample = cache.getSampleChecked(id >> 2, keys, 174738184);
                        } else {
                            sample = cache.getSampleCheckedAlt(id >> 2, keys, -689128749);
                        }

                        if (sample == null) {
                            complete = false;
                        }
                    }

                    if (sample != null) {
                        this.samples[i] = sample;
                        this.pending[i] = 0;
                    }
                }
            }
        }

        return complete;
    }

    static char titleCase(char c, int guard) {
        try {
            if (c != 181) {
                if (guard <= -1669056893) {
                    throw new IllegalStateException();
                }

                if (c != 402) {
                    return Character.toTitleCase(c);
                }

                if (guard <= -1669056893) {
                    throw new IllegalStateException();
                }
            }

            return c;
        } catch (RuntimeException e) {
            throw ConfigDefinition.wrapException(e, new StringBuilder().append("el.h(").append(')').toString());
        }
    }

    boolean resolvePendingChecked(SoundCache cache, byte[] filter, int[] keys, int guard) {
        try {
            boolean complete = true;
            int lastId = 0;
            SoundSample sample = null;

            for (int i = 0; i < 128; ++i) {
                if (guard >= -352871882) {
                    throw new IllegalStateException();
                }

                if (null != filter && (guard >= -352871882 || filter[i] == '\u0000')) {
                    if (guard >= -352871882) {
                        throw new IllegalStateException();
                    }
                } else {
                    int id = this.pending[i];
                    if (guard >= -352871882) {
                        throw new IllegalStateException();
                    }

                    if (0 != id) {
                        if (lastId != id) {
                            lastId = id;
                            if (guard >= -352871882) {
                                throw new IllegalStateException();
                            }

                            if (0 == (--id & 1)) {
                                if (guard >= -352871882) {
                                    throw new IllegalStateException();
                                }

                                sample = cache.getSampleChecked(id >> 2, keys, 174738184);
                            } else {
                                sample = cache.getSampleCheckedAlt(id >> 2, keys, -689128749);
                            }

                            if (sample == null) {
                                complete = false;
                            }
                        }

                        if (guard >= -352871882) {
                            throw new IllegalStateException();
                        }

                        if (sample != null) {
                            this.samples[i] = sample;
                            this.pending[i] = 0;
                        }
                    }
                }
            }

            return complete;
        } catch (RuntimeException e) {
            throw ConfigDefinition.wrapException(e, new StringBuilder().append("el.h(").append(')').toString());
        }
    }
}
