/**
 * Rebuilds a standard MIDI file from a packed song format. In the packed format, event opcodes,
 * delta-times, controller numbers and each kind of data value sit in separate streams. The
 * constructor makes two passes over the opcode stream. The first counts events by kind to size the
 * output and to locate every value stream; the second walks the opcodes again and pulls the
 * matching delta-coded values to write MIDI bytes into data. expand later parses data through
 * EventQueue2 to record which notes each program plays, clear and reset drop that cache so the
 * next expand rebuilds it, and load fetches the packed bytes from an archive and returns null when
 * there are none.
 */
public class MidiSong extends Node {

    /**
     * Decoded MIDI file bytes, sized by the constructor's first pass and read by expand.
     */
    byte[] data;
    /**
     * Per-program note usage built by expand; null until expand runs, and again after clear or
     * reset.
     */
    InstrumentCache cache;

    void clear() {
        this.cache = null;
    }

    // Unpacks the column-split song data back into a standard MIDI file.
    MidiSong(PacketBuffer buffer) {
        // The trailer read from data.length - 3 holds a one-byte track count and a two-byte time
        // division.
        buffer.position = (buffer.data.length - 3) * -525131067;
        int trackCount = buffer.readUnsignedByte((byte) 28);
        int division = buffer.readUnsignedShort(-766327418);
        // Starts from the fixed output bytes: 14 for the header chunk plus 10 per track (8 for the
        // chunk header, 2 for the end-of-track bytes 47 and 0), so two tracks give 34.
        int size = 14 + trackCount * 10;
        // The opcode stream begins at offset 0; this first pass only counts, and the second pass
        // rereads the same bytes through readIndex.
        buffer.position = 0;
        int escapes = 0;
        int ctrlEvents = 0;
        int nibble0 = 0;
        int nibble1 = 0;
        int nibble3 = 0;
        int nibble4 = 0;
        int nibble5 = 0;
        int nibble6 = 0;
        int track = 0;
        while (track < trackCount) {
            int nibble = -1;
            while (true) {
                int event = buffer.readUnsignedByte((byte) 28);
                // A byte is counted whenever the opcode differs from the previous opcode's low
                // nibble, which is exactly when the second pass writes a status byte; repeated
                // opcodes rely on MIDI running status.
                if (event != nibble) {
                    ++size;
                }
                nibble = event & 0xf;
                // Opcode 7 ends the track and opcode 23 is a tempo meta event; otherwise the low
                // nibble picks the channel-message kind, counted separately because each kind owns
                // its own value streams.
                if (event == 7) {
                    ++track;
                    break;
                }
                if (event == 23) {
                    ++escapes;
                } else if (nibble == 0) {
                    ++nibble0;
                } else if (nibble == 1) {
                    ++nibble1;
                } else if (nibble == 2) {
                    ++ctrlEvents;
                } else if (nibble == 3) {
                    ++nibble3;
                } else if (nibble == 4) {
                    ++nibble4;
                } else if (nibble == 5) {
                    ++nibble5;
                } else {
                    if (nibble != 6) {
                        // A low nibble above 6, other than the two special opcodes, has no meaning
                        // here, so decoding fails before any output is allocated.
                        throw new RuntimeException();
                    }
                    ++nibble6;
                }
            }
        }
        // Adds the data bytes per event: 5 for tempo (81, 3 and three value bytes), 2 for note on,
        // note off, controller, pitch bend and poly pressure, and 1 for channel pressure and
        // program change; the 255 prefix of meta events is already in size.
        int outSize = size + 5 * escapes + 2 * (nibble0 + nibble1 + ctrlEvents + nibble3 + nibble5)
                + (nibble4 + nibble6);
        int segOffset = (buffer.position) * -930214899;
        // Every event, end-of-track markers included, carries one variable-length delta-time;
        // skipping them all measures that stream, and because they are copied unchanged its byte
        // length is added to outSize.
        int alignedEvents = trackCount + escapes + ctrlEvents + nibble0 + nibble1 + nibble3 + nibble4 + nibble5
                + nibble6;
        for (int i = 0; i < alignedEvents; ++i) {
            buffer.readVarLength((byte) 67);
        }
        int segTrailers = (buffer.position) * -930214899 - segOffset;
        outSize += segTrailers;
        // Controller-number deltas follow the delta-times, one byte per controller event.
        int deltaOffset = (buffer.position) * -930214899;
        int ctrl1 = 0;
        int ctrl33 = 0;
        int ctrl7 = 0;
        int ctrl39 = 0;
        int ctrl10 = 0;
        int ctrl42 = 0;
        int ctrl99 = 0;
        int ctrl98 = 0;
        int ctrl101 = 0;
        int ctrl100 = 0;
        int ctrlSpecial = 0;
        int ctrlOther = 0;
        int ctrlNumber = 0;
        for (int i = 0; i < ctrlEvents; ++i) {
            // The + binds tighter than &, so each byte is a delta from the previous controller
            // number, wrapped to 0..127; for example, a previous 7 plus a byte of 3 gives 10.
            ctrlNumber = ctrlNumber + buffer.readUnsignedByte((byte) 28) & 127;
            // Bank select controllers 0 and 32 are tallied into nibble6, so their values share the
            // stream that holds program numbers; outSize was fixed earlier, so this does not
            // change it.
            if (ctrlNumber == 0 || ctrlNumber == 32) {
                ++nibble6;
            } else if (ctrlNumber == 1) {
                ++ctrl1;
            } else if (ctrlNumber == 33) {
                ++ctrl33;
            } else if (ctrlNumber == 7) {
                ++ctrl7;
            } else if (ctrlNumber == 39) {
                ++ctrl39;
            } else if (ctrlNumber == 10) {
                ++ctrl10;
            } else if (ctrlNumber == 42) {
                ++ctrl42;
            } else if (ctrlNumber == 99) {
                ++ctrl99;
            } else if (ctrlNumber == 98) {
                ++ctrl98;
            } else if (ctrlNumber == 101) {
                ++ctrl101;
            } else if (ctrlNumber == 100) {
                ++ctrl100;
            } else if (ctrlNumber == 64 || ctrlNumber == 65 || ctrlNumber == 120 || ctrlNumber == 121
                    || ctrlNumber == 123) {
                ++ctrlSpecial;
            } else {
                ++ctrlOther;
            }
        }
        int readIndex = 0;
        // Records the start of each value stream in turn and skips past it by its count. This
        // order is the packed layout, so reordering these lines misreads every later stream.
        // segNibble0_1_5 holds the key deltas shared by note on, note off and poly pressure.
        int segSpecial = (buffer.position) * -930214899;
        buffer.position += ctrlSpecial * -525131067;
        int segNibble5 = (buffer.position) * -930214899;
        buffer.position += nibble5 * -525131067;
        int segNibble4 = (buffer.position) * -930214899;
        buffer.position += nibble4 * -525131067;
        int segNibble3 = (buffer.position) * -930214899;
        buffer.position += nibble3 * -525131067;
        int segCtrl1 = (buffer.position) * -930214899;
        buffer.position += ctrl1 * -525131067;
        int segCtrl7 = (buffer.position) * -930214899;
        buffer.position += ctrl7 * -525131067;
        int segCtrl10 = (buffer.position) * -930214899;
        buffer.position += ctrl10 * -525131067;
        int segNibble0_1_5 = (buffer.position) * -930214899;
        buffer.position += (nibble0 + nibble1 + nibble5) * -525131067;
        int segNibble0 = (buffer.position) * -930214899;
        buffer.position += nibble0 * -525131067;
        int segCtrlOther = (buffer.position) * -930214899;
        buffer.position += ctrlOther * -525131067;
        int segNibble1 = (buffer.position) * -930214899;
        buffer.position += nibble1 * -525131067;
        int segCtrl33 = (buffer.position) * -930214899;
        buffer.position += ctrl33 * -525131067;
        int segCtrl39 = (buffer.position) * -930214899;
        buffer.position += ctrl39 * -525131067;
        int segCtrl42 = (buffer.position) * -930214899;
        buffer.position += ctrl42 * -525131067;
        int segNibble6 = (buffer.position) * -930214899;
        buffer.position += nibble6 * -525131067;
        int segNibble3b = (buffer.position) * -930214899;
        buffer.position += nibble3 * -525131067;
        int segCtrl99 = (buffer.position) * -930214899;
        buffer.position += ctrl99 * -525131067;
        int segCtrl98 = (buffer.position) * -930214899;
        buffer.position += ctrl98 * -525131067;
        int segCtrl101 = (buffer.position) * -930214899;
        buffer.position += ctrl101 * -525131067;
        int segCtrl100 = (buffer.position) * -930214899;
        buffer.position += ctrl100 * -525131067;
        int segEscape = (buffer.position) * -930214899;
        buffer.position += escapes * -1575393201;
        // outSize must match the bytes written below exactly; a miscount in the first pass
        // misaligns the file.
        this.data = new byte[outSize];
        PacketBuffer out = new PacketBuffer(this.data);
        // Header chunk of the MIDI file
        out.writeInt(1297377380, -2145194451);
        out.writeInt(6, -2142455397);
        // Format 1 when there are several tracks, format 0 for a single one.
        out.writeShort(trackCount > 1 ? 1 : 0, -16711936);
        out.writeShort(trackCount, -16711936);
        out.writeShort(division, -16711936);
        // Points the reader at the delta-time stream, so each readVarLength below yields the next
        // event's delta.
        buffer.position = segOffset * -525131067;
        int channel = 0;
        int keyA = 0;
        int valueA = 0;
        int valueB = 0;
        int pitchBend = 0;
        int pressure = 0;
        int valueC = 0;
        int runningCtrl = 0;
        // Last value per controller number. Like keyA, pitchBend and the other sums, it persists
        // across channels and tracks, because every value is stored as a delta from the previous
        // one.
        int[] controllers = new int[128];
        int trackIndex = 0;
        while (trackIndex < trackCount) {
            // Track chunk; its length is patched in when the track ends
            out.writeInt(1297379947, -2138335378);
            out.position -= 2100524268;
            // Offset just after the chunk header, so the length written at the track's end counts
            // only its events.
            int trackStart = (out.position) * -930214899;
            int nibble = -1;
            while (true) {
                // The delta-time is copied before the status, so every event, end of track
                // included, starts with one as MIDI requires.
                out.writeVarInt(buffer.readVarLength((byte) 40), -39363591);
                int status = buffer.data[readIndex++] & 0xFF;
                int statusChanged = status != nibble ? 1 : 0;
                nibble = status & 0xf;
                if (status == 7) {
                    if (statusChanged != 0) {
                        out.writeByte(255, -520126905);
                    }
                    out.writeByte(47, -520126905);
                    out.writeByte(0, -520126905);
                    // Passes the number of bytes written since trackStart as the track chunk
                    // length.
                    out.writeIntBackref((out.position) * -930214899 - trackStart, 782814917);
                    ++trackIndex;
                    break;
                }
                if (status == 23) {
                    if (statusChanged != 0) {
                        out.writeByte(255, -520126905);
                    }
                    // Tempo meta event: type 81 and length 3, followed by three raw bytes from the
                    // tempo stream.
                    out.writeByte(81, -520126905);
                    out.writeByte(3, -520126905);
                    out.writeByte(buffer.data[segEscape++], -520126905);
                    out.writeByte(buffer.data[segEscape++], -520126905);
                    out.writeByte(buffer.data[segEscape++], -520126905);
                    continue;
                }
                // The high nibble is an XOR delta on the channel: channel 2 followed by an opcode
                // with high nibble 3 gives channel 1.
                channel ^= status >> 4;
                // Note on: key and velocity are running sums of signed deltas, masked to 7 bits on
                // output; for example, keyA 60 plus a delta of 4 writes key 64.
                if (nibble == 0) {
                    if (statusChanged != 0) {
                        out.writeByte(144 + channel, -520126905);
                    }
                    keyA += buffer.data[segNibble0_1_5++];
                    valueA += buffer.data[segNibble0++];
                    out.writeByte(keyA & 0x7F, -520126905);
                    out.writeByte(valueA & 0x7F, -520126905);
                    continue;
                }
                // Note off shares keyA with note on and poly pressure but keeps its own velocity
                // sum in valueB.
                if (nibble == 1) {
                    if (statusChanged != 0) {
                        out.writeByte(128 + channel, -520126905);
                    }
                    keyA += buffer.data[segNibble0_1_5++];
                    valueB += buffer.data[segNibble1++];
                    out.writeByte(keyA & 0x7F, -520126905);
                    out.writeByte(valueB & 0x7F, -520126905);
                    continue;
                }
                if (nibble == 2) {
                    if (statusChanged != 0) {
                        out.writeByte(176 + channel, -520126905);
                    }
                    // Decodes the controller number exactly as the first pass counted it, so each
                    // branch below consumes its stream in step with those counts.
                    runningCtrl = runningCtrl + buffer.data[deltaOffset++] & 0x7F;
                    out.writeByte(runningCtrl, -520126905);
                    byte delta;
                    if (runningCtrl == 0 || runningCtrl == 32) {
                        delta = buffer.data[segNibble6++];
                    } else if (runningCtrl == 1) {
                        delta = buffer.data[segCtrl1++];
                    } else if (runningCtrl == 33) {
                        delta = buffer.data[segCtrl33++];
                    } else if (runningCtrl == 7) {
                        delta = buffer.data[segCtrl7++];
                    } else if (runningCtrl == 39) {
                        delta = buffer.data[segCtrl39++];
                    } else if (runningCtrl == 10) {
                        delta = buffer.data[segCtrl10++];
                    } else if (runningCtrl == 42) {
                        delta = buffer.data[segCtrl42++];
                    } else if (runningCtrl == 99) {
                        delta = buffer.data[segCtrl99++];
                    } else if (runningCtrl == 98) {
                        delta = buffer.data[segCtrl98++];
                    } else if (runningCtrl == 101) {
                        delta = buffer.data[segCtrl101++];
                    } else if (runningCtrl == 100) {
                        delta = buffer.data[segCtrl100++];
                    } else if (runningCtrl == 64 || runningCtrl == 65 || runningCtrl == 120 || runningCtrl == 121
                            || runningCtrl == 123) {
                        delta = buffer.data[segSpecial++];
                    } else {
                        delta = buffer.data[segCtrlOther++];
                    }
                    // Adds the delta to that controller's last value and stores the sum, so the
                    // next change on the same controller builds on it.
                    int value = delta + controllers[runningCtrl];
                    controllers[runningCtrl] = value;
                    out.writeByte(value & 127, -520126905);
                    continue;
                }
                if (nibble == 3) {
                    if (statusChanged != 0) {
                        out.writeByte(224 + channel, -520126905);
                    }
                    // The pitch bend delta combines a low part and a high part shifted by 7. The
                    // 14-bit sum is written low 7 bits first, so 8192 writes 0 and then 64.
                    pitchBend += buffer.data[segNibble3b++] + (buffer.data[segNibble3++] << 7);
                    out.writeByte(pitchBend & 0x7F, -520126905);
                    out.writeByte(pitchBend >> 7 & 0x7F, -520126905);
                    continue;
                }
                if (nibble == 4) {
                    if (statusChanged != 0) {
                        out.writeByte(208 + channel, -520126905);
                    }
                    // Channel pressure has one data byte, a running sum like the others.
                    pressure += buffer.data[segNibble4++];
                    out.writeByte(pressure & 0x7F, -520126905);
                    continue;
                }
                if (nibble == 5) {
                    if (statusChanged != 0) {
                        out.writeByte(160 + channel, -520126905);
                    }
                    keyA += buffer.data[segNibble0_1_5++];
                    valueC += buffer.data[segNibble5++];
                    out.writeByte(keyA & 0x7F, -520126905);
                    out.writeByte(valueC & 0x7F, -520126905);
                    continue;
                }
                if (nibble != 6) {
                    throw new RuntimeException();
                }
                if (statusChanged != 0) {
                    out.writeByte(192 + channel, -520126905);
                }
                // Program numbers are copied raw, not delta-coded, from the stream that also holds
                // bank select values.
                out.writeByte(buffer.data[segNibble6++], -520126905);
            }
        }
    }

    // Records, per program, which notes the song plays.
    void expand() {
        // The cache is built only once; clear or reset must null it before a rebuild.
        if (this.cache != null) {
            return;
        }
        this.cache = new InstrumentCache(16);
        int[] banks = new int[16];
        int[] programs = new int[16];
        int[] bankAlias = banks;
        // Channel 9, the MIDI percussion channel, starts at program 128; bankAlias is the same
        // array as banks, so its bank is 128 too.
        programs[9] = 128;
        bankAlias[9] = 128;
        EventQueue2 queue = new EventQueue2(this.data);
        int trackCount = queue.trackCount();
        // Reads each track's first delta-time and saves its position before the merge loop starts.
        for (int index = 0; index < trackCount; ++index) {
            queue.selectTrack(index);
            queue.readDeltaTime(index);
            queue.saveTrackPosition(index);
        }
        while (true) {
            int track = queue.nextTrack();
            int tick = queue.trackTicks[track];
            // Handles every event of the chosen track that falls on the same tick before asking
            // for another track.
            while (queue.trackTicks[track] == tick) {
                queue.selectTrack(track);
                int event = queue.readEvent(track);
                // readEvent returns 1 at a track end; the method returns only when isFinished is
                // true, and otherwise breaks out to pick another track.
                if (event == 1) {
                    queue.markTrackEnd();
                    queue.saveTrackPosition(track);
                    if (!queue.isFinished()) {
                        break;
                    }
                    return;
                }
                // Events arrive packed, with the status in the low byte, the first data byte in
                // bits 8-15 and the second in bits 16-23.
                int kind = event & 0xf0;
                if (kind == 176) {
                    int channel = event & 0xf;
                    int controller = event >> 8 & 0x7f;
                    int controllerValue = event >> 16 & 0x7f;
                    if (controller == 0) {
                        // Bank select MSB (controller 0) fills bits 14-20 and LSB (controller 32)
                        // fills bits 7-13; the old bits are cleared first, so + acts as OR.
                        banks[channel] = (banks[channel] & ~0x1fc000) + (controllerValue << 14);
                    }
                    if (controller == 32) {
                        banks[channel] = (banks[channel] & ~0x3f80) + (controllerValue << 7);
                    }
                }
                if (kind == 192) {
                    int channel = event & 0xf;
                    // The program key is the bank plus the program number; MSB 1, LSB 0 and
                    // program 5 give 16384 + 5 = 16389.
                    programs[channel] = banks[channel] + (event >> 8 & 0x7f);
                }
                if (kind == 144) {
                    int channel = event & 0xf;
                    int note = event >> 8 & 0x7f;
                    // A note on with velocity 0 acts as a note off and is not recorded.
                    if ((event >> 16 & 0x7f) > 0) {
                        int key = programs[channel];
                        ByteNode entry = (ByteNode) this.cache.get(key);
                        if (entry == null) {
                            entry = new ByteNode(new byte[128]);
                            this.cache.put(entry, key);
                        }
                        // Marks the note as used by the program currently set on that channel.
                        entry.data[note] = 1;
                    }
                }
                // Reads the next delta so that trackTicks reflects it when the tick loop retests.
                queue.readDeltaTime(track);
                queue.saveTrackPosition(track);
            }
        }
    }

    void reset() {
        this.cache = null;
    }

    /**
     * Returns null when the archive yields no bytes; a malformed song throws a RuntimeException
     * from the constructor.
     */
    static MidiSong load(IndexedArchive archive, int group, int file) {
        byte[] data = archive.getFileBytes(group, file, -524967857);
        if (data == null) {
            return null;
        }
        return new MidiSong(new PacketBuffer(data));
    }
}
