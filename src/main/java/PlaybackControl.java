/**
 * Holds a pending song request in static fields and hands it to the shared synthesizer. The
 * setSource variants and startPlayback record the archive, group, file, volume, looping flag and
 * delay, and set state. playMidi and playMidiRetry proceed only when the state test passes; they
 * load the song and a sound cache lazily and return false until the synthesizer reports the
 * sequence prepared, so callers poll them. Once playback starts, or on any exception, the pending
 * fields are cleared, and checkRegion separately sets a message filter from the player's position.
 */
public class PlaybackControl {

    /**
     * Passed as the sample source to prepareSequence.
     */
    public static IndexedArchive sampleSource;
    public static final int maxIndex = 227;
    public static int state = 0;
    public static int bank;
    /**
     * Pending volume, applied as the master volume when playback starts.
     */
    public static int volume;
    public static int delay;
    static final int tokenBits = 8;
    /**
     * Archive used, together with ArchiveTable.sampleArchive, to build the song sound cache.
     */
    public static IndexedArchive outputSource;

    /**
     * Construction always ends in an Error, which the RuntimeException handler does not catch.
     */
    PlaybackControl() throws Throwable {
        try {
            throw new Error();
        } catch (RuntimeException e) {
            throw ConfigDefinition.wrapException(e, "en.<init>(" + ')');
        }
    }

    /**
     * Records a song request without playing it; setSourceAlt does the same, and startPlayback
     * differs only by taking the delay from its argument.
     */
    public static void setSource(IndexedArchive archive, int group, int file, int volumeLevel, boolean flag) {
        state = 1430757269;
        CacheEntry.songArchive = archive;
        bank = group * 869892063;
        AudioConfig.songFile = file * -100251105;
        volume = volumeLevel * 1768705437;
        WidgetHelper.musicLooping = flag;
        delay = 1455449744;
    }

    /**
     * Sets client.messageFilter when the player's tile lies inside either of two rectangles, then
     * clears it again inside a third rectangle that overlaps the first.
     */
    static final void checkRegion(byte check) {
        try {
            client.messageFilter = 0;
            // Converts the player's local coordinates to tile coordinates by shifting right by 7
            // and adding the scene base.
            int regionX = (CacheLoader.activePlayer.x * -1702449457 >> 7) + Resampler.sceneBaseX * 1461321483;
            int regionY = (625822545 * CacheLoader.activePlayer.y >> 7) + RandomWordGenerator.sceneBaseY * 557528241;
            if (regionX >= 3053) {
                // A check of 1 or more throws or returns at the first guard reached, before the
                // filter is set; a thrown IllegalStateException is caught below and wrapped.
                if (check >= 1) {
                    throw new IllegalStateException();
                }
                if (regionX <= 3156) {
                    if (check >= 1) {
                        throw new IllegalStateException();
                    }
                    if (regionY >= 3056) {
                        if (check >= 1) {
                            return;
                        }
                        if (regionY <= 3136) {
                            if (check >= 1) {
                                return;
                            }
                            client.messageFilter = 860943193;
                        }
                    }
                }
            }
            // Second rectangle: X 3072-3118, Y 9492-9535.
            if (regionX >= 3072 && regionX <= 3118) {
                if (check >= 1) {
                    throw new IllegalStateException();
                }
                if (regionY >= 9492 && regionY <= 9535) {
                    if (check >= 1) {
                        return;
                    }
                    client.messageFilter = 860943193;
                }
            }
            // When the flag test passes, the third rectangle (X 3139-3199, Y 3008-3062) clears the
            // filter. Tile (3150, 3060) lies in the first rectangle and then in this one, so it
            // ends at 0, while tile (3100, 3100) stays set.
            if (client.messageFilter * -794155799 == 1) {
                if (check >= 1) {
                    throw new IllegalStateException();
                }
                if (regionX >= 3139) {
                    if (check >= 1) {
                        return;
                    }
                    if (regionX <= 3199) {
                        if (check >= 1) {
                            return;
                        }
                        if (regionY >= 3008) {
                            if (check >= 1) {
                                return;
                            }
                            if (regionY <= 3062) {
                                client.messageFilter = 0;
                            }
                        }
                    }
                }
            }
        } catch (RuntimeException e) {
            throw ConfigDefinition.wrapException(e, "en.ad(" + ')');
        }
    }

    /**
     * Updates the pending volume while the state is nonzero, otherwise sets the master volume at
     * once; the four methods after it behave the same way.
     */
    public static void setReverb(int value) {
        if ((state * -991775811) != 0) {
            volume = value * 1768705437;
        } else {
            AudioGlobals.synthesizer.setMasterVolume(value, 1166452021);
        }
    }

    public static void setChorus(int value) {
        if ((state * -991775811) != 0) {
            volume = value * 1768705437;
        } else {
            AudioGlobals.synthesizer.setMasterVolume(value, 333272986);
        }
    }

    public static void setPan(int value) {
        if ((state * -991775811) != 0) {
            volume = value * 1768705437;
        } else {
            AudioGlobals.synthesizer.setMasterVolume(value, 1509093375);
        }
    }

    public static void setModulation(int value) {
        if ((state * -991775811) != 0) {
            volume = value * 1768705437;
        } else {
            AudioGlobals.synthesizer.setMasterVolume(value, -545348033);
        }
    }

    public static void setExpression(int value) {
        if ((state * -991775811) != 0) {
            volume = value * 1768705437;
        } else {
            AudioGlobals.synthesizer.setMasterVolume(value, 1103993642);
        }
    }

    public static void startPlayback(int delayValue, IndexedArchive archive, int group, int file, int volumeLevel, boolean flag) {
        state = 1430757269;
        CacheEntry.songArchive = archive;
        bank = group * 869892063;
        AudioConfig.songFile = file * -100251105;
        volume = volumeLevel * 1768705437;
        WidgetHelper.musicLooping = flag;
        delay = delayValue * 1802268214;
    }

    public static boolean playMidi() {
        try {
            // Returns false without side effects unless the state test passes.
            if (state * -991775811 != 2) {
                return false;
            } else {
                // The song and sound cache are kept across calls that return false, so a later
                // call resumes from here without reloading.
                if (null == ObjectDefinition3.sharedState) {
                    ObjectDefinition3.sharedState = MidiSong.load(CacheEntry.songArchive, bank * 309787679,
                            AudioConfig.songFile * 1744482783);
                    if (null == ObjectDefinition3.sharedState) {
                        return false;
                    }
                }

                if (BufferedSocketStream.songSoundCache == null) {
                    BufferedSocketStream.songSoundCache = new SoundCache(outputSource, ArchiveTable.sampleArchive);
                }

                // While prepareSequence returns false, the loaded song and cache stay in place for
                // the next poll.
                if (!AudioGlobals.synthesizer.prepareSequence(ObjectDefinition3.sharedState, sampleSource,
                        BufferedSocketStream.songSoundCache, 22050, 943432404)) {
                    return false;
                } else {
                    AudioGlobals.synthesizer.clearInstruments(560003980);
                    AudioGlobals.synthesizer.setMasterVolume(-819486539 * volume, 752788729);
                    AudioGlobals.synthesizer.startSequence(ObjectDefinition3.sharedState, WidgetHelper.musicLooping, (byte) -68);
                    // Clearing the request makes later calls return false at the state test until
                    // a new request is recorded.
                    state = 0;
                    ObjectDefinition3.sharedState = null;
                    BufferedSocketStream.songSoundCache = null;
                    CacheEntry.songArchive = null;
                    return true;
                }
            }
        } catch (Exception e) {
            // Any exception resets the synthesizer and drops the request, so a failing song is not
            // retried.
            e.printStackTrace();
            AudioGlobals.synthesizer.resetAll(1321193528);
            state = 0;
            ObjectDefinition3.sharedState = null;
            BufferedSocketStream.songSoundCache = null;
            CacheEntry.songArchive = null;
            return false;
        }
    }


    public static void setSourceAlt(IndexedArchive archive, int group, int file, int volumeLevel, boolean flag) {
        PlaybackControl.state = 1430757269;
        CacheEntry.songArchive = archive;
        bank = group * 869892063;
        AudioConfig.songFile = file * -100251105;
        volume = volumeLevel * 1768705437;
        WidgetHelper.musicLooping = flag;
        delay = 1455449744;
    }

    /**
     * Same steps and state handling as playMidi.
     */
    public static boolean playMidiRetry() {
        try {
            if ((state * -991775811) != 2) {
                return false;
            } else {
                if (null == ObjectDefinition3.sharedState) {
                    ObjectDefinition3.sharedState = MidiSong.load(CacheEntry.songArchive, bank * 309787679,
                            AudioConfig.songFile * 1744482783);
                    if (null == ObjectDefinition3.sharedState) {
                        return false;
                    }
                }

                if (BufferedSocketStream.songSoundCache == null) {
                    BufferedSocketStream.songSoundCache = new SoundCache(outputSource, ArchiveTable.sampleArchive);
                }

                if (!AudioGlobals.synthesizer.prepareSequence(ObjectDefinition3.sharedState, sampleSource,
                        BufferedSocketStream.songSoundCache, 22050, 943432404)) {
                    return false;
                } else {
                    AudioGlobals.synthesizer.clearInstruments(702606628);
                    AudioGlobals.synthesizer.setMasterVolume(-819486539 * volume, 974534166);
                    AudioGlobals.synthesizer.startSequence(ObjectDefinition3.sharedState, WidgetHelper.musicLooping, (byte) -122);
                    state = 0;
                    ObjectDefinition3.sharedState = null;
                    BufferedSocketStream.songSoundCache = null;
                    CacheEntry.songArchive = null;
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            AudioGlobals.synthesizer.resetAll(17625329);
            state = 0;
            ObjectDefinition3.sharedState = null;
            BufferedSocketStream.songSoundCache = null;
            CacheEntry.songArchive = null;
            return false;
        }
    }
    public static void stop(int value) {
        try {
            // Only clears ObjectDefinition3.cache, wrapping any RuntimeException with this
            // method's tag.
            ObjectDefinition3.cache.clear();
        } catch (RuntimeException e) {
            throw ConfigDefinition.wrapException(e, "en.t(" + ')');
        }
    }
}
