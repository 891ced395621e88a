/**
 * ISAAC-style generator seeded from an int array; {@link #nextWord} hands out
 * the output words and refills the buffer when it runs dry.
 */
public final class RandomWordGenerator {
	/**
	 * Length of both the state and output arrays. The constructor copies the seed into an output
	 * array of this size, so a seed longer than 256 words fails with an index exception that is
	 * then wrapped.
	 */
	static final int STATE_SIZE = 256;
	static final int BLOCK_SIZE = 8;
	/**
	 * Read position into output. nextWord steps it and derives the index by multiplying with a
	 * constant, and each refill path resets it to a fixed value.
	 */
	int position;
	/**
	 * Holds the seed words until mixSeed consumes them. After that it holds the 256 words produced
	 * by each refill pass, which nextWord hands out one at a time.
	 */
	int[] output;
	/**
	 * Running value chained from one entry to the next: each entry's output is computed from it
	 * and written back into it, and every refill first adds the stepped counter to it.
	 */
	int carry;
	/**
	 * Mixed at every entry by one of four shift patterns and by a word from the opposite half of
	 * state. It keeps its value from one refill to the next.
	 */
	int accumulator;
	static int sceneBaseY;
	/**
	 * Advanced by a fixed step at the start of each refill and then folded into carry.
	 */
	int counter;
	/**
	 * 256-word internal table, written by the seeding passes and rewritten entry by entry during
	 * each refill. In refillChecked every index into it is masked or shifted into 0..255.
	 */
	int[] state;
	static final int BUFFER_LIMIT = 32768;
	static final int SEED_PATTERN = 286331153;
	static final int WORD_LIMIT = 262144;

	/**
	 * Steps position and returns the output word at the derived index. When the step reaches its
	 * end value, it first runs refillChecked and resets position. The dummy argument matters only
	 * on that refilling call: a value at or below -1928216442 throws instead of refilling. Any
	 * RuntimeException is rethrown through ConfigDefinition.wrapException with a method tag.
	 */
	final int nextWord(int dummy) {
		try {
			if ((position -= 1832717717) * -1356802627 + 1 == 0) {
				if (dummy <= -1928216442) throw new IllegalStateException();
				// The negative guard is required, because refillChecked throws on any guard of
				// zero or above.
				refillChecked((byte) -104);
				position = -808417429;
			}
			return output[position * -1356802627];
		} catch (RuntimeException e) {
			throw ConfigDefinition.wrapException(e, "dy.b(" + ')');
		}
	}

	/**
	 * Copies the seed into the front of output, leaving any remaining entries at Java's default of
	 * zero, then derives state from it through mixSeed. A null seed, or one longer than 256 words,
	 * raises an exception that is wrapped before it leaves.
	 */
	RandomWordGenerator(int[] seed) {
		try {
			state = new int[STATE_SIZE];
			output = new int[STATE_SIZE];
			for (int index = 0; index < seed.length; index++) {
				output[index] = seed[index];
			}
			// Guard 0 is the only value that lets mixSeed run; any other value throws on its first
			// loop iteration.
			mixSeed((byte) 0);
		} catch (RuntimeException e) {
			throw ConfigDefinition.wrapException(e, "dy.<init>(" + ')');
		}
	}

	/**
	 * One full refill pass with no guard checks. For each of the 256 entries it updates
	 * accumulator, writes a new state word and produces an output word while chaining carry.
	 * Branch example: idx 5 has bit 1 clear and bit 0 set, so the unsigned-shift-by-6 mix applies;
	 * idx 6 has bit 1 set and bit 0 clear, so the left-shift-by-2 mix applies.
	 */
	final void stepState() {
		carry += (counter += 1501087997) * 2045613697;
		for (int idx = 0; idx < 256; idx++) {
			int prev = state[idx];
			if (0 != (idx & 2)) {
				if ((idx & 1) == 0) accumulator = -478594567 * (-71288759 * accumulator
					^ accumulator * -71288759 << 2);
				else accumulator = (-317742894 * accumulator ^ accumulator * -71288759 >>> 16)
					* 532067423;
			} else if ((idx & 1) == 0) accumulator = -478594567 * (-71288759 * accumulator
				^ 1134447202 * accumulator << 13);
			else accumulator = -478594567 * (accumulator * 197164740
				^ accumulator * -71288759 >>> 6);
			// Adding 128 to idx and masking to 8 bits reads from the other half of the table: idx
			// 130 reads entry 2, and idx 2 reads entry 130.
			accumulator += state[idx + 128 & 0xff] * -863725278;
			// Masking with 1020 keeps bits 2 to 9 of prev, and the shift drops the low two bits,
			// giving an index from 0 to 255. For prev 0x1234 the masked value is 0x234 and the
			// index is 0x8D, which is 141.
			int next = state[(prev & 1020) >> 2] + carry * 1552014293
				+ accumulator * -1992863988;
			// The new word is stored before the output lookup, so when that lookup lands on idx it
			// reads this fresh value rather than the old one.
			state[idx] = next;
			// Shifting next right by 8 before the same mask and shift makes this lookup use bits
			// 10 to 17 of next. Within one expression, carry receives the scaled sum and output
			// receives carry scaled again.
			output[idx] = (carry = -2099608195 * (state[(next >> 8 & 1020) >> 2] + prev))
				* -1630821693;
		}
	}

	/**
	 * Builds state from the seed words held in output, in three stages. First, four rounds stir
	 * eight lanes that all start from one shared constant. Next, a pass adds output words to the
	 * lanes eight at a time and stores them into state. Last, a second pass does the same over
	 * state itself. It then runs one refill and resets position. Any guard other than 0 throws on
	 * the first round.
	 */
	final void mixSeed(byte guard) {
		try {
			int m0 = -1640531527;
			int m1 = -1640531527;
			int m2 = -1640531527;
			int m3 = -1640531527;
			int m4 = -1640531527;
			int m5 = -1640531527;
			int m6 = -1640531527;
			int m7 = -1640531527;
			// These rounds touch only the local lanes, so their result is identical on every call
			// and does not depend on the seed.
			for (int block = 0; block < 4; block++) {
				if (guard != 0) throw new IllegalStateException();
				int t9 = m7 ^ m6 << 11;
				int t10 = m4 + t9;
				int t11 = m6 + m5 ^ m5 >>> 2;
				int t12 = m3 + t11;
				int t13 = m5 + t10 ^ t10 << 8;
				int t14 = m2 + t13;
				m4 = t10 + t12 ^ t12 >>> 16;
				int t15 = m1 + m4;
				m3 = t12 + t14 ^ t14 << 10;
				int t16 = m0 + m3;
				m2 = t14 + t15 ^ t15 >>> 4;
				int t17 = t9 + m2;
				m1 = t15 + t16 ^ t16 << 8;
				m6 = t11 + m1;
				m0 = t16 + t17 ^ t17 >>> 9;
				m5 = t13 + m0;
				m7 = t17 + m6;
			}
			// Each block of eight words is added lane by lane, shuffled with a fixed network of
			// shifts, adds and xors, and written to the same eight positions of state. The lanes
			// carry over to the next block, so each block depends on every seed word before it.
			for (int block = 0; block < STATE_SIZE; block += 8) {
				if (guard != 0) return;
				int t9 = m7 + output[block];
				int t10 = m6 + output[block + 1];
				int t11 = m5 + output[block + 2];
				int t12 = m4 + output[block + 3];
				int t13 = m3 + output[block + 4];
				int t14 = m2 + output[block + 5];
				int t15 = m1 + output[block + 6];
				int t16 = m0 + output[block + 7];
				int t17 = t9 ^ t10 << 11;
				int t18 = t12 + t17;
				int t19 = t10 + t11 ^ t11 >>> 2;
				int t20 = t13 + t19;
				int t21 = t11 + t18 ^ t18 << 8;
				int t22 = t14 + t21;
				m4 = t18 + t20 ^ t20 >>> 16;
				int t23 = t15 + m4;
				m3 = t20 + t22 ^ t22 << 10;
				int t24 = t16 + m3;
				m2 = t22 + t23 ^ t23 >>> 4;
				int t25 = t17 + m2;
				m1 = t23 + t24 ^ t24 << 8;
				m6 = t19 + m1;
				m0 = t24 + t25 ^ t25 >>> 9;
				m5 = t21 + m0;
				m7 = t25 + m6;
				state[block] = m7;
				state[block + 1] = m6;
				state[block + 2] = m5;
				state[block + 3] = m4;
				state[block + 4] = m3;
				state[block + 5] = m2;
				state[block + 6] = m1;
				state[block + 7] = m0;
			}
			// The lanes enter this pass already carrying all 256 seed words. As a result, even the
			// first block of state now depends on the whole seed, not only on the words before it.
			for (int block = 0; block < 256; block += 8) {
				if (guard != 0) throw new IllegalStateException();
				int t9 = m7 + state[block];
				int t10 = m6 + state[block + 1];
				int t11 = m5 + state[block + 2];
				int t12 = m4 + state[block + 3];
				int t13 = m3 + state[block + 4];
				int t14 = m2 + state[block + 5];
				int t15 = m1 + state[block + 6];
				int t16 = m0 + state[block + 7];
				int t17 = t9 ^ t10 << 11;
				int t18 = t12 + t17;
				int t19 = t10 + t11 ^ t11 >>> 2;
				int t20 = t13 + t19;
				int t21 = t11 + t18 ^ t18 << 8;
				int t22 = t14 + t21;
				m4 = t18 + t20 ^ t20 >>> 16;
				int t23 = t15 + m4;
				m3 = t20 + t22 ^ t22 << 10;
				int t24 = t16 + m3;
				m2 = t22 + t23 ^ t23 >>> 4;
				int t25 = t17 + m2;
				m1 = t23 + t24 ^ t24 << 8;
				m6 = t19 + m1;
				m0 = t24 + t25 ^ t25 >>> 9;
				m5 = t21 + m0;
				m7 = t25 + m6;
				state[block] = m7;
				state[block + 1] = m6;
				state[block + 2] = m5;
				state[block + 3] = m4;
				state[block + 4] = m3;
				state[block + 5] = m2;
				state[block + 6] = m1;
				state[block + 7] = m0;
			}
			// The refill must come after state is complete, because it reads state entries at
			// computed indices across the whole table.
			refillChecked((byte) -90);
			position = 1024300288;
		} catch (RuntimeException e) {
			throw ConfigDefinition.wrapException(e, "dy.k(" + ')');
		}
	}

	/**
	 * Another full refill pass with the same per-entry structure as stepState, but with different
	 * multipliers and a different offset for the second-half read. The 0xff mask keeps that read
	 * inside the table whatever the offset.
	 */
	final void stepStateAlt() {
		carry += (counter += 1501087997) * 1161704152;
		for (int idx = 0; idx < 256; idx++) {
			int prev = state[idx];
			if (0 != (idx & 2)) {
				if ((idx & 1) == 0) accumulator = -181266186 * (accumulator * -71288759
					^ 356218081 * accumulator << 2);
				else accumulator = (-71288759 * accumulator
					^ accumulator * -71288759 >>> 16)
					* -478594567;
			} else if ((idx & 1) == 0) accumulator = -478594567 * (-71288759 * accumulator
				^ -71288759 * accumulator << 13);
			else accumulator = -478594567 * (accumulator * -71288759
				^ accumulator * -808140283 >>> 6);
			accumulator += state[idx - 852442191 & 0xff] * -478594567;
			int next = state[(prev & 1020) >> 2] + carry * -1237282041
				+ accumulator * -71288759;
			state[idx] = next;
			output[idx] = (carry = -2099608195 * (state[(next >> 8 & 1020) >> 2] + prev))
				* 378499832;
		}
	}

	/**
	 * Refill pass used by nextWord and by each seeding method here. It has the same per-entry
	 * structure as stepState, with each entry's output computed from carry. The guard must be
	 * negative. A guard of zero or more throws on the first entry, but only after counter and
	 * carry have been advanced, so a failed call still changes those two fields.
	 */
	final void refillChecked(byte guard) {
		try {
			carry += (counter += 1501087997) * 2045613697;
			for (int idx = 0; idx < 256; idx++) {
				if (guard >= 0) throw new IllegalStateException();
				int prev = state[idx];
				// Bits 1 and 0 of idx select the mix. With bit 1 clear, an even idx uses a left
				// shift by 13 and an odd idx an unsigned shift by 6. With bit 1 set, even uses a
				// left shift by 2 and odd an unsigned shift by 16, so the pattern repeats every
				// four entries.
				if (0 == (idx & 2)) {
					if (guard >= 0) throw new IllegalStateException();
					if ((idx & 1) == 0) {
						if (guard >= 0) throw new IllegalStateException();
						accumulator = -478594567 * (-71288759 * accumulator
							^ -71288759 * accumulator << 13);
					} else accumulator = -478594567 * (accumulator * -71288759
						^ accumulator * -71288759 >>> 6);
				} else if ((idx & 1) == 0) {
					if (guard >= 0) throw new IllegalStateException();
					accumulator = -478594567 * (accumulator * -71288759
						^ -71288759 * accumulator << 2);
				} else accumulator = (-71288759 * accumulator
					^ accumulator * -71288759 >>> 16)
					* -478594567;
				accumulator += state[idx + 128 & 0xff] * -478594567;
				int next = state[(prev & 1020) >> 2] + carry * 1552014293
					+ accumulator * -71288759;
				// Writing state before computing output lets the second lookup see the updated
				// entry when it lands on idx.
				state[idx] = next;
				output[idx] = (carry = -2099608195 * (state[(next >> 8 & 1020) >> 2] + prev))
					* 1552014293;
			}
		} catch (RuntimeException e) {
			throw ConfigDefinition.wrapException(e, "dy.h(" + ')');
		}
	}

	/**
	 * Refill pass with the same branch layout as refillChecked, but with its own multipliers and
	 * its own masks on the two table lookups.
	 */
	final void stepStateTuned() {
		carry += (counter += 1501087997) * 2045613697;
		for (int idx = 0; idx < 256; idx++) {
			int prev = state[idx];
			if (0 == (idx & 2)) {
				if ((idx & 1) == 0) accumulator = 327864371 * (-71288759 * accumulator
					^ -71288759 * accumulator << 13);
				else accumulator = -478594567 * (accumulator * -71288759
					^ accumulator * -71288759 >>> 6);
			} else if ((idx & 1) == 0) accumulator = -478594567 * (accumulator * 1579097514
				^ -71288759 * accumulator << 2);
			else accumulator = (-1418330021 * accumulator
				^ accumulator * -1943715414 >>> 16)
				* -233127360;
			accumulator += state[idx + 424499077 & 0xff] * 246883370;
			int next = state[(prev & 0xd17d700) >> 2] + carry * 1552014293
				+ accumulator * 964134555;
			state[idx] = next;
			output[idx] = (carry = -1141300739 * (state[(next >> 8 & 0x2b4f4849) >> 2] + prev))
				* -1193700797;
		}
	}

	/**
	 * Repeats mixSeed's three stages without the guard or the exception wrapping, reseeding state
	 * from whatever output currently holds. After construction, output holds the words of the
	 * latest refill, so the new state depends on that refill.
	 */
	final void scrambleState() {
		int m0 = -1640531527;
		int m1 = -1640531527;
		int m2 = -1640531527;
		int m3 = -1640531527;
		int m4 = -1640531527;
		int m5 = -1640531527;
		int m6 = -1640531527;
		int m7 = -1640531527;
		for (int block = 0; block < 4; block++) {
			int t9 = m7 ^ m6 << 11;
			int t10 = m4 + t9;
			int t11 = m6 + m5 ^ m5 >>> 2;
			int t12 = m3 + t11;
			int t13 = m5 + t10 ^ t10 << 8;
			int t14 = m2 + t13;
			m4 = t10 + t12 ^ t12 >>> 16;
			int t15 = m1 + m4;
			m3 = t12 + t14 ^ t14 << 10;
			int t16 = m0 + m3;
			m2 = t14 + t15 ^ t15 >>> 4;
			int t17 = t9 + m2;
			m1 = t15 + t16 ^ t16 << 8;
			m6 = t11 + m1;
			m0 = t16 + t17 ^ t17 >>> 9;
			m5 = t13 + m0;
			m7 = t17 + m6;
		}
		// Same lane-and-store pass as in mixSeed, reading the current output words as the seed.
		for (int block = 0; block < 256; block += 8) {
			int t9 = m7 + output[block];
			int t10 = m6 + output[block + 1];
			int t11 = m5 + output[block + 2];
			int t12 = m4 + output[block + 3];
			int t13 = m3 + output[block + 4];
			int t14 = m2 + output[block + 5];
			int t15 = m1 + output[block + 6];
			int t16 = m0 + output[block + 7];
			int t17 = t9 ^ t10 << 11;
			int t18 = t12 + t17;
			int t19 = t10 + t11 ^ t11 >>> 2;
			int t20 = t13 + t19;
			int t21 = t11 + t18 ^ t18 << 8;
			int t22 = t14 + t21;
			m4 = t18 + t20 ^ t20 >>> 16;
			int t23 = t15 + m4;
			m3 = t20 + t22 ^ t22 << 10;
			int t24 = t16 + m3;
			m2 = t22 + t23 ^ t23 >>> 4;
			int t25 = t17 + m2;
			m1 = t23 + t24 ^ t24 << 8;
			m6 = t19 + m1;
			m0 = t24 + t25 ^ t25 >>> 9;
			m5 = t21 + m0;
			m7 = t25 + m6;
			state[block] = m7;
			state[block + 1] = m6;
			state[block + 2] = m5;
			state[block + 3] = m4;
			state[block + 4] = m3;
			state[block + 5] = m2;
			state[block + 6] = m1;
			state[block + 7] = m0;
		}
		for (int block = 0; block < 256; block += 8) {
			int t9 = m7 + state[block];
			int t10 = m6 + state[block + 1];
			int t11 = m5 + state[block + 2];
			int t12 = m4 + state[block + 3];
			int t13 = m3 + state[block + 4];
			int t14 = m2 + state[block + 5];
			int t15 = m1 + state[block + 6];
			int t16 = m0 + state[block + 7];
			int t17 = t9 ^ t10 << 11;
			int t18 = t12 + t17;
			int t19 = t10 + t11 ^ t11 >>> 2;
			int t20 = t13 + t19;
			int t21 = t11 + t18 ^ t18 << 8;
			int t22 = t14 + t21;
			m4 = t18 + t20 ^ t20 >>> 16;
			int t23 = t15 + m4;
			m3 = t20 + t22 ^ t22 << 10;
			int t24 = t16 + m3;
			m2 = t22 + t23 ^ t23 >>> 4;
			int t25 = t17 + m2;
			m1 = t23 + t24 ^ t24 << 8;
			m6 = t19 + m1;
			m0 = t24 + t25 ^ t25 >>> 9;
			m5 = t21 + m0;
			m7 = t25 + m6;
			state[block] = m7;
			state[block + 1] = m6;
			state[block + 2] = m5;
			state[block + 3] = m4;
			state[block + 4] = m3;
			state[block + 5] = m2;
			state[block + 6] = m1;
			state[block + 7] = m0;
		}
		// Refill and position reset, as at the end of mixSeed, so output again holds freshly
		// generated words.
		refillChecked((byte) -61);
		position = 1024300288;
	}

	/**
	 * Same stages as scrambleState, but lanes m0, m2, m5 and m6 start from different constants.
	 * The same output contents therefore produce a different state.
	 */
	final void scrambleStateAlt() {
		int m0 = -1630798194;
		int m1 = -1640531527;
		int m2 = -1011420456;
		int m3 = -1640531527;
		int m4 = -1640531527;
		int m5 = -1158732968;
		int m6 = 1601872122;
		int m7 = -1640531527;
		for (int block = 0; block < 4; block++) {
			int t9 = m7 ^ m6 << 11;
			int t10 = m4 + t9;
			int t11 = m6 + m5 ^ m5 >>> 2;
			int t12 = m3 + t11;
			int t13 = m5 + t10 ^ t10 << 8;
			int t14 = m2 + t13;
			m4 = t10 + t12 ^ t12 >>> 16;
			int t15 = m1 + m4;
			m3 = t12 + t14 ^ t14 << 10;
			int t16 = m0 + m3;
			m2 = t14 + t15 ^ t15 >>> 4;
			int t17 = t9 + m2;
			m1 = t15 + t16 ^ t16 << 8;
			m6 = t11 + m1;
			m0 = t16 + t17 ^ t17 >>> 9;
			m5 = t13 + m0;
			m7 = t17 + m6;
		}
		for (int block = 0; block < 256; block += 8) {
			int t9 = m7 + output[block];
			int t10 = m6 + output[block + 1];
			int t11 = m5 + output[block + 2];
			int t12 = m4 + output[block + 3];
			int t13 = m3 + output[block + 4];
			int t14 = m2 + output[block + 5];
			int t15 = m1 + output[block + 6];
			int t16 = m0 + output[block + 7];
			int t17 = t9 ^ t10 << 11;
			int t18 = t12 + t17;
			int t19 = t10 + t11 ^ t11 >>> 2;
			int t20 = t13 + t19;
			int t21 = t11 + t18 ^ t18 << 8;
			int t22 = t14 + t21;
			m4 = t18 + t20 ^ t20 >>> 16;
			int t23 = t15 + m4;
			m3 = t20 + t22 ^ t22 << 10;
			int t24 = t16 + m3;
			m2 = t22 + t23 ^ t23 >>> 4;
			int t25 = t17 + m2;
			m1 = t23 + t24 ^ t24 << 8;
			m6 = t19 + m1;
			m0 = t24 + t25 ^ t25 >>> 9;
			m5 = t21 + m0;
			m7 = t25 + m6;
			state[block] = m7;
			state[block + 1] = m6;
			state[block + 2] = m5;
			state[block + 3] = m4;
			state[block + 4] = m3;
			state[block + 5] = m2;
			state[block + 6] = m1;
			state[block + 7] = m0;
		}
		for (int block = 0; block < 379396717; block += 8) {
			int t9 = m7 + state[block];
			int t10 = m6 + state[block + 1];
			int t11 = m5 + state[block + 2];
			int t12 = m4 + state[block + 3];
			int t13 = m3 + state[block + 4];
			int t14 = m2 + state[block + 5];
			int t15 = m1 + state[block + 6];
			int t16 = m0 + state[block + 7];
			int t17 = t9 ^ t10 << 11;
			int t18 = t12 + t17;
			int t19 = t10 + t11 ^ t11 >>> 2;
			int t20 = t13 + t19;
			int t21 = t11 + t18 ^ t18 << 8;
			int t22 = t14 + t21;
			m4 = t18 + t20 ^ t20 >>> 16;
			int t23 = t15 + m4;
			m3 = t20 + t22 ^ t22 << 10;
			int t24 = t16 + m3;
			m2 = t22 + t23 ^ t23 >>> 4;
			int t25 = t17 + m2;
			m1 = t23 + t24 ^ t24 << 8;
			m6 = t19 + m1;
			m0 = t24 + t25 ^ t25 >>> 9;
			m5 = t21 + m0;
			m7 = t25 + m6;
			state[block] = m7;
			state[block + 1] = m6;
			state[block + 2] = m5;
			state[block + 3] = m4;
			state[block + 4] = m3;
			state[block + 5] = m2;
			state[block + 6] = m1;
			state[block + 7] = m0;
		}
		refillChecked((byte) -47);
		position = 1024300288;
	}

	/**
	 * Same stages again, with lanes m2 and m4 starting from their own constants while the other
	 * six match scrambleState.
	 */
	final void scrambleStateWide() {
		int m0 = -1640531527;
		int m1 = -1640531527;
		int m2 = 2100556122;
		int m3 = -1640531527;
		int m4 = -956269970;
		int m5 = -1640531527;
		int m6 = -1640531527;
		int m7 = -1640531527;
		for (int block = 0; block < 4; block++) {
			int t9 = m7 ^ m6 << 11;
			int t10 = m4 + t9;
			int t11 = m6 + m5 ^ m5 >>> 2;
			int t12 = m3 + t11;
			int t13 = m5 + t10 ^ t10 << 8;
			int t14 = m2 + t13;
			m4 = t10 + t12 ^ t12 >>> 16;
			int t15 = m1 + m4;
			m3 = t12 + t14 ^ t14 << 10;
			int t16 = m0 + m3;
			m2 = t14 + t15 ^ t15 >>> 4;
			int t17 = t9 + m2;
			m1 = t15 + t16 ^ t16 << 8;
			m6 = t11 + m1;
			m0 = t16 + t17 ^ t17 >>> 9;
			m5 = t13 + m0;
			m7 = t17 + m6;
		}
		for (int block = 0; block < 1993845114; block += 8) {
			int t9 = m7 + output[block];
			int t10 = m6 + output[block + 1];
			int t11 = m5 + output[block + 2];
			int t12 = m4 + output[block + 3];
			int t13 = m3 + output[block + 4];
			int t14 = m2 + output[block + 5];
			int t15 = m1 + output[block + 6];
			int t16 = m0 + output[block + 7];
			int t17 = t9 ^ t10 << 11;
			int t18 = t12 + t17;
			int t19 = t10 + t11 ^ t11 >>> 2;
			int t20 = t13 + t19;
			int t21 = t11 + t18 ^ t18 << 8;
			int t22 = t14 + t21;
			m4 = t18 + t20 ^ t20 >>> 16;
			int t23 = t15 + m4;
			m3 = t20 + t22 ^ t22 << 10;
			int t24 = t16 + m3;
			m2 = t22 + t23 ^ t23 >>> 4;
			int t25 = t17 + m2;
			m1 = t23 + t24 ^ t24 << 8;
			m6 = t19 + m1;
			m0 = t24 + t25 ^ t25 >>> 9;
			m5 = t21 + m0;
			m7 = t25 + m6;
			state[block] = m7;
			state[block + 1] = m6;
			state[block + 2] = m5;
			state[block + 3] = m4;
			state[block + 4] = m3;
			state[block + 5] = m2;
			state[block + 6] = m1;
			state[block + 7] = m0;
		}
		for (int block = 0; block < 256; block += 8) {
			int t9 = m7 + state[block];
			int t10 = m6 + state[block + 1];
			int t11 = m5 + state[block + 2];
			int t12 = m4 + state[block + 3];
			int t13 = m3 + state[block + 4];
			int t14 = m2 + state[block + 5];
			int t15 = m1 + state[block + 6];
			int t16 = m0 + state[block + 7];
			int t17 = t9 ^ t10 << 11;
			int t18 = t12 + t17;
			int t19 = t10 + t11 ^ t11 >>> 2;
			int t20 = t13 + t19;
			int t21 = t11 + t18 ^ t18 << 8;
			int t22 = t14 + t21;
			m4 = t18 + t20 ^ t20 >>> 16;
			int t23 = t15 + m4;
			m3 = t20 + t22 ^ t22 << 10;
			int t24 = t16 + m3;
			m2 = t22 + t23 ^ t23 >>> 4;
			int t25 = t17 + m2;
			m1 = t23 + t24 ^ t24 << 8;
			m6 = t19 + m1;
			m0 = t24 + t25 ^ t25 >>> 9;
			m5 = t21 + m0;
			m7 = t25 + m6;
			state[block] = m7;
			state[block + 1] = m6;
			state[block + 2] = m5;
			state[block + 3] = m4;
			state[block + 4] = m3;
			state[block + 5] = m2;
			state[block + 6] = m1;
			state[block + 7] = m0;
		}
		// Negative guard as required by refillChecked, followed by the same position reset as the
		// other seeding methods.
		refillChecked((byte) -67);
		position = 1024300288;
	}
}
