/*
 * Downloads one length-prefixed payload from a URL, and also holds several unrelated client
 * helpers. The constructor asks an AsyncLoader for a stream source and sets a deadline.
 * readResponse is then polled again and again: it waits for the stream, reads a 4-byte length
 * header, then fills the body buffer. The static helpers expand text templates with operand
 * values, test a definition's comparison list, match names against the client's ignore list, apply
 * an option variable to graphics and audio globals, copy arrays, load a FrameSet from an archive
 * and send a 4-byte online-state packet. Every method and the constructor rethrows runtime
 * exceptions through ConfigDefinition.wrapException with a short tag.
 */
import java.io.DataInputStream;
import java.io.IOException;
import java.net.URL;
import java.util.Arrays;

public class ArrayUtil2 {

	/**
	 * Body bytes of the response; sized from the header and grown as data arrives, never past the
	 * declared length.
	 */
	byte[] buffer;

	/**
	 * Request handle from the loader; readResponse polls its state and takes its attachment as the
	 * input stream.
	 */
	StateNode source;

	DataInputStream input;

	/**
	 * The 4 length-header bytes; the body stage parses them again on each call.
	 */
	byte[] header;

	public static final int PROTOCOL_VERSION = 19661058;

	static final int FLAG_MASK = 33;

	/**
	 * Count of body bytes stored so far; readResponse compares it with the declared length to
	 * decide completion.
	 */
	int dataOffset;

	/**
	 * Derived from the clock at construction; readResponse throws IOException once the synced time
	 * passes the value computed from it.
	 */
	long deadline;

	static ClippedSpriteDraw plainFont12;

	static final int SIZE_LIMIT = 53;

	/**
	 * Stage of readResponse; each call checks stages 0, 1 and 2 in order, so one call can fall
	 * through several stages.
	 */
	int state;

	/**
	 * Progress through the 4 header bytes; reads are clamped so they never go past the header.
	 */
	int headerBytesRead;

	static int counter;

	static final int MAX_RETRIES = 500;

	static final int RETRY_DELAY = 3;

	static StateNode connectionSlot;

	static ChunkRef compassSprite;

	static final int MAX_BUFFER = 32768;

	public static final int BUFFER_SIZE = 1024;

	// Reads a 4-byte length header, then the body; returns null until the body is complete.
	byte[] readResponse(int bool) throws IOException {
		// Each call first checks the deadline and then runs the stage blocks in sequence, so a
		// block that changes state lets the next block run in the same call. A bool at or below
		// -455574274 makes any stage that is reached throw IllegalStateException, so callers pass
		// a larger value.
		try {
			// A response not finished before the deadline ends with IOException, and the stream is
			// not read.
			if (SceneRenderer2.syncedTimeMillis((byte) -117) > deadline * -585438280347180917L) {
				if (bool <= -455574274) {
					throw new IllegalStateException();
				}

				throw new IOException();
			}

			if (state * 199484051 == 0) {
				if (bool <= -455574274) {
					throw new IllegalStateException();
				}

				// Source state 2 is reported as IOException. Any state other than 1 or 2 leaves
				// the call returning null, to be polled again.
				if (2 == source.state) {
					throw new IOException();
				}

				if (1 == source.state) {
					if (bool <= -455574274) {
						throw new IllegalStateException();
					}

					// The loader delivers the opened stream as the source attachment; state then
					// changes so the header block can start in this same call.
					input = (DataInputStream) source.attachment;
					state = 1258326939;
				}
			}

			if (1 == 199484051 * state) {
				if (bool <= -455574274) {
					throw new IllegalStateException();
				}

				int available = input.available();
				if (available > 0) {
					if (bool <= -455574274) {
						throw new IllegalStateException();
					}

					// Clamps the read so it never runs into the body; e.g. with 1 header byte read
					// and 10 available, only 3 are read.
					if (available + 504537979 * headerBytesRead > 4) {
						available = 4 - headerBytesRead * 504537979;
					}

					headerBytesRead += input.read(header, 504537979 * headerBytesRead, available) * -737950797;

					if (headerBytesRead * 504537979 == 4) {
						if (bool <= -455574274) {
							throw new IllegalStateException();
						}

						// The body length comes from the full header; a negative value is rejected
						// because it cannot size the buffer.
						int length = new PacketBuffer(header).readInt((short) 160);
						if (length < 0) {
							throw new IOException();
						}

						// The first allocation is capped at BUFFER_SIZE, so a large declared
						// length is not allocated up front; the body block grows the buffer as
						// needed.
						buffer = new byte[Math.min(length, BUFFER_SIZE)];
						state = -1778313418;
					}
				}
			}

			if (199484051 * state == 2) {
				if (bool <= -455574274) {
					throw new IllegalStateException();
				}

				int available = input.available();
				if (available > 0) {
					if (bool <= -455574274) {
						throw new IllegalStateException();
					}

					// The length is parsed from the header on every call, not kept in a field.
					int length = new PacketBuffer(header).readInt((short) 160);
					int offset = -72942541 * dataOffset;
					// Never reads beyond the declared length, so bytes after this response stay in
					// the stream.
					if (offset + available > length) {
						available = length - offset;
					}

					if (offset + available > buffer.length) {
						// Grows to double the buffer or to fit the pending read, whichever is
						// larger, capped at length, with long math to avoid int overflow; e.g.
						// length 5000, buffer 1024, offset 1000, 200 available: max(2048, 1200) =
						// 2048, min(5000, 2048) = 2048.
						long grown = Math.max((long) buffer.length * 2L, (long) offset + available);
						buffer = Arrays.copyOf(buffer, (int) Math.min((long) length, grown));
					}

					dataOffset += input.read(buffer, offset, available) * 379870971;
					// The finished buffer is returned as is. With a declared length of 0 it comes
					// back empty, but only on a call where input reports bytes available.
					if (dataOffset * -72942541 == length) {
						return buffer;
					}
				}
			}

			return null;
		} catch (RuntimeException e) {
			throw ConfigDefinition.wrapException(e, "m.b(" + ')');
		}
	}

	/**
	 * Allocates the 4-byte header, requests the URL through the loader and starts in stage 0;
	 * deadline is derived from the synced clock plus 30000.
	 */
	ArrayUtil2(AsyncLoader loader, URL url) {
		try {
			this.header = new byte[4];
			this.source = loader.requestStream(url, (byte) 83);
			this.state = 0;
			this.deadline = (30000L + SceneRenderer2.syncedTimeMillis((byte) 77)) * -1952033659004008669L;
		} catch (RuntimeException e) {
			throw ConfigDefinition.wrapException(e, "m.<init>(" + ')');
		}
	}

	// Replaces %1..%5 with operand values and %dns with the resolved host.
	static String expandTemplate(String template, ObjectDefinition4 def, byte canRecurse) {
		// Templates without % come back unchanged. Slots 1 to 5 are handled in order, and each
		// slot loops until no marker for it is left, so repeated markers are all replaced;
		// canRecurse must be above 1 whenever % is present.
		try {
			if (template.indexOf("%") != -1) {
				if (canRecurse <= 1) {
					throw new IllegalStateException();
				}

				int slot = 1;

				token: while (slot <= 5) {
					if (canRecurse <= 1) {
						throw new IllegalStateException();
					}

					while (true) {
						int replaceIdx = template.indexOf("%" + slot);
						if (-1 == replaceIdx) {
							if (canRecurse <= 1) {
								throw new IllegalStateException();
							}

							++slot;
							continue token;
						}

						// Slot n shows operand n-1 of def, formatted by formatCount, and replaces
						// exactly the 2 marker chars; so "%10" becomes the slot 1 value followed
						// by a literal 0.
						String formatted = TrackCursor.formatCount(TrackCursor.evaluateOperand(def, slot - 1, 541031917),
								-2103040525);
						template = template.substring(0, replaceIdx) + formatted
								+ template.substring(2 + replaceIdx);
					}
				}

				// "%dns" is replaced only after all numbered slots, with an empty string when no
				// host request exists.
				while (true) {
					int dnsIdx = template.indexOf("%dns");
					if (dnsIdx == -1) {
						break;
					}

					String dns = "";
					if (null != BuildType.hostRequest) {
						if (canRecurse <= 1) {
							throw new IllegalStateException();
						}

						// The request's priority, formatted as an address, is the default; a
						// non-null attachment, cast to String, overrides it.
						dns = SceneRenderer3.formatAddress(BuildType.hostRequest.priority, (byte) -63);
						if (BuildType.hostRequest.attachment != null) {
							if (canRecurse <= 1) {
								throw new IllegalStateException();
							}

							dns = (String) BuildType.hostRequest.attachment;
						}
					}

					template = template.substring(0, dnsIdx) + dns + template.substring(4 + dnsIdx);
				}

				return template;
			} else {
				return template;
			}
		} catch (RuntimeException e) {
			throw ConfigDefinition.wrapException(e, "m.ck(" + ')');
		}
	}

	/**
	 * Returns true only when every comparison in def holds, false when def has no comparison list,
	 * and true for an empty list. Entry i compares operand i with comparisonValues[i], which must
	 * be at least as long: type 2 needs operand < value, type 3 needs operand > value, type 4
	 * needs them unequal, and any other type needs equality. E.g. type 3 with value 10 and operand
	 * 10 returns false at once. canProceed must be above 16384.
	 */
	static final boolean conditionsHold(ObjectDefinition4 def, short canProceed) {
		try {
			if (def.comparisonTypes == null) {
				if (canProceed <= 16384) {
					throw new IllegalStateException();
				}

				return false;
			} else {
				int list = 0;

				while (list < def.comparisonTypes.length) {
					if (canProceed <= 16384) {
						throw new IllegalStateException();
					}

					int kind = TrackCursor.evaluateOperand(def, list, 541031917);
					int pivot = def.comparisonValues[list];
					if (2 == def.comparisonTypes[list]) {
						if (canProceed <= 16384) {
							throw new IllegalStateException();
						}

						if (kind >= pivot) {
							if (canProceed <= 16384) {
								throw new IllegalStateException();
							}

							return false;
						}
					} else if (3 == def.comparisonTypes[list]) {
						if (canProceed <= 16384) {
							throw new IllegalStateException();
						}

						if (kind <= pivot) {
							if (canProceed <= 16384) {
								throw new IllegalStateException();
							}

							return false;
						}
					} else if (4 == def.comparisonTypes[list]) {
						if (canProceed <= 16384) {
							throw new IllegalStateException();
						}

						if (pivot == kind) {
							if (canProceed <= 16384) {
								throw new IllegalStateException();
							}

							return false;
						}
					} else if (kind != pivot) {
						if (canProceed <= 16384) {
							throw new IllegalStateException();
						}

						return false;
					}

					++list;
				}

				return true;
			}
		} catch (RuntimeException e) {
			throw ConfigDefinition.wrapException(e, "m.cd(" + ')');
		}
	}

	/**
	 * Null names give false. mode must be 2, or the null path and each loop pass throw.
	 */
	static boolean isIgnored(String name, byte mode) {
		try {
			if (name == null) {
				if (mode != 2) {
					throw new IllegalStateException();
				}

				return false;
			}

			// Both sides go through toSlug with the same charset key and are compared
			// case-insensitively; a null slug skips the loop and gives false.
			String key = Sampler.toSlug(name, ThreadSleeper.charsetKey, (byte) 49);

			for (int i = 0; key != null && i < client.ignoreCount * 1635979677; ++i) {
				if (mode != 2) {
					throw new IllegalStateException();
				}

				ResourceLoader2 entry = client.ignores[i];
				// An ignore entry matches on either its path or its name.
				if (key.equalsIgnoreCase(Sampler.toSlug(entry.path, ThreadSleeper.charsetKey, (byte) 51))) {
					return true;
				}

				if (key.equalsIgnoreCase(Sampler.toSlug(entry.name, ThreadSleeper.charsetKey, (byte) 29))) {
					return true;
				}
			}

			return false;
		} catch (RuntimeException e) {
			throw ConfigDefinition.wrapException(e, "m.dn(" + ')');
		}
	}

	/**
	 * Refreshes state after option variable id changes. Spot animations update, and every active
	 * scene with a definition refreshes, before the option type is looked up. Callers pass mode
	 * 40; other values return or throw at the checks. Type 0 stops after the refresh; types 1, 3,
	 * 4, 5, 6, 9 and 10 read VarBitStore.varps[id].
	 */
	static final void applySetting(int id, byte mode) {
		try {
			SpotAnimation.updateSpotAnimations((short) 6367);

			for (MapScene sandbox = (MapScene) MapScene.activeScenes.first(); sandbox != null; sandbox = (MapScene) MapScene.activeScenes.next()) {
				if (mode != 40) {
					return;
				}

				if (null != sandbox.definition) {
					if (mode != 40) {
						throw new IllegalStateException();
					}

					sandbox.refresh(1964245805);
				}
			}

			int varp = ObjectDefinition3.lookup(id).sizeFactor * -828742253;
			if (0 == varp) {
				if (mode != 40) {
					return;
				}

				return;
			}

			int value = VarBitStore.varps[id];
			// Type 1 maps values 1 to 4 to brightness and texture zoom 0.9 down to 0.6;
			// ResourceLoader.flush runs for any value of this type, even one that changes nothing.
			if (varp == 1) {
				if (1 == value) {
					Interfaces.setBrightness(0.9);
					((ResourceLoader) Interfaces.textureLoader).setZoomAndReset(0.9);
				}

				if (2 == value) {
					if (mode != 40) {
						return;
					}

					Interfaces.setBrightness(0.8);
					((ResourceLoader) Interfaces.textureLoader).setZoomAndReset(0.8);
				}

				if (3 == value) {
					if (mode != 40) {
						throw new IllegalStateException();
					}

					Interfaces.setBrightness(0.7);
					((ResourceLoader) Interfaces.textureLoader).setZoomAndReset(0.7);
				}

				if (4 == value) {
					if (mode != 40) {
						throw new IllegalStateException();
					}

					Interfaces.setBrightness(0.6);
					((ResourceLoader) Interfaces.textureLoader).setZoomAndReset(0.6);
				}

				ResourceLoader.flush((byte) -70);
			}

			if (varp == 3) {
				if (mode != 40) {
					throw new IllegalStateException();
				}

				// Type 3 maps values 0 to 4 to music volume 255, 192, 128, 64 and 0; any other
				// value keeps 0, which stops music. E.g. value 1 gives 192.
				int volume = 0;
				if (value == 0) {
					if (mode != 40) {
						throw new IllegalStateException();
					}

					volume = 255;
				}

				if (1 == value) {
					if (mode != 40) {
						throw new IllegalStateException();
					}

					volume = 192;
				}

				if (2 == value) {
					if (mode != 40) {
						return;
					}

					volume = 128;
				}

				if (value == 3) {
					volume = 64;
				}

				if (4 == value) {
					if (mode != 40) {
						throw new IllegalStateException();
					}

					volume = 0;
				}

				// Nothing happens when the volume is unchanged. From 0 with a current track, the
				// song is requested again at the new volume; a change to 0 resets the synthesizer
				// and drops the song archive; other changes go to setCurrentSelection.
				if (1416747927 * client.musicVolume != volume) {
					if (0 == client.musicVolume * 1416747927) {
						if (mode != 40) {
							throw new IllegalStateException();
						}

						if (-1876979871 * client.currentTrackId != -1) {
							if (mode != 40) {
								throw new IllegalStateException();
							}

							ClientUi.requestSong(Sampler.musicArchive, -1876979871 * client.currentTrackId, 0, volume, false, -370744317);
							client.trackSwitchPending = false;
						} else {
							if (0 == volume) {
								if (mode != 40) {
									throw new IllegalStateException();
								}

								AudioGlobals.synthesizer.resetAll(1269215964);
								PlaybackControl.state = 1430757269;
								CacheEntry.songArchive = null;
								client.trackSwitchPending = false;
							} else {
								MiscUtils.setCurrentSelection(volume, (byte) 0);
							}
						}
					} else {
						if (0 == volume) {
							if (mode != 40) {
								throw new IllegalStateException();
							}

							AudioGlobals.synthesizer.resetAll(1269215964);
							PlaybackControl.state = 1430757269;
							CacheEntry.songArchive = null;
							client.trackSwitchPending = false;
						} else {
							MiscUtils.setCurrentSelection(volume, (byte) 0);
						}
					}

					// Stored last, so the checks above still see the previous volume.
					client.musicVolume = -914992089 * volume;
				}
			}

			if (varp == 4) {
				if (mode != 40) {
					throw new IllegalStateException();
				}

				// Type 4 sets the sound effect volume for values 0 to 4 and leaves it unchanged
				// for others; type 10 below does the same for area sounds.
				if (value == 0) {
					if (mode != 40) {
						throw new IllegalStateException();
					}

					client.soundEffectVolume = 792101185;
				}

				if (1 == value) {
					client.soundEffectVolume = -381986912;
				}

				if (value == 2) {
					if (mode != 40) {
						throw new IllegalStateException();
					}

					client.soundEffectVolume = 1176997824;
				}

				if (value == 3) {
					if (mode != 40) {
						return;
					}

					client.soundEffectVolume = -1558984736;
				}

				if (4 == value) {
					if (mode != 40) {
						return;
					}

					client.soundEffectVolume = 0;
				}
			}

			if (5 == varp) {
				if (mode != 40) {
					return;
				}

				// Types 5, 6 and 9 store the raw value in the mouse button, chat effects and split
				// private chat settings.
				client.mouseButtonMode = value * -1770715683;
			}

			if (varp == 6) {
				if (mode != 40) {
					throw new IllegalStateException();
				}

				client.chatEffectsMode = value * 126061353;
			}

			if (9 == varp) {
				if (mode != 40) {
					throw new IllegalStateException();
				}

				client.splitPrivateChatMode = 994019785 * value;
			}

			if (varp == 10) {
				if (mode != 40) {
					return;
				}

				if (0 == value) {
					if (mode != 40) {
						throw new IllegalStateException();
					}

					client.areaSoundEffectVolume = 1370667247;
				}

				if (value == 1) {
					if (mode != 40) {
						throw new IllegalStateException();
					}

					client.areaSoundEffectVolume = 1340462688;
				}

				if (value == 2) {
					if (mode != 40) {
						throw new IllegalStateException();
					}

					client.areaSoundEffectVolume = 893641792;
				}

				if (3 == value) {
					client.areaSoundEffectVolume = 446820896;
				}

				if (value == 4) {
					if (mode != 40) {
						throw new IllegalStateException();
					}

					client.areaSoundEffectVolume = 0;
				}
			}
		} catch (RuntimeException e) {
			throw ConfigDefinition.wrapException(e, "m.cf(" + ')');
		}
	}

	/**
	 * Returns a new array of the same length holding all of src; a null src fails with a wrapped
	 * exception.
	 */
	static byte[] copyOf(byte[] src, int bool) {
		try {
			int length = src.length;
			byte[] copy = new byte[length];
			System.arraycopy(src, 0, copy, 0, length);
			return copy;
		} catch (RuntimeException e) {
			throw ConfigDefinition.wrapException(e, "m.k(" + ')');
		}
	}

	/**
	 * Returns null when the archive yields no file for fileId, otherwise a FrameSet built from its
	 * bytes; guard must be above -50 on the null path.
	 */
	static FrameSet loadIndexFile(IndexedArchive records, int fileId, byte guard) {
		try {
			byte[] rawBody = records.getOnlyFile(fileId, 984914888);
			if (rawBody == null) {
				if (guard <= -50) {
					throw new IllegalStateException();
				}

				return null;
			}

			return new FrameSet(rawBody);
		} catch (RuntimeException e) {
			throw ConfigDefinition.wrapException(e, "m.b(" + ')');
		}
	}

	/**
	 * Sends nothing when no connection exists. Otherwise the packet is 4 bytes: one state byte, 2
	 * for cron and 3 otherwise, then a 3-byte zero from writeMedium. bool is checked against
	 * 1336431992 on the no-connection and cron paths.
	 */
	public static void sendOnlineState(boolean cron, int bool) {
		try {
			if (NetworkState.connection == null) {
				if (bool != 1336431992) {
					throw new IllegalStateException();
				}

			} else {
				try {
					PacketBuffer packet = new PacketBuffer(4);
					int state;
					if (cron) {
						if (bool != 1336431992) {
							throw new IllegalStateException();
						}

						state = 2;
					} else {
						state = 3;
					}

					packet.writeByte(state, -520126905);
					packet.writeMedium(0, (byte) 47);
					NetworkState.connection.write(packet.data, 0, 4);
				} catch (IOException e) {
					// A failed write closes the connection, ignoring any close error, changes the
					// failure count and clears the connection, so later calls send nothing.
					try {
						NetworkState.connection.close(757027451);
					} catch (Exception ignored) {
					}

					NetworkState.failureCount -= 1815195051;
					NetworkState.connection = null;
				}

			}
		} catch (RuntimeException e) {
			throw ConfigDefinition.wrapException(e, "m.b(" + ')');
		}
	}

}
