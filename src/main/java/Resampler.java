/**
 * Converts signed 8-bit sample arrays between two rates using a polyphase filter that the
 * constructor builds once. The constructor reduces the rate pair by its gcd, stores the reduced
 * pair and fills filterTable with one 14-tap row per input phase, each tap scaled by 65536. Each
 * resample method runs every input sample through the row for its current phase, sums the results
 * into an int buffer, then rounds, shifts and clamps the sums back to bytes. The scale methods
 * predict lengths with the same ratio. When the two rates are equal, filterTable stays null and
 * every method returns its input unchanged.
 */
public class Resampler {

    static byte scratchByte;
    static final int HALF_WIDTH = 7;
    static final int PHASE_OFFSET = 6;
    /**
     * Reduced source rate, stored through a fixed multiplier; every use reads it back as
     * -1525854043 * sourceRate, which is the divisor of the rate ratio.
     */
    int sourceRate;
    static int selectedSpellWidget;
    /**
     * One row per input phase with 14 taps each, entries scaled by 65536; null means the rates
     * were equal and no conversion happens.
     */
    int[][] filterTable;
    public static final int LEVEL_CAP = 140;
    static ClippedSpriteDraw dataSource;
    static int sceneBaseX;
    static final int BUFFER_CAP = 1005;
    /**
     * Reduced target rate, stored through a fixed multiplier; every use reads it back as
     * -620949715 * targetRate, which is the numerator of the rate ratio.
     */
    int targetRate;
    static final int FLAG_BITS = 83;
    static final int WIDTH_LIMIT = 585;
    /**
     * Same value as the literal 14 used for row width, the tap loops and the padding of output
     * lengths.
     */
    static final int TAP_COUNT = 14;
    public static final int SEED_VALUE = 19661088;

    /**
     * Multiplies in 64-bit so the product cannot overflow before the division, then adds 6; e.g.
     * with a numerator of 2 and a divisor of 1, 100 becomes 206. Without a filter the count comes
     * back unchanged.
     */
    int scaleLength(int i) {
        if (null != this.filterTable) {
            i = (int) ((long) i * (-620949715 * this.targetRate) / (-1525854043 * this.sourceRate)) + 6;
        }
        return i;
    }

    /**
     * Same algorithm as resampleSamples. When a filter exists, any token at or above -1820002197
     * throws IllegalStateException, so callers must pass a smaller value; errors are rethrown
     * through ConfigDefinition.wrapException.
     */
    byte[] resampleBytes(byte[] src, int token) {
        try {
            if (this.filterTable != null) {
                if (token >= -1820002197)
                    throw new IllegalStateException();
                // The 14 extra slots hold the tail of the kernels, since each input writes all 14
                // taps starting at dstPos.
                int dstLen = (int) ((long) src.length * (-620949715 * this.targetRate) / (-1525854043 * this.sourceRate))
                        + 14;
                int[] accum = new int[dstLen];
                int dstPos = 0;
                int phaseAcc = 0;
                for (int srcPos = 0; srcPos < src.length; srcPos++) {
                    if (token >= -1820002197)
                        throw new IllegalStateException();
                    byte sample = src[srcPos];
                    // phaseAcc picks the filter row; the subtraction below keeps it under the
                    // source divisor, and that is how it stays inside the table.
                    int[] kernel = this.filterTable[phaseAcc];
                    for (int tap = 0; tap < 14; tap++) {
                        if (token >= -1820002197)
                            throw new IllegalStateException();
                        accum[dstPos + tap] += kernel[tap] * sample;
                    }
                    // Adds the target term, moves dstPos on by the whole number of source divisors
                    // it holds and keeps the remainder; e.g. a numerator of 2 and a divisor of 1
                    // advance dstPos by 2 per input, which doubles the length.
                    phaseAcc += -620949715 * this.targetRate;
                    int advance = phaseAcc / (-1525854043 * this.sourceRate);
                    dstPos += advance;
                    phaseAcc -= -1525854043 * this.sourceRate * advance;
                }
                src = new byte[dstLen];
                for (int i = 0; i < dstLen; i++) {
                    if (token >= -1820002197)
                        throw new IllegalStateException();
                    // Adds a rounding bias from the char constant, then shifts out the 16 bits of
                    // scaling the constructor put on the taps; results outside -128..127 are
                    // clamped.
                    int val = accum[i] + '耀' >> 16;
                    if (val < -128) {
                        if (token >= -1820002197)
                            throw new IllegalStateException();
                        src[i] = (byte) -128;
                    } else if (val > 127) {
                        if (token >= -1820002197)
                            throw new IllegalStateException();
                        src[i] = (byte) 127;
                    } else {
                        src[i] = (byte) val;
                    }
                }
            }
            return src;
        } catch (RuntimeException exception) {
            throw ConfigDefinition.wrapException(exception, "bi.b(" + ')');
        }
    }

    /**
     * Same ratio-plus-6 mapping as scaleLength.
     */
    int scaleCount(int i) {
        if (null != this.filterTable) {
            i = (int) ((long) i * (-620949715 * this.targetRate) / (-1525854043 * this.sourceRate)) + 6;
        }
        return i;
    }

    /**
     * Same ratio-plus-6 mapping; any RuntimeException is rethrown through
     * ConfigDefinition.wrapException with a method tag.
     */
    int scaleChecked(int i, int check) {
        try {
            if (null != this.filterTable) {
                i = (int) ((long) i * (-620949715 * this.targetRate) / (-1525854043 * this.sourceRate)) + 6;
            }
            return i;
        } catch (RuntimeException runtimeexception) {
            throw ConfigDefinition.wrapException(runtimeexception, "bi.k(" + ')');
        }
    }

    /**
     * Unguarded form of the polyphase loop. The input array is returned as is when filterTable is
     * null; otherwise the method returns a new array of the padded output length.
     */
    byte[] resampleSamples(byte[] src) {
        if (this.filterTable != null) {
            int dstLen = (int) ((long) src.length * (-620949715 * this.targetRate) / (-1525854043 * this.sourceRate)) + 14;
            int[] accum = new int[dstLen];
            int dstPos = 0;
            int phaseAcc = 0;
            for (int srcPos = 0; srcPos < src.length; srcPos++) {
                byte sample = src[srcPos];
                int[] kernel = this.filterTable[phaseAcc];
                for (int tap = 0; tap < 14; tap++) {
                    accum[dstPos + tap] += kernel[tap] * sample;
                }
                phaseAcc += -620949715 * this.targetRate;
                int advance = phaseAcc / (-1525854043 * this.sourceRate);
                dstPos += advance;
                phaseAcc -= -1525854043 * this.sourceRate * advance;
            }
            src = new byte[dstLen];
            for (int i = 0; i < dstLen; i++) {
                int val = accum[i] + '耀' >> 16;
                if (val < -128) {
                    src[i] = (byte) -128;
                } else if (val > 127) {
                    src[i] = (byte) 127;
                } else {
                    src[i] = (byte) val;
                }
            }
        }
        return src;
    }

    /**
     * Reducing by the gcd means the table needs only p rows; e.g. 22050 and 44100 have gcd 22050,
     * which gives p = 1 and q = 2. Equal rates return at once and leave filterTable null.
     */
    public Resampler(int srcRate, int dstRate) {
        try {
            if (dstRate == srcRate) {
                return;
            }
            int gcd = IntMath.gcd(srcRate, dstRate);
            int p = srcRate / gcd;
            int q = dstRate / gcd;
            this.sourceRate = p * 446830381;
            this.targetRate = q * -352511835;
            this.filterTable = new int[p][14];
            // Hamming-windowed sinc taps for every input phase
            for (int phase = 0; phase < p; phase++) {
                int[] row = this.filterTable[phase];
                // x puts the kernel centre 6 taps in, plus the fractional phase; start and end
                // trim the window to 0..14. For phase 0, x is 6, start is 0 and end is 13, so tap
                // 13 stays 0.
                double x = 6.0D + (double) phase / p;
                int start = (int) Math.floor(x - 7.0D + 1.0D);
                if (start < 0) {
                    start = 0;
                }
                int end = (int) Math.ceil(x + 7.0D);
                if (end > 14) {
                    end = 14;
                }
                // cutoff q/p sets the gain. For p = 1 and q = 2 the centre tap has t = 0, where
                // sin t / t is skipped to avoid 0/0, so it becomes floor(0.5 + 65536 * 2) =
                // 131072.
                double cutoff = (double) q / p;
                for (int tap = start; tap < end; tap++) {
                    double t = 3.141592653589793D * (tap - x);
                    double gain = cutoff;
                    if (t < -1.0E-4D || t > 1.0E-4D) {
                        gain *= Math.sin(t) / t;
                    }
                    double windowed = gain * (0.54D + 0.46D * Math.cos(0.2243994752564138D * (tap - x)));
                    // Adding 0.5 before the floor rounds to the nearest integer instead of always
                    // rounding down.
                    row[tap] = (int) Math.floor(0.5D + 65536.0D * windowed);
                }
            }
        } catch (RuntimeException runtimeexception) {
            throw ConfigDefinition.wrapException(runtimeexception, "bi.<init>(" + ')');
        }
    }

    /**
     * Parses in base 10 by delegating to Synthesizer.parseInt; failures come back wrapped by
     * ConfigDefinition.wrapException.
     */
    public static int parseDecimal(CharSequence charsequence, byte i) {
        try {
            return Synthesizer.parseInt(charsequence, 10, true, 2138236171);
        } catch (RuntimeException runtimeexception) {
            throw ConfigDefinition.wrapException(runtimeexception, "bi.k(" + ')');
        }
    }

    /**
     * Ratio mapping with no added offset, truncated toward zero; e.g. a numerator of 1 and a
     * divisor of 3 turn 10 into 3.
     */
    int scaleReverse(int i) {
        if (null != this.filterTable) {
            i = (int) ((long) i * (-620949715 * this.targetRate) / (-1525854043 * this.sourceRate));
        }
        return i;
    }

    /**
     * Same plain ratio mapping as scaleReverse.
     */
    int scaleBack(int i) {
        if (null != this.filterTable) {
            i = (int) ((long) i * (-620949715 * this.targetRate) / (-1525854043 * this.sourceRate));
        }
        return i;
    }

    /**
     * Plain ratio mapping with no added offset; any RuntimeException is rethrown through
     * ConfigDefinition.wrapException.
     */
    int scaleWithOffset(int i, int check) {
        try {
            if (null != this.filterTable) {
                i = (int) ((long) i * (-620949715 * this.targetRate) / (-1525854043 * this.sourceRate));
            }
            return i;
        } catch (RuntimeException runtimeexception) {
            throw ConfigDefinition.wrapException(runtimeexception, "bi.h(" + ')');
        }
    }

    /**
     * Same ratio-plus-6 mapping as scaleLength.
     */
    int scaleAdjusted(int i) {
        if (null != this.filterTable) {
            i = (int) ((long) i * (-620949715 * this.targetRate) / (-1525854043 * this.sourceRate)) + 6;
        }
        return i;
    }

    /**
     * Same polyphase loop as resampleSamples, with identical length padding, rounding and
     * clamping.
     */
    byte[] resampleBuffer(byte[] src) {
        if (this.filterTable != null) {
            int dstLen = (int) ((long) src.length * (-620949715 * this.targetRate) / (-1525854043 * this.sourceRate)) + 14;
            int[] accum = new int[dstLen];
            int dstPos = 0;
            int phaseAcc = 0;
            for (int srcPos = 0; srcPos < src.length; srcPos++) {
                byte sample = src[srcPos];
                int[] kernel = this.filterTable[phaseAcc];
                for (int tap = 0; tap < 14; tap++) {
                    accum[dstPos + tap] += kernel[tap] * sample;
                }
                phaseAcc += -620949715 * this.targetRate;
                int advance = phaseAcc / (-1525854043 * this.sourceRate);
                dstPos += advance;
                phaseAcc -= -1525854043 * this.sourceRate * advance;
            }
            src = new byte[dstLen];
            for (int i = 0; i < dstLen; i++) {
                int val = accum[i] + '耀' >> 16;
                if (val < -128) {
                    src[i] = (byte) -128;
                } else if (val > 127) {
                    src[i] = (byte) 127;
                } else {
                    src[i] = (byte) val;
                }
            }
        }
        return src;
    }

    /**
     * Same polyphase loop as resampleSamples; only the line layout differs.
     */
    byte[] resampleWide(byte[] src) {
        if (this.filterTable != null) {
            int dstLen = (int) ((long) src.length * (-620949715 * this.targetRate) / (-1525854043 * this.sourceRate))
                    + 14;
            int[] accum = new int[dstLen];
            int dstPos = 0;
            int phaseAcc = 0;
            for (int srcPos = 0; srcPos < src.length; srcPos++) {
                byte sample = src[srcPos];
                int[] kernel = this.filterTable[phaseAcc];
                for (int tap = 0; tap < 14; tap++) {
                    accum[dstPos + tap] += kernel[tap] * sample;
                }
                phaseAcc += -620949715 * this.targetRate;
                int advance = phaseAcc / (-1525854043 * this.sourceRate);
                dstPos += advance;
                phaseAcc -= -1525854043 * this.sourceRate * advance;
            }
            src = new byte[dstLen];
            for (int i = 0; i < dstLen; i++) {
                int val = accum[i] + '耀' >> 16;
                if (val < -128) {
                    src[i] = (byte) -128;
                } else if (val > 127) {
                    src[i] = (byte) 127;
                } else {
                    src[i] = (byte) val;
                }
            }
        }
        return src;
    }
}
