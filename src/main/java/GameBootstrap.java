/*
 * Static startup and state helpers for the client, all working through static fields held in other
 * classes. putEntry grows a per-id key/value table kept in ConfigArchive.cache, and hashValue is a
 * pure integer noise function. drawProgressBar paints a loading bar on the shared canvas, lazily
 * creating a font, metrics and an off-screen image that resetProgressImages clears. setClientState
 * moves the client between numbered states, releasing connections, counters and title-screen
 * resources as it leaves or enters each one. initCacheDirs picks the cache directory and opens
 * every data and index file, so it must run before the streams in ConnectionConfig and
 * WidgetHelper.handlers are used.
 */
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

public class GameBootstrap extends Node {

	public static final int LIMIT = 30;

	protected static int loadState = 0;
	int count;
	byte flag;
	static long lastTime;
	static int spellTargetFlags = 0;
	static int cameraTargetX = 0;
	String cacheName;
	static ObjectDefinition4[] cacheSlots;
	String label;

	/**
	 * Stores key and value at slot in the table for id, creating the table when absent and growing
	 * both arrays to slot + 1 when slot is past the end. Example: arrays of length 2 with slot 5
	 * become length 6; entries 0-1 are copied, 2-4 get key -1 and value 0, and 5 gets the pair. A
	 * mode of -1 throws instead of creating a table or filling a gap.
	 */
	static void putEntry(int id, int slot, int key, int value, byte mode) {
		try {
			ConfigArchive archive = (ConfigArchive) ConfigArchive.cache.get(id);
			if (null == archive) {
				if (mode == -1) {
					throw new IllegalStateException();
				}
				archive = new ConfigArchive();
				ConfigArchive.cache.put(archive, id);
			}
			if (archive.keys.length <= slot) {
				// Both arrays grow together so keys and values stay index-aligned.
				int[] newKeys = new int[slot + 1];
				int[] newValues = new int[1 + slot];
				for (int index = 0; index < archive.keys.length; index++) {
					newKeys[index] = archive.keys[index];
					newValues[index] = archive.values[index];
				}
				for (int length = archive.keys.length; length < slot; length++) {
					if (mode == -1) {
						throw new IllegalStateException();
					}
					newKeys[length] = -1;
					newValues[length] = 0;
				}
				archive.keys = newKeys;
				archive.values = newValues;
			}
			archive.keys[slot] = key;
			archive.values[slot] = value;
		} catch (RuntimeException e) {
			throw ConfigDefinition.wrapException(e, "f.h(" + ')');
		}
	}

	// Integer noise function returning a value in the range 0-255.
	static final int hashValue(int base, int offset, int unused) {
		try {
			// Mixes the two coordinates into one integer; base 3 with offset 2 gives 117.
			int mixed = offset * 57 + base;
			int hash = mixed << 13 ^ mixed;
			// Multiplies by a cubic polynomial with 32-bit wrap-around, then clears the sign bit
			// so the shift sees a value below 2^31. Keeping bits 19 to 26 bounds the result to
			// 0-255.
			return (1376312589 + (789221 + 15731 * (hash * hash)) * hash & 0x7fffffff) >> 19 & 0xff;
		} catch (RuntimeException e) {
			throw ConfigDefinition.wrapException(e, "f.g(" + ')');
		}
	}

	/**
	 * Draws a 304 by 34 bar centred on the canvas, with the text centred inside. percent is scaled
	 * by 3 so 0-100 spans the 300-pixel interior; for example, 40 fills 120 pixels from x 2 and
	 * blacks out the remaining 180 from x 122. Painting goes through a cached off-screen image; if
	 * that fails, the same shapes are drawn straight onto the canvas. A mode of 3 or more throws
	 * when the font is missing, a full redraw is pending or color is null.
	 */
	protected static final void drawProgressBar(int percent, String text, Color color, byte mode) {
		try {
			try {
				Graphics graphics = MouseInputHandler.canvas.getGraphics();
				if (LabelWidget.font == null) {
					if (mode >= 3) {
						throw new IllegalStateException();
					}
					// Style 1 is bold. The metrics are cached with the font because the text
					// centring below measures with them.
					LabelWidget.font = new Font("Helvetica", 1, 13);
					CacheHolder.fontMetrics = MouseInputHandler.canvas.getFontMetrics(LabelWidget.font);
				}
				// A pending full redraw blanks the whole canvas once and clears the flag, so later
				// calls only repaint the bar.
				if (client.fullRedraw) {
					if (mode >= 3) {
						throw new IllegalStateException();
					}
					client.fullRedraw = false;
					graphics.setColor(Color.black);
					graphics.fillRect(0, 0, -964044091 * HslColour.pendingCount,
							-1919551429 * client.canvasHeight);
				}
				if (null == color) {
					if (mode >= 3) {
						throw new IllegalStateException();
					}
					// A null color falls back to a dark red.
					color = new Color(140, 17, 17);
				}
				try {
					if (null == CacheHolder.progressImage) {
						// The image is built once and reused until resetProgressImages clears it.
						CacheHolder.progressImage = MouseInputHandler.canvas.createImage(304, 34);
					}
					Graphics imageGraphics = CacheHolder.progressImage.getGraphics();
					imageGraphics.setColor(color);
					imageGraphics.drawRect(0, 0, 303, 33);
					imageGraphics.fillRect(2, 2, percent * 3, 30);
					imageGraphics.setColor(Color.black);
					imageGraphics.drawRect(1, 1, 301, 31);
					// Paints the unfilled part black, so a lower percent than the last call erases
					// the old fill from the reused image.
					imageGraphics.fillRect(percent * 3 + 2, 2, 300 - 3 * percent, 30);
					imageGraphics.setFont(LabelWidget.font);
					imageGraphics.setColor(Color.white);
					// Centres the text: a 100-pixel-wide string starts at x 102, with its baseline
					// at 22.
					imageGraphics.drawString(text, (304 - CacheHolder.fontMetrics.stringWidth(text)) / 2, 22);
					// Offsets of 152 and 18 place the bar image around the centre of the canvas
					// dimensions.
					graphics.drawImage(CacheHolder.progressImage, HslColour.pendingCount * -964044091 / 2 - 152,
							-1919551429 * client.canvasHeight / 2 - 18, null);
					imageGraphics.dispose();
				} catch (Exception e) {
					// The fallback uses the same layout, translated by the centring offsets.
					int x = HslColour.pendingCount * -964044091 / 2 - 152;
					int y = client.canvasHeight * -1919551429 / 2 - 18;
					graphics.setColor(color);
					graphics.drawRect(x, y, 303, 33);
					graphics.fillRect(2 + x, 2 + y, percent * 3, 30);
					graphics.setColor(Color.black);
					graphics.drawRect(x + 1, 1 + y, 301, 31);
					graphics.fillRect(x + 2 + 3 * percent, 2 + y, 300 - 3 * percent, 30);
					graphics.setFont(LabelWidget.font);
					graphics.setColor(Color.white);
					graphics.drawString(text, x + (304 - CacheHolder.fontMetrics.stringWidth(text)) / 2, 22 + y);
				}
				graphics.dispose();
			} catch (Exception e) {
				// A failure obtaining or using the canvas graphics becomes a repaint request
				// rather than an error.
				MouseInputHandler.canvas.repaint();
			}
		} catch (RuntimeException e) {
			throw ConfigDefinition.wrapException(e, "f.of(" + ')');
		}
	}

	GameBootstrap() {
		try {
		} catch (RuntimeException e) {
			throw ConfigDefinition.wrapException(e, "f.<init>(" + ')');
		}
	}

	/**
	 * Linear search returning the first entry whose getId matches, or null when none does or the
	 * array is empty. A null element or null array raises an exception that is rethrown wrapped.
	 * Passing mode 16 throws as soon as the array has an element.
	 */
	public static IdentifiedEntry findById(IdentifiedEntry[] entries, int id, byte mode) {
		try {
			IdentifiedEntry[] items = entries;
			for (int index = 0; index < items.length; index++) {
				if (mode == 16) {
					throw new IllegalStateException();
				}
				IdentifiedEntry entry = items[index];
				if (id == entry.getId((byte) 99)) {
					if (mode == 16) {
						throw new IllegalStateException();
					}
					return entry;
				}
			}
			return null;
		} catch (RuntimeException e) {
			throw ConfigDefinition.wrapException(e, "f.b(" + ')');
		}
	}

	/**
	 * Drops the lazily created progress image, font and metrics so the next drawProgressBar
	 * rebuilds them.
	 */
	protected static final void resetProgressImages(int unused) {
		try {
			CacheHolder.progressImage = null;
			LabelWidget.font = null;
			CacheHolder.fontMetrics = null;
		} catch (RuntimeException e) {
			throw ConfigDefinition.wrapException(e, "f.ox(" + ')');
		}
	}

	/**
	 * Switches the client to state, doing teardown for the state being left and setup for the one
	 * entered, then stores it. The steps run in order: leaving 0 drops progress images; entering
	 * 20 or 40 zeroes login counters; entering anything else closes the login connection; leaving
	 * 40 closes the previous connection; leaving 25 resets region-loading counters; entering 5, 10
	 * or 20 loads the title screen, while other states free title-screen assets. Mode values of 2
	 * or more return early or throw on most paths.
	 */
	static void setClientState(int state, byte mode) {
		try {
			// Requesting the current state does nothing, so repeated calls skip all teardown.
			if (client.gameState * 52314283 == state) {
				return;
			}
			if (52314283 * client.gameState == 0) {
				resetProgressImages(-929358415);
			}
			if (state != 20) {
				if (mode >= 2) {
					return;
				}
				if (state == 40) {
					if (mode >= 2) {
						throw new IllegalStateException();
					}
					client.loginStep = 0;
					client.loginCycle = 0;
					client.loginTimer = 0;
				}
			} else {
				client.loginStep = 0;
				client.loginCycle = 0;
				client.loginTimer = 0;
			}
			if (20 != state) {
				if (mode >= 2) {
					throw new IllegalStateException();
				}
				if (40 != state) {
					if (mode >= 2) {
						throw new IllegalStateException();
					}
					if (null != ConfigArchive.loginConnection) {
						if (mode >= 2) {
							return;
						}
						ConfigArchive.loginConnection.close(757027451);
						ConfigArchive.loginConnection = null;
					}
				}
			}
			// Leaving state 40 closes the connection that was lost.
			if (client.gameState * 52314283 == 40 && client.previousConnection != null) {
				client.previousConnection.close(757027451);
				client.previousConnection = null;
			}
			// Leaving 25 resets the region-loading step, counts, marker, timer and index.
			if (25 == 52314283 * client.gameState) {
				if (mode >= 2) {
					throw new IllegalStateException();
				}
				client.regionLoadStep = 0;
				client.regionLoadCount = 0;
				client.regionLoadMarker = -1501353997;
				client.regionLoadTimer = 0;
				client.regionLoadIndex = 212368151;
			}
			if (state != 5) {
				if (mode >= 2) {
					throw new IllegalStateException();
				}
				if (state != 10) {
					if (mode >= 2) {
						throw new IllegalStateException();
					}
					if (state != 20) {
						// Title-screen sprites, palettes, buffers and music settings are freed
						// only when Config.initialised is set. The flag is cleared afterwards, so
						// a second exit does nothing.
						if (!Config.initialised) {
							if (mode >= 2) {
								throw new IllegalStateException();
							}
						} else {
							Config.titleBox = null;
							Config.titleButton = null;
							Config.runeSprites = null;
							Config.background = null;
							ClientUtils.backgroundRight = null;
							Config.logo = null;
							InputHandler.muteSprites = null;
							WorldBackgrounds.sprites = null;
							ConfigDefinition.worldFlagSprites = null;
							HuffmanCodec.sortArrowSprites = null;
							Config.starSprites = null;
							RandomAccessStore.connection = null;
							WrappedException.paletteFire = null;
							Config.paletteHot = null;
							Config.paletteCool = null;
							Config.tintPalette = null;
							Config.fireBuffer = null;
							ObjectSpawner.fireScratch = null;
							ScriptRunner.flameHeat = null;
							RequestQueue.blurRows = null;
							PlaybackControl.state = 1430757269;
							CacheEntry.songArchive = null;
							PlaybackControl.bank = -869892063;
							AudioConfig.songFile = 100251105;
							PlaybackControl.volume = 0;
							WidgetHelper.musicLooping = false;
							PlaybackControl.delay = -1600872718;
							ArrayUtil2.sendOnlineState(true, 1336431992);
							Config.initialised = false;
						}
					} else {
						if (mode >= 2) {
							throw new IllegalStateException();
						}
						TitleScreen.loadTitleScreen(MouseInputHandler.canvas, TextArchiveHolder.binaryArchive, Bzip2Decoder2.spriteArchive, 811435290);
					}
				} else {
					TitleScreen.loadTitleScreen(MouseInputHandler.canvas, TextArchiveHolder.binaryArchive, Bzip2Decoder2.spriteArchive, 811435290);
				}
			} else {
				TitleScreen.loadTitleScreen(MouseInputHandler.canvas, TextArchiveHolder.binaryArchive, Bzip2Decoder2.spriteArchive, 811435290);
			}
			// The state is stored last, so every check above still sees the state being left.
			client.gameState = -1124353533 * state;
		} catch (RuntimeException e) {
			throw ConfigDefinition.wrapException(e, "f.s(" + ')');
		}
	}

	/**
	 * Sets the index count and revision, finds the user's home directory, chooses a cache
	 * directory, locates or creates random.dat, and opens the main data file, the master index and
	 * one index file per store. Errors while reading system properties or random.dat are
	 * swallowed. A chosen cache directory that still does not exist throws. Guard values at or
	 * below 2072587874 return or throw at most decision points.
	 */
	public static void initCacheDirs(String name, String subName, int revision, int storeCount, int guard) throws IOException {
		try {
			CharTables.indexCount = 1603038277 * storeCount;
			ModelEntity.revision = -1518803023 * revision;
			try {
				TileSettings.label = System.getProperty("os.name");
			} catch (Exception e) {
				TileSettings.label = "Unknown";
			}
			// The lower-cased OS name decides below whether USERPROFILE or HOME is tried for the
			// home directory.
			SpotAnimation.name = TileSettings.label.toLowerCase();
			try {
				ResourceLoader2.homeDirectory = System.getProperty("user.home");
				if (ResourceLoader2.homeDirectory != null) {
					if (guard <= 2072587874) {
						throw new IllegalStateException();
					}
					ResourceLoader2.homeDirectory = ResourceLoader2.homeDirectory + "/";
				}
			} catch (Exception e) {
			}
			try {
				if (SpotAnimation.name.startsWith("win")) {
					if (guard <= 2072587874) {
						throw new IllegalStateException();
					}
					if (null == ResourceLoader2.homeDirectory) {
						if (guard <= 2072587874) {
							return;
						}
						ResourceLoader2.homeDirectory = System.getenv("USERPROFILE");
					}
				} else if (null == ResourceLoader2.homeDirectory) {
					if (guard <= 2072587874) {
						throw new IllegalStateException();
					}
					ResourceLoader2.homeDirectory = System.getenv("HOME");
				}
				if (null != ResourceLoader2.homeDirectory) {
					if (guard <= 2072587874) {
						throw new IllegalStateException();
					}
					ResourceLoader2.homeDirectory = ResourceLoader2.homeDirectory + "/";
				}
			} catch (Exception e) {
			}
			if (ResourceLoader2.homeDirectory == null) {
				// Fallback when neither the property nor the environment gives a home.
				ResourceLoader2.homeDirectory = "~/";
			}
			// Candidate roots searched for an existing random.dat. The last, empty entry makes the
			// path relative to the working directory.
			ConnectionConfig.cacheLocations = new String[] { "c:/rscache/", "/rscache/", "c:/windows/", "c:/winnt/", "c:/",
					ResourceLoader2.homeDirectory, "/tmp/", "" };
			// The directory names include the revision, so each revision looks in its own folders.
			ConnectionConfig.cacheDirectoryNames = new String[] { ".jagex_cache_" + -1241054895 * ModelEntity.revision,
					".file_store_" + -1241054895 * ModelEntity.revision, };
			int dirIndex = 0;
			// Tries up to four candidate directories from resolveCacheDirectory, creating each one
			// if it is missing. A directory is accepted when every file in it passes
			// checkWritable, or when its listing is null. If all four fail, the loop ends with the
			// fourth candidate still selected.
			l1: while (dirIndex < 4) {
				ConnectionConfig.cacheLocation = SoundCache.resolveCacheDirectory(name, subName, dirIndex, (byte) -40);
				if (!ConnectionConfig.cacheLocation.exists()) {
					if (guard <= 2072587874) {
						return;
					}
					ConnectionConfig.cacheLocation.mkdirs();
				}
				File[] files = ConnectionConfig.cacheLocation.listFiles();
				if (null == files) {
					break;
				}
				if (guard <= 2072587874) {
					return;
				}
				File[] entries = files;
				for (int fileIndex = 0; fileIndex < entries.length; fileIndex++) {
					if (guard <= 2072587874) {
						throw new IllegalStateException();
					}
					// One unwritable file rejects the whole directory and moves on to the next
					// index.
					if (!TileSettings.checkWritable(entries[fileIndex], false, 854150035)) {
						if (guard <= 2072587874) {
							return;
						}
						dirIndex++;
						continue l1;
					}
				}
				break;
			}
			CacheUtil.cacheDir = ConnectionConfig.cacheLocation;
			WrappedException.cacheStore = ConnectionConfig.cacheLocation;
			// mkdirs can fail without throwing, so existence is checked again before the cache is
			// marked initialised.
			if (!CacheUtil.cacheDir.exists()) {
				if (guard <= 2072587874) {
					throw new IllegalStateException();
				}
				throw new RuntimeException("");
			}
			CacheUtil.initialized = true;
			try {
				// random.dat in the home directory is preferred. Otherwise every cache directory
				// name under every root is searched, with names in the outer loop, and the first
				// existing file wins.
				File file = new File(ResourceLoader2.homeDirectory, "random.dat");
				if (!file.exists()) {
					l2: for (int cacheIndex = 0; cacheIndex < ConnectionConfig.cacheDirectoryNames.length; cacheIndex++) {
						if (guard <= 2072587874) {
							throw new IllegalStateException();
						}
						for (int rootIndex = 0; rootIndex < ConnectionConfig.cacheLocations.length; rootIndex++) {
							if (guard <= 2072587874) {
								return;
							}
							File candidate = new File(ConnectionConfig.cacheLocations[rootIndex] + ConnectionConfig.cacheDirectoryNames[cacheIndex]
									+ File.separatorChar + "random.dat");
							if (candidate.exists()) {
								if (guard <= 2072587874) {
									throw new IllegalStateException();
								}
								ConnectionConfig.randomDatFile = new BufferedDataStream(
										new RandomAccessStore(candidate, "rw", 25L), 24, 0);
								break l2;
							}
						}
					}
				} else {
					if (guard <= 2072587874) {
						throw new IllegalStateException();
					}
					ConnectionConfig.randomDatFile = new BufferedDataStream(new RandomAccessStore(file, "rw", 25L),
							24, 0);
				}
				// If no file was found, opening in rw mode creates one in the home directory.
				// Reading its first byte and writing it back checks that it is writable; on an
				// empty file read returns -1, so one 0xFF byte is stored.
				if (ConnectionConfig.randomDatFile == null) {
					if (guard <= 2072587874) {
						throw new IllegalStateException();
					}
					RandomAccessFile raf = new RandomAccessFile(file, "rw");
					int read = raf.read();
					raf.seek(0L);
					raf.write(read);
					raf.seek(0L);
					raf.close();
					ConnectionConfig.randomDatFile = new BufferedDataStream(new RandomAccessStore(file, "rw", 25L),
							24, 0);
				}
			} catch (IOException e) {
			}
			// The data and index files are opened read-write, with 1048576000 passed as the store
			// length for the data file and 1048576 for each index.
			ConnectionConfig.dataFile = new BufferedDataStream(
					new RandomAccessStore(FileCacheUtil.openCacheFile("main_file_cache.dat2", 332744426), "rw",
							1048576000L),
					5200, 0);
			ConnectionConfig.masterIndexFile = new BufferedDataStream(
					new RandomAccessStore(FileCacheUtil.openCacheFile("main_file_cache.idx255", 1080803059),
							"rw", 1048576L),
					6000, 0);
			BufferedDataStream.sharedRefs = new ByteSource(255, ConnectionConfig.dataFile, ConnectionConfig.masterIndexFile, 500000);
			// Creates one stream per store, named main_file_cache.idx0 up to idx(count - 1); a
			// count of 3 opens idx0, idx1 and idx2.
			WidgetHelper.handlers = new BufferedDataStream[-1435515251 * CharTables.indexCount];
			for (int storeIndex = 0; storeIndex < CharTables.indexCount * -1435515251; storeIndex++) {
				if (guard <= 2072587874) {
					throw new IllegalStateException();
				}
				WidgetHelper.handlers[storeIndex] = new BufferedDataStream(
						new RandomAccessStore(FileCacheUtil.openCacheFile("main_file_cache.idx" + storeIndex, 475965472), "rw",
								1048576L),
						6000, 0);
			}
		} catch (RuntimeException e) {
			throw ConfigDefinition.wrapException(e, "f.b(" + ')');
		}
	}
}
