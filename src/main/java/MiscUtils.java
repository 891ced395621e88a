/**
 * Static helpers over the client's shared static state: primitive class lookup by descriptor
 * letter, cached config reads, archive construction over the data file, turning a clicked scene
 * object into a walk path and click cross, interface redraws, menu entries, volume routing and a
 * style cache reset. Most read or write fields of client and CacheLoader.activePlayer directly, so
 * game state must already be set up. Every method rethrows a RuntimeException wrapped by
 * ConfigDefinition.wrapException with a short tag.
 */
public class MiscUtils {

	/**
	 * Maps the eight one-letter primitive descriptors B, I, S, J, Z, F, D and C to their TYPE
	 * classes; any other string, "V" included, goes to Class.forName, which takes a binary name
	 * such as java.lang.String and throws ClassNotFoundException when nothing matches.
	 */
	static Class classForDescriptor(String descriptor, byte guard) throws ClassNotFoundException {
		try {
			if (descriptor.equals("B")) {
				if (guard == 0) {
					throw new IllegalStateException();
				}
				return Byte.TYPE;
			} else if (descriptor.equals("I")) {
				if (guard == 0) {
					throw new IllegalStateException();
				}
				return Integer.TYPE;
			} else if (descriptor.equals("S")) {
				if (guard == 0) {
					throw new IllegalStateException();
				}
				return Short.TYPE;
			} else if (descriptor.equals("J")) {
				return Long.TYPE;
			} else if (descriptor.equals("Z")) {
				if (guard == 0) {
					throw new IllegalStateException();
				}
				return Boolean.TYPE;
			} else if (descriptor.equals("F")) {
				if (guard == 0) {
					throw new IllegalStateException();
				}
				return Float.TYPE;
			} else if (descriptor.equals("D")) {
				if (guard == 0) {
					throw new IllegalStateException();
				}
				return Double.TYPE;
			} else if (descriptor.equals("C")) {
				return Character.TYPE;
			} else {
				return Class.forName(descriptor);
			}
		} catch (RuntimeException e) {
			throw ConfigDefinition.wrapException(e, "q.w(" + ')');
		}
	}

	/**
	 * Reads only what is already in ConfigArchive.cache and never loads; a missing entry, a
	 * negative index or one at or past values.length all give 0, so with three values index 3
	 * returns 0 like an unset value.
	 */
	static int getCachedValue(int id, int index, byte guard) {
		try {
			ConfigArchive entry = (ConfigArchive) ConfigArchive.cache.get(id);
			if (entry == null) {
				if (guard == 0) {
					throw new IllegalStateException();
				}
				return 0;
			}
			if (index >= 0) {
				if (guard == 0) {
					throw new IllegalStateException();
				}
				if (index < entry.values.length) {
					return entry.values[index];
				}
				if (guard == 0) {
					throw new IllegalStateException();
				}
			}
			return 0;
		} catch (RuntimeException e) {
			throw ConfigDefinition.wrapException(e, "q.b(" + ')');
		}
	}

	/**
	 * The archive gets a ByteSource over ConnectionConfig.dataFile and WidgetHelper.handlers[id]
	 * only when the data file is open; otherwise its source is null. Each archive made here shares
	 * BufferedDataStream.sharedRefs.
	 */
	static Archive createLayer(int id, boolean first, boolean second, boolean third, byte guard) {
		try {
			ByteSource source = null;
			if (null != ConnectionConfig.dataFile) {
				if (guard != 1) {
					throw new IllegalStateException();
				}

				source = new ByteSource(id, ConnectionConfig.dataFile, WidgetHelper.handlers[id], 1000000);
			}
			return new Archive(source, BufferedDataStream.sharedRefs, id, first, second, third);
		} catch (RuntimeException e) {
			throw ConfigDefinition.wrapException(e, "q.e(" + ')');
		}
	}

	static final boolean handleClickAction(int x, int y, int tag, byte guard) {
		try {
			// Bits 14 to 28 of the tag hold the object id: a tag of (1234 << 14) | 5 gives 1234.
			int objectId = tag >> 14 & 32767;
			int result = IntMath.scene.getObjectFlags(-877360235 * ModelLoader.plane, x, y, tag);
			// -1 from getObjectFlags ends the click with false and leaves the click cross
			// untouched.
			if (-1 == result) {
				if (guard == -1) {
					throw new IllegalStateException();
				}
				return false;
			} else {
				// The low five bits give the action type and bits 6 and 7 the direction; types 10,
				// 11 and 22 walk to the object's footprint, and any other type passes actionType +
				// 1 and the direction to findPath with a zero size.
				int actionType = result & 31;
				int direction = result >> 6 & 3;
				pathing: {
					if (10 != actionType) {
						if (guard == -1) {
							throw new IllegalStateException();
						}
						if (11 != actionType) {
							if (guard == -1) {
								throw new IllegalStateException();
							}
							if (actionType != 22) {
								Player.findPath(CacheLoader.activePlayer.pathX[0], CacheLoader.activePlayer.pathY[0], x, y, true, actionType + 1, direction, 0, 0, 0, 2, -1345351737);
								break pathing;
							}
						}
					}
					LocEntity definition = AudioMixer.loadLoc(objectId, 767936257);
					int sizeX;
					int sizeY;
					// Odd rotations swap the footprint dimensions.
					if (direction != 0) {
						if (guard == -1) {
							throw new IllegalStateException();
						}
						if (2 != direction) {
							sizeX = definition.sizeY * 1738941817;
							sizeY = definition.sizeX * -787836409;
						} else {
							if (guard == -1) {
								throw new IllegalStateException();
							}
							sizeX = definition.sizeX * -787836409;
							sizeY = definition.sizeY * 1738941817;
						}
					} else {
						sizeX = definition.sizeX * -787836409;
						sizeY = definition.sizeY * 1738941817;
					}
					int blockingMask = definition.blockingMask * 211092125;
					// Example: mask 1 with direction 1 gives (1 >> 3) + (1 << 1 & 15) = 2, and
					// mask 8 with direction 1 gives 1 + 0 = 1, so the top bit wraps to the bottom.
					if (direction != 0) {
						if (guard == -1) {
							throw new IllegalStateException();
						}
						// Rotate the 4-bit blocking mask by the object's direction.
						blockingMask = (blockingMask >> 4 - direction) + (blockingMask << direction & 15);
					}
					Player.findPath(CacheLoader.activePlayer.pathX[0], CacheLoader.activePlayer.pathY[0], x, y, true, 0, 0, sizeX, sizeY, blockingMask, 2, -1427855022);
				}
			}
			// The cross goes at the last mouse press for every non-negative result, with
			// crossCycle restarted at 0.
			client.crossX = MouseInputHandler.lastPressedX * 2069418511;
			client.crossY = MouseInputHandler.lastPressedY * 1326823381;
			client.crossType = -220876698;
			client.crossCycle = 0;
			return true;
		} catch (RuntimeException e) {
			throw ConfigDefinition.wrapException(e, "q.ay(" + ')');
		}
	}

	/**
	 * If the interface group is not loaded, nothing is drawn; the flag at redrawIndex, or flags 0
	 * to 99 when it is -1, is set instead. Otherwise cacheSlots is cleared first, so only what
	 * drawEntities stores there during this call triggers the second pass, drawn with offsets from
	 * UiWidget.counter and SceneState.scratchB and then cleared.
	 */
	static final void processObjectClick(int objectId, int worldX, int worldY, int width, int height, int offsetX, int offsetY, int redrawIndex, byte guard) {
		try {
			if (!ArrayDefinition.loadInterfaceGroup(objectId, (byte) 29)) {
				if (guard == 0) {
					return;
				} else {
					if (-1 != redrawIndex) {
						if (guard == 0) {
							return;
						}
						client.redrawFlags[redrawIndex] = true;
					} else {
						for (int i = 0; i < 100; ++i) {
							if (guard == 0) {
								return;
							}
							client.redrawFlags[i] = true;
						}
					}

				}
			} else {
				GameBootstrap.cacheSlots = null;
				SceneRenderer3.drawEntities(ObjectDefinition4.interfaceComponents[objectId], -1, worldX, worldY, width, height, offsetX, offsetY, redrawIndex, -2129276564);
				if (GameBootstrap.cacheSlots == null) {
					return;
				} else {
					if (guard == 0) {
						return;
					}
					SceneRenderer3.drawEntities(GameBootstrap.cacheSlots, -1412584499, worldX, worldY, width, height, UiWidget.counter * -878006303, -1763405495 * SceneState.scratchB, redrawIndex, -1766870261);
					GameBootstrap.cacheSlots = null;
				}
			}
		} catch (RuntimeException e) {
			throw ConfigDefinition.wrapException(e, "q.cy(" + ')');
		}
	}

	static final int levelSeven = 7;
	static final int levelSix = 6;
	static final int levelThree = 3;
	static final int levelFour = 4;
	static final int levelFive = 5;
	static final int levelOne = 1;
	static final int levelThirteen = 13;
	static final int levelEight = 8;
	static final int levelEleven = 11;
	static Archive configArchive = null;
	static final int levelTwenty = 20;
	static final int levelTwentyFour = 24;
	static final int levelTwo = 2;
	static final int codeOneThousandOne = 1001;
	static final int levelFortyFive = 45;
	static final int codeOneThousandTwo = 1002;
	static final int codeOneThousandThree = 1003;
	static final int levelFortyOne = 41;
	static final int levelThirtySeven = 37;
	public static final int maxCodeMask = 231;
	public static final int levelTwentyTwo = 22;

	/**
	 * Construction always throws, since every member is static.
	 */
	MiscUtils() throws Throwable {
		throw new Error();
	}

	/**
	 * Calls are ignored while the menu is open, and entries beyond 500 are dropped. All six
	 * parallel arrays are written at the current count before the count is updated.
	 */
	static final void addMenuEntry(String name, String message, int mode, int cycle, int firstArg, int secondArg, short guard) {
		try {
			if (client.menuOpen) {
				return;
			}

			if (1958510275 * client.menuOptionCount < 500) {
				if (guard <= 512) {
					throw new IllegalStateException();
				}
				client.menuActions[client.menuOptionCount * 1958510275] = name;
				client.menuTargets[1958510275 * client.menuOptionCount] = message;
				client.menuOpcodes[client.menuOptionCount * 1958510275] = mode;
				client.menuParam3[1958510275 * client.menuOptionCount] = cycle;
				client.menuParam1[client.menuOptionCount * 1958510275] = firstArg;
				client.menuParam2[client.menuOptionCount * 1958510275] = secondArg;
				client.menuOptionCount -= 1311399445;
			}
		} catch (RuntimeException e) {
			throw ConfigDefinition.wrapException(e, "q.bs(" + ')');
		}

	}

	/**
	 * A nonzero PlaybackControl.state stores the value in PlaybackControl.volume; otherwise it
	 * goes straight to the synthesizer's master volume.
	 */
	public static void setCurrentSelection(int selection, byte guard) {
		try {
			if (-991775811 * PlaybackControl.state != 0) {
				if (guard != 0) {
					throw new IllegalStateException();
				}
				PlaybackControl.volume = selection * 1768705437;
			} else {
				AudioGlobals.synthesizer.setMasterVolume(selection, 833308131);
			}
		} catch (RuntimeException e) {
			throw ConfigDefinition.wrapException(e, "q.h(" + ')');
		}
	}

	/**
	 * Clears only WidgetStyle.cache; the item, model and sprite caches are left as they are.
	 */
	public static void resetState(int guard) {
		try {
			WidgetStyle.cache.clear();
		} catch (RuntimeException e) {
			throw ConfigDefinition.wrapException(e, "q.d(" + ')');
		}
	}

}
