/**
 * Paces a loop: it sleeps, then reports how many fixed steps have passed, using a ring of ten
 * timestamps in history. Each waitFrames call compares the current time with the slot written ten
 * calls earlier to set period. It also works out a sleep length in level, sleeps, then adds period
 * into phase and returns how many times phase crossed 256. The clearing methods zero the ring, so
 * later calls keep the previous period and level until the slots fill again. The static
 * updateCamera is separate: on each call it eases the camera focus, rotation and height limit.
 * Integer fields are written and read through fixed multiplier constants.
 */
public class SoundEnvelope extends AudioEffect {

    static final int CONTROL_LIMIT = 49;
    /**
     * Amount added to phase per step, derived from elapsed time; read back as -1890790633 *
     * period.
     */
    int period;
    /**
     * Sleep length passed to GameUtils.sleepMillis, read back as 650641323 * level; waitFrames
     * bounds it by limit and minimum.
     */
    int level;
    /**
     * Latest sample from SceneRenderer2.syncedTimeMillis, stored scaled and read back as
     * -597491241133576817L * clock.
     */
    long clock;
    /**
     * Step remainder, kept below 256 by masking between calls.
     */
    int phase;
    public static final int MAX_FRAMES = 108;
    /**
     * Ring position into history, read back as -1510660903 * index and advanced modulo 10 on each
     * call.
     */
    int index;
    protected static AudioEffect source;
    /**
     * Ten time stamps; a zero marks a cleared slot whose elapsed time cannot be measured.
     */
    long[] history;
    static final int THRESHOLD = 26;
    public static final int LIMIT = 212;

    /**
     * Measures elapsed time over the ring, picks period and level, sleeps for level and returns
     * the number of whole steps that phase crossed.
     */
    @Override
    int waitFrames(int limit, int minimum) {
        // Saves the current values so that a cleared slot can restore them after the fixed
        // defaults below overwrite both fields.
        int pendingPeriod = this.period * -1890790633;
        int pendingLevel = 650641323 * this.level;
        this.period = 474100660;
        this.level = -1778711805;
        this.clock = 8941659119117603183L * SceneRenderer2.syncedTimeMillis((byte) 84);
        // A zero slot was cleared by restartClock or resetFrameClock, so there is no elapsed time
        // to measure. The previous period and level stay in force.
        if (0L == this.history[-1510660903 * this.index]) {
            this.period = pendingPeriod * -141585241;
            this.level = pendingLevel * -1778711805;
        } else if (-597491241133576817L * this.clock > this.history[this.index * -1510660903]) {
            this.period = -141585241 * (int) (2560 * limit / (-597491241133576817L * this.clock - this.history[-1510660903 * this.index]));
        }

        // A read-back period below 25 is replaced by a fixed constant.
        if (-1890790633 * this.period < 25) {
            this.period = 755336271;
        }

        // When the read-back period exceeds 256 it is replaced, and level becomes limit minus a
        // tenth of the elapsed time; e.g. limit 20 with 50 ms elapsed gives 15.
        if (-1890790633 * this.period > 256) {
            this.period = -1886083328;
            this.level = (int) (limit - (this.clock * -597491241133576817L - this.history[-1510660903 * this.index]) / 10L) * -1778711805;
        }

        // level never exceeds limit at this point; the minimum floor is applied later.
        if (650641323 * this.level > limit) {
            this.level = limit * -1778711805;
        }

        // Stores the current time in the slot just read and moves the index on by one modulo 10,
        // so this slot is read again ten calls later.
        this.history[-1510660903 * this.index] = -597491241133576817L * this.clock;
        this.index = 1366891369 * ((-1510660903 * this.index + 1) % 10);
        // Adds the coming sleep to every filled slot, which shortens later measured elapsed times
        // by the sleep length; cleared slots stay zero. The minimum floor below comes after this,
        // so any extra sleep it adds is not subtracted.
        if (1 < 650641323 * this.level) {
            for (int i = 0; i < 10; ++i) {
                if (0L != this.history[i]) {
                    this.history[i] += 650641323 * this.level;
                }
            }
        }

        if (level * 650641323 < minimum) {
            this.level = -1778711805 * minimum;
        }

        GameUtils.sleepMillis(level * 650641323);
        int wholesteps = 0;

        // Adds period until the read-back phase reaches 256, then keeps only the low 8 bits; e.g.
        // period 100 from phase 0 loops three times, reaching 300, and leaves 44.
        while (this.phase * 1619501367 < 256) {
            ++wholesteps;
            phase += 1208536353 * period;
        }

        this.phase = -2134645625 * (phase * 1619501367 & 255);
        return wholesteps;
    }

    /**
     * Clears all ten slots. A check other than -1437737664 throws on the first pass, before any
     * slot is cleared, and the error is rethrown through ConfigDefinition.wrapException.
     */
    @Override
    public void resetClock(int check) {
        try {
            for (int slot = 0; slot < 10; slot++) {
                if (check != -1437737664) {
                    throw new IllegalStateException();
                }
                this.history[slot] = 0L;
            }
        } catch (RuntimeException runtimeexception) {
            throw ConfigDefinition.wrapException(runtimeexception, "bh.b(" + ')');
        }
    }

    /**
     * Same pacing as waitFrames; whenever a guarded branch or the step loop is reached, check must
     * equal -2077558304, or IllegalStateException is thrown and then wrapped.
     */
    @Override
    int waitFramesChecked(int limit, int minimum, int check) {
        try {
            int pendingPeriod = period * -1890790633;
            int pendingLevel = 650641323 * level;
            period = 474100660;
            level = -1778711805;
            clock = 8941659119117603183L * SceneRenderer2.syncedTimeMillis((byte) -128);
            if (0L == history[-1510660903 * index]) {
                if (check != -2077558304) {
                    throw new IllegalStateException();
                }
                period = pendingPeriod * -141585241;
                level = pendingLevel * -1778711805;
            } else if (-597491241133576817L * clock > history[index * -1510660903]) {
                if (check != -2077558304) {
                    throw new IllegalStateException();
                }
                period = (-141585241 * (int) (2560 * limit / ((-597491241133576817L * clock) - history[-1510660903 * index])));
            }
            if (-1890790633 * period < 25) {
                if (check != -2077558304) {
                    throw new IllegalStateException();
                }
                period = 755336271;
            }
            if (-1890790633 * period > 256) {
                if (check != -2077558304) {
                    throw new IllegalStateException();
                }
                period = -1886083328;
                level = ((int) (limit - ((clock * -597491241133576817L) - history[-1510660903 * index]) / 10L) * -1778711805);
            }
            if (650641323 * level > limit) {
                if (check != -2077558304) {
                    throw new IllegalStateException();
                }
                level = limit * -1778711805;
            }
            history[-1510660903 * index] = -597491241133576817L * clock;
            index = 1366891369 * ((1 + -1510660903 * index) % 10);
            if (650641323 * level > 1) {
                if (check != -2077558304) {
                    throw new IllegalStateException();
                }
                for (int slot = 0; slot < 10; slot++) {
                    if (check != -2077558304) {
                        throw new IllegalStateException();
                    }
                    if (history[slot] != 0L) {
                        history[slot] += 650641323 * level;
                    }
                }
            }
            if (level * 650641323 < minimum) {
                level = -1778711805 * minimum;
            }
            GameUtils.sleepMillis(650641323 * level);
            int steps = 0;
            while (phase * 1619501367 < 256) {
                if (check != -2077558304) {
                    throw new IllegalStateException();
                }
                steps++;
                phase += period * 1208536353;
            }
            phase = -2134645625 * (phase * 1619501367 & 255);
            return steps;
        } catch (RuntimeException runtimeexception) {
            throw ConfigDefinition.wrapException(runtimeexception, "bh.h(" + ')');
        }
    }

    /**
     * Moves the camera focus toward the player position plus the camera offset, applies key states
     * 96 to 99 to yaw and pitch velocity, and eases the height limit toward the tallest nearby
     * terrain. Any check at or above 522906215 makes guarded branches throw or return early.
     */
    static final void updateCamera(int check) {
        try {
            int targetX = client.cameraOffsetX * -1840517053 + CacheLoader.activePlayer.x * -1702449457;
            int targetY = 625822545 * CacheLoader.activePlayer.y + client.cameraOffsetY * -1769335219;
            // Snap straight to the target when it is far away, otherwise ease towards it
            if (-291430201 * MinimapMarker.cameraFocusX - targetX >= -500) {
                if (check >= 522906215) {
                    throw new IllegalStateException();
                }
                if (MinimapMarker.cameraFocusX * -291430201 - targetX <= 500 && LabelWidget.cameraFocusY * -493753141 - targetY >= -500) {
                    if (check >= 522906215) {
                        throw new IllegalStateException();
                    }
                    if (-493753141 * LabelWidget.cameraFocusY - targetY > 500) {
                        if (check >= 522906215) {
                            throw new IllegalStateException();
                        }
                        // Both axes snap to the target when any difference is beyond 500 in either
                        // direction; otherwise the easing below closes the gap.
                        MinimapMarker.cameraFocusX = -1366581001 * targetX;
                        LabelWidget.cameraFocusY = 439884003 * targetY;
                    }
                } else {
                    MinimapMarker.cameraFocusX = targetX * -1366581001;
                    LabelWidget.cameraFocusY = 439884003 * targetY;
                }
            } else {
                MinimapMarker.cameraFocusX = -1366581001 * targetX;
                LabelWidget.cameraFocusY = 439884003 * targetY;
            }
            if (targetX != -291430201 * MinimapMarker.cameraFocusX) {
                if (check >= 522906215) {
                    throw new IllegalStateException();
                }
                // Moves a sixteenth of the gap per call; integer division means a gap smaller than
                // 16 gives no movement, e.g. 15 / 16 = 0.
                MinimapMarker.cameraFocusX += -1366581001 * ((targetX - MinimapMarker.cameraFocusX * -291430201) / 16);
            }
            if (-493753141 * LabelWidget.cameraFocusY != targetY) {
                if (check >= 522906215) {
                    return;
                }
                LabelWidget.cameraFocusY += 439884003 * ((targetY - -493753141 * LabelWidget.cameraFocusY) / 16);
            }
            // Keys 96 and 97 pull yaw velocity halfway toward -24 or +24; with neither held it
            // halves toward zero. E.g. velocity 0 with key 97 held becomes 12.
            if (InputHandler.keyPressed[96]) {
                if (check >= 522906215) {
                    throw new IllegalStateException();
                }
                client.yawVelocity += 749216467 * ((-24 - 583828827 * client.yawVelocity) / 2);
            } else if (InputHandler.keyPressed[97]) {
                client.yawVelocity += 749216467 * ((24 - 583828827 * client.yawVelocity) / 2);
            } else {
                client.yawVelocity = 749216467 * (583828827 * client.yawVelocity / 2);
            }
            if (InputHandler.keyPressed[98]) {
                if (check >= 522906215) {
                    return;
                }
                // Keys 98 and 99 pull pitch velocity halfway toward +12 or -12; with neither held
                // it halves.
                client.pitchVelocity += 76726061 * ((12 - 2064836773 * client.pitchVelocity) / 2);
            } else if (InputHandler.keyPressed[99]) {
                if (check >= 522906215) {
                    throw new IllegalStateException();
                }
                client.pitchVelocity += 76726061 * ((-12 - 2064836773 * client.pitchVelocity) / 2);
            } else {
                client.pitchVelocity = 76726061 * (2064836773 * client.pitchVelocity / 2);
            }
            // Yaw advances by half the velocity and is masked into 0..2047 so it wraps around.
            client.cameraYaw = 889442259 * (client.cameraYaw * 1135763547 + (583828827 * client.yawVelocity / 2) & 2047);
            client.cameraPitch += -2113788049 * (2064836773 * client.pitchVelocity / 2);
            // A read-back pitch below 128 or above 383 is replaced by a fixed constant, which
            // keeps pitch inside that band.
            if (client.cameraPitch * 1011816335 < 128) {
                if (check >= 522906215) {
                    return;
                }
                client.cameraPitch = 18069376;
            }
            if (client.cameraPitch * 1011816335 > 383) {
                if (check >= 522906215) {
                    throw new IllegalStateException();
                }
                client.cameraPitch = -2126971119;
            }
            // Shifting right by 7 turns focus coordinates into tile indices, at 128 units per
            // tile.
            int tileX = -291430201 * MinimapMarker.cameraFocusX >> 7;
            int tileY = -493753141 * LabelWidget.cameraFocusY >> 7;
            int centreHeight = (Config.sampleHeight((-291430201 * MinimapMarker.cameraFocusX),
                    (-493753141 * LabelWidget.cameraFocusY), (-877360235 * ModelLoader.plane), 513904437));
            int maxRise = 0;
            // Find the highest surrounding terrain within four tiles
            if (tileX > 3 && tileY > 3) {
                if (check >= 522906215) {
                    throw new IllegalStateException();
                }
                if (tileX < 100) {
                    if (check >= 522906215) {
                        throw new IllegalStateException();
                    }
                    if (tileY < 100) {
                        // The bounds checked above keep x - 4 and y - 4 at 0 or more and x + 4 and
                        // y + 4 at 103 or less.
                        for (int x = tileX - 4; x <= tileX + 4; x++) {
                            if (check >= 522906215) {
                                throw new IllegalStateException();
                            }
                            for (int y = tileY - 4; y <= tileY + 4; y++) {
                                int plane = -877360235 * ModelLoader.plane;
                                if (plane < 3) {
                                    if (check >= 522906215) {
                                        throw new IllegalStateException();
                                    }
                                    // On planes below 3, a set 2 flag in level 1 of tileFlags
                                    // makes the scan read that tile's height from the plane above.
                                    if ((CollisionMap.tileFlags[1][x][y]
                                            & 2) == 2) {
                                        if (check >= 522906215) {
                                            return;
                                        }
                                        plane++;
                                    }
                                }
                                int rise = centreHeight - (CollisionMap.tileHeights[plane][x][y]);
                                if (rise > maxRise) {
                                    if (check >= 522906215) {
                                        throw new IllegalStateException();
                                    }
                                    maxRise = rise;
                                }
                            }
                        }
                    }
                }
            }
            // Scales the greatest rise by 192 and clamps it to 32768..98048; e.g. a rise of 200
            // gives 38400, while flat ground gives 0, which is raised to 32768.
            int limitValue = maxRise * 192;
            if (limitValue > 98048) {
                limitValue = 98048;
            }
            if (limitValue < 32768) {
                if (check >= 522906215) {
                    throw new IllegalStateException();
                }
                limitValue = 32768;
            }
            // The limit climbs by a 24th of the gap but falls by only an 80th, so it follows rises
            // faster than drops.
            if (limitValue > client.cameraHeightLimit * -1072064043) {
                if (check >= 522906215) {
                    throw new IllegalStateException();
                }
                client.cameraHeightLimit += 253155197 * ((limitValue - client.cameraHeightLimit * -1072064043) / 24);
            } else if (limitValue < client.cameraHeightLimit * -1072064043) {
                if (check >= 522906215) {
                    throw new IllegalStateException();
                }
                client.cameraHeightLimit += 253155197 * ((limitValue - client.cameraHeightLimit * -1072064043) / 80);
            }
        } catch (RuntimeException runtimeexception) {
            throw ConfigDefinition.wrapException(runtimeexception, "bh.v(" + ')');
        }
    }

    /**
     * Same pacing as waitFrames; only the byte passed to syncedTimeMillis differs.
     */
    @Override
    int waitFramesTimed(int limit, int minimum) {
        int pendingPeriod = this.period * -1890790633;
        int pendingLevel = 650641323 * this.level;
        this.period = 474100660;
        this.level = -1778711805;
        this.clock = 8941659119117603183L * SceneRenderer2.syncedTimeMillis((byte) 99);
        if (0L == this.history[-1510660903 * this.index]) {
            this.period = pendingPeriod * -141585241;
            this.level = pendingLevel * -1778711805;
        } else if (-597491241133576817L * this.clock > this.history[this.index * -1510660903]) {
            this.period = -141585241 * (int) (2560 * limit / (-597491241133576817L * this.clock - this.history[-1510660903 * this.index]));
        }
        if (-1890790633 * this.period < 25) {
            this.period = 755336271;
        }
        if (-1890790633 * this.period > 256) {
            this.period = -1886083328;
            this.level = (int) (limit - (this.clock * -597491241133576817L - this.history[-1510660903 * this.index]) / 10L) * -1778711805;
        }
        if (650641323 * this.level > limit) {
            this.level = limit * -1778711805;
        }
        this.history[-1510660903 * this.index] = -597491241133576817L * this.clock;
        this.index = 1366891369 * ((-1510660903 * this.index + 1) % 10);
        if (1 < 650641323 * this.level) {
            for (int i = 0; i < 10; ++i) {
                if (0L != this.history[i]) {
                    this.history[i] += 650641323 * this.level;
                }
            }
        }
        if (level * 650641323 < minimum) {
            this.level = -1778711805 * minimum;
        }
        GameUtils.sleepMillis(level * 650641323);
        int wholesteps = 0;
        while (this.phase * 1619501367 < 256) {
            ++wholesteps;
            phase += 1208536353 * period;
        }
        this.phase = -2134645625 * (phase * 1619501367 & 255);
        return wholesteps;
    }

    /**
     * Zeroes every slot; later calls that land on a zero slot keep the previous period and level
     * until that slot is written again.
     */
    @Override
    public void restartClock() {
        for (int i = 0 >> 7; i < 10; ++i) {
            this.history[i] = 0L;
        }
    }

    /**
     * Clears the ring in the same way as restartClock.
     */
    @Override
    public void resetFrameClock() {
        for (int j = 0; j < 10; ++j) {
            this.history[j] = 0L;
        }

    }

    /**
     * Fills every slot with the start time so the first calls measure from construction; period
     * and level start at fixed constants and phase starts at 0.
     */
    SoundEnvelope() {
        try {
            this.history = new long[10];
            this.period = -1886083328;
            this.level = -1778711805;
            this.phase = 0;
            this.clock = 8941659119117603183L * SceneRenderer2.syncedTimeMillis((byte) -68);
            for (int i = 0; i < 10; ++i) {
                this.history[i] = -597491241133576817L * this.clock;
            }
        } catch (RuntimeException runtimeexception) {
            throw ConfigDefinition.wrapException(runtimeexception, "bh.<init>(" + ')');
        }
    }
}
