/**
 * Groups helpers for sleeping, building an actor's right-click menu, looking up interface children
 * and assembling a sprite. sleepAndTick and sleepMillis apply the same splitting rule over
 * sleepQuietly. sendChatMessage reads the shared client selection state and the active player's
 * level, then adds entries through MiscUtils.addMenuEntry. createSprite reads the first entry of
 * arrays filled elsewhere, so those arrays must be loaded before it runs. The menu, lookup and
 * sprite methods take a guard that must avoid a set value, and they rethrow RuntimeExceptions
 * through ConfigDefinition.wrapException with a method tag.
 */
public class GameUtils {

	static ChunkRef[] tierCache;

	/**
	 * Durations of zero or less return at once. A multiple of ten is split into millis - 1 and
	 * then 1, so 20 sleeps 19 then 1, while 25 sleeps in a single call.
	 */
	public static final void sleepAndTick(long millis) {
		if (millis <= 0L) {
			return;
		} else if (0L == millis % 10L) {
			sleepQuietly(millis - 1L);
			sleepQuietly(1L);
		} else {
			sleepQuietly(millis);
		}
	}

	/**
	 * Always raises an Error, which the RuntimeException handler does not catch, so this
	 * constructor never completes.
	 */
	GameUtils() throws Throwable {
		try {
			throw new Error();
		} catch (RuntimeException e1) {
			throw ConfigDefinition.wrapException(e1, "db.<init>(" + ')');
		}
	}

	/**
	 * InterruptedException is swallowed, so an interrupted sleep just ends early and the thread's
	 * interrupt status stays cleared.
	 */
	static final void sleepQuietly(long millis) {
		try {
			Thread.sleep(millis);
		} catch (InterruptedException e) {
		}

	}

	public static final void sleepMillis(long millis) {
		if (millis <= 0L) return;
		else if (0L == millis % 10L) {
			sleepQuietly(millis - 1L);
			sleepQuietly(1L);
		} else {
			sleepQuietly(millis);
		}
	}

	/**
	 * Adds nothing once the scaled menu count reaches 400. When transforms is non-null, the actor
	 * is swapped for the result of transform, and a null or non-drawable result adds nothing.
	 * Callers must not pass guard 1. extraA, extraB and extraC go unchanged to every entry.
	 */
	static final void sendChatMessage(AudioStore actor, int extraA, int extraB, int extraC, byte guard) {
		try {
			if (1958510275 * client.menuOptionCount >= 400) {
				if (guard == 1) throw new IllegalStateException();

				return;
			} else {
				if (null != actor.transforms) {
					if (guard == 1) throw new IllegalStateException();

					actor = actor.transform(967367500);
				}
				if (actor == null) {
					if (guard == 1) throw new IllegalStateException();

					return;
				} else if (!actor.drawable) {
					if (guard == 1) throw new IllegalStateException();

					return;
				} else {
					String displayName = actor.name;
					if (0 != actor.combatLevel) {
						if (guard == 1) throw new IllegalStateException();

						displayName = displayName + MapScene.formatText(actor.combatLevel, CacheLoader.activePlayer.combatLevel * 1560840701, -1262349383) + " " + ClientHelper.parenOpen + GameStrings.levelLabel + actor.combatLevel + ClientHelper.parenClose;
					}

					// Only one branch runs. A selected item gives a single type 7 entry, and a
					// selected spell gives at most one type 8 entry. Otherwise the actor's own
					// actions and examine are listed.
					if (1 == 110888979 * client.itemSelected) {
						if (guard == 1) throw new IllegalStateException();

						MiscUtils.addMenuEntry(GameText.useOption, client.selectedItemName + " " + ClientHelper.arrowText + " " + TitleScreen.colorTag(16776960, (byte) 1) + displayName, 7, extraA, extraB, extraC, (short) 5179);
					} else if (client.spellSelected) {
						if (guard == 1) throw new IllegalStateException();

						// Clan entries appear only when bit 2 of the scaled GameBootstrap.spellTargetFlags is
						// set.
						if ((GameBootstrap.spellTargetFlags * -1170655637 & 2) == 2) {
							if (guard == 1) throw new IllegalStateException();

							MiscUtils.addMenuEntry(client.spellActionName, client.selectedSpellName + " " + ClientHelper.arrowText + " " + TitleScreen.colorTag(16776960, (byte) 1) + displayName, 8, extraA, extraB, extraC, (short) 13758);
						}
					} else {
						// Slots 4 down to 0 are read, so a non-null actions array must hold at
						// least five entries; a shorter one throws, and that exception is wrapped
						// below.
						String[] options = actor.actions;
						if (client.reorderOptions) {
							if (guard == 1) throw new IllegalStateException();

							options = CacheUtil.labelOptions(options, 1184177916);
						}

						int optionIndex;
						int chatId;
						if (null != options) {
							if (guard == 1) throw new IllegalStateException();

							// The first pass adds every non-attack action, mapping index 0 to 4
							// onto types 9 to 13 and walking from the highest index down.
							for (optionIndex = 4; optionIndex >= 0; --optionIndex) {
								if (guard == 1) return;

								if (null != options[optionIndex]) {
									if (guard == 1) throw new IllegalStateException();

									if (!options[optionIndex].equalsIgnoreCase(GameStrings.attackLabel)) {
										if (guard == 1) throw new IllegalStateException();

										chatId = 0;
										if (optionIndex == 0) {
											if (guard == 1) throw new IllegalStateException();
											chatId = 9;
										}
										if (optionIndex == 1) {
											if (guard == 1) throw new IllegalStateException();
											chatId = 10;
										}
										if (2 == optionIndex) {
											if (guard == 1) throw new IllegalStateException();
											chatId = 11;
										}
										if (optionIndex == 3) {
											if (guard == 1) throw new IllegalStateException();
											chatId = 12;
										}
										if (4 == optionIndex) {
											if (guard == 1) throw new IllegalStateException();
											chatId = 13;
										}
										MiscUtils.addMenuEntry(options[optionIndex], TitleScreen.colorTag(16776960, (byte) 1) + displayName, chatId, extraA, extraB, extraC, (short) 8499);
									}
								}
							}
						}

						if (options != null) {
							if (guard == 1) throw new IllegalStateException();

							// Attack actions are added only after all other actions. An actor
							// whose level is above the player's adds 2000, so attack at index 2
							// against a stronger actor gives 2000 + 11 = 2011.
							for (optionIndex = 4; optionIndex >= 0; --optionIndex) {
								if (guard == 1) throw new IllegalStateException();

								if (null != options[optionIndex]) {
									if (guard == 1) throw new IllegalStateException();

									if (options[optionIndex].equalsIgnoreCase(GameStrings.attackLabel)) {
										chatId = 0;
										if (actor.combatLevel > 1560840701 * CacheLoader.activePlayer.combatLevel) {
											if (guard == 1) throw new IllegalStateException();
											chatId += 2000;
										}

										if (optionIndex == 0) {
											if (guard == 1) throw new IllegalStateException();
											chatId += 9;
										}
										if (1 == optionIndex) {
											if (guard == 1) throw new IllegalStateException();
											chatId += 10;
										}
										if (2 == optionIndex) {
											if (guard == 1) throw new IllegalStateException();
											chatId += 11;
										}
										if (optionIndex == 3) {
											if (guard == 1) throw new IllegalStateException();
											chatId += 12;
										}
										if (optionIndex == 4) chatId += 13;
										MiscUtils.addMenuEntry(options[optionIndex], TitleScreen.colorTag(16776960, (byte) 1) + displayName, chatId, extraA, extraB, extraC, (short) 29421);
									}
								}
							}
						}

						// Examine gets type 1003 in this branch only; item and spell targeting add
						// no examine entry.
						MiscUtils.addMenuEntry(GameText.examineOption, TitleScreen.colorTag(16776960, (byte) 1) + displayName, 1003, extraA, extraB, extraC, (short) 31379);
					}
				}
			}
		} catch (RuntimeException e) {
			throw ConfigDefinition.wrapException(e, "db.ci(" + ')');
		}
	}

	static final int spawnDelay = 21;

	public static boolean[] loadedInterfaces;

	/**
	 * A childIndex of -1 returns the looked-up widget itself, even when it is null. Otherwise the
	 * child comes back only when childDefs exists and the index is below its length, else null.
	 * Any other negative index passes the length check, throws an array exception and is wrapped.
	 * guard must be 4.
	 */
	public static ObjectDefinition4 getInterfaceChild(int id, int childIndex, byte guard) {
		try {
			ObjectDefinition4 definition = ObjectDefinition4.lookupWidget(id);
			if (-1 == childIndex) {
				if (guard != 4) throw new IllegalStateException();

				return definition;
			} else if (definition != null && definition.childDefs != null) {
				if (guard != 4) throw new IllegalStateException();

				if (childIndex < definition.childDefs.length) {
					return definition.childDefs[childIndex];
				} else {
					if (guard != 4) throw new IllegalStateException();

					return null;
				}
			} else {
				return null;
			}
		} catch (RuntimeException e) {
			throw ConfigDefinition.wrapException(e, "db.h(" + ')');
		}
	}

	/**
	 * Copies the first entry of each shared loader array into a new ChunkRef; width 3 and height 2
	 * give a six-entry pixel array. guard must stay below 13296528.
	 */
	public static ChunkRef createSprite(int guard) {
		try {
			ChunkRef chunk = new ChunkRef();
			chunk.baseX = ModelLoader.baseX * -1543289439;
			chunk.baseY = 2051112735 * ModelLoader.baseY;
			chunk.vertexX = ModelLoader.vertexX[0];
			chunk.vertexY = ModelLoader.vertexY[0];
			chunk.width = ObjectDefinition3.tempBuffer[0];
			chunk.height = ConfigArchive.spriteHeights[0];
			int area = chunk.width * chunk.height;
			byte[] pixelArray = client.spritePixels[0];
			chunk.pixels = new int[area];

			// Expand palette indices into colour values.
			for (int i = 0; i < area; ++i) {
				if (guard >= 13296528) throw new IllegalStateException();

				// Masking with 255 reads the byte as unsigned, so byte -1 selects palette slot
				// 255.
				chunk.pixels[i] = ModelLoader.palette[pixelArray[i] & 255];
			}

			ByteBufferPool.clearCaches(-1513615603);
			return chunk;
		} catch (RuntimeException e) {
			throw ConfigDefinition.wrapException(e, "db.x(" + ')');
		}
	}

	static final int memoryLimit = 1048576;

	public static final int menuLimit = 159;

	public static final int textLimit = 253;

	static final int chatLimit = 51;
}
