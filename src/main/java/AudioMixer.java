/*
 * Mixes audio in 256-frame blocks for up to two mixer slots that share one EventPump thread.
 * create, createWithPool and createDefault configure a mixer and register it in the pump's
 * listeners array. After that, each call to mixUntil, syncPosition or syncPositionAdjusted mixes
 * blocks until the write position reaches writePos plus offset. Each block clears the buffer and
 * spends budget; when the budget runs out, the tree of AbstractRasterizer nodes rooted at listener
 * is walked through eight offset buckets, enabling nodes until a width threshold is met, and then
 * listener.drawScanline writes the block. The fields capacity, writePos, deficit, pendingTarget,
 * deadline, deadline2 and dirty are shared between sizing, back-off and two-second corrections, so
 * the entry points that mix or close are synchronized on the mixer. The class also holds separate
 * static helpers for stepping actors along paths, loading LocEntity records and flipping a cache
 * flag.
 */
import java.awt.Component;

public class AudioMixer {
    /**
     * Set by configure. When true, each block covers count times two ints, and the factory methods
     * size samples at 512 ints instead of 256.
     */
    static boolean stereo;
    /**
     * Largest drop of the write position below lastPos seen since the last two-second check,
     * stored through its multiplier and zeroed at each check.
     */
    int deficit;
    /**
     * Set by configure. When it reads as positive, the first factory call starts the shared
     * EventPump through AsyncLoader.requestThread with this value.
     */
    static int bufferSize;
    /**
     * Shared pump whose listeners array holds at most one mixer per index 0 and 1. It is created
     * by the first factory call with a positive bufferSize and cleared only after both slots are
     * empty and the pump has stopped running.
     */
    static EventPump activeMixer;
    static final int BLOCK_SIZE = 256;
    static final int MAX_BUFFER = 16384;
    /**
     * Block buffer of 256 or 512 ints. Null marks a mixer that was closed or never opened, and the
     * mixing entry points then return at once.
     */
    int[] samples;
    static final int VOLUME_DEFAULT = 90;
    /**
     * Root of the node tree walked when the budget runs out, and the node that writes each block
     * through drawScanline. Null skips both the walk and the drawing.
     */
    AbstractRasterizer listener;
    /**
     * Clock stamp for the budget catch-up loops. Every mixed block restamps it from
     * syncedTimeMillis.
     */
    long nextTick;
    /**
     * Current output capacity. The mixing calls grow it in steps, and it is reset to a fixed value
     * whenever the read value exceeds 16384.
     */
    int capacity;
    public static final int PAN_DEFAULT = 153;
    /**
     * Requested fill level. Added to offset, it forms the mixing target of each call; it is cut
     * when capacity cannot hold it and is rewritten at the two-second check.
     */
    int writePos;
    /**
     * When nonzero, mixing is suspended until the clock passes this value. It is set two seconds
     * ahead after a failure or when a check finds the mixer idle.
     */
    long deadline;
    /**
     * Write position reached at the end of the previous mixing call; the next call compares
     * against it to measure deficit.
     */
    int lastPos;
    /**
     * Set by configure. It feeds the budget refill and the catch-up tick step, and a zero read
     * makes the factory methods throw IllegalStateException.
     */
    public static int sampleRate;
    /**
     * Cap on the summed draw widths of enabled nodes in one tree walk; reaching it ends the walk
     * at once.
     */
    int threshold;
    /**
     * Time of the next reconciliation of deficit and pendingTarget with writePos, kept two seconds
     * after the last one.
     */
    long deadline2;
    /**
     * Fixed lead added to writePos to form the mixing target, derived from the size argument by
     * the factory methods.
     */
    int offset;
    static final int MAX_STAGES = 3;
    static final int CHANNEL_COUNT = 2;
    /**
     * Counts down by each block's sample count. When it reads as zero or less and a listener is
     * set, the next block walks the node tree and refills it.
     */
    int budget;
    /**
     * Head of each of the eight bucket lists, indexed by offset >> 5 and chained through
     * nextRasterizer.
     */
    AbstractRasterizer[] heads;
    /**
     * Tail of each bucket list, so appends need no scan; it is null whenever the matching head is
     * null.
     */
    AbstractRasterizer[] tails;
    static int scratchValue;
    static final int SUB_BLOCKS = 4;
    static int scratchIndex;
    static final int FADE_SHIFT = 28;
    /**
     * Set after an output reopen or by the mark methods. At the next two-second check it skips the
     * writePos correction once and is then cleared.
     */
    boolean dirty;
    /**
     * Deficit carried over from the previous check; the smaller of it and the new deficit becomes
     * writePos.
     */
    int pendingTarget;

    /**
     * Appends node to the bucket given by offset >> 5 and records offset on it. offset must be
     * 0..255: e.g. 200 gives bucket 6, while 256 or any negative value throws
     * ArrayIndexOutOfBoundsException. The node's own nextRasterizer is not cleared, so a node that
     * still links onward drags its chain into the bucket.
     */
    final void insertIntoBucket(AbstractRasterizer node, int offset) {
        int bucket = offset >> 5;
        AbstractRasterizer last = tails[bucket];
        // An empty bucket takes node as its head; a non-empty one links it after the current tail.
        if (last == null) {
            heads[bucket] = node;
        } else {
            last.nextRasterizer = node;
        }
        tails[bucket] = node;
        node.offset = offset;
    }

    /**
     * Replaces the root node under this mixer's lock, so a synchronized mixing call uses one root
     * for its whole run.
     */
    public final synchronized void setListenerFlagged(AbstractRasterizer newListener, int flag) {
        try {
            this.listener = newListener;
        } catch (RuntimeException e) {
            throw ConfigDefinition.wrapException(e, "ae.m(" + ')');
        }
    }

    /**
     * Mixes blocks up to the target, then runs the two-second correction and the budget catch-up.
     * limit must exceed 1276019834. With samples null, a smaller limit throws
     * IllegalStateException, rethrown through wrapException. Later, a smaller limit returns or
     * throws depending on the branch, and throws inside the first inner try are caught there and
     * become a two-second back-off rather than an error.
     */
    public final synchronized void mixUntil(int limit) {
        try {
            // A null buffer marks a closed mixer, so with a valid limit the call does nothing.
            if (this.samples == null) {
                if (limit <= 1276019834) {
                    throw new IllegalStateException();
                }
                return;
            }
    
            // One clock read serves the back-off test, the two-second check and the catch-up loop,
            // so all three agree on the time.
            long now = SceneRenderer2.syncedTimeMillis((byte) -108);
    
            try {
                // During a back-off the call returns until the deadline passes. Then prepareBuffer
                // reopens output at the current capacity, the deadline is cleared, and dirty is
                // set so the next check skips its correction.
                if (2480624320924612635L * this.deadline != 0L) {
                    if (limit <= 1276019834) {
                        return;
                    }
                    if (now < this.deadline * 2480624320924612635L) {
                        return;
                    }
                    this.prepareBuffer(this.capacity * -337616197);
                    this.deadline = 0L;
                    this.dirty = true;
                }
    
                // k is the position reported by getWritePos; in this class that is the capacity
                // itself.
                int k = this.getWritePos();
                // Keeps the largest drop since the previous call. E.g. lastPos 4096 and k 1024
                // give a drop of 3072, which replaces deficit only if it is larger.
                if (1689678771 * this.lastPos - k > -160538785 * this.deficit) {
                    if (limit <= 1276019834) {
                        throw new IllegalStateException();
                    }
                    this.deficit = 1513602207 * (this.lastPos * 1689678771 - k);
                }
    
                // The target is writePos plus offset. It is capped at 16128 so that the target
                // plus one 256-frame block stays within 16384.
                int target = this.writePos * 368986973 + -865104285 * this.offset;
                if (target + 256 > 16384) {
                    if (limit <= 1276019834) {
                        throw new IllegalStateException();
                    }
                    target = 16128;
                }
    
                // If one more block past the target would exceed capacity, capacity grows by one
                // step and is reset to a fixed value past 16384. The cursor then resets, output
                // reopens and k restarts at 0.
                if (256 + target > -337616197 * this.capacity) {
                    if (limit <= 1276019834) {
                        return;
                    }
                    this.capacity += 2118765568;
                    if (this.capacity * -337616197 > 16384) {
                        if (limit <= 1276019834) {
                            throw new IllegalStateException();
                        }
                        this.capacity = -459489280;
                    }
    
                    this.resetCursor();
                    this.prepareBuffer(-337616197 * this.capacity);
                    k = 0;
                    this.dirty = true;
                    // If the grown capacity is still too small, the target is cut to capacity -
                    // 256 and writePos is rewritten so that writePos plus offset equals that
                    // target.
                    if (256 + target > -337616197 * this.capacity) {
                        target = this.capacity * -337616197 - 256;
                        this.writePos = (target - -865104285 * this.offset) * 2112577781;
                    }
                }
    
                // Mixes whole blocks until k reaches the target, so k can overshoot by up to 255.
                // E.g. k 0 and target 300 mix two blocks and end at 512.
                while (k < target) {
                    if (limit <= 1276019834) {
                        throw new IllegalStateException();
                    }
                    mixBlock(this.samples, 256);
                    this.advancePosition();
                    k += 256;
                }
    
                // Runs once every two seconds. A mixer left clean since the last check with both
                // deficit and pendingTarget at 0 resets its cursor and backs off for two seconds.
                // It returns before lastPos is updated and before the catch-up loop runs.
                if (now > this.deadline2 * -4155671498255660255L) {
                    if (limit <= 1276019834) {
                        throw new IllegalStateException();
                    }
                    if (!this.dirty) {
                        if (limit <= 1276019834) {
                            throw new IllegalStateException();
                        }
                        if (0 == this.deficit * -160538785) {
                            if (limit <= 1276019834) {
                                throw new IllegalStateException();
                            }
                            if (this.pendingTarget * 1224167611 == 0) {
                                this.resetCursor();
                                this.deadline = (now + 2000L) * -5108979540935368173L;
                                return;
                            }
                        }
    
                        // writePos becomes the smaller of the previous and the current deficit,
                        // e.g. pendingTarget 2048 and deficit 1024 give 1024. The current deficit
                        // is then carried forward for the next check.
                        this.writePos = Math.min(this.pendingTarget * 1224167611, this.deficit * -160538785) * 2112577781;
                        this.pendingTarget = -1405754451 * this.deficit;
                    } else {
                        // A dirty mixer skips the correction for this check only and clears the
                        // flag.
                        this.dirty = false;
                    }
    
                    this.deficit = 0;
                    this.deadline2 = (now + 2000L) * -4344932321904445215L;
                }
    
                // Records where this call left the write position, for the next call's deficit
                // check.
                this.lastPos = -1246792837 * k;
            } catch (Exception e) {
                this.resetCursor();
                this.deadline = -5108979540935368173L * (now + 2000L);
            }
    
            try {
                // When the clock is more than 500000 ms past nextTick, now is pulled back to
                // nextTick, so the loop below does not run at all this time.
                if (now > 7277845370610359183L * this.nextTick + 500000L) {
                    if (limit <= 1276019834) {
                        throw new IllegalStateException();
                    }
                    now = this.nextTick * 7277845370610359183L;
                }
    
                // While the clock leads nextTick by more than 5000 ms, budget is spent in
                // 256-sample steps. nextTick advances by 256000 divided by the read sample rate,
                // e.g. 11 per step for a read rate of 22050 with integer division.
                while (now > 5000L + 7277845370610359183L * this.nextTick) {
                    if (limit <= 1276019834) {
                        throw new IllegalStateException();
                    }
                    spendBudget(256, 705818321);
                    this.nextTick += 256000 / (1722892117 * sampleRate) * 8996533473740399471L;
                }
            } catch (Exception e) {
                // A failure in the catch-up loop resynchronizes nextTick with the clock.
                this.nextTick = 8996533473740399471L * now;
            }
        } catch (RuntimeException e) {
            // Runtime failures outside the inner catches are rethrown through
            // ConfigDefinition.wrapException with this method's tag.
            throw ConfigDefinition.wrapException(e, "ae.c(" + ')');
        }
    }


    void attachComponent(Component component) throws Exception {
    }

    /**
     * Marks the mixer dirty and runs onTick under the lock. If onTick throws any exception, the
     * cursor resets and mixing is suspended for two seconds from the current clock.
     */
    public final synchronized void syncDirty(int i) {
        try {
            this.dirty = true;
    
            try {
                this.onTick();
            } catch (Exception e) {
                this.resetCursor();
                this.deadline = (SceneRenderer2.syncedTimeMillis((byte) -96) + 2000L) * -5108979540935368173L;
            }
        } catch (RuntimeException e) {
            throw ConfigDefinition.wrapException(e, "ae.ac(" + ')');
        }
    }

    /**
     * Frees this mixer's pump slot and stops the pump once no slot holds a mixer, then resets the
     * cursor and drops samples so later mixing calls return at once. b must not be 1: with a live
     * pump and b equal to 1, the first pass throws before any slot changes, and the exception is
     * rethrown through wrapException.
     */
    public final synchronized void releaseMixer(byte b) {
        try {
            if (null != activeMixer) {
                boolean released = true;
    
                // Both slots are examined. Any slot holding this mixer is emptied, and released
                // stays true only if both end up empty.
                for (int slot = 0; slot < 2; ++slot) {
                    if (b == 1) {
                        throw new IllegalStateException();
                    }
                    if (this == activeMixer.listeners[slot]) {
                        if (b == 1) {
                            throw new IllegalStateException();    
                        }
                        activeMixer.listeners[slot] = null;
                    }
    
                    if (activeMixer.listeners[slot] != null) {
                        if (b == 1) {
                            return;
                        }
                        released = false;
                    }
                }
    
                if (released) {
                    if (b == 1) {
                        throw new IllegalStateException();
                    }
                    // Signals the pump to stop, then polls its running flag every 50 ms while
                    // holding this mixer's lock. activeMixer is cleared only after the pump
                    // reports it is no longer running.
                    activeMixer.stopped = true;
    
                    while (activeMixer.running) {
                        if (b == 1) {
                            return;
                        }
                        GameUtils.sleepMillis(50L);
                    }
    
                    activeMixer = null;
                }
            }
    
            // Runs whether or not a pump existed, so every released mixer ends with a reset cursor
            // and a null buffer.
            this.resetCursor();
            this.samples = null;
        } catch (RuntimeException e) {
            throw ConfigDefinition.wrapException(e, "ae.ax(" + ')');
        }
    }

    /**
     * Charges amount against budget, floors it at zero and passes amount to listener.fillLine; the
     * catch-up loops call it with 256 per step. mode must be 705818321. Otherwise a negative
     * budget throws, rethrown through wrapException, and with a listener set the call returns
     * before fillLine.
     */
    final void spendBudget(int amount, int mode) {
        try {
            this.budget -= 580080739 * amount;
            if (this.budget * -2036216501 < 0) {
                if (mode != 705818321) {
                    throw new IllegalStateException();
                }
                this.budget = 0;
            }

            if (null != this.listener) {
                if (mode != 705818321) {
                    return;
                }
                this.listener.fillLine(amount);
            }
        } catch (RuntimeException e) {
            throw ConfigDefinition.wrapException(e, "ae.aw(" + ')');
        }
    }

    /**
     * Produces one block of count frames. It clears the buffer and charges count against budget;
     * when the budget is spent and a listener exists, it walks the node tree and refills the
     * budget by the read sample rate shifted right by four. Finally listener.drawScanline writes
     * the block.
     */
    final void mixBlock(int[] buffer, int count) {
        int length = count;
        // Stereo blocks hold two ints per frame, so 256 frames clear 512 ints.
        if (stereo) {
            length = count << 1;
        }

        ArrayUtil.clear(buffer, 0, length);
        this.budget -= count * 580080739;
        if (this.listener != null && -2036216501 * this.budget <= 0) {
            this.budget += 580080739 * (1722892117 * sampleRate >> 4);
            // The root is reset and filed by its own opacity, e.g. opacity 255 gives bucket 255 >>
            // 5 = 7.
            UiWidget.resetChildren(this.listener, (byte) 23);
            this.insertNodeChecked(this.listener, this.listener.getOpacity(), 1330089306);
            // drawn sums the widths of enabled nodes. mask holds one bit per bucket still to
            // visit, starting with all eight, and level counts down from 7.
            int drawn = 0;
            int mask = 255;
            int level = 7;

            // Walk the buckets by priority level until the draw threshold is reached
            levels:
            while (0 != mask) {
                int shift;
                int depth;
                // Levels 7 down to 0 visit bucket level at depth 0. Below zero, each run of four
                // levels revisits buckets 3 to 0 one depth higher: level -1 gives bucket 3 at
                // depth 1, level -4 bucket 0 at depth 1, and level -5 bucket 3 at depth 2.
                if (level < 0) {
                    shift = level & 3;
                    depth = -(level >> 2);
                } else {
                    shift = level;
                    depth = 0;
                }

                // bits selects bucket shift and bucket shift + 4 from mask, the second one depth
                // higher. E.g. level 3 checks bucket 3 at depth 0 and bucket 7 at depth 1. Indexes
                // above 7 never appear, because mask only ever holds bits 0 to 7.
                int bits = mask >>> shift & 0x11111111;
                buckets:
                while (true) {
                    // With no candidate left at this level, the walk drops to the next lower
                    // level; it ends once mask reaches 0.
                    if (0 == bits) {
                        --level;
                        continue levels;
                    }
                    if (0 != (bits & 1)) {
                        // The bucket's bit is cleared before its walk and set again if any node in
                        // it must wait, so the bucket is revisited at a later, deeper level.
                        mask &= ~(1 << shift);
                        AbstractRasterizer prev = null;
                        AbstractRasterizer node = this.heads[shift];
                        while (null != node) {
                            AbstractSlot slot = node.pixelSource;

                            // A node whose slot already counts more than the current depth stays
                            // linked and waits for a deeper pass.
                            if (slot != null && slot.slotIndex > depth) {
                                mask |= 1 << shift;
                                prev = node;
                                node = node.nextRasterizer;
                                continue;
                            }

                            // The node is enabled and its width counted. Adding the width to its
                            // slot makes other nodes sharing that slot wait until deeper levels.
                            node.enabled = true;
                            int width = node.getDrawWidth();
                            drawn += width;
                            if (slot != null) {
                                slot.slotIndex += width;
                            }

                            // Reaching the threshold stops the whole walk, not just this bucket,
                            // because the break lands on the break that follows the inner loop.
                            if (drawn >= 1369422069 * this.threshold) {
                                break buckets;
                            }

                            // Children come from createTransposed and then copyWithOffset until
                            // null, and each is filed at the parent offset times its opacity over
                            // 256. E.g. offset 200 and opacity 128 give 100, which is bucket 3. A
                            // child that lands in the bucket being walked goes to its tail and is
                            // visited in this same pass.
                            AbstractRasterizer child = node.createTransposed();
                            if (null != child) {
                                int pos = node.offset;
                                while (null != child) {
                                    this.insertNodeChecked(child, pos * child.getOpacity() >> 8, 1330089306);
                                    child = node.copyWithOffset();
                                }
                            }

                            // The handled node is unlinked. When it was the tail, the previous
                            // node, or null for an emptied bucket, becomes the tail.
                            AbstractRasterizer next = node.nextRasterizer;
                            node.nextRasterizer = null;
                            if (prev == null) {
                                this.heads[shift] = next;
                            } else {
                                prev.nextRasterizer = next;
                            }

                            if (next == null) {
                                this.tails[shift] = prev;
                            }

                            node = next;
                        }
                    }

                    // Steps to bucket shift + 4 at one depth deeper.
                    shift += 4;
                    ++depth;
                    bits >>>= 4;
                }
                break;
            }

            // Every bucket is emptied and each leftover node's link cleared. Nodes that were
            // skipped or cut off by the threshold therefore carry no stale chains into the next
            // walk.
            for (int bucket = 0; bucket < 8; ++bucket) {
                AbstractRasterizer node = this.heads[bucket];
                this.tails[bucket] = null;
                this.heads[bucket] = null;
                AbstractRasterizer next;
                for (; null != node; node = next) {
                    next = node.nextRasterizer;
                    node.nextRasterizer = null;
                }
            }
        }

        // Floors the budget so it never stays negative after a block.
        if (-2036216501 * this.budget < 0) {
            this.budget = 0;
        }

        if (this.listener != null) {
            // The listener writes count frames into the cleared buffer from index 0.
            this.listener.drawScanline(buffer, 0, count);
        }

        // Restamps nextTick, so the catch-up loops measure from the last mixed block.
        this.nextTick = SceneRenderer2.syncedTimeMillis((byte) -82) * 8996533473740399471L;
    }

    /**
     * Follows the same block step as mixBlock, but reads budget and threshold through its own
     * multiplier constants. It also filters mask with 0xd7635a05 instead of 0x11111111, so the
     * buckets paired at each level follow that constant.
     */
    final void mixBlockScaled(int[] buffer, int count) {
        int length = count;
        if (stereo) {
            length = count << 1;
        }

        ArrayUtil.clear(buffer, 0, length);
        this.budget -= count * 580080739;
        // The walk runs when the budget, read through this method's constant, is zero or less and
        // a listener exists.
        if (this.listener != null && 920607665 * this.budget <= 0) {
            this.budget += 580080739 * (1722892117 * sampleRate >> 4);
            UiWidget.resetChildren(this.listener, (byte) 23);
            this.insertNodeChecked(this.listener, this.listener.getOpacity(), 1330089306);
            int drawn = 0;
            int mask = 255;
            int level = 7;

            levels:
            while (0 != mask) {
                int shift;
                int depth;
                if (level < 0) {
                    shift = level & 3;
                    depth = -(level >> 2);
                } else {
                    shift = level;
                    depth = 0;
                }

                int bits = mask >>> shift & 0xd7635a05;
                buckets:
                while (true) {
                    if (0 == bits) {
                        --level;
                        continue levels;
                    }
                    if (0 != (bits & 1)) {
                        mask &= ~(1 << shift);
                        AbstractRasterizer prev = null;
                        AbstractRasterizer node = this.heads[shift];
                        while (null != node) {
                            AbstractSlot slot = node.pixelSource;

                            if (slot != null && slot.slotIndex > depth) {
                                mask |= 1 << shift;
                                prev = node;
                                node = node.nextRasterizer;
                                continue;
                            }

                            node.enabled = true;
                            int width = node.getDrawWidth();
                            drawn += width;
                            if (slot != null) {
                                slot.slotIndex += width;
                            }

                            // The threshold is read through a constant of its own here, so this
                            // walk can stop at a different width from mixBlock's.
                            if (drawn >= -331425791 * this.threshold) {
                                break buckets;
                            }

                            AbstractRasterizer child = node.createTransposed();
                            if (null != child) {
                                int pos = node.offset;
                                while (null != child) {
                                    this.insertNodeChecked(child, pos * child.getOpacity() >> 8, 1330089306);
                                    child = node.copyWithOffset();
                                }
                            }

                            AbstractRasterizer next = node.nextRasterizer;
                            node.nextRasterizer = null;
                            if (prev == null) {
                                this.heads[shift] = next;
                            } else {
                                prev.nextRasterizer = next;
                            }

                            if (next == null) {
                                this.tails[shift] = prev;
                            }

                            node = next;
                        }
                    }

                    shift += 4;
                    ++depth;
                    bits >>>= 4;
                }
                break;
            }

            // As in mixBlock, every bucket is emptied and every leftover link cleared after the
            // walk.
            for (int bucket = 0; bucket < 8; ++bucket) {
                AbstractRasterizer node = this.heads[bucket];
                this.tails[bucket] = null;
                this.heads[bucket] = null;
                AbstractRasterizer next;
                for (; null != node; node = next) {
                    next = node.nextRasterizer;
                    node.nextRasterizer = null;
                }
            }
        }

        if (-61956224 * this.budget < 0) {
            this.budget = 0;
        }

        if (this.listener != null) {
            this.listener.drawScanline(buffer, 0, count);
        }

        this.nextTick = SceneRenderer2.syncedTimeMillis((byte) 51) * 8996533473740399471L;
    }

    /**
     * Disables node, zeroes its slot's count and resets each child in the order createTransposed
     * then copyWithOffset until null. Nothing is filed or unlinked from the buckets.
     */
    static final void clearNode(AbstractRasterizer node) {
        node.enabled = false;
        if (node.pixelSource != null) {
            node.pixelSource.slotIndex = 0;
        }

        for (AbstractRasterizer child = node.createTransposed(); child != null; child = node.copyWithOffset()) {
            UiWidget.resetChildren(child, (byte) 23);
        }
    }

    /**
     * Called with the read capacity each time output opens or reopens; it does nothing in this
     * class.
     */
    void prepareBuffer(int capacity) throws Exception {
        try {
            return;
        } catch (RuntimeException e) { 
            throw ConfigDefinition.wrapException(e, "ae.h(" + ')');
        }
    }

    /**
     * Reports the read capacity as the write position. In this class k therefore starts equal to
     * capacity, and the block loop runs only after a capacity grow resets k to 0.
     */
    int getWritePos() throws Exception {
        try {
            return this.capacity * -337616197 * 1;
        } catch (RuntimeException e) { 
            throw ConfigDefinition.wrapException(e, "ae.k(" + ')');
        }
    }

    /**
     * Called after each mixed block; it does nothing in this class.
     */
    void advancePosition() throws Exception {
        try {
            return;
        } catch (RuntimeException e) { 
            throw ConfigDefinition.wrapException(e, "ae.w(" + ')');
        }
    }

    /**
     * Called on reopen, idle back-off, failure and release; it does nothing in this class.
     */
    void resetCursor() {
        try {
            return;
        } catch (RuntimeException e) { 
            throw ConfigDefinition.wrapException(e, "ae.t(" + ')');
        }
    }

    void onResume() throws Exception {
    }

    /**
     * Sets dirty without taking the lock, so the next two-second check skips its writePos
     * correction.
     */
    public final void markDirty(int i) {
        try {
            int true_val = 1;
            this.dirty = true_val != 0;
        } catch (RuntimeException e) { 
            throw ConfigDefinition.wrapException(e, "ae.v(" + ')');
        }
    }

    /**
     * Same append as insertIntoBucket. flag must be 1330089306: otherwise appending to an empty
     * bucket throws IllegalStateException, rethrown through wrapException, while appending to a
     * non-empty bucket still succeeds.
     */
    final void insertNodeChecked(AbstractRasterizer node, int offset, int flag) {
        try {
            int bucket = offset >> 5;
            AbstractRasterizer last = this.tails[bucket];
            if (last == null) {
                if (flag != 1330089306) {
                    throw new IllegalStateException();
                }
                this.heads[bucket] = node;
            } else {
                last.nextRasterizer = node;
            }
            this.tails[bucket] = node;
            node.offset = offset;
        } catch (RuntimeException e) {
            throw ConfigDefinition.wrapException(e, "ae.ab(" + ')');
        }
    }

    void onSkip(int amount) throws Exception {
    }

    void onJump(int amount) throws Exception {
    }

    void onSeek(int amount) throws Exception {
    }

    void onGain(int amount) throws Exception {
    }
    
    void onPause() throws Exception {
    }

    void onFlush() throws Exception {
    }
    void onStop() throws Exception {
    }

    void onDetach() {
    }

    /**
     * Receives the component before capacity is set; it does nothing in this class.
     */
    void initComponent(Component component) throws Exception {
        try {
            return;
        } catch (RuntimeException e) { 
            throw ConfigDefinition.wrapException(e, "ae.b(" + ')');
        }
    }

    void onRestart() throws Exception {
    }

    void onDrain() throws Exception {
    }

    /**
     * Same as syncDirty: marks dirty, runs onTick under the lock, and backs off for two seconds if
     * onTick throws.
     */
    public final synchronized void flushNow() {
        this.dirty = true;
        try {
            this.onTick();
        } catch (Exception ignored) {
            this.resetCursor();
            this.deadline = (SceneRenderer2.syncedTimeMillis((byte) -4) + 2000L) * -5108979540935368173L;
        }
    }

    public final void setPending() {
        this.dirty = true;
    }

    /**
     * Reports the read capacity, just as getWritePos does in this class.
     */
    int getReadPos() throws Exception {
        return this.capacity * -337616197;
    }

    /**
     * Must run before any factory call, since those throw while the sample rate reads as zero. A
     * rate outside 8000 to 48000 throws IllegalArgumentException before anything is stored, so a
     * rejected call keeps the previous settings.
     */
    public static final void configure(int rate, boolean stereoMode, int bufferSizeValue) {
        if (rate < 8000 || rate > 48000) {
            throw new IllegalArgumentException();
        }

        sampleRate = 951633405 * rate;
        AudioMixer.stereo = stereoMode;
        bufferSize = 1217610673 * bufferSizeValue;
    }

    /**
     * Builds a mixer for pump slot 0 or 1. It first tries an AudioOutput, then a ComponentSlot,
     * and finally returns a plain AudioMixer that never mixes.
     */
    public static final AudioMixer create(AsyncLoader loader, Component component, int index, int size) {
        // configure must have run, or a zero read sample rate throws IllegalStateException. index
        // outside 0 and 1 throws IllegalArgumentException, and a size below 256 is raised to 256.
        if (sampleRate * 1722892117 == 0) {
            throw new IllegalStateException();
        }
        if (index < 0 || index >= 2) {
            throw new IllegalArgumentException();
        }
        if (size < 256) {
            size = 256;
        }

        try {
            AudioMixer mixer = new AudioOutput();
            // One block of 256 frames, doubled for stereo, matching what mixBlock clears.
            mixer.samples = new int[256 * (stereo ? 2 : 1)];
            mixer.offset = size * -1827970229;
            mixer.initComponent(component);
            // Capacity rounds size down to a multiple of 1024 and adds 1024, e.g. size 3000 gives
            // 2048 + 1024 = 3072. A result above 16384 is reset to a fixed value.
            mixer.capacity = -1545629069 * (1024 + (size & ~0x3ff));
            if (mixer.capacity * -337616197 > 16384) {
                mixer.capacity = -459489280;
            }
            mixer.prepareBuffer(mixer.capacity * -337616197);

            // Only the first mixer created with a positive bufferSize starts the pump thread;
            // later mixers register with the existing pump.
            if (-313580207 * bufferSize > 0 && null == activeMixer) {
                activeMixer = new EventPump();
                activeMixer.loader = loader;
                loader.requestThread(activeMixer, -313580207 * bufferSize, -1060083238);
            }

            if (activeMixer != null) {
                // A taken slot throws IllegalArgumentException, which sends control to the
                // fallback below. The fallback's registration throws again, so a duplicate index
                // ends with a plain AudioMixer.
                if (null != activeMixer.listeners[index]) {
                    throw new IllegalArgumentException();
                }
                activeMixer.listeners[index] = mixer;
            }

            return mixer;
        } catch (Throwable e) {
            // If any step of the AudioOutput setup throws, a ComponentSlot is built instead, with
            // capacity set to the fixed value rather than computed from size.
            try {
                AudioMixer mixer = new ComponentSlot(loader, index);
                mixer.samples = new int[(stereo ? 2 : 1) * 256];
                mixer.offset = size * -1827970229;
                mixer.initComponent(component);
                mixer.capacity = -459489280;
                mixer.prepareBuffer(-337616197 * mixer.capacity);

                if (-313580207 * bufferSize > 0 && activeMixer == null) {
                    activeMixer = new EventPump();
                    activeMixer.loader = loader;
                    loader.requestThread(activeMixer, -313580207 * bufferSize, 1114801469);
                }

                if (activeMixer != null) {
                    if (activeMixer.listeners[index] != null) {
                        throw new IllegalArgumentException();
                    }
                    activeMixer.listeners[index] = mixer;
                }

                return mixer;
            } catch (Throwable e2) {
                // Last resort: a plain AudioMixer keeps a null samples array, so its mixing calls
                // return at once and it holds no pump slot.
                return new AudioMixer();
            }
        }
    }

    static final void recycleNode(AbstractRasterizer node) {
        node.enabled = false;
        if (node.pixelSource != null) {
            node.pixelSource.slotIndex = 0;
        }

        for (AbstractRasterizer child = node.createTransposed(); child != null; child = node.copyWithOffset()) {
            UiWidget.resetChildren(child, (byte) 23);
        }
    }

    /**
     * Follows the same sequence as create, using its own multiplier constants for the rate check,
     * offset, capacity mask, buffer-size test and fallback buffer length.
     */
    public static final AudioMixer createWithPool(AsyncLoader loader, Component component, int index, int size) {
        if (sampleRate * -23916188 == 0) {
            throw new IllegalStateException();
        }
        if (index < 0 || index >= 2) {
            throw new IllegalArgumentException();
        }
        if (size < 256) {
            size = 256;
        }

        try {
            AudioMixer mixer = new AudioOutput();
            mixer.samples = new int[256 * (stereo ? 2 : 1)];
            mixer.offset = size * 1860862227;
            mixer.initComponent(component);
            mixer.capacity = -2000780423 * (1024 + (size & 0xa0dce0ac));
            if (mixer.capacity * -337616197 > 16384) {
                mixer.capacity = -459489280;
            }
            mixer.prepareBuffer(mixer.capacity * -1313698409);

            if (1628617517 * bufferSize > 0 && null == activeMixer) {
                activeMixer = new EventPump();
                activeMixer.loader = loader;
                loader.requestThread(activeMixer, 2048156922 * bufferSize, -835618961);
            }

            if (activeMixer != null) {
                if (null != activeMixer.listeners[index]) {
                    throw new IllegalArgumentException();
                }
                activeMixer.listeners[index] = mixer;
            }

            return mixer;
        } catch (Throwable e) {
            try {
                AudioMixer mixer = new ComponentSlot(loader, index);
                mixer.samples = new int[(stereo ? 2 : 1) * 890058849];
                mixer.offset = size * -1827970229;
                mixer.initComponent(component);
                mixer.capacity = -459489280;
                mixer.prepareBuffer(-337616197 * mixer.capacity);

                if (-313580207 * bufferSize > 0 && activeMixer == null) {
                    activeMixer = new EventPump();
                    activeMixer.loader = loader;
                    loader.requestThread(activeMixer, -313580207 * bufferSize, 1115609328);
                }

                if (activeMixer != null) {
                    if (activeMixer.listeners[index] != null) {
                        throw new IllegalArgumentException();
                    }
                    activeMixer.listeners[index] = mixer;
                }

                return mixer;
            } catch (Throwable e2) {
                return new AudioMixer();
            }
        }
    }

    /**
     * Swaps the root node under the lock, like setListenerFlagged.
     */
    public final synchronized void setListener(AbstractRasterizer newListener) {
        this.listener = newListener;
    }

    /**
     * Runs the same pass as mixUntil without a limit argument. Exceptions inside the two inner
     * blocks are handled in the same way, while a runtime failure outside them propagates
     * unwrapped.
     */
    public final synchronized void syncPosition() {
        if (this.samples == null) {
            return;
        }
        long now = SceneRenderer2.syncedTimeMillis((byte) -117);
        try {
            if (2480624320924612635L * this.deadline != 0L) {
                if (now < this.deadline * 2480624320924612635L) {
                    return;
                }
                prepareBuffer(capacity * -337616197);
                deadline = 0L;
                dirty = true;
            }
            // k starts at the reported write position, and deficit keeps the largest drop from
            // lastPos since the last check.
            int k = getWritePos();
            if (1689678771 * lastPos - k > -160538785 * deficit) {
                deficit = 1513602207 * (lastPos * 1689678771 - k);
            }
            int target = this.writePos * 368986973 + -865104285 * offset;
            if (target + 256 > 16384) {
                target = 16128;
            }
            if (256 + target > -337616197 * capacity) {
                capacity += 2118765568;
                if (capacity * -337616197 > 16384) {
                    capacity = -459489280;
                }
                resetCursor();
                prepareBuffer(-337616197 * capacity);
                k = 0;
                dirty = true;
                if (256 + target > -337616197 * capacity) {
                    target = capacity * -337616197 - 256;
                    writePos = (target - -865104285 * offset) * 2112577781;
                }
            }
            // Each iteration mixes one 256-frame block and advances the position hook until k
            // reaches the target.
            while (k < target) {
                mixBlock(samples, 256);
                advancePosition();
                k += 256;
            }
            // The two-second reconciliation is the same as in mixUntil, including the early return
            // for an idle, clean mixer.
            if (now > deadline2 * -4155671498255660255L) {
                if (!dirty) {
                    if (0 == deficit * -160538785 && pendingTarget * 1224167611 == 0) {
                        resetCursor();
                        deadline = (now + 2000L) * -5108979540935368173L;
                        return;
                    }
                    writePos = Math.min(pendingTarget * 1224167611, deficit * -160538785) * 2112577781;
                    pendingTarget = -1405754451 * deficit;
                } else {
                    dirty = false;
                }
                deficit = 0;
                deadline2 = (now + 2000L) * -4344932321904445215L;
            }
            lastPos = -1246792837 * k;
        } catch (Exception e) {
            resetCursor();
            deadline = -5108979540935368173L * (now + 2000L);
        }
        try {
            // Holds a clock more than 500000 ms ahead back to nextTick, so a long stall spends no
            // catch-up budget.
            if (now > 7277845370610359183L * nextTick + 500000L) {
                now = nextTick * 7277845370610359183L;
            }
            while (now > 5000L + 7277845370610359183L * nextTick) {
                spendBudget(256, 705818321);
                nextTick += 256000 / (1722892117 * sampleRate) * 8996533473740399471L;
            }
        } catch (Exception e) {
            nextTick = 8996533473740399471L * now;
        }
    }

    /**
     * Follows the mixUntil sequence, but reads and writes deficit, target, capacity and the tick
     * step through its own multiplier constants.
     */
    public final synchronized void syncPositionAdjusted() {
        if (samples == null) {
            return;
        }
        long currentTime = SceneRenderer2.syncedTimeMillis((byte) 10);
        try {
            if (2480624320924612635L * deadline != 0L) {
                if (currentTime < deadline * 2480624320924612635L) {
                    return;
                }
                prepareBuffer(capacity * -337616197);
                deadline = 0L;
                dirty = true;
            }
            // sampleOffset plays the role of k: the position reported by getWritePos, reset to 0
            // when output reopens.
            int sampleOffset = getWritePos();
            if (-888336181 * lastPos - sampleOffset > -160538785 * deficit) {
                deficit = 305457854 * (lastPos * -1224363011 - sampleOffset);
            }
            int bytesToWrite = writePos * 457721732 + -865104285 * offset;
            if (bytesToWrite - 1701325758 > 1792708650) {
                bytesToWrite = 16128;
            }
            if (256 + bytesToWrite > 1300150650 * capacity) {
                capacity -= 1434646983;
                if (capacity * 880114189 > 16384) {
                    capacity = -459489280;
                }
                resetCursor();
                prepareBuffer(-337616197 * capacity);
                sampleOffset = 0;
                dirty = true;
                if (256 + bytesToWrite > -167242910 * capacity) {
                    bytesToWrite = capacity * 1395220903 - 208792366;
                    writePos = (bytesToWrite - -865104285 * offset) * 2112577781;
                }
            }
            // Mixes 256-frame blocks until sampleOffset reaches bytesToWrite, as in the other
            // mixing calls.
            while (sampleOffset < bytesToWrite) {
                mixBlock(samples, 256);
                advancePosition();
                sampleOffset += 256;
            }
            // Reconciles writePos every two seconds, backing off for two seconds when the mixer is
            // clean and idle.
            if (currentTime > deadline2 * -4155671498255660255L) {
                if (!dirty) {
                    if (0 == deficit * 1897648664 && pendingTarget * 1224167611 == 0) {
                        resetCursor();
                        deadline = (currentTime + 2000L) * -5108979540935368173L;
                        return;
                    }
                    writePos = Math.min(pendingTarget * 1224167611, deficit * -160538785) * -170796255;
                    pendingTarget = 1410562637 * deficit;
                } else {
                    dirty = false;
                }
                deficit = 0;
                deadline2 = (currentTime + 2000L) * -4344932321904445215L;
            }
            lastPos = -1246792837 * sampleOffset;
        } catch (Exception e) {
            resetCursor();
            deadline = -5108979540935368173L * (currentTime + 2000L);
        }
        try {
            if (currentTime > 7277845370610359183L * nextTick + 500000L) {
                currentTime = nextTick * 7277845370610359183L;
            }
            // Spends 256 samples of budget per step while the clock leads nextTick by more than
            // 5000 ms.
            while (currentTime > 5000L + 7277845370610359183L * nextTick) {
                spendBudget(256, 705818321);
                nextTick += -164128475 / (1722892117 * sampleRate) * 8996533473740399471L;
            }
        } catch (Exception e) {
            nextTick = 8996533473740399471L * currentTime;
        }
    }

    /**
     * A change of the members-world flag clears the item caches before it flips. b must be
     * positive for a change, and an unchanged value does nothing.
     */
    public static void setMembersWorld(boolean stereoMode, byte b) {
        try {
            // CacheLoader.clearCaches runs before the flag is stored, so if clearing throws, the
            // flag keeps its old value.
            if (CacheHolder.unrestricted != stereoMode) {
                if (b > 0) {
                    CacheLoader.clearCaches(27875180);
                    CacheHolder.unrestricted = stereoMode;
                } else {
                    throw new IllegalStateException();
                }
            }
        } catch (RuntimeException e) {
            throw ConfigDefinition.wrapException(e, "ae.r(" + ')');
        }
    }

    int getCapacity() throws Exception {
        return this.capacity * -337616197;
    }

    /**
     * Moves an actor one step toward the last entry of its path. It picks a facing and a walk, run
     * or side sequence, moves x and y by a step clamped at the target, and pops the waypoint once
     * both coordinates match. modulo must be Integer.MIN_VALUE; any other value makes the first
     * checked branch throw, rethrown through wrapException, or return early.
     */
    static final void stepVoice(Actor actor, int modulo) {
        try {
            actor.movementSequence = 481737919 * actor.idleSequence;
            // With no path, movementSteps is cleared and the idle sequence set above stays in place.
            if (-257039019 * actor.pathLength == 0) {
                if (modulo != Integer.MIN_VALUE) {
                    throw new IllegalStateException();
                }
                actor.movementSteps = 0;
                return;
            } else if (-1 != actor.animation * 2080462509) {
                if (modulo != Integer.MIN_VALUE) {
                    throw new IllegalStateException();
                }
                // While a sequence plays with no delay left, a priority of 0 for the current state
                // holds the actor in place. movementSteps is then adjusted the opposite way from
                // the fast catch-up step below.
                if (18051379 * actor.animationDelay == 0) {
                    if (modulo != Integer.MIN_VALUE) {
                        throw new IllegalStateException();
                    }
                    AnimationSequence sequence = AnimationSequence.get(actor.animation * 2080462509, (byte) 50);
                    if (1136020799 * actor.queuedMoves > 0) {
                        if (modulo != Integer.MIN_VALUE) {
                            throw new IllegalStateException();
                        }
                        if (0 == 359642649 * sequence.movingPriority) {
                            if (modulo != Integer.MIN_VALUE) {
                                throw new IllegalStateException();
                            }
                            actor.movementSteps -= 854105793;
                            return;
                        }
                    }

                    if (actor.queuedMoves * 1136020799 <= 0) {
                        if (modulo != Integer.MIN_VALUE) {
                            throw new IllegalStateException();
                        }
                        if (sequence.idlePriority * 1736899433 == 0) {
                            actor.movementSteps -= 854105793;
                            return;
                        }
                    }
                }
            }

            // The target is the last path entry scaled by 128 plus a term from size, in the same
            // units as x and y. E.g. a path entry of 10 gives 1280 plus that term.
            int currentX = -1702449457 * actor.x;
            int currentY = 625822545 * actor.y;
            int targetX = -678646464 * actor.size + actor.pathX[actor.pathLength * -257039019 - 1] * 128;
            int targetY = actor.pathY[actor.pathLength * -257039019 - 1] * 128 + actor.size * -678646464;
            // The step runs only when the target lies within 256 units on both axes; otherwise
            // control falls through to the snap at the end.
            if (targetX - currentX <= 256) {
                if (modulo != Integer.MIN_VALUE) {
                    throw new IllegalStateException();
                }
                if (targetX - currentX >= -256) {
                    if (modulo != Integer.MIN_VALUE) {
                        throw new IllegalStateException();
                    }
                    if (targetY - currentY <= 256) {
                        if (modulo != Integer.MIN_VALUE) {
                            throw new IllegalStateException();
                        }
                        if (targetY - currentY >= -256) {
                            // The signs of the x and y differences choose one of eight target
                            // orientations. When both positions are equal, the previous
                            // targetOrientation is kept.
                            if (currentX < targetX) {
                                if (currentY < targetY) {
                                    if (modulo != Integer.MIN_VALUE) {
                                        throw new IllegalStateException();
                                    }
                                    actor.targetOrientation = 705531136;
                                } else if (currentY > targetY) {
                                    if (modulo != Integer.MIN_VALUE) {
                                        throw new IllegalStateException();
                                    }
                                    actor.targetOrientation = -730243328;
                                } else {
                                    actor.targetOrientation = -12356096;
                                }
                            } else if (currentX > targetX) {
                                if (modulo != Integer.MIN_VALUE) {
                                    throw new IllegalStateException();
                                }

                                if (currentY < targetY) {
                                    if (modulo != Integer.MIN_VALUE) {
                                        throw new IllegalStateException();
                                    }
                                    actor.targetOrientation = 2141305600;
                                } else if (currentY > targetY) {
                                    if (modulo != Integer.MIN_VALUE) {
                                        throw new IllegalStateException();
                                    }
                                    actor.targetOrientation = -717887232;
                                } else {
                                    actor.targetOrientation = -1435774464;
                                }
                            } else if (currentY < targetY) {
                                if (modulo != Integer.MIN_VALUE) {
                                    throw new IllegalStateException();
                                }
                                actor.targetOrientation = 1423418368;
                            } else if (currentY > targetY) {
                                if (modulo != Integer.MIN_VALUE) {
                                    throw new IllegalStateException();
                                }
                                actor.targetOrientation = 0;
                            }

                            // angle is the turn from the current orientation to the target,
                            // wrapped into -1023 to 1024. E.g. a read target of 0 and a read
                            // orientation of 1536 give (0 - 1536) & 2047 = 512.
                            int angle = 1381691993 * actor.targetOrientation - actor.orientation * -879249013 & 2047;
                            if (angle > 1024) {
                                if (modulo != Integer.MIN_VALUE) {
                                    throw new IllegalStateException();
                                }
                                angle -= 2048;
                            }

                            // Defaults to walkBackSequence. angle from -256 to 256 picks
                            // walkSequence, 257 to 767 walkLeftSequence and -768 to -257
                            // walkRightSequence; so 512 walks left and 900 walks back.
                            int sequenceId = -85226219 * actor.walkBackSequence;
                            pickSequence: {
                                if (angle >= -256 && angle <= 256) {
                                    if (modulo != Integer.MIN_VALUE) {
                                        return;
                                    }
                                    sequenceId = 1800081301 * actor.walkSequence;
                                } else {
                                    if (angle >= 256) {
                                        if (modulo != Integer.MIN_VALUE) {
                                            return;
                                        }
                                        if (angle < 768) {
                                            if (modulo != Integer.MIN_VALUE) {
                                                throw new IllegalStateException();
                                            }
                                            sequenceId = 2134729067 * actor.walkLeftSequence;
                                            break pickSequence;
                                        }
                                    }

                                    if (angle >= -768 && angle <= -256) {
                                        if (modulo != Integer.MIN_VALUE) {
                                            throw new IllegalStateException();
                                        }
                                        sequenceId = actor.walkRightSequence * -1749461485;
                                    }
                                }
                            }

                            // A missing sequence of -1 falls back to walkSequence.
                            if (sequenceId == -1) {
                                if (modulo != Integer.MIN_VALUE) {
                                    return;
                                }
                                sequenceId = 1800081301 * actor.walkSequence;
                            }

                            actor.movementSequence = 919945421 * sequenceId;
                            // The base step is 4. TileLoader actors take smoothWalk from their
                            // tileSource, and every other actor walks smoothly.
                            int stepx = 4;
                            boolean smooth = true;
                            if (actor instanceof TileLoader) {
                                if (modulo != Integer.MIN_VALUE) {
                                    throw new IllegalStateException();
                                }
                                smooth = ((TileLoader) actor).tileSource.smoothWalk;
                            }

                            if (smooth) {
                                if (modulo != Integer.MIN_VALUE) {
                                    return;
                                }
                                if (actor.orientation * -879249013 != actor.targetOrientation * 1381691993) {
                                    if (modulo != Integer.MIN_VALUE) {
                                        return;
                                    }
                                    if (-1 == -567851011 * actor.interactingIndex) {
                                        if (modulo != Integer.MIN_VALUE) {
                                            throw new IllegalStateException();
                                        }
                                        // A smooth walker that is still turning, has no target and
                                        // has turnSpeed set slows to 2, unless path length
                                        // raises the step below.
                                        if (-1345172369 * actor.turnSpeed != 0) {
                                            stepx = 2;
                                        }
                                    }
                                }

                                // For smooth walkers a longer path raises the step: more than 2
                                // entries gives 6, and more than 3 gives 8. A positive
                                // movementSteps with more than one entry also gives 8 and adjusts
                                // movementSteps.
                                if (actor.pathLength * -257039019 > 2) {
                                    if (modulo != Integer.MIN_VALUE) {
                                        return;
                                    }
                                    stepx = 6;
                                }

                                if (-257039019 * actor.pathLength > 3) {
                                    if (modulo != Integer.MIN_VALUE) {
                                        throw new IllegalStateException();
                                    }
                                    stepx = 8;
                                }

                                if (actor.movementSteps * -813494593 > 0) {
                                    if (modulo != Integer.MIN_VALUE) {
                                        throw new IllegalStateException();
                                    }
                                    if (actor.pathLength * -257039019 > 1) {
                                        if (modulo != Integer.MIN_VALUE) {
                                            throw new IllegalStateException();
                                        }
                                        stepx = 8;
                                        actor.movementSteps -= -854105793;
                                    }
                                }
                            } else {
                                // Non-smooth walkers speed up one entry sooner: more than 1 entry
                                // gives 6 and more than 2 gives 8, with the same movementSteps
                                // rule.
                                if (-257039019 * actor.pathLength > 1) {
                                    stepx = 6;
                                }

                                if (-257039019 * actor.pathLength > 2) {
                                    if (modulo != Integer.MIN_VALUE) {
                                        throw new IllegalStateException();
                                    }
                                    stepx = 8;
                                }

                                if (-813494593 * actor.movementSteps > 0 && actor.pathLength * -257039019 > 1) {
                                    stepx = 8;
                                    actor.movementSteps -= -854105793;
                                }
                            }

                            // Running on the current waypoint doubles the step, e.g. 8 becomes 16.
                            if (actor.pathRunning[actor.pathLength * -257039019 - 1]) {
                                if (modulo != Integer.MIN_VALUE) {
                                    throw new IllegalStateException();
                                }
                                stepx <<= 1;
                            }

                            // A step of 8 or more while the plain walk sequence is chosen switches
                            // to runSequence, if the actor has one.
                            if (stepx >= 8 && 1800081301 * actor.walkSequence == 1333570565 * actor.movementSequence && 1295014247 * actor.runSequence != -1) {
                                if (modulo != Integer.MIN_VALUE) {
                                    return;
                                }
                                actor.movementSequence = 46421883 * actor.runSequence;
                            }

                            // Each axis moves by stepx and clamps at the target. E.g. x 1000,
                            // target 1010 and step 16 end at 1010, not 1016.
                            if (currentX < targetX) {
                                if (modulo != Integer.MIN_VALUE) {
                                    throw new IllegalStateException();
                                }
                                actor.x += 630560815 * stepx;
                                if (-1702449457 * actor.x > targetX) {
                                    if (modulo != Integer.MIN_VALUE) {
                                        throw new IllegalStateException();
                                    }
                                    actor.x = targetX * 630560815;
                                }
                            } else if (currentX > targetX) {
                                actor.x -= stepx * 630560815;
                                if (actor.x * -1702449457 < targetX) {
                                    actor.x = targetX * 630560815;
                                }
                            }

                            if (currentY < targetY) {
                                if (modulo != Integer.MIN_VALUE) {
                                    return;
                                }
                                actor.y += stepx * -1939153487;
                                if (actor.y * 625822545 > targetY) {
                                    if (modulo != Integer.MIN_VALUE) {
                                        throw new IllegalStateException();
                                    }
                                    actor.y = targetY * -1939153487;
                                }
                            } else if (currentY > targetY) {
                                if (modulo != Integer.MIN_VALUE) {
                                    return;
                                }
                                actor.y -= stepx * -1939153487;
                                if (actor.y * 625822545 < targetY) {
                                    if (modulo != Integer.MIN_VALUE) {
                                        throw new IllegalStateException();
                                    }
                                    actor.y = -1939153487 * targetY;
                                }
                            }

                            // Landing exactly on the target on both axes pops the last path entry
                            // and, if any moves are queued, one queued move.
                            if (-1702449457 * actor.x == targetX) {
                                if (modulo != Integer.MIN_VALUE) {
                                    throw new IllegalStateException();
                                }
                                if (targetY == actor.y * 625822545) {
                                    if (modulo != Integer.MIN_VALUE) {
                                        return;
                                    }
                                    actor.pathLength -= -18681859;
                                    if (1136020799 * actor.queuedMoves > 0) {
                                        if (modulo != Integer.MIN_VALUE) {
                                            throw new IllegalStateException();
                                        }
                                        actor.queuedMoves -= -87678273;
                                    }
                                }
                            }

                            return;
                        }

                        // Reached only when the target lies more than 256 units below the current
                        // y; with a valid modulo, control drops to the snap.
                        if (modulo != Integer.MIN_VALUE) {
                            throw new IllegalStateException();
                        }
                    }
                }
            }

            // Too far from the next waypoint: snap onto it
            actor.x = targetX * 630560815;
            actor.y = targetY * -1939153487;
        } catch (RuntimeException e) {
            throw ConfigDefinition.wrapException(e, "ae.aw(" + ')');
        }
    }

    /**
     * Same charge-and-fill as spendBudget, with its own multiplier constants and no mode check.
     */
    final void consumeBudget(int amount) {
        this.budget -= 674664274 * amount;
        if (this.budget * 1229897625 < 0) {
            this.budget = 0;
        }

        if (null != this.listener) {
            this.listener.fillLine(amount);
        }

    }

    /**
     * Same release as releaseMixer without the b argument. It frees this mixer's slot, stops the
     * pump and waits for it once both slots are empty, then resets the cursor and drops samples.
     */
    public final synchronized void close() {
        if (null != activeMixer) {
            boolean released = true;

            for (int slot = 0; slot < 2; ++slot) {
                if (this == activeMixer.listeners[slot]) {
                    activeMixer.listeners[slot] = null;
                }

                if (activeMixer.listeners[slot] != null) {
                    released = false;
                }
            }

            if (released) {
                activeMixer.stopped = true;

                // Sleeps in 50 ms steps until the pump clears running, holding this mixer's lock
                // the whole time.
                while (activeMixer.running) {
                    GameUtils.sleepMillis(50L);
                }

                activeMixer = null;
            }
        }

        this.resetCursor();
        this.samples = null;
    }

    /**
     * Performs the same release as close.
     */
    public final synchronized void shutdown() {
        if (null != activeMixer) {
            boolean released = true;

            for (int slot = 0; slot < 2; ++slot) {
                if (this == activeMixer.listeners[slot]) {
                    activeMixer.listeners[slot] = null;
                }

                if (activeMixer.listeners[slot] != null) {
                    released = false;
                }
            }

            if (released) {
                activeMixer.stopped = true;

                while (activeMixer.running) {
                    GameUtils.sleepMillis(50L);
                }

                activeMixer = null;
            }
        }

        this.resetCursor();
        this.samples = null;
    }

    /**
     * Performs the same release as close.
     */
    public final synchronized void stop() {
        if (null != activeMixer) {
            boolean released = true;

            for (int slot = 0; slot < 2; ++slot) {
                if (this == activeMixer.listeners[slot]) {
                    activeMixer.listeners[slot] = null;
                }

                if (activeMixer.listeners[slot] != null) {
                    released = false;
                }
            }

            if (released) {
                activeMixer.stopped = true;

                while (activeMixer.running) {
                    GameUtils.sleepMillis(50L);
                }

                activeMixer = null;
            }
        }

        this.resetCursor();
        this.samples = null;
    }

    /**
     * Called by syncDirty and flushNow, which turn any exception from it into a two-second
     * back-off. It does nothing in this class.
     */
    void onTick() throws Exception {
        try {
            return;
        } catch (RuntimeException e) { 
            throw ConfigDefinition.wrapException(e, "ae.d(" + ')');
        }
    }

    /**
     * Same block step as mixBlock, including the 0x11111111 filter, but with its own budget
     * multiplier constants.
     */
    final void mixBlockAlt(int[] buffer, int count) {
        int length = count;
        if (stereo) {
            length = count << 1;
        }

        ArrayUtil.clear(buffer, 0, length);
        this.budget -= count * -2112972077;
        if (this.listener != null && -802628288 * this.budget <= 0) {
            this.budget += 2001851065 * (1722892117 * sampleRate >> 4);
            UiWidget.resetChildren(this.listener, (byte) 23);
            this.insertNodeChecked(this.listener, this.listener.getOpacity(), 1330089306);
            int drawn = 0;
            int mask = 255;
            int level = 7;

            levels:
            while (0 != mask) {
                int shift;
                int depth;
                if (level < 0) {
                    shift = level & 3;
                    depth = -(level >> 2);
                } else {
                    shift = level;
                    depth = 0;
                }

                int bits = mask >>> shift & 0x11111111;
                buckets:
                while (true) {
                    if (0 == bits) {
                        --level;
                        continue levels;
                    }
                    if (0 != (bits & 1)) {
                        mask &= ~(1 << shift);
                        AbstractRasterizer prev = null;
                        AbstractRasterizer node = this.heads[shift];
                        while (null != node) {
                            AbstractSlot slot = node.pixelSource;

                            if (slot != null && slot.slotIndex > depth) {
                                mask |= 1 << shift;
                                prev = node;
                                node = node.nextRasterizer;
                                continue;
                            }

                            node.enabled = true;
                            int width = node.getDrawWidth();
                            drawn += width;
                            if (slot != null) {
                                slot.slotIndex += width;
                            }

                            if (drawn >= 1369422069 * this.threshold) {
                                break buckets;
                            }

                            AbstractRasterizer child = node.createTransposed();
                            if (null != child) {
                                int pos = node.offset;
                                while (null != child) {
                                    this.insertNodeChecked(child, pos * child.getOpacity() >> 8, 1330089306);
                                    child = node.copyWithOffset();
                                }
                            }

                            AbstractRasterizer next = node.nextRasterizer;
                            node.nextRasterizer = null;
                            if (prev == null) {
                                this.heads[shift] = next;
                            } else {
                                prev.nextRasterizer = next;
                            }

                            if (next == null) {
                                this.tails[shift] = prev;
                            }

                            node = next;
                        }
                    }

                    shift += 4;
                    ++depth;
                    bits >>>= 4;
                }
                break;
            }

            for (int bucket = 0; bucket < 8; ++bucket) {
                AbstractRasterizer node = this.heads[bucket];
                this.tails[bucket] = null;
                this.heads[bucket] = null;
                AbstractRasterizer next;
                for (; null != node; node = next) {
                    next = node.nextRasterizer;
                    node.nextRasterizer = null;
                }
            }
        }

        if (-303711662 * this.budget < 0) {
            this.budget = 0;
        }

        if (this.listener != null) {
            this.listener.drawScanline(buffer, 0, count);
        }

        this.nextTick = SceneRenderer2.syncedTimeMillis((byte) -103) * 8996533473740399471L;
    }

    /**
     * Returns the LocEntity for id, building and caching it on a miss. The bytes for (6, id) are
     * read and decoded if present, postDecode runs even without data, and passable entries lose
     * solidType and blocksProjectiles. flags must not be 1089795709: with that value a hit throws,
     * and a miss throws once data is found or the entity is passable.
     */
    public static LocEntity loadLoc(int id, int flags) {
        try {
            LocEntity cached = (LocEntity) LocEntity.cache.get(id);
            if (null != cached) {
                if (flags != 1089795709) {
                    return cached;
                }
                throw new IllegalStateException();
            } else {
                byte[] data = LocEntity.archive.getFileBytes(6, id, -524967857);
                LocEntity entity = new LocEntity();
                entity.id = id * -633741017;
                if (data != null) {
                    if (flags == 1089795709) {
                        throw new IllegalStateException();
                    }
    
                    entity.decode(new PacketBuffer(data), -2140582827);
                }
    
                entity.postDecode(-862341597);
                if (entity.passable) {
                    if (flags == 1089795709) {
                        throw new IllegalStateException();
                    }
    
                    // Passable locs are stored with no solid type and no projectile blocking,
                    // before they enter the cache.
                    entity.solidType = 0; 
                    entity.blocksProjectiles = false; 
                }
    
                // The entity goes into the cache under id even when no data was found, so the
                // default entity is kept too.
                LocEntity.cache.put(entity, id);
                return entity;
            }
        } catch (RuntimeException e) {
            throw ConfigDefinition.wrapException(e, "ae.b(" + ')');
        }
    }

    public final synchronized void dispose() {
        if (null != activeMixer) {
            boolean released = true;

            for (int slot = 0; slot < 2; ++slot) {
                if (this == activeMixer.listeners[slot]) {
                    activeMixer.listeners[slot] = null;
                }

                if (activeMixer.listeners[slot] != null) {
                    released = false;
                }
            }

            if (released) {
                activeMixer.stopped = true;

                while (activeMixer.running) {
                    GameUtils.sleepMillis(50L);
                }

                activeMixer = null;
            }
        }

        this.resetCursor();
        this.samples = null;
    }

    static final void detachNode(AbstractRasterizer node) {
        node.enabled = false;
        if (node.pixelSource != null) {
            node.pixelSource.slotIndex = 0;
        }

        for (AbstractRasterizer child = node.createTransposed(); child != null; child = node.copyWithOffset()) {
            UiWidget.resetChildren(child, (byte) 23);
        }
    }

    /**
     * Starts with eight empty buckets and zeroed counters and deadlines, so the first two-second
     * check falls due on the first mixing call. dirty is set, so that first check skips its
     * correction. samples stays null until a factory fills it.
     */
    AudioMixer() {
        try {
            this.threshold = 1067871136;
            this.nextTick = SceneRenderer2.syncedTimeMillis((byte) 63) * 8996533473740399471L;
            this.deadline = 0L;
            this.deficit = 0;
            this.pendingTarget = 0;
            this.lastPos = 0;
            this.deadline2 = 0L;
            this.dirty = true;
            this.budget = 0;
            this.heads = new AbstractRasterizer[8];
            this.tails = new AbstractRasterizer[8];
        } catch (RuntimeException e) {
            throw ConfigDefinition.wrapException(e, "ae.<init>(" + ')');
        }
    }

    /**
     * Same append as insertIntoBucket, with the same 0..255 range for offset.
     */
    final void insertIntoBucketUnchecked(AbstractRasterizer node, int offset) {
        int bucket = offset >> 5;
        AbstractRasterizer last = this.tails[bucket];
        if (last == null) {
            this.heads[bucket] = node;
        } else {
            last.nextRasterizer = node;
        }

        this.tails[bucket] = node;
        node.offset = offset;
    }

    void close0() throws Exception {
    }

    public final void markPendingFlag() {
        this.dirty = true;
    }

    /**
     * Returns the string length plus 2, e.g. "abc" gives 5. A null key throws
     * NullPointerException, which is rethrown through wrapException.
     */
    public static int computeKey(String key, int salt) {
        try {
            int length = key.length();
            byte extra = 2;
            int result = extra + length;
            return result;
        } catch (RuntimeException e) {
            throw ConfigDefinition.wrapException(e, "ae.aq(" + ')');
        }
    }

    void onAttachComponent(Component component) throws Exception {
    }

    /**
     * Same steps as create, differing only in the third argument passed to requestThread.
     */
    public static final AudioMixer createDefault(AsyncLoader loader, Component component, int index, int size) {
        if (sampleRate * 1722892117 == 0) {
            throw new IllegalStateException();
        }
        if (index < 0 || index >= 2) {
            throw new IllegalArgumentException();
        }
        if (size < 256) {
            size = 256;
        }

        try {
            AudioMixer mixer = new AudioOutput();
            mixer.samples = new int[256 * (stereo ? 2 : 1)];
            mixer.offset = size * -1827970229;
            mixer.initComponent(component);
            mixer.capacity = -1545629069 * (1024 + (size & ~0x3ff));
            if (mixer.capacity * -337616197 > 16384) {
                mixer.capacity = -459489280;
            }
            mixer.prepareBuffer(mixer.capacity * -337616197);

            if (-313580207 * bufferSize > 0 && null == activeMixer) {
                activeMixer = new EventPump();
                activeMixer.loader = loader;
                loader.requestThread(activeMixer, -313580207 * bufferSize, -1164105174);
            }

            if (activeMixer != null) {
                if (null != activeMixer.listeners[index]) {
                    throw new IllegalArgumentException();
                }
                activeMixer.listeners[index] = mixer;
            }

            return mixer;
        } catch (Throwable e) {
            try {
                AudioMixer mixer = new ComponentSlot(loader, index);
                mixer.samples = new int[(stereo ? 2 : 1) * 256];
                mixer.offset = size * -1827970229;
                mixer.initComponent(component);
                mixer.capacity = -459489280;
                mixer.prepareBuffer(-337616197 * mixer.capacity);

                if (-313580207 * bufferSize > 0 && activeMixer == null) {
                    activeMixer = new EventPump();
                    activeMixer.loader = loader;
                    loader.requestThread(activeMixer, -313580207 * bufferSize, 1892026880);
                }

                if (activeMixer != null) {
                    if (activeMixer.listeners[index] != null) {
                        throw new IllegalArgumentException();
                    }
                    activeMixer.listeners[index] = mixer;
                }

                return mixer;
            } catch (Throwable e2) {
                return new AudioMixer();
            }
        }
    }
}
