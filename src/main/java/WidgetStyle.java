/**
 * Holds one style definition decoded from group 4 of its archive: a packed colour in colorHue, an
 * opacity byte, an enabled flag and an optional target colour. lookup returns a cached instance or
 * reads the bytes, decodes opcodes until a zero byte, then calls prepare, which turns the colours
 * into hue, saturation and lightness through rgbToHsl before caching. prepare must run after
 * decoding because it reads the decoded colour fields; when colorTarget is set, its result is
 * copied into the Copy fields before the second rgbToHsl call, for colorHue, overwrites hue,
 * saturation and lightness. selectSpell is a static helper that runs a widget's script and records
 * the selected spell on shared client fields.
 */
public class WidgetStyle extends LinkedNode {

	public WidgetStyle() {
		super();
		colorHue = 0;
		opacity = 948054129;
		// A definition is enabled unless opcode 5 appears in its data.
		enabled = true;
		colorTarget = -1288820615;
	}

	public void readAll(PacketBuffer packetBuffer, int size, int invokedFromClientMethod) {
		try {
			for (;;) {
				int opcode = packetBuffer.readUnsignedByte((byte) 28);
				if (opcode == 0) {
					// Throws only when invokedFromClientMethod is exactly 1597321897; lookup and
					// lookupLegacy pass other values.
					if (invokedFromClientMethod == 1597321897) {
						throw new IllegalStateException();
					}
					return;
				}
				// Passes the value readOpcode checks, so opcodes 1 and 7 are stored rather than
				// skipped or rejected.
				readOpcode(packetBuffer, opcode, size, -233625821);
			}
		} catch (RuntimeException runtimeexception) {
			throw ConfigDefinition.wrapException(runtimeexception,
					new StringBuilder().append("as.k(").append(')').toString());
		}
	}

	void readOpcode(PacketBuffer buf, int opcode, int size, int ignored) {
		try {
			// Opcode 1 reads a three-byte colour into colorHue, 2 one byte of opacity, 5 nothing
			// but clears enabled, 7 a three-byte target colour; other opcodes read no payload.
			if (1 == opcode) {
				if (ignored != -233625821) {
					return;
				}
				colorHue = buf.readMediumUnsigned(142177888) * -185284609;
			} else if (opcode == 2) {
				opacity = buf.readUnsignedByte((byte) 28) * -948054129;
			} else if (opcode == 5) {
				if (ignored != -233625821) {
					throw new IllegalStateException();
				}
				enabled = false;
			} else if (7 == opcode) {
				if (ignored != -233625821) {
					throw new IllegalStateException();
				}
				colorTarget = buf.readMediumUnsigned(-1983431086) * 1288820615;
			} else if (opcode == 8 && ignored != -233625821) {
				throw new IllegalStateException();
			}
		} catch (RuntimeException runtimeexception) {
			throw ConfigDefinition.wrapException(runtimeexception,
					new StringBuilder().append("as.w(").append(')').toString());
		}
	}

	public static WidgetStyle lookup(int archiveId) {
		WidgetStyle cached = (WidgetStyle) cache.get(archiveId);
		if (null != cached) {
			return cached;
		}

		byte[] data = archive.getFileBytes(4, archiveId, -524967857);
		WidgetStyle newDef = new WidgetStyle();

		if (null != data) {
			newDef.readAll(new PacketBuffer(data), archiveId, -1332649102);
		}

		// Preparation converts the decoded colours, so it runs after readAll and before caching,
		// and callers of lookup never get an unconverted instance.
		newDef.prepare((byte) 45);
		cache.put(newDef, archiveId);
		return newDef;
	}

	static void selectSpell(int groupId, int childId, int varp, int check) {
		try {
			ObjectDefinition4 dialog = GameUtils.getInterfaceChild(groupId, childId, (byte) 4);
			if (null != dialog) {
				// When the child exists, check must exceed this bound or IllegalStateException is
				// thrown.
				if (check <= 363214255) {
					throw new IllegalStateException();
				}

				// Only a child with paramsCc runs a script; the TitleScreen object carries the
				// widget and its params into runScript.
				if (null != dialog.paramsCc) {
					TitleScreen stack = new TitleScreen();

					stack.titleBox = dialog;
					stack.cachedObjects = dialog.paramsCc;
					ScriptRunner.runScript(stack, 1534373767);
				}
			}

			// The selection is recorded whether or not the child exists.
			client.spellSelected = true;
			Resampler.selectedSpellWidget = groupId * -613870417;
			client.selectedSpellChild = childId * 340412479;
			GameBootstrap.spellTargetFlags = varp * 1691403843;

			// The child may not exist; only an existing one is marked for redraw.
			if (null != dialog) {
				SpriteSource.invalidateWidget(dialog, 2028977848);
			}
		} catch (RuntimeException runtimeexception) {
			throw ConfigDefinition.wrapException(runtimeexception,
					new StringBuilder().append("as.bb(").append(')').toString());
		}
	}

	public void readLoop(PacketBuffer packetBuffer, int size) {
		for (;;) {
			int opcode = packetBuffer.readUnsignedByte((byte) 28);
			if (opcode == 0) {
				break;
			}
			readOpcode(packetBuffer, opcode, size, -233625821);
		}
	}

	public static void clearAllEntries() {
		cache.clear();
	}

	public static WidgetStyle lookupLegacy(int id) {
		WidgetStyle cached = (WidgetStyle) cache.get(id);
		if (null != cached) {
			return cached;
		}

		byte[] data = archive.getFileBytes(4, id, -524967857);
		WidgetStyle newDef = new WidgetStyle();

		if (null != data) {
			newDef.readAll(new PacketBuffer(data), id, -1013853061);
		}

		newDef.prepare((byte) 52);
		cache.put(newDef, id);
		return newDef;
	}

	public void prepare(byte arg) {
		try {
			// A read-back value of -1 means no target colour; then only colorHue is converted.
			if (-1 != -1417134537 * colorTarget) {
				// arg must be above 7; lookup passes 45 and lookupLegacy 52.
				if (arg <= 7) {
					throw new IllegalStateException();
				}
				rgbToHsl(colorTarget * -1417134537, -1328255370);
				// rgbToHsl writes the shared hue, saturation and lightness fields, so the target's
				// results are copied out before the next call replaces them.
				hueCopy = 1167915079 * hue;
				saturationCopy = -868398877 * saturation;
				lightnessCopy = -567619437 * lightness;
			}

			// colorHue is always converted last, leaving its results in hue, saturation and
			// lightness.
			rgbToHsl(785070079 * colorHue, -1477460795);
		} catch (RuntimeException runtimeexception) {
			throw ConfigDefinition.wrapException(runtimeexception,
					new StringBuilder().append("as.h(").append(')').toString());
		}
	}

	public int hueCopy;

	public int opacity;

	public boolean enabled;

	public int saturationCopy;

	public int lightnessCopy;

	public int saturation;

	public int lightness;

	public int hue;

	public static IndexedArchive archive;

	static ChunkRef minimapImage;

	static ChunkRef[] mapDotSprites;

	public static final int KIND_CL = 79;

	public static final int KIND_DC = 207;

	static final int KIND_BT = 91;

	public static final int KIND_BO = 71;

	public int colorTarget;

	public int colorHue;

	void readVariant(PacketBuffer packetBuffer, int arg, int size) {
		if (1 == arg) {
			colorHue = packetBuffer.readMediumUnsigned(1762620489) * -185284609;
		} else if (arg == 2) {
			opacity = packetBuffer.readUnsignedByte((byte) 28) * -948054129;
		} else if (arg == 5) {
			enabled = false;
		} else if (7 == arg) {
			colorTarget = packetBuffer.readMediumUnsigned(502350150) * 1288820615;
		}
	}

	// Variant of rgbToHsl that extracts the channels with different masks.
	void rgbToHslAlt(int colorSplit) {

		double redChannelF = (double) (colorSplit >> 16 & 0xb2527c9e) / 256.0D;
		double greenChannelF = (double) (colorSplit >> 8 & 0xe2e70749) / 256.0D;
		double blueChannelF = (double) (colorSplit & 0x3d3f639b) / 256.0D;

		double lowest = redChannelF;

		if (greenChannelF < lowest) {
			lowest = greenChannelF;
		}

		if (blueChannelF < lowest) {
			lowest = blueChannelF;
		}

		double chroma = redChannelF;

		if (greenChannelF > chroma) {
			chroma = greenChannelF;
		}

		if (blueChannelF > chroma) {
			chroma = blueChannelF;
		}

		double deltaHue = 0.0D;
		double saturation = 0.0D;
		// Lightness is the midpoint of the smallest and largest channel.
		double lightness = (lowest + chroma) / 2.0D;

		if (lowest != chroma) {

			if (lightness < 0.5D) {
				saturation = (chroma - lowest) / (chroma + lowest);
			}

			if (lightness >= 0.5D) {
				saturation = (chroma - lowest) / (2.0D - chroma - lowest);
			}

			if (chroma == redChannelF) {
				deltaHue = (greenChannelF - blueChannelF) / (chroma - lowest);
			} else if (chroma == greenChannelF) {
				deltaHue = 2.0D + (blueChannelF - redChannelF) / (chroma - lowest);
			} else if (blueChannelF == chroma) {
				deltaHue = 4.0D + (redChannelF - greenChannelF) / (chroma - lowest);
			}
		}

		hue = (int) (deltaHue / 6.0D * 256.0D) * -87833215;
		this.saturation = (int) (saturation * 256.0D) * -150160155;
		this.lightness = (int) (lightness * 256.0D) * -5145184;

		if (1963472492 * this.saturation < 0) {
			this.saturation = 0;
		} else if (-1171349267 * this.saturation > 255) {
			this.saturation = 713000942;
		}

		if (this.lightness * 1835065869 < 0) {
			this.lightness = 0;
		} else if (this.lightness * -1356834717 > 484770481) {
			this.lightness = 598780047;
		}
	}

	public static void clearCache() {
		cache.clear();
	}

	public static void clearAll() {
		cache.clear();
	}

	public static void clearCacheAll() {
		cache.clear();
	}

	// Converts a packed RGB colour into hue, saturation and lightness.
	void rgbToHsl(int arg, int arg0) {
		try {

			// Each channel is an 8-bit field of the packed int divided by 256, so it lies in 0 to
			// 255/256; 0xFF8000 gives r 0.996, g 0.5, b 0.
			double r = (double) (arg >> 16 & 255) / 256.0D;
			double g = (double) (arg >> 8 & 255) / 256.0D;
			double b = (double) (arg & 255) / 256.0D;
			double min = r;

			if (g < min) {

				// Every caller in this file passes an arg0 below 12345678, so these guards never
				// fire from here.
				if (arg0 >= 12345678) {
					throw new IllegalStateException();
				}

				min = g;
			}

			if (b < min) {

				if (arg0 >= 12345678) {
					return;
				}

				min = b;
			}

			double max = r;

			if (g > max) {
				max = g;
			}

			if (b > max) {

				if (arg0 >= 12345678) {
					return;
				}

				max = b;
			}

			double h = 0.0D;
			double s = 0.0D;
			// For 0xFF8000, l = (0.996 + 0) / 2 = 0.498.
			double l = (max + min) / 2.0D;

			// A grey colour, where max equals min, keeps h and s at zero.
			if (max != min) {

				if (arg0 >= 12345678) {
					return;
				}

				// Below half lightness saturation divides by max+min, otherwise by 2-max-min,
				// keeping s within 0..1; for 0xFF8000, s = 0.996 / 0.996 = 1.
				if (l < 0.5D) {

					if (arg0 >= 12345678) {
						throw new IllegalStateException();
					}

					s = (max - min) / (max + min);
				}

				if (l >= 0.5D) {

					if (arg0 >= 12345678) {
						throw new IllegalStateException();
					}

					s = (max - min) / (2.0D - max - min);
				}

				// Hue sector: red as maximum gives (g-b)/(max-min) in -1..1, green adds 2, blue
				// adds 4; for 0xFF8000, h = 0.5 / 0.996 = 0.502.
				if (max == r) {

					if (arg0 >= 12345678) {
						throw new IllegalStateException();
					}

					h = (g - b) / (max - min);
				} else if (max == g) {

					if (arg0 >= 12345678) {
						throw new IllegalStateException();
					}

					h = 2.0D + (b - r) / (max - min);
				} else if (b == max) {

					if (arg0 >= 12345678) {
						throw new IllegalStateException();
					}

					h = 4.0D + (r - g) / (max - min);
				}
			}

			// Dividing by 6 and scaling by 256 maps the sectors onto 0..256; 0.502 becomes 21. A
			// negative h, red maximum with b above g, stays negative here.
			hue = (int) (h / 6.0D * 256.0D) * -87833215;
			// s = 1 gives 256, which the clamp below catches.
			saturation = (int) (s * 256.0D) * -150160155;
			lightness = (int) (l * 256.0D) * -1943835979;

			// Saturation and lightness are clamped: negative values become 0 and values over 255
			// are replaced.
			if (-1171349267 * saturation < 0) {

				if (arg0 >= 12345678) {
					throw new IllegalStateException();
				}

				saturation = 0;
			} else if (-1171349267 * saturation > 255) {

				if (arg0 >= 12345678) {
					return;
				}

				saturation = 363866139;
			}

			if (lightness * 1541387165 < 0) {

				if (arg0 >= 12345678) {
					throw new IllegalStateException();
				}

				lightness = 0;
			} else if (lightness * 1541387165 > 255) {

				if (arg0 >= 12345678) {
					throw new IllegalStateException();
				}

				lightness = -1756935605;
			}
		} catch (RuntimeException runtimeexception) {
			throw ConfigDefinition.wrapException(runtimeexception,
					new StringBuilder().append("as.t(").append(')').toString());
		}
	}

	void readFieldAlt(PacketBuffer packetBuffer, int arg, int size) {
		if (1 == arg) {
			colorHue = packetBuffer.readMediumUnsigned(618309469) * -185284609;
		} else if (arg == 2) {
			opacity = packetBuffer.readUnsignedByte((byte) 28) * 1565783684;
		} else if (arg == 5) {
			enabled = false;
		} else if (7 == arg) {
			colorTarget = packetBuffer.readMediumUnsigned(-618788053) * -1076335514;
		}
	}

	/**
	 * Shared by lookup and lookupLegacy; every clear method empties it.
	 */
	public static LruCache cache = new LruCache(64);

	/**
	 * Same two-step conversion as prepare, without the argument check.
	 */
	public void computeHsl() {
		if (-1 != -1417134537 * colorTarget) {
			rgbToHsl(colorTarget * -1417134537, -966262943);
			hueCopy = 1167915079 * hue;
			saturationCopy = -868398877 * saturation;
			lightnessCopy = -567619437 * lightness;
		}

		rgbToHsl(785070079 * colorHue, -825210460);
	}

	/**
	 * Same opcode-to-field mapping as readOpcode, without its check argument.
	 */
	void readField(PacketBuffer packetBuffer, int arg, int size) {
		if (1 == arg) {
			colorHue = packetBuffer.readMediumUnsigned(109199955) * -185284609;
		} else if (arg == 2) {
			opacity = packetBuffer.readUnsignedByte((byte) 28) * -948054129;
		} else if (arg == 5) {
			enabled = false;
		} else if (7 == arg) {
			colorTarget = packetBuffer.readMediumUnsigned(-959211824) * 1288820615;
		}
	}

}
