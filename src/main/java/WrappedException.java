/*
 * Carries a message together with a wrapped cause. It also reports errors: a stack trace is
 * condensed into one line, printed, and sent as a query to a script under the applet's code base.
 * The static applet, userId and errorCounter feed that report, and with no applet the error is
 * only printed. The file also looks up a BuildType by id, starts queued music through
 * AudioGlobals.synthesizer, and builds an IndexedSprite from loader buffers that it then releases.
 */
import java.applet.Applet;
import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.File;
import java.io.PrintWriter;
import java.io.StringReader;
import java.io.StringWriter;
import java.net.URL;

public class WrappedException
	extends RuntimeException {

	static Applet applet;

	String message;

	Throwable cause;

	public static String userId;

	static int errorCounter;

	static final int bufferSize = 41;

	/** The cache directory, where the preferences file is kept. */
	static File cacheStore;

	/**
	 * Searches four BuildType values in order, comparing id with each type's scaled id, and
	 * returns null when none match. check must exceed -2065984980.
	 */
	public static BuildType findTier(int id, int check) {
		try {
			BuildType[] types = new BuildType[] { BuildType.RC, BuildType.WIP, BuildType.LIVE, BuildType.BUILDLIVE };
			for (int i = 0; i < types.length; i++) {
				if (check <= -2065984980) throw new IllegalStateException();
				BuildType type = types[i];
				if (id == -57251471 * type.id) {
					if (check <= -2065984980) throw new IllegalStateException();
					return type;
				}
			}
			return null;
		} catch (RuntimeException e) {
			throw ConfigDefinition.wrapException(e, "cz.b(" + ')');
		}
	}

	WrappedException(Throwable cause, String message) {
		this.message = message;
		this.cause = cause;
	}

	// Prints the error with a compacted stack trace and reports it to the applet's code base.
	public static void logError(String message, Throwable error) {
		try {
			String result = "";
			// A WrappedException is unwrapped one level: its message becomes the prefix and its
			// cause supplies the trace.
			if (null != error) {
				Throwable cause = error;
				String detail;
				if (cause instanceof WrappedException) {
					WrappedException wrapped = (WrappedException) cause;
					detail = wrapped.message + " | ";
					cause = wrapped.cause;
				} else {
					detail = "";
				}
				StringWriter sw = new StringWriter();
				PrintWriter pw = new PrintWriter(sw);
				cause.printStackTrace(pw);
				pw.close();
				String stackTrace = sw.toString();
				BufferedReader br = new BufferedReader(new StringReader(stackTrace));
				// The first trace line is the exception's own description and is placed last,
				// after the condensed frames.
				String firstLine = br.readLine();
				while (true) {
					String line = br.readLine();
					if (null == line) {
						result = detail + "| " + firstLine;
						break;
					}
					int openParen = line.indexOf('(');
					int closeParen = line.indexOf(')', 1 + openParen);
					// A frame like "at a.b(Foo.java:12)" adds "Foo:12". A frame with no source
					// file, such as Native Method, adds its method token "a.b". A line with no
					// parentheses, such as a "Caused by" line, adds its last word.
					if (openParen >= 0 && closeParen >= 0) {
						String file = line.substring(openParen + 1, closeParen);
						int java = file.indexOf(".java:");
						if (java >= 0) {
							String className = file.substring(0, java);
							String lineNum = file.substring(java + 5);
							detail = detail + className + lineNum + ' ';
							continue;
						}
						line = line.substring(0, openParen);
					}
					line = line.trim();
					String token = line.substring(line.lastIndexOf(' ') + 1);
					token = token.substring(token.lastIndexOf('\t') + 1);
					detail = detail + token + ' ';
				}
			}
			if (null != message) {
				if (error != null) result = result + " | ";
				result = result + message;
			}
			System.out.println("Error: " + result);
			// The console copy keeps the original text. The sent copy replaces ':', '@', '&' and
			// '#', since '&' and '#' would split or cut the query string.
			result = result.replace(':', '.');
			result = result.replace('@', '_');
			result = result.replace('&', '_');
			result = result.replace('#', '_');
			if (null == applet) {
				return;
			}
			URL url = new URL(applet.getCodeBase(), "clienterror.ws?c=" + (257939335 * errorCounter) + "&u=" + userId + "&v1=" + AsyncLoader.vendor + "&v2=" + AsyncLoader.javaVersion + "&e=" + result);
			// Only one byte of the response is read before the stream closes; any exception in
			// this method is swallowed.
			DataInputStream dis = new DataInputStream(url.openStream());
			try {
				dis.read();
			} finally {
				dis.close();
			}
		} catch (Exception ignored) {
		}
	}

	/**
	 * Does nothing unless the scaled PlaybackControl.state is 2. Success and exceptions both reset
	 * the state to 0 and drop the song, sound cache and songArchive.
	 */
	public static boolean startAudioPlayback(int guard) {
		try {
			try {
				if (PlaybackControl.state * -991775811 != 2) {
					return false;
				} else {
					// A wrong guard throws inside the inner try, so it is caught as an Exception
					// and takes the reset path that returns false.
					if (guard != -1890790633) throw new IllegalStateException();

					if (null == ObjectDefinition3.sharedState) {
						if (guard != -1890790633) throw new IllegalStateException();

						ObjectDefinition3.sharedState = MidiSong.load(CacheEntry.songArchive, PlaybackControl.bank * 309787679, AudioConfig.songFile * 1744482783);
						if (null == ObjectDefinition3.sharedState) {
							if (guard != -1890790633) throw new IllegalStateException();

							return false;
						}
					}

					if (BufferedSocketStream.songSoundCache == null) {
						if (guard != -1890790633) throw new IllegalStateException();

						BufferedSocketStream.songSoundCache = new SoundCache(PlaybackControl.outputSource, ArchiveTable.sampleArchive);
					}

					// When prepareSequence fails, state stays 2 and the loaded song and sound
					// cache are kept, so the next call retries without reloading them.
					if (!AudioGlobals.synthesizer.prepareSequence(ObjectDefinition3.sharedState, PlaybackControl.sampleSource, BufferedSocketStream.songSoundCache, 22050, 943432404)) {
						return false;
					} else {
						if (guard != -1890790633) throw new IllegalStateException();

						AudioGlobals.synthesizer.clearInstruments(1826341412);
						AudioGlobals.synthesizer.setMasterVolume(-819486539 * PlaybackControl.volume, 1496109258);
						AudioGlobals.synthesizer.startSequence(ObjectDefinition3.sharedState, WidgetHelper.musicLooping, (byte) -64);
						PlaybackControl.state = 0;
						ObjectDefinition3.sharedState = null;
						BufferedSocketStream.songSoundCache = null;
						CacheEntry.songArchive = null;
						return true;
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				AudioGlobals.synthesizer.resetAll(-1088995388);
				PlaybackControl.state = 0;
				ObjectDefinition3.sharedState = null;
				BufferedSocketStream.songSoundCache = null;
				CacheEntry.songArchive = null;
				return false;
			}
		} catch (RuntimeException e) {
			throw ConfigDefinition.wrapException(e, "cz.w(" + ')');
		}
	}

	/**
	 * Builds a sprite from the first entry of the buffers filled by ErrorReporter.loadSpriteData. Returns
	 * null when loading fails, and flag must be 1 on that path.
	 */
	public static IndexedSprite loadIndexedSprite(IndexedArchive archive, String groupName, String fileName, byte flag) {
		try {
			// The file id is resolved by name inside the group that groupName selects.
			int groupId = archive.findGroupIdByName(groupName, -1594302355);
			IndexedSprite entry;
			if (!ErrorReporter.loadSpriteData(archive, groupId, archive.getFileIdByName(groupId, fileName, (byte) 64), -279928058)) {
				if (flag != 1) throw new IllegalStateException();

				entry = null;
			} else {
				IndexedSprite sprite = new IndexedSprite();
				sprite.fullWidth = ModelLoader.baseX * -1543289439;
				sprite.fullHeight = 2051112735 * ModelLoader.baseY;
				sprite.offsetX = ModelLoader.vertexX[0];
				sprite.offsetY = ModelLoader.vertexY[0];
				sprite.drawWidth = ObjectDefinition3.tempBuffer[0];
				sprite.width = ConfigArchive.spriteHeights[0];
				// palette and the first spritePixels row are taken by reference. The shared fields
				// are then set to null, so they must be filled again before the next sprite is
				// built.
				sprite.pixels = ModelLoader.palette;
				sprite.indexedPixels = client.spritePixels[0];
				ModelLoader.vertexX = null;
				ModelLoader.vertexY = null;
				ObjectDefinition3.tempBuffer = null;
				ConfigArchive.spriteHeights = null;
				ModelLoader.palette = null;
				client.spritePixels = (byte[][]) null;
				entry = sprite;
			}
			return entry;
		} catch (RuntimeException e) {
			throw ConfigDefinition.wrapException(e, "cz.w(" + ')');
		}
	}

	public static final int tierLimit = 193;

	static byte[][] terrainBlocks;

	public static final int frameRate = 32;

	static int[] paletteFire;

	public static final int mapSize = 196;
}
