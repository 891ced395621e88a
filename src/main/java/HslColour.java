/**
 * Holds a colour definition and converts it to HSL-style fields. readEntries reads opcode bytes
 * from a PacketBuffer until a 0, and opcode 1 stores a value in state. The setFromRgb family
 * treats a value derived from state as packed 8-bit red, green and blue and writes hue,
 * saturation, lightness and chroma. lookup joins these steps: it checks the shared cache, reads
 * group 1 from the static archive on a miss, decodes, calls refresh and caches the result, so one
 * of the archive setters must run before the first miss. The class also carries unrelated static
 * helpers: sentence casing, a menu opcode test, login-screen input handling, sprite loading by
 * name, archive byte unpacking, name text decoding and power-of-two rounding.
 */
public class HslColour extends LinkedNode {

	/**
	 * Shared by every lookup call and keyed by definition id. It also holds instances built when
	 * the archive returned no bytes for an id.
	 */
	public static LruCache	cache	= new LruCache(64);

	final static int	bufferLimit	= 131072;
	/**
	 * Read only by lookup on a cache miss; each of the five static setters overwrites it, so the
	 * last call wins.
	 */
	public static IndexedArchive	archive;
	/**
	 * hue, saturation, lightness and chroma are written together by each setFromRgb* call and
	 * stored multiplied by constants; the code reads them back by multiplying again, for example
	 * saturation * -441296919 in the clamp tests.
	 */
	public int	hue;
	public int	saturation;
	public int	lightness;
	public int	chroma;
	static int	pendingCount;
	final static int	lineLimit	= 40;
	static AudioMixer	pendingTask;
	final static int	flagCount	= 4;
	/**
	 * Set only by the readState* methods from opcode 1 and passed, multiplied by a constant, into
	 * the setFromRgb* conversions; a definition with no opcode 1 keeps 0 and converts as black.
	 */
	int	state	= 0;

	final static int defaultMode	= 1004;

	// mode: 0 = after a letter, 1 = after any other character, 2 = start of a sentence
	public static String sentenceCase(String text, short guard) {
		// Walks text once and fills a char array of the same length, so the output always has the
		// input's length; an empty string gives an empty string.
		char exclamationMark = '!';
		char questionMark = '?';
		char fullStop = '.';
		try {
			int len = text.length();
			char[] chars = new char[len];
			int mode = 2;
			for (int i = 0; i < len; i++) {
				// A guard of 0xa7 makes each checked branch throw; any other value lets the loop
				// run normally.
				if (0xa7 == guard) throw new IllegalStateException();
				char c = text.charAt(i);
				// Mode 0 lowercases, mode 1 passes only uppercase characters to
				// FrameSet.titleCase, and mode 2 passes every character, even spaces and
				// punctuation, to it. Trace for "hi. OK": h goes to titleCase, i is lowercased,
				// '.' switches to mode 2, the space keeps mode 2, O goes to titleCase, and K, now
				// in mode 0, becomes k.
				if (mode == 0) {
					if (0xa7 == guard) throw new IllegalStateException();
					c = Character.toLowerCase(c);
				} else if (mode != 2) {
					if (Character.isUpperCase(c)) {
						if (0xa7 == guard) throw new IllegalStateException();
						c = FrameSet.titleCase(c, 473859565);
					}
				} else c = FrameSet.titleCase(c, 473859565);
				// The cased character picks the next mode: a letter gives 0, '.', '?' and '!' give
				// 2, a space keeps mode 2 but otherwise gives 1, and anything else gives 1, so in
				// "a1B" the B is passed to titleCase rather than lowercased.
				if (Character.isLetter(c)) {
					if (0xa7 == guard) throw new IllegalStateException();
					mode = 0;
				} else if (fullStop != c && questionMark != c) {
					if (0xa7 == guard) throw new IllegalStateException();
					if (exclamationMark != c) {
						if (Character.isSpaceChar(c)) {
							if (0xa7 == guard) throw new IllegalStateException();
							if (2 != mode) mode = 1;
						} else mode = 1;
					} else {
						if (0xa7 == guard) throw new IllegalStateException();
						mode = 2;
					}
				} else mode = 2;
				chars[i] = c;
			}
			return new String(chars);
		} catch (RuntimeException e) {
			throw ConfigDefinition.wrapException(e, "ar.f(" + ')');
		}
	}

	public void refresh(int guard) {
		try {
			// Converts state times 820172067 through setFromRgb with a guard below 1344651678, so
			// none of that method's early exits fire; refreshDefault and refreshForced use the
			// same multiplier.
			setFromRgb(820172067 * state, -958827854);
		} catch (RuntimeException e) {
			throw ConfigDefinition.wrapException(e, "ar.h(" + ')');
		}
	}

	/**
	 * A negative slot returns false without touching client.menuOpcodes.
	 */
	static final boolean isSpecialOp(int slot, byte guard) {
		try {
			// A guard other than 16 throws on the negative-slot, offset and match paths. A slot at
			// or past the end of client.menuOpcodes throws and is wrapped like the other failures.
			if (slot < 0) {
				if (16 != guard) throw new IllegalStateException();
				return false;
			}
			int op = client.menuOpcodes[slot];
			// Opcodes of 2000 and above are reduced by 2000 only once, so 1007 and 3007 both
			// match, while 4007 becomes 2007 and does not.
			if (op >= 2000) {
				if (16 != guard) throw new IllegalStateException();
				op -= 2000;
			}
			if (op == 1007) {
				if (16 != guard) throw new IllegalStateException();
				return true;
			}
			return false;
		} catch (RuntimeException e) {
			throw ConfigDefinition.wrapException(e, "ar.bp(" + ')');
		}
	}

	void readStateChecked(PacketBuffer stream, int code, int id, byte guard) {
		try {
			// Only opcode 1 acts: the readMediumUnsigned value times 1961099915 goes into state,
			// and any other opcode reads nothing. Opcode 1 throws unless guard exceeds 1; the
			// readEntries* callers pass 65, 3, 107 and 16.
			if (code == 1) {
				if (1 >= guard) throw new IllegalStateException();
				state = stream.readMediumUnsigned(-1486922441) * 1961099915;
			}
		} catch (RuntimeException e) {
			throw ConfigDefinition.wrapException(e, "ar.w(" + ')');
		}
	}

	// converts a packed RGB colour into the hue, saturation, lightness and chroma fields
	void setFromRgb(int rgb, int guard) {
		try {
			// Each channel is divided by 256, not 255, so full intensity gives 255/256 ≈ 0.996.
			// The masks ignore any bits of rgb above bit 23.
			double red = ((rgb >> 16) & 255) / 256.0D;
			double green = ((rgb >> 8) & 255) / 256.0D;
			double blue = (rgb & 255) / 256.0D;
			double min = red;
			if (green < red) {
				if (1344651678 <= guard) throw new IllegalStateException();
				min = green;
			}
			if (blue < min) min = blue;
			double max = red;
			if (green > red) {
				if (1344651678 <= guard) throw new IllegalStateException();
				max = green;
			}
			if (blue > max) {
				if (1344651678 <= guard) return;
				max = blue;
			}
			double h = 0.0D;
			double s = 0.0D;
			// Lightness is the midpoint of the largest and smallest channel. For greys, min equals
			// max, so saturation and hue stay 0 and the divisions by max - min never run at zero.
			double l = (max + min) / 2.0D;
			if (min != max) {
				if (1344651678 <= guard) return;
				// The two saturation formulas agree at l = 0.5; the second covers l ≥ 0.5, where
				// max + min reaches 1 or more.
				if (l < 0.5D) {
					if (1344651678 <= guard) return;
					s = (max - min) / (max + min);
				}
				if (l >= 0.5D) {
					if (1344651678 <= guard) throw new IllegalStateException();
					s = (max - min) / (2.0D - max - min);
				}
				// The largest channel picks the hue sector, with red winning ties, and h / 6 later
				// turns it into a fraction of a turn. Pure red 0xFF0000 gives max 0.996, min 0, l
				// ≈ 0.498, s = 1 and h = 0. The red sector is not wrapped, so 0xFF00FF, with red
				// and blue tied, gives h = -1 and then -1/6.
				if (red == max) {
					if (1344651678 <= guard) throw new IllegalStateException();
					h = (green - blue) / (max - min);
				} else if (max == green) {
					h = 2.0D + (blue - red) / (max - min);
				} else if (max == blue) {
					if (1344651678 <= guard) throw new IllegalStateException();
					h = 4.0D + (red - green) / (max - min);
				}
			}
			h /= 6.0D;
			// s and l are scaled by 256 and truncated before the stored multiplier is applied, so
			// s = 1 gives 256. The tests that follow read the stored fields back through a second
			// multiplier and compare them with 0 and 255.
			saturation = (int) (s * 256.0D) * 97382489;
			this.lightness = -2106939627 * (int) (l * 256.0D);
			if (saturation * -441296919 < 0) {
				if (1344651678 <= guard) throw new IllegalStateException();
				saturation = 0;
			} else if (255 < saturation * -441296919) {
				if (1344651678 <= guard) return;
				saturation = -937269081;
			}
			if (this.lightness * -993431491 < 0) {
				if (1344651678 <= guard) return;
				this.lightness = 0;
			} else if (~(-993431491 * this.lightness) < -256) {
				if (1344651678 <= guard) return;
				this.lightness = -398692885;
			}
			// Clamping touches only the stored fields; chroma and hue use the unclamped s and l.
			// Chroma is s times the smaller of l and 1 - l, times 512. For pure red, l =
			// 0.498046875 and s = 1 give 255. A grey gives 0, and the check below then overwrites
			// chroma with a fixed constant.
			if (l > 0.5D) {
				if (1344651678 <= guard) throw new IllegalStateException();
				chroma = (int) (s * (1.0D - l) * 512.0D) * -524967857;
			} else {
				chroma = -524967857 * (int) (l * s * 512.0D);
			}
			if (-1927448913 * chroma < 1) {
				if (1344651678 <= guard) return;
				chroma = -524967857;
			}
			// Hue is h scaled by the read-back chroma and truncated toward zero, so it comes out
			// negative whenever h is, as in the 0xFF00FF case.
			hue = (int) (h * (-1927448913 * chroma)) * 1476053701;
		} catch (RuntimeException e) {
			throw ConfigDefinition.wrapException(e, "ar.t(" + ')');
		}
	}

	/**
	 * Each of the five archive setters assigns this same static field, and lookup reads it on a
	 * cache miss.
	 */
	public static void setArchive(IndexedArchive archive) {
		HslColour.archive = archive;
	}

	/** The floor (underlay) definition id (config group 1), decoded and converted once, then cached. */
	static HslColour lookup(int id) {
		// A cached instance is returned as is, with the fields from its first conversion.
		HslColour floor = (HslColour) cache.get(id);
		if (floor != null) {
			return floor;
		}
		// On a miss, the archive must already be set. If no bytes come back, the new instance
		// keeps state 0 and is still converted and cached, so a missing id is not fetched again
		// while it stays cached.
		byte[] data = archive.getFileBytes(1, id, -524967857);
		floor = new HslColour();
		if (data != null) {
			// The id is passed as readEntries' code argument. The guard 733404554 is one above the
			// 733404553 that readEntries checks at the terminator.
			floor.readEntries(new PacketBuffer(data), id, 733404554);
		}
		// refresh runs after decoding, so the HSL fields come from the final state value.
		floor.refresh(0);
		cache.put(floor, id);
		return floor;
	}

	/**
	 * Handles opcode 1 as readStateChecked does, without the guard check or exception wrapping;
	 * other opcodes read nothing.
	 */
	void readState(PacketBuffer stream, int code, int id) {
		if (code == 1) {
			state = stream.readMediumUnsigned(-848631) * 1961099915;
		}
	}

	public static void setArchiveSlot(IndexedArchive archive) {
		HslColour.archive = archive;
	}

	public static void setArchiveBinding(IndexedArchive archive) {
		HslColour.archive = archive;
	}

	public static void setArchiveSource(IndexedArchive archive) {
		HslColour.archive = archive;
	}

	/**
	 * Converts state times 1895624096 through setFromRgb, with a guard below the early-exit
	 * threshold.
	 */
	public void resetNow() {
		setFromRgb(1895624096 * state, 513489871);
	}

	/**
	 * Reads one unsigned byte per entry: 0 ends the list, and any other value goes to
	 * readStateChecked as the opcode, with code forwarded as the id. Opcodes other than 1 consume
	 * nothing more, so the next byte is read as another opcode.
	 */
	public void readEntries(PacketBuffer stream, int code, int guard) {
		try {
			for (;;) {
				int j = stream.readUnsignedByte((byte) 28);
				if (0 == j) {
					// The terminator throws instead of ending the loop unless guard exceeds
					// 733404553.
					if (733404553 >= guard) throw new IllegalStateException();
					break;
				}
				readStateChecked(stream, j, code, (byte) 65);
			}
		} catch (RuntimeException e) {
			throw ConfigDefinition.wrapException(e, "ar.k(" + ')');
		}
	}

	public void refreshDefault() {
		setFromRgb(820172067 * state, -6165042);
	}

	public static IndexedSprite[] loadIndexedSpritesByName(IndexedArchive bundle, String key, String tag, int guard) {
		try {
			int group = bundle.findGroupIdByName(key, -1594302355);
			// Resolves the group by name from key, then the file within that group by name from
			// tag, and hands both ids to ModelEntity.loadIndexedSprites.
			return ModelEntity.loadIndexedSprites(bundle, group, bundle.getFileIdByName(group, tag, (byte) -106), (short) 4376);
		} catch (RuntimeException e) {
			throw ConfigDefinition.wrapException(e, "ar.k(" + ')');
		}
	}

	public void refreshForced() {
		setFromRgb(820172067 * state, -1658305485);
	}

	/**
	 * Same loop as readEntries, without the terminator guard check or wrapping.
	 */
	public void readEntriesInto(PacketBuffer stream, int code) {
		while (true) {
			int j = stream.readUnsignedByte((byte) 28);
			if (0 == j) break;
			readStateChecked(stream, j, code, (byte) 3);
		}
	}

	/**
	 * Converts state times 1835099203 through setFromRgb, with a guard below the early-exit
	 * threshold.
	 */
	public void refreshHighlight() {
		setFromRgb(state * 1835099203, 93726101);
	}

	/**
	 * Handles opcode 1 only, storing the read value times 1961099915 in state.
	 */
	void readStateFlagged(PacketBuffer stream, int code, int id) {
		if (code == 1) {
			state = stream.readMediumUnsigned(-1043249216) * 1961099915;
		}
	}

	public static void setArchiveHolder(IndexedArchive archive) {
		HslColour.archive = archive;
	}

	/**
	 * Handles opcode 1 only, storing the read value times 1982228462 in state.
	 */
	void readStateSlot(PacketBuffer stream, int code, int id) {
		if (code == 1) {
			state = stream.readMediumUnsigned(-369936355) * 1982228462;
		}
	}

	public static ChunkRef[] loadSprites(IndexedArchive bundle, String key, String tag, int guard) {
		try {
			int group = bundle.findGroupIdByName(key, -1594302355);
			int file = bundle.getFileIdByName(group, tag, (byte) -51);
			// Group and file are resolved as in loadIndexedSpritesByName. When
			// ErrorReporter.loadSpriteData reports success, the result comes from
			// MouseInputHandler.buildTiles(0); otherwise the method returns null.
			return ErrorReporter.loadSpriteData(bundle, group, file, -214567408) ? MouseInputHandler.buildTiles(0) : null;
		} catch (RuntimeException e) {
			throw ConfigDefinition.wrapException(e, "ar.t(" + ')');
		}
	}

	/**
	 * Follows the same HSL steps as setFromRgb without guard checks, using its own channel masks
	 * and field multipliers.
	 */
	void setFromRgbAlt(int rgb) {
		double red = ((rgb >> 16) & 255) / 256.0D;
		double green = ((rgb >> 8) & 0x60818612) / 256.0D;
		double blue = (rgb & 0xd7390363) / 256.0D;
		double min = red;
		if (green < red) {
			min = green;
		}

		if (blue < min) {
			min = blue;
		}

		double max = red;
		if (green > red) {
			max = green;
		}

		if (blue > max) {
			max = blue;
		}

		double h = 0.0D;
		double s = 0.0D;
		double l = (max + min) / 2.0D;
		if (min != max) {
			if (l < 0.5D) {
				s = (max - min) / (max + min);
			}

			if (l >= 0.5D) {
				s = (max - min) / (2.0D - max - min);
			}

			if (red == max) {
				h = (green - blue) / (max - min);
			} else if (max == green) {
				h = 2.0D + (blue - red) / (max - min);
			} else if (max == blue) {
				h = 4.0D + (red - green) / (max - min);
			}
		}

		h /= 6.0D;
		saturation = (int) (s * 256.0D) * 2117216804;
		this.lightness = 546718790 * (int) (l * 256.0D);
		if (saturation * -441296919 < 0) {
			saturation = 0;
		} else if (saturation * -441296919 > 255) {
			saturation = -1661108406;
		}

		if (this.lightness * -993431491 < 0) {
			this.lightness = 0;
		} else if (-1688820077 * this.lightness > 346594604) {
			this.lightness = -398692885;
		}

		if (l > 0.5D) {
			chroma = (int) (s * (1.0D - l) * 512.0D) * -1113860220;
		} else {
			chroma = -524967857 * (int) (l * s * 512.0D);
		}

		if (1722618354 * chroma < 1) {
			chroma = -1950475804;
		}

		hue = (int) (h * (-1927448913 * chroma)) * 1476053701;
	}

	/**
	 * Performs the same steps as setFromRgb, with the same masks, multipliers and clamps, but has
	 * no guard parameter and no exception wrapping.
	 */
	void setFromRgbChecked(int rgb) {
		double red = ((rgb >> 16) & 255) / 256.0D;
		double green = ((rgb >> 8) & 255) / 256.0D;
		double blue = (rgb & 255) / 256.0D;
		double min = red;
		if (green < red) {
			min = green;
		}

		if (blue < min) {
			min = blue;
		}

		double max = red;
		if (green > red) {
			max = green;
		}

		if (blue > max) {
			max = blue;
		}

		double h = 0.0D;
		double s = 0.0D;
		double l = (max + min) / 2.0D;
		if (min != max) {
			if (l < 0.5D) {
				s = (max - min) / (max + min);
			}

			if (l >= 0.5D) {
				s = (max - min) / (2.0D - max - min);
			}

			if (red == max) {
				h = (green - blue) / (max - min);
			} else if (max == green) {
				h = 2.0D + (blue - red) / (max - min);
			} else if (max == blue) {
				h = 4.0D + (red - green) / (max - min);
			}
		}

		h /= 6.0D;
		saturation = (int) (s * 256.0D) * 97382489;
		this.lightness = -2106939627 * (int) (l * 256.0D);
		if (saturation * -441296919 < 0) {
			saturation = 0;
		} else if (255 < saturation * -441296919) {
			saturation = -937269081;
		}

		if (this.lightness * -993431491 < 0) {
			this.lightness = 0;
		} else if (-993431491 * this.lightness > 255) {
			this.lightness = -398692885;
		}

		if (l > 0.5D) {
			chroma = (int) (s * (1.0D - l) * 512.0D) * -524967857;
		} else {
			chroma = -524967857 * (int) (l * s * 512.0D);
		}

		if (-1927448913 * chroma < 1) {
			chroma = -524967857;
		}

		hue = (int) (h * (-1927448913 * chroma)) * 1476053701;
	}

	/**
	 * Handles one call's title-screen input from the last mouse press and the key queue. World
	 * selection comes first and returns. The music toggle runs next, then game state 5, and any
	 * state other than 10, returns before login handling. A non-negative guard makes many branches
	 * throw or return, so the body runs through only with a negative guard.
	 */
	static void handleInput(client source, byte guard) {
		try {
			if (Config.worldSelectOpen) {
				Config.handleWorldClick(source);
				return;
			}
			// music toggle in the bottom-right corner
			if (1 == MouseInputHandler.lastPressedButton * 1054874555) {
				if (guard >= 0) throw new IllegalStateException();
				// The toggle area is a press x of 715 or more and a press y of 453 or more, with
				// no upper bound, so any left press in that corner flips preferences.muted.
				if (MouseInputHandler.lastPressedX * -23695331 >= 715) {
					if (guard >= 0) return;
					if (MouseInputHandler.lastPressedY * -1474916511 >= 453) {
						boolean muted;
						if (!ClientUi.preferences.muted) {
							if (guard >= 0) throw new IllegalStateException();
							muted = true;
						} else {
							muted = false;
						}
						ClientUi.preferences.muted = muted;
						// ObjectDefinition2.sendRequest runs before the song changes. Unmuting
						// requests the "scape main" group from Sampler.musicArchive with an empty
						// file name; muting calls synthesizer.resetAll and clears
						// CacheEntry.songArchive.
						ObjectDefinition2.sendRequest(5607580);
						if (!ClientUi.preferences.muted) {
							if (guard >= 0) throw new IllegalStateException();
							IndexedArchive music = Sampler.musicArchive;
							int group = music.findGroupIdByName("scape main", -1594302355);
							ClientUi.requestSong(music, group, music.getFileIdByName(group, "", (byte) 1), 255, false, 1327160104);
						} else {
							AudioGlobals.synthesizer.resetAll(-1494128477);
							PlaybackControl.state = 1430757269;
							CacheEntry.songArchive = null;
						}
					}
				}
			}
			if (5 == client.gameState * 52314283) return;
			// fireTick advances for every game state except 5, including states that return at the
			// very next check.
			Config.fireTick += 284395035;
			if (10 != 52314283 * client.gameState) return;
			// In world-list mode 0, a press in the box x 5..105, y 463..498 loads the world list
			// and ends the call. Otherwise a pending ConnectionConfig.worldListRequest triggers
			// loadWorldList on each call, and login handling continues.
			if (-376151971 * client.worldListMode == 0) {
				if (guard >= 0) throw new IllegalStateException();
				if (1 == 1054874555 * MouseInputHandler.lastPressedButton) {
					int left = 5;
					int top = 463;
					int width = 100;
					int height = 35;
					if (-23695331 * MouseInputHandler.lastPressedX >= left && MouseInputHandler.lastPressedX * -23695331 <= left + width) {
						if (guard >= 0) throw new IllegalStateException();
						if (MouseInputHandler.lastPressedY * -1474916511 >= top && MouseInputHandler.lastPressedY * -1474916511 <= height + top) {
							ResourceLoader2.loadWorldList((byte) -60);
							return;
						}
					}
				}
				if (ConnectionConfig.worldListRequest != null) {
					if (guard >= 0) throw new IllegalStateException();
					ResourceLoader2.loadWorldList((byte) -58);
				}
			}
			int button = 1054874555 * MouseInputHandler.lastPressedButton;
			int mouseX = MouseInputHandler.lastPressedX * -23695331;
			int mouseY = -1474916511 * MouseInputHandler.lastPressedY;
			// Step 0 has two 150 × 40 buttons centred at (302, 291) and (462, 291). Their x
			// ranges, 227..377 and 387..537, do not overlap, so one press triggers at most one of
			// them even though both tests run.
			if (0 == Config.loginStep * 952906115) {
				if (guard >= 0) return;
				int leftX = 302;
				int centreY = 291;
				if (1 == button) {
					if (guard >= 0) return;
					if (mouseX >= leftX - 75) {
						if (guard >= 0) throw new IllegalStateException();
						if (mouseX <= 75 + leftX && mouseY >= centreY - 20) {
							if (guard >= 0) return;
							if (mouseY <= 20 + centreY) {
								Config.loginStep = -525586559;
								Config.focusField = 0;
							}
						}
					}
				}
				int rightX = 462;
				if (1 == button) {
					if (guard >= 0) throw new IllegalStateException();
					if (mouseX >= rightX - 75) {
						if (guard >= 0) throw new IllegalStateException();
						if (mouseX <= rightX + 75) {
							if (guard >= 0) throw new IllegalStateException();
							if (mouseY >= centreY - 20) {
								if (guard >= 0) throw new IllegalStateException();
								if (mouseY <= centreY + 20) {
									if (guard >= 0) throw new IllegalStateException();
									Config.message1 = LoginStrings.loginPromptTop;
									Config.message2 = LoginStrings.loginPromptMiddle;
									Config.message3 = LoginStrings.loginPromptBottom;
									Config.loginStep = 1081264726;
									Config.focusField = 0;
								}
							}
						}
					}
				}
			} else {
				// In step 2 the first two rows test only y: 246..260 focuses field 0 and 261..275
				// focuses the other field, at any x.
				if (952906115 * Config.loginStep == 2) {
					if (guard >= 0) return;
					int rowY = 231;
					rowY += 30;
					if (1 == button) {
						if (guard >= 0) throw new IllegalStateException();
						if (mouseY >= rowY - 15) {
							if (guard >= 0) throw new IllegalStateException();
							if (mouseY < rowY) {
								if (guard >= 0) throw new IllegalStateException();
								Config.focusField = 0;
							}
						}
					}
					rowY += 15;
					if (1 == button) {
						if (guard >= 0) throw new IllegalStateException();
						if (mouseY >= rowY - 15) {
							if (guard >= 0) throw new IllegalStateException();
							if (mouseY < rowY) {
								if (guard >= 0) return;
								Config.focusField = 1766295659;
							}
						}
					}
					rowY += 15;
					int loginX = 302;
					int buttonY = 321;
					// The login button at (302, 321) trims the username first, so a name of only
					// spaces counts as empty. An empty username is reported before an empty
					// password, and only with both present does GameBootstrap.setClientState(20)
					// run.
					if (button == 1) {
						if (guard >= 0) throw new IllegalStateException();
						if (mouseX >= loginX - 75) {
							if (guard >= 0) throw new IllegalStateException();
							if (mouseX <= 75 + loginX) {
								if (guard >= 0) throw new IllegalStateException();
								if (mouseY >= buttonY - 20) {
									if (guard >= 0) throw new IllegalStateException();
									if (mouseY <= 20 + buttonY) {
										Config.username = Config.username.trim();
										if (Config.username.length() == 0) {
											if (guard >= 0) throw new IllegalStateException();
											Config.setLoginMessages(LoginStrings.emptyUsernameTop, LoginStrings.emptyUsernameMiddle, LoginStrings.emptyUsernameBottom);
											return;
										}
										if (Config.password.length() == 0) {
											if (guard >= 0) throw new IllegalStateException();
											Config.setLoginMessages(LoginStrings.emptyPasswordTop, LoginStrings.emptyPasswordMiddle, LoginStrings.emptyPasswordBottom);
											return;
										}
										Config.setLoginMessages(LoginStrings.connectingTop, LoginStrings.connectingMiddle, LoginStrings.connectingBottom);
										GameBootstrap.setClientState(20, (byte) -123);
										return;
									}
								}
							}
						}
					}
					// Cancel at (462, 321) returns to step 0 and clears both fields.
					int cancelX = 462;
					if (button == 1) {
						if (guard >= 0) throw new IllegalStateException();
						if (mouseX >= cancelX - 75) {
							if (guard >= 0) throw new IllegalStateException();
							if (mouseX <= cancelX + 75) {
								if (guard >= 0) return;
								if (mouseY >= buttonY - 20) {
									if (guard >= 0) throw new IllegalStateException();
									if (mouseY <= 20 + buttonY) {
										if (guard >= 0) throw new IllegalStateException();
										Config.loginStep = 0;
										Config.username = "";
										Config.password = "";
									}
								}
							}
						}
					}
					// drain queued key presses into the focused field
					while (true) {
						// This loop leaves only by returning, so while in step 2 the step 3 block
						// below is never reached. Under InputHandler.keyLock, the key code, the
						// key char and the read position are taken together.
						int hasKey;
						synchronized (InputHandler.keyLock) {
							if (1599391445 * InputHandler.keyReadPos == 279902597 * InputHandler.keyWritePos) {
								hasKey = 0;
							} else {
								ResourceLoader2.keyCode = InputHandler.keyCodes[InputHandler.keyReadPos * 1599391445] * 1782199409;
								GameMath.keyChar = InputHandler.keyChars[InputHandler.keyReadPos * 1599391445];
								// The read index wraps at 128: index 127 advances to (127 + 1) &
								// 0x7f = 0. The queue is empty when the read and write positions
								// match.
								InputHandler.keyReadPos = 318259837 * (1 + InputHandler.keyReadPos * 1599391445 & 0x7f);
								hasKey = 1;
							}
						}
						if (hasKey == 0) {
							if (guard >= 0) throw new IllegalStateException();
							return;
						}
						// validChar becomes 1 only when keyChar equals some character of
						// Config.validChars; an empty validChars rejects every key.
						int validChar = 0;
						int index = 0;
						// Only characters found in Config.validChars are appended.
						while (index < Config.validChars.length()) {
							if (guard >= 0) throw new IllegalStateException();
							if (GameMath.keyChar != Config.validChars.charAt(index)) {
								index++;
								continue;
							}
							if (guard >= 0) throw new IllegalStateException();
							validChar = 1;
							break;
						}
						// With field 0 focused, key code 85 drops the last username character, and
						// 84 or 80 moves focus to the other field. A valid character is still
						// appended while the name is shorter than 320, so one key can both move
						// focus and add its character.
						if (-2007440317 * Config.focusField == 0) {
							if (guard >= 0) return;
							if (-247264111 * ResourceLoader2.keyCode == 85) {
								if (guard >= 0) throw new IllegalStateException();
								if (Config.username.length() > 0) {
									Config.username = Config.username.substring(0, Config.username.length() - 1);
								}
							}
							if (-247264111 * ResourceLoader2.keyCode != 84) {
								if (guard >= 0) return;
								if (80 == ResourceLoader2.keyCode * -247264111) {
									if (guard >= 0) throw new IllegalStateException();
									Config.focusField = 1766295659;
								}
							} else {
								Config.focusField = 1766295659;
							}
							if (validChar != 0) {
								if (guard >= 0) throw new IllegalStateException();
								if (Config.username.length() < 320) {
									if (guard >= 0) return;
									Config.username = Config.username + GameMath.keyChar;
								}
							}
						} else if (1 == -2007440317 * Config.focusField) {
							if (guard >= 0) return;
							// With the other field focused, the same 85 and 80 rules apply, moving
							// focus back to field 0. Code 84 also submits with the login button's
							// empty-name and empty-password checks and returns, so it never
							// appends. The password is capped below 20 characters.
							if (85 == -247264111 * ResourceLoader2.keyCode) {
								if (guard >= 0) throw new IllegalStateException();
								if (Config.password.length() > 0) {
									if (guard >= 0) throw new IllegalStateException();
									Config.password = Config.password.substring(0, Config.password.length() - 1);
								}
							}
							if (84 != ResourceLoader2.keyCode * -247264111) {
								if (guard >= 0) throw new IllegalStateException();
								if (80 == ResourceLoader2.keyCode * -247264111) {
									if (guard >= 0) throw new IllegalStateException();
									Config.focusField = 0;
								}
							} else {
								Config.focusField = 0;
							}
							if (84 == ResourceLoader2.keyCode * -247264111) {
								if (guard >= 0) throw new IllegalStateException();
								Config.username = Config.username.trim();
								if (Config.username.length() == 0) {
									if (guard >= 0) return;
									Config.setLoginMessages(LoginStrings.emptyUsernameTop, LoginStrings.emptyUsernameMiddle, LoginStrings.emptyUsernameBottom);
									return;
								}
								if (Config.password.length() == 0) {
									if (guard >= 0) return;
									Config.setLoginMessages(LoginStrings.emptyPasswordTop, LoginStrings.emptyPasswordMiddle, LoginStrings.emptyPasswordBottom);
									return;
								}
								Config.setLoginMessages(LoginStrings.connectingTop, LoginStrings.connectingMiddle, LoginStrings.connectingBottom);
								GameBootstrap.setClientState(20, (byte) -38);
								return;
							}
							if (validChar != 0) {
								if (guard >= 0) return;
								if (Config.password.length() < 20) {
									if (guard >= 0) return;
									Config.password = Config.password + GameMath.keyChar;
								}
							}
						}
					}
				}
				// Step 3 has a single button at (382, 321) that returns to step 0.
				if (3 == Config.loginStep * 952906115) {
					if (guard >= 0) throw new IllegalStateException();
					int centreX = 382;
					int centreY = 321;
					if (1 == button) {
						if (guard >= 0) return;
						if (mouseX >= centreX - 75) {
							if (guard >= 0) throw new IllegalStateException();
							if (mouseX <= centreX + 75 && mouseY >= centreY - 20 && mouseY <= centreY + 20) {
								if (guard >= 0) throw new IllegalStateException();
								Config.loginStep = 0;
							}
						}
					}
				}
			}
		} catch (RuntimeException e) {
			throw ConfigDefinition.wrapException(e, "ar.h(" + ')');
		}
	}

	void setFromRgbSat(int rgb) {
		double red = ((rgb >> 16) & 255) / 256.0D;
		double green = ((rgb >> 8) & 0xc149de7f) / 256.0D;
		double blue = (rgb & 255) / 256.0D;
		double min = red;
		if (green < red) {
			min = green;
		}

		if (blue < min) {
			min = blue;
		}

		double max = red;
		if (green > red) {
			max = green;
		}

		if (blue > max) {
			max = blue;
		}

		double h = 0.0D;
		double s = 0.0D;
		double l = (max + min) / 2.0D;
		if (min != max) {
			if (l < 0.5D) {
				s = (max - min) / (max + min);
			}

			if (l >= 0.5D) {
				s = (max - min) / (2.0D - max - min);
			}

			if (red == max) {
				h = (green - blue) / (max - min);
			} else if (max == green) {
				h = 2.0D + (blue - red) / (max - min);
			} else if (max == blue) {
				h = 4.0D + (red - green) / (max - min);
			}
		}

		h /= 6.0D;
		saturation = (int) (s * 256.0D) * 97382489;
		this.lightness = -502609290 * (int) (l * 256.0D);
		if (saturation * 47401492 < 0) {
			saturation = 0;
		} else if (saturation * -441296919 > -451921480) {
			saturation = -1882500163;
		}

		if (this.lightness * -993431491 < 0) {
			this.lightness = 0;
		} else if (-993431491 * this.lightness > 2061483263) {
			this.lightness = -398692885;
		}

		if (l > 0.5D) {
			chroma = (int) (s * (1.0D - l) * 512.0D) * 1726318166;
		} else {
			chroma = -1199298320 * (int) (l * s * 512.0D);
		}

		if (-1927448913 * chroma < 1) {
			chroma = -138778407;
		}

		hue = (int) (h * (-1927448913 * chroma)) * 1476053701;
	}

	public void readEntriesFrom(PacketBuffer stream, int code) {
		while (true) {
			int j = stream.readUnsignedByte((byte) 28);
			if (0 == j) {
				break;
			}
			readStateChecked(stream, j, code, (byte) 107);
		}
	}

	public static Object unpackArchive(byte[] data, boolean compressed, int guard) {
		try {
			// A null array returns null with no other work.
			if (data == null) {
				if (1905371378 != guard) throw new IllegalStateException();
				return null;
			}
			Object result = null;
			// Only arrays longer than 136 bytes are offered to a DirectByteBuffer, and only while
			// Encodable.disabled is false: a 136-byte array stays plain and a 137-byte array is
			// wrapped. Any Throwable from the wrap sets disabled for every later call, so the wrap
			// is never retried.
			if (data.length > 136) {
				if (1905371378 != guard) throw new IllegalStateException();
				if (!Encodable.disabled) {
					if (1905371378 != guard) throw new IllegalStateException();
					try {
						Encodable event = new DirectByteBuffer();
						event.setDataChecked(data, (byte) -72);
						result = event;
					} catch (Throwable t) {
						Encodable.disabled = true;
						result = null;
					}
				}
			}
			if (result != null) {
				return result;
			}
			// With no wrapper, compressed selects ArrayUtil2.copyOf(data); otherwise the caller's
			// own array is returned.
			if (compressed) {
				if (1905371378 != guard) throw new IllegalStateException();
				return ArrayUtil2.copyOf(data, 257656837);
			} else return data;
		} catch (RuntimeException e) {
			throw ConfigDefinition.wrapException(e, "ar.b(" + ')');
		}
	}

	public static String decodeText(CharSequence text, int guard) {
		try {
			// Passes text through Base37Codec.encodeBase37 and then ObjectDefinition3.decodeName.
			// A null result becomes "", and only on that path does a guard of 433252543 or more
			// throw.
			String out = ObjectDefinition3.decodeName(Base37Codec.encodeBase37(text));
			if (null == out) {
				if (433252543 <= guard) throw new IllegalStateException();
				out = "";
			}
			return out;
		} catch (RuntimeException e) {
			throw ConfigDefinition.wrapException(e, "ar.k(" + ')');
		}
	}

	public void readEntriesAt(PacketBuffer stream, int code) {
		while (true) {
			int j = stream.readUnsignedByte((byte) 28);
			if (0 == j) break;
			readStateChecked(stream, j, code, (byte) 16);
		}
	}

	/**
	 * Handles opcode 1 only, storing the read value times 1129391073 in state.
	 */
	void readStateValue(PacketBuffer stream, int code, int id) {
		if (code == 1) {
			state = stream.readMediumUnsigned(3592097) * 1129391073;
		}
	}

	public static int nextPowerOfTwo(int value, int guard) {
		try {
			// Copies the highest set bit of value - 1 into every lower bit, then adds 1: 100
			// becomes 99, then 127, then 128, and an exact power such as 64 stays 64. An input of
			// 0 gives 0, negatives give 0, and anything above 2^30 overflows to Integer.MIN_VALUE.
			value--;
			value |= value >>> 1;
			value |= value >>> 2;
			value |= value >>> 4;
			value |= value >>> 8;
			value |= value >>> 16;
			return value + 1;
		} catch (RuntimeException e) {
			throw ConfigDefinition.wrapException(e, "ar.h(" + ')');
		}
	}

}
