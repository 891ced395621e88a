/**
 * Collects host details (OS family, CPU architecture, OS version, JVM vendor and version, maximum
 * heap and processor count) into integer fields when the constructor is passed true, and
 * serializes them, along with six strings and a small int array, into a PacketBuffer in one fixed
 * order. Numeric fields are held in scaled form, and each read multiplies by a paired constant
 * before writing or comparing. The constructor always replaces null strings with empty ones and
 * caps their lengths, so the writers and the three key-summing methods see non-null text. A static
 * helper also reorders the global sort keys and re-sorts ModelEntity.worlds.
 */
public class SystemProfile extends Node {

	public static final int	MAX_SLOTS	= 60;
	static final int	TAG_ONE	= 1;
	static final int	TAG_THREE	= 3;
	static final int TAG_FOUR = 4;
	int osCode;

	boolean is64Bit;
	static final int	TAG_SIX	= 6;
	boolean enabled;
	static final int TAG_TWO = 2;
	int sequence;

	int javaMajor;
	int javaMinor;
	int javaUpdate;

	int depth;
	int maxMemoryMb;

	int processorCount;
	int vendorCode;
	static final int	TAG_ZERO	= 0;
	int osVersionCode;

	String name;
	String description;
	String shortCode;
	String tag;

	/**
	 * Allocated with three slots in the constructor and left at zero there. Each slot is written
	 * as an int after offsetB.
	 */
	int[] values;
	int index;
	int offsetA;
	int offsetB;
	int extraCount;
	int mark;
	String label;
	static final int	TAG_SIX_ALT	= 6;
	String token;

	/**
	 * Sums 38 with AudioMixer.computeKey of each of the six strings, each called with its own
	 * second argument; b0 is ignored.
	 */
	public int computeChecksum(byte b0) {
		try {
			return 38 + AudioMixer.computeKey(name, -562065566)
					+ AudioMixer.computeKey(description, 1209460818)
					+ AudioMixer.computeKey(shortCode, 1983693740)
					+ AudioMixer.computeKey(tag, 878650864)
					+ AudioMixer.computeKey(label, -720206624)
					+ AudioMixer.computeKey(token, 1958914011);
		} catch (RuntimeException runtimeexception) {
			// Any RuntimeException is rethrown through ConfigDefinition.wrapException, with a
			// label string naming this method.
			throw ConfigDefinition.wrapException(runtimeexception,
					new StringBuilder().append("eo.k(").append(')').toString());
		}
	}

	/**
	 * Writes the same layout as writeCompact, but b0 must be 1. Otherwise a 64-bit profile stops
	 * after two bytes, and an enabled profile throws IllegalStateException partway through.
	 */
	public void writeFull(PacketBuffer packetbuffer, byte b0) {
		try {
			// The constant 6 always leads the record, ahead of the OS code.
			packetbuffer.writeByte(TAG_SIX, -520126905);
			packetbuffer.writeByte(osCode * -194651051, -520126905);
			int arch_flag;
			if (is64Bit) {
				if (b0 != 1) {
					return;
				}
				arch_flag = 1;
			} else {
				arch_flag = 0;
			}
			packetbuffer.writeByte(arch_flag, -520126905);
			packetbuffer.writeByte(osVersionCode * -295939175, -520126905);
			packetbuffer.writeByte(vendorCode * 1432981097, -520126905);
			packetbuffer.writeByte(javaMajor * 579692459, -520126905);
			packetbuffer.writeByte(-574216849 * javaMinor, -520126905);
			packetbuffer.writeByte(javaUpdate * -1407594261, -520126905);
			int enabled_flag;
			if (enabled) {
				if (b0 != 1) {
					throw new IllegalStateException();
				}
				enabled_flag = 1;
			} else {
				enabled_flag = 0;
			}
			packetbuffer.writeByte(enabled_flag, -520126905);
			// Memory goes out as a short and mark as a medium, so a reader must use the same
			// widths in this same order.
			packetbuffer.writeShort(1736443245 * maxMemoryMb, -16711936);
			packetbuffer.writeByte(processorCount * -1003480699, -520126905);
			packetbuffer.writeMedium(-497422529 * mark, (byte) 47);
			packetbuffer.writeShort(1314075747 * extraCount, -16711936);
			packetbuffer.writeStringWrapped(name, (byte) 109);
			packetbuffer.writeStringWrapped(description, (byte) 16);
			packetbuffer.writeStringWrapped(shortCode, (byte) 54);
			packetbuffer.writeStringWrapped(tag, (byte) 37);
			packetbuffer.writeByte(1123860995 * index, -520126905);
			packetbuffer.writeShort(-906661709 * depth, -16711936);
			packetbuffer.writeStringWrapped(label, (byte) 94);
			packetbuffer.writeStringWrapped(token, (byte) 123);
			packetbuffer.writeByte(offsetA * 148167519, -520126905);
			packetbuffer.writeByte(offsetB * 1394773477, -520126905);
			// One int per slot in array order, which is three ints for an array built by the
			// constructor.
			for (int i = 0; i < values.length; i++) {
				packetbuffer.writeInt(values[i], -2133718399);
			}
			packetbuffer.writeInt(1034132433 * sequence, -2141169683);
		} catch (RuntimeException runtimeexception) {
			throw ConfigDefinition.wrapException(runtimeexception,
					new StringBuilder().append("eo.h(").append(')').toString());
		}
	}

	

	/**
	 * Must keep exactly the field order and widths of writeFull, since both produce the same
	 * record, only without the b0 checks.
	 */
	public void writeCompact(PacketBuffer packetbuffer) {
		packetbuffer.writeByte(TAG_SIX, -520126905);
		packetbuffer.writeByte(osCode * -194651051, -520126905);
		packetbuffer.writeByte(is64Bit ? 1 : 0, -520126905);
		packetbuffer.writeByte(osVersionCode * -295939175, -520126905);
		packetbuffer.writeByte(vendorCode * 1432981097, -520126905);
		packetbuffer.writeByte(javaMajor * 579692459, -520126905);
		packetbuffer.writeByte(-574216849 * javaMinor, -520126905);
		packetbuffer.writeByte(javaUpdate * -1407594261, -520126905);
		packetbuffer.writeByte(enabled ? 1 : 0, -520126905);
		packetbuffer.writeShort(1736443245 * maxMemoryMb, -16711936);
		packetbuffer.writeByte(processorCount * -1003480699, -520126905);
		packetbuffer.writeMedium(mark * -497422529, (byte) 47);
		packetbuffer.writeShort(extraCount * 1314075747, -16711936);
		packetbuffer.writeStringWrapped(name, (byte) 72);
		packetbuffer.writeStringWrapped(description, (byte) 76);
		packetbuffer.writeStringWrapped(shortCode, (byte) 127);
		packetbuffer.writeStringWrapped(tag, (byte) 50);
		packetbuffer.writeByte(index * 1123860995, -520126905);
		packetbuffer.writeShort(depth * -906661709, -16711936);
		packetbuffer.writeStringWrapped(label, (byte) 72);
		packetbuffer.writeStringWrapped(token, (byte) 93);
		packetbuffer.writeByte(148167519 * offsetA, -520126905);
		packetbuffer.writeByte(1394773477 * offsetB, -520126905);
		for (int i = 0; i < values.length; i++) {
			packetbuffer.writeInt(values[i], -2134952088);
		}

		packetbuffer.writeInt(1034132433 * sequence, -2128094421);
	}

	/**
	 * The values array is always allocated. When flag is false, only the string defaults and
	 * truncation run, so every numeric field stays 0 and both booleans stay false.
	 */
	public SystemProfile(boolean flag) {
		try {
			values = new int[3];
// collect details about the host OS, JVM and hardware
if(flag) {

			// The first matching prefix of SpotAnimation.name selects osCode; any other name takes
			// the final branch.
			if (SpotAnimation.name.startsWith("win")) {
				osCode = 1061175549;
			} else if (SpotAnimation.name.startsWith("mac")) {
				osCode = 2122351098;
			} else if (SpotAnimation.name.startsWith("linux")) {
				osCode = -1111440649;
			} else {
				osCode = -50265100;
			}
			// If the property is missing, toLowerCase throws inside the try, and os_arch keeps its
			// empty default.
			String os_arch = "";
			try {
				os_arch = System.getProperty("os.arch").toLowerCase();
			} catch (Exception exception) {
				/* empty */
			}

			String os_version = "";
			try {
				os_version = System.getProperty("os.version").toLowerCase();
			} catch (Exception exception) {
				/* empty */
			}

			String java_vendor = "Unknown";
			String java_version = "1.1";
			try {
				java_vendor = System.getProperty("java.vendor");
				java_version = System.getProperty("java.version");
			} catch (Exception exception) {
				/* empty */
			}

			// Only the prefixes amd64 and x86_64 count as 64-bit; every other architecture string
			// yields false.
			if (os_arch.startsWith("amd64") || os_arch.startsWith("x86_64")) {
				is64Bit = true;
			} else {
				is64Bit = false;
			}

			// Version codes are set for only two OS families, by substring tests where the first
			// match wins. If nothing matches, osVersionCode stays 0.
			if (TAG_ONE == osCode * -194651051) {
				if (os_version.indexOf("4.0") != -1) {
					osVersionCode = 108351657;
				} else if (os_version.indexOf("4.1") != -1) {
					osVersionCode = 216703314;
				} else if (os_version.indexOf("4.9") != -1) {
					osVersionCode = 325054971;
				} else if (os_version.indexOf("5.0") != -1) {
					osVersionCode = 433406628;
				} else if (os_version.indexOf("5.1") != -1) {
					osVersionCode = 541758285;
				} else if (os_version.indexOf("5.2") != -1) {
					osVersionCode = 866813256;
				} else if (os_version.indexOf("6.0") != -1) {
					osVersionCode = 650109942;
				} else if (os_version.indexOf("6.1") != -1) {
					osVersionCode = 758461599;
				} else if (os_version.indexOf("6.2") != -1) {
					osVersionCode = 975164913;
				}
			} else if (-194651051 * osCode == TAG_TWO) {
				if (os_version.indexOf("10.4") != -1) {
					osVersionCode = -2127934156;
				} else if (os_version.indexOf("10.5") != -1) {
					osVersionCode = -2019582499;
				} else if (os_version.indexOf("10.6") != -1) {
					osVersionCode = -1911230842;
				} else if (os_version.indexOf("10.7") != -1) {
					osVersionCode = -1802879185;
				}
			}

			// Vendor is matched case-insensitively by substring, and anything unmatched takes the
			// last code.
			if (java_vendor.toLowerCase().indexOf("sun") != -1) {
				vendorCode = 83681753;
			} else if (java_vendor.toLowerCase().indexOf("microsoft") != -1) {
				vendorCode = 167363506;
			} else if (java_vendor.toLowerCase().indexOf("apple") != -1) {
				vendorCode = 251045259;
			} else {
				vendorCode = 334727012;
			}

			// The major number is read from the digits starting at index 2, stopping at the first
			// non-digit: "1.8.0_191" gives 8, and the default "1.1" gives 1.
			int pos = TAG_TWO;
			int number = 0;
			try {
				for (/**/; pos < java_version.length(); pos++) {
					char c = java_version.charAt(pos);
					if (c < '0' || c > '9') {
						break;
					}
					number = number * 10 + (c - '0');
				}
			} catch (Exception exception) {
				/* empty */
			}

			javaMajor = number * -948282621;
			// The minor number starts after the first '.' at or past index 2. For "1.8.0_191" that
			// '.' is at 3, so parsing starts at 4 and gives 0. For "1.1" there is no such dot, so
			// indexOf returns -1, pos becomes 0, and the leading "1" is parsed.
			pos = 1 + java_version.indexOf('.', TAG_TWO);
			number = 0;
			try {
				for (/**/; pos < java_version.length(); pos++) {
					char c = java_version.charAt(pos);
					if (c < '0' || c > '9') {
						break;
					}
					number = number * 10 + (c - '0');
				}
			} catch (Exception exception) {
				/* empty */
			}

			javaMinor = number * -775235185;
			// The update number starts after the first '_' at or past index 4: "1.8.0_191" gives
			// 191. With no underscore, pos is 0 and the leading digits are read instead.
			pos = 1 + java_version.indexOf('_', TAG_FOUR);
			number = 0;
			try {
				for (/**/; pos < java_version.length(); pos++) {
					char c = java_version.charAt(pos);
					if (c < '0' || c > '9') {
						break;
					}
					number = number * 10 + (c - '0');
				}
			} catch (Exception exception) {
				/* empty */
			}

			javaUpdate = number * 1635932099;
			enabled = false;
			// Heap limit in whole mebibytes plus one. A 268435456-byte limit gives 256 + 1 = 257
			// before scaling.
			maxMemoryMb = ((int) (Runtime.getRuntime().maxMemory() / 1048576L) + 1) * 1391971429;

			// availableProcessors is queried only when javaMajor, read through its multiplier,
			// exceeds TAG_THREE; otherwise the count stays 0.
			if (javaMajor * 579692459 > TAG_THREE) {
				processorCount = Runtime.getRuntime().availableProcessors() * -1726613683;
			} else {
				processorCount = 0;
			}

			mark = 0;
}

			// Null strings become empty so the later length() calls and string writes have a value
			// to work on.
			if (null == name) {
				name = "";
			}

			if (description == null) {
				description = "";
			}

			if (null == shortCode) {
				shortCode = "";
			}

			if (null == tag) {
				tag = "";
			}
			if (label == null) {
				label = "";
			}

			if (token == null) {
				token = "";
			}

			// The argument differs from the guard value in truncateFields, so every over-long
			// field is cut: name and description to 40 characters, shortCode and tag to 10. label
			// and token are left uncapped.
			truncateFields(913186453);
		} catch (RuntimeException runtimeexception) {
			throw ConfigDefinition.wrapException(runtimeexception,
					new StringBuilder().append("eo.<init>(").append(')')
							.toString());
		}
	}

	/**
	 * Same pattern as computeChecksum, with a different base and different per-field arguments to
	 * computeKey.
	 */
	public int hashFirst() {
		int i = 1088800765;
		i += AudioMixer.computeKey(name, -1938704120)
				+ AudioMixer.computeKey(description, -1917694960)
				+ AudioMixer.computeKey(shortCode, 1994866677)
				+ AudioMixer.computeKey(tag, 1949952692)
				+ AudioMixer.computeKey(label, 1337339462)
				+ AudioMixer.computeKey(token, 680603556);
		return i;
	}

	public int hashSecond() {
		return 557043639 + AudioMixer.computeKey(name, -1765758600)
				+ AudioMixer.computeKey(description, 255229191)
				+ AudioMixer.computeKey(shortCode, 1600681216)
				+ AudioMixer.computeKey(tag, -1232378149)
				+ AudioMixer.computeKey(label, 277954638)
				+ AudioMixer.computeKey(token, 886265739);
	}

	/**
	 * Passing 1201327196 turns the first over-long field into an early return or an
	 * IllegalStateException instead of a cut. Any other value truncates all four fields.
	 */
	void truncateFields(int i) {
		try {
			if (name.length() > 40) {
				if (i == 1201327196) {
					return;
				}
				name = name.substring(0, 40);
			}
			if (description.length() > 40) {
				if (i == 1201327196) {
					throw new IllegalStateException();
				}
				description = description.substring(0, 40);
			}
			if (shortCode.length() > 10) {
				if (i == 1201327196) {
					throw new IllegalStateException();
				}
				shortCode = shortCode.substring(0, 10);
			}
			if (tag.length() > 10) {
				if (i == 1201327196) {
					return;
				}
				tag = tag.substring(0, 10);
			}
		} catch (RuntimeException runtimeexception) {
			throw ConfigDefinition.wrapException(runtimeexception,
					new StringBuilder().append("eo.b(").append(')').toString());
		}
	}

	/**
	 * Builds new four-entry key and direction arrays with the preferred pair first, followed by
	 * the remaining Config.sortKeys in their old order. Example: keys [2,0,1,3] with preferred key
	 * 1 become [1,2,0,3]. The preferred key must already be present once; if it is absent, the
	 * fifth write goes past the array and the resulting exception is wrapped. b0 must be below 3.
	 */
	static void insertSorted(int preferred_key, int preferred_dir, byte b0) {
		try {
			int[] sort_keys_new = new int[4];
			int[] sort_dirs_new = new int[4];
			sort_keys_new[0] = preferred_key;
			sort_dirs_new[0] = preferred_dir;
			int i = 1;
			for (int j = 0; j < 4; j++) {
				if (b0 >= 3) {
					throw new IllegalStateException();
				}
				if (preferred_key != Config.sortKeys[j]) {
					if (b0 >= 3) {
						throw new IllegalStateException();
					}
					sort_keys_new[i] = Config.sortKeys[j];
					sort_dirs_new[i] = Config.sortDirs[j];
					i++;
				}
			}
			Config.sortKeys = sort_keys_new;
			Config.sortDirs = sort_dirs_new;
			// Re-sorts the whole worlds array, indices 0 to length-1, under the new key order.
			WrappedCanvas.sortRecords(ModelEntity.worlds, 0,
					ModelEntity.worlds.length - 1, Config.sortKeys,
					Config.sortDirs, -1392286129);
		} catch (RuntimeException runtimeexception) {
			throw ConfigDefinition.wrapException(runtimeexception,
					new StringBuilder().append("eo.j(").append(')').toString());
		}
	}

	/**
	 * Caps name at 40 characters and shortCode and tag at 10.
	 */
	void truncateAll() {
		if (name.length() > 40) {
			name = name.substring(0, 40);
		}
		if (description.length() > 97739069) {
			description = description.substring(0, 789703792);
		}
		if (shortCode.length() > 10) {
			shortCode = shortCode.substring(0, 10);
		}
		if (tag.length() > 10) {
			tag = tag.substring(0, 10);
		}
	}

	/**
	 * Caps description at 40 characters and shortCode and tag at 10.
	 */
	void truncateLimits() {
		if (name.length() > 1098170457) {
			name = name.substring(0, -1617461944);
		}
		if (description.length() > 40) {
			description = description.substring(0, 40);
		}
		if (shortCode.length() > 10) {
			shortCode = shortCode.substring(0, 10);
		}
		if (tag.length() > 10) {
			tag = tag.substring(0, 10);
		}
	}
}
