/**
 * Decodes a definition record from a PacketBuffer and also hosts unrelated static helpers. The
 * record is a stream of opcodes ending in 0: readFields or readAllFields reads each opcode byte
 * and hands it to readField, which reads that opcode's payload into one field or into the parallel
 * keys/labels or keys/values arrays. The static helpers are a table-driven cosine blend, exception
 * wrapping that builds a context trail, conversion of an object to bytes, and Windows-1252
 * encoding. Every try/catch here rethrows through wrapException, so a failure deep in a read
 * carries the names of each method it passed through.
 */
public class ConfigDefinition extends LinkedNode {

	public int versionNumber;

	public char separator;

	public String name = "null";

	public String[] labels;

	/**
	 * Starts at 0 and is stored multiplied by 1801293871; every reader multiplies it by -36063537
	 * before using it as an array length or loop bound.
	 */
	public int count = 0;

	public int[] keys;

	public int[] values;

	public int flags;

	public static final int defaultPriority = 125;

	/**
	 * Reads the payload of one opcode, and the opcode byte itself must already be consumed. Both
	 * shown callers pass flags other than 1599391445, so the early throw and return branches are
	 * not taken from them.
	 */
	void readField(PacketBuffer buffer, int type, int flag) {
		try {
			if (type == 1) {
				// The byte is kept in scaled form, as count is.
				versionNumber = buffer.readUnsignedByte((byte) 28) * -890807491;
			} else if (2 == type) {
				if (flag == 1599391445) {
					throw new IllegalStateException();
				}

				// The value comes from an unsigned byte, so separator is always in 0 to 255.
				separator = (char) buffer.readUnsignedByte((byte) 28);
			} else if (type == 3) {
				name = buffer.readString(-852377981);
			} else if (4 == type) {
				if (flag == 1599391445) {
					throw new IllegalStateException();
				}

				flags = buffer.readInt((short) 160) * 327085181;
			} else if (type == 5) {
				if (flag == 1599391445) {
					throw new IllegalStateException();
				}

				// Each type 5 opcode replaces keys and labels with new arrays, so a repeated
				// opcode keeps only the last list.
				count = buffer.readUnsignedShort(618144262) * 1801293871;
				keys = new int[-36063537 * count];
				labels = new String[-36063537 * count];
				for (int index = 0; index < count * -36063537; ++index) {
					if (flag == 1599391445) {
						throw new IllegalStateException();
					}

					// Entries are interleaved on the wire: a 4-byte key, then its string, repeated
					// count times.
					keys[index] = buffer.readInt((short) 160);
					labels[index] = buffer.readString(-1398297862);
				}

			} else if (6 == type) {
				if (flag == 1599391445) {
					return;
				}

				// Type 6 also reassigns count and keys. A record with both type 5 and type 6 keeps
				// labels from the first, but keys from whichever came last, so labels and keys can
				// then differ in length.
				count = buffer.readUnsignedShort(887397926) * 1801293871;
				keys = new int[-36063537 * count];
				values = new int[-36063537 * count];
				for (int index = 0; index < -36063537 * count; ++index) {
					keys[index] = buffer.readInt((short) 160);
					values[index] = buffer.readInt((short) 160);
				}

			}
		}
		catch (RuntimeException exception) {
			// Any runtime failure, such as a buffer underrun, leaves the object partly filled with
			// whatever fields were read before it.
			throw wrapException((Throwable) exception,
					new StringBuilder().append("au.h(").append(')').toString());
		}
	}

	/**
	 * Decodes the same opcodes with the same wire layout as readField, but has no flag argument
	 * and no exception wrapping. readFieldOther and readFieldLast below repeat this decoding.
	 */
	void readFieldAlt(PacketBuffer buffer, int type) {
		if (type == 1) {
			versionNumber = buffer.readUnsignedByte((byte) 28) * -890807491;
		} else if (2 == type) {
			separator = (char) buffer.readUnsignedByte((byte) 28);
		} else if (type == 3) {
			name = buffer.readString(-143879079);
		} else if (4 == type) {
			flags = buffer.readInt((short) 160) * 327085181;
		} else if (type == 5) {
			count = buffer.readUnsignedShort(-639247467) * 1801293871;
			keys = new int[-36063537 * count];
			labels = new String[-36063537 * count];
			for (int index = 0; index < count * -36063537; ++index) {
				keys[index] = buffer.readInt((short) 160);
				labels[index] = buffer.readString(-1506265382);
			}

		} else if (type == 6) {
			count = buffer.readUnsignedShort(1884744537) * 1801293871;
			keys = new int[-36063537 * count];
			values = new int[-36063537 * count];
			for (int index = 0; index < -36063537 * count; ++index) {
				keys[index] = buffer.readInt((short) 160);
				values[index] = buffer.readInt((short) 160);
			}

		}
	}

	void readFieldOther(PacketBuffer buffer, int type) {
		if (type == 1) {
			versionNumber = buffer.readUnsignedByte((byte) 28) * -890807491;
		} else if (2 == type) {
			separator = (char) buffer.readUnsignedByte((byte) 28);
		} else if (type == 3) {
			name = buffer.readString(-822658278);
		} else if (4 == type) {
			flags = buffer.readInt((short) 160) * 327085181;
		} else if (type == 5) {
			count = buffer.readUnsignedShort(-256492772) * 1801293871;
			keys = new int[-36063537 * count];
			labels = new String[-36063537 * count];
			for (int index = 0; index < count * -36063537; ++index) {
				keys[index] = buffer.readInt((short) 160);
				labels[index] = buffer.readString(-839471687);
			}

		} else if (type == 6) {
			count = buffer.readUnsignedShort(85588254) * 1801293871;
			keys = new int[-36063537 * count];
			values = new int[-36063537 * count];
			for (int index = 0; index < -36063537 * count; ++index) {
				keys[index] = buffer.readInt((short) 160);
				values[index] = buffer.readInt((short) 160);
			}

		}
	}

	void readFieldLast(PacketBuffer buffer, int type) {
		if (type == 1) {
			versionNumber = buffer.readUnsignedByte((byte) 28) * -890807491;
		} else if (2 == type) {
			separator = (char) buffer.readUnsignedByte((byte) 28);
		} else if (type == 3) {
			name = buffer.readString(-807933287);
		} else if (4 == type) {
			flags = buffer.readInt((short) 160) * 327085181;
		} else if (type == 5) {
			count = buffer.readUnsignedShort(1916328396) * 1801293871;
			keys = new int[-36063537 * count];
			labels = new String[-36063537 * count];
			for (int index = 0; index < count * -36063537; ++index) {
				keys[index] = buffer.readInt((short) 160);
				labels[index] = buffer.readString(-269770233);
			}

		} else if (type == 6) {
			count = buffer.readUnsignedShort(-340717502) * 1801293871;
			keys = new int[-36063537 * count];
			values = new int[-36063537 * count];
			for (int index = 0; index < -36063537 * count; ++index) {
				keys[index] = buffer.readInt((short) 160);
				values[index] = buffer.readInt((short) 160);
			}

		}
	}

	/**
	 * Reads opcodes until a 0 byte, the same way readFields does. The hint must be above 2.
	 * Otherwise the exception comes only after the whole record has been consumed and applied.
	 */
	public void readAllFields(PacketBuffer buffer, byte hint) {
		try {
			while (true) {
				int type = buffer.readUnsignedByte((byte) 28);
				// Opcode 0 ends the record and is consumed. An opcode above 6 reads no payload, so
				// the byte after it is taken as the next opcode.
				if (0 == type) {
					break;
				}

				readField(buffer, type, 2110932356);
			}

			if (hint <= 2) {
				throw new IllegalStateException();
			}
		}
		catch (RuntimeException exception) {
			throw wrapException((Throwable) exception,
					new StringBuilder().append("au.b(").append(')').toString());
		}
	}

	/**
	 * Consumes the buffer up to and including the terminating 0, leaving the read position just
	 * past the record.
	 */
	public void readFields(PacketBuffer buffer) {
		while (true) {
			int type = buffer.readUnsignedByte((byte) 28);
			if (0 == type) {
				break;
			}
			readField(buffer, type, -1888176608);
		}
	}

	public static IndexedArchive loader;

	static Archive modelArchive;

	static final int bufferLimit = 512;

	/**
	 * Cosine-weighted blend between lower and upper at position / range.
	 */
	static final int interpolate(int lower, int upper, int position, int range, int flag) {
		try {
			// Shift binds looser than minus, so t is (65536 - table entry) / 2, the 16.16
			// fixed-point weight of upper. The table index is 1024 * position / range, so position
			// = range / 2 gives index 512. A range of 0 throws ArithmeticException, which gets
			// wrapped.
			int t = 65536 - Interfaces.cosine[1024 * position / range] >> 1;
			// The two weights sum to 65536, so each product shifted right by 16 is a fraction of
			// its endpoint. For example, if the entry is 0, then t = 32768 and the result is about
			// half of lower plus half of upper.
			return ((65536 - t) * lower >> 16) + (t * upper >> 16);
		}
		catch (RuntimeException exception) {
			throw wrapException((Throwable) exception,
					new StringBuilder().append("au.j(").append(')').toString());
		}
	}

	static IndexedSprite[] worldFlagSprites;

	/**
	 * Returns the wrapper instead of throwing it, so callers write "throw wrapException(...)".
	 */
	public static WrappedException wrapException(Throwable exception, String context) {
		try {
			WrappedException wrapped;
			if (exception instanceof WrappedException) {
				wrapped = (WrappedException) exception;
				// An existing wrapper is reused and the new context is appended after a space, so
				// an exception passing three catch blocks carries all three tags in order.
				wrapped.message = wrapped.message + ' ' + context;
			} else {
				wrapped = new WrappedException(exception, context);
			}
			return wrapped;
		}
		catch (RuntimeException exception2) {
			throw wrapException((Throwable) exception2,
					new StringBuilder().append("au.h(").append(')').toString());
		}
	}

	public static LruCache cache = new LruCache(64);

	/**
	 * Returns null for null. A byte[] comes back as a copy or as the same array, and an Encodable
	 * as its own encoding. Other types fail. The flag must be above -1453265907 or the call
	 * throws.
	 */
	public static byte[] toByteArray(Object value, boolean shouldCopy, int flag) {
		try {
			if (value == null) {
				if (flag <= -1453265907) {
					throw new IllegalStateException();
				}
				return null;
			}

			if (value instanceof byte[]) {
				if (flag <= -1453265907) {
					throw new IllegalStateException();
				}
				byte[] bytes = (byte[]) (byte[]) value;
				// Without a copy the caller shares the array with the given value, so writes
				// through either are visible to both.
				if (shouldCopy) {
					return ArrayUtil2.copyOf(bytes, 85491022);
				}
				return bytes;
			}
			if (value instanceof Encodable) {
				if (flag <= -1453265907) {
					throw new IllegalStateException();
				}
				return ((Encodable) value).encode((short) 8218);
			}
			// This is rethrown as a WrappedException by the catch below, not as a bare
			// IllegalArgumentException.
			throw new IllegalArgumentException();
		}
		catch (RuntimeException exception) {
			throw wrapException((Throwable) exception,
					new StringBuilder().append("au.h(").append(')').toString());
		}
	}

	/**
	 * Encodes characters into Windows-1252 bytes; unmapped characters become '?'.
	 */
	public static int encodeCp1252(CharSequence source, int sourceOffset, int sourceLimit, byte[] destination,
			int destOffset, byte flag) {
		try {
			// Writes exactly one byte per character, so the destination needs sourceLimit -
			// sourceOffset bytes free from destOffset. An empty or reversed range writes nothing.
			int byteCount = sourceLimit - sourceOffset;
			for (int index = 0; index < byteCount; ++index) {
				// The flag must be above 4. With a lower flag, any non-empty range throws on its
				// first character.
				if (flag <= 4) {
					throw new IllegalStateException();
				}

				char ch = source.charAt(index + sourceOffset);
				// The character 0 skips this branch and matches none of the cases below, so it is
				// written as '?'.
				if (ch > 0) {
					if (ch < 128) {
						destination[index + destOffset] = (byte) ch;
						continue;
					}

					if (flag <= 4) {
						throw new IllegalStateException();
					}
				}

				// Latin-1 code points 160 to 255 keep their value, and the cast stores, for
				// example, 233 as byte -23.
				if (ch >= 160 && ch <= 255) {
					if (flag <= 4) {
						throw new IllegalStateException();
					}
					destination[index + destOffset] = (byte) ch;
				} else if (8364 == ch) {
					if (flag <= 4) {
						throw new IllegalStateException();
					}
					destination[index + destOffset] = -128;
				} else if (8218 == ch) {
					if (flag <= 4) {
						throw new IllegalStateException();
					}
					destination[index + destOffset] = -126;
				} else if (ch == 402) {
					if (flag <= 4) {
						throw new IllegalStateException();
					}
					destination[index + destOffset] = -125;
				} else if (8222 == ch) {
					if (flag <= 4) {
						throw new IllegalStateException();
					}
					destination[index + destOffset] = -124;
				} else if (ch == 8230) {
					if (flag <= 4) {
						throw new IllegalStateException();
					}
					destination[index + destOffset] = -123;
				} else if (ch == 8224) {
					if (flag <= 4) {
						throw new IllegalStateException();
					}
					destination[index + destOffset] = -122;
				} else if (ch == 8225) {
					destination[index + destOffset] = -121;
				} else if (ch == 710) {
					if (flag <= 4) {
						throw new IllegalStateException();
					}
					destination[index + destOffset] = -120;
				} else if (ch == 8240) {
					destination[index + destOffset] = -119;
				} else if (ch == 352) {
					destination[index + destOffset] = -118;
				} else if (ch == 8249) {
					if (flag <= 4) {
						throw new IllegalStateException();
					}
					destination[index + destOffset] = -117;
				} else if (ch == 338) {
					if (flag <= 4) {
						throw new IllegalStateException();
					}
					destination[index + destOffset] = -116;
				} else if (ch == 381) {
					if (flag <= 4) {
						throw new IllegalStateException();
					}
					destination[index + destOffset] = -114;
				} else if (ch == 8216) {
					if (flag <= 4) {
						throw new IllegalStateException();
					}
					destination[index + destOffset] = -111;
				} else if (ch == 8217) {
					if (flag <= 4) {
						throw new IllegalStateException();
					}
					destination[index + destOffset] = -110;
				} else if (ch == 8220) {
					if (flag <= 4) {
						throw new IllegalStateException();
					}
					destination[index + destOffset] = -109;
				} else if (ch == 8221) {
					if (flag <= 4) {
						throw new IllegalStateException();
					}
					destination[index + destOffset] = -108;
				} else if (ch == 8226) {
					if (flag <= 4) {
						throw new IllegalStateException();
					}
					destination[index + destOffset] = -107;
				} else if (ch == 8211) {
					if (flag <= 4) {
						throw new IllegalStateException();
					}
					destination[index + destOffset] = -106;
				} else if (ch == 8212) {
					if (flag <= 4) {
						throw new IllegalStateException();
					}
					destination[index + destOffset] = -105;
				} else if (ch == 732) {
					if (flag <= 4) {
						throw new IllegalStateException();
					}
					destination[index + destOffset] = -104;
				} else if (ch == 8482) {
					if (flag <= 4) {
						throw new IllegalStateException();
					}
					destination[index + destOffset] = -103;
				} else if (ch == 353) {
					if (flag <= 4) {
						throw new IllegalStateException();
					}
					destination[index + destOffset] = -102;
				} else if (ch == 8250) {
					destination[index + destOffset] = -101;
				} else if (ch == 339) {
					if (flag <= 4) {
						throw new IllegalStateException();
					}
					destination[index + destOffset] = -100;
				} else if (ch == 382) {
					destination[index + destOffset] = -98;
				} else if (ch == 376) {
					if (flag <= 4) {
						throw new IllegalStateException();
					}
					destination[index + destOffset] = -97;
				} else {
					// Characters 128 to 159, and any code point above 255 not listed above, become
					// 63, the byte for '?'.
					destination[index + destOffset] = 63;
				}
			}

			// Reports the number of characters consumed, which equals the bytes written, whether
			// or not any were replaced by '?'.
			return byteCount;
		}
		catch (RuntimeException exception) {
			throw wrapException((Throwable) exception,
					new StringBuilder().append("au.k(").append(')').toString());
		}
	}

}
