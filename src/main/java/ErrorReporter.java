/*
 * Reports failures as one compact text line, turns a named visible player into a walk path plus an
 * interaction packet, hands archive bytes to a table loader, and formats amounts with colour tags.
 * reportError flattens a stack trace into short tokens, prints it and, only when
 * WrappedException.applet is set, sends it as a query parameter of a URL relative to the applet's
 * code base. interactWithPlayerByName reads client.players through client.playerIndices and writes
 * to client.outBuffer, so both must be current when it runs.
 */
import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.PrintWriter;
import java.io.StringReader;
import java.io.StringWriter;
import java.net.URL;

public class ErrorReporter {

	String label;

	int hashCount;

	static int cameraAcceleration = 0;

	int timer;

	String keyName;

	int depth;

	boolean dirty;

	static int cameraTargetY = 0;

	int baseX;

	static final int maxEntries = 50;

	static int[] lookupTable;

	/** The player-model recolours: per colour slot (hair, torso, legs, feet, skin), the colour of each style. */
	public static short tileData[][] = {
			{542, 8734, 16926, 25118, -32226, -24034, -15842, -7650},
			{700, 8892, 17084, 25276, -32068, -23876, -15684, -7492},
			{424, 8616, 16808, 25000, -32344, -24152, -15960, -7768},
			{276, 8468, 16660, 24852, -32492, -24300, -16108, -7916},
			{7592, 7602, 7612, 7622, 7632, 7642, 7652, 7662}};

	ErrorReporter() {
	}

	// Builds a compact stack trace, prints it and sends it to the code base's error endpoint.
	public static void reportError(String message, Throwable error, int guard) {
		try {
			try {
				String report = "";
				if (null != error) {
					if (guard <= -2040345309) {
						return;
					}
					Throwable cause = error;
					// A WrappedException puts its message in front and hands over its inner cause
					// as the trace to flatten.
					if (error instanceof WrappedException) {
						if (guard <= -2040345309) {
							throw new IllegalStateException();
						}
						WrappedException wrapped = (WrappedException) error;
						report = wrapped.message + " | ";
						cause = wrapped.cause;
					}
					StringWriter stringWriter = new StringWriter();
					PrintWriter printWriter = new PrintWriter(stringWriter);
					cause.printStackTrace(printWriter);
					printWriter.close();
					String traceText = stringWriter.toString();
					BufferedReader reader = new BufferedReader(new StringReader(traceText));
					// The first line holds the exception class and message; it is held back and
					// appended after all frames.
					String firstLine = reader.readLine();
					while (true) {
						String line = reader.readLine();
						if (null == line) {
							if (guard <= -2040345309) {
								throw new IllegalStateException();
							}
							report = report + "| " + firstLine;
							break;
						}
						int openParen = line.indexOf('(');
						int closeParen = line.indexOf(')', 1 + openParen);
						if (openParen >= 0) {
							if (guard <= -2040345309) {
								return;
							}
							if (closeParen >= 0) {
								if (guard <= -2040345309) {
									throw new IllegalStateException();
								}
								// Frame example: "at a.b(a.java:12)" gives "a.java:12", and
								// cutting the five characters of ".java" leaves "a:12", which the
								// later ':' replacement turns into "a.12".
								String location = line.substring(openParen + 1, closeParen);
								int javaIndex = location.indexOf(".java:");
								if (javaIndex >= 0) {
									if (guard <= -2040345309) {
										throw new IllegalStateException();
									}
									location = location.substring(0, javaIndex) + location.substring(javaIndex + 5);
									report = report + location + ' ';
									continue;
								}
								// Frames without a file and line, such as "(Native Method)", are
								// cut at the parenthesis, and the steps below keep only the last
								// word, e.g. "java.lang.Thread.run"; a line like "... 3 more" is
								// reduced to "more" the same way.
								line = line.substring(0, openParen);
							}
						}
						line = line.trim();
						line = line.substring(line.lastIndexOf(' ') + 1);
						line = line.substring(line.lastIndexOf('\t') + 1);
						report = report + line + ' ';
					}
				}
				if (null != message) {
					if (guard <= -2040345309) {
						throw new IllegalStateException();
					}
					if (error != null) {
						if (guard <= -2040345309) {
							throw new IllegalStateException();
						}
						report = report + " | ";
					}
					report = report + message;
				}
				// The console copy is printed before the replacements; & and # would otherwise end
				// the parameter or start a URL fragment, and : and @ are replaced as well.
				System.out.println("Error: " + report);
				report = report.replace(':', '.');
				report = report.replace('@', '_');
				report = report.replace('&', '_');
				report = report.replace('#', '_');
				// Without an applet there is no code base to build the URL from, so the report
				// stays console-only.
				if (null == WrappedException.applet) {
					if (guard <= -2040345309) {
						throw new IllegalStateException();
					}
					return;
				}
				// c counts the reports this client has sent; u is the name logged in with.
				WrappedException.errorCounter += -1013301705;
				URL url = new URL(WrappedException.applet.getCodeBase(), "clienterror.ws?c=" + WrappedException.errorCounter * 257939335 + "&u=" + WrappedException.userId + "&v1=" + AsyncLoader.vendor + "&v2=" + AsyncLoader.javaVersion + "&e=" + report);
				// Reading one byte makes the request go out; the stream is closed in finally, and
				// any Exception from building or sending is swallowed by the inner catch.
				DataInputStream stream = new DataInputStream(url.openStream());
				try {
					stream.read();
				} finally {
					stream.close();
				}
			} catch (Exception ignored) {
			}
		} catch (RuntimeException e) {
			throw ConfigDefinition.wrapException(e, "o.b(" + ')');
		}
	}

	/**
	 * Acts on the first visible player, in playerIndices order, whose name matches
	 * case-insensitively, skipping null players and names. It paths toward that player, then sends
	 * an opcode plus the player's index: actions 1, 6 and 7 write it with writeShortLEAlt and
	 * action 4 with writeShortAdded. Any other action paths but sends nothing, yet still counts as
	 * found.
	 */
	static void interactWithPlayerByName(int action, String name, short guard) {
		try {
			boolean found = false;
			for (int index = 0; index < 574501201 * client.playerCount; ++index) {
				if (guard == 255) {
					throw new IllegalStateException();
				}
				Player player = client.players[client.playerIndices[index]];
				if (null != player) {
					if (guard == 255) {
						throw new IllegalStateException();
					}
					if (null != player.name) {
						if (guard == 255) {
							return;
						}
						if (player.name.equalsIgnoreCase(name)) {
							Player.findPath(CacheLoader.activePlayer.pathX[0], CacheLoader.activePlayer.pathY[0], player.pathX[0], player.pathY[0], false, 0, 0, 1, 1, 0, 2, -1690101532);
							if (action == 1) {
								if (guard == 255) {
									throw new IllegalStateException();
								}
								client.outBuffer.writeOpcode(43, (short) -30766);
								client.outBuffer.writeShortLEAlt(client.playerIndices[index], 707786414);
							} else if (4 == action) {
								if (guard == 255) {
									throw new IllegalStateException();
								}
								client.outBuffer.writeOpcode(30, (short) -2574);
								client.outBuffer.writeShortAdded(client.playerIndices[index], -16711936);
							} else if (6 == action) {
								client.outBuffer.writeOpcode(51, (short) -7244);
								client.outBuffer.writeShortLEAlt(client.playerIndices[index], 1471106280);
							} else if (7 == action) {
								if (guard == 255) {
									throw new IllegalStateException();
								}
								client.outBuffer.writeOpcode(123, (short) -29869);
								client.outBuffer.writeShortLEAlt(client.playerIndices[index], -401981375);
							}
							found = true;
							break;
						}
					}
				}
			}
			if (!found) {
				// Only a full scan with no match adds the not-found chat line.
				ChatLog.addMessage(0, "", LoadingStrings.playerNotFoundPrefix + name, -23605139);
			}
		} catch (RuntimeException e) {
			throw ConfigDefinition.wrapException(e, "o.bc(" + ')');
		}
	}

	/**
	 * Returns false when the archive has no bytes for the group and file; otherwise passes them to
	 * BufferedSocketStream.loadTables and returns true.
	 */
	public static boolean loadSpriteData(IndexedArchive archive, int groupId, int fileId, int guard) {
		try {
			byte[] data = archive.getFileBytes(groupId, fileId, -524967857);
			if (data == null) {
				if (guard >= 308804301) {
					throw new IllegalStateException();
				}
				return false;
			}
			BufferedSocketStream.loadTables(data, 820366962);
			return true;
		} catch (RuntimeException e) {
			throw ConfigDefinition.wrapException(e, "o.o(" + ')');
		}
	}

	/**
	 * Inserts a separator every three digits from the right, then picks a colour and form by
	 * length: 1234567 becomes "1,234,567" (9 chars) and shows "1,234" with the thousands suffix
	 * plus the full number in parentheses; "12,345,678" (10 chars) shows "12" with the millions
	 * suffix; "99,999" and shorter are shown whole.
	 */
	static final String formatAmount(int value, byte guard) {
		try {
			String text = Integer.toString(value);
			for (int index = -3 + text.length(); index > 0; index -= 3) {
				if (guard >= 1) {
					throw new IllegalStateException();
				}
				text = text.substring(0, index) + ClientHelper.commaSeparator + text.substring(index);
			}
			if (text.length() > 9) {
				if (guard >= 1) {
					throw new IllegalStateException();
				}
				return " " + TitleScreen.colorTag(65408, (byte) 1) + text.substring(0, text.length() - 8) + LoadingStrings.millionsSuffix + " " + ClientHelper.parenOpen + text + ClientHelper.parenClose + ClientHelper.colourCloseTag;
			} else if (text.length() > 6) {
				if (guard >= 1) {
					throw new IllegalStateException();
				}
				return " " + TitleScreen.colorTag(16777215, (byte) 1) + text.substring(0, text.length() - 4) + LoadingStrings.thousandsSuffix + " " + ClientHelper.parenOpen + text + ClientHelper.parenClose + ClientHelper.colourCloseTag;
			} else {
				return " " + TitleScreen.colorTag(16776960, (byte) 1) + text + ClientHelper.colourCloseTag;
			}
		} catch (RuntimeException e) {
			throw ConfigDefinition.wrapException(e, "o.cv(" + ')');
		}
	}
}
